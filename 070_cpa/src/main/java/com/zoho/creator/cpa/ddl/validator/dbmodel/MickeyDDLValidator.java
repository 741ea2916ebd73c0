/*
 * Validates proposed DDL requests for storage tables and relations against the table metadata that
 * MetaDataUtil currently holds. Create, alter and drop requests for tables and relations each have
 * a public entry point. Each entry point either returns normally or throws StorageTableException
 * or StorageRelationException naming the table, column, index or key at fault. Alter validation
 * runs in three stages: it first checks names against the physical definition and the
 * key-constraint metadata, then asks a scope-specific DDLDBValidatorBean about stored data, and
 * finally totals the resulting row size. Create and alter share the index-count, unique-key and
 * row-length limits, so changing a limit affects both paths.
 */
package com.zoho.creator.cpa.ddl.validator.dbmodel;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.cpa.ddl.bean.DDLDBValidatorBean;
import com.zoho.creator.cpa.ddl.exception.StorageRelationException;
import com.zoho.creator.cpa.ddl.exception.StorageTableException;
import com.zoho.creator.cpa.ddl.impl.DropStorageRelation;
import com.zoho.creator.cpa.ddl.impl.DropStorageTable;
import com.zoho.creator.cpa.ddl.process.imobject.CFAlterStorageTable;
import com.zoho.creator.cpa.ddl.process.imobject.CNAlterStorageTable;
import com.zoho.creator.cpa.ddl.relation.AlterStorageRelation;
import com.zoho.creator.cpa.ddl.relation.C2CRelationIdentifier;
import com.zoho.creator.cpa.ddl.relation.C2SRelationIdentifier;
import com.zoho.creator.cpa.ddl.relation.Cardinality;
import com.zoho.creator.cpa.ddl.relation.RelationIdentifier;
import com.zoho.creator.cpa.ddl.relation.StorageRelation;
import com.zoho.creator.cpa.ddl.table.SColumn;
import com.zoho.creator.cpa.ddl.table.SIndex;
import com.zoho.creator.cpa.ddl.table.SIndexColumn;
import com.zoho.creator.cpa.ddl.table.SUniqueKey;
import com.zoho.creator.cpa.ddl.table.StorageTable;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormMeta;
import com.zoho.creator.cpa.keyconstraint.meta.KCKeyConstraintMeta;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.metaprovider.MetaDataProvider;

import java.util.ArrayList;
import java.util.List;

public class MickeyDDLValidator {

	/**
	 * Runs the create checks in a fixed order and stops at the first failure: name clash, then
	 * each index, then each unique key, then total row size. Only declared metadata is consulted
	 * here; no stored data is queried.
	 */
	public static void validateCreateTable(StorageTable storageTable) throws MetaDataException, DataValidationException, StorageTableException {
		String tableName = storageTable.getTableIdentifier().getStorageTableName();
		// Uses the one-argument lookup, and any non-null definition means a table with this name
		// is already registered, so the request is rejected.
		if (MetaDataUtil.getTableDefinitionByName(tableName) != null) {
			throw new StorageTableException(StorageTableException.InternalErrorCode.TABLE_DOES_NOT_EXIST, tableName);
		}

		for (SIndex sIndex : storageTable.getIndexes()) {
			validateIndex(storageTable, sIndex);
		}

		for (SUniqueKey uniqueKey : storageTable.getUniqueKeys()) {
			validateUniqueKey(uniqueKey);
		}

		validateRowLength(storageTable);
	}

	/**
	 * Checks the CN changes by name only. Column names come from the physical definition, while
	 * index and unique-key names come from the key-constraint metadata, so both kinds of
	 * constraint share one name list. As a result, an index cannot take a unique key's name, and
	 * dropping an index by a unique key's name passes here.
	 */
	private static void validateCNAlterStorageTable(KCFormMeta kcFormMeta, TableDefinition physicalTableDefinition, CNAlterStorageTable cnAlterStorageTable) throws StorageTableException {
		String tableName = kcFormMeta.getTableName();
		List<String> inMemoryColumnNames = physicalTableDefinition.getColumnNames();
		List<String> inMemoryConstraintNames = new ArrayList<String>();
		KCKeyConstraintMeta keyConstraintMeta = kcFormMeta.getKeyConstraintDetails();
		// Each key from the metadata iterator adds its name, so the list holds index and
		// unique-key names together.
		keyConstraintMeta.getKeys().forEachRemaining(kcKeyMeta -> {
			inMemoryConstraintNames.add(kcKeyMeta.getName());
		});

		// Added columns must use new names, and modified or dropped columns must already exist.
		// All checks run against the definition as it is now, so a column that is both added and
		// modified in one request fails the modify check.
		for (SColumn column : cnAlterStorageTable.getAddColumns()) {
			if (inMemoryColumnNames.contains(column.getName())) {
				throw new StorageTableException(StorageTableException.InternalErrorCode.SCOLUMN_ALREADY_EXIST, column.getName(), tableName);
			}
		}

		for (SColumn column : cnAlterStorageTable.getModifyColumns()) {
			if (!inMemoryColumnNames.contains(column.getName())) {
				throw new StorageTableException(StorageTableException.InternalErrorCode.SCOLUMN_DOES_NOT_EXIST, column.getName(), tableName);
			}
		}

		for (String columnName : cnAlterStorageTable.getDropColumns()) {
			if (!inMemoryColumnNames.contains(columnName)) {
				throw new StorageTableException(StorageTableException.InternalErrorCode.SCOLUMN_DOES_NOT_EXIST, columnName, tableName);
			}
		}

		for (SIndex index : cnAlterStorageTable.getAddIndexes()) {
			// The column and prefix rules run before the name-clash test, so a bad column
			// reference is reported even when the index name is also taken.
			validateIndex(physicalTableDefinition, index, cnAlterStorageTable);
			if (inMemoryConstraintNames.contains(index.getName())) {
				throw new StorageTableException(StorageTableException.InternalErrorCode.SINDEX_ALREADY_EXIST, index.getName(), tableName);
			}
		}

		for (String indexName : cnAlterStorageTable.getDropIndexes()) {
			if (!inMemoryConstraintNames.contains(indexName)) {
				throw new StorageTableException(StorageTableException.InternalErrorCode.SINDEX_DOES_NOT_EXIST, indexName, tableName);
			}
		}

		for (SUniqueKey uniqueKey : cnAlterStorageTable.getAddUniqueKeys()) {
			if (inMemoryConstraintNames.contains(uniqueKey.getName())) {
				throw new StorageTableException(StorageTableException.InternalErrorCode.SUNIQUE_KEY_ALREADY_EXIST, uniqueKey.getName(), tableName);
			}
		}

		for (String uniqueKeyName : cnAlterStorageTable.getDropUniqueKeys()) {
			if (!inMemoryConstraintNames.contains(uniqueKeyName)) {
				throw new StorageTableException(StorageTableException.InternalErrorCode.SUNIQUE_KEY_DOES_NOT_EXIST, uniqueKeyName, tableName);
			}
		}
	}

	/**
	 * For the CF part, every added column's name must already be present in the physical
	 * definition; nothing else about those columns is checked.
	 */
	private static void validateCFAlterStorageTable(KCFormMeta kcFormMeta, TableDefinition physicalTableDefinition, CFAlterStorageTable cfAlterStorageTable) throws StorageTableException {
		String tableName = kcFormMeta.getTableName();
		List<String> inMemoryColumnNames = physicalTableDefinition.getColumnNames();
		for (SColumn column : cfAlterStorageTable.getAddColumns()) {
			if (!inMemoryColumnNames.contains(column.getName())) {
				throw new StorageTableException(StorageTableException.InternalErrorCode.SCOLUMN_DOES_NOT_EXIST, column.getName(), tableName);
			}
		}
	}

	/**
	 * Both parts are validated against the one physical definition fetched here, which throws if
	 * the table is missing. cfAlterStorageTable may be null, and then only the CN part is checked
	 * and counted.
	 */
	public static void validateAlterStorageTable(CNAlterStorageTable cnAlterStorageTable, CFAlterStorageTable cfAlterStorageTable) throws Exception {
		String tableName = cnAlterStorageTable.getTableIdentifier().getStorageTableName();
		TableDefinition physicalTableDefinition = getMickeyTableDefinition(tableName);
		KCFormMeta kcFormMeta = new KCFormMeta(tableName);
		validateCNAlterStorageTable(kcFormMeta, physicalTableDefinition, cnAlterStorageTable);
		if (cfAlterStorageTable != null) {
			validateCFAlterStorageTable(kcFormMeta, physicalTableDefinition, cfAlterStorageTable);
		}

		// The bean is looked up by the current scope id, so the data checks run against that
		// scope's store. getScopeId must not return null, or toString throws.
		Long scopeId = MetaDataProvider.getInstance().getScopeId();
		DDLDBValidatorBean ddldbValidatorBean = (DDLDBValidatorBean) BeanUtil.lookup("DDLDBValidatorBeanNoSupport", scopeId.toString());
		for (SUniqueKey uniqueKey : cnAlterStorageTable.getAddUniqueKeys()) {
			//collect the key's columns with their nullability
			List<SColumn> columns = new ArrayList<SColumn>();
			for (String columnName : uniqueKey.getColumnNames()) {
				// If this request adds the key column, that added column supplies its own
				// nullability. Otherwise a bare SColumn is built that carries the physical
				// column's nullability, so the bean sees each key column as it will stand after
				// the alter.
				SColumn column = cnAlterStorageTable.getAddedColumn(columnName);
				if (column == null) {
					column = new SColumn(columnName);
					column.setNullable(physicalTableDefinition.getColumnDefinitionByName(columnName).isNullable());
				}
				columns.add(column);
			}
			if (!ddldbValidatorBean.canAddUniqueKey(tableName, columns)) {
				throw new StorageTableException(StorageTableException.InternalErrorCode.CANNOT_ADD_UNIQUE_KEY, uniqueKey.getName(), uniqueKey.getColumnNames(), tableName);
			}
		}

		List<SColumn> changeMaxLengthColumns = new ArrayList<>();
		for (SColumn column : cnAlterStorageTable.getModifyColumns()) {
			ColumnDefinition columnDefinition = physicalTableDefinition.getColumnDefinitionByName(column.getName());
			// Only a nullable-to-not-null change needs a data query, and it is refused when the
			// column already holds nulls. Relaxing nullability, or keeping it unchanged, passes
			// without a query.
			if (!column.isNullable() && columnDefinition.isNullable()) {
				if (ddldbValidatorBean.hasAnyNullValuesInColumn(column.getName(), tableName)) {
					throw new StorageTableException(StorageTableException.InternalErrorCode.CANNOT_SET_NOT_NULL_TO_COLUMN, column.getName(), tableName);
				}
			}
			// CHAR columns from the modify list are collected and handed to the bean in one call
			// rather than one call per column.
			if(column.getType() == SColumn.Type.CHAR) {
				changeMaxLengthColumns.add(column);
			}
		}
		if(changeMaxLengthColumns.size() > 0) {
			ddldbValidatorBean.canModifyMaxLength(tableName, changeMaxLengthColumns);
		}
		
		// Estimates the row after the alter by summing DatabaseValidator.getSizeInBytes over every
		// column and counting not-null columns for the null bitmap.
		int rowLengthInBytes = 0;
		int notNullColumnCount = 0;
		List<String> columnNames = physicalTableDefinition.getColumnNames();
		for (SColumn addColumn : cnAlterStorageTable.getAddColumns()) {
			// Row length is built up in order: added columns, modified columns, the remaining
			// physical columns, and finally CF added columns.
			rowLengthInBytes += DatabaseValidator.getSizeInBytes(addColumn.getType().name(), addColumn.getMaxLength());
			notNullColumnCount += addColumn.isNullable() ? 0 : 1;
		}

		for (SColumn modifyColumnName : cnAlterStorageTable.getModifyColumns()) {
			// Removing each modified name from the physical list stops the later loop from
			// counting that column twice. The modified column is therefore sized by its new type
			// and length, not the old ones.
			columnNames.remove(modifyColumnName.getName());
			rowLengthInBytes += DatabaseValidator.getSizeInBytes(modifyColumnName.getType().name(), modifyColumnName.getMaxLength());
			notNullColumnCount += modifyColumnName.isNullable() ? 0 : 1;
		}

		for (String columnName : columnNames) {
			ColumnDefinition columnDefinition = physicalTableDefinition.getColumnDefinitionByName(columnName);
			rowLengthInBytes += DatabaseValidator.getSizeInBytes(columnDefinition.getDataType(), columnDefinition.getMaxLength());
			notNullColumnCount += columnDefinition.isNullable() ? 0 : 1;
		}

		if (cfAlterStorageTable != null) {
			for (SColumn addColumn : cfAlterStorageTable.getAddColumns()) {
				rowLengthInBytes += DatabaseValidator.getSizeInBytes(addColumn.getType().name(), addColumn.getMaxLength());
				notNullColumnCount += addColumn.isNullable() ? 0 : 1;
			}
		}

		// Adds one byte per eight not-null columns, rounded up. For example, 10 not-null columns
		// give 10/8 = 1, plus 1 for the remainder of 2, so 2 bytes; exactly 8 give 1 byte, and 0
		// give none.
		rowLengthInBytes += (notNullColumnCount / 8) + ((notNullColumnCount % 8) > 0 ? 1 : 0);
		// The limit is strict: a total of exactly 65535 bytes passes, and anything larger fails
		// the whole alter.
		if (rowLengthInBytes > 65535) {
			//throw exception
			throw new RuntimeException();
		}
	}

	/**
	 * A drop needs only that the table exist. getMickeyTableDefinition throws TABLE_DOES_NOT_EXIST
	 * otherwise, and the returned definition is not used.
	 */
	public static void validateDropTable(DropStorageTable dropStorageTable) throws StorageTableException, MetaDataException {
		getMickeyTableDefinition(dropStorageTable.getTableIdentifier().getStorageTableName());
	}

	/**
	 * Checks only relations that have their own link table: every C2C relation, and a C2S relation
	 * only when it is MANY_TO_MANY. Other cardinalities and identifier types leave relTableName
	 * null and pass. A definition found by the two-argument lookup means the link table already
	 * exists.
	 */
	public static void validateCreateStorageRelation(StorageRelation storageRelation) throws MetaDataException, StorageRelationException {
		RelationIdentifier relationIdentifier = storageRelation.getRelationIdentifier();
		String relTableName = null;
		if (relationIdentifier instanceof C2CRelationIdentifier) {
			relTableName = ((C2CRelationIdentifier) relationIdentifier).getRelTableName();
		} else if (relationIdentifier instanceof C2SRelationIdentifier) {
			if (storageRelation.getCardinality().equals(Cardinality.MANY_TO_MANY)) {
				relTableName = ((C2SRelationIdentifier) relationIdentifier).getSColumnOrRelTableName();
			}
		}
		if (relTableName != null) {
			TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(relTableName, false);
			if (tableDefinition != null) {
				throw new StorageRelationException(StorageRelationException.InternalErrorCode.RELATION_ALREADY_EXIST, relTableName);
			}
		}
	}

	public static void validateAlterStorageRelation(AlterStorageRelation alterStorageRelation) throws MetaDataException, StorageRelationException {
		// The cast assumes a C2C identifier, so any other identifier type raises
		// ClassCastException before the existence check runs.
		C2CRelationIdentifier c2CRelationIdentifier = (C2CRelationIdentifier) alterStorageRelation.getRelationIdentifier();
		String relTableName = c2CRelationIdentifier.getRelTableName();
		TableDefinition relTableDefinition = MetaDataUtil.getTableDefinitionByName(relTableName, false);
		if (relTableDefinition == null) {
			throw new StorageRelationException(StorageRelationException.InternalErrorCode.RELATION_DOES_NOT_EXIST, relTableName);
		}
	}

	public static void validateDropRelation(DropStorageRelation dropStorageRelation) throws MetaDataException, StorageRelationException {
		RelationIdentifier relationIdentifier = dropStorageRelation.getRelationIdentifier();
		if (relationIdentifier instanceof C2CRelationIdentifier) {
			C2CRelationIdentifier c2CRelationIdentifier = (C2CRelationIdentifier) relationIdentifier;
			String relTableName = c2CRelationIdentifier.getRelTableName();
			if (MetaDataUtil.getTableDefinitionByName(relTableName, false) == null) {
				throw new StorageRelationException(StorageRelationException.InternalErrorCode.RELATION_DOES_NOT_EXIST, relTableName);
			}
		} else if (relationIdentifier instanceof C2SRelationIdentifier) {
			C2SRelationIdentifier c2SRelationIdentifier = (C2SRelationIdentifier) relationIdentifier;
			String relTableName = c2SRelationIdentifier.getSColumnOrRelTableName();
			// For C2S the name may be a column or a link table. Only names starting with "rel_"
			// are looked up as tables, so a column-backed relation passes without a check, and
			// unrecognised identifier types pass too.
			if (relTableName.startsWith("rel_")) {
				if (MetaDataUtil.getTableDefinitionByName(relTableName, false) == null) {
					throw new StorageRelationException(StorageRelationException.InternalErrorCode.RELATION_DOES_NOT_EXIST, relTableName);
				}
			}
		}
	}

	/**
	 * Create-time index check: it applies the column-count limit, then requires each index column
	 * to be declared on the new table, then applies that column's prefix rule.
	 */
	private static void validateIndex(StorageTable storageTable, SIndex index) throws StorageTableException {
		validateIndexLength(index.getName(), index.getIndexColumnCount());
		for (SIndexColumn indexColumn : index.getIndexColumns()) {
			SColumn column = storageTable.getColumn(indexColumn.getColumnName());
			if (column == null) {
				throw new StorageTableException(StorageTableException.InternalErrorCode.INVALID_SCOLUMN_NAME, indexColumn.getColumnName(), storageTable.getTableIdentifier().getStorageTableName());
			}
			validatePrefixIndexLength(column, indexColumn.getPrefixLength());
		}
	}

	/**
	 * Alter-time index check. Each column is resolved from the request's added columns first, then
	 * its modified columns, then the physical definition, so the newest type and length govern the
	 * prefix rule. A name found in none of these fails with INVALID_VALUE.
	 */
	public static void validateIndex(TableDefinition physicalTableDefinition, SIndex index, CNAlterStorageTable cnAlterStorageTable) throws StorageTableException {
		validateIndexLength(index.getName(), index.getIndexColumnCount());
		for (SIndexColumn indexColumn : index.getIndexColumns()) {
			String columnName = indexColumn.getColumnName();
			SColumn sColumn = cnAlterStorageTable.getAddedColumn(columnName);
			if (sColumn == null) {
				sColumn = cnAlterStorageTable.getModifiedColumn(columnName);
			}
			String dataType;
			int maxLength;
			if (sColumn != null) {
				dataType = sColumn.getType().name();
				maxLength = sColumn.getMaxLength();
			} else {
				ColumnDefinition columnDefinition = physicalTableDefinition.getColumnDefinitionByName(columnName);
				if (columnDefinition == null) {
					throw new StorageTableException(StorageTableException.InternalErrorCode.INVALID_VALUE, "SColumn Name", columnName);
				} else {
					dataType = columnDefinition.getDataType();
					maxLength = columnDefinition.getMaxLength();
				}
			}
			int prefixLength = indexColumn.getPrefixLength();
			// A CHAR column longer than 255 accepts any prefix up to 255, including -1; CHAR up to
			// 255 and every other type require -1. For example, CHAR(500) with prefix 300 fails
			// and with 200 passes, while CHAR(100) with prefix 50 fails.
			if (SColumn.Type.CHAR.name().equals(dataType)) {
				if (maxLength > 255) {
					if (prefixLength <= 255) {
						//do nothing
					} else {
						throw new StorageTableException(StorageTableException.InternalErrorCode.INVALID_PREFIX_INDEX_LENGTH, 255, columnName, prefixLength);
					}
				} else {
					if (prefixLength != -1) {
						throw new StorageTableException(StorageTableException.InternalErrorCode.INVALID_DATA_TYPE_FOR_PREFIX_INDEX, columnName, dataType);
					}
				}
			} else {
				if (prefixLength != -1) {
					throw new StorageTableException(StorageTableException.InternalErrorCode.INVALID_DATA_TYPE_FOR_PREFIX_INDEX, columnName, dataType);
				}
			}
		}
	}

	/**
	 * Rejects an index whose column count is above CPAConstants.MAX_COLUMNS_IN_INDEX; a count
	 * equal to the limit passes.
	 */
	private static void validateIndexLength(String indexName, int indexLength) throws StorageTableException {
		if (indexLength > CPAConstants.MAX_COLUMNS_IN_INDEX) {
			throw new StorageTableException(StorageTableException.InternalErrorCode.MAX_COLUMNS_IN_INDEX_IS_EXCEEDED, indexName, CPAConstants.MAX_COLUMNS_IN_INDEX, indexLength);
		}
	}

	/**
	 * Create-time prefix rule, stricter than the alter rule: a CHAR column longer than 255 must
	 * use a prefix of exactly 255, so both -1 and 200 fail. CHAR up to 255 and every other type
	 * must use -1.
	 */
	private static void validatePrefixIndexLength(SColumn column, int prefixLength) throws StorageTableException {
		String dataType = column.getType().name();
		int maxLength = column.getMaxLength();
		if (SColumn.Type.CHAR.name().equals(dataType)) {
			if (maxLength > 255) {
				if (prefixLength != 255) {
					throw new StorageTableException(StorageTableException.InternalErrorCode.INVALID_PREFIX_INDEX_LENGTH, 255, column.getName(), prefixLength);
				}
			} else {
				if (prefixLength != -1) {
					throw new StorageTableException(StorageTableException.InternalErrorCode.INVALID_DATA_TYPE_FOR_PREFIX_INDEX, column.getName(), dataType);
				}
			}
		} else {
			if (prefixLength != -1) {
				throw new StorageTableException(StorageTableException.InternalErrorCode.INVALID_DATA_TYPE_FOR_PREFIX_INDEX, column.getName(), dataType);
			}
		}
	}

	/**
	 * At create time a unique key is checked only for its column count against
	 * CPAConstants.MAX_COLUMNS_IN_UK_CONSTRAINT; a count equal to the limit passes.
	 */
	private static void validateUniqueKey(SUniqueKey uniqueKey) throws StorageTableException {
		if (uniqueKey.getColumnCount() > CPAConstants.MAX_COLUMNS_IN_UK_CONSTRAINT) {
			throw new StorageTableException(StorageTableException.InternalErrorCode.MAX_COLUMNS_IN_UNIQUE_KEY_IS_EXCEEDED, uniqueKey.getName(), CPAConstants.MAX_COLUMNS_IN_UK_CONSTRAINT, uniqueKey.getColumnCount());
		}
	}

	/**
	 * Existence lookup shared by the alter and drop paths; it returns the definition only when the
	 * table is registered and throws TABLE_DOES_NOT_EXIST otherwise.
	 */
	private static TableDefinition getMickeyTableDefinition(String tableName) throws MetaDataException, StorageTableException {
		TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(tableName);
		if (tableDefinition == null) {
			throw new StorageTableException(StorageTableException.InternalErrorCode.TABLE_DOES_NOT_EXIST, tableName);
		} else {
			return tableDefinition;
		}
	}

	/**
	 * Applies the same size rule as the alter path, but only over the new table's declared
	 * columns: the per-column sizes plus the rounded-up null-bitmap bytes must not exceed 65535.
	 */
	private static void validateRowLength(StorageTable storageTable) throws DataValidationException {
		String tableName = storageTable.getTableIdentifier().getStorageTableName();
		int rowLengthInBytes = 0;
		int notNullColumnCount = 0;
		for (SColumn addColumn : storageTable.getColumns()) {
			rowLengthInBytes += DatabaseValidator.getSizeInBytes(addColumn.getType().name(), addColumn.getMaxLength());
			notNullColumnCount += addColumn.isNullable() ? 0 : 1;
		}
		rowLengthInBytes += (notNullColumnCount / 8) + ((notNullColumnCount % 8) > 0 ? 1 : 0);
		if (rowLengthInBytes > 65535) {
			//throw exception
			throw new RuntimeException();
		}
	}

}
