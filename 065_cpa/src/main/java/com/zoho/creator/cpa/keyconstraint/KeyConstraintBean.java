package com.zoho.creator.cpa.keyconstraint;

import com.zoho.creator.cpa.keyconstraint.meta.KCFormMeta;

import java.util.List;

/**
 * The action lists built by KeyConstraintUtil are what executeIndexConstraintActions receives.
 */
public interface KeyConstraintBean {
    
	/**
     * To execute index & constraint operations.
     * 
     * @param kcFormMeta The metadata of form.
     * @param actions List of actions to be executed.
     * @param isProtectedField To validate whether the field is protected or not.
     * @throws Exception
     */
	public void executeIndexConstraintActions(KCFormMeta kcFormMeta, List<IndexConstraintAction> actions, boolean isProtectedField) throws Exception;
	
	/**
     * To convert the simple index as unique constraint.
     * 
     * @param kcFormMeta The metadata of form.
     * @param keyName Name of the key (index).
     * @throws Exception
     */
	public void convertToUKConstraint(KCFormMeta kcFormMeta, String keyName) throws Exception;
	
	/**
     * To convert the simple index as master key constraint.
     * 
     * @param kcFormMeta The metadata of form.
     * @param keyName Name of the key (index).
     * @throws Exception
     */
	public void convertToMasterKeyConstraint(KCFormMeta kcFormMeta, String keyName) throws Exception;
	
	public void dropIndexConstraintMeta(KCFormMeta kcFormMeta)throws Exception;
	
	/**
	 * A call with only kcFormMeta resolves to the overload above, because Java prefers non-varargs
	 * methods. This overload is reached only with at least one id or an explicit array.
	 */
	public void dropIndexConstraintMeta(KCFormMeta kcFormMeta, Long... formCompIds)throws Exception;
	
	public void removeRedundantIndexInRelTable(String logTallyLogTableName);
}
