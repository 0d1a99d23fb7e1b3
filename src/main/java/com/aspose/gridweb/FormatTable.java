package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The workbook as the BIFF8 sheet writers take it: its fonts, whose order gives their indexes in the file
 * ({@link FontTable} is one).
 */
public abstract class FormatTable {
    public abstract ArrayList<FontInfo> getFonts();
}
