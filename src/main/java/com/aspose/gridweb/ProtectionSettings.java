package com.aspose.gridweb;

/**
 * Password protection data: the legacy 16-bit password hash, or the hash, salt, spin count and algorithm of
 * the agile (SHA) scheme.
 */
public class ProtectionSettings {
    byte[] hash;
    byte[] salt;
    int spinCount;
    String algorithm;
    private int passwordHash;

    public int getPasswordHash() {
        return passwordHash;
    }

    void setPasswordHash(int value) {
        passwordHash = value;
    }
}
