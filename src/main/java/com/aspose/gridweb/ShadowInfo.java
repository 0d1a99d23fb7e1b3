package com.aspose.gridweb;

/**
 * The shadow of a shape: direction, distance, blur and colour.
 */
public class ShadowInfo {
}
