/*
 * Declares the persistence operations a CDA bean of this type must provide: saving and deleting
 * record sets, locking an app scope and reverting that lock, the three EAR processing steps with a
 * revert for the pre-processing step, altering a table together with its Mickey meta, and
 * creating, converting or dropping index constraints. Every method may throw any Exception.
 */
package com.zoho.creator.cpa.persistence;

import com.adventnet.ds.query.AlterTableQuery;
import com.zoho.creator.cda.bean.CDABean;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.keyconstraint.IndexConstraintAction;

import java.util.List;
import java.util.Map;

public interface PersistenceBean extends CDABean<PersistenceBean>
{
	public void persistRecordSet(RecordSet recordSet) throws Exception;
	public void delete(Long recordSetId, Map<Long, Long> refFormFieldIdToFormIdMap) throws Exception;
	
	public void lockApp(Long scopeId) throws Exception;
	public void preProcessEAR(Object earJson) throws Exception;
	public void processEAR(Object formJson) throws Exception;
	public void postProcessEAR(Object earJson) throws Exception;
	public void alterTableAndUpdateMickeyMeta(AlterTableQuery query) throws Exception;
	public void revertLockApp(Long scopeId, int reason) throws Exception;
	public void revertPreProcessEAR(Object earJson) throws Exception;
	public void executeIndexConstraintActions(Long scopeId, List<IndexConstraintAction> indexConActionList, boolean excludePartialKeys) throws Exception;
	public void convertToUKConstraint(Long scopeId, String formId) throws Exception;
	public void convertToMasterKeyConstraint(Long scopeId, String formId) throws Exception;
	public void dropIndexConstraintMeta(Long scopeId) throws Exception;
	/**
	 * A call with only a scope id selects the single-argument overload above, not this one with an
	 * empty array.
	 */
	public void dropIndexConstraintMeta(Long scopeId, Long... formIds) throws Exception;
}
