package unnamed;

import java.util.Vector;

/**
 * Orders the paint list by z-index (StyledElement.getLayer), lowest first, so higher layers paint
 * later. Elements of equal layer keep their order.
 */
public final class LayerComparator
{
    public LayerComparator(PageCanvas canvas)
    {
    }

    public final void sort(Vector vector)
    {
        int n = vector.size();
        for(int i = 1; i < n; i++)
        {
            Object obj = vector.elementAt(i);
            int layer = ((StyledElement)obj).getLayer();
            int j = i - 1;
            for(; j >= 0 && ((StyledElement)vector.elementAt(j)).getLayer() > layer; j--)
                vector.setElementAt(vector.elementAt(j), j + 1);

            vector.setElementAt(obj, j + 1);
        }
    }
}
