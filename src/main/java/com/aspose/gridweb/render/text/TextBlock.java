package com.aspose.gridweb.render.text;

import com.aspose.gridweb.Color;
import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.SizeF;
import com.aspose.gridweb.internal.system.drawing.TextFont;

import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;

/**
 * One line of text in one font, measured in points (its colour and origin do not change the measure). Subscript and superscript text is
 * set at two thirds of the size and moved down or up by a third of it.
 */
public class TextBlock {
    private static final FontRenderContext FRC = new FontRenderContext(null, true, true);
    private static final float SCRIPT_SCALE = 2.0F / 3.0F;

    private final TextFont font;
    private final String text;
    private final boolean subscript;
    private final boolean superscript;
    private final TextLayout layout;

    public TextBlock(TextFont font, Color color, PointF origin, String text, boolean subscript, boolean superscript) {
        this.font = font;
        this.text = text;
        this.subscript = subscript;
        this.superscript = superscript;
        float size = subscript || superscript ? font.getSize() * SCRIPT_SCALE : font.getSize();
        this.layout = new TextLayout(text.isEmpty() ? " " : text, FontFace.awtFont(font.getName(), font.getStyle(), size), FRC);
    }

    /** The advance width and the line height of the font. */
    public SizeF getSize() {
        float width = this.text.isEmpty() ? 0.0F : this.layout.getAdvance();
        TextLayout full = new TextLayout("|", FontFace.awtFont(this.font.getName(), this.font.getStyle(), this.font.getSize()), FRC);
        return new SizeF(width, full.getAscent() + full.getDescent() + full.getLeading());
    }

    /** The box the text covers: the advance width, and the line height grown by the script shift. */
    public SizeF getExtent() {
        SizeF size = this.getSize();
        float shift = this.subscript || this.superscript ? this.font.getSize() / 3.0F : 0.0F;
        Rectangle2D ink = this.layout.getBounds();
        float width = Math.max(size.getWidth(), (float) ink.getMaxX());
        return new SizeF(this.text.isEmpty() ? 0.0F : width, size.getHeight() + shift);
    }
}
