/*
 * Caches per-account user details and form field metadata for the life of one holder, and counts
 * hits and misses. User lookups go through the account users instance, either one id at a time on
 * demand or in bulk through the preCompute methods, which fill the same maps the getters read.
 * Form fields are cached under both component id and form id with label name. Each dependency
 * lookup resolves its field through getFormField, so it shares that cache.
 */
package com.zoho.creator.cpaimpl.cache;

import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.ds.collection.Pair;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpaimpl.metautil.ZCFormFieldUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCBarcodeField;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.instance.ZCFormulaField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import static com.zoho.commons.function.LuckyLambdas.rethrow;

public class MetaCacheHolder
{
	/**
	 * Obtained once at construction through LuckyLambdas.suppress; every user lookup below goes
	 * through this instance.
	 */
	private final ZCAccountUsers                     accountUsers                        = LuckyLambdas.suppress(ZCAccountUsers::getInstance).get();
	private final Map<Long,  ZCFormField>            formFieldById                       = new HashMap<>();
	/**
	 * Filled together with formFieldById by setFormField, so a field loaded by either getFormField
	 * overload can be found through both keys.
	 */
	private final Map<Pair<Long, String>, ZCFormField> formFieldByLabelName                = new HashMap<>();
	private final Map<Long, String>                  userNameByUserId                    = new HashMap<>();
	private final Map<Long, String>                  emailIdByUserId                     = new HashMap<>();
	private final Map<Long, String>                  mobileNoByUserId                    = new HashMap<>();
	private final Map<Long, String[]>                namesByUserId                       = new HashMap<>();
	/**
	 * Dependency maps in both directions: an operand field id maps to the ids of the formula, Zia
	 * or barcode fields that use it, and each such field id maps to its operand ids. Entries are
	 * added lazily and nothing here removes them.
	 */
	private final Map<Long, Set<Long>>               operandFieldVsDependentFormulaFields = new HashMap<>();
	private final Map<Long, Set<Long>>               operandFieldVsDependentZiaFields     = new HashMap<>();
	private final Map<Long, Set<Long>>               operandFieldVsDependentBarcodeFields = new HashMap<>();
	private final Map<Long, Set<Long>>               formulaFieldVsOperandFields         = new HashMap<>();
	private final Map<Long, Set<Long>>               ziaFieldVsOperandFields             = new HashMap<>();
	private final Map<Long, Set<Long>>               barcodeFieldVsOperandFields         = new HashMap<>();
	/**
	 * Only the get methods touch these counters; preCompute fills maps without counting, so ids it
	 * loaded count as hits when read later.
	 */
	private int missCount;
	private int totalCount;
	
	
	/**
	 * Bulk-loads only the ids not already cached: for {1, 2, 3} with 2 cached, just {1, 3} is
	 * requested. Ids absent from the returned map stay uncached, and getUserName fetches them one
	 * by one later. The other three preCompute methods follow the same pattern for their own maps.
	 */
	public void preComputeUserNames(Set<Long> userIdsForUsername) throws Exception
	{
		// Copied so that removeAll does not change the caller's set.
		Set<Long> missingUserIds = new HashSet<>(userIdsForUsername);
		missingUserIds.removeAll(userNameByUserId.keySet());
		userNameByUserId.putAll(accountUsers.getUserNames(missingUserIds));
	}
	
	public void preComputeEmailIds(Set<Long> userIdsForEmailId) throws Exception
	{
		Set<Long> missingUserIds = new HashSet<>(userIdsForEmailId);
		missingUserIds.removeAll(emailIdByUserId.keySet());
		emailIdByUserId.putAll(accountUsers.getEmailIds(missingUserIds));
	}


	public void preComputeMobileNos(Set<Long> userIdsForMobileOrEmail) throws Exception
	{
		Set<Long> missingUserIds = new HashSet<>(userIdsForMobileOrEmail);
		missingUserIds.removeAll(mobileNoByUserId.keySet());
		mobileNoByUserId.putAll(accountUsers.getMobileNumbers(missingUserIds));
	}

	public void preComputeNames(Set<Long> userIdsForName) throws Exception
	{
		Set<Long> missingUserIds = new HashSet<>(userIdsForName);
		missingUserIds.removeAll(namesByUserId.keySet());
		namesByUserId.putAll(accountUsers.getFirstAndLastNames(missingUserIds));
	}
	
	/**
	 * Every call counts; the lambda runs, and counts a miss, only when the id has no entry.
	 * HashMap.computeIfAbsent stores nothing when the lambda returns null, so an id with no user
	 * name is fetched and counted as a miss on every call.
	 */
	public String getUserName(Long userId) throws Exception
	{
		totalCount++;
		return userNameByUserId.computeIfAbsent(userId, rethrow(userIdL -> {
			missCount++;
			return accountUsers.getUserName(userIdL);
		}));
	}
	
	public String getEmailId(Long userId) throws Exception
	{
		totalCount++;
		return emailIdByUserId.computeIfAbsent(userId, rethrow(userIdL -> {
			missCount++;
			return accountUsers.getEmailId(userIdL);
		}));
	}

	public String getMobileNo(Long userId) throws Exception
	{
		totalCount++;
		return mobileNoByUserId.computeIfAbsent(userId, rethrow(userIdL -> {
			missCount++;
			return accountUsers.getMobileNumber(userIdL);
		}));
	}
	
	/**
	 * First and last name share one cached array, so getFirstName then getLastName for the same id
	 * costs one fetch. Index 0 is returned here and index 1 by getLastName.
	 */
	public String getFirstName(Long userId) throws Exception
	{
		totalCount++;
		return namesByUserId.computeIfAbsent(userId, rethrow(userIdL -> {
			missCount++;
			return accountUsers.getFirstAndLastName(userIdL);
		}))[0];
	}

	public String getLastName(Long userId) throws Exception
	{
		totalCount++;
		return namesByUserId.computeIfAbsent(userId, rethrow(userIdL -> {
			missCount++;
			return accountUsers.getFirstAndLastName(userIdL);
		}))[1];
	}
	
	/**
	 * On a miss the field is loaded by component id and registered under both keys via
	 * setFormField, so a later lookup by form id and label name also hits.
	 */
	public ZCFormField getFormField(Long formCompId) throws Exception
	{
		totalCount++;
		ZCFormField formField = formFieldById.get(formCompId);
		if (formField == null) {
			missCount++;
			formField = ZCFormFieldUtil.getFormField(formCompId);
			setFormField(formField);
		}
		return formField;
	}
	
	public ZCFormField getFormField(Long formId, String labelName) throws MissingMetaObjectException, DataAccessException, DataValidationException
	{
		totalCount++;
		ZCFormField formField = formFieldByLabelName.get(new Pair<>(formId, labelName));
		if (formField == null) {
			missCount++;
			formField = CPAImplUtil.MMB.getForm(formId).getFormField(labelName);
			// When the form returns no field for the label, nothing is cached and the exception
			// carries both keys as details.
			if (formField == null) {
				throw new DataValidationException("Given labelName does not belong to the given formId", Map.of("formId", formId, "labelName", labelName));
			}
			setFormField(formField);
		}
		return formField;
	}
	
	/**
	 * The lambda calls getFormField, which updates a different map and counts its own lookup. A
	 * first call for an operand field whose form field is also uncached adds 2 to totalCount and 2
	 * to missCount.
	 */
	public Set<Long> getFormulaFieldsForOperandField(Long operandFieldId) throws Exception
	{
		totalCount++;
		return operandFieldVsDependentFormulaFields.computeIfAbsent(operandFieldId, rethrow(id -> {
			missCount++;
			return ZCFormFieldUtil.getFormulaFieldsForOperandField(getFormField(operandFieldId));
		}));
	}
	
	public Set<Long> getZiaFieldsForOperandField(Long operandFieldId) throws Exception
	{
		totalCount++;
		return operandFieldVsDependentZiaFields.computeIfAbsent(operandFieldId, rethrow(id -> {
			missCount++;
			return ZCFormFieldUtil.getZiaFieldsForOperandField(getFormField(operandFieldId));
		}));
	}
	
	public Set<Long> getBarcodeFieldsForOperandField(Long operandFieldId) throws Exception
	{
		totalCount++;
		return operandFieldVsDependentBarcodeFields.computeIfAbsent(operandFieldId, rethrow(id -> {
			missCount++;
			// Fully qualified because this ZCFormFieldUtil is in a different package from the
			// imported class with the same simple name.
			return com.zoho.creator.form.metautil.ZCFormFieldUtil.getBarcodeFieldsForOperandField(getFormField(operandFieldId));
		}));
	}
	
	public Set<Long> getOperandFieldsForFormulaField(Long formulaFieldId) throws Exception
	{
		totalCount++;
		return formulaFieldVsOperandFields.computeIfAbsent(formulaFieldId, rethrow(id -> {
			missCount++;
			// The cast requires the id to name a ZCFormulaField; any other field type throws
			// ClassCastException inside the lambda, and no entry is stored.
			return ZCFormFieldUtil.getOperandFieldsForFormulaField((ZCFormulaField) getFormField(formulaFieldId));
		}));
	}
	
	public Set<Long> getOperandFieldsForZiaField(Long ziaFieldId) throws Exception
	{
		totalCount++;
		return ziaFieldVsOperandFields.computeIfAbsent(ziaFieldId, rethrow(id -> {
			missCount++;
			return ZCFormFieldUtil.getOperandFieldsForZiaField(getFormField(ziaFieldId));
		}));
	}
	
	public Set<Long> getOperandFieldsForBarcodeField(Long barcodeFieldId) throws Exception
	{
		totalCount++;
		return barcodeFieldVsOperandFields.computeIfAbsent(barcodeFieldId, rethrow(id -> {
			missCount++;
			// Same cast rule as the formula case, here with ZCBarcodeField.
			return ZCFormFieldUtil.getOperandFieldsForBarcodeField((ZCBarcodeField) getFormField(barcodeFieldId));
		}));
	}

	private void setFormField(ZCFormField formField)
	{
		formFieldByLabelName.put(new Pair<>(formField.getFormId(), formField.getLabelName()), formField);
		formFieldById.put(formField.getFormComponentId(), formField);
	}

	// Ratio of cache hits to total lookups
	public double getCacheEfficiency()
	{
		// Without this guard the division below would be 0.0 / 0, which gives NaN.
		if (totalCount == 0) {
			return 0;
		}
		else {
			// Example: 8 lookups with 2 misses give 6 / 8 = 0.75; hitCount is a double so the
			// division does not truncate to 0.
			double hitCount = totalCount - missCount;
			return hitCount / totalCount;
		}
	}
}
