/*
 * Holds constant names for service types, services and response keys, plus lookup tables that the
 * static block fills once when the class loads. It builds a read-only list of credential parameter
 * keys, a list of link names that count as OAuth v2, and maps from lowercase module keys to
 * capitalized module names. The static block depends on the list and map fields declared above it,
 * since Java runs static initializers in textual order. isOAuthv1, isOAuthv2 and getCRMModuleName
 * only read these tables.
 */
package com.zoho.creator.deluge.services.connection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntegrationUtil {
	
	//Service types
	public static final String SMS					= "SMS";
	public static final String DOCUMENTLIBRARY		= "Document Library";

	//Service names
	public static final String DEFAULT = "Default";
	public static final String DEFAULT_LINK = "default";
	public static final String TWILIO = "Twilio";
	public static final String CLICKATELL = "Clickatell";
	public static final String HOIIO = "Hoiio";
	public static final String CLOCKWORKSMS = "ClockWorkSMS";
	public static final String SCREENMAGIC = "ScreenMagic";
	public static final String NEXMO = "Nexmo";
	public static final String QUICKBOOKS = "QuickBooks";
	public static final String SALESFORCE = "SalesForce";
	public static final String GOOGLE = "google";
	public static final String ZOHO_PLATFORM_OAUTH = "Zoho Platform Oauth";
	public static final String ZOHOOAUTH = "Zoho OAuth";
	/**
	 * Each lowercase link name matches a capitalized name above, for example QUICKBOOKS_LINKNAME
	 * "quickbooks" and QUICKBOOKS "QuickBooks"; only the lowercase forms go into oauthv2List.
	 */
	public static final String QUICKBOOKS_LINKNAME = "quickbooks";
	public static final String SALESFORCE_LINKNAME = "salesforce";
	public static final String ZOHOOAUTH_LINKNAME = "zoho_oauth";
	public static final String ZOHO_PLATFORM_OAUTH_LINKNAME = "zoho_platform_oauth";
	public static final String ZOOM_LINKNAME = "zoom";
	public static final String ZOOM = "Zoom";
	
	public static final String DEFAULTICON = "iconDefault";
	
	public static final String ISZCENCODED = "ISZCENCODED";
	
	/**
	 * The static block fills this list and then replaces it with an unmodifiable view, so any add
	 * or remove after class loading throws UnsupportedOperationException.
	 */
	private static List<String> credentialParams = new ArrayList<String>();
	private static List<String> oauthv1List = new ArrayList<String>();
	private static List<String> oauthv2List = new ArrayList<String>();
	public static Map<String,String> crmModules=new HashMap<String,String>();
    public static Map<String,String> recruitModules=new HashMap<String,String>();

	/**
	 * Returns the shared read-only view, so a caller that wants to change the list must copy it
	 * first.
	 */
	public static List<String> getAllcredentialParams(){
		
		return credentialParams;
	}

	static{

		// Twilio
		credentialParams.add("AccountSid");
		credentialParams.add("AuthToken");

		//clickatell, NEXMO
		credentialParams.add("user");
		credentialParams.add("password");

		//clickatell
		credentialParams.add("api_id"); //apiID

		//hoiio
		credentialParams.add("dest"); //phoneNumber
		credentialParams.add("app_id");
		credentialParams.add("access_token");

		//clockworksms
		credentialParams.add("key"); //apiKey

		//screenmagic
		credentialParams.add("username");
		credentialParams.add("accountid");
		credentialParams.add("apikey");
		credentialParams.add("senderid");

		// The wrap has to come after every add, because an add through the unmodifiable view would
		// throw and make class initialization fail.
		credentialParams= Collections.unmodifiableList(credentialParams);

		//oauth v2
		oauthv2List.add(SALESFORCE_LINKNAME);
		// Entries do not need a separate link-name constant: GOOGLE is already lowercase "google"
		// and is added as is.
		oauthv2List.add(GOOGLE);
		oauthv2List.add(ZOHO_PLATFORM_OAUTH_LINKNAME);
		oauthv2List.add(ZOHOOAUTH_LINKNAME);
		oauthv2List.add(QUICKBOOKS_LINKNAME);
		oauthv2List.add(ZOOM_LINKNAME);

		//Zoho CRM Modules
		crmModules.put("accounts", "Accounts");
		// Keys are lowercase and values keep the capitalization, so getCRMModuleName("leads")
		// returns "Leads".
		crmModules.put("leads", "Leads");
		crmModules.put("contacts", "Contacts");
		crmModules.put("tasks","Tasks");
		crmModules.put("events","Events");
		crmModules.put("potentials", "Potentials");
		crmModules.put("cases", "Cases");
		crmModules.put("solutions", "Solutions");
		crmModules.put("products", "Products");
		crmModules.put("purchaseorders", "PurchaseOrders");
		crmModules.put("pricebooks", "PriceBooks");
		crmModules.put("salesorders", "SalesOrders");
		crmModules.put("invoices", "Invoices");
		crmModules.put("quotes", "Quotes");
		crmModules.put("vendors", "Vendors");
		crmModules.put("campaigns", "Campaigns");
		crmModules.put("notes", "Notes");
		crmModules.put("calls","Calls");
		// Custom module keys run from custommodule1 to custommodule50 with no gaps, so
		// "custommodule51" has no entry.
		crmModules.put("custommodule1", "CustomModule1");
		crmModules.put("custommodule2", "CustomModule2");
		crmModules.put("custommodule3", "CustomModule3");
		crmModules.put("custommodule4", "CustomModule4");
		crmModules.put("custommodule5", "CustomModule5");
		crmModules.put("custommodule6", "CustomModule6");
		crmModules.put("custommodule7", "CustomModule7");
		crmModules.put("custommodule8", "CustomModule8");
		crmModules.put("custommodule9", "CustomModule9");
		crmModules.put("custommodule10", "CustomModule10");
		crmModules.put("custommodule11", "CustomModule11");
		crmModules.put("custommodule12", "CustomModule12");
		crmModules.put("custommodule13", "CustomModule13");
		crmModules.put("custommodule14", "CustomModule14");
		crmModules.put("custommodule15", "CustomModule15");
		crmModules.put("custommodule16", "CustomModule16");
		crmModules.put("custommodule17", "CustomModule17");
		crmModules.put("custommodule18", "CustomModule18");
		crmModules.put("custommodule19", "CustomModule19");
		crmModules.put("custommodule20", "CustomModule20");
		crmModules.put("custommodule21", "CustomModule21");
		crmModules.put("custommodule22", "CustomModule22");
		crmModules.put("custommodule23", "CustomModule23");
		crmModules.put("custommodule24", "CustomModule24");
		crmModules.put("custommodule25", "CustomModule25");
		crmModules.put("custommodule26", "CustomModule26");
		crmModules.put("custommodule27", "CustomModule27");
		crmModules.put("custommodule28", "CustomModule28");
		crmModules.put("custommodule29", "CustomModule29");
		crmModules.put("custommodule30", "CustomModule30");
		crmModules.put("custommodule31", "CustomModule31");
		crmModules.put("custommodule32", "CustomModule32");
		crmModules.put("custommodule33", "CustomModule33");
		crmModules.put("custommodule34", "CustomModule34");
		crmModules.put("custommodule35", "CustomModule35");
		crmModules.put("custommodule36", "CustomModule36");
		crmModules.put("custommodule37", "CustomModule37");
		crmModules.put("custommodule38", "CustomModule38");
		crmModules.put("custommodule39", "CustomModule39");
		crmModules.put("custommodule40", "CustomModule40");
		crmModules.put("custommodule41", "CustomModule41");
		crmModules.put("custommodule42", "CustomModule42");
		crmModules.put("custommodule43", "CustomModule43");
		crmModules.put("custommodule44", "CustomModule44");
		crmModules.put("custommodule45", "CustomModule45");
		crmModules.put("custommodule46", "CustomModule46");
		crmModules.put("custommodule47", "CustomModule47");
		crmModules.put("custommodule48", "CustomModule48");
		crmModules.put("custommodule49", "CustomModule49");
		crmModules.put("custommodule50", "CustomModule50");
		
		
		// This wrap follows the last put for the same reason as the credential list; afterwards
		// put on crmModules throws UnsupportedOperationException.
		crmModules=Collections.unmodifiableMap(crmModules);
	
		
		
		//Zoho Recruit Modules
		   recruitModules.put("candidates", "Candidates");
		   // Recruit keys follow the same lowercase-to-capitalized form as the CRM map, with only
		   // five custom modules, custommodule1 to custommodule5.
		   recruitModules.put("jobopenings", "JobOpenings");
		   recruitModules.put("clients", "Clients");
		   recruitModules.put("contacts", "Contacts");
		   recruitModules.put("interviews", "Interviews");
		   recruitModules.put("custommodule1", "CustomModule1");
		   recruitModules.put("custommodule2", "CustomModule2");
		   recruitModules.put("custommodule3", "CustomModule3");
		   recruitModules.put("custommodule4", "CustomModule4");
		   recruitModules.put("custommodule5", "CustomModule5");
	}
	
	public static final String STATUS_CODE = "statusCode";
	
	public static final String RESPONSE_STRING = "responseString";
	
	public static final String PUSH_NOTIFICATION = "push";
	
	public static boolean isOAuthv1(String serviceName){
		
		// List.contains compares with String.equals, so the check is exact and case-sensitive.
		return oauthv1List.contains(serviceName);

	}
	
	public static boolean isOAuthv2(String serviceName){
		
		// Only the link-name forms match: "zoom" (ZOOM_LINKNAME) gives true, but "Zoom" (ZOOM)
		// gives false; "google" matches because GOOGLE is itself lowercase.
		return oauthv2List.contains(serviceName);

	}
	
	//ZOHO CRM
    
	public static String getCRMModuleName(String moduleName) {
		  // HashMap.get returns null for any key not in the map, so "Leads" or "custommodule51"
		  // gives null while "leads" gives "Leads".
		  return crmModules.get(moduleName);
	  }
	
}
