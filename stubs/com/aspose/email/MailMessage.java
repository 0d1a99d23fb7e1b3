// Stand-in for Aspose.Email, which no registry serves: an e-mail message, written as RFC 822 (EML) bytes through jakarta mail.
package com.aspose.email;

import jakarta.activation.DataHandler;
import jakarta.mail.Message.RecipientType;
import jakarta.mail.MessagingException;
import jakarta.mail.Session;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimePart;
import jakarta.mail.internet.MimeMultipart;
import jakarta.mail.util.ByteArrayDataSource;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

public class MailMessage {

	private MailAddress from;
	private MailAddress sender;
	private MailAddressCollection to = new MailAddressCollection();
	private MailAddressCollection cc = new MailAddressCollection();
	private MailAddressCollection bcc = new MailAddressCollection();
	private String subject;
	private String body;
	private String htmlBody;
	private String messageId;
	private Date date;
	private boolean draft = true;
	private final AttachmentCollection attachments = new AttachmentCollection();
	private final List<AlternateView> alternateViews = new ArrayList<>();

	public void setFrom(MailAddress from) {
		this.from = from;
	}

	public MailAddress getFrom() {
		return from;
	}

	public void setSender(MailAddress sender) {
		this.sender = sender;
	}

	public void setTo(MailAddressCollection to) {
		this.to = to;
	}

	public MailAddressCollection getTo() {
		return to;
	}

	public void setCC(MailAddressCollection cc) {
		this.cc = cc;
	}

	public MailAddressCollection getCC() {
		return cc;
	}

	public void setBcc(MailAddressCollection bcc) {
		this.bcc = bcc;
	}

	public MailAddressCollection getBcc() {
		return bcc;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getSubject() {
		return subject;
	}

	public void setBody(String body) {
		this.body = body;
	}

	// the plain text body; for a message that has only an HTML body, that body with its tags taken out
	public String getBody() {
		if (body != null || htmlBody == null) {
			return body;
		}
		return htmlBody.replaceAll("(?i)<br\\s*/?>|</p>", "\n").replaceAll("<[^>]*>", "").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&nbsp;", " ").replace("&amp;", "&");
	}

	public void setHtmlBody(String htmlBody) {
		this.htmlBody = htmlBody;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public Date getDate() {
		return date;
	}

	// a draft (never sent) message is written with "X-Unsent: 1", as Outlook does
	public void isDraft(boolean draft) {
		this.draft = draft;
	}

	public void addAttachment(Attachment attachment) {
		attachments.add(attachment);
	}

	public AttachmentCollection getAttachments() {
		return attachments;
	}

	public void addAlternateView(AlternateView view) {
		alternateViews.add(view);
	}

	public List<AlternateView> getAlternateViews() {
		return alternateViews;
	}

	public void save(String fileName) throws IOException {
		try (OutputStream out = new FileOutputStream(fileName)) {
			save(out);
		}
	}

	public void save(OutputStream stream) throws IOException {
		try {
			toMimeMessage().writeTo(stream);
		} catch (MessagingException e) {
			throw new IOException(e.getMessage(), e);
		}
	}

	byte[] toBytes() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		save(out);
		return out.toByteArray();
	}

	// releases the attachments' bytes
	public void dispose() {
		attachments.clear();
		alternateViews.clear();
	}

	MimeMessage toMimeMessage() throws MessagingException {
		MimeMessage mime = new MimeMessage(Session.getInstance(new Properties())) {
			@Override
			protected void updateMessageID() throws MessagingException {
				if (messageId != null && messageId.matches("<?[^\\s<>]+@[^\\s<>]+>?")) {
					setHeader("Message-ID", messageId.startsWith("<") ? messageId : "<" + messageId + ">");
				} else {
					super.updateMessageID();
				}
			}
		};
		if (from != null) {
			mime.setFrom(from.toInternetAddress());
		}
		if (sender != null) {
			mime.setSender(sender.toInternetAddress());
		}
		mime.setRecipients(RecipientType.TO, addresses(to));
		mime.setRecipients(RecipientType.CC, addresses(cc));
		mime.setRecipients(RecipientType.BCC, addresses(bcc));
		mime.setSubject(subject == null ? "" : subject, "UTF-8");
		if (date != null) {
			mime.setSentDate(date);
		}
		if (draft) {
			mime.setHeader("X-Unsent", "1");
		}
		if (attachments.isEmpty()) {
			fillText(mime);
		} else {
			MimeMultipart mixed = new MimeMultipart("mixed");
			MimeBodyPart text = new MimeBodyPart();
			fillText(text);
			mixed.addBodyPart(text);
			for (Attachment attachment : attachments) {
				MimeBodyPart part = new MimeBodyPart();
				String type = URLConnection.guessContentTypeFromName(attachment.getName());
				try (InputStream in = attachment.getContentStream()) {
					part.setDataHandler(new DataHandler(new ByteArrayDataSource(in, type == null ? "application/octet-stream" : type)));
				} catch (IOException e) {
					throw new MessagingException(e.getMessage(), e);
				}
				part.setFileName(attachment.getName());
				part.setDisposition(MimeBodyPart.ATTACHMENT);
				mixed.addBodyPart(part);
			}
			mime.setContent(mixed);
		}
		mime.saveChanges();
		return mime;
	}

	// the plain body, the HTML body and the alternate views: one part, or a multipart/alternative of them
	private void fillText(MimePart part) throws MessagingException {
		List<String[]> views = new ArrayList<>();
		if (body != null || htmlBody == null) {
			views.add(new String[] { body == null ? "" : body, "text/plain; charset=UTF-8" });
		}
		if (htmlBody != null) {
			views.add(new String[] { htmlBody, "text/html; charset=UTF-8" });
		}
		for (AlternateView view : alternateViews) {
			views.add(new String[] { view.content, view.mediaType + "; charset=UTF-8" });
		}
		if (views.size() == 1) {
			part.setContent(views.get(0)[0], views.get(0)[1]);
			return;
		}
		MimeMultipart alternative = new MimeMultipart("alternative");
		for (String[] view : views) {
			MimeBodyPart bodyPart = new MimeBodyPart();
			bodyPart.setContent(view[0], view[1]);
			alternative.addBodyPart(bodyPart);
		}
		part.setContent(alternative);
	}

	private static InternetAddress[] addresses(MailAddressCollection collection) {
		if (collection == null) {
			return null;
		}
		return collection.stream().map(MailAddress::toInternetAddress).toArray(InternetAddress[]::new);
	}
}
