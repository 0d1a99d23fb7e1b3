/*
 * Holds one drawable node of a rendered page: its position, size, rotation, text and style
 * settings, plus links to child nodes and to the drawing object it draws. paint picks a drawing
 * routine from ElementPainter by the node type, and for type 30 by cellKind. For type 0 it draws
 * each child instead, restoring the graphics state after each one. Bounds are computed lazily and
 * cached: the first bounds read or paint runs computeLayoutBounds, which ends by calling
 * computeBounds, and that sets boundsReady. paintIfVisible is the Element entry point and skips
 * nodes whose display bounds have no area.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.StringHelper;
import com.aspose.gridweb.internal.system.drawing.Image;
import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.internal.system.drawing.TextFont;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsState;
import com.aspose.gridweb.system.base.io.MemoryStream;

import java.util.ArrayList;
import java.util.List;

/**
 * Besides the Element overrides, most members are plain accessors; the logic lives in paint, the
 * two bounds builders, applyMargins, alignToOrigin and setRotation.
 */
class RenderContext implements Element
{
	/**
	 * The page passed to the two-argument constructor; the one-argument constructor leaves it
	 * null.
	 */
	private Page container;
	/**
	 * Chooses both the paint branch and the bounds branch. It is set only by the constructor and
	 * has no setter, so a node never changes its type.
	 */
	private int type;
	private float width;
	private float height;
	private float x;
	private float y;
	/**
	 * Degrees, kept by setRotation within 0 to 360 inclusive. It is read directly by the type 1
	 * bounds nudge and through getRotation elsewhere.
	 */
	private int rotation = 0;
	/**
	 * Both fill and margins are replaced in the constructor by objects that receive this node.
	 * Every constructed node therefore has non-null fill and margins, which the bounds code
	 * dereferences without checks.
	 */
	private ElementFill fill = null;
	private ElementMargins margins = null;
	private TextFont fillStyle = ShapeDrawingHelper.defaultFont;
	private Color textColor = Color.getBlack();
	private int alignment = 7;
	private int verticalAlign = 9;
	/**
	 * Has no setter, so getClipMode always returns 0.
	 */
	private int clipMode = 0;
	private int spacing = 2;
	private boolean visible = true;
	private float marginTop = 0;
	private float marginLeft = 0;
	private float marginRight = 0;
	private float marginBottom = 0;
	FormFieldTarget getLayoutInfo()
	{
		return layoutInfo;
	}

	void setLayoutInfo(FormFieldTarget value)
	{
		layoutInfo = value;
	}

	private FormFieldTarget layoutInfo = null;
	/**
	 * getStyleInfo and setStyleInfo read and write the field cellInfo.
	 */
	TextFormatTarget getStyleInfo()
	{
		return cellInfo;
	}

	void setStyleInfo(TextFormatTarget value)
	{
		cellInfo = value;
	}

	private TextFormatTarget cellInfo = null;
	/**
	 * Read by the default case of the cellKind dispatch in paint. A node of type 30 with an
	 * unlisted kind is drawn only when this is non-null and has items.
	 */
	ListTarget getTagInfo()
	{
		return tagInfo;
	}

	void setTagInfo(ListTarget value)
	{
		tagInfo = value;
	}

	private ListTarget tagInfo;
	StyleInsets getLinkInfo()
	{
		return linkInfo;
	}

	void setLinkInfo(StyleInsets value)
	{
		linkInfo = value;
	}

	private StyleInsets linkInfo = null;
	private String text = "";
	private ArrayList items = new ArrayList();
	private PointF transform = PointF.empty();
	private int index = 0;
	private List childList = new ArrayList();
	private List children = new ArrayList();

	private String label = "";
	/**
	 * Has a getter but no setter, so it stays 0.
	 */
	private int textLength = 0;
	private int gapX;
	private int gapY;
	private int gapZ;
	private boolean selected;
	private boolean hidden;
	private RectangleF emptyBounds = new RectangleF(0, 0, 0, 0);
	/**
	 * Passed to ShapeDrawingHelper.computeShapeOutline when cellKind 13 is rotated.
	 */
	int zOrder = 1;
	/**
	 * Type 0 paint iterates this list, not children or childList. Each entry is cast to
	 * RenderContext, so other element types here would fail at paint time.
	 */
	ArrayList childElements = new ArrayList(); //points to nested elements
	RenderContext parent; //references the parent container
	boolean dirty = false;
	//Whether the element is drawn from its embedded content.
	boolean hasImage = false;
	boolean measured = false;
	/**
	 * Read when hasImage is set on a child of a type 0 node. It must then be non-null, because
	 * paint writes to it without a check.
	 */
	EmbeddedContent rendered = null;
	/**
	 * Dereferenced without a null check by type 0 paint, getCellCount, getRowCount, the measure
	 * methods and the anchor getters. It must be assigned before any of these run.
	 */
	DrawingObject pageInfo = null;
	PointF startPoint = PointF.empty();
	PointF endPoint = PointF.empty();
	/**
	 * Holds a zero rectangle until computeLayoutBounds runs. Code reading the field directly
	 * instead of getLayoutBounds can see that placeholder.
	 */
	RectangleF layoutBounds = new RectangleF(0, 0, 0, 0);

	/**
	 * Creating fill and margins here is what lets the bounds code call margins.getWidth() on any
	 * node.
	 */
	public RenderContext(Page parent, int type)
	{
		container = parent;
		this.type = type;
		fill = new ElementFill(this);
		margins = new ElementMargins(this);
	}

	/**
	 * Same as the page constructor with a null page.
	 */
	public RenderContext(int type)
	{
		this(null, type);
	}

	/**
	 * Makes sure the bounds are cached, optionally shifts the node so its display box starts at
	 * its old origin, then draws by type. Types without a case draw nothing. For type 30 the
	 * drawing routine is chosen by cellKind.
	 */
	public void paint(AxisLabelInfo paint, boolean bool) throws Exception
	{
		// Builds both layout and display bounds once; later calls reuse them.
		if (!boundsReady)
		{
			computeLayoutBounds();
		}
		// paintIfVisible passes true. The recursive child calls below pass false, so only the
		// outermost node is realigned on each paint.
		if (bool)
		{
			alignToOrigin();
		}
		switch (getType())
		{
		case 0 :
			// A new state from ElementPainter.createState is installed only when the drawing
			// object is rotated, wraps text or fits text. Otherwise children draw in the current
			// state.
			if (pageInfo.getNormalizedRotation() > 0 || pageInfo.isTextWrapped() || pageInfo.isTextFit())
			{
				paint.setState(ElementPainter.createState(this));
			}
			for (int i = 0; i < childElements.size(); i++)
			{
				// Captured before each child and restored after it, so one child's transforms or
				// clipping cannot carry over to the next child.
				GraphicsState state = paint.getState();
				RenderContext ctx = (RenderContext)childElements.get(i);
				if (ctx.hasImage)
				{
					//Embedded content is rendered to an image and drawn into the child bounds.
					EmbeddedContent ec = ctx.rendered;

					// Copies this container's autoSize and locked flags, not the child's, onto the
					// embedded content before saving it.
					ec.autoSize = isAutoSize();
					ec.locked = isLocked();
					MemoryStream temp = new MemoryStream();
					try
					{
						// Saves the content into memory as an image. An empty stream means nothing
						// is drawn for this child, and no error is raised.
						ec.save(temp, ColorSpace.getDefault());
						if (temp.getLength() > 0L)
						{
							Image img = Image.fromStream(temp);
							try
							{
								// Zero-sized images are skipped. The source rectangle covers the
								// whole image, so it is scaled into the child's raw bounds from
								// getBounds, which exclude margins.
								if (img.getWidth() > 0 && img.getHeight() > 0)
								{
									RectangleF src = new RectangleF(0, 0, img.getWidth(), img.getHeight());
									paint.drawImage(img, ctx.getBounds(), src, 2);
								}
							}
							finally
							{
								// Disposed in finally, so the image is released even if drawImage
								// throws.
								if (img != null)
								{
									img.dispose();
								}
							}
						}
					}
					finally
					{
						// Closed in finally, so the stream is released when save or decoding
						// fails.
						if (temp != null)
						{
							temp.close();
						}
					}
				}
				else
				{
					// Children without embedded content draw themselves; false keeps their
					// position unchanged.
					ctx.paint(paint, false);
				}
				paint.setState(state);
			}
			break;
		case 2 :
			ElementPainter.paintType2(paint, this);
			break;
		case 1 :
			ElementPainter.paintType1(paint, this);
			break;
		case 3 :
			ElementPainter.paintType3(paint, this);
			break;
		case 7 :
			ElementPainter.paintType7(paint, this);
			break;
		case 20 :
			ElementPainter.paintType20(paint, this);
			break;
		case 19 :
			ElementPainter.paintType19(paint, this);
			break;
		case 18 :
			ElementPainter.paintType18(paint, this);
			break;
		case 17 :
			ElementPainter.paintType17(paint, this);
			break;
		case 16 :
			ElementPainter.paintType16(paint, this);
			break;
		case 14 :
			ElementPainter.paintType14(paint, this);
			break;
		case 6 :
			ElementPainter.paintType6(paint, this);
			break;
		case 9 :
			ElementPainter.paintType9(paint, this);
			break;
		case 8 :
			ElementPainter.paintType8(paint, this);
			break;
		case 24 :
			ElementPainter.paintType24(paint, this);
			break;
		case 25 :
			ElementPainter.paintType25(paint, this);
			break;
		case 12 :
			ElementPainter.paintType12(paint, this);
			break;
		case 11 :
			ElementPainter.paintType11(paint, this);
			break;
		case 30 :
			// Several kinds share a routine: 0 uses paintType9, 20 and 32 use paintType1, 172 uses
			// paintKind136, and 202 uses paintType6.
			switch (getCellKind())
			{
			case 0 :
				ElementPainter.paintType9(paint, this);
				break;
			case 15 :
				ElementPainter.paintKind15(paint, this);
				break;
			case 1 :
				ElementPainter.paintKind1(paint, this);
				break;
			case 2 :
				ElementPainter.paintKind2(paint, this);
				break;
			case 21 :
				ElementPainter.paintKind21(paint, this);
				break;
			case 7 :
				ElementPainter.paintKind7(paint, this);
				break;
			case 8 :
				ElementPainter.paintKind8(paint, this);
				break;
			case 3 :
				ElementPainter.paintKind3(paint, this);
				break;
			case 16 :
				ElementPainter.paintKind16(paint, this);
				break;
			case 32 :
			case 20 :
				ElementPainter.paintType1(paint, this);
				break;
			case 9 :
				ElementPainter.paintKind9(paint, this);
				break;
			case 4 :
				ElementPainter.paintKind4(paint, this);
				break;
			case 5 :
				ElementPainter.paintKind5(paint, this);
				break;
			case 23 :
				ElementPainter.paintKind23(paint, this);
				break;
			case 6 :
				ElementPainter.paintKind6(paint, this);
				break;
			case 10 :
				ElementPainter.paintKind10(paint, this);
				break;
			case 19 :
				ElementPainter.paintKind19(paint, this);
				break;
			case 11 :
				ElementPainter.paintKind11(paint, this);
				break;
			case 13 :
				ElementPainter.paintKind13(paint, this);
				break;
			case 53 :
				ElementPainter.paintKind53(paint, this);
				break;
			case 54 :
				ElementPainter.paintKind54(paint, this);
				break;
			case 56 :
				ElementPainter.paintKind56(paint, this);
				break;
			case 131 :
				ElementPainter.paintKind131(paint, this);
				break;
			case 34 :
				ElementPainter.paintKind34(paint, this);
				break;
			case 33 :
				ElementPainter.paintKind33(paint, this);
				break;
			case 35 :
				ElementPainter.paintKind35(paint, this);
				break;
			case 36 :
				ElementPainter.paintKind36(paint, this);
				break;
			case 37 :
				ElementPainter.paintKind37(paint, this);
				break;
			case 38 :
				ElementPainter.paintKind38(paint, this);
				break;
			case 39 :
				ElementPainter.paintKind39(paint, this);
				break;
			case 40 :
				ElementPainter.paintKind40(paint, this);
				break;
			case 41 :
				ElementPainter.paintKind41(paint, this);
				break;
			case 42 :
				ElementPainter.paintKind42(paint, this);
				break;
			case 43 :
				ElementPainter.paintKind43(paint, this);
				break;
			case 44 :
				ElementPainter.paintKind44(paint, this);
				break;
			case 45 :
				ElementPainter.paintKind45(paint, this);
				break;
			case 46 :
				ElementPainter.paintKind46(paint, this);
				break;
			case 47 :
				ElementPainter.paintKind47(paint, this);
				break;
			case 48 :
				ElementPainter.paintKind48(paint, this);
				break;
			case 49 :
				ElementPainter.paintKind49(paint, this);
				break;
			case 51 :
				ElementPainter.paintKind51(paint, this);
				break;
			case 50 :
				ElementPainter.paintKind50(paint, this);
				break;
			case 52 :
				ElementPainter.paintKind52(paint, this);
				break;
			case 58 :
				ElementPainter.paintKind58(paint, this);
				break;
			case 91 :
				ElementPainter.paintKind91(paint, this);
				break;
			case 57 :
				ElementPainter.paintKind57(paint, this);
				break;
			case 59 :
				ElementPainter.paintKind59(paint, this);
				break;
			case 130 :
				ElementPainter.paintKind130(paint, this);
				break;
			case 60 :
				ElementPainter.paintKind60(paint, this);
				break;
			case 92 :
				ElementPainter.paintKind92(paint, this);
				break;
			case 97 :
				ElementPainter.paintKind97(paint, this);
				break;
			case 98 :
				ElementPainter.paintKind98(paint, this);
				break;
			case 61 :
				ElementPainter.paintKind61(paint, this);
				break;
			case 62 :
				ElementPainter.paintKind62(paint, this);
				break;
			case 63 :
				ElementPainter.paintKind63(paint, this);
				break;
			case 106 :
				ElementPainter.paintKind106(paint, this);
				break;
			case 135 :
				ElementPainter.paintKind135(paint, this);
				break;
			case 134 :
				ElementPainter.paintKind134(paint, this);
				break;
			case 133 :
				ElementPainter.paintKind133(paint, this);
				break;
			case 104 :
				ElementPainter.paintKind104(paint, this);
				break;
			case 107 :
				ElementPainter.paintKind107(paint, this);
				break;
			case 70 :
				ElementPainter.paintKind70(paint, this);
				break;
			case 69 :
				ElementPainter.paintKind69(paint, this);
				break;
			case 176 :
				ElementPainter.paintKind176(paint, this);
				break;
			case 177 :
				ElementPainter.paintKind177(paint, this);
				break;
			case 121 :
				ElementPainter.paintKind121(paint, this);
				break;
			case 89 :
				ElementPainter.paintKind89(paint, this);
				break;
			case 90 :
				ElementPainter.paintKind90(paint, this);
				break;
			case 132 :
				ElementPainter.paintKind132(paint, this);
				break;
			case 126 :
				ElementPainter.paintKind126(paint, this);
				break;
			case 73 :
				ElementPainter.paintKind73(paint, this);
				break;
			case 116 :
				ElementPainter.paintKind116(paint, this);
				break;
			case 112 :
				ElementPainter.paintKind112(paint, this);
				break;
			case 124 :
				ElementPainter.paintKind124(paint, this);
				break;
			case 123 :
				ElementPainter.paintKind123(paint, this);
				break;
			case 115 :
				ElementPainter.paintKind115(paint, this);
				break;
			case 114 :
				ElementPainter.paintKind114(paint, this);
				break;
			case 113 :
				ElementPainter.paintKind113(paint, this);
				break;
			case 178 :
				ElementPainter.paintKind178(paint, this);
				break;
			case 179 :
				ElementPainter.paintKind179(paint, this);
				break;
			case 172 :
			case 136 :
				ElementPainter.paintKind136(paint, this);
				break;
			case 99 :
				ElementPainter.paintKind99(paint, this);
				break;
			case 95 :
				ElementPainter.paintKind95(paint, this);
				break;
			case 102 :
				ElementPainter.paintKind102(paint, this);
				break;
			case 103 :
				ElementPainter.paintKind103(paint, this);
				break;
			case 105 :
				ElementPainter.paintKind105(paint, this);
				break;
			case 111 :
				ElementPainter.paintKind111(paint, this);
				break;
			case 87 :
				ElementPainter.paintKind87(paint, this);
				break;
			case 88 :
				ElementPainter.paintKind88(paint, this);
				break;
			case 181 :
				ElementPainter.paintKind181(paint, this);
				break;
			case 182 :
				ElementPainter.paintKind182(paint, this);
				break;
			case 118 :
				ElementPainter.paintKind118(paint, this);
				break;
			case 93 :
				ElementPainter.paintKind93(paint, this);
				break;
			case 101 :
				ElementPainter.paintKind101(paint, this);
				break;
			case 65 :
				ElementPainter.paintKind65(paint, this);
				break;
			case 67 :
				ElementPainter.paintKind67(paint, this);
				break;
			case 68 :
				ElementPainter.paintKind68(paint, this);
				break;
			case 66 :
				ElementPainter.paintKind66(paint, this);
				break;
			case 184 :
				ElementPainter.paintKind184(paint, this);
				break;
			case 119 :
				ElementPainter.paintKind119(paint, this);
				break;
			case 108 :
				ElementPainter.paintKind108(paint, this);
				break;
			case 109 :
				ElementPainter.paintKind109(paint, this);
				break;
			case 96 :
				ElementPainter.paintKind96(paint, this);
				break;
			case 125 :
				ElementPainter.paintKind125(paint, this);
				break;
			case 71 :
				ElementPainter.paintKind71(paint, this);
				break;
			case 72 :
				ElementPainter.paintKind72(paint, this);
				break;
			case 74 :
				ElementPainter.paintKind74(paint, this);
				break;
			case 85 :
				ElementPainter.paintKind85(paint, this);
				break;
			case 86 :
				ElementPainter.paintKind86(paint, this);
				break;
			case 117 :
				ElementPainter.paintKind117(paint, this);
				break;
			case 127 :
				ElementPainter.paintKind127(paint, this);
				break;
			case 183 :
				ElementPainter.paintKind183(paint, this);
				break;
			case 185 :
				ElementPainter.paintKind185(paint, this);
				break;
			case 187 :
				ElementPainter.paintKind187(paint, this);
				break;
			case 94 :
				ElementPainter.paintKind94(paint, this);
				break;
			case 77 :
				ElementPainter.paintKind77(paint, this);
				break;
			case 78 :
				ElementPainter.paintKind78(paint, this);
				break;
			case 79 :
				ElementPainter.paintKind79(paint, this);
				break;
			case 202 :
				ElementPainter.paintType6(paint, this);
				break;
			case 186 :
				ElementPainter.paintKind186(paint, this);
				break;
			case 80 :
				ElementPainter.paintKind80(paint, this);
				break;
			case 81 :
				ElementPainter.paintKind81(paint, this);
				break;
			case 82 :
				ElementPainter.paintKind82(paint, this);
				break;
			case 83 :
				ElementPainter.paintKind83(paint, this);
				break;
			case 122 :
				ElementPainter.paintKind122(paint, this);
				break;
			case 76 :
				ElementPainter.paintKind76(paint, this);
				break;
			case 128 :
				ElementPainter.paintKind128(paint, this);
				break;
			case 188 :
				ElementPainter.paintKind188(paint, this);
				break;
			case 12 :
				ElementPainter.paintKind12(paint, this);
				break;
			case 22 :
				ElementPainter.paintKind22(paint, this);
				break;
			case 55 :
				ElementPainter.paintKind55(paint, this);
				break;
			case 64 :
				ElementPainter.paintKind64(paint, this);
				break;
			case 84 :
				ElementPainter.paintKind84(paint, this);
				break;
			case 110 :
				ElementPainter.paintKind110(paint, this);
				break;
			case 120 :
				ElementPainter.paintKind120(paint, this);
				break;
			case 180 :
				ElementPainter.paintKind180(paint, this);
				break;
			default :
				// Unlisted kinds fall back to paintType9 only when tag items exist. With no tag
				// info or an empty item list, the node draws nothing.
				if (getTagInfo() != null && getTagInfo().getItems().size() > 0)
				{
					ElementPainter.paintType9(paint, this);
				}
				break;
			}
			break;
		default :
			break;
		}
	}

	public int getType()
	{
		return type;
	}

	public float getWidth()
	{
		return width;
	}

	public void setWidth(float value)
	{
		width = value;
	}

	public float getHeight()
	{
		return height;
	}

	public void setHeight(float value)
	{
		height = value;
	}

	public float getX()
	{
		return x;
	}

	public void setX(float value)
	{
		x = value;
	}

	public float getY()
	{
		return y;
	}

	public void setY(float value)
	{
		y = value;
	}

	public int getRotation()
	{
		return rotation;
	}

	/**
	 * Worked values: -90 gives 360 + (-90 % 360) = 270, 450 gives 90, 720 gives 0. Note that -360
	 * gives 360 and 360 is kept as is, so both 0 and 360 can be stored for the same angle.
	 */
	public void setRotation(int value)
	{
		// Normalizes the value to a range from 0 degrees to 360 degrees.
		if (value < 0)
		{
			rotation = 360 + (value % 360);
		}
		else
		{if (value > 360)
			{
			rotation = value % 360;
		}
			else
			{
			rotation = value;
		}}
	}

	boolean isDiagonal()
	{
		int rotation = getRotation();
		// True for rotations within 45 degrees of 90 or 270, with the lower edge included. For
		// example, 45, 90 and 134 are true; 44, 135, 180 and 315 are false.
		if (rotation >= 45 && rotation < 135 || rotation >= 225 && rotation < 315)
		{
			return true;
		}
		return false;
	}

	public RectangleF getBounds()
	{
		// Built fresh from x, y, width and height on each call, so changing the result does not
		// move the node. It ignores margins and rotation; the display and layout bounds add those.
		return new RectangleF(x, y, width, height);
	}

	public ElementFill getFill()
	{
		return fill;
	}

	public ElementMargins getMargins()
	{
		return margins;
	}

	public TextFont getFillStyle()
	{
		return fillStyle;
	}

	public void setFillStyle(TextFont value)
	{
		fillStyle = value;
	}

	public Color getTextColor()
	{
		return textColor;
	}

	public void setTextColor(Color value)
	{
		textColor = value;
	}

	public int getAlignment()
	{
		return alignment;
	}

	public void setAlignment(int value)
	{
		alignment = value;
	}

	public int getVerticalAlign()
	{
		return verticalAlign;
	}

	public void setVerticalAlign(int value)
	{
		verticalAlign = value;
	}

	public int getClipMode()
	{
		return clipMode;
	}

	public int getSpacing()
	{
		return spacing;
	}

	public void setSpacing(int value)
	{
		spacing = value;
	}

	public boolean isVisible()
	{
		return visible;
	}

	public void setVisible(boolean value)
	{
		visible = value;
	}

	public String getText()
	{
		return text;
	}

	/**
	 * The bounds code checks this text only when bounds are first computed. For type 19, a
	 * non-empty text adds a 12-unit marker allowance.
	 */
	public void setText(String value)
	{
		text = value;
	}

	public ArrayList getItems()
	{
		// Returns the live list, so callers' additions change this node's items.
		return items;
	}

	public int getIndex()
	{
		return index;
	}

	public void setIndex(int value)
	{
		index = value;
	}

	public List getChildList()
	{
		return childList;
	}

	public int getTextLength()
	{
		return textLength;
	}

	public List getChildren()
	{
		return children;
	}

	public void setChildren(List value)
	{
		// Replaces the list reference rather than copying entries into the existing list.
		children = value;
	}

	public String getLabel()
	{
		return label;
	}

	public void setLabel(String value)
	{
		label = value;
	}

	public int getGapX()
	{
		return gapX;
	}

	public void setGapX(int value)
	{
		gapX = value;
	}

	public int getGapY()
	{
		return gapY;
	}

	public void setGapY(int value)
	{
		gapY = value;
	}

	public int getGapZ()
	{
		return gapZ;
	}

	public void setGapZ(int value)
	{
		gapZ = value;
	}

	public boolean isSelected()
	{
		return selected;
	}

	public void setSelected(boolean value)
	{
		selected = value;
	}

	public boolean isHidden()
	{
		return hidden;
	}

	public void setHidden(boolean value)
	{
		hidden = value;
	}

	/**
	 * Computes the cache on first use. It returns the cached object itself, so a caller that
	 * mutates it changes what later calls see.
	 */
	RectangleF getDisplayBounds()
	{
		if (!boundsReady)
		{
			computeLayoutBounds();
		}
		return displayBounds;
	}

	/**
	 * Stays null until computeBounds runs; read it only through getDisplayBounds or after
	 * prepareBounds.
	 */
	private RectangleF displayBounds;

	/**
	 * Called only at the end of computeLayoutBounds. It starts from the raw bounds, so types
	 * without a case here (for example 9, 14, 16 and 17) keep their unpadded box.
	 */
	private void computeBounds()
	{
		displayBounds = getBounds();
		switch (getType())
		{
			case 0 :
				// Both width and height grow by margins.getWidth(), and applyMargins then pads
				// each side. For example, 0,0,100x50 with a margin width of 4 becomes 104x54, then
				// -2,-2,108x58 when margins are not empty. (This assumes inflate widens each side,
				// as System.Drawing's Inflate does.)
				displayBounds = new RectangleF(getBounds().getX(), getBounds().getY(), getBounds()
						.getWidth() + margins.getWidth(), getBounds().getHeight() + margins.getWidth());
				displayBounds = applyMargins(displayBounds);
				break;
			case 2 :
				displayBounds = new RectangleF(getBounds().getX(), getBounds().getY(), getBounds()
						.getWidth(), getBounds().getHeight());
				// Autosized nodes and rotations of 0 or 180 keep an unrotated box. Any other
				// rotation uses the rotated extent from ShapeDrawingHelper.rotateBounds.
				if (getRotation() != 0 && getRotation() != 180 && !isAutoSize())
				{
					displayBounds = ShapeDrawingHelper.rotateBounds(getBounds(), getRotation());
				}
				displayBounds = applyMargins(displayBounds);
				break;
			case 19 :
				float markerWidth = 0;
				// With text, the box is raised by half the 12-unit marker and grown by the same 6
				// units. For example, y 9.5 becomes 3.5 and height grows by 6, so only the top
				// edge moves.
				if (!StringHelper.isNullOrEmpty(getText()))
				{
					markerWidth = 12.0f;
				}
				displayBounds = new RectangleF(getBounds().getX(), getBounds().getY(), getBounds()
						.getWidth() + margins.getWidth(), getBounds().getHeight() + margins.getWidth());
				displayBounds.inflate(0.5f, 0.5f);
				displayBounds.setY(displayBounds.getY() - (markerWidth / 2));
				displayBounds.setHeight(displayBounds.getHeight() + (markerWidth / 2));
				break;
			case 11 :
			case 6 :
			case 3 :
			case 12 :
				displayBounds = applyMargins(displayBounds);
				break;
			case 7 :
			case 20 :
			case 18 :
				displayBounds = new RectangleF(getBounds().getX(), getBounds().getY(), getBounds()
						.getWidth() + margins.getWidth(), getBounds().getHeight() + margins.getWidth());
				// Half a unit on each side, so both width and height grow by 1 beyond the margin
				// growth.
				displayBounds.inflate(0.5f, 0.5f);
				break;
			case 25 :
				// The display pass passes false here; the layout pass passes true.
				displayBounds = ShapeDrawingHelper.computeLabelBounds(this, false);
				break;
			case 24 :
			case 8 :
				displayBounds = applyMargins(displayBounds);
				break;
			case 1 :
				displayBounds = ShapeDrawingHelper.computeLineBounds(this);
				// A 0.001 offset is applied after line bounds: down for rotation 0 or 270, up for
				// 180 or 90. Any other angle is left unchanged. The layout pass makes no such
				// offset.
				if (rotation == 0 || rotation == 270)
				{
					displayBounds.setY(displayBounds.getY() + 0.001f);
				}
				else if (rotation == 180 || rotation == 90)
				{
					displayBounds.setY(displayBounds.getY() - 0.001f);
				}
				break;
			case 30 :
				switch (getCellKind())
				{
					case 33 :
					case 34 :
					case 35 :
					case 36 :
						// A stored rotation of 360 is above 0 and not 180, so it takes the rotated
						// path, while 0 does not.
						if (getRotation() > 0 && getRotation() != 180)
						{
							displayBounds = ShapeDrawingHelper.computeRotatedBounds(this);
						}
						else
						{
							displayBounds = ShapeDrawingHelper.computeBoundsWithMargins(this);
						}
						break;
					case 37 :
					case 38 :
					case 39 :
					case 40 :
						if (getRotation() > 0 && getRotation() != 180)
						{
							displayBounds = ShapeDrawingHelper.computeRotatedBounds(this);
						}
						else
						{
							displayBounds = ShapeDrawingHelper.computeAxisBounds(this);
						}
						break;
					case 66 :
					case 67 :
					case 68 :
						// These kinds grow by the margin width but are not inflated, so their x
						// and y stay at the raw origin.
						displayBounds = new RectangleF(getBounds().getX(), getBounds().getY(), getBounds()
								.getWidth() + margins.getWidth(), getBounds().getHeight() + margins.getWidth());
						break;
					case 87 :
						displayBounds = new RectangleF(getBounds().getX(), getBounds().getY(), getBounds()
								.getWidth(), getBounds().getHeight());
						if (getRotation() > 0 && getRotation() != 180)
						{
							displayBounds = ShapeDrawingHelper.rotateBounds(getBounds(), getRotation());
						}
						else
						{
							// Unlike most cases, the full margin width is added on every side, not
							// half of it.
							displayBounds.inflate(margins.getWidth(), margins.getWidth());
						}
						break;
					case 13 :
						displayBounds = new RectangleF(getBounds().getX(), getBounds().getY(), getBounds()
								.getWidth(), getBounds().getHeight());
						if (getRotation() > 0 && getRotation() != 180)
						{
							displayBounds = ShapeDrawingHelper.computeShapeOutline(getBounds(), styleSheet, zOrder, getRotation());
						}
						// Half the margin width is added on each side in both branches, after the
						// outline when rotated.
						displayBounds.inflate(margins.getWidth() / 2, margins.getWidth() / 2);
						break;
					case 32 :
						displayBounds = ShapeDrawingHelper.computeLineBounds(this);
						break;
					case 136 :
						// Margins are not applied to this kind, whether rotated or not.
						displayBounds = new RectangleF(getBounds().getX(), getBounds().getY(), getBounds()
								.getWidth(), getBounds().getHeight());
						if (getRotation() > 0 && getRotation() != 180)
						{
							displayBounds = ShapeDrawingHelper.rotateBounds(getBounds(), getRotation());
						}
						break;
					case 180 :
						displayBounds = ShapeDrawingHelper.computeGroupBounds(this);
						break;
					case 61 :
					case 62 :
					case 63 :
						displayBounds = ShapeDrawingHelper.computeArrowBounds(this, false);
						break;
					default :
						// For example, 100x50 with a margin width of 4 becomes 104x54, then moves
						// to -2,-2 at 108x58.
						displayBounds = new RectangleF(getBounds().getX(), getBounds().getY(), getBounds()
								.getWidth() + margins.getWidth(), getBounds().getHeight() + margins.getWidth());
						displayBounds.inflate(margins.getWidth() / 2, margins.getWidth() / 2);
						break;
				}
				break;
		}
		// Set only here. It ends every lazy compute, and nothing in this class clears it, so
		// setters called later do not refresh the cached bounds.
		boundsReady = true;
	}

	/**
	 * Adds the margins to the shape bounds
	 *
	 * @param bounds
	 *            The shape bounds.
	 * @return Adjusted bounds;
	 */
	private RectangleF applyMargins(RectangleF bounds)
	{
		if (margins.isEmpty())
		{
			return bounds;
		}
		RectangleF displayBounds = new RectangleF(bounds.getX(), bounds.getY(), bounds
				.getWidth(), bounds.getHeight());
		if (margins.getWidth() <= 1)
		{
			displayBounds.inflate(margins.getWidth(), margins.getWidth());
		}
		else
		{
			displayBounds.inflate(margins.getWidth() / 2, margins.getWidth() / 2);
		}
		return displayBounds;
	}

	/**
	 * Moves the node by the gap between its origin and its display origin, and moves the display
	 * box by the same amount. For example, x 10 with display x 8 gives an offset of 2: x becomes
	 * 12 and display x becomes 10, the old origin. layoutBounds is not moved. Calling it again
	 * repeats the shift, since the gap stays the same.
	 */
	private void alignToOrigin()
	{
		float x = this.getX() - getDisplayBounds().getX();
		float y = this.getY() - getDisplayBounds().getY();
		setX(getX() + x);
		setY(getY() + y);
		displayBounds.setX(displayBounds.getX() + x);
		displayBounds.setY(displayBounds.getY() + y);
	}

	private boolean boundsReady = false;

	/**
	 * Lets outside callers force the bounds cache to be built before reading the bounds.
	 */
	public void prepareBounds()
	{
		if (!boundsReady)
		{
			computeLayoutBounds();
		}
	}

	ShapeGeometry styleSheet = null;

	/**
	 * The secondary selector for type 30 in paint and in both bounds builders. isRenderable also
	 * reads it for every type.
	 */
	private int cellKind;

	/**
	 * @return the cellKind
	 */
	public int getCellKind()
	{
		return cellKind;
	}

	/**
	 * @param value
	 *            the cellKind to set
	 */
	public void setCellKind(int value)
	{
		this.cellKind = value;
	}

	private int borderWidth;

	int getBorderWidth()
	{
		return borderWidth;
	}

	void setBorderWidth(int value)
	{
		borderWidth = value;
	}

	private int borderHeight;

	int getBorderHeight()
	{
		return borderHeight;
	}

	void setBorderHeight(int value)
	{
		borderHeight = value;
	}

	private int padTop;

	int getPadTop()
	{
		return padTop;
	}

	void setPadTop(int value)
	{
		padTop = value;
	}

	private int padLeft;

	int getPadLeft()
	{
		return padLeft;
	}

	void setPadLeft(int value)
	{
		padLeft = value;
	}

	/**
	 * This and the next three methods pass through to pageInfo, or to MeasureUtil with pageInfo,
	 * so they need it set.
	 */
	int getCellCount()
	{
		return pageInfo.getCellCount();
	}

	int getRowCount()
	{
		return pageInfo.getRowCount();
	}

	int measureText(int txtwidth, int minwidth, int nLines, int textAreaWidth)
	{
		return MeasureUtil.measureText(pageInfo, txtwidth, minwidth, nLines, textAreaWidth);
	}

	int measureTextFallback(int txtwidth, int txtminwidth, int txtnLines, int txttextAreaWidth)
	{
		return MeasureUtil.measureTextFallback(pageInfo, txtwidth, txtminwidth, txtnLines, txttextAreaWidth);
	}

	/**
	 * The float fields scale and opacity have no initializer, so they start at 0, not 1.
	 */
	private float scale;

	float getScale()
	{
		return scale;
	}

	void setScale(float value)
	{
		scale = value;
	}

	private float opacity;

	float getOpacity()
	{
		return opacity;
	}

	void setOpacity(float value)
	{
		opacity = value;
	}

	/**
	 * The painter used by paintIfVisible; it must be set through setPaint before that call.
	 */
	private AxisLabelInfo paint;

	@Override
	public AxisLabelInfo getPaint()
	{
		return paint;
	}

	@Override
	public void setPaint(AxisLabelInfo paint)
	{
		this.paint = paint;
	}

	@Override
	public void paintIfVisible() throws Exception
	{
		// Only the display area is checked here; the visible and hidden flags are not read.
		// Calling this builds the bounds cache if needed.
		if (!isRenderable())
		{
			return;
		}
		// Passing true realigns this node each time it is painted through this entry point.
		paint(getPaint(), true);
	}

	/**
	 * @return whether the element has an area to draw.
	 */
	boolean isRenderable()
	{
		// cellKind 20 or 32 always counts as drawable, even with zero width or height. Any other
		// kind needs a positive display width and height.
		if ((getCellKind() != 20 && getCellKind() != 32) && (getDisplayBounds().getWidth() <= 0 || getDisplayBounds().getHeight() <= 0))
		{
			return false;
		}
		return true;
	}

	/**
	 * Same lazy pattern as getDisplayBounds; it returns the cached rectangle itself, not a copy.
	 */
	RectangleF getLayoutBounds()
	{
		if (!boundsReady)
		{
			this.computeLayoutBounds();
		}
		return layoutBounds;
	}

	/**
	 * Mirrors computeBounds with differences. Type 0 always inflates by half the margin width,
	 * even when margins are empty. Type 2 ignores rotation. Type 1 has no offset. Kinds 25 and 61
	 * to 63 pass true, and the default kind uses applyMargins. It must finish by calling
	 * computeBounds, which sets boundsReady.
	 */
	private void computeLayoutBounds()
	{
		layoutBounds = getBounds();
		switch (getType())
		{
			case 0 :
				layoutBounds = new RectangleF(getBounds().getX(), getBounds().getY(), getBounds()
						.getWidth() + margins.getWidth(), getBounds().getHeight() + margins.getWidth());
				// For 100x50 with a margin width of 4: 104x54, then -2,-2 at 108x58. This matches
				// the display box only when margins are not empty.
				layoutBounds.inflate(margins.getWidth() / 2, margins.getWidth() / 2);
				break;
			case 2 :
				layoutBounds = applyMargins(layoutBounds);
				break;
			case 19 :
				float markerWidth = 0;
				if (!StringHelper.isNullOrEmpty(getText()))
				{
					markerWidth = 12.0f;
				}
				layoutBounds = new RectangleF(getBounds().getX(), getBounds().getY(), getBounds()
						.getWidth() + margins.getWidth(), getBounds().getHeight() + margins.getWidth());
				layoutBounds.inflate(0.5f, 0.5f);
				layoutBounds.setY(layoutBounds.getY() - (markerWidth / 2));
				layoutBounds.setHeight(layoutBounds.getHeight() + (markerWidth / 2));
				break;
			case 11 :
			case 6 :
			case 3 :
			case 12 :
				layoutBounds = applyMargins(layoutBounds);
				break;
			case 7 :
			case 20 :
			case 18 :
				layoutBounds = new RectangleF(getBounds().getX(), getBounds().getY(), getBounds()
						.getWidth() + margins.getWidth(), getBounds().getHeight() + margins.getWidth());
				layoutBounds.inflate(0.5f, 0.5f);
				break;
			case 25 :
				layoutBounds = ShapeDrawingHelper.computeLabelBounds(this, true);
				break;
			case 24 :
			case 8 :
				layoutBounds = applyMargins(layoutBounds);
				break;
			case 1 :
				layoutBounds = ShapeDrawingHelper.computeLineBounds(this);
				break;
			case 30 :
				switch (getCellKind())
				{
					case 33 :
					case 34 :
					case 35 :
					case 36 :
						if (getRotation() > 0 && getRotation() != 180)
						{
							layoutBounds = ShapeDrawingHelper.computeRotatedBounds(this);
						}
						else
						{
							layoutBounds = ShapeDrawingHelper.computeBoundsWithMargins(this);
						}
						break;
					case 37 :
					case 38 :
					case 39 :
					case 40 :
						if (getRotation() > 0 && getRotation() != 180)
						{
							layoutBounds = ShapeDrawingHelper.computeRotatedBounds(this);
						}
						else
						{
							layoutBounds = ShapeDrawingHelper.computeAxisBounds(this);
						}
						break;
					case 66 :
					case 67 :
					case 68 :
						layoutBounds = new RectangleF(getBounds().getX(), getBounds().getY(), getBounds()
								.getWidth() + margins.getWidth(), getBounds().getHeight() + margins.getWidth());
						break;
					case 87 :
						layoutBounds = new RectangleF(getBounds().getX(), getBounds().getY(), getBounds()
								.getWidth(), getBounds().getHeight());
						if (getRotation() > 0 && getRotation() != 180)
						{
							layoutBounds = ShapeDrawingHelper.rotateBounds(getBounds(), getRotation());
						}
						else
						{
							layoutBounds.inflate(margins.getWidth(), margins.getWidth());
						}
						break;
					case 13 :
						layoutBounds = new RectangleF(getBounds().getX(), getBounds().getY(), getBounds()
								.getWidth(), getBounds().getHeight());
						if (getRotation() > 0 && getRotation() != 180)
						{
							layoutBounds = ShapeDrawingHelper.computeShapeOutline(getBounds(), styleSheet, zOrder, getRotation());
						}
						layoutBounds.inflate(margins.getWidth() / 2, margins.getWidth() / 2);
						break;
					case 32 :
						layoutBounds = ShapeDrawingHelper.computeLineBounds(this);
						break;
					case 136 :
						layoutBounds = new RectangleF(getBounds().getX(), getBounds().getY(), getBounds()
								.getWidth(), getBounds().getHeight());
						if (getRotation() > 0 && getRotation() != 180)
						{
							layoutBounds = ShapeDrawingHelper.rotateBounds(getBounds(), getRotation());
						}
						break;
					case 180 :
						layoutBounds = ShapeDrawingHelper.computeGroupBounds(this);
						break;
					case 61 :
					case 62 :
					case 63 :
						layoutBounds = ShapeDrawingHelper.computeArrowBounds(this, true);
						break;
					default :
						layoutBounds = new RectangleF(getBounds().getX(), getBounds().getY(), getBounds()
								.getWidth() + margins.getWidth(), getBounds().getHeight() + margins.getWidth());
						layoutBounds = applyMargins(layoutBounds);
						break;
				}
				break;
		}
		// Must run last, because it is the only place boundsReady is set. Without it, every getter
		// would recompute and displayBounds would stay null.
		computeBounds();
	}

	/**
	 * Whether the element is sized automatically; rotation is then ignored for the display bounds.
	 */
	private boolean autoSize = false;

	@Override
	public boolean isAutoSize()
	{
		return autoSize;
	}

	@Override
	public void setAutoSize(boolean value)
	{
		autoSize = value;
	}

	/**
	 * Whether the element is locked.
	 */
	private boolean locked = false;

	public boolean isLocked()
	{
		return locked;
	}

	@Override
	public void setLocked(boolean value)
	{
		locked = value;
	}

	/**
	 * Whether the element is enabled.
	 */
	boolean enabled = true;

	/** The text direction of the node's text runs (0 as the context gives it). */
	private int textDirection;
	/** The orientation of the node's text runs (0 horizontal). */
	private int textOrientation;

	int getTextDirection()
	{
		return textDirection;
	}

	int getTextOrientation()
	{
		return textOrientation;
	}

	/** The cells and offsets of the anchor of the drawing object the node draws. */
	int getUpperLeftColumn()
	{
		return pageInfo.getUpperLeftColumn();
	}

	int getUpperLeftRow()
	{
		return pageInfo.getUpperLeftRow();
	}

	int getLowerRightColumn()
	{
		return pageInfo.getLowerRightColumn();
	}

	int getLowerRightRow()
	{
		return pageInfo.getLowerRightRow();
	}

	int getLowerRightColumnOffset()
	{
		// Returns pageInfo.getWidth() as the lower-right column offset, and the next method
		// returns pageInfo.getHeight() as the row offset.
		return pageInfo.getWidth();
	}

	int getLowerRightRowOffset()
	{
		return pageInfo.getHeight();
	}

	/** The pixels from a column and offset to another on the sheet of the drawing object. */
	float getWidthBetween(int startColumn, int startOffset, int endColumn, int endOffset)
	{
		// true measures along columns. getHeightBetween passes false to measure rows.
		return LayoutElement.measureSpan(pageInfo, true, startColumn, startOffset, endColumn, endOffset);
	}

	float getHeightBetween(int startRow, int startOffset, int endRow, int endOffset)
	{
		return LayoutElement.measureSpan(pageInfo, false, startRow, startOffset, endRow, endOffset);
	}
}
