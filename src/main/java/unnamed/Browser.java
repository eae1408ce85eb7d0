/*
 * Keeps a static registry of pages keyed by path and a browsing history, and switches the one
 * shared PageCanvas between pages. A URL is split into path, query and fragment. The path is
 * resolved against the current page's name and looked up in routes. The page is then pushed onto
 * history, or replaces the entry at historyIndex, and shown by showPage. showPage tears down the
 * old page's timers, requests and image cache under PageCanvas.paintLock before activating the new
 * page and firing its load event. showAlert shows a modal alert and blocks its caller, with canvas
 * painting suspended meanwhile.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import com.rennedor.util.AppContext;
import com.rennedor.util.HttpClient;
import com.rennedor.util.TaskScheduler;

public final class Browser
{
    /**
     * Maps a resolved path, with no query or fragment, to its Page; registering the same path
     * again overwrites the entry, so each route has one Page instance that may sit in history more
     * than once.
     */
    private static Hashtable routes = new Hashtable();

    protected static Stack history = new Stack();

    /**
     * Position in history of the page on screen: set to the top after a push, kept in place by a
     * replace, clamped to 0..size-1 by goBy.
     */
    protected static int historyIndex = 0;

    private static Vector listeners = new Vector();

    private static PageCanvas canvas = new PageCanvas();

    /**
     * Result of the pending alert; set to false just before each alert is shown and read once the
     * wait on alertLock ends.
     */
    protected static boolean alertConfirmed = false;

    /**
     * Non-null only while showAlert is waiting; each alert gets a fresh lock object.
     */
    protected static Object alertLock = null;

    public static PageCanvas getPageCanvas()
    {
        return canvas;
    }

    public static void registerPage(String path, Page p)
    {
        routes.put(path, p);
    }

    /**
     * Returns {path, query, fragment}, with the query keeping its '?' and the fragment its '#';
     * absent parts are empty strings. Example: "a/b.html?x=1#top" gives "a/b.html", "?x=1",
     * "#top".
     */
    private static String[] splitUrl(String url)
    {
        String[] parts = new String[3];

        int urlLen = url.length();
        int queryStart = url.indexOf('?');
        int tagStart;

        if (((tagStart = url.indexOf('#')) < queryStart) && (tagStart != -1))
        {
            // a fragment marker before the query marker makes the URL unusable

            parts[2] = parts[1] = parts[0] = "";
        }
        else
        {
            // A missing marker is moved to the end of the string, so the substrings below come out
            // empty instead of failing.
            if (queryStart < 0)
            {
                queryStart = urlLen;
            }

            if (tagStart < 0)
            {
                tagStart = urlLen;
            }

            parts[0] = url.substring(0, Math.min(queryStart, tagStart));
            // A '?' that comes after the '#' belongs to the fragment, so the query is taken only
            // when it starts first.
            parts[1] = (queryStart < tagStart)
                ? url.substring(queryStart, tagStart) : "";
            parts[2] = url.substring(tagStart);

            Page curp = null;

            // A bare fragment such as "#sec" has an empty path, so it takes the current page's
            // path, making it a link within that page.
            if ((0 == tagStart)
                    && !(curp = (Page) history.elementAt(historyIndex))
                        .getName().startsWith("#"))
            {
                parts[0] = splitUrl(curp.getName())[0];
            }
        }

        return parts;
    }

    /**
     * With no history, the URL is returned unchanged; a leading '/' is stripped, so the rest is
     * looked up as given; anything else is relative to the directory of the current page's path.
     */
    public static String resolveUrl(String url)
    {
        Page curp;
        String newUrl = null;

        if ((curp = (0 == history.size()) ? null
                : (Page) history.elementAt(historyIndex)) == null)
        {
            newUrl = url;
        }
        else if (url.charAt(0) == '/')
        {
            newUrl = url.substring(1);
        }
        else
        {
            String[] oldUrl;
            String ps;

            oldUrl = splitUrl(curp.getName());
            ps = oldUrl[0];

            if (-1 == url.indexOf(".."))
            {
                // With no '/' in the current path, pathSep is -1 and the prefix is empty, so
                // "q.html" stays "q.html"; with "docs/a/p.html" it becomes "docs/a/q.html".
                int pathSep = ps.lastIndexOf('/');

                newUrl = ps.substring(0, pathSep + 1) + url;
            }
            else
            {
                // Only text before each '/' is collected, so the current file name is dropped.
                // Example: "docs/a/p.html" with "../b/q.html" gives [docs, a], then ".." leaves
                // [docs], "b" makes [docs, b], and the tail yields "docs/b/q.html".
                Vector pathComponents = new Vector();
                int pathCompStart = 0;
                int pathSep;

                for (pathSep = ps.indexOf('/', pathCompStart); - 1 != pathSep;
                        pathSep = ps.indexOf(
                            '/', pathCompStart = pathSep + 1))
                {
                    pathComponents.addElement(
                        ps.substring(pathCompStart, pathSep));
                }

                pathCompStart = 0;

                for (pathSep = url.indexOf('/', pathCompStart); - 1 != pathSep;
                        pathSep = url.indexOf(
                            '/', pathCompStart = pathSep + 1))
                {
                    String pathComp = url.substring(pathCompStart, pathSep);

                    if (pathComp.equals(".."))
                    {
                        pathComponents.removeElementAt(
                            pathComponents.size() - 1);
                    }
                    else
                    {
                        pathComponents.addElement(pathComp);
                    }
                }

                // The text after the last '/' is the file name and is appended even when empty.
                pathComponents.addElement(url.substring(pathCompStart));

                newUrl = "";

                for (int i = 0; i < pathComponents.size(); ++i)
                {
                    if (newUrl.length() > 0)
                    {
                        newUrl = newUrl + "/";
                    }

                    newUrl = newUrl + pathComponents.elementAt(i);
                }
            }
        }

        return newUrl;
    }

    /**
     * Any failure, whether an empty path or an unregistered route, is reported as an error alert
     * over the canvas.
     */
    public static void navigate(String url)
    {
        if (! navigateWithHistory(url, false))
        {
            Browser.showAlert("Error", "Invalid URL.",
                AlertType.ERROR, Browser.canvas);
        }
    }

    /**
     * Returns false when the path is empty (which includes a '#' before '?') or no Page is
     * registered for the resolved path; otherwise it updates history as needed and returns true.
     */
    private static boolean navigateWithHistory(String url, boolean replace)
    {
        String[] parse;
        Page p = null;

        if ((parse = splitUrl(url))[0] != null
                && parse[0].length() != 0)
        {
            Object obj;
            Page curp = null;

            parse[0] = resolveUrl(parse[0]);

            if (! (((obj = routes.get(parse[0]))
                    instanceof Page)))
            {
                return false;
            }

            p = (Page) obj;

            boolean samePage = false;

            if ((curp = (0 == history.size()) ? null
                    : (Page) history.elementAt(historyIndex)) == p)
            {
                String[] curUrl;

                curUrl = splitUrl(curp.getName());

                // A fragment link within the current page and query only scrolls; without a
                // fragment the same URL is loaded again, as location.reload does.
                samePage = (parse[1] != null && parse[2].length() > 0
                        && parse[1].equals(curUrl[1]));
            }

            // Must follow the samePage check: when p is the current page, setName overwrites the
            // name that check compared against.
            p.setName(parse[0] + parse[1] + parse[2]);

            if ((curp != p) || !samePage)
            {
                if (replace)
                {
                    // Replacing swaps only the entry at historyIndex; forward entries stay.
                    history.removeElementAt(historyIndex);
                    history.insertElementAt(p, historyIndex);
                }
                else
                {
                    if (! history.empty())
                    {
                        while (history.size() - 1 > historyIndex)
                        {
                            // clear the forward history

                            history.pop();
                        }
                    }

                    history.push(p);
                    historyIndex = history.size() - 1;
                }

                showPage(p, true);
            }

            // A bare "#" passes the check even when no element is found, so scrollIntoView and
            // setFocus get whatever getFirstComponent returned.
            if (parse[2].length() > 0)
            {
                String name = parse[2].substring(1);
                StyledElement target;

                if (
                    ((target = p.getFirstComponent(name)) != null)
                        || (name.length() == 0))
                {
                    canvas.scrollIntoView(target);
                    canvas.setFocus(target);
                }
            }

            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Moves and clamps the index, then shows that page again even if the index did not change.
     * Example: index 1 of 3, goBy(5) lands on 2 and goBy(-4) on 0.
     */
    public static void goBy(int steps)
    {
        if (history.isEmpty())
        {
            return;
        }

        Page p;

        historyIndex += steps;

        if (historyIndex >= history.size())
        {
            historyIndex = history.size() - 1;
        }

        if (historyIndex < 0)
        {
            historyIndex = 0;
        }

        p = (Page) history.elementAt(historyIndex);

        showPage(p, true);
    }

    static String[] splitUrlPackage(String url)
    {
        return splitUrl(url);
    }

    /**
     * Navigates by replacing the current history entry instead of pushing a new one.
     */
    static boolean navigateReplace(String url, boolean reload)
    {
        return navigateWithHistory(url, true);
    }

    /**
     * Painting is suspended for the whole swap, so the canvas never draws a half torn-down page.
     */
    private static void showPage(Page p, boolean navigating)
    {
        if (p == null)
        {
            return;
        }

        canvas.setSuspended(true);

        synchronized (PageCanvas.paintLock)
        {
            Page curp;

            // Teardown runs only when the canvas already shows a page, so the first page goes
            // straight to activation.
            if ((curp = canvas.page) != null)
            {
                // cancel all timed tasks

                TaskScheduler.getInstance().cancelAll();

                // cancel all client requests that are pending

                HttpClient.getInstance().cancelAll();

                // notify the old global object

                curp.body.fireUnload();

                // cancel all timed tasks scheduled on unload

                TaskScheduler.getInstance().cancelAll();

                // cancel all client requests that are pending, again

                HttpClient.getInstance().cancelAll();

                // The old page keeps its focused item. When it is activated again, focus is
                // restored from focusedItem.
                curp.focusedItem = (canvas == null)
                    ? null : canvas.focusedItem;

                Vector comps = curp.getBody().getChildren();

                for (int i = 0; i < comps.size(); ++i)
                {
                    comps.elementAt(i);
                }

                notifyListeners(0, curp);

                curp.elementsById.clear();

                CachedImage.clearCache();

                // retire old script engine

                canvas.scriptEngine = null;
            }

            // The page is set and activated before focus is copied from the page's saved
            // focusedItem, so a page reached again through history gets back the item it had
            // focused.
            canvas.setPage(p);

            p.activate(canvas);

            canvas.focusedItem = p.focusedItem;
        }

        // Painting resumes only after paintLock is released.
        canvas.setSuspended(false);

        if (canvas != null)
        {
            canvas.setFullScreenMode(true);

            AppContext.getDisplay().setCurrent(canvas);

            canvas.focusedItem = null;
            canvas.invalidateAll();
        }

        // The load event fires after the canvas is current and outside paintLock, so handlers run
        // against the fully activated page.
        p.body.fireLoad();
    }

    public static void goForward()
    {
        goBy(1);
    }

    /**
     * Only a PageCanvas is started; any other Displayable and null are ignored.
     */
    public static void startPageIfCanvas(Displayable screen)
    {
        if (screen == null)
        {
            return;
        }

        if (screen instanceof PageCanvas)
        {
            ((PageCanvas) screen).startPage();
        }
    }

    public static void goBack()
    {
        goBy( - 1);
    }

    public static Displayable getCurrentDisplayable()
    {
        return Browser.canvas;
    }

    /**
     * Synchronized, so only one alert is pending at a time. The caller blocks until alertLock is
     * notified. The result is alertConfirmed as left at that point. With no display it returns
     * false, so a confirm reads as refused.
     */
    public static synchronized boolean showAlert(String title, String text,
                                                 final AlertType type,
                                                 Displayable nextDisplayable)
    {
        boolean confirmed = false;
        Display display;

        if ((display = AppContext.getDisplay()) == null)
        {
            System.err.println("Attempt to show alert with no display: "
                               + text);

            return false;
        }

        final Alert alert = new Alert(title);

        alert.setTimeout(Alert.FOREVER);
        alert.setString(text);
        alert.setType(type);

        if (type == AlertType.CONFIRMATION)
        {
            alert.addCommand(new Command("OK", Command.OK, 1));
            alert.addCommand(new Command("Cancel", Command.CANCEL, 1));
        }
        else
        {
            alert.addCommand(new Command("Done", Command.OK, 1));
        }

        alert.setCommandListener(new CommandWaiter());

        // suspended stays true only when the canvas was not already paused, so painting is resumed
        // below only if this call suspended it.
        boolean suspended = true;

        if (suspended &= !canvas.paused)
        {
            canvas.setSuspended(true);
        }

        synchronized (PageCanvas.paintLock)
        {
            try
            {
                synchronized (alertLock = new Object())
                {
                    alertConfirmed = false;
                    // The alert is followed by nextDisplayable, and the thread then waits while
                    // holding the new lock.
                    display.setCurrent(alert, nextDisplayable);
                    alertLock.wait();
                }
            }
            catch (InterruptedException ex)
            {
                ex.printStackTrace();
            }
            finally
            {
                // The lock is cleared and the result read in finally, so an interrupted wait still
                // returns the last alertConfirmed and detaches the listener.
                alertLock = null;

                confirmed = alertConfirmed;
                alert.setCommandListener(null);
            }
        }

        if (suspended)
        {
            canvas.setSuspended(false);
        }

        // nextDisplayable is set again explicitly once the wait has ended.
        display.setCurrent(nextDisplayable);

        return confirmed;
    }

    private static void notifyListeners(int eventCode, Object owner)
    {
        Enumeration i = listeners.elements();

        while (i.hasMoreElements())
        {
        }
    }

    /**
     * Clears all listeners and the whole history; routes and the canvas are kept.
     */
    public static void reset()
    {
        notifyListeners(3, null);

        listeners.removeAllElements();
        history.removeAllElements();
    }
}
