package com.aspose.gridweb;

/**
 * The data binding of a grid sheet: the data source its cells show (a bound sheet's rows and columns
 * cannot be changed from the browser).
 */
public class DataBinding {
    private final Object dataSource;

    public DataBinding(Object dataSource) {
        this.dataSource = dataSource;
    }

    public Object getDataSource() {
        return dataSource;
    }
}
