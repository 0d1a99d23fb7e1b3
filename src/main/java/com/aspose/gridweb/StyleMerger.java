package com.aspose.gridweb;

/**
 * Merges the set parts of a style into another, limited to the parts a mask names.
 */
public final class StyleMerger {
    private StyleMerger() {
    }

    public static void merge(Style source, Style target, StyleFlags flags) {
        // Only a copy is trimmed; the source keeps its flags.
        XfStyle part = new XfStyle(source.owner);
        part.copyFrom(source);
        // Flag 0 and flags of 32 or more are never cleared.
        for (int flag = 1; flag < 32; flag++) {
            if (!flags.has(flag)) {
                part.clearSet(flag);
            }
        }
        ConditionalStyleMerger.mergeAll(target, part);
    }
}
