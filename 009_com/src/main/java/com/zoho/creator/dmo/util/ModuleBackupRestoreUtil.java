/*
 * Derives the metadata that backup and restore need for modules: the data types of a module's
 * columns and of a module field's value table, whether a module is tied to accounts, which table a
 * module's master key is derived from, join constant lookups, and whether a module table holds any
 * rows. Methods read table definitions through MetaDataUtil and module meta through
 * ZCModulesParser, and share no state beyond the logger. getModuleColumnDataTypes reuses
 * getSystemConstantColumns, and getAccountModules filters with isAccountLevelModule. Type arrays
 * follow the column order of the table definition, minus any skipped columns.
 */
package com.zoho.creator.dmo.util;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.cda.access.db.CreatorDataAccess;
import com.zoho.creator.cda.access.db.ZCDataSet;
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

public class ModuleBackupRestoreUtil
{
	private static final Logger LOGGER = Logger.getLogger(ModuleBackupRestoreUtil.class.getName());

	/**
	 * Returns set of columns that are reserved for System Constant fields in a module .
	 * @param zcModule Module
	 */
	public static Set getSystemConstantColumns(ZCModule zcModule)
	{
		// An empty set is returned when the module has no system constants, so callers can call
		// contains without a null check.
		Set<String> systemConstantColumns = new HashSet<>();

		if(Objects.nonNull(zcModule.getSystemConstants())) {
			for(SystemConstantMeta systemConstantMeta : zcModule.getSystemConstants()) {
				systemConstantColumns.add(systemConstantMeta.getColumnName());
			}
		}
		return systemConstantColumns;
	}

	/**
	 * Returns Datatypes of all the columns that will be backed up for a Module.
	 * Primary key columns and system constant columns are skipped.
	 * @param zcModule Module Instance
	 * @return ColumnDataTypes[]
	 */
	public static AppBackupRestoreEnums.ColumnDataType[] getModuleColumnDataTypes(ZCModule zcModule) throws Exception {
		List<AppBackupRestoreEnums.ColumnDataType> columnDataTypes = new ArrayList();
		TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(zcModule.getTableName());
		List<ColumnDefinition> columnDefinitionList = tableDefinition.getColumnList();

		Set<String> systemConstantColumns = ModuleBackupRestoreUtil.getSystemConstantColumns(zcModule);

		// A column is kept only if it is neither a primary key column nor a system constant
		// column; for example, columns [ID, OWNER, NAME] with primary key ID and system constant
		// OWNER yield a single type, that of NAME. The primary key column list is fetched again on
		// every pass of the loop.
		for(int i = 0; i < columnDefinitionList.size(); i++) {
			ColumnDefinition columnDefinition = columnDefinitionList.get(i);
			if(!tableDefinition.getPrimaryKey().getColumnList().contains(columnDefinition.getColumnName()) &&
					!systemConstantColumns.contains(columnDefinition.getColumnName())) {
				columnDataTypes.add(AppBackupRestoreEnums.ColumnDataType.fromValue(columnDefinition.getDataType()));
			}
		}
		return columnDataTypes.toArray( new AppBackupRestoreEnums.ColumnDataType[columnDataTypes.size()]);
	}

	/**
	 * Returns Datatypes of all the columns that will be backed up for a module field .
	 * @param zcModuleField ZCModuleField Instance
	 * @return ColumnDataTypes[]
	 */
	public static AppBackupRestoreEnums.ColumnDataType[] getModuleFieldColumnDataTypes(ZCModuleField zcModuleField) throws Exception {
		List<AppBackupRestoreEnums.ColumnDataType> columnDataTypes = new ArrayList();

		String moduleFieldTableName = zcModuleField.getListFieldMeta().getValueTableName();
		TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(moduleFieldTableName);
		List<ColumnDefinition> columnDefinitionList = tableDefinition.getColumnList();

		/*
			Add the driving field first, typed by the module's master key column.
		 */
		columnDataTypes.add(AppBackupRestoreEnums.ColumnDataType.
				fromValue(MetaDataUtil.getTableDefinitionByName(zcModuleField.getModule().getTableName()).
					getColumnDefinitionByName(zcModuleField.getModule().getMasterKey().
					getFieldsMeta()[0].getColumnName()).getDataType()));

		// The driving key column is skipped because its type was already added first, taken from
		// the module's master key column; for example, value table columns [DRIVING_PK, VALUE]
		// yield [master key type, VALUE type], the same length as the column list when the driving
		// column is among them.
		for(int i = 0; i < columnDefinitionList.size(); i++) {
			ColumnDefinition columnDefinition = columnDefinitionList.get(i);
			//To avoid Adding Driving Field Again.
			if(!columnDefinition.getColumnName().
					equals(zcModuleField.getListFieldMeta().getDrivingPKColumnName())) {
				columnDataTypes.add(AppBackupRestoreEnums.ColumnDataType.fromValue(columnDefinition.getDataType()));
			}
		}

		return columnDataTypes.toArray(new AppBackupRestoreEnums.ColumnDataType[columnDataTypes.size()]);
	}

	public static List<ZCModule> getAccountModules() throws Exception {
		List<ZCModule> accountModules = new ArrayList<>();

		// The module order given by the parser is kept, and only modules that pass
		// isAccountLevelModule are added.
		for(ZCModule zcModule : ZCModulesParser.getAllModuleMeta()) {
			if(isAccountLevelModule(zcModule)) {
				accountModules.add(zcModule);
			}
		}
		return accountModules;
	}

	/**
	 * Returns true if module is account level module
	 * Finding Account Module by finding FK with accounts Table on a system constant column.
	 */
	public static boolean isAccountLevelModule(ZCModule module) throws Exception {
		if(Objects.nonNull(module.getSystemConstants())) {
			/*
				Checking Existence of Account System constant
			 */
			List<ForeignKeyDefinition> foreignKeyDefinitionList = MetaDataUtil.getTableDefinitionByName(module.getTableName()).getForeignKeyList();
			// A module counts as account level when any system constant column is the only column
			// of a foreign key whose parent table is ZC_Account; foreign keys with more than one
			// column, or on other columns, do not count. The foreign key list is read once, before
			// this loop.
			for(SystemConstantMeta systemConstantMeta : module.getSystemConstants()) {
				/*
					Checking existence of FK with Account table, and single Column . If it exists return true
				 */
				for(ForeignKeyDefinition foreignKeyDefinition : foreignKeyDefinitionList) {
					List<String> fkColumns = foreignKeyDefinition.getFkColumns();
					if(foreignKeyDefinition.parentTableName().equals("ZC_Account") && fkColumns.size() == 1
							&& fkColumns.get(0).equals(systemConstantMeta.getColumnName())) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public static AppBackupRestoreEnums.DrivingFieldDerivedTable getDrivingFieldDerivedTable(ZCModule module) throws Exception {
		List<ForeignKeyDefinition> foreignKeyDefinitionList = MetaDataUtil.getTableDefinitionByName(module.getTableName()).getForeignKeyList();

		/*
			Finding single column FK of Module on its master key column
		 */
		for(ForeignKeyDefinition foreignKeyDefinition : foreignKeyDefinitionList) {
			List<String> fkColumns = foreignKeyDefinition.getFkColumns();
			if(fkColumns.size() == 1 && fkColumns.get(0).equals(module.getMasterKey().getFieldsMeta()[0].getColumnName())) {
				AppBackupRestoreEnums.DrivingFieldDerivedTable drivingFieldDerivedTable = AppBackupRestoreEnums.DrivingFieldDerivedTable.fromValue(foreignKeyDefinition.parentTableName());
				if(Objects.nonNull(drivingFieldDerivedTable)) {
					return drivingFieldDerivedTable;
				}
			}
		}

		// This point is reached only when no foreign key matched and mapped, so the module name
		// and its master key column are logged before the exception is thrown.
		LOGGER.log(Level.SEVERE, "[getDrivingFieldDerivedTable] Module - {0} , ColumnName - {1}",
				new Object[]{module.getModuleName(), module.getMasterKey().getFieldsMeta()[0].getColumnName()});
		throw new Exception("Invalid module join level");
	}

	/**
	 * Returns true if linkFieldMeta contains drivingFieldJoinConstant.
	 * @param linkFieldMeta LinkFieldMeta Instance
	 */
	public static boolean doesJoinConstantExist(LinkFieldMeta linkFieldMeta, ZCModuleField drivingField) throws Exception {
		// Each join constant's module field name is resolved within the link's parent module, and
		// its column name is compared with the driving field's column. The lookup matches
		// getDrivingFieldJoinConstant, which returns the first matching constant instead of true,
		// or null when none matches.
		Iterator<LinkFieldMeta.JoinConstant> joinConstantIterator = linkFieldMeta.getJoinConstants();
		while(joinConstantIterator.hasNext()) {
			LinkFieldMeta.JoinConstant joinConstant = joinConstantIterator.next();
			if(ZCModulesParser.getModuleMeta(linkFieldMeta.getParentModuleId()).getModuleField(joinConstant.getModuleFieldName()).
					getColumnName().equals(drivingField.getColumnName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns drivingFieldJoinConstant of linkFieldMeta.
	 * @param linkFieldMeta LinkFieldMeta Instance
	 */
	public static LinkFieldMeta.JoinConstant getDrivingFieldJoinConstant(LinkFieldMeta linkFieldMeta, ZCModuleField drivingField) throws Exception {
		Iterator<LinkFieldMeta.JoinConstant> joinConstantIterator = linkFieldMeta.getJoinConstants();
		while(joinConstantIterator.hasNext()) {
			LinkFieldMeta.JoinConstant joinConstant = joinConstantIterator.next();
			if(ZCModulesParser.getModuleMeta(linkFieldMeta.getParentModuleId()).getModuleField(joinConstant.getModuleFieldName()).
					getColumnName().equals(drivingField.getColumnName())) {
				return joinConstant;
			}
		}
		return null;
	}

	public static boolean doesModuleDataExists(ZCModule zcModule) throws Exception {
		// Counts the module table's rows with COUNT on its primary key column, and the try block
		// closes the data set on every path.
		SelectQuery selectQuery = new SelectQueryImpl(new Table(zcModule.getTableName()));
		selectQuery.addSelectColumn(new Column(zcModule.getTableName(), zcModule.getTablePkColName()).count());
		try(ZCDataSet zcDataSet = CreatorDataAccess.getZCDataSet(selectQuery)) {
			if (zcDataSet.next()) {
				// The count value is cast to Integer. Any nonzero count means data exists, while a
				// zero count, or no result row at all, gives false.
				if (!((Integer) zcDataSet.getValue(1)).equals(0)) {
					return true;
				}
			}
			return false;
		}
	}
}
