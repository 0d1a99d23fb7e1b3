package com.aspose.gridweb;

/**
 * The text effects of a run (case, escapement, strike, underline) that layout copies.
 */
public class BoolSource {
}
