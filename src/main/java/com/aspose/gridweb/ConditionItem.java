package com.aspose.gridweb;

/**
 * An item of a condition list of a cell format.
 */
public class ConditionItem {
}
