package com.aspose.gridweb;

/**
 * What the VML loader knows of a shape: its name and shape id, its shape type, its order and flags among the shapes
 * of the sheet, its z-order, its layout and, for a form control model, its kind.
 */
public class ShapeInfo {
    String name;
    String spid;
    String type;
    int order;
    int flags;
    int layout;
    int zOrder;
    final boolean group;
    private int kind;

    public ShapeInfo() {
        this(false);
    }

    public ShapeInfo(boolean group) {
        this.group = group;
    }

    /** The kind of control model the shape draws (0 none). */
    public int getKind() {
        return kind;
    }
}
