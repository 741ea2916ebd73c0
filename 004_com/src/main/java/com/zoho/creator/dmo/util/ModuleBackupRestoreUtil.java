package com.zoho.creator.dmo.util;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.enums.ColumnDataType;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.metaobject.formfield.LinkFieldMeta;
import com.zoho.creator.metaobject.module.SystemConstantMeta;
import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.metaobject.module.ZCModuleField;
import com.zoho.creator.metaobject.module.ZCModulesParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ModuleBackupRestoreUtil {
    
	private static final Logger LOGGER = Logger.getLogger(ModuleBackupRestoreUtil.class.getName());
	
	/**
	 * The below method returns a set, containing the names of the columns corresponding to the system constant meta present in the module meta provided.
	 * @param zcModule
	 * @return
	 */
	public static Set getSystemConstantColumns(ZCModule zcModule) {
		// A module with no system constants yields an empty set. Duplicate column names collapse
		// into one entry.
		Set<String> systemConstantColumns = new HashSet<>();
		if(Objects.nonNull(zcModule.getSystemConstants())) {
			for (SystemConstantMeta systemConstantMeta : zcModule.getSystemConstants()) {
				systemConstantColumns.add(systemConstantMeta.getColumnName());
			}
		}
		return systemConstantColumns;
	}
	
	/**
	 * The below method would fetch the data type of all the columns corresponding to the module meta provided. The primary key and system constant meta columns are removed from this list.
	 * @param zcModule
	 * @return
	 * @throws Exception 
	 */
	public static ColumnDataType[] getModuleColumnDataTypes(ZCModule zcModule) throws Exception {
		List<ColumnDataType> columnDataTypes = new ArrayList<>();
		// The returned types follow the column order of the table definition, so they line up by
		// position with data read in that order.
		TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(zcModule.getTableName());
		List<ColumnDefinition> columnDefinitionList = tableDefinition.getColumnList();
		Set<String> systemConstantColumns = getSystemConstantColumns(zcModule);
			
		for (int i=0;i<columnDefinitionList.size();i++) {
			ColumnDefinition columnDefinition = columnDefinitionList.get(i);
			// Primary key columns and system constant columns are left out, so the array is
			// shorter than the table's column list by the number of such columns.
			if(!tableDefinition.getPrimaryKey().getColumnList().contains(columnDefinition.getColumnName()) && !systemConstantColumns.contains(columnDefinition.getColumnName())) {
				columnDataTypes.add(ColumnDataType.valueOf(columnDefinition.getDataType()));
			}
		}
		return columnDataTypes.toArray(new ColumnDataType[columnDataTypes.size()]);
	}
	
	/**
	 * Returns the data type of the module's master key column, followed by the data types of the list field value table columns. The driving PK column of the value table is skipped.
	 * @param zcModuleField
	 * @return
	 * @throws Exception
	 */
	public static ColumnDataType[] getModuleListFieldColumnDataTypes(ZCModuleField zcModuleField) throws Exception {
		List<ColumnDataType> columnDataTypes = new ArrayList<>();
		String moduleFieldTableName = zcModuleField.getListFieldMeta().getValueTableName();
		TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(moduleFieldTableName);
		List<ColumnDefinition> columnDefinitionList = tableDefinition.getColumnList();
		// The first entry is the type of the column behind the first field of the module's master
		// key. For value table columns (DRIVING_PK, A, B), where DRIVING_PK is the driving PK
		// column, the result is [masterKeyType, typeA, typeB].
		columnDataTypes.add(ColumnDataType.valueOf(MetaDataUtil.getTableDefinitionByName(zcModuleField.getModule().getTableName()).getColumnDefinitionByName(zcModuleField.getModule().getMasterKey().getFieldsMeta()[0].getColumnName()).getDataType()));
		for (int i=0;i<columnDefinitionList.size();i++) {
			ColumnDefinition columnDefinition = columnDefinitionList.get(i);
			if(columnDefinition.getColumnName().equals(zcModuleField.getListFieldMeta().getDrivingPKColumnName())) {
				continue;
			}
			columnDataTypes.add(ColumnDataType.valueOf(columnDefinition.getDataType()));
		}
		return columnDataTypes.toArray(new ColumnDataType[columnDataTypes.size()]);
	}
	
	/**
	 * The below method returns the account level modules present in the app.
	 * @return
	 * @throws Exception
	 */
	public static List<ZCModule> getAccountModules() throws Exception{
		List<ZCModule> accountModules = new ArrayList<>();
		// Keeps the order in which module meta is returned.
		for (ZCModule zcModule : ZCModulesParser.getAllModuleMeta()) {
			if(isAccountLevelModule(zcModule)) {
				accountModules.add(zcModule);
			}
		}
		return accountModules;
	}
	
	/**
	 * The below method is used to check whether the module provided is an account level module or not. If any of the column present in the system constant meta is a foreign key for account table then it is considered as an account level module.
	 * @param module
	 * @return
	 * @throws Exception
	 */
	public static boolean isAccountLevelModule(ZCModule module) throws Exception{
		if(Objects.nonNull(module.getSystemConstants())) {
			// Only the module's own table is checked. If the module has no system constants, no
			// table definition is looked up and the result is false.
			List<ForeignKeyDefinition> foreignKeyDefinitionList = MetaDataUtil.getTableDefinitionByName(module.getTableName()).getForeignKeyList();
			for(SystemConstantMeta systemConstantMeta : module.getSystemConstants()) {
				for (ForeignKeyDefinition foreignKeyDefinition : foreignKeyDefinitionList) {
					List<String> fkColumns = foreignKeyDefinition.getFkColumns();
					// Only a single-column foreign key to ZC_Account on a system constant column
					// counts. Composite foreign keys never mark a module as account level.
					if (foreignKeyDefinition.parentTableName().equals("ZC_Account") && fkColumns.size()==1 && fkColumns.get(0).equals(systemConstantMeta.getColumnName())) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Returns the derived table of the first single-column foreign key on the master key column
	 * whose parent table maps to an enum value. Foreign keys whose parent maps to null are
	 * skipped. If nothing matches, the module is logged and an exception is thrown.
	 */
	public static AppBackupRestoreEnums.DrivingFieldDerivedTable getDrivingFieldDerivedTable(ZCModule module) throws Exception {
		List<ForeignKeyDefinition> foreignKeyDefinitionList = MetaDataUtil.getTableDefinitionByName(module.getTableName()).getForeignKeyList();
		for (ForeignKeyDefinition foreignKeyDefinition : foreignKeyDefinitionList) {
			List<String> fkColumns = foreignKeyDefinition.getFkColumns();
			if (fkColumns.size() == 1 && fkColumns.get(0).equals(module.getMasterKey().getFieldsMeta()[0].getColumnName())) {
				AppBackupRestoreEnums.DrivingFieldDerivedTable drivingFieldDerivedTable = AppBackupRestoreEnums.DrivingFieldDerivedTable.fromValue(foreignKeyDefinition.parentTableName());
				if(Objects.nonNull(drivingFieldDerivedTable)) {
					return drivingFieldDerivedTable;
				}
			}
		}
		LOGGER.log(Level.SEVERE, "[getDrivingFieldDerivedTable] Module - {0} , ColumnName - {1}", new Object[]{module.getModuleName(),module.getMasterKey().getFieldsMeta()[0].getColumnName()});
		throw new Exception("Invalid module join level");
	}
	
	/**
	 * The below method checks whether the join constant corresponds to the driving module provided exists on the link field meta of the module provided or not.
	 * @param linkFieldMeta
	 * @param drivingField
	 * @return
	 * @throws Exception
	 */
	public static boolean doesJoinConstantExist(LinkFieldMeta linkFieldMeta, ZCModuleField drivingField) throws Exception {
		Iterator<LinkFieldMeta.JoinConstant> joinConstantIterator = linkFieldMeta.getJoinConstants();
		while (joinConstantIterator.hasNext()) {
			LinkFieldMeta.JoinConstant joinConstant = joinConstantIterator.next();
			// Join constants are matched by column name. The join constant's field is resolved in
			// the link's parent module and compared with the driving field's column.
			if(ZCModulesParser.getModuleMeta(linkFieldMeta.getParentModuleId()).getModuleField(joinConstant.getModuleFieldName()).getColumnName().equals(drivingField.getColumnName())) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * The below method would return the join constant corresponding to the driving field present in the link field meta provided.
	 * @param linkFieldMeta
	 * @param drivingField
	 * @return
	 * @throws Exception
	 */
	public static LinkFieldMeta.JoinConstant getDrivingFieldJoinConstant(LinkFieldMeta linkFieldMeta, ZCModuleField drivingField) throws Exception {
		Iterator<LinkFieldMeta.JoinConstant> joinConstantIterator = linkFieldMeta.getJoinConstants();
		while (joinConstantIterator.hasNext()) {
			LinkFieldMeta.JoinConstant joinConstant = joinConstantIterator.next();
			if(ZCModulesParser.getModuleMeta(linkFieldMeta.getParentModuleId()).getModuleField(joinConstant.getModuleFieldName()).getColumnName().equals(drivingField.getColumnName())) {
				return joinConstant;
			}
		}
		// Returns null when no join constant matches the driving field's column.
		return null;
	}
	
	/**
	 * Checks whether the module table has at least one row.
	 * @param zcModule
	 * @return
	 * @throws Exception
	 */
	public static boolean doesModuleDataExists(ZCModule zcModule) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table(zcModule.getTableName()));
		selectQuery.addSelectColumn(new Column(zcModule.getTableName(), zcModule.getTablePkColName()).count());
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)){
			// The count is read as an Integer. An empty result and a count of zero both give
			// false.
			if(zcDataSet.next() && !((Integer)zcDataSet.getValue(1)).equals(0)) {
				return true;
			}
		}
		return false;
	}
}
