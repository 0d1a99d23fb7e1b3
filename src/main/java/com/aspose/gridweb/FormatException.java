package com.aspose.gridweb;

/**
 * An error of a bad format or parameter, with a code and a message.
 */
public class FormatException extends RuntimeException {
}
