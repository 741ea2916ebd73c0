/*
 * Static helpers that link Creator applications to the services named by
 * EXTERNAL_SERVICE_ZOHO_CRM, EXTERNAL_SERVICE_GOOGLE_APPS and EXTERNAL_SERVICE_SDP_OD. Numeric
 * service and module ids are turned into names, form scripts, search, display and API URLs, and
 * HTTP fetches. Integration request XML is read into maps through WorkEngineUtil. Persistence
 * queries find or create the apps, forms and views behind an integration. A common path starts
 * from a service and module id pair, goes through getServiceAppLinkName and getModuleFormLinkName,
 * and ends at a hidden app and form that populateExternalModules creates on demand with
 * createHiddenApplication and populateFormForModule. Most XML readers catch lookup failures and
 * put an errorcode, usually with errordetails, into the returned map instead of throwing, so
 * callers must check that key before reading the others.
 */
package com.adventnet.appcreator.integration.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.populate.PopulatePageData;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CachedPersistenceWrapper;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.GeneralUtil;
import com.adventnet.appcreator.util.PersistenceUtil;
import com.adventnet.appcreator.util.ShareUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.ZohoCreatorException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.message.XMLTemplateData;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.httpclient.HttpClientException;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.ipaas.util.ConnectorUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ZohoIntegrationUtil
{
    private static Logger logger = Logger.getLogger(ZohoIntegrationUtil.class.getName());

	public static final int APP_TYPE_CRM = 2;
	
	/**
	 * Numeric service ids passed as serviceType to nearly every method below.
	 * getZohoServiceOperator turns the string names into these ids, and getZohoServiceName and
	 * getServiceAppName turn the ids back into names.
	 */
	public static final int EXTERNAL_SERVICE_ZOHO_CRM = 1;
	public static final int EXTERNAL_SERVICE_GOOGLE_APPS = 2;
	public static final int EXTERNAL_SERVICE_SDP_OD = 3;
	public static final int EXTERNAL_SERVICE_SALESFORCE = 4;

	/**
	 * Service names that getZohoServiceOperator and isValidModule compare with equalsIgnoreCase,
	 * so callers may pass them in any case. The lowercased forms become hidden app link names in
	 * getServiceAppLinkName.
	 */
	public static final String ZOHOCRM = "ZOHOCRM";
	public static final String GOOGLEAPPS = "GApps";
	public static final String SDPOD = "SDPOD";
	public static final String GLOBALFUNCS = "myfunctions";

	public static final String ZOHOSUPPORT = "ZOHOSUPPORT";
	public static final String CRMPLATFORM = "VERTICALCRM";
	public static final String CRMSANDBOX = "ZOHOCRMSANDBOX";
	
	public static final String Z_SIGNED_REMOTE_USER_IP = "Z-SIGNED_REMOTE_USER_IP";
	
	//////////////////////////////////////////////
	/* constants for Creator.Google APP form*/
	/////////////////////////////////////////////
	public static final int GOOGLE_APPS_USERS = 1;
	public static final String GOOGLE_APPS_USERS_LINK_NAME = "Users";
	/**
	 * Form script that PopulatePageData.addNewContent compiles into the Google Apps Users form,
	 * with UserName, EmailID and Role fields. The form is declared as lowercase "users", which
	 * matches getModuleFormLinkName lowercasing the Google Apps form name, so the later
	 * COMPONENT_NAME lookups find it.
	 */
	public static final String GOOGLE_APPS_USERS_FORM = "form  users\n{\n    displayname  =  \"Users\"\n    field alignment = left\n    UserName\n    (\n        type  =  text\n        width  =  200px\n   )\n    EmailID\n    (\n        type  =  email\n        width  =  200px\n   )\n    Role\n    (\n        type  =  text\n        width  =  200px\n)\n}\n";

	/**
	 * Form script for the CRM Users form, with UserName, EmailID and a numeric UserID field. Its
	 * "Users" name matches ZOHO_CRM_USERS_LINK_NAME unchanged, because getModuleFormLinkName does
	 * not lowercase CRM names. Its field names are the same three labels that getExtLabelNames
	 * returns for this module.
	 */
	public static final String ZOHO_CRM_USERS_FORM = "form  Users\n{\n    displayname  =  \"Users\"\n    field alignment = left\n    UserName\n    (\n        type  =  text\n        width  =  200px\n   )\n    EmailID\n    (\n        type  =  email\n        width  =  200px\n   )\n    UserID\n    (\n        type  =  number\n        width  =  200px\n)\n}\n";
	/**
	 * Form script for the SDP OD Users form. It has the same fields and name as the CRM Users
	 * script, so both forms are looked up under the component name "Users" inside their own hidden
	 * apps.
	 */
	public static final String SDP_OD_USERS_FORM = "form  Users\n{\n    displayname  =  \"Users\"\n    field alignment = left\n    UserName\n    (\n        type  =  text\n        width  =  200px\n   )\n    EmailID\n    (\n        type  =  email\n        width  =  200px\n   )\n    UserID\n    (\n        type  =  number\n        width  =  200px\n)\n}\n";

	//////////////////////////////////////////////
	/* constants for Creator.CRM form*/
	/////////////////////////////////////////////

	public static final int ZOHO_CRM_LEADS = 1;
	/**
	 * Together with ZOHO_CRM_LEADS = 1 on the line above, these ids run from 1 to 18 and select
	 * the cases in getCRMLinkName, constructExternalURL, getDisplayURL and
	 * getColumnValuesForModule. Changing a value changes which URL and which XML child position a
	 * stored module id resolves to.
	 */
	public static final int ZOHO_CRM_ACCOUNTS = 2;
	public static final int ZOHO_CRM_POTENTIALS = 3;
	public static final int ZOHO_CRM_CONTACTS = 4;
	public static final int ZOHO_CRM_CAMPAIGNS = 5;
	public static final int ZOHO_CRM_TASKS = 6;
	public static final int ZOHO_CRM_EVENTS = 7;
	public static final int ZOHO_CRM_CASES = 8;
	public static final int ZOHO_CRM_SOLUTIONS = 9;
	public static final int ZOHO_CRM_PRODUCTS = 10;
	public static final int ZOHO_CRM_PRICEBOOKS = 11;
	public static final int ZOHO_CRM_QUOTES = 12;
	public static final int ZOHO_CRM_VENDORS = 13;
	public static final int ZOHO_CRM_PURCHASEORDERS = 14;
	public static final int ZOHO_CRM_SALESORDERS = 15;
	public static final int ZOHO_CRM_INVOICES = 16;
	public static final int ZOHO_CRM_NOTES = 17;
	public static final int ZOHO_CRM_USERS = 18;

	/**
	 * Module names that getCRMLinkName returns. extAPIURLFromRecordID puts them into API paths,
	 * and getColumnValuesForModule uses them as the XML element tag to search for, so they must
	 * match the names the CRM service uses.
	 */
	public static final String ZOHO_CRM_LEADS_LINK_NAME = "Leads";
	public static final String ZOHO_CRM_ACCOUNTS_LINK_NAME = "Accounts";
	public static final String ZOHO_CRM_POTENTIALS_LINK_NAME = "Potentials";
	public static final String ZOHO_CRM_CONTACTS_LINK_NAME = "Contacts";
	public static final String ZOHO_CRM_CAMPAIGNS_LINK_NAME = "Campaigns";
	public static final String ZOHO_CRM_TASKS_LINK_NAME = "Tasks";
	public static final String ZOHO_CRM_EVENTS_LINK_NAME = "Events";
	public static final String ZOHO_CRM_CASES_LINK_NAME = "Cases";
	public static final String ZOHO_CRM_SOLUTIONS_LINK_NAME = "Solutions";
	public static final String ZOHO_CRM_PRODUCTS_LINK_NAME = "Products";
	public static final String ZOHO_CRM_PRICEBOOKS_LINK_NAME = "PriceBooks";
	public static final String ZOHO_CRM_QUOTES_LINK_NAME = "Quotes";
	public static final String ZOHO_CRM_VENDORS_LINK_NAME = "Vendors";
	public static final String ZOHO_CRM_PURCHASEORDERS_LINK_NAME = "PurchaseOrders";
	public static final String ZOHO_CRM_SALESORDERS_LINK_NAME = "SalesOrders";
	public static final String ZOHO_CRM_INVOICES_LINK_NAME = "Invoices";
	public static final String ZOHO_CRM_NOTES_LINK_NAME = "Notes";
	public static final String ZOHO_CRM_USERS_LINK_NAME = "Users";
	
	public static final String ZOHO_CRM_LEADS_PK = "LEADID";
	public static final String ZOHO_CRM_ACCOUNTS_PK = "ACCOUNTID";
	public static final String ZOHO_CRM_POTENTIALS_PK = "POTENTIALID";
	public static final String ZOHO_CRM_CONTACTS_PK = "CONTACTID";
	public static final String ZOHO_CRM_CAMPAIGNS_PK = "CAMPAIGNID";
	public static final String ZOHO_CRM_TASKS_PK = "TASKID";
	public static final String ZOHO_CRM_EVENTS_PK = "EVENTSID";
	public static final String ZOHO_CRM_CASES_PK = "CASESID";
	public static final String ZOHO_CRM_SOLUTIONS_PK = "SOLUTIONID";
	public static final String ZOHO_CRM_PRODUCTS_PK = "PRODUCTID";
	public static final String ZOHO_CRM_PRICEBOOKS_PK = "PRICEBOOKID";
	public static final String ZOHO_CRM_QUOTES_PK = "QUOTEID";
	public static final String ZOHO_CRM_VENDORS_PK = "VENDORID";
	public static final String ZOHO_CRM_PURCHASEORDERS_PK = "PURCHASEORDERID";
	public static final String ZOHO_CRM_SALESORDERS_PK = "SALESORDERID";
	public static final String ZOHO_CRM_INVOICES_PK = "INVOICEID";
	public static final String ZOHO_CRM_NOTES_PK = "NOTEID";
	public static final String ZOHO_CRM_USERS_PK = "USERID";

	/**
	 * Built once when the class loads, from DataModelConstants.CRMDOMAIN. Each ends with "?" so
	 * that constructExternalURL and getDisplayURL can append "key=value" pairs directly.
	 */
	public static final String ZOHOCRM_BASEURL = (DataModelConstants.CRMDOMAIN + "/crm/Search.do?");
	public static final String ZOHOCRM_DISPLAYURL = (DataModelConstants.CRMDOMAIN + "/crm/EntityInfo.do?");
	/**
	 * Resolved through the properties service when the class loads. extAPIURLFromRecordID and
	 * constructExternalAPIURL build their API URLs on top of it.
	 */
	public static final String ZOHOCRM_URL = PropertiesUtil.ZCProperties.getHttpsServiceUrl("integrationCRMUrl");

	/**
	 * The header name and value sent with CRM API calls. getZohoDataFromRecordID and
	 * getLookupDataFromZohoService send CRMINTEGHEADERVAL under this key, and only for URLs
	 * containing the CRM internal or v2 paths.
	 */
	public static final String CRMHEADERKEY = "X-ZOHO-SERVICE";
	public static final String CRMHEADERVAL = "creator";
	public static final String CRMINTEGHEADERVAL = "creator/integration";
	//////////////////////////////////////////////
	/* constants for Creator.SDP form*/
	/////////////////////////////////////////////
	public static final String SDPOD_URL = BusinessUtil.getRebrandValForKey("sdpodSearchUrl");
			
	/**
	 * SDP OD module ids from 1 to 10, read by getSDPODLinkName and the SDP branch of
	 * constructExternalURL. SDPOD_URL above comes from BusinessUtil.getRebrandValForKey when the
	 * class loads, and both URL builders use it as their SDP base.
	 */
	public static final int SDP_OD_TECHNICIANS = 1; 
	public static final int SDP_OD_CATEGORY = 2;
	public static final int SDP_OD_STATUS = 3;
	public static final int SDP_OD_LEVEL = 4;
	public static final int SDP_OD_PRIORITY = 5;
	public static final int SDP_OD_REQUEST_TYPE = 6;
	public static final int SDP_OD_SITES = 7;
	public static final int SDP_OD_DEPARTMENTS = 8;
	public static final int SDP_OD_ASSETS = 9;
	public static final int SDP_OD_USERS = 10;


	/**
	 * SDP OD module names that getSDPODLinkName returns and that SDP_OD_MODULES uses as keys.
	 * constructExternalURL writes the same names literally into its searchModule parameter.
	 */
	public static final String SDP_OD_TECHNICIANS_LINK_NAME = "Technicians";
	public static final String SDP_OD_CATEGORY_LINK_NAME = "Category";
	public static final String SDP_OD_STATUS_LINK_NAME = "Status";
	public static final String SDP_OD_LEVEL_LINK_NAME = "Level";
	public static final String SDP_OD_PRIORITY_LINK_NAME = "Priority";
	public static final String SDP_OD_REQUEST_TYPE_LINK_NAME = "RequestType";
	public static final String SDP_OD_SITES_LINK_NAME = "Sites";
	public static final String SDP_OD_DEPARTMENTS_LINK_NAME = "Departments";
	public static final String SDP_OD_ASSETS_LINK_NAME = "Assets";
	public static final String SDP_OD_USERS_LINK_NAME = "Users";
	

	/**
	 * Read-only map from module name to CRM module id, built by filling an anonymous HashMap
	 * subclass and wrapping it with Collections.unmodifiableMap. Any put after construction throws
	 * UnsupportedOperationException. Keys are matched case-sensitively by isValidModule and
	 * getModuleOperator, so "leads" does not resolve while "Leads" does.
	 */
	public static final Map<String, Integer> CRM_MODULES = Collections.unmodifiableMap(new HashMap<String, Integer>() 
	{{
		put("Leads",ZOHO_CRM_LEADS);
		put("Accounts",ZOHO_CRM_ACCOUNTS);
		put("Contacts",ZOHO_CRM_CONTACTS);
		put("Potentials",ZOHO_CRM_POTENTIALS);
		put("Campaigns",ZOHO_CRM_CAMPAIGNS);
		put("Cases",ZOHO_CRM_CASES);
		put("Solutions",ZOHO_CRM_SOLUTIONS);
		put("Products",ZOHO_CRM_PRODUCTS);
		put("PriceBooks",ZOHO_CRM_PRICEBOOKS);
		put("Quotes",ZOHO_CRM_QUOTES);
		put("Vendors",ZOHO_CRM_VENDORS);
		put("PurchaseOrders",ZOHO_CRM_PURCHASEORDERS);
		put("SalesOrders",ZOHO_CRM_SALESORDERS);
		put("Invoices",ZOHO_CRM_INVOICES);
		put("Invoices",ZOHO_CRM_INVOICES);
		put("Users",ZOHO_CRM_USERS);

	}});
	
	/**
	 * Read-only name-to-id map for SDP OD modules, used by isValidModule and getModuleOperator
	 * with the same case-sensitive key matching as CRM_MODULES.
	 */
	public static final Map<String, Integer> SDP_OD_MODULES = Collections.unmodifiableMap(new HashMap<String, Integer>() 
	{{
		put("Technicians",SDP_OD_TECHNICIANS);
		put("Category",SDP_OD_CATEGORY);
		put("Status",SDP_OD_STATUS);
		put("Level",SDP_OD_LEVEL);
		put("Priority",SDP_OD_PRIORITY);
		put("RequestType",SDP_OD_REQUEST_TYPE);
		put("Sites",SDP_OD_SITES);
		put("Departments",SDP_OD_DEPARTMENTS);
		put("Assets",SDP_OD_ASSETS);
		put("Users",SDP_OD_USERS);
	}});

	/**
	 * Read-only map for the Google Apps service, holding only the Users module with id
	 * GOOGLE_APPS_USERS.
	 */
	public static final Map<String, Integer> GOOGLE_APPS_MODULES = Collections.unmodifiableMap(new HashMap<String, Integer>() 
	{{
		put("Users",GOOGLE_APPS_USERS);
	}});
 
	/**
	 * Returns the shared unmodifiable map itself, not a copy, so a caller that tries to change it
	 * gets UnsupportedOperationException.
	 */
	public static Map getCRMModules()
	{
		return CRM_MODULES;
	}

	/**
	 * Builds a new mutable list holding only ZOHO_CRM_USERS, which is the one CRM module for which
	 * getModuleFormDS has a form script. That makes the list usable as the moduleList argument of
	 * populateExternalModules.
	 */
	public static List getCRMModulesAsList()
	{
		List CRM_MODULE_LIST = new ArrayList();
		CRM_MODULE_LIST.add(ZOHO_CRM_USERS);
		return CRM_MODULE_LIST;
	}
	/**
	 * Maps a CRM module id to its name through a switch on the unboxed Integer, so a null moduleID
	 * throws NullPointerException. An id outside 1 to 18 returns null. For example, 4 gives
	 * "Contacts".
	 */
	public static String getCRMLinkName(Integer moduleID)
	{
		switch(moduleID)
		{
			case ZOHO_CRM_LEADS: return ZOHO_CRM_LEADS_LINK_NAME;
			case ZOHO_CRM_ACCOUNTS: return ZOHO_CRM_ACCOUNTS_LINK_NAME;
			case ZOHO_CRM_POTENTIALS: return ZOHO_CRM_POTENTIALS_LINK_NAME;
			case ZOHO_CRM_CONTACTS: return ZOHO_CRM_CONTACTS_LINK_NAME;
			case ZOHO_CRM_CAMPAIGNS: return ZOHO_CRM_CAMPAIGNS_LINK_NAME;
			case ZOHO_CRM_TASKS: return ZOHO_CRM_TASKS_LINK_NAME;
			case ZOHO_CRM_EVENTS: return ZOHO_CRM_EVENTS_LINK_NAME;
			case ZOHO_CRM_CASES: return ZOHO_CRM_CASES_LINK_NAME;
			case ZOHO_CRM_SOLUTIONS: return ZOHO_CRM_SOLUTIONS_LINK_NAME;
			case ZOHO_CRM_PRODUCTS: return ZOHO_CRM_PRODUCTS_LINK_NAME;
			case ZOHO_CRM_PRICEBOOKS: return ZOHO_CRM_PRICEBOOKS_LINK_NAME;
			case ZOHO_CRM_QUOTES: return ZOHO_CRM_QUOTES_LINK_NAME;
			case ZOHO_CRM_VENDORS: return ZOHO_CRM_VENDORS_LINK_NAME;
			case ZOHO_CRM_PURCHASEORDERS: return ZOHO_CRM_PURCHASEORDERS_LINK_NAME;
			case ZOHO_CRM_SALESORDERS: return ZOHO_CRM_SALESORDERS_LINK_NAME;
			case ZOHO_CRM_INVOICES: return ZOHO_CRM_INVOICES_LINK_NAME;
			case ZOHO_CRM_NOTES: return ZOHO_CRM_NOTES_LINK_NAME;
			case ZOHO_CRM_USERS: return ZOHO_CRM_USERS_LINK_NAME;
		}
		return null;
	}

	/**
	 * Returns the shared unmodifiable SDP_OD_MODULES map, not a copy.
	 */
	public static Map getSDPODModules()
	{
		return SDP_OD_MODULES;
	}

	/**
	 * New mutable list holding only SDP_OD_USERS, the single SDP module that has a form script in
	 * getModuleFormDS.
	 */
	public static List getSDPODModulesAsList()
	{
		List SDPOD_MODULE_LIST = new ArrayList();
		SDPOD_MODULE_LIST.add(Integer.valueOf(SDP_OD_USERS));
		return SDPOD_MODULE_LIST;
	}
	/**
	 * Switch from SDP module id to name. An id outside 1 to 10 returns null, and a null id throws
	 * while unboxing.
	 */
	public static String getSDPODLinkName(Integer moduleID)
	{
		switch(moduleID)
		{
			case SDP_OD_TECHNICIANS: return SDP_OD_TECHNICIANS_LINK_NAME;
			case SDP_OD_CATEGORY: return SDP_OD_CATEGORY_LINK_NAME;
			case SDP_OD_STATUS: return SDP_OD_STATUS_LINK_NAME;
			case SDP_OD_LEVEL: return SDP_OD_LEVEL_LINK_NAME;
			case SDP_OD_PRIORITY: return SDP_OD_PRIORITY_LINK_NAME;
			case SDP_OD_REQUEST_TYPE: return SDP_OD_REQUEST_TYPE_LINK_NAME;
			case SDP_OD_SITES: return SDP_OD_SITES_LINK_NAME;
			case SDP_OD_DEPARTMENTS: return SDP_OD_DEPARTMENTS_LINK_NAME;
			case SDP_OD_ASSETS: return SDP_OD_ASSETS_LINK_NAME;
			case SDP_OD_USERS: return SDP_OD_USERS_LINK_NAME;	
		}
      return null;
	}
	
	/**
	 * The service name is matched ignoring case, while the module name must match a map key
	 * exactly. For example, ("zohocrm", "Leads") gives true, ("ZOHOCRM", "leads") gives false, and
	 * Google Apps or any other service gives false. A null serviceName throws
	 * NullPointerException.
	 */
	public static Boolean isValidModule(String serviceName, String moduleName)
	{
		if(serviceName.equalsIgnoreCase(ZOHOCRM))
		{
			return CRM_MODULES.containsKey(moduleName);
		}
		else if(serviceName.equalsIgnoreCase(SDPOD))
		{
			return SDP_OD_MODULES.containsKey(moduleName);
		}
		return false;
	}

	/**
	 * Case-insensitive mapping from service name to id. "gapps" gives 2, and an unrecognised name
	 * gives -1 rather than null, so callers compare against -1.
	 */
	public static Integer getZohoServiceOperator(String zohoServiceName)
	{
		if(zohoServiceName.equalsIgnoreCase(ZOHOCRM))
		{
			return EXTERNAL_SERVICE_ZOHO_CRM;
		}
		else if(zohoServiceName.equalsIgnoreCase(GOOGLEAPPS))
		{
			return EXTERNAL_SERVICE_GOOGLE_APPS;
		}
		else if(zohoServiceName.equalsIgnoreCase(SDPOD))
		{
			return EXTERNAL_SERVICE_SDP_OD;
		}
		return -1;
	}

	/**
	 * Reverse of getZohoServiceOperator: id 1, 2 or 3 gives the service constant, and any other id
	 * gives null.
	 */
	public static String getZohoServiceName(Integer zohoService)
	{
		if(zohoService.intValue() == EXTERNAL_SERVICE_ZOHO_CRM)
		{
			return ZOHOCRM;
		}
		else if(zohoService.intValue() == EXTERNAL_SERVICE_GOOGLE_APPS)
		{
			return GOOGLEAPPS;
		}
		else if(zohoService.intValue() == EXTERNAL_SERVICE_SDP_OD)
		{
			return SDPOD;
		}
		return null;
	}
	
	/**
	 * Returns the same names as getZohoServiceName. populateExternalModules uses the result as the
	 * display name when it creates a hidden application for the service.
	 */
	public static String getServiceAppName(Integer zohoService)
	{
		if(zohoService.intValue() == EXTERNAL_SERVICE_ZOHO_CRM)
		{
			return ZOHOCRM;
		}
		else if(zohoService.intValue() == EXTERNAL_SERVICE_GOOGLE_APPS)
		{
			return GOOGLEAPPS;
		}
		else if(zohoService.intValue() == EXTERNAL_SERVICE_SDP_OD)
		{
			return SDPOD;
		}
		return null;
	}

	/**
	 * Only the Users module of each service has a form name. Any other module, or an unknown
	 * service, falls through its switch to the shared null return.
	 */
	public static String getModuleFormName(Integer serviceType, Integer moduleType)
	{
		if(serviceType.intValue() == ZohoIntegrationUtil.EXTERNAL_SERVICE_GOOGLE_APPS)
		{
			switch(moduleType.intValue())
			{
				case ZohoIntegrationUtil.GOOGLE_APPS_USERS: return GOOGLE_APPS_USERS_LINK_NAME;
			}
		}
		else if(serviceType.intValue() == ZohoIntegrationUtil.EXTERNAL_SERVICE_ZOHO_CRM)
		{
			switch(moduleType.intValue())
			{
				case ZohoIntegrationUtil.ZOHO_CRM_USERS: return ZOHO_CRM_USERS_LINK_NAME;
			}
		}
		else if(serviceType.intValue() == ZohoIntegrationUtil.EXTERNAL_SERVICE_SDP_OD)
		{
			switch(moduleType.intValue())
			{
				case ZohoIntegrationUtil.SDP_OD_USERS: return SDP_OD_USERS_LINK_NAME;	
			}
		}
		return null;
	}

	/**
	 * Gives the hidden application's link name for a service by lowercasing its name constant, so
	 * CRM gives "zohocrm", Google Apps "gapps" and SDP OD "sdpod". getAllForms and
	 * createHiddenApplication are both keyed on this value, so changing it orphans apps created
	 * earlier.
	 */
	public static String getServiceAppLinkName(Integer zohoService)
	{
		if(zohoService.intValue() == EXTERNAL_SERVICE_GOOGLE_APPS)
		{
			return GOOGLEAPPS.toLowerCase();
		}
		else if(zohoService.intValue() == EXTERNAL_SERVICE_ZOHO_CRM)
		{
			return ZOHOCRM.toLowerCase();
		}
		else if(zohoService.intValue() == EXTERNAL_SERVICE_SDP_OD)
		{
			return SDPOD.toLowerCase();
		}
		return null;
	}

	/**
	 * Gives the COMPONENT_NAME that the generated form carries inside the hidden app: lowercased
	 * for Google Apps, to match the "users" script name, and unchanged for CRM and SDP OD. Under
	 * Google Apps, a module other than Users makes getModuleFormName return null, and the
	 * toLowerCase call then throws.
	 */
	public static String getModuleFormLinkName(Integer serviceType, Integer moduleType)
	{
		if(serviceType.intValue() == ZohoIntegrationUtil.EXTERNAL_SERVICE_GOOGLE_APPS)
		{
			return ZohoIntegrationUtil.getModuleFormName(serviceType, moduleType).toLowerCase();
		}
		else if(serviceType.intValue() == ZohoIntegrationUtil.EXTERNAL_SERVICE_ZOHO_CRM)
		{
			return ZohoIntegrationUtil.getModuleFormName(serviceType, moduleType);
		}
		else if(serviceType.intValue() == ZohoIntegrationUtil.EXTERNAL_SERVICE_SDP_OD)
		{
			return ZohoIntegrationUtil.getModuleFormName(serviceType, moduleType);
		}
		return null;
	}
	
	/**
	 * Returns the form definition script for a service's Users module, which populateFormForModule
	 * hands to PopulatePageData.addNewContent. Any other pair returns null.
	 */
	public static String getModuleFormDS(Integer serviceType, Integer moduleType)
	{
		if(serviceType.intValue() == ZohoIntegrationUtil.EXTERNAL_SERVICE_GOOGLE_APPS)
		{
			switch(moduleType.intValue())
			{
				case ZohoIntegrationUtil.GOOGLE_APPS_USERS: return GOOGLE_APPS_USERS_FORM;
			}
		}
		else if(serviceType.intValue() == ZohoIntegrationUtil.EXTERNAL_SERVICE_ZOHO_CRM)
		{
			switch(moduleType.intValue())
			{
				case ZohoIntegrationUtil.ZOHO_CRM_USERS: return ZOHO_CRM_USERS_FORM;
			}
		}
		else if(serviceType.intValue() == ZohoIntegrationUtil.EXTERNAL_SERVICE_SDP_OD)
		{
			switch(moduleType.intValue())
			{
				case ZohoIntegrationUtil.SDP_OD_USERS: return SDP_OD_USERS_FORM;	
			}
		}
		return null;
	}

	/**
	 * Same mapping as getModuleFormName: the Users link name for each service's Users module, and
	 * null otherwise.
	 */
	public static String getModuleName(Integer serviceType, Integer moduleType)
	{
		if(serviceType.intValue() == ZohoIntegrationUtil.EXTERNAL_SERVICE_GOOGLE_APPS)
		{
			switch(moduleType.intValue())
			{
				case ZohoIntegrationUtil.GOOGLE_APPS_USERS: return GOOGLE_APPS_USERS_LINK_NAME;
			}
		}
		else if(serviceType.intValue() == ZohoIntegrationUtil.EXTERNAL_SERVICE_ZOHO_CRM)
		{
			switch(moduleType.intValue())
			{
				case ZohoIntegrationUtil.ZOHO_CRM_USERS: return ZOHO_CRM_USERS_LINK_NAME;
			}
		}
		else if(serviceType.intValue() == ZohoIntegrationUtil.EXTERNAL_SERVICE_SDP_OD)
		{
			switch(moduleType.intValue())
			{
				case ZohoIntegrationUtil.SDP_OD_USERS: return SDP_OD_USERS_LINK_NAME;	
			}
		}
		return null;
	}

	/**
	 * Converts a module name back to an id. For CRM and SDP OD, "Users" is matched ignoring case,
	 * and any other name needs an exact map key; an unknown name returns null from Map.get. Google
	 * Apps recognises only Users. Any other service, and a non-Users Google Apps module, returns
	 * -1.
	 */
	public static Integer getModuleOperator(Integer serviceType, String moduleName)
	{
		if(serviceType.intValue() == EXTERNAL_SERVICE_ZOHO_CRM)
		{
			if(moduleName.equalsIgnoreCase(ZOHO_CRM_USERS_LINK_NAME))
			{
				return ZOHO_CRM_USERS;
			}
			return CRM_MODULES.get(moduleName);
		}
		else if(serviceType.intValue() == EXTERNAL_SERVICE_GOOGLE_APPS)
		{
			if(moduleName.equalsIgnoreCase(GOOGLE_APPS_USERS_LINK_NAME))
			{
				return GOOGLE_APPS_USERS;
			}
		}
		else if(serviceType.intValue() == EXTERNAL_SERVICE_SDP_OD)
		{
			if(moduleName.equalsIgnoreCase(SDP_OD_USERS_LINK_NAME))
			{
				return SDP_OD_USERS;
			}
			return SDP_OD_MODULES.get(moduleName);
		}
		return -1;
	}
	
	/**
	 * Builds the search-picker URL for a lookup field. The module chooses the search module
	 * parameter, then the field name and id field name are appended as fldName and fldId. An
	 * unknown module keeps the bare base URL, and an unknown service returns an empty string.
	 */
	public static String constructExternalURL(Integer serviceType, Integer moduleType, String fieldName, String idFieldName) throws Exception
	{
		switch(serviceType.intValue())
		{
			case EXTERNAL_SERVICE_ZOHO_CRM :
				String urlString;
				switch(moduleType.intValue())
				{
					case ZOHO_CRM_LEADS	: 
						urlString	=	ZOHOCRM_BASEURL+"searchmodule=Leads"; 
						break;
					case ZOHO_CRM_ACCOUNTS	:
						urlString	=	ZOHOCRM_BASEURL+"searchmodule=Accounts";
						break;
					case ZOHO_CRM_POTENTIALS	:
						urlString	=	ZOHOCRM_BASEURL+"searchmodule=Potentials";
						break;
					case ZOHO_CRM_CONTACTS	:
						urlString	=	ZOHOCRM_BASEURL+"searchmodule=Contacts";
						break;
					case ZOHO_CRM_CAMPAIGNS	:
						urlString	=	ZOHOCRM_BASEURL+"searchmodule=Campaigns";
						break;
					case ZOHO_CRM_TASKS		:
						urlString	=	ZOHOCRM_BASEURL+"searchmodule=Tasks";
						break;
					case ZOHO_CRM_EVENTS	:
						urlString	=	ZOHOCRM_BASEURL+"searchmodule=Events";
						break;
					case ZOHO_CRM_CASES		:
						urlString	=	ZOHOCRM_BASEURL+"searchmodule=Cases";
						break;
					case ZOHO_CRM_SOLUTIONS	:
						urlString	=	ZOHOCRM_BASEURL+"searchmodule=Solutions";
						break;
					case ZOHO_CRM_PRODUCTS	:
						urlString	=	ZOHOCRM_BASEURL+"searchmodule=Products";
						break;
					case ZOHO_CRM_PRICEBOOKS:
						urlString	=	ZOHOCRM_BASEURL+"searchmodule=PriceBooks";
						break;
					case ZOHO_CRM_QUOTES	:
						urlString	=	ZOHOCRM_BASEURL+"searchmodule=Quotes";
						break;
					case ZOHO_CRM_VENDORS	:
						urlString	=	ZOHOCRM_BASEURL+"searchmodule=Vendors";
						break;
					case ZOHO_CRM_PURCHASEORDERS	:
						urlString	=	ZOHOCRM_BASEURL+"searchmodule=PurchaseOrders";
						break;
					case ZOHO_CRM_SALESORDERS	:
						urlString	=	ZOHOCRM_BASEURL+"searchmodule=SalesOrders";
						break;
					case ZOHO_CRM_INVOICES		:
						urlString	=	ZOHOCRM_BASEURL+"searchmodule=Invoices";
						break;
					case ZOHO_CRM_NOTES			:
						urlString	=	ZOHOCRM_BASEURL+"searchmodule=Notes";
						break;
					case ZOHO_CRM_USERS			:
						urlString	=	ZOHOCRM_BASEURL+"searchmodule=Users";
						break;
					// An unknown CRM module id keeps ZOHOCRM_BASEURL alone, so the result starts
					// directly with "&fldName=" after the "?".
					default						:
						urlString	= ZOHOCRM_BASEURL;	
						break;
				}
				// Example: module 1 with fieldName "Lead" and idFieldName "Lead_ID" gives
				// ZOHOCRM_BASEURL + "searchmodule=Leads&fldName=Lead&fldId=Lead_ID&frmzc=true".
				// The frmzc flag is added only on the CRM branch.
				return urlString+"&fldName="+fieldName+"&fldId="+idFieldName+"&frmzc=true";
			case EXTERNAL_SERVICE_SDP_OD :
				switch(moduleType.intValue())
				{
					case SDP_OD_TECHNICIANS		: 
						urlString	=	SDPOD_URL+"actionToCall=searchGlobal&searchModule=Technicians"; 
						break;
					case SDP_OD_CATEGORY		:
						urlString	=	SDPOD_URL+"actionToCall=searchGlobal&searchModule=Category";
						break;
					case SDP_OD_STATUS			:
						urlString	=	SDPOD_URL+"actionToCall=searchGlobal&searchModule=Status";
						break;
					case SDP_OD_LEVEL			:
						urlString	=	SDPOD_URL+"actionToCall=searchGlobal&searchModule=Level";
						break;
					case SDP_OD_PRIORITY		:
						urlString	=	SDPOD_URL+"actionToCall=searchGlobal&searchModule=Priority";
						break;
					case SDP_OD_REQUEST_TYPE	:
						urlString	=	SDPOD_URL+"actionToCall=searchGlobal&searchModule=RequestType";
						break;
					case SDP_OD_SITES			:
						urlString	=	SDPOD_URL+"actionToCall=searchGlobal&searchModule=Sites";
						break;
					case SDP_OD_DEPARTMENTS		:
						urlString	=	SDPOD_URL+"actionToCall=searchGlobal&searchModule=Departments";
						break;
					case SDP_OD_ASSETS			:
						urlString	=	SDPOD_URL+"actionToCall=searchGlobal&searchModule=Assets";
						break;
					case SDP_OD_USERS			:
						urlString	=	SDPOD_URL+"actionToCall=searchGlobal&searchModule=Users";
						break;						
					default						:
						urlString	= SDPOD_URL;	
						break;
				}
				// For SDP OD, the appid is taken from the system connection's config params and
				// appended only when the connection exists and its params are non-empty. Otherwise
				// the URL goes out without an appid.
				JSONObject configParams 	= null;
				ZCConnection systemConnection	= ZCConnection.getInstance(Connections.SystemService.SDPOD);
				
				if(systemConnection != null)
				{
					configParams = systemConnection.getConfigParams();
				}

				if(configParams != null && configParams.length() > 0)
				{
					urlString	= urlString+"&appid="+configParams.optString("appid");
				}
				
				return urlString+"&fldName="+fieldName+"&fldId="+idFieldName;
			default : 
				return "";
				
		}
		
	}

	/**
	 * Both supported services name the hidden id field by appending "_ID", so "Contact" gives
	 * "Contact_ID", the same suffix that getColumnValuesForModule uses for its primary-key entry.
	 * Other services get a fixed placeholder label.
	 */
	public static String getPKLabelName(Integer serviceType, Integer moduleType, String fieldName)
	{
		switch(serviceType.intValue())
		{
			case EXTERNAL_SERVICE_ZOHO_CRM :
				return fieldName+"_ID";
			case EXTERNAL_SERVICE_SDP_OD :
				return fieldName+"_ID";
			default : 
				return "ZOHODELUGEDEFAULT";
				
		}
	}

	/**
	 * Fills the connector's record hyperlink template from the data source's configuration. Every
	 * key of module_meta replaces its "{key}" placeholder, then "{id}" is replaced by the record
	 * id. For example, the template "{module}/{id}" with module_meta {"module":"Leads"} and id 42
	 * gives "Leads/42". Without a template or module_meta the method returns null.
	 */
	public static String getDisplayURL(ZCDataSource datasource, Long id)
	{
		JSONObject configParams = datasource.getConfigurationParams();
		
		String hyperlinkURL = ConnectorUtil.getRecordHyperlinkURL(datasource.getConnector());
		
		if(configParams != null && configParams.has("module_meta") && hyperlinkURL != null)
		{
			JSONObject moduleMeta 	= configParams.getJSONObject("module_meta");
			Iterator<String> keyItr = moduleMeta.keys();
			
			// Placeholders are replaced in the iteration order of the JSON keys. A placeholder
			// with no matching module_meta key stays in the URL as literal text.
			while(keyItr.hasNext())
			{
				String key = keyItr.next();
				hyperlinkURL = hyperlinkURL.replace("{"+key+"}", moduleMeta.getString(key));
				
			}
			
			return hyperlinkURL.replace("{id}", id.toString());
			
		}
		
		return null;
	}

	/**
	 * Builds a CRM record display link from ZOHOCRM_DISPLAYURL with module and id parameters.
	 * Services other than CRM get an empty string.
	 */
	public static String getDisplayURL(Integer serviceType, Integer moduleType, Long id)
	{
		switch(serviceType.intValue())
		{
			case EXTERNAL_SERVICE_ZOHO_CRM :
				String urlString;
				switch(moduleType.intValue())
				{
					case ZOHO_CRM_LEADS	: 
						urlString	=	ZOHOCRM_DISPLAYURL+"module=Leads"; 
						break;
					case ZOHO_CRM_ACCOUNTS	:
						urlString	=	ZOHOCRM_DISPLAYURL+"module=Accounts";
						break;
					case ZOHO_CRM_POTENTIALS	:
						urlString	=	ZOHOCRM_DISPLAYURL+"module=Potentials";
						break;
					case ZOHO_CRM_CONTACTS	:
						urlString	=	ZOHOCRM_DISPLAYURL+"module=Contacts";
						break;
					case ZOHO_CRM_CAMPAIGNS	:
						urlString	=	ZOHOCRM_DISPLAYURL+"module=Campaigns";
						break;
					case ZOHO_CRM_TASKS		:
						urlString	=	ZOHOCRM_DISPLAYURL+"module=Tasks";
						break;
					case ZOHO_CRM_EVENTS	:
						urlString	=	ZOHOCRM_DISPLAYURL+"module=Events";
						break;
					case ZOHO_CRM_CASES		:
						urlString	=	ZOHOCRM_DISPLAYURL+"module=Cases";
						break;
					case ZOHO_CRM_SOLUTIONS	:
						urlString	=	ZOHOCRM_DISPLAYURL+"module=Solutions";
						break;
					case ZOHO_CRM_PRODUCTS	:
						urlString	=	ZOHOCRM_DISPLAYURL+"module=Products";
						break;
					case ZOHO_CRM_PRICEBOOKS:
						urlString	=	ZOHOCRM_DISPLAYURL+"module=PriceBooks";
						break;
					case ZOHO_CRM_QUOTES	:
						urlString	=	ZOHOCRM_DISPLAYURL+"module=Quotes";
						break;
					case ZOHO_CRM_VENDORS	:
						urlString	=	ZOHOCRM_DISPLAYURL+"module=Vendors";
						break;
					case ZOHO_CRM_PURCHASEORDERS	:
						urlString	=	ZOHOCRM_DISPLAYURL+"module=PurchaseOrders";
						break;
					case ZOHO_CRM_SALESORDERS	:
						urlString	=	ZOHOCRM_DISPLAYURL+"module=SalesOrders";
						break;
					case ZOHO_CRM_INVOICES		:
						urlString	=	ZOHOCRM_DISPLAYURL+"module=Invoices";
						break;
					case ZOHO_CRM_NOTES			:
						urlString	=	ZOHOCRM_DISPLAYURL+"module=Notes";
						break;
					default						:
						urlString	= ZOHOCRM_BASEURL;	
						break;
				}
				// Example: service 1, module 2 and id 12345 give ZOHOCRM_DISPLAYURL +
				// "module=Accounts&id=12345".
				return urlString+"&id="+id;
			default : 
				return "";
				
		}
		
	}

	/**
	 * Reads an app-integration request: application type, name or id, form type, name or id, and
	 * the developer and user add/remove lists. Optional parts fall back to defaults or are left
	 * out. The method returns early with error 1001 when neither an application name nor an id is
	 * present, and with error 1002 when neither a form name nor a form id is present. Parsing the
	 * whole string happens outside any try, so malformed XML throws instead of giving an error
	 * code.
	 */
	public static HashMap extractAppNameFromXML(String xmlString) throws Exception
	{
		boolean missingFormName = false;
		XMLTemplateData xmlTemplateData = WorkEngineUtil.convertToXMLFormat(xmlString);
		String xmlContent = xmlTemplateData.getParsedXMLContent();
		XMLTemplateData resultTemplateData = new XMLTemplateData();
		HashMap returnMap = new HashMap(); 
		Object resultObj1 = null;
		String resultStr = null;
		try
		{
			// Attribute lookups take two steps. The first expression yields a fragment whose root
			// is named after the attribute, and the second reads that root's text, for example
			// "/type/text()". The same resultTemplateData is reused for every lookup, so each
			// value has to be read immediately after its own evaluation.
			resultObj1 = (String) WorkEngineUtil.evaluateXmlExpression(xmlContent, 276, "/ZOHOAppIntegration/Application/@type", resultTemplateData);
			resultStr = resultTemplateData.getParsedXMLContent();
			resultObj1 = (String) WorkEngineUtil.evaluateXmlExpression(resultStr, 276, "/type/text()", resultTemplateData);
			String appType = resultTemplateData.getParsedXMLContent();
			returnMap.put("apptype", appType);
		}
		catch(Exception type)
		{
			// A missing or unreadable Application type is not an error. It defaults to "new", just
			// as the form type does further down.
			returnMap.put("apptype", "new");
		}
		try
		{
			resultObj1 = (String) WorkEngineUtil.evaluateXmlExpression(xmlContent, 276, "/ZOHOAppIntegration/Application/@name", resultTemplateData);
			resultStr = resultTemplateData.getParsedXMLContent();
			resultObj1 = (String) WorkEngineUtil.evaluateXmlExpression(resultStr, 276, "/name/text()", resultTemplateData);
			String appName = resultTemplateData.getParsedXMLContent();
			returnMap.put("appname", appName);
		}
		catch(Exception name)
		{
			// The application id is tried only when the name lookup fails. A request that carries
			// both keeps only "appname", and "appid" is then absent from the map.
			try
			{
				resultObj1 = (String) WorkEngineUtil.evaluateXmlExpression(xmlContent, 276, "/ZOHOAppIntegration/Application/@id", resultTemplateData);
				resultStr = resultTemplateData.getParsedXMLContent();
				resultObj1 = (String) WorkEngineUtil.evaluateXmlExpression(resultStr, 276, "/id/text()", resultTemplateData);
				String appId = resultTemplateData.getParsedXMLContent();
				returnMap.put("appid", appId);
			}
			catch(Exception id)
			{
				// Returns at once with error 1001, so the form, developer and user sections are
				// never read.
				returnMap.put("errorcode", 1001);
				returnMap.put("errordetails", ZohoIntegrationError.getErrorMsg(1001));
				return returnMap;
			}
		}
		try
		{
			resultObj1 = (String) WorkEngineUtil.evaluateXmlExpression(xmlContent, 276, "/ZOHOAppIntegration/FormName/@type", resultTemplateData);
			resultStr = resultTemplateData.getParsedXMLContent();
			resultObj1 = (String) WorkEngineUtil.evaluateXmlExpression(resultStr, 276, "/type/text()", resultTemplateData);
			String appType = resultTemplateData.getParsedXMLContent();
			returnMap.put("formtype", appType);
		}
		catch(Exception type)
		{
			returnMap.put("formtype", "new");
		}
		try
		{
			resultObj1 = (String) WorkEngineUtil.evaluateXmlExpression(xmlContent, 276, "/ZOHOAppIntegration/FormName/@name", resultTemplateData);
			resultStr = resultTemplateData.getParsedXMLContent();
			resultObj1 = (String) WorkEngineUtil.evaluateXmlExpression(resultStr, 276, "/name/text()", resultTemplateData);
			String formName = resultTemplateData.getParsedXMLContent();
			returnMap.put("formname", formName);
		}
		catch(Exception form)
		{
			// A missing form name is remembered rather than reported, because a form id found in
			// the next block is enough. Error 1002 is raised only when both are missing.
			missingFormName = true;
		}
		try
		{
			resultObj1 = (String) WorkEngineUtil.evaluateXmlExpression(xmlContent, 276, "/ZOHOAppIntegration/FormName/@id", resultTemplateData);
			resultStr = resultTemplateData.getParsedXMLContent();
			resultObj1 = (String) WorkEngineUtil.evaluateXmlExpression(resultStr, 276, "/id/text()", resultTemplateData);
			String formName = resultTemplateData.getParsedXMLContent();
			returnMap.put("formid", formName);
		}
		catch(Exception form)
		{
			if(missingFormName)
			{
				returnMap.put("errorcode", 1002);
				returnMap.put("errordetails", ZohoIntegrationError.getErrorMsg(1002));
				return returnMap;
			}
		}
		try
		{
			// The Developers section is optional, and any failure in it is ignored. "developeradd"
			// is stored only when its text is non-empty.
			resultObj1 = (String) WorkEngineUtil.evaluateXmlExpression(xmlContent, 276, "/ZOHOAppIntegration/Developers", resultTemplateData);
			resultStr = resultTemplateData.getParsedXMLContent();
			
			try
			{
				resultObj1 = (String) WorkEngineUtil.evaluateXmlExpression(resultStr, 276, "/Developers/Add/text()", resultTemplateData);
				resultStr = resultTemplateData.getParsedXMLContent();
				if((resultStr != null) && (resultStr.length() > 0))
				{
					returnMap.put("developeradd", resultStr);
				}
			}
			catch(Exception addUser)
			{
				// Remove is looked up only when reading Add throws, so a request that has both
				// yields "developeradd" alone.
				try
				{
					resultObj1 = (String) WorkEngineUtil.evaluateXmlExpression(resultStr, 276, "/Developers/Remove/text()", resultTemplateData);
					resultStr = resultTemplateData.getParsedXMLContent();
					returnMap.put("developerremove", resultStr);
				}
				catch(Exception removeUser)
				{
					;
				}
			}

		}
		catch(Exception addUser)
		{
			;
		}
		try
		{
			// The Users section is optional and quietly skipped when absent. "useradd" and
			// "userremove" are each stored only when their own lookup succeeds.
			resultObj1 = (String) WorkEngineUtil.evaluateXmlExpression(xmlContent, 276, "/ZOHOAppIntegration/Users", resultTemplateData);
			resultStr = resultTemplateData.getParsedXMLContent();
			
			try
			{
				resultObj1 = (String) WorkEngineUtil.evaluateXmlExpression(resultStr, 276, "/Users/add/text()", resultTemplateData);
				resultStr = resultTemplateData.getParsedXMLContent();
				returnMap.put("useradd", resultStr);
			}
			catch(Exception addUser)
			{
				;
			}
			try
			{
				resultObj1 = (String) WorkEngineUtil.evaluateXmlExpression(resultStr, 276, "/Users/remove/text()", resultTemplateData);
				resultStr = resultTemplateData.getParsedXMLContent();
				returnMap.put("userremove", resultStr);
			}
			catch(Exception removeUser)
			{
				;
			}
		}
		catch(Exception removeUser)
		{
			;
		}
		return returnMap;
	}
	
	/**
	 * Loads one Page_Component row by id, together with the matching Form row or AppCreator_Views
	 * row. The component id equals FORM_ID for a form and VIEW_ID for a view, so for a given id at
	 * most one of the two joined tables usually has a row.
	 */
	public static DataObject getPageCompDetails(Long pageCompId) throws DataAccessException
	{
		Table tab = new Table("Page_Component");
		SelectQuery query = new SelectQueryImpl(tab);
		Join join0 = new Join("Page_Component", "Form", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"FORM_ID"}, 1);
		Join join1 = new Join("Page_Component", "AppCreator_Views", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"VIEW_ID"}, 1);
		query.addJoin(join0);
		query.addJoin(join1);
		query.addSelectColumn(new Column(null, "*"));
		query.setCriteria(new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"),pageCompId,0));
		DataObject dataObject = AppCreatorUtil.getPersistence().get(query);
		return dataObject;
	}

	/**
	 * Variant that does not ask for a default view id, passing false so the Boolean unboxing in
	 * the two-argument form cannot meet null.
	 */
	public static HashMap<String, String> getAppDetailFromXML(String xmlString) throws Exception
	{
		return getAppDetailFromXML(xmlString, false);
	}
	
	/**
	 * Reads operation, application id, component id and, on request, a default view id from an
	 * integration request. The operation defaults to "view" when absent. A missing application id
	 * returns error 1001 at once, and a missing component id returns error 1008. Error codes are
	 * stored as strings to fit the String-typed map.
	 */
	public static HashMap<String, String> getAppDetailFromXML(String xmlString, Boolean requiresViewID) throws Exception 
	{
		XMLTemplateData xmlTemplateData = WorkEngineUtil.convertToXMLFormat(xmlString);
		String xmlContent = xmlTemplateData.getParsedXMLContent();
		XMLTemplateData resultTemplateData = new XMLTemplateData();
		HashMap<String, String> returnMap = new HashMap();
		
		String operation = null;
		try
		{
			Object resultObj = (String) WorkEngineUtil.evaluateXmlExpression(xmlContent, 276, "/ZOHOAppIntegration/App/@operation", resultTemplateData);
			String resultStr = resultTemplateData.getParsedXMLContent();
			resultObj = (String) WorkEngineUtil.evaluateXmlExpression(resultStr, 276, "/operation/text()", resultTemplateData);
			operation = resultTemplateData.getParsedXMLContent();
		}
		catch(Exception ex)
		{
			operation = "view";
		}
		returnMap.put("operation", operation);
		
		try 
		{
			Object resultObj = (String) WorkEngineUtil.evaluateXmlExpression(xmlContent, 276, "/ZOHOAppIntegration/Application/@id", resultTemplateData);
			String resultStr = resultTemplateData.getParsedXMLContent();
			resultObj = (String) WorkEngineUtil.evaluateXmlExpression(resultStr, 276, "/id/text()", resultTemplateData);
			String appId = resultTemplateData.getParsedXMLContent();
			returnMap.put("appid", appId);
		} 
		catch (Exception ex) 
		{
			returnMap.put("errorcode", new Integer(1001).toString());
			returnMap.put("errordetails", ZohoIntegrationError.getErrorMsg(1001));
			return returnMap;
		}
		
		try
		{
			Object resultObj = (String) WorkEngineUtil.evaluateXmlExpression(xmlContent, 276, "/ZOHOAppIntegration/Component/@id", resultTemplateData);
			String resultStr = resultTemplateData.getParsedXMLContent();
			resultObj = (String) WorkEngineUtil.evaluateXmlExpression(resultStr, 276, "/id/text()", resultTemplateData);
			String appId = resultTemplateData.getParsedXMLContent();
			returnMap.put("compid", appId);
		} 
		catch (Exception ex) 
		{
			returnMap.put("errorcode", new Integer(1008).toString());
			returnMap.put("errordetails", ZohoIntegrationError.getErrorMsg(1008));
			return returnMap;
		}
		
		// requiresViewID is unboxed here, so passing a null Boolean throws NullPointerException.
		if(requiresViewID)
		{
			try
			{
				Object resultObj = (String) WorkEngineUtil.evaluateXmlExpression(xmlContent, 276, "/ZOHOAppIntegration/DefaultViewId/@id", resultTemplateData);
				String resultStr = resultTemplateData.getParsedXMLContent();
				resultObj = (String) WorkEngineUtil.evaluateXmlExpression(resultStr, 276, "/id/text()", resultTemplateData);
				String viewId = resultTemplateData.getParsedXMLContent();
				returnMap.put("defaultview", viewId);
			}
			catch(Exception ex)
			{
	            // A missing default view id sets error 1009 but does not return early, so the map
	            // still carries appid and compid next to the error.
	            logger.log(Level.SEVERE, "Exception", ex);
				returnMap.put("errorcode", new Integer(1009).toString());
				returnMap.put("errordetails", ZohoIntegrationError.getErrorMsg(1009));
			}
		}
				
		return returnMap;
	}

	/**
	 * Reads a developer and user maintenance request. Application ids are preferred over names,
	 * and component ids over names. The Developer and Users add/remove texts are each optional. No
	 * error code is ever set, so a key that is absent simply means that part of the request was
	 * missing.
	 */
	public static HashMap extractDeveloperListFromXML(String xmlString) throws Exception
	{
		XMLTemplateData xmlTemplateData = WorkEngineUtil.convertToXMLFormat(xmlString);
		String xmlContent = xmlTemplateData.getParsedXMLContent();
		XMLTemplateData resultTemplateData = new XMLTemplateData();
		HashMap<String, String> returnMap = new HashMap();
		try
		{
			Object resultObj1 = (String) WorkEngineUtil.evaluateXmlExpression(xmlContent, 276, "/ZOHOAppIntegration/Applications/@id", resultTemplateData);
			String resultStr = resultTemplateData.getParsedXMLContent();
			resultObj1 = (String) WorkEngineUtil.evaluateXmlExpression(resultStr, 276, "/id/text()", resultTemplateData);
			String appId = resultTemplateData.getParsedXMLContent();
			returnMap.put("appids", appId);
		}
		catch(Exception ex)
		{
			// "appnames" is looked up only when the id lookup throws, so at most one of "appids"
			// and "appnames" is present.
			try
			{
				Object resultObj1 = (String) WorkEngineUtil.evaluateXmlExpression(xmlContent, 276, "/ZOHOAppIntegration/Applications/@name", resultTemplateData);
				String resultStr = resultTemplateData.getParsedXMLContent();
				resultObj1 = (String) WorkEngineUtil.evaluateXmlExpression(resultStr, 276, "/name/text()", resultTemplateData);
				String appId = resultTemplateData.getParsedXMLContent();
				returnMap.put("appnames", appId);
			}
			catch(Exception ex1)
			{
				;
			}
		}

		try
		{
			Object resultObj1 = (String) WorkEngineUtil.evaluateXmlExpression(xmlContent, 276, "/ZOHOAppIntegration/Components/@id", resultTemplateData);
			String resultStr = resultTemplateData.getParsedXMLContent();
			resultObj1 = (String) WorkEngineUtil.evaluateXmlExpression(resultStr, 276, "/id/text()", resultTemplateData);
			String appId = resultTemplateData.getParsedXMLContent();
			returnMap.put("compids", appId);
		}
		catch(Exception compNameId)
		{
			// The same fallback for components, from "compids" to "compnames". This catch also
			// takes Error as well as Exception, so failures of either kind here leave the map
			// without a component entry.
			try
			{
				Object resultObj1 = (String) WorkEngineUtil.evaluateXmlExpression(xmlContent, 276, "/ZOHOAppIntegration/Components/@name", resultTemplateData);
				String resultStr = resultTemplateData.getParsedXMLContent();
				resultObj1 = (String) WorkEngineUtil.evaluateXmlExpression(resultStr, 276, "/name/text()", resultTemplateData);
				String appId = resultTemplateData.getParsedXMLContent();
				returnMap.put("compnames", appId);
			}
			catch(Exception | Error ex1)
			{
				;
			}
		}
		
		// These paths are uppercase Developer/Add and Users/Add, which are not the same elements
		// as the Developers/Add and lowercase Users/add read by extractAppNameFromXML. A request
		// must use the spelling its parser expects.
		try
		{
			Object resultObj1 = (String) WorkEngineUtil.evaluateXmlExpression(xmlContent, 276, "/ZOHOAppIntegration/Developer/Add/text()", resultTemplateData);
			String resultStr = resultTemplateData.getParsedXMLContent();
			returnMap.put("developeradd", resultStr);
		}
		catch(Exception e)
		{
			;
		}
		
		try
		{
			Object resultObj1 = (String) WorkEngineUtil.evaluateXmlExpression(xmlContent, 276, "/ZOHOAppIntegration/Developer/Remove/text()", resultTemplateData);
			String resultStr = resultTemplateData.getParsedXMLContent();
			returnMap.put("developerremove", resultStr);
		}
		catch(Exception e)
		{
			;
		}
		
		try
		{
			Object resultObj1 = (String) WorkEngineUtil.evaluateXmlExpression(xmlContent, 276, "/ZOHOAppIntegration/Users/Add/text()", resultTemplateData);
			String resultStr = resultTemplateData.getParsedXMLContent();
			returnMap.put("useradd", resultStr);
		}
		catch(Exception e)
		{
			;
		}
		
		try
		{
			Object resultObj1 = (String) WorkEngineUtil.evaluateXmlExpression(xmlContent, 276, "/ZOHOAppIntegration/Users/Remove/text()", resultTemplateData);
			String resultStr = resultTemplateData.getParsedXMLContent();
			returnMap.put("userremove", resultStr);
		}
		catch(Exception e)
		{
			;
		}
		
		return returnMap;
	}
	
	/**
	 * Reads a sharing request. The Applications type and the comma-separated Applications text are
	 * required, with error 1011 and 1013 returning at once. Components are optional, but once a
	 * Components type is given its text must parse: text without a type gives 1012, and a type
	 * whose text fails gives 1014.
	 */
	public static HashMap getShareXML(String xmlString) throws Exception
	{
		XMLTemplateData xmlTemplateData = WorkEngineUtil.convertToXMLFormat(xmlString);
		String xmlContent = xmlTemplateData.getParsedXMLContent();
		XMLTemplateData resultTemplateData = new XMLTemplateData();
		HashMap returnMap = new HashMap();
		try
		{
			Object resultObj1 = (String) WorkEngineUtil.evaluateXmlExpression(xmlContent, 276, "/ZOHOAppIntegration/Applications/@type", resultTemplateData);
			String resultStr = resultTemplateData.getParsedXMLContent();
			resultObj1 = (String) WorkEngineUtil.evaluateXmlExpression(resultStr, 276, "/type/text()", resultTemplateData);
			String appInfoType = resultTemplateData.getParsedXMLContent();
			returnMap.put("appinfotype", appInfoType);
		}
		catch(Exception ex)
		{
			returnMap.put("errorcode", new Integer(1011).toString());
			returnMap.put("errordetails", ZohoIntegrationError.getErrorMsg(1011));
			return returnMap;
		}

		try
		{
			Object resultObj1 = (String) WorkEngineUtil.evaluateXmlExpression(xmlContent, 276, "/ZOHOAppIntegration/Applications/text()", resultTemplateData);
			String resultStr = resultTemplateData.getParsedXMLContent();
			// StringTokenizer skips empty tokens, so "a,,b" gives ["a","b"] and an empty text
			// gives an empty list. Tokens are not trimmed, so "a, b" keeps the leading space in "
			// b".
			StringTokenizer token = new StringTokenizer(resultStr, ",");
			List appInfo = new ArrayList();
			while(token.hasMoreTokens())
			{
				appInfo.add(token.nextToken());
			}
			returnMap.put("appinfo", appInfo);
		}
		catch(Exception ex)
		{
			returnMap.put("errorcode", new Integer(1013).toString());
			returnMap.put("errordetails", ZohoIntegrationError.getErrorMsg(1013));
			return returnMap;
		}
		
		try
		{
			// A missing Components type is only logged. The next block uses its absence to decide
			// between error 1012 and leaving the component section out.
			Object resultObj1 = (String) WorkEngineUtil.evaluateXmlExpression(xmlContent, 276, "/ZOHOAppIntegration/Components/@type", resultTemplateData);
			String resultStr = resultTemplateData.getParsedXMLContent();
			resultObj1 = (String) WorkEngineUtil.evaluateXmlExpression(resultStr, 276, "/type/text()", resultTemplateData);
			String compInfoType = resultTemplateData.getParsedXMLContent();
			returnMap.put("compinfotype", compInfoType);
		}
		catch(Exception ex)
		{
            logger.log(Level.SEVERE, "Exception", ex);
		}
		
		try
		{
			Object resultObj1 = (String) WorkEngineUtil.evaluateXmlExpression(xmlContent, 276, "/ZOHOAppIntegration/Components/text()", resultTemplateData);
			String resultStr = resultTemplateData.getParsedXMLContent();
			StringTokenizer token = new StringTokenizer(resultStr, ",");
			// Component ids are collected only after a Components type has been read. Text without
			// a type is reported as 1012 and ends parsing.
			if(returnMap.containsKey("compinfotype"))
			{
				List compInfo = new ArrayList();
				while(token.hasMoreTokens())
				{
					compInfo.add(token.nextToken());
				}
				returnMap.put("compinfo", compInfo);
			}
			else
			{
				returnMap.put("errorcode", new Integer(1012).toString());
				returnMap.put("errordetails", ZohoIntegrationError.getErrorMsg(1012));
				return returnMap;
			}
		}
		catch(Exception ex)
		{
			// When the Components text cannot be read and no type was given either, the request
			// counts as having no component section, and no error is set.
			if(returnMap.containsKey("compinfotype"))
			{
				returnMap.put("errorcode", new Integer(1014).toString());
				returnMap.put("errordetails", ZohoIntegrationError.getErrorMsg(1014));
			}
		}
		
		return returnMap;
	}
	
	/**
	 * Builds one map per shared Page_Component with its "compname", "id" and "users" email list.
	 * ShareUtil.getSharedUserCompByPCID loads the components, their My_Shared_Components rows and
	 * the related MyUsers rows into one DataObject, which is then walked per component.
	 */
	public static List<HashMap> getSharedInfo(Long appId, List pageCompIDs) throws DataAccessException 
	{
		List<HashMap> returnList = new ArrayList();
		DataObject dataObj = ShareUtil.getSharedUserCompByPCID(appId, pageCompIDs);
		Iterator<Row> itr = dataObj.getRows("Page_Component");
		while(itr.hasNext())
		{
			Row tempRow = itr.next();
			String labelName = (String)tempRow.get("COMPONENT_NAME");
			Long compId = (Long)tempRow.get("PAGE_COMPONENT_ID");
			List userList = new ArrayList();
			// Picks this component's share rows out of the combined DataObject using its
			// PAGE_COMPONENT_ID, so the users are grouped per component without another query.
			Iterator<Row> itr1 = dataObj.getRows("My_Shared_Components",new Criteria(new Column("My_Shared_Components", "PAGE_COMPONENT_ID"),compId,0));
			while(itr1.hasNext())
			{
				Row row=itr1.next();
				// getRow with the share row follows the relation to MyUsers. A share whose user
				// row is not in the DataObject is skipped, so a component can end up with an empty
				// users list.
				Row myUsers = dataObj.getRow("MyUsers",row);
				if(myUsers != null)
				{
					String emailId = (String)myUsers.get("EMAIL_ID");
					userList.add(emailId);
				}
			}
			
			HashMap map = new HashMap();
			map.put("compname", labelName);
			map.put("id", compId);
			map.put("users", userList);
			returnList.add(map);
		}
		
		return returnList;
	}
	
	/**
	 * Splits the comma-separated Users text into a "users" list of strings. Failure to parse the
	 * XML gives error 1010 and an early return. A missing Users text gives 1018 with no "users"
	 * key. Empty tokens are dropped by StringTokenizer.
	 */
	public static HashMap extractDeveloperList(String xmlString) throws DataAccessException
	{
		int errorCode = -1;
		HashMap returnHash = new HashMap();
		XMLTemplateData xmlTemplateData = null;
		XMLTemplateData resultTemplateData = null;
		String xmlContent = "";
		try
		{
			xmlTemplateData = WorkEngineUtil.convertToXMLFormat(xmlString);
			xmlContent = xmlTemplateData.getParsedXMLContent();
			resultTemplateData = new XMLTemplateData();	
		}
		catch(Exception ex)
		{
			returnHash.put("errorcode", 1010);
			returnHash.put("errordetails", ZohoIntegrationError.getErrorMsg(1010));
			return returnHash;
		}
		try
		{
			Object resultObj1 = (String) WorkEngineUtil.evaluateXmlExpression(xmlContent, 276, "/ZOHOAppIntegration/Users/text()", resultTemplateData);
			String resultStr = resultTemplateData.getParsedXMLContent();
			StringTokenizer token = new StringTokenizer(resultStr, ",");
			List<String> userList = new ArrayList();
			while(token.hasMoreTokens())
			{	
				userList.add(token.nextToken());
			}
			returnHash.put("users", userList);
		}
		catch(Exception ex1)
		{
			returnHash.put("errorcode", 1018);
			returnHash.put("errordetails", ZohoIntegrationError.getErrorMsg(1018));
		}
		
		return returnHash;
	}

	/**
	 * Finds the view linked to a form through Form_To_View and returns its VIEW_LINK_ID, or null
	 * when no such view row is found. The query goes through the cached persistence, and when
	 * several views match, getRow returns only one of them.
	 */
	public static Long getAutoViewLinkID(Long formID) throws DataAccessException
	{
		Long viewLinkID = null;
		Table t = new Table("Form_To_View");
		SelectQuery query = new SelectQueryImpl(t);
		query.addSelectColumn(new Column(null, "*"));
	
		String base[] = {"VIEW_ID"};
		String refer[] = {"VIEW_ID"};
		Join j1 =new Join("Form_To_View","AppCreator_Views",base,refer,2);
		
		query.addJoin(j1);
		
		Criteria cr = new Criteria(new Column("Form_To_View","FORM_ID"),formID,0);
		
		query.setCriteria(cr);
		
		DataObject dobj = AppCreatorUtil.getCachedPer().get(query);
		
		if (dobj.getRow("AppCreator_Views") != null)
		{
			viewLinkID = (Long)dobj.getRow("AppCreator_Views").get("VIEW_LINK_ID");
		}
		
		return viewLinkID;
	}

	/**
	 * Resolves an app and a form, each given by link name or id as selected by type, to "appid",
	 * "appname", "formid", "formname", "formlinkid" and "viewlinkid". A missing app gives
	 * errorcode 1005, a missing form gives 1006, and any exception is logged and gives 1003. When
	 * no view can be found for the form, a new default view is created here, so this lookup can
	 * write to the database.
	 */
	public static HashMap getFormDetail(HttpServletRequest request, String appOwner, Object appName, Object formName, String type) throws DataAccessException
	{
		HashMap returnMap = new HashMap();
		try
		{
			Table table = new Table("WebApplication");
            SelectQuery query = new SelectQueryImpl(table);
            query.addSelectColumn(new Column(null, "*"));
			
            String [] baseTableColumns = new String[]{"APPLICATION_ID"};
            String [] referencedTableColumns = new String[]{"APPLICATION_ID"};
			Join join = new Join("WebApplication", "Page_Component", baseTableColumns, referencedTableColumns, 2);
			query.addJoin(join);
			
			baseTableColumns = new String[]{"PAGE_COMPONENT_ID"};
			referencedTableColumns = new String[]{"FORM_ID"};
			join = new Join("Page_Component", "Form", baseTableColumns, referencedTableColumns, 1);
			query.addJoin(join);
			
			// Every variant starts from a criterion on IS_SYSTEM_COMPONENT with value false, then
			// adds the app and form conditions. type1 matches app LINK_NAME and form
			// COMPONENT_NAME, type2 matches app LINK_NAME and form id, type3 matches both ids, and
			// type4 matches app id and form COMPONENT_NAME.
			Criteria cri = ZCCriteria.get(new Column("Page_Component", "IS_SYSTEM_COMPONENT"), false, 0);
            if(type.equalsIgnoreCase("type1"))
            {
				cri = cri.and(ZCCriteria.get(new Column("WebApplication","LINK_NAME"),appName,0));
				cri = cri.and(AppCreatorUtil.filterAllExcludableAppsCriteria());
				cri = cri.and(new Criteria(new Column("WebApplication","APP_TYPE"),4,1));
				cri = cri.and(new Criteria(new Column("Page_Component","COMPONENT_NAME"),formName,0));
			}
			else if(type.equalsIgnoreCase("type2"))
			{
				cri = cri.and(ZCCriteria.get(new Column("WebApplication","LINK_NAME"),appName,0));
				cri = cri.and(AppCreatorUtil.filterAllExcludableAppsCriteria());
				cri = cri.and(new Criteria(new Column("WebApplication","APP_TYPE"),4,1));
				cri = cri.and(new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),formName,0));
			}
			else if(type.equalsIgnoreCase("type3"))
			{
				cri = cri.and(ZCCriteria.get(new Column("WebApplication","APPLICATION_ID"),appName,0));
				cri = cri.and(AppCreatorUtil.filterAllExcludableAppsCriteria());
				cri = cri.and(new Criteria(new Column("WebApplication","APP_TYPE"),4,1));
				cri = cri.and(new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),formName,0));
			}
			else if(type.equalsIgnoreCase("type4"))
			{
				cri = cri.and(ZCCriteria.get(new Column("WebApplication","APPLICATION_ID"),appName,0));
				cri = cri.and(AppCreatorUtil.filterAllExcludableAppsCriteria());
				cri = cri.and(new Criteria(new Column("WebApplication","APP_TYPE"),4,1));
				cri = cri.and(new Criteria(new Column("Page_Component","COMPONENT_NAME"),formName,0));
			}
			query.setCriteria(cri);
            DataObject dataObj = AppCreatorUtil.getPersistence().get(query);
			// containsTable shows whether the query returned any WebApplication row. When several
			// rows match, getRow gives the first one only.
			if(dataObj.containsTable("WebApplication"))
            {
                Row webRow = dataObj.getRow("WebApplication");
				returnMap.put("appid", webRow.get("APPLICATION_ID"));
				returnMap.put("appname", webRow.get("LINK_NAME"));
                if(dataObj.containsTable("Page_Component"))
                {
                    Row pcRow = dataObj.getRow("Page_Component");
					returnMap.put("formid", pcRow.get("PAGE_COMPONENT_ID"));
					returnMap.put("formname", pcRow.get("COMPONENT_NAME"));
                    // Follows the relation from the component row to its Form row. This relies on
                    // the component being a form: for a component without a Form row, formRow is
                    // null and the next get throws, which ends in error 1003.
                    Row formRow = dataObj.getRow("Form",pcRow);
					returnMap.put("formlinkid", formRow.get("FORM_LINK_ID"));
					Long viewLinkID = null;
					// A FORM_TYPE above 1 gets viewLinkID -1 and skips the view lookup and
					// creation below. Only FORM_TYPE values of 1 or less resolve or create a real
					// view.
					if((Integer)formRow.get("FORM_TYPE") > 1)
					{
						viewLinkID = -1L;
					}
					if(viewLinkID == null)
					{	
						// The view id is resolved in three steps: first the view tied to the form
						// in Form_To_View, then the first-ordered Sub_View through
						// getViewLinkIdForFormId, and only then a newly created view.
						viewLinkID = getAutoViewLinkID((Long)formRow.get("FORM_ID"));
						
						if (viewLinkID == null)
						{
							viewLinkID = getViewLinkIdForFormId((Long)formRow.get("FORM_ID"));
							if(viewLinkID == null)
							{
								Long pageId = (Long) dataObj.getRow("Page_Component").get("PAGE_ID");
								String viewName = pcRow.get("DISPLAY_NAME") +" View";
								// Creates a view named after the form's display name plus " View",
								// for example "Orders View", owned by appOwner and placed on the
								// form's page. Its VIEW_LINK_ID is read from the DataObject that
								// addNewView returns.
								DataObject viewDO = AppCreatorUtil.getZohoCreatorBean().addNewView((Long)webRow.get("APPLICATION_ID"), (Long)formRow.get("FORM_ID"), pageId, appOwner, viewName, false, false, false, false, false, 1, 10, Long.valueOf(-1L), Long.valueOf(0L),true,true,true,null,"",null,null);
								viewLinkID = (Long)viewDO.getRow("AppCreator_Views").get("VIEW_LINK_ID");
							}
						}	
					}
					returnMap.put("viewlinkid", viewLinkID);
                }
                else
                {
					returnMap.put("errorcode", 1006);
                }
            }
            else
            {
				returnMap.put("errorcode", 1005);
            }
		}
		catch(Exception ex)
		{
            logger.log(Level.SEVERE, "Exception", ex);
			returnMap.put("errorcode", 1003);
		}
		return returnMap;
	}
	
	/**
	 * Looks up the view linked to a form through Sub_View, restricted to VIEW_ORDER 1, and returns
	 * its VIEW_LINK_ID, or null when no such view exists.
	 */
	public static Long getViewLinkIdForFormId(Long formid) throws Exception
    {
        SelectQuery selectQuery=new SelectQueryImpl(new Table("Sub_View"));
        selectQuery.addSelectColumn(new Column(null,"*"));
        selectQuery.addJoin(new Join("Sub_View","Page_Component",new String[]{"VIEW_ID"},new String[]{"PAGE_COMPONENT_ID"},2));
        selectQuery.addJoin(new Join("Sub_View","Form_To_View",new String[]{"VIEW_ID"},new String[]{"VIEW_ID"},1));
		selectQuery.addJoin(new Join("Sub_View","AppCreator_Views",new String[]{"VIEW_ID"},new String[]{"VIEW_ID"},2));
        Criteria ctr = new Criteria(new Column("Sub_View","FORM_ID"),formid,0);
		ctr = ctr.and(new Criteria(new Column("Sub_View","VIEW_ORDER"),1,0));
        selectQuery.setCriteria(ctr);
        // Range(1, 1) limits the fetch to a single row, so when several Sub_View rows match, only
        // the first one returned is read.
        selectQuery.setRange(new Range(1, 1));
        DataObject dobj=AppCreatorUtil.getPersistence().get(selectQuery);
        Row row=dobj.getRow("AppCreator_Views");
        if(row!=null)
        {
            return (Long)row.get("VIEW_LINK_ID");
        }
        return null;
    }
	
	/**
	 * Looks up by app link name and form component name, which is type1.
	 */
	public static HashMap getFormDetail(HttpServletRequest request, String appOwner, String appName, String formName) throws DataAccessException
	{
		return getFormDetail(request, appOwner, appName, formName, "type1");
	}

	/**
	 * Looks up by application id and form component name, which is type4.
	 */
	public static HashMap getFormDetail(HttpServletRequest request, String appOwner, Long appID, String formName) throws DataAccessException
	{
		return getFormDetail(request, appOwner, appID, formName, "type4");
	}

	/**
	 * Looks up by app link name and form id, which is type2.
	 */
	public static HashMap getFormDetail(HttpServletRequest request, String appOwner, String appName, Long formID) throws DataAccessException
	{
		return getFormDetail(request, appOwner, appName, formID, "type2");
	}

	/**
	 * Looks up by application id and form id, which is type3.
	 */
	public static HashMap getFormDetail(HttpServletRequest request, String appOwner, Long appID, Long formID) throws DataAccessException
	{
		return getFormDetail(request, appOwner, appID, formID, "type3");
	}

	/**
	 * Reports the plan's app limit, the owner's used app count and the remaining count. A plan
	 * limit of -1 is passed through and remaining stays -1. Example: a limit of 10 with 3 apps
	 * used gives remaining 7, and a limit of 2 with 3 used gives -1, because the subtraction is
	 * not clamped.
	 */
	public static HashMap getApplicationCount(String ownerZUID) throws Exception
	{
		HashMap appCntMap = new HashMap();
		int maxNoofApps = (int)ZCPlanMeta.getInstance().getMaxLimit(Limit.APPS);
		int totalCnt = AppCreatorUtil.getTotalAppCount(ownerZUID);
		int remaining = -1;
		if(maxNoofApps != -1)
		{
			remaining = maxNoofApps - totalCnt;
		}
		appCntMap.put("maxNoofApps", maxNoofApps);
		appCntMap.put("remainingApps", remaining);
		appCntMap.put("usedApps", totalCnt);
		return appCntMap;
	}

	/**
	 * Loads WebApplication and Page_Component rows for the given component ids through the owner's
	 * cached persistence. The owner and MyUsers joins and the APPLICATION_ID filter are added only
	 * when appID is non-null, so a null appID searches the ids across every app that the owner's
	 * persistence reaches.
	 */
	public static DataObject getAppDetailForFormIDs(String ownerZUID, Long appID, List formIDList) throws Exception
	{
		SelectQuery sql = new SelectQueryImpl(new Table("WebApplication"));
		sql.addSelectColumn(new Column(null,"*"));
		sql.addJoin(new Join("WebApplication","Page_Component",new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},2));
		if(appID != null)
		{
			sql.addJoin(new Join("WebApplication","Application_Owner",new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},1));
			sql.addJoin(new Join("Application_Owner","MyUsers",new String[]{"USER_ID"},new String[]{"USER_ID"},1));
		}
		// The form ids are turned into a primitive long array by
		// AppCreatorUtil.getPrimitiveLongArray before being put into the criterion, so the list
		// must hold values that helper can convert.
		Criteria cr = new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),AppCreatorUtil.getPrimitiveLongArray(formIDList),8);
		cr = cr.and(ZCCriteria.get(new Column("Page_Component", "IS_SYSTEM_COMPONENT"), false, 0));
		if(appID != null)
		{
			cr = cr.and(new Criteria(new Column("WebApplication","APPLICATION_ID"), appID, 0));
		}
		sql.setCriteria(cr);
		DataObject dobj = AppCreatorUtil.getCachedPer(ownerZUID).get(sql);
		return dobj;
	}

	/**
	 * Parses the comma-separated Form/Id text into a list of Long under "formids". Each token is
	 * trimmed, so "12, 34" gives [12, 34]. One token that does not parse, such as "12,x", makes
	 * the whole list absent, and the failure is only logged.
	 */
	public static HashMap<String, Object> getDetails(String xmlString) throws Exception
	{
		HashMap<String, Object> returnHash = new HashMap();
		XMLTemplateData xmlTemplateData = null;
		XMLTemplateData resultTemplateData = null;
		String xmlContent = "";
		try
		{
			xmlTemplateData = WorkEngineUtil.convertToXMLFormat(xmlString);
			xmlContent = xmlTemplateData.getParsedXMLContent();
			resultTemplateData = new XMLTemplateData();	
		}
		catch(Exception ex)
		{
			returnHash.put("errorcode", 1010);
			returnHash.put("errordetails", ZohoIntegrationError.getErrorMsg(1010));
			return returnHash;
		}

		try
		{
			Object resultObj1 = (String) WorkEngineUtil.evaluateXmlExpression(xmlContent, 276, "/ZOHOAppIntegration/Form/Id/text()", resultTemplateData);
			String formids = resultTemplateData.getParsedXMLContent();
			StringTokenizer token = new StringTokenizer(formids, ",");
			List formIdList = new ArrayList();
			while(token.hasMoreTokens())
			{
				formIdList.add(Long.parseLong(token.nextToken().trim()));
			}
			returnHash.put("formids", formIdList);
		}
		catch(Exception ex)
		{
            logger.log(Level.SEVERE, "Exception", ex);
		}
		return returnHash;
	}

	/**
	 * Reads the application id and component id as strings. A missing application id returns at
	 * once. A missing component id sets an error but keeps "appid". In both cases errorcode holds
	 * a message string rather than a number, and errordetails uses code 1013 or 1014.
	 */
	public static HashMap<String, String> getAppDetails(String xmlString) throws Exception
	{
		HashMap returnHash = new HashMap();
		XMLTemplateData xmlTemplateData = null;
		XMLTemplateData resultTemplateData = null;
		String xmlContent = "";
		try
		{
			xmlTemplateData = WorkEngineUtil.convertToXMLFormat(xmlString);
			xmlContent = xmlTemplateData.getParsedXMLContent();
			resultTemplateData = new XMLTemplateData();	
		}
		catch(Exception ex)
		{
			returnHash.put("errorcode", 1010);
			returnHash.put("errordetails", ZohoIntegrationError.getErrorMsg(1010));
			return returnHash;
		}

		try
		{
			Object resultObj1 = (String) WorkEngineUtil.evaluateXmlExpression(xmlContent, 276, "/ZOHOAppIntegration/Application/@id", resultTemplateData);
			String resultStr = resultTemplateData.getParsedXMLContent();
			resultObj1 = (String) WorkEngineUtil.evaluateXmlExpression(resultStr, 276, "/id/text()", resultTemplateData);
			String appId = resultTemplateData.getParsedXMLContent();
			returnHash.put("appid", appId);
		}
		catch(Exception ex)
		{
			returnHash.put("errorcode", "Please specify application name/id");
			returnHash.put("errordetails", ZohoIntegrationError.getErrorMsg(1013));
			return returnHash;
		}
		
		try
		{
			Object resultObj1 = (String) WorkEngineUtil.evaluateXmlExpression(xmlContent, 276, "/ZOHOAppIntegration/Component/@id", resultTemplateData);
			String resultStr = resultTemplateData.getParsedXMLContent();
			resultObj1 = (String) WorkEngineUtil.evaluateXmlExpression(resultStr, 276, "/id/text()", resultTemplateData);
			String compId = resultTemplateData.getParsedXMLContent();
			returnHash.put("compid", compId);
		}
		catch(Exception ex)
		{
			returnHash.put("errorcode", "Please specify application name/id");
			returnHash.put("errordetails", ZohoIntegrationError.getErrorMsg(1014));
		}
		return returnHash;
	}

	/**
	 * Collects everything needed to describe an app: its forms, the views built on those forms,
	 * their sharing rows and users, and the application row with its owner. Everything is read
	 * through the admin's persistence and merged into one DataObject. The caller's formIds list is
	 * changed in place, because the ids of the views found on those forms are appended to it.
	 */
	public static DataObject getAppInfo(Long appId, List formIds, String adminZuId) throws Exception
	{
		Table table = new Table("Sub_View");
		SelectQueryImpl query = new SelectQueryImpl(table);
		query.addSelectColumn(new Column(null, "*"));
		String [] baseTableColumns = new String[]{"VIEW_ID"};
		String [] referencedTableColumns = new String[]{"PAGE_COMPONENT_ID"};
		Join join = new Join("Sub_View", "Page_Component", baseTableColumns, referencedTableColumns, 2);
		query.addJoin(join);
		// First query: the Sub_View rows of the given forms, joined to the Page_Component rows of
		// their views, which supplies the view component ids.
		Criteria cri = new Criteria(new Column("Sub_View", "FORM_ID"),formIds.toArray(),8);
		query.setCriteria(cri);
		DataObject viewDO = AppCreatorUtil.getPersistence(adminZuId).get(query);
		Iterator<Row> itr = viewDO.getRows("Page_Component");
		while(itr.hasNext())
		{
			Row tempRow = itr.next();
			// Appending to formIds means the second query covers both the forms and the views
			// built on them. The caller's list must therefore be mutable and will hold the extra
			// ids after the call.
			formIds.add((Long)tempRow.get("PAGE_COMPONENT_ID"));
		}
		// Second query: the component rows with their optional Form, Sub_View, AppCreator_Views
		// and sharing rows, and the MyUsers rows of the users each component is shared with.
		table = new Table("Page_Component");
		query = new SelectQueryImpl(table);
		query.addSelectColumn(new Column(null, "*"));
		baseTableColumns = new String[]{"PAGE_COMPONENT_ID"};
		referencedTableColumns = new String[]{"FORM_ID"};
		join = new Join("Page_Component", "Form", baseTableColumns, referencedTableColumns, 1);
		query.addJoin(join);

		baseTableColumns = new String[]{"PAGE_COMPONENT_ID"};
		referencedTableColumns = new String[]{"VIEW_ID"};
		join = new Join("Page_Component", "Sub_View", baseTableColumns, referencedTableColumns, 1);
		query.addJoin(join);

		baseTableColumns = new String[]{"PAGE_COMPONENT_ID"};
		referencedTableColumns = new String[]{"VIEW_ID"};
		join = new Join("Page_Component", "AppCreator_Views", baseTableColumns, referencedTableColumns, 1);
		query.addJoin(join);

		baseTableColumns = new String[]{"PAGE_COMPONENT_ID"};
		referencedTableColumns = new String[]{"PAGE_COMPONENT_ID"};
		join = new Join("Page_Component", "My_Shared_Components", baseTableColumns, referencedTableColumns, 1);
		query.addJoin(join);

		baseTableColumns = new String[]{"USER_ID"};
		referencedTableColumns = new String[]{"USER_ID"};
		join = new Join("My_Shared_Components", "MyUsers", baseTableColumns, referencedTableColumns, 1);
		query.addJoin(join);
		
		cri = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"),formIds.toArray(),8);
		query.setCriteria(cri);
		
		DataObject dobj = AppCreatorUtil.getPersistence(adminZuId).get(query);
		
		// Third query: the application row with its owner. It has the same APP_TYPE condition with
		// value 4 that getFormDetail uses, and it excludes the apps that
		// filterAllExcludableAppsCriteria removes.
		Table table1=new Table("WebApplication");
		SelectQuery query1=new SelectQueryImpl(table1);
		query1.addSelectColumn(new Column(null,"*"));
		baseTableColumns=new String[]{"APPLICATION_ID"};
		referencedTableColumns=new String[]{"APPLICATION_ID"};
		join=new Join("WebApplication","Application_Owner",baseTableColumns,referencedTableColumns,1);
		query1.addJoin(join);
		baseTableColumns=new String[]{"USER_ID"};
		referencedTableColumns=new String[]{"USER_ID"};
		join=new Join("Application_Owner","MyUsers",baseTableColumns,referencedTableColumns,1);
		query1.addJoin(join);
		cri=new Criteria(new Column("WebApplication","APPLICATION_ID"),appId,0);
		cri=cri.and(AppCreatorUtil.filterAllExcludableAppsCriteria());
		cri=cri.and(new Criteria(new Column("WebApplication","APP_TYPE"),4,1));
		query1.setCriteria(cri);
		DataObject dobj1 = AppCreatorUtil.getPersistence(adminZuId).get(query1);
		
		// The app and owner rows are merged into the component DataObject, so a single result
		// carries all three queries.
		dobj.merge(dobj1);
		
		return dobj;
	}

	/**
	 * Reads a rename request. The application Id and NewName are both needed, and so are the
	 * component Id and NewName; missing either pair returns early with a message-string errorcode.
	 * An optional non-empty Developer value is stored under "developer".
	 */
	public static HashMap<String, String> getAppEditDetails(String xmlString) throws DataAccessException
	{
		HashMap returnHash = new HashMap();
		XMLTemplateData xmlTemplateData = null;
		XMLTemplateData resultTemplateData = null;
		String xmlContent = "";
		try
		{
			xmlTemplateData = WorkEngineUtil.convertToXMLFormat(xmlString);
			xmlContent = xmlTemplateData.getParsedXMLContent();
			resultTemplateData = new XMLTemplateData();	
		}
		catch(Exception ex)
		{
			returnHash.put("errorcode", 1010);
			returnHash.put("errordetails", ZohoIntegrationError.getErrorMsg(1010));
			return returnHash;
		}

		try
		{
			// Both values are read inside one try, so a missing NewName drops the Id as well and
			// the map holds only the error entries.
			Object resultObj1 = (String) WorkEngineUtil.evaluateXmlExpression(xmlContent, 276, "/ZOHOAppIntegration/Application/Id/text()", resultTemplateData);
			String appId = resultTemplateData.getParsedXMLContent();
			resultObj1 = (String) WorkEngineUtil.evaluateXmlExpression(xmlContent, 276, "/ZOHOAppIntegration/Application/NewName/text()", resultTemplateData);
			String newDispName = resultTemplateData.getParsedXMLContent();
			returnHash.put("appnewname", newDispName);
			returnHash.put("appid", appId);
		}
		catch(Exception ex)
		{
			returnHash.put("errorcode", "Please specify application name/id");
			returnHash.put("errordetails", ZohoIntegrationError.getErrorMsg(1013));
			return returnHash;
		}
		
		try
		{
			Object resultObj1 = (String) WorkEngineUtil.evaluateXmlExpression(xmlContent, 276, "/ZOHOAppIntegration/Application/Developer/text()", resultTemplateData);
			String developer = resultTemplateData.getParsedXMLContent();
			if(developer != null && !developer.equals(""))
			{
				returnHash.put("developer", developer);
			}
		}
		catch(Exception e)
		{
			;
		}
				
		try
		{
			Object resultObj1 = (String) WorkEngineUtil.evaluateXmlExpression(xmlContent, 276, "/ZOHOAppIntegration/Component/Id/text()", resultTemplateData);
			String compId = resultTemplateData.getParsedXMLContent();
			returnHash.put("compid", compId);
			resultObj1 = (String) WorkEngineUtil.evaluateXmlExpression(xmlContent, 276, "/ZOHOAppIntegration/Component/NewName/text()", resultTemplateData);
			String newDispName = resultTemplateData.getParsedXMLContent();
			returnHash.put("compnewname", newDispName);
		}
		catch(Exception ex)
		{
			returnHash.put("errorcode", "Please specify application name/id");
			returnHash.put("errordetails", ZohoIntegrationError.getErrorMsg(1014));
			return returnHash;
		}
		return returnHash;
	}
	
	/**
	 * Updates APPLICATION_NAME on the WebApplication row with the given id. LINK_NAME is not
	 * touched, so lookups by link name still work after a rename.
	 */
	public static void editAppName(Long appId, String newAppName) throws DataAccessException
	{
		UpdateQuery query = new UpdateQueryImpl("WebApplication");
		query.setCriteria(new Criteria(new Column("WebApplication","APPLICATION_ID"), appId, 0));
		query.setUpdateColumn("APPLICATION_NAME", newAppName);
		AppCreatorUtil.getPersistence().update(query);
	}

	/**
	 * The id passed as appId is matched against PAGE_COMPONENT_ID, so callers pass a component id
	 * here. Only DISPLAY_NAME changes; COMPONENT_NAME, which is used in lookups, stays as it was.
	 */
	public static void editCompName(Long appId, String newCompName) throws DataAccessException
	{
		UpdateQuery query = new UpdateQueryImpl("Page_Component");
		query.setCriteria(new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"), appId, 0));
		query.setUpdateColumn("DISPLAY_NAME", newCompName);
		AppCreatorUtil.getPersistence().update(query);
	}

	/**
	 * Reads every Application element under Applications, each with a type and a value attribute,
	 * and sorts the values into "appid" and "appname" lists. Example: elements with type
	 * "id"/value "123" and type "name"/value "sales" give appid ["123"] and appname ["sales"]. A
	 * failure on any element, including a missing attribute, discards both lists and sets error
	 * 1013.
	 */
	public static HashMap extractAppIdList(String xmlString)
	{
		HashMap returnHash = new HashMap();
		XMLTemplateData xmlTemplateData = null;
		XMLTemplateData resultTemplateData = null;
		String xmlContent = "";
		try
		{
			xmlTemplateData = WorkEngineUtil.convertToXMLFormat(xmlString);
			xmlContent = xmlTemplateData.getParsedXMLContent();
			resultTemplateData = new XMLTemplateData();	
		}
		catch(Exception ex)
		{
			returnHash.put("errorcode", 1010);
			returnHash.put("errordetails", ZohoIntegrationError.getErrorMsg(1010));
			return returnHash;
		}
		
		try
		{
			Object resultObj1 = (String) WorkEngineUtil.evaluateXmlExpression(xmlContent, 276, "/ZOHOAppIntegration/Applications/Application", resultTemplateData);
			String applicationInfo = resultTemplateData.getParsedXMLContent();
			// The XPath result holds several matched elements joined by getXMLList's separator,
			// and getXMLList splits them back into one XMLTemplateData per element.
			List appList = ZohoIntegrationUtil.getXMLList(applicationInfo);
			List<String> appIdList = new ArrayList();
			List<String> appNameList = new ArrayList();
			for(int index = 0;index < appList.size();index++)
			{
				XMLTemplateData tempXMLData = (XMLTemplateData)appList.get(index);
				String appStr = tempXMLData.getParsedXMLContent();
				resultObj1 = (String) WorkEngineUtil.evaluateXmlExpression(appStr, 276, "/Application/@type", tempXMLData);
				String typeStr = tempXMLData.getParsedXMLContent();
				resultObj1 = (String) WorkEngineUtil.evaluateXmlExpression(typeStr, 276, "/type/text()", tempXMLData);
				String type = tempXMLData.getParsedXMLContent();
				resultObj1 = (String) WorkEngineUtil.evaluateXmlExpression(appStr, 276, "/Application/@value", tempXMLData);
				String valueStr = tempXMLData.getParsedXMLContent();
				resultObj1 = (String) WorkEngineUtil.evaluateXmlExpression(valueStr, 276, "/value/text()", tempXMLData);
				String value = tempXMLData.getParsedXMLContent();
				// The type is matched ignoring case. Types other than "id" and "name" are skipped
				// without any error.
				if(type.equalsIgnoreCase("id"))
				{
					appIdList.add(value);
				}
				else if(type.equalsIgnoreCase("name"))
				{
					appNameList.add(value);
				}
			}
			returnHash.put("appname", appNameList);
			returnHash.put("appid", appIdList);
		}
		catch(Exception ex)
		{
			returnHash.put("errorcode", 1013);
			returnHash.put("errordetails", ZohoIntegrationError.getErrorMsg(1013));
		}
		return returnHash;
	}

	/**
	 * Finds the listed apps owned by loginUser, matched by their ZUID, with one query by LINK_NAME
	 * and one by APPLICATION_ID, and merges the two results. The criteria object is reused:
	 * setCriteria is swapped between the two get calls on the same query.
	 */
	public static DataObject getAppListForDeveloper(List appNameList, List appIdList, String loginUser) throws DataAccessException
	{
		Table table = new Table("WebApplication");
		SelectQuery query = new SelectQueryImpl(table);
		Join join = new Join("WebApplication","Application_Owner",new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},1);
		Join join1 = new Join("Application_Owner","MyUsers",new String[]{"USER_ID"},new String[]{"USER_ID"},1);
		query.addJoin(join);
		query.addJoin(join1);
		query.addSelectColumn(new Column(null,"*"));
		Criteria crit = new Criteria(new Column("WebApplication", "LINK_NAME"),appNameList.toArray(),8);
		crit = crit.and(new Criteria(new Column("MyUsers","ZUID"),loginUser,0));
		Criteria crit1 = new Criteria(new Column("WebApplication", "APPLICATION_ID"),appIdList.toArray(),8);
		crit1 = crit1.and(new Criteria(new Column("MyUsers","ZUID"),loginUser,0));
		Criteria appCR = AppCreatorUtil.filterAllExcludableAppsCriteria();
		appCR = appCR.and(new Criteria(new Column("WebApplication","APP_TYPE"),new int[]{4,6},9));
		// Both queries AND the same app filter, which combines filterAllExcludableAppsCriteria
		// with an APP_TYPE condition on the values 4 and 6.
		query.setCriteria(crit.and(appCR));
		DataObject webAppDobj = AppCreatorUtil.getPersistence().get(query);
		query.setCriteria(crit1.and(appCR));
		DataObject webAppDobj1 = AppCreatorUtil.getPersistence().get(query);
		// Merging combines both result sets, so an app named in both lists appears through both
		// queries.
		webAppDobj.merge(webAppDobj1);
		return webAppDobj;
	}

	/**
	 * Same two-query lookup by link name and by id as getAppListForDeveloper, but with no owner
	 * filter. The appOwner parameter is not used in the criteria, and the owner rows come only
	 * from the joins.
	 */
	public static DataObject getAppOwners(List appNameList, List appIdList, String appOwner) throws DataAccessException
	{
		Table table = new Table("WebApplication");
		SelectQuery query = new SelectQueryImpl(table);
		Join join = new Join("WebApplication","Application_Owner",new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},1);
		Join join1 = new Join("Application_Owner","MyUsers",new String[]{"USER_ID"},new String[]{"USER_ID"},1);
		query.addJoin(join);
		query.addJoin(join1);
		query.addSelectColumn(new Column(null,"*"));
		Criteria crit = new Criteria(new Column("WebApplication", "LINK_NAME"),appNameList.toArray(),8);
		Criteria crit1 = new Criteria(new Column("WebApplication", "APPLICATION_ID"),appIdList.toArray(),8);
		Criteria appCR = AppCreatorUtil.filterAllExcludableAppsCriteria();
		appCR = appCR.and(new Criteria(new Column("WebApplication","APP_TYPE"),new int[]{4,6},9));
		query.setCriteria(crit.and(appCR));
		DataObject webAppDobj = AppCreatorUtil.getPersistence().get(query);
		query.setCriteria(crit1.and(appCR));
		DataObject webAppDobj1 = AppCreatorUtil.getPersistence().get(query);
		webAppDobj.merge(webAppDobj1);
		return webAppDobj;
	}

	/**
	 * Splits a string on the literal separator "-|-" and wraps each piece, unparsed, in an
	 * XMLTemplateData. Example: "a-|-b" gives [a, b]. A string without the separator gives one
	 * element, and a trailing separator, as in "a-|-", adds a final empty element.
	 */
	public static List getXMLList(String expression) throws Exception
	{
		boolean finish = false;
		int index1 = 0;
		int index2 = -1 ;
		List returnList = new ArrayList();
		Boolean validatedExpression = true;
		String separator = "-|-";
		do
		{
			// The search always starts at index1, which stays 0, because the consumed prefix and
			// separator are cut off the expression after each match.
			index2 = expression.indexOf(separator,index1);
			if(index2 != -1)
			{
				String listElement = expression.substring(index1,index2);
				XMLTemplateData xmlData = null;
				if(validatedExpression)
				{
					xmlData = new XMLTemplateData();
					xmlData.setParsedXMLContent(listElement);
				}
				else
				{
					xmlData = WorkEngineUtil.convertToXMLFormat(listElement);
				}
				returnList.add(xmlData);
				// Cuts off the element just read together with its separator, so the next loop
				// searches the rest from its start.
				expression = expression.substring(index2+separator.length());
			}
			else
			{
					// The text left after the last separator, which is the whole string when there
					// was none, becomes the final element and ends the loop. An empty input
					// therefore still yields one empty element.
					XMLTemplateData xmlData = null;
					if(validatedExpression)
					{
						xmlData = new XMLTemplateData();
						xmlData.setParsedXMLContent(expression);
					}
					else
					{
						xmlData = WorkEngineUtil.convertToXMLFormat(expression);
					}
					returnList.add(xmlData);
					finish = true;
			}
		}
		while(!finish);
		return returnList;
	}

	/**
	 * Returns the APPLICATION_ID shared by a set of non-system components, but only when the query
	 * returns exactly one Page_Component row. When it returns two rows, the result is null even if
	 * both belong to the same app, and no rows also gives null.
	 */
	public static Long getAppIdForCompList(List compIdList, String appOwner) throws DataAccessException
	{
		Table table = new Table("Page_Component");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null, "*"));
		Criteria criteria =  ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), compIdList.toArray(), 8);
		criteria = criteria.and(ZCCriteria.get(new Column("Page_Component", "IS_SYSTEM_COMPONENT"), false, 0));
		selectQuery.setCriteria(criteria);
		DataObject dobj = CachedPersistenceWrapper.get(selectQuery, appOwner);
		
		if(dobj.size("Page_Component") == 1)
		{
			Row row = dobj.getRow("Page_Component");
			return (Long)row.get("APPLICATION_ID");
		}
		return null;
	}

	/**
	 * Returns true when a Creator user id is recorded for the given ZUID. A ZUID that is not a
	 * number, or any lookup failure, gives false, so the result is never null.
	 */
	public static Boolean isCRMUserAvailInCreator(String zuid)
	{
		Boolean returnValue = null;
		try
		{
			if(PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(Long.parseLong(zuid)) != null)
			{
				returnValue = true;
			}
			else
			{
				returnValue =  false;
			}
		}
		catch(Exception e)
		{
			returnValue =  false;
		}
		return returnValue;
	}
	
	/**
	 * For each ZUID, builds a detail list of ["yes"/"no" for a Creator account, "yes"/"no" for
	 * owning at least one app, plan name]. Org users are looked up by their own id and other users
	 * by their default workspace. A user whose lookup throws, or who has no default workspace, is
	 * left out of the id list that the queries use. Any failure during the queries is logged and
	 * the map built so far is returned.
	 */
	public static HashMap<Long,List> isCRMUserAvailInCreatorAndDetails(List<Long> zuidList)
	{
		List<Long> newZuidList = new ArrayList<Long>();
	    for(Long newZuid:zuidList)
	    {
	    	try 
	    	{
				PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
				ZCUsers pUser = pMmbi.getZCUsersBySpaceId(newZuid);
				// An org account is kept as is. For any other user, or when no ZCUsers record is
				// found, the default workspace id is used instead, because that workspace is what
				// the Creator_Zids and app queries below are keyed on.
				if(pUser != null && pUser.getIsOrg())
				{
					newZuidList.add(newZuid);
				}
				else
				{
					Long defaultWorkspace =  SpaceUtil.getDefaultWorkspace(newZuid);
					if(defaultWorkspace != null) {
						newZuidList.add(defaultWorkspace);
					}
				}
			} catch (Exception e) 
			{
				logger.log(Level.SEVERE, "Exception while fetching from cassandra :: ZUID:::"+newZuid);
			}
    	}
	    HashMap returnMap = new HashMap();
		try
		{
			// Creator_Zids rows are scoped to the current ZC account's surrogate key, so ZIDs that
			// are registered under a different account are not found.
			Long zcaidSurrogateKey=PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
			SelectQuery zuidQuery = new SelectQueryImpl(new Table("Creator_Zids"));
			zuidQuery.addSelectColumn(new Column("Creator_Zids","*"));
			Criteria sharedByCrit= ZCCriteria.get(new Column("Creator_Zids","ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0).and(ZCCriteria.get(new Column("Creator_Zids","ZID"), newZuidList.toArray(), 8));
			zuidQuery.setCriteria(sharedByCrit);
			zuidQuery.setRange(new Range(1,1));
			DataObject zuidDobj = AppCreatorUtil.getCachedPer("Public").get(zuidQuery);
			for(int ind = 0; ind < newZuidList.size(); ind++)
			{
				List detail = new ArrayList<String>();
				boolean accsavail = false;
				// The account is recognised per ZID by picking its row out of the single fetched
				// DataObject, not by running a new query each time.
				Row row = zuidDobj.getRow("Creator_Zids",ZCCriteria.get(new Column("Creator_Zids","ZID"), newZuidList.get(ind), 0));
				if(row != null)
				{
					detail.add("yes");
					accsavail = true;
				}
				else
				{
					detail.add("no");
					accsavail = false;
				}
				
				if(accsavail)
				{
					SelectQuery appQuery = new SelectQueryImpl(new Table("WebApplication"));
					appQuery.addSelectColumn(new Column("WebApplication", "*"));
					Criteria crit = AppCreatorUtil.filterAllExcludableAppsCriteria();
					crit = crit.and(new Criteria(new Column("WebApplication", "APP_TYPE"), 4, 1));
					appQuery.setCriteria(crit);
					// The app check runs against the cached persistence of that ZID itself, so it
					// sees only apps in that account's own space. Each app found must pass the
					// excludable-app filter and the APP_TYPE condition with value 4.
					DataObject appDO = AppCreatorUtil.getCachedPer(""+newZuidList.get(ind)).get(appQuery);
					if(appDO.isEmpty())
					{
						detail.add("no");
					}
					else
					{
						detail.add("yes");
					}
				}
				else
				{
					detail.add("no");
				}
				// The plan number comes from BusinessUtil.getPlan and is turned into a display
				// name by PricingUtil.getPlanName, which becomes the third entry of the list.
				int planno = BusinessUtil.getPlan(""+newZuidList.get(ind));
				detail.add(PricingUtil.getPlanName(planno));
				returnMap.put(zuidList.get(ind), detail);
			}
		}
		catch (Exception ex)
		{
			logger.log(Level.SEVERE, "Exception", ex);
		}
		return returnMap;
	}
	
	/**
	 * First fills the owner's entry through isCRMUserAvailInCreatorAndDetails, then adds one entry
	 * per developer ZUID. A developer entry's third item is an empty string instead of a plan
	 * name.
	 */
	public static HashMap<Long,List> isCRMUserAvailInCreatorAndDeveloperDetails(String owner, List<Long> devZuidList)
	{
		HashMap returnMap = new HashMap();
		try
		{
			List<Long> ownerList = new ArrayList<Long>();
			ownerList.add(Long.parseLong(owner));
			returnMap = isCRMUserAvailInCreatorAndDetails(ownerList);
			Long zcaidSurrogateKey=PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
			SelectQuery zuidQuery = new SelectQueryImpl(new Table("Creator_Zids"));
			zuidQuery.addSelectColumn(new Column("Creator_Zids","*"));
			Criteria sharedByCrit= ZCCriteria.get(new Column("Creator_Zids","ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0).and(ZCCriteria.get(new Column("Creator_Zids","ZID"), devZuidList.toArray(), 8));
			zuidQuery.setCriteria(sharedByCrit);
			zuidQuery.setRange(new Range(1,1));
			DataObject zuidDobj = AppCreatorUtil.getCachedPer("Public").get(zuidQuery);
			for(int ind = 0; ind < devZuidList.size(); ind++)
			{
				List detail = new ArrayList<String>();
				boolean accsavail = false;
				Row row = zuidDobj.getRow("Creator_Zids",ZCCriteria.get(new Column("Creator_Zids","ZID"), devZuidList.get(ind), 0));
				if(row != null)
				{
					detail.add("yes");
					accsavail = true;
				}
				else
				{
					detail.add("no");
					accsavail = false;
				}
				if(accsavail)
				{
					SelectQuery appQuery = new SelectQueryImpl(new Table("WebApplication"));
					appQuery.addSelectColumn(new Column(null, "*"));
					Join j1 = new Join("WebApplication","Application_Owner",new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},2);
					Join j2 = new Join("Application_Owner","MyUsers",new String[]{"USER_ID"},new String[]{"USER_ID"},2);
					appQuery.addJoin(j1);
					appQuery.addJoin(j2);
					// Unlike the owner check, a developer's apps are found by joining through
					// Application_Owner to MyUsers and filtering on that developer's ZUID, using
					// the default cached persistence rather than one keyed by the ZID.
					Criteria appCR = new Criteria(new Column("MyUsers","ZUID"),devZuidList.get(ind),0);
					appCR = appCR.and(AppCreatorUtil.filterAllExcludableAppsCriteria());
					appCR = appCR.and(new Criteria(new Column("WebApplication","APP_TYPE"), 4, 1));
					appQuery.setCriteria(appCR);
					DataObject appDO = AppCreatorUtil.getCachedPer().get(appQuery);
					if(appDO.isEmpty())
					{
						detail.add("no");
					}
					else
					{
						detail.add("yes");
					}
				}
				else
				{
					detail.add("no");
				}
				// The empty third entry keeps every developer list the same length as the owner's,
				// so callers can read positions 0 to 2 in all of them.
				detail.add("");
				returnMap.put(devZuidList.get(ind), detail);
			}
		}
		catch (Exception ex)
		{
			logger.log(Level.SEVERE, "Exception", ex);
		}
		return returnMap;
	}
	
	/**
	 * Reads a service response into "message" and an integer "code". A message or code that fails
	 * to parse is logged and left out. A code that is empty or absent adds no key. Only when the
	 * whole string cannot be parsed does the map hold errorcode 1010.
	 */
	public static HashMap<String, Object> getResponseAsMap(String xmlString)
	{
		HashMap returnMap = new HashMap();
		try
		{
			XMLTemplateData xmlTemplateData = WorkEngineUtil.convertToXMLFormat(xmlString);
			String xmlContent = xmlTemplateData.getParsedXMLContent();
			XMLTemplateData resultTemplateData = new XMLTemplateData();	
			Object resultObj1 = null;
			String resultStr = null;
			try
			{
				resultObj1 = (String) WorkEngineUtil.evaluateXmlExpression(xmlContent, 276, "/response/message/text()", resultTemplateData);
				resultStr = resultTemplateData.getParsedXMLContent();
				returnMap.put("message", resultStr);
			}
			catch(Exception ex)
			{
                logger.log(Level.SEVERE, "Exception", ex);
			}
			try
			{
				resultObj1 = (String) WorkEngineUtil.evaluateXmlExpression(xmlContent, 276, "/response/errorcode/text()", resultTemplateData);
				resultStr = resultTemplateData.getParsedXMLContent();
				// Integer.parseInt throws on text such as "12a"; the catch below logs that and
				// leaves "code" out of the map.
				if(resultStr != null && !resultStr.equals(""))
				{
					Integer code = Integer.parseInt(resultStr);
					returnMap.put("code", code);
				}
			}
			catch(Exception ex)
			{
                logger.log(Level.SEVERE, "Exception", ex);
			}
		}
		catch(Exception ex)
		{
			returnMap.put("errorcode", 1010);
		}
		return returnMap;
	}

	/**
	 * Reads UserList and DeveloperList, each a comma-separated list of trimmed Long ids, for
	 * example "11, 22" giving [11, 22]. Each list is stored only when all of its tokens parse, and
	 * error 1026 is set when neither list could be read.
	 */
	public static HashMap extractUserList(String xmlString)
	{
		HashMap returnMap = new HashMap();
		try
		{
			XMLTemplateData xmlTemplateData = WorkEngineUtil.convertToXMLFormat(xmlString);
			String xmlContent = xmlTemplateData.getParsedXMLContent();
			XMLTemplateData resultTemplateData = new XMLTemplateData();	
			Object resultObj1 = null;
			String resultStr = null;
			try
			{
				resultObj1 = (String) WorkEngineUtil.evaluateXmlExpression(xmlContent, 276, "/ZOHOAppIntegration/UserList/text()", resultTemplateData);
				resultStr = resultTemplateData.getParsedXMLContent();
				StringTokenizer token = new StringTokenizer(resultStr, ",");
				List<Long> userList = new ArrayList();
				while(token.hasMoreTokens())
				{
					userList.add(Long.parseLong(token.nextToken().trim()));
				}
				returnMap.put("userList", userList);
			}
			catch(Exception ex)
			{
                logger.log(Level.SEVERE, "Exception", ex);
			}
			try
			{
				resultObj1 = (String) WorkEngineUtil.evaluateXmlExpression(xmlContent, 276, "/ZOHOAppIntegration/DeveloperList/text()", resultTemplateData);
				resultStr = resultTemplateData.getParsedXMLContent();
				StringTokenizer token = new StringTokenizer(resultStr, ",");
				List<Long> devList = new ArrayList();
				while(token.hasMoreTokens())
				{
					devList.add(Long.parseLong(token.nextToken().trim()));
				}
				returnMap.put("developerList", devList);
			}
			catch(Exception ex)
			{
                logger.log(Level.SEVERE, "Exception", ex);
			}
			if(!returnMap.containsKey("userList") && !returnMap.containsKey("developerList"))
			{
				returnMap.put("errorcode", 1026);
			}
		}
		catch(Exception ex)
		{
			returnMap.put("errorcode", 1010);
		}
		return returnMap;
	}
	
	/**
	 * Given a link field's component id, finds the Form_External_Link_Field row that points at it
	 * and returns the joined Form_Component row. It returns null when nothing matches, and the
	 * first row when several do.
	 */
	public static Row getExtLinkFCDetails(Long fcID) throws DataAccessException
	{
		Table table = new Table("Form_External_Link_Field");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null, "*"));
		String [] baseTableColumns = new String[]{"FORM_COMPONENT_ID"};
		String [] referencedTableColumns = new String[]{"FORM_COMPONENT_ID"};
		Join join = new Join("Form_External_Link_Field", "Form_Component", baseTableColumns, referencedTableColumns, 2);
		selectQuery.addJoin(join);
		Criteria c = new Criteria(new Column("Form_External_Link_Field","LINK_FORM_COMPONENT_ID"), fcID, 0);
		selectQuery.setCriteria(c);
		DataObject dobj = AppCreatorUtil.getPersistence().get(selectQuery);
		return dobj.getRow("Form_Component");
	}

	/**
	 * Builds a CRM internal XML API URL with the user's ticket in the query string. The Users
	 * module fetches all active users and ignores colName. Other modules fetch one record by id,
	 * with colName as the id. SDP OD returns SDPOD_URL unchanged, and other services return an
	 * empty string.
	 */
	public static String extAPIURLFromRecordID(String userTicket, int serviceType, int moduleType, String colName)
	{
		switch(serviceType)
		{
			case EXTERNAL_SERVICE_ZOHO_CRM :
				String urlString="";
				String linkName = getCRMLinkName(moduleType);
				if(moduleType == ZOHO_CRM_USERS)
				{
					urlString	=	ZOHOCRM_URL+"/crm/internal/xml/"+ZOHO_CRM_USERS_LINK_NAME+"/getActiveUsers?ticket="+userTicket;
				}
				else
				{
					// For a module id that getCRMLinkName does not know, linkName is null and the
					// path contains the literal text "null".
					urlString	=	ZOHOCRM_URL+"/crm/internal/xml/"+linkName+"/getRecordById?ticket="+userTicket+"&id="+colName;
				}
				return urlString;
			case EXTERNAL_SERVICE_SDP_OD :
				urlString	=	SDPOD_URL;
				return urlString;
			default : 
				return "";
				
		}
		
	}
	
	/**
	 * Fetches a record over HTTP GET and returns the body decoded as UTF-8. The call is logged
	 * through IntegrationUtil first. An HttpClientException is logged and turned into an empty
	 * string, so callers cannot tell a failed call from an empty reply. The response is closed in
	 * the finally block on every path.
	 */
	public static String getZohoDataFromRecordID(String userTicket, int serviceType, int moduleType, String colName) throws IOException
	{
		String urlString = extAPIURLFromRecordID(userTicket,serviceType,moduleType, colName);
		
		HttpClientResponse httpResp = null;
		try
		{
			com.zoho.creator.integration.IntegrationUtil.logExternalFieldDetails(serviceType,moduleType,5);
			HttpClientFactory httpClient = HttpClientFactory.getInstance(urlString, HttpClientFactory.HttpMethod.GET);
			
			Map<String, String> requestHeaders = new HashMap<>();
			// Only CRM internal URLs get the integration service header, the CRM org header and a
			// direct connection without proxy. The SDP OD URL goes out without any of these.
			if(urlString.contains("/crm/internal"))
			{
				logger.log(Level.SEVERE,"CRM INTERNAL URL DEBUG :: zoho integrationutil from record ID");
				requestHeaders.put(CRMHEADERKEY,CRMINTEGHEADERVAL);
				String orgId="";
				try 
				{
					// orgId starts as "" so that a failed lookup still leaves a non-null value for
					// the isEmpty check below, and the org header is then left out.
					orgId = ConnectionUtil.getOrgIDforCRM();
				} catch (Exception ex) 
				{
					logger.log(Level.SEVERE,"::::Exception occurred While Populating SOID:::: {0}", ex.getMessage());
				}
				if (!orgId.isEmpty())
				{
					logger.log(Level.SEVERE,"::::PASSING ORG_ID to CRM ZohoIntegrationUtil1:::: {0}", orgId);
					requestHeaders.put("X-CRM-ORG", orgId);
				}
				httpClient.setProxy(false);
				
			}
			httpClient.setHeaders(requestHeaders);
			
			httpResp = httpClient.execute();
			
			return httpResp.getResponse("UTF-8");
		}
		catch(HttpClientException hce)
		{
			logger.log(Level.SEVERE, hce.getMessage(), hce);
			
			return "";
		}
		finally
		{
			HttpClientFactory.closeResource(new Closeable[]{httpResp});
		}
		
	}
	
	/**
	 * Same request, error and close handling as getZohoDataFromRecordID, but the URL comes from
	 * constructExternalAPIURL, the CRM headers are keyed on the "/crm/v2" path, and the ticket is
	 * sent in an Authorization header instead of the query string.
	 */
	public static String getLookupDataFromZohoService(String userTicket, int serviceType, int moduleType) throws IOException
	{
		String urlString = constructExternalAPIURL(userTicket,serviceType,moduleType);
		HttpClientResponse httpResp = null;
		
		try
		{
			com.zoho.creator.integration.IntegrationUtil.logExternalFieldDetails(serviceType,moduleType,5);
			HttpClientFactory httpClient = HttpClientFactory.getInstance(urlString, HttpClientFactory.HttpMethod.GET);
			Map<String, String> requestHeaders = new HashMap<>();
			
			if(urlString.contains("/crm/v2"))
			{
				logger.log(Level.SEVERE,"CRM INTERNAL URL DEBUG :: zoho integrationutil look up data");
				requestHeaders.put(CRMHEADERKEY,CRMINTEGHEADERVAL);
				String orgId="";
				try 
				{
					orgId = ConnectionUtil.getOrgIDforCRM();
				} 
				catch (Exception ex)
				{
					logger.log(Level.SEVERE,"::::Exception occurred While Populating SOID:::: {0}", ex.getMessage());
				}
				
				if (!orgId.isEmpty()) 
				{
					logger.log(Level.SEVERE,"::::PASSING ORG_ID to CRM ZohoIntegrationUtil2:::: {0}", orgId);
					requestHeaders.put("X-CRM-ORG", orgId);
				}
				
				httpClient.setProxy(false);
			}
			
			// The Authorization header is added on every service branch, including SDP OD, not
			// only for CRM URLs.
			requestHeaders.put("Authorization", "Zoho-ticket "+userTicket);
			
			httpClient.setHeaders(requestHeaders);
			
			httpResp = httpClient.execute();
			
			return httpResp.getResponse("UTF-8");
		}
		catch(HttpClientException hce)
		{
			logger.log(Level.SEVERE, hce.getMessage(), hce);
			
			return "";
		}
		finally
		{
			HttpClientFactory.closeResource(new Closeable[]{httpResp});
		}
		
	}
	
	/**
	 * Builds the list API URL for lookup data. CRM Users gets the v2 active-users endpoint, and
	 * any other CRM module gets the bare ZOHOCRM_URL. SDP OD gets SDPOD_URL, and other services
	 * get an empty string.
	 */
	public static String constructExternalAPIURL(String userTicket, int serviceType, int moduleType)
	{
		switch(serviceType)
		{
		case EXTERNAL_SERVICE_ZOHO_CRM :
			String urlString;
			switch(moduleType)
			{
				case ZohoIntegrationUtil.ZOHO_CRM_USERS: 
					urlString =	ZOHOCRM_URL+"/crm/v2/users?type=ActiveUsers";
					break;
				default : 
					urlString	= ZOHOCRM_URL;	
					break;
			}
			return urlString;
		case EXTERNAL_SERVICE_SDP_OD :
			urlString	=	SDPOD_URL;
			return urlString;
		default : 
			return "";
			
		}
		
	}

	/**
	 * Pulls the values of a looked-up record out of a CRM XML reply. For Users it scans "user"
	 * elements for an id attribute equal to columnName and stores the id, name and email as
	 * one-element String arrays. For other modules it takes the first record's primary key under
	 * key + "_ID" and one field, chosen by a fixed child position per module, under key.
	 */
	public static HashMap getColumnValuesForModule(int moduleType, Document xmlDoc, String key, String columnName, Long formCompId) 
	{
		HashMap columnValues = new HashMap();
		if(moduleType == ZohoIntegrationUtil.ZOHO_CRM_USERS)
		{
			NodeList records = xmlDoc.getElementsByTagName("user");
			int recordsLength = records.getLength();
			String []UserID = new String[1];
			String []UserName = new String[1];
			String []EmailID = new String[1];
			
			for(int i=0; i<recordsLength; i++)
			{
				new HashMap();
				Node record = records.item(i);
				// Every user element must carry id, name and email attributes; a missing one makes
				// getNamedItem return null and the call throws. When several users share the id,
				// each match overwrites the entries, so the last one wins.
				UserID[0] = (record.getAttributes().getNamedItem("id")).getTextContent();
				if(UserID[0].equals(columnName))
				{
					UserName[0] = (record.getAttributes().getNamedItem("name")).getTextContent();
					EmailID[0] = (record.getAttributes().getNamedItem("email")).getTextContent();
					// The three arrays are created once before the loop and reused, so every
					// stored entry points at the same array objects.
					columnValues.put(key, UserID);
					columnValues.put("UserName_" + formCompId, UserName);
					columnValues.put("EmailID_" + formCompId, EmailID);
				}
			}			
		}
		else
		{
			String linkName = getCRMLinkName(moduleType);
			NodeList records = xmlDoc.getElementsByTagName(linkName);
			// Assumes the reply holds at least one element named after the module, whose first
			// child is the record and whose first child in turn holds the primary key as text. Any
			// other layout throws a NullPointerException here.
			Node record = records.item(0).getFirstChild();
			Node pkRow = record.getFirstChild();
			String pkValue = pkRow.getFirstChild().getNodeValue();
			// The primary key is stored under key with "_ID" appended, the same suffix
			// getPKLabelName gives the hidden id field. For example, key "Lead" stores the key
			// under "Lead_ID".
			columnValues.put(key+"_ID", pkValue);
			Node fRow;
			// Which child of the record holds the display value depends on the module. Cases reads
			// child 6, Price Books child 9, Quotes and Sales Orders child 2, Purchase Orders and
			// Vendors child 1, Leads, Potentials, Solutions and Invoices child 4, and every other
			// module child 3.
			switch(moduleType) 
			{
			case ZohoIntegrationUtil.ZOHO_CRM_LEADS:
			case ZohoIntegrationUtil.ZOHO_CRM_POTENTIALS:
			case ZohoIntegrationUtil.ZOHO_CRM_SOLUTIONS:
			case ZohoIntegrationUtil.ZOHO_CRM_INVOICES:
				fRow = record.getChildNodes().item(4);
				break;
			case ZohoIntegrationUtil.ZOHO_CRM_CASES:
				fRow = record.getChildNodes().item(6);
				break;
			case ZohoIntegrationUtil.ZOHO_CRM_PRICEBOOKS:
				fRow = record.getChildNodes().item(9);
				break;
			case ZohoIntegrationUtil.ZOHO_CRM_QUOTES:
			case ZohoIntegrationUtil.ZOHO_CRM_SALESORDERS:
				fRow = record.getChildNodes().item(2);
				break;
			case ZohoIntegrationUtil.ZOHO_CRM_PURCHASEORDERS:
			case ZohoIntegrationUtil.ZOHO_CRM_VENDORS:
				fRow = record.getChildNodes().item(1);
				break;
			default:
				fRow = record.getChildNodes().item(3);
				break;
			}
			String value = "";
			value = fRow.getFirstChild().getNodeValue();
			columnValues.put(key, value);
		}
		return columnValues;
	}

	/**
	 * Turns a v2 users response into a list of maps with UserID, UserName and EmailID, taken from
	 * id, full_name and email. Missing fields become "" through optString. Only the Users module
	 * is handled, and any other module gives an empty list. searchString must not be null, because
	 * it is compared with equals.
	 */
	public static List getDataListForModule(int moduleType, JSONObject result, String searchString) throws JSONException 
	{
		List items = new ArrayList();	
		switch(moduleType) 
		{
		case ZohoIntegrationUtil.ZOHO_CRM_USERS:
			JSONArray records = result.getJSONArray("users");	
			int recordsLength = records.length();
			String UserID = "";
			String UserName = "";
			String EmailID = "";
			for(int i=0; i<recordsLength; i++)
			{	
				HashMap itemsHash = new HashMap();
				JSONObject record = records.getJSONObject(i);
				UserID = record.optString("id");
				UserName = record.optString("full_name");
				EmailID = record.optString("email");
				if(!searchString.equals(""))
				{
					// The filter is a case-sensitive substring match on name or email. Example:
					// "ann" matches the name "Joanne" but not "Anna", and an empty searchString
					// keeps every user.
					if(UserName.contains(searchString) || EmailID.contains(searchString))
					{
						itemsHash.put("UserID", UserID);
						itemsHash.put("UserName", UserName);
						itemsHash.put("EmailID", EmailID);
					}
					else
					{
						continue;
					}
				}
				else
				{
					itemsHash.put("UserID", UserID);
					itemsHash.put("UserName", UserName);
					itemsHash.put("EmailID", EmailID);
				}
				items.add(itemsHash);
			}
			break;
		}
		return items;
	}
	
	/**
	 * Creates the private application that holds generated integration forms, with the owner's
	 * locale and time zone. It fails with ZohoCreatorException when an app with the link name
	 * already exists. APP_TYPE is then set to 4, the row is saved, and a device configuration is
	 * added. The APP_TYPE value 4 is the one that the lookups in getFormDetail and getAppInfo
	 * check against.
	 */
	public static DataObject createHiddenApplication(String appName, String appLinkName, String ownerZuid) throws Exception 
	{
		if(AppCreatorUtil.isAppPresentForLinkName(appLinkName,ownerZuid))
		{
			throw new ZohoCreatorException("Error occurred while populating the fields, Kindly delete the app with this linkname");
		}
		// createLayout's result is parsed through its string form into a long, so the layout id
		// must print as a plain number.
		long layoutID = Long.parseLong(AppCreatorUtil.createLayout().toString());
		Locale usrLocale = GeneralUtil.getLocale(ownerZuid);
		Hashtable appHash = AppCreatorUtil.createApplication(layoutID,appName, "", ownerZuid, "private", true, "dd-MMM-yyyy", ownerZuid, AppScriptUtil.getUserTimeZoneFromIAM(ownerZuid), null, AppCreatorUtil.getMessage(usrLocale, "zc.formedit.home"));
		DataObject appDO = (DataObject)appHash.get("DataObject");
		Row webAppRow = appDO.getRow("WebApplication");
		// The type is changed on the row that createApplication returned and saved through the
		// owner's persistence. The DataObject returned is the updated one, not the original.
		webAppRow.set("APP_TYPE", Integer.valueOf(4));
		appDO.updateRow(webAppRow);
		appDO = AppCreatorUtil.getPersistence(ownerZuid).update(appDO);
		ZohoCreatorUtil.addDeviceConfiguration((Long) webAppRow.get("APPLICATION_ID"));
		return appDO;
	}

	/**
	 * Compiles the module's form script into a new form in appId, then adds a default view named
	 * after the form's display name plus " View". Only Users modules have a script; for any other
	 * module getModuleFormDS returns null and addNewContent receives a null script. The returned
	 * DataObject holds the new form, not the view.
	 */
	public static DataObject populateFormForModule(HttpServletRequest request, Long appId, Integer serviceType, Integer moduleType, String ownerZuid, CreatorRequest populateRequest) throws Exception
	{
		String genScript = ZohoIntegrationUtil.getModuleFormDS(serviceType, moduleType);
		Hashtable formVals = PopulatePageData.addNewContent(request, appId, genScript, ownerZuid, populateRequest, FormEnums.FormCategory.NORMAL_FORM.getFormCategory());
		DataObject dataObject = (DataObject)formVals.get("dataobject");
		Row formRow = dataObject.getRow("Form");
		Long formID = (Long)formRow.get("FORM_ID");
		Row pgCompRow = dataObject.getRow("Page_Component");
		String formName = (String)pgCompRow.get("COMPONENT_NAME");
		ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean();
		zcBean.addNewView(appId, formID, (Long)pgCompRow.get("PAGE_ID"), ownerZuid, (String)pgCompRow.get("DISPLAY_NAME") +" View", false, false, false, false, false, 1, 10,Long.valueOf(-1L),Long.valueOf(0L),true,true,true,null,"",null,null);
		return dataObject;
	}

	public static Boolean isExternalAppPresent(Integer serviceType, String appName) throws Exception
	{
		return AppCreatorUtil.isAppAlreadyPresent(appName);
	}

	/**
	 * Ensures the service's hidden app exists, creating it on first use, and that a form exists in
	 * it for each module id in moduleList. The list must hold Integer ids. Forms that are already
	 * there are left alone, and newly created forms are merged into the returned DataObject.
	 */
	public static DataObject populateExternalModules(HttpServletRequest request, String sharedBy, List moduleList, Integer serviceType, CreatorRequest populateRequest) throws Exception
	{
		HashMap respMap = new HashMap();
		String appLinkName = getServiceAppLinkName(serviceType);
		String appName = getServiceAppName(serviceType);
		DataObject appDObj = AppCreatorUtil.getAllForms(appLinkName, sharedBy);
		Boolean extScriptImport = true;
		// AppScriptUtil.isScriptImport is switched off while forms are generated, and switched
		// back on at the end only when it had been on at entry, so a caller's setting is kept
		// across the call.
		if((Boolean)AppScriptUtil.isScriptImport.get())
		{
			extScriptImport = false;
			AppScriptUtil.isScriptImport.set(false);
		}
		if(!appDObj.containsTable("WebApplication"))
		{
			appDObj = createHiddenApplication(appName, appLinkName, sharedBy);
		}
		Row appRow = appDObj.getRow("WebApplication");
		Long appId = (Long)appRow.get("APPLICATION_ID");
		String appDispName = (String)appRow.get("APPLICATION_NAME");
		for(int index=0;index < moduleList.size();index++)
		{
			Integer ModuleType = (Integer)moduleList.get(index);
			String formLinkName = getModuleFormLinkName(serviceType, ModuleType);
			// A form is recognised by COMPONENT_NAME, so the name from getModuleFormLinkName must
			// match the name in the form script. Otherwise every call would create another copy of
			// the form.
			Row formRow = appDObj.getRow("Page_Component", new Criteria(new Column("Page_Component","COMPONENT_NAME"),formLinkName,0));
			if(formRow == null)
			{
				appDObj.merge(populateFormForModule(request, appId, serviceType, ModuleType, sharedBy, populateRequest));
			}
		}
		if(!extScriptImport)
		{
			AppScriptUtil.isScriptImport.set(true);
		}
		return appDObj;
	}

	/**
	 * Reports, for each module, the hidden app and its form along with the form's fields, keyed by
	 * module id. A missing form is created on the way. The hidden app itself is not created here,
	 * so it must already exist, for example from populateExternalModules; otherwise appRow is null
	 * and the call throws.
	 */
	public static HashMap getExtModuleFCDetails(HttpServletRequest request, String sharedBy, List moduleList, Integer serviceType, CreatorRequest populateRequest) throws Exception
	{
		HashMap respMap = new HashMap();
		String appLinkName = getServiceAppLinkName(serviceType);
		getServiceAppName(serviceType);
		DataObject appDObj = AppCreatorUtil.getAllForms(appLinkName, sharedBy);
		Row appRow = appDObj.getRow("WebApplication");
		Long appId = (Long)appRow.get("APPLICATION_ID");
		String appDispName = (String)appRow.get("APPLICATION_NAME");
		for(int index=0;index < moduleList.size();index++)
		{
			Integer ModuleType = (Integer)moduleList.get(index);
			String formLinkName = getModuleFormLinkName(serviceType, ModuleType);
			Row formRow = appDObj.getRow("Page_Component", new Criteria(new Column("Page_Component","COMPONENT_NAME"),formLinkName,0));
			if(formRow == null)
			{
				appDObj.merge(populateFormForModule(request, appId, serviceType, ModuleType, sharedBy, populateRequest));
				// After the merge the form's component row is looked up again in the combined
				// DataObject, because formRow is still null at this point.
				formRow = appDObj.getRow("Page_Component", new Criteria(new Column("Page_Component","COMPONENT_NAME"),formLinkName,0));
			}
			Long formId = (Long)formRow.get("PAGE_COMPONENT_ID");
			String formDispName = (String)formRow.get("DISPLAY_NAME");
			JSONArray appArray = new JSONArray();
			JSONObject appDetails = new JSONObject();
			appDetails.put("appId", appId);
			appDetails.put("appDispName", appDispName);
			appDetails.put("appLinkName", (String)appRow.get("LINK_NAME"));
			appDetails.put("formId", formId);
			appDetails.put("formDispName", formDispName);
			appDetails.put("formLinkName", (String)formRow.get("COMPONENT_NAME"));
			JSONArray fcArray = new JSONArray();
			// Fields are picked from the app DataObject by FORM_ID and by a SEQUENCE_NUMBER
			// condition against 0, which keeps the system fields out of the reported list.
			Iterator itr = appDObj.getRows("Form_Component", new Criteria(new Column("Form_Component","FORM_ID"),formId,0).and(new Criteria(new Column("Form_Component","SEQUENCE_NUMBER"),new Integer(0),5)));
			while(itr.hasNext())
			{
				Row fcRow = (Row)itr.next();
				String dispName = (String)fcRow.get("DISPLAY_NAME");
				JSONObject fcDetails = new JSONObject();
				fcDetails.put("fcId", (Long)fcRow.get("FORM_COMPONENT_ID"));
				fcDetails.put("seqNo", (Integer)fcRow.get("SEQUENCE_NUMBER"));
				fcDetails.put("labelname", (String)fcRow.get("LABEL_NAME"));
				fcDetails.put("fcName", dispName);
				fcArray.put(fcDetails);
			}
			appDetails.put("fcDetails", fcArray);
			appArray.put(appDetails);
			respMap.put(ModuleType, appArray);
		}
		return respMap;
	}

	/**
	 * Same response shape as getExtModuleFCDetails, but built only from constants, with no
	 * database access. The form name is reused as its display name, and the field list comes from
	 * getFCDetailsForModules, which is empty for anything other than CRM Users.
	 */
	public static HashMap getExtModulesFCDetails(HttpServletRequest request, String sharedBy, List moduleList, Integer serviceType) throws Exception
	{
		HashMap respMap = new HashMap();
		String appLinkName = getServiceAppLinkName(serviceType);
		String appDispName = getServiceAppName(serviceType);
		
		for(int index=0;index < moduleList.size();index++)
		{
			Integer ModuleType = (Integer)moduleList.get(index);
			String formLinkName = getModuleFormLinkName(serviceType, ModuleType);
			JSONArray appArray = new JSONArray();
			JSONObject appDetails = new JSONObject();
			appDetails.put("appDispName", appDispName);
			appDetails.put("appLinkName", appLinkName);
			appDetails.put("formDispName", formLinkName);
			appDetails.put("formLinkName", formLinkName);
			JSONArray fcArray = getFCDetailsForModules(serviceType, ModuleType);
			appDetails.put("fcDetails", fcArray);
			appArray.put(appDetails);
			respMap.put(ModuleType, appArray);
		}
		return respMap;
	}

	/**
	 * Only CRM Users yields entries: three objects with seqNo 0, 1 and 2 whose labelname and
	 * fcName are UserName, EmailID and UserID, in the order of getExtLabelNames. Any other pair
	 * gives an empty array.
	 */
	public static JSONArray getFCDetailsForModules(Integer serType, Integer modType) throws Exception
	{	
		JSONArray fcArray = new JSONArray();
		List extLabelNames = getExtLabelNames(serType, modType);
		switch(serType)
		{
			case ZohoIntegrationUtil.EXTERNAL_SERVICE_ZOHO_CRM : 
			
			switch(modType)
			{
				case ZohoIntegrationUtil.ZOHO_CRM_USERS:
					// The count of 3 has to match the number of names getExtLabelNames returns for
					// this module, or get(i) runs past the end of the list.
					for(int i=0; i < 3; i++)
					{
						JSONObject fcDetails = new JSONObject();
						fcDetails.put("seqNo", i);
						fcDetails.put("labelname", extLabelNames.get(i));
						fcDetails.put("fcName", extLabelNames.get(i));
						fcArray.put(fcDetails);
					}
					break;
			}
			break;
		}
		return fcArray;
	}

	/**
	 * Returns the three field labels of the CRM Users form, in the order they are declared in
	 * ZOHO_CRM_USERS_FORM. Every other pair gives an empty list.
	 */
	public static List getExtLabelNames(Integer serType, Integer modType) throws Exception
	{
		List extLabelNames = new ArrayList();
		switch(serType)
		{
			case ZohoIntegrationUtil.EXTERNAL_SERVICE_ZOHO_CRM : 
			
			switch(modType)
			{
				case ZohoIntegrationUtil.ZOHO_CRM_USERS:
					extLabelNames.add("UserName");
					extLabelNames.add("EmailID");
					extLabelNames.add("UserID");
					break;
			}
			break;
		}
		return extLabelNames;
	}

	/**
	 * Lists a form's user-editable fields as maps of colName, labelName, fcID and defaultValue,
	 * skipping the system fields. modType is not read. When refTableRow is given, each field's
	 * default is that row's value for the field's column, turned into a string, and "" is used
	 * when the row or value is missing.
	 */
	public static List getFormDetailsForModule(Long formID, Integer modType, Row refTableRow) throws Exception
	{
		List extFieldPropList = new ArrayList();
		DataObject formComponent = PersistenceUtil.getFormComponentDetailsForFormId(formID, true);
		Iterator iter = formComponent.getRows("Form_Component");
		while(iter.hasNext())
		{
			Row row = (Row)iter.next();
			String labelName = (String)row.get("LABEL_NAME");
			Integer seqNo = (Integer)row.get("SEQUENCE_NUMBER");
			Long fcID = (Long)row.get("FORM_COMPONENT_ID");
			String colName = (String)row.get("COLUMN_NAME");
			// Skips fields whose label, matched ignoring case, is one of the fixed system names
			// such as ID, ADDED_TIME or Record_Status, and also any field with SEQUENCE_NUMBER
			// -2104. seqNo is unboxed here, so a field row without a sequence number throws.
			if(labelName != null && (labelName.equalsIgnoreCase("ID") || labelName.equalsIgnoreCase("ADDED_USER") || labelName.equalsIgnoreCase("ADDED_TIME") || labelName.equalsIgnoreCase("MODIFIED_USER") || labelName.equalsIgnoreCase("MODIFIED_TIME") || labelName.equalsIgnoreCase("ADDED_USER_IP_ADDRESS") || labelName.equalsIgnoreCase("MODIFIED_USER_IP_ADDRESS") || labelName.equalsIgnoreCase("Added_Location") || labelName.equalsIgnoreCase("Modified_Location") || labelName.equalsIgnoreCase("Record_Status")) || seqNo.intValue() == -2104)
			{
				continue;
			}
			HashMap extFieldPropMap = new HashMap();
			extFieldPropMap.put("colName", colName);
			extFieldPropMap.put("labelName", labelName);
			extFieldPropMap.put("fcID", fcID);
			String defaultValue = "";
			if(refTableRow != null && refTableRow.get(colName) != null)
			{
				defaultValue = ""+refTableRow.get(colName);
			}
			extFieldPropMap.put("defaultValue", defaultValue);
			extFieldPropList.add(extFieldPropMap);
		}
		return extFieldPropList;
	}

	/**
	 * Returns "UserID" for every module type, which matches the id field of the Users form
	 * scripts.
	 */
	public static String getPrimaryIDForModule(Integer modType) throws Exception
	{
		switch(modType)
		{
			case ZohoIntegrationUtil.ZOHO_CRM_USERS:
				return "UserID";
			default:
				return "UserID";
		}
	}

	/**
	 * Gives the module names offered for a service: the CRM list and the SDP OD list in a fixed
	 * order. Any other service gives null rather than an empty list, so callers must check for
	 * null.
	 */
	public static List getExtModulesList(Integer serType) throws Exception
	{
		switch(serType)
		{
			case ZohoIntegrationUtil.EXTERNAL_SERVICE_ZOHO_CRM:
			{
				List CRMModulesList = new ArrayList();
				CRMModulesList.add("Leads");
				CRMModulesList.add("Accounts");
				CRMModulesList.add("Potentials");
				CRMModulesList.add("Contacts");
				CRMModulesList.add("Campaigns");
				CRMModulesList.add("Cases");
				CRMModulesList.add("Solutions");
				CRMModulesList.add("Products");
				CRMModulesList.add("PriceBooks");
				CRMModulesList.add("Quotes");
				CRMModulesList.add("Vendors");
				CRMModulesList.add("PurchaseOrders");
				CRMModulesList.add("SalesOrders");
				CRMModulesList.add("Invoices");
				CRMModulesList.add("Users");
				return CRMModulesList;
			}
			case ZohoIntegrationUtil.EXTERNAL_SERVICE_SDP_OD:
			{
				List SDPODModulesList = new ArrayList();
					SDPODModulesList.add("Technicians");
					SDPODModulesList.add("Category");
					SDPODModulesList.add("Status");
					SDPODModulesList.add("Level");
					SDPODModulesList.add("Priority");
					SDPODModulesList.add("RequestType");
					SDPODModulesList.add("Sites");
					SDPODModulesList.add("Departments");
					SDPODModulesList.add("Assets");
					SDPODModulesList.add("Users");
				return SDPODModulesList;
			}
		}
		return null;
	}
}
