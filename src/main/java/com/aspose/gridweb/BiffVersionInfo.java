package com.aspose.gridweb;

/**
 * The BIFF version header that a worksheet record writer writes.
 */
public class BiffVersionInfo {
}
