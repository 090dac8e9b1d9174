// Stand-in for the Facebook SDK's Sharer and its Result: the id of the shared post.
package com.facebook.share;

public interface Sharer {
    class Result {
        /**
         * In this stub no getter exposes postId, unlike the Facebook SDK, whose Result has
         * getPostId.
         */
        private final String postId;

        public Result(String postId) {
            this.postId = postId;
        }
    }
}
