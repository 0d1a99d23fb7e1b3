package com.aspose.gridweb;

/**
 * An OLE control drawing object.
 */
public class OleControl extends DrawingObject {
}
