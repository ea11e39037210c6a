/*
 * Stands in for the maker's promotion server behind AppConstants.baseUrl (BaseUrlConfig.serverUrl +
 * "/" + PathConfig.appPath + "/"), an ad service that can't be had: a small HTTP server on
 * 127.0.0.1 that serves the files of stubs/promo as they are, e.g.
 *   GET /smartbox/mdata_smartbox_1.xml            the app list (AdConfig.dataFile)
 *   GET /smartbox/popup/popup_ads_smartbox.xml    the popup list (AdConfig.popupAdsFile)
 *   GET /smartbox/inAppIcon/NAME.png              an app's icon
 * and 404 for anything else.
 */
package com.student.studio.stubs.promo;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class PromoServer {

    /** The served folder, relative to the project folder. */
    public static String dataDir = "stubs/promo";

    /** Starts the server on 127.0.0.1 at port (0 = any free port); getAddress().getPort() tells which. */
    public static HttpServer start(int port) throws IOException {
        final Path root = Paths.get(dataDir).toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            byte[] body = file.startsWith(root) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
            exchange.getResponseHeaders().set("Content-Type",
                    file.toString().endsWith(".png") ? "image/png" : "text/xml; charset=utf-8");
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    /** Serves on the port of args[0] (8089, the port of BaseUrlConfig.serverUrl, if none) until stopped. */
    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("promotion server on http://127.0.0.1:" + server.getAddress().getPort());
    }
}
