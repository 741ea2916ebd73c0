/*
 * Declares the persistence operations: saving record sets, deleting app data, locking apps and
 * reverting the lock, three stages of EAR processing, table alteration and index-constraint
 * maintenance. Every method declares throws Exception, so callers must handle any failure.
 */
package com.zoho.creator.cpa.persistence;

import com.adventnet.ds.query.AlterTableQuery;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.keyconstraint.IndexConstraintAction;

import java.util.List;
import java.util.Map;

public interface PersistenceBean {

    void persistRecordSet(RecordSet recordSet) throws Exception;

    void delete(Long appId, Map<Long, Long> keyMetaIdAppId) throws Exception;

    void lockApp(Long appId) throws Exception;

    /**
     * The ear argument is typed as Object, so implementations must cast it to the type they
     * expect.
     */
    void preProcessEAR(Object ear) throws Exception;

    void processEAR(Object ear) throws Exception;

    void postProcessEAR(Object ear) throws Exception;

    void alterTableAndUpdateMickeyMeta(AlterTableQuery si) throws Exception;

    void revertLockApp(Long appId, int upgradeStatus) throws Exception;

    void revertPreProcessEAR(Object ear) throws Exception;

    void initSFOrderingPositions(Long tableId, Long fieldId) throws Exception;

    void executeIndexConstraintActions(Long scopeId, List<IndexConstraintAction> indexConActionList, boolean excludePartialKeys) throws Exception;

    void convertToUKConstraint(Long scopeId, String formId) throws Exception;

    void convertToMasterKeyConstraint(Long scopeId, String formId) throws Exception;

    void dropIndexConstraintMeta(Long scopeId) throws Exception;

    /**
     * Varargs overload. Called with no form ids it passes an empty array, but a call with only a
     * scope id resolves to the non-varargs overload above.
     */
    void dropIndexConstraintMeta(Long scopeId, Long... formIds) throws Exception;
}
