/*
 * A Swing button that paints itself. A mouse listener sets a hover flag and repaints.
 * paintComponent fills the hover or background colour, darker while the button is pressed, and
 * then draws the text centred, over an optional shadow.
 */
package components;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

// A flat button: its own background and hover colours, text over a drop shadow.
public class Button extends JButton {

	private Color shadowColor;
	private Color hoverColor;
	private Color backgroundColor;
	/**
	 * Set on enter and cleared on exit. paintComponent reads it, which is why each change is
	 * followed by repaint.
	 */
	private boolean hover;

	public Button(String text) {
		super(text);
		addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				hover = true;
				repaint();
			}

			public void mouseExited(MouseEvent e) {
				hover = false;
				repaint();
			}
		});
	}

	public void setShadowColor(Color shadowColor) {
		this.shadowColor = shadowColor;
		repaint();
	}

	public void setHoverColor(Color hoverColor) {
		this.hoverColor = hoverColor;
		repaint();
	}

	public void setBackgroundColor(Color backgroundColor) {
		this.backgroundColor = backgroundColor;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		// Works on a copy, so the colour, font and hints set here do not leak into the caller's
		// Graphics; the copy is disposed at the end.
		Graphics2D g2 = (Graphics2D) g.create();
		// The hover colour is used only when it is set. When neither colour is set, no fill is
		// drawn.
		Color fill = hover && hoverColor != null ? hoverColor : backgroundColor;
		if (getModel().isPressed() && fill != null) {
			fill = fill.darker();
		}
		if (fill != null) {
			g2.setColor(fill);
			g2.fillRect(0, 0, getWidth(), getHeight());
		}
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g2.setFont(getFont());
		FontMetrics fm = g2.getFontMetrics();
		String text = getText() == null ? "" : getText();
		// x centres the text. y is the baseline: the top of the vertically centred line plus the
		// ascent. For example, height 30, font height 16 and ascent 12 give (30-16)/2+12 = 19.
		int x = (getWidth() - fm.stringWidth(text)) / 2;
		int y = (getHeight() - fm.getHeight()) / 2 + fm.getAscent();
		if (shadowColor != null) {
			g2.setColor(shadowColor);
			// The shadow is drawn first, one pixel down and to the right, so the text is painted
			// over it.
			g2.drawString(text, x + 1, y + 1);
		}
		g2.setColor(isEnabled() ? getForeground() : Color.GRAY);
		g2.drawString(text, x, y);
		g2.dispose();
	}

}
