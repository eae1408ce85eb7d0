package com.rennedor.breeze.test;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.RecordStoreManager;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.SoftButton;
import org.microemu.device.j2se.J2SEButton;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Runs a MIDlet in MicroEmulator 2.0.4 inside the test JVM, headless, as org.microemu.app.Headless
 * does, with the emulator arguments of the README's start commands (the system class loader, so a
 * test reads the MIDlet's static state) and the application properties of a JAD. Keys go in
 * through the emulator's display (the lcdui event queue), as the device's keypad sends them. One
 * emulator per JVM (surefire forks per class).
 */
public final class Emulator {
    /** MIDP key codes of the default device. Digits are '0'..'9' (48..57), '*' 42, '#' 35. */
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;
    public static final String JAD = "src/main/jad/tilepuzzle.jad";
    /** Timeout of settle() and the default of waitFor(), in ms. */
    public static long timeout = 20000;

    private static final String[] APP = {"unnamed.", "com.rennedor.", "javax.microedition.", "org.microemu."};
    private static final String TESTS = Emulator.class.getPackage().getName() + ".";
    private static Common common;
    /** URLs that the MIDlet passed to platformRequest, in order. */
    public static final List<String> platformRequests = new Vector<String>();

    private Emulator() {
    }

    /**
     * Starts the MIDlet as the README's start commands do, with the JAD's application properties; each
     * override is "Name: value" and replaces (or adds) that property. Returns when the MIDlet has a
     * current Displayable and the emulator has settled. A second start in the same JVM starts the
     * MIDlet again in the same emulator (same record stores).
     */
    public static void start(String... overrides) throws Exception {
        System.setProperty("java.awt.headless", "true");
        Map<String, String> props = new LinkedHashMap<String, String>();
        for (String line : Files.readAllLines(new File(JAD).toPath(), StandardCharsets.UTF_8)) {
            int colon = line.indexOf(':');
            if (colon > 0) props.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
        }
        for (String o : overrides) {
            int colon = o.indexOf(':');
            props.put(o.substring(0, colon).trim(), o.substring(colon + 1).trim());
        }
        File tmp = File.createTempFile("emulator", ".jad");
        tmp.deleteOnExit();
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : props.entrySet()) sb.append(e.getKey()).append(": ").append(e.getValue()).append('\n');
        Files.write(tmp.toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));

        List<String> args = readmeArguments();
        args.set(args.indexOf("--propertiesjad") + 1, tmp.getAbsolutePath());
        args.add(0, "--rms");
        args.add(1, "memory");
        DeviceEntry device = new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false);
        if (common == null) {
            common = new Common(new HeadlessContext());
            common.initParams(args, device, J2SEDevice.class);
        } else {
            RecordStoreManager rms = common.getRecordStoreManager();
            common.initParams(args, null, J2SEDevice.class);
            common.setRecordStoreManager(rms);
        }
        common.initMIDlet(true);
        waitFor(() -> access() != null && access().getDisplayAccess() != null && access().getDisplayAccess().getCurrent() != null,
                timeout);
        settle();
    }

    /**
     * The emulator's arguments in the README's start commands, the words after the main class. The
     * window and the headless command must differ only in that class, and give the JVM nothing but
     * the class path: the tests' JVM has no other option either.
     */
    static List<String> readmeArguments() throws IOException {
        String window = null, headless = null;
        for (String line : Files.readAllLines(new File("README.md").toPath(), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.startsWith("java ") && line.contains(" org.microemu.app.Main ")) window = line;
            if (line.startsWith("java ") && line.contains(" org.microemu.app.Headless ")) headless = line;
        }
        String[] words = headless == null ? new String[0] : headless.split(" +");
        if (words.length < 4 || !words[1].equals("-cp") || !words[3].equals("org.microemu.app.Headless")
                || !headless.replace(".Headless ", ".Main ").equals(window)) {
            throw new IllegalStateException("README.md: no matching start commands with only -cp: " + window + " / " + headless);
        }
        return new ArrayList<String>(Arrays.asList(words).subList(4, words.length));
    }

    /** Ends the MIDlet as the emulator does when closed: destroyApp(true), then the context is dropped. */
    public static void stop() throws Exception {
        MIDletAccess ma = access();
        if (ma == null) return;
        settle();
        ma.destroyApp(true);
        MIDletBridge.destroyMIDletContext(MIDletBridge.getMIDletContext(ma.midlet));
    }

    public static MIDletAccess access() {
        return MIDletBridge.getMIDletAccess();
    }

    public static MIDlet midlet() {
        return MIDletBridge.getCurrentMIDlet();
    }

    public static DisplayAccess display() {
        return access().getDisplayAccess();
    }

    /** The Displayable shown now. */
    public static Displayable current() {
        return display().getCurrent();
    }

    /** Presses and releases each key, settling after each. */
    public static void press(int... keyCodes) throws InterruptedException {
        for (int k : keyCodes) {
            display().keyPressed(k);
            display().keyReleased(k);
            settle();
        }
    }

    /** Presses the keypad keys of the string, e.g. keys("2486"). */
    public static void keys(String keypad) throws InterruptedException {
        for (int i = 0; i < keypad.length(); i++) press(keypad.charAt(i));
    }

    /**
     * Types the text into the TextBox (or TextField) shown, as the emulator window does with keys
     * typed on the computer's keyboard: each character goes to the device's input method with the
     * keypad button that carries it.
     */
    public static void type(String text) throws InterruptedException {
        J2SEInputMethod im = (J2SEInputMethod) DeviceFactory.getDevice().getInputMethod();
        for (char c : text.toCharArray()) {
            J2SEButton button = null;
            for (Object o : DeviceFactory.getDevice().getButtons()) {
                J2SEButton b = (J2SEButton) o;
                if (button == null && (new String(b.getKeyboardCharCodes()).indexOf(c) >= 0 || b.isChar(c, im.getInputMode()))) button = b;
            }
            im.buttonPressed(button, c);
            im.buttonReleased(button, c);
            settle();
        }
    }

    /** Presses the soft button that shows the command with this label (e.g. "OK" of a TextBox). */
    public static void command(String label) throws InterruptedException {
        J2SEInputMethod im = (J2SEInputMethod) DeviceFactory.getDevice().getInputMethod();
        for (Object o : DeviceFactory.getDevice().getSoftButtons()) {
            SoftButton b = (SoftButton) o;
            if (b.getCommand() != null && b.getCommand().getLabel().equals(label)) {
                im.buttonPressed((J2SEButton) b, '\0');
                im.buttonReleased((J2SEButton) b, '\0');
                settle();
                return;
            }
        }
        throw new IllegalStateException("no soft button shows " + label);
    }

    /** Waits until cond holds, polling; false if it did not within ms. */
    public static boolean waitFor(BooleanSupplier cond, long ms) throws InterruptedException {
        long end = System.nanoTime() + ms * 1000000L;
        while (!cond.getAsBoolean()) {
            if (System.nanoTime() > end) return false;
            Thread.sleep(20);
        }
        return true;
    }

    /**
     * Waits until the lcdui event queue has run dry (repaints included) and no thread is busy in the
     * MIDlet or the emulator: none runnable or blocked there, none sleeping in Thread.sleep (threads
     * that wait on a monitor or a timer count as idle). Fails after timeout ms.
     */
    public static void settle() throws InterruptedException {
        long end = System.nanoTime() + timeout * 1000000L;
        int quiet = 0;
        String busy = null;
        while (quiet < 3) {
            if (System.nanoTime() > end) throw new IllegalStateException("emulator did not settle, busy: " + busy);
            CountDownLatch done = new CountDownLatch(1);
            display().getDisplay().callSerially(done::countDown);
            if (!done.await(Math.max(1, (end - System.nanoTime()) / 1000000L), TimeUnit.MILLISECONDS)) continue;
            busy = busyThread();
            quiet = busy == null ? quiet + 1 : 0;
            Thread.sleep(15);
        }
    }

    private static String busyThread() {
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            Thread t = e.getKey();
            StackTraceElement[] st = e.getValue();
            if (t == Thread.currentThread() || st.length == 0) continue;
            Thread.State s = t.getState();
            boolean active = s == Thread.State.RUNNABLE || s == Thread.State.BLOCKED
                    || (s == Thread.State.TIMED_WAITING && st[0].getClassName().equals("java.lang.Thread")
                        && st[0].getMethodName().equals("sleep"));
            if (!active) continue;
            String found = null;
            for (StackTraceElement f : st) {
                if (f.getClassName().startsWith(TESTS)) {
                    found = null; // a thread of the tests (e.g. Stub's reader)
                    break;
                }
                for (String p : APP) {
                    if (found == null && f.getClassName().startsWith(p)) found = t.getName() + " at " + f;
                }
            }
            if (found != null) return found;
        }
        return null;
    }

    /** What the current Displayable paints, as ARGB pixels (width = screenWidth()). */
    public static int[] screen() throws InterruptedException {
        final int w = screenWidth(), h = screenHeight();
        final int[] rgb = new int[w * h];
        CountDownLatch done = new CountDownLatch(1);
        display().getDisplay().callSerially(() -> {
            try {
                Image img = Image.createImage(w, h);
                display().paint(img.getGraphics());
                img.getRGB(rgb, 0, w, 0, 0, w, h);
            } finally {
                done.countDown();
            }
        });
        done.await(timeout, TimeUnit.MILLISECONDS);
        return rgb;
    }

    /** The colour (0xRRGGBB) painted at x, y. */
    public static int pixel(int x, int y) throws InterruptedException {
        return screen()[y * screenWidth() + x] & 0xFFFFFF;
    }

    /** Saves what is painted as a PNG (for a look at it). */
    public static void saveScreen(File png) throws Exception {
        int w = screenWidth(), h = screenHeight();
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB);
        img.setRGB(0, 0, w, h, screen(), 0, w);
        javax.imageio.ImageIO.write(img, "png", png);
    }

    public static int screenWidth() {
        return current().getWidth();
    }

    public static int screenHeight() {
        return current().getHeight();
    }

    /** The context that org.microemu.app.Headless builds, recording platformRequest calls. */
    private static final class HeadlessContext implements EmulatorContext {
        private final DisplayComponent displayComponent = new NoUiDisplayComponent();
        private final InputMethod inputMethod = new J2SEInputMethod();
        private final J2SEDeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
        private final FontManager fontManager = new J2SEFontManager();

        public DisplayComponent getDisplayComponent() {
            return displayComponent;
        }

        public InputMethod getDeviceInputMethod() {
            return inputMethod;
        }

        public org.microemu.device.DeviceDisplay getDeviceDisplay() {
            return deviceDisplay;
        }

        public FontManager getDeviceFontManager() {
            return fontManager;
        }

        public InputStream getResourceAsStream(String name) {
            return MIDletBridge.getCurrentMIDlet().getClass().getResourceAsStream(name);
        }

        public boolean platformRequest(String url) {
            platformRequests.add(url);
            return false;
        }
    }
}
