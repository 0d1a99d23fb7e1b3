/*
 * Draws an in-cell data bar for a conditional-formatting rule, either as a bitmap encoded into a
 * stream or as a list of vector shapes. Both entry points take the same path: evaluate the rule's
 * minimum and maximum thresholds, turn the cell value into a fraction k of the width, fit k
 * between the configured minimum and maximum length percentages, pick colours by the value's sign,
 * resolve the direction, and place the axis as a fraction rate of the width. The bar then either
 * starts at the axis and grows right, or ends at the axis and grows left. Rectangle helpers round
 * coordinates to device pixels only when usePixelSnap is true.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.collections.CollectionUtil;
import com.aspose.gridweb.system.util.drawing.PixelGrid;
import com.aspose.gridweb.internal.system.drawing.Brush;
import com.aspose.gridweb.system.core.drawing.RasterGraphics;
import com.aspose.gridweb.emfplus.Pen;
import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.Rectangle;
import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.internal.system.drawing.SizeF;
import com.aspose.gridweb.internal.system.drawing.SolidBrush;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsPath;
import com.aspose.gridweb.internal.system.drawing.drawing2d.ShapeFill;
import com.aspose.gridweb.system.base.io.MemoryStream;
import com.aspose.gridweb.render.shapes.GradientShapes;
import com.aspose.gridweb.emfplus.ImageResult;
import com.aspose.gridweb.render.shapes.LineShape;
import com.aspose.gridweb.render.shapes.RectangleShape;
import java.util.ArrayList;

/**
 * Overrides getTemplate, renderBarImage, renderBarShapes and isEnabled of ChartElementRenderer;
 * the cell value being drawn is the inherited value field.
 */
class DataBarRenderer extends ChartElementRenderer {

    /**
     * Shared by every instance, so the fill and border calls on RasterGraphics never run in two
     * renderers at the same time.
     */
    private static final Object lock = new Object();

    /**
     * Supplies every option read below: thresholds, lengths, colours, direction, axis position,
     * fill type and border, plus the rule returned by getTemplate.
     */
    DataBarSettings settings;

    /**
     * When false, alignToPixel and toPixelAligned return their input unchanged, so snapRect and
     * fitRect keep fractional coordinates.
     */
    private boolean usePixelSnap = false;

    /**
     * Hands the context and number to the base class and keeps the settings for both render
     * methods.
     */
    public DataBarRenderer(ChartContext context, double d, DataBarSettings dataBarSettings) {
        super(context, d);
        this.settings = dataBarSettings;
    }

    @Override
    CfRule getTemplate() {
        // The same rule whose owning sheet decides the default direction below.
        return this.settings.rule;
    }

    @Override
    public ArrayList renderBarImage(RectangleF rect) throws Exception {
        ArrayList result = new ArrayList();
        double max = 0.0D;
        double min = 0.0D;
        // The minimum is evaluated only when the maximum is numeric, and a non-numeric result
        // leaves a threshold at 0; a non-numeric maximum therefore gives min == max == 0 and the
        // zero-share case below.
        FormulaContext formulaContext = this.createFormulaContext();
        ArrayItem maxItem = this.settings.getMaxCfvo().evaluate(formulaContext);
        if (maxItem.isNumeric()) {
            max = ((ArrayDoubleItem) maxItem).getValue();
            ArrayItem minItem = this.settings.getMinCfvo().evaluate(formulaContext);
            if (minItem.isNumeric()) min = ((ArrayDoubleItem) minItem).getValue();
        }
        // Released as soon as both thresholds are read, before any drawing.
        formulaContext.release();
        try {
            float k = 0;
            // k is the bar's raw share of the width. With equal thresholds it is 0 when both are
            // 0; for a value equal to them it is 1 if the maximum has type 6 and the minimum type
            // 7, else 0.5; otherwise 1 above and 0 below.
            if (max == min) {
                k = max == 0.0D ? 0
                        : this.value == max ?
                          (this.settings.getMaxCfvo().getType() == 6 && this.settings.getMinCfvo().getType() == 7) ? 1 : 0.5f
                        : this.value > max ? 1 : 0;
            } else if (min >= 0) {
                // Non-negative thresholds: a type 7 minimum measures from zero, any other from
                // min. Example min 0, max 100, value 25 gives 0.25; axis position 1 halves it to
                // 0.125 because only half the cell is available on each side.
                k = this.settings.getMinCfvo().getType() == 7 ? (float) (this.value / max)
                        : (float) ((this.value - min) / (max - min));
                if (this.settings.getAxisPosition() == 1) k = k / 2;
            } else if (max <= 0) {
                // Non-positive thresholds use magnitudes. Example min -50, max -10, value -20: a
                // type 6 maximum gives 20/50 = 0.4, otherwise (20 - 10)/40 = 0.25; axis position 2
                // flips it to 1 - k.
                k = this.settings.getMaxCfvo().getType() == 6 ? (float) (Math.abs(this.value) / Math.abs(min))
                        : (float) ((Math.abs(this.value) - Math.abs(max)) / (max - min));
                if (this.settings.getAxisPosition() == 1) k = k / 2;
                else if (this.settings.getAxisPosition() == 2) k = 1 - k;
            } else {
                // Thresholds straddle zero. Example min -20, max 80, value -10: position 0 and
                // unknown positions give 10/100 = 0.1; position 1 gives 10/80/2 = 0.0625, since
                // each half holds the larger magnitude; position 2 gives (-10 + 20)/100 = 0.1,
                // measured from min.
                switch (this.settings.getAxisPosition()) {
                case 0:
                    k = (float) (Math.abs(this.value) / (max - min));
                    break;
                case 1:
                    double deltaMax = Math.max(Math.abs(min), Math.abs(max));
                    k = (float) (Math.abs(this.value) / deltaMax / 2);
                    break;
                case 2:
                    k = (float) ((this.value - min) / (max - min));
                    break;
                default:
                    k = (float) (Math.abs(this.value) / (max - min));
                    break;
                }
            }
            // Maps k from 0..1 onto the length percentages as a fraction, then clamps, which
            // catches values beyond the thresholds. Example minLength 10, maxLength 90, k 0.25
            // gives (10 + 80 * 0.25)/100 = 0.30; a raw k of 1.5 gives 1.30 and is cut back to
            // 0.90.
            k = (this.settings.getMinLength() + (this.settings.getMaxLength() - this.settings.getMinLength()) * (k)) / 100.0F;
            if (k > this.settings.getMaxLength() / 100.0F) k = this.settings.getMaxLength() / 100.0F;
            if (k < this.settings.getMinLength() / 100.0F) k = this.settings.getMinLength() / 100.0F;
            Color nc;
            // Negative values use the negative bar colour unless its colour type is 1, in which
            // case they share the positive colour; alpha is forced to 255 either way.
            if (this.value >= 0) {
                nc = Color.fromArgb(255, this.settings.getColor());
            } else {
                if (this.settings.getNegativeBarFormat().getColorType() == 1)
                    nc = Color.fromArgb(255, this.settings.getColor());
                else nc = Color.fromArgb(255, this.settings.getNegativeBarFormat().getColor());
            }
            // White is the second colour of the gradient fill.
            Color newColor = Color.fromArgb(255, 255, 255, 255);
            // 0 follows the sheet's reading direction
            int dir = this.settings.getDirection();
            // Afterwards a setting of 0 becomes 1 or 2; other stored values pass through
            // unchanged, and only 2 selects the leftward placements below.
            if (dir == 0)
                if (this.settings.rule.owner.sheet.isRightToLeft()) dir = 2;
                else dir = 1;
            // rate is where bars start or end, as a fraction of the width. Straddling thresholds
            // with axis position 0 put it at zero: min -20, max 80 gives 0.2, or 0.8 with dir 2.
            // Position 1 centres it; straddling thresholds with position 2 leave it at 0;
            // one-signed thresholds pin it to an edge chosen by dir.
            float rate = 0.0f;
            if (min < 0 && max > 0) {
                if (this.settings.getAxisPosition() == 0) {
                    rate = dir == 2 ? (float) (max / (max - min))
                            : (float) (Math.abs(min) / (max - min));
                } else if (this.settings.getAxisPosition() == 1) {
                    rate = 0.5f;
                }
            } else if (min >= 0) {
                rate = dir == 2 ? 1 : 0;
                if (this.settings.getAxisPosition() == 1) {
                    rate = 0.5f;
                }
            } else if (max <= 0) {
                rate = dir == 2 ? 0 : 1;
                if (this.settings.getAxisPosition() == 1) {
                    rate = 0.5f;
                }
            }
            // Only the bar rectangle goes into the path; its bounds later give the fill area.
            GraphicsPath path = new GraphicsPath();
            RectangleF rt1 = null;
            Brush br = null;
            // A leftward bar ends at the axis (x = left + width * rate - width * k), a rightward
            // one starts there. Example width 100, rate 0.5, k 0.3: leftward spans 20..50,
            // rightward 50..80.
            if (min < 0 && max > 0 && this.settings.getAxisPosition() != 2) {
                // Leftward here: positive values with dir 2, or negative values with dir 1.
                if ((dir == 2 && this.value >= 0) || (dir == 1 && this.value < 0)) {
                    rt1 = this
                            .fitRect(new RectangleF(new PointF(
                                    rect.getLocation().getX() + rect.getWidth() * rate
                                            - rect.getWidth() * k, rect.getLocation().getY() + 1),
                                    new SizeF(rect.getWidth() * k, rect.getHeight() - 2)), rect);
                    // fitRect received the bar inset by 1 at the top and 2 in height; these steps
                    // undo that and move the bar to x 0, so the bitmap holds just the bar and
                    // fitRect's edge shifts survive only through the width.
                    rt1.setY(rt1.getY() - 1.0F);
                    rt1.setX(0.0F);
                    rt1.setHeight(rt1.getHeight() + 2.0F);
                    path.addRectangle(rt1);
                    if (this.settings.getBarFillType() == 0) {
                        br = new SolidBrush(nc);
                    } else {
                        // Gradient between the bar colour and white at angle 180, bounded by the
                        // bar rectangle.
                        br = new ShapeFill(rt1, nc, newColor, 180.0F);
                    }
                } else {
                    rt1 = this
                            .fitRect(new RectangleF(new PointF(
                                    rect.getLocation().getX() + rect.getWidth() * rate,
                                    rect.getLocation().getY() + 1), new SizeF(rect.getWidth()
                                    * k, rect.getHeight() - 2)), rect);
                    rt1.setY(rt1.getY() - 1.0F);
                    rt1.setX(0.0F);
                    rt1.setHeight(rt1.getHeight() + 2.0F);
                    path.addRectangle(rt1);
                    if (this.settings.getBarFillType() == 0) {
                        br = new SolidBrush(nc);
                    } else {
                        br = new ShapeFill(rt1, nc, newColor, 180.0F);
                    }
                }
            } else {
                // For one-signed thresholds or axis position 2, bars grow left for positive values
                // with dir 2, and for negative values when dir 2 has position 2 or dir 1 has any
                // other position.
                if ((dir == 2 && this.value >= 0)
                        || (this.value < 0
                                && ((dir == 2 && this.settings.getAxisPosition() == 2) || (dir == 1 && this
                                        .settings.getAxisPosition() != 2)))) {
                    rt1 = this
                            .fitRect(new RectangleF(new PointF(
                                    rect.getLocation().getX() + rect.getWidth() * rate
                                            - rect.getWidth() * k, rect.getLocation().getY() + 1),
                                    new SizeF(rect.getWidth() * k, rect.getHeight() - 2)), rect);
                    rt1.setY(rt1.getY() - 1.0F);
                    rt1.setX(0.0F);
                    rt1.setHeight(rt1.getHeight() + 2.0F);
                    path.addRectangle(rt1);
                    if (this.settings.getBarFillType() == 0) {
                        br = new SolidBrush(nc);
                    } else {
                        br = new ShapeFill(rt1, nc, newColor, 180.0F);
                    }
                } else {
                    rt1 = this
                            .fitRect(new RectangleF(new PointF(
                                    rect.getLocation().getX() + rect.getWidth() * rate,
                                    rect.getLocation().getY() + 1), new SizeF(rect.getWidth()
                                    * k, rect.getHeight() - 2)), rect);
                    rt1.setY(rt1.getY() - 1.0F);
                    rt1.setX(0.0F);
                    rt1.setHeight(rt1.getHeight() + 2.0F);
                    path.addRectangle(rt1);
                    if (this.settings.getBarFillType() == 0) {
                        br = new SolidBrush(nc);
                    } else {
                        br = new ShapeFill(rt1, nc, newColor, 180.0F);
                    }
                }
            }
            // Sizes truncate to ints, so a bar under one unit wide yields null.
            int imageWidth = (int) (rt1.getWidth());
            int imageHeight = (int) (rt1.getHeight());
            if (imageWidth == 0 || imageHeight == 0) return null;
            PixelGrid image = new PixelGrid(imageWidth,
                    imageHeight);
            RasterGraphics tg = RasterGraphics.fromImage(image);
            // The fill covers the path bounds, which equal rt1 after the adjustments above.
            synchronized (lock) {
                tg.fillRectangle(br, new RectangleF(
                        path.getBounds().getX(),
                        path.getBounds().getY(),
                        path.getBounds().getWidth(),
                        path.getBounds().getHeight()));
            }
            // Borders need type 1 and a non-zero bar; the border colour follows the value's sign
            // like the fill, with border colour type 1 sharing the positive colour.
            if (this.settings.getBorder().getType() == 1 && k > 0) {
                Color dnc;
                if (this.value >= 0) {
                    dnc = Color.fromArgb(255, this.settings.getBorder().getColor());
                } else if (this.settings.getNegativeBarFormat().getBorderColorType() == 1) {
                    dnc = Color.fromArgb(255, this.settings.getBorder().getColor());
                } else {
                    dnc = Color.fromArgb(255, this.settings.getNegativeBarFormat().getBorderColor());
                }
                // One unit narrower and two shorter than the bar rectangle.
                Rectangle rtd = new Rectangle((int) (rt1.getX()),
                        (int) (rt1.getY()), (int) rt1.getWidth() - 1,
                        (int) rt1.getHeight() - 2);
                Pen p = new Pen(dnc, 1.0F);
                synchronized (lock) {
                    tg.drawRectangle(p, rtd);
                }
            }
            // Graphics are disposed before the bitmap is encoded into the stream in the format
            // ColorSpace supplies.
            tg.dispose();
            MemoryStream ms = new MemoryStream();
            image.save(ms, ColorSpace.getImageFormat());
            ms.flush();
            result = new ArrayList();
            CollectionUtil.add(result, ms);
            CollectionUtil.add(result, (int) (rt1.getWidth()));
            CollectionUtil.add(result, (int) (rt1.getHeight()));
            return result;
        } catch (Exception exception) {
            return null;
        }

    }

    @Override
    public ImageResult renderBarShapes(RectangleF rect, double[] alpha, int alphaSize, int appearance) {
        RectangleF avaliableRect = new RectangleF(
                rect.getX() + 1,
                rect.getY() + 1,
                rect.getWidth() - 2,
                rect.getHeight() - 2);

        ArrayList result = new ArrayList();
        double max = 0.0D;
        double min = 0.0D;
        FormulaContext formulaContext = this.createFormulaContext();
        ArrayItem maxItem = this.settings.getMaxCfvo().evaluate(formulaContext);
        if (maxItem.isNumeric()) {
            max = ((ArrayDoubleItem) maxItem).getValue();
            ArrayItem minItem = this.settings.getMinCfvo().evaluate(formulaContext);
            if (minItem.isNumeric()) min = ((ArrayDoubleItem) minItem).getValue();
        }
        formulaContext.release();
        try {
            float k = 0;
            // Same scaling as in renderBarImage, with one extra case.
            if (max == min) {
                k = max == 0.0D ? 0
                        : this.value == max ?
                          (this.settings.getMaxCfvo().getType() == 6 && this.settings.getMinCfvo().getType() == 7) ? 1 : 0.5f
                        : this.value > max ? 1 : 0;
            } else if (max < min && min > 0 && this.settings.getMaxCfvo().getType() == 6 && this.settings.getAxisPosition() == 0) {
                // A maximum below a positive minimum gives no bar when the maximum has type 6 and
                // axis position is 0; this test must come before the min >= 0 branch, which would
                // otherwise catch it.
                k = 0;
            } else if (min >= 0) {
                k = this.settings.getMinCfvo().getType() == 7 ? (float) (this.value / max)
                        : (float) ((this.value - min) / (max - min));
                if (this.settings.getAxisPosition() == 1) k = k / 2;
            } else if (max <= 0) {
                k = this.settings.getMaxCfvo().getType() == 6 ?
                     (float) (Math.abs(this.value) / Math.abs(min))
                        : (float) ((Math.abs(this.value) - Math.abs(max)) / (max - min));
                if (this.settings.getAxisPosition() == 1) k = k / 2;
                else if (this.settings.getAxisPosition() == 2) k = 1 - k;
            } else {
                switch (this.settings.getAxisPosition()) {
                case 0:
                    k = (float) (Math.abs(this.value) / (max - min));
                    break;
                case 1:
                    double deltaMax = Math.max(Math.abs(min), Math.abs(max));
                    k = (float) (Math.abs(this.value) / deltaMax / 2);
                    break;
                case 2:
                    k = (float) ((this.value - min) / (max - min));
                    break;
                default:
                    k = (float) (Math.abs(this.value) / (max - min));
                    break;
                }
            }
            // Same length mapping and clamping as in renderBarImage, e.g. 0.25 with lengths 10..90
            // gives 0.30.
            k = (this.settings.getMinLength() + (this.settings.getMaxLength() - this.settings.getMinLength()) * (k)) / 100.0F;
            if (k > this.settings.getMaxLength() / 100.0F) k = this.settings.getMaxLength() / 100.0F;
            if (k < this.settings.getMinLength() / 100.0F) k = this.settings.getMinLength() / 100.0F;
            Color nc;
            if (this.value >= 0) {
                nc = Color.fromArgb(255, this.settings.getColor());
            } else {
                if (this.settings.getNegativeBarFormat().getColorType() == 1)
                    nc = Color.fromArgb(255, this.settings.getColor());
                else nc = Color.fromArgb(255, this.settings.getNegativeBarFormat().getColor());
            }
            Color add = Color.fromArgb(255, 255, 255, 255);
            // 0 follows the sheet's reading direction
            int dir = this.settings.getDirection();
            if (dir == 0)
                if (this.settings.rule.owner.sheet.isRightToLeft()) dir = 2;
                else dir = 1;
            float rate = 0.0f;
            if (min < 0 && max > 0) {
                if (this.settings.getAxisPosition() == 0) {
                    rate = dir == 2 ? (float) (max / (max - min))
                            : (float) (Math.abs(min) / (max - min));
                } else if (this.settings.getAxisPosition() == 1) {
                    rate = 0.5f;
                }
            } else if (min >= 0) {
                rate = dir == 2 ? 1 : 0;
                if (this.settings.getAxisPosition() == 1) {
                    rate = 0.5f;
                }
            } else if (max <= 0) {
                rate = dir == 2 ? 0 : 1;
                if (this.settings.getAxisPosition() == 1) {
                    rate = 0.5f;
                } else if (this.settings.getAxisPosition() == 2) {
                    // Only this method flips rate for axis position 2 with non-positive
                    // thresholds, so dir 1 moves the edge from 1 to 0.
                    rate = 1 - rate;
                }
            }
            ImageResult res = new ImageResult();
            RectangleF rfr = null;
            Iterable its = null;
            // Bars 0.001 wide or less add no bar, frame or border shapes; the axis line below is
            // still considered.
            if (k * avaliableRect.getWidth() > 0.001f) {
                if (min < 0 && max > 0 && this.settings.getAxisPosition() != 2) {
                    if ((dir == 2 && this.value >= 0) || (dir == 1 && this.value < 0)) {
                        // Unlike fitRect, snapRect keeps the full inset height and pulls no edges
                        // inward.
                        rfr = this
                                .snapRect(new RectangleF(new PointF(
                                        avaliableRect.getLocation().getX() + avaliableRect.getWidth() * rate
                                                - avaliableRect.getWidth() * k, avaliableRect.getLocation().getY()),
                                        new SizeF(avaliableRect.getWidth() * k, avaliableRect.getHeight())), avaliableRect);
                        if (this.settings.getBarFillType() == 0) {
                            RectangleShape rectDat = new RectangleShape(rfr);
                            rectDat.setBrush(new SolidBrush(nc));
                            res.add(rectDat);
                        } else {
                            // Leftward bars pass white first and the bar colour second, rightward
                            // bars the reverse, with 5 and 1 as the further arguments.
                            its = GradientShapes.create(add, nc, rfr, 5, 1);
                        }
                    } else {
                        rfr = this
                                .snapRect(new RectangleF(new PointF(
                                        avaliableRect.getLocation().getX() + avaliableRect.getWidth() * rate,
                                        avaliableRect.getLocation().getY()), new SizeF(avaliableRect.getWidth()
                                        * k, avaliableRect.getHeight())), avaliableRect);
                        if (this.settings.getBarFillType() == 0) {
                            RectangleShape rectDat = new RectangleShape(rfr);
                            rectDat.setBrush(new SolidBrush(nc));
                            res.add(rectDat);
                        } else {
                            its = GradientShapes.create(nc, add, rfr, 5, 1);
                        }
                    }
                } else {
                    if ((dir == 2 && this.value >= 0)
                            || (this.value < 0
                                    && ((dir == 2 && this.settings.getAxisPosition() == 2) || (dir == 1 && this.settings.getAxisPosition() != 2)))) {
                        rfr = this
                                .snapRect(new RectangleF(new PointF(
                                        avaliableRect.getLocation().getX() + avaliableRect.getWidth() * rate
                                                - avaliableRect.getWidth() * k, avaliableRect.getLocation().getY()),
                                        new SizeF(avaliableRect.getWidth() * k, avaliableRect.getHeight())), avaliableRect);
                        if (this.settings.getBarFillType() == 0) {
                            RectangleShape rectDat = new RectangleShape(rfr);
                            rectDat.setBrush(new SolidBrush(nc));
                            res.add(rectDat);
                        } else {
                            its = GradientShapes.create(add, nc, rfr, 5, 1);
                        }
                    } else {
                        rfr = this
                                .snapRect(new RectangleF(new PointF(
                                        avaliableRect.getLocation().getX() + avaliableRect.getWidth() * rate,
                                        avaliableRect.getLocation().getY()), new SizeF(avaliableRect.getWidth()
                                        * k, avaliableRect.getHeight())), avaliableRect);
                        if (this.settings.getBarFillType() == 0) {
                            RectangleShape rectDat = new RectangleShape(rfr);
                            rectDat.setBrush(new SolidBrush(nc));
                            res.add(rectDat);
                        } else {
                            its = GradientShapes.create(nc, add, rfr, 5, 1);
                        }
                    }
                }
                // The frame covers the whole inset area; it follows a solid bar but precedes
                // gradient pieces and the border, so shape order depends on fill type.
                RectangleShape ffr = new RectangleShape(avaliableRect);
                res.add(ffr);
                if (its != null) {
                    for (RectangleShape shape : (Iterable<RectangleShape>) its) {
                        res.add(shape);
                    }
                }
                // The border outlines the bar rectangle rfr; its colour follows the value's sign
                // as in renderBarImage.
                if (this.settings.getBorder().getType() == 1) {
                    Color dnc;
                    if (this.value >= 0) {
                        dnc = Color.fromArgb(255, this.settings.getBorder().getColor());
                    } else if (this.settings.getNegativeBarFormat().getBorderColorType() == 1) {
                        dnc = Color.fromArgb(255, this.settings.getBorder().getColor());
                    } else {
                        dnc = Color.fromArgb(255, this.settings.getNegativeBarFormat().getBorderColor());
                    }
                    RectangleShape rectDat = new RectangleShape(rfr);
                    rectDat.setPen(new Pen(dnc,
                            1.0f * (float) (alpha[0])));
                    res.add(rectDat);
                }
            }
            // axis line between the negative and positive parts
            if (rate > 0 && rate < 1 && this.settings.getAxisPosition() != 2) {
                // Reached for rate strictly between 0 and 1 and any position but 2, even when no
                // bar shapes were added. A pure white axis colour skips the line; each channel is
                // masked to 0..255 and alpha is ignored.
                Color ld = Color.fromArgb(255, this.settings.getAxisColor());
                if ((ld.getR() & 0xFF) != 255 || (ld.getG() & 0xFF) != 255 || (ld.getB() & 0xFF) != 255) {
                    Pen chd = new Pen(ld,
                            1.0f * (float) (alpha[0]));
                    chd.setDashStyle(0);
                    // Dashed with a 1, 1 pattern.
                    chd.setDashPattern(new float[]{1, 1});
                    // The line runs the full inset height at the axis, e.g. inset left 1, width
                    // 98, rate 0.5 gives x 50.
                    float lx = avaliableRect.getLocation().getX() + avaliableRect.getWidth() * rate;
                    LineShape ld1 = new LineShape(lx,
                            avaliableRect.getLocation().getY(), lx, avaliableRect
                            .getLocation().getY()
                            + avaliableRect.getHeight(), chd);
                    res.add(ld1);
                }
            }
            return res;
        } catch (Exception exception) {
            return null;
        }
    }

    @Override
    public boolean isEnabled() {
        // Delegates to the settings' enabled flag.
        return this.settings.isEnabled();
    }

    /**
     * Positions are rounded to the nearest pixel and sizes rounded but kept at least one pixel.
     * With snapping on and border type 1, width and height first lose 2 when that leaves them
     * positive.
     */
    private RectangleF snapRect(RectangleF rect, RectangleF boundous) {
        float x1 = rect.getLeft();
        float x2 = rect.getRight();
        if (this.usePixelSnap && this.settings.getBorder().getType() == 1) {
            float left = this.alignToPixel(x1, false);
            float point = rect.getTop();
            point = this.alignToPixel(point, false);
            float width = x2 - x1 - 2 > 0 ? x2 - x1 - 2 : x2 - x1;
            width = this.alignToPixel(width, true);
            float height = rect.getHeight() - 2 > 0 ? rect.getHeight() - 2 : rect.getHeight();
            height = this.alignToPixel(height, true);
            return new RectangleF(left, point, width, height);
        }
        float left1 = this.alignToPixel(x1, false);
        float point1 = rect.getTop();
        point1 = this.alignToPixel(point1, false);
        float width1 = x2 - x1;
        width1 = this.alignToPixel(width1, true);
        float height1 = rect.getHeight();
        height1 = this.alignToPixel(height1, true);

        return new RectangleF(left1, point1, width1, height1);
    }

    // Rounds a point value to whole device pixels (72 points per inch)
    private float alignToPixel(float iValue, boolean onlyOne) {
        // Snapping off: the value passes through untouched.
        if (!this.usePixelSnap) return iValue;
        // Adds 0.5 and truncates: at 96 dpi 10.2 pt is 13.6 px, rounded to 14 and returned as 10.5
        // pt. Negative values truncate toward zero, so -1 pt gives -1.33 + 0.5 = -0.83 and becomes
        // 0.
        int pixel = (int) (iValue * (DateUtil.getDpi()) / 72 + 0.5);
        if (onlyOne) {
            // A size that rounds to 0 becomes one pixel, so 0.3 pt at 96 dpi (0.4 px) returns 0.75
            // pt instead of vanishing.
            if (pixel == 0) pixel = 1;
        }
        return pixel * 72.0F / DateUtil.getDpi();
    }

    /**
     * Pulls bar edges within 0.1 of the bounds' sides 1 unit inward, then rebuilds the rectangle
     * from those edges with the original top and height, each passed through toPixelAligned.
     * Example bounds 0..100 and a bar 0..40 gives 1..40, width 39.
     */
    private RectangleF fitRect(RectangleF chartRect, RectangleF boundous) {
        float x1 = chartRect.getLeft();
        float x2 = chartRect.getRight();
        double offset = 0.1D;
        if (Math.abs(x1 - boundous.getLeft()) <= offset) {
            x1 = boundous.getLeft() + 1;
        }
        if (Math.abs(x2 - boundous.getRight()) <= offset) {
            x2 = boundous.getRight() - 1;
        }
        // If the pull crossed the edges, as with a bar 0..0.05 (x1 becomes 1, x2 stays 0.05), the
        // unadjusted rectangle is used instead.
        if (x2 - x1 < 0) {
            // With snapping and a type 1 border, width and height lose 2 when they stay positive.
            if (this.usePixelSnap && this.settings.getBorder().getType() == 1) {
                return new RectangleF(
                        this.toPixelAligned(chartRect.getX()),
                        this.toPixelAligned(chartRect.getY()),
                        this.toPixelAligned(chartRect.getWidth() - 2 > 0 ? chartRect.getWidth() - 2
                                : chartRect.getWidth()),
                        this.toPixelAligned(chartRect.getHeight() - 2 > 0 ? chartRect.getHeight() - 2
                                : chartRect.getHeight()));
            } else {
                return new RectangleF(
                        this.toPixelAligned(chartRect.getX()),
                        this.toPixelAligned(chartRect.getY()),
                        this.toPixelAligned(chartRect.getWidth()),
                        this.toPixelAligned(chartRect.getHeight()));
            }
        } else if (this.usePixelSnap && this.settings.getBorder().getType() == 1) {
            return new RectangleF(this.toPixelAligned(x1),
                    this.toPixelAligned(chartRect.getTop()),
                    this.toPixelAligned(x2 - x1 - 2 > 0 ? x2 - x1 - 2
                            : x2 - x1),
                    this.toPixelAligned(chartRect.getHeight() - 2 > 0 ? chartRect.getHeight() - 2
                            : chartRect.getHeight()));
        } else {
            return new RectangleF(this.toPixelAligned(x1),
                    this.toPixelAligned(chartRect.getTop()),
                    this.toPixelAligned(x2 - x1),
                    this.toPixelAligned(chartRect.getHeight()));
        }
    }

    private float toPixelAligned(float val) {
        if (!this.usePixelSnap) return val;
        // Same rounding as alignToPixel without the one-pixel minimum, so sizes may snap to 0.
        return ((int) (val * (DateUtil.getDpi()) / 72 + 0.5)) * 72.0F / DateUtil.getDpi();
    }
}
