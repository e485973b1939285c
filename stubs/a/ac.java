/*
 * Thin stand-in for the obfuscated HTTP client class a.ac: hands on to okhttp3.OkHttpClient
 * (com.squareup.okhttp3:okhttp 3.14.9). The default client uses the JVM's proxy selector, so
 * -Dhttps.proxyHost / -Dhttps.proxyPort reach it.
 */
package a;

import java.io.IOException;

import okhttp3.OkHttpClient;

public class ac {

    private final OkHttpClient client = new OkHttpClient();

    /** Prepares the request; the returned call's a() executes it. */
    public PendingCall a(ag request) {
        return new PendingCall(client.newCall(request.request));
    }

    public static final class PendingCall {

        private final okhttp3.Call call;

        PendingCall(okhttp3.Call call) {
            this.call = call;
        }

        /** Executes the request on this thread and reads the whole answer. */
        public aj a() throws IOException {
            try (okhttp3.Response response = call.execute()) {
                return new aj(response);
            }
        }
    }
}
