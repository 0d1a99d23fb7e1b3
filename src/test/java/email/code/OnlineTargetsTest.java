package email.code;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.icegreen.greenmail.store.MailFolder;
import com.icegreen.greenmail.store.StoredMessage;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.icegreen.greenmail.util.ServerSetupTest;

import ews.LocalEwsServer;

import jakarta.mail.internet.MimeMessage;

import java.awt.GraphicsEnvironment;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import microsoft.exchange.webservices.data.core.enumeration.property.WellKnownFolderName;
import microsoft.exchange.webservices.data.property.complex.FolderId;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

// The four online targets through CreateMailFromNSF.nsfConverter, called as MainFrame.convert calls it (the NSF's name is the root folder),
// against servers on the loopback address: GreenMail (IMAPS for Gmail; IMAP for Yahoo, signed in from the window, and any server, away
// from port 993), the EWS stand-in for Office 365.
@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class OnlineTargetsTest {

	static final String INBOX = "[Welcome to the team, Quarterly report, Lunch on Friday]";
	static GreenMail imap;
	static GreenMailUser user;
	static int accounts;
	static SSLContext defaultSsl;

	@TempDir
	Path dir;
	private final String home = System.getProperty("user.home"), tmp = System.getProperty("java.io.tmpdir");

	@BeforeAll
	static void imapServer() throws Exception {
		// GreenMail serves IMAPS with a certificate for localhost and 127.0.0.1, which the client is made to trust
		String keystore = Paths.get(OnlineTargetsTest.class.getResource("/local-imap.p12").toURI()).toString();
		System.setProperty("greenmail.tls.keystore.file", keystore);
		KeyStore trusted = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(keystore)) {
			trusted.load(in, "changeit".toCharArray());
		}
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(trusted);
		defaultSsl = SSLContext.getDefault();
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(null, tmf.getTrustManagers(), null);
		SSLContext.setDefault(ssl);
		imap = new GreenMail(new ServerSetup[] { ServerSetupTest.IMAP.dynamicPort(), ServerSetupTest.IMAPS.dynamicPort() });
		imap.start();
	}

	@AfterAll
	static void stop() {
		imap.stop();
		SSLContext.setDefault(defaultSsl);
		for (String setting : new String[] { "greenmail.tls.keystore.file", "gmail.imap.host", "gmail.imap.port", "yahoo.imap.host", "yahoo.imap.port" }) {
			System.clearProperty(setting);
		}
	}

	@BeforeEach
	void mainFrameState() throws Exception {
		SavingFormatsTest.mainFrameState(dir);
		MainFrame.passwordField = new JPasswordField("secret");
		// a new mail account on the IMAP server for each test
		String login = "user" + (++accounts);
		user = imap.setUser(login + "@example.com", login, "secret");
		MainFrame.textField_username_p3 = new JTextField(login);
	}

	@AfterEach
	void restore() {
		System.setProperty("user.home", home);
		System.setProperty("java.io.tmpdir", tmp);
	}

	@Test
	void gmailGetsTheFoldersAndMessagesOverImaps() throws Exception {
		System.setProperty("gmail.imap.host", "127.0.0.1");
		System.setProperty("gmail.imap.port", String.valueOf(imap.getImaps().getPort()));
		new CreateMailFromNSF().connectionGmail();
		convert(MainFrame.rdbtn_Gmail);
		assertEquals("{sample-mail/Folders=[], sample-mail/Folders/Projects=[Project kickoff], sample-mail/Inbox=" + INBOX + "}", imapTree());
	}

	// the window's own Yahoo sign-in, at the server the yahoo.imap.* settings name, then the conversion as Convert starts it
	@Test
	void yahooSignsInFromTheWindowAndGetsTheMessages() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (xvfb-run)");
		System.setProperty("yahoo.imap.host", "127.0.0.1");
		System.setProperty("yahoo.imap.port", String.valueOf(imap.getImap().getPort()));
		String login = MainFrame.textField_username_p3.getText();
		MainFrame[] frame = new MainFrame[1];
		SwingUtilities.invokeAndWait(() -> frame[0] = new MainFrame());
		frame[0].loadTree(Paths.get(getClass().getResource("/sample-mail.nsf").toURI()).toString()).join();
		Thread[] converting = new Thread[1];
		SwingUtilities.invokeAndWait(() -> {
			DefaultMutableTreeNode inbox = (DefaultMutableTreeNode) GetTreePath.root.getChildAt(0);
			GetTreePath.tree.getCheckingModel().addCheckingPath(new TreePath(inbox.getPath()));
			MainFrame.rdbtn_Yahoo.setSelected(true);
			MainFrame.textField_username_p3.setText(login);
			MainFrame.passwordField.setText("secret");
			converting[0] = frame[0].convert();
		});
		converting[0].join();
		assertEquals("{sample-mail/Inbox=" + INBOX + "}", imapTree());
		SwingUtilities.invokeAndWait(() -> frame[0].dispose());
	}

	@Test
	void imapServerWithDotDelimiterKeepsTheFoldersUnderInbox() throws Exception {
		// MainFrame.connect: connectImap(the server and port typed in the window)
		MainFrame.connectImap("127.0.0.1", imap.getImap().getPort());
		convert(MainFrame.rdbtn_IMAP);
		assertEquals("{INBOX.sample-mail=[], INBOX.sample-mail.Folders=[], INBOX.sample-mail.Folders.Projects=[Project kickoff], INBOX.sample-mail.Inbox=" + INBOX + "}", imapTree());
	}

	@Test
	void office365GetsTheFoldersAndMessagesThroughEws() throws Exception {
		LocalEwsServer ews = new LocalEwsServer(0);
		ews.start();
		try {
			// as MainFrame sets the service up after the Microsoft sign-in, which is not rebuilt here
			System.setProperty("ews.url", ews.getUrl());
			MainFrame.service = new MicrosoftService().loginRefreshTokenEWS("sample.user@example.com", "token-of-the-sign-in");
			MainFrame.service.validate();
			MainFrame.rootFol = new FolderId(WellKnownFolderName.MsgFolderRoot);
			MainFrame.folder = new HashMap<String, FolderId>();
			convert(MainFrame.rdbtn_Office365);
			Map<String, String> tree = new TreeMap<>();
			ewsTree(ews, ews.folder("sample-mail"), "sample-mail", tree);
			assertEquals("{sample-mail=[], sample-mail/Folders=[], sample-mail/Folders/Projects=[Project kickoff], sample-mail/Inbox=" + INBOX + "}", tree.toString());
		} finally {
			System.clearProperty("ews.url");
			ews.stop();
		}
	}

	// as MainFrame.convert does for sample-mail.nsf with ($Inbox) and the user folder Projects ticked
	private void convert(JRadioButton target) throws Exception {
		target.setSelected(true);
		MainFrame.filepath = Paths.get(getClass().getResource("/sample-mail.nsf").toURI()).toString();
		MainFrame.tp = new TreePath[] { new TreePath(new Object[] { MainFrame.filepath, "($Inbox)" }), new TreePath(new Object[] { MainFrame.filepath, "Folders", "Projects" }) };
		MainFrame.pstfolderlist = new ArrayList<>(List.of("($Inbox)", "Projects"));
		MainFrame.Subfolderlist = new ArrayList<>(List.of("Projects"));
		new CreateMailFromNSF().nsfConverter("sample-mail", MainFrame.filepath);
	}

	// each mailbox of the user but INBOX, with the subjects of its messages
	private static String imapTree() throws Exception {
		Map<String, List<String>> tree = new TreeMap<>();
		for (MailFolder folder : imap.getManagers().getImapHostManager().listMailboxes(user, "*")) {
			List<String> subjects = new ArrayList<>();
			for (StoredMessage message : folder.getMessages()) {
				subjects.add(message.getMimeMessage().getSubject());
			}
			tree.put(folder.getFullName().replaceFirst("^#mail\\.[^.]+\\.", ""), subjects);
		}
		tree.remove("INBOX");
		return tree.toString();
	}

	private static void ewsTree(LocalEwsServer ews, LocalEwsServer.Folder folder, String path, Map<String, String> tree) throws Exception {
		List<String> subjects = new ArrayList<>();
		for (LocalEwsServer.Item item : ews.items(folder)) {
			subjects.add(new MimeMessage(null, new ByteArrayInputStream(item.mime)).getSubject());
		}
		tree.put(path, subjects.toString());
		for (LocalEwsServer.Folder child : ews.children(folder)) {
			ewsTree(ews, child, path + "/" + child.displayName, tree);
		}
	}
}
