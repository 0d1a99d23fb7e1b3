package com.aspose.gridweb;

/**
 * A style sheet of tables and pivot tables.
 */
public class StyleSheet {
}
