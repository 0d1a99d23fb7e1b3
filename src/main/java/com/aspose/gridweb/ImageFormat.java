/*
 * Holds the settings of a picture's signature line. The private fields are filled one at a time
 * through the setters, while the three public strings are assigned directly.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.common.lang.GuidValue;

/**
 * The signature line of a picture (VML o:signatureline): its ids, the suggested signer and the options of the
 * signing dialog.
 */
public class ImageFormat {
    /**
     * Both ids are GuidValue objects rather than strings, and each stays null until setId or
     * setProviderId is called.
     */
    private GuidValue id;
    private GuidValue providerId;
    private boolean allowComments;
    private boolean signatureLine;
    private boolean showSignDate;
    private String signer;
    private String signerTitle;
    private String signerEmail;
    private String instructions;
    /**
     * These three fields have no setters, so callers assign them directly; until then they stay
     * null.
     */
    public String additionalXml;
    public String ext;
    public String providerUrl;

    public void setId(GuidValue id) {
        this.id = id;
    }

    public void setProviderId(GuidValue providerId) {
        this.providerId = providerId;
    }

    public void setAllowComments(boolean allowComments) {
        this.allowComments = allowComments;
    }

    public void setSignatureLine(boolean signatureLine) {
        this.signatureLine = signatureLine;
    }

    public void setShowSignDate(boolean showSignDate) {
        this.showSignDate = showSignDate;
    }

    public void setSigner(String signer) {
        this.signer = signer;
    }

    public void setSignerTitle(String signerTitle) {
        this.signerTitle = signerTitle;
    }

    public void setSignerEmail(String signerEmail) {
        this.signerEmail = signerEmail;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }
}
