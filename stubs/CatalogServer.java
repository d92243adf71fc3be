/*
 * Stand-in for the app's catalogue server, which can't be had here. It answers the list, search
 * and paging calls of JsonLinks from stubs/apps.tsv (a line an app: list, name, short description,
 * package, icon file) and serves the icons that AppAdapter asks for from stubs/icons/.
 * The app keeps its addresses: the JVM's http.proxyHost and http.proxyPort point it here, so a
 * request's target is the whole address. Run from the project folder: java stubs/CatalogServer.java PORT
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CatalogServer {
    private static final Map<String, String> LISTS = Map.of(
            "Apps/Appsdata_giurl", "gi", "Apps/Appsdata_inurl", "in", "Apps/Appsdata_surl", "s");
    private static final String SEARCH = "Apps/Appsdataurl_search";

    /** Starts the server on 127.0.0.1 at the port (0: any free one). */
    public static HttpServer start(int port) throws IOException {
        List<String[]> apps = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("stubs", "apps.tsv"))) {
            apps.add(line.split("\t"));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/index.php", exchange -> {
            exchange.getRequestBody().readAllBytes();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String r = query.get("r"), list = LISTS.get(r);
            if (list == null && !SEARCH.equals(r)) {
                send(exchange, 404, "text/plain", new byte[0]);
                return;
            }
            String name = query.getOrDefault("apps_name", "").toLowerCase();
            List<String[]> found = new ArrayList<>();
            for (String[] app : apps) {
                if (list != null ? app[0].equals(list) : app[1].toLowerCase().contains(name)) {
                    found.add(app);
                }
            }
            int limit = Integer.parseInt(query.get("limit")), page = Integer.parseInt(query.get("pagenumber"));
            StringBuilder json = new StringBuilder("{\"Apps\":[");
            for (int i = Math.max(0, (page - 1) * limit); i < Math.min(page * limit, found.size()); i++) {
                String[] app = found.get(i);
                json.append(json.charAt(json.length() - 1) == '[' ? "" : ",")
                        .append("{\"apps_name\":").append(quote(app[1]))
                        .append(",\"short_description\":").append(quote(app[2]))
                        .append(",\"apps_category_id\":\"").append(List.of("gi", "in", "s").indexOf(app[0]) + 1)
                        .append("\",\"package_name\":").append(quote(app[3]))
                        .append(",\"google_play_link\":").append(quote("https://play.google.com/store/apps/details?id=" + app[3]))
                        .append(",\"image_path\":").append(quote(app[4])).append('}');
            }
            json.append("],\"Page\":").append((found.size() + limit - 1) / limit).append('}');
            send(exchange, 200, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/admin/upload/graphics/", exchange -> {
            Path icon = Paths.get("stubs", "icons", Paths.get(exchange.getRequestURI().getPath()).getFileName().toString());
            if (Files.isRegularFile(icon)) {
                send(exchange, 200, "image/png", Files.readAllBytes(icon));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        });
        server.start();
        return server;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    private static String quote(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
        System.out.println("Catalogue stand-in on 127.0.0.1:" + args[0]);
    }
}
