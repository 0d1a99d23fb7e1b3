package com.aspose.gridweb;

/**
 * A picture fill.
 */
public class PictureFill {
}
