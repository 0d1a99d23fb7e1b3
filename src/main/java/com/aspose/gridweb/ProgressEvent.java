package com.aspose.gridweb;

/**
 * A progress event of a layout: its kind (0 a font was substituted) and a message.
 */
public class ProgressEvent {
    final int kind;
    final String message;

    ProgressEvent(int kind, String message) {
        this.kind = kind;
        this.message = message;
    }
}
