package com.aspose.gridweb.internal.system;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Static string helpers in the manner of the .NET String statics (ordinal comparisons,
 * literal replacement, character splitting, .NET white-space trimming).
 */
public final class StringHelper {

    private StringHelper() {
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.length() == 0;
    }

    public static boolean isEmpty(String value) {
        return isNullOrEmpty(value);
    }

    /** True when the text is null, empty or only white space (String.IsNullOrWhiteSpace). */
    public static boolean isBlank(String value) {
        if (value == null) {
            return true;
        }
        for (int i = 0; i < value.length(); i++) {
            if (!isWhiteSpace(value.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** Ordinal equality; two nulls are equal. */
    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean equal(String a, String b) {
        return Objects.equals(a, b);
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    /** Case-insensitive comparison of a name with the expected text. */
    public static boolean sameText(Object name, String expected) {
        return name != null && name.toString().equalsIgnoreCase(expected);
    }

    /** Char.IsWhiteSpace: Unicode white space plus the separators Java does not count. */
    public static boolean isWhiteSpace(char c) {
        return Character.isWhitespace(c) || Character.isSpaceChar(c) || c == '\u0085';
    }

    public static int length(String value) {
        return value == null ? 0 : value.length();
    }

    public static String asString(Object value) {
        return value == null ? null : value.toString();
    }

    public static String toString(Object value) {
        return value == null ? null : value.toString();
    }

    public static String valueOf(int value) {
        return Integer.toString(value);
    }

    /** Replaces every occurrence of a literal text (String.Replace). */
    public static String replace(String text, String oldValue, String newValue) {
        if (oldValue == null || oldValue.length() == 0) {
            throw new IllegalArgumentException("The text to replace is empty.");
        }
        return text.replace(oldValue, newValue == null ? "" : newValue);
    }

    /** Replaces count characters from start with the given text (StringBuilder.Remove + Insert). */
    public static void replace(StringBuilder builder, int start, int count, String value) {
        builder.replace(start, start + count, value);
    }

    /** String.Remove(start, count). */
    public static String remove(String text, int start, int count) {
        return text.substring(0, start) + text.substring(start + count);
    }

    /** Removes the given character from both ends (String.Trim(char)). */
    public static String stripChar(String text, char c) {
        int start = 0;
        int end = text.length();
        while (start < end && text.charAt(start) == c) {
            start++;
        }
        while (end > start && text.charAt(end - 1) == c) {
            end--;
        }
        return text.substring(start, end);
    }

    public static String trim(String text) {
        return trimEnd(trimStart(text));
    }

    public static String trimStart(String text) {
        int start = 0;
        while (start < text.length() && isWhiteSpace(text.charAt(start))) {
            start++;
        }
        return text.substring(start);
    }

    public static String trimEnd(String text) {
        int end = text.length();
        while (end > 0 && isWhiteSpace(text.charAt(end - 1))) {
            end--;
        }
        return text.substring(0, end);
    }

    /** Turns CR LF and lone CR line breaks into LF. */
    public static String normalize(String text) {
        if (text == null) {
            return null;
        }
        return text.replace("\r\n", "\n").replace('\r', '\n');
    }

    public static String[] split(String text, char separator) {
        return split(text, new char[] { separator });
    }

    /**
     * String.Split(char[]): splits at any of the separators and keeps empty parts; with no
     * separators it splits at white space.
     */
    public static String[] split(String text, char[] separators) {
        ArrayList<String> parts = new ArrayList<String>();
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            if (isSeparator(text.charAt(i), separators)) {
                parts.add(text.substring(start, i));
                start = i + 1;
            }
        }
        parts.add(text.substring(start));
        return parts.toArray(new String[parts.size()]);
    }

    public static String[] splitAny(String text, char[] separators) {
        return split(text, separators);
    }

    /** The chart code's names: a Replace, b IsNullOrEmpty and ordinal Equals, d Split. */
    public static String a(String text, String oldValue, String newValue) {
        return replace(text, oldValue, newValue);
    }

    public static boolean b(String text) {
        return isNullOrEmpty(text);
    }

    public static boolean b(String a, String b) {
        return equal(a, b);
    }

    public static String[] d(String text, char separator) {
        return split(text, separator);
    }

    private static boolean isSeparator(char c, char[] separators) {
        if (separators == null || separators.length == 0) {
            return isWhiteSpace(c);
        }
        for (char separator : separators) {
            if (c == separator) {
                return true;
            }
        }
        return false;
    }
}
