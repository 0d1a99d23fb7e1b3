package com.aspose.gridweb;

/**
 * Encodes and writes the strings of BIFF records.
 */
public final class BiffStrings {
}
