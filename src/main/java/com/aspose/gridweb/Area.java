package com.aspose.gridweb;

/**
 * A data validation of a sheet area: type, operator, formulas, messages and ranges.
 */
public class Area {
}
