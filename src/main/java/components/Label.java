/*
 * Draws the text twice, in the shadow colour two pixels right and down, then in the foreground
 * colour on top. setShadowColor repaints at once, and with no shadow colour or no text JLabel's
 * own painting runs unchanged.
 */
package components;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

// A banner label: centred text painted over a drop shadow.
public class Label extends JLabel {

	private Color shadowColor;

	public Label(String text) {
		super(text, SwingConstants.CENTER);
	}

	public void setShadowColor(Color shadowColor) {
		this.shadowColor = shadowColor;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		if (shadowColor == null || getText() == null || getText().isEmpty()) {
			super.paintComponent(g);
			return;
		}
		// A copy of the Graphics is painted on and disposed at the end, so the hint, font and
		// colour changes do not reach later painting.
		Graphics2D g2 = (Graphics2D) g.create();
		if (isOpaque()) {
			g2.setColor(getBackground());
			g2.fillRect(0, 0, getWidth(), getHeight());
		}
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g2.setFont(getFont());
		FontMetrics fm = g2.getFontMetrics();
		Insets in = getInsets();
		Rectangle view = new Rectangle(in.left, in.top, getWidth() - in.left - in.right, getHeight() - in.top - in.bottom);
		Rectangle icon = new Rectangle();
		Rectangle text = new Rectangle();
		// Places icon and text inside the insets as JLabel does and may shorten the text with an
		// ellipsis; the returned string is what gets drawn.
		String shown = SwingUtilities.layoutCompoundLabel(this, fm, getText(), getIcon(), getVerticalAlignment(),
				getHorizontalAlignment(), getVerticalTextPosition(), getHorizontalTextPosition(), view, icon, text,
				getIconTextGap());
		if (getIcon() != null) {
			getIcon().paintIcon(this, g2, icon.x, icon.y);
		}
		// The layout gives the top of the text box, while drawString needs the baseline.
		int y = text.y + fm.getAscent();
		g2.setColor(shadowColor);
		g2.drawString(shown, text.x + 2, y + 2);
		g2.setColor(getForeground());
		g2.drawString(shown, text.x, y);
		g2.dispose();
	}

}
