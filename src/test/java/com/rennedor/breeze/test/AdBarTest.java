/*
 * Starts the game with an ad address that points at a local HttpServer, whose handler holds,
 * counts or serves the ad line and its picture, then checks the emulator's screen pixels. count
 * scans whole rows of the screen, and luminance and contrast turn two colours into a WCAG contrast
 * ratio. The static flag shown is shared between the painter thread in startWhilePainting and the
 * server's handler thread, so that the ad is answered only once a PageCanvas is current. Each test
 * stops the emulator before it ends and stops the server in a finally block.
 */
package com.rennedor.breeze.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import unnamed.PageCanvas;
import unnamed.CssColor;
import unnamed.StyledElement;

/**
 * A text ad in the soft-key bar of the pages behind the expiry check. The ad server answers only
 * once the puzzle is on screen, while the canvas repaints all the time, as it does in the window.
 */
public class AdBarTest {
    /**
     * LINK is matched against pixels with their alpha byte masked off; the ad must show no LINK
     * pixel in the top BANNER_HEIGHT rows.
     */
    static final int LINK = 0x0000ff, BANNER_HEIGHT = 30;
    /**
     * Volatile because the painter thread writes it and the server's handler thread reads it.
     */
    static volatile boolean shown;

    /** How many pixels of rows y0 (inclusive) to y1 (exclusive) are painted in rgb. */
    static int count(int y0, int y1, int rgb) throws InterruptedException {
        // The screen array is row-major, so row y starts at index y * w; with a width of 240,
        // count(0, 30, rgb) scans indices 0 to 7199.
        int[] screen = Emulator.screen();
        int w = Emulator.screenWidth(), n = 0;
        for (int i = y0 * w; i < y1 * w; i++) if ((screen[i] & 0xFFFFFF) == rgb) n++;
        return n;
    }

    static double luminance(int rgb) {
        // The weights run blue, green, red because pass i = 0 shifts by 0 bits and takes the
        // lowest byte.
        double l = 0, weights[] = {0.0722, 0.7152, 0.2126};
        for (int i = 0; i < 3; i++) {
            double c = (rgb >> (8 * i) & 0xff) / 255.0;
            // Each channel is linearised before weighting: values up to 0.03928 are divided by
            // 12.92, larger ones go through the 2.4 power curve.
            l += weights[i] * (c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4));
        }
        return l;
    }

    /** The WCAG contrast ratio of two colours. */
    static double contrast(int a, int b) {
        double la = luminance(a), lb = luminance(b);
        // Black against white gives (1 + 0.05) / (0 + 0.05) = 21; two equal colours give 1.
        return (Math.max(la, lb) + 0.05) / (Math.min(la, lb) + 0.05);
    }

    /**
     * Starts the game, whose ad request the server holds until the puzzle shows, and repaints the
     * canvas until the ad is in the bar.
     */
    static void startWhilePainting() throws Exception {
        shown = false;
        // Runs for up to 10 s and stops early once shown is true and the soft keys contain "maze";
        // shown is set again on every pass, so it is true only while a PageCanvas is current.
        Thread painter = new Thread(() -> {
            long end = System.nanoTime() + 10000000000L;
            while (System.nanoTime() < end && !(shown && Game.softKeys().contains("maze"))) {
                // Before the emulator or its display exists d stays null, so nothing is repainted
                // and shown is false.
                Object d = Emulator.access() == null || Emulator.display() == null ? null : Emulator.current();
                if (d instanceof Canvas) ((Canvas) d).repaint();
                shown = d instanceof PageCanvas;
                Thread.yield();
            }
        });
        painter.start();
        // The painter is started first, so that repaints run throughout the start and the ad
        // arrives during a paint.
        Game.start("CM-Ad-URL: http://127.0.0.1:18290/ads?v=1");
        assertTrue(Emulator.waitFor(() -> Game.softKeys().equals("Quit\nTry the maze game\nHelp"), 10000));
        // Joining the painter ends its repaints before settle waits for the screen to come to
        // rest.
        painter.join();
        Emulator.settle();
    }

    @Test
    public void adArrivingDuringPaintsShowsInTheBarInTheLinkColourAndFocusStaysLegible() throws Exception {
        // The handler waits up to 10 s for shown, then 200 ms more, so that the ad lands while the
        // puzzle page is being painted.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18290), 0);
        server.createContext("/ads", exchange -> {
            try {
                Emulator.waitFor(() -> shown, 10000);
                Thread.sleep(200);
            } catch (InterruptedException e) {
                // answer now
            }
            // The first field is empty here, so only the text appears in the bar; the picture test
            // puts an image address in that field.
            byte[] ad = "|Try the maze game|http://127.0.0.1:18290/maze|s\n".getBytes();
            exchange.sendResponseHeaders(200, ad.length);
            exchange.getResponseBody().write(ad);
            exchange.close();
        });
        server.start();
        try {
            // three starts, since the ad meets a paint at a different point each time
            for (int round = 0; round < 3; round++) {
                // Every round after the first stops the previous run, so the game starts fresh
                // against the same server.
                if (round > 0) Emulator.stop();
                startWhilePainting();
                int h = Emulator.screenHeight();
                assertEquals("nothing of the ad on the banner", 0, count(0, BANNER_HEIGHT, LINK));
                assertTrue("the ad in the bar", count(h - Game.canvas().getToolbarHeight(), h, LINK) > 0);
            }
            // Keys 9 then 2 lead to the exit page, as the next assertion checks.
            Emulator.keys("92");
            assertEquals("exitpage.html", Game.page().getName());
            int h = Emulator.screenHeight();
            assertTrue("the ad in the link colour", count(h - Game.canvas().getToolbarHeight(), h, LINK) > 0);
            StyledElement button = Game.element("firstbutton");
            assertTrue(button.isFocused());
            // The focused label must have a contrast of at least 3 against its painted face, and
            // black must have a contrast of at least 4.5 against the bar's bottom-left pixel.
            int label = ((CssColor) button.getChild(131087)).getRgb(), face = PuzzlePageTest.paintedAt(button);
            assertTrue("focused label on its face", contrast(label, face) >= 3);
            assertTrue("black on the bar", contrast(0, Emulator.pixel(1, h - 1)) >= 4.5);
            Emulator.stop();
        } finally {
            // The server is stopped even when an assertion fails, so that its port is released.
            server.stop(0);
        }
    }

    /** Polls cond for up to 10 s, by count: on the server's thread, which settle does not wait for. */
    static void until(java.util.function.BooleanSupplier cond) throws InterruptedException {
        // 500 passes of 20 ms give 10 s; when the time runs out it simply returns, without
        // failing.
        for (int i = 0; i < 500 && !cond.getAsBoolean(); i++) Thread.sleep(20);
    }

    /** The player quits to the exit page while the first ad request waits for its answer. */
    @Test
    public void aPageShownWhileTheAdRequestIsPendingSendsNoSecondRequest() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18291), 0);
        server.createContext("/ads", exchange -> {
            try {
                // Only the first request is held: until the puzzle table has the class "puzzle",
                // through presses of 9 and 2 sent straight to the display, and until the exit page
                // shows. Any later request is answered at once.
                if (requests.incrementAndGet() == 1) {
                    until(() -> "puzzle".equals(Game.element("puzzletable").getClassName()));
                    for (char key : "92".toCharArray()) {
                        Thread.sleep(300);
                        Emulator.display().keyPressed(key);
                        Emulator.display().keyReleased(key);
                    }
                    until(() -> "exitpage.html".equals(Game.page().getName()));
                    Thread.sleep(300);
                }
            } catch (InterruptedException e) {
                // answer now
            }
            byte[] ad = "|Try the maze game|http://127.0.0.1:18291/maze|s\n".getBytes();
            exchange.sendResponseHeaders(200, ad.length);
            exchange.getResponseBody().write(ad);
            exchange.close();
        });
        server.start();
        try {
            Game.start("CM-Ad-URL: http://127.0.0.1:18291/ads?v=1");
            assertTrue(Emulator.waitFor(() -> "exitpage.html".equals(Game.page().getName()), 10000));
            assertTrue(Emulator.waitFor(() -> Game.softKeys().contains("Try the maze game"), 10000));
            // The second and the settle give any second request time to reach the server before
            // the count is checked.
            Thread.sleep(1000);
            Emulator.settle();
            assertEquals("one ad request", 1, requests.get());
            Emulator.stop();
        } finally {
            server.stop(0);
        }
    }

    static boolean pictureInBar() {
        try {
            int h = Emulator.screenHeight();
            // True once any pixel in the bottom 20 rows is pure green, the colour of the served
            // picture; an interruption counts as not shown.
            return count(h - 20, h, 0x00ff00) > 0;
        } catch (InterruptedException e) {
            return false;
        }
    }

    /** The ad's picture, fetched again on each page, may arrive while the page's first paint runs. */
    @Test
    public void theAdPictureIsPaintedInTheBarOnEachPage() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        // Pixel i goes to column i % 8 and row i / 8, which fills all 64 pixels of the 8 by 8
        // image.
        for (int i = 0; i < 64; i++) img.setRGB(i % 8, i / 8, 0x00ff00);
        ImageIO.write(img, "png", png);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18292), 0);
        server.createContext("/", exchange -> {
            // The single context answers /ads with the ad line and every other path, including the
            // transcoder's /img, with the PNG.
            byte[] body = exchange.getRequestURI().getPath().equals("/ads")
                    ? "http://127.0.0.1:18292/ad.png|Try the maze game|http://127.0.0.1:18292/maze|s\n".getBytes()
                    : png.toByteArray();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            Game.start("CM-Ad-URL: http://127.0.0.1:18292/ads?v=1", "CM-Transcoder-URL: http://127.0.0.1:18292/img?");
            // Each of the six rounds checks the picture on the puzzle page and on the exit page,
            // then goes back to index.html.
            for (int round = 0; round < 6; round++) {
                assertTrue("the picture on the puzzle page", Emulator.waitFor(AdBarTest::pictureInBar, 10000));
                Emulator.keys("92");
                assertTrue("the picture on the exit page", Emulator.waitFor(AdBarTest::pictureInBar, 10000));
                assertEquals("exitpage.html", Game.page().getName());
                Emulator.press(Emulator.DOWN, Emulator.DOWN, Emulator.SELECT); // Don't Quit!
                assertEquals("index.html", Game.page().getName());
            }
            Emulator.stop();
        } finally {
            server.stop(0);
        }
    }
}
