/*
 * Builds the converter's Swing window and runs a conversion of Notes NSF data to a file format or
 * an online mailbox. The user's choices are shared with the conversion classes through public
 * static fields: the source path, ticked tree paths, target buttons, options, account fields and
 * the open PST. The source is either a single NSF file, whose folder tree is read on a background
 * thread, or a folder of NSF files that are converted whole. Convert checks the choices and shows
 * a progress dialog. On a NotesThread it then connects to an online target if one is chosen, opens
 * a PST when that is the target, and converts, finishing with the Result dialog on the event
 * thread.
 */
package email.code;

import com.aspose.cells.Workbook;
import com.aspose.email.EmailClient;
import com.aspose.email.FolderInfo;
import com.aspose.email.IConnection;
import com.aspose.email.ImapClient;
import com.aspose.email.MailMessage;
import com.aspose.email.MboxrdStorageWriter;
import com.aspose.email.PersonalStorage;
import com.aspose.email.SecurityOptions;
import com.toedter.calendar.JDateChooser;

import email.activation.All_Data;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Toolkit;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import lotus.domino.Database;
import lotus.domino.NotesFactory;
import lotus.domino.Session;
import lotus.notes.NotesThread;

import microsoft.exchange.webservices.data.core.ExchangeService;
import microsoft.exchange.webservices.data.core.enumeration.property.WellKnownFolderName;
import microsoft.exchange.webservices.data.property.complex.FolderId;

/**
 * The constructor lays out every control at absolute positions; the source field, server, port,
 * attachment box and tree pane belong to the instance, and the rest are static.
 */
public class MainFrame extends JFrame {

	// the licence code is not part of this program: it always runs as the demo
	public static boolean Demo = true;
	public static Logger logger = Logger.getLogger(MainFrame.class.getName());

	// source: one NSF file with ticked folders, or a folder of NSF files (batch)
	public static String filepath;
	/**
	 * True after a folder of NSF files is loaded (batch), false after a single file; convert
	 * branches on it.
	 */
	public static boolean folderClick = false;
	public static TreePath[] tp;
	/**
	 * Filled by convert: backslash-joined names of the ticked folders, with those under the
	 * Folders node also in Subfolderlist without that node.
	 */
	public static List<String> pstfolderlist = new ArrayList<String>();
	public static List<String> Subfolderlist = new ArrayList<String>();
	public static String parent;
	public static String check = "";

	// target
	public static JRadioButton rdbtnPst, rdbtnEml, rdbtnPDF, rdbtnMBOX, rdbtn_CSV, rdbtnVcf;
	public static JRadioButton rdbtn_Office365, rdbtn_Gmail, rdbtn_Yahoo, rdbtn_IMAP;

	// options
	public static boolean chckAttac = false;
	public static JCheckBox chckbxSkipPreviouslyMigrated, chckbxRemoveDuplicateMails, chckbxExcludeAllFolder;
	public static JCheckBox chckbxHtmlFormating, chckbxRemoveEncryption, chckbxAuth, checkBoxSplitPst;
	public static JRadioButton rdbtnDateFilter, rdbtnGb, radioButtonMB;
	public static JDateChooser dateChooser_From, dateChooser_To;
	public static JSpinner spinner_GB, spinner_MB;
	/**
	 * Duplicate keys of the running conversion, emptied at each Convert.
	 */
	public static List<String> listduplicacy = new ArrayList<String>();

	// online accounts
	public static JTextField textField_username_p3;
	public static JPasswordField passwordField;
	public static ImapClient clientforimap_input;
	public static IConnection iconnforimap_input;
	public static ExchangeService service;
	public static FolderId rootFol;
	public static Map<String, FolderId> folder;

	// open outputs of the running conversion
	public static PersonalStorage pst;
	public static File pstFile;
	public static FolderInfo folderInfo;
	public static MboxrdStorageWriter mbox;
	public static Workbook workbook;

	JTextField DestinationpathptxtF;
	private JTextField txtSource, txtServer;
	private JSpinner spinnerPort;
	private JCheckBox chckbxAttach;
	private JScrollPane treeScroll;

	/**
	 * The window is built on the Swing event thread, as Swing requires.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				MainFrame frame = new MainFrame();
				frame.setVisible(true);
			}
		});
	}

	public MainFrame() {
		// Demo is always true here, so the title reads "NSF Converter(Demo)" with no space.
		setTitle(All_Data.messageboxtitle + (Demo ? "(Demo)" : "(Full)"));
		setIconImage(Toolkit.getDefaultToolkit().getImage(AboutDialog.class.getResource("/128x128.png")));
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(100, 100, 900, 550);
		setLocationRelativeTo(null);
		// With a null layout nothing is sized automatically, so every helper below sets bounds
		// itself.
		JPanel panel = new JPanel(null);
		panel.setBackground(Color.WHITE);
		setContentPane(panel);

		components.Label banner = new components.Label(All_Data.messageboxtitle);
		banner.setForeground(All_Data.borColor);
		banner.setFont(new Font("Tahoma", Font.BOLD, 18));
		banner.setShadowColor(new Color(0, 0, 153));
		banner.setBounds(0, 0, 900, 44);
		panel.add(banner);

		heading(panel, "Source", 10, 50);
		txtSource = new JTextField();
		txtSource.setEditable(false);
		txtSource.setBounds(10, 75, 350, 25);
		panel.add(txtSource);
		button(panel, "Select NSF File", 10, 105, 170).addActionListener(e -> chooseFile());
		button(panel, "Load Folder", 190, 105, 170).addActionListener(e -> chooseFolder());
		treeScroll = new JScrollPane();
		treeScroll.setBounds(10, 140, 350, 340);
		panel.add(treeScroll);

		heading(panel, "Save as / Migrate to", 380, 50);
		ButtonGroup formats = new ButtonGroup();
		rdbtnPst = radio(panel, formats, "PST", 380, 75);
		rdbtnEml = radio(panel, formats, "EML", 480, 75);
		rdbtnPDF = radio(panel, formats, "PDF", 580, 75);
		rdbtnMBOX = radio(panel, formats, "MBOX", 680, 75);
		rdbtn_CSV = radio(panel, formats, "CSV", 780, 75);
		rdbtnVcf = radio(panel, formats, "VCF", 380, 100);
		rdbtn_Office365 = radio(panel, formats, "Office 365", 480, 100);
		rdbtn_Gmail = radio(panel, formats, "Gmail", 580, 100);
		rdbtn_Yahoo = radio(panel, formats, "Yahoo", 680, 100);
		rdbtn_IMAP = radio(panel, formats, "IMAP", 780, 100);
		// The item listener is added only later, so offerSplit does not run for this first
		// selection and the split controls start enabled.
		rdbtnPst.setSelected(true);

		heading(panel, "Options", 380, 130);
		chckbxAttach = check(panel, "Skip attachments", 380, 155);
		chckbxSkipPreviouslyMigrated = check(panel, "Skip previously migrated items", 630, 155);
		chckbxRemoveDuplicateMails = check(panel, "Remove duplicate mails", 380, 180);
		chckbxExcludeAllFolder = check(panel, "Exclude All Documents view", 630, 180);
		chckbxHtmlFormating = check(panel, "Plain-text body", 380, 205);
		chckbxRemoveEncryption = check(panel, "Remove encryption", 630, 205);
		chckbxAuth = check(panel, "Modern authentication (Office 365)", 380, 230);

		// Given no group, this button toggles on its own, apart from the format choice.
		rdbtnDateFilter = radio(panel, null, "Date filter  from", 380, 260);
		dateChooser_From = new JDateChooser(new Date());
		dateChooser_From.setBounds(515, 260, 130, 23);
		panel.add(dateChooser_From);
		label(panel, "to", 655, 260);
		dateChooser_To = new JDateChooser(new Date());
		dateChooser_To.setBounds(680, 260, 130, 23);
		panel.add(dateChooser_To);

		checkBoxSplitPst = check(panel, "Split PST by", 380, 290);
		ButtonGroup units = new ButtonGroup();
		spinner_GB = new JSpinner(new SpinnerNumberModel(1, 1, 50, 1));
		spinner_GB.setBounds(495, 290, 60, 23);
		panel.add(spinner_GB);
		rdbtnGb = radio(panel, units, "GB", 560, 290);
		// 51200 MB is 50 GB, so both units reach the same largest split size.
		spinner_MB = new JSpinner(new SpinnerNumberModel(500, 1, 51200, 100));
		spinner_MB.setBounds(640, 290, 70, 23);
		panel.add(spinner_MB);
		radioButtonMB = radio(panel, units, "MB", 715, 290);
		rdbtnGb.setSelected(true);
		// The listener fires on deselection too, so choosing any other format calls
		// offerSplit(false).
		rdbtnPst.addItemListener(e -> offerSplit(rdbtnPst.isSelected()));

		heading(panel, "Account (online targets)", 380, 320);
		label(panel, "E-mail", 380, 345);
		textField_username_p3 = new JTextField();
		textField_username_p3.setBounds(450, 345, 170, 23);
		panel.add(textField_username_p3);
		label(panel, "Password", 630, 345);
		passwordField = new JPasswordField();
		passwordField.setBounds(700, 345, 180, 23);
		panel.add(passwordField);
		label(panel, "Server", 380, 373);
		txtServer = new JTextField();
		txtServer.setBounds(450, 373, 170, 23);
		panel.add(txtServer);
		label(panel, "Port", 630, 373);
		spinnerPort = new JSpinner(new SpinnerNumberModel(993, 1, 65535, 1));
		// The "#" pattern drops the grouping separator, so port 1143 shows as 1143, not 1,143.
		spinnerPort.setEditor(new JSpinner.NumberEditor(spinnerPort, "#"));
		spinnerPort.setBounds(700, 373, 80, 23);
		panel.add(spinnerPort);

		heading(panel, "Destination", 380, 405);
		DestinationpathptxtF = new JTextField();
		DestinationpathptxtF.setBounds(380, 430, 380, 25);
		panel.add(DestinationpathptxtF);
		button(panel, "Browse", 770, 430, 110).addActionListener(e -> chooseDestination());
		JButton btnConvert = button(panel, "Convert", 630, 465, 250);
		btnConvert.setBackground(All_Data.borColor);
		btnConvert.setForeground(All_Data.textColor);
		btnConvert.setOpaque(true);
		btnConvert.addActionListener(e -> convert());
	}

	// splitting writes several PST files: the window offers it with the PST target only
	private static void offerSplit(boolean pstTarget) {
		// The box is unticked before being disabled, so a split choice cannot stay set while out
		// of reach.
		if (!pstTarget) {
			checkBoxSplitPst.setSelected(false);
		}
		for (JComponent split : new JComponent[] { checkBoxSplitPst, spinner_GB, rdbtnGb, spinner_MB, radioButtonMB }) {
			split.setEnabled(pstTarget);
		}
	}

	private static void heading(JPanel panel, String text, int x, int y) {
		JLabel label = label(panel, text, x, y);
		label.setForeground(All_Data.borColor);
		label.setFont(new Font("Tahoma", Font.BOLD, 13));
		// label gives every label 80 pixels; headings are widened to 300 so their longer text
		// fits.
		label.setSize(300, 23);
	}

	private static JLabel label(JPanel panel, String text, int x, int y) {
		JLabel label = new JLabel(text);
		label.setBounds(x, y, 80, 23);
		panel.add(label);
		return label;
	}

	private static JButton button(JPanel panel, String text, int x, int y, int width) {
		JButton button = new JButton(text);
		button.setFont(All_Data.dflt);
		button.setBounds(x, y, width, 28);
		panel.add(button);
		return button;
	}

	private static JRadioButton radio(JPanel panel, ButtonGroup group, String text, int x, int y) {
		return (JRadioButton) place(panel, new JRadioButton(text), group, x, y);
	}

	private static JCheckBox check(JPanel panel, String text, int x, int y) {
		return (JCheckBox) place(panel, new JCheckBox(text), null, x, y);
	}

	private static AbstractButton place(JPanel panel, AbstractButton button, ButtonGroup group, int x, int y) {
		button.setBackground(Color.WHITE);
		// The width comes from the preferred size, so the whole text fits; the height is fixed at
		// 23.
		button.setBounds(x, y, button.getPreferredSize().width, 23);
		if (group != null) {
			group.add(button);
		}
		panel.add(button);
		return button;
	}

	// duplicate key of a mail: the same Message-ID, subject and body
	public static String duplicacymapimessage(MailMessage msg) {
		// With no message the key is the empty string.
		if (msg == null) {
			return "";
		}
		// Null getters concatenate as "null"; the newlines keep field boundaries apart before
		// hashing.
		return Md5.getHash(msg.getMessageId() + "\n" + msg.getSubject() + "\n" + msg.getBody());
	}

	private void chooseFile() {
		JFileChooser chooser = new JFileChooser();
		chooser.setFileFilter(new FileNameExtensionFilter("Notes databases (*.nsf)", "nsf"));
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			loadTree(chooser.getSelectedFile().getAbsolutePath());
		}
	}

	private void chooseFolder() {
		JFileChooser chooser = new JFileChooser();
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			loadFolder(chooser.getSelectedFile().getAbsolutePath());
		}
	}

	// batch mode: every NSF file of the folder is converted whole
	public void loadFolder(String directory) {
		filepath = directory;
		// Batch mode needs no ticked folders; the tree only lists file names.
		folderClick = true;
		txtSource.setText(filepath);
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(filepath);
		for (File nsf : nsfFiles()) {
			root.add(new DefaultMutableTreeNode(nsf.getName()));
		}
		treeScroll.setViewportView(new JTree(root));
	}

	private void chooseDestination() {
		JFileChooser chooser = new JFileChooser();
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			DestinationpathptxtF.setText(chooser.getSelectedFile().getAbsolutePath());
		}
	}

	private static File[] nsfFiles() {
		// The filter ignores case, so ".NSF" files count; listFiles gives null when the path is
		// not a readable directory.
		File[] files = new File(filepath).listFiles((dir, name) -> name.toLowerCase().endsWith(".nsf"));
		return files == null ? new File[0] : files;
	}

	// reads the folder tree of an NSF file through GetTreePath while TreeProgressBar shows;
	// the returned thread ends when the tree is in the window
	public Thread loadTree(String path) {
		filepath = path;
		folderClick = false;
		txtSource.setText(path);
		TreeProgressBar bar = new TreeProgressBar(this);
		bar.labelFolName.setText(new File(path).getName());
		bar.setLocationRelativeTo(this);
		bar.setVisible(true);
		// The frame stays disabled until the waiter hands the tree over on the event thread.
		setEnabled(false);
		GetTreePath treePath = new GetTreePath();
		// GetTreePath starts its own Notes thread: it joins the group of the thread that calls it
		ThreadGroup loading = new ThreadGroup("folder tree");
		Thread loader = new Thread(loading, () -> treePath.treePath(path));
		Thread waiter = new Thread(() -> {
			// The loader starts inside the waiter before the first count, so the loop cannot see
			// an empty group before loading begins.
			loader.start();
			try {
				// Polls every 100 ms until no thread of the group is alive, including the Notes
				// thread GetTreePath starts.
				while (loading.activeCount() > 0) {
					if (bar.TreeStop) {
						// Cancelling on the progress bar interrupts every thread of the group;
						// polling goes on until they end.
						loading.interrupt();
					}
					Thread.sleep(100);
				}
			} catch (InterruptedException e) {
				loading.interrupt();
			}
			SwingUtilities.invokeLater(() -> {
				bar.dispose();
				setEnabled(true);
				treeScroll.setViewportView(GetTreePath.tree);
				// getRowCount is read again on each pass and grows as rows open, so nested folders
				// are expanded as well.
				for (int row = 0; row < GetTreePath.tree.getRowCount(); row++) {
					GetTreePath.tree.expandRow(row);
				}
			});
		});
		waiter.start();
		return waiter;
	}

	private static boolean online() {
		// Any of the four mailbox targets needs an account rather than a destination folder.
		return rdbtn_Office365.isSelected() || rdbtn_Gmail.isSelected() || rdbtn_Yahoo.isSelected() || rdbtn_IMAP.isSelected();
	}

	private void message(String text) {
		JOptionPane.showMessageDialog(this, text, All_Data.messageboxtitle, JOptionPane.INFORMATION_MESSAGE,
				new ImageIcon(MainFrame.class.getResource("/information.png")));
	}

	// the Convert button: checks the choices, then converts on a Notes thread (returned, null when nothing starts)
	public Thread convert() {
		String destination = DestinationpathptxtF.getText().trim();
		// filepath stays null until a file or folder has been chosen.
		if (filepath == null) {
			message("Please select an NSF file or a folder of NSF files.");
			return null;
		}
		if (!folderClick) {
			tp = GetTreePath.tree == null ? null : GetTreePath.tree.getCheckingPaths();
			if (tp == null || tp.length == 0) {
				message("Please tick the folders to convert.");
				return null;
			}
			pstfolderlist.clear();
			Subfolderlist.clear();
			for (TreePath path : tp) {
				Object[] nodes = path.getPath();
				// Example: root, Folders, Projects, Old gives "Projects\Old" in both lists; root,
				// Inbox gives "Inbox" in pstfolderlist only; root alone or root, Folders alone is
				// skipped.
				boolean userFolder = nodes.length > 1 && nodes[1].toString().equals("Folders");
				if (nodes.length > 1 && !(nodes.length == 2 && userFolder)) {
					StringBuilder name = new StringBuilder();
					for (int i = userFolder ? 2 : 1; i < nodes.length; i++) {
						name.append(name.length() == 0 ? "" : "\\").append(nodes[i]);
					}
					pstfolderlist.add(name.toString());
					if (userFolder) {
						Subfolderlist.add(name.toString());
					}
				}
			}
		}
		// Online targets write to the account, so only file targets need a destination.
		if (!online() && destination.isEmpty()) {
			message("Please choose the destination folder.");
			return null;
		}
		chckAttac = chckbxAttach.isSelected();
		listduplicacy.clear();
		// The stop flag is reset before the new progress dialog can set it.
		ExtractingMailDialog.ConversionStop = false;
		ExtractingMailDialog extracting = new ExtractingMailDialog(this);
		Result result = new Result(this);
		String format = selectedFormat();
		ExtractingMailDialog.label_format.setText(format);
		extracting.setLocationRelativeTo(this);
		extracting.setVisible(true);
		setEnabled(false);
		long start = System.currentTimeMillis();
		// Notes calls run on a NotesThread, which sets up Notes for the thread it runs.
		NotesThread worker = new NotesThread(() -> {
			int total = 0;
			try {
				// Connecting comes first, so a failed login stops the run before any output is
				// opened.
				connect();
				CreateMailFromNSF converter = new CreateMailFromNSF();
				if (!folderClick) {
					// Strips ".nsf" in any case, e.g. "Mail.NSF" gives "Mail".
					String name = new File(filepath).getName().replaceFirst("(?i)\\.nsf$", "");
					openPst(destination, name);
					converter.nsfConverter(online() ? name : new File(destination), filepath);
					// totalMail is static on CreateMailFromNSF and is read after each call.
					total = CreateMailFromNSF.totalMail;
				} else {
					for (File nsf : nsfFiles()) {
						// The stop flag is checked only between databases.
						if (ExtractingMailDialog.ConversionStop) {
							break;
						}
						String name = nsf.getName().replaceFirst("(?i)\\.nsf$", "");
						// Each database gets its own subfolder under the destination; folders are
						// made only for file targets.
						File target = new File(destination, name);
						if (!online()) {
							target.mkdirs();
						}
						openPst(target.getPath(), name);
						// Each database is opened in a new session; a null server opens the file
						// locally.
						Session session = NotesFactory.createSession();
						Database database = session.getDatabase(null, nsf.getAbsolutePath());
						converter.nsfFolderConverter(target, online() ? name : target.getAbsolutePath(), database, session);
						total += CreateMailFromNSF.totalMail;
						// Closing after each database lets the next openPst start fresh; the
						// finally block calls it again, which does nothing once pst is null.
						closePst();
					}
				}
			} catch (Exception | Error e) {
				logger.warning(String.valueOf(e));
				e.printStackTrace();
				SwingUtilities.invokeLater(() -> message("The conversion stopped: " + e.getMessage()));
			} finally {
				closePst();
			}
			// Copied to a variable that never changes, so the lambda below may use it.
			int converted = total;
			SwingUtilities.invokeLater(() -> {
				extracting.dispose();
				Result.tottalcount.setText(String.valueOf(converted));
				Result.label_format.setText(format);
				// For online targets the saved location is the account's e-mail.
				Result.lblSavedLocation.setText(online() ? textField_username_p3.getText() : destination);
				// Whole seconds, rounded down, e.g. 61500 ms shows as 61 seconds.
				Result.lblTimeTaken.setText((System.currentTimeMillis() - start) / 1000 + " seconds");
				result.setLocationRelativeTo(this);
				result.setVisible(true);
			});
		});
		worker.start();
		return worker;
	}

	private static String selectedFormat() {
		// The buttons share one group, so at most one is selected; the empty string means none is.
		for (JRadioButton button : new JRadioButton[] { rdbtnPst, rdbtnEml, rdbtnPDF, rdbtnMBOX, rdbtn_CSV, rdbtnVcf,
				rdbtn_Office365, rdbtn_Gmail, rdbtn_Yahoo, rdbtn_IMAP }) {
			if (button.isSelected()) {
				return button.getText();
			}
		}
		return "";
	}

	// the connection the online targets write through
	private void connect() throws Exception {
		if (rdbtn_Gmail.isSelected()) {
			new CreateMailFromNSF().connectionGmail();
		} else if (rdbtn_Yahoo.isSelected()) {
			// Host and port can be overridden by the system properties yahoo.imap.host and
			// yahoo.imap.port.
			connectImap(System.getProperty("yahoo.imap.host", "imap.mail.yahoo.com"), Integer.getInteger("yahoo.imap.port", 993));
		} else if (rdbtn_IMAP.isSelected()) {
			connectImap(txtServer.getText().trim(), (Integer) spinnerPort.getValue());
		} else if (rdbtn_Office365.isSelected()) {
			service = CreateMailFromNSF.ms.officeConnction(textField_username_p3.getText().trim());
			service.validate();
			rootFol = new FolderId(WellKnownFolderName.MsgFolderRoot);
			// The folder map starts empty for each conversion.
			folder = new HashMap<String, FolderId>();
		}
	}

	static void connectImap(String host, int port) throws Exception {
		clientforimap_input = new ImapClient(host, port, textField_username_p3.getText().trim(),
				new String(passwordField.getPassword()).trim());
		// implicit TLS on the imaps port, else plain IMAP turned to TLS by STARTTLS
		clientforimap_input.setSecurityOptions(port == 993 ? 256 : SecurityOptions.SSLExplicit);
		EmailClient.setSocketsLayerVersion2(true);
		// The timeout is the largest int value.
		clientforimap_input.setTimeout(Integer.MAX_VALUE);
		EmailClient.setSocketsLayerVersion2DisableSSLCertificateValidation(false);
		// The connection is kept in a static field for the conversion classes.
		iconnforimap_input = clientforimap_input.createConnection();
	}

	private static void openPst(String directory, String name) throws Exception {
		// Other targets leave pst untouched; it is null after closePst.
		if (rdbtnPst.isSelected()) {
			// E.g. directory "out" and name "Mail" give out/Mail.pst.
			pstFile = new File(directory, name + ".pst");
			// skipping what an earlier run migrated: its PST is opened, so that its items stay and the new ones join them
			if (chckbxSkipPreviouslyMigrated.isSelected() && pstFile.exists()) {
				pst = PersonalStorage.fromFile(pstFile.getAbsolutePath());
			} else {
				pst = PersonalStorage.create(pstFile.getAbsolutePath(), 0);
			}
			// The store is shown under the database name in mail clients.
			pst.getStore().changeDisplayName(name);
			// Converted folders are added under the store's root folder.
			folderInfo = pst.getRootFolder();
		}
	}

	private static void closePst() {
		if (pst != null) {
			// Clearing the field keeps a later call from disposing the same store twice.
			pst.dispose();
			pst = null;
		}
	}

}
