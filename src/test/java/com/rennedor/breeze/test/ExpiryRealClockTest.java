package com.rennedor.breeze.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** On today's clock (no faketime: the name ends in RealClockTest) the beta expiry check holds. */
public class ExpiryRealClockTest {
    @Test
    public void firstPageShowsTheExpiryNotice() throws Exception {
        assertTrue("today is past 2008-08-25", System.currentTimeMillis() > 1219676813788L);
        Emulator.start();
        // FIRE ends the splash; more FIREs may reach it before the page comes and must do no harm
        for (int i = 0; i < 9; i++) Emulator.display().keyPressed(Emulator.SELECT);
        assertTrue(Emulator.waitFor(() -> Emulator.current() == Game.canvas() && Game.page() != null, 5000));
        Emulator.settle();
        assertEquals("index.html", Game.page().getName());
        assertTrue(Game.text(), Game.text().contains("This beta application has expired."));
        // and it is painted: dark text in the top line (the tree can hold text that never paints)
        int[] screen = Emulator.screen();
        int dark = 0;
        for (int i = 0; i < 16 * Emulator.screenWidth(); i++) if ((screen[i] >> 8 & 0xFF) < 0x80) dark++;
        assertTrue("notice painted in the top line: " + dark + " dark pixels", dark > 100);
        Emulator.stop();
    }
}
