/*
 * Verifies, resolves and classifies domain names: it checks ownership of a custom domain by
 * fetching an HTML page from it and searching for a code built from a screen name, maps user ids,
 * server names and custom domains to owner details through the public user meta manager, and reads
 * and writes per-owner rows in My_Domains, Custom_Domains and Custom_Domains_Properties. Most
 * methods catch and log their exceptions and return an empty map, empty string, null or false, so
 * an empty result means either "not found" or "failed". The name classifiers at the end compare
 * against configured constants and build on one another: isCreatorDomain joins isPublicDomain and
 * isLiveDomain, and isLiveDomain uses isNewLiveDomain.
 */
package com.adventnet.appcreator.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.Org;
import com.adventnet.iam.OrgAPI;
import com.adventnet.iam.OrgDomain;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.iengine.httpclient.HttpClientException;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCDomain;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.util.CoreUtils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;

public class DomainUtil {
	
	private static Logger out = Logger.getLogger(DomainUtil.class.getName());
	/**
	 * Both rebrand values are read once, when the class loads.
	 */
	public static String DOMAIN_HOST_URL = BusinessUtil.getRebrandValForKey("creatorservername");
	// Path of the html page that is fetched to verify the domain.
	public static String DOMAIN_HOST_HTML_PATH = BusinessUtil.getRebrandValForKey("domainhosthtmlpath");
	public static int CNAME_VERIFICATION_METHOD = 1;
	public static int HTML_VERIFICATION_METHOD = 2;
	
	/**
	 * Fetches the verification page over plain HTTP from the domain and returns true only if the
	 * page text contains the code from getVerificationCode; any network or read failure is logged
	 * and gives false.
	 */
	public static boolean validateDomainByHTML(String domainName, String screenName){
		boolean validated = false;
		HttpClientResponse httpResp = null;
		try{
			String verCode = getVerificationCode(screenName);
			String url = "http://"+domainName+"/"+DOMAIN_HOST_HTML_PATH;
	        HttpClientFactory httpClient = HttpClientFactory.getInstance(url, HttpClientFactory.HttpMethod.GET);
	        // Connect and socket timeouts are both 60 seconds, so an unresponsive host can block
	        // the caller for up to that long at each stage.
	        httpClient.setConnectionTimeOut(60*1000);
	        httpClient.setSocketTimeout(60*1000);
            httpResp = httpClient.execute();
            InputStream is = httpResp.getResponseStream();
            StringBuffer fileCont = new StringBuffer();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line=null;
            // Lines are rejoined with "\n", so a code split across two lines of the page will not
            // match.
            while((line = reader.readLine()) != null){
            	fileCont.append(line + "\n");
            }
            // This is a plain substring test, so the code counts wherever it appears in the page,
            // for example inside a tag or a comment.
            if(fileCont.toString().contains(verCode)){
            	validated = true;
            }
		}
		catch(HttpClientException hce){
			out.log(Level.SEVERE,hce.getMessage(), hce);
		}
		catch(Exception e){
			out.log(Level.SEVERE,"Exception", e);
		}
		finally {
		    // Runs on success and on failure, so the response stream is closed in both cases.
		    HttpClientFactory.closeResource(new Closeable[]{httpResp});
		}
		return validated;
	}
	
	/**
	 * Prefixes "zc" and then strips every underscore and dot, keeping all other characters;
	 * "team_a.b" becomes "zcteama.b" and then "zcteamab". A null screen name yields "zcnull"
	 * through string concatenation.
	 */
	public static String getVerificationCode(String screenName){
		String verCode = "zc" + screenName;
		verCode = verCode.replace("_", "");
		verCode = verCode.replace(".", "");
		return verCode;
	}
	
	/**
	 * Returns the domain name stored for the user whose space id is zuid; it returns "" when zuid
	 * is null, no user is found, the user has no domain name, or the lookup throws (logged at INFO
	 * level).
	 */
	public static String getDomainNameFromZuid(Long zuid) throws DataAccessException {
	    String domainName = "";
	    if(zuid != null){
	        try{
	          ZCUsers zcUser =  PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(zuid);
	          if(zcUser != null && zcUser.getDomainName()!=null){
	        	  domainName = zcUser.getDomainName();
	          }
	        } catch(Exception e){
	        	out.log(Level.INFO, "Error",e);
	        }
	    }
	    return domainName;
	}
	
	/**
	 * Resolves the organisation that owns the domain through the IAM org API and reports whether
	 * it uses SAML; an unknown domain gives false, and IAM failures propagate to the caller.
	 */
	public static boolean isSamlAuthenticated(String domainName)throws IAMException {
		IAMProxy IamProxy = IAMProxy.getInstance();  
		OrgAPI orgApi = IamProxy.getOrgAPI(); 
		OrgDomain orgDomain = orgApi.getOrgDomain(domainName);
		if(orgDomain !=null){
			long zoid = orgDomain.getZOID();
			Org org = orgApi.getOrg(zoid);
			return org.isUsingSAMLAuthentication();
		}
		return false;
	}
	 
	/**
	 * When emailid is null the email is derived from the zuid, and its domain part is looked up
	 * with getDomainDetails(String). IS_ADMIN is added only when the map has a ZUID, and is true
	 * when that ZUID string equals the given zuid; for zuid 42 and ZUID "42" it is true. An empty
	 * map gets no IS_ADMIN key.
	 */
	public static HashMap getDomainDetails(Long zuid,String emailid)  throws DataAccessException{
	    emailid=emailid==null?AppCreatorUtil.getEmailFromUserName(""+zuid):emailid;
		String domainName = ShareUtil.getDomainName(emailid);
		HashMap adminMap = getDomainDetails(domainName);
		if(adminMap.get("ZUID") != null) {
			String adminZuid = (String) adminMap.get("ZUID");
			if(adminZuid.equals(String.valueOf(zuid))) {
				adminMap.put("IS_ADMIN", true);
			}
			else {
				adminMap.put("IS_ADMIN", false);
			}
		}
		return adminMap;
	}

	/**
	 * Fills ZUID, DOMAIN_TYPE, DOMAIN_NAME, STATUS and SCREEN_NAME only when the domain record
	 * exists, has a space id, and a user exists for that space id; ZUID is the space id as a
	 * string. Otherwise, or on failure, the map is empty.
	 */
	public static HashMap getDomainDetails(String domainName){
		HashMap adminMap = new HashMap();
		try{
			ZCDomain zcDomain = PublicUserMetaManagerBeanImpl.getInstance().getZCDomain(domainName);
			if(zcDomain != null){
				if(zcDomain.getSpaceId() != null){
					ZCUsers zcUser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(zcDomain.getSpaceId());
					if(zcUser != null){
						adminMap.put("ZUID", String.valueOf(zcDomain.getSpaceId()));
						adminMap.put("DOMAIN_TYPE", zcUser.getDomainType());
						adminMap.put("DOMAIN_NAME", zcUser.getDomainName());
						adminMap.put("STATUS", zcUser.getStatus());
						adminMap.put("SCREEN_NAME", zcUser.getScreenName());
					}
				}
			}
		}
		catch(Exception e){
			out.log(Level.SEVERE,"Exception", e);
		}
		return adminMap;
	}
	
	/**
	 * This function fetches the owner for the given domain/custom domain
	 * @param reqServerName
	 * @return HashMap
	 */
	public static HashMap<String, String> getCustomDomainDetailsFromURL(String reqServerName){
		// All values are strings: SHAREDBY is the zid and IS_VERIFIED is "true" or "false" for
		// this exact server name. The map stays empty when no details match or the lookup fails.
		HashMap<String, String> domainMap = new HashMap<String, String>();
		
		try{
			ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCustomDomain(reqServerName);
			if(zidDetails!=null){
				 domainMap.put("SHAREDBY", String.valueOf(zidDetails.getZid()));
				 domainMap.put("DOMAIN_NAME", reqServerName);
				 domainMap.put("SCREEN_NAME", zidDetails.getScreenName());
				 domainMap.put("IS_VERIFIED", String.valueOf(zidDetails.isZCCustomDomainVerified(reqServerName)));
			}
		}
        catch(Exception e){
        	out.log(Level.SEVERE,"Exception", e);
        }
		return domainMap;
	}
	
	/**
	 * This function get ZCDomain details from server name
	 * @param reqServerName
	 * @return HashMap
	 */
	public static HashMap getDomainDetailsFromURL(String reqServerName){
		HashMap adminMap = new HashMap();
		try{
			ZCDomain zcDomain = PublicUserMetaManagerBeanImpl.getInstance().getZCDomain(reqServerName);
			// The parent domain is tried only when a record was found but has no space id; when
			// the first lookup returns null there is no retry. For "app.example.com" the retry
			// uses "example.com".
			if(zcDomain!=null && zcDomain.getSpaceId()==null){
				//try to retrieve domain name from server host
				zcDomain = PublicUserMetaManagerBeanImpl.getInstance().getZCDomain(getDomainFromServerName(reqServerName));
			}
			if(zcDomain != null){
				if(zcDomain.getSpaceId() != null){
					ZCUsers zcUser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(zcDomain.getSpaceId());
					if(zcUser != null){
						adminMap.put("ZUID", String.valueOf(zcDomain.getSpaceId()));
						adminMap.put("DOMAIN_TYPE", zcUser.getDomainType());
						adminMap.put("DOMAIN_NAME", zcUser.getDomainName());
						adminMap.put("STATUS", zcUser.getStatus());
						adminMap.put("SCREEN_NAME", zcUser.getScreenName());
					}
				}
			}
		}
		catch(Exception e){
			out.log(Level.SEVERE,"Exception", e);
		}
		return adminMap;
	}
	
	/**
	 * This method retrieves the custom domain properties from the database.
	 * @param domainOwner
	 * @param subDomain
	 * @param domain
	 * @return
	 */
	public static HashMap<String,String> getCustomDomainProperties(String domainOwner, String subDomain, String domain){
	  HashMap<String,String> customDomainProps = new HashMap<String, String>();
	  try{
		// An empty subdomain is stored and matched as "@"; null is left unchanged.
		subDomain = ("").equals(subDomain) ? "@" : subDomain;
		Criteria domainCt = new Criteria(new Column("My_Domains", "DOMAIN_NAME"), domain, 0);
		Criteria sdCt = new Criteria(new Column("Custom_Domains", "SUB_DOMAIN"), subDomain, 0);
		// A "*" row acts as a wildcard entry for the domain and is used when no row matches the
		// subdomain exactly.
		Criteria allSDCt = new Criteria(new Column("Custom_Domains", "SUB_DOMAIN"), "*", 0);
		
		SelectQuery domainQuery = new SelectQueryImpl(new Table("My_Domains"));
		domainQuery.addSelectColumn(new Column(null, "*"));
		domainQuery.addJoin(new Join("My_Domains", "Custom_Domains", (String[]) new String[]{"MY_DOMAIN_ID"}, new String[]{"MY_DOMAIN_ID"}, 1));
		domainQuery.addJoin(new Join("Custom_Domains", "Custom_Domains_Properties", (String[]) new String[]{"CUSTOM_DOMAIN_ID"}, new String[]{"CUSTOM_DOMAIN_ID"}, 1));
		domainQuery.setCriteria(domainCt);
		// The query reads through the owner's cached persistence, so every subdomain row of the
		// domain, with its properties, is in one data object.
		DataObject domainDObj = AppCreatorUtil.getCachedPer(domainOwner).get(domainQuery);
		// Exact match first, then the wildcard: for subDomain "" the "@" row is used if present,
		// otherwise the "*" row's properties are returned.
		Row cdRow = domainDObj.getRow("Custom_Domains", sdCt);
		if (cdRow == null) {
		    cdRow = domainDObj.getRow("Custom_Domains", allSDCt);
		}
		if (cdRow != null) {
		    // Filters on the chosen row's id because the data object also holds properties of the
		    // domain's other subdomains.
		    Iterator iter = domainDObj.getRows("Custom_Domains_Properties", (new Criteria(new Column("Custom_Domains_Properties", "CUSTOM_DOMAIN_ID"), (Long) cdRow.get("CUSTOM_DOMAIN_ID"), 0)));
		    Row row = null;
		    while(iter.hasNext()) {
			row = (Row) iter.next();
			String zcpropkey = (String) row.get("PROPERTY_KEY");
			String zcpropvalue = (String) row.get("PROPERTY_VALUE");
			// If two rows share a key, the later one overwrites the earlier in the map.
			customDomainProps.put(zcpropkey, zcpropvalue);
		    }
		}
	  }
	  catch(Exception e){
		out.log(Level.SEVERE,"Exception", e);    
	  }
	  return customDomainProps;
	}
	
	/**
	 * Uses the same "@" and "*" rules as getCustomDomainProperties, but applies them in the query
	 * criteria; any matching Custom_Domains row, exact or wildcard, counts as registered.
	 */
	public static boolean isRegisteredCustomDomain(String domainOwner, String subDomain, String domain){
	  boolean flag=false;
	  try{
		subDomain = ("").equals(subDomain) ? "@" : subDomain;
		Criteria domainCt = new Criteria(new Column("My_Domains", "DOMAIN_NAME"), domain, 0);
		Criteria sdCt = new Criteria(new Column("Custom_Domains", "SUB_DOMAIN"), subDomain, 0);
		Criteria allSDCt = new Criteria(new Column("Custom_Domains", "SUB_DOMAIN"), "*", 0);
		
		SelectQuery domainQuery = new SelectQueryImpl(new Table("My_Domains"));
		domainQuery.addSelectColumn(new Column(null, "*"));
		domainQuery.addJoin(new Join("My_Domains", "Custom_Domains", (String[]) new String[]{"MY_DOMAIN_ID"}, new String[]{"MY_DOMAIN_ID"}, 1));
		domainQuery.setCriteria(domainCt.and(sdCt.or(allSDCt)));
		DataObject domainDObj = AppCreatorUtil.getCachedPer(domainOwner).get(domainQuery);
		Row cdRow = domainDObj.getRow("Custom_Domains");
		if (cdRow == null) {
		    return false;
		} 
		return true;
	  }
	  catch(Exception e){
		out.log(Level.SEVERE,"Exception", e);    
	  }
	  // Reached only when the query throws, so failure reports false.
	  return flag;
	}

	/**
	 * Matches APPLICATION_INFO_PROPERTIES rows on PROP_VALUE alone, whatever their property key,
	 * and maps the first row's APP_ID to the app link name; it returns null when nothing matches
	 * or the lookup fails.
	 */
	public static String getAppLinkNameForGivenSubDomain(String domainOwner, String subDomain){
	  try{
		Criteria cr = new Criteria(new Column("APPLICATION_INFO_PROPERTIES", "PROP_VALUE"), subDomain, 0);
		Row appInfoProp = AppCreatorUtil.getPersistence(domainOwner).get("APPLICATION_INFO_PROPERTIES", cr).getRow("APPLICATION_INFO_PROPERTIES");
		if (appInfoProp == null) {
		    return null;
		} 
		Long appID = (Long) appInfoProp.get("APP_ID");
		return AppCreatorUtil.getAppLinkName(appID, domainOwner);

	  }
	  catch(Exception e){
		out.log(Level.SEVERE,"Exception", e);    
	  }
	 return null; 
	}
	
	/**
	 * The regex must match the whole name, so at least two dots with non-empty labels around them
	 * are needed; only the first label is removed. "a.b.c" becomes "b.c", "a.b.c.d" becomes
	 * "b.c.d", and "b.c" is returned unchanged.
	 */
	public static String getDomainFromServerName(String serverName){
	  String domain=serverName;
	  
	  if(serverName.matches(".+[.].+[.].+")){
		  domain = serverName.substring(serverName.indexOf(".")+1);
	  }
	  
	  return domain;
	}
	
	/**
	 * With more than one dot the first label is returned ("a.b.c" gives "a"); otherwise the result
	 * is "" ("b.c" gives ""). StringUtils.countMatches returns 0 for null, so null also gives "".
	 */
	public static String getSubDomainFromDomain(String domain){
	  String subDomain="";  
	  int count = StringUtils.countMatches(domain, ".");
	
	  if(count>1){
		 int index = domain.indexOf(".");
		 if(index!= -1){
		    subDomain = domain.substring(0, index);
		 }  	  
	  }
	  
	  return subDomain;
	}
	/**
	 * Returns SUB_DOMAIN of the first Custom_Domains row joined to the domain, as stored, so it
	 * may be "@" or "*"; it returns "" when no row exists or the query fails.
	 */
	public static String getSubDomain(String domainName, String sharedBy){
	  String subDomain="";	
      try{  
	     Persistence pers = AppCreatorUtil.getPersistence(sharedBy);
	     SelectQuery selQuery = new SelectQueryImpl(new Table("My_Domains"));
	     selQuery.addSelectColumn(new Column(null, "*"));
	     Join join = new Join("My_Domains", "Custom_Domains", new String[]{"MY_DOMAIN_ID"}, new String[]{"MY_DOMAIN_ID"}, 2);
	     Criteria crit = new Criteria(new Column("My_Domains", "DOMAIN_NAME"), domainName, 0);
		 selQuery.addJoin(join);
		 selQuery.setCriteria(crit);
		 DataObject dobj = pers.get(selQuery);
		 if (dobj.size("Custom_Domains") > 0) {
		    subDomain = (String) dobj.getRow("Custom_Domains").get("SUB_DOMAIN");
		 }
      }
      catch(Exception ex){
         out.log(Level.SEVERE,"Exception", ex);	  
      }
      return subDomain;	
	}
	/**
	 * Inserts or updates the domain row, its subdomain row and its properties in one data object,
	 * then persists them together in a single update; any failure is logged, and the caller gets
	 * no signal.
	 */
	public static void updateCustomDomainProperties(String domainOwner, String domain, String subDomain, HashMap props){
		try{
			Persistence persis = AppCreatorUtil.getPersistence(domainOwner);
			SelectQuery domainQuery = new SelectQueryImpl(new Table("My_Domains"));
			domainQuery.addSelectColumn(new Column(null, "*"));
			domainQuery.addJoin(new Join("My_Domains", "Custom_Domains", (String[]) new String[]{"MY_DOMAIN_ID"}, (String[]) new String[]{"MY_DOMAIN_ID"}, 1));
			domainQuery.addJoin(new Join("Custom_Domains", "Custom_Domains_Properties", (String[]) new String[]{"CUSTOM_DOMAIN_ID"}, (String[]) new String[]{"CUSTOM_DOMAIN_ID"}, 1));
			Criteria ct = new Criteria(new Column("My_Domains", "DOMAIN_NAME"), domain, 0);
			domainQuery.setCriteria(ct);
			DataObject domainDObj = persis.get(domainQuery);
			// The lookup is by DOMAIN_NAME, so re-setting it on an existing row writes back the
			// same value.
			Row cRow = domainDObj.getRow("My_Domains");
			if(cRow != null){
				// Updating the existing domain entry in database.
				cRow.set("DOMAIN_NAME", domain);
				domainDObj.updateRow(cRow);
			} else {
				cRow = new Row("My_Domains");
				cRow.set("DOMAIN_NAME", domain);
				domainDObj.addRow(cRow);
			}
			subDomain = ("").equals(subDomain) ? "@" : subDomain;
			// An existing Custom_Domains row for the domain is rewritten to the new subdomain
			// rather than a second row being added.
			Row cdRow = domainDObj.getRow("Custom_Domains");
			if(cdRow != null){
				// Updating the existing subDomain entry in database.
				cdRow.set("SUB_DOMAIN", subDomain);
				domainDObj.updateRow(cdRow);
			} else {
				cdRow = new Row("Custom_Domains");
				cdRow.set("MY_DOMAIN_ID", cRow.get("MY_DOMAIN_ID"));
				cdRow.set("SUB_DOMAIN", subDomain);
				// MAPPING_URL is set only when the subdomain row is created; updates leave it
				// unchanged.
				cdRow.set("MAPPING_URL", DataModelConstants.CREATORURL);
				domainDObj.addRow(cdRow);
			}
			Iterator itr = props.entrySet().iterator();
			
			//adding the domain properties.
			while(itr.hasNext()){
			  Map.Entry set = (Map.Entry)itr.next();
			  String key = (String)set.getKey();
			  String param = (String)set.getValue();
			  // The existing property is found by key alone within this data object.
			  Row propRow = domainDObj.getRow("Custom_Domains_Properties",(new Criteria((new Column("Custom_Domains_Properties","PROPERTY_KEY")), key, 0)));
			  // Non-empty values insert or update the property, while null or "" delete it if
			  // present: with props {"a":"x","b":""}, key a is set to "x" and key b is removed.
			  if(param!=null && !("").equals(param)){
				if(propRow == null){
					propRow = new Row("Custom_Domains_Properties");
					propRow.set("PROPERTY_KEY", key);
					propRow.set("PROPERTY_VALUE", param);
					propRow.set("CUSTOM_DOMAIN_ID", cdRow.get("CUSTOM_DOMAIN_ID"));
					domainDObj.addRow(propRow);
				} else {
					propRow.set("PROPERTY_VALUE",param);
					domainDObj.updateRow(propRow);
				}	  
			  } else {
				if(propRow!=null){
					domainDObj.deleteRow(propRow);
				}
			  }
			}
			persis.update(domainDObj);  
    }
	catch(Exception e){
		out.log(Level.SEVERE,"Exception", e);  
	}	
 }
	
	/**
	 * This method will check whether the domain is a portal url or not.
	 * @param domainName
	 * @return
	 */
	public static boolean isPortalDomain(String domainName){
		return CoreUtils.getInstance().isPortalDomain(domainName);
	}
	
	/**
	 * This method will check whether the domain is a custom domain portal url or not.
	 * @param domainName
	 * @return
	 */
	public static boolean isCustomDomainPortalUrl(String domainName) {
		// True for a portal domain whose name ends with neither of the two built-in portal
		// suffixes, meaning the portal is served on the customer's own host.
		return (DomainUtil.isPortalDomain(domainName) && !domainName.endsWith(ClientPortalUtil.DEFAULT_PORTAL_DOMAIN) && !domainName.endsWith(ClientPortalUtil.UNIQ_SUBDOMAIN_PORTAL_DOMAIN));
	}
	
	/**
	 * This method will check whether the domain is a Creator App domain or not.
	 * @param domainName
	 * @return
	 */
	public static boolean isCreatorAppDomain(String domainName) {
		// Exact, case-sensitive comparison against the two configured domains.
		if(domainName.equals(DataModelConstants.CREATOR_APP_LIVEDOMAIN) || domainName.equals(DataModelConstants.CREATOR_NEW_PUBLIC_DOMAIN)){
			return Boolean.TRUE;
		}
		return Boolean.FALSE;
	}
	
	/**
	 * This method will check whether the domain is a newLive domain or not.
	 * @param domainName
	 * @return
	 */
	public static boolean isNewLiveDomain(String domainName) {
		// Also an exact match, against the app live domain and the new live domain.
		if(domainName.equals(DataModelConstants.CREATOR_APP_LIVEDOMAIN) || domainName.equals(DataModelConstants.CREATOR_NEWLIVEDOMAIN)) {
			return Boolean.TRUE;
		}
		return Boolean.FALSE;
	}

	/**
	 * This method will check whether the domain is a live domain or not.
	 * @param domainName
	 * @return
	 */
	public static boolean isLiveDomain(String domainName) {
		// Combines the configuration's creator-domain check with isNewLiveDomain.
		if(PropertiesUtil.ZCProperties.isCreatorDomain(domainName) || DomainUtil.isNewLiveDomain(domainName)) {
			return Boolean.TRUE;
		}
		return Boolean.FALSE;
	}
	
	/**
	 * This method will check whether the domain is a public domain or not.
	 * @param domainName
	 * @return
	 */
	public static boolean isPublicDomain(String domainName) {
		// The deprecated public server name is read from rebrand configuration on each call,
		// alongside the three public-domain constants.
		if(domainName.equals(DataModelConstants.CREATOR_PUBLIC_DOMAIN) || domainName.equals(DataModelConstants.CREATOR_NEWLIVE_PUBLIC_DOMAIN) || domainName.equals(DataModelConstants.CREATOR_NEW_PUBLIC_DOMAIN) || domainName.equals(BusinessUtil.getRebrandValForKey("deprecatedpublicserver"))) {
			return Boolean.TRUE;
		}
		return Boolean.FALSE;
	}

	/**
	 * True when either the public or the live check accepts the name.
	 */
	public static boolean isCreatorDomain(String domainName) {
		if(DomainUtil.isPublicDomain(domainName) || DomainUtil.isLiveDomain(domainName)) {
			return Boolean.TRUE;
		}
		return Boolean.FALSE;
	}
}
