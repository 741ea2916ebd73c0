/*
 * Manages the potential record tied to the lead's contact in the CRM's Potentials module.
 * searchData fetches the potentials related to the lead's contact id and keeps the id and ORG ID
 * only when the record's service is "One" or "Creator". addData inserts a potential and keeps its
 * new id, while updateData sends one mapped field. The operation field selects what
 * getModuleAttributes emits; updateData sets it to "update" before building request data, and it
 * stays so afterwards. Attribute building runs inside a catch-all that logs any failure and
 * returns whatever was gathered so far.
 */
package com.zoho.creator.sales;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class CRMPotentials extends CRMModule {

	/**
	 * Null until searchData finds a kept potential or addData parses a new id.
	 */
	private String potentialID = null;
	/**
	 * Stays empty until searchData finds a potential whose service is "One" or "Creator".
	 */
	private String orgId = "";

	private String operation = "add";

	/**
	 * Display-name and API-name pairs that are passed together to the API wrapper. CONTACTID uses
	 * the API name "Contact_Name", so in the add request the lead's contact id goes under
	 * Contact_Name; POTENTIALID and ID both map to "id".
	 */
	enum FieldName {

		CONTACTID("CONTACTID", "Contact_Name"),
		POTENTIALID("POTENTIALID", "id"),
		ID("Id", "id"),
		ZOHOSERVICE("Zoho Service", "Zoho_Service"),
		ORGID("ORG ID", "ORG_ID"),
		EMAIL("Email", "Email"),
		PHONENUMBER("Phone", "Phone"),
		ACCOUNTNAME("Account Name", "Account_Name"),
		DESCRIPTION("Description", "Description"),
		PRESALES_STATUS("Presales Status", "Presales_Status");

		private String name;

		private String apiName;

		FieldName(String name, String apiName) {
			this.name = name;
			this.apiName = apiName;
		}
	}

	public CRMPotentials(CRMAccount crmAccount) {
		super(crmAccount);
	}

	public String getPotentialID() {
		return this.potentialID;
	}

	public String getORGID() {
		return this.orgId;
	}

	public void setOperation(String opeartion) {
		this.operation = opeartion;
	}

	public String getOperation() {
		return operation;
	}

	@Override
	protected String getModuleName() {
		return "Potentials";
	}

	@Override
	protected String getAssociatedModuleFieldName(String fieldName) {

		// Maps five lead field keys to display names: "Account Name", "Description" and "Presales
		// Status" map to themselves, "EmailId" to "Email", "PhoneNumber" to "Phone", and anything
		// else to "". A null key throws NullPointerException.
		switch (fieldName) {
		case "EmailId":
			fieldName = FieldName.EMAIL.name;
			break;
		case "PhoneNumber":
			fieldName = FieldName.PHONENUMBER.name;
			break;
		case "Account Name":
			fieldName = FieldName.ACCOUNTNAME.name;
			break;
		case "Description":
			fieldName = FieldName.DESCRIPTION.name;
			break;
		case "Presales Status":
			fieldName = FieldName.PRESALES_STATUS.name;
			break;
		default:
			fieldName = "";
			break;
		}
		return fieldName;
	}

	@Override
	protected String getAssociatedModuleFieldApiName(String fieldName) {

		// Maps the same five keys to API names; for example "Presales Status" gives
		// "Presales_Status", and unmapped keys give "".
		switch (fieldName) {
		case "EmailId":
			fieldName = FieldName.EMAIL.apiName;
			break;
		case "PhoneNumber":
			fieldName = FieldName.PHONENUMBER.apiName;
			break;
		case "Account Name":
			fieldName = FieldName.ACCOUNTNAME.apiName;
			break;
		case "Description":
			fieldName = FieldName.DESCRIPTION.apiName;
			break;
		case "Presales Status":
			fieldName = FieldName.PRESALES_STATUS.apiName;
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
		// Any exception while reading lead values is logged and the partial list is returned, so a
		// failure early in the add branch drops every later entry, ORG ID included.
		try {
			// Only the exact operation "add" sends the full record. The marketing, campaign,
			// keyword, user id and URL fields are flagged for CDATA wrapping, and Account Name and
			// Description take the lead's organization name and website.
			if (getOperation().equals("add")) {
				attributes.add(new ModuleAttribute(CRMPotentials.FieldName.CONTACTID.name,
						CRMPotentials.FieldName.CONTACTID.apiName, lead.getContactID()));
				attributes.add(new ModuleAttribute("Potential Name", "Deal_Name", "Creator"));
				attributes.add(new ModuleAttribute("Email", "Email", lead.getEmail()));
				attributes.add(new ModuleAttribute("Phone", "Phone", lead.getPhoneNumber()));
				attributes.add(new ModuleAttribute("Address Country", "Address_Country", lead.getCountryNamebyCode()));
				attributes.add(new ModuleAttribute("Address State", "Address_State", lead.getState()));
				attributes.add(new ModuleAttribute("Address City", "Address_City", lead.getCity()));
				attributes.add(new ModuleAttribute("Registration Source", "Registration_Source", lead.getLeadSource()));
				attributes.add(new ModuleAttribute("Zoho Service", "Zoho_Service", "Creator"));
				attributes.add(new ModuleAttribute("Registration Date", "Registration_Date", lead.getRegistrationDate()));
				attributes.add(new ModuleAttribute("Account Status", "Account_Status", lead.getAccountStatus()));
				attributes.add(new ModuleAttribute("Stage", "Stage", "Not Contacted"));
				attributes.add(new ModuleAttribute("Edition Registered", "Edition_Registered", lead.getPlan()));
				attributes.add(
						new ModuleAttribute("Marketing Source", "Marketing_Source", lead.getMarketingSource(), true));
				attributes.add(new ModuleAttribute("Marketing Lead Source", "Marketing_Lead_Source",
						lead.getMarketingLeadSource(), true));
				attributes.add(new ModuleAttribute("Marketing Last Source", "Marketing_Last_Source",
						lead.getMarketingLastSource(), true));
				attributes.add(new ModuleAttribute("Marketing Referral URL", "Marketing_Referral_URL",
						lead.getMarketingReferralURL(), true));
				attributes.add(
						new ModuleAttribute("Ad Campaign Name", "Ad_Campaign_Name", lead.getAdCampaign(), true));
				attributes.add(new ModuleAttribute("Keyword", "Keyword", lead.getKeyword(), true));
				attributes.add(
						new ModuleAttribute("Marketing User id", "Marketing_User_id", lead.getMarketingUserId(), true));
				attributes.add(new ModuleAttribute("Signup URL", "Signup_URL", lead.getMarketingSignupURL(), true));
				attributes.add(new ModuleAttribute("Data Center", "Data_Center", lead.getDataCenter()));
				attributes.add(new ModuleAttribute("IP Country", "IP_Country", lead.getCountryName()));
				attributes.add(new ModuleAttribute("Marketing and Newsletter Email Consent",
						"Marketing_and_Newsletter_Email_Consent", lead.getNewsLetterStatus()));
				attributes.add(new ModuleAttribute(CRMPotentials.FieldName.ACCOUNTNAME.name,
						CRMPotentials.FieldName.ACCOUNTNAME.apiName, lead.getOrganizationName()));
				attributes.add(new ModuleAttribute(CRMPotentials.FieldName.DESCRIPTION.name,
						CRMPotentials.FieldName.DESCRIPTION.apiName, lead.getOrganizationWebsite()));
				// These five attributes are sent only for sandbox accounts; NativeSalesAccount
				// always answers false, so it never sends them.
				if (crmAccount.isSandboxAccount()) {
					attributes.add(
							new ModuleAttribute("PostMaster UUID", "PostMaster_UUID", lead.getPostMasterUUID()));
					attributes.add(
							new ModuleAttribute("PostMaster TPath", "PostMaster_TPath", lead.getPostMasterTPath()));
					attributes.add(
							new ModuleAttribute("Visited Help Doc", "Visited_Help_Doc", lead.getIsHelpDocVisited()));
					attributes.add(
							new ModuleAttribute("Visited Pricing", "Visited_Pricing", lead.getIsPricingVisited()));
					attributes.add(new ModuleAttribute("Time Spent", "Time_Spent", lead.getTimeSpent()));
				}
			} else if (getOperation().equals("update") && "update".equals(lead.getCRMAction())&&StringUtils.isNotEmpty(lead.getFieldName())) {
				// The two log lines record the raw field key and its mapped display name, for
				// example "EmailId" and then "Email".
				crmLogger.responseInfoLogger("[CRM TRACKING SETUP] - [POTENTIAL] - LEAD FEILD NAME WHILE UPDATE :: "+lead.getFieldName());
				crmLogger.responseInfoLogger("[CRM TRACKING SETUP] - [POTENTIAL] - LEAD FEILD NAME AFTERRRR :: "+this.getAssociatedModuleFieldName(lead.getFieldName()));
					// An unmapped key still adds an attribute, with an empty name and API name.
					attributes.add(new ModuleAttribute(this.getAssociatedModuleFieldName(lead.getFieldName()),this.getAssociatedModuleFieldApiName(lead.getFieldName()), lead.getFieldValue()));
			}

			// ORG ID is appended for every operation that gets this far, including ones that are
			// neither "add" nor "update".
			attributes.add(new ModuleAttribute(CRMPotentials.FieldName.ORGID.name, CRMPotentials.FieldName.ORGID.apiName,
					lead.getMIORGID()));
		} catch (Exception ex) {
			crmLogger.responseSevereLogger("[CRM TRACKING SETUP] - [POTENTIAL] - Exception in XML construction" + ex.getMessage());
		}
		return attributes.iterator();
	}

	@Override
	public void searchData() {

		List<String> selectColumns = new ArrayList<>();
		selectColumns.add(api.getSelectedColumn(CRMPotentials.FieldName.POTENTIALID.name,
				CRMPotentials.FieldName.POTENTIALID.apiName));
		selectColumns.add(api.getSelectedColumn(CRMPotentials.FieldName.ORGID.name,
				CRMPotentials.FieldName.ORGID.apiName));
		selectColumns.add(api.getSelectedColumn(CRMPotentials.FieldName.ZOHOSERVICE.name,
				CRMPotentials.FieldName.ZOHOSERVICE.apiName));

		String selectColumn = api.formatSelectedColumn(selectColumns, getModuleName());
		// Potentials are fetched as records related to the lead's contact id in Contacts, so the
		// result depends on that id being set on the lead.
		String response = api.getRelatedRecords(selectColumn, lead.getContactID(), "Contacts");
		crmLogger.responseSevereLogger("[CRM TRACKING SETUP] - [POTENTIAL] - GET RELATED RECORDS RESPONSE " + response);
		// This service value decides whether the found potential's id and ORG ID are kept.
		String zservice = api.parseResponse(response, "/response/result/Potentials/row/FL",
				CRMPotentials.FieldName.ZOHOSERVICE.name, CRMPotentials.FieldName.ZOHOSERVICE.apiName);

		crmLogger.severeLogger("[CRM TRACKING SETUP] - [POTENTIAL] - GET RELATED RECORDS  ZSERVICE " + zservice);

		// isNotEmpty keeps a null result away from the equals calls. Any value other than "One" or
		// "Creator" leaves potentialID and orgId as they were, which is null and "" on a fresh
		// object.
		if (StringUtils.isNotEmpty(zservice) && (zservice.equals("One") || zservice.equals("Creator"))) {
			if (zservice.equals("One")) {
				crmLogger.severeLogger("[CRM TRACKING SETUP] - [POTENTIAL] - GET RELATED RECORDS - ZOHO ONE POTENTIAL " + response);
			}
			this.potentialID = api.parseResponse(response, "/response/result/Potentials/row/FL",
					CRMPotentials.FieldName.POTENTIALID.name, CRMPotentials.FieldName.POTENTIALID.apiName);

			this.orgId = api.parseResponse(response, "/response/result/Potentials/row/FL",
					CRMPotentials.FieldName.ORGID.name, CRMPotentials.FieldName.ORGID.apiName);
		}

	}

	@Override
	public void addData() {

		String reqData = api.constructRequestData();
		String response = api.insertRecord(reqData, true, false, "15842000644015105");
		crmLogger.responseInfoLogger("[CRM TRACKING SETUP] - [POTENTIAL] - ADD RECORD RESPONSE " + response + " \nconstructedXML :: " + reqData);
		// The new id is read from the insert result's record details with the ID pair.
		this.potentialID = api.parseResponse(response, "/response/result/recorddetail/FL",
				CRMPotentials.FieldName.ID.name, CRMPotentials.FieldName.ID.apiName);
	}

	@Override
	protected void updateData(String potentialID) {
		// Set before constructRequestData, so the request holds just the mapped field and ORG ID.
		setOperation("update");
		String reqData = api.constructRequestData();

		String response = null;

		// The lead's WF trigger status picks updateRecordWithWF or updateRecord; the response is
		// logged at SEVERE level and not parsed.
		if (lead.getWFTriggerStatus()) {
			response = api.updateRecordWithWF(reqData, potentialID);
		} else {
			response = api.updateRecord(reqData, potentialID);
		}

			crmLogger.responseSevereLogger("[CRM TRACKING SETUP] - [POTENTIAL] - UPDATE RECORD RESPONSE " + response + " \nconstructedXML :: " + reqData);

	}
}
