package com.aspose.gridweb;

/**
 * The base of the sources of sort key values.
 */
public abstract class KeyValueSource {
}
