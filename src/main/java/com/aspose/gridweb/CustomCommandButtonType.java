package com.aspose.gridweb;

/**
 * The kind of a custom command button: command button or context menu item.
 */
public enum CustomCommandButtonType {
    COMMAND_BUTTON,
    CONTEXT_MENU_ITEM
}
