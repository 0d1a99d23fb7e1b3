package com.aspose.gridweb;

/**
 * An item of an array value (number, boolean, string or error) that conditions evaluate.
 */
public class ArrayItem {
}
