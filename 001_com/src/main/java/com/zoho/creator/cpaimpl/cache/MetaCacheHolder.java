/*
 * Memoizes per-instance lookups of form fields and of user names, email ids and first and last
 * names, and tracks how many lookups were served from memory. Bulk preCompute calls fetch only the
 * ids not yet held and fill the maps ahead of single lookups. Single getters load a missing entry
 * on demand and count it as a miss. Maps and counters are plain HashMaps and ints with no
 * synchronization.
 */
package com.zoho.creator.cpaimpl.cache;

import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.function.LuckyLambdas;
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

	private final ZCAccountUsers accountUsers = LuckyLambdas.<ZCAccountUsers>suppress(ZCAccountUsers::getInstance).get();

	private final Map<Long, ZCFormField> formFieldById = new HashMap<>();
	private final Map<Pair<Long, String>, ZCFormField> formFieldByLabelName = new HashMap<>();
	private final Map<Long, String> userNameByUserId = new HashMap<>();
	private final Map<Long, String> emailIdByUserId = new HashMap<>();
	/**
	 * Holds each user's name array: getFirstName reads index 0 and getLastName index 1, so both
	 * share one fetch per user.
	 */
	private final Map<Long, String[]> namesByUserId = new HashMap<>();

	private int missCount = 0;
	private int totalCount = 0;

	/**
	 * Copies the input so the caller's set is left unchanged, drops ids already cached, and
	 * fetches the rest in one call. These loads are not counted in totalCount or missCount.
	 */
	public void preComputeUserNames(Set<Long> userIdsForUsername) throws Exception {
		Set<Long> userId = new HashSet<Long>(userIdsForUsername);
		userId.removeAll(userNameByUserId.keySet());
		userNameByUserId.putAll(accountUsers.getUserNames(userId));
	}

	public void preComputeEmailIds(Set<Long> userIdsForEmailId) throws Exception {
		Set<Long> userId = new HashSet<Long>(userIdsForEmailId);
		userId.removeAll(emailIdByUserId.keySet());
		emailIdByUserId.putAll(accountUsers.getEmailIds(userId));
	}

	public void preComputeNames(Set<Long> userIdsForName) throws Exception {
		Set<Long> userId = new HashSet<Long>(userIdsForName);
		userId.removeAll(namesByUserId.keySet());
		namesByUserId.putAll(accountUsers.getNames(userId));
	}

	public String getUserName(Long userId) throws Exception {
		totalCount++;
		// computeIfAbsent runs the loader, and so counts a miss, only when the id is absent. A
		// null result is not stored, so that id is fetched and counted as a miss again on the next
		// call.
		return userNameByUserId.computeIfAbsent(userId, LuckyLambdas.<Long, String>rethrow((Long id) -> {
			missCount++;
			return accountUsers.getUserName(id);
		}));
	}

	public String getEmailId(Long userId) throws Exception {
		totalCount++;
		return emailIdByUserId.computeIfAbsent(userId, LuckyLambdas.<Long, String>rethrow((Long id) -> {
			missCount++;
			return accountUsers.getEmailId(id);
		}));
	}

	public String getFirstName(Long userId) throws Exception {
		totalCount++;
		return namesByUserId.computeIfAbsent(userId, LuckyLambdas.<Long, String[]>rethrow((Long id) -> {
			missCount++;
			return accountUsers.getName(id);
		}))[0];
	}

	public String getLastName(Long userId) throws Exception {
		totalCount++;
		return namesByUserId.computeIfAbsent(userId, LuckyLambdas.<Long, String[]>rethrow((Long id) -> {
			missCount++;
			return accountUsers.getName(id);
		}))[1];
	}

	/**
	 * A miss loads the field by component id and indexes it under both keys, so a later lookup by
	 * form id and label name also hits.
	 */
	public ZCFormField getFormField(Long formCompId) throws MissingMetaObjectException, DataAccessException {
		totalCount++;
		ZCFormField field = formFieldById.get(formCompId);
		if (field == null) {
			field = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId);
			setFormField(field);
		}
		return field;
	}

	public ZCFormField getFormField(Long formId, String labelName) throws MissingMetaObjectException, DataAccessException {
		totalCount++;
		ZCFormField field = formFieldByLabelName.get(new Pair<>(formId, labelName));
		if (field == null) {
			field = CPAImplUtil.MMB.getForm(formId).getFormField(labelName);
			setFormField(field);
		}
		return field;
	}

	private void setFormField(ZCFormField field) {
		missCount++;
		formFieldByLabelName.put(new Pair<>(field.getFormId(), field.getLabelName()), field);
		formFieldById.put(field.getFormComponentId(), field);
	}

	/**
	 * Returns hits over total lookups, or 0 when nothing was looked up. Example: 10 lookups with 2
	 * misses give 8 / 10 = 0.8.
	 */
	public double getCacheEfficiency() {
		if (totalCount == 0) {
			return 0D;
		}
		double hitCount = totalCount - missCount;
		return hitCount / totalCount;
	}

}
