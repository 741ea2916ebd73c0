/*
 * Builds, searches, inserts and updates a record in the CRM's Contacts module for the lead taken
 * from the inherited CRMModule state. searchData looks the contact up by the lead's email and
 * keeps its id, MIZUID and service values in fields. addData inserts a record and keeps the id
 * that comes back. The operation field decides what getModuleAttributes emits: the full contact
 * for "add", one mapped field for "update", and MIZUID every time. updateData switches the
 * operation to "update" before building request data, and nothing here switches it back.
 */
package com.zoho.creator.sales;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class CRMContact extends CRMModule {

	/**
	 * Null until searchData or addData parses an id from a response; updateData takes its id as a
	 * parameter that shadows this field, so the field is left untouched there.
	 */
	private String contactID = null;
	private String miZuId = "";
	private String zohoService = "";

	/**
	 * Starts as "add"; once updateData sets it to "update" it stays that way for later calls on
	 * this object.
	 */
	private String operation = "add";

	/**
	 * Each constant pairs a display field name with its API field name, and every API call below
	 * passes both, so a new field needs both spellings; CONTACTID and ID both map to the API name
	 * "id".
	 */
	enum FieldName {

		CONTACTID("CONTACTID", "id"),
		ID("Id", "id"),
		ZOHOSERVICES("Zoho Services", "Zoho_Service"),
		MIZUID("MI ZUID", "MIZUID"),
		EMAIL("email", "Email"),
		PHONENUMBER("Phone", "Phone"),
		ACCOUNTNAME("Account Name", "Account_Name");

		private String name;

		private String apiName;

		FieldName(String name, String apiName) {
			this.name = name;
			this.apiName = apiName;
		}
	}

	public CRMContact(CRMAccount crmAccount) {
		super(crmAccount);
	}

	public String getContactID() {
		return this.contactID;
	}

	public String getMIZUID() {
		return this.miZuId;
	}

	public void setOperation(String opeartion) {
		this.operation = opeartion;
	}

	public String getOperation() {
		return operation;
	}

	public String getZohoService() {
		return zohoService;
	}

	public void setZohoService(String zohoService) {
		this.zohoService = zohoService;
	}

	@Override
	protected String getModuleName() {
		return "Contacts";
	}

	@Override
	protected String getAssociatedModuleFieldName(String fieldName) {
		// Maps a lead field key to a display name: "EmailId" gives "email", "PhoneNumber" gives
		// "Phone", and any other key gives "". A null key throws NullPointerException from the
		// string switch.
		switch (fieldName) {
		case "EmailId":
			fieldName = FieldName.EMAIL.name;
			break;
		case "PhoneNumber":
			fieldName = FieldName.PHONENUMBER.name;
			break;
		default:
			fieldName = "";
			break;
		}
		return fieldName;
	}

	@Override
	protected String getAssociatedModuleFieldApiName(String fieldName) {
		// Takes the same keys as getAssociatedModuleFieldName but yields API names: "EmailId"
		// gives "Email", "PhoneNumber" gives "Phone", and any other key gives "".
		switch (fieldName) {
		case "EmailId":
			fieldName = FieldName.EMAIL.apiName;
			break;
		case "PhoneNumber":
			fieldName = FieldName.PHONENUMBER.apiName;
			break;
		default:
			fieldName = "";
			break;
		}
		return fieldName;
	}

	// Construct the request data here only
	@Override
	protected Iterator<ModuleAttribute> getModuleAttributes() {
		List<ModuleAttribute> attributes = new ArrayList<>();
		// Only the exact operation "add" sends the full contact; values such as "Creator", "Lead"
		// and "Not Contacted" are fixed here, and the two URL fields are flagged for CDATA
		// wrapping.
		if (getOperation().equals("add")) {
			attributes.add(new ModuleAttribute("Customer ID", "Customer_ID", lead.getZuid()));
			attributes.add(new ModuleAttribute("Last Name", "Last_Name", lead.getDisplayName()));
			attributes.add(new ModuleAttribute("Email", "Email", lead.getEmail()));
			attributes.add(new ModuleAttribute("Phone", "Phone", lead.getPhoneNumber()));
			attributes.add(new ModuleAttribute("Zoho Service", "Zoho_Service", "Creator"));
			attributes.add(new ModuleAttribute("Edition Evaluated", "Edition_Evaluated", lead.getPlan()));
			attributes.add(new ModuleAttribute("Lead Source", "Lead_Source", lead.getLeadSource()));
			attributes.add(new ModuleAttribute("Creator Reg Date", "Creator_Reg_Date", lead.getRegistrationDate()));
			attributes.add(new ModuleAttribute("Account Status", "Account_Status", lead.getAccountStatus()));
			attributes.add(new ModuleAttribute("Category", "Category", "Lead"));
			attributes.add(new ModuleAttribute("Status", "Status", "Not Contacted"));
			attributes.add(new ModuleAttribute("Marketing Referral URL", "Marketing_Referral_URL",
					lead.getMarketingReferralURL(), true));
			attributes.add(new ModuleAttribute("Landing Page URL", "Landing_Page_URL", lead.getLandingURL(), true));
			attributes.add(new ModuleAttribute("Mailing Country", "Mailing_Country", lead.getCountryNamebyCode()));
			attributes.add(new ModuleAttribute("Marketing Source", "Marketing_Source", "Direct, Adwords Search"));
			attributes.add(new ModuleAttribute("Mailing State", "Mailing_State", lead.getState()));
			attributes.add(new ModuleAttribute("Mailing City", "Mailing_City", lead.getCity()));
			attributes.add(new ModuleAttribute("IP Country", "IP_Country", lead.getCountryName()));
			attributes.add(new ModuleAttribute("Marketing and Newsletter Email Consent",
					"Marketing_and_Newsletter_Email_Consent", lead.getNewsLetterStatus()));
		} else if (getOperation().equals("update") && "update".equals(lead.getCRMAction())
				&& StringUtils.isNotEmpty(lead.getFieldName())) {
			// This branch also needs the lead's CRM action to be "update" and a non-empty field
			// name; an unmapped name such as "City" still adds an attribute, with an empty name
			// and API name.
			attributes.add(new ModuleAttribute(this.getAssociatedModuleFieldName(lead.getFieldName()),
					this.getAssociatedModuleFieldApiName(lead.getFieldName()), lead.getFieldValue()));
		}
		// Appended for every operation, so an operation other than "add" or "update" yields a list
		// holding only this entry.
		attributes.add(new ModuleAttribute(CRMContact.FieldName.MIZUID.name, CRMContact.FieldName.MIZUID.apiName,
				lead.getZuid()));
		return attributes.iterator();
	}

	@Override
	public void searchData() {

		List<String> selectColumns = new ArrayList<>();
		selectColumns.add(
				api.getSelectedColumn(CRMContact.FieldName.CONTACTID.name, CRMContact.FieldName.CONTACTID.apiName));
		selectColumns.add(api.getSelectedColumn(CRMContact.FieldName.ZOHOSERVICES.name,
				CRMContact.FieldName.ZOHOSERVICES.apiName));
		selectColumns.add(
				api.getSelectedColumn(CRMContact.FieldName.EMAIL.name, CRMContact.FieldName.EMAIL.apiName));
		selectColumns.add(
				api.getSelectedColumn(CRMContact.FieldName.MIZUID.name, CRMContact.FieldName.MIZUID.apiName));

		String selectColumn = api.formatSelectedColumn(selectColumns, getModuleName());
		String criteria = api.formatCriteria(CRMContact.FieldName.EMAIL.name, CRMContact.FieldName.EMAIL.apiName,
				lead.getEmail());
		// The search criterion is the lead's email, and the select list asks for id, service,
		// email and MIZUID.
		String response = api.searchRecordByCriteria(selectColumn, criteria);
		crmLogger.responseInfoLogger("[CRM TRACKING SETUP] - [CONTACTS] - SEARCH RECORD RESPONSE " + response);
		// All three values are read from the same row path, and each search overwrites the earlier
		// values with whatever parseResponse returns, including when nothing matches.
		this.contactID = api.parseResponse(response, "/response/result/Contacts/row/FL",
				CRMContact.FieldName.CONTACTID.name, CRMContact.FieldName.CONTACTID.apiName);
		// storing all the info of contact

		this.miZuId = api.parseResponse(response, "/response/result/Contacts/row/FL",
				CRMContact.FieldName.MIZUID.name, CRMContact.FieldName.MIZUID.apiName);
		this.zohoService = api.parseResponse(response, "/response/result/Contacts/row/FL",
				CRMContact.FieldName.ZOHOSERVICES.name, CRMContact.FieldName.ZOHOSERVICES.apiName);
	}

	@Override
	public void addData() {
		
		String reqData = api.constructRequestData();

		String response = api.insertRecord(reqData, true, true, "");
		crmLogger.responseInfoLogger(
				"[CRM TRACKING SETUP] - [CONTACTS] - ADD RECORD RESPONSE " + response + " \nconstructedXML :: " + reqData);
		// The new id is read from the insert result's record details with the ID pair, not the
		// CONTACTID pair that searchData uses.
		this.contactID = api.parseResponse(response, "/response/result/recorddetail/FL", CRMContact.FieldName.ID.name, CRMContact.FieldName.ID.apiName);
	}

	@Override
	public void updateData(String contactID) {
		// Set before constructRequestData, so the request carries only the mapped field plus
		// MIZUID.
		setOperation("update");
		String response = null;
		String reqData = api.constructRequestData();
		// The lead's WF trigger status picks updateRecordWithWF or updateRecord; the response is
		// only logged, never parsed.
		if (lead.getWFTriggerStatus()) {
			response = api.updateRecordWithWF(reqData, contactID);
		} else {
			response = api.updateRecord(reqData, contactID);
		}
		crmLogger.responseInfoLogger("[CRM TRACKING SETUP] - [CONTACTS] - UPDATE RECORD RESPONSE " + response + " \nconstructedXML :: " + reqData);
	}
}
