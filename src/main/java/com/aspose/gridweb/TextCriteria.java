/*
 * Matches a text against a lookup pattern in which * stands for any run of characters, ? for one
 * character, and ~ makes the next character literal, ignoring case. The pattern is compiled once
 * in the constructor. meets uses it directly for operators 11 (same) and 14 (not same) and hands
 * any other operator to the meets overload that takes a LookupText.
 */
package com.aspose.gridweb;

import java.util.Locale;

/**
 * A criteria on a text, which may hold the wildcards * and ? (~ escapes them).
 */
public class TextCriteria extends LookupCriteria {
    /** The text pattern of the criteria. */
    static final class Pattern {
        private final String text;
        private final java.util.regex.Pattern regex;

        Pattern(String text) {
            this.text = text;
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                // A ~ at the very end has nothing to escape, so it falls through and stays a
                // literal tilde; "~*" becomes a quoted literal star.
                if (c == '~' && i + 1 < text.length()) {
                    sb.append(java.util.regex.Pattern.quote(String.valueOf(text.charAt(++i))));
                } else {
                    sb.append(c == '*' ? ".*" : c == '?' ? "." : java.util.regex.Pattern.quote(String.valueOf(c)));
                }
            }
            // DOTALL lets * and ? also cross line breaks, and matches() below requires the whole
            // value to fit.
            regex = java.util.regex.Pattern.compile(sb.toString(), java.util.regex.Pattern.CASE_INSENSITIVE
                | java.util.regex.Pattern.UNICODE_CASE | java.util.regex.Pattern.DOTALL);
        }

        /** Whether the pattern has wildcards. */
        boolean hasWildcards() {
            // Checks the raw text, so an escaped "~*" still counts here and goes through the
            // regex, which keeps the star literal.
            return text.indexOf('*') >= 0 || text.indexOf('?') >= 0;
        }

        boolean matches(String value) {
            return regex.matcher(value).matches();
        }

        String text() {
            return text;
        }
    }

    private final Pattern pattern;

    public TextCriteria(int operator, String text, LookupValue notFound) {
        super(operator, new LookupText(text), notFound);
        this.pattern = new Pattern(text);
    }

    Pattern pattern() {
        return pattern;
    }

    /** Whether a text (in upper case) meets the criteria. */
    boolean meets(String value) {
        // Without wildcards, the upper-cased pattern is compared exactly: "abc" meets "ABC" but
        // not "Abc".
        boolean same = pattern.hasWildcards() ? pattern.matches(value) : pattern.text().toUpperCase(Locale.ROOT).equals(value);
        return operator() == 14 ? !same : operator() == 11 ? same : meets(new LookupText(value));
    }
}
