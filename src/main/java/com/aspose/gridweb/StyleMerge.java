/*
 * Merges a template style into a target: a scratch XfStyle copies the template and drops the
 * border flags 1 to 10 and the font flags 11 to 23 that the options leave out.
 * ConditionalStyleMerger then merges what remains, and the number format follows only when the
 * template sets flag 36.
 */
package com.aspose.gridweb;

/**
 * Copies the parts of a template style that apply options name onto a cell's style.
 */
public final class StyleMerge {
    private StyleMerge() {
    }

    public static void merge(XfStyle template, XfStyle target, ApplyOptions options) {
        XfStyle part = new XfStyle(template.owner);
        part.copyFrom(template);
        if (!options.copiesBorders()) {
            for (int flag = 1; flag <= 10; flag++) {
                part.clearSet(flag);
            }
        }
        if (!options.copiesFont()) {
            for (int flag = 11; flag <= 23; flag++) {
                part.clearSet(flag);
            }
        }
        ConditionalStyleMerger.mergeAll(target, part);
        // A template without flag 36 leaves the target's number format and custom format as they
        // were.
        if (options.copiesNumberFormat() && template.isSet(36)) {
            target.setNumberFormatIndex(template.getNumberFormat());
            target.setCustomFormat(template.getCustomFormat());
        }
    }
}
