package com.rennedor.breeze.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** On today's clock (no faketime: the name ends in RealClockTest) the beta expiry check holds. */
public class ExpiryRealClockTest {
    @Test
    public void firstPageShowsTheExpiryNotice() throws Exception {
        assertTrue("today is past 2008-08-25", System.currentTimeMillis() > 1219676813788L);
        Game.start();
        assertEquals("index.html", Game.page().getName());
        assertTrue(Game.text(), Game.text().contains("This beta application has expired."));
        Emulator.stop();
    }
}
