/*
 * Validates and applies a batch of DDL operations held in the inherited ddlOperations, with each
 * create, alter or drop turned into a table definition or alter query by an assist class and
 * handed to the DDL persistence instance. Validation first locks the form rows of every table with
 * a consolidated alter, then checks each kind of operation. Before the DDL runs, one-to-many
 * custom-to-storage relations become a nullable BIGINT column plus index on the custom table, and
 * matching relation drops become column drops. Dropping a column also queues drops of every
 * existing index and unique key that covers it. The index-constraint actions then built are read
 * through the inherited indexConstraintActionMap when tables are created or altered.
 */
package com.zoho.creator.cpa.ddl.process;

import com.adventnet.db.persistence.metadata.IndexColumnDefinition;
import com.adventnet.db.persistence.metadata.IndexDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueKeyDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.cpa.ddl.asssist.AccountLevelTableAssist;
import com.zoho.creator.cpa.ddl.asssist.AlterRelationAssist;
import com.zoho.creator.cpa.ddl.asssist.AlterTableAssist;
import com.zoho.creator.cpa.ddl.asssist.CreateRelationAssist;
import com.zoho.creator.cpa.ddl.asssist.CreateTableAssist;
import com.zoho.creator.cpa.ddl.asssist.DropTableAssist;
import com.zoho.creator.cpa.ddl.asssist.SubTableAssist;
import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.exception.StorageRelationException;
import com.zoho.creator.cpa.ddl.exception.StorageTableException;
import com.zoho.creator.cpa.ddl.impl.ConAlterStorageTable;
import com.zoho.creator.cpa.ddl.impl.DropStorageRelation;
import com.zoho.creator.cpa.ddl.manager.DDLOperations;
import com.zoho.creator.cpa.ddl.relation.AlterStorageRelation;
import com.zoho.creator.cpa.ddl.relation.C2SRelationIdentifier;
import com.zoho.creator.cpa.ddl.relation.Cardinality;
import com.zoho.creator.cpa.ddl.relation.JoinConstantAttribute;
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
 * Uses the MickeyDDLValidator checks and the assist classes' Mickey table definitions and alter
 * queries for every operation kind.
 */
public class MickeyDDLProcessor extends DDLProcessor {
	
	public MickeyDDLProcessor(Long scopeId, DDLOperations ddlOperations, boolean isExecutable) {
		super(scopeId, ddlOperations, isExecutable);
	}
	
	@Override
	protected void validate() throws DDLException {
		 // Any failure inside this block, whatever its type, reaches the caller wrapped in a
		 // DDLException.
		 try {
			// Form ids come from the storage table name of each consolidated alter, and their rows
			// are locked before any validation runs.
			List<Long> formIds = new ArrayList<Long>();
			for(ConAlterStorageTable conAlterStorageTable : ddlOperations.getAllConAlterStorageTable()) {
				KCFormMeta kcFormMeta = new KCFormMeta(conAlterStorageTable.getTableIdentifier().getStorageTableName());
				formIds.add(kcFormMeta.getFormId());
			}
			DDLUtil.acquireLockOnFormRow(formIds);
			ddlOperations.getAllCreateStorageTables().forEach(LuckyLambdas.rethrow(MickeyDDLValidator::validateCreateTable));
			
			// Consolidated alters are checked in a plain loop; the other operation kinds go
			// through rethrow-wrapped method references.
			for(ConAlterStorageTable conAlterStorageTable : ddlOperations.getAllConAlterStorageTable()) {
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
			throw new DDLException (ex); 
		}
	}
	
	@Override
	protected void processPreDDLOperations() throws Exception {
		// Order matters: the scan adds columns, indexes and drops to the consolidated alters,
		// which addDropColumnConstraints then reads, and the index-constraint actions are built
		// last, after both have changed the operations.
		scanSingleSelectC2SRelations();
		addDropColumnConstraints();
		constructIndexConstraintActions();
	}
	
	@Override
	protected void processPostDDLOperations() {
		/* Intentionally left blank */
	}
	
	@Override
	protected void processCreateStorageTable(StorageTable storageTable) throws Exception {
		// The assist receives only this table's entry of indexConstraintActionMap, looked up by
		// storage table name.
		CreateTableAssist createTableAssist = new CreateTableAssist(storageTable, indexConstraintActionMap.getInnerMap(storageTable.getTableIdentifier().getStorageTableName()));
		
		CPAObjectProvider.getInstance().getDDLPersistenceInstance().createTable(createTableAssist.getMickeyTableDefinition());
	}
	
	@Override
	protected void processAlterStorageTable(AlterStorageTable alterStorageTable) throws Exception {
		// Alters take the same per-table index-constraint actions as creates, keyed by storage
		// table name.
		AlterTableAssist alterTableAssist = new AlterTableAssist (alterStorageTable, indexConstraintActionMap.getInnerMap(alterStorageTable.getTableIdentifier().getStorageTableName()));
		CPAObjectProvider.getInstance().getDDLPersistenceInstance().alterTable(alterTableAssist.getMickeyAlterQuery());
	}
	
	@Override
	protected void processDropStorageTable(String tableName) throws SQLException, DataAccessException {
		// Table drops run through the assist itself rather than the persistence instance's
		// createTable or alterTable.
		DropTableAssist dropTableAssist = new DropTableAssist(tableName);
		dropTableAssist.dropTable();
	}
	
	@Override
	protected void processCreateRelationTable(StorageRelation storageRelation) throws StorageRelationException, SQLException, DataAccessException {
		// Relation tables are built from the relation alone, with no index-constraint actions.
		CreateRelationAssist createRelationAssist = new CreateRelationAssist(storageRelation);
		CPAObjectProvider.getInstance().getDDLPersistenceInstance().createTable(createRelationAssist.getMickeyTableDefinition());
	}
	
	@Override
	protected void processAlterRelationTable(AlterStorageRelation alterStorageRelation) throws Exception {
		AlterRelationAssist alterRelationAssist = new AlterRelationAssist(alterStorageRelation);
		CPAObjectProvider.getInstance().getDDLPersistenceInstance().alterTable(alterRelationAssist.getMickeyAlterQuery());
	}
	
	@Override
	protected void processDropRelationTable(String relTableName) throws SQLException, DataAccessException {
		// Relation tables are dropped by name the same way as storage tables.
		DropTableAssist dropTableAssist = new DropTableAssist(relTableName);
		dropTableAssist.dropTable();
	}
	
	@Override
	protected void processCreateAccountLevelTable(AccountLevelTable accountLevelTable) throws Exception {
		AccountLevelTableAssist accountLevelTableAssist = new AccountLevelTableAssist(accountLevelTable);
		CPAObjectProvider.getInstance().getDDLPersistenceInstance().createTable(accountLevelTableAssist.getMickeyCreateTableDefinition());
	}

	@Override
	protected void processCreateSubTable(SubTable subTable) throws Exception {
		SubTableAssist subTableAssist = new SubTableAssist(subTable);
		CPAObjectProvider.getInstance().getDDLPersistenceInstance().createTable(subTableAssist.getMickeyCreateTableDefinition());
	}
	
	/**
	 * Rewrites relations that need no separate relation table. Each one-to-many custom-to-storage
	 * create becomes a link column and index on the custom table, with any join constants saved as
	 * rows. Each custom-to-storage drop whose name lacks the "rel_" prefix becomes a column drop.
	 * Handled entries are removed from ddlOperations so no relation table is later created or
	 * dropped for them.
	 */
	private void scanSingleSelectC2SRelations() throws Exception {
		Iterator<StorageRelation> storageRelationIterator = ddlOperations.getAllCreateStorageRelations().iterator();
		// Collects join-constant rows from all relations so they are persisted in one add after
		// the loop.
		WritableDataObject object = new WritableDataObject();
		while (storageRelationIterator.hasNext()) {
			StorageRelation storageRelation = storageRelationIterator.next();
			// Only one-to-many custom-to-storage relations are rewritten; every other relation
			// stays in the create list.
			if (storageRelation.getRelationIdentifier() instanceof C2SRelationIdentifier && storageRelation.getCardinality() == Cardinality.ONE_TO_MANY) {
				C2SRelationIdentifier relationIdentifier = (C2SRelationIdentifier) storageRelation.getRelationIdentifier();
				TableIdentifier tableIdentifier = relationIdentifier.getCustomTableIdentifier();
				KCFormMeta kcFormMeta = new KCFormMeta(tableIdentifier.getStorageTableName());
				
				String columnName = relationIdentifier.getSColumnOrRelTableName();
				// BIGINT with a maximum length of 19, since a signed 64-bit value has at most 19
				// digits; nullable so existing rows need no value.
				SColumn ssLinkFieldColumn = new SColumn(columnName);
				ssLinkFieldColumn.setType(SColumn.Type.BIGINT);
				ssLinkFieldColumn.setMaxLength(19);
				ssLinkFieldColumn.setNullable(true);
				
				// The index name is built from the column name and the "_IDX" suffix and covers
				// only that column.
				SIndex ssLinkFieldIndex = new SIndex(CPAUtil.concatenate(columnName, "_IDX"));
				ssLinkFieldIndex.addIndexColumn(new SIndexColumn(columnName));
				
				// If the table is created in this batch, the column joins its definition; if it
				// already has a consolidated alter, the column joins that alter's other-operations
				// part; otherwise a new consolidated alter is registered for it.
				if (ddlOperations.containsCreateStorageTable(tableIdentifier)) {
					StorageTable storageTable = ddlOperations.getCreateStorageTable(tableIdentifier);
					storageTable.addColumn(ssLinkFieldColumn);
					storageTable.addIndex(ssLinkFieldIndex);
				}
				else if (ddlOperations.containsConAlterStorageTable(tableIdentifier)) {
					AlterStorageTable otherOperationsAlterTable = ddlOperations.getConfAlterStorageTable(tableIdentifier).getOtherOperationsAlterTable();
					otherOperationsAlterTable.addColumn(ssLinkFieldColumn);
					otherOperationsAlterTable.addIndex(ssLinkFieldIndex);
				}
				else {
					AlterStorageTable alterStorageTable = new AlterStorageTable(tableIdentifier);
					alterStorageTable.addColumn(ssLinkFieldColumn);
					alterStorageTable.addIndex(ssLinkFieldIndex);
					
					ConAlterStorageTable conAlterStorageTable = new ConAlterStorageTable(tableIdentifier);
					conAlterStorageTable.consolidate(alterStorageTable);
					ddlOperations.addConAlterStorageTable(conAlterStorageTable);
				}
				
				RelationAttribute[] relationAttributes = storageRelation.getRelationAttributes();
				if (relationAttributes != null) {
					for (RelationAttribute relationAttribute : relationAttributes) {
						if (relationAttribute instanceof JoinConstantAttribute) {
							JoinConstantAttribute joinConstantAttribute = (JoinConstantAttribute) relationAttribute;
							Map<String, Object> joinConstantMap = joinConstantAttribute.getJoinConstants();
							// The form component id is looked up by the new column's name on the
							// custom table's form metadata, once per join-constant attribute.
							Long formCompId = kcFormMeta.getFormFieldByColumnName(columnName).getFormComponentId();
							for (String moduleName : joinConstantMap.keySet()) {
								Object moduleValue = joinConstantMap.get(moduleName);
								// One Link_Field_Join_Constant row per map entry, with the entry
								// key as field name and its value as field value.
								Row joinConstantRow = new Row("Link_Field_Join_Constant");
								joinConstantRow.set("FORM_COMPONENT_ID", formCompId);
								joinConstantRow.set("ZC_MODULE_FIELD_NAME", moduleName);
								joinConstantRow.set("ZC_MODULE_FIELD_VALUE", moduleValue);
								joinConstantRow.set("ZC_MODULE_FIELD_TYPE", Integer.valueOf(2));
								
								((DataObject) object).addRow(joinConstantRow);
							}
						}
					}
				}
				// Removed so the relation is not also created as a separate relation table.
				storageRelationIterator.remove();
			}
		}
		// The persistence add runs only when at least one join-constant row was collected.
		if (!((DataObject) object).isEmpty()) {
			CPAObjectProvider.getInstance().getDDLPersistenceInstance().add((DataObject) object);
		}
		
		Iterator<DropStorageRelation> dropStorageRelationIterator = ddlOperations.getAllDropStorageRelations().iterator();
		while (dropStorageRelationIterator.hasNext()) {
			DropStorageRelation dropStorageRelation = dropStorageRelationIterator.next();
			RelationIdentifier relationIdentifier = dropStorageRelation.getRelationIdentifier();
			if (relationIdentifier instanceof C2SRelationIdentifier) {
				C2SRelationIdentifier c2SRelationIdentifier = (C2SRelationIdentifier) relationIdentifier;
				String columnNameOrRelTableName = c2SRelationIdentifier.getSColumnOrRelTableName();
				// Names starting with "rel_" are treated as relation tables and left for
				// processDropRelationTable; any other name is treated as a column on the custom
				// table.
				if (!columnNameOrRelTableName.startsWith("rel_")) {
					TableIdentifier tableIdentifier = c2SRelationIdentifier.getCustomTableIdentifier();
					// Dropping a link column from a table created in the same batch is rejected as
					// conflicting DDL.
					if (ddlOperations.containsCreateStorageTable(tableIdentifier)) {
						throw new StorageTableException(StorageTableException.InternalErrorCode.CONFLICTING_DDL_QUERIES_ON_ONE_TABLE, tableIdentifier.getStorageTableName());
					}
					else if(ddlOperations.containsConAlterStorageTable(tableIdentifier)) {
						// The column drop is merged into the table's existing consolidated alter
						// instead of registering a second one.
						ConAlterStorageTable conAlterStorageTable = ddlOperations.getConfAlterStorageTable(tableIdentifier);
						AlterStorageTable alterStorageTable = new AlterStorageTable(tableIdentifier);
						alterStorageTable.dropColumn(columnNameOrRelTableName);
						conAlterStorageTable.consolidate(alterStorageTable);
					}
					else {
						ConAlterStorageTable conAlterStorageTable = new ConAlterStorageTable(tableIdentifier);
						AlterStorageTable alterStorageTable = new AlterStorageTable(tableIdentifier);
						alterStorageTable.dropColumn(columnNameOrRelTableName);
						conAlterStorageTable.consolidate(alterStorageTable);
						ddlOperations.addConAlterStorageTable(conAlterStorageTable);
					}
					// Removed so no table named after the column is dropped later.
					dropStorageRelationIterator.remove();
				}
			}
		}
	}
	
	/**
	 * For each consolidated alter that drops columns, reads the table's current definition from
	 * metadata, maps each column to the names of the indexes and unique keys that include it, and
	 * queues a drop of each such constraint on the drop-constraint alter. For example, an index on
	 * columns A and B with both dropped is queued once, because the second lookup finds it already
	 * queued.
	 */
	private void addDropColumnConstraints() throws Exception {
		for (ConAlterStorageTable conAlterStorageTable : ddlOperations.getAllConAlterStorageTable()) {
			// Tables without column drops skip the metadata lookup entirely.
			if (conAlterStorageTable.getDropColumnAlterTable().isEmpty()) {
				continue;
			}
			Map<String, List<String>> columnsVsIndexesMap = new HashMap<String, List<String>>();
			Map<String, List<String>> columnsVsUniqueKeysMap = new HashMap<String, List<String>>();
			TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(conAlterStorageTable.getTableIdentifier().getStorageTableName());
			// Indexes and unique keys may be null in the definition, so each is checked before
			// iterating.
			if (tableDefinition.getIndexes() != null) {
				for (IndexDefinition indexDefinition : tableDefinition.getIndexes()) {
					for (IndexColumnDefinition indexColumnDefinition : indexDefinition.getColumnDefnitions()) {
						// A column in several indexes collects every index name under its single
						// key.
						if (columnsVsIndexesMap.containsKey(indexColumnDefinition.getColumnName())) {
							columnsVsIndexesMap.get(indexColumnDefinition.getColumnName()).add(indexDefinition.getName());
						}
						else {
							List<String> indexList = new ArrayList<String>();
							indexList.add(indexDefinition.getName());
							columnsVsIndexesMap.put(indexColumnDefinition.getColumnName(), indexList);
						}
					}
				}
			}
			if (tableDefinition.getUniqueKeys() != null) {
				for (UniqueKeyDefinition uniqueKeyDefinition : tableDefinition.getUniqueKeys()) {
					for (String columnName : uniqueKeyDefinition.getColumns()) {
						if (columnsVsUniqueKeysMap.containsKey(columnName)) {
							columnsVsUniqueKeysMap.get(columnName).add(uniqueKeyDefinition.getName());
						}
						else {
							List<String> uniqueKeyList = new ArrayList<String>();
							uniqueKeyList.add(uniqueKeyDefinition.getName());
							columnsVsUniqueKeysMap.put(columnName, uniqueKeyList);
						}
					}
				}
			}
			// Only DROP_COLUMN operations are read, and each one's alter data is cast to the
			// dropped column's name.
			for (AlterTableOperation alterTableOperation : conAlterStorageTable.getDropColumnAlterTable().getAlterOperations(AlterTableOperation.OperationType.DROP_COLUMN)) {
				String dropColumnName = (String) alterTableOperation.getAlterData();
				if (columnsVsIndexesMap.containsKey(dropColumnName)) {
					for (String indexName : columnsVsIndexesMap.get(dropColumnName)) {
						// The hasDropIndex check keeps an index shared by several dropped columns,
						// or already queued, from being dropped twice.
						if (!conAlterStorageTable.getDropConstraintAlterTable().hasDropIndex(indexName)) {
							conAlterStorageTable.getDropConstraintAlterTable().dropIndex(indexName);
						}
					}
				}
				if (columnsVsUniqueKeysMap.containsKey(dropColumnName)) {
					for (String uniqueKeyName : columnsVsUniqueKeysMap.get(dropColumnName)) {
						// Unique keys are de-duplicated the same way through hasDropUniqueKey.
						if (!conAlterStorageTable.getDropConstraintAlterTable().hasDropUniqueKey(uniqueKeyName)) {
							conAlterStorageTable.getDropConstraintAlterTable().dropUniqueKey(uniqueKeyName);
						}
					}
				}
			}
		}
	}
}
