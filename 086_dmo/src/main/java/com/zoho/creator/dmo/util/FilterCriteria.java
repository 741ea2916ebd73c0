/*
 * Collects column, operator and value filters on the Backup_Details table and folds them into a
 * single Criteria joined with AND. Callers add filters with include and may set the deleted-app
 * flag, and then call getBackupFilterCriteria, which reads both. When the flag is set, each
 * APPLICATION_ID filter also accepts a null application id. If no such filter was added, a
 * standalone null-application-id condition is appended instead.
 */
package com.zoho.creator.dmo.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.clib.ValueList;

import java.util.Iterator;
import java.util.Objects;

public class FilterCriteria {

	private boolean includeDeletedAppBackups = false;

	/**
	 * Duplicate entries are not merged, so each one adds its own ANDed condition.
	 */
	private ValueList<FilterCriterion> filterCriterion = new ValueList<>(4);

	public void include(FilterColumn column, FilterOperator operator, Object value) {
		filterCriterion.add(new FilterCriterion(column, operator, value));
	}

	public void setIncludeDeletedAppBackups(boolean includeDeletedAppBackups) {
		this.includeDeletedAppBackups = includeDeletedAppBackups;
	}

	/**
	 * Returns null when no filter was added and the flag is false. Example: APPLICATION_ID EQUAL 5
	 * and BACKUP_SIZE GREATER_EQUAL 100 with the flag set give (APPLICATION_ID 5 or APPLICATION_ID
	 * null) AND the BACKUP_SIZE condition.
	 */
	public Criteria getBackupFilterCriteria() {
		Criteria backupCriteria = null;
		Iterator<FilterCriterion> iterator = filterCriterion.iterator();
		boolean isDeletedAppCriteriaIncluded = false;
		while (iterator.hasNext()) {
			FilterCriterion criterion = iterator.next();
			Criteria columnCriteria = criterion.getCriteria();
			if (criterion.filterColumn.equals(FilterColumn.APPLICATION_ID) && includeDeletedAppBackups) {
				// also match backups whose application id is null (deleted applications)
				columnCriteria = columnCriteria.or(new Column("Backup_Details", criterion.filterColumn.name()), null,
						0);
				isDeletedAppCriteriaIncluded = true;
			}
			// The first condition seeds the chain, and each later one is ANDed onto it.
			backupCriteria = Objects.nonNull(backupCriteria) ? backupCriteria.and(columnCriteria) : columnCriteria;
		}
		// If the flag is set but no APPLICATION_ID filter exists, the null-id condition is added
		// alone, so any other filters then match only backups whose application id is null.
		if (!isDeletedAppCriteriaIncluded && includeDeletedAppBackups) {
			Criteria deletedAppCriteria = new Criteria(new Column("Backup_Details", "APPLICATION_ID"), null,
					0);
			backupCriteria = Objects.nonNull(backupCriteria) ? backupCriteria.and(deletedAppCriteria)
					: deletedAppCriteria;
		}
		return backupCriteria;
	}

	private class FilterCriterion {

		private FilterColumn filterColumn;
		private FilterOperator filterOperator;
		private Object filterValue;

		FilterCriterion(FilterColumn filterColumn, FilterOperator filterOperator, Object filterValue) {
			this.filterColumn = filterColumn;
			this.filterOperator = filterOperator;
			this.filterValue = filterValue;
		}

		public Criteria getCriteria() {
			// The column name is the enum constant's name, so each FilterColumn constant must
			// match a Backup_Details column.
			return ZCCriteria.get(new Column("Backup_Details", filterColumn.name()), filterValue,
					filterOperator.getCriteriaOperator());
		}

	}

	public enum FilterOperator {
		/**
		 * Each constant pairs an internal value with the operator code passed to ZCCriteria.get.
		 * Only the second is read when this class builds criteria.
		 */
		EQUAL(1, 0), GREATER_EQUAL(2, 4), LESS_EQUAL(3, 6),

		IN(4, 8), BETWEEN(5, 14),

		EXPIRY_IN_N_DAYS(6, 7);

		/**
		 * Internal value of this operator.
		 */
		private int value;

		/**
		 * Criteria Operator.
		 */
		private int criteriaOperator;

		/**
		 * Constructor.
		 *
		 * @param value
		 *            internal value of this operator.
		 * @param criteriaOperator
		 *            Criteria operator equivalent.
		 */
		FilterOperator(int value, int criteriaOperator) {
			this.value = value;
			this.criteriaOperator = criteriaOperator;
		}

		public int getCriteriaOperator() {
			return criteriaOperator;
		}

		public int getValue() {
			return value;
		}

	}

	public enum FilterColumn {
		APPLICATION_ID, BACKUP_TIME, BACKUP_SIZE, EXPIRY_DATETIME
	}

}
