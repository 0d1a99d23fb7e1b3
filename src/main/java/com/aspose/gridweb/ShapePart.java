package com.aspose.gridweb;

/**
 * A part of a VML shape that the loader matches by shape id: the path of its picture.
 */
public class ShapePart {
    String picturePath;
}
