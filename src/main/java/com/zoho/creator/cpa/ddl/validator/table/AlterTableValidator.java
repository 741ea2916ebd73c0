/*
 * Checks a pending alter of an existing storage table against the table's physical definition and
 * its key-constraint form metadata before the alter runs. validate looks up the physical table and
 * stores it and the form metadata in fields. It then walks the added, modified and dropped
 * columns, the added and dropped indexes and the added and dropped unique keys, throwing a
 * StorageTableException at the first failure. validateIndex and validatePrefixIndexLength read
 * those fields, so validate must run first on the same instance. checkNotNull is a separate static
 * check of an AlterStorageTable request.
 */
package com.zoho.creator.cpa.ddl.validator.table;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.exception.StorageTableException;
import com.zoho.creator.cpa.ddl.exception.StorageTableException.InternalErrorCode;
import com.zoho.creator.cpa.ddl.process.imobject.CNAlterStorageTable;
import com.zoho.creator.cpa.ddl.table.AlterStorageTable;
import com.zoho.creator.cpa.ddl.table.SColumn;
import com.zoho.creator.cpa.ddl.table.SIndex;
import com.zoho.creator.cpa.ddl.table.SIndexColumn;
import com.zoho.creator.cpa.ddl.table.SUniqueKey;
import com.zoho.creator.cpa.ddl.util.ColumnNameWithoutFormCompId;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormFieldMeta;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormMeta;
import com.zoho.creator.cpa.keyconstraint.meta.KCKeyConstraintMeta;
import com.zoho.creator.cpa.keyconstraint.meta.KCKeyMeta;
import com.zoho.creator.cpa.util.CPAConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * To validate the created {@link CNAlterStorageTable}.
 * 
 */
public class AlterTableValidator {
	/**
	 * Request being checked; its pending added and modified columns also supply data types to
	 * validatePrefixIndexLength.
	 */
	private CNAlterStorageTable cnAlterStorageTable;
	/**
	 * Both this and physicalTableDefinition are set only by validate and read by validateIndex, so
	 * they are null until validate has run.
	 */
	private KCFormMeta kcFormMeta;
	private TableDefinition physicalTableDefinition;

	public AlterTableValidator(CNAlterStorageTable cnAlterStorageTable) {
		this.cnAlterStorageTable = cnAlterStorageTable;
	}

    /**
     * Validates the construction of {@link CNAlterStorageTable}.
     * @throws Exception if validation failed.
     */
	public void validate() throws Exception {

		String tableName = cnAlterStorageTable.getTableIdentifier().getStorageTableName();
        // Null here means no physical table by this name, reported as TABLE_DOES_NOT_EXIST before
        // any form metadata is built.
        physicalTableDefinition = MetaDataUtil.getTableDefinitionByName(tableName);
		if (physicalTableDefinition == null) {
			throw new StorageTableException(InternalErrorCode.TABLE_DOES_NOT_EXIST,
					tableName);
		}
		kcFormMeta = new KCFormMeta(tableName);
		// Only physical columns are listed, so a column added in this same request is not seen by
		// the modify and drop checks below.
		List<String> inMemoryColumnNames = physicalTableDefinition.getColumnNames();
		// Collects every key name from the form's key-constraint metadata; indexes and unique keys
		// are all checked against this one list, so a new index clashes with an existing unique
		// key of the same name and the other way round.
		List<String> inMemoryConstraintNames = new ArrayList<String>();
		KCKeyConstraintMeta keyConstraintMeta = kcFormMeta.getKeyConstraintDetails();
		Iterator<KCKeyMeta> keyConstraintKeyMetaIterator = keyConstraintMeta.getKeys();
		while (keyConstraintKeyMetaIterator.hasNext()) {
			KCKeyMeta kcKeyMeta = (KCKeyMeta) keyConstraintKeyMetaIterator.next();
			inMemoryConstraintNames.add(kcKeyMeta.getName());
		}
		for (SColumn sColumn : cnAlterStorageTable.getAddColumns()) {

			// Name, length and type rules run before the existence check, so a malformed column
			// fails with its own error first.
			SColumnValidator.validate(sColumn, kcFormMeta.getFormFieldByColumnName(sColumn.getName()), tableName);
			if (inMemoryColumnNames.contains(sColumn.getName())) {
				throw new StorageTableException(InternalErrorCode.SCOLUMN_ALREADY_EXIST,
						sColumn.getName(), tableName);
			}
		}

		for (SColumn sColumn : cnAlterStorageTable.getModifyColumns()) {
			
			SColumnValidator.validate(sColumn, kcFormMeta.getFormFieldByColumnName(sColumn.getName()), tableName);
			if (!inMemoryColumnNames.contains(sColumn.getName())) {
				throw new StorageTableException(InternalErrorCode.SCOLUMN_DOES_NOT_EXIST,
						sColumn.getName(), tableName);
			}
		}

		// Drops need only the name to be present physically; no column rules apply to them.
		for (String sColumnName : cnAlterStorageTable.getDropColumns()) {

			if (!inMemoryColumnNames.contains(sColumnName)) {
				throw new StorageTableException(InternalErrorCode.SCOLUMN_DOES_NOT_EXIST,
						sColumnName, tableName);
			}
		}
		for (SIndex sIndex : cnAlterStorageTable.getAddIndexes()) {

			validateIndex(sIndex);
			if (inMemoryConstraintNames.contains(sIndex.getName())) {
				throw new StorageTableException(InternalErrorCode.SINDEX_ALREADY_EXIST,
						sIndex.getName(), tableName);
			}
		}

		for (String dropIndexName : cnAlterStorageTable.getDropIndexes()) {

			if (!inMemoryConstraintNames.contains(dropIndexName)) {
				throw new StorageTableException(InternalErrorCode.SINDEX_DOES_NOT_EXIST,
						dropIndexName, tableName);
			}
		}
		for (SUniqueKey sUniqueKey : cnAlterStorageTable.getAddUniqueKeys()) {
			SUniqueKeyValidator.validate(sUniqueKey, kcFormMeta);
			if (inMemoryConstraintNames.contains(sUniqueKey.getName())) {
				throw new StorageTableException(InternalErrorCode.SUNIQUE_KEY_ALREADY_EXIST,
						sUniqueKey.getName(), tableName);
			}
		}
		for (String dropUniqueKeyName : cnAlterStorageTable.getDropUniqueKeys()) {

			if (!inMemoryConstraintNames.contains(dropUniqueKeyName)) {
				throw new StorageTableException(InternalErrorCode.SUNIQUE_KEY_DOES_NOT_EXIST,
						dropUniqueKeyName, tableName);
			}
		}
	}

	/**
	 * Validates the index column and its prefix. Maximum number of columns can
	 * have in one index and valid prefix length can have in {@link SIndex}.
	 * @param sIndex to be validated
	 * @throws DDLException if validation failed.
	 * <br>with InternalErrorCodes
	 * <p>{@link InternalErrorCode#MIN_ONE_COLUMN_REQUIRED_IN_INDEX}
	 * <br>{@link InternalErrorCode#MAX_COLUMNS_IN_INDEX_IS_EXCEEDED}
	 * <br>{@link InternalErrorCode#CANNOT_ADD_KEY_CONSTRAINT}
	 */
	public void validateIndex(SIndex sIndex) throws DDLException {
		// The column count must lie between 1 and MAX_COLUMNS_IN_INDEX inclusive.
		if (sIndex.getIndexColumnCount() == 0) {
			throw new StorageTableException(InternalErrorCode.MIN_ONE_COLUMN_REQUIRED_IN_INDEX,
					sIndex.getName(), kcFormMeta.getTableName());
		}
		if (sIndex.getIndexColumnCount() > CPAConstants.MAX_COLUMNS_IN_INDEX) {
			throw new StorageTableException(InternalErrorCode.MAX_COLUMNS_IN_INDEX_IS_EXCEEDED,
					sIndex.getName(), CPAConstants.MAX_COLUMNS_IN_INDEX,
					sIndex.getIndexColumnCount());
		}

		for (SIndexColumn indexColumn : sIndex.getIndexColumns()) {
			String columnName = indexColumn.getColumnName();

            KCFormFieldMeta formFieldMeta = kcFormMeta.getFormFieldByColumnName(indexColumn.getColumnName());
			// A column with no form field, or whose field has no form component id, is accepted
			// only if its name passes ColumnNameWithoutFormCompId.isValid.
			if ((formFieldMeta == null || formFieldMeta.getFormComponentId() == null) && !ColumnNameWithoutFormCompId.isValid(columnName)) {
				throw new StorageTableException(InternalErrorCode.CANNOT_ADD_KEY_CONSTRAINT,
						columnName);
			}
			validatePrefixIndexLength(columnName, indexColumn.getPrefixLength());
		}
	}

	/**
	 * Validates the prefix length of each {@link SIndexColumn} of {@link SIndex}
	 * @param columnName of the column, has prefix index defined.
	 * @param prefixIndexLength index length of the column.
	 * @throws DDLException if invalid prefix length is defined for the column
	 * <br>with InternalErrorCodes
	 * <p>{@link InternalErrorCode#INVALID_PREFIX_INDEX_LENGTH}
	 * <br>{@link InternalErrorCode#INVALID_VALUE}
	 * <br>{@link InternalErrorCode#INVALID_DATA_TYPE_FOR_PREFIX_INDEX}
	 */
	private void validatePrefixIndexLength(String columnName, int prefixIndexLength)
			throws DDLException {
		String dataType = null;

		// Type comes from the pending added column first, then the pending modified column, then
		// the physical definition, so a type change in this request decides the prefix check; a
		// name found in none of them fails with INVALID_VALUE.
		if (cnAlterStorageTable.getAddedColumn(columnName) != null) {
			dataType = cnAlterStorageTable.getAddedColumn(columnName).getType().name();
		} else if (cnAlterStorageTable.getModifiedColumn(columnName) != null) {
			dataType = cnAlterStorageTable.getModifiedColumn(columnName).getType().name();
		} else {
			ColumnDefinition columnDefinition = physicalTableDefinition
					.getColumnDefinitionByName(columnName);
			if (columnDefinition == null) {
				throw new StorageTableException(InternalErrorCode.INVALID_VALUE,
						"SColumn Name", columnName);
			}
			dataType = columnDefinition.getDataType();
		}

		// A value of -1 means no prefix; any other value must be exactly 255 on a CHAR column. For
		// example a prefix of 100 fails with INVALID_PREFIX_INDEX_LENGTH, and 255 on a non-CHAR
		// column fails with INVALID_DATA_TYPE_FOR_PREFIX_INDEX.
		if (prefixIndexLength != -1) {
			if (prefixIndexLength != 255) {
				throw new StorageTableException(InternalErrorCode.INVALID_PREFIX_INDEX_LENGTH,
						255, columnName, prefixIndexLength);
			}
			// Physical types are compared as text to the enum name, so they match only when the
			// stored data type string is exactly CHAR.
			if (!SColumn.Type.CHAR.name().equals(dataType)) {
				throw new StorageTableException(InternalErrorCode.INVALID_DATA_TYPE_FOR_PREFIX_INDEX,
						columnName, dataType);
			}
		}
	}

	/**
	 * To validate AlterStorageTable
	 * 
	 * @param alterStorageTable to be validated.
	 * @throws DDLException if validation failed.
	 * @throws StorageTableException
	 *             <br>
	 *             {@link InternalErrorCode#NULL_IS_GIVEN}<br>
	 */
	public static void checkNotNull(AlterStorageTable alterStorageTable) throws DDLException  {
		// A null request is rejected first; only then must its table identifier pass the
		// custom-table rules.
		if (alterStorageTable == null) {
			throw new StorageTableException(InternalErrorCode.NULL_IS_GIVEN,
					"AlterStorageTable");
		}
		TableIdentifierValidator.validateCustomTableIdentifier(alterStorageTable.getTableIdentifier());
	}

}
