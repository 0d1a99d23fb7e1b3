/*
 * Connects the grid control, which arrives as a MainWeb and is cast to GridWebBean to reach the
 * servlet request and response, to the HTTP exchange. Request parameters and headers are read
 * here, and AJAX replies are written as XML: changed cells, errors, or a single edited cell. The
 * workbook can be streamed as a spreadsheet download, and the control's HTML can be rendered to a
 * string. Between requests the workbook is saved to a temp .xlsx named after web.label, with a
 * serialized side file, and loaded back at most once per request under session flags. Most
 * remaining methods forward events to user handlers.
 */
package com.aspose.gridweb;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.aspose.gridweb.system.base.io.StreamAdapter;
import com.aspose.gridweb.base.system.io.TextBuffer;
import com.aspose.gridweb.compat.system.web.ui.HtmlTextWriter;
import com.aspose.gridweb.compat.system.web.ui.controls.ControlStyle;
import com.aspose.gridweb.compat.system.web.ui.controls.WebControl;

/**
 * Every member is static, so there is no per-instance state; the one static field, storedValue, is
 * shared by every control. Methods that cast web to GridWebBean throw ClassCastException if handed
 * any other MainWeb subtype.
 */
class GridWebHelper
{
    /**
     * Single process-wide slot written by setStoredValue and read by getStoredValue; it starts as
     * null and is shared by every control and thread.
     */
    static String storedValue;
    /**
     * Name of the sheet that is removed from the workbook after a session load or a save whenever
     * LicenseState reports an evaluation license.
     */
    static String evaluationWarning = "Evaluation Warning";

    /**
     * For internal use.
     * 
     * @param value
     */
    public static void setStoredValue(String value)
    {
        // Replaces the one shared value, so every later getStoredValue call sees it, whichever web
        // it passes.
        storedValue = value;
    }

    /**
     * For internal use.
     * 
     * @param web
     * @param control
     * @param style
     */
    public static void applyCellStyle(MainWeb web,
            WebControl control, ControlStyle style)
    {
        // With cssMode off the style is applied through the control's asyncRenderer; with it on,
        // the style is merged straight onto the control by applyStyle.
        if (web.cssMode == false)
        {
            web.asyncRenderer.applyStyle(control, style);
        }
        else
        {
            applyStyle(control, style);
        }
    }

    /**
     * For internal use.
     * 
     * @param web
     * @param control
     * @param style
     */
    public static void renderCellWithGridLines(MainWeb web,
            WebControl control, ControlStyle style)
    {
        // Unlike applyCellStyle this ignores cssMode and always goes through asyncRenderer,
        // handing it the control's defaults for showing grid lines, grid-line colour, font name
        // and font size along with the style.
        web.asyncRenderer.applyStyleWithGridLines(control, style, web.getShowDefaultGridLine(),
                web.getDefaultGridLineColor(), web.getDefaultFontName(),
                web.getDefaultFontSize());
    }

    /**
     * For internal use.
     * 
     * @param control
     * @param style
     */
    public static void applyStyle(WebControl control, ControlStyle style)
    {
        // Delegates to WebControl.ApplyStyle, which merges the given style into the control's own
        // style.
        control.ApplyStyle(style);
    }

    /**
     * For internal use.
     * 
     * @param web
     * @return
     */
    public static String getStoredValue(MainWeb web)
    {
        // Returns the shared static value from setStoredValue, or null if it was never set; the
        // result is the same for whatever web is passed.
        return storedValue;
    }

    /**
     * For internal use.
     * 
     * @param web
     * @param writer
     */
    public static void copyAttributes(MainWeb web, HtmlTextWriter writer)
    {
        // Entries are raw Map.Entry objects whose key and value are cast to String, so a
        // non-String key or value in web.attributes throws ClassCastException partway through,
        // leaving earlier attributes already added to the writer.
        for (Map.Entry me : web.attributes.entrySet())
        {
            writer.addAttribute((String) me.getKey(), (String) me.getValue());
        }
    }

    /**
     * For internal use.
     * 
     * @param value
     * @return
     */
    public static String passThrough(String value)
    {
        // Identity function: the argument comes back unchanged, null included.
        return value;
    }

    /**
     * For internal use.
     * 
     * @param web
     * @param writer
     */
    public static void noOpWrite(MainWeb web, HtmlTextWriter writer)
    {
    }

    /**
     * For internal use.
     * 
     * @param web
     * @param changedCells
     */
    public static void writeListXml(MainWeb web, ArrayList changedCells)
    {
        // StateCodec turns the control and its changed cells into an XML document;
        // writeXmlDocument then resets the response and writes that document as the whole body.
        XmlDocument doc = StateCodec.encode(web, changedCells);
        writeXmlDocument(((GridWebBean) web).getHttpResponse(), doc);
    }

    /**
     * For internal use.
     * 
     * @param web
     * @param ex
     */
    public static void writeErrorResponse(MainWeb web, java.lang.Exception ex)
    {
        // Same error reply as writeErrorXml, aimed at the response held by the control's bean.
        writeErrorXml(((GridWebBean) web).getHttpResponse(), ex);
    }

    /**
     * For internal use.
     * 
     * @param response
     * @param ex
     */
    public static void writeErrorXml(HttpServletResponse response,
            java.lang.Exception ex)
    {
        // Logged first, so the exception is recorded even if building or writing the XML later
        // fails.
        ErrorLogger.logError("GenerateErrorInfoOutPutXML exception info ", ex);

        XmlDocument document = new XmlDocument();
        // The declared utf-8 encoding matches the character encoding that setXmlResponseHeaders
        // puts on the response.
        document.createDeclaration("1.0", "utf-8", null);

        // The reply has a single ERR root element; it always carries MSG and carries R and C only
        // for a cell error.
        XmlElement rangeAll = document.createElement("ERR");

        document.appendChild(rangeAll);

        // MSG is the exception message as-is; it is not trimmed or escaped here before being set.
        rangeAll.setAttribute("MSG", ex.getMessage());

        // Only a CellException that names a cell adds R (row) and C (column), read from that cell;
        // any other exception, or a CellException with no cell, produces an ERR element with MSG
        // alone.
        if (ex instanceof CellException)
        {
            CellException e0 = (CellException) ex;
            if (e0.getCell() != null)
            {
                rangeAll.setAttribute("R", String.valueOf(e0.getCell().getRow()));
                rangeAll.setAttribute("C", String.valueOf(e0.getCell().getColumn()));
            }
        }

        writeXmlDocument(response, document);
    }
    
    /**
     * Resets the response and sets the XML headers before writing anything, so the document
     * becomes the entire body. A failed save is logged and not rethrown, so callers cannot tell
     * that writing failed.
     */
    private static void writeXmlDocument(HttpServletResponse response, 
        XmlDocument document)
    {
        setXmlResponseHeaders(response);
        try
        {
            // StreamAdapter wraps the servlet output stream so XmlDocument.save can write to it
            // directly.
            document.save(new StreamAdapter(response.getOutputStream()), false);
        }
        catch (java.lang.Exception ex)
        {
            ErrorLogger.logError("document.save ", ex);
        }
    }
    
    /**
     * For internal use.
     * 
     * @param response
     */
    public static void setXmlResponseHeaders(HttpServletResponse response)
    {
        // Per the servlet API, reset discards buffered body content, headers and status, and
        // throws IllegalStateException if the response has already been committed; call this
        // before anything is flushed to the client.
        response.reset();
        response.setContentType("text/xml");
        response.setCharacterEncoding("utf-8");
        // Status is 200 even for ERR replies, so a client tells an error from success by the root
        // element, not by the HTTP status.
        response.setStatus(HttpServletResponse.SC_OK);
    }

    /**
     * For internal use.
     * 
     * @param web
     */
    public static void resetXmlResponse(MainWeb web)
    {
        // Resets the control's own response and gives it the XML headers, ahead of writing an XML
        // body by some other route.
        setXmlResponseHeaders(((GridWebBean) web).getHttpResponse());        
    }

    /**
     * For internal use.
     * 
     * @param web
     * @return
     */
    public static HttpServletRequest getRequest(MainWeb web)
    {
        // Returns the servlet request stored on the bean; web must be a GridWebBean.
        return ((GridWebBean) web).getHttpRequest();
    }

    /**
     * For internal use.
     * 
     * @param web
     * @param paramName
     * @return
     */
    public static String getParamValueFromRequest(MainWeb web, String paramName)
    {
        try
        {
            // Without a page there is treated as no request, so the result is null, the same as a
            // missing parameter.
            if (web.get_Page() == null)
            {
                return null;
            }
            HttpServletRequest request = ((GridWebBean) web).getHttpRequest();
            // getParameter returns null when the parameter is absent, and the first value when it
            // appears more than once.
            java.lang.String s1 = request.getParameter(paramName);
            if (s1 == null)
            {
                return null;
            }
            // Without a declared UTF-8 charset the container decodes parameters as ISO-8859-1 by
            // default, so each byte becomes one char. Re-encoding with ISO-8859-1 recovers the raw
            // bytes and decoding them as UTF-8 rebuilds the text. Example: "é" sent as UTF-8 bytes
            // C3 A9 arrives as the two chars "Ã©" and comes back as "é".
            if (isUtf8Request(request) == false)
                s1 = new String(s1.getBytes("ISO8859_1"), "utf-8");
            return s1;
        }
        catch (java.lang.Exception ex)
        {
            // Any failure, including an unsupported encoding or a web that is not a GridWebBean,
            // is logged, and null is returned as for a missing parameter.
            ErrorLogger.logError(
                    "get GetParamValueFromRequest info exception info ", ex);
        }
        return null;
    }
    
    /**
     * Reports whether the request's Content-Type declares charset UTF-8, compared
     * case-insensitively. Example: "application/x-www-form-urlencoded; charset=utf-8" splits into
     * two pieces; the second trims to "charset=utf-8", whose value after the first 8 chars is
     * "utf-8", so the result is true.
     */
    private static boolean isUtf8Request(HttpServletRequest request)
    {
        java.lang.String sv = request.getContentType(); 
        // No Content-Type, or one without the word "charset", counts as not UTF-8, which sends the
        // caller down the ISO-8859-1 re-decode path.
        if (sv == null || sv.contains("charset") == false) 
            return false;
        
        // Content-Type parameters are separated by ";", so each piece is checked on its own.
        java.lang.String[] fv = sv.split(";"); 
        for (java.lang.String cs : fv) 
        { 
            // Trimming drops the space that normally follows ";" so startsWith can match.
            cs = cs.trim();
            if (cs.startsWith("charset"))
            {
                // skip "charset=" before comparing the value
                if (cs.substring(8).equalsIgnoreCase("UTF-8")) 
                    return true;
            }
        }
        
        // Reached when no charset piece had the value UTF-8, for example "charset=ISO-8859-1".
        return false;
    }

    /**
     * For internal use.
     * 
     * @param web
     * @return
     */
    public static boolean isAjaxCall(MainWeb web)
    {
        // Only the exact, case-sensitive string "true" counts; a missing parameter, no page, or a
        // read failure all give null and so false.
        String s = getParamValueFromRequest(web, "acw_ajax_call");
        return "true".equals(s);
    }

    /**
     * For internal use.
     * 
     * @param web
     */
    public static void exportExcelToResponse(MainWeb web)
    {
        // Page rendering is switched off before the response is replaced with the file download.
        web.get_Page().setRenderEnabled(false);

        HttpServletResponse response = ((GridWebBean) web).getHttpResponse();

        // The session id becomes the temp-file prefix; File.createTempFile adds its own unique
        // part and throws IllegalArgumentException for a prefix shorter than three characters.
        String sessionID = ((GridWebBean) web).getHttpRequest().getSession().getId();

        ServletOutputStream outstrm = null;
        InputStream instrm = null;
        java.io.File tempFile = null;
        try
        {
            tempFile = java.io.File.createTempFile(sessionID,
                    ".xls");
            // The workbook is written to disk first and then copied to the client. saveWorkbook
            // logs failures and does not throw, so a failed save still goes on to stream whatever
            // the temp file holds.
            saveWorkbook(web, LicenseState.isEvaluation(), tempFile.getCanonicalPath());

            // reset clears anything already written, and the content type plus the attachment
            // disposition make the browser save the bytes as book1.xls.
            response.reset();
            response.setContentType("application/vnd.ms-excel");
            response.addHeader("content-disposition", "attachment; filename=book1.xls");
            response.setCharacterEncoding("UTF8");
            response.setStatus(HttpServletResponse.SC_OK);
            outstrm = response.getOutputStream();
            instrm = new FileInputStream(tempFile.getCanonicalPath());
            // Copies in 1 KB chunks; read returns -1 at end of file, which ends the loop, as does
            // a read of 0 bytes.
            byte[] buffer = new byte[1024];
            int length;
            while ((length = instrm.read(buffer)) > 0)
            {
                outstrm.write(buffer, 0, length);
            }

            outstrm.flush();
            // The streams are closed here on success; the finally block closes them again to cover
            // the failure path.
            outstrm.close();

            instrm.close();
        }
        catch (Exception e)
        {
            // Errors from temp-file creation, reset, or the copy are only logged, so the client
            // may receive a partial or empty download.
            ErrorLogger.logError("do save operation exception info ", e);
        }
        finally
        {
            // Each close has its own try, so a failure closing one stream still lets the other
            // close and the temp file be deleted.
            if (outstrm != null)
            {
                try
                {
                    outstrm.close();
                }
                catch (IOException closeError)
                {
                    ErrorLogger.logError("do save operation close outstream", closeError);
                }
            }
            if (instrm != null)
            {
                try
                {
                    instrm.close();
                }
                catch (IOException closeError)
                {
                    ErrorLogger.logError("do save operation close instream", closeError);
                }
            }
            if (tempFile != null)
            {
                // The temp file is deleted whether or not the export worked; the boolean result of
                // delete is ignored.
                tempFile.delete();
            }
        }
    }

    /**
     * Saves the calculation engine's workbook to fileName. Under an evaluation license the sheet
     * named Evaluation Warning is then removed, and in every successful case the active sheet
     * index is put back to its value from before the save, so the live workbook keeps its
     * selection. Errors are logged, not thrown.
     */
    private static void saveWorkbook(MainWeb web, boolean isTemp, String fileName)
    {
        try
        {
            // Captured before saving so the selection can be restored once the sheet list has been
            // changed.
            int lastIndex = web.calcEngine.getSheets().getActiveSheetIndex();
            web.calcEngine.save(fileName);
            if (LicenseState.isEvaluation())
                web.calcEngine.getSheets().removeSheet("Evaluation Warning");
            web.calcEngine.getSheets().setActiveSheetIndex(lastIndex);
        }
        catch (Exception e)
        {
            ErrorLogger.logError("fail to save ", e);
        }
    }

    /**
     * For internal use.
     * 
     * @param htmlo
     * @param web
     * @param text
     */
    public static void appendHtml(HtmlOutput htmlo, MainWeb web,
            java.lang.String text)
    {
        // Appends the text to the output's buffer; nothing reaches the response until
        // writeHtmlOutput.
        htmlo.buffer.append(text);
    }

    /**
     * For internal use.
     * 
     * @param htmlo
     * @param web
     */
    public static void writeHtmlOutput(HtmlOutput htmlo, MainWeb web)
    {
        // Sends the whole buffered HTML in one print, flushes, and closes the writer, which ends
        // the response body; nothing can be written to this response afterwards.
        HttpServletResponse response = ((GridWebBean) web).getHttpResponse();

        PrintWriter out = null;
        try
        {
            // Per the servlet API, getWriter throws IllegalStateException if getOutputStream was
            // already called on this response; that is not an IOException, so it is not caught
            // here.
            out = response.getWriter();
            out.print(htmlo.buffer.toString());
            out.flush();
        }
        catch (IOException ex)
        {
            ErrorLogger.logError("getWriter ", ex);
        }
        finally
        {
            if (out != null)
                out.close();
        }
    }

    /**
     * For internal use.
     * 
     * @param web
     * @return
     */
    public static String renderHtmlString(MainWeb web)
    {
        // The control is rendered into an in-memory buffer in three steps, form start, control,
        // form end, so that the grid markup sits inside the postback form. A failure in any step
        // is logged, and whatever was written before it is still returned.
        TextBuffer stringWriter = new TextBuffer();

        HtmlTextWriter writer = new HtmlTextWriter(
                stringWriter);

        try
        {
            web.get_Page().renderPostBackFormStart(writer, web.label);
            web.Render(writer);
            web.get_Page().renderPostBackFormEnd(writer);
        }
        catch (Exception ex)
        {
            ErrorLogger.logError("get html string failed", ex);
        }
        finally
        {
            if (writer != null)
                writer.close();
        }

        // The buffer's contents are read after the writer is closed, so everything written by the
        // three render steps is included.
        return stringWriter.toString();
    }

    /**
     * For internal use.
     * 
     * @param web
     * @return
     */
    public static String buildAcwScriptHeader(MainWeb web)
    {
        // A configured language file URL is resolved through ResolveUrl; otherwise lang_en.js
        // under the client path is used. Example: client path "/grid/acw_client/" gives
        // "/grid/acw_client/lang_en.js", so the client path must end with "/".
        String url = web.getACWLanguageFileUrl();
        if (url != null)
        {
            url = web.ResolveUrl(url);
        }
        else
        {
            url = web.getACWClientPath() + "lang_en.js";
        }

        // acwmain.js is emitted before the language file, so the language script loads after the
        // main script.
        StringBuilder sh = new StringBuilder();
        sh.append("<script type=\"text/javascript\" language=\"javascript\" src=\""
                + web.getACWClientPath() + "acwmain.js\"></script>");
        sh.append("<script type=\"text/javascript\" language=\"javascript\" src=\""
                + url + "\"></script>");
        // The menu stylesheet link is only emitted on full-page (non-callback) requests, and its
        // path is fixed rather than built from the client path.
        if (web.isCallback == false)
        {
            sh.append("<link href=\"grid/acw_client/menu.css\" rel=\"stylesheet\" type=\"text/css\" />");
        }
        // In XHTML mode, inline style classes are added for cell spans: clipped single-line text,
        // text rotated by -90 and +90 degrees, a red corner marker on cells with comments, and
        // wrapping text.
        if (web.getXhtmlMode())
        {
            sh.append("<style>span.acwxc {overflow:hidden; border:none; display:block; white-space: pre;}</style>");
            sh.append("<style>span.rotation90 {width:100%; height:100%;border:none; -webkit-transform: rotate(-90deg);-moz-transform: rotate(-90deg);filter:progid:DXImageTransform.Microsoft.BasicImage(rotation=3);display:block}</style>");
            sh.append("<style>span.rotation-90 {filter:progid:DXImageTransform.Microsoft.BasicImage(rotation=1);width:100%; height:100%;border:none; -webkit-transform: rotate(90deg);-moz-transform: rotate(90deg);display:block}</style>");
            sh.append("<style>span.acwcmmnt {position: relative;} span.acwcmmnt:after { content: '';position: absolute;top: 0;right: 0;width: 0;height: 0; display: block;border-left: 7px solid transparent; border-bottom: 7px solid transparent;border-top: 7px solid #f00;}</style>");
            sh.append("<style>span.wrap {white-space: pre-wrap; white-space: -moz-pre-wrap; white-space: -pre-wrap; white-space: -o-pre-wrap; word-wrap: break-word; -ms-word-break: break-all; }</style>");
        }

        return sh.toString();
    }

    /**
     * Takes a WorksheetExtraInfo snapshot of the control and writes it with Java serialization to
     * fileName, replacing any existing file. deserializeExtraInfo reads the same file back.
     * Failures are logged and printed, not thrown.
     */
    static void serializeExtraInfo(MainWeb web, java.lang.String fileName)
    {
        WorksheetExtraInfo extraInfo = new WorksheetExtraInfo(web);
        // Save extra info of worksheet

        java.io.File file;
        java.io.OutputStream opStrm;
        java.io.ObjectOutputStream ostrm;
        try
        {
            file = new java.io.File(fileName);
            // FileOutputStream truncates an existing file, so each save replaces the previous
            // snapshot completely.
            opStrm = new java.io.FileOutputStream(file);
            ostrm = new java.io.ObjectOutputStream(opStrm);

            // writeObject throws NotSerializableException if WorksheetExtraInfo or anything it
            // references is not Serializable; that lands in the catch below.
            ostrm.writeObject(extraInfo);

            // Close the streams.
            ostrm.close();
            opStrm.close();
        }
        catch (java.lang.Exception ex)
        {
            ErrorLogger.logError("fail to serilize extra info in worksheet", ex);
            ex.printStackTrace();
        }
    }

    /**
     * Reads one object from fileName, casts it to WorksheetExtraInfo and applies it to the
     * control. A missing file, a different class, or an incompatible serialized form is logged and
     * leaves the control as it was, unless applyTo itself fails partway through.
     */
    static void deserializeExtraInfo(MainWeb web, java.lang.String fileName)
    {
        // Create file.
        java.io.File file;
        // Create input stream.
        java.io.FileInputStream ipStrm;
        // Create object input stream.
        java.io.ObjectInputStream finalstream;

        java.lang.Object obj;
        try
        {
            file = new java.io.File(fileName);
            ipStrm = new java.io.FileInputStream(file);
            finalstream = new java.io.ObjectInputStream(ipStrm);
            obj = finalstream.readObject();
            // ClassCastException here if the file holds an object of any other type.
            WorksheetExtraInfo wsi = (WorksheetExtraInfo) obj;
            wsi.applyTo(web);
            // Close the streams.
            finalstream.close();
            ipStrm.close();
        }
        catch (java.lang.Exception ex)
        {
            ErrorLogger.logError("fail to deserilize extra info to worksheet", ex);
        }
    }

    /**
     * For internal use.
     * 
     * @param web
     * @return
     */
    public static boolean loadSessionData(MainWeb web)
    {
        // Runs at most once while the sessionLoaded flag stays set. The flag is set before any
        // work, so a failed load is not retried, and the method returns true in every case,
        // success or failure.
        if (web.getSessionLoaded())
            return true;
        web.setSessionLoaded(true);
        ErrorLogger.logInfo("loadSessionData##########");
        // label acts as the session key, the same one saveSessionData uses to name the temp files.
        java.lang.String sessionID = web.label;

        GridWebBean bean = (GridWebBean) web;

        if (sessionID != null && bean != null)
        {
            // When the bean reports it is not empty, its workbook is kept as it is and nothing is
            // read from disk.
            if (bean.isIsempty() == false)
                return true;
            // Example: temp path "/tmp/grid/" and label "abc" give "/tmp/grid/abc.xlsx", with the
            // extra info in "/tmp/grid/abc.xlsx.if".
            java.lang.String filemname = ExtPage.getTempfilepath() + sessionID
                    + ".xlsx";
            ErrorLogger.logInfo("loadSessionData##########tempfile " + filemname);
            try
            {
                bean.importExcelFile(filemname);
                // The evaluation sheet is removed right after import, so the loaded workbook
                // matches the sheets the user worked with.
                if (LicenseState.isEvaluation())
                    bean.workbook.getWorksheets().removeSheet(evaluationWarning);

                // Marked non-empty only after the import succeeds; if import throws, the bean
                // stays empty and the extra info is not applied.
                bean.setIsempty(false);
                // Applied after the import so it lands on the freshly loaded workbook; its own
                // failures are logged inside deserializeExtraInfo.
                deserializeExtraInfo(bean, filemname + ".if");
            }
            catch (java.lang.Exception e)
            {
                ErrorLogger.logError("LoadSessionData", e);
            }
            // These diagnostics run whether or not the import succeeded, and they read the first
            // sheet of the current workbook.
            ErrorLogger.logInfo("LoadSessionData:" + sessionID);
            ErrorLogger.logInfo("LoadSessionData: worksheets count:"
                    + web.workbook.getWorksheets().getCount());
            ErrorLogger.logInfo("LoadSessionData: first sheet name:"
                    + web.workbook.getWorksheets().get(0).getName());
        }

        return true;
    }

    /**
     * Saves the bean's workbook to filename, then, under an evaluation license, removes the
     * Evaluation Warning sheet and restores the active sheet index captured before the save. The
     * cleanup runs even when the save itself failed and was logged.
     */
    static void saveToExcelFile(GridWebBean bean, java.lang.String filename)
    {
        int index = bean.getActiveSheetIndex();
        try
        {
            bean.saveToExcelFile(filename);            
        }
        catch (java.lang.Exception e)
        {
            ErrorLogger.logError("saveToExcelFile", e);
        }
        
        if (LicenseState.isEvaluation())
        {
            bean.workbook.getInnerWorkbook().getSheets().removeSheet(evaluationWarning);
            bean.setActiveSheetIndex(index);
        }
    }

    /**
     * For internal use.
     * 
     * @param web
     */
    public static void saveSessionData(MainWeb web)
    {
        // Runs at most once while the sessionSaved flag stays set; the flag is set before saving,
        // so a failed save is not repeated in the same cycle.
        if (web.getSessionSaved())
            return;
        web.setSessionSaved(true);
        java.lang.String sessionID = web.label;
        ErrorLogger.logInfo("SaveSessionData:" + sessionID);
        ErrorLogger.logInfo("SaveSessionData: worksheets count:"
                + web.workbook.getWorksheets().getCount());
        ErrorLogger.logInfo("SaveSessionData: first sheet name:"
                + web.workbook.getWorksheets().get(0).getName());
        if (sessionID != null)
        {
            GridWebBean bean = (GridWebBean) web;
            if (bean != null)
            {
                // Same naming as loadSessionData: temp path, then the label, then ".xlsx", so the
                // next load finds this file.
                java.lang.String filemname = ExtPage.getTempfilepath()  
                        + sessionID + ".xlsx";
                try
                {
                    // The workbook is written before the extra info, matching the order in which
                    // loadSessionData reads them back. Both helpers log their own errors, so this
                    // catch sees mainly failures from debugmemory.
                    saveToExcelFile(bean, filemname);
                    serializeExtraInfo(bean, filemname + ".if");
                    
                    web.get_Page().debugmemory("after SaveSessionData");
                }
                catch (java.lang.Exception e)
                {
                    ErrorLogger.logError("saveToExcelFile", e);
                }
            }
        }
    }

    /**
     * SheetStateLoader reads state from the named file and applies it to the control, and the
     * control is then marked initialized.
     */
    static void loadFromFile(MainWeb web, java.lang.String filename)
    {
        HttpServletRequest request = getRequest(web);
        java.lang.String fileName = filename;

        SheetStateLoader loader = new SheetStateLoader();
        loader.loadFile(fileName);
        loader.applyTo(web);
        // initialized is set once the loader has applied its state; an exception from the loader
        // propagates before this line runs.
        web.initialized = true;
    }

    /**
     * Same as loadFromFile, reading from a caller-supplied stream; the stream is not closed here,
     * so the caller keeps ownership of it.
     */
    static void loadStateFromStream(MainWeb web, java.io.InputStream stream)
    {
        SheetStateLoader loader = new SheetStateLoader();
        loader.loadStream(stream);
        loader.applyTo(web);
        web.initialized = true;
    }

    /**
     * Captures the control's current state into a SheetStateLoader and writes it to the given file
     * path.
     */
    static void saveStateToString(MainWeb web, java.lang.String filename)
    {
        SheetStateLoader loader = new SheetStateLoader();
        loader.captureFrom(web);
        loader.saveFile(filename);
    }

    /**
     * For any browserIndex other than 7, the matching built-in template is loaded and applied when
     * one exists; indexes with no template apply nothing. initialized is set in every case.
     */
    static void loadViewerStyleTemplate(MainWeb web)
    {
        if (web.browserIndex != 7)
        {
            String xml = getViewerStyleTemplate(web.browserIndex);
            if (xml != null && xml.length() > 0)
            {
                SheetStateLoader loader = new SheetStateLoader();
                loader.loadXml(xml);
                loader.applyTo(web);
            }
        }
        web.initialized = true;
    }

    /**
     * Returns a built-in XML template for indexes 0 to 6 and null for any other value. Each
     * template is a single ViewerStyleTemplate element whose attributes set colours, borders,
     * fonts and sizes for the grid frame, header bars, tabs, cells and bottom table.
     */
    private static String getViewerStyleTemplate(int i)
    {
        switch (i)
        {
            // Only this template also sets separate left, right, top and bottom borders for the
            // header bar.
            case 0:
                return "<ViewerStyleTemplate SelectCellColor=\"Black\" FrameTableStyle-BorderStyle=\"Solid\" FrameTableStyle-LayoutFixed=\"Fixed\" FrameTableStyle-BorderWidth=\"1px\" FrameTableStyle-BorderColor=\"Gray\" FrameTableStyle-BorderCollapse=\"Collapse\" FrameTableStyle-BackColor=\"White\" SelectCellBgColor=\"#EEEEFF\" HeaderBarWidth=\"30pt\" ScrollBarBaseColor=\"\" HeaderBarStyle-LeftBorderStyle-BorderStyle=\"Solid\" HeaderBarStyle-LeftBorderStyle-BorderWidth=\"1px\" HeaderBarStyle-LeftBorderStyle-BorderColor=\"White\" HeaderBarStyle-VerticalAlign=\"Middle\" HeaderBarStyle-RightBorderStyle-BorderStyle=\"Solid\" HeaderBarStyle-RightBorderStyle-BorderWidth=\"1px\" HeaderBarStyle-RightBorderStyle-BorderColor=\"Gray\" HeaderBarStyle-BorderWidth=\"1px\" HeaderBarStyle-Font-Size=\"10pt\" HeaderBarStyle-Font-Names=\"Arial\" HeaderBarStyle-BorderColor=\"Gray\" HeaderBarStyle-BorderStyle=\"Solid\" HeaderBarStyle-HorizontalAlign=\"Center\" HeaderBarStyle-ForeColor=\"Black\" HeaderBarStyle-TopBorderStyle-BorderStyle=\"Solid\" HeaderBarStyle-TopBorderStyle-BorderWidth=\"1px\" HeaderBarStyle-TopBorderStyle-BorderColor=\"White\" HeaderBarStyle-BackColor=\"#E0E0E0\" HeaderBarStyle-BottomBorderStyle-BorderStyle=\"Solid\" HeaderBarStyle-BottomBorderStyle-BorderWidth=\"1px\" HeaderBarStyle-BottomBorderStyle-BorderColor=\"Gray\" HeaderBarStyle-Wrap=\"False\" ActiveHeaderColor=\"Black\" HeaderBarTableStyle-LayoutFixed=\"Fixed\" HeaderBarTableStyle-BorderWidth=\"0px\" HeaderBarTableStyle-BorderCollapse=\"Separate\" HeaderBarHeight=\"15pt\" ActiveTabStyle-Height=\"15pt\" ActiveTabStyle-BorderWidth=\"1px\" ActiveTabStyle-Font-Size=\"10pt\" ActiveTabStyle-Font-Names=\"Arial\" ActiveTabStyle-BorderColor=\"Gray\" ActiveTabStyle-BorderStyle=\"Solid\" ActiveTabStyle-ForeColor=\"Black\" ActiveTabStyle-BackColor=\"White\" ActiveTabStyle-Wrap=\"False\" ActiveCellColor=\"Black\" DefaultGridLineColor=\"Silver\" ViewTableStyle-LayoutFixed=\"Fixed\" ViewTableStyle-BorderWidth=\"0px\" ViewTableStyle-BorderCollapse=\"Collapse\" ActiveCellBgColor=\"#DDDDFF\" TabStyle-Height=\"15pt\" TabStyle-BorderWidth=\"1px\" TabStyle-Font-Size=\"10pt\" TabStyle-Font-Names=\"Arial\" TabStyle-BorderColor=\"Gray\" TabStyle-BorderStyle=\"Solid\" TabStyle-ForeColor=\"Black\" TabStyle-BackColor=\"#E0E0E0\" TabStyle-Wrap=\"False\" ActiveHeaderBgColor=\"#F2F2F2\" ScrollBarArrowColor=\"\" BottomTableStyle-LayoutFixed=\"Fixed\" BottomTableStyle-Height=\"30pt\" BottomTableStyle-BorderWidth=\"0px\" BottomTableStyle-BorderCollapse=\"Collapse\" BottomTableStyle-TopBorderStyle-BorderStyle=\"Solid\" BottomTableStyle-TopBorderStyle-BorderWidth=\"1px\" BottomTableStyle-TopBorderStyle-BorderColor=\"Gray\" BottomTableStyle-BackColor=\"#F0F0F0\"></ViewerStyleTemplate>";
            case 1:
                return "<ViewerStyleTemplate SelectCellColor=\"Black\" FrameTableStyle-BorderStyle=\"Solid\" FrameTableStyle-LayoutFixed=\"Fixed\" FrameTableStyle-BorderWidth=\"1px\" FrameTableStyle-BorderColor=\"#BB8855\" FrameTableStyle-BorderCollapse=\"Collapse\" FrameTableStyle-BackColor=\"#FFFFCC\" SelectCellBgColor=\"#FFE0A0\" HeaderBarWidth=\"30pt\" ScrollBarBaseColor=\"#CC9966\" HeaderBarStyle-VerticalAlign=\"Middle\" HeaderBarStyle-BorderWidth=\"1px\" HeaderBarStyle-Font-Size=\"10pt\" HeaderBarStyle-Font-Names=\"Arial\" HeaderBarStyle-BorderColor=\"#CC9966\" HeaderBarStyle-BorderStyle=\"Solid\" HeaderBarStyle-HorizontalAlign=\"Center\" HeaderBarStyle-ForeColor=\"#FFFFCC\" HeaderBarStyle-BackColor=\"#990000\" HeaderBarStyle-Wrap=\"False\" ActiveHeaderColor=\"#FFFFCC\" HeaderBarTableStyle-LayoutFixed=\"Fixed\" HeaderBarTableStyle-BorderWidth=\"0px\" HeaderBarTableStyle-BorderCollapse=\"Collapse\" HeaderBarHeight=\"15pt\" ActiveTabStyle-Height=\"15pt\" ActiveTabStyle-BorderWidth=\"1px\" ActiveTabStyle-Font-Size=\"10pt\" ActiveTabStyle-Font-Names=\"Arial\" ActiveTabStyle-BorderColor=\"#990000\" ActiveTabStyle-BorderStyle=\"Solid\" ActiveTabStyle-ForeColor=\"#550000\" ActiveTabStyle-BackColor=\"#CC9966\" ActiveTabStyle-Wrap=\"False\" ActiveCellColor=\"Black\" DefaultGridLineColor=\"#D8B5A9\" ViewTableStyle-LayoutFixed=\"Fixed\" ViewTableStyle-BorderWidth=\"0px\" ViewTableStyle-BorderCollapse=\"Collapse\" ActiveCellBgColor=\"#FFC080\" TabStyle-Height=\"15pt\" TabStyle-BorderWidth=\"1px\" TabStyle-Font-Size=\"10pt\" TabStyle-Font-Names=\"Arial\" TabStyle-BorderColor=\"#990000\" TabStyle-BorderStyle=\"Solid\" TabStyle-ForeColor=\"#FFFFCC\" TabStyle-BackColor=\"#AA4444\" TabStyle-Wrap=\"False\" ActiveHeaderBgColor=\"#CC0000\" ScrollBarArrowColor=\"#FFFFCC\" BottomTableStyle-LayoutFixed=\"Fixed\" BottomTableStyle-Height=\"30pt\" BottomTableStyle-BorderWidth=\"0px\" BottomTableStyle-BorderCollapse=\"Collapse\" BottomTableStyle-TopBorderStyle-BorderStyle=\"Solid\" BottomTableStyle-TopBorderStyle-BorderWidth=\"1px\" BottomTableStyle-TopBorderStyle-BorderColor=\"#CC9966\" BottomTableStyle-BackColor=\"#FFFFAA\"></ViewerStyleTemplate>";
            case 2:
                return "<ViewerStyleTemplate SelectCellColor=\"Black\" FrameTableStyle-BorderStyle=\"Solid\" FrameTableStyle-LayoutFixed=\"Fixed\" FrameTableStyle-BorderWidth=\"1px\" FrameTableStyle-BorderColor=\"#3366CC\" FrameTableStyle-BorderCollapse=\"Collapse\" FrameTableStyle-BackColor=\"#FAFAFF\" SelectCellBgColor=\"#EEEEFF\" HeaderBarWidth=\"30pt\" ScrollBarBaseColor=\"#3366CC\" HeaderBarStyle-VerticalAlign=\"Middle\" HeaderBarStyle-BorderWidth=\"1px\" HeaderBarStyle-Font-Size=\"10pt\" HeaderBarStyle-Font-Names=\"Arial\" HeaderBarStyle-BorderColor=\"#3366CC\" HeaderBarStyle-BorderStyle=\"Solid\" HeaderBarStyle-HorizontalAlign=\"Center\" HeaderBarStyle-ForeColor=\"#CCCCFF\" HeaderBarStyle-BackColor=\"#003399\" HeaderBarStyle-Wrap=\"False\" ActiveHeaderColor=\"#CCCCFF\" HeaderBarTableStyle-LayoutFixed=\"Fixed\" HeaderBarTableStyle-BorderWidth=\"0px\" HeaderBarTableStyle-BorderCollapse=\"Collapse\" HeaderBarHeight=\"15pt\" ActiveTabStyle-Height=\"15pt\" ActiveTabStyle-BorderWidth=\"1px\" ActiveTabStyle-Font-Size=\"10pt\" ActiveTabStyle-Font-Names=\"Arial\" ActiveTabStyle-BorderColor=\"#003399\" ActiveTabStyle-BorderStyle=\"Solid\" ActiveTabStyle-ForeColor=\"#003399\" ActiveTabStyle-BackColor=\"#CCCCFF\" ActiveTabStyle-Wrap=\"False\" ActiveCellColor=\"Black\" DefaultGridLineColor=\"#CCCCFF\" ViewTableStyle-LayoutFixed=\"Fixed\" ViewTableStyle-BorderWidth=\"0px\" ViewTableStyle-BorderCollapse=\"Collapse\" ActiveCellBgColor=\"#DDDDFF\" TabStyle-Height=\"15pt\" TabStyle-BorderWidth=\"1px\" TabStyle-Font-Size=\"10pt\" TabStyle-Font-Names=\"Arial\" TabStyle-BorderColor=\"#003399\" TabStyle-BorderStyle=\"Solid\" TabStyle-ForeColor=\"White\" TabStyle-BackColor=\"#3366CC\" TabStyle-Wrap=\"False\" ActiveHeaderBgColor=\"#0055BB\" ScrollBarArrowColor=\"#CCCCFF\" BottomTableStyle-LayoutFixed=\"Fixed\" BottomTableStyle-Height=\"30pt\" BottomTableStyle-BorderWidth=\"0px\" BottomTableStyle-BorderCollapse=\"Collapse\" BottomTableStyle-TopBorderStyle-BorderStyle=\"Solid\" BottomTableStyle-TopBorderStyle-BorderWidth=\"1px\" BottomTableStyle-TopBorderStyle-BorderColor=\"#3366CC\" BottomTableStyle-BackColor=\"#CCCCFF\"></ViewerStyleTemplate>";
            case 3:
                return "<ViewerStyleTemplate SelectCellColor=\"Black\" FrameTableStyle-BorderStyle=\"Solid\" FrameTableStyle-LayoutFixed=\"Fixed\" FrameTableStyle-BorderWidth=\"1px\" FrameTableStyle-BorderColor=\"#0077AA\" FrameTableStyle-BorderCollapse=\"Collapse\" FrameTableStyle-BackColor=\"White\" SelectCellBgColor=\"#EEEEFF\" HeaderBarWidth=\"30pt\" ScrollBarBaseColor=\"#CCCCFF\" HeaderBarStyle-VerticalAlign=\"Middle\" HeaderBarStyle-BorderWidth=\"1px\" HeaderBarStyle-Font-Size=\"10pt\" HeaderBarStyle-Font-Names=\"Arial\" HeaderBarStyle-BorderColor=\"#CCCCFF\" HeaderBarStyle-BorderStyle=\"Solid\" HeaderBarStyle-HorizontalAlign=\"Center\" HeaderBarStyle-ForeColor=\"#CCCCFF\" HeaderBarStyle-BackColor=\"#006699\" HeaderBarStyle-Wrap=\"False\" ActiveHeaderColor=\"#CCCCFF\" HeaderBarTableStyle-LayoutFixed=\"Fixed\" HeaderBarTableStyle-BorderWidth=\"0px\" HeaderBarTableStyle-BorderCollapse=\"Collapse\" HeaderBarHeight=\"15pt\" ActiveTabStyle-Height=\"15pt\" ActiveTabStyle-BorderWidth=\"1px\" ActiveTabStyle-Font-Size=\"10pt\" ActiveTabStyle-Font-Names=\"Arial\" ActiveTabStyle-BorderColor=\"#004466\" ActiveTabStyle-BorderStyle=\"Solid\" ActiveTabStyle-ForeColor=\"#003344\" ActiveTabStyle-BackColor=\"#CCCCFF\" ActiveTabStyle-Wrap=\"False\" ActiveCellColor=\"Black\" DefaultGridLineColor=\"#CFCFFF\" ViewTableStyle-LayoutFixed=\"Fixed\" ViewTableStyle-BorderWidth=\"0px\" ViewTableStyle-BorderCollapse=\"Collapse\" ActiveCellBgColor=\"#DDDDFF\" TabStyle-Height=\"15pt\" TabStyle-BorderWidth=\"1px\" TabStyle-Font-Size=\"10pt\" TabStyle-Font-Names=\"Arial\" TabStyle-BorderColor=\"#004466\" TabStyle-BorderStyle=\"Solid\" TabStyle-ForeColor=\"White\" TabStyle-BackColor=\"#006699\" TabStyle-Wrap=\"False\" ActiveHeaderBgColor=\"#0088BB\" ScrollBarArrowColor=\"White\" BottomTableStyle-LayoutFixed=\"Fixed\" BottomTableStyle-Height=\"30pt\" BottomTableStyle-BorderWidth=\"0px\" BottomTableStyle-BorderCollapse=\"Collapse\" BottomTableStyle-TopBorderStyle-BorderStyle=\"Solid\" BottomTableStyle-TopBorderStyle-BorderWidth=\"1px\" BottomTableStyle-TopBorderStyle-BorderColor=\"#006699\" BottomTableStyle-BackColor=\"#BBBBFF\"></ViewerStyleTemplate>";
            case 4:
                return "<ViewerStyleTemplate SelectCellColor=\"Black\" FrameTableStyle-BorderStyle=\"Solid\" FrameTableStyle-LayoutFixed=\"Fixed\" FrameTableStyle-BorderWidth=\"1px\" FrameTableStyle-BorderColor=\"#7777AA\" FrameTableStyle-BorderCollapse=\"Collapse\" FrameTableStyle-BackColor=\"White\" SelectCellBgColor=\"#EEEEFF\" HeaderBarWidth=\"30pt\" ScrollBarBaseColor=\"#DDCCFF\" HeaderBarStyle-VerticalAlign=\"Middle\" HeaderBarStyle-BorderWidth=\"1px\" HeaderBarStyle-Font-Size=\"10pt\" HeaderBarStyle-Font-Names=\"Arial\" HeaderBarStyle-BorderColor=\"#CCCCFF\" HeaderBarStyle-BorderStyle=\"Solid\" HeaderBarStyle-HorizontalAlign=\"Center\" HeaderBarStyle-ForeColor=\"#CCCCFF\" HeaderBarStyle-BackColor=\"#665599\" HeaderBarStyle-Wrap=\"False\" ActiveHeaderColor=\"#CCCCFF\" HeaderBarTableStyle-LayoutFixed=\"Fixed\" HeaderBarTableStyle-BorderWidth=\"0px\" HeaderBarTableStyle-BorderCollapse=\"Collapse\" HeaderBarHeight=\"15pt\" ActiveTabStyle-Height=\"15pt\" ActiveTabStyle-BorderWidth=\"1px\" ActiveTabStyle-Font-Size=\"10pt\" ActiveTabStyle-Font-Names=\"Arial\" ActiveTabStyle-BorderColor=\"#7777AA\" ActiveTabStyle-BorderStyle=\"Solid\" ActiveTabStyle-ForeColor=\"#003344\" ActiveTabStyle-BackColor=\"#CCBBFF\" ActiveTabStyle-Wrap=\"False\" ActiveCellColor=\"Black\" DefaultGridLineColor=\"#CFCFFF\" ViewTableStyle-LayoutFixed=\"Fixed\" ViewTableStyle-BorderWidth=\"0px\" ViewTableStyle-BorderCollapse=\"Collapse\" ActiveCellBgColor=\"#DDDDFF\" TabStyle-Height=\"15pt\" TabStyle-BorderWidth=\"1px\" TabStyle-Font-Size=\"10pt\" TabStyle-Font-Names=\"Arial\" TabStyle-BorderColor=\"#7777AA\" TabStyle-BorderStyle=\"Solid\" TabStyle-ForeColor=\"White\" TabStyle-BackColor=\"#665599\" TabStyle-Wrap=\"False\" ActiveHeaderBgColor=\"#8877BB\" ScrollBarArrowColor=\"White\" BottomTableStyle-LayoutFixed=\"Fixed\" BottomTableStyle-Height=\"30pt\" BottomTableStyle-BorderWidth=\"0px\" BottomTableStyle-BorderCollapse=\"Collapse\" BottomTableStyle-TopBorderStyle-BorderStyle=\"Solid\" BottomTableStyle-TopBorderStyle-BorderWidth=\"1px\" BottomTableStyle-TopBorderStyle-BorderColor=\"#006699\" BottomTableStyle-BackColor=\"#CCBBFF\"></ViewerStyleTemplate>";
            case 5:
                return "<ViewerStyleTemplate SelectCellColor=\"Black\" FrameTableStyle-BorderStyle=\"Solid\" FrameTableStyle-LayoutFixed=\"Fixed\" FrameTableStyle-BorderWidth=\"1px\" FrameTableStyle-BorderColor=\"#333333\" FrameTableStyle-BorderCollapse=\"Collapse\" FrameTableStyle-BackColor=\"White\" SelectCellBgColor=\"#EEEEFF\" HeaderBarWidth=\"30pt\" ScrollBarBaseColor=\"#444444\" HeaderBarStyle-VerticalAlign=\"Middle\" HeaderBarStyle-BorderWidth=\"1px\" HeaderBarStyle-Font-Size=\"10pt\" HeaderBarStyle-Font-Names=\"Arial\" HeaderBarStyle-BorderColor=\"#666666\" HeaderBarStyle-BorderStyle=\"Solid\" HeaderBarStyle-HorizontalAlign=\"Center\" HeaderBarStyle-ForeColor=\"White\" HeaderBarStyle-BackColor=\"#333333\" HeaderBarStyle-Wrap=\"False\" ActiveHeaderColor=\"White\" HeaderBarTableStyle-LayoutFixed=\"Fixed\" HeaderBarTableStyle-BorderWidth=\"0px\" HeaderBarTableStyle-BorderCollapse=\"Collapse\" HeaderBarHeight=\"15pt\" ActiveTabStyle-Height=\"15pt\" ActiveTabStyle-BorderWidth=\"1px\" ActiveTabStyle-Font-Size=\"10pt\" ActiveTabStyle-Font-Names=\"Arial\" ActiveTabStyle-BorderColor=\"Black\" ActiveTabStyle-BorderStyle=\"Solid\" ActiveTabStyle-ForeColor=\"#333333\" ActiveTabStyle-BackColor=\"#F0F0F0\" ActiveTabStyle-Wrap=\"False\" ActiveCellColor=\"Black\" DefaultGridLineColor=\"Silver\" ViewTableStyle-LayoutFixed=\"Fixed\" ViewTableStyle-BorderWidth=\"0px\" ViewTableStyle-BorderCollapse=\"Collapse\" ActiveCellBgColor=\"#DDDDFF\" TabStyle-Height=\"15pt\" TabStyle-BorderWidth=\"1px\" TabStyle-Font-Size=\"10pt\" TabStyle-Font-Names=\"Arial\" TabStyle-BorderColor=\"Black\" TabStyle-BorderStyle=\"Solid\" TabStyle-ForeColor=\"White\" TabStyle-BackColor=\"#333333\" TabStyle-Wrap=\"False\" ActiveHeaderBgColor=\"#555555\" ScrollBarArrowColor=\"#F0F0F0\" BottomTableStyle-LayoutFixed=\"Fixed\" BottomTableStyle-Height=\"30pt\" BottomTableStyle-BorderWidth=\"0px\" BottomTableStyle-BorderCollapse=\"Collapse\" BottomTableStyle-TopBorderStyle-BorderStyle=\"Solid\" BottomTableStyle-TopBorderStyle-BorderWidth=\"1px\" BottomTableStyle-TopBorderStyle-BorderColor=\"#333333\" BottomTableStyle-BackColor=\"#EEEEEE\"></ViewerStyleTemplate>";
            case 6:
                return "<ViewerStyleTemplate SelectCellColor=\"Black\" FrameTableStyle-BorderStyle=\"Solid\" FrameTableStyle-LayoutFixed=\"Fixed\" FrameTableStyle-BorderWidth=\"1px\" FrameTableStyle-BorderColor=\"#333333\" FrameTableStyle-BorderCollapse=\"Collapse\" FrameTableStyle-BackColor=\"White\" SelectCellBgColor=\"#EEEEFF\" HeaderBarWidth=\"30pt\" ScrollBarBaseColor=\"#999999\" HeaderBarStyle-VerticalAlign=\"Middle\" HeaderBarStyle-BorderWidth=\"1px\" HeaderBarStyle-Font-Size=\"10pt\" HeaderBarStyle-Font-Names=\"Arial\" HeaderBarStyle-BorderColor=\"#DEDFDE\" HeaderBarStyle-BorderStyle=\"Solid\" HeaderBarStyle-HorizontalAlign=\"Center\" HeaderBarStyle-ForeColor=\"White\" HeaderBarStyle-BackColor=\"#6B696B\" HeaderBarStyle-Wrap=\"False\" ActiveHeaderColor=\"White\" HeaderBarTableStyle-LayoutFixed=\"Fixed\" HeaderBarTableStyle-BorderWidth=\"0px\" HeaderBarTableStyle-BorderCollapse=\"Collapse\" HeaderBarHeight=\"15pt\" ActiveTabStyle-Height=\"15pt\" ActiveTabStyle-BorderWidth=\"1px\" ActiveTabStyle-Font-Size=\"10pt\" ActiveTabStyle-Font-Names=\"Arial\" ActiveTabStyle-BorderColor=\"Black\" ActiveTabStyle-BorderStyle=\"Solid\" ActiveTabStyle-ForeColor=\"#333333\" ActiveTabStyle-BackColor=\"#F0F0F0\" ActiveTabStyle-Wrap=\"False\" ActiveCellColor=\"Black\" DefaultGridLineColor=\"Silver\" ViewTableStyle-LayoutFixed=\"Fixed\" ViewTableStyle-BorderWidth=\"0px\" ViewTableStyle-BorderCollapse=\"Collapse\" ActiveCellBgColor=\"#DDDDFF\" TabStyle-Height=\"15pt\" TabStyle-BorderWidth=\"1px\" TabStyle-Font-Size=\"10pt\" TabStyle-Font-Names=\"Arial\" TabStyle-BorderColor=\"Black\" TabStyle-BorderStyle=\"Solid\" TabStyle-ForeColor=\"White\" TabStyle-BackColor=\"#6B696B\" TabStyle-Wrap=\"False\" ActiveHeaderBgColor=\"#8D8B8D\" ScrollBarArrowColor=\"#F0F0F0\" BottomTableStyle-LayoutFixed=\"Fixed\" BottomTableStyle-Height=\"30pt\" BottomTableStyle-BorderWidth=\"0px\" BottomTableStyle-BorderCollapse=\"Collapse\" BottomTableStyle-TopBorderStyle-BorderStyle=\"Solid\" BottomTableStyle-TopBorderStyle-BorderWidth=\"1px\" BottomTableStyle-TopBorderStyle-BorderColor=\"#333333\" BottomTableStyle-BackColor=\"#F4F4F4\"></ViewerStyleTemplate>";
            // Any index outside 0 to 6 falls through to the null return.
            default:
                break;
        }
        return null;
    }

    /**
     * For internal use.
     * 
     * @param web
     * @param customCommandHandler
     * @param categoryIdName
     */
    static void dispatchCellEvent(MainWeb web,
            CellEventHandler customCommandHandler, String[] categoryIdName)
    {
        // categoryIdName needs at least three entries: index 1 becomes the event argument and
        // index 2 is the cell key. Example: key "3#5" looks up row 5, column 3 on the active
        // sheet. A key without exactly two parts leaves cell null, and the handler is still
        // called. A non-numeric part throws NumberFormatException, which is not caught here.
        if (customCommandHandler != null)
        {
            String[] split = categoryIdName[2].split("#");
            GridCell cell = null;

            if (split.length == 2)
            {
                // the value is sent as column#row
                int column = Integer.parseInt(split[0]);
                int row = Integer.parseInt(split[1]);
                cell = web.workbook.getSheetCollection()
                        .getSheet(web.calcEngine.getSheets().getActiveSheetIndex()).getCells().get(row, column);
            }

            customCommandHandler.handleCellEvent(web,
                    new CellEventArgs(cell, categoryIdName[1]));
        }
    }

    /**
     * For internal use.
     * 
     * @param web
     * @param customCommandHandler
     * @param categoryIdName
     */
    static void dispatchWorkbookEvent(MainWeb web,
            WorkbookEventHandler customCommandHandler, java.lang.String[] categoryIdName)
    {
        // Index 1 is parsed as the new page number and stored whether or not a handler exists. The
        // handler fires only when the page really changed: with currentPage 2, "2" raises nothing
        // and "3" raises the event.
        int currentPage = web.currentPage;
        web.currentPage = Integer.parseInt(categoryIdName[1]);

        if (currentPage != web.currentPage)
        {
            if (customCommandHandler != null)
            {
                customCommandHandler.handleCellEvent(web, new CellEventArgs());
            }
        }
    }

    /**
     * For internal use.
     * 
     * @param web
     * @param customCommandHandler
     * @param categoryIdName
     */
    static void dispatchCustomCommand(MainWeb web,
            CustomCommandEventHandler customCommandHandler,
            java.lang.String[] categoryIdName)
    {
        // Unlike dispatchCellEvent, this has no null check, so the handler must be non-null; it
        // receives the raw string at index 1.
        customCommandHandler.handleCellEvent(web, categoryIdName[1]);
    }

    /**
     * For internal use.
     * 
     * @param web
     * @param handler
     */
    static void raiseWorkbookEvent(MainWeb web,
            com.aspose.gridweb.WorkbookEventHandler handler)
    {
        // Raises a workbook event with empty arguments; handler must be non-null because it is
        // called directly.
        handler.handleCellEvent(web, new CellEventArgs());
        return;
    }

    /**
     * For internal use.
     * 
     * @param web
     * @param handler
     * @param args
     */
    static void raiseRowColumnEvent(MainWeb web,
            com.aspose.gridweb.RowColumnEventHandler handler,
            RowColumnEventArgs args)
    {
        // Direct forward with no null check; callers must supply a handler.
        handler.handleCellEvent(web, args);
        return;
    }

    /**
     * For internal use.
     * 
     * @param web
     * @param rowColumnEventArgs
     * @param handler
     * @param cancel
     */
    static void raiseRowColumnEventCancelable(
            MainWeb web,
            com.aspose.gridweb.RowColumnEventArgs rowColumnEventArgs,
            com.aspose.gridweb.RowColumnEventHandler handler,
            boolean[] cancel)
    {
        // Reports the handler's decision through a one-element array used as an output parameter.
        // A null handler means not cancelled; otherwise the cancel flag is read from the args
        // after the handler returns. cancel must have at least one element.
        boolean c = false;
        if (handler != null)
        {
            handler.handleCellEvent(web, rowColumnEventArgs);
            c = rowColumnEventArgs.isCancel();
        }
        cancel[0] = c;
    }

    /**
     * For internal use.
     * 
     * @param web
     * @param handler
     * @param args
     */
    static void raiseBeforeRowColumnEvent(MainWeb web,
            com.aspose.gridweb.RowColumnEventHandler handler,
            RowColumnEventArgs args)
    {
        // Direct forward; the caller must make sure handler is non-null.
        handler.handleCellEvent(web, args);
    }

    /**
     * For internal use.
     * 
     * @param web
     * @param handler
     * @param args
     */
    static void raiseAfterRowColumnEvent(MainWeb web,
            com.aspose.gridweb.RowColumnEventHandler handler,
            RowColumnEventArgs args)
    {
        // Same as raiseBeforeRowColumnEvent; no null check, and any cancel flag the handler sets
        // on args is not read back here.
        handler.handleCellEvent(web, args);
    }

    /**
     * For internal use.
     * 
     * @param web
     * @param rowColumnEventArgs
     * @param handler
     * @param cancel
     */
    static void raiseBeforeRowColumnEventCancelable(
            MainWeb web,
            com.aspose.gridweb.RowColumnEventArgs rowColumnEventArgs,
            com.aspose.gridweb.RowColumnEventHandler handler,
            boolean[] cancel)
    {
        // Same contract as raiseRowColumnEventCancelable: cancel[0] gets the args' cancel flag
        // after the handler runs, or false when there is no handler.
        boolean c = false;
        if (handler != null)
        {
            handler.handleCellEvent(web, rowColumnEventArgs);
            c = rowColumnEventArgs.isCancel();
        }
        cancel[0] = c;
    }

    /**
     * For internal use.
     * 
     * @param web
     * @param handler
     * @param rowColumnEventArgs
     */
    static void raiseRowHeightChanged(MainWeb web,
            com.aspose.gridweb.RowColumnEventHandler handler,
            com.aspose.gridweb.RowColumnEventArgs rowColumnEventArgs)
    {
        // Direct forward to the handler with the row's event arguments; handler must be non-null.
        handler.handleCellEvent(web, rowColumnEventArgs);
    }

    /**
     * For internal use.
     * 
     * @param web
     * @param handler
     * @param rowColumnEventArgs
     */
    static void raiseColumnWidthChanged(MainWeb web,
            com.aspose.gridweb.RowColumnEventHandler handler,
            com.aspose.gridweb.RowColumnEventArgs rowColumnEventArgs)
    {
        // Direct forward to the handler with the column's event arguments; handler must be
        // non-null.
        handler.handleCellEvent(web, rowColumnEventArgs);
    }

    /**
     * For internal use.
     * 
     * @param web
     * @param handler
     * @param rowColumnEventArgs
     */
    static void raiseRowColumnFocus(MainWeb web,
            com.aspose.gridweb.RowColumnEventHandler handler,
            com.aspose.gridweb.RowColumnEventArgs rowColumnEventArgs)
    {
        // Direct forward; no null check on the handler.
        handler.handleCellEvent(web, rowColumnEventArgs);
    }

    /**
     * For internal use.
     * 
     * @param web
     * @param handler
     * @param args
     */
    static void raiseCellEvent(MainWeb web,
            com.aspose.gridweb.CellEventHandler handler, CellEventArgs args)
    {
        // Direct forward of caller-built cell arguments; handler must be non-null.
        handler.handleCellEvent(web, args);
    }

    /**
     * For internal use.
     * 
     * @param web
     * @param handler
     */
    static void raiseBeforeWorkbookEvent(MainWeb web,
            com.aspose.gridweb.WorkbookEventHandler handler)
    {
        // Fires with empty CellEventArgs; handler must be non-null.
        handler.handleCellEvent(web, new CellEventArgs());
    }

    /**
     * For internal use.
     * 
     * @param web
     * @param handler
     */
    public static void raiseAfterWorkbookEvent(MainWeb web,
            com.aspose.gridweb.WorkbookEventHandler handler)
    {
        // Fires with empty CellEventArgs; handler must be non-null.
        handler.handleCellEvent(web, new CellEventArgs());
    }

    /**
     * For internal use.
     * 
     * @param web
     * @param handler
     */
    public static void raiseSaveWorkbookEvent(MainWeb web,
            com.aspose.gridweb.WorkbookEventHandler handler)
    {
        // Fires with empty CellEventArgs; handler must be non-null.
        handler.handleCellEvent(web, new CellEventArgs());
    }

    /**
     * For internal use.
     * 
     * @param web
     * @param cellKey
     * @param text
     * @param csh
     */
    public static void writeCellValueResponse(MainWeb web, String cellKey,
            String text, com.aspose.gridweb.CellEventStringHandler csh)
    {
        // Builds a CELLS reply describing the edited cell, which also stores the new value in the
        // workbook, then resets the response and writes the reply.
        XmlDocument document = new XmlDocument();
        setCellValueAndWrite(web, cellKey, text, document, csh);

        writeXmlDocument(((GridWebBean) web).getHttpResponse(), document);
    }

    /**
     * cellKey is read as sheet#row#column, a different order from the column#row keys in
     * dispatchCellEvent. Example: "Sheet1#4#2" writes the text to row 4, column 2 of the active
     * sheet. The reply element echoes R, C and V, and gets CUSTOMER when a string handler is
     * given. With no active sheet the CELLS root stays empty.
     */
    private static void setCellValueAndWrite(MainWeb web, java.lang.String cellKey,
            java.lang.String text, XmlDocument document,
            com.aspose.gridweb.CellEventStringHandler csh)
    {

        document.createDeclaration("1.0", "utf-8", null);

        XmlElement rangeAll = document.createElement("CELLS");
        document.appendChild(rangeAll);

        // A key with fewer than three "#"-separated parts throws ArrayIndexOutOfBoundsException
        // when the row or column is read, and non-numeric row or column text throws
        // NumberFormatException; neither is caught here.
        String[] split = cellKey.split("#");

        GridWorksheet sheet = web.workbook.getSheetCollection().getSheet(
                web.calcEngine.getSheets().getActiveSheetIndex());
        if (sheet != null)
        {
            com.aspose.gridweb.GridCells cells = sheet.getCells();
            String sheetName = split[0];
            int row = Integer.parseInt(split[1]);
            int column = Integer.parseInt(split[2]);
            GridCell changedCell = cells.get(row, column);
            // The value is stored before the reply element is built, so the workbook is changed
            // even if writing the reply later fails.
            changedCell.putValue(text);

            XmlElement cell = document.createElement("CELL");
            cell.setAttribute("R", String.valueOf(row));
            cell.setAttribute("C", String.valueOf(column));
            cell.setAttribute("V", text);

            if (csh != null)
            {
                // CUSTOMER carries whatever string the handler returns for the changed cell; the
                // event argument besides the cell is null.
                cell.setAttribute("CUSTOMER", csh.handleCellEvent(web,
                        new CellEventArgs(changedCell, null)));
            }

            rangeAll.appendChild(cell);
        }
    }

    /**
     * For internal use.
     * 
     * @param handler
     * @param web
     * @param args
     */
    public static void invokeWorkbookHandler(WorkbookEventHandler handler,
            MainWeb web, CellEventArgs args)
    {
        // Direct forward to the workbook handler with caller-built arguments; handler must be
        // non-null.
        handler.handleCellEvent(web, args);
    }

    /**
     * For internal use.
     * 
     * @param web
     * @param paramName
     * @return
     */
    public static java.lang.String getRequestHeader(MainWeb web,
            java.lang.String paramName)
    {
        // Returns null when there is no page, when the header is missing, or when reading it
        // throws; per the servlet API, header names are matched case-insensitively.
        try
        {
            if (web.get_Page() == null)
            {
                return null;
            }
            HttpServletRequest request = ((GridWebBean) web).getHttpRequest();
            java.lang.String s1 = request.getHeader(paramName);
            if (s1 == null)
            {
                return null;
            }
            return s1;
        }
        catch (java.lang.Exception ex)
        {
            ErrorLogger.logError("getParamValueFromRequestHeader", ex);
        }
        return null;
    }

    /**
     * For internal use.
     * 
     * @param web
     * @param customCommandHandler
     */
    static void raiseModifiedCellEvents(MainWeb web,
            CellEventHandler customCommandHandler)
    {
        if (customCommandHandler != null)
        {
            // The loop runs over a shallow copy of the modified-cells list, so a handler that
            // changes that list does not disturb the iteration; each cell gets its own event with
            // a null argument.
            ArrayList changedCells = (ArrayList) (web.getModifiedCells()
                    .clone());
            for (GridCell cell : (ArrayList<GridCell>) changedCells)
            {
                customCommandHandler.handleCellEvent(web,
                        new CellEventArgs(cell, null));
            }
        }
    }

    /**
     * For internal use.
     * 
     * @param web
     * @param customCommandHandler
     */
    static void raiseActivateWorkbookEvent(MainWeb web,
            WorkbookEventHandler customCommandHandler)
    {
        // Null-safe: without a handler nothing happens.
        if (customCommandHandler != null)
        {
            customCommandHandler.handleCellEvent(web, new CellEventArgs());
        }
    }

    /**
     * For internal use.
     * 
     * @param web
     * @param handler
     * @param args
     */
    static void raiseRowColumnSelected(MainWeb web,
            com.aspose.gridweb.RowColumnEventHandler handler,
            RowColumnEventArgs args)
    {
        // Direct forward; handler must be non-null.
        handler.handleCellEvent(web, args);        
    }

    /**
     * For internal use.
     * 
     * @return
     */
    static String getCacheDirectory()
    {
        // Builds the cache folder path as the temp path plus an "acwcache" folder, ending with a
        // separator so file names can be appended directly.
        return ExtPage.getTempfilepath() + java.io.File.separatorChar
                + "acwcache" + java.io.File.separatorChar;
    }

    /**
     * For internal use.
     * 
     * @param web
     * @return
     */
    static java.lang.String getSessionId(MainWeb web)
    {
        // The control's label doubles as the session identifier, the same key used to name the
        // session temp files.
        return web.label;
    }

    /**
     * For internal use.
     * 
     * @param web
     * @param handler
     * @param cell
     * @param oldValue
     * @param newValue
     */
    static void raiseCellValueChanged(MainWeb web,
            CellEventHandler handler, GridCell cell, String oldValue, String newValue)
    {
        // The old and new values travel as a two-element array: index 0 holds the old value, index
        // 1 the new one.
        java.lang.String[] id = new java.lang.String[2];
        id[0] = oldValue;
        id[1] = newValue;
        handler.handleCellEvent(web, new CellEventArgs(cell, id));
    }

    /**
     * For internal use.
     * 
     * @param web
     * @param handler
     * @param sheet
     */
    static void raiseSheetEvent(MainWeb web, 
        SheetEventHandler handler, GridWorksheet sheet)
    {
        // Direct forward to the sheet handler; handler must be non-null.
        handler.handleSheetEvent(web, sheet);
    }    
}
