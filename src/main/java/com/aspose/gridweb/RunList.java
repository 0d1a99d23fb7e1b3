package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The text frame of a shape: its text, the runs of the text with their fonts, the text style (margins, insets,
 * alignment, wrapping), the paragraph styles and the button flags of a dialog button.
 */
public class RunList {
    /** The fill of a text frame: the colour as named in the file and as resolved. */
    static final class Background {
        String colorName;
        ColorSpec color = new ColorSpec(true);
    }

    String text;
    /** The frame's own fill, or null when it shows the shape's. */
    Background background;
    private final ArrayList<TextRunSpec> runs = new ArrayList<TextRunSpec>();
    private TextBodyProperties textStyle = new TextBodyProperties();
    private ParagraphStyleList paragraphStyles = new ParagraphStyleList();
    private ParagraphStyle defaultParagraphStyle = new ParagraphStyle();
    private FontInfo fontInfo;
    private int wrapType;
    private boolean cancel;
    private boolean dismiss;
    private boolean help;
    private boolean isDefault;

    String getText() {
        return text;
    }

    /** The text style: margins, insets, anchor, alignment, orientation and wrapping. */
    TextBodyProperties getTextStyle() {
        return textStyle;
    }

    TextBodyProperties getTextOptions() {
        return textStyle;
    }

    /** The font of the text where no run gives one. */
    FontInfo getFontInfo() {
        return fontInfo;
    }

    /** How the text wraps: 0 square, 1 none, and the other codes of the drawing's text wrap. */
    int getWrapType() {
        return wrapType;
    }

    ParagraphStyleList getParagraphStyles() {
        return paragraphStyles;
    }

    ParagraphStyle getDefaultParagraphStyle() {
        return defaultParagraphStyle;
    }

    /** Adds a run of length characters from start and returns it, for its font to be set. */
    TextRunSpec addRun(int start, int length) {
        TextRunSpec run = new TextRunSpec(start, length, null);
        runs.add(run);
        return run;
    }

    /** Adds a run made elsewhere (an inline object's). */
    void addRun(TextRunSpec run) {
        runs.add(run);
    }

    TextRunSpec getRun(int index) {
        return runs.get(index);
    }

    int getRunCount() {
        return runs.size();
    }

    void removeRun(int index) {
        runs.remove(index);
    }

    boolean hasRuns() {
        return !runs.isEmpty();
    }

    int count() {
        return runs.size();
    }

    TextPosition get(int index) {
        return runs.get(index);
    }

    /**
     * The runs in text order: a copy of the list or the list itself; with fillGaps the characters that no run covers
     * get runs of their own in the frame's font, so that the runs cover the whole text.
     */
    ArrayList getRuns(boolean copy, boolean fillGaps) {
        if (!fillGaps) {
            // Without copy, the live list is returned, and changes to it change the frame.
            return copy ? new ArrayList<TextRunSpec>(runs) : runs;
        }
        ArrayList<TextRunSpec> sorted = new ArrayList<TextRunSpec>(runs);
        // Only the working copy is sorted; the frame's own list keeps its order.
        sorted.sort((a, b) -> Integer.compare(a.getStart(), b.getStart()));
        ArrayList<TextRunSpec> all = new ArrayList<TextRunSpec>();
        int length = text == null ? 0 : text.length();
        int position = 0;
        for (TextRunSpec run : sorted) {
            if (run.getStart() > position) {
                all.add(gapRun(position, run.getStart() - position));
            }
            all.add(run);
            // Max keeps position from moving back for nested or overlapping runs. For example,
            // after runs 0-10 and 2-5, position stays 10.
            position = Math.max(position, run.getStart() + run.getLength());
        }
        // The text after the last run gets a run of its own too. For example, text of 12
        // characters with one run 3-7 gives gaps 0-3 and 7-12.
        if (position < length) {
            all.add(gapRun(position, length - position));
        }
        return all;
    }

    private TextRunSpec gapRun(int start, int length) {
        TextRunSpec run = new TextRunSpec(start, length, null);
        // Without a frame font, a gap run has no font.
        if (fontInfo != null) {
            run.setFont(fontInfo);
        }
        return run;
    }

    /** The width in pixels of the widest line of the text in the frame's font. */
    int computeWidth() throws Exception {
        if (text == null || text.isEmpty() || fontInfo == null) {
            return 0;
        }
        int width = 0;
        // CRLF, CR and LF each end a line.
        for (String line : text.split("\r\n|\r|\n")) {
            width = Math.max(width, GridRenderHelper.measureTextPixels(line, fontInfo, 1.0));
        }
        return width;
    }

    /** Takes the text, runs, styles, font, wrapping and button flags of another frame. */
    void copyFrom(RunList source, CopyOptions options) {
        text = source.text;
        runs.clear();
        for (TextRunSpec run : source.runs) {
            TextRunSpec copy = new TextRunSpec(run.getStart(), run.getLength(), null);
            copy.setFont(run.getFont());
            runs.add(copy);
        }
        // Text style and paragraph styles are the same objects as the source's, so changing them
        // changes both frames.
        textStyle = source.textStyle;
        paragraphStyles = source.paragraphStyles;
        defaultParagraphStyle = source.defaultParagraphStyle;
        fontInfo = source.fontInfo;
        wrapType = source.wrapType;
        cancel = source.cancel;
        dismiss = source.dismiss;
        help = source.help;
        isDefault = source.isDefault;
    }

    void setCancel(boolean value) {
        cancel = value;
    }

    void setDismiss(boolean value) {
        dismiss = value;
    }

    void setHelp(boolean value) {
        help = value;
    }

    void setDefault(boolean value) {
        isDefault = value;
    }

    /** The font of the frame's text. */
    FontInfo getFont() {
        return fontInfo;
    }

    /** The number of paragraphs of the text: its line breaks plus one, none for no text. */
    int getParagraphCount() {
        // The -1 limit keeps trailing empty lines, so "a\n" counts as 2 paragraphs.
        return text == null || text.isEmpty() ? 0 : text.split("\r\n|\r|\n", -1).length;
    }

    /** Brings the runs in line with the text: in text order, without runs past its end, the last clipped to it. */
    void refresh() {
        int length = text == null ? 0 : text.length();
        // Runs starting at or after the end of the text are removed, so every run left has at
        // least one character.
        runs.removeIf(run -> run.getStart() >= length);
        runs.sort((a, b) -> Integer.compare(a.getStart(), b.getStart()));
        for (TextRunSpec run : runs) {
            // For example, a run at 8 with length 10 in a 12-character text is clipped to length
            // 4.
            run.length = Math.min(run.length, length - run.start);
        }
    }
}
