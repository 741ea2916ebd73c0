/*
 * Bundles the sort column, range and optional filter criteria for one fetch of backup records.
 * Filters can be added only when the object was built with the int constructor, which creates the
 * BackupFilterCriteria; the no-argument constructor leaves it null. getFilterCriteria turns the
 * collected filters into a Criteria, or returns null when there is no filter object.
 */
package com.zoho.creator.dmo.backup;

import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SortColumn;
import com.google.common.base.Preconditions;
import com.zoho.creator.dmo.util.BackupFilterCriteria;
import com.zoho.creator.dmo.util.BackupFilterCriteria.FilterColumn;
import com.zoho.creator.dmo.util.BackupFilterCriteria.FilterOperator;

public class BackupFetchParams {

	private SortColumn sortColumn;

	private Range range;

	private BackupFilterCriteria backupFilterCriteria;
	
	public BackupFetchParams() {
		
	}
	
	/**
	 * Passes the count straight to BackupFilterCriteria; this constructor is the only way to make
	 * includeFilterCriterion usable.
	 */
	public BackupFetchParams(int maxFilterCriterionCount) {
		backupFilterCriteria = new BackupFilterCriteria(maxFilterCriterionCount);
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
	
	public void includeFilterCriterion(FilterColumn column, FilterOperator operator, Object value) {
		// Guava's checkNotNull throws NullPointerException with this message when the no-argument
		// constructor was used.
		Preconditions.checkNotNull(backupFilterCriteria, "Please initialize this object [BackupFetchParams] with BackupFetchParams(int) constructor");
		backupFilterCriteria.include(column, operator, value);
	}
	
	/**
	 * Gives null rather than an empty Criteria when no filter object exists, so callers must
	 * handle null.
	 */
	public Criteria getFilterCriteria() {
		return backupFilterCriteria != null ? backupFilterCriteria.getBackupFilterCriteria() : null;
	}

}
