package com.aspose.gridweb.ooxml.packaging;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * An Open Packaging Conventions package (an .xlsx file): its parts by part name.
 */
public class ZipPackage {

    private final Map<String, byte[]> parts = new LinkedHashMap<String, byte[]>();

    /** Reads the parts of the zipped package. */
    public ZipPackage(byte[] data) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                if (!entry.isDirectory()) {
                    parts.put(normalize(entry.getName()), zip.readAllBytes());
                }
            }
        }
    }

    private static String normalize(String partName) {
        String name = partName.replace('\\', '/');
        while (name.startsWith("/")) {
            name = name.substring(1);
        }
        return name;
    }

    /** The bytes of the part ("/xl/drawings/vmlDrawing1.vml" or without the leading '/'), or null. */
    public byte[] getPart(String partName) {
        return parts.get(normalize(partName));
    }
}
