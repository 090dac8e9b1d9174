// Stand-in for the Facebook SDK's ShareLinkContent (shrunk name com.facebook.share.c.f_2): a link and a quote.
package com.facebook.share.c;

import android.net.Uri;

public class f_2 {
    private final Uri contentUrl;
    private final String quote;

    private f_2(a_2 builder) {
        contentUrl = builder.contentUrl;
        quote = builder.quote;
    }

    @Override
    public String toString() {
        return "link " + contentUrl + (quote == null ? "" : " quote=" + quote);
    }

    /** ShareLinkContent.Builder */
    public static class a_2 {
        private Uri contentUrl;
        private String quote;

        /** setContentUrl(Uri) */
        public a_2 h(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        /** setQuote(String) */
        public a_2 p(String quote) {
            this.quote = quote;
            return this;
        }

        /** build() */
        public f_2 n() {
            return new f_2(this);
        }
    }
}
