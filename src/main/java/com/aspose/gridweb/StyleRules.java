package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The element rules of a table style, each giving the format of one table element.
 */
public class StyleRules {
    final StyleSheet owner;
    private final ArrayList<StyleRule> rules = new ArrayList<StyleRule>();

    StyleRules(StyleSheet owner) {
        this.owner = owner;
    }

    public int getCount() {
        return this.rules.size();
    }

    public StyleRule getRule(int index) {
        return this.rules.get(index);
    }

    /** Adds a rule, replacing the one of the same element type. */
    public void add(StyleRule rule) {
        for (int i = 0; i < this.rules.size(); i++) {
            if (this.rules.get(i).getType() == rule.getType()) {
                this.rules.set(i, rule);
                return;
            }
        }
        this.rules.add(rule);
    }

    /** The rule of an element type, or null. */
    public StyleRule findByType(int type) {
        for (StyleRule rule : this.rules) {
            if (rule.getType() == type) {
                return rule;
            }
        }
        return null;
    }
}
