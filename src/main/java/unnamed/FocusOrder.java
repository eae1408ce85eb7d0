package unnamed;

import java.util.Vector;

/**
 * Orders the focusable items for key navigation: items with a positive tab index
 * (TabIndexed.getTabIndex) first, lowest index first, then the others in document order. Items of
 * equal rank keep their order.
 */
public final class FocusOrder
{
    public FocusOrder(PageCanvas canvas)
    {
    }

    public final void apply(Vector items)
    {
        int n = items.size();
        for (int i = 1; i < n; i++)
        {
            Object obj = items.elementAt(i);
            int rank = rank(obj);
            int j = i - 1;
            for (; j >= 0 && rank(items.elementAt(j)) > rank; j--)
                items.setElementAt(items.elementAt(j), j + 1);

            items.setElementAt(obj, j + 1);
        }
    }

    private static int rank(Object obj)
    {
        if (obj instanceof TabIndexed && ((TabIndexed)obj).getTabIndex() > 0)
            return ((TabIndexed)obj).getTabIndex();
        return Integer.MAX_VALUE;
    }
}
