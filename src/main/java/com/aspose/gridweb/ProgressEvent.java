package com.aspose.gridweb;

/**
 * A progress event of a layout.
 */
public class ProgressEvent {
}
