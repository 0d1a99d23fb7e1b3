package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.web.ui.controls.TableCellCollection;
import com.aspose.gridweb.internal.system.web.ui.controls.TableRow;
import com.aspose.gridweb.port.web.ui.core.controls.Table;

/**
 * An HTML table of the grid. Its first row is its column group, so its data rows count from 1.
 */
public class HtmlTable extends Table {
    private final ColumnGroup columnGroup = new ColumnGroup();

    public HtmlTable() {
        getRows().add(columnGroup);
    }

    public ColumnGroup getColumnGroup() {
        return columnGroup;
    }

    public ColumnGroup getHeaderRow() {
        return columnGroup;
    }

    public ColumnGroup getHeaderSection() {
        return columnGroup;
    }

    /**
     * The colgroup of a table: its cells are the table's col elements (HtmlTableRow).
     */
    public static final class ColumnGroup extends TableRow {
        ColumnGroup() {
            super("colgroup");
        }

        public TableCellCollection getColumns() {
            return getCells();
        }

        public TableCellCollection getChildren() {
            return getCells();
        }

        public TableCellCollection getRows() {
            return getCells();
        }
    }
}
