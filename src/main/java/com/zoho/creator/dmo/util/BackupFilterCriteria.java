/*
 * Collects column, operator and value filters for backups and folds them into one database
 * Criteria over the Backup_Details table. Callers add filters with include, may turn on
 * deleted-app backups, and then call getBackupFilterCriteria, which ANDs each filter's criteria in
 * the order they were added. When deleted-app backups are wanted, a null APPLICATION_ID test is
 * ORed onto each APPLICATION_ID filter, or ANDed on by itself if there is no such filter.
 */
package com.zoho.creator.dmo.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.ds.collection.ValueList;

import java.util.Iterator;
import java.util.Objects;

public class BackupFilterCriteria {
    public enum FilterColumn {
        APPLICATION_ID,
        BACKUP_TIME,
        BACKUP_SIZE,
        EXPIRY_DATETIME,
        APP_DISPLAY_NAME,
    }

    /**
     * Each constant carries two numbers; only criteriaOperator is passed to ZCCriteria.get when
     * criteria are built here.
     */
    public enum FilterOperator {
        EQUAL(1, 0),
        GREATER_EQUAL(2, 4),
        LESS_EQUAL(3, 6),
        IN(4, 8),
        BETWEEN(5, 14),
        EXPIRY_IN_N_DAYS(6, 7),
        CONTAINS(7, 12);

        private final int value;
        private final int criteriaOperator;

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

    private static class FilterCriterion {
        private final FilterColumn column;
        private final BackupFilterCriteria.FilterOperator operator;
        private final Object value;

        FilterCriterion(FilterColumn column, BackupFilterCriteria.FilterOperator operator, Object value) {
            this.column = column;
            this.operator = operator;
            this.value = value;
        }

        public Criteria getCriteria() {
            // The enum constant's name is used as the column name, so FilterColumn names must
            // match Backup_Details columns exactly.
            return ZCCriteria.get(new Column("Backup_Details", column.name()), value, operator.getCriteriaOperator());
        }
    }

    private boolean includeDeletedAppBackups = false;
    private final ValueList<FilterCriterion> filterCriterion;

    public BackupFilterCriteria(int maxFilterCriterionCount) {
        filterCriterion = new ValueList<>(maxFilterCriterionCount);
    }

    public void include(FilterColumn column, FilterOperator operator, Object value) {
        filterCriterion.add(new FilterCriterion(column, operator, value));
    }

    public void setIncludeDeletedAppBackups(boolean includeDeletedAppBackups) {
        this.includeDeletedAppBackups = includeDeletedAppBackups;
    }

    public Criteria getBackupFilterCriteria() {
        Criteria backupCriteria = null;

        Iterator<FilterCriterion> iterator = filterCriterion.iterator();
        boolean isDeletedAppCriteriaIncluded = false;

        while (iterator.hasNext()) {
            BackupFilterCriteria.FilterCriterion criterion = iterator.next();
            Criteria columnCriteria = criterion.getCriteria();

            // Widens an application filter so that deleted-app rows still match. For example,
            // include(APPLICATION_ID, EQUAL, 5) with the flag on yields APPLICATION_ID = 5 OR
            // APPLICATION_ID null.
            if (criterion.column.equals(FilterColumn.APPLICATION_ID) && includeDeletedAppBackups) {
                columnCriteria = columnCriteria.or(new Column("Backup_Details", criterion.column.name()), null, 0);
                isDeletedAppCriteriaIncluded = true;
            }

            // The first criterion starts the chain, and each later one is ANDed onto it.
            backupCriteria = Objects.nonNull(backupCriteria) ? backupCriteria.and(columnCriteria) : columnCriteria;
        }

        // Backups of deleted apps are matched by a null APPLICATION_ID
        if (!isDeletedAppCriteriaIncluded && includeDeletedAppBackups) {
            // Only reached when no APPLICATION_ID filter was given, so this null test narrows the
            // result to deleted-app backups alone.
            Criteria deletedAppCriteria = new Criteria(new Column("Backup_Details", "APPLICATION_ID"), null, 0);
            backupCriteria = Objects.nonNull(backupCriteria) ? backupCriteria.and(deletedAppCriteria) : deletedAppCriteria;
        }

        // Returns null when no filters were added and deleted-app backups are off.
        return backupCriteria;
    }
}
