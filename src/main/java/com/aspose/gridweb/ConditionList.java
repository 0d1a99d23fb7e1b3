package com.aspose.gridweb;

/**
 * The list of conditions of a cell format.
 */
public class ConditionList implements IConditionList {
}
