/*
 * Converts SVG elements into ShapeGroup objects and adds them, or a blurred raster copy of them,
 * to an ImageResult. For path elements the d attribute is split into tokens by tokenizePathData
 * and grouped into numbered PathCommand entries. Those entries are then walked in order to build
 * PathElement figures through a PathCursor, ArcBuilder and the ShapeBuilder. Most render methods
 * share one outline: build the geometry, attach a clip mask, apply the transform and the
 * StyleApplier, run applyFilter or add the group, then measure the drawn bounds and pass them on
 * with imageBounds. Clip masks are resolved from the definitions map, while filters are looked up
 * in the StyleApplier's own definitions.
 */
package com.aspose.gridweb;

import java.util.ArrayList;
import java.util.HashMap;

import com.aspose.gridweb.render.emfplus.ShapeElement;
import com.aspose.gridweb.drawing.shapes.EncodedImage;
import com.aspose.gridweb.drawing.shapes.GeometryItem;
import com.aspose.gridweb.emfplus.ImageResult;
import com.aspose.gridweb.drawing.shapes.LinearGradientBrush;
import com.aspose.gridweb.drawing.shapes.PathElement;
import com.aspose.gridweb.drawing.shapes.Rasterizer;
import com.aspose.gridweb.drawing.shapes.ShapeGroup;
import com.aspose.gridweb.drawing.shapes.UnitConverter;
import com.aspose.gridweb.internal.system.ObjectCast;
import com.aspose.gridweb.internal.system.FloatConverter;
import com.aspose.gridweb.runtime.system.StringConverter;
import com.aspose.gridweb.internal.system.StringHelper;
import com.aspose.gridweb.internal.system.collections.CollectionUtil;
import com.aspose.gridweb.system.util.drawing.PixelGrid;
import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.system.core.drawing.RasterGraphics;
import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.internal.system.drawing.SizeF;
import com.aspose.gridweb.internal.system.drawing.SolidBrush;
import com.aspose.gridweb.internal.system.drawing.drawing2d.AffineMatrix;
import com.aspose.gridweb.internal.system.drawing.drawing2d.ShapeFill;
import com.aspose.gridweb.internal.system.globalization.CultureInfo;
import com.aspose.gridweb.system.base.io.MemoryStream;
import com.aspose.gridweb.internal.util.lookup.StringSwitchMap;

class SvgShapeRenderer
{
	/**
	 * Converts length strings to floats for path arguments, x/y offsets and gradient end points;
	 * the same instance is handed to the ShapeBuilder, the StyleApplier and the marker, pattern
	 * and shadow appliers.
	 */
	private LengthConverter lengthConverter;
	/**
	 * Created in the constructor with the same converter and transform parser; it builds every
	 * non-path shape and the curve segments inside paths.
	 */
	private ShapeBuilder shapeBuilder;
	/**
	 * Applies the transform attribute to a finished group; convertShape, renderPrimitive,
	 * renderPlainShape and renderLinearGradient call it directly.
	 */
	private final TransformParser transformApplier;
	/**
	 * Cleared at the start of every command in the second pass of convertShape, so nothing cached
	 * there carries over from one path command to the next.
	 */
	private final HashMap pointCache = new HashMap();
	/**
	 * Receives this renderer in the constructor; its definitions map, not the one below, is where
	 * applyFilter looks up filter ids.
	 */
	private StyleApplier styleApplier;
	private SvgHost host;

	/**
	 * Maps an id to its SvgElement for clip-path lookups in buildClipMask; nothing in this class
	 * adds entries, so the map has to be filled through getDefinitions before a clipped element is
	 * rendered, otherwise the reference is skipped and no clip is set.
	 */
	private final HashMap definitions = new HashMap();

	// индексы 0-19: команды пути, 20-23: атрибуты линии, 24-30: имена элементов
	private static final StringSwitchMap commandLookup = new StringSwitchMap("M", "m", "Z", "z", "L", "l", "H", "h", "V", "v", "C", "c", "S", "s", "Q", "q", "T", "t", "A", "a", "x1", "y1", "x2", "y2", "circle", "ellipse", "path", "polygon", "rect", "feGaussianBlur", "polyline");

	/**
	 * Returns the live map, so entries put by the caller are seen by later buildClipMask calls.
	 */
	public HashMap getDefinitions ()
	{
		return this.definitions;
	}

	/**
	 * The StyleApplier is created last and receives this renderer, by which time the host,
	 * converter, builder and transform parser fields are already set.
	 */
	SvgShapeRenderer (SvgHost host, LengthConverter lengthConverter, TransformParser transformApplier)
	{
		this.host = host;
		this.lengthConverter = lengthConverter;
		this.shapeBuilder = new ShapeBuilder(lengthConverter, transformApplier);
		this.transformApplier = transformApplier;
		this.styleApplier = new StyleApplier(this, this.lengthConverter, this.transformApplier);
	}

	LengthConverter getLengthConverter ()
	{
		return this.lengthConverter;
	}

	public ShapeBuilder getShapeBuilder ()
	{
		return this.shapeBuilder;
	}

	public StyleApplier getStyleApplier ()
	{
		return this.styleApplier;
	}

	public SvgHost getHost ()
	{
		return this.host;
	}

	/**
	 * Строит группу фигур по данным пути из атрибута d
	 * @param sourceElement Исходный элемент
	 * @param maxSize размер области вывода
	 * @return группа фигур, составленная из фигур пути
	 */
	ShapeGroup convertShape (SvgElement sourceElement, SizeF maxSize)
	{
		// Receives every finished PathElement; a new element is started at each moveTo that
		// follows a figure, at each close, and before a moveTo that follows a curve.
		ShapeGroup shapeGroup = new ShapeGroup();
		// Code of the most recent command, starting at 19 (the number code) so that no split
		// happens before the first command; splitTrailingSegment may rewrite it.
		int lastType = 19;
		int argParity = 0;

		// First pass: numeric tokens are appended as arguments to the most recent command, and
		// commands are keyed 0..n-1 in the order they appear.
		HashMap<Integer, PathCommand> commands = new HashMap<Integer, PathCommand>();
		// Set when the first command is a relative moveTo that was stored as absolute, so the next
		// pair can be routed to a relative lineTo.
		boolean flag = false;

		// Count of tokens seen so far, command letters included.
		int length = 0;
		for (String command : ((Iterable<String>) tokenizePathData(StringConverter.toStr(sourceElement.getAttributes().get("d")))))
		{
			length++;
			int commandType = this.indexOfCommand(command);
			// после начального относительного moveTo четвёртый токен начинает неявный относительный lineTo
			if (flag && length - 1 == 3 && commandType == 19)
			{
				// For "m 10 20 5 5" the m becomes code 0 holding 10 and 20, and the fourth token
				// opens this code 4 command, so 5 5 stays relative instead of being split off into
				// an absolute L by splitTrailingSegment.
				commands.put(commands.size(), new PathCommand(4, new HashMap<Integer, Float>()));
				lastType = 4;
				flag = false;
			}
			// A command letter starts a new PathCommand; number tokens that arrive before any
			// command are dropped by the else-if below.
			if (commandType != 19)
			{
				// A leading m has no earlier point to be relative to, so it is stored as an
				// absolute M (code 0) and flag records the swap.
				if (commands.size() == 0 && commandType == 1)
				{
					commandType = 0;
					flag = true;
				}
				commands.put(commands.size(), new PathCommand(commandType, new HashMap<Integer, Float>()));
				lastType = commandType;
				argParity = 0;
			}
			else if (commands.size() != 0)
			{
				// Keys run 0..n-1, so the current size is the next free key.
				int argIndex = commands.get(commands.size() - 1).args.size();
				if (argParity != 0)
				{
					commands.get(commands.size() - 1).args.put(argIndex, this.lengthConverter.convert(command, "", sourceElement));
					argParity = 0;
				}
				else
				{
					commands.get(commands.size() - 1).args.put(argIndex, this.lengthConverter.convert(command, "", sourceElement));
					if (lastType != 17 && lastType != 18)
					{
						argParity = 1;
					}
				}
			}
			// One-element arrays let splitTrailingSegment replace the last type; both values are
			// copied back so the next token sees any split.
			HashMap[] commandsRef = {commands};
			int[] typeRef = {lastType};
			splitTrailingSegment(commandsRef, typeRef);
			commands = commandsRef[0];
			lastType = typeRef[0];
		}

		// Second pass: currentX/currentY track the SVG current point and startX/startY the start
		// of the current subpath, which Z returns to.
		PathCursor pathCursor = new PathCursor();
		float currentX = 0f;
		float currentY = 0f;
		float startX = 0f;
		float startY = 0f;
		// Index of the command that opens the current subpath; it stays 0 until a Z is followed by
		// more commands.
		int figureStart = 0;
		PathElement pathElement = new PathElement();
		for (int i = 0; i < commands.size(); i++)
		{
			this.pointCache.clear();
			PathCommand previousCommand = null;
			PathCommand currentCommand = commands.get(i);
			PathCommand nextCommand = null;
			if (i < commands.size() - 1)
			{
				nextCommand = commands.get(i + 1);
			}
			if (i > 0)
			{
				previousCommand = commands.get(i - 1);

			}
			// M (code 0): each pair is absolute, and only pairs for which snap returns true move
			// the current point and are recorded in points.
			if (currentCommand.type == 0)
			{
				// если попадается следующая фигура
				if (pathCursor.hasFigure())
				{
					// A pending figure is stored and marked closed before the new subpath starts,
					// and the element goes into the group only if it holds items.
					pathElement.add(pathCursor.takeFigure());
					pathElement.setClosed(true);
					pathCursor.reset();

					// добавляем в элемент предыдущую фигуру, если она существует
					if (pathElement.getCount() > 0)
					{
						shapeGroup.add(pathElement);
					}

					pathElement = new PathElement();// элемент, представляющий путь
				}

				for (int j = 0; j < currentCommand.args.size(); j += 2)
				{
					if (pathCursor.snap(currentCommand.args.get(j), currentCommand.args.get(j + 1)))
					{
						currentX = pathCursor.getX();
						currentY = pathCursor.getY();
						currentCommand.points.put(currentCommand.points.size(), currentX);
						currentCommand.points.put(currentCommand.points.size(), currentY);

					}
				}

				// The last point reached becomes the subpath start that Z returns to.
				startX = currentX;
				startY = currentY;
			}
			else if (currentCommand.type == 1)
			{
				// если попадается следующая фигура
				if (pathCursor.hasFigure())
				{
					pathElement.add(pathCursor.takeFigure());
					pathElement.setClosed(true);
					pathCursor.reset();

					// добавляем в элемент предыдущую фигуру, если она существует
					if (pathElement.getCount() > 0)
					{
						shapeGroup.add(pathElement);
					}

					pathElement = new PathElement();// элемент, представляющий путь
				}

				for (int j = 0; j < currentCommand.args.size(); j += 2)
				{
					// m (code 1): each pair is offset from the current point as updated by the
					// preceding pair.
					if (pathCursor.snap(currentX + currentCommand.args.get(j), currentY + currentCommand.args.get(j + 1)))
					{
						currentX = pathCursor.getX();
						currentY = pathCursor.getY();

						currentCommand.points.put(currentCommand.points.size(), currentX);
						currentCommand.points.put(currentCommand.points.size(), currentY);

					}
				}

				startX = currentX;
				startY = currentY;
			}
			else if (currentCommand.type == 3)
			{
				// L (code 3) needs at least one full pair, otherwise the path is rejected with an
				// IllegalArgumentException.
				if (currentCommand.args.size() < 2)
				{
					throw new IllegalArgumentException("Path-command 'LineTo' must have at least 2 values of coordinates");
				}
				// When an earlier command exists and needsStart reports true, the current point is
				// snapped first so the line begins there.
				if (previousCommand != null && pathCursor.needsStart())
				{
					pathCursor.snap(currentX, currentY);
				}
				float lineX = currentCommand.args.get(0);
				float lineY = currentCommand.args.get(1);
				for (int j = 0; j < currentCommand.args.size(); j += 2)
				{
					lineX = currentCommand.args.get(j);
					lineY = currentCommand.args.get(j + 1);
					if (pathCursor.snap(lineX, lineY))
					{
						currentCommand.points.put(currentCommand.points.size(), currentX);
						currentCommand.points.put(currentCommand.points.size(), currentY);
					}
				}
				// The current point becomes the last pair even when snap rejected it.
				currentX = lineX;
				currentY = lineY;
			}
			else if (currentCommand.type == 4)
			{
				// l (code 4): same seeding as L, with each pair offset from the running current
				// point; unlike L, no minimum argument count is checked.
				if (previousCommand != null && pathCursor.needsStart())
				{
					pathCursor.snap(currentX, currentY);
				}
				for (int j = 0; j < currentCommand.args.size(); j += 2)
				{
					if (pathCursor.snap(currentX + currentCommand.args.get(j), currentY + currentCommand.args.get(j + 1)))
					{
						currentX = pathCursor.getX();
						currentY = pathCursor.getY();

						currentCommand.points.put(currentCommand.points.size(), currentX);
						currentCommand.points.put(currentCommand.points.size(), currentY);

					}
				}
			}
			else if (currentCommand.type == 5)
			{
				// H (code 5): each argument is an absolute x paired with the unchanged current y;
				// the current point is snapped first whenever an earlier command exists.
				if (previousCommand != null)
				{
					pathCursor.snap(currentX, currentY);
				}
				int j = 0;
				while (j < currentCommand.args.size())
				{
					if (pathCursor.snap(currentCommand.args.get(j), currentY))
					{
						currentX = pathCursor.getX();
						currentY = pathCursor.getY();

						currentCommand.points.put(currentCommand.points.size(), currentX);
						currentCommand.points.put(currentCommand.points.size(), currentY);
					}
					j++;
				}
			}
			else if (currentCommand.type == 6)
			{
				// h (code 6), and likewise V and v below, run only when an earlier command exists;
				// as the first command their arguments are ignored.
				if (previousCommand != null)
				{
					pathCursor.snap(currentX, currentY);
					int j = 0;
					while (j < currentCommand.args.size())
					{
						if (pathCursor.snap(currentX + currentCommand.args.get(j), currentY))
						{

							currentX = pathCursor.getX();
							currentY = pathCursor.getY();

							currentCommand.points.put(currentCommand.points.size(), currentX);
							currentCommand.points.put(currentCommand.points.size(), currentY);
						}
						j++;
					}
				}
			}
			else if (currentCommand.type == 7)
			{
				if (previousCommand != null)
				{
					pathCursor.snap(currentX, currentY);
					int j = 0;
					while (j < currentCommand.args.size())
					{
						if (pathCursor.snap(currentX, currentCommand.args.get(j)))
						{

							currentX = pathCursor.getX();
							currentY = pathCursor.getY();

							currentCommand.points.put(currentCommand.points.size(), currentX);
							currentCommand.points.put(currentCommand.points.size(), currentY);
						}
						j++;
					}
				}
			}
			else if (currentCommand.type == 8)
			{
				if (previousCommand != null)
				{
					pathCursor.snap(currentX, currentY);
					int j = 0;
					while (j < currentCommand.args.size())
					{
						if (pathCursor.snap(currentX, currentY + currentCommand.args.get(j)))
						{

							currentX = pathCursor.getX();
							currentY = pathCursor.getY();

							currentCommand.points.put(currentCommand.points.size(), currentX);
							currentCommand.points.put(currentCommand.points.size(), currentY);
						}
						j++;
					}
				}
			}
			else if (currentCommand.type == 17 || currentCommand.type == 18)
			{
				// переносим накопленные точки в путь
				if (pathCursor.hasFigure())
				{
					pathElement.add(pathCursor.takeFigure());
				}
				// A/a (codes 17, 18): arguments come in groups of seven, namely rx, ry, x-axis
				// rotation, large-arc flag, sweep flag, x, y. For "a 5 5 0 0 1 10 0" from (20,20)
				// the arc ends at (30,20).
				for (int j = 0; j < currentCommand.args.size(); j = j + 7)
				{

					float offsetX = 0f;
					float offsetY = 0f;
					// For a relative arc the offset is re-read from the current point for each
					// group, so consecutive groups chain end to end.
					if (currentCommand.type == 18)
					{
						offsetX = currentX;
						offsetY = currentY;
					}

					ArcBuilder.arcTo(new PointF(currentX, currentY), new PointF(currentCommand.args.get(j + 5) + offsetX, currentCommand.args.get(j + 6) + offsetY), new SizeF(currentCommand.args.get(j + 0), currentCommand.args.get(j + 1)), currentCommand.args.get(j + 2), currentCommand.args.get(j + 3) != 0f, currentCommand.args.get(j + 4) != 0f, pathElement);

					currentX = currentCommand.args.get(j + 5) + offsetX;
					currentY = currentCommand.args.get(j + 6) + offsetY;
				}
				// The arc was written straight into pathElement, so the cursor is emptied to start
				// a fresh run after it.
				pathCursor.reset();

			}
			else if (currentCommand.type == 9 || currentCommand.type == 10 || currentCommand.type == 11 || currentCommand.type == 12 || currentCommand.type == 13 || currentCommand.type == 14 || currentCommand.type == 15 || currentCommand.type == 16)
			{
				// переносим накопленные точки в путь
				if (pathCursor.hasFigure())
				{
					pathElement.add(pathCursor.takeFigure());
				}

				// buildSegments receives the command through a one-element array so it can
				// substitute it; the substituted command is read back afterwards.
				PathCommand[] commandRef = {currentCommand};
				ArrayList<GeometryItem> geomItems = shapeBuilder.buildSegments(sourceElement, commandRef, previousCommand, true, currentX, currentY);
				currentCommand = commandRef[0];

				for (GeometryItem geomItem : (Iterable<GeometryItem>) geomItems)
				{
					pathElement.add(geomItem);
				}

				// When the next command is a moveTo, the curve ends its subpath, so the element is
				// stored here without being marked closed and a new one is started.
				if (nextCommand != null && (nextCommand.type == 0 || nextCommand.type == 1))
				{
					// добавляем в элемент предыдущую фигуру, если она существует
					if (pathElement.getCount() > 0)
					{
						shapeGroup.add(pathElement);
					}

					pathElement = new PathElement();// элемент, представляющий путь
				}

				pathCursor.reset();

				// The current point moves to the end of the last segment; buildSegments has to
				// return at least one item, or get(size - 1) throws.
				GeometryItem lastItem = geomItems.get(geomItems.size() - 1);
				currentX = lastItem.getGeometry().getEnd().getX();
				currentY = lastItem.getGeometry().getEnd().getY();
			}
			else if (currentCommand.type == 2)
			{
				// Z (code 2): the current point is snapped first so the closing segment starts
				// where the path currently is.
				pathCursor.snap(currentX, currentY);

				// первая фигура замыкается на начальную точку первой команды
				if (figureStart == 0)
				{
					// Only the first subpath reads the first two recorded points of the first
					// command; later subpaths rely on setClosed alone.
					if (pathCursor.snap(commands.get(0).points.get(0), commands.get(0).points.get(1)))
					{
						float mX = pathCursor.getX();
						float mY = pathCursor.getY();

						currentCommand.points.put(currentCommand.points.size(), mX);
						currentCommand.points.put(currentCommand.points.size(), mY);
					}
				}

				if (pathCursor.hasFigure())
				{
					pathElement.add(pathCursor.takeFigure());
				}

				// закрываем предыдущую фигуру и добавляем фигуру, если она существует
				pathElement.setClosed(true);
				if (pathElement.getCount() > 0)
				{
					shapeGroup.add(pathElement);
				}

				// создаём новую фигуру
				pathElement = new PathElement();// элемент, представляющий путь

				// текущая точка возвращается в начало фигуры
				float positionX = pathCursor.getX();
				float positionY = pathCursor.getY();

				// The current point goes back to the subpath start, and the start is replaced by
				// the cursor's position before reset, which a later Z uses unless a moveTo sets a
				// new start.
				currentX = startX;
				currentY = startY;

				startX = positionX;
				startY = positionY;

				pathCursor.reset();

				// figureStart advances past this Z only when more commands follow, so the
				// first-subpath closing rule is not applied again.
				if (i < commands.size() - 1)
				{
					figureStart = i + 1;
				}
			}
		}

		// Anything the cursor still holds after the last command, such as an open polyline, is
		// flushed without marking it closed.
		if (pathCursor.hasFigure())
		{
			pathElement.add(pathCursor.takeFigure());
		}

		if (pathElement.getCount() > 0)
		{
			shapeGroup.add(pathElement);
		}

		// The transform is applied once to the whole group, after all figures are built.
		if (sourceElement.getAttributes().containsKey("transform"))
		{
			this.transformApplier.apply(sourceElement, shapeGroup, maxSize);
		}

		return shapeGroup;
	}

	/**
	 * Renders a path element: x and y become a trailing translate in its transform, and the path
	 * is converted, clipped and styled. It is then added directly or through the filter, decorated
	 * with markers, patterns and shadows, and its measured bounds are passed on with imageBounds.
	 */
	void renderElement (SvgElement item, ImageResult imageResult, SizeF maxSize,
			RectangleF[] imageBounds, PaintFactory paintFactory)
			throws Exception
	{
		String transform = "";

		// атрибуты x и y задают смещение: создаём translate и добавляем к transform
		if (item.getAttributes().containsKey("x") || item.getAttributes().containsKey("y"))
		{
			// Missing x or y defaults to 0, so an element with only x=5 gets translate(5.0, 0.0).
			float x = 0.0F;
			float y = 0.0F;
			if (item.getAttributes().containsKey("x"))
				x = this.lengthConverter.convert(StringConverter.toStr(item.getAttributes().get("x")), "x", item);
			if (item.getAttributes().containsKey("y"))
				y = this.lengthConverter.convert(StringConverter.toStr(item.getAttributes().get("y")), "y", item);

			// The translate is appended after any existing transform, and the element's own
			// attribute map is updated, so the change stays on the element after this call.
			String matrix = " translate(" + x + ", " + y + ")";
			if (item.getAttributes().containsKey("transform"))
			{
				String mat = item.getAttributes().get("transform") + matrix;
				item.getAttributes().put("transform", mat);
			}
			else
				item.getAttributes().put("transform", matrix);

		}
		// convertShape also applies the transform, including the translate just added.
		ShapeGroup shapeGroup = this.convertShape(item, maxSize);
		// clip-path and view-clip-id both go to buildClipMask, which returns null when nothing
		// resolves, leaving the group unclipped.
		if (item.getAttributes().containsKey("clip-path")
			|| item.getAttributes().containsKey("view-clip-id"))
		{
			ShapeGroup clip = this.buildClipMask(maxSize, item);
			shapeGroup.setClip(clip);

		}

		// Styling runs after clipping and before the pen check, the filter step and the appliers,
		// which all work on the styled group.
		this.styleApplier.apply(shapeGroup, item, maxSize, imageResult, paintFactory);

		// перо нулевой толщины заменяется пером толщиной 1
		if (shapeGroup.getPen() != null)
			if ((shapeGroup.getPen()).getWidth() == (float) 0)
				(shapeGroup.getPen()).setWidth(1f);

		if (item.getAttributes().containsKey("filter"))
		{
			String filter = (String) item.getAttributes().get("filter");
			applyFilter(filter, imageResult, maxSize, shapeGroup); // Чтобы использовать фильтр, добавлять на imageResult группу нельзя
		}
		else imageResult.add(shapeGroup);

		(new MarkerApplier()).apply(item, shapeGroup, imageResult, maxSize, imageBounds, this, this.lengthConverter, paintFactory);
		(new PatternApplier()).apply(item, shapeGroup, imageResult, maxSize, imageBounds, this, this.lengthConverter, paintFactory);
		(new ShadowApplier()).apply(item, shapeGroup, imageResult, maxSize, imageBounds, this, this.lengthConverter, paintFactory);
		// Bounds come from rasterizing the group through measureBounds with the 96 dpi conversion.
		RectangleF rectangle = this.measureBounds(shapeGroup, true);
		StringUtils.applyBounds(shapeGroup.getItems(), rectangle, imageBounds);
	}

	// переводит индекс токена в код команды пути; 19 означает число
	private int indexOfCommand (String c)
	{
		int index;
		// Lookup index to path code: Z and z both give 2, so every later letter's code is one
		// below its lookup index (L at 4 gives 3, a at 19 gives 18); any other string, including
		// numbers and the attribute and tag names at 20 and above, gives 19.
		switch (commandLookup.indexOf(c))
		{
			case 0:
			{
				index = 0;
				return index;
			}
			case 1:
			{
				index = 1;
				return index;
			}
			case 2:
			{
				index = 2;
				return index;
			}
			case 3:
			{
				index = 2;
				return index;
			}
			case 4:
			{
				index = 3;
				return index;
			}
			case 5:
			{
				index = 4;
				return index;
			}
			case 6:
			{
				index = 5;
				return index;
			}
			case 7:
			{
				index = 6;
				return index;
			}
			case 8:
			{
				index = 7;
				return index;
			}
			case 9:
			{
				index = 8;
				return index;
			}
			case 10:
			{
				index = 9;
				return index;
			}
			case 11:
			{
				index = 10;
				return index;
			}
			case 12:
			{
				index = 11;
				return index;
			}
			case 13:
			{
				index = 12;
				return index;
			}
			case 14:
			{
				index = 13;
				return index;
			}
			case 15:
			{
				index = 14;
				return index;
			}
			case 16:
			{
				index = 15;
				return index;
			}
			case 17:
			{
				index = 16;
				return index;
			}
			case 18:
			{
				index = 17;
				return index;
			}
			case 19:
			{
				index = 18;
				return index;
			}
			default:
			{
				index = 19;
				return index;
			}
		}
	}

	/**
	 * Called after every token. When the last command is a moveTo holding a third argument, that
	 * argument moves into a new lineTo (absolute for M, relative for m) and typeRef switches to
	 * it, so "M 0 0 10 10" becomes M 0 0 followed by an L that receives 10 10. A C or c with a
	 * seventh argument is split the same way into a new command of the same type.
	 */
	static void splitTrailingSegment (HashMap[] commandsRef, int[] typeRef)
	{
		// The map is changed in place; commandsRef is only read.
		HashMap commands = commandsRef[0];
		// The last command by key; it is only dereferenced when typeRef is a moveTo or cubic code,
		// which cannot happen before the first command is stored.
		PathCommand command = (PathCommand) commands.get(commands.size() - 1);
		if ((typeRef[0] == 1 || typeRef[0] == 0) && command.args.size() > 2)
		{
			PathCommand temp = new PathCommand(typeRef[0], new HashMap());
			if (typeRef[0] == 1)
				temp.type = 4;
			if (typeRef[0] == 0)
				temp.type = 3;
			typeRef[0] = temp.type;
			temp.args.put(temp.args.size(), command.args.get(command.args.size() - 1));
			// Keys run 0..n-1, so size-1 is the key of the argument just moved.
			command.args.remove(command.args.size() - 1);
			commands.put(commands.size(), temp);
		}
		// typeRef may just have become 3 or 4 above, so at most one split happens per call.
		if ((typeRef[0] == 10 || typeRef[0] == 9) && command.args.size() > 6)
		{
			PathCommand temp2 = new PathCommand(typeRef[0], new HashMap());
			if (typeRef[0] == 10)
				temp2.type = 10;
			if (typeRef[0] == 9)
				temp2.type = 9;
			typeRef[0] = temp2.type;
			temp2.args.put(temp2.args.size(), command.args.get(command.args.size() - 1));
			command.args.remove(command.args.size() - 1);
			commands.put(commands.size(), temp2);
		}
	}

	/**
	 * Renders a single built shape: unlike renderElement, the transform is applied here explicitly
	 * after clipping, and no marker, pattern or shadow appliers run.
	 */
	void renderPrimitive (SvgElement item, ImageResult imageResult, SizeF maxSize, RectangleF[] imageBounds, boolean skipFill, PaintFactory paintFactory) throws Exception
	{
		ShapeGroup group = new ShapeGroup();
		group.add(this.shapeBuilder.buildShape(item, skipFill, maxSize));

		if (item.getAttributes().containsKey("clip-path")
			|| item.getAttributes().containsKey("view-clip-id"))
		{
			ShapeGroup clip = this.buildClipMask(maxSize, item);
			group.setClip(clip);

		}

		if (item.getAttributes().containsKey("transform"))
		{
			this.transformApplier.apply(item, group, maxSize);
		}
		this.styleApplier.apply(group, item, maxSize, imageResult, paintFactory);

		if (item.getAttributes().containsKey("filter"))
		{
			String filter = (String) item.getAttributes().get("filter");
			applyFilter(filter, imageResult, maxSize, group); // Чтобы использовать фильтр, добавлять на imageResult группу нельзя
		}
		else imageResult.add(group);

		RectangleF rectangle = this.measureBounds(group, true);
		StringUtils.applyBounds(group.getItems(), rectangle, imageBounds);
	}

	/**
	 * Renders the group from buildGroup; no transform is applied in this method, and after the
	 * group is added the marker, pattern and shadow appliers run as in renderElement.
	 */
	void renderLeaf (SvgElement item, ImageResult imageResult, SizeF maxSize, RectangleF[] imageBounds, boolean skipFill, PaintFactory paintFactory) throws Exception
	{
		ShapeGroup shapeGroup = this.shapeBuilder.buildGroup(item, maxSize, skipFill);

		if (item.getAttributes().containsKey("clip-path")
			|| item.getAttributes().containsKey("view-clip-id"))
		{
			ShapeGroup clip = this.buildClipMask(maxSize, item);
			shapeGroup.setClip(clip);

		}

		this.styleApplier.apply(shapeGroup, item, maxSize, imageResult, paintFactory);
		if (item.getAttributes().containsKey("filter"))
		{
			String filter = (String) item.getAttributes().get("filter");
			applyFilter(filter, imageResult, maxSize, shapeGroup); // Чтобы использовать фильтр, добавлять на imageResult группу нельзя
		}
		else imageResult.add(shapeGroup);

		(new MarkerApplier()).apply(item, shapeGroup, imageResult, maxSize, imageBounds, this, this.lengthConverter, paintFactory);
		(new PatternApplier()).apply(item, shapeGroup, imageResult, maxSize, imageBounds, this, this.lengthConverter, paintFactory);
		(new ShadowApplier()).apply(item, shapeGroup, imageResult, maxSize, imageBounds, this, this.lengthConverter, paintFactory);
		RectangleF rectangle = this.measureBounds(shapeGroup, true);
		StringUtils.applyBounds(shapeGroup.getItems(), rectangle, imageBounds);
	}

	/**
	 * Wraps the PathElement from buildPath in a group; here styling runs before the clip mask is
	 * attached, and no transform is applied in this method.
	 */
	void renderCompound (SvgElement item, ImageResult imageResult, SizeF maxSize, RectangleF[] imageBounds, boolean skipFill, PaintFactory paintFactory) throws Exception
	{
		PathElement pathElement = this.shapeBuilder.buildPath(item, maxSize);
		ShapeGroup shapeGroup = new ShapeGroup();
		shapeGroup.add(pathElement);
		this.styleApplier.apply(shapeGroup, item, maxSize, imageResult, paintFactory);

		if (item.getAttributes().containsKey("clip-path")
			|| item.getAttributes().containsKey("view-clip-id"))
		{
			ShapeGroup clip = this.buildClipMask(maxSize, item);
			shapeGroup.setClip(clip);

		}

		// Чтобы использовать фильтр, добавлять на imageResult группу нельзя
		if (item.getAttributes().containsKey("filter"))
		{
			String filter = (String) item.getAttributes().get("filter");
			applyFilter(filter, imageResult, maxSize, shapeGroup);
		}
		else imageResult.add(shapeGroup);

		RectangleF rectangle = this.measureBounds(shapeGroup, true);
		StringUtils.applyBounds(shapeGroup.getItems(), rectangle, imageBounds);
	}

	/**
	 * Renders the shape from buildElement with the clip, transform, style and filter order of
	 * renderPrimitive.
	 */
	void renderPlainShape (SvgElement item, ImageResult imageResult, SizeF maxSize, RectangleF[] imageBounds, PaintFactory paintFactory) throws Exception
	{
		ShapeGroup shapeGroup = new ShapeGroup();
		shapeGroup.add(this.shapeBuilder.buildElement(item, maxSize));
		if (item.getAttributes().containsKey("clip-path")
			|| item.getAttributes().containsKey("view-clip-id"))
		{
			ShapeGroup clip = this.buildClipMask(maxSize, item);
			shapeGroup.setClip(clip);

		}
		if (item.getAttributes().containsKey("transform"))
		{
			this.transformApplier.apply(item, shapeGroup, maxSize);
		}
		this.styleApplier.apply(shapeGroup, item, maxSize, imageResult, paintFactory);
		if (item.getAttributes().containsKey("filter"))
		{
			String filter = (String) item.getAttributes().get("filter");
			applyFilter(filter, imageResult, maxSize, shapeGroup); // Чтобы использовать фильтр, добавлять на imageResult группу нельзя
		}
		else imageResult.add(shapeGroup);

		RectangleF rectangle = this.measureBounds(shapeGroup, true);
		StringUtils.applyBounds(shapeGroup.getItems(), rectangle, imageBounds);
	}

	/**
	 * Builds a group holding a LinearGradientBrush made from x1, y1, x2, y2, styles it and adds it
	 * directly with no filter step; markers and shadows run but patterns do not.
	 */
	void renderLinearGradient (SvgElement item, ImageResult imageResult, SizeF maxSize, RectangleF[] imageBounds, PaintFactory paintFactory) throws Exception
	{
		ShapeGroup shapeGroup = new ShapeGroup();
		// Coordinates that are not present as attributes stay 0.
		float x1 = 0f;
		float y1 = 0f;
		float x2 = 0f;
		float y2 = 0f;

		for (Object key : item.getAttributes().keySet())
		{
			// Lookup indices 20 to 23 are x1, y1, x2, y2; every other attribute falls through
			// without effect.
			switch (commandLookup.indexOf(StringConverter.toStr(key)))
			{
				case 20: // x1
					{
						x1 = this.lengthConverter.convert(StringConverter.toStr(item.getAttributes().get("x1")), "x1", item);
						break;
					}
				case 21: // y1
					{
						y1 = this.lengthConverter.convert(StringConverter.toStr(item.getAttributes().get("y1")), "y1", item);
						break;
					}
				case 22: // x2
					{
						x2 = this.lengthConverter.convert(StringConverter.toStr(item.getAttributes().get("x2")), "x2", item);
						break;
					}
				case 23: // y2
					{
						y2 = this.lengthConverter.convert(StringConverter.toStr(item.getAttributes().get("y2")), "y2", item);
						break;
					}
			}
		}
		LinearGradientBrush linearGradientBrush = new LinearGradientBrush(new float[] {x1, y1, x2, y2});
		PathElement pathElement = new PathElement();

		pathElement.add(linearGradientBrush);
		shapeGroup.add(pathElement);

		if (item.getAttributes().containsKey("transform"))
		{
			this.transformApplier.apply(item, shapeGroup, maxSize);
		}
		if (item.getAttributes().containsKey("clip-path")
			|| item.getAttributes().containsKey("view-clip-id"))
		{
			ShapeGroup clip = this.buildClipMask(maxSize, item);
			shapeGroup.setClip(clip);

		}

		this.styleApplier.apply(shapeGroup, item, maxSize, imageResult, paintFactory);
		imageResult.add(shapeGroup);
		(new MarkerApplier()).apply(item, shapeGroup, imageResult, maxSize, imageBounds, this, this.lengthConverter, paintFactory);
		(new ShadowApplier()).apply(item, shapeGroup, imageResult, maxSize, imageBounds, this, this.lengthConverter, paintFactory);
		// A measured width or height of zero or less is replaced by the pen width, which reads
		// getPen and so needs a pen on the group whenever that happens.
		RectangleF rectangle = this.measureBounds(shapeGroup, true);
		if (0f >= rectangle.getWidth())
			rectangle.setWidth((shapeGroup.getPen()).getWidth());
		if (0f >= rectangle.getHeight())
			rectangle.setHeight((shapeGroup.getPen()).getWidth());

		StringUtils.applyBounds(shapeGroup.getItems(), rectangle, imageBounds);
	}

	/**
	 * Checks a value that may represent an SVG `url(#id)` reference.
	 */
	public boolean isUrlReference (String value)
	{
	  // Accepts the unquoted and single-quoted forms, so url(#a) and url('#a') give true, while
	  // url("#a"), a bare #a and null give false.
	  return value != null && (value.startsWith("url(#") || value.startsWith("url('#"));
	}

	/**
	 * Extracts the target identifier from a `url(#id)` SVG reference.
	 */
	public String extractUrlId (String urlValue)
	{
		String result = "";
		// Removing url( and then cutting at the first ')' turns url('#clip1') into '#clip1';
		// StringHelper.stripChar with the single quote and the removal of a leading # then leave
		// the id. A value without url(, such as #clip1, goes through the same steps.
		urlValue = StringHelper.replace(urlValue, "url(", "");
		int index = urlValue.indexOf(')');
		if (index != -1)
		{ 
			urlValue = urlValue.substring(0, index);
		}
		urlValue = StringHelper.stripChar(urlValue, '\'');
		// An empty remainder, as from url(), makes charAt(0) throw, so callers need a non-empty
		// id.
		if (urlValue.charAt(0) == '#')
		{
			urlValue = StringHelper.remove(urlValue, 0, 1);
		}
		return urlValue;
	}

	/**
	 * Returns the clip group for item, or null when no referenced clipPath is found or the found
	 * ones yield no shapes.
	 */
	ShapeGroup buildClipMask (SizeF viewport, SvgElement item) throws Exception
	{
		ShapeGroup mask = null;

		if (item.getAttributes().containsKey("clip-path"))
		{
			// clip-path may list several references separated by ';'; each one found in
			// definitions builds a fresh mask, so the last resolvable reference is the one
			// returned.
			String[] separators = { ";" };
			String[] clipPaths = StringUtils.split(StringConverter.toStr(item.getAttributes().get("clip-path")), separators);
			for (String clipPath : clipPaths)
			{
				String rid = this.extractUrlId(clipPath);

				if (this.definitions.containsKey(rid))
				{
					SvgElement clipPathDef = (SvgElement) this.definitions.get(rid);
					// With clipPathUnits=objectBoundingBox, child coordinates are fractions of the
					// clipped element's own box, measured by convertClipChild without the dpi
					// conversion.
					boolean objectBoundingBox = clipPathDef.getAttributes().containsKey("clipPathUnits")
						&& "objectBoundingBox".equals(StringConverter.toStr(clipPathDef.getAttributes().get("clipPathUnits")));

					RectangleF unitSpace = new RectangleF();

					if (objectBoundingBox)
					{
						unitSpace = this.convertClipChild(item, viewport);
					}

					mask = new ShapeGroup();

					for (Object key : clipPathDef.getChildren().keySet())
					{
						SvgElement child = clipPathDef.getChildren().get(key);
						HashMap savedAttributes = null;
						if (objectBoundingBox)
						{
							switch (commandLookup.indexOf(child.getTagName()))
							{
								case 24: // circle
								case 25: // ellipse
								case 26: // path
								case 27: // polygon
								case 28: // rect
								{
									// Child attributes are copied before resolveUnits rewrites
									// them in place and are put back after the mask shape is
									// built, so the stored clipPath definition keeps its
									// fractional values for other elements that use it.
									savedAttributes = new HashMap();
									for (Object attrKey : child.getAttributes().keySet())
										savedAttributes.put(attrKey, child.getAttributes().get(attrKey));
									SvgElement[] childTemp = { child };
									this.resolveUnits(childTemp, unitSpace);
									child = childTemp[0];
									break;
								}
							}
						}

						// Only circle, ellipse, path, polygon and rect children add to the mask;
						// other tags are skipped.
						switch (commandLookup.indexOf(child.getTagName()))
						{
							case 24: // circle
								{
									mask.add(this.getShapeBuilder().buildShape(child, true, viewport));
									break;
								}
							case 25: // ellipse
								{
									mask.add(this.getShapeBuilder().buildElement(child, viewport));
									break;
								}
							case 26: // path
								{
									// A path child goes through convertShape, so its own transform
									// attribute applies inside the mask too.
									mask.add((ShapeElement) this.convertShape(child, viewport));
									break;
								}
							case 27: // polygon
								{
									mask.add((ShapeElement) this.getShapeBuilder().buildGroup(child, viewport, true));
									break;
								}
							case 28: // rect
								{
									mask.add((ShapeElement) this.getShapeBuilder().buildPath(child, viewport));
									break;
								}
						}
						if (savedAttributes != null)
						{
							for (Object attrKey : savedAttributes.keySet())
								child.getAttributes().put(StringConverter.toStr(attrKey), savedAttributes.get(attrKey));
						}
					}
				}
			}
		}

		if (item.getAttributes().containsKey("view-clip-id"))
		{
		}

		if (mask == null || mask.getCount() == 0)
		{
			return null;
		}

		return mask;
	}

	/**
	 * Only the unquoted url(# form is resolved; any other value, or an id missing from the
	 * StyleApplier's definitions, adds the group unchanged.
	 */
	void applyFilter (String filterId, ImageResult image, SizeF viewport, ShapeGroup renderable) throws Exception
	{
			if (filterId.startsWith("url(#"))
			{
				filterId = this.extractUrlId(filterId);
				if (this.styleApplier.getDefinitions().containsKey(filterId))
				{
					SvgElement filterElement = (SvgElement) this.styleApplier.getDefinitions().get(filterId);
					boolean blurred = false;
					// Each feGaussianBlur child adds its own blurred image; a filter with no such
					// child falls back to adding the group as it is.
					for (Object key : filterElement.getChildren().keySet())
					{
						SvgElement child = filterElement.getChildren().get(key);
						switch (commandLookup.indexOf(child.getTagName()))
						{
							case 29: // feGaussianBlur
								{
									this.applyBlurFilter(child, image, viewport, renderable);
									blurred = true;
									break;
								}
						}
					}
					if (!blurred)
						image.add((ShapeElement) renderable);
				}
				else
				{
					image.add((ShapeElement) renderable);
				}
			}
			else image.add((ShapeElement) renderable);
	}

	/**
	 * Replaces the group with a raster image: the shape is drawn once to find its bounds, the
	 * bounds are scaled by stdDeviation, and the shape is drawn again into a bitmap of that size.
	 * That bitmap is scaled by ImageScaler, encoded and added as an EncodedImage.
	 */
	void applyBlurFilter (SvgElement item, ImageResult image, SizeF maxSize, ShapeGroup renderable) throws Exception
	{

		// The one-pixel surface is only a target for the Rasterizer, whose image bounds give the
		// area the shape covers.
		RasterGraphics raster = RasterGraphics.create(new PixelGrid(1, 1));
		raster.setClearColor(Color.getTransparent());
		raster.setQuality(2);

		// Рассчитать границы изображения
		Rasterizer r = new Rasterizer(new DefaultHints());
		r.draw(renderable, raster);

		RectangleF bounds = new RectangleF((float) r.getImage().getBounds().getX(), (float) r.getImage().getBounds().getY(), (float) r.getImage().getBounds().getWidth(), (float) r.getImage().getBounds().getHeight());

		// Расширить границы на величину stdDeviation
		float scale = 1f;
		if (item.getAttributes().containsKey("stdDeviation"))
		{
			// stdDeviation is parsed with the default culture; without the attribute the scale
			// stays 1.
			scale = FloatConverter.parse((String) item.getAttributes().get("stdDeviation"), CultureInfo.defaultUnit());
		}
		bounds.scale(scale, scale);

		// Width and height are truncated to int, so a 10.8 by 5.3 area gives a 10 by 5 bitmap.
		PixelGrid bitmap = new PixelGrid((int) bounds.getWidth(), (int) bounds.getHeight(), 2498570);
		// The outer finally disposes bitmap after the inner one has disposed the scaled copy, even
		// when drawing or encoding throws.
		try
		{
			RasterGraphics bctx = RasterGraphics.create(bitmap);
			try
			{
				new SolidBrush(Color.fromArgb(1, 255, 255, 255));
				SolidBrush fillBrush = ObjectCast.cast(renderable.getFill(), SolidBrush.class);
				if (fillBrush != null)
				{
					SolidBrush fillBrushCopy = fillBrush;
				}
				else
				{
					ShapeFill patternFill = ObjectCast.cast(renderable.getFill(), ShapeFill.class);
					if (patternFill != null)
					{
						int capacity = patternFill.getGradient().getColors().length;

						int[] colors = new int[capacity];
						for (int i = 0; i < patternFill.getGradient().getColors().length; i++)
						{
							Color gradientColor = patternFill.getGradient().getColors()[i];
							colors[i] = gradientColor.getA() & 0xFF;
							Color.fromArgb(0, gradientColor.getR() & 0xFF, gradientColor.getG() & 0xFF, gradientColor.getB() & 0xFF);
						}
						patternFill.normalize();
						for (int i = 0; i < patternFill.getGradient().getColors().length; i++)
						{
							Color gradientColor = patternFill.getGradient().getColors()[i];
							Color.fromArgb(colors[i], gradientColor.getR() & 0xFF, gradientColor.getG() & 0xFF, gradientColor.getB() & 0xFF);
						}
					}
				}
				bctx.setClearColor(Color.getTransparent());
				bctx.setQuality(2);
				// Translating by minus the bounds origin moves the top-left of the bounds to the
				// bitmap origin.
				bctx.setTransform(new AffineMatrix(1f, 0f, 0f, 1f, -bounds.getX(), -bounds.getY()));
				Rasterizer r2 = new Rasterizer(new DefaultHints());
				r2.draw(renderable, bctx);
			}
			finally
			{
				if (bctx != null)
				{
					bctx.dispose();
				}
			}

			// The scale factor is truncated too: stdDeviation 2.7 scales by 2.
			PixelGrid bitmapScaled = new ImageScaler(bitmap).scale((int) scale);
			try
			{
				MemoryStream output = new MemoryStream();
				bitmapScaled.save(output, ColorSpace.defaultSpace());
				byte[] filtered = output.toByteArray();

				// The bounds are converted with the scaled bitmap's resolution before they serve
				// as the image's position and size.
				bounds.setX((float) UnitConverter.scale(bounds.getX(), bitmapScaled.getResolution()));
				bounds.setY((float) UnitConverter.scale(bounds.getY(), bitmapScaled.getResolution()));
				bounds.setWidth((float) UnitConverter.scale(bounds.getWidth(), bitmapScaled.getResolution()));
				bounds.setHeight((float) UnitConverter.scale(bounds.getHeight(), bitmapScaled.getResolution()));

				image.add(new EncodedImage(bounds.getLocation(), bounds.getSize(), filtered));
			}
			finally
			{
				if (bitmapScaled != null)
				{
					bitmapScaled.dispose();
				}
			}
		}
		finally
		{
			if (bitmap != null)
			{
				bitmap.dispose();
			}
		}
	}

	// пересчитывает координаты в долях objectBoundingBox в пункты
	private void resolveUnits (SvgElement[] element, RectangleF unitSpace)
	{
		float converted;
		String str = "";
		// The element comes in a one-element array, and the attributes of element[0] are rewritten
		// in place; any attribute not listed below is left as it is.
		for (Object key : (element[0]).getAttributes().keySet())
		{
			str = StringConverter.toStr(key);

			switch (str)
			{
				case "x":
				case "cx":
				case "r":
				case "width":
					{
						// Each fraction is multiplied by the box size, and positions are also
						// offset by the box origin; with unitSpace (10, 20, 200, 100), cx=0.5
						// becomes 110.0pt and r=0.25 becomes 50.0pt, since radii use the width
						// only.
						converted = FloatConverter.parse((String) (element[0]).getAttributes().get(key), CultureInfo.defaultUnit()) * unitSpace.getWidth();
						if ("x".equals(str) || "cx".equals(str))
							converted += unitSpace.getX();
						(element[0]).getAttributes().put(str, converted + "pt");
						break;
					}
				case "y":
				case "cy":
				case "height":
					{
						// y, cy and height use the box height; for the same box, y=0.5 gives
						// 70.0pt.
						converted = FloatConverter.parse((String) (element[0]).getAttributes().get(key), CultureInfo.defaultUnit()) * unitSpace.getHeight();
						if ("y".equals(str) || "cy".equals(str))
							converted += unitSpace.getY();
						(element[0]).getAttributes().put(str, converted + "pt");
						break;
					}
			}
		}
	}

	/**
	 * Measures the rasterized bounds of item by building it with the builder its tag would use,
	 * without the dpi conversion; for any other tag the empty RectangleF is returned.
	 */
	RectangleF convertClipChild (SvgElement item, SizeF maxSize) throws Exception
	{
		RectangleF unitSpace = new RectangleF();

		switch (commandLookup.indexOf(item.getTagName()))
		{
			case 24: // circle
				{
					ShapeGroup group = new ShapeGroup();
					group.add(this.getShapeBuilder().buildShape(item, true, maxSize));
					unitSpace = this.measureBounds(group, false);
					break;
				}
			case 25: // ellipse
				{
					ShapeGroup group = new ShapeGroup();
					group.add(this.getShapeBuilder().buildElement(item, maxSize));
					unitSpace = this.measureBounds(group, false);
					break;
				}
			case 26: // path
				{
					unitSpace = this.measureBounds(this.convertShape(item, maxSize), false);
					break;
				}
			case 27: // polygon
				{
					unitSpace = this.measureBounds(this.getShapeBuilder().buildGroup(item, maxSize, true), false);
					break;
				}
			case 28: // rect
				{
					PathElement pathElement = this.getShapeBuilder().buildPath(item, maxSize);
					ShapeGroup group = new ShapeGroup();
					group.add((ShapeElement) pathElement);
					unitSpace = this.measureBounds(group, false);
					break;
				}
			case 30: // polyline
				{
					unitSpace = this.measureBounds(this.getShapeBuilder().buildGroup(item, maxSize, true), false);
					break;
				}
		}

		return unitSpace;
	}

	/**
	 * Draws the group into a one-pixel surface; only the Rasterizer's image bounds are read, not
	 * the surface itself.
	 */
	RectangleF measureBounds (ShapeGroup group, boolean withDpi) throws Exception
	{
		RasterGraphics raster = RasterGraphics.create(new PixelGrid(1, 1));
		raster.setClearColor(Color.getTransparent());
		raster.setQuality(2);

		Rasterizer r = new Rasterizer(new DefaultHints());
		r.draw(group, raster);

		// при withDpi границы пересчитываются для 96 dpi
		RectangleF bounds;
		if (withDpi)
			bounds = new RectangleF((float) UnitConverter.scale(r.getImage().getBounds().getX(), 96d),
					(float) UnitConverter.scale(r.getImage().getBounds().getY(), 96d),
					(float) UnitConverter.scale(r.getImage().getBounds().getWidth(), 96d),
					(float) UnitConverter.scale(r.getImage().getBounds().getHeight(), 96d));
		else
			bounds = new RectangleF((float) r.getImage().getBounds().getX(), (float) r.getImage().getBounds().getY(),
					(float) r.getImage().getBounds().getWidth(), (float) r.getImage().getBounds().getHeight());

		return bounds;
	}

	/**
	 * Splits path data into command letters and number strings, which convertShape reads as
	 * strings.
	 */
	static ArrayList tokenizePathData (String pathData)
	{
		ArrayList res = new ArrayList();
		// Line breaks and tabs become spaces so they act as separators.
		pathData = StringHelper.replace(pathData, "\r", " ");
		pathData = StringHelper.replace(pathData, "\n", " ");
		pathData = StringHelper.replace(pathData, "\t", " ");

		// The trailing space flushes the last number through the separator case.
		pathData = pathData + " ";
		String buffer = "";

		// had_dot marks that the buffered number already has a decimal point; in_arc and arc_arg
		// track the position within an arc's seven arguments so that its two flags can be read
		// without separators.
		boolean had_dot = false;
		boolean in_arc = false;
		int arc_arg = 0;

		for (int i = 0; i < pathData.length(); i++)
		{
			switch (pathData.charAt(i))
			{
			case '-':
				// минус после экспоненты остаётся в числе, иначе начинает новый токен
				if ( ! "".equals(buffer) 
					&& buffer.charAt( buffer.length()-1) != 'e'
					&& buffer.charAt( buffer.length()-1) != 'E')
				{
					// A minus that splits tokens also completes an arc argument, so arc_arg counts
					// it, wrapping 7 to 0 before the increment for the next group; "10-20" gives
					// 10 and -20, while "1e-5" stays one token.
					if (in_arc)
					{
						if (arc_arg == 7)
							arc_arg = 0;

						arc_arg++;
					}
					had_dot = false;
					CollectionUtil.add(res, buffer);
					buffer = "";
					buffer += pathData.charAt(i);
				}
				else
				{
					buffer += pathData.charAt(i);
				}
				break;

			case '.':
				// If this already has a dot, we have to start a new token
				// now.
				if (had_dot)
				{
					if (in_arc)
					{
						if (arc_arg == 7)
							arc_arg = 0;

						arc_arg++;
					}
					CollectionUtil.add(res, buffer);
					buffer = "";
					// The new token starts with the dot and had_dot stays true, so "0.5.5" gives
					// 0.5 and .5.
					buffer += pathData.charAt(i);
				}
				else
				{
					had_dot = true;
					buffer += pathData.charAt(i);
				}
				break;
			case ' ':
			case ',':
				// Repeated separators add nothing because the buffer is already empty.
				if (!"".equals(buffer))
				{
					if (in_arc)
					{
						if (arc_arg == 7)
							arc_arg = 0;

						arc_arg++;
					}
					had_dot = false;
					CollectionUtil.add(res, buffer);
					buffer = "";
				}
				break;

			case 'M':
			case 'm':
			case 'Z':
			case 'z':
			case 'L':
			case 'l':
			case 'H':
			case 'h':
			case 'V':
			case 'v':
			case 'C':
			case 'c':
			case 'S':
			case 's':
			case 'Q':
			case 'q':
			case 'T':
			case 't':
			case 'A':
			case 'a':
				// Every command letter ends the buffered number and is emitted as its own token;
				// only A and a turn on arc tracking, and every letter resets the argument count.
				if (pathData.charAt(i) == 'A' || pathData.charAt(i) == 'a')
				{
					in_arc = true;
				}
				else
				{
					in_arc = false;
				}
				arc_arg = 0;
				had_dot = false;
				if (!"".equals(buffer))
				{
					CollectionUtil.add(res, buffer);
					buffer = "";
				}
				CollectionUtil.add(res, Character.toString(pathData.charAt(i)));
				break;

			default:
				// inside an arc, the flag arguments 3 and 4 are read one character each
				if (in_arc && (arc_arg == 3 || arc_arg == 4))
				{
					// For "a1,1 0 0110,10" the tokens are a, 1, 1, 0, 0, 1, 10, 10: after three
					// arguments the next two characters are emitted one by one as flags, and the
					// remaining 10 is read normally.
					had_dot = false;
					CollectionUtil.add(res, Character.toString(pathData.charAt(i)));
					buffer = "";
					arc_arg++;
				}
				else
				{
					buffer += pathData.charAt(i);
				}
				break;
			}
		}

		return res;
	}

	/** The parser of SVG colours (the style applier, which reads the fill and stroke colours). */
	StyleApplier getColorParser ()
	{
		// Returns the same object as getStyleApplier.
		return this.styleApplier;
	}
}
