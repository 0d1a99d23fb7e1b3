package com.aspose.gridweb;

/**
 * The anchor offset constants of a drawing shape, such as FULL for an offset that fills the whole cell.
 */
public final class AnchorOffset {
}
