// Stand-in for Aspose.Email, which no registry serves: a file attachment, its bytes read at once.
package com.aspose.email;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

public class Attachment {

	private final byte[] content;
	private final String name;

	public Attachment(InputStream stream, String name) {
		try (InputStream in = stream) {
			content = in.readAllBytes();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		this.name = name;
	}

	// a fresh stream on the whole content, so available() gives the full size
	public InputStream getContentStream() {
		return new ByteArrayInputStream(content);
	}

	public String getName() {
		return name;
	}
}
