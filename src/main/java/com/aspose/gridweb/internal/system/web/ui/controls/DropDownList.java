package com.aspose.gridweb.internal.system.web.ui.controls;

import java.util.ArrayList;
import java.util.List;

import com.aspose.gridweb.compat.system.web.ui.HtmlTextWriter;
import com.aspose.gridweb.compat.system.web.ui.controls.WebControl;
import com.aspose.gridweb.port.web.ui.HtmlEncoder;

/**
 * A select element whose options are texts, one of them selected
 * (System.Web.UI.WebControls.DropDownList).
 */
public class DropDownList extends WebControl
{
    private final List<String> items = new ArrayList<String>();
    private int selectedIndex = -1;
    private FontInfo font;

    public DropDownList()
    {
        super("select");
    }

    /**
     * The option texts; each is also the value of its option.
     */
    public List<String> getItems()
    {
        return items;
    }

    public void setSelectedIndex(int index)
    {
        if (index < -1)
        {
            throw new IllegalArgumentException("index: " + index);
        }
        this.selectedIndex = index;
    }

    public FontInfo get_Font()
    {
        if (font == null)
        {
            font = new FontInfo();
        }
        return font;
    }

    @Override
    protected void AddAttributesToRender(HtmlTextWriter writer)
    {
        String clientId = get_ClientID();
        if (clientId != null)
        {
            writer.addAttribute("name", clientId);
        }
        if (font != null)
        {
            font.addTo(get_Style());
        }
        super.AddAttributesToRender(writer);
    }

    /**
     * Writes one option per item; the selected one is marked, or the first when none is.
     */
    @Override
    protected void RenderContents(HtmlTextWriter writer)
    {
        int selected = selectedIndex < items.size() ? Math.max(selectedIndex, 0) : 0;
        for (int i = 0; i < items.size(); i++)
        {
            String item = items.get(i);
            writer.write("<option value=\"" + HtmlEncoder.encode(item) + "\""
                + (i == selected ? " selected=\"selected\"" : "") + ">"
                + HtmlEncoder.encode(item) + "</option>");
        }
    }
}
