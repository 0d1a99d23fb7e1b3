// Stand-in for Aspose.Email, which no registry serves: an e-mail address, handed on to jakarta mail's InternetAddress.
package com.aspose.email;

import jakarta.mail.internet.AddressException;
import jakarta.mail.internet.InternetAddress;

public class MailAddress {

	private final InternetAddress address;

	// ignoreRfc: a text that is no RFC 822 address (a Notes name such as "John Doe/Org") is kept whole as the display name
	public MailAddress(String text, boolean ignoreRfc) {
		InternetAddress parsed;
		try {
			parsed = new InternetAddress(text, true);
		} catch (AddressException e) {
			if (!ignoreRfc) {
				throw new IllegalArgumentException(e.getMessage(), e);
			}
			parsed = new InternetAddress();
			parsed.setAddress("");
			try {
				parsed.setPersonal(text, "UTF-8");
			} catch (java.io.UnsupportedEncodingException impossible) {
				throw new IllegalStateException(impossible);
			}
		}
		address = parsed;
	}

	public String getAddress() {
		return address.getAddress();
	}

	public String getDisplayName() {
		return address.getPersonal() == null ? "" : address.getPersonal();
	}

	InternetAddress toInternetAddress() {
		return address;
	}

	@Override
	public String toString() {
		return address.getAddress().isEmpty() ? getDisplayName() : address.toUnicodeString();
	}
}
