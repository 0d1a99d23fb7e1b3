package com.aspose.gridweb.internal.system.text.regex;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A compiled regular expression with the operations of System.Text.RegularExpressions.Regex.
 */
public class Regex {

    private final Pattern pattern;

    public Regex(String pattern) {
        this.pattern = Pattern.compile(pattern);
    }

    public boolean isMatch(String text) {
        return pattern.matcher(text).find();
    }

    /** Every match in the text. */
    public MatchCollection matches(String text) {
        List<Match> found = new ArrayList<Match>();
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            found.add(new Match(matcher.toMatchResult()));
        }
        return new MatchCollection(found);
    }

    public MatchCollection match(String text) {
        return matches(text);
    }

    /**
     * Splits the text at the matches (Regex.Split): empty parts are kept, and the text of the
     * capturing groups of each match is put between the parts.
     */
    public String[] split(String text) {
        List<String> parts = new ArrayList<String>();
        Matcher matcher = pattern.matcher(text);
        int start = 0;
        while (matcher.find()) {
            parts.add(text.substring(start, matcher.start()));
            for (int group = 1; group <= matcher.groupCount(); group++) {
                if (matcher.group(group) != null) {
                    parts.add(matcher.group(group));
                }
            }
            start = matcher.end();
        }
        parts.add(text.substring(start));
        return parts.toArray(new String[parts.size()]);
    }
}
