package com.aspose.gridweb;

import java.util.ArrayList;
import java.util.List;

/**
 * The captions the grid's sheet tabs show instead of the sheet names when the grid writes plain HTML (CSS
 * mode), by sheet index; set for all grids of the application.
 */
public final class SheetCaptionList {
    private static volatile List<SheetCaptionList> captions = new ArrayList<SheetCaptionList>();

    private final String text;

    private SheetCaptionList(String text) {
        this.text = text == null ? "" : text;
    }

    /**
     * Sets the tab captions, the first for sheet 0; no captions returns the tabs to the sheet names.
     */
    public static void set(String... texts) {
        List<SheetCaptionList> list = new ArrayList<SheetCaptionList>();
        for (String text : texts) {
            list.add(new SheetCaptionList(text));
        }
        captions = list;
    }

    public static int count() {
        return captions.size();
    }

    /**
     * The caption of a sheet's tab; a sheet past the captions set keeps an empty caption.
     */
    public static SheetCaptionList get(int sheetIndex) {
        List<SheetCaptionList> list = captions;
        return sheetIndex >= 0 && sheetIndex < list.size() ? list.get(sheetIndex) : new SheetCaptionList("");
    }

    public String getText() {
        return text;
    }
}
