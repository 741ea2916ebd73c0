/*
 * Holds one email template for a service: ids, sender, reply-to, subject, message and the
 * placeholder fields allowed for the template type. The constructor fills everything except the
 * receiver. It uses the default subject and message maps when the service stores no template under
 * the type's string value. Otherwise it parses a JSON file fetched with the developer scope id.
 * generateContentJSON can rewrite link placeholders in the message into HTML anchors and then
 * packages the fields as a JSON object.
 */
package com.zoho.creator.service.template;

import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.service.util.ServiceConstants;
import com.zoho.creator.service.util.ServiceCreatorUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EmailTemplate {

	private boolean isDefaultTemplate;

	public EmailTemplate(ServiceConstants.EmailTemplateType emailTemplateType,ZCService zcService,String devScopeId) throws Exception
	{
		this.setEmailTemplateType(emailTemplateType);
		this.setServiceId(zcService.getServiceId());
		this.setApplicationId(zcService.getApplicationId());
		// True when the service has no stored template for this type, which decides below between
		// the default maps and the stored file.
		this.setDefaultTemplate(zcService.getZCServiceTemplates().getServiceTemplate(emailTemplateType.getStringValue()) == null);
		Map<String,ServiceConstants.ReplaceableField[]> replacementMap = ServiceConstants.REPLACEABLE_FIELD_MAP.get(this.getEmailTemplateType().getStringValue());
		// Field initializers run before the constructor body, so this assignment is not undone by
		// the later `= null` declaration.
		this.devScopeId = devScopeId;
		this.setSender(zcService.getZCServiceSettings().getServiceBrandingEntity().getEmailId());
		// Reply-to copies the sender once here, and a later setSender does not change it.
		this.setReplyTo(this.getSender());
		this.setReplaceableFields(replacementMap);
		if(this.isDefaultTemplate()) {
			this.setSubject(ServiceConstants.DEFAULT_SUBJECT_MAP.get(this.getEmailTemplateType().getStringValue()).toString());
			this.setMessage(ServiceConstants.DEFAULT_CONTENT_MAP.get(this.getEmailTemplateType().getStringValue()).toString());
		}
		else {
			// The stored file must be JSON with string "subject" and "message" keys, and getString
			// throws JSONException when either is missing.
			JSONObject content = new JSONObject(ServiceCreatorUtils.getFileFromZFS(this.devScopeId,zcService.getZCServiceTemplates().getServiceTemplate(emailTemplateType.getStringValue()).getFileId()));
			this.setSubject(content.getString("subject"));
			this.setMessage(content.getString("message"));
		}
	}
	private ServiceConstants.EmailTemplateType emailTemplateType;
	private Long applicationId;
	private Long serviceId;
	private String sender;
	private String receiver;
	private String replyTo;
	private String subject;
	private String message;
	private Map<String,ServiceConstants.ReplaceableField[]> replaceableFields;
	
	private String devScopeId = null;
	/**
	 * @return the emailTemplateType
	 */
	public ServiceConstants.EmailTemplateType getEmailTemplateType() {
		return emailTemplateType;
	}
	/**
	 * @param emailTemplateType the emailTemplateType to set
	 */
	public void setEmailTemplateType(
			ServiceConstants.EmailTemplateType emailTemplateType) {
		this.emailTemplateType = emailTemplateType;
	}
	/**
	 * @return the applicationId
	 */
	public Long getApplicationId() {
		return applicationId;
	}
	/**
	 * @param serviceId the applicationId to set
	 */
	public void setApplicationId(Long serviceId) {
		this.applicationId = serviceId;
	}
	/**
	 * @return the serviceId
	 */
	public Long getServiceId() {
		return serviceId;
	}
	/**
	 * @param serviceId the serviceId to set
	 */
	public void setServiceId(Long serviceId) {
		this.serviceId = serviceId;
	}
	/**
	 * @return the sender
	 */
	public String getSender() {
		return sender;
	}
	/**
	 * @param sender the sender to set
	 */
	public void setSender(String sender) {
		this.sender = sender;
	}
	/**
	 * @return the receiver
	 */
	public String getReceiver() {
		return receiver;
	}
	/**
	 * @param receiver the receiver to set
	 */
	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}
	/**
	 * @return the replyTo
	 */
	public String getReplyTo() {
		return replyTo;
	}
	/**
	 * @param replayTo the replyTo to set
	 */
	public void setReplyTo(String replayTo) {
		this.replyTo = replayTo;
	}
	/**
	 * @return the subject
	 */
	public String getSubject() {
		return subject;
	}
	/**
	 * @param subject the subject to set
	 */
	public void setSubject(String subject) {
		this.subject = subject;
	}
	/**
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}
	/**
	 * @param content the message to set
	 */
	public void setMessage(String content) {
		this.message = content;
	}
	/**
	 * @return the isDefaultTemplate
	 */
	public boolean isDefaultTemplate() {
		return isDefaultTemplate;
	}
	/**
	 * @param isDefaultTemplate the isDefaultTemplate to set
	 */
	public void setDefaultTemplate(boolean isDefaultTemplate) {
		this.isDefaultTemplate = isDefaultTemplate;
	}
	/**
	 * @return the replaceableFields
	 */
	public Map<String,ServiceConstants.ReplaceableField[]> getReplaceableFields() {
		return replaceableFields;
	}
	/**
	 * @param replaceableFields the replaceableFields to set
	 */
	public void setReplaceableFields(Map<String,ServiceConstants.ReplaceableField[]> replaceableFields) {
		this.replaceableFields = replaceableFields;
	}
	/**
	 * Rewrites this.message in place, so the change persists. A later call finds no `${key::` left
	 * to convert, because the anchors only contain `${key}`.
	 */
	public JSONObject generateContentJSON(boolean isLinkReplceNeeded) throws JSONException {
		// Only fields listed under the "Link" key are converted, and nothing is converted when the
		// flag is false or that key has no entry.
		if(isLinkReplceNeeded && this.replaceableFields.get("Link") != null) {
			for(ServiceConstants.ReplaceableField linkField : this.replaceableFields.get("Link")) {
				// turns ${key::text} into an anchor whose href is ${key}
				String linkFieldStr = "${"+linkField.getFieldKey()+"::";
				String linkFieldSyn = "${"+linkField.getFieldKey()+"}";
				int startIndex = this.getMessage().indexOf(linkFieldStr);
				while (startIndex != -1) {
					// The offset is relative to startIndex, so the first "}" after the placeholder
					// ends it and link text cannot contain "}". For example, with key url and
					// message "Click ${url::here} now", startIndex is 6, the offset is 11 and the
					// link text is the substring from 13 to 17, which is "here".
					int endIndex = this.getMessage().substring(startIndex).indexOf("}");
					// An unclosed placeholder stops the rewriting for this key and leaves the text
					// unchanged.
					if (endIndex == -1) {
						break;
					}
					String hyperLinkText = this.getMessage().substring(startIndex+linkFieldStr.length(),startIndex+endIndex);
					// String.replace swaps every identical occurrence at once, for example
					// "${url::here}" becomes `<a target="_blank" href="${url}">here</a>`, with
					// `${url}` left for later substitution.
					this.setMessage(this.getMessage().replace(linkFieldStr+hyperLinkText+"}","<a target=\"_blank\" href=\""+linkFieldSyn+"\">"+hyperLinkText+"</a>"));
					// The search restarts from the beginning because the replacement changed the
					// message length and removed the match just handled.
					startIndex = this.getMessage().indexOf(linkFieldStr);
				}
			}
		}
		// The key for the reply-to address is the lowercase "replyto", and the template name comes
		// from the type's pretty name, not its string value.
		return (new JSONObject().put("templateName", this.getEmailTemplateType().getPrettyName()).put("subject", this.getSubject()).put("message", this.getMessage()).put("sender", this.getSender()).put("replyto", this.getReplyTo()));
	}
}
