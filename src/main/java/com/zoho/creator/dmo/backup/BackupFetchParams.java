/*
 * Collects the options for fetching backups: a scope id, a sort column, a row range and an
 * optional filter built from column, operator and value triples. The filter builder exists only
 * when the int constructor is used, so the choice of constructor decides whether filtering works.
 */
package com.zoho.creator.dmo.backup;

import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SortColumn;
import com.google.common.base.Preconditions;
import com.zoho.creator.dmo.util.BackupFilterCriteria;

public class BackupFetchParams {
    private Long scopeId;
    private SortColumn sortColumn;
    private Range range;
    private BackupFilterCriteria backupFilterCriteria;

    public BackupFetchParams() {
    }

    public BackupFetchParams(int maxFilterCriterionCount) {
        this.backupFilterCriteria = new BackupFilterCriteria(maxFilterCriterionCount);
    }

    public Long getScopeId() {
        return scopeId;
    }

    public void setScopeId(Long scopeId) {
        this.scopeId = scopeId;
    }

    public SortColumn getSortColumn() {
        return sortColumn;
    }

    public Range getRange() {
        return range;
    }

    public void setRange(Range range) {
        this.range = range;
    }

    public void setSortColumn(SortColumn sortColumn) {
        this.sortColumn = sortColumn;
    }

    /**
     * Throws NullPointerException through Preconditions when the object came from the no-arg
     * constructor; otherwise passes the column, operator and value to the builder created with
     * maxFilterCriterionCount.
     */
    public void includeFilterCriterion(BackupFilterCriteria.FilterColumn filterColumn, BackupFilterCriteria.FilterOperator operator, Object value) {
        Preconditions.checkNotNull(this.backupFilterCriteria, "Please initialize this object [BackupFetchParams] with BackupFetchParams(int) constructor");
        this.backupFilterCriteria.include(filterColumn, operator, value);
    }

    /**
     * Null means the no-arg constructor was used; otherwise the builder produces the Criteria.
     */
    public Criteria getFilterCriteria() {
        return this.backupFilterCriteria != null ? this.backupFilterCriteria.getBackupFilterCriteria() : null;
    }
}
