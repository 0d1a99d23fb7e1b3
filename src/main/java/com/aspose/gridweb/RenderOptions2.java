package com.aspose.gridweb;

import java.util.HashMap;

/**
 * The state of loading a workbook file that the record readers share: how it is loaded (mode, drawing flags,
 * data filter bits, whether pictures are kept), the map from the file's style (XF) indexes to the workbook's
 * style indexes, and the map from the file's font ids to the workbook's fonts.
 */
public class RenderOptions2 {
    /** How the file is loaded (the LoadDataFilterOptions bits of the reader). */
    public int loadMode;
    /** The drawing load flags shapes are made with. */
    public int loadFlags;
    /** The data filter bits of the load (which parts of the file are read). */
    public int legacyData;
    /** Whether the pictures of shapes are loaded. */
    public boolean keepPictures = true;
    private int[] styleMap = new int[0];
    private HashMap fontMap = new HashMap();

    /** Starts the map of the file's style indexes, with each index mapped to itself. */
    public void initStyleMap(int count) {
        this.styleMap = new int[count];
        for (int i = 0; i < count; i++) {
            this.styleMap[i] = i;
        }
    }

    /** Maps the file's style index to the workbook's. */
    public void mapStyle(int fileIndex, int workbookIndex) {
        if (fileIndex >= this.styleMap.length) {
            int old = this.styleMap.length;
            this.styleMap = java.util.Arrays.copyOf(this.styleMap, fileIndex + 1);
            for (int i = old; i < fileIndex; i++) {
                this.styleMap[i] = i;
            }
        }
        this.styleMap[fileIndex] = workbookIndex;
    }

    /** The workbook's style index of the file's one (the default style 15 for indexes the file did not define). */
    public int mapStyleIndex(int fileIndex) {
        return fileIndex >= 0 && fileIndex < this.styleMap.length ? this.styleMap[fileIndex] : 15;
    }

    public HashMap getFontMap() {
        return this.fontMap;
    }

    public void setFontMap(HashMap fontMap) {
        this.fontMap = fontMap;
    }
}
