/*
 * Read-only holder for one Page_Component row. PageMetaImpl builds it from columns 1 to 11 of a
 * result set on every loading path, reading them by position. The constructor's argument order
 * therefore has to match the table's column order.
 */
package com.zoho.creator.metaobject.page;

import java.sql.Timestamp;

public class PageComponentTable {

    /**
     * PageMetaImpl.getPageId returns this value, so it serves as the page's id for every lookup
     * keyed by page id.
     */
    private Long pageComponentId;
    private String componentName;
    private String displayName;
    private String description;
    private Integer sequenceNumber;
    private Long pageId;
    /**
     * A Timestamp kept alongside the Long createdDatetime and modifiedDatetime values; all three
     * come from the same row.
     */
    private Timestamp creationTime;
    private Long createdDatetime;
    private Long modifiedDatetime;
    private Long createdBy;
    private Long modifiedBy;

    /**
     * Argument n receives column n of the row. Inserting or reordering a parameter shifts every
     * cast in PageMetaImpl's three constructor calls.
     */
    public PageComponentTable(Long pageComponentId, String componentName, String displayName, String description, Integer sequenceNumber, Long pageId, Timestamp creationTime, Long createdDatetime, Long modifiedDatetime, Long createdBy, Long modifiedBy) {
        this.pageComponentId = pageComponentId;
        this.componentName = componentName;
        this.displayName = displayName;
        this.description = description;
        this.sequenceNumber = sequenceNumber;
        this.pageId = pageId;
        this.creationTime = creationTime;
        this.createdDatetime = createdDatetime;
        this.modifiedDatetime = modifiedDatetime;
        this.createdBy = createdBy;
        this.modifiedBy = modifiedBy;
    }

    public Long getPageComponentId() {
        return pageComponentId;
    }

    public String getComponentName() {
        return componentName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDescription() {
        return description;
    }

    public Integer getSequenceNumber() {
        return sequenceNumber;
    }

    public Long getPageId() {
        return pageId;
    }

    public Timestamp getCreationTime() {
        return creationTime;
    }

    public Long getCreatedDatetime() {
        return createdDatetime;
    }

    public Long getModifiedDatetime() {
        return modifiedDatetime;
    }

    public Long getCreatedBy() {
        return createdBy;
    }

    public Long getModifiedBy() {
        return modifiedBy;
    }

}
