/*
 * Validates table identifiers for storage DDL. A shared null check covers the identifier, its type
 * and its name, and per-kind rules follow. Custom tables need the CUSTOM type and a "t_" name
 * prefix, while standard tables need only the STANDARD type.
 */
package com.zoho.creator.cpa.ddl.validator.table;

import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.exception.StorageTableException;
import com.zoho.creator.cpa.ddl.exception.StorageTableRuntimeException;
import com.zoho.creator.cpa.ddl.table.StorageTableType;
import com.zoho.creator.cpa.ddl.table.TableIdentifier;

public class TableIdentifierValidator {

	public static void validateNullCheck(TableIdentifier tableIdentifier) {
		if(tableIdentifier == null) {
			throw new StorageTableRuntimeException(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, "TableIdentifier");
		}
		if(tableIdentifier.getStorageTableType() == null) {
			throw new StorageTableRuntimeException(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, "StorageTableType");
		}
		if(tableIdentifier.getStorageTableName() == null) {
			throw new StorageTableRuntimeException(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, "StorageTableName");
		}
	}

	public static void validateCustomTableIdentifier(TableIdentifier tableIdentifier) throws DDLException {
		// Running the null check first keeps the type comparison and the startsWith call below
		// from hitting a null.
		validateNullCheck(tableIdentifier);

		if(tableIdentifier.getStorageTableType() != StorageTableType.CUSTOM) {
			throw new StorageTableException(StorageTableException.InternalErrorCode.INVALID_TABLE_IDENTIFIER_TYPE, "StorageTableType.CUSTOM");
		}
		// The prefix test is case sensitive: "t_orders" passes, while "orders" or "T_orders"
		// throws INVALID_TABLE_IDENTIFIER.
		if(!tableIdentifier.getStorageTableName().startsWith("t_")) {
			throw new StorageTableException(StorageTableException.InternalErrorCode.INVALID_TABLE_IDENTIFIER, tableIdentifier);
		}
	}

	public static void validateStandardTableIdentifier(TableIdentifier tableIdentifier) throws DDLException {
		validateNullCheck(tableIdentifier);

		// No name prefix is required for standard tables.
		if(tableIdentifier.getStorageTableType() != StorageTableType.STANDARD) {
			throw new StorageTableException(StorageTableException.InternalErrorCode.INVALID_TABLE_IDENTIFIER_TYPE, "StorageTableType.STANDARD");
		}
	}
}
