/*
 * Declares the operations for field encryption and decryption, user-field and app-user lookups,
 * and index and constraint management on a form's table. The implementation is obtained only
 * through getInstance, which delegates to the CPAObjectProvider singleton. The create and convert
 * methods return a collection of IndexConstraintAction results, and the drop methods return
 * nothing. Several operations come in pairs, where one overload adds a honourTableState flag.
 */
package com.zoho.creator.cpa.manager;

import com.zoho.creator.cpa.assist.AppUserDetail;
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
     * Declares InstantiationException and IllegalAccessException, so every caller must catch or
     * rethrow them even though the body only asks the provider for the instance.
     */
    static UtilityManager getInstance() throws InstantiationException, IllegalAccessException {
        return CPAObjectProvider.getInstance().getUtilityManagerInstance();
    }

    void encrypt(Long appId, List<Long> fieldIds) throws Exception;

    void decrypt(Long appId, List<Long> fieldIds) throws Exception;

    Map<String, Long> getUserFieldDetails(Long formId, List<String> userFieldNames) throws Exception;

    List<AppUserDetail> getAppUserDetails(AppUserDetailParams params) throws Exception;

    /**
     * The varargs parameter lets one call create several index constraints on the form identified
     * by frmLnkId.
     */
    Collection<IndexConstraintAction> createIndexConstraints(Long frmLnkId, FormIndexConstraint... fak) throws Exception;

    Collection<IndexConstraintAction> createIndexConstraints(Long frmLnkId, boolean honourTableState, FormIndexConstraint... fak) throws Exception;

    void dropIndexConstraints(Long frmLnkId, String... ckName) throws Exception;

    void dropIndexConstraints(Long frmLnkId, boolean honourTableState, String... ckName) throws Exception;

    Collection<IndexConstraintAction> createIndex(Long formLinkId, FormIndex index) throws Exception;

    void dropIndex(Long frmLnkId, String iDXName) throws Exception;

    Collection<IndexConstraintAction> createConstraint(Long formLinkId, FormConstraint constraint) throws Exception;

    void dropConstraint(Long formLinkId, String constraintName) throws Exception;

    Collection<IndexConstraintAction> convertToUKConstraint(Long frmLnkId, String ckName) throws Exception;

    Collection<IndexConstraintAction> convertToMasterKeyConstraint(Long frmLnkId, String ukName) throws Exception;

    void dropIndexConstraintMeta(Long frmLnkId) throws Exception;

    /**
     * Unlike the overload that takes only a form id, this one also names the specific meta ids to
     * drop.
     */
    void dropIndexConstraintMeta(Long formLinkId, Long... metaIds) throws Exception;

    void removeRedundantIndexInRelTable(String tableName) throws Exception;
}
