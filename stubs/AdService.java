// Stand-in for the ad service and its image transcoder (the servers that the app properties
// CM-Ad-URL and CM-Transcoder-URL name). Run: java stubs/AdService.java [port] [adsFile] [status]
//   GET /ads?...  -> <status, default 200> text/plain, the ads: one a line, "imgUrl|text|link|flags"
//                    (from adsFile, ISO-8859-1, or one default ad pointing back at this service)
//   GET /img?src=<urlencoded url>[&width=W][&height=H]...&device=... -> the image at src, fetched,
//                    scaled to WxH when given and sent as PNG (the transcoder)
//   GET /ad.png   -> a small blank PNG, the default ad's own image
// Every request is printed to stdout as "AdService: GET <uri>".
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.imageio.ImageIO;

public class AdService {
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        String base = "http://127.0.0.1:" + port;
        byte[] ads = (args.length > 1 && !args[1].isEmpty())
            ? Files.readAllBytes(Path.of(args[1]))
            : (base + "/ad.png|Play more puzzles|" + base + "/|s\n").getBytes(StandardCharsets.ISO_8859_1);
        int status = args.length > 2 ? Integer.parseInt(args[2]) : 200;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/ads", ex -> reply(ex, status, "text/plain; charset=ISO-8859-1", ads));
        server.createContext("/img", ex -> reply(ex, 200, "image/png", transcode(ex)));
        server.createContext("/ad.png", ex -> reply(ex, 200, "image/png", png(adImage())));
        server.createContext("/", ex -> reply(ex, 404, "text/plain", "not found\n".getBytes()));
        // The transcoder may fetch an image from this same server.
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
        System.out.println("AdService: listening on " + base);
    }

    static String param(HttpExchange ex, String name) {
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) for (String p : q.split("&")) {
            if (p.startsWith(name + "=")) return java.net.URLDecoder.decode(p.substring(name.length() + 1), StandardCharsets.UTF_8);
        }
        return null;
    }

    static byte[] transcode(HttpExchange ex) throws java.io.IOException {
        BufferedImage src = ImageIO.read(new java.net.URL(param(ex, "src")));
        String w = param(ex, "width"), h = param(ex, "height");
        BufferedImage img = new BufferedImage(w == null ? src.getWidth() : Integer.parseInt(w),
            h == null ? src.getHeight() : Integer.parseInt(h), BufferedImage.TYPE_INT_RGB);
        img.getGraphics().drawImage(src, 0, 0, img.getWidth(), img.getHeight(), null);
        return png(img);
    }

    static BufferedImage adImage() {
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = img.getGraphics();
        g.setColor(new java.awt.Color(0x3366CC));
        g.fillRect(0, 0, 16, 16);
        return img;
    }

    static byte[] png(BufferedImage img) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static void reply(HttpExchange ex, int status, String type, byte[] body) throws java.io.IOException {
        System.out.println("AdService: " + ex.getRequestMethod() + " " + ex.getRequestURI());
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }
}
