/*
 * Turns drawing nodes into LayoutElement trees and hands them to a bitmap canvas, either to draw
 * into a stream, to export an image, or just to measure bounds. computeBounds, renderNode and
 * renderToImage each handle object type 5 through its embedded content. Every other node is laid
 * out through layoutNode and layoutNodeInto, which copy insets, clip bounds, position, size,
 * per-type data, fill, line and flips from the node onto the element, recursing into group
 * children. The many small map* helpers translate integer codes from the node model into the
 * layout model's codes. layoutNodeInto also reads node.selected and node.fineGrid into the element
 * and then clears both on the node, so a second layout of the same node sees them as false.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.emfplus.ImageResult;
import com.aspose.gridweb.core.util.DoubleText;
import com.aspose.gridweb.internal.util.IntParser;
import com.aspose.gridweb.internal.system.ObjectCast;
import com.aspose.gridweb.internal.system.StringHelper;
import com.aspose.gridweb.internal.system.collections.CollectionUtil;
import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.internal.system.drawing.SizeF;
import com.aspose.gridweb.internal.system.drawing.TextFont;
import com.aspose.gridweb.system.base.io.Stream;
import com.aspose.gridweb.internal.system.text.regex.Regex;

import java.util.ArrayList;

/**
 * Stateless helper: every member is static, and each call builds fresh LayoutElement and canvas
 * objects, so calls share no data here beyond what they read from and write back to the node.
 */
class LayoutNodeRenderer {
	
	/**
	 * For object type 5 the rectangle is built straight from the embedded content's shape getters,
	 * passed in the order positionY, heightPx, width, height. That is the same pairing
	 * layoutNodeInto uses for locX and locY of an ungrouped node. Any other node is laid out with
	 * controls off, and prepareRender runs before its render bounds are read.
	 */
	static RectangleF computeBounds(DrawingObject node) throws Exception
	{
		if (node.getObjectType() == 5) {
			EmbeddedContent t = ((EmbeddedNodeHolder) node).getContent();
			return new RectangleF(t.getShape().getPositionY(),
				t.getShape().getHeightPx(), t.getShape().getWidth(), t.getShape().getHeight());
		}
		else {
			// This works on the node itself, not on node.resolveTarget(), and does not reset the
			// location to the origin, so the bounds keep the node's own placement.
			LayoutElement element = new LayoutElement(mapNodeType(node.getObjectType()));
			layoutNode(node, element, false);
			element.prepareRender();
			return element.getRenderBounds();
		}
	}

	/**
	 * Draws one node into stream g through writer. Nothing is drawn when the target does not
	 * resolve, when the layout is invalid, or when no canvas is created.
	 */
	static void renderNode(Stream g, ImageStream writer, DrawingObject node) 
        throws Exception
	{
		if (node.getObjectType() == 5) {
			((EmbeddedNodeHolder) node).getContent().render(g, writer);
		}
		else {
			// A node whose target resolves to null produces no output and raises no error.
			DrawingObject target = node.resolveTarget();
			if (target == null) {
				return;
			}

			LayoutElement element = new LayoutElement(mapNodeType(target.getObjectType()));
			// writer.renderControls is passed as layoutNodeInto's empty flag, which alone decides
			// whether control state such as text, check state and list items is copied onto the
			// element.
			layoutNode(target, element, writer.renderControls);

			// A shape drawn on its own starts at the origin
			if (!element.rotated)
			{
				element.setLocX(0.0F);
				element.setLocY(0.0F);
			}
			// The validity check runs after the origin reset, so it sees the final location.
			if (!element.isLayoutValid()) {
				return;
			}

			// The canvas size is capped inside createBitmapRenderer; a null result is tolerated
			// and simply skips drawing.
			Canvas renderer = LayoutNodeRenderer.createBitmapRenderer(target, element,
				g, writer.getColorSpace(), writer);
			if (renderer != null)
			{
				renderer.draw();
			}
		}
	}

	/**
	 * Exports one node as an image. An empty ImageResult comes back when the target is missing or
	 * the layout is invalid, so callers get an object rather than null in those cases.
	 */
	static ImageResult renderToImage(DrawingObject node, boolean fullSize,
		ImageOptions outputType) throws Exception
	{
		if (node.getObjectType() == 5) {
			return ((EmbeddedNodeHolder) node).getContent().renderToImage(fullSize, outputType);
		}
		else {
			DrawingObject target1 = node.resolveTarget();
			if (target1 == null) {
				return new ImageResult();
			}
			LayoutElement element1 = new LayoutElement(LayoutNodeRenderer.mapNodeType(target1.getObjectType()));
			// Controls are never laid out for image export, because the empty flag is fixed to
			// false.
			layoutNode(target1, element1, false);

			// A shape drawn on its own starts at the origin
			if (!element1.rotated)
			{
				element1.setLocX(0.0F);
				element1.setLocY(0.0F);
			}
			if (!element1.isLayoutValid()) {
				return new ImageResult();
			}

			// The canvas is the layout size rounded up to whole pixels, for example 100.2 by 50.0
			// gives 101 by 50. It uses mode 2, the default color space and no writer or stream. No
			// size cap is applied on this path.
			SizeF size1 = element1.getLayoutBounds().getSize();
			return ((ImageCanvas) BitmapFactory.create(2, (int) Math.ceil(size1.getWidth()),
				(int) Math.ceil(size1.getHeight()), ColorSpace.getDefault(), null, null, element1,
				new DefaultHints())).toImage();
		}
	}

	/**
	 * Builds a mode 2 canvas sized from the element's layout bounds, rounded up like
	 * renderToImage, but with caps on the size.
	 */
	private static Canvas createBitmapRenderer(DrawingObject node, LayoutElement element,
		Stream g, ColorSpace colorSpace, ImageStream writer) throws Exception
	{
		int mode = 2;
		float width = element.getLayoutBounds().getSize().getWidth();
		float height = element.getLayoutBounds().getSize().getHeight();

		// When both sides exceed 20000 both become 20000, for example 25000 by 25000 gives 20000
		// by 20000. Otherwise only a width above 32000 is cut to 32000, so 40000 by 100 gives
		// 32000 by 100. A 25000 by 10000 layout is left as it is, and height has no cap on its
		// own.
		if ((width > 20000.0F) && (height > 20000.0F))
		{
			width = 20000.0F;
			height = 20000.0F;
		}
		else if (width > 32000.0F)
		{
			width = 32000.0F;
		}

		return BitmapFactory.create(mode, (int) Math.ceil(width), (int) Math
			.ceil(height), colorSpace, writer, g, element, new DefaultHints());
	}

	/**
	 * Computes the element location of a grouped or chart node by walking up its chain of owners.
	 * Each step adds the ratio from the lower node times the owner's width for x and times its
	 * height for y. It returns a two-element array of x then y.
	 */
	private static float[] computeOffsets(DrawingObject node)
	{
		float offsetX = 0.0F;
		float offsetY = 0.0F;

		DrawingObject parent = node;
		
		// The walk continues while the current node is still a group child or chart member; a
		// top-level node adds nothing and yields {0, 0}.
		while (parent.isChildOfGroup() || parent.isInChart())
		{
			DrawingObject current;
			// A chart member inside a drawing collection is placed relative to the collection's owner shape
			if (parent.isInChart() && parent.isGroupMember()
			    && (parent.getUserObject() instanceof DrawingCollection))
			{
				current = ((EmbeddedContent) ((DrawingCollection) parent
					.getUserObject()).getOwner()).getShape();
			}
			else {
				current = (DrawingObject) parent.getUserObject();
			}

			// An owner rotated sideways swaps its sides, so its height feeds x and its width feeds
			// y.
			if (current.isRotatedSideways()) {
				offsetX += ((float) parent.getScaleRatio(true)) * current.getHeight();
				offsetY += ((float) parent.getScaleRatio(false)) * current.getWidth();
			}
			else {
				offsetX += ((float) parent.getScaleRatio(true)) * current.getWidth();
				offsetY += ((float) parent.getScaleRatio(false)) * current.getHeight();
			}

			parent = current;
			// Climbing stops at an EmbeddedNodeHolder, so offsets never cross out of embedded
			// content.
			if (parent instanceof EmbeddedNodeHolder) {
				break;
			}
		}
		// A negative offset of a shape of type 32 in a group is centred within its parent's height
		if ((offsetY < 0.0f) && node.isChildOfGroup() && (node.getShapeTypeId() == 32))
		{
			DrawingObject nodeRoot = (DrawingObject) node.getUserObject();
			// Example: a scale factor of 1.0, a root height of 100 and a node height of 40 give
			// (100 - 40) / 2 = 30, which is added to offsetY.
			float amountMultiply = ((float) (node.getScaleFactor(false) * nodeRoot.getHeight()) - node.getHeight()) / 2.0f;
			offsetY += amountMultiply;
		}

		return new float[] { offsetX, offsetY };
	}

	/**
	 * Recentres the location of a shape rotated sideways. Only ungrouped nodes with one of the
	 * listed shape type ids qualify, plus chart nodes with shape type id 1. The shift is half the
	 * difference between width and height, in integer arithmetic.
	 */
	private static void adjustVerticalInset(DrawingObject node, LayoutElement element)
	{
		boolean needAdjustment = false;
		if (!node.isChildOfGroup())
		{
			if ((node.getShapeTypeId() == 20) || (node.getShapeTypeId() == 32) || (node.getShapeTypeId() == 2061) || (node.getShapeTypeId() == 2) || (node.getShapeTypeId() == 87) || (node.getShapeTypeId() == 13) || (node.getShapeTypeId() == 67) || (node.getShapeTypeId() == 66) || (node.getShapeTypeId() == 68))
			{
				needAdjustment = true;
			}
			if (node.isInChart() && (node.getShapeTypeId() == 1))
			{
				needAdjustment = true;
			}
		}

		if (needAdjustment)
		{
			int width = node.getWidth();
			int top = node.getHeight();
			// Example: width 100 and height 60 give a difference of 40, so x moves +20 and y moves
			// -20. Width 60 and height 100 move x -20 and y +20. A difference of 41 still shifts
			// by 20, and equal sides shift by 0.
			int txtTop =  Math.abs(width - top);
			if (width > top)
			{
				if (node.isRotatedSideways())
				{
					element.setLocX((element.getLocX() + (txtTop / 2)));
					element.setLocY((element.getLocY() - (txtTop / 2)));
				}
			}
			else if (node.isRotatedSideways())
			{
				element.setLocX((element.getLocX() - (txtTop / 2)));
				element.setLocY((element.getLocY() + (txtTop / 2)));
			}
		}
	}

	/**
	 * Same as layoutNodeInto with no image format. That format is only used when building the font
	 * of check box and label controls.
	 */
	static void layoutNode(DrawingObject node, LayoutElement element, boolean empty) throws Exception
	{
		layoutNodeInto(node, element, empty, null);
	}

	/**
	 * Main layout routine. It sets insets and the clip first, and may stop early for an element of
	 * type -1, a locked aspect or a box that fails isVisibleBox. Otherwise it sets location and
	 * size, common properties, per-type data, fill, line and flips, then the dirty and auto-fit
	 * flags, and finally control state when empty is true. Each early stop leaves the element with
	 * insets and clip only.
	 */
	static void layoutNodeInto(DrawingObject node, LayoutElement element,
		boolean empty, ImageOptions imageFormat) throws Exception
	{
		TextBodyProperties textStyle = node.getTextSettings().getStyle();
		Effect effect = new Effect();

		element.graphicModel = node;
		element.shapeGeometry = node.geometry;

		// Auto margins apply only when the text is also editable. Every other case converts the
		// four explicit margins from points to pixels through dpi/72 and truncates, so 7.2 pt at
		// 96 dpi gives 9.6, stored as 9.
		if (textStyle.isAutoMargin() && node.isTextEditable())
		{
			// One default inset, derived from the text size, is used for whichever sides the
			// anchor mode selects below.
			float defaultInset = ShapeDrawingHelper
				.toQuarterScale((float) node.getTextFormatting().getSize());
			// Anchor modes 7 and 9 keep only the side insets unless the strike code is 3
			if (node.getTextSettings().getAnchorMode() != 7 &&
				node.getTextSettings().getAnchorMode() != 9 || node.getStrikeCode() == 3)
			{
				// Anchor mode 9 can only reach this branch when the strike code is 3. It sets the
				// left, right and top insets but leaves bottom unset.
				if (node.getTextSettings().getAnchorMode() == 9) {
					effect.setLeft(defaultInset);
					effect.setRight(defaultInset);
					effect.setTop(defaultInset);
				}
				else
				if (node.getTextSettings().getAnchorMode() == 8) {
					effect.setRight(defaultInset);
				}
				else {
					// Any other anchor mode falls back to the explicit point margins, even though
					// auto margin is on.
					effect.setLeft((int) (textStyle.getLeftMargin()
				    	* DateUtil.getDpi() / 72.0D));
					effect.setTop((int) (textStyle.getTopMargin()
					    * DateUtil.getDpi() / 72.0D));
					effect.setRight((int) (textStyle.getRightMargin()
					    * DateUtil.getDpi() / 72.0D));
					effect.setBottom((int) (textStyle.getBottomMargin()
					    * DateUtil.getDpi() / 72.0D));
				}
			}
			else
			{
				// Anchor modes 7 and 9 without strike code 3 get only the side insets.
				effect.setLeft(defaultInset);
				effect.setRight(defaultInset);
			}
		}
		else {
			effect.setLeft((int) (textStyle.getLeftMargin() * DateUtil.getDpi() / 72.0D));
			effect.setTop((int) (textStyle.getTopMargin() * DateUtil.getDpi() / 72.0D));
			effect.setRight((int) (textStyle.getRightMargin() * DateUtil.getDpi() / 72.0D));
			effect.setBottom((int) (textStyle.getBottomMargin() * DateUtil.getDpi() / 72.0D));
		}
		element.setEffect(effect);

		// The four clip values are read as x, y, width and height, in the RectangleF constructor's
		// order, each converted to pixels first.
		int[] clipBounds = node.getTextSettings().clipBounds;
		if (clipBounds != null)
		{
			// Clip the shape area
			element.setClipBounds(new RectangleF((float) DateUtil.toPixels(clipBounds[0]),
			    (float) DateUtil.toPixels(clipBounds[1]), (float) DateUtil.toPixels(clipBounds[2]),
			    (float) DateUtil.toPixels(clipBounds[3])));
		}

		// An element of type -1 keeps only its graphic model, geometry, insets and clip. Position,
		// size, fill, line and per-type data are all skipped.
		if (element.getType() == -1)
		{
			return;
		}

		// A node with a locked aspect also stops here, before any location or size is set.
		if (node.isLockedAspect())
		{
			return;
		}

		// Only some entries of the corner array are read: entries 4 and 5 feed the visibility
		// test, and entries 2 and 3 become the size of an ungrouped node.
		float[] roots = node.getBoundingCorners(node.getRotation());
		if (!LayoutNodeRenderer.isVisibleBox(node, roots[4],
			roots[5]))
		{
			return;
		}

		// An ungrouped node takes its location from getPositionY and getHeightPx. A grouped node
		// gets the accumulated offsets from computeOffsets instead.
		if (!node.isChildOfGroup())
		{
			element.setLocX(node.getPositionY());
			element.setLocY(node.getHeightPx());
		}
		else {
			float[] offsets = LayoutNodeRenderer.computeOffsets(node);
			element.setLocX(offsets[0]);
			element.setLocY(offsets[1]);
		}

		// This has to run after the location is set, because it shifts the current location rather
		// than replacing it.
		LayoutNodeRenderer.adjustVerticalInset(node, element);

		// Grouped nodes use their raw integer width and height, not the rotated corner extents.
		if (!node.isChildOfGroup())
		{
			element.setContentWidth(roots[2]);
			element.setContentHeight(roots[3]);
		}
		else {
			element.setContentWidth((float) node.getWidth());
			element.setContentHeight((float) node.getHeight());
		}

		// These common properties are set before the switch. Helpers called later read them, for
		// example applyParagraphFormat reads the graphics set here.
		element.locked = node.isInChart();
		element.setSubType(node.getShapeType());
		element.setContainer(node.getWorkbook().getDocument());
		element.setGraphics(node.getSession());
		element.setWrapped(node.isFlag1Set());

		// The line format is fetched once. Several cases use it for arrowheads, and
		// applyParagraphFormat uses it for the line style after the switch.
		FontSpec lineFormat = node.getLine(2, false);
		// The switch is on the node's own object type, not the mapped element type. Types with no
		// case here, including 5, get only the common properties.
		switch (node.getObjectType())
		{
			// Group: children are first ordered by z-order, then each is laid out recursively into
			// its own child element under this element.
			case 0:
				{
					ContainerNode containerNode = (ContainerNode) node;
					ArrayList<DrawingObject> displayOrder = new ArrayList<DrawingObject>();

					for (DrawingObject cshp : containerNode.getChildren())
					{
						// Each child is stored as its resolved target, while the sort key is read
						// from the child as listed.
						DrawingObject shpR = cshp.resolveTarget();
						boolean inserted = false;

						// Children are kept sorted by their z-order
						if (displayOrder.size() != 0)
						{
							// Insertion sort: a child goes before the first stored entry with a
							// larger z-order, so equal z-orders keep the order they were listed
							// in. For example z-orders 3, 1, 2 end up as 1, 2, 3.
							for (int i2 = 0; i2 < displayOrder.size(); i2++)
							{
								if (displayOrder.get(i2).getZOrder() > cshp
								    .getZOrder())
								{
									displayOrder.add(i2, shpR);
									inserted = true;
									break;
								}
							}
							if (!inserted)
							{
								CollectionUtil.add(displayOrder, shpR);
							}
						}
						else
						{
							CollectionUtil.add(displayOrder, shpR);
						}
					}

					// The group's own rotation is set before its children are laid out.
					LayoutNodeRenderer.applyIndent(node, element);

					for (int i = 0; i < displayOrder.size(); i++)
					{
						DrawingObject csh = displayOrder.get(i);
						// The child inherits the group's fineGrid, which its own layout copies
						// into auto-fit and then clears.
						csh.fineGrid = node.fineGrid;

						LayoutElement childElement = new LayoutElement(
						    mapNodeType(csh.getObjectType()));
						childElement.parentElement = element;
						// Children are marked rotated, which stops renderNode-style callers from
						// resetting their location to the origin.
						childElement.rotated = true;
						// Embedded content children keep a reference to their content so the
						// canvas can draw it inside the group.
						if (csh.getObjectType() == 5) {
							childElement.isGroup = true;
							childElement.embeddedContent = ((EmbeddedNodeHolder) displayOrder
								.get(i)).getContent();
						}

						// Children are always laid out with empty set to false, so control state
						// is never copied for nodes inside a group.
						LayoutNodeRenderer.layoutNode(csh, childElement, false);
						CollectionUtil.add(element.children, childElement);
					}
				}
				break;

			// This type gets arrowheads, flip depth and rotation, but no text.
			case 1:
				{
					ParagraphNode pUC = (ParagraphNode) node;
					LayoutNodeRenderer.applyCellPadding(lineFormat, element);
					LayoutNodeRenderer.applyBorderMode(node, element);
					LayoutNodeRenderer.applyIndent(node, element);
				}
				break;

			case 2:
				{
					SpanNode spanUC = (SpanNode) node;
					LayoutNodeRenderer.layoutText(spanUC.getTextSettings(), spanUC, element);
					LayoutNodeRenderer.applyIndent(node, element);
				}
				break;

			case 3:
				{
					LineNode lineUC = (LineNode) node;
					LayoutNodeRenderer.layoutText(lineUC.getTextSettings(), lineUC, element);
					LayoutNodeRenderer.applyIndent(node, element);
				}
				break;

			// Object type 4 gets arrowheads, text, style values and rotation.
			case 4:
				LayoutNodeRenderer.applyBorderMode(node, element);
				LayoutNodeRenderer.applyCellPadding(lineFormat, element);
				LayoutNodeRenderer.layoutText(node.getTextSettings(), node, element);
				LayoutNodeRenderer.applyValueProperties(node, element);
				LayoutNodeRenderer.applyIndent(node, element);
				break;

			case 6:
				{
					ListNode list = (ListNode) node;
					LayoutNodeRenderer.layoutText(list.getTextSettings(), list, element);
					LayoutNodeRenderer.applyIndent(node, element);

					// Style values and path geometry are added only when the node uses the default
					// fill; applyDataSeries checks the same condition again.
					if (node.usesDefaultFill())
					{
						LayoutNodeRenderer.applyValueProperties(node, element);
						LayoutNodeRenderer.applyDataSeries(node, element);
					}
				}
				break;

			// Text only; unlike most text-bearing types, rotation is not applied here.
			case 7:
				{
					BreakNode breakNode = (BreakNode) node;
					LayoutNodeRenderer.layoutText(breakNode.getTextSettings(), breakNode, element);
				}
				break;

			// Only rotation is set for these two types.
			case 8:
			case 24:
				LayoutNodeRenderer.applyIndent(node, element);
				break;

			case 11:
				{
					TabNode tabUC = (TabNode) node;
					LayoutNodeRenderer.layoutText(tabUC.getTextSettings(), tabUC, element);
					// The tab alignment is mapped to 0, 1 or 2, and any other value becomes 0.
					element.setIndex(mapTextAlignment(tabUC.getAlignment()));
				}
				break;

			case 12:
				{
					FlagNode flgUC = (FlagNode) node;
					LayoutNodeRenderer.layoutText(flgUC.getTextSettings(), flgUC, element);

					// The check state is stored as an index: 1 when checked, 0 otherwise.
					if (flgUC.isChecked())
					{
						element.setIndex(1);
					}
					else
					{
						element.setIndex(0);
					}
				}
				break;

			case 14:
				{
					ImageNode iNode = (ImageNode) node;
					LayoutNodeRenderer.layoutText(iNode.getTextSettings(), iNode, element);
				}
				break;

			case 16:
				{
					ColorNode colUC = (ColorNode) node;
					// Grid placement is copied as it stands; case 17 does the same for shading
					// nodes.
					element.setRowIndex(colUC.getRowIndex());
					element.setColumnIndex(colUC.getColumnIndex());
					element.setRowSpan(colUC.getRowSpan());
				}
				break;

			case 17:
				{
					ShadingNode shUC = (ShadingNode) node;
					element.setRowIndex(shUC.getRowIndex());
					element.setColumnIndex(shUC.getColumnIndex());
					element.setRowSpan(shUC.getRowSpan());
				}
				break;

			case 18:
				{
					TableNode t = (TableNode) node;

					// With alternate image data, one list entry is added per row in the decoded
					// range, taken from the range's first column. A missing cell adds an empty
					// string, so rows 2 to 4 always give three entries.
					if (t.altImageData != null)
					{
						PageInfo pi = t.decodeAltImage();

						if (pi != null)
						{
							for (int i = pi.getRange().firstRow; i <= pi.getRange().lastRow; i++)
							{
								RowCell ns = pi.cells.getCellIfExists(i, pi.getRange().firstColumn);
								if (ns == null)
								{
									element.getSegments().add("");
								}
								else {
									element.getSegments().add(ns.getStringValue());
								}
							}
						}
						// The selected text is only used when alternate image data exists.
						if (t.getSelectedText() != null)
						{
							element.setText(t.getSelectedText());
						}
					}
					else {
						// Fall back to the item list attached to the geometry
						ListItemsData geom = ObjectCast.tryCast(node.geometry,
							ListItemsData.class);
						if (geom != null)
						{
							// Item positions become the selection indices, so a selected third
							// item records index 2.
							for (int i = 0; i < geom.items.size(); i++)
							{
								ListItemEntry cell = geom.items.get(i);
								element.getSegments().add(cell.text);
								if (cell.selected)
								{
									element.getItems().add(Integer.valueOf(i));
								}
							}
						}
					}
				}
				break;

			case 19:
				{
					FrameNode frameUC = (FrameNode) node;
					LayoutNodeRenderer.layoutText(frameUC.getTextSettings(), frameUC, element);
				}
				break;

			case 20:
				{
					TableCellNode tc = (TableCellNode) node;

					// Uses the same row-to-segment fill as the table case. The hyperlink comes
					// from the node only when alternate image data exists, and from the geometry's
					// link data otherwise.
					if (tc.altImageData != null)
					{
						PageInfo pi = tc.decodeAltImage();

						if (pi != null)
						{
							for (int i = pi.getRange().firstRow; i <= pi.getRange().lastRow; i++)
							{
								RowCell ns = pi.cells.getCellIfExists(i, pi.getRange().firstColumn);
								if (ns == null)
								{
									element.getSegments().add("");
								}
								else {
									element.getSegments().add(ns.getStringValue());
								}
							}
						}

						if (tc.getHyperlink() != null)
						{
							element.setHyperlink(tc.getHyperlink().getAddress());
						}
					}
					else {
						// Fall back to the link attached to the geometry
						LinkData hl = ObjectCast.tryCast(node.geometry,
							LinkData.class);
						if (hl != null)
						{
							element.setHyperlink(hl.address);
						}
					}
				}
				break;

			// The section size overwrites the content width and height set earlier and adds
			// offsets. The text comes from the chart data's text spec, not from the node's text
			// settings.
			case 25:
				{
					ChartObject cgr = (ChartObject) node;
					LayoutNodeRenderer.applySectionSize(cgr, element);
					LayoutNodeRenderer.layoutText(cgr.getChartData().getTextSpec(), cgr, element);
				}
				break;

			// Object type 29 also applies arrowheads, but only when its geometry is linked,
			// through applyLinkedStyle.
			case 29:
				LayoutNodeRenderer.applyBorderMode(node, element);
				LayoutNodeRenderer.layoutText(node.getTextSettings(), node, element);
				LayoutNodeRenderer.applyValueProperties(node, element);
				LayoutNodeRenderer.applyLinkedStyle(node, element);
				LayoutNodeRenderer.applyIndent(node, element);
				break;

			// Object type 30 gets the widest set of properties; shadow and font properties are
			// applied only here.
			case 30:
				LayoutNodeRenderer.applyBorderMode(node, element);
				LayoutNodeRenderer.applyCellPadding(lineFormat, element);
				LayoutNodeRenderer.applyValueProperties(node, element);
				LayoutNodeRenderer.applyLinkedStyle(node, element);
				LayoutNodeRenderer.layoutText(node.getTextSettings(), node, element);
				LayoutNodeRenderer.applyIndent(node, element);
				LayoutNodeRenderer.applyDataSeries(node, element);
				LayoutNodeRenderer.applyShadow(node, element);
				LayoutNodeRenderer.applyFontProperties(node, element);
				break;

			// No mapNodeType case exists for 31, so this node's element was created with type 30.
			case 31:
				{
					GroupShapeNode grpUC = (GroupShapeNode) node;
					LayoutNodeRenderer.layoutText(grpUC.getTextSettings(), grpUC, element);
					LayoutNodeRenderer.applyIndent(node, element);
				}
				break;

			default:
				break;
		}

		// Fill, line style and flips are applied to every node type that gets past the early
		// returns.
		LayoutNodeRenderer.applyFillStyle(node, element);
		LayoutNodeRenderer.applyParagraphFormat(lineFormat, element);
		LayoutNodeRenderer.applyNodeMargins(node, element);

		// The selection flag is consumed: copied to the element as dirty, then cleared on the
		// node.
		element.setDirty(node.selected);
		node.selected = false;

		// fineGrid is consumed the same way, becoming the element's auto-fit flag.
		element.setAutoFit(node.fineGrid);
		node.fineGrid = false;

		// Control state is copied only when the caller asks for controls and the node has a chart
		// object attached.
		if ((node.getChartObject() != null) && empty)
		{
			element.hasControl = true;
			switch (node.getChartObject().getControlType())
			{
				case 10: {
					SpinnerControl justify = node
					    .getChartObject();
					element.setRowSpan(justify.getRowSpan());
					element.setColumnIndex(justify.getColumnIndex());
					element.setRowIndex(justify.getRowIndex());
					break;
				}

				// Text box: the text is copied, and an empty fill becomes white while an empty
				// line becomes a 1-pixel border with ARGB 255, 188, 188, 188. Styles that are
				// already set are kept.
				case 4: {
					TextBoxControl text = (TextBoxControl) node.getChartObject();
					element.setText(text.getText());
					
					if (true == element.getFillStyle().isEmpty())
					{
						element.getFillStyle().setEmpty(false);
						element.getFillStyle().setColor(Color.getWhite());
					}
					
					if (true == element.getLineStyle().isEmpty())
					{
						element.getLineStyle().setEmpty(false);
						element.getLineStyle().setColor(Color.fromArgb(255, 188, 188, 188));
						element.getLineStyle().setWidth(1.0F);
					}
					
					break;
				}

				// Check box: a non-empty OLE text color replaces the fill with a solid color and
				// drops any fill data. A font, when present, overrides the text font, color and
				// style. Check state 1 gives index 1, and any other state gives 0.
				case 6: {
					CheckBoxControl shape = (CheckBoxControl) node
					    .getChartObject();
					element.setText(shape.getText());
					Color txtColor = ColorUtil.fromOle(shape.getTextColor());
					if (!txtColor.isEmpty())
					{
						element.getFillStyle().setEmpty(false);
						element.getFillStyle().setColor(txtColor);
						element.getFillStyle().setData(null);
					}

					if (shape.getFont() != null)
					{
						TextFont txtFont = MathUtil.createFont("", shape.getFont(), imageFormat);
						element.setTextFont(txtFont);
						element.setFillColor(Color.fromArgb(255, shape.getFont().getColor()));
						LayoutNodeRenderer.copyFontStyle(shape.getFont(), element.getTextStyle());
					}

					if (shape.getCheckState() == 1)
					{
						element.setIndex(1);
					}
					else {
						element.setIndex(0);
					}

					break;
				}

				// Combo box: each row adds a segment. A segment whose text equals the selected
				// value records its own index, size - 1 right after adding it, so a match on the
				// third row records 2. The item list is replaced only when alternate image data
				// exists.
				case 3: {
					ComboBoxControl combo = (ComboBoxControl) node
					    .getChartObject();

					ArrayList<Integer> items = new ArrayList<Integer>();

					if (node.altImageData != null)
					{
						PageInfo pi = node.decodeAltImage();

						if (pi != null)
						{
							for (int i = pi.getRange().firstRow; i <= pi.getRange().lastRow; i++)
							{
								RowCell ns = pi.cells.getCellIfExists(i, pi.getRange().firstColumn);
								if (ns == null)
								{
									element.getSegments().add("");
								}
								else {
									element.getSegments().add(ns.getStringValue());
									if (combo.getSelectedValue() != null)
									{
										if (StringHelper.areEqual(ns.getStringValue(),
										    combo.getSelectedValue()))
										{
											CollectionUtil.add(items, Integer.valueOf(element
											    .getSegments().size() - 1));
										}
									}
								}
							}
						}

						element.setItems(items);
					}

					break;
				}

				// Button: list segments come from alternate image data when present, and the
				// button's hyperlink is copied when it is not null.
				case 1: {
					if (node.altImageData != null)
					{
						PageInfo pi = node.decodeAltImage();

						if (pi != null)
						{
							for (int i = pi.getRange().firstRow; i <= pi.getRange().lastRow; i++)
							{
								RowCell ns = pi.cells.getCellIfExists(i, pi.getRange().firstColumn);
								if (ns == null)
								{
									element.getSegments().add("");
								}
								else {
									element.getSegments().add(ns.getStringValue());
								}
							}
						}
					}

					ButtonControl button = (ButtonControl) node
					    .getChartObject();

					if (button.getHyperlink() != null)
					{
						element.setHyperlink(button.getHyperlink());
					}

					break;
				}

				// Label: the text color and font are handled as for the check box, and the index
				// holds the mapped alignment, 0 to 2.
				case 2: {
					LabelControl combo = (LabelControl) node
					    .getChartObject();
					element.setText(combo.getText());
					Color txtColor = ColorUtil.fromOle(combo.getTextColor());
					if (!txtColor.isEmpty())
					{
						element.getFillStyle().setEmpty(false);
						element.getFillStyle().setColor(txtColor);
						element.getFillStyle().setData(null);
					}

					if (combo.getFont() != null)
					{
						TextFont txtFont = MathUtil.createFont("", combo.getFont(), imageFormat);
						element.setTextFont(txtFont);
						element.setFillColor(Color.fromArgb(255, combo.getFont().getColor()));
						LayoutNodeRenderer.copyFontStyle(combo.getFont(), element.getTextStyle());
					}

					element.setIndex(LayoutNodeRenderer.mapTextAlignment(combo.getAlignment()));
					break;
				}

				default:
					break;
			}
		}
	}

	/**
	 * Despite its name, this copies only the vertical and horizontal flip flags.
	 */
	private static void applyNodeMargins(DrawingObject node, LayoutElement element)
	{
		element.setFlipV(node.getProperties().getFlipInfo()
			.isFlippedVertically());
		element.setFlipH(node.getProperties().getFlipInfo()
			.isFlippedHorizontally());
	}

	/**
	 * Turns a range of points into PointF values. Integer coordinates are used as they are, and
	 * any other coordinate is evaluated through the guide values.
	 */
	private static ArrayList convertPoints(DrawingObject node, RangeSpec list,
		GeometryValues fontStyle, int geom)
	{
		ArrayList result = new ArrayList();
		int count = list.getCount();

		for (int i = 0; i < count; i++)
		{
			RangeItem p = list.get(i);
			double x = 0;

			if (p.x instanceof Integer)
			{
				x = p.getX();
			}
			else {
				x = fontStyle.evaluate(p.x);
			}

			double y = 0;
			if (p.y instanceof Integer)
			{
				y = p.getY();
			}
			else {
				y = fontStyle.evaluate(p.y);
			}
			// The third point of an arc holds angles in 60000ths of a degree
			if (count == 3 && i == 2 && geom == 5)
			{
				// Example: 5400000 becomes 90. geom is the already mapped command type, in which 5
				// comes from source type 6.
				x = x / 60000.0;
				y = y / 60000.0;
			}
			CollectionUtil.add(result, new PointF((float) x, (float) y));
		}

		return result;
	}

	/**
	 * Builds the element's path geometry from the node's path source, one PathData per visible
	 * path. With no paths it returns without touching the geometry, and hidden paths are skipped.
	 */
	private static void applyDataSeries(DrawingObject uC, LayoutElement ae)
	{
		if (!uC.usesDefaultFill())
		{
			return;
		}

		PathCollection sqData = uC.getPathSource().getPaths();
		Geometry sGeom = new Geometry();
		Object spos = null;
		GeometryValues fontStyle = uC.getPathSource().getGuides();
		uC.getPathSource().getFitMode();

		ArrayList seriesList = new ArrayList();

		if (sqData.getCount() == 0)
		{
			return; // No data so do not render.
		}

		for (ListLevelSpec series : (Iterable<ListLevelSpec>) sqData)
		{
			if (!series.visible)
			{
				continue;
			}
			ArrayList singleSeries = new ArrayList();
			if (singleSeries.size() > 0)
			{
				singleSeries.clear();
			}

			PathData singleGeom = new PathData();

			Object firstPoint = null;

			// The command type is set before the points are converted, because convertPoints reads
			// it to decide whether arc angles are scaled.
			for (ListItemSpec sPoint : (Iterable<ListItemSpec>) series.getCommands())
			{
				PathCommand vx = new PathCommand();
				vx.setType(LayoutNodeRenderer.mapFillType(sPoint.getType()));
				vx.setPoints(LayoutNodeRenderer.convertPoints(uC, sPoint.getPoints(), fontStyle, vx.getType()));
				CollectionUtil.add(singleSeries, vx);
			}

			singleGeom.setCommands(singleSeries);
			singleGeom.setFilled(series.filled);
			singleGeom.setStroked(series.stroked);
			CollectionUtil.add(seriesList, singleGeom);
		}

		sGeom.setPaths(seriesList);
		ae.setGeometry(sGeom);
	}

	/**
	 * Path command types 0 to 4 keep their value, 6 becomes 5, and anything else, including 5,
	 * becomes 6.
	 */
	private static int mapFillType(int mode)
	{
		switch (mode)
		{
			case 0:
				return 0;
			case 1:
				return 1;
			case 2:
				return 2;
			case 3:
				return 3;
			case 4:
				return 4;
			case 6:
				return 5;
		}

		return 6;
	}

	/**
	 * Collects numbers from style items whose lowercased value starts with "val". The first four
	 * characters are dropped and the rest trimmed, so "val 25" adds 25.0. The data source is
	 * created only when the first number is found.
	 */
	private static void applyValueProperties(DrawingObject node, LayoutElement element)
	{
		StyleBase styles = node.getStyles();

		if (styles == null)
		{
			return;
		}

		Iterable list = styles.peekItems();

		if (list != null)
		{
			for (Object item: list)
			{
				KeyValueItem kvp = (KeyValueItem)item;
				String name = kvp.getValue().toLowerCase();

				if (name.startsWith("val"))
				{
					String value = name.substring(4).trim();

					if (NumberCheck.isNumber(value))
					{
						if (element.getDataSource() == null)
						{
							element.setDataSource(new DataSource());
						}

						CollectionUtil.add(element.getDataSource().values, Double
							.valueOf(DoubleText.parse(value)));
					}
				}
			}
		}
	}

	/**
	 * Only linked geometry gets arrowheads from the line format; a null geometry does nothing.
	 */
	private static void applyLinkedStyle(DrawingObject node, LayoutElement ae)
	{
		PresetGeometry gm = node.geometry;

		if (gm == null)
		{
			return;
		}

		if (gm instanceof LinkedGeometry)
		{
			applyCellPadding(node.getLine(2, false), ae);
		}
	}

	/**
	 * Visibility test on the rotated extents. Object types 12 and 11, and shape types 12 and 36,
	 * always pass. Shape types 0, 20, 32 and 34 fail only when both sides are zero or either is
	 * negative, so a 0 by 50 line passes. Any other shape type needs both sides positive.
	 */
	private static boolean isVisibleBox(DrawingObject node, float width, float height)
	{
		if ((node.getObjectType() == 12) ||
			(node.getObjectType() == 11))
		{
			return true;
		}
		else {
			switch (node.getShapeType())
			{
				case 0:
				case 20:
				case 32:
				case 34:
					if ((width == 0) && (height == 0))
					{
						return false;
					}

					if ((width < 0) || (height < 0))
					{
						return false;
					}

					break;
				case 12:
					return true;
				case 36:
					return true;

				default:
					if ((width <= 0) || (height <= 0))
					{
						return false;
					}

					break;
			}
		}

		return true;
	}

	/**
	 * alpha is a transparency fraction: 0 gives alpha 255, 0.25 gives 191 after truncating 191.25,
	 * and 1 gives 0. RGB comes from alphaColor.
	 */
	static Color applyOpacity(double alpha, Color alphaColor)
	{
		return Color.fromArgb((int) ((1D - alpha) * (255D)), alphaColor);
	}

	/**
	 * Fills the element's fill style according to the node's fill type. Solid and empty fills
	 * clear the fill data, while gradient, picture and pattern fills change the existing data
	 * object in place.
	 */
	private static void applyFillStyle(DrawingObject node, LayoutElement ae)
	{
		// The scale context is set first, so even fill types that set nothing else still update
		// it.
		ae.getFillStyle().context = node.getSession().getSettings().getScale();

		ShadingSpec fillFormat = node.getFill(2, false);
		FillData fillStyle = ae.getFillStyle().getData();
		ae.getFillStyle().setData(fillStyle);

		switch (fillFormat.getFillType())
		{
			case 0:
				ae.getFillStyle().setEmpty(false);

				// Without rich text, the fill is empty unless the node has a default background,
				// which is painted white.
				if (node.getRichText() == null)
				{
					ae.getFillStyle().setEmpty(!node.hasDefaultBackground());

					if (node.hasDefaultBackground())
					{
						ae.getFillStyle().setColor(Color.getWhite());
					}
					ae.getFillStyle().setData(null);
				}
				else {
					// A background color is applied only when its color name is non-empty. Chart
					// members resolve it against their owner content. Opacity 0.0 makes it fully
					// opaque. The fill is marked non-empty either way.
					if ((node.getRichText().background != null) && StringHelper.length(node.getRichText().background.colorName) != 0)
					{
						EmbeddedContent o = null;

						if (node.isInChart())
						{
							o = node.getSheet().getOwnerContent();
						}

						ae.getFillStyle().setColor(applyOpacity(0.0, node.getRichText().background.color.resolve(node.getWorkbook().getDocument(), o)));
					}
					ae.getFillStyle().setData(null);
				}

				break;

			case 2:
				ae.getFillStyle().setEmpty(false);
				ae.getFillStyle().setColor(applyOpacity(fillFormat.getSolid().getTransparency(), fillFormat.getSolid().getColor()));
				ae.getFillStyle().setData(null);
				break;

			case 3:
				ae.getFillStyle().setEmpty(false);
				fillStyle.setType(0);
				LayoutNodeRenderer.applyGradientStops(node, fillFormat, fillStyle.getGradient());
				break;

			// A picture fill with no image data is empty. Any exception while copying picture
			// settings also leaves the fill empty instead of propagating.
			case 4:
				if (fillFormat.getPicture().getImageData() == null)
				{
					ae.getFillStyle().setEmpty(true);
					break;
				}

				try {
					ae.getFillStyle().setEmpty(false);
					fillStyle.setType(1);
					LayoutNodeRenderer.applyBorderStyle(fillFormat, fillStyle.getPicture());
					byte[] txfill = fillFormat.getPicture().getImageData();

					if (txfill != null)
					{
						fillStyle.getPicture().setImageData(txfill);
					}

				}
				catch (Exception e)
				{
					ae.getFillStyle().setEmpty(true);
				}

				break;

			// The pattern's foreground and background styles go through mapAlignment, and the
			// pattern type goes through mapLanguageId.
			case 5:
				ae.getFillStyle().setEmpty(false);
				fillStyle.setType(2);
				PatternSpec p = fillFormat.getPattern();
				fillStyle.setPattern(mapAlignment(p.getForegroundStyle()),
				    mapAlignment(p.getBackgroundStyle()), mapLanguageId(fillFormat.getPatternType()));
				break;

			// Fill type 6 copies the parent shape's fill recursively onto the same element,
			// including the parent's scale context. With no parent, only the scale context set
			// above changes.
			case 6:

				if (node.getParentShape() != null)
				{
					LayoutNodeRenderer.applyFillStyle(node.getParentShape(), ae);
				}
				break;

			default:

				ae.getFillStyle().setEmpty(true);
				break;
		}
	}

	/**
	 * Codes 0 and 3 keep their value, 1 becomes 2, and any other code, including 2, becomes 1.
	 * Used for pattern styles and gradient types.
	 */
	static int mapAlignment(int m)
	{
		switch (m)
		{
			case 0:
				return 0;
			case 3:
				return 3;
			case 1:
				return 2;
			default:
				return 1;
		}
	}

	/**
	 * Codes 0 to 4 keep their value; any other code becomes 5.
	 */
	static int mapVerticalAlign(int alignment)
	{
		switch (alignment)
		{
			case 0:
				return 0;
			case 1:
				return 1;
			case 2:
				return 2;
			case 3:
				return 3;
			case 4:
				return 4;
			default:
				return 5;
		}
	}

	/**
	 * Copies the gradient angle, scaling, type, direction and stops. A fill with no gradient
	 * leaves the target untouched.
	 */
	private static void applyGradientStops(DrawingObject node, ShadingSpec fillFormat, GradientSpec gradient)
	{
		if (fillFormat.getGradient() == null)
		{
			return;
		}

		SpreadsheetDocument workbook = node.getWorkbook().getDocument();

		GradientSource source = fillFormat.getGradient();

		gradient.setAngle(source.angle);
		gradient.setScaled(source.isScaled());
		gradient.setGradientType(LayoutNodeRenderer.mapAlignment(source.getGradientType()));
		gradient.setDirection(LayoutNodeRenderer.mapVerticalAlign(source.getDirection()));
				
		for (int i = 0; i < source.getStops().getCount(); i++)
		{
			GradientStop stop = source.getStops().get(i);
			EmbeddedContent parent = null;
			if (node.isInChart())
			{
				parent = node.getSheet().getOwnerContent();
			}

			Color stopColor = stop.color.resolve(workbook, parent);
			// Stop alpha is a percentage converted to 0 to 255 in integer arithmetic, so 50 gives
			// 127 and 100 gives 255.
			Color alphaColor = Color.fromArgb(stop.getAlpha() * 255 / 100, stopColor);
			gradient.getStops().add(alphaColor, (float) stop.getPosition());
		}
	}

	/**
	 * A tiled picture copies offsets, scales, alignment and flip. Otherwise the stretch mode and
	 * its four edges are copied. A null picture source leaves the style untouched.
	 */
	static void applyBorderStyle(ShadingSpec fillFormat,
		PictureFill style)
	{
		PictureSource source = fillFormat.getPicture();
		if (source == null)
		{
			return;
		}

		style.setTiled(source.isTiled());
		if (source.isTiled())
		{
			style.setOffsetX(source.getTile().getOffsetX());
			style.setOffsetY(source.getTile().getOffsetY());
			style.setScaleX(source.getTile().getScaleX());
			style.setScaleY(source.getTile().getScaleY());
			style.setAlignment(LayoutNodeRenderer.mapTabAlign(source.getTile().getAlignment()));
			style.setFlip(LayoutNodeRenderer.mapBorderType(source.getTile().getFlip()));
		}
		else {
			style.setStretchMode(LayoutNodeRenderer.mapDirection(source.getStretch()
				.getMode()));
			style.setLeft(source.getStretch().getLeft());
			style.setTop(source.getStretch().getTop());
			style.setRight(source.getStretch().getRight());
			style.setBottom(source.getStretch().getBottom());
			style.setRectMode(source.getStretch().getRectMode());
		}
	}

	/**
	 * Sets the element's line style from the line format. An invisible line is marked empty and
	 * gets only the scale context. ae.getGraphics() must already be set, which layoutNodeInto does
	 * before calling this.
	 */
	private static void applyParagraphFormat(FontSpec source, LayoutElement ae)
	{
		boolean sdk = !source.isVisible();

		ae.getLineStyle().setEmpty(sdk);
		ae.getLineStyle().context = ae.getGraphics().getSettings().getScale();
		if (!sdk)
		{
			ae.getLineStyle().setDashStyle(mapShapeType(source.getDashStyle()));
			ae.getLineStyle().setCapType(source.getCapType());
			ae.getLineStyle().setJoinType(source.getJoinType());
			ae.getLineStyle().setCompoundType(source.getCompoundType());
			// The width is converted from points to pixels, so 0.75 pt at 96 dpi gives 1.0.
			ae.getLineStyle().setWidth((float)(source.getWidth() * DateUtil.getDpi() / 72.0D));
			ae.getLineStyle().setColor(applyOpacity(source.getTransparency(), source.getColor()));
		}
	}

	/**
	 * Builds the element's text, fonts and paragraph pieces. Plain text goes through the first
	 * branch, rich runs or bullets through the second. With no text at all, only inline objects
	 * are added.
	 */
	private static void layoutText(TextSpec textFormat, DrawingObject node, LayoutElement ae) throws Exception
	{
		if ((textFormat.getText() == null) || "".equals(textFormat.getText()))
		{
			renderShapes(textFormat.getInlineObjects(), ae);
			return;
		}

		// cvt keeps the text before any case change and is the source for slicing each run.
		String cvt;
		cvt = textFormat.getText();

		// A linked cell supplies the displayed text
		if ((node.imageData != null) && !node.hasStaticText())
		{
			RowCell rs = node.getLinkedCell(false);

			if (rs != null)
			{
				cvt = rs.getDisplayText();
			}
		}

		ae.setText(cvt);
		
		TextBodyProperties tn = textFormat.getStyle();

		ae.textRunInfo = tn.runInfo;

		FontInfo fontInfo = textFormat.getFont();
		ShapeTextFormat cellPr = null;

		// A number-format layout is created only when the main font is a LinkedNumberFormat. It
		// also enables per-run formats below.
		if (fontInfo != null)
		{
			if (fontInfo instanceof LinkedNumberFormat)
			{
				cellPr = ShapeTextFormat.create(textFormat.getNumberFormat(), node.getWorkbook().getDocument(), ae);
			}
		}

		ae.subLayout = cellPr;

		if (fontInfo != null)
		{
			// The linked format is applied to the text spec before the font is built, when the
			// node has image bytes.
			if (node.getImageBytes() != null)
			{
				MathUtil.applyLinkedFormat(textFormat);
			}
			TextFont font = MathUtil.createFont(ae.getText(), fontInfo);
			ae.setTextFont(font);
			ae.setFillColor(Color.fromArgb(fontInfo.getColor().toArgb()));
			LayoutNodeRenderer.copyFontStyle(fontInfo, ae.getTextStyle());
		}

		// The base font is used by any run without a font override. In the plain branch it is read
		// directly, so it must be non-null there.
		FontInfo tfi = textFormat.getBaseFont();

		ae.selectable = tn.isSelectable();

		// Flag 8192 keeps the element's existing priority.
		if (!textFormat.getFlags().hasFlag(8192))
		{
			ae.priority = textFormat.getPriority();
		}

		// Four text placement codes are mapped into the inset setters, with defaults of 1, 1, 2
		// and 0 for unknown codes.
		ae.setTextInsetLeft(mapFlags(textFormat.getAnchorMode()));
		ae.setTextInsetTop(mapFlags(tn.getVerticalAlignment()));
		ae.setTextInsetBottom(mapDashStyle(tn.getTextDirection()));
		ae.setTextInsetRight(mapCapStyle(tn.getOverflow()));

		ae.setWrapped(tn.isWrapped());
		ae.setSelected(tn.isSelected());

		if (!textFormat.hasRichRuns() && !textFormat.hasBullets())
		{
			String s = ae.getText();

			// Caps type 1 upper-cases and 2 lower-cases the whole element text. Run slices below
			// are still cut from the unchanged cvt.
			if (tfi.getCapsType() == 1)
			{
				s = s.toUpperCase();
			}
			else if (tfi.getCapsType() == 2)
			{
				s = s.toLowerCase();
			}

			ae.setText(s);

			ArrayList runList = textFormat.getRuns(false, true);

			for (int i = 0; i < runList.size(); i++)
			{
				TextRunSpec item = (TextRunSpec) runList.get(i);

				s = "";

				// A run reaching past the end of the text becomes an empty string instead of
				// throwing.
				if (item.getStart() + item.getLength() <= cvt.length())
				{
					s = cvt.substring(item.getStart(), item.getStart() + item.getLength());
				}

				// Number format for this run
				ShapeTextFormat fmt = null;

				if (cellPr != null)
				{
					fmt = ShapeTextFormat.create(item.getNumberFormat(), node.getWorkbook().getDocument(), ae);
				}

				FontInfo fi = item.getFontOverride() == null ? tfi : item.getFont();

				LinkedNumberFormat lnf = null;

				if (fi instanceof LinkedNumberFormat)
				{
					lnf = (LinkedNumberFormat) fi;
				}

				ArrayList l = LayoutSize.splitSymbols(s);
				// Characters in the private symbol range use the symbol font
				Regex rg = new Regex("([\\uF020-\\uF0FF]+)");

				TextFont font = MathUtil.createFont(s, fi);
				ae.setFillColor(Color.fromArgb(fi.getColor().toArgb()));
				LayoutUtil fInfo = createFontInfo(fi);

				// A run that is one symbol-range piece switches the whole element to the symbol
				// font. A run split into several pieces adds one measured piece each, using the
				// symbol font where a piece matches. A single non-symbol piece adds nothing in
				// this loop.
				if ((l.size() == 1) && rg.isMatch(s))
				{
					ae.setTextFont(new TextFont(MathUtil.getSymbolFontName(fi), font.getSize(),
					    font.getStyle()));
					ae.setFillColor(Color.fromArgb(fi.getColor().toArgb()));
					ae.setTextStyle(fInfo);
				}
				else if (l.size() > 1)
				{
					for (int j = 0; j < l.size(); j++)
					{
						String str = (String) l.get(j);
						boolean fs = rg.isMatch(str);

						TextFont ft = font;

						if (fs)
						{
							ft = new TextFont(MathUtil.getSymbolFontName(fi), font
							    .getSize(), font.getStyle());
						}

						TextMeasure mesz = null;

						mesz = new TextMeasure(str, ft, Color.fromArgb(255,
						    fi.getColor()), fInfo, 2, LayoutNodeRenderer
						    .mapFlags(item.getAlignment()));

						mesz.format = fmt;
						copyRunProperties(mesz, item);

						if (lnf != null)
						{
							mesz.setLinkFormat(lnf.getLinkFormat());
						}

						CollectionUtil.add(ae.getParagraphs(), mesz);
					}
				}
			}

			// The whole element text is then split again and added as paragraphs, after any pieces
			// added in the loop above.
			ArrayList rlist = MathUtil.splitRuns(ae.getText(), node.getTextContext(), tfi, false);

			ParagraphRun prun = new ParagraphRun();

			MathUtil.fillParagraphRun(rlist, prun, ae.getTextFont(), ae.getFillColor(), ae
			    .getTextStyle());

			for (int i = 0; i < prun.getCount(); i++)
			{
				TextMeasure mesz = null;

				mesz = new TextMeasure(prun.get(i).getText(), prun.get(i).getFont(), prun
				    .get(i).getColor(), prun.get(i).getStyle(), 2, LayoutNodeRenderer.mapFlags(textFormat.getAnchorMode()));

				mesz.format = cellPr;

				CollectionUtil.add(ae.getParagraphs(), mesz);
			}
		}
		else {
			ArrayList runList = textFormat.getRuns(false, true, true);

			TextRunSpec firstTextObj = null;

			if (runList.size() > 0)
			{
				firstTextObj = (TextRunSpec) runList.get(0);
			}

			ListSpec lj = firstTextObj.getListSpec();

			// A single run without a bullet sets the element text, font and style directly and
			// adds no paragraph pieces.
			if ((runList.size() == 1) && ((lj == null) || !lj.hasBullet()))
			{
				TextRunSpec item = (TextRunSpec) runList.get(0);

				String s = "";

				if (item.getStart() + item.getLength() <= cvt.length())
				{
					s = cvt.substring(item.getStart(), item.getStart() + item.getLength());
				}

				fontInfo = item.getFontOverride() == null ? tfi : item.getFont();

				if (fontInfo.getCapsType() == 1)
				{
					s = s.toUpperCase();
				}
				else if (fontInfo.getCapsType() == 2)
				{
					s = s.toLowerCase();
				}

				ae.setText(s);
				
				TextFont font = MathUtil.createFont("", fontInfo);
				ae.setTextFont(font);
				ae.setFillColor(Color.fromArgb(fontInfo.getColor().toArgb()));
				LayoutNodeRenderer.copyFontStyle(fontInfo, ae.getTextStyle());
			}
			else {
				// Several runs: each becomes paragraph pieces, while uniformStyle records whether
				// they all share the first run's font and RGB color without special spacing.
				boolean uniformStyle = true;

				Color textColor = ae.getFillColor();
				TextFont tfont = ae.getTextFont();
				LayoutUtil fInfo = ae.getTextStyle();
				int itemNumber = 0;
				int listId = 0;
				int phraseId = 0;

				for (int i = 0; i < runList.size(); i++)
				{
					TextRunSpec item = (TextRunSpec) runList.get(i);

					// Inline object runs only add an object piece and take no part in the style or
					// numbering tracking.
					if (item.getKind() == 2)
					{
						InlineObjectRun shape = ObjectCast.tryCast(item,
							InlineObjectRun.class);

						if (shape != null)
						{
							LayoutNodeRenderer.renderShape(shape, ae);
						}

						continue;
					}

					String s = "";

					if (item.getStart() + item.getLength() <= cvt.length())
					{
						s = cvt.substring(item.getStart(), item.getStart() + item.getLength());
					}

					// Number format for this run
					ShapeTextFormat fmt = null;

					if (cellPr != null)
					{
						fmt = ShapeTextFormat.create(item.getNumberFormat(), node
						    .getWorkbook().getDocument(), ae);
					}

					FontInfo fi = item.getFontOverride() == null ? tfi : item.getFont();
					LinkedNumberFormat lnf = null;

					if (fi instanceof LinkedNumberFormat)
					{
						lnf = (LinkedNumberFormat) fi;
					}

					if (fi.getCapsType() == 1)
					{
						s = s.toUpperCase();
					}
					else if (fi.getCapsType() == 2)
					{
						s = s.toLowerCase();
					}

					TextFont font = MathUtil.createFont(s, fi);
					
					ae.setFillColor(Color.fromArgb(fi.getColor().toArgb()));
					LayoutUtil lfInfo = createFontInfo(fi);

					// Symbol splitting happens here only for runs whose font is a
					// LinkedNumberFormat. A run split into several pieces skips the style and list
					// handling below through the continue.
					if (lnf != null)
					{
						ArrayList l = LayoutSize.splitSymbols(s);
						// Characters in the private symbol range use the symbol font
						Regex rg = new Regex("([\\uF020-\\uF0FF]+)");

						if ((l.size() == 1) && rg.isMatch(s))
						{
							font = new TextFont(MathUtil.getSymbolFontName(fi), font
							    .getSize(), font.getStyle());
						}
						else if (l.size() > 1)
						{
							for (int j = 0; j < l.size(); j++)
							{
								String str = (String) l.get(j);
								boolean fs = rg.isMatch(str);

								TextFont ft = font;

								if (fs)
								{
									ft = new TextFont(MathUtil.getSymbolFontName(fi), font
									    .getSize(), font.getStyle());
								}

								TextMeasure mesz = null;

								mesz = new TextMeasure(str, ft, Color
								    .fromArgb(255, fi.getColor()), lfInfo, 2,
								    LayoutNodeRenderer.mapFlags(item.getAlignment()));

								mesz.format = fmt;
								copyRunProperties(mesz, item);

								if (lnf != null)
								{
									mesz.setLinkFormat(lnf.getLinkFormat());
								}

								CollectionUtil.add(ae.getParagraphs(), mesz);
							}

							continue;
						}
					}

					// The first run sets the baseline style. When run 0 is an inline object, the
					// baseline stays the element's prior font and color.
					if (i == 0)
					{
						tfont = font;
						textColor = Color.fromArgb(255, fi.getColor());
						fInfo = lfInfo;
					}
					else if (uniformStyle)
					{
						// The color check reads the run's own font rather than the fallback fi.
						if (!LayoutNodeRenderer.sameFontStyle(tfont, font)
						    || (textColor.getR() != item.getFont().getColor().getR())
						    || (textColor.getG() != item.getFont().getColor().getG())
						    || (textColor.getB() != item.getFont().getColor().getB())
						    || LayoutNodeRenderer.hasCustomSpacing(item.getFont()))
						{
							uniformStyle = false;
						}
					}

					TextMeasure mesz = null;

					lj = item.getListSpec();

					// Numbering restarts when the list type or numbering style changes
					if (lj != null)
					{
						// Example: three bulleted runs of list type 3 with style 13 and start 1
						// are numbered "1.", "2." and "3.". A change of list type, or of numbering
						// style within type 3, restarts at the start value.
						if (itemNumber == 0)
						{
							listId = lj.getType();
						}

						if (lj.getType() != listId)
						{
							itemNumber = 0;
							listId = lj.getType();
						}
						else if (lj.getType() == 3)
						{
							NumberingSpec ln = lj
							    .getNumbering();

							if (itemNumber == 0)
							{
								phraseId = ln.getStyle();
							}

							if (ln.getStyle() != phraseId)
							{
								itemNumber = 0;
								phraseId = ln.getStyle();
							}
						}
					}

					// Only runs with real text get a label; empty runs and lone newlines neither
					// get a label nor advance the count.
					if ((lj != null) && lj.hasBullet() && !"\n".equals(s) &&
					    !"".equals(s))
					{
						String text2 = lj.getBulletText();
						text2 = formatListLabel(lj, itemNumber);

						itemNumber++;

						// A non-empty label becomes its own piece, using the list font and color
						// when they are set, and the run text is then prefixed with a space.
						if (!StringHelper.isNullOrEmpty(text2))
						{
							TextFont listFont = font;

							if (lj.getFontName() != null)
							{
								listFont = new TextFont(lj.getFontName(), font
								    .getSize());
							}

							Color listColor = Color.fromArgb(255, fi.getColor());

							if (!lj.getColor().isAuto())
							{
								listColor = Color.fromArgb(255, lj.getColor().resolveColor(ae.getContainer()));
							}

							mesz = new TextMeasure(text2, listFont, listColor,
							    lfInfo, 2, LayoutNodeRenderer.mapFlags(item.getAlignment()));

							mesz.format = null;

							if (item.getListSpec() != null)
							{
								mesz.setBullet(true);
								mesz.getBullet().init(item.getListSpec(), null);
							}

							copyRunProperties(mesz, item);

							if (lnf != null)
							{
								mesz.setLinkFormat(lnf.getLinkFormat());
							}

							CollectionUtil.add(ae.getParagraphs(), mesz);

							if (!StringHelper.isNullOrEmpty(s))
							{
								s = " " + s;
							}
						}
					}

					// The run text is split using the run's own font. When splitting yields
					// nothing, the whole run is added as one piece.
					ArrayList rlist = MathUtil.splitRuns(s, node.getTextContext(), item
					    .getFont(), false);

					ParagraphRun prun = new ParagraphRun();
					MathUtil.fillParagraphRun(rlist, prun, font, Color.fromArgb(255, fi
					    .getColor()), lfInfo);

					if (rlist.size() > 0)
					{
						for (int j = 0; j < rlist.size(); j++)
						{
							mesz = null;

							mesz = new TextMeasure(prun.get(j).getText(), prun
							    .get(j).getFont(), prun.get(j).getColor(), prun.get(j)
							    .getStyle(), 2, LayoutNodeRenderer.mapFlags(item.getAlignment()));

							mesz.format = fmt;
							copyRunProperties(mesz, item);

							if (lnf != null)
							{
								mesz.setLinkFormat(lnf.getLinkFormat());
							}

							CollectionUtil.add(ae.getParagraphs(), mesz);
						}
					}
					else {
						mesz = new TextMeasure(s, font, Color
						.fromArgb(255, fi.getColor()), lfInfo, 2, LayoutNodeRenderer
						.mapFlags(item.getAlignment()));

						mesz.format = fmt;
						copyRunProperties(mesz, item);

						if (lnf != null)
						{
							mesz.setLinkFormat(lnf.getLinkFormat());
						}

						CollectionUtil.add(ae.getParagraphs(), mesz);
					}
				}

				// The shared style is copied back to the element only when there are two or more
				// runs and all of them matched.
				if (uniformStyle && (runList.size() > 1))
				{
					{
						ae.setTextFont(tfont);
						ae.setFillColor(textColor);
						ae.setTextStyle(fInfo);
					}
				}
			}
		}
	}

	/**
	 * List type 1 returns the bullet text. Type 3 numbers the item as index plus start value, and
	 * the style code picks letters, digits or roman numerals with "(x)", "x)", "x." or "x,".
	 * Styles 4 to 6 and 33 to 35 upper-case the result. Example: style 4, index 1, start 1 gives
	 * number 2, so "(B)". Unknown types or styles give "".
	 */
	private static String formatListLabel(ListSpec lj, int i)
	{
		switch (lj.getType())
		{
			case 1:
				return lj.getBulletText();
			case 3:
				{
					NumberingSpec ln = lj.getNumbering();
					int number = i + ln.getStartAt();
					switch (ln.getStyle())
					{
						case 1:
							return "(" + ToAlphabeticNumeric(number) + ")";
						case 2:
							return ToAlphabeticNumeric(number) + ")";
						case 3:
							return ToAlphabeticNumeric(number) + ".";
						case 4:
							return "(" + ToAlphabeticNumeric(number).toUpperCase() + ")";
						case 5:
							return ToAlphabeticNumeric(number).toUpperCase() + ")";
						case 6:
							return ToAlphabeticNumeric(number).toUpperCase() + ".";
						case 11:
							return "(" + IntParser.format(number) + ")";
						case 12:
							return IntParser.format(number) + ")";
						case 13:
							return IntParser.format(number) + ".";
						case 14:
							return IntParser.format(number) + ",";
						case 30:
							return "(" + ToRomanNumeric(number) + ")";
						case 31:
							return ToRomanNumeric(number) + ")";
						case 32:
							return ToRomanNumeric(number) + ".";
						case 33:
							return "(" + ToRomanNumeric(number).toUpperCase() + ")";
						case 34:
							return ToRomanNumeric(number).toUpperCase() + ")";
						case 35:
							return ToRomanNumeric(number).toUpperCase() + ".";
						default:
							return "";
					}
				}
			default:
				return "";
		}
	}

	/**
	 * The letter is N mod 26, counting a multiple of 26 as 26, repeated N/27 + 1 times. So 1 gives
	 * "a", 26 gives "z" and 28 gives "bb".
	 */
	private static String ToAlphabeticNumeric(int N)
	{
		int k = N % 26;
		if (k == 0)
			k = 26;

		int c = N / 27 + 1;
		String s1 = "";
		char ch = (char) ((int) 'a' - 1 + k);
		for (int i = 0; i < c; i++)
		{
			s1 = s1 + Character.toString(ch);
		}
		return s1;
	}

	/**
	 * Units come from N mod 10, where a positive multiple of 10 counts as 10, and tens are added
	 * as a prefix. So 14 gives "xiv", 20 gives "xx", 40 gives "xl" and 45 gives "xlv". Zero and
	 * anything above 49 give "".
	 */
	private static String ToRomanNumeric(int N_org)
	{
		int N = N_org % 10;
		if (N == 0 && N_org > 0)
			N = 10;
		String s1 = "";
		switch (N)
		{
			case 1:
				s1 = "i";
				break;
			case 2:
				s1 = "ii";
				break;
			case 3:
				s1 = "iii";
				break;
			case 4:
				s1 = "iv";
				break;
			case 5:
				s1 = "v";
				break;
			case 6:
				s1 = "vi";
				break;
			case 7:
				s1 = "vii";
				break;
			case 8:
				s1 = "viii";
				break;
			case 9:
				s1 = "ix";
				break;
			case 10:
				s1 = "x";
				break;
		}
		if (N_org <= 10)
			return s1;
		else if (N_org <= 20)
			return "x" + s1;
		else if (N_org <= 30)
			return "xx" + s1;
		else if (N_org <= 40)
			return N_org < 40 ? "xxx" + s1 : "xl";
		else if (N_org <= 49)
			return "xl" + s1;
		return "";
	}

	private static void renderShapes(ArrayList shapes, LayoutElement ae) throws Exception
	{
		for (int i = 0; i < shapes.size(); i++)
		{
			renderShape((InlineObjectRun) shapes.get(i), ae);
		}
	}

	/**
	 * Adds an empty-text piece that carries the inline object. Kind 2 uses mode 7, kind 3 mode 8,
	 * and any other kind mode 1. The element's fill color is also overwritten with the object's
	 * font color.
	 */
	private static void renderShape(InlineObjectRun shape, LayoutElement ae) throws Exception
	{
		TextFont font = MathUtil.createFont("", shape.getFont());
		ae.setFillColor(Color.fromArgb(255, shape.getFont().getColor()));

		LayoutUtil fInfo = createFontInfo(shape.getFont());

		TextMeasure mesz = null;

		int mode = 1;
		if (shape.kind == 2)
			mode = 7;
		else if (shape.kind == 3) mode = 8;

		mesz = new TextMeasure("", font, Color.fromArgb(255, shape.getFont()
			.getColor()), fInfo, 2, mode);

		mesz.setInlineObject(shape);

		CollectionUtil.add(ae.getParagraphs(), mesz);
	}

	/**
	 * Highlight, outline and shadow are assigned only when the run defines them, so existing
	 * values on the piece otherwise stay. Spacing, character spacing and kerning are always
	 * copied.
	 */
	private static void copyRunProperties(TextMeasure mesz, TextRunSpec item)
	{
		mesz.setSpacing(item.getSpacing(false));

		FontRequest f2 = null;

		if ((f2 = item.getHighlight()) != null)
		{
			mesz.getHighlight().assign(f2);
		}

		if ((f2 = item.getOutline()) != null)
		{
			mesz.getOutline().assign(f2);
		}

		if ((f2 = item.getShadow()) != null)
		{
			mesz.getShadow().assign(f2);
		}

		mesz.setCharacterSpacing(item.getCharacterSpacing());

		mesz.setKerning(item.getKerning());

		if (item.getHyperlink() != null)
		{
			mesz.hyperlink = item.getHyperlink().address;
		}

		if (item instanceof FieldRunSpec) {
			mesz.isField = true;
		}
	}

	/**
	 * Builds a new style from a font. It holds the same fields that copyFontStyle writes into an
	 * existing style.
	 */
	private static LayoutUtil createFontInfo(FontInfo fi)
	{
		LayoutUtil rs = new LayoutUtil();

		rs.setStyle(fi.getStyle());
		rs.setUnderline(fi.getUnderline() == 1);
		rs.setSuperscript(fi.isSuperscript());
		rs.setSubscript(fi.isSubscript());
		rs.setEscapement(fi.getEscapement());
		rs.setLowercase(fi.getCapsType() == 2);
		rs.setUppercase(fi.getCapsType() == 1);
		rs.setStrikethrough(fi.isStrikethrough());

		return rs;
	}

	/**
	 * Two fonts count as the same style when name, size, bold, italic, underline and strikeout all
	 * match. Exactly one null makes them differ.
	 */
	private static boolean sameFontStyle(TextFont f1, TextFont f2)
	{
		if ((f1 == null && f2 != null) || (f2 == null && f1 != null))
		{
			return false;
		}

		if (!StringHelper.areEqual(f1.getName(), f2.getName()))
		{
			return false;
		}

		if (f1.getSize() != f2.getSize())
		{
			return false;
		}

		if (f1.isBold() != f2.isBold())
		{
			return false;
		}

		if (f1.isItalic() != f2.isItalic())
		{
			return false;
		}

		if (f1.isUnderline() != f2.isUnderline())
		{
			return false;
		}

		if (f1.isStrikeout() != f2.isStrikeout())
		{
			return false;
		}

		return true;
	}

	private static void copyFontStyle(FontInfo source, BoolSource destination)
	{
		destination.setStyle(source.getStyle());
		destination.setUnderline(source.getUnderline() == 1);
		destination.setSuperscript(source.isSuperscript());
		destination.setSubscript(source.isSubscript());
		destination.setEscapement(source.getEscapement());
		destination.setLowercase(source.getCapsType() == 2);
		destination.setUppercase(source.getCapsType() == 1);
		destination.setStrikethrough(source.isStrikethrough());
	}

	/**
	 * Runs with an offset script and non-zero escapement, any caps setting or strikethrough break
	 * style uniformity in layoutText.
	 */
	private static boolean hasCustomSpacing(FontInfo fi)
	{
		if ((fi.isSubscript() || fi.isSuperscript()) && (fi.getEscapement() != 0))
		{
			return true;
		}

		if (fi.getCapsType() != 0)
		{
			return true;
		}
		else if (fi.isStrikethrough())
		{
			return true;
		}

		return false;
	}

	/**
	 * Overrides the content size with the chart's extent and sets its offsets.
	 */
	private static void applySectionSize(ChartObject chart, LayoutElement ae)
	{
		ae.setContentWidth(chart.getExtent().getWidth());
		ae.setContentHeight(chart.getExtent().getHeight());
		ae.setOffsetY(chart.getOffsetY());
		ae.setOffsetX(chart.getOffsetX());
	}

	/**
	 * Depth encodes the flips: no flip gives 1, horizontal only 2, both 3, vertical only 4. Shape
	 * types 20 and 32 follow the same rule as every other type.
	 */
	private static void applyBorderMode(DrawingObject node, LayoutElement ae)
	{
		switch (node.getShapeType())
		{
			case 20:
			case 32:

				if (!node.getProperties().getFlipInfo().isFlippedHorizontally() &&
					!node.getProperties().getFlipInfo().isFlippedVertically())
				{
					ae.depth = 1;
				}
				else if (node.getProperties().getFlipInfo().isFlippedHorizontally() &&
					node.getProperties().getFlipInfo().isFlippedVertically())
				{
					ae.depth = 3;
				}
				else if (node.getProperties().getFlipInfo().isFlippedHorizontally() &&
					!node.getProperties().getFlipInfo().isFlippedVertically())
				{
					ae.depth = 2;
				}
				else {
					ae.depth = 4;
				}

				break;

			default:
				if (!node.getProperties().getFlipInfo().isFlippedHorizontally() &&
				    !node.getProperties().getFlipInfo().isFlippedVertically())
				{
					ae.depth = 1;
				}
				else if (node.getProperties().getFlipInfo().isFlippedHorizontally() &&
				    node.getProperties().getFlipInfo().isFlippedVertically())
				{
					ae.depth = 3;
				}
				else if (node.getProperties().getFlipInfo().isFlippedHorizontally() &&
				    !node.getProperties().getFlipInfo().isFlippedVertically())
				{
					ae.depth = 2;
				}
				else {
					ae.depth = 4;
				}

				break;
		}
	}

	/**
	 * Only a fully transparent color is raised to alpha 255, keeping its RGB; any other alpha is
	 * returned as it is.
	 */
	static Color ensureOpaque(Color color)
	{
		if (color.getA() == 0)
		{
			return Color.fromArgb(255, color);
		}

		return color;
	}

	/**
	 * Listed node types keep their value, 36 becomes 26, and every unlisted type, such as 4, 9 or
	 * 31, becomes 30.
	 */
	static int mapNodeType(int type)
	{
		switch (type)
		{
			case 0:
				return 0;
			case 1:
				return 1;
			case 2:
				return 2;
			case 3:
				return 3;
			case 5:
				return 5;
			case 6:
				return 6;
			case 7:
				return 7;
			case 8:
				return 8;
			case 11:
				return 11;
			case 12:
				return 12;
			case 14:
				return 14;
			case 16:
				return 16;
			case 17:
				return 17;
			case 18:
				return 18;
			case 19:
				return 19;
			case 20:
				return 20;
			case 24:
				return 24;
			case 25:
				return 25;
			case 29:
				return 29;
			case 30:
				return 30;
			case 36:
				return 26;
		}

		return 30;
	}

	/**
	 * Used for dash styles: 2 becomes 4, 3 becomes 2, 4 becomes 3, 0, 1 and 5 to 7 stay, and
	 * anything else becomes 6.
	 */
	static int mapShapeType(int type)
	{
		switch (type)
		{
			case 0:
				return 0;
			case 1:
				return 1;
			case 2:
				return 4;
			case 3:
				return 2;
			case 4:
				return 3;
			case 5:
				return 5;
			case 6:
				return 6;
			case 7:
				return 7;
		}

		return 6;
	}

	/**
	 * Arrowhead types 1 to 5 keep their value; anything else becomes 0.
	 */
	private static int mapLineStyle(int style)
	{
		switch (style)
		{
			case 1:
				return 1;

			case 2:
				return 2;

			case 3:
				return 3;

			case 4:
				return 4;

			case 5:
				return 5;
		}

		return 0;
	}

	/**
	 * Used for arrowhead length: 0 to 2 keep their value, anything else becomes 0.
	 * mapVerticalAlignment applies the same rule to arrowhead width.
	 */
	private static int mapHorizontalAlign(int alignment)
	{
		switch (alignment)
		{
			case 0:
				return 0;
			case 1:
				return 1;
			case 2:
				return 2;
		}

		return 0;
	}

	private static int mapVerticalAlignment(int alignment)
	{
		switch (alignment)
		{
			case 0:
				return 0;
			case 1:
				return 1;
			case 2:
				return 2;
		}

		return 0;
	}

	/**
	 * Used for tab and label alignment indexes; an out-of-range value becomes 0.
	 */
	private static int mapTextAlignment(int alignment)
	{
		switch (alignment)
		{
			case 0:
				return 0;
			case 1:
				return 1;
			case 2:
				return 2;
		}

		return 0;
	}

	/**
	 * Used for pattern types. Most codes shift up by a fixed step, for example 2 gives 6 and 5
	 * gives 10. 13 maps to 9, 28 and 29 cross over to 33 and 32, and 45 and any unlisted code,
	 * including 0 and 1, give 4.
	 */
	static int mapLanguageId(int locale)
	{
		switch (locale)
		{
			case 2:
				return 6;
			case 3:
				return 7;
			case 4:
				return 8;
			case 5:
				return 10;
			case 6:
				return 11;
			case 7:
				return 12;
			case 8:
				return 13;
			case 9:
				return 14;
			case 10:
				return 15;
			case 11:
				return 16;
			case 12:
				return 17;
			case 13:
				return 9;
			case 14:
				return 18;
			case 15:
				return 19;
			case 16:
				return 20;
			case 17:
				return 21;
			case 18:
				return 22;
			case 19:
				return 23;
			case 20:
				return 24;
			case 21:
				return 25;
			case 22:
				return 26;
			case 23:
				return 27;
			case 24:
				return 28;
			case 25:
				return 29;
			case 26:
				return 30;
			case 27:
				return 31;
			case 28:
				return 33;
			case 29:
				return 32;
			case 30:
				return 34;
			case 31:
				return 35;
			case 32:
				return 36;
			case 33:
				return 37;
			case 34:
				return 38;
			case 35:
				return 39;
			case 36:
				return 40;
			case 37:
				return 41;
			case 38:
				return 42;
			case 39:
				return 43;
			case 40:
				return 44;
			case 41:
				return 45;
			case 42:
				return 46;
			case 43:
				return 47;
			case 44:
				return 48;
			case 45:
				return 4;
			case 46:
				return 49;
			case 47:
				return 50;
			case 48:
				return 51;
			case 49:
				return 52;
			default:
				return 4;
		}

	}

	/**
	 * Used for picture tile alignment: 0 to 2 become 0, 3 becomes 2, 4, 5, 6 and 8 keep their
	 * value, and anything else, including 7, becomes 7.
	 */
	static int mapTabAlign(int alignment)
	{
		switch (alignment)
		{
			case 0:
				return 0;
			case 1:
				return 0;
			case 2:
				return 0;
			case 3:
				return 2;
			case 4:
				return 4;
			case 5:
				return 5;
			case 6:
				return 6;
			case 8:
				return 8;
		}

		return 7;
	}

	/**
	 * Tile flip codes 1 to 3 keep their value; anything else becomes 0.
	 */
	private static int mapBorderType(int style)
	{
		switch (style)
		{
			case 1:
				return 1;

			case 2:
				return 2;

			case 3:
				return 3;
		}

		return 0;
	}

	/**
	 * Stretch modes 1 and 2 keep their value; anything else becomes 0.
	 */
	private static int mapDirection(int alignment)
	{
		switch (alignment)
		{
			case 1:
				return 1;
			case 2:
				return 2;
		}

		return 0;
	}

	/**
	 * Used for anchor modes, vertical alignment and run alignment: 0 to 9 keep their value,
	 * anything else becomes 1.
	 */
	static int mapFlags(int sa)
	{
		switch (sa)
		{
			case 0:
				return 0;
			case 1:
				return 1;
			case 2:
				return 2;
			case 3:
				return 3;
			case 4:
				return 4;
			case 5:
				return 5;
			case 6:
				return 6;
			case 7:
				return 7;
			case 8:
				return 8;
			case 9:
				return 9;
		}

		return 1;
	}

	/**
	 * Used for text direction: 0 to 3 keep their value, anything else becomes 2.
	 */
	static int mapDashStyle(int style)
	{
		switch (style)
		{
			case 0:
				return 0;
			case 1:
				return 1;
			case 2:
				return 2;
			case 3:
				return 3;
		}

		return 2;
	}

	/**
	 * Used for text overflow: 0 to 2 keep their value, anything else becomes 0.
	 */
	static int mapCapStyle(int value)
	{
		switch (value)
		{
			case 0:
				return 0;
			case 1:
				return 1;
			case 2:
				return 2;
		}

		return 0;
	}

	private static void applyIndent(DrawingObject node, LayoutElement ae)
	{
		// Round the rotation half away from zero
		if (node.getRotation() >= 0)
		{
			// Example: 29.5 gives 30, 29.4 gives 29 and -29.5 gives -30.
			ae.setRotation((int) (node.getRotation() + 0.5D));
		}
		else {
			ae.setRotation((int) (node.getRotation() - 0.5D));
		}
	}

	/**
	 * Copies begin and end arrowhead type, length and width from the line format, each through its
	 * own range-limiting map.
	 */
	private static void applyCellPadding(FontSpec source, LayoutElement ae)
	{
		ae.getLineStyle().setBeginArrowType(
			mapLineStyle(source.getBeginArrowType()));

		ae.getLineStyle().setBeginArrowLength(
			mapHorizontalAlign(source.getBeginArrowLength()));

		ae.getLineStyle().setBeginArrowWidth(
			mapVerticalAlignment(source.getBeginArrowWidth()));

		ae.getLineStyle().setEndArrowType(
			mapLineStyle(source.getEndArrowType()));

		ae.getLineStyle().setEndArrowLength(
			mapHorizontalAlign(source.getEndArrowLength()));

		ae.getLineStyle().setEndArrowWidth(
			mapVerticalAlignment(source.getEndArrowWidth()));
	}

	/**
	 * Copies the node's shadow settings into a new object stored through setTextRun, with style
	 * and charset codes mapped.
	 */
	private static void applyShadow(DrawingObject node, LayoutElement ae)
	{
		FormFieldSpec shadow = node.getShadow();
		LayoutInfo fontObj = new LayoutInfo();

		fontObj.setVisible(shadow.isVisible());
		fontObj.setColor(shadow.getColor());
		fontObj.setAngle(shadow.getAngle());
		fontObj.setDistance(shadow.getDistance());
		fontObj.setBlur(shadow.getBlur());
		fontObj.setTransparency(shadow.getTransparency());
		fontObj.setStyle(mapDashStyleName(shadow.getStyle()));
		fontObj.setCharset(mapSymbolCharset(shadow.getCharset()));

		ae.setTextRun(fontObj);
	}

	/**
	 * Shadow style codes 0 to 6 keep their value; anything else becomes 1.
	 */
	private static int mapDashStyleName(int style)
	{
		switch (style)
		{
			case 0:
				return 0;
			case 1:
				return 1;
			case 2:
				return 2;
			case 3:
				return 3;
			case 4:
				return 4;
			case 5:
				return 5;
			case 6:
				return 6;
		}

		return 1;
	}

	/**
	 * Codes 136 to 175 and 255 keep their value; any other code becomes 145.
	 */
	private static int mapSymbolCharset(int style)
	{
		switch (style)
		{
			case 136:
				return 136;
			case 137:
				return 137;
			case 138:
				return 138;
			case 139:
				return 139;
			case 140:
				return 140;
			case 141:
				return 141;
			case 142:
				return 142;
			case 143:
				return 143;
			case 144:
				return 144;
			case 145:
				return 145;
			case 146:
				return 146;
			case 147:
				return 147;
			case 148:
				return 148;
			case 149:
				return 149;
			case 150:
				return 150;
			case 151:
				return 151;
			case 152:
				return 152;
			case 153:
				return 153;
			case 154:
				return 154;
			case 155:
				return 155;
			case 156:
				return 156;
			case 157:
				return 157;
			case 158:
				return 158;
			case 159:
				return 159;
			case 160:
				return 160;
			case 161:
				return 161;
			case 162:
				return 162;
			case 163:
				return 163;
			case 164:
				return 164;
			case 165:
				return 165;
			case 166:
				return 166;
			case 167:
				return 167;
			case 168:
				return 168;
			case 169:
				return 169;
			case 170:
				return 170;
			case 171:
				return 171;
			case 172:
				return 172;
			case 173:
				return 173;
			case 174:
				return 174;
			case 175:
				return 175;
			case 255:
				return 255;
		}

		return 145;
	}

	/**
	 * Copies every font attribute from the node's font format into a new object stored on the
	 * element; only the underline type is remapped.
	 */
	private static void applyFontProperties(DrawingObject node, LayoutElement ae)
	{
		TextFormatSpec source = node.getFontFormat();
		BorderInfo fontInfo = new BorderInfo();
		fontInfo.setUnderlineType(mapUnderlineType(source.getUnderlineType()));
		fontInfo.setFontSize(source.getFontSize());
		fontInfo.setFontName(source.getFontName());
		fontInfo.setBold(source.isBold());
		fontInfo.setItalic(source.isItalic());
		fontInfo.setStrikeout(source.isStrikeout());
		fontInfo.setDoubleStrikeout(source.isDoubleStrikeout());
		fontInfo.setSuperscript(source.isSuperscript());
		fontInfo.setSubscript(source.isSubscript());
		fontInfo.setColor(source.getColor());
		fontInfo.setShadow(source.isShadow());
		fontInfo.setOutline(source.isOutline());
		fontInfo.setEmboss(source.isEmboss());
		fontInfo.setEngrave(source.isEngrave());
		fontInfo.setSmallCaps(source.isSmallCaps());
		fontInfo.setAllCaps(source.isAllCaps());
		fontInfo.setHidden(source.isHidden());

		fontInfo.setSpacing(source.getSpacing());
		fontInfo.setScale(source.getScale());

		ae.setBorderInfo(fontInfo);
	}

	/**
	 * Underline types 0 to 5 keep their value; anything else becomes 1.
	 */
	private static int mapUnderlineType(int type)
	{
		switch (type)
		{
			case 0:
				return 0;
			case 1:
				return 1;
			case 2:
				return 2;
			case 3:
				return 3;
			case 4:
				return 4;
			case 5:
				return 5;
		}

		return 1;
	}
}
