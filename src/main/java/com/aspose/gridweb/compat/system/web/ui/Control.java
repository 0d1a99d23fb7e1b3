package com.aspose.gridweb.compat.system.web.ui;

import com.aspose.gridweb.dotnet.lib.web.ui.NamingContainer;

/**
 * A server control: an id, a place in the control tree, child controls, and HTML output through an
 * HtmlTextWriter (System.Web.UI.Control).
 */
public class Control
{
    private String id;
    private Control parent;
    private ControlCollection controls;
    private boolean enableViewState = true;
    private boolean visible = true;

    public void set_ID(String id)
    {
        this.id = id;
    }

    public String get_ID()
    {
        return id;
    }

    /**
     * The control this one is a child of, or null.
     */
    public Control get_Parent()
    {
        return parent;
    }

    /**
     * The id written to the page: the client id of the nearest naming container, "_", and the own id;
     * null when the control has no id.
     */
    public String get_ClientID()
    {
        if (id == null)
        {
            return null;
        }
        for (Control container = parent; container != null; container = container.parent)
        {
            if (container instanceof NamingContainer)
            {
                String prefix = container.get_ClientID();
                return prefix == null ? id : prefix + "_" + id;
            }
        }
        return id;
    }

    public ControlCollection get_Controls()
    {
        if (controls == null)
        {
            controls = new ControlCollection(this);
        }
        return controls;
    }

    void setParent(Control parent)
    {
        this.parent = parent;
    }

    /**
     * Whether the control keeps its state between requests.
     */
    public void set_EnableViewState(boolean value)
    {
        this.enableViewState = value;
    }

    public boolean get_Visible()
    {
        return visible;
    }

    /**
     * An invisible control and its children write nothing.
     */
    public void set_Visible(boolean value)
    {
        this.visible = value;
    }

    /**
     * Writes the control when it is visible.
     */
    public void RenderControl(HtmlTextWriter writer)
    {
        if (visible)
        {
            Render(writer);
        }
    }

    /**
     * Writes the markup of the control; a plain control writes its children.
     */
    public void Render(HtmlTextWriter writer)
    {
        RenderChildren(writer);
    }

    protected void RenderChildren(HtmlTextWriter writer)
    {
        if (controls != null)
        {
            for (int i = 0; i < controls.getCount(); i++)
            {
                controls.getControl(i).RenderControl(writer);
            }
        }
    }
}
