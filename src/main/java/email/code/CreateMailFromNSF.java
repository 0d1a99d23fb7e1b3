/*
 * Converts the views of a Lotus Notes database into the output chosen in the main window: a PST
 * file, MBOX files, CSV workbooks, an IMAP or Office 365 mailbox, or a directory tree handed to
 * the saver for the remaining file formats. nsfConverter and nsfFolderConverter walk the
 * database's views and prepare a destination folder for each one. They then pass the view to
 * NsfToEMl, which reads its documents one by one, routes each by its "Form" item to ReplyAndMemo,
 * AppointmentAndNotice, GroupAndPerson or Task, and hands the result to SavingFormats. Much of the
 * state is shared through static fields here and in MainFrame, such as the open PST, MBOX writer,
 * workbook, IMAP connection, Office 365 folder map and current parent folder id, so each target
 * must be set up before NsfToEMl runs for a view. Progress goes to the ExtractingMailDialog
 * labels, and a SQLite table records destinations so that a rerun can skip work already migrated.
 */
package email.code;

import com.aspose.cells.Cell;
import com.aspose.cells.Workbook;
import com.aspose.email.Appointment;
import com.aspose.email.Attachment;
import com.aspose.email.EmailClient;
import com.aspose.email.ExchangeFolderInfo;
import com.aspose.email.FolderInfo;
import com.aspose.email.ImapClient;
import com.aspose.email.MailAddress;
import com.aspose.email.MailAddressCollection;
import com.aspose.email.MailMessage;
import com.aspose.email.MapiContact;
import com.aspose.email.MapiContactElectronicAddress;
import com.aspose.email.MapiContactPhoto;
import com.aspose.email.MboxrdStorageWriter;
import com.aspose.email.PersonalStorage;
import com.aspose.email.Task;
import com.aspose.email.system.collections.ArrayList;
import com.privaRen.code.SqlLite;

import email.activation.All_Data;

import ezvcard.Ezvcard;
import ezvcard.VCard;
import ezvcard.VCardVersion;
import ezvcard.parameter.AddressType;
import ezvcard.parameter.EmailType;
import ezvcard.parameter.TelephoneType;
import ezvcard.property.Address;
import ezvcard.property.Gender;
import ezvcard.property.Kind;
import ezvcard.property.Note;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import lotus.domino.Database;
import lotus.domino.DateTime;
import lotus.domino.Document;
import lotus.domino.EmbeddedObject;
import lotus.domino.Item;
import lotus.domino.NotesException;
import lotus.domino.NotesFactory;
import lotus.domino.Session;
import lotus.domino.View;

import microsoft.exchange.webservices.data.core.service.folder.Folder;

import org.apache.pdfbox.io.IOUtils;

public class CreateMailFromNSF {
	/**
	 * Created afresh at the start of every NsfToEMl call; every message, task, contact and
	 * appointment built here is written through it.
	 */
	SavingFormats savingFormats;
	/**
	 * Reset to 0 at the start of nsfConverter and nsfFolderConverter, raised once per document
	 * that NsfToEMl finishes, and shown on the result screen at the end of a run.
	 */
	public static int totalMail;
	/**
	 * Row number for the CSV workbook. Each CSV branch sets it to 1, writes the header cells into
	 * row 1, and leaves it at 2 before the view's documents are processed.
	 */
	public static int cellNo = 0;
	/**
	 * Re-created empty at each NsfToEMl call, so checkDuplicateMails only remembers ids seen
	 * within one view.
	 */
	ArrayList duplicateMailsList;
	static Attachment attachment;
	/**
	 * Number put in front of the next split PST file name; it starts at 1 and kbToMB raises it
	 * after each split, giving "1_name.pst", "2_name.pst" and so on.
	 */
	int splitCount = 1;
	/**
	 * Latest Office 365 destination path, before it is cut into segments to create the matching
	 * mailbox folders.
	 */
	static String path = "";
	static String path2 = "";
	/**
	 * Office 365 folder object most recently created by one of the path-segment loops.
	 */
	private Folder childFolder;
	/**
	 * Set to true in NsfToEMl after a "server cannot service this request" failure; while it is
	 * true, that catch block skips its final stack trace print.
	 */
	private boolean serverCheck = false;
	/**
	 * Notes database file name; kbToMB uses it for the split PST file names and the store display
	 * name.
	 */
	public static String nsffileName;
	/**
	 * Destination folder path in the IMAP or Office 365 mailbox, rebuilt by the converters for
	 * each view before NsfToEMl runs.
	 */
	public static String imapClientPath;

	/**
	 * Set to the map key of each Office 365 folder that gets newly created.
	 */
	static String savePath;
	/**
	 * Path of the temporary DXL file that ReplyAndMemo writes when it has to read recipients from
	 * the document's XML.
	 */
	String xmlPath = null;

	public static ExchangeFolderInfo parentExchangeFolderInfo;

	/**
	 * Used by connectionHandle to log in again with a refreshed access token.
	 */
	public static MicrosoftService ms = new MicrosoftService();

	/**
	 * Entry count of the view being converted, as text; NsfToEMl resets SavingFormats.saveOffCount
	 * to 0 once that counter reaches this number.
	 */
	public static String mailCount;

	/**
	 * Becomes true once ReplyAndMemo has written a DXL file; nothing in this class sets it back to
	 * false.
	 */
	private boolean checkXmlFile;

	/**
	 * Running sum of the available() byte counts of attachments that ReplyAndMemo tried to add,
	 * kept across documents for this instance.
	 */
	private int totalSize;

	public static String nsfFileFolder;

	static String viewName;

	/**
	 * Body, Subject, messageId and the To, Cc and Bcc collections below are static and are
	 * overwritten by ReplyAndMemo for each document, so they only describe the latest one
	 * processed.
	 */
	public static String Body;

	public static MailAddressCollection bccMailAddress;

	public static MailAddressCollection ccMailAddress;

	public static MailAddressCollection toMailAddress;

	public static String Subject;

	public static String messageId;

	/**
	 * Set by ReplyAndMemo from getDate and put on the message only when it is not null.
	 */
	public static Date dateTime = null;

	/**
	 * Attachments whose addAttachment call threw an Error in ReplyAndMemo; they are collected
	 * across documents and never removed in this class.
	 */
	public static List<Attachment> remainingAttachments = new ArrayList();

	/**
	 * Entries fetched from the SQLite table of the current view; its size decides how many leading
	 * documents NsfToEMl skips when the skip-previously-migrated option is on.
	 */
	public static LinkedHashSet<String> listSet1 = new LinkedHashSet<String>();

	int listCount;

	/**
	 * Walks every document of one view, builds the matching item for it and saves it to
	 * fileSaveLocation, which is a File, a folder path string or null, depending on the target set
	 * up by the caller. The loop ends when the view runs out of documents or the user stops the
	 * conversion. It also ends early after 50 documents in demo mode, or when the disk is full.
	 * Each pass updates the progress labels and the per-view count passed to the savers.
	 */
	public void NsfToEMl(View view, Session session, Object fileSaveLocation) throws NotesException, ParseException, IOException {

		boolean change = false;
		Document tempDocument = null;

		savingFormats = new SavingFormats();

		// The total label shows the view's entry count, which includes documents that will later
		// be skipped or filtered out.
		ExtractingMailDialog.tottalcount.setText(String.valueOf(view.getEntryCount()));
		int count = 0;
		int countCheck = 0;
		duplicateMailsList = new ArrayList();
		viewName = view.toString();
		// Iteration starts at the first document; each step fetches the next one from the current
		// document before that document is recycled.
		Document document = view.getFirstDocument();
		int countofView = view.getEntryCount();
		/* For making table of views in sqlite database */
		TableProperties tp1 = new TableProperties();
		// Counts documents passed so far, to skip those already recorded in listSet1. Trace with 3
		// stored entries in a view of 10: the first document is processed (the skip test needs a
		// nonzero counter) and the counter becomes 1; documents 2 and 3 are skipped as it rises to
		// 3; from then on 3 < 3 fails and every document is processed. The loop breaks instead
		// when the counter equals both the stored count and the view count.
		int skipCounter = 0;
		while (document != null && !ExtractingMailDialog.ConversionStop) {

			if (MainFrame.chckbxSkipPreviouslyMigrated.isSelected()) {

				if (skipCounter < listSet1.size() && skipCounter != 0) {

					skipCounter++;

					// The next document must be fetched before recycle, because recycle frees the
					// Notes handle that getNextDocument navigates from.
					tempDocument = view.getNextDocument(document);

					while (document == tempDocument) {

						tempDocument = view.getNextDocument(tempDocument);

					}

					document.recycle();

					document = tempDocument;

					continue;
				} else if (skipCounter == listSet1.size() && skipCounter != 0 && skipCounter == countofView) {

					break;
				}

			}

			// When the conversion was started from a folder, the folder path is the chosen file
			// path plus a backslash plus the view name.
			if (MainFrame.folderClick) {

				nsfFileFolder = MainFrame.filepath + "\\" + view.toString();
			}

			MailMessage temp = null;

			try {
				// A MailMessage is built for every document whatever its form; if that fails, the
				// error is only logged, temp stays null and the remaining steps still run.
				temp = ReplyAndMemo(document, session);
			} catch (Error | Exception e1) {

				e1.printStackTrace();

				StringWriter sw = new StringWriter();
				PrintWriter pw = new PrintWriter(sw);
				e1.printStackTrace(pw);
				String s = sw.toString();
				MainFrame.logger.warning(s);
			}

			// Derives the SQLite table details for this view from the message and its position;
			// the table name is read again just below.
			if (MainFrame.folderClick) {
				tp1.getTablePropertiesFolder(temp, count);
			} else {
				tp1.getTableProperties(temp, count);
			}

			if (MainFrame.chckbxSkipPreviouslyMigrated.isSelected()) {
				try {
					// The stored entries are fetched again after every document, so the skip test
					// on the next pass uses the table's current contents.
					listSet1 = SqlLite.fetchAllMessagses(tp1.getTableName());
				} catch (SQLException e2) {
					e2.printStackTrace();
				}

			}

			try {

				// Deletes the contents of the system temp directory before each document;
				// exceptions from that are ignored and Errors are only printed.
				TempFileCleaner tmp = new TempFileCleaner();
				String tempDir = System.getProperty("java.io.tmpdir");
				tmp.delete(tempDir);

			} catch (Exception omem) {

			} catch (Error e2) {

				e2.printStackTrace();
			}
			try {

				// Memo and Reply documents go through the duplicate and date filters;
				// appointments, notices, groups, persons and tasks have their own builders; any
				// other form is saved as a mail with no filter.
				if (document.getItemValueString("Form").equals("Memo") || document.getItemValueString("Form").equals("Reply")) {

					// Duplicate removal: MainFrame.duplicacymapimessage turns the message into a
					// key, and the document is saved only if that key is not yet in
					// MainFrame.listduplicacy, which is shared across views.
					if (MainFrame.chckbxRemoveDuplicateMails.isSelected()) {

						// With the date filter on, documents that have no date from getDate are
						// not saved at all.
						if (MainFrame.rdbtnDateFilter.isSelected()) {
							if (getDate(document) != null) {
								// checkDateExist compares the date in milliseconds with the chosen
								// day range.
								if (checkDateExist(getDate(document).getTime())) {

									String input = MainFrame.duplicacymapimessage(temp);

									if (!MainFrame.listduplicacy.contains(input)) {

										MainFrame.listduplicacy.add(input);

										if (document.getItemValueString("$MessageID") != null) {

											try {

												savingFormats.saveMail(temp, fileSaveLocation, count, document, tp1);

											} catch (Exception | Error e) {

												System.out.println(e.getMessage());

												if (e != null) {
													StringWriter sw = new StringWriter();
													PrintWriter pw = new PrintWriter(sw);
													e.printStackTrace(pw);

													String str = sw.toString();

													// A failure whose stack trace mentions a full disk
													// shows a message and returns, which ends the whole
													// view; the finally block still advances and
													// recycles the document. Any other failure is logged
													// and the loop goes on to the next document.
													if (str.contains("There is not enough space on the disk")) {
														JOptionPane.showMessageDialog(null, "There is not enough space on the disk.", All_Data.messageboxtitle, JOptionPane.INFORMATION_MESSAGE, new ImageIcon(MainFrame.class.getResource("/information.png")));
														return;
													}

												}

												StringWriter sw = new StringWriter();
												PrintWriter pw = new PrintWriter(sw);
												e.printStackTrace(pw);
												String s = sw.toString();
												MainFrame.logger.warning(s);

												e.printStackTrace();
											}

										}

									}

								}
							}
						}

						else {

							// Same duplicate test without the date filter: the key is recorded
							// before the save, so a save that fails still marks that key as seen.
							String input = MainFrame.duplicacymapimessage(temp);

							if (!MainFrame.listduplicacy.contains(input)) {

								MainFrame.listduplicacy.add(input);

								if (document.getItemValueString("$MessageID") != null) {

									try {

										savingFormats.saveMail(temp, fileSaveLocation, count, document, tp1);

									} catch (Exception | Error e) {

										System.out.println(e.getMessage());

										if (e != null) {
											StringWriter sw = new StringWriter();
											PrintWriter pw = new PrintWriter(sw);
											e.printStackTrace(pw);

											String str = sw.toString();

											if (str.contains("There is not enough space on the disk")) {
												JOptionPane.showMessageDialog(null, "There is not enough space on the disk.", All_Data.messageboxtitle, JOptionPane.INFORMATION_MESSAGE, new ImageIcon(MainFrame.class.getResource("/information.png")));
												return;
											}

										}

										StringWriter sw = new StringWriter();
										PrintWriter pw = new PrintWriter(sw);
										e.printStackTrace(pw);
										String s = sw.toString();
										MainFrame.logger.warning(s);

										e.printStackTrace();
									}

								}

							}

						}

					}

					else {

						// No duplicate removal: only the date filter, when chosen, decides whether
						// the mail is saved.
						if (MainFrame.rdbtnDateFilter.isSelected()) {

							String MailSubject = document.getItemValueString("Subject");
							if (getDate(document) != null) {
								if (checkDateExist(getDate(document).getTime())) {

									try {

										savingFormats.saveMail(temp, fileSaveLocation, count, document, tp1);

									} catch (Exception | Error e) {
										System.out.println(e.getMessage());

										if (e != null) {
											StringWriter sw = new StringWriter();
											PrintWriter pw = new PrintWriter(sw);
											e.printStackTrace(pw);

											String str = sw.toString();

											if (str.contains("There is not enough space on the disk")) {
												JOptionPane.showMessageDialog(null, "There is not enough space on the disk.", All_Data.messageboxtitle, JOptionPane.INFORMATION_MESSAGE, new ImageIcon(MainFrame.class.getResource("/information.png")));
												return;
											}

										}

										StringWriter sw = new StringWriter();
										PrintWriter pw = new PrintWriter(sw);
										e.printStackTrace(pw);
										String s = sw.toString();
										MainFrame.logger.warning(s);
										e.printStackTrace();
									}

								}
							}

						} // Normal migration

						else {

							try {

								// Every Memo or Reply document is saved when neither filter is
								// selected.
								savingFormats.saveMail(temp, fileSaveLocation, count, document, tp1);

							} catch (Exception | Error e) {
								System.out.println(e.getMessage());

								if (e != null) {
									StringWriter sw = new StringWriter();
									PrintWriter pw = new PrintWriter(sw);
									e.printStackTrace(pw);

									String str = sw.toString();

									if (str.contains("There is not enough space on the disk")) {
										JOptionPane.showMessageDialog(null, "There is not enough space on the disk.", All_Data.messageboxtitle, JOptionPane.INFORMATION_MESSAGE, new ImageIcon(MainFrame.class.getResource("/information.png")));
										return;
									}

								}

								StringWriter sw = new StringWriter();
								PrintWriter pw = new PrintWriter(sw);
								e.printStackTrace(pw);
								String s = sw.toString();
								MainFrame.logger.warning(s);

								e.printStackTrace();
							}

						}

					}

				} else if (document.getItemValueString("Form").equals("Appointment") || (document.getItemValueString("Form").equals("Notice"))) {

					// Appointments and notices are turned into calendar items and saved by
					// AppointmentAndNotice; the message built above is not used for them.
					AppointmentAndNotice(document, session, fileSaveLocation, count, tp1);

				} else if (document.getItemValueString("Form").equals("Group") || document.getItemValueString("Form").equals("Person")) {

					// Person and group documents are saved as contacts; temp carries the message
					// id that ReplyAndMemo builds from the contact fields when a Person has none.
					GroupAndPerson(document, session, fileSaveLocation, count, temp, tp1);

				} else if (document.getItemValueString("Form").equals("Task")) {
					Task(document, session, fileSaveLocation, count, tp1);
				} else {
					try {

						// Forms not listed above are saved as mail, with no duplicate or date
						// filter.
						savingFormats.saveMail(temp, fileSaveLocation, count, document, tp1);

					} catch (Exception | Error e) {

						if (e != null) {
							StringWriter sw = new StringWriter();
							PrintWriter pw = new PrintWriter(sw);
							e.printStackTrace(pw);

							String str = sw.toString();

							if (str.contains("There is not enough space on the disk")) {
								JOptionPane.showMessageDialog(null, "There is not enough space on the disk.", All_Data.messageboxtitle, JOptionPane.INFORMATION_MESSAGE, new ImageIcon(MainFrame.class.getResource("/information.png")));
								return;
							}

						}

						StringWriter sw = new StringWriter();
						PrintWriter pw = new PrintWriter(sw);
						e.printStackTrace(pw);
						String s = sw.toString();
						MainFrame.logger.warning(s);

						e.printStackTrace();
					}

				}

				// Shows the document's FullName item in the progress dialog.
				ExtractingMailDialog.labefname.setText(document.getItemValueString("FullName"));

				// Office 365 progress uses saveMailCount; other targets use saveOffCount and
				// totalMessage. saveOffCount goes back to 0 once it equals the view's entry count,
				// and a mailCount that is not a number is only printed.
				if (MainFrame.rdbtn_Office365.isSelected()) {

					ExtractingMailDialog.ExtracrtedCount.setText(String.valueOf(SavingFormats.saveMailCount));

				} else {
					ExtractingMailDialog.ExtracrtedCount.setText(String.valueOf(SavingFormats.saveOffCount));
					ExtractingMailDialog.txtProceed.setText(String.valueOf(SavingFormats.totalMessage));

					try {
						if (SavingFormats.saveOffCount == Integer.valueOf(mailCount)) {
							SavingFormats.saveOffCount = 0;
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}

				}

				// count starts at 0 and this check comes before the increment, so demo mode
				// returns after 50 documents of each view (counts 0 to 49); the finally block
				// still recycles the last one.
				if (MainFrame.Demo) {
					if (count == 49) {

						return;

					}
				}

				// With PST splitting on, the PST size is checked after every document, and kbToMB
				// starts a new PST file once it passes the chosen limit.
				if (MainFrame.checkBoxSplitPst.isSelected() && MainFrame.rdbtnPst.isSelected()) {

					kbToMB(document.getSize(), fileSaveLocation);

				}

				if (MainFrame.chckbxRemoveEncryption.isSelected()) {
					if (document.isEncrypted()) {

						document.setEncryptionKeys(document.getEncryptionKeys());
					}
				}

				// A stop request is checked before counting, so the document that was in progress
				// when the user stopped is not counted.
				if (ExtractingMailDialog.ConversionStop) {

					return;
				}

				// count is the position within this view passed to the savers; totalMail keeps
				// growing across all views of the run.
				count++;
				totalMail++;

				// The skip counter stops rising one step past the view's entry count.
				if (skipCounter <= countofView) {
					skipCounter++;
				}

			} catch (Error e1) {
				StringWriter sw = new StringWriter();
				PrintWriter pw = new PrintWriter(sw);
				e1.printStackTrace(pw);
				String s = sw.toString();
				MainFrame.logger.warning(s);
				e1.printStackTrace();
			} catch (Exception e) {
				if (e != null) {
					StringWriter sw = new StringWriter();
					PrintWriter pw = new PrintWriter(sw);
					e.printStackTrace(pw);
					String s = sw.toString();
					MainFrame.logger.warning(s);

					e.printStackTrace();

					// For Office 365 the loop first waits, polling with no pause, until
					// checkInternet succeeds.
					if (MainFrame.rdbtn_Office365.isSelected()) {
						while (true) {
							if (checkInternet()) {
								break;
							} else {
								continue;
							}
						}
					}

					// A continue inside the catch still runs the finally block, so the loop moves
					// on to the next document instead of retrying this one.
					if (e.getMessage() == null) {
						continue;
					}

					// Messages matching any of these authentication, host or connection texts make
					// connectionHandle refresh the login before the next document.
					if (e.getMessage().contains("Error code: InvalidAuthenticationToken") || e.getMessage().contains("The request failed. The Url property on the ExchangeService object must be set.") || e.getMessage().contains("The Url property on the ExchangeService object must be set.") || e.getMessage().contains("The request failed. The request failed. No such host is known (outlook.office365.com)") || e.getMessage().contains("The request failed. No such host is known (outlook.office365.com)") || e.getMessage().contains("The request failed. The request failed. Connection reset") || e.getMessage().contains("Connection reset") || e.getMessage().contains("The request failed. The remote server returned an error") || e.getMessage().contains("An internal server error occurred. Try again later., This connection to Store is dead") || e.getMessage().contains("The request failed. Connection pool shut down") || e.getMessage().contains("Read timed out")) {
						connectionHandle();
					}

					// The busy-server message also sets serverCheck, which from then on silences
					// the extra stack trace print below.
					if (e.getMessage().contains("The request failed. The server cannot service this request right now. Try again later.")) {
						connectionHandle();
						serverCheck = true;
					}

					if (!serverCheck) {

						e.printStackTrace();

					}

				}
			} finally {

				// Runs for every document that entered the try, including on return and continue:
				// it fetches the next document, frees the built message and recycles the current
				// document.
				tempDocument = view.getNextDocument(document);

				while (document == tempDocument) {
					tempDocument = view.getNextDocument(tempDocument);
				}

				if (temp != null) {
					temp.dispose();
				}

				document.recycle();

				document = tempDocument;

			}
		}

	}

	/**
	 * Keeps trying until one pass ends without an exception. When Office 365 with token
	 * authentication is selected, each pass waits for internet access, gets a refreshed access
	 * token, logs in again through ms and validates the new service in MainFrame.service. For any
	 * other target the first pass breaks out at once. Exceptions are logged and retried with no
	 * pause between tries.
	 */
	public static void connectionHandle() {
		while (true) {

			System.out.println("Connection not established ");

			try {

				if (MainFrame.rdbtn_Office365.isSelected() && MainFrame.chckbxAuth.isSelected()) {

					while (true) {
						if (checkInternet()) {
							break;
						} else {
							continue;
						}
					}

					// The refresh must come after the connectivity wait, because getting the token
					// needs the network.
					String token = GetAccessToken.getRefreshAccessToken();

					System.out.println("Token" + token);

					MainFrame.service = ms.loginRefreshTokenEWS(MainFrame.textField_username_p3.getText(), token);

					MainFrame.service.validate();

				}

				break;
			} catch (Exception e) {
				StringWriter sw = new StringWriter();
				PrintWriter pw = new PrintWriter(sw);
				e.printStackTrace(pw);
				String s = sw.toString();
				MainFrame.logger.warning(s);

				e.printStackTrace();

				continue;
			}
		}
	}

	/**
	 * Returns true if a connection to a fixed public web address can be opened, and false after
	 * logging a malformed-URL or I/O error. Callers spin on it in tight loops until it returns
	 * true.
	 */
	public static boolean checkInternet() {

		System.out.println("Checking Internet");

		try {
			URL url = new URL("http://www.google.com");
			URLConnection connection = url.openConnection();
			connection.connect();
			System.out.println("Internet is connected");
			return true;
		} catch (MalformedURLException e) {

			MainFrame.logger.warning(e.getMessage());
		} catch (IOException e) {

			MainFrame.logger.warning(e.getMessage());
		}
		return false;
	}

	/**
	 * Turns a Notes task document into a MailMessage that carries the task request as an alternate
	 * view, then saves it with saveTask. The start comes from the first STARTDATETIME value,
	 * falling back to the creation time when Notes throws. The due date comes from EndDateTime,
	 * falling back to the last-accessed time. Recipients come from InetSendTo if present, else
	 * SendTo, and entries that MailAddress rejects are logged and left out.
	 */
	public void Task(Document document, Session session, Object fileSaveLocation, int count, TableProperties tp1) throws Exception {

		String Fromtd = document.getItemValueString("From");

		String Subjecttd = document.getItemValueString("Subject");

		String Bodytd = document.getItemValueString("Body");

		String categories = document.getItemValueString("Categories");

		Vector<DateTime> startDate = null;
		Vector<DateTime> endDate = null;
		long startMiliseocnd;
		try {

			startDate = document.getItemValueDateTimeArray("STARTDATETIME");
			startMiliseocnd = startDate.get(0).toJavaDate().getTime();

		} catch (NotesException e1) {
			startMiliseocnd = document.getCreated().toJavaDate().getTime();
		}

		long dueMiliSeconds;

		try {

			endDate = document.getItemValueDateTimeArray("EndDateTime");
			dueMiliSeconds = endDate.get(0).toJavaDate().getTime();

		} catch (NotesException e) {
			dueMiliSeconds = document.getLastAccessed().toJavaDate().getTime();
		}

		Vector<?> to = null;

		if (document.hasItem("InetSendTo")) {

			to = (Vector<?>) document.getItemValue("InetSendTo");

		} else {
			to = (Vector<?>) document.getItemValue("SendTo");
		}

		MailAddressCollection toMailAddress = new MailAddressCollection();

		// Each recipient is added on its own, so one bad address does not drop the others.
		for (Object toObject : to) {
			try {
				toMailAddress.addMailAddress(new MailAddress(toObject.toString(), true));
			} catch (Exception e) {

				MainFrame.logger.warning(e.getMessage());
			}
		}

		Task task = new Task();

		// Set to request mode with the fixed value 2 before the request is produced below.
		task.setMethod(2);

		task.setSubject(Subjecttd);

		task.setBody(Bodytd);

		task.setStartDate(new Date(startMiliseocnd));

		task.setDueDate(new Date(dueMiliSeconds));

		task.setAttendees(toMailAddress);

		MailMessage mailMsg = new MailMessage();

		// task.request() is called after subject, body, dates and attendees are set, so the
		// request carries them.
		mailMsg.addAlternateView(task.request());

		mailMsg.setFrom(new MailAddress(Fromtd, true));

		mailMsg.setTo(toMailAddress);

		mailMsg.setSubject(Subjecttd);

		mailMsg.setBody(Bodytd);

		mailMsg.setSender(new MailAddress(Fromtd, true));

		// Attachments are copied only when the document has embedded objects and
		// MainFrame.chckAttac is true.
		if (document.hasEmbedded() && MainFrame.chckAttac) {

			Vector<Item> vectorItem = document.getItems();

			int attachemnSize = 0;
			for (Item item : vectorItem) {

				// Only items named $FILE refer to attached files; each one's value names the
				// attachment to fetch.
				if (item.getName().equals("$FILE")) {

					try {
						EmbeddedObject embeddedObject = document.getAttachment(item.getValueString());
						String imageName = embeddedObject.getName();

						String printFolder = savePath;

						int type = embeddedObject.getType();

						if (embeddedObject != null) {
							Attachment attachment = new Attachment(embeddedObject.getInputStream(), embeddedObject.getName());

							attachemnSize = attachemnSize + embeddedObject.getFileSize();

							if (MainFrame.rdbtn_Gmail.isSelected() || MainFrame.rdbtn_Yahoo.isSelected() || MainFrame.rdbtn_Office365.isSelected() || MainFrame.rdbtn_IMAP.isSelected()) {

								// For mailbox targets the running total includes this attachment.
								// Example: files of 20,000,000 and 10,000,000 bytes reach
								// 20,000,000 after the first, which is added, then 30,000,000,
								// which passes the 26214400-byte limit and breaks the loop, so the
								// second and any later files are dropped. A document already
								// larger than the limit gets no attachments.
								if (document.getSize() > 26214400 || attachemnSize > 26214400) {

									System.out.println("Mail over size for imap server");
									break;
								} else {
									mailMsg.addAttachment(attachment);
									embeddedObject.recycle();
								}
							} else {
								mailMsg.addAttachment(attachment);
								embeddedObject.recycle();
							}
						}

					} catch (OutOfMemoryError e) {
						StringWriter sw = new StringWriter();
						PrintWriter pw = new PrintWriter(sw);
						e.printStackTrace(pw);
						String s = sw.toString();
						MainFrame.logger.warning(s);

						e.printStackTrace();
					} catch (NotesException ex) {

						StringWriter sw = new StringWriter();
						PrintWriter pw = new PrintWriter(sw);
						ex.printStackTrace(pw);
						String s = sw.toString();
						MainFrame.logger.warning(s);

						ex.printStackTrace();

						// These two Notes messages only print a note; the attachment is skipped
						// and the loop moves on to the next $FILE item.
						if (ex.toString().contains("Notes error: Encoded Data Checksum Mismatch - Attachment may be corrupted")) {
							System.out.println("Corrupt Attachment");

						}
						if (ex.toString().contains("Notes error: The object store database is disabled")) {
							System.out.println("Corrupt Atstachment");

						}

					} catch (Exception e) {

						StringWriter sw = new StringWriter();
						PrintWriter pw = new PrintWriter(sw);
						e.printStackTrace(pw);
						String s = sw.toString();
						MainFrame.logger.warning(s);

						e.printStackTrace();

					} finally {

						// Asks for a garbage collection after each attachment attempt, whether it
						// succeeded or not.
						System.gc();
					}
				} else {
					continue;
				}
			}

		}

		savingFormats.saveTask(mailMsg, fileSaveLocation, count, tp1);

	}

	/**
	 * Builds a contact from a Person or Group document by filling a vCard from its Notes items,
	 * writing it as vCard 3.0 into memory, reading that back as a MapiContact and passing it to
	 * saveContact. msg is the message built earlier by ReplyAndMemo and is only passed through to
	 * the saver. Office 365 connection failures during the save trigger connectionHandle, as in
	 * NsfToEMl.
	 */
	public void GroupAndPerson(Document document, Session session, Object fileSaveLocation, int count, MailMessage msg, TableProperties tp1) throws NotesException, IOException {
		String MailSubject = document.getItemValueString("Subject");

		ByteArrayOutputStream baos = null;

		ObjectOutputStream oos = null;

		InputStream is = null;

		try {

			VCard vcard = new VCard();

			vcard.setKind(Kind.individual());

			vcard.setGender(Gender.male());

			vcard.setKind(Kind.individual());

			String fullName = document.getItemValueString("FullName");
			// The test only looks for "CN" anywhere in the name. Example: "CN=User One/O=Dept"
			// splits on "CN=" into "" and "User One/O=Dept", and the text before the first "/"
			// gives "User One". If "CN" appears without "CN=", parts[1] throws and the raw
			// FullName is used instead.
			if (fullName.contains("CN")) {

				try {
					String[] parts = fullName.split("CN=");
					String cn = parts[1].split("/")[0];
					fullName = cn;

					vcard.setFormattedName(fullName);

				} catch (Exception ex) {
					vcard.setFormattedName(document.getItemValueString("FullName"));
				}
			} else {
				vcard.setFormattedName(document.getItemValueString("FullName"));
			}

			vcard.setNickname(document.getItemValueString("ShortName"));

			vcard.setOrganization(document.getItemValueString("CompanyName"));

			vcard.addTitle(document.getItemValueString("JobTitle"));

			// Every e-mail item is added whether or not it is empty; two work addresses and two
			// home addresses are mapped from differently named Notes items.
			vcard.addEmail(document.getItemValueString("email_1"), EmailType.WORK);

			vcard.addEmail(document.getItemValueString("Work0Email"), EmailType.WORK);

			vcard.addEmail(document.getItemValueString("Work1Email"), EmailType.WORK);

			vcard.addEmail(document.getItemValueString("HomeEmail"), EmailType.HOME);

			vcard.addEmail(document.getItemValueString("Work2Email"), EmailType.WORK);

			vcard.addEmail(document.getItemValueString("SchoolEmail"), EmailType.HOME);

			vcard.addEmail(document.getItemValueString("INTERNET"), EmailType.INTERNET);

			vcard.addEmail(document.getItemValueString("IBMMAIL"), EmailType.IBMMAIL);

			vcard.addEmail(document.getItemValueString("IBMMAIL"), EmailType.MCIMAIL);

			// Work address
			Address adr = new Address();

			adr.setStreetAddress(document.getItemValueString("OfficeStreetAddress"));

			adr.setPostalCode(document.getItemValueString("OfficeZIP"));

			adr.setLocality(document.getItemValueString("OfficeCity"));

			adr.setRegion(document.getItemValueString("OfficeState"));

			adr.setCountry(document.getItemValueString("OfficeCountry"));

			adr.getTypes().add(AddressType.WORK);

			vcard.addAddress(adr);

			// Home address
			adr = new Address();

			adr.setStreetAddress(document.getItemValueString("StreetAddress"));

			adr.setPostalCode(document.getItemValueString("Zip"));

			adr.setLocality(document.getItemValueString("City"));

			adr.setRegion(document.getItemValueString("State"));

			adr.setCountry(document.getItemValueString("country"));

			adr.getTypes().add(AddressType.HOME);

			vcard.addAddress(adr);

			// Work, home, cell, office and pager numbers come from separate items; the cell number
			// is tagged as both home and cell, the pager as both work and pager.
			vcard.addTelephoneNumber(document.getItemValueString("primaryPhoneNumber"), TelephoneType.WORK);

			vcard.addTelephoneNumber(document.getItemValueString("PhoneNumber"), TelephoneType.HOME);

			vcard.addTelephoneNumber(document.getItemValueString("CellPhoneNumber"), TelephoneType.HOME, TelephoneType.CELL);

			vcard.addTelephoneNumber(document.getItemValueString("OfficePhoneNumber"), TelephoneType.WORK);

			vcard.addTelephoneNumber(document.getItemValueString("PhoneNumber_6"), TelephoneType.WORK, TelephoneType.PAGER);

			// This call sets the organization again, now with company and department, after the
			// company-only call above.
			vcard.setOrganization(document.getItemValueString("CompanyName"), document.getItemValueString("Department"));

			Note type = new Note(document.getItemValueString("Comment"));

			vcard.addNote(type);

			baos = new ByteArrayOutputStream();


			// The vCard is written to bytes and read back because MapiContact is created from a
			// vCard stream here, not field by field.
			Ezvcard.write(vcard).version(VCardVersion.V3_0).go(baos);

			is = new ByteArrayInputStream(baos.toByteArray());

			MapiContact contact = MapiContact.fromVCard(is);

			MapiContactElectronicAddress homeFax = new MapiContactElectronicAddress();

			homeFax.setFaxNumber(document.getItemValueString("OfficeFAXPhoneNumber"));

			// The home fax slot is filled from the OfficeFAXPhoneNumber item.
			contact.getElectronicAddresses().setHomeFax(homeFax);

			if (document.hasEmbedded() && MainFrame.chckAttac) {

				Vector<Item> vectorItem = document.getItems();

				int attachemnSize = 0;
				for (Item item : vectorItem) {

					if (item.getName().equals("$FILE")) {

						try {
							EmbeddedObject embeddedObject = document.getAttachment(item.getValueString());
							String imageName = embeddedObject.getName();

							String printFolder = savePath;

							int type1 = embeddedObject.getType();

							if (embeddedObject != null) {

								// An embedded object named ContactPhoto becomes the contact
								// picture, except when the output is VCF.
								if (embeddedObject.getName().equals("ContactPhoto")) {

									MapiContactPhoto mapiContactPhoto = new MapiContactPhoto(IOUtils.toByteArray(embeddedObject.getInputStream()), embeddedObject.getType());

									if (!MainFrame.rdbtnVcf.isSelected()) {

										contact.setPhoto(mapiContactPhoto);
									}

								} else {

									Attachment attachment = new Attachment(embeddedObject.getInputStream(), embeddedObject.getName());

									attachemnSize = attachemnSize + embeddedObject.getFileSize();

									// For other files the running size is checked against the same
									// 26214400-byte mailbox limit as in Task, and the loop breaks
									// once it is passed.
									if (MainFrame.rdbtn_Gmail.isSelected() || MainFrame.rdbtn_Yahoo.isSelected() || MainFrame.rdbtn_Office365.isSelected() || MainFrame.rdbtn_IMAP.isSelected()) {

										if (document.getSize() > 26214400 || attachemnSize > 26214400) {

											System.out.println("Mail over size for imap server");
											break;
										}
									}

								}

								embeddedObject.recycle();
							}

						} catch (OutOfMemoryError e1) {
							StringWriter sw = new StringWriter();
							PrintWriter pw = new PrintWriter(sw);
							e1.printStackTrace(pw);
							String s = sw.toString();
							MainFrame.logger.warning(s);

						} catch (NotesException ex) {

							// Notes errors without a message skip straight to the next item
							// without being logged.
							if (ex.getMessage() == null) {
								continue;
							}

							MainFrame.logger.warning(ex.getMessage());

							ex.printStackTrace();

							if (ex.toString().contains("Notes error: Encoded Data Checksum Mismatch - Attachment may be corrupted")) {
								System.out.println("Corrupt Attachment");

							}
							if (ex.toString().contains("Notes error: The object store database is disabled")) {
								System.out.println("Corrupt Atstachment");

							}

						} catch (Exception e) {

							StringWriter sw = new StringWriter();
							PrintWriter pw = new PrintWriter(sw);
							e.printStackTrace(pw);
							String s = sw.toString();
							MainFrame.logger.warning(s);

						} finally {

							System.gc();
						}
					}

				}

			}

			try {
				savingFormats.saveContact(contact, fileSaveLocation, count, msg, tp1);
			} catch (Error e) {

				StringWriter sw = new StringWriter();
				PrintWriter pw = new PrintWriter(sw);
				e.printStackTrace(pw);
				String s = sw.toString();
				MainFrame.logger.warning(s);

				e.printStackTrace();
			} catch (Exception e) {

				StringWriter sw = new StringWriter();
				PrintWriter pw = new PrintWriter(sw);
				e.printStackTrace(pw);
				String s = sw.toString();
				MainFrame.logger.warning(s);

				e.printStackTrace();

				if (e.getMessage() != null) {
					// On Office 365 this waits for the network before the message is checked for
					// known connection failures.
					while (MainFrame.rdbtn_Office365.isSelected()) {
						if (checkInternet()) {
							break;
						} else {
							continue;
						}
					}

					if (e.getMessage().contains("Error code: InvalidAuthenticationToken") || e.getMessage().contains("The request failed. The Url property on the ExchangeService object must be set.") || e.getMessage().contains("The Url property on the ExchangeService object must be set.") || e.getMessage().contains("The request failed. The request failed. No such host is known (outlook.office365.com)") || e.getMessage().contains("The request failed. No such host is known (outlook.office365.com)") || e.getMessage().contains("The request failed. The request failed. Connection reset") || e.getMessage().contains("Connection reset") || e.getMessage().contains("The request failed. The remote server returned an error") || e.getMessage().contains("The request failed. The server cannot service this request right now. Try again later") || e.getMessage().contains("An internal server error occurred. Try again later., This connection to Store is dead") || e.getMessage().contains("The request failed. Connection pool shut down") || e
							.getMessage().contains("Read timed out") || e.getMessage().contains("The request failed. The server cannot service this request right now. Try again later.")) {
						connectionHandle();
					}
					System.out.println("line no 1047");
					e.printStackTrace();
				}
			}
		} finally {
			{
				// The streams are closed whether or not the contact was saved.
				if (baos != null) {
					baos.close();
				}
				if (oos != null) {
					oos.close();
				}
				if (is != null) {
					is.close();
				}
			}
		}
	}

	/**
	 * Builds an Appointment from a calendar entry or notice and saves it. Start and end use the
	 * same fallbacks as Task: creation time when STARTDATETIME cannot be read, last-accessed time
	 * when EndDateTime cannot. The organizer is INetFrom when that item exists and is not empty,
	 * otherwise From. Attendees come from InetSendTo or SendTo.
	 */
	public void AppointmentAndNotice(Document document, Session session, Object fileSaveLocation, int count, TableProperties tp1) throws Exception{

		Vector<DateTime> startDate = null;
		Vector<DateTime> endDate = null;
		long startMiliseocnd;
		try {

			startDate = document.getItemValueDateTimeArray("STARTDATETIME");
			startMiliseocnd = startDate.get(0).toJavaDate().getTime();

		} catch (NotesException e1) {
			startMiliseocnd = document.getCreated().toJavaDate().getTime();
		}

		long endMiliSeconds;

		try {

			endDate = document.getItemValueDateTimeArray("EndDateTime");
			endMiliSeconds = endDate.get(0).toJavaDate().getTime();

		} catch (NotesException e) {
			endMiliSeconds = document.getLastAccessed().toJavaDate().getTime();
		}

		String from = null;

		if (document.hasItem("INetFrom") && !"".equals(document.getItemValueString("INetFrom"))) {
			from = document.getItemValueString("INetFrom");
		} else

			from = document.getItemValueString("From");

		Vector<?> to = null;

		if (document.hasItem("InetSendTo")) {

			to = (Vector<?>) document.getItemValue("InetSendTo");

		} else {
			to = (Vector<?>) document.getItemValue("SendTo");
		}

		MailAddressCollection toMailAddress = new MailAddressCollection();

		if (toMailAddress != null) {
			for (Object toObject : to) {
				try {
					toMailAddress.addMailAddress(new MailAddress(toObject.toString(), true));
				} catch (Exception e1) {
					MainFrame.logger.warning(e1.getMessage());
				}
			}
		}
		// The epoch value goes to a local date-time in the system zone and back through
		// Timestamp.valueOf in that same zone, so for ordinary times the Date passed on keeps the
		// same instant.
		LocalDateTime startLocalDate = Instant.ofEpochMilli(startMiliseocnd) // Instant
				.atZone(ZoneId.systemDefault()) // Zoned instant
				.toLocalDateTime();

		LocalDateTime endLocalDate = Instant.ofEpochMilli(endMiliSeconds) // Instant
				.atZone(ZoneId.systemDefault()) // Zoned instant
				.toLocalDateTime();

		// Argument order is location, start, end, organizer, attendees; summary and description
		// are set afterwards from Subject and Body.
		Appointment target = new Appointment(document.getItemValueString("Location"), new Date(Timestamp.valueOf(startLocalDate).getTime()), (new Date(Timestamp.valueOf(endLocalDate).getTime())), new MailAddress(from, true), toMailAddress);

		target.setSummary(document.getItemValueString("Subject"));

		target.setDescription(document.getItemValueString("Body"));

		savingFormats.saveAppoinment(target, fileSaveLocation, count, tp1);
	}

	/**
	 * Builds the MailMessage for one document: sender, To, Cc, Bcc, subject, body, message id,
	 * date and, when MainFrame.chckAttac is false, its file attachments. It also fills the static
	 * Body, Subject, messageId and address fields that other code reads. NsfToEMl calls it for
	 * every document, so documents that are not mail get a partly filled message too.
	 * NotesException while reading the header items is logged and building goes on with whatever
	 * was read.
	 */
	public MailMessage ReplyAndMemo(Document document, Session session) throws NotesException {

		MailMessage msg = new MailMessage();

		String From = null;

		Vector<?> TO = null;

		Vector<?> Cc = null;

		Vector<?> Bcc = null;

		// These statics are filled before the early return below, so they are current even when an
		// empty message comes back.
		Body = document.getItemValueString("Body");

		Subject = document.getItemValueString("Subject");

		messageId = document.getItemValueString("$MessageID");

		// When the saved-mail counter is negative, an empty message is returned without reading
		// any other item.
		if (SavingFormats.saveOffCount < 0) {
			System.out.println("Hello");
			return msg;
		}
		try {

			// An empty INetFrom counts as missing, so the Notes From item is used instead.
			if (document.hasItem("INetFrom") && !"".equals(document.getItemValueString("INetFrom"))) {
				From = document.getItemValueString("INetFrom");
			} else

				From = document.getItemValueString("From");

			// Example: "CN=User One/O=Dept/C=XX" gives the name between "CN=" and "/O=", the
			// organization between "/O=" and "/C=", and the rest as the country, producing "User
			// One/Dept/XX". If "/O=" or "/C=" is missing, substring throws and From keeps the
			// value read above.
			if (From.contains("CN")) {

				try {
					int nameStart = From.indexOf("CN=") + 3;
					int nameEnd = From.indexOf("/O=");
					String name = From.substring(nameStart, nameEnd);

					int orgStart = From.indexOf("/O=") + 3;
					int orgEnd = From.indexOf("/C=");
					String org = From.substring(orgStart, orgEnd);

					int countryStart = From.indexOf("/C=") + 3;
					String country = From.substring(countryStart);

					String result = name + "/" + org + "/" + country;
					From = result;
				} catch (Exception ex) {
				}
			}

			if (document.hasItem("InetSendTo")) {

				TO = (Vector<?>) document.getItemValue("InetSendTo");

			} else {
				TO = (Vector<?>) document.getItemValue("SendTo");
			}

			// Cc is taken from the first item present in this order: InetEnterCopyTo, EnterCopyTo,
			// InetCopyTo, CopyTo; otherwise SendCopyTo.
			if (document.hasItem("InetEnterCopyTo")) {

				Cc = (Vector<?>) document.getItemValue("InetEnterCopyTo");

			}

			else if (document.hasItem("EnterCopyTo")) {

				Cc = (Vector<?>) document.getItemValue("EnterCopyTo");

			}

			else if (document.hasItem("InetCopyTo")) {

				Cc = (Vector<?>) document.getItemValue("InetCopyTo");

			}

			else if (document.hasItem("CopyTo")) {

				Cc = (Vector<?>) document.getItemValue("CopyTo");

			} else {
				Cc = (Vector<?>) document.getItemValue("SendCopyTo");
			}

			// Bcc is taken from EnterBlindCopyTo, then InetBlindCopyTo; otherwise SendBlindCopyTo.
			if (document.hasItem("EnterBlindCopyTo")) {

				Bcc = (Vector<?>) document.getItemValue("EnterBlindCopyTo");

			}

			else if (document.hasItem("InetBlindCopyTo")) {

				Bcc = (Vector<?>) document.getItemValue("InetBlindCopyTo");

			} else

				Bcc = (Vector<?>) document.getItemValue("SendBlindCopyTo");

			dateTime = getDate(document);

		} catch (NotesException ex) {

			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			ex.printStackTrace(pw);
			String s = sw.toString();
			MainFrame.logger.warning(s);

			ex.printStackTrace();

		}

		// Person documents without a message id get one built from their contact fields
		try {
			// When the id is built, 26 items are joined with ", ", so a Person whose fields are
			// all empty gets 25 separators, a 50-character id. Results longer than 500 characters
			// are cut to the first 495; exactly 500 is kept.
			if (document.getItemValueString("Form").equals("Person") && messageId.length() == 0) {
				List<String> arrayList = new ArrayList();
				arrayList.add(document.getItemValueString("FullName"));
				arrayList.add(document.getItemValueString("ShortName"));
				arrayList.add(document.getItemValueString("JobTitle"));
				arrayList.add(document.getItemValueString("email_1"));
				arrayList.add(document.getItemValueString("Work1Email"));
				arrayList.add(document.getItemValueString("HomeEmail"));
				arrayList.add(document.getItemValueString("OfficeStreetAddress"));
				arrayList.add(document.getItemValueString("OfficeZIP"));
				arrayList.add(document.getItemValueString("OfficeCity"));
				arrayList.add(document.getItemValueString("OfficeState"));
				arrayList.add(document.getItemValueString("OfficeCountry"));
				arrayList.add(document.getItemValueString("StreetAddress"));
				arrayList.add(document.getItemValueString("ZIP"));
				arrayList.add(document.getItemValueString("City"));
				arrayList.add(document.getItemValueString("State"));
				arrayList.add(document.getItemValueString("country"));
				arrayList.add(document.getItemValueString("primaryPhoneNumber"));
				arrayList.add(document.getItemValueString("PhoneNumber"));
				arrayList.add(document.getItemValueString("OfficeFAXPhoneNumber"));
				arrayList.add(document.getItemValueString("CellPhoneNumber"));
				arrayList.add(document.getItemValueString("PhoneNumber_6"));
				arrayList.add(document.getItemValueString("Website"));
				arrayList.add(document.getItemValueString("Department"));
				arrayList.add(document.getItemValueString("Comment"));
				arrayList.add(document.getItemValueString("Manager"));
				arrayList.add(document.getItemValueString("Assistant"));
				String result = String.join(", ", arrayList);

				if (result.length() > 500) {
					result = result.substring(0, 495);
					messageId = result;
				} else {
					messageId = result;
				}
			}
		} catch (Exception ex) {
		}

		try {
			// A sender that MailAddress rejects is logged and the message has no From.
			msg.setFrom(new MailAddress(From, true));
		} catch (Exception e1) {

			MainFrame.logger.warning(e1.getMessage());
		}

		toMailAddress = new MailAddressCollection();

		String[] toArray = null;

		for (Object to : TO) {

			try {
				// Entries of three or more characters are added directly, after any Notes-style
				// name is shortened; shorter entries, such as an empty one, send the code to the
				// DXL path below.
				if (to.toString().length() >= 3) {
					try {
						// Example: "CN=User One/O=Dept" splits on "/" into "CN=User One" and
						// "O=Dept"; dropping the first 3 and 2 characters gives "User One/Dept".
						if (to.toString().contains("CN")) {
							String[] parts = to.toString().split("/");
							String cnName = parts[0].substring(3);
							String oName = parts[1].substring(2);
							String result = cnName + "/" + oName;
							to = result;
						}

					} catch (Exception e1) {
						MainFrame.logger.warning(e1.getMessage());
					}

					toMailAddress.addMailAddress(new MailAddress(to.toString(), true));
				} else {
					try {
						// The document's DXL is written to a fixed file name in the temp
						// directory, DxlRecipients reads the recipient list from it, each address
						// is added, and the file is deleted again.
						String abc = document.generateXML();
						String tempDirPath = System.getProperty("java.io.tmpdir");
						String tempFilePath = tempDirPath + File.separator + "my_temp_file.xml";
						String filePath = tempFilePath;
						xmlPath = filePath;
						try (FileWriter writer = new FileWriter(filePath)) {
							writer.write(abc);
							System.out.println("Successfully wrote to the file.");
							checkXmlFile = true;
						} catch (IOException e) {
							System.out.println("An error occurred.");
							e.printStackTrace();
						}

						if (checkXmlFile) {
							DxlRecipients xml = new DxlRecipients();
							toArray = xml.sendTo(xmlPath);
						}

						for (int i = 0; i < toArray.length; i++) {
							toMailAddress.addMailAddress(new MailAddress(toArray[i], true));
						}

						File f = new File(xmlPath);
						if (f.exists()) {
							f.delete();
						}

					} catch (Exception e) {
						// If the DXL route fails, the plain SendTo text is used; an empty SendTo
						// moves on to the next entry instead.
						if (document.getItemValueString("SendTo").isEmpty()) {
							continue;
						}

						to = document.getItemValueString("SendTo");
						toMailAddress.addMailAddress(new MailAddress(to.toString(), true));
					}

					// After the DXL route the loop ends, so To entries after the short one are not
					// read from the vector.
					break;
				}
			} catch (Exception e) {
				MainFrame.logger.warning(e.getMessage());
				continue;
			}
		}

		ccMailAddress = new MailAddressCollection();

		for (Object cc : Cc) {
			try {
				try {

					// Cc names get the same CN and O shortening as To, but without the length
					// check.
					if (cc.toString().contains("CN")) {
						String[] parts = cc.toString().split("/");
						String cnName = parts[0].substring(3);
						String oName = parts[1].substring(2);
						String result = cnName + "/" + oName;
						cc = result;
					}

				} catch (Exception e) {
					MainFrame.logger.warning(e.getMessage());
				}

				ccMailAddress.addMailAddress(new MailAddress(cc.toString(), true));

			} catch (Exception e) {

				MainFrame.logger.warning(e.getMessage());
			}

		}

		bccMailAddress = new MailAddressCollection();

		// Bcc entries are added as read, with no name shortening.
		for (Object bcc : Bcc) {
			try {
				bccMailAddress.addMailAddress(new MailAddress(bcc.toString(), true));
			} catch (Exception e) {

				MainFrame.logger.warning(e.getMessage());
			}
		}

		boolean attachClear = false;

		// Attachments are read only when MainFrame.chckAttac is false.
		if (document.hasEmbedded() && MainFrame.chckAttac == false && attachClear == false) {

			Vector<Item> vectorItem = document.getItems();

			int attachemnSize = 0;

			ArrayList checkHeap = new ArrayList();

			for (Item item : vectorItem) {

				if (item.getName().equals("$FILE")) {

					try {
						EmbeddedObject embeddedObject = document.getAttachment(item.getValueString());

						// A repeated attachment name ends the whole attachment loop rather than
						// skipping only that item.
						if (checkHeap.contains(embeddedObject.getName())) {
							break;
						}

						checkHeap.add(embeddedObject.getName());

						// Only embedded objects whose type equals 1454 are copied into the
						// message.
						if (embeddedObject != null && embeddedObject.getType() == 1454) {

							Attachment attachment = new Attachment(embeddedObject.getInputStream(), embeddedObject.getName());

							attachemnSize = attachemnSize + embeddedObject.getFileSize();

							if (MainFrame.rdbtn_Gmail.isSelected() || MainFrame.rdbtn_Yahoo.isSelected()) {

								// For Gmail and Yahoo, once the document size or the running
								// attachment total passes 26137275 bytes, the loop ends and no
								// further files are added.
								if (document.getSize() > 26137275 || attachemnSize > 26137275) {

									System.out.println("Mail over size for imap server");
									break;
								} else {

									totalSize = totalSize + attachment.getContentStream().available();

									try {
										// An Error while adding keeps the attachment in
										// remainingAttachments instead of the message.
										msg.addAttachment(attachment);
									} catch (Error e) {
										remainingAttachments.add(attachment);
									}

									embeddedObject.recycle();
								}
							} else {
								totalSize = totalSize + attachment.getContentStream().available();

								try {
									msg.addAttachment(attachment);
								} catch (Error e) {
									remainingAttachments.add(attachment);
								}

								embeddedObject.recycle();
							}

						}

					} catch (Error e) {

						StringWriter sw = new StringWriter();
						PrintWriter pw = new PrintWriter(sw);
						e.printStackTrace(pw);

						String str = sw.toString();

						MainFrame.logger.warning(str);

						// On an out-of-heap error the attachments already added are cleared, so
						// the message is saved without any files.
						if (str.contains("Java heap space")) {

							while (msg.getAttachments().size() != 0) {

								msg.getAttachments().clear();

								System.out.println("Hello you cleared all attachments");
							}

							attachClear = true;
						}

					} catch (NotesException ex) {

						System.out.println(ex);

						if (ex.toString().contains("Notes error: Encoded Data Checksum Mismatch - Attachment may be corrupted")) {
							System.out.println("Corrupt Attachment");

						}
						if (ex.toString().contains("Notes error: The object store database is disabled")) {
							System.out.println("Corrupt Atstachment");

						}

						StringWriter sw = new StringWriter();
						PrintWriter pw = new PrintWriter(sw);
						ex.printStackTrace(pw);
						String s = sw.toString();
						MainFrame.logger.warning(s);
					} catch (Exception e) {

						StringWriter sw = new StringWriter();
						PrintWriter pw = new PrintWriter(sw);
						e.printStackTrace(pw);
						String s = sw.toString();
						MainFrame.logger.warning(s);

						e.printStackTrace();

					}

				} else {
					continue;
				}
			}

		} else if (document.hasEmbedded() || document.getItems().size() > 0) {

			// Otherwise, for documents with embedded objects or any items, the attachment list is
			// emptied.
			do {
				msg.getAttachments().clear();
			} while (msg.getAttachments().size() > 0);

		}

		msg.getAttachments();

		try {

			msg.setSubject(Subject);

			msg.setBcc(bccMailAddress);

			msg.setCC(ccMailAddress);

			msg.setTo(toMailAddress);

			msg.setMessageId(messageId);

		} catch (Exception e) {

			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			String s = sw.toString();
			MainFrame.logger.warning(s);

			e.printStackTrace();
		}

		// With the formatting option selected, the body is set as plain text; otherwise the same
		// text is set as the HTML body.
		if (MainFrame.chckbxHtmlFormating.isSelected()) {
			msg.setBody(Body);

		} else {
			msg.setHtmlBody(Body);
		}

		// The date is set only when getDate found one, and the message is then marked as not a
		// draft.
		if (dateTime != null) {
			msg.setDate(dateTime);
			msg.isDraft(false);
		}

		return msg;

	}

	/**
	 * Opens a local Notes session, loads the database at filepath and converts every view named in
	 * MainFrame.pstfolderlist to the selected target, with object as the destination root. Mail
	 * databases and private address books take separate branches. Before the loop, the destination
	 * path is recorded in a SQLite table named after the output format and source file; with the
	 * skip option, a path stored earlier is reused instead. Views listed in
	 * MainFrame.Subfolderlist are placed under a "Folders" parent; other selected views go
	 * directly under the root.
	 */
	public void nsfConverter(Object object, String filepath) throws NotesException {

		Session session = NotesFactory.createSession();

		Database database = session.getDatabase(null, filepath);

		nsffileName = database.getFileName();

		totalMail = 0;
		boolean checkFolderCreated = false;

		// Working copy of the selected view names; each view's name is removed once it has been
		// handled.
		java.util.ArrayList<String> folderlist = new java.util.ArrayList<>();

		folderlist.addAll(MainFrame.pstfolderlist);

		if (!database.isPrivateAddressBook()) {

			Vector<?> list = database.getViews();

			File filePath = null;

			File f = new File(object.toString());

			try {

				filePath = f;
			} catch (Error | Exception err1) {
				err1.printStackTrace();
			}
			/* Here we are making a table of views which user have selected in folder list */

			System.err.println(filePath.getAbsolutePath());

			// Only the PST, EML, PDF and Office 365 options set a name; for any other output
			// formatName stays null and the concatenation below inserts the text "null".
			String formatName = null;

			if (MainFrame.rdbtnPst.isSelected()) {

				formatName = "Pst";

			}

			if (MainFrame.rdbtnEml.isSelected()) {

				formatName = "Eml";
			}

			if (MainFrame.rdbtnPDF.isSelected()) {

				formatName = "Pdf";
			}

			if (MainFrame.rdbtn_Office365.isSelected()) {

				formatName = "O365";
			}

			String fileName = MainFrame.filepath;

			int lastBackslashInd = fileName.lastIndexOf('\\');

			// Example: a file path "D:\in\a.nsf" with PST gives "D:\in\" + separator + "Pst" +
			// "a.nsf". Without a backslash, lastIndexOf returns -1, the first part is empty and
			// the whole name follows the format name.
			String tableNam = fileName.substring(0, lastBackslashInd + 1) + File.separator + formatName + fileName.substring(lastBackslashInd + 1);

			TableProperties tn = new TableProperties();

			String tableName11 = tn.sanitizeTableName(tableNam);

			// With the skip option, all rows of the table are loaded first; if this destination is
			// already stored, the stored path becomes the destination, otherwise the path is
			// inserted and used as given.
			if (MainFrame.chckbxSkipPreviouslyMigrated.isSelected()) {

				try {
					SqlLite.getInsertedAllData(tableName11);
				} catch (SQLException e2) {

					StringWriter sw = new StringWriter();
					PrintWriter pw = new PrintWriter(sw);
					e2.printStackTrace(pw);
					String s = sw.toString();
					MainFrame.logger.warning(s);
				}

				if (SqlLite.findEachPathIfExist(filePath.getAbsolutePath(), SqlLite.set)) {
					try {
						String insertedPath = SqlLite.getInsertedData(filePath.getAbsolutePath(), tableName11);
						object = new File(insertedPath);
					} catch (SQLException e) {

						StringWriter sw = new StringWriter();
						PrintWriter pw = new PrintWriter(sw);
						e.printStackTrace(pw);
						String s = sw.toString();
						MainFrame.logger.warning(s);
					}

				} else {
					try {
						SqlLite.insertSiteData(tableName11, filePath.getAbsolutePath());
					} catch (SQLException e1) {

						e1.printStackTrace();

						StringWriter sw = new StringWriter();
						PrintWriter pw = new PrintWriter(sw);
						e1.printStackTrace(pw);
						String s = sw.toString();
						MainFrame.logger.warning(s);
					}

					object = filePath;
				}

			} else {
				try {
					SqlLite.insertSiteData(tableName11, filePath.getAbsolutePath());
				} catch (SQLException e1) {

					e1.printStackTrace();

					StringWriter sw = new StringWriter();
					PrintWriter pw = new PrintWriter(sw);
					e1.printStackTrace(pw);
					String s = sw.toString();
					MainFrame.logger.warning(s);
				}

				object = filePath;

			}

			// Stops before the next view once the user has asked to stop.
			for (int i = 0; i < list.size() && ExtractingMailDialog.ConversionStop == false; i++) {

				if (folderlist.contains(list.get(i).toString())) {

					MainFrame.parent = list.get(i).toString();

					if (MainFrame.Subfolderlist.contains(list.get(i).toString())) {

						View view = database.getView(list.get(i).toString());

						// The character class removes every "$", comma, "(" and ")"; for example
						// "($Inbox)" becomes "Inbox". Any "/" is then removed in this branch, so
						// "A/B" becomes "AB".
						String foldername = list.get(i).toString().replaceAll("[$,(,)]", "");

						MainFrame.logger.info("Currently executing folder :" + foldername);

						foldername = foldername.replace("/", "");

						SavingFormats.saveMailCount = 0;

						ExtractingMailDialog.labelFolname.setText(foldername);

						try {

							// Count errors are only logged, and the view is still converted.
							mailCount = String.valueOf(view.getEntryCount());

							ExtractingMailDialog.tottalcount.setText(mailCount);

							MainFrame.logger.info(foldername + " on process and its contains : " + mailCount + " Emails");

							MainFrame.check = "Folders";

						} catch (NotesException e1) {

							StringWriter sw = new StringWriter();
							PrintWriter pw = new PrintWriter(sw);
							e1.printStackTrace(pw);
							String s = sw.toString();
							MainFrame.logger.warning(s);

							e1.printStackTrace();

						} catch (Exception e1) {
							StringWriter sw = new StringWriter();
							PrintWriter pw = new PrintWriter(sw);
							e1.printStackTrace(pw);
							String s = sw.toString();
							MainFrame.logger.warning(s);

							e1.printStackTrace();

						} catch (Error e7) {
							StringWriter sw = new StringWriter();
							PrintWriter pw = new PrintWriter(sw);
							e7.printStackTrace(pw);
							String s = sw.toString();
							MainFrame.logger.warning(s);

							e7.printStackTrace();

						}

						try {
							if (MainFrame.rdbtnPst.isSelected()) {

								File fileLocation = (File) object;

								// With the skip option, an existing "Folders" subfolder with this
								// name is reused when found; a lookup that throws falls back to
								// adding it, adding it again if the display name found does not
								// match.
								if (MainFrame.chckbxSkipPreviouslyMigrated.isSelected()) {

									try {

										MainFrame.folderInfo = MainFrame.pst.getRootFolder().getSubFolder("Folders", true).getSubFolder(foldername, true);

										if (MainFrame.pst.getRootFolder().addSubFolder("Folders", true).getSubFolder(foldername, true) != null) {

											MainFrame.folderInfo = MainFrame.pst.getRootFolder().getSubFolder("Folders", true).getSubFolder(foldername, true);
											String getDisplayName = MainFrame.folderInfo.getDisplayName();

										} else {

											MainFrame.folderInfo = MainFrame.pst.getRootFolder().getSubFolder("Folders", true).getSubFolder(foldername, true);
											String getDisplayName = MainFrame.folderInfo.getDisplayName();

										}

									} catch (Exception ex) {

										if (MainFrame.pst.getRootFolder().addSubFolder("Folders", true).getSubFolder(foldername, true) != null) {
											MainFrame.folderInfo = MainFrame.pst.getRootFolder().addSubFolder("Folders", true).getSubFolder(foldername, true);

											if (!MainFrame.folderInfo.getDisplayName().equals(foldername)) {
												MainFrame.folderInfo = MainFrame.pst.getRootFolder().addSubFolder("Folders", true).addSubFolder(foldername, true);
											}

										} else {

											MainFrame.folderInfo = MainFrame.pst.getRootFolder().addSubFolder("Folders", true).addSubFolder(foldername, true);

											String getDisplayName = MainFrame.folderInfo.getDisplayName();
										}

									}

								} else {

									// Without the skip option the subfolder under "Folders" is
									// added directly.
									MainFrame.folderInfo = MainFrame.pst.getRootFolder().addSubFolder("Folders", true).addSubFolder(foldername, true);
								}

								ExtractingMailDialog.labelFolname.setText(foldername);
								NsfToEMl(view, session, fileLocation);
							}

							else if (MainFrame.rdbtnMBOX.isSelected()) {

								File fileLocation = (File) object;

								File folder = new File(fileLocation.getAbsolutePath() + File.separator + "Folders" + File.separator + foldername);

								folder.mkdirs();

								// One MBOX file per view, named after the folder and placed inside
								// it; it is disposed once the view is done.
								MainFrame.mbox = new MboxrdStorageWriter(folder.getAbsolutePath() + File.separator + folder.getName() + ".mbx", false);

								NsfToEMl(view, session, folder);

								MainFrame.mbox.dispose();

							}

							else if (MainFrame.rdbtn_CSV.isSelected()) {

								File fileLocation = (File) object;

								File folder = new File(fileLocation.getAbsolutePath() + File.separator + "Folders" + File.separator + foldername);

								folder.mkdirs();

								cellNo = 1;

								// A new workbook per view with header cells in row 1; the finally
								// block below saves and disposes it even if NsfToEMl throws, so a
								// partial sheet is still written.
								MainFrame.workbook = new Workbook();

								Cell a1 = MainFrame.workbook.getWorksheets().get(0).getCells().get("A" + (cellNo));
								a1.setValue("Subject");

								Cell b1 = MainFrame.workbook.getWorksheets().get(0).getCells().get("B" + (cellNo));
								b1.setValue("From");

								Cell c1 = MainFrame.workbook.getWorksheets().get(0).getCells().get("C" + (cellNo));
								c1.setValue("Body");

								Cell d1 = MainFrame.workbook.getWorksheets().get(0).getCells().get("D" + (cellNo));
								d1.setValue("To");

								Cell e1 = MainFrame.workbook.getWorksheets().get(0).getCells().get("E" + (cellNo));
								e1.setValue("Date");

								Cell f1 = MainFrame.workbook.getWorksheets().get(0).getCells().get("F" + (cellNo));
								f1.setValue("Bcc");

								Cell g1 = MainFrame.workbook.getWorksheets().get(0).getCells().get("G" + (cellNo));
								g1.setValue("Cc");

								Cell h1 = MainFrame.workbook.getWorksheets().get(0).getCells().get("H" + (cellNo));
								h1.setValue("StartDate");

								Cell i1 = MainFrame.workbook.getWorksheets().get(0).getCells().get("I" + (cellNo));
								i1.setValue("EndDate");

								Cell j1 = MainFrame.workbook.getWorksheets().get(0).getCells().get("J" + (cellNo));
								j1.setValue("Location");

								cellNo = cellNo + 1;

								try {

									NsfToEMl(view, session, folder);
								} finally {

									MainFrame.workbook.save(folder.getAbsolutePath() + File.separator + folder.getName() + ".csv", 1);
									MainFrame.workbook.dispose();
								}

							}

							else if (MainFrame.rdbtn_Gmail.isSelected() || MainFrame.rdbtn_Yahoo.isSelected()) {

								// The shared "Folders" parent is created and selected only once
								// per call; each view then gets its own subfolder, which is
								// selected so the saver writes there, and NsfToEMl gets no
								// location.
								if (checkFolderCreated == false) {

									imapClientPath = object.toString() + "/" + "Folders";
									MainFrame.clientforimap_input.createFolder(MainFrame.iconnforimap_input, imapClientPath);
									MainFrame.clientforimap_input.selectFolder(MainFrame.iconnforimap_input, imapClientPath);

									checkFolderCreated = true;
								}

								foldername = foldername.replace("\\", "/");

								imapClientPath = object.toString() + "/" + "Folders" + "/" + foldername;
								MainFrame.clientforimap_input.createFolder(MainFrame.iconnforimap_input, imapClientPath);
								MainFrame.clientforimap_input.selectFolder(MainFrame.iconnforimap_input, imapClientPath);

								NsfToEMl(view, session, null);

							} else if (MainFrame.rdbtn_Office365.isSelected()) {

								if (checkFolderCreated == false) {

									if (object instanceof File) {
										File file = (File) object;
										imapClientPath = file.getPath() + "/" + "Folders";
									}
									if (object instanceof String) {
										imapClientPath = (String) object + "/" + "Folders";
									}
									path = imapClientPath;

									String[] p1;

									// On Windows the path is split on "/", elsewhere on the
									// platform separator; the segments are joined back with the
									// platform separator to form map keys.
									if (System.getProperty("os.name").toLowerCase().contains("windows")) {
										p1 = path.split("/");
									} else {
										p1 = path.split(File.separator);
									}

									String tempPath = "";
									for (int i1 = 0; i1 < p1.length; i1++) {
										if (i1 == 0) {
											tempPath = p1[i1];
										} else {
											tempPath += File.separator + p1[i1];
										}
										try {
											// Each cumulative prefix is looked up in
											// MainFrame.folder. A missing one is created under
											// MainFrame.rootFol, and rootFol then moves to it so
											// the next segment becomes its child. Example with
											// root "Dest": the keys "Dest", then "Dest" +
											// separator + "Folders" are created or reused in turn.
											if (!MainFrame.folder.containsKey(tempPath)) {

												childFolder = new Folder(MainFrame.service);
												childFolder.setFolderClass("IPF.Note");
												childFolder.setDisplayName(p1[i1]);
												// The save is retried without limit while the error
												// has no message, and after connectionHandle for a
												// busy server; any other error is rethrown to the
												// catch below, which logs it and goes on with the
												// next segment.
												while (true) {
													try {
														childFolder.save(MainFrame.rootFol);
														MainFrame.rootFol = childFolder.getId();
														MainFrame.folder.put(tempPath, MainFrame.rootFol);
														savePath = tempPath;
														break;
													} catch (Exception e) {
														if (e.getMessage() == null) {
															continue;
														}

														MainFrame.logger.warning(e.getMessage());

														if (e.getMessage().contains("The request failed. The server cannot service this request right now. Try again later.")) {
															connectionHandle();
														} else {
															throw e;
														}
													}
												}

											} else {
												MainFrame.rootFol = MainFrame.folder.get(tempPath);
											}
										} catch (Exception e) {
											StringWriter sw = new StringWriter();
											PrintWriter pw = new PrintWriter(sw);
											e.printStackTrace(pw);
											String s = sw.toString();
											MainFrame.logger.warning(s);

											e.printStackTrace();

										}
									}

								}
								// Set outside the if, so the parent loop above runs at most once
								// per call.
								checkFolderCreated = true;

								foldername = foldername.replace("\\", "/");
								if (object instanceof File) {
									File file = (File) object;
									imapClientPath = file.getPath() + "/" + "Folders" + "/" + foldername;
								}
								if (object instanceof String) {
									imapClientPath = (String) object + "/" + "Folders" + "/" + foldername;
								}

								path = imapClientPath;

								String[] p1;

								if (System.getProperty("os.name").toLowerCase().contains("windows")) {
									p1 = path.split("/");
								} else {
									p1 = path.split(File.separator);
								}

								String tempPath = "";
								for (int i1 = 0; i1 < p1.length; i1++) {
									if (i1 == 0) {
										tempPath = p1[i1];
									} else {
										tempPath += File.separator + p1[i1];
									}
									try {
										if (!MainFrame.folder.containsKey(tempPath)) {

											childFolder = new Folder(MainFrame.service);
											childFolder.setFolderClass("IPF.Note");
											childFolder.setDisplayName(p1[i1]);
											while (true) {
												try {
													childFolder.save(MainFrame.rootFol);
													MainFrame.rootFol = childFolder.getId();
													MainFrame.folder.put(tempPath, MainFrame.rootFol);
													savePath = tempPath;
													break;
												} catch (Exception e) {
													if (e.getMessage() == null) {
														continue;
													}

													MainFrame.logger.warning(e.getMessage());

													if (e.getMessage().contains("The request failed. The server cannot service this request right now. Try again later.")) {
														connectionHandle();
													} else {
														throw e;
													}
												}
											}

										} else {
											MainFrame.rootFol = MainFrame.folder.get(tempPath);
										}
									} catch (Exception e) {
										StringWriter sw = new StringWriter();
										PrintWriter pw = new PrintWriter(sw);
										e.printStackTrace(pw);
										String s = sw.toString();
										MainFrame.logger.warning(s);

										e.printStackTrace();

									}
								}

								NsfToEMl(view, session, null);
							}

							else if (MainFrame.rdbtn_IMAP.isSelected()) {

								// The IMAP hierarchy delimiter comes from the server; when it is
								// ".", paths are placed under "INBOX.", as in
								// "INBOX.Dest.Folders.Work".
								String deliMeter = MainFrame.clientforimap_input.getDelimiter();

								if (checkFolderCreated == false) {

									if (".".equals(deliMeter)) {
										imapClientPath = object.toString() + deliMeter + "Folders";
										MainFrame.clientforimap_input.createFolder(MainFrame.iconnforimap_input, "INBOX." + imapClientPath);
										MainFrame.clientforimap_input.selectFolder(MainFrame.iconnforimap_input, "INBOX." + imapClientPath);

									} else {
										imapClientPath = object.toString() + deliMeter + "Folders";
										MainFrame.clientforimap_input.createFolder(MainFrame.iconnforimap_input, imapClientPath);
										MainFrame.clientforimap_input.selectFolder(MainFrame.iconnforimap_input, imapClientPath);

									}
									checkFolderCreated = true;
								}

								// Backslashes in the view name become the server's delimiter, so
								// nested Notes folders become nested IMAP folders.
								foldername = foldername.replace("\\", deliMeter);

								if (".".equals(deliMeter)) {
									imapClientPath = object.toString() + deliMeter + "Folders" + deliMeter + foldername;
									MainFrame.clientforimap_input.createFolder(MainFrame.iconnforimap_input, "INBOX." + imapClientPath);
									MainFrame.clientforimap_input.selectFolder(MainFrame.iconnforimap_input, "INBOX." + imapClientPath);
								} else {

									imapClientPath = object.toString() + deliMeter + "Folders" + deliMeter + foldername;
									MainFrame.clientforimap_input.createFolder(MainFrame.iconnforimap_input, imapClientPath);
									MainFrame.clientforimap_input.selectFolder(MainFrame.iconnforimap_input, imapClientPath);

								}

								NsfToEMl(view, session, null);

							}

							else {
								// For the remaining file formats a directory "Folders/<name>" is
								// created under the destination and passed to NsfToEMl.
								File fileLocation = (File) object;

								File folder = new File(fileLocation.getAbsolutePath() + File.separator + "Folders" + File.separator + foldername);

								folder.mkdirs();

								SavingFormats.saveMailCount = 0;

								ExtractingMailDialog.labelFolname.setText(foldername);

								NsfToEMl(view, session, folder);
							}

						} catch (NotesException e) {

							StringWriter sw = new StringWriter();
							PrintWriter pw = new PrintWriter(sw);
							e.printStackTrace(pw);
							String s = sw.toString();
							MainFrame.logger.warning(s);

							e.printStackTrace();

						} catch (Exception e) {
							StringWriter sw = new StringWriter();
							PrintWriter pw = new PrintWriter(sw);
							e.printStackTrace(pw);
							String s = sw.toString();
							MainFrame.logger.warning(s);

						} catch (Error e7) {
							StringWriter sw = new StringWriter();
							PrintWriter pw = new PrintWriter(sw);
							e7.printStackTrace(pw);
							String s = sw.toString();
							MainFrame.logger.warning(s);
						}

						// Resets the mode marker and drops this view from the working list so it
						// is not handled again.
						MainFrame.check = "";
						folderlist.remove(MainFrame.parent);

					} else {

						try {

							View view = database.getView(list.get(i).toString());

							String foldername = view.getName().replaceAll("[$,(,)]", "");

							SavingFormats.saveMailCount = 0;

							ExtractingMailDialog.labelFolname.setText(foldername);

							mailCount = String.valueOf(view.getEntryCount());

							ExtractingMailDialog.tottalcount.setText(mailCount);

							MainFrame.logger.info(foldername + " on process its contains : " + mailCount + " Emails");

							// The label and counts are updated before this test, so an excluded
							// ($All) view still shows up briefly in the progress dialog.
							if (MainFrame.chckbxExcludeAllFolder.isSelected() && list.get(i).toString().equals("($All)")) {

								continue;
							}

							if (MainFrame.rdbtnPst.isSelected()) {

								if (foldername.equals(0) || foldername.equals(5) || foldername.equals(4) || foldername.equals(3) || foldername.equals(6) || foldername.equals(7) || foldername.equals(11) || foldername.equals(8) || foldername.equals(9) || foldername.equals(3) || foldername.equals(2)) {
								} else {
									// Top-level views get a PST folder directly under the root,
									// with its container class set to "None".
									MainFrame.folderInfo = MainFrame.pst.getRootFolder().addSubFolder(foldername, true);
									MainFrame.folderInfo.changeContainerClass("None");
								}

								SavingFormats.saveMailCount = 0;

								ExtractingMailDialog.labelFolname.setText(foldername);

								File fileLocation = (File) object;

								NsfToEMl(view, session, fileLocation);
							}

							else if (MainFrame.rdbtnMBOX.isSelected()) {

								File fileLocation = (File) object;

								File folder = new File(fileLocation.getAbsoluteFile() + File.separator + foldername);

								folder.mkdirs();

								MainFrame.mbox = new MboxrdStorageWriter(folder.getAbsolutePath() + File.separator + folder.getName() + ".mbx", false);

								NsfToEMl(view, session, folder);

								MainFrame.mbox.dispose();

							}

							else if (MainFrame.rdbtn_CSV.isSelected()) {

								File fileLocation = (File) object;

								File folder = new File(fileLocation.getAbsoluteFile() + File.separator + foldername);

								folder.mkdirs();

								cellNo = 1;

								MainFrame.workbook = new Workbook();

								Cell a1 = MainFrame.workbook.getWorksheets().get(0).getCells().get("A" + (cellNo));
								a1.setValue("Subject");

								Cell b1 = MainFrame.workbook.getWorksheets().get(0).getCells().get("B" + (cellNo));
								b1.setValue("From");

								Cell c1 = MainFrame.workbook.getWorksheets().get(0).getCells().get("C" + (cellNo));
								c1.setValue("Body");

								Cell d1 = MainFrame.workbook.getWorksheets().get(0).getCells().get("D" + (cellNo));
								d1.setValue("To");

								Cell e1 = MainFrame.workbook.getWorksheets().get(0).getCells().get("E" + (cellNo));
								e1.setValue("Date");

								Cell f1 = MainFrame.workbook.getWorksheets().get(0).getCells().get("F" + (cellNo));
								f1.setValue("Bcc");

								Cell g1 = MainFrame.workbook.getWorksheets().get(0).getCells().get("G" + (cellNo));
								g1.setValue("Cc");

								Cell h1 = MainFrame.workbook.getWorksheets().get(0).getCells().get("H" + (cellNo));
								h1.setValue("StartDate");

								Cell i1 = MainFrame.workbook.getWorksheets().get(0).getCells().get("I" + (cellNo));
								i1.setValue("EndDate");

								Cell j1 = MainFrame.workbook.getWorksheets().get(0).getCells().get("J" + (cellNo));
								j1.setValue("Location");

								cellNo = cellNo + 1;

								try {

									NsfToEMl(view, session, folder);

								} finally {

									MainFrame.workbook.save(folder.getAbsolutePath() + File.separator + folder.getName() + ".csv", 1);
									MainFrame.workbook.dispose();

								}

							} else if (MainFrame.rdbtn_Gmail.isSelected() || MainFrame.rdbtn_Yahoo.isSelected() || MainFrame.rdbtn_IMAP.isSelected()) {

								String deliMeter = MainFrame.clientforimap_input.getDelimiter();

								// IMAP uses the server's delimiter, while Gmail and Yahoo use "/";
								// here the destination path is also passed to NsfToEMl.
								if (MainFrame.rdbtn_IMAP.isSelected()) {
									if (".".equals(deliMeter)) {

										imapClientPath = object.toString() + deliMeter + foldername;
										MainFrame.clientforimap_input.createFolder(MainFrame.iconnforimap_input, "INBOX." + imapClientPath);
										MainFrame.clientforimap_input.selectFolder(MainFrame.iconnforimap_input, "INBOX." + imapClientPath);

									} else {
										imapClientPath = object.toString() + deliMeter + foldername;
										MainFrame.clientforimap_input.createFolder(MainFrame.iconnforimap_input, imapClientPath);
										MainFrame.clientforimap_input.selectFolder(MainFrame.iconnforimap_input, imapClientPath);
									}
								} else {
									imapClientPath = object.toString() + "/" + foldername;
									MainFrame.clientforimap_input.createFolder(MainFrame.iconnforimap_input, imapClientPath);
									MainFrame.clientforimap_input.selectFolder(MainFrame.iconnforimap_input, imapClientPath);
								}
								NsfToEMl(view, session, imapClientPath);

							} else if (MainFrame.rdbtn_Office365.isSelected()) {

								// Same Office 365 folder-chain creation as above, but directly
								// under the destination, without the "Folders" level.
								if (object instanceof File) {
									File file = (File) object;
									imapClientPath = file.getPath() + "/" + foldername;
								}
								if (object instanceof String) {
									imapClientPath = (String) object + "/" + foldername;
								}

								path2 = imapClientPath;

								String[] p2;

								if (System.getProperty("os.name").toLowerCase().contains("windows")) {
									p2 = path2.split("/");
								} else {
									p2 = path2.split(File.separator);
								}

								String tempPath = "";
								for (int i1 = 0; i1 < p2.length; i1++) {
									if (i1 == 0) {
										tempPath = p2[i1];
									} else {
										tempPath += File.separator + p2[i1];
									}
									try {
										if (!MainFrame.folder.containsKey(tempPath)) {

											childFolder = new Folder(MainFrame.service);
											childFolder.setFolderClass("IPF.Note");
											childFolder.setDisplayName(p2[i1]);
											while (true) {

												try {
													childFolder.save(MainFrame.rootFol);
													MainFrame.rootFol = childFolder.getId();
													MainFrame.folder.put(tempPath, MainFrame.rootFol);
													break;
												} catch (Exception e) {
													if (e.getMessage() == null) {
														continue;
													}

													MainFrame.logger.warning(e.getMessage());

													if (e.getMessage().contains("The request failed. The server cannot service this request right now. Try again later.")) {
														connectionHandle();
													} else {
														throw e;
													}
												}
											}

										} else {
											MainFrame.rootFol = MainFrame.folder.get(tempPath);
										}
									} catch (Exception e) {
										StringWriter sw = new StringWriter();
										PrintWriter pw = new PrintWriter(sw);
										e.printStackTrace(pw);
										String s = sw.toString();
										MainFrame.logger.warning(s);

										e.printStackTrace();

									} catch (Error e7) {
										StringWriter sw = new StringWriter();
										PrintWriter pw = new PrintWriter(sw);
										e7.printStackTrace(pw);
										String s = sw.toString();
										MainFrame.logger.warning(s);

										e7.printStackTrace();
									}
								}
								NsfToEMl(view, session, imapClientPath);

							}

							else {
								File fileLocation = (File) object;

								File folder = new File(fileLocation.getAbsoluteFile() + File.separator + foldername);

								folder.mkdirs();

								SavingFormats.saveMailCount = 0;

								ExtractingMailDialog.labelFolname.setText(foldername);

								NsfToEMl(view, session, folder);

							}

						} catch (Exception e) {

							StringWriter sw = new StringWriter();
							PrintWriter pw = new PrintWriter(sw);
							e.printStackTrace(pw);
							String s = sw.toString();
							MainFrame.logger.warning(s);

							e.printStackTrace();

						} catch (Error e7) {
							StringWriter sw = new StringWriter();
							PrintWriter pw = new PrintWriter(sw);
							e7.printStackTrace(pw);
							String s = sw.toString();
							MainFrame.logger.warning(s);

							e7.printStackTrace();
						}

						folderlist.remove(MainFrame.parent);
					}
				}

			}

		} else {
			// Private address book: each selected view is treated as a contact folder and every
			// "/" in its name becomes "-".
			Vector<?> list = database.getViews();

			for (int i = 0; i < list.size(); i++) {

				if (folderlist.contains(list.get(i).toString())) {

					MainFrame.parent = list.get(i).toString();

					try {

						View view = database.getView(list.get(i).toString());
						String foldername = view.getName().replaceAll("[$,(,)]", "").replaceAll("\\/", "-");

						MainFrame.logger.info("Currently executing folder :" + foldername);

						/* Here we are checking folder name and its type. We will create folder and save emails */

						if (MainFrame.rdbtnPst.isSelected()) {

							// Contact views get PST folders with the contacts container class, and
							// NsfToEMl gets no location.
							MainFrame.folderInfo = MainFrame.pst.getRootFolder().addSubFolder(foldername, true);

							MainFrame.folderInfo.changeContainerClass("IPF.Contacts");

							ExtractingMailDialog.labelFolname.setText(foldername);

							NsfToEMl(view, session, null);

						} else if (MainFrame.rdbtnMBOX.isSelected()) {

							File fileLocation = (File) object;

							File folder = new File(fileLocation.getAbsoluteFile() + File.separator + foldername);

							folder.mkdirs();

							MainFrame.mbox = new MboxrdStorageWriter(folder.getAbsolutePath() + File.separator + folder.getName() + ".mbx", false);

							NsfToEMl(view, session, folder);

							MainFrame.mbox.dispose();

						} else if (MainFrame.rdbtn_CSV.isSelected()) {

							File fileLocation = (File) object;

							File folder = new File(fileLocation.getAbsoluteFile() + File.separator + foldername);

							folder.mkdirs();

							cellNo = 1;

							// The CSV header here lists contact fields instead of mail fields.
							MainFrame.workbook = new Workbook();

							Cell a1 = MainFrame.workbook.getWorksheets().get(0).getCells().get("A" + (cellNo));
							a1.setValue("FullName");

							Cell b1 = MainFrame.workbook.getWorksheets().get(0).getCells().get("B" + (cellNo));
							b1.setValue("CompanyName");

							Cell c1 = MainFrame.workbook.getWorksheets().get(0).getCells().get("C" + (cellNo));
							c1.setValue("State");

							Cell d1 = MainFrame.workbook.getWorksheets().get(0).getCells().get("D" + (cellNo));
							d1.setValue("email_1");

							Cell e1 = MainFrame.workbook.getWorksheets().get(0).getCells().get("E" + (cellNo));
							e1.setValue("City");

							Cell f1 = MainFrame.workbook.getWorksheets().get(0).getCells().get("F" + (cellNo));
							f1.setValue("country");

							Cell g1 = MainFrame.workbook.getWorksheets().get(0).getCells().get("G" + (cellNo));
							g1.setValue("PhoneNumber");

							Cell h1 = MainFrame.workbook.getWorksheets().get(0).getCells().get("H" + (cellNo));
							h1.setValue("CellPhoneNumber");

							Cell i1 = MainFrame.workbook.getWorksheets().get(0).getCells().get("I" + (cellNo));
							i1.setValue("primaryPhoneNumber");

							Cell j1 = MainFrame.workbook.getWorksheets().get(0).getCells().get("J" + (cellNo));
							j1.setValue("Comment");

							cellNo = cellNo + 1;

							try {

								NsfToEMl(view, session, folder);
							} finally {

								MainFrame.workbook.save(folder.getAbsolutePath() + File.separator + folder.getName() + ".csv", 1);
								MainFrame.workbook.dispose();
							}

						} else if (MainFrame.rdbtn_Gmail.isSelected() || MainFrame.rdbtn_Yahoo.isSelected() || MainFrame.rdbtn_IMAP.isSelected()) {

							if (MainFrame.rdbtn_IMAP.isSelected()) {
								String deliMeter = MainFrame.clientforimap_input.getDelimiter();

								if (".".equals(deliMeter)) {

									// In this branch the destination is cast to String for IMAP
									// paths.
									imapClientPath = (String) object + deliMeter + foldername;
									MainFrame.clientforimap_input.createFolder(MainFrame.iconnforimap_input, "INBOX." + imapClientPath);
									MainFrame.clientforimap_input.selectFolder(MainFrame.iconnforimap_input, "INBOX." + imapClientPath);

								} else {
									imapClientPath = (String) object + deliMeter + foldername;
									MainFrame.clientforimap_input.createFolder(MainFrame.iconnforimap_input, imapClientPath);
									MainFrame.clientforimap_input.selectFolder(MainFrame.iconnforimap_input, imapClientPath);

								}

							} else {
								imapClientPath = (String) object + "/" + foldername;
								MainFrame.clientforimap_input.createFolder(MainFrame.iconnforimap_input, imapClientPath);
								MainFrame.clientforimap_input.selectFolder(MainFrame.iconnforimap_input, imapClientPath);
							}
							NsfToEMl(view, session, imapClientPath);

						} else if (MainFrame.rdbtn_Office365.isSelected()) {
							imapClientPath = (String) object + "/" + foldername;
							imapClientPath = (String) object + "/" + foldername;
							path = imapClientPath;
							String[] p1;
							if (System.getProperty("os.name").toLowerCase().contains("windows")) {
								p1 = path.split("/");
							} else {
								p1 = path.split(File.separator);
							}
							String tempPath = "";
							for (int i1 = 0; i1 < p1.length; i1++) {
								if (i1 == 0) {
									tempPath = p1[i1];
								} else {
									tempPath += File.separator + p1[i1];
								}
								try {
									if (!MainFrame.folder.containsKey(tempPath)) {
										childFolder = new Folder(MainFrame.service);
										childFolder.setFolderClass("IPF.Note");
										childFolder.setDisplayName(p1[i1]);
										while (true) {

											try {
												childFolder.save(MainFrame.rootFol);
												MainFrame.rootFol = childFolder.getId();
												MainFrame.folder.put(tempPath, MainFrame.rootFol);
												savePath = tempPath;
												break;
											} catch (Exception e) {
												if (e.getMessage() == null) {
													continue;
												}

												MainFrame.logger.warning(e.getMessage());

												if (e.getMessage().contains("The request failed. The server cannot service this request right now. Try again later.")) {
													connectionHandle();
												} else {
													throw e;
												}
											}
										}

									} else {
										MainFrame.rootFol = MainFrame.folder.get(tempPath);
									}
								} catch (Exception e) {
									StringWriter sw = new StringWriter();
									PrintWriter pw = new PrintWriter(sw);
									e.printStackTrace(pw);
									String s = sw.toString();
									MainFrame.logger.warning(s);

									e.printStackTrace();

								}
							}

							NsfToEMl(view, session, imapClientPath);

						} else {
							File fileLocation = (File) object;

							File folder = new File(fileLocation.getAbsoluteFile() + File.separator + foldername);

							folder.mkdirs();

							SavingFormats.saveMailCount = 0;

							ExtractingMailDialog.labelFolname.setText(foldername);

							NsfToEMl(view, session, folder);

						}

						// After each view the saved-mail counter is reset and the labels show this
						// view's name and count again.
						SavingFormats.saveMailCount = 0;

						ExtractingMailDialog.labelFolname.setText(foldername);

						String mailCount = String.valueOf(view.getEntryCount());

						ExtractingMailDialog.tottalcount.setText(mailCount);

					} catch (Exception err) {

						StringWriter sw = new StringWriter();
						PrintWriter pw = new PrintWriter(sw);
						err.printStackTrace(pw);
						String s = sw.toString();
						MainFrame.logger.warning(s);

						err.printStackTrace();

					} catch (Error e7) {
						StringWriter sw = new StringWriter();
						PrintWriter pw = new PrintWriter(sw);
						e7.printStackTrace(pw);
						String s = sw.toString();
						MainFrame.logger.warning(s);

						e7.printStackTrace();
					}
					folderlist.remove(MainFrame.parent);
				}

			}

		}

		// Shows the number of documents processed across all views of the run.
		Result.tottalcount.setText(String.valueOf(totalMail));
	}

	/**
	 * Converts an already open database, given with its session, by processing its views in fixed
	 * groups rather than by a user selection. The first loop handles the standard system views;
	 * the second handles every folder view except a few system ones, placed under a "Folders"
	 * parent. Private address books take a third path that handles only a fixed set of contact
	 * views. After the SQLite step, object holds filepath, a String, so the IMAP and Office 365
	 * branches can cast it.
	 */
	public void nsfFolderConverter(Object object, String filepath, Database database, Session session) throws Exception {

		totalMail = 0;

		nsffileName = database.getFileName();

		System.out.println(filepath);

		String formatName = null;

		if (MainFrame.rdbtnPst.isSelected()) {

			formatName = "Pst";

		}

		if (MainFrame.rdbtnEml.isSelected()) {

			formatName = "Eml";
		}

		if (MainFrame.rdbtnPDF.isSelected()) {

			formatName = "Pdf";
		}

		String fileName = MainFrame.filepath;

		int lastBackslashInd = fileName.lastIndexOf('\\');

		String tableNam = fileName.substring(0, lastBackslashInd + 1) + File.separator + formatName + fileName.substring(lastBackslashInd + 1);

		TableProperties tn = new TableProperties();

		String tableName11 = tn.sanitizeTableName(tableNam);

		File file = (File) object;

		String despath = file.getAbsolutePath();

		// Same SQLite bookkeeping as in nsfConverter, keyed by the absolute destination path; in
		// each branch where it succeeds, object becomes filepath.
		if (MainFrame.chckbxSkipPreviouslyMigrated.isSelected()) {
			try {
				SqlLite.getInsertedAllData(tableName11);
			} catch (SQLException e2) {
				e2.printStackTrace();
			}

			if (SqlLite.findEachPathIfExist(despath, SqlLite.set)) {
				try {
					String insertedPath = SqlLite.getInsertedData(despath, tableName11);
					object = filepath;
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}

			else {
				SqlLite.insertSiteData(tableName11, despath);

				object = filepath;
			}

		} else {
			SqlLite.insertSiteData(tableName11, despath);

			object = filepath;
		}

		System.out.println("printed value of object " + object);

		boolean checkFolderCreated = false;

		/* Normal contacts and Mail folder migration */

		if (database.isPrivateAddressBook() == false) {

			Vector<?> list = database.getViews();

			for (int i = 0; i < list.size(); i++) {

				// A view is handled in this loop only when it equals one of the View objects
				// fetched for these nine system view names.
				if (list.get(i).equals(database.getView("($All)")) || list.get(i).equals(database.getView("($Inbox)")) || list.get(i).equals(database.getView("($ToDo)")) || list.get(i).equals(database.getView("($Contacts)")) || list.get(i).equals(database.getView("($Calendar)")) || list.get(i).equals(database.getView("($Sent)")) || list.get(i).equals(database.getView("($JunkMail)")) || list.get(i).equals(database.getView("($Drafts)")) || list.get(i).equals(database.getView("($Follow-Up)"))) {

					View view = database.getView(list.get(i).toString());

					String foldername = view.getName().replaceAll("[$,(,)]", "");

					ExtractingMailDialog.labelFolname.setText(foldername);

					// This counter is reset for every system view, so NsfToEMl's progress count
					// starts from zero each time.
					SavingFormats.saveOffCount = 0;

					mailCount = String.valueOf(view.getEntryCount());

					ExtractingMailDialog.tottalcount.setText(mailCount);

					MainFrame.logger.info(foldername + "on process its contains : " + mailCount + " Emails");

					if (MainFrame.chckbxExcludeAllFolder.isSelected()) {

						if (list.get(i).toString().equals("($All)")) {

							continue;
						}

					}

					if (MainFrame.rdbtnPst.isSelected()) {

						if (foldername.equals(0) || foldername.equals(5) || foldername.equals(4) || foldername.equals(3) || foldername.equals(6) || foldername.equals(7) || foldername.equals(11) || foldername.equals(8) || foldername.equals(9) || foldername.equals(3) || foldername.equals(2)) {

						} else {

							MainFrame.folderInfo = MainFrame.pst.getRootFolder().addSubFolder(foldername, true);

							MainFrame.folderInfo.changeContainerClass("None");

						}

						ExtractingMailDialog.labelFolname.setText(foldername);

						File fileLocation = null;

						// object is a String by now, so a File is built from it here.
						File f = new File(object.toString());
						try {
							fileLocation = f;

						} catch (Exception e1) {

							e1.printStackTrace();

						}

						NsfToEMl(view, session, fileLocation);

					} else if (MainFrame.rdbtnMBOX.isSelected()) {

						File fileLocation = new File(object.toString());

						File folder = new File(fileLocation.getAbsoluteFile() + File.separator + foldername);

						folder.mkdirs();

						MainFrame.mbox = new MboxrdStorageWriter(folder.getAbsolutePath() + File.separator + folder.getName() + ".mbx", false);

						NsfToEMl(view, session, folder);

						MainFrame.mbox.dispose();

					} else if (MainFrame.rdbtn_CSV.isSelected()) {

						File fileLocation = new File(object.toString());

						File folder = new File(fileLocation.getAbsoluteFile() + File.separator + foldername);

						folder.mkdirs();

						cellNo = 1;

						MainFrame.workbook = new Workbook();

						Cell a1 = MainFrame.workbook.getWorksheets().get(0).getCells().get("A" + (cellNo));
						a1.setValue("Subject");

						Cell b1 = MainFrame.workbook.getWorksheets().get(0).getCells().get("B" + (cellNo));
						b1.setValue("From");

						Cell c1 = MainFrame.workbook.getWorksheets().get(0).getCells().get("C" + (cellNo));
						c1.setValue("Body");

						Cell d1 = MainFrame.workbook.getWorksheets().get(0).getCells().get("D" + (cellNo));
						d1.setValue("To");

						Cell e1 = MainFrame.workbook.getWorksheets().get(0).getCells().get("E" + (cellNo));
						e1.setValue("Date");

						Cell f1 = MainFrame.workbook.getWorksheets().get(0).getCells().get("F" + (cellNo));
						f1.setValue("Bcc");

						Cell g1 = MainFrame.workbook.getWorksheets().get(0).getCells().get("G" + (cellNo));
						g1.setValue("Cc");

						Cell h1 = MainFrame.workbook.getWorksheets().get(0).getCells().get("H" + (cellNo));
						h1.setValue("StartDate");

						Cell i1 = MainFrame.workbook.getWorksheets().get(0).getCells().get("I" + (cellNo));
						i1.setValue("EndDate");

						Cell j1 = MainFrame.workbook.getWorksheets().get(0).getCells().get("J" + (cellNo));
						j1.setValue("Location");

						cellNo = cellNo + 1;

						try {

							// Here a failure inside NsfToEMl is caught and logged, and the finally
							// block still saves the partial workbook.
							NsfToEMl(view, session, folder);
						} catch (Exception ex) {
							StringWriter sw = new StringWriter();
							PrintWriter pw = new PrintWriter(sw);
							ex.printStackTrace(pw);
							String s = sw.toString();
							MainFrame.logger.warning(s);

							ex.printStackTrace();

						} finally {

							MainFrame.workbook.save(folder.getAbsolutePath() + File.separator + folder.getName() + ".csv", 1);

							MainFrame.workbook.dispose();

						}

					} else if (MainFrame.rdbtn_Gmail.isSelected() || MainFrame.rdbtn_Yahoo.isSelected() || MainFrame.rdbtn_IMAP.isSelected()) {

						String deliMeter = MainFrame.clientforimap_input.getDelimiter();

						if (MainFrame.rdbtn_IMAP.isSelected()) {
							imapClientPath = (String) object + deliMeter + foldername;

							if (".".equals(deliMeter)) {

								MainFrame.clientforimap_input.createFolder(MainFrame.iconnforimap_input, "INBOX." + imapClientPath);
								MainFrame.clientforimap_input.selectFolder(MainFrame.iconnforimap_input, "INBOX." + imapClientPath);

								NsfToEMl(view, session, imapClientPath);

							} else {

								MainFrame.clientforimap_input.createFolder(MainFrame.iconnforimap_input, imapClientPath);
								MainFrame.clientforimap_input.selectFolder(MainFrame.iconnforimap_input, imapClientPath);

								NsfToEMl(view, session, imapClientPath);

							}
						} else {
							imapClientPath = (String) object + "/" + foldername;
							MainFrame.clientforimap_input.createFolder(MainFrame.iconnforimap_input, imapClientPath);
							MainFrame.clientforimap_input.selectFolder(MainFrame.iconnforimap_input, imapClientPath);
							NsfToEMl(view, session, imapClientPath);
						}

					} else if (MainFrame.rdbtn_Office365.isSelected()) {

						imapClientPath = (String) object + "/" + foldername;

						path = imapClientPath;

						String[] p1;

						if (System.getProperty("os.name").toLowerCase().contains("windows")) {
							p1 = path.split("/");
						} else {
							p1 = path.split(File.separator);
						}

						String tempPath = "";
						for (int i1 = 0; i1 < p1.length; i1++) {
							if (i1 == 0) {
								tempPath = p1[i1];
							} else {
								tempPath += File.separator + p1[i1];
							}
							try {
								if (!MainFrame.folder.containsKey(tempPath)) {

									childFolder = new Folder(MainFrame.service);
									childFolder.setFolderClass("IPF.Note");
									childFolder.setDisplayName(p1[i1]);
									while (true) {
										try {
											childFolder.save(MainFrame.rootFol);
											MainFrame.rootFol = childFolder.getId();
											MainFrame.folder.put(tempPath, MainFrame.rootFol);
											savePath = tempPath;
											break;
										} catch (Exception e) {
											if (e.getMessage() == null) {
												continue;
											}

											MainFrame.logger.warning(e.getMessage());

											if (e.getMessage().contains("The request failed. The server cannot service this request right now. Try again later.")) {
												connectionHandle();
											} else {
												throw e;
											}
										}
									}

								} else {
									MainFrame.rootFol = MainFrame.folder.get(tempPath);
								}
							} catch (Exception e) {
								StringWriter sw = new StringWriter();
								PrintWriter pw = new PrintWriter(sw);
								e.printStackTrace(pw);
								String s = sw.toString();
								MainFrame.logger.warning(s);

								e.printStackTrace();

							} catch (Error e) {
								StringWriter sw = new StringWriter();
								PrintWriter pw = new PrintWriter(sw);
								e.printStackTrace(pw);
								String s = sw.toString();
								MainFrame.logger.warning(s);

								e.printStackTrace();
							}
						}

						NsfToEMl(view, session, imapClientPath);

					}

					else {

						File fileLocation = null;

						File f = new File(object.toString());
						try {

							fileLocation = f;
						} catch (Exception e1) {

							e1.printStackTrace();

						}

						File folder = new File(fileLocation.getAbsoluteFile() + File.separator + foldername);

						folder.mkdirs();

						ExtractingMailDialog.labelFolname.setText(list.get(i).toString());

						NsfToEMl(view, session, folder);

					}

				}

			}

			// Second pass over the views: every view that is a folder, except ($Inbox), ($Trash),
			// ($Drafts), ($Sent) and ($Follow) compared without regard to case, goes under
			// "Folders".
			for (Object obj : database.getViews()) {
				View view = (View) obj;
				if (view.isFolder()) {

					// This local path hides the static field of the same name, so the Office 365
					// assignments and the label update further down in this loop change only this
					// local.
					String path = view.getName();

					if (path.equalsIgnoreCase("($Inbox)") || path.equalsIgnoreCase("($Trash)") || path.equalsIgnoreCase("($Drafts)") || path.equalsIgnoreCase("($Sent)") || path.equalsIgnoreCase("($Follow)")) {
						continue;
					}

					View view2 = database.getView(path);

					String foldername = view2.getName().replaceAll("[$,(,)]", "").replaceAll("\\/", "-");

					if (MainFrame.rdbtnPst.isSelected()) {

						MainFrame.folderInfo = MainFrame.pst.getRootFolder().addSubFolder("Folders", true).addSubFolder(foldername, true);

						ExtractingMailDialog.labelFolname.setText(foldername);

						File fileLocation;

						// object is a String after the SQLite step, so this cast throws the first
						// time; the catch turns object into a File, and later casts in this loop
						// then succeed.
						try {
							fileLocation = (File) object;
						} catch (Exception e) {

							String str = (String) object;
							object = new File(str);
							fileLocation = (File) object;
						}

						NsfToEMl(view2, session, fileLocation);

					} else if (MainFrame.rdbtnMBOX.isSelected()) {

						File fileLocation = new File(object.toString());

						File folder = new File(fileLocation.getAbsolutePath() + File.separator + "Folders" + File.separator + foldername);

						folder.mkdirs();

						MainFrame.mbox = new MboxrdStorageWriter(folder.getAbsolutePath() + File.separator + folder.getName() + ".mbx", false);

						NsfToEMl(view2, session, folder);

						MainFrame.mbox.dispose();

					} else if (MainFrame.rdbtn_CSV.isSelected()) {

						File fileLocation = new File(object.toString());

						File folder = new File(fileLocation.getAbsolutePath() + File.separator + "Folders" + File.separator + foldername);

						folder.mkdirs();

						cellNo = 1;

						MainFrame.workbook = new Workbook();

						Cell a1 = MainFrame.workbook.getWorksheets().get(0).getCells().get("A" + (cellNo));
						a1.setValue("Subject");

						Cell b1 = MainFrame.workbook.getWorksheets().get(0).getCells().get("B" + (cellNo));
						b1.setValue("From");

						Cell c1 = MainFrame.workbook.getWorksheets().get(0).getCells().get("C" + (cellNo));
						c1.setValue("Body");

						Cell d1 = MainFrame.workbook.getWorksheets().get(0).getCells().get("D" + (cellNo));
						d1.setValue("To");

						Cell e1 = MainFrame.workbook.getWorksheets().get(0).getCells().get("E" + (cellNo));
						e1.setValue("Date");

						Cell f1 = MainFrame.workbook.getWorksheets().get(0).getCells().get("F" + (cellNo));
						f1.setValue("Bcc");

						Cell g1 = MainFrame.workbook.getWorksheets().get(0).getCells().get("G" + (cellNo));
						g1.setValue("Cc");

						Cell h1 = MainFrame.workbook.getWorksheets().get(0).getCells().get("H" + (cellNo));
						h1.setValue("StartDate");

						Cell i1 = MainFrame.workbook.getWorksheets().get(0).getCells().get("I" + (cellNo));
						i1.setValue("EndDate");

						Cell j1 = MainFrame.workbook.getWorksheets().get(0).getCells().get("J" + (cellNo));
						j1.setValue("Location");

						cellNo = cellNo + 1;

						try {

							NsfToEMl(view2, session, folder);
						} catch (Exception ex) {
							StringWriter sw = new StringWriter();
							PrintWriter pw = new PrintWriter(sw);
							ex.printStackTrace(pw);
							String s = sw.toString();
							MainFrame.logger.warning(s);

							ex.printStackTrace();

						} finally {

							MainFrame.workbook.save(folder.getAbsolutePath() + File.separator + folder.getName() + ".csv", 1);

							MainFrame.workbook.dispose();

						}

					} else if (MainFrame.rdbtn_Gmail.isSelected() || MainFrame.rdbtn_Yahoo.isSelected()) {

						if (checkFolderCreated == false) {

							imapClientPath = (String) object + "/" + "Folders";
							MainFrame.clientforimap_input.createFolder(MainFrame.iconnforimap_input, imapClientPath);
							MainFrame.clientforimap_input.selectFolder(MainFrame.iconnforimap_input, imapClientPath);

							checkFolderCreated = true;
						}

						foldername = foldername.replace("\\", "/");

						imapClientPath = (String) object + "/" + "Folders" + "/" + foldername;
						MainFrame.clientforimap_input.createFolder(MainFrame.iconnforimap_input, imapClientPath);
						MainFrame.clientforimap_input.selectFolder(MainFrame.iconnforimap_input, imapClientPath);

						NsfToEMl(view2, session, null);

					} else if (MainFrame.rdbtn_Office365.isSelected()) {

						// The "Folders" parent chain for Office 365 is built once per call.
						if (checkFolderCreated == false) {

							imapClientPath = (String) object + "/" + "Folders";

							path = imapClientPath;

							String[] p111;

							if (System.getProperty("os.name").toLowerCase().contains("windows")) {
								p111 = path.split("/");
							} else {
								p111 = path.split(File.separator);
							}

							String tempPath = "";
							for (int i1 = 0; i1 < p111.length; i1++) {
								if (i1 == 0) {
									tempPath = p111[i1];
								} else {
									tempPath += File.separator + p111[i1];
								}
								try {
									if (!MainFrame.folder.containsKey(tempPath)) {

										childFolder = new Folder(MainFrame.service);
										childFolder.setFolderClass("IPF.Note");
										childFolder.setDisplayName(p111[i1]);
										while (true) {
											try {
												childFolder.save(MainFrame.rootFol);
												MainFrame.rootFol = childFolder.getId();
												MainFrame.folder.put(tempPath, MainFrame.rootFol);
												savePath = tempPath;
												break;
											} catch (Exception e) {
												if (e.getMessage() == null) {
													continue;
												}

												MainFrame.logger.warning(e.getMessage());

												if (e.getMessage().contains("The request failed. The server cannot service this request right now. Try again later.")) {
													connectionHandle();
												} else {
													throw e;
												}
											}
										}

									} else {
										MainFrame.rootFol = MainFrame.folder.get(tempPath);
									}
								} catch (Exception e) {

									if (e.getMessage() != null) {

										StringWriter sw = new StringWriter();
										PrintWriter pw = new PrintWriter(sw);
										e.printStackTrace(pw);
										String s = sw.toString();
										MainFrame.logger.warning(s);

										e.printStackTrace();

										// Errors other than the busy-server message are rethrown
										// from this catch and leave the whole method; a busy
										// server gets connectionHandle and the loop goes on to the
										// next segment.
										if (!e.getMessage().contains("The request failed. The server cannot service this request right now. Try again later.")) {
											throw e;
										}

										connectionHandle();

									}

								} catch (Error e) {

									StringWriter sw = new StringWriter();
									PrintWriter pw = new PrintWriter(sw);
									e.printStackTrace(pw);
									String s = sw.toString();
									MainFrame.logger.warning(s);

									e.printStackTrace();
								}
							}
							checkFolderCreated = true;
						}

						foldername = foldername.replace("\\", "/");

						imapClientPath = (String) object + "/" + "Folders" + "/" + foldername;

						path = imapClientPath;

						String[] p1;

						if (System.getProperty("os.name").toLowerCase().contains("windows")) {
							p1 = path.split("/");
						} else {
							p1 = path.split(File.separator);
						}

						String tempPath = "";
						for (int i1 = 0; i1 < p1.length; i1++) {
							if (i1 == 0) {
								tempPath = p1[i1];
							} else {
								tempPath += File.separator + p1[i1];
							}
							try {
								if (!MainFrame.folder.containsKey(tempPath)) {

									childFolder = new Folder(MainFrame.service);
									childFolder.setFolderClass("IPF.Note");
									childFolder.setDisplayName(p1[i1]);
									while (true) {
										try {
											childFolder.save(MainFrame.rootFol);
											MainFrame.rootFol = childFolder.getId();
											MainFrame.folder.put(tempPath, MainFrame.rootFol);
											savePath = tempPath;
											break;
										} catch (Exception e) {
											if (e.getMessage() == null) {
												continue;
											}

											MainFrame.logger.warning(e.getMessage());

											if (e.getMessage().contains("The request failed. The server cannot service this request right now. Try again later.")) {
												connectionHandle();
											} else {
												throw e;
											}
										}
									}

								} else {
									MainFrame.rootFol = MainFrame.folder.get(tempPath);
								}
							} catch (Exception e) {
								StringWriter sw = new StringWriter();
								PrintWriter pw = new PrintWriter(sw);
								e.printStackTrace(pw);
								String s = sw.toString();
								MainFrame.logger.warning(s);

								e.printStackTrace();

								if (e.getMessage() != null && e.getMessage().contains(" The request failed. The server cannot service this request right now. Try again later.")) {
									System.out.println("Error in CMFN 3236");
								}

							}
						}

						NsfToEMl(view2, session, null);

					} else if (MainFrame.rdbtn_IMAP.isSelected()) {

						String deliMeter = MainFrame.clientforimap_input.getDelimiter();

						if (checkFolderCreated == false) {

							if (".".equals(deliMeter)) {

								imapClientPath = (String) object + deliMeter + "Folders";
								MainFrame.clientforimap_input.createFolder(MainFrame.iconnforimap_input, "INBOX." + imapClientPath);
								MainFrame.clientforimap_input.selectFolder(MainFrame.iconnforimap_input, "INBOX." + imapClientPath);

							} else {
								imapClientPath = (String) object + deliMeter + "Folders";
								MainFrame.clientforimap_input.createFolder(MainFrame.iconnforimap_input, imapClientPath);
								MainFrame.clientforimap_input.selectFolder(MainFrame.iconnforimap_input, imapClientPath);
							}
							checkFolderCreated = true;
						}

						foldername = foldername.replace("\\", deliMeter);

						imapClientPath = (String) object + deliMeter + "Folders" + deliMeter + foldername;

						if (".".equals(deliMeter)) {
							MainFrame.clientforimap_input.createFolder(MainFrame.iconnforimap_input, "INBOX." + imapClientPath);
							MainFrame.clientforimap_input.selectFolder(MainFrame.iconnforimap_input, "INBOX." + imapClientPath);
						} else {
							MainFrame.clientforimap_input.createFolder(MainFrame.iconnforimap_input, imapClientPath);
							MainFrame.clientforimap_input.selectFolder(MainFrame.iconnforimap_input, imapClientPath);
						}

						NsfToEMl(view2, session, null);

					} else {

						File fileLocation = new File(object.toString());

						File folder = new File(fileLocation.getAbsoluteFile() + File.separator + "Folders" + File.separator + foldername);

						folder.mkdirs();

						// Shows the raw view name, since path here is the local set from
						// view.getName().
						ExtractingMailDialog.labelFolname.setText(path);

						NsfToEMl(view2, session, folder);

					}

					SavingFormats.saveMailCount = 0;

					ExtractingMailDialog.labelFolname.setText(foldername);

					String mailCount = String.valueOf(view2.getEntryCount());

					ExtractingMailDialog.tottalcount.setText(mailCount);

				}
			}

		} else {
			/* Contacts Folder Migration */

			Vector<?> list = database.getViews();

			for (int i = 0; i < list.size(); i++) {

				try {

					View view = database.getView(list.get(i).toString());

					// Only these six contact views are converted; every other view of the address
					// book is skipped.
					if (view.getName().equals("By Company") || view.getName().equals("(Recent Contacts)") || view.getName().equals("My Contacts") || view.getName().equals("($Groups)") || view.getName().equals("Birthdays & Anniversaries") || view.getName().equals("($ByCategory)")) {

					} else {
						continue;
					}

					String foldername = view.getName().replaceAll("[$,(,)]", "").replaceAll("\\/", "-");

					if (MainFrame.chckbxExcludeAllFolder.isSelected()) {

						if (list.get(i).toString().equals("($All)")) {

							continue;
						}

					}

					if (MainFrame.rdbtnPst.isSelected()) {

						MainFrame.folderInfo = MainFrame.pst.getRootFolder().addSubFolder(foldername, true);

						MainFrame.folderInfo.changeContainerClass("IPF.Contacts");

						ExtractingMailDialog.labelFolname.setText(foldername);

						NsfToEMl(view, session, null);

					} else if (MainFrame.rdbtnMBOX.isSelected()) {

						File fileLocation = new File(object.toString());

						File folder = new File(fileLocation.getAbsoluteFile() + File.separator + foldername);

						folder.mkdirs();

						MainFrame.mbox = new MboxrdStorageWriter(folder.getAbsolutePath() + File.separator + folder.getName() + ".mbx", false);

						NsfToEMl(view, session, folder);

						MainFrame.mbox.dispose();

					} else if (MainFrame.rdbtn_Gmail.isSelected() || MainFrame.rdbtn_Yahoo.isSelected() || MainFrame.rdbtn_IMAP.isSelected()) {

						File fileLocation = new File(object.toString());

						if (MainFrame.rdbtn_IMAP.isSelected()) {
							String deliMeter = MainFrame.clientforimap_input.getDelimiter();
							imapClientPath = (String) object + deliMeter + foldername;
							if (".".equals(deliMeter)) {
								MainFrame.clientforimap_input.createFolder(MainFrame.iconnforimap_input, "INBOX." + imapClientPath);
								MainFrame.clientforimap_input.selectFolder(MainFrame.iconnforimap_input, "INBOX." + imapClientPath);
							} else {
								MainFrame.clientforimap_input.createFolder(MainFrame.iconnforimap_input, imapClientPath);
								MainFrame.clientforimap_input.selectFolder(MainFrame.iconnforimap_input, imapClientPath);
							}
						} else {
							imapClientPath = fileLocation.getPath() + "/" + foldername;
							MainFrame.clientforimap_input.createFolder(MainFrame.iconnforimap_input, imapClientPath);
							MainFrame.clientforimap_input.selectFolder(MainFrame.iconnforimap_input, imapClientPath);
						}

						// For mailbox targets NsfToEMl receives the destination path wrapped in a
						// File.
						NsfToEMl(view, session, new File(imapClientPath));

					} else if (MainFrame.rdbtn_Office365.isSelected()) {

						String newPath = object.toString();

						File fileLocation = new File(newPath);

						imapClientPath = fileLocation.getPath() + "/" + foldername;

						path = imapClientPath;

						String[] p1;

						if (System.getProperty("os.name").toLowerCase().contains("windows")) {
							p1 = path.split("/");
						} else {
							p1 = path.split(File.separator);
						}

						String tempPath = "";
						for (int i1 = 0; i1 < p1.length; i1++) {
							if (i1 == 0) {
								tempPath = p1[i1];
							} else {
								tempPath += File.separator + p1[i1];
							}
							try {
								if (!MainFrame.folder.containsKey(tempPath)) {

									childFolder = new Folder(MainFrame.service);
									childFolder.setFolderClass("IPF.Note");
									childFolder.setDisplayName(p1[i1]);
									while (true) {
										try {
											childFolder.save(MainFrame.rootFol);
											MainFrame.rootFol = childFolder.getId();
											MainFrame.folder.put(tempPath, MainFrame.rootFol);
											savePath = tempPath;
											break;
										} catch (Exception e) {
											MainFrame.logger.warning(e.getMessage());
											if (e.getMessage() == null) {
												continue;
											}

											if (e.getMessage().contains("The request failed. The server cannot service this request right now. Try again later.")) {
												connectionHandle();
											} else {
												throw e;
											}
										}

									}

								} else {
									MainFrame.rootFol = MainFrame.folder.get(tempPath);
								}
							} catch (Exception e) {
								StringWriter sw = new StringWriter();
								PrintWriter pw = new PrintWriter(sw);
								e.printStackTrace(pw);
								String s = sw.toString();
								MainFrame.logger.warning(s);

								e.printStackTrace();

							}
						}

						NsfToEMl(view, session, new File(imapClientPath));

					}

					else {

						File fileLocation = new File(object.toString());

						File folder = new File(fileLocation.getAbsoluteFile() + File.separator + foldername);

						folder.mkdirs();

						SavingFormats.saveMailCount = 0;

						ExtractingMailDialog.labelFolname.setText(foldername);

						NsfToEMl(view, session, folder);

					}

					// After each contact view the counter resets and the labels show its name and
					// entry count.
					SavingFormats.saveMailCount = 0;

					ExtractingMailDialog.labelFolname.setText(foldername);

					String mailCount = String.valueOf(view.getEntryCount());

					ExtractingMailDialog.tottalcount.setText(mailCount);

				} catch (Exception err) {

					StringWriter sw = new StringWriter();
					PrintWriter pw = new PrintWriter(sw);
					err.printStackTrace(pw);
					String s = sw.toString();
					MainFrame.logger.warning(s);

					err.printStackTrace();
				}

			}

		}

		Result.tottalcount.setText(String.valueOf(totalMail));

	}

	/**
	 * Picks a date for a document, or returns null when none of the four items has a value.
	 * DeliveredDate is read first but is replaced by PostedDate when present, otherwise by
	 * OriginalModTime, otherwise by the first $Revisions entry. So DeliveredDate is used only when
	 * the other three are all empty. The result goes through the system zone and back, which keeps
	 * the same instant for ordinary times.
	 */
	public Date getDate(Document document) throws NotesException {

		DateTime dateTime = null;

		Vector<DateTime> dateTimeVector = null;

		String MailSubject = document.getItemValueString("Subject");

		if (!document.getItemValue("DeliveredDate").isEmpty()) {

			dateTimeVector = document.getItemValueDateTimeArray("DeliveredDate");

			dateTime = dateTimeVector.get(0);

		}

		if (!document.getItemValue("PostedDate").isEmpty()) {

			dateTimeVector = document.getItemValueDateTimeArray("PostedDate");

			dateTime = dateTimeVector.get(0);

		} else if (!document.getItemValue("OriginalModTime").isEmpty()) {

			dateTimeVector = document.getItemValueDateTimeArray("OriginalModTime");

			dateTime = dateTimeVector.get(0);

		} else if (!document.getItemValue("$Revisions").isEmpty()) {

			dateTimeVector = document.getItemValueDateTimeArray("$Revisions");

			dateTime = dateTimeVector.get(0);

		}

		if (dateTime != null) {

			LocalDateTime startLocalDate = Instant.ofEpochMilli(dateTime.toJavaDate().getTime()) // Instant
					.atZone(ZoneId.systemDefault()) // Zoned instant
					.toLocalDateTime();

			return new Date(Timestamp.valueOf(startLocalDate).getTime());

		}

		return null;

	}

	/**
	 * Measures the current PST file and, once it is larger than the limit chosen in gigabytes or
	 * megabytes, closes it and opens a new numbered PST in fileSaveLocation, which must be a File.
	 * The new file gets the database name as its display name and a root folder named after the
	 * folder being converted, so saving can go on there. The lenght parameter does not enter the
	 * calculation.
	 */
	public void kbToMB(int lenght, Object fileSaveLocation) {

		BigDecimal value = null;

		boolean checkSize = false;

		BigDecimal bytes = BigDecimal.valueOf(MainFrame.pstFile.length());

		// Dividing by 1024 always ends in a finite decimal, so BigDecimal.divide without a
		// rounding context does not throw here. Example: 3,221,225,472 bytes give 3,145,728 KB,
		// 3072 MB and 3 GB.
		BigDecimal kilobytes = (bytes.divide(BigDecimal.valueOf(1024)));
		BigDecimal megabytes = (kilobytes.divide(BigDecimal.valueOf(1024)));
		BigDecimal gigabytes = (megabytes.divide(BigDecimal.valueOf(1024)));

		if (MainFrame.rdbtnGb.isSelected()) {

			value = BigDecimal.valueOf((Integer) MainFrame.spinner_GB.getValue());

			// compareTo returns 1 only when the size is strictly greater, so a file of exactly the
			// limit is not split; with a 2 GB limit, the 3 GB example above is.
			if (gigabytes.compareTo(value) == 1) {

				System.out.println("Size exceed----- " + megabytes + "GB");

				checkSize = true;
			}

		} else if (MainFrame.radioButtonMB.isSelected()) {

			String num = MainFrame.spinner_MB.getValue().toString();

			value = BigDecimal.valueOf((Integer) MainFrame.spinner_MB.getValue());

			if (megabytes.compareTo(value) == 1) {

				System.out.println("Size exceed----- " + megabytes + "MB");

				checkSize = true;

			}
		}

		if (checkSize) {

			if (MainFrame.pst != null) {

				MainFrame.pst.dispose();

			}

			DateTimeFormatter formatter = DateTimeFormatter.ofPattern("HH-mm-ss");

			LocalDateTime now = LocalDateTime.now();

			File fileSaveLocation2 = (File) fileSaveLocation;

			// The first split file is named "1_" plus the database name plus ".pst"; the counter
			// rises after each split.
			MainFrame.pst = PersonalStorage.create(fileSaveLocation2.getAbsolutePath() + File.separator + splitCount + "_" + nsffileName + ".pst", 0);

			MainFrame.pstFile = new File(fileSaveLocation2.getAbsolutePath() + File.separator + splitCount + "_" + nsffileName + ".pst");

			MainFrame.pst.getStore().changeDisplayName(nsffileName);

			MainFrame.folderInfo = new FolderInfo();

			// The new folder is named from the progress label, which holds the name of the folder
			// being converted.
			MainFrame.folderInfo = MainFrame.pst.getRootFolder().addSubFolder(ExtractingMailDialog.labelFolname.getText(), true);

			splitCount = splitCount + 1;

		}

	}

	/**
	 * Opens an IMAP connection with the user name and password from the main window, both trimmed.
	 * Host and port come from the gmail.imap.host and gmail.imap.port system properties, with
	 * built-in defaults. The client and its connection are stored in MainFrame, where every IMAP
	 * createFolder and selectFolder call in this class uses them, so this must run before any IMAP
	 * branch. Certificate validation is left on and the timeout is set to the largest int value.
	 */
	public ImapClient connectionGmail() throws Exception {
		String password = new String(MainFrame.passwordField.getPassword());

		password = password.trim();

		String userName = new String(MainFrame.textField_username_p3.getText());

		userName = userName.trim();

		MainFrame.clientforimap_input = new ImapClient(System.getProperty("gmail.imap.host", "imap.gmail.com"), Integer.getInteger("gmail.imap.port", 993), userName, password);

		MainFrame.clientforimap_input.setSecurityOptions(256);

		EmailClient.setSocketsLayerVersion2(true);

		MainFrame.clientforimap_input.setTimeout(Integer.MAX_VALUE);

		EmailClient.setSocketsLayerVersion2DisableSSLCertificateValidation(false);

		MainFrame.iconnforimap_input = MainFrame.clientforimap_input.createConnection();

		return MainFrame.clientforimap_input;

	}

	/**
	 * Returns true for an id already recorded in this view, otherwise records it and returns
	 * false. Example: ids "a", "b", "a" give false, false, true. duplicateMailsList must first be
	 * created by NsfToEMl.
	 */
	public boolean checkDuplicateMails(String messageID) {

		if (duplicateMailsList.contains(messageID)) {

			return true;

		}

		duplicateMailsList.add(messageID);

		return false;
	}

	/**
	 * True when the time lies between 00:00:00 on the chosen start day and 23:59:59 on the chosen
	 * end day, both ends included. Example with both dates on the same day: 23:59:30 that day
	 * passes, 00:00:00 the next day fails.
	 */
	public boolean checkDateExist(Long emailMilliseconds) {

		Calendar calendarstartdate = MainFrame.dateChooser_From.getCalendar();

		calendarstartdate.set(Calendar.HOUR_OF_DAY, 0);
		calendarstartdate.set(Calendar.MINUTE, 0);
		calendarstartdate.set(Calendar.SECOND, 0);

		Calendar calendarenddate = MainFrame.dateChooser_To.getCalendar();
		calendarenddate.set(Calendar.HOUR_OF_DAY, 23);
		calendarenddate.set(Calendar.MINUTE, 59);
		calendarenddate.set(Calendar.SECOND, 59);

		Long startDateMillisecond = calendarstartdate.getTimeInMillis();

		Long endateMillisecond = calendarenddate.getTimeInMillis();

		if ((emailMilliseconds >= startDateMillisecond) && (emailMilliseconds <= endateMillisecond)) {
			return true;
		}

		return false;

	}

	/**
	 * Whole megabytes by integer division, rounded down: 1,572,864 bytes give 1, and anything
	 * under 1,048,576 bytes gives 0.
	 */
	public long bytesToMeg(long bytes) {
		final long MEGABYTE = 1024L * 1024L;

		long b = bytes / MEGABYTE;

		System.out.println(b + " Mb");

		return b;
	}
}
