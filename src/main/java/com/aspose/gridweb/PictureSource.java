package com.aspose.gridweb;

/**
 * The source of a picture fill.
 */
public class PictureSource {
}
