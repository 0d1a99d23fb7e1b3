package com.aspose.gridweb;

/**
 * An adjust value of a shape geometry, kept as the option it is read from (property id 327 is the first).
 */
public class GeometryAdjustment extends OptionEntry {

    public void setIndex(int id) {
        this.id = id;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
