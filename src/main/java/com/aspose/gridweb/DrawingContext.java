package com.aspose.gridweb;

/**
 * The context of a sheet's drawings: group, comment counter and registration.
 */
public class DrawingContext {
}
