package com.aspose.gridweb;

import com.aspose.gridweb.emfplus.ImageResult;
import com.aspose.gridweb.system.base.io.MemoryStream;
import com.aspose.gridweb.system.base.io.Stream;

/**
 * The content of a group or chart object of a sheet: the drawing object that holds it on the sheet, the shapes in
 * it (a drawing collection of its own) and how it is drawn (as one picture of its shapes).
 */
public class EmbeddedContent {

    /** The default text format of the content's shapes (null: the theme's minor font). */
    static final class Defaults {
        TextFormat textFormat;
    }

    /** Whether the content is drawn at its own size (it then ignores its rotation). */
    boolean autoSize;
    boolean locked;
    final Defaults defaults = new Defaults();
    final SheetContext sheet;
    private final EmbeddedNodeHolder holder;
    private final DrawingCollection shapes;
    private GroupRenderer renderer;

    public EmbeddedContent(SheetContext sheet) {
        this.sheet = sheet;
        this.holder = new EmbeddedNodeHolder(this);
        this.shapes = new DrawingCollection(sheet == null ? null : sheet.getWorkbook(), sheet, null, this, 0);
    }

    public EmbeddedNodeHolder getHolder() {
        return holder;
    }

    /** The drawing object of the content on the sheet. */
    public DrawingObject getShape() {
        return holder;
    }

    /** The shapes in the content. */
    DrawingCollection getShapes() {
        return shapes;
    }

    public FontTable getWorkbook() {
        return sheet == null ? null : sheet.getWorkbook();
    }

    /** The renderer of the content (the content itself when it is one). */
    GroupRenderer getRenderer() {
        if (this instanceof GroupRenderer) {
            return (GroupRenderer) this;
        }
        if (renderer == null) {
            renderer = new GroupRenderer(this);
        }
        return renderer;
    }

    public void copyFrom(EmbeddedContent source, CopyOptions options) throws Exception {
        autoSize = source.autoSize;
        locked = source.locked;
        defaults.textFormat = source.defaults.textFormat;
        shapes.copyFrom(source.shapes, options);
    }

    public boolean usesRow(int row) {
        return shapes.usesRow(row);
    }

    public void shiftRows(int row) {
        shapes.shiftRows(row);
    }

    public void applyFilter(FilterContext context) {
        shapes.applyFilter(context);
    }

    /** Adds the fonts of the content's shape texts to the workbook's fonts. */
    public void updateFonts(java.util.List<FontInfo> fonts) {
        for (int i = 0; i < shapes.getCount(); i++) {
            DrawingObject shape = shapes.getShape(i);
            if (shape.richText != null) {
                fonts.add(shape.richText.getFont());
            }
        }
    }

    /** The layout element of the content: a group of its shapes at the holder's size. */
    LayoutElement layout() throws Exception {
        LayoutElement group = new LayoutElement(0);
        group.setContentWidth(holder.getWidth());
        group.setContentHeight(holder.getHeight());
        for (int i = 0; i < shapes.getCount(); i++) {
            DrawingObject shape = shapes.getShape(i);
            LayoutElement child = new LayoutElement(NodeRenderer2.mapNodeType(shape.getObjectType()));
            NodeRenderer2.layoutNode(shape, child, false);
            child.parentElement = group;
            group.children.add(child);
        }
        return group;
    }

    /** Draws the content's shapes into the stream as an image of the holder's size. */
    public void render(Stream stream, ImageStream options) throws Exception {
        LayoutElement group = layout();
        Canvas canvas = BitmapFactory.create(2, Math.max(1, holder.getWidth()), Math.max(1, holder.getHeight()),
                options.getColorSpace(), options, stream, group, new DefaultHints());
        if (canvas != null) {
            canvas.draw();
        }
    }

    /** The content's shapes as an image of the holder's size. */
    public ImageResult renderToImage(boolean fullSize, ImageOptions options) throws Exception {
        LayoutElement group = layout();
        return ((ImageCanvas) BitmapFactory.create(2, Math.max(1, holder.getWidth()),
                Math.max(1, holder.getHeight()), ColorSpace.getDefault(), null, null, group,
                new DefaultHints())).toImage();
    }

    /** Writes the content as an image in the format to the stream. */
    public void save(MemoryStream stream, ColorSpace format) throws Exception {
        ImageStream options = new ImageStream();
        options.setFormat(format);
        render(stream, options);
    }
}
