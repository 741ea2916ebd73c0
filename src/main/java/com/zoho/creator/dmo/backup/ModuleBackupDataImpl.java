/*
 * Runs the database reads that take a module's data out for backup, each as a SelectQuery executed
 * through CreatorDataAccess. Module rows are read without their primary key or system-constant
 * columns. So list-field values and multi-value relation rows are tied to records through the
 * first master-key column of each module they join to, not through internal keys. File fields
 * return only their distinct, non-empty stored file names. The class holds no state and is used
 * through one shared instance.
 */
package com.zoho.creator.dmo.backup;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.access.db.CreatorDataAccess;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.dmo.util.ModuleBackupRestoreUtil;
import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.metaobject.module.ZCModuleField;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ModuleBackupDataImpl implements ModuleBackupData{
	/**
	 * The only instance; the class has no fields, so all callers can share it.
	 */
	private static final ModuleBackupDataImpl INSTANCE = new ModuleBackupDataImpl();
	
	public static ModuleBackupDataImpl getInstance()
	{
		return INSTANCE;
	}
	
	/**
	 * Selects every column of the module's table except the primary-key columns and the columns
	 * that ModuleBackupRestoreUtil lists as system constants. The dataset is returned still open,
	 * so the caller must close it.
	 */
	@Override
	public ZCDataSet getModuleTableData(ZCModule zcModule) throws Exception {
		TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(zcModule.getTableName());
		List<ColumnDefinition> columnDefinitionList = tableDefinition.getColumnList();
		Set<String> systemConstantColumns = ModuleBackupRestoreUtil.getSystemConstantColumns(zcModule);
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(zcModule.getTableName()));
	 	for (ColumnDefinition columnDefinition : columnDefinitionList) {
			// A column is selected only when it passes both checks. A column that is in the
			// primary key, or in the system-constant set, is dropped even if it passes the other
			// check.
			if(!tableDefinition.getPrimaryKey().getColumnList().contains(columnDefinition.getColumnName()) && !systemConstantColumns.contains(columnDefinition.getColumnName())) {
				selectQuery.addSelectColumn(Column.getColumn(zcModule.getTableName(), columnDefinition.getColumnName()));
			}
		} 
	 	return CreatorDataAccess.getZCDataSet(selectQuery);
	}
	
	@Override
	public ZCDataSet getModuleListFieldData(ZCModuleField zcModuleField) throws Exception {
		String moduleFieldTableName = zcModuleField.getListFieldMeta().getValueTableName();
		TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(moduleFieldTableName);
		List<ColumnDefinition> columnDefinitionList = tableDefinition.getColumnList();
		String listTableJoinColumn = zcModuleField.getListFieldMeta().getDrivingPKColumnName();
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(moduleFieldTableName));
		// Joins each list-value row to its owning module row, so that the owner's master key can
		// be selected in place of the internal join key.
		Join join = new Join(moduleFieldTableName, zcModuleField.getModule().getTableName(),new String[] {listTableJoinColumn}, new String[] {zcModuleField.getModule().getTablePkColName()},2);
		selectQuery.addJoin(join);
		// Only the first master-key field is selected, so the list values are linked to their
		// records through that one column. It is the first selected column, ahead of the
		// value-table columns.
		selectQuery.addSelectColumn(Column.getColumn(zcModuleField.getModule().getTableName(), zcModuleField.getModule().getMasterKey().getFieldsMeta()[0].getColumnName()));
	 	for (ColumnDefinition columnDefinition : columnDefinitionList) {
	 		// The join column holds the owner's internal key, which the master-key column above
	 		// already covers, so it is left out of the result.
	 		if(columnDefinition.getColumnName().equals(listTableJoinColumn)) {
	 			continue;
	 		}
	 		selectQuery.addSelectColumn(Column.getColumn(moduleFieldTableName, columnDefinition.getColumnName()));
	 	}
	 	return CreatorDataAccess.getZCDataSet(selectQuery);
	}
	
	@Override
	public ZCDataSet getModuleMVRelFieldData(ZCModuleField zcModuleField) throws Exception {
		ZCModule baseModule = zcModuleField.getModule();
		ZCModule refModule = zcModuleField.getRelationMeta().getParentModule();
		String mappingTableName = zcModuleField.getRelationMeta().getRelatedTable();
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(mappingTableName));
		// The mapping table's child key column joins to the base module, and the parent key column
		// joins to the referenced module.
		selectQuery.addJoin(new Join(mappingTableName, baseModule.getTableName(), new String[] {zcModuleField.getRelationMeta().getRelTableChildPKColumn()}, new String[] {baseModule.getTablePkColName()}, 2));
		selectQuery.addJoin(new Join(mappingTableName, refModule.getTableName(), new String[] {zcModuleField.getRelationMeta().getRelTableParentPKColumn()}, new String[] {refModule.getTablePkColName()}, 2));
		selectQuery.addSelectColumn(Column.getColumn(baseModule.getTableName(), baseModule.getMasterKey().getFieldsMeta()[0].getColumnName()));
		selectQuery.addSelectColumn(Column.getColumn(refModule.getTableName(), refModule.getMasterKey().getFieldsMeta()[0].getColumnName()));
		return CreatorDataAccess.getZCDataSet(selectQuery);
	}
	
	@Override
	public Set<String> getModuleFileFieldData(ZCModuleField zcModuleField) throws Exception {
		Set<String> fileNames = new HashSet<>();
		// A list-type file field keeps its values in the list field's value table. Any other file
		// field keeps them in its own column of the module table.
		String tableName = zcModuleField.getFieldType().isList() ? zcModuleField.getListFieldMeta().getValueTableName() : zcModuleField.getModule().getTableName();
		String columnName = zcModuleField.getFieldType().isList() ? zcModuleField.getListFieldMeta().getValueColumnName() : zcModuleField.getColumnName();
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(tableName));
		Column column = Column.getColumn(tableName, columnName);
		// Distinct, so a file shared by many records is returned once. The result is also a Set,
		// which drops any repeats.
		selectQuery.addSelectColumn(Column.getColumn(tableName, columnName).distinct());
		// skip null and empty file names
		Criteria nullCriteria = CDACriteria.get(column, null, 1);
		Criteria emptyCriteria = CDACriteria.get(column, "", 1);
		Criteria criteria = nullCriteria.and(emptyCriteria);
		selectQuery.setCriteria(criteria);
		// try-with-resources closes the dataset even if reading a row throws.
		try(ZCDataSet zcDataSet = CreatorDataAccess.getZCDataSet(selectQuery))
		{
			while (zcDataSet.next()) {
				// Reads the query's only selected column, the file name, as a String.
				fileNames.add((String) zcDataSet.getValue(1));
			}
		}
		return fileNames;
	}
}
