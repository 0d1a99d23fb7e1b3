package com.aspose.gridweb;

/**
 * A formula expression node.
 */
public class Formula {
}
