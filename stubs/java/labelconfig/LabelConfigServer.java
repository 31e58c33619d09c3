/*
 * Stand-in for the label-config server (http://label-config.example/label: configcity.json and
 * <label name>.json) and the location server (http://m.sjzebc.com/ip/ip) that LabelUtil fetches
 * from. It serves the JSON files kept beside this class on 127.0.0.1 only.
 */
package labelconfig;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Serves /label/configcity.json (the region id list), /label/&lt;name&gt;.json (a label config,
 * read from &lt;name&gt;.json beside this class) and /ip/ip (the location, from ip.json). Any other
 * path answers 404. start() points LabelUtil's URL settings at this server.
 */
public class LabelConfigServer {

    private final HttpServer server;

    private LabelConfigServer(HttpServer server) {
        this.server = server;
    }

    /**
     * Starts on a free loopback port and sets the labelutil.* system properties to it. LabelUtil
     * reads them when its instance is created.
     */
    public static LabelConfigServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                respond(exchange, fileFor(exchange.getRequestURI().getPath()));
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("labelutil.serverBaseUrl", base + "/label");
        System.setProperty("labelutil.locationUrl", base + "/ip/ip");
        // fileFor maps /cityjson to no file, so this location URL always answers 404 here, where
        // the public Sohu service it stands for returns the caller's city.
        System.setProperty("labelutil.locationUrlSohu", base + "/cityjson?ie=utf-8");
        return new LabelConfigServer(server);
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Maps a request path to the file that answers it, or null when none does.
     */
    private static String fileFor(String path) {
        if (path.equals("/ip/ip")) {
            return "ip.json";
        }
        if (path.matches("/label/[A-Za-z0-9_]+\\.json")) {
            return path.substring("/label/".length());
        }
        return null;
    }

    private static void respond(HttpExchange exchange, String file) throws IOException {
        InputStream in = file == null ? null : LabelConfigServer.class.getResourceAsStream(file);
        try {
            if (in == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.size());
            OutputStream out = exchange.getResponseBody();
            body.writeTo(out);
            out.close();
        } finally {
            if (in != null) {
                in.close();
            }
            exchange.close();
        }
    }
}
