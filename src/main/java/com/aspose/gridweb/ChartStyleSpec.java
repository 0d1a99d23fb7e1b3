package com.aspose.gridweb;

/**
 * The style of a chart (cs:chartStyle) as ChartLayoutBuilder reads it: the formats its data points and its chart
 * area take when they have none of their own.
 */
public class ChartStyleSpec {
    /** An entry of a chart style: its line and fill, and its shape properties. */
    public static final class Entry {
        BorderStyle line;
        BorderStyle ownLine;
        FillStyle fill;
        Properties properties;

        /** The line the entry gives: its own, else the theme's. */
        public BorderStyle a() {
            if (ownLine != null) {
                return ownLine;
            }
            if (line == null) {
                line = new BorderStyle();
            }
            return line;
        }

        /** The entry's own line, or null. */
        public BorderStyle b() {
            return ownLine;
        }

        /** The fill the entry gives, or null. */
        public FillStyle d() {
            return fill;
        }

        /** The entry's shape properties, or null. */
        public Properties g() {
            return properties;
        }
    }

    /** The shape properties of an entry (cs:spPr): its solid fill. */
    public static final class Properties {
        public final SolidFill b = new SolidFill();
    }

    /** A solid fill: its colour. */
    public static final class SolidFill {
        public final ColorSpec b = new ColorSpec(true);
    }

    private final Entry dataPoint = new Entry();
    private final Entry chartArea = new Entry();

    /** The entry of the data points. */
    public Entry a() {
        return dataPoint;
    }

    /** The entry of the chart area. */
    public Entry b() {
        return chartArea;
    }
}
