package com.aspose.gridweb.lib.system.web.ui;

/**
 * Marks a control that saves and restores its own view state (System.Web.UI.IStateManager).
 */
public interface StateManager
{
}
