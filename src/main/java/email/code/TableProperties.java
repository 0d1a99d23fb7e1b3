/*
 * Builds a table name and a hashed message id for one mail message and stores both through the
 * setters. Each of the two builders gathers the message id, body and subject, together with the
 * shared static bcc, to and date values in CreateMailFromNSF. It joins them after the count and
 * hashes the result with Md5.getHash. It then makes a table path from a folder path, a format name
 * picked by the MainFrame radio buttons and CreateMailFromNSF.viewName. getTableProperties finds
 * the folder path by matching the tree paths in MainFrame.tp through TreeValueSearch, while
 * getTablePropertiesFolder takes it from CreateMailFromNSF.nsfFileFolder.
 */
package email.code;

import com.aspose.email.MailMessage;

import java.io.File;

import javax.swing.tree.TreePath;

public class TableProperties {
	
	
	private  String messageId;
	private  String TableName;

	

	public  String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}
	public  String getTableName() {
		return TableName;
	}

	public  void setTableName(String tableName) {
		TableName = tableName;
	}
	/**
	 * Example: "C:\Mail\Pst\Inbox.bak" loses its backslashes and colon to give
	 * "CMailPstInbox.bak", and the dot then becomes an underscore, giving "CMailPstInbox_bak".
	 */
	public String sanitizeTableName(String name) {
	    name = name.replaceAll("\\\\", "").replaceAll(":", "").replaceAll("$","").replaceAll(",","");
		
		// Replace common punctuation characters with underscores
	    name = name.replace('.', '_');
	    // Dollar signs are still present here because the earlier regex "$" matches only the end
	    // of the input, not the character.
	    name = name.replace('$', '_');
	    name = name.replace('(', '_');
	    name = name.replace(')', '_');
	    name = name.replace(',', '_');
	    name = name.replace('-', '_');
	    String sanitized = name.replaceAll("[^A-Za-z0-9_]", "");
	        
	        // Ensure the table name starts with a letter
	    if (sanitized.isEmpty() || !Character.isLetter(sanitized.charAt(0))) {
	            // Example: "9Inbox" becomes "_9Inbox", and a name left empty after filtering
	            // becomes "_".
	            sanitized = "_" + sanitized;
	        }
	        
	        // Truncate the table name to 64 characters if it's longer
	         	if (sanitized.length() > 64) {
	            // The cut comes after the prefix, so the result is never longer than 64
	            // characters.
	            sanitized = sanitized.substring(0, 64);
	        }
	        
	        return sanitized;
	 	
	 
	}

	// To get table name and message id For 1 folder at time.
	public void getTableProperties(MailMessage mailMessage, int count) {
		String body = "NA";
		String messageId = "NA";
		String sub = "NA";
		String sent = "NA";
		String sendtoFrom ="NA";
		String date = "NA";
		
		
		
		TreePath[] seletedPath = new TreePath[MainFrame.tp.length];
		
		
		// The array allocated just above is replaced, so seletedPath refers to the MainFrame.tp
		// array itself; it is only read here.
		seletedPath=MainFrame.tp;
		
		TreePath[] modifiedPaths = new TreePath[seletedPath.length];
		String targetVal;
		// Each selected path becomes a TreePath with one component, made of its components joined
		// by backslashes. For example, components Root, Mail and Inbox become "Root\Mail\Inbox",
		// whose toString is "[Root\Mail\Inbox]".
		for (int i = 0; i < seletedPath.length; i++) {
            Object[] pathComponents = seletedPath[i].getPath();

            // Join the components using the desired separator
            StringBuilder builder = new StringBuilder();
            StringBuilder result = null;
            for (int j = 0; j < pathComponents .length; j++) {
                builder.append(pathComponents[j]);
                if (j < pathComponents .length - 1) {
                    builder.append("\\");
                }
            }
            result = builder;
            targetVal = result.toString();

            // Create a new TreePath using the joined string
            TreePath newTreePath = new TreePath(targetVal);

            // Add the new TreePath to the array
            modifiedPaths[i] = newTreePath;
        }
		
		// Each read is guarded on its own, so any failure leaves "NA" in that slot and the hash
		// input is still built.
		try{
		messageId = mailMessage.getMessageId();
		}catch(Exception e){
			messageId="NA";
		}
		try{
		body =mailMessage.getBody();
		}catch(Exception e){
			body="NA";
		}
		try{
		sub =mailMessage.getSubject();
		}catch(Exception e){
			sub="NA";
		}
		try{
		sent = CreateMailFromNSF.bccMailAddress.toString();
		}catch(Exception e){
			sent="NA";
		}
		try{
		// sendtoFrom starts as "NA", so the address text is appended after "NA"; if the read
		// throws, it is reset to plain "NA".
		sendtoFrom += CreateMailFromNSF.toMailAddress.toString();
		}catch(Exception e){
			sendtoFrom="NA";
		}
		try{
			date=CreateMailFromNSF.dateTime.toString();
		}catch(Exception e){
			date="NA";
		}
		
		// The count comes first, so identical messages at different positions hash differently.
		// Input over 200 characters is cut to its first 198, while input of 199 or 200 characters
		// is kept whole.
		String finmd5=count+messageId+date+sendtoFrom+sent+body+sub;
		try{
		if(finmd5.length()>200){
			finmd5=finmd5.substring(0,198);
		}
		}catch(Exception e){
			
		}
		String hashValue = Md5.getHash(finmd5);
		
		 targetVal=CreateMailFromNSF.viewName;
		TreeValueSearch tv = new TreeValueSearch();
		// Trace with path "[Root\Mail\Inbox]", view "Inbox" and hash h. TreeValueSearch returns
		// "[Root\Mail\Inbox\h]", and the substring strips the brackets. Cutting at the last
		// backslash drops h, leaving "Root\Mail\Inbox". The previous backslash marks where "Inbox"
		// is swapped for the format name and then the view name. retData is null when no path
		// matches, and the substring call then throws.
		String retData = tv.data(modifiedPaths,targetVal,hashValue);
			
			retData=retData.substring(1,retData.length()-1);
		
			int lastBackslashIndex = retData.lastIndexOf('\\');
			String tableName= retData.substring(0,lastBackslashIndex);
			int lastBackslashInd = tableName.lastIndexOf('\\');
			
				String formatName=null;
			
				// These are separate ifs, so the last selected button wins; if none is selected,
				// formatName stays null and is concatenated as "null".
				if(MainFrame.rdbtnPst.isSelected()){
					formatName="Pst";
				}if(MainFrame.rdbtnEml.isSelected()){
					formatName="Eml";
				}if(MainFrame.rdbtnPDF.isSelected()){
					formatName="Pdf";
				}
			
			tableName = tableName.substring(0, lastBackslashInd+1)+formatName+File.separator+targetVal;
			
			
		 // The stored message id is the hash, not the mail's own id.
		 messageId = hashValue;
		tableName = sanitizeTableName(tableName);
		 this.setTableName(tableName);
		 this.setMessageId(messageId);
			
	}

	// UsingLoadFolders
	public void getTablePropertiesFolder(MailMessage mailMessage,int count) {
		String body = "NA";
		String messageId = "NA";
		String sub = "NA";
		String sent = "NA";
		String sendtoFrom ="NA";
		String date = "NA";
		try{
			messageId = mailMessage.getMessageId();

			
			}catch(Exception e){
				messageId="NA";
			}
			try{
			body =mailMessage.getBody();
			}catch(Exception e){
				body="NA";
			}
			try{
			sub =mailMessage.getSubject();
			}catch(Exception e){
				sub="NA";
			}
			try{
			sent = CreateMailFromNSF.bccMailAddress.toString();
			}catch(Exception e){
				sent="NA";
			}
			try{
			sendtoFrom += CreateMailFromNSF.toMailAddress.toString();
			}catch(Exception e){
				sendtoFrom="NA";
			}
			try{
				date=CreateMailFromNSF.dateTime.toString();
			}catch(Exception e){
				date="NA";
			}
			
			String finmd5=count+messageId+date+sendtoFrom+sent+body+sub;
			try{
			if(finmd5.length()>200){
				finmd5=finmd5.substring(0,198);
			}
			}catch(Exception e){
				
			}
			String hashValue = Md5.getHash(finmd5);
			
			
			 String targetVal=CreateMailFromNSF.viewName;
			 
			 // The segment after the last backslash is replaced. For example, "D:\out\Mail" with
			 // view "Inbox" and Pst selected gives "D:\out\Pst\Inbox" on Windows, which sanitizes
			 // to "DoutPstInbox". With no backslash, lastIndexOf gives -1 and the result starts
			 // with the format name.
			 String tableName=CreateMailFromNSF.nsfFileFolder;
				int lastBackslashInd = tableName.lastIndexOf('\\');
				
				String formatName=null;
				
				if(MainFrame.rdbtnPst.isSelected()){
					formatName="Pst";
				}if(MainFrame.rdbtnEml.isSelected()){
					formatName="Eml";
				}if(MainFrame.rdbtnPDF.isSelected()){
					formatName="Pdf";
				}
				tableName = tableName.substring(0, lastBackslashInd+1)+formatName+File.separator+targetVal;
				
			 messageId = hashValue;
			 tableName = sanitizeTableName(tableName);
			 this.setTableName(tableName);
			 this.setMessageId(messageId);
	       

	}

}
