package com.zoho.creator.cpa.ddl.validator.table;

import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.exception.StorageTableException;
import com.zoho.creator.cpa.ddl.exception.StorageTableException.InternalErrorCode;
import com.zoho.creator.cpa.ddl.exception.StorageTableRuntimeException;
import com.zoho.creator.cpa.ddl.table.SColumn;
import com.zoho.creator.cpa.ddl.table.SIndex;
import com.zoho.creator.cpa.ddl.table.SIndexColumn;
import com.zoho.creator.cpa.ddl.table.SUniqueKey;
import com.zoho.creator.cpa.ddl.table.StorageTable;
import com.zoho.creator.cpa.ddl.util.ColumnNameWithoutFormCompId;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormFieldMeta;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormMeta;
import com.zoho.creator.cpa.util.CPAConstants;

/**
 * To validate with the created object of {@link StorageTable}.
 * 
 */
public class CreateTableValidator {
	private StorageTable storageTable;
    private KCFormMeta kcFormMeta;

	public CreateTableValidator(StorageTable storageTable) {
		this.storageTable = storageTable;
	}

	/**
	 * Validates the construction of {@link StorageTable}.
     * 
     * @throws Exception if validation failed.
     */
	public void validate() throws Exception {
		// The identifier is validated first because the table name is read from it on the next
		// line.
		TableIdentifierValidator.validateCustomTableIdentifier(storageTable.getTableIdentifier());

		String tableName = storageTable.getTableIdentifier().getStorageTableName();
        TableDefinition physicalTableDefinition = MetaDataUtil.getTableDefinitionByName(tableName, false);
		// A create needs the table to be absent; kcFormMeta is only built when it is absent.
		if (physicalTableDefinition != null) 
		{
			throw new StorageTableException(InternalErrorCode.TABLE_ALREADY_EXIST, tableName);
        }
		else
		{
			kcFormMeta = new KCFormMeta(tableName);
		}
		for (SColumn sColumn : storageTable.getColumns()) {
			SColumnValidator.validate(sColumn, kcFormMeta.getFormFieldByColumnName(sColumn.getName()), tableName);
		}
		// Indexes are checked after columns and depend on kcFormMeta having been set above.
		for (SIndex sIndex : storageTable.getIndexes()) {
			validateIndex(sIndex);
		}
		for (SUniqueKey sUniqueKey : storageTable.getUniqueKeys()) {
			SUniqueKeyValidator.validate(sUniqueKey, kcFormMeta);
		}
	}


    /**
     * Validates the index column and its prefix.
     * Maximum number of columns can have in one index and valid prefix length can have in {@link SIndex}.
     *
     * @param sIndex to be validated
     * @throws DDLException if validation failed.
     * <br>with InternalErrorCodes
     * <p>{@link InternalErrorCode#MIN_ONE_COLUMN_REQUIRED_IN_INDEX}
     * <br>{@link InternalErrorCode#MAX_COLUMNS_IN_INDEX_IS_EXCEEDED}
     * <br>{@link InternalErrorCode#CANNOT_ADD_KEY_CONSTRAINT}
     */
    private void validateIndex(SIndex sIndex) throws DDLException {
        // An index must have between one and MAX_COLUMNS_IN_INDEX columns, inclusive.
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
            // A column without a form component id is allowed only if its name passes
            // ColumnNameWithoutFormCompId.
            if (formFieldMeta == null || formFieldMeta.getFormComponentId() == null) {
                if(!ColumnNameWithoutFormCompId.isValid(columnName)) {
                    throw new StorageTableException(InternalErrorCode.CANNOT_ADD_KEY_CONSTRAINT,
                            columnName);
                }
            }
            validatePrefixIndexLength(columnName, indexColumn.getPrefixLength());
        }
    }


    /**
     * Validates with the prefix length of each {@link SIndexColumn} of {@link SIndex}
     *
     * @param columnName of the column, has prefix index defined.
     * @param prefixIndexLength index length of the column.
     * @throws DDLException if invalid prefix length is defined for the column
     * <br>
     * with InternalErrorCodes
     * <p>{@link InternalErrorCode#INVALID_PREFIX_INDEX_LENGTH}
     * <br>{@link InternalErrorCode#INVALID_VALUE}
     * <br>{@link InternalErrorCode#INVALID_DATA_TYPE_FOR_PREFIX_INDEX}
     */
    private void validatePrefixIndexLength(String columnName, int prefixIndexLength) throws DDLException {
        // An index column must be one of this StorageTable's own columns, with no lookup in the
        // physical table. The existence check comes first, so an unknown column fails even when
        // the prefix is -1.
        if (storageTable.getColumn(columnName) != null) {
            String dataType = storageTable.getColumn(columnName).getType().name();
            // -1 means no prefix. Otherwise the length must be exactly 255 on a CHAR column, so
            // 100 is rejected and so is 255 on a non-CHAR column.
            if (prefixIndexLength != -1) {
                if (prefixIndexLength != 255) {
                    throw new StorageTableException(InternalErrorCode.INVALID_PREFIX_INDEX_LENGTH,
                            255, columnName, prefixIndexLength);
                }
                if (!SColumn.Type.CHAR.name().equals(dataType)) {
                    throw new StorageTableException(InternalErrorCode.INVALID_DATA_TYPE_FOR_PREFIX_INDEX,
                            columnName, dataType);
                }
            }
        } else {
            throw new StorageTableException(InternalErrorCode.INVALID_VALUE,
                    "SColumn name", columnName);
        }
    }

    /**
     * To Validate {@link StorageTable} for null and its table identifier.
     * @param storageTable to be validated
     * @exception DDLException if the mandatory properties are null.
     * <p>
     * <br>with InternalErrorCodes
     * <br>{@link StorageTableRuntimeException.InternalErrorCode#NULL_IS_GIVEN}
     */
    public static void checkNotNull(StorageTable storageTable) throws DDLException {
		// Throws the unchecked StorageTableRuntimeException, unlike
		// AlterTableValidator.checkNotNull.
		if (storageTable == null) {
			throw new StorageTableRuntimeException(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, "StorageTable");
		}
		TableIdentifierValidator.validateCustomTableIdentifier(storageTable.getTableIdentifier());
	}
}
