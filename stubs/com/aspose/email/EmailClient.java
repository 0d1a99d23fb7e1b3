// Stand-in for Aspose.Email, which no registry serves: the settings its mail clients share.
package com.aspose.email;

import java.util.Properties;

public class EmailClient {

	private static boolean socketsLayerVersion2;
	private static boolean disableCertificateValidation;

	// the version 2 sockets layer checks that the server's certificate names the host it connects to
	public static void setSocketsLayerVersion2(boolean value) {
		socketsLayerVersion2 = value;
	}

	// with the version 2 sockets layer: trust any server certificate
	public static void setSocketsLayerVersion2DisableSSLCertificateValidation(boolean value) {
		disableCertificateValidation = value;
	}

	static void secure(Properties properties, String protocol) {
		boolean trustAll = socketsLayerVersion2 && disableCertificateValidation;
		properties.put("mail." + protocol + ".ssl.checkserveridentity", String.valueOf(socketsLayerVersion2 && !trustAll));
		if (trustAll) {
			properties.put("mail." + protocol + ".ssl.trust", "*");
		}
	}
}
