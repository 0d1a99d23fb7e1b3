package com.aspose.gridweb;

import java.util.HashMap;

/**
 * A custom command button of the grid's command bar or context menu. Its settings are kept in a table
 * (the form the control's view state stores): Command, Text, ToolTip, ImageUrl, ClientClickEvent,
 * DiscardInput, CommandType, Width and Visible.
 */
public class CustomCommandButton {
    private final HashMap<String, Object> settings;

    private CustomCommandButton(HashMap<String, Object> settings) {
        this.settings = settings;
    }

    /**
     * A button with the settings of a table; missing settings take their defaults (visible command
     * button, empty texts, default width).
     */
    public static CustomCommandButton createFromHashtable(HashMap map) {
        HashMap<String, Object> settings = new HashMap<String, Object>();
        for (Object key : map.keySet()) {
            settings.put(String.valueOf(key), map.get(key));
        }
        return new CustomCommandButton(settings);
    }

    public HashMap getHashtable() {
        return new HashMap<String, Object>(settings);
    }

    private String text(String key) {
        Object value = settings.get(key);
        return value == null ? "" : value.toString();
    }

    private boolean flag(String key, boolean defaultValue) {
        Object value = settings.get(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value.toString());
    }

    public String getCommand() {
        return text("Command");
    }

    public String getText() {
        return text("Text");
    }

    public String getToolTip() {
        return text("ToolTip");
    }

    public String getImageUrl() {
        return text("ImageUrl");
    }

    public String getClientClickEvent() {
        return text("ClientClickEvent");
    }

    public boolean getDiscardInput() {
        return flag("DiscardInput", false);
    }

    public boolean get_Visible() {
        return flag("Visible", true);
    }

    public CustomCommandButtonType getCommandType() {
        Object value = settings.get("CommandType");
        return value == null ? CustomCommandButtonType.COMMAND_BUTTON : CustomCommandButtonType.valueOf(value.toString());
    }

    /**
     * The width of the button's cell; empty for the default width.
     */
    public Unit getWidth() {
        return Unit.Parse(text("Width"));
    }
}
