package com.aspose.gridweb;

/**
 * The title of a chart part (c:title) as ChartLayoutBuilder reads it: a text frame with its placement and rich runs.
 */
public class DocumentPart extends TextFrameBase {

    /** The rich text runs of a title. */
    static final class Runs extends ItemCollection<TitleTextRun> {
        /** The run at the index. */
        TitleTextRun e(int index) {
            return get(index);
        }
    }

    /**
     * One run list per title, kept for its lifetime; ap hands out this same list and av returns it
     * whenever it has runs.
     */
    final Runs textRuns = new Runs();
    /** The placement of the title: 0 top (automatic), 1 left, 2 right, 3 custom. */
    int placement;
    /**
     * True until a loader reads otherwise.
     */
    boolean autoRotation = true;

    public DocumentPart(GroupRenderer renderer) {
        super(renderer);
    }

    /** The title text. */
    public String aw() {
        return getText();
    }

    public int ao() {
        return placement;
    }

    /** Whether the title turns with its text direction by itself. */
    public boolean ay() {
        return autoRotation;
    }

    /** The rich text runs (empty for plain text). */
    public Runs ap() {
        return textRuns;
    }

    /** The rich text runs, or null when the title is plain text. */
    public Runs av() {
        // Null, not an empty list, so callers can tell plain text from rich text.
        return textRuns.isEmpty() ? null : textRuns;
    }
}
