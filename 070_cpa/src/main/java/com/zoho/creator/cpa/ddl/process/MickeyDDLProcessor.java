/*
 * Turns the queued DDL operations held in ddlOperations into storage changes. validate() locks the
 * form rows of tables being altered and then runs MickeyDDLValidator over every queued create,
 * alter and drop of tables and relations. processPreDDLOperations() rewrites some queued relations
 * in place: single-select C2S relations become a column and an index on the custom table, and
 * their drops become column drops, with both taken out of the relation lists. Each create, alter
 * or drop handler builds a table definition or alter query through an assist class, or uses the
 * bare name for drops, and hands it to the DDL persistence instance from CPAObjectProvider.
 */
package com.zoho.creator.cpa.ddl.process;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.cpa.ddl.asssist.AlterRelationAssist;
import com.zoho.creator.cpa.ddl.asssist.AlterTableAssist;
import com.zoho.creator.cpa.ddl.asssist.CreateRelationAssist;
import com.zoho.creator.cpa.ddl.asssist.CreateTableAssist;
import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.exception.StorageRelationException;
import com.zoho.creator.cpa.ddl.exception.StorageTableException;
import com.zoho.creator.cpa.ddl.impl.DropStorageRelation;
import com.zoho.creator.cpa.ddl.manager.DDLOperations;
import com.zoho.creator.cpa.ddl.process.imobject.CFAlterStorageTable;
import com.zoho.creator.cpa.ddl.process.imobject.CNAlterStorageTable;
import com.zoho.creator.cpa.ddl.relation.AlterStorageRelation;
import com.zoho.creator.cpa.ddl.relation.C2SRelationIdentifier;
import com.zoho.creator.cpa.ddl.relation.Cardinality;
import com.zoho.creator.cpa.ddl.relation.JoinConstantAttribute;
import com.zoho.creator.cpa.ddl.relation.RelationAttribute;
import com.zoho.creator.cpa.ddl.relation.RelationIdentifier;
import com.zoho.creator.cpa.ddl.relation.StorageRelation;
import com.zoho.creator.cpa.ddl.table.SColumn;
import com.zoho.creator.cpa.ddl.table.SIndex;
import com.zoho.creator.cpa.ddl.table.SIndexColumn;
import com.zoho.creator.cpa.ddl.table.StorageTable;
import com.zoho.creator.cpa.ddl.table.TableIdentifier;
import com.zoho.creator.cpa.ddl.util.DDLUtil;
import com.zoho.creator.cpa.ddl.validator.dbmodel.MickeyDDLValidator;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormMeta;
import com.zoho.creator.cpa.provider.CPAObjectProvider;
import com.zoho.creator.cpa.util.CPAUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MickeyDDLProcessor extends DDLProcessor
{
	public MickeyDDLProcessor(Long scopeId, DDLOperations ddlOperations, boolean isExecutable)
	{
		super(scopeId, ddlOperations, isExecutable);
	}

	@Override
	protected void validate() throws DDLException
	{
		try
		{
			// Gathers the form id of each table queued for a CN alter, found through KCFormMeta by
			// storage table name, so that all of them are locked in one call before any validator
			// runs.
			List<Long> formIds = new ArrayList<Long>();
			List<CNAlterStorageTable> cnAlterStorageTables = ddlOperations.getAllCNAlterStorageTables();
			for (CNAlterStorageTable cnAlterStorageTable : cnAlterStorageTables)
			{
				KCFormMeta kcFormMeta = new KCFormMeta(cnAlterStorageTable.getTableIdentifier().getStorageTableName());
				formIds.add(kcFormMeta.getFormId());
			}
			DDLUtil.acquireLockOnFormRow(formIds);
			
			List<StorageTable> createTables = ddlOperations.getAllCreateStorageTables();
			// Each created table is checked alone; validator exceptions go through
			// LuckyLambdas.rethrow so a checked-throwing method reference can be used in forEach.
			createTables.forEach(LuckyLambdas.rethrow(MickeyDDLValidator::validateCreateTable));
			
			cnAlterStorageTables = ddlOperations.getAllCNAlterStorageTables();
			for (CNAlterStorageTable cnAlterStorageTable : cnAlterStorageTables)
			{
				// A CN alter is checked together with the CF alter queued for the same table
				// identifier, so both kinds of change on one table are validated as a pair.
				MickeyDDLValidator.validateAlterStorageTable(cnAlterStorageTable, ddlOperations.getCFAlterStorageTable(cnAlterStorageTable.getTableIdentifier()));
			}			
			ddlOperations.getAllDropStorageTables().forEach(LuckyLambdas.rethrow(MickeyDDLValidator::validateDropTable));
			
			List<StorageRelation> createStorageRelations = ddlOperations.getAllCreateStorageRelations();
			createStorageRelations.forEach(LuckyLambdas.rethrow(MickeyDDLValidator::validateCreateStorageRelation));
			
			List<AlterStorageRelation> alterStorageRelations = ddlOperations.getAllAlterStorageRelations();
			alterStorageRelations.forEach(LuckyLambdas.rethrow(MickeyDDLValidator::validateAlterStorageRelation));
			
			List<DropStorageRelation> dropStorageRelations = ddlOperations.getAllDropStorageRelations();
			dropStorageRelations.forEach(LuckyLambdas.rethrow(MickeyDDLValidator::validateDropRelation));
		}
		catch (Exception ex)
		{
			// Any failure from form lookup, locking or a validator reaches callers as a
			// DDLException.
			throw new DDLException(ex);
		}
	}

	@Override
	protected void processPreDDLOperations() throws Exception
	{
		// Moves single-select C2S relation work out of the relation lists and into table column
		// changes, so the relation handlers only see what is left.
		scanSingleSelectC2SRelations();
	}

	@Override
	protected void processPostDDLOperations()
	{
		// No operation
	}
	
	@Override
	protected void processCreateStorageTable(StorageTable storageTable) throws Exception
	{
		CreateTableAssist createTableAssist = new CreateTableAssist(storageTable);
		// The assist turns the StorageTable into the definition form the persistence layer's
		// createTable accepts.
		CPAObjectProvider.getInstance().getDDLPersistenceInstance().createTable(createTableAssist.getMickeyTableDefinition());
	}
	
	@Override
	protected void processCNAlterStorageTable(CNAlterStorageTable cnAlterStorageTable) throws Exception
	{
		AlterTableAssist alterTableAssist = new AlterTableAssist(cnAlterStorageTable);
		// CN and CF alters share AlterTableAssist; only the constructor argument differs, and both
		// end in one alterTable call.
		CPAObjectProvider.getInstance().getDDLPersistenceInstance().alterTable(alterTableAssist.getMickeyAlterQuery());
	}
	
	@Override
	protected void processCFAlterStorageTable(CFAlterStorageTable cfAlterStorageTable) throws Exception
	{
		AlterTableAssist alterTableAssist = new AlterTableAssist(cfAlterStorageTable);
		CPAObjectProvider.getInstance().getDDLPersistenceInstance().alterTable(alterTableAssist.getMickeyAlterQuery());
	}
	
	@Override
	protected void processDropStorageTable(String tableName) throws SQLException, DataAccessException
	{
		// Drops need no assist; the table name alone is passed through.
		CPAObjectProvider.getInstance().getDDLPersistenceInstance().dropTable(tableName);
	}
	
	@Override
	protected void processCreateRelationTable(StorageRelation storageRelation) throws StorageRelationException, SQLException, DataAccessException
	{
		CreateRelationAssist createRelationAssist = new CreateRelationAssist(storageRelation);
		// A relation that reaches this point gets its own table, built from the relation by
		// CreateRelationAssist.
		CPAObjectProvider.getInstance().getDDLPersistenceInstance().createTable(createRelationAssist.getMickeyTableDefinition());
	}
	
	@Override
	protected void processAlterRelationTable(AlterStorageRelation alterStorageRelation) throws Exception
	{
		AlterRelationAssist alterRelationAssist = new AlterRelationAssist(alterStorageRelation);
		CPAObjectProvider.getInstance().getDDLPersistenceInstance().alterTable(alterRelationAssist.getMickeyAlterQuery());
	}
	
	@Override
	protected void processDropRelationTable(String relTableName) throws SQLException, DataAccessException
	{
		CPAObjectProvider.getInstance().getDDLPersistenceInstance().dropTable(relTableName);
	}
	
	private void scanSingleSelectC2SRelations() throws Exception
	{
		// An explicit iterator is used so handled relations can be removed from the returned list
		// while walking it.
		Iterator<StorageRelation> storageRelationIterator = ddlOperations.getAllCreateStorageRelations().iterator();
		// Join-constant rows for all handled relations gather in this one DataObject and are
		// written once after the loop.
		DataObject dataObject = new WritableDataObject();
		while (storageRelationIterator.hasNext())
		{
			StorageRelation storageRelation = storageRelationIterator.next();
			// Only one-to-many C2S relations are rewritten; every other relation stays queued for
			// its own relation table.
			if (storageRelation.getRelationIdentifier() instanceof C2SRelationIdentifier && storageRelation.getCardinality() == Cardinality.ONE_TO_MANY)
			{
				C2SRelationIdentifier relationIdentifier = (C2SRelationIdentifier) storageRelation.getRelationIdentifier();
				TableIdentifier tableIdentifier = relationIdentifier.getCustomTableIdentifier();
				KCFormMeta kcFormMeta = new KCFormMeta(tableIdentifier.getStorageTableName());
				// For these relations the identifier names a column on the custom table rather
				// than a relation table.
				String columnName = relationIdentifier.getSColumnOrRelTableName();
				SColumn ssLinkFieldColumn = new SColumn(columnName);
				// BIGINT with length 19 fits every signed 64-bit value, whose largest,
				// 9223372036854775807, has 19 digits; the column is nullable so existing rows need
				// no value.
				ssLinkFieldColumn.setType(SColumn.Type.BIGINT);
				ssLinkFieldColumn.setMaxLength(19);
				ssLinkFieldColumn.setNullable(true);
				// An index on the new column is added along with it, named from the column name
				// plus "_IDX".
				SIndex ssLinkFieldIndex = new SIndex(CPAUtil.concatenate(columnName, "_IDX"));
				ssLinkFieldIndex.addIndexColumn(new SIndexColumn(columnName));
				
				// The column is merged into whatever is already queued for the table: a pending
				// create, else a pending CN alter, else a new CN alter that is registered here.
				if (ddlOperations.containsCreateStorageTable(tableIdentifier))
				{
					StorageTable storageTable = ddlOperations.getCreateStorageTable(tableIdentifier);
					storageTable.addColumn(ssLinkFieldColumn);
					storageTable.addIndex(ssLinkFieldIndex);
				}
				else if (ddlOperations.containsCNAlterStorageTable(tableIdentifier))
				{
					CNAlterStorageTable cnAlterStorageTable = ddlOperations.getCNAlterStorageTable(tableIdentifier);
					cnAlterStorageTable.addColumn(ssLinkFieldColumn);
					cnAlterStorageTable.addIndex(ssLinkFieldIndex);
				}
				else
				{
					CNAlterStorageTable cnAlterStorageTable = new CNAlterStorageTable(tableIdentifier);
					cnAlterStorageTable.addColumn(ssLinkFieldColumn);
					cnAlterStorageTable.addIndex(ssLinkFieldIndex);
					ddlOperations.addCNAlterStorageTable(cnAlterStorageTable);
				}
				RelationAttribute[] relationAttributes = storageRelation.getRelationAttributes();
				if (relationAttributes != null)
				{
					for (RelationAttribute relationAttribute : relationAttributes)
					{
						if (relationAttribute instanceof JoinConstantAttribute)
						{
							JoinConstantAttribute joinConstantAttribute = (JoinConstantAttribute) relationAttribute;
							Map<String, Object> joinConstantMap = joinConstantAttribute.getJoinConstants();
							// The form component id comes from the custom table's form meta by
							// column name and is stored on every join-constant row of this
							// relation.
							Long formCompId = kcFormMeta.getFormFieldByColumnName(columnName).getFormComponentId();
							for (String moduleName : joinConstantMap.keySet())
							{
								Object moduleValue = joinConstantMap.get(moduleName);
								// One row is written per key of the join-constant map, pairing the
								// module field name with its value.
								Row joinConstantRow = new Row("Link_Field_Join_Constant");
								joinConstantRow.set("FORM_COMPONENT_ID", formCompId);
								joinConstantRow.set("ZC_MODULE_FIELD_NAME", moduleName);
								joinConstantRow.set("ZC_MODULE_FIELD_VALUE", moduleValue);
								joinConstantRow.set("ZC_MODULE_FIELD_TYPE", 2);
								dataObject.addRow(joinConstantRow);
							}
						}
					}
				}
				// Removing the relation stops a relation table from being created for it, since
				// the column added above stands in for it.
				storageRelationIterator.remove();
			}
		}
		// The persistence add is skipped when no relation carried join constants.
		if (!dataObject.isEmpty())
		{
			CPAObjectProvider.getInstance().getDDLPersistenceInstance().add(dataObject);
		}
		// Drops are scanned after creates, again through an iterator so handled entries can be
		// removed.
		Iterator<DropStorageRelation> dropStorageRelationIterator = ddlOperations.getAllDropStorageRelations().iterator();
		while (dropStorageRelationIterator.hasNext())
		{
			DropStorageRelation dropStorageRelation = dropStorageRelationIterator.next();
			RelationIdentifier relationIdentifier = dropStorageRelation.getRelationIdentifier();
			if (relationIdentifier instanceof C2SRelationIdentifier)
			{
				C2SRelationIdentifier c2SRelationIdentifier = (C2SRelationIdentifier) relationIdentifier;
				String columnNameOrRelTableName = c2SRelationIdentifier.getSColumnOrRelTableName();
				// Names beginning with "rel_" are left as relation-table drops; any other name is
				// treated as a column on the custom table.
				if (!columnNameOrRelTableName.startsWith("rel_")) 
				{
					TableIdentifier tableIdentifier = c2SRelationIdentifier.getCustomTableIdentifier();
					if (ddlOperations.containsCreateStorageTable(tableIdentifier))
					{
						// A column cannot be dropped from a table created in the same batch, so
						// that pairing fails with a conflicting-DDL error naming the table.
						throw new StorageTableException(StorageTableException.InternalErrorCode.CONFLICTING_DDL_QUERIES_ON_ONE_TABLE, tableIdentifier.getStorageTableName());
					}
					else if(ddlOperations.containsCNAlterStorageTable(tableIdentifier))
					{
						CNAlterStorageTable cnAlterStorageTable = ddlOperations.getCNAlterStorageTable(tableIdentifier);
						// The drop joins the existing CN alter so all column changes on the table
						// go out in one alter.
						cnAlterStorageTable.dropColumn(columnNameOrRelTableName);
					}
					else
					{
						CNAlterStorageTable cnAlterStorageTable = new CNAlterStorageTable(tableIdentifier);
						cnAlterStorageTable.dropColumn(columnNameOrRelTableName);
						ddlOperations.addCNAlterStorageTable(cnAlterStorageTable);
					}
					// Once turned into a column drop, the relation is removed so
					// processDropRelationTable is not called for it.
					dropStorageRelationIterator.remove();
				}
			}
		}
	}
}
