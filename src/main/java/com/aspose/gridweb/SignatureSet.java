package com.aspose.gridweb;

/**
 * The digital signatures of a document (the raw signature parts as read), counted with getCount().
 */
public class SignatureSet extends ItemCollection<byte[]> {
}
