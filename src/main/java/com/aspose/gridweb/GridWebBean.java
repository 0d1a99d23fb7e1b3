package com.aspose.gridweb;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The grid control as the servlet host creates it for a request: the MainWeb with the current request
 * and response, on the page of that request, and whether its workbook still has to be loaded from the
 * session's files.
 */
public class GridWebBean extends MainWeb {
    private HttpServletRequest request;
    private HttpServletResponse response;
    private boolean isempty = true;

    public HttpServletRequest getHttpRequest() {
        return request;
    }

    /**
     * Takes the request the control answers; the control sits on that request's page.
     */
    public void setHttpRequest(HttpServletRequest value) {
        request = value;
        set_Page(value == null ? null : new ExtPage(value));
    }

    public HttpServletResponse getHttpResponse() {
        return response;
    }

    public void setHttpResponse(HttpServletResponse value) {
        response = value;
    }

    /**
     * Whether no workbook has been loaded from the session's files yet (true on a new bean).
     */
    public boolean isIsempty() {
        return isempty;
    }

    public void setIsempty(boolean value) {
        isempty = value;
    }
}
