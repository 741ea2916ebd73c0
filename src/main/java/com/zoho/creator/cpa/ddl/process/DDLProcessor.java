/*
 * Runs one batch of schema changes for a scope as a logged transaction. execute() records a
 * STARTED transaction, calls the subclass's validate() and processPreDDLOperations(), and writes
 * one PREPARED query log for each pending statement. It then stops if the processor is not
 * executable; otherwise processDDL() applies the changes in a fixed order through the abstract
 * process* hooks and marks each query log EXECUTED or FAILED, and processPostDDLOperations()
 * finishes the run. Under JSON_FLOW no transaction or query log is written or updated.
 * constructIndexConstraintActions() is a helper for subclasses that checks the requested
 * constraints and collects them in indexConstraintActionMap.
 */
package com.zoho.creator.cpa.ddl.process;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.persistence.DataAccessException;
import com.datastax.driver.core.utils.UUIDs;
import com.zoho.commons.ds.collection.CompositeMap;
import com.zoho.creator.cpa.ddl.cassandra.DDLQueryLog;
import com.zoho.creator.cpa.ddl.cassandra.DDLQueryLog.QueryStatus;
import com.zoho.creator.cpa.ddl.cassandra.DDLQueryType;
import com.zoho.creator.cpa.ddl.cassandra.TransactionLog;
import com.zoho.creator.cpa.ddl.cassandra.TransactionLog.CompletionStatus;
import com.zoho.creator.cpa.ddl.cassandra.TransactionLog.TransactionStatus;
import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.exception.DDLRuntimeException;
import com.zoho.creator.cpa.ddl.exception.StorageRelationException;
import com.zoho.creator.cpa.ddl.impl.AddressTable;
import com.zoho.creator.cpa.ddl.impl.ApprovalHistoryTable;
import com.zoho.creator.cpa.ddl.impl.ApprovalTable;
import com.zoho.creator.cpa.ddl.impl.ArrayTable;
import com.zoho.creator.cpa.ddl.impl.ConAlterStorageTable;
import com.zoho.creator.cpa.ddl.impl.DropStorageRelation;
import com.zoho.creator.cpa.ddl.impl.DropStorageTable;
import com.zoho.creator.cpa.ddl.impl.NameTable;
import com.zoho.creator.cpa.ddl.impl.PaymentHistoryTable;
import com.zoho.creator.cpa.ddl.impl.StorageTableImpl;
import com.zoho.creator.cpa.ddl.manager.DDLExecutionFlow;
import com.zoho.creator.cpa.ddl.manager.DDLOperations;
import com.zoho.creator.cpa.ddl.relation.AlterStorageRelation;
import com.zoho.creator.cpa.ddl.relation.C2CRelationIdentifier;
import com.zoho.creator.cpa.ddl.relation.C2SRelationIdentifier;
import com.zoho.creator.cpa.ddl.relation.RelationIdentifier;
import com.zoho.creator.cpa.ddl.relation.StorageRelation;
import com.zoho.creator.cpa.ddl.table.AccountLevelTable;
import com.zoho.creator.cpa.ddl.table.AlterStorageTable;
import com.zoho.creator.cpa.ddl.table.AlterTableOperation;
import com.zoho.creator.cpa.ddl.table.AlterTableOperation.OperationType;
import com.zoho.creator.cpa.ddl.table.SColumn;
import com.zoho.creator.cpa.ddl.table.SIndex;
import com.zoho.creator.cpa.ddl.table.SUniqueKey;
import com.zoho.creator.cpa.ddl.table.StorageTable;
import com.zoho.creator.cpa.ddl.table.SubTable;
import com.zoho.creator.cpa.ddl.table.TableIdentifier;
import com.zoho.creator.cpa.ddl.util.ColumnNameWithoutFormCompId;
import com.zoho.creator.cpa.ddl.util.JsonUtil;
import com.zoho.creator.cpa.ddl.util.KeyConstraintUtil;
import com.zoho.creator.cpa.keyconstraint.IndexConstraintAction;
import com.zoho.creator.cpa.keyconstraint.KeyConstraintEnums;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormMeta;
import com.zoho.creator.cpa.keyconstraint.meta.KCKeyConstraintMeta;
import com.zoho.creator.cpa.provider.CPAObjectProvider;
import com.zoho.creator.cpa.util.CPAUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The transaction id is fixed when an instance is built, so every transaction log and query log
 * written by one instance shares the same id.
 */
public abstract class DDLProcessor {
	
	private final Long scopeId;
	private final UUID transactionId;
	protected DDLOperations ddlOperations;
	private final boolean isExecutable;

	/**
	 * Keyed by query id. writeDDLStatementsInCassandra fills it and processDDL reads it. A
	 * statement whose log failed to write, or that ran under JSON_FLOW, has no entry, so
	 * processDDL gets null and updateDDLQueryLog skips it.
	 */
	private final Map<Long,DDLQueryLog> ddlQueryLogs;
	/**
	 * Starts as DEFAULT_FLOW. Only JSON_FLOW changes behaviour here: every write or update of a
	 * transaction log or query log returns early.
	 */
	private DDLExecutionFlow executionFlow;
	
	/**
	 * Keyed first by storage table name and then by constraint key name. Holds the actions that
	 * constructIndexConstraintActions has checked with the validator.
	 */
	protected CompositeMap<String,String,IndexConstraintAction> indexConstraintActionMap;
	protected CompositeMap<String, String, IndexConstraintAction> cfAlterIndexConstraintActions;

	private static final Logger LOGGER = Logger.getLogger(DDLProcessor.class.getName());
	
	/**
	 * Every call returns a new MickeyDDLProcessor, which builds its own time-based transaction id
	 * and empty log and constraint maps.
	 */
	public static DDLProcessor getInstance(Long scopeId, DDLOperations ddlOperations, boolean isExecutable) {
		return new MickeyDDLProcessor(scopeId, ddlOperations, isExecutable);
	}
	
	protected DDLProcessor(Long scopeId, DDLOperations ddlOperations, boolean isExecutable) {
		this.scopeId = scopeId;
		this.ddlOperations = ddlOperations;
		this.isExecutable = isExecutable;
		// A time-based UUID from the Cassandra driver utility, so ids generated later sort after
		// earlier ones by their time component.
		transactionId = UUIDs.timeBased();
		ddlQueryLogs = new HashMap<>();
		this.executionFlow = DDLExecutionFlow.DEFAULT_FLOW;
		this.indexConstraintActionMap=new CompositeMap<>();
		this.cfAlterIndexConstraintActions = new CompositeMap<>();
	}
	
	public void execute() throws DDLException {
		// The transaction log is written before validation, so a validation failure is still
		// recorded as FAILED against this transaction.
		TransactionLog transactionLog =writeTransactionLog(scopeId, transactionId);
		try {
			validate();
			processPreDDLOperations();
			writeDDLStatementsInCassandra();
			// A non-executable run ends here after the statements are logged. The transaction log
			// keeps STARTED and each query log keeps PREPARED, because no update is made.
			if(!isExecutable) {
				return;
			}
			processDDL();
			processPostDDLOperations();
			updateTransactionLog(transactionLog, TransactionStatus.EXECUTED, TransactionLog.CompletionStatus.EXECUTED);
		}catch(DDLException | DDLRuntimeException e) {
			updateTransactionLog(transactionLog, TransactionStatus.FAILED, TransactionLog.CompletionStatus.FAILED);
			throw e;
		} catch (Exception e) {
			updateTransactionLog(transactionLog, TransactionStatus.FAILED, TransactionLog.CompletionStatus.FAILED);
			throw new DDLException(e);
		}
	}

	protected abstract void validate() throws DDLException;
	
	protected abstract void processPreDDLOperations() throws Exception;
	/**
	 * Applies changes in this order: create storage tables, split alters, create relations, alter
	 * relations, drop relations, create sub-tables, drop storage tables, create account-level
	 * tables. The first failure marks its query log FAILED and is rethrown. Statements already run
	 * stay EXECUTED, later ones stay PREPARED, and nothing is undone here.
	 */
	protected void processDDL() throws Exception {
		for (StorageTable storageTable : ddlOperations.getAllCreateStorageTables()) {
			DDLQueryLog queryLog = null;
			try {
				// The cast gives access to the query id. A table of any other type throws
				// ClassCastException while queryLog is still null, so no query log is updated
				// before the exception is rethrown.
				StorageTableImpl storageTableImpl = (StorageTableImpl) storageTable;
				queryLog = ddlQueryLogs.get(storageTableImpl.getQueryId());
				processCreateStorageTable(storageTable);
				updateDDLQueryLog(queryLog, QueryStatus.EXECUTED, null);
			}catch(Exception ex) {
				// The stored failure text is the exception message followed by its stack trace,
				// both passed through CPAUtil.
				updateDDLQueryLog(queryLog, QueryStatus.FAILED, CPAUtil.concatenate(ex.getMessage(), CPAUtil.getStackTraces(ex.getStackTrace()).toString()));
				throw ex;
			}
		}
		for(ConAlterStorageTable conAlterStorageTable : ddlOperations.getAllConAlterStorageTable()) {
			DDLQueryLog queryLog = null;
			// Each split alter runs in three steps: drop constraints, then drop columns, then
			// every other operation. An empty step is skipped. writeDDLStatementsInCassandra uses
			// the same isEmpty checks, so each step that runs has a matching query log.
			if(!conAlterStorageTable.getDropConstraintAlterTable().isEmpty()) {
				try {
					queryLog = ddlQueryLogs.get(conAlterStorageTable.getDropConstraintAlterTable().getQueryId());
					processAlterStorageTable(conAlterStorageTable.getDropConstraintAlterTable());
					updateDDLQueryLog(queryLog, QueryStatus.EXECUTED, null);
				}catch(Exception e) {
					updateDDLQueryLog(queryLog, QueryStatus.FAILED, CPAUtil.concatenate(e.getMessage(), CPAUtil.getStackTraces(e.getStackTrace()).toString()));
					throw e;
				}
			}
			if(!conAlterStorageTable.getDropColumnAlterTable().isEmpty()) {
				try {
					queryLog = ddlQueryLogs.get(conAlterStorageTable.getDropColumnAlterTable().getQueryId());
					processAlterStorageTable(conAlterStorageTable.getDropColumnAlterTable());
					updateDDLQueryLog(queryLog, QueryStatus.EXECUTED, null);
				}catch(Exception e) {
					updateDDLQueryLog(queryLog, QueryStatus.FAILED, CPAUtil.concatenate(e.getMessage(), CPAUtil.getStackTraces(e.getStackTrace()).toString()));
					throw e;
				}
			}
			if(!conAlterStorageTable.getOtherOperationsAlterTable().isEmpty()) {
				try {
					queryLog = ddlQueryLogs.get(conAlterStorageTable.getOtherOperationsAlterTable().getQueryId());
					processAlterStorageTable(conAlterStorageTable.getOtherOperationsAlterTable());
					updateDDLQueryLog(queryLog, QueryStatus.EXECUTED, null);
				}catch(Exception e) {
					updateDDLQueryLog(queryLog, QueryStatus.FAILED, CPAUtil.concatenate(e.getMessage(), CPAUtil.getStackTraces(e.getStackTrace()).toString()));
					throw e;
				}
			}
		}
		for (StorageRelation storageRelation : ddlOperations.getAllCreateStorageRelations()) {
			DDLQueryLog queryLog = null;
			try {
				queryLog = ddlQueryLogs.get(storageRelation.getQueryId());
				processCreateRelationTable(storageRelation);
				updateDDLQueryLog(queryLog, QueryStatus.EXECUTED, null);
			}catch(Exception e) {
				updateDDLQueryLog(queryLog, QueryStatus.FAILED, CPAUtil.concatenate(e.getMessage(), CPAUtil.getStackTraces(e.getStackTrace()).toString()));
				throw e;
			}
		}
		for (AlterStorageRelation alterStorageRelation: ddlOperations.getAllAlterStorageRelations()) {
			DDLQueryLog queryLog = null;
			try {
				queryLog = ddlQueryLogs.get(alterStorageRelation.getQueryId());
				processAlterRelationTable(alterStorageRelation);
				updateDDLQueryLog(queryLog, QueryStatus.EXECUTED, null);
			}catch(Exception e) {
				updateDDLQueryLog(queryLog, QueryStatus.FAILED, CPAUtil.concatenate(e.getMessage(), CPAUtil.getStackTraces(e.getStackTrace()).toString()));
				throw e;
			}
		}
		for(DropStorageRelation dropStorageRelation : ddlOperations.getAllDropStorageRelations()) {
			DDLQueryLog queryLog = null;
			try {
				RelationIdentifier relationIdentifier =dropStorageRelation.getRelationIdentifier();
				// An identifier that is not C2C is cast to C2SRelationIdentifier. Any third
				// identifier type throws ClassCastException, which the catch below records as
				// FAILED.
				String relTableName =relationIdentifier instanceof C2CRelationIdentifier
						? ((C2CRelationIdentifier) relationIdentifier).getRelTableName()
						: ((C2SRelationIdentifier) relationIdentifier).getSColumnOrRelTableName();
				queryLog = ddlQueryLogs.get(dropStorageRelation.getQueryId());
				processDropRelationTable(relTableName);
				updateDDLQueryLog(queryLog, QueryStatus.EXECUTED, null);
			}catch(Exception e) {
				updateDDLQueryLog(queryLog, QueryStatus.FAILED, CPAUtil.concatenate(e.getMessage(), CPAUtil.getStackTraces(e.getStackTrace()).toString()));
				throw e;
			}
		}
		for (SubTable subTable : ddlOperations.getAllCreateSubTables()) {
			DDLQueryLog queryLog = null;
			try {
				queryLog = ddlQueryLogs.get(subTable.getQueryId());
				processCreateSubTable(subTable);
				updateDDLQueryLog(queryLog, QueryStatus.EXECUTED, null);
			}catch(Exception e) {
				updateDDLQueryLog(queryLog, QueryStatus.FAILED, CPAUtil.concatenate(e.getMessage(), CPAUtil.getStackTraces(e.getStackTrace()).toString()));
				throw e;
			}
		}
		for(DropStorageTable dropStorageTable : ddlOperations.getAllDropStorageTables()) {
			DDLQueryLog queryLog = null;
			try {
				String tableName =dropStorageTable.getTableIdentifier().getStorageTableName();
				queryLog = ddlQueryLogs.get(dropStorageTable.getQueryId());
				processDropStorageTable(tableName);
				updateDDLQueryLog(queryLog, QueryStatus.EXECUTED, null);
			}catch(Exception e) {
				updateDDLQueryLog(queryLog, QueryStatus.FAILED, CPAUtil.concatenate(e.getMessage(), CPAUtil.getStackTraces(e.getStackTrace()).toString()));
				throw e;
			}
		}
		for (AccountLevelTable accountLevelTable : ddlOperations.getAllCreateAccountLevelTables()) {
			DDLQueryLog queryLog = null;
			try {
				queryLog = ddlQueryLogs.get(accountLevelTable.getQueryId());
				processCreateAccountLevelTable(accountLevelTable);
				updateDDLQueryLog(queryLog, QueryStatus.EXECUTED, null);
			}catch(Exception e) {
				updateDDLQueryLog(queryLog, QueryStatus.FAILED, CPAUtil.concatenate(e.getMessage(), CPAUtil.getStackTraces(e.getStackTrace()).toString()));
				throw e;
			}
		}
	}

	protected abstract void processPostDDLOperations() throws DDLException;

	
	protected abstract void processCreateStorageTable(StorageTable storageTable) throws Exception;
	protected abstract void processAlterStorageTable(AlterStorageTable alterStorageTable) throws Exception;
	protected abstract void processDropStorageTable(String tableName) throws SQLException,DataAccessException;

	protected abstract void processCreateRelationTable(StorageRelation storageRelation) throws StorageRelationException, SQLException, DataAccessException ;
	protected abstract void processAlterRelationTable(AlterStorageRelation alterStorageRelation) throws Exception;
	protected abstract void processDropRelationTable(String relTableName) throws SQLException,DataAccessException;
	
	protected abstract void processCreateAccountLevelTable(AccountLevelTable storageAccountLevelTable) throws Exception;
	protected abstract void processCreateSubTable(SubTable subTable) throws Exception;
	
	/**
	 * A failure here is only logged and never reaches execute(). The statement is then missing
	 * from ddlQueryLogs, and processDDL later skips its status updates.
	 */
	private void writeDDLQueryLog(Long queryId, DDLQueryType queryType, String tableName, String queryString) {
		DDLQueryLog queryLog= null;
		try {
			
			queryLog = new DDLQueryLog();
			queryLog.setCreatorSpaceId(scopeId);
			queryLog.setTransactionId(transactionId);
			queryLog.setQueryId(queryId);
			queryLog.setQueryType(queryType);
			queryLog.setStorageModuleName(tableName);
			queryLog.setQueryString(queryString);
			queryLog.setAddedTime(System.currentTimeMillis());
			queryLog.setStatus(QueryStatus.PREPARED);
			// The query log enters ddlQueryLogs only after the write succeeds.
			CPAObjectProvider.getInstance().getDDLLoggerInstance().write(queryLog);
			ddlQueryLogs.put(queryId, queryLog);
		}catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Exception has occurred while writing DDLQueryLog in Cassandra " + (queryLog == null ? "" : queryLog.toString()), e);
		}
	}
	
	/**
	 * A null queryLog is allowed and ignored. This covers statements that never got a PREPARED
	 * log.
	 */
	private void updateDDLQueryLog(DDLQueryLog queryLog, QueryStatus status, String stackTrace) {
		try {
			if(executionFlow == DDLExecutionFlow.JSON_FLOW || queryLog == null) {
				return;
			}
			queryLog.setStatus(status);
			queryLog.setStackTrace(stackTrace);
			queryLog.setModifiedTime(System.currentTimeMillis());
			// Status, stack trace and modified time are set on the same object that was written
			// earlier, so the update carries the original query id and transaction id.
			CPAObjectProvider.getInstance().getDDLLoggerInstance().update(queryLog);
		}catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Exception has occurred while update DDLQueryLog in Cassandra " + queryLog.toString(), e);
		}
	}
	/**
	 * Writes one PREPARED log for each statement processDDL will run, covering the same
	 * collections. Each log records the query type, the target table or relation name, and a JSON
	 * form of the request. Exceptions from JSON conversion or the casts below are thrown here,
	 * outside writeDDLQueryLog's catch, so they fail the whole transaction.
	 */
	private void writeDDLStatementsInCassandra() throws Exception {
		if(executionFlow == DDLExecutionFlow.JSON_FLOW) {
			return;
		}
		for (StorageTable storageTable : ddlOperations.getAllCreateStorageTables()) {
			StorageTableImpl storageTableImpl = (StorageTableImpl) storageTable;
			writeDDLQueryLog(storageTableImpl.getQueryId(), DDLQueryType.CREATE_STORAGE_TABLE, storageTable.getTableIdentifier().getStorageTableName(), JsonUtil.toJSON(storageTableImpl));
		}
		for (ConAlterStorageTable conAlterStorageTable : ddlOperations.getAllConAlterStorageTable()) {
			String tableName = conAlterStorageTable.getTableIdentifier().getStorageTableName();
			if(!conAlterStorageTable.getDropConstraintAlterTable().isEmpty()) {
				writeDDLQueryLog(conAlterStorageTable.getDropConstraintAlterTable().getQueryId(), DDLQueryType.ALTER_STORAGE_TABLE, tableName, JsonUtil.toJSON(conAlterStorageTable.getDropConstraintAlterTable()));
			}
			if(!conAlterStorageTable.getDropColumnAlterTable().isEmpty()) {
				writeDDLQueryLog(conAlterStorageTable.getDropColumnAlterTable().getQueryId(), DDLQueryType.ALTER_STORAGE_TABLE, tableName, JsonUtil.toJSON(conAlterStorageTable.getDropColumnAlterTable()));
			}
			if(!conAlterStorageTable.getOtherOperationsAlterTable().isEmpty()) {
				writeDDLQueryLog(conAlterStorageTable.getOtherOperationsAlterTable().getQueryId(), DDLQueryType.ALTER_STORAGE_TABLE, tableName, JsonUtil.toJSON(conAlterStorageTable.getOtherOperationsAlterTable()));
			}
		}
		for(DropStorageTable dropStorageTable : ddlOperations.getAllDropStorageTables()) {
			TableIdentifier tableIdentifier =dropStorageTable.getTableIdentifier();
			String tableName = tableIdentifier.getStorageTableName();
			// For a drop, only the table identifier is serialized, not a full table description.
			writeDDLQueryLog(dropStorageTable.getQueryId(), DDLQueryType.DROP_STORAGE_TABLE, tableName, JsonUtil.toJSON(tableIdentifier));
		}
		for (StorageRelation storageRelation: ddlOperations.getAllCreateStorageRelations()) {
			RelationIdentifier relationIdentifier =storageRelation.getRelationIdentifier();
			String relTableName =relationIdentifier instanceof C2CRelationIdentifier
					? ((C2CRelationIdentifier) relationIdentifier).getRelTableName()
					: ((C2SRelationIdentifier) relationIdentifier).getSColumnOrRelTableName();
			writeDDLQueryLog(storageRelation.getQueryId(), DDLQueryType.CREATE_STORAGE_RELATION, relTableName , JsonUtil.toJSON(storageRelation));
		}
		for(AlterStorageRelation alterStorageRelation : ddlOperations.getAllAlterStorageRelations()) {
			RelationIdentifier relationIdentifier =alterStorageRelation.getRelationIdentifier();
			String relTableName =relationIdentifier instanceof C2CRelationIdentifier
					? ((C2CRelationIdentifier) relationIdentifier).getRelTableName()
					: ((C2SRelationIdentifier) relationIdentifier).getSColumnOrRelTableName();
			writeDDLQueryLog(alterStorageRelation.getQueryId(), DDLQueryType.ALTER_STORAGE_RELATION, relTableName , JsonUtil.toJSON(alterStorageRelation));
		}
		for(DropStorageRelation dropStorageRelation : ddlOperations.getAllDropStorageRelations()) {
			RelationIdentifier relationIdentifier =dropStorageRelation.getRelationIdentifier();
			String relTableName =relationIdentifier instanceof C2CRelationIdentifier
					? ((C2CRelationIdentifier) relationIdentifier).getRelTableName()
					: ((C2SRelationIdentifier) relationIdentifier).getSColumnOrRelTableName();
			// As with table drops, only the relation identifier is stored as the payload.
			writeDDLQueryLog(dropStorageRelation.getQueryId(), DDLQueryType.DROP_STORAGE_RELATION, relTableName, JsonUtil.toJSON(relationIdentifier));
		}
		for(AccountLevelTable accountLevelTable : ddlOperations.getAllCreateAccountLevelTables()) {
			// An account-level table that is not a NameTable is cast to AddressTable. Any other
			// type throws ClassCastException, which fails execute().
			if (accountLevelTable instanceof NameTable) {
				NameTable nameTable = (NameTable) accountLevelTable;
				writeDDLQueryLog(accountLevelTable.getQueryId(), DDLQueryType.CREATE_ALT_NAME_TABLE, accountLevelTable.getTableIdentifier().getStorageTableName(), JsonUtil.toJSON(nameTable));
			}else {
				AddressTable addressTable = (AddressTable) accountLevelTable;
				writeDDLQueryLog(accountLevelTable.getQueryId(), DDLQueryType.CREATE_ALT_ADDRESS_TABLE, accountLevelTable.getTableIdentifier().getStorageTableName(), JsonUtil.toJSON(addressTable));
			}
		}
		for(SubTable subTable : ddlOperations.getAllCreateSubTables()) {
			// A sub-table matching none of the four types below gets no query log. processDDL
			// still creates it but finds a null log and records no status for it.
			if (subTable instanceof ApprovalTable) {
				ApprovalTable approvalTable = (ApprovalTable) subTable;
				writeDDLQueryLog(subTable.getQueryId(), DDLQueryType.CREATE_APPROVAL_TABLE, subTable.getTableIdentifier().getStorageTableName(), JsonUtil.toJSON(approvalTable));
			}else
				if(subTable instanceof ApprovalHistoryTable) {
				ApprovalHistoryTable approvalHistoryTable = (ApprovalHistoryTable) subTable;
				writeDDLQueryLog(subTable.getQueryId(), DDLQueryType.CREATE_APPROVAL_HISTORY_TABLE, subTable.getTableIdentifier().getStorageTableName(), JsonUtil.toJSON(approvalHistoryTable ));
			}else if(subTable instanceof PaymentHistoryTable) {
				PaymentHistoryTable paymentHistoryTable = (PaymentHistoryTable) subTable;
				writeDDLQueryLog(subTable.getQueryId(), DDLQueryType.CREATE_PAYMENT_HISTORY_TABLE, subTable.getTableIdentifier().getStorageTableName(), JsonUtil.toJSON(paymentHistoryTable ));
			}else if(subTable instanceof ArrayTable) {
				ArrayTable arrayTable = (ArrayTable) subTable;
				writeDDLQueryLog(subTable.getQueryId(), DDLQueryType.CREATE_ARRAY_TABLE, subTable.getTableIdentifier().getStorageTableName(), JsonUtil.toJSON(arrayTable ));
			}
		}
	}
	
	/**
	 * Must be set before execute(). writeTransactionLog checks the flow first, and under JSON_FLOW
	 * it returns null, which turns off every later transaction update.
	 */
	public void setExecutionFlow(DDLExecutionFlow executionFlow) {
		this.executionFlow = executionFlow;
	}
	/**
	 * Returns null only under JSON_FLOW. If the write fails, the filled log is still returned, so
	 * the final update is still attempted.
	 */
	private TransactionLog writeTransactionLog(Long scopeId, UUID transactionId) {
		TransactionLog transactionLog = new TransactionLog();
		try {
			
			if(executionFlow == DDLExecutionFlow.JSON_FLOW) {
				return null;
			}
			transactionLog.setScopeId(scopeId);
			transactionLog.setTransactionId(transactionId);
			transactionLog.setStatus(TransactionStatus.STARTED);
			transactionLog.setTime(System.currentTimeMillis());
			CPAObjectProvider.getInstance().getDDLLoggerInstance().write(transactionLog);
		}catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Exception has occurred while writing transaction log in Cassandra " + transactionLog.toString(), e);
		}
		return transactionLog;
	}
	
	/**
	 * First stores the completion status against the STARTED record through update(). Then it
	 * replaces the time and status and calls write() again with the final state. The order
	 * matters: the update must run while the object still carries its start time and status.
	 */
	private void updateTransactionLog(TransactionLog transactionLog, TransactionStatus transactionStatus, CompletionStatus completionStatus) {
		try {
			
			if(executionFlow == DDLExecutionFlow.JSON_FLOW || transactionLog == null) {
				return;
			}
			transactionLog.setCompletionStatus(completionStatus);
			CPAObjectProvider.getInstance().getDDLLoggerInstance().update(transactionLog);
			transactionLog.setTime(System.currentTimeMillis());
			transactionLog.setStatus(transactionStatus);
			CPAObjectProvider.getInstance().getDDLLoggerInstance().write(transactionLog);
		}catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Exception has occurred while writing transaction log in Cassandra " + transactionLog.toString(), e);
		}
	}
	
	public UUID getTransactionId() {
		return this.transactionId;
	}
	protected void constructIndexConstraintActions() throws Exception  {
		//Builds the not null, index and unique key constraint actions for the created and altered tables, validates them
		//and collects them in indexConstraintActionMap.
		for (StorageTable storageTable : this.ddlOperations.getAllCreateStorageTables()) {
			String tableName = storageTable.getTableIdentifier().getStorageTableName();
			List<IndexConstraintAction> indexConstraintActionList = new ArrayList<>();
			// Form metadata is looked up by storage table name. It supplies the form component id
			// of each column and is passed to the builders of index and unique-key actions.
			KCFormMeta kcFormMeta = new KCFormMeta(storageTable.getTableIdentifier().getStorageTableName());
			for(SColumn column : storageTable.getColumns()) {
				// A not-null action is built only when the column is NOT NULL and its name fails
				// ColumnNameWithoutFormCompId.isValid. It needs that column's form component id
				// from the form metadata.
				if(column.isNullable()==false && !ColumnNameWithoutFormCompId.isValid(column.getName())) {
					Long formCompId = kcFormMeta.getFormFieldByColumnName(column.getName()).getFormComponentId();
					indexConstraintActionList.add(KeyConstraintUtil.constructNotNullConstraint(formCompId));
				}
			}
			for(SIndex index : storageTable.getIndexes()) {
				IndexConstraintAction indexConstraintAction = KeyConstraintUtil.constructIndexConstraintAction(index,kcFormMeta);			
				indexConstraintActionList.add(indexConstraintAction);
			}
			for(SUniqueKey uniqueKey : storageTable.getUniqueKeys()) {
				indexConstraintActionList.add(KeyConstraintUtil.constructUKConstraintAction(uniqueKey,kcFormMeta));
			}
			// Validation runs on a table's whole list before any of that table's actions enter the
			// map. If the validator throws, tables already handled stay in the map and later ones
			// are never reached.
			if(!indexConstraintActionList.isEmpty()) {
				CPAObjectProvider.getInstance().getCPAKCValidatorInstance().validateIndexConstraints(kcFormMeta, indexConstraintActionList);
				for (IndexConstraintAction indexConstraintAction : indexConstraintActionList) {
					indexConstraintActionMap.put(tableName ,indexConstraintAction.getKeyName(), indexConstraintAction);
				}
			}
		}
	
	// Altered tables are handled the same way. Only the part holding other operations is read, so
	// dropped constraints and columns add no actions.
	for (ConAlterStorageTable conAlterStorageTable : this.ddlOperations.getAllConAlterStorageTable()) {
		String tableName = conAlterStorageTable.getTableIdentifier().getStorageTableName();
		// The current physical definition is read so that a modified column's requested
		// nullability can be compared with its present nullability.
		TableDefinition  physicalTableDefinition = MetaDataUtil.getTableDefinitionByName(tableName);
		KCFormMeta kcFormMeta = new KCFormMeta(tableName);
		List<IndexConstraintAction> indexConstraintActionList = new ArrayList<>();
		for(AlterTableOperation alterOperation : conAlterStorageTable.getOtherOperationsAlterTable().getAlterOperations(OperationType.ADD_COLUMN)) {
			SColumn column = (SColumn) alterOperation.getAlterData();
			if(column.isNullable()==false && !ColumnNameWithoutFormCompId.isValid(column.getName())) {
				Long formCompId = kcFormMeta.getFormFieldByColumnName(column.getName()).getFormComponentId();
				indexConstraintActionList.add(KeyConstraintUtil.constructNotNullConstraint(formCompId));
			}
		}
		// The existing key constraints supply the name of a not-null constraint when one has to be
		// dropped.
		KCKeyConstraintMeta keyConstraintMeta=kcFormMeta.getKeyConstraintDetails();
		for(AlterTableOperation alterOperation : conAlterStorageTable.getOtherOperationsAlterTable().getAlterOperations(OperationType.MODIFY_COLUMN)) {
			SColumn column = (SColumn) alterOperation.getAlterData();
			ColumnDefinition columnDefinition= physicalTableDefinition.getColumnDefinitionByName(column.getName());
			// Example: a column that is nullable now and requested NOT NULL gets a not-null
			// action. One that is NOT NULL now and requested nullable gets an action dropping its
			// existing constraint by name. If nullability is unchanged, no action is added.
			if(column.isNullable() == false && columnDefinition.isNullable()==true) {
				Long formCompId = kcFormMeta.getFormFieldByColumnName(column.getName()).getFormComponentId();
				indexConstraintActionList.add(KeyConstraintUtil.constructNotNullConstraint(formCompId));				
			}
			else if(column.isNullable() ==true && columnDefinition.isNullable() == false) {
				Long formCompId = kcFormMeta.getFormFieldByColumnName(column.getName()).getFormComponentId();
				// The drop action is built from the name of the existing not-null constraint for
				// that form component.
				String notNullConstraintKeyName = keyConstraintMeta.getNotNullConstraint(formCompId).getName();
				IndexConstraintAction indexConstraintAction=KeyConstraintUtil.constructDropConstraintAction(notNullConstraintKeyName, KeyConstraintEnums.IndexConstraintType.DROP_NOT_NULL_CONSTRAINT);
				indexConstraintActionList.add(indexConstraintAction);			
			}
		}
		// Added indexes and unique keys are turned into actions the same way as for newly created
		// tables.
		for(AlterTableOperation alterOperation : conAlterStorageTable.getOtherOperationsAlterTable().getAlterOperations(OperationType.ADD_INDEX)) {
			SIndex index = (SIndex) alterOperation.getAlterData();
			IndexConstraintAction indexConstraintAction = KeyConstraintUtil.constructIndexConstraintAction(index,kcFormMeta);			
			indexConstraintActionList.add(indexConstraintAction);
		}
		for(AlterTableOperation alterOperation : conAlterStorageTable.getOtherOperationsAlterTable().getAlterOperations(OperationType.ADD_UNIQUE_KEY)) {
			SUniqueKey uniqueKey = (SUniqueKey) alterOperation.getAlterData();
			indexConstraintActionList.add(KeyConstraintUtil.constructUKConstraintAction(uniqueKey,kcFormMeta));
		}
		// As for created tables, the actions for each altered table are checked together before
		// any reach the shared map.
		if(!indexConstraintActionList.isEmpty()) {
			CPAObjectProvider.getInstance().getCPAKCValidatorInstance().validateIndexConstraints(kcFormMeta, indexConstraintActionList);
			for (IndexConstraintAction indexConstraintAction : indexConstraintActionList) {
				indexConstraintActionMap.put(tableName ,indexConstraintAction.getKeyName(), indexConstraintAction);
			}
		}
	}
}
}
