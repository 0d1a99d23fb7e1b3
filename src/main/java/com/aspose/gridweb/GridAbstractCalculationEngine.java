package com.aspose.gridweb;

/**
 * The base of a custom calculation engine the page gives the grid (MainWeb.setCustomCalculationEngine).
 */
public abstract class GridAbstractCalculationEngine {
}
