package com.aspose.gridweb;

/**
 * An element of a drawing that is laid out and painted on a canvas. The node elements (RenderContext) keep the
 * surface as their paint, the layout elements (LayoutElement) as their graphics; each side hands on to the other.
 */
public interface Element {

    default AxisLabelInfo getPaint() {
        return getGraphics();
    }

    default void setPaint(AxisLabelInfo paint) {
        setGraphics(paint instanceof Canvas ? (Canvas) paint : null);
    }

    default Canvas getGraphics() {
        AxisLabelInfo paint = getPaint();
        return paint instanceof Canvas ? (Canvas) paint : null;
    }

    default void setGraphics(Canvas canvas) {
        setPaint(canvas);
    }

    /** Paints the element on its surface when it has something to show. */
    default void paintIfVisible() throws Exception {
        refresh();
    }

    /** Paints the element again on its surface. */
    default void refresh() throws Exception {
        paintIfVisible();
    }

    /** Draws the element on the canvas it is given (a canvas calls it as it is made, so failures are unchecked). */
    default void attach(Canvas canvas) {
        setPaint(canvas);
        try {
            paintIfVisible();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    default boolean isAutoSize() {
        return false;
    }

    default void setAutoSize(boolean value) {
        setAutoFit(value);
    }

    default void setAutoFit(boolean value) {
        setAutoSize(value);
    }

    default boolean isDirty() {
        return false;
    }

    /** Marks the element as changed; an element without that state ignores it. */
    default void setDirty(boolean value) {
    }

    /** Locks the element against changes; an element without that state ignores it. */
    default void setLocked(boolean value) {
    }
}
