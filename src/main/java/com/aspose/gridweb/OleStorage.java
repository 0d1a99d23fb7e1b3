package com.aspose.gridweb;

import java.util.ArrayList;
import java.util.List;
import org.apache.poi.poifs.filesystem.DirectoryNode;
import org.apache.poi.poifs.filesystem.Entry;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/**
 * The OLE2 compound file an Excel 97-2003 workbook was read from (POI's POIFS file system), kept with the workbook
 * for its other streams: the document properties and the signatures.
 */
public class OleStorage {
    final POIFSFileSystem fileSystem;

    OleStorage(POIFSFileSystem fileSystem) {
        this.fileSystem = fileSystem;
    }

    /** The root storage. */
    public Directory getRoot() {
        return new Directory(fileSystem.getRoot());
    }

    /** A storage of the compound file: its streams and storages by name. */
    public static class Directory {
        final DirectoryNode node;

        Directory(DirectoryNode node) {
            this.node = node;
        }

        /** Deletes the stream or storage (with what it holds) of a name, when there is one. */
        public void deleteEntry(String name) {
            for (Entry entry : list(node)) {
                if (entry.getName().equals(name)) {
                    delete(entry);
                }
            }
        }

        private static List<Entry> list(DirectoryNode directory) {
            List<Entry> entries = new ArrayList<Entry>();
            directory.forEach(entries::add);
            return entries;
        }

        // POIFS deletes a storage only once it is empty
        private static void delete(Entry entry) {
            if (entry instanceof DirectoryNode) {
                for (Entry child : list((DirectoryNode) entry)) {
                    delete(child);
                }
            }
            entry.delete();
        }
    }
}
