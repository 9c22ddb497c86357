// Stand-in for the shop's HTTPS API (https://apps.example/OtherApps/POS/) and the image host (https://imgbb.com):
// one HTTPS server on <stub.server.ip>:443 (TLS 1.2 capable, RSA key, self-signed certificate for both names made with
// keytool at start), answering from an in-memory database (Api). It writes <stub.server.dir>/hosts (the names -> ip)
// and <stub.server.dir>/truststore.p12 (its certificate) for the JVM that runs the app
// (-Djdk.net.hosts.file, -Djavax.net.ssl.trustStore). Started by ServerListener for the tests, by start() or by main.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    /** System property holding the running server's stopper (shared by every class loader of the JVM). */
    private static final String RUNNING = "stubserver.running";
    private static final String PASSWORD = "changeit";
    private static final String API = "/OtherApps/POS/";
    private static final String FILES = "https://imgbb.com/files/";

    private StubServer() {
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-in server on " + System.getProperty("stub.server.ip", "127.0.0.1") + ":443");
    }

    /** Starts the server unless it runs already. */
    public static synchronized void start() throws Exception {
        if (System.getProperties().get(RUNNING) != null) return;
        String ip = System.getProperty("stub.server.ip", "127.0.0.1");
        Path dir = Paths.get(System.getProperty("stub.server.dir", "target/stub-server"));
        Path files = dir.resolve("files");
        Files.createDirectories(files);
        Files.writeString(dir.resolve("hosts"), "127.0.0.1 localhost\n" + ip + " apps.example\n" + ip + " imgbb.com\n");
        Path keys = dir.resolve("server.p12");
        Path trust = dir.resolve("truststore.p12");
        if (!Files.exists(trust)) {
            Path cert = dir.resolve("server.cer");
            Files.deleteIfExists(keys);
            // The certificate is self-signed for both names and is trusted only through the
            // written truststore, unlike the real hosts, whose certificates chain to a public
            // authority; a client JVM started without -Djavax.net.ssl.trustStore pointing at it
            // fails the TLS handshake.
            keytool("-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=apps.example", "-ext", "SAN=dns:apps.example,dns:imgbb.com",
                    "-keystore", keys.toString(), "-storetype", "PKCS12", "-storepass", PASSWORD);
            keytool("-exportcert", "-alias", "stub", "-keystore", keys.toString(), "-storepass", PASSWORD, "-file", cert.toString());
            keytool("-importcert", "-noprompt", "-alias", "stub", "-file", cert.toString(),
                    "-keystore", trust.toString(), "-storetype", "PKCS12", "-storepass", PASSWORD);
        }
        // Robolectric puts Conscrypt first among the JVM's security providers once its first test starts; the JDK's
        // TLS then fails to set up its classes (done here, before that) and to make X25519 keys (left out here)
        System.setProperty("jdk.tls.namedGroups", "secp256r1,secp384r1");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keys)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        tls.createSSLEngine();

        Api api = new Api(Paths.get(System.getProperty("stub.server.data", "stubs/server")));
        // the product images and the logo the data names: a small PNG each
        for (JsonElement e : api.imageUrls()) {
            String url = Api.str(e.getAsJsonObject(), "url");
            if (url == null || !url.startsWith(FILES)) continue;
            Path png = files.resolve(Paths.get(url.substring(FILES.length())).getFileName());
            if (Files.exists(png)) continue;
            // Every image URL the data names becomes a 64×64 PNG of one flat colour taken from the
            // URL's hash, not the real picture, so only the file's presence, name and format match
            // what the real host serves.
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int[] pixels = new int[64 * 64];
            Arrays.fill(pixels, url.hashCode() & 0xFFFFFF);
            image.setRGB(0, 0, 64, 64, pixels, 0, 64);
            ImageIO.write(image, "png", png.toFile());
        }

        HttpsServer server = HttpsServer.create(new InetSocketAddress(ip, 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", exchange -> handle(exchange, api, files));
        server.start();
        AutoCloseable stopper = () -> {
            server.stop(0);
            api.close();
        };
        System.getProperties().put(RUNNING, stopper);
    }

    public static synchronized void stop() throws Exception {
        Object stopper = System.getProperties().remove(RUNNING);
        if (stopper != null) ((AutoCloseable) stopper).close();
    }

    private static void keytool(String... args) throws Exception {
        String[] command = new String[args.length + 1];
        command[0] = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
        System.arraycopy(args, 0, command, 1, args.length);
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IllegalStateException("keytool failed: " + out);
    }

    private static void handle(HttpExchange exchange, Api api, Path files) {
        try (exchange) {
            String path = exchange.getRequestURI().getPath();
            byte[] body = exchange.getRequestBody().readAllBytes();
            String type = "application/json; charset=UTF-8";
            byte[] out = null;
            try {
                if (path.startsWith("/files/")) {
                    Path file = files.resolve(Paths.get(path.substring(7)).getFileName());
                    if (Files.exists(file)) {
                        out = Files.readAllBytes(file);
                        type = Objects.requireNonNullElse(URLConnection.guessContentTypeFromName(file.toString()), "application/octet-stream");
                    }
                } else if (path.equals("/json")) {
                    out = upload(exchange.getRequestHeaders().getFirst("Content-Type"), body, files);
                } else if (path.startsWith(API)) {
                    String query = exchange.getRequestURI().getRawQuery();
                    String answer = api.answer(path.substring(API.length()) + (query == null ? "" : "?" + query),
                            form(exchange.getRequestHeaders().getFirst("Content-Type"), body), body);
                    if (answer != null) out = answer.getBytes(StandardCharsets.UTF_8);
                }
            } catch (Exception e) {
                e.printStackTrace();
                byte[] error = e.toString().getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(500, error.length);
                exchange.getResponseBody().write(error);
                return;
            }
            if (out == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Map<String, String> form(String contentType, byte[] body) {
        Map<String, String> fields = new HashMap<>();
        if (contentType == null || !contentType.startsWith("application/x-www-form-urlencoded")) return fields;
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    /** The image host's upload: stores the multipart part that carries a file and answers its URL. */
    private static byte[] upload(String contentType, byte[] body, Path files) throws Exception {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(boundary)) {
            int headersEnd = part.indexOf("\r\n\r\n");
            int name = part.indexOf("filename=\"");
            if (headersEnd < 0 || name < 0 || name > headersEnd) continue;
            String fileName = Paths.get(part.substring(name + 10, part.indexOf('"', name + 10))).getFileName().toString();
            byte[] content = part.substring(headersEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            Files.write(files.resolve(fileName), content);
            JsonObject url = new JsonObject();
            url.addProperty("url", FILES + fileName);
            JsonObject image = new JsonObject();
            image.add("image", url);
            JsonObject answer = new JsonObject();
            answer.addProperty("status_code", 200);
            answer.add("image", image);
            return answer.toString().getBytes(StandardCharsets.UTF_8);
        }
        throw new IllegalArgumentException("no file in the upload");
    }
}
