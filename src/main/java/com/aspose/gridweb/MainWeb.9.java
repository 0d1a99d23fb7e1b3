package com.aspose.gridweb;

public class MainWeb extends GridControlBase
	implements com.aspose.gridweb.core.runtime.web.ui.StateManager, com.aspose.gridweb.core.runtime.web.ui.PostBackDataHandler, com.aspose.gridweb.core.runtime.web.ui.PostBackEventHandler
{

    private int state = 0;

    SpreadsheetDocument calcEngine = null;

    GridWorkbook workbook = null;

    private ControlContext context;

    ///display flags
    com.aspose.gridweb.core.runtime.collections.specialized.flags.BitFlags displayFlags = new com.aspose.gridweb.core.runtime.collections.specialized.flags.BitFlags(865599227);

    ///behavior flags
    com.aspose.gridweb.core.runtime.collections.specialized.flags.BitFlags behaviorFlags = new com.aspose.gridweb.core.runtime.collections.specialized.flags.BitFlags(539);

    String lastOpenedFile;

    static String sharedPath = null;

    private String loadingPosition;

    private String onSubmitClientFunction = null;

    private String clientPath = null;

    private StyleOptions defaultCalcHolder = new StyleOptions();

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

    ///<summary>
    ///Server path used for storing session data
    ///</summary>
    static String cacheDirectory;

    public String getSessionStorePath() {
        return cacheDirectory;
    }

    public void setSessionStorePath(String value) {
        cacheDirectory = value;
    }

    ///<summary>
    ///Server path used for saving cache files
    ///</summary>
    static String clientScriptName;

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
        return ((CalculationEngineWrapper) getCalculationHolder().getCalculationEngine()).getEngine();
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

    ///<summary>
    ///Gets buttons collection.
    ///</summary>
    CustomCommandButtonCollection customCommandButtons = new CustomCommandButtonCollection();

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
