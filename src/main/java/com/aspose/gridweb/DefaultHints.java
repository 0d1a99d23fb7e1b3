package com.aspose.gridweb;

import com.aspose.gridweb.render.text.FontSubstitutor;

/**
 * The rendering hints of a sheet or shape rendering: the font to use for text the fonts cannot draw (the
 * workbook's standard font when asked for).
 */
public class DefaultHints {
    private final String defaultFontName;

    public DefaultHints() {
        this(null, null);
    }

    /** Hints with the default font (or null); the source name does not change what the hints give. */
    public DefaultHints(String defaultFontName, String sourceName) {
        this.defaultFontName = defaultFontName;
    }

    /**
     * The name of a font that can draw the text in place of the named one: the default font when it can, else an
     * installed fallback family; null when none can.
     */
    public String substitute(String fontName, int style, String text) {
        if (this.defaultFontName != null && FontFactory.getInstance().canRender(this.defaultFontName, style, text)) {
            return this.defaultFontName;
        }
        return new FontSubstitutor(FontFactory.getManager()).findSubstitute(fontName, style, false, text);
    }

    /** The runs the segments of a chart text make (MathUtil splits texts into them). */
    private final java.util.ArrayList<FormulaPart> runs = new java.util.ArrayList<FormulaPart>();

    /** The run at the index. */
    FormulaPart a(int index) {
        return runs.get(index);
    }

    void add(FormulaPart run) {
        runs.add(run);
    }
}
