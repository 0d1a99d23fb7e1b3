// Stand-in for Aspose.Email, which no registry serves: an IMAP client, speaking IMAP through jakarta mail.
package com.aspose.email;

import jakarta.mail.Folder;
import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.Session;
import jakarta.mail.Store;

import java.util.Properties;

public class ImapClient {

	// SecurityOptions.SSLImplicit: TLS from the first byte (imaps); any other value: plain IMAP, turned to TLS by STARTTLS where the server offers it
	static final int SSL_IMPLICIT = 256;

	private final String host;
	private final int port;
	private final String user;
	private final String password;
	private int securityOptions;
	private int timeout = 100000;
	private IConnection connection;
	private String delimiter;

	public ImapClient(String host, int port, String user, String password) {
		this.host = host;
		this.port = port;
		this.user = user;
		this.password = password;
	}

	public void setSecurityOptions(int securityOptions) {
		this.securityOptions = securityOptions;
	}

	// milliseconds, for connecting and for each answer
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public IConnection createConnection() throws MessagingException {
		String protocol = securityOptions == SSL_IMPLICIT ? "imaps" : "imap";
		Properties properties = new Properties();
		properties.put("mail." + protocol + ".connectiontimeout", String.valueOf(timeout));
		properties.put("mail." + protocol + ".timeout", String.valueOf(timeout));
		properties.put("mail.imap.starttls.enable", "true");
		EmailClient.secure(properties, protocol);
		Store store = Session.getInstance(properties).getStore(protocol);
		store.connect(host, port, user, password);
		connection = new IConnection(store);
		return connection;
	}

	// the server's hierarchy delimiter
	public String getDelimiter() throws MessagingException {
		if (delimiter == null) {
			if (connection == null) {
				createConnection();
			}
			delimiter = String.valueOf(connection.store.getDefaultFolder().getSeparator());
		}
		return delimiter;
	}

	// makes the folder and any missing folders above it; a folder already there is kept
	public void createFolder(IConnection conn, String path) throws MessagingException {
		char separator = conn.store.getDefaultFolder().getSeparator();
		String[] names = path.split(java.util.regex.Pattern.quote(String.valueOf(separator)));
		String name = "";
		for (String part : names) {
			name = name.isEmpty() ? part : name + separator + part;
			Folder folder = conn.store.getFolder(name);
			if (!folder.exists() && !folder.create(Folder.HOLDS_MESSAGES | Folder.HOLDS_FOLDERS)) {
				throw new MessagingException("The server did not create the folder " + name);
			}
		}
	}

	public void selectFolder(IConnection conn, String path) throws MessagingException {
		if (conn.selected != null && conn.selected.isOpen()) {
			conn.selected.close(false);
		}
		conn.selected = conn.store.getFolder(path);
		conn.selected.open(Folder.READ_WRITE);
	}

	public void appendMessage(IConnection conn, String path, MailMessage message) throws MessagingException {
		conn.store.getFolder(path).appendMessages(new Message[] { message.toMimeMessage() });
	}
}
