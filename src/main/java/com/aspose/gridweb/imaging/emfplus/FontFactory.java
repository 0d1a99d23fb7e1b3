package com.aspose.gridweb.imaging.emfplus;

/**
 * Creates the fonts of a drawing from the families the system has.
 */
public class FontFactory
{
    /**
     * A font of the family, or of the default sans-serif family when the system has no family of that name.
     */
    public Font createFont(String family, double size, int style)
    {
        return new Font(family != null && Font.isInstalled(family) ? family : java.awt.Font.SANS_SERIF, size, style);
    }
}
