/*
 * Moves a grid's view style between an ordered attribute map and either XML text or a MainWeb. The
 * load methods parse a document and replace the map with the root element's attributes, and
 * applyTo then pushes each entry onto the grid. In the other direction, readFrom fills the map
 * from the grid, and toText or saveFile writes it out. The map is the only state, so a load or
 * read must come before the apply or save that uses it.
 */
package com.aspose.gridweb;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

import com.aspose.gridweb.compat.system.web.ui.controls.ControlStyle;
import com.aspose.gridweb.port.web.ui.HtmlEncoder;

/**
 * Reads and writes the grid's view style: a ViewerStyleTemplate element whose attributes are the grid's
 * colours (SelectCellColor, ActiveCellBgColor, ...), header sizes (HeaderBarWidth, HeaderBarHeight) and
 * styles (FrameTableStyle-BorderWidth, HeaderBarStyle-Font-Size, TabStyle-TopBorderStyle-BorderColor, ...),
 * the form of the preset styles and of custom style files.
 */
public class SheetStateLoader {
    /**
     * The colour attribute names readFrom writes, in this order; the last one is also what
     * getColor's default branch returns.
     */
    private static final String[] COLORS = { "SelectCellColor", "SelectCellBgColor", "ActiveCellColor", "ActiveCellBgColor",
        "ActiveHeaderColor", "ActiveHeaderBgColor", "DefaultGridLineColor", "ScrollBarBaseColor", "ScrollBarArrowColor" };
    /**
     * The style prefixes readFrom writes; style maps each of them to a grid style, so readStyle
     * never receives null from readFrom.
     */
    private static final String[] STYLES = { "FrameTableStyle", "HeaderBarTableStyle", "ViewTableStyle", "BottomTableStyle",
        "HeaderBarStyle", "ActiveTabStyle", "TabStyle" };
    /**
     * Position matters: side() maps index 0 to top, 1 to bottom, 2 to left and 3 to right.
     */
    private static final String[] SIDES = { "TopBorderStyle", "BottomBorderStyle", "LeftBorderStyle", "RightBorderStyle" };
    /**
     * A name's index is the numeric border style, so "Solid" is 4; index 0 is written as an empty
     * value and so left out.
     */
    private static final String[] BORDER_STYLES = { "NotSet", "None", "Dotted", "Dashed", "Solid", "Double", "Groove", "Ridge", "Inset", "Outset" };
    private static final String[] H_ALIGN = { "NotSet", "Left", "Center", "Right", "Justify" };
    private static final String[] V_ALIGN = { "NotSet", "Top", "Middle", "Bottom" };

    /**
     * Insertion order is kept, so toText writes attributes in the order they were loaded or read.
     */
    private final LinkedHashMap<String, String> values = new LinkedHashMap<String, String>();

    public void loadXml(String xml) {
        loadStream(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    public void parse(String text) {
        loadXml(text);
    }

    public void loadFile(String fileName) {
        try (InputStream in = new FileInputStream(fileName)) {
            loadStream(in);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read the style file " + fileName, e);
        }
    }

    public void loadStream(InputStream stream) {
        Element root;
        try {
            // Any parse failure becomes an IllegalArgumentException before the map is cleared, so
            // a failed load leaves the earlier values in place.
            root = XmlReaderFactory.parse(stream).getDocumentElement();
        } catch (Exception e) {
            throw new IllegalArgumentException("Not a view style document", e);
        }
        // Cleared so that a load replaces the previous values instead of merging with them; every
        // attribute of the root is taken whatever the root's name.
        values.clear();
        NamedNodeMap attributes = root.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            values.put(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
        }
    }

    public String toText() {
        StringBuilder sb = new StringBuilder("<ViewerStyleTemplate");
        for (Map.Entry<String, String> entry : values.entrySet()) {
            // Values are HTML-encoded so quotes and ampersands cannot break the attribute; keys
            // are written as they stand.
            sb.append(' ').append(entry.getKey()).append("=\"").append(HtmlEncoder.encode(entry.getValue())).append('"');
        }
        return sb.append("></ViewerStyleTemplate>").toString();
    }

    public void saveFile(String fileName) {
        try (OutputStream out = new FileOutputStream(fileName)) {
            // Written as UTF-8 with no XML declaration, the same encoding loadXml uses when it
            // reads text back.
            out.write(toText().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot write the style file " + fileName, e);
        }
    }

    /**
     * Sets the grid's colours, header sizes and styles the loaded attributes name.
     */
    public void applyTo(MainWeb web) {
        for (Map.Entry<String, String> entry : values.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // The key is split at its first dash, so "TabStyle-TopBorderStyle-BorderColor" gives
            // style "TabStyle" and property "TopBorderStyle-BorderColor".
            int dash = key.indexOf('-');
            // A key starting with a dash (dash 0) has no style name and falls through to the
            // colour branch.
            if (dash > 0) {
                ControlStyle style = style(web, key.substring(0, dash));
                // An unknown style prefix yields null and its entry is skipped.
                if (style != null) {
                    applyStyle(style, key.substring(dash + 1), value);
                }
            } else if (key.equals("HeaderBarWidth")) {
                web.setHeaderBarWidth(Unit.Parse(value));
            } else if (key.equals("HeaderBarHeight")) {
                web.setHeaderBarHeight(Unit.Parse(value));
            } else {
                // Every remaining key is parsed as a colour; setColor ignores names it does not
                // know.
                setColor(web, key, ColorFormatter.parse(value));
            }
        }
    }

    /**
     * Takes the grid's colours, header sizes and styles as attributes.
     */
    public void readFrom(MainWeb web) {
        // Colours and header sizes are stored directly, so they are always present; style entries
        // pass through put, which drops empty values.
        values.clear();
        for (String name : COLORS) {
            // Each colour is formatted with ColorFormatter, the same class that applyTo uses to
            // parse it back.
            values.put(name, ColorFormatter.format(getColor(web, name)));
        }
        values.put("HeaderBarWidth", web.getHeaderBarWidth().toString());
        values.put("HeaderBarHeight", web.getHeaderBarHeight().toString());
        for (String name : STYLES) {
            readStyle(name, style(web, name));
        }
    }

    public void captureFrom(MainWeb web) {
        readFrom(web);
    }

    /**
     * Returns null for any name outside STYLES; applyTo relies on this to skip unknown prefixes.
     */
    private static ControlStyle style(MainWeb web, String name) {
        switch (name) {
            case "FrameTableStyle":
                return web.getFrameTableStyle();
            case "HeaderBarTableStyle":
                return web.getHeaderBarTableStyle();
            case "ViewTableStyle":
                return web.getViewTableStyle();
            case "BottomTableStyle":
                return web.getBottomTableStyle();
            case "HeaderBarStyle":
                return web.getHeaderBarStyle();
            case "ActiveTabStyle":
                return web.getActiveTabStyle();
            case "TabStyle":
                return web.getTabStyle();
            default:
                return null;
        }
    }

    /**
     * Only names from COLORS reach this method, so the default branch serves ScrollBarArrowColor.
     */
    private static Color getColor(MainWeb web, String name) {
        switch (name) {
            case "SelectCellColor":
                return web.getSelectCellColor();
            case "SelectCellBgColor":
                return web.getSelectCellBgColor();
            case "ActiveCellColor":
                return web.getActiveCellColor();
            case "ActiveCellBgColor":
                return web.getActiveCellBgColor();
            case "ActiveHeaderColor":
                return web.getActiveHeaderColor();
            case "ActiveHeaderBgColor":
                return web.getActiveHeaderBgColor();
            case "DefaultGridLineColor":
                return web.getDefaultGridLineColor();
            case "ScrollBarBaseColor":
                return web.getScrollBarBaseColor();
            default:
                return web.getScrollBarArrowColor();
        }
    }

    /**
     * Unknown names fall to the empty default, so stray attributes change nothing.
     */
    private static void setColor(MainWeb web, String name, Color value) {
        switch (name) {
            case "SelectCellColor":
                web.setSelectCellColor(value);
                break;
            case "SelectCellBgColor":
                web.setSelectCellBgColor(value);
                break;
            case "ActiveCellColor":
                web.setActiveCellColor(value);
                break;
            case "ActiveCellBgColor":
                web.setActiveCellBgColor(value);
                break;
            case "ActiveHeaderColor":
                web.setActiveHeaderColor(value);
                break;
            case "ActiveHeaderBgColor":
                web.setActiveHeaderBgColor(value);
                break;
            case "DefaultGridLineColor":
                web.setDefaultGridLineColor(value);
                break;
            case "ScrollBarBaseColor":
                web.setScrollBarBaseColor(value);
                break;
            case "ScrollBarArrowColor":
                web.setScrollBarArrowColor(value);
                break;
            default:
                break;
        }
    }

    private static void applyStyle(ControlStyle style, String property, String value) {
        // Per-side properties are tried first; "TopBorderStyle-BorderWidth" matches index 0 and
        // leaves part "BorderWidth".
        for (int i = 0; i < SIDES.length; i++) {
            if (property.startsWith(SIDES[i] + "-")) {
                WebBorderStyle side = side(style, i);
                String part = property.substring(SIDES[i].length() + 1);
                if (part.equals("BorderStyle")) {
                    side.setBorderStyle(indexOf(BORDER_STYLES, value));
                } else if (part.equals("BorderWidth")) {
                    side.setBorderWidth(Unit.Parse(value));
                } else if (part.equals("BorderColor")) {
                    side.setBorderColor(ColorFormatter.parse(value));
                }
                // Returning here keeps an unknown part under a side prefix out of the general
                // switch below.
                return;
            }
        }
        // "Font-Names" and "Font-Size" keep their inner dash because applyTo split only at the
        // first one.
        switch (property) {
            case "BorderStyle":
                style.set_BorderStyle(indexOf(BORDER_STYLES, value));
                break;
            case "BorderWidth":
                style.set_BorderWidth(Unit.Parse(value));
                break;
            case "BorderColor":
                style.set_BorderColor(ColorFormatter.parse(value));
                break;
            case "BackColor":
                style.set_BackColor(ColorFormatter.parse(value));
                break;
            case "ForeColor":
                style.set_ForeColor(ColorFormatter.parse(value));
                break;
            case "Width":
                style.set_Width(Unit.Parse(value));
                break;
            case "Height":
                style.set_Height(Unit.Parse(value));
                break;
            case "Font-Names":
                style.get_Font().setName(value);
                break;
            case "Font-Size":
                style.get_Font().setSize(FontUnit.Parse(value));
                break;
            default:
                // LayoutFixed, BorderCollapse and the alignment and wrap properties depend on the
                // style's concrete type.
                applyTableOrItem(style, property, value);
                break;
        }
    }

    private static void applyTableOrItem(ControlStyle style, String property, String value) {
        if (style instanceof GridTableStyle) {
            GridTableStyle table = (GridTableStyle) style;
            if (property.equals("LayoutFixed")) {
                // Case-insensitive: "Fixed" maps to 1, "Auto" to 2 and anything else to 0,
                // mirroring the array readStyle indexes.
                table.setLayoutFixed(value.equalsIgnoreCase("Fixed") ? 1 : value.equalsIgnoreCase("Auto") ? 2 : 0);
            } else if (property.equals("BorderCollapse")) {
                table.setBorderCollapse(value.equalsIgnoreCase("Collapse") ? 1 : value.equalsIgnoreCase("Separate") ? 2 : 0);
            }
        } else if (style instanceof GridTableItemStyle) {
            GridTableItemStyle item = (GridTableItemStyle) style;
            if (property.equals("HorizontalAlign")) {
                item.set_HorizontalAlign(indexOf(H_ALIGN, value));
            } else if (property.equals("VerticalAlign")) {
                item.set_VerticalAlign(indexOf(V_ALIGN, value));
            } else if (property.equals("Wrap")) {
                // parseBoolean accepts "true" in any case, so the "True" and "False" that
                // readStyle writes round-trip; any other text gives false.
                item.set_Wrap(Boolean.parseBoolean(value));
            }
        }
    }

    /**
     * Writes the shared properties, then the four sides, then the type-specific ones, all under
     * the "name-" prefix.
     */
    private void readStyle(String name, ControlStyle style) {
        // A border style of 0 (NotSet) becomes "", which put drops; for example, 4 is written as
        // "Solid".
        put(name + "-BorderStyle", style.get_BorderStyle() == 0 ? "" : BORDER_STYLES[style.get_BorderStyle()]);
        put(name + "-BorderWidth", style.get_BorderWidth().toString());
        put(name + "-BorderColor", ColorFormatter.format(style.get_BorderColor()));
        put(name + "-BackColor", ColorFormatter.format(style.get_BackColor()));
        put(name + "-ForeColor", ColorFormatter.format(style.get_ForeColor()));
        put(name + "-Width", style.get_Width().toString());
        put(name + "-Height", style.get_Height().toString());
        put(name + "-Font-Names", style.get_Font().getName());
        put(name + "-Font-Size", style.get_Font().getSize().toString());
        for (int i = 0; i < SIDES.length; i++) {
            WebBorderStyle side = side(style, i);
            put(name + "-" + SIDES[i] + "-BorderStyle", side.getBorderStyle() == 0 ? "" : BORDER_STYLES[side.getBorderStyle()]);
            put(name + "-" + SIDES[i] + "-BorderWidth", side.getBorderWidth().toString());
            put(name + "-" + SIDES[i] + "-BorderColor", ColorFormatter.format(side.getBorderColor()));
        }
        if (style instanceof GridTableStyle) {
            GridTableStyle table = (GridTableStyle) style;
            // The code indexes a literal array: 1 gives "Fixed", 2 gives "Auto", and 0 gives an
            // empty value that is omitted.
            put(name + "-LayoutFixed", new String[] { "", "Fixed", "Auto" }[table.getLayoutFixed()]);
            put(name + "-BorderCollapse", new String[] { "", "Collapse", "Separate" }[table.getBorderCollapse()]);
        } else if (style instanceof GridTableItemStyle) {
            GridTableItemStyle item = (GridTableItemStyle) style;
            put(name + "-HorizontalAlign", item.get_HorizontalAlign() == 0 ? "" : H_ALIGN[item.get_HorizontalAlign()]);
            put(name + "-VerticalAlign", item.get_VerticalAlign() == 0 ? "" : V_ALIGN[item.get_VerticalAlign()]);
            // Wrap is the one type-specific value that is always written, since neither text is
            // empty.
            put(name + "-Wrap", item.get_Wrap() ? "True" : "False");
        }
    }

    /**
     * Null or empty values are not stored, so an omitted attribute leaves the grid's current
     * setting untouched when applied.
     */
    private void put(String key, String value) {
        if (value != null && value.length() > 0) {
            values.put(key, value);
        }
    }

    /**
     * The default branch covers index 3, the right side, matching SIDES.
     */
    private static WebBorderStyle side(ControlStyle style, int index) {
        switch (index) {
            case 0:
                return style.getTopBorderStyle();
            case 1:
                return style.getBottomBorderStyle();
            case 2:
                return style.getLeftBorderStyle();
            default:
                return style.getRightBorderStyle();
        }
    }

    /**
     * Trims the value and compares without case, so " dashed " finds index 3; an unknown name
     * gives 0, which is NotSet in each table.
     */
    private static int indexOf(String[] names, String value) {
        for (int i = 0; i < names.length; i++) {
            if (names[i].equalsIgnoreCase(value.trim())) {
                return i;
            }
        }
        return 0;
    }
}
