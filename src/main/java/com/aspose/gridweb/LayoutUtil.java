package com.aspose.gridweb;

/**
 * Helpers of text layout: line widths, baselines and script and case tests.
 */
public class LayoutUtil extends BoolSource {
}
