/*
 * Keeps style settings that stay unset until assigned, and turns the set ones into CSS properties.
 * Setters turn null or empty input into the unset marker, so CopyFrom and addTo skip unset values
 * with one check. CopyFrom merges another style field by field, and applyTo sends addTo's output
 * into a control's style collection.
 */
package com.aspose.gridweb.compat.system.web.ui.controls;

import com.aspose.gridweb.Color;
import com.aspose.gridweb.ColorFormatter;
import com.aspose.gridweb.Unit;
import com.aspose.gridweb.WebBorderStyle;
import com.aspose.gridweb.internal.system.web.ui.controls.FontInfo;

/**
 * Style settings that can be applied to several controls (System.Web.UI.WebControls.Style): size,
 * colours, font and borders, with a border style of its own for each side. Settings not made are
 * empty (lengths), null (colours) or 0 (border style) and write nothing.
 */
public class ControlStyle
{
    /**
     * CSS side names by index. The order must match the sides array and the side getters (0 top, 1
     * bottom, 2 left, 3 right), or a side's settings are written under another side's names.
     */
    private static final String[] SIDES = { "top", "bottom", "left", "right" };

    /**
     * Lengths start as the unset Unit rather than null, so isEmpty can be called on them without a
     * null check.
     */
    private Unit width = Unit.Parse(null);
    private Unit height = Unit.Parse(null);
    private Unit borderWidth = Unit.Parse(null);
    private int borderStyle;
    private Color borderColor;
    private Color backColor;
    private Color foreColor;
    private final FontInfo font = new FontInfo();
    /**
     * One border per side, indexed like SIDES. The array and its objects are never replaced, so
     * changes made through the side getters show up in addTo.
     */
    private final WebBorderStyle[] sides = { new WebBorderStyle(), new WebBorderStyle(), new WebBorderStyle(), new WebBorderStyle() };

    public Unit get_Width()
    {
        return width;
    }

    public void set_Width(Unit value)
    {
        width = value == null ? Unit.Parse(null) : value;
    }

    public Unit get_Height()
    {
        return height;
    }

    public void set_Height(Unit value)
    {
        height = value == null ? Unit.Parse(null) : value;
    }

    public Unit get_BorderWidth()
    {
        return borderWidth;
    }

    public void set_BorderWidth(Unit value)
    {
        borderWidth = value == null ? Unit.Parse(null) : value;
    }

    /**
     * The border style code (0 not set, 1 none, 2 dotted, 3 dashed, 4 solid, 5 double, 6 groove, 7 ridge,
     * 8 inset, 9 outset).
     */
    public int get_BorderStyle()
    {
        return borderStyle;
    }

    public void set_BorderStyle(int value)
    {
        // Codes outside 0..9 throw before the field changes. A code of 0 clears the whole-border
        // style, so addTo writes no border-style.
        if (value < 0 || value > 9)
        {
            throw new IllegalArgumentException("Border style out of range: " + value);
        }
        borderStyle = value;
    }

    public Color get_BorderColor()
    {
        return borderColor;
    }

    public void set_BorderColor(Color value)
    {
        // An empty colour is stored as null, the only unset marker that addTo and CopyFrom test
        // for colours.
        borderColor = empty(value) ? null : value;
    }

    public Color get_BackColor()
    {
        return backColor;
    }

    public void set_BackColor(Color value)
    {
        backColor = empty(value) ? null : value;
    }

    public Color get_ForeColor()
    {
        return foreColor;
    }

    public void set_ForeColor(Color value)
    {
        foreColor = empty(value) ? null : value;
    }

    private static boolean empty(Color value)
    {
        return value == null || value.isEmpty();
    }

    public FontInfo get_Font()
    {
        return font;
    }

    public WebBorderStyle getTopBorderStyle()
    {
        return sides[0];
    }

    public WebBorderStyle getBottomBorderStyle()
    {
        return sides[1];
    }

    public WebBorderStyle getLeftBorderStyle()
    {
        return sides[2];
    }

    public WebBorderStyle getRightBorderStyle()
    {
        return sides[3];
    }

    /**
     * Takes over the settings made in another style, leaving the others.
     */
    public void CopyFrom(ControlStyle source)
    {
        // Only set source values replace this style's. For example, a source with width 10px and
        // an unset height changes the width and keeps this height. The objects are taken by
        // reference.
        width = source.width.isEmpty() ? width : source.width;
        height = source.height.isEmpty() ? height : source.height;
        borderWidth = source.borderWidth.isEmpty() ? borderWidth : source.borderWidth;
        borderStyle = source.borderStyle == 0 ? borderStyle : source.borderStyle;
        borderColor = source.borderColor == null ? borderColor : source.borderColor;
        backColor = source.backColor == null ? backColor : source.backColor;
        foreColor = source.foreColor == null ? foreColor : source.foreColor;
        font.copyFrom(source.font);
        // Sides are merged part by part, so a source side that sets only a colour leaves this
        // side's style and width.
        for (int i = 0; i < sides.length; i++)
        {
            WebBorderStyle from = source.sides[i];
            if (from.getBorderStyle() != 0)
            {
                sides[i].setBorderStyle(from.getBorderStyle());
            }
            if (!from.getBorderWidth().isEmpty())
            {
                sides[i].setBorderWidth(from.getBorderWidth());
            }
            if (!from.getBorderColor().isEmpty())
            {
                sides[i].setBorderColor(from.getBorderColor());
            }
        }
    }

    /**
     * Writes the settings made as CSS properties; the sides' settings follow, and win over, the
     * settings of the whole border.
     */
    public void addTo(CssStyleCollection css)
    {
        // A property already present in css keeps its first-set place, and only its value changes.
        put(css, "width", width);
        put(css, "height", height);
        if (backColor != null)
        {
            css.put("background-color", ColorFormatter.toHtml(backColor));
        }
        if (foreColor != null)
        {
            css.put("color", ColorFormatter.toHtml(foreColor));
        }
        font.addTo(css);
        // Code 4 writes border-style from WebBorderStyle.toCss(4). A top side with code 2 then
        // adds border-top-style, which CSS applies over it for that side.
        if (borderStyle != 0)
        {
            css.put("border-style", WebBorderStyle.toCss(borderStyle));
        }
        put(css, "border-width", borderWidth);
        if (borderColor != null)
        {
            css.put("border-color", ColorFormatter.toHtml(borderColor));
        }
        for (int i = 0; i < sides.length; i++)
        {
            WebBorderStyle side = sides[i];
            if (side.getBorderStyle() != 0)
            {
                css.put("border-" + SIDES[i] + "-style", WebBorderStyle.toCss(side.getBorderStyle()));
            }
            put(css, "border-" + SIDES[i] + "-width", side.getBorderWidth());
            // empty() covers both a null and an empty side colour.
            if (!empty(side.getBorderColor()))
            {
                css.put("border-" + SIDES[i] + "-color", ColorFormatter.toHtml(side.getBorderColor()));
            }
        }
    }

    private static void put(CssStyleCollection css, String name, Unit value)
    {
        // An unset length writes nothing. A set one writes its toString text as the CSS value.
        if (!value.isEmpty())
        {
            css.put(name, value.toString());
        }
    }

    /**
     * Copies the settings made in this style onto a control, leaving its other settings.
     */
    void applyTo(WebControl control)
    {
        // Properties with the same name in the control's style are overwritten, and the control's
        // other properties stay as they were.
        addTo(control.get_Style());
    }
}
