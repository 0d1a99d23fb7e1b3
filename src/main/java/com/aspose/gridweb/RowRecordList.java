package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The conditional format blocks of a sheet as the BIFF8 writer writes them; width is the last row and column index
 * of the sheet, the area a block's ranges are taken from when it is split.
 */
public class RowRecordList extends ArrayList<ConditionalFormatBlock> {
    /**
     * 65535 is the last row index of a BIFF8 sheet, which has 65536 rows.
     */
    int width = 65535;
}
