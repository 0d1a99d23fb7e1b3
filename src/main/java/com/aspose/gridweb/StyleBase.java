package com.aspose.gridweb;

public abstract class StyleBase
{
    String label;
    private FontStyle2 items;

    /**
     * <p>Returns the item collection without creating it.</p>
     */
    FontStyle2 peekItems()
    {
        return items;
    }

    /**
     * <p>Returns the item collection, creating it on first access.</p>
     */
    public FontStyle2 getItems()
    {
        if (items == null) items = new FontStyle2();
        return items;
    }
    
    abstract boolean validate();

    void copyFrom(StyleBase source)
    {
        label = source.label;
        if (source.items != null)
        {
            items = new FontStyle2();
            for (KeyValueItem item : (Iterable<KeyValueItem>) source.items)
                items.add(item);
        }
        else
            items = null;
    }
}
