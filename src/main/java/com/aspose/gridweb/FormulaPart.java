package com.aspose.gridweb;

/**
 * A part of a chart formula.
 */
public class FormulaPart {
}
