/*
 * Declares per-form maintenance operations keyed by a form id: encrypting and decrypting chosen
 * fields, looking up user details, and creating or dropping indexes, constraints and their
 * metadata. Callers get an implementation only through getInstance, which asks the
 * CPAObjectProvider singleton for it, so the interface holds no state of its own.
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
	 * Hands construction to the provider, and the two checked reflection exceptions it declares go
	 * straight to the caller, who must handle them.
	 */
	public static UtilityManager getInstance() throws InstantiationException, IllegalAccessException {
		return CPAObjectProvider.getInstance().getUtilityManagerInstance();
	}
	
	public void encrypt(Long formId, List<Long> fields) throws Exception;
	
	public void decrypt(Long formId, List<Long> fields) throws Exception;
	
	public Map<String, Long> getUserFieldDetails(Long formId, List<String> emails) throws Exception;
	
	public List<AppUserDetail> getAppUserDetails(AppUserDetailParams params) throws Exception;
	
	public Collection<IndexConstraintAction> createIndexConstraints(Long formId, FormIndexConstraint... constraints) throws Exception;

	/**
	 * This overload adds a forceLicenseChecking flag to the signature above, and
	 * dropIndexConstraints below is paired the same way.
	 */
	public Collection<IndexConstraintAction> createIndexConstraints(Long formId, boolean forceLicenseChecking, FormIndexConstraint... constraints) throws Exception;

	public void dropIndexConstraints(Long formId, String... constraintNames) throws Exception;

	public void dropIndexConstraints(Long formId, boolean forceLicenseChecking, String... constraintNames) throws Exception;

	public Collection<IndexConstraintAction> createIndex(Long formId, FormIndex constraint) throws Exception;
	
	public void dropIndex(Long formId, String constraintName) throws Exception;
	
	public Collection<IndexConstraintAction> createConstraint(Long formId, FormConstraint constraint) throws Exception;
	
	public void dropConstraint(Long formId, String constraintName) throws Exception;

	public Collection<IndexConstraintAction> convertToUKConstraint(Long formId, String fieldName) throws Exception;

	public Collection<IndexConstraintAction> convertToMasterKeyConstraint(Long formId, String fieldName) throws Exception;
	
	public void dropIndexConstraintMeta(Long formId) throws Exception;
	
	/**
	 * Limits the metadata drop to the listed field ids. A call with no ids passes a zero-length
	 * array, not null.
	 */
	public void dropIndexConstraintMeta(Long formId, Long ... fieldIds) throws Exception;

}
