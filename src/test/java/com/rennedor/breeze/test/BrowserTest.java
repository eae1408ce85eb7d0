/*
 * Checks the browser shell of a game that is started once for the whole class and shared by every
 * test. Page changes are queued on the task worker through onWorker, which then waits for the
 * emulator to settle so that the assertions see the finished page. Each test that leaves
 * index.html goes back to it at the end, so the next test starts from index.html whatever order
 * JUnit picks. The last two tests drive the task scheduler and the HTTP client directly, with no
 * page involved.
 */
package com.rennedor.breeze.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.rennedor.util.HttpClient;
import com.rennedor.util.Request;
import com.rennedor.util.ResponseListener;
import com.rennedor.util.TaskScheduler;
import com.sun.net.httpserver.HttpServer;

import unnamed.Browser;
import unnamed.CachedImage;
import unnamed.ContainerNode;
import unnamed.JsValue;
import unnamed.StyledElement;

/** The browser shell under the running game: navigation and history, the task worker, the HTTP client. */
public class BrowserTest {
    @BeforeClass
    public static void start() throws Exception {
        // Runs once before all tests, so they share one MIDlet, one page and one history.
        Game.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        // Ends the MIDlet with destroyApp(true) and drops its context.
        Emulator.stop();
    }

    static void shows(String name) {
        // The page must have the given name, and the page canvas must be what is shown, not the
        // splash or another screen.
        assertEquals(name, Game.page().getName());
        assertTrue(Emulator.current() == Game.canvas());
    }

    /** Runs on the MIDlet's task worker, as its run() opens the first page. */
    static void onWorker(Runnable r) throws InterruptedException {
        TaskScheduler.getInstance().enqueue(r);
        // settle returns only when the lcdui queue is empty and no MIDlet or emulator thread is
        // busy, so the queued navigation has completed.
        Emulator.settle();
    }

    @Test
    public void navigateShowsPagesAndHistoryGoesBackAndForward() throws Exception {
        // This relies on every other test ending on index.html.
        shows("index.html");
        onWorker(() -> Browser.navigate("exitpage.html"));
        shows("exitpage.html");
        // exitpage's onload focuses firstbutton, so this focus proves the handler ran.
        assertTrue("its body_onload ran", Game.element("firstbutton").isFocused());
        onWorker(() -> Browser.navigate("tellAFriend.html"));
        shows("tellAFriend.html");
        onWorker(Browser::goBack);
        shows("exitpage.html");
        onWorker(Browser::goForward);
        shows("tellAFriend.html");
        // History is index, exitpage, tellAFriend, with tellAFriend current; two steps back lands
        // on index.
        onWorker(() -> Browser.goBy(-2));
        shows("index.html");
        // a new page from here drops the forward entries: back leads to index.html, not tellAFriend.html
        onWorker(() -> Browser.navigate("exitpage.html"));
        shows("exitpage.html");
        onWorker(Browser::goBack);
        // This also puts the shared game back on index.html for the next test.
        shows("index.html");
    }

    @Test
    public void fragmentLinkOnTheCurrentPageOnlyFocusesItsTarget() throws Exception {
        onWorker(() -> Browser.navigate("exitpage.html"));
        StyledElement button = Game.element("firstbutton");
        // Moving focus off firstbutton first makes the fragment's focusing observable.
        Emulator.press(Emulator.DOWN);
        onWorker(() -> Browser.navigate("exitpage.html#firstbutton"));
        // Same object, not an equal one: the page tree was kept, not parsed again.
        assertTrue("the page is not built again", button == Game.element("firstbutton"));
        assertTrue(button.isFocused());
        onWorker(Browser::goBack); // no entry of its own in history
        // Back skips the fragment visit and returns to the page before exitpage.
        shows("index.html");
    }

    @Test
    public void upAndDownReachAnItemAddedToThePage() throws Exception {
        onWorker(() -> Browser.navigate("exitpage.html"));
        Emulator.press(Emulator.DOWN, Emulator.DOWN); // to "Don't Quit!", the last item
        // The body's child at index 3 is taken as the menu. Its children are cells, and each cell
        // holds its button as its first child, which is how button() reads them.
        ContainerNode menu = (ContainerNode) Game.page().getBody().getChildren().elementAt(3);
        onWorker(() -> {
            Vector v = new Vector();
            // The true argument is passed to cloneNode, so the last cell is cloned together with
            // its children.
            v.addElement(new JsValue(Game.canvas().getScriptEngine(), true));
            JsValue cell = ((ContainerNode) menu.getChildren().lastElement()).callScriptMethod("cloneNode", v);
            // The same vector is reused, with the clone replacing the flag, so appendChild
            // receives the new cell. The menu then has a fifth cell at index 4.
            v.setElementAt(cell, 0);
            menu.callScriptMethod("appendChild", v);
        });
        // From the last original button at cell 3, DOWN must reach the appended button.
        Emulator.press(Emulator.DOWN);
        assertTrue("the new button", button(menu, 4).isFocused());
        Emulator.press(Emulator.UP);
        assertTrue(button(menu, 3).isFocused());
        onWorker(Browser::goBack);
        shows("index.html");
    }

    static StyledElement button(ContainerNode menu, int cell) {
        // Takes the first child of the given cell. A different layout throws ClassCastException or
        // ArrayIndexOutOfBoundsException.
        return (StyledElement) ((ContainerNode) menu.getChildren().elementAt(cell)).getChildren().elementAt(0);
    }

    @Test
    public void imageAskedForInASizeComesInThatSize() throws Exception {
        // An array is used because the lambda can only capture effectively final locals; the
        // worker writes into its slots.
        CachedImage[] img = new CachedImage[2];
        onWorker(() -> {
            img[0] = CachedImage.get("redBg.png", 88, 15);
            // The same file is requested with size 0, 0. The assert below expects 176 wide, so the
            // cache must not return the 88 by 15 copy.
            img[1] = CachedImage.get("redBg.png", 0, 0);
        });
        assertEquals(88, img[0].getWidth());
        assertEquals(15, img[0].getHeight());
        assertEquals("the image in its own size is kept apart", 176, img[1].getWidth());
    }

    @Test
    public void workerRunsQueuedTasksInOrderAndSurvivesAFailingOne() throws Exception {
        TaskScheduler worker = TaskScheduler.getInstance();
        BlockingQueue<String> ran = new LinkedBlockingQueue<String>();
        CountDownLatch hold = new CountDownLatch(1);
        Thread test = Thread.currentThread();
        worker.enqueue((Runnable) () -> {
            // The label shows whether A ran on the test's own thread; the assert expects the
            // worker's thread.
            ran.add(Thread.currentThread() == test ? "A on the caller" : "A");
            try {
                hold.await();
            } catch (InterruptedException e) {
            }
        });
        // Once A has been polled, A is blocked on hold and the worker is busy, so B, C and D are
        // queued behind it.
        assertEquals("A", ran.poll(10, TimeUnit.SECONDS));
        worker.enqueue((Runnable) () -> ran.add("B"));
        worker.cancelAll(); // as a page change does: B is dropped
        worker.enqueue((Runnable) () -> {
            throw new IllegalStateException("task fails");
        });
        worker.enqueue((Runnable) () -> ran.add("D"));
        // Releasing A lets the worker go on to the failing task and then to D.
        hold.countDown();
        // D arriving shows that the exception in the previous task did not stop the worker.
        assertEquals("D", ran.poll(10, TimeUnit.SECONDS));
        // Tasks run in order, so B, had it survived cancelAll, would have been polled before D.
        assertNull(ran.poll());
    }

    @Test
    public void requestReachesTheServerAndTheAnswerReachesTheListener() throws Exception {
        // Port 0 lets the system choose a free port; it is read back when base is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        StringBuilder received = new StringBuilder();
        server.createContext("/ok", ex -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = ex.getRequestBody()) {
                for (int c; (c = in.read()) != -1;) body.write(c);
            }
            // Records the method, the URI with its query, the X-Test header and the body, for the
            // later comparison with "POST /ok?q=1 yes ping".
            received.append(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + ex.getRequestHeaders().getFirst("X-Test") + " " + body);
            // A length of 4 matches the bytes of "pong".
            ex.sendResponseHeaders(200, 4);
            try (OutputStream out = ex.getResponseBody()) {
                out.write("pong".getBytes());
            }
        });
        server.createContext("/fail", ex -> {
            // A length of -1 sends no body. The test expects this 500 to reach onError, not
            // onResponse.
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            BlockingQueue<String> answers = new LinkedBlockingQueue<String>();
            ResponseListener listener = new ResponseListener() {
                public void onResponse(Object request, Object cookie, int status, byte[] body) {
                    // The cookie, the last Request argument, tells the two answers apart.
                    answers.add(cookie + " " + status + " " + new String(body));
                }

                public void onError(Object request, Object cookie, Throwable error) {
                    answers.add(cookie + " error");
                }
            };
            Hashtable headers = new Hashtable();
            headers.put("X-Test", "yes");
            HttpClient.getInstance().enqueue(new Request(base + "/ok?q=1", "POST", headers, "ping".getBytes(), listener, "first"));
            HttpClient.getInstance().enqueue(new Request(base + "/fail", "GET", null, null, listener, "second"));
            // The first answer is expected before the second. received is read only after that
            // answer has arrived, so the handler has already written it.
            assertEquals("first 200 pong", answers.poll(10, TimeUnit.SECONDS));
            assertEquals("POST /ok?q=1 yes ping", received.toString());
            assertEquals("second error", answers.poll(10, TimeUnit.SECONDS));
        } finally {
            // Runs in finally, so the server and its port are released even when an assertion
            // fails.
            server.stop(0);
        }
    }
}
