package com.aspose.gridweb;

/**
 * A font substitution: text in the named font is measured and drawn in the replacement (none when made without
 * one, so every font stands for itself).
 */
public class FontMapping {
    private final String name;
    private final String replacement;

    public FontMapping() {
        this(null, null);
    }

    public FontMapping(String name, String replacement) {
        this.name = name;
        this.replacement = replacement;
    }

    public String getName() {
        return this.name;
    }

    public String getReplacement() {
        return this.replacement;
    }

    /** The font to use for the named one: the replacement when the name matches (ignoring case), else the name. */
    public String getSubstitute(String fontName) {
        return this.name != null && this.name.equalsIgnoreCase(fontName) && this.replacement != null ? this.replacement : fontName;
    }
}
