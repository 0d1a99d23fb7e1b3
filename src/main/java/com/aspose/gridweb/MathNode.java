package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.SizeF;

import java.util.ArrayList;

/**
 * A node of an Office Math formula as MathFormulaRenderer lays it out: its type (0 block, 2 fraction, 3 base,
 * 4 upper or numerator, 5 script, 6 subscript, 7 superscript, 10 text group, 11 n-ary, 12 lower, 13 radical,
 * 15 stack, 16 limit, 17 degree, 22 text run), children, parent, run format, and the size and the extents
 * above and below the math axis that the layout computes.
 */
public class MathNode {
    private final int type;
    private final ArrayList<MathNode> children = new ArrayList<>();
    public Object parent;
    public LinkedNumberFormat format;
    public SizeF size = new SizeF(0.0F, 0.0F);
    public float above;
    public float below;

    public MathNode(int type) {
        this.type = type;
    }

    public int getType() {
        return this.type;
    }

    public ArrayList<MathNode> getChildren() {
        return this.children;
    }

    public LinkedNumberFormat getFormat() {
        return this.format;
    }
}
