package com.aspose.gridweb;

/**
 * A name of an external book sheet: name, formula and function index.
 */
public class ExternalBookSheet {
}
