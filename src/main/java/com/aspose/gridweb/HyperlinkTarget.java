package com.aspose.gridweb;

/**
 * The target of a hyperlink format.
 */
public class HyperlinkTarget {
}
