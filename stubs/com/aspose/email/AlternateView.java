// Stand-in for Aspose.Email, which no registry serves: another rendering of a message body (here the text/calendar part of a task or meeting request).
package com.aspose.email;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class AlternateView {

	final String content;
	final String mediaType;

	AlternateView(String content, String mediaType) {
		this.content = content;
		this.mediaType = mediaType;
	}

	public InputStream getContentStream() {
		return new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8));
	}
}
