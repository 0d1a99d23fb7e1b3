/*
 * Transforms a canvas for one layout element and paints it, or paints a vector shape geometry into
 * a box. The first constructor picks a transform from the element's subtype, flips, rotation and
 * bounds, and multiplies it into the canvas. After that, draw paints the shadow, fill, outline and
 * text in that space. The flags hasTransform and mirrored, set by the transform builders, later
 * decide the gradient-angle restore and the counter-rotation of selected text. The second
 * constructor keeps a geometry of points, segment codes and guides, which paint turns into fill
 * and stroke paths scaled into a box and turned about its centre. release sets the disposed flag
 * and suppresses finalization.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.common.utils.Disposable;
import com.aspose.gridweb.internal.system.GC;
import com.aspose.gridweb.internal.system.ObjectCast;
import com.aspose.gridweb.internal.system.StringHelper;
import com.aspose.gridweb.internal.system.drawing.TextFont;
import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.PathPoint;
import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.internal.system.drawing.SizeF;
import com.aspose.gridweb.internal.system.drawing.SolidBrush;
import com.aspose.gridweb.internal.system.drawing.StringFormat;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsPath;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsState;
import com.aspose.gridweb.internal.system.drawing.drawing2d.AffineMatrix;
import com.aspose.gridweb.emfplus.Pen;
import java.util.Iterator;

/**
 * Two construction paths share this class. The element constructor fills the fields declared
 * first, and the geometry constructor fills the geometry fields declared near the end.
 */
class ShapeRenderer implements Disposable {
    /**
     * Canvas the element path draws on. The constructor multiplies the element transform into it,
     * so everything drawn through this renderer afterwards lands in the element's rotated or
     * flipped space.
     */
    protected Canvas graphics;
    /**
     * Becomes true on the first markDisposed call and stays true.
     */
    protected boolean disposed = false;
    /**
     * Top-left corner of the element's box on the canvas. It is the origin of the rectangles used
     * for shadow, fill, outline and the centre rotation in createRotation.
     */
    protected float originX;
    protected float originY;
    protected LayoutElement shape;
    protected float offset;
    protected float baseX;
    protected float baseY;
    /**
     * Set by every transform builder. drawShapeSurface restores the gradient angle only when it is
     * set, and drawTextBlock takes the model rotation for selected text only when it is set.
     */
    protected boolean hasTransform = false;
    /**
     * Set only by the three flip-matrix builders. When it is set, drawTextBlock applies the
     * model's own flips to the counter-transform for selected text.
     */
    protected boolean mirrored = false;
    /**
     * True only while drawShapeSurface is building and filling the path.
     */
    protected boolean painting = false;
    
    /**
     * The element's subtype chooses how the transform is built. Every builder returns a fresh
     * matrix, so a case whose conditions fail leaves the identity from the start in place, and the
     * multiply at the end then leaves the canvas unchanged.
     */
    ShapeRenderer(Canvas graphics, float originX, float originY, LayoutElement element) throws Exception {
        this.offset = 0.0F;
        this.graphics = graphics;
        this.shape = element;
        this.originX = originX;
        this.originY = originY;
        this.baseX = this.originX;
        this.baseY = this.originY;
        AffineMatrix transform = new AffineMatrix();
        
        // Example: subtype 0 with rotation 30 and no flips goes to createTransform. A default
        // subtype with rotation 45 that is neither rotated nor locked goes to
        // buildRotationTransform.
        switch(element.getSubType()) {
            case 0:
            case 19:
                if (element.isFlipV() || element.isFlipH() || element.getRotation() != 0)
                    transform = createTransform(element);
                break;
            case 1:
                // For rotated elements, flipV is overridden temporarily from the container's
                // flips, so that createTransform builds the mirroring matrix from the combined
                // flips.
                if (element.rotated) {
                    boolean originalFlipV = element.isFlipV();
                    // When the parent is not a ContainerNode, castOrNull yields null and the flip
                    // is left as it is.
                    ContainerNode container = ObjectCast.castOrNull(element.graphicModel.parent, ContainerNode.class);
                    if (container != null) {
                        int type = element.getType();
                        boolean isSpecialType = (6 == type);
                        
                        // For type 6, flipV is cleared and then set to the XOR of both container
                        // flips and the element's flipH. Example: a container with flipX only
                        // gives true, while a container flipX together with element flipH gives
                        // false.
                        if (isSpecialType) {
                            element.setFlipV(false);
                            if (container.isFlipX() ^ container.isFlipY() ^ element.isFlipV() ^ element.isFlipH())
                                element.setFlipV(true);
                        } else if (!container.isFlipX() && element.isFlipH()) {
                            element.setFlipV(true);
                        } else if (container.isFlipX() && !element.isFlipH() && !element.isSelected()) {
                            element.setFlipV(true);
                        }
                    }
                    transform = createTransform(element);
                    // Restores the caller's flag, so the override only influences the matrix built
                    // just above.
                    element.setFlipV(originalFlipV);
                } else if (element.getRotation() > 0 && (element.getRotation() != 180 || !element.isFlipH())) {
                    if (!element.rotated && !element.locked)
                        transform = buildRotationTransform(element);
                    else
                        transform = createRotation(element.getRotation());
                }
                break;
            case 2:
            case 13:
            case 20:
            case 66:
            case 67:
            case 68:
            case 87:
            case 2061:
                // Rotates about the centre of the box at the origin with the element's size. The
                // layout bounds are used instead when either bounds dimension is zero. Example:
                // origin (10,20) with size 100x40 pivots about (60,40).
                if (element.getRotation() != 0) {
                    RectangleF rect = new RectangleF(this.originX, this.originY, element.getBounds().getWidth(), element.getBounds().getHeight());
                    if (element.getBounds().getHeight() == 0.0F || element.getBounds().getWidth() == 0.0F)
                        rect = new RectangleF(element.getLayoutBounds().getX(), element.getLayoutBounds().getY(),
                                element.getLayoutBounds().getWidth(), element.getLayoutBounds().getHeight());
                    
                    PointF center = new PointF(rect.getX() + rect.getWidth() / 2.0F, rect.getY() + rect.getHeight() / 2.0F);
                    transform.translate(MathUtil.convert(center.getX()), MathUtil.convert(center.getY()));
                    transform.rotate(element.getRotation());
                    transform.translate(-MathUtil.convert(center.getX()), -MathUtil.convert(center.getY()));
                    this.hasTransform = true;
                }
                break;
            case 3:
                // A rotated element gets the full flip-and-rotate matrix. A locked one gets a
                // plain centre rotation, and any other element gets the flip matrix with sideways
                // corrections.
                if (element.rotated) {
                    transform = createTransform(element);
                } else if (element.locked) {
                    if (element.getRotation() != 0) {
                        RectangleF rect = new RectangleF(this.originX, this.originY, element.getBounds().getWidth(), element.getBounds().getHeight());
                        if (element.getBounds().getHeight() == 0.0F || element.getBounds().getWidth() == 0.0F)
                            rect = new RectangleF(element.getLayoutBounds().getX(), element.getLayoutBounds().getY(),
                                    element.getLayoutBounds().getWidth(), element.getLayoutBounds().getHeight());
                        
                        PointF center = new PointF(rect.getX() + rect.getWidth() / 2.0F, rect.getY() + rect.getHeight() / 2.0F);
                        transform.translate(MathUtil.convert(center.getX()), MathUtil.convert(center.getY()));
                        transform.rotate(element.getRotation());
                        transform.translate(-MathUtil.convert(center.getX()), -MathUtil.convert(center.getY()));
                        this.hasTransform = true;
                    }
                } else {
                    transform = createFlipTransform(element);
                }
                break;
            case 16:
            case 41:
            case 47:
                if (element.rotated)
                    transform = createTransform(element);
                else
                    transform = createFlipTransform(element);
                break;
            case 32:
                // Rotated elements get a flip matrix only when they have a flip or a turn. Others
                // get a centre rotation only for a nonzero angle.
                if (element.rotated) {
                    if (element.isFlipV() || element.isFlipH() || element.getRotation() != 0)
                        transform = createTransform(element);
                } else if (element.getRotation() != 0) {
                    RectangleF rect = new RectangleF(this.originX, this.originY, element.getBounds().getWidth(), element.getBounds().getHeight());
                    if (element.getBounds().getHeight() == 0.0F || element.getBounds().getWidth() == 0.0F)
                        rect = new RectangleF(element.getLayoutBounds().getX(), element.getLayoutBounds().getY(),
                                element.getLayoutBounds().getWidth(), element.getLayoutBounds().getHeight());
                    PointF center = new PointF(rect.getX() + rect.getWidth() / 2.0F, rect.getY() + rect.getHeight() / 2.0F);
                    transform.translate(MathUtil.convert(center.getX()), MathUtil.convert(center.getY()));
                    transform.rotate(element.getRotation());
                    transform.translate(-MathUtil.convert(center.getX()), -MathUtil.convert(center.getY()));
                    this.hasTransform = true;
                }
                break;
            case 33:
            case 34:
            case 35:
            case 36:
            case 38:
                // Unrotated elements of these subtypes also get the extra translation from
                // computeRotatedSize, through createTransformWithOffset.
                if (element.rotated)
                    transform = createTransform(element);
                else
                    transform = createTransformWithOffset(element);
                break;
            case 37:
            case 39:
            case 40:
            case 184:
            case 202:
                if (element.rotated)
                    transform = createTransform(element);
                else
                    transform = createFlipTransform(element);
                break;
            case 53:
                // flipH is turned into an extra 180 degrees, and the sum is written back to the
                // element, so later getRotation calls see it. Example: rotation 30 with flipH
                // becomes 210.
                if (element.isFlipH()) {
                    element.setRotation(element.getRotation() + 180);
                    transform = createRotation(element.getRotation());
                } else if (element.getRotation() > 0) {
                    transform = createRotation(element.getRotation());
                }
                break;
            case 54:
                if (element.isFlipH()) {
                    element.setRotation(element.getRotation() + 180);
                    transform = createRotation(element.getRotation());
                } else if (element.getRotation() > 0) {
                    transform = createRotation(element.getRotation());
                }
                break;
            // Always rotates about the content centre and sets hasTransform, even when the angle
            // is 0.
            case 61:
                float centerX = element.getLocX() + element.getContentWidth() / 2.0F;
                float centerY = element.getLocY() + element.getContentHeight() / 2.0F;
                transform.rotateAt(element.getRotation(),
                        new PointF(MathUtil.convert(centerX), MathUtil.convert(centerY)));
                this.hasTransform = true;
                break;
            case 104:
            case 105:
                // These subtypes always take the flip matrix, whatever their rotated and locked
                // flags.
                transform = createFlipTransform(element);
                break;
            default:
                if (element.getRotation() > 0) {
                    if (!element.rotated && !element.locked)
                        transform = buildRotationTransform(element);
                    else
                        transform = createRotation(element.getRotation());
                }
        }

        // Composed with whatever transform the canvas already carries. Each constructor call
        // applies its matrix once.
        this.graphics.multiplyTransform(transform);
    }
    
    /**
     * Rotates about the centre of the content box. For a sideways autofit element the roles of
     * location and size swap, and a translation then re-centres it. Example: width 100 and height
     * 40 give a shift of (-30, 30).
     */
    private AffineMatrix buildRotationTransform(LayoutElement element) {
        AffineMatrix transform = new AffineMatrix();
        float centerX;
        float centerY;
        if (element.isRotatedSideways()) {
            if (element.isAutoFit()) {
                centerX = element.getLocY() + element.getContentHeight() / 2.0F;
                centerY = element.getLocX() + element.getContentWidth() / 2.0F;
            } else {
                centerX = element.getLocX() + element.getContentWidth() / 2.0F;
                centerY = element.getLocY() + element.getContentHeight() / 2.0F;
            }
        } else {
            centerX = element.getLocX() + element.getContentWidth() / 2.0F;
            centerY = element.getLocY() + element.getContentHeight() / 2.0F;
        }

        transform.rotateAt(element.getRotation(),
                new PointF(MathUtil.convert(centerX), MathUtil.convert(centerY)));
        // The shift equals half the difference between height and width on each axis, with
        // opposite signs. It moves the swapped box back under the original centre.
        if (element.isRotatedSideways() && element.isAutoFit()) {
            transform.translate(MathUtil.convert(element.getContentHeight() / 2.0F - element.getContentWidth() / 2.0F),
                    MathUtil.convert(element.getContentWidth() / 2.0F - element.getContentHeight() / 2.0F));
        }

        this.hasTransform = true;
        return transform;
    }
    
    /**
     * The base version returns a new empty path. Filling, outlining and shadowing therefore paint
     * nothing visible unless a subclass supplies geometry here.
     */
    GraphicsPath createClipPath(RectangleF bounds) {
        return new GraphicsPath();
    }
    
    /**
     * Centre of the layout bounds. For sideways elements width and height swap roles, so bounds
     * (0,0,100,40) give (20,50) instead of (50,20).
     */
    protected PointF computeCenter(LayoutElement element) throws Exception {
        float centerX;
        float centerY;
        if (element.isRotatedSideways()) {
            centerX = element.getLayoutBounds().getX() + element.getLayoutBounds().getHeight() / 2.0F;
            centerY = element.getLayoutBounds().getY() + element.getLayoutBounds().getWidth() / 2.0F;
        } else {
            centerX = element.getLayoutBounds().getX() + element.getLayoutBounds().getWidth() / 2.0F;
            centerY = element.getLayoutBounds().getY() + element.getLayoutBounds().getHeight() / 2.0F;
        }

        return new PointF(centerX, centerY);
    }
    
    /**
     * Strokes the outline. It builds the path, stores it on the shape as its text frame, and draws
     * it with a pen made from the line style. The mode change is wrapped in save and restore so it
     * does not leak to later drawing.
     */
    void fillShapeArea(Canvas canvas, float x, float y, float width, float height) {
        RectangleF bounds = new RectangleF(x, y, width, height);
        GraphicsPath path = this.createClipPath(bounds);
        this.shape.setTextFrame(path);
        GraphicsState state = canvas.save();
        Pen pen = ArrowGeometry.createStyle(this.shape.getLineStyle());
        canvas.setMode(4, true);
        canvas.drawPath(pen, path);
        canvas.restore(state);
    }
    
    void drawShapeSurface(Canvas canvas, float x, float y, float width, float height) throws Exception {
        RectangleF bounds = new RectangleF(x, y, width, height);
        // painting marks the span in which the path is built and filled, and it is cleared on the
        // early exit as well.
        this.painting = true;
        GraphicsPath path = this.createClipPath(bounds);
        if (path == null) {
            this.painting = false;
        } else {
            GraphicsState state = canvas.save();
            canvas.setMode(4, true);
            // The angle is read before reserveRotation changes it, so the original value can be
            // put back after the fill.
            float originalAngle = this.shape.getFillStyle().getFill().getGradient().getAngle();
            boolean angleAdjusted = this.reserveRotation(this.shape);
            // This must precede drawDefaultFill, which reads the path back from the text frame.
            this.shape.setTextFrame(path);
            if (this.shape.graphicModel.getShadowFormat().getFillEffect() != null) {
                this.drawDefaultFill(canvas, x, y, width, height);
            } else {
                canvas.fillPath(ArrowGeometry.CreatePathFill(this.shape.getFillStyle(), path), path);
            }

            // Undo the temporary gradient angle change made for rotated shapes
            if (this.hasTransform && angleAdjusted) {
                this.shape.getFillStyle().getFill().getGradient().setAngle(originalAngle);
            }

            canvas.restore(state);
            this.painting = false;
        }
    }
    
    /**
     * For a visible fill of type 0 whose gradient angle is not fixed, subtracts the element
     * rotation from the gradient angle, offsetting the rotation the canvas already carries.
     * Example: a gradient at 90 on a shape turned 30 becomes 60. Returns whether it changed the
     * angle.
     */
    protected boolean reserveRotation(LayoutElement element) {
        boolean adjust = false;
        if (!element.getFillStyle().isNone() && element.getFillStyle().getFill().getFillType() == 0 && !element.getFillStyle().getFill().getGradient().isAngleFixed()) {
            adjust = true;
        }

        if (adjust) {
            element.getFillStyle().getFill().getGradient()
                    .setAngle(element.getFillStyle().getFill().getGradient().getAngle() - element.getRotation());
        }
        
        return adjust;
    }
    
    // Paints shadow and fill, then the outline, then the text of the shape.
    void draw() throws Exception {
        // A zero width or height skips everything, including the text.
        if (this.shape.getBounds().getWidth() != 0.0F && this.shape.getBounds().getHeight() != 0.0F) {
            new RectangleF(this.originX, this.originY, this.shape.getBounds().getWidth(), this.shape.getBounds().getHeight());
            // The saved state undoes the mode change and any transform changes made while drawing.
            GraphicsState state = this.graphics.save();
            this.graphics.setMode(4, true);
            // The shadow is drawn only for shapes with a fill, and before the fill so the fill
            // covers it.
            if (!this.shape.getFillStyle().isNone()) {
                this.drawShadowLayer(this.graphics, this.originX, this.originY, this.shape.getBounds().getWidth(), this.shape.getBounds().getHeight());
                this.drawShapeSurface(this.graphics, this.originX, this.originY, this.shape.getBounds().getWidth(), this.shape.getBounds().getHeight());
            }
            if (!this.shape.getLineStyle().isNone()) {
                this.fillShapeArea(this.graphics, this.originX, this.originY, this.shape.getBounds().getWidth(), this.shape.getBounds().getHeight());
            }
            // Text is drawn even when both fill and line are none.
            this.drawTextInBounds();
            this.graphics.restore(state);
        }
    }
    
    /**
     * Fills the path that drawShapeSurface stored with setTextFrame, using a brush built from the
     * fill style.
     */
    protected void drawDefaultFill(Canvas canvas, float x, float y, float width, float height) throws Exception {
        this.shape.graphicModel.getShadowFormat().getFillEffect();
        GraphicsPath path = this.shape.getTextFrame();
        canvas.fillPath(ArrowGeometry.CreatePathFill(this.shape.getFillStyle(), path), path);
    }
    
    /**
     * Rotated shapes get no shadow. The offset uses the distance times sqrt 2 and the direction in
     * degrees relative to the model's rotation. Example: distance 4, direction 45 and rotation 0
     * give an offset of (4, 4).
     */
    protected void drawShadowLayer(Canvas canvas, float x, float y, float width, float height) throws Exception {
        ShadowInfo shadow = this.shape.graphicModel.getShadowFormat().getShadow();
        if (shadow != null && !this.shape.rotated) {
            GraphicsState state = canvas.save();
            double distance = shadow.getDistance() * Math.sqrt(2.0D);
            double direction = shadow.getDirection() - this.shape.graphicModel.getRotation();
            float halfBlur = (float) shadow.getBlurRadius() / 2.0F;
            float offsetX = (float) (distance * Math.cos(AngleConverter.toRadians(direction)));
            float offsetY = (float) (distance * Math.sin(AngleConverter.toRadians(direction)));
            float blurOffsetX = (float) (halfBlur * Math.cos(AngleConverter.toRadians(direction)));
            float blurOffsetY = (float) (halfBlur * Math.sin(AngleConverter.toRadians(direction)));
            RectangleF shadowBounds = new RectangleF(x + offsetX, y + offsetY, width, height);
            // The shadow is a solid fill of the shadow colour over the clip path of the offset
            // box.
            SolidBrush brush = new SolidBrush(shadow.getColor().getValue());
            canvas.fillPath(brush, this.createClipPath(shadowBounds));
            canvas.restore(state);
        }
    }
    
    /**
     * Out-parameter pattern. When clip bounds exist with positive size, result[0] receives the
     * clip rectangle, moved to the location computed by rotateBounds from the bounds and angle.
     * Otherwise it returns false and leaves result[0] untouched.
     */
    protected boolean tryGetBoundsOverride(RectangleF[] result) {
        if (this.shape.getClipBounds() == null) {
            return false;
        } else if (this.shape.getClipBounds().getWidth() > 0.0F
                && this.shape.getClipBounds().getHeight() > 0.0F) {
            result[0] = this.shape.getClipBounds();
            result[0].setLocation(ShapeDrawingHelper.rotateBounds(
                    this.shape.getBounds(),
                    (float) this.shape.getAngle(),
                    this.shape.getClipBounds())
                    .getLocation());
            return true;
        } else {
            return false;
        }
    }
    
    RectangleF getBoundsWithOverride(RectangleF bounds) {
        // The holder is pre-filled with the input, so the input comes back when there is no
        // override.
        RectangleF[] holder = new RectangleF[] { bounds };
        this.tryGetBoundsOverride(holder);
        return holder[0];
    }
    
    /**
     * Measures the first character, or "A" when the text is null or empty. If that sample is wider
     * than the box minus the left and right effects, a box of the sample's width is centred.
     * Otherwise the box is inset by both effects. The top and bottom effects are always applied,
     * and the passed rectangle itself is changed.
     */
    RectangleF computeTextBounds(RectangleF bounds) throws Exception {
        String emptyText = "";
        String sampleText;
        if (null != this.shape.getText() && !StringHelper.areEqual(emptyText, this.shape.getText())) {
            sampleText = Character.toString(this.shape.getText().charAt(0));
        } else {
            sampleText = "A";
        }

        SizeF sampleSize = MathUtil.measureText(this.graphics,
                this.shape.isDirty(), sampleText, this.shape.getTextFont());
        // Example: x 0 and width 10 with effects 2 and 2 leave an inner width of 6. A sample 8
        // wide then gives x 1 and width 8.
        if (sampleSize.getWidth() > bounds.getWidth() - this.shape.getEffect().getLeft() - this.shape.getEffect().getRight()) {
            bounds.setX(
                    bounds.getX() + bounds.getWidth() / 2.0F - sampleSize.getWidth() / 2.0F);
            bounds.setWidth(sampleSize.getWidth());
        } else {
            bounds.setX(bounds.getX() + this.shape.getEffect().getLeft());
            bounds.setWidth(bounds.getWidth() - (this.shape.getEffect().getLeft()
                    + this.shape.getEffect().getRight()));
        }

        bounds.setY(bounds.getY() + this.shape.getEffect().getTop());
        bounds.setHeight(bounds.getHeight() - (this.shape.getEffect().getTop()
                + this.shape.getEffect().getBottom()));
        return bounds;
    }
    
    void drawTextInBounds() throws Exception {
        RectangleF bounds = this.shape.getBounds();
        this.drawTextBlock(bounds);
    }
    
    /**
     * Text that is exactly one newline draws nothing. Otherwise the text is either stretched to
     * fill the box as a text run, or laid out normally inside computed bounds.
     */
    void drawTextBlock(RectangleF area) throws Exception {
        if (this.shape.getText().equals("\n")) {
            return;
        }

        RectangleF textBounds = this.getBoundsWithOverride(area);
        // Boxes with a non-positive width or height draw no text.
        if (!(textBounds.getHeight() <= 0.0F) && !(textBounds.getWidth() <= 0.0F)) {
            GraphicsState savedState;
            RectangleF bounds;
            
            // Text-run path. The text is measured with unlimited width, and its height is reduced
            // by the font's ascent in points. For a 20-point font whose ascent is 80% of its em
            // height, that reduction is 16.
            if (this.shape.isTextRunCandidate()) {
                savedState = this.graphics.save();
                this.graphics.setTextMode(4, false);
                TextFont font = this.shape.getTextFont();
                SizeF textSize =
                        this.graphics.measureString(this.shape.getText(), font, 2147483647,
                                new StringFormat(StringFormat.getDefault()));

                float textSizeOffset = font.getSize() * (font.getFamily().getAscent(font.getStyle())) / (font.getFamily().getEmHeight(font.getStyle()));
                textSize.setHeight(textSize.getHeight() - textSizeOffset);
                bounds =
                        new RectangleF(textBounds.getX(), textBounds.getY(),
                                textBounds.getWidth(), textBounds.getHeight());


                // Kinds 172 and 173 lay the text along a slanted line
                if (this.shape.textRunInfo != null && (this.shape.textRunInfo.getKind() == 172 || this.shape.textRunInfo.getKind() == 173)) {
                    // The slant ratio is the first adjustment value, or 0.5 when there is none.
                    float slantRatio = (float) (this.shape.textRunInfo.getAdjustments().getCount() > 0
                            ? this.shape.textRunInfo.getAdjustments().get(0).getValue()
                            : 0.5);
                    double alpha = 0;
                    if (this.shape.textRunInfo.getKind() == 172) {
                        // Example: width 100, height 50 and ratio 0.5 give alpha about 14.04
                        // degrees. The box then starts 25 lower, is about 103.08 wide and about
                        // 24.25 high.
                        alpha = Math.atan((textBounds.getHeight() * slantRatio) / textBounds.getWidth());
                        bounds.setY(textBounds.getY() + textBounds.getHeight() * slantRatio);
                        bounds.setWidth((float) (textBounds.getWidth() / Math.cos(alpha)));
                        bounds.setHeight((float) (textBounds.getHeight() * (1 - slantRatio) * Math.cos(alpha)));
                    } else if (this.shape.textRunInfo.getKind() == 173) {
                        // The angle is negative and comes from the remaining share of the height,
                        // and the top of the box is kept.
                        alpha = -Math.atan((textBounds.getHeight() * (1 - slantRatio)) / textBounds.getWidth());
                        bounds.setY(textBounds.getY());
                        bounds.setWidth((float) (textBounds.getWidth() / Math.cos(-alpha)));
                        bounds.setHeight((float) (textBounds.getHeight() * slantRatio * Math.cos(-alpha)));
                    }
                    // Matrix elements are cos, -sin, 0 and 1/cos, with a translation to the box
                    // corner. Text drawn at the origin then follows the slanted line.
                    AffineMatrix slantTransform = new AffineMatrix( (float) Math.cos(alpha),
                            (float) -Math.sin(alpha), 0, (float) (1 / Math.cos(alpha)), bounds.getX(), bounds.getY());
                    this.graphics.multiplyTransform(slantTransform);
                } else {
                    // Moves the origin to the box corner, so the later coordinates are relative to
                    // it.
                    this.graphics.translateTransform(bounds.getX(), bounds.getY());
                }
                // Stretches the measured width to the box width less 2. Example: a box 102 wide
                // and text 50 wide give a scale of 2. It is skipped when either value rules out a
                // positive scale.
                float scaleX = 1;
                if (textSize.getWidth() > 0 && bounds.getWidth() > 2) {
                    scaleX = (bounds.getWidth() - 2) / textSize.getWidth();
                }

                float scaleY = 1;
                if (textSize.getHeight() > 0) {
                    scaleY = (bounds.getHeight()) / textSize.getHeight();
                }

                this.graphics.scaleTransform(scaleX, scaleY);

                // After scaling, the box is expressed in scaled units. Its origin is 0, it is
                // raised by 0.7 of the ascent offset, and its size is divided by the scales so it
                // covers the same area on the canvas.
                bounds.setX(0);
                bounds.setY(-0.7f * textSizeOffset);
                bounds.setWidth(bounds.getWidth() / scaleX);
                bounds.setHeight(bounds.getHeight() / scaleY);


                // Divides every non-automatic spacing on the shape's sub-layout and paragraph
                // formats by the larger scale. The changed values stay on those format objects.
                scaleAll(Math.max(scaleX, scaleY));

                ArrowGeometry.drawText(this.graphics,
                        this.shape, bounds, this.shape.getText(), this.shape.getTextInsetBottom(), font, this.shape.getFillColor(),
                        this.shape.getTextInsetLeft(), this.shape.getTextInsetTop(),
                        this.shape.getTextInsetRight());
                // Undoes the slant or translation together with the scale.
                this.graphics.restore(savedState);
                return;
            }

            // For preset types 168 to 171 the bounds are not recomputed. Only rotated shapes have
            // the left and top effects taken back off.
            int presetType = this.shape.graphicModel.getTextSettings().getBody().getPresetType();
            boolean isPresetType = presetType == 170 || presetType == 171 || presetType == 169 || presetType == 168;
            if (isPresetType) {
                if (this.shape.rotated) {
                    textBounds.setX(textBounds.getX() - this.shape.getEffect().getLeft());
                    textBounds.setY(textBounds.getY() - this.shape.getEffect().getTop());
                }
            } else {
                textBounds = this.computeTextBounds(textBounds);
                // The largest font size among the shape font and all paragraph fonts is found,
                // each truncated to an int.
                int maxFontSize = (int) this.shape.getTextFont().getSize();

                for (int i = 0; i < this.shape.getParagraphs().size(); ++i) {
                    TextMeasure paragraph = (TextMeasure) this.shape.getParagraphs().get(i);
                    int paragraphFontSize = (int) paragraph.getFont().getSize();
                    if (maxFontSize < paragraphFontSize) {
                        maxFontSize = paragraphFontSize;
                    }
                }

                // Only unrotated shapes are grown, to the largest font size, around the old
                // vertical centre.
                if (textBounds.getHeight() < (float) maxFontSize && (int) this.shape.getAngle() == 0) {
                    textBounds = this.adjustHeight(textBounds, maxFontSize);
                }

                boolean isVerticalText = this.isVerticalText();
                // An unrotated vertical-text box narrower than the largest font is widened around
                // its centre. Example: width 10 with a font of 16 moves x by -3 and sets the width
                // to 16.
                if (this.shape.getRotation() == 0 && isVerticalText && textBounds.getWidth() < (float) maxFontSize) {
                    float widthDelta = (float) (maxFontSize) - textBounds.getWidth();
                    textBounds = new RectangleF(textBounds.getX() - widthDelta / 2.0F,
                            textBounds.getY(), (float) maxFontSize, textBounds.getHeight());
                }
            }

            // Each unit of priority shifts the text 48 units right.
            if (this.shape.priority != 0) {
                textBounds.setX(textBounds.getX() + (float) (this.shape.priority * 48));
            }

            GraphicsState selectionState = null;
            // Selected shapes get a counter-transform about the text-box centre. It applies the
            // model rotation only when hasTransform is set, and the model flips only when mirrored
            // is set. It is multiplied into the canvas and undone after drawing.
            if (this.shape.isSelected()) {
                selectionState = this.graphics.save();
                float centerX =
                        textBounds.getX() + textBounds.getWidth() / 2.0F;
                float centerY =
                        textBounds.getY() + textBounds.getHeight() / 2.0F;
                float scaleX = 1.0F;
                float scaleY = 1.0F;
                double rotation = 0.0D;
                if (this.hasTransform) {
                    rotation = this.shape.graphicModel.getRotation();
                }

                if (this.mirrored) {
                    if (this.shape.graphicModel.isFlipX()) {
                        scaleX = -scaleX;
                    }

                    if (this.shape.graphicModel.isFlipY()) {
                        scaleY = -scaleY;
                    }
                }

                // The rotation's sign flips once per active flip, since scaleX times scaleY is -1
                // when exactly one of them is negative.
                double totalRotation = (double) (scaleX * scaleY) * rotation;

                // Accumulate rotation and flips of all enclosing shapes
                DrawingObject current;
                DrawingObject parentShape;
                // Walks up the parent chain, toggling the flip signs for each parent's flips and
                // adding each parent's rotation with the current sign. Example: own rotation 30
                // and a parent with rotation 10 and flipX give 30 - 10 = 20.
                for (current = this.shape.graphicModel;
                     current.hasParentShape(); current = parentShape) {
                    parentShape = current.getParentShape();
                    if (parentShape.isFlipX()) {
                        scaleX = -scaleX;
                    }

                    if (parentShape.isFlipY()) {
                        scaleY = -scaleY;
                    }

                    totalRotation += (double) (scaleX * scaleY) * parentShape.getRotation();
                }

                // The remainder keeps the sign of the total, so -400 becomes -40.
                float normalizedRotation = (float) (totalRotation % 360.0D);
                AffineMatrix rotationTransform = new AffineMatrix();
                // Moves to the centre, rotates by the negated total, applies the flips, and moves
                // back.
                rotationTransform.translate(MathUtil.convert(centerX), MathUtil.convert(centerY));
                rotationTransform.rotate(-normalizedRotation);
                rotationTransform.multiply(new AffineMatrix(scaleX, 0.0F, 0.0F, scaleY, 0.0F, 0.0F),
                        0);
                rotationTransform.translate(-MathUtil.convert(centerX), -MathUtil.convert(centerY));
                this.graphics.multiplyTransform(rotationTransform);
            }

            // When shouldMeasureText holds, the text is laid out in a 10000 by 10000 box to find
            // its natural size. The bounds are enlarged to that size only if the text is wider and
            // more than 1.5 font sizes tall. Example: with a 12-point font, the height must exceed
            // 18.
            if (this.shouldMeasureText()) {
                RectangleF measureBounds = MathUtil.copy(textBounds);
                measureBounds.setWidth(10000.0F);
                measureBounds.setHeight(10000.0F);
                SizeF measuredSize = ArrowGeometry.layoutText(this.graphics, this.shape, measureBounds, this.shape.getText(), this.shape.getTextInsetBottom(), this.shape.getTextFont(), this.shape.getFillColor(), this.shape.getTextInsetLeft(), this.shape.getTextInsetTop(), this.shape.getTextInsetRight());
                if (measuredSize.getWidth() > textBounds.getWidth() && measuredSize.getHeight() > this.shape.getTextFont().getSize() * 3.0F / 2.0F) {
                    textBounds.setWidth(measuredSize.getWidth());
                    textBounds.setHeight(measuredSize.getHeight());
                }
            }

            ArrowGeometry.drawText(this.graphics, this.shape, textBounds, this.shape.getText(), this.shape.getTextInsetBottom(), this.shape.getTextFont(), this.shape.getFillColor(), this.shape.getTextInsetLeft(), this.shape.getTextInsetTop(), this.shape.getTextInsetRight());
            if (this.shape.isSelected()) {
                this.graphics.restore(selectionState);
            }
        }
    }
    
    /**
     * Gives the box a new height around the same vertical centre. Example: y 10, height 8 and
     * minimum 12 give delta 2, so y becomes 8 and height 12.
     */
    RectangleF adjustHeight(RectangleF bounds, int minHeight) throws Exception {
        float delta = ((float) minHeight - bounds.getHeight()) / 2.0F;
        return new RectangleF(bounds.getX(), bounds.getY() - delta, bounds.getWidth(), (float) minHeight);
    }
    
    /**
     * Every condition must hold. The value of getTextInsetBottom must not be 0, 1 or 3, which
     * isVerticalText also treats specially, and the text must be longer than one character.
     */
    private boolean shouldMeasureText() {
        return !this.shape.selectable
                && this.shape.graphicModel.getLayoutMode() == 2
                && ArrowGeometry.isSkipped(this.shape.subLayout)
                && this.shape.getAngle() == 0.0D
                && this.shape.getTextInsetBottom() != 3
                && this.shape.getTextInsetBottom() != 0
                && this.shape.getTextInsetBottom() != 1
                && this.shape.getText() != null
                && this.shape.getText().length() > 1;
    }
    
    /**
     * Divides a non-automatic spacing value by the factor. A null format and automatic spacing are
     * left unchanged.
     */
    private static void scaleByFactor(TextFormat format, float factor) {
        if (format != null) {
            SpacingValue spacing = format.getSpacing();
            if (!spacing.isAutomatic()) {
                spacing.setValue(spacing.getValue() / factor);
            }
        }
    }
    
    /**
     * Scales the sub-layout format and every non-null paragraph format with the same factor.
     */
    private void scaleAll(float factor) {
        scaleByFactor(this.shape.subLayout, factor);
        if (this.shape.getParagraphs() != null) {
            Iterator paragraphIterator = this.shape.getParagraphs().iterator();

            while (paragraphIterator.hasNext()) {
                TextMeasure paragraph = (TextMeasure) paragraphIterator.next();

                if (paragraph.format != null) {
                    scaleByFactor(paragraph.format, factor);
                }
            }

        }
    }
    
    /**
     * The value of getTextInsetBottom sets a base angle: 3 means never vertical, 0 gives -90, 1
     * gives 90, and any other value gives 0. Text counts as vertical when its distance from the
     * shape angle is 90 or 270 modulo 360. Example: 0 with angle 0 is vertical, while 1 with angle
     * 90 is not.
     */
    private boolean isVerticalText() {
        if (this.shape.getTextInsetBottom() == 3) {
            return false;
        } else {
            int baseAngle = 0;
            switch (this.shape.getTextInsetBottom()) {
                case 0:
                    baseAngle = -90;
                    break;
                case 1:
                    baseAngle = 90;
                case 2:
                default:
                    break;
            }

            int difference = Math.abs(baseAngle - (int) this.shape.getAngle()) % 360;
            return difference == 90 || difference == 270;
        }
    }
    
    /**
     * Rotates by the angle about the centre of the box at the origin with the shape's bounds size,
     * and sets hasTransform.
     */
    private AffineMatrix createRotation(int angle) {
        AffineMatrix transform = new AffineMatrix();
        RectangleF bounds = new RectangleF(this.originX, this.originY, this.shape.getBounds().getWidth(), this.shape.getBounds().getHeight());
        PointF center = new PointF(bounds.getX() + bounds.getWidth() / 2.0F, bounds.getY() + bounds.getHeight() / 2.0F);
        transform.translate(MathUtil.convert(center.getX()), MathUtil.convert(center.getY()));
        transform.rotate(angle);
        transform.translate(-MathUtil.convert(center.getX()), -MathUtil.convert(center.getY()));
        this.hasTransform = true;
        return transform;
    }
    
    /**
     * Mirrors with -1 scales. flipV reflects x about centerX, because x becomes 2*centerX - x, so
     * 30 becomes 70 for centre 50. flipH reflects y about centerY. The rotation is negated when
     * exactly one flip is active, and sideways elements get a corrective shift.
     */
    AffineMatrix createFlipTransform(LayoutElement element) {
        float centerX;
        float centerY;
        if (element.isRotatedSideways()) {
            centerX = element.getLocY() + element.getContentHeight() / 2.0F;
            centerY = element.getLocX() + element.getContentWidth() / 2.0F;
        } else {
            centerX = element.getLocX() + element.getContentWidth() / 2.0F;
            centerY = element.getLocY() + element.getContentHeight() / 2.0F;
        }
        
        AffineMatrix transform = new AffineMatrix(element.isFlipV() ? -1.0F : 1.0F, 0, 0, element.isFlipH() ? -1.0F : 1.0F, element.isFlipV() ? MathUtil.convert(2.0F * centerX) : 0, element.isFlipH() ? MathUtil.convert(2.0F * centerY) : 0);
        this.mirrored = true;
        transform.rotateAt(element.isFlipV() ^ element.isFlipH() ? (float) (-element.getRotation()) : element.getRotation(), new PointF(MathUtil.convert(centerX), MathUtil.convert(centerY)));
        this.hasTransform = true;
        if (element.isRotatedSideways()) {
            if (!element.locked && !element.rotated) {
                // An unlocked, non-rotated sideways element gets the same re-centring shift as in
                // buildRotationTransform.
                transform.translate(MathUtil.convert(element.getContentHeight() / 2.0F - element.getContentWidth() / 2.0F), MathUtil.convert(element.getContentWidth() / 2.0F - element.getContentHeight() / 2.0F));
            } else if (element.getRotation() == 270 && !element.isFlipH() && !element.isFlipV()) {
                // A locked or rotated sideways element at 270 degrees with no flips gets a
                // different y shift, which uses locX.
                transform.translate(MathUtil.convert(element.getContentHeight() / 2.0F - element.getContentWidth() / 2.0F), MathUtil.convert(element.getLocX() + element.getContentWidth() / 2.0F));
            }
        }

        return transform;
    }
    
    /**
     * Same flip-and-rotate matrix as createFlipTransform, without the sideways shift. A rotated
     * element always uses the unswapped centre, even when it is also sideways.
     */
    AffineMatrix createTransform(LayoutElement element) {
        float centerX;
        float centerY;
        if (element.rotated) {
            centerX = element.getLocX() + element.getContentWidth() / 2.0F;
            centerY = element.getLocY() + element.getContentHeight() / 2.0F;
        } else if (element.isRotatedSideways()) {
            centerX = element.getLocY() + element.getContentHeight() / 2.0F;
            centerY = element.getLocX() + element.getContentWidth() / 2.0F;
        } else {
            centerX = element.getLocX() + element.getContentWidth() / 2.0F;
            centerY = element.getLocY() + element.getContentHeight() / 2.0F;
        }
        
        AffineMatrix transform = new AffineMatrix(element.isFlipV() ? -1.0F : 1.0F, 0, 0, element.isFlipH() ? -1.0F : 1.0F, element.isFlipV() ? MathUtil.convert(2.0F * centerX) : 0, element.isFlipH() ? MathUtil.convert(2.0F * centerY) : 0);
        this.mirrored = true;
        transform.rotateAt(element.isFlipV() ^ element.isFlipH() ? (float) (-element.getRotation()) : element.getRotation(), new PointF(MathUtil.convert(centerX), MathUtil.convert(centerY)));
        this.hasTransform = true;
        return transform;
    }
    
    /**
     * Builds the flip-and-rotate matrix about the centre of the layout bounds. It then translates
     * by computeRotatedSize, with width and height swapped for sideways elements.
     */
    AffineMatrix createTransformWithOffset(LayoutElement element) throws Exception {
        PointF center = this.computeCenter(element);
        float centerX = center.getX();
        float centerY = center.getY();
        AffineMatrix transform = new AffineMatrix(element.isFlipV() ? -1.0F : 1.0F, 0, 0, element.isFlipH() ? -1.0F : 1.0F, element.isFlipV() ? MathUtil.convert(2.0F * centerX) : 0, element.isFlipH() ? MathUtil.convert(2.0F * centerY) : 0);
        this.mirrored = true;
        transform.rotateAt(element.isFlipV() ^ element.isFlipH() ? (float) (-element.getRotation()) : element.getRotation(), new PointF(MathUtil.convert(centerX), MathUtil.convert(centerY)));
        this.hasTransform = true;
        new SizeF();
        SizeF offsetSize;
        if (element.isRotatedSideways()) {
            offsetSize = this.computeRotatedSize(element.getRotation(), element.getLayoutBounds().getHeight(), element.getLayoutBounds().getWidth(), element.isFlipV(), element.isFlipH());
        } else {
            offsetSize = this.computeRotatedSize(element.getRotation(), element.getLayoutBounds().getWidth(), element.getLayoutBounds().getHeight(), element.isFlipV(), element.isFlipH());
        }
        
        transform.translate(offsetSize.getWidth(), offsetSize.getHeight());
        return transform;
    }
    
    // Returns the offset that keeps a rotated box of the given size in place.
    SizeF computeRotatedSize(int angle, float width, float height, boolean flipX, boolean flipY) {
        // Example: angle 90 with width 100 and height 40 gives a rotated bounding size of 40 by
        // 100. The half-growths are -30 and 30, so the returned offset is (30, 30). Each flip
        // negates its axis.
        SizeF size = new SizeF();
        double radians = (double) angle / 180.0D * Math.PI;
        size.setWidth((float) (Math.abs(Math.cos(radians)) * (double) width + Math.abs(Math.sin(radians)) * (double) height));
        size.setHeight((float) (Math.abs(Math.sin(radians)) * (double) width + Math.abs(Math.cos(radians)) * (double) height));
        float halfGrowX = (size.getWidth() - width) / 2.0F;
        float halfGrowY = (size.getHeight() - height) / 2.0F;
        double signX = 1.0D;
        double signY = 1.0D;
        if (flipX) {
            signX = -1.0D;
        }

        if (flipY) {
            signY = -1.0D;
        }

        double offsetX = signX * ((double) halfGrowX * Math.cos(radians) +
                (double) halfGrowY * Math.sin(radians));
        double offsetY = signY * ((double) (-halfGrowX) * Math.sin(radians) + (double) halfGrowY * Math.cos(radians));
        size.setWidth((float) offsetX);
        size.setHeight((float) offsetY);
        return size;
    }
    
    /**
     * Sets the disposed flag, then tells the runtime not to run the finalizer, which would only
     * call release again.
     */
    @Override
    public void release() {
        this.markDisposed(true);
        GC.suppressFinalize(this);
    }
    
    /**
     * Sets the flag only. Repeated calls have no further effect.
     */
    protected void markDisposed(boolean disposing) {
        if (!this.disposed) {
            this.disposed = true;
        }
    }
    
    @Override
    protected void finalize() throws Exception {
        this.release();
    }

    /** The MSO geometry a callout draws (see the geometry constructor), its box, fill colour and turn. */
    private ShapeGeometry geometry;
    private RectangleF geometryBounds;
    private Color geometryFill;
    private int geometryRotation;

    /**
     * A renderer of an MSO shape geometry (21600-unit vertices, segment codes, guides over the adjust values) in a
     * box, filled with the colour; the text insets are the callout's, which draws the text itself.
     */
    ShapeRenderer(int shapeType, int x, int y, int width, int height, float textLeft, float textTop, Color fillColor,
            ShapeGeometry geometry) {
        // Only the geometry, the box, the fill colour and the origin are stored. The element-path
        // fields such as graphics and shape keep their defaults.
        this.geometry = geometry;
        this.geometryBounds = new RectangleF(x, y, width, height);
        this.geometryFill = fillColor;
        this.originX = x;
        this.originY = y;
    }

    /**
     * Stored in degrees. paint turns the canvas about the box centre by this amount.
     */
    void setRotation(int degrees) {
        this.geometryRotation = degrees;
    }

    /** Fills (unless the node has no fill) and strokes (unless it has no line) the geometry in the bounds. */
    void paint(Canvas canvas, PageElement element, RectangleF bounds) throws Exception {
        // Paths are built unrotated, and the rotation is applied to the canvas inside the saved
        // state.
        GraphicsPath[] paths = buildGeometryPaths(bounds);
        GraphicsState state = canvas.save();
        if (this.geometryRotation != 0) {
            canvas.translateTransform(bounds.getX() + bounds.getWidth() / 2.0F, bounds.getY() + bounds.getHeight() / 2.0F);
            canvas.rotateTransform(this.geometryRotation);
            canvas.translateTransform(-(bounds.getX() + bounds.getWidth() / 2.0F), -(bounds.getY() + bounds.getHeight() / 2.0F));
        }
        if (!element.getFill().isNone()) {
            // The element only decides whether to fill. The colour is the one given to the
            // constructor.
            canvas.fillPath(new SolidBrush(this.geometryFill), paths[0]);
        }
        if (!element.getMargins().isNone()) {
            canvas.drawPath(ShapeDrawingHelper.createStrokePen(element.getMargins()), paths[1]);
        }
        canvas.restore(state);
    }

    /**
     * The filled and the stroked outline of the geometry in the bounds. Segments: 0 n lines (after a move to the
     * first point when a figure starts), 0x2000 n cubic curves, 0x4000 move, 0x6000 close, 0x8000 end of a path,
     * 0xaa00 the path is not filled, 0xab00 not stroked.
     */
    private GraphicsPath[] buildGeometryPaths(RectangleF bounds) {
        // Walks the segment codes and consumes points in order through a shared index. The top
        // bits (segment >> 13) select the kind and the low 13 bits give the count. Example: 0x2003
        // means three curves and 0x8000 ends a path. 0xAA00 and 0xAB00 shift to 5 and fall through
        // to the default branch.
        GraphicsPath fill = new GraphicsPath();
        GraphicsPath stroke = new GraphicsPath();
        // Collects figures until an end segment, which copies it into the fill and stroke outputs
        // and resets both flags. A figure with no end segment after it reaches neither output.
        GraphicsPath current = new GraphicsPath();
        boolean filled = true;
        boolean stroked = true;
        PointF last = null;
        int index = 0;
        for (int segment : this.geometry.segments) {
            int count = segment & 0x1FFF;
            switch (segment >> 13) {
                case 0:
                    for (int k = 0; k < count; k++) {
                        // With no current point, a line run first consumes a start point and opens
                        // a new figure.
                        if (last == null) {
                            last = geometryPoint(index++, bounds);
                            current.startFigure();
                        }
                        PointF next = geometryPoint(index++, bounds);
                        current.addLine(last, next);
                        last = next;
                    }
                    break;
                case 1:
                    for (int k = 0; k < count; k++) {
                        // A curve with no current point also consumes a start point, but opens no
                        // figure.
                        if (last == null) {
                            last = geometryPoint(index++, bounds);
                        }
                        PointF c1 = geometryPoint(index++, bounds);
                        PointF c2 = geometryPoint(index++, bounds);
                        PointF end = geometryPoint(index++, bounds);
                        // Each cubic Bezier is flattened into 17 points using the Bernstein
                        // weights at u = t/16. u = 0 yields the current point and u = 1 yields the
                        // end point.
                        PointF[] line = new PointF[17];
                        for (int t = 0; t <= 16; t++) {
                            float u = t / 16.0F;
                            float a = (1 - u) * (1 - u) * (1 - u);
                            float b = 3 * u * (1 - u) * (1 - u);
                            float c = 3 * u * u * (1 - u);
                            float d = u * u * u;
                            line[t] = new PointF(a * last.getX() + b * c1.getX() + c * c2.getX() + d * end.getX(),
                                    a * last.getY() + b * c1.getY() + c * c2.getY() + d * end.getY());
                        }
                        current.addLines(line);
                        last = end;
                    }
                    break;
                case 2:
                    current.startFigure();
                    last = geometryPoint(index++, bounds);
                    break;
                case 3:
                    current.closeFigure();
                    // Clearing last makes the next line or curve consume a fresh start point.
                    last = null;
                    break;
                case 4:
                    if (filled) {
                        fill.addPath(current, false);
                    }
                    if (stroked) {
                        stroke.addPath(current, false);
                    }
                    current = new GraphicsPath();
                    filled = true;
                    stroked = true;
                    last = null;
                    break;
                default:
                    // These flags only apply to the path being collected, up to the next end
                    // segment.
                    if ((segment & 0xFF00) == 0xAA00) {
                        filled = false;
                    } else if ((segment & 0xFF00) == 0xAB00) {
                        stroked = false;
                    }
                    break;
            }
        }
        return new GraphicsPath[] { fill, stroke };
    }

    /** A vertex of the geometry in the bounds; a coordinate from Integer.MIN_VALUE on names a guide. */
    private PointF geometryPoint(int index, RectangleF bounds) {
        // Maps the geometry's coordinate space onto the bounds. Example: with a coordinate width
        // of 21600, bounds x 10 and width 200, an x of 10800 maps to 110.
        PathPoint point = this.geometry.points[index];
        return new PointF(bounds.getX() + geometryValue(point.getX()) * bounds.getWidth() / this.geometry.coordWidth,
                bounds.getY() + geometryValue(point.getY()) * bounds.getHeight() / this.geometry.coordHeight);
    }

    private float geometryValue(int coordinate) {
        // The subtraction is done in long, so Integer.MIN_VALUE maps to guide 0 and MIN_VALUE+2 to
        // guide 2. Every other value lies outside the guide range and is used as a literal
        // coordinate.
        long guide = (long) coordinate - Integer.MIN_VALUE;
        return guide >= 0 && guide < this.geometry.guides.length ? (float) guideValue((int) guide) : coordinate;
    }

    /** The value of a guide: its operation (the low byte) on its parameters, flagged ones read as special values. */
    private double guideValue(int index) {
        // Flag bits 0x2000, 0x4000 and 0x8000 mark the three parameters as special. Angles are in
        // units of 1/65536 degree, which toRadians converts. Example: operation 0 with 100, 50 and
        // 30 gives 120. Operations 1 and 15 return 0 rather than divide by zero.
        ShapeGuide guide = this.geometry.guides[index];
        double a = guideParameter(guide.param1, (guide.flags & 0x2000) != 0);
        double b = guideParameter(guide.param2, (guide.flags & 0x4000) != 0);
        double c = guideParameter(guide.param3, (guide.flags & 0x8000) != 0);
        double toRadians = Math.PI / 180.0 / 65536.0;
        switch (guide.flags & 0xFF) {
            case 0:
                return a + b - c;
            case 1:
                return c == 0 ? 0 : a * b / c;
            case 2:
                return (a + b) / 2;
            case 3:
                return Math.abs(a);
            case 4:
                return Math.min(a, b);
            case 5:
                return Math.max(a, b);
            case 6:
                return a > 0 ? b : c;
            case 7:
                return Math.sqrt(a * a + b * b + c * c);
            case 8:
                // The atan2 result is converted back into the same 1/65536-degree units.
                return Math.toDegrees(Math.atan2(b, a)) * 65536.0;
            case 9:
                return a * Math.sin(b * toRadians);
            case 10:
                return a * Math.cos(b * toRadians);
            case 11:
                return a * Math.cos(Math.atan2(c, b));
            case 12:
                return a * Math.sin(Math.atan2(c, b));
            case 13:
                return Math.sqrt(Math.max(0, a));
            case 14:
                return a + b * 65536.0 - c * 65536.0;
            case 15:
                return b == 0 ? 0 : c * Math.sqrt(Math.max(0, 1 - (a / b) * (a / b)));
            case 16:
                return a * Math.tan(b * toRadians);
            default:
                return a;
        }
    }

    /** A guide parameter: a number, or when flagged 320..323 the coordinate space's edges, 327.. an adjust value
     * and 0x400.. another guide. */
    private double guideParameter(int value, boolean special) {
        // An unflagged parameter is a literal. A flagged one from 0x400 refers to another guide,
        // so 0x402 evaluates guide 2 recursively.
        if (!special) {
            return value;
        }
        if (value >= 0x400) {
            return guideValue(value - 0x400);
        }
        switch (value) {
            case 320:
            case 321:
                return 0;
            case 322:
                return this.geometry.coordWidth;
            case 323:
                return this.geometry.coordHeight;
            default:
                // Any other flagged value below 0x400 is read from the geometry with getInt, with
                // 0 as its default.
                return this.geometry.getInt(value, 0);
        }
    }
}
