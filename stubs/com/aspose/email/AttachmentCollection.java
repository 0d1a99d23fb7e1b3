// Stand-in for Aspose.Email, which no registry serves: a message's attachments.
package com.aspose.email;

public class AttachmentCollection extends java.util.ArrayList<Attachment> {
}
