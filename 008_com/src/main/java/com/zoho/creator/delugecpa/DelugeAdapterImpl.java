/*
 * Fills the added-user, modified-user and IP system fields on records about to be written, returns
 * cached prefilled values, and passes record count changes on to RecordCountUtil. The current user
 * and IP come from the system properties map of the DelugeCacheHolder given at construction, so
 * every call made through one adapter reads the same cached values. Blueprint sync does nothing
 * here.
 */
package com.zoho.creator.delugecpa;

import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.delugecpa.interfaces.DelugeAdapter;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.usagelimit.RecordCountUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DelugeAdapterImpl implements DelugeAdapter {
	
	/**
	 * Source of the system properties map and the per-form prefilled values used by this adapter.
	 */
	private final DelugeCacheHolder delugeCacheHolder;
	
	public DelugeAdapterImpl(DelugeCacheHolder delugeCacheHolder) {
		this.delugeCacheHolder = delugeCacheHolder;
	}

	/**
	 * The user id and IP are resolved once per call and the same values go on every record.
	 * Added-user fields are set only for INSERT, while modified-user fields are set for any
	 * operation. For example, inserting 3 records into a form that has IP address fields sets 4
	 * fields on each record, and an update of the same form sets 2.
	 */
	@Override
	public void fillSystemFieldValues(Long formId, List<Record> records, CPAEnums.WriteOperation operationType) throws Exception {
		ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(formId);
		boolean isInsertOperation = operationType.equals(CPAEnums.WriteOperation.INSERT);
		// IP fields are written only when the form defines at least one IP address field.
		boolean isIPAddressEnabled = !zcForm.getIPAddressFields().isEmpty();
		HashMap<String, Object> systemProperties = delugeCacheHolder.getSystemPropertiesAsMap();
		Object currentUserId;
		// Component type 30: the added user is stored as a user id resolved from the login ZUID
		if(zcForm.getFormField(CPAEnums.SystemField.ADDED_USER.getLabelName()).getFormComponentEntity().getComponentType().equals(30)) {
			currentUserId = ZCAccountUsers.getInstance().getUserIdFromZuid((Long) systemProperties.get("System.loginZUID"));
		} else {
			currentUserId =  systemProperties.get("System.loginuser");
		}
		// Read once before the loop. It is written as-is, including when the holder has no entry
		// for it.
		String currentUserIPAddress = (String) systemProperties.get("System.ipaddress");
		for(Record record : records) {
			if(isInsertOperation) {
				record.set(CPAEnums.SystemField.ADDED_USER.getLabelName(), currentUserId);
				if(isIPAddressEnabled) {
					record.set(CPAEnums.SystemField.ADDED_USER_IP_ADDRESS.getLabelName(), currentUserIPAddress);
				}
			}
			record.set(CPAEnums.SystemField.MODIFIED_USER.getLabelName(), currentUserId);
			if(isIPAddressEnabled) {
				record.set(CPAEnums.SystemField.MODIFIED_USER_IP_ADDRESS.getLabelName(), currentUserIPAddress);
			}
		}
	}

	/**
	 * Delegates to the holder, which builds and caches the static part per form.
	 */
	@Override
	public Map<Long, Object> getPreFilledValues(Long formId) throws Exception {
		return delugeCacheHolder.getPreFilledValues(formId);
	}
	
	@Override
	public void doBlueprintSync(Map<Long, List<Long>> insertMap, Map<Long, List<Long>> updateMap,
			Map<Long, List<Long>> deleteMap) throws Exception {
		// No-op
	}

	/**
	 * Both count methods forward the form id and count unchanged to RecordCountUtil.
	 */
	@Override
	public void increaseCountForForm(long formId, int count) {
		RecordCountUtil.increaseCountForForm(formId, count);
	}

	@Override
	public void decreaseCountForForm(long formId, int count) {
		RecordCountUtil.decreaseCountForForm(formId, count);
	}
	
	
}
