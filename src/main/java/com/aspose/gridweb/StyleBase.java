package com.aspose.gridweb;

public abstract class StyleBase
{
    String label;
    private GeometryValues items;

    /**
     * <p>Returns the item collection without creating it.</p>
     */
    GeometryValues peekItems()
    {
        return items;
    }

    /**
     * <p>Returns the item collection, creating it on first access.</p>
     */
    public GeometryValues getItems()
    {
        // peekItems returns null until this first call.
        if (items == null) items = new GeometryValues();
        return items;
    }
    
    abstract boolean validate();

    void copyFrom(StyleBase source)
    {
        label = source.label;
        if (source.items != null)
        {
            // The target gets its own collection, so adding to or removing from either one leaves
            // the other unchanged.
            items = new GeometryValues();
            for (KeyValueItem item : (Iterable<KeyValueItem>) source.items)
                items.add(item);
        }
        else
            items = null;
    }
}
