package com.rennedor.breeze.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The harness itself, on a tiny MIDlet (also checks that faketime set the clock). */
public class EmulatorTest {
    @Test
    public void drivesMidletInEmulator() throws Exception {
        assertTrue("clock before 2008-08-25", System.currentTimeMillis() < 1219676813788L);
        Emulator.start("MIDlet-1: Echo,,com.rennedor.breeze.test.EchoMIDlet", "Echo-URL: http://127.0.0.1:1/x");
        assertEquals(1, EchoMIDlet.starts);
        Emulator.keys("25");
        Emulator.press(Emulator.SELECT);
        assertEquals("25(-5)", EchoMIDlet.keys);
        assertEquals(0xFF0000, Emulator.pixel(10, 10));
        assertEquals("[http://127.0.0.1:1/x]", Emulator.platformRequests.toString());
        Emulator.stop();
        assertTrue(EchoMIDlet.destroyed);
        Emulator.start("MIDlet-1: Echo,,com.rennedor.breeze.test.EchoMIDlet");
        assertEquals("record store kept across a restart", 2, EchoMIDlet.starts);
    }
}
