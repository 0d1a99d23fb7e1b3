package com.aspose.gridweb;

/**
 * A set of document properties: the built-in summary properties (title, subject, author...) or custom ones.
 */
public class PropertySet extends DocumentProperties {
    final boolean builtIn;

    public PropertySet(boolean builtIn) {
        this.builtIn = builtIn;
    }
}
