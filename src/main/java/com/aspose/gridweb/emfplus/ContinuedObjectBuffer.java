package com.aspose.gridweb.emfplus;

/**
 * The buffer of an EMF+ object whose data continues over several records.
 */
public class ContinuedObjectBuffer {
}
