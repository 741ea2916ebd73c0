/*
 * Collects column, operator and value filters on the Backup_Details table and folds them into one
 * query Criteria joined with AND. Callers add filters with include, may set the deleted-app flag,
 * and then call getBackupFilterCriteria, which rebuilds the result from the stored list on every
 * call. When the flag is set, the APPLICATION_ID column compared with null is added. It is ORed
 * into an existing APPLICATION_ID filter, or ANDed as its own condition when there is none.
 */
package com.zoho.creator.dmo.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.ds.collection.ValueList;

import java.util.Iterator;
import java.util.Objects;

public class FilterCriteria {

    private boolean includeDeletedAppBackups = false;

    /**
     * Filters added through include; nothing here removes them, so every later build includes all
     * filters added so far.
     */
    private ValueList<FilterCriterion> filterCriterion = new ValueList(4);

    public void include(FilterColumn column, FilterOperator operator, Object value) {
        filterCriterion.add(new FilterCriterion(column, operator, value));
    }

    public void setIncludeDeletedAppBackups(boolean includeDeletedAppBackups) {
        this.includeDeletedAppBackups = includeDeletedAppBackups;
    }

    public Criteria getBackupFilterCriteria() {
        // Stays null when there are no filters and the flag is off, so callers can receive null.
        Criteria backupCriteria = null;
        Iterator<FilterCriterion> iterator = filterCriterion.iterator();
        boolean isDeletedAppCriteriaIncluded = false;
        while(iterator.hasNext()) {
            FilterCriterion criterion = iterator.next();
            Criteria columnCriteria = criterion.getCriteria();
            // Only an APPLICATION_ID filter is widened, using operator code 0, the same code EQUAL
            // maps to, against a null value.
            if (criterion.filterColumn.equals(FilterColumn.APPLICATION_ID) && includeDeletedAppBackups) {
                columnCriteria = columnCriteria.or(new Column("Backup_Details", criterion.filterColumn.name()), null, 0);
                isDeletedAppCriteriaIncluded = true;
            }
            // The first criterion seeds the result and each later one is ANDed onto it.
            backupCriteria = Objects.nonNull(backupCriteria) ? backupCriteria.and(columnCriteria) : columnCriteria;
        }
        // With the flag on but no APPLICATION_ID filter, the null-application condition is ANDed
        // on by itself.
        if (!isDeletedAppCriteriaIncluded && includeDeletedAppBackups) {
            Criteria deletedAppCriteria = new Criteria(new Column("Backup_Details", "APPLICATION_ID"), null, 0);
            backupCriteria = Objects.nonNull(backupCriteria) ? backupCriteria.and(deletedAppCriteria) : deletedAppCriteria;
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
            // The column name is the enum constant's name, so FilterColumn names must match
            // Backup_Details column names exactly.
            return ZCCriteria.get(new Column("Backup_Details", this.filterColumn.name()), this.filterValue, this.filterOperator.getCriteriaOperator());
        }
    }

    public enum FilterColumn {
        APPLICATION_ID, BACKUP_TIME, BACKUP_SIZE, EXPIRY_DATETIME
    }

    /**
     * value is this enum's own code; criteriaOperator is the operator code passed to
     * ZCCriteria.get.
     */
    public enum FilterOperator {
        EQUAL(1, 0),
        GREATER_EQUAL(2, 4),
        LESS_EQUAL(3, 6),
        IN(4, 8),
        BETWEEN(5, 14),
        EXPIRY_IN_N_DAYS(6, 7);

        private int value;
        private int criteriaOperator;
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


}
