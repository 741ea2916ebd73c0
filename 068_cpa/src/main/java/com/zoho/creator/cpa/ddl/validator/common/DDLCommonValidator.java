/*
 * Runs the per-item validators over everything a DDLOperations batch holds, in this order: created
 * tables, ConAlterStorageTable entries, altered relations, account-level tables and sub-tables.
 * The first failure stops the run. Any exception, a DDLException included, is wrapped in a new
 * DDLException.
 */
package com.zoho.creator.cpa.ddl.validator.common;

import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.impl.ConAlterStorageTable;
import com.zoho.creator.cpa.ddl.manager.DDLOperations;
import com.zoho.creator.cpa.ddl.relation.AlterStorageRelation;
import com.zoho.creator.cpa.ddl.table.AccountLevelTable;
import com.zoho.creator.cpa.ddl.table.StorageTable;
import com.zoho.creator.cpa.ddl.table.SubTable;

public class DDLCommonValidator {
	
	public static void validate(DDLOperations ddlOperations) throws DDLException {
		try {
			for(StorageTable storageTable: ddlOperations.getAllCreateStorageTables()) {
				// CreateTableValidator keeps per-table state in its fields, so a new one is built
				// for each table.
				new CreateTableValidator(storageTable).validate();
			}
			for(ConAlterStorageTable alterTable : ddlOperations.getAllConAlterStorageTable()) {
				new AlterTableValidator(alterTable).validate();
			}
			for(AlterStorageRelation alterStorageRelation : ddlOperations.getAllAlterStorageRelations()) {
				new AlterRelationValidator(alterStorageRelation).validate();
			}
			for (AccountLevelTable accountLevelTable : ddlOperations.getAllCreateAccountLevelTables()) {
                new AccountLevelTableValidator(accountLevelTable).validate();
            }
			for(SubTable subTable: ddlOperations.getAllCreateSubTables()) {
				new SubTableValidator(subTable).validate();
			}
		} catch(Exception exception) {
			throw new DDLException(exception);
		}
	}

}
