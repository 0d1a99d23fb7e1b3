package com.aspose.gridweb;

import com.aspose.gridweb.port.system.drawing.PointF;
import com.aspose.gridweb.port.system.drawing.Rectangle2;
import com.aspose.gridweb.port.system.drawing.SizeF;
import com.aspose.gridweb.port.system.drawing.TextFont;
import com.aspose.gridweb.port.system.drawing.drawing2d.AffineMatrix;
import com.aspose.gridweb.port.system.drawing.drawing2d.GraphicsPath;
import com.aspose.gridweb.util.drawing.PathBounds;

// Bounds, measuring and sizing helpers for shapes, arrow markers and label boxes.
final class ArrowGeometry
{

    static TextFont defaultFont = new TextFont("Arial", 8f);

    static String endLineMarker = "ENDLINE";

    static Rectangle2 measureFirstShape(LayoutElement element) {
        float left = element.getLeft();
        float top = element.getTop();
        float width = element.getBounds().getWidth();
        float height = element.getBounds().getHeight();
        if (width == 0)
            width = (float) getTextOffset(element.graphicModel, true);
        Rectangle2 pathR = new Rectangle2(left, top, width, height);
        boolean b = false;
        GraphicsPath[] paths = FirstShapePathBuilder.buildPaths(element, pathR);
        int pathsNum = paths.length;
        GraphicsPath startPath = paths[0];
        Rectangle2 pathBounds = PathBounds.getBounds(startPath);
        return pathBounds;
    }

    static Rectangle2 measureShape(LayoutElement element) {
        float left = element.getLeft();
        float top = element.getTop();
        float width = element.getBounds().getWidth();
        float height = element.getBounds().getHeight();
        Rectangle2 pathR = new Rectangle2(left, top, width, height);
        boolean b = false;
        GraphicsPath[] paths = ShapePathBuilder.buildPaths(element, pathR);
        int pathsNum = paths.length;
        GraphicsPath startPath = paths[0];
        Rectangle2 pathBounds = PathBounds.getBounds(startPath);
        return pathBounds;
    }

    static Rectangle2 measureSymbolBox(LayoutElement element) {
        GraphicsPath[] paths = null;
        Rectangle2 pathR = new Rectangle2(element.getBounds().getX(), element.getBounds().getY(),
                element.getBounds().getWidth(),
                element.getBounds().getHeight());
        switch (element.getSubType()) {
            case 37:
                paths = Kind37PathBuilder.buildPaths(element, pathR);
                break;
            case 38:
                paths = Kind38PathBuilder.buildPaths(element, pathR);
                break;
            case 39:
                paths = Kind39PathBuilder.buildPaths(element, pathR);
                break;
        }

        Rectangle2 pathBounds;
        if (paths != null && paths.length > 0) {
            GraphicsPath mainPath = paths[0];
            pathBounds = PathBounds.getBounds(mainPath);
        } else {
            pathBounds = new Rectangle2(element.getBounds().getX(), element.getBounds().getY(),
                    element.getBounds().getWidth(),
                    element.getBounds().getHeight());
        }
        pathBounds.inflate(element.getLineStyle().getWidth() / 2,
                element.getLineStyle().getWidth() / 2);

        Rectangle2 txtRect = buildArrowPoints(element);

        PointF[] ptBounds = new PointF[8];
        ptBounds[0] = new PointF(pathBounds.getLeft(), pathBounds.getTop());
        ptBounds[1] = new PointF(pathBounds.getRight(), pathBounds.getTop());
        ptBounds[2] = new PointF(pathBounds.getLeft(), pathBounds.getBottom());
        ptBounds[3] = new PointF(pathBounds.getRight(), pathBounds.getBottom());
        ptBounds[4] = new PointF(txtRect.getLeft(), txtRect.getTop());
        ptBounds[5] = new PointF(txtRect.getRight(), txtRect.getTop());
        ptBounds[6] = new PointF(txtRect.getLeft(), txtRect.getBottom());
        ptBounds[7] = new PointF(txtRect.getRight(), txtRect.getBottom());

        pathBounds = boundsOfPoints(ptBounds);
        return pathBounds;
    }

    private static boolean isShapeKind(LayoutElement ie) {
        switch (ie.getSubType()) {
            case 34:
            case 37:
            case 38:
            case 39:
            case 40:
                return true;
            default:
                return false;
        }
    }

    static Rectangle2 measureSpreadBox(LayoutElement element) {
        float left = element.getLeft();
        float top = element.getTop();
        float width = element.getBounds().getWidth();
        float height = element.getBounds().getHeight();
        Rectangle2 pathR = new Rectangle2(left, top, width, height);
        GraphicsPath[] paths = SpreadBoxPathBuilder.buildPaths(element, pathR);
        GraphicsPath startPath = paths[0];
        Rectangle2 pathBounds = PathBounds.getBounds(startPath);

        pathBounds.inflate(element.getLineStyle().getWidth() / 2,
                element.getLineStyle().getWidth() / 2);

        Rectangle2 txtRect = buildBorderLines(element, pathBounds);

        PointF[] ptBounds = new PointF[8];
        ptBounds[0] = new PointF(pathBounds.getLeft(), pathBounds.getTop());
        ptBounds[1] = new PointF(pathBounds.getRight(), pathBounds.getTop());
        ptBounds[2] = new PointF(pathBounds.getLeft(), pathBounds.getBottom());
        ptBounds[3] = new PointF(pathBounds.getRight(), pathBounds.getBottom());
        ptBounds[4] = new PointF(txtRect.getLeft(), txtRect.getTop());
        ptBounds[5] = new PointF(txtRect.getRight(), txtRect.getTop());
        ptBounds[6] = new PointF(txtRect.getLeft(), txtRect.getBottom());
        ptBounds[7] = new PointF(txtRect.getRight(), txtRect.getBottom());

        pathBounds = boundsOfPoints(ptBounds);
        return pathBounds;
    }

   
    static Rectangle2 computeCellBounds(LayoutElement element, boolean rotate) {
        int rowIndex = element.getOffsetY();
        int spacingRight = element.getSpacingRight();
        int  zorder  = element.getZOrder();
        int offset = element.getOffsetX();

        float w;
        float h;
        float x;
        float y;
        if ((rowIndex + 1) <= zorder)
        {
          w=  element.measureWidthSpan(rowIndex + 1, 0, zorder, element.getModelWidth());
            x = w + (float)element.getBounds().getWidth() + 5;
        }
        else
        {
            w = element.measureWidthSpan(zorder, element.getModelWidth(), rowIndex + 1, 0);
            x = w + 5;
            if (element.getBounds().getWidth() > w)
                x = (float)element.getBounds().getWidth() + 5;
        }
        if (spacingRight <= offset)
        {
            h = element.measureHeightSpan(spacingRight, 0, offset, element.getModelHeight());
            y = h + (float)element.getBounds().getHeight() + 5;
        }
        else
        {
            h = element.measureHeightSpan(offset, element.getModelHeight(), spacingRight, 0);
            y = h + 5;
            if (element.getBounds().getHeight() > h)
                y = (float)element.getBounds().getHeight() + 5;
        }
        element.setScaleX(w);
        element.setScaleY(h);
        Rectangle2 r = new Rectangle2(element.getBounds().getX(),
                element.getBounds().getY(), x, y);

        if (rotate)
        {
            float deltaX;
            float deltaY;
            if (element.getSpacingRight() > element.getOffsetX() && (element.getOffsetY() + 1) <= element.getZOrder())
            {
                deltaX = - element.getShiftX();
                deltaY = 0;
            }
            else if ((element.getOffsetY() + 1) > element.getZOrder() && element.getSpacingRight() <= element.getOffsetX())
            {
                deltaX = 0;
                deltaY = -element.getShiftY();
            }
            else if ((element.getOffsetY() + 1) > element.getZOrder() && element.getSpacingRight() > element.getOffsetX())
            {
                deltaX = 0;
                deltaY = 0;
            }
            else
            {
                deltaX = -element.getShiftX();
                deltaY = -element.getShiftY();
            }
            r.setX(r.getX() + deltaX);
            r.setY(r.getY() + deltaY);
        }

        return r;
    }
   
   
    private static void setLabelSizes(int type, int size, int padding, ArrowDecoration markerPen, float[] markerFirstSize, float[] markerHeight) {

        if (markerPen.getWidth() <= 1)
        {
            if (size == 0)
            {
                switch (type)
                {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        markerFirstSize[0] = 4.5f;
                        break;
                    default:
                        markerFirstSize[0] = 6.5f;
                        break;
                }
            }
            else if (size == 1)
            {
                switch (type)
                {
                    case 1:
                    case 2:
                        markerFirstSize[0] = 7.0f;
                        break;
                    case 3:
                    case 4:
                        markerFirstSize[0] = 13;
                        break;
                    default:
                        markerFirstSize[0] = 9.0f;
                        break;
                }
            }
            else
            {
                switch (type)
                {
                    case 1:
                    case 3:
                        markerFirstSize[0] = 12.5f;
                        break;
                    case 2:
                    case 4:
                        markerFirstSize[0] = 23.0f;
                        break;
                    default:
                        markerFirstSize[0] = 12.5f;
                        break;
                }
            }
            if (padding == 0)
            {
                switch (type)
                {
                    case 1:
                    case 2:
                        markerHeight[0] = 4.5f;
                        break;
                    case 3:
                    case 4:
                        markerHeight[0] = 6.5f;
                        break;
                    default:
                        markerHeight[0] = 6.0f;
                        break;
                }
            }
            else if (padding == 1)
            {
                switch (type)
                {
                    case 1:
                    case 2:
                        markerHeight[0] = 7.0f;
                        break;
                    case 3:
                    case 4:
                        markerHeight[0] = 10;
                        break;
                    default:
                        markerHeight[0] = 8.5f;
                        break;
                }
            }
            else
            {
                switch (type)
                {
                    case 1:
                    case 2:
                    case 5:
                        markerHeight[0] = 12.5f;
                        break;
                    case 3:
                    case 4:
                        markerHeight[0] = 18.0f;
                        break;
                    default:
                        markerHeight[0] = 12.5f;
                        break;
                }
            }
        }
        else
        {
            if (size == 0)
            {
                switch (type)
                {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        markerFirstSize[0] = 4.0f;
                        break;
                    default:
                        markerFirstSize[0] = 10.0f;
                        break;
                }
            }
            else if (size == 1)
            {
                switch (type)
                {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        markerFirstSize[0] = 8.0f;
                        break;
                    default:
                        markerFirstSize[0] = 14.0f;
                        break;
                }
            }
            else
            {
                switch (type)
                {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        markerFirstSize[0] = 16.0f;
                        break;
                    default:
                        markerFirstSize[0] = 20.0f;
                        break;
                }
            }
            if (padding == 0)
            {
                switch (type)
                {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        markerHeight[0] = 4.0f;
                        break;
                    default:
                        markerHeight[0] = 10.0f;
                        break;
                }
            }
            else if (padding == 1)
            {
                switch (type)
                {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        markerHeight[0] = 8.0f;
                        break;
                    default:
                        markerHeight[0] = 14.0f;
                        break;
                }
            }
            else
            {
                switch (type)
                {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        markerHeight[0] = 16.0f;
                        break;
                    default:
                        markerHeight[0] = 20.0f;
                        break;
                }
            }
        }
    }

    static Rectangle2 measureSymbolLayout(LayoutElement element) {
        Rectangle2 pathR = new Rectangle2(element.getBounds().getX(),
                element.getBounds().getY(),
                element.getBounds().getWidth(),
                element.getBounds().getHeight());
        if (element.getBounds().getWidth() == 0) {
            element.setContentWidth(MathUtil.toFloat(element.graphicModel.getDefaultWidth()));
            if (element.getContentWidth() == 0)
                element.setContentWidth(0.001f);
        }
        if (element.getBounds().getHeight() == 0) {
            element.setContentHeight(MathUtil.toFloat(element.graphicModel.getDefaultHeight()));
            if (element.getContentHeight() == 0)
                element.setContentHeight(0.001f);
        }
        GraphicsPath startPath = null;
        switch (element.getSubType()) {
            case 13:
                startPath = Kind13PathBuilder.buildPath(element, pathR, false);
                break;
            case 66:
                startPath = Kind66PathBuilder.buildPath(element, pathR, false);
                break;
            case 67:
                startPath = Kind67PathBuilder.buildPath(element, pathR, false);
                break;
            case 68:
                startPath = Kind68PathBuilder.buildPath(element, pathR, false);
                break;
        }
        Rectangle2 pathBounds;      
        if (startPath != null) {

            PointF[] ptBounds = startPath.getPathPoints();

            // rotate the path points around the shape's center before measuring
            buildRotation(element).transformPoints(ptBounds);
            pathBounds = ShapeRenderer3.getBounds(ptBounds);
        } else {
            pathBounds = pathR;
        }
        pathBounds.inflate(element.getLineStyle().getWidth() / 2,
                element.getLineStyle().getWidth() / 2);
        return pathBounds;
    }

   
    static AffineMatrix buildRotation(LayoutElement element) {
        AffineMatrix af = new AffineMatrix();
        // get center of shape
        Rectangle2 bounds = new Rectangle2(element.getLeft(),
                element.getTop(),
                element.getContentWidth(),
                element.getContentHeight());
        PointF rotC = new PointF(bounds.getX() + (bounds.getWidth() / 2), bounds.getY() + (bounds.getHeight() / 2));
        af.translate(MathUtil.round(rotC.getX()), MathUtil.round(rotC.getY()));
        af.rotate(element.getRotation());
        af.translate(-MathUtil.round(rotC.getX()), -MathUtil.round(rotC.getY()));
        return af;
    }

    static SizeF computeMarkerSize(int type, int size, int height, ArrowDecoration markerPen) {
            float w = 0f;
            float h = 0f;
            if (markerPen.getWidth() <= 1f)
            {
                if (size == 0)
                {
                    switch (type)
                    {
                        case 1:
                            w = 2.5f * 1f;
                            break;
                        case 2:
                            w = 4f * 1f;
                            break;
                        case 3:
                            w = 4f * 1f;
                            break;
                        case 4:
                            w = 4f * 1f;
                            break;
                        case 5:
                            w = 6f * 1f;
                            break;
                    }
                }
                else if (size == 1)
                {
                    switch (type)
                    {
                        case 1:
                            w = 4f * 1;
                            break;
                        case 2:
                            w = 4f * 1;
                            break;
                        case 3:
                            w = 6f * 1;
                            break;
                        case 4:
                            w = 6f * 1;
                            break;
                        case 5:
                            w = 8f * 1;
                            break;
                    }
                }
                else
                {
                    switch (type)
                    {
                        case 1:
                            w = 4f * 1;
                            break;
                        case 2:
                            w = 4f * 1;
                            break;
                        case 3:
                            w = 10f * 1;
                            break;
                        case 4:
                            w = 10f * 1;
                            break;
                        case 5:
                            w = 12f * 1;
                            break;
                    }
                }
                if (height == 0)
                {
                    switch (type)
                    {
                        case 1:
                            h = 3f * 1;
                            break;
                        case 2:
                            h = 4f * 1;
                            break;
                        case 3:
                            h = 4f * 1;
                            break;
                        case 4:
                            h = 4f * 1;
                            break;
                        case 5:
                            h = 6f * 1;
                            break;
                    }
                }
                else if (height == 1)
                {
                    switch (type)
                    {
                        case 1:
                            h = 4f * 1;
                            break;
                        case 2:
                            h = 4f * 1;
                            break;
                        case 3:
                            h = 6f * 1;
                            break;
                        case 4:
                            h = 6f * 1;
                            break;
                        case 5:
                            h = 10f * 1;
                            break;
                    }
                }
                else
                {
                    switch (type)
                    {
                        case 1:
                            h = 6f * 1;
                            break;
                        case 2:
                            h = 6f * 1;
                            break;
                        case 3:
                            h = 10f * 1;
                            break;
                        case 4:
                            h = 10f * 1;
                            break;
                        case 5:
                            h = 12f * 1;
                            break;
                    }
                }
            }
            else if (markerPen.getWidth() < 2)
            {
                if (size == 0)
                {
                    switch (type)
                    {
                        case 1:
                            w = 2.5f * 1;
                            break;
                        case 2:
                            w = 4f * 1;
                            break;
                        case 3:
                            w = 4f * 1;
                            break;
                        case 4:
                            w = 4f * 1;
                            break;
                        case 5:
                            w = 6f * 1;
                            break;
                    }
                }
                else if (size == 1)
                {
                    switch (type)
                    {
                        case 1:
                            w = 4f * 1;
                            break;
                        case 2:
                            w = 4f * 1;
                            break;
                        case 3:
                            w = 4f * 1;
                            break;
                        case 4:
                            w = 4f * 1;
                            break;
                        case 5:
                            w = 6f * 1;
                            break;
                    }
                }
                else
                {
                    switch (type)
                    {
                        case 1:
                            w = 4f * 1;
                            break;
                        case 2:
                            w = 4f * 1;
                            break;
                        case 3:
                            w = 4f * 1;
                            break;
                        case 4:
                            w = 4f * 1;
                            break;
                        case 5:
                            w = 6f * 1;
                            break;
                    }
                }
                if (height == 0)
                {
                    switch (type)
                    {
                        case 1:
                            h = 3f * 1;
                            break;
                        case 2:
                            h = 4f * 1;
                            break;
                        case 3:
                            h = 4f * 1;
                            break;
                        case 4:
                            h = 4f * 1;
                            break;
                        case 5:
                            h = 8f * 1;
                            break;
                    }
                }
                else if (height == 1)
                {
                    switch (type)
                    {
                        case 1:
                            h = 4f * 1;
                            break;
                        case 2:
                            h = 4f * 1;
                            break;
                        case 3:
                            h = 8f * 1;
                            break;
                        case 4:
                            h = 4f * 1;
                            break;
                        case 5:
                            h = 8f * 1;
                            break;
                    }
                }
                else
                {
                    switch (type)
                    {
                        case 1:
                            h = 6f * 1;
                            break;
                        case 2:
                            h = 6f * 1;
                            break;
                        case 3:
                            h = 6f * 1;
                            break;
                        case 4:
                            h = 6f * 1;
                            break;
                        case 5:
                            h = 8f * 1;
                            break;
                    }
                }
            }
            else
            {
                int j = (int)(markerPen.getWidth() + 0.5f);
                boolean isGmb = false;
                if (size == 0)
                {
                    w = 3f * 1;
                    switch (type)
                    {
                        case 1:
                            isGmb = true;
                            int i = j - 2;
                            int[] ar = new int[] { 6, 7, 8, 11, 12, 15, 16, 17, 20, 21, 24, 27, 28, 30, 32 };
                            if (ar.length > i)
                            {
                                w = ar[i];
                            }
                            else
                            {
                                w = ar[ar.length - 1] + (i - 14) * 2;
                            }
                            break;
                        case 5:
                            isGmb = true;
                            i = j - 2;
                            ar = new int[]{9, 11, 14, 18, 22, 24, 28, 32, 35, 39, 42, 45, 48, 53, 56};
                            if (ar.length > i)
                            {
                                w = ar[i];
                            }
                            else
                            {
                                w = ar[ar.length - 1] + (i - 14) * 4;
                            }
                            break;
                    }
                }
                else if (size == 1)
                {
                    w = 3f * 1;
                    switch (type)
                    {
                        case 1:
                            isGmb = true;
                            if (2 == j)
                            {
                                w = 9;
                            }
                            else if (1 == (j % 2))
                            {
                                w = 10 + 6 * (j - 3) / 2;
                            }
                            else
                            {
                                w = 12 + 6 * (j - 4) / 2;
                            }
                            break;
                        case 5:
                            isGmb = true;
                            if (2 == j)
                            {
                                w = 12;
                            }
                            else
                            {
                                w = 14 + 4 * (j - 3);
                            }
                            break;
                    }
                }
                else
                {
                    w = 5f * 1;
                    switch (type)
                    {
                        case 1:
                            isGmb = true;
                            if (2 == j)
                            {
                                w = 14;
                            }
                            else
                            {
                                w = 5 * j;
                            }
                            break;
                        case 5:
                            isGmb = true;
                            if (2 == j)
                            {
                                w = 16;
                            }
                            else
                            {
                                w = 6 * j;
                            }
                            break;
                    }
                }
                if (height == 0)
                {
                    h = 2f * 1;
                    switch (type)
                    {
                        case 1:
                            isGmb = true;
                            h = (int)(6 + 2 * (j - 2));
                            break;
                        case 5:
                            isGmb = true;
                            int i = j - 2;
                            int[] ar = new int[] {8, 10, 12, 16, 18, 22, 26, 28, 32, 34, 38, 40, 42, 46, 50, 52, 56};
                            if (ar.length > i)
                            {
                                h = ar[i];
                            }
                            else
                            {
                                h = ar[ar.length - 1] + 4 * (i - 16);
                            }
                            break;
                    }
                }
                else if (height == 1)
                {
                    h = 3f * 1;
                    switch (type)
                    {
                        case 1:
                            isGmb = true;
                            if (2 == j)
                            {
                                h = 8;
                            }
                            else if (1 == (j % 2))
                            {
                                h = 8 + 6 * (j - 3) / 2;
                            }
                            else
                            {
                                h = 12 + 6 * (j - 4) / 2;
                            }
                            break;
                        case 5:
                            isGmb = true;
                            h = 10 + 4 * (j - 2);
                            break;
                    }
                }
                else
                {
                    h = 5f * 1;
                    switch (type)
                    {
                        case 1:
                            isGmb = true;
                            if (2 == j)
                            {
                                h = 13;
                            }
                            else
                            {
                                h = 5 * j;
                            }
                            break;
                        case 5:
                            isGmb = true;
                            if (2 == j)
                            {
                                h = 15;
                            }
                            else
                            {
                                h = 6 * j;
                            }
                            break;
                    }
                }
                if (isGmb)
                {
                    w = w / (float)j;
                    h = h / (float)j;
                }
            }
        return new SizeF(w, h);
    }

    static double getTextOffset(DrawingObject ie, boolean isWidthOffset) {

        double textOffset = 0d;
        if (isWidthOffset) {
            textOffset = (ie.getAnchor().getRight() -
                    ie.getAnchor().getLeft());
        } else {
            textOffset = (ie.getAnchor().getBottom() -
                    ie.getAnchor().getTop());
        }

        if (textOffset > 1) {
            textOffset -= 1;
        }
        return textOffset;
    }

}
