package com.aspose.gridweb.system.base.io;

/**
 * Parts of file paths and package part names (System.IO.Path); both '/' and '\' separate
 * folders.
 */
public final class Path {

    private Path() {
    }

    private static int lastSeparator(String path) {
        return Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
    }

    /** The name after the last separator; null for null. */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        return path.substring(lastSeparator(path) + 1);
    }

    public static String fileNameOf(String path) {
        return getFileName(path);
    }

    /** The file name of a package part name such as "/xl/media/image1.png". */
    public static String toFileName(String partName) {
        return getFileName(partName);
    }

    /** The extension with its dot, "" when the name has none; null for null. */
    public static String getExtension(String path) {
        if (path == null) {
            return null;
        }
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot < 0 || dot == name.length() - 1 ? "" : name.substring(dot);
    }

    /** The folder part before the last separator; "" when there is none; null for null. */
    public static String getDirectoryName(String path) {
        if (path == null) {
            return null;
        }
        int separator = lastSeparator(path);
        return separator < 0 ? "" : path.substring(0, separator);
    }
}
