package email.code;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;
import jakarta.mail.internet.MimeMessage;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

// The EML job as a user runs it: pick the sample database, tick folders in its tree, choose EML and a destination, Convert.
class MainFrameTest {

	@TempDir
	Path home;
	private final String userHome = System.getProperty("user.home"), tmp = System.getProperty("java.io.tmpdir");

	@BeforeEach
	void inTempFolders() {
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (xvfb-run)");
		System.setProperty("user.home", home.toString()); // the Backup database of SqlLite
		System.setProperty("java.io.tmpdir", home.toString()); // TempFileCleaner empties it for each mail
	}

	@AfterEach
	void restore() {
		System.setProperty("user.home", userHome);
		System.setProperty("java.io.tmpdir", tmp);
	}

	@Test
	@Timeout(120)
	void convertsTickedFoldersToEmlFiles() throws Exception {
		MainFrame[] frame = new MainFrame[1];
		SwingUtilities.invokeAndWait(() -> frame[0] = new MainFrame());
		String nsf = Paths.get(getClass().getResource("/sample-mail.nsf").toURI()).toString();
		frame[0].loadTree(nsf).join();
		Path out = Files.createDirectory(home.resolve("out"));
		Thread[] converting = new Thread[1];
		SwingUtilities.invokeAndWait(() -> {
			DefaultMutableTreeNode root = GetTreePath.root;
			for (int i = 0; i < root.getChildCount(); i++) {
				DefaultMutableTreeNode child = (DefaultMutableTreeNode) root.getChildAt(i);
				if (child.toString().matches("\\(\\$Inbox\\)|\\(\\$Calendar\\)|Folders")) {
					GetTreePath.tree.getCheckingModel().addCheckingPath(new TreePath(child.getPath()));
				}
			}
			MainFrame.rdbtnEml.setSelected(true);
			frame[0].DestinationpathptxtF.setText(out.toString());
			converting[0] = frame[0].convert();
		});
		converting[0].join();
		SwingUtilities.invokeAndWait(() -> assertTrue(Result.tottalcount.isShowing()));
		assertEquals("6", Result.tottalcount.getText());
		for (String mail : new String[] { "Inbox/Welcome to the team", "Inbox/Quarterly report", "Inbox/Lunch on Friday", "Folders/Projects/Project kickoff" }) {
			String eml = Files.readString(out.resolve(mail + ".eml"));
			assertTrue(eml.contains("Subject: " + mail.substring(mail.lastIndexOf('/') + 1)), mail);
		}
		assertEquals(3, Files.list(out.resolve("Inbox")).count());
		MimeMessage report = SavingFormatsTest.mime(Files.readString(out.resolve("Inbox/Quarterly report.eml"), StandardCharsets.ISO_8859_1));
		assertEquals("alice.smith@example.com", report.getFrom()[0].toString());
		assertEquals(1706692500000L, report.getSentDate().getTime());
		assertEquals("report.txt=Quarterly figures\nQ1: 120\nQ2: 135\n", SavingFormatsTest.attachments(report));
		assertTrue(Files.readString(out.resolve("Calendar/Project kickoff meeting.ics")).contains("SUMMARY:Project kickoff meeting\r\n"));
		SwingUtilities.invokeAndWait(() -> frame[0].dispose());
	}

	// "Skip previously migrated items" with PST: the second run opens the PST of the first, whose items stay
	@Test
	@Timeout(120)
	void aSecondPstRunSkippingMigratedItemsKeepsTheFirstRunsItems() throws Exception {
		MainFrame[] frame = new MainFrame[1];
		SwingUtilities.invokeAndWait(() -> frame[0] = new MainFrame());
		String nsf = Paths.get(getClass().getResource("/sample-mail.nsf").toURI()).toString();
		Path out = Files.createDirectory(home.resolve("out"));
		for (int run = 0; run < 2; run++) {
			frame[0].loadTree(nsf).join();
			Thread[] converting = new Thread[1];
			SwingUtilities.invokeAndWait(() -> {
				DefaultMutableTreeNode inbox = (DefaultMutableTreeNode) GetTreePath.root.getChildAt(0);
				GetTreePath.tree.getCheckingModel().addCheckingPath(new TreePath(inbox.getPath()));
				MainFrame.rdbtnPst.setSelected(true);
				MainFrame.chckbxSkipPreviouslyMigrated.setSelected(true);
				frame[0].DestinationpathptxtF.setText(out.toString());
				converting[0] = frame[0].convert();
			});
			converting[0].join();
		}
		String pst = Files.readString(out.resolve("sample-mail.pst"), StandardCharsets.ISO_8859_1);
		assertEquals(3, pst.split("\nITEM\tInbox\t").length - 1, pst);
		SwingUtilities.invokeAndWait(() -> frame[0].dispose());
	}

	// batch mode: every NSF file of a folder, with its standard views and user folders, here to MBOX
	@Test
	@Timeout(120)
	void convertsAFolderOfNsfFilesToMbox() throws Exception {
		Path source = Files.createDirectory(home.resolve("nsf")), out = Files.createDirectory(home.resolve("out"));
		Files.copy(Paths.get(getClass().getResource("/sample-mail.nsf").toURI()), source.resolve("sample-mail.nsf"));
		MainFrame[] frame = new MainFrame[1];
		Thread[] converting = new Thread[1];
		SwingUtilities.invokeAndWait(() -> {
			frame[0] = new MainFrame();
			frame[0].loadFolder(source.toString());
			MainFrame.rdbtnMBOX.setSelected(true);
			frame[0].DestinationpathptxtF.setText(out.toString());
			converting[0] = frame[0].convert();
		});
		converting[0].join();
		String inbox = Files.readString(out.resolve("sample-mail/Inbox/Inbox.mbx"));
		assertEquals(3, inbox.split("(?m)^From ").length - 1);
		assertTrue(Files.readString(out.resolve("sample-mail/Folders/Projects/Projects.mbx")).contains("Subject: Project kickoff"));
		SwingUtilities.invokeAndWait(() -> frame[0].dispose());
	}
}
