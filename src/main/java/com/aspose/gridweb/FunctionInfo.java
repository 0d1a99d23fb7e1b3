package com.aspose.gridweb;

/**
 * The information of a worksheet function: name, index and signature.
 */
public class FunctionInfo {
}
