/*
 * Helpers for admin REST URIs. One stamps the build number on a representation; the others split
 * the path segment after "orgs", such as "ab-123", into its type prefix and its id.
 */
package com.zoho.creator.framework;

import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.metaobject.authorization.OrgConstants;
import com.zoho.iam.rest.ICRESTUri;

import java.util.StringTokenizer;

public class ICRESTCommonUtil {
    public final static String CONTEXT_NAME = "creator";
    private static final String BUILD_NUMBER = "build_number";
    
    public static void appendBuilderNumber(ICRESTUri restURI) throws Exception {
		restURI.getRESTRepresentation().addCustomProperty(BUILD_NUMBER,PropertiesUtil.StaticResource.getBuildNumber());
	}
    
    /**
     * Takes the token after "orgs" and returns the text after its first dash, so
     * "/api/orgs/ab-123/x" gives "123". A token without a dash is returned whole, and a URI
     * lacking "orgs" falls back to the whole URI.
     */
    public static String getOrgId(String uri) throws Exception { 
    	String orgIdentifierToken = uri;
    	StringTokenizer tokenizer = new StringTokenizer(uri, "/");
    	while (tokenizer.hasMoreTokens()) {
    		if(tokenizer.nextToken().equals("orgs")) {
    			orgIdentifierToken = tokenizer.nextToken();
    			break;
    		}
    	}
    	String orgId = orgIdentifierToken.substring(orgIdentifierToken.indexOf("-")+1);
		return orgId;
    } 
    
    public static OrgConstants.CreatorOrgType  getOrgType(String uri) throws Exception {
    	String orgIdentifierToken = uri;
    	StringTokenizer tokenizer = new StringTokenizer(uri, "/");
    	while (tokenizer.hasMoreTokens()) {
    		if(tokenizer.nextToken().equals("orgs")) {
    			orgIdentifierToken = tokenizer.nextToken();
    			break;
    		}
    	}
    	// Keeps the dash in the prefix, so "ab-123" passes "ab-" to fromValue.
    	String orgTypePrefix = orgIdentifierToken.substring(0,orgIdentifierToken.indexOf("-")+1);
      	return OrgConstants.CreatorOrgType.fromValue(orgTypePrefix);
    }  
}
