package com.aspose.gridweb.compat.system.web.ui.controls;

import java.util.LinkedHashMap;
import java.util.Map;

import com.aspose.gridweb.compat.system.web.ui.HtmlTextWriter;

/**
 * The CSS properties of a control's style attribute, written in the order they were first set
 * (System.Web.UI.CssStyleCollection). Property names are case-insensitive.
 */
public class CssStyleCollection
{
    private final LinkedHashMap<String, String> values = new LinkedHashMap<String, String>();

    public void add(String name, String value)
    {
        values.put(name.toLowerCase(), value);
    }

    public void set(String name, String value)
    {
        values.put(name.toLowerCase(), value);
    }

    public void put(String name, String value)
    {
        values.put(name.toLowerCase(), value);
    }

    public void setProperty(String name, String value)
    {
        values.put(name.toLowerCase(), value);
    }

    /**
     * The value of a property, or null when it is not set.
     */
    public String get(String name)
    {
        return values.get(name.toLowerCase());
    }

    public void remove(String name)
    {
        values.remove(name.toLowerCase());
    }

    /**
     * The properties as the text of a style attribute ("name:value;..."), "" when there are none.
     */
    public String getValue()
    {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : values.entrySet())
        {
            sb.append(entry.getKey()).append(':').append(entry.getValue()).append(';');
        }
        return sb.toString();
    }

    void addTo(HtmlTextWriter writer)
    {
        for (Map.Entry<String, String> entry : values.entrySet())
        {
            writer.addStyleAttribute(entry.getKey(), entry.getValue());
        }
    }
}
