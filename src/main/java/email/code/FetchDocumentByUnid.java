package email.code;

import java.util.Vector;

import lotus.domino.Database;
import lotus.domino.Document;
import lotus.domino.NotesException;
import lotus.domino.NotesFactory;
import lotus.domino.NotesThread;
import lotus.domino.Session;
import lotus.domino.View;

public class FetchDocumentByUnid {

	public static void main(String[] args) {
		// Initialize the Notes thread
		NotesThread.sinitThread();

		Session session = null;
		Database database = null;
		View view = null;
		Document document = null;

		try {
			// Start session with full access
			session = NotesFactory.createSessionWithFullAccess();

			// Open the database (replace with your .nsf file path)
			database = session.getDatabase("", "K:\\chk data\\dataNSF\\Sample Mailbox.nsf");
			if (database != null && database.isOpen()) {

				// Example: List all views in the database
				System.out.println("Listing all views in the database:");
				Vector views = database.getViews();
				for (Object obj : views) {
					View v = (View) obj;
					System.out.println("View: " + v.getName());
					v.recycle();
				}

				// Get a view from the database (replace "YourViewName" with actual view name)
				view = database.getView("YourViewName");
				if (view != null) {
					// Use view's getDocumentByKey() method
					document = view.getDocumentByKey("YourSearchKey", true);
					if (document != null) {
						// Get the Universal ID (UNID) from the document
						String unid = document.getUniversalID();
						System.out.println("Document UNID: " + unid);

						// Now use the database's getDocumentByUNID() method
						Document fetchedDocument = database.getDocumentByUNID(unid);
						if (fetchedDocument != null) {
							System.out.println("Fetched Document successfully.");

							// You can now use the document as needed
							String fieldValue = fetchedDocument.getItemValueString("YourFieldName");
							System.out.println("Field Value: " + fieldValue);

							// Recycle the fetched document
							fetchedDocument.recycle();
						} else {
							System.out.println("Document not found using UNID.");
						}

						// Recycle the document retrieved by key
						document.recycle();
					} else {
						System.out.println("Document not found in the view using the search key.");
					}
					// Recycle the view
					view.recycle();
				} else {
					System.out.println("View not found.");
				}

				// Recycle the database
				database.recycle();
			} else {
				System.out.println("Database not found or could not be opened.");
			}

			// Recycle the session
			session.recycle();

		} catch (NotesException e) {
			e.printStackTrace();
		} finally {
			// Always terminate the thread
			NotesThread.stermThread();
		}
	}
}
