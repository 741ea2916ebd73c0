/*
 * Holds result values grouped into six inner holders, named for integration push, validate,
 * pre-submit, commit, commit form rule and update results. Each holder is created lazily by its
 * get method, while the matching has method only reports whether it exists, so callers can test
 * without creating one. The inner classes are non-static so that their setInfoMessage can reach
 * the outer copyInfoMessages, which merges repeated info messages into one JSON object. The outer
 * object also carries an error message, two lazily built lists and a map of form validation
 * errors.
 */
package com.zoho.creator.chain.liveupdate.context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecordContextResult
{

	/**
	 * Used only by copyInfoMessages to log merge failures.
	 */
	private static Logger logger = Logger.getLogger(RecordContextResult.class.getName());
	private IntegrationFormPushResults integrationFormPushResults;
	private OnValidateResults onValidateResults;
	private PreSubmitResults preSubmitResults;
	private OnCommitResults onCommitResults;
	private OnCommitFormRuleResults onCommitFormRuleResults;
	private OnUpdateResults onUpdateResults; 
	
	
	/**
	 * Fields start null, so a null Boolean status means never set, distinct from false; the two
	 * cancel flags start false.
	 */
	public class OnValidateResults{
		private String generatedJs;
		private Boolean status;
		private String statusMsg;
		private String errorMsg;
		private JSONObject infoMessage;		
		private JSONArray alertMessage;	
		private Map<String, String> fieldAlertMap;
		
		private boolean isScriptCancelSubmit = false;
		private boolean isScriptCancelDelete = false;
		
		public String getGeneratedJs() {
			return generatedJs;
		}
		public void setGeneratedJs(String generatedJs) {
			this.generatedJs = generatedJs;
		}
		public Boolean getStatus() {
			return status;
		}
		public void setStatus(Boolean status) {
			this.status = status;
		}
		public String getStatusMsg() {
			return statusMsg;
		}
		public void setStatusMsg(String statusMsg) {
			this.statusMsg = statusMsg;
		}
		public String getErrorMsg() {
			return errorMsg;
		}
		public void setErrorMsg(String errorMsg) {
			this.errorMsg = errorMsg;
		}
		public JSONObject getInfoMessage() {
			return infoMessage;
		}
		public void setInfoMessage(JSONObject infoMessage) {
			// The first non-null message is stored by reference, so later merges change the same
			// JSONObject the caller passed; a null argument changes nothing.
			if(this.infoMessage == null)
			{
				this.infoMessage = infoMessage;
			}
			else
			{
				copyInfoMessages(this.infoMessage,infoMessage);
			}
			
		}
		public JSONArray getAlertMessage() {
			return alertMessage;
		}
		public void setAlertMessage(JSONArray alertMessage) {
			this.alertMessage = alertMessage;
		}
		public boolean isScriptCancelSubmit() {
			return isScriptCancelSubmit;
		}
		public boolean isScriptCanceDelete() {
			return isScriptCancelDelete;
		}
		public void setScriptCancelSubmit(boolean isScriptCancelSubmit) {
			this.isScriptCancelSubmit = isScriptCancelSubmit;
		}
		public void setScriptCancelDelete(boolean isScriptCancelDelete) {
			this.isScriptCancelDelete = isScriptCancelDelete;
		}
		 
		public Map<String, String> getFieldAlertMap() {
			return fieldAlertMap;
		}
		public void setFieldAlertMap(Map<String, String> fieldAlertMap) {
			this.fieldAlertMap = fieldAlertMap;
		}
	}
	
	/**
	 * Holds both a formatted errorMsg and an unformattedErrorMessage; they are set separately and
	 * nothing here keeps them in step.
	 */
	public class OnCommitResults{
		private String generatedJs;
		private Boolean status;
		private String statusMsg;
		private String errorMsg;
		private String unformattedErrorMessage;
		private JSONObject infoMessage;
		private String successMsg;
		private String successMsgDuration;
		private boolean isScriptCancelSubmit = false;
		
		public String getGeneratedJs() {
			return generatedJs;
		}
		public void setGeneratedJs(String generatedJs) {
			this.generatedJs = generatedJs;
		}
		public Boolean getStatus() {
			return status;
		}
		public void setStatus(Boolean status) {
			this.status = status;
		}
		public String getStatusMsg() {
			return statusMsg;
		}
		public void setStatusMsg(String statusMsg) {
			this.statusMsg = statusMsg;
		}
		public String getErrorMsg() {
			return errorMsg;
		}
		public void setErrorMsg(String errorMsg) {
			this.errorMsg = errorMsg;
		}
		public JSONObject getInfoMessage() {
			return infoMessage;
		}
		/**
		 * Same merge rule as in OnValidateResults: the first message is kept and later ones are
		 * folded in by copyInfoMessages.
		 */
		public void setInfoMessage(JSONObject infoMessage) {
			if(this.infoMessage == null)
			{
				this.infoMessage = infoMessage;
			}
			else
			{
				copyInfoMessages(this.infoMessage,infoMessage);
			}
			
		}
		public String getSuccessMsgDuration() {
			return successMsgDuration;
		}
		public void setSuccessMsgDuration(String successMsgDuration) {
			this.successMsgDuration = successMsgDuration;
		}
		public String getSuccessMsg() {
			return successMsg;
		}
		public void setSuccessMsg(String successMesage) {
			this.successMsg = successMesage;
		}
		public boolean isScriptCancelSubmit() {
			return isScriptCancelSubmit;
		}
		public void setScriptCancelSubmit(boolean isScriptCancelSubmit) {
			this.isScriptCancelSubmit = isScriptCancelSubmit;
		}
		public String getUnformattedErrorMessage() {
			return unformattedErrorMessage;
		}
		public void setUnformattedErrorMessage(String unformattedErrorMessage) {
			this.unformattedErrorMessage = unformattedErrorMessage;
		}
	}
	public class OnCommitFormRuleResults{
		private String successMsg;
		private JSONObject nexturl;
		
		public String getSuccessMsg() {
			return successMsg;
		}
		public void setSuccessMsg(String successMesage) {
			this.successMsg = successMesage;
		}
		public JSONObject getNexturl() {
			return nexturl;
		}
		public void setNexturl(JSONObject nexturlObj) {
			this.nexturl = nexturlObj;
		}
	}
	
	public class IntegrationFormPushResults{
		private String statusMsg;
		private String errorMsg;
		private String generatedjs;
		
		
		
		public String getErrorMsg() {
			return errorMsg;
		}
		public void setErrorMsg(String errorMsg) {
			this.errorMsg = errorMsg;
		}
		public String getGeneratedJs() {
			return generatedjs;
		}
		public void setGeneratedJs(String generatedjs) {
			this.generatedjs = generatedjs;
		}
		public String getStatusMsg() {
			return statusMsg;
		}
		public void setStatusMsg(String statusMsg) {
			this.statusMsg = statusMsg;
		}
	}
	
	/**
	 * Creates the holder on the first call and returns that same instance afterwards, so values
	 * set through one call are seen by later ones.
	 */
	public IntegrationFormPushResults getIntegrationFormPushResults()
	{
		if(integrationFormPushResults != null)
		{
			// already exists
		}
		else
		{
			integrationFormPushResults = new IntegrationFormPushResults();
		}
		
		return integrationFormPushResults;
	}
	/**
	 * Does not create the holder, so it stays false until getIntegrationFormPushResults has run
	 * once.
	 */
	public boolean hasIntegrationFormPushResults()
	{
		if(integrationFormPushResults != null)
		{
			return true;
		}
		return false; 
	}
	
	public class PreSubmitResults{
		private String errorMsg;
		
		public String getErrorMsg() {
			return errorMsg;
		}
		public void setErrorMsg(String errorMsg) {
			this.errorMsg = errorMsg;
		}
	}
	
	
	/**
	 * Has status, messages and a merged info message like OnCommitResults, but no generated script
	 * or cancel flag.
	 */
	public class OnUpdateResults{
		
		private Boolean status;
		private String statusMsg;
		private String errorMsg;
		private String unformattedErrorMessage;
		private JSONObject infoMessage;
		public Boolean getStatus() {
			return status;
		}
		
		public void setStatus(Boolean status) {
			this.status = status;
		}
		
		public String getErrorMsg() {
			return errorMsg;
		}
		public void setErrorMsg(String errorMsg) {
			this.errorMsg = errorMsg;
		}
		
		public String getUnformattedErrorMessage() {
			return unformattedErrorMessage;
		}
		public void setUnformattedErrorMessage(String unformattedErrorMessage) {
			this.unformattedErrorMessage = unformattedErrorMessage;
		}
		public JSONObject getInfoMessage() {
			return infoMessage;
		}

		public void setInfoMessage(JSONObject infoMessage) {
			if(this.infoMessage == null)
			{
				this.infoMessage = infoMessage;
			}
			else
			{
				copyInfoMessages(this.infoMessage,infoMessage);
			}
			
		}
		
		public String getStatusMsg() {
			return statusMsg;
		}
		public void setStatusMsg(String statusMsg) {
			this.statusMsg = statusMsg;
		}
	}
	
	/**
	 * Lazy like the other holder getters; hasOnValidateResults turns true after the first call
	 * even if nothing is set.
	 */
	public OnValidateResults getOnValidateResults()
	{
		if(onValidateResults != null)
		{
			// already exists
		}
		else
		{
			onValidateResults = new OnValidateResults();
		}
		return onValidateResults;
		
	}
	
	public boolean hasOnValidateResults()
	{
		if(onValidateResults != null)
		{
			return true;
		}
		return false;
	}
	
	
	
	public PreSubmitResults getPreSubmitResults()
	{
		if(preSubmitResults != null)
		{
			// already exists
		}
		else
		{
			preSubmitResults = new PreSubmitResults();
		}
		return preSubmitResults;
		
	}
	
	public boolean hasPreSubmitResults()
	{
		if(preSubmitResults != null)
		{
			return true;
		}
		return false;
	}
	
	
	public OnCommitResults getOnCommitResults()
	{
		if(onCommitResults != null)
		{
			// already exists
		}
		else
		{
			onCommitResults = new OnCommitResults();
		}
		return onCommitResults;
		
	}
	
	public boolean hasOnCommitResults()
	{
		if(onCommitResults != null)
		{
			return true;
		}
		return false;
	}
	
	public OnCommitFormRuleResults getOnCommitFormRuleResults()
	{
		if(onCommitFormRuleResults != null)
		{
			// already exists
		}
		else
		{
			onCommitFormRuleResults = new OnCommitFormRuleResults();
		}
		return onCommitFormRuleResults;
		
	}
	
	public boolean hasOnCommitFormRuleResults()
	{
		if(onCommitFormRuleResults != null)
		{
			return true;
		}
		return false;
	}
	
	public OnUpdateResults getOnUpdateResults()
	{
		if(onUpdateResults != null)
		{
			// already exists
		}
		else
		{
			onUpdateResults = new OnUpdateResults();
		}
		return onUpdateResults;
		
	}
	
	public boolean hasOnUpdateResults()
	{
		if(onUpdateResults != null)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Set through setErrorMessage and read through getErrorMsg; separate from the errorMsg fields
	 * of the inner holders.
	 */
	String errorMessage;
	public void setErrorMessage(String errorMessage)
	{
		this.errorMessage = errorMessage;
	}
	
	public String getErrorMsg()
	{
		return errorMessage;
	}
	
List onUpdateRelList;
	
	/**
	 * Created empty on first access and returned by reference, so callers add to it directly; the
	 * raw List takes any element type.
	 */
	public List getOnUpdateRelList()
	{
		if(onUpdateRelList == null)
		{
			onUpdateRelList = new ArrayList();
		}
		return onUpdateRelList;
	}
	
	List updatedColumnNameList;
	Map<String, Object> formDataValidateErrMap;
	
	public List getUpdatedColumnNameList()
	{
		if(updatedColumnNameList == null)
		{
			updatedColumnNameList = new ArrayList();
		}
		return updatedColumnNameList;
	}
	//TODO need to check about this error object conversion..
	@Deprecated
	public List getFormDataValidateErrors()
	{
		// Builds one "field*message" string for each entry whose value is a String and skips other
		// value types, so a map {Email: "Required", Age: {...}} gives just ["Email*Required"].
		// Order follows the map, and because the getter always supplies a map, an empty one yields
		// an empty list.
		if(getFormDataValidateErrObj() != null)
		{
			List formDataValidateErrors = new ArrayList();
			String fieldName;
			Object errorObj;
            String errorMsg;
			for(Iterator<String> keyItr = getFormDataValidateErrObj().keySet().iterator(); keyItr.hasNext();)
			{
			 	fieldName = keyItr.next();
				errorObj = getFormDataValidateErrObj().get(fieldName);
				if(errorObj instanceof String)
				{
					errorMsg = fieldName+"*"+errorObj;
					formDataValidateErrors.add(errorMsg);	
				}			
			}
		return formDataValidateErrors;
		}
		return null;
	}
	
	/**
	 * Replaces the map by reference; passing null makes the next getFormDataValidateErrObj call
	 * start a fresh empty map.
	 */
	public void putFormDataValidateErrObj(Map<String, Object> errorsMap)
	{
		this.formDataValidateErrMap = errorsMap;
	}
	
	public Map<String, Object> getFormDataValidateErrObj()
	{
		// LinkedHashMap keeps insertion order, which getFormDataValidateErrors follows.
		if(formDataValidateErrMap == null)
		{
			formDataValidateErrMap = new LinkedHashMap<String, Object>();
		}
		return formDataValidateErrMap;
	}
	
	/**
	 * Adding different showInfo messages in one info message
	 * @param targetInfoMessage - Info message to which info key needs to be added
	 * @param sourceInfoMessage - Info message which needs to be added to the target info message
	 */
	 private void copyInfoMessages(JSONObject targetInfoMessage,JSONObject sourceInfoMessage)
	{
		 // A null source changes nothing; the target is not null here because both callers pass it
		 // only after checking.
		 if(sourceInfoMessage != null)
		 {
			 try
			 {
				
				 Iterator<String> keys = sourceInfoMessage.keys();
				 while( keys.hasNext() ){
				     String key = keys.next();
				     // Keys new to the target are copied as they are, whatever their type.
				     if(!targetInfoMessage.has(key))
				     {
				     	targetInfoMessage.put(key, sourceInfoMessage.get(key));	
				     	continue;
				     }
				     // For an existing key, array elements are appended to the target's array:
				     // target {info:["a"]} and source {info:["b"], x:1} merge to {info:["a","b"],
				     // x:1}. If the target's value is not an array, getJSONArray throws and the
				     // catch logs it, leaving the keys merged so far in place.
				     if(sourceInfoMessage.get(key) instanceof JSONArray)
				     {
				    	 JSONArray infoMessages = sourceInfoMessage.getJSONArray(key);
				    	 for(Object infoMessage :infoMessages)
					     {
					    	 targetInfoMessage.getJSONArray(key).put(infoMessage);
					     }
				     }
				     else
				     {
				    	 // A non-array source value replaces the target's value for that key.
				    	 targetInfoMessage.put(key, sourceInfoMessage.get(key));
				     }
				 }
			 }
			 catch (Exception exception) 
			 {
				 // Merge failures are logged, not thrown, so setInfoMessage callers never see
				 // them.
				 logger.log(Level.SEVERE,"Exception occurred while copying info messages when source Info Message is {0} ::: Exception is {1} :::" , new Object[] {sourceInfoMessage.toString(),exception.getMessage()});
			 }
		 }
		 
	}
		
}
