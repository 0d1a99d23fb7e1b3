package com.aspose.gridweb;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import java.util.HashMap;

import com.aspose.gridweb.compat.system.web.ui.controls.ControlStyle;
import com.aspose.gridweb.internal.system.web.ui.controls.FontInfo;
import com.aspose.gridweb.port.web.ui.HtmlEncoder;
import com.aspose.gridweb.runtime.web.ui.core.controls.Label;

/**
 * A cell of a grid worksheet, over the worksheet's own cell: its position, value, formula and style as
 * the grid's web style, and the grid's read-only marks for it.
 */
public class GridCell {
    /**
     * Border keys in the order of the sides array in setStyle: top, bottom, left, right.
     */
    private static final int[] SIDES = { 4, 8, 1, 2 };
    /**
     * Indexed by validation type, where 3 and 8 are both lists. renderValidation sends any other
     * type as "server".
     */
    private static final String[] CHECKS = { "any", "whole", "decimal", "list", "date", "time", "textlength", "custom", "list" };

    private final GridWorksheet sheet;
    /** The worksheet's cell; GridCells points it at the cell's new place when rows or columns move. */
    CellItem item;

    GridCell(GridWorksheet sheet, CellItem item) {
        if (item == null) {
            throw new IllegalArgumentException("item");
        }
        this.sheet = sheet;
        this.item = item;
    }

    public int getRow() {
        return item.getRow();
    }

    public int getColumn() {
        return item.getColumn();
    }

    /**
     * The A1 name of the cell.
     */
    public String getName() {
        return GridCells.cellIndexToName(getRow(), getColumn());
    }

    public Object getValue() {
        return item.getValue();
    }

    /**
     * The cell's value as it is shown.
     */
    public String getStringValue() {
        return item.getDisplayString();
    }

    /**
     * The value of a cell as the cell editor shows it: numbers in full with a '.', TRUE or FALSE, dates
     * as yyyy-MM-dd HH:mm:ss, other values as their text; "" for an empty cell.
     */
    public static String getStringValue(CellItem cell) {
        Object value = cell.getValue();
        if (value == null) {
            return "";
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? "TRUE" : "FALSE";
        }
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            // Going through Double.toString gives the shortest decimal, not the binary expansion.
            // For example, 0.1 gives "0.1", 1.0E10 gives "10000000000" and 2.50 gives "2.5". A
            // Float is widened first, so 0.1f shows as 0.10000000149011612.
            return Double.isNaN(d) || Double.isInfinite(d) ? value.toString() : new BigDecimal(Double.toString(d)).stripTrailingZeros().toPlainString();
        }
        if (value instanceof Date) {
            // Uses the JVM's default time zone.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date) value);
        }
        return value.toString();
    }

    /**
     * Puts a text typed into the cell: "=..." is a formula; numbers, dates and booleans are read as such.
     */
    public void putValue(String text) {
        // A lone "=" is kept as text. An empty or null text empties the cell.
        if (text != null && text.length() > 1 && text.charAt(0) == '=') {
            setFormula(text);
        } else {
            item.putValue(text == null || text.length() == 0 ? null : text, true);
        }
    }

    /**
     * Sets a value: a string as text, a number or boolean as such; null empties the cell.
     */
    public void setValue(Object value) {
        if (value == null || value instanceof String) {
            // A string is put with false, so it stays text even if it looks like a number.
            item.putValue((String) value, false);
        } else {
            // Other values are put as their toString text, e.g. a Double 1.0E10 as "1.0E10".
            item.putValue(value.toString(), true);
        }
    }

    public void setFormula(String formula) {
        item.setFormula(formula);
    }

    /**
     * The cell's style as a web style.
     */
    public GridTableItemStyle getStyle() {
        return GridTableItemStyle.fromCell(item, item.getStyleInfo(), false);
    }

    /**
     * Sets the cell's format from a web style: the font, fill, borders (each side's own, or the whole
     * border's), alignment, wrapping, number format and locked flag the web style sets.
     */
    public void setStyle(GridTableItemStyle style) {
        XfStyle format = item.getStyleForUpdate();
        FontInfo font = style.get_Font();
        if (font.getName() != null) {
            format.getFont().setName(font.getName());
        }
        if (!font.getSize().get_IsEmpty()) {
            Unit size = font.getSize().get_Unit();
            // Pixel sizes become points, so 16px gives 12. Any other unit's number is taken as
            // points.
            format.getFont().setSize(size.toString().endsWith("px") ? size.getValue() * 72 / 96 : size.getValue());
        }
        if (font.getBold() != null) {
            format.getFont().setBold(font.getBold());
        }
        if (font.getItalic() != null) {
            format.getFont().setItalic(font.getItalic());
        }
        if (font.getUnderline() != null) {
            format.getFont().setUnderline(font.getUnderline() ? 1 : 0);
        }
        if (font.getStrikeout() != null) {
            format.getFont().setStrikeout(font.getStrikeout());
        }
        if (style.get_ForeColor() != null) {
            format.getFont().setColor(PathResolver.fromArgb(style.get_ForeColor().toArgb()));
        }
        if (style.get_BackColor() != null) {
            // A back colour always sets pattern 1 before the colour.
            format.setPattern(1);
            format.setBackgroundColor(PathResolver.fromArgb(style.get_BackColor().toArgb()));
        }
        WebBorderStyle[] sides = { style.getTopBorderStyle(), style.getBottomBorderStyle(), style.getLeftBorderStyle(), style.getRightBorderStyle() };
        for (int i = 0; i < sides.length; i++) {
            // A side with no style of its own takes the whole border. If neither is set, that side
            // of the format is left as it is.
            WebBorderStyle side = sides[i].getBorderStyle() != 0 ? sides[i] : whole(style);
            if (side != null) {
                BorderSide border = format.getBorders().get(SIDES[i]);
                border.setLineStyle(UnitHelper.toLineStyle(side));
                if (!side.getBorderColor().isEmpty()) {
                    border.setColor(side.getBorderColor());
                }
            }
        }
        // Indexed by the web horizontal alignment, so values outside 0–4 throw.
        int[] horizontal = { 5, 7, 1, 8, 6 };
        format.setHorizontalAlignment(horizontal[style.get_HorizontalAlign()]);
        // Vertical alignment 0 leaves the format's own alignment; values above 3 throw.
        if (style.get_VerticalAlign() != 0) {
            format.setVerticalAlignment(new int[] { 0, 9, 1, 0 }[style.get_VerticalAlign()]);
        }
        format.setWrapText(style.get_Wrap());
        // A custom format takes precedence over the number type.
        if (style.getCustom().length() > 0) {
            format.setCustomFormat(style.getCustom());
        } else {
            format.setNumberFormatIndex(style.getNumberType());
        }
        // The locked flag is always written from the style, even when the style never set it.
        format.setLocked(style.isLocked());
        item.setStyle(format);
    }

    /**
     * The border the whole of a style sets, as one side; null when it sets none.
     */
    private static WebBorderStyle whole(ControlStyle style) {
        if (style.get_BorderStyle() == 0) {
            return null;
        }
        WebBorderStyle border = new WebBorderStyle();
        border.setBorderStyle(style.get_BorderStyle());
        border.setBorderWidth(style.get_BorderWidth());
        border.setBorderColor(style.get_BorderColor());
        return border;
    }

    private String key() {
        // For example, "3,5". Marks are keyed by position, not by the cell item.
        return getRow() + "," + getColumn();
    }

    /**
     * Whether the grid marks the cell read-only.
     */
    public boolean isReadonly() {
        // One entry per cell holds either mark: TRUE means read-only and FALSE means editable, so
        // setting one mark replaces the other.
        return Boolean.TRUE.equals(sheet.getExtraProperties().get(key()));
    }

    public void setReadonly(boolean value) {
        mark(value, Boolean.TRUE);
    }

    /**
     * Whether the grid marks the cell editable while all its sheet's cells are read-only.
     */
    public boolean isEditable() {
        return Boolean.FALSE.equals(sheet.getExtraProperties().get(key()));
    }

    public void setEditable(boolean value) {
        mark(value, Boolean.FALSE);
    }

    /** Drops the editable marks of a sheet's cells: all of them are read-only now. */
    static void onAllCellsReadonly(GridWorksheet sheet) {
        // Removing through the values view removes the entries from the map. Every FALSE value is
        // dropped, whatever its key.
        sheet.getExtraProperties().values().removeIf(Boolean.FALSE::equals);
    }

    /** Drops the read-only marks of a sheet's cells: all of them are editable now. */
    static void onAllCellsEditable(GridWorksheet sheet) {
        sheet.getExtraProperties().values().removeIf(Boolean.TRUE::equals);
    }

    private void mark(boolean value, Boolean flag) {
        if (value) {
            sheet.getExtraProperties().put(key(), flag);
        } else if (flag.equals(sheet.getExtraProperties().get(key()))) {
            sheet.getExtraProperties().remove(key());
        }
    }

    /**
     * Puts the grid's read-only marks for the cell into its style's locked flag: a cell marked read-only
     * is locked, and while all the sheet's cells are read-only, a cell is locked unless marked editable.
     */
    public void applyTo(GridTableItemStyle style) {
        // While all cells are read-only, a read-only mark makes no difference. Otherwise an
        // unmarked cell keeps the style's own locked flag.
        if (sheet.isAllCellsReadonly()) {
            style.setLocked(!isEditable());
        } else if (isReadonly()) {
            style.setLocked(true);
        }
    }

    /**
     * Marks a rendered cell that has a comment: the attribute comment="1", its note as the cell's title, and in
     * XHTML mode the comment corner of the cell's text span.
     */
    public static void decorate(Worksheet sheet, int row, int column, CellControl cell, Label container) {
        CellCommentList comments = sheet.getCellComments();
        for (int i = 0; i < comments.getCount(); i++) {
            CellComment comment = comments.get(i);
            // Only the first comment at the cell is used.
            if (comment.getRow() == row && comment.getColumn() == column) {
                cell.get_Attributes().set("comment", "1");
                set(cell, "title", comment.getNote());
                if (container != null) {
                    container.set_CssClass(container.get_CssClass() + " acwcmmnt");
                }
                return;
            }
        }
    }

    /**
     * Gives an editable cell with a validation the attributes the client checks typed values with: vtype
     * (any, whole, decimal, list, date, time, textlength, custom or server), for a list the menu of its
     * values (listmenu, the menu's id in the menus; the validated cells as the menu's range), else the
     * operator and formulas (vop, vf1, vf2), and vserver when the server checks the values.
     */
    public static void renderValidation(HashMap validations, boolean editMode, boolean xhtmlMode, boolean isProtected, HashMap menus,
            HashMap menuRanges, WorksheetData sheet, int row, int column, CellControl tableCell, GridTableItemStyle style,
            Label contentPanel, String cellName) {
        GridValidation validation = (GridValidation) validations.get(cellName);
        // No validation attributes are written outside edit mode or on a protected sheet.
        if (validation == null || !editMode || isProtected) {
            return;
        }
        int type = validation.getValidationType();
        tableCell.get_Attributes().set("vtype", type >= 0 && type < CHECKS.length ? CHECKS[type] : "server");
        if ((type == 3 || type == 8) && sheet instanceof Worksheet) {
            String[] values = validation.getValidationValue((Worksheet) sheet, row, column).split("\n");
            StringBuilder menu = new StringBuilder("&lt;MENU&gt;");
            for (int i = 0; i < values.length; i++) {
                // An empty list value becomes " ", so its item still has text.
                String text = values[i].length() == 0 ? " " : values[i];
                menu.append("&lt;ITEM TEXT=\"").append(GridValidation.unmaskText(HtmlEncoder.encode(GridValidation.maskText(text))))
                    .append("\" VALUE=\"").append(i).append("\" /&gt;");
            }
            menu.append("&lt;/MENU&gt;");
            // Identical menus share one id. New ids count up from the number of menus so far:
            // menu0, menu1, ...
            String id = (String) menus.get(menu.toString());
            if (id == null) {
                id = "menu" + menus.size();
                menus.put(menu.toString(), id);
            }
            // Only the validation's first area gives the range. Validations sharing a menu leave
            // that id with the range of the last one rendered.
            GridCellArea area = (GridCellArea) validation.getAreaList().get(0);
            menuRanges.put(id, CellRange.of(area.StartRow, area.StartColumn, area.EndRow, area.EndColumn));
            tableCell.get_Attributes().set("listmenu", id);
        } else {
            tableCell.get_Attributes().set("vop", Integer.toString(validation.validation.getOperator()));
            set(tableCell, "vf1", validation.validation.getFormula1());
            set(tableCell, "vf2", validation.validation.getFormula2());
        }
        if (validation.ServerValidation != null) {
            tableCell.get_Attributes().set("vserver", "1");
        }
        set(tableCell, "vmsg", ((Area) validation.validation).getErrorMessage());
    }

    private static void set(CellControl cell, String name, String value) {
        if (value != null) {
            cell.get_Attributes().set(name, value);
        }
    }
}
