package com.aspose.gridweb;

/**
 * A fill pattern: foreground and background.
 */
public class PatternSpec {
}
