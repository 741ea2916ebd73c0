/*
 * Memoises form fields, field dependency sets, forms and user details for one instance, so
 * repeated lookups skip refetching. Each getter checks its own HashMap and, on a miss, fetches
 * through ZCFormFieldUtil, ZCFormUtil or the account-users source, then stores the result. Form
 * fields are stored under two keys, component id and (form id, parent label, label), so a field
 * loaded one way is later found the other way. Most getters count lookups and misses for
 * getCacheEfficiency. The preCompute methods fill the user maps in bulk ahead of time, so later
 * single lookups become hits.
 */
package com.zoho.creator.cpaimpl.cache;

import com.zoho.commons.ds.collection.Triplet;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.cpaimpl.metautil.ZCFormFieldUtil;
import com.zoho.creator.cpaimpl.metautil.ZCFormUtil;
import com.zoho.creator.metaobject.instance.ZCBarcodeField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.instance.ZCFormulaField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MetaCacheHolder {

	/**
	 * Obtained once in the constructor and used for every user fetch, single or bulk.
	 */
	private final ZCAccountUsers accountUsers;

	private final Map<Long, ZCFormField> formFieldById;
	/**
	 * Key is form id, parent group label (null for a top-level field) and label; entries are added
	 * only by putFormFieldToCache.
	 */
	private final Map<Triplet<Long, String, String>, ZCFormField> formFieldByLabelName;
	private final Map<Long, String> userNameByUserId;
	private final Map<Long, String> emailIdByUserId;
	private final Map<Long, String> mobileNoByUserId;
	private final Map<Long, String> nameByUserId;
	private final Map<Long, String[]> firstAndLastNameByUserId;

	/**
	 * Each dependency relation is cached in both directions in separate maps: operand field to its
	 * dependents, and dependent field to its operands.
	 */
	private final Map<Long, Set<Long>> operandFieldVsDependentFormulaFields;
	private final Map<Long, Set<Long>> operandFieldVsDependentZiaFields;
	private final Map<Long, Set<Long>> operandFieldVsDependentBarcodeFields;
	private final Map<Long, Set<Long>> formulaFieldVsOperandFields;
	private final Map<Long, Set<Long>> ziaFieldVsOperandFields;
	private final Map<Long, Set<Long>> barcodeFieldVsOperandFields;

	private final Map<Long, ZCForm> formById;

	/**
	 * totalCount grows on each counted lookup and missCount on each fetch behind it; getForm and
	 * the preCompute and put methods change neither.
	 */
	private int missCount;
	private int totalCount;

	public MetaCacheHolder() {
		accountUsers = (ZCAccountUsers) LuckyLambdas.suppress(ZCAccountUsers::getInstance).get();
		formFieldById = new HashMap<>();
		formFieldByLabelName = new HashMap<>();
		userNameByUserId = new HashMap<>();
		emailIdByUserId = new HashMap<>();
		mobileNoByUserId = new HashMap<>();
		nameByUserId = new HashMap<>();
		firstAndLastNameByUserId = new HashMap<>();
		operandFieldVsDependentFormulaFields = new HashMap<>();
		operandFieldVsDependentZiaFields = new HashMap<>();
		operandFieldVsDependentBarcodeFields = new HashMap<>();
		formulaFieldVsOperandFields = new HashMap<>();
		ziaFieldVsOperandFields = new HashMap<>();
		barcodeFieldVsOperandFields = new HashMap<>();
		formById = new HashMap<>();

		missCount = 0;
		totalCount = 0;

	}

	/**
	 * On a miss the fetched field is cached under both its id and its label key.
	 */
	public ZCFormField getFormField(Long formCompId) throws Exception {
		totalCount++;
		ZCFormField formField = formFieldById.get(formCompId);
		if (formField == null) {
			missCount++;
			formField = ZCFormFieldUtil.getFormField(formCompId);
			putFormFieldToCache(formField);
		}
		return formField;
	}

	public ZCFormField getFormField(Long formId, String labelName) throws Exception {
		return getFormField(formId, null, labelName);
	}

	public ZCFormField getFormField(Long formId, String parentLabelName, String labelName) throws Exception {
		totalCount++;
		// This key has to match the one putFormFieldToCache builds, which is why top-level fields
		// are looked up with a null parent label.
		ZCFormField formField = formFieldByLabelName.get(new Triplet(formId, parentLabelName, labelName));
		if (formField == null) {
			missCount++;
			if (parentLabelName == null) {
				formField = ZCFormFieldUtil.getFormField(formId, labelName);
			} else {
				// A composite child is resolved through its parent, which is itself looked up and
				// counted as a top-level field; a cold lookup of (10, "Address", "City") adds 2 to
				// totalCount and 2 to missCount.
				ZCFormField parentFormField = getFormField(formId, null, parentLabelName);
				formField = ZCFormFieldUtil.getCompositeComponent(parentFormField, labelName);
			}
			putFormFieldToCache(formField);
		}
		return formField;
	}

	public Set<Long> getFormulaFieldsForOperandField(Long operandFieldId) throws Exception {
		totalCount++;
		// On a miss the lambda loads the operand field through getFormField, which counts on its
		// own, so a cold call adds 2 to totalCount and up to 2 to missCount, while a warm call
		// adds 1 and 0.
		return operandFieldVsDependentFormulaFields.computeIfAbsent(operandFieldId, LuckyLambdas.rethrow(key -> {
			missCount++;
			return ZCFormFieldUtil.getFormulaFieldsForOperandField(getFormField(operandFieldId));
		}));
	}

	public Set<Long> getZiaFieldsForOperandField(Long operandFieldId) throws Exception {
		totalCount++;
		return operandFieldVsDependentZiaFields.computeIfAbsent(operandFieldId, LuckyLambdas.rethrow(key -> {
			missCount++;
			return ZCFormFieldUtil.getZiaFieldsForOperandField(getFormField(operandFieldId));
		}));
	}

	public Set<Long> getBarcodeFieldsForOperandField(Long operandFieldId) throws Exception {
		totalCount++;
		return operandFieldVsDependentBarcodeFields.computeIfAbsent(operandFieldId, LuckyLambdas.rethrow(key -> {
			missCount++;
			// Uses the ZCFormFieldUtil in com.zoho.creator.form.metautil rather than the imported
			// one.
			return com.zoho.creator.form.metautil.ZCFormFieldUtil.getBarcodeFieldsForOperandField(getFormField(operandFieldId));
		}));
	}

	public Set<Long> getOperandFieldsForFormulaField(Long formulaFieldId) throws Exception {
		totalCount++;
		return formulaFieldVsOperandFields.computeIfAbsent(formulaFieldId, LuckyLambdas.rethrow(key -> {
			missCount++;
			// The field is cast to ZCFormulaField, so the id has to name a formula field or a
			// ClassCastException is thrown.
			return ZCFormFieldUtil.getOperandFieldsForFormulaField((ZCFormulaField) getFormField(formulaFieldId));
		}));
	}

	public Set<Long> getOperandFieldsForZiaField(Long ziaFieldId) throws Exception {
		totalCount++;
		return ziaFieldVsOperandFields.computeIfAbsent(ziaFieldId, LuckyLambdas.rethrow(key -> {
			missCount++;
			return ZCFormFieldUtil.getOperandFieldsForZiaField(getFormField(ziaFieldId));
		}));
	}

	public Set<Long> getOperandFieldsForBarcodeField(Long barcodeFieldId) throws Exception {
		totalCount++;
		return barcodeFieldVsOperandFields.computeIfAbsent(barcodeFieldId, LuckyLambdas.rethrow(key -> {
			missCount++;
			// Same cast rule as the formula case, here with ZCBarcodeField.
			return ZCFormFieldUtil.getOperandFieldsForBarcodeField((ZCBarcodeField) getFormField(barcodeFieldId));
		}));
	}

	public void preComputeUserNames(Set<Long> userIdsForUsername) throws Exception {
		// Copies the argument so the caller's set stays untouched, then fetches only uncached ids
		// in one bulk call; input {1, 2, 3} with 2 already cached fetches {1, 3}.
		Set<Long> missedUserIds = new HashSet<>(userIdsForUsername);
		missedUserIds.removeAll(userNameByUserId.keySet());
		// Results are merged in, and ids the bulk call does not return stay uncached, so a later
		// getUserName fetches them singly.
		userNameByUserId.putAll(accountUsers.getUserNames(missedUserIds));
	}

	public void preComputeEmailIds(Set<Long> userIdsForEmailId) throws Exception {
		Set<Long> missedUserIds = new HashSet<>(userIdsForEmailId);
		missedUserIds.removeAll(emailIdByUserId.keySet());
		emailIdByUserId.putAll(accountUsers.getEmailIds(missedUserIds));
	}

	public void preComputeMobileNos(Set<Long> userIdsForMobileOrEmail) throws Exception {
		Set<Long> missedUserIds = new HashSet<>(userIdsForMobileOrEmail);
		missedUserIds.removeAll(mobileNoByUserId.keySet());
		mobileNoByUserId.putAll(accountUsers.getMobileNumbers(missedUserIds));
	}

	public void preComputeNames(Set<Long> userIdsForName) throws Exception {
		Set<Long> missedUserIds = new HashSet<>(userIdsForName);
		missedUserIds.removeAll(nameByUserId.keySet());
		nameByUserId.putAll(accountUsers.getNames(missedUserIds));
	}

	public void preComputeFirstAndLastNames(Set<Long> userIdsForFirstAndLastName) throws Exception {
		Set<Long> missedUserIds = new HashSet<>(userIdsForFirstAndLastName);
		missedUserIds.removeAll(firstAndLastNameByUserId.keySet());
		firstAndLastNameByUserId.putAll(accountUsers.getFirstAndLastNames(missedUserIds));
	}

	/**
	 * Caches values the caller already fetched; they replace any cached value for the same id.
	 */
	public void putUserNames(Map<Long, String> userNames) {
		userNameByUserId.putAll(userNames);
	}

	public void putEmailIds(Map<Long, String> emailIds) {
		emailIdByUserId.putAll(emailIds);
	}

	public void putNames(Map<Long, String> names) {
		nameByUserId.putAll(names);
	}

	public String getUserName(Long userId) throws Exception {
		totalCount++;
		// Values brought in by preComputeUserNames or putUserNames count as hits here.
		return userNameByUserId.computeIfAbsent(userId, LuckyLambdas.rethrow(key -> {
			missCount++;
			return accountUsers.getUserName(key);
		}));
	}

	public String getEmailId(Long userId) throws Exception {
		totalCount++;
		return emailIdByUserId.computeIfAbsent(userId, LuckyLambdas.rethrow(key -> {
			missCount++;
			return accountUsers.getEmailId(key);
		}));
	}

	public String getMobileNo(Long userId) throws Exception {
		totalCount++;
		return mobileNoByUserId.computeIfAbsent(userId, LuckyLambdas.rethrow(key -> {
			missCount++;
			return accountUsers.getMobileNumber(key);
		}));
	}

	public String getName(Long userId) throws Exception {
		totalCount++;
		return nameByUserId.computeIfAbsent(userId, LuckyLambdas.rethrow(key -> {
			missCount++;
			return accountUsers.getName(key);
		}));
	}

	public String getFirstName(Long userId) throws Exception {
		totalCount++;
		// First and last name share one cached two-element array, index 0 first and 1 last, so
		// getFirstName and getLastName for the same user fetch it at most once between them.
		return firstAndLastNameByUserId.computeIfAbsent(userId, LuckyLambdas.rethrow(key -> {
			missCount++;
			return accountUsers.getFirstAndLastName(key);
		}))[0];
	}

	public String getLastName(Long userId) throws Exception {
		totalCount++;
		return firstAndLastNameByUserId.computeIfAbsent(userId, LuckyLambdas.rethrow(key -> {
			missCount++;
			return accountUsers.getFirstAndLastName(key);
		}))[1];
	}

	public ZCForm getForm(Long formId) throws Exception {
		// Not counted in the hit statistics, unlike the field and user getters.
		return formById.computeIfAbsent(formId, LuckyLambdas.rethrow(k -> ZCFormUtil.getForm(formId)));
	}

	private void putFormFieldToCache(ZCFormField formField) throws Exception {
		// The parent label comes from the field's parent group field, or is null when there is
		// none, matching the key that getFormField builds.
		String parentLabelName = formField.getParentGroupField() != null
				? formField.getParentGroupField().getLabelName() : null;

		formFieldByLabelName.put(new Triplet(formField.getFormId(), parentLabelName, formField.getLabelName()), formField);
		// Storing under both keys lets the id lookup and the label lookup fill each other.
		formFieldById.put(formField.getFormComponentId(), formField);
	}

	public double getCacheEfficiency() {
		// With no counted lookups yet the result is 0 rather than a division by zero.
		if (totalCount == 0) {
			return 0;
		}
		// Held as a double so the division is fractional; 10 lookups with 4 misses give 6 / 10 =
		// 0.6.
		double hitCount = totalCount - missCount;
		return hitCount / totalCount;
	}

}
