package com.aspose.gridweb;

/**
 * An item of a condition list that gives its text.
 */
public interface IConditionItem {
}
