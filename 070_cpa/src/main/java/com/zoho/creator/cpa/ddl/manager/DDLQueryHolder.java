package com.zoho.creator.cpa.ddl.manager;

import com.adventnet.persistence.DataAccess;
import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.exception.DDLRuntimeException;
import com.zoho.creator.cpa.ddl.exception.StorageRelationException;
import com.zoho.creator.cpa.ddl.exception.StorageTableException;
import com.zoho.creator.cpa.ddl.impl.DropStorageRelation;
import com.zoho.creator.cpa.ddl.impl.DropStorageTable;
import com.zoho.creator.cpa.ddl.process.DDLProcessor;
import com.zoho.creator.cpa.ddl.process.imobject.CFAlterStorageTable;
import com.zoho.creator.cpa.ddl.process.imobject.CNAlterStorageTable;
import com.zoho.creator.cpa.ddl.relation.AlterStorageRelation;
import com.zoho.creator.cpa.ddl.relation.RelationIdentifier;
import com.zoho.creator.cpa.ddl.relation.StorageRelation;
import com.zoho.creator.cpa.ddl.table.AlterStorageTable;
import com.zoho.creator.cpa.ddl.table.StorageTable;
import com.zoho.creator.cpa.ddl.table.TableIdentifier;
import com.zoho.creator.cpa.ddl.validator.common.AlterRelationValidator;
import com.zoho.creator.cpa.ddl.validator.common.AlterTableValidator;
import com.zoho.creator.cpa.ddl.validator.common.CreateRelationValidator;
import com.zoho.creator.cpa.ddl.validator.common.CreateTableValidator;
import com.zoho.creator.cpa.ddl.validator.common.DDLCommonValidator;
import com.zoho.creator.cpa.ddl.validator.common.DDLPostProcessValidator;
import com.zoho.creator.cpa.ddl.validator.common.RelationIdentifierValidator;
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

/**
 * This class {@code DDLQueryHolder()} is a single session holder of all DDL
 * queries has to be executed. The registered ddl queries execution plan will be
 * created and executed at the time of pre commit of the instance of transaction
 * in which the data source maintains.
 */
public class DDLQueryHolder implements Synchronization {

    private final DDLOperations ddlOperations;

    private final List<DDLPostProcess> postProcessList;
    private final List<DDLPreProcess> preProcessList;

    private final Long scopeId;

    private static final Logger LOGGER = Logger.getLogger(DDLQueryHolder.class.getName());

    /**
     * Set only in process(). If a pre-process or validation fails first, onFailure receives null.
     */
    private UUID transactionId;
    /**
     * Defaults to true and is passed to DDLProcessor.getInstance in process().
     */
    private boolean isExecutable;

    public DDLQueryHolder(Long scopeId) {
        this.scopeId = scopeId;
        this.ddlOperations = new DDLOperations();
        this.postProcessList = new ArrayList<>();
        this.preProcessList = new ArrayList<>();
        this.isExecutable = true;
    }

    /**
     * This method {@code addCreateStorageTable} used to register the create storage table
     * ddl statement to the transaction. The given statement will be registered to the
     * transaction instead of executing immediately.
     *
     * @throws DDLException DDLException is thrown if the statement is invalid or
     * conflicts with a registered statement.
     */
    public void addCreateStorageTable(StorageTable storageTable) throws DDLException {
        CreateTableValidator.checkNotNull(storageTable);
        // Rejects a create when a create, alter or drop is already registered for the same table.
        checkConflictQueriesOnStorageTable(storageTable.getTableIdentifier());
        ddlOperations.addCreateStorageTable(storageTable);
    }

    /**
     * This method {@code addAlterStorageTable} used to register the alter storage table
     * ddl statement to the transaction. The given statement will be registered to the
     * transaction instead of executing immediately.
     *
     * @throws DDLException DDLException is thrown if the statement is invalid or
     * conflicts with a registered statement.
     */
    public void addAlterStorageTable(AlterStorageTable alterStorageTable) throws DDLException {

        AlterTableValidator.checkNotNull(alterStorageTable);

        TableIdentifier tableIdentifier = alterStorageTable.getTableIdentifier();

        // An alter cannot follow a create or a drop on the same table in one transaction.
        if (ddlOperations.containsCreateStorageTable(tableIdentifier)) {
            throw new StorageTableException(StorageTableException.InternalErrorCode.CONFLICTING_DDL_QUERIES_ON_ONE_TABLE, alterStorageTable.getTableIdentifier().getStorageTableName());
        }
        
        if (ddlOperations.containsDropStorageTable(tableIdentifier)){
        	throw new StorageTableException(StorageTableException.InternalErrorCode.CONFLICTING_DDL_QUERIES_ON_ONE_TABLE, alterStorageTable.getTableIdentifier().getStorageTableName());
        }
        
        // Further alters on the same table are merged into the existing CNAlterStorageTable rather
        // than rejected. Their conflicting parts are moved into a CFAlterStorageTable.
        if (ddlOperations.containsCNAlterStorageTable(tableIdentifier)) {
            CNAlterStorageTable cnAlterStorageTable = ddlOperations.getCNAlterStorageTable(tableIdentifier);
            cnAlterStorageTable.consolidateAndMerge(alterStorageTable);
            
            CFAlterStorageTable cfAlterStorageTable = cnAlterStorageTable.getConflictOperationsIfAny(alterStorageTable);
            
            /** The conflict statements if any are moved to {@code CFAlterStorageTable} instances */
            if (ddlOperations.containsCFAlterStorageTable(tableIdentifier)) {
                CFAlterStorageTable cfOldAlterStorageTable = ddlOperations.getCFAlterStorageTable(tableIdentifier);
                cfOldAlterStorageTable.merge(cfAlterStorageTable);
            }
            else{
            	// The first conflict set for this table is stored as is; later ones are merged
            	// into it.
            	ddlOperations.addCFNAlterStorageTable(cfAlterStorageTable);
            }

        } else {
            CNAlterStorageTable cnAlterStorageTable = new CNAlterStorageTable(alterStorageTable);
            ddlOperations.addCNAlterStorageTable(cnAlterStorageTable);
        }
    }

    /**
     * This method {@code addDropStorageTable} used to register the drop storage table
     * ddl statement to the transaction. The given statement will be registered to the
     * transaction instead of executing immediately.
     *
     * @throws DDLException DDLException is thrown if the statement is invalid or
     * conflicts with a registered statement.
     */
    public void addDropStorageTable(TableIdentifier tableIdentifier) throws DDLException {
    	TableIdentifierValidator.validateNullCheck(tableIdentifier);
    	checkConflictQueriesOnStorageTable(tableIdentifier);
    	ddlOperations.addDropStorageTable(new DropStorageTable(tableIdentifier));
    }
    
    public void addCreateStorageRelation(StorageRelation storageRelation) throws DDLException{
    	CreateRelationValidator createRelationValidator = new CreateRelationValidator(storageRelation);
    	createRelationValidator.validate();
    	checkConflictQueriesOnRelation(storageRelation.getRelationIdentifier());
    	ddlOperations.addCreateStorageRelation(storageRelation);
    }
    
    public void addAlterStorageRelation(AlterStorageRelation alterStorageRelation) throws DDLException{
    	
    	AlterRelationValidator.checkNotNull(alterStorageRelation);
    	// Unlike table alters, relation alters are not merged: a second alter on the same relation
    	// is rejected.
    	checkConflictQueriesOnRelation(alterStorageRelation.getRelationIdentifier());
    	
    	ddlOperations.addAlterStorageRelation(alterStorageRelation);
    }
    
    public void addDropStorageRelation(RelationIdentifier relationIdentifier) throws DDLException{
    	RelationIdentifierValidator.checkNotNull(relationIdentifier);
    	checkConflictQueriesOnRelation(relationIdentifier);
    	ddlOperations.addDropStorageRelation(new DropStorageRelation(relationIdentifier));
    }

    /**
     * This method {@code checkConflictQueriesOnStorageTable} used to check the conflict
     * operations on a particular storage table like create table and drop statement.
     * The given table identifier will be checked with the available storage table
     * operations in map.
     *
     * @param tableIdentifier The storage table identifier against the conflict
     * operations to be checked.
     *
     * @throws DDLException  This method throws the ddl exception if there are
     * conflicting operations.
     */
    private void checkConflictQueriesOnStorageTable(TableIdentifier tableIdentifier) throws DDLException {
        if (ddlOperations.containsCreateStorageTable(tableIdentifier)
        		|| ddlOperations.containsCNAlterStorageTable(tableIdentifier)
        		|| ddlOperations.containsDropStorageTable(tableIdentifier)) {
        	throw new StorageTableException(StorageTableException.InternalErrorCode.CONFLICTING_DDL_QUERIES_ON_ONE_TABLE, tableIdentifier.getStorageTableName());
        }
    }
    
    /**
     * Throws if any create, alter or drop operation is already registered for the relation.
     */
    private void checkConflictQueriesOnRelation(RelationIdentifier relationIdentifier) throws DDLException{
    	if (ddlOperations.containsCreateStorageRelation(relationIdentifier)
    			|| ddlOperations.containsAlterStorageRelation(relationIdentifier)
    			|| ddlOperations.containsDropStorageRelation(relationIdentifier)){
    		throw new StorageRelationException(StorageRelationException.InternalErrorCode.CONFLICTING_DDL_QUERIES_ON_ONE_RELATION, relationIdentifier);
    	}
    }
    
    /**
     * This method {@code addDDLPostProcess} used to register the post process
     * instances of transactional DDL commit. The given transaction post process
     * will be maintained in a List and will be executed sequentially.
     *
     * @param ddlPostProcess The given DDL post process
     *
     * @throws DDLException DDLException is thrown if the given post process is
     * invalid.
     */
    public void addDDLPostProcess(DDLPostProcess ddlPostProcess) throws DDLException {
		DDLPostProcessValidator.checkNotNull(ddlPostProcess);
		this.postProcessList.add(ddlPostProcess);
    }
    
    /**
     * This method {@code addDDLPreProcess} used to register the pre process
     * instances of transactional DDL commit. The given transaction pre process
     * will be maintained in a List and will be executed sequentially.
     *
     * @param ddlPreProcess The given DDL pre process
     */
    public void addDDLPreProcess(DDLPreProcess ddlPreProcess) throws DDLException {
        this.preProcessList.add(ddlPreProcess);
    }

    /**
     * Runs the registered DDL only while a transaction is still bound. Any failure is rethrown
     * unchecked, and under JTA that makes the transaction roll back.
     */
    @Override
    public void beforeCompletion() {
        try {
            TransactionManager transactionMgr = DataAccess.getTransactionManager();
            Transaction transaction = transactionMgr.getTransaction();
            if (transaction != null) {
            	preCommit();
            }
        } catch (DDLException e) {
            LOGGER.log(Level.SEVERE, "Exception occurred while processing DDL queries", e);
            throw new DDLRuntimeException(e);
        } catch (Exception t) {
            LOGGER.log(Level.SEVERE, "Exception occurred while processing DDL queries", t);
            throw new DDLRuntimeException(t);
        }
    }

    /**
     * Exceptions are logged, not rethrown, because the transaction outcome is already fixed at
     * this point.
     */
    @Override
    public void afterCompletion(int status) {
        try {
            TransactionManager transactionMgr = DataAccess.getTransactionManager();
            Transaction transaction = transactionMgr.getTransaction();
            if (transaction != null) {
                try {
                	if (status == Status.STATUS_COMMITTED) {
                		processAfterCommit();
                	} else {
                		String message = "AFTER_COMPLETION IS NOT PROCESSED - SINCE TRANSACTION STATUS is " + status;
                		LOGGER.log(Level.SEVERE, message);
                	}
                } finally {
                	// Removes this transaction's holder whatever the status, so a later
                	// transaction on the same thread starts empty.
                	DDLQueryTracker.DDL_QUERY_HOLDER_THREAD_LOCAL.get().remove(transaction);
                }
            } else {
                LOGGER.log(Level.SEVERE, "AFTER_COMPLETION IS NOT PROCESSED - SINCE TRANSACTION is null");
            }
        } catch (Exception t) {
            LOGGER.log(Level.SEVERE, "Exception occurred at after completion in CPA-DDL flow", t);
        }
    }
    
    private void processAfterCommit() {
    	
	}

	/**
	 * Order is pre-processes, then DDL execution, then onSuccess callbacks. A DDLException from
	 * any step, including a failing onSuccess, leads to onFailure. So a post-process can see
	 * onSuccess and then onFailure for the same id. Unchecked exceptions skip onFailure.
	 */
	private void preCommit() throws DDLException{
		try{
			callPreProcess();
			process();
			callPostProcessOnSuccess();
		}
		catch(DDLException ddlEx){
			callPostProcessOnFailure();
			throw ddlEx;
		}
	}
	
	private void callPreProcess() throws DDLException{
		try{
			// The first failing pre-process stops the remaining ones and the DDL.
			for(DDLPreProcess ddlPreProcess : preProcessList){
				ddlPreProcess.doPreProcess();
			}
		}
		catch(Exception ex){
			throw new DDLException(ex);
		}
	}

    /**
     * This method {@code process} used to execute the registered DDL operations.
     * This is done in a sequential order.
     *
     * @throws DDLException This method exception.
     */
    private void process() throws DDLException {
    	
    	// All registered operations are validated together before a DDLProcessor is created.
    	DDLCommonValidator.validate(ddlOperations);
    	
    	DDLProcessor ddlProcessor = DDLProcessor.getInstance(scopeId, ddlOperations, isExecutable);
    	
    	// The id is taken before execute(), so onFailure gets it even when execution fails.
    	transactionId = ddlProcessor.getTransactionId();
    	
    	ddlProcessor.execute();
    }
    
    private void callPostProcessOnSuccess() throws DDLException{
    	try{
    		for(DDLPostProcess postProcess : postProcessList){
    			postProcess.onSuccess(transactionId);
    		}
    	}
    	catch(Exception ex){
    		throw new DDLException(ex);
    	}
    }
    
    private void callPostProcessOnFailure(){
    	// An exception thrown by one onFailure stops the rest and propagates in place of the
    	// original DDLException.
    	for(DDLPostProcess postProcess : postProcessList){
    		postProcess.onFailure(transactionId);
    	}
    }
    
    public Long getScopeId(){
    	return scopeId;
    }
    
    public boolean isExecutable(){
    	return isExecutable;
    }
    
    public void setExecutable(boolean isExecutable){
    	this.isExecutable = isExecutable;
    }
}
