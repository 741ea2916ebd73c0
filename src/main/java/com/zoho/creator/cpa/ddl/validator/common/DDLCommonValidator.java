/*
 * Validates every pending change in a DDLOperations batch: created tables first, then the two
 * kinds of altered tables, then altered relations, each through its own validator. The first
 * failure stops the pass, and any exception it raises comes out wrapped in a DDLException.
 */
package com.zoho.creator.cpa.ddl.validator.common;

import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.manager.DDLOperations;
import com.zoho.creator.cpa.ddl.process.imobject.CFAlterStorageTable;
import com.zoho.creator.cpa.ddl.process.imobject.CNAlterStorageTable;
import com.zoho.creator.cpa.ddl.relation.AlterStorageRelation;
import com.zoho.creator.cpa.ddl.table.StorageTable;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormMeta;

public class DDLCommonValidator 
{

	public static void validate(DDLOperations ddlOp) throws DDLException 
	{
		try 
		{
			for (StorageTable storageTable : ddlOp.getAllCreateStorageTables()) 
			{
				new CreateTableValidator(storageTable).validate();
			}
			
			for(CNAlterStorageTable caTable : ddlOp.getAllCNAlterStorageTables())
			{
				new AlterTableValidator(caTable).validate();
			}
			
			for(CFAlterStorageTable caTable : ddlOp.getAllCFAlterStorageTables())
			{
				// The CF alter validator also needs form metadata, built here from the altered
				// table's storage table name.
				KCFormMeta kcForm = new KCFormMeta(caTable.getTableIdentifier().getStorageTableName());
				new CFAlterTableValidator(caTable,kcForm).validate();
			}
			
			for(AlterStorageRelation caStorageRelation : ddlOp.getAllAlterStorageRelations())
			{
				new AlterRelationValidator(caStorageRelation).validate();
			}
		}
		catch(Exception e)
		{
			// Runtime exceptions from the validators are caught too, so callers receive a single
			// exception type.
			throw new DDLException(e);
		}
	}
	
}
