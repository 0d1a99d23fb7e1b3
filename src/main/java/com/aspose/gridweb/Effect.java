package com.aspose.gridweb;

/**
 * The margins of an effect of a drawing element (left, top, right, bottom).
 */
public class Effect {
}
