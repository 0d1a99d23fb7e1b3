package com.aspose.gridweb;

/**
 * A drawing object (type 36) that stands for another one, its model, which is drawn in its place.
 */
public class WrappedModel extends DrawingObject {
    private final DrawingObject model;

    WrappedModel(DrawingCollection collection, DrawingObject model) {
        super(collection, 36, collection);
        this.model = model;
    }

    public DrawingObject getModel() {
        return model;
    }

    @Override
    public DrawingObject getShape() {
        return model;
    }
}
