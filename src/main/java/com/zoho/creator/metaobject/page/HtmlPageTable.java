/*
 * Read-only holder for an HTML page row: a page id, a workflow id and two integer option values,
 * set in the constructor and only read back.
 */
package com.zoho.creator.metaobject.page;

public class HtmlPageTable {

    private Long htmlPageId;
    private Long workflowId;
    private Integer headerOptions;
    private Integer pdfOptions;

    
    
    /**
     * PageMetaImpl fills this from columns 12 to 15 of the Page_Component and Html_Page join, so
     * argument order follows those column positions.
     */
    public HtmlPageTable(Long htmlPageId, Long workflowId, Integer headerOptions, Integer pdfOptions) {
        this.htmlPageId = htmlPageId;
        this.workflowId = workflowId;
        this.headerOptions = headerOptions;
        this.pdfOptions = pdfOptions;
    }

    public Long getHtmlPageId() {
        return htmlPageId;
    }

    public Long getWorkflowId() {
        return workflowId;
    }

    public Integer getHeaderOptions() {
        return headerOptions;
    }

    public Integer getPdfOptions() {
        return pdfOptions;
    }

    
}
