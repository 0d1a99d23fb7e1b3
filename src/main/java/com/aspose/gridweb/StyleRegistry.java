/*
 * Keeps string-keyed tables for a spreadsheet owner: stroke entries registered with registerStyle
 * are turned on first request into BorderSide objects and cached, and number-format entries
 * registered with registerSeries get a sheet style index on first request, cached separately for
 * duration, date and default formats. Two replacement tables rewrite strings key by key.
 */
package com.aspose.gridweb;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

class StyleRegistry {
	HashMap entries = new HashMap();
	SpreadsheetDocument owner = null;
	private HashMap pendingStyles = new HashMap();
	private HashMap series = new HashMap();
	private HashMap builtStyles = new HashMap();
	HashMap colorMap = new HashMap();
	HashMap lineMap = new HashMap();
	HashMap markerMap = new HashMap();
	HashMap replacements = new HashMap();
	HashMap altReplacements = new HashMap();
	CopyOptions defaultLayer = null;
	HashMap textMap = new HashMap();
	HashMap fillMap = new HashMap();
	private static final com.aspose.gridweb.internal.util.lookup.StringSwitchMap keywordMatcher = new com.aspose.gridweb.internal.util.lookup.StringSwitchMap("pattern", "du", "d");

	StyleRegistry(SpreadsheetDocument owner) {
		this.owner = owner;
		this.defaultLayer = new CopyOptions(0, owner, owner);
	}

	/**
	 * Keys are applied in HashMap iteration order, which is unspecified, so if one replacement's
	 * output contains another key, the result depends on that order.
	 */
	String applyReplacements(String value) {
		Set keys = this.replacements.keySet();
		for (Iterator it = keys.iterator(); it.hasNext();) {
			String key = (String) it.next();
			value = com.aspose.gridweb.internal.system.StringHelper.replace(value, key, (String) this.replacements.get(key));
		}
		return value;
	}

	String applyAltReplacements(String value) {
		Set keys = this.altReplacements.keySet();
		for (Iterator it = keys.iterator(); it.hasNext();) {
			String key = (String) it.next();
			value = com.aspose.gridweb.internal.system.StringHelper.replace(value, key, (String) this.altReplacements.get(key));
		}
		return value;
	}

	void registerStyle(String key, StrokeEntry category) {
		this.pendingStyles.put(key, category);
	}

	void registerSeries(String key, NumberFormatEntry data) {
		this.series.put(key, data);
	}

	/**
	 * A missing entry or a null stroke returns null without caching. Otherwise the new BorderSide
	 * is cached before its line style and color are set, so later calls return that same object.
	 */
	BorderSide buildStyle(String key) {
        BorderSide res = (BorderSide) this.builtStyles.get(key);
        if (res != null)
			return res;
		StrokeEntry se = (StrokeEntry) this.pendingStyles.get(key);
		if (se == null || se.stroke == null)
			return null;
		StrokeInfo data = se.stroke;
		res = new BorderSide(null);
		this.builtStyles.put(key, res);
		if (data.dash != null && data.dash.type != null
				&& !"none".equals(data.dash.type)) {
			int type = 0;
			double w = data.width;
			// Case 0 is "pattern": with dash entries it gives 3, or 4 for round caps, and a
			// non-round width above 1 becomes 8. If there are no entries, the type stays 0. Any
			// other dash type goes by width, e.g. 1.5 gives 2 and 3 gives 5.
			switch (keywordMatcher.indexOf(data.dash.type)) {
			case 0: {
				if (data.dash.entries == null || data.dash.entries.size() <= 0)
					break;
				type = "round".equals(data.lineCap) ? 4 : 3;
				if (w > 1 && type == 3)
					type = 8;
				break;
			}
			default:
				type = (w <= 1) ? 1 : (w <= 2) ? 2 : 5;
				break;
			}
			res.setLineStyle(type);
		}
		if (data.hasColor)
			res.color.setColor(2, data.getColor()
					.toArgb());
		return res;
	}

	XfStyle getSeriesData(String key, String dataFlag) {
		NumberFormatEntry data = (NumberFormatEntry) this.series.get(key);
		if (data == null)
			return null;
		return data.style;
	}

	/**
	 * A type matching "du" (case 1) or "d" (case 2) picks the duration or date index. A null or
	 * any other type falls to the default index. Each kind sets its format on data.style, adds it
	 * to the owner's sheets once, and caches the returned index in place of -1.
	 */
	int getSeriesIndex(String key, String type) {
		NumberFormatEntry data = (NumberFormatEntry) this.series.get(key);
		if (data == null)
			return -1;
		if (type != null)
			switch (keywordMatcher.indexOf(type)) {
			case 1:
				if (data.durationIndex != -1)
					return data.durationIndex;
				data.style.setCustomFormat((data.durationFormat == null) ? "[h]\"h\" m\"m\" s\"s\""
						: data.durationFormat);
				data.durationIndex = this.owner.getSheets().add(data.style);
				return data.durationIndex;
			case 2:
				if (data.dateIndex != -1)
					return data.dateIndex;
				data.style.setCustomFormat(data.dateFormat);
				data.dateIndex = this.owner.getSheets().add(data.style);
				return data.dateIndex;
			}
		if (data.defaultIndex != -1)
			return data.defaultIndex;
		data.style.setCustomFormat(data.defaultFormat);
		data.defaultIndex = this.owner.getSheets().add(data.style);
		return data.defaultIndex;
	}
}
