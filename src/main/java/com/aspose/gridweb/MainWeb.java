/*
 * Server-side control that renders the active worksheet of a workbook as nested HTML tables
 * (headers, frozen panes, paging, outline groups, sheet tabs, command bar) and applies edits and
 * commands posted back by its client script. Ajax requests addressed to this grid are answered
 * during init; postbacks restore session state, apply the posted XML and route a colon-separated
 * command through dispatchPostBackEvent. OnPreRender clears the child controls and the shared
 * attributes map, then renderGrid rebuilds everything, each helper filling containers an earlier
 * one created. calcEngine and workbook wrap one document; the workbook also holds per-cell caches
 * of links, pictures, shapes and validations.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.internal.util.CellNameUtil;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import com.aspose.gridweb.internal.util.lookup.StringSwitchMap;
import com.aspose.gridweb.lib.system.collections.specialized.bits.BitFlags;
import com.aspose.gridweb.port.web.ui.HtmlEncoder;
import com.aspose.gridweb.compat.system.web.ui.HtmlTextWriter;
import com.aspose.gridweb.lib.system.web.ui.CallbackEventHandler;
import com.aspose.gridweb.lib.system.web.ui.PostBackDataHandler;
import com.aspose.gridweb.lib.system.web.ui.PostBackEventHandler;
import com.aspose.gridweb.lib.system.web.ui.StateManager;
import com.aspose.gridweb.platform.web.ui.controls.html.Panel;
import com.aspose.gridweb.port.web.ui.core.controls.Table;
import com.aspose.gridweb.internal.system.web.ui.controls.TableRow;
import com.aspose.gridweb.dotnet.system.EventArgs;
import com.aspose.gridweb.internal.util.IntParser;
import com.aspose.gridweb.internal.system.StringHelper;
import com.aspose.gridweb.internal.system.collections.CollectionUtil;
import com.aspose.gridweb.dotnet.system.collections.NameValueCollection;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Stack;
import com.aspose.gridweb.internal.system.web.ui.controls.DropDownList;
import com.aspose.gridweb.compat.system.web.ui.controls.WebControl;
import com.aspose.gridweb.runtime.web.ui.core.controls.ImageControl;
import com.aspose.gridweb.runtime.web.ui.core.controls.Label;
import com.aspose.gridweb.internal.system.FloatConverter;
import java.util.Set;
import com.aspose.gridweb.net.web.ui.controls.webcontrols.LiteralControl;
import com.aspose.gridweb.runtime.system.StringConverter;
import com.aspose.gridweb.internal.system.ObjectCast;
import com.aspose.gridweb.common.lang.collections.KeyValue;
import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.internal.system.drawing.TextFont;
import com.aspose.gridweb.lib.system.web.ui.controls.HyperLink;

public class MainWeb extends BaseWebControl implements StateManager, PostBackDataHandler, PostBackEventHandler, CallbackEventHandler
{
    /**
     * Shared by every instance of the control. traceEvent locks on it, clears it and adds one
     * entry, so it holds only the most recent lifecycle step recorded by any grid in the process.
     */
    static ArrayList itemList = new ArrayList();
    /**
     * Prefix written in front of each trace entry, giving entries such as "1:OnLoad(e)".
     */
    static int traceCounter = 1;
    static int idCounter = 1;
    private int rowOffset = 0;
    // document options
    SpreadsheetDocument calcEngine = null;
    /**
     * Grid-level wrapper around the same document that calcEngine holds; applyWorkbook and
     * getWorkSheets always set the two together. It also owns the lookup tables filled by the
     * cache methods and read through getLinksTable, getPicturesTable, getShapesTable and
     * getValidationsTable.
     */
    GridWorkbook workbook = null;
    /**
        Custom buttons shown in the command bar.
     */
    CustomCommandButtonCollection customCommandButtons = new CustomCommandButtonCollection();
    /**
     * Client-side parameters gathered while rendering (paths, colors, bounds and flags written as
     * "1"), copied onto the control's tag by AddAttributesToRender. OnPreRender and
     * resetClientState clear it, so values from an earlier render do not leak into the next one.
     */
    HashMap<String, String> attributes = new HashMap<String, String>();
    /**
        Row and column split thresholds of the header tables; null when there is no split.
     */
    private FreezePanes pagingInfo;
    /**
     * On a grid created by CreateChildControls this is the outermost grid: a child of a child
     * still points at the top-level one. It stays null on the top-level grid itself.
     */
    MainWeb parentGrid = null;
    /**
     * Table that hosts the embedded child grids, one row and one cell per child, built by
     * CreateChildControls.
     */
    private Table innerTable = null;
    /**
     * Child grid IDs restored from view state slot 13; CreateChildControls consumes them and sets
     * the field back to null.
     */
    private String[] childIds = null;
    /**
     * Child grids keyed by the ID each was created from.
     */
    private HashMap childWebs = null;
    /**
     * Joins sheet index, row and column into the keys of the picture, shape, link and validation
     * tables, e.g. sheet 0, row 3, column 5 gives "0_3_5"; picture and shape IDs append one more
     * part for the position in the list at that cell.
     */
    static String idSeparator = "_";
    /**
     * When true, styles go straight onto controls instead of through asyncRenderer, Render does
     * not write the state HTML, detectBrowser returns 0, and several client-only parts such as the
     * async range and the command-bar scroll cell are left out.
     */
    boolean cssMode = false;
    /**
     * Chooses the opening tag in RenderBeginTag: the numbered default tag while false, the custom
     * element "acw:gridweb" once true.
     */
    boolean isInitialized = false;
    /**
     * Default item style.
     */
    private GridTableItemStyle defaultItemStyle = new GridTableItemStyle();
    static Class cachedTypeA = null;
    static Class cachedTypeB = null;
    /**
     * When true, Render writes a hidden span holding a non-breaking space before the state HTML.
     */
    boolean isRenderedOnce = false;
    /**
     * Width of the row header column in the frame table; embedded grids (isCallback) get a
     * zero-width column instead.
     */
    private Unit headerBarWidth = Unit.Point(30); 
    /**
        Height of the header rows.
     */
    private Unit headerBarHeight = Unit.Point(15); 
    /**
     * Backs the MinColumn property; renderGrid takes the smaller of this value and the sheet's
     * maximum column index as the first rendered column (minCol).
     */
    private int freezeRow = 0;
    /**
     * Backs the MaxColumn property; renderGrid renders at least up to this column, and
     * cacheValidations clips validation areas no closer than this column.
     */
    private int freezeColumn = 7;
    /**
     * Backs MinRow; renderGrid starts at the smaller of this value and the sheet's first used row
     * (colStartA).
     */
    private int minRow = 0;
    /**
     * Backs MaxRow; renderGrid renders at least up to this row (colStartB), and cacheValidations
     * clips validation areas no closer than this row.
     */
    private int maxRow = 7;
    /**
     * Returned by getACWClientPath. setACWClientPath writes this field and the two below with the
     * same value, while rendering reads the copies: acwClientPathCopy for the main script and
     * language file, acwClientPathFallback for menu.css and every image.
     */
    private String acwClientPath = "grid/acw_client/";
    /**
     * Path of the client scripts.
     */
    private String acwClientPathCopy = "grid/acw_client/";
    /**
     * Path of the client style sheets.
     */
    private String acwClientPathFallback = "grid/acw_client/";
    ///<summary>
        ///Server path used for storing session data
        ///</summary>
    static String cacheDirectory;
    ///<summary>
        ///Server path used for saving cache files
        ///</summary>
    static String clientScriptName;
    /**
     * In non-CSS mode the panel layout tables get their styles through this renderer, and Render
     * writes its toHtml output. OnPreRender assigns it before renderGrid runs, because the layout
     * code calls it.
     */
    LayoutRoot asyncRenderer;
    /**
     * When set, OnPreRender reuses it as asyncRenderer and Render skips writing its own state
     * HTML.
     */
    LayoutRoot clientController;
    /**
     * Set by processAjaxCallback only when the request is ajax and its "gid" parameter equals this
     * control's client ID. It makes OnLoad dispatch a posted "cmd" and makes Render hand its
     * output to the XML response instead of the page.
     */
    private boolean isAjaxCall = false;
    /**
     * Set together with isAjaxCall; renderGrid lets skipVisibleRows move the async row window past
     * hidden group rows only when this is false or collapsedCols is true.
     */
    private boolean ajaxRequest = false;
    /**
     * Set by the TAB command, so that a sheet switch during an ajax call still gets its row window
     * adjusted for hidden group rows; resetClientState clears it.
     */
    private boolean collapsedCols = false;
    /**
     * True when the posted "vmark" or "_VMARK" value is exactly "TRUE"; handleAjaxCallback sets it
     * to true unconditionally.
     */
    boolean vMarkFlag;
    /**
     * True for grids embedded by CreateChildControls. They skip the menus, the popup attribute,
     * menu.css, the metal effect and row captions, and send the "embeded" attribute to the client.
     */
    boolean isCallback = false;
    /**
     * Overrides the worksheet's own active cell in getActiveCell; set by setActiveCell and cleared
     * by applyWorkbook.
     */
    CellItem activeCellPosition = null;
    CellItem activeCell = null;
    CellItem anchorCell = null;
    /**
     * Selected areas parsed by parseCellAreas; getActiveAreaBounds reads the last entry.
     * resetClientState and applyWorkbook set it back to null.
     */
    ArrayList cellAreas = null;
    /**
     * Sent as "bodyleft", and bodyTop as "bodytop", but only for grids that are not embedded.
     */
    String bodyHtml = null;
    String bodyTop = null;
    /**
     * Scroll positions of the view panel (ViewPanelScrollLeft and ViewPanelScrollTop), sent as
     * "viewleft" and "viewtop" when scrolling is on; captionText goes out as "tableft" under the
     * same condition.
     */
    String clientStateA = null;
    String clientStateB = null;
    String captionText = null;
    /**
     * First and last rendered columns, recomputed by renderGrid on each render; applyFreezePanes
     * moves minCol back to the start of the frozen columns.
     */
    private int minCol;
    private int maxCol;
    /**
     * 开始行
     */
    private int colStartA;
    /**
     * Last rendered row: the larger of maxRow and the used range's last row plus that row's
     * outline level, computed by renderGrid; freeze panes and paging clamp against it.
     */
    private int colStartB;
    /**
     * Sheet row indexes of the first and last rows of the current page, computed by renderGrid;
     * the row loops skip rows before the first and stop after the last.
     */
    private int firstPageIndex;
    private int lastPageIndex;
    /**
     * Number of pages, computed by renderGrid; the page selector appears only when this exceeds 1
     * or in CSS mode.
     */
    private int pageCount;
    /**
     * Rows per page, default 50, stored in view state slot 8; setPageSize also turns paging on.
     */
    private int pageSize = 50;
    /**
     * Outermost table, built by buildFrameTable; its cells host every other part of the grid.
     */
    private HtmlTable frameTable = null;
    /**
     * Holds the top-left corner cell "FSTCELL" added by buildCornerCell.
     */
    private HtmlTable columnHeaderTable = null;
    /**
     * The "topTab" table with the column header cells of the scrolling columns, or of all columns
     * when there is no split.
     */
    private HtmlTable topBorderStyle = null;
    /**
     * The "leftTab" table with the row header cells of the scrolling rows, or of all rows when
     * there is no split.
     */
    private HtmlTable bottomBorderStyle = null;
    /**
     * The "viewTable" table with the data cells: all of them without a split, otherwise those
     * below the frozen rows and right of the frozen columns.
     */
    private HtmlTable bottomHeader = null;
    /**
     * The command bar table inside bottomCell; buildTabBar and addCommandImage add a column
     * element to it for each fixed-width cell they place in its row.
     */
    private HtmlTable bottomTable = null;
    /**
     * "viewTable00": cells of the frozen rows in the frozen columns; built only when there is a
     * split.
     */
    private HtmlTable frozenLeftTable = null;
    /**
     * "viewTable01": cells of the frozen rows in the scrolling columns.
     */
    private HtmlTable bottomLeftTable = null;
    /**
     * "viewTable10": cells of the scrolling rows in the frozen columns.
     */
    private HtmlTable bottomRightTable = null;
    private HtmlTable topLeftTable = null;
    private HtmlTable topRightTable = null;
    /**
     * Frame cells in order: top-left corner, column header cell, row header cell, data cell and
     * command bar cell. buildFrameTable creates them empty and later steps put their content
     * inside.
     */
    private CellControl headerPanel = null;
    private CellControl footerPanel = null;
    private CellControl bottomContainer = null;
    private CellControl mainContainer = null;
    private CellControl bottomCell = null;
    /**
     * 整体的左上角的panel
     */
    private Panel headerLabelA = null;
    /**
     * The "topPanel" wrapper of the column header table; without a split attachPanels places it,
     * with one buildPanelLayout does.
     */
    private Panel headerLabelB = null;
    /**
     * The "leftPanel" wrapper of the row header table, placed the same way as headerLabelB.
     */
    private Panel footerLabelA = null;
    private Panel footerLabelB = null;
    /**
     * The scrollable "tabPanel" wrapper holding the sheet tabs in the command bar.
     */
    private Panel itemLabelA = null;
    /**
     * The "viewPanel" wrapper of bottomHeader, rebuilt on each render by buildSheetLayout or
     * buildPagedLayout.
     */
    private Panel itemLabelB = null;
    /**
     * Wrappers of bottomLeftTable ("viewPanel01") and bottomRightTable ("viewPanel10") in the
     * split layout.
     */
    private Panel bottomLeftPanel = null;
    private Panel bottomRightPanel = null;
    /**
     * Total width of the frozen columns.
     */
    private double columnHeaderWidth;
    /**
     * Total height of the frozen rows.
     */
    private double columnWidthB;
    /**
     * Frame table style. buildFrameTable may switch its border-collapse off in place, and
     * buildPanelLayout takes its border color for the split lines.
     */
    private GridTableStyle tableStyle = new GridTableStyle();
    /**
     * Base style of the header tables; buildGridTables works on a copy of it in XHTML mode.
     */
    private GridTableStyle headerBarTableStyle = new GridTableStyle(); 
    /**
     * Command bar style; its 30-point height also sets the height of the command bar row in the
     * frame.
     */
    private GridTableStyle bottomStyle = new GridTableStyle(); 
    /**
     * View table style (ViewTableStyle); buildSheetLayout copies it for every data table and adds
     * default grid lines only to the copy.
     */
    private GridTableStyle bottomBorderTableStyle = new GridTableStyle(); 
    /**
     * Style of the inactive sheet tabs (TabStyle); the active sheet's tab uses activeTabStyle
     * instead.
     */
    private GridTableItemStyle rowItemStyle = new GridTableItemStyle();
    private GridTableItemStyle activeTabStyle = new GridTableItemStyle();
    /**
     * Colors sent to the client as "acbcolor", "scbcolor", "ahbcolor", "accolor", "sccolor" and
     * "ahcolor", one attribute per field in this order.
     */
    private Color activeBackColor = Color.fromArgb(14540287);
    private Color selectCellBgColor = Color.fromArgb(15658751);
    private Color activeHeaderBgColor = Color.fromArgb(15921906);
    private Color activeCellColor = Color.getBlack();
    private Color borderColorB = Color.getBlack();
    private Color activeHeaderColor = Color.getBlack();
    /**
     * Scroll bar base color (ScrollBarBaseColor) for the generated scroll divs; an empty color
     * leaves those styles out.
     */
    private Color gridLineColor = Color.getGray();
    private Color scrollbarArrowColor = Color.getBlack();
    /**
     * Default grid line color for borderless cells; restoreClientState keeps a value other than
     * silver when it loads a style template over it.
     */
    private Color defaultGridLineColor = Color.getSilver();
    /**
     * Selects view state behavior: SaveViewState stores client state in the session for 0, 1 and
     * 3, and LoadViewState raises LoadCustomData for 2; kept in slot 14.
     */
    private int customStyleIndex = 0;
    /**
     * Default font size, refreshed from the document's default font by applyWorkbook.
     */
    FontUnit fontSize = FontUnit.Point(10);
    /**
     * Backs PresetStyle and is stored in slot 1. setCustomStyleFileName and setCustomStyle set it
     * to 7, the value under which a style file is loaded on first request and the serialized style
     * travels in slot 2.
     */
    int browserIndex = 0;
    private String customStyleFileName = null;
    /**
     * Once true, setCustomStyleFileName and setPresetStyle reload the style right away, and
     * restoreClientState no longer loads one on the first request.
     */
    boolean initialized = false;
    ///display flags
    BitFlags displayFlags = new BitFlags(865599227);
    ///behavior flags
    BitFlags behaviorFlags = new BitFlags(539);
    /**
     * Written into the hidden "gridwebuniqueid" input and the "webuniqueid" attribute.
     */
    String label;
    String lastOpenedFile;
    private boolean allowEdit = true;
    private boolean pagingEnabled = false;
    private boolean sessionSaved = false;
    private boolean sessionLoaded = false;
    /**
     * Set by refreshChartShape; when AutoRefreshChart is off, refreshShapes reports every shape ID
     * once while it is set and then clears it.
     */
    private boolean chartRefreshed = false;
    /**
     * Raw area list as last received by parseCellAreas.
     */
    private String rawAreas;
    /**
     * Conditional format renderer names tried in this order for each cell, so a cell's color scale
     * image comes before its data bar, and the data bar before its icon.
     */
    static String[] conditionalStyleNames = {"ColorScaledStyle", "DataBarStyle", "IconSetStyle"}; 
    /**
     * Zero-based page index; setCurrentPageIndex raises negatives to 0 and renderGrid lowers
     * values past the last page.
     */
    int currentPage;
    /**
     * Cells changed by the last ajax call; created on first use by getModifiedCells.
     */
    private ArrayList modifiedCells;
    /**
     * Cached measured height of the default font; 0 means not yet measured.
     */
    private float defaultFontHeight;
    /**
     * Sent as "showloadposition" when ShowLoading is on and this is set.
     */
    private String loadingPosition;
    /**
     * Server event handlers. Each is invoked only when non-null and when the guard of its command
     * in dispatchPostBackEvent, or of its step in the ajax path, is met.
     */
    public WorkbookEventHandler SubmitCommand = null;
    public WorkbookEventHandler SaveCommand = null;
    public WorkbookEventHandler UndoCommand = null;
    public WorkbookEventHandler SheetTabClick = null;
    public CustomCommandEventHandler CustomCommand = null;
    public RowColumnEventHandler RowDoubleClick = null;
    public RowColumnEventHandler ColumnDoubleClick = null;
    public RowColumnEventHandler BeforeColumnFilter = null;
    public RowColumnEventHandler AfterColumnFilter = null;
    public CellEventHandler CellDoubleClick = null;
    public CellEventStringHandler CellClickOnAjax = null;
    public CellEventHandler CellModifiedOnAjax = null;
    public WorkbookEventHandler LoadCustomData = null;
    public WorkbookEventHandler AjaxCallFinished = null;
    public RowColumnEventHandler RowInserted = null;
    public SheetEventHandler SheetAdded = null;
    public RowColumnEventHandler RowDeleted = null;
    public RowColumnEventHandler RowDeleting = null;
    public RowColumnEventHandler ColumnInserted = null;
    public RowColumnEventHandler ColumnDeleted = null;
    public RowColumnEventHandler ColumnDeleting = null;
    public CellEventHandler CellCommand = null;
    public CellEventHandler CellClientUpdate = null;
    /**
     * Passed to the client data decoder and to row insertion and deletion so they can report cell
     * errors.
     */
    private CellErrorHandler errorHandler = null;
    public WorkbookEventHandler PageIndexChanged = null;
    /**
     * Client function name sent as "onacwsubmit"; stored in view state slot 11.
     */
    private String onSubmitClientFunction = null;
    /**
     * Backs OnPageSubmitClientFunction; stored in view state slot 16.
     */
    private String clientPath = null;
    /**
     * Calculation holder used before any workbook exists. bindDefaultCalculation gives this same
     * holder to each new workbook, so a custom engine set early stays in force across loads.
     */
    private StyleOptions defaultCalcHolder = new StyleOptions();
    String cachedFormulaText = null;
    /**
     * dispatchPostBackEvent switches on the position of the command name in this list, so the
     * order must match its case numbers: "SUBMIT" is 0, "FREEZE" 6 and "PIVOTFILTER" 22, while
     * "ASYNC" (23) has no case there and does nothing.
     */
    private static final StringSwitchMap commandNames = new StringSwitchMap("SUBMIT", "SAVE", "UNDO", "TAB", "DBLCLICK", "PAGE", "FREEZE", "UNFREEZE", "ADD", "DEL", "ADDROW", "INSERTROW", "DELETEROW", "ADDCOLUMN", "INSERTCOLUMN", "DELETECOLUMN", "MERGE", "UNMERGE", "CELLCMD", "CCMD", "EXP", "FILTER", "PIVOTFILTER", "ASYNC");

	/**
	 * Sets the default look: frame, header item, tab and active tab styles get a 1-pixel gray
	 * border with border style code 4 and a 10-point font, tabs are 15 points high, and the
	 * control is 450 by 300 points. The ID is taken from get_UniqueID.
	 */
	public MainWeb()
	{
		this.traceEvent("new instance");
        this.setTrackViewState();
        this.tableStyle.setLayoutFixed(1);
        this.tableStyle.setBorderCollapse(1);
        this.tableStyle.set_BorderStyle(4);
        this.tableStyle.set_BorderWidth(Unit.Pixel(1));
        this.tableStyle.set_BorderColor(PathResolver.toWebColor(Color.getGray()));
        this.headerBarTableStyle.setLayoutFixed(1);
        this.headerBarTableStyle.setBorderCollapse(1);
        this.headerBarTableStyle.set_BorderWidth(Unit.Pixel(1));
        this.bottomStyle.setLayoutFixed(1);
        this.bottomStyle.setBorderCollapse(1);
        this.bottomStyle.set_BorderWidth(Unit.Pixel(1));
        this.bottomStyle.set_Height(Unit.Point(30)); 
        this.bottomStyle.getTopBorderStyle().setBorderStyle(4);
        this.bottomStyle.getTopBorderStyle().setBorderWidth(Unit.Pixel(1));
        this.bottomStyle.getTopBorderStyle().setBorderColor(Color.getGray());
        this.bottomBorderTableStyle.setLayoutFixed(1);
        this.bottomBorderTableStyle.setBorderCollapse(1);
        this.bottomBorderTableStyle.set_BorderWidth(Unit.Pixel(1));
        this.bottomBorderTableStyle.getBottomBorderStyle().setBorderWidth(Unit.Pixel(1));
        this.defaultItemStyle.set_BorderStyle(4);
        this.defaultItemStyle.set_BorderWidth(Unit.Pixel(1));
        this.defaultItemStyle.set_BorderColor(PathResolver.toWebColor(Color.getGray()));
        this.defaultItemStyle.get_Font().setSize(FontUnit.Point(10));
        this.defaultItemStyle.set_HorizontalAlign(2);
        this.defaultItemStyle.set_VerticalAlign(2);
        this.defaultItemStyle.set_Wrap(false);
        this.rowItemStyle.set_BorderStyle(4);
        this.rowItemStyle.set_BorderWidth(Unit.Pixel(1));
        this.rowItemStyle.set_BorderColor(PathResolver.toWebColor(Color.getGray()));
        this.rowItemStyle.set_BackColor(PathResolver.toWebColor(Color.getSilver()));
        this.rowItemStyle.set_Height(Unit.Point(15));
        this.rowItemStyle.get_Font().setSize(FontUnit.Point(10));
        this.rowItemStyle.set_Wrap(false);
        this.activeTabStyle.set_BorderStyle(4);
        this.activeTabStyle.set_BorderWidth(Unit.Pixel(1));
        this.activeTabStyle.set_BorderColor(PathResolver.toWebColor(Color.getGray()));
        this.activeTabStyle.set_BackColor(PathResolver.toWebColor(Color.getWhite()));
        this.activeTabStyle.set_Height(Unit.Point(15));
        this.activeTabStyle.get_Font().setSize(FontUnit.Point(10));
        this.activeTabStyle.set_Wrap(false);
        this.set_Width(Unit.Point(450));
        this.set_Height(Unit.Point(300));
        // The hidden inputs read back by LoadPostData are named from get_UniqueID as well, so ID
        // and posted field prefixes come from one value.
        this.set_ID(this.get_UniqueID());
	}

    /**
     * Clears per-request ajax state, the selection, the freeze split and the collected client
     * attributes.
     */
    void resetClientState()
    {
        this.isAjaxCall = false;
        this.collapsedCols = false;
        this.cellAreas = null;
        this.pagingInfo = null;
        this.attributes.clear();
    }

    /**
     * Replaces every display option at once with a fixed bit pattern, dropping values set through
     * the property setters since construction.
     */
    void resetStateKey()
    {
        this.displayFlags = new BitFlags(865599219);
    }

	@Override
	public String get_UniqueID()
	{
	    return GridWebHelper.getStoredValue(this);
	}

	/**
	 * Ajax requests addressed to this grid are answered here, before post data is loaded;
	 * afterwards a style template is loaded, but only on the first request.
	 */
	@Override
	protected void OnInit(EventArgs er)
	{
	    this.traceEvent("OnInit(System.EventArgs e)");
	    super.OnInit(PathResolver.toEventArgs(er));
	    this.processAjaxCallback();
	    this.restoreClientState();
	}

    /**
     * Loads a style only on a first (non-postback) request of a grid not yet initialized: the
     * custom style file when PresetStyle is 7 and a file name is set, otherwise the preset
     * template.
     */
    private void restoreClientState()
    {
        if ((this.get_Page() == null || !this.get_Page().get_IsPostBack()) && !this.initialized)
        {
            // Kept because loading a template may change the grid line color; a value other than
            // silver, the field's initial color, counts as set in code and is put back afterwards.
            Color savedColor = this.defaultGridLineColor;
            if (this.browserIndex == 7 && this.customStyleFileName != null && this.customStyleFileName.length() > 0)
            {
                GridWebHelper.loadFromFile(this, this.customStyleFileName);
            }
            else
            {
                GridWebHelper.loadViewerStyleTemplate(this);
            }
            if (!savedColor.equals(Color.getSilver()))
            {
                this.defaultGridLineColor = savedColor;
            }
        }
    }

	/**
	 * Only ajax requests are handled here; ordinary postbacks go through LoadPostData and
	 * RaisePostBackEvent instead.
	 */
	@Override
	protected void OnLoad(EventArgs er)
	{
	    this.traceEvent("OnLoad(e)");
	    super.OnLoad(PathResolver.toEventArgs(er));
	    // Without a request there is nothing to read, so the rest is skipped.
	    if (GridWebHelper.getRequest(this) == null)
	    {
	        return;
	    }
	    String cmd = GridWebHelper.getParamValueFromRequest(this, "cmd");
	    // An ajax call carrying "cmd" gets the full postback treatment: restore state, apply the
	    // posted XML without clearing first, run the command exactly as a postback event, then
	    // save state.
	    if (this.isAjaxCall && cmd != null && cmd.length() > 0)
	    {
	        this.vMarkFlag = "TRUE".equals(GridWebHelper.getParamValueFromRequest(this, "vmark"));
	        String xmlText = HtmlEncoder.decode(GridWebHelper.getParamValueFromRequest(this, this.get_UniqueID() + "_XMLDATA"));
            // State is loaded before the XML is applied, so the posted edits land on the restored
            // workbook instead of an empty one.
            this.tryLoadState();
	        this.loadXmlData(xmlText, false, true);
	        String previousPostBackString = cmd;
	        this.dispatchPostBackEvent(previousPostBackString);
	        // Saved so that the next request sees the result of the command.
	        this.saveClientState();
	        return;
	    }
	    // Other ajax calls, including those answered during init, only restore state here.
	    if (GridWebHelper.isAjaxCall(this))
	    {
	        this.tryLoadState();
	        return;
	    }
	}

	/**
	 * Child controls and attributes are cleared so each request builds a fresh tree. asyncRenderer
	 * must be chosen before renderGrid, because the layout helpers apply styles through it.
	 */
	@Override
	protected void OnPreRender(EventArgs er)
	{
	    this.traceEvent("OnPreRender(e)");
	    super.OnPreRender(PathResolver.toEventArgs(er));
	    if (this.clientController != null)
	    {
	        this.asyncRenderer = this.clientController;
	    }
	    else
	    {
	        this.asyncRenderer = new LayoutRoot(this.get_ClientID());
	    }
	    this.get_Controls().clear();
	    this.attributes.clear();
	    this.renderGrid();
	}

	/**
	 * Base attributes are written first, then every entry collected in the attributes map during
	 * rendering.
	 */
	@Override
	protected void AddAttributesToRender(HtmlTextWriter writer)
	{
	    this.traceEvent("AddAttributesToRender(System.Web.UI.HtmlTextWriter writer)");
	    super.AddAttributesToRender(writer);
	    GridWebHelper.copyAttributes(this, writer);
	}

	/**
	 * Builds child grids from the IDs restored from view state; does nothing while childIds is
	 * null.
	 */
	@Override
	public void CreateChildControls()
	{
	    this.traceEvent("CreateChildControls()");
	    super.CreateChildControls();
	    if (this.childIds != null)
	    {
	        this.innerTable = new Table();
	        this.innerTable.set_ID(GridWebHelper.passThrough("xTable"));
	        this.childWebs = new HashMap();
	        // Each child gets its own row and cell, renders embedded (isCallback), uses the same
	        // client path and points parentGrid at the outermost grid.
	        for (String childId : this.childIds)
	        {
	            TableRow item = new TableRow();
	            this.innerTable.getRows().add(item);
	            CellControl cellControl = new CellControl();
	            item.getCells().add(cellControl);
	            MainWeb child = new MainWeb();
	            child.set_ID(GridWebHelper.passThrough(childId));
	            child.isCallback = true;
	            child.setACWClientPath(this.getACWClientPath());
	            child.parentGrid = this.parentGrid != null ? this.parentGrid : this;
	            cellControl.get_Controls().add(child);
	            this.childWebs.put(childId, child);
	        }
	        // Cleared so that a repeated call does not add the same children twice.
	        this.childIds = null;
	        this.get_Controls().add(this.innerTable);
	    }
	}

	@Override
	public void Dispose()
	{
	    this.traceEvent("Dispose()");
	    super.Dispose();
	}

	/**
	 * Attributes are added before the tag is opened, because the writer attaches pending
	 * attributes to the next tag it begins.
	 */
	@Override
	public void RenderBeginTag(HtmlTextWriter writer)
	{
	    this.traceEvent("RenderBeginTag(System.Web.UI.HtmlTextWriter writer)");
	    this.AddAttributesToRender(writer);
	    if (!this.isInitialized)
	    {
	        writer.renderBeginTag(25); 
	        return;
	    }
	    writer.renderBeginTagNamed("acw:gridweb");
	}

	/**
	 * In ajax mode the XML response is reset first and the rendered markup is handed to
	 * writeHtmlOutput at the end; otherwise everything goes to the page writer.
	 */
	@Override
	public void Render(HtmlTextWriter writer)
	{
	    this.traceEvent("Render()");
	    HtmlOutput output = new HtmlOutput(this.isAjaxCall);
	    if (this.isAjaxCall)
	    {
	        GridWebHelper.resetXmlResponse(this);
	    }
	    output.open(writer);
	    // The state HTML is written only when this grid uses its own renderer and is not in CSS
	    // mode.
	    if (this.clientController == null && !this.cssMode)
	    {
	        if (this.isRenderedOnce)
	        {
	            output.writer.write("<span style=\"display:none;\">&nbsp;</span>");
	        }
	        String stateText = this.asyncRenderer.toHtml();
	        output.writer.writeText(stateText);
	    }
	    super.Render(output.writer);
	    if (this.isAjaxCall)
	    {
	        GridWebHelper.writeHtmlOutput(output, this);
	    }
	    else
	    {
	        GridWebHelper.noOpWrite(this, output.writer);
	    }
	}

    /**
     * Callers pass different flags: OnLoad uses (false, true), LoadPostData (true, true) and
     * handleAjaxCallback (true, false). Cell errors go to errorHandler and updated cells to
     * CellClientUpdate.
     */
    void loadXmlData(String xmlData, boolean clearFirst, boolean refresh)
    {
        StateCodec.applyClientData(xmlData, clearFirst, refresh, this, this.errorHandler, this.CellClientUpdate);
    }

    public boolean getSessionSaved()
    {
        return this.sessionSaved;
    }

    public void setSessionSaved(boolean value)
    {
        this.sessionSaved = value;
    }

    public boolean getSessionLoaded()
    {
        return this.sessionLoaded;
    }

    public void setSessionLoaded(boolean value)
    {
        this.sessionLoaded = value;
    }

    /**
     * Restores the workbook state kept in the session; every postback and ajax path calls it
     * before posted data is applied.
     */
    boolean tryLoadState()
    {
        return GridWebHelper.loadSessionData(this);
    }

    /**
     * Stores the workbook state in the session for the next request.
     */
    void saveClientState()
    {
        GridWebHelper.saveSessionData(this);
    }

    /**
     * Reads the array written by SaveViewState slot by slot, so slot numbers here and there must
     * stay in step; slots 12 and 15 are written by neither.
     */
    @Override
    protected void LoadViewState(Object savedState)
    {
        if (savedState != null)
        {
            Object[] states = (Object[])savedState;
            super.LoadViewState(states[0]);
            this.browserIndex = (Integer)states[1];
            // The template is loaded before the stored values below are restored and before a
            // custom style from slot 2 is applied over it.
            GridWebHelper.loadViewerStyleTemplate(this);
            if (this.browserIndex == 7)
            {
                String stateText = (String)states[2];
                if (stateText != null && stateText.length() > 0)
                {
                    SheetStateLoader loader = new SheetStateLoader();
                    loader.parse(stateText);
                    loader.applyTo(this);
                }
            }
            // The stored ints are rebuilt into fresh BitFlags, replacing the defaults from the
            // field initializers.
            this.displayFlags = new BitFlags((Integer)states[3]);
            this.behaviorFlags = new BitFlags((Integer)states[17]);
            this.freezeRow = (Integer)states[4];
            this.freezeColumn = (Integer)states[5];
            this.minRow = (Integer)states[6];
            this.maxRow = (Integer)states[7];
            this.pageSize = (Integer)states[8];
            this.currentPage = (Integer)states[9];
            // Cleared first so the restored buttons replace any buttons already present instead of
            // being appended to them.
            this.customCommandButtons.clear();
            if (states[10] instanceof ArrayList)
            {
                for (HashMap map : (ArrayList<HashMap>)(ArrayList)states[10])
                {
                    this.customCommandButtons.add(CustomCommandButton.createFromHashtable(map));
                }
            }
            this.onSubmitClientFunction = (String)states[11];
            this.clientPath = (String)states[16];
            this.childIds = (String[])states[13];
            this.customStyleIndex = (Integer)states[14];
            if (this.customStyleIndex == 1)
            {
            }
        }
        // Runs even when nothing was saved: index 0 returns here, and index 2 raises
        // LoadCustomData with empty cell event arguments.
        if (this.customStyleIndex == 0)
        {
            return;
        }
        if (this.customStyleIndex == 2 && this.LoadCustomData != null)
        {
            GridWebHelper.invokeWorkbookHandler(this.LoadCustomData, this, new CellEventArgs());
        }
    }

    /**
     * For indexes 0, 1 and 3 the client state is saved to the session first; then the 18-slot
     * array read back by LoadViewState is built.
     */
    @Override
    protected Object SaveViewState()
    {
        if (this.customStyleIndex == 0 || this.customStyleIndex == 3 || this.customStyleIndex == 1)
        {
            this.saveClientState();
        }
        Object baseState = super.SaveViewState();
        Object[] states = new Object[18];
        states[0] = baseState;
        states[1] = this.browserIndex;
        // The style is serialized only for a custom style (7); otherwise slot 2 stays null.
        if (this.browserIndex == 7)
        {
            SheetStateLoader loader = new SheetStateLoader();
            loader.readFrom(this);
            states[2] = loader.toText();
        }
        states[3] = this.displayFlags.getData();
        states[17] = this.behaviorFlags.getData();
        states[4] = this.freezeRow;
        states[5] = this.freezeColumn;
        states[6] = this.minRow;
        states[7] = this.maxRow;
        states[8] = this.pageSize;
        states[9] = this.currentPage;
        // Buttons are stored as a list of their maps, or as null when there are none, which
        // LoadViewState's instanceof check then skips.
        if (this.customCommandButtons.getCount() > 0)
        {
            ArrayList list = new ArrayList();
            for (int i = 0; i < this.customCommandButtons.getCount(); i++)
            {
                CollectionUtil.add(list, this.customCommandButtons.get(i).getHashtable());
            }
            states[10] = list;
        }
        else
        {
            states[10] = null;
        }
        states[11] = this.onSubmitClientFunction;
        states[16] = this.clientPath;
        states[13] = this.childIds;
        states[14] = this.customStyleIndex;
        if (this.customStyleIndex == 1)
        {
        }
        return states;
    }

    /**
     * Every guard in dispatchPostBackEvent that checks this therefore depends only on its other
     * conditions.
     */
    private boolean canRaiseEvents()
    {
        return true;
    }

    /**
     * Returns false on every path, so the page is not asked to call RaisePostDataChangedEvent; the
     * real work is restoring state and applying the posted XML.
     */
    public boolean LoadPostData(String postDataKey, NameValueCollection postCollection)
    {
        this.traceEvent("LoadPostData(string postDataKey, NameValueCollection postCollection):" + postDataKey);
        this.tryLoadState();
        // Posted field names are the control's unique ID plus "_VMARK" or "_XMLDATA", matching the
        // hidden inputs written by buildXmlAndHiddenInputs.
        this.vMarkFlag = "TRUE".equals(postCollection.get(this.get_UniqueID() + "_VMARK"));
        Object rawValue = postCollection.get(this.get_UniqueID() + "_XMLDATA");
        if (rawValue != null)
        {
            String xmlText = (String)rawValue;
            // An empty value leaves the workbook untouched; otherwise the HTML-decoded XML is
            // applied with clearFirst set.
            if (xmlText.length() > 0)
            {
                this.loadXmlData(HtmlEncoder.decode(xmlText), true, true);
            }
            return false;
        }
        return false;
    }

    public void RaisePostDataChangedEvent()
    {
        this.traceEvent("RaisePostDataChangedEvent()");
    }

    /**
     * The argument is the command string the client sets as acwEventData on the hidden event
     * button.
     */
    @Override
    public void RaisePostBackEvent(String eventArgument)
    {
        this.traceEvent("RaisePostBackEvent(string eventArgument):" + eventArgument);
        String previousPostBackString = eventArgument;
        this.dispatchPostBackEvent(previousPostBackString);
    }

    /**
     * The first colon-separated part selects the command and the rest are its arguments; e.g.
     * "FREEZE:3:2" maps to case 6 with arguments 3 and 2. Most editing commands need EditMode plus
     * their own feature flag.
     */
    private void dispatchPostBackEvent(String s)
    {
        String[] parts = StringHelper.split(s, new char[] { ':' });
        switch (commandNames.indexOf(parts[0]))
        {
            // Submit raises SubmitCommand only in edit mode with the submit button shown.
            case 0:
                if (this.getEditMode() && this.getShowSubmitButton() && this.canRaiseEvents() && this.SubmitCommand != null)
                {
                    GridWebHelper.raiseWorkbookEvent(this, this.SubmitCommand);
                }
                break;
            // SaveCommand runs first; the default refresh follows only while
            // GoonDefaultSaveOperation is set, so clearing that flag skips it.
            case 1:
                if (this.getEditMode() && this.getShowSaveButton() && this.canRaiseEvents())
                {
                    if (this.SaveCommand != null)
                    {
                        GridWebHelper.raiseBeforeWorkbookEvent(this, this.SaveCommand);
                    }
                    if (this.getGoonDefaultSaveOperation())
                    {
                        WebSheetOperations.refresh(this);
                    }
                }
                break;
            // Undo needs only edit mode and the undo button, not canRaiseEvents.
            case 2:
                if (this.getEditMode() && this.getShowUndoButton())
                {
                    if (this.UndoCommand != null)
                    {
                        GridWebHelper.raiseSaveWorkbookEvent(this, this.UndoCommand);
                    }
                }
                break;
            // Switching tabs works in read-only mode too; collapsedCols lets renderGrid adjust the
            // async row window for group rows afterwards.
            case 3:
                if (this.getShowTabBar() && (!this.getEditMode() || this.canRaiseEvents()))
                {
                    this.collapsedCols = true;
                    WebSheetOperations.activateSheet(this, parts);
                    if (this.SheetTabClick != null)
                    {
                        GridWebHelper.raiseAfterWorkbookEvent(this, this.SheetTabClick);
                    }
                }
                break;
            // parts[1] identifies the double-clicked target, and dispatchEvent picks the column,
            // row or cell handler for it.
            case 4:
                if (this.getEnableDoubleClickEvent() && (!this.getEditMode() || this.canRaiseEvents()))
                {
                    WebSheetOperations.dispatchEvent(this, parts[1], this.ColumnDoubleClick, this.RowDoubleClick, this.CellDoubleClick);
                }
                break;
            // The page change passes all parts, including the requested page.
            case 5:
                if (this.getEnablePaging() && (!this.getEditMode() || this.canRaiseEvents()))
                {
                    GridWebHelper.dispatchWorkbookEvent(this, this.PageIndexChanged, parts);
                }
                break;
            // Freeze takes two integer arguments parsed from parts[1] and parts[2].
            case 6:
                if (this.getEditMode() && this.getEnableClientFreeze() && this.canRaiseEvents())
                {
                    WebSheetOperations.resizeSelection(this, IntParser.parse(parts[1]), IntParser.parse(parts[2]));
                }
                break;
            // Unfreeze needs no arguments beyond the command name.
            case 7:
                if (this.getEditMode() && this.getEnableClientFreeze() && this.canRaiseEvents())
                {
                    WebSheetOperations.refreshActiveSheet(this);
                    break;
                }
                break;
            // Adding and deleting sheets share the client row operations flag with the row
            // commands.
            case 8:
                if (this.getEditMode() && this.getEnableClientRowOperations() && this.canRaiseEvents())
                {
                    WebSheetOperations.addNewSheet(this, this.SheetAdded);
                }
                break;
            case 9:
                if (this.getEditMode() && this.getEnableClientRowOperations() && this.canRaiseEvents())
                {
                    WebSheetOperations.removeActiveSheet(this);
                }
                break;
            // Row commands: insert after, insert before, and delete with -1 as the row argument.
            case 10:
                if (this.getEditMode() && this.getEnableClientRowOperations() && this.canRaiseEvents())
                {
                    WebSheetOperations.insertRowAfter(this, this.RowInserted, this.errorHandler);
                }
                break;
            case 11:
                if (this.getEditMode() && this.getEnableClientRowOperations() && this.canRaiseEvents())
                {
                    WebSheetOperations.insertRowBefore(this, this.RowInserted);
                }
                break;
            case 12:
                if (this.getEditMode() && this.getEnableClientRowOperations() && this.canRaiseEvents())
                {
                    WebSheetOperations.deleteRow2(this, this.RowDeleted, this.RowDeleting, this.errorHandler, -1);
                }
                break;
            // Column commands mirror the row ones under the client column operations flag.
            case 13:
                if (this.getEditMode() && this.getEnableClientColumnOperations() && this.canRaiseEvents())
                {
                    WebSheetOperations.insertColumnAfter(this, this.ColumnInserted);
                }
                break;
            case 14:
                if (this.getEditMode() && this.getEnableClientColumnOperations() && this.canRaiseEvents())
                {
                    WebSheetOperations.insertColumnBefore(this, this.ColumnInserted);
                }
                break;
            case 15:
                if (this.getEditMode() && this.getEnableClientColumnOperations() && this.canRaiseEvents())
                {
                    WebSheetOperations.deleteColumn2(this, this.ColumnDeleted, this.ColumnDeleting);
                }
                break;
            // Merge and unmerge share the client merge operations flag.
            case 16:
                if (this.getEditMode() && this.getEnableClientMergeOperations() && this.canRaiseEvents())
                {
                    WebSheetOperations.mergeSelection(this);
                }
                break;
            case 17:
                if (this.getEditMode() && this.getEnableClientMergeOperations() && this.canRaiseEvents())
                {
                    WebSheetOperations.clearSelectionContents(this);
                }
                break;
            // Cell and custom commands need no edit mode, only an attached handler.
            case 18:
                if (this.CellCommand != null)
                {
                    GridWebHelper.dispatchCellEvent(this, this.CellCommand, parts);
                }
                break;
            case 19:
                if (this.CustomCommand != null)
                {
                    GridWebHelper.dispatchCustomCommand(this, this.CustomCommand, parts);
                }
                break;
            case 20:
                // EXP:row:1 folds away the rows of the group whose summary row is row (expandRowGroup marks it
                // collapsed), EXP:row:0 shows them again
                if ("1".equals(parts[2]))
                {
                    this.getActiveSheet().expandRowGroup(IntParser.parse(parts[1]));
                }
                else
                {
                    this.getActiveSheet().collapseRowGroup(IntParser.parse(parts[1]));
                }
                break;
            // The filter command passes all parts together with the before and after filter
            // handlers.
            case 21:
                WebSheetOperations.setCellText(this, parts, this.BeforeColumnFilter, this.AfterColumnFilter);
                break;
            // The pivot filter command needs no handler and no flag.
            case 22:
                WebSheetOperations.setHiddenRowsOrColumns(this, parts);
                break;
        }
    }

    // Records the latest lifecycle trace entry in the shared trace list
    private void traceEvent(String s)
    {
        synchronized (itemList)
        {
            // Clearing before adding keeps only the latest entry.
            itemList.clear();
            CollectionUtil.add(itemList, traceCounter + ":" + s);
        }
    }

    /**
     * Acts only on ajax requests whose "gid" is this grid's client ID. A custom command wins over
     * a cell command ("kind"); a request without "cmd" goes to handleAjaxCallback, and one with
     * "cmd" is left to OnLoad.
     */
    private void processAjaxCallback()
    {
        if (GridWebHelper.isAjaxCall(this))
        {
            String s = GridWebHelper.getParamValueFromRequest(this, "gid");
            if (StringHelper.areEqual(s, this.get_ClientID()))
            {
                this.ajaxRequest = true;
                this.isAjaxCall = true;
                String cmd = GridWebHelper.getParamValueFromRequest(this, "cmd");
                String customCmd = GridWebHelper.getParamValueFromRequest(this, "customercmd");
                String customValue = GridWebHelper.getParamValueFromRequest(this, "customervalue");
                String kind = GridWebHelper.getParamValueFromRequest(this, "kind");
                GridWebHelper.getParamValueFromRequest(this, "refreshvalidation");
                if (customCmd != null)
                {
                    this.dispatchAjaxCall(customCmd, customValue);
                    return;
                }
                if (kind != null)
                {
                    String enterValue = GridWebHelper.getParamValueFromRequest(this, "cellentervalue");
                    String cellRow = GridWebHelper.getParamValueFromRequest(this, "cellrow");
                    String cellCol = GridWebHelper.getParamValueFromRequest(this, "cellcol");
                    String formula = GridWebHelper.getParamValueFromRequest(this, "vformula");
                    // Row and column arrive as text and are parsed to ints before the cell command
                    // runs.
                    this.handleCellCommand(kind, IntParser.parse(cellRow), IntParser.parse(cellCol), enterValue, formula);
                    return;
                }
                if (cmd == null || cmd.length() == 0)
                {
                    this.handleAjaxCallback();
                    return;
                }
            }
        }
    }

    /**
     * Regenerates every cached shape image for the current session and marks that the shape IDs
     * must go out with the next ajax answer.
     */
    public void refreshChartShape()
    {
        String sessionId = GridWebHelper.getSessionId(this);
        for (ArrayList list : (Collection<ArrayList>)this.getShapesTable().values())
        {
            int size = list.size();
            for (int i = 0; i < size; i++)
            {
                ((GridShape)list.get(i)).updateImage(this.getPictureCachePath(), sessionId);
            }
        }
        this.chartRefreshed = true;
    }

    /**
     * Steps in order: restore state, clear edit marks, apply the posted XML, raise
     * CellModifiedOnAjax, recalculate, refresh shapes, rebuild the modified-cell list from the
     * edit marks, save state, raise AjaxCallFinished, then write the list of refreshed shape IDs.
     */
    private void handleAjaxCallback()
    {
        ArrayList list = new ArrayList();
        try
        {
            this.tryLoadState();
            // Marks are cleared before the XML is applied, so afterwards only this call's edits
            // carry a mark.
            this.prepareAjaxUpdate(false);
            this.vMarkFlag = true;
            String xmlText = HtmlEncoder.decode(GridWebHelper.getParamValueFromRequest(this, this.get_UniqueID() + "_XMLDATA"));
            this.loadXmlData(xmlText, true, false);
            // The same index is used for the document's sheets and for the grid's sheets, so both
            // must list the sheets in the same order.
            int sheetIndex = this.calcEngine.getSheets().getActiveIndex();
            SheetContext sheetContext = this.calcEngine.getSheets().get(sheetIndex);
            GridWorksheet activeSheet = this.getWorkSheets().get(sheetIndex);
            Iterable collection = sheetContext.getCells();
            
            if (this.CellModifiedOnAjax != null)
            {
                GridWebHelper.raiseModifiedCellEvents(this, this.CellModifiedOnAjax);
            }
            if (this.isCalculateFormula())
            {
                // A calculation request for the active sheet is queued only when cells were
                // modified, and then the whole calculation context is run.
                if (this.getModifiedCells().size() > 0)
                {
                    this.workbook.getCalculationContext().add(new CalculationRequest(activeSheet, sheetIndex, this.getModifiedCells()));
                    this.calcEngine.calculate(this.workbook.getCalculationContext());
                }
            }
            String sessionId = GridWebHelper.getSessionId(this);
            // The number of modified cells is taken before the list is cleared below.
            this.refreshShapes(list, this.getModifiedCells().size(), sessionId);
            this.getModifiedCells().clear();
            // The list is rebuilt from the active sheet's cells whose change mark is set after
            // calculation, each wrapped as a GridCell.
            for (CellItem cellItem : (Iterable<CellItem>)collection)
            {
                if (cellItem.getChange() != null)
                {
                    CollectionUtil.add(this.getModifiedCells(), new GridCell(activeSheet, cellItem));
                }
            }
            this.saveClientState();
            if (this.AjaxCallFinished != null)
            {
                GridWebHelper.raiseActivateWorkbookEvent(this, this.AjaxCallFinished);
            }
        }
        catch (Exception ex)
        {
            // On any failure an error response is written and the shape list is not.
            GridWebHelper.writeErrorResponse(this, ex);
            return;
        }
        GridWebHelper.writeListXml(this, list);
    }

    /**
     * Readies the cells for the data an ajax call posts: clears the edit marks the cells of the active sheet (of
     * every sheet when allSheets) kept from earlier calls, so that afterwards the cells changed in this call are
     * the marked ones (getChange()).
     */
    private void prepareAjaxUpdate(boolean allSheets)
    {
        FontTable sheets = this.calcEngine.getSheets();
        for (int i = 0; i < sheets.getCount(); i++)
        {
            if (allSheets || i == sheets.getActiveIndex())
            {
                for (CellItem cell : (Iterable<CellItem>) sheets.get(i).getCells())
                {
                    cell.clearChange();
                }
            }
        }
    }

	private RenderContext renderContext;

	/**
	 * With AutoRefreshChart each shape checks the modified cells itself and may add its ID to
	 * targets; otherwise, if refreshChartShape ran since the last call, every shape ID is added
	 * once and the flag is cleared.
	 */
	private void refreshShapes(ArrayList targets, int cellRow, String valuetext)
	{
		if (getAutoRefreshChart()) 
		{
			for(Object item1 : (Collection<ArrayList>)getShapesTable().values())
			{
				int j1 = ((ArrayList)item1).size();
				for (int j = 0; j < j1; j++)
					((GridShape)((ArrayList)item1).get(j)).refresh(getModifiedCells(), cellRow, targets, getPictureCachePath(), valuetext);
			}
		} 
		else if (chartRefreshed) 
		{
			chartRefreshed = false;
			for(Object item2 : (Collection<ArrayList>)getShapesTable().values())
			{
				int j2 = ((ArrayList)item2).size();
				for (int k = 0; k < j2; k++)
					CollectionUtil.addItem(targets, ((GridShape)((ArrayList)item2).get(k)).getID());
			}
		}
	}

	/**
	 * Restores state, answers the custom command through CellClickOnAjax and saves state again.
	 */
	private void dispatchAjaxCall(String param1, String param2)
	{
		tryLoadState();
		GridWebHelper.writeCellValueResponse(this, param1, param2, CellClickOnAjax);
		saveClientState();
	}

	/**
	 * Answers a cell command with a single text value in the XML response; an unknown command
	 * answers an empty string.
	 */
	private void handleCellCommand(String command, int row, int column, String valueText, String tempValue)
	{
		tryLoadState();
		String resultValue = "";

		Worksheet wSheet = calcEngine.getSheets().get(calcEngine.getSheets().getActiveIndex());
		CellItem cellItem = wSheet.getCells().getCellForWrite(row, column);

		Object tempCell = null;

		// The candidate value is stored in the cell only while the formula is evaluated; the
		// original raw value is put back afterwards, so the cell keeps its old content.
		if (command.equals("validateformula"))
		{
			// evaluate with the candidate value, then restore the original value
			tempCell = cellItem.getRawValue();

			// Cells with number format 49 take the text unchanged; others go through putValue with
			// conversion, an empty entry storing null.
			if (cellItem.getStyle().getNumber() != 49)
			{
					cellItem.putValue("".equals(valueText) ? null : valueText, true);
			}
			else
			{
				cellItem.setStringValue(valueText);
			}

			// The result is sent as lower-cased text, so a result text "TRUE" arrives as "true".
			resultValue = StringConverter.toText(wSheet.evaluate(tempValue)).toLowerCase();
			cellItem.setRawValue(tempCell);
		}

		else if (command.equals("customserverfunction"))
		{
			GridWorksheet wWorksheet = getActiveSheet();
			GridValidation  cellvalidation = wWorksheet.getValidations().getValidationInCell(row, column);

			// Server validation runs only for validation types 14, 3 and 8 and only when a handler
			// is attached.
			if (cellvalidation.ServerValidation != null & (cellvalidation.getValidationType() == 14 || cellvalidation.getValidationType() == 3 || cellvalidation.getValidationType() == 8))
			{
				resultValue = cellvalidation.ServerValidation.validate(wWorksheet, row, column, valueText);
			}
		}
		else if (command.equals("getvalidatevalue1"))
		{
			GridWorksheet wWorksheet = getActiveSheet();

			GridValidation  cellvalidation = wWorksheet.getValidations().getValidationInCell(row, column);
			// Validation types 3 and 8 answer their value for the cell.
			if (cellvalidation.getValidationType() == 3 || cellvalidation.getValidationType() == 8)
			{
				resultValue = cellvalidation.getValidationValue(wSheet, row, column);
			}
		}
		// Resets the XML response, writes the result into it and saves state.
		HtmlOutput tempOutput = new HtmlOutput(true);
		GridWebHelper.resetXmlResponse(this);
		GridWebHelper.appendHtml(tempOutput, this, resultValue);
		GridWebHelper.writeHtmlOutput(tempOutput, this);
		saveClientState();
	}

	/**
	 * Fills the four one-element arrays from the last selected area, or with -1 when the list is
	 * empty; e.g. rows 2..4 and columns 1..3 give row 2, column 1, skiprows 3, skipcols 3.
	 */
	void getActiveAreaBounds(int[] row,int[] column,int[] skiprows,int[] skipcols)
	{
		row[0] = -1;
		column[0] = -1;
		skiprows[0] = -1;
		skipcols[0] = -1;
		if (cellAreas.size() == 0)
		{
			return;
		}

		GridCellArea tempArea = (GridCellArea)cellAreas.get(cellAreas.size() - 1);
		row[0] = tempArea.StartRow;
		column[0] = tempArea.StartColumn;
		skiprows[0] = tempArea.EndRow - tempArea.StartRow + 1;
		skipcols[0] = tempArea.EndColumn - tempArea.StartColumn + 1;
	}

	/**
	 * Builds the fixed children in order: scripts, client parameters, XML islands and hidden
	 * inputs, event button, paste area, menus, cell editor and finally the frame table that the
	 * sheet content fills.
	 */
	private void registerControls()
	{
		if (!cssMode && !isCallback && BrowserCapabilities.isSupported())
		{
			WebSheetOperations.addEvaluationSheet(this);
			// The popup attribute is added on the first request only.
			if (!(get_Page() != null && get_Page().get_IsPostBack()))
			{
				attributes.put("acwpopupcw" , "1");
			}
		}

		registerClientScripts();
		buildClientParams();
		buildXmlAndHiddenInputs();
		buildEventButton();
		buildPasteDiv();
		buildContextMenus();
		buildCellEditor();
		buildFrameTable();
	}

	/**
	 * Builds the frame: an optional row header column, the main column and an optional vertical
	 * scroll column; rows for headers, the view, the horizontal scroll bar and the command bar,
	 * with bottomCell spanning every column it must cover.
	 */
	private void buildFrameTable()
	{
		frameTable = new HtmlTable();
		frameTable.set_EnableViewState(false);
		get_Controls().add(frameTable);
		frameTable.set_ID(GridWebHelper.passThrough("FRAMETAB"));
		// This changes the shared tableStyle itself, so the setting persists into later renders of
		// this instance.
		if (!getShowBottomBar() || getShowCommandBarAtTop())
		{
			tableStyle.setBorderCollapse(0);
		}

		GridWebHelper.applyCellStyle(this, frameTable, tableStyle);

		frameTable.set_Width(Unit.Percentage(100));
		frameTable.set_Height(Unit.Percentage(100));
		HtmlTableRow htmltablerow1 = null;
		HtmlTableRow htmltablerow2 = null;

		if (getShowHeaderBar())
		{
			htmltablerow1 = new HtmlTableRow();
			frameTable.getColumnGroup().getColumns().add(htmltablerow1);
			// Embedded grids get a zero-width header column.
			if(!isCallback)
				htmltablerow1.set_Width(headerBarWidth);
			else
				htmltablerow1.set_Width(Unit.Point(0));
		}

		htmltablerow2 = new HtmlTableRow();
		frameTable.getColumnGroup().getColumns().add(htmltablerow2);

		TableRow colTop = null;
		if (getShowHeaderBar())
		{
			colTop = new TableRow();
			frameTable.getRows().add(colTop);
			colTop.set_Height(headerBarHeight);
		}

		TableRow row = new TableRow();
		frameTable.getRows().add(row);
		row.set_ID(GridWebHelper.passThrough("viewRow"));
		// In XHTML mode the view row takes 80% in CSS mode, or 100% when scrolling is on.
		if(getXhtmlMode())
		{
			if(cssMode)
				row.set_Height(Unit.Percentage(80));
			else if(!getNoScroll())
				row.set_Height(Unit.Percentage(100));
		}

		TableRow colBottom = new TableRow();
		TableRow row2 = null;

		boolean attop = false;
		// With no bottom bar in CSS, embedded or unsupported-browser mode there is no command bar
		// row and the frame gets its own scroll bar row. With the bar at top, it is inserted at
		// index 1: between header row and view row, or after the view row when there is no header
		// row.
		if (!getShowBottomBar() && (cssMode || isCallback || !BrowserCapabilities.isSupported() ))
		{
			if ( !getNoScroll() && !getNoHScroll())
			{
				row2 = new TableRow();
				frameTable.getRows().add(row2);
			}
		}
			else if (getShowCommandBarAtTop())
			{
				frameTable.getRows().insert(1, colBottom);
				if (!getNoScroll() && !getNoHScroll())
				{
					row2 = new TableRow();
					frameTable.getRows().add(row2);
				}

				attop = true;
			}
			else
			{
				// Default case: the command bar row goes last.
				frameTable.getRows().add(colBottom);
			}

		// Set even when the row is not placed in the frame.
		colBottom.set_Height(bottomStyle.get_Height());
		if (getShowHeaderBar())
		{
			// Header row: corner cell then column header cell; view row: row header cell, then the
			// data cell added below.
			headerPanel = new CellControl();
			colTop.getCells().add(headerPanel);
			headerPanel.setHorizontalAlign(1);
			headerPanel.setVerticalAlign(1);

			footerPanel = new CellControl();
			colTop.getCells().add(footerPanel);
			footerPanel.setHorizontalAlign(1);
			footerPanel.setVerticalAlign(1);

			bottomContainer = new CellControl();
			row.getCells().add(bottomContainer);
			bottomContainer.setHorizontalAlign(1);
			bottomContainer.setVerticalAlign(1);
		}

		mainContainer = new CellControl();
		row.getCells().add(mainContainer);
		mainContainer.setHorizontalAlign(1);
		mainContainer.setVerticalAlign(1);

		HtmlTableRow row3 = null;
		CellControl vsCellWrapper = null;

		// The vertical scroll column spans the header and view rows when the header bar is shown;
		// it starts hidden and with zero width.
		if (!getNoScroll() && !getNoVScroll())
		{
			row3 = new HtmlTableRow();
			row3.set_ID(GridWebHelper.passThrough("vsCol"));
			row3.set_Width(Unit.Pixel(0));
			frameTable.getColumnGroup().getColumns().add(row3);

			vsCellWrapper = new CellControl();
			vsCellWrapper.set_ID(GridWebHelper.passThrough("vsCell"));
			vsCellWrapper.set_Width(Unit.Pixel(0));
			vsCellWrapper.get_Style().add("display" ,"none");

			if (getShowHeaderBar())
			{
				vsCellWrapper.setRowSpan(2);
				colTop.getCells().add(vsCellWrapper);
			}
			else
			{
				row.getCells().add(vsCellWrapper);
			}

			DivControl vsDiv = new DivControl();
			vsDiv.set_ID(GridWebHelper.passThrough("vsBar"));
			vsDiv.set_Width(Unit.Pixel(0));
			vsDiv.set_Height(Unit.Pixel(0));
			vsDiv.get_Style().add("overflow-x" ,"hidden");
			vsDiv.get_Style().add("overflow-y" ,"scroll");
			if (!gridLineColor.isEmpty())
			{
				vsDiv.get_Style().add("scrollbar-darkshadow-color" ,ColorFormatter.format(gridLineColor));
				vsDiv.get_Style().add("scrollbar-base-color" ,ColorFormatter.format(gridLineColor));
			}

			if (!scrollbarArrowColor.isEmpty())
			{
				vsDiv.get_Style().add("scrollbar-arrow-color" ,ColorFormatter.format(scrollbarArrowColor));
			}

			vsCellWrapper.get_Controls().add(vsDiv);

			DivControl divcontent2 = new DivControl();
			divcontent2.set_ID(GridWebHelper.passThrough("vsContent"));
			divcontent2.get_Style().add("overflow" ,"none");
			vsDiv.get_Controls().add(divcontent2);
		}

		CellControl hsCellWrapper = null;
		DivControl hsDiv;

		// The horizontal bar spans two columns with the header bar, so it lies under both the row
		// headers and the data.
		if (row2 != null)
		{
			row2.set_ID(GridWebHelper.passThrough("hsRow"));
			hsCellWrapper = new CellControl();
			hsCellWrapper.set_ID(GridWebHelper.passThrough("hsCell"));
			hsCellWrapper.get_Style().add("display","none");
			hsCellWrapper.set_Height(Unit.Pixel(0));
			if (getShowHeaderBar())
			{
				hsCellWrapper.setColumnSpan(2);
			}

			row2.getCells().add(hsCellWrapper);
			hsDiv = new DivControl();
			hsDiv.set_ID(GridWebHelper.passThrough("hsBar"));
			hsDiv.set_Width(Unit.Percentage(100));
			hsDiv.set_Height(Unit.Pixel(0));
			hsDiv.get_Style().add("overflow-x","scroll");
			hsDiv.get_Style().add("overflow-y","hidden");

			if (!gridLineColor.isEmpty())
			{
				hsDiv.get_Style().add("scrollbar-darkshadow-color",ColorFormatter.format(gridLineColor));
				hsDiv.get_Style().add("scrollbar-base-color",ColorFormatter.format(gridLineColor));
			}

			if (!scrollbarArrowColor.isEmpty())
			{
				hsDiv.get_Style().add("scrollbar-arrow-color",ColorFormatter.format(scrollbarArrowColor));
			}

			hsCellWrapper.get_Controls().add(hsDiv);

			DivControl divcontent = new DivControl();
			divcontent.set_ID(GridWebHelper.passThrough("hsContent"));
			divcontent.set_Height(Unit.Pixel(1));
			divcontent.get_Style().add("overflow","none");
			hsDiv.get_Controls().add(divcontent);

			CellControl lrWrapper = new CellControl();
			lrWrapper.set_ID(GridWebHelper.passThrough("lowerRight"));
			lrWrapper.get_Style().add("display","none");
			row2.getCells().add(lrWrapper);
		}

		bottomCell = new CellControl();
		bottomCell.set_ID(GridWebHelper.passThrough("bottomCell"));
		colBottom.getCells().add(bottomCell);
		bottomCell.setHorizontalAlign(1);
		bottomCell.setVerticalAlign(1);

		// bottomCell spans the header column when present, plus the vertical scroll column when
		// the bar is at top; e.g. header shown, vertical bar present and bar at top give 3.
		if (getShowHeaderBar())
		{
			if (vsCellWrapper != null && attop)
			{
				bottomCell.setColumnSpan(3);
			}
			else
			{
				bottomCell.setColumnSpan(2);
			}
		}
			else if (vsCellWrapper != null && attop)
			{
				bottomCell.setColumnSpan(2);
			}
			else
			{
				bottomCell.setColumnSpan(1);
			}

		bottomTable = new HtmlTable();
		bottomCell.get_Controls().add(bottomTable);

		GridWebHelper.applyCellStyle(this, bottomTable, bottomStyle);

		bottomTable.set_ID(GridWebHelper.passThrough("bottomTable"));
		bottomTable.set_Width(Unit.Percentage(100));
		bottomTable.set_Height(Unit.Percentage(100));
		if (attop)
		{
			bottomTable.get_Attributes().add("attop","1");
		}

		if (getEnableMetalLightEffect() && !isCallback)
		{
			bottomTable.get_Style().add("filter","alpha(Opacity=50,FinishOpacity=100,Style=1,StartX=0,FinishX=0,StartY=0,FinishY=75)");
		}

		// Without a separate scroll bar row, a lowerRight cell fills the vertical scroll column in
		// the command bar row.
		if (vsCellWrapper != null && row2 == null && !attop)
		{
			CellControl lrWrapper = new CellControl();
			lrWrapper.set_ID(GridWebHelper.passThrough("lowerRight"));
			lrWrapper.get_Style().add("display","none");
			colBottom.getCells().add(lrWrapper);
		}

	}

	/**
	 * Embedded grids get no menus; others get LMENU always and CMENU only with ShowContextMenu.
	 */
	private void buildContextMenus()
	{
		WebControl rtmenu = new DivControl();
		rtmenu.set_EnableViewState(false);

		if (!isCallback)
		{
			if (getShowContextMenu())
			{
				get_Controls().add(rtmenu);
				rtmenu.set_ID(GridWebHelper.passThrough("CMENU"));
				if (getXhtmlMode())
				{
					rtmenu.get_Attributes().add("xhtmlmode","1");
				}
			}

			WebControl lmenu = new DivControl();
			lmenu.set_EnableViewState(false);
			get_Controls().add(lmenu);
			lmenu.set_ID(GridWebHelper.passThrough("LMENU"));
			if (getXhtmlMode())
			{
				lmenu.get_Attributes().add("xhtmlmode","1");
			}
		}

	}

	/**
	 * Hidden element placed far off screen to the left.
	 */
	private void buildPasteDiv()
	{
		WebControl divforpaste;
		divforpaste = new WebControl(85);

		divforpaste.set_ID(GridWebHelper.passThrough("divforpaste"));
		divforpaste.get_Attributes().add("style","display: none; position: absolute; left: -99em;");
		get_Controls().add(divforpaste);
	}

	/**
	 * Adds the cell editor box, with a name field 100px wide and a content field 500px wide, only
	 * when ShowCellEditBox is on.
	 */
	private void buildCellEditor()
	{
		if (getShowCellEditBox())
		{
			WebControl celldiv = new WebControl(25);
			celldiv.set_ID(GridWebHelper.passThrough("celleditordiv"));
			WebControl celldiv1 = new WebControl(85);
			celldiv1.set_ID(GridWebHelper.passThrough("celleditorcontent"));
			WebControl celldiv2 = new WebControl(51);
			celldiv2.set_ID(GridWebHelper.passThrough("celleditorname"));
			celldiv2.get_Attributes().add("style","width:100px");
			celldiv1.get_Attributes().add("style","width:500px");
			celldiv.get_Controls().add(celldiv2);
			celldiv.get_Controls().add(celldiv1);
			get_Controls().add(celldiv);
		}
	}

	/**
	 * Hidden input IDs use the client ID while their names use the unique ID, which are the names
	 * LoadPostData reads back.
	 */
	private void buildXmlAndHiddenInputs()
	{
		WebControl xml = new WebControl("xml");
		xml.set_EnableViewState(false);
		get_Controls().add(xml);
		xml.set_ID(GridWebHelper.passThrough("XML1"));
		WebControl xmldata = new WebControl("data");
		xmldata.set_EnableViewState(false);
		xml.get_Controls().add(xmldata);
		WebControl xml2 = new WebControl("xml");
		xml2.set_EnableViewState(false);
		get_Controls().add(xml2);
		xml2.set_ID(GridWebHelper.passThrough("XML2"));
		LiteralControl tempLiteralControl = new LiteralControl();
		tempLiteralControl.set_EnableViewState(false);
		get_Controls().add(tempLiteralControl);
		tempLiteralControl.setText("<input type=\"hidden\" id=\"" + get_ClientID() + "_XMLDATA\" name=\"" + get_UniqueID() + "_XMLDATA\"/>");
		tempLiteralControl = new LiteralControl();
		tempLiteralControl.set_EnableViewState(false);
		get_Controls().add(tempLiteralControl);
		tempLiteralControl.setText("<input type=\"hidden\" id=\"" + get_ClientID() + "_VMARK\" name=\"" + get_UniqueID() + "_VMARK\"/>");

		tempLiteralControl = new LiteralControl();
		tempLiteralControl.set_EnableViewState(false);
		get_Controls().add(tempLiteralControl);
		tempLiteralControl.setText("<input type=\"hidden\" id=\"gridwebuniqueid\" name='gridwebuniqueid' value='" + label + "'/>");
	}

	/**
	 * The hidden button posts back with the runtime value of this.acwEventData: the quoted literal
	 * in the generated reference is replaced by the bare expression, and cancelBubble stops the
	 * click from bubbling further.
	 */
	private void buildEventButton()
	{
		com.aspose.gridweb.net.web.ui.controls.webcontrols.Button eventbtn = new com.aspose.gridweb.net.web.ui.controls.webcontrols.Button();

		eventbtn.set_EnableViewState(false);
		get_Controls().add(eventbtn);
		eventbtn.set_ID(GridWebHelper.passThrough("EVENTBTN"));

		eventbtn.get_Style().add("display","none");

		if (get_Page() != null)
		{
			String ss = get_Page().get_ClientScript().getPostBackEventReference(this,"this.acwEventData");
			String s = StringHelper.replace(ss,"'this.acwEventData'","this.acwEventData") + ";event.cancelBubble=true;";
			eventbtn.get_Attributes().add("onclick",s);
		}
	}

	/**
	 * Collects client parameters into attributes; boolean options are written as "1" only when on.
	 */
	private void buildClientParams()
	{
		if (getEnableAJAX())
		{
			// A failure to build the ajax call path is swallowed and leaves "ajaxcallpath" out.
			try
			{
				attributes.put("ajaxcallpath", PathResolver.getCallPath(get_Page()));
			}
			catch (java.lang.Exception e)
			{
			}
		}

		if (!cssMode)
		{
			attributes.put("asynccallpath", PathResolver.getCallPath(get_Page()));
		}

		if (getShowLoading())
		{
			attributes.put("showload" , "1");
			if (loadingPosition != null)
			{
				attributes.put("showloadposition", loadingPosition);
			}
		}

		if (getRefreshValidation())
		{
			attributes.put("refreshvalidation" , "1");
		}

		if (getXhtmlMode())
		{
			attributes.put("xhtmlmode" , "1");
		}

		if (getUseClientPageHeight())
		{
			attributes.put("useclientpageheight", "1");
		}

		// The decimal separator is sent only when it is not '.', e.g. ',' for many locales.
		char decimalChar = workbook.getDecimalSeparator();
		if ('.' != decimalChar)
		{
			attributes.put("decimalpoint" , Character.toString(decimalChar));
		}

		if (!getDisplayCellTip())
		{
			attributes.put("disabletip" , "1");
		}

		if (isCallback)
		{
			attributes.put("embeded", "1");
		}

		if (getNoScroll())
		{
			attributes.put("noscroll", "1");
		}

		if (getEditMode() && getForceValidation())
		{
			attributes.put("forcevalid", "1");
		}

		attributes.put("acw_client_path", acwClientPathCopy);

		attributes.put("image_file_path", acwClientPathFallback);

		if (getEditMode())
		{
			attributes.put("editmode" , "1");
		}

		if (getEditMode() && getEnableStyleDialogbox())
		{
			attributes.put("stdb" , "1");
		}

		attributes.put("acbcolor" , ColorFormatter.format(activeBackColor));
		attributes.put("scbcolor" , ColorFormatter.format(selectCellBgColor));
		attributes.put("ahbcolor" , ColorFormatter.format(activeHeaderBgColor));
		attributes.put("accolor" , ColorFormatter.format(activeCellColor));
		attributes.put("sccolor" , ColorFormatter.format(borderColorB));
		attributes.put("ahcolor" , ColorFormatter.format(activeHeaderColor));

		if (!isCallback)
		{
			if (bodyHtml != null)
			{
				attributes.put("bodyleft" , bodyHtml);
			}

			if (bodyTop != null)
			{
				attributes.put("bodytop" , bodyTop);
			}

		}

		// Scroll positions and the tab offset are sent only when scrolling is on.
		if (!getNoScroll())
		{
			if (clientStateA != null)
			{
				attributes.put("viewleft" , clientStateA);
			}

			if (clientStateB != null)
			{
				attributes.put("viewtop" , clientStateB);
			}

			if (captionText != null)
			{
				attributes.put("tableft" , captionText);
			}

		}

		// Active cell row and column go out as text, read through getActiveCell.
		if (getActiveCell() != null)
		{
			attributes.put("activerow" , IntParser.format(getActiveCell().getRow()));
			attributes.put("activecol" , IntParser.format(getActiveCell().getColumn()));
		}

		if (getEnableDoubleClickEvent())
		{
			attributes.put("dblclick" , "1");
		}

		putClientEventHandlers();

		attributes.put("webuniqueid",label);

	}

	/**
	 * Each client function name that is neither null nor empty becomes its own attribute.
	 */
	private void putClientEventHandlers() {
		if (!StringHelper.isNullOrEmpty(onSubmitClientFunction))
            attributes.put("onacwsubmit", onSubmitClientFunction);
		if (!StringHelper.isNullOrEmpty(getOnCellSelectedClientFunction()))
			attributes.put("onacwselectcell" , getOnCellSelectedClientFunction());
		if (!StringHelper.isNullOrEmpty(getOnCellSelectedAjaxCallBackClientFunction()))
			attributes.put("onacwselectcellajaxcallback" , getOnCellSelectedAjaxCallBackClientFunction());
		if (!StringHelper.isNullOrEmpty(getOnShapeSelectedClientFunction()))
			attributes.put("onacwselectshape" , getOnShapeSelectedClientFunction());
		if (!StringHelper.isNullOrEmpty(getOnCellUnselectedClientFunction()))
			attributes.put("onacwunselectcell" , getOnCellUnselectedClientFunction());
		if (!StringHelper.isNullOrEmpty(getOnDoubleClickCellClientFunction()))
			attributes.put("onacwdoubleclickcell" , getOnDoubleClickCellClientFunction());
		if (!StringHelper.isNullOrEmpty(getOnCellErrorClientFunction()))
			attributes.put("onacwcellerror" , getOnCellErrorClientFunction());
		if (!StringHelper.isNullOrEmpty(getOnCellUpdatedClientFunction()))
			attributes.put("onacwcellupdate" , getOnCellUpdatedClientFunction());
		if (!StringHelper.isNullOrEmpty(getOnAjaxCallFinishedClientFunction()))
			attributes.put("onajaxcallfinished" , getOnAjaxCallFinishedClientFunction());
		if (!StringHelper.isNullOrEmpty(getOnGridInitClientFunction()))
			attributes.put("onacwinit" , getOnGridInitClientFunction());

		if (!StringHelper.isNullOrEmpty(getOnDoubleClickRowClientFunction()))
			attributes.put("onacwdoubleclickrow" , getOnDoubleClickRowClientFunction());
		if (!StringHelper.isNullOrEmpty(getOnContextMenuShowClientFunction()))
			attributes.put("onacwcontextmenushow" , getOnContextMenuShowClientFunction());
		if (!StringHelper.isNullOrEmpty(getOnPageChangeClientFunction()))
			attributes.put("onacwpagechange" , getOnPageChangeClientFunction());
	}

	/*
	 * Represents an Excel file in Internet browsers.
	 */

	private Panel frozenPanel = null;

	String extraInfo;
	static String sharedInfo = null;

	/**
	 * Registers the client scripts and style sheets on the page.
	 */
	private void registerClientScripts()
	{
		if(get_Page() != null)
		{
			PathResolver.ensureResources(get_Page(), this);

			// A set language file URL is resolved against the application; otherwise lang_en.js
			// under the client script path is used.
			String langFile = getACWLanguageFileUrl();
			if(langFile != null)
				langFile = ResolveUrl(langFile);
			else
				langFile = acwClientPathCopy + "lang_en.js";

			// The type and key pair make the page register each block once, however many grids it
			// holds.
			get_Page().get_ClientScript().registerClientScriptBlock(PathResolver.getScriptType(this), "Aspose.Cells.GridWeb.Client.Main", "<script type=\"text/javascript\" language=\"javascript\" src=\"" + acwClientPathCopy + "acwmain.js\"></script>");
			get_Page().get_ClientScript().registerClientScriptBlock(PathResolver.getScriptType(this), "Aspose.Cells.GridWeb.Client.Lang", "<script type=\"text/javascript\" language=\"javascript\" src=\"" + langFile + "\"></script>");

			// The menu style sheet is registered only for grids that are not embedded.
			if(!isCallback)
			{
				get_Page().get_ClientScript().registerClientScriptBlock(PathResolver.getScriptType(this), "Aspose.Cells.GridWeb.Client", "<link href=\"" + acwClientPathFallback + "menu.css\" rel=\"stylesheet\" type=\"text/css\" />");
			}

			// XHTML mode needs the span classes the cells use: acwxc, rotation90, rotation-90, the
			// comment marker and, with SpanWrap, wrap.
			if(getXhtmlMode())
			{
				get_Page().get_ClientScript().registerClientScriptBlock(PathResolver.getScriptType(this), "Aspose.Cells.GridWeb.Xhtml.Css", "<style>span.acwxc {overflow:hidden; border:none; display:block; white-space: pre;}</style>");

				get_Page().get_ClientScript().registerClientScriptBlock(PathResolver.getScriptType(this), "Aspose.Cells.GridWeb.Rotation90.Css", "<style>span.rotation90 {width:100%; height:100%;border:none; -webkit-transform: rotate(-90deg);-moz-transform: rotate(-90deg);filter:progid:DXImageTransform.Microsoft.BasicImage(rotation=3);display:block}</style>");

				get_Page().get_ClientScript().registerClientScriptBlock(PathResolver.getScriptType(this), "Aspose.Cells.GridWeb.Rotation-90.Css", "<style>span.rotation-90 {filter:progid:DXImageTransform.Microsoft.BasicImage(rotation=1);width:100%; height:100%;border:none; -webkit-transform: rotate(90deg);-moz-transform: rotate(90deg);display:block}</style>");
				get_Page().get_ClientScript().registerClientScriptBlock(PathResolver.getScriptType(this), "Aspose.Cells.GridWeb.Xhtml.CmntCss", "<style>span.acwcmmnt {position: relative;}</style>");
				get_Page().get_ClientScript().registerClientScriptBlock(PathResolver.getScriptType(this), "Aspose.Cells.GridWeb.Xhtml.CmntCssafter", "<style>span.acwcmmnt:after { content: '';position: absolute;top: 0;right: 0;width: 0;height: 0; display: block;border-left: 7px solid transparent; border-bottom: 7px solid transparent;border-top: 7px solid #f00;}</style>");

				if(getSpanWrap())
				{
					get_Page().get_ClientScript().registerClientScriptBlock(PathResolver.getScriptType(this), "Aspose.Cells.GridWeb.Wrap.Css", "<style>span.wrap {white-space: pre-wrap; white-space: -moz-pre-wrap; white-space: -pre-wrap; white-space: -o-pre-wrap; word-wrap: break-word; -ms-word-break: break-all; }</style>");
				}
			}
		}
	}

	/**
	 * Imports the specified file.
	 * 以制定的格式来打开Excel文件
	 *
	 * @param filePath The file to import.
	 * @param format The loading format.
	 */
	void loadFromFile(String filePath, int format) throws Exception {
		// The loader uses the current calculation holder and the CalculateFormula flag, then the
		// loaded document replaces the workbook.
		WorkbookLoader importer = new WorkbookLoader();
		importer.load(filePath, format, getCalculationHolder(), isCalculateFormula());
		applyWorkbook(importer.getDocument());
	}

	/**
	 * Replaces the current workbook with the loaded document.
	 */
	private void applyWorkbook(SpreadsheetDocument doc) {
		// Selection state refers to the old workbook, so it is dropped before the swap.
		activeCellPosition = null;
		activeCell = null;
		anchorCell = null;
		cellAreas = null;

		// The old workbook is disposed before it is replaced.
		if(workbook != null)
			workbook.dispose();

		// calcEngine must point at the new document before the wrapper is built, as the font
		// setters below write through calcEngine.
		attachHost(doc);
		workbook = new GridWorkbook();
		workbook.setDocument(doc);
		// Every new workbook gets the control's default holder, so a custom calculation engine set
		// earlier stays in effect.
		bindDefaultCalculation();
		workbook.setOwnerId(get_ID());
		workbook.setCacheDirectory(cacheDirectory);

		setDefaultFontName(doc.getDisplayOptions().getDefaultFont().getName());
		fontSize = FontUnit.Point(doc.getDisplayOptions().getDefaultFont().getSize());

		// Refreshes the view once the document swap is complete.
		ViewRefresher.refresh(this);
	}

	/**
	 * Imports the specified Excel file.
	 *
	 * @param fileName The Excel file name and path to import.
	 */
	public void importExcelFile(String fileName) throws Exception
	{
		// Import and export share format codes: 1 for loadCSVFile and saveCSVFile, 12 for the HTML
		// pair and 15 for the SpreadSheetML pair, while Excel import uses 0.
		loadFromFile(fileName, 0);
	}

	/**
	 * Loads the specified csv file.
	 *
	 * @param fileName The csv file name and path to import.
	 */
	public void loadCSVFile(String fileName) throws Exception
	{
		loadFromFile(fileName, 1);
	}

	/**
	 * Loads the specified csv file.
	 *
	 * @param stream 导入模板的stream对象
	 */
	public void loadCSVFile(InputStream stream) throws Exception
	{
		loadFromStream(stream, 1);
	}

	/**
	 * Loads the specified HTML file.
	 * 读取Html文件
	 *
	 * @param fileName The html file name and path to import.
	 */
	public void loadHTMLFile(String fileName) throws Exception {
		loadFromFile(fileName, 12);
	}

	/**
	 * Loads the specified HTML file.
	 * 用来导入一个完整的html模版
	 *
	 * @param stream 导入模板的stream对象
	 */
	public void loadHTMLFile(InputStream stream) throws Exception
	{
		loadFromStream(stream, 12);
	}

	/**
	 * Loads the specified file.
	 * 以XMLSpreadSheet格式打开Excel
	 *
	 * @param fileName The file name and path to import.
	 */
	public void loadSpreadSheetMLFile(String fileName) throws Exception
	{
		loadFromFile(fileName, 15);
	}

	/**
	 * Loads the specified file.
	 * 用来导入一个完整的XmlSpreadSheet模版
	 *
	 * @param stream 导入模板的stream对象
	 */
	public void loadSpreadSheetMLFile(InputStream stream) throws Exception
	{
		loadFromStream(stream, 15);
	}

	/**
	 * Imports the specified Excel template.
	 *
	 * @param stream 导入模板的stream对象
	 */
	public void importExcelFile(InputStream stream) throws Exception
	{
		loadFromStream(stream, 0);
	}

	/**
	 * Loads the specified file.
	 *
	 * @param stream File stream to be loaded.
	 * @param format Loading format.
	 */
	void loadFromStream(InputStream stream, int format) throws Exception
	{
		WorkbookLoader importer = new WorkbookLoader();
		importer.load(stream, format, getCalculationHolder(), isCalculateFormula());
		applyWorkbook(importer.getDocument());
	}

	/**
	 * Saves the Excel file.
	 * Saves the Excel file you downloaded to the specified file name and path.
	 *
	 * @param targetFile The file name and path to save.
	 */
	public void saveToExcelFile(String targetFile) throws Exception {
		workbook.getDocument().save(targetFile);

	}

	/**
	 * Saves the Excel file.
	 * Saves the Excel file you downloaded to the specified Excel stream.
	 *
	 * @param stream The stream to save the Excel file.
	 */
	public void saveToExcelFile(OutputStream stream) throws Exception {
		// The stream form writes with format code 6, while the file form above passes no format
		// code.
		workbook.getDocument().saveToStream(stream, 6);
	}

	/**
	 * Saves the csv file.
	 * Saves the csv file you downloaded to the specified path of csv file.
	 *
	 * @param targetFile The file name and path to save.
	 */
	public void saveCSVFile(String targetFile) throws Exception {
		workbook.getDocument().save(targetFile, 1);
	}

	/**
	 * Saves the csv file.
	 *
	 * @param stream The stream to save the file.
	 */
	public void saveCSVFile(OutputStream stream) throws Exception {
		workbook.getDocument().saveToStream(stream, 1);
	}

	/**
	 * Saves the html file.
	 * 保存文件为html文件
	 *
	 * @param targetFile the dst html file
	 */
	public void saveHTMLFile(String targetFile) throws Exception {
		workbook.getDocument().save(targetFile, 12);
	}

	/**
	 * Saves the html file.
	 * 保存文件为html文件
	 *
	 * @param stream The stream to save the file.
	 */
	public void saveHTMLFile(OutputStream stream) throws Exception {
		workbook.getDocument().saveToStream(stream, 12);
	}

	/**
	 * Saves the XMLSpreadSheet file.
	 * Saves the Excel file you downloaded to the specified XMLSpreadSheet file name and path.
	 *
	 * @param targetFile The file name and path to save.
	 */
	public void saveSpreadSheetMLFile(String targetFile) throws Exception {
		workbook.getDocument().save(targetFile, 15);
	}

	/**
	 * Saves the XMLSpreadSheet file.
	 * Saves the Excel file you downloaded to the specified xml stream.
	 *
	 * @param stream The stream to save the Excel file.
	 */
	public void saveSpreadSheetMLFile(OutputStream stream) throws Exception {
		workbook.getDocument().saveToStream(stream, 15);
	}

	/**
	 * Saves the Excel file.
	 * Saves the Excel file. You can specify a different format from the original excel file.
	 *
	 * @param stream The stream to save the Excel file
	 * @param format The file format to save.
	 */
	public void saveToExcelFile(OutputStream stream, int format) throws Exception {
		workbook.getDocument().saveToStream(stream, format);
	}

	/**
	 * Saves the Excel file.
	 * Saves the Excel file you downloaded to the specified Excel stream. You can specify a different format from the original excel file.
	 *
	 * @param stream The stream to save the Excel file
	 * @param saveOptions The file save options to save the Excel file
	 */
	public void saveToExcelFile(OutputStream stream, GridSaveOptions saveOptions) throws Exception {
		// Grid save options are converted into the document's own save options first.
		workbook.getDocument().saveToStream(stream, saveOptions.toSaveOptions());
	}


	/**
	 * Saves the Excel file.
	 * Saves the Excel file. You can specify a different format from the original excel file.
	 *
	 * @param targetFile The file name and path to save.
	 * @param format The file format to save.
	 */
	public void saveToExcelFile(String targetFile, int format) throws Exception {
		workbook.getDocument().save(targetFile, format);
	}


	/**
	 * Saves the Excel file.
	 * Saves the Excel file you downloaded to the specified file name and path. You can specify a different format from the original excel file.
	 *
	 * @param targetFile The file name and path to save.
	 * @param saveOptions The file save options to save the Excel file
	 */
	public void saveToExcelFile(String targetFile, GridSaveOptions saveOptions) throws Exception {
		workbook.getDocument().save(targetFile, saveOptions.toSaveOptions());
	}

	/**
     * 在CacheList中添加Picture
     */
    private void cachePictures()
    {
    	// Rebuilds the picture table: key "sheet_row_col" from the upper-left anchor, one list per
    	// cell, and IDs numbered by list position; e.g. the second picture anchored at sheet 0,
    	// row 3, column 2 gets "0_3_2_1".
    	String sessionId = GridWebHelper.getSessionId(this);
        getPicturesTable().clear();
        // The loop counts the document's sheets but reads the grid's sheet collection, so both
        // must list the same sheets in the same order.
        for (int i = 0; i < calcEngine.getSheets().getCount(); i++)
        {
            GridWorksheet grdSheet = workbook.getSheetCollection().get(i);
            int count = grdSheet.getPictures().getCount();
            for (int j = 0; j < count; j++)
            {
                GridPicture pic = grdSheet.getPictures().get(j);
                //将无效图片过滤
                if (pic.getData() == null || pic.getData().length <= 0) continue;
                // Pictures without data were skipped just above and get neither an ID nor a cache
                // entry.
                String key =  i +idSeparator + pic.getUpperLeftRow() +idSeparator + pic.getUpperLeftColumn();
                Object objpic = getPicturesTable().get(key);
                if (objpic == null)
                {
                    ArrayList picList = new ArrayList();
                    pic.setID(key +idSeparator + "0");
                    CollectionUtil.add(picList, pic);
                    getPicturesTable().put(key, picList);
                }
                else
                {
                    ArrayList picList = (ArrayList)objpic;
                    pic.setID(key +idSeparator + picList.size());
                    CollectionUtil.add(picList, pic);
                }
                // 动态对图片进行生成缓存
                PathResolver.cacheImage(getPictureCachePath(), true, pic, sessionId);
            }
        }
    }

    
    /**
     * 在CacheList中添加Shape
     */
    private void cacheShapes(boolean isRenderVml)
    {
    	// Same keying as cachePictures; form controls and shape types 8 and 25 are left out, and
    	// images are cached to disk only when isRenderVml is set.
    	String sessionId = GridWebHelper.getSessionId(this);
        getShapesTable().clear();

        for (int i = 0; i < calcEngine.getSheets().getCount(); i++)
        {
            GridWorksheet grdSheet = workbook.getSheetCollection().get(i);
            int count = grdSheet.getShapes().getCount();
            for (int j = 0; j < count; j++)
            {
                GridShape shape = grdSheet.getShapes().get(j);
                //不加载控件
                if(shape.isControl()) continue;
                switch(shape.getShapeType())
                {
            	case 8:
            	case 25:
            		continue;
                }
                String key =  i + idSeparator + shape.getUpperLeftRow() + idSeparator + shape.getUpperLeftColumn();
                Object objchart = getShapesTable().get(key);
                if (objchart == null)
                {
                    ArrayList shapeList = new ArrayList();
                    shape.setID(key +idSeparator + "0");
                    CollectionUtil.add(shapeList, shape);
                    getShapesTable().put(key, shapeList);
                }
                else
                {
                    ArrayList shapeList = (ArrayList)objchart;
                    shape.setID(key +idSeparator + shapeList.size());
                    CollectionUtil.add(shapeList, shape);
                }

                if (isRenderVml) PathResolver.cacheImage(getPictureCachePath(), true, shape, sessionId);
            }
        }
    }

    /**
     * 在CacheList中添加Validation
     */
    private void cacheValidations()
    {
        // Maps every cell of every validation area to its validation under "sheet_row_col"; a
        // later validation overwrites an earlier one on the same cell.
        getValidationsTable().clear();
        for (int i = 0; i < calcEngine.getSheets().getCount(); i++)
        {
            GridWorksheet grdSheet = workbook.getSheetCollection().get(i);

            int count = grdSheet.getValidations().getCount();

            int curMaxRow = grdSheet.getCells().getMaxRow();
            int curMaxColumn = grdSheet.getCells().getMaxColumn();
            // Clipping bounds are the larger of the used extent and the configured maximums; e.g.
            // used max row 40 with maxRow 7 gives 40, so an area spanning rows 0..65535 adds keys
            // only for rows 0..40.
            if (curMaxRow < maxRow) curMaxRow = maxRow;
            if (curMaxColumn < freezeColumn) curMaxColumn = freezeColumn;

            for (int j = 0; j < count; j++)
            {
                GridValidation valid = grdSheet.getValidations().get(j);

                //物理区域
                ArrayList areaList = valid.getAreaList();
                int areaCount = areaList.size();
                for (int k = 0; k < areaCount; k++)
                {
                	GridCellArea area = (GridCellArea)areaList.get(k);
                    //缓存范围会得到缩小
                    int coverMaxRow = area.EndRow;
                    if (coverMaxRow > curMaxRow) coverMaxRow = curMaxRow;
                    int coverMaxColumn = area.EndColumn;
                    if (coverMaxColumn > curMaxColumn) coverMaxColumn = curMaxColumn;

                    //每个单元格都放个对象索引
                    for (int h = area.StartRow; h <= coverMaxRow; h++)
                        for (int l = area.StartColumn; l <= coverMaxColumn; l++)
                        {
                            getValidationsTable().put(i +idSeparator + h + idSeparator + l, valid);
                        }
                }
            }
        }
    }
    
    /**
     * 为每个hyperlink设置cache
     */
    private void cacheHyperlinks()
    {
        // Maps every cell of each hyperlink area to the link; areas are not clipped, and a later
        // link wins on a shared cell.
        getLinksTable().clear();

        for (int i = 0; i < calcEngine.getSheets().getCount(); i++)
        {
            GridWorksheet grdSheet = workbook.getSheetCollection().get(i);

            int count = grdSheet.getHyperlinks().getCount();

            for (int j = 0; j < count; j++)
            {
            	GridHyperlink hyperlink = grdSheet.getHyperlinks().get(j);
                for (int h = hyperlink.getArea().StartRow; h <= hyperlink.getArea().EndRow; h++)
                {
                    for (int l = hyperlink.getArea().StartColumn; l <= hyperlink.getArea().EndColumn; l++)
                    {
                        getLinksTable().put(i + idSeparator + h +idSeparator + l, hyperlink);
                    }
                }
            }
        }
    }

	/**
	 * 用来生成表格，是整个freeze_4_panels的关键。
	 * @param cellsData cell data.
	 */
	private void buildSheetLayout(GridWorksheet cellsData)
	{
		SheetCellData ws = calcEngine.getSheets().get(calcEngine.getSheets().getActiveSheetIndex()).getSheetData();
		// Works on a copy, so the default grid lines added below leave the ViewTableStyle itself
		// unchanged.
		GridTableStyle bottomTableStyle = new GridTableStyle();		
		bottomTableStyle.CopyFrom(bottomBorderTableStyle);
		bottomTableStyle.setBorderCollapse(1);
		// With grid lines shown and no overall border, the copy gets 1-pixel bottom and right
		// borders in the default grid line color on sides that have none.
		if (getShowDefaultGridLine() && bottomTableStyle.get_BorderStyle() == 0)
		{
			if (bottomTableStyle.getBottomBorderStyle().getBorderStyle() == 0)
			{
				bottomTableStyle.getBottomBorderStyle().setBorderStyle(4);
				bottomTableStyle.getBottomBorderStyle().setBorderWidth(Unit.Pixel(1));
				bottomTableStyle.getBottomBorderStyle().setBorderColor(getDefaultGridLineColor());
			}
			if (bottomTableStyle.getRightBorderStyle().getBorderStyle() == 0)
			{
				bottomTableStyle.getRightBorderStyle().setBorderStyle(4);
				bottomTableStyle.getRightBorderStyle().setBorderWidth(Unit.Pixel(1));
				bottomTableStyle.getRightBorderStyle().setBorderColor(getDefaultGridLineColor());
			}
        }
		GridTableStyle partTableStyle;
		
		// Without a split a single viewPanel and viewTable fill the data cell; with one,
		// buildPagedLayout makes a two-by-two layout.
		if(pagingInfo == null)
		{
			itemLabelB = new Panel();
			mainContainer.get_Controls().add(itemLabelB);
			itemLabelB.set_ID(GridWebHelper.passThrough("viewPanel"));
			itemLabelB.set_Width(Unit.Percentage(100));
			itemLabelB.set_Height(Unit.Percentage(100));
			itemLabelB.get_Style().setProperty("overflow", "hidden");
			itemLabelB.get_Style().setProperty("position", "relative");

            //bottom panel 背景
	        if (cellsData.getBackgroundImage() != null)
	        {
	        	// The background image is served through a resource URL named "acw_bg".
	        	itemLabelB.get_Style().setProperty("background-image", "url(" + PathResolver.getResourceUrl("acw_bg", "", this) + ")");
	        }

			bottomHeader = new HtmlTable();
			bottomHeader.set_Width(Unit.Percentage(0));
			itemLabelB.get_Controls().add(bottomHeader);
			bottomHeader.set_ID(GridWebHelper.passThrough("viewTable"));
			partTableStyle = bottomTableStyle;
			GridWebHelper.applyCellStyle(this, bottomHeader, partTableStyle);
		}
		else
		{
			buildPagedLayout(ws, bottomTableStyle);
		}
	}

	/**
	 * Sums the frozen columns' widths and the frozen rows' heights, then lays out four panels:
	 * frozen rows left and right in the first row, scrolling rows left and right in the second.
	 */
	private void buildPagedLayout(SheetCellData ws, GridTableStyle bottomTableStyle)
	{
		GridTableStyle partTableStyle;
		double tempColIndexAWidth = 0;
		//Update the  ColIndexA  device width
		for(int i = minCol; i < pagingInfo.getColumn(); i++)
		{
			// Each column width goes through WorkbookLoader.toPixels before it is added.
			int width = ws.getColumnWidth(i);
			tempColIndexAWidth += WorkbookLoader.toPixels(width);
		}
		columnHeaderWidth = tempColIndexAWidth;

		//Sum the heights of the frozen rows
		double tempHeight = 0;
		// Row heights are added as they come, without conversion.
		for(int i = colStartA; i < pagingInfo.getRow(); i++)
		{
			tempHeight += ws.getRowHeight(i);
		}
		columnWidthB = tempHeight;

		//整体部分
		HtmlTable tablePanel = new HtmlTable();
		mainContainer.get_Controls().add(tablePanel);
		GridTableStyle tableStyle1 = new GridTableStyle();
		tableStyle1.setLayoutFixed(1);

		tableStyle1.setBorderCollapse(1);
		tableStyle1.set_BorderWidth(Unit.Pixel(0));
		tableStyle1.set_Width(Unit.Percentage(100));
		tableStyle1.set_Height(Unit.Percentage(100));
		GridWebHelper.applyCellStyle(this, tablePanel, tableStyle1);

		//panel整体化后的头部分的尺寸标记
		HtmlTableRow tableRow = new HtmlTableRow();
		// The FCOL header row carries the frozen width and the FROW row the frozen height, so the
		// first layout column and row match the frozen area.
		tablePanel.getHeaderSection().getRows().add(tableRow);
		tableRow.set_ID(GridWebHelper.passThrough("FCOL"));
		tableRow.get_Style().setProperty("width", CssValueFormatter.toCss(columnHeaderWidth));

		tableRow = new HtmlTableRow();
		tablePanel.getHeaderSection().getRows().add(tableRow);

		//整体化后的中间部分
		TableRow trRow = new TableRow();
		tablePanel.getRows().add(trRow);
		trRow.set_ID(GridWebHelper.passThrough("FROW"));
		trRow.get_Style().setProperty("height", CssValueFormatter.toCss(columnWidthB));
		//第一行
		{
			CellControl tableCell;
			//第一单元格
			tableCell = new CellControl();
			trRow.getCells().add(tableCell);

			tableCell.setRowSpan(1);
			tableCell.setColumnSpan(1);

			frozenPanel = new Panel();
			tableCell.get_Controls().add(frozenPanel);
			frozenPanel.set_ID(GridWebHelper.passThrough("viewPanel00"));
			frozenPanel.set_Width(Unit.Percentage(100));
			frozenPanel.set_Height(Unit.Percentage(100));
			frozenPanel.get_Style().setProperty("overflow", "visible");
			frozenPanel.get_Style().setProperty("position", "relative");

			partTableStyle = bottomTableStyle;

			//子panel下的table
			frozenLeftTable = new HtmlTable();
			frozenLeftTable.set_Width(Unit.Percentage(0));
			frozenPanel.get_Controls().add(frozenLeftTable);
			frozenLeftTable.set_ID(GridWebHelper.passThrough("viewTable00"));
			GridWebHelper.applyCellStyle(this, frozenLeftTable, partTableStyle);

			tableCell = new CellControl();
			trRow.getCells().add(tableCell);
			tableCell.setRowSpan(1);
			tableCell.setColumnSpan(1);

			bottomLeftPanel = new Panel();
			tableCell.get_Controls().add(bottomLeftPanel);
			bottomLeftPanel.set_ID(GridWebHelper.passThrough("viewPanel01"));
			bottomLeftPanel.set_Width(Unit.Percentage(100));
			bottomLeftPanel.set_Height(Unit.Percentage(100));
			bottomLeftPanel.get_Style().setProperty("overflow", "hidden");
			bottomLeftPanel.get_Style().setProperty("position", "relative");


			bottomLeftTable = new HtmlTable();
			bottomLeftTable.set_Width(Unit.Percentage(0));
			bottomLeftPanel.get_Controls().add(bottomLeftTable);
			bottomLeftTable.set_ID(GridWebHelper.passThrough("viewTable01"));
			GridWebHelper.applyCellStyle(this, bottomLeftTable, partTableStyle);
		}

		//第二行
		{
			trRow = new TableRow();
			tablePanel.getRows().add(trRow);

			CellControl tableCell;
			//第一单元格
			tableCell = new CellControl();
			trRow.getCells().add(tableCell);

			tableCell.setRowSpan(1);
			tableCell.setColumnSpan(1);

			bottomRightPanel = new Panel();
			tableCell.get_Controls().add(bottomRightPanel);
			bottomRightPanel.set_ID(GridWebHelper.passThrough("viewPanel10"));
			bottomRightPanel.set_Width(Unit.Percentage(100));
			// The lower-left panel takes the control's full height, while the other panels take
			// 100% of their cell.
			bottomRightPanel.set_Height(get_Height());
			bottomRightPanel.get_Style().setProperty("overflow", "hidden");
			bottomRightPanel.get_Style().setProperty("position", "relative");

			bottomRightTable = new HtmlTable();
			bottomRightTable.set_Width(Unit.Percentage(0));
			bottomRightPanel.get_Controls().add(bottomRightTable);
			bottomRightTable.set_ID(GridWebHelper.passThrough("viewTable10"));
			GridWebHelper.applyCellStyle(this, bottomRightTable, partTableStyle);

			tableCell = new CellControl();
			trRow.getCells().add(tableCell);
			tableCell.setRowSpan(1);
			tableCell.setColumnSpan(1);

			itemLabelB = new Panel();
			tableCell.get_Controls().add(itemLabelB);
			itemLabelB.set_ID(GridWebHelper.passThrough("viewPanel"));
			itemLabelB.set_Width(Unit.Percentage(100));
			itemLabelB.set_Height(Unit.Percentage(100));
			itemLabelB.get_Style().setProperty("overflow", "hidden");
			itemLabelB.get_Style().setProperty("position", "relative");

			bottomHeader = new HtmlTable();
			bottomHeader.set_Width(Unit.Percentage(0));
			itemLabelB.get_Controls().add(bottomHeader);
			bottomHeader.set_ID(GridWebHelper.passThrough("viewTable"));
			GridWebHelper.applyCellStyle(this, bottomHeader, partTableStyle);
		}
	}

	/**
	 * Styles a header cell whose background image repeats vertically.
	 */
	private void applyRowHeaderCellStyle(CellControl cell, int horizontalAlign, String backImageUrl, String backImagePosition)
	{
		GridTableItemStyle style = new GridTableItemStyle();
		style.set_VerticalAlign(1);
		style.set_HorizontalAlign(horizontalAlign);
		if (backImageUrl != null)
		{
			style.setBackImageUrl(backImageUrl);
			// The position defaults to "center" and is joined to the repeat mode with "|", e.g.
			// "19px|repeat-y".
			if (backImagePosition == null)
				style.setBackImageAttributes("center|repeat-y");
			else
				style.setBackImageAttributes(backImagePosition + "|repeat-y");
		}
		// In CSS mode the style goes straight onto the cell, and default grid lines are added when
		// they are shown.
		if (!cssMode)
		{
			GridWebHelper.applyCellStyle(this, cell, style);
		}
		else
		{
			GridWebHelper.applyStyle(cell, style);
			GridTableItemStyle cellStyle = (GridTableItemStyle) cell.get_ControlStyle();
			if (getShowDefaultGridLine())
				applyDefaultGridLines(cellStyle);
		}
	}

	/**
	 * Styles a header cell whose background image repeats horizontally.
	 */
	private void applyColumnHeaderCellStyle(CellControl cell, int verticalAlign, String backImageUrl, String backImagePosition)
	{
		GridTableItemStyle style = new GridTableItemStyle();
		style.set_VerticalAlign(verticalAlign);
		style.set_HorizontalAlign(1);
		if (backImageUrl != null)
		{
			style.setBackImageUrl(backImageUrl);
			if (backImagePosition == null)
				style.setBackImageAttributes("center|repeat-x");
			else
				style.setBackImageAttributes(backImagePosition + "|repeat-x");
		}
		if (!cssMode)
		{
			GridWebHelper.applyCellStyle(this, cell, style);
		}
		else
		{
			GridWebHelper.applyStyle(cell, style);
			GridTableItemStyle cellStyle = (GridTableItemStyle) cell.get_ControlStyle();
			if (getShowDefaultGridLine())
				applyDefaultGridLines(cellStyle);
		}
	}

	/**
	 * Builds the header panels and tables, then renders the visible rows.
	 */
	private void buildGridTables(DataBinding binding, GridWorksheet worksheet, int startRow, int endRow, int startColumn, int endColumn)
	{
		// Creates the header panels and tables, adds one header per rendered column and row, and
		// adds the corner cell last.
		SheetCellData ws = calcEngine.getSheets().get(calcEngine.getSheets().getActiveSheetIndex()).getSheetData();
		headerLabelA = new Panel();
		headerPanel.get_Controls().add(headerLabelA);
		headerLabelA.set_ID(GridWebHelper.passThrough("leftTopPanel"));
		headerLabelA.set_Width(Unit.Percentage(100));
		headerLabelA.set_Height(Unit.Percentage(100));
		headerLabelA.get_Style().setProperty("overflow", "hidden");
		columnHeaderTable = new HtmlTable();
		headerLabelA.get_Controls().add(columnHeaderTable);
		GridTableStyle cornerTableStyle;
		// In XHTML mode a copy with collapsed borders is used, so the shared header style stays
		// unchanged.
		if (!getXhtmlMode())
		{
			cornerTableStyle = headerBarTableStyle;
		}
		else
		{
			cornerTableStyle = new GridTableStyle();
			cornerTableStyle.CopyFrom(headerBarTableStyle);
			cornerTableStyle.setBorderCollapse(1);
		}
		GridTableItemStyle itemStyle = new GridTableItemStyle();
		// Header cells use the header item style with borders clamped to 3 pixels; the size holder
		// here is thrown away.
		copyWithClampedBorders(defaultItemStyle, itemStyle, new int[1], 4);
		GridWebHelper.applyCellStyle(this, columnHeaderTable, cornerTableStyle);
		columnHeaderTable.set_Width(Unit.Percentage(100));
		columnHeaderTable.set_Height(Unit.Percentage(100));
		if (getEnableMetalLightEffect() && !isCallback)
		{
			columnHeaderTable.get_Style().setProperty("filter", "alpha(Opacity=50,FinishOpacity=100,Style=1,StartX=0,FinishX=0,StartY=0,FinishY=75)");
		}
		headerLabelB = new Panel();
		footerLabelA = new Panel();
		// Without a split the top and left panels go straight into the frame cells; with one,
		// buildPanelLayout places them beside the frozen header tables.
		if (pagingInfo == null)
			attachPanels();
		else
			buildPanelLayout(cornerTableStyle);
		configureTopPanel();
		// The header tables must exist before columns, the filler column and rows are added to
		// them below.
		buildTopTab(cornerTableStyle);
		configureLeftPanel();
		buildLeftTab(cornerTableStyle);
		buildColumnHeaders(binding, worksheet, ws, itemStyle, startColumn, endColumn);
		createFillerCell();
		if (ws.getRowCount() > 0 || endRow > 0)
		{
			Stack stack = new Stack();
			// With a split the loop starts at the first frozen row (split row minus span) and
			// jumps from the end of the frozen rows straight to startRow.
			for (int row = pagingInfo == null ? startRow : pagingInfo.getRow() - pagingInfo.getRowSpan(); row <= endRow; row++)
			{
				// skip the rows between the frozen area and the first visible row
				if (pagingInfo != null && row >= pagingInfo.getRow() && row < startRow)
					row = startRow;
				// Paging applies to every row without a split, but only to rows at or below the
				// split with one, so frozen rows appear on every page.
				if (getEnablePaging())
				{
					if (pagingInfo == null)
					{
						// Setting row to firstPageIndex - 1 lets the loop increment land on the
						// first page row; e.g. with firstPageIndex 50, row 0 jumps to 49 and the
						// next pass renders row 50.
						if (row < firstPageIndex)
						{
							row = firstPageIndex - 1;
							continue;
						}
						if (row > lastPageIndex)
							break;
					}
					else if (row >= pagingInfo.getRow())
					{
						if (row < firstPageIndex)
						{
							row = firstPageIndex - 1;
							continue;
						}
						if (row > lastPageIndex)
							break;
					}
				}
				// The stack carries open outline levels from one row to the next.
				buildRowHeader(worksheet, binding, ws, itemStyle, stack, row);
			}
		}
		buildCornerCell(itemStyle);
	}

    /**
     * "topTable0": column headers of the frozen columns, built by buildPanelLayout only when there
     * is a split.
     */
    private HtmlTable footerCellStyleA = null;

    /**
     * "leftTable0": row headers of the frozen rows, built by buildPanelLayout only when there is a
     * split.
     */
    private HtmlTable footerCellStyleB = null;

    /**
     * Adds the top-left corner cell to the column header table.
     * @param itemStyle the header item style.
     */
    private void buildCornerCell(GridTableItemStyle itemStyle)
    {
        TableRow row = new TableRow();


        columnHeaderTable.getRows().add(row);
        // The corner row takes the header bar height; in XHTML mode its space goes inside an acwxc
        // span.
        row.set_Height(headerBarHeight);
        CellControl cellCtr = new CellControl();
        cellCtr.set_ID(GridWebHelper.passThrough("FSTCELL"));
        row.getCells().add(cellCtr);
        GridWebHelper.applyCellStyle(this, cellCtr, itemStyle);
        if (!getXhtmlMode())
            cellCtr.setText("&nbsp;");
        else
        {
            Label acwxc = new Label();
            cellCtr.get_Controls().add(acwxc);
            acwxc.set_CssClass("acwxc");
            acwxc.setText("&nbsp;");
        }
    }

    /**
     * Adds a full-width column to the left table, and to the split left table when there is a split.
     * @return the last column added.
     */
    private HtmlTableRow createFillerCell()
    {
        HtmlTableRow ditem;

        ditem = new HtmlTableRow();

        // A 100% column goes into leftTab, and into leftTable0 as well when there is a split; the
        // last one added is returned.
        bottomBorderStyle.getColumnGroup().getColumns().add(ditem);
        ditem.set_Width(Unit.Percentage(100.0));

        if (pagingInfo != null)
        {
            ditem = new HtmlTableRow();

            footerCellStyleB.getColumnGroup().getColumns().add(ditem);
            ditem.set_Width(Unit.Percentage(100.0));
        }
        return ditem;
    }

    /**
     * Build column header of the grid
     * @param binding the data binding of the sheet.
     * @param worksheet the current sheet to be rendered.
     * @param sh the current SheetCellData to be rendered.
     * @param headerStyle the item style for the header cells of the grid.
     * @param colStart the leftmost column of the grid to be rendered.
     * @param colEnd the rightmost column of the grid to be rendered.
     */
    private void buildColumnHeaders(DataBinding binding, GridWorksheet worksheet, SheetCellData sh, GridTableItemStyle headerStyle, int colStart, int colEnd)
    {
        TableRow headerRow = null;
        TableRow headerRowB = new TableRow();


        topBorderStyle.getRows().add(headerRowB);
        headerRowB.set_Height(headerBarHeight);
        // With a split, frozen column headers go into a row of topTable0 and the rest into topTab.
        if (pagingInfo != null)
        {
            headerRow = new TableRow();
            footerCellStyleA.getRows().add(headerRow);
            headerRow.set_Height(headerBarHeight);
        }
        for (int column = colStart; column <= colEnd; column++)
        {
            CellControl cellCtr = new CellControl();
            // Header cell IDs are "!" plus the column, and their column elements append "C", e.g.
            // "!3" and "!3C".
            cellCtr.set_ID(GridWebHelper.passThrough("!") + column);
            GridWebHelper.applyCellStyle(this, cellCtr, headerStyle);
            HtmlTableRow ditem = new HtmlTableRow();
            sh.getColumns().get(column);
            ditem.set_ID(cellCtr.get_ID() + "C");
            // The pixel width is converted to points for the CSS width, while "aw" carries the
            // sheet's actual width.
            ditem.get_Style().put("width", UnitFormatter.format(UnitConverter.pixelsToPoints((double) sh.getColumnWidth(column))));
            ditem.get_Attributes().put("aw", IntParser.toText(sh.getActualColumnWidth(column)));
            // Hidden columns stay in the markup but collapse.
            if (sh.isColumnHidden(column))
            {
                // a hidden column folds away, as the page folds a grouped one
                ditem.get_Style().put("visibility", "collapse");
            }
            if (pagingInfo != null && column < pagingInfo.getColumn())
            {
                headerRow.getCells().add(cellCtr);
                footerCellStyleA.getColumnGroup().getColumns().add(ditem);
            }
            else
            {
                headerRowB.getCells().add(cellCtr);
                topBorderStyle.getColumnGroup().getColumns().add(ditem);
            }
            Label acwcell = null;
            if (getXhtmlMode())
            {
                acwcell = new Label();
                cellCtr.get_Controls().add(acwcell);
                acwcell.set_CssClass("acwxc");
            }
            String caption = worksheet.getColumnCaption(column);
            String toolTip = worksheet.getColumnHeaderToolTip(column);
            // An empty caption falls back to the column's letter name; the tooltip is set only
            // when non-empty.
            if (StringHelper.areEqual(caption, ""))
                caption = CellNameUtil.columnIndexToName(column);
            if (!getXhtmlMode())
            {
                cellCtr.setText(caption);
                if (!StringHelper.isNullOrEmpty(toolTip))
                    cellCtr.set_ToolTip(toolTip);
            }
            else
            {
                acwcell.setText(caption);
                if (!StringHelper.isNullOrEmpty(toolTip))
                    acwcell.set_ToolTip(toolTip);
            }
        }
    }

    /**
     * Creates the left table inside the left panel.
     * @param tabStyle the table style.
     */
    private void buildLeftTab(GridTableStyle tabStyle)
    {
        bottomBorderStyle = new HtmlTable();
        footerLabelA.get_Controls().add(bottomBorderStyle);
        GridWebHelper.applyCellStyle(this, bottomBorderStyle, tabStyle);
        bottomBorderStyle.set_ID(GridWebHelper.passThrough("leftTab"));
        bottomBorderStyle.set_Width(Unit.Percentage(100.0));
    }

    /**
     * Configure left panel.
     */
    private void configureLeftPanel()
    {
        footerLabelA.set_ID(GridWebHelper.passThrough("leftPanel"));
        footerLabelA.set_Width(Unit.Percentage(100.0));
        footerLabelA.set_Height(Unit.Percentage(100.0));
        footerLabelA.get_Style().put("overflow", "hidden");
    }

    /**
     * Creates the top table inside the top panel.
     * @param tabStyle the table style.
     */
    private void buildTopTab(GridTableStyle tabStyle)
    {
        topBorderStyle = new HtmlTable();
        headerLabelB.get_Controls().add(topBorderStyle);
        GridWebHelper.applyCellStyle(this, topBorderStyle, tabStyle);
        topBorderStyle.set_ID(GridWebHelper.passThrough("topTab"));
        topBorderStyle.set_Width(Unit.Percentage(100.0));
        topBorderStyle.set_Height(Unit.Percentage(100.0));
    }

    /**
     * Configure top panel.
     */
    private void configureTopPanel()
    {
        headerLabelB.set_ID(GridWebHelper.passThrough("topPanel"));
        headerLabelB.set_Width(Unit.Percentage(100.0));
        headerLabelB.set_Height(Unit.Percentage(100.0));
        headerLabelB.get_Style().put("overflow", "hidden");
    }

    /**
     * Without a split the top panel goes into the column header cell and the left panel into the
     * row header cell.
     */
    private void attachPanels()
    {
        footerPanel.get_Controls().add(headerLabelB);
        bottomContainer.get_Controls().add(footerLabelA);
    }

    /**
     * Build the whole panel layout.
     * @param tabStyle the style of the split header tables.
     */
    private void buildPanelLayout(GridTableStyle tabStyle)
    {
        // Builds two layout tables: one in the column header cell with the frozen column headers
        // (topTable0) beside topPanel, one in the row header cell with the frozen row headers
        // (leftTable0) above leftPanel.
        HtmlTable tbPanelLayout = new HtmlTable();
        footerPanel.get_Controls().add(tbPanelLayout);
        GridTableStyle layoutStyle = new GridTableStyle();
        layoutStyle.setLayoutFixed(1);
        layoutStyle.setBorderCollapse(1);
        layoutStyle.set_BorderWidth(Unit.Pixel(0));
        layoutStyle.set_Width(Unit.Percentage(100.0));
        layoutStyle.set_Height(Unit.Percentage(100.0));
        if (!cssMode)
            asyncRenderer.applyStyle(tbPanelLayout, layoutStyle);
        else
            tbPanelLayout.ApplyStyle(layoutStyle);

        HtmlTableRow ditemA = new HtmlTableRow();
        tbPanelLayout.getColumnGroup().getColumns().add(ditemA);
        // Column width equals the frozen columns' total width, so topTable0 lines up with the
        // frozen data columns.
        ditemA.set_ID("FCOLH");
        ditemA.get_Style().put("width", UnitFormatter.format(columnHeaderWidth));

        HtmlTableRow ditemB = new HtmlTableRow();
        tbPanelLayout.getColumnGroup().getColumns().add(ditemB);
        TableRow rowPanelA = new TableRow();
        tbPanelLayout.getRows().add(rowPanelA);
        CellControl cellPanelA = new CellControl();
        rowPanelA.getCells().add(cellPanelA);
        cellPanelA.setHorizontalAlign(1);
        cellPanelA.setVerticalAlign(1);
        Panel topPanel = new Panel();
        cellPanelA.get_Controls().add(topPanel);
        topPanel.set_ID("topPanel0");
        topPanel.set_Width(Unit.Percentage(100.0));
        topPanel.set_Height(Unit.Percentage(100.0));
        topPanel.get_Style().put("overflow", "hidden");
        // A 1-pixel right border marks the split line, in the frame's border color or gray when it
        // has none.
        if (tableStyle.get_BorderColor() != null)
            topPanel.get_Style().put("border-right", "1px solid " + ColorFormatter.toHtml(tableStyle.get_BorderColor()));
        else
            topPanel.get_Style().put("border-right", "1px solid gray");

        footerCellStyleA = new HtmlTable();
        footerCellStyleA.set_Width(Unit.Percentage(0.0));
        topPanel.get_Controls().add(footerCellStyleA);
        if (!cssMode)
            asyncRenderer.applyStyle(footerCellStyleA, tabStyle);
        else
            footerCellStyleA.ApplyStyle(tabStyle);
        footerCellStyleA.set_ID("topTable0");
        footerCellStyleA.set_Height(Unit.Percentage(100.0));
        if (getEnableMetalLightEffect() && !isCallback)
        {
            footerCellStyleA.get_Style().put("filter", "alpha(Opacity=50,FinishOpacity=100,Style=1,StartX=0,FinishX=0,StartY=0,FinishY=75)");
        }

        CellControl cellPanelB = new CellControl();
        rowPanelA.getCells().add(cellPanelB);
        cellPanelB.setHorizontalAlign(1);
        cellPanelB.setVerticalAlign(1);
        cellPanelB.get_Controls().add(headerLabelB);

        HtmlTable tbPanelLayoutB = new HtmlTable();
        bottomContainer.get_Controls().add(tbPanelLayoutB);
        if (!cssMode)
            asyncRenderer.applyStyle(tbPanelLayoutB, layoutStyle);
        else
            tbPanelLayoutB.ApplyStyle(layoutStyle);

        HtmlTableRow ditemBottom = new HtmlTableRow();
        tbPanelLayoutB.getColumnGroup().getColumns().add(ditemBottom);
        ditemBottom.set_Width(Unit.Percentage(100.0));

        TableRow rowPanelB = new TableRow();
        tbPanelLayoutB.getRows().add(rowPanelB);
        rowPanelB.set_ID("FROWH");
        // Row height equals the frozen rows' total height, so leftTable0 lines up with the frozen
        // data rows.
        rowPanelB.get_Style().put("height", UnitFormatter.format(columnWidthB));
        CellControl cellPanelC = new CellControl();
        rowPanelB.getCells().add(cellPanelC);
        cellPanelC.setHorizontalAlign(1);
        cellPanelC.setVerticalAlign(1);
        Panel leftPanel = new Panel();
        cellPanelC.get_Controls().add(leftPanel);
        leftPanel.set_ID("leftPanel0");
        leftPanel.set_Width(Unit.Percentage(100.0));
        leftPanel.set_Height(Unit.Percentage(100.0));
        leftPanel.get_Style().put("overflow", "hidden");
        // The same split line, drawn along the bottom.
        if (tableStyle.get_BorderColor() != null)
            leftPanel.get_Style().put("border-bottom", "1px solid " + ColorFormatter.toHtml(tableStyle.get_BorderColor()));
        else
            leftPanel.get_Style().put("border-bottom", "1px solid gray");

        footerCellStyleB = new HtmlTable();
        leftPanel.get_Controls().add(footerCellStyleB);
        if (!cssMode)
            asyncRenderer.applyStyle(footerCellStyleB, tabStyle);
        else
            footerCellStyleB.ApplyStyle(tabStyle);
        footerCellStyleB.set_ID("leftTable0");
        footerCellStyleB.set_Width(Unit.Percentage(100.0));
        if (getEnableMetalLightEffect() && !isCallback)
        {
            footerCellStyleB.get_Style().put("filter", "alpha(Opacity=70,FinishOpacity=100,Style=1,StartX=0,FinishX=100,StartY=0,FinishY=0)");
        }

        TableRow rowPanelC = new TableRow();
        tbPanelLayoutB.getRows().add(rowPanelC);
        CellControl cellPanelD = new CellControl();
        rowPanelC.getCells().add(cellPanelD);
        cellPanelD.setHorizontalAlign(1);
        cellPanelD.setVerticalAlign(1);
        cellPanelD.get_Controls().add(footerLabelA);
    }

    /**
     * Create a row header for the grid.
     * @param worksheet the current GridWorksheet to be rendered.
     * @param binding the data binding of the sheet.
     * @param sh the current SheetCellData to be rendered.
     * @param headerStyle the item style for the header cells of the grid.
     * @param stack the outline levels of the enclosing collapsed row groups.
     * @param row row index.
     * @return the header cell.
     */
    private CellControl buildRowHeader(GridWorksheet worksheet, DataBinding binding, SheetCellData sh, GridTableItemStyle headerStyle, Stack stack, int row)
    {
        // Row headers of frozen rows go into leftTable0, others into leftTab; hidden rows get
        // display none and, without RenderHiddenRow, are not rendered at all.
        TableRow headerRow = new TableRow();


        if (pagingInfo != null && row < pagingInfo.getRow())
            footerCellStyleB.getRows().add(headerRow);
        else
            bottomBorderStyle.getRows().add(headerRow);
        RowInfo rowInfo = sh.getRows().getRow(row);
        if (rowInfo != null && rowInfo.isHidden())
        {
            if (!getRenderHiddenRow())
                headerRow.set_Visible(false);
            headerRow.get_Style().put("display", "none");
        }

        // Outline levels use the low byte only.
        if (rowInfo != null && ((rowInfo.getOutlineLevel() & 0xFF)) > 0)
        {
            // row group
            int level = (rowInfo.getOutlineLevel() & 0xFF);

            if (rowInfo.isHidden())
            {
                // A hidden grouped row pushes its level when it goes deeper than the stack top and
                // pops when it comes back up; an equal level leaves the stack alone.
                if (stack.size() == 0 || (Integer) stack.peek() < level)
                    stack.push(level);
                else
                if ((Integer) stack.peek() > level)
                    stack.pop();
                headerRow.get_Style().put("display", "none");
            }
            else
            {
                // A visible grouped row closes the group on top when that group is at its level or
                // deeper, and stays hidden if more than one level is still open; e.g. stack [1, 2]
                // with a visible level-1 row pops 2, leaving [1], so the row is shown.
                if (stack.size() > 0)
                {
                    // update the stack here
                    if ((Integer) stack.peek() >= level)
                        stack.pop();
                }

                if ((stack.size() - 1) > 0)
                    headerRow.get_Style().put("display", "none");
            }
        }

        double rowHeight = sh.getRowHeight(row);
        headerRow.get_Style().put("height", UnitFormatter.format(rowHeight));
        CellControl cellCtr = new CellControl();
        headerRow.getCells().add(cellCtr);
        // Row IDs are "[h_row]" plus the row and cell IDs "@" plus the row, e.g. "@4".
        headerRow.set_ID(GridWebHelper.passThrough("[h_row]") + row);
        cellCtr.set_ID(GridWebHelper.passThrough("@") + row);
        GridWebHelper.applyCellStyle(this, cellCtr, headerStyle);

        Label acwSpan = null;
        if (getXhtmlMode())
        {
            acwSpan = new Label();
            cellCtr.get_Controls().add(acwSpan);
            acwSpan.set_CssClass("acwxc");
            // the cell's padding (1px above and below) and its grid line (1px) make up the row's height
            double spanHeight = rowHeight - 2.25;
            // e.g. a 2-point row gives 0 instead of -0.25.
            if (spanHeight < 0.0)
                spanHeight = 0.0;
            acwSpan.get_Style().put("height", spanHeight + "pt");
            // The star-prefixed property is read only by old Internet Explorer versions, which get
            // 100% instead.
            acwSpan.get_Style().put("*height", "100%");
        }
        if (!isCallback)
        {
            // Captions and tooltips are looked up by 1-based row number; without a caption, row
            // index 0 shows "1".
            String rowText = worksheet.getRowCaption(row + 1);
            String headerText = worksheet.getRowHeaderToolTip(row + 1);

            if (StringHelper.areEqual(rowText, ""))
                rowText = FloatConverter.toText(row + 1);
            if (!getXhtmlMode())
            {
                cellCtr.setText(rowText);
                if (!StringHelper.isNullOrEmpty(headerText))
                    cellCtr.set_ToolTip(headerText);
            }
            else
            {
                acwSpan.setText(rowText);
                if (!StringHelper.isNullOrEmpty(headerText))
                    acwSpan.set_ToolTip(headerText);
            }
        }
        else
        {
            // Embedded grids show blank row headers.
            if (!getXhtmlMode())
                cellCtr.setText("&nbsp;");
            else
            {
                Label acwSpacer = new Label();
                cellCtr.get_Controls().add(acwSpacer);
                acwSpacer.set_CssClass("acwxc");
            }
        }
        return cellCtr;
    }

    /**
     Generate an appropriate contrasting color from given color.
    */
    private static Color contrastColor(Color color)
    {
        // Averages the three channels with integer division: above 128 gives black text, otherwise
        // white; e.g. (200, 200, 0) averages 133, so black.
        return (((color.getR() & 0xFF) + (color.getB() & 0xFF) + (color.getG() & 0xFF)) / 3) > 128 ? Color.getBlack() : Color.getWhite();
    }

    /**
     * Builds the command bar: tab scroll buttons, page selector, edit and custom buttons,
     * the sheet tabs and the horizontal scroll bar cell.
     */
    private void buildTabBar()
    {
        // Cells go into one row in this order: tab scroll arrows, page selector, edit buttons,
        // custom buttons, the tab panel and, in some layouts, the horizontal scroll cell; each
        // fixed-width cell also adds a column element to bottomTable.
        TableRow tabRow = new TableRow();


        bottomTable.getRows().add(tabRow);
        tabRow.set_Height(bottomStyle.get_Height());
        if ((getShowTabBar() || (!cssMode && !isCallback)) && getShowTabNavigation())
        {
            addCommandImage(tabRow, Unit.Point(15), 9, 15, "LSCROLL", "larrow.gif", "Scroll tab bar to the left.");
            addCommandImage(tabRow, Unit.Point(15), 9, 15, "RSCROLL", "rarrow.gif", "Scroll tab bar to the right.");
        }
        // The page selector lists 1 to pageCount and selects the zero-based currentPage; e.g.
        // currentPage 1 of 3 selects "2".
        if (getEnablePaging() && (pageCount > 1 || cssMode))
        {
            HtmlTableRow pageDisplayCell = new HtmlTableRow();
            bottomTable.getColumnGroup().getColumns().add(pageDisplayCell);
            pageDisplayCell.set_Width(Unit.Point(40));
            CellControl pageTextCell = new CellControl();
            tabRow.getCells().add(pageTextCell);
            pageTextCell.setHorizontalAlign(2);
            pageTextCell.setVerticalAlign(2);
            DropDownList pageCombo = new DropDownList();
            pageTextCell.get_Controls().add(pageCombo);
            pageCombo.set_ID(GridWebHelper.passThrough("PAGE"));
            pageCombo.set_Width(pageDisplayCell.get_Width());
            pageCombo.get_Font().setSize(FontUnit.Point(8));
            for (int i = 0; i < pageCount; i++)
                pageCombo.getItems().add(IntParser.toText(i + 1));
            pageCombo.setSelectedIndex(currentPage);
        }
        if (getEditMode())
        {
            if (getShowSubmitButton())
                addCommandImage(tabRow, Unit.Pixel(26), 20, 20, "SUBMIT", "submit.gif", "Submit edit result and recalculate all formulas.");
            if (getShowSaveButton())
                addCommandImage(tabRow, Unit.Pixel(26), 20, 20, "SAVE",
                    "save.gif", "Save edit result.");
            if (getShowAddButton())
            {
                addCommandImage(tabRow, Unit.Pixel(26), 20, 20, "ADD", "add.png", "Add new sheet.");
                // The delete button is offered only when more than one sheet exists.
                if (getWorkSheets().count() > 1)
                    addCommandImage(tabRow, Unit.Pixel(26), 20, 20, "DEL", "del.png", "Delete active sheet.");
            }
            if (getShowUndoButton())
                addCommandImage(tabRow, Unit.Pixel(26), 20, 20, "UNDO", "undo.gif", "Cancel edit result.");
        }

        // add button from CustomCommandButtonCollection
        for (int i = 0; i < customCommandButtons.getCount(); i++)
        {
            CustomCommandButton ccb = customCommandButtons.get(i);

            // Only visible command-button entries appear here; context menu entries go through
            // appendContextMenu instead.
            if (ccb.get_Visible() && (ccb.getCommandType() == CustomCommandButtonType.COMMAND_BUTTON))
            {
                HtmlTableRow imgCell = new HtmlTableRow();
                bottomTable.getColumnGroup().getColumns().add(imgCell);
                // An empty width falls back to 26 pixels.
                if (ccb.getWidth().isEmpty())
                    imgCell.set_Width(Unit.Pixel(26));
                else
                    imgCell.set_Width(ccb.getWidth());
                CellControl buttonCell = new CellControl();
                tabRow.getCells().add(buttonCell);
                buttonCell.setHorizontalAlign(2);
                buttonCell.setVerticalAlign(2);
                ImageControl customImage = new ImageControl();
                buttonCell.get_Controls().add(customImage);
                // The image ID starts with "CCMD", the command name that dispatchPostBackEvent
                // routes to CustomCommand.
                customImage.set_ID("CCMD_" + i);
                customImage.setImageUrl(ccb.getImageUrl());
                customImage.set_ToolTip(ccb.getToolTip());
                customImage.setAlternateText(ccb.getText());
                customImage.get_Style().put("cursor", "pointer");
                customImage.get_Attributes().put("cmdvalue", ccb.getCommand());
                // A client click function is called as "javascript:name();".
                if (ccb.getClientClickEvent() != null && ccb.getClientClickEvent().length() > 0)
                    customImage.get_Attributes().put("onclick", "javascript:" + ccb.getClientClickEvent() + "();");
                if (ccb.getDiscardInput())
                    customImage.get_Attributes().put("discardinput", "1");
            }
        }

        HtmlTableRow emptyCell = new HtmlTableRow();
        bottomTable.getColumnGroup().getColumns().add(emptyCell);
        CellControl emptyTabCell = new CellControl();
        tabRow.getCells().add(emptyTabCell);
        emptyTabCell.setHorizontalAlign(1);
        emptyTabCell.setVerticalAlign(2);
        itemLabelA = new Panel();
        emptyTabCell.get_Controls().add(itemLabelA);
        itemLabelA.set_ID(GridWebHelper.passThrough("tabPanel"));
        itemLabelA.set_Width(Unit.Percentage(100.0));
        itemLabelA.set_Height(Unit.Percentage(100.0));
        itemLabelA.get_Style().put("overflow", "auto");

        Table tabList = new Table();
        itemLabelA.get_Controls().add(tabList);

        GridTableStyle tabListStyle = new GridTableStyle();
        tabListStyle.setBorderCollapse(1);
        tabListStyle.set_Height(Unit.Percentage(100.0));
        tabListStyle.set_BorderWidth(Unit.Pixel(0));
        GridWebHelper.applyCellStyle(this, tabList, tabListStyle);
        TableRow tabListRow = new TableRow();
        tabList.getRows().add(tabListRow);
        tabListRow.set_Height(Unit.Percentage(100.0));

        if (getShowTabBar() || (!cssMode && !isCallback))
        {
            for (Worksheet sheet : (Iterable<Worksheet>) calcEngine.getSheets())
            {
                // Hidden sheets get no tab.
                if (!sheet.isVisible())
                    continue;

                CellControl tabCell = new CellControl();
                tabListRow.getCells().add(tabCell);
                tabCell.setHorizontalAlign(2);
                tabCell.setVerticalAlign(2);
                tabCell.setWrap(false);

                TabLabel tabLabel = new TabLabel();
                tabCell.get_Controls().add(tabLabel);
                // Tab IDs are "TAB" plus the sheet index, e.g. "TAB2"; "TAB" is also the command
                // that switches sheets.
                tabLabel.set_ID(GridWebHelper.passThrough("TAB") + sheet.getIndex());
                // In CSS mode with sheet captions set, the caption replaces the sheet name; either
                // text is HTML-encoded and padded with non-breaking spaces.
                if (cssMode && SheetCaptionList.count() > 0)

                    tabLabel.setText("&nbsp;" + HtmlEncoder.encode(SheetCaptionList.get(sheet.getIndex()).getText()) + "&nbsp;");
                else
                    tabLabel.setText("&nbsp;" + HtmlEncoder.encode(sheet.getName()) + "&nbsp;");
                tabLabel.set_ToolTip("Change worksheet.");
                // A tab color becomes the background, with black or white text from contrastColor.
                if (!sheet.getTabColor().equals(Color.getEmpty()))
                {
                    tabLabel.set_BackColor(sheet.getTabColor());
                    tabLabel.set_ForeColor(contrastColor(tabLabel.get_BackColor()));
                }
                if (sheet.getIndex() == calcEngine.getSheets().getActiveSheetIndex())
                    GridWebHelper.applyCellStyle(this, tabLabel, activeTabStyle);
                else
                    GridWebHelper.applyCellStyle(this, tabLabel, rowItemStyle);

                tabLabel.get_Style().put("cursor", "pointer");
                if (getXhtmlMode())
                    tabLabel.get_Style().put("display", "block");
            }
        }

        // Skipped when the frame built its own scroll row (no bottom bar in CSS, embedded or
        // unsupported mode, or the bar at top) or when horizontal scrolling is off.
        if ((!getShowBottomBar() && (cssMode || isCallback || !ScrollBarSupport.isAvailable())) || getShowCommandBarAtTop() || getNoScroll() || getNoHScroll())
            return;

        CellControl cellFakeHs = null;
        cellFakeHs = new CellControl();
        cellFakeHs.set_ID(GridWebHelper.passThrough("hsCell"));
        cellFakeHs.get_Style().put("display", "none");
        cellFakeHs.set_Height(Unit.Pixel(0));
        cellFakeHs.setVerticalAlign(3);
        tabRow.getCells().add(cellFakeHs);

        DivControl divHScroll = new DivControl();
        divHScroll.set_ID(GridWebHelper.passThrough("hsBar"));
        divHScroll.set_Width(Unit.Percentage(100.0));
        divHScroll.set_Height(Unit.Pixel(0));
        divHScroll.get_Style().put("overflow-x", "scroll");
        divHScroll.get_Style().put("overflow-y", "hidden");
        if (!(gridLineColor.isEmpty()))
        {
            divHScroll.get_Style().put("scrollbar-darkshadow-color", ColorFormatter.toHtml(gridLineColor));
            divHScroll.get_Style().put("scrollbar-base-color", ColorFormatter.toHtml(gridLineColor));
        }
        if (!(scrollbarArrowColor.isEmpty()))
        {
            divHScroll.get_Style().put("scrollbar-arrow-color", ColorFormatter.toHtml(scrollbarArrowColor));
        }
        cellFakeHs.get_Controls().add(divHScroll);

        DivControl divHScrollContent = new DivControl();
        divHScrollContent.set_ID(GridWebHelper.passThrough("hsContent"));
        divHScrollContent.set_Height(Unit.Pixel(1));
        divHScrollContent.get_Style().put("overflow", "none");
        divHScroll.get_Controls().add(divHScrollContent);
    }

    /**
     Adds a command image to the given table row.
    */
    private WebControl addCommandImage(TableRow row, Unit cellWidth,
        int width, int height, String id, String imageFile, String toolTip)
    {
        // Adds a centered cell with a fixed-width column element and an image (element code 46)
        // whose source lies under the client image path.
        CellControl imageCell = new CellControl();
        row.getCells().add(imageCell);
        imageCell.setHorizontalAlign(2);
        imageCell.setVerticalAlign(2);

        HtmlTableRow leftButtonCell = new HtmlTableRow();
        bottomTable.getColumnGroup().getColumns().add(leftButtonCell);
        leftButtonCell.set_Width(cellWidth);

        WebControl image = new WebControl(46);
        imageCell.get_Controls().add(image);
        image.set_ID(GridWebHelper.passThrough(id));
        image.set_Width(Unit.Pixel(width));
        image.set_Height(Unit.Pixel(height));
        image.get_Attributes().put("src", acwClientPathFallback + imageFile);
        image.set_ToolTip(toolTip);
        image.set_BorderWidth(Unit.Pixel(0));
        image.get_Style().put("cursor", "pointer");
        return image;
    }

	ArrayList nonPrintedRanges = null;
	String savedState = null;

	/**
	 * Returns a browser code taken from the User-Agent request header.
	 * 
	 * @return
	 */
	private int detectBrowser() {
		// Maps the User-Agent header to a code: Chrome 1, MSIE 0, Safari 3, Firefox 2, anything
		// else 4; CSS mode always gives 0.
		if (!cssMode) {

			String browser = GridWebHelper.getRequestHeader(this, "User-Agent");

			int bs = 4;

			// Chrome is tested before Safari because Chrome's user agent string also contains
			// "Safari".
			if (browser.indexOf("Chrome") >= 0) {
				bs = 1;
			} else if (browser.indexOf("MSIE") >= 0) {
				bs = 0;
			} else if (browser.indexOf("Safari") >= 0) {
				bs = 3;
			} else if (browser.indexOf("Firefox") >= 0) {
				bs = 2;
			}

			return bs;
		}

		return 0;
	}

	// Render -------------
	private void renderGrid() {

		// The code travels through renderCells and renderRow into copyWithClampedBorders as its
		// base size.
		int browser = detectBrowser();

		// reinit asyncRenderer on the initial rendering
		if ((getWorkSheets().getCount() > 0) && getEnableAsync()) {
			GridWorksheet activeSheet = getActiveSheet();
			asyncRenderer.initialize(activeSheet);
		}

		// Frame and fixed controls must exist before the sheet content is placed in them.
		this.registerControls();

		if (getWorkSheets().getCount() > 0) {
			HashMap<String, String> headerMenus = new HashMap<String, String>();
			HashMap<String, CellRange> rangeMap = new HashMap<String, CellRange>();

			// Getting active sheet
			SheetContext sheetCtx = this.calcEngine.getSheets().get(
					this.calcEngine.getSheets().getActiveIndex());
			SheetCellData sd = sheetCtx.getData();

			// True when the active sheet has a pivot table or a filter.
			boolean usingPivotOrFilter = (sheetCtx.getPivots().getCount() > 0)
					|| (sheetCtx.getFilters().getCount() > 0);

			// Get active worksheet to get grouping information
			GridWorksheet worksheet = getActiveSheet();

			// Stays null in this method, so the binding tests below come down to the protection
			// checks and "bindingsrc" is not set.
			DataBinding dataBinding = null;
			// Cache some useful items with their coordinates for future usage
			this.cacheHyperlinks();
			// Caches are rebuilt on every render because cell rendering looks pictures, shapes,
			// links and validations up by "sheet_row_col".
			this.cachePictures();
			this.cacheShapes(true);
			this.cacheValidations();

			// Clear all cached pivot tables on worksheet
			worksheet.clearPivotCaches();

			// The window kept on the worksheet from the last async render is the starting range.
			int rowStart = worksheet.anchorRow;
			int rowEnd = worksheet.rowGroupDepth;
			int colStart = worksheet.pendingRowIndex;
			int colEnd = worksheet.columnGroupDepth;

			// Async mode needs scrolling on, paging off and a standalone grid outside CSS mode;
			// the posted XML may then carry a new window.
			if (getEnableAsync() && !getNoScroll() && !getEnablePaging()
					&& !this.cssMode && !this.isCallback) {
				// Get request parameter
				String xmlData = GridWebHelper.getParamValueFromRequest(
						this, this.get_UniqueID() + "_XMLDATA");

				if (xmlData != null) {
					String xmlStr = HtmlEncoder.decode(xmlData);
					String[] out = new String[]{xmlStr};
					int[] rs = new int[]{rowStart};
					int[] re = new int[]{rowEnd};
					int[] cs = new int[]{colStart};
					int[] ce = new int[]{colEnd};

					// decode returns the new window and the remaining XML through one-element
					// arrays.
					StateCodec.decode(out, rs, re, cs, ce);

					xmlStr = out[0];
					rowStart = rs[0];
					rowEnd = re[0];
					colStart = cs[0];
					colEnd = ce[0];
				}

				// Check for valid grids
				if (rowStart < 0)
					rowStart = 0;
				// Negative bounds fall back to rows 0..63 and columns 0..31.
				if (rowEnd < 0)
					rowEnd = 63;
				if (colStart < 0)
					colStart = 0;
				if (colEnd < 0)
					colEnd = 31;

				this.attributes.put("async", "1");
			}

			// Calculate the bounds according to user data
			this.minCol = (this.freezeRow < sd.getMaxColumnIndex() ? this.freezeRow
					: sd.getMaxColumnIndex());

			// The first column is the smaller of MinColumn and the sheet's maximum column index,
			// and the first row the smaller of MinRow and the first used row; e.g. MinRow 0 with
			// data starting at row 5 gives 0.
			this.colStartA = (this.minRow < sd.getFirstUsedRow() ? this.minRow
					: sd.getFirstUsedRow());

			int lr = sd.getLastUsedRow();
			int lc = sd.getMaxUsedIndex();
			int mr = sd.getMaxRowIndex();
			int mc = sd.getLastColumnIndex();

			// Negative maximums fall back to row 63 and column 31.
			if (mr < 0)
				mr = 63;
			if (mc < 0)
				mc = 31;

			// Clear the cells outside the range that is kept
			if (!(lr <= 0 || lc <= 0)) {
				// Cells beyond the kept range are cleared; e.g. last used row 100 with maximum 63
				// clears rows 64..100.
				if (lr > mr) {
					sd.clearRange(mr + 1, 0, lr, lc);
				}
				if (lc > mc) {
					sd.clearRange(0, mc + 1, mr, lc);
				}
			}

			ExternalBook usedRangeName = sd.getUsedRange();
			int valr = 0;
			int valc = 0;

			if (usedRangeName != null) {
				CellArea cr2 = usedRangeName.getRange();

				// valr receives the range's last column and valc its last row.
				valr = cr2.lastColumn;
				valc = cr2.lastRow;
			}

			Row rw = sd.getRowIfExists(valc);
			if (rw != null) {
				// That row's outline level (low byte) is added; e.g. last row 20 at level 2 gives
				// 22.
				int columnOffset = (rw.getOutlineLevel() & 0xff);
				valc += columnOffset;
			}

			// maxCol and colStartB are the larger of the configured maximums and the used extent.
			this.maxCol = (this.freezeColumn > valr ? this.freezeColumn : valr);
			this.colStartB = (this.maxRow > valc ? this.maxRow : valc);

			// Put attribute: active sheet index
			this.attributes.put("acttab", IntParser.format(calcEngine
					.getSheets().getActiveIndex()));

			// Put client operation flags
			if (getEditMode() && getEnableClientColumnOperations()
					&& !sheetCtx.isProtected()
					&& (dataBinding != null && dataBinding.getDataSource() == null || dataBinding == null))
				this.attributes.put("clientco", "1");

			// Each client operation flag needs edit mode, its option and an unprotected sheet;
			// resizing needs no edit mode.
			if (getEditMode() && getEnableClientFreeze()
					&& !sheetCtx.isProtected())
				this.attributes.put("clientfrz", "1"); // for client freeze

			if (getEditMode() && getEnableClientRowOperations()
					&& !sheetCtx.isProtected())
				this.attributes.put("clientro", "1");

			if (getEditMode() && getEnableClientMergeOperations()
					&& !sheetCtx.isProtected()
					&& (dataBinding != null && dataBinding.getDataSource() == null || dataBinding == null))
				this.attributes.put("clientmo", "1");

			if (getEnableClientResizeColumnRow() && !sheetCtx.isProtected())
				this.attributes.put("clientresize", "1");

			// Needed if there is data binding
			if (dataBinding != null && dataBinding.getDataSource() != null)
				this.attributes.put("bindingsrc", "1");

			// ApplyFreezePanes
			applyFreezePanes(sheetCtx);

			// Paging mode
			if (getEnablePaging()) {
				this.attributes.put("paging", "1");
				// Filtered paging lets the worksheet compute the page values; otherwise they are
				// derived below.
				if (this.getFilteredPaging()) {
					int[] pcl = new int[]{this.pageCount};
					int[] pszl = new int[]{this.pageSize};
					int[] cidl = new int[]{this.currentPage};
					int[] fpil = new int[]{this.firstPageIndex};
					int[] lpil = new int[]{this.lastPageIndex};

					worksheet.computePageRows(this.colStartA,
							this.colStartB, pcl, pszl, cidl,
							this.pagingInfo, fpil, lpil);

					this.pageCount = pcl[0];
					this.pageSize = pszl[0];
					this.currentPage = cidl[0];
					this.firstPageIndex = fpil[0];
					this.lastPageIndex = lpil[0];
				} else {
					if (this.pagingInfo == null) {
						// pageCount is rows divided by pageSize, rounded up, counting from
						// colStartA (or the split row) to colStartB; e.g. rows 0..120 with
						// pageSize 50 give 3 pages, and currentPage 5 is lowered to 2.
						this.pageCount = (int) Math
								.ceil((this.colStartB - this.colStartA + 1.0)
										/ this.pageSize);
						// Make sure currentPage is a valid value
						if (this.currentPage >= this.pageCount)
							this.currentPage = this.pageCount - 1;

						// e.g. currentPage 2 with 50 rows per page starting at row 0 begins at row
						// 100.
						this.firstPageIndex = this.currentPage * this.pageSize
								+ this.colStartA;
					} else {
						this.pageCount = (int) Math
								.ceil((this.colStartB
										- this.pagingInfo.getRow() + 1.0)
										/ this.pageSize);
						// Make sure currentPage is a valid value
						if (this.currentPage >= this.pageCount)
							this.currentPage = this.pageCount - 1;

						this.firstPageIndex = this.currentPage * this.pageSize
								+ this.pagingInfo.getRow();
					}

					// The last row is the page end or colStartB, whichever is smaller; e.g. 149 is
					// cut to 120.
					this.lastPageIndex = this.firstPageIndex + this.pageSize
							- 1;
					this.lastPageIndex = this.lastPageIndex < this.colStartB ? this.lastPageIndex
							: this.colStartB;
				}
			}

			// Simple Assignments
			int arowStart = this.colStartA;
			int arowEnd = this.colStartB;
			int acolStart = this.minCol;
			int acolEnd = this.maxCol;

			// A posted start row is accepted only inside (colStartA, colStartB] and an end row
			// only up to colStartB; otherwise the full bounds stand.
			if (rowStart >= 0 && rowEnd >= 0) {
				arowStart = (rowStart <= this.colStartB && rowStart > this.colStartA ? rowStart
						: arowStart);
				arowEnd = (rowEnd <= this.colStartB ? rowEnd : arowEnd);
			}

			if (colStart >= 0 && colEnd >= 0) {
				acolStart = (colStart <= this.maxCol && colStart > this.minCol ? colStart
						: acolStart);
				acolEnd = (colEnd <= this.maxCol ? colEnd : acolEnd);
			}

			// In async mode the window is stored back on the worksheet unless this request is an
			// "ASYNC" command; outside async mode the async call path is removed from the
			// attributes.
			if ("1".equals(this.attributes.get("async"))) {

				String cmd = GridWebHelper.getParamValueFromRequest(this, "cmd");

				if (StringHelper.isNullOrEmpty(cmd) || !cmd.equals("ASYNC")) {
					worksheet.anchorRow = arowStart;
					worksheet.rowGroupDepth = arowEnd;
					worksheet.pendingRowIndex = acolStart;
					worksheet.columnGroupDepth = acolEnd;
				}

			} else {
				attributes.remove("asynccallpath");
			}

			// Process row outline and column grouping

			boolean needRowGroup = false;
			boolean needColumnGroup = false;
			// outlineInfo holds row info at 0 and column info at 1; each has five strings, the
			// first three present when group buttons are needed and the last two when some groups
			// are hidden.
			if (getNeedRenderGroupRows()) {
				String[][] outlineInfo = worksheet.buildOutlineInfo(
						this.colStartB, this.maxCol);
				// Row grouping
				if (outlineInfo[0] != null) {
					String[] infos = outlineInfo[0];
					if (infos[0] != null) {
						needRowGroup = true;
						attributes.put("grp_collapse_row", infos[0]);
						attributes.put("grp_down_row", infos[1]);
						attributes.put("grp_upper_row", infos[2]);
					}
					if (infos[3] != null) {
						attributes.put("grp_hidden_start_row", infos[3]);
						attributes.put("grp_hidden_count_row", infos[4]);
					}
				}

				// Column grouping
				if (outlineInfo[1] != null) {
					String[] infos = outlineInfo[1];
					if (infos[0] != null) {
						needColumnGroup = true;
						attributes.put("grp_collapse_col", infos[0]);
						attributes.put("grp_down_col", infos[1]);
						attributes.put("grp_upper_col", infos[2]);
					}
					if (infos[3] != null) {
						attributes.put("grp_hidden_start_col", infos[3]);
						attributes.put("grp_hidden_count_col", infos[4]);
					}
				}

				// skip rows hidden by group rows
				if ("1".equals(this.attributes.get("async"))
						&& (!ajaxRequest || collapsedCols)) {
					// When the sheet was just switched or this is not an ajax request, the end row
					// is moved past rows hidden by groups.
					arowEnd = worksheet.skipVisibleRows(
							this.colStartB, arowEnd, arowStart);
				}
			}

			// Put min and max row and column
			this.attributes.put("aminrow", IntParser.format(arowStart));
			// The "a" attributes give the rendered window, the others the full bounds.
			this.attributes.put("amaxrow", IntParser.format(arowEnd));
			this.attributes.put("minrow", IntParser.format(this.colStartA));
			this.attributes.put("maxrow", IntParser.format(this.colStartB));

			this.attributes.put("amincol", IntParser.format(acolStart));
			this.attributes.put("amaxcol", IntParser.format(acolEnd));
			this.attributes.put("mincol", IntParser.format(this.minCol));
			this.attributes.put("maxcol", IntParser.format(this.maxCol));

			// Create base tables
			buildSheetLayout(worksheet);

			// Header tables exist only with the header bar; row and column group rendering later
			// add to them.
			if (this.getShowHeaderBar()) {

				this.buildGridTables(dataBinding, worksheet, arowStart,
						arowEnd, acolStart, acolEnd);
			}
			buildTabBar();
			// Column elements are defined for every rendered column before the cells fill the
			// rows.
			this.renderColumnDefs(worksheet, sd, acolStart, acolEnd);

			// Data rows use the same row range and loop rules as the header rows, so both tables
			// line up row for row.
			this.renderCells(headerMenus, rangeMap, sheetCtx, sd,
					arowStart, arowEnd, acolStart, acolEnd,
					usingPivotOrFilter, worksheet, browser, needRowGroup,
					needColumnGroup);

			// Pivot field menus are attached after the cells exist because they look cells up in
			// bottomHeader.
			this.addPivotAttributes(headerMenus, sheetCtx);

			// Render all menus
			this.renderMenus(headerMenus, rangeMap);
		}

		// Render message
		this.renderMessage();

		// Render initialization script
		this.renderInitScript();
	}

	/**
	 * Adds a leading outline column to the column header table and the data tables, 10 pixels per
	 * outline level plus 11, e.g. a maximum level of 2 gives 31 pixels. A group's summary row gets
	 * an expand or collapse button, other grouped rows an indented dotted line.
	 */
	private void renderRowGroups(boolean needRowGroup, Worksheet sheetCtx,
			int start, int end, int maxCchUsedWidth) {
		// Check need render row outline info
		if (needRowGroup) {
			// Put flags to client side
			attributes.put("groupedrow", "1");
			if (sheetCtx.getOutline().isSummaryRowBelow()) {
				attributes.put("sumbelow", "1");
			}

			// Render header
			HtmlTable topTable;
			if (this.footerCellStyleA != null) {
				topTable = this.footerCellStyleA;
			} else {
				topTable = this.topBorderStyle;
			}
			if (topTable != null) {
				HtmlTableRow fr = new HtmlTableRow();
				topTable.getHeaderRow().getCells().addAt(0, fr);
				fr.set_Width(Unit
						.Pixel(10 * maxCchUsedWidth + 11));

				CellControl th2 = new CellControl();
				topTable.getRows().get(1).getCells()
						.addAt(0, th2);
				th2.set_ID("toptable_empty_hedder");

				if (!cssMode) {
					asyncRenderer.applyStyle(th2,
							defaultItemStyle);
				} else {
					th2.ApplyStyle(defaultItemStyle);
				}

				if (!getXhtmlMode()) {
					th2.setText("&nbsp;");
				} else {
					Panel d = new Panel();
					th2.get_Controls().add(d);
					d.set_CssClass("acwxc");
				}
			}

			HtmlTable t;
			if (frozenLeftTable != null) {
				t = this.bottomRightTable;
			} else {
				t = this.bottomHeader;
			}

			new Stack<>();

			// Render each table part
			do {
				HtmlTableRow tr = new HtmlTableRow();
				t.getHeaderRow().getCells().addAt(0, tr);

				tr.set_Width(Unit
						.Pixel(10 * maxCchUsedWidth + 11));

				for (int tdc = 1; tdc < t.getRows().getCount(); tdc++) {
					TableRow row = t.getRows().get(tdc);
					CellControl cell = new CellControl();
					row.getCells().addAt(0, cell);

					boolean hasExcel = false;
					boolean collapsed = false;

					String olv = row.get_Attributes().get("olv");
					int height = olv == null ? 0 : IntParser
							.parse(olv);

					if (sheetCtx.getOutline().isSummaryRowBelow()) {
						if (tdc >= 1) {
							boolean isExpanded = "1".equals(t
									.getRows().get(tdc - 1).get_Attributes()
									.get("expanded"));
							collapsed = !isExpanded
									&& "none".equals(t
											.getRows().get(tdc - 1)
											.get_Style().get("display"));
							if (isExpanded)
								t.getRows().get(tdc - 1)
										.get_Attributes()
										.remove("expanded");

							int prev_height = 0;

							if (tdc > 1) {
								String sprev_height = t
										.getRows().get(tdc - 1)
										.get_Attributes().get("olv");
								prev_height = sprev_height == null ? 0
										: IntParser
												.parse(sprev_height);
							} else if (pagingInfo == null && start >= 1
									|| pagingInfo != null
									&& start > pagingInfo.getRow() + 1
									&& t == this.bottomRightTable) {
								Row rowAt = sheetCtx.getData()
										.getRows().get(start - 1);
								if (rowAt != null) {
									prev_height = (rowAt
											.getOutlineLevel() & 0xff);
								}
							}
							if (height < prev_height) {
								hasExcel = true;
							}
						}
					} else if (tdc <= t.getRows().getCount() - 2) {
						boolean isExpanded = "1".equals(t.getRows()
								.get(tdc + 1).get_Attributes()
								.get("expanded"));
						collapsed = !isExpanded
								&& "none".equals(t
										.getRows().get(tdc + 1)
										.get_Style().get("display"));
						if (isExpanded)
							t.getRows().get(tdc + 1)
									.get_Attributes()
									.remove("expanded");

						int next_height = 0;

						if (tdc < t.getRows().getCount() - 1) {
							String snext_height = t
									.getRows().get(tdc + 1)
									.get_Attributes().get("olv");
							next_height = snext_height == null ? 0
									: IntParser
											.parse(snext_height);
						} else if ((pagingInfo == null && end != this
								.getMaxRow())
								|| (pagingInfo != null
										&& t == this.bottomRightTable && end != this
										.getMaxRow())) {

							Row rowAt = sheetCtx.getData()
									.getRows().get(end + 1);
							if (rowAt != null) {
								next_height = (rowAt
										.getOutlineLevel() & 0xff);
							}
						} else if (pagingInfo != null
								&& t == frozenLeftTable
								&& end != this.getMaxRow()) {

							Row rowAt = sheetCtx.getData()
									.getRows().get(
											pagingInfo.getRow());
							if (rowAt != null) {
								next_height = (rowAt
										.getOutlineLevel() & 0xff);
							}
						}
						if (height < next_height) {
							hasExcel = true;
						}
					}

					String padding = null;
					String borderPadding = null;

					if (hasExcel) {
						cell.get_Style().add("padding-left",
								IntParser.format(height * 10 + 4)
										+ "px");

						ImageControl img = new ImageControl(46);

						if (!getXhtmlMode()) {
							cell.get_Controls().add(img);
						} else {
							Panel d = new Panel();
							cell.get_Controls().add(d);
							d.set_CssClass("acwxc");
							d.get_Controls().add(img);
						}

						img.set_ID("ROW_GRPB_" + tdc);

						String tmp = img.get_ClientID();
						int index = tmp.lastIndexOf("_");
						String name = tmp.substring(0, index);

						img.get_Attributes().add("name", name);

						img.get_Style().add("cursor", "pointer");
						img
								.set_ToolTip("Expand or collapse the group rows.");

						if (!collapsed) {
							img
									.get_Attributes()
									.add(
											"src",
											acwClientPathFallback
													+ "collapse.gif");
						} else {
							img
									.get_Attributes()
									.add(
											"src",
											acwClientPathFallback
													+ "expand.gif");
							img.get_Attributes().add("expand", "1");
						}
					} else {
						if (!getXhtmlMode()) {
							cell.setText("&nbsp;");
						} else {
							Panel d = new Panel();
							cell.get_Controls().add(d);
							d.set_CssClass("acwxc");
						}

						if (height > 0) {
							padding = acwClientPathFallback
									+ "dot.gif";
							borderPadding = IntParser
									.format(height * 10 - 1)
									+ "px";
						}
					}

					applyRowHeaderCellStyle(cell, 1, padding,
							borderPadding);
				}

				if (frozenLeftTable != null) {
					if (t == frozenLeftTable) {
						t = null;
					} else {
						t = frozenLeftTable;
					}
				} else {
					if (t == bottomLeftTable) {
						t = null;
					} else {
						t = bottomLeftTable;
					}
				}

			} while (t != null);
		}

	}

	private void renderColumnGroups(boolean sumRight, boolean needColumnGroup,
			GridWorksheet worksheet, int start, int end,
			int maxCchUsedWidth) {
		// Check need render column outline info
		if (needColumnGroup) {
			// Put flags to client side
			attributes.put("groupedcol", "1");

			HtmlTable t;
			if (this.footerCellStyleA != null) {
				t = this.footerCellStyleA;
			} else {
				t = this.topBorderStyle;
			}

			// Starting column
			int hedder_id = 0;
			if (sumRight) {
				hedder_id = -1;
			}

			new Stack<>();

			do {
				int columnCount = t.getRows().get(1).getCells().getCount();

				TableRow tr = new TableRow();
				t.getRows().add(tr);
				tr.set_Height(Unit
						.Pixel(10 * maxCchUsedWidth + 11));

				for (int cc = 0; cc < columnCount; cc++) {
					CellControl cell = new CellControl();
					cell.set_ID("tpc_" + hedder_id);
					tr.getCells().addAt(cc, cell);

					int widthw = 0;
					int flag = 0;
					int state = -1;

					if (hedder_id != -1) {
						widthw = worksheet.getOutlineLevel(hedder_id);
						state = worksheet.getOutlineSummaryState(hedder_id);
						flag = (state == 2) ? 1 : 0;
					}

					String path = null;
					String borderPadding = null;

					if (state > 0) {
						cell.get_Style().add("padding-top",
								IntParser.format(widthw * 10 + 4)
										+ "px");

						ImageControl img = new ImageControl(46);
						if (!getXhtmlMode()) {
							cell.get_Controls().add(img);
						} else {
							Panel d = new Panel();
							cell.get_Controls().add(d);
							d.set_CssClass("acwxc");
							d.get_Controls().add(img);
						}

						img.set_ID("COL_GRPB_" + cc);

						String tmp = img.get_ClientID();
						int index = tmp.lastIndexOf("_");
						String name = tmp.substring(0, index);

						img.get_Attributes().add("name", name);

						img.get_Style().add("cursor", "pointer");
						img
								.set_ToolTip("Expand or collapse the group columns.");

						if (flag == 0) {
							img
									.get_Attributes()
									.add(
											"src",
											acwClientPathFallback
													+ "collapse.gif");
						} else {
							img
									.get_Attributes()
									.add(
											"src",
											acwClientPathFallback
													+ "expand.gif");
							img.get_Attributes().add("expand", "1");
						}
					} else {
						if (!getXhtmlMode()) {
							cell.setText("&nbsp;");
						} else {
							Panel d = new Panel();
							cell.get_Controls().add(d);
							d.set_CssClass("acwxc");
						}

						if (widthw > 0) {
							path = acwClientPathFallback + "dot2.gif";
							borderPadding = "1px  "
									+ IntParser.format(widthw * 10 - 1)
									+ "px";
						}
					}

					applyColumnHeaderCellStyle(cell, 1, path,
							borderPadding);

					hedder_id++;
				}

				if (this.footerCellStyleA != null && t == this.footerCellStyleA) {
					t = this.topBorderStyle;
				} else {
					t = null;
				}

			} while (t != null);

		}
	}

	private void applyFreezePanes(SheetContext sheetCtx) {
		this.pagingInfo = null;
		int tlRow = 0, tlColumn = 0;
		int[] outData = sheetCtx.getFreezePanes();

		if (!getNoScroll() && outData != null) {

			tlRow = outData[0];
			tlColumn = outData[1];
			int brRow = outData[2];
			int brColumn = outData[3];

			if (tlRow > this.colStartB)
				tlRow = this.colStartB;
			if (tlColumn > this.maxCol)
				tlColumn = this.maxCol;

			this.pagingInfo = new FreezePanes(tlRow, tlColumn,
					(brRow < tlRow ? brRow : tlRow), (brColumn < tlColumn
							? brColumn
							: tlColumn));
		}

		if (this.pagingInfo != null) {
			this.attributes.put("freeze", "1");

			this.attributes.put("freezerow", IntParser.format(tlRow));
			this.attributes.put("freezecol", IntParser.format(tlColumn));

			this.colStartA = this.pagingInfo.getRow() - this.pagingInfo.getRowSpan();
			this.minCol = this.pagingInfo.getColumn() - this.pagingInfo.getColumnSpan();
		}

	}

	private void renderMessage() {
		if (this.getMessage() != null && this.getMessage().length() > 0) {
			LiteralControl data = new LiteralControl();
			data.set_EnableViewState(false);
			this.get_Controls().add(data);

			StringBuilder sb = new StringBuilder();
			sb.append("<DIV style='display:none' id='message'>");
			sb.append(this.getMessage());
			sb.append("</DIV>");

			data.setText(StringConverter.asString(sb));
		}
	}

	private void renderInitScript() {
		LiteralControl script = new LiteralControl();
		script.set_EnableViewState(false);
		this.get_Controls().add(script);

		StringBuilder sb = new StringBuilder();
		sb.append("<script type=\"text/javascript\" language=\"javascript\">\n");

		sb.append("new acwmain(document.getElementById(\"");
		sb.append(this.get_ClientID());
		sb.append("\"));\n</script>");

		script.setText(StringConverter.asString(sb));
	}

	private void renderMenus(HashMap headerMenus, HashMap rangeMap) {
		WebControl xmlDataCell2 = new WebControl(
				"XML");
		this.get_Controls().add(xmlDataCell2);

		xmlDataCell2.set_ID(GridWebHelper.passThrough("XML3"));

		StringBuilder menuBuilder = new StringBuilder();
		menuBuilder.append("<LISTMENUS>");
		for (String name : (Set<String>) headerMenus.keySet()) {
			String _menuCls = (String) headerMenus.get(name);

			Object _cr = rangeMap.get(_menuCls);

			menuBuilder.append("<MENU ID='");
			menuBuilder.append(_menuCls);
			menuBuilder.append("' VALUE='");
			menuBuilder.append(HtmlEncoder.encode(name));
			if (_cr != null) {
				CellRange cr = (CellRange) _cr;
				menuBuilder.append("' RANGE='").append(
						cr.getStartRow() + "," + cr.getStartColumn() + ","
								+ cr.getEndRow() + "," + cr.getEndColumn());

			}
			menuBuilder.append("'></MENU>");
		}

		appendContextMenu(menuBuilder);

		menuBuilder.append("</LISTMENUS>");

		xmlDataCell2.setText(StringConverter.asString(menuBuilder));
	}

    private int inputMode = 0;
    static int nextIndex = 1;
    static String defaultText;
    private HtmlTable frozenRightTable = null;
    private HtmlTable frozenColumnTable = null;

    private void appendContextMenu(StringBuilder builder) {
        int count = 0;
        StringBuilder itemsBuilder = new StringBuilder();
        itemsBuilder.append("");
        for (int i = 0; i < customCommandButtons.getCount(); i++) {
            CustomCommandButton button = customCommandButtons.get(i);
            if (button.get_Visible() && button.getCommandType() == CustomCommandButtonType.CONTEXT_MENU_ITEM) {
                ++count;
                itemsBuilder.append("&lt;ITEM TEXT='");
                itemsBuilder.append(HtmlEncoder.encode(button.getText()));
                itemsBuilder.append("' VALUE='");
                itemsBuilder.append("" + HtmlEncoder.encode(button.getCommand()));
                itemsBuilder.append("");
            }
        }

        itemsBuilder.append("");
        if (count <= 0) {
            return;
        }

        String value = StringConverter.asString(itemsBuilder);
        builder.append("<MENU ID=\"custmenu\" VALUE=\"");
        builder.append(HtmlEncoder.encode(value));
        builder.append("\"></MENU>");
    }

    private void renderCells(HashMap styleMap,
            HashMap disableMap,
            Worksheet targetSheet,
            SheetCellData sheet,
            int row1,
            int row2,
            int col1,
            int col2,
            boolean flag,
            GridWorksheet worksheet,
            int col0,
            boolean flag2,
            boolean flag3) {
        if (sheet.getCellCount() <= 0 && row2 <= 0) {
            return;
        }

        ArrayList dataRows = new ArrayList();
        boolean hasVisibleRow = false;
        GridTableItemStyle cellStyle = new GridTableItemStyle();
        Stack borderStack = new Stack();
        int startRow = pagingInfo == null ? row1 : (pagingInfo.getRow() - pagingInfo.getRowSpan());
        for (int row = startRow; row <= row2; row++) {
            if (pagingInfo != null && row >= pagingInfo.getRow() && row < row1) {
                row = row1;
            }

            if (getEnablePaging() && (pagingInfo == null || row >= pagingInfo.getRow())) {
                if (row < firstPageIndex) {
                    row = firstPageIndex - 1;
                    continue;
                }
                if (row > lastPageIndex) {
                    break;
                }
            }

            boolean[] flags = {hasVisibleRow};
            renderRow(styleMap, disableMap, targetSheet, sheet, dataRows, flags, cellStyle, borderStack, row, col1, col2, row1, row2, flag, worksheet, col0);
            hasVisibleRow = flags[0];
        }

        renderMergedCells(sheet, row1, row2, col1, col2);
        if (getNeedRenderGroupRows()) {
            renderRowGroups(flag2, targetSheet, row1, row2, worksheet.maxRowOutlineLevel);
            renderColumnGroups(flag2, flag3, worksheet, col1, col2, worksheet.maxColumnOutlineLevel);
        }
    }

    private void renderMergedCells(SheetCellData sheet, int row1, int row2, int col1, int col2) {
        ArrayList mergedRegions = sheet.getMergedRegions();
        if (pagingInfo == null) {
            renderUnpagedMergedCells(sheet, row1, row2, col1, col2, mergedRegions);
        } else {
            renderPagedMergedCells(sheet, row1, row2, col1, col2, mergedRegions);
        }

    }

    private void renderPagedMergedCells(SheetCellData sheet,
            int row1,
            int row2,
            int col1,
            int col2,
            ArrayList mergedRegions) {
        ArrayList collection = new ArrayList();
        // Split merged ranges that cross the frozen column or row boundary.
        for (CellRange range : (ArrayList<CellRange>) mergedRegions) {
            if (range.startColumn < pagingInfo.getColumn() && range.endColumn > pagingInfo.getColumn()) {
                if (range.startRow < pagingInfo.getRow() && range.endRow >= pagingInfo.getRow()) {
                    CellRange range1 = new CellRange();
                    range1.startRow = range.startRow;
                    range1.endRow = pagingInfo.getRow() - 1;
                    range1.startColumn = range.startColumn;
                    range1.endColumn = pagingInfo.getColumn() - 1;
                    CellRange range2 = new CellRange();
                    range2.startRow = range.startRow;
                    range2.endRow = pagingInfo.getRow() - 1;
                    range2.startColumn = pagingInfo.getColumn();
                    range2.endColumn = range.endColumn;
                    CellRange range3 = new CellRange();
                    range3.startRow = pagingInfo.getRow();
                    range3.endRow = range.endRow;
                    range3.startColumn = range.startColumn;
                    range3.endColumn = pagingInfo.getColumn() - 1;
                    CellRange range4 = new CellRange();
                    range4.startRow = pagingInfo.getRow();
                    range4.endRow = range.endRow;
                    range4.startColumn = pagingInfo.getColumn();
                    range4.endColumn = range.endColumn;
                    CollectionUtil.add(collection, range1);
                    CollectionUtil.add(collection, range2);
                    CollectionUtil.add(collection, range3);
                    CollectionUtil.add(collection, range4);
                    continue;
                }

                CellRange range1 = new CellRange();
                range1.startRow = range.startRow;
                range1.endRow = range.endRow;
                range1.startColumn = range.startColumn;
                range1.endColumn = pagingInfo.getColumn() - 1;
                CellRange range2 = new CellRange();
                range2.startRow = range.startRow;
                range2.endRow = range.endRow;
                range2.startColumn = pagingInfo.getColumn();
                range2.endColumn = range.endColumn;
                CollectionUtil.add(collection, range1);
                CollectionUtil.add(collection, range2);
                continue;
            }

            if (range.startRow < pagingInfo.getRow() && range.endRow >= pagingInfo.getRow()) {
                CellRange range1 = new CellRange();
                range1.startRow = range.startRow;
                range1.endRow = pagingInfo.getRow() - 1;
                range1.startColumn = range.startColumn;
                range1.endColumn = range.endColumn;
                CellRange range2 = new CellRange();
                range2.startRow = pagingInfo.getRow();
                range2.endRow = range.endRow;
                range2.startColumn = range.startColumn;
                range2.endColumn = range.endColumn;
                CollectionUtil.add(collection, range1);
                CollectionUtil.add(collection, range2);
                continue;
            }

            CollectionUtil.add(collection, range);
        }

        for (CellRange range1 : (ArrayList<CellRange>) collection) {
            if (range1.startRow < colStartA || range1.startColumn < minCol) {
                continue;
            }

            if ((!getEnablePaging() || (range1.startRow < pagingInfo.getRow() || range1.startRow >= firstPageIndex) && range1.startRow <= lastPageIndex) && (!"1".equals(attributes.get("async")) || range1.startColumn <= col2 && range1.startColumn >= col1 && range1.startRow <= row2 && range1.startRow >= row1)) {
                int horzIndex;
                Table table;
                int indexInTable;
                int offset;
                if (range1.startRow < pagingInfo.getRow()) {
                    horzIndex = range1.startRow - colStartA + 1;
                    if (range1.startColumn < pagingInfo.getColumn()) {
                        table = frozenLeftTable;
                        indexInTable = range1.startColumn - col1;
                    } else {
                        table = bottomLeftTable;
                        indexInTable = range1.startColumn - pagingInfo.getColumn();
                    }

                    if (range1.endRow < pagingInfo.getRow()) {
                        offset = range1.endRow - range1.startRow + 1;
                    } else {
                        offset = pagingInfo.getRow() - range1.startRow;
                    }
                } else {
                    if (getEnablePaging()) {
                        horzIndex = range1.startRow - firstPageIndex + 1;
                    } else {
                        horzIndex = range1.startRow - Math.max(row1, pagingInfo.getRow()) + 1;
                    }

                    if (range1.startColumn < pagingInfo.getColumn()) {
                        table = bottomRightTable;
                        indexInTable = range1.startColumn - col1;
                    } else {
                        table = bottomHeader;
                        indexInTable = range1.startColumn - pagingInfo.getColumn();
                    }

                    if (getEnablePaging() && range1.endRow > lastPageIndex) {
                        offset = lastPageIndex - range1.startRow + 1;
                    } else {
                        offset = range1.endRow - range1.startRow + 1;
                    }
                }

                if (horzIndex <= 0 || horzIndex >= table.getRows().getCount()) {
                    continue;
                }

                TableRow tableRow = table.getRows().get(horzIndex);
                CellControl cellControl = (CellControl) tableRow.getCells().get(indexInTable);
                int vertSpan = range1.endColumn - range1.startColumn + 1;
                if (vertSpan > tableRow.getCells().getCount() - indexInTable) {
                    vertSpan = tableRow.getCells().getCount() - indexInTable;
                }

                if (vertSpan == 1) {
                    vertSpan = 0;
                }

                cellControl.setColumnSpan(vertSpan);
                if (offset == 1) {
                    cellControl.setRowSpan(0);
                } else {
                    cellControl.setRowSpan(offset);
                }

                if (cellControl.getRowSpan() > 0 && getXhtmlMode()) {
                    Label label = null;
                    for (int indexInRow = 0; indexInRow < cellControl.get_Controls().size(); indexInRow++) {
                        if (cellControl.get_Controls().getControl(indexInRow) instanceof Label) {
                            label = (Label) cellControl.get_Controls().getControl(indexInRow);
                        }
                    }

                    if (label != null) {
                        double totalHeight = 0.0;
                        for (int columnIndex = range1.startRow; columnIndex < range1.startRow + offset; columnIndex++) {
                            totalHeight += sheet.getRows().get(columnIndex).getHeight();
                        }

                        label.get_Style().put("height", totalHeight - 1.0 + "");
                    }

                }

                int column = range1.startRow;
                for (int formula1 = horzIndex; formula1 <= horzIndex + range1.endRow - range1.startRow && formula1 < table.getRows().getCount(); formula1++) {
                    TableRow row = table.getRows().get(formula1);
                    if (!row.get_Visible() && cellControl.getRowSpan() > 0) {
                        cellControl.setRowSpan(cellControl.getRowSpan() - 1);
                        if (cellControl.getRowSpan() == 1) {
                            cellControl.setRowSpan(0);
                        }
                    }

                    int leftPosition = SizeHelper.rowOffset(sheet, range1.startRow, column);
                    int sh = range1.startColumn;
                    for (int index3 = indexInTable; index3 <= indexInTable + range1.endColumn - range1.startColumn && index3 < row.getCells().getCount(); index3++) {
                        if (formula1 != horzIndex || index3 != indexInTable) {
                            ((CellControl) row.getCells().get(index3)).set_Visible(false);
                            if (column != range1.startRow || sh != range1.startColumn) {
                                String shapeIdKey = IntParser.toText(sheet.sheet.getIndex()) + idSeparator + column + idSeparator + sh;
                                Label control = (Label) cellControl.get_Controls().getControl(0);
                                int topPosition = SizeHelper.columnOffset(sheet, range1.startColumn, sh);
                                addPicturesAt(cellControl, control, shapeIdKey, topPosition, leftPosition);
                                addShapesAt(cellControl, control, shapeIdKey, topPosition, leftPosition);
                            }

                        }

                        sh++;
                    }

                    column++;
                }

            }
        }

    }

    private void renderUnpagedMergedCells(SheetCellData sheet,
            int row1,
            int row2,
            int col1,
            int col2,
            ArrayList mergedRegions) {
        int rowIndex;
        if (getEnablePaging()) {
            rowIndex = firstPageIndex;
        } else {
            rowIndex = row1;
        }

        for (CellRange range1 : (ArrayList<CellRange>) mergedRegions) {
            if (range1.startRow < row1 || range1.startColumn < minCol) {
                continue;
            }

            if ((!getEnablePaging() || range1.startRow >= firstPageIndex && range1.startRow <= lastPageIndex) && (!"1".equals(attributes.get("async")) || range1.startColumn <= col2 && range1.startColumn >= col1 && range1.startRow <= row2 && range1.startRow >= row1)) {
                CellControl cell = (CellControl) bottomHeader.getRows().get(range1.startRow - rowIndex + 1).getCells().get(range1.startColumn - col1);
                if (range1.endRow - range1.startRow >= 1) {
                    BorderSide bottomBorder = sheet.getCell(range1.endRow, range1.endColumn).getStyle().getBorders().get(8);
                    if (bottomBorder.getLineStyle() != 0) {
                        cell.get_Style().put("border-bottom", ColorFormatter.toHtml(bottomBorder.getColor()) + " " + UnitHelper.toCssBorderStyle(bottomBorder.getLineStyle()));
                    }

                }

                if (range1.endColumn - range1.startColumn >= 1) {
                    BorderSide rightBorder = sheet.getCell(range1.endRow, range1.endColumn).getStyle().getBorders().get(2);
                    if (rightBorder.getLineStyle() != 0) {
                        cell.get_Style().put("border-right", ColorFormatter.toHtml(rightBorder.getColor()) + " " + UnitHelper.toCssBorderStyle(rightBorder.getLineStyle()));
                    }

                }

                cell.setColumnSpan(range1.endColumn - range1.startColumn + 1);
                if (getEnablePaging() && range1.endRow > lastPageIndex) {
                    cell.setRowSpan(lastPageIndex - range1.startRow + 1);
                } else {
                    cell.setRowSpan(range1.endRow - range1.startRow + 1);
                }

                if (cell.getColumnSpan() == 1) {
                    cell.setColumnSpan(0);
                }

                if (cell.getRowSpan() == 1) {
                    cell.setRowSpan(0);
                }

                if (cell.getRowSpan() > 0 && getXhtmlMode()) {
                    Label label = null;
                    for (int index = 0; index < cell.get_Controls().size(); index++) {
                        if (cell.get_Controls().getControl(index) instanceof Label) {
                            label = (Label) cell.get_Controls().getControl(index);
                        }
                    }

                    if (label != null) {
                        double totalHeight = 0.0;
                        for (int rowIndex1 = range1.startRow; rowIndex1 <= range1.endRow; rowIndex1++) {
                            totalHeight += sheet.getRows().get(rowIndex1).getHeight();
                        }

                        label.get_Style().put("height", totalHeight - 1.0 + "");
                        label.get_Style().add("line-height", "100%");
                    }

                }

                int beginOffset = range1.startRow;
                for (int localRow = range1.startRow; localRow <= range1.endRow && (!getEnablePaging() || localRow <= lastPageIndex) && (!"1".equals(attributes.get("async")) || localRow <= row2); localRow++) {
                    TableRow tr = bottomHeader.getRows().get(localRow - rowIndex + 1);
                    if (!tr.get_Visible() && cell.getRowSpan() > 0) {
                        cell.setRowSpan(cell.getRowSpan() - 1);
                        if (cell.getRowSpan() == 1) {
                            cell.setRowSpan(0);
                        }

                    }

                    int columnCount = tr.getCells().getCount();
                    int beginCol = range1.startColumn;
                    int topPosition = SizeHelper.rowOffset(sheet, range1.startRow, beginOffset);
                    for (int realIndex = range1.startColumn; realIndex <= range1.endColumn && (!"1".equals(attributes.get("async")) || realIndex <= col2); realIndex++) {
                        int beginColR = realIndex - col1;
                        if (beginColR < columnCount && (localRow != range1.startRow || realIndex != range1.startColumn)) {
                            ((CellControl) tr.getCells().get(beginColR)).set_Visible(false);
                            if (beginOffset != range1.startRow || beginCol != range1.startColumn) {
                                String key = IntParser.toText(sheet.sheet.getIndex()) + idSeparator + beginOffset + idSeparator + beginCol;
                                Label label = (Label) cell.get_Controls().getControl(0);
                                int leftPosition = SizeHelper.columnOffset(sheet, range1.startColumn, beginCol);
                                addPicturesAt(cell, label, key, leftPosition, topPosition);
                                addShapesAt(cell, label, key, leftPosition, topPosition);
                            }

                        }

                        beginCol++;
                    }

                    beginOffset++;
                }
            }
        }

    }

    private void renderColumnDefs(GridWorksheet worksheet,
            SheetCellData sheet,
            int minCol,
            int maxCol) {
        for (int colIndex = minCol; colIndex <= maxCol; colIndex++) {
            if (pagingInfo == null) {
                createUnpagedColumnElement(sheet, colIndex);
            } else {
                createColumnElement(sheet, colIndex);
            }
        }
    }

    private HtmlTableRow createColumnElement(SheetCellData sh, int col) {
        HtmlTableRow row;
        if (col < pagingInfo.getColumn()) {
            HtmlTableRow headerRow = new HtmlTableRow();
            frozenLeftTable.getColumnGroup().getChildren().add(headerRow);
            headerRow.set_ID(GridWebHelper.passThrough("!" + col + ""));
            headerRow.get_Style().put("width", SizeHelper.toCss(UnitHelper.fromPoints((double) sh.getColumnWidth(col))));
            headerRow.get_Attributes().put("aw", IntParser.toText(sh.getActualColumnWidth(col)));
            if (sh.isColumnHidden(col)) {
                headerRow.get_Style().put("visibility", "collapse");
            }
            row = new HtmlTableRow();
            bottomRightTable.getColumnGroup().getChildren().add(row);
            row.set_ID(GridWebHelper.passThrough("!" + col + ""));
        } else {
            HtmlTableRow headerRow = new HtmlTableRow();
            bottomLeftTable.getColumnGroup().getChildren().add(headerRow);
            headerRow.set_ID(GridWebHelper.passThrough("!" + col + ""));
            headerRow.get_Style().put("width", SizeHelper.toCss(UnitHelper.fromPoints((double) sh.getColumnWidth(col))));
            headerRow.get_Attributes().put("aw", IntParser.toText(sh.getActualColumnWidth(col)));
            if (sh.isColumnHidden(col)) {
                headerRow.get_Style().put("visibility", "collapse");
            }
            row = new HtmlTableRow();
            bottomHeader.getColumnGroup().getChildren().add(row);
            row.set_ID(GridWebHelper.passThrough("!" + col + ""));
        }

        row.get_Style().put("width", SizeHelper.toCss(UnitHelper.fromPoints((double) sh.getColumnWidth(col))));
        row.get_Attributes().put("aw", IntParser.toText(sh.getActualColumnWidth(col)));
        if (sh.isColumnHidden(col)) {
            row.get_Style().put("visibility", "collapse");
        }
        return row;
    }

    private HtmlTableRow createUnpagedColumnElement(SheetCellData sh, int col) {
        HtmlTableRow row = new HtmlTableRow();
        bottomHeader.getColumnGroup().getChildren().add(row);
        row.set_ID(GridWebHelper.passThrough("!" + col + ""));
        row.get_Style().put("width", SizeHelper.toCss(UnitHelper.fromPoints((double) sh.getColumnWidth(col))));
        row.get_Attributes().put("aw", IntParser.toText(sh.getActualColumnWidth(col)));
        if (sh.isColumnHidden(col)) {
            row.get_Style().put("visibility", "collapse");
        }
        return row;
    }

    void applyStyleString(String s,
            XfStyle cellStyle) {
        String[] parts = StringHelper.split(s, new char[]{});
        if (parts.length != 13) {
            return;
        }

        if (parts[0].length() > 0) {
            cellStyle.getFont().setName(parts[0]);
        }

        if ("".equals(parts[1])) {
            cellStyle.getFont().setBold(false);
            cellStyle.getFont().setItalic(false);
        } else {
            if ("".equals(parts[1])) {
                cellStyle.getFont().setBold(true);
            } else {
                if ("".equals(parts[1])) {
                    cellStyle.getFont().setBold(false);
                } else {
                    if ("".equals(parts[1])) {
                        cellStyle.getFont().setItalic(true);
                    } else {
                        if ("".equals(parts[1])) {
                            cellStyle.getFont().setItalic(false);
                        } else {
                            if ("".equals(parts[1])) {
                                cellStyle.getFont().setBold(true);
                                cellStyle.getFont().setItalic(true);
                            }
                        }
                    }
                }
            }
        }

        try {
            if (parts[2].length() > 0) {
                cellStyle.getFont().setSize((short) (int) FontUnit.Parse(parts[2]).get_Unit().getValue());
            }
        } catch (Exception e) {
        }

        if (parts[3].length() > 0) {
            cellStyle.getFont().setUnderline("true".equals(parts[3]) ? 1 : 0);
        }

        if (parts[4].length() > 0) {
            cellStyle.getFont().setStrikeout("true".equals(parts[4]));
        }

        if (!"transparent".equals(parts[5]) && parts[5].length() != 0) {
            cellStyle.getFont().setColor(PathResolver.fromArgb(PathResolver.toArgb(ColorFormatter.parse(parts[5]))));
        }

        if (!"transparent".equals(parts[6]) && parts[6].length() != 0) {
            cellStyle.setBackgroundColor(PathResolver.fromArgb(PathResolver.toArgb(ColorFormatter.parse(parts[6]))));
        }

        if ("left".equals(parts[7])) {
            cellStyle.setHorizontalAlignment(7);
        } else {
            if ("center".equals(parts[7])) {
                cellStyle.setHorizontalAlignment(1);
            } else {
                if ("right".equals(parts[7])) {
                    cellStyle.setHorizontalAlignment(8);
                } else if ("justify".equals(parts[7])) {
                    cellStyle.setHorizontalAlignment(6);
                }
            }
        }

        if ("middle".equals(parts[8])) {
            cellStyle.setVerticalAlignment(1);
        } else {
            if ("top".equals(parts[8])) {
                cellStyle.setVerticalAlignment(9);
            } else if ("bottom".equals(parts[8])) {
                cellStyle.setVerticalAlignment(0);
            }
        }

        String border = parts[9];
        if (border.length() > 0) {
            applyBorderStyle(cellStyle, 4, border);
        }

        border = parts[10];
        if (border.length() > 0) {
            applyBorderStyle(cellStyle, 8, border);
        }

        border = parts[11];
        if (border.length() > 0) {
            applyBorderStyle(cellStyle, 1, border);
        }

        border = parts[12];
        if (border.length() > 0) {
            applyBorderStyle(cellStyle, 2, border);
        }

    }

    private static void applyBorderStyle(XfStyle cellStyle,
            int borderType,
            String borderInfo) {
        if ("none".equals(borderInfo)) {
            cellStyle.getBorders().get(borderType).setLineStyle(0);
        } else {
            GridTableItemStyle itemStyle = new GridTableItemStyle();
            String[] borderParts = StringHelper.split(borderInfo, new char[]{});
            itemStyle.getTopBorderStyle().setBorderWidth(Unit.Parse(borderParts[0]));
            itemStyle.getTopBorderStyle().setBorderStyle(PathResolver.parseBorderStyle(borderParts[1]));
            cellStyle.getBorders().get(borderType).setColor(ColorFormatter.parse(borderParts[2]));
            cellStyle.getBorders().get(borderType).setLineStyle(UnitHelper.toLineStyle(itemStyle.getTopBorderStyle()));
        }

    }

    void parseCellAreas(String[] values) {
        if (values[0] == null || values[0].length() <= 0) {
            return;
        }

        rawAreas = values[0];
        String[] items = StringHelper.split(values[0], new char[]{});
        if (items.length <= 0) {
            return;
        }

        cellAreas = new ArrayList();
        for (int i = 0; i < items.length; i++) {
            String[] areas = StringHelper.split(items[i], new char[]{','});
            if (areas != null && areas.length == 4) {
                GridCellArea cellArea = new GridCellArea();
                cellArea.StartRow = IntParser.parse(areas[0]);
                cellArea.StartColumn = IntParser.parse(areas[1]);
                cellArea.EndRow = IntParser.parse(areas[2]);
                cellArea.EndColumn = IntParser.parse(areas[3]);
                CollectionUtil.add(cellAreas, cellArea);
            }
        }
    }

    private void renderRow(HashMap menuMap, HashMap dropMenuMap, Worksheet sheet, SheetCellData worksheet2, ArrayList<String> outlineList, boolean[] frozenFlags, GridTableItemStyle itemStyle, Stack stack, int rowIndex, int leftColumn,
            int rightColumn, int frozenRow, int frozenColumn, boolean frozenEnabled, GridWorksheet worksheet, int maxBorder) {

        TableRow sw1ByUrl1 = null;
        double rowHeight = worksheet2.getRowHeight(rowIndex);

        int counter = 0;
        TableRow sw1ByUrl = null;
        if (null == pagingInfo) {
            counter = bottomHeader.getRows().getCount() - 1;
            if (getXhtmlMode()) {
                counter++;
            }
            sw1ByUrl = new TableRow();
            bottomHeader.getRows().add(sw1ByUrl);
            sw1ByUrl.get_Style().set("height", UnitFormatter.pixels(rowHeight));
        } else {
            // rows above the frozen line go to the frozen table, the rest to the bottom right table
            if (rowIndex < pagingInfo.getRow()) {
                counter = 1;
                int rowCount = bottomLeftTable.getRows().getCount() - 1;
                if (getXhtmlMode()) {
                    rowCount++;
                }
                sw1ByUrl1 = new TableRow();
                frozenLeftTable.getRows().add(sw1ByUrl1);
                sw1ByUrl1.get_Style().set("height", UnitFormatter.pixels(rowHeight));
                sw1ByUrl = new TableRow();
                bottomLeftTable.getRows().add(sw1ByUrl);
                sw1ByUrl.get_Style().set("height", UnitFormatter.pixels(rowHeight));
            } else {
                counter = 0;
                int rowCount = bottomHeader.getRows().getCount() - 1;
                if (getXhtmlMode()) {
                    rowCount++;
                }
                sw1ByUrl1 = new TableRow();
                bottomRightTable.getRows().add(sw1ByUrl1);
                sw1ByUrl1.get_Style().set("height", UnitFormatter.pixels(rowHeight));
                sw1ByUrl = new TableRow();
                bottomHeader.getRows().add(sw1ByUrl);
                sw1ByUrl.get_Style().set("height", UnitFormatter.pixels(rowHeight));

            }
            sw1ByUrl1.set_ID(GridWebHelper.passThrough("[f_row]") + rowIndex);
        }

        RowInfo row = worksheet2.getRows().getRow(rowIndex);
        if (row != null && row.isHidden()) {

            if (!getRenderHiddenRow()) {
                sw1ByUrl.set_Visible(false);
            }

            sw1ByUrl.get_Style().set("display", "none");

            if (sw1ByUrl1 != null) {
                sw1ByUrl1.get_Style().set("display", "none");
            }
        }

        boolean readOnly = worksheet.getRowReadonly(rowIndex);

        int[] borderState = new int[1];

        for (int i = leftColumn; i <= rightColumn; i++) {
            CellItem cell = worksheet2.getCell(rowIndex, i);
            CellControl cell2 = new CellControl();
            if (null == pagingInfo) {
                sw1ByUrl.getCells().add(cell2);
                if (i == leftColumn) {
                    sw1ByUrl.set_ID(GridWebHelper.passThrough("[d_row]") + rowIndex);
                }
            } else {
                if (i < pagingInfo.getColumn()) {
                    sw1ByUrl1.getCells().add(cell2);
                    if (i == leftColumn) {
                        sw1ByUrl1.set_ID(GridWebHelper.passThrough("[d_row]") + rowIndex);
                    }
                } else {
                    sw1ByUrl.getCells().add(cell2);
                    if (i == leftColumn) {
                        sw1ByUrl.set_ID(GridWebHelper.passThrough("[d_row]") + rowIndex);
                    }
                }
            }

            cell2.set_ID(GridWebHelper.passThrough(i + "#" + rowIndex));
            cell2.set_Visible(true);
            cell2.setColumnSpan(0);
            cell2.setRowSpan(0);
            GridTableItemStyle cellStyle = itemStyle;
            String cellText = "";
            CellStyleInfo ci = null;
            if (cell != null) {
                GridTableItemStyle baseStyle = itemStyle;
                {
                    ci = cell.getStyleInfo();
                    cellText = ci.getText();
                    cellStyle = GridTableItemStyle.fromCell(cell, ci, cellText.equals(""));
                }
                new GridCell(worksheet, cell).applyTo(cellStyle);
            }

            GridTableItemStyle renderStyle;
            if (getXhtmlMode()) {
                renderStyle = new GridTableItemStyle();

                copyWithClampedBorders(cellStyle, renderStyle, borderState, maxBorder);

                cellStyle = renderStyle;
            }

            if (!cssMode) {
                GridWebHelper.renderCellWithGridLines(this, cell2, cellStyle);
            } else {
                GridWebHelper.applyStyle(cell2, cellStyle);
                renderStyle = (GridTableItemStyle) cell2.get_ControlStyle();
                String fName = renderStyle.get_Font().getName();
                if (fName == null || fName.length() == 0) {
                    renderStyle.get_Font().setName(getDefaultFontName());
                }

                if (renderStyle.get_Font().getSize().get_IsEmpty()) {
                    renderStyle.get_Font().setSize(getDefaultFontSize());
                }

                if (getShowDefaultGridLine()) {
                    applyDefaultGridLines(renderStyle);
                }
            }

            Label[] container = new Label[1];
            container[0] = null;
            createContentPanel(rowHeight, cell, cell2, cellStyle, cellText, container);
            Label $container = container[0];

            GridCell.decorate(sheet, rowIndex, i, cell2, $container);
            String key = IntParser.format(sheet.getIndex()) + idSeparator + rowIndex + idSeparator + i;
            if (cell != null) {
                renderCellContent(menuMap, dropMenuMap, sheet, rowIndex, rowHeight, i, cell, cell2, cellStyle, cellText, $container, key, worksheet, readOnly);
            } else {
                // an empty cell is checked as its typed value reaches it
                boolean isProtected = readOnly || worksheet.getColumnReadonly(i) || sheet.isProtected() && cellStyle.isLocked();
                GridCell.renderValidation(getValidationsTable(), getEditMode(), getXhtmlMode(), isProtected, menuMap,
                        dropMenuMap, sheet, rowIndex, i, cell2, cellStyle, $container, key);
            }
            addPictures(cell2, $container, key);
            addShapes(cell2, $container, key);
            if (cell != null) {
                addDataBarsAndIcons(cell2, $container, worksheet2.getColumnPixelWidth(i), worksheet2.getRowPixelHeight(rowIndex), ci);

            }

            addFilterMenu(menuMap, sheet, rowIndex, i, cell2);

        }

        applyOutlineLevel(row, sw1ByUrl, sw1ByUrl1, stack);

        if (getShowHeaderBar()) {
        }
    }

    private void applyOutlineLevel(RowInfo row, TableRow sw1ByUrl, TableRow sw1ByUrl1,
            Stack stack) {
        if (row != null && (row.getOutlineLevel() & 0xff) > 0) {
            boolean isHidden = false;
            boolean isCollapsed = !row.isExpanded();
            int currentOutlineLevel = 0xff & row.getOutlineLevel();
            if (row.isHidden()) {

                if (stack.size() != 0 && (int) stack.peek() >= currentOutlineLevel)
                {
                    if ((int) stack.peek() > currentOutlineLevel)
                    {
                        stack.pop();
                    }

                } else {
                    stack.push(currentOutlineLevel);
                }
                isHidden = true;

            } else {
                if (stack.size() > 0 && (int) stack.peek() >= currentOutlineLevel)
                {
                    stack.pop();
                }

                // still nested inside a hidden outline group
                if (stack.size() - 1 > 0)
                {
                    isHidden = true;
                }

            }

            if (sw1ByUrl1 != null) {
                sw1ByUrl1.get_Attributes().set("olv", Byte.toString(row.getOutlineLevel()));
                if (isHidden) {
                    sw1ByUrl1.get_Style().set("display", "none");
                    sw1ByUrl.get_Style().set("display", "none");
                    if (!isCollapsed) {
                        sw1ByUrl1.get_Attributes().set("expanded", "1");
                    }

                }
            } else {
                sw1ByUrl.get_Attributes().set("olv", Byte.toString(row.getOutlineLevel()));
                if (isHidden) {
                    sw1ByUrl.get_Style().set("display", "none");
                    if (!isCollapsed) {
                        sw1ByUrl.get_Attributes().set("expanded", "1");
                    }

                }
            }
        }
    }

    private void addFieldMenu(FieldItemList fieldItems, HashMap menuMap, CellControl cell2, String fieldType, int fieldIndex, int pivotId) {

        StringBuilder checkedSb = new StringBuilder(",");
        StringBuilder menuSb = new StringBuilder();
        menuSb.append("&lt;MENU&gt;");
        for (int i = 0; i < fieldItems.getCount(); ++i) {
            FieldItem item = fieldItems.get(i);
            String valueChecked = item.getText();

            if (valueChecked.length() == 0) {
                valueChecked = " ";
            }

            menuSb.append("&lt;ITEM TEXT=\"");
            menuSb.append(GridValidation.unmaskText(HtmlEncoder.encode(GridValidation.maskText(valueChecked))));
            menuSb.append("\" VALUE=\"");
            menuSb.append(i);
            menuSb.append("\" /&gt;");

            if (!item.isHidden()) {
                checkedSb.append(i + ",");
            }

        }

        menuSb.append("&lt;/MENU&gt;");
        String menuKey = StringHelper.asString(menuSb);
        String menuId = ObjectCast.tryCast(menuMap.get(menuKey), String.class);
        if (menuId == null) {
            menuId = "menu" + menuMap.size();
            menuMap.put(menuKey, menuId);
        }

        cell2.get_Attributes().set("listmenu", menuId);
        cell2.get_Attributes().set("fieldtype", fieldType);
        cell2.get_Attributes().set("fieldindex", IntParser.format(fieldIndex));
        cell2.get_Attributes().set("pivottableid", IntParser.format(pivotId));
        cell2.get_Attributes().set("checked", StringHelper.asString(checkedSb));
    }

    private void addPivotAttributes(HashMap menuMap, Worksheet sheet) {
        int pivotCount = sheet.getPivotTables().getCount();
        if (pivotCount == 0) {
            return;
        }

        attributes.put("pivottable", "1");

        HtmlTable body = bottomHeader;
        for (int p = 0; p < pivotCount; ++p) {

            SheetPivotTable pivotRecord = sheet.getPivotTables().get(p);

            CellArea rowRange = pivotRecord.getRowRange();
            TableRow row = body.getRows().get(rowRange.firstRow);

            int fieldIndex = 0;
            for (int col = rowRange.firstColumn; col <= rowRange.lastColumn; ++col) {
                CellControl cell2 = (CellControl) row.getCells().get(col);
                addFieldMenu(pivotRecord.getRowFields().get(fieldIndex).getItems(), menuMap, cell2, "row", fieldIndex, p);
                ++fieldIndex;
            }

            int pageCount = pivotRecord.getPageFields().getCount();
            CellArea pageRange = pivotRecord.getPageRange();
            int pageIndex = 0;

            for (int pg = 0; pg < pageCount; pg++) {
                CellControl cell = (CellControl) body.getRows().get(pageRange.firstRow + 1 + pg).getCells().get(pageRange.firstColumn + 1);

                addFieldMenu(pivotRecord.getPageFields().get(pg).getItems(), menuMap, cell, "page", pg, p);
            }

            CellArea colRange = pivotRecord.getColumnRange();
            row = body.getRows().get((colRange.firstRow + 1));

            int cellCol = 0;
            int c = colRange.firstColumn;
            while (cellCol < pivotRecord.getColumnFields().getCount()) {
                CellControl cell2 = (CellControl) row.getCells().get((c));
                addFieldMenu(pivotRecord.getColumnFields().get(cellCol).getItems(), menuMap, cell2, "col", cellCol, p);

                ++cellCol;
                ++c;
            }

            // mark row groups that carry a pivot marker, walking upwards
            int rowLast = pivotRecord.getRowRange().lastRow;
            int rowCount = 0;
            int r = pivotRecord.getRowRange().lastRow - 1;
            while (r >= pivotRecord.getRowRange().firstRow) {
                if (sheet.getCells().getCell(r, pivotRecord.getRowRange().firstColumn).getPivotMarker() != null) {
                    CellControl cell = (CellControl) body.getRows().get(r + 1).getCells().get(pivotRecord.getRowRange().firstColumn);
                    cell.get_Attributes().set("range", r + 1 + ":" + rowLast);
                    cell.get_Attributes().set("pgrp", "1");
                    cell.get_Style().set("padding-left", "15px");
                    rowLast = r - 1;
                }
                r--;
                rowCount++;
            }
        }
    }

    private static void addFilterMenu(HashMap menuMap, Worksheet sheet, int rowIndex, int columnIndex, CellControl cell2) {
        if (sheet.hasAutoFilter()) {
            CellRange range = sheet.getAutoFilter().getRange();
            if (range.startRow == rowIndex) {
                if (columnIndex >= range.startColumn && columnIndex <= range.endColumn) {
                    StringBuilder menuSb = new StringBuilder();
                    menuSb.append("&lt;MENU&gt;");

                    StringBuilder checkedSb = new StringBuilder(",");

                    Iterable items = FilterHelper.getFilterItems(sheet, range.startRow, range.endRow,
                            columnIndex);

                    FilterColumnInfo fi = null;
                    if (sheet.getAutoFilter().getColumns().get(columnIndex - range.startColumn).getFilterType() == 3) {
                        fi = (FilterColumnInfo) sheet.getAutoFilter().getColumns().get(columnIndex - range.startColumn).getFilter();
                    }

                    for (KeyValue item : (Iterable<KeyValue>) items) {
                        String itemText = StringHelper.asString(item.getKey());

                        int val = (Integer) item.getValue();

                        if (itemText.length() == 0) {
                            itemText = " ";
                            if (fi != null) {
                                if (fi.includesBlanks()) {
                                    checkedSb.append(val + ",");
                                }
                            }
                        }

                        if (fi != null) {
                            if (FilterHelper.isChecked(fi, itemText)) {
                                checkedSb.append(val + ",");
                            }
                        }

                        menuSb.append("&lt;ITEM TEXT=\"");
                        menuSb.append(GridValidation.unmaskText(HtmlEncoder.encode(GridValidation.maskText(itemText))));
                        menuSb.append("\" VALUE=\"");
                        menuSb.append(val);
                        menuSb.append("\" /&gt;");

                    }

                    menuSb.append("&lt;/MENU&gt;");

                    String menuKey = StringHelper.asString(menuSb);

                    String menuId = ObjectCast.tryCast(menuMap.get(menuKey), String.class);
                    if (menuId == null) {
                        menuId = "menu" + menuMap.size();
                        menuMap.put(menuKey, menuId);
                    }

                    cell2.get_Attributes().set("listmenu", menuId);
                    cell2.get_Attributes().set("vtype", "filter");
                    if (fi != null) {
                        cell2.get_Attributes().set("checked", StringHelper.asString(checkedSb));
                    }
                }
            }
        }
    }

    private void addPictures(CellControl cell2, Label $container, String index) {
        addPicturesAt(cell2, $container, index, 0, 0);
    }

    private void addPicturesAt(CellControl cell2, Label $container, String cellKey, int deltaX,
            int deltaY) {
        if (getPicturesTable().containsKey(cellKey)) {
            ArrayList gps = (ArrayList) getPicturesTable().get(cellKey);
            int pCount = gps.size();
            if (getXhtmlMode() && pCount > 0) {
                Label ph = new Label();
                ph.setText($container.getText());
                $container.get_Controls().add(ph);
            }
            for (int i = 0; i < pCount; i++) {
                ImageControl image = new ImageControl();
                GridPicture p = (GridPicture) gps.get(i);

                String strUrl = DrawingHelper.resolvePictureUrl(cellKey + idSeparator + i, this);
                image.setImageUrl(strUrl);
                image.get_Style().add("position", "relative");
                image.get_Style().add("z-index", IntParser.format(p.getZOrderPosition()));
                image.get_Style().set("width", DrawingHelper.getPictureWidth(p));
                image.get_Style().set("height", DrawingHelper.getPictureHeight(p));
                image.get_Attributes()
                        .set("onload", "adjustImagePosition(this, " + (p.getLeft() + deltaX) + ", "
                                + (p.getTop() + deltaY) + ", " + p.getAnchorMode() + ");");
                image.get_Attributes().set("id", p.getID());
                if (!getXhtmlMode()) {
                    cell2.get_Controls().add(image);
                } else {
                    $container.get_Controls().add(image);
                }
            }
        }
    }

    ArrayList lookupConditionalData(ConditionalFormatData cd, RectangleF rect,
            String _namespace)
    {
        ChartElementRenderer renderer = (ChartElementRenderer) cd.styleRenderers.get(_namespace);
        if (renderer != null) {
            ArrayList itemList = null;
            try {
                itemList = renderer.render(rect);
                if (itemList != null) {
                    CollectionUtil.attachOwner(itemList, renderer);
                }
            } catch (Exception ex) {
                itemList = null;
            }

            return itemList;
        }

        return null;
    }

    private void addDataBarsAndIcons(CellControl cell2, Label container, int w, int h,
            CellStyleInfo ci)
    {

        ConditionalFormatData cd = ci.getConditionalFormat();
        if (cd != null && cd.styleRenderers != null && cd.styleRenderers.size() > 0) {

            if (getXhtmlMode()) {
                Label ph = new Label();
                ph.setText(container.getText());
                container.get_Controls().add(ph);
            }

            for (String _namespace : conditionalStyleNames)
            {
                RectangleF rect = new RectangleF(0.0F, 0.0F, w, h);

                ArrayList itemList = lookupConditionalData(cd, rect, _namespace);

                if (itemList != null && itemList.size() > 0) {

                    // items: base64 image, width, height, style-specific data
                    int imageWidth = (int) itemList.get(1);
                    int imageHeight = (int) itemList.get(2);
                    int offsetX = 0;
                    int offsetY = 0;
                    if (_namespace.equals("DataBarStyle")) {
                        MarkupDataBarStyle markup = (MarkupDataBarStyle) itemList.get(3);
                        if (markup.settings.getDirection() == 2) {

                            offsetX = w - imageWidth;
                        }

                    } else if (_namespace.equals("IconSetStyle")) {
                        if (ci.getFormat().getVerticalAlignment() == 0) {
                            offsetY = h - 16; // 底部
                        } else if (ci.getFormat().getVerticalAlignment() == 1) {
                            offsetY = (h - 16) / 2; // 中心
                        }

                    }

                    ImageControl image = new ImageControl();
                    image.get_Attributes().set("src", "data:image/png;base64," + itemList.get(0));
                    // an ajax answer draws it again by this id (StateCodec)
                    image.get_Attributes().set("id", cell2.get_ID() + "#" + _namespace);
                    image.get_Style().add("position", "relative");
                    image.get_Style().add("z-index", "0");

                    image.get_Style().set("width", UnitFormatter.pixelsOf(imageWidth));
                    image.get_Style().set("height", UnitFormatter.pixelsOf(imageHeight));

                    image.get_Attributes().set("onload", "adjustImagePosition(this, " + offsetX + ", " + offsetY + ");");

                    if (!getXhtmlMode()) {
                        cell2.get_Controls().add(image);
                    } else {
                        container.get_Controls().add(image);
                    }

                }
            }

        }
    }

    private void addShapes(CellControl cell2, Label $container, String index) {
        addShapesAt(cell2, $container, index, 0, 0);
    }

    private void addShapesAt(CellControl cell2, Label $container, String cellKey, int deltaX,
            int deltaY) {
        if (getShapesTable().containsKey(cellKey)) {
            ArrayList gsList = (ArrayList) getShapesTable().get(cellKey);
            int gsCount = gsList.size();
            for (int i = 0; i < gsCount; i++) {
                GridShape gs = (GridShape) gsList.get(i);

                WebControl gsImage = null;
                String msoType = gs.getMsoType();
                if (!msoType.equals("GroupBox")) {
                    if (msoType.equals("ScrollBar") || msoType.equals("RadioButton")) {
                        gsImage = new Label();
                        ((Label) gsImage).setText("");
                    } else {

                        gsImage = new ImageControl();
                        String strUrl1 = DrawingHelper.resolveShapeUrl(cellKey + idSeparator + i, this);

                        ((ImageControl) gsImage).setImageUrl(strUrl1);

                    }

                    setShapeAttributes(cellKey, i, gsImage, gs, deltaX, deltaY);

                    if (!getXhtmlMode()) {
                        cell2.get_Controls().add(gsImage);
                    } else {

                        Label ph = new Label();
                        ph.setText($container.getText());
                        if (!StringHelper.isNullOrEmpty($container.getText())
                                && $container.get_Controls().getCount() == 0) {
                            $container.get_Controls().add(ph);
                        }
                        $container.get_Controls().add(gsImage);
                    }

                }
            }
        }

    }

    private void setShapeAttributes(String cellKey, int i, WebControl gsImage, GridShape gs,
            int deltaX, int deltaY) {
        gsImage.get_Style().add("position", "relative");
        gsImage.get_Style().add("z-index", IntParser.format(gs.getZOrderPosition()));

        gsImage.get_Style().set("width", DrawingHelper.getShapeWidth(gs));
        gsImage.get_Style().set("height", DrawingHelper.getShapeHeight(gs));

        gsImage.get_Attributes().set("msotype", gs.getMsoType());
        if (!gsImage.get_Attributes().get("msotype").equals("ScrollBar")
                && !gsImage.get_Attributes().get("msotype").equals("RadioButton")) {
            gsImage.get_Attributes()
                    .set("onload",
                            "adjustImagePosition(this, " + (gs.getLeft() + deltaX) + ", " + (gs.getTop() + deltaY) + ");");
        } else {
            gsImage.get_Attributes().set("ctlinfo", gs.getControlInfo());

            gsImage.get_Attributes().set("class", "acwc_" + gsImage.get_Attributes().get("msotype"));
        }
        gsImage.get_Attributes().set("id", gs.getID());

        if (gs.getText() != null && gs.getText().length() > 0) {
            gsImage.get_Attributes().set("textvalue", gs.getText());
        }

        String controlValue = gs.getControlValue();
        if (controlValue != null && controlValue.length() > 0) {
            gsImage.get_Attributes().set("controlvalue", controlValue);
        }

        if (gs.getName() != null && gs.getName().length() > 0) {
            gsImage.get_Attributes().set("namevalue", gs.getName());
        }

        if (getOnShapeSelectedClientFunction() != null) {
            gsImage.get_Attributes().set("onclick", getOnShapeSelectedClientFunction() + "(this);");
        }

    }

    private int renderState = 0;

    static String sharedText = null;

    private void renderCellContent(HashMap map, HashMap otherMap, WorksheetData sheetData, int row, double height,
            int column, CellItem cell, CellControl tableCell, GridTableItemStyle style, String text,
            Label contentPanel, String cellName, GridWorksheet worksheet, boolean forceReadonly) {
        if (getLinksTable().containsKey(cellName)) {
            if (getEditMode()) {
                tableCell.get_Attributes().set("protected", "1");
            }
            HyperLink link = HyperlinkBuilder.build((GridHyperlink) getLinksTable().get(cellName),
                    calcEngine.getSettings(), text, get_ClientID());
            link.set_ForeColor(style.get_ForeColor());
            if (!style.get_Font().isUnderline()) {
                link.get_Style().set("text-decoration", "none");
            } else {
                link.get_Style().set("text-decoration", "underline");
            }
            if (!getXhtmlMode()) {
                tableCell.get_Controls().add(link);
            } else {
                contentPanel.get_Controls().add(link);
                if (height - 1.0 < 0.0) {
                    double innerHeight = 0.0;
                }
            }
        } else {
            // formatting may hand back a second value through the one-element array
            String alternateText = null;
            if (!getXhtmlMode()) {
                String[] holder = {alternateText};
                tableCell.setText(CellTextFormatter.formatValue(cell.getValue(), text, holder));
                alternateText = holder[0];
            } else if (tableCell.get_Attributes().get("orientation255") == null) {
                String[] holder = {alternateText};
                contentPanel.setText(CellTextFormatter.formatValue(cell.getValue(), text, holder));
                alternateText = holder[0];
            } else {
                contentPanel.setText(CellTextFormatter.encode(text));
                tableCell.get_Attributes().set("ufv", text);
            }
            if (alternateText != null) {
                tableCell.get_Attributes().set("ufvbb", alternateText);
            }
            if (cell.getFormula() == null) {
                if (cell.getStoredValue() != null) {
                    String stringValue = GridCell.getStringValue(cell);
                    if (!StringHelper.areEqual(stringValue, text)) {
                        tableCell.get_Attributes().set("ufv", stringValue);
                    }
                }
            } else {
                tableCell.get_Attributes().set("formula", cell.getFormula());
            }
            if (style.getNumberType() != 9 && style.getNumberType() != 10) {
                if (style.getCustom().endsWith("%")) {
                    tableCell.get_Attributes().set("nt", "9");
                }
            } else {
                tableCell.get_Attributes().set("nt", IntParser.toString(style.getNumberType()));
            }
            boolean isProtected = applyProtection(sheetData, column, cell, tableCell, style, worksheet, forceReadonly);
            GridCell.renderValidation(getValidationsTable(), getEditMode(), getXhtmlMode(), isProtected, map, otherMap,
                    sheetData, row, column, tableCell, style, contentPanel, cellName);
        }
    }

    private boolean applyProtection(WorksheetData sheetData, int column, CellItem cell, CellControl tableCell,
            GridTableItemStyle style, GridWorksheet worksheet, boolean forceReadonly) {
        boolean isReadonly = worksheet.getIsReadonly(new GridCell(worksheet, cell));
        boolean columnReadonly = worksheet.getColumnReadonly(column);
        int lockedBySheet = sheetData.isProtected() && style.isLocked() ? 1 : 0;
        boolean readonly = isReadonly || forceReadonly || columnReadonly || lockedBySheet != 0;
        if (getEditMode() && readonly) {
            tableCell.get_Attributes().set("protected", "1");
        }
        return readonly;
    }

    private void createContentPanel(double height, CellItem cell, CellControl tableCell, GridTableItemStyle style,
            String text, Label[] panelHolder) {
        panelHolder[0] = null;
        if (getXhtmlMode()) {
            panelHolder[0] = new Label();
            tableCell.get_Controls().add(panelHolder[0]);
            panelHolder[0].set_CssClass("acwxc");
            // the cell's padding (1px above and below) and its grid line (1px) make up the row's height
            double innerHeight = height - 2.25;
            if (innerHeight < 0.0) {
                innerHeight = 0.0;
            }
            panelHolder[0].get_Style().set("height", innerHeight + "pt");
            panelHolder[0].get_Style().set("*height", "100%");
            panelHolder[0].get_Style().set("display", "block");
            panelHolder[0].get_Style().set("vertical-align", AlignmentStyles.toVerticalAlign(style.get_VerticalAlign()));
            panelHolder[0].get_Style().set("horizontal-align",
                    AlignmentStyles.toHorizontalAlign(style.get_HorizontalAlign()));
            panelHolder[0].get_Style().set("-ms-word-break", "keep-all");
            if (style.get_Wrap()) {
                panelHolder[0].get_Style().remove("line-height");
                panelHolder[0].set_CssClass(panelHolder[0].get_CssClass() + " wrap");
            }
            if (style.getIndentLevel() > 0) {
                float padding = style.getIndentLevel() * 3 * getDefaultFontHeight();
                if (style.get_HorizontalAlign() == 3) {
                    panelHolder[0].get_Style().set("padding-right", padding + "pt");
                } else if (style.get_HorizontalAlign() == 1) {
                    panelHolder[0].get_Style().set("padding-left", padding + "pt");
                } else {
                    panelHolder[0].get_Style().set("padding-right", padding / 2.0F + "pt");
                    panelHolder[0].get_Style().set("padding-left", panelHolder[0].get_Style().get("padding-right"));
                }
            }
            if (style.getRotationAngle() != 0) {
                double rotatedHeight = height - 2.25;
                if (rotatedHeight < 0.0) {
                    rotatedHeight = 0.0;
                }
                panelHolder[0].get_Style().set("height", rotatedHeight + "pt");
                switch (style.getRotationAngle()) {
                    case -90:
                        panelHolder[0].set_CssClass(panelHolder[0].get_CssClass() + " rotation-90");
                        break;
                    case -45:
                        panelHolder[0].get_Style().set("transform", "rotate(45deg)");
                        panelHolder[0].get_Style().set("transform-origin", "60% 100%;");
                        break;
                    case 45:
                        panelHolder[0].get_Style().set("transform", "rotate(-45deg)");
                        panelHolder[0].get_Style().set("transform-origin", "15% -100%;");
                        break;
                    case 90:
                        panelHolder[0].set_CssClass(panelHolder[0].get_CssClass() + " rotation90");
                        break;
                    case 255:
                        // vertical text
                        tableCell.get_Attributes().set("align", "center");
                        tableCell.get_Attributes().set("orientation255", "1");
                        break;
                    default:
                        panelHolder[0].get_Style().set("transform", "rotate(" + -style.getRotationAngle() + "deg)");
                        panelHolder[0].get_Style().set("float", "right");
                        if (style.getRotationAngle() > 0) {
                            panelHolder[0].get_Style().set("transform-origin", "50% 1%");
                            break;
                        }
                        panelHolder[0].get_Style().set("transform-origin", "50% 99%");
                        break;
                }
            }
            if (style.getBackImageUrl() != null) {
                tableCell.get_Attributes().set("background-image", "url(" + style.getBackImageUrl() + ")");
                if (style.getBackImageAttributes() != null) {
                    tableCell.get_Attributes().set("background-repeat", style.getBackImageAttributes());
                }
            }
        }
    }

    // gives borderless cells the default grid line on the left and top
    private void applyDefaultGridLines(GridTableItemStyle style) {
        if (style.get_BorderStyle() == 0 && style.get_BorderWidth().isEmpty()) {
            if (style.getLeftBorderStyle().getBorderStyle() == 0
                    && style.getLeftBorderStyle().getBorderWidth().isEmpty()) {
                style.getLeftBorderStyle().setBorderStyle(4);
                style.getLeftBorderStyle().setBorderWidth(Unit.Pixel(1));
                style.getLeftBorderStyle().setBorderColor(defaultGridLineColor);
            }
            if (style.getTopBorderStyle().getBorderStyle() == 0
                    && style.getTopBorderStyle().getBorderWidth().isEmpty()) {
                style.getTopBorderStyle().setBorderStyle(4);
                style.getTopBorderStyle().setBorderWidth(Unit.Pixel(1));
                style.getTopBorderStyle().setBorderColor(defaultGridLineColor);
            }
        }
    }

    // copies the style, limiting border widths to 3 pixels, and raises the size held in sizeHolder if needed
    static void copyWithClampedBorders(GridTableItemStyle source, GridTableItemStyle target, int[] sizeHolder,
            int baseSize) {
        target.CopyFrom(source);
        Unit maxWidth = Unit.Pixel(3);
        int topWidth = 1;
        int bottomWidth = 1;
        if (!target.get_BorderWidth().isEmpty() && target.get_BorderWidth().getValue() > 3.0) {
            target.set_BorderWidth(maxWidth);
        }
        if (!target.getTopBorderStyle().getBorderWidth().isEmpty()) {
            int width = (int) target.getTopBorderStyle().getBorderWidth().getValue();
            if (width > 3) {
                target.getTopBorderStyle().setBorderWidth(maxWidth);
            }
            topWidth = width;
        }
        if (!target.getBottomBorderStyle().getBorderWidth().isEmpty()) {
            int width = (int) target.getBottomBorderStyle().getBorderWidth().getValue();
            if (width > 3) {
                target.getBottomBorderStyle().setBorderWidth(maxWidth);
            }
            bottomWidth = width;
        }
        if (!target.getLeftBorderStyle().getBorderWidth().isEmpty()
                && target.getLeftBorderStyle().getBorderWidth().getValue() > 3.0) {
            target.getLeftBorderStyle().setBorderWidth(maxWidth);
        }
        if (!target.getRightBorderStyle().getBorderWidth().isEmpty()
                && target.getRightBorderStyle().getBorderWidth().getValue() > 3.0) {
            target.getRightBorderStyle().setBorderWidth(maxWidth);
        }
        if (sizeHolder[0] != BorderSizeCalculator.getBaseSize(baseSize)) {
            int adjusted = BorderSizeCalculator.getSize(topWidth, bottomWidth, baseSize);
            if (adjusted > sizeHolder[0]) {
                sizeHolder[0] = adjusted;
            }
        }
    }

    public HashMap getValidationsTable() {
        return workbook.validationsTable;
    }

    public HashMap getShapesTable() {
        return workbook.shapesTable;
    }

    public HashMap getPicturesTable() {
        return workbook.picturesTable;
    }

    public HashMap getLinksTable() {
        return workbook.linksTable;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int value) {
        pageSize = value;
        setEnablePaging(true);
    }

    public boolean getFilteredPaging() {
        return behaviorFlags.get(32);
    }

    public void setFilteredPaging(boolean value) {
        behaviorFlags.set(32, value);
    }

    void setCustomStyleIndex(int value) {
        customStyleIndex = value;
    }

    public String getCustomStyleFileName() {
        return customStyleFileName;
    }

    public void setCustomStyleFileName(String value) {
        customStyleFileName = value;
        browserIndex = 7;
        if (initialized)
            GridWebHelper.loadFromFile(this, customStyleFileName);
    }

    public void setCustomStyle(InputStream stream) {
        browserIndex = 7;
        GridWebHelper.loadStateFromStream(this, stream);
    }

    public void saveCustomStyleFile(String fileName) {
        GridWebHelper.saveStateToString(this, fileName);
    }

    public boolean getEnablePaging() {
        return (displayFlags.get(1048576 / 4096));
    }

    public void setEnablePaging(boolean value) {
        displayFlags.set(1048576 / 4096, value);
    }


    public boolean getShowSubmitButton() {
        return (displayFlags.get(64 / 2));
    }

    public void setShowSubmitButton(boolean value) {
        displayFlags.set(64 / 2, value);
    }


    public boolean getShowSaveButton() {
        return (displayFlags.get(128 / 2));
    }

    public void setShowSaveButton(boolean value) {
        displayFlags.set(128 / 2, value);
    }


    public boolean getShowUndoButton() {
        return displayFlags.get(256 / 2);
    }

    public void setShowUndoButton(boolean value) {
        displayFlags.set(256 / 2, value);
    }

    public boolean getShowAddButton() {
        return behaviorFlags.get(256 / 2);
    }

    public void setShowAddButton(boolean value) {
        behaviorFlags.set(256 / 2, value);
    }

    public boolean getRefreshValidation() {
        return behaviorFlags.get(512 / 2);
    }

    public void setRefreshValidation(boolean value) {
        behaviorFlags.set(512 / 2, value);
    }

    public boolean isCalculateFormula() {
        return behaviorFlags.get(1024 / 2);
    }

    public void setCalculateFormula(boolean value) {
        behaviorFlags.set(1024 / 2, value);
    }

    public Color getDefaultGridLineColor() {
        return defaultGridLineColor;
    }

    public void setDefaultGridLineColor(Color value) {
        defaultGridLineColor = value;
    }

    public boolean getEnableDoubleClickEvent() {
        return (displayFlags.get(4));

    }

    public void setEnableDoubleClickEvent(boolean value) {
        displayFlags.set(4, value);
    }

    public boolean getForceValidation() {
        return (displayFlags.get(2));

    }

    public void setForceValidation(boolean value) {
        displayFlags.set(2, value);
    }

    public String getDefaultFontName() {
        if (calcEngine != null) {
            return calcEngine.getDisplayOptions().getDefaultFont().getName();
        }
        return null;
    }

    public void setDefaultFontName(String value) {
        if (calcEngine != null)
            calcEngine.getDisplayOptions().getDefaultFont().setName(value);
    }

    public FontUnit getDefaultFontSize() {
        if (calcEngine != null) {
            return FontUnit.Point(calcEngine.getDisplayOptions().getDefaultFont().getSize());
        }
        return FontUnit.Point(10);
    }

    public void setDefaultFontSize(FontUnit value) {
        if (calcEngine != null)
            calcEngine.getDisplayOptions().getDefaultFont().setSize((int) value.get_Unit().getValue());

    }

    public boolean getEditMode() {
        return (displayFlags.get(1 / 1));
    }

    public void setEditMode(boolean value) {
        displayFlags.set(1 / 1, value);
    }


    public boolean getEnableStyleDialogbox() {
        return (displayFlags.get(2048));
    }

    public void setEnableStyleDialogbox(boolean value) {
        displayFlags.set(2048, value);
    }

    public boolean getEnableClientFreeze() {
        return (displayFlags.get(4096));
    }

    public void setEnableClientFreeze(boolean value) {
        displayFlags.set(4096, value);
    }

    public boolean getEnableClientColumnOperations() {
        return (displayFlags.get(16384));
    }

    public void setEnableClientColumnOperations(boolean value) {
        displayFlags.set(16384, value);
    }

    public boolean getEnableClientRowOperations() {
        return (displayFlags.get(8192));
    }

    public void setEnableClientRowOperations(boolean value) {
        displayFlags.set(8192, value);
    }


    public boolean getEnableClientMergeOperations() {
        return (displayFlags.get(32768));
    }

    public void setEnableClientMergeOperations(boolean value) {
        displayFlags.set(32768, value);
    }

    public boolean getEnableClientResizeColumnRow() {
        return (displayFlags.get(65536));
    }

    public void setEnableClientResizeColumnRow(boolean value) {
        displayFlags.set(65536, value);
    }

    public boolean getShowDefaultGridLine() {
        return getActiveSheet().isGridlinesVisible();

    }

    public void setShowDefaultGridLine(boolean value) {
        getActiveSheet().setGridlinesVisible(value);
    }

    public GridCell getActiveCell() {
        if (activeCellPosition != null)
            return new GridCell(getWorkSheets().get(getActiveSheetIndex()), activeCellPosition);
        return getWorkSheets().get(getActiveSheetIndex()).getGridActiveCell();
    }

    public void setActiveCell(GridCell value) {
        activeCellPosition = value.item;
        getWorkSheets().get(getActiveSheetIndex()).setGridActiveCell(value);
    }


    public int getActiveSheetIndex() {
        return getWorkSheets().getActiveSheetIndex();
    }

    public void setActiveSheetIndex(int value) {
        getWorkSheets().setActiveSheetIndex(value);
    }


    public GridWorksheet getActiveSheet() {
        return getWorkSheets().get(getActiveSheetIndex());
    }

    public GridWorksheetCollection getWorkSheets() {
        if (calcEngine == null) {
            attachHost(new SpreadsheetDocument());
            workbook = new GridWorkbook();
            workbook.setDocument(calcEngine);
            bindDefaultCalculation();
        }

        return workbook.getSheets();
    }

    public String getViewPanelScrollLeft() {
        return clientStateA;
    }

    public void setViewPanelScrollLeft(String value) {
        clientStateA = value;
    }


    public String getViewPanelScrollTop() {
        return clientStateB;
    }

    public void setViewPanelScrollTop(String value) {
        clientStateB = value;
    }


    public Color getActiveCellBgColor() {
        return activeBackColor;
    }

    public void setActiveCellBgColor(Color value) {
        activeBackColor = value;
    }

    public Color getSelectCellBgColor() {
        return selectCellBgColor;
    }

    public void setSelectCellBgColor(Color value) {
        selectCellBgColor = value;
    }

    /**
     * Gets the active header background color.
     *
     * @return the active header color.
     */
    public Color getActiveHeaderBgColor() {
        return activeHeaderBgColor;
    }

    /*sets the active header background color.
     *@param value:Active Header Color
     */
    public void setActiveHeaderBgColor(Color value) {
        activeHeaderBgColor = value;
    }

    /*gets the ActiveCellColor
     *@return activeCellColor
     */
    public Color getActiveCellColor() {
        return activeCellColor;
    }

    /*sets the ActiveCellColor
     * @param value:Active Cell Color
     */
    public void setActiveCellColor(Color value) {
        activeCellColor = value;
    }

    /*gets  the SelectCellColor
     * @return the select cell color
     */
    public Color getSelectCellColor() {
        return borderColorB;
    }

    /*sets  the SelectCellColor
     * @param value:Select Cell Color
     */
    public void setSelectCellColor(Color value) {
        borderColorB = value;
    }

    /*gets ActiveHeaderColor
     * @return activeHeaderColor
     */
    public Color getActiveHeaderColor() {
        return activeHeaderColor;
    }

    /*sets  the activeHeaderColor
     * @param value:Active Header Color
     */
    public void setActiveHeaderColor(Color value) {
        activeHeaderColor = value;
    }


    //added the properties for Tab Styling
    /*gets the Tabstyle according to GridTableItemStyle
     *@return rowItemStyle
     */
    public GridTableItemStyle getTabStyle() {
        return rowItemStyle;
    }

    /*sets the Tabstyle according to GridTableItemStyle
     *@param Value:Tab Style
     */
    public void setTabStyle(GridTableItemStyle value) {
        rowItemStyle = value;
    }

    /*gets  the ActiveTabStyle
     *@return activeTabStyle
     */
    public GridTableItemStyle getActiveTabStyle() {
        return activeTabStyle;
    }

    /*sets  the ActiveTabStyle
     *@param Value:Active Tab Style
     */
    public void setActiveTabStyle(GridTableItemStyle value) {
        activeTabStyle = value;
    }


    public Color getScrollBarBaseColor() {
        return gridLineColor;
    }

    public void setScrollBarBaseColor(Color value) {
        gridLineColor = value;
    }

    public Color getScrollBarArrowColor() {
        return scrollbarArrowColor;
    }

    public void setScrollBarArrowColor(Color value) {
        scrollbarArrowColor = value;
    }

    public String getACWClientPath() {
        return acwClientPath;
    }

    public void setACWClientPath(String value) {
        acwClientPath = value;
        acwClientPathCopy = value;
        acwClientPathFallback = value;
    }

    public String getACWLanguageFileUrl() {
        return (String) get_ViewState().get("_langUrl");

    }


    public void setACWLanguageFileUrl(String value) {
        get_ViewState().set("_langUrl", value);

    }


    public int getCurrentPageIndex() {
        return currentPage;
    }


    public void setCurrentPageIndex(int value) {
        currentPage = value;
        if (currentPage < 0) currentPage = 0;
    }

    public ArrayList getModifiedCells() {
        if (modifiedCells == null) {
            modifiedCells = new ArrayList();
        }

        return modifiedCells;
    }

    public boolean getEnableAsync() {
        return (displayFlags.get(1073741824));
    }

    public void setEnableAsync(boolean value) {
        displayFlags.set(1073741824, value);
    }

    public boolean getNoScroll() {
        return displayFlags.get(524288);
    }

    public void setNoScroll(boolean value) {
        displayFlags.set(524288, value);
    }

    public boolean getNeedRenderGroupRows() {
        return behaviorFlags.get((32) / 2);
    }

    public void setNeedRenderGroupRows(boolean value) {
        behaviorFlags.set((32) / 2, value);
    }

    public int getMinColumn() {
        return freezeRow;
    }

    public void setMinColumn(int value) {
        freezeRow = value;
    }

    public int getMaxColumn() {
        return freezeColumn;
    }

    public void setMaxColumn(int value) {
        freezeColumn = value;
    }

    public int getMinRow() {
        return minRow;
    }

    public void setMinRow(int value) {
        minRow = value;
    }

    public int getMaxRow() {
        return maxRow;
    }

    public void setMaxRow(int value) {
        maxRow = value;
    }


    public GridTableStyle getFrameTableStyle() {
        return tableStyle;
    }

    public void setFrameTableStyle(GridTableStyle value) {
        tableStyle = value;
    }

    public GridTableStyle getHeaderBarTableStyle() {
        return headerBarTableStyle;
    }

    public void setHeaderBarTableStyle(GridTableStyle value) {
        headerBarTableStyle = value;
    }

    public GridTableStyle getViewTableStyle() {
        return bottomBorderTableStyle;
    }

    public void setViewTableStyle(GridTableStyle value) {
        bottomBorderTableStyle = value;
    }

    public GridTableStyle getBottomTableStyle() {
        return bottomStyle;
    }

    public void setBottomTableStyle(GridTableStyle value) {
        bottomStyle = value;
    }

    public boolean getShowTabBar() {
        return (displayFlags.get(1024));
    }

    public void setShowTabBar(boolean value) {
        displayFlags.set(1024, value);
    }

    public boolean getEnableMetalLightEffect() {
        return (displayFlags.get(131072));
    }

    public void setEnableMetalLightEffect(boolean value) {
        displayFlags.set(131072, value);
    }

    public int getPresetStyle() {
        return browserIndex;
    }

    public void setPresetStyle(int value) {
        browserIndex = value;
        if (initialized) {
            GridWebHelper.loadViewerStyleTemplate(this);
        }


    }


    public boolean getShowHeaderBar() {
        return (displayFlags.get(1024 / 2));
    }

    public void setShowHeaderBar(boolean value) {
        displayFlags.set(1024 / 2, value);
    }

    public GridTableItemStyle getHeaderBarStyle() {
        return defaultItemStyle;
    }

    public void setHeaderBarStyle(GridTableItemStyle value) {
        defaultItemStyle = value;
    }

    @Override
    public Unit getWidth() {
        return super.get_Width();
    }


    @Override
    public void setWidth(Unit value) {
        super.set_Width(value);
    }


    @Override
    public Unit getHeight() {
        return super.get_Height();
    }

    @Override
    public void setHeight(Unit value) {
        super.set_Height(value);
    }


    public Unit getHeaderBarWidth() {
        return headerBarWidth;
    }

    public void setHeaderBarWidth(Unit value) {
        headerBarWidth = value;
    }

    public Unit getHeaderBarHeight() {
        return headerBarHeight;
    }

    public void setHeaderBarHeight(Unit value) {
        headerBarHeight = value;
    }


    public boolean getXhtmlMode() {
        return displayFlags.get(8388608);
    }

    public void setXhtmlMode(boolean value) {
        displayFlags.set(8388608, value);

    }

    float getDefaultFontHeight() {
        if (defaultFontHeight == 0) {
            defaultFontHeight = FontMeasurer.measure(
                    new TextFont(getDefaultFontName(), (float) getDefaultFontSize().get_Unit().getValue()));
        }
        return defaultFontHeight;
    }


    public boolean getShowBottomBar() {
        return (displayFlags.get(262144));
    }

    public void setShowBottomBar(boolean value) {
        displayFlags.set(262144, value);
    }

    public boolean getShowCommandBarAtTop() {
        return (displayFlags.get(4194304));
    }

    public void setShowCommandBarAtTop(boolean value) {
        displayFlags.set(4194304, value);
    }


    public boolean getNoHScroll() {

        return (displayFlags.get(67108864));
    }

    public void setNoHScroll(boolean value) {
        displayFlags.set(67108864, value);
    }


    public boolean getEnableAJAX() {
        return (displayFlags.get(33554432));
    }

    public void setEnableAJAX(boolean value) {
        displayFlags.set(33554432, value);
    }

    public boolean getDisplayCellTip() {

        return (displayFlags.get(1048576));
    }

    public void setDisplayCellTip(boolean value) {
        displayFlags.set(1048576, value);
    }

    private int state = 0;

    private ControlContext context;

    static String sharedPath = null;

    String lastEventArg = null;
    
    ///<summary>
    ///show context menu for grid
    ///</summary>
    public boolean getShowContextMenu() {
        return displayFlags.isSet(268435456);
    }

    public void setShowContextMenu(boolean value) {
        displayFlags.set(268435456, value);
    }

    ///<summary>
    ///position of the loading information
    ///</summary>
    public String getShowLoadingPosition() {
        return loadingPosition;
    }

    public void setShowLoadingPosition(String value) {
        loadingPosition = value;
    }

    ///<summary>
    ///show loading information
    ///</summary>
    public boolean getShowLoading() {
        return displayFlags.isSet(16777216);
    }

    public void setShowLoading(boolean value) {
        displayFlags.set(16777216, value);
    }

    ///<summary>
    ///enable spanning wrap
    ///</summary>
    public boolean getSpanWrap() {
        return displayFlags.isSet(8);
    }

    public void setSpanWrap(boolean value) {
        displayFlags.set(8, value);
    }

    ///<summary>
    /// Disable vertical scroll
    ///</summary>
    public boolean getNoVScroll() {
        return displayFlags.isSet(134217728);
    }

    public void setNoVScroll(boolean value) {
        displayFlags.set(134217728, value);
    }

    ///<summary>
    /// show cell editor box
    ///</summary>
    public boolean getShowCellEditBox() {
        return (displayFlags.isSet(Integer.MIN_VALUE));
    }

    public void setShowCellEditBox(boolean value) {
        displayFlags.set(Integer.MIN_VALUE, value);
    }

    ///<summary>
    /// Show next/previous link
    ///</summary>
    public boolean getShowTabNavigation() {
        return behaviorFlags.isSet(1);
    }

    public void setShowTabNavigation(boolean value) {
        behaviorFlags.set(1, value);
    }

    ///<summary>
    /// enable auto refresh chart
    ///</summary>
    public boolean getAutoRefreshChart() {
        return behaviorFlags.isSet(2);
    }

    public void setAutoRefreshChart(boolean value) {
        behaviorFlags.set(2, value);
    }

    ///<summary>
    /// Enable Render hidden row
    ///</summary>
    public boolean getRenderHiddenRow() {
        return behaviorFlags.isSet(4);
    }

    public void setRenderHiddenRow(boolean value) {
        behaviorFlags.set(4, value);
    }

    ///<summary>
    /// Use client page height
    ///</summary>
    public boolean getUseClientPageHeight() {
        return behaviorFlags.isSet(64);
    }

    public void setUseClientPageHeight(boolean value) {
        behaviorFlags.set(64, value);
    }

    ///<summary>
    /// Get or sets if save process should go on after a confirm dialog(save Submit event) is shown up
    ///</summary>
    public boolean getGoonDefaultSaveOperation() {
        return behaviorFlags.isSet(8);
    }

    public void setGoonDefaultSaveOperation(boolean value) {
        behaviorFlags.set(8, value);
    }

    ///<summary>
    ///Client Function that is fired when a cell is selected.
    ///</summary>
    public String getOnCellSelectedClientFunction() {
        return ((String) get_ViewState().get("_onSelCell"));
    }

    public void setOnCellSelectedClientFunction(String value) {
        get_ViewState().set("_onSelCell", value);
    }

    ///<summary>
    ///Client Function that is fired when a grid page is changed.
    ///</summary>
    public String getOnPageChangeClientFunction() {
        return ((String) get_ViewState().get("_onPageChange"));
    }

    public void setOnPageChangeClientFunction(String value) {
        get_ViewState().set("_onPageChange", value);
    }
    
    ///<summary>
    ///Client Function that is fired on submit.
    ///</summary>
    public String getOnSubmitClientFunction() {
        return onSubmitClientFunction;
    }

    public void setOnSubmitClientFunction(String value) {
        onSubmitClientFunction = value;
    }

    public String getSessionStorePath() {
        return cacheDirectory;
    }

    public void setSessionStorePath(String value) {
        cacheDirectory = value;
    }

    public static String getPictureCachePath() {
        if (clientScriptName == null)
            clientScriptName = GridWebHelper.getCacheDirectory();
        return clientScriptName;
    }

    public static void setPictureCachePath(String value) {
        clientScriptName = value;
    }

    ///<summary>
    ///Client Function that is fired when the page is submitted.
    ///</summary>
    public String getOnPageSubmitClientFunction() {
        return clientPath;
    }

    public void setOnPageSubmitClientFunction(String value) {
        clientPath = value;
    }

    ///<summary>
    ///Client Function that is fired when a cell is selected for ajaxserver call back.
    ///</summary>
    public String getOnCellSelectedAjaxCallBackClientFunction() {
        return ((String) get_ViewState().get("_onSelCellAjax"));
    }

    public void setOnCellSelectedAjaxCallBackClientFunction(String value) {
        get_ViewState().set("_onSelCellAjax", value);
    }

    ///<summary>
    ///Client Function that is fired when a shape is selected.
    ///</summary>
    public String getOnShapeSelectedClientFunction() {
        return ((String) get_ViewState().get("_onSelShape"));
    }

    public void setOnShapeSelectedClientFunction(String value) {
        get_ViewState().set("_onSelShape", value);
    }

    ///<summary>
    ///Client function that is fired when a cell is unselected
    ///</summary>
    public String getOnCellUnselectedClientFunction() {
        return ((String) get_ViewState().get("_onUnselCell"));
    }

    public void setOnCellUnselectedClientFunction(String value) {
        get_ViewState().set("_onUnselCell", value);
    }

    ///<summary>
    ///Client function that is fired when a cell is double clicked
    ///</summary>
    public String getOnDoubleClickCellClientFunction() {
        return ((String) get_ViewState().get("_onDblClickCell"));
    }

    public void setOnDoubleClickCellClientFunction(String value) {
        get_ViewState().set("_onDblClickCell", value);
    }

    ///<summary>
    ///Client function that is fired when a cell error occurs
    ///</summary>
    public String getOnCellErrorClientFunction() {
        return ((String) get_ViewState().get("_onCellError"));
    }

    public void setOnCellErrorClientFunction(String value) {
        get_ViewState().set("_onCellError", value);
    }
    
    ///<summary>
    ///Client function that is fired when a cell content is updated
    ///</summary>
    public String getOnCellUpdatedClientFunction() {
        return ((String) get_ViewState().get("_onCellUpd"));
    }

    public void setOnCellUpdatedClientFunction(String value) {
        get_ViewState().set("_onCellUpd", value);
    }

	///<summary>
    ///Client function that is fired when ajax request is finished.
    ///</summary>
    public String getOnAjaxCallFinishedClientFunction() {
        return ((String) get_ViewState().get("_onajaxcallfinished"));
    }

    public void setOnAjaxCallFinishedClientFunction(String value) {
        get_ViewState().set("_onajaxcallfinished", value);
    }

    ///<summary>
    ///Client function that is fired when the grid is initialized.
    ///</summary>
    public String getOnGridInitClientFunction() {
        return ((String) get_ViewState().get("_onGridInit"));
    }

    public void setOnGridInitClientFunction(String value) {
        get_ViewState().set("_onGridInit", value);
    }

    ///<summary>
    ///Client function that is fired when a row is double clicked
    ///</summary>
    public String getOnDoubleClickRowClientFunction() {
        return ((String) get_ViewState().get("_onDblClickRow"));
    }

    public void setOnDoubleClickRowClientFunction(String value) {
        get_ViewState().set("_onDblClickRow", value);
    }
    
    ///<summary>
     ///Client function that is fired when context menu is shown.
     ///</summary>
     public String getOnContextMenuShowClientFunction() {
         return (String) get_ViewState().get("_onContextMenuShow");
     }
 
     public void setOnContextMenuShowClientFunction(String value) {
         get_ViewState().set("_onContextMenuShow", value);
     }

    void attachHost(SpreadsheetDocument calcEngine) {
        this.calcEngine = calcEngine;
    }

    // the workbook's holder when a workbook is attached, else the local default one
    private StyleOptions getCalculationHolder() {
        if (workbook != null) {
            return workbook.getStyleOptions();
        }
        return defaultCalcHolder;
    }

    public GridAbstractCalculationEngine getCustomCalculationEngine() {
        return getCalculationHolder().getCalculationEngine().getEngine();
    }

    public void setCustomCalculationEngine(GridAbstractCalculationEngine value) {
        CalculationEngineWrapper engineWrapper = new CalculationEngineWrapper(value);
        getCalculationHolder().setCalculationEngine(engineWrapper);
    }

    private void bindDefaultCalculation() {
        workbook.setStyleOptions(defaultCalcHolder);
    }

    public void calculateFormula() {
        workbook.calculateFormula();
    }

    public CustomCommandButtonCollection getCustomCommandButtons() {
        return customCommandButtons;
    }
    
    public String getMessage() {
        return lastEventArg;
    }

    public void setMessage(String value) {
        lastEventArg = value;
    }
}
