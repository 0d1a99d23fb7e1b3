package com.aspose.gridweb;

/**
 * The format of the labels of a chart element as a cell format sets it: what the labels show, their number format,
 * alignment, separator and text.
 */
public interface ICellFormat {
    IStyleCore getStyle();

    void setReadOnly(boolean value);

    void setCurrencyFormat(boolean value);

    void setDateFormat(boolean value);

    void setTextFormat(boolean value);

    void setFractionFormat(boolean value);

    void setExponentFormat(boolean value);

    void setBooleanFormat(boolean value);

    int getDecimalPlaces();

    void setDecimalPlaces(int value);

    void setIndent(int value);

    void setCustomFormat(String value);

    void setIndentLevel(int value);

    void setVerticalAlign(int value);

    void setHorizontalAlign(int value);

    void setPercentStyle(boolean value);

    void setScientificStyle(boolean value);

    void setDecimalsCount(int value);

    String getFormatString();

    void setFormatString(String value);

    void setWrapText(boolean value);

    String getDisplayText();

    void setDisplayText(String value);

    boolean needsFormatQuote();

    IConditionList getConditions();

    void setAutoSize(boolean value);

    void setRowSpan(int value);

    GeometryValues getFontStyle();

    void setCellInfo(CellStyle value);

    void dispose();
}
