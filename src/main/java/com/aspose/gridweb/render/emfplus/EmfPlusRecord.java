package com.aspose.gridweb.render.emfplus;

/**
 * An EMF+ record of the page renderer's output with its links.
 */
public class EmfPlusRecord
{
}
