/*
 * Stand-in for the online book server (books.example:8080), which can't be had here. It serves the
 * files of one folder (stubs/books): the request path is URL-decoded as GBK, as the app encodes
 * Chinese file names, and leading slashes are dropped. HEAD gives the length, "Range: bytes=a-b"
 * gets 206 with just those bytes, a missing file 404.
 * Start by hand: java stubs/server/stub/BookServer.java stubs/books
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BookServer {
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");
    /** The ranges served, as "name a-b", in the order asked for. */
    public static final List<String> ranges = new CopyOnWriteArrayList<>();

    public static HttpServer start(File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> serve(folder, exchange));
        server.start();
        return server;
    }

    private static void serve(File folder, HttpExchange exchange) throws IOException {
        String name = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "GBK").replaceFirst("^/+", "");
        File file = new File(folder, name);
        if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] data = Files.readAllBytes(file.toPath());
        int status = 200;
        String range = exchange.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : RANGE.matcher(range);
        if (m != null && m.matches()) {
            int from = Integer.parseInt(m.group(1));
            int to = m.group(2).isEmpty() ? data.length - 1 : Math.min(Integer.parseInt(m.group(2)), data.length - 1);
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
            ranges.add(name + " " + from + "-" + to);
            data = Arrays.copyOfRange(data, from, to + 1);
            status = 206;
        }
        if (exchange.getRequestMethod().equals("HEAD")) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(data.length));
            exchange.sendResponseHeaders(status, -1);
        } else {
            exchange.sendResponseHeaders(status, data.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data);
            }
        }
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        start(new File(args.length > 0 ? args[0] : "stubs/books"));
    }
}
