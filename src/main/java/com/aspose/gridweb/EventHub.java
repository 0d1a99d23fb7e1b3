package com.aspose.gridweb;

/**
 * Sends the events of a document and suspends or resumes them.
 */
public class EventHub {
}
