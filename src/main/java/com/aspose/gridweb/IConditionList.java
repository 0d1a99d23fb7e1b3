package com.aspose.gridweb;

/**
 * A list of conditions of a cell format.
 */
public interface IConditionList {
}
