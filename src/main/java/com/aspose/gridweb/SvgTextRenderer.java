/*
 * Turns SVG text content into drawing output by adding font-based text runs or glyph outline paths
 * to an ImageResult. The pen position lives in currentX and currentY: readPosition or
 * updatePosition sets it, applyTextAnchor shifts it, and each render call moves it right by what
 * it drew, so sibling text continues where the last piece ended. SVG font definitions are cached
 * in fontDefinitions by family name. loadFontFaces fills that cache, and so does renderText for
 * rotated text in a built-in family. Later text whose font-family list names a cached family is
 * drawn glyph by glyph as path elements through the shared SvgShapeRenderer. Glyph-ref elements
 * use glyphIds and a separate runningOffset that callers reset with setRunningOffset.
 */
package com.aspose.gridweb;

import java.util.HashMap;

import com.aspose.gridweb.core.util.DoubleText;
import com.aspose.gridweb.runtime.system.StringConverter;
import com.aspose.gridweb.internal.system.StringHelper;
import com.aspose.gridweb.internal.system.FloatConverter;
import com.aspose.gridweb.dotnet.system.drawing.Brushes;
import com.aspose.gridweb.dotnet.system.drawing.FontFamily;
import com.aspose.gridweb.system.core.drawing.RasterGraphics;
import com.aspose.gridweb.system.util.drawing.PixelGrid;
import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.internal.system.drawing.SizeF;
import com.aspose.gridweb.internal.system.drawing.TextFont;
import com.aspose.gridweb.internal.system.drawing.drawing2d.AffineMatrix;
import com.aspose.gridweb.internal.system.globalization.CultureInfo;
import com.aspose.gridweb.imaging.emfplus.EmbeddedFontData;
import com.aspose.gridweb.imaging.emfplus.Font;
import com.aspose.gridweb.imaging.emfplus.FontFactory;
import com.aspose.gridweb.imaging.emfplus.FontNameMatcher;
import com.aspose.gridweb.emfplus.ImageResult;
import com.aspose.gridweb.imaging.emfplus.TextRun;

class SvgTextRenderer {
	
	/**
	 * Multiplies the font size when a character is drawn for measuring in measureGlyphAdvance, so
	 * a 20-unit font is measured at 16.
	 */
	private static float spacingFactor = 0.8f;
	
	/**
	 * Families that renderText sends to renderOnPath, which draws outline paths instead of a font
	 * text run; the match is exact equality with the resolved family.
	 */
	private String[] customFontNames = new String[] {"ArialCustom"};
	

	// Default and fixed values
	private float defaultFontSize = 10;
	/**
	 * Starting fallback in resolveFontFamily, replaced by the first listed name whenever the split
	 * list has any entry.
	 */
	private String defaultFontFamily = "Arial";
	
	/**
	 * Family name to byte[] font data; createTextRun and resolveFontFamily both consult it.
	 */
	private final HashMap embeddedFonts = new HashMap();
	private FontResolver renderContext;
	
	// Running offset accumulated across rendered glyph-ref elements
	private float runningOffset = 0.0f;
	/**
	 * Shared pen position in user units. It is written by readPosition and updatePosition, pulled
	 * left by applyTextAnchor, and advanced by the render methods.
	 */
	private float currentX = 0.0f;
	private float currentY = 0.0f;
	
	/**
	 * Family name to FontDefinition. Any key that appears in an element's font-family list makes
	 * renderText and renderPlainText draw outlines instead of a text run.
	 */
	private final HashMap fontDefinitions = new HashMap();
	/**
	 * Maps a glyph-ref target id, without its leading '#', to the key of an outline in
	 * FontDefinition.getGlyphsById; this class only reads it and exposes it through getGlyphIds.
	 */
	private final HashMap glyphIds = new HashMap();
	
	private LengthConverter lengthConverter;
	private TransformParser transformParser;
	private SvgShapeRenderer svgRenderer;
	private RenderContext documentContext;
	private FontFactory fontFactory;

    /**
     * Only stores the collaborators; no state is read until a render method runs.
     */
    SvgTextRenderer(SvgShapeRenderer svgRenderer, LengthConverter lengthConverter, TransformParser transformParser, FontResolver renderContext, RenderContext documentContext, FontFactory fontFactory)
    {
    	this.lengthConverter = lengthConverter;
    	this.transformParser =transformParser;
		this.svgRenderer = svgRenderer;
		this.renderContext = renderContext;
        this.documentContext = documentContext;
        this.fontFactory = fontFactory;
    }
    
    
    /**
     * Sets the x offset added to the next glyph-ref, e.g. 0 before the first glyph-ref of a new
     * text element; each rendered glyph-ref then adds to it.
     */
    public void setRunningOffset(float value)
    {
    	runningOffset = value;
    }
    
    /**
     * Returns the live map, so entries a caller adds are what renderGlyphReference later looks up.
     */
    public HashMap getGlyphIds()
    {
    	return glyphIds;
    }

    
	/**
	 * Picks one of four paths: a rotated standard family is drawn as outlines from the built-in
	 * table; a cached SVG font named in font-family is drawn as outlines; a family in
	 * customFontNames goes to renderOnPath; anything else becomes a single TextRun.
	 */
	void renderText(SvgElement element, ImageResult imageResult, SizeF viewBoxSize, RectangleF[] bounds, PaintFactory paintFactory)  throws Exception {
		// The parent is read first with a null style, so it starts from a fresh TextStyle. The
		// element's attributes are then written onto that same object, and anything it sets
		// overrides the parent.
		TextStyle parentStyle = readTextStyle(element, readTextStyle(element.getParent(), null, viewBoxSize), viewBoxSize);
    
    	// Runs before any branch reads currentX, so every branch starts from the anchored
    	// position.
    	applyTextAnchor(element, parentStyle);
    	
    	// check svg:rotate attribute
    	if (element.getAttributes().containsKey("rotate") && 
    		StandardFontTable.getFontNames().contains(parentStyle.fontFamily))
        {
            FontDefinition fd = null;
    		
    		if (!fontDefinitions.containsKey(parentStyle.fontFamily)) 
            {
    			fd = new FontDefinition();
            	
    			StandardFontTable fontTable = new StandardFontTable();
            	HashMap glyphTable = null;
            	
            	// Only these three families have glyph tables; any other standard name returns
            	// here without drawing anything or caching a definition.
            	if ("Arial".equals(parentStyle.fontFamily))
                	glyphTable = fontTable.getArialGlyphs();
                else if ("Times".equals(parentStyle.fontFamily))
                    glyphTable = fontTable.getTimesGlyphs();
                else if ("Courier".equals(parentStyle.fontFamily))
                    glyphTable = fontTable.getCourierGlyphs();
                else
                	return;
            	
            	fd.setFontFamily(parentStyle.fontFamily);
                // Stored as text because renderTextWithFont parses it back to compute the outline
                // scale.
                fd.setUnitsPerEm(DoubleText.format(fontTable.getUnitsPerEm()));
                
        		for (Object key : glyphTable.keySet()) {
        			GlyphPath gp = (GlyphPath)glyphTable.get(key);
        			
        			// The first outline seen for a key is kept.
        			if (!fd.getGlyphsByUnicode().containsKey(StringConverter.asString(key)))
        				fd.getGlyphsByUnicode().put(StringConverter.asString(key), gp.getPath());
    			}
        		
            	// Caches the definition, so the glyph table is copied once per family per
            	// renderer.
            	fontDefinitions.put(parentStyle.fontFamily, fd);
            }
    		
    		// renderTextWithFont advances currentX by each glyph's advance, so later text follows
    		// these glyphs.
    		renderTextWithFont(element, imageResult, viewBoxSize, bounds, parentStyle.fontFamily, parentStyle, currentX, currentY, paintFactory);
    		
        	return;
        }
    	
    	// HashMap iteration order is unspecified, so when the font-family list names several
    	// cached families, which one wins is not fixed.
    	for (Object key : fontDefinitions.keySet()) {
    		String fdName = StringConverter.asString(key);
    		
	        if (element.getAttributes().containsKey("font-family") &&
	        	containsFontName(StringConverter.asString(element.getAttributes().get("font-family")), fdName)) {
	    		
	        	// single text element
	            renderTextWithFont(element, imageResult, viewBoxSize, bounds, fdName, parentStyle, currentX, currentY, paintFactory);
	            return;
	        }
    	}
		
		// single text element
		String elementText = element.getText();
		
		// Trim leading and trailing whitespace
		elementText = elementText.trim();

		// Captured after the anchor shift; the text run or outlines are placed here.
		float realStartX = currentX;
		float realStartY = currentY;
		
		// fill color is determined
		if (element.getParent().getAttributes().containsKey("fill"))
		{
			// Parent fill is applied first and element fill second, so the element's own fill wins
			// when both are present.
			parentStyle.fillColor = svgRenderer.getColorParser().parse(StringConverter.asString(element.getParent().getAttributes().get("fill")));
		}
		
		if (element.getAttributes().containsKey("fill"))
		{
			parentStyle.fillColor = svgRenderer.getColorParser().parse(StringConverter.asString(element.getAttributes().get("fill")));
    	}
    	
	    // Small caps upper-cases the text and shrinks the size by 1.3, e.g. 13 becomes 10;
	    // Math.abs keeps the size non-negative.
	    if (element.getParent().getAttributes().containsKey("font-variant") && (StringConverter.asString(element.getParent().getAttributes().get("font-variant")).equals("small-caps")))
	    {
	    	elementText = elementText.toUpperCase();
	    	
	        float smallCapsSize = parentStyle.fontSize / 1.3f;
	        parentStyle.fontSize = Math.abs(smallCapsSize);
	    }
        
	    // Extra spacing per gap is (textLength - width) / (length - 1). For example, textLength
	    // 100 with a measured width 80 over 5 characters gives 5 per gap. A textLength at or below
	    // the measured width leaves the spacing unchanged.
	    if (element.getParent().getAttributes().containsKey("textLength"))
        {
            float textLength = lengthConverter.convert(
            		StringConverter.asString(element.getParent().getAttributes().get("textLength")), "textLength", element);
            
            // Measure text
            float textWidth = measureTextWidth(elementText, parentStyle, fontFactory);

            if (textLength > textWidth) {
                float ch = textLength;

                // Spread the remaining length over the gaps between characters
                parentStyle.textLengthSpacing = (ch - textWidth) / (elementText.length() - 1);
            }
        }
	     
	    // True only when the resolved family exactly equals one of customFontNames.
	    boolean complexText = false;
	    
	    for (String fontName : customFontNames)
        {
	    	if (StringHelper.areEqual(parentStyle.fontFamily, fontName))
	    	{
	    		complexText = true;
	    		break;
	    	}
        }
        
	    if (complexText)
        { 
        	// renderOnPath does not move currentX, so text after this element starts at the same
        	// x.
        	renderOnPath(element, imageResult, elementText, realStartX, realStartY, parentStyle, viewBoxSize, bounds, paintFactory);
            
            return;
        }
	    
    	// Bold and italic go into the font style, and the fill colour becomes the run colour.
    	TextRun textRun = createTextRun(parentStyle, elementText, realStartX, realStartY);
    	
	    // Starts from identity so runs without a transform attribute still carry a matrix; a
	    // transform attribute replaces it rather than composing with it.
	    textRun.setTransform(new AffineMatrix());
	         
	    if (element.getAttributes().containsKey("transform"))
	    {
	    	// apply the transform property
	    	textRun.setTransform(transformParser.parse(
	        		StringConverter.asString(element.getAttributes().get("transform")), viewBoxSize));
	    }
	    
    	// Adds the run, then moves currentX by its bound width below, so the next tspan or text
    	// chunk starts right after it.
    	imageResult.add(textRun);
    	
    	currentX = currentX + textRun.getBounds().getWidth();
    	
    	// calculate relative offsets;
    	StringUtils.updateBounds(textRun.getLocation(), textRun.getBounds(), bounds);
    }

    /**
     * Draws each character as a path outline from the cached definition for fontName, advancing by
     * measured glyph width, then draws any decoration as one filled rectangle. Both callers pass
     * currentX as startX, so after the loop currentX - startX is the total advance.
     */
    void renderTextWithFont(SvgElement element, ImageResult imageResult, SizeF viewBoxSize, RectangleF[] bounds, String fontName, TextStyle style, float startX, float startY, PaintFactory paintFactory)  throws Exception
    {
    	String elementText = element.getText().trim();
    	
    	float glyphX = startX;
    	float glyphY = startY;
    	float lineStartX = glyphX;
    	
    	// Both callers check that fontName is a key of fontDefinitions before calling.
    	FontDefinition fd = (FontDefinition)fontDefinitions.get(fontName);
    	
    	for (int i = 0; i < elementText.length(); i++)
    	{
    		char letter = elementText.charAt(i);
    		
    		// Spaces advance by half the font size here (10 for size 20); every other character is
    		// measured by rasterising it.
    		float advance;
    		if (letter != ' ')
    			advance = measureGlyphAdvance(letter, style);
    		else
    			advance = style.fontSize / 2.0f;
    		
    		// Scale glyph outlines from font units to the font size
    		float scale = 1.0f;
    		// Converts font units to user units, e.g. size 20 with units-per-em 1000 gives 0.02.
    		// An empty units-per-em keeps scale 1, drawing outlines in raw font units.
    		if (!StringHelper.isNullOrEmpty(fd.getUnitsPerEm()))
    			scale = style.fontSize / FloatConverter.toFloat((Object)fd.getUnitsPerEm());
    		
    		// Characters without their own outline use the definition's "missing-glyph" entry,
    		// which loadFontFaces stores under that key.
    		if (fd.getGlyphsByUnicode().containsKey(Character.toString(letter)))
    		{
    			renderGlyph(element, StringConverter.asString(fd.getGlyphsByUnicode().get(Character.toString(letter))), scale, glyphX, glyphY, imageResult, viewBoxSize, bounds, true, paintFactory);
    		}
    		else
    		{
    			renderGlyph(element, StringConverter.asString(fd.getGlyphsByUnicode().get("missing-glyph")), scale, glyphX, glyphY, imageResult, viewBoxSize, bounds, true, paintFactory);
    		}
    		
    		// glyphX places the next glyph, while currentX carries the advance to later text
    		// outside this call.
    		glyphX += advance;
    		currentX += advance;
    	}
    	
    	// Draw the text decoration as a filled rectangle
    	if (style.underline || style.overline || style.lineThrough)
    	{
    		// Built as a synthetic rect element so the shape renderer paints it like any other
    		// primitive.
    		SvgElement decoration = new SvgElement("rect", new HashMap(), null);
    		decoration.getAttributes().put("stroke", "none");
    		
    		// Only the element's own fill attribute is used; without it the rectangle's fill is
    		// "none".
    		if (element.getAttributes().containsKey("fill"))
    			decoration.getAttributes().put("fill", StringConverter.asString(element.getAttributes().get("fill")));
    		else
    			decoration.getAttributes().put("fill", "none");
    		
    		// Starts at the first glyph's x.
    		decoration.getAttributes().put("x", DoubleText.format(lineStartX));
    		
    		// Only one line is drawn: underline takes precedence over overline, and overline over
    		// line-through. For size 20 the y offsets are +2, -16 and about -6.67 from the
    		// baseline, and the thickness is 20/14, about 1.43.
    		if (style.underline)
    			decoration.getAttributes().put("y", DoubleText.format((double)startY + style.fontSize / 10.0f));
    		else if (style.overline)
    			decoration.getAttributes().put("y", DoubleText.format((double)startY - style.fontSize * 0.8f));
    		else if (style.lineThrough)
    			decoration.getAttributes().put("y", DoubleText.format((double)startY - style.fontSize / 3.0f));
    		
    		// Spans the total advance of all glyphs drawn in this call.
    		decoration.getAttributes().put("width", DoubleText.format((double)currentX - startX));
    		decoration.getAttributes().put("height", DoubleText.format(style.fontSize / 14.0));
    		
    		// Uses the element's transform so the line follows the same mapping as the glyph
    		// outlines.
    		if (element.getAttributes().containsKey("transform"))
    			decoration.getAttributes().put("transform", StringConverter.asString(element.getAttributes().get("transform")));
    		
    		svgRenderer.renderPrimitive(decoration, imageResult, viewBoxSize, bounds, true, paintFactory);
    	}
    }

    /**
     * Font style bits are italic 2 and bold 1, so bold italic gives 3. A family present in
     * embeddedFonts builds a Font directly from name and size; every other family goes through the
     * font factory.
     */
    private TextRun createTextRun(TextStyle style, String text, float startX, float startY)  throws Exception
    {
    	int fontStyle = 0;
    	if (style.italic)
    		fontStyle |= 2;
    	if (style.bold)
    		fontStyle |= 1;
    	
    	Font font;
    	if (embeddedFonts.containsKey(style.fontFamily))
    	{
    		new EmbeddedFontData((byte[])embeddedFonts.get(style.fontFamily));
    		font = new Font(style.fontFamily, style.fontSize, fontStyle);
    	}
    	else
    	{
    		font = createFont(style, fontStyle, fontFactory);
    	}
    	
    	// The run carries the fill colour, an empty second colour, and the given start point as
    	// its location.
    	return new TextRun(font, style.fillColor, Color.getEmpty(), new PointF(startX, startY), text);
    }

    /**
     * Shared by createTextRun and measureTextWidth so both resolve fonts through the same factory.
     */
    private static Font createFont(TextStyle style, int fontStyle, FontFactory fontFactory)  throws Exception
    {
    	return fontFactory.createFont(style.fontFamily, style.fontSize, fontStyle);
    }

    /**
     * Same flow as the fallback branch of renderText, but with no rotate branch, no fill re-read,
     * no customFontNames check, and textLength stored as given rather than spread per gap.
     */
    void renderPlainText(SvgElement element, ImageResult imageResult, SizeF viewBoxSize, RectangleF[] bounds, PaintFactory paintFactory)  throws Exception {
		TextStyle parentStyle = readTextStyle(element, readTextStyle(element.getParent(), null, viewBoxSize), viewBoxSize);
		
		String elementText = element.getText();
		
		// Trim leading and trailing whitespace
		elementText = elementText.trim();

		// Shifts currentX before realStartX is read, so the run is placed at the anchored x.
		applyTextAnchor(element, parentStyle);
		
        float realStartX = currentX;
		float realStartY = currentY;
		
    	for (Object key : fontDefinitions.keySet()) {
    		String fdName = StringConverter.asString(key);
    		
	        if (element.getAttributes().containsKey("font-family") && 
	        	containsFontName(StringConverter.asString(element.getAttributes().get("font-family")), fdName)) {
	    		
	        	// single text element
	            renderTextWithFont(element, imageResult, viewBoxSize, bounds, fdName, parentStyle, currentX, currentY, paintFactory);
	            return;
	        }
    	}
       
	    // Support the font-variant property
	    if (element.getParent().getAttributes().containsKey("font-variant") && 
	    	(StringConverter.asString(element.getParent().getAttributes().get("font-variant")).equals("small-caps")))
	    {
	    	elementText = elementText.toUpperCase();
	    	
	        float smallCapsSize = parentStyle.fontSize / 1.3f;
	        parentStyle.fontSize = Math.abs(smallCapsSize);
	    }
	    
	    if (element.getParent().getAttributes().containsKey("textLength"))
	    {
	        float textLength = lengthConverter.convert(
	        		StringConverter.asString(element.getParent().getAttributes().get("textLength")), "textLength", element);
	        
	        // Stores the full textLength value in textLengthSpacing, unlike renderText, which
	        // stores the per-gap extra.
	        parentStyle.textLengthSpacing = textLength;
	    }
	    
	    // The run is placed at the anchored start point.
	    TextRun textRun = createTextRun(parentStyle, elementText, realStartX, realStartY);
	    
	    textRun.setTransform(new AffineMatrix());
	   
	    // Append world transform obtained from the transform attribute
	    if (element.getAttributes().containsKey("transform"))
	    {
	    	// apply the transform property
	    	textRun.setTransform(transformParser.parse(
	        		StringConverter.asString(element.getAttributes().get("transform")), viewBoxSize));
	    }
	    
    	imageResult.add(textRun);
    	
    	
    	// Advances the shared pen by the run's width so following text continues after it.
    	currentX = currentX + textRun.getBounds().getWidth();
    	
    	// calculate relative offsets;
    	StringUtils.updateBounds(textRun.getLocation(), textRun.getBounds(), bounds);
    }

    /**
     * Reads text-anchor from the parent. "middle" moves currentX left by half the measured width
     * (a width of 60 moves it 30), "end" moves it by the full width, and any other value or no
     * attribute leaves it unchanged.
     */
    private void applyTextAnchor(SvgElement element, TextStyle parentStyle)  throws Exception
    {
        // Uses text anchor
        if (element.getParent().getAttributes().containsKey("text-anchor"))
        {
        	if ("middle".equals(StringConverter.asString(element.getParent().getAttributes().get("text-anchor"))))
            {
            	// Measures the trimmed, unmodified text at the style's current size, so in
            	// renderText the small-caps change made later is not reflected here.
            	String textContent = element.getText().trim();
            	
	            // Adjust the position by half the width of the text
            	float textWidth = measureTextWidth(textContent, parentStyle, fontFactory);
	            currentX -= textWidth / 2;
            }

            if ("end".equals(StringConverter.asString(element.getParent().getAttributes().get("text-anchor"))))
            {
            	String textContent = element.getText().trim();
	                        	
	            // Adjust the position by the width of the text
            	float textWidth = measureTextWidth(textContent, parentStyle, fontFactory);
	            currentX -= textWidth;
            }
        }
    }

    // Get the width of a text
	private static float measureTextWidth(String text, TextStyle style, FontFactory fontFactory) throws Exception
    {
    	// Always measures at regular weight and slant; when the factory returns null, Arial at the
    	// same size is used.
    	Font f = createFont(style, 0, fontFactory);
    	
    	
    	if (f == null)
    		f = new Font("Arial", style.fontSize, 0);
    		
	    return Font.measureString(text, f).getWidth();
    }
    
	/**
	 * Sets an absolute start: a missing x or y resets that coordinate to 0, and dx or dy is added
	 * afterwards, so x=10 with dx=5 gives 15. Values are converted against viewBoxSize.
	 */
	void readPosition(SvgElement element, SizeF viewBoxSize)
	{
        // Position the text
	    if (element.getAttributes().containsKey("x"))
	        currentX = lengthConverter.convertInViewBox(
	        		StringConverter.asString(element.getAttributes().get("x")), "x", element, viewBoxSize);
	    else
	    	currentX = 0;

	    if (element.getAttributes().containsKey("dx"))
	    	currentX += lengthConverter.convertInViewBox(
	        	    		StringConverter.asString(element.getAttributes().get("dx")), "dx", element, viewBoxSize);

        if (element.getAttributes().containsKey("y"))
            currentY = lengthConverter.convertInViewBox(
            		StringConverter.asString(element.getAttributes().get("y")), "y", element, viewBoxSize);
        else
        	currentY = 0;

        if (element.getAttributes().containsKey("dy"))
        	currentY += lengthConverter.convertInViewBox(
	        	    		StringConverter.asString(element.getAttributes().get("dy")), "dy", element, viewBoxSize);
	}
    
	/**
	 * Unlike readPosition, a missing x or y keeps the current coordinate, so a tspan without x
	 * continues from where the previous text ended; dx and dy still add on top.
	 */
	void updatePosition(SvgElement element, SizeF viewBoxSize)
	{
        // Position the text
	    if (element.getAttributes().containsKey("x")) {
	        currentX = lengthConverter.convert(
	        		StringConverter.asString(element.getAttributes().get("x")), "x", element);
	    }
	    
	    if (element.getAttributes().containsKey("dx")) {
	    	currentX += lengthConverter.convert(
	        	    		StringConverter.asString(element.getAttributes().get("dx")), "dx", element);
	    }

        if (element.getAttributes().containsKey("y")) {
            currentY = lengthConverter.convert(
            		StringConverter.asString(element.getAttributes().get("y")), "y", element);
	    }

        if (element.getAttributes().containsKey("dy")) {
        	currentY += lengthConverter.convert(
	        	    		StringConverter.asString(element.getAttributes().get("dy")), "dy", element);
	    }
	}

    // Measures the advance width of a single character glyph
    private float measureGlyphAdvance(char letter, TextStyle style)
    {
        // A space advances by the font size
        if (letter == ' ')
            return style.fontSize;

        // Render the character on a white canvas twice the font size
        float width = style.fontSize * 2;
        // Draws the character at 0.8 of the font size on a white square twice the font size wide.
        // The result is the index of the rightmost column holding any non-white pixel, i.e. the
        // inked right edge in pixels. For size 10 the canvas is 20 by 20, and ink reaching column
        // 6 returns 6. A character that leaves no ink returns the full canvas width.
        float height = width;

        RectangleF rect = new RectangleF(0, 0, width, height);
        // The canvas size is truncated to whole pixels.
        PixelGrid bmp = new PixelGrid((int)Math.floor(width), (int)Math.floor(height), 137224);

        RasterGraphics g = RasterGraphics.fromImage(bmp);

        // The white background is needed so that only the character's own pixels count as ink in
        // the scan below.
        g.fillRectangle(Brushes.getWhite(), rect);

        g.drawString(Character.toString(letter), new TextFont(style.fontFamily, style.fontSize * SvgTextRenderer.spacingFactor),
            Brushes.getBlack(), new PointF(0, 0));

        g.drawImage(bmp, 0, 0);

        // Search from the right for the first column holding a non-white pixel
        for (int x = (int)Math.floor(width - 1); x >= 0; x--)
        {
            for (int y = (int)Math.floor(height - 1); y >= 0; y--)
            {
                Color c = bmp.getPixel(x, y);
                // Each channel is masked to 0–255 before comparing, so any channel below 255
                // counts as ink, including grey anti-aliased edges.
                if ((c.getR() & 0xff) < 255 || (c.getG() & 0xff) < 255 || (c.getB() & 0xff) < 255)
                    return x;
            }
        }

        return width;
    }

    /**
     * Wraps an outline path string in a new path element. Its transform lists, in order, the
     * element's own transform, translate to the pen position, the element's rotate value, scale(s,
     * ±s) and an optional rotate(-orientation). Points are therefore scaled and turned first and
     * moved to the pen last. With flipExtra the y scale is negated, so outlines drawn y-up appear
     * upright in y-down coordinates.
     */
    private void renderGlyph(SvgElement element, String path, float scale, 
            float positionX, float positionY, ImageResult imageResult, 
            SizeF viewBoxSize, RectangleF[] bounds, boolean flipExtra, PaintFactory paintFactory)  throws Exception
    {
    	// Create a <path> node
        HashMap elementAttrs = new HashMap();
	    
	    // Append path
        elementAttrs.put("d", path);

        // Append transform property
        StringBuilder transform = new StringBuilder(256);
        
        
        // An existing element transform comes first, so it applies last and moves the glyph
        // together with the rest of the text.
        if (element.getAttributes().containsKey("transform"))
        {
        	transform.append(StringConverter.asString(element.getAttributes().get("transform")));
        }

        // Append translation
        transform.append(" translate(");
        // Invariant culture keeps '.' as the decimal separator, which the transform parser needs.
        transform.append(FloatConverter.format(positionX, CultureInfo.getInvariantCulture()));
        transform.append(",");
        transform.append(FloatConverter.format(positionY, CultureInfo.getInvariantCulture()));
        transform.append(")");
        
        // The rotate attribute is copied verbatim, so it is applied about the pen position after
        // scaling.
        if (element.getAttributes().containsKey("rotate"))
        {
        	transform.append(" rotate(");
	        transform.append(StringConverter.asString(element.getAttributes().get("rotate")));
	        transform.append(")");
        }
        
        // Append scale
        transform.append(" scale(");
        transform.append(FloatConverter.format(scale, CultureInfo.getInvariantCulture()));
        transform.append(",");
        
        // For scale 0.02 this yields "scale(0.02,-0.02)".
        if (flipExtra)
            transform.append("-");
        
        transform.append(FloatConverter.format(scale, CultureInfo.getInvariantCulture()) + ")");
        
        // glyph-orientation-horizontal is read from the parent and is undone by rotating the
        // opposite way, e.g. 90 becomes rotate(-90).
        if (element.getParent().getAttributes().containsKey("glyph-orientation-horizontal"))
        {
            // Parse the horizontal glyph orientation
            float orientation = lengthConverter.convert(
            		StringConverter.asString(element.getParent().getAttributes().get("glyph-orientation-horizontal")), "", element);
            
            // Rotate the glyph back by the orientation angle
            transform.append(" rotate(");
            transform.append(FloatConverter.format(-orientation, CultureInfo.getInvariantCulture()));
            transform.append(")");
        }

        // Append transform property to path
        elementAttrs.put("transform", StringConverter.asString(transform));

        // Copies fill, stroke and the element's other attributes onto the path. The d and
        // transform already set here are not overwritten, and rotate is skipped because it is
        // already inside the transform. Keys and values are trimmed.
        for (Object key : element.getAttributes().keySet()) {
        	String value = (String)element.getAttributes().get(key);
            if (!elementAttrs.containsKey(StringConverter.asString(key)) && !"rotate".equals(StringConverter.asString(key))) {
            	elementAttrs.put(StringConverter.asString(key).trim(), value.trim());
            }
        }

	    // The element is given a copy of the attribute map and no parent.
	    SvgElement rotateSvgElement = new SvgElement("path", new HashMap(elementAttrs), null);

	    svgRenderer.renderElement(rotateSvgElement, imageResult, viewBoxSize, bounds, paintFactory);
    }

    /**
     * Draws one glyph-ref. The font-family comes from the element itself, and the target id comes
     * from xlink:href without '#', resolved through glyphIds to an outline in the family's
     * getGlyphsById. Position and size come from the container element, not from currentX. Each
     * drawn glyph moves runningOffset by 0.7 of the font size, a fixed step regardless of the
     * glyph's width.
     */
    void renderGlyphReference(SvgElement element, ImageResult imageResult, SizeF viewBoxSize, RectangleF[] bounds, PaintFactory paintFactory)  throws Exception
    {
	    // When the element has no font-family, the empty name matches no definition stored by
	    // loadFontFaces, which skips families with an empty name.
	    String fontFamilyName = "";
	    
	    if (element.getAttributes().containsKey("font-family"))
	    {
	    	fontFamilyName = StringConverter.asString(element.getAttributes().get("font-family"));
	    }
	     
	    if (fontDefinitions.containsKey(fontFamilyName))
	    {
	    	FontDefinition fd = (FontDefinition)fontDefinitions.get(fontFamilyName);
	    	
	    	String glyphId = StringConverter.asString(element.getAttributes().get("xlink:href"));

	        if (glyphId.startsWith("#")) 
	        {
	            glyphId = StringHelper.remove(glyphId, 0, 1);
	        }

	    	// Unknown ids draw nothing and leave runningOffset unchanged.
	    	if (glyphIds.containsKey(glyphId)) 
	    	{
		    	// Falls back to 10 when the container has no font-size.
		    	float fontSizeValue = defaultFontSize;

		    	float x = 0;
	    		float y = 0;
	    		
                if (element.getContainer().getAttributes().containsKey("x"))
	            {
	            	x = lengthConverter.convert(
	            			StringConverter.asString(element.getContainer().getAttributes().get("x")), "x", element);
	            }
	    		
            	if (element.getContainer().getAttributes().containsKey("y"))
	            {
            		y = lengthConverter.convert(
	            			StringConverter.asString(element.getContainer().getAttributes().get("y")), "y", element);
	            }
            	
                if (element.getContainer().getAttributes().containsKey("font-size"))
	            	fontSizeValue = lengthConverter.convert(
	            			StringConverter.asString(element.getContainer().getAttributes().get("font-size")), "font-size", element);
            	
        		// With size 10 and units-per-em 1000, factor is 0.01.
        		float factor = fontSizeValue / FloatConverter.toFloat((Object)fd.getUnitsPerEm());
    	    	
    	    	String value = StringConverter.asString(fd.getGlyphsById().get(
    	    			StringConverter.asString(glyphIds.get(glyphId))));
    	    	
    	    	// runningOffset spaces successive glyph-refs that share one container x; with size
    	    	// 10 the second glyph lands 7 units to the right of the first.
    	    	renderGlyph(element, value, factor, x + runningOffset, y, imageResult, viewBoxSize, bounds, true, paintFactory);
    	    	
                // Advance the running offset for the next glyph-ref
                this.runningOffset += fontSizeValue * 0.7f;
	    	}
	    	
	    }
	}


    /**
     * Draws each character as a path from the StandardFontTable's getGlyphs map. The path is
     * created with the text element as its parent, and each glyph starts further right by the
     * total of the measured advances so far. Characters without an outline still get a path with
     * no d and still advance. currentX is not moved.
     */
    void renderOnPath(SvgElement element, ImageResult imageResult, String text, float startX, float startY, TextStyle style, SizeF viewBoxSize, RectangleF[] bounds, PaintFactory paintFactory)  throws Exception {
    	// render the glyph
    	GlyphSource fontTable = new StandardFontTable();
    	
        ((StandardFontTable)fontTable).getArialGlyphs();
        
    	// The total offset of the glyphs rendered so far
        float totalOffset = 0.0f;
    	
        for (int i = 0; i < text.length(); i++)
        {
            char t = text.charAt(i);
            
            SvgElement glyphElement = new SvgElement("path", new HashMap(), element);
            
            if (fontTable.getGlyphs().containsKey(Character.toString(t)))
            {
            	glyphElement.getAttributes().put("d", fontTable.getGlyphs().get(Character.toString(t)).getPath());
            }
            
	        // Transforms apply right to left: the glyph is translated to its slot, rotated 180
	        // degrees, then x is scaled by 0.01 and y is flipped.
	        String transform = new StringBuilder().append("scale(0.01, -1)").append(" rotate(180)").toString();

            // Apply a translation
	        String placedTransform = transform + " translate(" + DoubleText.format((double)startX + totalOffset) + "," +
	        DoubleText.format(startY) + ")";
            glyphElement.getAttributes().put("transform", placedTransform);

            // Render the path
            svgRenderer.renderElement(glyphElement, imageResult, viewBoxSize, bounds, paintFactory);

            // Continue to the next character in the string
            totalOffset += measureGlyphAdvance(t, style);
        }
    }

 
    /**
     * Writes the element's text attributes onto parentStyle and returns that same object, so the
     * caller's style is changed in place; with null a fresh TextStyle is used. Boolean flags such
     * as bold, italic and underline are only ever set to true, so a child cannot clear a flag
     * inherited from its parent.
     */
    TextStyle readTextStyle(SvgElement element, TextStyle parentStyle, SizeF viewPort)
    {
    	TextStyle rtn = parentStyle;
    	
    	if (rtn == null)
    		rtn = new TextStyle();
    	
    	boolean hasStyle = false; 
    	// read style properties
    	if (element.getAttributes().containsKey("style"))
		{
    		String propertiesCsv = removeWhitespace(StringConverter.asString(element.getAttributes().get("style")));
    		
			StringUtils.splitAny(propertiesCsv, new String[] {";"});
		}
    	
    	// Only the exact keywords "sub" and "super" set a flag; lengths and percentages are
    	// ignored.
    	if (element.getAttributes().containsKey("baseline-shift")) {
			if (StringConverter.asString(element.getAttributes().get("baseline-shift")).equals("sub")) {
	            rtn.subscript = true;
			}
			
			if (StringConverter.asString(element.getAttributes().get("baseline-shift")).equals("super")) {
	            rtn.superscript = true;
	        }
    	} 
    	
	    // When the attribute is absent, the family is inherited from a given parent style; with no
	    // parent style it defaults to Times-Roman.
	    if (element.getAttributes().containsKey("font-family") && !hasStyle)
	    {
	        rtn.fontFamily = resolveFontFamily(
	    		StringConverter.asString(element.getAttributes().get("font-family")));
	    }
	    else if (!hasStyle && parentStyle == null)
	        rtn.fontFamily = "Times-Roman";

	    if (element.getAttributes().containsKey("font-size"))
	        rtn.fontSize = lengthConverter.convert(
	        		StringConverter.asString(element.getAttributes().get("font-size")), "", element);

	    // Only "italic" sets the flag; "oblique" and "normal" leave it as it was.
	    if (element.getAttributes().containsKey("font-style") && 
	        (StringConverter.asString(element.getAttributes().get("font-style")).equals("italic")))
	        rtn.italic = true;
	    

	    // Bold covers "bold", "bolder" and the numeric weights 500 through 900; "normal",
	    // "lighter" and weights up to 400 leave the flag unchanged.
	    if (element.getAttributes().containsKey("font-weight") &&
	        (StringConverter.asString(element.getAttributes().get("font-weight")).equals("bold") ||
	         StringConverter.asString(element.getAttributes().get("font-weight")).equals("bolder") ||
	         StringConverter.asString(element.getAttributes().get("font-weight")).equals("500") ||
	         StringConverter.asString(element.getAttributes().get("font-weight")).equals("600") ||
	         StringConverter.asString(element.getAttributes().get("font-weight")).equals("700") ||
	         StringConverter.asString(element.getAttributes().get("font-weight")).equals("800") ||
	         StringConverter.asString(element.getAttributes().get("font-weight")).equals("900")))
	        rtn.bold = true;

	    if (element.getAttributes().containsKey("letter-spacing"))
	        rtn.letterSpacing = lengthConverter.convert(
	        		StringConverter.asString(element.getAttributes().get("letter-spacing")), "letter-spacing", element);

        // An attribute set to "none" counts as absent for both flags.
        boolean hasStroke = false;
        boolean hasFill = false;

        // Read the stroke color and width
        if (element.getAttributes().containsKey("stroke")
            && !"none".equals(StringConverter.asString(element.getAttributes().get("stroke"))))
        {
            hasStroke = true;
            rtn.strokeColor = svgRenderer.getColorParser().parse(
            		StringConverter.asString(element.getAttributes().get("stroke")));
        }

        if (element.getAttributes().containsKey("fill")
            && !"none".equals(StringConverter.asString(element.getAttributes().get("fill"))))
        {
            hasFill = true;
            rtn.fillColor = svgRenderer.getColorParser().parse(
            		StringConverter.asString(element.getAttributes().get("fill")));
        }

        if (element.getAttributes().containsKey("stroke-width"))
        	rtn.strokeWidth = lengthConverter.convert(
            		StringConverter.asString(element.getAttributes().get("stroke-width")).trim(), "xy", element);

        // Read the render mode
        if (hasFill && hasStroke)
            rtn.renderMode = 0;
        else if (hasFill && !hasStroke)
        	rtn.renderMode = 1;
        else if (!hasFill && hasStroke)
        	rtn.renderMode = 2;

	    // Render text decoration if any exists
	    if (element.getAttributes().containsKey("text-decoration"))
	    {
	        // Matches only a single keyword, so a combined value such as "underline overline" sets
	        // no flag.
	        if ("underline".equals(StringConverter.asString(element.getAttributes().get("text-decoration"))))
	            rtn.underline = true;

	        if ("overline".equals(StringConverter.asString(element.getAttributes().get("text-decoration"))))
	        	rtn.overline = true;

	        if ("line-through".equals(StringConverter.asString(element.getAttributes().get("text-decoration"))))
	        	rtn.lineThrough = true;
	    }
    		    
	    if (element.getAttributes().containsKey("word-spacing"))
	    	rtn.wordSpacing = lengthConverter.convert(
        		StringConverter.asString(element.getAttributes().get("word-spacing")), "", element);
	    
   		return rtn;
    }
    
    // Remove whitespace and newlines from a 'style' attribute value
    static String removeWhitespace(String value)
    {
        // Spaces are removed too, so "font-family: Times New Roman" becomes
        // "font-family:TimesNewRoman".
        value = StringHelper.replace(value, " ", "");
        value = StringHelper.replace(value, "\r", "");
        value = StringHelper.replace(value, "\n", "");
        value = StringHelper.replace(value, "\t", "");

        return value;
    }
 
	/**
	 * Maps a comma-separated font-family list to one name. Each listed name is compared, in order,
	 * against every installed family. An exact case-insensitive match returns at once; otherwise
	 * the first family accepted by FontNameMatcher is used. With no match the result is the first
	 * listed name, unless a TextFont built from the whole list reports a name containing the list,
	 * or the whole list is a key of embeddedFonts.
	 */
	String resolveFontFamily(String fontFamilyValues) {
		
		final char[] separators = {','};
		
		String rtn = defaultFontFamily;
		
		String name = "";
		String[] splitNames = StringHelper.split(fontFamilyValues, separators);
		
    	for (String splitName : splitNames) {
    		for (FontFamily f : FontFamily.getFamilies())
            {
        		if (FontNameMatcher.matches(f.getName(), splitName, true))
        		{
        			// Remembers only the first loose match across all listed names, so an earlier
        			// name's loose match beats a later name's loose match.
        			if (StringHelper.areEqual(name, ""))
        				name = f.getName();

        			// The installed name is trimmed but the listed name is not, so " Arial" after
        			// a comma cannot match exactly here and can only match through
        			// FontNameMatcher.
        			if (StringHelper.areEqual(f.getName().trim().toLowerCase(), splitName.toLowerCase())) {
        				return f.getName();
        			}
        		}
            }
		}
    	
    	if (!StringHelper.areEqual(name, "")) {
    		return name;
    	}
    	
    	// For "MyFont, serif" with no installed match, this holds "MyFont".
    	if (splitNames.length > 0)
    		rtn = splitNames[0];
    	
	    // Built from the whole list string rather than a single name.
	    TextFont f = new TextFont(fontFamilyValues, defaultFontSize);
	    if (f.getName().indexOf(fontFamilyValues) > -1)
	    	return f.getName();
	    
		if (embeddedFonts.containsKey(fontFamilyValues)) {
			return fontFamilyValues;
		}
    	
    	return rtn;
    }
    
    /**
     * Builds one FontDefinition from the children of an SVG font element. font-face children
     * supply the family and units-per-em, and each glyph or missing-glyph child is registered by
     * id and by unicode, with the first entry for a key kept. The definition is stored only when
     * it has a family, and it replaces any earlier definition of the same family.
     */
    void loadFontFaces(SvgElement svgElement)
    {
    	FontDefinition fontDefinition = new FontDefinition();

        for (Object key : svgElement.getChildren().keySet()) {
        	SvgElement val = svgElement.getChildren().get(key);
        	
            if ("font-face".equals(val.getName()))
            {
                // A later font-face child overwrites the family set by an earlier one.
                if (val.getAttributes().containsKey("font-family"))
                	fontDefinition.setFontFamily(StringConverter.asString(val.getAttributes().get("font-family")));
            }
            if ("font-face".equals(val.getName()))
            {
                if (val.getAttributes().containsKey("units-per-em"))
                	fontDefinition.setUnitsPerEm(StringConverter.asString(val.getAttributes().get("units-per-em")));
            }

            if ("glyph".equals(val.getName()) ||
                "missing-glyph".equals(val.getName()))
            {
                String unicode = "";
                String name = "";
                String cell = "";

                if (val.getAttributes().containsKey("unicode"))
                {
                    unicode = StringConverter.asString(val.getAttributes().get("unicode"));
                }

            	if (val.getAttributes().containsKey("d"))
                {
                    cell = StringConverter.asString(val.getAttributes().get("d"));
                }

                // Glyphs with an empty or absent id are not registered by id.
                if (val.getAttributes().containsKey("id"))
                {
                    name = StringConverter.asString(val.getAttributes().get("id"));

                    // Register glyphs that have an id so glyph-ref elements can find them
                    if (!StringHelper.isNullOrEmpty(name))
                        if (!fontDefinition.getGlyphsById().containsKey(name))
                        	fontDefinition.getGlyphsById().put(name, cell);
                }

                // A missing-glyph child is always stored under "missing-glyph", ignoring any
                // unicode attribute it has; renderTextWithFont uses that key as its fallback.
                if ("missing-glyph".equals(val.getName()))
                {
                    // The missing glyph is stored under the key "missing-glyph"
                	unicode = "missing-glyph";
                }

                // Add the cell into the unicode table if needed
                if (!StringHelper.isNullOrEmpty(unicode))
                	if (!fontDefinition.getGlyphsByUnicode().containsKey(unicode))
                		fontDefinition.getGlyphsByUnicode().put(unicode, cell);
            }
        }

        if (!StringHelper.isNullOrEmpty(fontDefinition.getFontFamily()))
        {
            // save definition
        	fontDefinitions.put(fontDefinition.getFontFamily(), fontDefinition);
        }
    }
    
    /**
     * True when one of the comma-separated items equals fontName exactly, as StringUtils.split
     * returns it; no case folding is done.
     */
    private boolean containsFontName(String name, String fontName) {
    	String[] names = StringUtils.split(name, ",");
    	
    	for (int i = 0; i < names.length; i++) {
    		if (StringHelper.areEqual(names[i], fontName))
    			return true;
    	}

    	return false;
    }

}
