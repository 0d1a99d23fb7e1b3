package com.aspose.gridweb;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import com.aspose.gridweb.dotnet.system.EventArgs;

/**
 * Resolves the grid's paths and values for the page: the URL the client calls back, the cached images and
 * their URLs, the script registration type, colours and border styles.
 * <p>
 * Images (pictures, shapes, the sheet background) are cached as files in the picture cache folder
 * (MainWeb.getPictureCachePath()), named "&lt;session&gt;_&lt;kind&gt;_&lt;id&gt;"; the browser loads one from the page's
 * URL with the parameter acw_res=&lt;file name&gt;, which the servlet host answers from that folder.
 */
public final class PathResolver {
    private PathResolver() {
    }

    /**
     * The event arguments to hand to the base control: the given ones, or empty ones for none.
     */
    public static EventArgs toEventArgs(EventArgs e) {
        return e == null ? new EventArgs() : e;
    }

    /**
     * A colour as a web page shows it: opaque (CSS colours of the grid carry no alpha); the empty colour
     * stays empty.
     */
    public static Color toWebColor(Color color) {
        return color == null || color.isEmpty() ? Color.getEmpty() : Color.fromArgb(255, color);
    }

    /**
     * The type the control registers its script blocks under: its class.
     */
    public static Class<?> getScriptType(MainWeb web) {
        return web.getClass();
    }

    public static int toArgb(Color color) {
        return color.toArgb();
    }

    /**
     * A worksheet colour value of an RGB colour (its alpha is dropped).
     */
    public static ColorValue fromArgb(int argb) {
        ColorValue value = new ColorValue(false);
        value.setColor(2, argb & 0xFFFFFF);
        return value;
    }

    /**
     * The border style code of a CSS border style name ("solid", "dashed", ...); 0 for none it knows.
     */
    public static int parseBorderStyle(String name) {
        return WebBorderStyle.fromCss(name);
    }

    /**
     * The URL the client's calls back go to: the page's own; "" without a page.
     */
    public static String getCallPath(ExtPage page) {
        return page == null ? "" : page.getUrl();
    }

    static String cacheFileName(String sessionId, GridShape shape) {
        return sessionId + "_" + (shape instanceof GridPicture ? "pic" : "shape") + "_" + shape.getID();
    }

    /**
     * Caches the image of a picture or shape in a folder, unless it is cached already and overwrite is false.
     */
    public static void cacheImage(String folder, boolean overwrite, GridShape shape, String sessionId) {
        if (overwrite || !new File(folder, cacheFileName(sessionId, shape)).exists()) {
            shape.updateImage(folder, sessionId);
        }
    }

    /**
     * The URL of a cached resource of the grid's session ("&lt;name&gt;&lt;suffix&gt;", e.g. "acw_bg").
     */
    public static String getResourceUrl(String name, String suffix, MainWeb web) {
        String file = GridWebHelper.getSessionId(web) + "_" + name + suffix;
        String path = getCallPath(web.get_Page());
        int query = path.indexOf('?');
        return (query < 0 ? path : path.substring(0, query)) + "?acw_res=" + URLEncoder.encode(file, StandardCharsets.UTF_8);
    }

    /**
     * Makes sure the resources the grid's page refers to are cached: the active sheet's background image.
     */
    public static void ensureResources(ExtPage page, MainWeb web) {
        if (page == null) {
            return;
        }
        byte[] background = web.getActiveSheet().getBackgroundImage();
        if (background == null) {
            return;
        }
        File folder = new File(MainWeb.getPictureCachePath());
        folder.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(folder, GridWebHelper.getSessionId(web) + "_acw_bg"))) {
            out.write(background);
        } catch (IOException e) {
            ErrorLogger.logError("cannot cache the sheet background", e);
        }
    }
}
