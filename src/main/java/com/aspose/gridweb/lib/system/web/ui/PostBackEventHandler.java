package com.aspose.gridweb.lib.system.web.ui;

/**
 * A control that handles the event a post back was raised for (System.Web.UI.IPostBackEventHandler).
 */
public interface PostBackEventHandler
{
    /**
     * Handles the post back event of the control.
     *
     * @param eventArgument the argument the client sent with the event
     */
    void RaisePostBackEvent(String eventArgument);
}
