package com.aspose.gridweb.imaging.emfplus;

/**
 * A font family found for text that the requested family cannot show.
 */
public class EmfPlusFontFamily
{
    private final String name;

    public EmfPlusFontFamily(String name)
    {
        if (name == null || name.length() == 0)
        {
            throw new IllegalArgumentException("name");
        }
        this.name = name;
    }

    public String getName()
    {
        return name;
    }
}
