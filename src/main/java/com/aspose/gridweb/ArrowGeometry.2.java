package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.CharUtil;
import com.aspose.gridweb.internal.system.StringUtil;
import com.aspose.gridweb.internal.system.collections.ListUtil;
import com.aspose.gridweb.internal.system.drawing.Brush;
import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.Rectangle2;
import com.aspose.gridweb.internal.system.drawing.Size;
import com.aspose.gridweb.internal.system.drawing.SizeF;
import com.aspose.gridweb.internal.system.drawing.SolidBrush;
import com.aspose.gridweb.internal.system.drawing.StringFormat;
import com.aspose.gridweb.internal.system.drawing.TextFont;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsState;
import com.aspose.gridweb.internal.system.drawing.drawing2d.Matrix;
import com.aspose.gridweb.internal.system.text.regex.MatchCollection;
import com.aspose.gridweb.internal.system.text.regex.Regex;
import java.util.ArrayList;

final class ArrowGeometry
{
	static TextFont defaultFont = new TextFont("Arial", 8.0F);
	static String maxWidthKey = "MAXWIDTH";
	static String endLineMarker = "ENDLINE";

	private static void wrapLine(Canvas g, String strText, int pos, RunList runs, 
		    boolean allowWordWrap, float startOffset, float lineWidth, SizeF pageSize, 
		    int niJustificationType, ArrayList wrappingLine, ParagraphStyle style, float[] fArrGlobOffset, boolean wordWrap) throws Exception	
	{
				
				if (StringUtil.isNullOrEmpty(strText))
				{
					return ;
				}
				
			    float lineHeight = 0;
			    // set when the line being continued ends with a space, so a trailing word may move to the next line
			    boolean breakAfterSpace = false;
                if (0 < wrappingLine.size())
				{
					TextRun oRun = ((TextRun)(wrappingLine.get(wrappingLine.size() - 1)));
					
					int step = 1;
					if (StringUtil.areEqual(maxWidthKey, oRun.text))
					{
						lineHeight = oRun.lineSize;
						wrappingLine.remove(oRun);
							
					}
					else if (StringUtil.areEqual(endLineMarker, oRun.text))
					{
						step = 2;
					}

					TextRun oTmpRun = ((TextRun)(wrappingLine.get(wrappingLine.size() - step)));
					if (' ' == oTmpRun.text.charAt(0))
					{
						breakAfterSpace = true;
					}
				}
				
			    int spaceCount = 0;
			    int specialSpaceCount = 0;
				float lineAllWidth = 0;
				int runIndex = 0;
				boolean setEndLineMarkerFlag = false;
								
				StringFormat stringFormat = new StringFormat(StringFormat.genericTypographic());
				for(int i = 0; i < strText.length(); i++)
				{
					String strChar = strText.substring(i, i + 1);
                    int[] runIndexRef = {runIndex};
                    TextPosition runStyle = findRun(runs, pos + i, runIndexRef);
                    runIndex = runIndexRef[0];
					
					TextFont tmpfont = MathUtil.resolveFont(strChar, runStyle.getFont());
					SizeF textSize = g.measureString(strChar, tmpfont, new PointF(), stringFormat);
					
					SizeF tmpSize = g.measureString("我", tmpfont);
					
					float curHeight = tmpSize.getHeight(); 
					if ('\n' != strChar.charAt(0) 
							  && CharClasses.isRotated(strChar.charAt(0)))
					{
					    curHeight = textSize.getWidth();
					}

					tmpSize.setWidth((float)floorToInt(tmpSize.getWidth()));
                    float curWidth = floorToInt(curHeight);
						
					if (CharClasses.isWordChar(strChar.charAt(0)))
					{
						 spaceCount++;
					}
					else
					{
						spaceCount = 0;
					}

					if (' ' == strChar.charAt(0) 
					    || '　' == strChar.charAt(0))
					{
					    specialSpaceCount++;
					}
					else
					{
					    specialSpaceCount = 0;
					}

					if (fArrGlobOffset[0] + curWidth > startOffset + lineWidth  
                            && fArrGlobOffset[0] != startOffset 
                            && wordWrap)
					{	
						fArrGlobOffset[0] = startOffset;
						if (' ' == strChar.charAt(0)
							    || '　' == strChar.charAt(0))
						{
							  // drop the trailing spaces and end the text here
							  specialSpaceCount--;
							  int specialSpaceStart = wrappingLine.size() - specialSpaceCount;
							  for (int j = specialSpaceStart; j < wrappingLine.size(); j++)
						
							  {
								  lineAllWidth -= ((TextRun)(wrappingLine.get(j))).advance;
						
							  }
						
							  ListUtil.removeRange(wrappingLine, specialSpaceStart, specialSpaceCount);
							  TextRun oEndLineMarkerRun = new TextRun();
						
						
							  oEndLineMarkerRun.text = endLineMarker;
							  oEndLineMarkerRun.lineSize = lineHeight;
						
							  ListUtil.add(wrappingLine, oEndLineMarkerRun);
							  setEndLineMarkerFlag= true;
								break;
						}
						else if (0 < spaceCount && breakAfterSpace)
						{
							  // move the current word to the next line
							  i -= spaceCount;
							  spaceCount--;
							  int wordStart = wrappingLine.size() - spaceCount;
						
							  for (int j = wordStart; j < wrappingLine.size(); j++)
							  {
								  lineAllWidth -= ((TextRun)(wrappingLine.get(j))).advance;
							  }
							  ListUtil.removeRange(wrappingLine, wrappingLine.size() - spaceCount, spaceCount);
							  breakAfterSpace = false;
						}
						else
						{
                            float allCharSpace = 0;
							float spaceLength = 0;
							allCharSpace = (strText.length() - i) * (float)(tmpSize.getHeight());
							if (style.getHorizontalAlignment() == 1 && allCharSpace < lineAllWidth)
							{
								 spaceLength = (lineAllWidth - allCharSpace) / 2;
								 fArrGlobOffset[0] += spaceLength;
							}
							else if (style.getHorizontalAlignment() == 8 && allCharSpace < lineAllWidth)
							{
								spaceLength = (lineAllWidth - allCharSpace);
								fArrGlobOffset[0] += spaceLength;
							}
							i--;
						}
						spaceCount = 0;
						TextRun oEndLineMarkerRun = new TextRun();
						oEndLineMarkerRun.text = endLineMarker;
						oEndLineMarkerRun.lineSize = lineHeight;
						ListUtil.add(wrappingLine, oEndLineMarkerRun);
						lineHeight = tmpSize.getWidth();
						lineAllWidth = 0;
					}
					else
					{
						if ('\n' != strChar.charAt(0) 
                                && tmpSize.getWidth() > lineHeight)
						{
							lineHeight = tmpSize.getWidth();
						}

						TextRun oRun = new TextRun();
									
						oRun.text = strChar;
						oRun.x = fArrGlobOffset[1];
						oRun.y = fArrGlobOffset[0];
						oRun.font = tmpfont;
						oRun.color = runStyle.getFont().getColor();
						
						oRun.width = textSize.getWidth();
						oRun.height = textSize.getHeight();
						oRun.advance = curWidth;
						ListUtil.add(wrappingLine, oRun);
						fArrGlobOffset[0] += curWidth;
						lineAllWidth += curWidth; 
					}
				}
	
				if (!setEndLineMarkerFlag)
				{
					TextRun endLineMarkerRun = new TextRun();
					endLineMarkerRun.text = maxWidthKey;
					endLineMarkerRun.lineSize = lineHeight;
					ListUtil.add(wrappingLine, endLineMarkerRun);
				}
	}
		
	private static float alignOffset( int style, float max, float offset, float lineWordSum, float firstRunPos )
    {
    float alignment = 0;
    float deltaLen = max - lineWordSum + offset - firstRunPos;
   if( deltaLen > 0 )
    {
    if( style == 1 )
        {
            alignment = deltaLen / 2.0f ;
        }
    else if( style == 8 )
        {
            alignment = deltaLen;
        }
    }

    return alignment;
    }
	
    private static void alignRuns( ArrayList wrappingLine, int mode, int style, float max, float offset, float[] totalOffset )
{
float lineWidthSum = 0;
ArrayList afterAlignRunsTmp = new ArrayList();
ArrayList afterAlignRuns = new ArrayList();
float tmpOffset = 0.0f;
if( mode == 2 )
{
    for( int iRun = 0; iRun < wrappingLine.size(); iRun++ )
    {
        TextRun oRun = (TextRun) wrappingLine.get( iRun );
        if( StringUtil.areEqual( maxWidthKey, oRun.text ) ||
            StringUtil.areEqual( endLineMarker, oRun.text ) ||
            "\n".equals( oRun.text ) )
        {

            if( lineWidthSum > totalOffset[3] )
            {
                totalOffset[3]  = lineWidthSum;
            }
            float singleWidth = oRun.lineSize;
            totalOffset[1]  -= singleWidth;

            for( int tmpRunIndex = 0; tmpRunIndex < afterAlignRunsTmp.size(); tmpRunIndex++ )
            {
                TextRun tmpRun = (TextRun) afterAlignRunsTmp.get( tmpRunIndex );

                if( 0 == tmpRunIndex )
                {
                    tmpOffset = alignOffset( style, max, offset, lineWidthSum, tmpRun.y );
                }

                tmpRun.y += tmpOffset;
                tmpRun.lineSize = singleWidth;
                tmpRun.x = totalOffset[1];
                ListUtil.add( afterAlignRuns, tmpRun );
            }

            afterAlignRunsTmp = new ArrayList();
            totalOffset[3]  += tmpOffset;
            tmpOffset = 0.0f;
            lineWidthSum = 0.0f;

            if( StringUtil.areEqual( maxWidthKey, oRun.text ) && ( wrappingLine.size() - 1 == iRun ) )
            {
                totalOffset[2]  += singleWidth;
            }
            else if( StringUtil.areEqual( endLineMarker, oRun.text ) )
            {
                totalOffset[2]  += singleWidth;
            }
            else if( "\n".equals( oRun.text ) )
            {
                totalOffset[2]  += singleWidth;
                oRun.lineSize = singleWidth;
                oRun.x = totalOffset[1];
                ListUtil.add( afterAlignRuns, oRun );
            }


        }
        else
        {
            lineWidthSum += oRun.advance;
            ListUtil.add( afterAlignRunsTmp, oRun );
        }
    }
}
else
{
    for( int iRun = 0; iRun < wrappingLine.size(); iRun++ )
    {
        TextRun oRun = (TextRun) wrappingLine.get( iRun );

        if( StringUtil.areEqual( maxWidthKey, oRun.text ) || StringUtil.areEqual( endLineMarker, oRun.text ) ||
            "\n".equals( oRun.text ) )
        {

            if( lineWidthSum > totalOffset[3] )
            {
                totalOffset[3]  = lineWidthSum;
            }
            float singleWidth = oRun.lineSize;

            for( int tmpRunIndex = 0; tmpRunIndex < afterAlignRunsTmp.size(); tmpRunIndex++ )
            {
                final TextRun tmpRun = (TextRun) afterAlignRunsTmp.get( tmpRunIndex );

                if( 0 == tmpRunIndex )
                {
                    tmpOffset = alignOffset( style, max, offset, lineWidthSum, tmpRun.y );
                }

                tmpRun.y += tmpOffset;
                tmpRun.lineSize = singleWidth;
                ListUtil.add( afterAlignRuns, tmpRun );
            }

            afterAlignRunsTmp = new ArrayList();
            totalOffset[3]  += tmpOffset;
            tmpOffset = 0.0f;
            lineWidthSum = 0.0f;

            if( StringUtil.areEqual( maxWidthKey, oRun.text ) && ( wrappingLine.size() - 1 == iRun ) )
            {
                totalOffset[2]  += singleWidth;
            }
            else if( StringUtil.areEqual( endLineMarker, oRun.text ) )
            {
                totalOffset[1]  += singleWidth;
                totalOffset[2]  += singleWidth;
            }
            else if( "\n".equals( oRun.text ) )
            {
                totalOffset[1]  += singleWidth;
                totalOffset[2]  += singleWidth;
                oRun.lineSize = singleWidth;
                oRun.x = totalOffset[1];
                ListUtil.add( afterAlignRuns, oRun );
            }
        }
        else
        {
            lineWidthSum += oRun.advance;
            oRun.x = totalOffset[1];
            ListUtil.add( afterAlignRunsTmp, oRun );
        }
    }
}

wrappingLine.clear();
for( int iRun = 0; iRun < afterAlignRuns.size(); iRun++ )
{
    ListUtil.add( wrappingLine, afterAlignRuns.get( iRun ) );
}
    }
	
    private static TextPosition findRun(RunList runs, int offset, int[] refIndex)
	{
		int iRun = refIndex[0];
		while (iRun < runs.count())
		{
			final TextPosition runStyle = runs.get(iRun);
            
			if ((runStyle.getLength() != 0) && (runStyle.getStart() <= offset) &&
				(runStyle.getStart() + runStyle.getLength() > offset))
			{
				return runStyle;
			}
			refIndex[0]++;
			iRun++;
		}
		
		return runs.get(0);
	}

	private static void drawRuns(Canvas g, TextFont font,
		Brush brush, SizeF fontSize, ArrayList lineRuns,
		float offsetX, float offsety, boolean isShowSpace) throws Exception
	{
		boolean isAttr = false;
	    if (brush == null)
	    {
	        isAttr = true;
	    }

		for (int iRun = 0; iRun < lineRuns.size(); iRun++)
		{
			TextRun oRun = ((TextRun)(lineRuns.get(iRun)));
			oRun.x += offsetX;
			oRun.y += offsety;

	        if (isAttr)
	        {
	            brush = new SolidBrush(oRun.color);
	        }

	        String strText = oRun.text;
	        int angle = 90;

			TextFont curFont = (oRun.font == null) ? font : oRun.font;

			if ('\n' != strText.charAt(0))
			{
			    if (CharClasses.isRotated(strText.charAt(0)))
				{
					GraphicsState containerState = g.save();

                    if ((char)0x3002 == strText.charAt(0))
			        {
			            // mirror the full stop before rotating it
			            Matrix matrix = new Matrix(
			                        -1, 0, 0, 1, (2 * oRun.x + oRun.width), 0);

			            matrix.rotateAt(angle, new PointF(oRun.x + oRun.width/2, oRun.y + oRun.height/2));
			            g.setTransform(matrix);

			            g.drawString(strText, curFont, brush, oRun.x + (oRun.width - oRun.height) / 2,
									   oRun.y - (oRun.width - oRun.height) / 2);
			        }
					else
					{
				        if ((char)0xff70 == strText.charAt(0))
				        {
				            angle = -90;
				        }

						float textOffsetX = oRun.x;
						float textOffsetY = oRun.y;
				        if (isAttr)
				        {
				            textOffsetX = oRun.x - (oRun.width - oRun.lineSize) / 2;
			                textOffsetY = oRun.y - (oRun.height - oRun.width)/2;
				        }
						g.translateTransform(textOffsetX + oRun.width/2, textOffsetY + oRun.height/ 2);
						g.rotateTransform(angle);
						g.drawString(strText, curFont, brush,-oRun.width / 2, -oRun.height / 2);
						
				        Rectangle2 oValidArea = new Rectangle2(-oRun.width / 2, -oRun.height / 2, oRun.width, oRun.height);
						if (isShowSpace && !CharUtil.isWhiteSpace(strText.charAt(0)))
						{
							ArrowGeometry.drawDoubleUnderline(g, strText, curFont, brush, oValidArea, null);
						}
					}
					
					g.restore(containerState);
				}
				else
				{
					Rectangle2 oValidArea = new Rectangle2(oRun.x -(oRun.width - fontSize.getWidth()) / 2
							, oRun.y
							, oRun.width
							, oRun.height);
	                if (isAttr)
	                {
	                    g.drawString(strText, curFont, brush, oRun.x - (oRun.width - oRun.lineSize) / 2
	                          , oRun.y);
	                }
	                else
	                {
	                    g.drawString(strText, curFont, brush, oRun.x - (oRun.width - fontSize.getWidth()) / 2
	                            , oRun.y);
	                }

	                if (isShowSpace && !CharUtil.isWhiteSpace(strText.charAt(0)))
					{
						ArrowGeometry.drawDoubleUnderline(g, strText, curFont, brush, oValidArea, null);
					}
				}
			}
		}	
	}

	private static Size measureText(Canvas g, boolean wordWrap, String strText, TextFont font, SizeF layoutArea) {
        SizeF tmpSz = g.measureString("H", font);
        tmpSz.setWidth((float) floorToInt(tmpSz.getWidth()));
        tmpSz.setHeight((float) floorToInt(tmpSz.getHeight()));

        float maxWidth = 0;
        float maxHeight = 0;
        if (null == strText || strText.length() == 0) {
            return new Size(0, 0);
        } else {
            maxHeight = tmpSz.getWidth();
            maxWidth = tmpSz.getHeight();

            float widthTmp = 0;
            float heightTmp = 0;

            boolean useLayoutWidth = false;
            Regex oExpression = new Regex("(\\s){1,}");
            MatchCollection matches = oExpression.matches(strText);
            if (matches.getCount() > 0) {
                int iGroup = 0;
                for (; iGroup < matches.getCount(); iGroup++) {
                    String partialText = "";
                    if (iGroup == 0) {
                        if (matches.get(iGroup).getIndex() != 0) {
                            partialText = strText.substring(0, 0 + matches.get(iGroup).getIndex());
                        }
                    } else {
                        partialText = strText.substring(matches.get(iGroup - 1).getIndex() + matches.get(iGroup - 1).getLength(),
                                matches.get(iGroup - 1).getIndex() + matches.get(iGroup - 1).getLength() + (matches.get(iGroup).getIndex() - (matches.get(iGroup - 1).getIndex() + matches.get(iGroup - 1).getLength())));
                    }

                    if (heightTmp != 0) {
                        if (heightTmp + tmpSz.getHeight() * partialText.length() > layoutArea.getHeight()) {
                            maxHeight += tmpSz.getWidth();
                            heightTmp = 0;
                        }
                    }

                    for (int i = 0; i < partialText.length(); i++) {
                        g.measureString(partialText.substring(i, i + 1), font);
                        if (heightTmp + tmpSz.getHeight() > layoutArea.getHeight() && heightTmp != 0) {
                            maxHeight += tmpSz.getWidth();
                            widthTmp = heightTmp;
                            heightTmp = 0;
                            useLayoutWidth = true;
                            i--;
                        } else {
                            heightTmp += tmpSz.getHeight();
                        }
                    }
                    if (heightTmp > maxWidth) {
                        maxWidth = heightTmp;
                    }

                    int newLineIndex = matches.get(iGroup).getValue().indexOf("\n");
                    if (newLineIndex >= 0) {
                        for (int i = 0; i < newLineIndex; i++) {
                            if (heightTmp + tmpSz.getHeight() > layoutArea.getHeight() && heightTmp != 0) {
                                maxHeight += tmpSz.getWidth();
                                heightTmp = 0;
                                break;
                            }
                            heightTmp += tmpSz.getHeight();
                        }

                        maxHeight += tmpSz.getWidth();
                        heightTmp = 0;

                        for (int i = newLineIndex + 1; i < matches.get(iGroup).getLength(); i++) {
                            if (heightTmp + tmpSz.getHeight() > layoutArea.getHeight() && heightTmp != 0) {
                                maxHeight += tmpSz.getWidth();
                                heightTmp = 0;
                                break;
                            }
                            heightTmp += tmpSz.getHeight();
                        }
                    } else {
                        for (int i = 0; i < matches.get(iGroup).getLength(); i++) {
                            if (heightTmp + tmpSz.getHeight() > layoutArea.getHeight() && heightTmp != 0) {
                                maxHeight += tmpSz.getWidth();
                                heightTmp = 0;
                                break;
                            }
                            heightTmp += tmpSz.getHeight();
                        }
                    }

                    if (iGroup == matches.getCount() - 1) {
                        partialText = strText.substring(matches.get(iGroup).getIndex() + matches.get(iGroup).getLength()
                                , matches.get(iGroup).getIndex() + matches.get(iGroup).getLength() + (strText.length() - (matches.get(iGroup).getIndex() + matches.get(iGroup).getLength())));

                        if (heightTmp != 0) {
                            if (heightTmp + tmpSz.getHeight() * partialText.length() > layoutArea.getHeight()) {
                                maxHeight += tmpSz.getWidth();
                                heightTmp = 0;
                            }
                        }

                        for (int i = 0; i < partialText.length(); i++) {
                            g.measureString(partialText.substring(i, i + 1), font);
                            if (heightTmp + tmpSz.getHeight() > layoutArea.getHeight() && heightTmp != 0) {
                                maxHeight += tmpSz.getWidth();
                                widthTmp = heightTmp;
                                heightTmp = 0;
                                useLayoutWidth = true;
                                i--;
                            } else {
                                heightTmp += tmpSz.getHeight();
                            }
                        }
                        if (heightTmp > maxWidth) {
                            maxWidth = heightTmp;
                        }
                    }

                }
            } else {
                for (int i = 0; i < strText.length(); i++) {

                    g.measureString(strText.substring(i, i + 1), font);
                    if (heightTmp + tmpSz.getHeight() > layoutArea.getHeight() && heightTmp != 0) {
                        maxHeight += tmpSz.getWidth();
                        widthTmp = heightTmp;
                        heightTmp = 0;
                        useLayoutWidth = true;
                        i--;
                    } else {
                        heightTmp += tmpSz.getHeight();
                    }
                }
                if (heightTmp > maxWidth) {
                    maxWidth = heightTmp;
                }
            }

            if (useLayoutWidth) {
                maxWidth = widthTmp;
            }

        }

        return new Size((int) (maxHeight + 0.5f), (int) (maxWidth + 0.5f));
    }

	private static Size measureRotatedText(Canvas g, LayoutElement element,
			SizeF layoutSize, String strText, int iTextAngle, 
			TextFont font, Color textColor, int horAlignment, int verAlignment)
	{
		if (iTextAngle == 90)
		{
			layoutSize = new SizeF(layoutSize.getHeight(), layoutSize.getWidth());
		}

		StringFormat stringFormat = new StringFormat();
		stringFormat.setAlignment(mapAlignment(horAlignment));
		stringFormat.setLineAlignment(mapAlignment(verAlignment));
		
		SizeF textSize = g.measureString(strText, font, layoutSize, stringFormat);


		int width = MathUtil.toInt((double)(textSize.getWidth()));
		int height = MathUtil.toInt((double)(textSize.getHeight()));
		
        SizeF oSize = new SizeF(width, height);
		
		double radian = iTextAngle * Math.PI / 180.0;
		
		// bounding box of the rotated text
		int horWidth = (int)(oSize.getWidth() * Math.abs(Math.cos(radian)) + 
									oSize.getHeight() * Math.abs(Math.sin(radian)) + 0.5);
		int verWidth = (int)(oSize.getWidth() * Math.abs(Math.sin(radian)) + 
				oSize.getHeight() * Math.abs(Math.cos(radian)) + 0.5);
		return new Size(horWidth, verWidth);
	}

}
