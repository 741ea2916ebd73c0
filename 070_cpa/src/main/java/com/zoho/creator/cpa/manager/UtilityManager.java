/*
 * Declares one entry point for form-level maintenance actions: field encryption and decryption,
 * formula calculation jobs, index and constraint creation and removal, user field lookups, subform
 * ordering positions and month-year value listing. Callers get an implementation through the
 * static getInstance, which hands the request to CPAObjectProvider, and then call the abstract
 * methods on the object it returns. Every abstract method but getPositions declares Exception, so
 * callers must handle failures at each call.
 */
package com.zoho.creator.cpa.manager;

import com.zoho.creator.cpa.assist.AppUserDetail;
import com.zoho.creator.cpa.calcjob.formulacalcjob.FormulaCalcJobInfo;
import com.zoho.creator.cpa.keyconstraint.FormConstraint;
import com.zoho.creator.cpa.keyconstraint.FormIndex;
import com.zoho.creator.cpa.keyconstraint.FormIndexConstraint;
import com.zoho.creator.cpa.keyconstraint.IndexConstraintAction;
import com.zoho.creator.cpa.params.AppUserDetailParams;
import com.zoho.creator.cpa.provider.CPAObjectProvider;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Manager class to `trigger` many user driven actions on the modules, organized in one
 * place.
 */

public interface UtilityManager {

    /**
     * Declares both checked exceptions, so every caller must catch or rethrow them, even though
     * the body only forwards to the provider singleton.
     */
    static UtilityManager getInstance() throws InstantiationException, IllegalAccessException {
        return CPAObjectProvider.getInstance().getUtilityManagerInstance();
    }

    void encrypt(Long formId, List<Long> fieldIds) throws Exception;

    void decrypt(Long formId, List<Long> fieldIds) throws Exception;

    Long createFormulaCalculationJob(Long formId, Set<Long> fieldsToCalculate, String calculationType, byte[] data) throws Exception;

    /**
     * Takes the Long that createFormulaCalculationJob returned, so a job is created first and then
     * looked up by that id.
     */
    FormulaCalcJobInfo getFormulaCalculationJobInfo(Long jobId) throws Exception;

    Map<String, Long> getUserFieldDetails(Long formId, List<String> userGrpAccessColumns) throws Exception;

    List<AppUserDetail> getAppUserDetails(AppUserDetailParams params) throws Exception;

    /**
     * Without the isMassOperation flag, the choice is left to the implementation; Java allows a
     * call with no constraints, and it then receives an empty array.
     */
    Collection<IndexConstraintAction> createIndexConstraints(Long formId,FormIndexConstraint... formIndexConstraints) throws Exception;

    Collection<IndexConstraintAction> createIndexConstraints(Long formId, boolean isMassOperation, FormIndexConstraint... formIndexConstraints) throws Exception;

    void dropIndexConstraints(Long formId, String... constraintNames) throws Exception;

    void dropIndexConstraints(Long formId, boolean isMassOperation, String... constraintNames) throws Exception;

    Collection<IndexConstraintAction> createIndex(Long formId, FormIndex formIndex) throws Exception;

    void dropIndex(Long formId, String indexName) throws Exception;

    Collection<IndexConstraintAction> createConstraint(Long formId, FormConstraint formConstraint) throws Exception;

    void dropConstraint(Long formId, String constraintName) throws Exception;

    Collection<IndexConstraintAction> convertToUKConstraint(Long formId, String indexName) throws Exception;

    Collection<IndexConstraintAction> convertToMasterKeyConstraint(Long formId, String constraintName) throws Exception;

    /**
     * A call with only a form id resolves to this overload, not the varargs one below, because
     * Java prefers the non-varargs match.
     */
    void dropIndexConstraintMeta(Long formId) throws Exception;

    /**
     * Reached only when at least one id is passed, or when an explicit array is given, since the
     * single-argument overload wins otherwise.
     */
    void dropIndexConstraintMeta(Long formId, Long... ids) throws Exception;

    void removeRedundantIndexInRelTable(String formTableName) throws Exception;

    @Deprecated
    void dropIndexConstraintsByTableKeyName(Long tableId, String... constraintName) throws Exception;

    void initSFOrderingPositions(Long formId, Long viewId) throws Exception;

    /**
     * The only member without a throws clause, so an implementation can report failure here only
     * through unchecked exceptions.
     */
    @Deprecated
    List<Long> getPositions(int numOfPositions);

    @Deprecated
    List<Long> getNewPositionsAtEnd(Long newSFHavingParents, Long formId, Long viewId, int count) throws Exception;

    List<String> getDistinctMonthYearValues(Long formId, Long monthYearFieldId, int startPos) throws Exception;
}
