package com.aspose.gridweb;

import com.aspose.gridweb.compat.system.web.ui.HtmlTextWriter;
import com.aspose.gridweb.compat.system.web.ui.controls.ControlStyle;
import com.aspose.gridweb.compat.system.web.ui.controls.WebControl;

/**
 * A table cell of the grid's HTML: a td with row and column spans (0 for none) and a cell style of its
 * own, into which the styles applied to it are merged and which is written with it.
 */
public class CellControl extends WebControl {
    private final GridTableItemStyle controlStyle = new GridTableItemStyle();
    private int rowSpan;
    private int columnSpan;

    public CellControl() {
        super("td");
    }

    public ControlStyle get_ControlStyle() {
        return controlStyle;
    }

    /**
     * Merges a style into the cell's own style.
     */
    @Override
    public void ApplyStyle(ControlStyle style) {
        if (style != null) {
            controlStyle.CopyFrom(style);
        }
    }

    public void setHorizontalAlign(int value) {
        controlStyle.set_HorizontalAlign(value);
    }

    public void setVerticalAlign(int value) {
        controlStyle.set_VerticalAlign(value);
    }

    public void setWrap(boolean value) {
        controlStyle.set_Wrap(value);
    }

    public int getRowSpan() {
        return rowSpan;
    }

    public void setRowSpan(int value) {
        rowSpan = Math.max(0, value);
    }

    public int getColumnSpan() {
        return columnSpan;
    }

    public void setColumnSpan(int value) {
        columnSpan = Math.max(0, value);
    }

    @Override
    protected void AddAttributesToRender(HtmlTextWriter writer) {
        if (rowSpan > 0) {
            writer.addAttribute("rowspan", Integer.toString(rowSpan));
        }
        if (columnSpan > 0) {
            writer.addAttribute("colspan", Integer.toString(columnSpan));
        }
        controlStyle.addTo(get_Style());
        super.AddAttributesToRender(writer);
    }
}
