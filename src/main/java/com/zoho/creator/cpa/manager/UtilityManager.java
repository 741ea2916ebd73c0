/*
 * Declares the utility operations behind a form: encrypting and decrypting fields, field
 * computation jobs, user and app-user lookups, index and key-constraint management, subform
 * ordering positions, and distinct month-year values. Callers get an implementation through
 * getInstance, which hands back whatever the CPAObjectProvider singleton supplies. That singleton
 * is built reflectively when CPAObjectProvider is first initialized, so a failure there surfaces
 * on the first call rather than at compile time.
 */
package com.zoho.creator.cpa.manager;

import com.zoho.creator.cpa.assist.AppUserDetail;
import com.zoho.creator.cpa.fieldcomputationjob.FieldComputationJobInfo;
import com.zoho.creator.cpa.fieldcomputationjob.FieldComputationJobParams;
import com.zoho.creator.cpa.keyconstraint.FormConstraint;
import com.zoho.creator.cpa.keyconstraint.FormIndex;
import com.zoho.creator.cpa.keyconstraint.FormIndexConstraint;
import com.zoho.creator.cpa.keyconstraint.IndexConstraintAction;
import com.zoho.creator.cpa.params.AppUserDetailParams;
import com.zoho.creator.cpa.provider.CPAObjectProvider;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface UtilityManager {
    /**
     * Nothing is cached here, so each call asks the provider again, and the provider decides
     * whether the same object comes back.
     */
    static UtilityManager getInstance() throws InstantiationException, IllegalAccessException {
        return CPAObjectProvider.getInstance().getUtilityManagerInstance();
    }
    void encrypt(Long formID, List<Long> encryptFields) throws Exception;
    void decrypt(Long formID, List<Long> encryptFields) throws Exception;
    Long createFieldComputationJob(FieldComputationJobParams appDropParams)throws Exception;
    FieldComputationJobInfo getFieldComputationJobInfo(Long FieldComputationJobParams)throws Exception;
    Map<String,Long> getUserFieldDetails(Long userID, List<String> fields)throws Exception;
    List<AppUserDetail> getAppUserDetails(AppUserDetailParams params) throws Exception;

    /**
     * With varargs the caller may pass one constraint, several, or a ready array, and a call with
     * only a form ID resolves to this overload.
     */
    Collection<IndexConstraintAction> createIndexConstraints(Long formId, FormIndexConstraint... formIndexConstraints) throws Exception;
    /**
     * Same operation with an extra isInternalCall flag, which the caller must pass explicitly.
     */
    Collection<IndexConstraintAction> createIndexConstraints(Long formId, boolean isInternalCall, FormIndexConstraint... formIndexConstraints) throws Exception;

    /**
     * A call with only a form ID resolves to this overload with an empty name array.
     */
    void dropIndexConstraints(Long formID, String... constraintName) throws Exception;
    void dropIndexConstraints(Long formId, boolean isInternalCall, String... index_names) throws Exception;

    Collection<IndexConstraintAction> createIndex(Long formId, FormIndex formIndex) throws Exception;
    void dropIndex(Long formId, String index_name) throws Exception;

    Collection<IndexConstraintAction> createConstraint(Long formId, FormConstraint formConstraint) throws Exception;
    void dropConstraint(Long formId, String constraint_name) throws Exception;

    Collection<IndexConstraintAction> convertToUKConstraint(Long formId, String constraint_name) throws Exception;
    Collection<IndexConstraintAction> convertToMasterKeyConstraint(Long formId, String constraint_name) throws Exception;

    void dropIndexConstraintMeta(Long formId) throws Exception;
    /**
     * Java prefers the non-varargs overload, so dropIndexConstraintMeta(formId) with no key IDs
     * calls the single-argument version above, not this one.
     */
    void dropIndexConstraintMeta(Long formId, Long... keyIds) throws Exception;

    void removeRedundantIndexInRelTable(String relTableName) throws Exception;

    @Deprecated
    void dropIndexConstraintsByTableKeyName(Long formId, String... table_keyname) throws Exception;
    void initSFOrderingPositions(Long formId, Long ancestorFieldId) throws Exception;
    @Deprecated
    List<Long> getPositions(int numberOfPositions);
    @Deprecated
    List<Long> getNewPositionsAtEnd(Long formId, Long ancestorFieldID, Long ancestorValue, int numberOfRecords) throws Exception;

    List<String> getDistinctMonthYearValues(Long formId, Long fieldId, int intervalType) throws Exception;
}
