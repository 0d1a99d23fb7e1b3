package com.aspose.gridweb.imaging.emfplus;

/**
 * Creates the fonts of a drawing from the families the system has.
 */
public class FontFactory
{
    /**
     * A font of an installed family, or null when the system has no family of that name.
     */
    public Font createFont(String family, double size, int style)
    {
        if (family == null || !Font.isInstalled(family))
        {
            return null;
        }
        return new Font(family, size, style);
    }
}
