/*
 * Turns a dash-separated pattern description into a Pattern object. A single character yields a
 * solid pattern. Otherwise, the fields are two type numbers, a default code, a begin code string,
 * an end code string and an optional sixth number. The field counts and lengths decide whether a
 * hatch, blend, complex or linear pattern is built. Results go into one static cache shared by all
 * threads and guarded by its own monitor.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.internal.util.IntParser;
import com.aspose.gridweb.internal.system.StringHelper;

import java.util.HashMap;

abstract class PatternFactory
{
    /**
     * Keys are the raw description strings. The shown code only adds entries, so the map grows
     * with each distinct description parsed through the cached paths.
     */
    private final static HashMap cache = new HashMap();
    
    /**
     * <p>Parses a pattern description; parsed patterns are cached by their description.</p>
     */
    public static Pattern parse(String parameters)
    {
        Object result;
        synchronized(cache)
        {
            // The first lookup is locked because HashMap is not safe for concurrent reads during a
            // put. A hit returns after the lock is released.
            result = cache.get(parameters);
        }
        if (result != null) return (Pattern)result;
        synchronized(cache)
        {
            // This is checked again because another thread may have stored the same description
            // between the two locked blocks.
            result = cache.get(parameters);
            if (result != null) return (Pattern)result;
            Pattern pattern;
            if (parameters.length() == 1)
                pattern = new SolidPattern(toCode(parameters.charAt(0)));
            else
            {
                // Fields are read by fixed index, so a description with fewer fields than an index
                // used here throws ArrayIndexOutOfBoundsException.
                String[] items = StringHelper.split(parameters, '-');
                if (items[2].length() != 1)
                    throw new FormatException(5, "Invalid parameter configuration: " + parameters);
                // A sixth field is parsed as an integer and passed only to ComplexPattern.
                if (items.length > 5)
                {
                    pattern = new ComplexPattern(
                        toCode(items[2].charAt(0)),
                        toCodes(items[3]),
                        toCodes(items[4]),
                        (byte)IntParser.parse(items[0]),
                        (byte)IntParser.parse(items[1]),
                        IntParser.parse(items[5])
                        );
                }
                else
                {
                    if (items[3].length() == 1 && items[4].length() == 1)
                    {
                        // For example, "1-1-A-R-V" has equal type fields, so it yields a hatch
                        // with type 1 and codes for A, R and V.
                        if (StringHelper.areEqual(items[0], items[1]))
                            return new HatchPattern(
                                toCode(items[2].charAt(0)),
                                toCode(items[3].charAt(0)),
                                toCode(items[4].charAt(0)),
                                (byte)IntParser.parse(items[0])
                                );
                        return new BlendPattern(
                            toCode(items[2].charAt(0)),
                            toCode(items[3].charAt(0)),
                            toCode(items[4].charAt(0)),
                            (byte)IntParser.parse(items[0]),
                            (byte)IntParser.parse(items[1])
                            );
                    }
                    // Multi-character code fields go through create. For example, "0-0-A-RV-V" has
                    // both types at 0, so it becomes a solid pattern of A's code.
                    pattern = PatternFactory.create(
                        IntParser.parse(items[0]),
                        IntParser.parse(items[1]),
                        toCode(items[2].charAt(0)),
                        toCodes(items[3]),
                        toCodes(items[4])
                        );
                }
            }
            cache.put(parameters, pattern);
            return pattern;
        }
    }

    /**
     * Only the uppercase letters A, R and V are accepted. Any other character, including
     * lowercase, fails the whole parse with a FormatException.
     */
    private static int toCode(char angle)
    {
        switch (angle)
        {
        case 'A': return 96;
        case 'R': return 32;
        case 'V': return 64;
        default: throw new FormatException(5, "Invalid parameter configuration");
        }
    }
    
    private static int[] toCodes(String colors)
    {
        // Codes keep the order of the characters. An empty string gives an empty array.
        char[] items = colors.toCharArray();
        int[] result = new int[items.length];
        for (int i = 0; i < result.length; i++)
            result[i] = toCode(items[i]);
        return result;
    }
    
    public static Pattern create(int beginType, int endType, int defaultColor, int[] beginColors, int[] endColors)
    {
        // With both types zero, the color arrays are ignored entirely.
        if (beginType == 0 && endType == 0)
            return new SolidPattern(defaultColor);
        if (beginColors.length == 1 && endColors.length == 1)
        {
            if (beginType == endType)
                return new HatchPattern(defaultColor, beginColors[0], endColors[0], (byte)beginType);
            return new BlendPattern(defaultColor, beginColors[0], endColors[0], (byte)beginType, (byte)endType);
        }
        // For example, nine codes A,R,V,V,V,V,V,V,V give code V. The scan moves p down to index 1,
        // where it meets R. Adding 2 makes p 3, so the array becomes A,R,V.
        if (beginColors.length > 7)
        {
            // drop trailing repeats of the last code, keeping one of them
            int code = beginColors[beginColors.length - 1];
            int p = beginColors.length - 2;
            if (beginColors[p] == code)
                while (--p > 0 && beginColors[p] == code);
            p += 2;
            // If fewer than two trailing codes repeat, p equals the old length, which is above
            // seven. The arrays are then kept whole in a LinearPattern.
            if (p > 7)
                return new LinearPattern(
                    new PatternData(defaultColor, beginColors, endColors),
                    (byte)beginType,
                    (byte)endType
                    );
            int[] colors = new int[p];
            System.arraycopy(beginColors, 0, colors, 0, colors.length);
            beginColors = colors;
        }
        // By this point beginColors may already be the trimmed copy, and that copy is what any
        // LinearPattern built here receives.
        if (endColors.length > 7)
        {
            // drop trailing repeats of the last code, keeping one of them
            int code = endColors[endColors.length - 1];
            int p = endColors.length - 2;
            if (endColors[p] == code)
                while (--p > 0 && endColors[p] == code);
            p += 2;
            if (p > 7)
                return new LinearPattern(
                    new PatternData(defaultColor, beginColors, endColors),
                    (byte)beginType,
                    (byte)endType
                    );
            int[] colors = new int[p];
            System.arraycopy(endColors, 0, colors, 0, colors.length);
            endColors = colors;
        }
        // Equal types build a hatch from the possibly trimmed arrays. Otherwise a blend keeps both
        // types.
        if (beginType == endType)
            return new HatchPattern(defaultColor, beginColors, endColors, (byte)beginType);
        return new BlendPattern(defaultColor, beginColors, endColors, (byte)beginType, (byte)endType);
    }
}
