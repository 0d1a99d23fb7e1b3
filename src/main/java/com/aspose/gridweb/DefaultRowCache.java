package com.aspose.gridweb;

/**
 * The default row cache of a sheet's pages.
 */
public class DefaultRowCache extends PageFactory {
}
