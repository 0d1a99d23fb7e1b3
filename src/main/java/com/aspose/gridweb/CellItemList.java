package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The criteria of the columns of an auto filter (null for a column that does not filter).
 */
public class CellItemList extends ArrayList<ColumnItem> {
}
