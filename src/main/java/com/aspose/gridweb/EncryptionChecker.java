package com.aspose.gridweb;

/**
 * Tells whether a document stream is encrypted.
 */
public class EncryptionChecker {
}
