package com.aspose.gridweb;

/**
 * The handler of a grid cell event that carries a string.
 */
public class CellEventStringHandler {
}
