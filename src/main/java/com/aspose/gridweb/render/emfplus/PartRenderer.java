package com.aspose.gridweb.render.emfplus;

import com.aspose.gridweb.DefaultHints;
import com.aspose.gridweb.ImageStream;
import com.aspose.gridweb.LineUtils;
import com.aspose.gridweb.system.base.io.Stream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Locale;

import javax.imageio.ImageIO;

/**
 * Renders pages as SVG documents (save format 28): the page's picture as an embedded PNG image, the SVG sized in
 * points or, fitted to its viewport, filling it; finish() writes the rendered page to its stream.
 */
public class PartRenderer
{
    private final DefaultHints hints;
    private final boolean fitToViewport;
    private ImageStream options = new ImageStream();
    private Stream pendingOutput;
    private String pending;

    public PartRenderer(DefaultHints hints, boolean fitToViewport)
    {
        this.hints = hints;
        this.fitToViewport = fitToViewport;
    }

    /** The image options the page is drawn with (resolution, transparency). */
    public void setDrawOptions(ImageStream options)
    {
        if (options != null)
        {
            this.options = options;
        }
    }

    /** Renders the page as SVG for the stream; the ids of the document start with the prefix. */
    public void render(LineUtils page, Stream output, String idPrefix) throws IOException
    {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(page.toImage(options.getHorizontalResolution(), options.isTransparent(), false, hints, null), "png", png);
        String width = String.format(Locale.ROOT, "%.2f", page.width * 72);
        String height = String.format(Locale.ROOT, "%.2f", page.height * 72);
        String size = fitToViewport ? "width=\"100%\" height=\"100%\"" : "width=\"" + width + "pt\" height=\"" + height + "pt\"";
        pending = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<svg xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" "
            + size + " viewBox=\"0 0 " + width + " " + height + "\"><image id=\"" + (idPrefix == null ? "" : idPrefix) + "page\" x=\"0\" y=\"0\" width=\""
            + width + "\" height=\"" + height + "\" xlink:href=\"data:image/png;base64," + Base64.getEncoder().encodeToString(png.toByteArray()) + "\"/></svg>";
        pendingOutput = output;
    }

    /** Writes the rendered page to its stream. */
    public void finish()
    {
        if (pending != null)
        {
            byte[] data = pending.getBytes(StandardCharsets.UTF_8);
            pendingOutput.write(data, 0, data.length);
            pending = null;
        }
    }
}
