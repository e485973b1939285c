/*
 * Thin stand-in for the obfuscated HTTP request class a.ag and its builder ag.a_2: hand on to
 * okhttp3.Request (com.squareup.okhttp3:okhttp 3.14.9).
 */
package a;

import okhttp3.Request;

public class ag {

    final Request request;

    ag(Request request) {
        this.request = request;
    }

    public static class a_2 {

        private final Request.Builder builder = new Request.Builder();

        public a_2 a(String url) {
            builder.url(url);
            return this;
        }

        /** Makes the request a POST of the given form. */
        public a_2 a(w body) {
            builder.post(body.body);
            return this;
        }

        public ag a() {
            return new ag(builder.build());
        }
    }
}
