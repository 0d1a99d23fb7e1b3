package com.aspose.gridweb;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Writes the substream of a chart embedded in a sheet: its BOF (chart, with the Excel version the writer uses), the
 * CHART record with the chart's frame (its offset and size in points, 16.16 fixed) and EOF. Its series, axes and
 * formatting are not written.
 */
public class ChartWriter {
    private final SpreadsheetDocument document;
    private final ChartObject chart;
    private final ProgressTracker tracker;
    private final byte version;

    ChartWriter(SpreadsheetDocument document, ChartObject chart, ProgressTracker tracker, byte version) {
        this.document = document;
        this.chart = chart;
        this.tracker = tracker;
        this.version = version;
    }

    void write() {
        byte[] bof = new BiffVersionInfo(2).getData().clone();
        bof[13] = version;
        tracker.writeRecord(0x0809, bof);
        ByteBuffer frame = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
        frame.putInt(chart.getOffsetX() << 16).putInt(chart.getOffsetY() << 16)
            .putInt(Math.round(chart.getExtent().getWidth() * 65536)).putInt(Math.round(chart.getExtent().getHeight() * 65536));
        tracker.writeRecord(0x1002, frame.array());
        tracker.writeRecord(0x000A, new byte[0]);
    }
}
