package email.code;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.aspose.email.PersonalStorage;
import com.toedter.calendar.JDateChooser;

import ezvcard.Ezvcard;
import ezvcard.VCard;

import jakarta.mail.Multipart;
import jakarta.mail.Part;
import jakarta.mail.internet.MimeMessage;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.IntFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.tree.TreePath;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Each file target through CreateMailFromNSF.nsfConverter, called as MainFrame.convert calls it, on the sample databases.
class SavingFormatsTest {

	@TempDir
	Path dir;
	private final String home = System.getProperty("user.home"), tmp = System.getProperty("java.io.tmpdir");

	@BeforeEach
	void mainFrameState() throws Exception {
		mainFrameState(dir);
	}

	// the MainFrame statics as the window leaves them, with nothing ticked
	static void mainFrameState(Path dir) throws Exception {
		// the Backup database of SqlLite (under user.home) and the temp files CreateMailFromNSF clears stay in this test
		System.setProperty("user.home", Files.createDirectories(dir.resolve("home")).toString());
		System.setProperty("java.io.tmpdir", Files.createDirectories(dir.resolve("tmp")).toString());
		ButtonGroup formats = new ButtonGroup();
		JRadioButton[] radios = new JRadioButton[10];
		for (int i = 0; i < radios.length; i++) {
			formats.add(radios[i] = new JRadioButton());
		}
		MainFrame.rdbtnPst = radios[0];
		MainFrame.rdbtnEml = radios[1];
		MainFrame.rdbtnPDF = radios[2];
		MainFrame.rdbtnMBOX = radios[3];
		MainFrame.rdbtn_CSV = radios[4];
		MainFrame.rdbtnVcf = radios[5];
		MainFrame.rdbtn_Office365 = radios[6];
		MainFrame.rdbtn_Gmail = radios[7];
		MainFrame.rdbtn_Yahoo = radios[8];
		MainFrame.rdbtn_IMAP = radios[9];
		MainFrame.rdbtnDateFilter = new JRadioButton();
		MainFrame.chckbxSkipPreviouslyMigrated = new JCheckBox();
		MainFrame.chckbxRemoveDuplicateMails = new JCheckBox();
		MainFrame.chckbxExcludeAllFolder = new JCheckBox();
		MainFrame.chckbxHtmlFormating = new JCheckBox("", true);
		MainFrame.chckbxRemoveEncryption = new JCheckBox();
		MainFrame.chckbxAuth = new JCheckBox();
		MainFrame.checkBoxSplitPst = new JCheckBox();
		ButtonGroup units = new ButtonGroup();
		units.add(MainFrame.rdbtnGb = new JRadioButton("", true));
		units.add(MainFrame.radioButtonMB = new JRadioButton());
		MainFrame.spinner_GB = new JSpinner(new SpinnerNumberModel(1, 1, 50, 1));
		MainFrame.spinner_MB = new JSpinner(new SpinnerNumberModel(500, 1, 51200, 100));
		MainFrame.chckAttac = false;
		MainFrame.folderClick = false;
		MainFrame.listduplicacy.clear();
		ExtractingMailDialog.ConversionStop = false;
		ExtractingMailDialog.tottalcount = new JLabel();
		ExtractingMailDialog.labelFolname = new JLabel();
		ExtractingMailDialog.labefname = new JLabel();
		ExtractingMailDialog.ExtracrtedCount = new JLabel();
		ExtractingMailDialog.txtProceed = new JLabel();
		Result.tottalcount = new JLabel();
	}

	@AfterEach
	void restore() {
		System.setProperty("user.home", home);
		System.setProperty("java.io.tmpdir", tmp);
	}

	@Test
	void pstKeepsTheFolderTreeWithMessagesMeetingsAndTasks() throws Exception {
		File out = convert(MainFrame.rdbtnPst, "/sample-mail.nsf", "($Inbox)", "($Calendar)", "($ToDo)", "Folders\\Projects");
		String pst = Files.readString(out.toPath().resolve("sample-mail.pst"), StandardCharsets.ISO_8859_1);
		assertTrue(pst.startsWith("PLAIN-PST 1") && pst.contains("STORE\tsample-mail\n") && pst.contains("FOLDER\tFolders\\Projects\tIPF.Note\n"), pst);
		Map<String, List<String>> items = new TreeMap<>();
		Matcher item = Pattern.compile("ITEM\t([^\t]*)\tmessage\t(\\d+)\n").matcher(pst);
		while (item.find()) {
			items.computeIfAbsent(item.group(1), k -> new ArrayList<>()).add(pst.substring(item.end(), item.end() + Integer.parseInt(item.group(2))));
		}
		assertEquals("[Calendar, Folders\\Projects, Inbox, ToDo]", items.keySet().toString());
		assertEquals("Welcome to the team|Quarterly report|Lunch on Friday", subjects(items.get("Inbox")));
		assertEquals("report.txt=Quarterly figures\nQ1: 120\nQ2: 135\n", attachments(mime(items.get("Inbox").get(1))));
		assertEquals("Project kickoff", subjects(items.get("Folders\\Projects")));
		assertTrue(items.get("Calendar").get(0).contains("BEGIN:VEVENT") && items.get("Calendar").get(0).contains("LOCATION:Room 4"));
		assertTrue(items.get("ToDo").get(0).contains("SUMMARY:Send the minutes of the kickoff"));
	}

	@Test
	void pdfGivesOneDocumentPerItemWithHeadersBodyAndAttachmentNames() throws Exception {
		File out = convert(MainFrame.rdbtnPDF, "/sample-mail.nsf", "($Inbox)");
		assertEquals("[Lunch on Friday.pdf, Quarterly report.pdf, Welcome to the team.pdf]", list(new File(out, "Inbox")));
		try (PDDocument pdf = PDDocument.load(new File(out, "Inbox/Quarterly report.pdf"))) {
			String text = new PDFTextStripper().getText(pdf);
			assertTrue(text.contains("Subject: Quarterly report") && text.contains("From: alice.smith@example.com") && text.contains("Attachments: report.txt") && text.contains("\"as promised\""), text);
		}
	}

	@Test
	void mboxAppendsEachMessageToTheFoldersFile() throws Exception {
		File out = convert(MainFrame.rdbtnMBOX, "/sample-mail.nsf", "($Inbox)");
		String mbox = Files.readString(new File(out, "Inbox/Inbox.mbx").toPath(), StandardCharsets.ISO_8859_1);
		assertEquals(3, mbox.split("(?m)^From ").length - 1);
		assertTrue(mbox.startsWith("From alice.smith@example.com Mon Jan 8 08:12:00 2024\n") && mbox.contains("\nSubject: Lunch on Friday\n"), mbox);
	}

	@Test
	void csvWritesOneRowPerItemUnderTheHeader() throws Exception {
		File out = convert(MainFrame.rdbtn_CSV, "/sample-mail.nsf", "($Inbox)", "($Calendar)");
		String inbox = Files.readString(new File(out, "Inbox/Inbox.csv").toPath());
		assertTrue(inbox.startsWith("Subject,From,Body,To,Date,Bcc,Cc,StartDate,EndDate,Location\r\nWelcome to the team,alice.smith@example.com,\"Hi,\nwelcome aboard, and see you on Monday.\nAlice\",sample.user@example.com,2024-01-08 08:12:00,,carol.white@example.com,,,\r\n"), inbox);
		assertTrue(inbox.endsWith("\r\nLunch on Friday,Bob Jones/Example/US,\"Shall we try the new place, at 12:30?\nBob\",Sample User/Example,2024-02-02 11:10:00,,,,,\r\n"), inbox);
		String calendar = Files.readString(new File(out, "Calendar/Calendar.csv").toPath());
		assertTrue(calendar.endsWith("\r\nProject kickoff meeting,sample.user@example.com,\"Agenda: scope, team, dates.\",carol.white@example.com,,,,2024-02-19 09:00:00,2024-02-19 10:30:00,Room 4\r\n"), calendar);
	}

	@Test
	void vcfGivesOneVCardPerContact() throws Exception {
		File out = convert(MainFrame.rdbtnVcf, "/sample-names.nsf", "My Contacts");
		assertEquals("[Alice Smith.vcf, Bob Jones.vcf]", list(new File(out, "My Contacts")));
		VCard alice = Ezvcard.parse(new File(out, "My Contacts/Alice Smith.vcf").toPath()).first();
		assertEquals("Example Corp", alice.getOrganization().getValues().get(0));
		assertTrue(alice.getEmails().stream().anyMatch(e -> e.getValue().equals("alice@home.example.org")));
		assertTrue(alice.getTelephoneNumbers().stream().anyMatch(t -> t.getText().equals("+1 555 0109") && t.getTypes().toString().contains("fax")));
		assertEquals("Met at the 2023 budget review, prefers e-mail", alice.getNotes().get(0).getValue());
	}

	@Test
	void theDemoConvertsAtMostFiftyItemsOfAFolder() throws Exception {
		File out = convert(MainFrame.rdbtnEml, inbox(55, i -> "Memo " + i, ""), "($Inbox)");
		assertEquals(50, new File(out, "Inbox").list().length);
	}

	// "Split PST by" is about PST files: ticked with another target, it neither fails each item nor passes the demo
	@Test
	void theDemoLimitHoldsWithSplitPstTickedAndAnotherTarget() throws Exception {
		MainFrame.checkBoxSplitPst.setSelected(true);
		File out = convert(MainFrame.rdbtnEml, inbox(55, i -> "Memo " + i, ""), "($Inbox)");
		assertEquals(50, new File(out, "Inbox").list().length);
	}

	@Test
	void splitPstStartsANewFileOnceTheSizeGivenIsPassed() throws Exception {
		MainFrame.checkBoxSplitPst.setSelected(true);
		MainFrame.radioButtonMB.setSelected(true);
		MainFrame.spinner_MB.setValue(1);
		File out = convert(MainFrame.rdbtnPst, inbox(30, i -> "Memo " + i, "x".repeat(100_000)), "($Inbox)");
		File[] psts = out.listFiles((folder, name) -> name.endsWith(".pst"));
		assertTrue(psts.length >= 3, java.util.Arrays.toString(psts));
		int items = 0;
		for (File pst : psts) {
			// the check comes after each item: a file passes the size given by one item at most
			assertTrue(pst.length() <= 1024 * 1024 + 110_000, pst + ": " + pst.length());
			items += Files.readString(pst.toPath(), StandardCharsets.ISO_8859_1).split("\nITEM\t").length - 1;
		}
		assertEquals(30, items);
	}

	@Test
	void theDateFilterWritesOnlyTheMailsOfItsRange() throws Exception {
		MainFrame.rdbtnDateFilter.setSelected(true);
		MainFrame.dateChooser_From = new JDateChooser(new GregorianCalendar(2024, Calendar.JANUARY, 1).getTime());
		MainFrame.dateChooser_To = new JDateChooser(new GregorianCalendar(2024, Calendar.JANUARY, 31).getTime());
		File out = convert(MainFrame.rdbtnEml, "/sample-mail.nsf", "($Inbox)");
		assertEquals("[Quarterly report.eml, Welcome to the team.eml]", list(new File(out, "Inbox")));
	}

	@Test
	void removeDuplicateMailsWritesOneOfMailsWithTheSameIdSubjectAndBody() throws Exception {
		MainFrame.chckbxRemoveDuplicateMails.setSelected(true);
		File out = convert(MainFrame.rdbtnMBOX, inbox(3, i -> i < 3 ? "Memo" : "Memo " + i, "The same body"), "($Inbox)");
		String mbox = Files.readString(new File(out, "Inbox/Inbox.mbx").toPath(), StandardCharsets.ISO_8859_1);
		assertEquals(2, mbox.split("(?m)^From ").length - 1, mbox);
	}

	// a database whose Inbox holds the given number of memos; the subject of memo i (from 1), the body of all, and
	// a Message-ID made of the subject
	private Path inbox(int memos, IntFunction<String> subject, String body) throws Exception {
		StringBuilder dxl = new StringBuilder("<database xmlns='http://www.lotus.com/dxl'>");
		StringBuilder inbox = new StringBuilder("<folder name='($Inbox)'>");
		for (int i = 1; i <= memos; i++) {
			String unid = String.format("%032X", i);
			dxl.append("<document form='Memo'><noteinfo unid='").append(unid).append("'/><item name='Subject'><text>").append(subject.apply(i))
					.append("</text></item><item name='$MessageID'><text>&lt;").append(subject.apply(i).replace(' ', '.')).append("@example.com&gt;</text></item>")
					.append("<item name='Body'><richtext><par>").append(body).append("</par></richtext></item>")
					.append("<item name='PostedDate'><datetime>20240108T091200,00+01</datetime></item></document>");
			inbox.append("<noteref unid='").append(unid).append("'/>");
		}
		return Files.writeString(dir.resolve("big.nsf"), dxl.append(inbox).append("</folder></database>"));
	}

	@Test
	void skipPreviouslyMigratedDoesNotWriteAnItemTwice() throws Exception {
		MainFrame.chckbxSkipPreviouslyMigrated.setSelected(true);
		File out = convert(MainFrame.rdbtnEml, "/sample-mail.nsf", "($Inbox)");
		convert(MainFrame.rdbtnEml, "/sample-mail.nsf", "($Inbox)");
		assertEquals("[Lunch on Friday.eml, Quarterly report.eml, Welcome to the team.eml]", list(new File(out, "Inbox")));
	}

	// as MainFrame.convert does for one NSF file whose folders are ticked in the tree ("Folders\\X" is the user folder X)
	private File convert(JRadioButton format, String nsf, String... ticked) throws Exception {
		return convert(format, Paths.get(getClass().getResource(nsf).toURI()), ticked);
	}

	private File convert(JRadioButton format, Path nsf, String... ticked) throws Exception {
		format.setSelected(true);
		MainFrame.filepath = nsf.toString();
		MainFrame.tp = new TreePath[ticked.length];
		MainFrame.pstfolderlist.clear();
		MainFrame.Subfolderlist.clear();
		for (int i = 0; i < ticked.length; i++) {
			List<Object> nodes = new ArrayList<>(List.of(MainFrame.filepath));
			nodes.addAll(List.of(ticked[i].split("\\\\")));
			MainFrame.tp[i] = new TreePath(nodes.toArray());
			String view = ticked[i].replaceFirst("^Folders\\\\", "");
			MainFrame.pstfolderlist.add(view);
			if (!view.equals(ticked[i])) {
				MainFrame.Subfolderlist.add(view);
			}
		}
		File out = Files.createDirectories(dir.resolve("out")).toFile();
		if (format == MainFrame.rdbtnPst) {
			MainFrame.pstFile = new File(out, "sample-mail.pst");
			MainFrame.pst = PersonalStorage.create(MainFrame.pstFile.getAbsolutePath(), 0);
			MainFrame.pst.getStore().changeDisplayName("sample-mail");
			MainFrame.folderInfo = MainFrame.pst.getRootFolder();
		}
		new CreateMailFromNSF().nsfConverter(out, MainFrame.filepath);
		if (format == MainFrame.rdbtnPst) {
			MainFrame.pst.dispose();
		}
		return out;
	}

	private static String list(File folder) {
		String[] names = folder.list();
		java.util.Arrays.sort(names);
		return java.util.Arrays.toString(names);
	}

	static MimeMessage mime(String eml) throws Exception {
		return new MimeMessage(null, new ByteArrayInputStream(eml.getBytes(StandardCharsets.ISO_8859_1)));
	}

	private static String subjects(List<String> emls) throws Exception {
		List<String> subjects = new ArrayList<>();
		for (String eml : emls) {
			subjects.add(mime(eml).getSubject());
		}
		return String.join("|", subjects);
	}

	// name=content of each attachment
	static String attachments(MimeMessage message) throws Exception {
		StringBuilder found = new StringBuilder();
		Multipart parts = (Multipart) message.getContent();
		for (int i = 0; i < parts.getCount(); i++) {
			Part part = parts.getBodyPart(i);
			if (Part.ATTACHMENT.equals(part.getDisposition())) {
				found.append(part.getFileName()).append('=').append(new String(part.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
			}
		}
		return found.toString();
	}
}
