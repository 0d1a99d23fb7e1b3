package com.aspose.gridweb;

import java.util.zip.CRC32;

/**
 * The CRC-32 of the image bytes of a rendered page, to tell whether a page has changed since it was last rendered.
 */
public class PageChecksum {
    private final CRC32 crc = new CRC32();

    /** Takes the bytes of a newly rendered image in place of the earlier ones. */
    public void update(byte[] image) {
        this.crc.reset();
        this.crc.update(image);
    }

    public long getValue() {
        return this.crc.getValue();
    }
}
