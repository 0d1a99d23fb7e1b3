// Stand-in for Aspose.Email, which no registry serves: the type of an Exchange folder, which the converter only declares (it talks to Exchange through ews-java-api).
package com.aspose.email;

/**
 * This stub has no members, unlike Aspose.Email's class, which carries the folder's details.
 */
public class ExchangeFolderInfo {
}
