package com.aspose.gridweb.render.emfplus;

/**
 * A blank page record of the page renderer's EMF output.
 */
public class BlankPage
{
}
