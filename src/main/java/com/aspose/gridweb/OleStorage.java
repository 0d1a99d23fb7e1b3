package com.aspose.gridweb;

/**
 * An OLE compound storage.
 */
public class OleStorage {
}
