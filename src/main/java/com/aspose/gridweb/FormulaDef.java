package com.aspose.gridweb;

/**
 * A formula of a VML shape.
 */
public class FormulaDef {
}
