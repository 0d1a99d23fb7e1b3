package com.aspose.gridweb.base.system.io;

import java.io.StringWriter;

/**
 * A writer collecting text in memory (System.IO.StringWriter); toString() gives the text.
 */
public class TextBuffer extends StringWriter {
}
