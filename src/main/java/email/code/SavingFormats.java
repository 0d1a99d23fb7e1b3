/*
 * Each save method runs the same three steps. skipped() counts the item and checks it against
 * listSet. One branch, chosen by the selected MainFrame radio button, writes it. saved() then
 * raises a counter and records the id through SqlLite. The writers use static state held
 * elsewhere: MainFrame's PST folder, MBOX writer, CSV workbook, EWS service and IMAP client, plus
 * CreateMailFromNSF's CSV row and IMAP folder path, so these must be ready for the selected target
 * before the first save. Files are named by file(), PDFs are laid out through encodable() and
 * wrap(), and every CSV row goes through row().
 */
package email.code;

import com.aspose.cells.Cells;
import com.aspose.email.Appointment;
import com.aspose.email.Attachment;
import com.aspose.email.MailMessage;
import com.aspose.email.MapiContact;
import com.aspose.email.MapiMessage;
import com.privaRen.code.SqlLite;

import ezvcard.Ezvcard;
import ezvcard.VCard;
import ezvcard.parameter.AddressType;
import ezvcard.parameter.TelephoneType;
import ezvcard.property.Address;
import ezvcard.property.Telephone;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lotus.domino.Document;

import microsoft.exchange.webservices.data.core.enumeration.property.MapiPropertyType;
import microsoft.exchange.webservices.data.core.service.item.EmailMessage;
import microsoft.exchange.webservices.data.property.complex.MimeContent;
import microsoft.exchange.webservices.data.property.definition.ExtendedPropertyDefinition;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

// Writes each converted item to the target chosen in MainFrame: a PST folder, a file per item (EML, PDF, VCF, ICS),
// the current MBOX file or CSV sheet, an IMAP folder (Gmail, Yahoo, any server) or an Office 365 folder.
public class SavingFormats {

	// ids of the items of the current folder already migrated (filled by SqlLite.fetchAllMessagses)
	public static LinkedHashSet<String> listSet = new LinkedHashSet<String>();
	// items written to Office 365 in the current folder
	public static int saveMailCount;
	// items written to the other targets
	public static int saveOffCount;
	// items handed over, written or skipped
	public static int totalMessage;

	/**
	 * One of PDFBox's standard 14 fonts: it needs no embedding but encodes only a single-byte
	 * character set, hence encodable().
	 */
	private static final PDType1Font FONT = PDType1Font.HELVETICA;
	/**
	 * All in PDF points (1/72 inch): 10-point text, 13 points between baselines, and a 50-point
	 * margin on each side of an A4 page.
	 */
	private static final float FONT_SIZE = 10, LEADING = 13, MARGIN = 50;

	/**
	 * An exception from any writer propagates before saved(), so a failed item is neither counted
	 * as written nor recorded.
	 */
	public void saveMail(MailMessage msg, Object fileSaveLocation, int count, Document document, TableProperties tp) throws Exception {
		if (skipped(tp)) {
			return;
		}
		if (MainFrame.rdbtnPst.isSelected()) {
			MainFrame.folderInfo.addMessage(MapiMessage.fromMailMessage(msg));
		} else if (MainFrame.rdbtnEml.isSelected()) {
			msg.save(file(fileSaveLocation, msg.getSubject(), ".eml").getPath());
		} else if (MainFrame.rdbtnPDF.isSelected()) {
			pdf(file(fileSaveLocation, msg.getSubject(), ".pdf"), mailLines(msg));
		} else if (MainFrame.rdbtnMBOX.isSelected()) {
			MainFrame.mbox.writeMessage(msg);
		} else if (MainFrame.rdbtn_CSV.isSelected()) {
			// Columns A to J: subject, from, body, to, date, bcc, cc, then three blanks that
			// appointment rows fill with start, end and location; contact rows put other fields in
			// the same columns.
			row(msg.getSubject(), text(msg.getFrom()), msg.getBody(), text(msg.getTo()), msg.getDate(), text(msg.getBcc()), text(msg.getCC()), "", "", "");
		} else if (MainFrame.rdbtnVcf.isSelected()) {
			// vCard files hold contacts only
			return;
		} else {
			upload(msg);
		}
		// Every branch but the vCard one reaches this. In vCard mode a mail is counted in
		// totalMessage by skipped() yet never counted as written nor recorded, so a later skipping
		// run offers it again.
		saved(tp);
	}

	public void saveTask(MailMessage msg, Object fileSaveLocation, int count, TableProperties tp) throws Exception {
		// The hand-over comes before skipped(), so a task passed to saveMail is counted once. With
		// the vCard target a task still becomes an .ics file, unlike a mail, which is dropped.
		if (!MainFrame.rdbtnEml.isSelected() && !MainFrame.rdbtnVcf.isSelected()) {
			// every other target takes the task message as it takes a mail
			saveMail(msg, fileSaveLocation, count, null, tp);
			return;
		}
		if (skipped(tp)) {
			return;
		}
		// the task's iCalendar VTODO
		try (InputStream in = msg.getAlternateViews().get(0).getContentStream(); OutputStream out = new FileOutputStream(file(fileSaveLocation, msg.getSubject(), ".ics"))) {
			in.transferTo(out);
		}
		saved(tp);
	}

	public void saveAppoinment(Appointment appointment, Object fileSaveLocation, int count, TableProperties tp) throws Exception {
		if (skipped(tp)) {
			return;
		}
		if (MainFrame.rdbtnPst.isSelected()) {
			// PST, MBOX and the online targets all receive the meeting-request message built by
			// message(), not the Appointment itself.
			MainFrame.folderInfo.addMessage(MapiMessage.fromMailMessage(message(appointment)));
		} else if (MainFrame.rdbtnEml.isSelected() || MainFrame.rdbtnVcf.isSelected()) {
			// Both the EML and the vCard choice write the appointment as an .ics file named from
			// its summary.
			appointment.save(file(fileSaveLocation, appointment.getSummary(), ".ics").getPath());
		} else if (MainFrame.rdbtnPDF.isSelected()) {
			List<String> lines = new ArrayList<>();
			lines.add("Subject: " + appointment.getSummary());
			lines.add("Organizer: " + text(appointment.getOrganizer()));
			lines.add("Attendees: " + text(appointment.getAttendees()));
			lines.add("Start: " + date(appointment.getStartDate()));
			lines.add("End: " + date(appointment.getEndDate()));
			lines.add("Location: " + appointment.getLocation());
			lines.add("");
			lines.add(appointment.getDescription());
			pdf(file(fileSaveLocation, appointment.getSummary(), ".pdf"), lines);
		} else if (MainFrame.rdbtnMBOX.isSelected()) {
			MainFrame.mbox.writeMessage(message(appointment));
		} else if (MainFrame.rdbtn_CSV.isSelected()) {
			// Same ten columns as a mail row: A to D hold summary, organizer, description and
			// attendees, E to G stay empty, and H to J take start, end and location, the dates as
			// Date values rather than formatted text.
			row(appointment.getSummary(), text(appointment.getOrganizer()), appointment.getDescription(), text(appointment.getAttendees()), "", "", "", appointment.getStartDate(), appointment.getEndDate(), appointment.getLocation());
		} else {
			upload(message(appointment));
		}
		saved(tp);
	}

	public void saveContact(MapiContact contact, Object fileSaveLocation, int count, MailMessage msg, TableProperties tp) throws Exception {
		if (skipped(tp)) {
			return;
		}
		// The contact is serialised once to vCard bytes and parsed back with ez-vcard. The parsed
		// card supplies the name and text fields, while the raw bytes are what the .vcf file and
		// the attachment receive.
		ByteArrayOutputStream vcf = new ByteArrayOutputStream();
		contact.save(vcf);
		VCard card = Ezvcard.parse(vcf.toString("UTF-8")).first();
		// Without an FN property the name is empty, which file() turns into Untitled and the
		// attachment into contact.vcf.
		String name = card.getFormattedName() == null ? "" : card.getFormattedName().getValue();
		if (MainFrame.rdbtnPst.isSelected()) {
			// The PST takes the MapiContact itself, so here the vCard round trip only serves the
			// name.
			MainFrame.folderInfo.addMapiMessageItem(contact);
		} else if (MainFrame.rdbtnEml.isSelected() || MainFrame.rdbtnVcf.isSelected()) {
			try (OutputStream out = new FileOutputStream(file(fileSaveLocation, name, ".vcf"))) {
				vcf.writeTo(out);
			}
		} else if (MainFrame.rdbtnPDF.isSelected()) {
			pdf(file(fileSaveLocation, name, ".pdf"), contactLines(card));
		} else if (MainFrame.rdbtn_CSV.isSelected()) {
			// The first address typed HOME is used, or else an empty Address whose unset parts
			// come back null and end up as empty cells in row().
			Address home = card.getAddresses().stream().filter(a -> a.getTypes().contains(AddressType.HOME)).findFirst().orElse(new Address());
			// Columns: name, company parts joined by commas, home region, first e-mail, home
			// locality, home country, then the numbers typed exactly HOME, exactly HOME+CELL and
			// exactly WORK, and the first note.
			row(name, card.getOrganization() == null ? "" : String.join(", ", card.getOrganization().getValues()), home.getRegion(), card.getEmails().isEmpty() ? "" : card.getEmails().get(0).getValue(), home.getLocality(), home.getCountry(), phone(card, TelephoneType.HOME), phone(card, TelephoneType.HOME, TelephoneType.CELL), phone(card, TelephoneType.WORK), card.getNotes().isEmpty() ? "" : card.getNotes().get(0).getValue());
		} else {
			// MBOX and the online targets get a message that carries the vCard
			MailMessage message = new MailMessage();
			message.setSubject(name);
			message.setBody(String.join("\n", contactLines(card)));
			message.addAttachment(new Attachment(new ByteArrayInputStream(vcf.toByteArray()), (name.isEmpty() ? "contact" : name) + ".vcf"));
			if (MainFrame.rdbtnMBOX.isSelected()) {
				MainFrame.mbox.writeMessage(message);
			} else {
				upload(message);
			}
		}
		saved(tp);
	}

	// "Skip previously migrated": an item whose id is in listSet is not written again
	private static boolean skipped(TableProperties tp) {
		// This count comes before the skip test, so totalMessage includes skipped items, while
		// only saved() raises the two written counters.
		totalMessage++;
		// Only ids already in listSet are skipped; with the checkbox off every item is written
		// again, duplicates included.
		return MainFrame.chckbxSkipPreviouslyMigrated.isSelected() && listSet.contains(tp.getMessageId());
	}

	// counts the item and records its id, so that a later run can skip it
	private static void saved(TableProperties tp) {
		if (MainFrame.rdbtn_Office365.isSelected()) {
			saveMailCount++;
		} else {
			saveOffCount++;
		}
		// A database failure is logged, not thrown: the item stays written, but a later run with
		// skipping on will write it again.
		try {
			SqlLite.insertSiteData(tp.getTableName(), tp.getMessageId());
		} catch (Exception e) {
			MainFrame.logger.warning("The item was written but not recorded as migrated: " + e);
		}
	}

	// Office 365: a new item from the message's MIME content in the current folder; IMAP: appended to the current folder
	private static void upload(MailMessage message) throws Exception {
		if (MainFrame.rdbtn_Office365.isSelected()) {
			ByteArrayOutputStream mime = new ByteArrayOutputStream();
			// The whole message is serialised into memory and handed to EWS as the item's MIME
			// content; saving into MainFrame.rootFol creates the item in that folder.
			message.save(mime);
			EmailMessage item = new EmailMessage(MainFrame.service);
			item.setMimeContent(new MimeContent("UTF-8", mime.toByteArray()));
			// PR_MESSAGE_FLAGS = read: a migrated message, not a draft
			item.setExtendedProperty(new ExtendedPropertyDefinition(3591, MapiPropertyType.Integer), 1);
			item.save(MainFrame.rootFol);
		} else {
			String folder = CreateMailFromNSF.imapClientPath;
			// servers with "." as delimiter keep every folder under INBOX (as CreateMailFromNSF made it)
			if (MainFrame.rdbtn_IMAP.isSelected() && ".".equals(MainFrame.clientforimap_input.getDelimiter()) && !folder.startsWith("INBOX.")) {
				folder = "INBOX." + folder;
			}
			// With "." as delimiter, a path Archive becomes INBOX.Archive, while INBOX.Archive is
			// kept as it is; when rdbtn_IMAP is not the selected button the path is used
			// unchanged.
			MainFrame.clientforimap_input.appendMessage(MainFrame.iconnforimap_input, folder, message);
		}
	}

	// a meeting request carrying the appointment's VEVENT
	private static MailMessage message(Appointment appointment) {
		MailMessage message = new MailMessage();
		message.setSubject(appointment.getSummary());
		// The organizer is optional; without one the sender is simply not set.
		if (appointment.getOrganizer() != null) {
			message.setFrom(appointment.getOrganizer());
		}
		message.setTo(appointment.getAttendees());
		message.setBody(appointment.getDescription());
		message.addAlternateView(appointment.requestApointment());
		return message;
	}

	// one row of the current CSV sheet at CreateMailFromNSF.cellNo, under the header row, then the next row
	private static void row(Object... values) {
		Cells cells = MainFrame.workbook.getWorksheets().get(0).getCells();
		for (int i = 0; i < values.length; i++) {
			// Each value goes to column 'A'+i of row cellNo, e.g. the fourth value with cellNo 5
			// lands in D5, and null becomes an empty cell. Every caller passes ten values, so rows
			// span A to J.
			cells.get((char) ('A' + i) + String.valueOf(CreateMailFromNSF.cellNo)).setValue(values[i] == null ? "" : values[i]);
		}
		// The row counter lives in CreateMailFromNSF, so each call continues on the row after the
		// previous one.
		CreateMailFromNSF.cellNo++;
	}

	// a new file in the destination folder, named from the subject: Subject.eml, Subject(1).eml, ...
	private static File file(Object fileSaveLocation, String subject, String extension) {
		File folder = new File(fileSaveLocation.toString());
		// Characters that Windows forbids in file names, and control characters, become
		// underscores: "Re: Q3?" gives "Re_ Q3_".
		String name = subject == null ? "" : subject.replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "_").trim();
		// The name is cut to 100 characters, then trailing dots and spaces, which Windows does not
		// keep in a name, are removed; a subject made only of such characters ends up as Untitled.
		name = (name.length() > 100 ? name.substring(0, 100) : name).replaceAll("[. ]+$", "");
		if (name.isEmpty()) {
			name = "Untitled";
		}
		File file = new File(folder, name + extension);
		// Numbering starts at 1 and stops at the first free name: with Re_ Q3_.eml and Re_
		// Q3_(1).eml present, the result is Re_ Q3_(2).eml. Only the disk is checked, and nothing
		// is created here.
		for (int i = 1; file.exists(); i++) {
			file = new File(folder, name + "(" + i + ")" + extension);
		}
		return file;
	}

	private static List<String> mailLines(MailMessage msg) {
		List<String> lines = new ArrayList<>();
		lines.add("Subject: " + (msg.getSubject() == null ? "" : msg.getSubject()));
		lines.add("From: " + text(msg.getFrom()));
		lines.add("To: " + text(msg.getTo()));
		lines.add("Cc: " + text(msg.getCC()));
		lines.add("Bcc: " + text(msg.getBcc()));
		lines.add("Date: " + date(msg.getDate()));
		// Attachment names are joined with commas; a mail without attachments leaves the label
		// with nothing after it.
		lines.add("Attachments: " + msg.getAttachments().stream().map(Attachment::getName).collect(Collectors.joining(", ")));
		lines.add("");
		lines.add(msg.getBody() == null ? "" : msg.getBody());
		return lines;
	}

	private static List<String> contactLines(VCard card) {
		List<String> lines = new ArrayList<>();
		lines.add("Name: " + (card.getFormattedName() == null ? "" : card.getFormattedName().getValue()));
		if (card.getOrganization() != null) {
			lines.add("Company: " + card.getOrganization().getValues().stream().filter(v -> !v.isEmpty()).collect(Collectors.joining(", ")));
		}
		card.getTitles().forEach(t -> lines.add("Title: " + t.getValue()));
		card.getEmails().forEach(e -> lines.add("E-mail: " + e.getValue()));
		card.getTelephoneNumbers().forEach(t -> lines.add("Phone (" + t.getTypes().stream().map(TelephoneType::getValue).collect(Collectors.joining(", ")) + "): " + t.getText()));
		card.getAddresses().forEach(a -> lines.add("Address: " + Stream.of(a.getStreetAddress(), a.getPostalCode(), a.getLocality(), a.getRegion(), a.getCountry()).filter(v -> v != null && !v.isEmpty()).collect(Collectors.joining(", "))));
		card.getNotes().forEach(n -> lines.add("Note: " + n.getValue()));
		// Labels left without a value are dropped, e.g. a Company line whose parts are all empty
		// or an empty e-mail.
		lines.removeIf(line -> line.endsWith(": ") || line.endsWith("): "));
		return lines;
	}

	// the number of the telephone entry with exactly these types
	private static String phone(VCard card, TelephoneType... types) {
		for (Telephone telephone : card.getTelephoneNumbers()) {
			// The type set must match exactly: an entry typed HOME and VOICE matches neither
			// (HOME) nor (HOME, CELL), so its number lands in no CSV column.
			if (telephone.getTypes().size() == types.length && telephone.getTypes().containsAll(List.of(types))) {
				return telephone.getText();
			}
		}
		return "";
	}

	// a PDF of the lines, wrapped to the page, in Helvetica; characters the font cannot encode become "?"
	private static void pdf(File file, List<String> lines) throws IOException {
		// A4 is about 595 by 842 points, so a text line may be about 495 points wide and the first
		// line sits at y ≈ 792.
		float width = PDRectangle.A4.getWidth() - 2 * MARGIN;
		try (PDDocument pdf = new PDDocument()) {
			PDPageContentStream content = null;
			float y = 0;
			// Line breaks of any style split the text into paragraphs; the -1 limit keeps empty
			// ones, so blank lines survive as blank PDF lines.
			for (String paragraph : String.join("\n", lines).split("\r\n|\r|\n", -1)) {
				for (String line : wrap(encodable(paragraph), width)) {
					// A new page starts before the first line and whenever y falls below the
					// bottom margin: going down from about 792 in steps of 13 gives 58 lines per
					// page.
					if (content == null || y < MARGIN) {
						if (content != null) {
							content.close();
						}
						PDPage page = new PDPage(PDRectangle.A4);
						pdf.addPage(page);
						content = new PDPageContentStream(pdf, page);
						y = PDRectangle.A4.getHeight() - MARGIN;
					}
					content.beginText();
					content.setFont(FONT, FONT_SIZE);
					content.newLineAtOffset(MARGIN, y);
					content.showText(line);
					content.endText();
					y -= LEADING;
				}
			}
			// content is never null here, since the split always yields at least one paragraph and
			// wrap() at least one line, so a page always exists.
			content.close();
			pdf.save(file);
		}
	}

	private static String encodable(String text) {
		StringBuilder out = new StringBuilder();
		// Each code point is tried against the font on its own, and one that cannot be encoded
		// becomes a single '?', so a character stored as a surrogate pair also yields one '?'.
		text.replace("\t", "    ").codePoints().forEach(c -> {
			String ch = new String(Character.toChars(c));
			try {
				FONT.encode(ch);
				out.append(ch);
			} catch (IllegalArgumentException | IOException e) {
				out.append('?');
			}
		});
		return out.toString();
	}

	private static List<String> wrap(String paragraph, float width) throws IOException {
		List<String> lines = new ArrayList<>();
		StringBuilder line = new StringBuilder();
		// The text is split on single spaces with empty pieces kept, so runs of spaces survive as
		// extra spaces. Words are added greedily while the line fits. A word too wide for any line
		// is broken character by character, and its last piece stays open for the next word.
		for (String word : paragraph.split(" ", -1)) {
			String candidate = line.length() == 0 ? word : line + " " + word;
			if (width(candidate) <= width) {
				line = new StringBuilder(candidate);
				continue;
			}
			if (line.length() > 0) {
				lines.add(line.toString());
				line = new StringBuilder();
			}
			for (char ch : word.toCharArray()) {
				if (line.length() > 0 && width(line.toString() + ch) > width) {
					lines.add(line.toString());
					line = new StringBuilder();
				}
				line.append(ch);
			}
		}
		// The last line is always added, even when empty, so an empty paragraph yields one blank
		// line.
		lines.add(line.toString());
		return lines;
	}

	private static float width(String text) throws IOException {
		// Glyph widths come in thousandths of the font size: a string 2500 units wide measures 25
		// points at size 10.
		return FONT.getStringWidth(text) / 1000 * FONT_SIZE;
	}

	private static String text(Object addresses) {
		return addresses == null ? "" : addresses.toString();
	}

	private static String date(Date date) {
		// The date is formatted in the JVM's default time zone on a 24-hour clock.
		return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}
}
