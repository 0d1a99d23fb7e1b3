package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The text of a shape as the renderers read it: the text frame (text, runs, body properties) with the text's font,
 * its flags and priority, the clip bounds of the text area (twips, or null), the runs cut at paragraphs and the
 * inline objects among them.
 */
public class TextSpec extends RunList {
    /** The flags of a shape's text (8192: the text keeps the shape's priority). */
    public static class Flags {
        public int value;

        public boolean hasFlag(int mask) {
            return (this.value & mask) != 0;
        }
    }

    private FontInfo font;
    private final Flags flags = new Flags();
    public short priority;
    /** The bounds the text is clipped to (left, top, right, bottom in twips), or null. */
    public int[] clipBounds;

    public TextSpec() {
    }

    /** A text in the font, the format source of a run. */
    TextSpec(FontInfo font) {
        this.font = font;
    }

    /** The body properties: insets, anchoring, alignment, wrapping and fitting. */
    public TextBodyProperties getStyle() {
        return this.getTextStyle();
    }

    public TextBodyProperties getLayout() {
        return this.getTextStyle();
    }

    public TextBodyProperties getBody() {
        return this.getTextStyle();
    }

    /** The font of the text; the frame's, or a new default one the first time when it has none. */
    public FontInfo getFont() {
        if (this.font == null) {
            this.font = super.getFontInfo() != null ? super.getFontInfo() : new FontInfo(null, null, false);
        }
        return this.font;
    }

    @Override
    FontInfo getFontInfo() {
        return this.font != null ? this.font : super.getFontInfo();
    }

    /** The font runs without their own font take. */
    public FontInfo getBaseFont() {
        return this.getFont();
    }

    /** What the text's values are formatted from (ShapeTextFormat.create): the text itself, in its font. */
    public TextSpec getNumberFormat() {
        return this;
    }

    public Flags getFlags() {
        return this.flags;
    }

    public short getPriority() {
        return this.priority;
    }

    /** The horizontal alignment of the text (TextAlignmentType). */
    public int getAnchorMode() {
        return this.getTextStyle().getHorizontalAlignment();
    }

    /** Anchors the text at the top (9), middle (1) or bottom (0) of the shape. */
    public void setAnchorType(int anchor) {
        this.getTextStyle().setVerticalAlignment(anchor);
    }

    /** Whether the text has runs of its own fonts. */
    public boolean hasRichRuns() {
        return this.hasRuns();
    }

    /** Whether a paragraph shows a bullet or number. */
    public boolean hasBullets() {
        for (Object run : this.getRuns(false, false)) {
            ListSpec list = ((TextRunSpec) run).getListSpec();
            if (list != null && list.hasBullet()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The runs as getRuns(copy, fillGaps) gives them, cut at line feeds when asked so that each run lies in one
     * paragraph and each line feed is a run of its own.
     */
    ArrayList getRuns(boolean copy, boolean fillGaps, boolean splitParagraphs) {
        ArrayList runs = this.getRuns(copy, fillGaps);
        String text = this.getText();
        if (!splitParagraphs || text == null) {
            return runs;
        }
        ArrayList<TextRunSpec> result = new ArrayList<>();
        for (Object item : runs) {
            TextRunSpec run = (TextRunSpec) item;
            int end = Math.min(text.length(), run.getStart() + run.getLength());
            int start = run.getStart();
            for (int i = start; i < end; i++) {
                if (text.charAt(i) == '\n') {
                    if (i > start) {
                        result.add(new TextRunSpec(run, start, i - start));
                    }
                    result.add(new TextRunSpec(run, i, 1));
                    start = i + 1;
                }
            }
            if (start == run.getStart()) {
                result.add(run);
            } else if (start < end) {
                result.add(new TextRunSpec(run, start, end - start));
            }
        }
        return result;
    }

    /** The runs that hold inline objects. */
    public ArrayList getInlineObjects() {
        ArrayList result = new ArrayList();
        for (Object run : this.getRuns(false, false)) {
            if (run instanceof InlineObjectRun) {
                result.add(run);
            }
        }
        return result;
    }
}
