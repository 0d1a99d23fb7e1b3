package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The attributes a chart text style keeps (such as the cell references of its text).
 */
public class AttributeList extends ArrayList<Object> {
    public AttributeList() {
    }
}
