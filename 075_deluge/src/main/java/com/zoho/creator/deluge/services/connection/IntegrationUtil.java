/*
 * Holds display names and link names for three connectors; the link names match the types that
 * AbstractOAuthDetails.getOAuthObject recognises.
 */
package com.zoho.creator.deluge.services.connection;

public class IntegrationUtil {
	
public static final String QUICKBOOKS="QuickBooks";
public static final String QUICKBOOKS_LINKNAME="quickbooks";	
public static final String SALESFORCE_LINKNAME="salesforce";	
public static final String ZOHOOAUTH_LINKNAME="zoho_oauth";
public static final String SALESFORCE="SalesForce";
public static final String ZOHOOAUTH = "Zoho OAuth";	

}
