package com.aspose.gridweb.internal.system.drawing;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.List;

/**
 * Lays out, measures and draws text for the canvases: lines break at the layout width unless the format has
 * the NoWrap flag (0x1000), when they are trimmed as the format says; explicit line breaks always break. Sizes are in pixels at the given resolution,
 * and the non-typographic formats get the GDI+ padding of 1/6 em on each side.
 */
public final class TextPainter {
    private static final int FLAG_NO_WRAP = 0x1000;
    /**
     * With this flag set, padding is 0.
     */
    private static final int FLAG_FIT_BLACK_BOX = 0x0004;
    /**
     * One shared context (identity transform, antialiased, fractional metrics) is used for
     * measuring, trimming and drawing. Measured sizes therefore match drawn layouts, whatever the
     * Graphics2D settings are.
     */
    private static final FontRenderContext FRC = new FontRenderContext(null, true, true);

    private TextPainter() {
    }

    private static Font awtFont(TextFont font, float dpi) {
        Font base = font.toAwtFont(dpi);
        // A plain font is returned as it is. Underline and strikeout are added as text attributes
        // so that TextLayout draws them.
        if (!font.isUnderline() && !font.isStrikeout()) {
            return base;
        }
        java.util.Map<TextAttribute, Object> attributes = new java.util.HashMap<>();
        if (font.isUnderline()) {
            attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
        }
        if (font.isStrikeout()) {
            attributes.put(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);
        }
        return base.deriveFont(attributes);
    }

    private static float padding(TextFont font, float dpi, StringFormat format) {
        if (format != null && (format.getFormatFlags() & FLAG_FIT_BLACK_BOX) != 0) {
            return 0.0F;
        }
        // The em size is converted to pixels and divided by six. For example, 12 pt at 96 dpi is a
        // 16 px em, which gives 2.667 px on each side.
        return font.getSizeInPoints() * dpi / 72.0F / 6.0F;
    }

    /**
     * Shortens a line wider than the width by the StringTrimming: 1 at a character, 2 at a word, 3 at a character
     * and 4 at a word with an ellipsis, 5 with an ellipsis in the middle; 0 keeps the line.
     */
    private static String trim(String line, Font font, float width, int trimming) {
        // A trimming outside 1..5, or a line that already fits, returns the line unchanged.
        if (trimming <= 0 || trimming > 5 || new TextLayout(line, font, FRC).getAdvance() <= width) {
            return line;
        }
        String ellipsis = trimming >= 3 ? "\u2026" : "";
        if (trimming == 5) {
            // Keeps keep characters and gives the extra one to the front: keep 5 shows 3 at the
            // start and 2 at the end. If no length fits, only the ellipsis is left.
            for (int keep = line.length() - 1; keep > 0; keep--) {
                String shown = line.substring(0, (keep + 1) / 2) + ellipsis + line.substring(line.length() - keep / 2);
                if (new TextLayout(shown, font, FRC).getAdvance() <= width) {
                    return shown;
                }
            }
            return ellipsis;
        }
        boolean atWord = trimming == 2 || trimming == 4;
        // In word modes, cuts only at whitespace. Trailing spaces are stripped before the
        // ellipsis. If nothing fits, the result is the bare ellipsis, which is an empty string for
        // modes 1 and 2.
        for (int end = line.length() - 1; end > 0; end--) {
            if (atWord && !Character.isWhitespace(line.charAt(end))) {
                continue;
            }
            String shown = line.substring(0, end).stripTrailing() + ellipsis;
            if (!shown.isEmpty() && new TextLayout(shown, font, FRC).getAdvance() <= width) {
                return shown;
            }
        }
        return ellipsis;
    }

    private static List<TextLayout> layout(String text, Font font, float width, StringFormat format) {
        List<TextLayout> lines = new ArrayList<>();
        // Wrapping needs a positive width and no NoWrap flag. A width of 0 means no limit.
        boolean wrap = width > 0.0F && (format == null || (format.getFormatFlags() & FLAG_NO_WRAP) == 0);
        // \r\n is tried first so that it counts as one break. The -1 limit keeps trailing empty
        // lines, so "a\n" gives two lines.
        for (String paragraph : text.split("\r\n|\r|\n", -1)) {
            if (paragraph.isEmpty()) {
                // TextLayout rejects an empty string. A space keeps the blank line's height.
                lines.add(new TextLayout(" ", font, FRC));
                continue;
            }
            if (!wrap) {
                String shown = width > 0.0F && format != null ? trim(paragraph, font, width, format.getTrimming()) : paragraph;
                lines.add(new TextLayout(shown.isEmpty() ? " " : shown, font, FRC));
                continue;
            }
            // The font's attributes carry underline and strikeout into the wrapped lines.
            AttributedString attributed = new AttributedString(paragraph, font.getAttributes());
            LineBreakMeasurer measurer = new LineBreakMeasurer(attributed.getIterator(), FRC);
            // Each nextLayout call advances the position. A word wider than the width is broken
            // inside the word.
            while (measurer.getPosition() < paragraph.length()) {
                lines.add(measurer.nextLayout(width));
            }
        }
        return lines;
    }

    /** The size the text takes, breaking lines at maxWidth when it is positive. */
    public static SizeF measure(String text, TextFont font, float dpi, float maxWidth, StringFormat format) {
        float pad = padding(font, dpi, format);
        Font awt = awtFont(font, dpi);
        float width = 0.0F;
        float height = 0.0F;
        // Subtracts padding on both sides, with a minimum of 1 so a narrow box still wraps instead
        // of becoming unlimited. For example, maxWidth 100 with 2.667 px padding lays out at
        // 94.67.
        for (TextLayout line : layout(text, awt, maxWidth > 0.0F ? Math.max(maxWidth - 2.0F * pad, 1.0F) : 0.0F, format)) {
            width = Math.max(width, line.getAdvance());
            // Padding widens the size only. The height is the sum of line heights.
            height += line.getAscent() + line.getDescent() + line.getLeading();
        }
        return new SizeF(width + 2.0F * pad, height);
    }

    /**
     * Draws the text aligned in the layout rectangle (a rectangle of zero width or height does not limit it; at zero
     * height the line alignment centres the text on its top or ends it there).
     */
    public static void draw(Graphics2D g, String text, TextFont font, Paint paint, RectangleF layout, StringFormat format, float dpi) {
        float pad = padding(font, dpi, format);
        Font awt = awtFont(font, dpi);
        float boxWidth = layout.getWidth() > 0.0F ? Math.max(layout.getWidth() - 2.0F * pad, 1.0F) : 0.0F;
        List<TextLayout> lines = layout(text, awt, boxWidth, format);
        float total = 0.0F;
        for (TextLayout line : lines) {
            total += line.getAscent() + line.getDescent() + line.getLeading();
        }
        int alignment = format == null ? StringFormat.ALIGN_NEAR : format.getAlignment();
        int lineAlignment = format == null ? StringFormat.ALIGN_NEAR : format.getLineAlignment();
        float y = layout.getY();
        if (layout.getHeight() == 0.0F && lineAlignment != StringFormat.ALIGN_NEAR) {
            // at a point, the text is centred on it or ends at it
            y -= lineAlignment == StringFormat.ALIGN_CENTER ? total / 2.0F : total;
        } else if (layout.getHeight() > 0.0F && lineAlignment == StringFormat.ALIGN_CENTER) {
            // Text taller than the box spills out equally above and below. Nothing is clipped.
            y += (layout.getHeight() - total) / 2.0F;
        } else if (layout.getHeight() > 0.0F && lineAlignment == StringFormat.ALIGN_FAR) {
            y += layout.getHeight() - total;
        }
        // The caller's paint is restored after drawing.
        Paint oldPaint = g.getPaint();
        g.setPaint(paint);
        for (TextLayout line : lines) {
            float x = layout.getX() + pad;
            // With no box width, every line starts at x plus the padding, whatever the alignment.
            if (boxWidth > 0.0F && alignment == StringFormat.ALIGN_CENTER) {
                x += (boxWidth - line.getAdvance()) / 2.0F;
            } else if (boxWidth > 0.0F && alignment == StringFormat.ALIGN_FAR) {
                x += boxWidth - line.getAdvance();
            }
            // TextLayout draws at the baseline, so the line's ascent is added to its top.
            line.draw(g, x, y + line.getAscent());
            y += line.getAscent() + line.getDescent() + line.getLeading();
        }
        g.setPaint(oldPaint);
    }
}
