/*
 * Holds the integer codes, names and link names for the external services and their modules, and
 * translates between them. Service codes 1 to 3 map to the strings ZOHOCRM, GApps and SDPOD
 * through getServiceName and back through getServieInteger. Module link names map to module codes
 * through the CRM_MODULES and SDPOD_MODULES maps, which getModuleOperator consults. Two user-form
 * field lists for the CRM and GOOGLEAPPS services are built once, when the class loads. Every
 * collection is wrapped read-only during class initialisation.
 */
package com.zoho.creator.edit.util;

import com.zoho.creator.edit.application.HiddenApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZohoIntegrationUtil {
	/**
	 * Service codes are returned by getServieInteger and accepted by the name, label and module
	 * lookups below.
	 */
	public static final int EXTERNAL_SERVICE_ZOHO_CRM = 1;
	
	public static final int EXTERNAL_SERVICE_GOOGLE_APPS = 2;
	
	public static final int EXTERNAL_SERVICE_SDP_OD = 3;
	
	/**
	 * getServieInteger compares against these names ignoring case, so "zohocrm" and "ZOHOCRM" both
	 * give 1.
	 */
	public static final String ZOHOCRM = "ZOHOCRM";
	
	public static final String SDPOD = "SDPOD";
	
	public static final String GOOGLEAPPS = "GApps";
	
	public static final String INTEGRATION ="Integration";
	
	/**
	 * Module codes are unique only within a service: GOOGLE_APPS_USERS, ZOHO_CRM_LEADS and
	 * SDP_OD_TECHNICIANS are all 1, so a module code is meaningful only together with its service
	 * code.
	 */
	public static final int GOOGLE_APPS_USERS = 1;
	
	public static final String GOOGLE_APPS_USERS_LINK_NAME = "Users";
	
	public static final int ZOHO_CRM_LEADS = 1;
	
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

	public static final int EXTERNAL_LINK_ID = -10;
	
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
	 * Link names are the keys of CRM_MODULES and SDPOD_MODULES. The CRM, SDPOD and GOOGLEAPPS
	 * users modules all share the name "Users", so the service decides which code it means.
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
	 * Key column names, one for each CRM module code above.
	 */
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
	 * Field descriptors for the CRM user form: UserName, EmailID and UserID. The static block
	 * below fills this list and then replaces it with an unmodifiable view.
	 */
	public static List<HashMap<String, Object>> crm_User_Form_Components = new ArrayList<HashMap<String, Object>>();
	
	/**
	 * Field descriptors for the GOOGLEAPPS user form: UserName, EmailID and Role. The list is
	 * filled and wrapped in the same static block.
	 */
	public static List<HashMap<String, Object>> gapps_User_Form_Components = new ArrayList<HashMap<String, Object>>();
	
	static {
		// Each descriptor comes from HiddenApplication.constructBasicCompDet, which receives a
		// leading integer and the same string for both of its name arguments.
		HashMap<String, Object> formCompObj = HiddenApplication.constructBasicCompDet(1, "UserName", "UserName");
		crm_User_Form_Components.add(formCompObj);
		formCompObj = HiddenApplication.constructBasicCompDet(4, "EmailID", "EmailID");
		crm_User_Form_Components.add(formCompObj);
		formCompObj = HiddenApplication.constructBasicCompDet(5, "UserID", "UserID");
		crm_User_Form_Components.add(formCompObj);
		
		formCompObj = HiddenApplication.constructBasicCompDet(1, "UserName", "UserName");
		gapps_User_Form_Components.add(formCompObj);
		formCompObj = HiddenApplication.constructBasicCompDet(4, "EmailID", "EmailID");
		gapps_User_Form_Components.add(formCompObj);
		formCompObj = HiddenApplication.constructBasicCompDet(1, "Role", "Role");
		gapps_User_Form_Components.add(formCompObj);
		
		// The lists are wrapped only after both are filled; any later add through these fields
		// throws UnsupportedOperationException.
		crm_User_Form_Components = Collections.unmodifiableList(crm_User_Form_Components);
		
		gapps_User_Form_Components = Collections.unmodifiableList(gapps_User_Form_Components);
	};
	
	/**
	 * Maps CRM link names to CRM module codes. Lookup is case-sensitive: "Leads" gives 1, while
	 * "leads" finds no entry. Tasks, Events and Notes have codes but no entry here.
	 */
	public static final Map<String, Integer> CRM_MODULES ;
	
	static {
		// The map is built as an anonymous HashMap subclass with an instance initialiser and then
		// wrapped read-only. Because "Users" is a key, the explicit Users check in
		// getModuleOperator returns the same 18 this map holds.
		CRM_MODULES = Collections.unmodifiableMap(new HashMap<String, Integer>() {{
			    put(ZOHO_CRM_LEADS_LINK_NAME, ZOHO_CRM_LEADS);
			    put(ZOHO_CRM_ACCOUNTS_LINK_NAME, ZOHO_CRM_ACCOUNTS);
			    put(ZOHO_CRM_CONTACTS_LINK_NAME, ZOHO_CRM_CONTACTS);
			    put(ZOHO_CRM_POTENTIALS_LINK_NAME, ZOHO_CRM_POTENTIALS);
			    put(ZOHO_CRM_CAMPAIGNS_LINK_NAME, ZOHO_CRM_CAMPAIGNS);
			    put(ZOHO_CRM_CASES_LINK_NAME, ZOHO_CRM_CASES);
			    put(ZOHO_CRM_SOLUTIONS_LINK_NAME, ZOHO_CRM_SOLUTIONS);
			    put(ZOHO_CRM_PRODUCTS_LINK_NAME, ZOHO_CRM_PRODUCTS);
			    put(ZOHO_CRM_PRICEBOOKS_LINK_NAME, ZOHO_CRM_PRICEBOOKS);
			    put(ZOHO_CRM_QUOTES_LINK_NAME, ZOHO_CRM_QUOTES);
			    put(ZOHO_CRM_VENDORS_LINK_NAME, ZOHO_CRM_VENDORS);
			    put(ZOHO_CRM_PURCHASEORDERS_LINK_NAME, ZOHO_CRM_PURCHASEORDERS);
			    put(ZOHO_CRM_SALESORDERS_LINK_NAME, ZOHO_CRM_SALESORDERS);
			    put(ZOHO_CRM_INVOICES_LINK_NAME, ZOHO_CRM_INVOICES);
			    put(ZOHO_CRM_INVOICES_LINK_NAME, ZOHO_CRM_INVOICES);
			    put(ZOHO_CRM_USERS_LINK_NAME, ZOHO_CRM_USERS);
			}});
		
	}
	
	/**
	 * Maps each of the ten SDPOD link names to its code, 1 to 10, with the same case-sensitive
	 * lookup as CRM_MODULES.
	 */
	public static final Map<String, Integer> SDPOD_MODULES ;
	
	static {
		SDPOD_MODULES = Collections.unmodifiableMap(new HashMap<String, Integer>() {{
		    put(SDP_OD_TECHNICIANS_LINK_NAME, SDP_OD_TECHNICIANS);
		    put(SDP_OD_CATEGORY_LINK_NAME, SDP_OD_CATEGORY);
		    put(SDP_OD_STATUS_LINK_NAME, SDP_OD_STATUS);
		    put(SDP_OD_LEVEL_LINK_NAME, SDP_OD_LEVEL);
		    put(SDP_OD_PRIORITY_LINK_NAME, SDP_OD_PRIORITY);
		    put(SDP_OD_REQUEST_TYPE_LINK_NAME, SDP_OD_REQUEST_TYPE);
		    put(SDP_OD_SITES_LINK_NAME, SDP_OD_SITES);
		    put(SDP_OD_DEPARTMENTS_LINK_NAME, SDP_OD_DEPARTMENTS);
		    put(SDP_OD_ASSETS_LINK_NAME, SDP_OD_ASSETS);
		    put(SDP_OD_USERS_LINK_NAME, SDP_OD_USERS);
		}});
	}
	
	/**
	 * Returns ZOHOCRM for 1 and GApps for 2; any other code, including the SDPOD code 3, gives
	 * null. The Integer is unboxed for the comparison, so a null argument throws
	 * NullPointerException.
	 */
	public static String getServiceAppName(Integer zohoService)
	{
		if(zohoService == ZohoIntegrationUtil.EXTERNAL_SERVICE_ZOHO_CRM)
		{
			return ZohoIntegrationUtil.ZOHOCRM;
		}
		else if(zohoService == ZohoIntegrationUtil.EXTERNAL_SERVICE_GOOGLE_APPS)
		{
			return ZohoIntegrationUtil.GOOGLEAPPS;
		}
		return null;
	}
	
	/**
	 * Same as getServiceAppName, but it also maps 3 to SDPOD; other codes give null.
	 */
	public static String getServiceName(Integer zohoService)
	{
		if(zohoService == ZohoIntegrationUtil.EXTERNAL_SERVICE_ZOHO_CRM)
		{
			return ZohoIntegrationUtil.ZOHOCRM;
		}
		else if(zohoService == ZohoIntegrationUtil.EXTERNAL_SERVICE_GOOGLE_APPS)
		{
			return ZohoIntegrationUtil.GOOGLEAPPS;
		}
		else if(zohoService == ZohoIntegrationUtil.EXTERNAL_SERVICE_SDP_OD)
		{
			return ZohoIntegrationUtil.SDPOD;
		}
		return null;
	}
	
	/**
	 * Inverse of getServiceName, ignoring case: "gapps" returns 2 and an unknown name returns -1.
	 * The name is lower-cased first, so it must not be null.
	 */
	public static int getServieInteger(String serviceName)
	{
		serviceName =serviceName.toLowerCase();
		if(serviceName.equals(ZohoIntegrationUtil.ZOHOCRM.toLowerCase()))
		{
			return ZohoIntegrationUtil.EXTERNAL_SERVICE_ZOHO_CRM;
		}
		else if(serviceName.equals(ZohoIntegrationUtil.SDPOD.toLowerCase()))
		{
			return ZohoIntegrationUtil.EXTERNAL_SERVICE_SDP_OD;
		}
		else if(serviceName.equals(ZohoIntegrationUtil.GOOGLEAPPS.toLowerCase()))
		{
			return ZohoIntegrationUtil.EXTERNAL_SERVICE_GOOGLE_APPS;
		}
		return -1;
	}
	
	/**
	 * For CRM and SDPOD fields the label is the field name with "_ID" appended, so "Account"
	 * becomes "Account_ID". Any other service, GOOGLEAPPS included, gets the fixed label
	 * ZOHODELUGEDEFAULT. The switch unboxes the Integer, so a null serviceType throws
	 * NullPointerException.
	 */
	public static String getLabelNameForExternalLinkField(Integer serviceType, String fieldName)
	{
		switch(serviceType)
		{
			case ZohoIntegrationUtil.EXTERNAL_SERVICE_ZOHO_CRM :
			case ZohoIntegrationUtil.EXTERNAL_SERVICE_SDP_OD :
				return fieldName+"_ID";
		}
		return "ZOHODELUGEDEFAULT";
	}
	
	/**
	 * Returns the module operator for the given service and module name.
	 * @param serviceType
	 * @param moduleName
	 * @return Integer, or -1 if the service or module is not supported.
	 * 
	 */
	public static Integer getModuleOperator(Integer serviceType,String moduleName)
	{
		// For CRM, "Users" is matched ignoring case before the map lookup, so "users" gives 18,
		// while other module names must match the map keys exactly.
		if(serviceType == EXTERNAL_SERVICE_ZOHO_CRM)
		{
			if(moduleName.equalsIgnoreCase(ZohoIntegrationUtil.ZOHO_CRM_USERS_LINK_NAME)) {
				return ZohoIntegrationUtil.ZOHO_CRM_USERS;
			}
			return ZohoIntegrationUtil.CRM_MODULES.get(moduleName);
		}
		else if(serviceType == ZohoIntegrationUtil.EXTERNAL_SERVICE_SDP_OD)
		{
			// SDPOD names go straight to the map without case folding, so "users" does not match
			// "Users" here.
			return ZohoIntegrationUtil.SDPOD_MODULES.get(moduleName);
		}
		else if(serviceType == ZohoIntegrationUtil.EXTERNAL_SERVICE_GOOGLE_APPS)
		{
			// GOOGLEAPPS has only the users module. Any other name, or a service code other than 1
			// to 3, falls through to -1.
			if(moduleName.equalsIgnoreCase(ZohoIntegrationUtil.GOOGLE_APPS_USERS_LINK_NAME)) {
				return ZohoIntegrationUtil.GOOGLE_APPS_USERS;
			}
		}
		return -1;
	}
	
}
