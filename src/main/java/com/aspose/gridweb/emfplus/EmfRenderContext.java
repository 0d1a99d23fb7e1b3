package com.aspose.gridweb.emfplus;

/**
 * The context of EMF+ rendering: the continued object buffer and state.
 */
public class EmfRenderContext {
}
