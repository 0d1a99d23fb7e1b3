package com.aspose.gridweb.render.emfplus;

import com.aspose.gridweb.BookmarkEntry;

import java.util.HashMap;

/**
 * The settings of a PDF export: the document properties, the font for text no font can draw, the font map
 * (used when the substitution mode is not 0), the bookmark tree and the language of a tagged structure.
 */
public class ExportSettings
{
    private String title;
    private String author;
    private String subject;
    private String keywords;
    private String creator;
    private String defaultFontName;
    private final int fontSubstitutionMode = 0;
    private HashMap fontMap;
    private BookmarkEntry bookmark;
    private String structure;
    private StructureBuilder structureBuilder;

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getAuthor()
    {
        return author;
    }

    public void setAuthor(String author)
    {
        this.author = author;
    }

    public String getSubject()
    {
        return subject;
    }

    public void setSubject(String subject)
    {
        this.subject = subject;
    }

    public String getKeywords()
    {
        return keywords;
    }

    public void setKeywords(String keywords)
    {
        this.keywords = keywords;
    }

    public String getCreator()
    {
        return creator;
    }

    public void setCreator(String creator)
    {
        this.creator = creator;
    }

    public String getDefaultFontName()
    {
        return defaultFontName;
    }

    public void setDefaultFontName(String defaultFontName)
    {
        this.defaultFontName = defaultFontName;
    }

    /** 0: fonts are not substituted; else the font map gives the fonts to draw in. */
    public int getFontSubstitutionMode()
    {
        return fontSubstitutionMode;
    }

    public HashMap getFontMap()
    {
        return fontMap;
    }

    public void setFontMap(HashMap fontMap)
    {
        this.fontMap = fontMap;
    }

    /** The root of the bookmark tree, or null. */
    public BookmarkEntry getBookmark()
    {
        return bookmark;
    }

    /** The language of the tagged structure to export, or null for an untagged document. */
    public String getStructure()
    {
        return structure;
    }

    public StructureBuilder getStructureBuilder()
    {
        return structureBuilder;
    }

    public void setStructureBuilder(StructureBuilder structureBuilder)
    {
        this.structureBuilder = structureBuilder;
    }
}
