package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.internal.system.drawing.SizeF;
import com.aspose.gridweb.internal.system.drawing.SolidBrush;
import com.aspose.gridweb.internal.system.drawing.TextFont;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsState;

import java.util.ArrayList;

/**
 * Lays out the runs (TextMeasure) of a shape's text in its text bounds and draws them: paragraphs end at line
 * feeds, lines wrap at spaces to the bounds' width, lines are aligned near, centred, far (their paragraph's, the
 * shape's or the block options' alignment), justified or distributed, and the block top, centre or bottom, at the
 * line spacing given; the whole block turns by an angle about the centre of the bounds. An inline equation is a piece
 * of its own, laid out and drawn by MathFormulaRenderer.
 */
public class TextLayoutEngine {
    private final Canvas canvas;
    private final RectangleF bounds;
    private final TextBlockOptions options;
    private final ArrayList entries;
    private final boolean emptyText;
    private int horizontalAlign;
    private int verticalAlign;
    private boolean selectable;

    /** A piece of a run on a line, with its offset from the line's start and its width. */
    private static final class Piece {
        TextMeasure run;
        String text;
        float x;
        float width;
        /** The height of an equation (0 for text). */
        float height;
    }

    private static final class Line {
        final ArrayList<Piece> pieces = new ArrayList<>();
        float width;
        float height;
        boolean lastOfParagraph;
    }

    /**
     * Only the canvas, bounds, options, runs and emptyText are kept. dirty, font, rotated and
     * subType take no part in the layout.
     */
    public TextLayoutEngine(Canvas canvas, boolean dirty, RectangleF bounds, TextBlockOptions options, ArrayList paragraphs, TextFont font, boolean emptyText,
            boolean rotated, int subType) {
        this.canvas = canvas;
        this.bounds = bounds;
        this.options = options;
        this.entries = paragraphs;
        this.emptyText = emptyText;
    }

    /** The shape's horizontal alignment (TextAlignmentType: 1 centre, 7 left, 8 right); 0 keeps the block options'. */
    public void setHorizontalAlign(int align) {
        this.horizontalAlign = align;
    }

    /** The shape's vertical alignment (TextAlignmentType: 9 top, 1 centre, 0 bottom when set with others). */
    public void setVerticalAlign(int align) {
        this.verticalAlign = align;
    }

    /** Whether the text stays selectable text in the output. */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public ArrayList getEntries() {
        return this.entries;
    }

    public boolean hasContent() {
        if (this.emptyText) {
            return false;
        }
        for (Object entry : this.entries) {
            if (!((TextMeasure) entry).getText().isEmpty() || ((TextMeasure) entry).getInlineObject() != null) {
                return true;
            }
        }
        return false;
    }

    /** The alignment of a line: its paragraph's (its first run's TextAlignmentType), else the shape's, else the block's. */
    private int lineAlignment(Line line) {
        int code = line.pieces.isEmpty() ? 0 : line.pieces.get(0).run.getAlignment();
        // A paragraph alignment of 1, 7 or 8 wins. Any other code falls to the shape's alignment,
        // and from there to the block options. The results are 0 near, 1 centre and 2 far, as
        // place and align read them.
        switch (code == 1 || code == 7 || code == 8 ? code : this.horizontalAlign) {
            case 1:
                return 1;
            case 7:
                return 0;
            case 8:
                return 2;
            default:
                return this.options.getHorizontalAlignment();
        }
    }

    private int blockAlignment() {
        // Only 1 and 9 override. Every other value, 0 included, keeps the block options' vertical
        // alignment.
        switch (this.verticalAlign) {
            case 1:
                return 1;
            case 9:
                return 0;
            default:
                return this.options.getVerticalAlignment();
        }
    }

    private ArrayList<Line> breakLines(double lineSpacing) throws Exception {
        ArrayList<Line> lines = new ArrayList<>();
        Line line = new Line();
        // A width of 0 or less turns wrapping off, so each paragraph stays on one line.
        float limit = this.bounds.getWidth();
        for (Object item : this.entries) {
            TextMeasure run = (TextMeasure) item;
            if (run.getInlineObject() != null) {
                SizeF size = this.measure(run.getInlineObject().equation);
                // A line breaks only when it already holds a piece. An equation wider than the
                // bounds therefore sits alone on its line and runs past the edge.
                if (limit > 0 && !line.pieces.isEmpty() && line.width + size.getWidth() > limit) {
                    lines.add(this.close(line, run, lineSpacing));
                    line = new Line();
                }
                Piece piece = new Piece();
                piece.run = run;
                piece.text = "";
                piece.x = line.width;
                piece.width = size.getWidth();
                piece.height = size.getHeight();
                line.pieces.add(piece);
                line.width += piece.width;
                continue;
            }
            // The -1 limit keeps trailing empty strings, so a closing line feed still yields an
            // empty last line. \r?\n treats CRLF and LF alike.
            String[] paragraphs = run.getText().split("\r?\n", -1);
            for (int p = 0; p < paragraphs.length; p++) {
                // Every line feed closes the current line as the last of its paragraph, even an
                // empty one. close gives an empty line the height of its run's font.
                if (p > 0) {
                    line.lastOfParagraph = true;
                    lines.add(this.close(line, run, lineSpacing));
                    line = new Line();
                }
                // Splitting after each space keeps the space on the end of its word. The measured
                // widths include the spaces, and the pieces rejoin to the original text. An empty
                // paragraph splits to "", which is skipped.
                for (String word : paragraphs[p].split("(?<= )")) {
                    if (word.isEmpty()) {
                        continue;
                    }
                    float width = this.canvas.measureString(word, run.getFont()).getWidth();
                    // A single word wider than the limit is never split. It stays whole on its own
                    // line.
                    if (limit > 0 && !line.pieces.isEmpty() && line.width + width > limit) {
                        lines.add(this.close(line, run, lineSpacing));
                        line = new Line();
                    }
                    Piece piece = new Piece();
                    piece.run = run;
                    piece.text = word;
                    piece.x = line.width;
                    piece.width = width;
                    line.pieces.add(piece);
                    line.width += width;
                }
            }
        }
        line.lastOfParagraph = true;
        // There is always at least one line, even when every run is empty. With no runs at all
        // that line has height 0.
        if (!line.pieces.isEmpty() || lines.isEmpty()) {
            lines.add(this.close(line, this.entries.isEmpty() ? null : (TextMeasure) this.entries.get(this.entries.size() - 1), lineSpacing));
        }
        return lines;
    }

    /** Sets the line's height: its tallest run, times the line spacing. */
    private Line close(Line line, TextMeasure last, double lineSpacing) {
        float height = 0;
        for (Piece piece : line.pieces) {
            // "Hg" gives the font's full ascent-to-descent height. An equation uses its own
            // measured height instead.
            height = Math.max(height, piece.height > 0 ? piece.height : this.canvas.measureString("Hg", piece.run.getFont()).getHeight());
        }
        if (height == 0 && last != null) {
            height = this.canvas.measureString("Hg", last.getFont()).getHeight();
        }
        // A spacing of 0 or less counts as 1. For example, a 12-point line at spacing 1.5 is 18
        // high.
        line.height = (float) (height * (lineSpacing > 0 ? lineSpacing : 1.0));
        return line;
    }

    /** The top of the block and the height of the lines. */
    private float[] place(ArrayList<Line> lines) {
        float total = 0;
        for (Line line : lines) {
            total += line.height;
        }
        float top = this.bounds.getY();
        int align = this.blockAlignment();
        if (align == 1) {
            // Bounds 100 high with 40 of text put the top at +30. Text taller than the bounds gets
            // a negative offset and spills equally above and below.
            top += (this.bounds.getHeight() - total) / 2;
        } else if (align == 2) {
            top += this.bounds.getHeight() - total;
        }
        return new float[] {top, total};
    }

    /** The left of a line and the space added at each gap between its pieces. */
    private float[] align(Line line) {
        float extra = this.bounds.getWidth() - line.width;
        // && binds tighter than ||. Distributed spreads every line, while justified spreads every
        // line except the last of each paragraph.
        boolean spread = this.options.isDistributed() || this.options.isJustified() && !line.lastOfParagraph;
        // Spreading needs at least two pieces and spare width. For example, 30 spare over 4 pieces
        // adds 10 at each gap, and piece i moves right by 10 × i.
        if (spread && line.pieces.size() > 1 && extra > 0) {
            return new float[] {this.bounds.getX(), extra / (line.pieces.size() - 1)};
        }
        int align = this.lineAlignment(line);
        // Centre adds half the spare width and far adds all of it. With no spare width, or
        // negative spare width, the line shifts left of the bounds.
        float left = this.bounds.getX() + (align == 1 ? extra / 2 : align == 2 ? extra : 0);
        return new float[] {left, 0};
    }

    /** Draws the text turned by the angle (degrees) about the centre of the bounds, lines spaced by the factor. */
    public void layout(int angle, double lineSpacing) throws Exception {
        ArrayList<Line> lines = this.breakLines(lineSpacing);
        // Lines are placed before the canvas turns. The save/restore pair keeps the rotation from
        // reaching later drawing.
        float y = this.place(lines)[0];
        GraphicsState state = this.canvas.save();
        this.turn(angle);
        for (Line line : lines) {
            float[] start = this.align(line);
            for (int i = 0; i < line.pieces.size(); i++) {
                Piece piece = line.pieces.get(i);
                if (piece.run.getInlineObject() != null) {
                    // An equation is centred vertically in its line. Text is drawn from the line's
                    // top.
                    this.draw(piece.run.getInlineObject().equation, start[0] + piece.x + start[1] * i, y + (line.height - piece.height) / 2);
                    continue;
                }
                Color color = piece.run.getColor() == null ? Color.getBlack() : piece.run.getColor();
                this.canvas.drawString(piece.text, piece.run.getFont(), new SolidBrush(color), start[0] + piece.x + start[1] * i, y);
            }
            y += line.height;
        }
        this.canvas.restore(state);
    }

    /** The width of an equation and its height: its extents below (above) and above (below) its axis. */
    private SizeF measure(MathBlock equation) throws Exception {
        // The fields are zeroed so the values read after renderChildren come from this pass alone.
        equation.size = new SizeF(0, 0);
        equation.above = 0;
        equation.below = 0;
        new MathFormulaRenderer().renderChildren(this.canvas, equation, 0, 0);
        return new SizeF(equation.size.getWidth(), equation.above + equation.below);
    }

    /** Draws an equation with its top left at the point. */
    private void draw(MathBlock equation, float x, float y) throws Exception {
        GraphicsState state = this.canvas.save();
        // Only x is translated. The vertical position reaches the renderer through StartY.
        this.canvas.translateTransform(x, 0);
        equation.StartY = y + equation.below;
        new MathFormulaRenderer().render(this.canvas, equation, 0, 0);
        this.canvas.restore(state);
    }

    private void turn(float angle) {
        if (angle != 0) {
            // Translate to the centre, rotate, then translate back, so the block turns about the
            // centre of the bounds and not the canvas origin.
            float cx = this.bounds.getX() + this.bounds.getWidth() / 2;
            float cy = this.bounds.getY() + this.bounds.getHeight() / 2;
            this.canvas.translateTransform(cx, cy);
            this.canvas.rotateTransform(angle);
            this.canvas.translateTransform(-cx, -cy);
        }
    }

    /** The box the laid-out text takes; turned by the angle (degrees), the upright box around the turned one. */
    public RectangleF measure(float angle) throws Exception {
        // Lines are broken at spacing 1, whatever spacing layout draws with.
        ArrayList<Line> lines = this.breakLines(1.0);
        float[] block = this.place(lines);
        float left = Float.MAX_VALUE;
        float right = -Float.MAX_VALUE;
        for (Line line : lines) {
            float[] start = this.align(line);
            // A spread line fills the whole bounds width.
            float width = start[1] > 0 ? this.bounds.getWidth() : line.width;
            left = Math.min(left, start[0]);
            right = Math.max(right, start[0] + width);
        }
        RectangleF box = new RectangleF(left, block[0], Math.max(0, right - left), block[1]);
        if (angle == 0) {
            return box;
        }
        double radians = Math.toRadians(angle);
        double cos = Math.abs(Math.cos(radians));
        double sin = Math.abs(Math.sin(radians));
        // This is the upright box around the turned one, kept on the same centre. A 100 × 20 box
        // becomes 20 × 100 at 90 degrees, and about 84.9 × 84.9 at 45.
        float width = (float) (box.getWidth() * cos + box.getHeight() * sin);
        float height = (float) (box.getWidth() * sin + box.getHeight() * cos);
        float cx = box.getX() + box.getWidth() / 2;
        float cy = box.getY() + box.getHeight() / 2;
        return new RectangleF(cx - width / 2, cy - height / 2, width, height);
    }
}
