/*
 * Builds the select queries behind an account module backup and returns either their result sets
 * or, for file fields, the distinct stored file names. Module table queries drop primary key and
 * system constant columns. List field and relation queries join back to module tables so that each
 * row names its owners by master key instead of by internal key. One shared instance with no
 * fields serves all callers.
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
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.dmo.util.ModuleBackupRestoreUtil;
import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.metaobject.module.ZCModuleField;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AccountModuleBackupDataImpl implements AccountModuleBackupData {
	
	private static final AccountModuleBackupDataImpl INSTANCE = new AccountModuleBackupDataImpl();
	
	public static AccountModuleBackupDataImpl getInstance() {
		return INSTANCE;
	}
	
	@Override
	public ZCDataSet getModuleTableData(ZCModule zcModule) throws Exception {
		TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(zcModule.getTableName());

		List<ColumnDefinition> columnDefinitionList = tableDefinition.getColumnList();

		Set<String> systemConstantColumns = ModuleBackupRestoreUtil.getSystemConstantColumns(zcModule);

		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(zcModule.getTableName()));

		for(ColumnDefinition columnDefinition: columnDefinitionList) {
			// With a composite primary key, every one of its columns is skipped, not just the
			// first.
			if(tableDefinition.getPrimaryKey().getColumnList().contains(columnDefinition.getColumnName())) {
				continue;
			}

			if (systemConstantColumns.contains(columnDefinition.getColumnName())) {
				continue;
			}
			selectQuery.addSelectColumn(Column.getColumn(zcModule.getTableName(), columnDefinition.getColumnName()));
		}

		return CreatorDataAccess.getDBAccess().getDataSet(selectQuery);
	}
	
	@Override
	public ZCDataSet getModuleListFieldData(ZCModuleField zcModuleField) throws Exception {
		String moduleFieldTableName = zcModuleField.getListFieldMeta().getValueTableName();
		TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(moduleFieldTableName);
		
		List<ColumnDefinition> columnDefinitionList = tableDefinition.getColumnList();
		String listTableJoinColumn = zcModuleField.getListFieldMeta().getDrivingPKColumnName();
		
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(moduleFieldTableName));
		
		Join join = new Join(moduleFieldTableName, zcModuleField.getModule().getTableName(), new String[] {listTableJoinColumn},
				new String[] {zcModuleField.getModule().getTablePkColName()}, 2);
		
		selectQuery.addJoin(join);
		
		// Added before the loop, so the master key is always the first CSV column.
		selectQuery.addSelectColumn(Column.getColumn(zcModuleField.getModule().getTableName(), zcModuleField.getModule().getMasterKey().getFieldsMeta()[0].getColumnName()));
		
		for(ColumnDefinition columnDefinition : columnDefinitionList) {
			if(columnDefinition.getColumnName().equals(listTableJoinColumn)) {
				continue;
			}
			
			selectQuery.addSelectColumn(Column.getColumn(moduleFieldTableName, columnDefinition.getColumnName()));
		}
		
		return CreatorDataAccess.getDBAccess().getDataSet(selectQuery);
	}
	
	@Override
	public ZCDataSet getModuleMVRelFieldData(ZCModuleField zcModuleField) throws Exception {
		
		ZCModule baseModule = zcModuleField.getModule();
		ZCModule refModule = zcModuleField.getRelationMeta().getParentModule();
		
		String mappingTableName = zcModuleField.getRelationMeta().getRelatedTable();
		
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(mappingTableName));
		
		Join baseMVFieldRelMappingJoin = new Join(mappingTableName, baseModule.getTableName(), 
				new String[] {zcModuleField.getRelationMeta().getRelTableChildPKColumn()},
				new String[] {baseModule.getTablePkColName()}, 2);
		
		selectQuery.addJoin(baseMVFieldRelMappingJoin);
		
		Join refModuleMVFieldRelMappingJoin = new Join(mappingTableName, refModule.getTableName(), 
				new String[] {zcModuleField.getRelationMeta().getRelTableParentPKColumn()},
				new String[] {refModule.getTablePkColName()}, 2);
		
		selectQuery.addJoin(refModuleMVFieldRelMappingJoin);
		
		selectQuery.addSelectColumn(Column.getColumn(baseModule.getTableName(), baseModule.getMasterKey().getFieldsMeta()[0].getColumnName()));
		
		selectQuery.addSelectColumn(Column.getColumn(refModule.getTableName(), refModule.getMasterKey().getFieldsMeta()[0].getColumnName()));
		
		return CreatorDataAccess.getDBAccess().getDataSet(selectQuery);	
	}
	
	@Override
	public Set<String> getModuleFileFieldData(ZCModuleField zcModuleField) throws Exception {
		Set<String> fileNames = new HashSet<>();
		
		String tableName = zcModuleField.getFieldType().isList() ? zcModuleField.getListFieldMeta().getValueTableName() : zcModuleField.getModule().getTableName();
		String columnName = zcModuleField.getFieldType().isList() ? zcModuleField.getListFieldMeta().getValueColumnName() : zcModuleField.getColumnName();
		
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(tableName));
		
		Column column = Column.getColumn(tableName, columnName);
		
		selectQuery.addSelectColumn(Column.getColumn(tableName, columnName).distinct());
		
		// skip rows without a stored file name
		Criteria nullCriteria = ZCCriteria.get(column, null, 1);
		
		Criteria emptyCriteria = ZCCriteria.get(column, "", 1);
		
		// Both conditions must hold for a row to be kept, since they are combined with and.
		Criteria criteria = nullCriteria.and(emptyCriteria);
		
		selectQuery.setCriteria(criteria);
		
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while (zcDataSet.next()) {
				// The single selected column is read at index 1 and cast to String.
				fileNames.add((String) zcDataSet.getValue(1));
			}	
		}
		
		return fileNames;
	}
}
