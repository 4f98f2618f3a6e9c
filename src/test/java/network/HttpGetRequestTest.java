/*
 * Tests HttpGetRequest against a local HTTPS server that answers status 201 with the request URI
 * as its body, so code, path and query encoding can be read back. A self-signed key made with
 * keytool serves as both the server's key and the trusted certificate, and the default
 * HttpsURLConnection socket factory is swapped for one that trusts it while the requests run, then
 * restored.
 */
package network;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class HttpGetRequestTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private static HttpResponse get(String url, Map params) throws Exception {
        // execute() refuses the main thread, which runs the test.
        return Executors.newSingleThreadExecutor().submit(() -> new HttpGetRequest(url, params).execute()).get();
    }

    @Test
    public void getsCodeAndBodyWithAndWithoutQuery() throws Exception {
        char[] pass = "secret".toCharArray();
        File keys = new File(tmp.getRoot(), "keys.p12");
        new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore", keys.getPath(), "-storepass", "secret",
                "-keyalg", "RSA", "-alias", "local", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1").start().waitFor();
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(new FileInputStream(keys), pass);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, pass);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Trusting the same store is what lets the client accept the self-signed certificate.
        tmf.init(store);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);

        // Port 0 lets the system pick a free port, read back with getAddress().getPort().
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestURI().toString().getBytes(StandardCharsets.UTF_8);
            // 201 rather than 200 shows the code is passed through as sent.
            exchange.sendResponseHeaders(201, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        SSLSocketFactory before = HttpsURLConnection.getDefaultSSLSocketFactory();
        // HttpGetRequest opens its own connection, so only the default factory reaches it; the
        // finally block puts the old one back for later tests.
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        try {
            String url = "https://127.0.0.1:" + server.getAddress().getPort() + "/api";
            HttpResponse response = get(url, Map.of("q", "a b"));
            assertEquals(201, response.code());
            // The space in "a b" is expected as +, form-style encoding.
            assertEquals("/api?q=a+b", response.body());
            // An empty map gives no question mark, just the path.
            assertEquals("/api", get(url, Collections.emptyMap()).body());
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(before);
            server.stop(0);
        }
    }
}
