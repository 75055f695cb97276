package moreapp;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Stand-in for the more-apps server, which can't be had here. It answers the app's form POST
 * (MoreAppInfoTask) with the JSON array of the apps in apps.json beside this file, each "url" made
 * absolute to this server, and serves the icon files those urls name from icons/.
 * Start it from the project folder: java stubs/moreapp-server/MoreAppServer.java PORT
 * and point the app at it with -Dmoreapp.url=http://127.0.0.1:PORT/moreapp/app_info.php
 */
public class MoreAppServer {

    static final Path DIR = Paths.get("stubs", "moreapp-server");

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("more-apps server on http://127.0.0.1:" + server.getAddress().getPort());
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", MoreAppServer::handle);
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        String path = exchange.getRequestURI().getPath();
        if ("POST".equals(exchange.getRequestMethod())) {
            exchange.getRequestBody().readAllBytes();
            String base = "http://127.0.0.1:" + exchange.getLocalAddress().getPort();
            body = Files.readString(DIR.resolve("apps.json")).replace("\"url\": \"/", "\"url\": \"" + base + "/")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
        } else if (path.startsWith("/icons/") && Files.isRegularFile(DIR.resolve(path.substring(1)))) {
            body = Files.readAllBytes(DIR.resolve(path.substring(1)));
            exchange.getResponseHeaders().set("Content-Type", "image/png");
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
