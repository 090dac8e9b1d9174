// Stand-in for the Facebook SDK's SharePhotoContent (shrunk name com.facebook.share.c.j): a list of photos.
package com.facebook.share.c;

import java.util.ArrayList;
import java.util.List;

public class j {
    private final List<i> photos;

    private j(a_2 builder) {
        photos = new ArrayList<>(builder.photos);
    }

    @Override
    public String toString() {
        return "photos " + photos;
    }

    /** SharePhotoContent.Builder */
    public static class a_2 {
        private final List<i> photos = new ArrayList<>();

        /** addPhoto(SharePhoto) */
        public a_2 n(i photo) {
            if (photo != null) photos.add(photo);
            return this;
        }

        /** build() */
        public j p() {
            return new j(this);
        }
    }
}
