package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.TextFont;
import java.util.ArrayList;

/**
 * The text runs of a chart label, each with its own font and colour.
 */
public class FormulaList {
    private final ArrayList<FormulaPart> parts = new ArrayList<>();

    /** The number of runs. */
    int k() {
        return parts.size();
    }

    /** The run at the index. */
    FormulaPart a(int index) {
        return parts.get(index);
    }

    /** Adds a run. */
    void a(String text, TextFont font, Color color, TextFontStyleInfo lineFormat, int kind) {
        parts.add(new FormulaPart(text, font, color, lineFormat, kind));
    }

    /** Joins the runs into one with the format of the first (when they all share it). */
    void c() {
        if (parts.size() < 2) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (FormulaPart part : parts) {
            sb.append(part.c());
        }
        FormulaPart first = parts.get(0);
        parts.clear();
        parts.add(new FormulaPart(sb.toString(), first.font, first.color, first.lineFormat, first.kind));
    }
}
