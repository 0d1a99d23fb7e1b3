package com.aspose.gridweb.common.units;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Writes lengths kept in EMU (English Metric Units, 12700 per point) as CSS/VML lengths in points.
 */
public final class UnitFormatter
{
    private static final int EMU_PER_POINT = 12700;

    private UnitFormatter()
    {
    }

    /**
     * The length in points with at most two decimals and the unit, e.g. 36576 gives "2.88pt".
     */
    public static String format(int emu)
    {
        BigDecimal points = BigDecimal.valueOf(emu).divide(BigDecimal.valueOf(EMU_PER_POINT), 2, RoundingMode.HALF_UP);
        return points.stripTrailingZeros().toPlainString() + "pt";
    }
}
