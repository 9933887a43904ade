// Stand-in for Google's Maps web services (Places nearby search, Elevation, Directions),
// used by runs and tests of the app. It serves the small data files in stubs/server/data.
// Run from the project root: java stubs/server/webservices/MapsWebServices.java 8080
package webservices;

import static java.lang.Math.*;
import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.function.Function;

/**
 * Serves three JSON endpoints on the loopback address from local data files: places within a
 * great-circle radius, elevation samples interpolated from a grid along a path, and directions.
 * The directions endpoint returns only a straight line from origin to destination, sampled about
 * every 100 m (2 to 30 points) and encoded as a polyline. Unlike the Google services, it ignores
 * any key parameter, and the origin and destination must be "lat,lng" pairs rather than addresses
 * or place IDs.
 */
public class MapsWebServices {
    static final double R = 6371000; // earth radius, m

    public static HttpServer start(int port) throws IOException {
        // Data formats: see the header lines of the files.
        List<String[]> places = lines("places.csv").stream().map(l -> l.split(",", 5)).toList();
        List<String> rows = lines("elevation.txt");
        double[] box = nums(rows.get(0));
        double[][] grid = rows.stream().skip(1).map(MapsWebServices::nums).toArray(double[][]::new);

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        serve(server, "/maps/api/place/nearbysearch/json", q -> nearby(places, q));
        serve(server, "/maps/api/elevation/json", q -> elevation(box, grid, q));
        serve(server, "/maps/api/directions/json", MapsWebServices::directions);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Maps web services stand-in on http:/" + start(Integer.parseInt(args[0])).getAddress());
    }

    static List<String> lines(String file) throws IOException {
        return Files.readAllLines(Path.of("stubs/server/data", file)).stream()
                .filter(l -> !l.isBlank() && !l.startsWith("#")).toList();
    }

    static double[] nums(String s) {
        return Arrays.stream(s.trim().split("[\\s,]+")).mapToDouble(Double::parseDouble).toArray();
    }

    static void serve(HttpServer server, String path, Function<Map<String, String>, String> handler) {
        server.createContext(path, ex -> {
            Map<String, String> q = new HashMap<>();
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) for (String kv : raw.split("&")) {
                String[] p = kv.split("=", 2);
                q.put(URLDecoder.decode(p[0], UTF_8), p.length > 1 ? URLDecoder.decode(p[1], UTF_8) : "");
            }
            String body = "{\"status\":\"INVALID_REQUEST\",\"results\":[],\"routes\":[]}";
            try {
                body = handler.apply(q);
            } catch (RuntimeException e) { // missing or bad parameters
            }
            byte[] bytes = body.getBytes(UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
    }

    /**
     * Unlike Google's nearby search, every matching place comes back in one response, with no page
     * token.
     */
    static String nearby(List<String[]> places, Map<String, String> q) {
        double[] at = nums(q.get("location"));
        double radius = Double.parseDouble(q.get("radius"));
        String type = q.get("types");
        StringJoiner out = new StringJoiner(",");
        for (String[] p : places) {
            double[] pos = nums(p[1] + "," + p[2]);
            if ((type == null || List.of(p[3].split(";")).contains(type)) && dist(at, pos) <= radius)
                out.add("{\"id\":" + str(p[0]) + ",\"name\":" + str(p[4]) + ",\"types\":[\""
                        + p[3].replace(";", "\",\"") + "\"],\"geometry\":{\"location\":" + loc(pos) + "}}");
        }
        return "{\"status\":\"" + (out.length() == 0 ? "ZERO_RESULTS" : "OK") + "\",\"results\":[" + out + "]}";
    }

    static String elevation(double[] box, double[][] grid, Map<String, String> q) {
        double[][] path = Arrays.stream(q.get("path").split("\\|")).map(MapsWebServices::nums).toArray(double[][]::new);
        double[] cum = new double[path.length]; // distance from the start to each point
        for (int i = 1; i < path.length; i++) cum[i] = cum[i - 1] + dist(path[i - 1], path[i]);
        int n = Integer.parseInt(q.get("samples"));
        long resolution = round(toRadians(box[2] - box[0]) / (grid.length - 1) * R);
        StringJoiner out = new StringJoiner(",");
        for (int i = 0, s = 0; i < n; i++) {
            double d = n == 1 ? 0 : cum[cum.length - 1] * i / (n - 1);
            while (s < cum.length - 2 && d > cum[s + 1]) s++;
            double len = cum[s + 1] - cum[s];
            double[] p = along(path[s], path[s + 1], len == 0 ? 0 : (d - cum[s]) / len);
            out.add("{\"elevation\":" + round(height(box, grid, p) * 100) / 100.0
                    + ",\"location\":" + loc(p) + ",\"resolution\":" + resolution + "}");
        }
        return "{\"status\":\"OK\",\"results\":[" + out + "]}";
    }

    // Bilinear interpolation in the elevation grid, clamped to its edges.
    static double height(double[] box, double[][] g, double[] p) {
        int rows = g.length - 1, cols = g[0].length - 1;
        double y = max(0, min(rows, (p[0] - box[0]) / (box[2] - box[0]) * rows));
        double x = max(0, min(cols, (p[1] - box[1]) / (box[3] - box[1]) * cols));
        int i = min((int) y, rows - 1), j = min((int) x, cols - 1);
        double fy = y - i, fx = x - j;
        return (g[i][j] * (1 - fx) + g[i][j + 1] * fx) * (1 - fy) + (g[i + 1][j] * (1 - fx) + g[i + 1][j + 1] * fx) * fy;
    }

    static String directions(Map<String, String> q) {
        double[] a = nums(q.get("origin")), b = nums(q.get("destination"));
        int n = (int) max(2, min(30, round(dist(a, b) / 100) + 1));
        StringBuilder points = new StringBuilder();
        long[] last = new long[2];
        for (int i = 0; i < n; i++) {
            double[] p = along(a, b, i / (n - 1.0));
            for (int k = 0; k < 2; k++) { // Encoded Polyline Algorithm: zig-zag delta, 5-bit chunks + 63
                long v = round(p[k] * 1e5), d = v - last[k];
                last[k] = v;
                for (d = d < 0 ? ~(d << 1) : d << 1; d >= 32; d >>= 5) points.append((char) ((32 | d & 31) + 63));
                points.append((char) (d + 63));
            }
        }
        return "{\"status\":\"OK\",\"routes\":[{\"overview_polyline\":{\"points\":" + str(points.toString()) + "}}]}";
    }

    static double[] along(double[] a, double[] b, double t) {
        return new double[] {a[0] * (1 - t) + b[0] * t, a[1] * (1 - t) + b[1] * t};
    }

    static double dist(double[] a, double[] b) {
        double dLat = sin(toRadians(b[0] - a[0]) / 2), dLng = sin(toRadians(b[1] - a[1]) / 2);
        double h = dLat * dLat + cos(toRadians(a[0])) * cos(toRadians(b[0])) * dLng * dLng;
        return 2 * R * asin(sqrt(h));
    }

    static String loc(double[] p) {
        return "{\"lat\":" + p[0] + ",\"lng\":" + p[1] + "}";
    }

    static String str(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
