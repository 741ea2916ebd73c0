/*
 * Holds the state of one incoming email while it is turned into a form record. FormEmailAction
 * fills in the form, the mail info, the parsed HTML body, the headers, the value table and the
 * default-template flag in that order. It also reads the attachment map before any download.
 * FormEmailDataPopulation later reads the form, the value table, the public flag and the login and
 * admin user details to build the live update call. Nothing here checks values, so a field never
 * set stays null.
 */
package com.zoho.creator.emaildata;

import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.queue.protobuf.FormEmailProto;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONObject;
import org.jsoup.nodes.Document;

public class FormEmailDataContext {

	/**
	 * Set once by the constructor, so each context stays tied to the queue payload it was created
	 * for.
	 */
	private final FormEmailProto.Payload emailMeta; 
	private Long loginUserId;
	/**
	 * This value, not loginUserId, becomes the id of the login ZCUser in
	 * FormEmailDataPopulation.getBaseContext; loginUserId is passed separately to
	 * BaseContext.setLoginUserId.
	 */
	private Long loginZuid;
	private Long formId;
	private JSONObject mailInfo;
	private Document mailContent;
	private JSONObject headerInfo;
	/**
	 * Starts as an empty table, so getValTable never returns null before setValTable is called;
	 * being a Hashtable, it rejects null keys and values.
	 */
	private Hashtable valTable = new Hashtable();
	private ZCForm form;
	private String adminEmailId;
	private String adminDisplayName;
	private String loginDisplayName;
	private String loginEmailId;
	private boolean isDefaultTemplate;
	/**
	 * Starts as an empty map because FormEmailAction calls isEmpty on it to decide whether to
	 * download attachments; its keys become the keys of the downloaded-file table merged into the
	 * value table.
	 */
	private Map<String,JSONObject> attachmentMap = new HashMap<String,JSONObject>();
	/**
	 * Read through isPublicEmailData; when true, FormEmailDataPopulation turns on the public email
	 * data option of the live update configuration.
	 */
	private boolean setIsPublicEmailData = false;

	public FormEmailDataContext(FormEmailProto.Payload emailMeta) {
		super();
		this.emailMeta = emailMeta;
	}

	public void setLoginUserId(Long loginUserId) {
		this.loginUserId = loginUserId;
	}
	
	public void setLoginUserZuid(Long loginUserZUID) {
		this.loginZuid = loginUserZUID;
	}
	
	public void setFormId(Long formId) {
		this.formId = formId;
	}

	public void setMailInfo(JSONObject mailInfo) {
		this.mailInfo = mailInfo;
	}
	
	public JSONObject getMailInfo() {
		return this.mailInfo;
	}

	public void setMailContent(Document content) {
		this.mailContent = content;
	}

	public void setHeaderInfo(JSONObject headerInfo) {
		this.headerInfo = headerInfo;
	}

	public Long getLoginUserId() {
		return this.loginUserId;
	}
	
	public Document getMailContent() {
		return this.mailContent;
	}

	public JSONObject getHeaderInfo() {
		return this.headerInfo;
	}

	/**
	 * Replaces the whole table rather than merging into it, so entries in the previous table are
	 * dropped.
	 */
	public void setValTable(@SuppressWarnings("rawtypes") Hashtable valTable) {
		this.valTable = valTable;
	}

	@SuppressWarnings("rawtypes")
	public Hashtable getValTable() {
		return this.valTable;
	}

	public ZCForm getForm() {
		return this.form;
	}

	public void setForm(ZCForm form) {
		this.form = form;
	}

	public void setAdminEmailId(String adminEmail) {
		this.adminEmailId = adminEmail;
	}
	
	public String getAdminEmailId() {
		return this.adminEmailId;
	}

	/**
	 * The only writer of the value returned by getAdminDisplayName.
	 */
	public void adminDisplayName(String adminDisplayName) {
		this.adminDisplayName = adminDisplayName;
	}
	
	public String getAdminDisplayName() {
		return this.adminDisplayName;
	}

	public void setLoginDisplayName(String loginDisplayName) {
		this.loginDisplayName = loginDisplayName;
	}

	public String getLoginDisplayName() {
		return this.loginDisplayName;
	}

	public void setLoginUserEmail(String loginEmail) {
		this.loginEmailId = loginEmail;
	}

	public String getLoginEmailId() {
		return this.loginEmailId;
	}
	
	public Long getLoginUserZuid() {
		return this.loginZuid;
	}

	public void setDefaultTemplate(boolean isDefaultTemplate) {
		this.isDefaultTemplate = isDefaultTemplate;
	}
	
	public boolean isDefaultTemplate() {
		return this.isDefaultTemplate;
	}

	public void setAttachmentMap(Map<String, JSONObject> attachmentMap) {
		this.attachmentMap = attachmentMap;
	}
	
	public Map<String, JSONObject> getAttachmentMap() {
		return this.attachmentMap;
	}

	public void setIsPublicEmailData(boolean isPublicEmailData) {
		this.setIsPublicEmailData = isPublicEmailData;
	}
	
	public boolean isPublicEmailData() {
		return this.setIsPublicEmailData;
	}
}
