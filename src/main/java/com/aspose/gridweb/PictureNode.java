package com.aspose.gridweb;

/**
 * The picture part of a VML shape (an OLE object's image): the picture shape it belongs to, the paths of its
 * compressed image and its linked source, its data, data name, settings and size.
 */
public class PictureNode extends ShapePart {
    ImageShape picture;
    String compressedPath;
    String linkedPath;
    Object linkedData;
    byte[] data;
    String dataName;
    Object settings;
    int width;
    int height;
}
