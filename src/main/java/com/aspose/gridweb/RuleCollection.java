package com.aspose.gridweb;

/**
 * The element rules a table style reads from its records.
 */
public class RuleCollection extends StyleRules {
    public RuleCollection(StyleSheet owner) {
        super(owner);
    }
}
