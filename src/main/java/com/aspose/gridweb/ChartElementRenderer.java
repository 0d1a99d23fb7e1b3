package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.RectangleF;
import java.util.ArrayList;

/**
 * The base of the renderers that draw a cell's conditional format graphic (data bar, icon) for a cell value: the
 * formula context they evaluate the rule in, the cell value, and the image they render into a rectangle.
 */
public abstract class ChartElementRenderer {
    protected final ChartContext context;
    protected final double value;

    protected ChartElementRenderer(ChartContext context, double value) {
        this.context = context;
        this.value = value;
    }

    /** The conditional format rule the renderer draws. */
    abstract CfRule getTemplate();

    /** The image of the graphic in the rectangle: its bytes and size, as the cell layout takes them. */
    public abstract ArrayList renderBarImage(RectangleF rect) throws Exception;

    /**
     * The graphic for MainWeb: [0] the image as base64 PNG text, [1] width, [2] height, and for a data bar [3] its
     * markup style (which side the bar starts at); null when nothing is drawn.
     */
    public ArrayList render(RectangleF rect) throws Exception {
        ArrayList image = renderBarImage(rect);
        // A null or short result (fewer than the three entries: data, width, height) is passed
        // back as it is, without encoding.
        if (image == null || image.size() < 3) {
            return image;
        }
        ArrayList result = new ArrayList();
        Object data = image.get(0);
        // Streams and byte arrays become base64 text; data of any other kind goes into the result
        // unchanged.
        if (data instanceof com.aspose.gridweb.system.base.io.MemoryStream) {
            data = java.util.Base64.getEncoder().encodeToString(
                    ((com.aspose.gridweb.system.base.io.MemoryStream) data).toArray());
        } else if (data instanceof byte[]) {
            data = java.util.Base64.getEncoder().encodeToString((byte[]) data);
        }
        result.add(data);
        result.add(image.get(1));
        result.add(image.get(2));
        // Only data bars get the fourth entry; other renderers give three.
        if (this instanceof DataBarRenderer) {
            result.add(new MarkupDataBarStyle(((DataBarRenderer) this).settings));
        }
        return result;
    }

    /** The graphic as vector shapes in the rectangle, with the alpha values of its colours and the appearance. */
    public abstract com.aspose.gridweb.emfplus.ImageResult renderBarShapes(RectangleF rect, double[] alpha,
            int alphaSize, int appearance);

    /** Whether the cell value shows with the graphic. */
    public boolean isEnabled() {
        return !isValueHidden();
    }

    /** Whether the rule shows the graphic only, without the cell value (a data bar's "show bar only"). */
    public boolean isValueHidden() {
        CfRule rule = getTemplate();
        // With no rule or no data bar the value shows; only a data bar that is not enabled hides
        // it.
        return rule != null && rule.getDataBar() != null && !rule.getDataBar().isEnabled();
    }

    /** A copy of the context the rule's values (minimum, maximum) are computed in. */
    protected FormulaContext createFormulaContext() {
        // A new context is made from the renderer's on each call.
        return new ChartContext(context);
    }
}
