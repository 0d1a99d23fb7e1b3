/*
 * Models one drawable element with a location, content size, rotation, flips, fill and line
 * styles, text and child elements, and turns it into drawing calls. render first makes sure the
 * cached layout bounds exist and can shift the element so those bounds start at its location. It
 * then hands the element to one static LayoutElementPainter method, chosen by model kind, element
 * type and subtype; groups recurse into their children. Two cached rectangles, the layout bounds
 * and the render bounds, are built lazily from getBounds. They are widened for line weight,
 * arrowheads, rotation, measured text and the model's shadow. Once their flags are set nothing in
 * the class clears them, so later changes to size, rotation or style are not reflected, and
 * graphicModel must be set before either rendering or bounds are requested.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.FloatConverter;
import com.aspose.gridweb.internal.system.StringHelper;
import com.aspose.gridweb.system.util.drawing.PixelGrid;
import com.aspose.gridweb.internal.system.drawing.TextFont;
import com.aspose.gridweb.system.core.drawing.RasterGraphics;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsPath;
import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.internal.system.drawing.SizeF;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsState;
import com.aspose.gridweb.common.util.PathBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements Element; the members overridden here are the graphics context getter and setter,
 * refresh, the dirty flag pair and the auto-fit setter.
 */
class LayoutElement implements Element
{
	boolean enabled = true;
	private LayoutHost owner;
	/**
	 * Picks the branch in render and in both bounds builders, and is fixed at construction since
	 * there is no setter. A type that no switch handles draws nothing (unless the model-kind
	 * dispatch applies) and keeps the plain getBounds rectangle plus shadow.
	 */
	private int type;
	/**
	 * Refines type 6 and type 30 in render and type 30 in both bounds builders; isLayoutValid and
	 * isTextRunCandidate also test it.
	 */
	private int subType;
	private boolean wrapped;
	private SpreadsheetDocument container;
	private SheetContext anchor;
	private Geometry geometry;
	private int zOrder;
	private int offsetX;
	private int offsetY;
	private int spacingRight;
	private float scaleX;
	private float scaleY;
	/**
	 * contentWidth and contentHeight, together with locX and locY, make up getBounds. Some bounds
	 * branches enlarge the two sizes in place when they are zero or tiny, so that change outlives
	 * the bounds computation.
	 */
	private float contentWidth;
	private float contentHeight;
	private float locX;
	private float locY;
	/**
	 * Degrees, kept by setRotation in the range 0 to 360 inclusive; most bounds branches only
	 * distinguish 0, 90, 180 and 270.
	 */
	private int rotation = 0;
	private FillStyle fillStyle = null;
	private ArrowDecoration lineStyle = null;
	private TextFont textFont = ArrowGeometry.defaultFont;
	/**
	 * Starts black; the subtype 172 path in render overwrites it with the fill style's color
	 * before handing the fill to the sub layout.
	 */
	private Color fillColor = Color.getBlack();
	private LayoutUtil textStyle = new LayoutUtil();
	/**
	 * The four text insets are only stored and returned here; no computation in this class reads
	 * them.
	 */
	private int textInsetLeft = 7;
	private int textInsetTop = 9;
	private int textInsetRight = 0;
	private int textInsetBottom = 2;
	private boolean selected;
	private boolean visible = true;
	private float marginTop = 0.0f;
	private float marginLeft = 0.0f;
	private float marginRight = 0.0f;
	private float marginBottom = 0.0f;
	private Effect effect = null;
	/**
	 * Starts as an empty rectangle and is replaced only by updateLayoutBounds, for type 30
	 * subtypes 33 to 35 and 37 to 40, with a copy of the layout bounds; for every other element
	 * getOutlineBounds returns this zero rectangle.
	 */
	private RectangleF outlineBounds = new RectangleF(0.0f, 0.0f, 0.0f, 0.0f);
	private RectangleF clipBounds;
	private GraphicsPath textFrame = null;
	private TextFormatTarget borderInfo = null;
	private FormFieldTarget textRun = null;
	private String text = "";
	private ArrayList paragraphs = new ArrayList();
	private GraphicsPath lines = GraphicsPath.create();
	private int index = 0;
	private List segments = new ArrayList();
	private List items = new ArrayList();
	private String hyperlink = "";
	private int count = 0;
	private boolean flipH;
	private boolean flipV;
	/**
	 * Together with hasModel, makes render try the model-kind dispatch before the type switch; it
	 * is false by default, so the type switch is used.
	 */
	boolean useModel = false;
	private boolean repaintNeeded = false;
	private double angle = 0.0;
	private int rowIndex;
	private int columnIndex;
	private int rowSpan;
	int depth = 1;
	/**
	 * Child LayoutElement instances drawn by the type 0 branch of render in list order, each
	 * between a save and a restore of the canvas state.
	 */
	ArrayList children = new ArrayList();
	LayoutElement parentElement;
	/**
	 * Stops expandForShadow from growing the box, and enables the width and height swap for
	 * subtypes 20 and 32 at 90 or 270 degrees.
	 */
	boolean rotated = false;
	/**
	 * Marks a group member that render draws through its embedded content's renderer instead of
	 * rendering it as an element.
	 */
	boolean isGroup = false;
	boolean isFitFormatEnabled = false;
	boolean isMeasured = false;
	GroupRenderer renderer = null;
	/**
	 * The model behind the element. render, hasModel, expandForShadow and the model size getters
	 * dereference it without a null check, so it must be set before any of them run. A type 26
	 * render may replace it with the model it wraps.
	 */
	DrawingObject graphicModel = null;
	GraphicsPath fillPaths = GraphicsPath.create();
	GraphicsPath strokePaths = GraphicsPath.create();
	/**
	 * Caches filled by updateRenderBounds and updateLayoutBounds; the two flags below record that
	 * each has been built.
	 */
	private RectangleF renderBounds = new RectangleF(0.0f, 0.0f, 0.0f, 0.0f);
	private RectangleF layoutBounds = new RectangleF(0.0f, 0.0f, 0.0f, 0.0f);
	private boolean layoutComputed = false;
	private boolean renderComputed = false;
	/**
	 * Supplies adjustment values by index (0 to 2), read as longs on a 100000 scale by subtypes
	 * 34, 35 and 36. When it is null those branches fall back to built-in defaults, except the
	 * subtype 35 render bounds, which then keep zero shifts.
	 */
	private DataSource dataSource = null;
	private Canvas graphicsContext;
	/**
	 * Created on first use by getTextMeasurer over a 1 by 1 image; it is used only to measure
	 * strings for types 11, 12 and 19.
	 */
	private RasterGraphics textMeasurer;
	/**
	 * A group copies its value onto each child, and onto embedded renderers, during render.
	 */
	private boolean dirty = false;
	private boolean autoFit = false;
	short priority = 0;
	boolean selectable = true;
	/**
	 * Text sub layout built once by the subtype 172 render path; once it is non-null, that path
	 * does not run again.
	 */
	ShapeTextFormat subLayout = null;
	RunInfo textRunInfo = null;
	/**
	 * Preset geometry used by the type 30 default branches: render draws it, and both bounds
	 * builders take the bounds of its built path when it is not empty.
	 */
	PresetGeometry shapeGeometry;

	/**
	 * Draws the element on g. When align is true the element is first moved so that its layout
	 * bounds start at its location; group children are rendered with align false so they are not
	 * moved. Model kinds 1, 2, 3, 4, 6 and 10 return right after their painter, and any other kind
	 * falls through to the type switch.
	 */
	public void render(Canvas g, boolean align) throws Exception
	{
		// The layout bounds must exist before alignToLayout, which reads and shifts them.
		if (!layoutComputed)
		{
			updateLayoutBounds();
		}
		if (align)
		{
			alignToLayout();
		}
		// hasModel is evaluated first, so graphicModel is dereferenced even when useModel is
		// false.
		if (hasModel() && useModel)
		{
			switch (graphicModel.getShapeInfo().getKind())
			{
				case 1:
					LayoutElementPainter.drawKind20(g, this);
					return;
				case 2:
				case 6:
					LayoutElementPainter.drawKind11(g, this);
					return;
				case 3:
					LayoutElementPainter.drawKind18(g, this);
					return;
				case 4:
					LayoutElementPainter.drawKind6(g, this);
					return;
				case 10:
					LayoutElementPainter.drawModelKind10(g, this);
					return;
				default:
					break;
			}
		}
		// Types with no case, such as 4, 5 or 9, draw nothing here.
		switch (getType())
		{
			case 0:
				// The group transform is set only for a model that is rotated, wraps text or fits
				// text. Each child's save is taken after this call, so the transform stays on g
				// for every child and remains after the loop.
				if (graphicModel.getNormalizedRotation() > 0.0 || graphicModel.isTextWrapped() || graphicModel.isTextFit())
				{
					g.setTransform(LayoutElementPainter.createTransform(this, true));
				}
				for (int i = 0; i < children.size(); i++)
				{
					// Saving before each child and restoring after it keeps one child's transform
					// or clip changes from reaching its siblings.
					GraphicsState graphicsState = g.save();
					LayoutElement child = (LayoutElement) children.get(i);
					// Children whose model reports a locked aspect are skipped entirely, though
					// their canvas state is still saved and restored.
					if (!child.graphicModel.isLockedAspect())
					{
						if (child.isGroup)
						{
							// A group member draws through its embedded content's renderer, which
							// first receives this group's dirty and auto-fit flags.
							GroupRenderer embedded = child.embeddedContent.getRenderer();
							embedded.dirty = isDirty();
							embedded.autoFit = isAutoFit();
							// getBounds returns a fresh rectangle, so the clamp below changes only
							// what the renderer receives: an x or y of 2 or less becomes 2, so
							// (0.5, 30) is drawn at (2, 30).
							RectangleF childBounds = child.getBounds();
							if (childBounds.getX() <= 2.0f)
							{
								childBounds.setX(2.0f);
							}
							if (childBounds.getY() <= 2.0f)
							{
								childBounds.setY(2.0f);
							}
							embedded.draw(g, childBounds);
						}
						else
						{
							// Plain children inherit the dirty flag and are rendered without
							// alignment.
							child.setDirty(isDirty());
							child.render(g, false);
						}
					}
					g.restore(graphicsState);
				}
				break;
			case 1:
				LayoutElementPainter.drawPreset20(g, this);
				break;
			case 2:
				LayoutElementPainter.drawKind2(g, this);
				break;
			case 3:
				LayoutElementPainter.drawKind3(g, this);
				break;
			case 6:
				// Type 6 reuses a few type 30 painters by subtype, for example 117 goes to
				// drawPreset9 and 110 to drawPreset4; any other subtype reaches the default branch
				// below.
				switch (getSubType())
				{
					case 110:
						LayoutElementPainter.drawPreset4(g, this);
						break;
					case 111:
						LayoutElementPainter.drawPreset111(g, this);
						break;
					case 114:
						LayoutElementPainter.drawPreset114(g, this);
						break;
					case 115:
						LayoutElementPainter.drawPreset115(g, this);
						break;
					case 116:
						LayoutElementPainter.drawPreset116(g, this);
						break;
					case 117:
						LayoutElementPainter.drawPreset9(g, this);
						break;
					case 120:
						LayoutElementPainter.drawPreset120(g, this);
						break;
					case 177:
						LayoutElementPainter.drawPreset177(g, this);
						break;
					default:
						// a model with its own path is drawn from that path
						if (graphicModel.hasCustomPath())
						{
							LayoutElementPainter.drawGeometry(g, this);
							break;
						}
						LayoutElementPainter.drawKind6(g, this);
						break;
				}
				break;
			case 7:
				LayoutElementPainter.drawKind7(g, this);
				break;
			case 8:
				LayoutElementPainter.drawKind8(g, this);
				break;
			case 11:
			case 12:
				LayoutElementPainter.drawKind11(g, this);
				break;
			case 14:
				LayoutElementPainter.drawKind14(g, this);
				break;
			case 16:
				LayoutElementPainter.drawKind16(g, this);
				break;
			case 17:
				LayoutElementPainter.drawKind17(g, this);
				break;
			case 18:
				LayoutElementPainter.drawKind18(g, this);
				break;
			case 19:
				LayoutElementPainter.drawKind19(g, this);
				break;
			case 20:
				LayoutElementPainter.drawKind20(g, this);
				break;
			case 24:
				LayoutElementPainter.drawKind24(g, this);
				break;
			case 25:
				LayoutElementPainter.drawKind25(g, this);
				break;
			case 26:
				// The wrapped model replaces graphicModel for good, so later renders and bounds
				// calls see the inner model.
				if (graphicModel instanceof WrappedModel)
				{
					graphicModel = ((WrappedModel) graphicModel).getModel();
				}
				LayoutElementPainter.drawKind8(g, this);
				break;
			case 30:
				// Type 30 picks one painter per subtype. Several subtypes share one: 32 with 20,
				// 109 with 1, 110 with 4, 117 with 9, 127 with 5 and 176 with 2. Subtype 40 draws
				// nothing, and subtypes without a case go to the default branch.
				switch (getSubType())
				{
					case 0:
						LayoutElementPainter.drawGeometry(g, this);
						break;
					case 1:
						LayoutElementPainter.drawPreset1(g, this);
						break;
					case 2:
						LayoutElementPainter.drawPreset2(g, this);
						break;
					case 4:
						LayoutElementPainter.drawPreset4(g, this);
						break;
					case 5:
						LayoutElementPainter.drawPreset5(g, this);
						break;
					case 6:
						LayoutElementPainter.drawPreset6(g, this);
						break;
					case 7:
						LayoutElementPainter.drawPreset7(g, this);
						break;
					case 8:
						LayoutElementPainter.drawPreset8(g, this);
						break;
					case 9:
						LayoutElementPainter.drawPreset9(g, this);
						break;
					case 10:
						LayoutElementPainter.drawPreset10(g, this);
						break;
					case 11:
						LayoutElementPainter.drawPreset11(g, this);
						break;
					case 12:
						LayoutElementPainter.drawPreset12(g, this);
						break;
					case 13:
						LayoutElementPainter.drawPreset13(g, this);
						break;
					case 15:
						LayoutElementPainter.drawPreset15(g, this);
						break;
					case 16:
						LayoutElementPainter.drawPreset16(g, this);
						break;
					case 19:
						LayoutElementPainter.drawPreset19(g, this);
						break;
					case 20:
						LayoutElementPainter.drawPreset20(g, this);
						break;
					case 21:
						LayoutElementPainter.drawPreset21(g, this);
						break;
					case 22:
						LayoutElementPainter.drawPreset22(g, this);
						break;
					case 23:
						LayoutElementPainter.drawPreset23(g, this);
						break;
					case 32:
						LayoutElementPainter.drawPreset20(g, this);
						break;
					case 33:
						LayoutElementPainter.drawPreset33(g, this);
						break;
					case 34:
						LayoutElementPainter.drawPreset34(g, this);
						break;
					case 35:
						LayoutElementPainter.drawPreset35(g, this);
						break;
					case 36:
						LayoutElementPainter.drawPreset36(g, this);
						break;
					case 37:
						LayoutElementPainter.drawPreset37(g, this);
						break;
					case 38:
						LayoutElementPainter.drawPreset38(g, this);
						break;
					case 39:
						LayoutElementPainter.drawPreset39(g, this);
						break;
					case 40:
						break;
					case 41:
						LayoutElementPainter.drawPreset41(g, this);
						break;
					case 42:
						LayoutElementPainter.drawPreset42(g, this);
						break;
					case 44:
						LayoutElementPainter.drawPreset44(g, this);
						break;
					case 45:
						LayoutElementPainter.drawPreset45(g, this);
						break;
					case 47:
						LayoutElementPainter.drawPreset47(g, this);
						break;
					case 48:
						LayoutElementPainter.drawPreset48(g, this);
						break;
					case 50:
						LayoutElementPainter.drawPreset50(g, this);
						break;
					case 51:
						LayoutElementPainter.drawPreset51(g, this);
						break;
					case 53:
						LayoutElementPainter.drawPreset53(g, this);
						break;
					case 54:
						LayoutElementPainter.drawPreset54(g, this);
						break;
					case 55:
						LayoutElementPainter.drawPreset55(g, this);
						break;
					case 56:
						LayoutElementPainter.drawPreset56(g, this);
						break;
					case 57:
						LayoutElementPainter.drawPreset57(g, this);
						break;
					case 58:
						LayoutElementPainter.drawPreset58(g, this);
						break;
					case 59:
						LayoutElementPainter.drawPreset59(g, this);
						break;
					case 60:
						LayoutElementPainter.drawPreset60(g, this);
						break;
					case 61:
						LayoutElementPainter.drawPreset61(g, this);
						break;
					case 62:
						LayoutElementPainter.drawPreset62(g, this);
						break;
					case 63:
						LayoutElementPainter.drawPreset63(g, this);
						break;
					case 64:
						LayoutElementPainter.drawPreset64(g, this);
						break;
					case 65:
						LayoutElementPainter.drawPreset65(g, this);
						break;
					case 66:
						LayoutElementPainter.drawPreset66(g, this);
						break;
					case 67:
						LayoutElementPainter.drawPreset67(g, this);
						break;
					case 68:
						LayoutElementPainter.drawPreset68(g, this);
						break;
					case 69:
						LayoutElementPainter.drawPreset69(g, this);
						break;
					case 70:
						LayoutElementPainter.drawPreset70(g, this);
						break;
					case 71:
						LayoutElementPainter.drawPreset71(g, this);
						break;
					case 72:
						LayoutElementPainter.drawPreset72(g, this);
						break;
					case 73:
						LayoutElementPainter.drawPreset73(g, this);
						break;
					case 74:
						LayoutElementPainter.drawPreset74(g, this);
						break;
					case 76:
						LayoutElementPainter.drawPreset76(g, this);
						break;
					case 77:
						LayoutElementPainter.drawPreset77(g, this);
						break;
					case 78:
						LayoutElementPainter.drawPreset78(g, this);
						break;
					case 79:
						LayoutElementPainter.drawPreset79(g, this);
						break;
					case 80:
						LayoutElementPainter.drawPreset80(g, this);
						break;
					case 81:
						LayoutElementPainter.drawPreset81(g, this);
						break;
					case 83:
						LayoutElementPainter.drawPreset83(g, this);
						break;
					case 84:
						LayoutElementPainter.drawPreset84(g, this);
						break;
					case 85:
						LayoutElementPainter.drawPreset85(g, this);
						break;
					case 86:
						LayoutElementPainter.drawPreset86(g, this);
						break;
					case 87:
						LayoutElementPainter.drawPreset87(g, this);
						break;
					case 88:
						LayoutElementPainter.drawPreset88(g, this);
						break;
					case 89:
						LayoutElementPainter.drawPreset89(g, this);
						break;
					case 90:
						LayoutElementPainter.drawPreset90(g, this);
						break;
					case 91:
						LayoutElementPainter.drawPreset91(g, this);
						break;
					case 92:
						LayoutElementPainter.drawPreset92(g, this);
						break;
					case 93:
						LayoutElementPainter.drawPreset93(g, this);
						break;
					case 94:
						LayoutElementPainter.drawPreset94(g, this);
						break;
					case 95:
						LayoutElementPainter.drawPreset95(g, this);
						break;
					case 96:
						LayoutElementPainter.drawPreset96(g, this);
						break;
					case 97:
						LayoutElementPainter.drawPreset97(g, this);
						break;
					case 98:
						LayoutElementPainter.drawPreset98(g, this);
						break;
					case 99:
						LayoutElementPainter.drawPreset99(g, this);
						break;
					case 101:
						LayoutElementPainter.drawPreset101(g, this);
						break;
					case 102:
						LayoutElementPainter.drawPreset102(g, this);
						break;
					case 103:
						LayoutElementPainter.drawPreset103(g, this);
						break;
					case 104:
						LayoutElementPainter.drawPreset104(g, this);
						break;
					case 105:
						LayoutElementPainter.drawPreset105(g, this);
						break;
					case 106:
						LayoutElementPainter.drawPreset106(g, this);
						break;
					case 109:
						LayoutElementPainter.drawPreset1(g, this);
						break;
					case 110:
						LayoutElementPainter.drawPreset4(g, this);
						break;
					case 111:
						LayoutElementPainter.drawPreset111(g, this);
						break;
					case 112:
						LayoutElementPainter.drawPreset112(g, this);
						break;
					case 113:
						LayoutElementPainter.drawPreset113(g, this);
						break;
					case 114:
						LayoutElementPainter.drawPreset114(g, this);
						break;
					case 115:
						LayoutElementPainter.drawPreset115(g, this);
						break;
					case 116:
						LayoutElementPainter.drawPreset116(g, this);
						break;
					case 117:
						LayoutElementPainter.drawPreset9(g, this);
						break;
					case 118:
						LayoutElementPainter.drawPreset118(g, this);
						break;
					case 119:
						LayoutElementPainter.drawPreset119(g, this);
						break;
					case 120:
						LayoutElementPainter.drawPreset120(g, this);
						break;
					case 121:
						LayoutElementPainter.drawPreset121(g, this);
						break;
					case 122:
						LayoutElementPainter.drawPreset122(g, this);
						break;
					case 123:
						LayoutElementPainter.drawPreset123(g, this);
						break;
					case 124:
						LayoutElementPainter.drawPreset124(g, this);
						break;
					case 125:
						LayoutElementPainter.drawPreset125(g, this);
						break;
					case 126:
						LayoutElementPainter.drawPreset126(g, this);
						break;
					case 127:
						LayoutElementPainter.drawPreset5(g, this);
						break;
					case 128:
						LayoutElementPainter.drawPreset128(g, this);
						break;
					case 130:
						LayoutElementPainter.drawPreset130(g, this);
						break;
					case 131:
						LayoutElementPainter.drawPreset131(g, this);
						break;
					case 132:
						LayoutElementPainter.drawPreset132(g, this);
						break;
					case 133:
						LayoutElementPainter.drawPreset133(g, this);
						break;
					case 134:
						LayoutElementPainter.drawPreset134(g, this);
						break;
					case 135:
						LayoutElementPainter.drawPreset135(g, this);
						break;
					case 136:
						LayoutElementPainter.drawPreset136(g, this);
						break;
					case 172:
						// Runs at most once, because it sets both textRunInfo and subLayout and
						// either one blocks a second pass. It needs a text body on the model and
						// reads textRun without a check, so setTextRun must have been called
						// first.
						if (textRunInfo == null && graphicModel.hasTextBody() && subLayout == null)
						{
							// move fill and line to the text sub layout and hide them on this element
							subLayout = ShapeTextFormat.create(graphicModel.getTextBody(), container, this);
							// The sub layout gets copies of the fill type, color and none flag,
							// and then this element's own fill is switched off, so the fill is
							// drawn once, by the sub layout.
							fillColor = getFillStyle().getColor();
							subLayout.setFillStyle(new FillStyle(this));
							subLayout.getFillStyle().fillType = getFillStyle().fillType;
							subLayout.getFillStyle().setColor(getFillStyle().getColor());
							subLayout.getFillStyle().setNone(getFillStyle().isNone());
							getFillStyle().setNone(true);
							// The line is handed over the same way: dash style, color and none
							// flag go to the sub layout, and this element's line is hidden.
							subLayout.setLineStyle(new ArrowDecoration(this));
							subLayout.getLineStyle().setDashStyle(getLineStyle().getDashStyle());
							subLayout.getLineStyle().setColor(getLineStyle().getColor());
							subLayout.getLineStyle().setNone(getLineStyle().isNone());
							getLineStyle().setNone(true);
							// Recording the subtype as the run type makes isTextRunCandidate true
							// afterwards, since both the run type and the subtype are then 172.
							RunInfo runInfo = new RunInfo();
							runInfo.setType(getSubType());
							textRunInfo = runInfo;
							text = textRun.getText();
							// The font starts from the document's default size, then takes the
							// run's size, weight, style and decoration, and is built for the run
							// text.
							FontStyle fontStyle = new FontStyle(getContainer().getDefaultFontSize(), null, true);
							fontStyle.setSize(textRun.getSize());
							fontStyle.apply(textRun.getWeight());
							fontStyle.apply(textRun.getStyle());
							fontStyle.setDecoration(textRun.getDecoration());
							setTextFont(MathUtil.createFont(text, fontStyle));
						}
						// Runs on every render of subtype 172, whether or not the hand-over above
						// happened.
						LayoutElementPainter.drawKind2(g, this);
						break;
					case 176:
						LayoutElementPainter.drawPreset2(g, this);
						break;
					case 177:
						LayoutElementPainter.drawPreset177(g, this);
						break;
					case 178:
						LayoutElementPainter.drawPreset178(g, this);
						break;
					case 179:
						LayoutElementPainter.drawPreset179(g, this);
						break;
					case 180:
						LayoutElementPainter.drawPreset180(g, this);
						break;
					case 181:
						LayoutElementPainter.drawPreset181(g, this);
						break;
					case 182:
						LayoutElementPainter.drawPreset182(g, this);
						break;
					case 183:
						LayoutElementPainter.drawPreset183(g, this);
						break;
					case 184:
						LayoutElementPainter.drawPreset184(g, this);
						break;
					case 185:
						LayoutElementPainter.drawPreset185(g, this);
						break;
					case 186:
						LayoutElementPainter.drawPreset186(g, this);
						break;
					case 187:
						LayoutElementPainter.drawPreset187(g, this);
						break;
					case 188:
						LayoutElementPainter.drawPreset188(g, this);
						break;
					case 201:
						// Subtype 201 draws only for model kind codes 31 and 35; any other code
						// draws nothing.
						if (31 == graphicModel.getKindCode())
						{
							LayoutElementPainter.drawPreset201Kind31(g, this);
							break;
						}
						if (35 == graphicModel.getKindCode())
						{
							LayoutElementPainter.drawPreset201Kind35(g, this);
						}
						break;
					case 2049:
						LayoutElementPainter.drawPreset2049(g, this);
						break;
					case 2050:
						LayoutElementPainter.drawPreset2050(g, this);
						break;
					case 2051:
						LayoutElementPainter.drawPreset2051(g, this);
						break;
					case 2052:
						LayoutElementPainter.drawPreset2052(g, this);
						break;
					case 2053:
						LayoutElementPainter.drawPreset2053(g, this);
						break;
					case 2054:
						LayoutElementPainter.drawPreset2054(g, this);
						break;
					case 2055:
						LayoutElementPainter.drawPreset2055(g, this);
						break;
					case 2056:
						LayoutElementPainter.drawPreset2056(g, this);
						break;
					case 2057:
						LayoutElementPainter.drawPreset2057(g, this);
						break;
					case 2058:
						LayoutElementPainter.drawPreset2058(g, this);
						break;
					case 2059:
						LayoutElementPainter.drawPreset2059(g, this);
						break;
					case 2060:
						LayoutElementPainter.drawPreset2060(g, this);
						break;
					case 2061:
						LayoutElementPainter.drawPreset2061(g, this);
						break;
					case 2062:
						LayoutElementPainter.drawPreset2062(g, this);
						break;
					case 2063:
						LayoutElementPainter.drawPreset2063(g, this);
						break;
					case 2064:
						LayoutElementPainter.drawPreset2064(g, this);
						break;
					case 2066:
						LayoutElementPainter.drawPreset2066(g, this);
						break;
					case 2067:
						LayoutElementPainter.drawPreset2067(g, this);
						break;
					case 2068:
						LayoutElementPainter.drawPreset2068(g, this);
						break;
					case 2069:
						LayoutElementPainter.drawPreset2069(g, this);
						break;
					case 2070:
						LayoutElementPainter.drawPreset2070(g, this);
						break;
					case 2071:
						LayoutElementPainter.drawPreset2071(g, this);
						break;
					case 2072:
						LayoutElementPainter.drawPreset2072(g, this);
						break;
					case 2073:
						LayoutElementPainter.drawPreset2073(g, this);
						break;
					case 2074:
						LayoutElementPainter.drawPreset2074(g, this);
						break;
					case 2075:
						LayoutElementPainter.drawPreset2075(g, this);
						break;
					case 2076:
						LayoutElementPainter.drawPreset2076(g, this);
						break;
					case 2079:
						LayoutElementPainter.drawPreset2079(g, this);
						break;
					case 2080:
						LayoutElementPainter.drawPreset2080(g, this);
						break;
					case 2083:
						LayoutElementPainter.drawPreset2083(g, this);
						break;
					case 2097:
						LayoutElementPainter.drawPreset2097(g, this);
						break;
					case 2098:
						LayoutElementPainter.drawPreset2098(g, this);
						break;
					case 2106:
						LayoutElementPainter.drawPreset2106(g, this);
						break;
					default:
						// Both drawings can happen: a custom geometry with paths is drawn, and
						// then the preset geometry as well when one is set.
						if (getGeometry() != null && getGeometry().getPaths().size() > 0)
						{
							LayoutElementPainter.drawGeometry(g, this);
						}
						if (shapeGeometry != null)
						{
							LayoutElementPainter.drawShapeGeometry(g, this);
						}
						break;
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Builds layoutBounds from a copy of getBounds, adjusts it per type and subtype, widens it for
	 * the shadow and marks it computed. Several branches replace the copy with a rectangle from
	 * ArrowGeometry or ShapeDrawingHelper instead of adjusting it.
	 */
	private void updateLayoutBounds() throws Exception
	{
		RectangleF bounds = getBounds();
		layoutBounds = new RectangleF(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
		switch (getType())
		{
			// For a group, width and height each grow by the full line weight and the origin
			// stays; 100 by 50 with weight 2 gives 102 by 52.
			case 0:
				layoutBounds.setWidth(layoutBounds.getWidth() + lineStyle.getWeight());
				layoutBounds.setHeight(layoutBounds.getHeight() + lineStyle.getWeight());
				break;
			case 1:
				layoutBounds = ArrowGeometry.getLineBounds(this);
				break;
			case 2:
			case 6:
				// A rotation other than 0 or 180 without auto fit uses the rotated bounds plus a
				// half-pixel margin and skips the line inflation. Otherwise the line width is
				// added, unless auto fit is on.
				if (getRotation() != 0 && getRotation() != 180 && !isAutoFit())
				{
					layoutBounds = ShapeDrawingHelper.rotateBounds(getBounds(), getRotation());
					layoutBounds.inflate(0.5f, 0.5f);
					break;
				}
				if (!isAutoFit())
				{
					layoutBounds = insetByLineWidth(layoutBounds);
				}
				break;
			case 3:
				layoutBounds = insetByLineWidth(layoutBounds);
				break;
			case 7:
			case 18:
			case 20:
				layoutBounds.inflate(0.5f, 0.5f);
				break;
			case 8:
				// Unlike types 2 and 6 there is no break after rotating, so the line inflation
				// also applies to the rotated bounds.
				if (getRotation() != 0 && getRotation() != 180 && !isAutoFit())
				{
					layoutBounds = ShapeDrawingHelper.rotateBounds(getBounds(), getRotation());
				}
				if (!getLineStyle().isNone())
				{
					layoutBounds.inflate(lineStyle.getWeight(), lineStyle.getWeight());
				}
				break;
			case 11:
			case 12:
			{
				// extra is the full line weight when a line is drawn, and it counts toward the
				// available width in the text check below.
				float extra = 0.0f;
				if (!getLineStyle().isNone())
				{
					extra = lineStyle.getWeight();
					layoutBounds.inflate(lineStyle.getWeight(), lineStyle.getWeight());
				}
				if (!StringHelper.isNullOrEmpty(getText()))
				{
					float invisibleDisParam = 5.0f;
					float buttomOffest = 10.0f;
					// The text is measured inside a box as wide as the content plus 1 and 10 less
					// than the content height. Each side is clamped to at least the size of a
					// single "a", so very small shapes still measure.
					float testWidth = getContentWidth() + 1.0f;
					SizeF size0 = getTextMeasurer().measureString("a", getTextFont());
					if (testWidth < size0.getWidth())
					{
						testWidth = size0.getWidth();
					}
					float testHeight = getContentHeight() - 10.0f;
					if (testHeight <= size0.getHeight())
					{
						testHeight = size0.getHeight();
					}
					SizeF initSize = new SizeF(testWidth, testHeight);
					SizeF size1 = getTextMeasurer().measureString(getText(), getTextFont(), initSize);
					if (size1.getWidth() + invisibleDisParam + buttomOffest + 1.0f > getContentWidth() + extra)
					{
						float dx = size1.getWidth() + invisibleDisParam + buttomOffest + 1.0f - (getContentWidth() + extra);
						layoutBounds.setWidth(layoutBounds.getWidth() + dx);
					}
				}
				break;
			}
			case 19:
				// Text whose width plus an 8-pixel anchor gap exceeds the content width widens the
				// bounds by the shortfall. The top then moves up by half the font size and the
				// height grows by the same amount, so the bottom edge stays; with font size 12 the
				// top rises by 6.
				if (!StringHelper.isNullOrEmpty(getText()))
				{
					float dtanchorleft = 8.0f;
					float width = getTextMeasurer().measureString(getText(), getTextFont()).getWidth();
					if (width + dtanchorleft > getContentWidth())
					{
						layoutBounds.setWidth(layoutBounds.getWidth() + (width + dtanchorleft - getContentWidth()));
					}
					float height = getTextFont().getSize() * 1;
					layoutBounds.setY(layoutBounds.getY() - height / 2.0f);
					layoutBounds.setHeight(layoutBounds.getHeight() + height / 2.0f);
				}
				// The half-pixel inflation applies whether or not there is text.
				layoutBounds.inflate(0.5f, 0.5f);
				break;
			case 24:
				if (!getLineStyle().isNone())
				{
					layoutBounds.inflate(lineStyle.getWeight(), lineStyle.getWeight());
				}
				break;
			case 25:
				// Type 25 takes its bounds from ArrowGeometry.getKind25Bounds with false here,
				// while the render bounds pass true.
				layoutBounds = ArrowGeometry.getKind25Bounds(this, false);
				break;
			case 30:
				switch (getSubType())
				{
					// A zero width or height becomes 1 in both the bounds and the content size
					// field. getBounds then reports 1, and a later updateRenderBounds sees a
					// nonzero size and does not add another pixel. The box then grows by half the
					// line weight, and lines of weight 1 or less are shifted down by half their
					// weight.
					case 0:
						if (getContentWidth() == 0.0f)
						{
							layoutBounds.setWidth(layoutBounds.getWidth() + 1.0f);
							contentWidth += 1.0f;
						}
						if (getContentHeight() == 0.0f)
						{
							layoutBounds.setHeight(layoutBounds.getHeight() + 1.0f);
							contentHeight += 1.0f;
						}
						layoutBounds.inflate(lineStyle.getWeight() / 2.0f, lineStyle.getWeight() / 2.0f);
						if (lineStyle.getWeight() <= 1.0f)
						{
							layoutBounds.setY(layoutBounds.getY() + lineStyle.getWeight() / 2.0f);
						}
						break;
					case 2:
					case 2064:
						// Subtypes 2 and 2064 switch to rotated bounds for any rotation above 0
						// except 180, then always add half the line weight.
						if (getRotation() > 0 && getRotation() != 180)
						{
							layoutBounds = ShapeDrawingHelper.rotateBounds(getBounds(), getRotation());
						}
						layoutBounds.inflate(lineStyle.getWeight() / 2.0f, lineStyle.getWeight() / 2.0f);
						break;
					case 13:
					case 66:
					case 67:
					case 68:
						layoutBounds = ArrowGeometry.getPreset13Bounds(this);
						break;
					case 19:
						if (!getLineStyle().isNone())
						{
							// The half weight is rounded before inflating; with no line the bounds
							// stay as they are.
							layoutBounds.inflate(MathUtil.round((double) (lineStyle.getWeight() / 2.0f)), MathUtil.round((double) (lineStyle.getWeight() / 2.0f)));
						}
						break;
					case 20:
						// The line bounds come from ArrowGeometry. For an element flagged rotated
						// at 90 or 270 degrees, width and height are swapped with the origin kept,
						// so 80 by 10 becomes 10 by 80.
						layoutBounds = ArrowGeometry.getLineBounds(this);
						if (this.rotated && (getRotation() == 90 || getRotation() == 270))
						{
							float height = layoutBounds.getHeight();
							float width = layoutBounds.getWidth();
							layoutBounds.setWidth(height);
							layoutBounds.setHeight(width);
						}
						break;
					case 32:
						// Works like subtype 20, except that the swap happens only for lines of
						// weight 1 or less.
						layoutBounds = ArrowGeometry.getLineBounds(this);
						if (this.rotated && getLineStyle().getWeight() <= 1.0f && (getRotation() == 90 || getRotation() == 270))
						{
							float height = layoutBounds.getHeight();
							float width = layoutBounds.getWidth();
							layoutBounds.setWidth(height);
							layoutBounds.setHeight(width);
						}
						break;
					case 33:
					{
						RectangleF arcBounds = ArrowGeometry.getPreset33Bounds(this);
						float beginExtent = 0.0f;
						float endExtent = 0.0f;
						// Each arrowhead reaches weight × (arrow width − 1) / 2 beyond the line;
						// weight 2 with an arrow 3 wide gives 2.
						if (getLineStyle().getBeginArrowType() != 0)
						{
							SizeF arrowSize = ArrowGeometry.getArrowSize(getLineStyle().getBeginArrowType(), getLineStyle().getBeginArrowWidth(), getLineStyle().getBeginArrowLength(), getLineStyle());
							beginExtent += getLineStyle().getWeight() * (arrowSize.getWidth() - 1.0f) / 2.0f;
						}
						if (getLineStyle().getEndArrowType() != 0)
						{
							SizeF arrowSize = ArrowGeometry.getArrowSize(getLineStyle().getEndArrowType(), getLineStyle().getEndArrowWidth(), getLineStyle().getEndArrowLength(), getLineStyle());
							endExtent += getLineStyle().getWeight() * (arrowSize.getWidth() - 1.0f) / 2.0f;
						}
						int endDominant = 0;
						float beginExcess = 0.0f;
						float endExcess = 0.0f;
						// When both ends have arrows, only the larger one contributes, by its
						// difference from the other, and only if it exceeds the arc height. A
						// single arrow taller than the arc contributes its extent plus half the
						// weight. endDominant records that the end arrow won, which moves the end
						// extent from the width to the height.
						if (0.0f < beginExtent && 0.0f < endExtent)
						{
							if (beginExtent > arcBounds.getHeight() && beginExtent > endExtent)
							{
								beginExcess = beginExtent - endExtent;
							}
							else if (endExtent > arcBounds.getHeight() && beginExtent < endExtent)
							{
								endExcess = endExtent - beginExtent;
								endDominant = 1;
							}
						}
						else if (0.0f < beginExtent && beginExtent > arcBounds.getHeight())
						{
							beginExcess = beginExtent + lineStyle.getWeight() / 2.0f;
						}
						else if (0.0f < endExtent && endExtent > arcBounds.getHeight())
						{
							endExcess = endExtent + lineStyle.getWeight() / 2.0f;
							endDominant = 1;
						}
						float spareX = 0.0f;
						float spareY = 0.0f;
						float addWidth;
						float addHeight;
						// Trace with weight 2, only a begin arrow of extent 2, and arc height 1:
						// beginExcess = 2 + 1 = 3 and endDominant is 0. So addWidth = 1 and
						// addHeight = 1 + 2 + 3 = 6, and offsetY below becomes −(1 + 2) = −3.
						if (endDominant != 0)
						{
							addWidth = getLineStyle().getWeight() / 2.0f;
							addHeight = getLineStyle().getWeight() / 2.0f + beginExtent + endExtent + beginExcess + endExcess;
						}
						else
						{
							addWidth = getLineStyle().getWeight() / 2.0f + endExtent;
							addHeight = getLineStyle().getWeight() / 2.0f + beginExtent + beginExcess + endExcess;
						}
						float width = arcBounds.getWidth();
						float height = arcBounds.getHeight();
						float[] widthRef = {width};
						float[] heightRef = {height};
						// newArrow overwrites widthRef[0] and heightRef[0] with the extent of the
						// enlarged box rotated by the element's rotation.
						newArrow(getRotation(), widthRef, heightRef, addWidth, addHeight);
						float newWidth = widthRef[0];
						float newHeight = heightRef[0];
						float offsetX = 0.0f;
						float baseOffsetY = 0.0f;
						float offsetY;
						if (endDominant != 0)
						{
							offsetY = baseOffsetY - (getLineStyle().getWeight() / 2.0f + beginExtent + endExcess);
						}
						else
						{
							offsetY = baseOffsetY - (getLineStyle().getWeight() / 2.0f + beginExtent);
						}
						// The top moves up by the begin side while x keeps the arc's x, and the
						// result is also stored as the outline bounds.
						layoutBounds = new RectangleF(arcBounds.getX() + offsetX, arcBounds.getY() + offsetY, newWidth, newHeight);
						outlineBounds = MathUtil.copy(layoutBounds);
						break;
					}
					case 34:
					{
						// Subtype 34 sizes the two parts of the shape split by an adjust value on
						// a 100000 scale. The value defaults to 50000 and is otherwise the first
						// data source value.
						float beginExtent = 0.0f;
						float endExtent = 0.0f;
						if (getLineStyle().getBeginArrowType() != 0)
						{
							SizeF arrowSize = ArrowGeometry.getArrowSize(getLineStyle().getBeginArrowType(), getLineStyle().getBeginArrowWidth(), getLineStyle().getBeginArrowLength(), getLineStyle());
							beginExtent += getLineStyle().getWeight() * (arrowSize.getWidth() - 1.0f) / 2.0f;
						}
						if (getLineStyle().getEndArrowType() != 0)
						{
							SizeF arrowSize = ArrowGeometry.getArrowSize(getLineStyle().getEndArrowType(), getLineStyle().getEndArrowWidth(), getLineStyle().getEndArrowLength(), getLineStyle());
							endExtent += getLineStyle().getWeight() * (arrowSize.getWidth() - 1.0f) / 2.0f;
						}
						// A zero content width is replaced by the model's default width, but only
						// for splitting the parts; shapeBounds comes from ArrowGeometry either
						// way.
						float width = getContentWidth();
						if (width == 0.0f)
						{
							width = (float) ArrowGeometry.getDefaultWidth(graphicModel, true);
						}
						RectangleF shapeBounds = ArrowGeometry.getPreset34Bounds(this);
						float beginExcess = 0.0f;
						float endExcess = 0.0f;
						if (0.0f < beginExtent && 0.0f < endExtent)
						{
							if (beginExtent > shapeBounds.getHeight() && beginExtent > endExtent)
							{
								beginExcess = beginExtent - endExtent;
							}
							else if (endExtent > shapeBounds.getHeight() && beginExtent < endExtent)
							{
								endExcess = endExtent - beginExtent;
							}
						}
						else if (0.0f < beginExtent && beginExtent > shapeBounds.getHeight())
						{
							beginExcess = beginExtent - shapeBounds.getHeight();
						}
						else if (0.0f < endExtent && endExtent > shapeBounds.getHeight())
						{
							endExcess = endExtent - shapeBounds.getHeight();
						}
						long adjust = 50000L;
						if (null != getDataSource())
						{
							adjust = FloatConverter.toLong(getDataSource().values.get(0));
						}
						long fullScale = 100000L;
						// With width 200 and adjust 25000, firstPart is 50 and secondPart is 150.
						// secondTooShort is set when the second part is shorter than the line
						// weight, and it sends the element down the same branch as adjust 100000.
						float firstPart = width * adjust / fullScale;
						float secondPart = width * (100000L - adjust) / fullScale;
						float shortPart = firstPart;
						if (100000L < adjust)
						{
							float unusedPart = secondPart;
						}
						int unusedFlag = 0;
						int secondTooShort = 0;
						if (Math.abs(firstPart) < lineStyle.getWeight())
						{
							int firstTooShort = 1;
						}
						if (Math.abs(secondPart) < lineStyle.getWeight())
						{
							secondTooShort = 1;
						}
						float addWidth = 0.0f;
						float unusedHeight = 0.0f;
						float addHeight;
						// The arrow extents go to width or height depending on where adjust lies.
						// At 0 the begin arrow widens and the end arrow heightens. In between,
						// both heighten together with any excess. At 100000, or with a too-short
						// second part, the end widens and the begin heightens.
						if (0L == adjust)
						{
							addWidth = beginExtent;
							addHeight = endExtent;
						}
						else if (100000L != adjust && secondTooShort == 0)
						{
							addHeight = beginExtent + endExtent + beginExcess + endExcess;
						}
						else
						{
							addWidth = endExtent;
							addHeight = beginExtent;
						}
						// Line padding follows the same split. At 0, and at 100000 or with a short
						// second part, half the weight goes on each axis. At 50000 and strictly
						// between 0 and 100000, a full weight goes on the height. Outside 0 to
						// 100000, a full weight goes on the height and half on the width.
						if (0L == adjust)
						{
							addHeight += lineStyle.getWeight() / 2.0f;
							addWidth += lineStyle.getWeight() / 2.0f;
						}
						else if (50000L == adjust)
						{
							addHeight += lineStyle.getWeight();
						}
						else if (100000L != adjust && secondTooShort == 0)
						{
							if (0L > adjust)
							{
								addHeight += lineStyle.getWeight();
								addWidth += lineStyle.getWeight() / 2.0f;
							}
							else if (100000L < adjust)
							{
								addHeight += lineStyle.getWeight();
								addWidth += lineStyle.getWeight() / 2.0f;
							}
							else if (0L < adjust && adjust < 100000L)
							{
								addHeight += lineStyle.getWeight();
							}
						}
						else
						{
							addHeight += lineStyle.getWeight() / 2.0f;
							addWidth += lineStyle.getWeight() / 2.0f;
						}
						// Lines thinner than 2 get one more pixel of height; weight 1 at adjust
						// 50000 therefore adds 1 + 1 = 2 to the height besides the arrows.
						if (2.0f > lineStyle.getWeight())
						{
							addHeight += 1.0f;
						}
						float offsetX = 0.0f;
						float offsetY = 0.0f;
						// At adjust 0 the origin moves left by half the weight plus the begin
						// extent. A negative adjust also moves it left by half the weight. Every
						// other case moves the top up by half the weight plus the begin extent,
						// with endExcess added at exactly 50000.
						if (0L == adjust)
						{
							offsetX -= getLineStyle().getWeight() / 2.0f + beginExtent;
						}
						else if (50000L == adjust)
						{
							offsetY -= getLineStyle().getWeight() / 2.0f + beginExtent + endExcess;
						}
						else if (100000L != adjust && secondTooShort == 0)
						{
							if (0L > adjust)
							{
								offsetX -= getLineStyle().getWeight() / 2.0f;
								offsetY -= getLineStyle().getWeight() / 2.0f + beginExtent;
							}
							else if (100000L < adjust)
							{
								offsetY -= getLineStyle().getWeight() / 2.0f + beginExtent;
							}
							else if (0L < adjust && adjust < 100000L)
							{
								offsetY -= getLineStyle().getWeight() / 2.0f + beginExtent;
							}
						}
						else
						{
							offsetY -= getLineStyle().getWeight() / 2.0f + beginExtent;
						}
						float boundsWidth = shapeBounds.getWidth();
						float boundsHeight = shapeBounds.getHeight();
						float[] widthRef = {boundsWidth};
						float[] heightRef = {boundsHeight};
						newArrow(getRotation(), widthRef, heightRef, addWidth, addHeight);
						float newWidth = widthRef[0];
						float newHeight = heightRef[0];
						layoutBounds = new RectangleF(shapeBounds.getX() + offsetX, shapeBounds.getY() + offsetY, newWidth, newHeight);
						outlineBounds = MathUtil.copy(layoutBounds);
						break;
					}
					case 35:
					{
						// Subtype 35 adds half of each raw arrow width, not scaled by the line
						// weight: the begin arrow goes to the height and the end arrow to the
						// width. The origin is kept.
						float addWidth = 0.0f;
						float addHeight = 0.0f;
						if (getLineStyle().getBeginArrowType() != 0)
						{
							addHeight += ArrowGeometry.getArrowSize(getLineStyle().getBeginArrowType(), getLineStyle().getBeginArrowWidth(), getLineStyle().getBeginArrowLength(), getLineStyle()).getWidth() / 2.0f;
						}
						if (getLineStyle().getEndArrowType() != 0)
						{
							addWidth += ArrowGeometry.getArrowSize(getLineStyle().getEndArrowType(), getLineStyle().getEndArrowWidth(), getLineStyle().getEndArrowLength(), getLineStyle()).getWidth() / 2.0f;
						}
						RectangleF shapeBounds = ArrowGeometry.getPreset35Bounds(this);
						float width = shapeBounds.getWidth();
						float height = shapeBounds.getHeight();
						float[] widthRef = {width};
						float[] heightRef = {height};
						newArrow(getRotation(), widthRef, heightRef, addWidth, addHeight);
						float newWidth = widthRef[0];
						float newHeight = heightRef[0];
						layoutBounds = new RectangleF(shapeBounds.getX(), shapeBounds.getY(), newWidth, newHeight);
						outlineBounds = MathUtil.copy(layoutBounds);
						break;
					}
					case 36:
					{
						// Subtype 36 uses three adjust values on a 100000 scale, read from the
						// data source when one is present. A content width below 1 is raised to 1
						// through the setter, so the element keeps that change, and a content
						// height below 1 forces the end extent to 3.
						float beginExtent = 0.0f;
						float endExtent = 0.0f;
						if (getLineStyle().getBeginArrowType() != 0)
						{
							SizeF arrowSize = ArrowGeometry.getArrowSize(getLineStyle().getBeginArrowType(), getLineStyle().getBeginArrowWidth(), getLineStyle().getBeginArrowLength(), getLineStyle());
							beginExtent += getLineStyle().getWeight() * (arrowSize.getWidth() - 1.0f) / 2.0f;
						}
						if (getLineStyle().getEndArrowType() != 0)
						{
							SizeF arrowSize = ArrowGeometry.getArrowSize(getLineStyle().getEndArrowType(), getLineStyle().getEndArrowWidth(), getLineStyle().getEndArrowLength(), getLineStyle());
							endExtent += getLineStyle().getWeight() * (arrowSize.getWidth() - 1.0f) / 2.0f;
						}
						if (getContentWidth() < 1.0f)
						{
							setContentWidth(1.0f);
						}
						if (getContentHeight() < 1.0f)
						{
							endExtent = 3.0f;
						}
						RectangleF shapeBounds = ArrowGeometry.getPreset36Bounds(this);
						long adj1 = -25532L;
						long adj2 = -670584L;
						long adj3 = 75000L;
						float scale = 100000.0f;
						if (getDataSource() != null)
						{
							adj1 = FloatConverter.toLong(getDataSource().values.get(0));
							adj2 = FloatConverter.toLong(getDataSource().values.get(1));
							adj3 = FloatConverter.toLong(getDataSource().values.get(2));
						}
						// The adjust values become pixel distances; with content width 100 and
						// adj1 20000, dx1 = 20000 × 100 / 100000 = 20.
						float dx1 = adj1 * contentWidth / scale;
						float dy2 = adj2 * contentHeight / scale;
						float dx3 = adj3 * contentWidth / scale;
						float addWidth = 0.0f;
						float addHeight = 0.0f;
						float offsetX = 0.0f;
						float offsetY = 0.0f;
						// With a negative adj2 both axes get half the weight. When adj1 is
						// nonzero, the begin arrow adds only the part of its extent beyond |dx1|
						// (extent 5 and dx1 −3 give 2); when adj1 is 0, the whole extent goes on
						// the width. The end arrow goes to the width only when adj3 equals the
						// scale exactly.
						if (adj2 < 0L)
						{
							addWidth += getLineStyle().getWeight() / 2.0f;
							addHeight += getLineStyle().getWeight() / 2.0f;
							float overhang = 0.0f;
							if (Math.abs(dx1) < beginExtent)
							{
								overhang = beginExtent - Math.abs(dx1);
							}
							if (adj1 == 0L)
							{
								addWidth += beginExtent;
								offsetX -= getLineStyle().getWeight() / 2.0f + beginExtent;
								offsetY -= getLineStyle().getWeight() / 2.0f;
							}
							else if (adj1 < 0L)
							{
								addHeight += overhang;
								offsetX -= getLineStyle().getWeight() / 2.0f;
								offsetY -= getLineStyle().getWeight() / 2.0f + overhang;
							}
							else
							{
								addHeight += overhang;
								offsetY -= getLineStyle().getWeight() / 2.0f + overhang;
							}
							if (adj3 == scale)
							{
								addWidth += getLineStyle().getWeight() / 2.0f + endExtent;
							}
							else
							{
								addHeight += getLineStyle().getWeight() / 2.0f + endExtent;
							}
						}
						else
						{
							// With adj2 of 0 or more, the begin side is handled by the sign of
							// adj1, without overhang. Above the scale, an end arrow taller than
							// the content adds overhang; at the scale, the end goes to the height.
							// Below it, the end goes to the width only if adj3 equals the scale.
							if (adj1 == 0L)
							{
								addWidth += getLineStyle().getWeight() / 2.0f + beginExtent;
								offsetX -= getLineStyle().getWeight() / 2.0f + beginExtent;
							}
							else if (adj1 < 0L)
							{
								addWidth += getLineStyle().getWeight() / 2.0f;
								addHeight += getLineStyle().getWeight() / 2.0f + beginExtent;
								offsetX -= getLineStyle().getWeight() / 2.0f;
								offsetY -= getLineStyle().getWeight() / 2.0f + beginExtent;
							}
							else
							{
								addHeight += getLineStyle().getWeight() / 2.0f + beginExtent;
								offsetY -= getLineStyle().getWeight() / 2.0f + beginExtent;
							}
							if (adj2 > scale)
							{
								float overhang = 0.0f;
								// overhang is the end arrow's reach beyond the content height: the
								// gap to a smaller begin extent when one exists, otherwise half
								// the weight plus the end extent minus the height.
								if (contentHeight < endExtent)
								{
									if (beginExtent > 0.0f && beginExtent < endExtent)
									{
										overhang = endExtent - beginExtent;
									}
									else
									{
										overhang = getLineStyle().getWeight() / 2.0f + endExtent - contentHeight;
									}
								}
								if (adj3 == scale)
								{
									addWidth += getLineStyle().getWeight() / 2.0f + endExtent;
									addHeight += getLineStyle().getWeight() / 2.0f;
								}
								else if (adj3 < scale)
								{
									addHeight += getLineStyle().getWeight() / 2.0f + overhang;
									offsetY -= overhang;
								}
								else
								{
									addWidth += getLineStyle().getWeight() / 2.0f;
									addHeight += getLineStyle().getWeight() / 2.0f + overhang;
									offsetY -= overhang;
								}
							}
							else if (adj2 == scale)
							{
								addHeight += getLineStyle().getWeight() / 2.0f + endExtent;
							}
							else if (adj3 == scale)
							{
								addWidth += getLineStyle().getWeight() / 2.0f + endExtent;
							}
							else
							{
								addHeight += getLineStyle().getWeight() / 2.0f + endExtent;
							}
						}
						float width = shapeBounds.getWidth();
						float height = shapeBounds.getHeight();
						float[] widthRef = {width};
						float[] heightRef = {height};
						newArrow(getRotation(), widthRef, heightRef, addWidth, addHeight);
						float newWidth = widthRef[0];
						float newHeight = heightRef[0];
						layoutBounds = new RectangleF(shapeBounds.getX() + offsetX, shapeBounds.getY() + offsetY, newWidth, newHeight);
						break;
					}
					case 37:
					case 38:
					case 39:
					case 40:
						// Sizes of 1 or less grow by 2 in both the bounds and the content fields.
						// The call below then replaces the bounds with ArrowGeometry's rotated or
						// plain variant, so the bounds growth itself is overwritten while the
						// content growth remains.
						if (getContentWidth() <= 1.0f)
						{
							layoutBounds.setWidth(layoutBounds.getWidth() + 2.0f);
							contentWidth += 2.0f;
						}
						if (getContentHeight() <= 1.0f)
						{
							layoutBounds.setHeight(layoutBounds.getHeight() + 2.0f);
							contentHeight += 2.0f;
						}
						if (getRotation() > 0 && getRotation() != 180)
						{
							layoutBounds = ArrowGeometry.getRotatedPreset37Bounds(this);
						}
						else
						{
							layoutBounds = ArrowGeometry.getPreset37Bounds(this);
						}
						outlineBounds = MathUtil.copy(layoutBounds);
						break;
					case 41:
					case 47:
						// Only the first entry of the returned list is used, cast to RectangleF.
						layoutBounds = (RectangleF) ArrowGeometry.getPreset41BoundsList(this).get(0);
						break;
					case 42:
					case 48:
						layoutBounds = ArrowGeometry.getPreset42LayoutBounds(this);
						break;
					case 44:
					case 50:
						layoutBounds = ArrowGeometry.getPreset44LayoutBounds(this);
						break;
					case 45:
					case 51:
						layoutBounds = ArrowGeometry.getPreset45LayoutBounds(this);
						break;
					case 61:
					{
						// The preset 61 bounds come from ArrowGeometry with false here (true for
						// the render bounds) and are grown by half the line weight.
						RectangleF canBounds = ArrowGeometry.getPreset61Bounds(this, false);
						canBounds.inflate(getLineStyle().getWeight() / 2.0f, getLineStyle().getWeight() / 2.0f);
						layoutBounds = canBounds;
						break;
					}
					case 62:
					case 63:
						layoutBounds = ArrowGeometry.getPreset62Bounds(this, false);
						break;
					case 87:
						// Only a rotation other than 0 or 180 changes the bounds, and no line
						// inflation is added.
						if (getRotation() != 0 && getRotation() != 180)
						{
							layoutBounds = ShapeDrawingHelper.rotateBounds(getBounds(), getRotation());
						}
						break;
					case 106:
						layoutBounds = ArrowGeometry.getPreset106Bounds(this);
						break;
					case 178:
					case 180:
						// Only the first entry is used here; updateRenderBounds also adds the
						// second and third entries as x and y offsets.
						layoutBounds = (RectangleF) ArrowGeometry.getPreset178BoundsList(this).get(0);
						break;
					case 179:
					case 181:
						layoutBounds = ArrowGeometry.getPreset179Bounds(this);
						break;
					case 2061:
						if (getRotation() > 0 && getRotation() != 180)
						{
							layoutBounds = ShapeDrawingHelper.rotateBounds(getBounds(), getRotation());
						}
						layoutBounds.inflate(lineStyle.getWeight() / 2.0f, lineStyle.getWeight() / 2.0f);
						break;
					default:
						// For any other subtype, a non-empty preset geometry supplies the bounds
						// of its built path, which are then inflated for the line; without one,
						// the plain bounds are only inflated.
						if (shapeGeometry != null && !shapeGeometry.isEmpty())
						{
							layoutBounds = PathBounds.getBounds(shapeGeometry.buildPath(getBounds(), true, false));
						}
						layoutBounds = insetByLineWidth(layoutBounds);
						break;
				}
				break;
			default:
				break;
		}
		// Shadow growth is applied last to whatever rectangle the branch produced, and the flag
		// then prevents any rebuild.
		layoutBounds = expandForShadow(layoutBounds);
		layoutComputed = true;
	}

	/**
	 * Builds renderBounds the same way updateLayoutBounds builds layoutBounds, but several
	 * branches differ. Types 2 and 6 and subtypes 37 to 40 use ArrowGeometry.getShapeRenderBounds,
	 * and type 24 also gets rotated bounds. Subtypes 33 to 36 also take the flips into account,
	 * and subtypes 19 and 2064 have no case here and go to the default branch.
	 */
	private void updateRenderBounds() throws Exception
	{
		RectangleF bounds = getBounds();
		renderBounds = new RectangleF(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
		switch (getType())
		{
			case 0:
				// The group render bounds are a fresh rectangle of the plain bounds, with the full
				// line weight added to each size.
				renderBounds = new RectangleF(getBounds().getX(), getBounds().getY(), getBounds().getWidth() + lineStyle.getWeight(), getBounds().getHeight() + lineStyle.getWeight());
				break;
			case 1:
				renderBounds = ArrowGeometry.getLineBounds(this);
				break;
			case 2:
			case 6:
				renderBounds = ArrowGeometry.getShapeRenderBounds(this);
				break;
			case 3:
				renderBounds = insetByLineWidth(renderBounds);
				break;
			case 7:
			case 18:
			case 20:
				renderBounds.inflate(0.5f, 0.5f);
				break;
			case 8:
			case 24:
				if (getRotation() != 0 && getRotation() != 180 && !isAutoFit())
				{
					renderBounds = ShapeDrawingHelper.rotateBounds(getBounds(), getRotation());
				}
				if (!getLineStyle().isNone())
				{
					renderBounds.inflate(lineStyle.getWeight(), lineStyle.getWeight());
				}
				break;
			case 11:
			case 12:
			{
				float extra = 0.0f;
				if (!getLineStyle().isNone())
				{
					extra = lineStyle.getWeight();
					renderBounds.inflate(lineStyle.getWeight(), lineStyle.getWeight());
				}
				if (!StringHelper.isNullOrEmpty(getText()))
				{
					float invisibleDisParam = 5.0f;
					float buttomOffest = 10.0f;
					float testWidth = getContentWidth() + 1.0f;
					SizeF size0 = getTextMeasurer().measureString("a", getTextFont());
					if (testWidth < size0.getWidth())
					{
						testWidth = size0.getWidth();
					}
					float testHeight = getContentHeight() - 10.0f;
					if (testHeight <= size0.getHeight())
					{
						testHeight = size0.getHeight();
					}
					SizeF initSize = new SizeF(testWidth, testHeight);
					SizeF size = getTextMeasurer().measureString(getText(), getTextFont(), initSize);
					if (size.getWidth() + invisibleDisParam + buttomOffest + 1.0f > getContentWidth() + extra)
					{
						float dx = size.getWidth() + invisibleDisParam + buttomOffest + 1.0f - (getContentWidth() + extra);
						renderBounds.setWidth(renderBounds.getWidth() + dx);
					}
				}
				break;
			}
			case 19:
				if (!StringHelper.isNullOrEmpty(getText()))
				{
					float dtanchorleft = 8.0f;
					float width = getTextMeasurer().measureString(getText(), getTextFont()).getWidth();
					if (width + dtanchorleft > getContentWidth())
					{
						renderBounds.setWidth(renderBounds.getWidth() + (width + dtanchorleft - getContentWidth()));
					}
					float height = getTextFont().getSize() * 1;
					renderBounds.setY(renderBounds.getY() - height / 2.0f);
					renderBounds.setHeight(renderBounds.getHeight() + height / 2.0f);
				}
				renderBounds.inflate(0.5f, 0.5f);
				break;
			case 25:
				renderBounds = ArrowGeometry.getKind25Bounds(this, true);
				break;
			case 30:
				switch (getSubType())
				{
					case 0:
						// If updateLayoutBounds already ran, the content size was raised to 1
						// there, so these bumps do not repeat.
						if (getContentWidth() == 0.0f)
						{
							renderBounds.setWidth(renderBounds.getWidth() + 1.0f);
							contentWidth += 1.0f;
						}
						if (getContentHeight() == 0.0f)
						{
							renderBounds.setHeight(renderBounds.getHeight() + 1.0f);
							contentHeight += 1.0f;
						}
						// The half-weight inflation is skipped for lines of weight 1 or less
						// unless the width or height is exactly 1. Weight 0.75 on a 1 by 40 line
						// inflates; on a 30 by 40 line it does not.
						if (!(lineStyle.getWeight() > 1.0f) && renderBounds.getWidth() != 1.0f && renderBounds.getHeight() != 1.0f)
						{
							break;
						}
						renderBounds.inflate(lineStyle.getWeight() / 2.0f, lineStyle.getWeight() / 2.0f);
						break;
					case 2:
						if (getRotation() > 0 && getRotation() != 180)
						{
							renderBounds = ShapeDrawingHelper.rotateBounds(getBounds(), getRotation());
						}
						renderBounds.inflate(lineStyle.getWeight() / 2.0f, lineStyle.getWeight() / 2.0f);
						break;
					case 13:
					case 66:
					case 67:
					case 68:
						renderBounds = ArrowGeometry.getPreset13Bounds(this);
						break;
					case 20:
						renderBounds = ArrowGeometry.getLineBounds(this);
						if (this.rotated && (getRotation() == 90 || getRotation() == 270))
						{
							float height = renderBounds.getHeight();
							float width = renderBounds.getWidth();
							renderBounds.setWidth(height);
							renderBounds.setHeight(width);
						}
						break;
					case 32:
						// Unlike in the layout bounds, the swap here does not depend on the line
						// weight.
						renderBounds = ArrowGeometry.getLineBounds(this);
						if (this.rotated && (getRotation() == 90 || getRotation() == 270))
						{
							float height = renderBounds.getHeight();
							float width = renderBounds.getWidth();
							renderBounds.setWidth(height);
							renderBounds.setHeight(width);
						}
						break;
					case 33:
					{
						RectangleF arcBounds = ArrowGeometry.getPreset33Bounds(this);
						float beginExtent = 0.0f;
						float endExtent = 0.0f;
						if (getLineStyle().getBeginArrowType() != 0)
						{
							SizeF arrowSize = ArrowGeometry.getArrowSize(getLineStyle().getBeginArrowType(), getLineStyle().getBeginArrowWidth(), getLineStyle().getBeginArrowLength(), getLineStyle());
							beginExtent += getLineStyle().getWeight() * (arrowSize.getWidth() - 1.0f) / 2.0f;
						}
						if (getLineStyle().getEndArrowType() != 0)
						{
							SizeF arrowSize = ArrowGeometry.getArrowSize(getLineStyle().getEndArrowType(), getLineStyle().getEndArrowWidth(), getLineStyle().getEndArrowLength(), getLineStyle());
							endExtent += getLineStyle().getWeight() * (arrowSize.getWidth() - 1.0f) / 2.0f;
						}
						int endDominant = 0;
						float beginExcess = 0.0f;
						float endExcess = 0.0f;
						if (0.0f < beginExtent && 0.0f < endExtent)
						{
							if (beginExtent > arcBounds.getHeight() && beginExtent > endExtent)
							{
								beginExcess = beginExtent - endExtent;
							}
							else if (endExtent > arcBounds.getHeight() && beginExtent < endExtent)
							{
								endExcess = endExtent - beginExtent;
								endDominant = 1;
							}
						}
						else if (0.0f < beginExtent && beginExtent > arcBounds.getHeight())
						{
							beginExcess = beginExtent + lineStyle.getWeight() / 2.0f;
						}
						else if (0.0f < endExtent && endExtent > arcBounds.getHeight())
						{
							endExcess = endExtent + lineStyle.getWeight() / 2.0f;
							endDominant = 1;
						}
						float spareX = 0.0f;
						float spareY = 0.0f;
						float addWidth;
						float addHeight;
						if (endDominant != 0)
						{
							addWidth = getLineStyle().getWeight() / 2.0f;
							addHeight = getLineStyle().getWeight() / 2.0f + beginExtent + endExtent + beginExcess + endExcess;
						}
						else
						{
							addWidth = getLineStyle().getWeight() / 2.0f + endExtent;
							addHeight = getLineStyle().getWeight() / 2.0f + beginExtent + beginExcess + endExcess;
						}
						float width = arcBounds.getWidth();
						float height = arcBounds.getHeight();
						float[] widthRef = {width};
						float[] heightRef = {height};
						newArrow(getRotation(), widthRef, heightRef, addWidth, addHeight);
						float newWidth = widthRef[0];
						float newHeight = heightRef[0];
						float offsetX = 0.0f;
						float offsetY = 0.0f;
						// The offsets here depend on the flip flags and on a rotation of 0, 90,
						// 180 or 270; any other rotation leaves the origin at the arc bounds.
						// Without flips, the end-dominant case pushes the origin by the excess
						// amounts rather than by the begin extent alone.
						if (isFlipV() && isFlipH())
						{
							if (0 == getRotation())
							{
								offsetX -= getLineStyle().getWeight() / 2.0f + endExtent;
							}
							else if (90 == getRotation())
							{
								offsetX -= getLineStyle().getWeight() / 2.0f + beginExtent;
								offsetY -= getLineStyle().getWeight() / 2.0f + endExtent;
							}
							else if (180 == getRotation())
							{
								offsetY -= getLineStyle().getWeight() / 2.0f + beginExtent;
							}
						}
						else if (isFlipV())
						{
							if (0 == getRotation())
							{
								offsetX -= getLineStyle().getWeight() / 2.0f + endExtent;
								offsetY -= getLineStyle().getWeight() / 2.0f + beginExtent;
							}
							else if (90 == getRotation())
							{
								offsetY -= getLineStyle().getWeight() / 2.0f + endExtent;
							}
							else if (270 == getRotation())
							{
								offsetX -= getLineStyle().getWeight() / 2.0f + beginExtent;
							}
						}
						else if (isFlipH())
						{
							if (90 == getRotation())
							{
								offsetX -= getLineStyle().getWeight() / 2.0f + beginExtent;
							}
							else if (180 == getRotation())
							{
								offsetX -= getLineStyle().getWeight() / 2.0f + endExtent;
								offsetY -= getLineStyle().getWeight() / 2.0f + beginExtent;
							}
							else if (270 == getRotation())
							{
								offsetY -= getLineStyle().getWeight() / 2.0f + endExtent;
							}
						}
						else if (endDominant != 0)
						{
							if (0 == getRotation())
							{
								offsetY -= getLineStyle().getWeight() / 2.0f + beginExtent + endExcess;
							}
							else if (90 == getRotation())
							{
								offsetX -= endExtent + beginExcess;
							}
							else if (180 == getRotation())
							{
								offsetX -= getLineStyle().getWeight() / 2.0f;
								offsetY -= endExtent + beginExcess;
							}
							else if (270 == getRotation())
							{
								offsetX -= getLineStyle().getWeight() / 2.0f + beginExtent + endExcess;
								offsetY -= getLineStyle().getWeight() / 2.0f;
							}
						}
						else if (0 == getRotation())
						{
							offsetY -= getLineStyle().getWeight() / 2.0f + beginExtent;
						}
						else if (90 == getRotation())
						{
							offsetX -= beginExcess;
						}
						else if (180 == getRotation())
						{
							offsetX -= getLineStyle().getWeight() / 2.0f + endExtent;
							offsetY -= beginExcess;
						}
						else if (270 == getRotation())
						{
							offsetX -= getLineStyle().getWeight() / 2.0f + beginExtent;
							offsetY -= getLineStyle().getWeight() / 2.0f + endExtent;
						}
						renderBounds = new RectangleF(arcBounds.getX() + offsetX, arcBounds.getY() + offsetY, newWidth, newHeight);
						break;
					}
					case 34:
					{
						float beginExtent = 0.0f;
						float endExtent = 0.0f;
						if (getLineStyle().getBeginArrowType() != 0)
						{
							SizeF arrowSize = ArrowGeometry.getArrowSize(getLineStyle().getBeginArrowType(), getLineStyle().getBeginArrowWidth(), getLineStyle().getBeginArrowLength(), getLineStyle());
							beginExtent += getLineStyle().getWeight() * (arrowSize.getWidth() - 1.0f) / 2.0f;
						}
						if (getLineStyle().getEndArrowType() != 0)
						{
							SizeF arrowSize = ArrowGeometry.getArrowSize(getLineStyle().getEndArrowType(), getLineStyle().getEndArrowWidth(), getLineStyle().getEndArrowLength(), getLineStyle());
							endExtent += getLineStyle().getWeight() * (arrowSize.getWidth() - 1.0f) / 2.0f;
						}
						float width = getContentWidth();
						if (width == 0.0f)
						{
							width = (float) ArrowGeometry.getDefaultWidth(graphicModel, true);
						}
						RectangleF shapeBounds = ArrowGeometry.getPreset34Bounds(this);
						float beginExcess = 0.0f;
						float endExcess = 0.0f;
						if (0.0f < beginExtent && 0.0f < endExtent)
						{
							if (beginExtent > shapeBounds.getHeight() && beginExtent > endExtent)
							{
								beginExcess = beginExtent - endExtent;
							}
							else if (endExtent > shapeBounds.getHeight() && beginExtent < endExtent)
							{
								endExcess = endExtent - beginExtent;
							}
						}
						else if (0.0f < beginExtent && beginExtent > shapeBounds.getHeight())
						{
							beginExcess = beginExtent - shapeBounds.getHeight();
						}
						else if (0.0f < endExtent && endExtent > shapeBounds.getHeight())
						{
							endExcess = endExtent - shapeBounds.getHeight();
						}
						long adjust = 50000L;
						if (null != getDataSource())
						{
							adjust = FloatConverter.toLong(getDataSource().values.get(0));
						}
						long fullScale = 100000L;
						float firstPart = width * adjust / fullScale;
						float secondPart = width * (100000L - adjust) / fullScale;
						float shortPart = firstPart;
						// For adjust above 100000 the shorter part is taken from the second part;
						// width 200 with adjust 120000 gives −40.
						if (100000L < adjust)
						{
							shortPart = secondPart;
						}
						int unusedFlag = 0;
						int secondTooShort = 0;
						if (Math.abs(firstPart) < lineStyle.getWeight())
						{
							int firstTooShort = 1;
						}
						if (Math.abs(secondPart) < lineStyle.getWeight())
						{
							secondTooShort = 1;
						}
						float offsetX = 0.0f;
						float offsetY = 0.0f;
						float addWidth = 0.0f;
						float unusedHeight = 0.0f;
						float addHeight;
						if (0L == adjust)
						{
							addWidth = beginExtent;
							addHeight = endExtent;
						}
						else if (100000L != adjust && secondTooShort == 0)
						{
							addHeight = beginExtent + endExtent + beginExcess + endExcess;
						}
						else
						{
							addWidth = endExtent;
							addHeight = beginExtent;
						}
						// In this variant the thin-line pixel is added before the line padding,
						// and the origin moves come from the flip and rotation tables below.
						if (2.0f > lineStyle.getWeight())
						{
							addHeight += 1.0f;
						}
						if (0L == adjust)
						{
							addWidth += lineStyle.getWeight() / 2.0f;
							addHeight += lineStyle.getWeight() / 2.0f;
							if (isFlipV() && isFlipH())
							{
								if (0 == getRotation())
								{
									offsetY -= getLineStyle().getWeight() / 2.0f + endExtent;
								}
								else if (180 == getRotation())
								{
									offsetX -= getLineStyle().getWeight() / 2.0f + beginExtent;
								}
								else if (270 == getRotation())
								{
									offsetX -= getLineStyle().getWeight() / 2.0f + endExtent;
									offsetY -= getLineStyle().getWeight() / 2.0f + beginExtent;
								}
							}
							else if (isFlipV())
							{
								if (90 == getRotation())
								{
									offsetX -= getLineStyle().getWeight() / 2.0f + endExtent;
								}
								else if (180 == getRotation())
								{
									offsetX -= getLineStyle().getWeight() / 2.0f + beginExtent;
									offsetY -= getLineStyle().getWeight() / 2.0f + endExtent;
								}
								else if (270 == getRotation())
								{
									offsetY -= getLineStyle().getWeight() / 2.0f + beginExtent;
								}
							}
							else if (isFlipH())
							{
								if (0 == getRotation())
								{
									offsetX -= getLineStyle().getWeight() / 2.0f + beginExtent;
									offsetY -= getLineStyle().getWeight() / 2.0f + endExtent;
								}
								else if (90 == getRotation())
								{
									offsetY -= getLineStyle().getWeight() / 2.0f + beginExtent;
								}
								else if (270 == getRotation())
								{
									offsetX -= getLineStyle().getWeight() / 2.0f + endExtent;
								}
							}
							else if (0 == getRotation())
							{
								offsetX -= getLineStyle().getWeight() / 2.0f + beginExtent;
							}
							else if (90 == getRotation())
							{
								offsetX -= getLineStyle().getWeight() / 2.0f + endExtent;
								offsetY -= getLineStyle().getWeight() / 2.0f + beginExtent;
							}
							else if (180 == getRotation())
							{
								offsetY -= getLineStyle().getWeight() / 2.0f + endExtent;
							}
						}
						else if (50000L == adjust)
						{
							addHeight += lineStyle.getWeight();
							if (isFlipH())
							{
								if (0 == getRotation())
								{
									offsetY -= getLineStyle().getWeight() / 2.0f + endExtent + beginExcess;
								}
								else if (90 == getRotation())
								{
									offsetX -= getLineStyle().getWeight() / 2.0f + beginExtent + endExcess;
								}
								else if (180 == getRotation())
								{
									offsetY -= getLineStyle().getWeight() / 2.0f + beginExtent + endExcess;
								}
								else if (270 == getRotation())
								{
									offsetX -= getLineStyle().getWeight() / 2.0f + endExtent + beginExcess;
								}
							}
							else if (0 == getRotation())
							{
								offsetY -= getLineStyle().getWeight() / 2.0f + beginExtent + endExcess;
							}
							else if (90 == getRotation())
							{
								offsetX -= getLineStyle().getWeight() / 2.0f + endExtent + beginExcess;
							}
							else if (180 == getRotation())
							{
								offsetY -= getLineStyle().getWeight() / 2.0f + endExtent + beginExcess;
							}
							else if (270 == getRotation())
							{
								offsetX -= getLineStyle().getWeight() / 2.0f + beginExtent + endExcess;
							}
						}
						else if (100000L != adjust && secondTooShort == 0)
						{
							if (0L > adjust)
							{
								addHeight += lineStyle.getWeight();
								addWidth += lineStyle.getWeight() / 2.0f;
								if (isFlipV() && isFlipH())
								{
									if (0 == getRotation())
									{
										offsetY -= getLineStyle().getWeight() / 2.0f + endExtent;
									}
									else if (90 == getRotation())
									{
										offsetX -= getLineStyle().getWeight() / 2.0f + beginExtent;
									}
									else if (180 == getRotation())
									{
										// Here offsetX is assigned, not reduced: it becomes the
										// shorter part minus half the weight. With width 200,
										// adjust −20000 and weight 2, shortPart is −40 and offsetX
										// becomes −41.
										offsetX = shortPart - getLineStyle().getWeight() / 2.0f;
										offsetY -= getLineStyle().getWeight() / 2.0f + beginExtent;
									}
									else if (270 == getRotation())
									{
										offsetX -= getLineStyle().getWeight() / 2.0f + endExtent;
										offsetY = shortPart - getLineStyle().getWeight() / 2.0f;
									}
								}
								else if (isFlipV())
								{
									if (0 == getRotation())
									{
										offsetY -= getLineStyle().getWeight() / 2.0f + beginExtent;
									}
									else if (90 == getRotation())
									{
										offsetX -= getLineStyle().getWeight() / 2.0f + endExtent;
									}
									else if (180 == getRotation())
									{
										offsetX = shortPart - getLineStyle().getWeight() / 2.0f;
										offsetY -= getLineStyle().getWeight() / 2.0f + endExtent;
									}
									else if (270 == getRotation())
									{
										offsetX -= getLineStyle().getWeight() / 2.0f + beginExtent;
										offsetY = shortPart - getLineStyle().getWeight() / 2.0f;
									}
								}
								else if (isFlipH())
								{
									if (0 == getRotation())
									{
										offsetX = shortPart - getLineStyle().getWeight() / 2.0f;
										offsetY -= getLineStyle().getWeight() / 2.0f + endExtent;
									}
									else if (90 == getRotation())
									{
										offsetX -= getLineStyle().getWeight() / 2.0f + beginExtent;
										offsetY = shortPart - getLineStyle().getWeight() / 2.0f;
									}
									else if (180 == getRotation())
									{
										offsetY -= getLineStyle().getWeight() / 2.0f + beginExtent;
									}
									else if (270 == getRotation())
									{
										offsetX -= getLineStyle().getWeight() / 2.0f + endExtent;
									}
								}
								else if (0 == getRotation())
								{
									offsetX = shortPart - getLineStyle().getWeight() / 2.0f;
									offsetY -= getLineStyle().getWeight() / 2.0f + beginExtent;
								}
								else if (90 == getRotation())
								{
									offsetX -= getLineStyle().getWeight() / 2.0f + endExtent;
									offsetY = shortPart - getLineStyle().getWeight() / 2.0f;
								}
								else if (180 == getRotation())
								{
									offsetY -= getLineStyle().getWeight() / 2.0f + endExtent;
								}
								else if (270 == getRotation())
								{
									offsetX -= getLineStyle().getWeight() / 2.0f + beginExtent;
								}
							}
							else if (100000L < adjust)
							{
								addHeight += lineStyle.getWeight();
								addWidth += lineStyle.getWeight() / 2.0f;
								if (isFlipV() && isFlipH())
								{
									if (0 == getRotation())
									{
										offsetX = shortPart - getLineStyle().getWeight() / 2.0f;
										offsetY -= getLineStyle().getWeight() / 2.0f + endExtent;
									}
									else if (90 == getRotation())
									{
										offsetX -= getLineStyle().getWeight() / 2.0f + beginExtent;
										offsetY = shortPart - getLineStyle().getWeight() / 2.0f;
									}
									else if (180 == getRotation())
									{
										offsetY -= getLineStyle().getWeight() / 2.0f + beginExtent;
									}
									else if (270 == getRotation())
									{
										offsetX -= getLineStyle().getWeight() / 2.0f + endExtent;
									}
								}
								else if (isFlipV())
								{
									if (0 == getRotation())
									{
										offsetX = shortPart - getLineStyle().getWeight() / 2.0f;
										offsetY -= getLineStyle().getWeight() / 2.0f + beginExtent;
									}
									else if (90 == getRotation())
									{
										offsetX -= getLineStyle().getWeight() / 2.0f + endExtent;
										offsetY = shortPart - getLineStyle().getWeight() / 2.0f;
									}
									else if (180 == getRotation())
									{
										offsetY -= getLineStyle().getWeight() / 2.0f + endExtent;
									}
									else if (270 == getRotation())
									{
										offsetX -= getLineStyle().getWeight() / 2.0f + beginExtent;
									}
								}
								else if (isFlipH())
								{
									if (0 == getRotation())
									{
										offsetY -= getLineStyle().getWeight() / 2.0f + endExtent;
									}
									else if (90 == getRotation())
									{
										offsetX -= getLineStyle().getWeight() / 2.0f + beginExtent;
									}
									else if (180 == getRotation())
									{
										offsetX = shortPart - getLineStyle().getWeight() / 2.0f;
										offsetY -= getLineStyle().getWeight() / 2.0f + beginExtent;
									}
									else if (270 == getRotation())
									{
										offsetX -= getLineStyle().getWeight() / 2.0f + endExtent;
										offsetY = shortPart - getLineStyle().getWeight() / 2.0f;
									}
								}
								else if (0 == getRotation())
								{
									offsetY -= getLineStyle().getWeight() / 2.0f + beginExtent;
								}
								else if (90 == getRotation())
								{
									offsetX -= getLineStyle().getWeight() / 2.0f + endExtent;
								}
								else if (180 == getRotation())
								{
									offsetX = shortPart - getLineStyle().getWeight() / 2.0f;
									offsetY -= getLineStyle().getWeight() / 2.0f + endExtent;
								}
								else if (270 == getRotation())
								{
									offsetX -= getLineStyle().getWeight() / 2.0f + beginExtent;
									offsetY = shortPart - getLineStyle().getWeight() / 2.0f;
								}
							}
							else if (0L < adjust && adjust < 100000L)
							{
								addHeight += lineStyle.getWeight();
								if (isFlipH())
								{
									if (0 == getRotation())
									{
										offsetY -= getLineStyle().getWeight() / 2.0f + endExtent;
									}
									else if (90 == getRotation())
									{
										offsetX -= getLineStyle().getWeight() / 2.0f + beginExtent;
									}
									else if (180 == getRotation())
									{
										offsetY -= getLineStyle().getWeight() / 2.0f + beginExtent;
									}
									else if (270 == getRotation())
									{
										offsetX -= getLineStyle().getWeight() / 2.0f + endExtent;
									}
								}
								else if (0 == getRotation())
								{
									offsetY -= getLineStyle().getWeight() / 2.0f + beginExtent;
								}
								else if (90 == getRotation())
								{
									offsetX -= getLineStyle().getWeight() / 2.0f + endExtent;
								}
								else if (180 == getRotation())
								{
									offsetY -= getLineStyle().getWeight() / 2.0f + endExtent;
								}
								else if (270 == getRotation())
								{
									offsetX -= getLineStyle().getWeight() / 2.0f + beginExtent;
								}
							}
						}
						else
						{
							addWidth += lineStyle.getWeight() / 2.0f;
							addHeight += lineStyle.getWeight() / 2.0f;
							if (isFlipV() && isFlipH())
							{
								if (0 == getRotation())
								{
									offsetX -= getLineStyle().getWeight() / 2.0f + endExtent;
								}
								else if (90 == getRotation())
								{
									offsetX -= getLineStyle().getWeight() / 2.0f + beginExtent;
									offsetY -= getLineStyle().getWeight() / 2.0f + endExtent;
								}
								else if (180 == getRotation())
								{
									offsetY -= getLineStyle().getWeight() / 2.0f + beginExtent;
								}
							}
							else if (isFlipV())
							{
								if (0 == getRotation())
								{
									offsetX -= getLineStyle().getWeight() / 2.0f + endExtent;
									offsetY -= getLineStyle().getWeight() / 2.0f + beginExtent;
								}
								else if (90 == getRotation())
								{
									offsetY -= getLineStyle().getWeight() / 2.0f + endExtent;
								}
								else if (270 == getRotation())
								{
									offsetX -= getLineStyle().getWeight() / 2.0f + beginExtent;
								}
							}
							else if (isFlipH())
							{
								if (90 == getRotation())
								{
									offsetX -= getLineStyle().getWeight() / 2.0f + beginExtent;
								}
								else if (180 == getRotation())
								{
									offsetX -= getLineStyle().getWeight() / 2.0f + endExtent;
									offsetY -= getLineStyle().getWeight() / 2.0f + beginExtent;
								}
								else if (270 == getRotation())
								{
									offsetY -= getLineStyle().getWeight() / 2.0f + endExtent;
								}
							}
							else if (0 == getRotation())
							{
								offsetY -= getLineStyle().getWeight() / 2.0f + beginExtent;
							}
							else if (180 == getRotation())
							{
								offsetX -= getLineStyle().getWeight() / 2.0f + endExtent;
							}
							else if (270 == getRotation())
							{
								offsetX -= getLineStyle().getWeight() / 2.0f + beginExtent;
								offsetY -= getLineStyle().getWeight() / 2.0f + endExtent;
							}
						}
						float boundsWidth = shapeBounds.getWidth();
						float boundsHeight = shapeBounds.getHeight();
						float[] widthRef = {boundsWidth};
						float[] heightRef = {boundsHeight};
						newArrow(getRotation(), widthRef, heightRef, addWidth, addHeight);
						float newWidth = widthRef[0];
						float newHeight = heightRef[0];
						// Unlike the layout variant, the origin is the element location plus the
						// offsets, not the ArrowGeometry rectangle's origin.
						renderBounds = new RectangleF(getLocX() + offsetX, getLocY() + offsetY, newWidth, newHeight);
						break;
					}
					case 35:
					{
						RectangleF shapeBounds = ArrowGeometry.getPreset35Bounds(this);
						float addWidth = 0.0f;
						float addHeight = 0.0f;
						float width = shapeBounds.getWidth();
						float height = shapeBounds.getHeight();
						float[] widthRef = {width};
						float[] heightRef = {height};
						// With zero additions newArrow only rotates the shape size; at 90 degrees
						// a 100 by 20 box becomes 20 by 100, up to float rounding.
						newArrow(getRotation(), widthRef, heightRef, addWidth, addHeight);
						float newWidth = widthRef[0];
						float newHeight = heightRef[0];
						float scale = 100000.0f;
						float shiftX = 0.0f;
						float shiftY = 0.0f;
						if (null != getDataSource())
						{
							long adj1 = FloatConverter.toLong(getDataSource().values.get(0));
							long adj2 = FloatConverter.toLong(getDataSource().values.get(1));
							// The shifts start as adjust fractions of the content size; width 100
							// with adj1 −50000 gives shiftX −50. The table below keeps, swaps,
							// moves or zeroes them depending on sideways rotation, flips, rotation
							// and the signs of adj1 and adj2. Without a data source both shifts
							// stay 0.
							shiftX = getContentWidth() * (adj1 / scale);
							shiftY = getContentHeight() * (adj2 / scale);
							if (isRotatedSideways())
							{
								float spare = 0.0f;
								if (isFlipV() && isFlipH())
								{
									if (270 == getRotation())
									{
										if (0L > adj1)
										{
											shiftY = shiftX;
											shiftX = 0.0f;
										}
										else
										{
											shiftX = 0.0f;
											shiftY = 0.0f;
										}
									}
									else if (0L < adj2)
									{
										shiftX = 0.0f;
										shiftY = 0.0f;
									}
									else
									{
										shiftX = shiftY;
										shiftY = 0.0f;
									}
								}
								else if (isFlipV())
								{
									if (270 == getRotation())
									{
										if (0L > adj1 && 0L > adj2)
										{
											float swap = shiftX;
											shiftX = shiftY;
											shiftY = swap;
										}
										else if (0L > adj1 && 0L < adj2)
										{
											shiftY = shiftX;
											shiftX = 0.0f;
										}
										else if (0L < adj1 && 0L > adj2)
										{
											shiftX = shiftY;
											shiftY = 0.0f;
										}
										else if (0L < adj1 && 0L < adj2)
										{
											shiftX = 0.0f;
											shiftY = 0.0f;
										}
									}
									else
									{
										shiftX = 0.0f;
										shiftY = 0.0f;
									}
								}
								else if (isFlipH())
								{
									if (270 == getRotation())
									{
										shiftX = 0.0f;
										shiftY = 0.0f;
									}
									else if (0L > adj1 && 0L > adj2)
									{
										float swap = shiftX;
										shiftX = shiftY;
										shiftY = swap;
									}
									else if (0L > adj1 && 0L < adj2)
									{
										shiftY = shiftX;
										shiftX = 0.0f;
									}
									else if (0L < adj1 && 0L > adj2)
									{
										shiftX = shiftY;
										shiftY = 0.0f;
									}
									else if (0L < adj1 && 0L < adj2)
									{
										shiftX = 0.0f;
										shiftY = 0.0f;
									}
								}
								else if (270 == getRotation())
								{
									if (0L > adj2)
									{
										shiftX = shiftY;
										shiftY = 0.0f;
									}
									else
									{
										shiftX = 0.0f;
										shiftY = 0.0f;
									}
								}
								else if (90 == getRotation())
								{
									// This is true only when adj2 exceeds 100000; the shift then
									// moves to x as the content height minus the y shift.
									if (1e-06 < adj2 - scale)
									{
										shiftX = contentHeight - shiftY;
										shiftY = 0.0f;
									}
									else
									{
										shiftX = 0.0f;
										shiftY = 0.0f;
									}
								}
								else if (0L > adj1)
								{
									shiftY = shiftX;
									shiftX = 0.0f;
								}
								else
								{
									shiftX = 0.0f;
									shiftY = 0.0f;
								}
							}
							else if (isFlipV() && isFlipH())
							{
								if (180 == getRotation())
								{
									if (0L <= adj1 || 0L <= adj2)
									{
										if (0L > adj1 && 0L < adj2)
										{
											shiftY = 0.0f;
										}
										else
										{
											shiftX = 0.0f;
											shiftY = 0.0f;
										}
									}
								}
								else if (0 == getRotation())
								{
									if (0L > adj1 && scale < adj2)
									{
										shiftX = 0.0f;
										shiftY = contentHeight - shiftY;
									}
									else
									{
										shiftX = 0.0f;
										shiftY = 0.0f;
									}
								}
								else
								{
									shiftX = 0.0f;
									shiftY = 0.0f;
								}
							}
							else if (isFlipV())
							{
								if (180 == getRotation())
								{
									if (0L > adj1)
									{
										shiftY = 0.0f;
									}
									else
									{
										shiftX = 0.0f;
										shiftY = 0.0f;
									}
								}
								else if (0L > adj2)
								{
									shiftX = 0.0f;
								}
								else
								{
									shiftX = 0.0f;
									shiftY = 0.0f;
								}
							}
							else if (isFlipH())
							{
								if (180 == getRotation())
								{
									if (0L > adj2)
									{
										shiftX = 0.0f;
									}
									else
									{
										shiftX = 0.0f;
										float spare = 0.0f;
									}
								}
								// This check follows the 180 test as a separate if, so at 180
								// degrees the adj1 test below also runs and may zero shiftY.
								if (0 == getRotation())
								{
									shiftX = 0.0f;
									// At rotation 0 with only a horizontal flip, the y shift
									// becomes the plain height minus the rotated height.
									shiftY = getBounds().getHeight() - newHeight;
								}
								else if (0L > adj1)
								{
									shiftY = 0.0f;
								}
								else
								{
									shiftX = 0.0f;
									shiftY = 0.0f;
								}
							}
							else if (180 == getRotation())
							{
								shiftX = 0.0f;
								shiftY = 0.0f;
							}
							else if (0L <= adj1 || 0L <= adj2)
							{
								if (0L > adj1 && 0L < adj2)
								{
									shiftY = 0.0f;
								}
								else if (0L < adj1 && 0L > adj2)
								{
									shiftX = 0.0f;
								}
								else if (0L < adj1 && 0L < adj2)
								{
									shiftX = 0.0f;
									shiftY = 0.0f;
								}
							}
						}
						// The final origin is the location plus the shifts, pulled up and left by
						// the full line weight; the size is the rotated shape size.
						renderBounds = new RectangleF(getLocX() + shiftX - getLineStyle().getWeight(), getLocY() + shiftY - getLineStyle().getWeight(), newWidth, newHeight);
						break;
					}
					case 36:
					{
						float beginExtent = 0.0f;
						float endExtent = 0.0f;
						if (getLineStyle().getBeginArrowType() != 0)
						{
							SizeF arrowSize = ArrowGeometry.getArrowSize(getLineStyle().getBeginArrowType(), getLineStyle().getBeginArrowWidth(), getLineStyle().getBeginArrowLength(), getLineStyle());
							beginExtent += getLineStyle().getWeight() * (arrowSize.getWidth() - 1.0f) / 2.0f;
						}
						if (getLineStyle().getEndArrowType() != 0)
						{
							SizeF arrowSize = ArrowGeometry.getArrowSize(getLineStyle().getEndArrowType(), getLineStyle().getEndArrowWidth(), getLineStyle().getEndArrowLength(), getLineStyle());
							endExtent += getLineStyle().getWeight() * (arrowSize.getWidth() - 1.0f) / 2.0f;
						}
						// The same clamps as in the layout variant apply: the width is raised to
						// at least 1 through the setter, and a height below 1 sets the end extent
						// to 3.
						if (getContentWidth() < 1.0f)
						{
							setContentWidth(1.0f);
						}
						if (getContentHeight() < 1.0f)
						{
							endExtent = 3.0f;
						}
						RectangleF shapeBounds = ArrowGeometry.getPreset36Bounds(this);
						long adj1 = -25532L;
						long adj2 = -670584L;
						long adj3 = 75000L;
						float scale = 100000.0f;
						if (getDataSource() != null)
						{
							adj1 = FloatConverter.toLong(getDataSource().values.get(0));
							adj2 = FloatConverter.toLong(getDataSource().values.get(1));
							adj3 = FloatConverter.toLong(getDataSource().values.get(2));
						}
						float dx1 = adj1 * contentWidth / scale;
						float dy2 = adj2 * contentHeight / scale;
						float dx3 = adj3 * contentWidth / scale;
						float addWidth = 0.0f;
						float addHeight = 0.0f;
						float offsetX = 0.0f;
						float offsetY = 0.0f;
						// overhang is computed once, up front: the end extent beyond a smaller
						// begin extent, or beyond the content height. excess is how far dx3
						// reaches past the content width; adj3 120000 on width 100 gives dx3 120
						// and excess 20.
						float overhang = 0.0f;
						if (contentHeight < endExtent)
						{
							if (beginExtent > 0.0f && beginExtent < endExtent)
							{
								overhang = endExtent - beginExtent;
							}
							else
							{
								overhang = endExtent - contentHeight;
							}
						}
						float excess = dx3 - contentWidth;
						// The offset table is keyed by the sign of adj2, then by rotation 90, 180,
						// 270 or anything else, then by adj1 and adj3 against 0 and the scale,
						// then by the flips. addWidth and addHeight stay 0, so newArrow below only
						// rotates the shape size. An adj1 of 0 or an adj3 equal to the scale
						// matches no row and leaves the origin unchanged.
						if (adj2 < 0L)
						{
							if (rotation == 90)
							{
								if (adj1 < 0L && adj3 < scale)
								{
									if (flipV && isFlipH())
									{
										offsetX += dy2 + getLineStyle().getWeight() + overhang;
										offsetY -= dy2;
									}
									else if (flipV)
									{
										offsetX += getLineStyle().getWeight() / 2.0f + overhang;
										offsetY -= dy2;
									}
									else if (isFlipH())
									{
										offsetX += dy2 + getLineStyle().getWeight() + overhang;
										offsetY -= dy2 - dx1;
									}
									else
									{
										offsetX += getLineStyle().getWeight() / 2.0f + overhang;
										offsetY -= dy2 - dx1;
									}
								}
								else if (adj1 < 0L && adj3 > scale)
								{
									if (flipV && isFlipH())
									{
										offsetX += dy2 - dx1 - getLineStyle().getWeight() / 2.0f;
										offsetY -= getLineStyle().getWeight() + overhang;
									}
									else if (flipV)
									{
										offsetX -= dx1 + overhang + getLineStyle().getWeight() / 2.0f;
										offsetY -= getLineStyle().getWeight() + overhang;
									}
									else if (isFlipH())
									{
										offsetX += dy2 - dx1 - getLineStyle().getWeight() / 2.0f;
										offsetY -= dy2 - dx1;
									}
									else
									{
										offsetX -= dx1 + overhang + getLineStyle().getWeight() / 2.0f;
										offsetY -= dy2 - dx1;
									}
								}
								else if (adj1 > 0L && adj3 < scale)
								{
									if (flipV && isFlipH())
									{
										offsetX += dy2 - getLineStyle().getWeight() / 2.0f;
										offsetY -= dx1 + excess + getLineStyle().getWeight() / 2.0f;
									}
									else if (flipV)
									{
										offsetX -= overhang + getLineStyle().getWeight() / 2.0f;
										offsetY -= dx1 + excess + getLineStyle().getWeight() / 2.0f;
									}
									else if (isFlipH())
									{
										offsetX += dy2 - getLineStyle().getWeight() / 2.0f;
										offsetY -= dx1 + excess + getLineStyle().getWeight() / 2.0f;
									}
									else
									{
										offsetX -= overhang + getLineStyle().getWeight() / 2.0f;
										offsetY -= dx1 + excess + getLineStyle().getWeight() / 2.0f;
									}
								}
								else if (adj1 > 0L && adj3 > scale)
								{
									if (flipV && isFlipH())
									{
										offsetX += dy2 - getLineStyle().getWeight() / 2.0f;
										offsetY += overhang + getLineStyle().getWeight() / 2.0f;
									}
									else if (flipV)
									{
										offsetX -= overhang + getLineStyle().getWeight() / 2.0f;
										offsetY += overhang + getLineStyle().getWeight() / 2.0f;
									}
									else if (isFlipH())
									{
										offsetX += dy2 - getLineStyle().getWeight() / 2.0f;
										offsetY += excess - dx1 + overhang + getLineStyle().getWeight() / 2.0f;
									}
									else
									{
										offsetX -= overhang + getLineStyle().getWeight() / 2.0f;
										offsetY += excess - dx1 + overhang + getLineStyle().getWeight() / 2.0f;
									}
								}
							}
							else if (rotation == 180)
							{
								if (adj1 < 0L && adj3 < scale)
								{
									if (flipV && isFlipH())
									{
										offsetY -= getLineStyle().getWeight() / 2.0f;
									}
									else if (flipV)
									{
										offsetY -= dy2 + overhang + getLineStyle().getWeight() / 2.0f;
									}
									else if (isFlipH())
									{
										offsetX -= dx1;
										offsetY -= getLineStyle().getWeight() / 2.0f;
									}
									else
									{
										offsetX -= dx1;
										offsetY -= dy2 + overhang + getLineStyle().getWeight() / 2.0f;
									}
								}
								else if (adj1 < 0L && adj3 > scale)
								{
									if (flipV && isFlipH())
									{
										offsetY -= getLineStyle().getWeight() / 2.0f;
									}
									else if (flipV)
									{
										offsetY -= dy2 + overhang + getLineStyle().getWeight() / 2.0f;
									}
									else if (isFlipH())
									{
										offsetX -= dx1 + excess;
										offsetY -= getLineStyle().getWeight() / 2.0f;
									}
									else
									{
										offsetX -= dx1 + excess;
										offsetY -= dy2 + overhang + getLineStyle().getWeight() / 2.0f;
									}
								}
								else if (adj1 > 0L && adj3 < scale)
								{
									if (flipV && isFlipH())
									{
										offsetY -= getLineStyle().getWeight() / 2.0f;
									}
									else if (flipV)
									{
										offsetY -= dy2 + getLineStyle().getWeight();
									}
									else if (isFlipH())
									{
										offsetY -= getLineStyle().getWeight() / 2.0f;
									}
									else
									{
										offsetY -= dy2 + getLineStyle().getWeight();
									}
								}
								else if (adj1 > 0L && adj3 > scale)
								{
									if (flipV && isFlipH())
									{
										offsetY -= overhang + getLineStyle().getWeight() / 2.0f;
									}
									else if (flipV)
									{
										offsetY -= dy2 + overhang + getLineStyle().getWeight() / 2.0f;
									}
									else if (isFlipH())
									{
										offsetX -= excess;
										offsetY -= overhang + getLineStyle().getWeight() / 2.0f;
									}
									else
									{
										offsetX -= excess + overhang + getLineStyle().getWeight() / 2.0f;
										offsetY -= dy2 + overhang + getLineStyle().getWeight() / 2.0f;
									}
								}
							}
							else if (rotation == 270)
							{
								if (adj1 < 0L && adj3 < scale)
								{
									if (flipV && isFlipH())
									{
										offsetX += getLineStyle().getWeight() / 2.0f + overhang;
										offsetY -= dy2 - dx1;
									}
									else if (flipV)
									{
										offsetX += dy2 + overhang + getLineStyle().getWeight();
										offsetY -= dy2 - dx1;
									}
									else if (isFlipH())
									{
										offsetX += getLineStyle().getWeight() / 2.0f + overhang;
										offsetY -= dy2;
									}
									else
									{
										offsetX += dy2 + overhang + getLineStyle().getWeight();
										offsetY -= dy2;
									}
								}
								else if (adj1 < 0L && adj3 > scale)
								{
									if (flipV && isFlipH())
									{
										offsetX -= dx1 + overhang + getLineStyle().getWeight() / 2.0f;
										offsetY += dx1 + excess - overhang - getLineStyle().getWeight();
									}
									else if (flipV)
									{
										offsetX += dy2 - dx1 - getLineStyle().getWeight() / 2.0f;
										offsetY += dx1 + excess - overhang - getLineStyle().getWeight();
									}
									else if (isFlipH())
									{
										offsetX -= dx1 + overhang + getLineStyle().getWeight() / 2.0f;
										offsetY -= dy2 + excess + getLineStyle().getWeight() / 2.0f;
									}
									else
									{
										offsetX += dy2 - dx1 - getLineStyle().getWeight() / 2.0f;
										offsetY -= dy2 + excess + getLineStyle().getWeight() / 2.0f;
									}
								}
								else if (adj1 > 0L && adj3 < scale)
								{
									if (flipV && isFlipH())
									{
										offsetX -= overhang + getLineStyle().getWeight() / 2.0f;
										offsetY -= excess + dx1 + getLineStyle().getWeight() / 2.0f;
									}
									else if (flipV)
									{
										offsetX -= overhang - dy2;
										offsetY -= excess + dx1 + getLineStyle().getWeight() / 2.0f;
									}
									else if (isFlipH())
									{
										offsetX -= overhang + getLineStyle().getWeight() / 2.0f;
										offsetY -= excess + dx1;
									}
									else
									{
										offsetX += dy2 - getLineStyle().getWeight() / 2.0f;
										offsetY -= excess + dx1;
									}
								}
								else if (adj1 > 0L && adj3 > scale)
								{
									if (flipV && isFlipH())
									{
										offsetX -= overhang + getLineStyle().getWeight() / 2.0f;
										offsetY -= dx1 - excess - getLineStyle().getWeight() / 2.0f;
									}
									else if (flipV)
									{
										offsetX += dy2 - getLineStyle().getWeight() / 2.0f;
										offsetY -= dx1 - excess - getLineStyle().getWeight() / 2.0f;
									}
									else if (isFlipH())
									{
										offsetX -= overhang + getLineStyle().getWeight() / 2.0f;
									}
									else
									{
										offsetX += dy2 - getLineStyle().getWeight() / 2.0f;
										offsetY -= dx1;
									}
								}
							}
							else if (adj1 < 0L && adj3 < scale)
							{
								if (flipV && isFlipH())
								{
									offsetX -= dx1;
									offsetY -= dy2 + overhang + getLineStyle().getWeight() / 2.0f;
								}
								else if (flipV)
								{
									offsetX -= dx1;
									offsetY -= getLineStyle().getWeight() / 2.0f;
								}
								else if (isFlipH())
								{
									offsetY -= dy2 + overhang + getLineStyle().getWeight() / 2.0f;
								}
								else
								{
									offsetY -= getLineStyle().getWeight() / 2.0f;
								}
							}
							else if (adj1 < 0L && adj3 > scale)
							{
								if (flipV && isFlipH())
								{
									offsetX -= excess + dx1;
									offsetY -= dy2 + overhang;
								}
								else if (flipV)
								{
									offsetX -= excess + dx1;
									offsetY -= getLineStyle().getWeight() / 2.0f;
								}
								else if (isFlipH())
								{
									offsetY -= dy2 + overhang;
								}
								else
								{
									offsetY -= getLineStyle().getWeight() / 2.0f;
								}
							}
							else if (adj1 > 0L && adj3 < scale)
							{
								if (flipV && isFlipH())
								{
									offsetY -= dy2 + overhang + getLineStyle().getWeight() / 2.0f;
								}
								else if (flipV)
								{
									offsetY -= getLineStyle().getWeight() / 2.0f;
								}
								else if (isFlipH())
								{
									offsetY -= dy2 + overhang + getLineStyle().getWeight() / 2.0f;
								}
								else
								{
									offsetY -= getLineStyle().getWeight() / 2.0f;
								}
							}
							else if (adj1 > 0L && adj3 > scale)
							{
								if (flipV && isFlipH())
								{
									offsetY -= dy2 + getLineStyle().getWeight();
									offsetX -= excess;
								}
								else if (flipV)
								{
									offsetX -= excess;
									offsetY -= getLineStyle().getWeight() / 2.0f;
								}
								else if (isFlipH())
								{
									offsetY -= dy2 + getLineStyle().getWeight();
								}
								else
								{
									offsetY -= getLineStyle().getWeight() / 2.0f;
								}
							}
						}
						else if (rotation == 90)
						{
							if (adj1 < 0L && adj3 < scale)
							{
								if (flipV && isFlipH())
								{
									offsetX += getLineStyle().getWeight() / 2.0f;
								}
								else if (flipV)
								{
									offsetX -= dy2 + dx1 + getLineStyle().getWeight() / 2.0f;
								}
								else if (isFlipH())
								{
									offsetX += getLineStyle().getWeight();
									offsetY += dx1 - getLineStyle().getWeight() / 2.0f;
								}
								else
								{
									offsetX = offsetX - dx1 - (dy2 + getLineStyle().getWeight() / 2.0f);
									offsetY += dx1 - getLineStyle().getWeight() / 2.0f;
								}
							}
							else if (adj1 < 0L && adj3 > scale)
							{
								if (flipV && isFlipH())
								{
									offsetX -= dx1 + overhang + getLineStyle().getWeight();
									offsetY -= excess;
								}
								else if (flipV)
								{
									offsetX -= dy2 - overhang - getLineStyle().getWeight() / 2.0f;
									offsetY -= excess;
								}
								else if (isFlipH())
								{
									offsetX += getLineStyle().getWeight() / 2.0f;
								}
								else
								{
									offsetX = offsetX - dx1 - dy2;
									offsetY += dx1;
								}
							}
							else if (adj1 > 0L && adj3 < scale)
							{
								if (flipV && isFlipH())
								{
									offsetX -= getLineStyle().getWeight() / 2.0f + overhang;
								}
								else if (flipV)
								{
									offsetX -= dy2 + getLineStyle().getWeight() / 2.0f;
								}
								else if (isFlipH())
								{
									offsetX -= getLineStyle().getWeight() / 2.0f + overhang;
								}
								else
								{
									offsetX -= dy2 + getLineStyle().getWeight() / 2.0f;
								}
							}
							else if (adj1 > 0L && adj3 > scale)
							{
								if (flipV && isFlipH())
								{
									offsetX -= getLineStyle().getWeight() / 2.0f + overhang;
									offsetY -= excess;
								}
								else if (flipV)
								{
									offsetX -= dy2 + getLineStyle().getWeight() / 2.0f;
									offsetY -= excess;
								}
								else if (isFlipH())
								{
									offsetX -= getLineStyle().getWeight() / 2.0f + overhang;
								}
								else
								{
									offsetX -= dy2 + getLineStyle().getWeight() / 2.0f;
								}
							}
						}
						else if (rotation == 180)
						{
							if (adj1 < 0L && adj3 < scale)
							{
								if (flipV && isFlipH())
								{
									offsetX -= getLineStyle().getWeight() / 2.0f;
									offsetY -= getLineStyle().getWeight() + overhang;
								}
								else if (flipV)
								{
									offsetX -= getLineStyle().getWeight() / 2.0f;
									offsetY -= getLineStyle().getWeight() / 2.0f + dy2;
								}
								else if (isFlipH())
								{
									offsetX -= dx1;
									offsetY -= getLineStyle().getWeight() + overhang;
								}
								else
								{
									offsetX -= dx1;
									offsetY -= dy2 + getLineStyle().getWeight() / 2.0f;
								}
							}
							else if (adj1 < 0L && adj3 > scale)
							{
								if (flipV && isFlipH())
								{
									offsetY -= getLineStyle().getWeight() + overhang;
								}
								else if (flipV)
								{
									offsetY -= getLineStyle().getWeight() / 2.0f + dy2;
								}
								else if (isFlipH())
								{
									offsetX -= dx1 + excess;
									offsetY -= getLineStyle().getWeight() + overhang;
								}
								else
								{
									offsetX = offsetX - dx1 - excess;
									offsetY -= getLineStyle().getWeight() / 2.0f + dy2;
								}
							}
							else if (adj1 > 0L && adj3 < scale)
							{
								if (flipV && isFlipH())
								{
									offsetY -= getLineStyle().getWeight() / 2.0f + overhang;
								}
								else if (flipV)
								{
									offsetY -= dy2 + getLineStyle().getWeight() / 2.0f + overhang;
								}
								else if (isFlipH())
								{
									offsetY -= getLineStyle().getWeight() / 2.0f + overhang;
								}
								else
								{
									offsetY -= dy2 + getLineStyle().getWeight() / 2.0f + overhang;
								}
							}
							else if (adj1 > 0L && adj3 > scale)
							{
								if (flipV && isFlipH())
								{
									offsetY -= getLineStyle().getWeight() / 2.0f + overhang;
								}
								else if (flipV)
								{
									offsetY -= dy2 + overhang;
								}
								else if (isFlipH())
								{
									offsetX -= excess;
									offsetY -= getLineStyle().getWeight() / 2.0f + overhang;
								}
								else
								{
									offsetX -= excess;
									offsetY -= dy2 + overhang;
								}
							}
						}
						else if (rotation == 270)
						{
							if (adj1 < 0L && adj3 < scale)
							{
								if (flipV && isFlipH())
								{
									offsetX -= dx1 + dy2 + getLineStyle().getWeight() / 2.0f;
									offsetY += dx1 - getLineStyle().getWeight() / 2.0f;
								}
								else if (flipV)
								{
									offsetX += getLineStyle().getWeight() / 2.0f;
									offsetY += dx1 - getLineStyle().getWeight() / 2.0f;
								}
								else if (isFlipH())
								{
									offsetX -= dy2 + dx1 + getLineStyle().getWeight() / 2.0f;
									offsetY -= getLineStyle().getWeight() / 2.0f;
								}
								else
								{
									offsetX += getLineStyle().getWeight() / 2.0f;
								}
							}
							else if (adj1 < 0L && adj3 > scale)
							{
								if (flipV && isFlipH())
								{
									offsetX -= dy2 - getLineStyle().getWeight() - overhang;
									offsetY -= dx1;
								}
								else if (flipV)
								{
									offsetX += getLineStyle().getWeight() / 2.0f;
									offsetY += dx1;
								}
								else if (isFlipH())
								{
									offsetX -= dy2 - getLineStyle().getWeight() - overhang;
									offsetY -= excess;
								}
								else
								{
									offsetX -= getLineStyle().getWeight() / 2.0f + dx1 + overhang;
									offsetY -= excess;
								}
							}
							else if (adj1 > 0L && adj3 < scale)
							{
								if (flipV && isFlipH())
								{
									offsetX -= dy2 + getLineStyle().getWeight() / 2.0f;
								}
								else if (flipV)
								{
									offsetX -= getLineStyle().getWeight() / 2.0f + overhang;
								}
								else if (isFlipH())
								{
									offsetX -= dy2 + getLineStyle().getWeight() / 2.0f;
								}
								else
								{
									offsetX -= getLineStyle().getWeight() / 2.0f + overhang;
								}
							}
							else if (adj1 > 0L && adj3 > scale)
							{
								if (flipV && isFlipH())
								{
									offsetX -= dy2 + overhang;
								}
								else if (flipV)
								{
									offsetX -= getLineStyle().getWeight() + overhang;
								}
								else if (isFlipH())
								{
									offsetX -= dy2 + overhang;
									offsetY -= excess;
								}
								else
								{
									offsetX -= getLineStyle().getWeight() + overhang;
									offsetY -= excess;
								}
							}
						}
						else if (adj1 < 0L && adj3 < scale)
						{
							if (flipV && isFlipH())
							{
								offsetX -= dx1;
								offsetY -= getLineStyle().getWeight() / 2.0f + dy2;
							}
							else if (flipV)
							{
								offsetX -= dx1;
								offsetY += dx1 + getLineStyle().getWeight() / 2.0f;
							}
							else if (isFlipH())
							{
								offsetX -= getLineStyle().getWeight() / 2.0f;
								offsetY -= getLineStyle().getWeight() / 2.0f + dy2;
							}
							else
							{
								offsetX -= getLineStyle().getWeight() / 2.0f;
								offsetY -= getLineStyle().getWeight() / 2.0f + overhang;
							}
						}
						else if (adj1 < 0L && adj3 > scale)
						{
							if (flipV && isFlipH())
							{
								offsetY -= getLineStyle().getWeight() / 2.0f + dy2;
							}
							else if (flipV)
							{
								offsetX -= dx1 + excess;
								offsetY -= getLineStyle().getWeight() / 2.0f + overhang;
							}
							else if (isFlipH())
							{
								offsetY -= getLineStyle().getWeight() / 2.0f + dy2;
							}
							else
							{
								offsetY -= getLineStyle().getWeight() / 2.0f + overhang;
							}
						}
						else if (adj1 > 0L && adj3 < scale)
						{
							if (flipV && isFlipH())
							{
								offsetY -= dy2 + overhang + getLineStyle().getWeight() / 2.0f;
							}
							else if (flipV)
							{
								offsetY -= getLineStyle().getWeight() / 2.0f + overhang;
							}
							else if (isFlipH())
							{
								offsetY -= dy2 + overhang + getLineStyle().getWeight() / 2.0f;
							}
							else
							{
								offsetY -= getLineStyle().getWeight() / 2.0f + overhang;
							}
						}
						else if (adj1 > 0L && adj3 > scale)
						{
							if (flipV && isFlipH())
							{
								offsetX -= excess;
								offsetY -= dy2 + getLineStyle().getWeight() / 2.0f + overhang;
							}
							else if (flipV)
							{
								offsetX -= excess;
								offsetY -= getLineStyle().getWeight() / 2.0f + overhang;
							}
							else if (isFlipH())
							{
								offsetY -= getLineStyle().getWeight() / 2.0f + dy2;
							}
							else
							{
								offsetY -= getLineStyle().getWeight() / 2.0f + overhang;
							}
						}
						float width = shapeBounds.getWidth();
						float height = shapeBounds.getHeight();
						float[] widthRef = {width};
						float[] heightRef = {height};
						newArrow(getRotation(), widthRef, heightRef, addWidth, addHeight);
						float newWidth = widthRef[0];
						float newHeight = heightRef[0];
						renderBounds = new RectangleF(shapeBounds.getX() + offsetX, shapeBounds.getY() + offsetY, newWidth, newHeight);
						break;
					}
					case 37:
					case 38:
					case 39:
					case 40:
						renderBounds = ArrowGeometry.getShapeRenderBounds(this);
						break;
					case 41:
					case 47:
						// Unlike in the layout bounds, the first entry is inflated here by half
						// the line weight.
						renderBounds = (RectangleF) ArrowGeometry.getPreset41BoundsList(this).get(0);
						renderBounds.inflate(lineStyle.getWeight() / 2.0f, lineStyle.getWeight() / 2.0f);
						break;
					case 42:
					case 48:
						renderBounds = ArrowGeometry.getPreset42RenderBounds(this);
						break;
					case 44:
					case 50:
						renderBounds = ArrowGeometry.getPreset44RenderBounds(this);
						break;
					case 45:
					case 51:
						renderBounds = ArrowGeometry.getPreset45RenderBounds(this);
						break;
					case 61:
					{
						RectangleF canBounds = ArrowGeometry.getPreset61Bounds(this, true);
						canBounds.inflate(getLineStyle().getWeight() / 2.0f, getLineStyle().getWeight() / 2.0f);
						renderBounds = canBounds;
						break;
					}
					case 62:
					case 63:
						renderBounds = ArrowGeometry.getPreset62Bounds(this, true);
						break;
					case 87:
						if (getRotation() != 0 && getRotation() != 180)
						{
							renderBounds = ShapeDrawingHelper.rotateBounds(getBounds(), getRotation());
						}
						break;
					case 106:
						renderBounds = ArrowGeometry.getPreset106Bounds(this);
						break;
					case 178:
					case 180:
					{
						// The list holds the bounds at index 0 and Float x and y offsets at
						// indexes 1 and 2, which move the bounds before the half-weight inflation.
						ArrayList trianglePath = ArrowGeometry.getPreset178BoundsList(this);
						renderBounds = (RectangleF) trianglePath.get(0);
						renderBounds.setX(renderBounds.getX() + ((Float) trianglePath.get(1)).floatValue());
						renderBounds.setY(renderBounds.getY() + ((Float) trianglePath.get(2)).floatValue());
						renderBounds.inflate(lineStyle.getWeight() / 2.0f, lineStyle.getWeight() / 2.0f);
						break;
					}
					case 179:
					case 181:
					{
						// x moves left by the width the result gained over the plain bounds. Plain
						// width 100 and result 120 move x left by 20, so the extra width lies to
						// the left of the shape.
						renderBounds = ArrowGeometry.getPreset179Bounds(this);
						float width = renderBounds.getWidth() - getBounds().getWidth();
						renderBounds.setX(renderBounds.getX() - width);
						break;
					}
					case 2061:
						if (getRotation() > 0 && getRotation() != 180)
						{
							renderBounds = ShapeDrawingHelper.rotateBounds(getBounds(), getRotation());
						}
						renderBounds.inflate(lineStyle.getWeight() / 2.0f, lineStyle.getWeight() / 2.0f);
						break;
					default:
						if (shapeGeometry != null && !shapeGeometry.isEmpty())
						{
							// bounds is the copy of getBounds taken at the start, so this matches
							// the layout variant.
							renderBounds = PathBounds.getBounds(shapeGeometry.buildPath(bounds, true, false));
						}
						renderBounds = insetByLineWidth(renderBounds);
						break;
				}
				break;
			default:
				break;
		}
		renderBounds = expandForShadow(renderBounds);
		renderComputed = true;
	}

	/** Widens a rectangle by the out-of-bounds margin of the shadow effect. */
	private RectangleF expandForShadow(RectangleF box) throws Exception
	{
		// An element whose model has no shadow keeps the box unchanged. Otherwise the box is
		// changed in place and also returned, so the caller's rectangle is the one modified.
		ShadowInfo si = graphicModel.getEffectFormat().getShadow();
		if (si != null)
		{
			// The shadow reaches distance × √2 along its direction, measured relative to the
			// model's rotation. Distance 3 at direction 45 with no rotation gives a reach of about
			// 4.24 and dLeft and dTop of 3 each. Blur 4 adds 2 on each side, so width and height
			// each grow by 3 + 4 = 7.
			double rangeBetweenShape = si.getDistance() * Math.sqrt(2.0);
			double deltaDeg = si.getDirection() - graphicModel.getRotationAngle();
			float dLeft = (float) (rangeBetweenShape * Math.cos(AngleConverter.toRadians(deltaDeg)));
			float dTop = (float) (rangeBetweenShape * Math.sin(AngleConverter.toRadians(deltaDeg)));
			float halfBlur = (float) si.getBlur() / 2.0f;
			// An element flagged rotated keeps the box unchanged. A negative offset also moves the
			// origin: direction 225 gives dLeft and dTop of −3, so the box moves 3 up and 3 left
			// while still growing by 3.
			if (!this.rotated)
			{
				box.setWidth(box.getWidth() + Math.abs(dLeft) + 2.0f * halfBlur);
				box.setHeight(box.getHeight() + Math.abs(dTop) + 2.0f * halfBlur);
				if (dLeft < 0.0f)
				{
					box.setX(box.getX() + dLeft);
				}
				if (dTop < 0.0f)
				{
					box.setY(box.getY() + dTop);
				}
			}
		}
		return box;
	}

	// width[0] and height[0] are replaced by the extent of the enlarged size rotated by the given angle
	private void newArrow(int rotation, float[] width, float[] height, float addWidth, float addHeight)
	{
		float arrowX = 0.0f;
		float arrowY = 0.0f;
		float arrowW = 0.0f;
		float arrowH = 0.0f;
		// With r as the rotation, the new width is |(w + aw)·cos r| + |(h + ah)·sin r|, because
		// cos(90 − r) equals sin r, and the new height is |(w + aw)·sin r| + |(h + ah)·cos r|. For
		// 100 by 20 with no additions, 0 degrees gives 100 by 20, 90 gives 20 by 100 and 45 gives
		// about 84.9 by 84.9.
		double dRot = AngleConverter.toRadians(rotation);
		double dRot1 = AngleConverter.toRadians(90 - rotation);
		float widthSin = (float) ((width[0] + addWidth) * Math.sin(dRot));
		float widthCos = (float) ((width[0] + addWidth) * Math.cos(dRot));
		float heightCos = (float) ((height[0] + addHeight) * Math.cos(dRot1));
		float heightSin = (float) ((height[0] + addHeight) * Math.sin(dRot1));
		width[0] = Math.abs(widthCos) + Math.abs(heightCos);
		height[0] = Math.abs(widthSin) + Math.abs(heightSin);
	}

	/** Inflates a copy of the rectangle by the line width unless there is no line. */
	private RectangleF insetByLineWidth(RectangleF box)
	{
		// With no line the same instance is returned. Otherwise a new rectangle is inflated by the
		// full weight for lines of weight 1 or less and by half the weight for thicker ones;
		// weight 0.75 inflates by 0.75 and weight 4 by 2.
		if (getLineStyle().isNone())
		{
			return box;
		}
		RectangleF inflatedBox = new RectangleF(box.getX(), box.getY(), box.getWidth(), box.getHeight());
		if (lineStyle.getWeight() <= 1.0f)
		{
			inflatedBox.inflate(lineStyle.getWeight(), lineStyle.getWeight());
		}
		else
		{
			inflatedBox.inflate(lineStyle.getWeight() / 2.0f, lineStyle.getWeight() / 2.0f);
		}
		return inflatedBox;
	}

	void setWrapped(boolean value)
	{
		this.wrapped = value;
	}

	SpreadsheetDocument getContainer()
	{
		return container;
	}

	void setContainer(SpreadsheetDocument value)
	{
		this.container = value;
	}

	SheetContext getAnchor()
	{
		return anchor;
	}

	void setAnchor(SheetContext value)
	{
		anchor = value;
	}

	Geometry getGeometry()
	{
		return geometry;
	}

	void setGeometry(Geometry value)
	{
		this.geometry = value;
	}

	int getZOrder()
	{
		return zOrder;
	}

	void setZOrder(int value)
	{
		this.zOrder = value;
	}

	int getOffsetX()
	{
		return offsetX;
	}

	void setOffsetX(int value)
	{
		offsetX = value;
	}

	int getOffsetY()
	{
		return offsetY;
	}

	void setOffsetY(int value)
	{
		offsetY = value;
	}

	int getSpacingRight()
	{
		return spacingRight;
	}

	void setSpacingRight(int value)
	{
		spacingRight = value;
	}

	/**
	 * Reads the model's size, so graphicModel must be set.
	 */
	int getModelWidth()
	{
		return graphicModel.getWidth();
	}

	int getModelHeight()
	{
		return graphicModel.getHeight();
	}

	/**
	 * Passes dpix, dpiy, sdpix and sdpiy unchanged to MeasureUtil.convertWidth together with the
	 * model; computeHeight does the same for the height.
	 */
	int computeWidth(int dpix, int dpiy, int sdpix, int sdpiy)
	{
		return MeasureUtil.convertWidth(graphicModel, dpix, dpiy, sdpix, sdpiy);
	}

	int computeHeight(int dpix, int dpiy, int sdpix, int sdpiy)
	{
		return MeasureUtil.convertHeight(graphicModel, dpix, dpiy, sdpix, sdpiy);
	}

	float getScaleX()
	{
		return scaleX;
	}

	void setScaleX(float value)
	{
		scaleX = value;
	}

	float getScaleY()
	{
		return scaleY;
	}

	void setScaleY(float value)
	{
		scaleY = value;
	}

	Effect getEffect()
	{
		return effect;
	}

	void setEffect(Effect value)
	{
		effect = value;
	}

	RectangleF getOutlineBounds()
	{
		return outlineBounds;
	}

	RectangleF getClipBounds()
	{
		return clipBounds;
	}

	void setClipBounds(RectangleF value)
	{
		this.clipBounds = value;
	}

	GraphicsPath getTextFrame()
	{
		return textFrame;
	}

	void setTextFrame(GraphicsPath value)
	{
		this.textFrame = value;
	}

	TextFormatTarget getBorderInfo()
	{
		return borderInfo;
	}

	void setBorderInfo(TextFormatTarget value)
	{
		this.borderInfo = value;
	}

	FormFieldTarget getTextRun()
	{
		return textRun;
	}

	void setTextRun(FormFieldTarget value)
	{
		this.textRun = value;
	}

	/**
	 * Text that MathUtil.isBlank judges blank counts as empty, not only a zero-length string.
	 */
	boolean isEmptyText()
	{
		return MathUtil.isBlank(getText());
	}

	/**
	 * A new element gets its own fill and line style objects bound to it, so getFillStyle and
	 * getLineStyle are non-null. The subtype, sizes and location start at 0.
	 */
	public LayoutElement(LayoutHost owner, int type)
	{
		this.owner = owner;
		this.type = type;
		layoutComputed = false;
		fillStyle = new FillStyle(this);
		lineStyle = new ArrowDecoration(this);
	}

	public LayoutElement(int type)
	{
		this((LayoutHost) null, type);
	}

	public int getType()
	{
		return type;
	}

	public int getSubType()
	{
		return subType;
	}

	public void setSubType(int value)
	{
		this.subType = value;
	}

	public float getContentWidth()
	{
		return contentWidth;
	}

	public void setContentWidth(float width)
	{
		contentWidth = width;
	}

	public float getContentHeight()
	{
		return contentHeight;
	}

	public void setContentHeight(float height)
	{
		contentHeight = height;
	}

	public float getLocX()
	{
		return locX;
	}

	public void setLocX(float value)
	{
		locX = value;
	}

	public float getLocY()
	{
		return locY;
	}

	public void setLocY(float value)
	{
		locY = value;
	}

	/** Gets the rotation angle in degrees. */
	public int getRotation()
	{
		return rotation;
	}

	/** Sets the rotation angle in degrees; negative values and values above 360 are brought into range. */
	public void setRotation(int value)
	{
		// Examples: −90 gives 360 + (−90 % 360) = 270, −360 gives 360 and 720 gives 0, while 360
		// itself is kept. The stored value therefore lies in 0 to 360 inclusive.
		if (value < 0)
		{
			rotation = 360 + value % 360;
		}
		else if (value > 360)
		{
			rotation = value % 360;
		}
		else
		{
			rotation = value;
		}
	}

	/** Gets whether the rotation is between 45 and 135 or between 225 and 315 degrees. */
	boolean isRotatedSideways()
	{
		int rot = getRotation();
		// Lower limits are inclusive and upper limits exclusive, so 45 and 90 count as sideways
		// while 135 and 315 do not. The subtype 35 render bounds use this to choose their shift
		// table.
		if (rot >= 45 && rot < 135 || rot >= 225 && rot < 315)
		{
			return true;
		}
		return false;
	}

	public RectangleF getBounds()
	{
		// Returns a new rectangle on each call, so callers may change it without moving the
		// element.
		return new RectangleF(locX, locY, contentWidth, contentHeight);
	}

	public FillStyle getFillStyle()
	{
		return fillStyle;
	}

	public ArrowDecoration getLineStyle()
	{
		return lineStyle;
	}

	public TextFont getTextFont()
	{
		return textFont;
	}

	public void setTextFont(TextFont value)
	{
		textFont = value;
	}

	public Color getFillColor()
	{
		return fillColor;
	}

	public void setFillColor(Color value)
	{
		fillColor = value;
	}

	public LayoutUtil getTextStyle()
	{
		return textStyle;
	}

	public void setTextStyle(LayoutUtil value)
	{
		textStyle = value;
	}

	public int getTextInsetLeft()
	{
		return textInsetLeft;
	}

	public void setTextInsetLeft(int value)
	{
		textInsetLeft = value;
	}

	public int getTextInsetTop()
	{
		return textInsetTop;
	}

	public void setTextInsetTop(int value)
	{
		textInsetTop = value;
	}

	public int getTextInsetRight()
	{
		return textInsetRight;
	}

	public void setTextInsetRight(int value)
	{
		textInsetRight = value;
	}

	public int getTextInsetBottom()
	{
		return textInsetBottom;
	}

	public void setTextInsetBottom(int value)
	{
		textInsetBottom = value;
	}

	double getAngle()
	{
		return angle;
	}

	void setAngle(double value)
	{
		this.angle = value;
	}

	public boolean isSelected()
	{
		return selected;
	}

	public void setSelected(boolean value)
	{
		selected = value;
	}

	public String getText()
	{
		return text;
	}

	public void setText(String value)
	{
		this.text = value;
	}

	public ArrayList getParagraphs()
	{
		return paragraphs;
	}

	public int getIndex()
	{
		return index;
	}

	public void setIndex(int value)
	{
		this.index = value;
	}

	public List getSegments()
	{
		return segments;
	}

	public int getCount()
	{
		return count;
	}

	public List getItems()
	{
		return items;
	}

	public void setItems(List value)
	{
		this.items = value;
	}

	public String getHyperlink()
	{
		return hyperlink;
	}

	public void setHyperlink(String value)
	{
		this.hyperlink = value;
	}

	public int getRowIndex()
	{
		return rowIndex;
	}

	public void setRowIndex(int value)
	{
		this.rowIndex = value;
	}

	public int getColumnIndex()
	{
		return columnIndex;
	}

	public void setColumnIndex(int value)
	{
		this.columnIndex = value;
	}

	public int getRowSpan()
	{
		return rowSpan;
	}

	public void setRowSpan(int value)
	{
		this.rowSpan = value;
	}

	public boolean isFlipH()
	{
		return flipH;
	}

	public void setFlipH(boolean value)
	{
		this.flipH = value;
	}

	public boolean isFlipV()
	{
		return flipV;
	}

	public void setFlipV(boolean value)
	{
		this.flipV = value;
	}

	RectangleF getLayoutBounds() throws Exception
	{
		// Built on first request and then cached; later changes to size, rotation or styles do not
		// rebuild it.
		if (!layoutComputed)
		{
			updateLayoutBounds();
		}
		return layoutBounds;
	}

	RectangleF getRenderBounds() throws Exception
	{
		// The render bounds are cached the same way, on first request.
		if (!renderComputed)
		{
			updateRenderBounds();
		}
		return renderBounds;
	}

	boolean hasModel() throws Exception
	{
		// True when the model carries shape info; it dereferences graphicModel.
		return graphicModel.getShapeInfo() != null;
	}

	public DataSource getDataSource()
	{
		return dataSource;
	}

	public void setDataSource(DataSource value)
	{
		this.dataSource = value;
	}

	private void alignToLayout() throws Exception
	{
		// dx is the gap between the location and the left edge of the layout bounds. Both move by
		// it, so afterwards the layout bounds start where the element used to be: location 10 with
		// layout x 7 gives dx 3, location 13 and layout x 10. A second call shifts by the same dx
		// again, since both moved equally, and the render bounds are never moved.
		float dx = getLocX() - getLayoutBounds().getX();
		float dy = getLocY() - getLayoutBounds().getY();
		setLocX(getLocX() + dx);
		setLocY(getLocY() + dy);
		layoutBounds.setX(layoutBounds.getX() + dx);
		layoutBounds.setY(layoutBounds.getY() + dy);
	}

	public void prepareRender() throws Exception
	{
		// Builds the render bounds ahead of time if they are not yet built, without drawing
		// anything.
		if (!renderComputed)
		{
			updateRenderBounds();
		}
	}

	@Override
	public Canvas getGraphics()
	{
		return graphicsContext;
	}

	@Override
	public void setGraphics(Canvas value)
	{
		this.graphicsContext = value;
	}

	public RasterGraphics getTextMeasurer()
	{
		// The 1 by 1 image only backs string measurement and is created once.
		if (textMeasurer == null)
		{
			textMeasurer = RasterGraphics.fromImage(new PixelGrid(1, 1));
		}
		return textMeasurer;
	}

	@Override
	public void refresh() throws Exception
	{
		// Redraws on the stored graphics with alignment, so setGraphics must be called first, and
		// each call moves the element as alignToLayout does.
		render(getGraphics(), true);
	}

	boolean isLayoutValid() throws Exception
	{
		// Subtypes 20, 32 and 34 always count as valid. Subtype 0 grows the layout bounds and the
		// content size by 1 on every call before the check. Everything else is valid only with a
		// positive layout width and height.
		if (getSubType() != 20 && getSubType() != 32 && getSubType() != 34)
		{
			if (getSubType() == 0)
			{
				layoutBounds.setWidth(layoutBounds.getWidth() + 1.0f);
				layoutBounds.setHeight(layoutBounds.getHeight() + 1.0f);
				setContentWidth(getContentWidth() + 1.0f);
				setContentHeight(getContentHeight() + 1.0f);
			}
			if (getLayoutBounds().getWidth() <= 0.0f || getLayoutBounds().getHeight() <= 0.0f)
			{
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean isDirty()
	{
		return dirty;
	}

	@Override
	public void setDirty(boolean value)
	{
		this.dirty = value;
	}

	public boolean isAutoFit()
	{
		return autoFit;
	}

	@Override
	public void setAutoFit(boolean value)
	{
		this.autoFit = value;
	}

	boolean isTextRunCandidate()
	{
		// Both the recorded run type and the current subtype must be in their lists; after the
		// subtype 172 hand-over in render both are 172, so this becomes true.
		return textRunInfo != null && (textRunInfo.getType() == 136 || textRunInfo.getType() == 172 || textRunInfo.getType() == 173)
				&& (getSubType() == 1 || getSubType() == 172 || getSubType() == 173 || getSubType() == 136);
	}

	/** Whether the shape belongs to a chart (the chart places and turns it). */
	boolean locked;
	/** Whether the shape is a form control. */
	boolean hasControl;
	/** Whether a callout tip left of or above the shape moves the bounds there. */
	boolean allowNegativeOffset;
	/** The embedded chart or picture of a group member that is one. */
	EmbeddedContent embeddedContent;

	/** The width in pixels from a column and pixel offset in it to another column and offset on the shape's sheet. */
	float measureWidthSpan(int startColumn, int startOffset, int endColumn, int endOffset)
	{
		return measureSpan(graphicModel, true, startColumn, startOffset, endColumn, endOffset);
	}

	/** The height in pixels from a row and pixel offset in it to another row and offset on the shape's sheet. */
	float measureHeightSpan(int startRow, int startOffset, int endRow, int endOffset)
	{
		return measureSpan(graphicModel, false, startRow, startOffset, endRow, endOffset);
	}

	/** The pixels from a column (or row) and offset to another on the sheet of the shape (64 by 20 cells without one). */
	static float measureSpan(DrawingObject shape, boolean columns, int start, int startOffset, int end, int endOffset)
	{
		// A null shape, or one whose sheet is null, falls back to 64 pixels per column and 20 per
		// row.
		SheetContext sheet = shape == null ? null : shape.getSheet();
		// The result starts at endOffset − startOffset and adds the size of each column or row
		// from start up to, but not including, end. From column 2 at offset 10 to column 4 at
		// offset 5 without a sheet, that is −5 + 64 + 64 = 123. When end is not greater than
		// start, only the offset difference is returned.
		float size = endOffset - startOffset;
		for (int i = start; i < end; i++)
		{
			if (sheet == null)
			{
				size += columns ? 64 : 20;
			}
			else
			{
				size += columns ? sheet.getData().getColumnWidthPixelsAt(i) : sheet.getData().getRowHeightPixels(i);
			}
		}
		return size;
	}
}
