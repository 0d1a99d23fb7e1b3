package com.aspose.gridweb;

import java.util.HashMap;

/**
 * Looks up the relationship of an id among a part's relationships.
 */
public final class StyleLookup {
    private StyleLookup() {
    }

    public static StyleEntry find(HashMap relationships, String id) {
        return relationships == null || id == null ? null : (StyleEntry) relationships.get(id);
    }
}
