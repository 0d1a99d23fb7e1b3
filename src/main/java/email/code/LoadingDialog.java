/*
 * Builds an undecorated wait dialog owned by MainFrame, showing a bold message and an animated
 * loading image placed at fixed pixel positions.
 */
package email.code;

import email.activation.All_Data;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.border.EtchedBorder;

public class LoadingDialog extends JDialog {

	private final JPanel contentPanel = new JPanel();
	MainFrame mf;
	
	
	public LoadingDialog(MainFrame mf) 
	{
		super(mf);
		this.mf = mf;
		// The title joins All_Data.messageboxtitle with "(Demo)" or "(Full)", chosen by the static
		// MainFrame.Demo flag, and is set even though the dialog has no decorations to show it.
		if(MainFrame.Demo)
		{
			String center = All_Data.messageboxtitle + "(" + "Demo" + ")";
			this.setTitle(center);
		}
		else{
			String center = All_Data.messageboxtitle + "(" + "Full" + ")";
			this.setTitle(center);
			
		}
		setIconImage(Toolkit.getDefaultToolkit().getImage(AboutDialog.class.getResource("/128x128.png")));
		setBounds(100, 100, 473, 134);
		setUndecorated(true);
		getRootPane().setWindowDecorationStyle(JRootPane.NONE);
		
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBackground(SystemColor.text);
		contentPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		// With a null layout nothing is sized automatically, so each label below needs its
		// explicit setBounds to appear.
		contentPanel.setLayout(null);
		
		JLabel lblNewLabel = new JLabel("Please Wait Performing consistency check on.....");
		lblNewLabel.setFont(new Font("Trebuchet MS", Font.BOLD, 11));
		lblNewLabel.setBounds(10, 11, 295, 14);
		contentPanel.add(lblNewLabel);
		
		JLabel label = new JLabel("");
		label.setBackground(new Color(135, 206, 235));
		label.setBounds(299, 36, 104, 68);
		label.setIcon(new ImageIcon(MainFrame.class.getResource("/load.gif")));
		label.setVisible(true);
		contentPanel.add(label);

		
	}
	

}
