package com.aspose.gridweb;

/**
 * The source of the format rules the page renderer paints cells with besides the listed ones: the document whose
 * cell formats give them, and which parts of the formats it gives (fonts, fills, borders).
 */
public class FormatRuleSource {
    final SpreadsheetDocument document;
    final boolean fonts;
    final boolean fills;
    final boolean borders;

    public FormatRuleSource(SpreadsheetDocument document, boolean fonts, boolean fills, boolean borders) {
        this.document = document;
        this.fonts = fonts;
        this.fills = fills;
        this.borders = borders;
    }
}
