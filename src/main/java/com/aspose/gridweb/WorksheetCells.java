/*
 * Manages the rows and cells of one worksheet held in a CellTable. It builds the row-height layout
 * that maps row indexes to on-screen heights, creates and looks up Row objects through a
 * RowFactory picked by setCellTable, and performs structural edits: clearing, inserting, deleting,
 * shifting, copying, outlining, resizing and unhiding rows or cells. The table is addressed by
 * position, so edits that add or remove records reread positions with getPosition, indexOf or
 * search, and most of them call rowFactory.reset and sheet.clearCache afterwards. Edits that drop
 * cells first detach their records from the workbook's columnList (cells of type 4) and from the
 * sheet's dependencies store (cells of type 5). The constructor sets the table and factory, then
 * installs a DefaultRowCache and a DefaultRowLayout, and buildLayout later replaces that layout.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.internal.common.ArrayUtil;
import com.aspose.gridweb.internal.common.DebugLog;
import java.util.HashMap;
import java.util.Iterator;

//==============================================================================
// WorksheetCells class (Worksheet Rows-Cells handler).
//==============================================================================
/**
 * Gets the collection of cells in the worksheet. 
 */
// ---------------------------------------------------------------------------
public class WorksheetCells implements Iterable
{
    /**
     * Owning sheet data, the source of the standard row height, the column store, the dependencies
     * store, the sheet cache and the workbook whose columnList holds the type 4 records.
     */
    SheetData sheet;
    /**
     * Current row-height layout. It starts as a DefaultRowLayout and is replaced by buildLayout
     * with a composite of a scale and fixed, indexed or indexed-fixed heights.
     */
    RowLayout layout;
    /**
     * Highest outline level among the rows, always compared as unsigned through & 255. groupRows
     * and setOutline raise it, ungroupRows recomputes it and copyFrom copies it from the source.
     */
    byte maxLevel;

    /**
     * Row records addressed by position. A sheet row maps to a position through indexOf, and a
     * negative result encodes the insertion point as -(position)-1, which callers throughout
     * decode with -x-1.
     */
    CellTable cellTable;
    /**
     * Builds Row objects for indexes or positions. Its kind is chosen in setCellTable, and it is
     * reset after edits that add, remove or move rows or cells.
     */
    RowFactory rowFactory;
    /**
     * Row cache. It is a DefaultRowCache from construction and is replaced by createRowCache once
     * the table has rows; obtainRow consults it while isActive is true, and iterator walks it.
     */
    PageFactory rowCache;

    /**
     * The sheet is assigned first because setCellTable reads sheet.getUseSharedStyles when
     * choosing the factory.
     */
    WorksheetCells(SheetData sheet, CellTable cellTable)
    {
        this.sheet = sheet;
        setCellTable(cellTable);
        initRowCache();
        initDefaultLayout();
    }

    void setCellTable(CellTable cellTable)
    {
        this.cellTable = cellTable;
        // Shared styles take precedence over paging, so a paged table on a sheet with shared
        // styles still gets a MergedRowFactory. A paged table otherwise gets a BlockRowFactory
        // built with 10, and any other table gets a SimpleRowFactory.
        if (sheet.getUseSharedStyles())
            rowFactory = new MergedRowFactory(sheet, this);
        else if (cellTable.isPaged())
            rowFactory = new BlockRowFactory(10, sheet, this);
        else
            rowFactory = new SimpleRowFactory(sheet, this);
    }

    void createRowCache(int rowIndex)
    {
        // An empty table keeps the current cache instead of asking the table for a new one;
        // rowIndex is passed to createCache unchanged.
        if (cellTable.getCount() > 0)
            rowCache = cellTable.createCache(sheet, this, rowIndex);
    }

    /**
     * Builds the layout without rounding; pixelsPerInch selects the layout shape exactly as in
     * buildLayout.
     */
    void initLayout(int pixelsPerInch)
    {
        buildLayout(pixelsPerInch, false);
    }

    /**
     * Replaces layout with one built from the heights stored in the table. size is the standard
     * height, or 0 when rows are hidden by default, and only rows whose height differs from it are
     * recorded. pixelsPerInch picks the shape: 0 wraps heights already multiplied by the zoom in a
     * ScaleLayout, 1 keeps unzoomed heights behind a StandardScale or ScaleWithRounding, and any
     * other value builds a CompositeLayoutWithOffsets holding both forms. With rounded set, the
     * code switches to ScaleWithRounding as soon as the standard height or any recorded height
     * needs rounding.
     */
    void buildLayout(int pixelsPerInch, boolean rounded)
    {
        // With rows hidden by default the base height is 0, so every row with a nonzero stored
        // height counts as differing and gets recorded.
        int size = sheet.isDefaultRowHidden() ? 0 : sheet.getStandardHeightRaw();
        int count = cellTable.getCount();

        // No rows at all: every row has the standard height, so each mode needs only a
        // FixedLayout.
        if (count < 1)
        {
            switch (pixelsPerInch)
            {
                case 0:
                {
                    // The zoom is the screen DPI divided by 1440. Mode 0 stores the standard
                    // height already multiplied by it and truncated; for example, size 288 at 96
                    // DPI gives zoom 0.0667 and a fixed height of 19.
                    double zoom = ((double)Units.getScreenDpi() / (double)1440);
                    layout = new CompositeLayout(new ScaleLayout(zoom), new FixedLayout((int)(size * zoom)));
                    return;
                }
                case 1:
                {
                    // Without rounding, or when the standard height does not need it, the factor
                    // goes into a StandardScale and the stored height stays unscaled.
                    if (!(rounded && ScaleWithRounding.needsRounding(size)))
                    {
                        layout = new CompositeLayout(new StandardScale((double)Units.getScreenDpi() / (double)1440),
                            new FixedLayout(size));
                        return;
                    }
                    // Otherwise the rounding scale converts the standard height once, and the
                    // fixed layout stores that converted value.
                    ScaleBase scale = new ScaleWithRounding((double)Units.getScreenDpi() / (double)1440);
                    int rounded1 = scale.scale(size);
                    layout = new CompositeLayout(scale, new FixedLayout(rounded1));
                    return;
                }
                default:
                {
                    // Other modes keep two views side by side: the first pair holds the height
                    // meant for the chosen scale, and the second pairs a ScaleLayout with the
                    // standard height multiplied by zoom2 and truncated, kept in unzoomed.
                    double zoom2 = ((double)Units.getScreenDpi() / (double)1440);
                    int unzoomed = (int)(size * zoom2);

                    if (rounded && ScaleWithRounding.needsRounding(size))
                    {
                        ScaleBase scaleRounded = new ScaleWithRounding(zoom2);
                        int roundedStandard = scaleRounded.scale(size);

                        layout = new CompositeLayoutWithOffsets(scaleRounded, new FixedLayout(roundedStandard), new ScaleLayout(zoom2),
                            new FixedLayout(unzoomed));
                        return;
                    }
                    layout = new CompositeLayoutWithOffsets(new StandardScale(zoom2), new FixedLayout(size),
                        new ScaleLayout(zoom2), new FixedLayout(unzoomed));
                    return;
                }
            }
        }

        // The third argument picks the walk order. The arrays below are filled from their last
        // slot, and the dense branches size their arrays by array1[array1.length - 1], so that
        // slot must receive the highest row index. This means the walk yields rows from the
        // highest index downward, which leaves both arrays in ascending row order.
        IndexIterator iter = this.cellTable.iterateByIndex(-1, -1, true);

        // Collects rows whose height differs from the standard one (filled from the end).
        int k = ((count >> 1) + 1);
        // The arrays start at half the row count plus one; for example, 10 rows give 6 slots, with
        // k starting at 5. array1 holds row indexes and array2 their heights, and count drops with
        // each row read, so it equals the number of rows not yet visited.
        int[] array1 = new int[k];
        int[] array2 = new int[array1.length];
        k--;

        // The loop stops when every slot is used or the rows run out. Rows with the standard
        // height are passed over without taking a slot.
        while (k > -1)
        {
            int i = iter.next();
            if (i < 0)
                break;
            --count;
            int value2 = Row.getHeight(cellTable, i);
            if (value2 != size)
            {
                array1[k] = cellTable.getRowIndex(i);
                array2[k] = value2;
                --k;
            }
        }

        // Rows remain only when the slots filled before the walk ended, meaning more rows differ
        // than the first estimate allowed for.
        if (count > 0)
        {
            // Rows are dense enough to keep heights in arrays indexed by row.
            if (array1[array1.length - 1] < (array1.length << 1) + array1.length)
            {
                switch (pixelsPerInch)
                {
                    case 0:
                    {
                        double zoom3 = ((double)Units.getScreenDpi() / (double)1440);
                        int unzoomed2 = (int)(size * zoom3);
                        // One entry per row up to the highest recorded row. Rows without their own
                        // entry keep the zoomed, truncated standard height from the fill.
                        int[] newArray1a = new int[array1[array1.length - 1] + 1];

                        ArrayUtil.fill(newArray1a, 0, newArray1a.length, unzoomed2);
                        for (int i = 0; i < array1.length; i++)
                            newArray1a[array1[i]] = (int)(array2[i] * zoom3);

                        int indx;
                        // The rows not yet visited are written with their own zoomed heights,
                        // whether or not they match the standard height.
                        while ((indx = iter.next()) >= 0)
                            newArray1a[cellTable.getRowIndex(indx)] = (int)(Row.getHeight(cellTable, indx) * zoom3);

                        layout = new CompositeLayout(new ScaleLayout(zoom3),
                            new IndexedFixedLayout(unzoomed2, newArray1a));
                        return;
                    }
                    case 1:
                    {
                        boolean autoScale;
                        int[] newArray1b = new int[array1[array1.length - 1] + 1];
                        ScaleBase scaleBase;
                        // scaleBase starts at factor 1 and converts heights while the array is
                        // filled; setFactor switches it to the screen ratio only after the array
                        // is complete.
                        double scaleFactor = 1;
                        if (rounded && ScaleWithRounding.needsRounding(size))
                        {
                            autoScale = true;
                            scaleBase = new ScaleWithRounding(scaleFactor);
                            size = scaleBase.scale(size);
                        }
                        else
                        {
                            autoScale = false;
                            scaleBase = new StandardScale(scaleFactor);
                        }

                        ArrayUtil.fill(newArray1b, 0, newArray1b.length, size);
                        // Recorded rows are walked from the highest index down. When a height
                        // first needs rounding, entries above it have already been written raw and
                        // are converted in place, while entries below it are refilled with the
                        // converted standard height.
                        for (int i = (array1.length - 1); i > -1; --i)
                        {
                            if (rounded)
                            {
                                if (autoScale)
                                {
                                    newArray1b[array1[i]] = scaleBase.scale(array2[i]);
                                }
                                else
                                {
                                    int height = array2[i];
                                    if (ScaleWithRounding.needsRounding(height))
                                    {
                                        autoScale = true;
                                        scaleBase = new ScaleWithRounding(scaleFactor);
                                        size = scaleBase.scale(size);
                                        // Entries below array1[i] still hold the old standard
                                        // fill, so refilling them with the converted size is
                                        // enough. Entries above were written raw and are converted
                                        // one by one, which includes gaps that still hold the old
                                        // standard height.
                                        ArrayUtil.fill(newArray1b, 0, array1[i], size);
                                        newArray1b[array1[i]] = scaleBase.scale(height);
                                        for (int j = array1[i] + 1; j < newArray1b.length; j++)
                                            newArray1b[j] = scaleBase.scale(newArray1b[j]);
                                    }
                                    else
                                    {
                                        newArray1b[array1[i]] = height;
                                    }
                                }
                            }
                            else
                            {
                                newArray1b[array1[i]] = array2[i];
                            }
                        }

                        int indx;
                        // Unvisited rows get the same treatment. They continue the downward walk,
                        // so the same split between refilling below and converting above holds
                        // when rounding first appears here.
                        while ((indx = iter.next()) >= 0)
                        {
                            if (rounded)
                            {
                                if (autoScale)
                                {
                                    newArray1b[cellTable.getRowIndex(indx)] = scaleBase.scale(Row.getHeight(cellTable, indx));
                                }
                                else
                                {
                                    int rowHeight = Row.getHeight(cellTable, indx);
                                    if (ScaleWithRounding.needsRounding(rowHeight))
                                    {
                                        autoScale = true;
                                        scaleBase = new ScaleWithRounding(scaleFactor);
                                        size = scaleBase.scale(size);
                                        int rowIndexTmp = cellTable.getRowIndex(indx);
                                        ArrayUtil.fill(newArray1b, 0, rowIndexTmp, size);
                                        newArray1b[rowIndexTmp] = scaleBase.scale(rowHeight);
                                        for (int j = rowIndexTmp + 1; j < newArray1b.length; j++)
                                            newArray1b[j] = scaleBase.scale(newArray1b[j]);
                                    }
                                    else
                                    {
                                        newArray1b[cellTable.getRowIndex(indx)] = rowHeight;
                                    }
                                }
                            }
                            else
                            {
                                newArray1b[cellTable.getRowIndex(indx)] = Row.getHeight(cellTable, indx);
                            }
                        }

                        // The factor changes only after every height is in place, so the finished
                        // layout scales the stored heights by the screen ratio.
                        scaleFactor = ((double)Units.getScreenDpi() / (double)1440);
                        scaleBase.setFactor(scaleFactor);
                        layout = new CompositeLayout(scaleBase, new IndexedFixedLayout(size, newArray1b));
                        return;
                    }
                    default:
                    {
                        // newArray1c holds the heights used with scaleBase, and newArray2 holds
                        // the heights multiplied by zoom4 and truncated. Both are indexed by row
                        // and sized by the highest recorded row.
                        double zoom4 = ((double)Units.getScreenDpi() / (double)1440);
                        int unzoomed2 = (int)(size * zoom4);
                        int[] newArray1c = new int[array1[array1.length - 1] + 1];
                        int[] newArray2 = new int[newArray1c.length];
                        ArrayUtil.fill(newArray2, 0, newArray2.length, unzoomed2);
                        ScaleBase scaleBase;
                        boolean autoScaleRule;
                        if (rounded && ScaleWithRounding.needsRounding(size))
                        {
                            autoScaleRule = true;
                            scaleBase = new ScaleWithRounding(zoom4);
                            size = scaleBase.scale(size);
                        }
                        else
                        {
                            autoScaleRule = false;
                            scaleBase = new StandardScale(zoom4);
                        }
                        ArrayUtil.fill(newArray1c, 0, newArray1c.length, size);

                        for (int i = (array1.length - 1); i > -1; --i)
                        {
                            int height = array2[i];
                            int rowIndexTmp = array1[i];
                            // The zoomed copy always takes the raw height, even when the rounding
                            // scale converts the entry in the other array.
                            newArray2[rowIndexTmp] = (int)(height * zoom4);
                            if (rounded)
                            {
                                if (autoScaleRule)
                                {
                                    newArray1c[rowIndexTmp] = scaleBase.scale(height);
                                }
                                else
                                {
                                    if (ScaleWithRounding.needsRounding(height))
                                    {
                                        autoScaleRule = true;
                                        scaleBase = new ScaleWithRounding(zoom4);
                                        size = scaleBase.scale(size);
                                        // As in mode 1, rows below this one have not been written
                                        // yet and take the converted standard height, while rows
                                        // above are converted in place.
                                        ArrayUtil.fill(newArray1c, 0, rowIndexTmp, size);
                                        newArray1c[rowIndexTmp] = scaleBase.scale(height);
                                        for (int j = rowIndexTmp + 1; j < newArray1c.length; j++)
                                            newArray1c[j] = scaleBase.scale(newArray1c[j]);
                                    }
                                    else
                                    {
                                        newArray1c[rowIndexTmp] = height;
                                    }
                                }
                            }
                            else
                            {
                                newArray1c[rowIndexTmp] = height;
                            }
                        }

                        int indx;
                        while ((indx = iter.next()) >= 0)
                        {
                            int rowIndexTmp = cellTable.getRowIndex(indx);
                            int rowHeightTmp = Row.getHeight(cellTable, indx);
                            newArray2[rowIndexTmp] = (int)(rowHeightTmp * zoom4);
                            if (rounded)
                            {
                                if (autoScaleRule)
                                {
                                    newArray1c[rowIndexTmp] = scaleBase.scale(rowHeightTmp);
                                }
                                else
                                {
                                    if (ScaleWithRounding.needsRounding(rowHeightTmp))
                                    {
                                        autoScaleRule = true;
                                        scaleBase = new ScaleWithRounding(zoom4);
                                        size = scaleBase.scale(size);
                                        ArrayUtil.fill(newArray1c, 0, rowIndexTmp, size);
                                        newArray1c[rowIndexTmp] = scaleBase.scale(rowHeightTmp);
                                        for (int j = rowIndexTmp + 1; j < newArray1c.length; j++)
                                            newArray1c[j] = scaleBase.scale(newArray1c[j]);
                                    }
                                    else
                                    {
                                        newArray1c[rowIndexTmp] = rowHeightTmp;
                                    }
                                }
                            }
                            else
                            {
                                newArray1c[rowIndexTmp] = rowHeightTmp;
                            }
                        }

                        // The first pair maps heights through scaleBase, and the second maps them
                        // through the ScaleLayout using the pre-zoomed heights in newArray2.
                        layout = new CompositeLayoutWithOffsets(scaleBase,
                            new IndexedFixedLayout(size, newArray1c),
                            new ScaleLayout(zoom4),
                            new IndexedFixedLayout(unzoomed2, newArray2));
                        return;
                    }
                }
            }

            // Sparse rows: grows the arrays at their start when full.
            int indx;
            // Growth example: full 6-slot arrays with 4 rows still unvisited become 10 slots, the
            // old entries move to slots 4–9, and k is set to 3. Because count bounds how many
            // further entries can come, the arrays cannot fill up again.
            while ((indx = iter.next()) >= 0)
            {
                int value2 = Row.getHeight(this.cellTable, indx);
                if (value2 != size)
                {
                    if (k < 0)
                    {
                        int[] newArray1d = new int[array1.length + count];
                        System.arraycopy(array1, 0, newArray1d, count, array1.length);
                        array1 = newArray1d;
                        newArray1d = new int[array1.length];
                        System.arraycopy(array2, 0, newArray1d, count, array2.length);
                        array2 = newArray1d;
                        k = (count - 1);
                    }
                    array1[k] = cellTable.getRowIndex(indx);
                    array2[k] = value2;
                    --k;
                }
                --count;
            }
        }

        // k is the last unused slot, so the used entries start at k + 1. For example, 6 slots with
        // 2 recorded rows leave k at 3, and the trimmed arrays keep slots 4 and 5. When nothing
        // was recorded, both arrays become null and a FixedLayout is used below.
        if (k > -1)
        {
            k++;
            if (array1.length == k)
            {
                array1 = null;
                array2 = null;
            }
            else
            {
                int[] target = new int[array1.length - k];
                System.arraycopy(array1, k, target, 0, target.length);
                array1 = target;
                target = new int[array1.length];
                System.arraycopy(array2, k, target, 0, target.length);
                array2 = target;
            }
        }

        int[] newArray3;
        // Sparse or trimmed case: IndexedLayout receives the standard height together with the
        // ascending row indexes and their heights.
        switch (pixelsPerInch)
        {
            case 0:
            {
                double zoom5 = ((double)Units.getScreenDpi() / (double)1440);
                if (array1 == null)
                {
                    layout = new CompositeLayout(new ScaleLayout(zoom5), new FixedLayout(
                        (int)(size * zoom5)));
                    return;
                }
                // Mode 0 zooms the recorded heights in place, truncating each one, just as it does
                // for the standard height.
                for (int i = 0; i < array2.length; i++)
                    array2[i] = (int)(array2[i] * zoom5);
                layout = new CompositeLayout(new ScaleLayout(zoom5),
                    new IndexedLayout((int)(size * zoom5), array1, array2));
                return;
            }
            case 1:
            {
                if (rounded)
                {
                    // Rounding is used if the standard height or any recorded height needs it. In
                    // that case the rounding scale converts every stored height, including the
                    // standard one.
                    boolean needAutoScale = ScaleWithRounding.needsRounding(size);
                    if ((!needAutoScale) && (array2 != null))
                    {
                        for (int i = 0; i < array2.length; i++)
                            if (ScaleWithRounding.needsRounding(array2[i]))
                            {
                                needAutoScale = true;
                                break;
                            }
                    }

                    if (needAutoScale)
                    {
                        ScaleBase scale = new ScaleWithRounding((double)Units.getScreenDpi() / (double)1440);
                        int rounded1 = scale.scale(size);

                        if (array1 == null)
                        {
                            layout = new CompositeLayout(scale, new FixedLayout(rounded1));
                            return;
                        }
                        for (int i = 0; i < array2.length; i++)
                            array2[i] = scale.scale(array2[i]);
                        layout = new CompositeLayout(scale, new IndexedLayout(rounded1, array1, array2));
                        return;
                    }
                }
                if (array1 == null)
                {
                    layout = new CompositeLayout(new StandardScale((double)Units.getScreenDpi() / (double)1440),
                        new FixedLayout(size));
                    return;
                }
                layout = new CompositeLayout(new StandardScale((double)Units.getScreenDpi() / (double)1440),
                    new IndexedLayout(size, array1, array2));
                return;
            }
            default:
            {
                double zoom6 = ((double)Units.getScreenDpi() / (double)1440);
                int unzoomed3 = (int)(size * zoom6);

                if (array1 == null)
                {
                    if (rounded && ScaleWithRounding.needsRounding(size))
                    {
                        ScaleBase scale = new ScaleWithRounding(zoom6);
                        int rounded1 = scale.scale(size);
                        layout = new CompositeLayoutWithOffsets(scale, new FixedLayout(rounded1),
                            new ScaleLayout(zoom6), new FixedLayout(unzoomed3));
                        return;
                    }
                    layout = new CompositeLayoutWithOffsets(new StandardScale(zoom6), new FixedLayout(size),
                        new ScaleLayout(zoom6), new FixedLayout(unzoomed3));
                    return;
                }

                // newArray3 holds the zoomed, truncated form of each recorded height for the
                // second IndexedLayout; both indexed layouts share array1.
                newArray3 = new int[array2.length];
                if (rounded)
                {
                    ScaleBase scaleRounded;
                    boolean autoScaleRule;
                    if (ScaleWithRounding.needsRounding(size))
                    {
                        autoScaleRule = true;
                        scaleRounded = new ScaleWithRounding(zoom6);
                        size = scaleRounded.scale(size);
                    }
                    else
                    {
                        autoScaleRule = false;
                        scaleRounded = new StandardScale(zoom6);
                    }

                    // Heights are walked upward here. When rounding first becomes necessary, the
                    // entries before i still hold raw heights, so they are converted in place and
                    // the standard size is converted as well.
                    for (int i = 0; i < array2.length; i++)
                    {
                        int height = array2[i];
                        if (autoScaleRule)
                        {
                            array2[i] = scaleRounded.scale(height);
                            newArray3[i] = (int)(height * zoom6);
                        }
                        else
                        {
                            if (ScaleWithRounding.needsRounding(height))
                            {
                                autoScaleRule = true;
                                scaleRounded = new ScaleWithRounding(zoom6);
                                size = scaleRounded.scale(size);
                                array2[i] = scaleRounded.scale(height);
                                newArray3[i] = (int)(height * zoom6);
                                for (int j = 0; j < i; j++)
                                    array2[j] = scaleRounded.scale(array2[j]);
                            }
                            else
                            {
                                newArray3[i] = (int)(height * zoom6);
                            }
                        }
                    }
                    layout = new CompositeLayoutWithOffsets(scaleRounded,
                        new IndexedLayout(size, array1, array2), new ScaleLayout(zoom6),
                        new IndexedLayout(unzoomed3, array1, newArray3));
                    return;
                }
                // Without rounding, array2 keeps the raw heights and only the zoomed copy is
                // built.
                for (int i = 0; i < array2.length; i++)
                    newArray3[i] = (int)(array2[i] * zoom6);

                layout = new CompositeLayoutWithOffsets(new StandardScale(zoom6),
                    new IndexedLayout(size, array1, array2), new ScaleLayout(zoom6),
                    new IndexedLayout(unzoomed3, array1, newArray3));
                return;
            }
        }
    }

    /**
     * Installs a DefaultRowCache bound to this sheet and cell set; createRowCache may later
     * replace it with one from the table.
     */
    void initRowCache()
    {
        rowCache = new DefaultRowCache(sheet, this);
    }

    /**
     * Installs a DefaultRowLayout bound to this sheet; initLayout and buildLayout replace it.
     */
    void initDefaultLayout()
    {
        layout = new DefaultRowLayout(sheet, this);
    }

    //--------------------------------------------------------------------------
    // Sets the same height for all existing rows.
    //--------------------------------------------------------------------------
    void setAllRowHeights(double height, boolean custom)
    {
        // Only rows already in the table are touched; rows that do not exist keep the standard
        // height.
        IndexIterator iter = cellTable.iterateAll();
        int rowIndex = iter.next();
        // The height is truncated to an int, so 300.9 becomes 300. Every visited row gets the
        // custom flag set or cleared to match custom.
        int value = (int)height;
        for (; rowIndex > -1; rowIndex = iter.next())
        {
            CellTableRow rowData = cellTable.getRowData(rowIndex);
            rowData.setHeight(value);
            Row.setCustomHeight(rowData, custom);
        }
    }

    //--------------------------------------------------------------------------
    // Count of rows that has data in it.
    //--------------------------------------------------------------------------
    /**
     * Gets count of rows that has data in this {@link WorksheetCells}. 
     */
    public int getRowCount()
    {
        // Counts row records, including rows that hold no cells, such as rows that only have a
        // style or height.
        return cellTable.getCount();
    }

    //--------------------------------------------------------------------------
    // Gets rows iterator.
    //--------------------------------------------------------------------------
    @Override
    public Iterator iterator()
    {
        // Walks the row cache over its whole range rather than the table directly.
        return new RowIterator(rowCache.iterate(-1, -1, false));
    }

    /**
     * Gets the existing row at the given position, or null if the position is out of range. 
     * 
     */
    public Row getRow(int rowIndex)
    {
        // rowIndex is compared with the row count, so it is treated as an ordinal among stored
        // rows, which positionAt maps to a table position, not as a sheet row number.
        if (rowIndex >= getRowCount())
            return null;
        return new Row(sheet, this, cellTable.getRowData(cellTable.positionAt(rowIndex)), true);
    }

    /**
     * Gets the row with the given index, creating it if it does not exist.
     * 
     * @param rowIndex row index
     * @return row
     */
    public Row obtainRow(int rowIndex)
    {
        // A negative index is rejected before the cache or table is consulted.
        if (rowIndex < 0)
            throw new IllegalArgumentException("Row index cannot be negative");

        // In active cache mode the cache supplies the row. A miss is only logged when debugging is
        // enabled and then falls through to the factory like the non-cached path.
        if (rowCache.isActive())
        {
            Row row = rowCache.getRow(rowIndex);
            if (row != null)
                return row;
            if (DebugLog.isEnabled())
                DebugLog.write("Current Cells model is in cache mode, instantiating new Row object may cause problem.");
        }
        return fetchRowWith(rowIndex, false, true, true);
    }

    //--------------------------------------------------------------------------
    // Adds a new row record.
    //--------------------------------------------------------------------------
    Row findRow(int rowIndex, int startingRowIndex)
    {
        // Builds an address for rowIndex from the sheet and inserts its record with -1 as the
        // position argument. startingRowIndex is passed on as the third insert argument (copyFrom
        // passes the source row's cell count), and the Row is created with false as its last flag.
        CellAddress work = new CellAddress();
        work.init(rowIndex, sheet);
        return new Row(sheet, this, cellTable.getRowData(cellTable.insert(-1, work, startingRowIndex)), false);
    }

    //--------------------------------------------------------------------------
    // Gets row data.
    //--------------------------------------------------------------------------
    CellTableRow getCellRowData(int rowIndex)
    {
        // Returns null for a row that is not stored; no row is created here.
        rowIndex = cellTable.indexOf(rowIndex);
        if (rowIndex < 0)
            return null;
        return cellTable.getRowData(rowIndex);
    }

    //--------------------------------------------------------------------------
    // Returns new row instance.
    //--------------------------------------------------------------------------
    Row fetchRow(int rowIndex, boolean fill)
    {
        // rowIndex is a table position here; copyRange passes non-negative getRowHeightIndex
        // results, and copyRangeWithRows passes positions from the source iterator.
        return rowFactory.createRow(rowIndex, fill);
    }

    /**
     * valueIndex is an insertion position the caller decoded from a negative lookup with -x-1.
     * Adding a record shifts later positions, so the factory is reset, and resize additionally
     * clears the sheet cache.
     */
    Row getOrCreateRow(int keyIndex, int valueIndex, boolean resize)
    {
        CellAddress work = new CellAddress();
        work.init(keyIndex, sheet);
        int rowIndex = cellTable.insert(valueIndex, work, -1);
        CellTableRow rowData = cellTable.getRowData(rowIndex);
        if (resize)
            sheet.clearCache();
        rowFactory.reset();
        return new Row(sheet, this, rowData, true);
    }

    //--------------------------------------------------------------------------
    // Inserts row record and returns its position.
    //--------------------------------------------------------------------------
    int findCellIndex(int rowIndex, int cellIndex)
    {
        // Inserts a row record for rowIndex at position cellIndex and returns the resulting table
        // position. insertRange and deleteRange call it with decoded insertion points when a
        // target row is missing.
        CellAddress work = new CellAddress();
        work.init(rowIndex, sheet);
        return cellTable.insert(cellIndex, work, -1);
    }

    //--------------------------------------------------------------------------
    // Gets desired row bucket or creates it on-fly if not exists already.
    //--------------------------------------------------------------------------
    Row fetchRowWith(int rowIndex, boolean fill, boolean get, boolean resize)
    {
        return rowFactory.getRow(rowIndex, fill, get, resize);
    }

    int getRowLevel(int rowIndex)
    {
        // Returns -1 for a row that is not stored; otherwise returns the table's valueAt for the
        // row's position.
        rowIndex = cellTable.indexOf(rowIndex);
        if (rowIndex < 0)
            return -1;
        return cellTable.valueAt(rowIndex);
    }

    //--------------------------------------------------------------------------
    // Gets position of row in the cell table (negative if the row is absent).
    //--------------------------------------------------------------------------
    int getRowHeightIndex(int rowIndex)
    {
        return rowFactory.findIndex(rowIndex);
    }

    //--------------------------------------------------------------------------
    // Internally clears an range of cells.
    //--------------------------------------------------------------------------
    void clearRange(int firstRow, int firstCol, int rowCount, int colCount)
    {
        // A null iterator means there are no rows to visit, and the method then returns before
        // invalidating the parent or touching any link store.
        IndexIterator iter = cellTable.iterateRows(firstRow, rowCount, false);
        IndexIterator iter2;
        CellTableRow rowData;

        if (iter == null)
            return;

        sheet.sheet.getParent().invalidate();
        {
            ColumnList columnList = sheet.getWorkbook().columnList;
            // Links need cleaning only while either store still has entries. Each flag is turned
            // off once its store is empty, and the cell scan of a row stops when both are off.
            boolean cfInvolved = (columnList.getCount() > 0);
            BinaryValueStore columnValidationList = sheet.dependencies;
            boolean cdvInvolved = (columnValidationList.count > 0);

            // firstRow is reused, first for table positions and below for cell positions within
            // the row; the outer loop reassigns it on each pass, so the reuse does not carry over
            // between rows.
            while ((firstRow = iter.next()) >= 0)
            {
                rowData = cellTable.getRowData(firstRow);
                if (rowData.getCount() < 1)
                    continue;
                if (cfInvolved || cdvInvolved)
                {
                    iter2 = rowData.iterateColumns(firstCol, colCount, false);
                    if (iter2 == null)
                        continue;
                    while ((firstRow = iter2.next()) >= 0)
                    {
                        int recId = rowData.getType(firstRow);
                        if (recId == 4)
                        {
                            //==========================================================================
                            // Clears Conditional Formatting relationships.
                            //--------------------------------------------------------------------------
                            columnList.remove(rowData.getRecordId(firstRow));
                            // With no conditional-format records left, only validation records
                            // matter. When neither store has entries the scan ends early, but the
                            // cells are still removed below.
                            if (columnList.getCount() < 1)
                            {
                                cfInvolved = false;
                                if (!cdvInvolved)
                                    break;
                            }
                        }
                        else if (recId == 5)
                        {
                            //==========================================================================
                            // Clears Data Validation relationships.
                            //--------------------------------------------------------------------------
                            columnValidationList.remove(rowData.getRecordId(firstRow));
                            if (columnValidationList.count < 1)
                            {
                                cdvInvolved = false;
                                if (!cfInvolved)
                                    break;
                            }
                        }
                    }
                }
                // Cells are removed only after their records were detached, because getRecordId
                // reads the records from those same cells.
                rowData.removeCells(firstCol, colCount);
            }
            // The sheet cache is cleared once for the whole range rather than per row.
            sheet.clearCache();
        }
    }

    //--------------------------------------------------------------------------
    // Clears all cells.
    //--------------------------------------------------------------------------
    /**
     * Clears all cells in this {@link WorksheetCells}.
     * 
     */
    public void clearAll()
    {
        // An empty table returns at once, leaving the dependencies store as it is.
        if (cellTable.getCount() < 1)
            return;
        //==========================================================================
        // Clears relationships.
        //--------------------------------------------------------------------------
        sheet.dependencies.clear();
        {
            // Dependencies are dropped in one call, but columnList belongs to the workbook, so
            // only the records referenced by this table's type 4 cells are removed from it.
            ColumnList columnList = sheet.getWorkbook().columnList;
            if (columnList.getCount() > 0)
            {
                IndexIterator iter = cellTable.iterateRows(-1, -1, false);
                IndexIterator iter2;
                int rowIndex;
                CellTableRow rowData;

                if (iter == null)
                    return;
                // rowIndex is reused as the cell position inside each row. The scan stops as soon
                // as the list is empty, checked both inside the row and after it.
                while ((rowIndex = iter.next()) >= 0)
                {
                    rowData = cellTable.getRowData(rowIndex);
                    iter2 = rowData.iterateByIndex(-1, -1, false);
                    if (iter2 == null)
                        continue;
                    while ((rowIndex = iter2.next()) >= 0)
                        if (rowData.getType(rowIndex) == 4)
                        {
                            columnList.remove(rowData.getRecordId(rowIndex));
                            if (columnList.getCount() < 1)
                                break;
                        }
                    if (columnList.getCount() < 1)
                        break;
                }
            }
        }
        //==========================================================================
        // Deletes all rows and cells.
        //--------------------------------------------------------------------------
        cellTable.clear(-1);
        // With every row gone, the factory state and the sheet cache are reset last.
        rowFactory.reset();
        sheet.clearCache();
    }

    //--------------------------------------------------------------------------
    // Internally copies value of specified cell into a new one.
    //--------------------------------------------------------------------------
    void copyCellValue(CellItem cell, Row row)
    {
        // A formatted row takes precedence: its style index goes onto the cell and column styles
        // are not consulted.
        if (row.hasFormat())
        {
            //==========================================================================
            // Apply "row format value".
            //--------------------------------------------------------------------------
            cell.setStyleIndex(row.getStyleIndex());
            return;
        }
        //==========================================================================
        // Obtains default column style for new cell.
        //--------------------------------------------------------------------------
        RowInfoList columnStore;
        ColumnData colItem;
        int recIndex;

        columnStore = sheet.getColumnStore();
        {
            // When the column has an entry, its style applies only if the entry has one; otherwise
            // the cell keeps its current style. When there is no entry, the store's default style
            // for that column is used.
            if ((recIndex = columnStore.indexOf(cell.getColumn())) > -1)
            {
                colItem = columnStore.get(recIndex);
                if (colItem.hasStyle())
                    cell.setStyleIndex(colItem.getStyleIndex());
            }
            else
                cell.setStyleIndex(columnStore.getDefaultStyle(cell.getColumn()));
        }
    }

    //--------------------------------------------------------------------------
    // Gets cell data bucket if exists or null otherwise.
    //--------------------------------------------------------------------------
    CellItem getCell(int rowIndex, int hintIndex, boolean get, boolean fill,
        boolean resize)
    {
        Row rowData;
        // Returns null when the row cannot be obtained. The row then finds or creates the cell,
        // with hintIndex in the place where other callers pass a column.
        if ((rowData = fetchRowWith(rowIndex, get, resize, true)) == null)
            return null;
        return rowData.getCell(this, hintIndex, get, fill, resize);
    }

    //--------------------------------------------------------------------------
    // Internally deletes a row.
    //--------------------------------------------------------------------------
    /**
     * Deletes an entire row of data.
     * 
     * @param rowIndex row index
     */
    public void deleteRow(int rowIndex)
    {
        // rowIndex is mapped through positionAt, as in getRow, and is then reused as the cell
        // position while records are detached.
        int rowNumber = cellTable.positionAt(rowIndex);
        {
            CellTableRow row;
            boolean cfInvolved, cdvInvolved;
            ColumnList columnList = sheet.getWorkbook().columnList;
            BinaryValueStore columnValidationList = sheet.dependencies;
            cfInvolved = (columnList.getCount() > 0);
            cdvInvolved = (columnValidationList.count > 0);
            // The row's cells are read only when a link store has entries. Records of type 4 and
            // type 5 cells are removed before the row itself, since they are read from its cells.
            if (cfInvolved || cdvInvolved)
            {
                row = cellTable.getRowData(rowNumber);
                if (row.getCount() > 0)
                {
                    IndexIterator iter = row.iterateAll();
                    while ((rowIndex = iter.next()) >= 0)
                    {
                        int recId = row.getType(rowIndex);
                        if (recId == 4)
                        {
                            columnList.remove(row.getRecordId(rowIndex));
                            if (columnList.getCount() < 1)
                            {
                                cfInvolved = false;
                                if (!cdvInvolved)
                                    break;
                            }
                        }
                        else if (recId == 5)
                        {
                            columnValidationList.remove(row.getRecordId(rowIndex));
                            if (columnValidationList.count < 1)
                            {
                                cdvInvolved = false;
                                if (!cfInvolved)
                                    break;
                            }
                        }
                    }
                }
            }

            // One record is removed, and the positions after it move down by one, so the cache and
            // factory are reset.
            cellTable.removeAt(rowNumber, 1);
            sheet.clearCache();
            rowFactory.reset();
        }
    }

    //--------------------------------------------------------------------------
    // Finds next row having cell data.
    //--------------------------------------------------------------------------
    int nextNonEmptyRow(int startRow, int maxRowIndex)
    {
        // A stored startRow returns valueAt of its position directly. Otherwise findNext searches
        // from the encoded miss, and getting the same value back yields -1.
        int startIndex = cellTable.indexOf(startRow);
        if (startIndex < 0)
        {
            int result = cellTable.findNext(maxRowIndex, startIndex);
            if (startIndex == result)
                return -1;
            // The miss is decoded to an insertion position. When findNext also misses, the
            // position before its insertion point is compared with the decoded start, and a
            // smaller one yields -1.
            startIndex = -startIndex - 1;
            if (result < 0)
                if (cellTable.neighbor(-result - 1, true) < startIndex)
                    return -1;
        }
        return cellTable.valueAt(startIndex);
    }

    //--------------------------------------------------------------------------
    // Inserts rows and fills them up according to specified fill options.
    //--------------------------------------------------------------------------
    void fillRange(int rowIndex, int nRows, FillOptions options)
    {
        // Cancellation is checked twice: after dependencies are shifted, and again after the row
        // formats are copied.
        EventSource event = sheet.sheet.getParent().events;
        {
            int sourceRow;

            rowFactory.reset();

            // Rows that the shift would push past row 1048575 are dropped first; for example,
            // nRows 3 removes every row from 1048573 onward.
            cellTable.removeRows(1048575 - nRows + 1, -1);
            // If nothing is left, stale dependencies are cleared and no rows are shifted or
            // filled.
            if (cellTable.getCount() < 1)
            {
                if (sheet.dependencies.count > 0)
                    sheet.dependencies.clear();
                return;
            }
            //==========================================================================
            // Configurates "new" rows and cells according to specified fill options.
            //--------------------------------------------------------------------------
            sheet.dependencies.shiftRows(rowIndex, nRows, -1, -1);
            if (event.isCancelled())
                return;
            cellTable.shiftRows(rowIndex, nRows);

            // The format source is the row just above the insertion. In mode 1 it is the first row
            // after the inserted block, which after the shift is the old row at rowIndex; for
            // example, rowIndex 5 with nRows 2 in mode 1 reads row 7.
            sourceRow = rowIndex - 1;

            if (options.getMode() == 1)
                sourceRow = rowIndex + nRows;

            // Format copying needs copyFormat, a non-empty table and rowIndex above 0. The source
            // row is used only if it has an outline level or is not default; mode 2 copies its
            // format, and other modes copy its settings.
            if (options.copyFormat && (getRowCount() != 0) && (rowIndex > 0))
            {
                Row source, row;
                source = fetchRowWith(sourceRow, true, false, false);
                if (source != null)
                    if (source.getLevel() != 0 || (!source.isDefault()))
                        for (int i = 0; i < nRows; i++)
                        {
                            row = fetchRowWith(rowIndex + i, false, false, false);

                            if (options.getMode() == 2)
                                row.copyFormat(source);
                            else
                                row.copySettings(source);
                        }
            }

            if (event.isCancelled())
                return;
            // Per-cell styles are carried into the new rows after the row formats have been
            // copied.
            fillFormulas(sourceRow, rowIndex, nRows, options);
        }
    }

    //--------------------------------------------------------------------------
    // Copies individual cell styles of the source row to the new rows.
    //--------------------------------------------------------------------------
    private void fillFormulas(int sourceRow, int rowIndex, int nRows, FillOptions options)
    {
        {
            CellTableRow sourceItems, targetItems;
            int startCol, modelStyle, itemIndex;

            // Returns for a negative rowIndex or for mode 2, so only the modes that copy row
            // settings also receive individual cell styles.
            if (rowIndex < 0)
                return;
            if (options.getMode() == 2)
                return;

            sourceItems = getCellRowData(sourceRow);

            if (sourceItems == null)
                return;

            if (sourceItems.getCount() < 1)
                return;

            HashMap styleTokens = new HashMap();

            // startCol holds the source row's default style. Only cells with a different,
            // non-negative style are collected, keyed by column; for example, row style 20 with
            // column 2 at style 20 and column 5 at style 31 yields {5: 31}.
            startCol = Row.getDefaultStyle(sourceItems);

            for (IndexIterator iter = sourceItems.iterateAll(); 
            ( itemIndex = iter.next()) >= 0;)
            {
                if ((( modelStyle = sourceItems.getStyle(itemIndex)) != startCol))
                    if (( modelStyle > -1))
                        styleTokens.put(sourceItems.getColumn(itemIndex), modelStyle);
            }

            // When no cell differs from the row, no target rows are created.
            if (styleTokens.size() == 0)
                return;

            rowFactory.reset();

            {
                // The address starts as a read of the source row, so only its row field changes
                // for each target row.
                CellAddress work = new CellAddress(sourceItems.readRow(new CellAddress(),
                    15));

                ArgInfo att = new ArgInfo();

                EventSource event = sheet.sheet.getParent().events;
                for (int i = 0; i < nRows; i++)
                {

                    // When poll(50) returns true the fill stops; rows that were already styled
                    // keep their new cells.
                    if (event.poll( 50 ))
                        return;

                    work.row = (rowIndex + i);
                    // getOrInsert creates any missing target row, so each new row receives the
                    // collected styles.
                    targetItems = cellTable.getRowData(cellTable.getOrInsert(work, 0));

                    Iterator iterator = styleTokens.keySet().iterator();

                    while (iterator.hasNext())
                    {
                        itemIndex = ((( Integer )iterator.next())).intValue();

                        att.column = (( short )itemIndex);
                        att.style = (( Integer )styleTokens.get(itemIndex));
                        // The one ArgInfo is reused: column and style are set for each key before
                        // apply is called with flag 2.
                        targetItems.apply(att, 2);
                    }
                }
            }
        }
    }

    /**
     * Removes the range's columns from every row of the table and moves the cells to their right
     * left by the column count, after dropping dependencies in the range (removeRange with false)
     * and detaching the records of type 4 cells. An empty table only clears its dependencies.
     */
    void moveCellsUp(CellRange range)
    {
        if (cellTable.getCount() < 1)
        {
            if (sheet.dependencies.count > 0)
                sheet.dependencies.clear();
            return;
        }
        sheet.dependencies.removeRange(range, false);
        sheet.clearCache();
        rowFactory.reset();
        IndexIterator iter = cellTable.iterateAll();
        IndexIterator iter2;
        int rowIndex;
        CellTableRow rowData;

        //Iterates through rows and removes relationships.
        {
            ColumnList columnList = sheet.getWorkbook().columnList;
            boolean cfInvolved = columnList.getCount() > 0;
            int cellIndex;
            // Single column: a missing cell leaves its insertion point, from which the cells shift
            // left by one column. For example, cells at columns 1, 4 and 6 with startColumn 3 give
            // position 1, and the cells at 4 and 6 move to 3 and 5.
            if (range.isSingleColumn())
            {
                while ((rowIndex = iter.next()) >= 0)
                {
                    rowData = cellTable.getRowData(rowIndex);
                    if (rowData.getCount() > 0)
                    {
                        cellIndex = rowData.indexOf(range.startColumn);
                        if (cellIndex < 0)
                        {
                            cellIndex = -cellIndex - 1;
                        }
                        else
                        {
                            if (cfInvolved)
                                if (rowData.getType(cellIndex) == 4)
                                {
                                    columnList.remove(rowData.getRecordId(cellIndex));
                                    if (columnList.getCount() < 1)
                                        cfInvolved = false;
                                }
                            rowData.removeAt(cellIndex, 1);
                        }
                        rowData.shiftFrom(cellIndex, -1);
                    }
                }
                return;
            }
            // Several columns: while columnList has entries, the cells in the range are scanned
            // first. Once the list empties the scan stops, but the range is still removed.
            while ((rowIndex = iter.next()) >= 0)
            {
                rowData = cellTable.getRowData(rowIndex);
                if (rowData.getCount() > 0)
                {
                    if (cfInvolved)
                    {
                        iter2 = rowData.iterateColumns(range.startColumn, range.endColumn, false);
                        if (iter2 != null)
                        {
                            while ((cellIndex = iter2.next()) >= 0)
                            {
                                if (rowData.getType(cellIndex) == 4)
                                {
                                    columnList.remove(rowData.getRecordId(cellIndex));
                                    if (columnList.getCount() < 1)
                                    {
                                        cfInvolved = false;
                                        break;
                                    }
                                }
                            }
                            rowData.removeCells(range.startColumn, range.endColumn);
                        }
                    }
                    else
                        rowData.removeCells(range.startColumn, range.endColumn);
                    // Cells from endColumn + 1 move left by the column count; for example, range
                    // 2–4 moves column 7 to column 4.
                    rowData.shiftColumns(range.endColumn + 1, -range.getColumnCount());
                }
            }
        }
    }

    /**
     * Removes the range's rows from the table and moves later rows up by the row count. When
     * columnList has entries, the records of type 4 cells in those rows are detached first.
     */
    void moveCellsDown(CellRange range)
    {
        if (cellTable.getCount() < 1)
        {
            if (sheet.dependencies.count > 0)
                sheet.dependencies.clear();
            return;
        }
        sheet.dependencies.removeRange(range, true);
        sheet.clearCache();
        rowFactory.reset();
        if (sheet.getWorkbook().columnList.getCount() > 0)
        {
            IndexIterator iter = cellTable.iterateRows(range.startRow, range.endRow, false);
            IndexIterator iter2;
            ColumnList columnList;
            int rowIndex, cellIndex;
            CellTableRow rowData;

            if (iter != null)
            {
                columnList = sheet.getWorkbook().columnList;
                while ((rowIndex = iter.next()) >= 0)
                {
                    rowData = cellTable.getRowData(rowIndex);
                    if (rowData.getCount() < 1)
                        continue;
                    iter2 = rowData.iterateAll();
                    while ((cellIndex = iter2.next()) >= 0)
                    {
                        if (rowData.getType(cellIndex) == 4)
                        {
                            columnList.remove(rowData.getRecordId(cellIndex));
                            if (columnList.getCount() < 1)
                                break;
                        }
                    }
                    // cellIndex stays non-negative only when the inner loop broke because the list
                    // emptied, and the outer scan then stops as well.
                    if (cellIndex > -1)
                        break;
                }
                // Rows are removed whether or not the scan ended early.
                cellTable.removeRows(range.startRow, range.endRow);
            }
        }
        else
            cellTable.removeRows(range.startRow, range.endRow);

        // Later rows move up by the range height; for example, with range rows 3–5, row 9 becomes
        // row 6.
        cellTable.shiftRows(range.startRow, -range.getRowCount());
    }

    /**
     * Checks the rows from endRow - nRows + 1 onward, which a push of nRows would move past the
     * end. Any content there throws CellOperationException with code 10; otherwise their cells in
     * the range, or whole rows, are cleared.
     */
    void pushCellsDown(CellRange range, int nRows)
    {
        IndexIterator iter = cellTable.iterateRows(range.endRow - nRows + 1, -1, false);
        CellTableRow rowData;
        int rowIndex, firstIndex, cellIndex, rowStyle;
        RecordBuffer style;
        boolean notLastRow;

        if (iter == null)
            return;
        if ((firstIndex = iter.next()) < 0)
            return;

        // notLastRow is true when the range does not span every column up to getMaxColumn. Then
        // only the range's cells are checked and removed; otherwise whole rows are checked,
        // including their row format, and then removed.
        notLastRow = (range.startColumn > 0) || (range.endColumn < sheet.sheet.getParent().getMaxColumn());

        ArgInfo att = new ArgInfo();
        rowIndex = firstIndex;
        style = new RecordBuffer(sheet, range.startColumn, range.endColumn);
        do
        {
            rowData = cellTable.getRowData(rowIndex);

            rowStyle = rowData.getFormatIndex();

            // In a full-width push, a row whose format is anything other than -1 or 15 cannot be
            // pushed out.
            if ((!notLastRow) && (rowStyle > -1) && (rowStyle != 15))
                throw new CellOperationException(10, "It's not allowed to push non-empty cells off the end of the worksheet.");

            if (rowData.getCount() > 0)
            {
                IndexIterator iter2;
                if (notLastRow)
                    iter2 = rowData.iterateColumns(range.startColumn, range.endColumn, false);
                else
                    iter2 = rowData.iterateAll();

                // Each cell is read with flag 7 and judged with CellItem.isEmpty against the row
                // style and the column styles of the range; the first non-empty cell throws.
                if (iter2 != null)
                    while ((cellIndex = iter2.next()) >= 0)
                        if (!CellItem.isEmpty(rowData.read(cellIndex, att, 7), rowStyle, style))
                            throw new CellOperationException(10, "It's not allowed to push non-empty cells off the end of the worksheet.");

                if (notLastRow)
                    rowData.removeCells(range.startColumn, range.endColumn);
            }
        }
        while ((rowIndex = iter.next()) >= 0);

        // Full width: after every check has passed, the rows from the first checked position to
        // the end are removed in one call.
        if (!notLastRow)
            cellTable.removeFrom(firstIndex, -1);
    }

    /**
     * For rows in the range, cells at or after column endColumn - nCols + 1 would be pushed off.
     * Any cell with a type other than 0 throws; otherwise those cells are removed. For example,
     * endColumn 100 with nCols 2 checks from column 99.
     */
    void pushCellsRight(CellRange range, int nCols)
    {
        IndexIterator iter = cellTable.iterateRows(range.startRow, range.endRow, false);
        IndexIterator iter2;
        CellTableRow rowData;
        int rowIndex, cellIndex;

        if (iter == null)
            return;
        nCols = range.endColumn - nCols + 1;
        while ((rowIndex = iter.next()) >= 0)
        {
            rowData = cellTable.getRowData(rowIndex);
            if (rowData.getCount() < 1)
                continue;
            iter2 = rowData.iterateColumns(nCols, -1, false);
            if (iter2 == null)
                continue;
            // rowIndex is reused to hold the first position to remove, while cellIndex walks the
            // rest.
            if ((rowIndex = iter2.next()) < 0)
                continue;
            cellIndex = rowIndex;
            do
            {
                if (rowData.getType(cellIndex) != 0)
                    throw new CellOperationException(10, "It's not allowed to push non-empty cells off the end of the worksheet.");
            }
            while ((cellIndex = iter2.next()) >= 0);
            rowData.removeRange(rowIndex, -1);
        }
    }

    //==========================================================================
    // Copies all cells from specified WorksheetCells object into the current one.
    //--------------------------------------------------------------------------
    void copyFrom(WorksheetCells cells, CopyOptions options)
    {
        // The outline level is copied even when the options skip cells.
        maxLevel = cells.maxLevel;

        if (options.skipsCells())
            return;

        CellTable table = cells.cellTable;
        if (table.getCount() > 0)
        {
            IndexIterator iter = table.iterateByIndex(-1, -1, false);
            int rowIndex, cellIndex;
            SheetData srcSheet = cells.sheet;
            {
                while ((rowIndex = iter.next()) >= 0)
                {
                    // The source record is wrapped in a Row that is bound to this cell set but
                    // uses the source sheet data.
                    Row srcRow = new Row(srcSheet, this, table.getRowData(rowIndex), false);
                    {
                        int cellCount = srcRow.getCellCount();
                        // The target row is inserted with the source cell count passed to findRow,
                        // and its row settings are copied before any cell.
                        Row dstRow = findRow(srcRow.getIndex(), cellCount);
                        dstRow.copy(srcRow, options);

                        if (cellCount > 0)
                        {
                            IndexIterator iter2;
                            iter2 = srcRow.data.iterateByIndex(-1, -1, false);
                            while ((cellIndex = iter2.next()) >= 0)
                            {
                                CellItem srcCell = new CellItem(srcRow, cellIndex);
                                // Cells are matched by column, so copyAll fills the target cell at
                                // the same column.
                                CellItem dstCell = dstRow.getCellByColumn(srcCell.getColumn());
                                dstCell.copyAll(srcCell, options);
                            }
                        }
                    }
                }
            }
        }

        // The cache and factory are reset once, after all inserts.
        sheet.clearCache();
        rowFactory.reset();
    }

    //==========================================================================
    // Copies range of rows from specified Worksheet to this one at the specified position.
    //--------------------------------------------------------------------------
    void copyRange(WorksheetCells sourceCells, int startRow, int startCol,
        int nRows, CopyOptions options)
    {
        // Copies nRows rows starting at startRow in sourceCells to the rows starting at startCol
        // in this set; startCol serves as the first target row throughout. The cache and factory
        // are reset first.
        sheet.clearCache();
        rowFactory.reset();
        {
            Row hSrcRow, hTrgRow;
            CellItem cell, trgCell;
            int srcRowIndex, trgRowIndex, indx;

            // Cell links are updated over the span startCol to startCol + nRows - 1 before any row
            // is copied.
            sheet.updateCellLinks(startCol, startCol + nRows - 1, false);
            {
                SheetData worksheet = sourceCells.sheet;

                // For another sheet, each styled source column whose style differs from this
                // sheet's column of the same index gets getCellInternal called on the source
                // worksheet, once for each copied row.
                if ((sourceCells != this))
                {
                    RowInfoList columnStore;
                    ColumnData column;

                    columnStore = worksheet.getColumnStore();
                    for (int i = 0; i < columnStore.getCount(); i++)
                    {
                        column = worksheet.getColumnStore().get(i);
                        if (column.hasStyle())
                            if (!column.isSameStyle(sheet.getColumnStore().getByColumn(column.getColumn())))
                                for (int x = 0; x < nRows; x++)
                                    worksheet.getCellInternal(startRow + x, column.getColumn(), false);
                    }
                }
            }

            // When copying within this set and the target starts inside the source, the rows are
            // copied from the last one back. For example, startRow 2, startCol 4 and nRows 5 copy
            // rows 2–6 to 4–8, so rows 4–6 are read before they are overwritten.
            if ((sourceCells == this) && (startRow < startCol) &&
                (startRow + nRows > startCol))
            {
                {
                    // Overlapping ranges: copies from the last row backwards.
                    for (srcRowIndex = nRows - 1; srcRowIndex >= 0; --srcRowIndex)
                    {
                        // Source rows are fetched with resize false; a missing one yields null.
                        hSrcRow = sourceCells.fetchRowWith(startRow + srcRowIndex, true, true, false);

                        if (hSrcRow == null)
                        {
                            //Handles case when the source row does not exists.
                            hSrcRow = fetchRowWith(startCol + srcRowIndex, true, true, false);
                            // The existing target row loses its format and its cells, so the
                            // target ends up blank like the missing source.
                            if (hSrcRow != null)
                            {
                                //Resets row.
                                hSrcRow.setFormatted(false);
                                hSrcRow.clear();
                            }
                            continue;
                        }

                        // A negative result is an insertion point. Inserting the new row shifts
                        // positions, so the source row is refreshed.
                        trgRowIndex = getRowHeightIndex(srcRowIndex + startCol);
                        if (trgRowIndex < 0)
                        {
                            //Adds new row that is not filled up with cells yet.
                            hTrgRow = getOrCreateRow(srcRowIndex + startCol, -trgRowIndex - 1,
                                true);
                            hSrcRow.refresh();
                        }
                        else
                            //Gets existing target row.
                            hTrgRow = fetchRow(trgRowIndex, false);

                        hTrgRow.copySettings(hSrcRow);
                        // The source is refreshed again after copySettings, before its cells are
                        // read.
                        hSrcRow.refresh();

                        for (int i = 0; i < hSrcRow.getCellCount(); i++)
                        {
                            //Traverses cells in the source row and copies them into target row.
                            cell = hSrcRow.getCellAt(i);
                            indx = hTrgRow.data.indexOf(cell.getColumn());
                            if (indx < 0)
                            {
                                // The target cell is created at its decoded insertion point, and
                                // the source cell is refreshed afterwards.
                                trgCell = hTrgRow.insertCell(this, cell.getColumn(), -indx - 1, false, true);
                                cell.refresh();
                            }
                            else
                                trgCell = hTrgRow.getCellByIndex(indx);

                            // move receives nRows and the copy options along with the source cell.
                            trgCell.move(cell, nRows, options);
                        }
                    }
                }
                return;
            }

            // Forward copy: each target row is emptied of cells before its settings and cells are
            // copied. Refreshes happen only when copying within this set, where inserts into the
            // same table can shift source positions.
            boolean isSelf = sourceCells == this;
            for (int i = 0; i < nRows; i++)
            {
                hSrcRow = sourceCells.fetchRowWith(startRow + i, true, true, false);
                if (hSrcRow == null)
                {
                    hSrcRow = fetchRowWith(startCol + i, true, true, false);
                    if (hSrcRow != null)
                    {
                        //Resets row.
                        hSrcRow.setFormatted(false);
                        hSrcRow.clear();
                    }
                    continue;
                }

                trgRowIndex = getRowHeightIndex(i + startCol);
                if (trgRowIndex < 0)
                {
                    //Adds new row that is not filled up with cells yet.
                    hTrgRow = getOrCreateRow(i + startCol, -trgRowIndex - 1, true);
                    if (isSelf)
                        hSrcRow.refresh();
                }
                else
                    //Gets existing target row.
                    hTrgRow = fetchRow(trgRowIndex, false);

                hTrgRow.removeCells(0, hTrgRow.getCellCount());
                hTrgRow.copySettings(hSrcRow);
                if (isSelf)
                    hSrcRow.refresh();

                //Traverses cells in the source row and copies them into target row.
                IndexIterator iter = hSrcRow.data.iterateAll();
                indx = iter.next();
                while (indx > -1)
                {
                    cell = new CellItem(hSrcRow, indx);
                    int trgCellIndex = hTrgRow.data.indexOf(cell.getColumn());
                    if (trgCellIndex < 0)
                    {
                        trgCell = hTrgRow.insertCell(this, cell.getColumn(), -trgCellIndex - 1, false, true);
                        if (isSelf)
                            cell.refresh();
                    }
                    else
                        trgCell = hTrgRow.getCellByIndex(trgCellIndex);

                    trgCell.move(cell, nRows, options);

                    // After each move within this set, the iterator is given the cell's column and
                    // its old position, so the walk continues after the moved cell.
                    if (isSelf)
                    {
                        hSrcRow.refresh();
                        iter.update(cell.getColumn(), indx);
                    }
                    indx = iter.next();
                }
            }
        }
    }

    //==========================================================================
    // Copies columns from specified Worksheet to this one at the specified position.
    //--------------------------------------------------------------------------
    void copyRangeWithRows(WorksheetCells sourceCells, int startCol, int startRow,
        int nCols, CopyOptions options)
    {
        // Copies nCols columns starting at startCol in each source row to the columns starting at
        // startRow in this set; startRow serves as the first target column. The target columns are
        // first cleared in every existing row.
        sheet.clearCache();
        rowFactory.reset();
        {
            IndexIterator iter = cellTable.iterateAll();
            CellTableRow rowData;
            CellItem srcCell, trgCell;
            Row srcRow, trgRow;
            int rowIndex;
            // endRow is the last target column; for example, startRow 10 with nCols 3 gives 12.
            int endRow = startRow + nCols - 1;

            // Clears target columns in every row.
            while ((rowIndex = iter.next()) >= 0)
            {
                rowData = cellTable.getRowData(rowIndex);
                RowCellsCleaner.clearColumns(sheet, rowData, startRow, endRow);
            }

            // With no source rows, the cleared columns simply stay empty.
            if (sourceCells.getRowCount() < 1)
                return;
            //Copies cells from specified source.
            {
                int trgCellIndex;
                boolean isSelf = this == sourceCells;
                // Style indexes are reused within one workbook, while across workbooks the whole
                // style is copied.
                boolean sameWorkbook = isSelf || sheet.getWorkbook() == sourceCells.sheet.getWorkbook();

                IndexIterator iter2 = sourceCells.cellTable.iterateByIndex(-1, -1, false);
                while ((rowIndex = iter2.next()) >= 0)
                {
                    srcRow = sourceCells.fetchRow(rowIndex, false);
                    // Within this set the target row is the source row itself; otherwise it is
                    // fetched only when a cell needs it.
                    if (isSelf)
                        trgRow = srcRow;
                    else
                        trgRow = null;
                    // A formatted source row gets a cell for each column of the window: existing
                    // cells are copied, and the gaps receive the row's style.
                    if (srcRow.hasFormat())
                    {
                        for (int i = 0; i < nCols; i++)
                        {
                            srcCell = srcRow.findCell(startCol + i);

                            if (srcCell != null)
                            {
                                if (trgRow == null)
                                    trgRow = fetchRowWith(srcRow.getIndex(), false, true, false);
                                //Tries to find target slot.
                                trgCellIndex = trgRow.data.indexOf(startRow + i);
                                if (trgCellIndex < 0)
                                {
                                    trgCell = trgRow.insertCell(this, startRow + i, -trgCellIndex - 1, false, true);
                                    if (isSelf)
                                        srcCell.refresh();
                                }
                                else
                                    //Gets target cell.
                                    trgCell = trgRow.getCellByIndex(trgCellIndex);

                                trgCell.copy(srcCell, options);
                            }
                            else
                            {
                                //Copies row format if any.
                                if (srcRow.hasFormat())
                                {
                                    if (trgRow == null)
                                        trgRow = fetchRowWith(srcRow.getIndex(), false, true, false);
                                    //Adds new cell if does not exist.
                                    trgCell = trgRow.getCell(this, startRow + i, false, false, true);

                                    if (sameWorkbook)
                                    {
                                        trgCell.setStyleIndex(srcRow.getStyleIndex());
                                        if (isSelf)
                                            srcRow.refresh();
                                    }
                                    else
                                        //Copies style.
                                        trgCell.setStyle(srcRow.getStyle());
                                }
                            }
                        }
                        continue;
                    }

                    int cellCount = srcRow.getCellCount();
                    for (int i = 0; i < cellCount; i++)
                    {
                        // Cells arrive in column order, so cells left of the window are skipped
                        // and the first cell past it ends the row.
                        srcCell = srcRow.getCellAt(i);
                        //Must be in specified column.
                        if (srcCell.getColumn() < startCol)
                            continue;
                        if (srcCell.getColumn() >= startCol + nCols)
                            break;

                        if (trgRow == null)
                            trgRow = fetchRowWith(srcRow.getIndex(), false, true, false);

                        // The target column is startRow plus the offset within the window; for
                        // example, source column 7 with startCol 5 and startRow 20 lands in column
                        // 22.
                        trgCell = trgRow.getCell(this, startRow + srcCell.getColumn() - startCol, false, false, true);
                        trgCell.copy(srcCell, options);

                        if (isSelf)
                            srcRow.refresh();
                    }
                }
            }
        }
    }

    //==========================================================================
    // Shifts cells of all rows by columns.
    //--------------------------------------------------------------------------
    void resizeRows(int rowIndex, int lastRowShift)
    {
        // An empty table only clears its dependencies; the factory is not reset in that case.
        if (cellTable.getCount() < 1)
        {
            if (sheet.dependencies.count > 0)
                sheet.dependencies.clear();
            return;
        }
        rowFactory.reset();
        // rowIndex and lastRowShift are used as a start column and a column shift. Dependencies
        // move first, then every row with cells shifts by the same amount.
        sheet.dependencies.shiftColumns(rowIndex, lastRowShift, -1, -1);
        IndexIterator iter = cellTable.iterateAll();
        iter.rewind();

        CellTableRow rowData;
        int position;
        while ((position = iter.next()) >= 0)
        {
            rowData = cellTable.getRowData(position);
            if (rowData.getCount() > 0)
                rowData.shiftColumns(rowIndex, lastRowShift);
        }
    }

    //--------------------------------------------------------------------------
    // Inserts range of cells and shifts other cells right, applying column styles.
    //--------------------------------------------------------------------------
    void insertCellsWithStyle(CellRange range, int shift)
    {
        // The cache and factory are reset before the empty check, so an empty table also leaves
        // them reset.
        sheet.clearCache();
        this.rowFactory.reset();
        if (cellTable.getCount() < 1)
        {
            if (sheet.dependencies.count > 0)
                sheet.dependencies.clear();
            return;
        }
        // First, styled column entries at or right of the insertion are processed. Entries inside
        // the range are noted as firstColItem..lastColItem. For each entry, the entry shift
        // columns further on is found, and the range rows' cells at that column take the source
        // column's style when that destination entry is missing or styled differently.
        RowInfoList rib = sheet.getColumnStore();
        int firstColItem = -1, lastColItem = -1;
        if (rib.getCount() > 0)
        {
            //Looks for existing column ranges intersected with range being inserted.
            int col = range.startColumn;
            int colIndex = 0;
            int lastIndex = rib.getCount() - 1;
            for (int i = 0; i <= lastIndex; i++)
            {
                ColumnData colItem = rib.get(i);
                int colPos = colItem.getColumn();
                if (colPos < col || !colItem.hasStyle())
                    continue;

                if (colPos <= range.endColumn)
                {
                    //Stores first and last intersection.
                    if (firstColItem < 0)
                        firstColItem = i;
                    lastColItem = i;
                }

                if (colIndex <= lastIndex)
                {
                    if (colPos > col)
                    {
                        // Searches for the entry at col + shift. Entries found before colPos +
                        // shift belong to source positions nextCol that have no styled entry of
                        // their own, so their cells get style 15 wherever the destination entry
                        // has a style.
                        colIndex = rib.search(col + shift, colIndex, lastIndex);
                        if (colIndex < 0)
                            colIndex = -colIndex - 1;
                        if (colIndex <= lastIndex)
                        {
                            ColumnData column2 = rib.get(colIndex);
                            int nextCol = column2.getColumn() - shift;
                            while (nextCol < colPos)
                            {
                                if (column2.hasStyle())
                                    applyStyleToColumn(range, nextCol, 15);
                                if (++colIndex > lastIndex)
                                    break;
                                column2 = rib.get(colIndex);
                                nextCol = column2.getColumn() - shift;
                            }
                            // When the destination entry sits exactly at colPos + shift, the two
                            // styles are compared and the style is applied only if they differ.
                            if (nextCol == colPos)
                            {
                                if (!colItem.isSameStyle(column2))
                                    applyStyleToColumn(range, colPos, colItem.getStyleIndex());
                                continue;
                            }
                        }
                    }

                    if (colIndex <= i)
                        colIndex = i + 1;

                    // With no entries left to compare, the destination has no entry, so the
                    // column's style is applied.
                    if (colIndex > lastIndex)
                        applyStyleToColumn(range, colPos, colItem.getStyleIndex());
                    else
                    {
                        // col moves past colPos so that the next search starts after it.
                        col = colPos + 1;
                        colIndex = rib.search(colPos + shift, colIndex, lastIndex);
                        if (colIndex < 0)
                        {
                            colIndex = -colIndex - 1;
                            applyStyleToColumn(range, colPos, colItem.getStyleIndex());
                        }
                        else
                        {
                            if (!colItem.isSameStyle(rib.get(colIndex)))
                                applyStyleToColumn(range, colPos, colItem.getStyleIndex());
                            colIndex++;
                        }
                    }
                }
                else
                    applyStyleToColumn(range, colPos, colItem.getStyleIndex());
            }
        }
        //==========================================================================
        // Updates rows by adding cells "under cursor".
        //--------------------------------------------------------------------------
        sheet.dependencies.shiftColumns(range.startColumn, shift, range.startRow, range.endRow);
        // Second, rows of the range that exist get their cells shifted right, and a styled block
        // fills the gap the shift opens.
        IndexIterator rowsIter = cellTable.iterateRows(range.startRow, range.endRow, false);
        RowFlags hiddenFlags = null;
        int prevStyle;
        if (rowsIter != null)
        {
            int iRow;
            // At column 0 there is no left neighbour to inherit a style from, so cells are shifted
            // and no style cells are added.
            if (range.startColumn == 0)
            {
                //Just moves cells.
                prevStyle = -1;
                while ((iRow = rowsIter.next()) >= 0)
                {
                    CellTableRow hCells = cellTable.getRowData(iRow);
                    if (hCells.getCount() > 0)
                        hCells.shiftFrom(hCells.neighbor(-1, false), shift);
                }
            }
            else
            {
                // The style of the inserted cells comes from the cell at startColumn - 1, or else
                // the row's default, or else the style of that column.
                int prevCol = range.startColumn - 1;
                prevStyle = sheet.getColumnStyle(prevCol);
                while ((iRow = rowsIter.next()) >= 0)
                {
                    CellTableRow hCells = cellTable.getRowData(iRow);
                    int rowStyle = Row.getDefaultStyle(hCells);
                    //Gets previous cell of current row.
                    int prevIndex = hCells.indexOf(prevCol);
                    int colStyle;
                    int nextIndex;
                    if (prevIndex < 0)
                    {
                        if (rowStyle > -1)
                            colStyle = rowStyle;
                        else if (prevStyle > -1)
                            colStyle = prevStyle;
                        else
                            colStyle = -1;

                        // prevIndex -1 means insertion at position 0, so neighbor(-1, false) gives
                        // the first cell and every cell shifts. Otherwise the decoded position is
                        // the first cell after the neighbour, or -1 if it lies past the last cell.
                        if (prevIndex == -1)
                            nextIndex = hCells.neighbor(-1, false);
                        else
                        {
                            int lastCell = hCells.neighbor(-1, true);
                            nextIndex = -prevIndex - 1;
                            if (nextIndex > lastCell)
                                nextIndex = -1;
                        }
                        if (nextIndex > -1)
                            hCells.shiftFrom(nextIndex, shift);
                    }
                    else
                    {
                        //Gets previous cell style item at first.
                        colStyle = hCells.getStyle(prevIndex);
                        if (colStyle < 0)
                        {
                            if (rowStyle > -1)
                                colStyle = rowStyle;
                            else if (prevStyle > -1)
                                colStyle = prevStyle;
                        }
                        nextIndex = hCells.neighbor(prevIndex, false);
                        if (nextIndex > -1)
                            hCells.shiftFrom(nextIndex, shift);
                    }

                    if (colStyle > -1)
                    {
                        // When the inherited style equals the row default, no cells are needed.
                        if (colStyle != rowStyle)
                        {
                            ArgInfo[] rba = new ArgInfo[range.getColumnCount()];
                            // Unstyled rows skip columns whose entry already carries the same
                            // style, since the column supplies it. For example, range 3–6 with
                            // such an entry at column 5 yields cells for columns 3, 4 and 6.
                            if (firstColItem >= 0 && rowStyle <= -1)
                            {
                                //Skips columns that have another style.
                                int idx2 = 0;
                                int cellCol = range.startColumn;
                                for (int i = firstColItem; i <= lastColItem; i++)
                                {
                                    ColumnData colItem = rib.get(i);
                                    if (colItem.getStyleIndex() == colStyle)
                                    {
                                        int idx = colItem.getColumn() - cellCol;
                                        for (int d = idx - 1; d > -1; d--)
                                        {
                                            ArgInfo attToApply = new ArgInfo(cellCol + d);
                                            attToApply.style = (colStyle);
                                            rba[idx2 + d] = attToApply;
                                        }
                                        idx2 += idx;
                                        cellCol = colItem.getColumn() + 1;
                                    }
                                }

                                if (cellCol <= range.endColumn)
                                {
                                    int idx = range.endColumn - cellCol + 1;
                                    for (int d = idx - 1; d > -1; d--)
                                    {
                                        ArgInfo attToApply = new ArgInfo(cellCol + d);
                                        attToApply.style = (colStyle);
                                        rba[idx2 + d] = attToApply;
                                    }
                                    idx2 += idx;
                                }
                                hCells.insert(nextIndex, rba, 0, idx2);
                            }
                            else
                            {
                                for (int i = 0; i < rba.length; i++)
                                {
                                    ArgInfo attToApply = new ArgInfo(range.startColumn + i);
                                    attToApply.style = (colStyle);
                                    rba[i] = attToApply;
                                }
                                hCells.insert(nextIndex, rba, 0, rba.length);
                            }
                        }

                        // Rows styled here are marked in hiddenFlags so that the third step skips
                        // them.
                        if (hiddenFlags == null)
                            hiddenFlags = RowFlags.create(range.getRowCount());
                        hiddenFlags.set(hCells.getRowIndex() - range.startRow, true);
                    }

                    int lastCell = hCells.neighbor(-1, true);
                    if (lastCell > -1)
                    {
                        //Stores extreme cell if any.
                        int lastColumn = hCells.getColumn(lastCell);
                        // maxUsedIndex is raised to the largest column that holds a cell after the
                        // shift.
                        if (lastColumn > sheet.maxUsedIndex)
                            sheet.maxUsedIndex = ( short )lastColumn;
                    }
                }
            }
        }
        else
            prevStyle = (range.startColumn == 0) ? -1 : sheet.getColumnStyle(range.startColumn - 1);

        // Third, rows of the range not handled above, including absent ones that fetchRowWith
        // creates, get cells with the left column's style, again skipping entries that carry that
        // same style.
        if (prevStyle > -1)
        {
            boolean hasFlags = hiddenFlags != null;
            for (int row = range.startRow; row <= range.endRow; row++)
            {
                //Skips rows already styled above.
                if (hasFlags && hiddenFlags.get(row - range.startRow))
                    continue;

                Row hRow = fetchRowWith(row, false, true, true);

                if (firstColItem < 0)
                {
                    for (int i = range.startColumn; i <= range.endColumn; i++)
                        hRow.fetchCell(i, false, true).setStyleIndex(prevStyle);
                }
                else
                {
                    int nextCol = range.startColumn;
                    for (int i = firstColItem; i <= lastColItem; i++)
                    {
                        ColumnData colItem = rib.get(i);
                        if (colItem.getStyleIndex() == prevStyle)
                        {
                            for (; nextCol < colItem.getColumn(); nextCol++)
                                hRow.fetchCell(nextCol, false, true).setStyleIndex(prevStyle);
                            nextCol++;
                        }
                    }

                    if (nextCol <= range.endColumn)
                        for (; nextCol <= range.endColumn; nextCol++)
                            hRow.fetchCell(nextCol, false, true).setStyleIndex(prevStyle);
                }
            }
        }
        else if (firstColItem > -1)
        {
            // With no left style, cells at styled entries inside the range get style 15 in every
            // unmarked row of the range.
            boolean hasFlags = hiddenFlags != null;
            for (int row = range.startRow; row <= range.endRow; row++)
            {
                if (hasFlags && hiddenFlags.get(row - range.startRow))
                    continue;

                Row hRow = fetchRowWith(row, false, true, true);

                for (int i = firstColItem; i <= lastColItem; i++)
                {
                    ColumnData colItem = rib.get(i);
                    if (colItem.hasStyle())
                        hRow.fetchCell(colItem.getColumn(), false, true).setStyleIndex(15);
                }
            }
        }
    }

    //--------------------------------------------------------------------------
    // Deletes cells and shifts other cells left.
    //--------------------------------------------------------------------------
    void deleteCells(CellRange range)
    {
        // The factory is reset before the empty check.
        rowFactory.reset();
        if (cellTable.getCount() < 1)
        {
            if (sheet.dependencies.count > 0)
                sheet.dependencies.clear();
            return;
        }
        // count is the negative column count, so newCol = column + width is the column whose cells
        // will land on this entry; for example, deleting columns 2–4 maps entry 6 to source column
        // 9.
        int count = -range.getColumnCount();
        RowInfoList rib = sheet.getColumnStore();
        if (rib.getCount() > 0)
        {
            int ci = range.endColumn + 1;
            int col = 0;
            int idx = (rib.getCount() - 1);
            for (int i = 0; i <= idx; i++)
            {
                ColumnData colItem = rib.get(i);
                int newCol = colItem.getColumn() - count;
                // Only styled entries whose source column lies right of the range matter, because
                // only those cells move.
                if (newCol < ci || !colItem.hasStyle())
                    continue;

                if (newCol > ci)
                {
                    col = rib.search(ci, col, idx);
                    if (col < 0)
                        col = -col - 1;
                    if (col <= idx)
                    {
                        ColumnData colItemTmp = rib.get(col);
                        // Styled entries between ci and newCol give their own style to their
                        // cells, which then move left under other entries.
                        while (colItemTmp.getColumn() < newCol)
                        {
                            if (colItemTmp.hasStyle())
                                applyStyleToColumn(range, colItemTmp.getColumn(), colItemTmp.getStyleIndex());
                            if (++col > idx)
                                break;
                            colItemTmp = rib.get(col);
                        }
                        if (colItemTmp.getColumn() == newCol)
                        {
                            if (!colItem.isSameStyle(colItemTmp))
                                applyStyleToColumn(range, newCol, colItemTmp.getStyleIndex());
                            continue;
                        }
                    }
                }

                // If the source column has no entry, its cells get style 15. If it has an entry
                // styled differently from this one, that entry's style is fixed on the cells
                // before they move.
                ci = newCol + 1;
                col = rib.search(newCol, col, idx);
                if (col < 0)
                {
                    col = -col - 1;
                    applyStyleToColumn(range, newCol, 15);
                }
                else
                {
                    ColumnData buf = rib.get(col);
                    if (!colItem.isSameStyle(buf))
                        applyStyleToColumn(range, newCol, buf.getStyleIndex());
                    col++;
                }
            }
        }
        //Traverses all row containers and clears all cells having column in specified range.
        sheet.dependencies.removeRange(range, false);
        // Rows in the range lose their cells in the range, after detaching the records of type 4
        // cells, and later cells shift left by the width.
        IndexIterator rowsIter = cellTable.iterateRows(range.startRow, range.endRow, false);
        IndexIterator cellsIter;
        int iRow, cellIndex;
        CellTableRow hCells;

        if (rowsIter == null)
            return;
        {
            ColumnList columnList = sheet.getWorkbook().columnList;
            boolean cfInvolved = (columnList.getCount() > 0);
            int ci = range.endColumn + 1;
            while ((iRow = rowsIter.next()) >= 0)
            {
                hCells = cellTable.getRowData(iRow);
                if (hCells.getCount() < 1)
                    continue;

                if (cfInvolved)
                {
                    cellsIter = hCells.iterateColumns(range.startColumn, range.endColumn, false);
                    if (cellsIter != null)
                    {
                        while ((cellIndex = cellsIter.next()) >= 0)
                        {
                            if (hCells.getType(cellIndex) == 4)
                            {
                                //Clears Conditional Formatting relationships.
                                columnList.remove(hCells.getRecordId(cellIndex));
                                if (columnList.getCount() < 1)
                                {
                                    cfInvolved = false;
                                    break;
                                }
                            }
                        }
                        hCells.removeCells(range.startColumn, range.endColumn);
                    }
                }
                else
                    hCells.removeCells(range.startColumn, range.endColumn);

                // ci is endColumn + 1, so only cells right of the range move; for example, range
                // 2–4 moves column 5 to column 2.
                hCells.shiftColumns(ci, count);
            }
        }
    }

    //--------------------------------------------------------------------------
    // Inserts range of rows and shifts other cells down, keeping styles.
    //--------------------------------------------------------------------------
    void insertRange(CellRange range, int shift)
    {
        // Inserts shift rows in the column band startColumn–endColumn at startRow. The band's
        // cells move down by shift, and explicit style cells are added wherever source and
        // destination row styles differ. Rows are walked from the last one upward.
        this.rowFactory.reset();
        if (cellTable.getCount() < 1)
        {
            if (sheet.dependencies.count > 0)
                sheet.dependencies.clear();
            return;
        }
        int iRow = cellTable.neighbor(-1, true); //Position of last row.
        CellTableRow hCells = cellTable.getRowData(iRow);

        // If the last row lies above the range, only a styled row directly above it matters, for
        // stretching its style down. Otherwise nothing moves and dependencies are left untouched.
        if (hCells.getRowIndex() < range.startRow)
        {
            iRow = -1;
            if ((hCells.getRowIndex() < range.startRow - 1) || (Row.getDefaultStyle(hCells) < 0))
                return;
        }

        sheet.dependencies.shiftRows(range.startRow, shift, range.startColumn, range.endColumn);
        ArgInfo[] rba = new ArgInfo[range.getColumnCount()];

        // style holds the column styles of the band. isEmpty means no column there has a style,
        // and style is then set to null so that only isEmpty is consulted.
        RecordBuffer style = new RecordBuffer(sheet, range.startColumn, range.endColumn);
        boolean isEmpty = style.isEmpty();
        if (isEmpty)
            style = null;

        //Styles of the row located just above the inserted range.
        int[] topStyle = null;
        // topStyle gets one entry per band column: the row default, overridden by a cell's own
        // style, or for unstyled rows by the column style when that is above 0. It stays null when
        // none of these apply.
        if (range.startRow > 0)
        {
            CellTableRow topLine = null;
            if (hCells.getRowIndex() == range.startRow - 1)
                topLine = hCells;
            else
            {
                int rowIndex = cellTable.indexOf(range.startRow - 1);
                if (rowIndex > -1)
                    topLine = cellTable.getRowData(rowIndex);
            }

            if (topLine != null)
            {
                IndexIterator iter = topLine.iterateColumns(range.startColumn, range.endColumn, false);
                int rowStyle = Row.getDefaultStyle(topLine);
                if (rowStyle > -1)
                {
                    topStyle = new int[rba.length];
                    ArrayUtil.fill(topStyle, 0, topStyle.length, rowStyle);
                }

                if (iter != null)
                {
                    int i;
                    while ((i = iter.next()) >= 0)
                    {
                        int cellStyle = topLine.getStyle(i);
                        if (cellStyle > -1)
                        {
                            if (topStyle == null)
                                topStyle = new int[rba.length];
                            topStyle[topLine.getColumn(i) - range.startColumn] = cellStyle;
                            continue;
                        }
                        if (rowStyle < 0 && !isEmpty)
                        {
                            //Uses column default style if the row has no style.
                            int cellIndex2 = topLine.getColumn(i);
                            int rindx = style.getStyle(cellIndex2);
                            if (rindx > 0)
                            {
                                if (topStyle == null)
                                    topStyle = new int[rba.length];
                                topStyle[cellIndex2 - range.startColumn] = rindx;
                            }
                        }
                    }
                }
            }
        }

        // hCells and iRow follow the source row, while hCells2 and iRow2 form a second cursor over
        // the rows between source and target. Both start at the last row, and both move upward.
        CellTableRow hCells2 = hCells;
        int iRow2 = iRow;
        //Last row to be filled with top line styles.
        int thatRow = (topStyle == null) ? -1 : Math.max(range.endRow, hCells.getRowIndex());
        // firstCell and lastCell bound the source row's band cells. For example, cells at columns
        // 1, 3 and 7 with band 2–5 give firstCell 1 and lastCell 1, since indexOf(5) returns -3
        // and -x-2 decodes it to 1.
        int firstCell = -1, lastCell = -1;
        while (true)
        {
            // Band lookup for the current source row. Rows with no band cells and no row style are
            // skipped upward while they stay at or below startRow.
            if (iRow > -1)
            {
                firstCell = hCells.indexOf(range.startColumn);
                if (firstCell < 0)
                {
                    if (range.isSingleColumn())
                        lastCell = firstCell;
                    else
                    {
                        lastCell = hCells.indexOf(range.endColumn);
                        if (lastCell < 0 && lastCell != firstCell)
                            lastCell = -lastCell - 2;
                    }
                    if (lastCell == firstCell && Row.getDefaultStyle(hCells) < 0)
                    {
                        iRow = cellTable.neighbor(iRow, true);
                        if (iRow > -1)
                        {
                            hCells = cellTable.getRowData(iRow);
                            if (hCells.getRowIndex() >= range.startRow)
                                continue;
                            iRow = -1;
                        }
                    }
                    if (lastCell > -1)
                        firstCell = -firstCell - 1;
                }
                else if (range.isSingleColumn())
                    lastCell = firstCell;
                else
                {
                    lastCell = hCells.search(range.endColumn, firstCell, -1);
                    if (lastCell < 0)
                        lastCell = -lastCell - 2;
                }
            }

            boolean changed = false;
            // targetRow is where the source row lands. When no source rows remain it is startRow -
            // 1 + shift, so the second cursor finishes the rows above; for example, startRow 5
            // with shift 2 gives 6.
            int targetRow = (iRow < 0 ? range.startRow - 1 : hCells.getRowIndex()) + shift;
            // Nothing is moved into the rows the second cursor passes above targetRow. Styled ones
            // receive explicit band cells: style 15, or column styles that differ from the row
            // style.
            if (hCells2.getRowIndex() > targetRow)
            {
                do
                {
                    int rowStyle2 = Row.getDefaultStyle(hCells2);
                    if (rowStyle2 > -1)
                    {
                        if (rowStyle2 != 15)
                        {
                            if (isEmpty)
                            {
                                for (int i = 0; i < rba.length; i++)
                                {
                                    ArgInfo att = new ArgInfo(range.startColumn + i);
                                    att.style = 15;
                                    rba[i] = att;
                                }
                                hCells2.insert(-hCells2.indexOf(range.startColumn) - 1, rba, 0, rba.length);
                                changed = true;
                            }
                            else
                            {
                                int n = 0;
                                for (int col = range.startColumn; col <= range.endColumn; col++)
                                {
                                    int colStyle = style.getStyle(col);
                                    if (colStyle <= 15)
                                    {
                                        ArgInfo att = new ArgInfo(col);
                                        att.style = 15;
                                        rba[n++] = att;
                                    }
                                    else if (colStyle != rowStyle2)
                                    {
                                        ArgInfo att = new ArgInfo(col);
                                        att.style = colStyle;
                                        rba[n++] = att;
                                    }
                                }
                                if (n > 0)
                                {
                                    hCells2.insert(-hCells2.indexOf(range.startColumn) - 1, rba, 0, n);
                                    changed = true;
                                }
                            }
                        }
                        else if (!isEmpty)
                        {
                            int n = 0;
                            for (int col = range.startColumn; col <= range.endColumn; col++)
                            {
                                int colStyle = style.getStyle(col);
                                if (colStyle > 15)
                                {
                                    ArgInfo att = new ArgInfo(col);
                                    att.style = colStyle;
                                    rba[n++] = att;
                                }
                            }
                            if (n > 0)
                            {
                                hCells2.insert(-hCells2.indexOf(range.startColumn) - 1, rba, 0, n);
                                changed = true;
                            }
                        }
                    }
                    // The pass stops when the second cursor reaches the source row.
                    iRow2 = cellTable.neighbor(iRow2, true);
                    if (iRow2 == iRow)
                    {
                        hCells2 = hCells;
                        break;
                    }
                    hCells2 = cellTable.getRowData(iRow2);
                }
                while (hCells2.getRowIndex() > targetRow);
            }

            //Stretches styles of the top line down into the inserted rows.
            if (thatRow > -1)
            {
                // styleRow is the source row's index. Rows after it, up to thatRow and endRow,
                // receive the top-line styles, and missing rows are created. For example, startRow
                // 5, endRow 7, source at row 5 and shift 3 give targetRow 8, and rows 6 and 7 are
                // styled.
                int styleRow = targetRow - shift;
                if (styleRow < thatRow && styleRow < range.endRow)
                {
                    if (thatRow > range.endRow)
                        thatRow = range.endRow;

                    int n = 0;
                    for (int col = range.startColumn; col <= range.endColumn; col++)
                    {
                        int s = topStyle[col - range.startColumn];
                        if (s > 0 && (isEmpty || s != style.getStyle(col)))
                        {
                            ArgInfo att = new ArgInfo(col);
                            att.style = s;
                            rba[n++] = att;
                        }
                    }

                    if (n > 0)
                    {
                        int idx = targetRow - shift + 1;
                        int pos = iRow;
                        while (true)
                        {
                            pos = cellTable.search(idx, pos, -1);
                            if (pos < 0)
                            {
                                pos = findCellIndex(idx, -pos - 1);
                                cellTable.getRowData(pos).insert(-1, rba, 0, n);
                            }
                            else
                            {
                                CellTableRow row = cellTable.getRowData(pos);
                                row.insert(-row.indexOf(rba[0].column) - 1, rba, 0, n);
                            }

                            if (++idx > thatRow)
                            {
                                changed = iRow2 != iRow;
                                iRow2 = hCells2.getPosition();
                                break;
                            }
                            // Each further row gets fresh ArgInfo copies of the same entries.
                            for (int i = 0; i < n; i++)
                                rba[i] = new ArgInfo(rba[i]);
                        }
                    }
                }
                // thatRow moves to just above the source row, so the next pass styles the gap
                // above it.
                thatRow = targetRow - shift - 1;
            }

            if (iRow < 0)
                return;

            if (changed)
            {
                iRow = hCells.getPosition();
                changed = false;
            }
            int rowStyle = Row.getDefaultStyle(hCells);
            CellTableRow target = null;
            int targetStyle;
            // The target row is found or created at targetRow, or it is the second cursor's row
            // when that already sits there. A new row is made only if it will receive something:
            // band cells to move, a row style above 15, or style 15 together with column styles.
            if (hCells2.getRowIndex() < targetRow)
            {
                int pos = cellTable.search(targetRow, iRow2, -1);
                if (pos < 0)
                {
                    targetStyle = -1;
                    if (firstCell > -1 || rowStyle > 15 || rowStyle == 15 && !isEmpty)
                    {
                        int newPos = findCellIndex(targetRow, -pos - 1);
                        target = cellTable.getRowData(newPos);
                        if (iRow != iRow2)
                        {
                            iRow = hCells.getPosition();
                            iRow2 = hCells2.getPosition();
                        }
                        else
                            iRow = hCells.getPosition();
                    }
                }
                else
                {
                    target = cellTable.getRowData(pos);
                    targetStyle = Row.getDefaultStyle(target);
                }
            }
            else
            {
                target = hCells2;
                targetStyle = Row.getDefaultStyle(target);
                iRow2 = cellTable.neighbor(iRow2, true);
                hCells2 = iRow2 == iRow ? hCells : cellTable.getRowData(iRow2);
            }

            //Keeps the moved row style on cells of the moved range.
            boolean unchanged = true;
            // When source and target row styles differ, the band cells are read, given explicit
            // styles, and the gaps filled into rba. If any style had to be added, rba already
            // carries the read cells and is inserted into the target, so the block copy below is
            // skipped.
            if (rowStyle != targetStyle && (rowStyle > 15 || targetStyle > 15 || !isEmpty))
            {
                int cellPos = firstCell;
                ArgInfo att = firstCell < 0 ? new ArgInfo(-1) : hCells.read(cellPos, hCells.isShared() ? null : new ArgInfo(), 7);
                int length;
                if (isEmpty)
                {
                    // With no column styles, gaps and unstyled cells take the source row style, or
                    // 15 when the row has none.
                    if (rowStyle == -1)
                        rowStyle = 15;
                    length = rba.length;
                    for (int col = range.startColumn; col <= range.endColumn; col++)
                    {
                        if (att.column == col)
                        {
                            rba[col - range.startColumn] = att;
                            if (att.style < 0)
                            {
                                att.style = rowStyle;
                                unchanged = false;
                            }
                            cellPos = hCells.neighbor(cellPos, false);
                            if (cellPos > -1 && cellPos <= lastCell)
                                att = hCells.read(cellPos, hCells.isShared() ? null : new ArgInfo(), 7);
                        }
                        else
                        {
                            ArgInfo att2 = new ArgInfo(col);
                            att2.style = rowStyle;
                            rba[col - range.startColumn] = att2;
                            unchanged = false;
                        }
                    }
                }
                else if (rowStyle == -1 && targetStyle == 15 || rowStyle == 15 && targetStyle == -1)
                {
                    // Between row styles -1 and 15, only columns with a style above 15 get added
                    // cells; existing cells keep what was read.
                    length = 0;
                    for (int col = range.startColumn; col <= range.endColumn; col++)
                    {
                        if (att.column == col)
                        {
                            rba[length++] = att;
                            cellPos = hCells.neighbor(cellPos, false);
                            if (cellPos > -1 && cellPos <= lastCell)
                                att = hCells.read(cellPos, hCells.isShared() ? null : new ArgInfo(), 7);
                        }
                        else
                        {
                            int colStyle = style.getStyle(col);
                            if (colStyle > 15)
                            {
                                ArgInfo att2 = new ArgInfo(col);
                                att2.style = rowStyle == -1 ? colStyle : rowStyle;
                                rba[length++] = att2;
                                unchanged = false;
                            }
                        }
                    }
                }
                else
                {
                    // General case: an unstyled cell takes the row style, else a column style
                    // above 15, else 15. Gaps get the column style or 15 in unstyled rows, and the
                    // row style in styled rows under the conditions listed.
                    length = 0;
                    for (int col = range.startColumn; col <= range.endColumn; col++)
                    {
                        if (att.column == col)
                        {
                            rba[length++] = att;
                            if (att.style < 0)
                            {
                                if (rowStyle > -1)
                                    att.style = rowStyle;
                                else if (style.getStyle(col) > 15)
                                    att.style = style.getStyle(col);
                                else
                                    att.style = 15;
                                unchanged = false;
                            }
                            cellPos = hCells.neighbor(cellPos, false);
                            if (cellPos > -1 && cellPos <= lastCell)
                                att = hCells.read(cellPos, hCells.isShared() ? null : new ArgInfo(), 7);
                        }
                        else
                        {
                            int colStyle = style.getStyle(col);
                            if (rowStyle < 0)
                            {
                                ArgInfo att2 = new ArgInfo(col);
                                rba[length++] = att2;
                                unchanged = false;
                                att2.style = colStyle > 15 ? colStyle : 15;
                            }
                            else if (colStyle < 15 || targetStyle > -1 || colStyle != rowStyle)
                            {
                                ArgInfo att2 = new ArgInfo(col);
                                rba[length++] = att2;
                                unchanged = false;
                                att2.style = rowStyle;
                            }
                        }
                    }
                }
                if (!unchanged && length > 0)
                {
                    target.insert(-target.indexOf(range.startColumn) - 1, rba, 0, length);
                    changed = true;
                }
            }

            //Moves cells of the range to the target row.
            if (firstCell > -1)
            {
                // When no style was added, the band cells are copied to the target as a block.
                // Either way they are then removed from the source row, and cursor positions are
                // reread because the inserts shifted them.
                if (unchanged)
                {
                    if (changed)
                    {
                        iRow = hCells.getPosition();
                        changed = false;
                    }
                    target.copyFrom(-target.indexOf(range.startColumn) - 1, hCells, firstCell, lastCell - firstCell + 1, true);
                    iRow2 = hCells2.getPosition();
                }
                if (changed)
                {
                    iRow = hCells.getPosition();
                    iRow2 = hCells2.getPosition();
                }
                hCells.removeRange(firstCell, lastCell);
                changed = false;
            }

            //Styles cells of the rows that stay inside the inserted range.
            if (hCells.getRowIndex() <= range.endRow)
            {
                // A source row inside the inserted rows keeps only styling: the top-line styles,
                // or, when it has a row style, cells that cover it with column styles or 15.
                int n = 0;
                if (topStyle != null)
                {
                    if (rowStyle < 0)
                    {
                        for (int col = range.startColumn; col <= range.endColumn; col++)
                        {
                            int s = topStyle[col - range.startColumn];
                            if (s > 0 && (isEmpty || s != style.getStyle(col)))
                            {
                                ArgInfo att = new ArgInfo(col);
                                att.style = s;
                                rba[n++] = att;
                            }
                        }
                    }
                    else
                    {
                        for (int i = 0; i < topStyle.length; i++)
                        {
                            int s = topStyle[i];
                            if (s != rowStyle)
                            {
                                ArgInfo att = new ArgInfo(range.startColumn + i);
                                att.style = s > 15 ? s : 15;
                                rba[n++] = att;
                            }
                        }
                    }
                }
                else if (rowStyle > -1)
                {
                    if (isEmpty)
                    {
                        n = rba.length;
                        for (int i = 0; i < rba.length; i++)
                        {
                            ArgInfo att = new ArgInfo(range.startColumn + i);
                            att.style = 15;
                            rba[i] = att;
                        }
                    }
                    else
                    {
                        for (int col = range.startColumn; col <= range.endColumn; col++)
                        {
                            int colStyle = style.getStyle(col);
                            if (colStyle != rowStyle)
                            {
                                ArgInfo att = new ArgInfo(col);
                                att.style = colStyle > 15 ? colStyle : 15;
                                rba[n++] = att;
                            }
                        }
                    }
                }
                if (n > 0)
                {
                    hCells.insert(-hCells.indexOf(range.startColumn) - 1, rba, 0, n);
                    changed = true;
                }
            }

            if (changed)
                iRow2 = hCells2.getPosition();

            // Moves to the previous row and marks the walk finished once it lies above startRow,
            // which leaves one last pass for the rows above.
            iRow = cellTable.neighbor(iRow, true);
            if (iRow > -1)
            {
                hCells = cellTable.getRowData(iRow);
                if (hCells.getRowIndex() < range.startRow)
                    iRow = -1;
            }
        }
    }

    //--------------------------------------------------------------------------
    // Deletes range of rows and shifts other cells up, keeping styles.
    //--------------------------------------------------------------------------
    void deleteRange(CellRange range)
    {
        // Counterpart of insertRange. It removes the band startColumn–endColumn over the range
        // rows and pulls the band cells of later rows up by the row count, walking downward with
        // hCells as the destination cursor and hCells2 as the source.
        this.rowFactory.reset();
        if (cellTable.getCount() < 1)
        {
            if (sheet.dependencies.count > 0)
                sheet.dependencies.clear();
            return;
        }
        // iRow is the first row at or after startRow; if there is none, nothing is deleted.
        int iRow = cellTable.indexOf(range.startRow);
        if (iRow < 0)
        {
            iRow = -iRow - 1;
            if (iRow > cellTable.neighbor(-1, true))
                return;
        }

        sheet.dependencies.removeRange(range, true);
        CellTableRow hCells = cellTable.getRowData(iRow);
        int iRow2;
        CellTableRow hCells2; //First row below the deleted range.

        if (hCells.getRowIndex() > range.endRow)
        {
            iRow2 = iRow;
            hCells2 = hCells;
        }
        else
        {
            // hCells2 is the first row after endRow, or null when no row follows.
            iRow2 = cellTable.search(range.endRow + 1, iRow, -1);
            if (iRow2 < 0)
            {
                iRow2 = -iRow2 - 1;
                if (iRow2 > cellTable.neighbor(-1, true))
                {
                    iRow2 = -1;
                    hCells2 = null;
                }
                else
                    hCells2 = cellTable.getRowData(iRow2);
            }
            else
                hCells2 = cellTable.getRowData(iRow2);
        }

        int shift = -range.getRowCount();
        ArgInfo[] rba = new ArgInfo[range.getColumnCount()];
        RecordBuffer style = new RecordBuffer(sheet, range.startColumn, range.endColumn);
        boolean isEmpty = style.isEmpty();
        if (isEmpty)
            style = null;

        ColumnList columnList = sheet.getWorkbook().columnList;
        boolean cfInvolved = (columnList.getCount() > 0);
        int firstCell = -1, lastCell = -1;

        while (true)
        {
            if (iRow2 > -1)
            {
                // Band lookup for the source row. Rows with no band cells and no row style are
                // skipped downward.
                firstCell = hCells2.indexOf(range.startColumn);
                if (firstCell < 0)
                {
                    if (range.isSingleColumn())
                        lastCell = firstCell;
                    else
                    {
                        lastCell = hCells2.indexOf(range.endColumn);
                        if (lastCell < 0 && lastCell != firstCell)
                            lastCell = -lastCell - 2;
                    }
                    if (lastCell == firstCell && Row.getDefaultStyle(hCells2) < 0)
                    {
                        iRow2 = cellTable.neighbor(iRow2, false);
                        if (iRow2 > -1)
                        {
                            hCells2 = cellTable.getRowData(iRow2);
                            continue;
                        }
                    }
                    if (lastCell > -1)
                        firstCell = -firstCell - 1;
                }
                else if (range.isSingleColumn())
                    lastCell = firstCell;
                else
                {
                    lastCell = hCells2.search(range.endColumn, firstCell, -1);
                    if (lastCell < 0)
                        lastCell = -lastCell - 2;
                }
            }

            boolean changed = false;
            // With no source rows left, targetRow is 1048576 plus the negative shift, so the first
            // cursor visits every remaining row; for example, deleting 3 rows gives 1048573.
            int targetRow = (iRow2 < 0 ? 1048576 : hCells2.getRowIndex()) + shift;
            // Rows the first cursor passes before targetRow lose their band cells if they lie
            // inside the range, with the records of type 4 cells detached. Styled rows then get
            // explicit band cells as in insertRange.
            if (hCells.getRowIndex() < targetRow)
            {
                do
                {
                    if (hCells.getRowIndex() <= range.endRow)
                    {
                        if (cfInvolved)
                        {
                            IndexIterator iter = hCells.iterateColumns(range.startColumn, range.endColumn, false);
                            if (iter != null)
                            {
                                int cellIndex;
                                while ((cellIndex = iter.next()) >= 0)
                                {
                                    if (hCells.getType(cellIndex) != 4)
                                        continue;
                                    //Clears Conditional Formatting relationships.
                                    columnList.remove(hCells.getRecordId(cellIndex));
                                    if (columnList.getCount() < 1)
                                    {
                                        cfInvolved = false;
                                        break;
                                    }
                                }
                                if (hCells.removeCells(range.startColumn, range.endColumn) > 0)
                                    changed = true;
                            }
                        }
                        else if (hCells.removeCells(range.startColumn, range.endColumn) > 0)
                            changed = true;
                    }
                    int rowStyle2 = Row.getDefaultStyle(hCells);
                    if (rowStyle2 > -1)
                    {
                        if (rowStyle2 != 15)
                        {
                            if (isEmpty)
                            {
                                for (int i = 0; i < rba.length; i++)
                                {
                                    ArgInfo att = new ArgInfo(range.startColumn + i);
                                    att.style = 15;
                                    rba[i] = att;
                                }
                                hCells.insert(-hCells.indexOf(range.startColumn) - 1, rba, 0, rba.length);
                                changed = true;
                            }
                            else
                            {
                                int n = 0;
                                for (int col = range.startColumn; col <= range.endColumn; col++)
                                {
                                    int colStyle = style.getStyle(col);
                                    if (colStyle <= 15)
                                    {
                                        ArgInfo att = new ArgInfo(col);
                                        att.style = 15;
                                        rba[n++] = att;
                                    }
                                    else if (colStyle != rowStyle2)
                                    {
                                        ArgInfo att = new ArgInfo(col);
                                        att.style = colStyle;
                                        rba[n++] = att;
                                    }
                                }
                                if (n > 0)
                                {
                                    hCells.insert(-hCells.indexOf(range.startColumn) - 1, rba, 0, n);
                                    changed = true;
                                }
                            }
                        }
                        else if (!isEmpty)
                        {
                            int n = 0;
                            for (int col = range.startColumn; col <= range.endColumn; col++)
                            {
                                int colStyle = style.getStyle(col);
                                if (colStyle > 15)
                                {
                                    ArgInfo att = new ArgInfo(col);
                                    att.style = colStyle;
                                    rba[n++] = att;
                                }
                            }
                            if (n > 0)
                            {
                                hCells.insert(-hCells.indexOf(range.startColumn) - 1, rba, 0, n);
                                changed = true;
                            }
                        }
                    }
                    iRow = cellTable.neighbor(iRow, false);
                    if (iRow < 0)
                        break;
                    if (iRow == iRow2)
                    {
                        hCells = hCells2;
                        break;
                    }
                    hCells = cellTable.getRowData(iRow);
                }
                while (hCells.getRowIndex() < targetRow);
            }

            // The row the cursor stops on can still lie inside the range, so its band cells are
            // removed too.
            if (iRow > -1 && hCells.getRowIndex() <= range.endRow)
            {
                if (cfInvolved)
                {
                    IndexIterator iter = hCells.iterateColumns(range.startColumn, range.endColumn, false);
                    if (iter != null)
                    {
                        int cellIndex;
                        while ((cellIndex = iter.next()) >= 0)
                        {
                            if (hCells.getType(cellIndex) != 4)
                                continue;
                            columnList.remove(hCells.getRecordId(cellIndex));
                            if (columnList.getCount() < 1)
                            {
                                cfInvolved = false;
                                break;
                            }
                        }
                        if (hCells.removeCells(range.startColumn, range.endColumn) > 0)
                            changed = true;
                    }
                }
                else if (hCells.removeCells(range.startColumn, range.endColumn) > 0)
                    changed = true;
            }

            if (iRow2 < 0)
                return;

            if (changed)
            {
                iRow2 = hCells2.getPosition();
                changed = false;
            }
            int rowStyle = Row.getDefaultStyle(hCells2);
            CellTableRow target = null;
            int targetStyle;
            // The target is found, created only when it will receive something, or taken from the
            // first cursor when that already sits at targetRow.
            if (hCells.getRowIndex() > targetRow)
            {
                int pos = cellTable.search(targetRow, -1, iRow);
                if (pos < 0)
                {
                    targetStyle = -1;
                    if (firstCell > -1 || rowStyle > 15 || rowStyle == 15 && !isEmpty)
                    {
                        int newPos = findCellIndex(targetRow, -pos - 1);
                        target = cellTable.getRowData(newPos);
                        iRow2 = hCells2.getPosition();
                        iRow = hCells2 == hCells ? iRow2 : hCells.getPosition();
                    }
                }
                else
                {
                    target = cellTable.getRowData(pos);
                    targetStyle = Row.getDefaultStyle(target);
                }
            }
            else
            {
                target = hCells;
                targetStyle = Row.getDefaultStyle(target);
                iRow = cellTable.neighbor(iRow, false);
                hCells = iRow == iRow2 ? hCells2 : cellTable.getRowData(iRow);
            }

            //Keeps the moved row style on cells of the moved range.
            boolean unchanged = true;
            // Same style reconciliation as in insertRange, reading the cells from the source row
            // hCells2.
            if (rowStyle != targetStyle && (rowStyle > 15 || targetStyle > 15 || !isEmpty))
            {
                int cellPos = firstCell;
                ArgInfo att = firstCell < 0 ? new ArgInfo(-1) : hCells2.read(cellPos, hCells2.isShared() ? null : new ArgInfo(), 7);
                int length;
                if (isEmpty)
                {
                    if (rowStyle == -1)
                        rowStyle = 15;
                    length = rba.length;
                    for (int col = range.startColumn; col <= range.endColumn; col++)
                    {
                        if (att.column == col)
                        {
                            rba[col - range.startColumn] = att;
                            if (att.style < 0)
                            {
                                att.style = rowStyle;
                                unchanged = false;
                            }
                            cellPos = hCells2.neighbor(cellPos, false);
                            if (cellPos > -1 && cellPos <= lastCell)
                                att = hCells2.read(cellPos, hCells2.isShared() ? null : new ArgInfo(), 7);
                        }
                        else
                        {
                            ArgInfo att2 = new ArgInfo(col);
                            att2.style = rowStyle;
                            rba[col - range.startColumn] = att2;
                            unchanged = false;
                        }
                    }
                }
                else if (rowStyle == -1 && targetStyle == 15 || rowStyle == 15 && targetStyle == -1)
                {
                    length = 0;
                    for (int col = range.startColumn; col <= range.endColumn; col++)
                    {
                        if (att.column == col)
                        {
                            rba[length++] = att;
                            cellPos = hCells2.neighbor(cellPos, false);
                            if (cellPos > -1 && cellPos <= lastCell)
                                att = hCells2.read(cellPos, hCells2.isShared() ? null : new ArgInfo(), 7);
                        }
                        else
                        {
                            int colStyle = style.getStyle(col);
                            if (colStyle > 15)
                            {
                                ArgInfo att2 = new ArgInfo(col);
                                att2.style = rowStyle == -1 ? colStyle : rowStyle;
                                rba[length++] = att2;
                                unchanged = false;
                            }
                        }
                    }
                }
                else
                {
                    length = 0;
                    for (int col = range.startColumn; col <= range.endColumn; col++)
                    {
                        if (att.column == col)
                        {
                            rba[length++] = att;
                            if (att.style < 0)
                            {
                                if (rowStyle > -1)
                                    att.style = rowStyle;
                                else if (style.getStyle(col) > 15)
                                    att.style = style.getStyle(col);
                                else
                                    att.style = 15;
                                unchanged = false;
                            }
                            cellPos = hCells2.neighbor(cellPos, false);
                            if (cellPos > -1 && cellPos <= lastCell)
                                att = hCells2.read(cellPos, hCells2.isShared() ? null : new ArgInfo(), 7);
                        }
                        else
                        {
                            int colStyle = style.getStyle(col);
                            if (rowStyle < 0)
                            {
                                ArgInfo att2 = new ArgInfo(col);
                                rba[length++] = att2;
                                unchanged = false;
                                att2.style = colStyle > 15 ? colStyle : 15;
                            }
                            else if (colStyle < 15 || targetStyle > -1 || colStyle != rowStyle)
                            {
                                ArgInfo att2 = new ArgInfo(col);
                                rba[length++] = att2;
                                unchanged = false;
                                att2.style = rowStyle;
                            }
                        }
                    }
                }
                if (!unchanged && length > 0)
                {
                    target.insert(-target.indexOf(range.startColumn) - 1, rba, 0, length);
                    changed = true;
                }
            }

            //Moves cells of the range to the target row.
            if (firstCell > -1)
            {
                // When no style was added, the band is copied as a block. It is then removed from
                // the source row, and positions are reread.
                if (unchanged)
                {
                    if (changed)
                    {
                        iRow2 = hCells2.getPosition();
                        changed = false;
                    }
                    target.copyFrom(-target.indexOf(range.startColumn) - 1, hCells2, firstCell, lastCell - firstCell + 1, true);
                    iRow = hCells.getPosition();
                }
                if (changed)
                {
                    iRow2 = hCells2.getPosition();
                    iRow = hCells.getPosition();
                }
                hCells2.removeRange(firstCell, lastCell);
            }
            else if (changed)
                iRow = hCells.getPosition();

            // Advances the source cursor downward; the loop ends at the iRow2 < 0 check.
            iRow2 = cellTable.neighbor(iRow2, false);
            if (iRow2 > -1)
                hCells2 = cellTable.getRowData(iRow2);
        }
    }

    //==========================================================================
    // Applies style to the column cells of the given range of rows.
    //--------------------------------------------------------------------------
    private void applyStyleToColumn(CellRange range, int col, int style)
    {
        // Each row of the range is created as needed. Rows with a whole-row style are skipped, and
        // only cells with no style of their own (-1) receive the given style.
        for (int j = range.startRow; j <= range.endRow; j++)
        {
            Row work = fetchRowWith(j, false, true, true);
            if (work.getStyleIndex() > -1)
                //If row has whole row format then should skip.
                continue;
            CellItem item = work.getCell(this, col, false, true, true);
            //If cell has no individual format.
            if (item.getStyleIndex() == -1)
                item.setStyleIndex(style);
        }
    }

    //==========================================================================
    // Finds the row after the outline group that starts at the specified row.
    //--------------------------------------------------------------------------
    int findGroupEnd(int rowIndex)
    {
        // Returns rowIndex itself for an absent row or one at level 0. Otherwise it returns the
        // first row after the unbroken run of stored rows whose level is at least this one's; for
        // example, rows 5–8 at levels 2, 2, 3, 1 give 8 when starting from row 5.
        int actualRow = cellTable.indexOf(rowIndex);
        if (actualRow < 0)
            return rowIndex;
        int width = Row.getOutlineLevel(cellTable, actualRow) & 255;
        if (width < 1)
            return rowIndex;
        ++rowIndex;
        CellAddress work;

        actualRow = cellTable.neighbor(actualRow, false);
        if (actualRow < 0)
            return rowIndex;

        IndexIterator iter = cellTable.iterateByIndex(actualRow, -1, false);
        int cellRow;
        work = new CellAddress();
        while ((cellRow = iter.next()) >= 0)
        {
            CellAddress current = cellTable.read(cellRow, work, 3);
            //Row gap ends the group.
            if (current.row > rowIndex)
                return rowIndex;
            if ((current.getLevel() & 0xFF) < width)
                return rowIndex;
            ++rowIndex;
        }
        return rowIndex;
    }

    //--------------------------------------------------------------------------
    // Increases outline level for given range of rows.
    //--------------------------------------------------------------------------
    void groupRows(int startRow, int rowsCount)
    {
        // Rows from startRow through rowsCount inclusive are created as needed and raised one
        // level, capped at 7, and maxLevel follows the highest level seen.
        RangeValidator.checkRows(startRow, rowsCount);
        for (int i = startRow; i <= rowsCount; i++)
        {
            Row row = fetchRowWith(i, false, true, false);
            if ((row.getLevel() & 255) < 7)
                row.setLevel(( byte )((row.getLevel() & 255) + 1));
            if ((row.getLevel() & 255) > (maxLevel & 255))
                maxLevel = row.getLevel();
        }
    }

    //--------------------------------------------------------------------------
    // Sets outline level and collapse info for given range of rows.
    //--------------------------------------------------------------------------
    void setOutline(int from, int to, boolean collapse)
    {
        // Each row from from through to is created, raised one level (capped at 7) in its
        // attribute byte, and hidden when collapsing. When expanding, rows at or above the first
        // row's level are unhidden, while deeper rows keep their hidden state.
        RangeValidator.checkRows(from, to);
        byte lLevel = 0; //Stores first row level.

        for (int row = from; row <= to; row++)
        {
            Row hRow = fetchRowWith(row, false, true, false);
            byte iLevel = hRow.data.getAttributes(0);
            byte level = (byte)CellAddress.levelOf(iLevel);
            if ((level & 255) < 7)
            {
                level++;
                iLevel = CellAddress.withLevel(iLevel, level & 255);
            }
            // lLevel holds the first row's level after the raise.
            if (row == from)
                lLevel = level;
            if (collapse || (lLevel & 255) >= (level & 255))
                iLevel = CellAddress.withHidden(iLevel, collapse);
            if ((level & 255) > (this.maxLevel & 255))
                this.maxLevel = level;
            if (collapse)
            {
                //Marks the summary row as collapsed.
                if (row == to && sheet.sheet.getOutline().summaryRowBelow)
                {
                    // The current row is written first because hRow then switches to the summary
                    // row below it, whose collapsed attribute byte is stored by the final write.
                    // Row 1048575 has no row below and gets no summary flag.
                    if (row < 1048575)
                    {
                        hRow.data.setAttributes(0, iLevel);
                        hRow = fetchRowWith(row + 1, false, true, false);
                        iLevel = CellAddress.withCollapsed(hRow.data.getAttributes(0), true);
                    }
                }
                else if ((row == from) && (!sheet.sheet.getOutline().summaryRowBelow) && row > 0)
                {
                    // For a summary row above, the row before from is marked collapsed the same
                    // way; row 0 has no row above.
                    hRow.data.setAttributes(0, iLevel);
                    hRow = fetchRowWith(row - 1, false, true, false);
                    iLevel = CellAddress.withCollapsed(hRow.data.getAttributes(0), true);
                }
            }
            hRow.data.setAttributes(0, iLevel);
        }
    }

    //--------------------------------------------------------------------------
    // Decreases outline level (or removes grouping when expanding) for given range of rows.
    //--------------------------------------------------------------------------
    void ungroupRows(CellTable cells, int row, int lastRowShift, boolean expand)
    {
        // Works on the given table rather than cellTable. expand sets level 0 and clears collapsed
        // on each row in the range. Otherwise each row drops one level, collapsed is cleared when
        // a row reaches 0, and level-0 rows lose any collapsed flag.
        RangeValidator.checkRows(row, lastRowShift);
        int indx2;
        byte iLevel;

        IndexIterator iter = cells.iterateRows(row, lastRowShift, false);
        if (iter == null)
            return;

        if (expand)
            while ((indx2 = iter.next()) >= 0)
            {
                //Makes ungrouped.
                cells.setAttributes(indx2, 0, CellAddress.withCollapsed(CellAddress.withLevel(cells.getAttributes(indx2, 0), 0), false));
            }
        else
            while ((indx2 = iter.next()) >= 0)
            {
                iLevel = cells.getAttributes(indx2, 0);
                byte val = (byte)CellAddress.levelOf(iLevel);
                if ((val & 255) > 0)
                {
                    byte val2 = (byte)(val - 1);
                    byte newLevel = CellAddress.withLevel(iLevel, val2 & 255);
                    if (val2 == 0)
                        newLevel = CellAddress.withCollapsed(newLevel, false);
                    cells.setAttributes(indx2, 0, newLevel);
                    continue;
                }
                if (CellAddress.isCollapsed(iLevel))
                    // Rows of level 0 that are collapsed must be reset.
                    cells.setAttributes(indx2, 0, CellAddress.withCollapsed(iLevel, false));
            }

        //Finds maximum level.
        int maxFound = 0;
        int level;
        iter = cells.iterateAll();
        while ((indx2 = iter.next()) >= 0)
        {
            level = CellAddress.levelOf(cells.getAttributes(indx2, 0));
            // If any row is still at the old maximum, maxLevel is unchanged and the method returns
            // early. Otherwise maxLevel becomes the highest level found, or 0 when no row is
            // stored.
            if (level >= (maxLevel & 255))
                return;
            if (level > maxFound)
                maxFound = level;
        }

        //Updates maximum level.
        maxLevel = ( byte )maxFound;
    }

    //--------------------------------------------------------------------------
    // Sets the height of a row (in points), creating the row; the row keeps it as its own.
    //--------------------------------------------------------------------------
    void setRowHeight(CellTable cells, int rowIndex, double height)
    {
        // The row is created first so that the position lookup finds it.
        fetchRowWith(rowIndex, false, true, false);
        int row = getRowHeightIndex(rowIndex);
        // The height is stored multiplied by 20 and rounded half up; for example, 12.78 becomes
        // 256 and 15 becomes 300. The CUSTOM_HEIGHT bit is then set in the attribute byte.
        cells.setHeight(row, (int)(height * 20.0 + 0.5));
        cells.setAttributes(row, 0, (byte)(cells.getAttributes(row, 0) | CellAddress.CUSTOM_HEIGHT));
    }

    //--------------------------------------------------------------------------
    // Sets the height of the rows from the first to the last (in points).
    //--------------------------------------------------------------------------
    void setRowHeightRange(CellTable cells, int firstRow, int lastRow, double height)
    {
        // Each row goes through setRowHeight, which creates absent rows; when lastRow is below
        // firstRow the span is empty.
        for (int rowIndex = firstRow; rowIndex <= lastRow; rowIndex++)
            setRowHeight(cells, rowIndex, height);
    }

    //--------------------------------------------------------------------------
    // Unhides a row and optionally sets its height (in points).
    //--------------------------------------------------------------------------
    void unhideRow(CellTable cells, int rowIndex, double height)
    {
        // Acts only on a stored, hidden row. A height above 0 replaces the stored one, converted
        // as in setRowHeight (20.0 gives 400), while 0 or less keeps the current height.
        int row = getRowHeightIndex(rowIndex);
        byte val;

        if (row > -1)
        {
            val = cells.getAttributes(row, 0);
            if (CellAddress.isHidden(val))
            {
                cells.setAttributes(row, 0, CellAddress.withHidden(val, false));

                if (height > 0.0)
                {
                    int twips = (int)(height * 20.0 + 0.5);
                    if (cells.getHeight(row) != twips)
                        cells.setHeight(row, twips);
                }
            }
        }
    }

    //--------------------------------------------------------------------------
    // Unhides a range of rows and optionally sets their height (in points).
    //--------------------------------------------------------------------------
    void unhideRows(CellTable cells, int i, int row, double height)
    {
        // A single row goes through unhideRow.
        if (row == 1)
        {
            unhideRow(cells, i, height);
            return;
        }

        // Only stored rows in i through i + row - 1 are visited; absent rows stay absent.
        IndexIterator iter = cells.iterateRows(i, i + row - 1, false);
        if (iter == null)
            return;

        if (height > 0.0)
        {
            // The height is converted as in setRowHeight and then narrowed to short.
            short val = ( short )(int)(height * 20.0 + 0.5);
            int flag = 5;
            CellAddress work = new CellAddress();

            while ((i = iter.next()) >= 0)
            {
                // Hidden rows are read with flag 1 and rewritten with flag 5, with the hidden flag
                // cleared and the new height set.
                CellAddress current = cells.read(i, work, 1);
                if (current.hasHiddenFlag())
                {
                    current.setHiddenFlag(false);
                    current.height = val;
                    cells.write(i, current, flag);
                }
            }
        }

        while ((i = iter.next()) >= 0)
        {
            // Clears only the hidden bit and leaves heights as they are.
            byte attributes = cells.getAttributes(i, 0);
            if (CellAddress.isHidden(attributes))
                cells.setAttributes(i, 0, CellAddress.withHidden(attributes, false));
        }
    }

    //--------------------------------------------------------------------------
    // Finds the first row at or after the given one that is not hidden.
    //--------------------------------------------------------------------------
    int nextBoundary(int rowIndex)
    {
        // Skips stored hidden rows and stops at the first absent or visible row, or at 1048575.
        // For example, with rows 4 and 5 hidden and row 6 absent, nextBoundary(4) returns 6.
        int position;
        while (rowIndex < 1048575 && (position = getRowHeightIndex(rowIndex)) > -1
            && CellAddress.isHidden(cellTable.getAttributes(position, 0)))
            rowIndex++;
        return rowIndex;
    }
}
