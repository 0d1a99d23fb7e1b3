package com.aspose.gridweb;

/**
 * A collection of style rules.
 */
public class RuleCollection {
}
