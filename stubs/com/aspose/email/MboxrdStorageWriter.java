// Stand-in for Aspose.Email, which no registry serves: writes an mboxrd file, one RFC 822 message after another.
package com.aspose.email;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class MboxrdStorageWriter {

	private final OutputStream out;

	// leaveOpen: Aspose's flag for a caller's stream; this writer always owns its file
	public MboxrdStorageWriter(String fileName, boolean leaveOpen) {
		try {
			out = new BufferedOutputStream(new FileOutputStream(fileName));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	// a "From " separator line, the message with its lines in LF form and ">"-quoted where they match ^>*From , then a blank line
	public void writeMessage(MailMessage message) throws IOException {
		SimpleDateFormat asctime = new SimpleDateFormat("EEE MMM d HH:mm:ss yyyy", Locale.US);
		asctime.setTimeZone(TimeZone.getTimeZone("UTC"));
		String sender = message.getFrom() == null || message.getFrom().getAddress().isEmpty() ? "MAILER-DAEMON" : message.getFrom().getAddress();
		StringBuilder box = new StringBuilder("From ").append(sender).append(' ').append(asctime.format(message.getDate() == null ? new Date() : message.getDate())).append('\n');
		for (String line : new String(message.toBytes(), StandardCharsets.ISO_8859_1).split("\r?\n", -1)) {
			box.append(line.matches(">*From .*") ? ">" : "").append(line).append('\n');
		}
		out.write(box.append('\n').toString().getBytes(StandardCharsets.ISO_8859_1));
		out.flush();
	}

	public void dispose() {
		try {
			out.close();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
