package com.aspose.gridweb;

/**
 * A formatted span of text: value, format and text.
 */
public class FormattedSpan {
}
