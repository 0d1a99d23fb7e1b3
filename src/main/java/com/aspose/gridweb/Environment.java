package com.aspose.gridweb;

/**
 * The environment of formula text: settings, file name and region code.
 */
public class Environment {
}
