package com.aspose.gridweb;

/**
 * A run of a chart text: its text, font and colour.
 */
public class ConditionItem extends TextRun implements IConditionItem {
    public ConditionItem() {
    }

    /** Makes a run with the text, font and colour of another run. */
    ConditionItem(TextRun source) {
        // The new run takes the source's text, type, font and colour exactly as they are, with no
        // check or conversion.
        this.text = source.text;
        this.type = source.type;
        this.font = source.font;
        this.color = source.color;
    }

    /** Lets go of the run's text and font. */
    public void dispose() {
        // Only the text and the font are dropped; the type and the colour keep their values.
        this.text = null;
        this.font = null;
    }
}
