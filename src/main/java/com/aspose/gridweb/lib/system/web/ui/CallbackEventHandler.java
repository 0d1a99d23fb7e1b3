package com.aspose.gridweb.lib.system.web.ui;

/**
 * Marks a control that answers client callbacks (System.Web.UI.ICallbackEventHandler); the control
 * itself dispatches the callback requests it receives.
 */
public interface CallbackEventHandler
{
}
