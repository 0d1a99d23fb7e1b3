package com.aspose.gridweb.compat.system.web.ui.controls;

/**
 * Style settings that can be applied to several controls (System.Web.UI.WebControls.Style). Lengths are
 * CSS values: any object whose text is a CSS length ("100%", "0px", "10pt").
 */
public class ControlStyle
{
    private Object width;
    private Object height;
    private Object borderWidth;

    public void set_Width(Object value)
    {
        this.width = value;
    }

    public void set_Height(Object value)
    {
        this.height = value;
    }

    public Object get_Height()
    {
        return height;
    }

    public void set_BorderWidth(Object value)
    {
        this.borderWidth = value;
    }

    /**
     * Copies the settings made in this style onto a control, leaving its other settings.
     */
    void applyTo(WebControl control)
    {
        if (width != null)
        {
            control.set_Width(width);
        }
        if (height != null)
        {
            control.set_Height(height);
        }
        if (borderWidth != null)
        {
            control.set_BorderWidth(borderWidth);
        }
    }
}
