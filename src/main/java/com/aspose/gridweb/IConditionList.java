package com.aspose.gridweb;

/**
 * The run list of a chart text (such as the runs of a data label's number format).
 */
public interface IConditionList {
    IConditionItem get(int index);

    int getCount();
}
