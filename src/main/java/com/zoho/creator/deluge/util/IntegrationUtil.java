/*
 * Maps dotted function names to the HTTP endpoint each one targets and to a per-entry scope
 * string. The string constants hold those names plus a few other keys, and each FunctionDetail
 * entry pairs one name with a URL template and a scope. A caller resolves a name with
 * FunctionDetail.getFunctionObject, then reads getServiceApiUrl and getIscScope from the entry it
 * gets back. Placeholders such as {moduleName} stay in the stored URL, and nothing here replaces
 * them. No state is shared beyond the constants and the enum entries, which are built once.
 */
package com.zoho.creator.deluge.util;

import com.adventnet.appcreator.integration.util.ZohoIntegrationUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.config.util.PropertiesUtil;

public class IntegrationUtil {
	public static final String GET = "get";
	public static final String POST = "post";
	/**
	 * This underscore-prefixed name has no FunctionDetail entry, unlike the invoice underscore
	 * names below, each of which has its own entry beside its undotted twin.
	 */
	public static final String URL_CRMCREATE = "zoho.crm._create";
	public static final String URL_CRM_CREATE = "zoho.crm.create";
	public static final String URL_CRMATTACHFILE = "zoho.crm.attachFile";
	public static final String URL_CRMGETRECORDS = "zoho.crm.getRecords";
	public static final String URL_CRMGETRECORDBYID = "zoho.crm.getRecordById";
	public static final String URL_CRMSEARCHRECORDS = "zoho.crm.searchRecords";
	public static final String URL_CRMUPDATERECORD = "zoho.crm.updateRecord";
	public static final String URL_CRMSEARCHPDCRECORDS = "zoho.crm.searchRecordsByPDC";
	public static final String URL_CRMGETRELATEDRECORDS = "zoho.crm.getRelatedRecords";
	public static final String URL_CREATEINVOICE = "zoho.invoice._createinvoice";
	public static final String URL_CREATE_INVOICE = "zoho.invoice.createinvoice";
	public static final String URL_CREATEPAYMENT = "zoho.invoice.createpayment";
	public static final String URL_CREATEESTIMATE = "zoho.invoice.createestimate";
	public static final String URL_CREATEEXPENSE = "zoho.invoice.createexpense";
	public static final String URL_CREATEEXPENSECATEGORY = "zoho.invoice.createexpensecategory";
	public static final String URL_ADDITEMS = "zoho.invoice.additems";
	public static final String URL_GETITEMS = "zoho.invoice.getitems";
	public static final String URL_SEARCHITEMS = "zoho.invoice.searchitems";
	public static final String URL_GETINVOICES = "zoho.invoice._getInvoices";
	public static final String URL_GETINVOICESWITHRANGE = "zoho.invoice.getInvoices";
	public static final String URL_CREATEINVOICEDRAFT = "zoho.invoice._createdraft";
	public static final String URL_CREATE_INVOICEDRAFT = "zoho.invoice.createdraft";
	/**
	 * These two names lack the dotted prefix, but lookup compares the whole string, so callers
	 * pass them as written apart from letter case.
	 */
	public static final String URL_GETCUSTOMERDETAIL = "customerDetail";
	public static final String CONVERTINVOICEOPEN = "invoiceOpen";
	public static final String URL_GETINVOICEINFO = "zoho.invoice.getInvoiceInfo";
	public static final String URL_CREATEINVOICECUSTOMER = "zoho.invoice._createcustomer";
	public static final String URL_CREATE_INVOICECUSTOMER = "zoho.invoice.createcustomer";
	public static final String URL_GAPPUSERS = "zoho.gapps.users";
	public static final String URL_GAPPS_CREATEEVENT = "zoho.gapps.createEvent";
	public static final String URL_GAPPS_CREATEEVENTS = "zoho.gapps.createEvents";
	public static final String URL_CREATEEVENT = "zoho.calendar.createEvent";
	public static final String URL_PEOPLECREATE = "zoho.people.create";
	public static final String URL_PEOPLEGETRECORDS = "zoho.people.getRecords";
	public static final String URL_PEOPLEGETRECORDBYID = "zoho.people.getRecordById";
	public static final String URL_PEOPLEUPDATE = "zoho.people.update";
	public static final String URL_CREATEREPORTSROW = "zoho.reports.createrow";
	public static final String URL_UPDATEREPORTSDATA = "zoho.reports.updatedata";
	public static final String URL_DELETEREPORTSROW = "zoho.reports.deleteRow";
	public static final String URL_RECRUITADDRECORD = "zoho.recruit.addRecord";
	public static final String URL_RECRUITGETRECORDS = "zoho.recruit.getRecords";
	public static final String URL_RECRUITSEARCHRECORDS = "zoho.recruit.searchRecords";
	public static final String URL_RECRUITUPDATERECORD = "zoho.recruit.updateRecord";
	public static final String URL_RECRUITGETRECORDBYID = "zoho.recruit.getRecordById";
	public static final String URL_RECRUITUPLOADDOC = "zoho.recruit.uploadDocument";
	public static final String URL_SDPOD_CREATE = "zoho.sdpod.create";
	public static final String URL_SDPOD_UPDATE = "zoho.sdpod.update";
	public static final String URL_SDPOD_CLOSEREQUEST = "zoho.sdpod.closeRequest";
	public static final String URL_SDPOD_REPLYREQUEST = "zoho.sdpod.replyRequest";
	public static final String URL_SDPOD_ASSOCIATE = "zoho.sdpod.associate";
	/**
	 * This constant and those through GET_VARIABLE_VALUE have no FunctionDetail entry, so
	 * getFunctionObject returns null for them.
	 */
	public static final String URL_GET_NOTIFICATION_BY_ID = "zoho.service.getnotificationmailid";
	public static final String CREATE_SHORT_URL = "zoho.smarturl.createShortURL";
	public static final String CREATE_CAPTCHA = "zoho.ai.createCaptcha";
	public static final String VALIDATE_CAPTCHA = "zoho.ai.validateCaptcha";
	public static final String DELETE_SHORT_URL = "zoho.smarturl.deleteShortUrl";
	public static final String GET_RECORD_IDS = "zoho.service.getrecordids";
	public static final String GET_VARIABLE_VALUE = "zoho.service.getVariableValue";

	public static final String FILECONTENT = "filecontent";
	public static final String FILENAME = "filename";
	public static final String FILETYPE = "filetype";
	
	/**
	 * Enum class to hold the integration details.
	 */
	public static enum FunctionDetail {
		/**
		 * Each entry's URL is a configured base concatenated with a path. The concatenation runs
		 * once, when the enum class is initialized, so the stored string reflects the base values
		 * read at that moment. If any base lookup throws, initialization fails and no entry can be
		 * used.
		 */
		CRMCREATION(URL_CRM_CREATE,
				ZohoIntegrationUtil.ZOHOCRM_URL + "/crm/internal/xml/{moduleName}/insertRecords", "CRM"), 
		CRMATTACHFILE(URL_CRMATTACHFILE,
				ZohoIntegrationUtil.ZOHOCRM_URL + "/crm/internal/xml/{moduleName}/uploadFile", "CRM"), 
		/**
		 * {recType} is a second placeholder beside {moduleName}, and both stay literally in the
		 * stored URL.
		 */
		CRMGETRECORDS(URL_CRMGETRECORDS,
				ZohoIntegrationUtil.ZOHOCRM_URL + "/crm/internal/json/{moduleName}/{recType}", "CRM"), 
		CRMGETRECORDBYID(URL_CRMGETRECORDBYID,
				ZohoIntegrationUtil.ZOHOCRM_URL + "/crm/internal/json/{moduleName}/getRecordById", "CRM"), 
		CRMSEARCHRECORDS(URL_CRMSEARCHRECORDS,
				ZohoIntegrationUtil.ZOHOCRM_URL + "/crm/internal/json/{moduleName}/getSearchRecords", "CRM"),
		CRMUPDATERECORD(URL_CRMUPDATERECORD,
				ZohoIntegrationUtil.ZOHOCRM_URL + "/crm/internal/xml/{moduleName}/updateRecords", "CRM"), 
		CRMSEARCHPDCRECORDS(URL_CRMSEARCHPDCRECORDS,
				ZohoIntegrationUtil.ZOHOCRM_URL + "/crm/internal/json/{moduleName}/getSearchRecordsByPDC", "CRM"), 
		CRMGETRELATEDRECORDS(URL_CRMGETRELATEDRECORDS,
				ZohoIntegrationUtil.ZOHOCRM_URL + "/crm/internal/json/{moduleName}/getRelatedRecords", "CRM"), 
		/**
		 * The four create entries starting here share one URL, so the invoice and draft variants
		 * differ only by function name in this table.
		 */
		CREATEINVOICE(URL_CREATEINVOICE,
				com.adventnet.appcreator.util.DataModelConstants.INTEGRATIONINVOICEURL
						+ "/api/view/{moduleName}/create", "invoiceapi"), 
		CREATEDRAFT(URL_CREATEINVOICEDRAFT,
				com.adventnet.appcreator.util.DataModelConstants.INTEGRATIONINVOICEURL
						+ "/api/view/{moduleName}/create", "invoiceapi"),
		CREATE_INVOICE(URL_CREATE_INVOICE,
				com.adventnet.appcreator.util.DataModelConstants.INTEGRATIONINVOICEURL
						+ "/api/view/{moduleName}/create", "invoiceapi"),
		CREATE_DRAFT(URL_CREATE_INVOICEDRAFT,
				com.adventnet.appcreator.util.DataModelConstants.INTEGRATIONINVOICEURL
						+ "/api/view/{moduleName}/create", "invoiceapi"), 
		CREATEPAYMENT(URL_CREATEPAYMENT,
				com.adventnet.appcreator.util.DataModelConstants.INTEGRATIONINVOICEURL
						+ "/api/payments/create", "invoiceapi"), 
		CREATEESTIMATE(URL_CREATEESTIMATE,
				com.adventnet.appcreator.util.DataModelConstants.INTEGRATIONINVOICEURL
						+ "/api/estimates/create", "invoiceapi"), 
		CREATEEXPENSE(URL_CREATEEXPENSE,
				com.adventnet.appcreator.util.DataModelConstants.INTEGRATIONINVOICEURL
						+ "/api/expenses/create", "invoiceapi"), 
		CREATEEXPENSECATEGORY(URL_CREATEEXPENSECATEGORY,
				com.adventnet.appcreator.util.DataModelConstants.INTEGRATIONINVOICEURL
						+ "/api/expensecategories/create", "invoiceapi"), 
		ADDITEMS(URL_ADDITEMS,
				com.adventnet.appcreator.util.DataModelConstants.INTEGRATIONINVOICEURL
						+ "/api/items/create", "invoiceapi"), 
		GETITEMS(URL_GETITEMS,
				com.adventnet.appcreator.util.DataModelConstants.INTEGRATIONINVOICEURL
						+ "/api/items/", "invoiceapi"),
		SEARCHITEMS(URL_SEARCHITEMS,
				com.adventnet.appcreator.util.DataModelConstants.INTEGRATIONINVOICEURL
						+ "/api/view/search/items/", "invoiceapi"), 
		/**
		 * GETINVOICES, GETINVOICESWITHRANGE and GETINVOICEINFO all point at the same path, which
		 * ends in a slash and has no placeholder.
		 */
		GETINVOICES(URL_GETINVOICES,
				com.adventnet.appcreator.util.DataModelConstants.INTEGRATIONINVOICEURL + "/api/invoices/",
				"invoiceapi"),
		GETINVOICESWITHRANGE(URL_GETINVOICESWITHRANGE,
				com.adventnet.appcreator.util.DataModelConstants.INTEGRATIONINVOICEURL + "/api/invoices/",
				"invoiceapi"),
		CUSTOMERDETAILS(URL_GETCUSTOMERDETAIL, 
				com.adventnet.appcreator.util.DataModelConstants.INTEGRATIONINVOICEURL +"/api/view/search/{moduleName}/", 
				"invoiceapi"),
		/**
		 * {invoiceId} appears in no other entry.
		 */
		CONVERTINVOICETOOPEN(CONVERTINVOICEOPEN, 
				com.adventnet.appcreator.util.DataModelConstants.INTEGRATIONINVOICEURL +"/api/invoices/converttoopen/{invoiceId}", 
				"invoiceapi"),
		/**
		 * Both customer-create names map to the same URL, like the invoice and draft pairs.
		 */
		CREATE_INVOICECUSTOMER(URL_CREATE_INVOICECUSTOMER, 
				com.adventnet.appcreator.util.DataModelConstants.INTEGRATIONINVOICEURL + "/api/customers/create", 
				"invoiceapi"),
		CREATEINVOICECUSTOMER(URL_CREATEINVOICECUSTOMER, 
				com.adventnet.appcreator.util.DataModelConstants.INTEGRATIONINVOICEURL + "/api/customers/create", 
				"invoiceapi"),
		GETINVOICEINFO(URL_GETINVOICEINFO, 
				com.adventnet.appcreator.util.DataModelConstants.INTEGRATIONINVOICEURL + "/api/invoices/", 
				"invoiceapi"),
		CREATEEVENT(URL_CREATEEVENT,
				com.adventnet.appcreator.util.DataModelConstants.INTEGRATIONCALENDARURL + "/api/private/json/addEvent",
				"calendarapi"), 
		/**
		 * The three reports entries share the bare /api/ path and one scope, so only the function
		 * name tells them apart here.
		 */
		CREATEREPORTSROW(URL_CREATEREPORTSROW, com.adventnet.appcreator.util.DataModelConstants.reportsUrlConstants.REPURLHTTPS + "/api/", "zrwritescope"),
		UPDATEREPORTSDATA(URL_UPDATEREPORTSDATA, com.adventnet.appcreator.util.DataModelConstants.reportsUrlConstants.REPURLHTTPS + "/api/", "zrwritescope"),
		DELETEREPORTSROW(URL_DELETEREPORTSROW, com.adventnet.appcreator.util.DataModelConstants.reportsUrlConstants.REPURLHTTPS + "/api/", "zrwritescope"), 
		/**
		 * The recruit base URL comes from PropertiesUtil at enum initialization rather than from a
		 * constant.
		 */
		RECRUITADDRECORD(URL_RECRUITADDRECORD,
				PropertiesUtil.ZCProperties.getHttpsServiceUrl("integrationRecruitUrl")
						+ "/ats/private/xml/{moduleName}/addRecords",
				"recruitapi"), 
		RECRUITGETRECORDS(URL_RECRUITGETRECORDS,
				PropertiesUtil.ZCProperties.getHttpsServiceUrl("integrationRecruitUrl")
						+ "/ats/private/json/{moduleName}/getRecords",
				"recruitapi"), 
		/**
		 * Search shares the getRecords URL of the entry above.
		 */
		RECRUITSEARCHRECORDS(URL_RECRUITSEARCHRECORDS,
				PropertiesUtil.ZCProperties.getHttpsServiceUrl("integrationRecruitUrl")
						+ "/ats/private/json/{moduleName}/getRecords",
				"recruitapi"), 
		RECRUITUPDATERECORD(URL_RECRUITUPDATERECORD,
				PropertiesUtil.ZCProperties.getHttpsServiceUrl("integrationRecruitUrl")
						+ "/ats/private/xml/{moduleName}/updateRecords",
				"recruitapi"), 
		RECRUITGETRECORDBYID(URL_RECRUITGETRECORDBYID,
				PropertiesUtil.ZCProperties.getHttpsServiceUrl("integrationRecruitUrl")
						+ "/ats/private/json/{moduleName}/getRecordById",
				"recruitapi"), 
		/**
		 * The module segment is fixed here instead of a {moduleName} placeholder.
		 */
		RECRUITUPLOADDOC(URL_RECRUITUPLOADDOC,
				PropertiesUtil.ZCProperties.getHttpsServiceUrl("integrationRecruitUrl")
						+ "/ats/private/xml/Candidates/uploadDocument",
				"recruitapi"), 
		/**
		 * All three entries use the same base, but the users entry has its own scope string. The
		 * two event entries share both a scope and a URL.
		 */
		GAPPUSERS(URL_GAPPUSERS,
				DataModelConstants.INTEGRATIONGADGETSURL + "/cgapps.do", "Gapps"),
		GAPPS_CREATEEVENT(URL_GAPPS_CREATEEVENT,
				DataModelConstants.INTEGRATIONGADGETSURL + "/ogcal.do", "gcalSync"), 
		GAPPS_CREATEEVENTS(URL_GAPPS_CREATEEVENTS,
				DataModelConstants.INTEGRATIONGADGETSURL + "/ogcal.do", "gcalSync"), 
		PEOPLECREATE(URL_PEOPLECREATE,
				DataModelConstants.INTEGRATIONPEOPLEURL + "/people/api/forms/json/{moduleName}/insertRecord",
				"peopleapi"), 
		PEOPLEGETRECORDS(URL_PEOPLEGETRECORDS,
				DataModelConstants.INTEGRATIONPEOPLEURL + "/people/api/forms/{moduleName}/getRecords", "peopleapi"), 
		PEOPLEGETRECORDBYID(URL_PEOPLEGETRECORDBYID,
				DataModelConstants.INTEGRATIONPEOPLEURL + "/people/api/forms/{moduleName}/getDataByID", "peopleapi"), 
		PEOPLEUPDATE(URL_PEOPLEUPDATE,
				DataModelConstants.INTEGRATIONPEOPLEURL + "/people/api/forms/json/{moduleName}/updateRecord", "peopleapi"), 
		/**
		 * The host comes from BusinessUtil.getRebrandValForKey at enum initialization. Update,
		 * reply and close share one {reqID} URL, and associate appends {moduleName} after it.
		 */
		SDPODCREATE(URL_SDPOD_CREATE,
				"http://" + BusinessUtil.getRebrandValForKey("sdpodUrl") + "/api/json/request", "sdpodapi"), 
		SDPODUPDATE(URL_SDPOD_UPDATE,
				"http://" + BusinessUtil.getRebrandValForKey("sdpodUrl") + "/api/json/request/{reqID}", "sdpodapi"), 
		SDPODREPLYREQUEST(URL_SDPOD_REPLYREQUEST,
				"http://" + BusinessUtil.getRebrandValForKey("sdpodUrl") + "/api/json/request/{reqID}", "sdpodapi"), 
		SDPODCLOSEREQUEST(URL_SDPOD_CLOSEREQUEST,
				"http://" + BusinessUtil.getRebrandValForKey("sdpodUrl") + "/api/json/request/{reqID}", "sdpodapi"), 
		SDPODASSOCIATE(URL_SDPOD_ASSOCIATE,
				"http://" + BusinessUtil.getRebrandValForKey("sdpodUrl") + "/api/json/request/{reqID}/{moduleName}", "sdpodapi");
		
		/**
		 * Set only by the constructor and exposed only through the getters below. The scope string
		 * is stored as given and is not interpreted here.
		 */
		private String functionName;
		private String serviceApiUrl;
		private String iscscope;
		FunctionDetail(String functionName, String serviceApiUrl, String isCScope) {
			this.functionName = functionName;
			this.serviceApiUrl = serviceApiUrl;
			this.iscscope = isCScope;
		}

		public String getFunctionName() {
			return functionName;
		}

		public String getServiceApiUrl() {
			return serviceApiUrl;
		}

		public String getIscScope() {
			return iscscope;
		}

		/**
		 * Scans values() in declaration order, lower-casing both sides, and returns the first
		 * entry whose name matches, or null when none does. For example, the upper-cased form of
		 * URL_CRMGETRECORDS resolves to CRMGETRECORDS. A null argument throws NullPointerException
		 * from toLowerCase. No two current entries differ only by case, so at most one matches; an
		 * added entry that collided this way would be shadowed by whichever is declared first.
		 */
		public static FunctionDetail getFunctionObject(String functionName) {
			for (FunctionDetail funcDet : FunctionDetail.values()) {
				if (funcDet.functionName.toLowerCase().equals(functionName.toLowerCase())) {
					return funcDet;
				}
			}
			return null;
		}
		
	}

}
