package com.aspose.gridweb;

import org.apache.poi.hpsf.PropertySet;

/**
 * The summary information of a document: the sections of its "\005SummaryInformation" property set
 * (POI's SummaryInformation is final, so this is the property set it wraps; {@code new SummaryInformation(info)}
 * reads the title, subject, author, ... of it).
 */
public class SummaryInfo extends PropertySet {
}
