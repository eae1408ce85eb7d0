// Stand-in for the tell-a-friend (recommend) service that the app property CM-Recommend-URL names;
// the page's CMTAG object (unnamed.Recommender) sends to it. Run: java stubs/RecommendService.java [port]
//   GET  /recommend?name=..&from=..&to=..&message=..
//   -> 200 text/plain "Recommendation sent to <to> from <name>."
//   -> 400 text/plain "Missing parameter: <p>." when name, from or to is missing or empty.
// Every request is printed to stdout as "RecommendService: <method> <uri>".
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class RecommendService {
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18081;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/recommend", RecommendService::handle);
        server.start();
        System.out.println("RecommendService: listening on http://127.0.0.1:" + port);
    }

    static void handle(HttpExchange ex) throws java.io.IOException {
        System.out.println("RecommendService: " + ex.getRequestMethod() + " " + ex.getRequestURI());
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        int status = 200;
        String answer = "Recommendation sent to " + p.get("to") + " from " + p.get("name") + ".";
        for (String need : new String[] {"name", "from", "to"}) {
            if (p.getOrDefault(need, "").isEmpty()) {
                status = 400;
                answer = "Missing parameter: " + need + ".";
                break;
            }
        }
        byte[] out = answer.getBytes(StandardCharsets.ISO_8859_1);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=ISO-8859-1");
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                         URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }
}
