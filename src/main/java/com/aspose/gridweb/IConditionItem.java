package com.aspose.gridweb;

/**
 * A run of a chart text's run list that gives its text.
 */
public interface IConditionItem {
    String getText();
}
