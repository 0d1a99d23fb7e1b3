package com.aspose.gridweb;

/**
 * Works out page sizes and zoom scales for printing.
 */
public final class ZoomHelper {
}
