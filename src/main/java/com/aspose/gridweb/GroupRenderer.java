package com.aspose.gridweb;

import com.aspose.gridweb.emfplus.ImageResult;
import com.aspose.gridweb.internal.system.drawing.Rectangle2;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsState;
import com.aspose.gridweb.system.base.io.Stream;

/**
 * The renderer of a group or chart content: it draws the content's shapes as one picture, on a canvas in given
 * bounds or into an image, and tells the sheet, workbook and shape of the content.
 */
public class GroupRenderer extends EmbeddedContent {
    /** Whether the content is drawn with its children changed since they were laid out. */
    boolean dirty;
    /** Whether the text of the content's shapes is fitted to them. */
    boolean autoFit;
    private final EmbeddedContent content;

    GroupRenderer(EmbeddedContent content) {
        super(content.sheet);
        this.content = content;
    }

    @Override
    public DrawingObject getShape() {
        return content.getShape();
    }

    /** The drawing object of the group on its sheet. */
    public DrawingObject getGroupShape() {
        return content.getShape();
    }

    @Override
    public FontTable getWorkbook() {
        return content.getWorkbook();
    }

    /**
     * A table (rows firstRow..lastRow and columns firstColumn..lastColumn of a sheet, seen through its external
     * sheet item) grew or shrank by rowDelta rows: the content may show its data, so it is laid out again.
     */
    public void onRangeResized(SheetContext sheet, int reference, int firstRow, int firstColumn, int lastRow,
            int lastColumn, int rowDelta) {
        if (rowDelta != 0) {
            dirty = true;
        }
    }

    public SheetContext getSheet() {
        return content.sheet;
    }

    /** Draws the content's shapes on the canvas, scaled into the bounds. */
    public void draw(Canvas canvas, Rectangle2 bounds) throws Exception {
        LayoutElement group = content.layout();
        group.setDirty(dirty);
        group.setAutoFit(autoFit);
        GraphicsState state = canvas.save();
        try {
            canvas.translateTransform(bounds.getX(), bounds.getY());
            float w = Math.max(1, getShape().getWidth());
            float h = Math.max(1, getShape().getHeight());
            canvas.scaleTransform(bounds.getWidth() / w, bounds.getHeight() / h);
            group.render(canvas, false);
        } finally {
            canvas.restore(state);
        }
    }

    @Override
    public void render(Stream stream, ImageStream options) throws Exception {
        content.render(stream, options);
    }

    @Override
    public ImageResult renderToImage(boolean fullSize, ImageOptions options) throws Exception {
        return content.renderToImage(fullSize, options);
    }
}
