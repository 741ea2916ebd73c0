/*
 * Declares the operations that apply index and constraint changes to a form described by
 * KCFormMeta. The action lists it takes have the type produced by KeyConstraintUtil's conversions,
 * so the usual sequence is to convert first and then execute. The other methods work on a form's
 * key names or component ids, and one clears meta for a table by name.
 * dropIndexConstraintsByTableKeyName is marked deprecated.
 */
package com.zoho.creator.cpa.keyconstraint;

import com.zoho.creator.cpa.keyconstraint.meta.KCFormMeta;

import java.util.List;

public interface KeyConstraintBean {

    /**
     * Executes the given index and constraint actions on the form.
     */
    public void executeIndexConstraintActions(KCFormMeta kcFormMeta, List<IndexConstraintAction> indexConstraintActions,boolean isExecutionRequired) throws Exception;
    public void convertToUKConstraint(KCFormMeta kcFormMeta, String keyName) throws Exception;
    public void convertToMasterKeyConstraint(KCFormMeta kcFormMeta, String keyName) throws Exception;
    public void dropIndexConstraintMeta(KCFormMeta kcFormMeta)throws Exception;
    public void dropIndexConstraintMeta(KCFormMeta kcFormMeta, Long... fieldCompIds)throws Exception;
    public void removeRedundantIndexInRelTable(String tableName);

    @Deprecated
    public void dropIndexConstraintsByTableKeyName(KCFormMeta kcFormMeta, List<IndexConstraintAction> indexConstraintActions,List<String> tableKeyNames) throws Exception;

}
