package com.zoho.creator.cpa.ddl.manager;

import com.adventnet.persistence.DataAccess;
import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.exception.DDLRuntimeException;
import com.zoho.creator.cpa.ddl.exception.StorageRelationException;
import com.zoho.creator.cpa.ddl.exception.StorageTableException;
import com.zoho.creator.cpa.ddl.process.AlterRelationProcessor;
import com.zoho.creator.cpa.ddl.process.AlterTableProcessor;
import com.zoho.creator.cpa.ddl.process.CreateRelationProcessor;
import com.zoho.creator.cpa.ddl.process.CreateTableProcessor;
import com.zoho.creator.cpa.ddl.process.imobject.CFAlterStorageTable;
import com.zoho.creator.cpa.ddl.process.imobject.CNAlterStorageTable;
import com.zoho.creator.cpa.ddl.process.imobject.IMAlterRelTable;
import com.zoho.creator.cpa.ddl.process.imobject.IMAlterTable;
import com.zoho.creator.cpa.ddl.process.imobject.IMRelTable;
import com.zoho.creator.cpa.ddl.process.imobject.IMTable;
import com.zoho.creator.cpa.ddl.relation.AlterStorageRelation;
import com.zoho.creator.cpa.ddl.relation.C2CRelationIdentifier;
import com.zoho.creator.cpa.ddl.relation.C2SRelationIdentifier;
import com.zoho.creator.cpa.ddl.relation.Cardinality;
import com.zoho.creator.cpa.ddl.relation.RelationIdentifier;
import com.zoho.creator.cpa.ddl.relation.StorageRelation;
import com.zoho.creator.cpa.ddl.table.AlterStorageTable;
import com.zoho.creator.cpa.ddl.table.SColumn;
import com.zoho.creator.cpa.ddl.table.SIndex;
import com.zoho.creator.cpa.ddl.table.SIndexColumn;
import com.zoho.creator.cpa.ddl.table.StorageTable;
import com.zoho.creator.cpa.ddl.table.TableIdentifier;
import com.zoho.creator.cpa.ddl.validator.DDLPostProcessValidator;
import com.zoho.creator.cpa.ddl.validator.relation.AlterRelationValidator;
import com.zoho.creator.cpa.ddl.validator.relation.CreateRelationValidator;
import com.zoho.creator.cpa.ddl.validator.relation.DropRelationValidator;
import com.zoho.creator.cpa.ddl.validator.relation.RelationIdentifierValidator;
import com.zoho.creator.cpa.ddl.validator.table.AlterTableValidator;
import com.zoho.creator.cpa.ddl.validator.table.CFAlterTableValidator;
import com.zoho.creator.cpa.ddl.validator.table.CreateTableValidator;
import com.zoho.creator.cpa.ddl.validator.table.DropTableValidator;
import com.zoho.creator.cpa.ddl.validator.table.TableIdentifierValidator;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormMeta;
import com.zoho.creator.cpa.util.CPAUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.Status;
import javax.transaction.Synchronization;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

/**
 * This class will be used to store all DDL query as key value pair.
 * based on the DDL type, required information would be stored.
 * If any conflicting Query detected within a same scope or same transaction then throws {@link DDLException}.
 */
public class DDLQueryHolder implements Synchronization {

    private Map<TableIdentifier, StorageTable> createStorageTableMap; //Map to hold create storage table related information
    private Map<TableIdentifier, CNAlterStorageTable> cnAlterStorageTableMap; //Map to hold alter storage table related information
    private Set<TableIdentifier> dropStorageTables; //Set to hold table identifiers to drop

    private Map<TableIdentifier, CFAlterStorageTable> conflictAlterTableMap; //Map to hold alter table query if any conflicts detected during merge

    private Map<RelationIdentifier, StorageRelation> createStorageRelationMap; //Map to hold storage create relation query information
    private Map<RelationIdentifier, AlterStorageRelation> alterStorageRelationMap; //Map to hold storage alter relation query information
    private Set<RelationIdentifier> dropStorageRelations; //Set to hold relation identifier to drop the relation

    private List<DDLPostProcess> postProcessList; //List to hold post process classes

    private Long scopeId;
    private static final Logger LOGGER = Logger.getLogger(DDLQueryHolder.class.getName());

    /**
     * One holder serves one scope within one transaction. The collections are insertion ordered,
     * so each execution step below runs its queries in the order they were registered.
     */
    public DDLQueryHolder(Long scopeId) {
        this.scopeId = scopeId;
        this.createStorageTableMap = new LinkedHashMap<>();
        this.cnAlterStorageTableMap = new LinkedHashMap<>();
        this.dropStorageTables = new LinkedHashSet<>();
        this.conflictAlterTableMap = new LinkedHashMap<>();

        this.createStorageRelationMap = new LinkedHashMap<>();
        this.alterStorageRelationMap = new LinkedHashMap<>();
        this.dropStorageRelations = new LinkedHashSet<>();
        this.postProcessList = new ArrayList<>();
    }


    /**
     * Adds table to create in storage.
     * It also ensures only one create table present in the map.
     *
     * @param storageTable create table object
     * @throws DDLException
     */
    public void addCreateStorageTable(StorageTable storageTable) throws DDLException {
        // The conflict check rejects any pending create, alter or drop for this table. So put
        // never replaces an earlier entry, and a table takes at most one kind of operation per
        // holder.
        CreateTableValidator.checkNotNull(storageTable);
        checkConflictQueriesOnStorageTable(storageTable.getTableIdentifier());
        createStorageTableMap.put(storageTable.getTableIdentifier(), storageTable);
    }


    /**
     * Adds alter storage table query to create in storage.
     * It also tries to consolidate and merge alter table queries if multiple alter table queries present for one table according to its table identifier.
     * If any conflicts detected between merge then it renamed to new AlterStorageTable object and added as conflict
     *
     * @param alterStorageTable alter storage table object
     * @throws DDLException DDLException
     */
    public void addAlterStorageTable(AlterStorageTable alterStorageTable) throws DDLException {
        AlterTableValidator.checkNotNull(alterStorageTable);
        TableIdentifier tableIdentifier = alterStorageTable.getTableIdentifier();


        // An alter cannot join a pending create or drop of the same table. Repeated alters are the
        // only case allowed to accumulate.
        if (createStorageTableMap.containsKey(tableIdentifier) || dropStorageTables.contains(tableIdentifier)) {
            throw new StorageTableException(StorageTableException.InternalErrorCode.CONFLICTING_DDL_QUERIES_ON_ONE_TABLE, alterStorageTable.getTableIdentifier().getStorageTableName());
        }

        if (cnAlterStorageTableMap.containsKey(tableIdentifier)) {
            CNAlterStorageTable cnAlterStorageTable = cnAlterStorageTableMap.get(tableIdentifier);
            // Later alters on the same table are folded into the first one. Operations that cannot
            // be folded come back as a conflict set and run separately in step 3.
            cnAlterStorageTable.consolidateAndMerge(alterStorageTable);

            CFAlterStorageTable cfAlterStorageTable = cnAlterStorageTable.getConflictOperationsIfAny(alterStorageTable);
            // Conflicts from several alters on one table are merged, so the conflict map also
            // keeps one entry per table.
            if (conflictAlterTableMap.containsKey(tableIdentifier)) {
                conflictAlterTableMap.get(tableIdentifier).merge(cfAlterStorageTable);
            } else {
                conflictAlterTableMap.put(tableIdentifier, cfAlterStorageTable);
            }
        } else {
            CNAlterStorageTable cnAlterStorageTable = new CNAlterStorageTable(alterStorageTable);
            cnAlterStorageTableMap.put(tableIdentifier, cnAlterStorageTable);
        }
    }


    /**
     * Adds table identifier to drop a table in storage.
     *
     * @param tableIdentifier TableIdentifier to drop table
     * @throws DDLException DDLException
     */
    public void addDropStorageTable(TableIdentifier tableIdentifier) throws DDLException {
        TableIdentifierValidator.validateNullCheck(tableIdentifier);
        // Dropping a table that already has a create or alter pending in this holder is rejected.
        checkConflictQueriesOnStorageTable(tableIdentifier);
        dropStorageTables.add(tableIdentifier);
    }


    /**
     * Adds storage create relation object.
     * It also ensures only one create relation exists for one relation identifier.
     *
     * @param storageRelation create relation object
     * @throws DDLException DDLException
     */
    public void addCreateStorageRelation(StorageRelation storageRelation) throws DDLException {
        // Create relations are fully validated here and again at commit, unless
        // scanForSingleSelectC2SRelation turns them into a column first.
        new CreateRelationValidator(storageRelation).validate();
        checkConflictQueriesOnRelation(storageRelation.getRelationIdentifier());
        createStorageRelationMap.put(storageRelation.getRelationIdentifier(), storageRelation);
    }


    /**
     * Adds storage alter relation object.
     * It also ensures only one alter relation exists for one relation identifier.
     *
     * @param alterStorageRelation alter relation object
     * @throws DDLException DDLException
     */
    public void addAlterStorageRelation(AlterStorageRelation alterStorageRelation) throws DDLException {
        AlterRelationValidator.checkNotNull(alterStorageRelation);
        // As with tables, a relation identifier may carry only one create, alter or drop per
        // holder; a second operation of any kind throws.
        checkConflictQueriesOnRelation(alterStorageRelation.getRelationIdentifier());
        alterStorageRelationMap.put(alterStorageRelation.getRelationIdentifier(), alterStorageRelation);
    }

    /**
     * Adds storage drop relation object.
     * It also ensures only one drop relation exists for one relation identifier.
     *
     * @param relationIdentifier drop relation object identifier
     * @throws DDLException DDLException
     */
    public void addDropStorageRelation(RelationIdentifier relationIdentifier) throws DDLException {
        RelationIdentifierValidator.checkNotNull(relationIdentifier);
        checkConflictQueriesOnRelation(relationIdentifier);
        dropStorageRelations.add(relationIdentifier);
    }


    //CHECK WHETHER CONFLICTING DDL QUERIES ON ONE TABLE
    private void checkConflictQueriesOnStorageTable(TableIdentifier tableIdentifier) throws DDLException {
        if (createStorageTableMap.containsKey(tableIdentifier) || cnAlterStorageTableMap.containsKey(tableIdentifier) || dropStorageTables.contains(tableIdentifier)) {
            throw new StorageTableException(StorageTableException.InternalErrorCode.CONFLICTING_DDL_QUERIES_ON_ONE_TABLE, tableIdentifier.getStorageTableName());
        }
    }


    //CHECK WHETHER CONFLICTING DDL QUERIES ON ONE RELATION
    private void checkConflictQueriesOnRelation(RelationIdentifier relationIdentifier) throws DDLException {
        if (createStorageRelationMap.containsKey(relationIdentifier) || alterStorageRelationMap.containsKey(relationIdentifier) || dropStorageRelations.contains(relationIdentifier)) {
            throw new StorageRelationException(StorageRelationException.InternalErrorCode.CONFLICTING_DDL_QUERIES_ON_ONE_RELATION, relationIdentifier);
        }
    }


    /**
     * Post processes run after every DDL step, in the order they were added.
     */
    public void addDDLPostProcess(DDLPostProcess ddlPostProcess) throws DDLException {
        DDLPostProcessValidator.checkNotNull(ddlPostProcess);
        postProcessList.add(ddlPostProcess);
    }


    @Override
    public void beforeCompletion() {
        // Runs all collected DDL while the transaction is still open. Any failure is rethrown
        // unchecked, so it propagates out of the synchronization callback to the transaction
        // manager completing the commit.
        try {
            TransactionManager transactionMgr = DataAccess.getTransactionManager();
            javax.transaction.Transaction transaction = transactionMgr.getTransaction();
            // DDL is only executed while a transaction is bound to the current thread.
            if (transaction != null) {
                preProcessBeforeCommit();
            }
        } catch (DDLException exp) {
            LOGGER.log(Level.SEVERE, "Exception occurred while processing DDL queries", exp);
            throw new DDLRuntimeException(exp);
        } catch (Exception t) {
            LOGGER.log(Level.SEVERE, "Exception occurred while processing DDL queries", t);
            throw new DDLRuntimeException(t);
        }
    }

    @Override
    public void afterCompletion(int status) {
        // Nothing thrown here reaches the caller. The transaction outcome is already fixed, so
        // errors are only logged.
        try {
            TransactionManager transactionMgr = DataAccess.getTransactionManager();
            Transaction transaction = transactionMgr.getTransaction();
            if (transaction != null) {
                try {
                    // Only a committed transaction gets after-commit processing; a rollback or any
                    // other status is just logged.
                    if (status == Status.STATUS_COMMITTED) {
                        processAfterCommit();
                    } else {
                        String message = "AFTER_COMPLETION IS NOT PROCESSED - SINCE TRANSACTION STATUS is " + status;
                        LOGGER.log(Level.SEVERE, message);
                    }
                } finally {
                    // Cleared whatever the status, so the thread-local does not keep holders of a
                    // finished transaction. This removes the holders of every scope in the
                    // transaction, not only this one.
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

    //Processing DDL query to DB level
    private void preProcessBeforeCommit() throws Exception {
        // Must run before validation and execution. It moves single-select C2S relations into
        // column changes on the table maps, so the steps below validate and create those columns
        // instead of relation tables.
        scanForSingleSelectC2SRelation(); //UPDATING COLUMN TO SIMULATE ONE TO MANY

        //INPUT VALIDATIONS
        validateAllInputs();

        DDLQueryExecutor ddlQueryExecutor = new DDLQueryExecutorImpl();

        try {
            //STEP 1: CONSTRUCTING IMTABLE FOR CREATE TABLE AND EXECUTING CREATE TABLE
            for (StorageTable storageTable : createStorageTableMap.values()) {
                String tableName = storageTable.getTableIdentifier().getStorageTableName();
                KCFormMeta kcFormMeta = new KCFormMeta(tableName);
                CreateTableProcessor createTableProcessor = new CreateTableProcessor(storageTable, kcFormMeta);
                IMTable imTable = createTableProcessor.constructImTable();
                ddlQueryExecutor.executeCreateTable(imTable, kcFormMeta);
            }

            //STEP 2: CONSTRUCTING IMALTERTABLE FOR ALTER TABLES
            for (CNAlterStorageTable cnAlterStorageTable : cnAlterStorageTableMap.values()) {
                String tableName = cnAlterStorageTable.getTableIdentifier().getStorageTableName();
                KCFormMeta kcFormMeta = new KCFormMeta(tableName);
                AlterTableProcessor alterTableProcessor = new AlterTableProcessor(cnAlterStorageTable, kcFormMeta);
                IMAlterTable imAlterTable = alterTableProcessor.constructIMAlterTable();
                ddlQueryExecutor.executeAlterTable(imAlterTable, kcFormMeta);
            }

            //STEP 3: CONSTRUCTING IMALTERTABLE FOR CONFLICTING ALTER TABLES
            for (CFAlterStorageTable cfAlterStorageTable : conflictAlterTableMap.values()) {
                String tableName = cfAlterStorageTable.getTableIdentifier().getStorageTableName();
                KCFormMeta kcFormMeta = new KCFormMeta(tableName);
                AlterTableProcessor alterTableProcessor = new AlterTableProcessor(cfAlterStorageTable, kcFormMeta);
                IMAlterTable imAlterTable = alterTableProcessor.constructIMAlterTable();
                ddlQueryExecutor.executeAlterTable(imAlterTable, kcFormMeta);
            }

            //STEP 4: EXECUTING DROP TABLES
            for (TableIdentifier tableIdentifier : dropStorageTables) {
                String tableName = tableIdentifier.getStorageTableName();
                ddlQueryExecutor.executeDropTable(tableName);
            }


            //STEP 5: CONSTRUCTING IMRELTABLE FOR CREATE RELATION
            for (StorageRelation storageRelation : createStorageRelationMap.values()) {
                CreateRelationProcessor createRelationProcessor = new CreateRelationProcessor(storageRelation);
                IMRelTable imRelTable = createRelationProcessor.constructRelTable();
                ddlQueryExecutor.executeCreateRelation(imRelTable);
            }


            //STEP 6: CONSTRUCTING IMALTERRELTABLE FOR ALTER RELATION
            for (AlterStorageRelation alterStorageRelation : alterStorageRelationMap.values()) {
                AlterRelationProcessor relationProcessor = new AlterRelationProcessor(alterStorageRelation);
                IMAlterRelTable imAlterRelTable = relationProcessor.constructAlterRelTable();
                ddlQueryExecutor.executeAlterRelation(imAlterRelTable);
            }


            //STEP 7: EXECUTING DROP RELATIONS
            for (RelationIdentifier relationIdentifier : dropStorageRelations) {
                // Stays null for identifiers that are neither C2C nor C2S.
                String relTableName = null;
                if (relationIdentifier instanceof C2CRelationIdentifier) {
                    relTableName = ((C2CRelationIdentifier) relationIdentifier).getRelTableName();
                } else if (relationIdentifier instanceof C2SRelationIdentifier) {
                    relTableName = ((C2SRelationIdentifier) relationIdentifier).getSColumnOrRelTableName();
                }
                ddlQueryExecutor.executeDropRelation(relTableName);
            }

            //STEP 8: CALL POST PROCESS CLASSES

            callPostProcesses();

        } catch (Exception exp) {
            // A failure in any step, including post processes, is wrapped so that beforeCompletion
            // sees a DDLException.
            throw new DDLException(exp);
        }
    }


    //This method will be used to validate all input when entire DDL queries committed.
    private void validateAllInputs() throws Exception {
        //VALIDATE CREATE STORAGE TABLE INPUTS
        for (StorageTable storageTable : createStorageTableMap.values()) {
            new CreateTableValidator(storageTable).validate();
        }

        //VALIDATE ALTER STORAGE TABLE INPUTS
        for (CNAlterStorageTable cnAlterStorageTable : cnAlterStorageTableMap.values()) {
            new AlterTableValidator(cnAlterStorageTable).validate();
        }

        for (CFAlterStorageTable cfAlterStorageTable : conflictAlterTableMap.values()) {
            // Unlike the other validators, the conflict validator needs the form metadata of the
            // table.
            KCFormMeta kcFormMeta = new KCFormMeta(cfAlterStorageTable.getTableIdentifier().getStorageTableName());
            new CFAlterTableValidator(cfAlterStorageTable, kcFormMeta).validate();
        }


        //VALIDATE DROP STORAGE TABLE INPUTS
        for (TableIdentifier tableIdentifier : dropStorageTables) {
            DropTableValidator.validate(tableIdentifier);
        }

        //VALIDATE CREATE RELATION INPUTS
        for (StorageRelation storageRelation : createStorageRelationMap.values()) {
            new CreateRelationValidator(storageRelation).validate();
        }

        //VALIDATE ALTER STORAGE RELATION
        for (AlterStorageRelation alterStorageRelation : alterStorageRelationMap.values()) {
            new AlterRelationValidator(alterStorageRelation).validate();
        }

        //VALIDATE DROP RELATION
        for (RelationIdentifier relationIdentifier : dropStorageRelations) {
            new DropRelationValidator(relationIdentifier).validate();
        }
    }

    //This method will be used to search for C2S relation and update underlying table as per one to many relation
    private void scanForSingleSelectC2SRelation() throws DDLException {
        // An explicit iterator is used so matching relations can be removed while iterating
        // without a ConcurrentModificationException.
        Iterator<StorageRelation> storageRelationIterator = createStorageRelationMap.values().iterator();
        while (storageRelationIterator.hasNext()) {
            StorageRelation storageRelation = storageRelationIterator.next();
            // A one-to-many C2S relation is stored as a nullable link column on the custom table
            // rather than as a separate relation table.
            if ((storageRelation.getRelationIdentifier() instanceof C2SRelationIdentifier) && (storageRelation.getCardinality() == Cardinality.ONE_TO_MANY)) {
                C2SRelationIdentifier relationIdentifier = (C2SRelationIdentifier) storageRelation.getRelationIdentifier();
                TableIdentifier tableIdentifier = relationIdentifier.getCustomTableIdentifier();
                String columnName = relationIdentifier.getSColumnOrRelTableName();
                SColumn ssLinkFieldColumn = new SColumn(columnName);
                ssLinkFieldColumn.setType(SColumn.Type.BIGINT);
                // 19 digits is the width of the largest BIGINT value, 9223372036854775807.
                ssLinkFieldColumn.setMaxLength(19);
                ssLinkFieldColumn.setNullable(true);

                // The index is named after the column; for example, column "c1" gives index
                // "c1_IDX".
                SIndex ssLinkFieldIndex = new SIndex(CPAUtil.concatenate(columnName, "_IDX"));
                ssLinkFieldIndex.addIndexColumn(new SIndexColumn(columnName));


                // The column is added to whichever pending query already exists for the table.
                // Otherwise a new alter entry is created just for it.
                if (createStorageTableMap.containsKey(tableIdentifier)) {
                    StorageTable storageTable = createStorageTableMap.get(tableIdentifier);
                    storageTable.addColumn(ssLinkFieldColumn);
                    storageTable.addIndex(ssLinkFieldIndex);
                } else if (cnAlterStorageTableMap.containsKey(tableIdentifier)) {
                    CNAlterStorageTable cnAlterStorageTable = cnAlterStorageTableMap.get(tableIdentifier);
                    cnAlterStorageTable.addColumn(ssLinkFieldColumn);
                    cnAlterStorageTable.addIndex(ssLinkFieldIndex);
                } else {
                    //Creating new entry and put to the alter table map
                    CNAlterStorageTable cnAlterStorageTable = new CNAlterStorageTable(tableIdentifier);
                    cnAlterStorageTable.addColumn(ssLinkFieldColumn);
                    cnAlterStorageTable.addIndex(ssLinkFieldIndex);
                    cnAlterStorageTableMap.put(tableIdentifier, cnAlterStorageTable);
                }
                // Removed so that step 5 does not also create a relation for it.
                storageRelationIterator.remove();
            }
        }

        Iterator<RelationIdentifier> relationIdentifierIterator = dropStorageRelations.iterator();
        while (relationIdentifierIterator.hasNext()) {
            RelationIdentifier relationIdentifier = relationIdentifierIterator.next();
            if (relationIdentifier instanceof C2SRelationIdentifier) {
                String columnNameOrRelTableName = ((C2SRelationIdentifier) relationIdentifier).getSColumnOrRelTableName();
                // Names starting with "rel_" denote a relation table and stay in the drop set for
                // step 7. Any other name is a link column, which is dropped through an alter on
                // the custom table.
                if (!columnNameOrRelTableName.startsWith("rel_")) {
                    TableIdentifier tableIdentifier = ((C2SRelationIdentifier) relationIdentifier).getCustomTableIdentifier();

                    //Create relation and drop relation cannot happen together. so below list cannot have tableidentifier
                    if (createStorageTableMap.containsKey(tableIdentifier)) {
                        throw new StorageTableException(StorageTableException.InternalErrorCode.CONFLICTING_DDL_QUERIES_ON_ONE_TABLE, tableIdentifier.getStorageTableName());
                    } else if (cnAlterStorageTableMap.containsKey(tableIdentifier)) {
                        CNAlterStorageTable cnAlterStorageTable = cnAlterStorageTableMap.get(tableIdentifier);
                        cnAlterStorageTable.dropColumn(columnNameOrRelTableName);
                    } else {
                        CNAlterStorageTable cnAlterStorageTable = new CNAlterStorageTable(tableIdentifier);
                        cnAlterStorageTable.dropColumn(columnNameOrRelTableName);
                        cnAlterStorageTableMap.put(tableIdentifier, cnAlterStorageTable);
                    }
                    // Removed so that step 7 does not also try to drop it as a relation.
                    relationIdentifierIterator.remove();
                }
            }
        }
    }

    private void callPostProcesses() throws DDLException {
        for (DDLPostProcess postProcess : postProcessList) {
            postProcess.doProcess();
        }

    }

    public Long getScopeId() {
        return scopeId;
    }
}
