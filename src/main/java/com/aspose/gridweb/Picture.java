package com.aspose.gridweb;

/**
 * A picture of a sheet as the drawing collection adds it: its picture index, its size from the image, its link to a
 * picture source and the view of its effects.
 */
public class Picture extends PictureShape {

    /** The source a linked picture takes its image from: the 0-based index of the source, -1 for none. */
    static final class Link {
        int sourceIndex = -1;
    }

    /** The state of the picture's effects: the key of the original (uncompressed) image and its state code. */
    static final class EffectsView {
        String state;
        int originalKey;
    }

    final Link link = new Link();
    private final EffectsView effectsView = new EffectsView();

    public Picture(DrawingCollection collection) {
        super(collection);
    }

    @Override
    public boolean isLinked() {
        return super.isLinked() || link.sourceIndex != -1;
    }

    public EffectsView getEffectsView() {
        return effectsView;
    }

    /** The pixel size of the image, read from its header; null without an image. */
    public ImageData getImageSize() {
        return getImageData();
    }

    /** Anchors the picture to its upper-left and lower-right cells. */
    public void setAnchor(int upperLeftRow, int upperLeftColumn, int lowerRightRow, int lowerRightColumn) {
        this.upperLeftRow = upperLeftRow;
        this.upperLeftColumn = upperLeftColumn;
        this.lowerRightRow = lowerRightRow;
        this.lowerRightColumn = lowerRightColumn;
        getAnchor().setCells(upperLeftRow, 0, upperLeftColumn, 0, lowerRightRow, 0, lowerRightColumn, 0);
        setPlacement(2);
    }

    public void copyFrom(Picture source, CopyOptions options) {
        super.copyFrom(source, options);
        link.sourceIndex = source.link.sourceIndex;
        effectsView.state = source.effectsView.state;
        effectsView.originalKey = source.effectsView.originalKey;
    }
}
