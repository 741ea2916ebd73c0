/*
 * Carries the data for one audit write: form and record ids, the operation, an IP resolved from an
 * app id, and plain, privacy-field and preview mutations held as JSON. The string getters turn a
 * null or empty JSON object into null, so writeRecordAudit stores null columns instead of "{}".
 * getPrivacyFieldsMutationString also decides whether encryption happens at all.
 */
package com.adventnet.appcreator.recordaudit;

import com.adventnet.appcreator.recordaudit.RecordAuditEnums.WriteOperation;
import com.zoho.creator.edit.audittrial.AuditTrialUtil;

import java.net.InetAddress;

import org.json.JSONObject;

public class RecordAudit
{
  private Long formId = null;
  private InetAddress ipAddress = null;
  private WriteOperation writeOperation = null;
  private Long record_id = null;
  private JSONObject mutation = null;
  private JSONObject privacyFieldsMutation = null;
  private JSONObject previewMutation = null;
  private JSONObject privacyFieldsPreviewMutation = null;
  
	public Long getFormId()
	{
		return formId;
	}
	public void setFormId(Long formId)
	{
		this.formId = formId;
	}
	
	public WriteOperation getWriteOperation() 
	{
		return writeOperation;
	}
	
	public void setWriteOperation(WriteOperation writeOperation) 
	{
		this.writeOperation = writeOperation;
	}
	
	/**
	 * Null when no operation is set; otherwise the enum's lowercase text, such as "update", which
	 * is stored in WRITE_OPERATION.
	 */
	public String getWriteOperationString()
	{
		return (this.writeOperation == null) ? null : this.writeOperation.getStringValue();
	}
	
	public Long getRecordId() 
	{
		return record_id;
	}
	
	public void setRecordId(Long recordId) 
	{
		this.record_id = recordId;
	}

	public JSONObject getMutation()
	{
		return mutation;
	}

	public void setMutation(JSONObject mutation)
	{
		this.mutation = mutation;
	}
  
  /**
   * An empty object counts as no mutation: {} gives null, while {"f":1} gives its JSON text.
   */
  public String getMutationString()
  {
  	if(mutation == null || mutation.length() == 0)
  	{
  		return null;
  	}
  	else
  	{
  		return mutation.toString();
  	}
  }

	public void setPrivacyFieldsMutation(JSONObject privacyFieldsMutation)
	{
		this.privacyFieldsMutation = privacyFieldsMutation;
	}
  
  public String getPrivacyFieldsMutationString()
  {
  	if(privacyFieldsMutation == null || privacyFieldsMutation.length() == 0)
  	{
  		return null;
  	}
  	else
  	{
  		return privacyFieldsMutation.toString();
  	}
  }
  
  public InetAddress getInetAddress() 
  {
		return ipAddress;
	}
	
	/**
	 * Takes an app id, not an address; the address is looked up through AuditTrialUtil.
	 */
	public void setInetAddress(Long appId) 
	{
		this.ipAddress = AuditTrialUtil.getInetAddress(appId);
	}
	
	/**
	 * Returns JSON text rather than the object set by setPreviewMutation, with the same
	 * null-for-empty rule as getMutationString.
	 */
	public String getPreviewMutation()
	{
		if(previewMutation == null || previewMutation.length() == 0)
  	{
  		return null;
  	}
  	else
  	{
  		return previewMutation.toString();
  	}
	}
	
	public void setPreviewMutation(JSONObject previewMutation)
	{
		this.previewMutation = previewMutation;
	}
	
	public String getPrivacyFieldsPreviewMutation()
	{
		if(privacyFieldsPreviewMutation == null || privacyFieldsPreviewMutation.length() == 0)
  	{
  		return null;
  	}
  	else
  	{
  		return privacyFieldsPreviewMutation.toString();
  	}
	}
	
	public void setPrivacyFieldsPreviewMutation(JSONObject privacyFieldsPreviewMutation)
	{
		this.privacyFieldsPreviewMutation = privacyFieldsPreviewMutation;
	}
}
