package com.aspose.gridweb;

/**
 * An option of a shape: its property id (327 to 336 are the adjust values of the geometry) and its value.
 */
public class OptionEntry {
    int id;
    int value;

    public int getId() {
        return id;
    }

    public int getValue() {
        return value;
    }
}
