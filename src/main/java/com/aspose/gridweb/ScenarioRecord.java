/*
 * Turns a scenario list item into a BIFF SCENARIO record: its DataItem children become the changed
 * cells, then counts and flags, the name, user and comment, the cell references and the value
 * strings are written in that order, and the body goes out under 0x00AF. setItem must run before
 * write.
 */
package com.aspose.gridweb;

import java.io.ByteArrayOutputStream;

/**
 * A SCENARIO record of a sheet (0x00AF): whether the scenario is locked and hidden, its name, user and comment, and
 * the cells it changes (row and column) with their values.
 */
public class ScenarioRecord {
    private ListItem scenario;

    void setItem(ListItem scenario) {
        this.scenario = scenario;
    }

    /**
     * Writes the low byte then the high byte, since write keeps only the low 8 bits: 0x0102 gives
     * 02 01.
     */
    private static void putShort(ByteArrayOutputStream out, int value) {
        out.write(value);
        out.write(value >> 8);
    }

    private static void putChars(ByteArrayOutputStream out, String text) {
        if (text != null && !text.isEmpty()) {
            byte[] chars = BiffStrings.encode(text);
            // The flag is 0 when the encoding used one byte per character, else 1; null or empty
            // text writes nothing at all.
            out.write(chars.length == text.length() ? 0 : 1);
            out.writeBytes(chars);
        }
    }

    void write(BinaryOutput output) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        java.util.ArrayList<DataItem> cells = new java.util.ArrayList<>();
        for (Object item : scenario.getItems()) {
            if (item instanceof DataItem) {
                cells.add((DataItem) item);
            }
        }
        String user = scenario.value == null ? null : scenario.value.toString();
        putShort(body, cells.size());
        body.write(scenario.enabled ? 1 : 0);
        // The record stores hidden, the inverse of visible.
        body.write(scenario.visible ? 0 : 1);
        body.write(scenario.name == null ? 0 : scenario.name.length());
        body.write(scenario.label == null ? 0 : scenario.label.length());
        putShort(body, user == null ? 0 : user.length());
        putChars(body, scenario.name);
        putChars(body, user);
        putChars(body, scenario.label);
        for (DataItem cell : cells) {
            putShort(body, cell.index);
            putShort(body, cell.count);
        }
        for (DataItem cell : cells) {
            String text = cell.text == null ? "" : cell.text;
            putShort(body, text.length());
            // An empty value still needs its flag byte, which putChars skips for empty text.
            if (text.isEmpty()) {
                body.write(0);
            }
            putChars(body, text);
        }
        output.writeRecord(0x00AF, body.toByteArray());
    }
}
