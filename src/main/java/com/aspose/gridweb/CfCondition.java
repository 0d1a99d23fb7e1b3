package com.aspose.gridweb;

/**
 * A condition of a conditional format (equal, less than, greater than and so on).
 */
public class CfCondition {
}
