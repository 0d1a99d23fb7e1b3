package com.aspose.gridweb;

/**
 * Options of loading a document.
 */
public class LoadOptions {
}
