/*
 * Deletes the regular files directly inside a folder whose names end in ".tmp" or contain no dot.
 * Subfolders are skipped, and a folder that cannot be listed does nothing.
 */
package email.code;

import java.io.File;

public class TempFileCleaner {
	
	public TempFileCleaner() {
	}
	
	public void delete(String path){
		
		File folder = new File(path);
        File[] listOfFiles = folder.listFiles();
        
        if(listOfFiles!=null){
        for (File file : listOfFiles) {
            if (file.isFile()) {
                String fileName = file.getName();
                if (fileName.endsWith(".tmp") || !fileName.contains(".")) {
                    file.delete();
                  
                }
            }
        }
        }
		
	}

}
