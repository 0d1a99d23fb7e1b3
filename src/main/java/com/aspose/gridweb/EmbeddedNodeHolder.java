package com.aspose.gridweb;

/**
 * The drawing object (type 5) of a chart or group content in a sheet: it holds the content, which renders itself.
 */
public class EmbeddedNodeHolder extends DrawingObject {
    private final EmbeddedContent content;

    EmbeddedNodeHolder(EmbeddedContent content) {
        super(null, 5, null);
        this.content = content;
    }

    public EmbeddedContent getContent() {
        return content;
    }

    /** The content the holder shows, as the grid renderer checks its size. */
    public EmbeddedContent getNode() {
        return content;
    }

    EmbeddedContent a() {
        return content;
    }

    /** The content as the renderer that draws it. */
    public GroupRenderer getGroup() {
        return content.getRenderer();
    }

    public void copyFrom(EmbeddedNodeHolder source, CopyOptions options) throws Exception {
        super.copyFrom(source, options);
        content.copyFrom(source.content, options);
    }

    /** The sheet of the content (the holder is in no drawing collection of its own). */
    @Override
    SheetContext d() {
        return content.sheet;
    }

    @Override
    SheetContext e() {
        return content.sheet;
    }
}
