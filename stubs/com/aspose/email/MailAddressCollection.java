// Stand-in for Aspose.Email, which no registry serves: a list of addresses (To, Cc, Bcc, attendees).
package com.aspose.email;

import java.util.stream.Collectors;

public class MailAddressCollection extends java.util.ArrayList<MailAddress> {

	public void addMailAddress(MailAddress address) {
		add(address);
	}

	@Override
	public String toString() {
		return stream().map(MailAddress::toString).collect(Collectors.joining(", "));
	}
}
