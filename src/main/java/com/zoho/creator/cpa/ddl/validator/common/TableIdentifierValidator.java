/*
 * Static checks on a table identifier: null fields first, then the storage table type, then a name
 * prefix tied to the concrete table class. Each public check except validateNullCheck calls
 * validateNullCheck first. A null field raises the unchecked StorageTableRuntimeException, while a
 * wrong type or prefix raises the checked StorageTableException. SubTableValidator.checkNotNull
 * calls validateSubTableIdentifier as its last step.
 */
package com.zoho.creator.cpa.ddl.validator.common;

import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.exception.StorageTableException;
import com.zoho.creator.cpa.ddl.exception.StorageTableException.InternalErrorCode;
import com.zoho.creator.cpa.ddl.exception.StorageTableRuntimeException;
import com.zoho.creator.cpa.ddl.impl.AddressTable;
import com.zoho.creator.cpa.ddl.impl.ApprovalHistoryTable;
import com.zoho.creator.cpa.ddl.impl.ApprovalTable;
import com.zoho.creator.cpa.ddl.impl.ArrayTable;
import com.zoho.creator.cpa.ddl.impl.NameTable;
import com.zoho.creator.cpa.ddl.impl.PaymentHistoryTable;
import com.zoho.creator.cpa.ddl.table.AccountLevelTable;
import com.zoho.creator.cpa.ddl.table.StorageTableType;
import com.zoho.creator.cpa.ddl.table.SubTable;
import com.zoho.creator.cpa.ddl.table.TableIdentifier;

public class TableIdentifierValidator {
	
	/**
	 * Throws an unchecked exception, so callers without a DDLException clause can still use it. An
	 * empty name passes, because only null is rejected.
	 */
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
	
	/**
	 * Custom table names must start with lowercase "t_"; the check is case-sensitive, so "T_5"
	 * fails.
	 */
	public static void validateCustomTableIdentifier(TableIdentifier tableIdentifier) throws DDLException {
		validateNullCheck(tableIdentifier);
		if(tableIdentifier.getStorageTableType() != StorageTableType.CUSTOM) {
			throw new StorageTableException(InternalErrorCode.INVALID_TABLE_IDENTIFIER_TYPE, "StorageTableType.CUSTOM");
		}
		
		if(!tableIdentifier.getStorageTableName().startsWith("t_")) {
			throw new StorageTableException(InternalErrorCode.INVALID_TABLE_IDENTIFIER, tableIdentifier);
		}		
	}
	
	/**
	 * Only the type is checked here; standard table names have no prefix rule.
	 */
	public static void validateStandardTableIdentifier(TableIdentifier tableIdentifier) throws DDLException {
		validateNullCheck(tableIdentifier);
		if(tableIdentifier.getStorageTableType() != StorageTableType.STANDARD) {
			throw new StorageTableException(InternalErrorCode.INVALID_TABLE_IDENTIFIER_TYPE, "StorageTableType.STANDARD");
		}		
	}
	
	/**
	 * The null checks cover only the sub table's own identifier; the parent identifier is not
	 * examined here.
	 */
	public static void validateSubTableIdentifier(SubTable subTable) throws DDLException {
		TableIdentifier tableIdentifier = subTable.getTableIdentifier();
		validateNullCheck(tableIdentifier);
		
		if(tableIdentifier.getStorageTableType() != StorageTableType.SUB_TABLE) {
			throw new StorageTableException(InternalErrorCode.INVALID_TABLE_IDENTIFIER_TYPE, "StorageTableType.SubTable");
		}		
		// Each sub table class has its own prefix. The prefixes do not overlap: "AH_5" fails the
		// approval check, because its second character is H, not an underscore.
		if(subTable instanceof ApprovalTable) {
			if(!tableIdentifier.getStorageTableName().startsWith("A_")) {
				throw new StorageTableException(InternalErrorCode.INVALID_TABLE_IDENTIFIER, tableIdentifier);
			}		
		}
		else if(subTable instanceof ApprovalHistoryTable) {
			if(!tableIdentifier.getStorageTableName().startsWith("AH_")) {
				throw new StorageTableException(InternalErrorCode.INVALID_TABLE_IDENTIFIER, tableIdentifier);
			}		
		}
		else if(subTable instanceof PaymentHistoryTable) {
			if(!tableIdentifier.getStorageTableName().startsWith("PH_")) {
				throw new StorageTableException(InternalErrorCode.INVALID_TABLE_IDENTIFIER, tableIdentifier);
			}		
		}
		else if(subTable instanceof ArrayTable) {
			if(!tableIdentifier.getStorageTableName().startsWith("t_")) {
				throw new StorageTableException(InternalErrorCode.INVALID_TABLE_IDENTIFIER, tableIdentifier);
			}		
		}
		else {
			throw new StorageTableException(InternalErrorCode.INVALID_TABLE_IDENTIFIER, tableIdentifier);
		}
	}
	
	/**
	 * Account level tables are limited to the address and name classes, and both use the "alt_"
	 * prefix.
	 */
	public static void validateAccountLevelTableIdentifier(AccountLevelTable accountLevelTable) throws DDLException {
		TableIdentifier tableIdentifier = accountLevelTable.getTableIdentifier();
		validateNullCheck(tableIdentifier);
		
		if(tableIdentifier.getStorageTableType() != StorageTableType.ACCOUNT_LEVEL_TABLE) {
			throw new StorageTableException(InternalErrorCode.INVALID_TABLE_IDENTIFIER_TYPE, "StorageTableType.ACCOUNT_LEVEL_TABLE");
		}		
		
		if(accountLevelTable instanceof AddressTable || accountLevelTable instanceof NameTable) {
    		String tableName = tableIdentifier.getStorageTableName();
    		if(!(tableName.startsWith("alt_"))) {
    			throw new StorageTableException(InternalErrorCode.INVALID_TABLE_IDENTIFIER, tableIdentifier);
    		}
    		
        } else {
        	throw new StorageTableException(InternalErrorCode.INVALID_TABLE_IDENTIFIER, tableIdentifier);
        }
	}
	
}
