package com.aspose.gridweb;

import java.io.File;
import java.util.LinkedHashMap;

import javax.servlet.http.HttpServletRequest;

import com.aspose.gridweb.compat.system.web.ui.HtmlTextWriter;
import com.aspose.gridweb.port.web.ui.HtmlEncoder;

/**
 * The page the grid control sits on in the servlet host, made for one request: the form that posts back
 * to the same page (with the __EVENTTARGET / __EVENTARGUMENT fields and the __doPostBack function the
 * controls' post back references call), the client script blocks the controls register, and the folder
 * where session state is kept between requests.
 */
public class ExtPage {
    private static volatile String tempFilePath;

    private final HttpServletRequest request;
    private final LinkedHashMap<String, String> scriptBlocks = new LinkedHashMap<String, String>();
    private boolean renderEnabled = true;

    public ExtPage(HttpServletRequest request) {
        if (request == null) {
            throw new IllegalArgumentException("request");
        }
        this.request = request;
    }

    /**
     * The folder where the grid keeps session state between requests, ending with a separator; the
     * system temp folder unless set.
     */
    public static String getTempfilepath() {
        String path = tempFilePath != null ? tempFilePath : System.getProperty("java.io.tmpdir");
        return path.endsWith(File.separator) ? path : path + File.separator;
    }

    public static void setTempfilepath(String value) {
        tempFilePath = value == null || value.length() == 0 ? null : value;
    }

    /**
     * Whether the request posts the page's form back (a POST).
     */
    public boolean get_IsPostBack() {
        return "POST".equalsIgnoreCase(request.getMethod());
    }

    String getContextPath() {
        return request.getContextPath();
    }

    /**
     * The page's own URL, with its query string.
     */
    String getUrl() {
        String query = request.getQueryString();
        return request.getRequestURI() + (query == null ? "" : "?" + query);
    }

    /**
     * The page's client script manager: the page itself.
     */
    public ExtPage get_ClientScript() {
        return this;
    }

    /**
     * Registers a script block to write at the start of the form; a block registered again under the
     * same type and key is written once.
     */
    public void registerClientScriptBlock(Object type, String key, String script) {
        String id = (type == null ? "" : type.toString()) + "\u0000" + key;
        if (!scriptBlocks.containsKey(id)) {
            scriptBlocks.put(id, script);
        }
    }

    /**
     * The script that posts the page back to a control with an argument.
     */
    public String getPostBackEventReference(BaseWebControl control, String argument) {
        return "__doPostBack('" + jsText(control.get_UniqueID()) + "','" + jsText(argument) + "')";
    }

    private static String jsText(String text) {
        return text == null ? "" : text.replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * Stops the page from writing its form: the response is taken over (e.g. by a file download).
     */
    public void setRenderEnabled(boolean value) {
        renderEnabled = value;
    }

    /**
     * Writes the start of the post back form, its event fields, the __doPostBack function and the
     * registered script blocks.
     */
    public void renderPostBackFormStart(HtmlTextWriter writer, String label) {
        if (!renderEnabled) {
            return;
        }
        String formId = (label == null ? "acw" : label) + "_form";
        writer.write("<form method=\"post\" action=\"" + HtmlEncoder.encode(getUrl()) + "\" id=\"" + HtmlEncoder.encode(formId) + "\">\n");
        writer.write("<input type=\"hidden\" name=\"__EVENTTARGET\" id=\"__EVENTTARGET\" value=\"\"/>\n");
        writer.write("<input type=\"hidden\" name=\"__EVENTARGUMENT\" id=\"__EVENTARGUMENT\" value=\"\"/>\n");
        writer.write("<script type=\"text/javascript\">\nfunction __doPostBack(target, argument) {\n"
            + "  var form = document.getElementById('" + jsText(formId) + "');\n"
            + "  form.__EVENTTARGET.value = target;\n  form.__EVENTARGUMENT.value = argument;\n  form.submit();\n}\n</script>\n");
        for (String script : scriptBlocks.values()) {
            writer.write(script + "\n");
        }
    }

    public void renderPostBackFormEnd(HtmlTextWriter writer) {
        if (renderEnabled) {
            writer.write("</form>");
        }
    }

    /**
     * Logs the memory the JVM uses at a point of the request.
     */
    public void debugmemory(String where) {
        Runtime rt = Runtime.getRuntime();
        ErrorLogger.logInfo(where + ": memory used " + (rt.totalMemory() - rt.freeMemory()) / 1024 + " KB of "
            + rt.totalMemory() / 1024 + " KB (max " + rt.maxMemory() / 1024 + " KB)");
    }
}
