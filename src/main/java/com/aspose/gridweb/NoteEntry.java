package com.aspose.gridweb;

/**
 * A note entry that a worksheet record writer writes.
 */
public class NoteEntry {
}
