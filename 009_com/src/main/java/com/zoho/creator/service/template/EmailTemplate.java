/*
 * Builds the email template for one template type of a service. The constructor reads the service
 * and application IDs from the ZCService, chooses the sender, and loads the subject and message.
 * These come from built-in defaults, or from a stored JSON file when the service has its own
 * template for that type. Callers may change fields through the setters, then call
 * generateContentJSON. That call rewrites link placeholders in the message field itself and
 * returns subject, message, sender and reply-to as JSON.
 */
package com.zoho.creator.service.template;

import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.service.util.ServiceConstants;
import com.zoho.creator.service.util.ServiceCreatorUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EmailTemplate {

	private boolean isDefaultTemplate;
	private ServiceConstants.EmailTemplateType emailTemplateType;
	private Long applicationId;
	private Long serviceId;
	private String sender;
	private String receiver;
	private String replayTo;
	private String subject;
	private String message;

	private Map<String, ServiceConstants.ReplaceableField[]> replaceableFields;
	private String devScopeId = null;
	public EmailTemplate(ServiceConstants.EmailTemplateType emailTemplateType, ZCService zCService,String devScopeId) throws Exception {
		this.emailTemplateType = emailTemplateType;
		serviceId = zCService.getServiceId();
		applicationId = zCService.getApplicationId();
		// A template counts as default when the service has no template stored under this type's
		// string value; that flag decides which source fills subject and message below.
		isDefaultTemplate = zCService.getZCServiceTemplates().getServiceTemplate(emailTemplateType.getStringValue()) == null;
		this.devScopeId = devScopeId;
		// Sender and reply-to always start out equal: the branding email when one is set and the
		// type is not a portal type, else the current user's primary email, else null.
		sender = replayTo = (zCService.getZCServiceSettings().getServiceBrandingEntity() != null) && (zCService.getZCServiceSettings().getServiceBrandingEntity().getEmailId() != null) && !emailTemplateType.getIsPortal() ? zCService.getZCServiceSettings().getServiceBrandingEntity().getEmailId() : ((CreatorIAMUtil.getCurrentUser() != null) && (CreatorIAMUtil.getCurrentUser().getPrimaryEmail() != null)) ? CreatorIAMUtil.getCurrentUser().getPrimaryEmail() : null;
		replaceableFields = ServiceConstants.REPLACEABLE_FIELD_MAP.get(this.emailTemplateType.getStringValue());
		if(isDefaultTemplate) {
			// Expects both default maps to hold an entry for this type's string value.
			subject = ServiceConstants.DEFAULT_SUBJECT_MAP.get(this.emailTemplateType.getStringValue()).toString();
			message = ServiceConstants.DEFAULT_CONTENT_MAP.get(this.emailTemplateType.getStringValue()).toString();
		}
		else {
			// The stored file is parsed as a JSON object; getString throws JSONException if
			// "subject" or "message" is absent.
			JSONObject customTemplate = new JSONObject(ServiceCreatorUtils.getFileFromZFS(this.devScopeId, zCService.getZCServiceTemplates().getServiceTemplate(emailTemplateType.getStringValue()).getFileId()));
			subject = customTemplate.getString("subject");
			message = customTemplate.getString("message");
		}
	}

	public ServiceConstants.EmailTemplateType getEmailTemplateType() {
		return emailTemplateType;
	}

	public void setEmailTemplateType(ServiceConstants.EmailTemplateType emailTemplateType) {
		this.emailTemplateType = emailTemplateType;
	}

	public Long getApplicationId() {
		return applicationId;
	}

	public void setApplicationId(Long serviceId) {
		this.applicationId = serviceId;
	}

	public Long getServiceId() {
		return serviceId;
	}

	public void setServiceId(Long serviceId) {
		this.serviceId = serviceId;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getReplayTo() {
		return replayTo;
	}

	public void setReplayTo(String replayTo) {
		this.replayTo = replayTo;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String content) {
		this.message = content;
	}

	public boolean isDefaultTemplate() {
		return isDefaultTemplate;
	}

	public void setDefaultTemplate(boolean isDefaultTemplate) {
		this.isDefaultTemplate = isDefaultTemplate;
	}

	public Map<String, ServiceConstants.ReplaceableField[]> getReplaceableFields() {
		return replaceableFields;
	}

	public void setReplaceableFields(Map<String, ServiceConstants.ReplaceableField[]> replaceableFields) {
		this.replaceableFields = replaceableFields;
	}

	public JSONObject generateContentJSON(boolean isLinkReplceNeeded) throws JSONException {
		String linkFieldStr = null;
		String linkFieldSyn = null;
		// Only the "Link" group of replaceable fields is rewritten, and only when the caller asks
		// for it.
		if(isLinkReplceNeeded && replaceableFields.get("Link") != null) {
			for(ServiceConstants.ReplaceableField linkField : replaceableFields.get("Link")) {
				linkFieldStr = "${" + linkField.getFieldKey() + "::";
				linkFieldSyn = "${" + linkField.getFieldKey() + "}";
				int strStart = message.indexOf(linkFieldStr);
				int strEnd = -1;
				String hyperLinkText = null;
				// Turn each ${key::text} into an anchor pointing at ${key}
				while(strStart != -1) {
					// strEnd is an offset from strStart, not from the start of the message. For
					// "Go ${url::here} now" with key url, strStart is 3 and strEnd is 11, so the
					// text taken runs from index 10 to 14, giving "here".
					strEnd = message.substring(strStart).indexOf("}");
					// A placeholder with no closing brace ends processing for this key and leaves
					// the text as it is.
					if(strEnd == -1) {
						break;
					}
					hyperLinkText = message.substring(strStart + linkFieldStr.length(), strStart+strEnd);
					// String.replace swaps every identical occurrence at once, so the search
					// restarts from index 0. The loop ends once no "${key::" is left, giving for
					// example <a target="_blank" href="${url}">here</a>.
					message = message.replace(linkFieldStr + hyperLinkText + "}", "<a target=\"_blank\" href=\""+ linkFieldSyn + "\">" + hyperLinkText + "</a>");
					strStart = message.indexOf(linkFieldStr);
				} 
			}
		}
		// The reply-to address goes out under the key "replyto". With org.json, putting a null
		// value removes the key, so a null sender or reply-to leaves that key out.
		JSONObject json = new JSONObject().put("subject", subject).put("message", message).put("sender", sender).put("replyto", replayTo);
		return json;
	}

}
