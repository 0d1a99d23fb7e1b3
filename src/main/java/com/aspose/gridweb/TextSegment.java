package com.aspose.gridweb;

/**
 * A run placed on a line of justified text: its offset from the line's left edge and its width, in points.
 */
public class TextSegment {
    public TextRun run;
    public float offset;
    public float width;

    public TextSegment(TextRun run, float offset, float width) {
        this.run = run;
        this.offset = offset;
        this.width = width;
    }
}
