package com.aspose.gridweb.system.base.io;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Opens, creates and deletes files (System.IO.File with the FileMode and FileAccess codes).
 */
public final class FileStreams {

    /** FileMode codes. */
    private static final int CREATE_NEW = 1;
    private static final int CREATE = 2;
    private static final int OPEN = 3;
    private static final int OPEN_OR_CREATE = 4;
    private static final int TRUNCATE = 5;
    private static final int APPEND = 6;

    /** FileAccess.Read. */
    private static final int READ = 1;

    private FileStreams() {
    }

    /**
     * Opens the file in the FileMode with the FileAccess; the FileShare code has no
     * counterpart on the JVM, which does not lock files.
     */
    public static Stream open(String path, int mode, int access, int share) {
        File file = new File(path);
        switch (mode) {
            case CREATE_NEW:
                if (file.exists()) {
                    throw new UncheckedIOException(new IOException("The file already exists: " + path));
                }
                break;
            case OPEN:
            case TRUNCATE:
                if (!file.exists()) {
                    throw new UncheckedIOException(new IOException("The file does not exist: " + path));
                }
                break;
            case CREATE:
            case OPEN_OR_CREATE:
            case APPEND:
                break;
            default:
                throw new IllegalArgumentException("Unknown file mode: " + mode);
        }
        FileStream stream = new FileStream(path, access != READ);
        if (mode == CREATE || mode == TRUNCATE) {
            stream.setLength(0);
        } else if (mode == APPEND) {
            stream.setPosition(stream.getLength());
        }
        return stream;
    }

    /** Creates the file, or empties it when it exists, for reading and writing. */
    public static FileStream create(String path) {
        return (FileStream) open(path, CREATE, 3, 0);
    }

    /** Deletes the file; a file that does not exist is no error. */
    public static void delete(String path) {
        try {
            Files.deleteIfExists(Paths.get(path));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
