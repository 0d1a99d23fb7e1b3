/*
 * Computes row heights for a block of worksheet rows and columns, much as an automatic row fit
 * does. render may install fresh buffers for large ranges, then calls layoutRows. layoutRows walks
 * each stored row and measures each cell's text through measureFragment. It keeps the largest of
 * the cell heights and the per-column default heights, adds a pixel for each border bit it tracks,
 * converts the result with the factor 1440 / Units.getBase() and clamps it to opt.getMaxHeight() *
 * 20. Multi-row merged regions are skipped during the walk; when opt.mode is nonzero,
 * distributeExtraSpace later grows the rows of each region so its text fits.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.internal.common.ArrayUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds only static helpers, so all shared state lives in the SheetData and FitOptions passed in.
 */
class RowRenderer {

	/**
	 * A range spanning more than three rows (lastRow - firstRow > 2) gets a new style buffer and
	 * column buffer first. The finally block re-initialises the row and cell caches even if layout
	 * throws. For example, rows 0..2 give a difference of 2 and take the direct path with the
	 * existing buffers.
	 */
	static void render(SheetData doc, int firstRow, int lastRow, int firstCol, int lastCol, FitOptions opt) throws Exception {

		if (lastRow - firstRow > 2) {
			doc.defaultStyles = new RecordBuffer(doc, -1, -1);
			doc.columns = new MemoryBuffer(doc, 16383);
			try {
				layoutRows(doc, firstRow, lastRow, firstCol, lastCol, opt);

			}

			finally {

				doc.initRowCache();
				doc.initCellCache();

			}
		} else {
			layoutRows(doc, firstRow, lastRow, firstCol, lastCol, opt);
		}
	}

	/**
	 * Returns the text height in units of scale: the runs are laid out at availableWidth with a
	 * height limit of 600, and size.height * scale / 72 is rounded half up. For example, a height
	 * of 15 at scale 96 gives 20. Rotated styles combine the laid-out width and height instead.
	 */
	static int measureFragment(CellItem cell, Style style, ArrayList runs, int availableWidth, int scale, FitOptions opt)
			throws Exception {
		com.aspose.gridweb.LineUtils.prepare(runs, cell.sheet.getWorkbook().getOptions());

		// Resolve the font face of every run by its font name
		for (TextRun run : (ArrayList<TextRun>) runs) {
			run.font
					.setFace(FontFactory.getInstance().create(run.font.getName()));
		}

		// Taken from the first run only; it stays 0 when there are no runs or that run has no
		// font, and it is used only in the rotation branch.
		int fontHeight = 0;
		if (runs.size() > 0) {
			FontStyle fnt = ((TextRun) runs.get(0)).font;
			if (fnt != null) {

				fontHeight = JustifiedLine.lineHeight(fnt.getName(), fnt.getSize(), fnt.getStyleFlags());
			}
		}
		LayoutEngine engine = new LayoutEngine(cell.getRow(), cell.getColumn());
		engine.setCell(cell);

		engine.setStyle(style);
		// Vertical alignment 6 is laid out through a copy of the style with alignment 9 and
		// wrapping on, so the caller's style object is left unchanged.
		if (style != null && style.getVerticalAlignment() == 6)
	{
			Style revRichBoxInsetStyle = new Style(style.getData());
			revRichBoxInsetStyle.setStyle(style);
			revRichBoxInsetStyle.setVerticalAlignment(9);
			revRichBoxInsetStyle.setWrapText(true);
			engine.setStyle(revRichBoxInsetStyle);

	}	
		engine.setRuns(runs);
		engine.setWrap(false);


		
		LayoutSize.apply(engine.getSource(), opt.getDpi(), engine.getMaxWidth(), false);

		LayoutSize size = LayoutFactory.create(engine, availableWidth, 600.0F);
		// Rounding example: a size.height of 30 at scale 96 gives 40.0 + 0.5, which truncates to
		// 40.
		int dx = (int) (size.height * scale / 72.0F + 0.5);
		if ((style != null) && (style.getRotation() != 0)) {
			// dy1 is the laid-out width in the same units, padded by four font heights plus one.
			int dy1 = (int) (size.width * scale / 72.0F + 0.5) + 4 * fontHeight + 1;

			int alpha = Math.abs(style.getRotation());

			// A rotation of 90 or -90 returns dy1 alone, and 255 returns the unrotated height.
			if (alpha == 90)
				return dy1;
			if (style.getRotation() == 255)
				return dx;

			// Projects both extents onto the vertical. For alpha 45, dy1 100 and dx 20 this gives
			// 70.71 + 14.14 + 6.5, which truncates to 91.
			return (int) (dy1 * Math.sin(Math.PI * alpha / 180) + dx * Math.cos(Math.PI * alpha / 180) + 6.5);

		}

		return dx;

	}
	



	/**
	 * Linear scan that returns the first merged region containing the cell; it is used per cell
	 * only when there are at most 1024 regions.
	 */
	private static Object findRegionAt(SheetData doc, int row, int column) {
		for (int i = 0; i < doc.mergedRegions.size(); i++) {
			CellArea r = doc.mergedRegions.get(i);
			if (r.firstRow <= row && r.lastRow >= row &&
					r.firstColumn <= column && r.lastColumn >= column) {
				return r;
			}
		}
		return null;
	}


	/**
	 * Only the column needs checking, because the map lists just the regions covering this row; a
	 * row with no entry yields null.
	 */
	private static Object findRegionInRow(SheetData doc, HashMap map, int row, int column) {
		Object o = map.get(row);
		if (o == null) {
			return null;
		}

		IntList list = (IntList) o;
		for (int i = 0; i < list.size(); i++) {
			CellArea r = doc.mergedRegions.get(list.get(i));
			if (r.firstColumn <= column && r.lastColumn >= column) {
				return r;
			}
		}
		return null;
	}


	/**
	 * Maps each row between firstRow and lastRow to the indices of the merged regions covering it.
	 * For example, a region over rows 3..6 with a range of 5..10 is listed under rows 5 and 6
	 * only.
	 */
	private static HashMap indexRegionsByRow(SheetData doc, int firstRow, int lastRow, int firstCol, int lastCol) {
		HashMap map = new HashMap();

		for (int i = 0; i < doc.mergedRegions.size(); i++) {
			CellArea r = doc.mergedRegions.get(i);
			if (r.firstRow > lastRow || r.lastRow < firstRow) {
				continue;
			}
			for (int row = r.firstRow; row <= r.lastRow; row++) {
				if (row < firstRow) {
					continue;
				}
				if (row > lastRow) {
					break;
				}
				Object o = map.get(row);
				if (o == null) {
					o = new IntList(4);
					map.put(row, o);
				}
				((IntList) o).add(i);
			}
		}
		return map;
	}
	
	/**
	 * Runs once per render and shares its height cache, column sizes and border bits across every
	 * row of the range.
	 */
	private static void layoutRows(SheetData doc, int firstRow, int lastRow, int firstCol, int lastCol, FitOptions opt) throws Exception {

		// Factor that turns pixel heights into the stored height unit; it is also used in reverse
		// to add single pixels to a stored height.
		float pixel2pt = 1440.0f / Units.getBase();

		// Style index to measured height. The entries -1 and 15 are pre-seeded with the default
		// font height, so cells with no style or style 15 are never laid out.
		HashMap cache = new HashMap();
		int hChar = GridRenderHelper.textWidth(doc.getWorkbook().getDefaultFont());

		cache.put(-1, hChar);
		cache.put(15, hChar);
		// The width of three spaces in the default font; each indent level removes this much from
		// the width available to text.
		int spaceWidth = GridRenderHelper.measureTextPixels("   ", doc.getWorkbook().getDefaultFont(), 1.0);
		WorksheetCells collection = doc.getCellCollection();
		Worksheet w = doc.sheet;
		CellRange selection = new CellRange();
		boolean hasSelection = false;

		if (w.hasSelection()) {
			hasSelection = true;
			selection = w.getSelectionInfo().getRange();
		}
		HashMap autoFilterIndex = null;

		// Beyond 1024 merged regions, lookups go through a per-row index instead of a scan over
		// all regions.
		if (doc.mergedRegions.size() > 1024) {
			autoFilterIndex = indexRegionsByRow(doc, firstRow, lastRow, firstCol, lastCol);
		}

		int[] sizes = null;

		// sizes holds a default height for each column from firstCol onward, plus one trailing
		// slot for columns beyond the last stored column. For example, stored columns up to 10
		// with firstCol 2 and lastCol 20 give 10 slots: slots 0..8 for columns 2..10 and slot 9
		// trailing.
		if (doc.getColumnStore().size() > 0) {
			int maxSize = doc.getColumnStore().get(doc.getColumnStore().size() - 1).getIndex();

			if (firstCol > maxSize) {
				sizes = new int[1];

			} else if (lastCol > maxSize) {
				int n = maxSize - firstCol + 2;
				sizes = new int[n];
			} else {
				int n = lastCol - firstCol + 2;
				sizes = new int[n];
			}
			ArrayUtil.fill(sizes, 0, sizes.length, hChar);

		} else {
			sizes = new int[] { hChar };
		}

		// The trailing slot takes the display-font height of the store's current entry when that
		// entry is styled.
		if (doc.getColumnStore().getCurrent() != null && doc.getColumnStore().getCurrent().hasStyle()) {
			PageBreak column = doc.getColumnStore().getCurrent();

			if (column.hasStyle()) {
				sizes[sizes.length - 1] = GridRenderHelper.mapCode(column.getStyle().getDisplayFont());
			}

		}

		// Each stored column inside the range overwrites its slot with its own style's font
		// height; unstyled columns keep hChar.
		for (PageBreak column : doc.getColumnStore()) {
			if (column.getIndex() < firstCol || column.getIndex() > lastCol) {
				continue;
			}
			int size = hChar;

			if (column.hasStyle()) {
				size = GridRenderHelper.mapCode(column.getStyle().getDisplayFont());
			}
			sizes[column.getIndex() - firstCol] = size;
		}
		// With autoFit and visible gridlines, the largest column height becomes the base row
		// height. A compact fit, or a fit from row 0 to the sheet's last row (1048575 or 65535),
		// also stores it as the sheet default.
		if (opt.autoFit && doc.isGridlinesVisible()) {
			int maxSize = -1;

			for (int col = 0; col < sizes.length; col++) {
				if (sizes[col] > maxSize) {
					maxSize = sizes[col];
				}

			}

			if (maxSize == -1) {
				maxSize = hChar;
			}

			hChar = maxSize;

			if ((opt.compact) || ((opt.autoFit) && (firstRow == 0) && (lastRow >= ((doc.sheet.getFormat().isExtended()) ? 1048575 : 65535)))) {
				doc.setRowHeightRaw((int) (Units.toPoints((double) maxSize, (double) (int) DateConverter.getScale()) * 20.0 + 0.5));
			}
		}
		// A fresh map for each call; distributeExtraSpace records the rows of measured merged
		// regions in it.
		opt.styleMap = new HashMap();
		PaintList list = new PaintList();
		list.addAll(doc.sheet.getConditionalFormats());
		CellIterator items = collection.rowCache.iterate(firstRow, lastRow, false);

		CellTableRow previousRow = null;
		CellAddress addrBuffer = new CellAddress();

		// verticalBits carries border bits from row to row. 0x8 and 0x4 come from border 4 (thin
		// or thick) and 0x2 and 0x1 from border 8, as set by mergeFlags.
		int currentRow = -1;
		int currentCol = 0;
		// two value buffers per role, swapped when a look-ahead cell becomes the current one
		CfValue cfItem = new CfValue();
		CfValue cell = cfItem;
		CfValue nextItem = new CfValue();
		CfValue nextCell = nextItem;
		Style nextStyle = null;
		int nextCol = 0;
		int styleCell = -1;
		int endLimit = doc.sheet.getFormat().isExtended() ? 16384 : 256;
		// The low byte of the default cell style's border flags, used to reseed verticalBits
		// whenever the row sequence has a gap.
		int borderFlags = DisplayFlags.getBorderFlags(doc.getWorkbook().getDefaultCellStyle()) & 0xFF;

		int verticalBits = borderFlags >> 2;

		while (items.hasNext()) {
			CellTableRow row_obj = items.getCurrent();
			CellAddress addr = row_obj.getAddress(addrBuffer, 15);
			// On a consecutive row the shift moves the previous row's 0x2 and 0x1 bits into the
			// 0x8 and 0x4 positions. After a gap the bits are rebuilt from the defaults and
			// previousRow is cleared.
			if (addr.row == currentRow + 1) {
				currentRow++;
				verticalBits <<= 2;
			} else {
				currentRow = addr.row;
				previousRow = null;
				if (borderFlags != 0) {
					if (row_obj.getColumn() == endLimit) {
						verticalBits = 0;
					} else {
						verticalBits = borderFlags & 0xC;

						// With 0x4 clear, 0x1 set and a row below row 0, both 0x8 and 0x4 are
						// forced on.
						if (((borderFlags & 0x4) == 0) && (currentRow > 0) && ((borderFlags & 0x1) != 0)) verticalBits |= 0xC;
					}
				} else
					verticalBits = 0;
			}
			
			// Hidden rows are left untouched in fixed mode or inside the selection's rows;
			// otherwise they are unhidden below and their flags are written back.
			if (addr.isHidden() && ((opt.isFixed()) || ((hasSelection) && (currentRow >= selection.startRow) && (currentRow <= selection.endRow)))) {
				continue;
			}
			
			if ((opt.isCompact()) && (addr.isFormatted() == false))
				continue;
			if ((addr.isHidden()) && (!opt.isFixed())) {
				addr.setHidden(false);
				row_obj.setStyleFlags(0, addr.bits);
			}
			
			if (autoFilterIndex != null) {
				// Drops the index entry of the row above currentRow.
				autoFilterIndex.remove(Integer.valueOf(currentRow - 1));
			}
			// A styled row uses its style's font height and ignores the per-column defaults.
			int rowHeight = hChar;
			int baseStyle = -1;
			boolean useColumnSizes = true;

			if (addr.hasStyle()) {
				baseStyle = addr.styleIndex;
			}
			if (baseStyle > -1) {
				useColumnSizes = false;

				Style cStyle = doc.getWorkbook().getStyle(baseStyle);
				if (cache.get(baseStyle) != null) {
					rowHeight = ((Integer) cache.get(baseStyle)).intValue();

				} else {
					rowHeight = GridRenderHelper.mapCode(cStyle.getDisplayFont());

					// Heights of shared styles are not cached.
					if (!cStyle.isShared()) {
						cache.put(baseStyle, rowHeight);
					}
				}
				verticalBits = mergeFlags(cStyle, verticalBits);
			}
			IndexIterator colIterator = row_obj.cellsInRange(firstCol, lastCol, false);
			// col tracks the last column already accounted for, starting just left of the range.
			int col = firstCol - 1;
			if (colIterator != null) {
				boolean readNext = true;
				Style style = null;
				while (true) {
					if (readNext) {
						currentCol = colIterator.next();
						if (currentCol < 0) {
							break;
						}
						cell = row_obj.readValue(currentCol, cfItem, 7);
					}
					// Empty columns between cells take the column defaults. For example, col 3, a
					// next cell at 7 and firstCol 2 call maxInRange(sizes, 2, 4), which covers
					// columns 4..6.
					if (useColumnSizes && cell.index > col + 1) {
						int cSize = maxInRange(sizes, col + 1 - firstCol, cell.index - 1 - firstCol);

						if (rowHeight < cSize) rowHeight = cSize;
					}
					col = cell.index;

					Object region;
					
					if (autoFilterIndex == null) {
						region = findRegionAt(doc, currentRow, col);
					} else {
						region = findRegionInRow(doc, autoFilterIndex, currentRow, col);

					}

					// Cells covered by a merged region are skipped, except the first cell of a
					// single-row region, so multi-row regions are measured only in
					// distributeExtraSpace.
					if ((region != null) && (((CellArea) region).firstRow != ((CellArea) region).lastRow ||
							 currentRow != ((CellArea) region).firstRow || 
							col != ((CellArea) region).firstColumn)) {
							readNext = true;
							continue;

					}
					
					// When readNext is false, cell and style were already swapped in from the
					// look-ahead, so only the style index is recomputed.
					if (readNext) {
						styleCell = CellItem.resolveStyleIndex(doc, baseStyle, cell);

						style = doc.getWorkbook().getStyle(styleCell);
						
						verticalBits = mergeFlags(style, verticalBits);
					} else {
						styleCell = CellItem.resolveStyleIndex(doc, baseStyle, cell);
						readNext = true;
					}

					int cSize;
					
					// The simple path measures at unlimited width and caches by style index, so
					// every cell sharing that style reuses the first measurement.
					if ((!style.isComplex()) && (style.getRotation() == 0) ||
							(cell.getType() != 4) || (cell.isBlank())) {
							
						if (cache.get(styleCell) != null) {
							cSize = ((Integer) cache.get(styleCell)).intValue();
						} else {

							CellItem item = new CellItem(items.getRowData(), currentCol, cell, cell == cfItem); 
							
							cSize = measureFragment(item, style, item.getRuns(), Integer.MAX_VALUE, Units.getBase(), opt);
							
							cache.put(styleCell, cSize);
						}
						
					} else {
						// The complex path starts from the cell's own column width and adds the
						// rest of a single-row region.
						int totalWidth = doc.columns.widthAt(col);

						
						if (region != null) {
							totalWidth += doc.columns.sumRange(col + 1, ((CellArea) region).lastColumn);
						}
						
						// extend the available width over the following cells in merge mode 2
						if (style.getMergeMode() == 2) {
							col++;
							
							// Reads the next stored cell. Empty columns before it whose column
							// style has merge mode 2 add their widths; the first one without it
							// stops the scan, and that cell becomes the look-ahead. A next cell
							// with repeat 0 and merge mode 2 adds its width and the scan
							// continues.
							while (true) {
								nextCol = colIterator.next();
								// The labelled block lets the scan leave early and still reach the
								// readNext check below.
								mergeScan: {
									if (nextCol >= 0) {
										nextCell = row_obj.readValue(nextCol, nextItem, 7);

										if (nextCell.index > col) {
											int mergeStart = col;
											for (; col < nextCell.index; col++) {
												Style s = doc.getWorkbook().getStyle(CellItem.resolveColumnStyleIndex(doc, baseStyle, col));

												verticalBits = mergeFlags(s, verticalBits);

												if (s.getMergeMode() != 2) {
													break;
												}
											}

											if (col < nextCell.index) {
												if (col > mergeStart) {
													totalWidth += doc.columns.sumRange(mergeStart, col - 1);
												}
												int styleIndex = CellItem.resolveStyleIndex(doc, baseStyle, nextCell);

												nextStyle = doc.getWorkbook().getStyle(styleIndex);

												verticalBits = mergeFlags(nextStyle, verticalBits);

												readNext = false;
												break mergeScan;
											}

											totalWidth += doc.columns.sumRange(mergeStart, col - 1);
										}

										int styleIndex = CellItem.resolveStyleIndex(doc, baseStyle, nextCell);

										nextStyle = doc.getWorkbook().getStyle(styleIndex);

										verticalBits = mergeFlags(nextStyle, verticalBits);

										if ((nextCell.repeat == 0) && (nextStyle.getMergeMode() == 2)) {
											totalWidth += doc.columns.widthAt(nextCell.index);
											col = nextCell.index + 1;
											continue;
										}
										readNext = false;
									}
								}

								// readNext is still true only when the range's cells ran out, so
								// the span keeps extending through empty columns up to lastCol and
								// then past the range.
								if (readNext) {
									if (col <= lastCol) {
										int mergeStart = col;

										for (; col <= lastCol; col++) {
											Style s = doc.getWorkbook().getStyle(CellItem.resolveColumnStyleIndex(doc, baseStyle, col));

											verticalBits = mergeFlags(s, verticalBits);

											if (s.getMergeMode() != 2) {
												break;
											}
										}

										totalWidth += doc.columns.sumRange(mergeStart, col - 1);
									}

									if (col > lastCol) {
										IndexIterator iterator = row_obj.cellsInRange(lastCol + 1, -1, false);
										nextCol = -1;

										if (iterator != null) {
											while (true) {
												nextCol = iterator.next();

												if (nextCol < 0) {
													break;
												}

												nextCell = row_obj.readValue(nextCol, nextItem, 7);

												if (nextCell.index > col) {
													int mergeStart = col;
													for (; col < nextCell.index; col++) {
														Style s = doc.getWorkbook().getStyle(CellItem.resolveColumnStyleIndex(doc, baseStyle, col));

														verticalBits = mergeFlags(s, verticalBits);

														if (s.getMergeMode() != 2) {
															break;
														}
													}

													if (col < nextCell.index) {
														if (col > mergeStart) {
															totalWidth += doc.columns.sumRange(mergeStart, col - 1);
														}
														break;
													}

													totalWidth += doc.columns.sumRange(mergeStart, col - 1);
												}

												int styleIndex = CellItem.resolveStyleIndex(doc, baseStyle, nextCell);

												nextStyle = doc.getWorkbook().getStyle(styleIndex);

												verticalBits = mergeFlags(nextStyle, verticalBits);

												if ((nextCell.repeat != 0) || (nextStyle.getMergeMode() != 2)) {
													break;
												}
												totalWidth += doc.columns.widthAt(nextCell.index);
												col = nextCell.index + 1;
											}
										}

										// No stored cell stopped the span. The row style decides
										// whether it continues; without one, the default style and
										// then each stored column entry from col onward decide
										// while their styles keep merge mode 2.
										if (nextCol < 0) {
											boolean mergeRest = false;

											if (baseStyle > -1) {
												if (doc.getWorkbook().getStyle(baseStyle).getMergeMode() == 2) {
													mergeRest = true;
												}
											} else {
												int n = doc.getColumnStore().size();

												mergeRest = doc.getWorkbook().getDefaultCellStyle().getMergeMode() == 2;

												if (n > 0) {
													nextCol = doc.getColumnStore().binarySearch(col);

													// binarySearch returns -(insertion point) - 1 on a
													// miss, so -4 becomes entry 3.
													if (nextCol < 0) {
														nextCol = -nextCol - 1;
													}
													for (; nextCol < n; nextCol++) {
														PageBreak column = doc.getColumnStore().get(nextCol);

														if (column.getIndex() > col) {
															if (!mergeRest) {
																break;
															}

															totalWidth += doc.columns.sumRange(col, column.getIndex() - 1);
														}

														Style s = doc.getWorkbook().getStyle(column.getStyleIndex());

														verticalBits = mergeFlags(s, verticalBits);

														if (s.getMergeMode() != 2) {
															mergeRest = false;
															break;
														}
														totalWidth += column.getWidth(true);
													}
												}
											}

											if (mergeRest) {
												// A negative sum is taken as unbounded width, so the
												// span is treated as infinitely wide.
												int sum = doc.columns.sumRange(col, 16383);

												if (sum < 0) {
													totalWidth = Integer.MAX_VALUE;
													break;
												}
												totalWidth += sum;
											}
										}
									}
								}
								// The loop repeats only through the continue above, once per extra
								// cell absorbed into the span.
								break;
							}
						}

						// Indent removes three space widths per level, but only while width
						// remains. For example, spaceWidth 12 and indent 2 remove 24 from any
						// width above 24.
						if ((style.getIndent() != 0) && (totalWidth > spaceWidth * style.getIndent())) {
							totalWidth -= spaceWidth * style.getIndent();
						}
						CellItem item = new CellItem(items.getRowData(), currentCol, cell, cell == cfItem); 
						
						// The cell's own context joins the conditional formats; the flag is true
						// for style index -1 or 15.
						list.add(new LineContext(doc, item.getRow(), cell.index, style, (styleCell < 0) ||
								(styleCell == 15)));
						ArrayList runs = item.collectRuns(list, style);

						// a single-row region starting at this cell keeps only its first line
						if ((region != null) && (((CellArea) region).firstRow == ((CellArea) region).lastRow) &&
								(currentRow == ((CellArea) region).firstRow) && (col ==
								((CellArea) region).firstColumn) && opt.getLevel() == 0) {
								// Cuts the first run containing a newline at that newline and
								// drops every later run; this happens only at level 0.
								for (int i15 = 0; i15 < runs.size(); i15++) {
								TextRun run = (TextRun) runs.get(i15);

								int nPos = run.text.indexOf('\n');

								if (nPos == -1) continue;
								run.text = run.text.substring(0, 0 + nPos);

								for (int i16 = runs.size() - 1; i16 > i15; i16--) {
									runs.remove(i16);
								}
								break;
							}
						}
						cSize = measureFragment(item, style, runs, totalWidth, Units.getBase(), opt);

						// The two value buffers swap roles: the look-ahead becomes the current
						// cell and the old current buffer is reused for the next read.
						if (!readNext) {
							cell = nextCell;
							nextCell = cfItem;
							cfItem = nextItem;
							nextItem = nextCell;
							currentCol = nextCol;
							style = nextStyle;
						}
					}
					if (cSize > rowHeight) rowHeight = cSize;

				}
			}

			// Columns after the last cell still count toward the height when the row has no style.
			if ((useColumnSizes) && (lastCol >= col + 1)) {
				int wSize = maxInRange(sizes, col + 1 - firstCol, lastCol - firstCol);

				if (rowHeight < wSize) rowHeight = wSize;
			}
			// Adds one pixel to the previous row, at most once thanks to the mark flag. For
			// example, a height of 300 with a factor of 15 becomes (20 + 1) * 15 = 315.
			if ((previousRow != null)
					&& (((verticalBits & 0x8) != 0) || (((previousRow.getStyleFlags(1) & 0xFF & 0x20) == 0) &&
					(addr.isHidden()) && (previousRow.getRowIndex() + 1 == row_obj.getRowIndex()) && ((verticalBits & 0x2) != 0)))) {
				byte flags = previousRow.getStyleFlags(1);


				if (CellAddress.isMarked(flags) == false) {
					previousRow.setStyleFlags(1, CellAddress.withMark(flags, true));

					int vMergeSize = (int) (previousRow.getHeight() / pixel2pt + 0.5);


					vMergeSize = (int) ((vMergeSize + 1) * pixel2pt + 0.5);

					if (vMergeSize > opt.getMaxHeight() * 20.0) {
						vMergeSize = (int) (opt.getMaxHeight() * 20.0);
					}
					previousRow.setHeight(vMergeSize);
					row_obj.markChanged();
				}
			}

			byte borderStyle = CellAddress.getMark(row_obj.getStyleFlags(1));


			// Each of the 0x4 and 0x2 bits adds one pixel and is recorded in the row's flags.
			if ((verticalBits & 0x4) != 0) {
				borderStyle = CellAddress.withFlag(borderStyle, true);

				rowHeight++;
			}

			if ((verticalBits & 0x2) != 0) {
				borderStyle = CellAddress.withMark(borderStyle, true);

				rowHeight++;
			}
			row_obj.setStyleFlags(1, borderStyle);
			// For example, 20 pixels with a factor of 15 gives 300, before the clamp at
			// opt.getMaxHeight() * 20.
			rowHeight = (int) (rowHeight * pixel2pt + 0.5);


			if (rowHeight > opt.getMaxHeight() * 20.0) {
				rowHeight = (int) (opt.getMaxHeight() * 20.0);
			}

			row_obj.setHeight(rowHeight);


			if ((opt.autoFit) && ((opt.getLevel() == 0) ||
					(opt.styleMap.get(row_obj.getRowIndex()) == null))) {
				com.aspose.gridweb.Row.setAutoFit(row_obj, opt.forceHeight);
			} else {
				com.aspose.gridweb.Row.setAutoFit(row_obj, false);
			}

			previousRow = row_obj;
		}


		// After the last row, the default border bit 0x8 adds one pixel to that row, unless 0x2
		// was carried or it is the sheet's last row.
		if ((verticalBits & 0x2) == 0 && ((borderFlags & 0x8) != 0) && (currentRow > -1) && (previousRow != null) &&
				(currentRow < ((doc.sheet.getFormat().isExtended()) ? 1048575 : 65535))) {
			previousRow.setStyleFlags(1, CellAddress.withMark(previousRow.getStyleFlags(1), true));


			int height = (int) (((int) (previousRow.getHeight() / pixel2pt + 0.5) + 1) * pixel2pt + 0.5);


			if (height > opt.getMaxHeight() * 20.0) {
				height = (int) (opt.getMaxHeight() * 20.0);
			}
			previousRow.setHeight(height);
		}
		distributeExtraSpace(doc, firstRow, lastRow, firstCol, lastCol, opt);
	}

	/**
	 * Does nothing in mode 0. Otherwise, for each merged region whose top-left cell lies in the
	 * range and exists, it measures the text at the region's width. When that needed height is at
	 * least the rows' current total, the difference goes to the first row (mode 1), the last row
	 * (mode 2) or is split across all rows (mode 3).
	 */
	private static void distributeExtraSpace(SheetData doc, int firstRow, int lastRow, int firstCol, int lastCol, FitOptions opt) throws Exception {
		if (opt.mode == 0) {
			return;
		}

		PaintList list = new PaintList();

		for (int i = 0; i < doc.mergedRegions.size(); i++) {
			CellArea r = doc.mergedRegions.get(i);


			if (r.firstRow < firstRow || r.firstRow > lastRow || r.firstColumn < firstCol ||
					r.firstColumn > lastCol) {
				continue;
			}

			CellItem item = (CellItem) doc.getCellInternal(r.firstRow, r.firstColumn, true);

			if (item == null) {
				continue;
			}

			// Records the region's rows as handled in opt.styleMap.
			for (int j = r.firstRow; j <= r.lastRow; j++) {
				opt.styleMap.put(j, LineStyle.NONE);

			}
			int widthPixels = doc.columns.sumRange(r.firstColumn, r.lastColumn);

			int modes = item.getAlignmentFlags();

			Style style = item.getStyle();

			list.add(new LineContext(doc, item.getRow(), item.getColumn(), style, (modes < 0) ||
					(modes == 15)));
			int extraPixels = measureFragment(item, style, item.collectRuns(list, style), widthPixels, Units.getBase(), opt);

			int v = extraPixels / (r.lastRow - r.firstRow + 1);

			int basePixels = 0;
			Row[] rows = new Row[r.lastRow - r.firstRow + 1];

			for (int j = r.firstRow; j <= r.lastRow; j++) {
				Row row = doc.getRow(j);

				if (row != null) {
					// Rows without a stored record count at the sheet's standard height.
					basePixels += Units.toPixels(row.getHeight(), DateConverter.getScale());
					rows[j - r.firstRow] = row;
				} else {
					basePixels += doc.getStandardHeightPixels();
				}
			}

			if (basePixels <= extraPixels) {
				double delta = extraPixels - basePixels;

				switch (opt.mode) {
				case 1:
				case 2:
					int n = opt.mode == 1 ? 0 : rows.length - 1;
					Row row = rows[n];

					if (row == null) {
						doc.setRowHeightPoints(r.firstRow + n, doc.getStandardHeight() + Units.toPoints(delta, DateConverter.getScale()));
					} else {
						row.setHeight(row.getHeight() + Units.toPoints(delta, DateConverter.getScale()));
					}
					break;

				case 3:
					// Rounded half up per row; for example, a delta of 30 over 4 rows gives 8
					// each.
					int avg = (int) (delta / (r.lastRow - r.firstRow + 1) + 0.5);

					for (int k = 0; k < rows.length; k++) {
						Row row_k = rows[k];

						if (row_k == null) {
							doc.setRowHeightPoints(r.firstRow + k, doc.getStandardHeight() + Units.toPoints(avg, DateConverter.getScale()));
						} else {
							row_k.setHeight(row_k.getHeight() + Units.toPoints(avg, DateConverter.getScale()));
						}
					}
					break;

				default:
					break;
				}
			}
		}
	}




	/**
	 * Returns the largest slot between rangeStart and rangeEnd, clipped to the array. An empty or
	 * out-of-bounds range falls back to the trailing slot; for example, length 5 with a range of
	 * 6..8 returns sizes[4].
	 */
	private static int maxInRange(int[] sizes, int rangeStart, int rangeEnd) {
		int maxSize = -1;

		int i = rangeStart;

		while ((i < sizes.length) && (i <= rangeEnd)) {
			if (sizes[i] > maxSize) {
				maxSize = sizes[i];
			}
			i++;
		}

		if (maxSize == -1) {
			maxSize = sizes[(sizes.length - 1)];
		}

		return maxSize;
	}

	/**
	 * Adds border bits from a style, leaving flags unchanged when the low four bits are all set or
	 * the style has no border source. A thin border 4 sets 0x8 and a thick one sets 0x8 and 0x4;
	 * once 0x8 is present, only a thick border adds 0x4. Border 8 works the same way for 0x2 and
	 * 0x1.
	 */
	private static int mergeFlags(Style item, int flags) {
		if (((flags & 0xF) != 15) && (item.getBorderSource() != null)) {
			BorderSet bs = item.getBorders();


			if ((flags & 0x8) == 0) {
				int bValue = bs.getBorder(4).getStyle();

				if (CellAddress.isThick(bValue)) {
					flags |= 12;
				} else if (CellAddress.isThin(bValue)) {
					flags |= 8;
				}
			} else if ((flags & 0x4) == 0 &&
					(CellAddress.isThick(bs.getBorder(4).getStyle()))) {
				flags |= 4;
			}

			if ((flags & 0x2) == 0) {
				int bValue = bs.getBorder(8).getStyle();

				if (CellAddress.isThick(bValue)) {
					flags |= 3;
				} else if (CellAddress.isThin(bValue)) {
					flags |= 2;
				}
			} else if ((flags & 0x1) == 0 &&
					(CellAddress.isThick(bs.getBorder(8).getStyle()))) {
				flags |= 1;
			}
		}
		return flags;
	}
}
