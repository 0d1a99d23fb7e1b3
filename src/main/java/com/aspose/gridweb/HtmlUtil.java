package com.aspose.gridweb;

/**
 * Helpers for the HTML output of sheets (CSS, escaping).
 */
public final class HtmlUtil {
}
