package com.aspose.gridweb;

/**
 * A conditional format of a sheet: its ranges and rules.
 */
public class CondFormat {
}
