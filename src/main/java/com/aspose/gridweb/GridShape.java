package com.aspose.gridweb;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import com.aspose.gridweb.system.base.io.MemoryStream;

/**
 * A shape of a grid worksheet, over the worksheet's drawing shape: where it sits, what it is (its BIFF
 * object type: 0 group, 1 line, 2 rectangle, 3 oval, 4 arc, 5 chart, 6 text box, 7 button, 8 picture,
 * 9 polygon, 11 check box, 12 option button, 13 label, 14 dialog box, 16 spinner, 17 scroll bar, 18 list
 * box, 19 group box, 20 drop-down, 25 comment, 30 Office drawing), its texts, its form control settings,
 * and its image, which the grid caches as a PNG file for the browser to load.
 */
public class GridShape {
    private static final String[] TYPE_NAMES = { "Group", "Line", "Rectangle", "Oval", "Arc", "Chart", "TextBox", "Button",
        "Picture", "Polygon", "", "CheckBox", "RadioButton", "Label", "DialogBox", "", "Spinner", "ScrollBar", "ListBox",
        "GroupBox", "ComboBox", "", "", "", "", "Comment", "", "", "", "", "CellsDrawing" };

    final DrawingShape shape;
    private String id;
    /** The size of the shape's image as last drawn (0 before it is drawn, and for a picture's own image). */
    private int drawnWidth;
    private int drawnHeight;

    GridShape(DrawingShape shape) {
        this.shape = shape;
    }

    /**
     * The id the grid gives the shape on a page ("sheet_row_column_n").
     */
    public String getID() {
        return id;
    }

    public void setID(String value) {
        id = value;
    }

    public int getUpperLeftRow() {
        return shape.getUpperLeftRow();
    }

    public int getUpperLeftColumn() {
        return shape.getUpperLeftColumn();
    }

    /**
     * The offset in pixels of the shape's image from the left of its upper-left cell: a turned shape's image grows
     * about the shape's centre.
     */
    public int getLeft() {
        return shape.getLeft() - growth(drawnWidth, shape.getWidth());
    }

    public int getTop() {
        return shape.getTop() - growth(drawnHeight, shape.getHeight());
    }

    private int growth(int drawn, int size) {
        return shape instanceof DrawingObject && ((DrawingObject) shape).getRotation() != 0 && drawn > size
                ? (drawn - size) / 2 : 0;
    }

    /** The width in pixels of the shape's image: as drawn (a turned shape, a callout's pointer), else the shape's. */
    int getImageWidth() {
        return drawnWidth > 0 ? drawnWidth : getWidth();
    }

    int getImageHeight() {
        return drawnHeight > 0 ? drawnHeight : getHeight();
    }

    public int getWidth() {
        return shape.getWidth();
    }

    public int getHeight() {
        return shape.getHeight();
    }

    public int getZOrderPosition() {
        return shape.getZOrder();
    }

    public int getShapeType() {
        return shape.getObjectType();
    }

    /**
     * The name of the shape's type ("Chart", "ScrollBar", "RadioButton", ...).
     */
    public String getMsoType() {
        int type = shape.getObjectType();
        return type >= 0 && type < TYPE_NAMES.length ? TYPE_NAMES[type] : "";
    }

    public String getText() {
        return shape.getTextValue();
    }

    public String getName() {
        return shape.getName();
    }

    /**
     * Whether the shape is an ActiveX control, which the grid does not show.
     */
    public boolean isControl() {
        return shape.isActiveXControl();
    }

    /**
     * The settings of a form control for the client: "min,max,increment,page,horizontal (1 or 0)".
     */
    public String getControlInfo() {
        return shape.getMinValue() + "," + shape.getMaxValue() + "," + shape.getIncrementalChange() + ","
            + shape.getPageChange() + "," + (shape.isHorizontal() ? 1 : 0);
    }

    /**
     * The value of a form control: its scroll position, or 1 when checked and 0 when not.
     */
    public String getControlValue() {
        return Integer.toString(shape.getControlValue());
    }

    /**
     * The shape's image: a picture's own data (a vector picture drawn at the shape's size), else the shape drawn as a PNG.
     */
    byte[] getImage() throws Exception {
        if (shape instanceof PictureShape && ((PictureShape) shape).getImageData() != null) {
            return ((PictureShape) shape).getImageData().toRaster(getWidth(), getHeight());
        }
        ImageStream options = new ImageStream();
        options.setFormat(ColorSpace.getPng());
        options.setFormatCode(6);
        MemoryStream out = new MemoryStream();
        shape.renderWith(out, options);
        byte[] image = out.toArray();
        ImageData size = new ImageData(image);
        drawnWidth = size.width;
        drawnHeight = size.height;
        return image;
    }

    /**
     * Writes the shape's image into the picture cache folder, under the file name of the session.
     */
    public void updateImage(String folder, String sessionId) {
        try {
            byte[] image = getImage();
            new File(folder).mkdirs();
            try (OutputStream out = new FileOutputStream(new File(folder, PathResolver.cacheFileName(sessionId, this)))) {
                out.write(image);
            }
        } catch (IOException e) {
            ErrorLogger.logError("cannot cache the image of shape " + id, e);
        } catch (Exception e) {
            ErrorLogger.logError("cannot draw shape " + id, e);
        }
    }

    /**
     * After cells changed, draws a chart again (its data may be among them) and adds its id to the ids
     * of the images the browser loads again.
     */
    public void refresh(ArrayList modifiedCells, int changedCount, ArrayList refreshed, String folder, String sessionId) {
        if (changedCount > 0 && shape.getObjectType() == 5) {
            updateImage(folder, sessionId);
            refreshed.add(id);
        }
    }
}
