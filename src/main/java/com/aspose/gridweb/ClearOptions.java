package com.aspose.gridweb;

/**
 * What moves with rows that are inserted or removed: bits of the sheet's parts (auto filter 1 &lt;&lt; 10, areas 4,
 * merged areas 0x4000, conditional formats 1 &lt;&lt; 12, shapes 8, ...), and whether formulas of other sheets are
 * updated too.
 */
public class ClearOptions {
    int flags = -1;
    boolean recursive;
}
