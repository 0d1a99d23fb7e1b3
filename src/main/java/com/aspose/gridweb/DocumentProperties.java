package com.aspose.gridweb;

/**
 * The summary properties of a document that its exports carry: title, subject, author, keywords, creator.
 */
public class DocumentProperties {
    String title;
    String subject;
    String author;
    String keywords;
    String creator;

    public String getTitle() {
        return title;
    }

    public String getSubject() {
        return subject;
    }

    public String getAuthor() {
        return author;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getCreator() {
        return creator;
    }
}
