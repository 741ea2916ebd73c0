/*
 * Holds the settings of one workflow task, such as field actions, messages, redirects, email, SMS,
 * push notices, integration calls and scripts, plus parsed trees and a symbol table. Callers fill
 * it through setters and read it through getters. getTaskJson picks the fields that matter for the
 * numeric taskType and builds a JSONObject from them. It caches that object, so later field
 * changes are not seen until setTaskJson replaces or clears it. Callers must set taskType, and the
 * fields its branch reads, before the first getTaskJson call.
 */
package com.zoho.creator.taskbuilder;

import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.antlr.runtime.tree.CommonTree;
import org.json.JSONArray;
import org.json.JSONObject;

public class TaskBuilderForm
{
	private String name;
	private String linkName;
	private String description;
	/**
	 * Must be set before getTaskJson is called, because its switch unboxes this Integer. A value
	 * that matches no case gives an empty JSON object.
	 */
	private Integer taskType;
	/**
	 * Holds a comma-separated field list, with or without surrounding brackets. Once bracketed it
	 * must parse as a JSONArray. It is read by getActionFieldsArray and by getTaskJson.
	 */
	private String actionFields;
	private String successMessage;
	private String redirectType;
	/**
	 * Used only when redirectType is "url" or null. It is copied into the "URL" key.
	 */
	private String redirectWebsite ;
	/**
	 * Used when redirectType is anything other than "url". It is stored as given and, wrapped in
	 * brackets, parsed as the "COMPONENTS" JSONArray, so it must be valid array content.
	 */
	private String redirectComponent ;
	private String openIn ;
	private String emailFrom ;
	private String emailTo ;
	private String emailCc ;
	private String emailBcc ;
	private String emailReplyTo;
	private String emailIncludeFieldValues ;
	/**
	 * Written as-is into the "TEMPLATE" key of an email task, including when it is null.
	 */
	private Long emailTemplate;
	private String emailTemplateType ;
	private String emailTemplateStr;
	private String emailSubject ;
	private String emailMessage ;

	/**
	 * Together with connectionId and smsMessage, this is read for an SMS task only when smsConfig
	 * is null.
	 */
	private String toNumber;
	private String connectionName;
	private ConnectionInfo connectionInfo;
	/**
	 * Read by getTaskJson only in the SMS branch that has no smsConfig.
	 */
	private Long connectionId;
	private Long actionId;
	private String actionLinkName;
	/**
	 * When present, this is a JSON object whose keys fully replace toNumber, connectionId and
	 * smsMessage in the SMS task JSON.
	 */
	private String smsConfig;
	private String integConfigParams;
	private Connections.SystemService systemService;
	private String smsMessage;
	/**
	 * Each entry has the form "key=value" and is split at the first '='. Entries are read only by
	 * the set-field branch of getTaskJson when setField is empty.
	 */
	private String[] fieldValues;
	private String itemName;
	private String recordTitle;
	private String connectMessage;
	private String recordSummary;
	private String recordDesc;
	private String action;
	private String pushMessage;
	private String sendTo;
	private String view;
	private String senderType;
	private String title;
	private String serviceName;
	private Long connectorId;
	private String serviceUrl;
	private String connectorLinkName;
	private String moduleLinkName;
	private String taskName;
	private String[] mandApiFields;
	private String[] mandFormFields;
	private String[] otherApiFields;
	private String[] otherFormFields;
	private Long workflowId;
	/**
	 * Stored and returned only. getTaskJson never reads it.
	 */
	private int fnExecType; 
	private Long functionId;
	private String fnName;
	private String namespace;
	private Long applicationId;
	private String[] argumentList;
	/**
	 * This numeric script type is what getTaskJson writes under the "scripttype" key. The String
	 * field scripttype below is separate and only chooses the custom-function branch.
	 */
	private int scriptType;
	private String scripttype;
	private String formCompLinkName;
	private String subFormCompLinkName;
	/**
	 * Parallel to setValue: setField[i] names the field that setValue[i] fills. setValue must
	 * therefore have at least as many entries as setField.
	 */
	private String[] setField;
	private String[] setValue;
	private String contentType;	
	/**
	 * Cache for getTaskJson. While it is non-null, getTaskJson returns it without reading any
	 * other field.
	 */
	private JSONObject taskJson;
	private JSONObject fieldJson;
	private boolean isAdd               = false;
	private String groupName;
	private String criteriaStr;
	private String dataAccessFormId;
	/**
	 * Starts as null and is changed only through its setter.
	 */
	private String updateRecCritOption 	= null;
	private Long dataAccessCritId;
	private String workflowString;
	private boolean emailEnabled        = true;
	private String language;
	private String reportAttachment;
	private String fileType;
	private String fileAttachments;
	private int groupType				= 0;
	private String formLinkName;
	private CommonTree criteriaTree;
	/**
	 * Holds -1 until setDsLineNum is called.
	 */
	private int dsLineNum				= -1;
	private String fnAppLinkName		= null;
	/**
	 * Starts false. The no-argument setter can only turn it true, and no method turns it back to
	 * false.
	 */
	private boolean isInternalService	= Boolean.FALSE;
	/**
	 * Starts as an empty list. The getter returns this same list, so callers can add to it, and
	 * the setter replaces it outright.
	 */
	private List<String> sendmailDomains = new ArrayList<String>();
	private boolean textTruncateInfo 	= false;
	private CommonTree wfTree;
	
	public String getFileAttachments() {
		return fileAttachments;
	}
	public void setFileAttachments(String fileAttachments) {
		this.fileAttachments = fileAttachments;
	}
	public String getFileType() {
		return fileType;
	}
	public void setFileType(String fileType) {
		this.fileType = fileType;
	}
	public Long getActionId() {
		return actionId;
	}
	public void setActionId(Long actionId) {
		this.actionId = actionId;
	}
	public String getActionLinkName() {
		return actionLinkName;
	}
	public void setActionLinkName(String actionLinkName) {
		this.actionLinkName = actionLinkName;
	}
	public String getSmsConfig() {
		return smsConfig;
	}
	public void setSmsConfig(String smsConfig) {
		this.smsConfig = smsConfig;
	}
	public String getIntegConfigParams() {
		return integConfigParams;
	}
	public void setIntegConfigParams(String integConfigParams) {
		this.integConfigParams = integConfigParams;
	}
	public String getReportAttachment() {
		return reportAttachment;
	}
	public void setReportAttachment(String reportAttachment) {
		this.reportAttachment = reportAttachment;
	}

	/**
	 * Stays null until setServiceMeta is called. The getter returns the stored map itself.
	 */
	private HashMap<String, Object> serviceMeta 	= null;
	
	public JSONObject getFieldJson() {
		return fieldJson;
	}
	public void setFieldJson(JSONObject fieldJson) {
		this.fieldJson = fieldJson;
	}
	public String getServiceName() {
		return serviceName;
	}
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
	public String getServiceUrl() {
		return serviceUrl;
	}
	public void setServiceUrl(String serviceUrl) {
		this.serviceUrl = serviceUrl;
	}
	/**
	 * Takes no argument and always sets the flag to true. getTaskJson copies the flag for
	 * integration tasks (type 16).
	 */
	public void setIsInternalService() {
		this.isInternalService = Boolean.TRUE;
	}
	public boolean isInternalService() {
		return this.isInternalService;
	}
	public Long getConnectorId() {
		return connectorId;
	}
	public void setConnectorId(Long connectorId) {
		this.connectorId = connectorId;
	}
	public String getConnectorLinkName() {
		return connectorLinkName;
	}
	public void setConnectorLinkName(String connectorLinkName) {
		this.connectorLinkName = connectorLinkName;
	}
	public String getModuleLinkName() {
		return moduleLinkName;
	}
	public Long getConnectionId() {
		return connectionId;
	}
	public void setConnectionId(Long connectionId) {
		this.connectionId = connectionId;
	}
	public void setModuleLinkName(String moduleName) {
		this.moduleLinkName = moduleName;
	}
	public String getTaskName() {
		return taskName;
	}
	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}
	public String[] getMandApiFields() {
		return mandApiFields;
	}
	public void setMandApiFields(String[] mandApiFields) {
		this.mandApiFields = mandApiFields;
	}
	public String[] getMandFormFields() {
		return mandFormFields;
	}
	public void setMandFormFields(String[] mandFormFields) {
		this.mandFormFields = mandFormFields;
	}
	public String[] getOtherApiFields() {
		return otherApiFields;
	}
	public void setOtherApiFields(String[] otherApiFields) {
		this.otherApiFields = otherApiFields;
	}
	public String[] getOtherFormFields() {
		return otherFormFields;
	}
	public void setOtherFormFields(String[] otherFormFields) {
		this.otherFormFields = otherFormFields;
	}
	public String[] getArgumentList() {
		return argumentList;
	}
	public void setArgumentList(String[] argumentList) {
		this.argumentList = argumentList;
	}
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLinkName() {
		return linkName;
	}

	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}

	/**
	 * Returns an empty string instead of null, so callers can append or compare the result without
	 * a null check.
	 */
	public String getDescription() {
		return description==null?"":description ;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Integer getTaskType() {
		return taskType;
	}

	public void setTaskType(Integer taskType) {
		this.taskType = taskType;
	}

	public String getActionFields() {
		return actionFields;
	}
	
	/**
	 * Splits on every comma, and Java's split drops trailing empty entries. For example, "a,,b"
	 * gives [a, , b] and "a,b," gives [a, b]. A null actionFields makes the split call throw.
	 */
	public String[] getActionFieldsArray(){
		return actionFields.split(",");
	}
	

	public void setActionFields(String actionFields) {
		this.actionFields = actionFields;
	}

	public String getSuccessMessage() {
		return successMessage;
	}

	public void setSuccessMessage(String successMessage) {
		this.successMessage = successMessage;
	}

	public String getRedirectType() {
		return redirectType;
	}

	public void setRedirectType(String redirectType) {
		this.redirectType = redirectType;
	}

	public String getRedirectWebsite() {
		return redirectWebsite;
	}

	public void setRedirectWebsite(String redirectWebsite) {
		this.redirectWebsite = redirectWebsite;
	}

	public String getRedirectComponent() {
		return redirectComponent;
	}

	public void setRedirectComponent(String redirectComponent) {
		this.redirectComponent = redirectComponent;
	}

	public String getOpenIn() {
		return openIn;
	}

	public void setOpenIn(String openIn) {
		this.openIn = openIn;
	}

	public String getEmailFrom() {
		return emailFrom;
	}

	public void setEmailFrom(String emailFrom) {
		this.emailFrom = emailFrom;
	}

	public String getEmailTo() {
		return emailTo;
	}

	public void setEmailTo(String emailTo) {
		this.emailTo = emailTo;
	}

	public String getEmailCc() {
		return emailCc;
	}

	public void setEmailCc(String emailCc) {
		this.emailCc = emailCc;
	}

	public String getEmailBcc() {
		return emailBcc;
	}

	public void setEmailBcc(String emailBcc) {
		this.emailBcc = emailBcc;
	}

	public String getEmailIncludeFieldValues() {
		return emailIncludeFieldValues;
	}

	public void setEmailIncludeFieldValues(String emailIncludeFieldValues) {
		this.emailIncludeFieldValues = emailIncludeFieldValues;
	}

	public Long getEmailTemplate() {
		return emailTemplate;
	}

	public void setEmailTemplate(Long emailTemplate) {
		this.emailTemplate = emailTemplate;
	}

	public String getEmailTemplateType() {
		return emailTemplateType;
	}

	public void setEmailTemplateType(String emailTemplateType) {
		this.emailTemplateType = emailTemplateType;
	}

	public String getEmailTemplateStr() {
		return emailTemplateStr;
	}

	public void setEmailTemplateStr(String emailTemplateStr) {
		this.emailTemplateStr = emailTemplateStr;
	}

	public String getEmailReplyTo() {
		return emailReplyTo;
	}

	public void setEmailReplyTo(String emailReplyTo) {
		this.emailReplyTo = emailReplyTo;
	}

	public String getEmailMessage() {
		return emailMessage;
	}

	public void setEmailMessage(String emailMessage) {
		this.emailMessage = emailMessage;
	}
	
	public String getContentType()
	{
		return contentType;
	}
	public void setContentType(String contType)
	{
		this.contentType = contType;
	}
	
	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}
	
	public List<String> getSendmailDomains() {
		return sendmailDomains;
	}
	public void setSendmailDomains(List<String> sendmailDomains) {
		this.sendmailDomains = sendmailDomains;
	}
	/**
	 * Builds the task JSON only once. The first call reads the fields chosen by taskType, and
	 * every later call returns the cached object until setTaskJson changes it. Several text values
	 * pass through CommonUtil.detectAndRemoveSurrogatePairCharFromText before they are stored.
	 * Types 1-4 and 9-12 share the field-list layout, while 14, 20 and 21 share the
	 * field-and-value layout.
	 */
	public JSONObject getTaskJson() throws Exception
	{
		// Returning early here means field changes made after the first build are ignored. Call
		// setTaskJson(null) to force a rebuild.
		if(taskJson != null) {
			return taskJson;
		}
		taskJson = new JSONObject();
		// There is no default case, so a taskType outside the listed numbers returns an empty
		// JSONObject, which is still cached.
		switch(taskType)
		{
			case 1:
			case 2:
			case 3:
			case 4:
			case 9:
			case 10:
			case 11:
			case 12:
				String actionFields = getActionFields();
				// Adds brackets only when they are missing, so "name,email" becomes "[name,email]"
				// and "[name,email]" stays as it is. Both then parse to the same JSONArray.
				actionFields = (actionFields.startsWith("[") && actionFields.endsWith("]")) ? actionFields : "["+actionFields+"]" ;
				taskJson.put("FIELDS", new JSONArray(actionFields));
				break;
			case 5:
				// A type 5 task keeps only its success message. Every other field is ignored.
				taskJson.put("SUCCESS_MESSAGE", CommonUtil.detectAndRemoveSurrogatePairCharFromText(successMessage));
				break;
			case 6:
				// "type" is put before the null default is applied. Because org.json's put with a
				// null value removes the key, a null redirectType leaves no "type" key, even
				// though the URL branch below still runs.
				taskJson.put("type", redirectType);
				// The "url" default is written back into the field, so getRedirectType returns
				// "url" after this call.
				redirectType = redirectType == null ? "url" : redirectType ;
				// A redirect type other than "url" (and not null) takes the component branch.
				if(redirectType.equals("url"))
				{
					taskJson.put("URL", redirectWebsite);
					taskJson.put("COMPONENTS", new JSONArray());
				}
				else
				{
					taskJson.put("component", redirectComponent);
					// For example, a redirectComponent of "\"r1\",\"r2\"" becomes the array
					// ["r1","r2"]. The raw text is also kept under "component".
					taskJson.put("COMPONENTS", new JSONArray("["+redirectComponent+"]"));
				}

				taskJson.put("openin", openIn);
				break;
			case 7:
				taskJson.put("FROM", getEmailFrom());
				taskJson.put("TO", getEmailTo());
				taskJson.put("CC", getEmailCc());
				taskJson.put("BCC", getEmailBcc());
				taskJson.put("REPLYTO", getEmailReplyTo());
				taskJson.put("SUBJECT", CommonUtil.detectAndRemoveSurrogatePairCharFromText(getEmailSubject()));
				taskJson.put("CONTENTTYPE", (contentType!=null ? contentType : "HTML")); // If users didn't specify Content type, then it considered as HTML content type
				String includeFieldValues = getEmailIncludeFieldValues();
				// When no include-field-values option was set, "off" is written instead of leaving
				// the key out.
				includeFieldValues = includeFieldValues != null ? includeFieldValues : "off" ;
				taskJson.put("INCLUDEFIELDVALUES",includeFieldValues );
				taskJson.put("TEMPLATE", getEmailTemplate());
				taskJson.put("TEMPLATETYPE", getEmailTemplateType());
				taskJson.put("MESSAGE", CommonUtil.detectAndRemoveSurrogatePairCharFromText(getEmailMessage()));
				taskJson.put("LANGUAGE", getLanguage());
				taskJson.put("reportAttachment", getReportAttachment());
				taskJson.put("fileType", getFileType());
				taskJson.put("fileAttachments", getFileAttachments());
				// emailEnabled starts true, so an email task that never called setEmailEnabled
				// reports true here.
				taskJson.put("isEmailEnabled", getEmailEnabled());
				break;
			case 8:
				// Every key of the smsConfig object is copied through optString, so numbers and
				// booleans arrive as their text form. For example, {"toNumber":123} gives "123".
				if(smsConfig != null) {
					JSONObject smsConfigJson = new JSONObject(smsConfig);
					Iterator<String> keys = smsConfigJson.keys();
					while(keys.hasNext()) {
						String key = keys.next();
						taskJson.put(key, CommonUtil.detectAndRemoveSurrogatePairCharFromText(smsConfigJson.optString(key)));
					}
				}
				else {
					// Used only when no smsConfig JSON was given. A null connectionId or toNumber
					// leaves its key out of the JSON.
					taskJson.put("toNumber", toNumber);
					taskJson.put("connectionId", this.connectionId);
					taskJson.put("messageContent", CommonUtil.detectAndRemoveSurrogatePairCharFromText(smsMessage));
				}
				break;
			case 13:
				taskJson.put("action", action);
				taskJson.put("itemName", itemName);
				taskJson.put("recordTitle", recordTitle);
				taskJson.put("connectMessage", connectMessage);
				taskJson.put("recordSummary", recordSummary);
				taskJson.put("recordDesc", recordDesc);
				break;
			case 14:
			case 20:
			case 21:
				// The setField/setValue pair takes priority over actionFields and fieldValues.
				// FIELDS keeps each name once in first-seen order, while VALUES keeps the last
				// value given for a name. For example, fields [a,b,a] with values [1,2,3] give
				// FIELDS [a,b] and VALUES {a:3,b:2}.
				if(setField != null && setField.length > 0) {
					List<String> fieldsList = new ArrayList<String>();
					JSONObject values = new JSONObject();
					for(int i = 0;i < setField.length;i++) {
						if(!fieldsList.contains(setField[i])) {
							fieldsList.add(setField[i]);
						}
						values.put(setField[i], CommonUtil.detectAndRemoveSurrogatePairCharFromText(setValue[i]));
					}
					taskJson.put("FIELDS", new JSONArray(fieldsList));
					taskJson.put("VALUES", values);
				}
				else {
					// Set Form Field
					taskJson.put("FIELDS", new JSONArray("["+getActionFields()+"]"));
					// Here the brackets are added without checking, so actionFields must hold the
					// bare list. fieldValues must also be non-null for the loop below.
					JSONObject values = new JSONObject();
					for(String str : fieldValues){
						// Splits at the first '=', so "status=a=b" maps key "status" to "a=b". An
						// entry with no '=' makes substring throw.
						values.put(str.substring(0, str.indexOf("=")), str.substring(str.indexOf("=")+1, str.length()));
					}
					taskJson.put("VALUES", values);
				}
				break;
			case 15:
				taskJson.put("pushMessage", CommonUtil.detectAndRemoveSurrogatePairCharFromText(pushMessage));
				taskJson.put("sendTo", sendTo);
				taskJson.put("view", view);
				taskJson.put("senderType", senderType);
				taskJson.put("title", CommonUtil.detectAndRemoveSurrogatePairCharFromText(title));
				break;
			case 16:
				taskJson.put("serviceName", this.serviceName);
				taskJson.put("moduleName", this.moduleLinkName);
				// A connection name of "none" is treated the same as no connection, and the key is
				// left out.
				if(this.connectionName!=null && !this.connectionName.equals("none")) {
					taskJson.put("connectionName", this.connectionName);
				}
				taskJson.put("taskName", this.taskName);
				taskJson.put("mandApiFields", this.mandApiFields);
				taskJson.put("otherApiFields", this.otherApiFields);
				taskJson.put("mandFormFields", this.mandFormFields);
				taskJson.put("otherFormFields", this.otherFormFields);
				taskJson.put("serviceUrl", this.serviceUrl);
				taskJson.put("isInternalService", this.isInternalService);
				break;
			case 17:
				taskJson.put("workflowid", this.workflowId);
				taskJson.put("scripttype", this.scriptType);
				// A form component link name takes priority. The custom-function branch runs only
				// when it is null and scripttype equals "customFunction".
				if(formCompLinkName != null) {
					taskJson.put("formCompLinkName", this.formCompLinkName);
					if(subFormCompLinkName != null) {
						taskJson.put("subFormCompLinkName", this.subFormCompLinkName);
					}
				}else if("customFunction".equals(this.scripttype)) {
					taskJson.put("appFunctionId", this.getFunctionId());
					// A null argument list still produces an empty "arguments" array instead of
					// leaving the key out.
					List<String> argumentList = new ArrayList<String>();
					if(this.getArgumentList() != null) {
						argumentList = Arrays.asList(this.getArgumentList());
					}
					taskJson.put("arguments", new JSONArray(argumentList));
				}
				break;
				
		}

		return taskJson;
	}

	/**
	 * Replaces the cached JSON that getTaskJson returns. Passing null makes the next getTaskJson
	 * call rebuild from the current fields.
	 */
	public void setTaskJson(JSONObject taskJson) throws Exception
	{
		this.taskJson = taskJson;
	}

	public boolean isAdd() {
		return isAdd;
	}

	public void setAdd(boolean isAdd) {
		this.isAdd = isAdd;
	}

	public String getEmailSubject() {
		return emailSubject;
	}

	public void setEmailSubject(String emaiSubject) {
		this.emailSubject = emaiSubject;
	}

	public String getToNumber() {
		return toNumber;
	}
	public void setToNumber(String toNumber) {
		this.toNumber = toNumber;
	}
	public String getConnectionName() {
		return connectionName;
	}
	public void setConnectionName(String connectionName) {
		this.connectionName = connectionName;
	}	
	public ConnectionInfo getConnectionInfo() {
		return connectionInfo;
	}
	public void setConnectionInfo(ConnectionInfo connectionInfo) {
		this.connectionInfo = connectionInfo;
	}
	public Connections.SystemService getSystemService() {
		return systemService;
	}
	public void setSystemService(Connections.SystemService systemService) {
		this.systemService = systemService;
	}
	public String getSmsMessage() {
		return smsMessage;
	}
	public void setSmsMessage(String smsMessage) {
		this.smsMessage = smsMessage;
	}
	
	public String[] getFieldValues() {
		return fieldValues;
	}
	
	/**
	 * Despite the parameter name, this sets setField, not fieldValues.
	 */
	public void setSetField(String[] fieldValues){
		this.setField = fieldValues;
	}
	
	public String[] getSetField(){
		return this.setField;
	}
	
	/**
	 * Stores the values that match setField by index.
	 */
	public void setSetValue(String[] fieldValues){
		this.setValue = fieldValues;
	}
	
	public String[] getSetValue(){
		return this.setValue;
	}
	
	public void setFieldValues(String[] fieldValues) {
		this.fieldValues = fieldValues;
	}
	public String getItemName() {
		return itemName;
	}
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
	public String getRecordTitle() {
		return recordTitle;
	}
	public void setRecordTitle(String recordTitle) {
		this.recordTitle = recordTitle;
	}
	public String getConnectMessage() {
		return connectMessage;
	}
	public void setConnectMessage(String connectMessage) {
		this.connectMessage = connectMessage;
	}
	public String getRecordSummary() {
		return recordSummary;
	}
	public void setRecordSummary(String recordSummary) {
		this.recordSummary = recordSummary;
	}
	public String getRecordDesc() {
		return recordDesc;
	}
	public void setRecordDesc(String recordDesc) {
		this.recordDesc = recordDesc;
	}
	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}
	public String getPushMessage() {
		return pushMessage;
	}
	public void setPushMessage(String pushMessage) {
		this.pushMessage = pushMessage;
	}
	public String getSendTo() {
		return sendTo;
	}
	public void setSendTo(String sendTo) {
		this.sendTo = sendTo;
	}
	/**
	 * The lowercase name differs from the setter setView, so bean-style lookups by property name
	 * will not pair these two.
	 */
	public String getview() {
		return view;
	}
	public void setView(String view) {
		this.view = view;
	}
	public String getSenderType() {
		return senderType;
	}
	public void setSenderType(String senderType) {
		this.senderType = senderType;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public Long getWorkflowId() {
		return workflowId;
	}
	public void setWorkflowId(Long workflowId) {
		this.workflowId = workflowId;
	}
	public int getScriptType() {
		return scriptType;
	}
	/**
	 * This int value is what the task JSON carries as "scripttype". It is separate from
	 * setScripttype below.
	 */
	public void setScriptType(int scriptType) {
		this.scriptType = scriptType;
	}
	public String getScripttype() {
		return scripttype;
	}
	/**
	 * Only the exact value "customFunction" changes how getTaskJson builds a type 17 task.
	 */
	public void setScripttype(String scripttype) {
		this.scripttype = scripttype;
	}
	
	public String getFormCompLinkName() {
		return formCompLinkName;
	}
	
	public void setSubFormCompLinkName(String subFormCompLinkName) {
		this.subFormCompLinkName = subFormCompLinkName;
	}
	
	public String getSubFormCompLinkName() {
		return subFormCompLinkName;
	}
	public void setFormCompLinkName(String formCompLinkName) {
		this.formCompLinkName = formCompLinkName;
	}
	public int getFnExecType() {
		return fnExecType;
	}
	public void setFnExecType(int fnExecType) {
		this.fnExecType = fnExecType;
	}
	public Long getFunctionId() {
		return functionId;
	}
	public void setFunctionId(Long functionId) {
		this.functionId = functionId;
	}
	public String getNamespace() {
		return namespace;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}
	
	public Long getApplicationId() {
		return applicationId;
	}
	
	public void setApplicationId(Long applicationId) {
		this.applicationId = applicationId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getCriteriaStr() {
		return criteriaStr;
	}

	public void setCriteriaStr(String criteria) {
		this.criteriaStr = criteria;
	}
	
	public String getDataAccessFormId() {
		return dataAccessFormId;
	}

	public void setDataAccessFormId(String formId) {
		this.dataAccessFormId = formId;
	}

	public String getUpdateRecCritOption() {
		return updateRecCritOption;
	}

	public void setUpdateRecCritOption(String updateRecCritOption) {
		this.updateRecCritOption = updateRecCritOption;
	}

	public Long getDataAccessCriteriaId() {
		return dataAccessCritId;
	}

	public void setDataAccessCriteriaId(Long critId) {
		this.dataAccessCritId = critId;
	}

	public String getWorkflowString() {
		return workflowString;
	}

	public void setWorkflowString(String workflowString) {
		this.workflowString = workflowString;
	}

	public String getFnName() {
		return fnName;
	}
	
	public void setFnName(String fnName) {
		this.fnName = fnName;
	}
	
	/**
	 * Defaults to true and is copied into an email task's JSON as "isEmailEnabled".
	 */
	public boolean getEmailEnabled() {
		return emailEnabled;
	}
	
	public void setEmailEnabled(boolean emailEnabled) {
		this.emailEnabled = emailEnabled;
	}
	
	private WorkFlowSymbolTable wfSymtable;
	public WorkFlowSymbolTable getWfSymtable() {
		return wfSymtable;
	}
	public void setWfSymtable(WorkFlowSymbolTable wfSymtable) {
		this.wfSymtable = wfSymtable;
	}
	public HashMap<String, Object> getServiceMeta() {
		return serviceMeta;
	}
	public void setServiceMeta(HashMap<String, Object> serviceMeta) {
		this.serviceMeta = serviceMeta;
	}
	public int getGroupType() {
		return groupType;
	}
	public void setGroupType(int grpType) {
		this.groupType = grpType;
	}
	public String getFormLinkName() {
		return formLinkName;
	}
	public void setFormLinkName(String formLinkName) {
		this.formLinkName = formLinkName;
	}
	public CommonTree getCriteriaTree() {
		return criteriaTree;
	}
	public void setCriteriaTree(CommonTree criteriaTree) {
		this.criteriaTree = criteriaTree;
	}
	public String getFnAppLinkName() {
		return fnAppLinkName;
	}
	public void setFnAppLinkName(String fnAppLinkName) {
		this.fnAppLinkName = fnAppLinkName;
	}
	/**
	 * Stores the given tree as wfTree, and getWfTree returns the same reference.
	 */
	public void setWfTree(CommonTree customProcessChildTree) {
		wfTree = customProcessChildTree;
	}
	public CommonTree getWfTree() {
		return wfTree;
	}

	/**
	 * Returns -1 until a line number has been set.
	 */
	public int getDsLineNum() {
		return dsLineNum;
	}

	public void setDsLineNum(int dsLineNum) {
		this.dsLineNum = dsLineNum;
	}
	/**
	 * Returns false unless setTextTruncateInfo(true) was called.
	 */
	public boolean showTextTruncateInfo() {
		return textTruncateInfo;
	}
	public void setTextTruncateInfo(boolean textTruncateInfo) {
		this.textTruncateInfo = textTruncateInfo;
	}
}
