package com.aspose.gridweb;

/**
 * A rule of a style sheet.
 */
public class StyleRule {
}
