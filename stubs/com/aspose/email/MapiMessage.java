// Stand-in for Aspose.Email, which no registry serves: a message as the PST stand-in stores it (its RFC 822 bytes).
package com.aspose.email;

import java.io.IOException;

public class MapiMessage {

	final byte[] content;

	private MapiMessage(byte[] content) {
		this.content = content;
	}

	public static MapiMessage fromMailMessage(MailMessage message) throws IOException {
		return new MapiMessage(message.toBytes());
	}
}
