package com.aspose.gridweb;

/**
 * A data validation as the sheet reader loads it from the DV record: the validation with its error and input
 * messages, alert style, IME mode and options.
 */
public class Area extends DataValidation {
    private int alertStyle;
    private String errorMessage;
    private String errorTitle;
    private String inputMessage;
    private String inputTitle;
    private boolean ignoreBlank;
    private boolean inCellDropDown;
    private boolean showError;
    private boolean showInput;
    private int imeMode;

    public Area(DataValidationList owner) {
        super(owner);
    }

    public void setValidationType(int value) {
        validationType = value;
    }

    public void setOperator(int value) {
        operator = value;
    }

    /** Sets the alert style (0 stop, 1 warning, 2 information). */
    public void setAlertStyle(int value) {
        alertStyle = value;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String value) {
        errorMessage = value;
    }

    public void setErrorTitle(String value) {
        errorTitle = value;
    }

    public void setInputMessage(String value) {
        inputMessage = value;
    }

    public void setInputTitle(String value) {
        inputTitle = value;
    }

    public void setIgnoreBlank(boolean value) {
        ignoreBlank = value;
    }

    public void setInCellDropDown(boolean value) {
        inCellDropDown = value;
    }

    public void setShowError(boolean value) {
        showError = value;
    }

    public void setShowInput(boolean value) {
        showInput = value;
    }

    public void setImeMode(int value) {
        imeMode = value;
    }

    /**
     * The flags of the DV record ([MS-XLS] 2.4.123): type, alert style, blanks allowed, no drop-down, IME mode,
     * whether the input and error messages show, and the operator.
     */
    int getRecordFlags() {
        return validationType & 0xF | (alertStyle & 7) << 4 | (ignoreBlank ? 1 << 8 : 0) | (inCellDropDown ? 0 : 1 << 9)
            | (imeMode & 0xFF) << 10 | (showInput ? 1 << 18 : 0) | (showError ? 1 << 19 : 0) | (operator & 0xF) << 20;
    }

    /** The input title, error title, input message and error message, in DV record order. */
    String[] getRecordTexts() {
        return new String[] {inputTitle, errorTitle, inputMessage, errorMessage};
    }
}
