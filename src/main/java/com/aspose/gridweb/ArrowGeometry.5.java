package com.aspose.gridweb;

import java.util.ArrayList;
import com.aspose.gridweb.internal.system.collections.CollectionUtil;
import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.Rectangle2;
import com.aspose.gridweb.internal.system.drawing.SizeF;
import com.aspose.gridweb.internal.system.drawing.TextFont;
import com.aspose.gridweb.internal.system.FloatConverter;

/**
 * Geometry helpers that compute the bounds of lines with arrow heads, of callout-like
 * shapes and of rotated shapes, and that adjust colors.
 */
final class ArrowGeometry {

    static TextFont defaultFont = new TextFont("Arial", 8.0f);
    static String maxWidthKey = "MAXWIDTH";
    static String endLineMarker = "ENDLINE";

    /**
     * Computes the bounds of a line, including the points covered by its head and tail arrows.
     */
    static Rectangle2 buildBorderLines(LayoutElement e, Rectangle2 lm) {
        ArrowDecoration ltp = e.getLineStyle();
        ArrayList<PointF> aps = new ArrayList<PointF>();
        if (e.depth == 1 || e.depth == 4) {
            CollectionUtil.add(aps, new PointF(lm.getX(), lm.getY()));
            CollectionUtil.add(aps, new PointF(lm.getRight(), lm.getBottom()));
        } else {
            CollectionUtil.add(aps, new PointF(lm.getX(), lm.getBottom()));
            CollectionUtil.add(aps, new PointF(lm.getRight(), lm.getY()));
        }
        PointF[] headIntersect = new PointF[2];
        if (!ltp.isNone()) {
            float lineWidth = ltp.getSize();
            SizeF headSize = getArrowSize(ltp, true);
            float headLength = headSize.getWidth();
            float headSize2 = headSize.getHeight();
            double lineSize = Math.sqrt(Math.pow(lm.getWidth(), 2.0D) + Math.pow(lm.getHeight(), 2.0D));
            double headYRatio = 0.0D;
            double headXRatio = 0.0D;
            switch (ltp.getHeadType()) {
                case 2:
                case 5:
                    headYRatio = lm.getWidth() * (double) headSize2 / lineSize;
                    headXRatio = lm.getHeight() * (double) headSize2 / lineSize;
                    break;
                default:
                    break;
            }
            double headXPos;
            if (e.depth == 1 || e.depth == 2) {
                headXPos = lm.getX() + headYRatio;
            } else {
                headXPos = lm.getRight() - headYRatio;
            }
            double headYPos;
            if (e.depth == 1 || e.depth == 4) {
                headYPos = lm.getY() + headXRatio;
            } else {
                headYPos = lm.getBottom() - headXRatio;
            }
            double x3;
            double y3;
            double x4;
            double y4;
            switch (e.depth) {
                case 1:
                    x3 = lm.getX();
                    y3 = lm.getY();
                    x4 = lm.getRight();
                    y4 = lm.getBottom();
                    break;
                case 2:
                    x3 = lm.getX();
                    y3 = lm.getBottom();
                    x4 = lm.getRight();
                    y4 = lm.getY();
                    break;
                case 3:
                    x3 = lm.getRight();
                    y3 = lm.getBottom();
                    x4 = lm.getX();
                    y4 = lm.getY();
                    break;
                case 4:
                    x3 = lm.getRight();
                    y3 = lm.getY();
                    x4 = lm.getX();
                    y4 = lm.getBottom();
                    break;
                default:
                    x3 = lm.getX();
                    y3 = lm.getY();
                    x4 = lm.getRight();
                    y4 = lm.getBottom();
            }
            if (isShapeKind(e)) {
                x3 = lm.getX();
                y3 = lm.getY();
                headXPos = lm.getX() + (double) headSize2;
                headYPos = lm.getY();
                x4 = lm.getRight();
                y4 = lm.getY();
            }

            PointF[] headPt;
            if (ltp.getHeadType() == 0) {
                headPt = intersectCircleLine(x3, y3, x3, y3, (double) lineWidth, x4, y4);
            } else {
                headPt = intersectCircleLine(x3, y3, headXPos, headYPos, (double) headLength, x4, y4);
            }

            CollectionUtil.addAll(aps, headPt);
            if (ltp.getHeadType() == 3) {
                double diamondRatio = (double) headSize2 / 2.0D;
                double dDeltaY = lm.getHeight() * diamondRatio / lineSize;
                double dDeltaX = lm.getWidth() * diamondRatio / lineSize;
                double dDiamondX;
                if (e.depth != 1 && e.depth != 2) {
                    dDiamondX = lm.getRight() + dDeltaX;
                } else {
                    dDiamondX = lm.getX() - dDeltaX;
                }
                double dDiamondY;
                if (e.depth != 1 && e.depth != 4) {
                    dDiamondY = lm.getBottom() + dDeltaY;
                } else {
                    dDiamondY = lm.getY() - dDeltaY;
                }
                CollectionUtil.add(aps, new PointF((float) dDiamondX, (float) dDiamondY));
            } else if (ltp.getHeadType() == 4) {
                double diamondRatioY = (double) headSize2 / 2.0D;
                double dDeltaY = lm.getHeight() * diamondRatioY / lineSize;
                double dDeltaX = lm.getWidth() * diamondRatioY / lineSize;
                double dDiamondX;
                if (e.depth != 1 && e.depth != 2) {
                    dDiamondX = lm.getRight() + dDeltaX;
                } else {
                    dDiamondX = lm.getX() - dDeltaX;
                }
                double dDiamondY;
                if (e.depth != 1 && e.depth != 4) {
                    dDiamondY = lm.getBottom() + dDeltaY;
                } else {
                    dDiamondY = lm.getY() - dDeltaY;
                }
                CollectionUtil.add(aps, new PointF((float) dDiamondX, (float) dDiamondY));
            }

            SizeF tailSize = getArrowSize(ltp, false);
            float tailLength = tailSize.getWidth();
            float tailSize2 = tailSize.getHeight();

            double d = Math.sqrt(Math.pow(lm.getWidth(), 2.0D) + Math.pow(lm.getHeight(), 2.0D));
            double ddeltaY = 0.0D;
            double ddeltaX = 0.0D;
            switch (ltp.getTailType()) {
                case 2:
                case 5:
                    ddeltaX = lm.getWidth() * (double) tailSize2 / d;
                    ddeltaY = lm.getHeight() * (double) tailSize2 / d;
                    break;
                default:
                    break;
            }
            double ddeltaB;
            if (e.depth != 3 && e.depth != 4) {
                ddeltaB = lm.getRight() - ddeltaX;
            } else {
                ddeltaB = lm.getX() + ddeltaX;
            }
            double ddeltaA;
            if (e.depth != 3 && e.depth != 2) {
                ddeltaA = lm.getBottom() - ddeltaY;
            } else {
                ddeltaA = lm.getY() + ddeltaY;
            }
            double tailX3;
            double tailY3;
            double tailX4;
            double tailY4;
            switch (e.depth) {
                case 1:
                    tailX3 = lm.getRight();
                    tailY3 = lm.getBottom();
                    tailX4 = lm.getX();
                    tailY4 = lm.getY();
                    break;
                case 2:
                    tailX3 = lm.getRight();
                    tailY3 = lm.getY();
                    tailX4 = lm.getX();
                    tailY4 = lm.getBottom();
                    break;
                case 3:
                    tailX3 = lm.getX();
                    tailY3 = lm.getY();
                    tailX4 = lm.getRight();
                    tailY4 = lm.getBottom();
                    break;
                case 4:
                    tailX3 = lm.getX();
                    tailY3 = lm.getBottom();
                    tailX4 = lm.getRight();
                    tailY4 = lm.getY();
                    break;
                default:
                    tailX3 = lm.getX();
                    tailY3 = lm.getY();
                    tailX4 = lm.getRight();
                    tailY4 = lm.getBottom();
            }
            if (isShapeKind(e)) {
                long angleInt = 0L;
                if (null != e.getDataSource()) {
                    angleInt = ((FloatConverter.toLong(e.getDataSource().values.get(0))));
                }

                if (99800L <= angleInt && angleInt <= 100200L) {
                    tailX3 = lm.getRight();
                    tailY3 = lm.getY();
                    ddeltaB = lm.getRight();
                    ddeltaA = lm.getBottom() - (double) tailSize2;
                    tailX4 = lm.getRight();
                    tailY4 = lm.getBottom();
                } else {
                    tailX3 = lm.getX();
                    tailY3 = lm.getBottom();
                    ddeltaB = lm.getRight() - (double) tailSize2;
                    ddeltaA = lm.getBottom();
                    tailX4 = lm.getRight();
                    tailY4 = lm.getBottom();
                }
            }

            intersectCircleLine(tailX3, tailY3, ddeltaB, ddeltaA, (double) tailLength, tailX4, tailY4);
            PointF[] tailPt;
            if (ltp.getTailType() == 0) {
                tailPt = intersectCircleLine(tailX3, tailY3, tailX3, tailY3, (double) lineWidth, tailX4, tailY4);
            } else {
                tailPt = intersectCircleLine(tailX3, tailY3, ddeltaB, ddeltaA, (double) tailLength, tailX4, tailY4);
            }

            CollectionUtil.addAll(aps, tailPt);
            if (ltp.getTailType() == 3) {
                double diamondRatio = (double) tailSize2 / 2.0D;
                double dDeltaY = lm.getHeight() * diamondRatio / d;
                double dDeltaX = lm.getWidth() * diamondRatio / d;
                double dDiamondX;
                if (e.depth != 3 && e.depth != 4) {
                    dDiamondX = lm.getRight() + dDeltaX;
                } else {
                    dDiamondX = lm.getX() - dDeltaX;
                }
                double dDiamondY;
                if (e.depth != 3 && e.depth != 2) {
                    dDiamondY = lm.getBottom() + dDeltaY;
                } else {
                    dDiamondY = lm.getY() - dDeltaY;
                }
                CollectionUtil.add(aps, new PointF((float) dDiamondX, (float) dDiamondY));
            } else if (ltp.getTailType() == 4) {
                double diamondRatioY = (double) tailSize2 / 2.0D;
                double dDeltaY = lm.getHeight() * diamondRatioY / d;
                double dDeltaX = lm.getWidth() * diamondRatioY / d;
                double dDiamondX;
                if (e.depth != 3 && e.depth != 4) {
                    dDiamondX = lm.getRight() + dDeltaX;
                } else {
                    dDiamondX = lm.getX() - dDeltaX;
                }
                double dDiamondY;
                if (e.depth != 3 && e.depth != 2) {
                    dDiamondY = lm.getBottom() + dDeltaY;
                } else {
                    dDiamondY = lm.getY() - dDeltaY;
                }
                CollectionUtil.add(aps, new PointF((float) (dDiamondX), (float) (dDiamondY)));

                CollectionUtil.add(aps, new PointF((float) (tailX3 - (double) tailSize2 / 2.0D), (float) tailY3));
                CollectionUtil.add(aps, new PointF((float) (tailX3 + (double) tailSize2 / 2.0D), (float) tailY3));
                CollectionUtil.add(aps, new PointF((float) tailX3, (float) (tailY3 - (double) tailLength / 2.0D)));
                CollectionUtil.add(aps, new PointF((float) tailX3, (float) (tailY3 + (double) tailLength / 2.0D)));
            } else if (ltp.getTailType() == 1) {
                double diamondRatioY = (double) tailSize2 / 2.0D;
                double dDeltaY = lm.getHeight() * diamondRatioY / d;
                double dDeltaX = lm.getWidth() * diamondRatioY / d;
                double dDiamondX;
                if (e.depth != 3 && e.depth != 4) {
                    dDiamondX = lm.getRight() + dDeltaX;
                } else {
                    dDiamondX = lm.getX() - dDeltaX;
                }
                double dDiamondY;
                if (e.depth != 3 && e.depth != 2) {
                    dDiamondY = lm.getBottom() + dDeltaY;
                } else {
                    dDiamondY = lm.getY() - dDeltaY;
                }
                CollectionUtil.add(aps, new PointF((float) dDiamondX, (float) dDiamondY));
                CollectionUtil.add(aps, new PointF((float) (tailX3 - (double) tailSize2 / 2.0D), (float) tailY3));
                CollectionUtil.add(aps, new PointF((float) (tailX3 + (double) tailSize2 / 2.0D), (float) tailY3));
                CollectionUtil.add(aps, new PointF((float) tailX3, (float) (tailY3 - (double) tailLength / 2.0D)));
                CollectionUtil.add(aps, new PointF((float) tailX3, (float) (tailY3 + (double) tailLength / 2.0D)));
            }
        }
        Rectangle2 r = boundsOfPoints(toPointArray(aps));
        r.setX(r.getX() + 2.0F);
        r.setY(r.getY() + 2.0F);
        return r;
    }

    static SizeF getArrowSize(ArrowDecoration atp, boolean isHead) {
        int arrowType;
        int arrowWidth;
        int arrowLength;
        if (isHead) {
            arrowType = atp.getHeadType();
            arrowWidth = atp.getHeadWidth();
            arrowLength = atp.getHeadLength();
        } else {
            arrowType = atp.getTailType();
            arrowWidth = atp.getTailWidth();
            arrowLength = atp.getTailLength();
        }

        float penWidth = atp.getSize();
        float width = 0.0F;
        float height = 0.0F;
        if (arrowType != 0 && penWidth <= 1.0F) {
            float[] w = new float[]{width};
            float[] h = new float[]{height};
            setLabelSizes(arrowType, arrowWidth, arrowLength, atp, w, h);
            width = w[0];
            height = h[0];
        } else {
            switch (arrowLength) {
                case 0:
                    height = penWidth * 3.0F;
                    break;
                case 1:
                    height = penWidth * 4.0F;
                    break;
                case 2:
                    height = penWidth * 6.0F;
                    break;
                default:
                    break;
            }

            switch (arrowWidth) {
                case 0:
                    width = penWidth * 2.5F;
                    break;
                case 1:
                    width = penWidth * 4.0F;
                    break;
                case 2:
                    width = penWidth * 6.0F;
                    break;
                default:
                    break;
            }

            if (arrowType == 5) {
                width += penWidth * 2.0F;
                height += penWidth * 2.0F;
            }
        }
        return new SizeF(width, height);
    }

    /**
     * Computes the bounds of a shape extended by its adjustment offsets.
     */
    static Rectangle2 getTextBounds(LayoutElement e, boolean includePadding) {
        float left = 0.0F;
        float top = 0.0F;
        float right = 0.0F;
        float bottom = 0.0F;
        float offsetX = 0.0F;
        float offsetY = 0.0F;
        float adjustX;
        float adjustY;
        if (e.getDataSource() != null) {
            adjustX = e.getContentWidth() * (FloatConverter.toFloat(e.getDataSource().values.get(0)) / 100000.0F);
            adjustY = e.getContentHeight() * (FloatConverter.toFloat(e.getDataSource().values.get(1)) / 100000.0F);
        } else {
            adjustX = e.getContentWidth() * -0.20473F;
            adjustY = e.getContentHeight() * 0.61957F;
        }
        float extentX = e.getContentWidth() / 2.0F + Math.abs(adjustX);
        float extentY = e.getContentHeight() / 2.0F + Math.abs(adjustY);
        float shiftX = e.getContentWidth() / 2.0F + adjustX;
        float shiftY = e.getContentHeight() / 2.0F + adjustY;
        Rectangle2 bounds = new Rectangle2(e.getLocX(), e.getLocY(), extentX, extentY);
        bounds.setWidth(extentX > e.getContentWidth() ? extentX : e.getBounds().getWidth());
        bounds.setHeight(extentY > e.getContentHeight() ? extentY : e.getBounds().getHeight());
        if (shiftX < 0.0F && (includePadding || e.allowNegativeOffset)) {
            bounds.setX(bounds.getX() + shiftX);
        }
        if (shiftY < 0.0F && (includePadding || e.allowNegativeOffset)) {
            bounds.setY(bounds.getY() + shiftY);
        }
        bounds.inflate(e.getLineStyle().getSize() / 2.0F, e.getLineStyle().getSize() / 2.0F);
        return bounds;
    }

    /**
     * Computes the bounds of a shape extended towards its adjustment point, rotated by the
     * shape's rotation.
     */
    static Rectangle2 getRotatedBounds(LayoutElement e, boolean unusedArg) {
        Rectangle2 bounds;
        if (unusedArg && e.isVertical()) {
            Rectangle2 t = new Rectangle2(e.getLocX(),
                    e.getLocY(),
                    e.getContentHeight(),
                    e.getContentWidth());
            bounds = ShapeRotation.rotateBoundsAround(t, -90.0F, t);
        } else {
            bounds = new Rectangle2(e.getLocX(),
                    e.getLocY(),
                    e.getContentWidth(),
                    e.getContentHeight());
        }
        float box = 0.0F;
        float bstart = 0.0F;
        float bend = 0.0F;
        float btop = 0.0F;
        // default adjustment values used when the shape has none
        float boffset = -20473.0F;
        float yclip = 61957.0F;
        if (e.getDataSource() != null) {
            boffset = FloatConverter.toFloat(e.getDataSource().values.get(0));
            yclip = FloatConverter.toFloat(e.getDataSource().values.get(1));
        }

        float boffsetx = bounds.getWidth() / 2.0F + bounds.getWidth() * Math.abs(boffset / 100000.0F);
        float boffsety = bounds.getHeight() / 2.0F + bounds.getHeight() * Math.abs(yclip / 100000.0F);
        if (boffsetx <= bounds.getWidth() && boffsety <= bounds.getHeight()) {
            return bounds;
        } else {
            float incLeft = 0.0F;
            float incTop = 0.0F;
            float startLeft = 0.0F;
            float startTop = 0.0F;
            float alpha = (float) (Math.atan((double) (bounds.getWidth() / bounds.getHeight())) * 180.0D / 3.141592653589793D);
            float bangle = 0.0F;
            PointF[] points = new PointF[7];
            float angle;
            if (boffset > 0.0F && yclip > 0.0F) {
                angle = (float) (Math.atan((double) (boffsety / boffsetx)) * 180.0D / 3.141592653589793D);
            } else if (boffset <= 0.0F && yclip > 0.0F) {
                angle = 180.0F - (float) (Math.atan((double) (boffsety / boffsetx)) * 180.0D / 3.141592653589793D);
            } else if (boffset < 0.0F && yclip <= 0.0F) {
                angle = 180.0F + (float) (Math.atan((double) (boffsety / boffsetx)) * 180.0D / 3.141592653589793D);
            } else {
                angle = 360.0F - (float) (Math.atan((double) (boffsety / boffsetx)) * 180.0D / 3.141592653589793D);
            }

            if (angle >= 90.0F - alpha && angle <= 90.0F + alpha) {
                incTop = boffsety - bounds.getHeight();
                if (boffsetx > bounds.getWidth()) {
                    incLeft = boffsetx - bounds.getWidth();
                }

                if (angle > 90.0F && angle <= 90.0F + alpha) {
                    startLeft = -incLeft;
                }
            } else if (angle >= 90.0F + alpha && angle <= 180.0F + (90.0F - alpha)) {
                incLeft = boffsetx - bounds.getWidth();
                startLeft = -incLeft;
                if (boffsety > bounds.getHeight()) {
                    incTop = boffsety - bounds.getHeight();
                }

                if (angle > 180.0F && angle <= 180.0F + (90.0F - alpha)) {
                    startTop = -incTop;
                }
            } else if (angle >= 180.0F + (90.0F - alpha) && angle <= 270.0F + alpha) {
                incTop = boffsety - bounds.getHeight();
                startTop = -incTop;
                if (boffsetx > bounds.getWidth()) {
                    incLeft = boffsetx - bounds.getWidth();
                }

                if (angle >= 180.0F + (90.0F - alpha) && angle <= 270.0F) {
                    startLeft = -incLeft;
                }
            } else if (angle >= 270.0F + alpha && angle <= 360.0F) {
                incLeft = boffsetx - bounds.getWidth();
                if (boffsety > bounds.getHeight()) {
                    incTop = boffsety - bounds.getHeight();
                }

                startTop = -incTop;
            } else if (angle >= 0.0F && angle <= 90.0F - alpha) {
                incLeft = boffsetx - bounds.getWidth();
                if (boffsety > bounds.getHeight()) {
                    incTop = boffsety - bounds.getHeight();
                }
            }

            Rectangle2 rr = new Rectangle2(bounds.getX() + startLeft,
                    bounds.getY() + startTop,
                    bounds.getWidth() + incLeft,
                    bounds.getHeight() + incTop);
            return ShapeRotation.rotateBoundsAround(bounds, e.getRotation(), rr);
        }
    }

    static Rectangle2 getBoundingBox(LayoutElement e) {
        Rectangle2 r = new Rectangle2();
        float xOffset = 0.0F;
        float posX = 0.0F;
        float toDegrees = 0.0F;
        float toColumn = 0.0F;
        double a = AngleConverter.toRadians(e.getRotation());
        double commob = AngleConverter.toRadians(90 - e.getRotation());
        float wa = (float) ((double) e.getContentWidth() * Math.sin(a));
        float wb = (float) ((double) e.getContentWidth() * Math.cos(a));
        float ld = (float) ((double) e.getContentHeight() * Math.cos(commob));
        float lc = (float) ((double) e.getContentHeight() * Math.sin(commob));
        float x = 0.0F;
        float y = 0.0F;
        float width = Math.abs(wb) + Math.abs(ld);
        float height = Math.abs(wa) + Math.abs(lc);
        r = new Rectangle2(e.getLocX(), e.getLocY(), width, height);
        return r;
    }

    static Rectangle2 getPaddedBounds(LayoutElement e) {
        Rectangle2 r = new Rectangle2();
        float xOffset = 0.0F;
        float posX = 0.0F;
        float toDegrees = 0.0F;
        float toColumn = 0.0F;
        double a = AngleConverter.toRadians(e.getRotation());
        double commob = AngleConverter.toRadians(90 - e.getRotation());
        float wa = (float) ((double) e.getContentWidth() * Math.sin(a));
        float wb = (float) ((double) e.getContentWidth() * Math.cos(a));
        float ld = (float) ((double) e.getContentHeight() * Math.cos(commob));
        float lc = (float) ((double) e.getContentHeight() * Math.sin(commob));
        float x = 0.0F;
        float y = 0.0F;
        float width = Math.abs(wb) + Math.abs(ld);
        float height = Math.abs(wa) + Math.abs(lc);
        float newX = e.getLocX();
        float newY = e.getLocY();
        if (e.getLineStyle().getTailType() != 0) {
            if (e.isVertical()) {
                newY += (float) (4.0D * Math.cos(a));
            } else {
                newX += (float) (4.0D * Math.cos(a));
            }
        }
        r = new Rectangle2(newX, newY, width, height);
        r.inflate(e.getLineStyle().getSize(), e.getLineStyle().getSize());
        if (e.getLineStyle().getHeadType() != 0 || e.getLineStyle().getTailType() != 0) {
            if (r.getWidth() < r.getHeight()) {
                r.setWidth(r.getWidth() + 4.0F);
            } else {
                r.setHeight(r.getHeight() + 4.0F);
            }
        }

        return r;
    }

    private static Color scaleStyleColor(final FillStyle style_, final float factor_, final float offset_) {
        return scaleColor(style_.getColor(), factor_, offset_);
    }

    /**
     * Scales an ARGB color by applying a darkening factor and an offset to the RGB channels.
     *
     */
    static Color scaleColor(final Color color_, final float factor_, final float offset_) {
        return Color.fromArgb(
                (int) ((float) (color_.getA() & 0xff)),
                (int) (Math.max(0F, Math.min((color_.getR() & 0xff) + (int) offset_, 255F)) * factor_),
                (int) (Math.max(0F, Math.min((color_.getG() & 0xff) + (int) offset_, 255F)) * factor_),
                (int) (Math.max(0F, Math.min((color_.getB() & 0xff) + (int) offset_, 255F)) * factor_)
        );
    }
}
