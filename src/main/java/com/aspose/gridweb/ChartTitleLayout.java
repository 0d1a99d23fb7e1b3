package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.Rectangle;
import com.aspose.gridweb.internal.system.drawing.Size;
import com.aspose.gridweb.internal.system.drawing.SizeF;
import com.aspose.gridweb.internal.system.drawing.SolidBrush;
import com.aspose.gridweb.internal.system.drawing.StringFormat;
import com.aspose.gridweb.internal.system.drawing.TextFont;

/**
 * A chart or axis title: its text, font, rotation and the frame the layout places it in.
 */
public class ChartTitleLayout extends DataLabelTarget {
    private LabelArea frame = new LabelArea();
    private String text = "";
    private boolean visible = true;
    private int rotation;
    private boolean autoRotation = true;

    public LabelArea getLayout() {
        return frame;
    }

    public LabelArea getShape() {
        return frame;
    }

    public LabelArea getLabel() {
        return frame;
    }

    public String getText() {
        return text;
    }

    public void setText(String value) {
        this.text = value;
    }

    /**
     * This does the same as setText.
     */
    public void a(String value) {
        this.text = value;
    }

    public void setVisible(boolean value) {
        this.visible = value;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int value) {
        this.rotation = value;
    }

    /**
     * This does the same as setRotation.
     */
    public void a(int value) {
        this.rotation = value;
    }

    public boolean isAutoRotation() {
        return autoRotation;
    }

    public void setAutoRotation(boolean value) {
        this.autoRotation = value;
    }

    public ChartTitleLayout() {
        // The default title font is Calibri 14 bold, and it is set on the frame, so getFont reads
        // it from there.
        frame.setFont(new TextFont("Calibri", 14, TextFont.BOLD));
    }

    /** A title shows when it is on and has text. */
    public boolean isVisible() {
        // A null or empty text hides the title even when visible is on.
        return visible && text != null && text.length() > 0;
    }

    public TextFont getFont() {
        return frame.getFont();
    }

    /** The size of the title text wrapped to the maximum width (as a canvas measures it), turned by 90 degrees. */
    public Size measure(SizeF max) {
        if (!isVisible()) {
            // A hidden title takes no room in the layout.
            return new Size(0, 0);
        }
        // Only exactly 90 or -90 swaps the sides. Any other angle, such as 45, is measured as
        // horizontal text.
        boolean vertical = Math.abs(rotation) == 90;
        // Vertical text runs along the height, so it wraps to the maximum height instead of the
        // width.
        SizeF size = new CanvasGraphics(1, 1).measureString(text, getFont(),
                (int) (vertical ? max.getHeight() : max.getWidth()), new StringFormat(StringFormat.getGenericDefault()));
        // 4 pixels are added to each side after rounding up. For example, 50.2 by 16.1 gives 55 by
        // 21, or 21 by 55 when vertical.
        int width = (int) Math.ceil(size.getWidth()) + 4;
        int height = (int) Math.ceil(size.getHeight()) + 4;
        return vertical ? new Size(height, width) : new Size(width, height);
    }

    /** Draws the title text centred in its frame, turned by its rotation. */
    public void draw(Canvas canvas) {
        if (!isVisible()) {
            return;
        }
        Rectangle bounds = frame.bounds;
        StringFormat format = new StringFormat(StringFormat.getGenericDefault());
        // Alignment and line alignment of 1 centre the text both horizontally and vertically in
        // the frame.
        format.setAlignment(1);
        format.setLineAlignment(1);
        AxisDrawing.drawRotatedText(canvas, bounds, text, rotation, getFont(), frame.getColor(), 1, 1, format);
    }

    /** The rich text runs of a title. */
    public static final class Runs extends java.util.ArrayList<TextRunProperties> {
        /** Adds a run from the character and returns it. */
        public TextRunProperties a(int start) {
            // The run begins at the given character index and is appended after the existing runs.
            TextRunProperties run = new TextRunProperties(start);
            add(run);
            return run;
        }
    }

    /**
     * The runs start empty and are kept apart from text, so setText does not change them.
     */
    private final Runs titleRuns = new Runs();

    @Override
    public String d() {
        return getText();
    }

    /** The rich text runs of the title. */
    public Runs h() {
        return titleRuns;
    }

    /** The frame the title was laid out in. */
    public LabelArea getPlot() {
        return frame;
    }

    /** The frame the title was laid out in (as getPlot()). */
    public LabelArea getOwner() {
        return frame;
    }
}
