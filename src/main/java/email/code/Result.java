/*
 * Displays a borderless summary window over the main frame, with labels for the chosen format, the
 * converted mail count, the saved location and the time taken. Those labels are public static
 * fields whose text is set from outside after construction, and each new Result reassigns them.
 * The Stop button sets the static ConversionStop flag, hides the window, clears the owner's
 * destination field and re-enables the owner. Clicking the saved location opens whatever that
 * destination field holds, through openBrowser.
 */
package email.code;

import email.activation.All_Data;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JSeparator;
import javax.swing.border.MatteBorder;

public class Result extends JDialog {

private final JPanel contentPanel = new JPanel();
MainFrame mf;
public static JLabel lablTotalfiles;
public static JLabel tottalcount;
public static JLabel label_format;
/**
 * Static flag set to true by Stop. Nothing in this class resets it to false.
 */
public static boolean ConversionStop= false;
public static boolean demo = false;
public static JLabel lblSavedLocation;
public static JLabel lblTimeTaken;
JButton btnStop;
	/**
	 * The owner must be the MainFrame, because Stop and the saved-location click both use its
	 * DestinationpathptxtF field.
	 */
	public Result(MainFrame mf1) {
		super(mf1);
		mf= mf1;
		// The title is the shared title plus a mode suffix: a title T becomes T(Demo) when
		// MainFrame.Demo is true and T(Full) otherwise.
		if (MainFrame.Demo) {
			String str1 = All_Data.messageboxtitle;
			String center = str1 + "("+"Demo"+")";
			setTitle(center);
		} else {
			String str1 = All_Data.messageboxtitle;
			String center = str1 + "("+"Full"+")";
			setTitle(center);
		}
		// Swing only allows decorations to be removed while the dialog is not yet displayable,
		// which holds here in the constructor.
		setUndecorated(true);
		getRootPane().setWindowDecorationStyle(JRootPane.NONE);
		setIconImage(Toolkit.getDefaultToolkit().getImage(AboutDialog.class.getResource("/128x128.png")));
		setBounds(100, 100, 564, 295);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBackground(SystemColor.text);
		contentPanel.setBorder(new MatteBorder(1, 1, 1, 1, new Color(0, 0, 255)));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		
		btnStop = new JButton("");
		btnStop.setBounds(224, 253, 110, 38);
		btnStop.setFocusPainted(false);
		btnStop.setFocusTraversalKeysEnabled(false);
		btnStop.setFocusable(false);
		btnStop.setRolloverEnabled(false);
		btnStop.setRequestFocusEnabled(false);
		btnStop.setOpaque(false);
		btnStop.setDefaultCapable(false);
		btnStop.setContentAreaFilled(false);
		// With the border and content area turned off, only the icon is painted, and the listener
		// below swaps it for the hover image.
		btnStop.setBorderPainted(false);
		btnStop.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				ConversionStop = true;
				setVisible(false);
				// Clears the same field that the saved-location click reads, so after Stop that
				// link has no path to open.
				mf.DestinationpathptxtF.setText("");
				// Re-enables the owner frame. Nothing in this class ever disables it.
				mf.setEnabled(true);
			}
		});
		btnStop.setIcon(new ImageIcon(MainFrame.class.getResource("/stop-btn.png")));
		btnStop.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				btnStop.setIcon(new ImageIcon(MainFrame.class.getResource("/stop-hvr-btn.png")));
			}
			@Override
			public void mouseExited(MouseEvent e) {
				btnStop.setIcon(new ImageIcon(MainFrame.class.getResource("/stop-btn.png")));
			}
		});
		// With a null layout, the button and labels are placed by absolute bounds inside the
		// 564x295 window.
		contentPanel.setLayout(null);
		contentPanel.add(btnStop);
				{
					lablTotalfiles = new JLabel("Total Nsf Mails Converted:-");
					lablTotalfiles.setBounds(119, 109, 180, 14);
					lablTotalfiles.setFont(new Font("Tahoma", Font.BOLD, 13));
					contentPanel.add(lablTotalfiles);
				}
				{
					// Left empty here. Callers fill in the count, and likewise label_format,
					// lblSavedLocation and lblTimeTaken, through the static fields.
					tottalcount = new JLabel("");
					tottalcount.setBounds(309, 95, 150, 33);
					tottalcount.setForeground(new Color(0, 0, 255));
					tottalcount.setFont(new Font("Tahoma", Font.BOLD, 12));
					contentPanel.add(tottalcount);
				}
				{
					JLabel lblSelectedFormat = new JLabel("Selected Format:-");
					lblSelectedFormat.setBounds(118, 68, 150, 14);
					lblSelectedFormat.setFont(new Font("Tahoma", Font.BOLD, 13));
					contentPanel.add(lblSelectedFormat);
				}
				{
					label_format = new JLabel("");
					label_format.setBounds(298, 62, 122, 23);
					label_format.setForeground(Color.BLUE);
					label_format.setFont(new Font("Tahoma", Font.BOLD, 12));
					contentPanel.add(label_format);
				}
				
				JLabel label = new JLabel("");
				label.setBounds(0, 251, 564, 44);
				label.setIcon(new ImageIcon(MainFrame.class.getResource("/bottom2nd.png")));
				contentPanel.add(label);
				
				JLabel label_1 = new JLabel("");
				label_1.setBounds(0, 0, 564, 54);
				label_1.setIcon(new ImageIcon(MainFrame.class.getResource("/2nd-topbar.png")));
				contentPanel.add(label_1);
				
				JLabel lblNewLabel_1 = new JLabel();
				lblNewLabel_1.setBounds(22, 101, 77, 71);
				lblNewLabel_1.setIcon(new ImageIcon(MainFrame.class.getResource("/resultDone.png")));
				contentPanel.add(lblNewLabel_1);
				
				JLabel lblNewLabel = new JLabel("Saved path location:-");
				lblNewLabel.setBounds(120, 140, 167, 14);
				lblNewLabel.setFont(new Font("Tahoma", Font.BOLD, 13));
				contentPanel.add(lblNewLabel);
				
				lblSavedLocation = new JLabel("");
				lblSavedLocation.setBounds(298, 141, 256, 14);
				lblSavedLocation.setForeground(Color.BLUE);
				lblSavedLocation.setFont(new Font("Tahoma", Font.BOLD, 11));
				lblSavedLocation.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				lblSavedLocation.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseClicked(MouseEvent e) {
						// Opens the owner's destination field text, not lblSavedLocation's own
						// text, so the two can differ.
						openBrowser(mf.DestinationpathptxtF.getText());
					}
				});
				contentPanel.add(lblSavedLocation);
				
				JLabel lblNewLabel_2 = new JLabel("Total Time:-");
				lblNewLabel_2.setBounds(117, 184, 132, 14);
				lblNewLabel_2.setFont(new Font("Tahoma", Font.BOLD, 13));
                lblNewLabel_2.setForeground(new Color(0, 0, 0));
				contentPanel.add(lblNewLabel_2);
				
				lblTimeTaken = new JLabel("");
				lblTimeTaken.setBounds(298, 180, 187, 23);
				lblTimeTaken.setForeground(Color.BLUE);
				lblTimeTaken.setFont(new Font("Tahoma", Font.BOLD, 12));
				contentPanel.add(lblTimeTaken);
				
				JSeparator separator = new JSeparator();
				separator.setBounds(0, 91, 564, 2);
				contentPanel.add(separator);
				
				JSeparator separator_1_1_1 = new JSeparator();
				separator_1_1_1.setBounds(0, 209, 562, 2);
				contentPanel.add(separator_1_1_1);
				
			
			
		
				}
	
	/**
	 * Opens the path with the platform's default handler through Desktop, or runs xdg-open when
	 * Desktop is unsupported. IOExceptions from either route are ignored, so a failed open gives
	 * no feedback.
	 */
	void openBrowser(String url)
    {
        if (Desktop.isDesktopSupported()) {
            Desktop desktop = Desktop.getDesktop();
            try {
                desktop.open(new File(url));
            } catch (IOException e) {}
        }
        else {
            Runtime runtime = Runtime.getRuntime();
            try {
                runtime.exec("xdg-open " + url);
            } catch (IOException e) {}
        }
    }
}
