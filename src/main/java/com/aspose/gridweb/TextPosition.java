package com.aspose.gridweb;

/**
 * A position of a run of text.
 */
public class TextPosition extends FontRun {
}
