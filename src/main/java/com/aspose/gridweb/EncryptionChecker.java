package com.aspose.gridweb;

/**
 * Tells whether a document is encrypted, from the encryption header (FILEPASS) read with it; the work is
 * DocumentHelper's.
 */
public class EncryptionChecker {
    boolean isEncrypted(byte[] encryption) {
        return DocumentHelper.isEncrypted(encryption);
    }
}
