/*
 * Carries out persistence operations mostly by handing each call to a processor or handler: bulk
 * delete, the EAR handler, the key constraint handler, the query hint manager and the subform
 * ordering processor. The EAR methods take an untyped argument and accept only an EARAssist,
 * rejecting anything else with a DataProcessException before delegating. Index and constraint
 * removals first clear stored query hints for the affected keys or fields, then let the key
 * constraint handler act. The alter-table path runs its DDL outside the caller's transaction,
 * suspending that transaction and resuming it afterwards.
 */
package com.zoho.creator.cpaimpl.tmodel.impl;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.persistence.DataAccess;
import com.zoho.creator.cpa.exception.DataProcessException;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.keyconstraint.IndexConstraintAction;
import com.zoho.creator.cpa.persistence.PersistenceBean;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.assist.EARAssist;
import com.zoho.creator.cpaimpl.tmodel.process.BulkDeleteProcessor;
import com.zoho.creator.cpaimpl.tmodel.process.EARHandler;
import com.zoho.creator.cpaimpl.tmodel.process.KeyConstraintHandler;
import com.zoho.creator.cpaimpl.tmodel.process.SubformOrderingProcessor;
import com.zoho.creator.cpaimpl.tmodel.queryhint.QueryHintManager;
import com.zoho.creator.edit.util.ZohoCreatorUtil;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

/**
 * This class provides methods to persist data into repository.
 */
public class PersistenceBeanImpl implements PersistenceBean {
    private static final Logger LOGGER = Logger.getLogger(PersistenceBeanImpl.class.getName());
    
    /**
     * The cast assumes the RecordSetImpl implementation; any other RecordSet fails here with a
     * ClassCastException before anything is persisted.
     */
    @Override
    public void persistRecordSet(RecordSet recordSet) throws Exception {
        ((RecordSetImpl) recordSet).persist();
    }

    @Override
    public void delete(Long formId, Map<Long, Long> pkVsRecordIdMap) throws Exception {
        BulkDeleteProcessor.getInstance().doDelete(formId, pkVsRecordIdMap);
    }

    @Override
    public void lockApp(Long appId) throws Exception {
        EARHandler.getInstance().preProcessToLockApp(appId);
    }

    /**
     * A null argument also fails the instanceof test, so it is rejected with the same
     * DataProcessException rather than reaching the handler.
     */
    @Override
    public void preProcessEAR(Object earAssist) throws Exception {
        if(earAssist instanceof EARAssist){
            EARHandler.getInstance().doPreProcess((EARAssist) earAssist);
        } else {
            throw new DataProcessException("Invalid instance is provided for EAR Pre processing");
        }
    }

    @Override
    public void processEAR(Object earAssist) throws Exception {
        if(earAssist instanceof EARAssist){
            EARHandler.getInstance().doProcess((EARAssist) earAssist);
        } else {
            throw new DataProcessException("Invalid instance is provided for EAR Processing");
        }
    }

    @Override
    public void postProcessEAR(Object earAssist) throws Exception {
        if(earAssist instanceof EARAssist){
            EARHandler.getInstance().doPostProcess((EARAssist) earAssist);
        } else {
            throw new DataProcessException("Invalid instance is provided for EAR Post processing");
        }
    }

    @Override
    public void alterTableAndUpdateMickeyMeta(AlterTableQuery alterQuery) throws Exception {
        // The manager may be null, in which case nothing is suspended and the finally block has
        // nothing to resume.
        TransactionManager txMgr = DataAccess.getTransactionManager();
        Transaction existingTx = null;
        try {
            if(Objects.nonNull(txMgr) && txMgr.getTransaction() != null){
                // Suspending detaches the caller's transaction so the ALTER runs outside it;
                // existingTx is set only when something was actually suspended, which is what the
                // finally block checks.
                existingTx = txMgr.suspend();
            }
            RelationalAPI rel = RelationalAPI.getInstance();
            // The SQL text is produced by the database adapter's generator from the query object
            // and executed directly through the relational API.
            String altQueryStr = rel.getDBAdapter().getSQLGenerator().getSQLForAlterTable(alterQuery);
            rel.execute(altQueryStr);
            // The statement has already run above; the flag is cleared before the same query
            // object is passed to the lightweight persistence's alterTable, which here serves to
            // record the change in metadata.
            alterQuery.setIsExecutable(false);
            ZohoCreatorUtil.getPersistenceLite().alterTable(alterQuery);
        } catch(Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception in executing alter query", ex);
            // The exception is logged and rethrown unchanged; the finally block still resumes any
            // suspended transaction on this failure path.
            throw ex;
        } finally {
            if(existingTx != null) {
                txMgr.resume(existingTx);
            }
        }
    }
    
    @Override
    public void revertPreProcessEAR(Object earAssist) throws Exception{
        if(earAssist instanceof EARAssist){
            EARHandler.getInstance().doRevertPreProcess((EARAssist) earAssist);
        } else {
            throw new DataProcessException("Invalid instance is provided for EAR Revert processing");
        }
    }

    @Override
    public void revertLockApp(Long appId, int prevAppStatus) throws Exception {
        EARHandler.getInstance().doRevertPreProcessToLockApp(appId, prevAppStatus);
    }

    @Override
    public void executeIndexConstraintActions(Long formId, List<IndexConstraintAction> indexConstraintActions, boolean isExecutable) throws Exception {
        // When isExecutable is false, stored hints are left as they are and only the key
        // constraint handler is called with the flag.
        if(isExecutable){
            //Delete hints
            Set<CPAEnums.IndexConstraintType> allowedTypes = Stream.of(CPAEnums.IndexConstraintType.DROP_INDEX, CPAEnums.IndexConstraintType.DROP_MK_CONSTRAINT, CPAEnums.IndexConstraintType.DROP_UK_CONSTRAINT).collect(Collectors.toSet());
            // Only drop actions contribute key names; for example, actions DROP_INDEX on "k1" and
            // DROP_UK_CONSTRAINT on "k2" give {"k1", "k2"}, and a list with no drop actions gives
            // an empty array.
            String[] keyNames = indexConstraintActions.stream().filter(i -> allowedTypes.contains(i.getIndexConstraintType())).map(IndexConstraintAction::getKeyName).toArray(String[]::new);
            QueryHintManager.deleteHintsForKeyNames(formId, keyNames);
        }
        KeyConstraintHandler.executeIndexConstraintActions(formId, indexConstraintActions, isExecutable);
    }

    @Override
    public void convertToUKConstraint(Long formId, String mkConstraintName) throws Exception {
        KeyConstraintHandler.convertToUKConstraint(formId, mkConstraintName);
    }

    @Override
    public void convertToMasterKeyConstraint(Long formId, String ukConstraintName) throws Exception {
        KeyConstraintHandler.convertToMasterKeyConstraint(formId, ukConstraintName);
    }
    
    /**
     * Hints tied to the form are removed before its index and constraint metadata is dropped.
     */
    @Override
    public void dropIndexConstraintMeta(Long formId) throws Exception {
        QueryHintManager.deleteHintsForForm(formId);
        KeyConstraintHandler.dropIndexConstraintMeta(formId);
    }

    @Override
    public void dropIndexConstraintMeta(Long formId, Long... formCompIds) throws Exception {
        // Same order as the form-wide variant, but limited to the given field ids for both hints
        // and metadata.
        QueryHintManager.deleteHintsForFormFields(formId, formCompIds);
        KeyConstraintHandler.dropIndexConstraintMeta(formId, formCompIds);
    }

    @Override
    public void initSFOrderingPositions(Long formId, Long formCompId) throws Exception {
        // formId is not passed on; the ordering positions are initialised from formCompId alone.
        SubformOrderingProcessor.getInstance().initSFOrderingPositions(formCompId);
    }
}
