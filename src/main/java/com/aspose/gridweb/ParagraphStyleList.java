package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The paragraph formats of a shape's text, one per paragraph.
 */
public class ParagraphStyleList extends ArrayList<ParagraphStyle> {
}
