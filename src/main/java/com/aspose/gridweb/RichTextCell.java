package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * A rich text value of a cell: the text and its runs, each from a first character in a font of the workbook
 * (by index in the workbook's font table); text before the first run is in the cell's font.
 */
public class RichTextCell extends FormulaValue {
    private final ArrayList<int[]> runs = new ArrayList<>();

    public RichTextCell(String text) {
        super(text);
    }

    /** Starts a run at the character in the workbook font of the index; runs are kept in order of their start. */
    public void addRun(int start, int fontIndex) {
        int i = this.runs.size();
        while (i > 0 && this.runs.get(i - 1)[0] > start) {
            i--;
        }
        this.runs.add(i, new int[] {start, fontIndex});
    }

    /**
     * The runs of the first length characters as text positions with their fonts (copies of the workbook's fonts;
     * the cell's font for text before the first run and for font indexes the workbook does not have).
     */
    public ArrayList<TextPosition> getRuns(FontTable book, int length, FontInfo cellFont) {
        ArrayList<TextPosition> result = new ArrayList<>();
        int first = this.runs.isEmpty() ? length : Math.min(this.runs.get(0)[0], length);
        if (first > 0) {
            result.add(position(book, 0, first, cellFont));
        }
        for (int i = 0; i < this.runs.size(); i++) {
            int start = this.runs.get(i)[0];
            int end = i + 1 < this.runs.size() ? this.runs.get(i + 1)[0] : length;
            end = Math.min(end, length);
            if (end <= start) {
                continue;
            }
            int index = this.runs.get(i)[1];
            FontInfo font = index >= 0 && index < book.getFonts().size() ? book.getFonts().get(index) : cellFont;
            result.add(position(book, start, end - start, font));
        }
        return result;
    }

    /**
     * The text as chart values (FormattedSpan, text type 5): one for each run (with empty runs when asked), or one for
     * the whole text when compact; rightToLeft[0] tells whether the text has right-to-left letters.
     */
    public ArrayList getSpans(boolean emptyRuns, boolean compact, boolean[] rightToLeft, boolean formatted) {
        String all = this.text == null ? "" : this.text;
        rightToLeft[0] = all.chars().anyMatch(c -> Character.getDirectionality(c) == Character.DIRECTIONALITY_RIGHT_TO_LEFT
                || Character.getDirectionality(c) == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC);
        ArrayList<FormattedSpan> spans = new ArrayList<>();
        if (compact || this.runs.isEmpty()) {
            spans.add(span(all));
            return spans;
        }
        if (this.runs.get(0)[0] > 0) {
            spans.add(span(all.substring(0, Math.min(all.length(), this.runs.get(0)[0]))));
        }
        for (int i = 0; i < this.runs.size(); i++) {
            int start = Math.min(all.length(), this.runs.get(i)[0]);
            int end = i + 1 < this.runs.size() ? Math.min(all.length(), this.runs.get(i + 1)[0]) : all.length();
            if (end > start || emptyRuns) {
                spans.add(span(all.substring(start, Math.max(start, end))));
            }
        }
        return spans;
    }

    private static FormattedSpan span(String text) {
        FormattedSpan span = new FormattedSpan();
        span.a = text;
        span.g = 5;
        span.text = text;
        return span;
    }

    /** The text of the span at the index (the run's text), or the whole text past the last one. */
    public String getText(int index) {
        ArrayList spans = this.getSpans(false, false, new boolean[1], false);
        return index >= 0 && index < spans.size() ? this.getSpanText((FormattedSpan) spans.get(index)) : this.text;
    }

    public String getSpanText(FormattedSpan span) {
        return span.a == null ? "" : String.valueOf(span.a);
    }

    private static TextPosition position(FontTable book, int start, int length, FontInfo font) {
        TextPosition run = new TextPosition(start, length, book);
        FontInfo copy = new FontInfo(book, null, false);
        copy.copyFrom(font, null);
        run.setFont(copy);
        return run;
    }
}
