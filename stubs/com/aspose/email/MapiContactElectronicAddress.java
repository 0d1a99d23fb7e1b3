// Stand-in for Aspose.Email, which no registry serves: a contact's fax number or e-mail entry.
package com.aspose.email;

public class MapiContactElectronicAddress {

	String faxNumber;

	public void setFaxNumber(String faxNumber) {
		this.faxNumber = faxNumber;
	}
}
