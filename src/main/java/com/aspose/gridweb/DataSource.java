package com.aspose.gridweb;

/**
 * The values a drawing element shows.
 */
public class DataSource {
}
