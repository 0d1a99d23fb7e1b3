package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The drawing group of a workbook: the pictures its shapes share, the shape id clusters and the drawings (one
 * context per sheet) it hands out.
 */
public class DrawingGroup {

    /** The pictures of the workbook with the number of shapes that use each. */
    static final class Images {
        private final ArrayList<byte[]> data = new ArrayList<byte[]>();
        private final ArrayList<Integer> references = new ArrayList<Integer>();

        /** Adds a picture (an equal one is shared) and returns its 0-based index. */
        int add(byte[] image, Object key) {
            for (int i = 0; image != null && i < data.size(); i++) {
                if (java.util.Arrays.equals(data.get(i), image)) {
                    references.set(i, references.get(i) + 1);
                    return i;
                }
            }
            data.add(image);
            references.add(1);
            return data.size() - 1;
        }

        int getCount() {
            return data.size();
        }

        /** The picture data, in order of their index. */
        java.util.List<byte[]> getItems() {
            return data;
        }

        /** Changes the number of shapes that use the picture by the delta. */
        void changeReference(int index, int delta) {
            references.set(index, Math.max(0, references.get(index) + delta));
        }

        void removeAt(int index) {
            data.remove(index);
            references.remove(index);
        }
    }

    /** The largest shape id handed out in the workbook. */
    static final class IdCluster {
        private int maxId = 1024;

        int getMaxId() {
            return maxId;
        }

        void setMaxId(int value) {
            maxId = value;
        }
    }

    private final Images images = new Images();
    private final IdCluster idCluster = new IdCluster();
    private int drawingCount;

    /** Makes the drawing of a sheet's collection, with the next drawing id. */
    public DrawingContext createContext(DrawingCollection collection, DrawingGroup group) {
        return new DrawingContext(collection, group, ++drawingCount);
    }

    public Images getImages() {
        return images;
    }

    /** Adds a picture and returns its 1-based index (the key the picture keeps). */
    public int addImage(byte[] data, Object key) {
        return images.add(data, key) + 1;
    }

    public IdCluster getIdCluster() {
        return idCluster;
    }

    /** The id of the first shape of the first drawing (shape ids are handed out in blocks of 1024). */
    public int getIdBase() {
        return 1024;
    }
}
