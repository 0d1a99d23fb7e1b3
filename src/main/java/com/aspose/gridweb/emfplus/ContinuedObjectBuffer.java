package com.aspose.gridweb.emfplus;

/**
 * Collects the data of an EMF+ object that is split over several EmfPlusObject records (the continue bit).
 */
public class ContinuedObjectBuffer {
    private final byte[] data;
    private int length;

    /** A buffer for an object of totalSize bytes. */
    public ContinuedObjectBuffer(int totalSize) {
        this.data = new byte[Math.max(totalSize, 0)];
    }

    /** Reads the next chunk of the object; true once the whole object is there. */
    public boolean append(int chunkSize, EmfBinaryReader reader) {
        int count = Math.min(chunkSize, this.data.length - this.length);
        if (count > 0) {
            byte[] chunk = reader.readBytes(count);
            System.arraycopy(chunk, 0, this.data, this.length, count);
            this.length += count;
        }
        return this.isComplete();
    }

    public boolean isComplete() {
        return this.length >= this.data.length;
    }

    public byte[] getData() {
        return this.data;
    }
}
