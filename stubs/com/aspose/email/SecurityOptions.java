// Stand-in for Aspose.Email, which no registry serves: the security options of a mail client's connection.
package com.aspose.email;

public final class SecurityOptions {

	// plain connection, turned to TLS by STARTTLS
	public static final int SSLExplicit = 1;

	private SecurityOptions() {
	}
}
