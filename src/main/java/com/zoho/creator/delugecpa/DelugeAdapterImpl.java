package com.zoho.creator.delugecpa;

import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.datacontract.FieldKey;
import com.zoho.creator.delugecpa.interfaces.DelugeAdapter;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.usagelimit.RecordCountUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An Adapter of methods used in CPA
 */
public class DelugeAdapterImpl implements DelugeAdapter {

    private final DelugeCacheHolder delugeCacheHolder;

    public DelugeAdapterImpl(DelugeCacheHolder delugeCacheHolder) {
        // The cache holder supplies the system properties and the pre-filled values used below.
        this.delugeCacheHolder = delugeCacheHolder;
    }
    
    /**
     * Fill values for system fields for the list of records.
     *
     * @param formId        formId of the form.
     * @param records       list of records.
     * @param operationType type of the operation of insert or update.
     * @throws Exception if exception occurs
     */
    @Override
    public void fillSystemFieldValues(Long formId, List<Record> records, CPAEnums.WriteOperation operationType) throws Exception {
        ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(formId);
        boolean isInsertOperation = operationType.equals(CPAEnums.WriteOperation.INSERT);
        // IP address fields are written only when the form has at least one.
        boolean isIPAddressEnabled = !zcForm.getIPAddressFields().isEmpty();
        HashMap<String, Object> systemProperties = delugeCacheHolder.getSystemPropertiesAsMap();
        Object currentUserId;
        // The source of the user id depends on the component type of the ADDED_USER field. For
        // type 30 the login ZUID is converted through ZCAccountUsers; otherwise System.loginuser
        // is used as is.
        if (zcForm.getFormField(CPAEnums.SystemField.ADDED_USER.getLabelName())
                .getFormComponentEntity().getComponentType().equals(30)) {
            currentUserId = ZCAccountUsers.getInstance().getUserIdFromZuid((Long) systemProperties.get("System.loginZUID"));
        } else {
            currentUserId = systemProperties.get("System.loginuser");
        }
        String currentUserIPAddress = (String) systemProperties.get("System.ipaddress");
        // The user and IP values are resolved once and applied to every record. Inserts set the
        // added and modified fields; other operations set only the modified ones. An empty list
        // changes nothing, but the form and user lookups still run.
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

    /**
     * Get pre-filled values for the given formId
     *
     * @param formId    formId of the form
     * @return pre-filled values
     * @throws Exception if exception occurs
     */
    @Override
    public Map<FieldKey, Object> getPreFilledValues(Long formId) throws Exception {
        // The cache holder keys the values by form component id; they are handed on keyed by label
        // name, a composite sub-field under its parent's label.
        Map<FieldKey, Object> preFilledValues = new HashMap<FieldKey, Object>();
        for (Map.Entry<Long, Object> entry : delugeCacheHolder.getPreFilledValues(formId).entrySet()) {
            ZCFormField field = (ZCFormField) CPAImplUtil.MMB.getFormField(entry.getKey());
            FieldKey fieldKey = field.isCompositeComponent() ? new FieldKey(field.getParentGroupField().getLabelName(), field.getLabelName()) : new FieldKey(field.getLabelName());
            preFilledValues.put(fieldKey, entry.getValue());
        }
        return preFilledValues;
    }

    /**
     * Increase the count for form helps to maintain total count
     * while using usage limits
     * @param formId formId
     * @param count count
     */
    @Override
    public void increaseCountForForm(long formId, int count) {
        // Delegates to RecordCountUtil, which keeps the per-form total used for usage limits.
        RecordCountUtil.increaseCountForForm(formId, count);
    }
    
    /**
     * Decrease the count for form helps to maintain total count
     * while using usage limits
     * @param formId formId
     * @param count count
     */
    @Override
    public void decreaseCountForForm(long formId, int count) {
        // Counterpart of increaseCountForForm; DataManager.delete calls it with the number of
        // deleted records.
        RecordCountUtil.decreaseCountForForm(formId, count);
    }
    
    /**
     * Blueprint synchronization is not performed by this adapter; this call does nothing.
     * @param insertMap     - map of forms which have records inserted and their ids
     * @param updateMap     - map of forms which have records updated and their ids
     * @param deleteMap     - map of forms which have records deleted and their ids
     * @throws Exception    - declared by the interface
     */
    @Override
    public void doBlueprintSync(Map<Long, List<Long>> insertMap, Map<Long, List<Long>> updateMap, Map<Long, List<Long>> deleteMap) throws Exception {

    }
}
