package com.aspose.gridweb;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

import com.aspose.gridweb.internal.system.StringHelper;
import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.Rectangle;
import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.internal.system.drawing.SizeF;
import com.aspose.gridweb.internal.system.drawing.StringFormat;
import com.aspose.gridweb.internal.system.drawing.TextFont;

/**
 * Numeric and geometric helpers of the chart and text layout code. Sums and differences of
 * axis values are computed as .NET decimals (15 significant digits), so that 0.3 - 0.1 gives
 * 0.2; roundings to integers are half to even, as Math.Round.
 */
final class MathUtil {

    /**
     * 15 significant digits, half to even, as a .NET decimal holds a double.
     */
    private static final MathContext DECIMAL = new MathContext(15, RoundingMode.HALF_EVEN);

    private static Graphics2D measuringGraphics;
    private static Font[] installedFonts;

    private MathUtil() {
    }

    private static BigDecimal decimal(double value) {
        // The exact binary value is rounded to 15 digits, so 0.1 (stored as
        // 0.1000000000000000055...) becomes 0.100000000000000. As a result 0.3 - 0.1 gives exactly
        // 0.2, where double arithmetic gives 0.19999999999999998.
        return new BigDecimal(value, DECIMAL);
    }

    /** The double as a .NET decimal gives it back: rounded to 15 significant digits. */
    static double toDouble(double value) {
        // BigDecimal cannot hold NaN or infinity (its constructor throws NumberFormatException).
        // Returning zero directly keeps the sign of -0.0.
        if (Double.isNaN(value) || Double.isInfinite(value) || value == 0) {
            return value;
        }
        return decimal(value).doubleValue();
    }

    private static boolean finite(double a, double b) {
        return !Double.isNaN(a) && !Double.isInfinite(a) && !Double.isNaN(b) && !Double.isInfinite(b);
    }

    static double add(double a, double b) {
        // Non-finite operands fall back to double arithmetic for the same reason. The exact result
        // of the two rounded operands is not rounded to 15 digits again before doubleValue.
        return finite(a, b) ? decimal(a).add(decimal(b)).doubleValue() : a + b;
    }

    static double subtract(double a, double b) {
        return finite(a, b) ? decimal(a).subtract(decimal(b)).doubleValue() : a - b;
    }

    static double difference(double a, double b) {
        return subtract(a, b);
    }

    /** The remainder of a divided by b, with the sign of a (the C# % operator). */
    static double remainder(double a, double b) {
        return a % b;
    }

    /** The coordinate as a float (the C# (float) cast). */
    static float convert(double value) {
        return (float) value;
    }

    static float toFloat(double value) {
        return (float) value;
    }

    static int round(double value) {
        // Math.rint rounds half to even, so 2.5 gives 2 and 3.5 gives 4. The cast gives 0 for NaN
        // and clamps to the int range.
        return (int) Math.rint(value);
    }

    static double round(double value, int digits) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        // Unlike decimal, this starts from the exact binary value: 2.675 is stored just below
        // 2.675, so it rounds to 2.67 at two digits. Negative digits round to tens, hundreds and
        // so on, so 1250 at -2 gives 1200.
        return new BigDecimal(value).setScale(digits, RoundingMode.HALF_EVEN).doubleValue();
    }

    static int roundToInt(double value) {
        return (int) Math.rint(value);
    }

    /** Convert.ToInt32(double): half to even. */
    static int toInt(double value) {
        return (int) Math.rint(value);
    }

    static int ceilToInt(double value) {
        // The cast clamps values beyond the int range and gives 0 for NaN.
        return (int) Math.ceil(value);
    }

    static int ceiling(double value) {
        return (int) Math.ceil(value);
    }

    static int floorToInt(double value) {
        return (int) Math.floor(value);
    }

    static int roundUp(float value) {
        return (int) Math.ceil(value);
    }

    /** The coordinate on the nearest whole pixel. */
    static float roundToPixel(float value) {
        return (float) Math.rint(value);
    }

    static double log10(double value) {
        return Math.log10(value);
    }

    static double toLogScale(double value) {
        return Math.log10(value);
    }

    static double fromLogScale(double value) {
        return Math.pow(10.0, value);
    }

    static double pow10(double value) {
        return Math.pow(10.0, value);
    }

    /** The number of digits after the decimal point of the value's shortest text. */
    static int getDecimalPlaces(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return 0;
        }
        // valueOf goes through Double.toString, so 0.125 gives 3 and 1.5E-7 gives 8. 100.0 strips
        // to 1E+2 with scale -2, which becomes 0.
        return Math.max(0, BigDecimal.valueOf(value).stripTrailingZeros().scale());
    }

    static int decimalPlacesOf(double value) {
        return getDecimalPlaces(value);
    }

    /** The decimal places of the value held in the one-element array. */
    static int decimalPlacesOf(double[] value) {
        return getDecimalPlaces(value[0]);
    }

    /** The decimal places of the value held in the one-element array. */
    static int decimalPlaces(double[] value) {
        return getDecimalPlaces(value[0]);
    }

    /** The number of digits before the decimal point (at least 1). */
    static int getIntegerDigits(double value) {
        // The cast truncates and clamps at Long.MAX_VALUE (19 digits); 0.5, 0 and NaN all give 1.
        long integer = (long) Math.abs(value);
        return Long.toString(integer).length();
    }

    static boolean isNumeric(String text) {
        if (text == null || text.trim().length() == 0) {
            return false;
        }
        try {
            // parseDouble also accepts NaN, Infinity, hexadecimal forms and a trailing d or f, so
            // these count as numeric.
            Double.parseDouble(text.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    static boolean isBlank(String text) {
        return StringHelper.isBlank(text);
    }

    /** True when the text holds a right-to-left letter (Hebrew, Arabic and the like). */
    static boolean isRightToLeft(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            // Only characters of class R (Hebrew and the like) and AL (Arabic and the like) count;
            // digits and punctuation do not.
            byte direction = Character.getDirectionality(text.charAt(i));
            if (direction == Character.DIRECTIONALITY_RIGHT_TO_LEFT
                    || direction == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC) {
                return true;
            }
        }
        return false;
    }

    /** Int32.TryParse of the value's text: stores the number in result[0] when it is one. */
    static boolean tryGetInt(Object value, int[] result) {
        if (value == null) {
            return false;
        }
        try {
            // Only a whole decimal integer within the int range parses, so "1.0" and "3000000000"
            // fail. On failure result[0] is left as it was.
            result[0] = Integer.parseInt(value.toString().trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** True when the rectangle has no area. */
    static boolean isEmpty(Rectangle rect) {
        // A negative width or height counts as empty as well.
        return rect.getWidth() <= 0 || rect.getHeight() <= 0;
    }

    static PointF copy(PointF point) {
        return new PointF(point.getX(), point.getY());
    }

    static Rectangle copy(Rectangle rect) {
        return new Rectangle(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    static RectangleF copy(RectangleF rect) {
        return new RectangleF(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    static PointF copyPoint(PointF point) {
        return copy(point);
    }

    static Rectangle copyRect(Rectangle rect) {
        return copy(rect);
    }

    static RectangleF copyRectangle(RectangleF rect) {
        return copy(rect);
    }

    /** The same rectangle with a non-negative width and height. */
    static RectangleF normalize(RectangleF rect) {
        // x 10 with width -4 becomes x 6 with width 4.
        float x = Math.min(rect.getX(), rect.getX() + rect.getWidth());
        float y = Math.min(rect.getY(), rect.getY() + rect.getHeight());
        return new RectangleF(x, y, Math.abs(rect.getWidth()), Math.abs(rect.getHeight()));
    }

    /** The rectangle with its position and size on whole pixels. */
    static RectangleF snapRectangle(RectangleF rect) {
        // Each value is snapped on its own, so the right edge can move: x 1.5 and width 1.5 (right
        // edge 3) give x 2 and width 2 (right edge 4).
        return new RectangleF(roundToPixel(rect.getX()), roundToPixel(rect.getY()), roundToPixel(rect.getWidth()),
                roundToPixel(rect.getHeight()));
    }

    /** Puts a new (0, 0) point in every slot, as a new .NET PointF[] has. */
    static void initPoints(PointF[] points) {
        for (int i = 0; i < points.length; i++) {
            points[i] = new PointF();
        }
    }

    static void fillPoints(PointF[] points) {
        initPoints(points);
    }

    static void clearPoints(PointF[] points) {
        initPoints(points);
    }

    /** A plot area that label space has shrunk below nothing keeps a zero size. */
    static void adjustPlotArea(Rectangle[] plotArea) {
        Rectangle area = plotArea[0];
        if (area.getWidth() < 0) {
            area.setWidth(0);
        }
        if (area.getHeight() < 0) {
            area.setHeight(0);
        }
    }

    /** The font, or the first installed font that can show the text when the font cannot. */
    static TextFont resolveFont(String text, TextFont font) {
        // canDisplayUpTo depends only on the face, so size 1 serves. A result of -1 means every
        // character can be shown.
        Font awt = new Font(font.getName(), Font.PLAIN, 1);
        if (awt.canDisplayUpTo(text) < 0) {
            return font;
        }
        // The first face, in the environment's order, that shows the whole text replaces the name;
        // size, style and unit stay. When no face can, the original font is returned.
        for (Font candidate : installedFonts()) {
            if (candidate.canDisplayUpTo(text) < 0) {
                return new TextFont(candidate.getFamily(), font.getSize(), font.getStyle(), font.getUnit());
            }
        }
        return font;
    }

    private static synchronized Font[] installedFonts() {
        // Fonts are listed once per process and cached, so faces installed later are not seen.
        if (installedFonts == null) {
            installedFonts = GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts();
        }
        return installedFonts;
    }

    static TextFont pickFont(String text, TextFont font) {
        return resolveFont(text, font);
    }

    /** A graphics for font metrics, with anti-aliased text and fractional metrics. */
    static synchronized Graphics2D getGraphics() {
        if (measuringGraphics == null) {
            // A 1x1 image serves only as a source for a Graphics2D. The one instance is shared by
            // every caller.
            BufferedImage image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
            measuringGraphics = image.createGraphics();
            measuringGraphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                    RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            measuringGraphics.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
                    RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        }
        return measuringGraphics;
    }

    static Graphics2D graphics() {
        return getGraphics();
    }

    /** A manual layout rectangle of the same place and size. */
    static LayoutRect toLayoutRect(Rectangle rect) {
        LayoutRect layout = new LayoutRect();
        layout.setX(rect.getX());
        layout.setY(rect.getY());
        layout.setWidth(rect.getWidth());
        layout.setHeight(rect.getHeight());
        layout.setActive(true);
        return layout;
    }

    static DateTime toDateTime(double serial, boolean date1904) {
        return DateConverter.toDateTime(serial, date1904);
    }

    static double toSerialNumber(DateTime date, boolean date1904) {
        return DateConverter.toOADate(date, date1904);
    }

    /** The size of the text wrapped in the area, with typographic (tight) metrics when asked. */
    static SizeF measureText(Canvas canvas, boolean typographic, String text, TextFont font, SizeF area) {
        return canvas.measureString(text, font, area, typographic ? StringFormat.getGenericTypographic()
                : StringFormat.getGenericDefault());
    }

    /**
     * The text split into runs for the latin and east Asian fonts of the format: pairs of the run's text and font
     * name; none when there is no format to take the fonts from.
     */
    static ArrayList parseRuns(String text, float maxWidth, LinkedNumberFormat format, boolean rtl) {
        ArrayList runs = new ArrayList();
        if (format == null || text == null) {
            return runs;
        }
        int start = 0;
        for (int i = 1; i <= text.length(); i++) {
            // A run ends where the text switches between CJK and other characters, so "abc", two
            // CJK characters, then "d" gives three runs. Empty text gives none, because the loop
            // never runs.
            if (i == text.length() || LineLayout.isCjk(text.charAt(i)) != LineLayout.isCjk(text.charAt(start))) {
                String part = text.substring(start, i);
                runs.add(new String[] { part, LineLayout.isCjk(part.charAt(0)) ? format.getEastAsianFont()
                        : format.getLatinFont() });
                start = i;
            }
        }
        return runs;
    }

    /** Adds the runs of parseRuns to the list, in the font (its name replaced by the run's) and colour. */
    static void buildRuns(ArrayList runs, ConditionList list, TextFont font, Color color, LayoutUtil util) {
        for (Object item : runs) {
            String[] run = (String[]) item;
            // A run without a font name keeps the given font.
            TextFont runFont = run[1] == null || run[1].isEmpty() ? font
                    : new TextFont(run[1], font.getSize(), font.getStyle());
            list.add(run[0], runFont, color, null, 2);
        }
    }

    /** The size of the text in the font, with typographic (tight) metrics when asked. */
    static SizeF measureText(Canvas canvas, boolean typographic, String text, TextFont font) {
        return canvas.measureString(text, font, new PointF(), typographic ? StringFormat.getGenericTypographic()
                : StringFormat.getGenericDefault());
    }

    /** The drawing font (points) of a font style, in the first installed face that can show the text. */
    static TextFont createFont(String text, FontStyle font) {
        // Only the low four style bits are passed on. Empty text skips the face lookup.
        TextFont result = new TextFont(font.getName(), (float) font.getSize(), font.getStyleFlags() & 0x0F);
        return text == null || text.isEmpty() ? result : resolveFont(text, result);
    }

    /** The drawing font of a font style for an image; image options hold no font settings of their own. */
    static TextFont createFont(String text, FontStyle font, ImageOptions options) {
        return createFont(text, font);
    }

    static TextFont resolveFont(String text, FontStyle font) {
        return createFont(text, font);
    }

    static TextFont pickFont(String text, FontStyle font) {
        return createFont(text, font);
    }

    /** The font for characters of the private symbol range (U+F020..U+F0FF): a symbol font itself, else Symbol. */
    static String getSymbolFontName(FontInfo font) {
        return font.getCharset() == 2 ? font.getName() : "Symbol";
    }

    /**
     * The drawing font of a chart font; its face gives way to a substitute where the system cannot draw the text
     * with it, which the options hear of.
     */
    static TextFont a(String text, FontStyle font, ImageOptions options) {
        int flags = font.getStyleFlags();
        // The substitute lookup gets only the low two style bits and is skipped for empty text.
        String name = text == null || text.isEmpty() ? font.getName()
                : new DefaultHints().substitute(font.getName(), flags & 3, text);
        // Only a changed face is reported, with its old and new names.
        if (options != null && name != null && !name.equals(font.getName())) {
            options.onProgress(new ProgressEvent(0, font.getName() + " -> " + name));
        }
        return new TextFont(name, (float) font.getSize(), (flags & 1) != 0, (flags & 2) != 0,
                font.j() != 0, font.i() != 2);
    }

    /**
     * The segments of a chart text: its lines (each with its line break), or for stacked text (direction 2) its
     * characters, one to a line; empty segments only when kept.
     */
    static ArrayList a(String text, int direction, FontStyle font, boolean keepEmpty) {
        ArrayList segments = new ArrayList();
        if (text == null) {
            return segments;
        }
        // Stacked text drops its line breaks and puts one between every two characters, so
        // "ab\ncd" gives a, b, c, d. The split keeps each line break at the end of its line and
        // drops a trailing empty piece, so "x\n" gives one segment. Empty text yields one empty
        // segment, kept only when asked.
        String[] lines = (direction == 2 ? text.replace("\n", "").replaceAll("(?<=.)(?=.)", "\n") : text).split("(?<=\n)");
        for (String line : lines) {
            if (keepEmpty || line.length() > 0) {
                segments.add(line);
            }
        }
        return segments;
    }

    /** Adds the segments as runs of the hints, each in the face that can draw it. */
    static void a(ArrayList segments, DefaultHints hints, TextFont font, Color color,
            TextFontStyleInfo lineFormat) {
        int style = (font.c() ? 1 : 0) | (font.f() ? 2 : 0);
        for (Object segment : segments) {
            String name = hints.substitute(font.g(), style, (String) segment);
            // A null or unchanged substitute keeps the font itself.
            TextFont face = name == null || name.equals(font.g()) ? font
                    : new TextFont(name, font.h(), font.c(), font.f(), font.j(), font.l());
            hints.add(new FormulaPart((String) segment, face, color, lineFormat, 2));
        }
    }

    /** Adds the segments as runs of a label's text in the font, colour and effects. */
    static void a(ArrayList segments, FormulaList runs, TextFont font, Color color,
            FontEffects effects) {
        for (Object segment : segments) {
            runs.a((String) segment, font, color, effects, 2);
        }
    }

    /** The size of the text in the font on a label surface, with typographic (tight) metrics when asked. */
    static SizeF measure(AxisLabelInfo context, boolean typographic, String text, TextFont font) {
        return context.measureStringAt(text, font, new PointF(), typographic ? StringFormat.getGenericTypographic()
                : StringFormat.getGenericDefault());
    }

    /** The size of the text in the font and format; typographic adds the flags of the tight generic format. */
    static SizeF measureString(Canvas canvas, boolean typographic, String text, TextFont font, StringFormat format) {
        StringFormat used = new StringFormat(format);
        if (typographic) {
            used.setFormatFlags(format.getFormatFlags() | StringFormat.getGenericTypographic().getFormatFlags());
        }
        return canvas.measureString(text, font, new PointF(), used);
    }

    /**
     * Whether lines in the font are much taller than its letters, so that a line takes the letter height:
     * Cambria Math, whose ascent and descent make room for tall formulas.
     */
    static boolean needsHeightAdjustment(TextFont font) {
        // The check is by name alone and ignores case; no other font is adjusted.
        return font != null && "Cambria Math".equalsIgnoreCase(font.getName());
    }

    /**
     * The text split into runs for the fonts of a shape's text: pairs of the run's text and font name (the latin
     * and east Asian fonts of a DrawingML font, else one run in the font itself).
     */
    static ArrayList splitRuns(String text, FontTable book, FontInfo font, boolean rtl) {
        ArrayList runs = parseRuns(text, 0, font instanceof LinkedNumberFormat ? (LinkedNumberFormat) font : null, rtl);
        // Without a LinkedNumberFormat, parseRuns yields nothing, so non-empty text becomes one
        // run with no font name. fillParagraphRun later gives that run the paragraph font's name.
        // Null or empty text gives no runs.
        if (runs.isEmpty() && text != null && !text.isEmpty()) {
            runs.add(new String[] { text, null });
        }
        return runs;
    }

    /** Adds the runs of splitRuns to the paragraph in the font (its name replaced by the run's), colour and style. */
    static void fillParagraphRun(ArrayList runs, ParagraphRun paragraph, TextFont font, Color color, LayoutUtil style) {
        for (Object item : runs) {
            String[] part = (String[]) item;
            FontInfo runFont = new FontInfo(null, null, false);
            // A run without a font name takes the paragraph font's name.
            runFont.setName(part[1] == null || part[1].isEmpty() ? font.getName() : part[1]);
            runFont.setSize(font.getSize());
            runFont.setBold(font.isBold());
            runFont.setItalic(font.isItalic());
            runFont.setUnderline(font.isUnderline() ? 1 : 0);
            runFont.setStrikeout(font.isStrikeout());
            if (style != null) {
                runFont.setSuperscript(style.isSuperscript());
                runFont.setSubscript(style.isSubscript());
            }
            TextRun run = new TextRun();
            run.text = part[0];
            run.font = runFont;
            run.color = color;
            paragraph.add(run);
        }
    }

    /** Shows a number that is the whole text of a shape in the number format its font is linked with. */
    static void applyLinkedFormat(TextSpec body) {
        FontInfo font = body.getFont();
        String text = body.getText();
        // Only text that is a number as a whole, after trimming, is reformatted.
        if (!(font instanceof LinkedNumberFormat) || text == null || !isNumeric(text.trim())) {
            return;
        }
        String code = ((LinkedNumberFormat) font).getLinkFormat();
        // Without a link format code the text stays as it is.
        if (code != null && !code.isEmpty()) {
            body.text = NumberFormatter.format(null, Double.parseDouble(text.trim()), code, false, null);
        }
    }
}
