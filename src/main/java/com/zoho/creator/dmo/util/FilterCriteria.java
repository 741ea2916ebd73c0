/*
 * Collects filter conditions on backup detail columns and joins them into one query Criteria.
 * Callers add conditions with include and may set the deleted-application flag, then call
 * getBackupFilterCriteria, which ANDs each condition in the order it was added. With the flag set,
 * an APPLICATION_ID condition is widened by an OR on a null application id, or, if there is none,
 * a null-id condition is ANDed at the end.
 */
package com.zoho.creator.dmo.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.clib.ValueList;

import java.util.Iterator;
import java.util.Objects;

public class FilterCriteria {
	
	/**
	 * Stays false unless set, so results omit deleted-application backups by default; it must be
	 * set before getBackupFilterCriteria is called.
	 */
	private boolean includeDeletedAppBackups = false;
	
	private ValueList<FilterCriterion> filterCriterion;
	
	public FilterCriteria() {
		filterCriterion = new ValueList<>(4);
	}
	
	public void include(FilterColumn column, FilterOperator operator, Object value) {
		filterCriterion.add(new FilterCriterion(column, operator, value));
	}
	
	public void setIncludeDeletedAppBackups(boolean includeDeletedAppBackups) {
		this.includeDeletedAppBackups = includeDeletedAppBackups;
	}
	
	/**
	 * Returns null when no condition was added and the flag is off; for example, APPLICATION_ID
	 * and BACKUP_SIZE conditions with the flag on give (id match OR null id) AND size match.
	 */
	public Criteria getBackupFilterCriteria() {
		Criteria backupCriteria = null;
		Iterator<FilterCriterion> iterator  = this.filterCriterion.iterator();
		boolean isDeletedAppCriteriaIncluded = false;
		while(iterator.hasNext()) {
			FilterCriterion criterion = iterator.next();
			Criteria columnCriteria  = criterion.getCriteria();
			if (criterion.filterColumn.equals(FilterColumn.APPLICATION_ID) && this.includeDeletedAppBackups) {
				// Backups of deleted applications have no application id
				columnCriteria = columnCriteria.or(new Column("Backup_Details",criterion.filterColumn.name()), null, 0);
				// Marks the null-id branch as present so the check after the loop does not add it
				// a second time.
				isDeletedAppCriteriaIncluded = true;
			}
			backupCriteria = Objects.nonNull(backupCriteria)?
			                 backupCriteria.and(columnCriteria):columnCriteria;
		}
		// With no APPLICATION_ID condition, the null-id condition is ANDed, so only backups
		// without an application id match.
		if(! isDeletedAppCriteriaIncluded && this.includeDeletedAppBackups) {
			Criteria deletedAppCriteria = new Criteria(new Column("Backup_Details","APPLICATION_ID"), null, 0);
			backupCriteria = Objects.nonNull(backupCriteria)?
			                 backupCriteria.and(deletedAppCriteria):deletedAppCriteria;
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
			// spell a Backup_Details column exactly.
			return ZCCriteria.get(new Column("Backup_Details",filterColumn.name()), filterValue, filterOperator.getCriteriaOperator());
		}
	}

	public static enum FilterColumn {
		APPLICATION_ID,
		BACKUP_TIME,
		BACKUP_SIZE,
		EXPIRY_DATETIME;
	}

	/**
	 * Only criteriaOperator is used here to build criteria; getValue exposes the other number.
	 */
	public static enum FilterOperator {
		EQUAL(1, 0),
		GREATER_EQUAL(2, 4),
		LESS_EQUAL(3, 6),
		IN(4, 8),
		BETWEEN(5, 14),
		EXPIRY_IN_N_DAYS(6, 7);
		
		private int value;
		private int criteriaOperator;
		
		private FilterOperator(int value, int criteriaOperator) {
			this.value = value;
			this.criteriaOperator = criteriaOperator;
		}
		
		public int getCriteriaOperator() {
			return this.criteriaOperator;
		}
		
		public int getValue() {
			return this.value;
		}
		
	}
	
}
