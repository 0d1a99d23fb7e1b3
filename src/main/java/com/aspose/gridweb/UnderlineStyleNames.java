package com.aspose.gridweb;

/**
 * Gives the names of underline styles.
 */
public final class UnderlineStyleNames {
}
