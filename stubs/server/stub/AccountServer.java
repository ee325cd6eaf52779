/*
 * Stand-in for the account service (api.example:8081/SFService/), which can't be had here.
 * Accounts live in memory. /SFService/1/?Para=name,password (each part percent-encoded)
 * registers (isSuccess 0 new, 1 name taken, 2 failure), /SFService/2/ logs in (0 when the pair
 * matches, else 1), /SFService/3/ sets a new password (0 done, 1 unknown name). The answer is wrapped as the service sends it:
 * {"Error":0,"Data":"{\"isSuccess\":N}"}.
 * Start by hand: java stubs/server/stub/AccountServer.java
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AccountServer {
    private static final Map<String, String> accounts = new ConcurrentHashMap<>();

    public static HttpServer start() throws IOException {
        accounts.clear();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8081), 0);
        server.createContext("/SFService/", AccountServer::serve);
        server.start();
        return server;
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String action = exchange.getRequestURI().getPath().replaceAll("[^0-9]", "");
        String query = exchange.getRequestURI().getRawQuery();
        String[] para = query == null ? new String[0] : query.replaceFirst("^Para=", "").split(",", -1);
        for (int i = 0; i < para.length; i++) {
            para[i] = URLDecoder.decode(para[i], StandardCharsets.UTF_8);
        }
        int result;
        if (para.length != 2 || para[0].isEmpty() || para[1].isEmpty()) {
            result = 2;
        } else if (action.equals("1")) {
            result = accounts.putIfAbsent(para[0], para[1]) == null ? 0 : 1;
        } else if (action.equals("2")) {
            result = para[1].equals(accounts.get(para[0])) ? 0 : 1;
        } else if (action.equals("3")) {
            result = accounts.replace(para[0], para[1]) != null ? 0 : 1;
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = ("{\"Error\":0,\"Data\":\"{\\\"isSuccess\\\":" + result + "}\"}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        start();
    }
}
