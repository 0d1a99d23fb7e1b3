package com.aspose.gridweb.system.base.io;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Folders on disk (System.IO.Directory).
 */
public final class Directory {

    private Directory() {
    }

    public static boolean exists(String path) {
        return path != null && Files.isDirectory(Paths.get(path));
    }

    /** Creates the folder and the missing folders above it. */
    public static void create(String path) {
        try {
            Files.createDirectories(Paths.get(path));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
