package com.aspose.gridweb;

import java.util.ArrayList;
import java.util.List;

/**
 * The lines a text is broken into.
 */
public class TextLines {
    /**
     * One entry per line, in the order added.
     */
    final List<String> lines = new ArrayList<String>();
}
