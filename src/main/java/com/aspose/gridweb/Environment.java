package com.aspose.gridweb;

import java.util.Locale;

/**
 * The environment formulas are parsed and written in: the document's file name, calculation settings and region.
 */
public class Environment {
    private final SpreadsheetDocument document;

    public Environment(SpreadsheetDocument document) {
        this.document = document;
    }

    public CalculationSettings getSettings() {
        return document.getContext().calculation;
    }

    public String getFileName() {
        return document.getFileName();
    }

    /** The region of the user: 1 Japan, 2 Korea, 3 Taiwan, 5 China, 0 the others. */
    public int getRegionCode() {
        Locale locale = Locale.getDefault();
        switch (locale.getLanguage()) {
            case "ja":
                return 1;
            case "ko":
                return 2;
            case "zh":
                return "TW".equals(locale.getCountry()) || "HK".equals(locale.getCountry()) ? 3 : 5;
            default:
                return 0;
        }
    }
}
