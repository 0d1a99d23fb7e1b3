package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The pictures of a grid worksheet, over the worksheet's pictures.
 */
public class GridPictureCollection {
    private final ArrayList<Picture> pictures;

    GridPictureCollection(ArrayList<Picture> pictures) {
        this.pictures = pictures;
    }

    public int getCount() {
        return pictures.size();
    }

    public GridPicture get(int index) {
        return new GridPicture(pictures.get(index));
    }
}
