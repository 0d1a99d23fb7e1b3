package com.aspose.gridweb;

/**
 * The source of format rules of the page renderer.
 */
public class FormatRuleSource {
}
