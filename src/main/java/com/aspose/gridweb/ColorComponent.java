package com.aspose.gridweb;

/**
 * A channel of a colour (its name and 0-255 value) and how far it is from the largest channel, used to spread a
 * base colour into varied ones.
 */
public class ColorComponent implements Comparable<ColorComponent> {
    private String name;
    private int value;
    private int difference;

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getDifference() {
        return difference;
    }

    public void setDifference(int value) {
        this.difference = value;
    }

    public ColorComponent(String name, int value) {
        this.name = name;
        this.value = value;
    }

    /** Channels sort by value, the smallest first. */
    public int compareTo(ColorComponent other) {
        return Integer.compare(value, other.value);
    }
}
