package com.aspose.gridweb;

/**
 * The source of events that the worksheet cells poll for cancellation.
 */
public class EventSource {
}
