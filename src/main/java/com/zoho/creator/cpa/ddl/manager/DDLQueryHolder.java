/*
 * Queues the DDL operations of one scope and runs them in a JTA Synchronization just before the
 * transaction commits. Each add method checks the operation and rejects conflicting operations on
 * the same table or relation, then stores it in the shared DDLOperations. In beforeCompletion the
 * pre-processes run, then the whole set is validated and executed through a DDLProcessor, then the
 * post-processes get onSuccess; a DDLException sends them onFailure instead. afterCompletion
 * removes this holder from the tracker's thread-local store for the transaction.
 */
package com.zoho.creator.cpa.ddl.manager;

import com.adventnet.persistence.DataAccess;
import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.exception.DDLRuntimeException;
import com.zoho.creator.cpa.ddl.exception.StorageRelationException;
import com.zoho.creator.cpa.ddl.exception.StorageTableException;
import com.zoho.creator.cpa.ddl.impl.ConAlterStorageTable;
import com.zoho.creator.cpa.ddl.impl.DropStorageRelation;
import com.zoho.creator.cpa.ddl.impl.DropStorageTable;
import com.zoho.creator.cpa.ddl.process.DDLProcessor;
import com.zoho.creator.cpa.ddl.relation.AlterStorageRelation;
import com.zoho.creator.cpa.ddl.relation.RelationIdentifier;
import com.zoho.creator.cpa.ddl.relation.StorageRelation;
import com.zoho.creator.cpa.ddl.table.AccountLevelTable;
import com.zoho.creator.cpa.ddl.table.AlterStorageTable;
import com.zoho.creator.cpa.ddl.table.StorageTable;
import com.zoho.creator.cpa.ddl.table.SubTable;
import com.zoho.creator.cpa.ddl.table.TableIdentifier;
import com.zoho.creator.cpa.ddl.validator.common.AccountLevelTableValidator;
import com.zoho.creator.cpa.ddl.validator.common.AlterRelationValidator;
import com.zoho.creator.cpa.ddl.validator.common.AlterTableValidator;
import com.zoho.creator.cpa.ddl.validator.common.CreateRelationValidator;
import com.zoho.creator.cpa.ddl.validator.common.CreateTableValidator;
import com.zoho.creator.cpa.ddl.validator.common.DDLCommonValidator;
import com.zoho.creator.cpa.ddl.validator.common.DDLPostProcessValidator;
import com.zoho.creator.cpa.ddl.validator.common.RelationIdentifierValidator;
import com.zoho.creator.cpa.ddl.validator.common.SubTableValidator;
import com.zoho.creator.cpa.ddl.validator.common.TableIdentifierValidator;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.Status;
import javax.transaction.Synchronization;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

public class DDLQueryHolder implements Synchronization 
	{
	/**
	 * Pending operations; the add methods query it through its contains methods to detect
	 * conflicts, and process() hands it to DDLProcessor in one batch.
	 */
	private final DDLOperations ddlOperations;
	private final List<DDLPostProcess> postProcessList;
	private final List<DDLPreProcess> preProcessList;
	/**
	 * Passed unchanged to DDLProcessor.getInstance.
	 */
	private final Long scopeId;
	private static final Logger LOGGER = Logger.getLogger(DDLQueryHolder.class.getName());
	/**
	 * Stays null until process() reads it from the processor, so post-processes get null if a
	 * pre-process or the common validation fails first.
	 */
	private UUID transactionId;
	/**
	 * Starts true and is read only in process(), so a change counts only if made before
	 * beforeCompletion runs.
	 */
	private boolean isExecutable;
	
	
	public DDLQueryHolder(Long scopeId) {
		this.scopeId = scopeId;
		ddlOperations = new DDLOperations();
		postProcessList = new ArrayList<>();
		preProcessList = new ArrayList<>();
		this.isExecutable = true;
	}
	
	/**
	 * Rejected if a create, consolidated alter or drop is already queued for the same table
	 * identifier.
	 */
	public void addCreateStorageTable(StorageTable storageTable) throws DDLException {
		CreateTableValidator.checkNotNull(storageTable);
		checkConflictQueriesOnStorageTable(storageTable.getTableIdentifier());
		ddlOperations.addCreateStorageTable(storageTable);
	}

	/**
	 * A create or drop on the table conflicts, but other alters do not. For example, two alters on
	 * table T: the first makes a ConAlterStorageTable and the second folds into it. A later create
	 * or drop on T then fails, because checkConflictQueriesOnStorageTable also looks for the
	 * consolidated alter.
	 */
	public void addAlterStorageTable(AlterStorageTable alterStorageTable) throws DDLException {
		AlterTableValidator.checkNotNull(alterStorageTable);
		TableIdentifier tableIdentifier =  alterStorageTable.getTableIdentifier();
		if(ddlOperations.containsCreateStorageTable(tableIdentifier) || ddlOperations.containsDropStorageTable(tableIdentifier)) {
			throw new StorageTableException(StorageTableException.InternalErrorCode.CONFLICTING_DDL_QUERIES_ON_ONE_TABLE, alterStorageTable.getTableIdentifier().getStorageTableName());
		}else {
			// Multiple alters on the same table are merged into one consolidated alter
			if(ddlOperations.containsConAlterStorageTable(tableIdentifier)) {
				ConAlterStorageTable conAlterStorageTable = ddlOperations.getConfAlterStorageTable(tableIdentifier);
				conAlterStorageTable.consolidate(alterStorageTable);
			}else {
				ConAlterStorageTable conAlterStorageTable = new ConAlterStorageTable(tableIdentifier);
				conAlterStorageTable.consolidate(alterStorageTable);
				ddlOperations.addConAlterStorageTable(conAlterStorageTable);
			}
		}
		
	}

	/**
	 * Same conflict rule as create: any queued create, alter or drop on the table makes this call
	 * throw.
	 */
	public void addDropStorageTable(TableIdentifier tableIdentifier) throws DDLException {
		TableIdentifierValidator.validateNullCheck(tableIdentifier);
		checkConflictQueriesOnStorageTable(tableIdentifier);
		DropStorageTable dropStorageTable = new DropStorageTable(tableIdentifier);
		
		ddlOperations.addDropStorageTable(dropStorageTable);
	}

	public void addCreateStorageRelation(StorageRelation storageRelation) throws DDLException {
		// Relations get a full validator run, not only the null check used for alters and drops.
		CreateRelationValidator createRelationValidator = new CreateRelationValidator(storageRelation);
		createRelationValidator.validate();
		checkConflictQueriesOnRelation(storageRelation.getRelationIdentifier());
		ddlOperations.addCreateStorageRelation(storageRelation);
	}


	/**
	 * Relation alters are not merged like table alters: a second alter on the same relation throws
	 * a conflict.
	 */
	public void addAlterStorageRelation(AlterStorageRelation alterStorageRelation) throws DDLException {
		AlterRelationValidator.checkNotNull(alterStorageRelation);
		checkConflictQueriesOnRelation(alterStorageRelation.getRelationIdentifier());
		ddlOperations.addAlterStorageRelation(alterStorageRelation);
	}
	public void addDropStorageRelation(RelationIdentifier relationIdentifier) throws DDLException {
		RelationIdentifierValidator.checkNotNull(relationIdentifier);
		checkConflictQueriesOnRelation(relationIdentifier);
		DropStorageRelation dropStorageRelation=new DropStorageRelation(relationIdentifier);
		ddlOperations.addDropStorageRelation(dropStorageRelation);
	}
	
	/**
	 * Keeps at most one of create, alter or drop queued per table identifier.
	 */
	private void checkConflictQueriesOnStorageTable(TableIdentifier tableIdentifier) throws DDLException {
		if(ddlOperations.containsCreateStorageTable(tableIdentifier) ||ddlOperations.containsConAlterStorageTable(tableIdentifier)
				||ddlOperations.containsDropStorageTable(tableIdentifier)) {
			throw new StorageTableException(StorageTableException.InternalErrorCode.CONFLICTING_DDL_QUERIES_ON_ONE_TABLE, tableIdentifier.getStorageTableName());
		}
	}
	
	/**
	 * Same rule for relations: only one create, alter or drop per relation identifier.
	 */
	private void checkConflictQueriesOnRelation(RelationIdentifier relationIdentifier) throws DDLException {
		if(ddlOperations.containsCreateStorageRelation(relationIdentifier) ||ddlOperations.containsAlterStorageRelation(relationIdentifier)
				||ddlOperations.containsDropStorageRelation(relationIdentifier)) {
			throw new StorageRelationException(StorageRelationException.InternalErrorCode.CONFLICTING_DDL_QUERIES_ON_ONE_RELATION, relationIdentifier);
		}
	}
	
	public void addDDLPostProcess(DDLPostProcess ddlPostProcess) throws DDLException
	{
		DDLPostProcessValidator.checkNotNull(ddlPostProcess);
		postProcessList.add(ddlPostProcess);
	}
	/**
	 * Pre-processes run in the order they were added, before any DDL is validated or executed.
	 */
	public void addDDLPreProcess(DDLPreProcess ddlPreProcess) throws DDLException
	{
		preProcessList.add(ddlPreProcess);
	}
    
	/**
	 * Only other queued sub-table creates with the same identifier count as conflicts here; table
	 * creates, alters and drops are not checked.
	 */
	public void addCreateSubTable(SubTable subTable) throws DDLException
	{
		SubTableValidator.checkNotNull(subTable);
		if(ddlOperations.containsCreateSubTable(subTable.getTableIdentifier())){
			throw new StorageTableException(StorageTableException.InternalErrorCode.
					CONFLICTING_DDL_QUERIES_ON_ONE_TABLE,subTable.getTableIdentifier());
		}
		ddlOperations.addCreateSubTable(subTable);
	}

	/**
	 * Like sub tables, only a second account-level create for the same identifier conflicts.
	 */
	public void addCreateAccountLevelTable(AccountLevelTable accountLevelTable) throws DDLException
	{
		AccountLevelTableValidator.checkNotNull(accountLevelTable);
		if(ddlOperations.containsCreateAccountLevelTable(accountLevelTable.getTableIdentifier())){
			throw new StorageTableException(StorageTableException.InternalErrorCode.
					CONFLICTING_DDL_QUERIES_ON_ONE_TABLE,accountLevelTable.getTableIdentifier());
		}
		ddlOperations.addCreateAccountLevelTable(accountLevelTable);
	}

	/**
	 * Runs all queued DDL inside the still-open transaction. Every failure is logged and rethrown
	 * as DDLRuntimeException, so it reaches the transaction manager instead of being swallowed.
	 */
	@Override
	public void beforeCompletion() 
	{
		try 
		{
			TransactionManager transactionMgr = DataAccess.getTransactionManager();
			Transaction transaction = transactionMgr.getTransaction();
			// Does nothing when no transaction is bound to the current thread.
			if (transaction != null) 
			{
				preCommit();
			}
		} 
		catch (DDLException e) 
		{
			LOGGER.log(Level.SEVERE, "Exception occurred while processing DDL queries", e);
			throw new DDLRuntimeException(e);
		}
		catch (Exception t)
		{
			LOGGER.log(Level.SEVERE, "Exception occurred while processing DDL queries", t);
			throw new DDLRuntimeException(t);
		}
	}

	/**
	 * Exceptions here are only logged, because the transaction outcome is already decided when
	 * this runs.
	 */
	@Override
	public void afterCompletion(int status) 
	{
		try {
			TransactionManager transactionMgr = DataAccess.getTransactionManager();
			Transaction transaction = transactionMgr.getTransaction();
			if (transaction != null) {
				try {
					// Only a committed status leads to processAfterCommit; rollback and other
					// statuses are logged.
					if (status == Status.STATUS_COMMITTED) {
						processAfterCommit();
					} else {
						String message = "AFTER_COMPLETION IS NOT PROCESSED - SINCE TRANSACTION STATUS is "
								+ status;
						LOGGER.log(Level.SEVERE, message);
					}
				} finally {
					// In finally, so the holder is removed for this transaction even when
					// processing after commit throws.
					DDLQueryTracker.DDL_QUERY_HOLDER_THREAD_LOCAL.get().remove(transaction);
				}
			} else {
				LOGGER.log(Level.SEVERE, "AFTER_COMPLETION IS NOT PROCESSED - SINCE TRANSACTION is null");
			}
		}catch (Exception t) {
			LOGGER.log(Level.SEVERE,"Exception occurred at after completion in CPA-DDL flow",t);
		}
	}

	private void processAfterCommit() 
	{

	}

	/**
	 * The order is pre-process, execute, success callbacks. Both callback runners wrap any
	 * exception in DDLException. So if one onSuccess throws, every post-process then gets
	 * onFailure, including those whose onSuccess already ran.
	 */
	private void preCommit() throws DDLException
	{
		try
		{
			callPreProcess();
			process();
			callPostProcessOnSuccess();
		}
		catch(DDLException e)
		{
			callPostProcessOnFailure();
			throw e;
		}
	}
	
	private void callPreProcess() throws DDLException
	{
		try
		{
			// Any exception stops the loop, so later pre-processes and all DDL execution are
			// skipped.
			for(DDLPreProcess ddlPreProcess : preProcessList)
			{
				ddlPreProcess.doPreProcess();
			}    
		}
		catch(Exception e)
		{
			throw new DDLException(e);
		}
	}

	private void process() throws DDLException 
	{
		// Checks the full batch at once, so conflicts between operations that individual add calls
		// allowed can still fail here.
		DDLCommonValidator.validate(ddlOperations);
		DDLProcessor ddlProcessor = DDLProcessor.getInstance(scopeId,ddlOperations, isExecutable);
		// Captured before execute(), so failure callbacks get the id even when execution itself
		// throws.
		transactionId=ddlProcessor.getTransactionId();
		ddlProcessor.execute();
	}

	private void callPostProcessOnSuccess() throws DDLException
	{
		try
		{
			// Each callback gets the id of the processor run, in the order the callbacks were
			// added.
			for(DDLPostProcess postProcess : postProcessList)
			{
				postProcess.onSuccess(transactionId);
			}
		}
		catch(Exception e)
		{
			throw new DDLException(e);
		}
	}

	private void callPostProcessOnFailure()
	{
		// Called from the DDLException path in preCommit; the exception is rethrown after this
		// loop.
		for(DDLPostProcess postProcess : postProcessList)
		{
			postProcess.onFailure(transactionId);
		}
	}
	
	public Long getScopeId()
	{
		return scopeId;
	}
	
	public boolean isExecutable() {
		return isExecutable;
	}
	
	public void setExecutable(boolean isExecutable) {
		this.isExecutable = isExecutable;
	}
}
