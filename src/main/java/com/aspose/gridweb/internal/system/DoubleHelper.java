package com.aspose.gridweb.internal.system;

import java.util.List;

import com.aspose.gridweb.core.util.DoubleText;
import com.aspose.gridweb.internal.system.globalization.CultureInfo;

/**
 * Double.ToString() of the current culture: the invariant text of {@link DoubleText} with
 * the culture's decimal separator.
 */
public final class DoubleHelper {

    private DoubleHelper() {
    }

    public static String format(double value) {
        String text = DoubleText.format(value);
        char separator = CultureInfo.getCurrentCulture().getNumberFormat().getDecimalSeparator();
        return separator == '.' ? text : text.replace('.', separator);
    }

    public static String doubleToString(double value) {
        return format(value);
    }

    /** The list's numbers as an array. */
    public static double[] toArray(List<?> values) {
        double[] result = new double[values.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ((Number) values.get(i)).doubleValue();
        }
        return result;
    }
}
