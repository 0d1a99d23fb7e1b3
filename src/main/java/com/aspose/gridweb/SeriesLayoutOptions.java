package com.aspose.gridweb;

/**
 * How the layout places the points of a series: mode 1 at their x values (scatter and bubble series), 2 at their
 * category numbers.
 */
public class SeriesLayoutOptions {
    private int mode = 1;

    public void setMode(int value) {
        this.mode = value;
    }
}
