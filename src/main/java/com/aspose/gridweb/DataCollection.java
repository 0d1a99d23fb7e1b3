package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The data items of a sheet (its saved states) that a worksheet record writer writes.
 */
public class DataCollection extends ArrayList<DataItem> {
}
