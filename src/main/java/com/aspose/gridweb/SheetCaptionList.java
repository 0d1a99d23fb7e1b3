package com.aspose.gridweb;

/**
 * The captions of the grid's sheet tabs.
 */
public final class SheetCaptionList {
}
