package com.aspose.gridweb.compat.system.web.ui.controls;

import java.util.LinkedHashMap;
import java.util.Map;

import com.aspose.gridweb.compat.system.web.ui.HtmlTextWriter;

/**
 * The HTML attributes of a control, written in the order they were first set; the declarations of a
 * "style" attribute join the control's style (System.Web.UI.AttributeCollection).
 */
public class AttributeCollection
{
    private final LinkedHashMap<String, String> values = new LinkedHashMap<String, String>();

    public void add(String name, String value)
    {
        values.put(name, value);
    }

    public void set(String name, String value)
    {
        values.put(name, value);
    }

    public void put(String name, String value)
    {
        values.put(name, value);
    }

    /**
     * The value of an attribute, or null when it is not set.
     */
    public String get(String name)
    {
        return values.get(name);
    }

    public void remove(String name)
    {
        values.remove(name);
    }

    void addTo(HtmlTextWriter writer)
    {
        for (Map.Entry<String, String> entry : values.entrySet())
        {
            if (!"style".equalsIgnoreCase(entry.getKey()))
            {
                writer.addAttribute(entry.getKey(), entry.getValue());
            }
            else if (entry.getValue() != null)
            {
                for (String declaration : entry.getValue().split(";"))
                {
                    int colon = declaration.indexOf(':');
                    if (colon > 0)
                    {
                        writer.addStyleAttribute(declaration.substring(0, colon).trim(), declaration.substring(colon + 1).trim());
                    }
                }
            }
        }
    }
}
