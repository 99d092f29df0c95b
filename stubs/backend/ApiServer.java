/*
 * Stand-in for the app's backend (https://api.example/api.php), which is not to be had here: a JDK
 * HttpServer on 127.0.0.1 answering api.php from a folder holding one folder per app id
 * (updates.json: menu, dashboard, galleries, entities; settings.json), and serving the folder's
 * other files (the images the data names). Clients reach it as a proxy (http.proxyHost/Port), and
 * over TLS through a tunnel that answers CONNECT (https.proxyHost/Port).
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ApiServer {

    /** Starts the stand-in on the port (0: any free one) over the data folder root. */
    public static HttpServer start(int port, File root) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> answer(exchange, root));
        server.start();
        return server;
    }

    /**
     * Starts the stand-in over TLS with the key in the PKCS12 keystore, behind a tunnel on a free
     * port that answers CONNECT; closing the tunnel stops both.
     */
    public static ServerSocket startSecure(File root, File keystore, char[] password) throws Exception {
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(KeyStore.getInstance(keystore, password), password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", exchange -> answer(exchange, root));
        server.start();
        ServerSocket tunnel = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try {
                while (true) {
                    Socket client = tunnel.accept();
                    new Thread(() -> connect(client, server.getAddress())).start();
                }
            } catch (IOException closed) {
                server.stop(0);
            }
        }).start();
        return tunnel;
    }

    /** Reads the CONNECT request's head, answers 200, then copies bytes both ways to the target. */
    static void connect(Socket client, InetSocketAddress target) {
        try (Socket server = new Socket(target.getAddress(), target.getPort()); client) {
            InputStream in = client.getInputStream();
            for (int last = 0; last != 0x0d0a0d0a; ) {
                int c = in.read();
                if (c < 0) {
                    return;
                }
                last = last << 8 | c;
            }
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            new Thread(() -> copy(client, server)).start();
            copy(server, client);
        } catch (IOException e) {
            // the client went away
        }
    }

    static void copy(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException e) {
            // either side closed
        }
    }

    static void answer(HttpExchange exchange, File root) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!path.equals("/api.php")) {
            File file = new File(root, path);
            if (file.isFile()) {
                send(exchange, 200, Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, new byte[0]);
            }
            return;
        }
        Map<String, String> query = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : (raw == null ? "" : raw).split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String appid = query.getOrDefault("appid", "");
        File app = new File(root, appid);
        String body;
        if (!new File(app, "updates.json").isFile()) {
            body = "{\"status\":\"error\",\"remark\":" + quote("Unknown app: " + appid) + "}";
        } else if ("update".equals(query.get("api"))) {
            long time;
            try {
                time = Long.parseLong(query.getOrDefault("time", "0"));
            } catch (NumberFormatException e) {
                time = 0;
            }
            boolean newer = new File(app, "updates.json").lastModified() > time;
            body = "{\"status\":\"ok\",\"result\":{\"update\":\"" + newer + "\"}}";
        } else if ("get_updates_2".equals(query.get("api"))) {
            body = ok(new File(app, "updates.json"));
        } else if ("get_settings_2".equals(query.get("api"))) {
            body = ok(new File(app, "settings.json"));
        } else {
            body = "{\"status\":\"error\",\"remark\":" + quote("Unknown api: " + query.get("api")) + "}";
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, 200, body.getBytes(StandardCharsets.UTF_8));
    }

    static String ok(File result) throws IOException {
        return "{\"status\":\"ok\",\"result\":" + new String(Files.readAllBytes(result.toPath()), StandardCharsets.UTF_8) + "}";
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
