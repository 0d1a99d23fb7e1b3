package com.aspose.gridweb;

/**
 * The pages of a sheet's rows and cells.
 */
public class PageFactory {
}
