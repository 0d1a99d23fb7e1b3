package com.aspose.gridweb;

/**
 * A level of a numbered or bulleted list.
 */
public class ListLevel {
}
