package com.aspose.gridweb.emfplus;

/**
 * The binary reader of EMF+ records.
 */
public class EmfBinaryReader {
}
