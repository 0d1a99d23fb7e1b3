package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.internal.system.drawing.StringFormat;
import com.aspose.gridweb.internal.system.drawing.TextFont;

/**
 * Breaks text into the lines that fit a rectangle's width.
 */
public final class LineBreaker {

    private LineBreaker() {
    }

    /** The lines of the text in the font on the canvas: its own line breaks, then words that fit the width. */
    public static TextLines breakLines(Canvas canvas, String text, TextFont font, RectangleF rect,
            StringFormat format) {
        TextLines layout = new TextLines();
        // Null text gives no lines, while an empty string gives one empty line.
        if (text == null) {
            return layout;
        }
        // The limit of -1 keeps trailing empty strings, so blank lines and a trailing break each
        // give a line. \r\n is tried first so it counts as one break.
        for (String paragraph : text.split("\r\n|\n|\r", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ", -1)) {
                String candidate = line.length() == 0 ? word : line + " " + word;
                // A word only moves on when the line already holds text, so a word wider than the
                // rectangle still gets a line of its own.
                if (line.length() > 0 && canvas.measureString(candidate, font).getWidth() > rect.getWidth()) {
                    layout.lines.add(line.toString());
                    line = new StringBuilder(word);
                } else {
                    line = new StringBuilder(candidate);
                }
            }
            layout.lines.add(line.toString());
        }
        return layout;
    }
}
