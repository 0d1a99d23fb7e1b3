package com.aspose.gridweb;

/**
 * A run of text that holds an inline object.
 */
public class InlineObjectRun {
}
