package com.aspose.gridweb;

import com.aspose.gridweb.ooxml.packaging.ZipPackage;

/**
 * Reads the parts of a package.
 */
public final class PartReader {

    private PartReader() {
    }

    /**
     * The bytes of the part at the path ("xl/media/image1.png"; a leading slash is dropped); null when the package
     * has no such part, or an error when it must have one (required).
     */
    public static byte[] read(ZipPackage pkg, String path, boolean required) {
        String name = path.startsWith("/") ? path.substring(1) : path;
        byte[] data = pkg == null ? null : pkg.getPart(name);
        if (data == null && required) {
            throw new IllegalArgumentException("The package has no part " + name + ".");
        }
        return data;
    }
}
