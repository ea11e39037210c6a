/*
 * Stands in for the online weather service behind WeatherFetcher.serviceUrl, which can't be had:
 * a small HTTP server on 127.0.0.1 that answers from the places in stubs/weather/places.json.
 *   GET /weather?place=NAME      the place of that name (any case), 404 if there is none
 *   GET /weather?lat=..&lon=..   the place nearest to those coordinates
 * The reply is the place's JSON object: city, condition, code, temperature (°C), humidity (%),
 * pressure (hPa), sunrise, sunset, wind {speed (mph), direction (degrees)}, forecast [5 x {day, low, high, code}].
 */
package com.student.studio.stubs.weather;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public final class WeatherServer {

    /** The places file, relative to the project folder. */
    public static String dataFile = "stubs/weather/places.json";

    /** Starts the server on 127.0.0.1 at port (0 = any free port); getAddress().getPort() tells which. */
    public static HttpServer start(int port) throws IOException, JSONException {
        final JSONArray places = new JSONArray(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/weather", exchange -> {
            try {
                Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
                JSONObject place = query.containsKey("place") ? byName(places, query.get("place").trim())
                        : nearest(places, Double.parseDouble(query.get("lat")), Double.parseDouble(query.get("lon")));
                if (place == null) {
                    reply(exchange, 404, "{\"error\":\"unknown place\"}");
                } else {
                    reply(exchange, 200, place.toString());
                }
            } catch (Exception e) {
                reply(exchange, 400, "{\"error\":\"bad request\"}");
            }
        });
        server.start();
        return server;
    }

    static JSONObject byName(JSONArray places, String name) throws JSONException {
        for (int i = 0; i < places.length(); i++) {
            if (places.getJSONObject(i).getString("city").equalsIgnoreCase(name)) {
                return places.getJSONObject(i);
            }
        }
        return null;
    }

    /** The place at the least great-circle distance. */
    static JSONObject nearest(JSONArray places, double lat, double lon) throws JSONException {
        JSONObject best = null;
        double bestDistance = Double.MAX_VALUE;
        for (int i = 0; i < places.length(); i++) {
            JSONObject place = places.getJSONObject(i);
            double lat1 = Math.toRadians(lat), lat2 = Math.toRadians(place.getDouble("lat"));
            double cos = Math.sin(lat1) * Math.sin(lat2)
                    + Math.cos(lat1) * Math.cos(lat2) * Math.cos(Math.toRadians(place.getDouble("lon") - lon));
            double distance = Math.acos(Math.max(-1, Math.min(1, cos)));
            if (distance < bestDistance) {
                bestDistance = distance;
                best = place;
            }
        }
        return best;
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : (rawQuery == null ? "" : rawQuery).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** java ... WeatherServer [port]: serves until stopped (default port 8093, WeatherFetcher's default). */
    public static void main(String[] args) throws Exception {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8093);
        System.out.println("weather server on http://127.0.0.1:" + server.getAddress().getPort());
    }
}
