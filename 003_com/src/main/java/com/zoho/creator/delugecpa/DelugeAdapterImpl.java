/*
 * Implements the adapter that the data layer calls for system-field values, pre-filled values and
 * form record counts. Metadata comes from a single DelugeMetaData instance, and counts go through
 * RecordCountUtil. On each write, fillSystemFieldValues stamps the current user and, where the
 * form has IP address fields, the client IP onto every record. Added fields are stamped only on
 * insert, while modified fields are stamped on every operation.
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

	private final DelugeMetaData delugeMetaData = new DelugeMetaData();
	
	@Override
	public void fillSystemFieldValues(Long formId, List<Record> records, CPAEnums.WriteOperation operationType) throws Exception {
		ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(formId);
		boolean isInsertOperation = operationType.equals(CPAEnums.WriteOperation.INSERT);
		// IP values are written only when the form defines at least one IP address field.
		// Otherwise those fields are left untouched.
		boolean isIPAddressEnabled = !CPAImplUtil.MMB.getForm(formId).getIPAddressFields().isEmpty();
		HashMap<String, Object> systemProperties = delugeMetaData.getSystemPropertiesAsMap();
		Object currentUserId;
		// component type 30 stores the added user as a user id resolved from the login ZUID
		if(zcForm.getFormField(CPAEnums.SystemField.ADDED_USER.getLabelName()).getFormComponentEntity().getComponentType().equals(30)) {
			// The login ZUID is cast to Long and converted to an account user id. Other component
			// types store the login user value directly.
			currentUserId = ZCAccountUsers.getInstance().getUserIdFromZuid((Long)systemProperties.get("System.loginZUID"));
		} else {
			currentUserId = systemProperties.get("System.loginuser");
		}
		String currentUserIPAddress = (String)systemProperties.get("System.ipaddress");
		// On insert, the added and modified fields both receive the same user and IP. Any other
		// operation updates only the modified ones.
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

	@Override
	public Map<Long, Object> getPreFilledValues(Long formId) throws Exception {
		return delugeMetaData.getPreFilledValues(formId);
	}

	@Override
	public void increaseCountForForm(long formId, int count) {
		RecordCountUtil.increaseCountForForm(formId, count);
	}

	@Override
	public void decreaseCountForForm(long formId, int count) {
		RecordCountUtil.decreaseCountForForm(formId, count);
	}

	@Override
	public void doBlueprintSync(Map<Long, List<Long>> insertMap, Map<Long, List<Long>> updateMap, Map<Long, List<Long>> deleteMap) throws Exception {
	}

}
