package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.system.base.io.MemoryStream;

/**
 * A shape of a sheet: drawing type, anchor cells, pixel bounds, text, name, hyperlink and its binary data.
 */
public abstract class DrawingShape {
    int objectType;
    /**
     * Name, alternative text and text start as empty strings rather than null.
     */
    String name = "";
    String alternativeText = "";
    String textValue = "";
    CellReference hyperlink;
    boolean hidden;
    /**
     * A new shape is enabled and shows its line and fill until these flags are cleared.
     */
    boolean enabled = true;
    boolean lockedAspect;
    boolean lineVisible = true;
    boolean fillVisible = true;
    /** 0 free floating, 1 move with cells, 2 move and size with cells. */
    int placementType = 2;
    int upperLeftRow;
    int upperLeftColumn;
    int lowerRightRow;
    int lowerRightColumn;
    int left;
    int top;
    int width;
    int height;
    byte[] imageData;
    byte[] altImageData;
    byte[] textBytes;

    /** The pixel bounds of a shape, as the drawing collection moves them into a group. */
    static final class Bounds {
        int left;
        int top;
        int width;
        int height;

        Bounds(int left, int top, int width, int height) {
            this.left = left;
            this.top = top;
            this.width = width;
            this.height = height;
        }

        public float getWidth() {
            return width;
        }

        public float getHeight() {
            return height;
        }

        double[] toArray() {
            return new double[] { left, top, width, height };
        }
    }

    /** Whether the shape belongs to a group shape. */
    abstract boolean isInGroup();

    /** Renders the shape as an image into the stream. */
    abstract void renderWith(MemoryStream stream, ImageStream options) throws Exception;

    /** Renders the shape as an image and writes it to the stream. */
    public void render(com.aspose.gridweb.system.base.io.Stream stream, ImageStream options) throws Exception {
        // The shape is rendered into its own buffer first, so the target stream gets bytes only if
        // renderWith finishes without throwing.
        MemoryStream image = new MemoryStream();
        renderWith(image, options);
        // The whole buffer is copied in one write.
        byte[] bytes = image.toArray();
        stream.write(bytes, 0, bytes.length);
    }

    /** The place of the shape in the drawing order (1 is the back). */
    public abstract int getZOrder();

    /** The sheet the shape is on. */
    public abstract SheetContext getSheet();

    public Bounds getBounds() {
        // A new Bounds is built on each call, so changing it does not move the shape.
        return new Bounds(left, top, width, height);
    }

    /** The pixel offset of the shape from the left of its upper-left cell. */
    public int getLeft() {
        return left;
    }

    /** The pixel offset of the shape from the top of its upper-left cell. */
    public int getTop() {
        return top;
    }

    /** Whether the shape is an ActiveX control (the grid leaves those out). */
    public boolean isActiveXControl() {
        return false;
    }

    /** The value of a form control: the scroll position, or 1 when a check box or option button is checked. */
    public int getControlValue() {
        return 0;
    }

    public int getMinValue() {
        return 0;
    }

    public int getMaxValue() {
        return 0;
    }

    public int getIncrementalChange() {
        return 0;
    }

    public int getPageChange() {
        return 0;
    }

    public boolean isHorizontal() {
        return false;
    }

    public int getObjectType() {
        return objectType;
    }

    public int getType() {
        return objectType;
    }

    public String getName() {
        return name;
    }

    public String getDisplayText() {
        return alternativeText;
    }

    public String getTextValue() {
        return textValue;
    }

    public CellReference getHyperlink() {
        return hyperlink;
    }

    /** The hyperlink of the shape's text range (the shape's hyperlink). */
    public CellReference getTextRange() {
        return hyperlink;
    }

    /** Whether the other shape shows the same picture (same drawing type and image data). */
    public boolean isSameAs(DrawingShape other) {
        // This is false whenever this shape has no image data, even if the other has none either.
        // Otherwise the arrays are compared element by element, so separate buffers with equal
        // bytes match.
        return other != null && other.objectType == objectType && imageData != null
                && java.util.Arrays.equals(imageData, other.imageData);
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isLockedAspect() {
        return lockedAspect;
    }

    public boolean hasLine() {
        return lineVisible;
    }

    public boolean isFillVisible() {
        return fillVisible;
    }

    public boolean isChildOfGroup() {
        return isInGroup();
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getUpperLeftRow() {
        return upperLeftRow;
    }

    public int getUpperLeftColumn() {
        return upperLeftColumn;
    }

    public int getLowerRightRow() {
        return lowerRightRow;
    }

    public int getLowerRightColumn() {
        return lowerRightColumn;
    }

    /** The last row the shape covers (the sheet state takes it as the shape's row extent). */
    public int getRight() {
        return lowerRightRow;
    }

    /** The last column the shape covers (the sheet state takes it as the shape's column extent). */
    public int getBottom() {
        return lowerRightColumn;
    }

    /** The pixel bounds of the shape on its sheet. */
    public RectangleF getTextLayout() {
        // A new rectangle is built on each call from the integer pixel fields.
        return new RectangleF(left, top, width, height);
    }

    public int getResizeMode() {
        return placementType;
    }

    public void applyResizeMode(int mode) {
        placementType = mode;
    }

    /** Lets the visitor rewrite the binary data of the shape (images and text). */
    public void accept(RecordVisitor visitor) {
        // Buffers are offered in this order: image, alternative image, text. Each is offered from
        // offset 0 with length -1. A buffer is replaced by getData only when update returns true.
        if (imageData != null && visitor.update(imageData, 0, -1)) {
            imageData = visitor.getData();
        }
        // Once the visitor reports done, the remaining buffers are not offered.
        if (visitor.isDone()) {
            return;
        }
        if (altImageData != null && visitor.update(altImageData, 0, -1)) {
            altImageData = visitor.getData();
        }
        if (visitor.isDone()) {
            return;
        }
        if (textBytes != null && visitor.update(textBytes, 0, -1)) {
            textBytes = visitor.getData();
        }
    }
}
