package com.aspose.gridweb;

/**
 * The rules of a style sheet.
 */
public class StyleRules {
}
