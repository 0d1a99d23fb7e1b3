package com.aspose.gridweb;

/**
 * A parsed record of a comment or note: blocks, captions, texts and names.
 */
public class CellStyleRecord extends ParsedRecord {
}
