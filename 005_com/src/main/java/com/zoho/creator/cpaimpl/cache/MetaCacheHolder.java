/*
 * Caches form fields and user details (user name, email, mobile number, first and last name) that
 * are fetched through ZCAccountUsers and CPAImplUtil.MMB, and counts how often reads are served
 * from the cache. The preCompute methods fill a map in one bulk call for ids not yet cached, so
 * the single getters later find those ids without a miss. Each getter counts a request, and a
 * fetch on absence also counts a miss. getCacheEfficiency turns the two counters into a hit ratio.
 * Nothing is evicted, so entries last as long as the holder.
 */
package com.zoho.creator.cpaimpl.cache;

import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpa.clib.Pair;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MetaCacheHolder {
	
	private final ZCAccountUsers accountUsers = LuckyLambdas.suppress(ZCAccountUsers::getInstance).get();
	
	private final Map<Long, ZCFormField> formFieldById = new HashMap<>();
	private final Map<Pair<Long, String>, ZCFormField> formFieldByLabelName = new HashMap<>();
	private final Map<Long, String> userNameByUserId = new HashMap<>();
	private final Map<Long, String> emailIdByUserId = new HashMap<>();
	private final Map<Long, String> mobileNoByUserId = new HashMap<>();
	private final Map<Long, String[]> namesByUserId = new HashMap<>();
	
	/**
	 * missCount rises once for each fetch a getter makes on absence. The preCompute calls change
	 * neither counter, so ids they fill count as hits later.
	 */
	private int missCount = 0;
	private int totalCount = 0;
	
	//Bulk data fetching for the ids not yet cached
	public void preComputeUserNames(Set<Long> userIdsForUsername) throws Exception {
		// Copying leaves the caller's set unchanged. Only ids absent from the map go to the bulk
		// fetch, so a cached value is not fetched again.
		Set<Long> missingUserIds = new HashSet<>(userIdsForUsername);
		missingUserIds.removeAll(this.userNameByUserId.keySet());
		userNameByUserId.putAll(accountUsers.getUserNames(missingUserIds));
	}
	
	public void preComputeEmailIds(Set<Long> userIdsForEmailId) throws Exception {
		Set<Long> missingUserIds = new HashSet<>(userIdsForEmailId);
		missingUserIds.removeAll(this.emailIdByUserId.keySet());
		emailIdByUserId.putAll(accountUsers.getEmailIds(missingUserIds));
	}
	
	public void preComputeMobileNos(Set<Long> userIdsForMobileOrEmail) throws Exception {
		Set<Long> missingUserIds = new HashSet<>(userIdsForMobileOrEmail);
		missingUserIds.removeAll(this.mobileNoByUserId.keySet());
		mobileNoByUserId.putAll(accountUsers.getMobileNumbers(missingUserIds));
	}
	
	public void preComputeNames(Set<Long> userIdsForName) throws Exception {
		Set<Long> missingUserIds = new HashSet<>(userIdsForName);
		missingUserIds.removeAll(this.namesByUserId.keySet());
		namesByUserId.putAll(accountUsers.getNames(missingUserIds));
	}
	
	//Returns from cache, fetching and counting a miss when absent
	public String getUserName(Long userId) throws Exception {
		totalCount++;
		// HashMap.computeIfAbsent stores nothing when the fetch returns null, so an id with no
		// user name is fetched and counted as a miss again on every call.
		return userNameByUserId.computeIfAbsent(userId, LuckyLambdas.rethrow(id -> {
			missCount++;
			return accountUsers.getUserName(id);
		}));
	}
	
	public String getEmailId(Long userId) throws Exception {
		totalCount++;
		return emailIdByUserId.computeIfAbsent(userId, LuckyLambdas.rethrow(id -> {
			missCount++;
			return accountUsers.getEmailId(id);
		}));
	}
	
	public String getMobileNo(Long userId) throws Exception {
		totalCount++;
		return mobileNoByUserId.computeIfAbsent(userId, LuckyLambdas.rethrow(id -> {
			missCount++;
			return accountUsers.getMobileNumber(id);
		}));
	}
	
	public String getFirstName(Long userId) throws Exception {
		totalCount++;
		// Shares namesByUserId with getLastName. The array is fetched once per id; index 0 is read
		// here and index 1 there, so a later getLastName for the same id is a hit.
		return namesByUserId.computeIfAbsent(userId, LuckyLambdas.rethrow(id -> {
			missCount++;
			return accountUsers.getName(id);
		}))[0];
	}
	
	public String getLastName(Long userId) throws Exception {
		totalCount++;
		return namesByUserId.computeIfAbsent(userId, LuckyLambdas.rethrow(id -> {
			missCount++;
			return accountUsers.getName(id);
		}))[1];
	}
	
	public ZCFormField getFormField(Long formCompId) throws MissingMetaObjectException, DataAccessException, DataValidationException {
		totalCount++;
		ZCFormField formField = formFieldById.get(formCompId);
		if(formField == null) {
			formField = CPAImplUtil.MMB.getFormField(formCompId);
			if(formField == null) {
				throw new DataValidationException("Given formComponentId is invalid", Map.of("formCompId", formCompId));
			}
			// The field is stored under both keys, so a field loaded by id is later a hit when
			// looked up by form id and label name, and the reverse.
			setFormField(formField);
		}
		return formField;
	}
	
	public ZCFormField getFormField(Long formId, String labelName) throws MissingMetaObjectException, DataAccessException, DataValidationException {
		totalCount++;
		ZCFormField formField = formFieldByLabelName.get(new Pair<>(formId, labelName));
		if(formField == null) {
			formField = CPAImplUtil.MMB.getForm(formId).getFormField(labelName);
			if(formField == null) {
				throw new DataValidationException("Given labelName does not belong to the given formId", Map.of("formId", formId, "labelName", labelName));
			}
			setFormField(formField);
		}
		return formField;
	}
	
	private void setFormField(ZCFormField formField) {
		// Only the two getFormField miss paths call this, so it counts the miss for both lookups.
		missCount++;
		formFieldByLabelName.put(new Pair<>(formField.getFormId(), formField.getLabelName()), formField);
		formFieldById.put(formField.getFormComponentId(), formField);
	}
	
	public double getCacheEfficiency() {
		if (totalCount == 0) {
			return 0.0;
		}
		// Example: 10 reads with 3 misses give 7 / 10 = 0.7. With no reads, the guard above
		// returns 0.0 instead of dividing by zero.
		double hitCount = totalCount - missCount;
		return hitCount / totalCount;
	}

}
