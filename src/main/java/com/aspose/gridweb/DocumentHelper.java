package com.aspose.gridweb;

import java.nio.file.Paths;

/**
 * Path and file helpers for the files a document is read from and saved to.
 */
public final class DocumentHelper {
    private DocumentHelper() {
    }

    /** The path with '.' and '..' resolved and the platform's separators. */
    public static String normalizePath(String path) {
        return path == null ? null : Paths.get(path.replace('\\', '/')).normalize().toString();
    }

    /** Whether a document's encryption header says it is encrypted. */
    public static boolean isEncrypted(byte[] encryption) {
        return encryption != null && encryption.length > 0;
    }
}
