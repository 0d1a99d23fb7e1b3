/*
 * Builds a borderless progress dialog owned by MainFrame. It holds a Stop button, a loading
 * animation, a "Files" caption, an empty label for a folder name and a minimize button. Stop only
 * sets the package-visible TreeStop flag after the user confirms; the dialog runs no work itself,
 * so the flag has effect only where other code reads it. Minimize iconifies the owner frame.
 */
package email.code;

import components.Button;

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
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;

public class TreeProgressBar extends JDialog {

	/**
	 * This panel uses a null layout, so each child is placed by its own setBounds call.
	 */
	private final JPanel contentPanel = new JPanel();

	private final Button btnStop = new Button("Stop");
	private final JButton btnNewButton = new JButton("");
	/**
	 * The owner frame is kept so the minimize button can iconify it.
	 */
	MainFrame mf;
	/**
	 * Becomes true after a confirmed Stop and is never set back to false in this class.
	 */
	boolean TreeStop=false;
	boolean demo =false;
	/**
	 * Starts empty, and this class never sets its text, so it stays blank until other code in the
	 * package fills it.
	 */
	JLabel labelFolName;
	public TreeProgressBar(MainFrame owner) {
		super(owner);
		mf=owner;
		// Without decorations there is no title bar, so the custom button at the top right is the
		// only window control.
		setUndecorated(true);
		getRootPane().setWindowDecorationStyle(JRootPane.NONE);
		String center =All_Data.messageboxtitle;
		setIconImage(Toolkit.getDefaultToolkit().getImage(
				AboutDialog.class.getResource("/128x128.png")));
		// The child coordinates assume this 450 by 129 size; for example, the minimize button at x
		// 418 with width 30 ends at 448.
		setBounds(100, 100, 450, 129);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBackground(SystemColor.textHighlightText);
		contentPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED,
				Color.BLACK, Color.BLACK));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(null);
		// stop button
		btnStop.setBackground(All_Data.borColor);
		btnStop.setForeground(Color.WHITE);
		btnStop.setFont(new Font("Verdana", Font.BOLD, 12));
		btnStop.setShadowColor(new Color(0, 0, 153));
		btnStop.setHoverColor(All_Data.borColor);
		btnStop.setBackgroundColor(All_Data.borColor);
		btnStop.setVisible(true);

		// With focus turned off, clicks on Stop never pull keyboard focus away from other
		// components.
		btnStop.setRolloverEnabled(false);
		btnStop.setRequestFocusEnabled(false);
		btnStop.setOpaque(true);
		btnStop.setFocusable(false);
		btnStop.setFocusTraversalKeysEnabled(false);
		btnStop.setFocusPainted(false);
		btnStop.setDefaultCapable(false);
		btnStop.setContentAreaFilled(false);
		btnStop.setBorderPainted(true);
		btnStop.setToolTipText("Click here to proceed further.");
		
		// On hover the colours swap, giving borColor text on a textColor background, and leaving
		// restores them; the one-pixel rounded border is the same in both states.
		btnStop.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				btnStop.setOpaque(true);
				btnStop.setBorder(new LineBorder(All_Data.borColor, 1,
						true));
				btnStop.setForeground(All_Data.borColor);
				btnStop.setBackground(All_Data.textColor);
			}

			public void mouseExited(MouseEvent arg0) {
				btnStop.setOpaque(true);
				btnStop.setForeground(All_Data.textColor);
				btnStop.setBackground(All_Data.borColor);
				btnStop.setBorder(new LineBorder(All_Data.borColor, 1,
						true));
			}
		});
		
		btnStop.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// Choosing No or closing the confirmation box leaves TreeStop unchanged.
				int result = JOptionPane.showConfirmDialog(TreeProgressBar.this,
						"Are you sure you want to stop the process?",All_Data.messageboxtitle,
						JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
						new ImageIcon(MainFrame.class.getResource("/about-icon-2.png")));
				if (result == JOptionPane.YES_OPTION) {
					
					TreeStop=true;
					
				}
			}
		});
		
		btnStop.setBounds(320, 75, 99, 30);
		
		contentPanel.add(btnStop);
		
		JLabel label = new JLabel("");
		label.setBounds(215, 44,67, 64);
		label.setIcon(new ImageIcon(MainFrame.class.getResource("/load.gif")));
		contentPanel.add(label);
		
		JLabel lblFiles = new JLabel("Files");
		lblFiles.setForeground(All_Data.borColor);
		lblFiles.setFont(new Font("Tahoma", Font.BOLD, 13));
		lblFiles.setBounds(10, 16, 46, 14);
		contentPanel.add(lblFiles);
		
		labelFolName = new JLabel("");
		labelFolName.setFont(new Font("Tahoma", Font.BOLD, 12));
		labelFolName.setBounds(80, 11, 349, 33);
		contentPanel.add(labelFolName);
		
		
			
			
			
			btnNewButton.setBorder(new LineBorder(new Color(0, 0, 0)));
			btnNewButton.setBackground(Color.WHITE);
			btnNewButton.setFocusPainted(false);
			btnNewButton.setIcon(new ImageIcon(MainFrame.class.getResource("/minimize-btn (1).png")));
			
			// Swaps between the normal and hover minimize icons as the pointer enters and leaves.
			btnNewButton.addMouseListener(new MouseAdapter() {
				public void mouseEntered(MouseEvent arg0) {
					btnNewButton.setIcon(new ImageIcon(MainFrame.class.getResource("/minimize-btn-hvr.png")));
				}
				public void mouseExited(MouseEvent arg0) {
					btnNewButton.setIcon(new ImageIcon(MainFrame.class.getResource("/minimize-btn (1).png")));
				}
			});
			
			btnNewButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					// This acts on the owner MainFrame, not on this dialog.
					mf.setState(JFrame.ICONIFIED);
				}
			});
			btnNewButton.setBounds(418, 2, 30, 20);
			contentPanel.add(btnNewButton);
		
		
	}}
