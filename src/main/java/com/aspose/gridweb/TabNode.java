package com.aspose.gridweb;

/**
 * A check box drawing object (drawing type 11): its check state (0 unchecked, 1 checked, 2 mixed) and the
 * parsed formula of the cell it is linked to.
 */
public class TabNode extends DrawingObject {
    private int checkedState;
    public byte[] linkedCellFormula;

    public TabNode(DrawingCollection collection) {
        super(collection, 11, collection);
    }

    public int getCheckedState() {
        return this.checkedState;
    }

    public void setCheckedState(int checkedState) {
        this.checkedState = checkedState;
    }

    /** The value of the check box: 1 checked, 2 mixed, 0 unchecked. */
    @Override
    public int getControlValue() {
        return this.checkedState;
    }

    /** The state the renderers draw the box in (as getCheckedState). */
    public int getSide() {
        return this.checkedState;
    }

    /** The state the renderers draw the box in (as getCheckedState). */
    public int getAlignment() {
        return this.checkedState;
    }

    /** Whether the box is drawn with 3-D shading. */
    public boolean is3DShading() {
        return this.isThreeD();
    }
}
