package com.aspose.gridweb;

/**
 * The drawing of a sheet (or of a chart or group content): its id, the shapes registered in it and its comments.
 */
public class DrawingContext {

    /** The drawing record of the sheet: the largest shape id and the shape type a VML shape type declared. */
    static final class DrawingData {
        private int maxShapeId;
        private int shapeTypeHint;

        int getMaxShapeId() {
            return maxShapeId;
        }

        void setMaxShapeId(int value) {
            maxShapeId = value;
        }

        void setShapeTypeHint(int type) {
            shapeTypeHint = type;
        }
    }

    /** The number of comments of the drawing. */
    static final class Counter {
        private int value;

        int getValue() {
            return value;
        }

        void setValue(int value) {
            this.value = Math.max(0, value);
        }
    }

    private final DrawingGroup drawingGroup;
    private final DrawingData data = new DrawingData();
    private final Counter commentCounter = new Counter();

    /** A drawing of the collection in the group; its shape ids start at 1024 times the drawing id. */
    public DrawingContext(DrawingCollection collection, DrawingGroup group, int drawingId) {
        this.drawingGroup = group == null ? new DrawingGroup() : group;
        data.setMaxShapeId(drawingId << 10);
    }

    public DrawingGroup getDrawingGroup() {
        return drawingGroup;
    }

    public Counter getCommentCounter() {
        return commentCounter;
    }

    public DrawingData getDrawingData() {
        return data;
    }

    /** Gives the shape the next shape id of the drawing and counts it. */
    public void register(DrawingObject shape) {
        int id = data.getMaxShapeId() + 1;
        data.setMaxShapeId(id);
        shape.setId(id);
        if (shape.getObjectType() == 20) {
            commentCounter.setValue(commentCounter.getValue() + 1);
        }
        if (drawingGroup.getIdCluster().getMaxId() < id) {
            drawingGroup.getIdCluster().setMaxId(id);
        }
    }

    /** Registers the shape and adds its picture to the workbook; returns the 1-based picture index (0 for none). */
    public int registerWithData(DrawingObject shape, byte[] imageData) {
        register(shape);
        shape.imageData = imageData;
        return imageData == null ? 0 : drawingGroup.addImage(imageData, null);
    }

    /** Resets the comment count once all shapes of the collection are cleared. */
    public void onItemsCleared(int count) {
        if (count > 0) {
            commentCounter.setValue(0);
        }
    }
}
