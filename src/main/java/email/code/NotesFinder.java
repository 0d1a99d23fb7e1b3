/*
 * Checks for an installation directory in the Windows registry and, once one is found, launches
 * the converter executable with PATH set to that directory. main builds and shows the dialog, then
 * calls Findermethod, which runs reg query through getCurrentUserPersonalFolderPath, whose
 * StreamReader thread collects the command output. Findermethod stores its outcome in static state
 * (pathfound, Notesfound) and in static labels and the Ok button that the constructor assigns, so
 * the constructor must run first. The Ok handler and ok() read that state, build the child
 * environment with mapToStringArray and start the process.
 */
package email.code;

import components.Label;

import email.activation.All_Data;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public class NotesFinder extends JDialog {

	private static final long serialVersionUID = 1L;
	
	private final JPanel contentPanel = new JPanel();
	 /**
	  * Row icon that the constructor assigns with a cross and Findermethod swaps to a tick on
	  * success.
	  */
	 static JLabel label;
	 static JLabel lblNewLabel_1;
	 
	private static int finalTotal = 0;
	static String notepath = null;
	static boolean searchNotesPathcheck = false;
	static JLabel lblPleaseWait;
	static JLabel label_2;
	/**
	 * Set by main. Findermethod and ok() use it as the parent of message dialogs, and ok()
	 * disposes it, so both expect main to have assigned it.
	 */
	static NotesFinder dialog ;
	static JLabel lblNewLabel_2;
	static JLabel label_3;
	static JLabel label_1;
	String version;
	static String name;
	static String path;
	static String Publisher;
	/**
	 * Set true only by Findermethod after a registry lookup returns a directory. The Ok handler
	 * and ok() launch the converter only when it is true.
	 */
	static boolean Notesfound = false;
	 private static final String REGQUERY_UTIL = "reg query ";
	 private static final String REGSTR_TOKEN = "REG_SZ";
		private static final String REGDWORD_TOKEN = "REG_DWORD";
	static JButton btnNewButton;
	/**
	 * Directory read from the registry by Findermethod, or null. It becomes the entire PATH value
	 * of the launched process.
	 */
	static String pathfound= null;
	/**
	 * Exact spelling of the PATH variable name in this process's environment, found by a
	 * case-insensitive scan. It stays null until the Ok handler or ok() runs.
	 */
	static String envPath = null;
	private JLabel label_4;
	private Label label_5;
	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		try {
			// The look and feel is set before the dialog is constructed, so its components are
			// created with it.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			dialog = new NotesFinder();
			dialog.setLocationRelativeTo(null);
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			dialog.setVisible(true);
			
			
			// Runs after construction because it dereferences the static labels and button that
			// the constructor creates.
			Findermethod();
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Create the dialog.
	 */
	public NotesFinder() {
		
		setIconImage(Toolkit.getDefaultToolkit().getImage(MainFrame.class.getResource("/128x128.png")));
		setTitle(All_Data.messageboxtitle);
		setResizable(false);
		
		setBounds(100, 100, 549, 317);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBackground(Color.WHITE);
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		// With a null layout, every component below is placed by its absolute setBounds rectangle
		// inside the 549x317 window.
		contentPanel.setLayout(null);
		
		JLabel label = new JLabel("");
		label.setBounds(187, 17, 0, 0);
		contentPanel.add(label);
		
		JLabel lblAccessToFile = new JLabel("ACCESS TO FILE SYSTEM");
		lblAccessToFile.setFont(new Font("Tahoma", Font.BOLD, 13));
		lblAccessToFile.setBounds(63, 76, 192, 23);
		contentPanel.add(lblAccessToFile);
		// The class qualifier targets the static field that Findermethod updates. The local label
		// declared above is a separate zero-size component.
		NotesFinder.label = new JLabel("");
		NotesFinder.label.setBounds(301, 63, 46, 29);
		NotesFinder.label.setIcon(new ImageIcon(MainFrame.class.getResource("/cross.png")));
		contentPanel.add(NotesFinder.label);
		
		
		JLabel lblNewLabel = new JLabel("IBM NOTES INSTALLED");
		lblNewLabel.setFont(new Font("Tahoma", Font.BOLD, 13));
		lblNewLabel.setBounds(63, 106, 164, 14);
		contentPanel.add(lblNewLabel);
		
		lblNewLabel_1 = new JLabel("");
		lblNewLabel_1.setBounds(301, 96, 46, 31);
		lblNewLabel_1.setIcon(new ImageIcon(MainFrame.class.getResource("/cross.png")));
		contentPanel.add(lblNewLabel_1);
		
		label_1 = new JLabel("");
		label_1.setBounds(184, 135, 248, 14);
		contentPanel.add(label_1);
		
		JButton btnSupport = new JButton("Support");
		
		btnSupport.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
			
				try {
					Desktop.getDesktop().browse(new URI("http://messenger.providesupport.com/messenger/example-vendor.html"));
				} catch (URISyntaxException | IOException e) {
				}
			}
		});
		btnSupport.setBounds(163, 242, 89, 23);
		btnSupport.setToolTipText("Click here for technical support.");
		btnSupport.setBorder(new LineBorder(All_Data.borColor));
		btnSupport.setForeground(All_Data.borColor);
		btnSupport.setFont(All_Data.dflt);
		// Hovering inverts the button colors. setOpaque(true) is needed for the background color
		// to be painted, because the content area is not filled.
		btnSupport.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				btnSupport.setOpaque(true);
				btnSupport.setForeground(All_Data.textColor);
				btnSupport.setBackground(All_Data.borColor);
				btnSupport.setBorder(new LineBorder(All_Data.textColor, 1, true));
			}

			public void mouseExited(MouseEvent e) {
				btnSupport.setBorder(new LineBorder(All_Data.borColor, 1, true));
				btnSupport.setForeground(All_Data.borColor);
				btnSupport.setBackground(All_Data.textColor);

			}

		});
		btnSupport.setContentAreaFilled(false);
		btnSupport.setDefaultCapable(false);
		btnSupport.setFocusTraversalKeysEnabled(false);
		btnSupport.setOpaque(false);
		btnSupport.setRequestFocusEnabled(false);
		btnSupport.setFocusable(false);
		btnSupport.setFocusPainted(false);
		btnSupport.setRolloverEnabled(false);
		contentPanel.add(btnSupport);
		
		// The wait text and the spinner below stay visible until Findermethod finds a directory.
		lblPleaseWait = new JLabel("Please Wait ....");
		lblPleaseWait.setFont(new Font("Yu Gothic UI", Font.BOLD, 12));
		lblPleaseWait.setBounds(60, 188, 119, 14);
		contentPanel.add(lblPleaseWait);
		
		label_2 = new JLabel("");
		label_2.setBounds(367, 174, 46, 39);
		label_2.setIcon(new ImageIcon(MainFrame.class.getResource("/load2.gif")));
		contentPanel.add(label_2);
		
		
		 JLabel lblPublisher = new JLabel("Publisher");
		lblPublisher.setFont(new Font("Tahoma", Font.BOLD, 11));
		 lblPublisher.setBounds(61, 134, 81, 14);
		contentPanel.add(lblPublisher);
		 JLabel lblEdition = new JLabel("Edition");
		lblEdition.setFont(new Font("Tahoma", Font.BOLD, 11));
		 lblEdition.setBounds(61, 156, 46, 14);
		contentPanel.add(lblEdition);
		
		label_3 = new JLabel("");
		label_3.setBounds(184, 156, 274, 14);
		contentPanel.add(label_3);
		 
	
		 // Any exception or error from FindNotesEdition is swallowed, so the rest of the dialog
		 // still gets built.
		 try {
			 FindNotesEdition f = new FindNotesEdition();
			 f.version();
		 }
			catch (Exception | Error ex) {
			} 
		
		 btnNewButton = new JButton("Ok");
		 // Stays disabled until Findermethod finishes its lookup, which enables it in both
		 // outcomes.
		 btnNewButton.setEnabled(false);
		 btnNewButton.addActionListener(new ActionListener() {
		 	public void actionPerformed(ActionEvent arg0) {
		 		// The keys are scanned case-insensitively so that env.put below reuses the
		 		// existing spelling (such as Path on Windows) and replaces that entry rather than
		 		// adding a second one. If several keys match, the last one iterated wins. If none
		 		// match, envPath keeps its earlier value.
		 		Map<String, String> env1 = System.getenv();
		 		   for (String envName : env1.keySet()) {
		 		       if (envName.equalsIgnoreCase("PATH")) {
		 		    	   envPath = envName;
		 		    	   System.out.println(envName );
		 		       }
		 		   }
		 		   
		 		  if(Notesfound) {
		 			 // Launch the converter with PATH pointing at the Notes program directory
		 			 Map<String, String> env = new HashMap<>(System.getenv());
			 			// The PATH value is replaced by pathfound, not extended, so the child sees
			 			// only that directory on its PATH.
			 			env.put(envPath, pathfound);
			 			System.out.println(env);
			 			// The array passed to exec is the child's complete environment, which is
			 			// why the whole current environment is copied first.
			 			String[] strings=mapToStringArray(env);
			 			try {
							// Runs the shared title plus .exe; for example, a title T starts
							// T.exe. dispose below closes the dialog whether or not exec threw.
							Runtime.getRuntime().exec(All_Data.messageboxtitle+".exe",strings);
						} catch (IOException e) {
							e.printStackTrace();
						}
			 			
			 			dispose();
		 		    }
		 		  else {
		 			 // Reached when Findermethod has not run or found no directory. The dialog
		 			 // stays open.
		 			 JOptionPane.showMessageDialog(dialog, "Unable to Find Notes Installation Please Install IBM Lotus Notes",All_Data.messageboxtitle, JOptionPane.ERROR_MESSAGE,new ImageIcon(MainFrame.class.getResource("/information-2.png")));
		 		  }
		 	}
		 });
		btnNewButton.setBounds(280, 242, 89, 23);
		btnNewButton.setBorder(new LineBorder(All_Data.borColor));
		btnNewButton.setForeground(All_Data.borColor);
		btnNewButton.setFont(All_Data.dflt);
		btnNewButton.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				btnNewButton.setOpaque(true);
				btnNewButton.setForeground(All_Data.textColor);
				btnNewButton.setBackground(All_Data.borColor);
				btnNewButton.setBorder(new LineBorder(All_Data.textColor, 1, true));
			}

			public void mouseExited(MouseEvent e) {
				btnNewButton.setBorder(new LineBorder(All_Data.borColor, 1, true));
				btnNewButton.setForeground(All_Data.borColor);
				btnNewButton.setBackground(All_Data.textColor);

			}

		});
		btnNewButton.setContentAreaFilled(false);
		btnNewButton.setDefaultCapable(false);
		btnNewButton.setFocusTraversalKeysEnabled(false);
		btnNewButton.setOpaque(false);
		btnNewButton.setRequestFocusEnabled(false);
		btnNewButton.setFocusable(false);
		btnNewButton.setFocusPainted(false);
		btnNewButton.setRolloverEnabled(false);
		contentPanel.add(btnNewButton);
		
		label_4 = new JLabel("");
		label_4.setBounds(0, 237, 531, 39);
		contentPanel.add(label_4);
		
		label_5 = new Label("Example NSF To PST Converter");
		label_5.setForeground(All_Data.borColor);
		label_5.setFont(new Font("Tahoma", Font.BOLD, 16));
		label_5.setShadowColor(new Color(0, 0, 153));
		label_5.setBounds(0, 0, 531, 54);
		contentPanel.add(label_5);
		
		// Help link whose visibility Findermethod toggles: hidden on success, shown on failure.
		lblNewLabel_2 = new JLabel("<html><u>How to set Enviorment path</u></html>");
		lblNewLabel_2.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		lblNewLabel_2.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				try {
					Desktop.getDesktop().browse(new URI("https://www.vendor.example/create-variables-environment-for-lotus-notes.html"));
				} catch (IOException | URISyntaxException e1) {
					e1.printStackTrace();
				} 
			}
		});
		lblNewLabel_2.setForeground(new Color(0, 0, 204));
		lblNewLabel_2.setBounds(367, 66, 144, 14);
		contentPanel.add(lblNewLabel_2);
	}
	protected void openBrowser(String string) {
		
	}

	/**
	 * Queries the PROGDIR value under the first per-user installer key, and queries the second key
	 * only if the first yields null. It then applies the outcome to the labels and the Ok button.
	 */
	static void Findermethod() {
			String PERSONAL_FOLDER_CMD = "reg query "
					+ "\"HKCU\\Software\\Lotus\\Notes\\Installer\"" + " /v " + "PROGDIR";
			// A null result means either a missing value or a failure inside the lookup, and
			// either one triggers the fallback query.
			pathfound = getCurrentUserPersonalFolderPath(PERSONAL_FOLDER_CMD);
			System.out.println("Personal directory : " + getCurrentUserPersonalFolderPath(PERSONAL_FOLDER_CMD));
			if(pathfound==null) {
				String PERSONAL_FOLDER_CMD1 = "reg query "
						+ "\"HKCU\\Software\\IBM\\Notes\\Installer\"" + " /v " + "PROGDIR";
				pathfound = getCurrentUserPersonalFolderPath(PERSONAL_FOLDER_CMD1);
				System.out.println("Personal directory : " + getCurrentUserPersonalFolderPath(PERSONAL_FOLDER_CMD1));
				
				
			}
			// On success, the help link, wait text and spinner are hidden, both rows get ticks,
			// and label_1 gets its fixed publisher text.
			if(pathfound!=null) {
				lblNewLabel_2.setVisible(false);
				Notesfound = true;
				label.setIcon(new ImageIcon(MainFrame.class.getResource("/tick.png")));
				lblNewLabel_1.setIcon(new ImageIcon(MainFrame.class.getResource("/tick.png")));
				label_1.setText("IBM");
				lblPleaseWait.setVisible(false);
				label_2.setVisible(false);
				btnNewButton.setEnabled(true);
			}
			else {
				lblNewLabel_2.setVisible(true);
				// Ok is enabled on failure too, so pressing it shows the not-found message from
				// its else branch. The wait text and spinner stay visible in this case.
				btnNewButton.setEnabled(true);
				// showMessageDialog is modal, so Findermethod, and main after it, block here until
				// the user dismisses the message.
				JOptionPane.showMessageDialog(dialog, "Unable to Find Notes Installation Please Install IBM Lotus Notes",All_Data.messageboxtitle, JOptionPane.ERROR_MESSAGE,new ImageIcon(MainFrame.class.getResource("/information-2.png")));
		}
	}
	  /**
	   * Turns each entry into KEY=VALUE, the format exec expects for envp; for example, key PATH
	   * with value D:\App becomes PATH=D:\App. The array order follows the map's iteration order,
	   * and an empty map gives an empty array.
	   */
	  static String[] mapToStringArray(Map<String, String> map) {
	        String[] strings = new String[map.size()];
	       int i = 0;
	        for (Map.Entry<String,String> e : map.entrySet()) {
	           strings[i] = e.getKey() + '=' + e.getValue();
	          i++;
	        }                
	        return strings;
	    }
	
	/**
	 * Runs the command, waits for it to exit, and returns the text after the first REG_SZ in its
	 * standard output, trimmed. For example, an output line PROGDIR    REG_SZ    D:\App yields
	 * D:\App. It returns null when the token is absent or anything throws.
	 */
	public static String getCurrentUserPersonalFolderPath(String PERSONAL_FOLDER_CMD) {
		
        try {
            Process process = Runtime.getRuntime().exec(PERSONAL_FOLDER_CMD);
            // The output is drained on a separate thread while waitFor blocks, so the child cannot
            // stall on a full pipe. join then guarantees that all of the output has been collected
            // before getResult is called.
            StreamReader reader = new StreamReader(process.getInputStream());
            reader.start();
            process.waitFor();
            reader.join();
            String result = reader.getResult();
            int p = result.indexOf(REGSTR_TOKEN);
            if (p == -1) {
                return null;
            }
            // Everything after the token, up to the end of the output, is kept. trim strips the
            // separating spaces and the trailing line break.
            return result.substring(p + REGSTR_TOKEN.length()).trim();
        } 
        catch (Exception e) {
            return null;
            }
        }
	
	 /**
	  * Thread that copies a stream into a StringWriter until end of stream. Call getResult only
	  * after join so the text is complete.
	  */
	 static class StreamReader extends Thread {
	        private InputStream is;
	        private StringWriter sw;

	        StreamReader(InputStream is) {
	            this.is = is;
	            sw = new StringWriter();
	        }

	        public void run() {
	            // An IOException ends reading early and leaves whatever was already collected.
	            // Each byte is written as one char, with no charset decoding.
	            try {
	                int c;
	                while ((c = is.read()) != -1)
	                    sw.write(c);
	            } catch (IOException e) { 
	            }
	        }

	        String getResult() {
	            return sw.toString();
	        }
	    }
	 
	 /**
	  * Same launch logic as the Ok handler, but with a fixed executable name and different message
	  * wording. It disposes the static dialog, so main must have assigned it first.
	  */
	 static void ok() {
		 Map<String, String> env1 = System.getenv();
 		   for (String envName : env1.keySet()) {
 		       if (envName.equalsIgnoreCase("PATH")) {
 		    	   envPath = envName;
 		    	   System.out.println(envName );
 		       }
 		   }
 		   
 		  if(Notesfound) {
 			 Map<String, String> env = new HashMap<>(System.getenv());
	 			env.put(envPath, pathfound);
	 			System.out.println(env);
	 			String[] strings=mapToStringArray(env);
	 			try {
					Runtime.getRuntime().exec("Sample Lotus Notes to Office 365 Migration Tool.exe",strings);
				} catch (IOException e) {
					e.printStackTrace();
				}
	 			
	 			dialog.dispose();
 		    }
 		  else {
 			 JOptionPane.showMessageDialog(dialog, "Enable to Find Notes Installation Please Install IBM Lotus Notes",All_Data.messageboxtitle, JOptionPane.ERROR_MESSAGE,new ImageIcon(MainFrame.class.getResource("/information-2.png")));
 		  }
	}
}
