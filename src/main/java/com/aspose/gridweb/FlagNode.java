package com.aspose.gridweb;

/**
 * An option button drawing object (type 12): its text, whether it is checked and its 3-D shading.
 */
public class FlagNode extends DrawingObject {

    public FlagNode(DrawingCollection collection) {
        super(collection, 12, collection);
    }

    /** Whether the button is checked (the VML loader keeps it as the shape's selected state). */
    public boolean isChecked() {
        return selected;
    }

    @Override
    public int getControlValue() {
        return selected ? 1 : 0;
    }

    @Override
    public int getMaxValue() {
        return 1;
    }

    public boolean is3DShading() {
        return isThreeD();
    }

    public void copyFrom(FlagNode source, CopyOptions options) {
        super.copyFrom(source, options);
        selected = source.selected;
    }
}
