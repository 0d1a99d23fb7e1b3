package com.aspose.gridweb.render.emfplus;

/**
 * A destination of a link in the page renderer's EMF output.
 */
public class Destination
{
}
