package com.aspose.gridweb;

/**
 * The grid control as a bean in a servlet request.
 */
public class GridWebBean extends MainWeb {
}
