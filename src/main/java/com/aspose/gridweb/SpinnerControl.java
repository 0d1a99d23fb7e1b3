package com.aspose.gridweb;

/**
 * A spinner form control.
 */
public class SpinnerControl {
}
