package com.aspose.gridweb;

/**
 * An error with a code and a message.
 */
public class CodedException extends RuntimeException {
}
