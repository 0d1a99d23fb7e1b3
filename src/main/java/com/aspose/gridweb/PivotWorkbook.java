package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The pivot tables of a workbook, with the workbook's sheets and the data sources of the tables.
 */
public class PivotWorkbook {
    final FontTable sheets;
    final ArrayList<ExternNameWriter> tables = new ArrayList<>();
    final ArrayList<PivotDataSource> sources = new ArrayList<>();

    public PivotWorkbook(FontTable sheets) {
        this.sheets = sheets;
    }

    public int getCount() {
        return tables.size();
    }

    public ExternNameWriter get(int index) {
        return tables.get(index);
    }
}
