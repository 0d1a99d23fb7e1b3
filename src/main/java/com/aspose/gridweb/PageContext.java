/*
 * Turns one worksheet row segment into HTML table cells for a page. writeRows walks the segment's
 * cells and fills column gaps through writeEmptyCells. Each cell is laid out as a CellLayout and
 * passed to addOrMergeCell, which either appends it to pageCells or joins it onto the earlier
 * layout held in lastCell. pruneCells can then drop entries, and renderCell turns each layout into
 * a <td> string: layouts with drawings get absolutely positioned shapes plus a nested table, and
 * the rest get plain content. The style, font, border, background and hyperlink helpers read the
 * shared RenderOptions and update the id counters and image cache kept in SheetState.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.emfplus.BlendFill;
import com.aspose.gridweb.imaging.emfplus.PatternRenderer;
import com.aspose.gridweb.runtime.system.StringConverter;
import com.aspose.gridweb.internal.system.FloatConverter;
import com.aspose.gridweb.internal.system.StringHelper;
import com.aspose.gridweb.internal.system.collections.CollectionUtil;
import com.aspose.gridweb.internal.system.drawing.Size;
import com.aspose.gridweb.system.base.io.MemoryStream;
import java.awt.RenderingHints;
import java.util.ArrayList;

class PageContext {
   /**
    * Shape lists for this page. hasAnyShapes and isEmptyRange only test whether any of the four is
    * non-null and non-empty. When any is, writeEmptyCells switches to one layout per column.
    */
   ArrayList imageList = null;
   ArrayList chartList = null;
   ArrayList commentList = null;
   ArrayList drawingList = null;
   int firstRow = -1;
   int firstColumn = -1;
   /**
    * Layouts in the order they are emitted, filled by addOrMergeCell and thinned by pruneCells.
    */
   ArrayList pageCells = new ArrayList();
   Row rowSegment = null;
   /**
    * Number of sheet rows this page row covers; totalHeight sums the heights from firstRow through
    * firstRow + rowCount - 1.
    */
   int rowCount = 1;
   /** The last row of the merged ranges that start in this row. */
   int lastRow;
   SheetState sheetState = null;
   private HtmlSaveContext workbook = null;
   UnitConverter unitConverter = null;
   /**
    * When set, cells get explicit width attributes, and buildCellStyle adds a width declaration
    * only for single-span cells.
    */
   boolean useColumnWidths = false;
   private RenderOptions renderOptions;
   int pageIndex = -1;
   /**
    * Target for joins in addOrMergeCell; it is reset each time a new layout is appended to
    * pageCells.
    */
   private CellLayout lastCell;

   /**
    * The unit converter comes from the save context's measurer, so every pixel and point
    * conversion below follows that context.
    */
   PageContext(HtmlSaveContext workbook, SheetState sheetState, Row rowSegment, int firstRow, RenderOptions renderOptions, int index) {
      this.pageIndex = index;
      this.workbook = workbook;
      this.sheetState = sheetState;
      this.firstRow = firstRow;
      this.rowSegment = rowSegment;
      this.unitConverter = workbook.getMeasurer();
      this.renderOptions = renderOptions;
   }

   /**
    * Builds pageCells for the segment. prevCol is the last column already covered. For example,
    * with firstColumn 0 and cells at columns 0 and 3 (each span 1), column 0 is laid out, columns
    * 1..2 are written empty, column 3 is laid out, and columns 4..maxColumn become the trailing
    * empty run.
    */
   void writeRows() throws Exception {
      int firstCol = this.sheetState.firstColumn;
      int prevCol = firstCol - 1;
      int lastCol = this.sheetState.getMaxColumn();
      this.rowSegment.prepare();
      int count = this.rowSegment.getCellCount();
      // Caps the iterations at maxColumn + 1 cells, the number of columns the page can show.
      if (count > this.sheetState.getMaxColumn() + 1) {
         count = this.sheetState.getMaxColumn() + 1;
      }

      CellLayout td;
      for(int i = 0; i < count; ++i) {
         RowCell cell = this.rowSegment.getCellAt(i);
         // Cells left of firstColumn, right of maxColumn, or in a column already covered by an
         // earlier merge or join are ignored.
         if (cell.getColumn() >= firstCol && cell.getColumn() <= lastCol && cell.getColumn() > prevCol) {
            if (prevCol + 1 != cell.getColumn()) {
               this.writeEmptyCells(this.rowSegment.getIndex(), prevCol + 1, cell.getColumn() - 1, false);
            }

            td = this.createCell(cell, cell.getRow(), cell.getColumn(), cell.getLength());
            // rowSpan is used here as the number of columns covered. nci is the last column of the
            // merged area: col 3 with rowSpan 3 gives 5, so any following cells at columns up to 5
            // are passed over.
            if (td.hasMerge() && td.rowSpan > 1) {
               int nci = td.rowSpan + td.col - 1;

               // skip the cells covered by the merged area
               for(++i; i < count; ++i) {
                  cell = this.rowSegment.getCellAt(i);
                  if (cell.getColumn() > nci) {
                     // Steps back so the outer loop's increment revisits the first cell beyond the
                     // merge. If no such cell exists, the inner loop ends at count and the outer
                     // loop stops too.
                     --i;
                     break;
                  }
               }

               prevCol = nci;
            } else {
               // td may be lastCell after a join: its col is the start of the joined run, and its
               // rowSpan already includes the new cell. This still lands on the last covered
               // column; a run at col 2 with span 1, joined by col 3, yields span 2 and prevCol 3.
               prevCol = td.col + td.rowSpan - 1;
            }
         }
      }

      // Pads the rest of the row with exactEnd true, which lets writeEmptyCells collapse a long
      // trailing run into a single layout.
      this.writeEmptyCells(this.firstRow, prevCol + 1, this.sheetState.getMaxColumn(), true);
   }

   /**
    * Removes layouts whose canExpand check fails for their current position. remove(i--) keeps the
    * index on the element that slid into the removed slot. An empty list returns at once.
    */
   void pruneCells() throws Exception {
      if (this.pageCells.size() != 0) {
         for(int i = 0; i < this.pageCells.size(); ++i) {
            CellLayout cl = (CellLayout)this.pageCells.get(i);
            if (!cl.canExpand(i)) {
               this.pageCells.remove(i--);
            }
         }

      }
   }

   /**
    * Lays the cell out before joining, since addOrMergeCell compares the finished layout with the
    * previous one. The returned layout is either this one or the earlier one it was joined onto.
    */
   CellLayout createCell(RowCell cell, int nRow, int nCol, int length) throws Exception {
      CellLayout container = new CellLayout(this, cell, nRow, nCol, length, -1);
      container.layout();
      return this.addOrMergeCell(container);
   }

   /**
    * The first layout is always appended. A later one is folded into lastCell when canJoinWith
    * allows, summing spanWidth and rowSpan so the joined layout covers both. Otherwise it is
    * appended and becomes the new lastCell.
    */
   private CellLayout addOrMergeCell(CellLayout cell) {
      if (this.pageCells.size() == 0) {
         CollectionUtil.add(this.pageCells, cell);
         this.lastCell = cell;
         return cell;
      } else if (this.lastCell.canJoinWith(cell)) {
         this.lastCell.spanWidth += cell.spanWidth;
         this.lastCell.rowSpan += cell.rowSpan;
         return this.lastCell;
      } else {
         CollectionUtil.add(this.pageCells, cell);
         this.lastCell = cell;
         return cell;
      }
   }

   /**
    * Adds layouts for the empty columns start..end of row nRow; end < start adds nothing.
    * Per-column layouts are used when shapes exist. They are also used outside compact mode when
    * the row has no style or a plain one, the run is at most 64 columns, and the run is not
    * trailing, is at most 16 wide, or nested borders are hidden. Otherwise one layout spans the
    * run, with end passed as its last argument. A trailing 31-column run with nested borders shown
    * thus becomes one layout, while a 2-column gap becomes two.
    */
   void writeEmptyCells(int nRow, int start, int end, boolean exactEnd) throws Exception {
      if (end < start) {
         return;
      }

      int span = end - start + 1;
      CellLayout container;
      if (this.hasAnyShapes()) {
         for(int i = start; i <= end; ++i) {
            container = new CellLayout(this, null, nRow, i, -1, -1);
            container.layout();
            this.addOrMergeCell(container);
         }
      } else if (!this.renderOptions.isCompactMode() && (this.rowSegment == null || !this.rowSegment.hasStyle() || this.rowSegment.getStyle().isPlain()) && span <= 64 && (!exactEnd || span <= 16 || this.renderOptions.hideNestedBorders())) {
         for(int i = start; i <= end; ++i) {
            container = new CellLayout(this, null, nRow, i, -1, -1);
            container.layout();
            this.addOrMergeCell(container);
         }
      } else {
         container = new CellLayout(this, null, nRow, start, -1, end);
         container.layout();
         this.addOrMergeCell(container);
      }

   }

   /**
    * Layouts with at least one drawing take the shape path; a null or empty drawing list renders
    * as ordinary content.
    */
   String renderCell(CellLayout cell) throws Exception {
      return cell.drawings != null && cell.drawings.size() != 0 ? this.renderMergedCell(cell) : this.renderCellContent(cell, false);
   }

   /**
    * Opens the outer cell with its style and top-left alignment, then writes each drawing as an
    * absolutely positioned span, from the last list entry to the first. It then renders the cell's
    * own content as a nested one-row table with cleanContent true. The builder capacity is only an
    * estimate: 100 characters per drawing plus 100.
    */
   private String renderMergedCell(CellLayout container) throws Exception {
      int num = container.drawings.size();
      StringBuilder strb = new StringBuilder(100 * num + 100);
      this.writeCellOpenTag(strb, container, true, false);
      strb.append(this.buildCellStyle(container, false));
      strb.append(" align='left' valign='top'>");

      for(int i = num - 1; i >= 0; --i) {
         ShapeWrapper shape = (ShapeWrapper)container.drawings.get(i);
         this.writeShape(strb, shape, container);
      }

      strb.append("<span  style='mso-ignore:vglayout2'>");
      strb.append("<table cellpadding='0' cellspacing='0'>");
      strb.append("<tr>");
      strb.append(this.renderCellContent(container, true));
      strb.append("</tr>");
      strb.append("</table>");
      strb.append("</span>");
      strb.append("</td>");
      String html = StringConverter.asString(strb);
      return html;
   }

   /**
    * Emits one span positioned by getBounds, which measures the shape relative to firstRow and the
    * hosting cell; pos holds x, y, width and height in that order. z-index is the shape's z-order
    * plus one. In responsive fit-to-width mode the width becomes a percentage of the sheet's total
    * width, while the height stays in pixels.
    */
   private void writeShape(StringBuilder sb, ShapeWrapper shape, CellLayout cell) throws Exception {
      shape.getShape();
      int[] pos = shape.getBounds(this.firstRow, cell, this);
      int x = pos[0];
      int y = pos[1];
      int width = pos[2];
      int height = pos[3];
      sb.append("<span style='mso-ignore:vglayout;position:absolute;");
      sb.append("z-index:");
      sb.append(shape.getZOrder() + 1);
      sb.append(";margin-left:");
      sb.append(TextColorUtil.toText(x));
      sb.append("px;margin-top:");
      sb.append(TextColorUtil.toText(y));
      sb.append("px;width:");
      if (this.renderOptions.isResponsive() && this.renderOptions.isFitToWidth()) {
         sb.append(HtmlUtil.formatWidthPercent(width, this.sheetState.getTotalWidth()));
         sb.append(";height:");
      } else {
         sb.append(TextColorUtil.toText(width));
         sb.append("px;height:");
      }

      sb.append(TextColorUtil.toText(height));
      sb.append("px'>");
      boolean hyperlinkExists = shape.hasHyperlink();
      // A shape with a hyperlink has its content wrapped in an anchor whose href comes from
      // buildHyperlinkUrl. Link type 1 gets a ../ prefix when the context uses a parent path, and
      // only types 0 and 1 get the configured target.
      if (hyperlinkExists) {
         sb.append("<a href=\"");
         String hyperlink = this.buildHyperlinkUrl(shape.getShape().getTextRange());
         int linkType = shape.getShape().getTextRange().getLinkType(this.workbook.settings.getWorkbook());
         if (this.workbook.useParentPath && linkType == 1) {
            sb.append("../");
         }

         sb.append(HtmlUtil.encodeAttribute(hyperlink));
         sb.append("\"");
         if (cell.hyperlinked) {
            sb.append(" text-decoration:none;");
         }

         if (linkType == 0 || linkType == 1) {
            sb.append(" target=\"");
            sb.append(HtmlUtil.encodeAttribute(this.renderOptions.getLinkTarget()));
            sb.append("\"");
         }

         sb.append(">");
      }

      StringBuilder imageSb = new StringBuilder(100);
      // Either the shape renders its own markup for the configured image type, or writeImage
      // builds an img element.
      if (this.renderOptions.isEmbedImages() && (this.renderOptions.getImageOptions().getImageType() == 68 || this.renderOptions.getImageOptions().getRenderMode() == 28)) {
         imageSb.append(shape.toHtml(this.renderOptions.getImageOptions().getImageType()));
      } else {
         this.writeImage(shape, imageSb, width, height);
      }

      sb.append(StringConverter.asString(imageSb));
      if (hyperlinkExists) {
         sb.append("</a>");
      }

      sb.append("</span>");
   }

   /**
    * Writes the data URI prefix and sets the stream's format, so the bytes rendered later match
    * the declared MIME type. Type 5 gives JPEG, 7 BMP and 66 GIF; every other value gives PNG with
    * format code 6.
    */
   private void writeImageSource(StringBuilder sb, ImageStream imageStream) {
      switch (this.renderOptions.getImageOptions().getImageType()) {
         case 5:
            sb.append("data:image/jpeg;base64,");
            imageStream.setFormat(ColorSpace.getJpeg());
            imageStream.setFormatCode(5);
            break;
         case 7:
            sb.append("data:image/bmp;base64,");
            imageStream.setFormat(ColorSpace.getBmp());
            imageStream.setFormatCode(7);
            break;
         case 66:
            sb.append("data:image/gif;base64,");
            imageStream.setFormat(ColorSpace.getGif());
            imageStream.setFormatCode(66);
            break;
         default:
            sb.append("data:image/png;base64,");
            imageStream.setFormat(ColorSpace.getPng());
            imageStream.setFormatCode(6);
      }

   }

   /**
    * Builds an img element sized to the shape, 100% wide in responsive fit-to-width mode. With
    * embedded images, the src data URI is filled from the first of three sources: a cached
    * encoding of an identical shape, the raw bytes of a picture or image shape, or a fresh
    * rendering into memory. Without embedding, src is the shape's source path.
    */
   private void writeImage(ShapeWrapper shape, StringBuilder sb, int shapeWidth, int shapeHeight) throws Exception {
      sb.append("<img width='");
      if (this.renderOptions.isResponsive() && this.renderOptions.isFitToWidth()) {
         sb.append("100%");
      } else {
         sb.append(TextColorUtil.toText(shapeWidth));
      }

      sb.append("' height='");
      sb.append(TextColorUtil.toText(shapeHeight));
      sb.append("'");
      String imgStr;
      if (this.renderOptions.isEmbedImages()) {
         sb.append(" src=\"");
         ImageStream imageStream = new ImageStream();
         this.writeImageSource(sb, imageStream);
         ArrayList shapeList;
         if (shape.isLinked) {
            sb.append(shape.getSource());
            sb.append("\"");
         } else {
            DrawingShape drawing = shape.getShape();
            imageStream.setHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            String encoded = null;
            shapeList = this.sheetState.imageCache;
            // reuse the data of an identical shape that was already rendered
            if (shapeList != null && shapeList.size() < 64) {
               int size = shapeList.size();

               // The cache is searched only while it holds fewer than 64 entries. isSameAs decides
               // identity, and the cachedData of the first match is reused.
               for(int i = 0; i < size; ++i) {
                  ShapeWrapper current = (ShapeWrapper)shapeList.get(i);
                  if (shape.getShape().isSameAs(current.getShape())) {
                     encoded = current.cachedData;
                     break;
                  }
               }
            }

            if (encoded == null) {
               // A non-negative image index means the drawing's stored image bytes are emitted as
               // they are: object type 8 is read as a PictureShape and 24 as an ImageShape. A
               // negative index renders the drawing through imageStream instead.
               int nImageIndex = HtmlUtil.getImageIndex(drawing, this.renderOptions);
               if (nImageIndex > -1) {
                  ImageData imgData = null;
                  switch (drawing.getObjectType()) {
                     case 8:
                        PictureShape picload = (PictureShape)drawing;
                        imgData = picload.getImageData();
                        break;
                     case 24:
                        ImageShape imgshape = (ImageShape)drawing;
                        imgData = imgshape.getImageData();
                  }

                  byte[] bytes = imgData.getBytes();
                  encoded = this.encodeBase64(bytes, bytes == null ? 0 : bytes.length);
               } else {
                  MemoryStream baos = new MemoryStream();

                  try {
                     // Renders with imageStream, whose format writeImageSource already set. The
                     // stream is closed in finally, even when rendering throws.
                     drawing.renderWith(baos, imageStream);
                     encoded = this.encodeBase64(baos.toByteArray(), (int)baos.getLength());
                  } finally {
                     if (baos != null) {
                        baos.close();
                     }

                  }
               }
            }

            // A null encoding (no bytes) leaves the src empty and is not cached.
            if (encoded != null) {
               sb.append(encoded);
            }

            sb.append("\"");
            // Stores the encoding on this shape and appends the shape to the sheet-wide cache, so
            // later identical shapes on the sheet skip encoding.
            if (shapeList != null && encoded != null && shapeList.size() < 65) {
               shape.cachedData = encoded;
               shapeList.add(shape);
            }
         }
      } else {
         sb.append(" src=\"");
         // # is percent-encoded so the browser does not read the rest of the path as a URL
         // fragment.
         imgStr = StringHelper.replace(shape.getSource(), "#", "%23");
         sb.append(imgStr);
         sb.append("\"");
      }

      // The name, the checkbox marker (object type 11) and the alt text are added only for shapes
      // that are not linked; name and alt are skipped when empty.
      if (!shape.isLinked) {
         DrawingShape drawing = shape.getShape();
         if (!"".equals(drawing.getName())) {
            sb.append(" name='");
            sb.append(HtmlUtil.escapeHtml(drawing.getName()));
            sb.append("'");
         }

         if (drawing.getObjectType() == 11) {
            sb.append(" shapeType='");
            sb.append("checkbox");
            sb.append("'");
         }

         if (!"".equals(drawing.getDisplayText())) {
            sb.append(" alt='");
            sb.append(HtmlUtil.escapeHtml(drawing.getDisplayText()));
            sb.append("'");
         }
      }

      sb.append(">");
   }

   /**
    * Returns null for null input or a zero length, so callers can tell nothing was produced. Only
    * the first bytes entries of bits are encoded.
    */
   private String encodeBase64(byte[] bits, int bytes) {
      return bits != null && bytes != 0 ? FloatConverter.toBase64(bits, 0, bytes) : null;
   }

   /**
    * Writes the opening <td and its attributes but not the closing >, so the caller can append the
    * style attribute first. visibleRowSpan becomes colspan and visibleColSpan becomes rowspan,
    * each only when the matching span exceeds 1. The class is the CSS prefix plus x plus the
    * resolved style id, so prefix tb and id 3 give tbx3; it is skipped for style index 15 or -1.
    */
   private void writeCellOpenTag(StringBuilder sb, CellLayout cell, boolean idNeeded, boolean cleanContent) {
      sb.append("<td");
      if (cell.valueType == 5 && RtlHelper.isRightToLeft(cell.formattedValue)) {
         sb.append(" dir='RTL' align='right'");
      }

      if (cell.visibleRowSpan > 1) {
         sb.append(" colspan='");
         sb.append(TextColorUtil.toText(cell.visibleRowSpan));
         sb.append("'");
      }

      if (cell.colSpan > 1) {
         sb.append(" rowspan='");
         sb.append(TextColorUtil.toText(cell.visibleColSpan));
         sb.append("'");
      }

      // The height attribute is the pixel form of getInnerWidth. It is written only for renderable
      // cells whose colSpan fits within maxRow + 1.
      if (cell.isRenderable() && cell.colSpan <= this.sheetState.getMaxRow() + 1) {
         double height = cell.getInnerWidth();
         sb.append(" height='");
         sb.append(TextColorUtil.toText(this.unitConverter.toPixels(height)));
         sb.append("'");
      }

      if (idNeeded && cell.styleIndex != 15 && cell.styleIndex != -1) {
         int styleId = cell.resolveStyleIndex(cleanContent);
         sb.append(" class='");
         sb.append(this.renderOptions.getCssPrefix());
         sb.append("x").append(TextColorUtil.toText(styleId));
         sb.append("'");
      }

      if (cell.style != null && cell.style.getHorizontalAlignment() == 2) {
         sb.append(" align='center'");
      }

      // A non-null drawings list forces the pixel width attribute from spanWidth, as does
      // useColumnWidths.
      if (this.useColumnWidths || cell.drawings != null) {
         int width = cell.spanWidth;
         sb.append(" width='");
         sb.append(TextColorUtil.toText(width));
         sb.append("'");
      }

      if (this.renderOptions.isExportCoordinates()) {
         sb.append(" excelCoordinate='");
         sb.append(cell.getRangeAddress());
         sb.append("'");
      }

   }

   /**
    * Returns the id attribute, if any, followed by the style attribute. A zero-width cell gets a
    * t-prefixed id from cellIdCounter. A cell whose visible span equals its full span and has
    * empty rows gets a tc-prefixed id from columnIdCounter, which then gets add(rowSpan -
    * emptyRows); span 4 with 1 empty row passes 3. produceEmpty hides plain cells, drops the
    * border edges and adds border:none when nested borders are hidden.
    */
   private String buildCellStyle(CellLayout cell, boolean produceEmpty) throws Exception {
      Object pat = null;
      StringBuilder sb;
      if (cell.styleOnly) {
         sb = new StringBuilder(300);
      } else {
         sb = new StringBuilder(150);
      }

      int width = cell.spanWidth;
      int length = sb.length();
      if (width == 0) {
         sb.append(" id='t" + this.sheetState.cellIdCounter + "'");
         ++this.sheetState.cellIdCounter;
      } else if (cell.visibleRowSpan == cell.rowSpan && cell.emptyRows != 0) {
         sb.append(" id='tc" + this.sheetState.columnIdCounter.get() + "'");
         this.sheetState.columnIdCounter.add(cell.rowSpan - cell.emptyRows);
      }

      // The builder starts empty, so length now equals the length of the id text, which is where
      // the style attribute begins.
      length = sb.length() - length;
      sb.append(" style='");
      if (cell.hyperlinked) {
         sb.append("text-decoration:none; ");
      }

      // Skipped cells, and plain cells when rendering cleaned content, stay in the layout but are
      // hidden.
      if (cell.skipped || produceEmpty && cell.plain) {
         sb.append("visibility:hidden;");
      }

      if (cell.rowSpan > 1 && !cell.isInMerge()) {
         sb.append("mso-ignore:colspan;");
      }

      if (cell.styleOnly) {
         sb.append("mso-ignore:style;");
      }

      if (!produceEmpty) {
         if (cell.hasDrawings()) {
            sb.append("text-align: left;");
         }

         // borderCell supplies the right edge and bottomBorderCell the bottom edge; writeBorder's
         // codes 2 and 8 select those sides.
         if (cell.borderCell != null || cell.bottomBorderCell != null) {
            if (cell.borderCell != null) {
               this.writeBorder(sb, cell.borderCell, 2);
            }

            if (cell.bottomBorderCell != null) {
               this.writeBorder(sb, cell.bottomBorderCell, 8);
            }
         }
      }

      // For renderable cells, the height in points comes from getInnerWidth. Style-only cells
      // without an applied conditional format fall back to the padded value.
      if (cell.isRenderable() && cell.colSpan <= this.sheetState.getMaxRow() + 1) {
         double height = cell.getInnerWidth();
         sb.append("height:");
         sb.append(TextColorUtil.formatNumber(height));
         sb.append("pt;");
      } else if (cell.styleOnly && !cell.conditionalApplied) {
         sb.append("height:");
         double padded = cell.getPaddedWidth();
         sb.append(TextColorUtil.formatNumber(padded));
         sb.append("pt;");
      }

      // When useColumnWidths is on, multi-column cells get no width here. Otherwise the width is
      // spanWidth converted to points.
      if (width != 0 && (this.useColumnWidths || cell.drawings != null) && (cell.rowSpan == 1 || !this.useColumnWidths)) {
         double unitWidth = this.unitConverter.toPoints(width);
         sb.append(new StringBuilder().append("width:").append(TextColorUtil.formatNumber(unitWidth)).append("pt;").toString());
      }

      if (cell.styleOnly) {
         this.writeBorderStyle(cell, sb, produceEmpty);
      }

      this.writeFillStyle(cell, sb);
      if (cell.needsOverflow()) {
         sb.append("overflow:hidden;");
      }

      if (cell.colSpan > 1 && cell.style.getHorizontalAlignment() == 6) {
         sb.append("white-space:normal;word-wrap:break-word;");
      }

      if (produceEmpty && this.renderOptions.hideNestedBorders()) {
         sb.append("border:none;");
      }

      if (cell.hasMixedFragments()) {
         sb.append("text-decoration:none;");
      }

      // an empty style attribute is dropped again
      if (sb.charAt(sb.length() - 1) == '\'') {
         // Deletes from the end of the id text to the end of the builder, which removes only the
         // bare style=' opener. A cell with an id and no declarations thus keeps just its id
         // attribute.
         sb.delete(length, length + (sb.length() - length));
      } else {
         sb.append("'");
      }

      String html = StringConverter.asString(sb);
      return html;
   }

   /**
    * Only fill types 4 and 5 produce output. The same gradient, built from the foreground and
    * background colors, is written in several vendor syntaxes; a browser keeps the last
    * declaration it understands and ignores the others.
    */
   private void writeFillStyle(CellLayout cell, StringBuilder html) {
      XfStyle style = cell.style;
      if (style == null) {
         return;
      }

      if (style.getFillType() != 5 && style.getFillType() != 4) {
         return;
      }

      Color fgColor = style.getForegroundColor();
      Color bgColor = style.getBackgroundColor();
      int fillEffect = style.getFillType();
      html.append(HtmlUtil.gradientBase(fgColor, bgColor, fillEffect));
      html.append(HtmlUtil.gradientWebkit(fgColor, bgColor, fillEffect));
      html.append(HtmlUtil.gradientMoz(fgColor, bgColor, fillEffect));
      html.append(HtmlUtil.gradientOpera(fgColor, bgColor, fillEffect));
      html.append(HtmlUtil.gradientMs(fgColor, bgColor, fillEffect));
      html.append(HtmlUtil.gradientFilter(fgColor, bgColor, fillEffect));
      html.append(HtmlUtil.gradientImage(fgColor, bgColor, fillEffect));
   }

   /**
    * Style-only cells carry their full formatting inline: font, background, and border sides
    * unless produceEmpty is set. A null style writes nothing.
    */
   private void writeBorderStyle(CellLayout cell, StringBuilder html, boolean produceEmpty) throws Exception {
      XfStyle style = cell.style;
      if (null == style) {
         return;
      }

      StringBuilder sb = new StringBuilder(100);
      this.writeFontStyle(style.getFont(), sb);
      this.writeBackground(style, sb);
      if (!produceEmpty) {
         this.writeBorderSides(style, sb);
      }

      html.append(StringConverter.asString(sb));
      sb = null;
   }

   /**
    * Nothing is written unless hasBorder(1) is true. The code passed to hasBorder differs from the
    * side code passed to borderCss: 4 pairs with 4 for top, 3 with 2 for right, 5 with 8 for
    * bottom and 2 with 1 for left. Edits must keep those pairs together.
    */
   void writeBorderSides(XfStyle cellStyle, StringBuilder sb) {
      if (cellStyle.hasBorder(1)) {
         if (cellStyle.hasBorder(4)) {
            sb.append("border-top:" + HtmlUtil.borderCss(cellStyle, 4, this.renderOptions.getBorderMode()) + ";");
         }

         if (cellStyle.hasBorder(3)) {
            sb.append("border-right:" + HtmlUtil.borderCss(cellStyle, 2, this.renderOptions.getBorderMode()) + ";");
         }

         if (cellStyle.hasBorder(5)) {
            sb.append("border-bottom:" + HtmlUtil.borderCss(cellStyle, 8, this.renderOptions.getBorderMode()) + ";");
         }

         if (cellStyle.hasBorder(2)) {
            sb.append("border-left:" + HtmlUtil.borderCss(cellStyle, 1, this.renderOptions.getBorderMode()) + ";");
         }

      }
   }

   /**
    * Pattern 0 writes background:none. Pattern 1 uses the background color as a solid fill, with
    * mso-pattern auto none. Any other pattern uses the foreground color as the fill, the
    * background color as the pattern color, the pattern's name, and a rendered tile of the pattern
    * as background-image. Auto colors leave the value at auto.
    */
   void writeBackground(XfStyle cellStyle, StringBuilder sb) throws Exception {
      String bgColor = "auto";
      String pattern = "auto";
      String shade = "";
      String imageBase64 = "";
      switch (cellStyle.getPattern()) {
         case 0:
            bgColor = "none";
            break;
         case 1:
            if (!cellStyle.backgroundColor.isAuto()) {
               bgColor = "#" + TextColorUtil.toHex(cellStyle.getBackgroundColor());
            }

            shade = " none";
            break;
         default:
            if (!cellStyle.foregroundColor.isAuto()) {
               bgColor = "#" + TextColorUtil.toHex(cellStyle.getForegroundColor());
            }

            if (!cellStyle.backgroundColor.isAuto()) {
               pattern = "#" + TextColorUtil.toHex(cellStyle.getBackgroundColor());
            }

            shade = " " + PatternNames.getName(cellStyle.getPattern());
            imageBase64 = this.createPatternImage(cellStyle);
      }

      sb.append("background:");
      sb.append(bgColor);
      sb.append(";");
      sb.append("mso-pattern:");
      sb.append(pattern);
      sb.append(shade);
      sb.append(";");
      if (!"".equals(imageBase64)) {
         sb.append("background-image:url(\"data:image/png;base64,");
         sb.append(imageBase64);
         sb.append("\");");
      }

   }

   /**
    * Renders the cell's pattern as image bytes, with both colors forced to full opacity and an
    * auto foreground replaced by white. The bytes are copied into a memory stream only to feed
    * ShapeWrapper.toBase64, and the stream is closed even on failure.
    */
   private String createPatternImage(XfStyle cellStyle) throws Exception {
      int pattern = GridRenderHelper.mapCode(cellStyle.getPattern());
      Color backColor = Color.fromArgb(255, cellStyle.getBackgroundColor());
      Color foreColor = Color.fromArgb(255, cellStyle.getForegroundColor());
      if (cellStyle.foregroundColor.isAuto()) {
         foreColor = Color.getWhite();
      }

      byte[] fill = PatternRenderer.render(new BlendFill(pattern, backColor, foreColor));
      MemoryStream baos = new MemoryStream();

      String imageBase64;
      try {
         baos.write(fill, 0, fill.length);
         imageBase64 = ShapeWrapper.toBase64(null, baos);
      } finally {
         if (baos != null) {
            baos.close();
         }

      }

      return imageBase64;
   }

   /**
    * text-decoration combines line-through and underline. Strikeout plus underline gives
    * line-through underline, underline alone gives a space before underline, and neither gives
    * none. The underline style name is written only for underlined fonts.
    */
   void writeFontStyle(FontInfo font, StringBuilder sb) {
      sb.append("font-size:");
      sb.append(TextColorUtil.formatNumber(font.getSize()));
      sb.append("pt;");
      sb.append("color:#");
      sb.append(TextColorUtil.toHex(font.getColor()));
      sb.append(";");
      if (font.isItalic()) {
         sb.append("font-style:italic;");
      }

      sb.append("font-weight:");
      sb.append(TextColorUtil.toText(font.getWeight()));
      sb.append(";");
      sb.append("text-decoration:");
      if (font.isStrikeout()) {
         sb.append("line-through");
      }

      if (font.getUnderline() != 0) {
         sb.append(" underline");
      }

      if (!font.isStrikeout() && font.getUnderline() == 0) {
         sb.append("none");
      }

      if (font.isStrikeout()) {
         sb.append(";text-line-through:single");
      } else {
         sb.append(";text-line-through:none");
      }

      if (font.getUnderline() != 0) {
         sb.append(";text-underline-style:");
         sb.append(UnderlineStyleNames.getName(font.getUnderline()));
      }

      sb.append(";font-family:\"");
      sb.append(font.getName());
      sb.append("\";");
   }

   /**
    * Writes the cell's rich-text fragments, then any remaining fragments inside a hidden span, so
    * they stay in the markup without being shown.
    */
   private void writeComments(CellLayout cell, StringBuilder cont) {
      cell.style.getDisplayFont();
      if (cell.richFragments != null) {
         this.writeNotes(cont, cell.richFragments);
      }

      if (cell.remainingFragments != null) {
         cont.append("<span style='display:none'>");
         this.writeNotes(cont, cell.remainingFragments);
         cont.append("</span>");
      }

   }

   /**
    * Each fragment is written with the CSS font class for its font key when the workbook's font
    * table knows that key. Otherwise its index stays -1 and it is written as plain formatted text.
    */
   private void writeNotes(StringBuilder html, ArrayList fragments) {
      for(int i = 0; i < fragments.size(); ++i) {
         LineText fragment = (LineText)fragments.get(i);
         int fontIndex = -1;
         if (fragment.font != null && this.workbook.getFontTable().fontIndexes.containsKey(fragment.font.getFontKey())) {
            fontIndex = this.workbook.getFontTable().fontIndexes.get(fragment.font.getFontKey());
         }

         this.writeFontRun(html, fragment.font, fontIndex, fragment.text);
      }

   }

   /**
    * Plain-text counterpart of writeComments: displayText in the display font inside superscript
    * or subscript tags, plus overflowText kept in a hidden span.
    */
   private void writeRichText(CellLayout cell, StringBuilder cont) {
      FontInfo font = cell.style.getDisplayFont();
      this.writeSupSub(cont, font, true);
      cont.append(HtmlUtil.formatText(cell.displayText, this.renderOptions.getTextFormat(), this.workbook.textOptions, font));
      if (cell.overflowText != null) {
         cont.append("<span style='display:none'>");
         cont.append(HtmlUtil.formatText(cell.overflowText, this.renderOptions.getTextFormat(), this.workbook.textOptions, font));
         cont.append("</span>");
      }

      this.writeSupSub(cont, font, false);
   }

   /**
    * Superscript wins over subscript; a null font or neither flag writes nothing. The same font
    * must be passed for opening and closing so the tags pair up.
    */
   private void writeSupSub(StringBuilder cont, FontInfo font, boolean opening) {
      if (font == null) {
         return;
      }

      if (font.isSuperscript()) {
         cont.append(opening ? "<sup>" : "</sup>");
      } else if (font.isSubscript()) {
         cont.append(opening ? "<sub>" : "</sub>");
      }

   }

   /**
    * Renders a <td> for a cell with data; the style string is built first but appended after the
    * value-type attributes. A width of 0 writes the text in the style font. A positive width
    * writes rich fragments or plain display text and records textWidth as the data width. A
    * negative width writes only the superscript or subscript tags. Closing tags are appended in
    * the reverse order of the opening ones.
    */
   private String renderCellContent(CellLayout cell, boolean cleanContent) throws Exception {
      if (cell.cell == null) {
         return this.renderPlainCell(cell, cleanContent);
      } else {
         StringBuilder cont = new StringBuilder(150);
         String style = this.buildCellStyle(cell, cleanContent);
         this.writeCellOpenTag(cont, cell, true, cleanContent);
         int displWidth = 0;
         int dataWidth = 0;
         String innerText = "";
         RowCell nc = cell.cell;
         int width = cell.spanWidth;
         if (cell.displayText != null) {
            String ctext = cell.displayText;
            StringBuilder nested = new StringBuilder(ctext.length() + 50);
            // A non-zero alignOffset shifts the text left by its absolute value in pixels.
            if (cell.alignOffset != 0) {
               nested.append("<div style='margin-left:-");
               nested.append(Math.abs(cell.alignOffset));
               nested.append("px'>");
            }

            this.writeSupSub(nested, cell.style.getDisplayFont(), true);
            if (width == 0) {
               nested.append(HtmlUtil.formatText(ctext, this.renderOptions.getTextFormat(), this.workbook.textOptions, cell.style.getFont()));
            } else if (width > 0) {
               if (nc.isRichText()) {
                  this.writeComments(cell, nested);
               } else {
                  this.writeRichText(cell, nested);
               }

               dataWidth = cell.textWidth;
            }

            this.writeSupSub(nested, cell.style.getDisplayFont(), false);
            if (cell.alignOffset != 0) {
               nested.append("</div>");
            }

            innerText = StringConverter.asString(nested);
            nested = null;
         }

         this.writeCellType(cont, cell, style);
         if (!StringHelper.isNullOrEmpty(style)) {
            cont.append(style);
         }

         // A title tooltip with the escaped formatted value is added only under three conditions:
         // tooltips are enabled, the text is wider than the cell, and the text is clipped by
         // overflow:hidden or partly held in a hidden span. style starts with a space, so an index
         // above 0 means found.
         if (this.renderOptions.isShowTooltips() && dataWidth > width && (style.indexOf("overflow") > 0 || innerText.indexOf("style='display:none'") > 0)) {
            cont.append(" title='" + (cell.formattedValue == null ? null : HtmlUtil.escapeHtml(cell.formattedValue)) + "'");
         }

         cont.append(">");
         // Fill-aligned text floats right and tiny rows clip their content. When both apply, one
         // div gets float:right;display:block;overflow:hidden.
         boolean floatAlign = cell.isFillAlignedText();
         boolean addHeight = cell.isTinyRow();
         if (floatAlign || addHeight) {
            cont.append("<div style='");
            if (floatAlign) {
               cont.append("float:right");
            }

            if (addHeight) {
               if (floatAlign) {
                  cont.append(";");
               }

               cont.append("display:block;overflow:hidden");
            }

            cont.append("'>");
         }

         String font = this.buildFontTag(cell);
         if (font != null) {
            cont.append(font);
         }

         boolean hyperlinkExists = false;
         if (cell.hasDecorations()) {
            // writeHyperlink opens an <a> and may open a font span. It returns whether the span
            // was opened, so the span can be closed before the anchor.
            hyperlinkExists = this.writeHyperlink(cont, cell);
         }

         innerText = this.wrapRotatedText(cell, innerText);
         cont.append(innerText);
         this.writeCellAnchor(cont, cell);
         if (hyperlinkExists) {
            cont.append("</span>");
         }

         if (cell.hasDecorations()) {
            cont.append("</a>");
         }

         if (font != null) {
            cont.append("</font>");
         }

         if (floatAlign || addHeight) {
            cont.append("</div>");
         }

         cont.append("</td>");
         String html = StringConverter.asString(cont);
         return html;
      }
   }

   /**
    * Wraps the text of a rotated cell (rotation not 0 or 255) in a div rotated by the negated
    * angle. For rotations of ±90 with vertical alignment 0, 1 or 9, margins are computed to move
    * the rotated box into the cell; other cases only rotate. Text without a cell or style is
    * returned unchanged.
    */
   private String wrapRotatedText(CellLayout cell, String innerText) throws Exception {
      RowCell nc = cell.cell;
      XfStyle style = cell.style;
      if (nc != null && style != null && style.getRotation() != 0 && style.getRotation() != 255) {
         int dataWidth = cell.textWidth;
         int displWidth = 0;
         int heightDiff = 0;
         int nrot = -style.getRotation();
         String innerStyle = "";
         if ((style.getVerticalAlignment() == 0 || style.getVerticalAlignment() == 9 || style.getVerticalAlignment() == 1) && (style.getRotation() == 90 || style.getRotation() == -90)) {
            Size template = nc.measureText(cell.spanWidth, DateUtil.convert(cell.getInnerWidth(), (double)DateUtil.getUnitFactor()), cell.style);
            displWidth = template.getWidth();
            heightDiff = template.getHeight();
            int availHeight = cell.getHeight();
            int availWidth = cell.spanWidth;
            int paddingWidth = this.unitConverter.measureChar(cell.style, "#");
            int offset;
            // offset is the line length the text runs along: the smaller of the measured width and
            // the cell height, or the larger when the text plus one padding char would not fit.
            // The measured height is then scaled to the lines the data needs. heightDiff 60 with
            // padding 10 gives 3 lines; dataWidth 150 over offset 100 needs 2, so heightDiff
            // becomes 40.
            if (displWidth > 0) {
               offset = Math.min(displWidth, availHeight);
               if (displWidth + paddingWidth > availHeight) {
                  offset = Math.max(displWidth, availHeight);
               }

               int hlines = heightDiff / (paddingWidth * 2);
               int dlines = dataWidth / offset + (dataWidth % offset > 0 ? 1 : 0);
               if (dataWidth > 0 && hlines > 1 && hlines > dlines) {
                  heightDiff = heightDiff * dlines / hlines;
               }
            }

            // offset is reused as a divisor. It is 2 when the text exceeds the cell height by less
            // than one padding char, has no line break and splits into exactly two space-separated
            // parts; otherwise it is 1.
            offset = 1;
            if (dataWidth > availHeight && dataWidth < availHeight + paddingWidth && innerText.indexOf("<br>") == -1 && StringHelper.split(innerText, ' ').length == 2) {
               offset = 2;
            }

            // Integer division happens before the conversion to double. availHeight 100,
            // heightDiff 40 and divisor 1 give 70. For unwrapped alignment 0 with displWidth 80 it
            // drops by 10 to 60, emitted as margin-top:-60.0 because a double is appended.
            double yoff = (availHeight + heightDiff / offset) / 2;
            if (style.getVerticalAlignment() == 0 && !style.isTextWrapped()) {
               yoff -= (double)((availHeight - displWidth) / 2);
            } else if (style.getVerticalAlignment() == 1 && !style.isTextWrapped()) {
               yoff = 0.0D;
            } else if (style.getVerticalAlignment() == 9 && !style.isTextWrapped()) {
               yoff -= (double)((availHeight + displWidth) / 2);
            }

            // displWidth 80, availWidth 50 and availHeight 100 give xoff 15 + 10 = 25, emitted as
            // margin-left:-25px. Alignment 1 keeps only the first term, and alignment 5 subtracts
            // half the width minus half the height difference.
            int xoff = (displWidth - availWidth) / 2 + (availHeight - displWidth) / 2;
            if (style.getHorizontalAlignment() == 1 && !style.isTextWrapped()) {
               xoff = (displWidth - availWidth) / 2;
            } else if (style.getHorizontalAlignment() == 5 && !style.isTextWrapped()) {
               xoff -= availWidth / 2 - heightDiff / 2;
            }

            StringBuilder sb = new StringBuilder();
            sb.append("width:");
            if (style.isTextWrapped()) {
               sb.append(availHeight);
            } else {
               sb.append(displWidth);
            }

            if (style.getVerticalAlignment() == 0 || style.getVerticalAlignment() == 1 || style.getVerticalAlignment() == 9) {
               // Non-negative offsets are written with a leading minus, which pulls the box up or
               // left; negative ones are written as their absolute value.
               if (yoff >= 0.0D) {
                  sb.append("px;margin-top:-");
                  sb.append(yoff);
               } else {
                  sb.append("px;margin-top:");
                  sb.append(Math.abs(yoff));
               }
            }

            sb.append("px;");
            if (xoff >= 0) {
               sb.append("margin-left:-");
               sb.append(xoff);
            } else {
               sb.append("margin-left:");
               sb.append(Math.abs(xoff));
            }

            sb.append("px;");
            innerStyle = StringConverter.asString(sb);
         }

         // Unwrapped text keeps nowrap so it stays on one line before rotation.
         String whitespaceOption = "white-space:nowrap;";
         if (cell.style.isTextWrapped()) {
            whitespaceOption = "";
         }

         StringBuilder newText = new StringBuilder();
         newText.append("<div style='");
         newText.append(whitespaceOption);
         newText.append(innerStyle);
         // The same rotation is repeated with several vendor prefixes, for browsers that only know
         // a prefixed property.
         newText.append("transform: rotate(");
         newText.append(nrot);
         newText.append("deg);");
         newText.append("-o-transform: rotate(");
         newText.append(nrot);
         newText.append("deg);");
         newText.append("-webkit-transform: rotate(");
         newText.append(nrot);
         newText.append("deg);");
         newText.append("-moz-transform: rotate(");
         newText.append(nrot);
         newText.append("deg);");
         newText.append("-ms-transform: rotate(");
         newText.append(nrot);
         newText.append("deg);'>");
         newText.append(innerText);
         newText.append("</div>");
         innerText = newText.toString();
         newText = null;
      }

      return innerText;
   }

   /**
    * Runs when comments are exported and the sheet assigned this address a comment number N. It
    * writes a [N] link to #_cells_com_N, named _cells_anchor_N, which pairs the cell with its
    * comment entry.
    */
   private void writeCellAnchor(StringBuilder html, CellLayout cell) {
      if (this.renderOptions.isExportComments() && null != this.sheetState.getCommentIndexes().get(cell.address)) {
         int nValue = (Integer)this.sheetState.getCommentIndexes().get(cell.address);
         html.append("<a  href='#_cells_com_");
         html.append(nValue);
         html.append("' name='_cells_anchor_");
         html.append(nValue);
         html.append("'>[");
         html.append(nValue);
         html.append("]</a>");
      }

   }

   /**
    * Types 0 and 2 are centered and carry the formatted value as x:err. Types 1 and 4 get right
    * alignment for horizontal alignment 5, and x:num only when the shown text differs from the
    * formatted value. Other types mark formula results that begin with = as literal strings with a
    * leading apostrophe. Formula attributes are added only when formula export is on and the
    * formula is non-empty.
    */
   private void writeCellType(StringBuilder html, CellLayout cell, String style) {
      switch (cell.valueType) {
         case 0:
         case 2:
            html.append(" align='center'");
            html.append(" x:err=\"").append(cell.formattedValue).append("\"");
            break;
         case 1:
         case 4:
            if (cell.formattedValue != null) {
               if (cell.style.getHorizontalAlignment() == 5) {
                  html.append(" align='right'");
               }

               if (!StringHelper.areEqual(cell.displayText, cell.formattedValue)) {
                  html.append(" x:num=\"").append(cell.formattedValue).append("\"");
               }
            }
            break;
         default:
            String nc = cell.formattedValue;
            if (cell.formula != null && cell.style.getRotation() != 255 && null != nc && nc.length() > 0 && nc.charAt(0) == '=') {
               html.append(" x:str=\"'").append(HtmlUtil.escapeQuotes(cell.formattedValue)).append("\"");
            }
      }

      String formula = cell.formula;
      if (this.renderOptions.isExportFormulas() && formula != null && formula.length() > 0) {
         if (cell.cell.isArrayFormula()) {
            html.append(" x:arrayrange=\"" + cell.address + "\"");
         }

         html.append(" x:fmla=\"").append(HtmlUtil.escapeHtml(formula)).append("\"");
      }

   }

   /**
    * Chooses the anchor name. With both annotation and note, annotation gets its own empty anchor
    * and note names the link; otherwise the non-null one is used, note when annotation is null.
    * The <a> is always opened, even with no hyperlink, and the caller closes it.
    */
   private boolean writeHyperlink(StringBuilder html, CellLayout cell) {
      String annotation = null;
      if (cell.annotation != null && cell.note != null) {
         html.append("<a name=\"");
         html.append(cell.annotation);
         html.append("\"></a>");
         annotation = cell.note;
      } else if (cell.annotation == null) {
         annotation = cell.note;
      } else {
         annotation = cell.annotation;
      }

      html.append("<a ");
      if (annotation != null) {
         html.append("name=\"");
         html.append(annotation);
         html.append("\" ");
      }

      if (cell.hyperlink != null) {
         String hyperlink = this.buildHyperlinkUrl(cell.hyperlink);
         int hasSchema = hyperlink.indexOf(":");
         int linkType = cell.hyperlink.getLinkType(this.workbook.settings.getWorkbook());
         html.append("href=\"");
         if (linkType == 1 && hasSchema <= 1 && (hasSchema != -1 || hyperlink.startsWith("\\\\"))) {
            html.append("file:///");
         } else if (this.workbook.useParentPath && linkType == 1) {
            html.append("../");
         }

         html.append(HtmlUtil.encodeAttribute(hyperlink));
         html.append("\" ");
         if (cell.hyperlinked) {
            html.append("style='text-decoration:none;' ");
         }

         if (linkType == 0 || linkType == 1) {
            html.append("target=\"");
            html.append(HtmlUtil.encodeAttribute(this.renderOptions.getLinkTarget()));
            html.append("\"");
         }
      }

      html.append(">");
      boolean spanInserted = false;
      XfStyle cstyle;
      // Styled cells (style index other than 15 and -1) get their font declarations in an inline
      // span inside the link. The method returns true in that case so the caller closes the span.
      if (cell.styleIndex != 15 && cell.styleIndex != -1) {
         cstyle = cell.style;
         spanInserted = true;
         html.append("<span style='");
         this.writeFontStyle(cstyle.getFont(), html);
         html.append("'>");
      }

      return spanInserted;
   }

   /**
    * Only valueType 4 can get a color. Number format 0 takes the color from the custom format
    * section chosen by the value, and an empty color means no font tag.
    */
   private String buildFontTag(CellLayout cell) {
      if (cell.valueType != 4) {
         return null;
      } else {
         Color color = Color.getEmpty();
         switch (cell.style.getNumberFormat()) {
            case 0:
               String colorSection = cell.style.getCustomFormat();
               if (!StringHelper.isNullOrEmpty(colorSection)) {
                  color = GridRenderHelper.selectColorSection(cell.cell.getDoubleValue(), colorSection, color);
               }
               break;
            case 6:
            case 8:
            case 38:
            case 40:
               // built-in formats that show negative numbers in red
               if (cell.cell.getDoubleValue() < 0.0D) {
                  color = Color.getRed();
               }
               break;
            default:
               break;
         }

         if (!color.isEmpty()) {
            return "<font color=\"#" + TextColorUtil.toHex(color) + "\" style='mso-ignore:color'>";
         } else {
            return null;
         }
      }
   }

   /**
    * Side codes 1, 2, 4 and 8 select left, right, top and bottom; any other code writes nothing. A
    * visible line gets the border color, or windowtext for an automatic one, while a none line
    * ends right after none.
    */
   private void writeBorder(StringBuilder sb, BorderSide border, int type) {
      switch (type) {
         case 1:
            sb.append("border-left:");
            break;
         case 2:
            sb.append("border-right:");
            break;
         case 4:
            sb.append("border-top:");
            break;
         case 8:
            sb.append("border-bottom:");
            break;
         default:
            return;
      }

      String cs = HtmlUtil.borderLineCss(border.getLineStyle(), this.renderOptions.getBorderMode());
      sb.append(cs);
      if (!"none".equals(cs)) {
         if (!border.color.isAuto()) {
            sb.append(" #");
            sb.append(TextColorUtil.toHex(border.getColor()));
            sb.append(";");
         } else {
            sb.append(" windowtext;");
         }
      } else {
         sb.append(";");
      }

   }

   /**
    * resolveLink fills the sheet name and range through one-element arrays used as out parameters,
    * and reports whether the link is external. An internal link with no sheet name whose range is
    * the single cell at row 0, column 0 becomes a fragment on the raw address.
    */
   private String buildHyperlinkUrl(CellReference hl) {
      String sheetName = null;
      CellArea range = null;
      String[] sheetNamePtr = new String[]{null};
      CellArea[] rangePtr = new CellArea[]{null};
      boolean isExternal = HtmlUtil.resolveLink(this.workbook.settings.getWorkbook(), hl, sheetNamePtr, rangePtr);
      sheetName = sheetNamePtr[0];
      range = rangePtr[0];
      if (!isExternal && sheetName == null && range.getRowCount() == 1 && range.getColumnCount() == 1 && range.firstRow == 0 && range.firstColumn == 0) {
         return "#" + hl.getAddress();
      } else {
         SheetCollection sheets = this.workbook.settings.getWorkbook().getNames();
         String target;
         // External targets drop the sheet name when it is the current sheet. An address without !
         // is looked up as a sheet name, falling back to the address itself, and one with !
         // becomes a range anchor. The whole target is prefixed with the link path for the sheet
         // name.
         if (isExternal) {
            if (StringHelper.areEqual(sheetName, this.sheetState.getSheet().getName())) {
               sheetName = "";
            }

            if (hl.getAddress().indexOf("!") == -1) {
               int idx = this.indexOfSheet(sheets, hl.getAddress());
               target = idx == -1 ? "#" + hl.getAddress() : "#" + this.sheetNameAt(sheets, idx);
            } else {
               target = HtmlUtil.rangeAnchor(range);
            }

            target = this.workbook.getLinkPath(sheetName) + target;
            return target;
         } else {
            // For internal links, the names collection is scanned for a code name or name equal to
            // the address. A match yields the canonical name from sheetNameAt, prefixed with the
            // external book's link path when it has one.
            int i = 0;

            for(int c = sheets.getCount(); i < c; ++i) {
               DefinedName name = sheets.get(i);
               if (hl.getAddress() != null && (hl.getAddress().equals(name.getCodeName()) || hl.getAddress().equals(name.getName()))) {
                  ExternalBook book = name.getExternalBook(false);
                  String targetSheet = this.sheetNameAt(sheets, i);
                  if (book != null) {
                     target = this.workbook.getLinkPath(book.getPath()) + "#" + targetSheet;
                     return target;
                  }

                  return "#" + targetSheet;
               }
            }

            if (hl.getAddress() == null) {
               target = hl.getTarget();
            } else {
               target = hl.getAddress();
               // Control characters and spaces are stripped, and the text lowercased, only for the
               // test. A match such as " JavaScript:x" is returned as # plus the original text, so
               // it becomes an in-page fragment instead of a script or data URL.
               if (target.replaceAll("[\\x00-\\x20]", "").toLowerCase().matches("(?s)(javascript|vbscript|data):.*")) {
                  target = "#" + target;
               }
            }

            return target;
         }
      }
   }

   /**
    * Linear, case-sensitive search; returns -1 when no entry has that name.
    */
   private int indexOfSheet(SheetCollection sheets, String sheetName) {
      int i = 0;

      for(int c = sheets.getCount(); i < c; ++i) {
         if (sheets.get(i).getName().equals(sheetName)) {
            return i;
         }
      }

      return -1;
   }

   /**
    * For an entry from an external book, returns the name of the first earlier entry whose book
    * has the same file name, so all entries of one external file resolve to one name. Otherwise it
    * returns the entry's own name.
    */
   private String sheetNameAt(SheetCollection sheets, int i) {
      DefinedName sheet = sheets.get(i);
      ExternalBook book = sheet.getExternalBook(false);
      if (book == null) {
         return sheet.getName();
      } else {
         String bookName = book.getFileName();

         ExternalBook candidate;
         int n;
         for(n = 0; n < i; ++n) {
            candidate = sheets.get(n).getExternalBook(false);
            if (candidate != null && bookName.equals(candidate.getFileName())) {
               return sheets.get(n).getName();
            }
         }

         return sheet.getName();
      }
   }

   /**
    * With a font index, the text is wrapped in a font element of class prefix + font + index, with
    * inline text-decoration and superscript or subscript tags. With -1, only the formatted text is
    * written.
    */
   private void writeFontRun(StringBuilder html, FontInfo font, int fontIndex, String fragmentText) {
      if (fontIndex != -1) {
         html.append("<font class=\"");
         html.append(this.renderOptions.getCssPrefix());
         html.append("font");
         html.append(TextColorUtil.toText(fontIndex));
         html.append("\" style=\"text-decoration: ");
         if (font.isStrikeout()) {
            html.append("line-through");
         }

         if (font.getUnderline() != 0) {
            html.append(" underline");
         }

         if (!font.isStrikeout() && font.getUnderline() == 0) {
            html.append("none");
         }

         html.append(";\">");
         if (font.isSuperscript()) {
            html.append("<sup>");
         } else if (font.isSubscript()) {
            html.append("<sub>");
         }
      }

      html.append(HtmlUtil.formatText(fragmentText, this.renderOptions.getTextFormat(), this.workbook.textOptions, font));
      if (fontIndex != -1) {
         if (font.isSuperscript()) {
            html.append("</sup>");
         } else if (font.isSubscript()) {
            html.append("</sub>");
         }

         html.append("</font>");
      }

   }

   /**
    * Renders a layout with no cell data: the opening tag, the style, an optional empty named
    * anchor from note, and the closing tag.
    */
   private String renderPlainCell(CellLayout cell, boolean cleanContent) throws Exception {
      StringBuilder sb = new StringBuilder(50);
      String style = this.buildCellStyle(cell, cleanContent);
      this.writeCellOpenTag(sb, cell, true, false);
      sb.append(style);
      sb.append(">");
      if (cell.note != null) {
         sb.append("<a name=\"");
         sb.append(cell.note);
         sb.append("\">");
         sb.append("</a>");
      }

      sb.append("</td>");
      String html = StringConverter.asString(sb);
      return html;
   }

   boolean hasAnyShapes() {
      return this.imageList != null && this.imageList.size() != 0 ? true : (this.chartList != null && this.chartList.size() != 0 ? true : (this.commentList != null && this.commentList.size() != 0 ? true : this.drawingList != null && this.drawingList.size() != 0));
   }

   /**
    * True when there is no row segment, no layouts and no shapes. Otherwise it is true only in
    * compact mode, for a blank row segment with no values.
    */
   boolean isEmptyRange() {
      if (this.rowSegment == null && this.pageCells.size() == 0 && (this.imageList == null || this.imageList.size() == 0) && (this.chartList == null || this.chartList.size() == 0) && (this.commentList == null || this.commentList.size() == 0) && (this.drawingList == null || this.drawingList.size() == 0)) {
         return true;
      } else {
         return this.renderOptions.isCompactMode() && this.rowSegment != null && this.rowSegment.isBlank() && this.rowSegment.getValues() == null;
      }
   }

   /**
    * Asks the sheet's row layout for the combined height of rows firstRow through firstRow +
    * rowCount - 1, for example rows 5 to 7 for firstRow 5 and rowCount 3.
    */
   double totalHeight() {
      double hsum = 0.0D;
      int lastRow = this.firstRow + this.rowCount - 1;
      return this.sheetState.getSheet().getCells().getCellCollection().layout.getTotalHeight(this.firstRow, lastRow);
   }

   /**
    * With startIndex -1, the row is fetched by index through fetchRowWith. Otherwise stored rows
    * are scanned from position startIndex, and null is returned at the end or as soon as a row
    * with a higher index is seen, which relies on the rows being in ascending order.
    */
   Row findRow(int startIndex, int nRow) {
      WorksheetCells cells = this.sheetState.getSheet().getCells().getCellCollection();
      if (startIndex == -1) {
         return cells.fetchRowWith(nRow, true, false, false);
      } else {
         for(int i = startIndex; i < cells.getRowCount(); ++i) {
            Row row = cells.getRow(i);
            if (row.getIndex() == nRow) {
               return row;
            }

            if (row.getIndex() > nRow) {
               return null;
            }
         }

         return null;
      }
   }
}
