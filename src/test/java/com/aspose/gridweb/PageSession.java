package com.aspose.gridweb;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Workbook;

/** A browser session on the page: each request goes through GridWebServlet as the servlet container hands it over. */
class PageSession {
    final Map<String, Object> session = new HashMap<>();
    private final GridWebServlet servlet = new GridWebServlet();
    private final String id;

    PageSession() {
        this("test-session");
    }

    PageSession(String id) {
        this.id = id;
    }

    /** Answers a request to the page: the page's HTML, or the ajax answer. */
    String request(String method, Map<String, String> parameters) throws Exception {
        StringWriter body = new StringWriter();
        PrintWriter writer = new PrintWriter(body);
        // Attribute reads and writes go to this object's map, so every request of one PageSession
        // sees the same session. Every other call answers the id, as getId does.
        HttpSession httpSession = proxy(HttpSession.class, (name, args) -> switch (name) {
            case "getAttribute" -> session.get(args[0]);
            case "setAttribute" -> session.put((String) args[0], args[1]);
            default -> id;
        });
        // getParameterMap holds arrays, so each parameter becomes a one-value array.
        Map<String, String[]> map = new HashMap<>();
        parameters.forEach((k, v) -> map.put(k, new String[] { v }));
        HttpServletRequest request = proxy(HttpServletRequest.class, (name, args) -> switch (name) {
            case "getMethod" -> method;
            case "getSession" -> httpSession;
            case "getParameter" -> parameters.get(args[0]);
            case "getParameterMap" -> map;
            case "getRequestURI", "getContextPath" -> "/";
            // Only User-Agent has a value, a desktop browser's. Every other header is absent.
            case "getHeader" -> "User-Agent".equals(args[0]) ? "Mozilla/5.0 Chrome/120.0" : null;
            default -> null;
        });
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Collects what the servlet writes as bytes. It is always ready and ignores the listener,
        // since nothing here writes asynchronously.
        ServletOutputStream stream = new ServletOutputStream() {
            public void write(int b) {
                bytes.write(b);
            }

            public boolean isReady() {
                return true;
            }

            public void setWriteListener(WriteListener listener) {
            }
        };
        HttpServletResponse response = proxy(HttpServletResponse.class, (name, args) -> switch (name) {
            case "getWriter" -> writer;
            case "getOutputStream" -> stream;
            // A reset empties both buffers, so the answer holds only what was written after it.
            case "reset" -> {
                body.getBuffer().setLength(0);
                bytes.reset();
                yield null;
            }
            case "isCommitted" -> false;
            default -> null;
        });
        servlet.service(request, response);
        // Flushed so all text passed through the writer is in body before it is read.
        writer.flush();
        // A servlet answers through the writer or the stream, so both are joined: the text first,
        // then the bytes read as UTF-8.
        return body + bytes.toString("UTF-8");
    }

    interface Answer {
        Object answer(String name, Object[] args);
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, Answer answer) {
        // The answer gets only the method's name, so overloads such as getSession() and
        // getSession(boolean) answer alike.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
                (p, m, args) -> answer.answer(m.getName(), args));
    }

    /** Names the workbook file the page loads and opens the page in this new session. */
    String open(Path file) throws Exception {
        // A JVM-wide property, read when the page loads. It stays set for later sessions in the
        // same JVM.
        System.setProperty("gridweb.file", file.toString());
        return request("GET", Map.of());
    }

    /** Opens the page on a workbook POI made, written into the folder as book.xls or book.xlsx. */
    String open(Workbook book, Path dir) throws Exception {
        // An existing file of that name in the folder is overwritten.
        Path file = dir.resolve(book instanceof HSSFWorkbook ? "book.xls" : "book.xlsx");
        try (OutputStream out = Files.newOutputStream(file)) {
            book.write(out);
        }
        return open(file);
    }

    /** The session's control, as the servlet keeps it. */
    GridWebBean control() {
        return (GridWebBean) session.get(GridWebServlet.GRID_ID);
    }

    /** The client data as the browser posts it in the grid's _XMLDATA field. */
    static String xmlData(String cells) {
        // URL-encoded as a form field: spaces become '+', and quotes and angle brackets are
        // percent-escaped.
        return URLEncoder.encode("<DATA SHEET=\"0\">" + cells + "</DATA>", StandardCharsets.UTF_8);
    }
}
