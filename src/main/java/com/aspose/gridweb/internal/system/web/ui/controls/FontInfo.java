/*
 * Keeps font settings in which null in a field means not set, so copyFrom merges only the settings
 * made and addTo writes CSS properties only for them. Empty names and empty sizes are stored as
 * null. DropDownList writes its FontInfo into its style just before rendering its attributes.
 */
package com.aspose.gridweb.internal.system.web.ui.controls;

import com.aspose.gridweb.FontUnit;
import com.aspose.gridweb.compat.system.web.ui.controls.CssStyleCollection;

/**
 * The font settings of a control or style: name, size, bold, italic, underline and strikeout, each
 * possibly not set (System.Web.UI.WebControls.FontInfo).
 */
public class FontInfo
{
    private String name;
    private FontUnit size;
    private Boolean bold;
    private Boolean italic;
    private Boolean underline;
    private Boolean strikeout;

    public String getName()
    {
        return name;
    }

    public void setName(String value)
    {
        // An empty name is stored as null, so it reads back as not set and is not written to CSS.
        name = value == null || value.length() == 0 ? null : value;
    }

    public void set_Name(String value)
    {
        setName(value);
    }

    /**
     * The size; empty when not set.
     */
    public FontUnit getSize()
    {
        // A fresh empty FontUnit stands in for an unset size, so this getter does not return null.
        return size == null ? new FontUnit(null) : size;
    }

    public void setSize(FontUnit value)
    {
        // A null or empty size clears the setting.
        size = value == null || value.get_IsEmpty() ? null : value;
    }

    public void set_Size(FontUnit value)
    {
        setSize(value);
    }

    public void set_Bold(boolean value)
    {
        bold = value;
    }

    public void set_Italic(boolean value)
    {
        italic = value;
    }

    /**
     * Whether the font is bold; null when not set.
     */
    public Boolean getBold()
    {
        return bold;
    }

    public Boolean getItalic()
    {
        return italic;
    }

    public Boolean getStrikeout()
    {
        return strikeout;
    }

    public Boolean getUnderline()
    {
        return underline;
    }

    /**
     * Unset underline reads as false here, while getUnderline keeps null to tell unset from false.
     */
    public boolean isUnderline()
    {
        return underline != null && underline;
    }

    public void set_Underline(boolean value)
    {
        underline = value;
    }

    public void set_Strikeout(boolean value)
    {
        strikeout = value;
    }

    /**
     * Takes over the settings made in another font, leaving the others.
     */
    public void copyFrom(FontInfo source)
    {
        if (source.name != null)
        {
            name = source.name;
        }
        if (source.size != null)
        {
            size = source.size;
        }
        // A setting unset in the source keeps this font's value, so copying from a new FontInfo
        // changes nothing.
        bold = source.bold != null ? source.bold : bold;
        italic = source.italic != null ? source.italic : italic;
        underline = source.underline != null ? source.underline : underline;
        strikeout = source.strikeout != null ? source.strikeout : strikeout;
    }

    /**
     * Writes the settings made as CSS properties.
     */
    public void addTo(CssStyleCollection css)
    {
        if (name != null)
        {
            css.put("font-family", name);
        }
        if (size != null)
        {
            css.put("font-size", size.toString());
        }
        // An explicit false is written as normal, which differs from leaving the property out when
        // unset.
        if (bold != null)
        {
            css.put("font-weight", bold ? "bold" : "normal");
        }
        if (italic != null)
        {
            css.put("font-style", italic ? "italic" : "normal");
        }
        // The property is written when either decoration is set; underline true with strikeout
        // false gives "underline " trimmed to "underline", and both false give "none".
        if (underline != null || strikeout != null)
        {
            String decoration = (isUnderline() ? "underline " : "") + (strikeout != null && strikeout ? "line-through" : "");
            css.put("text-decoration", decoration.trim().length() == 0 ? "none" : decoration.trim());
        }
    }
}
