package com.aspose.gridweb.compat.system.web.ui;

import java.util.ArrayList;

/**
 * The child controls of a control, in page order (System.Web.UI.ControlCollection).
 */
public class ControlCollection
{
    private final Control owner;
    private final ArrayList<Control> items = new ArrayList<Control>();

    public ControlCollection(Control owner)
    {
        this.owner = owner;
    }

    /**
     * Appends a child; the owner becomes its parent.
     */
    public void add(Control child)
    {
        addAt(items.size(), child);
    }

    public void addAt(int index, Control child)
    {
        if (child == null)
        {
            throw new IllegalArgumentException("child");
        }
        if (child == owner)
        {
            throw new IllegalArgumentException("A control cannot contain itself");
        }
        items.add(index, child);
        child.setParent(owner);
    }

    public Control getControl(int index)
    {
        return items.get(index);
    }

    public int getCount()
    {
        return items.size();
    }

    public int size()
    {
        return items.size();
    }

    /**
     * Removes all children; they no longer have a parent.
     */
    public void clear()
    {
        for (Control child : items)
        {
            child.setParent(null);
        }
        items.clear();
    }
}
