/*
 * Carries one page's extraction result: text, character count, page number, document and page ids,
 * keywords as a JSON array, and a long property value updated through DocumentPageProperty.
 */
package com.zoho.creator.documentprocessor.pdfextractor;

import com.zoho.creator.documentprocessor.DocumentPageProperty;

import org.json.JSONArray;

public class PDFDocumentPageBean {
    /**
     * Starts empty so addKeywords can append without a null check. setKeywordsArray replaces the
     * array, and later addKeywords calls append to the replacement.
     */
    private JSONArray keywordsArray = new JSONArray();
    private String text;
    private Integer totalCharacters;
    private Integer pageNumber;
    private Long documentID;
    private Long documentPageID;
    private long property = 0;

    /**
     * putAll appends every element of newKeywords, so repeated calls accumulate entries and
     * duplicates are kept.
     */
    public void addKeywords(JSONArray newKeywords) {
        this.keywordsArray.putAll(newKeywords);
    }

    public JSONArray getKeywordsArray() {
        return keywordsArray;
    }

    public void setKeywordsArray(JSONArray keywordsArray) {
        this.keywordsArray = keywordsArray;
    }

    public Integer getTotalCharacters() {
        return totalCharacters;
    }

    public void setTotalCharacters(Integer totalCharactars) {
        this.totalCharacters = totalCharactars;
    }

    public Integer getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(Integer pageNumber) {
        this.pageNumber = pageNumber;
    }

    public Long getDocumentID() {
        return documentID;
    }

    public void setDocumentID(Long documentID) {
        this.documentID = documentID;
    }

    public Long getDocumentPageID() {
        return documentPageID;
    }

    public void setDocumentPageID(Long documentPageID) {
        this.documentPageID = documentPageID;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getProperty() {
        return property;
    }

    public void setProperty(long property) {
        this.property = property;
    }

    /**
     * A stored value of 0 counts as unset. In that case the two-argument
     * DocumentPageProperty.updateProperty builds the value from this property alone; otherwise the
     * three-argument form updates the current value.
     */
    public void updateProperty(DocumentPageProperty.TextExtractionProperty property, Boolean value){
        if(this.property != 0){
            this.property = DocumentPageProperty.updateProperty(this.property, property, value);
        }
        else {
            this.property = DocumentPageProperty.updateProperty(property, value);
        }
    }
}
