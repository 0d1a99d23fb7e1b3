package com.aspose.gridweb;

/**
 * An error of a bad format or parameter, with a code and a message.
 */
public class FormatException extends CodedException {
    FormatException(int code, String message) {
        super(code, message);
    }
}
