package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.GC;
import com.aspose.gridweb.internal.system.ObjectCast;
import com.aspose.gridweb.internal.system.StringHelper;
import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.internal.system.drawing.Size;
import com.aspose.gridweb.internal.util.lookup.StringSwitchMap;

class CellFormat implements ICellFormat {
	private StyleCore styleCore;
	private boolean exponentFormat;
	private boolean currencyFormat;
	private boolean dateFormat;
	private boolean textFormat;
	private boolean fractionFormat;
	private boolean booleanFormat;
	private int decimalPlaces;
	private int alignment;
	private int indentLevel;
	private int verticalAlign;
	private int horizontalAlign;
	private boolean wrapText;
	private String formatString = "";
	private boolean merged;
	private String displayText;
	private ConditionList conditions;

	RectangleF borderLeft;
    RectangleF borderRight;
	private int indent = 0;

	private String customFormat = "";

	private boolean percentStyle = false;
	private boolean scientificStyle = false;

	private int decimalsCount = 0;

	private boolean autoSize = true;

	private int rowSpan;
	private GeometryValues fontStyle;

	Size colorProvider = Size.empty();
	PointF fontSettings = PointF.empty();
	PointF patternSettings = PointF.empty();
	PointF borderSettings = PointF.empty();

	double rotationAngle;
	boolean angleSet = false;
	double rotationDelta = 0.0d;
	PointF shadowSettings = PointF.empty();

	private boolean disposed = false;

	private CellStyle cellInfo;
	private boolean readOnly;

	CellFormat(ChartModel chart, Object element, int styleIndex) {
		styleCore = new StyleCore(chart, element, styleIndex, 14);

		// format
		exponentFormat = false;
		currencyFormat = false;
		dateFormat = false;
		textFormat = false;
		fractionFormat = false;
		booleanFormat = false;

		// alignment
		decimalPlaces = 0;
		alignment = 0;
		indentLevel = 0;
		// Both alignments default to 1 and wrapping is on, until the setters change them.
		verticalAlign = 1;
		horizontalAlign = 1;

		// display
		displayText = null;

		// additional
		wrapText = true;
		conditions = new ConditionList();
	}

	StyleCore getStyleCore() {
		return styleCore;
	}

	@Override
	public IStyleCore getStyle() {
		return styleCore;
	}

	boolean isFormatted() {
		// Date format does not count as formatted here, so a date-only style is not re-applied by
		// reset.
		if (getDisplayText() != null && getDisplayText().length() > 0)
			return true;
		if (getBooleanFormat() || getCurrencyFormat() || getTextFormat()
				|| getExponentFormat() || getFractionFormat())
			return true;

		return false;
	}

	public boolean getReadOnly() {
		return readOnly;
	}

	@Override
	public void setReadOnly(boolean value) {
		readOnly = value;
	}

	/**
	 * Gets a value indicating whether this format style contains a formated
	 * number with currency format.
	 */
	public boolean getCurrencyFormat() {
		return currencyFormat;
	}

	/**
	 * Sets a value indicating whether this format style contains a formated
	 * number with currency format.
	 */
	@Override
	public void setCurrencyFormat(boolean value) {
		currencyFormat = value;
	}

	/**
	 * Gets a value indicating whether this format style contains a formated
	 * number with date format.
	 */
	public boolean getDateFormat() {
		return dateFormat;
	}

	/**
	 * Sets a value indicating whether this format style contains a formated
	 * number with date format.
	 */
	@Override
	public void setDateFormat(boolean value) {
		dateFormat = value;
	}

	/**
	 * Gets a value indicating whether this format style contains a formated
	 * number with text format.
	 */
	public boolean getTextFormat() {
		return textFormat;
	}

	/**
	 * Sets a value indicating whether this format style contains a formated
	 * number with text format.
	 */
	@Override
	public void setTextFormat(boolean value) {
		textFormat = value;
	}

	/**
	 * Gets a value indicating whether this format style contains a formated
	 * number with fraction format.
	 */
	public boolean getFractionFormat() {
		return fractionFormat;
	}

	/**
	 * Sets a value indicating whether this format style contains a formated
	 * number with fraction format.
	 */
	@Override
	public void setFractionFormat(boolean value) {
		fractionFormat = value;
	}

	/**
	 * Gets a value indicating whether this format style contains a formated
	 * number with exponent format.
	 */
	public boolean getExponentFormat() {
		return exponentFormat;
	}

	/**
	 * Sets a value indicating whether this format style contains a formated
	 * number with exponent format.
	 */
	@Override
	public void setExponentFormat(boolean value) {
		exponentFormat = value;
	}

	/**
	 * Gets a value indicating whether this format style contains a formated
	 * number with boolean format.
	 */
	public boolean getBooleanFormat() {
		return booleanFormat;
	}

	/**
	 * Sets a value indicating whether this format style contains a formated
	 * number with boolean format.
	 */
	@Override
	public void setBooleanFormat(boolean value) {
		booleanFormat = value;
	}

	/**
	 * Gets the decimal places.
	 */
	@Override
	public int getDecimalPlaces() {
		// The stored decimalPlaces is reported only for numeric styles that have decimal places.
		// In every other case the getter returns 9, whatever was set.
		if (getStyleCore().isNumeric() && (getStyleCore().hasDecimalPlaces()))
			return decimalPlaces;
		else
			return 9;
	}

	/**
	 * Sets the decimal places.
	 */
	@Override
	public void setDecimalPlaces(int value) {
		decimalPlaces = value;
	}
	
	/**
	 * Gets the indent level.
	 */
	public int getIndent() {
		return indent;
	}

	/**
	 * Sets the indent level.
	 */
	@Override
	public void setIndent(int value) {
		indent = value;
	}

	/**
	 * Gets the alignment within the cell.
	 */
	public int getAlignment() {
		return alignment;
	}

	/**
	 * Sets the alignment within the cell.
	 */
	public void setAlignment(int value) {
		alignment = value;
	}

	public String getSeparator() {
		// Custom text is used only when the alignment is non-zero and the text is non-empty.
		// Otherwise the type code and format flags choose between a newline and ", ".
		if (getAlignment() != 0 && customFormat != null
				&& !"".equals(customFormat)) {
			return customFormat;
		} else {
			int format = getStyleCore().getTypeCode();
			if ((format == 35 || format == 44)
					&& getCurrencyFormat() == true
					&& getTextFormat() == true
					&& getExponentFormat() == false
					&& getFractionFormat() == false) {
				return "\n";
			} else {
				return ", ";
			}
		}
	}

	// Derives the alignment code from the known separators; any other text is custom.
	@Override
	public void setCustomFormat(String value) {
		// A null or empty value only resets the alignment to 0 and leaves the previous
		// customFormat stored. getSeparator then ignores it, because it needs a non-zero
		// alignment.
		if (value == null || "".equals(value)) {
			setAlignment(0);
		} else {
			// Known separators map to alignment codes: ", " to 2, ". " to 4, "; " to 3, " " to 1
			// and "\n" to 5. Any other non-empty text gives 6.
			switch (SEPARATORS.indexOf(value)) {
			case 0:
				setAlignment(2);
				break;
			case 1:
				setAlignment(4);
				break;
			case 2:
				setAlignment(3);
				break;
			case 3:
				setAlignment(1);
				break;
			case 4:
				setAlignment(5);
				break;
			default:
				setAlignment(6);
				break;
			}

			// The stored text is capped at 255 characters, but the alignment code is derived from
			// the full value before truncation.
			if (value.length() > 255)
				customFormat = value.substring(0, 255);
			else
				customFormat = value;
		}
	}

	/**
	 * Gets the indent level.
	 */
	public int getIndentLevel() {
		return indentLevel;
	}

	/**
	 * Sets the indent level.
	 */
	@Override
	public void setIndentLevel(int value) {
		indentLevel = value;
	}

	/**
	 * Gets the vertical align applied in cell.
	 */
	public int getVerticalAlign() {
		return verticalAlign;
	}

	/**
	 * Sets the verticalAlign applied in cell.
	 */
	@Override
	public void setVerticalAlign(int value) {
		verticalAlign = value;
	}

	/**
	 * Gets the horizontalAlign applied in cell.
	 */
	public int getHorizontalAlign() {
		return horizontalAlign;
	}

	/**
	 * Sets the horizontalAlign applied in cell.
	 */
	@Override
	public void setHorizontalAlign(int value) {
		horizontalAlign = value;
	}

	/**
	 * Gets a value indicating whether this format style contains a formated
	 * number with Percent style.
	 */
	public boolean getPercentStyle() {
		return percentStyle;
	}

	/**
	 * Sets the style to percent format.
	 */
	@Override
	public void setPercentStyle(boolean value) {
		percentStyle = value;
	}

	public boolean getScientificStyle() {
		return scientificStyle;
	}

	/**
	 * Sets to Scientific format.
	 */
	@Override
	public void setScientificStyle(boolean value) {
		scientificStyle = value;
	}

	int getStyleKind() {
		// Percent takes precedence when both percent and scientific are set.
		if (getPercentStyle())
			return 1;
		else if (getScientificStyle())
			return 2;
		else
			return 0;
	}

	public int getDecimalsCount() {
		return decimalsCount;
	}

	@Override
	public void setDecimalsCount(int value) {
		decimalsCount = value;
	}

	/**
	 * Gets the format string used to format the text of the cell without any
	 * intent.
	 */
	@Override
	public String getFormatString() {
		// Only "E+" or "e+" found after position 0 is collapsed, for example "0.00E+00" becomes
		// "0.00E00". If "E+" is present, any "e+" in the same string is left untouched.
		if (formatString.indexOf("E+") > 0)
			return StringHelper.replace(formatString, "E+", "E");
		else if (formatString.indexOf("e+") > 0)
			return StringHelper.replace(formatString, "e+", "e");
		else
			return formatString;
	}

	/**
	 * Sets the text format string used to format the text of the cell without
	 * any intent.
	 */
	@Override
	public void setFormatString(String value) {
		formatString = value;
	}

	/**
	 * Gets a value indicating whether the text should wrap or not.
	 */
	public boolean getWrapText() {
		return wrapText;
	}

	/**
	 * Sets a value indicating whether the text should wrap or not.
	 */
	@Override
	public void setWrapText(boolean value) {
		wrapText = value;
	}

	/**
	 * Gets a value indicating whether a cell, which this format style is
	 * applied to, 's contained is a merge part of a block of cells, of which
	 * they represent a single cell.
	 */
	public boolean isMerged() {
		return merged;
	}

	/**
	 * Gets the display text for cells with this format style applied to.
	 */
	@Override
	public String getDisplayText() {
		// Only a null displayText falls back to the cell's text. An empty string is returned as
		// is.
		if (displayText == null) {
			if (cellInfo != null)
				if (cellInfo.getText() != null)
					return cellInfo.getText();
		}
		return displayText;
	}

	/**
	 * Sets the display text for cells with this format style applied to.
	 */
	@Override
	public void setDisplayText(String value) {
		displayText = value;
	}

	boolean isCellEmpty() {
		if (cellInfo != null)
			return cellInfo.isTextDirectionSet();
		return false;
	}

	public LinkedNumberFormat getCellDetail() {
		return ObjectCast.tryCast(styleCore.getLinkedObject(),
				LinkedNumberFormat.class);
	}

	@Override
	public boolean needsFormatQuote() {
		// Any non-empty display text forces quoting before the format flags are checked. Date and
		// percent settings never cause quoting here.
		if (!StringHelper.isNullOrEmpty(getDisplayText()))
			return true;
		if (getExponentFormat())
			return true;
		if (getCurrencyFormat())
			return true;
		if (getFractionFormat())
			return true;
		ChartItem element = null;

		// A DataPoint owner is resolved to its parent's element, so the group-default and
		// cell-owner rules apply to points as well as items.
		if (styleCore.getOwner() instanceof ChartItem)
			element = (ChartItem) styleCore.getOwner();
		else if (styleCore.getOwner() instanceof DataPoint) {
			DataPoint point = (DataPoint) styleCore.getOwner();
			element = point.getParent().getElement();
		}

		if (element != null) {
			if (element.isGroupDefault() && getTextFormat())
				return true;
			if (element.hasCellOwner() && getBooleanFormat())
				return true;
		}
		return false;
	}

	@Override
	public IConditionList getConditions() {
		return conditions;
	}

	public boolean hasNonEmptyText() {
		// A non-null display text decides alone, even when it is empty. Conditions are consulted
		// only when it is null, and the first condition with non-empty text decides.
		if (getDisplayText() != null)
			return MathUtil.isNumeric(getDisplayText());
		else if (hasConditions()) {
			for (int i = 0; i < getConditions().getCount(); i++) {
				IConditionItem icon = getConditions().get(i);
				if (!StringHelper.isNullOrEmpty(icon.getText()))
					return MathUtil.isNumeric(icon.getText());
			}
		}
		return false;
	}

	boolean hasConditions() {
		return conditions.getCount() > 0;
	}

	boolean isPlainNumber() {
		// This is the inverse of needsFormatQuote without the display-text check, so display text
		// does not affect the result.
		if (getExponentFormat())
			return false;
		if (getCurrencyFormat())
			return false;
		if (getFractionFormat())
			return false;
		ChartItem element = null;

		if (styleCore.getOwner() instanceof ChartItem)
			element = (ChartItem) styleCore.getOwner();
		else if (styleCore.getOwner() instanceof DataPoint) {
			DataPoint point = (DataPoint) styleCore.getOwner();
			element = point.getParent().getElement();
		}

		if (element != null) {
			if (element.isGroupDefault() && getTextFormat())
				return false;
			if (element.hasCellOwner() && getBooleanFormat())
				return false;
		}
		return true;
	}

	int getColumnWidth() {
		int width = 0;
		ChartItem element = null;
		if (styleCore.getOwner() instanceof ChartItem)
			element = (ChartItem) styleCore.getOwner();
		else if (styleCore.getOwner() instanceof DataPoint) {
			DataPoint point = (DataPoint) styleCore.getOwner();
			element = point.getParent().getElement();
		}

		// A fixed width of 27 is used when the owner resolves to no ChartItem or the item is
		// rotated.
		if (element == null)
			width = 27;
		else if (element.isRotated())
			width = 27;
		else
			width = computeCharWidth();

		return width;
	}

	int computeCharWidth() {
		int width = 0;
		float factor = 0.0f;
		// Fonts of size 6 or less use a wider factor, 0.6 instead of 0.465. A text width of 200 at
		// size 10 gives 93, and any result under 3 is raised to 3. Without a font the method
		// returns 0.
		if (getStyleCore().getFont() != null && getStyleCore().getFont().getSize() <= 6)
			factor = 0.6f;
		else
			factor = 0.465f;
		if (getStyleCore().getFont() != null) {
			width = MathUtil.toInt(getStyleCore().getTextWidth() * factor);
			if (width < 3)
				return 3;
			else
				return width;
		}
		return 0;
	}

	int computeSize() {
		int size = 0;
		if (getStyleCore().getFont() != null)
			size = MathUtil.toInt(getStyleCore().getTextWidth());
		return size;
	}

	public boolean getAutoSize() {
		return autoSize;
	}

	@Override
	public void setAutoSize(boolean value) {
		autoSize = value;
	}

	public int getRowSpan() {
		return rowSpan;
	}

	@Override
	public void setRowSpan(int value) {
		rowSpan = value;
	}

	@Override
	public GeometryValues getFontStyle() {
		// The instance is created on first access and then reused, so callers share and modify one
		// instance.
		if (fontStyle == null)
			fontStyle = new GeometryValues();
		return fontStyle;
	}

	boolean isAngleLower() {
		// The range is open at both ends, from -3*pi/2 to -pi/2.
		if (rotationAngle > -4.71238898038469d
				&& rotationAngle < -1.5707963267948966d)
			return true;
		else
			return false;
	}

	boolean isAngleNearZero() {
		// The threshold is about half a degree in radians. The test is true for angles in (-pi,
		// threshold) or just above -2*pi.
		double thresholdAngle = 0.008697830681563268d;
		if ((rotationAngle < thresholdAngle && rotationAngle > -3.141592653589793d)
				|| rotationAngle < -6.283185307179586d + thresholdAngle)
			return true;
		else
			return false;
	}

	// Maps the rotation angle to one of eight 45-degree sectors.
	int getAngleSector() {
		// Degrees are rotationAngle * 180 / pi, so -pi/2 gives -90 and sector 4. Angles of 67.5
		// degrees or more, angles in [-292.5, -247.5), and angles below -360 all fall through to
		// sector 8.
		double degrees = rotationAngle * 180 / 3.141592653589793d;
		if ((degrees < -292.5d && degrees >= -337.5d)
				|| (degrees < 67.5 && degrees >= 22.5))
			return 1;
		else if ((degrees < -337.5 && degrees >= -360.0d)
				|| (degrees < 22.5 && degrees >= -22.5))
			return 2;
		else if (degrees < -22.5d && degrees >= -67.5d)
			return 3;
		else if (degrees < -67.5d && degrees >= -112.5d)
			return 4;
		else if (degrees < -112.5d && degrees >= -157.5d)
			return 5;
		else if (degrees < -157.5d && degrees >= -202.5d)
			return 6;
		else if (degrees < -202.5d && degrees >= -247.5d)
			return 7;
		else
			return 8;
	}

	void setCellText(String newText) {
		// Without attached cell info the new text is discarded.
		if (cellInfo != null) {
			cellInfo.text = newText;
		}
	}

	public CellStyle getCellInfo() {
		return cellInfo;
	}

	@Override
	public void setCellInfo(CellStyle value) {
		cellInfo = value;
	}

	float getLeftPadding() {
		if (getCellInfo() != null)
			return (float) DateUtil.toPoints(getCellInfo().leftPadding);
		else
			return 0;
	}

	float getTopPadding() {
		if (getCellInfo() != null)
			return (float) DateUtil.toPoints(getCellInfo().topPadding);
		else
			return 0;
	}

	float getRightPadding() {
		if (getCellInfo() != null)
			return (float) DateUtil.toPoints(getCellInfo().rightPadding);
		else
			return 0;
	}

	float getBottomPadding() {
		if (getCellInfo() != null)
			return (float) DateUtil.toPoints(getCellInfo().bottomPadding);
		else
			return 0;
	}

	void reset() throws Exception {
		// The format is re-applied before the conditions are cleared. conditions is only cleared,
		// never replaced.
		if (isFormatted())
			getStyleCore().applyFormat();

		if (conditions != null)
			conditions.clear();
	}

	@Override
	protected void finalize() throws Exception {
		disposeResources(false);
	}

	@Override
	public void dispose() {
		disposeResources(true);
		// This runs after resources are released, so the finalizer does not run disposeResources a
		// second time.
		GC.suppressFinalize(this);
	}

	protected void disposeResources(boolean disposing) {
		// The disposed flag makes repeated calls no-ops. Only an explicit dispose releases the
		// style core and the condition items; the finalizer path only sets the flag.
		if (!disposed) {
			if (disposing) {
				if (styleCore != null) {
					styleCore.dispose();
				}
				if (conditions != null) {
					for (int i = 0; i < conditions.getCount(); i++) {
						ConditionItem condition = conditions.getItem(i);
						if (condition != null) {
							condition.dispose();
						}
					}
				}
			}
			disposed = true;
		}
	}

	private static final StringSwitchMap SEPARATORS = new StringSwitchMap(new String[] { ", ", ". ", "; ",
			" ", "\n" });
}
