package com.aspose.gridweb;

import com.aspose.gridweb.imaging.emfplus.ImageInfo;
import com.aspose.gridweb.imaging.emfplus.ImageUtil;
import com.aspose.gridweb.system.base.io.Stream;
import com.aspose.gridweb.internal.system.ObjectCast;
import com.aspose.gridweb.internal.system.collections.CollectionUtil;

import java.util.ArrayList;
import java.util.Iterator;

/// <summary>
/// A collection of <see cref="DrawingObject"/> objects
/// </summary>
public class DrawingCollection extends CollectionBase
{
    /**
     * Within this class it is only assigned, by copyFrom(source, options), which takes the source
     * collection's reference.
     */
    byte[] data = null;
    /**
     * A list kept apart from the inherited elements that hold the shapes; copyFrom(source,
     * options) can point it at the source collection's own list when this collection is still
     * empty.
     */
    private ArrayList items = null;

    ArrayList getItems()
    {
        return items;
    }
    void setItems(ArrayList value)
    {
        items = value;
    }

    /**
     * The owner's runtime class selects the behaviour: an EmbeddedContent makes isGroupContext
     * true, a PrintSettings makes isChartSheetContext true, and only a SheetContext lets
     * removeShapeCore update the sheet lists.
     */
    private final Object owner;
    /**
     * Registers new shapes (attachShape, addShapeWithData), hands out image chunk indexes,
     * supplies the DrawingGroup that stores image bytes, and is told how many items clearItems
     * dropped.
     */
    private final DrawingContext context;
    /**
     * Sheet-level lists (pictures, list nodes, tab nodes, shape groups, cell comments, embedded
     * contents) that the add, copy, clear and remove paths keep in step with this collection.
     */
    private final SheetContext collections;
    /**
     * Used as the workbook: it supplies the font list, the sheets by index and the groupCounter
     * field that numbers ShapeGroup objects across all collections sharing it.
     */
    private final FontTable worksheet;
    /**
     * Last id handed out; attachShape and addShapeWithData increment it before use, so starting
     * from 0 the first shape gets id 1, and a shape's index value of 0 means it has no id yet.
     */
    private int idCounter;

    /**
     * The context must exist before any shape is attached, since attachShape and addShapeWithData
     * register through it.
     */
    DrawingCollection(FontTable ws, SheetContext ctx, DrawingGroup factory, Object owner, int zOrder)
    {
        this.owner = owner;
        this.worksheet = ws;
        this.collections = ctx;
        // A zOrder of -1 lets the DrawingGroup build the context itself; any other value is handed
        // to a new DrawingContext.
        if (zOrder == -1)
        {
            context = factory.createContext(this, factory);
        }
        else
        {
            context = new DrawingContext(this, factory, zOrder);
        }
        idCounter = 0;
    }

    /**
     * Translates one set of type codes into the codes addShapeByType understands: 1 gives 2
     * (button), 3 gives 3 (label), 19 gives 4 (group), and any other value gives 30; for example
     * mapShapeType(7) returns 30, which addShapeByType turns into a FreeformShape.
     */
    static int mapShapeType(int type)
    {
        int shapeType;
        switch (type)
        {
            case 1:
                shapeType = 2;
                break;
            case 3:
                shapeType = 3;
                break;
            case 19:
                shapeType = 4;
                break;
            default:
                shapeType = 30;
                break;
        }
        return shapeType;
    }

    /**
     * Walks every shape and pushes its text formatting into the workbook; exceptions from the font
     * and style calls pass straight to the caller and stop the walk.
     */
    void refreshShapes() throws Exception
    {
        Iterator iterator = iterator();
        while (iterator.hasNext())
        {
            DrawingObject shape = (DrawingObject)iterator.next();
            if (shape.textContent != null)
            {
                // The rich-text font is registered only when a rich text object exists and the
                // text has more than one paragraph; single-paragraph text goes straight to the
                // style step.
                if (shape.richText != null && shape.textContent.getParagraphCount() > 1)
                {
                    getWorksheet().getFonts().add(shape.richText.getFont());
                }
                // Styling applies to every shape that has text content, whether or not its font
                // was registered above.
                TextStyleUtil.apply(getWorksheet(), shape.getTextSettings(), 0);
            }
            // Object type 5 is cast to EmbeddedNodeHolder, so any shape reporting type 5 must be
            // that class; its embedded content then updates against the workbook font list.
            if (shape.getObjectType() == 5)
            {
                EmbeddedNodeHolder holder = (EmbeddedNodeHolder)shape;
                holder.getContent().updateFonts(getWorksheet().getFonts());
            }
        }
    }

    /**
     * Same walk as refreshShapes, but text content is asked to refresh itself instead of having
     * its fonts registered and its style applied.
     */
    void refreshCharts() throws Exception
    {
        Iterator iterator = iterator();
        while (iterator.hasNext())
        {
            DrawingObject shape = (DrawingObject)iterator.next();
            if (shape.textContent != null)
            {
                shape.textContent.refresh();
            }
            // Embedded holders (type 5) get the same font update as in refreshShapes.
            if (shape.getObjectType() == 5)
            {
                EmbeddedNodeHolder holder = (EmbeddedNodeHolder)shape;
                holder.getContent().updateFonts(getWorksheet().getFonts());
            }
        }
    }

    DrawingContext getContext()
    {
        return context;
    }

    /**
     * The drawing group is read through the context on each call rather than kept in a field.
     */
    DrawingGroup getFactory()
    {
        return context.getDrawingGroup();
    }

    /// <summary>
    /// Returns a shape at the specified position in the list.
    /// </summary>
    /// <param name="index">The zero-based index of the shape to get.</param>
    /// <returns>The shape at the specified index.</returns>
    public DrawingObject getShape(int index)
    {
        return (DrawingObject)elements.get(index);
    }

    /**
     * Returns null inside an embedded content, so callers such as addShapeByType can receive null
     * for type 11; otherwise the chart gets its placement, an id through attachShape, and a place
     * in the sheet's tab node list.
     */
    TabNode addChart(int topRow, int leftCol, int bottomRow, int rightCol, int extTop, int extLeft)
    {
        if (isGroupContext())
        {
            return null;
        }
        TabNode chart = new TabNode(this);
        chart.setPlacement(topRow, leftCol, bottomRow, rightCol, extTop, extLeft);
        attachShape(chart);
        collections.getTabNodes().add(chart);
        return chart;
    }

    /**
     * Unlike addChart this works inside an embedded content too; the table is then attached to
     * this collection but kept out of the sheet's list node list.
     */
    ListNode addTable(int topRow, int leftCol, int bottomRow, int rightCol, int extTop, int extLeft)
    {
        ListNode table = new ListNode(this);
        table.setPlacement(topRow, leftCol, bottomRow, rightCol, extTop, extLeft);
        attachShape(table);
        if (!isGroupContext())
        {
            collections.getListNodes().add(table);
        }
        return table;
    }

    /**
     * Returns null inside an embedded content; otherwise the shape is placed and attached but
     * added to no sheet list.
     */
    ColorNode addPicture(int topRow, int leftCol, int bottomRow, int rightCol, int extTop, int extLeft)
    {
        if (isGroupContext())
        {
            return null;
        }
        ColorNode shape = new ColorNode(this);
        shape.setPlacement(topRow, leftCol, bottomRow, rightCol, extTop, extLeft);
        attachShape(shape);
        return shape;
    }

    /**
     * Same rule as addPicture: null inside an embedded content, otherwise placed and attached with
     * no sheet list update.
     */
    ShadingNode addConnector(int topRow, int leftCol, int bottomRow, int rightCol, int extTop, int extLeft)
    {
        if (isGroupContext())
        {
            return null;
        }
        ShadingNode shape = new ShadingNode(this);
        shape.setPlacement(topRow, leftCol, bottomRow, rightCol, extTop, extLeft);
        attachShape(shape);
        return shape;
    }

    /**
     * No embedded-content check here, so this works in any owner; the shape is attached only to
     * this collection.
     */
    FlagNode addOleObject(int topRow, int leftCol, int bottomRow, int rightCol, int extTop, int extLeft)
    {
        FlagNode shape = new FlagNode(this);
        shape.setPlacement(topRow, leftCol, bottomRow, rightCol, extTop, extLeft);
        attachShape(shape);
        return shape;
    }

    /**
     * Placed and attached only; no sheet list records auto shapes.
     */
    TableNode addAutoShape(int topRow, int leftCol, int bottomRow, int rightCol, int extTop, int extLeft)
    {
        TableNode autoShape = new TableNode(this);
        autoShape.setPlacement(topRow, leftCol, bottomRow, rightCol, extTop, extLeft);
        attachShape(autoShape);
        return autoShape;
    }

    /**
     * Placed and attached only; the comment counter in the context is not touched here, although
     * removeShapeCore decrements it when a type 20 shape leaves a sheet collection.
     */
    TableCellNode addComment(int topRow, int leftCol, int bottomRow, int rightCol, int extTop, int extLeft)
    {
        TableCellNode comment = new TableCellNode(this);
        comment.setPlacement(topRow, leftCol, bottomRow, rightCol, extTop, extLeft);
        attachShape(comment);
        return comment;
    }

    /**
     * A new text box gets placement type 1 before setPlacement runs, then an 8-point Tahoma font
     * with auto-fit switched on.
     */
    FrameNode addTextBox(int topRow, int leftCol, int bottomRow, int rightCol, int extTop, int extLeft)
    {
        FrameNode textbox = new FrameNode(this);
        textbox.getProperties().getAnchor().setPlacementType(1);
        textbox.setPlacement(topRow, leftCol, bottomRow, rightCol, extTop, extLeft);
        textbox.getTextSettings().getFont().setSize(8);
        textbox.getTextSettings().getFont().setName("Tahoma", false, 0);
        textbox.getTextSettings().getLayout().setAutoFit(true);
        attachShape(textbox);
        return textbox;
    }

    /**
     * The control-style adders from here on share one pattern: construct with this collection,
     * place, attach, return, with no sheet list update.
     */
    BreakNode addCheckBox(int topRow, int leftCol, int bottomRow, int rightCol, int extTop, int extLeft)
    {
        BreakNode checkbox = new BreakNode(this);
        checkbox.setPlacement(topRow, leftCol, bottomRow, rightCol, extTop, extLeft);
        attachShape(checkbox);
        return checkbox;
    }

    ImageNode addListBox(int topRow, int leftCol, int bottomRow, int rightCol, int extTop, int extLeft)
    {
        ImageNode listbox = new ImageNode(this);
        listbox.setPlacement(topRow, leftCol, bottomRow, rightCol, extTop, extLeft);
        attachShape(listbox);
        return listbox;
    }

    SpanNode addButton(int topRow, int leftCol, int bottomRow, int rightCol, int extTop, int extLeft)
    {
        SpanNode button = new SpanNode(this);
        button.setPlacement(topRow, leftCol, bottomRow, rightCol, extTop, extLeft);
        attachShape(button);
        return button;
    }

    LineNode addLabel(int topRow, int leftCol, int bottomRow, int rightCol, int extTop, int extLeft)
    {
        LineNode label = new LineNode(this);
        label.setPlacement(topRow, leftCol, bottomRow, rightCol, extTop, extLeft);
        attachShape(label);
        return label;
    }

    ParagraphNode addComboBox(int topRow, int leftCol, int bottomRow, int rightCol, int extTop, int extLeft)
    {
        ParagraphNode combobox = new ParagraphNode(this);
        combobox.setPlacement(topRow, leftCol, bottomRow, rightCol, extTop, extLeft);
        attachShape(combobox);
        return combobox;
    }

    /// <summary>
    /// Adds a shape of a specific type into the collection.
    /// </summary>
    /// <param name="type">The type of new shape.</param>
    /// <param name="imageData">Byte array with new shape image data.</param>
    /// <returns>The shape object added, or null for an unsupported type.</returns>
    public DrawingObject addShapeFromData(int type, int anchorType, int left, int top, int right, int bottom, byte[] imageData)
    {
        // Stays null for type codes without a case below (for example 5, 9, 10 or 13), and the
        // method then returns null without anchoring anything.
        DrawingObject shape = null;
        switch (type)
        {
            // Every case builds the shape with this collection as parent and attaches it; none of
            // them adds the shape to a sheet list.
            case 0:
                shape = new ContainerNode(this);
                attachShape(shape);
                break;
            case 1:
                shape = new ParagraphNode(this);
                attachShape(shape);
                break;
            case 2:
                shape = new SpanNode(this);
                attachShape(shape);
                break;
            case 3:
                shape = new LineNode(this);
                attachShape(shape);
                break;
            case 4:
                shape = new RectangleNode(this);
                attachShape(shape);
                break;
            case 6:
                shape = new ListNode(this);
                attachShape(shape);
                break;
            case 7:
                shape = new BreakNode(this);
                attachShape(shape);
                break;
            case 8:
                shape = new Picture(this);
                // Without image bytes the picture is attached like the other kinds and its image
                // index is not set here; with bytes, addShapeWithData registers the data and its
                // returned chunk index becomes the image index.
                if (imageData == null)
                {
                    attachShape(shape);
                }
                else
                {
                    ((Picture)shape).setImageIndex(addShapeWithData(shape, imageData));
                }
                break;
            case 11:
                shape = new TabNode(this);
                attachShape(shape);
                break;
            case 12:
                shape = new FlagNode(this);
                attachShape(shape);
                break;
            case 14:
                shape = new ImageNode(this);
                attachShape(shape);
                break;
            case 16:
                shape = new ColorNode(this);
                attachShape(shape);
                break;
            case 17:
                shape = new ShadingNode(this);
                attachShape(shape);
                break;
            case 18:
                shape = new TableNode(this);
                attachShape(shape);
                break;
            case 19:
                shape = new FrameNode(this);
                attachShape(shape);
                break;
            case 20:
                shape = new TableCellNode(this);
                attachShape(shape);
                break;
            case 24:
                // Type 24 always goes through addShapeWithData, so imageData is passed to the
                // context even when it is null.
                shape = new ShapeGroup(this);
                ((ShapeGroup)shape).setImageIndex(addShapeWithData(shape, imageData));
                break;
            case 29:
                // Type 29 has no dedicated class here and becomes a plain DrawingObject carrying
                // that type.
                shape = new DrawingObject(this, 29, this);
                attachShape(shape);
                break;
        }
        if (shape != null)
        {
            // Corners are turned into a size: left 10, top 5, right 50, bottom 25 anchor the shape
            // at (10, 5) with width 40 and height 20.
            shape.setAnchorPosition(anchorType, left, top, right - left, bottom - top);
        }
        return shape;
    }

    /// <summary>
    /// Adds a shape of a specific type into the collection without image data.
    /// </summary>
    /// <returns>The shape object added.</returns>
    public DrawingObject addShape(int type, int anchorType, int left, int top, int right, int bottom)
    {
        // Passes no image data, so a type 8 picture is attached without an image index and a type
        // 24 group still reaches addShapeWithData with null bytes.
        return addShapeFromData(type, anchorType, left, top, right, bottom, null);
    }

    RectangleNode addGroup(int topRow, int leftCol, int bottomRow, int rightCol, int extTop, int extLeft)
    {
        // Groups are represented by RectangleNode here; the same class is used for type 4 in
        // addShapeFromData and copyShape.
        RectangleNode group = new RectangleNode(this);
        group.setPlacement(topRow, leftCol, bottomRow, rightCol, extTop, extLeft);
        attachShape(group);
        return group;
    }

    /// <summary>
    /// Adds a shape of a specific type into the collection.
    /// </summary>
    /// <param name="type">The type of new shape.</param>
    /// <returns>The shape object added.</returns>
    public DrawingObject addShapeByType(int type, int topRow, int leftCol, int bottomRow, int rightCol, int extTop, int extLeft)
    {
        // Dispatches to the typed adders; the chart, picture and connector adders return null
        // inside an embedded content, so this method can return null for types 11, 16 and 17.
        switch (type)
        {
            case 1:
                return addComboBox(topRow, leftCol, bottomRow, rightCol, extTop, extLeft);
            case 2:
                return addButton(topRow, leftCol, bottomRow, rightCol, extTop, extLeft);
            case 3:
                return addLabel(topRow, leftCol, bottomRow, rightCol, extTop, extLeft);
            case 4:
                return addGroup(topRow, leftCol, bottomRow, rightCol, extTop, extLeft);
            case 6:
                return addTable(topRow, leftCol, bottomRow, rightCol, extTop, extLeft);
            case 7:
                return addCheckBox(topRow, leftCol, bottomRow, rightCol, extTop, extLeft);
            case 11:
                return addChart(topRow, leftCol, bottomRow, rightCol, extTop, extLeft);
            case 12:
                return addOleObject(topRow, leftCol, bottomRow, rightCol, extTop, extLeft);
            case 16:
                return addPicture(topRow, leftCol, bottomRow, rightCol, extTop, extLeft);
            case 17:
                return addConnector(topRow, leftCol, bottomRow, rightCol, extTop, extLeft);
            case 14:
                return addListBox(topRow, leftCol, bottomRow, rightCol, extTop, extLeft);
            case 18:
                return addAutoShape(topRow, leftCol, bottomRow, rightCol, extTop, extLeft);
            case 19:
                return addTextBox(topRow, leftCol, bottomRow, rightCol, extTop, extLeft);
            case 20:
                return addComment(topRow, leftCol, bottomRow, rightCol, extTop, extLeft);
            // Type 32 has no typed adder and is built inline as a SingleCellShape with -1 as its
            // second argument.
            case 32:
                SingleCellShape singleCellContainer = new SingleCellShape(this, -1);
                singleCellContainer.setPlacement(topRow, leftCol, bottomRow, rightCol, extTop, extLeft);
                attachShape(singleCellContainer);
                return singleCellContainer;
        }
        // Every code without a case, including 0, 5, 8 and 29, ends up as a FreeformShape built
        // without the code; copyFrom relies on this for non-floating type 29 controls.
        FreeformShape freeForm = new FreeformShape(this);
        freeForm.setPlacement(topRow, leftCol, bottomRow, rightCol, extTop, extLeft);
        attachShape(freeForm);
        return freeForm;
    }

    /// <summary>
    /// Adds a shape of a specific type code into the collection.
    /// </summary>
    /// <param name="type">The type code of new shape.</param>
    /// <returns>The shape object added.</returns>
    public DrawingObject addShapeByCode(int type, int topRow, int leftCol, int bottomRow, int rightCol, int extTop, int extLeft)
    {
        // Uses the codes that mapShapeType translates, and for 1, 3 and 19 it builds the same
        // shapes as addShapeByType(mapShapeType(code)): button, label and group.
        switch (type)
        {
            case 1:
                return addButton(topRow, leftCol, bottomRow, rightCol, extTop, extLeft);
            case 3:
                return addLabel(topRow, leftCol, bottomRow, rightCol, extTop, extLeft);
            case 19:
                return addGroup(topRow, leftCol, bottomRow, rightCol, extTop, extLeft);
        }
        // Other codes become a FreeformShape that, unlike the one in addShapeByType, keeps the
        // given code.
        FreeformShape freeForm = new FreeformShape(this, type);
        freeForm.setPlacement(topRow, leftCol, bottomRow, rightCol, extTop, extLeft);
        attachShape(freeForm);
        return freeForm;
    }


    /// <summary>
    /// Adds a picture into the collection.
    /// </summary>
    /// <param name="data">Stream with new picture image data.</param>
    /// <returns>The picture object added.</returns>
    Picture addPictureFromStream(int topRow, int leftCol, int bottomRow, int rightCol, Stream data)
    {
        // Inside an embedded content the method returns null before the range check or any stream
        // read.
        if (isGroupContext())
        {
            return null;
        }
        // The range is checked before the stream is read, so a bad range leaves the stream
        // untouched.
        RangeChecker.checkRange(topRow, leftCol, bottomRow, rightCol);
        byte[] imageData = null;
        // A null stream leaves imageData null, and the picture is then registered with no image
        // bytes.
        if (data != null)
        {
            imageData = Stream.toBytes(data, false);
        }
        Picture pic = new Picture(this);
        // The chunk index from the context becomes the image index before the anchor is set and
        // the picture joins the sheet's picture list.
        pic.setImageIndex(addShapeWithData(pic, imageData));
        pic.setAnchor(topRow, leftCol, bottomRow, rightCol);
        collections.getPictures().add(pic);
        return pic;
    }

    /// <summary>
    /// Adds a picture into the collection and sets its size by percentage scales.
    /// </summary>
    /// <param name="data">Stream with new picture image data.</param>
    /// <param name="widthScale">The width scale in percent; must be larger than 0.</param>
    /// <param name="heightScale">The height scale in percent; must be larger than 0.</param>
    /// <returns>The picture object added.</returns>
    Picture addScaledImage(int atColumn, int top, Stream data, int widthScale, int heightScale) throws Exception
    {
        // The stream is read before the scales are checked, so it is consumed even when a scale of
        // 0 or less then raises FormatException with code 6.
        byte[] pictureData = null;
        if (data != null)
        {
            pictureData = Stream.toBytes(data, false);
        }
        if (widthScale <= 0 || heightScale <= 0)
        {
            throw new FormatException(6, "Scale of image should be larger than 0.");
        }
        Picture pic = null;
        // Data that ImageDetector accepts goes through addImageCore with width and height -1, so
        // the stored bytes are shrunk and the size is read from them; other data, or no data, is
        // registered directly after a cell check.
        if (pictureData != null && ImageDetector.isResizable(pictureData))
        {
            pic = addImageCore(atColumn, 0, top, 0, /*width*/ -1, /*height*/ -1, pictureData,/*stream*/ null);
        }
        else
        {
            RangeChecker.checkCell(atColumn, top);
            pic = new Picture(this);
            pic.setImageIndex(addShapeWithData(pic, pictureData));
            collections.getPictures().add(pic);
        }
        int pictureHeight = 0;
        int pictureWidth = 0;
        // With no image size the computed width and height stay 0.
        ImageData size = pic.getImageSize();
        if (size != null)
        {
            // Percent scaling rounded half up: a width of 200 at 50 percent gives 100.5, truncated
            // to 100; a width of 3 at 50 percent gives 1.5 + 0.5 = 2.
            pictureWidth = (int)(size.width * widthScale / 100.0F + 0.5);
            pictureHeight = (int)(size.height * heightScale / 100.0F + 0.5);
        }
        // Placement is set after the picture is registered, replacing whatever size addImageCore
        // had set.
        pic.setPlacement(atColumn, 0, top, 0, pictureHeight, pictureWidth);
        return pic;
    }

    /// <summary>
    /// Adds a picture into the collection.
    /// </summary>
    /// <param name="width">The width of new shape.</param>
    /// <param name="height">The height of new shape.</param>
    /// <param name="data">Byte array with new shape image data.</param>
    /// <param name="compressedData">Byte array with a shrunk image; created from data when null.</param>
    /// <returns>The picture object added.</returns>
    public Picture addImage(int topRow, int leftCol, int bottomRow, int rightCol, int width, int height,
            byte[] data, byte[] compressedData) throws Exception
    {
        // Thin public entry that forwards every argument unchanged to addImageCore.
        return addImageCore(topRow, leftCol, bottomRow, rightCol, width, height, data, compressedData);
    }

    public Picture addImageCore(int topRow, int leftCol, int bottomRow, int rightCol, int width, int height,
                byte[] data, byte[] compressedData) throws Exception
    {
        // When no shrunk copy is supplied one is made from data using the requested height and
        // width; if shrink yields null, the original bytes are registered instead.
        if (compressedData == null)
        {
            compressedData = ImageUtil.shrink(data, height, width);
        }

        Picture picture = new Picture(this);
        picture.setImageIndex(addShapeWithData(picture, compressedData == null ? data : compressedData));

        // Only the call matters here; its result is not used.
        picture.getImageSize();

        // Only when both requested dimensions are negative and shrunk bytes exist is the size
        // taken from those bytes; a negative size with no shrunk bytes reaches setPlacement as it
        // was given.
        if (width < 0 && height < 0 && compressedData != null)
        {
            ImageInfo prop = ImageUtil.getInfo(compressedData);

            height = prop.getHeight();
            width = prop.getWidth();
        }

        picture.setPlacement(topRow, leftCol, bottomRow, rightCol, width, height);
        collections.getPictures().add(picture);
        // With shrunk bytes in use, the full original data is also stored in the drawing group,
        // and its key is kept in the effects view together with the state string "0".
        if (compressedData != null)
        {
            picture.getEffectsView().state = "0";

            picture.getEffectsView().originalKey = context.getDrawingGroup().addImage(data, null);
        }

        return picture;
    }

    /// <summary>
    /// Adds a group of shapes and sets its properties.
    /// </summary>
    /// <param name="width">The width of new shape.</param>
    /// <param name="height">The height of new shape.</param>
    /// <param name="imageData">Byte array with the replacement image.</param>
    /// <returns>The shape object added.</returns>
    public ShapeGroup addChartFromData(int topRow, int leftCol, int bottomRow, int rightCol, int width, int height, byte[] imageData)
    {
        // Returns null inside an embedded content; otherwise the group is attached whether or not
        // image bytes are given, but an image index is set only when they are.
        if (isGroupContext())
        {
            return null;
        }
        RangeChecker.checkCell(topRow, bottomRow);
        ShapeGroup group = new ShapeGroup(this);
        if (imageData != null)
        {
            group.setImageIndex(addShapeWithData(group, imageData));
        }
        else
        {
            addShapeWithData(group, /*imageData*/(byte[])null);
        }
        // Placement type 1 is set before setPlacement, the same order addTextBox uses.
        group.getProperties().getAnchor().setPlacementType(1);
        group.setPlacement(topRow, leftCol, bottomRow, rightCol, width, height);
        // The counter lives on the FontTable, so groups get increasing numbers across every
        // collection that shares it: two groups already numbered make this one 3.
        worksheet.groupCounter = worksheet.groupCounter + 1;
        group.setGroupNumber(worksheet.groupCounter);
        collections.getShapeGroups().add(group);
        return group;
    }

    /**
     * Current highest id; copyShape can raise it to preserve ids taken from another workbook.
     */
    int getIdCounter()
    {
        return idCounter;
    }
    void setIdCounter(int value)
    {
        // Stored modulo 65536: 65537 becomes 1, 70000 becomes 4464, and -1 becomes 65535.
        idCounter = value & 0xffff;
    }

    /// <summary>
    /// Deletes the specified shape.
    /// </summary>
    /// <param name="shape">The shape to be deleted.</param>
    public void deleteShape(DrawingObject shape)
    {
        // Public deletion refuses shapes inside a group with FormatException code 7, does nothing
        // for type 25, and otherwise hands the shape to removeShapeCore.
        if (shape.isGrouped())
        {
            throw new FormatException(7,
                "The grouped shape could not be deleted, Please ungroup shapes first.");
        }

        if (shape.getObjectType() == 25)
        {
            return;
        }
        removeShapeCore(shape);
    }

    /**
     * Returns early only when copying an empty span onto itself; otherwise it copies just the cell
     * comments and embedded contents for the span into this collection's sheet, and options is not
     * used.
     */
    void copyFrom(DrawingCollection source, int startIndex, int endIndex, int offset, CopyOptions options) throws Exception
    {
        if (startIndex == endIndex && source == this)
        {
            return;
        }
        getCollections().getCellComments().copyRange(source.getCollections().getCellComments(), startIndex, endIndex, offset);
        getCollections().getEmbeddedContents().copyRange(source.getCollections().getEmbeddedContents(), startIndex, endIndex, offset);
    }

    /**
     * Copies shapes lying wholly inside a band of source rows to a new start row in this
     * collection.
     */
    void copyRowsFrom(DrawingCollection source, int startIndex, int endIndex, int offset, CopyOptions options) throws Exception
    {
        if (startIndex == endIndex && source == this)
        {
            return;
        }
        // The band covers startIndex through startIndex + offset - 1 and shapes move down by
        // endIndex - startIndex: startIndex 5, offset 3 and endIndex 10 copy rows 5 to 7 and add 5
        // to their row numbers.
        int topRow = startIndex;
        int bottomRow = startIndex + offset - 1;
        int shift = endIndex - startIndex;
        int top = 0;
        int bottom = 0;
        DrawingObject shape = null;
        int objectType = 0;
        // The count is read once, so when source is this collection the copies appended during the
        // loop are not visited again.
        int rows = source.getCount();
        for (int i = 0; i < rows; i++)
        {
            shape = source.getShape(i);
            // Double.MIN_VALUE is the smallest positive double, so this skips shapes whose width
            // is zero or negative; the next test does the same for height.
            if (shape.getWidth() < Double.MIN_VALUE)
            {
                continue;
            }
            if (shape.getHeight() < Double.MIN_VALUE)
            {
                continue;
            }

            // Grouped shapes are skipped here; copying their group copies them.
            if (shape.isGrouped())
            {
                continue;
            }

            objectType = shape.getObjectType();
            // Type 25 shapes are copied as cell comment entries: an entry on row 6 with startIndex
            // 5 and endIndex 10 is recreated on row 11 in the same column, with the source width
            // and height.
            if (objectType == 25)
            {
                ChartObject chartObj = (ChartObject)shape;
                CellComment entry = chartObj.getEntry();
                if (entry.getRow() >= startIndex &&
                        entry.getRow() < startIndex + offset)
                {
                    int num = endIndex + entry.getRow() - startIndex;
                    int tag = getCollections().getCellComments().addEntry(num, entry.getColumn());
                    CellComment chart = getCollections().getCellComments().getEntry(tag);
                    chart.copyFrom(entry, options);

                    chart.getShape().setWidth(chartObj.getWidth());
                    chart.getShape().setHeight(chartObj.getHeight());
                }
                continue;
            }

            // Shapes with placement type 0 are not moved with rows and are left out of the copy.
            if (shape.getPlacementType() == 0)
            {
                continue;
            }

            top = shape.getTopRow();
            bottom = shape.getBottomRow();

            // rows actually covered by the shape
            int firstRow = shape.getTopOffset() == AnchorOffset.FULL ? top + 1 : top;
            // A bottom offset of 0 means the shape stops at the top edge of its bottom row, so
            // that row is not covered: top 4 with a full top offset and bottom 8 with offset 0
            // give rows 5 through 7.
            int lastRow = shape.getBottomOffset() == 0 ? bottom - 1 : bottom;

            // Only shapes whose covered rows fit entirely inside the band are copied.
            if (firstRow < topRow ||
                lastRow > bottomRow)
            {
                continue;
            }

            DrawingObject newShape = copyShape(shape, null, options);
            // copyShape returns null for type 32, and such shapes are skipped.
            if (newShape == null)
            {
                continue;
            }
            // Placement type 1 moves only the top row, type 2 moves top and bottom rows by the
            // shift, and type 0 is left alone.
            switch (newShape.getPlacementType())
            {
                case 0:
                    break;
                case 1:
                    newShape.getProperties().getAnchor().setTopRow(top + shift);
                    break;
                case 2:
                    newShape.getProperties().getAnchor().setTopRow(top + shift);
                    newShape.getProperties().getAnchor().setBottomRow(bottom + shift);
                    break;
            }
        }

    }

    /**
     * Copies every ungrouped shape from source into this collection, reusing the source's item
     * list when this collection starts empty and ids or context match.
     */
    void copyFrom(DrawingCollection source, CopyOptions options) throws Exception
    {
        int objectType = 0;
        boolean copied = false;
        if (getCount() == 0)
        {
            // Sharing applies only to an empty collection and when ids are to be kept, or both
            // collections belong to the same workbook and are both (or neither) inside an embedded
            // content; the items reference is then the very same list as the source's.
            copied = (options.keepIds() || worksheet == source.worksheet && isGroupContext() == source.isGroupContext());
            if (copied)
            {
                items = source.items;
            }
        }

        data = source.data;
        Iterator iterator = source.iterator();
        while (iterator.hasNext())
        {
            DrawingObject shape = (DrawingObject)iterator.next();
            // Grouped shapes are skipped because copyShape copies a group's children when it
            // copies the group.
            if (shape.isGrouped())
            {
                continue;
            }

            objectType = shape.getObjectType();
            // Type 29 shapes are recreated only when the list was shared and the control info
            // exists and is not marked deleted; otherwise they are dropped from the copy.
            if (objectType == 29)
            {
                if (copied && shape.controlInfo != null
                        && !shape.controlInfo.deleted)
                {
                    DrawingObject newShape;
                    // Floating controls go through addShape, which builds a plain type 29
                    // DrawingObject; others go through addShapeByType, whose fallback makes a
                    // FreeformShape.
                    if (shape.isFloating())
                    {
                        newShape = addShape(29, 1, 0, 0, 0, 0);
                    }
                    else
                    {
                        newShape = addShapeByType(29, 0, 0, 0, 0, 0, 0);
                    }
                    // Only kind and value are carried into a new ControlInfo; the rest of the
                    // source control state is not copied.
                    newShape.controlInfo = new ControlInfo();
                    newShape.controlInfo.kind = shape.controlInfo.kind;
                    newShape.controlInfo.value = shape.controlInfo.value;
                }
                continue;
            }

            copyShape(shape, null, options);
        }
    }

    /**
     * Creates a new shape of the source's object type in this collection, copies the source into
     * it, and, when shapeGroup is given, adds it to that container.
     */
    DrawingObject copyShape(DrawingObject source, ContainerNode shapeGroup, CopyOptions options) throws Exception
    {
        DrawingObject shape = null;

        DrawingObject container = null;

        switch (source.getObjectType())
        {
            // For a container the new group is attached first, then each child is copied
            // recursively with this group as the parent; an empty source group gets its children
            // reset instead.
            case 0:
                ContainerNode otherShape = (ContainerNode)source;

                shape = new ContainerNode(this);
                attachShape(shape);

                ((ContainerNode)shape).copyFrom(otherShape, options);

                container = shape;

                DrawingObject[] groupShapes = otherShape.getShapes();
                if (groupShapes == null || groupShapes.length == 0)
                {
                    ((ContainerNode)container).resetChildren();
                    break;
                }

                DrawingObject[] childShapes = groupShapes;
                for (DrawingObject d : childShapes)
                {
                    copyShape(d, (ContainerNode)shape, options);
                }

                break;
            // Here copyFrom runs before attachShape; attachShape assigns a new id and registers
            // only if the index value is still 0 at that point, unlike the cases that attach
            // first.
            case 1:
                ParagraphNode otherParagraph = (ParagraphNode)source;
                shape = new ParagraphNode(this);
                ((ParagraphNode)shape).copyFrom(otherParagraph, options);
                attachShape(shape);
                break;
            case 2:
                SpanNode otherSpan = (SpanNode)source;
                shape = new SpanNode(this);
                ((SpanNode)shape).copyFrom(otherSpan, options);
                attachShape(shape);
                break;
            case 3:
                LineNode otherLine = (LineNode)source;
                shape = new LineNode(this);
                ((LineNode)shape).copyFrom(otherLine, options);
                attachShape(shape);
                break;
            case 4:
                RectangleNode otherRectangle = (RectangleNode)source;
                shape = new RectangleNode(this);
                ((RectangleNode)shape).copyFrom(otherRectangle, options);
                attachShape(shape);
                break;
            // Embedded content is built on the sheet context and joins the sheet's embedded list
            // only outside an embedded content owner.
            case 5:
                EmbeddedContent group = new EmbeddedContent(collections);
                group.getHolder().copyFrom((EmbeddedNodeHolder)source, options);
                shape = group.getHolder();
                attachShape(group.getHolder());
                if (!isGroupContext())
                {
                    // The sheet is looked up again through the workbook by this context's index
                    // instead of using collections directly.
                    worksheet.getSheet(collections.getIndex()).getEmbeddedContents().add(group);
                }
                break;
            case 6:
                ListNode otherTable = (ListNode)source;
                shape = new ListNode(this);
                attachShape(shape);
                ((ListNode)shape).copyFrom(otherTable, options);
                if (!isGroupContext())
                {
                    worksheet.getSheet(collections.getIndex()).getListNodes().add((ListNode)shape);
                }
                break;
            case 7:
                BreakNode otherCheckBox = (BreakNode)source;
                shape = new BreakNode(this);
                attachShape(shape);
                ((BreakNode)shape).copyFrom(otherCheckBox, options);
                break;
            case 8:
                Picture otherPicture = (Picture)source;
                shape = new Picture(this);
                attachShape(shape);
                ((Picture)shape).copyFrom(otherPicture, options);
                if (!isGroupContext())
                {
                    worksheet.getSheet(collections.getIndex()).getPictures().add((Picture)shape);
                }
                break;
            case 9:
                OleControl otherOleControl = (OleControl)source;
                shape = new OleControl(this);
                ((OleControl)shape).copyFrom(otherOleControl, options);
                attachShape(shape);
                break;
            // Charts are added to the sheet's tab node list with no embedded-content check, unlike
            // tables, pictures and shape groups.
            case 11:
                TabNode otherChart = (TabNode)source;
                shape = new TabNode(this);
                attachShape(shape);
                ((TabNode)shape).copyFrom(otherChart, options);
                worksheet.getSheet(collections.getIndex()).getTabNodes().add((TabNode)shape);
                break;
            case 12:
                FlagNode otherEmbedded = (FlagNode)source;
                shape = new FlagNode(this);
                attachShape(shape);
                ((FlagNode)shape).copyFrom(otherEmbedded, options);
                break;
            case 14:
                ImageNode otherListBox = (ImageNode)source;
                shape = new ImageNode(this);
                attachShape(shape);
                ((ImageNode)shape).copyFrom(otherListBox, options);
                break;
            case 16:
                ColorNode otherImage = (ColorNode)source;
                shape = new ColorNode(this);
                attachShape(shape);
                ((ColorNode)shape).copyFrom(otherImage, options);
                break;
            case 17:
                ShadingNode otherLineLineShape = (ShadingNode)source;
                shape = new ShadingNode(this);
                attachShape(shape);
                ((ShadingNode)shape).copyFrom(otherLineLineShape, options);
                break;
            case 18:
                TableNode otherRectangularLabel = (TableNode)source;
                shape = new TableNode(this);
                attachShape(shape);
                ((TableNode)shape).copyFrom(otherRectangularLabel, options);
                break;
            case 19:
                FrameNode otherTextBox = (FrameNode)source;
                shape = new FrameNode(this);
                attachShape(shape);
                ((FrameNode)shape).copyFrom(otherTextBox, options);
                break;
            case 20:
                TableCellNode otherComment = (TableCellNode)source;
                shape = new TableCellNode(this);
                attachShape(shape);
                ((TableCellNode)shape).copyFrom(otherComment, options);
                break;
            case 24:
                ShapeGroup otherShapeGroup = (ShapeGroup)source;
                shape = new ShapeGroup(this);
                ((ShapeGroup)shape).copyFrom(otherShapeGroup, options);
                attachShape(shape);
                if (!isGroupContext())
                {
                    worksheet.getSheet(collections.getIndex()).getShapeGroups().add((ShapeGroup)shape);
                }
                break;
            // A type 25 shape is rebuilt as a new cell comment at the source entry's row and
            // column, and its shape object becomes the copy.
            case 25:
                ChartObject otherObject = (ChartObject)source;
                CellComment otherChartObject = ((ChartObject)source).getEntry();
                CellComment chartObject = new CellComment(getCollections().getCellComments(), otherChartObject.getRow(), otherChartObject.getColumn());
                chartObject.getShape().copyFrom(otherObject, options);
                shape = chartObject.getShape();
                attachShape(shape);
                if (!isGroupContext())
                {
                    worksheet.getSheet(collections.getIndex()).getCellComments().add(chartObject);
                }
                break;
            case 30:
                FreeformShape otherOutline = (FreeformShape)source;
                shape = new FreeformShape(this);
                ((FreeformShape)shape).copyFrom(otherOutline, options);
                // A grouped source whose copy is floating is not attached to this collection,
                // though the code below can still add it to shapeGroup.
                if (source.isGrouped() && shape.isFloating())
                {
                    break;
                }
                attachShape(shape);
                break;
            case 31:
                SpecialShape spl = (SpecialShape)source;
                shape = new SpecialShape(this, null);
                attachShape(shape);
                ((SpecialShape)shape).copyFrom(spl, options);
                break;
            // Type 32 is not copied and returns null before the hyperlink and id handling below.
            case 32:
                return null;
            case 33:
                ExtendedShape rst = (ExtendedShape)source;
                shape = new ExtendedShape(this);
                attachShape(shape);
                ((ExtendedShape)shape).copyFrom(rst, options);
                break;
            case 34:
                MediaShape ss = (MediaShape)source;
                shape = new MediaShape(this);
                attachShape(shape);
                ((MediaShape)shape).copyFrom(ss, options);
                break;
            // Types without a case become a plain DrawingObject keeping the source's type code.
            default:
                shape = new DrawingObject(this, source.getObjectType(), this);
                shape.copyFrom(source, options);
                attachShape(shape);
                break;
        }
        // Copying into another workbook without keeping ids clears the hyperlink target.
        if (getWorksheet() != source.getWorkbook() &&
            shape.getHyperlink() != null && !options.keepIds())
        {
            shape.getHyperlink().target = null;
        }

        // When ids are kept across workbooks, the source id replaces the new one and the counter
        // is raised to it so later ids do not repeat: counter 3 and source id 10 leave the counter
        // at 10, so the next new shape gets 11.
        if (getWorksheet() != source.getWorkbook() && options.keepIds()
            && source.getIndexValue() != shape.getIndexValue())
        {
            shape.setIndexValue(source.getIndexValue());
            if (idCounter < shape.getIndexValue())
            {
                idCounter = shape.getIndexValue();
            }
        }

        // Children copied by the container case arrive here with their new parent group.
        if (shapeGroup != null)
        {
            shapeGroup.addShape(shape);
        }
        return shape;
    }

    /**
     * Every shape is marked as a child before any is moved, then each is shifted by the
     * container's group origin and added to it.
     */
    void regroupShapes(ContainerNode container, DrawingObject[] shapes)
    {
        for (int i = 0; i < shapes.length; i++)
        {
            shapes[i].getProperties().getGroupFlags().setChild(true);
        }

        int left = container.getGroupBounds().left;
        int top = container.getGroupBounds().top;

        double[] rect = null;
        for (int i = 0; i < shapes.length; i++)
        {
            // The first two bounds values are offset by the group's left and top and the last two
            // are passed unchanged: bounds (5, 7, 20, 10) in a group at (100, 50) become (105, 57,
            // 20, 10).
            rect = shapes[i].getBounds().toArray();
            shapes[i].setRectangle(0, false, rect[0] + left, rect[1] + top, rect[2], rect[3]);
            container.addShape(shapes[i]);
        }
    }

    /**
     * Removal by index goes through removeShapeCore, so links, sheet lists and images are updated,
     * and unlike removeShape no check is made for grouped shapes or type 25.
     */
    @Override
    public void removeAt(int index)
    {
        removeShapeCore(getShape(index));
    }
    /**
     * Routed through deleteShape, so a grouped shape throws and a type 25 shape is left in place.
     */
    public void removeShape(DrawingObject shape)
    {
        deleteShape(shape);
    }

    /**
     * Empties this list and, outside an embedded content, the sheet's embedded, picture, list
     * node, tab node and cell comment lists.
     */
    @Override
    public void clear()
    {
        clearItems();
        if (!isGroupContext())
        {
            collections.getEmbeddedContents().clear();
            collections.getPictures().clear();
            collections.getListNodes().clear();
            collections.getTabNodes().clear();
            collections.getCellComments().clear();
        }
    }

    void clearItems()
    {
        // The count is taken before clearing so the context is told how many items went away.
        int count = elements.size();
        elements.clear();
        getContext().onItemsCleared(count);
    }

    /**
     * Same path as removeAt, for package callers.
     */
    void removeShapeAt(int index)
    {
        removeShapeCore(getShape(index));
    }

    /**
     * Shape links hold positions in this list; this renumbers them after -howMuch items were
     * removed at from, or howMuch items were inserted there.
     */
    private void shiftIds(int from, int howMuch)
    {
        if (howMuch == 0)
        {
            return;
        }
        int index = 0;
        if (howMuch < 0)
        {
            // deleting
            int till = from - howMuch - 1;
            for (index = 0; index < getCount(); ++index)
            {
                // Shapes inside the removed block are not adjusted, as they are on their way out.
                if (index < from || index > till)
                {
                    ShapeLinks links = getShape(index).links;
                    if (links == null)
                    {
                        continue;
                    }
                    if (links.firstIndex != -1 && links.firstIndex >= from)
                    {
                        if (links.firstIndex <= till)
                        {
                            links.firstIndex = -1; // pointed deleted item
                        }
                        else
                        {
                            links.firstIndex += howMuch;
                            // A result below 0 is stored as -1, the same value used for a link
                            // with no target.
                            if (links.firstIndex < 0)
                            {
                                links.firstIndex = -1;
                            }
                        }
                    }

                    if (links.secondIndex != -1 && links.secondIndex >= from)
                    {
                        if (links.secondIndex <= till)
                        {
                            links.secondIndex = -1; // pointed deleted item
                        }
                        else
                        {
                            links.secondIndex += howMuch;
                            if (links.secondIndex < 0)
                            {
                                links.secondIndex = -1;
                            }
                        }
                    }
                }
            }
        }
        else
        {
            // inserting
            for (index = 0; index < getCount(); ++index)
            {
                ShapeLinks links = getShape(index).links;
                if (links == null)
                {
                    continue;
                }
                if (links.firstIndex != -1 && links.firstIndex >= from)
                {
                    links.firstIndex += howMuch;
                }
                if (links.secondIndex != -1 && links.secondIndex >= from)
                {
                    links.secondIndex += howMuch;
                }
            }
        }
    }

    void removeItem(int index)
    {
        // Links are renumbered while positions still match the list, and only then is the item
        // removed.
        shiftIds(index, -1);
        elements.remove(index);
    }

    /// <summary>
    /// Inserts a shape into the collection at the specified index;
    /// an index past the end appends it.
    /// </summary>
    /// <param name="index">The index at which shape is to be inserted.</param>
    /// <param name="shape">The shape to insert.</param>
    void insertShape(int index, DrawingObject shape)
    {
        // Any index at or past the end appends; no id is assigned and nothing is registered or
        // linked.
        if (index >= getCount())
        {
            CollectionUtil.add(elements, shape);
        }
        else
        {
            elements.add(index, shape);
        }
    }

    /**
     * Takes the shape out of the list only; ids, links, sheet lists and images are untouched.
     */
    void unlistShape(DrawingObject shape)
    {
        elements.remove(shape);
    }

    /**
     * Removes the first shape whose id matches; an unknown id leaves the collection unchanged.
     */
    void removeById(int id)
    {
        Iterator iterator = iterator();
        while (iterator.hasNext())
        {
            DrawingObject obj = (DrawingObject)iterator.next();
            if (obj.getIndexValue() == id)
            {
                removeShapeCore(obj);
                // The loop stops right after the removal and never advances the iterator over the
                // changed list.
                break;
            }
        }
    }

    /**
     * Each shape checks and applies its own row shift for the range; nothing is removed here.
     */
    void applyToShapes(CellRange range, int offset)
    {
        Iterator iterator = iterator();
        while (iterator.hasNext())
        {
            DrawingObject shape = (DrawingObject)iterator.next();
            shape.validateShiftRows(range, offset);
        }
    }

    /// <summary>
    /// Removes the shapes in a specific range.
    /// </summary>
    /// <param name="isPageBreak">When true, only shapes of type 25 are removed.</param>
    void removeInRect(int atColumn, int top, int lastColumn, int lastTop, boolean isPageBreak)
    {
        // Walking backwards keeps the positions of not-yet-visited shapes stable while removeAt
        // drops entries behind them.
        for (int pos = getCount() - 1; pos > -1; --pos)
        {
            if (isPageBreak)
            {
                // With isPageBreak set, only type 25 shapes whose shiftRows call returns true are
                // removed; otherwise any shape returning true is.
                if (getShape(pos).getObjectType() == 25
                        && getShape(pos).shiftRows(atColumn, top, lastColumn, lastTop))
                {
                    removeAt(pos);
                }
            }
            else
            {
                if (getShape(pos).shiftRows(atColumn, top, lastColumn, lastTop))
                {
                    removeAt(pos);
                }
            }
        }
        // Cell comments are refreshed once after all removals.
        collections.getCellComments().refresh();
    }

    /**
     * Column counterpart of applyToShapes: each shape checks and applies its own column shift.
     */
    void applyOptions(CellRange range, int offset)
    {
        Iterator iterator = iterator();
        while (iterator.hasNext())
        {
            DrawingObject shape = (DrawingObject)iterator.next();
            shape.validateShiftColumns(range, offset);
        }
    }

    /// <summary>
    /// Removes the shapes in a specific range.
    /// </summary>
    void removeInRegion(int top, int atColumn, int lastTop, int lastColumn)
    {
        // Column counterpart of removeInRect, also walking backwards; there is no type filter and
        // no comment refresh.
        for (int pos = getCount() - 1; pos > -1; --pos)
        {
            if (getShape(pos).shiftColumns(top, atColumn, lastTop, lastColumn) == true)
            {
                removeAt(pos);
            }
        }
    }

    /**
     * Renumbers the links of every shape, the removed one included, for the loss of the removed
     * shape's position: removing position 4 turns a link to 4 into -1, a link to 6 into 5, and
     * leaves a link to 2.
     */
    private void adjustIdsRemove(DrawingObject removing)
    {
        int id = removing.getPosition();
        Iterator iterator = iterator();
        while (iterator.hasNext())
        {
            DrawingObject shape = (DrawingObject)iterator.next();
            ShapeLinks links = shape.links;
            if (links == null)
            {
                continue;
            }
            if (links.firstIndex == id)
            {
                links.firstIndex = -1; // point deleted item
            }
            else if (links.firstIndex > id)
            {
                --links.firstIndex;
            }
            if (links.secondIndex == id)
            {
                links.secondIndex = -1; // point deleted item
            }
            else if (links.secondIndex > id)
            {
                --links.secondIndex;
            }
        }
    }

    /**
     * Removes a shape with everything that hangs off it: its children, its slot in the parent
     * group, links to it, its sheet list entry and its image.
     */
    void removeShapeCore(DrawingObject shape)
    {
        // A group's children are removed first; each child's removal can delete the group once the
        // group's child list empties, hence the membership check below.
        if (shape.isGroup())
        {
            DrawingObject[] groupShapes = ((ContainerNode)shape).getShapes();
            if (groupShapes != null && groupShapes.length != 0)
            {
                DrawingObject[] childShapes = groupShapes;
                for (DrawingObject d : childShapes)
                {
                    removeShapeCore(d);
                }
                if (!elements.contains(shape))
                {
                    // the last child has already removed this group
                    return;
                }
            }
        }

        // Takes the shape out of its parent's child list by identity; only the first match is
        // removed.
        if (shape.isGrouped())
        {
            ContainerNode parentGroup = shape.getParentGroup();
            if (parentGroup.getChildList() != null)
            {
                for (int i = 0; i < parentGroup.getChildList().size(); ++i)
                {
                    if (parentGroup.getChildList().get(i) == shape)
                    {
                        parentGroup.getChildList().remove(i);
                        break;
                    }
                }
            }
        }

        // Links are renumbered before the shape leaves the list, since adjustIdsRemove reads the
        // shape's position.
        adjustIdsRemove(shape);
        elements.remove(shape);

        // Sheet lists are updated only when this collection belongs to a SheetContext, not to an
        // embedded content or print settings.
        if (owner instanceof SheetContext)
        {
            switch (shape.getObjectType())
            {
                case 5:
                    collections.getEmbeddedContents().remove(((EmbeddedNodeHolder)shape).getContent());
                    break;
                case 6:
                    collections.getListNodes().remove((ListNode)shape);
                    break;
                case 8:
                    Picture picture = (Picture)shape;
                    collections.getPictures().remove(picture);
                    // The picture has already left this list, so removeCellLink's search for other
                    // users of the image no longer counts it.
                    removeCellLink(picture.getImageIndex());
                    break;
                case 11:
                    collections.getTabNodes().remove((TabNode)shape);
                    break;
                case 20:
                    // Removing a type 20 shape lowers the context's comment counter by one.
                    getContext().getCommentCounter().setValue(getContext().getCommentCounter().getValue() - 1);
                    break;
                case 24:
                    collections.getShapeGroups().remove((ShapeGroup)shape);
                    break;
                case 25:
                    collections.getCellComments().remove(((ChartObject)shape).getEntry());
                    break;
            }
        }
        // A parent group left with no children is removed as well, which can cascade up through
        // nested groups.
        if (shape.isGrouped())
        {
            ContainerNode parentGroup = shape.getParentGroup();
            if (parentGroup.getChildList() == null || parentGroup.getChildList().size() == 0)
            {
                removeShapeCore(parentGroup);
            }
        }
    }

    /// <summary>
    /// Releases the image with the given 1-based index.
    /// </summary>
    /// <param name="cell"></param>
    void removeCellLink(int cell)
    {
        // Index 0 means the picture has no image; a higher index n refers to image n - 1 in the
        // drawing group.
        if (cell == 0)
        {
            return;
        }
        // If any sheet still uses the image, its reference is changed with -1 instead of the image
        // being removed; an index past the image count is ignored.
        if (isLinkedToSheet(cell))
        {
            context.getDrawingGroup().getImages().changeReference(cell - 1, -1);
        }
        else if (cell <= context.getDrawingGroup().getImages().getCount())
        {
            context.getDrawingGroup().getImages().removeAt(cell - 1);
            // Removing image n shifts later images down, so references above n are lowered in
            // every sheet.
            updateRowLinks(cell);
        }
    }

    /**
     * Sheets whose shape collection has not been created are skipped rather than built.
     */
    boolean isLinkedToSheet(int cell)
    {
        SheetContext collectionSheet;
        for (int i1 = 0; i1 < getWorksheet().getCount(); ++i1)
        {
            collectionSheet = getWorksheet().getSheet(i1);
            if (collectionSheet.getShapesIfCreated() == null)
            {
                continue;
            }
            if (collectionSheet.getShapes().getCount() > 0
                    && collectionSheet.getShapes().usesRow(cell))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * The border spec index is 0-based while row is 1-based: an index of 2 matches row 3, and only
     * fills of format type 4 are considered.
     */
    boolean isFormulaRow(int row, DrawingObject shape)
    {
        if (shape.fillData != null &&
            shape.fillData.format != null
                && shape.fillData.format.getType() == 4 &&
            (shape.getFillFormat().getBorderSpec().index + 1) == row)
        {
            return true;
        }
        return false;
    }

    /**
     * Checks to see if the specified index is used by any drawing object
     */
    boolean usesRow(int row)
    {
        // Checks every shape for a reference to the given 1-based image index; the first match
        // ends the search.
        Iterator iterator = iterator();
        while (iterator.hasNext())
        {
            DrawingObject shape = (DrawingObject)iterator.next();
            switch (shape.getObjectType())
            {
                // The default branch is written first but, as in any Java switch, only catches
                // types not named by the other cases; those shapes are checked only through their
                // fill.
                default:
                    if (isFormulaRow(row, shape))
                    {
                        return true;
                    }
                    break;
                case 5:
                    if (((EmbeddedNodeHolder)shape).getContent().usesRow(row))
                    {
                        return true;
                    }
                    break;
                case 8:
                case 24:
                case 30:
                case 34:
                    // The option stored under key 16644 holds the index here, with 0 meaning
                    // unset.
                    int linkedCell = shape.getProperties().getOptions().getInt(16644, 0);
                    if (linkedCell != 0 &&
                            linkedCell == row)
                    {
                        return true;
                    }
                    if (isFormulaRow(row, shape))
                    {
                        return true;
                    }
                    if (shape.getObjectType() == 8)
                    {
                        Picture pict = ObjectCast.cast(shape, Picture.class);

                        // A linked picture stores a 0-based source index, so the match is made
                        // after adding 1.
                        if (pict.isLinked() && pict.link.sourceIndex !=
                            -1 && pict.link.sourceIndex + 1 == row)
                        {
                            return true;
                        }
                    }
                    break;
            }
        }

        return false;
    }

    /// <summary>
    /// Decreases all the references greater than the removed one in every sheet.
    /// </summary>
    /// <param name="row">The removed index.</param>
    void updateRowLinks(int row)
    {
        // Runs shiftRows on each sheet whose shape collection exists and is non-empty.
        SheetContext collectionSheet;
        for (int i1 = 0; i1 < getWorksheet().getCount(); ++i1)
        {
            collectionSheet = getWorksheet().getSheet(i1);
            if (collectionSheet.getShapesIfCreated() == null)
            {
                continue;
            }
            if (collectionSheet.getShapes().getCount() > 0)
            {
                collectionSheet.getShapes().shiftRows(row);
            }
        }
    }

    /**
     * Lowers a type 4 fill reference at or above the removed index: with row 3 removed, index 2
     * (row 3) becomes 1, index 5 becomes 4, and index 1 stays.
     */
    private void adjustRowRef(int row, DrawingObject shape)
    {
        if (shape.fillData != null &&
                shape.fillData.format != null && shape.fillData.format.getType() == 4)
        {
            BorderSpec borSpec =
                    shape.getFillFormat().getBorderSpec();
            if (borSpec.index != -1 &&
                    borSpec.index + 1 >= row)
            {
                borSpec.index = borSpec.index - 1;
            }
        }
    }

    /**
     * Decreases all the references greater
     * than the removed one.
     */
    void shiftRows(int rowDeleted)
    {
        // Lowers stored 1-based image references after image rowDeleted was removed, walking the
        // same types as usesRow.
        Iterator iterator = iterator();
        while (iterator.hasNext())
        {
            DrawingObject shape = (DrawingObject)iterator.next();
            switch (shape.getObjectType())
            {
                default:
                    adjustRowRef(rowDeleted, shape);
                    break;
                case 5:
                    ((EmbeddedNodeHolder)shape).getContent().shiftRows(rowDeleted);
                    break;
                case 8:
                case 24:
                case 30:
                case 34:
                    // The option under key 16644 is lowered only when it is strictly greater than
                    // the removed index: with 3 removed, 5 becomes 4 and 3 stays.
                    int linkedCell =
                        shape.getProperties().getOptions().getInt(16644, 0);
                    if (linkedCell != 0 &&
                        linkedCell > rowDeleted)
                    {
                        shape.getProperties().getOptions().set(16644, 0,
                                Integer.valueOf(linkedCell - 1));
                    }
                    adjustRowRef(rowDeleted, shape);
                    if (shape.getObjectType() == 8)
                    {
                        Picture pict = ObjectCast.cast(shape, Picture.class);

                        // A linked picture's 0-based source index is lowered when its 1-based
                        // value exceeds the removed index.
                        if (pict.isLinked() && pict.link.sourceIndex !=
                            -1 && pict.link.sourceIndex + 1 > rowDeleted)
                        {
                            pict.link.sourceIndex = pict.link.sourceIndex - 1;
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Only a shape still without an id gets the next id and has its data registered; the context's
     * chunk index is returned, otherwise 0. With the counter at 4 a new shape gets id 5, and the
     * shape is appended in every case.
     */
    int addShapeWithData(DrawingObject shape, byte[] imageData)
    {
        int chunkIndex = 0;
        if (shape.getIndexValue() == 0)
        {
            idCounter = idCounter + 1;
            shape.setIndexValue(idCounter);
            chunkIndex = context.registerWithData(shape, imageData);
        }
        CollectionUtil.add(elements, shape);

        return chunkIndex;
    }

    /**
     * Same id and registration rule as addShapeWithData, without image data; a shape that already
     * has an id is appended without being registered again.
     */
    void attachShape(DrawingObject shape)
    {
        if (shape.getIndexValue() == 0)
        {
            idCounter = idCounter + 1;
            shape.setIndexValue(idCounter);
            context.register(shape);
        }
        CollectionUtil.add(elements, shape);
    }

    /**
     * Only appends the shape; resources is not used and no id is assigned.
     */
    void attachShapeData(DrawingObject shape, Stream resources)
    {
        CollectionUtil.add(elements, shape);
    }

    boolean isGroupContext()
    {
        return owner instanceof EmbeddedContent;
    }

    boolean isChartSheetContext()
    {
        return (owner instanceof PrintSettings);
    }

    Object getOwner()
    {
        return owner;
    }

    FontTable getWorksheet()
    {
        return worksheet;
    }

    SheetContext getCollections()
    {
        return collections;
    }

    /**
     * True when any shape has object type 19, the type that addTextBox and FrameNode produce
     * elsewhere in this class.
     */
    boolean hasChart()
    {
        Iterator iterator = iterator();
        while (iterator.hasNext())
        {
            DrawingObject shape = (DrawingObject)iterator.next();
            if (shape.getObjectType() == 19)
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Runs the filter over each shape's embedded content, hyperlink and byte payloads, returning
     * as soon as the filter reports it has stopped.
     */
    void applyFilter(FilterContext param)
    {
        if (getCount() < 1)
        {
            return;
        }

        // When set, the parse context is told which shape is being processed before its parts are
        // filtered.
        boolean allowUrls = param.shouldTrackShape();

        ParseContextBase parseContext = param.getParseContext();

        byte[] dataTiff = null;

        Iterator iterator = iterator();
        while (iterator.hasNext())
        {
            DrawingObject shape = (DrawingObject)iterator.next();
            // Embedded holders are filtered through their content when check(3) passes; after that
            // check(6) is called and the shape's own bytes are skipped.
            if (shape.getObjectType() == 5 && param.check(3))
            {
                ((EmbeddedNodeHolder)shape).getContent().applyFilter(param);
                if (param.isStopped())
                {
                    return;
                }
                else
                {
                    param.check(6);
                    continue;
                }
            }
            if (allowUrls)
            {
                parseContext.currentShape = shape;
            }

            if (shape.getHyperlink() != null)
            {
                shape.getHyperlink().applyFilter(param);
                if (param.isStopped())
                {
                    return;
                }
            }
            // Each payload that the filter reports as changed is replaced with the filter's
            // result; image bytes, alternate image bytes and text bytes are handled in that order.
            dataTiff = shape.imageData;
            if (dataTiff != null)
            {
                if (param.filter(dataTiff, 0, dataTiff.length))
                {
                    shape.imageData = param.getResult();
                }
                if (param.isStopped())
                {
                    return;
                }
            }
            dataTiff = shape.altImageData;
            if (dataTiff != null)
            {
                if (param.filter(dataTiff, 0, dataTiff.length))
                {
                    shape.altImageData = param.getResult();
                }
                if (param.isStopped())
                {
                    return;
                }
            }
            dataTiff = shape.textBytes;

            // Text bytes are the last payload of a shape, and a stop raised here is seen only by
            // the checks of the next shape.
            if (dataTiff != null && param.filter(dataTiff, 0, dataTiff.length))
            {
                shape.textBytes = param.getResult();
            }
        }
    }

    /**
     * The two masks combine to 0x200, so this is true exactly when bit 0x200 of flags is clear.
     */
    static boolean hasNoFlags(int flags)
    {
        return ((flags & 0x18000300) & 0xE7FFFEFF) == 0;
    }

    /**
     * Builds a shape for a stored kind, or returns null when the required flag bit in type is
     * missing, and attaches it.
     */
    DrawingObject createShape(int shape, int renderDepth, int type)
    {
        DrawingObject d = null;
        switch (shape)
        {
            case 0:
                // Most kinds require bit 0x200 through hasNoFlags; kinds 5, 8 and 24 instead
                // require bits 0x100, 0x8000000 and 0x10000000, the bits hasNoFlags masks away.
                if (hasNoFlags(type))
                {
                    return null;
                }
                d = new ContainerNode(this);
                break;
            case 1:
                if (hasNoFlags(type))
                {
                    return null;
                }
                d = new ParagraphNode(this);
                break;
            case 2:
                if (hasNoFlags(type))
                {
                    return null;
                }
                d = new SpanNode(this);
                break;
            case 3:
                if (hasNoFlags(type))
                {
                    return null;
                }
                d = new LineNode(this);
                break;
            case 4:
                if (hasNoFlags(type))
                {
                    return null;
                }
                d = new RectangleNode(this);
                break;
            case 5:
                if ((type & 0x100) == 0)
                {
                    return null;
                }
                // Embedded content joins the sheet list only outside an embedded content owner,
                // and the holder becomes the shape.
                EmbeddedContent group = new EmbeddedContent(getCollections());

                d = group.getHolder();

                if (!isGroupContext())
                {
                    collections.getEmbeddedContents().add(group);
                }
                break;
            case 6:
                if (hasNoFlags(type))
                {
                    return null;
                }

                d = new ListNode(this);
                if (!isGroupContext())
                {
                    getCollections().getListNodes().add((ListNode)d);
                }
                break;
            case 7:
                if (hasNoFlags(type))
                {
                    return null;
                }
                d = new BreakNode(this);
                break;
            case 8:
                if ((type & 0x8000000) == 0)
                {
                    return null;
                }
                d = new Picture(this);

                if (!isGroupContext())
                {
                    collections.getPictures().add((Picture)d);
                }
                break;
            case 11:
                if (hasNoFlags(type))
                {
                    return null;
                }

                d = new TabNode(this);
                if (!isGroupContext())
                {
                    getCollections().getTabNodes().add((TabNode)d);
                }
                break;
            case 12:
                if (hasNoFlags(type))
                {
                    return null;
                }
                d = new FlagNode(this);
                break;

            case 14:
                if (hasNoFlags(type))
                {
                    return null;
                }
                d = new ImageNode(this);
                break;

            case 15:
                if (hasNoFlags(type))
                {
                    return null;
                }
                d = new ControlShape(this);
                break;

            case 16:
                if (hasNoFlags(type))
                {
                    return null;
                }
                d = new ColorNode(this);
                break;

            case 17:
                if (hasNoFlags(type))
                {
                    return null;
                }
                d = new ShadingNode(this);
                break;

            case 18:
                if (hasNoFlags(type))
                {
                    return null;
                }

                d = new TableNode(this);
                break;

            case 19:
                if (hasNoFlags(type))
                {
                    return null;
                }

                d = new FrameNode(this);
                break;

            case 20:
                if (hasNoFlags(type))
                {
                    return null;
                }

                d = new TableCellNode(this);
                break;

            case 24:
                if ((type & 0x10000000) == 0)
                {
                    return null;
                }
                d = new ShapeGroup(this);

                // Groups are numbered from the workbook counter and added to the sheet's shape
                // group list with no embedded-content check.
                getWorksheet().groupCounter++;
                ((ShapeGroup)d).setGroupNumber(getWorksheet().groupCounter);

                collections.getShapeGroups().add((ShapeGroup)d);
                break;
            default:
                if (hasNoFlags(type))
                {
                    return null;
                }
                // For other kinds renderDepth selects the class: 3 gives a line, 19 a rectangle, 1
                // a span, 20 a paragraph, and anything else a FreeformShape keeping renderDepth.
                switch (renderDepth)
                {
                    case 3:
                        d = new LineNode(this);
                        break;
                    case 19:
                        d = new RectangleNode(this);
                        break;
                    case 1:
                        d = new SpanNode(this);
                        break;
                    case 20:
                        d = new ParagraphNode(this);
                        break;
                    default:
                        d = new FreeformShape(this, renderDepth);
                        break;
                }
                break;
        }

        // The new shape starts with these three fields null, whatever its constructor set.
        d.fillData = null;
        d.textContent = null;
        d.richText = null;

        attachShape(d);

        return d;
    }

    /**
     * Index access through the base type returns the shape at that position.
     */
    @Override
    public Object getItem(int index) {
        return getShape(index);
    }

    /** The number of shapes. */
    public int k() {
        // Same value as getCount.
        return getCount();
    }

    /**
     * Lets the visitor update the data of the shapes (pictures and texts), until it is done.
     */
    void accept(RecordVisitor visitor)
    {
        // Stops as soon as the visitor reports it is done, so later shapes may never be visited;
        // every element is cast to DrawingShape.
        Iterator iterator = iterator();
        while (iterator.hasNext() && !visitor.isDone())
        {
            ((DrawingShape)iterator.next()).accept(visitor);
        }
    }
}
