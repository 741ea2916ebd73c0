/*
 * Describes an export's progress: its State, its process and search ids, and its last completed
 * page.
 */
package com.zoho.creator.cframework.zlquery.logs.internal;

public interface ExportMeta {

    public enum State {
        BUFFER_LOADING,
        AUDIT_EXPORTING,
        COMPLETED
    }

    public State getProcess();

    public Long getProcessId();

    public Long getExportSearchId();

    public Integer getCompletedPageId();

}
