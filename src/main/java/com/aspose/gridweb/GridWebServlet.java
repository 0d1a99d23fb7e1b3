package com.aspose.gridweb;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLConnection;
import java.nio.file.Files;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import com.aspose.gridweb.base.system.io.TextBuffer;
import com.aspose.gridweb.compat.system.web.ui.HtmlTextWriter;
import com.aspose.gridweb.dotnet.system.EventArgs;
import com.aspose.gridweb.dotnet.system.collections.NameValueCollection;

/**
 * The page that hosts the grid control: it keeps a GridWebBean for the session, loads the workbook that the
 * setting gridweb.file names (by default the sample in the web application) at the first request, hands the
 * control each request and response, runs its life cycle and writes the page around it. An ajax call gets the
 * control's own answer instead of the page, a request of a cached image (acw_res) the image.
 */
public class GridWebServlet extends HttpServlet {
    static final String GRID_ID = "GridWeb1";

    @Override
    protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // Must come before any parameter is read, or the parameters are decoded with the
        // container's default encoding.
        request.setCharacterEncoding("UTF-8");
        String resource = request.getParameter("acw_res");
        if (resource != null) {
            // a cached image of the grid (PathResolver): a file of the picture cache folder
            File file = new File(MainWeb.getPictureCachePath(), new File(resource).getName());
            if (!file.isFile()) {
                response.sendError(HttpServletResponse.SC_NOT_FOUND);
                return;
            }
            byte[] image = Files.readAllBytes(file.toPath());
            response.setContentType(URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(image)));
            response.getOutputStream().write(image);
            return;
        }
        HttpSession session = request.getSession();
        GridWebBean web = (GridWebBean) session.getAttribute(GRID_ID);
        GridWebHelper.setStoredValue(GRID_ID);
        web = web == null ? loadWorkbook(session) : web;
        // Request and response are set on the session's shared control, so only one request per
        // session runs this at a time.
        synchronized (web) {
            web.setHttpRequest(request);
            web.setHttpResponse(response);
            web.resetClientState();
            web.setSessionLoaded(false);
            web.setSessionSaved(false);
            // Worked out before OnInit. Ajax calls count as no postback, so they load neither view
            // state nor post data.
            boolean postBack = web.get_Page().get_IsPostBack() && !GridWebHelper.isAjaxCall(web);
            web.OnInit(new EventArgs());
            // An ajax call without cmd ends after init, and nothing is written here.
            if (GridWebHelper.isAjaxCall(web) && request.getParameter("cmd") == null) {
                return;
            }
            if (postBack) {
                web.LoadViewState(session.getAttribute(GRID_ID + ".state"));
                web.LoadPostData(web.get_UniqueID(), new NameValueCollection(request.getParameterMap()));
            }
            web.OnLoad(new EventArgs());
            if (postBack && web.get_UniqueID().equals(request.getParameter("__EVENTTARGET"))) {
                web.RaisePostBackEvent(request.getParameter("__EVENTARGUMENT"));
            }
            // An event handler may already have written or redirected; in that case nothing is
            // rendered.
            if (response.isCommitted()) {
                return;
            }
            web.OnPreRender(new EventArgs());
            // Saved before rendering; the next postback reads it back as view state.
            session.setAttribute(GRID_ID + ".state", web.SaveViewState());
            if (GridWebHelper.isAjaxCall(web)) {
                // Rendered into a buffer that is not sent; no page is written for ajax calls.
                web.Render(new HtmlTextWriter(new TextBuffer()));
                return;
            }
            response.setContentType("text/html; charset=UTF-8");
            PrintWriter out = response.getWriter();
            out.print("<!DOCTYPE html>\n<html>\n<head>\n<meta charset=\"UTF-8\">\n<title>GridWeb</title>\n");
            out.print(GridWebHelper.buildAcwScriptHeader(web));
            out.print("</head>\n<body>\n");
            out.print(GridWebHelper.renderHtmlString(web));
            out.print("\n</body>\n</html>\n");
        }
    }

    /**
     * Makes the session's control, named by the session's id (its cached pictures and session files go under that
     * name), and loads into it the workbook file the setting names, by its extension; the control keeps that
     * workbook rather than reading it back from its session file.
     */
    private GridWebBean loadWorkbook(HttpSession session) throws IOException {
        GridWebBean web = new GridWebBean();
        web.label = session.getId();
        String file = System.getProperty("gridweb.file");
        file = file != null ? file : getServletContext().getRealPath("/WEB-INF/sample.csv");
        // Lowercased only to test the extension; the original path is what gets loaded. Any other
        // extension is read as an Excel file.
        String name = file.toLowerCase();
        try {
            if (name.endsWith(".csv")) {
                web.loadCSVFile(file);
            } else if (name.endsWith(".htm") || name.endsWith(".html")) {
                web.loadHTMLFile(file);
            } else if (name.endsWith(".xml")) {
                web.loadSpreadSheetMLFile(file);
            } else {
                web.importExcelFile(file);
            }
        } catch (Exception e) {
            // Nothing is stored in the session on failure, so the next request tries loading
            // again.
            throw new IOException("The workbook " + file + " could not be loaded", e);
        }
        web.setIsempty(false);
        session.setAttribute(GRID_ID, web);
        return web;
    }
}
