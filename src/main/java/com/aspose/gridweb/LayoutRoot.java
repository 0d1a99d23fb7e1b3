package com.aspose.gridweb;

import java.util.LinkedHashMap;
import java.util.Map;

import com.aspose.gridweb.compat.system.web.ui.controls.ControlStyle;
import com.aspose.gridweb.compat.system.web.ui.controls.CssStyleCollection;
import com.aspose.gridweb.compat.system.web.ui.controls.WebControl;

/**
 * The style sheet of a grid's HTML: instead of writing each control's style into it, a style becomes a
 * CSS class rule (one per distinct style) and the control gets the class; toHtml writes the rules as a
 * style element ahead of the grid.
 */
public class LayoutRoot {
    private final String clientId;
    private String prefix;
    private final LinkedHashMap<String, String> rules = new LinkedHashMap<String, String>();

    public LayoutRoot(String clientId) {
        this.clientId = clientId == null ? "acw" : clientId;
        this.prefix = this.clientId;
    }

    /**
     * Starts the style sheet of a sheet's rendering: earlier rules are dropped, and the class names carry
     * the sheet's index so that cells of different sheets never share a class.
     */
    public void initialize(GridWorksheet sheet) {
        rules.clear();
        prefix = clientId + "_" + sheet.getIndex();
    }

    /**
     * Gives a control the class of a style; a style with no settings gives none.
     */
    public void applyStyle(WebControl control, ControlStyle style) {
        String text = cssOf(style);
        if (text.length() == 0) {
            return;
        }
        String name = classOf(text);
        String current = control.get_CssClass();
        control.set_CssClass(current.length() == 0 ? name : current + " " + name);
    }

    private String classOf(String text) {
        String name = prefix + "_s" + Integer.toHexString(text.hashCode());
        String base = name;
        for (int i = 1; rules.containsKey(name) && !rules.get(name).equals(text); i++) {
            name = base + "_" + i;
        }
        rules.put(name, text);
        return name;
    }

    /**
     * Gives a cell the class of its style completed with the sheet's defaults: the default font where the
     * style sets none, and where it has no border, the default grid lines on its left and top.
     */
    public void applyStyleWithGridLines(WebControl control, ControlStyle style, boolean showGridLines, Color gridLineColor,
            String fontName, FontUnit fontSize) {
        applyStyle(control, withGridLines(style, showGridLines, gridLineColor, fontName, fontSize));
    }

    /**
     * A cell's style completed with the sheet's defaults, as {@link #applyStyleWithGridLines} gives it.
     */
    public static GridTableItemStyle withGridLines(ControlStyle style, boolean showGridLines, Color gridLineColor,
            String fontName, FontUnit fontSize) {
        GridTableItemStyle full = new GridTableItemStyle();
        full.CopyFrom(style);
        if (full.get_Font().getName() == null) {
            full.get_Font().setName(fontName);
        }
        if (full.get_Font().getSize().get_IsEmpty()) {
            full.get_Font().setSize(fontSize);
        }
        if (showGridLines && full.get_BorderStyle() == 0 && full.get_BorderWidth().isEmpty()) {
            for (WebBorderStyle side : new WebBorderStyle[] { full.getLeftBorderStyle(), full.getTopBorderStyle() }) {
                if (side.getBorderStyle() == 0 && side.getBorderWidth().isEmpty()) {
                    side.setBorderStyle(4);
                    side.setBorderWidth(Unit.Pixel(1));
                    side.setBorderColor(gridLineColor);
                }
            }
        }
        return full;
    }

    /**
     * The CSS declarations of a style, as its class rule holds them.
     */
    public static String cssOf(ControlStyle style) {
        CssStyleCollection css = new CssStyleCollection();
        style.addTo(css);
        return css.getValue();
    }

    /**
     * The rules as a style element, "" when no control got a class.
     */
    public String toHtml() {
        if (rules.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder("<style type=\"text/css\">\n");
        for (Map.Entry<String, String> rule : rules.entrySet()) {
            sb.append('.').append(rule.getKey()).append('{').append(rule.getValue()).append("}\n");
        }
        return sb.append("</style>").toString();
    }
}
