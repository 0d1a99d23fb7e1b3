package com.aspose.gridweb;

/**
 * The help texts of a document.
 */
public class HelpTextCollection {
}
