/*
 * Turns formula text into token bytes, and holds the lookups it needs for sheets, external
 * workbooks, add-in functions and structured-reference keywords. parseTokens scans the characters
 * once and pushes operands and operator tokens onto operandStack. reduceOperands folds that stack
 * by precedence into one operand tree, and prepare and write then fill a FormulaWriteBuffer. The
 * scan position, the pending token, the number accumulator and the '@' frame marks are all fields
 * that resetParser rewinds, so an instance parses one formula at a time. The name and link maps
 * are built on first use and emptied by dispose. The file also runs a repeated recalculation over
 * a sheet's stored formulas and builds anchor-cell token bytes.
 */
package com.aspose.gridweb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Stack;

import com.aspose.gridweb.common.system.BitConverter;
import com.aspose.gridweb.internal.common.DebugLog;
import com.aspose.gridweb.common.lang.collections.Maps;
import com.aspose.gridweb.system.base.io.Path;
import com.aspose.gridweb.internal.system.StringHelper;
import com.aspose.gridweb.internal.resources.text.encoding.StringDecoder;
import com.aspose.gridweb.runtime.system.StringConverter;
import com.aspose.gridweb.internal.system.collections.CollectionUtil;

/**
 * Reads inherited context throughout: workbook, sheet, environment, kind, structured, linkMode,
 * formatVersion, the four separator characters, and the row and column of the cell being parsed.
 */
class FormulaParser extends FormulaContextBase {

	byte mode = (byte) 0xFF;

	// Default operand class: 64 for value, 32 for reference; 96 (array) is derived in getStyle().
	int styleCode = 0x40;

	/**
	 * getStyle reads this together with inBrackets; resetParser clears this one, along with
	 * sheetPending and refPending, at the start of every parse.
	 */
	boolean inQuotes = false;

	boolean inBrackets = false;

	/**
	 * Cleared by resetParser together with inQuotes and refPending before each parse.
	 */
	boolean sheetPending = false;

	boolean refPending = false;

	boolean externPending = false;

	/**
	 * When true, findNameFormula returns any cached operand as is and searches every add-in or
	 * external book. When false, a cached operand tied to a book with a non-empty source is looked
	 * up again, and only books with an empty source are searched.
	 */
	boolean lenientNames = true;

	/**
	 * Maps each sheet name to its extern-sheet reference, plus the key "#REF!" for the error
	 * reference; buildNameCache fills it and resolveName adds names as it resolves them.
	 */
	private HashMap cellRefCache;

	/**
	 * Maps file names, full paths, paths relative to linkBasePath and, in linkMode 1, bracketed
	 * positions such as "[2]" to indexes in the external book list; it is filled on the first
	 * resolveExternalIndex call.
	 */
	private HashMap linkIndexMap;

	/**
	 * Maps "#" plus each localized structured-reference item name to a single flag bit (1, 2, 4, 8
	 * or 16); it is built on the first getErrorCodeFlags call.
	 */
	private HashMap errorCodeMap;

	/**
	 * Caches, by function name, the extern-name operand that findNameFormula or putNameFormula
	 * produced, so later lookups skip the scan of the book list.
	 */
	private HashMap nameFormulaCache;

	/**
	 * Holds upper-cased localized error literals in the fixed order used by matchErrorTable, or an
	 * empty array when localization leaves the checked literals unchanged; null means it is not
	 * built yet.
	 */
	private char[][] errorLiterals;

	/**
	 * A directory prefix with '\\' separators and a trailing separator. External paths that start
	 * with it are stored and matched without it, so a book beside this document matches by bare
	 * file name.
	 */
	private String linkBasePath;

	/**
	 * Stays true until an entry for "#REF!" is in cellRefCache. After that, resolveName and
	 * getRefErrorRef read the map instead of creating the entry again.
	 */
	private boolean useCellCache = true;

	public FormulaParser(SpreadsheetDocument kernelDoc, int kind,
			boolean legacy, int maxArgs, boolean noRelative) {
		super(kernelDoc, kind, legacy, maxArgs, noRelative);
	}

	/**
	 * Uses the document's large-grid setting as the base class's last argument.
	 */
	public FormulaParser(SpreadsheetDocument kernelDoc, int kind, boolean legacy,
			int maxArgs) {
		super(kernelDoc, kind, legacy, maxArgs, kernelDoc.isLargeGrid());
	}

	public FormulaParser(SpreadsheetDocument kernelDoc, int kind, boolean legacy) {
		super(kernelDoc, kind, legacy, 255, kernelDoc.isLargeGrid());
	}

	/**
	 * Same defaults as the three-argument document constructor, and also binds the sheet so that
	 * sheet-relative lookups such as getCellRef and findCellInSheet have one.
	 */
	public FormulaParser(Worksheet kernelSheet, int kind, boolean legacy) {
		super(kernelSheet.getDocument(), kind, legacy, 255, kernelSheet
				.getDocument().isLargeGrid());
		setSheet(kernelSheet);
	}

	/**
	 * Runs the base cleanup first, then empties and drops each map built lazily here.
	 */
	@Override
	public void dispose() {
		super.dispose();
		if (this.cellRefCache != null) {
			this.cellRefCache.clear();
			this.cellRefCache = null;
		}
		if (this.linkIndexMap != null) {
			this.linkIndexMap.clear();
			this.linkIndexMap = null;
		}
		if (this.errorCodeMap != null) {
			this.errorCodeMap.clear();
			this.errorCodeMap = null;
		}
		if (this.nameFormulaCache != null) {
			this.nameFormulaCache.clear();
			this.nameFormulaCache = null;
		}
		// Dropping the table makes the next '#' seen by parseTokens rebuild it from the current
		// literal table.
		this.errorLiterals = (char[][]) null;
	}

	// Builds a fixed-size token holding the given row, column and flag byte,
	// either in the compact 7-byte layout or in the extended 15-byte layout.
	public static byte[] createExpToken(int row, int column, boolean compact, byte flag) {
		// Compact layout: byte 0 is 5, byte 2 the flag, bytes 3–4 the row cut to 16 bits, byte 5
		// the column cut to 8 bits. Bytes 1 and 6 stay zero. For example, row 70000 is stored as
		// 4464 and column 300 as 44.
		if (compact) {
			byte[] bytes = new byte[7];
			bytes[0] = 5;
			bytes[2] = flag;
			BitConverter.putShort(bytes, 3, (short) row);
			bytes[5] = (byte) column;
			return bytes;
		}
		// Extended layout: byte 0 is 7, byte 4 the flag, bytes 5–8 the full row and bytes 9–10 the
		// column cut to 16 bits. Bytes 1–3 and 11–14 stay zero.
		byte[] bytes = new byte[15];
		bytes[0] = 7;
		bytes[4] = flag;
		BitConverter.putInt(bytes, 5, row);
		BitConverter.putShort(bytes, 9, (short) column);
		return bytes;
	}

	/**
	 * Each init override runs the base setup and then resets styleCode, because the field outlives
	 * a single parse. Cell, array and shared formulas use 0x40; every other init method sets 0x20.
	 */
	@Override
	public void initCellFormula() {
		super.initCellFormula();
		styleCode = 0x40;
	}

	@Override
	public int getParserType() {
		return 1;
	}

	@Override
	public void initArrayFormula() {
		super.initArrayFormula();
		styleCode = 0x40;
	}

	/**
	 * Name formulas, validations, charts, external, range, conditional, pivot, hyperlink, list and
	 * control formulas all default to 0x20.
	 */
	@Override
	public void initNameFormula() {
		super.initNameFormula();
		styleCode = 0x20;
	}

	@Override
	public void initDataValidation() {
		super.initDataValidation();
		styleCode = 0x20;
	}

	@Override
	public void initChartFormula() {
		super.initChartFormula();
		styleCode = 0x20;
	}

	@Override
	public void initExternalFormula() {
		super.initExternalFormula();
		styleCode = 0x20;
	}

	@Override
	public void initRangeFormula() {
		super.initRangeFormula();
		styleCode = 0x20;
	}

	@Override
	public void initSharedFormula() {
		super.initSharedFormula();
		styleCode = 0x40;
	}

	@Override
	public void initConditionalFormat() {
		super.initConditionalFormat();
		styleCode = 0x20;
	}

	@Override
	public void initPivotFormula() {
		super.initPivotFormula();
		styleCode = 0x20;
	}

	@Override
	public void initHyperlinkFormula() {
		super.initHyperlinkFormula();
		styleCode = 0x20;
	}

	@Override
	public void initListFormula() {
		super.initListFormula();
		styleCode = 0x20;
	}

	@Override
	public void initControlFormula() {
		super.initControlFormula();
		styleCode = 0x20;
	}

	/**
	 * Example: a styleCode of 64 with both inBrackets and inQuotes set gives 96. A styleCode of 32
	 * is returned unchanged whatever the flags are.
	 */
	public int getStyle() {
		int s = styleCode;
		if (inBrackets && inQuotes && s == 64) {
			s = 96;
		}
		return s;
	}

	/**
	 * Before cellRefCache exists, sheet names are compared ignoring case. Afterwards, the test is
	 * an exact key match, which also accepts the "#REF!" key. The same name can therefore answer
	 * differently once the cache is built.
	 */
	public boolean hasDefinedName(String name) {
		if (cellRefCache != null) {
			return cellRefCache.containsKey(name);
		}
		for (int i = workbook.getSheetCount() - 1; i > -1; i--) {
			if (StringHelper.equalsIgnoreCase(workbook.getSheet(i).getName(), name)) return true;
		}
		return false;
	}

	/**
	 * Returns the book-level extern entry of this workbook, narrowed to short for
	 * ParsedSheetReference.of.
	 */
	public ParsedSheetReference getCurrentCellRef() {
		return ParsedSheetReference
				.of((short) workbook.getExternSheets().getBookEntry(workbook.getSelfBookIndex(), true));
	}

	/**
	 * With the cache built, the sheet is found by name, which yields null for a sheet added or
	 * renamed after the build. Without the cache, the extern-sheet table is queried with the
	 * sheet's index as both first and last sheet.
	 */
	public ParsedSheetReference getCellRef() {
		if (cellRefCache != null) {
			return (ParsedSheetReference) cellRefCache
					.get(sheet.getName());
		}
		return ParsedSheetReference.of(
				(short) workbook.getExternSheets().getSheetEntry(workbook.getSelfBookIndex(),
						sheet.getIndex(), sheet.getIndex(),
						true));
	}

	/**
	 * Same as getCellRef but for sheet i: a cache hit by that sheet's name, or a direct extern
	 * entry spanning only sheet i.
	 */
	public ParsedSheetReference getRefByIndex(int i) {
		if (cellRefCache != null) {
			return (ParsedSheetReference) cellRefCache
					.get(workbook.getSheet(i).getName());
		}
		return ParsedSheetReference.of((short) workbook.getExternSheets().getSheetEntry(
				workbook.getSelfBookIndex(), i, i, true));
	}

	/**
	 * Resolution order: the cache, which is built first if still allowed; then the "#REF!" special
	 * case; then FormulaOperands.resolveSheet with row and error passed through. Only successful
	 * results are stored, so a name that fails is resolved again on every call.
	 */
	public ParsedSheetReference resolveName(String sheet, int row, boolean error) {
		if (useCellCache && cellRefCache == null) {
			buildNameCache();
		}
		Object ref = cellRefCache.get(sheet);
		if (ref != null) {
			return (ParsedSheetReference) ref;
		}
		// This case-insensitive match only runs while the "#REF!" entry is absent. Once
		// createRefErrorRef has stored it, the exact lookup above finds it.
		if (useCellCache && StringHelper.equalsIgnoreCase(
				"#REF!", sheet)) {
			return createRefErrorRef();
		}
		ParsedSheetReference named = FormulaOperands.resolveSheet(this,
				sheet, row, error);
		if (named == null) {
			return null;
		}
		// Assumes the map exists. It does once useCellCache has been turned off, since both places
		// that turn it off store into the map.
		cellRefCache.put(sheet, named);
		return named;
	}

	/**
	 * cellRefCache must already exist, for example after resolveName or lookupNameRef has built
	 * it; there is no null check here.
	 */
	public void putNameRef(String sheet, ParsedSheetReference ref) {
		cellRefCache.put(sheet, ref);
	}

	/**
	 * Adds every sheet from last to first under its exact name, each mapped to an extern entry
	 * covering that one sheet.
	 */
	private void buildNameCache() {
		cellRefCache = Maps.createMap();
		for (int i = workbook.getSheetCount() - 1; i > -1; i--) {
			cellRefCache.put(workbook.getSheet(i).getName(), ParsedSheetReference.of((short) workbook.getExternSheets()
					.getSheetEntry(workbook.getSelfBookIndex(), i, i, true)));
		}
		// Passing false only looks the error entry up. When it already exists, it is cached and
		// useCellCache goes false, so later calls trust the map and do not create a second entry.
		int ref = workbook.getExternSheets().getRefErrorEntry(workbook.getSelfBookIndex(),
				false);
		if (ref != -1) {
			useCellCache = false;
			cellRefCache.put("#REF!", ParsedSheetReference.of((short) ref));
		}
	}

	/**
	 * Unlike resolveName, unknown names are not resolved through FormulaOperands; the result is
	 * null.
	 */
	public ParsedSheetReference lookupNameRef(String name) {
		if (useCellCache && cellRefCache == null)
			buildNameCache();
		return (ParsedSheetReference) cellRefCache.get(name);
	}

	/**
	 * While useCellCache is true, the error entry is created and cached on this call; afterwards,
	 * the cached entry is returned.
	 */
	public ParsedSheetReference getRefErrorRef() {
		if (useCellCache) {
			return createRefErrorRef();
		}
		return (ParsedSheetReference) cellRefCache.get("#REF!");
	}

	/**
	 * Returns the external book index for a workbook reference, or -2 when nothing matches and no
	 * entry is added. The lookup tries the raw text, the text with '/' turned into '\\' (skipped
	 * for URLs), the text without linkBasePath, and finally the normalized path. With deep set and
	 * linkMode not 3, an unknown book is appended to the list instead.
	 */
	public int resolveExternalIndex(String sheetName, boolean deep, String name) {
		if (linkIndexMap == null) {
			linkIndexMap = new HashMap();
			linkBasePath = environment.getFileName();
			if (linkBasePath != null) {
				linkBasePath = linkBasePath.replace('/', '\\');
				String name2 = Path.getFileName(linkBasePath);
				// The file name carries a directory. For example, "C:\\data\\book1" maps both
				// "book1" and the full path to this workbook, and leaves linkBasePath as
				// "C:\\data\\". An empty remainder leaves no base.
				if (StringHelper.areEqual(linkBasePath, name2) == false) {
					linkIndexMap.put(name2, workbook.getSelfBookIndex());
					linkIndexMap.put(linkBasePath, workbook.getSelfBookIndex());
					linkBasePath = linkBasePath.substring(0, 0
							+ (linkBasePath.length() - name2.length()));
					if (linkBasePath.length() == 0) {
						linkBasePath = null;
					}
				} else {
					// A bare file name: the workbook's own path becomes the base, ending in '\\',
					// and base plus file name is mapped to this workbook too.
					linkIndexMap.put(name2, workbook.getSelfBookIndex());
					linkBasePath = workbook.getPath();
					if (linkBasePath != null) {
						if (linkBasePath.length() < 1) {
							linkBasePath = null;
						} else {
							linkBasePath = linkBasePath.replace('/', '\\');
							if (linkBasePath.charAt(linkBasePath.length() - 1) != '\\') {
								linkBasePath = linkBasePath + "\\";
							}
							linkIndexMap.put(linkBasePath + name2,
									workbook.getSelfBookIndex());
						}
					}
				}
			} else {
				linkBasePath = workbook.getPath();
				if (linkBasePath != null) {
					if (linkBasePath.length() < 1) {
						linkBasePath = null;
					} else {
						linkBasePath = linkBasePath.replace('/', '\\');
						if (linkBasePath.charAt(linkBasePath.length() - 1) != '\\') {
							linkBasePath = linkBasePath + "\\";
						}
					}
				}
			}
			// Every external book with a path is mapped by that path, shortened by linkBasePath
			// when it starts with it. Books are visited from last to first, so when two books map
			// the same key, the lower index wins.
			ExternalBookList el = workbook.getExternalBooks();
			if (el != null) {
				for (int i = el.getCount() - 1; i > -1; i--) {
					ExternSheetEntry bk = el.get(i);
					if (bk.isExternal()) {
						String url = bk.getPath();
						if (StringHelper.isNullOrEmpty(url) == false) {
							String url2 = url.replace('/', '\\');
							if (linkBasePath != null
									&& url2.startsWith(linkBasePath)) {
								linkIndexMap.put(
										url2.substring(linkBasePath.length()), i);
							} else {
								linkIndexMap.put(url2, i);
							}
						}
						// Positional keys are zero-based, except in format version 16 for books
						// below this workbook's index. For example, with self index 3, book 0 gets
						// "[1]" and book 4 gets "[4]".
						if (linkMode == 1) {
							if (formatVersion == 16
									&& i < workbook.getSelfBookIndex()) {
								linkIndexMap.put("[" + (i + 1) + "]", i);
							} else {
								linkIndexMap.put("[" + i + "]", i);
							}
						}
					}
				}
			}
		}
		if (sheetName.startsWith("file:///") || sheetName.startsWith("file:\\\\\\")) {
			sheetName = sheetName.substring(8);
		}
		Object idx = linkIndexMap.get(sheetName);
		if (idx != null) {
			return ((Integer) idx).intValue();
		}
		// Backslash form matches how the map keys were stored above; URLs keep their slashes.
		if (!ExternSheetEntry.isUrl(sheetName))
			sheetName = sheetName.replace('/', '\\');
		idx = linkIndexMap.get(sheetName);
		if (idx != null) {
			return ((Integer) idx).intValue();
		}
		// Makes "C:\\data\\other" match an entry stored as "other" when linkBasePath is
		// "C:\\data\\".
		if (linkBasePath != null && sheetName.startsWith(linkBasePath)) {
			sheetName = sheetName.substring(linkBasePath.length());
			idx = linkIndexMap.get(sheetName);
			if (idx != null) {
				return ((Integer) idx).intValue();
			}
		}
		// A reference is treated as local when no name is given and it has no directory part. The
		// flag shapes normalizePath and marks a new entry with the path-missing relationship type.
		boolean local = StringHelper.isNullOrEmpty(name)
				&& sheetName.indexOf('\\') == -1;
		String name2 = ExternSheetEntry.normalizePath(sheetName, 0, local);
		idx = linkIndexMap.get(name2);
		if (idx != null) {
			return ((Integer) idx).intValue();
		}
		// A missing list is created with a type-1 entry first, so the new book lands at index 1 or
		// later. For example, an empty document gets the type-1 entry at 0 and the new book at 1,
		// and 1 is returned.
		if (deep && linkMode != 3) {
			ExternalBookList el = workbook.getExternalBooks();
			if (el == null) {
				el = new ExternalBookList();
				workbook.setExternalBooks(el);
				ExternSheetEntry bk = new ExternSheetEntry();
				bk.setType(1);
				el.add(bk);
			}
			// Both the raw and the normalized text are mapped to the new index, so repeating the
			// same reference finds it without adding another entry.
			ExternSheetEntry bk = new ExternSheetEntry();
			bk.setType(0);
			if (local) {
				bk.relationshipType = "http://schemas.microsoft.com/office/2006/relationships/xlExternalLinkPath/xlPathMissing";
			}
			bk.setSource(name2);
			int idx2 = el.getCount();
			el.add(bk);
			linkIndexMap.put(sheetName, idx2);
			linkIndexMap.put(name2, idx2);
			return idx2;
		}
		// -2 tells the caller that the book is unknown and was not added.
		return -2;
	}

	/**
	 * The external book list must exist, since it is read without a null check. Types 3 and 4 are
	 * searched from last to first by exact source text. A match returns its book-level entry, and
	 * a miss either appends a type-3 book or returns an unresolved placeholder carrying the name.
	 */
	public ParsedSheetReference getExternalNameRef(String name, boolean addNew) {
		ExternalBookList el = workbook.getExternalBooks();
		for (int i = el.getCount() - 1; i > -1; i--) {
			ExternSheetEntry bk = el.get(i);
			if (bk.getType() != 3
					&& bk.getType() != 4) {
				continue;
			}
			if (StringHelper.areEqual(bk.getSource(),
					name)) {
				return ParsedSheetReference
						.of((short) workbook.getExternSheets()
								.getBookEntry(i, true));
			}
		}
		// The new book's sheet entry uses 65534 as both first and last sheet, the same sheet pair
		// that findNameFormula uses.
		if (addNew) {
			ExternSheetEntry bk = new ExternSheetEntry(3);
			bk.setSource(name);
			el.add(bk);
			return ParsedSheetReference
					.of((short) workbook.getExternSheets().addSheetEntry(
							el.getCount() - 1,
							65534,
							65534));
		}
		return ParsedSheetReference.unresolvedLink(name);
	}

	/**
	 * Returns the book-level entry of the last type-5 book; otherwise it appends one with an empty
	 * source or returns the unresolved placeholder.
	 */
	public ParsedSheetReference getExternalBlankRef(boolean addNew) {
		ExternalBookList el = workbook.getExternalBooks();
		for (int i = el.getCount() - 1; i > -1; i--) {
			ExternSheetEntry bk = el.get(i);
			if (bk.getType() != 5) {
				continue;
			}
			return ParsedSheetReference
					.of((short) workbook.getExternSheets().getBookEntry(i, true));
		}
		if (addNew) {
			ExternSheetEntry bk = new ExternSheetEntry(5);
			bk.setSource("");
			el.add(bk);
			return ParsedSheetReference
					.of((short) workbook.getExternSheets().addSheetEntry(
							el.getCount() - 1,
							65534,
							65534));
		}
		return ParsedSheetReference.unresolvedBlank();
	}

	/**
	 * Resolves a function name to an extern-name operand, first through nameFormulaCache and then
	 * by scanning add-in and external books in index order. The first book name whose function
	 * name matches, ignoring case, is wrapped with its position j and cached. Null means no book
	 * defines it.
	 */
	public FormulaOperand findNameFormula(String formulaName) {
		if (nameFormulaCache != null) {
			FormulaOperand cachedRef = (FormulaOperand) nameFormulaCache
					.get(formulaName);
			if (cachedRef != null) {
				if (lenientNames) {
					return cachedRef;
				}

				// With lenientNames off, a cached operand is kept only when it has no sheet, no
				// extern sheet, or its book has an empty source; any other case falls through to a
				// fresh search.
				CellReference sheetRef2 = FormulaOperands.sheetOfOperand(cachedRef);
				if (sheetRef2 == null) {
					return cachedRef;
				}
				CellRef sheetRef = sheetRef2.getExternSheet(this);
				if (sheetRef == null) {
					return cachedRef;
				}
				ExternalBookList el = workbook.getExternalBooks();
				// Masking with 0xFFFF reads the short book index as unsigned; for example, a
				// stored -2 becomes 65534.
				if (StringHelper.isNullOrEmpty(el.get(sheetRef.bookIndex
						& 0xFFFF).getSource())) {
					return cachedRef;
				}
			}
		}
		ExternalBookList el = workbook.getExternalBooks();
		int count = el.getCount();
		ArrayList array;
		for (int i = 0; i < count; i++) {
			ExternSheetEntry bk = el.get(i);
			if (bk.isAddIn() || bk.isExternal()) {
				// With lenientNames off, only books without a source are searched, matching the
				// check applied to cached operands above.
				if (lenientNames || StringHelper.isNullOrEmpty(bk.getSource())) {
					array = bk.getNames();
					int size = array.size();
					if (size < 1) {
						continue;
					}
					for (int j = 0; j < size; j++) {
						if (StringHelper.equalsIgnoreCase(
								FunctionInfo
										.getName(((ExternalBookSheet) array.get(j))
												.getFunctionIndex()),
								formulaName)) {
							FormulaOperand result = FormulaOperands
									.externNameOperandByIndex(
											ParsedSheetReference
													.of((short) workbook.getExternSheets()
															.getSheetEntry(i, 65534,
																	65534,
																	true)),
											j);
							// The cache is created lazily with room for 8 names, the same as in
							// putNameFormula.
							if (nameFormulaCache == null)
								nameFormulaCache = new java.util.HashMap(8);
							nameFormulaCache.put(formulaName, result);
							return result;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Stores the operand under the exact name; findNameFormula checks this map before scanning the
	 * books.
	 */
	public void putNameFormula(String name, FormulaOperand formula) {
		if (nameFormulaCache == null) {
			nameFormulaCache = new java.util.HashMap(8);
		}
		nameFormulaCache.put(name, formula);
	}

	/**
	 * Returns the book-level entry of the last add-in book. Otherwise it appends a type-2 book
	 * with sheet pair 65534..65534, or returns the unresolved add-in placeholder.
	 */
	public ParsedSheetReference getExternalFuncRef(boolean addNew) {
		ExternalBookList el = workbook.getExternalBooks();
		for (int i = el.getCount() - 1; i > -1; i--) {
			ExternSheetEntry bk = el.get(i);
			if (bk.isAddIn()) {
				return ParsedSheetReference
						.of((short) workbook.getExternSheets().getBookEntry(i, true));
			}
		}
		if (addNew) {
			ExternSheetEntry bk = new ExternSheetEntry();
			bk.setType(2);
			el.add(bk);
			return ParsedSheetReference
					.of((short) workbook.getExternSheets().addSheetEntry(el.getCount() - 1, 65534, 65534));
		}
		return ParsedSheetReference.unresolvedAddIn();
	}

	/**
	 * Passing true lets the extern table produce the error entry. cellRefCache must exist, because
	 * the entry is stored there and useCellCache is switched off.
	 */
	private ParsedSheetReference createRefErrorRef() {
		ParsedSheetReference ref = ParsedSheetReference
				.of((short) workbook.getExternSheets().getRefErrorEntry(workbook.getSelfBookIndex(), true));
		useCellCache = false;
		cellRefCache.put("#REF!", ref);
		return ref;
	}

	/**
	 * Keys are exact strings, so matching is case-sensitive against the localized names. For
	 * example, "#" plus the data-item name yields 2.
	 */
	byte getErrorCodeFlags(String code) {
		if (errorCodeMap == null) {
			errorCodeMap = Maps.createMap();
			ErrorLiteralTable llt = environment.getSettings().getLiteralTable();
			errorCodeMap.put("#" + llt.allName(), (byte) 1);
			errorCodeMap.put("#" + llt.dataName(), (byte) 2);
			errorCodeMap.put("#" + llt.headersName(), (byte) 4);
			errorCodeMap.put("#" + llt.totalsName(), (byte) 8);
			errorCodeMap.put("#" + llt.thisRowName(), (byte) 16);
		}
		Object flags = errorCodeMap.get(code);
		// An unknown keyword records a message that includes the code and returns 17, a value that
		// none of the single-bit flags produce.
		if (flags == null) {
			StringBuilder sb = new StringBuilder();
			sb.append(StringDecoder.decode(new byte[] {}));
			sb.append(code);
			setErrorMessage(sb);
			return 17;
		}
		return (Byte) flags;
	}

	/**
	 * Scans every worksheet in iteration order and returns the first table whose display name
	 * equals the text ignoring case, or null.
	 */
	SheetTable findNamedExternalCell(String name) {
		Iterator iterator = this.workbook.iterator();
		while (iterator.hasNext()) {
			SheetTables columns = ((Worksheet) iterator.next()).getSheetTablesOrNull();
			if (columns != null && columns.getCount() > 0) {
				for (SheetTable col : (Iterable<SheetTable>) columns) {
					if (StringHelper.equalsIgnoreCase(col
							.resolveDisplayName(), name)) {
						return col;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Returns the first table on the bound sheet whose inclusive row and column bounds contain the
	 * inherited row and column. It returns null with no sheet or no tables.
	 */
	SheetTable findCellInSheet() {
		if (sheet == null) {
			return null;
		}
		SheetTables cols = sheet.getSheetTablesOrNull();
		if (cols == null || cols.getCount() <= 0) {
			return null;
		}
		for (SheetTable table : (Iterable<SheetTable>) cols) {
			// All four bounds are inclusive; for example, a table spanning rows 2–5 and columns
			// 0–3 contains the cell at row 5, column 3.
			if (table.getStartRow() <= row && table.getStartCol() <= column
					&& table.getEndRow() >= row && table.getEndCol() >= column) {
				return table;
			}
		}
		return null;
	}

	/**
	 * Compiles an already parsed operand in two phases. prepare may return a replacement operand
	 * and fills the buffer's first pass, then begin must run before write emits the bytes. A null
	 * from either phase returns null.
	 */
	byte[] compileFormula(FormulaOperand kernelOperand, char[] formulaChars, boolean minByte) {
		FormulaWriteBuffer formulaBuffer = new FormulaWriteBuffer();
		FormulaOperand prep = kernelOperand.prepare(formulaChars, this,
				formulaBuffer);
		if (prep == null) {
			return null;
		}
		// minByte is handed to the buffer here, between the two phases.
		formulaBuffer.begin(this, minByte);
		if (prep.write(formulaChars, this,
				formulaBuffer) == null) {
			return null;
		}
		return formulaBuffer.bytes;
	}

	byte[] compileText(String input) {
		return compileString(input, false);
	}

	/**
	 * Empty or null input records an error and returns null.
	 */
	byte[] compileString(String input, boolean minByte) {
		if (StringHelper.isNullOrEmpty(input)) {
			setError(StringDecoder.decode(new byte[] {}));
			return null;
		}
		char[] formulaChars = input.toCharArray();
		// A leading '=' is skipped; for example, "=A1+1" is scanned from index 1 and "A1+1" from
		// 0.
		int startOffset = formulaChars[0] == '=' ? 1 : 0;
		return compileChars(formulaChars, startOffset, formulaChars.length,
				minByte);
	}

	/**
	 * Parses characters startOffset up to endOffset, then runs the same prepare, begin and write
	 * sequence as compileFormula.
	 */
	byte[] compileChars(char[] formulaChars, int startOffset,
			int endOffset, boolean minByte) {
		resetParser(formulaChars, startOffset, endOffset);
		FormulaOperand kernelOperand = parseTokens();
		if (kernelOperand == null) {
			return null;
		}
		FormulaWriteBuffer formulaBuffer = new FormulaWriteBuffer();
		FormulaOperand prep = kernelOperand.prepare(formulaChars, this,
				formulaBuffer);
		if (prep == null) {
			return null;
		}
		formulaBuffer.begin(this, minByte);
		if (prep.write(formulaChars, this,
				formulaBuffer) == null) {
			return null;
		}
		return formulaBuffer.bytes;
	}

	/**
	 * Parses only and returns the operand tree without compiling it; the parser fields are left as
	 * the scan ended.
	 */
	FormulaOperand parseChars(char[] formulaChars, int startOffset, int endOffset) {
		resetParser(formulaChars, startOffset, endOffset);
		return parseTokens();
	}

	/**
	 * Holds operands and operator tokens in source order. Operators are pushed as they are seen
	 * and folded only when reduceOperands runs at a closing character, a '%', a '#' postfix or the
	 * end of text.
	 */
	private final Stack operandStack = new Stack();
	/**
	 * Saves older frameMark values while a later '@' is active, so nested marks are restored in
	 * reverse order.
	 */
	private final Stack frameStack = new Stack();
	private char[] formulaChars;
	private int formulaEnd;
	/**
	 * The current character index. Handlers that consume extra characters move it forward, and
	 * some step back one so that the loop's pos++ lands on the right character.
	 */
	private int pos;
	/**
	 * The index where the pending name or number text begins; flushToken sets it to one past the
	 * character that ended the token.
	 */
	private int tokenStart;
	private StringBuilder tokenBuffer;
	/**
	 * True when the pending text is built in tokenBuffer rather than taken as a plain range of
	 * formulaChars, because escapes or rewrites changed it.
	 */
	private boolean collectingToken;
	private boolean inNumber;
	/**
	 * digitCount counts significant digits kept, up to 15. scaleDigits counts integer digits
	 * dropped past that limit. fractionDigits counts every digit after the decimal point. exponent
	 * is -1 until an 'E' starts one.
	 */
	private int digitCount = 0, scaleDigits = 0, fractionDigits = 0,
			exponent = -1;
	/**
	 * -1 means the integer or fraction part has not started; a leading '.' sets mantissa to 0.
	 */
	private long mantissa = -1L, fraction = -1L;
	private boolean negativeExponent = false;
	/**
	 * The operandStack size recorded by the latest '@', or -1 when none is active.
	 */
	private int frameMark = -1;

	/**
	 * Rewinds the scan state for a new input; the number accumulator is cleared through
	 * resetNumberState.
	 */
	private void resetParser(char[] formulaChars, int startOffset,
			int endOffset) {
		inQuotes = sheetPending = refPending = false;
		operandStack.clear();
		tokenBuffer = null;
		collectingToken = false;
		this.formulaChars = formulaChars;
		formulaEnd = endOffset;
		pos = startOffset;
		tokenStart = startOffset;
		resetNumberState();
	}

	/**
	 * Restores the -1 sentinels that the digit handlers use to tell a started part from an absent
	 * one.
	 */
	private void resetNumberState() {
		inNumber = false;
		digitCount = 0;
		mantissa = -1L;
		scaleDigits = 0;
		fraction = -1L;
		fractionDigits = 0;
		exponent = -1;
		negativeExponent = false;
	}

	/**
	 * Scans character by character. The inQuotedString, inExternSheetRef and inSquareBrackets
	 * flags decide whether a character acts as syntax or is text. Text characters are only copied
	 * when collectingToken is set; otherwise they stay inside the range that starts at tokenStart.
	 * Operators are pushed as met, and closing characters call reduceOperands.
	 */
	private FormulaOperand parseTokens() {
		boolean inQuotedString = false;
		boolean inExternSheetRef = false;
		boolean inSquareBrackets = false;
		boolean inArrayConstant = false;
		// Name definitions of kind 10, 11 or 12 let a quoted name end without a following '!' and
		// skip the escape handling inside brackets.
		boolean inNameDefinition = kind == 11 || kind == 12
				|| kind == 10;
		// Every case ends in break, and the shared pos++ below advances the scan.
		while (pos < formulaEnd) {
			switch (formulaChars[pos]) {
			// Outside quotes and brackets a line break only ends the pending token; it adds no
			// operator.
			case '\n':
			case '\r':
				if (!inExternSheetRef && !inQuotedString && !inSquareBrackets) {
					flushToken();
					break;
				}
				if (collectingToken) {
					tokenBuffer.append(formulaChars[pos]);
				}
				break;
			// A space ends the token and, when the stack is not empty and its top is not type 15,
			// pushes an intersection token (a whitespace token in structured mode). For example,
			// "A1:B2 B1:C3" gets an intersection between the two ranges; a leading space adds
			// nothing.
			case ' ':
				if (!inExternSheetRef && !inQuotedString && !inSquareBrackets) {
					flushToken();
					if (operandStack.size() > 0 && ((FormulaOperand) operandStack.peek()).type() != 15) {
						if (this.structured) {
							operandStack.push(OperatorToken.whitespace());
							break;
						}
						operandStack.push(OperatorToken.intersection());
					}
					break;
				}
				if (collectingToken) {
					tokenBuffer.append(' ');
				}
				break;
			// '!' only separates a sheet from a reference outside quotes and brackets and in
			// non-structured mode; otherwise it is plain text.
			case '!':
				if (!inExternSheetRef && !inQuotedString && !inSquareBrackets && !this.structured) {
					flushToken();
					if (this.structured) {
						operandStack.push(OperatorToken.intersection());
						break;
					}
					// Only kind 2 accepts a '!' with nothing before it, using MissingArg as the
					// sheet side; for example, "!A1".
					if (operandStack.size() < 1) {
						if (kind != 2) {
							setError(StringDecoder.decode(new byte[] {}) + "!'");
							return null;
						}
						operandStack.push(MissingArg.INSTANCE);
					}
					operandStack.push(OperatorToken.sheetSeparator());
					break;
				}
				if (collectingToken) {
					tokenBuffer.append('!');
				}
				break;
			// A closing quote either starts a doubled-quote escape or ends the literal, which is
			// pushed as StringBytes. Text inside a string is limited to 255 characters.
			case '"':
				if (inQuotedString) {
					pos++;
					// A doubled quote stands for one quote character, so the literal switches to
					// buffered collection and the scan stays inside the string.
					if (pos < formulaEnd && formulaChars[pos] == '"') {
						appendEscapedQuote();
						break;
					}
					inQuotedString = false;
					StringBytes litBytes;
					if (collectingToken) {
						// The buffered form checks the text length itself: 255 characters pass,
						// 256 fail.
						if (tokenBuffer.length() > 255) {
							setError(StringDecoder.decode(new byte[] {}));
							return null;
						}
						litBytes = StringBytes.ofText(StringConverter.asString(tokenBuffer));
						collectingToken = false;
					} else {
						// The range form checks against pos - tokenStart, which counts the
						// literal's characters plus one. For example, "abc" opening at index 0
						// gives tokenStart 1, pos 5, a length of 3, and passes.
						if (pos - tokenStart > 256) {
							setError(StringDecoder.decode(new byte[] {}));
							return null;
						}
						litBytes = StringBytes.ofRange(tokenStart, pos - tokenStart - 1);
					}
					operandStack.push(litBytes);
					// tokenStart moves past the string, and pos steps back so the loop's pos++
					// processes the character that follows the closing quote.
					tokenStart = pos;
					pos--;
					break;
				}
				if (collectingToken) {
					tokenBuffer.append(formulaChars[pos]);
					break;
				}
				// An opening quote must begin a token, so text directly before it, as in ab"c", is
				// an error. tokenStart skips the quote itself.
				if (!inExternSheetRef && !inSquareBrackets) {
					if (tokenStart != pos) {
						setError(StringDecoder.decode(new byte[] {}) + "\"'");
						return null;
					}
					tokenStart++;
					inQuotedString = true;
				}
				break;
			// A '#' outside quotes and brackets either starts an error literal such as #REF!, or
			// acts as a postfix that wraps everything reduced so far in a call to FunctionInfo
			// entry 576.
			case '#':
				if (!inExternSheetRef && !inQuotedString && !inSquareBrackets) {
					// In structured mode, at most two characters may come before '#': "$#", ".#"
					// or ".$#". That prefix is dropped by moving tokenStart to the '#', and a
					// number begun by the '.' is discarded.
					if (this.structured && tokenStart != pos) {
						if (tokenStart < pos - 2) {
							setError(StringDecoder.decode(new byte[] {}) + "#'");
							return null;
						}
						if (tokenStart == pos - 1) {
							if (formulaChars[tokenStart] != '$' && formulaChars[tokenStart] != '.') {
								setError(StringDecoder.decode(new byte[] {}) + "#'");
								return null;
							}
							if (inNumber) {
								resetNumberState();
							}
						} else if (formulaChars[tokenStart] != '.'
								|| formulaChars[tokenStart + 1] != '$') {
							setError(StringDecoder.decode(new byte[] {}) + "#'");
							return null;
						}
						tokenStart = pos;
					}
					int p = pos;
					// The localized table is built once per parser and reused. When localization
					// changes none of the checked literals, the table stays empty and no error
					// literal is matched through it.
					if (this.useErrorLiterals) {
						if (this.errorLiterals == null) {
							ErrorLiteralTable llt = environment.getSettings().getLiteralTable();
							boolean defaultLiterals = "#DIV/0!".equals(llt
									.localize("#DIV/0!"))
									&& "#VALUE!".equals(llt.localize("#VALUE!"))
									&& "#NAME?".equals(llt.localize("#NAME?"))
									&& "#NULL!".equals(llt.localize("#NULL!"))
									&& "#NUM!".equals(llt.localize("#NUM!"))
									&& "".equals(llt.localize(""))
									&& "#REF!".equals(llt.localize("#REF!"));
							if (defaultLiterals) {
								this.errorLiterals = new char[0][];
							} else {
								this.errorLiterals = new char[][] {
										llt.localize("#DIV/0!").toUpperCase()
												.toCharArray(),
										llt.localize("").toUpperCase().toCharArray(),
										llt.localize("#NAME?").toUpperCase().toCharArray(),
										llt.localize("#NULL!").toUpperCase().toCharArray(),
										llt.localize("#NUM!").toUpperCase().toCharArray(),
										llt.localize("#REF!").toUpperCase().toCharArray(),
										llt.localize("#VALUE!").toUpperCase().toCharArray() };
							}
						}
						if (errorLiterals.length > 0) {
							matchErrorTable();
						}
					} else if (pos + 4 <= formulaEnd) {
						matchErrorLiteral();
					}
					// A match has moved pos past the literal. It must start a token, for example
					// "#REF!" but not "A#REF!"; pos then steps back one for the loop increment.
					if (pos != p) {
						if (tokenStart != p) {
							setError(StringDecoder.decode(new byte[] {}) + "#'");
							return null;
						}
						tokenStart = pos;
						pos--;
						break;
					}
					// Without a literal, '#' is a postfix. reduceOperands(0) folds the operand
					// immediately before it, and the call wraps that operand.
					flushToken();
					FormulaOperand ref = reduceOperands(0);
					if (ref == null) {
						setError(StringDecoder.decode(new byte[] {}) + "#'");
						return null;
					}
					FormulaOperand[] parm = { ref };
					operandStack.push(FunctionCallBuilder.create(
							FunctionInfo.getName(576), parm,
							this));
					break;
				}
				if (collectingToken) {
					tokenBuffer.append('#');
				}
				break;
			// '%' reduces with limit 3, so operators numbered above 3 stay pending and the percent
			// binds only to the operand before it. For example, "50%" becomes percent(50).
			case '%':
				if (!inExternSheetRef && !inQuotedString && !inSquareBrackets) {
					flushToken();
					FormulaOperand operand = reduceOperands(3);
					if (operand == null) {
						setError(StringDecoder.decode(new byte[] {}) + "%'");
						return null;
					}
					UnaryOperator percent = UnaryOperator.percent();
					percent.bind(operand, this);
					operandStack.push(percent);
					break;
				}
				if (collectingToken) {
					tokenBuffer.append('%');
				}
				break;
			case '&':
				if (!inExternSheetRef && !inQuotedString && !inSquareBrackets) {
					flushToken();
					operandStack.push(OperatorToken.concat());
					break;
				}
				if (collectingToken) {
					tokenBuffer.append('&');
				}
				break;
			// A quote handles three situations: closing a quoted sheet or book name, escaping
			// inside brackets, and opening a quoted name.
			case '\'':
				if (inExternSheetRef) {
					pos++;
					// A closing quote at the very end is accepted only in a name definition, or
					// when the top token has type -4; any other case is an unclosed quote.
					if (pos == formulaEnd) {
						if (!inNameDefinition && (operandStack.size() <= 0
								|| ((FormulaOperand) operandStack.peek()).type() != -4)) {
							setError(StringDecoder.decode(new byte[] {}) + " \"'\"");
							return null;
						}
						pos--;
						flushToken();
						inExternSheetRef = false;
						break;
					}
					// Doubled quotes inside a quoted name stand for one quote, as in 'Bob''s'!A1.
					if (formulaChars[pos] == '\'') {
						appendEscapedQuote();
						break;
					}
					if (inNameDefinition) {
						pos--;
						flushToken();
						inExternSheetRef = false;
						break;
					}
					// The name closes and the separator is consumed here. For example, in "'My
					// Sheet'!A1" the range "My Sheet" is pushed, the '!' is skipped, and scanning
					// resumes at 'A'.
					if ((!this.structured) && formulaChars[pos] == '!'
							|| (this.structured)
									&& formulaChars[pos] == '.') {
						pos--;
						flushToken();
						inExternSheetRef = false;
						pos++;
						tokenStart++;
						operandStack
								.push(OperatorToken
										.sheetSeparator());
						break;
					}
					// In structured mode, a '#' after a quoted path wraps the final file name in
					// brackets. For example, "C:\\x\\b1" becomes "C:\\x\\[b1]", and a path ending
					// in a separator gets "[]" appended.
					if (this.structured && formulaChars[pos] == '#') {
						if (!collectingToken) {
							pos--;
							if (pos == tokenStart) {
								inExternSheetRef = false;
								pos++;
								tokenStart = pos + 1;
								if (tokenStart < formulaEnd
										&& formulaChars[tokenStart] == '$') {
									pos++;
									tokenStart++;
								}
								break;
							}
							startToken();
							pos++;
						}
						// The file name starts after the last '/' or '\\', whichever comes later;
						// ix1 of -1 inserts the '[' at index 0.
						char lastCh = tokenBuffer.charAt(tokenBuffer
								.length() - 1);
						if (lastCh != '/' && lastCh != '\\') {
							String ts = StringConverter.asString(tokenBuffer);
							int ix1 = ts.lastIndexOf('/');
							if (ix1 < 0) {
								ix1 = ts.lastIndexOf('\\');
							} else {
								int ix2 = ts.lastIndexOf('\\');
								if (ix2 > ix1)
									ix1 = ix2;
							}
							tokenBuffer.insert(ix1 + 1, '[');
							tokenBuffer.append(']');
						} else {
							tokenBuffer.append("[]");
						}
						pos++;
						if (pos == formulaEnd) {
							setError(StringDecoder.decode(new byte[] {}) + " \"'\"");
							return null;
						}
						if (formulaChars[pos] == '$') {
							pos++;
							if (pos == formulaEnd) {
								setError(StringDecoder.decode(new byte[] {}) + " \"'\"");
								return null;
							}
						}
						if (formulaChars[pos] == '\'') {
							pos++;
							break;
						}
						inExternSheetRef = false;
						break;
					}
					// When the top token has type -4, a quote followed by any other character
					// closes the name, and that character is read again on the next turn.
					if (operandStack.size() > 0
							&& ((FormulaOperand) operandStack.peek())
									.type() == -4) {
						pos--;
						flushToken();
						inExternSheetRef = false;
						break;
					}
					setError(StringDecoder.decode(new byte[] {}));
					return null;
				}
				// Inside brackets, an apostrophe escapes the next character. For '#', '\'', '@',
				// '[' and ']', appendEscapedQuote keeps that character and drops the apostrophe.
				if (inSquareBrackets && !inNameDefinition) {
					pos++;
					if (pos == formulaEnd) {
						setError(StringDecoder.decode(new byte[] {}) + "['");
						return null;
					}
					switch (formulaChars[pos]) {
					case '#':
					case '\'':
					case '@':
					case '[':
					case ']':
						appendEscapedQuote();
						break;
					default:
						break;
					}
					break;
				}
				if (collectingToken) {
					tokenBuffer.append('\'');
					break;
				}
				// An opening quote normally has to begin a token. In structured mode a single
				// preceding '$' is skipped. After a '|' the quote is dropped while the '|' stays
				// in the buffer.
				if (!inQuotedString) {
					inExternSheetRef = true;
					if (tokenStart != pos) {
						char lastCh = formulaChars[pos - 1];
						// "$'" at token start moves tokenStart past both characters; when the '$'
						// follows other text, the character before the '$' is the one checked for
						// '|'.
						if (this.structured && lastCh == '$') {
							if (tokenStart == pos - 1) {
								tokenStart += 2;
								break;
							}
							lastCh = formulaChars[pos - 2];
						}
						if (lastCh != '|') {
							setError(StringDecoder.decode(new byte[] {}));
							return null;
						}
						appendEscapedQuote();
						tokenBuffer.setCharAt(tokenBuffer.length() - 1, '|');
						break;
					}
					tokenStart++;
				}
				break;
			// '(' decides whether the operand just before it names a function. If so, it opens a
			// call with that operand; otherwise it opens a plain parenthesis group. The pending
			// name is flushed first, or the '(' itself is skipped.
			case '(':
				if (!inExternSheetRef && !inQuotedString && !inSquareBrackets) {
					if (tokenStart < pos) {
						flushToken();
					} else {
						tokenStart++;
					}
					// Only an operand on top can name a call. An operator or an empty stack means
					// this is a grouping parenthesis.
					if (operandStack.size() > 0) {
						FormulaOperand operand = (FormulaOperand) operandStack.peek();
						if (operand.isOperand()) {
							operandStack.pop();
							boolean framed = popFrameMark();
							// With nothing beneath it, the operand always becomes the call target.
							if (operandStack.size() < 1) {
								operandStack.push(FunctionCallBuilder.open(operand));
								break;
							}
							// A name whose nameKey equals the fixed value tested here is bound to
							// a pending type -4 operator, when there is one, before the call
							// opens.
							if (operand.type() == -1) {
								NameToken nameToken = (NameToken) operand;
								if (nameToken.nameKey(formulaChars, this) == 13510798882111488L) {
									if (this.structured) {
										if (operandStack.size() < 1) {
											operandStack.push(FunctionCallBuilder.open(operand));
											break;
										}
										if (((FormulaOperand) operandStack.peek()).type() == -4) {
											if (!unwindReferences()) {
												return null;
											}
											operandStack.push(FunctionCallBuilder.open(NameToken.ofRange(tokenStart, pos - tokenStart)));
											tokenStart = pos + 1;
											break;
										}
									}
									FormulaOperand applied = applyPostfixOperator(operand);
									if (applied == null) {
										return null;
									}
									operandStack.push(FunctionCallBuilder.open(applied));
									break;
								}
								// A known function name opens a call; an unknown name continues to
								// the operator tests below.
								if (FunctionInfo.find(nameToken.getText(formulaChars)) != null) {
									operandStack.push(FunctionCallBuilder.open(operand));
									break;
								}
							} else if (allowBracketCalls && operand.type() == -3
									&& ((BracketRef) operand).nameKey(formulaChars, this) == 13510798882111488L) {
								operandStack.push(FunctionCallBuilder.open(operand));
								break;
							}
							// An unknown name is still treated as a call target when no operator
							// precedes it, or when that operator is numbered above 1.
							FormulaOperand top = (FormulaOperand) operandStack.peek();
							if (!top.isOperator()) {
								operandStack.push(FunctionCallBuilder.open(operand));
								break;
							}
							OperatorToken operator = (OperatorToken) top;
							// Only operators numbered 0 or 1 reach the code below, where they are
							// bound to the name and the operand before it, and the whole
							// expression becomes the call target.
							if (operator.precedence() > 1) {
								operandStack.push(FunctionCallBuilder.open(operand));
								break;
							}
							// The left and right sides get implicit-intersection wrapping when
							// their '@' frame marks end at them.
							operandStack.pop();
							if (framed) {
								operand = wrapInImplicitIntersection(operand);
							}
							if (!operator.setRight(operand, this)) {
								return null;
							}
							if (operandStack.size() < 1) {
								StringBuilder sb = new StringBuilder();
								sb.append(StringDecoder.decode(new byte[] {}));
								sb.append(operator.symbol());
								sb.append('\'');
								setErrorMessage(sb);
								return null;
							}
							FormulaOperand left = (FormulaOperand) operandStack.pop();
							boolean leftFramed = popFrameMark();
							if (!left.isOperand()) {
								StringBuilder sb = new StringBuilder();
								sb.append(StringDecoder.decode(new byte[] {}));
								sb.append(operator.symbol());
								sb.append('\'');
								setErrorMessage(sb);
								return null;
							}
							if (operator.precedence() > 0) {
								left = applyPostfixOperator(left);
								if (left == null) {
									return null;
								}
							}
							if (leftFramed) {
								left = wrapInImplicitIntersection(left);
							}
							if (!operator.setLeft(left, this)) {
								return null;
							}
							operandStack.push(FunctionCallBuilder.open(operator));
							break;
						}
					}
					// Pushed when no call target was found, so ')' closes a plain group.
					operandStack.push(UnaryOperator.parenthesis());
					break;
				}
				if (collectingToken) {
					tokenBuffer.append('(');
				}
				break;
			// reduceOperands(100) folds back to the innermost open group and closes it. The closed
			// item must have type 21 or -7; it is then pushed as a finished operand.
			case ')':
				if (!inExternSheetRef && !inQuotedString && !inSquareBrackets) {
					flushToken();
					FormulaOperand operand = reduceOperands(100);
					if (operand == null) {
						return null;
					}
					if (operand.type() != 21 && operand.type() != -7) {
						setError(StringDecoder.decode(new byte[] {}) + ")'");
						return null;
					}
					operandStack.push(operand);
					break;
				}
				if (collectingToken) {
					tokenBuffer.append(')');
				}
				break;
			case '*':
				if (!inExternSheetRef && !inQuotedString && !inSquareBrackets) {
					flushToken();
					operandStack.push(OperatorToken.multiply());
					break;
				}
				if (collectingToken) {
					tokenBuffer.append('*');
				}
				break;
			case '+':
				if (!inExternSheetRef && !inQuotedString && !inSquareBrackets) {
					flushToken();
					operandStack.push(OperatorToken.add());
					break;
				}
				if (collectingToken) {
					tokenBuffer.append('+');
				}
				break;
			case ',':
				if (!inExternSheetRef && !inQuotedString && !inSquareBrackets) {
					if (!handleDelimiter(inArrayConstant, ',')) {
						return null;
					}
					break;
				}
				if (collectingToken) {
					tokenBuffer.append(',');
				}
				break;
			case '-':
				if (!inExternSheetRef && !inQuotedString && !inSquareBrackets) {
					flushToken();
					operandStack.push(OperatorToken.subtract());
					break;
				}
				if (collectingToken) {
					tokenBuffer.append('-');
				}
				break;
			// When '.' is not the decimal separator, it goes through handleDelimiter like any
			// other character.
			case '.':
				if (!inExternSheetRef && !inQuotedString && !inSquareBrackets) {
					if (this.decimalSeparator != '.') {
						if (!handleDelimiter(inArrayConstant, '.')) {
							return null;
						}
						break;
					}
					// In structured mode, a '.' after a name separates sheet and reference only
					// when the name starts with '$' or names a sheet. Otherwise the dot stays part
					// of the name; for example, "x.y" stays one name when no sheet is called "x".
					if (this.structured && !inNumber && tokenStart < pos) {
						if (collectingToken) {
							if (tokenBuffer.charAt(0) != '$'
									&& !hasDefinedName(StringConverter.asString(tokenBuffer))) {
								tokenBuffer.append('.');
								break;
							}
						} else if (formulaChars[tokenStart] == '\''
								|| formulaChars[tokenStart] != '$'
										&& !hasDefinedName(new String(formulaChars, tokenStart, pos - tokenStart))) {
							break;
						}
						flushToken();
						operandStack.push(OperatorToken.sheetSeparator());
						break;
					}
					handleDecimalPoint();
					break;
				}
				if (collectingToken) {
					tokenBuffer.append('.');
				}
				break;
			case '/':
				if (!inExternSheetRef && !inQuotedString && !inSquareBrackets) {
					flushToken();
					operandStack.push(OperatorToken.divide());
					break;
				}
				if (collectingToken) {
					tokenBuffer.append('/');
				}
				break;
			// Digits build a number only when they start a token. After other token text they stay
			// part of the name, so "A12" is one name.
			case '0':
			case '1':
			case '2':
			case '3':
			case '4':
			case '5':
			case '6':
			case '7':
			case '8':
			case '9':
				if (!inExternSheetRef && !inQuotedString && !inSquareBrackets) {
					if (collectingToken) {
						tokenBuffer.append(formulaChars[pos]);
						break;
					}
					// A digit at tokenStart starts the number.
					if (!inNumber) {
						if (tokenStart < pos) {
							break;
						}
						inNumber = true;
					}
					// Exponent digits accumulate without a cap; for example, "1E12" leaves
					// exponent 12.
					if (exponent > -1) {
						exponent = exponent * 10 + (formulaChars[pos] - 48);
						break;
					}
					// Fraction digits count toward the 15-digit cap only from the first nonzero
					// digit on, and fractionDigits counts them all. For example, "0.05" ends with
					// fraction 5 and fractionDigits 2.
					if (fraction > -1L) {
						if (digitCount < 15) {
							if (fraction > 0L) {
								fraction = fraction * 10L + (formulaChars[pos] - 48);
								digitCount++;
							} else {
								fraction = formulaChars[pos] - 48;
								if (fraction > 0L || digitCount > 0) {
									digitCount++;
								}
							}
							fractionDigits++;
						}
						break;
					}
					// Past 15 significant digits, further integer digits are dropped and counted
					// in scaleDigits. For example, twenty digits keep the first 15 and give
					// scaleDigits 5.
					if (mantissa > 0L) {
						if (digitCount < 15) {
							mantissa = mantissa * 10L + (formulaChars[pos] - 48);
							digitCount++;
							break;
						}
						scaleDigits++;
						break;
					}
					// Leading zeros leave mantissa at 0 without counting as digits, so "007" ends
					// with mantissa 7 and digitCount 1.
					mantissa = formulaChars[pos] - 48;
					if (mantissa > 0L) {
						digitCount++;
					}
					break;
				}
				if (collectingToken) {
					tokenBuffer.append(formulaChars[pos]);
				}
				break;
			case ':':
				if (!inExternSheetRef && !inQuotedString && !inSquareBrackets) {
					flushToken();
					operandStack.push(OperatorToken.range());
					break;
				}
				if (collectingToken) {
					tokenBuffer.append(':');
				}
				break;
			case ';':
				if (!inExternSheetRef && !inQuotedString && !inSquareBrackets) {
					if (this.structured) {
						flushToken();
						operandStack.push(OperatorToken.union());
						break;
					}
					if (!handleDelimiter(inArrayConstant, ';')) {
						return null;
					}
					break;
				}
				if (collectingToken) {
					tokenBuffer.append(';');
				}
				break;
			// flushToken has already moved tokenStart to the next character, so this checks for
			// "<=" or "<>" and consumes the second character.
			case '<':
				if (!inExternSheetRef && !inQuotedString && !inSquareBrackets) {
					flushToken();
					// A '<' or '>' at the last position is an error, because there is no right
					// side.
					if (tokenStart < formulaEnd) {
						if (formulaChars[tokenStart] == '=') {
							operandStack.push(OperatorToken.lessOrEqual());
							tokenStart++;
							pos++;
						} else if (formulaChars[tokenStart] == '>') {
							operandStack.push(OperatorToken.notEqual());
							tokenStart++;
							pos++;
						} else {
							operandStack.push(OperatorToken.less());
						}
						break;
					}
					setError(StringDecoder.decode(new byte[] {}) + "<'");
					return null;
				}
				if (collectingToken) {
					tokenBuffer.append('<');
				}
				break;
			case '=':
				if (!inExternSheetRef && !inQuotedString && !inSquareBrackets) {
					flushToken();
					operandStack.push(OperatorToken.equal());
					break;
				}
				if (collectingToken) {
					tokenBuffer.append('=');
				}
				break;
			case '>':
				if (!inExternSheetRef && !inQuotedString && !inSquareBrackets) {
					flushToken();
					if (tokenStart < formulaEnd) {
						if (formulaChars[tokenStart] == '=') {
							operandStack.push(OperatorToken.greaterOrEqual());
							tokenStart++;
							pos++;
						} else {
							operandStack.push(OperatorToken.greater());
						}
						break;
					}
					setError(StringDecoder.decode(new byte[] {}) + ">'");
					return null;
				}
				if (collectingToken) {
					tokenBuffer.append('>');
				}
				break;
			// '@' counts only at token start. It records the current stack size as a frame mark,
			// and the operand that later fills that slot is wrapped in FunctionInfo entry 575 when
			// reduced.
			case '@':
				if (!inExternSheetRef && !inQuotedString && !inSquareBrackets) {
					if (inSquareBrackets || pos != tokenStart) {
						break;
					}
					pushFrameMark();
					tokenStart++;
					break;
				}
				if (collectingToken) {
					tokenBuffer.append(formulaChars[pos]);
				}
				break;
			// 'E' or 'e' starts an exponent only inside a number, and not when the number is only
			// the decimal separator, as in ".e". Anywhere else it is ordinary text.
			case 'E':
			case 'e':
				if (!inExternSheetRef && !inQuotedString && !inSquareBrackets) {
					if (inNumber) {
						// The sign is read here. A '+' is consumed, and any other character is
						// read again as an exponent digit. For example, "1E5" gives mantissa 1 and
						// exponent 5, so 100000.
						if (exponent <= -1
								&& (tokenStart != pos - 1
										|| formulaChars[tokenStart] != this.decimalSeparator)) {
							exponent = 0;
							pos++;
							if (pos == formulaEnd) {
								resetNumberState();
								break;
							}
							if (formulaChars[pos] == '-') {
								negativeExponent = true;
								break;
							}
							negativeExponent = false;
							// pos steps back so that the digit right after 'E' goes through the
							// digit case.
							if (formulaChars[pos] != '+') {
								pos--;
							}
							break;
						}
						resetNumberState();
						break;
					}
					if (collectingToken) {
						tokenBuffer.append(formulaChars[pos]);
					}
					break;
				}
				if (collectingToken) {
					tokenBuffer.append(formulaChars[pos]);
				}
				break;
			// Outside quotes, '[' opens a BracketRef in non-structured mode; structured mode never
			// does.
			case '[':
				if (!inExternSheetRef && !inQuotedString) {
					// In structured mode a '[' at token start is skipped; inside a token it
					// switches to buffered collection without copying the '['.
					if (this.structured) {
						if (tokenStart == pos) {
							tokenStart++;
							break;
						}
						if (!collectingToken) {
							startToken();
						}
						break;
					}
					// A nested '[' inside brackets drops the leading spaces of the pending text
					// before it is flushed.
					if (inSquareBrackets && tokenStart < pos
							&& formulaChars[tokenStart] == ' ') {
						tokenStart++;
						while (tokenStart < pos && formulaChars[tokenStart] == ' ') {
							tokenStart++;
						}
					}
					flushToken();
					// A preceding name becomes the target of the new bracket, as in Name[Item]. A
					// target-less bracket operand below that name receives the name first.
					if (operandStack.size() > 0) {
						FormulaOperand s2 = (FormulaOperand) operandStack
								.peek();
						if (s2.type() == -1) {
							operandStack.pop();
							if (operandStack.size() > 0
									&& ((FormulaOperand) operandStack.peek())
											.type() == -3) {
								BracketRef brackRef = (BracketRef) operandStack
										.peek();
								if (brackRef.isOperand()
										&& brackRef.getTarget() == null) {
									brackRef.setTarget(s2);
									operandStack.push(new BracketRef(
											(FormulaOperand) operandStack.pop()));
									inSquareBrackets = true;
									break;
								}
							}
							operandStack.push(new BracketRef(s2));
							inSquareBrackets = true;
							break;
						}
						if (s2.isOperand()
								&& s2.type() == -3) {
							operandStack.push(new BracketRef(
									(FormulaOperand) operandStack.pop()));
							inSquareBrackets = true;
							break;
						}
					}
					// With no name or bracket before it, the bracket starts without a target.
					operandStack.push(new BracketRef(null));
					inSquareBrackets = true;
					break;
				}
				if (collectingToken) {
					tokenBuffer.append('[');
				}
				break;
			// In non-structured mode, ']' folds back to its opening bracket, which must come back
			// as type -3. Otherwise the brackets are unbalanced.
			case ']':
				if (!inExternSheetRef && !inQuotedString) {
					if (this.structured) {
						if (tokenStart == pos) {
							tokenStart++;
							break;
						}
						if (!collectingToken) {
							startToken();
						}
						break;
					}
					flushToken();
					FormulaOperand c = reduceOperands(100);
					if (c == null) {
						return null;
					}
					if (c.type() != -3) {
						setError(StringDecoder.decode(new byte[] {}) + "]'");
						return null;
					}
					// An empty pair such as "[]" leaves the bracket incomplete; MissingArg fills
					// it.
					if (!c.isOperand()) {
						((BracketRef) c).complete(MissingArg.INSTANCE);
					}
					if (this.structured) {
						c = ((BracketRef) c).unwrap();
					}
					inSquareBrackets = false;
					operandStack.push(c);
					break;
				}
				if (collectingToken) {
					tokenBuffer.append(']');
				}
				break;
			case '^':
				if (!inExternSheetRef && !inQuotedString && !inSquareBrackets) {
					flushToken();
					operandStack.push(OperatorToken.power());
					break;
				}
				if (collectingToken) {
					tokenBuffer.append('^');
				}
				break;
			// Nested braces are not tracked; one flag covers the whole constant.
			case '{':
				if (!inExternSheetRef && !inQuotedString && !inSquareBrackets) {
					flushToken();
					operandStack.push(new ArrayConstant());
					inArrayConstant = true;
					break;
				}
				if (collectingToken) {
					tokenBuffer.append('{');
				}
				break;
			// Closes an array constant. Each row separator has already pushed its finished row
			// through parseArrayOpen, so here the rows are collected back into one constant.
			case '}':
				if (!inExternSheetRef && !inQuotedString && !inSquareBrackets) {
					flushToken();
					FormulaOperand kernelOperand = reduceOperands(100);
					if (kernelOperand == null)
						return null;
					if (kernelOperand.type() != 32) {
						setError(StringDecoder.decode(new byte[] {}) + "}'");
						return null;
					}
					inArrayConstant = false;
					if (operandStack.size() < 1) {
						operandStack.push(kernelOperand);
						break;
					}
					// A type-15 token directly above the rows is dropped before collecting.
					if (((FormulaOperand) operandStack.peek())
							.type() == 15) {
						operandStack.pop();
						if (operandStack.size() < 0) {
							operandStack.push(kernelOperand);
							break;
						}
					}
					// Rows are popped newest first, and each row's width must equal the last row's
					// width. For example, "{1,2;3}" fails because a width-1 row sits against a
					// width-2 row.
					if (((FormulaOperand) operandStack.peek())
							.type() == 32) {
						ArrayList array = new ArrayList(Math.min(16,
								operandStack.size()));
						CollectionUtil.add(array, kernelOperand);
						int rowWidth = ((ArrayConstant) kernelOperand)
								.getRows()[0].length;
						FormulaOperand o2 = (FormulaOperand) operandStack
								.pop();
						// Collection stops at the first item that is not a row, which is pushed
						// back onto the stack.
						for (;;) {
							if (((ArrayConstant) o2)
									.getRows()[0].length != rowWidth) {
								setError(StringDecoder.decode(new byte[] {}));
								return null;
							}
							CollectionUtil.add(array, o2);
							if (operandStack.size() < 1)
								break;
							o2 = (FormulaOperand) operandStack.pop();
							if (o2.type() == 15) {
								if (operandStack.size() < 1)
									break;
								o2 = (FormulaOperand) operandStack.pop();
							}
							if (o2.type() != 32) {
								operandStack.push(o2);
								break;
							}
						}
						// Rows were gathered in reverse, so they are flipped. For example,
						// "{1,2;3,4}" collects [3,4] then [1,2] and stores [[1,2],[3,4]].
						FormulaOperand[][] rows = new FormulaOperand[array
								.size()][];
						for (int ix3 = 0; ix3 < rows.length; ix3++) {
							rows[ix3] = ((ArrayConstant) array.get(rows.length
									- ix3 - 1)).getRows()[0];
						}
						kernelOperand = new ArrayConstant(rows);
					}
					operandStack.push(kernelOperand);
					break;
				}
				if (collectingToken) {
					tokenBuffer.append('}');
				}
				break;
			// In structured mode with linkMode 1, '~' acts as the argument separator; otherwise it
			// is offered to handleDelimiter as itself.
			case '~':
				if (!inExternSheetRef && !inQuotedString && !inSquareBrackets) {
					if (this.structured && this.linkMode == 1) {
						if (!handleDelimiter(inArrayConstant, argSeparator)) {
							return null;
						}
						break;
					}
					if (!handleDelimiter(inArrayConstant, '~')) {
						return null;
					}
					break;
				}
				// A '~' inside quotes or brackets is copied into the buffer as a comma.
				if (collectingToken) {
					tokenBuffer.append(',');
				}
				break;
			// Letters and other characters go through handleDelimiter, which treats them as
			// separators only when they equal one of the configured separator characters.
			default:
				if (!inExternSheetRef && !inQuotedString && !inSquareBrackets) {
					if (!handleDelimiter(inArrayConstant, formulaChars[pos]))
						return null;
					break;
				}
				if (collectingToken) {
					tokenBuffer.append(formulaChars[pos]);
				}
				break;
			}
			pos++;
		}
		// The end of text must not fall inside a string, a quoted name or brackets.
		if (!inQuotedString && !inExternSheetRef) {
			if (inSquareBrackets) {
				setError(StringDecoder.decode(new byte[] {}) + "['");
				return null;
			}
			flushToken();
			// A limit of 111, above 100, means any group still open, such as a missing ')', is
			// reported instead of closed.
			FormulaOperand c = reduceOperands(111);
			// More than one leftover item means the text has operands with no operator between
			// them.
			if (operandStack.size() > 1) {
				setError(StringDecoder.decode(new byte[] {}));
				return null;
			}
			return c;
		}
		setError(StringDecoder.decode(new byte[] {}));
		return null;
	}

	/**
	 * Maps a character to the configured separators. Inside an array, the column separator is
	 * tested before the argument separator, so when both are ',' a comma separates columns.
	 * Returns false after recording an error.
	 */
	private boolean handleDelimiter(boolean inArrayConstant, char c) {
		if (inArrayConstant) {
			// A column break pushes the same union token that separates arguments outside arrays.
			if (arrayColumnSeparator == c) {
				flushToken();
				operandStack.push(OperatorToken.union());
				return true;
			} else if (arrayRowSeparator == c) {
				return parseArrayOpen();
			} else if (decimalSeparator == c) {
				handleDecimalPoint();
				return true;
			} else if (argSeparator == c) {
				setError(StringDecoder.decode(new byte[] {}) + c + "' in array");
				return false;
			}
		} else {
			// Array separators are errors outside an array, unless they equal the argument or
			// decimal separator tested before them.
			if (argSeparator == c) {
				flushToken();
				operandStack.push(OperatorToken.union());
				return true;
			} else if (decimalSeparator == c) {
				handleDecimalPoint();
				return true;
			} else if (arrayColumnSeparator == c || arrayRowSeparator == c) {
				throwUnexpectedChar();
				return false;
			}
		}
		// A character that matches no separator ends a pending number's numeric state, so "12ab"
		// becomes one name; inside a buffer it is copied.
		if (inNumber) {
			resetNumberState();
		} else if (collectingToken) {
			tokenBuffer.append(c);
		}

		return true;
	}

	/**
	 * Inside name text the point is ignored, so it stays in the name. At token start it begins a
	 * number with mantissa 0, as in ".5". A second point drops the number, so "1.2.3" becomes a
	 * name.
	 */
	private void handleDecimalPoint() {
		if (!inNumber) {
			if (tokenStart < pos) {
				return;
			}
			inNumber = true;
			mantissa = 0L;
		}
		// A second decimal point clears the numeric state and leaves the text as a name.
		if (fraction > -1L) {
			resetNumberState();
			return;
		}
		fraction = 0L;
		fractionDigits = 0;
	}

	/**
	 * Only records the message; the caller returns false.
	 */
	private void throwUnexpectedChar() {
		StringBuilder sb = new StringBuilder();
		sb.append(StringDecoder.decode(new byte[] {}));
		sb.append(formulaChars[pos]);
		sb.append(StringDecoder.decode(new byte[] {}));
		setErrorMessage(sb);
	}

	/**
	 * At a row separator, folds the current row, which must come back as an array constant, then
	 * pushes it and a fresh empty constant for the next row.
	 */
	private boolean parseArrayOpen() {
		flushToken();
		FormulaOperand bc = reduceOperands(100);
		if (bc == null) {
			return false;
		} else if (bc.type() != 32) {
			StringBuilder sb = new StringBuilder();
			sb.append(StringDecoder.decode(new byte[] {}));
			sb.append(arrayRowSeparator);
			sb.append(StringDecoder.decode(new byte[] {}));
			setErrorMessage(sb);
			return false;
		}
		operandStack.push(bc);
		operandStack.push(new ArrayConstant());
		return true;
	}

	/**
	 * Copies the text from tokenStart up to, but not including, the current character into the
	 * buffer, and switches to buffered collection.
	 */
	private void startToken() {
		if (inNumber)
			resetNumberState();
		if (tokenBuffer == null) {
			tokenBuffer = new StringBuilder(Math.min(16, formulaEnd - tokenStart));
		} else {
			tokenBuffer.setLength(0);
		}
		collectingToken = true;
		tokenBuffer.append(formulaChars, tokenStart, pos - tokenStart);
	}

	/**
	 * Already in buffer mode, only the current character is added. Otherwise the buffer starts
	 * with the text before the previous character and then the current one, so the escaping
	 * character is dropped. For example, '' inside a quoted name becomes a single quote.
	 */
	private void appendEscapedQuote() {
		if (collectingToken) {
			tokenBuffer.append(formulaChars[pos]);
			return;
		}
		if (inNumber)
			resetNumberState();
		if (tokenBuffer == null) {
			tokenBuffer = new StringBuilder(Math.min(16, formulaEnd - tokenStart - 2));
		} else {
			tokenBuffer.setLength(0);
		}
		collectingToken = true;
		tokenBuffer.append(formulaChars, tokenStart, pos - tokenStart - 1);
		tokenBuffer.append(formulaChars[pos]);
	}

	/**
	 * Pops separators of type -4 and the name tokens before them, checking that each name still
	 * matches the source text at its start. tokenStart is moved back to the earliest name, so the
	 * whole dotted text is rescanned as one name.
	 */
	private boolean unwindReferences() {
		do {
			operandStack.pop();
			FormulaOperand s = (FormulaOperand) operandStack.peek();
			if (s.type() != -1) {
				return true;
			}
			NameToken ref = (NameToken) s;
			// getStart gives a name's start offset in formulaChars; a quote right before it means
			// the name was quoted and cannot be merged this way.
			int length = ref.getStart();
			if (length > 0 && formulaChars[length - 1] == '\'') {
				setError(StringDecoder.decode(new byte[] {}) + ".'");
				return false;
			}
			// Names taken directly from formulaChars need no check; names with their own text must
			// match the source character by character.
			if (!ref.ownsText()) {
				if (length < 0) {
					setError(StringDecoder.decode(new byte[] {}) + ".'");
					return false;
				}
				String recoded = ref.getText(formulaChars);
				if (length + recoded.length() >= formulaEnd
						&& formulaChars[length] != recoded.charAt(0)) {
					setError(StringDecoder.decode(new byte[] {}) + ".'");
					return false;
				}
				for (int i = 1; i < recoded.length(); i++) {
					if (formulaChars[length + i] != recoded.charAt(i)) {
						setError(StringDecoder.decode(new byte[] {}) + ".'");
						return false;
					}
				}
			}
			// Scanning restarts from this name's start.
			tokenStart = length;
			operandStack.pop();
			if (operandStack.size() < 1) {
				return true;
			}
		} while (((FormulaOperand) operandStack.peek())
				.type() == -4);
		return true;
	}

	/**
	 * When the top token has type -4 and something lies beneath it, binds the operand as that
	 * token's right side and the item beneath as its left, and returns the combined token.
	 * Otherwise the operand is returned unchanged.
	 */
	private FormulaOperand applyPostfixOperator(FormulaOperand operand) {
		if (operandStack.size() < 2) {
			return operand;
		}
		FormulaOperand s = (FormulaOperand) operandStack.peek();
		if (s.type() != -4) {
			return operand;
		}
		operandStack.pop();
		OperatorToken bo = (OperatorToken) s;
		if (!bo.setRight(operand, this)) {
			return null;
		}
		FormulaOperand s2 = (FormulaOperand) operandStack.pop();
		if (s2.isOperand() == false) {
			setError(StringDecoder.decode(new byte[] {}) + "!'");
			return null;
		}
		if (!bo.setLeft(s2, this)) {
			return null;
		}
		return bo;
	}

	/**
	 * The previous mark is saved so that nested '@' marks unwind in reverse order.
	 */
	private void pushFrameMark() {
		if (frameMark > -1) {
			frameStack.push(frameMark);
		}
		frameMark = operandStack.size();
	}

	/**
	 * Returns true when the stack has shrunk exactly to the current mark. That means the item just
	 * popped sat in the slot recorded by '@', and the mark gives way to the saved one.
	 */
	private boolean popFrameMark() {
		if (frameMark < 0) {
			return false;
		}
		// Example: "@A1" records mark 0; A1 is pushed, making the size 1; popping it brings the
		// size back to 0, so the result is true and A1 gets wrapped.
		if (frameMark == operandStack.size()) {
			frameMark = (frameStack.size() > 0) ? ((Integer) frameStack.pop()).intValue() : -1;
			return true;
		}
		// When the stack has already dropped below the mark, the saved marks are unwound until one
		// fits, after a debug report.
		if (frameMark > operandStack.size()) {
			DebugLog.report(StringDecoder.decode(new byte[] {}));
			while (frameStack.size() > 0) {
				frameMark = (Integer) frameStack.pop();
				if (frameMark == operandStack.size()) {
					frameMark = (frameStack.size() > 0) ? ((Integer) frameStack.pop()).intValue() : -1;
					return true;
				}
				if (frameMark < operandStack.size()) {
					return false;
				}
			}
			frameMark = -1;
		}
		return false;
	}

	/**
	 * Wraps a single operand in a call to FunctionInfo entry 575, the wrapping used for items
	 * marked by '@'.
	 */
	private FormulaOperand wrapInImplicitIntersection(FormulaOperand operand) {
		return FunctionCallBuilder.create(FunctionInfo.getName(575),
				new FormulaOperand[] { operand }, this);
	}

	/**
	 * Folds the top of operandStack into one operand. Operators numbered above the limit stay on
	 * the stack. A limit of 100 closes the innermost open group through its close method, and a
	 * limit above 100 treats any open group as an error. Lower-numbered operators bind tighter.
	 * Returns null after recording an error.
	 */
	private FormulaOperand reduceOperands(int until) {
		if (operandStack.size() < 1) {
			StringBuilder sb = new StringBuilder();
			if (until <= 100) {
				sb.append(StringDecoder.decode(new byte[] {}));
				sb.append(formulaChars[pos]);
				sb.append('\'');
			} else {
				sb.append(StringDecoder.decode(new byte[] {}));
			}
			setErrorMessage(sb);
			return null;
		}
		// The popped item may be wrapped later if its '@' mark ends here.
		FormulaOperand operand = (FormulaOperand) operandStack.pop();
		boolean frameActive = popFrameMark();
		// A type-15 token on top is skipped, and the operand beneath it takes its place.
		if (operand.type() == 15) {
			if (operandStack.size() < 1) {
				setError(StringDecoder.decode(new byte[] {}));
				return null;
			}
			operand = (FormulaOperand) operandStack.pop();
			if (popFrameMark()) {
				frameActive = true;
			}
		}
		// A non-operand on top means no operand follows the last operator or group. A type-16
		// operator is pushed back and MissingArg stands in for its right side.
		if (!operand.isOperand()) {
			if (operand.type() != 16) {
				if (until > 100) {
					StringBuilder sb = new StringBuilder();
					sb.append(StringDecoder.decode(new byte[] {}));
					operand.appendText(formulaChars, this, sb);
					setErrorMessage(sb);
					return null;
				}
				// At limit 100, an empty group on top, such as "f()", is closed with no content.
				if (until == 100 && operand.close((FormulaOperand) null, this)) {
					return frameActive ? wrapInImplicitIntersection(operand) : operand;
				}
				return null;
			}
			if (frameActive) {
				pushFrameMark();
			}
			operandStack.push(operand);
			// A type-16 operator numbered above the limit stays pending, and null tells the caller
			// that nothing was reduced.
			if (((OperatorToken) operand).precedence() > until) {
				return null;
			}
			operand = MissingArg.INSTANCE;
			frameActive = false;
		}
		if (frameActive) {
			operand = wrapInImplicitIntersection(operand);
		}
		if (operandStack.size() < 1) {
			if (until == 100) {
				StringBuilder sb = new StringBuilder();
				sb.append(StringDecoder.decode(new byte[] {}));
				sb.append(formulaChars[pos]);
				sb.append('\'');
				setErrorMessage(sb);
				return null;
			}
			return operand;
		}
		// The loop walks leftwards, pulling one item per turn. chained, built by chainOperator,
		// links binary operators from the tightest-bound one to the current root.
		FormulaOperand next = (FormulaOperand) operandStack.pop();
		frameActive = popFrameMark();
		// Example "a-b-c": the right '-' takes b and c first; the left '-' has equal precedence,
		// so it takes a and b and becomes the right one's left side, giving (a-b)-c.
		OperatorChain chained = null;
		outer: while (true) {
			// In structured mode, a name with the fixed key before a type -4 separator is merged
			// with the item to its left into one dotted NameToken, which then stands in for the
			// operand.
			if (structured && next.type() == -4) {
				if (chained != null) {
					operand = chained.operator.getLeft();
				}
				if (operand.type() == -1
						&& ((NameToken) operand).nameKey(formulaChars, this) == 13510798882111488L) {
					StringBuilder sb = new StringBuilder();
					if (operandStack.size() > 0) {
						next = (FormulaOperand) operandStack.pop();
						frameActive = popFrameMark();
						if (!next.isOperand()) {
							sb.append('.');
							operand.appendText(formulaChars, this, sb);
							operand = NameToken.ofText(0, StringConverter.asString(sb));
							if (chained != null && !chained.operator.setLeft(operand, this)) {
								return null;
							}
							continue;
						}
						next.appendText(formulaChars, this, sb);
					}
					sb.append('.');
					operand.appendText(formulaChars, this, sb);
					operand = NameToken.ofText(0, StringConverter.asString(sb));
					if (chained != null) {
						if (!chained.operator.setLeft(operand, this)) {
							return null;
						}
						if (operandStack.size() < 1) {
							return chained.last();
						}
					} else if (operandStack.size() < 1) {
						return operand;
					}
					next = (FormulaOperand) operandStack.pop();
					frameActive = popFrameMark();
					continue;
				}
			}
			// An operator numbered above the limit is pushed back, and whatever has been built so
			// far is returned.
			if (next.isOperator()) {
				OperatorToken bo = (OperatorToken) next;
				// Example: with limit 3 from '%', an operator numbered 5 stays on the stack, and
				// only the operand after it is folded.
				if (bo.precedence() > until) {
					if (frameActive) {
						pushFrameMark();
					}
					operandStack.push(next);
					if (chained != null) {
						return chained.last();
					}
					return operand;
				}
				if (operandStack.size() < 1) {
					next = null;
				} else {
					next = (FormulaOperand) operandStack.pop();
					frameActive = popFrameMark();
					// An operand on the left completes a binary operator. A marked left operand is
					// wrapped right away when the operator is numbered above 2.
					if (next.isOperand()) {
						if (frameActive && bo.precedence() > 2) {
							next = wrapInImplicitIntersection(next);
							frameActive = false;
						}
						if (!bo.setLeft(next, this)) {
							return null;
						}
						if (chained == null) {
							if (!bo.setRight(operand, this)) {
								return null;
							}
							if (frameActive) {
								operand = wrapInImplicitIntersection(bo);
							} else {
								chained = new OperatorChain(null, bo);
							}
						} else {
							chained = chainOperator(bo, chained);
							if (chained == null) {
								return null;
							}
							if (frameActive) {
								OperatorToken bo2 = chained.last();
								if (!bo2.setLeft(wrapInImplicitIntersection(bo2.getLeft()), this)) {
									return null;
								}
							}
						}
						if (operandStack.size() < 1) {
							return chained == null ? operand : chained.last();
						}
						next = (FormulaOperand) operandStack.pop();
						frameActive = popFrameMark();
						continue;
					}
					// A type-15 token between an operator and its left side is skipped, and the
					// same operator is examined again.
					if (next.type() == 15) {
						next = bo;
						continue;
					}
				}
				// With no operand on its left, an operator is taken as a prefix: a type -4
				// separator (kind 2 only), a sign of type 3 or 4, a type-15 token, or a type-16
				// operator with MissingArg on its left.
				switch (bo.type()) {
				// Outside kind 2, a separator with nothing on its left is an error; kind 2 fills
				// the left with MissingArg.
				case -4:
					if (kind != 2) {
						StringBuilder sb = new StringBuilder();
						sb.append(StringDecoder.decode(new byte[] {}));
						bo.appendText(formulaChars, this, sb);
						setErrorMessage(sb);
						return null;
					}
					if (!bo.setLeft(MissingArg.INSTANCE, this)) {
						return null;
					}
					if (chained == null) {
						if (!bo.setRight(operand, this)) {
							return null;
						}
						if (next == null) {
							return bo;
						}
						chained = new OperatorChain(null, bo);
						continue;
					}
					chained = chainOperator(bo, chained);
					if (chained == null) {
						return null;
					}
					if (next == null) {
						return chained.last();
					}
					continue;
				// A sign goes onto the first chain operand whose operator is numbered above 2.
				// When the head is numbered below 3 and no such operator exists further up, the
				// whole chain is wrapped, giving -(x op y).
				case 3:
				case 4:
					if (chained != null) {
						// The walk looks for the first operator up the chain numbered above 2. Its
						// left side receives the sign, and the scan resumes from the outer loop.
						if (chained.operator.precedence() < 3) {
							while (chained.next != null) {
								chained = chained.next;
								if (chained.operator.precedence() > 2) {
									if (!chained.operator.setLeft(
											applyUnarySign(chained.operator.getLeft(), bo.type() == 4), this)) {
										return null;
									}
									if (next == null) {
										return chained.last();
									}
									continue outer;
								}
							}
							UnaryOperator sign = bo.type() == 3 ? UnaryOperator.plus() : UnaryOperator.minus();
							sign.setOperand(chained.operator);
							if (next == null) {
								return sign;
							}
							chained = null;
							operand = sign;
							continue;
						}
						if (!chained.operator.setLeft(
								applyUnarySign(chained.operator.getLeft(), bo.type() == 4), this)) {
							return null;
						}
						if (next == null) {
							return chained.last();
						}
						continue;
					}
					// With no chain, the sign applies straight to the operand; applyUnarySign
					// folds it into a numeric literal where it can.
					operand = applyUnarySign(operand, bo.type() == 4);
					if (next == null) {
						return operand;
					}
					continue;
				case 15:
					if (next == null) {
						if (chained != null) {
							return chained.last();
						}
						return operand;
					}
					continue;
				// Same binding as a type -4 separator, but allowed in every kind.
				case 16:
					if (!bo.setLeft(MissingArg.INSTANCE, this)) {
						return null;
					}
					if (chained == null) {
						if (!bo.setRight(operand, this)) {
							return null;
						}
						if (next == null) {
							return bo;
						}
						chained = new OperatorChain(null, bo);
						continue;
					}
					chained = chainOperator(bo, chained);
					if (chained == null) {
						return null;
					}
					if (next == null) {
						return chained.last();
					}
					continue;
				default:
					setError(StringDecoder.decode(new byte[] {}) + bo.symbol() + "'");
					return null;
				}
			}
			// A non-operand that is not an operator marks an open group. Below limit 100 it stays
			// and the built value is returned. At 100 the group closes around that value. Above
			// 100 it is an error.
			if (!next.isOperand()) {
				if (until < 100) {
					operandStack.push(next);
					if (frameActive) {
						pushFrameMark();
					}
					if (chained != null) {
						return chained.last();
					}
					return operand;
				}
				if (until == 100) {
					if (next.close(chained == null ? operand : chained.last(), this)) {
						return next;
					}
					return null;
				}
				StringBuilder sb = new StringBuilder();
				sb.append(StringDecoder.decode(new byte[] {}));
				next.appendText(formulaChars, this, sb);
				setErrorMessage(sb);
				return null;
			}
			// A bracket with no target takes the operand to its right as target. The bracket then
			// replaces that operand, either on the chain's left or as the plain operand.
			if (next.type() == -3) {
				BracketRef brackRef = (BracketRef) next;
				if (brackRef.getTarget() == null) {
					if (chained != null) {
						brackRef.setTarget(chained.operator.getLeft());
						if (frameActive) {
							next = wrapInImplicitIntersection(next);
						}
						if (!chained.operator.setLeft(next, this)) {
							return null;
						}
						if (operandStack.size() < 1) {
							return chained.last();
						}
					} else {
						brackRef.setTarget(operand);
						if (frameActive) {
							next = wrapInImplicitIntersection(next);
						}
						if (operandStack.size() < 1) {
							return next;
						}
						operand = next;
					}
					next = (FormulaOperand) operandStack.pop();
					frameActive = popFrameMark();
					continue;
				}
			} else if (next == ErrorOperands.REF) {
				OperatorToken bo = OperatorToken.sheetSeparator();
				if (frameActive) {
					next = wrapInImplicitIntersection(next);
				}
				if (!bo.setLeft(next, this)) {
					return null;
				}
				if (chained != null) {
					if (!bo.setRight(chained.operator.getLeft(), this)) {
						return null;
					}
					if (!chained.operator.setLeft(bo, this)) {
						return null;
					}
					if (operandStack.size() < 1) {
						return chained.last();
					}
				} else {
					if (!bo.setRight(operand, this)) {
						return null;
					}
					if (operandStack.size() < 1) {
						return bo;
					}
					operand = bo;
				}
				next = (FormulaOperand) operandStack.pop();
				frameActive = popFrameMark();
				continue;
			}
			break;
		}
		// Reached when two operands meet with no operator between them; the message names the
		// operand on the right.
		StringBuilder sb = new StringBuilder();
		sb.append(StringDecoder.decode(new byte[] {}));
		operand.appendText(formulaChars, this, sb);
		setErrorMessage(sb);
		return null;
	}

	/**
	 * A negative sign on a numeric literal of type 30 or 31 becomes a negated literal when negate
	 * succeeds; for example, "-5" yields the number -5. Anything else is wrapped in a unary
	 * operator.
	 */
	private FormulaOperand applyUnarySign(FormulaOperand operand, boolean negative) {
		if (negative) {
			if (operand.type() == 31 || operand.type() == 30) {
				NumberOperand negated = ((NumberOperand) operand).negate();
				if (negated != null) {
					return negated;
				}
			}
			UnaryOperator minus = UnaryOperator.minus();
			minus.setOperand(operand);
			return minus;
		}
		UnaryOperator plus = UnaryOperator.plus();
		plus.setOperand(operand);
		return plus;
	}

	/**
	 * Adds an operator found left of the chain. A lower-numbered operator, or an equal-numbered
	 * one other than type 16, takes the chain node's left side as its right side and becomes that
	 * node's left. A higher-numbered one climbs the chain and becomes the new root when it reaches
	 * the top.
	 */
	private OperatorChain chainOperator(OperatorToken operator, OperatorChain chain) {
		for (;;) {
			// Example "1+2*3" with '+' numbered above '*': the '*' node already holds 2 and 3; '+'
			// climbs, takes that node as its right side, and becomes the root that last() returns.
			if (operator.precedence() < chain.operator.precedence()) {
				if (operator.setRight(chain.operator.getLeft(),
						this) == false) {
					return null;
				}
				if (chain.operator.setLeft(operator, this) == false) {
					return null;
				}
				return new OperatorChain(chain, operator);
			}
			else if (operator.precedence() == chain.operator.precedence()) {
				// Two type-16 operators in a row: the new one takes the current node as its right
				// side and is spliced in after it.
				if (operator.type() == chain.operator
						.type()
						&& operator.type() == 16) {
					if (operator.setRight(chain.operator, this) == false) {
						return null;
					}
					OperatorChain next = new OperatorChain(chain.next, operator);
					if (chain.next != null) {
						if (chain.next.operator.setLeft(
								operator, this) == false) {
							return null;
						}
					}
					chain.next = next;
					return next;
				}
				else {
					// For equal numbers, the operator on the left binds first, so a-b-c groups as
					// (a-b)-c.
					if (operator.setRight(chain.operator.getLeft(),
							this) == false) {
						return null;
					}
					if (chain.operator.setLeft(operator, this) == false) {
						return null;
					}
					return new OperatorChain(chain, operator);
				}
			}
			else {
				// At the top of the chain, the operator takes the old root as its right side and
				// becomes the new root.
				if (chain.next == null) {
					if (operator.setRight(chain.operator, this) == false) {
						return null;
					}
					OperatorChain next = new OperatorChain(null, operator);
					chain.next = next;
					return next;
				}
				chain = chain.next;
			}
		}
	}

	/**
	 * Pushes the pending token: a number built from the accumulator, a buffered name, or a name
	 * taken as a range of formulaChars. In every case tokenStart moves one past the current
	 * character.
	 */
	private void flushToken() {
		if (inNumber) {
			NumberOperand s2;
			// A fraction of all zeros counts as no fraction, so "1.00E2" is computed as 1 times
			// 10^2, which is 100.
			if (fraction > 0) {
				if (exponent > 0) {
					if (negativeExponent) {
						// Above 308 combined digits, 10 to that power would be infinite as a
						// double, so the division is done in two steps to keep the value finite.
						if (exponent + fractionDigits > 308) {
							s2 = NumberOperand
									.of((double) mantissa / Math.pow(10d, exponent - scaleDigits) +
													(double) fraction / Math.pow(10d, fractionDigits) / Math.pow(10d, exponent));
						}
						else {
							s2 = NumberOperand
									.of((double) mantissa / Math.pow(10d, exponent - scaleDigits) +
													(double) fraction / Math.pow(10d, exponent + fractionDigits));
						}
					}
					else {
						// Example "1.5E3": mantissa 1, fraction 5, fractionDigits 1, exponent 3,
						// so (1*10+5)*10^2 gives 1500.
						if (exponent > fractionDigits) {
							if (mantissa > 0)
								s2 = NumberOperand
								.of((mantissa * Math.pow(10d, fractionDigits + scaleDigits) + fraction) * Math.pow(10d, exponent - fractionDigits));
							else
								s2 = NumberOperand
								.of((double) fraction * Math.pow(10d, exponent - fractionDigits));
						}
						else if (exponent < fractionDigits) {
							s2 = NumberOperand.of(mantissa * Math.pow(10d, exponent + scaleDigits) +
									(double) fraction / Math.pow(10d, fractionDigits - exponent));
						}
						else {
							s2 = NumberOperand
									.of(mantissa * Math.pow(10d, exponent + scaleDigits) + fraction);
						}
					}
				}
				else if (scaleDigits > 0) {
					// Digits dropped past 15 scale the integer part back up before the fraction is
					// added.
					s2 = NumberOperand
							.of(mantissa * Math.pow(10d, scaleDigits) + (double) fraction / Math.pow(10d, fractionDigits));
				}
				else {
					s2 = NumberOperand.of(mantissa +
							(double) fraction / Math.pow(10d, fractionDigits));
				}
			}
			else if (exponent > 0) {
				// Example "2E-3": with no dropped digits, 2 / 10^3 gives 0.002. Dropped integer
				// digits reduce the divisor.
				if (negativeExponent) {
					if (scaleDigits < exponent) {
						s2 = NumberOperand.of(mantissa / Math.pow(10d, exponent - scaleDigits));
					}
					else if (scaleDigits > exponent) {
						s2 = NumberOperand.of(mantissa * Math.pow(10d, scaleDigits - exponent));
					}
					else {
						s2 = NumberOperand.of(mantissa);
					}
				}
				else {
					s2 = NumberOperand.of(mantissa * Math.pow(10d, exponent + scaleDigits));
				}
			}
			else if (scaleDigits > 0) {
				// Example: twenty integer digits give the first 15 as mantissa times 10^5.
				s2 = NumberOperand.of(mantissa * Math.pow(10d, scaleDigits));
			}
			else {
				s2 = NumberOperand.of(mantissa);
			}
			operandStack.push(s2);
			resetNumberState();
		}
		else if (collectingToken) {
			operandStack.push(NameToken.ofText(tokenStart,
					StringConverter.asString(tokenBuffer)));
			collectingToken = false;
		}
		else if (tokenStart < pos) {
			// A plain range token refers into formulaChars by offset and length, without copying
			// the text.
			operandStack.push(NameToken.ofRange(tokenStart, pos - tokenStart));
		}
		// The character that ended the token is never part of the next one.
		tokenStart = pos + 1;
	}

	/**
	 * Matches the built-in error literals ignoring letter case, by OR-ing each letter with 0x20.
	 * On a match, pushes the error operand and moves pos past the literal. Each literal must end
	 * with its '!' or '?', except "#N/A".
	 */
	private boolean matchErrorLiteral() {
		// The caller guarantees that pos + 4 is at most formulaEnd, so indexes up to pos + 3
		// exist; the "#N" branches and "#N/A" rely on that and skip their own bound check.
		switch (formulaChars[pos + 1]) {
		case 'V':
		case 'v':
			if (pos + 6 < formulaEnd &&
					(formulaChars[pos + 2] | 0x20) == 'a' &&
					(formulaChars[pos + 3] | 0x20) == 'l' &&
					(formulaChars[pos + 4] | 0x20) == 'u' &&
					(formulaChars[pos + 5] | 0x20) == 'e' &&
					formulaChars[pos + 6] == '!') {
				// "#VALUE!"
				pos += 0x7;
				operandStack.push(ErrorOperands.VALUE);
				return true;
			}
			break;
		case 'R':
		case 'r':
			if (pos + 4 < formulaEnd &&
					(formulaChars[pos + 2] | 0x20) == 'e' &&
					(formulaChars[pos + 3] | 0x20) == 'f' &&
					formulaChars[pos + 4] == '!') {
				// "#REF!"
				pos += 0x5;
				operandStack.push(ErrorOperands.REF);
				return true;
			}
			break;
		case 'N':
		case 'n':
			switch (formulaChars[pos + 2]) {
			case 'A':
			case 'a':
				if (pos + 5 < formulaEnd &&
						(formulaChars[pos + 3] | 0x20) == 'm' &&
						(formulaChars[pos + 4] | 0x20) == 'e' &&
						formulaChars[pos + 5] == '?') {
					// "#NAME?"
					pos += 0x6;
					operandStack.push(ErrorOperands.NAME);
					return true;
				}
				break;
			// "#N/A" is accepted as soon as its 'A' matches; the next character is not examined.
			case '/':
				if ((formulaChars[pos + 3] | 0x20) == 'a') {
					// "#N/A"
					pos += 0x4;
					operandStack.push(ErrorOperands.NA);
					return true;
				}
				break;
			case 'U':
			case 'u':
				if (pos + 5 < formulaEnd &&
						(formulaChars[pos + 3] | 0x20) == 'l' &&
						(formulaChars[pos + 4] | 0x20) == 'l' &&
						formulaChars[pos + 5] == '!') {
					// "#NULL!"
					pos += 0x6;
					operandStack.push(ErrorOperands.NULL);
					return true;
				}
				if (pos + 4 < formulaEnd &&
						(formulaChars[pos + 3] | 0x20) == 'm' &&
						formulaChars[pos + 4] == '!') {
					// "#NUM!"
					pos += 0x5;
					operandStack.push(ErrorOperands.NUM);
					return true;
				}
				break;
			default:
				break;
			}
			break;
		case 'D':
		case 'd':
			if (pos + 6 < formulaEnd &&
					(formulaChars[pos + 2] | 0x20) == 'i' &&
					(formulaChars[pos + 3] | 0x20) == 'v' &&
					formulaChars[pos + 4] == '/' &&
					formulaChars[pos + 5] == '0' &&
					formulaChars[pos + 6] == '!') {
				// "#DIV/0!"
				pos += 0x7;
				operandStack.push(ErrorOperands.DIV0);
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * The table slots are tried in a fixed order, each mapped to one error operand; the first slot
	 * that matches wins.
	 */
	private boolean matchErrorTable() {
		if (matchKeyword(errorLiterals[0])) {
			operandStack.push(ErrorOperands.DIV0);
			return true;
		}
		if (matchKeyword(errorLiterals[1])) {
			operandStack.push(ErrorOperands.NA);
			return true;
		}
		if (matchKeyword(errorLiterals[2])) {
			operandStack.push(ErrorOperands.NAME);
			return true;
		}
		if (matchKeyword(errorLiterals[3])) {
			operandStack.push(ErrorOperands.NULL);
			return true;
		}
		if (matchKeyword(errorLiterals[4])) {
			operandStack.push(ErrorOperands.NUM);
			return true;
		}
		if (matchKeyword(errorLiterals[5])) {
			operandStack.push(ErrorOperands.REF);
			return true;
		}
		if (matchKeyword(errorLiterals[6])) {
			operandStack.push(ErrorOperands.VALUE);
			return true;
		}
		return false;
	}

	/**
	 * Compares the literal from index 1 on, since the caller is already at the leading character.
	 * The literal is upper case and the formula text is not converted, so lower-case text does not
	 * match.
	 */
	private boolean matchKeyword(char[] literal) {
		int length = literal.length;
		if (formulaEnd - pos < length) {
			return false;
		}
		// A literal longer than the remaining text was already rejected above, so pos + i stays in
		// range.
		for (int i = 1; i < length; i++) {
			if (java.lang.Character.toUpperCase(literal[i]) != formulaChars[pos + i]) {
				return false;
			}
		}
		pos += length;
		return true;
	}

	/**
	 * One node per binary operator on the chain. next points toward operators that took this one
	 * as their right side, so the tail of the list is the root.
	 */
	private class OperatorChain {
		OperatorChain next;
		OperatorToken operator;

		OperatorChain(OperatorChain next, OperatorToken operator) {
			this.next = next;
			this.operator = operator;
		}

		/**
		 * Walks next links to the end and returns the root operator, which is the value of the
		 * whole reduced expression.
		 */
		OperatorToken last() {
			if (next == null) {
				return operator;
			}
			OperatorChain operatorChain = next;
			while (operatorChain.next != null) operatorChain = operatorChain.next;
			return operatorChain.operator;
		}
	}

	/**
	 * Calculates the formulas of a sheet's formula store, each in its cell, marking the cells whose result changed;
	 * the store is swept again while a result changes, so that a formula that reads another one gets its new result.
	 */
	void parse(BinaryValueStore formulas) {
		// The context is bound to each formula cell in turn through setCurrent before computing.
		ChartContext context = new ChartContext(formulas.sheet, 1, new StyleOptions());
		java.util.ArrayList<CalcContext> tables = formulas.sheet.getCells().dataTables;
		boolean changed = true;
		// At most formulaCount + 1 passes, so formulas that keep changing one another still stop.
		for (int pass = 0; changed && pass <= formulas.formulaCount; pass++) {
			changed = false;
			// Snapshot of every result before this pass, compared after the data tables have run.
			Object[] before = new Object[formulas.size];
			for (int i = 0; i < formulas.size; i++) {
				BinaryValue value = formulas.items[i];
				before[i] = value == null ? null : value.value;
				// the cells of a data table (ptgTbl) are computed by the table's ReferenceResolver
				if (value != null && value.formula != null && value.formula[4] != 2) {
					context.setCurrent(value);
					value.setResult(new FormulaTokenBytes(value.formula, 4).compute(context), context);
				}
			}
			// Each data table is recomputed from the formula value of its range's top-left cell,
			// with a fresh context per table.
			for (CalcContext table : tables) {
				RowCell first = formulas.sheet.getData().getCellIfExists(table.range.startRow, table.range.startColumn);
				new ReferenceResolver(table, new ChartContext(formulas.sheet, 1, new StyleOptions()))
						.resolveEntry(first.getFormulaValue());
			}
			for (int i = 0; i < formulas.size; i++) {
				BinaryValue value = formulas.items[i];
				// Objects.equals also covers null results, so a change from null to a value
				// counts.
				if (value != null && value.formula != null && !java.util.Objects.equals(before[i], value.value)) {
					// the cell counts as changed, as an edit marks it
					CellTableRow row = formulas.sheet.getCells().getCellCollection().getCellRowData(value.row);
					// State 1 is set at the cell's position in its row's data.
					row.setStateAt(row.indexOf(value.column), 1);
					changed = true;
				}
			}
		}
	}

	/**
	 * The formula bytes of the anchor cell of a shared (ptg 1, PtgExp) or array (ptg 2, PtgTbl) formula, pointing
	 * at the cell: 4-byte token length, the token with the row, and the column; with compact (the legacy layout)
	 * the column follows the row in the token (7 bytes), else it is the formula's extra data (XLSB).
	 */
	static byte[] encodeCellReference(int row, int column, boolean compact, byte ptg) {
		// Both layouts use a 15-byte array with the token starting at offset 4 and the row as 32
		// bits at offset 5.
		byte[] data = new byte[15];
		data[4] = ptg;
		com.aspose.gridweb.core.io.ByteWriter.writeInt32(data, 5, row);
		// Compact: the length is 7 (the token byte, 4 row bytes and 2 column bytes), with the
		// column at 9; bytes 11–14 stay zero. For example, row 10, column 3 fills bytes 0 and 4 to
		// 10 only.
		if (compact) {
			data[0] = 7;
			com.aspose.gridweb.core.io.ByteWriter.writeInt16(data, 9, (short) column);
		} else {
			// Otherwise the length is 5 (the token byte plus the row), byte 9 is set to 2 with
			// bytes 10–12 zero, and the 16-bit column follows at offset 13.
			data[0] = 5;
			data[9] = 2;
			com.aspose.gridweb.core.io.ByteWriter.writeInt16(data, 13, (short) column);
		}
		return data;
	}
}
