package com.aspose.gridweb;

import java.util.ArrayList;

import java.util.HashMap;

/**
 * The state of loading a workbook file that the record readers share: how it is loaded (mode, drawing flags,
 * data filter bits, whether pictures are kept), the map from the file's style (XF) indexes to the workbook's
 * style indexes, and the map from the file's font ids to the workbook's fonts.
 */
public class LoadContext {
    /** The workbook a file is loaded into: its font table, and what the load found (the files of linked pictures). */
    public static class LoadTarget {
        public final FontTable book;
        public final LoadInfo loadInfo = new LoadInfo();

        public LoadTarget(FontTable book) {
            this.book = book;
        }

        public FontTable getFontTable() {
            return this.book;
        }
    }

    /** What a load found: the names of the files linked pictures come from. */
    public static class LoadInfo {
        public final ArrayList<String> fileNames = new ArrayList<>();
    }

    /** The workbook being loaded. */
    public LoadTarget workbook;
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
        // Replaces any earlier map, dropping its mappings.
        this.styleMap = new int[count];
        for (int i = 0; i < count; i++) {
            this.styleMap[i] = i;
        }
    }

    /** Maps the file's style index to the workbook's. */
    public void mapStyle(int fileIndex, int workbookIndex) {
        if (fileIndex >= this.styleMap.length) {
            int old = this.styleMap.length;
            // Growing keeps the old entries and maps each index of the gap to itself. For example,
            // mapping [0,1,2] with mapStyle(5, 20) gives [0,1,2,3,4,20].
            this.styleMap = java.util.Arrays.copyOf(this.styleMap, fileIndex + 1);
            for (int i = old; i < fileIndex; i++) {
                this.styleMap[i] = i;
            }
        }
        this.styleMap[fileIndex] = workbookIndex;
    }

    /** The workbook's style index of the file's one (the default style 15 for indexes the file did not define). */
    public int mapStyleIndex(int fileIndex) {
        // Negative indexes and indexes past the map give 15 instead of throwing.
        return fileIndex >= 0 && fileIndex < this.styleMap.length ? this.styleMap[fileIndex] : 15;
    }

    public HashMap getFontMap() {
        return this.fontMap;
    }

    /**
     * Replaces the map object. getFontMap hands out the live map, so callers' changes to it show
     * here.
     */
    public void setFontMap(HashMap fontMap) {
        this.fontMap = fontMap;
    }

    /** The tokens of a formula of a shape (a picture, input range or linked cell, "=$A$1" or "Sheet1!A1:A5"), or null when it does not parse. */
    public byte[] parseFormula(DrawingObject shape, String formula) {
        FormulaParser parser = new FormulaParser(shape.getWorksheet(), 1, false);
        // A leading "=" is dropped, so "=$A$1" and "$A$1" parse the same.
        return parser.parse(formula.startsWith("=") ? formula.substring(1) : formula);
    }
}
