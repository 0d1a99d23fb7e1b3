package com.aspose.gridweb;

/**
 * A gradient fill record: type, stops and rectangle.
 */
public class GradientFill {
}
