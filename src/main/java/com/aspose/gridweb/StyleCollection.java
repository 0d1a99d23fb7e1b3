package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The table styles of a workbook: the custom ones it defines, the built-in ones by type (see FormatIds) and the
 * names of the default table and pivot table styles.
 */
public class StyleCollection {
    private final FontTable book;
    private final ArrayList<StyleSheet> styles = new ArrayList<StyleSheet>();
    private final StyleSheet[] builtIn = new StyleSheet[FormatIds.CUSTOM];
    private String defaultTableStyle;
    private String defaultPivotStyle;

    StyleCollection(FontTable book) {
        this.book = book;
    }

    /** Adds a custom style with a name and returns its index. */
    public int add(String name) {
        StyleSheet style = new StyleSheet(this.book.getStyles(), name);
        style.setRules(new RuleCollection(style));
        this.styles.add(style);
        return this.styles.size() - 1;
    }

    public StyleSheet get(int index) {
        return this.styles.get(index);
    }

    public StyleSheet getStyle(int index) {
        return get(index);
    }

    /** The index of the custom style of a name (ignoring case), or -1. */
    public int indexOf(String name) {
        for (int i = 0; i < this.styles.size(); i++) {
            if (this.styles.get(i).getName().equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
    }

    /** The custom or built-in style of a name, or null. */
    public StyleSheet findStyle(String name) {
        int index = indexOf(name);
        if (index > -1) {
            return this.styles.get(index);
        }
        int type = FormatIds.toId(name);
        return type > 0 && type < FormatIds.CUSTOM ? getStyleSheetAt(type) : null;
    }

    /** The built-in style of a type. */
    public StyleSheet getStyleSheetAt(int type) {
        if (type < 0 || type >= this.builtIn.length) {
            throw new IllegalArgumentException("Invalid table style type: " + type);
        }
        if (this.builtIn[type] == null) {
            StyleSheet style = new StyleSheet(this.book.getStyles(), FormatIds.toName(type));
            style.setRules(new RuleCollection(style));
            this.builtIn[type] = style;
        }
        return this.builtIn[type];
    }

    public String getDefaultTableStyle() {
        return this.defaultTableStyle;
    }

    public void setDefaultTableStyle(String value) {
        this.defaultTableStyle = value;
    }

    public void setDefaultPivotStyle(String value) {
        this.defaultPivotStyle = value;
    }
}
