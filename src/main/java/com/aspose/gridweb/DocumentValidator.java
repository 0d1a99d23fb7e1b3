package com.aspose.gridweb;

import java.util.HashSet;
import java.util.Locale;

/**
 * Checks that a document is a workbook Excel opens: it has sheets, one of them visible, and their names are
 * valid (1 to 31 characters, none of : \ / ? * [ ], not starting or ending with an apostrophe) and unique
 * ignoring case.
 */
public class DocumentValidator {
    private final SpreadsheetDocument document;

    DocumentValidator(SpreadsheetDocument document) {
        this.document = document;
    }

    boolean validate() {
        FontTable sheets = document.getSheets();
        HashSet<String> names = new HashSet<String>();
        boolean visible = false;
        for (int i = 0; i < sheets.getCount(); i++) {
            Worksheet sheet = sheets.get(i);
            String name = sheet.getName();
            if (name == null || name.isEmpty() || name.length() > 31 || name.matches(".*[:\\\\/?*\\[\\]].*")
                    || name.startsWith("'") || name.endsWith("'") || !names.add(name.toUpperCase(Locale.ROOT))) {
                return false;
            }
            visible |= sheet.isVisible();
        }
        return visible;
    }
}
