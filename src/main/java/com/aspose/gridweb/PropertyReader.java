package com.aspose.gridweb;

import org.apache.poi.hpsf.CustomProperties;
import org.apache.poi.hpsf.DocumentSummaryInformation;
import org.apache.poi.hpsf.PropertySet;
import org.apache.poi.hpsf.PropertySetFactory;
import org.apache.poi.hpsf.Section;
import org.apache.poi.hpsf.SummaryInformation;
import org.apache.poi.poifs.filesystem.DirectoryNode;

/**
 * Reads the document properties of a workbook's compound file (its OLE property set streams, through POI's HPSF)
 * into the document's summary information and custom properties.
 */
public class PropertyReader {
    private final SpreadsheetDocument document;
    private OleStorage storage;

    PropertyReader(SpreadsheetDocument document) {
        this.document = document;
    }

    /** Reads the custom properties of the storage's document summary information into the document's. */
    void read(OleStorage storage) throws Exception {
        this.storage = storage;
        PropertySet set = open(storage, DocumentSummaryInformation.DEFAULT_STREAM_NAME);
        if (set instanceof DocumentSummaryInformation) {
            CustomProperties custom = ((DocumentSummaryInformation) set).getCustomProperties();
            if (custom != null) {
                document.getCustomProperties().putAll(custom);
            }
        }
    }

    /** Fills the document's summary information (title, subject, author, ...) from the storage read, else the workbook's. */
    void finish() throws Exception {
        OleStorage source = storage != null ? storage : document.getSheets().getOleStorage();
        PropertySet set = source == null ? null : open(source, SummaryInformation.DEFAULT_STREAM_NAME);
        if (set != null) {
            SummaryInfo summary = document.getDocumentSummary();
            summary.clearSections();
            for (Section section : set.getSections()) {
                summary.addSection(section);
            }
        }
    }

    private static PropertySet open(OleStorage storage, String name) throws Exception {
        DirectoryNode root = storage.fileSystem.getRoot();
        return root.hasEntry(name) ? PropertySetFactory.create(root, name) : null;
    }
}
