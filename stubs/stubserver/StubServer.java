// Stand-in: a small in-process HTTP server for the SDK's backend (not the real service).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in backend: JDK HttpServer on 127.0.0.1 speaking the SDK's encrypted payload wire.
 */
public class StubServer {

    private static final byte[] MARKER = "MOBII".getBytes(StandardCharsets.US_ASCII);
    private static final SecureRandom RANDOM = new SecureRandom();

    private final HttpServer http;
    private final StubBackend backend;
    private final SecretKeySpec key;

    private StubServer(HttpServer http, StubBackend backend) throws Exception {
        this.http = http;
        this.backend = backend;
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        StringBuilder hex = new StringBuilder();
        for (byte b : md5.digest("YOUR_SECRET_KEY".getBytes(StandardCharsets.US_ASCII))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        this.key = new SecretKeySpec(hex.toString().getBytes(StandardCharsets.US_ASCII), "AES");
    }

    /** Starts the server on 127.0.0.1:port (0 = any free port), seeded from /stubserver/seed.json. */
    public static StubServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            final StubServer server = new StubServer(http, new StubBackend());
            http.createContext("/", server::serve);
            http.start();
            return server;
        } catch (Exception e) {
            throw new IllegalStateException("stub server failed to start", e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        byte[] out;
        int status = 200;
        try {
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.US_ASCII);
            String path = exchange.getRequestURI().getPath();
            String endpoint = path.substring(path.lastIndexOf('/') + 1);
            JsonObject reply = backend.handle(endpoint, decodeQuery(body));
            out = encrypt(ascii(new Gson().toJson(reply))).getBytes(StandardCharsets.US_ASCII);
        } catch (Exception e) {
            status = 400;
            out = ("bad request: " + e).getBytes(StandardCharsets.US_ASCII);
        }
        exchange.getResponseHeaders().set("Content-Type", "text/plain");
        exchange.sendResponseHeaders(status, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    /** Takes everything after "payload=", decrypts it and splits the query into URL-decoded pairs. */
    Map<String, String> decodeQuery(String body) throws Exception {
        int at = body.indexOf("payload=");
        if (at < 0) {
            throw new IllegalArgumentException("no payload");
        }
        String payload = body.substring(at + "payload=".length());
        if (payload.indexOf('%') >= 0) {
            payload = URLDecoder.decode(payload, "UTF-8");
        }
        Map<String, String> pairs = new HashMap<String, String>();
        for (String pair : decrypt(payload).split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            pairs.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return pairs;
    }

    /** MIME base64 of IV + "MOBII" + AES/CBC/PKCS5(text). */
    String encrypt(String text) throws Exception {
        byte[] iv = new byte[16];
        RANDOM.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
        byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        byte[] all = new byte[16 + MARKER.length + sealed.length];
        System.arraycopy(iv, 0, all, 0, 16);
        System.arraycopy(MARKER, 0, all, 16, MARKER.length);
        System.arraycopy(sealed, 0, all, 16 + MARKER.length, sealed.length);
        return Base64.getMimeEncoder(76, new byte[]{'\n'}).encodeToString(all);
    }

    String decrypt(String envelope) throws Exception {
        byte[] all = Base64.getMimeDecoder().decode(envelope);
        byte[] marker = Arrays.copyOfRange(all, 16, 16 + MARKER.length);
        if (!Arrays.equals(marker, MARKER)) {
            throw new IllegalArgumentException("bad envelope");
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(Arrays.copyOfRange(all, 0, 16)));
        byte[] plain = cipher.doFinal(all, 16 + MARKER.length, all.length - 16 - MARKER.length);
        return new String(plain, StandardCharsets.UTF_8);
    }

    private static String ascii(String json) {
        StringBuilder sb = new StringBuilder(json.length());
        for (char c : json.toCharArray()) {
            if (c < 0x80) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buf.write(chunk, 0, n);
        }
        return buf.toByteArray();
    }
}
