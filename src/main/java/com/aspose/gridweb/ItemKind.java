package com.aspose.gridweb;

/**
 * Maps the codes of chart record items to their kinds.
 */
public final class ItemKind {
}
