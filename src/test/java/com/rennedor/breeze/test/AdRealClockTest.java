/*
 * Runs the game against the AdService stub, on port 1828 followed by a digit, with the clock left
 * as it is. The first test waits for the expiry notice and its soft key, finds a colour from the
 * ad's image on a row of the bar, checks the stub's log for the transcoder request, and checks
 * that DOWN then SELECT makes one platform request. The second test checks that a 503 answer and
 * malformed ad lines leave the soft keys empty, raise no alert and let no exception escape on any
 * thread.
 */
package com.rennedor.breeze.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

/**
 * Ads from stubs/AdService in the soft-key bar. Today's clock: the bar and its ad show with the
 * expiry notice, whose page has nothing else to focus, so one DOWN reaches the ad as a player's would.
 */
public class AdRealClockTest {
    /**
     * Ports are formed by appending a digit, so startGame(0) targets 18280, which matches the stub
     * started on "18280".
     */
    static final String BASE = "http://127.0.0.1:1828";

    static void startGame(int port) throws Exception {
        Game.start("CM-Ad-URL: " + BASE + port + "/ads?v=1", "CM-Transcoder-URL: " + BASE + port + "/img?");
    }

    static boolean barShows(int rgb) {
        try {
            int[] screen = Emulator.screen();
            // Only the row six pixels above the bottom is scanned.
            int w = Emulator.screenWidth(), y = Emulator.screenHeight() - 6;
            for (int x = 0; x < w; x++) if ((screen[y * w + x] & 0xFFFFFF) == rgb) return true;
        } catch (InterruptedException e) {
            // not painted
        }
        return false;
    }

    @Test
    public void adShowsWithItsImageAndOpensItsLink() throws Exception {
        try (Stub s = Stub.start("AdService", "18280")) {
            startGame(0);
            assertTrue(Game.text(), Game.text().contains("This beta application has expired."));
            assertTrue(Emulator.waitFor(() -> Game.softKeys().equals("Play more puzzles"), 10000));
            // the ad's image comes through the transcoder: the stand-in's blue shows in the bar
            assertTrue(Emulator.waitFor(() -> barShows(0x3366CC), 10000));
            assertTrue(s.log.toString(), s.log.toString().contains("GET /img?src=http%3A%2F%2F127.0.0.1%3A18280%2Fad.png&"));
            Emulator.press(Emulator.DOWN, Emulator.SELECT);
            assertEquals("[" + BASE + "0/]", Emulator.platformRequests.toString());
            Emulator.stop();
        }
    }

    @Test
    public void refusedAnswerShowsNoAd() throws Exception {
        List<Throwable> errors = new Vector<Throwable>();
        // Exceptions that escape on any thread are collected, so the errors list stays empty only
        // if the game swallows the bad answers.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> errors.add(e));
        Path ads = Files.createTempFile("ads", ".txt");
        // One line has three fields and the other has five.
        Files.write(ads, ("/a.png|Three fields|http://x/\n/a.png|Five|fields|http://x/|s\n").getBytes());
        try (Stub status = Stub.start("AdService", "18281", "", "503"); Stub lines = Stub.start("AdService", "18282", ads.toString())) {
            for (Stub s : new Stub[] {status, lines}) {
                // The 503 stub on 18281 is reached through port digit 1, and the file-backed stub
                // on 18282 through digit 2.
                startGame(s == status ? 1 : 2);
                assertTrue(Emulator.waitFor(() -> s.log.toString().contains("GET /ads"), 10000));
                Emulator.settle();
                assertEquals("", Game.softKeys());
                assertSame("no alert", Game.canvas(), Emulator.current());
                assertEquals("[]", errors.toString());
                Emulator.stop();
            }
        }
    }
}
