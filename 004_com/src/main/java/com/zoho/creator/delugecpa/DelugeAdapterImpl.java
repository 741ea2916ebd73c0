/*
 * Implements the adapter hooks the data layer calls around records: stamping added and modified
 * user and IP system fields before a write, supplying form prefilled values through a per-instance
 * DelugeMetaData cache, and adjusting per-form record counts in the usage-limit store.
 */
package com.zoho.creator.delugecpa;

import com.zoho.creator.cpa.delugecpa.datatype.File;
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
     * Holds its cached system properties and prefilled values for as long as this adapter lives.
     */
    private final DelugeMetaData delugeMetaData = new DelugeMetaData();

    /**
     * Inserts set the added-user fields and every operation sets the modified-user fields. IP
     * address fields are set only when the form defines at least one IP address field.
     */
    public void fillSystemFieldValues(Long formId, List<Record> records, CPAEnums.WriteOperation operationType) throws Exception {
        ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(formId);
        boolean isInsertOperation = operationType.equals(CPAEnums.WriteOperation.INSERT);
        boolean isIPAddressEnabled = !CPAImplUtil.MMB.getForm(formId).getIPAddressFields().isEmpty();
        HashMap<String, Object> systemProperties = this.delugeMetaData.getSystemPropertiesAsMap();

        Object currentUserId;
        // When the added-user field has component type 30, the user id is resolved from the login
        // ZUID; otherwise the login user value is used as it is.
        if (zcForm.getFormField(CPAEnums.SystemField.ADDED_USER.getLabelName()).getFormComponentEntity().getComponentType().equals(30)) {
            currentUserId = ZCAccountUsers.getInstance().getUserIdFromZuid((Long) systemProperties.get("System.loginZUID"));
        } else {
            currentUserId = systemProperties.get("System.loginuser");
        }

        // One user id and one IP address are read before the loop and stamped on every record in
        // the list.
        String currentUserIPAddress = (String) systemProperties.get("System.ipaddress");
        for (Record record : records) {
            if (isInsertOperation) {
                record.set(CPAEnums.SystemField.ADDED_USER.getLabelName(), currentUserId);

                if (isIPAddressEnabled) {
                    record.set(CPAEnums.SystemField.ADDED_USER_IP_ADDRESS.getLabelName(), currentUserIPAddress);
                }
            }

            record.set(CPAEnums.SystemField.MODIFIED_USER.getLabelName(), currentUserId);
            if (isIPAddressEnabled) {
                record.set(CPAEnums.SystemField.MODIFIED_USER_IP_ADDRESS.getLabelName(), currentUserIPAddress);
            }
        }

    }

    public Map<Long, Object> getPreFilledValues(Long formId) throws Exception {
        return this.delugeMetaData.getPreFilledValues(formId);
    }

    public void validateFile(Long componentId, File file) throws Exception {
    }

    public void increaseCountForForm(long formId, int count) {
        RecordCountUtil.increaseCountForForm(formId, count);
    }

    public void decreaseCountForForm(long formId, int count) {
        RecordCountUtil.decreaseCountForForm(formId, count);
    }

    public String getFilePath(Long componentId, File file) throws Exception {
        return null;
    }

    public void doBlueprintSync(Map<Long, List<Long>> insertMap, Map<Long, List<Long>> updateMap, Map<Long, List<Long>> deleteMap) throws Exception {
    }
}
