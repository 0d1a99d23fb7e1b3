package com.aspose.gridweb;

import com.aspose.gridweb.compat.system.web.ui.controls.ControlStyle;
import com.aspose.gridweb.compat.system.web.ui.controls.CssStyleCollection;

/**
 * The style of a grid cell: the control style plus alignment (horizontal 0 not set, 1 left, 2 center,
 * 3 right, 4 justify; vertical 0 not set, 1 top, 2 middle, 3 bottom), wrapping, the number format (built-in
 * number type and custom format text), indent, text rotation, a background image and the locked flag.
 */
public class GridTableItemStyle extends ControlStyle {
    /**
     * The array index is the alignment code. Entry 0 is empty because 0 means not set, and addTo
     * writes nothing for it.
     */
    private static final String[] H_ALIGN = { "", "left", "center", "right", "justify" };
    private static final String[] V_ALIGN = { "", "top", "middle", "bottom" };

    private int horizontalAlign;
    private int verticalAlign;
    /**
     * Wrapping and the locked flag default to true. Because CopyFrom always takes them, copying a
     * fresh style sets both back to true.
     */
    private boolean wrap = true;
    private int numberType;
    private String custom = "";
    private int indentLevel;
    private int rotationAngle;
    private String backImageUrl;
    private String backImageAttributes;
    private boolean locked = true;

    /**
     * The style a worksheet cell is shown with: its font, fill, borders, alignment, wrapping, indent and
     * rotation from its format. A cell that shows no text gets only its fill and borders.
     */
    public static GridTableItemStyle fromCell(RowCell cell, CellStyleInfo info, boolean emptyText) {
        GridTableItemStyle style = new GridTableItemStyle();
        XfStyle format = info.getFormat();
        if (format == null) {
            return style;
        }
        // The fill colour only counts when a pattern is set; with pattern 0 the background stays
        // unset.
        if (format.getPattern() != 0) {
            style.set_BackColor(format.getColor());
        }
        // sides[i] is the border key for targets[i], so the two arrays must stay in the same
        // order.
        int[] sides = { 4, 8, 1, 2 };
        WebBorderStyle[] targets = { style.getTopBorderStyle(), style.getBottomBorderStyle(), style.getLeftBorderStyle(), style.getRightBorderStyle() };
        for (int i = 0; i < sides.length; i++) {
            BorderSide side = format.getBorders().get(sides[i]);
            // A missing side or line style 0 leaves that border unset.
            if (side != null && side.getLineStyle() != 0) {
                UnitHelper.toBorderStyle(side.getLineStyle(), targets[i]);
                targets[i].setBorderColor(side.getColor());
            }
        }
        style.locked = format.isLocked();
        style.numberType = format.getNumber();
        style.custom = format.getCustom() == null ? "" : format.getCustom();
        // An empty cell keeps the default font, alignment, indent and rotation, and wrapping stays
        // true.
        if (emptyText) {
            return style;
        }
        FontInfo font = format.getFont();
        style.get_Font().setName(font.getName());
        style.get_Font().setSize(FontUnit.Point(font.getSize()));
        style.get_Font().set_Bold(font.isBold());
        style.get_Font().set_Italic(font.isItalic());
        style.get_Font().set_Underline(font.getUnderline() != 0);
        style.get_Font().set_Strikeout(font.isStrikeout());
        style.set_ForeColor(font.getColor());
        // The cell's value is passed as well; it is null when no cell is given.
        style.horizontalAlign = AlignmentStyles.fromCellAlignment(format.getHorizontalAlignment(), cell == null ? null : cell.getValue());
        style.verticalAlign = AlignmentStyles.fromCellVerticalAlignment(format.getVerticalAlignment());
        style.wrap = format.isWrapText();
        style.indentLevel = format.getIndentLevel();
        style.rotationAngle = format.getRotation();
        return style;
    }

    public int get_HorizontalAlign() {
        return horizontalAlign;
    }

    public void set_HorizontalAlign(int value) {
        // Values outside the array throw, so a value set here never sends addTo's lookup out of
        // bounds.
        horizontalAlign = check(value, H_ALIGN.length);
    }

    public int get_VerticalAlign() {
        return verticalAlign;
    }

    public void set_VerticalAlign(int value) {
        verticalAlign = check(value, V_ALIGN.length);
    }

    private static int check(int value, int count) {
        if (value < 0 || value >= count) {
            throw new IllegalArgumentException("Alignment out of range: " + value);
        }
        return value;
    }

    public boolean get_Wrap() {
        return wrap;
    }

    public void set_Wrap(boolean value) {
        wrap = value;
    }

    /**
     * The built-in number format index (Excel's: 9 and 10 are the percentages).
     */
    public int getNumberType() {
        return numberType;
    }

    public void setNumberType(int value) {
        numberType = value;
    }

    /**
     * The custom number format text, "" when the built-in one applies.
     */
    public String getCustom() {
        return custom;
    }

    public void setCustom(String value) {
        // Null becomes "", so CopyFrom can call length() without a check.
        custom = value == null ? "" : value;
    }

    public int getIndentLevel() {
        return indentLevel;
    }

    /**
     * The text rotation in degrees (-90 to 90), or 255 for vertical text.
     */
    public int getRotationAngle() {
        return rotationAngle;
    }

    public String getBackImageUrl() {
        return backImageUrl;
    }

    public void setBackImageUrl(String value) {
        backImageUrl = value;
    }

    /**
     * The background image's position and repeat as "position|repeat" (e.g. "center|repeat-y").
     */
    public String getBackImageAttributes() {
        return backImageAttributes;
    }

    public void setBackImageAttributes(String value) {
        backImageAttributes = value;
    }

    public boolean isLocked() {
        return locked;
    }

    void setLocked(boolean value) {
        locked = value;
    }

    /**
     * Takes over the settings made in another style; wrapping and the locked flag are always taken.
     */
    @Override
    public void CopyFrom(ControlStyle source) {
        super.CopyFrom(source);
        if (source instanceof GridTableItemStyle) {
            GridTableItemStyle s = (GridTableItemStyle) source;
            // 0, "" and null count as not set and keep this style's own value, so CopyFrom can
            // never reset alignment back to 0.
            horizontalAlign = s.horizontalAlign != 0 ? s.horizontalAlign : horizontalAlign;
            verticalAlign = s.verticalAlign != 0 ? s.verticalAlign : verticalAlign;
            // Wrapping and locked have no unset value, so they are always taken from the source.
            wrap = s.wrap;
            numberType = s.numberType != 0 ? s.numberType : numberType;
            custom = s.custom.length() > 0 ? s.custom : custom;
            indentLevel = s.indentLevel != 0 ? s.indentLevel : indentLevel;
            rotationAngle = s.rotationAngle != 0 ? s.rotationAngle : rotationAngle;
            backImageUrl = s.backImageUrl != null ? s.backImageUrl : backImageUrl;
            backImageAttributes = s.backImageAttributes != null ? s.backImageAttributes : backImageAttributes;
            locked = s.locked;
        }
    }

    @Override
    public void addTo(CssStyleCollection css) {
        super.addTo(css);
        if (horizontalAlign != 0) {
            css.put("text-align", H_ALIGN[horizontalAlign]);
        }
        if (verticalAlign != 0) {
            css.put("vertical-align", V_ALIGN[verticalAlign]);
        }
        // Wrapping is the browser default, so only false adds a rule.
        if (!wrap) {
            css.put("white-space", "nowrap");
        }
        if (backImageUrl != null) {
            css.put("background-image", "url(" + backImageUrl + ")");
            if (backImageAttributes != null) {
                // The bar is escaped because split takes a regex. "center" sets only the position,
                // while "center|repeat-y" sets both.
                String[] parts = backImageAttributes.split("\\|");
                css.put("background-position", parts[0]);
                if (parts.length > 1) {
                    css.put("background-repeat", parts[1]);
                }
            }
        }
    }
}
