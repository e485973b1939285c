/*
 * Thin stand-in for the obfuscated HTTP response class a.aj: holds what okhttp3.Response
 * (com.squareup.okhttp3:okhttp 3.14.9) answered, its body read at once so the connection is freed.
 */
package a;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class aj {

    private final int code;
    private final boolean successful;
    private final Body body;

    aj(Response response) throws IOException {
        code = response.code();
        successful = response.isSuccessful();
        ResponseBody responseBody = response.body();
        body = new Body(responseBody == null ? "" : responseBody.string());
    }

    /** The HTTP status code. */
    public int b() {
        return code;
    }

    /** True for a 2xx status. */
    public boolean c() {
        return successful;
    }

    public Body f() {
        return body;
    }

    public static final class Body {

        private final String text;

        Body(String text) {
            this.text = text;
        }

        /** The body as text. */
        public String d() {
            return text;
        }
    }
}
