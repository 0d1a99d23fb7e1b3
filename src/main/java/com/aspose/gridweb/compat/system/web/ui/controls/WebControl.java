package com.aspose.gridweb.compat.system.web.ui.controls;

import com.aspose.gridweb.compat.system.web.ui.Control;
import com.aspose.gridweb.compat.system.web.ui.HtmlTextWriter;

/**
 * A control written as one HTML element with attributes, a style, a CSS class, a tool tip, optional
 * inner HTML and child controls (System.Web.UI.WebControls.WebControl, HtmlGenericControl). Lengths
 * (width, height, border width) are objects whose text is a CSS length, e.g. a Unit.
 */
public class WebControl extends Control
{
    private final String tagName;
    private AttributeCollection attributes;
    private CssStyleCollection style;
    private String cssClass;
    private String toolTip;
    private String text;

    /**
     * A span element.
     */
    protected WebControl()
    {
        this("span");
    }

    /**
     * An element given by its HtmlTextWriterTag number (25 = div, 46 = img, 85 = textarea, ...).
     */
    public WebControl(int tagKey)
    {
        this(HtmlTextWriter.tagName(tagKey));
    }

    /**
     * An element given by its name.
     */
    public WebControl(String tagName)
    {
        if (tagName == null || tagName.length() == 0)
        {
            throw new IllegalArgumentException("tagName");
        }
        this.tagName = tagName;
    }

    public AttributeCollection get_Attributes()
    {
        if (attributes == null)
        {
            attributes = new AttributeCollection();
        }
        return attributes;
    }

    public CssStyleCollection get_Style()
    {
        if (style == null)
        {
            style = new CssStyleCollection();
        }
        return style;
    }

    public String get_CssClass()
    {
        return cssClass == null ? "" : cssClass;
    }

    public void set_CssClass(String value)
    {
        this.cssClass = value;
    }

    public void set_ToolTip(String value)
    {
        this.toolTip = value;
    }

    public void set_Width(Object value)
    {
        setLength("width", value);
    }

    public void set_Height(Object value)
    {
        setLength("height", value);
    }

    public void set_BorderWidth(Object value)
    {
        setLength("border-width", value);
    }

    /**
     * Sets a CSS length property; a length whose text is empty (not set) removes it.
     */
    private void setLength(String name, Object value)
    {
        String text = value == null ? "" : value.toString();
        if (text.length() == 0)
        {
            get_Style().remove(name);
        }
        else
        {
            get_Style().put(name, text);
        }
    }

    /**
     * The inner HTML written before the child controls, or "" when there is none.
     */
    public String getText()
    {
        return text == null ? "" : text;
    }

    /**
     * Sets the inner HTML; it is written as it is, so text must be HTML-encoded by the caller.
     */
    public void setText(String value)
    {
        this.text = value;
    }

    /**
     * Copies the settings made in a style onto this control.
     */
    public void ApplyStyle(ControlStyle style)
    {
        if (style != null)
        {
            style.applyTo(this);
        }
    }

    /**
     * Writes the element: begin tag, contents, end tag.
     */
    @Override
    public void Render(HtmlTextWriter writer)
    {
        RenderBeginTag(writer);
        RenderContents(writer);
        RenderEndTag(writer);
    }

    /**
     * Adds the id, class, title, attributes and style of the control to the writer; an "id" or "class"
     * set in the attributes replaces the one of the control.
     */
    protected void AddAttributesToRender(HtmlTextWriter writer)
    {
        String clientId = get_ClientID();
        if (clientId != null && (attributes == null || attributes.get("id") == null))
        {
            writer.addAttribute("id", clientId);
        }
        if (cssClass != null && cssClass.length() > 0 && (attributes == null || attributes.get("class") == null))
        {
            writer.addAttribute("class", cssClass);
        }
        if (toolTip != null && toolTip.length() > 0)
        {
            writer.addAttribute("title", toolTip);
        }
        if (attributes != null)
        {
            attributes.addTo(writer);
        }
        if (style != null)
        {
            style.addTo(writer);
        }
    }

    public void RenderBeginTag(HtmlTextWriter writer)
    {
        AddAttributesToRender(writer);
        writer.renderBeginTagNamed(tagName);
    }

    /**
     * Writes the inner HTML and the child controls.
     */
    protected void RenderContents(HtmlTextWriter writer)
    {
        if (text != null)
        {
            writer.write(text);
        }
        RenderChildren(writer);
    }

    public void RenderEndTag(HtmlTextWriter writer)
    {
        writer.renderEndTag();
    }
}
