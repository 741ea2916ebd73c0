/*
 * Holds metadata for one PDF document: name, size, page count, ids, uploader, an AI-processed
 * flag, a timestamp and a source feature code, with plain getters and setters.
 */
package com.zoho.creator.documentprocessor.pdfextractor;

public class PDFDocumentBean{
    private String fileName;
    private Integer totalPages;
    private Double fileSize;
    private Long documentID;
    private Long addedBy;
    private Boolean isAIProcessed;
    private Long addedDateTime;
    private Integer sourceFeature;

    /**
     * Sets only name, size, uploader and timestamp. totalPages, documentID, isAIProcessed and
     * sourceFeature stay null until their setters run, so callers that unbox them must set them
     * first. The processedDateTime argument is stored as addedDateTime.
     */
    public PDFDocumentBean(String fileName, Double fileSize, Long addedBy, Long processedDateTime) {
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.addedBy = addedBy;
        this.addedDateTime = processedDateTime;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Integer getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(Integer totalPages) {
        this.totalPages = totalPages;
    }

    public Double getFileSize() {
        return fileSize;
    }

    public void setFileSize(Double fileSize) {
        this.fileSize = fileSize;
    }

    public Long getDocumentID() {
        return documentID;
    }

    public void setDocumentID(Long documentID) {
        this.documentID = documentID;
    }

    public Long getAddedBy() {
        return addedBy;
    }

    /**
     * The userID argument is stored as addedBy.
     */
    public void setAddedBy(Long userID) {
        this.addedBy = userID;
    }

    /**
     * Returns a boxed Boolean, which is null when setIsAIProcessed has not been called.
     */
    public Boolean getIsAIProcessed() {
        return isAIProcessed;
    }

    public void setIsAIProcessed(Boolean isProcessed) {
        this.isAIProcessed = isProcessed;
    }

    public Long getAddedDateTime() {
        return addedDateTime;
    }

    public void setAddedDateTime(Long processedDateTime) {
        this.addedDateTime = processedDateTime;
    }

    public Integer getSourceFeature() {
        return sourceFeature;
    }

    public void setSourceFeature(Integer featureInt) {
        this.sourceFeature = featureInt;
    }
}
