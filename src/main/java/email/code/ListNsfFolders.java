package email.code;

import java.util.ArrayList;
import java.util.Vector;

import lotus.domino.Database;
import lotus.domino.NotesException;
import lotus.domino.NotesFactory;
import lotus.domino.NotesThread;
import lotus.domino.Session;
import lotus.domino.View;

/**
 * Prints and collects the names of the views in one local NSF file that are folders.
 */
public class ListNsfFolders {
    public static void main(String[] args) {
        // Use an ArrayList to store the folder paths
        ArrayList<String> folderPaths = new ArrayList<>();

        // Every Notes call below needs this thread initialised first; the finally block ends it
        // with stermThread, even after an exception.
        try {
            // Initialize the Notes thread
            NotesThread.sinitThread();

            // Create a session
            Session session = NotesFactory.createSession();
            System.out.println("Connected as: " + session.getUserName());

            // Path to the NSF file
            String nsfFilePath = "C:\\Users\\sampleuser\\Downloads\\mailbox.nsf"; // Replace with your actual NSF file path

            // Open the NSF database (an empty server name opens a local database)
            Database db = session.getDatabase("", nsfFilePath); 

            if (db != null && db.isOpen()) {
                System.out.println("Opened NSF file: " + db.getTitle());

                // Get all views in the database
                Vector<View> views = db.getViews();

                // Iterate over all views and check if they represent folders
                for (View view : views) {
                    // getViews returns views and folders together; only folders are kept.
                    if (view.isFolder()) {
                        // Get the folder name and add it to the ArrayList
                        String folderName = view.getName();
                        folderPaths.add(folderName);
                        System.out.println("Folder: " + folderName);
                    }
                }
            } else {
                System.out.println("Failed to open NSF file or database is null.");
            }

            // Output all the collected folder paths
            System.out.println("Extracted Folder Paths: " + folderPaths);

            // Manually recycle the database and session
            db.recycle();
            // recycle frees the native handles behind the Java objects; the database goes before
            // the session it came from.
            session.recycle();

        } catch (NotesException e) {
            // Print Notes-specific exceptions
            System.err.println("Notes Exception: " + e.getMessage());
            // NotesException is caught before Exception because it is a subclass; the reverse
            // order would not compile.
            e.printStackTrace();
        } catch (Exception e) {
            // Catch any other general exceptions
            System.err.println("General Exception: " + e.getMessage());
            e.printStackTrace();
        } finally {
            // Always terminate the thread, even if an exception occurs
            NotesThread.stermThread();
        }
    }
}
