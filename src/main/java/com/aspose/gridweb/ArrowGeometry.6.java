package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.FloatConverter;
import com.aspose.gridweb.internal.system.ObjectExt;
import com.aspose.gridweb.internal.system.collections.CollectionUtil;
import com.aspose.gridweb.internal.system.drawing.Brush;
import com.aspose.gridweb.internal.system.drawing.Font;
import com.aspose.gridweb.internal.system.drawing.PixelGrid;
import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.Rectangle2;
import com.aspose.gridweb.internal.system.drawing.SolidBrush;
import com.aspose.gridweb.internal.system.drawing.drawing2d.AffineMatrix;
import com.aspose.gridweb.internal.system.drawing.drawing2d.ColorPalette;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsPath;
import com.aspose.gridweb.internal.system.drawing.drawing2d.HatchFill;
import com.aspose.gridweb.internal.system.drawing.drawing2d.ShapeFill;
import com.aspose.gridweb.emfplus.BlendFill;
import com.aspose.gridweb.emfplus.ImageFill;
import com.aspose.gridweb.emfplus.TextureFill;
import com.aspose.gridweb.render.shapes.PathBounds;
import java.util.ArrayList;

final class ArrowGeometry {

    static Font m_mem = new Font("Arial", 8.0F);
    static String m_str = "MAXWIDTH";

    static ColorPalette TintColors(ColorPalette palette, float redFactor, float blueFactor)
    {
        Color[] colors = palette.getColors();
        for (int i = 0; i < colors.length; i++)
            colors[i] = ArrowGeometry.ScaleColor(colors[i], redFactor, blueFactor);
        ColorPalette newPalette = new ColorPalette();
        newPalette.setColors(colors);
        newPalette.setPositions(palette.getPositions());
        return newPalette;
    }

    static Brush CreateScaledFill(FillStyle fill, Rectangle2 bounds, float redFactor, float blueFactor) throws Exception {
        if (fill.isEmpty())
            return new SolidBrush(Color.getEmpty());
        Brush brush = null;
        if (fill.hasFillFormat())
        {
            brush = fill.getFillFormat().createBrush(bounds);
        }
        else
        {
            brush = new SolidBrush(ArrowGeometry.ScaleStyleColor(fill, redFactor, blueFactor));

        }

        if (fill.inverted)
            brush = ArrowGeometry.InvertFill(brush, !fill.invertBackground);
        return brush;
    }

    static Brush CreateBoundsFill(FillStyle fill, Rectangle2 bounds) throws Exception {
        if (fill.isEmpty())
            return new SolidBrush(Color.getEmpty());
        Brush brush = null;
        if (fill.hasFillFormat())
        {
            brush = fill.getFillFormat().createBrush(bounds);
        }
        else
        {
            brush = new SolidBrush(fill.getColor());

        }

        if (fill.inverted)
            brush = ArrowGeometry.InvertFill(brush, !fill.invertBackground);
        return brush;
    }

    static Brush CreatePathFill(FillStyle fill, GraphicsPath path) throws Exception {
        return ArrowGeometry.CreatePathFillWithBackground(fill, path, false);
    }

    static Brush CreatePathFillWithBackground(FillStyle fill, GraphicsPath path, boolean bkgnd) throws Exception {
        if (fill.isEmpty())
            return new SolidBrush(Color.getEmpty());
        Brush brush = null;
        if (fill.hasFillFormat())
        {
            brush = fill.getFillFormat().createPathBrush(path, null, bkgnd, 1.0F);
        }
        else
        {
            brush = new SolidBrush(fill.getColor());

        }

        if (fill.inverted)
            brush = ArrowGeometry.InvertFill(brush, !fill.invertBackground);
        return brush;
    }

    static Brush CreateFillOrDefault(FillStyle fill, GraphicsPath path) throws Exception {
        Brush brush = ArrowGeometry.CreateScaledPathFill(fill, path, 205 / (float) 255, 0);
        if (brush == null)
            brush = new SolidBrush(Color.fromArgb(255, 184, 192, 199));
        return brush;
    }

    static Brush CreateScaledPathFill(FillStyle fill, GraphicsPath path, float redFactor, float blueFactor) throws Exception {
        Brush brush = null;
        if (fill.hasFillFormat())
        {
            if (fill.getFillFormat().getFillType() == 0)
            {
                brush = ArrowGeometry.CreatePathFill(fill, path);
                if (fill.getFillFormat().getGradient().getType() == 0)
                {
                    ShapeFill shapeFill = ObjectExt.<ShapeFill>as(brush, ShapeFill.class);
                    if (shapeFill != null)
                        shapeFill.setPalette(ArrowGeometry.TintColors(shapeFill.getPalette(), redFactor, blueFactor));
                    brush = shapeFill;
                }
                else
                {
                    TextureFill textureFill = ObjectExt.<TextureFill>as(brush, TextureFill.class);
                    if (textureFill != null)
                        textureFill.setPalette(ArrowGeometry.TintColors(textureFill.getPalette(), redFactor, blueFactor));
                    brush = textureFill;
                }
            }
        }
        else
        {
            path = path.transform(new AffineMatrix());
            brush = ArrowGeometry.CreateScaledPathFill(fill, path, redFactor, blueFactor);
        }
        return brush;
    }

    static Brush ApplyColorMapping(Brush brush, ColorMapper layer) {
        if (brush == null) return null;
        if (brush instanceof SolidBrush)
        {
            SolidBrush solid = (SolidBrush) brush;
            solid.setColor(layer.map(solid.getColor()));
        }
        else if (brush instanceof ShapeFill)
        {
            // remap brush colors and palette colors
            ShapeFill shapeFill = (ShapeFill) brush;
            shapeFill.setLinearColors(layer.mapColors(shapeFill.getLinearColors()));
            ColorPalette palette = shapeFill.getPalette();
            if (palette != null)
            {
                palette.setColors(layer.mapColors(palette.getColors()));
                shapeFill.setPalette(palette);
            }
        }
        else if (brush instanceof HatchFill)
        {
            HatchFill hatchFill = (HatchFill) brush;
            hatchFill.setColor(layer.map(hatchFill.getColor()));
            hatchFill.setColors(layer.mapColors(hatchFill.getColors()));
            ColorPalette palette = hatchFill.getPalette();
            if (palette != null)
            {
                palette.setColors(layer.mapColors(palette.getColors()));
                hatchFill.setPalette(palette);
            }
        }
        else if (brush instanceof TextureFill)
        {
            // remap brush colors and palette colors
            TextureFill textureFill = (TextureFill) brush;
            textureFill.setCenterColor(layer.map(textureFill.getCenterColor()));
            textureFill.setSurroundColors(layer.mapColors(textureFill.getSurroundColors()));
            ColorPalette palette = textureFill.getPalette();
            if (palette != null)
            {
                palette.setColors(layer.mapColors(palette.getColors()));
                textureFill.setPalette(palette);
            }
        }
        else if (brush instanceof ImageFill)
        {
            ImageFill imageFill = (ImageFill) brush;
            PixelGrid dst = new PixelGrid(imageFill.getImage());
            // remap every pixel of a copy of the image
            for (int x = 0; x < dst.getWidth(); x++)
            {
                for (int y = 0; y < dst.getHeight(); y++)
                {
                    dst.setPixel(x, y, layer.map(dst.getPixel(x, y)));
                }
            }
            return new ImageFill(dst, imageFill.getWrapMode());
        }
        else if (brush instanceof BlendFill)
        {
            BlendFill blendFill = (BlendFill) brush;
            return new BlendFill(blendFill.getStyle(), layer.map(blendFill.getForeColor()), layer.map(blendFill.getBackColor()));
        }
        return brush;
    }

    static Brush InvertFill(Brush brush, boolean fg) {
        return ArrowGeometry.ApplyColorMapping(brush, new ArrowGeometry().createColorMapper(fg));
    }

    // returns the widened bounds followed by the left and top offsets
    static ArrayList<Object> ComputeInsetBounds(LayoutElement shape) {
        float insH = 0;
        float insV = 0;
        float insOH = 0;
        float insOV = 0;
        insV = 0.1875f * (float) shape.getContentHeight();
        insH = -0.08333f * (float) shape.getContentWidth();
        insOV = 1.125f * (float) shape.getContentHeight();
        insOH = -0.38333f * (float) shape.getContentWidth();
        if (shape.getDataSource() != null)
        {
            insV = FloatConverter.toFloat(shape.getDataSource().values.get(0)) / 100000f * (float) shape.getContentHeight();
            insH = FloatConverter.toFloat(shape.getDataSource().values.get(1)) / 100000f * (float) shape.getContentWidth();
            insOV = FloatConverter.toFloat(shape.getDataSource().values.get(2)) / 100000f * (float) shape.getContentHeight();
            insOH = FloatConverter.toFloat(shape.getDataSource().values.get(3)) / 100000f * (float) shape.getContentWidth();
        }

        float overflow = 0;
        float headLeft = insH;
        float headRight = insOH;
        float deltaLeft = 0;
        float deltaTop = 0;
        if (headLeft > headRight)
        {
            float tmp = headLeft;
            headLeft = headRight;
            headRight = tmp;
        }
        if (headLeft < 0)
        {
            overflow = overflow + -(headLeft);
            deltaLeft = headLeft;
        }
        if (headRight > shape.getContentWidth())
        {
            overflow = overflow + (headRight - shape.getContentWidth());
        }
        float overflowV = 0;
        float headTop = insV;
        float headBottom = insOV;
        if (headTop > headBottom)
        {
            float tmp = headTop;
            headTop = headBottom;
            headBottom = tmp;
        }
        if (headTop < 0)
        {
            overflowV = overflowV + -(headTop);
            deltaTop = headTop;
        }
        if (headBottom > shape.getContentHeight())
        {
            overflowV = overflowV + (headBottom - shape.getContentHeight());
        }
        Rectangle2 rc = new Rectangle2(shape.getLocX(), shape.getLocY(), shape.getContentWidth() + overflow, shape.getContentHeight() + overflowV);
        rc.inflate(shape.getLineStyle().getWidth() / (float) 2, shape.getLineStyle().getWidth() / (float) 2);
        ArrayList<Object> args = new ArrayList<Object>();
        CollectionUtil.add(args, rc);
        CollectionUtil.add(args, deltaLeft);
        CollectionUtil.add(args, deltaTop);
        return args;
    }

    static ArrayList<Object> ComputePolygonBounds(LayoutElement shape) {
        float trW = 0;
        float trH = 0;
        float rbW = 0;
        float rbH = 0;
        float lbW = 0;
        float lbH = 0;
        float loW = -0.46667f * (float) shape.getContentWidth();
        float loH = 1.125f * (float) shape.getContentHeight();
        rbW = -0.08333f * (float) shape.getContentWidth();
        rbH = 0.1875f * (float) shape.getContentHeight();
        lbW = -0.16667f * (float) shape.getContentWidth();
        lbH = 0.1875f * (float) shape.getContentHeight();
        if (shape.getDataSource() != null)
        {
            loW = FloatConverter.toFloat(shape.getDataSource().values.get(5)) / 100000f * (float) shape.getContentWidth();
            loH = FloatConverter.toFloat(shape.getDataSource().values.get(4)) / 100000f * (float) shape.getContentHeight();
            rbW = FloatConverter.toFloat(shape.getDataSource().values.get(1)) / 100000f * (float) shape.getContentWidth();
            rbH = FloatConverter.toFloat(shape.getDataSource().values.get(0)) / 100000f * (float) shape.getContentHeight();
            lbW = FloatConverter.toFloat(shape.getDataSource().values.get(3)) / 100000f * (float) shape.getContentWidth();
            lbH = FloatConverter.toFloat(shape.getDataSource().values.get(2)) / 100000f * (float) shape.getContentHeight();
        }

        float centerX = shape.getLocX() + shape.getContentWidth() / 2.0F;
        float centerY = shape.getLocY() + shape.getContentHeight() / 2.0F;
        boolean flipV = shape.isFlipV();
        boolean flipH = shape.isFlipH();
        AffineMatrix flip = new AffineMatrix(flipV ? -1.0F : 1.0F, 0.0F, 0.0F, flipH ? -1.0F : 1.0F,
                flipV ? centerX * 2.0F : 0.0F, flipH ? centerY * 2.0F : 0.0F);
        // rotate about the centre; the angle is negated when exactly one flip applies
        flip.rotateAt((flipV ^ flipH) ? (float) -shape.getRotation() : shape.getRotation(), new PointF(DoubleComparer.round(centerX), DoubleComparer.round(centerY)));

        PointF[] hp = new PointF[5];
        hp[0] = new PointF(shape.getLocX() + loW, shape.getLocY() + loH);
        hp[1] = new PointF(shape.getLocX() + rbW, shape.getLocY() + rbH);
        hp[2] = new PointF(shape.getLocX() + lbW, shape.getLocY() + lbH);
        hp[3] = new PointF(shape.getLocX(), shape.getLocY());
        hp[4] = new PointF(shape.getLocX() + shape.getContentWidth(), shape.getLocY() + shape.getContentHeight());

        flip.transformPoints(hp);

        GraphicsPath path = new GraphicsPath();

        path.addPolygon(hp);
        Rectangle2 bounds = PathBounds.getBounds(path);
        bounds.inflate(shape.getLineStyle().getWidth() / (float) 2, shape.getLineStyle().getWidth() / (float) 2);
        ArrayList<Object> args = new ArrayList<Object>();
        CollectionUtil.add(args, bounds);
        return args;
    }

    static Rectangle2 ComputeOverflowBounds(LayoutElement shape) {
        float oWH = 0;
        float oWT = 0;
        float blW = 0;
        float blH = 0;
        float trW = 0;
        float trH = 0;
        float loW = 0;
        float loH = 0;
        oWT = 0.1875f * (float) shape.getContentHeight();
        oWH = -0.08333f * (float) shape.getContentWidth();
        blH = 0.1875f * (float) shape.getContentHeight();
        blW = -0.16667f * (float) shape.getContentWidth();
        trH = 1.0f * (float) shape.getContentHeight();
        trW = -0.16667f * (float) shape.getContentWidth();
        loH = 1.12963f * (float) shape.getContentHeight();
        loW = -0.08333f * (float) shape.getContentWidth();
        if (shape.getDataSource() != null)
        {
            oWH = FloatConverter.toFloat(shape.getDataSource().values.get(1)) / 100000f * (float) shape.getContentWidth();
            oWT = FloatConverter.toFloat(shape.getDataSource().values.get(0)) / 100000f * (float) shape.getContentHeight();
            blW = FloatConverter.toFloat(shape.getDataSource().values.get(3)) / 100000f * (float) shape.getContentWidth();
            blH = FloatConverter.toFloat(shape.getDataSource().values.get(2)) / 100000f * (float) shape.getContentHeight();
            trW = FloatConverter.toFloat(shape.getDataSource().values.get(5)) / 100000f * (float) shape.getContentWidth();
            trH = FloatConverter.toFloat(shape.getDataSource().values.get(4)) / 100000f * (float) shape.getContentHeight();
            loW = FloatConverter.toFloat(shape.getDataSource().values.get(7)) / 100000f * (float) shape.getContentWidth();
            loH = FloatConverter.toFloat(shape.getDataSource().values.get(6)) / 100000f * (float) shape.getContentHeight();
        }

        float overflow = 0;
        float wID1 = oWH;
        float wID2 = blW;
        float backLeftWing = trW;
        float height = loW;
        float headLeft = backLeftWing > (wID1 > wID2 ? wID2 : wID1) ? (wID1 > wID2 ? wID2 : wID1) : backLeftWing;
        headLeft = height > headLeft ? headLeft : height;
        float headRight = backLeftWing < (wID1 < wID2 ? wID2 : wID1) ? (wID1 < wID2 ? wID2 : wID1) : backLeftWing;
        headRight = height < headRight ? headRight : height;
        if (headLeft < 0)
        {
            overflow = overflow + -(headLeft);
        }
        if (headRight > shape.getContentWidth())
            overflow = overflow + (headRight - shape.getContentWidth());
        float overflowV = 0;
        wID1 = oWT;
        wID2 = blH;
        backLeftWing = trH;
        height = loH;
        float headTop = backLeftWing > (wID1 > wID2 ? wID2 : wID1) ? (wID1 > wID2 ? wID2 : wID1) : backLeftWing;
        headTop = height > headTop ? headTop : height;
        float headBottom = backLeftWing < (wID1 < wID2 ? wID2 : wID1) ? (wID1 < wID2 ? wID2 : wID1) : backLeftWing;
        headBottom = height < headBottom ? headBottom : height;
        if (headTop < 0)
        {
            overflowV = overflowV + -(headTop);
        }
        if (headBottom > shape.getContentHeight())
            overflowV = overflowV + (headBottom - shape.getContentHeight());
        Rectangle2 rc = new Rectangle2(shape.getLocX(), shape.getLocY(), shape.getContentWidth() + overflow, shape.getContentHeight() + overflowV);
        rc.inflate(shape.getLineStyle().getWidth() / (float) 2, shape.getLineStyle().getWidth() / (float) 2);
        return rc;
    }

    static Rectangle2 ComputeInPlaceBounds(LayoutElement shape) {
        float oWH = 0;
        float oWT = 0;
        float blW = 0;
        float blH = 0;
        float trW = 0;
        float trH = 0;
        float loW = 0;
        float loH = 0;
        Rectangle2 rc = new Rectangle2();
        oWT = 0.1875f * (float) shape.getContentHeight();
        oWH = -0.08333f * (float) shape.getContentWidth();
        blH = 0.1875f * (float) shape.getContentHeight();
        blW = -0.16667f * (float) shape.getContentWidth();
        trH = 1.0f * (float) shape.getContentHeight();
        trW = -0.16667f * (float) shape.getContentWidth();
        loH = 1.12963f * (float) shape.getContentHeight();
        loW = -0.08333f * (float) shape.getContentWidth();
        if (shape.getDataSource() != null)
        {
            oWH = FloatConverter.toFloat(shape.getDataSource().values.get(1)) / 100000f * (float) shape.getContentWidth();
            oWT = FloatConverter.toFloat(shape.getDataSource().values.get(0)) / 100000f * (float) shape.getContentHeight();
            blW = FloatConverter.toFloat(shape.getDataSource().values.get(3)) / 100000f * (float) shape.getContentWidth();
            blH = FloatConverter.toFloat(shape.getDataSource().values.get(2)) / 100000f * (float) shape.getContentHeight();
            trW = FloatConverter.toFloat(shape.getDataSource().values.get(5)) / 100000f * (float) shape.getContentWidth();
            trH = FloatConverter.toFloat(shape.getDataSource().values.get(4)) / 100000f * (float) shape.getContentHeight();
            loW = FloatConverter.toFloat(shape.getDataSource().values.get(7)) / 100000f * (float) shape.getContentWidth();
            loH = FloatConverter.toFloat(shape.getDataSource().values.get(6)) / 100000f * (float) shape.getContentHeight();
        }

        float overflow = 0;
        float wID1 = oWH;
        float wID2 = blW;
        float backLeftWing = trW;
        float height = loW;
        float headLeft = backLeftWing > (wID1 > wID2 ? wID2 : wID1) ? (wID1 > wID2 ? wID2 : wID1) : backLeftWing;
        headLeft = height > headLeft ? headLeft : height;
        float headRight = backLeftWing < (wID1 < wID2 ? wID2 : wID1) ? (wID1 < wID2 ? wID2 : wID1) : backLeftWing;
        headRight = height < headRight ? headRight : height;
        if (headLeft < 0)
        {
            overflow = overflow + -(headLeft);
            rc.setX(headLeft + shape.getLocX());
        }
        if (headRight > shape.getContentWidth())
            overflow = overflow + (headRight - shape.getContentWidth());
        rc.setWidth(shape.getContentWidth() + overflow);
        wID1 = oWT;
        wID2 = blH;
        backLeftWing = trH;
        height = loH;
        overflow = 0;
        float headTop = backLeftWing > (wID1 > wID2 ? wID2 : wID1) ? (wID1 > wID2 ? wID2 : wID1) : backLeftWing;
        headTop = height > headTop ? headTop : height;
        float headBottom = backLeftWing < (wID1 < wID2 ? wID2 : wID1) ? (wID1 < wID2 ? wID2 : wID1) : backLeftWing;
        headBottom = height < headBottom ? headBottom : height;
        if (headTop < 0)
        {
            overflow = overflow + -(headTop);
            rc.setY(headTop + shape.getLocY());
        }
        if (headBottom > shape.getContentHeight())
            overflow = overflow + (headBottom - shape.getContentHeight());
        rc.setHeight(shape.getContentHeight() + overflow);
        rc.inflate(shape.getLineStyle().getWidth() / (float) 2, shape.getLineStyle().getWidth() / (float) 2);
        return rc;
    }
}
