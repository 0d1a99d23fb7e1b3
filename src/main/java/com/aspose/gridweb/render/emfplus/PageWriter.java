package com.aspose.gridweb.render.emfplus;

/**
 * Writes rendered pages.
 */
public class PageWriter
{
}
