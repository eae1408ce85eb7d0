package com.rennedor.breeze.test;

import java.util.Vector;

import unnamed.Browser;
import unnamed.PageCanvas;
import unnamed.ContainerNode;
import unnamed.ImageElement;
import unnamed.Page;
import unnamed.SoftKeyBar;
import unnamed.StyledElement;
import unnamed.TextNode;
import unnamed.SoftKeyLabel;
import unnamed.ValueHolder;

/** The game in the Emulator: starts it and reads the page that it shows. */
public final class Game {
    private Game() {
    }

    /**
     * Starts com.rennedor.breeze.CMBGETJARTILE with the JAD (overrides as in Emulator.start) and
     * waits past the splash until the browser canvas shows a page.
     */
    public static void start(String... overrides) throws Exception {
        Emulator.start(overrides);
        if (!Emulator.waitFor(() -> Browser.getPageCanvas() != null && Browser.getPageCanvas().getPage() != null
                && Emulator.current() == Browser.getPageCanvas(), Emulator.timeout)) {
            throw new IllegalStateException("no page shown; current: " + Emulator.current());
        }
        Emulator.settle();
    }

    public static PageCanvas canvas() {
        return Browser.getPageCanvas();
    }

    public static Page page() {
        return canvas().getPage();
    }

    /** The element registered on the page under id (page.getFirstComponent), or null. */
    public static StyledElement element(String id) {
        return page().getFirstComponent(id);
    }

    /** The text in the page's body, element texts joined by '\n'. */
    public static String text() {
        return text(page().getBody());
    }

    /** The soft-key bar's text: left key, ad, right key, joined by '\n'. */
    public static String softKeys() {
        SoftKeyBar bar = page().getSoftKeyBar();
        return bar == null ? "" : (text(bar.leftKey) + "\n" + text(bar) + "\n" + text(bar.rightKey)).trim();
    }

    /** The text in an element and its descendants (texts, labels, images' alt texts), joined by '\n'. */
    public static String text(StyledElement e) {
        StringBuilder sb = new StringBuilder();
        collect(e, sb);
        return sb.toString().trim();
    }

    private static void collect(StyledElement e, StringBuilder sb) {
        if (e instanceof SoftKeyLabel) {
            sb.append(((SoftKeyLabel) e).text).append('\n');
        } else if (e instanceof TextNode) {
            sb.append(((TextNode) e).getValue()).append('\n');
        } else if (e instanceof ContainerNode) {
            Vector children = ((ContainerNode) e).getChildren();
            for (int i = 0; i < children.size(); i++) collect((StyledElement) children.elementAt(i), sb);
        } else if (e instanceof ImageElement) {
            if (((ImageElement) e).altText != null) sb.append(((ImageElement) e).altText).append('\n');
        } else if (e instanceof ValueHolder) {
            sb.append(((ValueHolder) e).getValue()).append('\n');
        }
    }
}
