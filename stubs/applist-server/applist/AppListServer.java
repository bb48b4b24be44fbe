/*
 * Stand-in for the maker's app-list (cross-promotion) server, which can't be had here: a small
 * HTTP server on localhost that answers each path with the JSON file kept for it in a folder
 * (path /app_link/colouring_exit is answered with <folder>/app_link/colouring_exit.json), and
 * with 404 where there is none. See README.md, "Stand-ins".
 *
 * Start: java stubs/applist-server/applist/AppListServer.java stubs/applist-server/data 8090
 */
package applist;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class AppListServer {

    /** Starts serving folder on this machine's port; port 0 takes a free one. */
    public static HttpServer start(final File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File answer = new File(folder, exchange.getRequestURI().getPath() + ".json");
                byte[] body = answer.isFile() ? Files.readAllBytes(answer.toPath()) : new byte[0];
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(answer.isFile() ? 200 : 404, body.length > 0 ? body.length : -1);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8090);
        System.out.println("app-list stand-in on http://localhost:" + server.getAddress().getPort());
    }
}
