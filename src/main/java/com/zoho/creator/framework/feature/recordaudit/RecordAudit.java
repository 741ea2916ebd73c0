/*
 * Holds one audit entry for a write to a form record: scope, form and record ids, the operation,
 * the client address, the acting user, a time UUID and up to four JSON change sets. Callers fill
 * it through setters and pass it to RecordAuditApi.writeRecordAudit. The string getters render
 * each change set as text but return null both when it is unset and when it is an empty object.
 * Nothing is validated, so any field may still be null when the entry is written.
 */
package com.zoho.creator.framework.feature.recordaudit;

import java.net.InetAddress;
import java.util.UUID;

import org.json.JSONObject;

import com.zoho.creator.framework.feature.recordaudit.RecordAuditEnums.WriteOperation;

public class RecordAudit {

    private Long scopeId = null;
    private Long formId = null;
    private InetAddress ipAddress = null;
    private WriteOperation writeOperation = null;
    private Long record_id = null;
    private JSONObject mutation = null;
    private JSONObject privacyFieldsMutation = null;
    private JSONObject previewMutation = null;
    private JSONObject privacyFieldsPreviewMutation = null;
    private UUID time;
    private Long loginUserId; //UserId of the user who has done this action
   

    public void setScopeId(Long scopeId){
        this.scopeId = scopeId;
    }
    
    public Long getScopeId(){
       return this.scopeId; 
    }
    
    public Long getFormId() {
        return this.formId;
    }

    public void setFormId(Long formId) {
        this.formId = formId;
    }

    public WriteOperation getWriteOperation() {
        return this.writeOperation;
    }

    public void setWriteOperation(WriteOperation writeOperation) {
        this.writeOperation = writeOperation;
    }

    /**
     * Gives the lowercase label of the operation, e.g. UPDATE yields "update", or null when no
     * operation has been set.
     */
    public String getWriteOperationString() {
        return this.writeOperation == null ? null : this.writeOperation.getStringValue();
    }

    public Long getRecordId() {
        return this.record_id;
    }

    public void setRecordId(Long recordId) {
        this.record_id = recordId;
    }

    public JSONObject getMutation() {
        return this.mutation;
    }
    
    public void setMutation(JSONObject mutation) {
        this.mutation = mutation;
    }

    /**
     * An empty JSONObject is treated like a missing one: new JSONObject() yields null, while
     * {"a":1} yields its JSON text.
     */
    public String getMutationString() {
        return this.mutation == null ||  this.mutation.length() == 0 ? null : this.mutation.toString();
    }
    
    /**
     * There is no getter for the raw privacy-field object, so only its string form from the next
     * method can be read back.
     */
    public void setPrivacyFieldsMutation(JSONObject privacyFieldsMutation) {
        this.privacyFieldsMutation = privacyFieldsMutation;
    }
    public String getPrivacyFieldsMutationString() {
        return this.privacyFieldsMutation == null || this.privacyFieldsMutation.length() == 0 ? null : this.privacyFieldsMutation.toString();
    }

    public InetAddress getInetAddress() {
        return this.ipAddress;
    }

    public void setInetAddress(InetAddress ipAddress) {
        this.ipAddress = ipAddress;
    }

    /**
     * Unlike getMutation this returns text, not the JSONObject, with the same null-for-empty rule.
     */
    public String getPreviewMutation() {
        return this.previewMutation == null || this.previewMutation.length() == 0 ? null : this.previewMutation.toString();
    }

    public void setPreviewMutation(JSONObject previewMutation) {
      this.previewMutation = previewMutation;
    }

    /**
     * Returns text with the same null-for-empty rule; the raw object cannot be read back.
     */
    public String getPrivacyFieldsPreviewMutation() {
        return this.privacyFieldsPreviewMutation == null || this.privacyFieldsPreviewMutation.length() == 0 ? null : this.privacyFieldsPreviewMutation.toString();
    }

    public void setPrivacyFieldsPreviewMutation(JSONObject privacyFieldsPreviewMutation) {
      this.privacyFieldsPreviewMutation = privacyFieldsPreviewMutation;
    }
    
        
    public void setLoginUserId(Long loginUserId){
        this.loginUserId = loginUserId;
    }
    public Long getLoginUserId(){
        return this.loginUserId;
    }

    public void setTime(UUID time) {
        this.time = time;
    }
    
    public UUID getTime() {
        return time;
    }

}
