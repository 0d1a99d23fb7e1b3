package com.aspose.gridweb.internal.system.text.regex;

import java.util.ArrayList;
import java.util.List;

/**
 * The matches of a regular expression in a text, in the order they occur.
 */
public final class MatchCollection {

    private final List<Match> matches;

    MatchCollection(List<Match> matches) {
        this.matches = new ArrayList<Match>(matches);
    }

    public Match get(int index) {
        return matches.get(index);
    }

    public int getCount() {
        return matches.size();
    }

    public int count() {
        return matches.size();
    }
}
