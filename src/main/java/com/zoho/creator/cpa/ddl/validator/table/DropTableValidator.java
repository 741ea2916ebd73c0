package com.zoho.creator.cpa.ddl.validator.table;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.exception.StorageTableException;
import com.zoho.creator.cpa.ddl.exception.StorageTableException.InternalErrorCode;
import com.zoho.creator.cpa.ddl.table.TableIdentifier;

/**
 * To validate a table which is to be dropped.
 *
 */
public class DropTableValidator {

    /**
     * Validate tableIdentifier of the table which is to be dropped
     *
     * @param tableIdentifier to be validated
     * @throws DDLException        with InternalErrorCode
     *                           <p>
     *                           {@link InternalErrorCode#TABLE_DOES_NOT_EXIST}
     * @throws MetaDataException if the table definition lookup fails.
     */
    public static void validate(TableIdentifier tableIdentifier)
            throws DDLException, MetaDataException {
        // The identifier is validated before the lookup because its storage table name is used for
        // it.
        TableIdentifierValidator.validateCustomTableIdentifier(tableIdentifier);

        TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(tableIdentifier.getStorageTableName());
        // A table missing from the metadata cannot be dropped.
        if (tableDefinition == null) {
            throw new StorageTableException(InternalErrorCode.TABLE_DOES_NOT_EXIST,
                    tableIdentifier.getStorageTableName());
        }
    }
}
