package com.rennedor.breeze.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

/** The stand-ins in stubs/ answer as the app's properties expect. */
public class StubsTest {
    static String get(String url, int status) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(url, status, c.getResponseCode());
        try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
    }

    @Test
    public void adServiceServesItsAdsAndImages() throws Exception {
        Path ads = Files.createTempFile("ads", ".txt");
        Files.write(ads, "http://127.0.0.1:18180/ad.png|Try the tiles|http://127.0.0.1:18180/|so\n".getBytes());
        try (Stub s = Stub.start("AdService", "18180", ads.toString())) {
            assertEquals("http://127.0.0.1:18180/ad.png|Try the tiles|http://127.0.0.1:18180/|so\n",
                    get("http://127.0.0.1:18180/ads?v=1&fmt=b&n=5&lk=local", 200));
            String png = get("http://127.0.0.1:18180/img?src=http%3A%2F%2F127.0.0.1%3A18180%2Fad.png&width=20&height=10&device=nokia6282", 200);
            java.awt.image.BufferedImage img = javax.imageio.ImageIO.read(new ByteArrayInputStream(png.getBytes(StandardCharsets.ISO_8859_1)));
            assertEquals(20, img.getWidth());
            assertEquals(10, img.getHeight());
            assertTrue(s.log.toString(), s.log.toString().contains("GET /ads?v=1&fmt=b&n=5&lk=local"));
        }
        try (Stub s = Stub.start("AdService", "18180", ads.toString(), "503")) {
            get("http://127.0.0.1:18180/ads?v=1", 503);
        }
    }

    @Test
    public void recommendServiceAnswersFromWhatItWasSent() throws Exception {
        try (Stub s = Stub.start("RecommendService", "18181")) {
            assertEquals("Recommendation sent to 5551234 from Ann Lee.",
                    get("http://127.0.0.1:18181/recommend?name=Ann+Lee&from=5550000&to=5551234&message=", 200));
            assertEquals("Missing parameter: to.", get("http://127.0.0.1:18181/recommend?name=Ann&from=1", 400));
        }
    }
}
