package com.aspose.gridweb;

/**
 * A custom calculation engine of the grid.
 */
public class GridAbstractCalculationEngine {
}
