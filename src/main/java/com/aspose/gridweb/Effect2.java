package com.aspose.gridweb;

/**
 * The effect margins that a node renderer sets on an element.
 */
public class Effect2 extends Effect {
}
