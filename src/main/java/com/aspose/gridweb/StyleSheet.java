package com.aspose.gridweb;

/**
 * A table style: its name, the element rules and whether it serves tables, pivot tables or both.
 */
public class StyleSheet {
    private final StyleTable styles;
    private final String name;
    private StyleRules rules;
    private boolean pivot = true;
    private boolean table = true;

    public StyleSheet(StyleTable styles, String name) {
        this.styles = styles;
        this.name = name;
    }

    String getName() {
        return this.name;
    }

    FontTable getBook() {
        return this.styles == null ? null : this.styles.getBook();
    }

    /** The element rules, null until the first is read. */
    public StyleRules getRules() {
        return this.rules;
    }

    public void setRules(StyleRules value) {
        this.rules = value;
    }

    public void setPivot(boolean value) {
        this.pivot = value;
    }

    public void setTable(boolean value) {
        this.table = value;
    }

    /** Takes over the rules of a style of another workbook, with copies of their formats. */
    public void mergeFrom(StyleSheet source, CopyOptions options) {
        this.pivot = source.pivot;
        this.table = source.table;
        if (source.rules == null) {
            return;
        }
        if (this.rules == null) {
            this.rules = new RuleCollection(this);
        }
        for (int i = 0; i < source.rules.getCount(); i++) {
            this.rules.add(source.rules.getRule(i).copy(this.rules));
        }
    }
}
