package com.aspose.gridweb;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import com.aspose.gridweb.dotnet.lang.text.StringSwitch;
import com.aspose.gridweb.dotnet.lib.system.collections.specialized.BitFlags;
import com.aspose.gridweb.dotnet.lib.web.TextDecoder;
import com.aspose.gridweb.dotnet.lib.web.ui.HtmlTextWriter;
import com.aspose.gridweb.dotnet.lib.web.ui.NamingContainer;
import com.aspose.gridweb.dotnet.lib.web.ui.PostBackDataHandler;
import com.aspose.gridweb.dotnet.lib.web.ui.PostBackEventHandler;
import com.aspose.gridweb.dotnet.lib.web.ui.controls.PanelControl;
import com.aspose.gridweb.dotnet.lib.web.ui.controls.TableControl;
import com.aspose.gridweb.dotnet.lib.web.ui.controls.TableRowControl;
import com.aspose.gridweb.dotnet.system.EventArgs;
import com.aspose.gridweb.dotnet.system.IntegerHelper;
import com.aspose.gridweb.dotnet.system.StringHelper;
import com.aspose.gridweb.dotnet.system.collections.ListHelper;
import com.aspose.gridweb.dotnet.system.collections.NameValueCollection;

public class MainWeb extends BaseWebControl implements PostBackDataHandler, NamingContainer, PostBackEventHandler
{
    static ArrayList itemList = new ArrayList();
    static int traceCounter = 1;
    static int idCounter = 1;
    private int rowOffset = 0;
    SpreadsheetDocument calcEngine = null;
    GridWorkbook workbook = null;
    CustomCommandButtonCollection customCommandButtons = new CustomCommandButtonCollection();
    HashMap<String, String> attributes = new HashMap<String, String>();
    private FreezePanes pagingInfo;
    MainWeb parentGrid = null;
    private TableControl innerTable = null;
    private String[] childIds = null;
    private HashMap childWebs = null;
    static String idSeparator = "_";
    boolean cssMode = false;
    boolean isInitialized = false;
    private GridTableItemStyle defaultItemStyle = new GridTableItemStyle();
    static Class cachedTypeA = null;
    static Class cachedTypeB = null;
    boolean isRenderedOnce = false;
    private Unit headerBarWidth = Unit.Point(30); 
    private Unit headerBarHeight = Unit.Point(15); 
    private int freezeRow = 0;
    private int freezeColumn = 7;
    private int minRow = 0;
    private int maxRow = 7;
    private String acwClientPath = "grid/acw_client/";
    private String acwClientPathCopy = "grid/acw_client/";
    private String acwClientPathFallback = "grid/acw_client/";
    static String cacheDirectory;
    static String clientScriptName;
    LayoutRoot asyncRenderer;
    LayoutRoot clientController;
    private boolean isAjaxCall = false;
    private boolean ajaxRequest = false;
    private boolean collapsedCols = false;
    boolean vMarkFlag;
    boolean isCallback = false;
    CellItem activeCellPosition = null;
    CellItem activeCell = null;
    CellItem anchorCell = null;
    ArrayList cellAreas = null;
    String bodyHtml = null;
    String bodyTop = null;
    String clientStateA = null;
    String clientStateB = null;
    String captionText = null;
    private int minCol;
    private int maxCol;
    private int colStartA;
    private int colStartB;
    private int firstPageIndex;
    private int lastPageIndex;
    private int pageCount;
    private int pageSize = 50;
    private HtmlTable frameTable = null;
    private HtmlTable columnHeaderTable = null;
    private HtmlTable topBorderStyle = null;
    private HtmlTable bottomBorderStyle = null;
    private HtmlTable bottomHeader = null;
    private HtmlTable bottomTable = null;
    private HtmlTable frozenLeftTable = null;
    private HtmlTable bottomLeftTable = null;
    private HtmlTable bottomRightTable = null;
    private HtmlTable topLeftTable = null;
    private HtmlTable topRightTable = null;
    private CellControl headerPanel = null;
    private CellControl footerPanel = null;
    private CellControl bottomContainer = null;
    private CellControl mainContainer = null;
    private CellControl bottomCell = null;
    private PanelControl headerLabelA = null;
    private PanelControl headerLabelB = null;
    private PanelControl footerLabelA = null;
    private PanelControl footerLabelB = null;
    private PanelControl itemLabelA = null;
    private PanelControl itemLabelB = null;
    private PanelControl bottomLeftPanel = null;
    private PanelControl bottomRightPanel = null;
    private double columnHeaderWidth;
    private double columnWidthB;
    private GridTableStyle tableStyle = new GridTableStyle();
    private GridTableStyle headerBarTableStyle = new GridTableStyle(); 
    private GridTableStyle bottomStyle = new GridTableStyle(); 
    private GridTableStyle bottomBorderTableStyle = new GridTableStyle(); 
    private GridTableItemStyle rowItemStyle = new GridTableItemStyle();
    private GridTableItemStyle activeTabStyle = new GridTableItemStyle();
    private Color activeBackColor = Color.fromArgb(14540287);
    private Color selectCellBgColor = Color.fromArgb(15658751);
    private Color activeHeaderBgColor = Color.fromArgb(15921906);
    private Color activeCellColor = Color.getBlack();
    private Color borderColorB = Color.getBlack();
    private Color activeHeaderColor = Color.getBlack();
    private Color gridLineColor = Color.getGray();
    private Color scrollbarArrowColor = Color.getBlack();
    private Color defaultGridLineColor = Color.getSilver();
    private int customStyleIndex = 0;
    FontUnit fontSize = FontUnit.Point(10);
    int browserIndex = 0;
    private String customStyleFileName = null;
    boolean initialized = false;
    BitFlags displayFlags = new BitFlags(865599227);
    BitFlags behaviorFlags = new BitFlags(539);
    String label;
    static String lastOpenedFile = null;
    private boolean allowEdit = true;
    private boolean pagingEnabled = false;
    private boolean sessionSaved = false;
    private boolean sessionLoaded = false;
    private boolean chartRefreshed = false;
    private String rawAreas;
    private static String[] conditionalStyleNames = {"ColorScaledStyle", "DataBarStyle", "IconSetStyle"}; 
    int currentPage;
    private ArrayList modifiedCells;
    private float defaultFontHeight;
    private String loadingPosition;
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
    private CellErrorHandler errorHandler = null;
    public WorkbookEventHandler PageIndexChanged = null;
    private String onSubmitClientFunction = null;
    private String clientPath = null;
    private StyleOptions defaultCalcHolder = new StyleOptions();
    String cachedFormulaText = null;
    private static final StringSwitch commandNames = new StringSwitch("SUBMIT", "SAVE", "UNDO", "TAB", "DBLCLICK", "PAGE", "FREEZE", "UNFREEZE", "ADD", "DEL", "ADDROW", "INSERTROW", "DELETEROW", "ADDCOLUMN", "INSERTCOLUMN", "DELETECOLUMN", "MERGE", "UNMERGE", "CELLCMD", "CCMD", "EXP", "FILTER", "PIVOTFILTER", "ASYNC");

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
        this.set_ID(this.get_UniqueID());
	}

    void resetClientState()
    {
        this.isAjaxCall = false;
        this.collapsedCols = false;
        this.cellAreas = null;
        this.pagingInfo = null;
        this.attributes.clear();
    }

    void resetStateKey()
    {
        this.displayFlags = new BitFlags(865599219);
    }

	@Override
	public String get_UniqueID()
	{
	    return GridWebHelper.getStoredValue(this);
	}

	@Override
	protected void OnInit(EventArgs er)
	{
	    this.traceEvent("OnInit(System.EventArgs e)");
	    super.OnInit(PathResolver.toEventArgs(er));
	    this.processAjaxCallback();
	    this.restoreClientState();
	}

    private void restoreClientState()
    {
        if ((this.get_Page() == null || !this.get_Page().get_IsPostBack()) && !this.initialized)
        {
            Color savedColor = this.defaultGridLineColor;
            if (this.browserIndex == 7 && this.customStyleFileName != null && this.customStyleFileName.length() > 0)
            {
                GridWebHelper.loadStateFromString(this, this.customStyleFileName);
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

	@Override
	protected void OnLoad(EventArgs er)
	{
	    this.traceEvent("OnLoad(e)");
	    super.OnLoad(PathResolver.toEventArgs(er));
	    if (GridWebHelper.getRequest(this) == null)
	    {
	        return;
	    }
	    String cmd = GridWebHelper.getParamValueFromRequest(this, "cmd");
	    if (this.isAjaxCall && cmd != null && cmd.length() > 0)
	    {
	        this.vMarkFlag = "TRUE".equals(GridWebHelper.getParamValueFromRequest(this, "vmark"));
	        String xmlText = TextDecoder.decode(GridWebHelper.getParamValueFromRequest(this, this.get_UniqueID() + "_XMLDATA"));
            this.tryLoadState();
	        this.loadXmlData(xmlText, false, true);
	        String previousPostBackString = cmd;
	        this.dispatchPostBackEvent(previousPostBackString);
	        this.saveClientState();
	        return;
	    }
	    if (GridWebHelper.isAjaxCall(this))
	    {
	        this.tryLoadState();
	        return;
	    }
	}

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

	@Override
	protected void AddAttributesToRender(HtmlTextWriter writer)
	{
	    this.traceEvent("AddAttributesToRender(System.Web.UI.HtmlTextWriter writer)");
	    super.AddAttributesToRender(writer);
	    GridWebHelper.copyAttributes(this, writer);
	}

	@Override
	public void CreateChildControls()
	{
	    this.traceEvent("CreateChildControls()");
	    super.CreateChildControls();
	    if (this.childIds != null)
	    {
	        this.innerTable = new TableControl();
	        this.innerTable.set_ID(GridWebHelper.passThrough("xTable"));
	        this.childWebs = new HashMap();
	        for (String childId : this.childIds)
	        {
	            TableRowControl item = new TableRowControl();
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

	@Override
	public void Render(HtmlTextWriter writer)
	{
	    this.traceEvent("Render()");
	    HtmlOutput output = new HtmlOutput(this.isAjaxCall);
	    if (this.isAjaxCall)
	    {
	        GridWebHelper.prepareAjaxRender(this);
	    }
	    output.open(writer);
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

    boolean tryLoadState()
    {
        return GridWebHelper.loadSessionData(this);
    }

    void saveClientState()
    {
        GridWebHelper.saveSessionData(this);
    }

    @Override
    protected void LoadViewState(Object savedState)
    {
        if (savedState != null)
        {
            Object[] states = (Object[])savedState;
            super.LoadViewState(states[0]);
            this.browserIndex = (Integer)states[1];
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
            this.displayFlags = new BitFlags((Integer)states[3]);
            this.behaviorFlags = new BitFlags((Integer)states[17]);
            this.freezeRow = (Integer)states[4];
            this.freezeColumn = (Integer)states[5];
            this.minRow = (Integer)states[6];
            this.maxRow = (Integer)states[7];
            this.pageSize = (Integer)states[8];
            this.currentPage = (Integer)states[9];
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
            this.childIds = (String[])(String[])states[13];
            this.customStyleIndex = (Integer)states[14];
            if (this.customStyleIndex == 1)
            {
            }
        }
        if (this.customStyleIndex == 0)
        {
            return;
        }
        if (this.customStyleIndex == 2 && this.LoadCustomData != null)
        {
            GridWebHelper.raiseWorkbookEvent(this.LoadCustomData, this, new CellEventArgs());
        }
    }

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
        if (this.customCommandButtons.getCount() > 0)
        {
            ArrayList list = new ArrayList();
            for (int i = 0; i < this.customCommandButtons.getCount(); i++)
            {
                ListHelper.add(list, this.customCommandButtons.get(i).getHashtable());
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

    private boolean canRaiseEvents()
    {
        return true;
    }

    public boolean LoadPostData(String postDataKey, NameValueCollection postCollection)
    {
        this.traceEvent("LoadPostData(string postDataKey, NameValueCollection postCollection):" + postDataKey);
        this.tryLoadState();
        this.vMarkFlag = "TRUE".equals((String)postCollection.get(this.get_UniqueID() + "_VMARK"));
        Object rawValue = postCollection.get(this.get_UniqueID() + "_XMLDATA");
        if (rawValue != null)
        {
            String xmlText = (String)rawValue;
            if (xmlText.length() > 0)
            {
                this.loadXmlData(TextDecoder.decode(xmlText), true, true);
            }
            return false;
        }
        return false;
    }

    public void RaisePostDataChangedEvent()
    {
        this.traceEvent("RaisePostDataChangedEvent()");
    }

    @Override
    public void RaisePostBackEvent(String eventArgument)
    {
        this.traceEvent("RaisePostBackEvent(string eventArgument):" + eventArgument);
        String previousPostBackString = eventArgument;
        this.dispatchPostBackEvent(previousPostBackString);
    }

    private void dispatchPostBackEvent(String s)
    {
        String[] parts = StringHelper.split(s, new char[] { ':' });
        switch (commandNames.indexOf(parts[0]))
        {
            case 0:
                if (this.getEditMode() && this.getShowSubmitButton() && this.canRaiseEvents() && this.SubmitCommand != null)
                {
                    GridWebHelper.raiseSubmitEvent(this, this.SubmitCommand);
                }
                break;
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
            case 2:
                if (this.getEditMode() && this.getShowUndoButton())
                {
                    if (this.UndoCommand != null)
                    {
                        GridWebHelper.raiseSaveWorkbookEvent(this, this.UndoCommand);
                    }
                }
                break;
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
            case 4:
                if (this.getEnableDoubleClickEvent() && (!this.getEditMode() || this.canRaiseEvents()))
                {
                    WebSheetOperations.dispatchEvent(this, parts[1], this.ColumnDoubleClick, this.RowDoubleClick, this.CellDoubleClick);
                }
                break;
            case 5:
                if (this.getEnablePaging() && (!this.getEditMode() || this.canRaiseEvents()))
                {
                    GridWebHelper.dispatchWorkbookEvent(this, this.PageIndexChanged, parts);
                }
                break;
            case 6:
                if (this.getEditMode() && this.getEnableClientFreeze() && this.canRaiseEvents())
                {
                    WebSheetOperations.resizeSelection(this, IntegerHelper.parse(parts[1]), IntegerHelper.parse(parts[2]));
                }
                break;
            case 7:
                if (this.getEditMode() && this.getEnableClientFreeze() && this.canRaiseEvents())
                {
                    WebSheetOperations.refreshActiveSheet(this);
                    break;
                }
                break;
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
            case 21:
                WebSheetOperations.setCellText(this, parts, this.BeforeColumnFilter, this.AfterColumnFilter);
                break;
            case 22:
                WebSheetOperations.setHiddenRowsOrColumns(this, parts);
                break;
        }
    }

    // Appends a lifecycle trace entry to the shared trace list
    private void traceEvent(String s)
    {
        ListHelper.add(itemList, traceCounter + ":" + s);
    }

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
                    this.handleCellCommand(kind, IntegerHelper.parse(cellRow), IntegerHelper.parse(cellCol), enterValue, formula);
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

    private void handleAjaxCallback()
    {
        ArrayList list = new ArrayList();
        try
        {
            this.tryLoadState();
            this.prepareAjaxUpdate(false);
            this.vMarkFlag = true;
            String xmlText = TextDecoder.decode(GridWebHelper.getParamValueFromRequest(this, this.get_UniqueID() + "_XMLDATA"));
            this.loadXmlData(xmlText, false, false);
            int sheetIndex = this.calcEngine.getSheetStates().getActiveIndex();
            SheetContext sheetContext = this.calcEngine.getSheetStates().get(sheetIndex);
            GridWorksheet activeSheet = this.getWorkSheets().get(sheetIndex);
            Iterable collection = sheetContext.getCells();
            
            if (this.CellModifiedOnAjax != null)
            {
                GridWebHelper.raiseModifiedCellEvents(this, this.CellModifiedOnAjax);
            }
            if (this.isCalculateFormula())
            {
                if (this.getModifiedCells().size() > 0)
                {
                    this.workbook.getCalculationContext().add(new CalculationRequest(activeSheet, sheetIndex, this.getModifiedCells()));
                    this.calcEngine.calculate(this.workbook.getCalculationContext());
                }
            }
            String sessionId = GridWebHelper.getSessionId(this);
            this.refreshShapes(list, this.getModifiedCells().size(), sessionId);
            for (CellItem cellItem : (Iterable<CellItem>)collection)
            {
                if (cellItem.getChange() != null)
                {
                    ListHelper.add(this.getModifiedCells(), new GridCell(activeSheet, cellItem));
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
            GridWebHelper.writeErrorResponse(this, ex);
            return;
        }
        GridWebHelper.writeListXml(this, list);
    }

}
