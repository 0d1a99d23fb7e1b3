package com.aspose.gridweb;

import com.aspose.gridweb.compat.system.web.ui.controls.WebControl;

/**
 * A sheet tab label of the grid: a span with the sheet's name and the sheet's tab colours.
 */
public class TabLabel extends WebControl {
    private Color backColor = Color.getEmpty();

    public TabLabel() {
        super("span");
    }

    public Color get_BackColor() {
        return backColor;
    }

    public void set_BackColor(Color value) {
        backColor = value == null ? Color.getEmpty() : value;
        setColor("background-color", backColor);
    }

    public void set_ForeColor(Color value) {
        setColor("color", value);
    }

    private void setColor(String property, Color value) {
        if (value == null || value.isEmpty()) {
            get_Style().remove(property);
        } else {
            get_Style().put(property, ColorFormatter.toHtml(value));
        }
    }
}
