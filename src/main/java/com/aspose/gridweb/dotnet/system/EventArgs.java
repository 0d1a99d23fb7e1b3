package com.aspose.gridweb.dotnet.system;

/**
 * The base of the data passed with an event; events that carry no data pass a plain EventArgs
 * (System.EventArgs).
 */
public class EventArgs
{
}
