package com.aspose.gridweb;

/**
 * Tells the classes of characters for vertical and justified text: East Asian full-width characters stand
 * upright in vertical text, the others are turned by 90 degrees.
 */
public final class CharClasses {
    private CharClasses() {
    }

    /** Whether the character is East Asian wide or full width (Unicode East_Asian_Width W or F). */
    public static boolean isFullWidth(char c) {
        return c >= '\u1100' && c <= '\u115F' || c >= '\u2E80' && c <= '\uA4CF' && c != '\u303F'
                || c >= '\uAC00' && c <= '\uD7A3' || c >= '\uF900' && c <= '\uFAFF' || c >= '\uFE30' && c <= '\uFE4F'
                || c >= '\uFF00' && c <= '\uFF60' || c >= '\uFFE0' && c <= '\uFFE6';
    }

    /** Whether vertical text draws the character turned (it is not full width). */
    public static boolean isRotated(char c) {
        return !isFullWidth(c);
    }

    public static boolean needsRotation(char c) {
        return !isFullWidth(c);
    }

    /** Whether the character separates words (a space, including the ideographic space), where justified text stretches. */
    public static boolean isWordChar(char c) {
        return c == ' ' || c == '\u3000' || c == '\u00A0';
    }
}
