/*
 * Reads a module's backup data through SelectQuery: rows of the module's own table, a list field's
 * value table, a multi-value relation's mapping table, and the values of a file field. Three of
 * the four reads sort ascending on a key column, cap the rows returned and compare that key with a
 * value the caller passes, so a caller can continue from the last key it received. Each query runs
 * through CreatorDataAccess and returns its ZCDataSet, and any exception is thrown to the caller.
 * One shared instance is reached through getInstance.
 */
package com.zoho.creator.dmo.backup;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.dmo.util.ModuleBackupRestoreUtil;
import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.metaobject.module.ZCModuleField;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class AccountModulesBackupDataImpl implements AccountModulesBackupData {
    private static final AccountModulesBackupDataImpl INSTANCE = new AccountModulesBackupDataImpl();

    public static AccountModulesBackupDataImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public ZCDataSet getModuleTableData(ZCModule zcModule, Long lastFetchedModulePk) throws Exception {
        TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(zcModule.getTableName());
        List<ColumnDefinition> columnDefinitionList = tableDefinition.getColumnList();
        Set<String> systemConstantColumns = ModuleBackupRestoreUtil.getSystemConstantColumns(zcModule);
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(zcModule.getTableName()));
        for (ColumnDefinition columnDefinition : columnDefinitionList) {
            //Excluding Primary key columns and Constant columns
            if (!tableDefinition.getPrimaryKey().getColumnList().contains(columnDefinition.getColumnName()) && !systemConstantColumns.contains(columnDefinition.getColumnName())) {
                selectQuery.addSelectColumn(Column.getColumn(zcModule.getTableName(), columnDefinition.getColumnName()));
            }
        }
        // The module's key column is added after the loop, which drops primary-key columns, so it
        // comes last and also serves as the paging cursor.
        selectQuery.addSelectColumn(Column.getColumn(zcModule.getTableName(), zcModule.getTablePkColName()));
        selectQuery.setCriteria(ZCCriteria.get(Column.getColumn(zcModule.getTableName(), zcModule.getTablePkColName()), lastFetchedModulePk, 5));
        List<SortColumn> sortList = new ArrayList<>();
        sortList.add(new SortColumn(Column.getColumn(zcModule.getTableName(), zcModule.getTablePkColName()), true));
        selectQuery.addSortColumns(sortList);
        // Caps a page at 1000 rows; with the ascending key sort, the last row's key is the value
        // to pass as lastFetchedModulePk on the next call.
        selectQuery.setRange(new Range(1, 1000));
        return CreatorDataAccess.getDBAccess().getDataSet(selectQuery);
    }

    @Override
    public ZCDataSet getModuleListFieldData(ZCModuleField zcModuleField, Long lastFetchedModulePk) throws Exception {
        String moduleFieldTableName = zcModuleField.getListFieldMeta().getValueTableName();
        TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(moduleFieldTableName);
        List<ColumnDefinition> columnDefinitionList = tableDefinition.getColumnList();
        String listTableJoinColumn = zcModuleField.getListFieldMeta().getDrivingPKColumnName();
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(moduleFieldTableName));
        //Adding join to get Master field column in Module Table 
        Join join = new Join(moduleFieldTableName, zcModuleField.getModule().getTableName(), new String[]{listTableJoinColumn}, new String[]{zcModuleField.getModule().getTablePkColName()}, 2);
        selectQuery.addJoin(join);
        selectQuery.addSelectColumn(Column.getColumn(zcModuleField.getModule().getTableName(), zcModuleField.getModule().getMasterKey().getFieldsMeta()[0].getColumnName()));
        for (ColumnDefinition columnDefinition : columnDefinitionList) {
            // The join column is skipped in the loop and added once after it, so it is the last
            // selected column.
            if (columnDefinition.getColumnName().equals(listTableJoinColumn)) {
                continue;
            }
            selectQuery.addSelectColumn(Column.getColumn(moduleFieldTableName, columnDefinition.getColumnName()));
        }
        selectQuery.addSelectColumn(Column.getColumn(moduleFieldTableName, listTableJoinColumn));
        // Paging runs on the join column, which holds the module record's key, rather than on a
        // key of the value table.
        selectQuery.setCriteria(ZCCriteria.get(Column.getColumn(moduleFieldTableName, listTableJoinColumn), lastFetchedModulePk, 5));
        List<SortColumn> sortList = new ArrayList<>();
        sortList.add(new SortColumn(Column.getColumn(moduleFieldTableName, listTableJoinColumn), true));
        selectQuery.addSortColumns(sortList);
        selectQuery.setRange(new Range(1, 1000));
        return CreatorDataAccess.getDBAccess().getDataSet(selectQuery);
    }

    @Override
    public ZCDataSet getModuleMVRelFieldData(ZCModuleField zcModuleField, Long lastFetchPrimaryPk, Long lastFetchSecondaryPk) throws Exception {
        ZCModule baseModule = zcModuleField.getModule();
        ZCModule refModule = zcModuleField.getRelationMeta().getParentModule();
        String mappingTableName = zcModuleField.getRelationMeta().getRelatedTable();
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(mappingTableName));
        selectQuery.addJoin(new Join(mappingTableName, baseModule.getTableName(), new String[]{zcModuleField.getRelationMeta().getRelTableChildPKColumn()}, new String[]{baseModule.getTablePkColName()}, 2));
        selectQuery.addJoin(new Join(mappingTableName, refModule.getTableName(), new String[]{zcModuleField.getRelationMeta().getRelTableParentPKColumn()}, new String[]{refModule.getTablePkColName()}, 2));
        selectQuery.addSelectColumn(Column.getColumn(baseModule.getTableName(), baseModule.getMasterKey().getFieldsMeta()[0].getColumnName()));
        selectQuery.addSelectColumn(Column.getColumn(refModule.getTableName(), refModule.getMasterKey().getFieldsMeta()[0].getColumnName()));
        selectQuery.addSelectColumn(Column.getColumn(baseModule.getTableName(), baseModule.getTablePkColName()));
        selectQuery.addSelectColumn(Column.getColumn(refModule.getTableName(), refModule.getTablePkColName()));
        // Same base record with a later related record, or any later base record
        Criteria gtPkCriteria = ZCCriteria.get(Column.getColumn(baseModule.getTableName(), baseModule.getTablePkColName()), lastFetchPrimaryPk, 0).and(ZCCriteria.get(Column.getColumn(refModule.getTableName(), refModule.getTablePkColName()), lastFetchSecondaryPk, 5));
        Criteria eqPkCriteria = ZCCriteria.get(Column.getColumn(baseModule.getTableName(), baseModule.getTablePkColName()), lastFetchPrimaryPk, 5);
        // The cursor is the pair of base key and related key from the last row read; with the
        // two-column sort below, a page ending at base 10 and related 7 is continued by passing 10
        // and 7.
        selectQuery.setCriteria(gtPkCriteria.or(eqPkCriteria));
        List<SortColumn> sortList = new ArrayList<>();
        sortList.add(new SortColumn(Column.getColumn(baseModule.getTableName(), baseModule.getTablePkColName()), true));
        sortList.add(new SortColumn(Column.getColumn(refModule.getTableName(), refModule.getTablePkColName()), true));
        selectQuery.addSortColumns(sortList);
        // Pages here hold up to 10000 rows, ten times the size of the other paged reads.
        selectQuery.setRange(new Range(1, 10000));
        return CreatorDataAccess.getDBAccess().getDataSet(selectQuery);
    }

    @Override
    public ZCDataSet getModuleFileFieldData(ZCModuleField zcModuleField, Long lastFetchPrimaryPk) throws Exception {
        String tableName = (zcModuleField.getFieldType().isList()) ? (zcModuleField.getListFieldMeta().getValueTableName()) : zcModuleField.getModule().getTableName();
        String columnName = (zcModuleField.getFieldType().isList()) ? (zcModuleField.getListFieldMeta().getValueColumnName()) : zcModuleField.getColumnName();
        String pkColumnName = (zcModuleField.getFieldType().isList()) ? (zcModuleField.getListFieldMeta().getDrivingPKColumnName()) : zcModuleField.getModule().getTablePkColName();
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(tableName));
        selectQuery.addSelectColumn(Column.getColumn(tableName, pkColumnName));
        Column column = Column.getColumn(tableName, columnName);
        selectQuery.addSelectColumn(column);
        // Both conditions on the file column must hold for a row to be returned.
        Criteria nullCriteria = ZCCriteria.get(column, null, 1);
        Criteria emptyCriteria = ZCCriteria.get(column, "", 1);
        Criteria criteria = nullCriteria.and(emptyCriteria);
        selectQuery.setCriteria(criteria);
        List<SortColumn> sortList = new ArrayList<>();
        sortList.add(new SortColumn(new Column(tableName, pkColumnName), true));
        selectQuery.addSortColumns(sortList);
        // No range is set, so every matching row comes back in one data set, ordered by the key
        // column.
        return CreatorDataAccess.getDBAccess().getDataSet(selectQuery);
    }

}
