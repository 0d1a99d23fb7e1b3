package com.aspose.gridweb.render.emfplus;

/**
 * Builds the structure of a rendered document.
 */
public class StructureBuilder
{
}
