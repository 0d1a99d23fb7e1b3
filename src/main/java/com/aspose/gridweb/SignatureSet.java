package com.aspose.gridweb;

/**
 * The signatures of a document.
 */
public class SignatureSet {
}
