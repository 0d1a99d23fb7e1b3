package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The text runs of a rich text, in order.
 */
public class TextRuns extends ArrayList<TextRun> {
    public int getCount() {
        return this.size();
    }
}
