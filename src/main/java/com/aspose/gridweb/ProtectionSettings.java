package com.aspose.gridweb;

/**
 * The protection settings of a document.
 */
public class ProtectionSettings {
}
