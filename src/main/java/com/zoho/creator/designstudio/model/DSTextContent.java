/*
 * Holds a text element's fixed id and description together with its content, which is given at
 * construction and can be replaced later through setContent, the last value set winning.
 */
package com.zoho.creator.designstudio.model;

public class DSTextContent {
    private final String elementId;
    private final String description;
    private String content;

    public DSTextContent(String elementId, String description, String content) {
        this.elementId = elementId;
        this.description = description;
        this.content = content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getElementId() {
        return elementId;
    }

    public String getDescription() {
        return description;
    }

    public String getContent() {
        return content;
    }
}
