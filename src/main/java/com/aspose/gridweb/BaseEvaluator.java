package com.aspose.gridweb;

/**
 * The base of the formula dependency evaluators: the context, keys and range they track.
 */
public abstract class BaseEvaluator {
}
