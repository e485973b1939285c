/*
 * Thin stand-in for the obfuscated form body class a.w and its builder w.a_2: hand on to
 * okhttp3.FormBody (com.squareup.okhttp3:okhttp 3.14.9).
 */
package a;

import okhttp3.FormBody;

public class w {

    final FormBody body;

    w(FormBody body) {
        this.body = body;
    }

    public static class a_2 {

        private final FormBody.Builder builder = new FormBody.Builder();

        public a_2 a(String name, String value) {
            builder.add(name, value);
            return this;
        }

        public w a() {
            return new w(builder.build());
        }
    }
}
