// Stand-in for the department's web service, which cannot be had here: JDK only, it answers the two calls
// that the app makes (callWebService) from stubs/service-data.txt.
// Start: java stubs/BseidcService.java PORT [DATA_FILE]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the data file once at startup, dropping blank and "#" lines and splitting each row on
 * whitespace, then serves both paths on loopback only. Rows tagged "phone" whose third field
 * equals the imei parameter become XML elements. Rows tagged "app" give "1" when their version
 * number is above the queried version, and "0" otherwise.
 */
public class BseidcService {
    public static void main(String[] args) throws IOException {
        List<String[]> data = Files.readAllLines(Path.of(args.length > 1 ? args[1] : "stubs/service-data.txt")).stream()
                .filter(line -> !line.isBlank() && !line.startsWith("#")).map(line -> line.trim().split("\\s+")).toList();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/service/getBseidcImeiXML", exchange -> {
            StringBuilder xml = new StringBuilder("<NewDataSet>");
            for (String[] row : data) {
                if (row[0].equals("phone") && row[2].equals(query(exchange).get("imei"))) {
                    xml.append(String.format("<corp_imei_master server_slno=\"%s\" imei=\"%s\" wd_id=\"%s\" role_id=\"%s\""
                            + " modification_no=\"%s\"/>", row[1], row[2], row[3], row[4], row[5]));
                }
            }
            answer(exchange, xml.append("</NewDataSet>").toString());
        });
        server.createContext("/service/checkUpdates", exchange -> {
            Map<String, String> query = query(exchange);
            String newer = "0";
            for (String[] row : data) {
                if (row[0].equals("app") && row[1].equals(query.get("app_name"))
                        && Integer.parseInt(row[2]) > Integer.parseInt(query.get("version"))) {
                    newer = "1";
                }
            }
            answer(exchange, newer);
        });
        server.start();
        System.out.println("web service stand-in on http://127.0.0.1:" + args[0] + "/service");
    }

    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] nameValue = pair.split("=", 2);
            query.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                    nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
