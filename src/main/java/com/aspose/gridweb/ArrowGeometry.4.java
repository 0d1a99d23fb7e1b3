package com.aspose.gridweb;

import java.util.ArrayList;

final class ArrowGeometry {
    /** 默认字体。 */
    static com.aspose.gridweb.internal.system.drawing.TextFont defaultFont = new com.aspose.gridweb.internal.system.drawing.TextFont("Arial", 8f);
    
    /**
     * Depth = 1: start at TopLeft, finish at BottomRight.
     * Depth = 2: start at BottomLeft, finish at TopRight.
     * Depth = 3: start at BottomRight, finish at TopLeft.
     * Depth = 4: start at TopRight, finish at BottomLeft.
     */
    static com.aspose.gridweb.internal.system.drawing.Rectangle2 buildArrowPoints(LayoutElement layoutElement)
    {
    	ArrowDecoration arrowDeco = layoutElement.getLineStyle();

    	ArrayList<com.aspose.gridweb.internal.system.drawing.PointF> pointsList = new ArrayList<com.aspose.gridweb.internal.system.drawing.PointF>();
    	if (layoutElement.depth == 1 || layoutElement.depth == 4)
    	{
    	    com.aspose.gridweb.internal.system.collections.CollectionUtil.add(pointsList, new com.aspose.gridweb.internal.system.drawing.PointF(layoutElement.getLocX(), layoutElement.getLocY()));
    	    com.aspose.gridweb.internal.system.collections.CollectionUtil.add(pointsList, new com.aspose.gridweb.internal.system.drawing.PointF(layoutElement.getBounds().getRight(), layoutElement.getBounds().getBottom()));
    	}
    	else
    	{
            //depths other than 1 and 4
    		com.aspose.gridweb.internal.system.collections.CollectionUtil.add(pointsList, new com.aspose.gridweb.internal.system.drawing.PointF(layoutElement.getLocX(), layoutElement.getBounds().getBottom()));
    		com.aspose.gridweb.internal.system.collections.CollectionUtil.add(pointsList, new com.aspose.gridweb.internal.system.drawing.PointF(layoutElement.getBounds().getRight(), layoutElement.getLocY()));
    	}
    	
    	double lineLen;
    	float width = 0;
    	float height = 0;
    	double lenDecorationHFirst = 0;
    	double lenDecorationVFirst = 0;
    	double lenDecorationHSecond = 0;
    	double lenDecorationVSecond = 0;
    	double endXFirst, endYFirst, endXSecond, endYSecond;
    	double startXFirst, startYFirst, startXSecond, startYSecond;
    	double fourthPointXFirst, fourthPointYFirst, fourthPointXSecond, fourthPointYSecond;
    	double indent;
    	com.aspose.gridweb.internal.system.drawing.PointF[] arrowPoints = new com.aspose.gridweb.internal.system.drawing.PointF[2];
    	if (!arrowDeco.hasNoArrows())
    	{
    	    int depth = layoutElement.depth;
    	    float scale = arrowDeco.getScale();
    	    float labelHeightFirst = 0;
    	    float labelWidthFirst = 0;
    	    float labelHeightSecond = 0;
    	    float labelWidthSecond = 0;
    	    if (layoutElement.getLineStyle().getBeginArrowType() != 0 && scale <= 1)
    	    {
    	    	float[] triggersHeightFirstData = {labelHeightFirst};
    	    	float[] triggersWidthFirstData = {labelWidthFirst};
    	        setLabelSizes(layoutElement.getLineStyle().getBeginArrowType(), layoutElement.getLineStyle().getBeginArrowWidth(), layoutElement.getLineStyle().getBeginArrowLength(), layoutElement.getLineStyle(), triggersHeightFirstData, triggersWidthFirstData);
    	        labelHeightFirst = triggersHeightFirstData[0];
    	        labelWidthFirst = triggersWidthFirstData[0];
    	    }
    	    else
    	    {
	    	    //define padding for first line decoration
	    	    switch (arrowDeco.getBeginArrowLength())
	    	    {
	    	        case 0:
	    	            labelWidthFirst = 3 * scale;
	    	            break;
	    	        case 1:
	    	            labelWidthFirst = 4 * scale;
	    	            break;
	    	        case 2:
	    	            labelWidthFirst = 6 * scale;
	    	            break;
	    	        default:
	    	            break;
	    	    }
	    	
	    	    switch (arrowDeco.getBeginArrowWidth())
	    	    {
	    	        case 0:
	    	            labelHeightFirst = (float) 2.5 * scale;
	    	            break;
	    	        case 1:
	    	            labelHeightFirst = 4 * scale;
	    	            break;
	    	        case 2:
	    	            labelHeightFirst = 6 * scale;
	    	            break;
	    	        default:
	    	            break;
	    	    }
	    	
	    	    if (arrowDeco.getBeginArrowType() == 5)
	    	    {
	    	        labelWidthFirst += 2 * scale;
	    	        labelHeightFirst += 2 * scale;
	    	    }
    	    }
	    
            //for first decoration
    	    width = layoutElement.getContentWidth();
    	    height = layoutElement.getContentHeight();
    	    lineLen = Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2));
    	
    	    switch (arrowDeco.getBeginArrowType())
    	    {
	    	    case 2:
	    	    case 5:
	    	        lenDecorationHFirst = width * labelWidthFirst / lineLen;
	    	        lenDecorationVFirst = height * labelHeightFirst / lineLen;
	    	        break;
	    	    default:
	    	        break;
    	    }
    	
	    	if (layoutElement.depth == 1 || layoutElement.depth == 2)
	    	{
	    	    endXFirst = layoutElement.getLocX() + lenDecorationHFirst;
	    	}
	    	else
	    	{
	    	    endXFirst = layoutElement.getBounds().getRight() - lenDecorationHFirst;
	    	}
	    	
	    	if (layoutElement.depth == 1 || layoutElement.depth == 4)
	    	{
	    	    endYFirst = layoutElement.getLocY() + lenDecorationVFirst;
	    	}
	    	else
	    	{
	    	    endYFirst = layoutElement.getBounds().getBottom() - lenDecorationVFirst;
	    	}
	    	
	    	switch (layoutElement.depth)
	    	{
	    	    case 1:
	    	        startXFirst = layoutElement.getBounds().getLeft();
	    	        startYFirst = layoutElement.getBounds().getTop();
	    	        fourthPointXFirst = layoutElement.getBounds().getRight();
	    	        fourthPointYFirst = layoutElement.getBounds().getBottom();
	    	        break;
	    	    case 2:
	    	        startXFirst = layoutElement.getBounds().getLeft();
	    	        startYFirst = layoutElement.getBounds().getBottom();
	    	        fourthPointXFirst = layoutElement.getBounds().getRight();
	    	        fourthPointYFirst = layoutElement.getBounds().getTop();
	    	        break;
	    	    case 3:
	    	        startXFirst = layoutElement.getBounds().getRight();
	    	        startYFirst = layoutElement.getBounds().getBottom();
	    	        fourthPointXFirst = layoutElement.getBounds().getLeft();
	    	        fourthPointYFirst = layoutElement.getBounds().getTop();
	    	        break;
	    	    case 4:
	    	        startXFirst = layoutElement.getBounds().getRight();
	    	        startYFirst = layoutElement.getBounds().getTop();
	    	        fourthPointXFirst = layoutElement.getBounds().getLeft();
	    	        fourthPointYFirst = layoutElement.getBounds().getBottom();
	    	        break;
	    	    default:
	    	        startXFirst = layoutElement.getBounds().getLeft();
	    	        startYFirst = layoutElement.getBounds().getTop();
	    	        fourthPointXFirst = layoutElement.getBounds().getRight();
	    	        fourthPointYFirst = layoutElement.getBounds().getBottom();
	    	        break;
	    	}

    	    //for shape type of decoration
    	    if (isShape(layoutElement))
    	    {
    	        startXFirst = layoutElement.getLocX();
    	        startYFirst = layoutElement.getLocY();
    	        endXFirst = layoutElement.getLocX() + labelWidthFirst;
    	        endYFirst = layoutElement.getLocY();
    	        fourthPointXFirst = layoutElement.getBounds().getRight();
    	        fourthPointYFirst = layoutElement.getLocY();
    	    }
    	        
	    	if (arrowDeco.getBeginArrowType() == 0)
	    	{
	    	    arrowPoints = intersectCircleLine(startXFirst, startYFirst, startXFirst, startYFirst, scale, fourthPointXFirst, fourthPointYFirst);
	    	}
	    	else
	    	{
	    	    arrowPoints = intersectCircleLine(startXFirst, startYFirst, endXFirst, endYFirst, labelHeightFirst, fourthPointXFirst, fourthPointYFirst);
	    	}
	    	com.aspose.gridweb.internal.system.collections.CollectionUtil.addRange(pointsList, arrowPoints);
    	
	    	//extra point for begin decoration types 3 and 4
	    	if ((arrowDeco.getBeginArrowType() == 3 || arrowDeco.getBeginArrowType() == 4))
	    	{
	    	    lenDecorationHFirst = (double) width * (labelWidthFirst / 2) / lineLen;
	    	    lenDecorationVFirst = height * labelHeightFirst / 2 / lineLen;

	    	    if (layoutElement.depth == 1 || layoutElement.depth == 2)
	    	    {
	    	        indent = layoutElement.getLocX() - lenDecorationHFirst;
	    	    }
	    	    else
	    	    {
	    	        indent = layoutElement.getBounds().getRight() + lenDecorationHFirst;
	    	    }
	    	    float x1 = (float)indent;
    	    
	    	    if (layoutElement.depth == 1 || layoutElement.depth == 4)
	    	    {
	    	        indent = layoutElement.getLocY() - lenDecorationVFirst;
	    	    }
	    	    else
	    	    {
	    	        indent = layoutElement.getBounds().getBottom() + lenDecorationVFirst;
	    	    }
	    	    float y1 = (float)indent;
	    	
	    	    com.aspose.gridweb.internal.system.collections.CollectionUtil.add(pointsList, new com.aspose.gridweb.internal.system.drawing.PointF(x1, y1));
	    	}

	    	//SECOND decoration
            //define padding for second line decoration
	    	if (layoutElement.getLineStyle().getEndArrowType() != 0 &&  scale <= 1)
	    	{
	    	    float[] triggersHeightSecondData = {labelHeightSecond};
	    	    float[] triggersWidthSecondData = {labelWidthSecond};
	    	    setLabelSizes(layoutElement.getLineStyle().getEndArrowType(), layoutElement.getLineStyle().getEndArrowWidth(), layoutElement.getLineStyle().getEndArrowLength(), layoutElement.getLineStyle(), triggersHeightSecondData, triggersWidthSecondData);
	    	    labelHeightSecond = triggersHeightSecondData[0];
	    	    labelWidthSecond = triggersWidthSecondData[0];
	    	}
	    	else
	    	{
		    	switch (arrowDeco.getEndArrowLength())
		    	{
		    	    case 0:
		    	        labelWidthSecond = 3 * scale;
		    	        break;
		    	    case 1:
		    	        labelWidthSecond = 4 * scale;
		    	        break;
		    	    case 2:
		    	        labelWidthSecond = 6 * scale;
		    	        break;
		    	    default:
		    	        break;
		    	}
		    
		    	switch (arrowDeco.getEndArrowWidth())
		    	{
		    	    case 0:
		    	        labelHeightSecond = (float) 2.5 * scale;
		    	        break;
		    	    case 1:
		    	        labelHeightSecond = 4 * scale;
		    	        break;
		    	    case 2:
		    	        labelHeightSecond = 6 * scale;
		    	        break;
		    	    default:
		    	        break;
		    	}
		
		    	if (arrowDeco.getEndArrowType() == 5)
		    	{
		    	    labelWidthSecond += 2 * scale;
		    	    labelHeightSecond += 2 * scale;
		    	}
	    	}
	    	    
	    	//for second decoration
	    	width = layoutElement.getContentWidth();
	    	height = layoutElement.getContentHeight();
	    	lineLen = Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2));
	    
	    	switch (arrowDeco.getEndArrowType())
	    	{
	    	    case 2:
	    	    case 5:
	    	        lenDecorationHSecond = width * labelWidthSecond / lineLen;
	    	        lenDecorationVSecond = height * labelHeightSecond / lineLen;
	    	        break;
	    	    default:
	    	        break;
	    	}
	
	    	if (layoutElement.depth == 3 || layoutElement.depth == 4)
	    	{
	    	    endXSecond = layoutElement.getLocX() + lenDecorationHSecond;
	    	}
	    	else
	    	{
	    	    endXSecond = layoutElement.getBounds().getRight() - lenDecorationHSecond;
	    	}
	    
	    	if (layoutElement.depth == 3 || layoutElement.depth == 2)
	    	{
	    	    endYSecond = layoutElement.getLocY() + lenDecorationVSecond;
	    	}
	    	else
	    	{
	    	    endYSecond = layoutElement.getBounds().getBottom() - lenDecorationVSecond;
	    	}
	    
	    	switch (layoutElement.depth)
	    	{
	    	    case 1:
	    	        startXSecond = layoutElement.getBounds().getRight();
	    	        startYSecond = layoutElement.getBounds().getBottom();
	    	        fourthPointXSecond = layoutElement.getLocX();
	    	        fourthPointYSecond = layoutElement.getLocY();
	    	        break;
	    	    case 2:
	    	        startXSecond = layoutElement.getBounds().getRight();
	    	        startYSecond = layoutElement.getLocY();
	    	        fourthPointXSecond = layoutElement.getLocX();
	    	        fourthPointYSecond = layoutElement.getBounds().getBottom();
	    	        break;
	    	    case 3:
	    	        startXSecond = layoutElement.getLocX();
	    	        startYSecond = layoutElement.getLocY();
	    	        fourthPointXSecond = layoutElement.getBounds().getRight();
	    	        fourthPointYSecond = layoutElement.getBounds().getBottom();
	    	        break;
	    	    case 4:
	    	        startXSecond = layoutElement.getLocX();
	    	        startYSecond = layoutElement.getBounds().getBottom();
	    	        fourthPointXSecond = layoutElement.getBounds().getRight();
	    	        fourthPointYSecond = layoutElement.getLocY();
	    	        break;
	    	    default:
	    	        startXSecond = layoutElement.getLocX();
	    	        startYSecond = layoutElement.getLocY();
	    	        fourthPointXSecond = layoutElement.getBounds().getRight();
	    	        fourthPointYSecond = layoutElement.getBounds().getBottom();
	    	        break;
	    	}
	    	
            //for shape type of decoration
	    	if (isShape(layoutElement))
	    	{
	    	    long lineAngle = 0;
	    	    if (null != layoutElement.getDataSource())
	    	    {
	    	        lineAngle = com.aspose.gridweb.internal.system.FloatConverter.toLong(layoutElement.getDataSource().values.get(0));
	    	    }
	    	    if (99800 <= lineAngle && lineAngle <= 100200)
	    	    {
	    	        startXSecond = layoutElement.getBounds().getRight();
	    	        startYSecond = layoutElement.getLocY();
	    	        endXSecond = layoutElement.getBounds().getRight();
	    	        endYSecond = layoutElement.getBounds().getBottom() - labelWidthSecond;
	    	        fourthPointXSecond = layoutElement.getBounds().getRight();
	    	        fourthPointYSecond = layoutElement.getBounds().getBottom();
	    	    }
	    	    else
	    	    {
	    	        startXSecond = layoutElement.getLocX();
	    	        startYSecond = layoutElement.getBounds().getBottom();
	    	        endXSecond = layoutElement.getBounds().getRight() - labelWidthSecond;
	    	        endYSecond = layoutElement.getBounds().getBottom();
	    	        fourthPointXSecond = layoutElement.getBounds().getRight();
	    	        fourthPointYSecond = layoutElement.getBounds().getBottom();
	    	    }
	    	}
	    	
	    	intersectCircleLine(startXSecond, startYSecond, endXSecond, endYSecond, labelHeightSecond, fourthPointXSecond, fourthPointYSecond);
	
	    	if (arrowDeco.getEndArrowType() == 0)
	    	{
	    	    arrowPoints = intersectCircleLine(startXSecond, startYSecond, startXSecond, startYSecond, scale, fourthPointXSecond, fourthPointYSecond);
	    	}
	    	else
	    	{
	    	    arrowPoints = intersectCircleLine(startXSecond, startYSecond, endXSecond, endYSecond, labelHeightSecond, fourthPointXSecond, fourthPointYSecond);
	    	}
	    	com.aspose.gridweb.internal.system.collections.CollectionUtil.addRange(pointsList, arrowPoints);
	    
	    	//extra point for end decoration type 3
	    	if (arrowDeco.getEndArrowType() == 3)
	    	{
	    	    lenDecorationHSecond = (double) width * (labelWidthSecond / 2) / lineLen;
	    	    lenDecorationVSecond = height * labelHeightSecond / 2 / lineLen;
	    	    if (layoutElement.depth == 3 || layoutElement.depth == 4)
	    	    {
	    	        indent = layoutElement.getLocX() - lenDecorationHSecond;
	    	    }
	    	    else
	    	    {
	    	        indent = layoutElement.getBounds().getRight() + lenDecorationHSecond;
	    	    }
	    	    float x2 = (float)indent;
	    	
	    	    if (layoutElement.depth == 3 || layoutElement.depth == 2)
	    	    {
	    	        indent = layoutElement.getLocY() - lenDecorationVSecond;
	    	    }
	    	    else
	    	    {
	    	        indent = layoutElement.getBounds().getBottom() + lenDecorationVSecond;
	    	    }
	    	    float y2 = (float)indent;
	    	
	    	    com.aspose.gridweb.internal.system.collections.CollectionUtil.add(pointsList, new com.aspose.gridweb.internal.system.drawing.PointF(x2, y2));
	    	}
	    	else
	    	{
	    	    //extra points for end decoration type 4
	    	    if (arrowDeco.getEndArrowType() == 4)
	    	    {
	    	        lenDecorationHSecond = (double) width * (labelWidthSecond / 2) / lineLen;
	    	        lenDecorationVSecond = (double) height * (labelWidthSecond / 2) / lineLen;
	    	        if (layoutElement.depth == 3 || layoutElement.depth == 4)
	    	        {
	    	            indent = layoutElement.getLocX() - lenDecorationHSecond;
	    	        }
	    	        else
	    	        {
	    	            indent = layoutElement.getBounds().getRight() + lenDecorationHSecond;
	    	        }
	    	        float x2 = (float)indent;
	    	        
	    	        if (layoutElement.depth == 3 || layoutElement.depth == 2)
	    	        {
	    	            indent = layoutElement.getLocY() - lenDecorationVSecond;
	    	        }
	    	        else
	    	        {
	    	            indent = layoutElement.getBounds().getBottom() + lenDecorationVSecond;
	    	        }
	    	        float y2 = (float)indent;
	    	        
	    	        com.aspose.gridweb.internal.system.collections.CollectionUtil.add(pointsList, new com.aspose.gridweb.internal.system.drawing.PointF(x2, y2));
	    	        com.aspose.gridweb.internal.system.collections.CollectionUtil.add(pointsList, new com.aspose.gridweb.internal.system.drawing.PointF((float) (startXSecond - (labelWidthSecond / 2)), (float) startYSecond));
	    	        com.aspose.gridweb.internal.system.collections.CollectionUtil.add(pointsList, new com.aspose.gridweb.internal.system.drawing.PointF((float) (startXSecond + (labelWidthSecond / 2)), (float) startYSecond));
	    	        com.aspose.gridweb.internal.system.collections.CollectionUtil.add(pointsList, new com.aspose.gridweb.internal.system.drawing.PointF((float) startXSecond, (float) (startYSecond - (labelHeightSecond / 2))));
	    	        com.aspose.gridweb.internal.system.collections.CollectionUtil.add(pointsList, new com.aspose.gridweb.internal.system.drawing.PointF((float) startXSecond, (float) (startYSecond + (labelHeightSecond / 2))));
	    	    }
	    	}
    	}

    	com.aspose.gridweb.internal.system.drawing.PointF[] pounts = toPointArray(pointsList);
    	if (!(layoutElement.rotated) && layoutElement.getRotation() != 0 && !isShape(layoutElement))
    	{
    	    com.aspose.gridweb.internal.system.drawing.drawing2d.AffineMatrix matrix = new com.aspose.gridweb.internal.system.drawing.drawing2d.AffineMatrix();
    	    com.aspose.gridweb.internal.system.drawing.PointF point = new com.aspose.gridweb.internal.system.drawing.PointF(layoutElement.getBounds().getLeft() + layoutElement.getBounds().getWidth() / 2f, layoutElement.getBounds().getTop() + layoutElement.getBounds().getHeight() / 2f);
    	    matrix.rotateAt(layoutElement.getRotation(), point);
    	    matrix.transformPoints(pounts);
    	}
    	return boundsOfPoints(pounts);
    }
}
