/*
 * Describes one chart axis category: the raw value, the text kept only when that value is a
 * string, a number format that starts as "General", and linked and date flags. It extends the
 * category tree node, named by the value's string form, and several getters return the same field
 * under other names.
 */
package com.aspose.gridweb;

/**
 * A category of a chart axis: its value (number, date serial or text), shown text, number format and whether that
 * format is linked to the source cells; a node of the category tree for multi-level labels.
 */
public class CategoryEntry extends CategoryNode {
    private Object value;
    private String text;
    private String numberFormat = "General";
    private boolean linked = true;
    private boolean date;

    public Object getValue() {
        return value;
    }

    public Object getKey() {
        return value;
    }

    public Object value() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public String getText() {
        return text;
    }

    public void setText(String value) {
        this.text = value;
    }

    public String getNumberFormat() {
        return numberFormat;
    }

    public String getFormat() {
        return numberFormat;
    }

    public String getLabel() {
        return numberFormat;
    }

    public String format() {
        return numberFormat;
    }

    public void setNumberFormat(String value) {
        this.numberFormat = value;
    }

    public boolean isLinked() {
        return linked;
    }

    public boolean isSourceLinked() {
        return linked;
    }

    public boolean isLinkedToSource() {
        return linked;
    }

    public boolean isFormatLinked() {
        return linked;
    }

    public boolean isVisible() {
        return linked;
    }

    public void setLinked(boolean value) {
        this.linked = value;
    }

    public boolean isDate() {
        return date;
    }

    public void setDate(boolean value) {
        this.date = value;
    }

    /**
     * The node gets no parent, so it joins no tree's children, and its name is the value's string
     * form or "" for null.
     */
    public CategoryEntry(Object value) {
        super(null, value == null ? "" : String.valueOf(value));
        this.value = value;
        this.text = value instanceof String ? (String) value : null;
    }

    /**
     * False for any non-string value, e.g. new CategoryEntry(5) is named "5" yet has no text.
     */
    public boolean hasText() {
        return text != null;
    }
}
