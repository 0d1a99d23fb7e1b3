package com.aspose.gridweb;

/**
 * Settings of parsing cell text.
 */
public class ParseSettings {
}
