package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.PointF;

import java.util.ArrayList;

/**
 * A bookmark of a PDF export: its text, the cell it goes to (or a named link), whether it shows its children open,
 * and the page and point the cell was drawn at (pageIndex -1 until then).
 */
public class BookmarkEntry {
    public String text;
    public Object destination;
    public String link;
    public boolean open = true;
    public final ArrayList<BookmarkEntry> children = new ArrayList<>();
    public int pageIndex = -1;
    public PointF position;

    public String getText() {
        return this.text;
    }

    public String getLink() {
        return this.link;
    }

    public boolean isOpen() {
        return this.open;
    }

    public ArrayList<BookmarkEntry> getChildren() {
        return this.children;
    }

    /** Whether the place the bookmark goes to was drawn. */
    public boolean hasDestination() {
        return this.pageIndex >= 0;
    }
}
