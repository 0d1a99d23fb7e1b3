package com.aspose.gridweb.internal.system.text.regex;

import java.util.regex.MatchResult;

/**
 * One match of a regular expression: where it starts, how long it is and its text.
 */
public final class Match {

    private final int index;
    private final String value;

    Match(MatchResult result) {
        this.index = result.start();
        this.value = result.group();
    }

    public int getIndex() {
        return index;
    }

    public int getLength() {
        return value.length();
    }

    public String getValue() {
        return value;
    }
}
