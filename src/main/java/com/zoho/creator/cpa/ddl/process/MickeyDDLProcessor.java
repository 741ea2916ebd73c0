/*
 * Runs a batch of DDL operations for one scope by filling in the hooks of DDLProcessor, with
 * validation first, then rewriting of the operation set, then the create, alter and drop calls,
 * and finally subform ordering setup. Each process hook wraps its operation in an assist object.
 * It hands the resulting table definition or alter query to the DDL persistence instance from
 * CPAObjectProvider, except for drops, which the assist performs itself. The pre-DDL step changes
 * the inherited ddlOperations in place: single-select C2S relations become column and index
 * changes on the custom table, and dropped columns bring in drops of the indexes and unique keys
 * that use them. The inherited indexConstraintActionMap is read per storage table name by the
 * create and alter hooks.
 */
package com.zoho.creator.cpa.ddl.process;

import com.adventnet.db.persistence.metadata.IndexColumnDefinition;
import com.adventnet.db.persistence.metadata.IndexDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueKeyDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.cpa.ddl.assist.AccountLevelTableAssist;
import com.zoho.creator.cpa.ddl.assist.AlterRelationAssist;
import com.zoho.creator.cpa.ddl.assist.AlterTableAssist;
import com.zoho.creator.cpa.ddl.assist.CreateRelationAssist;
import com.zoho.creator.cpa.ddl.assist.CreateTableAssist;
import com.zoho.creator.cpa.ddl.assist.DropTableAssist;
import com.zoho.creator.cpa.ddl.assist.OrderAttributeAssist;
import com.zoho.creator.cpa.ddl.assist.SubTableAssist;
import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.exception.StorageRelationException;
import com.zoho.creator.cpa.ddl.exception.StorageTableException;
import com.zoho.creator.cpa.ddl.impl.ConAlterStorageTable;
import com.zoho.creator.cpa.ddl.impl.DropStorageRelation;
import com.zoho.creator.cpa.ddl.manager.DDLOperations;
import com.zoho.creator.cpa.ddl.relation.AlterStorageRelation;
import com.zoho.creator.cpa.ddl.relation.C2CRelationIdentifier;
import com.zoho.creator.cpa.ddl.relation.C2SRelationIdentifier;
import com.zoho.creator.cpa.ddl.relation.JoinConstantAttribute;
import com.zoho.creator.cpa.ddl.relation.OrderAttribute;
import com.zoho.creator.cpa.ddl.relation.RelationAttribute;
import com.zoho.creator.cpa.ddl.relation.RelationIdentifier;
import com.zoho.creator.cpa.ddl.relation.StorageRelation;
import com.zoho.creator.cpa.ddl.table.AccountLevelTable;
import com.zoho.creator.cpa.ddl.table.AlterStorageTable;
import com.zoho.creator.cpa.ddl.table.AlterTableOperation;
import com.zoho.creator.cpa.ddl.table.SColumn;
import com.zoho.creator.cpa.ddl.table.SIndex;
import com.zoho.creator.cpa.ddl.table.SIndexColumn;
import com.zoho.creator.cpa.ddl.table.StorageTable;
import com.zoho.creator.cpa.ddl.table.SubTable;
import com.zoho.creator.cpa.ddl.table.TableIdentifier;
import com.zoho.creator.cpa.ddl.util.DDLUtil;
import com.zoho.creator.cpa.ddl.validator.dbmodel.MickeyDDLValidator;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormMeta;
import com.zoho.creator.cpa.provider.CPAObjectProvider;
import com.zoho.creator.cpa.util.CPAUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Supplies the storage-specific steps for the DDLProcessor base class; the scope id, operation set
 * and executable flag are only passed up to it.
 */
public class MickeyDDLProcessor extends DDLProcessor{
	
	public MickeyDDLProcessor(Long scopeId,DDLOperations ddlOperations,boolean isExecutable) {
		super(scopeId,ddlOperations,isExecutable);
	}
	
	@Override
	protected void validate() throws DDLException {
		try {
			// Collects the form id of every table that has a consolidated alter, so that one lock
			// call covers all of them before any validator runs.
			List<Long> formIdList = new ArrayList<>();
			for(ConAlterStorageTable conAlterStorageTable : ddlOperations.getAllConAlterStorageTable()){
				TableIdentifier tableIdentifier = conAlterStorageTable.getTableIdentifier();
				KCFormMeta kcFormMeta = new KCFormMeta(tableIdentifier.getStorageTableName());
				formIdList.add(kcFormMeta.getFormId());
			}	
			DDLUtil.acquireLockOnFormRow(formIdList);
			// LuckyLambdas.rethrow lets a validator that throws checked exceptions be passed to
			// forEach, so whatever it throws reaches the catch below.
			ddlOperations.getAllCreateStorageTables().forEach(LuckyLambdas.rethrow(MickeyDDLValidator::validateCreateTable));
			// Consolidated alters are checked in a plain loop because validateAlterStorageTable is
			// called directly and its exceptions go straight to the catch.
			for(ConAlterStorageTable conAlterStorageTable : ddlOperations.getAllConAlterStorageTable()){
				MickeyDDLValidator.validateAlterStorageTable(conAlterStorageTable);
			}
			ddlOperations.getAllDropStorageTables().forEach(LuckyLambdas.rethrow(MickeyDDLValidator::validateDropTable));
			ddlOperations.getAllCreateStorageRelations().forEach(LuckyLambdas.rethrow(MickeyDDLValidator::validateCreateStorageRelation));
			ddlOperations.getAllAlterStorageRelations().forEach(LuckyLambdas.rethrow(MickeyDDLValidator::validateAlterStorageRelation));
			ddlOperations.getAllDropStorageRelations().forEach(LuckyLambdas.rethrow(MickeyDDLValidator::validateDropRelation));
			ddlOperations.getAllCreateAccountLevelTables().forEach(LuckyLambdas.rethrow(MickeyDDLValidator::validateAccountLevelTable));
			ddlOperations.getAllCreateSubTables().forEach(LuckyLambdas.rethrow(MickeyDDLValidator::validateSubTable));
		} 
		catch (Exception ex) {
			// Every failure, including a DDLException raised by a validator or the lock call, is
			// wrapped in a new DDLException, so callers see a single exception type.
			throw new DDLException(ex);
		}
	}
	
	@Override
	protected void processPreDDLOperations() throws Exception{
		// scanSingleSelectC2SRelations runs first, because it adds column additions and drops to
		// the consolidated alters that the next two steps read.
		scanSingleSelectC2SRelations();
		addDropColumnConstraints();
		constructIndexConstraintActions();
	}

	@Override
	protected void processPostDDLOperations() throws DDLException{
		processInitSubformSortingPositions();
	}
	
	@Override
	protected void processCreateStorageTable(StorageTable storageTable) throws Exception {
		// The inner map holds the index constraint actions for this table name, which the assist
		// folds into the table definition it builds.
		CreateTableAssist createTableAssist = new CreateTableAssist(storageTable,indexConstraintActionMap.getInnerMap(storageTable.getTableIdentifier().getStorageTableName()));
		CPAObjectProvider.getInstance().getDDLPersistenceInstance().createTable(createTableAssist.getMickeyTableDefinition());
	}

	@Override
	protected void processAlterStorageTable(AlterStorageTable alterStorageTable) throws Exception {
		// Uses the same per-table constraint actions as a create, so index changes go into the one
		// alter query sent to persistence.
		AlterTableAssist alterTableAssist = new AlterTableAssist(alterStorageTable,indexConstraintActionMap.getInnerMap(alterStorageTable.getTableIdentifier().getStorageTableName()));
		CPAObjectProvider.getInstance().getDDLPersistenceInstance().alterTable(alterTableAssist.getMickeyAlterQuery());
	}

	@Override
	protected void processDropStorageTable(String storageTableName) throws SQLException, DataAccessException {
		// The drop is done by the assist itself rather than through the persistence instance.
		DropTableAssist dropTableAssist = new DropTableAssist(storageTableName);
		dropTableAssist.dropTable();
	}

	@Override
	protected void processCreateRelationTable(StorageRelation storageRelation) throws StorageRelationException, SQLException, DataAccessException {
		CreateRelationAssist createRelationAssist = new CreateRelationAssist(storageRelation);
		CPAObjectProvider.getInstance().getDDLPersistenceInstance().createTable(createRelationAssist.getMickeyTableDefinition());
	}

	@Override
	protected void processAlterRelationTable(AlterStorageRelation alterStorageRelation) throws Exception {
		AlterRelationAssist alterRelationAssist = new AlterRelationAssist(alterStorageRelation);
		// The assist may produce a separate query that drops constraints; this is null when there
		// is nothing to drop.
		AlterTableQuery dropAltertableQuery = alterRelationAssist.getDropConstraintAlterQuery();
		// When present, the constraint-dropping alter is sent before the main alter, so the two
		// changes are never combined in one query.
		if(dropAltertableQuery != null){
			CPAObjectProvider.getInstance().getDDLPersistenceInstance().alterTable(dropAltertableQuery);
		}
		CPAObjectProvider.getInstance().getDDLPersistenceInstance().alterTable(alterRelationAssist.getMickeyAlterQuery());
	}
	
	@Override
	protected void processDropRelationTable(String relTableName) throws SQLException, DataAccessException {
		// Relation tables are dropped exactly like storage tables, by name through
		// DropTableAssist.
		DropTableAssist dropTableAssist = new DropTableAssist(relTableName);
		dropTableAssist.dropTable();
	}

	@Override
	protected void processCreateAccountLevelTable(AccountLevelTable accountLevelTable) throws Exception {
		// Account-level tables get their definition from their own assist but are created through
		// the same createTable call as other tables.
		AccountLevelTableAssist accountLevelTableAssist = new AccountLevelTableAssist(accountLevelTable);
		CPAObjectProvider.getInstance().getDDLPersistenceInstance().createTable(accountLevelTableAssist.getMickeyCreateTableDefinition());
	}
	
	@Override
	protected void processCreateSubTable(SubTable subTable) throws Exception {
		SubTableAssist subTableAssist = new SubTableAssist(subTable);
		CPAObjectProvider.getInstance().getDDLPersistenceInstance().createTable(subTableAssist.getMickeyCreateTableDefinition());
	}
	
	// Single-select C2S relations are stored as an indexed column on the custom table instead of a relation table
	private void scanSingleSelectC2SRelations() throws Exception{
		// An explicit iterator is used so matching relations can be removed from the create list
		// while it is walked; anything left is created later as a relation table.
		Iterator<StorageRelation> storageRelationIterator = ddlOperations.getAllCreateStorageRelations().iterator();
		// One DataObject collects the join-constant rows of all single-select relations, so they
		// are written in one add after the loop.
		DataObject dataObject = new WritableDataObject();
		while(storageRelationIterator.hasNext()){
			StorageRelation storageRelation = storageRelationIterator.next();
			if(storageRelation.getRelationIdentifier() instanceof C2SRelationIdentifier){
				C2SRelationIdentifier relationIdentifier = (C2SRelationIdentifier)storageRelation.getRelationIdentifier();
				if(relationIdentifier.getRelationType() == C2SRelationIdentifier.C2SRelationType.SINGLE_SELECT){
					TableIdentifier tableIdentifier = relationIdentifier.getCustomTableIdentifier();
					KCFormMeta kcFormMeta = new KCFormMeta(tableIdentifier.getStorageTableName());
					String columnName = relationIdentifier.getName();
					// The link column holds the related record id: a nullable BIGINT with length
					// 19, which is the digit count of the largest long.
					SColumn ssLinkFieldColumn = new SColumn(columnName);
					ssLinkFieldColumn.setType(SColumn.Type.BIGINT);
					ssLinkFieldColumn.setMaxLength(19);
					ssLinkFieldColumn.setNullable(true);
					
					// The index name is the column name with "_IDX" appended, so a column LF1 gets
					// an index LF1_IDX on that column alone.
					SIndex ssLinkFieldIndex = new SIndex(CPAUtil.concatenate(columnName,"_IDX"));
					ssLinkFieldIndex.addIndexColumn(new SIndexColumn(columnName));
					// The column and index go into whichever operation already targets the custom
					// table: a pending create, the other-operations part of an existing
					// consolidated alter, or a new consolidated alter when neither exists.
					if(ddlOperations.containsCreateStorageTable(tableIdentifier)){
						StorageTable storageTable = ddlOperations.getCreateStorageTable(tableIdentifier);
						storageTable.addColumn(ssLinkFieldColumn);
						storageTable.addIndex(ssLinkFieldIndex);
					}
					else if(ddlOperations.containsConAlterStorageTable(tableIdentifier)){
						AlterStorageTable otherOperationsAlterTable = ddlOperations.getConfAlterStorageTable(tableIdentifier).getOtherOperationsAlterTable();
						otherOperationsAlterTable.addColumn(ssLinkFieldColumn);
						otherOperationsAlterTable.addIndex(ssLinkFieldIndex);
					}
					else{
						AlterStorageTable alterStorageTable = new AlterStorageTable(tableIdentifier);
						alterStorageTable.addColumn(ssLinkFieldColumn);
						alterStorageTable.addIndex(ssLinkFieldIndex);
						ConAlterStorageTable conAlterStorageTable = new ConAlterStorageTable(tableIdentifier);
						// A new consolidated alter is filled through consolidate and then
						// registered, so later steps and the alter hook find it like any other.
						conAlterStorageTable.consolidate(alterStorageTable);
						ddlOperations.addConAlterStorageTable(conAlterStorageTable);
					}
					if(storageRelation.getRelationAttributes() != null){
						for(RelationAttribute relationAttribute : storageRelation.getRelationAttributes()){
							if(relationAttribute instanceof JoinConstantAttribute){
								JoinConstantAttribute joinConstantAttribute = (JoinConstantAttribute)relationAttribute;
								Map<String, Object > joinConstantMap = joinConstantAttribute.getJoinConstants();
								// The form component id is looked up by the link column name on
								// the form meta. This requires the form to already have a field
								// for that column.
								Long formCompId = kcFormMeta.getFormFieldByColumnName(columnName).getFormComponentId();
								for(String moduleName : joinConstantMap.keySet()){
									Object moduleValue = joinConstantMap.get(moduleName);
									// Each join-constant entry becomes one
									// Link_Field_Join_Constant row with its module field name and
									// value and a fixed type of 2. For example, two entries give
									// two rows that share the same FORM_COMPONENT_ID.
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
					// Removing the relation here keeps any relation table from being created for
					// it; its data lives only in the link column.
					storageRelationIterator.remove();
				}
			}
		}
		// The add call is skipped when no relation carried join constants.
		if(!dataObject.isEmpty()){
			CPAObjectProvider.getInstance().getDDLPersistenceInstance().add(dataObject);
		}
		// Drops of single-select C2S relations are turned into column drops on the custom table
		// and removed from the relation drop list in the same way.
		Iterator<DropStorageRelation> dropStorageRelationIterator = ddlOperations.getAllDropStorageRelations().iterator();
		while(dropStorageRelationIterator.hasNext()){
			DropStorageRelation dropStorageRelation = dropStorageRelationIterator.next();
			RelationIdentifier relationIdentifier = dropStorageRelation.getRelationIdentifier();
			if(relationIdentifier instanceof C2SRelationIdentifier){
				C2SRelationIdentifier c2SRelationIdentifier = (C2SRelationIdentifier) relationIdentifier;
				if(c2SRelationIdentifier.getRelationType() == C2SRelationIdentifier.C2SRelationType.SINGLE_SELECT){
					String columnName = c2SRelationIdentifier.getName();
					TableIdentifier tableIdentifier = c2SRelationIdentifier.getCustomTableIdentifier();
					if(ddlOperations.containsCreateStorageTable(tableIdentifier)){
						// Dropping a link column from a table that is being created in the same
						// batch is rejected as conflicting DDL on one table.
						throw new StorageTableException(StorageTableException.InternalErrorCode.CONFLICTING_DDL_QUERIES_ON_ONE_TABLE, tableIdentifier.getStorageTableName());
					}
					else if(ddlOperations.containsConAlterStorageTable(tableIdentifier)){
						// The column drop is consolidated into the table's existing consolidated
						// alter, or into a new one that is then registered.
						ConAlterStorageTable conAlterStorageTable = ddlOperations.getConfAlterStorageTable(tableIdentifier);
						AlterStorageTable alterStorageTable = new AlterStorageTable(tableIdentifier);
						alterStorageTable.dropColumn(columnName);
						conAlterStorageTable.consolidate(alterStorageTable);
					}
					else{
						ConAlterStorageTable conAlterStorageTable = new ConAlterStorageTable(tableIdentifier);
						AlterStorageTable alterStorageTable = new AlterStorageTable(tableIdentifier);
						alterStorageTable.dropColumn(columnName);
						conAlterStorageTable.consolidate(alterStorageTable);
						ddlOperations.addConAlterStorageTable(conAlterStorageTable);
					}
					dropStorageRelationIterator.remove();
				}
			}
		}
	} 
	
	private void addDropColumnConstraints() throws Exception{
		// Only tables whose consolidated alter drops at least one column are examined.
		for(ConAlterStorageTable conAlterStorageTable : ddlOperations.getAllConAlterStorageTable()){
			if(conAlterStorageTable.getDropColumnAlterTable().isEmpty()==false){
				Map<String, List<String>> columnsVsIndexesMap = new HashMap<>();
				Map<String, List<String>> columnsVsUniqueKeysMap = new HashMap<>();
				// The current table metadata gives the indexes and unique keys that exist before
				// this batch runs.
				TableDefinition td = MetaDataUtil.getTableDefinitionByName(conAlterStorageTable.getTableIdentifier().getStorageTableName());
				if(td.getIndexes() != null){
					for(IndexDefinition indexDefinition : td.getIndexes()){
						for(IndexColumnDefinition indexColumnDefinition : indexDefinition.getColumnDefnitions()){
							// Each column maps to every index that contains it. A composite index
							// IDX_AB on A and B is listed under both A and B.
							if(columnsVsIndexesMap.containsKey(indexColumnDefinition.getColumnName())){
								columnsVsIndexesMap.get(indexColumnDefinition.getColumnName()).add(indexDefinition.getName());
							}
							else{
								List<String> indexList = new ArrayList<>();
								indexList.add(indexDefinition.getName());
								columnsVsIndexesMap.put(indexColumnDefinition.getColumnName(),indexList);
							}
						}
					}
				}
				if(td.getUniqueKeys() != null){
					for(UniqueKeyDefinition uniqueKeyDefinition : td.getUniqueKeys()){
						// Unique keys are mapped per column in the same way, so a multi-column key
						// appears under each of its columns.
						for(String columnName : uniqueKeyDefinition.getColumns()){
							if(columnsVsUniqueKeysMap.containsKey(columnName)){
								columnsVsUniqueKeysMap.get(columnName).add(uniqueKeyDefinition.getName());
							}
							else{
								List<String> uniqueKeyList = new ArrayList<>();
								uniqueKeyList.add(uniqueKeyDefinition.getName());
								columnsVsUniqueKeysMap.put(columnName,uniqueKeyList);
							}
						}
					}
				}
				// For each dropped column, every index and unique key that uses it is added to the
				// drop-constraint alter.
				for(AlterTableOperation alterTableOperation : conAlterStorageTable.getDropColumnAlterTable().getAlterOperations(AlterTableOperation.OperationType.DROP_COLUMN)){
					String dropColumnName = (String) alterTableOperation.getAlterData();
					if(columnsVsIndexesMap.containsKey(dropColumnName)){
						for(String indexName : columnsVsIndexesMap.get(dropColumnName)){
							// The has-check stops a shared constraint from being added twice. For
							// example, dropping both A and B adds IDX_AB only once.
							if(!conAlterStorageTable.getDropConstraintAlterTable().hasDropIndex(indexName)){
								conAlterStorageTable.getDropConstraintAlterTable().dropIndex(indexName);
							}
						}
					}
					if(columnsVsUniqueKeysMap.containsKey(dropColumnName)){
						for(String uniqueKeyName : columnsVsUniqueKeysMap.get(dropColumnName)){
							if(!conAlterStorageTable.getDropConstraintAlterTable().hasDropUniqueKey(uniqueKeyName)){
								conAlterStorageTable.getDropConstraintAlterTable().dropUniqueKey(uniqueKeyName);
							}
						}
					}
				}
			}
		}
	}
	
	private void processInitSubformSortingPositions() throws DDLException {
		// This is the only post-DDL step; it runs after the tables and relations exist.
		initSFOrderingPositions();
	}
	
	private void initSFOrderingPositions() throws DDLException {
		try {
			for(AlterStorageRelation alterStorageRelation : ddlOperations.getAllAlterStorageRelations()){
				// Every alter relation is cast to C2CRelationIdentifier without a check. A
				// different identifier type throws ClassCastException, which the catch wraps in
				// DDLException.
				C2CRelationIdentifier relationIdentifier = (C2CRelationIdentifier) alterStorageRelation.getRelationIdentifier();
				for(RelationAttribute relationAttribute : alterStorageRelation.getAddAttributes()){
					// Only newly added order attributes get position setup; other added attributes
					// are ignored here.
					if(relationAttribute instanceof OrderAttribute){
						OrderAttribute orderAttribute = (OrderAttribute)relationAttribute;
						OrderAttributeAssist orderAttributeAssist = new OrderAttributeAssist(relationIdentifier.getRelTableName(), orderAttribute);
						// The assist builds an alter query for the relation table that initializes
						// ordering positions and enables the unique key, and it is applied at
						// once.
						AlterTableQuery alterTableQuery = orderAttributeAssist.initPositionsAndEnableUK();
						CPAObjectProvider.getInstance().getDDLPersistenceInstance().alterTable(alterTableQuery);
					}
				}
			}
		}
		catch (Exception e) {
			// Any failure while building or applying an ordering query ends the loop and is
			// rethrown as DDLException, so the remaining relations are not processed.
			throw new DDLException(e);
		}
	}
	
}
