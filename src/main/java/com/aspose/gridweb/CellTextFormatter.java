package com.aspose.gridweb;

import com.aspose.gridweb.port.web.ui.HtmlEncoder;

/**
 * Turns cell texts into the HTML of the grid's cells: encoded, line breaks as &lt;br/&gt;, runs of spaces
 * kept, and a non-breaking space for an empty cell so that it keeps its borders and height.
 */
public final class CellTextFormatter {
    private CellTextFormatter() {
    }

    public static String encode(String text) {
        if (text == null || text.length() == 0) {
            return "&nbsp;";
        }
        String html = HtmlEncoder.encode(text).replace("  ", " &nbsp;");
        return html.replace("\r\n", "<br/>").replace("\n", "<br/>").replace("\r", "<br/>");
    }

    /**
     * The HTML of a cell showing a text (the value's own text when there is no displayed text). A text
     * with line breaks is also handed back through the holder, since its HTML no longer tells the
     * client how the lines were broken; otherwise the holder gets null.
     */
    public static String formatValue(Object value, String text, String[] holder) {
        String shown = text != null ? text : value == null ? "" : value.toString();
        holder[0] = shown.indexOf('\n') >= 0 || shown.indexOf('\r') >= 0 ? shown : null;
        return encode(shown);
    }
}
