package com.aspose.gridweb;

import com.aspose.gridweb.render.text.ScreenInfo;

import java.util.HashMap;

/**
 * The options of row and column auto-fit (Excel's defaults when made with no arguments): how wrapped text and
 * merged cells count, whether to only widen, the height limit and the resolution text is measured at.
 */
public class FitOptions {
    /** Fit with the gridline room of a visible grid. */
    public boolean autoFit;
    /** Skip the rows that have only default formatting. */
    public boolean compact;
    /** 2 consolidates the formatting of the rows before measuring. */
    public int formatMode;
    /** Only make columns wider, never narrower. */
    public boolean onlyWiden;
    /** Mark the fitted rows as custom height. */
    public boolean forceHeight;
    /** 0 leaves the space of merged rows as it is, else spreads it over the rows. */
    public int mode;
    /** The row styles already measured, by style index. */
    public HashMap styleMap;
    private final int wrapMode = 0;
    private final int mergedCellsMode = 0;
    private final boolean skipBreaks = false;
    private final boolean fixed = false;
    private final int level = 0;
    private final double maxHeight = 409.5;

    /** 0 measures wrapped text whole, 1 by its longest line. */
    public int getWrapMode() {
        return this.wrapMode;
    }

    /** 0 leaves merged cells out, 1 fits the first column, 2 the last. */
    public int getMergedCellsMode() {
        return this.mergedCellsMode;
    }

    /** Whether columns with a page break keep their width. */
    public boolean isSkipBreaks() {
        return this.skipBreaks;
    }

    public int getDpi() {
        return Math.round(ScreenInfo.getDpi());
    }

    /** Whether hidden rows keep their height. */
    public boolean isFixed() {
        return this.fixed;
    }

    public boolean isCompact() {
        return this.compact;
    }

    /** The outline level of the rows to fit (0 all). */
    public int getLevel() {
        return this.level;
    }

    /** The largest row height, in points (Excel's 409.5). */
    public double getMaxHeight() {
        return this.maxHeight;
    }
}
