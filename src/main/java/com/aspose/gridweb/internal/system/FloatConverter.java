package com.aspose.gridweb.internal.system;

import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;

import com.aspose.gridweb.core.util.DoubleText;
import com.aspose.gridweb.internal.system.globalization.CultureInfo;

/**
 * Numeric conversions of values (System.Convert.ToDouble / ToSingle / ToInt32 / ToInt64):
 * numbers keep their value, booleans give 1 or 0, null gives 0 and text is parsed with the
 * decimal separator of the current culture, or of the format set by useFormatProvider.
 * Conversions to integers round half to even, as .NET does.
 */
public final class FloatConverter {

    private static final double OLE_EPOCH_MILLIS = -2209161600000.0;
    private static final double MILLIS_PER_DAY = 86400000.0;

    /** The number format set by useFormatProvider on this thread; null means the current culture's. */
    private static final ThreadLocal<DecimalFormatSymbols> FORMAT_PROVIDER = new ThreadLocal<DecimalFormatSymbols>();

    private FloatConverter() {
    }

    /** Sets the number format the conversions of text on this thread use from now on. */
    public static void useFormatProvider(DecimalFormatSymbols symbols) {
        FORMAT_PROVIDER.set(symbols);
    }

    public static char getDecimalSeparator(CultureInfo culture) {
        return culture.getNumberFormat().getDecimalSeparator();
    }

    public static double toDouble(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1 : 0;
        }
        if (value instanceof Character) {
            throw new ClassCastException("A character cannot be converted to a number.");
        }
        return parse(value.toString(), provider());
    }

    public static float toFloat(Object value) {
        return (float) toDouble(value);
    }

    public static int toInt(Object value) {
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).intValue();
        }
        double rounded = Math.rint(toDouble(value));
        if (rounded > Integer.MAX_VALUE || rounded < Integer.MIN_VALUE) {
            throw new ArithmeticException("Value was either too large or too small for an Int32.");
        }
        return (int) rounded;
    }

    public static long toLong(Object value) {
        if (value instanceof Long || value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        double rounded = Math.rint(toDouble(value));
        if (rounded >= 9.223372036854775807E18 || rounded < -9.223372036854775808E18) {
            throw new ArithmeticException("Value was either too large or too small for an Int64.");
        }
        return (long) rounded;
    }

    /** The OLE automation date serial of a date value; numbers are taken as serials already. */
    public static double toDate(Object value) {
        if (value instanceof Date) {
            return (((Date) value).getTime() - OLE_EPOCH_MILLIS) / MILLIS_PER_DAY;
        }
        return toDouble(value);
    }

    private static DecimalFormatSymbols provider() {
        DecimalFormatSymbols symbols = FORMAT_PROVIDER.get();
        return symbols != null ? symbols : CultureInfo.getCurrentCulture().getNumberFormat();
    }

    public static double parse(String text) {
        return parse(text, provider());
    }

    public static float parse(String text, CultureInfo culture) {
        return (float) parse(text, culture.getNumberFormat());
    }

    private static double parse(String text, DecimalFormatSymbols symbols) {
        String value = text.trim();
        char separator = symbols.getDecimalSeparator();
        if (separator != '.') {
            value = value.replace(String.valueOf(symbols.getGroupingSeparator()), "").replace(separator, '.');
        } else {
            value = value.replace(",", "");
        }
        return Double.parseDouble(value);
    }

    /** The text of a float in the culture (Single.ToString(IFormatProvider)). */
    public static String format(float value, CultureInfo culture) {
        String text = DoubleText.format(value);
        char separator = getDecimalSeparator(culture);
        return separator == '.' ? text : text.replace('.', separator);
    }

    public static String toText(int value) {
        return Integer.toString(value);
    }

    /** Convert.ToBase64String(bytes, offset, length). */
    public static String toBase64(byte[] data, int offset, int length) {
        return Base64.getEncoder().encodeToString(Arrays.copyOfRange(data, offset, offset + length));
    }

    public static String encode(byte[] data, int offset, int length) {
        return toBase64(data, offset, length);
    }
}
