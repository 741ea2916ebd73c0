/*
 * Gives metadata answers for module backup and restore, reading table definitions through
 * MetaDataUtil and module meta through ZCModulesParser. It builds column data type arrays for
 * module rows and list-field rows in table-definition column order, leaving certain columns out.
 * It marks a module as account-level when a system constant column is the sole column of a foreign
 * key to ZC_Account, and it finds the derived table that a module's master key references. It also
 * finds join constants on link fields, checks whether a module table has any rows, and orders
 * modules so that relation parents come before the modules that refer to them.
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
	 * Collects the column names of the module's system constants; returns an empty set when there
	 * are none.
	 */
	public static Set getSystemConstantColumns(ZCModule zcModule) {
		Set<String> systemConstantColumns = new HashSet<String>();
		if (Objects.nonNull(zcModule.getSystemConstants())) {
			for (SystemConstantMeta systemConstantMeta : zcModule.getSystemConstants()) {
				systemConstantColumns.add(systemConstantMeta.getColumnName());
			}
		}
		return systemConstantColumns;
	}

	/**
	 * Skips primary key columns and system constant columns and keeps the rest in table-definition
	 * order. For example, columns [PK, ACCOUNT_ID as a system constant, NAME, AMOUNT] give [type
	 * of NAME, type of AMOUNT].
	 */
	public static ColumnDataType[] getModuleColumnDataTypes(ZCModule zcModule) throws Exception {
		List<ColumnDataType> columnDataTypes = new ArrayList<ColumnDataType>();
		TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(zcModule.getTableName());
		List<ColumnDefinition> columnDefinitionList = tableDefinition.getColumnList();
		Set<String> systemConstantColumns = getSystemConstantColumns(zcModule);
		for (int i = 0; i < columnDefinitionList.size(); i++) {
			ColumnDefinition columnDefinition = columnDefinitionList.get(i);
			if (!tableDefinition.getPrimaryKey().getColumnList().contains(columnDefinition.getColumnName())
					&& !systemConstantColumns.contains(columnDefinition.getColumnName())) {
				// ColumnDataType.valueOf throws IllegalArgumentException when the definition's
				// data type string is not the name of a ColumnDataType constant.
				columnDataTypes.add(ColumnDataType.valueOf(columnDefinition.getDataType()));
			}
		}
		return columnDataTypes.toArray(new ColumnDataType[columnDataTypes.size()]);
	}

	/**
	 * The first type comes from the module table's column for the master key's first field, and
	 * the list value table's columns follow, minus its driving PK column. For example, a value
	 * table [DRIVING_PK, VALUE] gives [master key type, type of VALUE].
	 */
	public static ColumnDataType[] getModuleListFieldColumnDataTypes(ZCModuleField zcModuleField) throws Exception {
		List<ColumnDataType> columnDataTypes = new ArrayList<ColumnDataType>();
		String moduleFieldTableName = zcModuleField.getListFieldMeta().getValueTableName();
		TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(moduleFieldTableName);
		List<ColumnDefinition> columnDefinitionList = tableDefinition.getColumnList();
		columnDataTypes.add(ColumnDataType.valueOf(MetaDataUtil
				.getTableDefinitionByName(zcModuleField.getModule().getTableName())
				.getColumnDefinitionByName(zcModuleField.getModule().getMasterKey().getFieldsMeta()[0].getColumnName())
				.getDataType()));
		for (int i = 0; i < columnDefinitionList.size(); i++) {
			ColumnDefinition columnDefinition = columnDefinitionList.get(i);
			if (!columnDefinition.getColumnName().equals(zcModuleField.getListFieldMeta().getDrivingPKColumnName())) {
				columnDataTypes.add(ColumnDataType.valueOf(columnDefinition.getDataType()));
			}
		}
		return columnDataTypes.toArray(new ColumnDataType[columnDataTypes.size()]);
	}

	public static List<ZCModule> getAccountModules() throws Exception {
		List<ZCModule> accountModules = new ArrayList<ZCModule>();
		for (ZCModule zcModule : ZCModulesParser.getAllModuleMeta()) {
			if (isAccountLevelModule(zcModule)) {
				accountModules.add(zcModule);
			}
		}
		return accountModules;
	}

	/**
	 * Returns true at the first system constant column that is the only column of a foreign key
	 * whose parent table is ZC_Account; a module with no system constants returns false without
	 * loading its table definition.
	 */
	public static boolean isAccountLevelModule(ZCModule module) throws Exception {
		if (Objects.nonNull(module.getSystemConstants())) {
			List<ForeignKeyDefinition> foreignKeyDefinitionList = MetaDataUtil.getTableDefinitionByName(module.getTableName()).getForeignKeyList();
			for (SystemConstantMeta systemConstantMeta : module.getSystemConstants()) {
				for (ForeignKeyDefinition foreignKeyDefinition : foreignKeyDefinitionList) {
					List<String> fkColumns = foreignKeyDefinition.getFkColumns();
					if (foreignKeyDefinition.parentTableName().equals("ZC_Account") && fkColumns.size() == 1
							&& fkColumns.get(0).equals(systemConstantMeta.getColumnName())) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Scans the module table's foreign keys for one whose single column is the master key's first
	 * column. The first such key whose parent table maps to a DrivingFieldDerivedTable through
	 * fromValue is returned; keys to unmapped tables are passed over. When no key matches, the
	 * method logs at SEVERE and throws.
	 */
	public static AppBackupRestoreEnums.DrivingFieldDerivedTable getDrivingFieldDerivedTable(ZCModule module)
			throws Exception {
		List<ForeignKeyDefinition> foreignKeyDefinitionList = MetaDataUtil
				.getTableDefinitionByName(module.getTableName()).getForeignKeyList();
		for (ForeignKeyDefinition foreignKeyDefinition : foreignKeyDefinitionList) {
			List<String> fkColumns = foreignKeyDefinition.getFkColumns();
			if (fkColumns.size() == 1
					&& fkColumns.get(0).equals(module.getMasterKey().getFieldsMeta()[0].getColumnName())) {
				AppBackupRestoreEnums.DrivingFieldDerivedTable drivingFieldDerivedTable = AppBackupRestoreEnums.DrivingFieldDerivedTable
						.fromValue(foreignKeyDefinition.parentTableName());
				if (Objects.nonNull(drivingFieldDerivedTable)) {
					return drivingFieldDerivedTable;
				}
			}
		}
		LOGGER.log(Level.SEVERE, "[getDrivingFieldDerivedTable] Module - {0} , ColumnName - {1}", new Object[] { module.getModuleName(), module.getMasterKey().getFieldsMeta()[0].getColumnName() });
		throw new Exception("Invalid module join level");
	}

	/**
	 * A join constant matches when the column of the parent module field it names equals the
	 * driving field's column; parent module meta is looked up again on each iteration.
	 */
	public static boolean doesJoinConstantExist(LinkFieldMeta linkFieldMeta, ZCModuleField drivingField) throws Exception {
		Iterator<LinkFieldMeta.JoinConstant> joinConstantIterator = linkFieldMeta.getJoinConstants();
		while (joinConstantIterator.hasNext()) {
			LinkFieldMeta.JoinConstant joinConstant = joinConstantIterator.next();
			if (ZCModulesParser.getModuleMeta(linkFieldMeta.getParentModuleId())
					.getModuleField(joinConstant.getModuleFieldName()).getColumnName()
					.equals(drivingField.getColumnName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Uses the same match as doesJoinConstantExist but returns the first matching constant, or
	 * null when none matches.
	 */
	public static LinkFieldMeta.JoinConstant getDrivingFieldJoinConstant(LinkFieldMeta linkFieldMeta, ZCModuleField drivingField) throws Exception {
		Iterator<LinkFieldMeta.JoinConstant> joinConstantIterator = linkFieldMeta.getJoinConstants();
		while (joinConstantIterator.hasNext()) {
			LinkFieldMeta.JoinConstant joinConstant = joinConstantIterator.next();
			if (ZCModulesParser.getModuleMeta(linkFieldMeta.getParentModuleId())
					.getModuleField(joinConstant.getModuleFieldName()).getColumnName()
					.equals(drivingField.getColumnName())) {
				return joinConstant;
			}
		}
		return null;
	}

	/**
	 * Runs a COUNT on the primary key column; an empty result or a count of 0 returns false.
	 */
	public static boolean doesModuleDataExists(ZCModule zcModule) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table(zcModule.getTableName()));
		selectQuery.addSelectColumn(new Column(zcModule.getTableName(), zcModule.getTablePkColName()).count());
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {
			// The count value is cast to Integer, so this depends on the data set returning
			// Integer for a COUNT column.
			if (!zcDataSet.next() || ((Integer) zcDataSet.getValue(1)).equals(0)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Depth-first ordering: before zcModule is appended, each parent reached through a relation
	 * field is removed from modules and sorted first. For example, with A relating to B, B
	 * relating to C and modules [B, C], sortModules(A) yields [C, B, A].
	 */
	public static void sortModules(ZCModule zcModule, List<ZCModule> modules, List<ZCModule> orderedModules) {
		Iterator iter = zcModule.getModuleFields();
		while (iter.hasNext()) {
			ZCModuleField zcModuleField = (ZCModuleField) iter.next();
			if (!zcModuleField.getFieldType().isRelationField()) {
				continue;
			}
			ZCModule parentModule = ZCModulesParser.getModuleMeta(zcModuleField.getRelationMeta().getParentModule().getModuleId());
			// Removal from modules marks a parent as placed; a parent that is no longer in the
			// list is skipped, which stops it being added twice and ends recursion on relation
			// cycles.
			if (modules.remove(parentModule)) {
				sortModules(parentModule, modules, orderedModules);
			}
		}
		orderedModules.add(zcModule);
	}
}
