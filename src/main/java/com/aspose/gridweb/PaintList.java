package com.aspose.gridweb;

import java.util.ArrayList;
import java.util.Collection;

/**
 * What cells are painted with: the conditional formatting rules (the list's items) and the sources of further
 * rules, and the settings a value is formatted with (width available, style).
 */
public class PaintList extends ArrayList<Object> {
    private final FormatSettings settings = new FormatSettings();
    private final ArrayList<FormatRuleSource> providers = new ArrayList<>();

    public FormatSettings getSettings() {
        return this.settings;
    }

    public void addRules(Collection rules) {
        if (rules != null) {
            this.addAll(rules);
        }
    }

    public void addProvider(FormatRuleSource provider) {
        this.providers.add(provider);
    }
}
