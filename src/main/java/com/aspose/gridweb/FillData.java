package com.aspose.gridweb;

/**
 * The fill of a shape: type, picture, gradient and pattern.
 */
public class FillData {
}
