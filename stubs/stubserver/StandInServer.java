/*
 * Stand-in for the app's servers (the .example hosts), which can't be had here: one small HTTPS
 * server on the JDK's com.sun.net.httpserver, with a certificate for those hosts (standin.p12
 * beside this file, which the JVM is set to trust). The app reaches it through the JVM's proxy
 * setting (-Dhttps.proxyHost/-Dhttps.proxyPort, the port of a small tunnel that answers the
 * proxy's CONNECT), so its URLs stay as written. It decodes the requests the
 * stubs encode, keeps what it receives (feedback, stat events, crash logs) in files under its
 * output folder with a printed line for each, and answers the configs from an editable data file
 * (server-data.json beside this file), read again on every request.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Base64;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {

    private static final String KEYSTORE = "stubs/stubserver/standin.p12";
    private static final char[] PASSWORD = "standin".toCharArray();

    private final HttpsServer server;
    private final ServerSocket tunnel;
    private final File dataFile;
    private final File outDir;

    private StandInServer(File dataFile, File outDir) throws Exception {
        this.dataFile = dataFile;
        this.outDir = outDir;
        outDir.mkdirs();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("localhost", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::handle);
        server.start();
        tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        daemon(this::acceptTunnels);
    }

    /**
     * Starts on a free local port; the answers come from dataFile, what arrives goes to outDir.
     * The JVM is set to trust the stand-in's certificate, as a device trusts the real servers'.
     */
    public static StandInServer start(File dataFile, File outDir) throws Exception {
        System.setProperty("javax.net.ssl.trustStore", KEYSTORE);
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        return new StandInServer(dataFile, outDir);
    }

    /** The proxy port: the tunnel's, which carries each CONNECT to the HTTPS server. */
    public int port() {
        return tunnel.getLocalPort();
    }

    public void stop() {
        server.stop(0);
        try {
            tunnel.close();
        } catch (IOException e) {
            System.out.println("[server] could not close the tunnel: " + e);
        }
    }

    private static Thread daemon(Runnable task) {
        Thread thread = new Thread(task, "standin-tunnel");
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    private void acceptTunnels() {
        while (!tunnel.isClosed()) {
            try {
                Socket client = tunnel.accept();
                daemon(() -> connect(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Reads the proxy request up to its empty line, answers it and then carries the bytes both ways. */
    private void connect(Socket client) {
        try (client; Socket https = new Socket(server.getAddress().getAddress(), server.getAddress().getPort())) {
            InputStream in = client.getInputStream();
            String end = "\r\n\r\n";
            for (int matched = 0, b; matched < end.length(); ) {
                if ((b = in.read()) < 0) {
                    return;
                }
                matched = b == end.charAt(matched) ? matched + 1 : b == '\r' ? 1 : 0;
            }
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            Thread back = daemon(() -> pipe(https, client));
            pipe(client, https);
            back.join();
        } catch (IOException | InterruptedException e) {
            System.out.println("[server] tunnel closed: " + e);
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException e) {
            // The other side closed first.
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        Map<String, String> body = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        Object answer;
        try {
            JSONObject data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
            if (path.endsWith("/intf/index")) {
                // The module interface's data is the packed text once more in URL-safe Base64.
                String packed = new String(Base64.getUrlDecoder().decode(body.get("data")), StandardCharsets.UTF_8);
                answer = modules(data.opt("intf"), new JSONObject(unpack(packed)));
            } else if (path.endsWith("/update/config.php")) {
                log("config", "update config asked by mid=" + new JSONObject(unpack(body.get("data"))).optString("mid"));
                answer = data.opt("update");
            } else if (path.endsWith("/app_recommend/config.php")) {
                log("config", "recommend config asked by mid=" + new JSONObject(unpack(body.get("data"))).optString("mid"));
                answer = data.opt("recommend");
            } else if (path.endsWith("/sstart")) {
                log("stats", "stat type=" + query.get("type") + " action=" + query.get("action")
                        + (query.containsKey("ex1") ? " ex1=" + query.get("ex1") : ""));
                answer = data.opt("stats");
            } else if (path.endsWith("/errorlog/crash.php")) {
                log("crash", "crash log, version " + body.get("APP_VERSION_CODE") + ", app "
                        + body.get("my_app_info") + ":\n" + body.get("LOGCAT"));
                answer = data.opt("crash");
            } else {
                answer = null;
            }
        } catch (Exception e) {
            log("errors", "bad request to " + path + ": " + e);
            answer = null;
        }
        reply(exchange, answer);
    }

    /** The module interface's answer, its "modules" cut down to the modules asked for. */
    private Object modules(Object intf, JSONObject request) throws Exception {
        JSONObject asked = request.optJSONObject("modules");
        StringBuilder names = new StringBuilder();
        for (Iterator<String> it = asked.keys(); it.hasNext(); ) {
            String name = it.next();
            names.append(' ').append(name);
            if (name.equals("uploadUserFeedback")) {
                log("feedback", "feedback: " + asked.getJSONObject(name).optString("message"));
            }
        }
        log("config", "module interface asked for" + names);
        if (!(intf instanceof JSONObject)) {
            return intf;
        }
        JSONObject answer = new JSONObject(intf.toString());
        JSONObject all = answer.optJSONObject("modules");
        JSONObject chosen = new JSONObject();
        for (Iterator<String> it = asked.keys(); it.hasNext(); ) {
            String name = it.next();
            if (all != null && all.has(name)) {
                chosen.put(name, all.get(name));
            }
        }
        return answer.put("modules", chosen);
    }

    /** A JSON value is the body; a string is sent as it stands (a bad body); null is no answer (503). */
    private static void reply(HttpExchange exchange, Object answer) throws IOException {
        if (answer == null || answer == JSONObject.NULL) {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
            return;
        }
        byte[] bytes = String.valueOf(answer).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Undoes the stubs' request encoding: Base64, then gzip. */
    private static String unpack(String encoded) throws IOException {
        byte[] zipped = Base64.getDecoder().decode(encoded);
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(zipped))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }

    private static Map<String, String> form(String text) {
        Map<String, String> values = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return values;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return values;
    }

    /** Prints the line and keeps it in <kind>.log under the output folder. */
    private synchronized void log(String kind, String line) {
        System.out.println("[server] " + line);
        try (Writer out = new FileWriter(new File(outDir, kind + ".log"), StandardCharsets.UTF_8, true)) {
            out.write(line + "\n");
        } catch (IOException e) {
            System.out.println("[server] could not keep " + kind + ": " + e);
        }
    }
}
