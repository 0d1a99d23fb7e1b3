/*
 * Builds the borderless progress dialog shown while mail is extracted, laying out fixed-position
 * labels, separators and a Stop button. Most labels are public static fields, so other code writes
 * progress text into them directly. The static ConversionStop flag is how the Stop button tells
 * the running work to halt. After a confirmed stop, the dialog disposes itself and re-enables the
 * owner MainFrame.
 */
package email.code;

import components.Label;

import email.activation.All_Data;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.border.MatteBorder;

/**
 * Each construction reassigns the shared static labels, so they always point at the most recently
 * built dialog's components.
 */
public class ExtractingMailDialog extends JDialog {

	private final JPanel contentPanel = new JPanel();
	MainFrame mf;
	
	public static JLabel lblFoldername;
	public static JLabel lblFile;
	public static JLabel labelFolname;
	public static JLabel labefname;
	public static JLabel tottalcount;
	public static JLabel label_3Bar;
	public static JLabel lblFileExctracted;
	public static JLabel ExtracrtedCount;
	public static JLabel label_format;
	public static JLabel label_Con;
	public static JLabel lblPleaseWait;
	public static JLabel lblNewLabel_1;

	// this will set true by pressing the stop button
	public static boolean ConversionStop = false;
	public static boolean demo = false;
	public static JLabel lblNewLabel;
	public static JLabel lblConnection;
	public static JLabel txtProceed;

	/**
	 * Create the dialog.
	 */
	public ExtractingMailDialog(MainFrame owner) {
		super(owner);
		this.mf = owner;

		// The title suffix comes from MainFrame.Demo, giving "(Demo)" or "(Full)" after the common
		// message box title.
		if (MainFrame.Demo) {
			String center = All_Data.messageboxtitle + "("+"Demo"+")";
			setTitle(center);
		} else {
			String center = All_Data.messageboxtitle + "("+"Full"+")";
			setTitle(center);
		}
		// Swing only allows setUndecorated before the dialog becomes displayable, so this must run
		// before the dialog is shown.
		setUndecorated(true);
		getRootPane().setWindowDecorationStyle(JRootPane.NONE);
		this.setIconImage(
				Toolkit.getDefaultToolkit().getImage(AboutDialog.class.getResource("/128x128.png")));
		// The height of 295 fits the Stop button, which spans y 258 to 291, and the 564 width
		// matches the full-width separators and bar.
		setBounds(100, 100, 564, 295);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBackground(SystemColor.text);
		contentPanel.setBorder(new MatteBorder(1, 1, 1, 1, Color.BLUE));
		getContentPane().add(contentPanel, BorderLayout.CENTER);

		JButton btnStop = new JButton("Stop");
		btnStop.setBounds(224, 258, 110, 33);
		btnStop.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Only an explicit Yes stops the process; No or closing the prompt leaves the work
				// and the dialog running.
				int result = JOptionPane.showConfirmDialog(ExtractingMailDialog.this,
						"Are you sure you want to stop the process?", All_Data.messageboxtitle,
						JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, new ImageIcon(
								MainFrame.class.getResource("/about-icon-2.png")));
				// when user click yes to stop the process....
				if (result == JOptionPane.YES_OPTION) {
					// The flag is set before dispose so the extraction code, which reads this
					// static field, sees the request even after the window is gone.
					ConversionStop = true;
					dispose();
					// Re-enables the owner frame so it accepts input again after the dialog goes
					// away.
					mf.setEnabled(true);
				}
			}
		});

		btnStop.setToolTipText("click here to convert the file.");
		btnStop.setBorder(new LineBorder(All_Data.borColor));
		btnStop.setForeground(All_Data.borColor);
		btnStop.setFont(All_Data.dflt);
		// The hover colors apply only while the button is enabled, but mouseExited always restores
		// the normal border and foreground colors.
		btnStop.addMouseListener(new MouseAdapter() {

			public void mouseEntered(MouseEvent e) {

				if (btnStop.isEnabled()) {
					btnStop.setOpaque(true);
					btnStop.setForeground(All_Data.textColor);
					btnStop.setBackground(All_Data.borColor);
					btnStop.setBorder(new LineBorder(All_Data.textColor, 1, true));
				}
			}

			public void mouseExited(MouseEvent e) {
				btnStop.setBorder(new LineBorder(All_Data.borColor, 1, true));
				btnStop.setForeground(All_Data.borColor);
				btnStop.setBackground(All_Data.textColor);

			}
		});

		// With the content area unfilled and the button non-opaque, no background is painted until
		// mouseEntered sets it opaque with the highlight color.
		btnStop.setContentAreaFilled(false);
		btnStop.setDefaultCapable(false);
		btnStop.setFocusTraversalKeysEnabled(false);
		btnStop.setOpaque(false);
		btnStop.setRequestFocusEnabled(false);
		btnStop.setFocusable(false);
		btnStop.setFocusPainted(false);
		btnStop.setRolloverEnabled(false);
		// A null layout means every child needs explicit bounds, which is why each add below is
		// preceded by setBounds.
		contentPanel.setLayout(null);
		contentPanel.add(btnStop);

		lblFoldername = new JLabel("Folder Name:");
		lblFoldername.setBounds(10, 61, 83, 14);
		lblFoldername.setFont(new Font("Tahoma", Font.BOLD, 13));
		contentPanel.add(lblFoldername);

		lblFile = new JLabel("Email:");
		lblFile.setBounds(18, 158, 56, 14);
		lblFile.setFont(new Font("Tahoma", Font.BOLD, 13));
		contentPanel.add(lblFile);

		labelFolname = new JLabel("");
		labelFolname.setBounds(124, 58, 165, 23);
		labelFolname.setForeground(new Color(0, 0, 255));
		labelFolname.setFont(new Font("Tahoma", Font.PLAIN, 13));
		contentPanel.add(labelFolname);

		labefname = new JLabel("");
		labefname.setFont(new Font("Arial Unicode MS", Font.PLAIN, 12));
		labefname.setBounds(126, 154, 428, 23);
		labefname.setForeground(new Color(0, 0, 255));
		contentPanel.add(labefname);

		tottalcount = new JLabel("");
		tottalcount.setBounds(390, 51, 65, 33);
		tottalcount.setForeground(new Color(0, 0, 255));
		tottalcount.setFont(new Font("Tahoma", Font.PLAIN, 13));
		contentPanel.add(tottalcount);

		// The animated bar starts hidden; other code shows it through the static field once work
		// begins.
		label_3Bar = new JLabel("");
		label_3Bar.setBounds(10, 222, 544, 23);
		label_3Bar.setBackground(new Color(240, 248, 255));
		label_3Bar.setVisible(false);
		label_3Bar.setIcon(new ImageIcon(MainFrame.class.getResource("/bar.gif")));
		contentPanel.add(label_3Bar);

		lblFileExctracted = new JLabel("Email Extracted:");
		lblFileExctracted.setBounds(10, 98, 120, 14);
		lblFileExctracted.setFont(new Font("Tahoma", Font.BOLD, 13));
		contentPanel.add(lblFileExctracted);

		ExtracrtedCount = new JLabel("");
		ExtracrtedCount.setBounds(130, 86, 56, 38);
		ExtracrtedCount.setForeground(new Color(0, 0, 255));
		ExtracrtedCount.setFont(new Font("Tahoma", Font.PLAIN, 13));
		contentPanel.add(ExtracrtedCount);

		JLabel lblSelectedFormat = new JLabel("Selected Format:");
		lblSelectedFormat.setBounds(10, 131, 115, 14);
		lblSelectedFormat.setFont(new Font("Tahoma", Font.BOLD, 13));
		contentPanel.add(lblSelectedFormat);

		label_format = new JLabel("");
		label_format.setBounds(127, 130, 217, 14);
		label_format.setForeground(Color.BLUE);
		label_format.setFont(new Font("Tahoma", Font.PLAIN, 13));
		contentPanel.add(label_format);

		lblConnection = new JLabel();
		lblConnection.setText("Connection Status:");
		lblConnection.setBounds(10, 193, 124, 14);
		lblConnection.setBackground(new Color(248, 248, 255));
		lblConnection.setFont(new Font("Tahoma", Font.BOLD, 13));
		contentPanel.add(lblConnection);
		
		// The connection icon and the "Connected to server" text both start hidden and are meant
		// to appear together once a connection exists.
		label_Con = new JLabel("");
		label_Con.setBounds(345, 183, 37, 33);
		label_Con.setVisible(false);
		label_Con.setIcon(new ImageIcon(MainFrame.class.getResource("/conn.png")));
		contentPanel.add(label_Con);

		lblPleaseWait = new JLabel("Connected to server");
		lblPleaseWait.setHorizontalTextPosition(SwingConstants.CENTER);
		lblPleaseWait.setHorizontalAlignment(0);
		lblPleaseWait.setBounds(150, 195, 170, 14);
		lblPleaseWait.setForeground(new Color(51, 153, 0));
		lblPleaseWait.setFont(new Font("Sitka Text", Font.PLAIN, 13));
		lblPleaseWait.setVisible(false);
		contentPanel.add(lblPleaseWait);
		
		// This empty label covers the bottom strip from y 251 to 295. Swing paints components
		// added earlier on top, so the Stop button, added first, stays visible above it.
		JLabel label = new JLabel("");
		label.setBounds(0, 251, 564, 44);
		contentPanel.add(label);
		
		Label lblArysonLotusNotes = new Label("");
		lblArysonLotusNotes.setForeground(All_Data.borColor);
		lblArysonLotusNotes.setFont(new Font("Tahoma", Font.BOLD, 16));
		lblArysonLotusNotes.setText(All_Data.messageboxtitle);
		lblArysonLotusNotes.setShadowColor(new Color(0, 0, 153));
		lblArysonLotusNotes.setBounds(0, 0, 566, 54);
		contentPanel.add(lblArysonLotusNotes);
		
		// The five separators, at y 86, 123, 151, 182 and 217, split the panel into the rows of
		// the labels between them.
		JSeparator separator = new JSeparator();
		separator.setBounds(0, 86, 564, 2);
		contentPanel.add(separator);
		
		JSeparator separator_1 = new JSeparator();
		separator_1.setBounds(0, 123, 564, 2);
		contentPanel.add(separator_1);
		
		JSeparator separator_1_1 = new JSeparator();
		separator_1_1.setBounds(0, 151, 564, 2);
		contentPanel.add(separator_1_1);
		
		JSeparator separator_1_1_1 = new JSeparator();
		separator_1_1_1.setBounds(0, 182, 564, 2);
		contentPanel.add(separator_1_1_1);
		
		JSeparator separator_1_1_1_1 = new JSeparator();
		separator_1_1_1_1.setBounds(0, 217, 564, 2);
		contentPanel.add(separator_1_1_1_1);
		
		lblNewLabel = new JLabel("Working on");
		lblNewLabel.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblNewLabel.setBounds(375, 128, 76, 19);
		contentPanel.add(lblNewLabel);
		
		lblNewLabel_1 = new JLabel("");
		lblNewLabel_1.setBounds(476, 131, 66, 14);
		contentPanel.add(lblNewLabel_1);
		
		JLabel lblTotalProceed = new JLabel("Total Proceed");
		lblTotalProceed.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblTotalProceed.setBounds(367, 99, 86, 14);
		contentPanel.add(lblTotalProceed);
		
		txtProceed = new JLabel();
		txtProceed.setForeground(new Color(0, 0, 255));
		// This reads SavingFormats.totalMessage only once, at construction, so later changes
		// appear only when txtProceed is set again.
		txtProceed.setText(Integer.toString(SavingFormats.totalMessage));
		txtProceed.setBounds(458, 95, 56, 23);
		contentPanel.add(txtProceed);

	}
}
