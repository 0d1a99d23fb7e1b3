package com.aspose.gridweb;

/**
 * Splits Excel header and footer text into its left, center and right sections (the &amp;L, &amp;C and
 * &amp;R codes; text before any of them is the center section; "&amp;&amp;" is a literal ampersand).
 */
public final class HeaderFooterParser {
    private HeaderFooterParser() {
    }

    /** The three sections; a section the text does not have is null. */
    public static String[] split(String text) {
        StringBuilder[] sections = new StringBuilder[3];
        int current = 1;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '&' && i + 1 < text.length()) {
                char code = Character.toUpperCase(text.charAt(i + 1));
                int section = code == 'L' ? 0 : code == 'C' ? 1 : code == 'R' ? 2 : -1;
                if (section >= 0) {
                    current = section;
                    if (sections[current] == null) {
                        sections[current] = new StringBuilder();
                    }
                    i++;
                    continue;
                }
                if (sections[current] == null) {
                    sections[current] = new StringBuilder();
                }
                sections[current].append(c).append(text.charAt(++i));
                continue;
            }
            if (sections[current] == null) {
                sections[current] = new StringBuilder();
            }
            sections[current].append(c);
        }
        String[] result = new String[3];
        for (int i = 0; i < 3; i++) {
            result[i] = sections[i] == null ? null : sections[i].toString();
        }
        return result;
    }
}
