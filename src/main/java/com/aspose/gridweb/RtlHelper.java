/*
 * Decides right-to-left by scanning text, code point by code point, for its first strongly
 * directional character.
 */
package com.aspose.gridweb;

/**
 * Tells whether text is right to left: whether its first strongly directional character is.
 */
public final class RtlHelper {
    private RtlHelper() {
    }

    static boolean isRightToLeft(String text) {
        if (text == null) {
            return false;
        }
        // Stepping by charCount skips both halves of a surrogate pair. Weak and neutral characters
        // such as digits are passed over, so text with no strong character counts as left to
        // right.
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            byte direction = Character.getDirectionality(codePoint);
            if (direction == Character.DIRECTIONALITY_RIGHT_TO_LEFT
                    || direction == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC) {
                return true;
            }
            if (direction == Character.DIRECTIONALITY_LEFT_TO_RIGHT) {
                return false;
            }
            i += Character.charCount(codePoint);
        }
        return false;
    }
}
