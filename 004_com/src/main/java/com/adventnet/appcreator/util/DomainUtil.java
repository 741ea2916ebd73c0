/*
 * Resolves which account owns a Creator or custom domain, verifies domain ownership over HTTP, and
 * reads and writes per-domain settings. Verification fetches a page from the domain and looks for
 * a code built from the owner's screen name. Owner lookups go through
 * PublicUserMetaManagerBeanImpl and return string-keyed maps such as ZUID, SCREEN_NAME and
 * DOMAIN_NAME. Custom-domain settings are stored per domain owner in a My_Domains → Custom_Domains
 * → Custom_Domains_Properties chain, which a sub-domain lookup reads and
 * updateCustomDomainProperties upserts. The closing predicates classify a host name by comparing
 * it with configured constants. Most methods log failures and return an empty map, "", false or
 * null instead of throwing.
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
import com.zoho.creator.iengine.httpclient.HttpClientException;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCDomain;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;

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

/**
 * This class is to maintain multi domain support for creator.
 * A domain can be verified by using HTML validation for DOMAIN_HOST_HTML_PATH.
 */
public class DomainUtil {

    /**
     * Shared logger; most methods below report caught exceptions here at SEVERE (INFO in
     * getDomainNameFromZuid) instead of rethrowing.
     */
    private static Logger out = Logger.getLogger(DomainUtil.class.getName());

    /**
     * Read once from rebrand configuration when the class loads. These fields are public and not
     * final, so any reassignment changes the URL that later validateDomainByHTML calls build.
     */
    public static String DOMAIN_HOST_URL = BusinessUtil.getRebrandValForKey("creatorservername");

    public static String DOMAIN_HOST_HTML_PATH = BusinessUtil.getRebrandValForKey("domainhosthtmlpath");

    public static int CNAME_VERIFICATION_METHOD = 1;

    public static int HTML_VERIFICATION_METHOD = 2;

    public static boolean validateDomainByHTML(String domainName,String screenName){
        HttpClientResponse httpResp = null;
        try {
            String verCode = DomainUtil.getVerificationCode(screenName);
            
            // Defined url to validate the domain is using HTTP protocol
            
            String url = "http://"+domainName+"/"+DOMAIN_HOST_HTML_PATH;

            // The check uses plain HTTP with GET, so the file has to be served from the domain's
            // HTTP endpoint.
            HttpClientFactory httpClient = HttpClientFactory.getInstance(url,HttpClientFactory.HttpMethod.GET);

            // Both the connect and read timeouts are 60000 ms (60 seconds), so an unresponsive
            // host fails the check within bounded time instead of hanging the caller.
            httpClient.setConnectionTimeOut(60000);
            httpClient.setSocketTimeout(60000);

            httpResp = httpClient.execute();
            InputStream is = httpResp.getResponseStream();

            StringBuffer fileCont = new StringBuffer();

            // No charset is given, so the platform default charset decodes the body. The
            // verification code contains only the screen name's characters, which is what the
            // substring test relies on.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line = null;

            // Lines are rejoined with "\n". The code holds no line break, so it must appear whole
            // within a single line of the file.
            while ((line = reader.readLine()) != null){
                fileCont.append(line + "\n");
            }
            if(!fileCont.toString().contains(verCode))
            {
                return false;
            }
        }catch(HttpClientException hce){
            out.log(Level.SEVERE,hce.getMessage(),hce);
            return false;
        }catch(Exception e){
            out.log(Level.SEVERE,"Exception",e);
            return false;
        }
        finally{
            // Runs on every exit, including the early false returns. httpResp is still null if
            // execute() threw.
            HttpClientFactory.closeResource(new Closeable[]{httpResp});
        }
        return true;
    }

    /**
     * Builds "zc" plus the screen name, with underscores and dots removed: "john_doe.1" becomes
     * "zcjohndoe1". A null screen name produces "zcnull" through string concatenation.
     */
    public static String getVerificationCode(String screenName){
        String verCode = "zc"+screenName;
        verCode = verCode.replace("_","");
        verCode = verCode.replace(".","");
        return verCode;
    }

    /**
     * Returns "" for a null zuid, for a missing user or domain name, and when the lookup throws;
     * such exceptions are logged at INFO and not propagated.
     */
    public static String getDomainNameFromZuid(Long zuid) throws DataAccessException{

        String domainName = "";
        if(zuid != null){
            try
            {
            	ZCUsers zcUser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(zuid);
                if(zcUser != null && zcUser.getDomainName() != null){
                    domainName = zcUser.getDomainName();
                }
            }
            catch(Exception e){
            	out.log(Level.INFO, "Error", e);
            }
        }
        return domainName;
    }

    /**
     * Maps the domain to its org through the org domain's ZOID and reports that org's SAML
     * setting. An unregistered domain gives false, and IAM exceptions propagate to the caller.
     */
    public static boolean isSamlAuthenticated(String domainName) throws IAMException{

        IAMProxy IamProxy = IAMProxy.getInstance();
        OrgAPI orgApi = IamProxy.getOrgAPI();
        OrgDomain orgDomain =  orgApi.getOrgDomain(domainName);
        if(orgDomain != null){
            long zoid = orgDomain.getZOID();
            Org org = orgApi.getOrg(zoid);

            return org.isUsingSAMLAuthentication();
        }
        return false;
    }

    /**
     * When emailid is null, the email is derived from the zuid's string form, and the domain is
     * taken from that email. IS_ADMIN is added only if an owner ZUID was found. It compares string
     * forms, so zuid 42 against a stored "42" gives true.
     */
    public static HashMap getDomainDetails(Long zuid,String emailid) throws DataAccessException{
        emailid = (emailid == null) ? AppCreatorUtil.getEmailFromUserName(""+zuid):emailid;
        String domainName = ShareUtil.getDomainName(emailid);
        HashMap adminMap = DomainUtil.getDomainDetails(domainName);
        if(adminMap.get("ZUID") != null){
            String adminZuid = (String) adminMap.get("ZUID");
            if((adminZuid).equals(String.valueOf(zuid))){
                adminMap.put("IS_ADMIN",true);
            }else{
                adminMap.put("IS_ADMIN",false);
            }
        }
        return adminMap;
    }

    /**
     * Follows the domain record's space ID to its user. On success it fills ZUID (as a string),
     * DOMAIN_TYPE, DOMAIN_NAME, STATUS and SCREEN_NAME. It returns an empty map if the domain is
     * missing, has no space ID, has no user, or the lookup throws.
     */
    public static HashMap getDomainDetails(String domainName){

        HashMap adminMap = new HashMap();
        try
        {
        	ZCDomain zcDomain = PublicUserMetaManagerBeanImpl.getInstance().getZCDomain(domainName);
         
            if(zcDomain != null && zcDomain.getSpaceId() != null){
            	ZCUsers zcUser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(zcDomain.getSpaceId());
                if(zcUser != null){
                    adminMap.put("ZUID",String.valueOf(zcDomain.getSpaceId()));
                    adminMap.put("DOMAIN_TYPE",zcUser.getDomainType());
                    adminMap.put("DOMAIN_NAME",zcUser.getDomainName());
                    adminMap.put("STATUS",zcUser.getStatus());
                    adminMap.put("SCREEN_NAME",zcUser.getScreenName());
                }
            }
        }catch(Exception e){
            out.log(Level.SEVERE,"Exception",e);
        }
        return adminMap;
    }
    
    /**
     * SHAREDBY holds the zid as a string and IS_VERIFIED holds "true" or "false" for this exact
     * host name. The map is empty when no details exist or on error.
     */
    public static HashMap<String,String> getCustomDomainDetailsFromURL(String reqServerName){
    	HashMap<String, String> domainMap = new HashMap<String, String>();
    	try {
			ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsForZCCustomDomain(reqServerName);
			if (zidDetails != null) {
				domainMap.put("SHAREDBY",String.valueOf(zidDetails.getZid()));
            	domainMap.put("DOMAIN_NAME",reqServerName);
            	domainMap.put("SCREEN_NAME",zidDetails.getScreenName());
            	domainMap.put("IS_VERIFIED", String.valueOf(zidDetails.isZCCustomDomainVerified(reqServerName)));
            }
        } catch (Exception e) {
			out.log(Level.SEVERE,"Exception",e);
		}
    	return domainMap;
    }

    /**
     * Works like getDomainDetails(String) but starts from a full request host name, with one
     * fallback to the parent domain.
     */
    public static HashMap getDomainDetailsFromURL(String reqServerName){
    	
        HashMap adminMap = new HashMap();
        try
        {
        	
        	ZCDomain zcDomain = PublicUserMetaManagerBeanImpl.getInstance().getZCDomain(reqServerName);
        	 
            // The fallback happens only when a record exists for the host but has no space ID. For
            // "app.example.com" it retries with "example.com". If the full host has no record at
            // all, no retry is made.
            if(zcDomain != null && zcDomain.getSpaceId() == null){
            	zcDomain = PublicUserMetaManagerBeanImpl.getInstance().getZCDomain(DomainUtil.getDomainFromServerName(reqServerName));
            }
            if(zcDomain != null && zcDomain.getSpaceId() != null){
            	ZCUsers zcUser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(zcDomain.getSpaceId());
                if(zcUser != null){
                    adminMap.put("ZUID",String.valueOf(zcDomain.getSpaceId()));
                    adminMap.put("DOMAIN_TYPE",zcUser.getDomainType());
                    adminMap.put("DOMAIN_NAME",zcUser.getDomainName());
                    adminMap.put("STATUS",zcUser.getStatus());
                    adminMap.put("SCREEN_NAME",zcUser.getScreenName());
                }
            }
        }catch(Exception e){
        	 out.log(Level.SEVERE,"Exception",e);
        }
        return adminMap;
    }

    /**
     * Maps property key to value for the Custom_Domains row of the domain whose sub-domain matches,
     * preferring an exact match over the wildcard "*". The map is empty
     * when no such row exists or on error.
     */
    public static HashMap<String,String> getCustomDomainProperties(String domainOwner,String subDomain,String domain){
        // A raw HashMap is returned under the generic signature; keys and values come from the
        // PROPERTY_KEY and PROPERTY_VALUE string columns.
        HashMap customDomainProps = new HashMap();
        try{
            // An empty sub-domain is looked up as "@", the same value updateCustomDomainProperties
            // stores for it.
            subDomain = "".equals(subDomain) ? "@":subDomain;
            Criteria domainCt  = new Criteria(new Column("My_Domains","DOMAIN_NAME"),domain,0);
            Criteria sdCt  = new Criteria(new Column("Custom_Domains","SUB_DOMAIN"),subDomain,0);
            Criteria allSDCt  = new Criteria(new Column("Custom_Domains","SUB_DOMAIN"),"*",0);

            // My_Domains -> Custom_Domains
            SelectQuery domainQuery = new SelectQueryImpl(new Table("My_Domains"));
            domainQuery.addSelectColumn(new Column(null, "*"));
            domainQuery.addJoin(new Join("My_Domains","Custom_Domains",
                        new String[]{"MY_DOMAIN_ID"},
                        new String[]{"MY_DOMAIN_ID"},1));

            // Custom_Domains -> Custom_Domains_Properties
            domainQuery.addJoin(new Join("Custom_Domains","Custom_Domains_Properties",
                        new String[]{"CUSTOM_DOMAIN_ID"},
                        new String[]{"CUSTOM_DOMAIN_ID"},1));
            // One query fetches the domain's Custom_Domains rows for both the requested sub-domain
            // and the "*" wildcard, so both candidates arrive together.
            domainQuery.setCriteria(domainCt.and(sdCt.or(allSDCt)));
            // Reads go through the owner's cached persistence, while updateCustomDomainProperties
            // writes through getPersistence.
            DataObject domainDObj = AppCreatorUtil.getCachedPer(domainOwner).get(domainQuery);
            // An exact sub-domain row wins. Otherwise any remaining row can only be the "*" one.
            // For example, "shop" with rows "shop" and "*" uses "shop", while "blog" with only "*"
            // uses the wildcard.
            Row cdRow = domainDObj.getRow("Custom_Domains", sdCt);
            cdRow = (cdRow != null) ? cdRow : domainDObj.getRow("Custom_Domains");
            if(cdRow != null){
                // Properties are filtered to the chosen row's CUSTOM_DOMAIN_ID because the
                // DataObject may also hold the other candidate's properties. A repeated key keeps
                // the value read last.
                Iterator iter = domainDObj.getRows("Custom_Domains_Properties",new Criteria( 
                            new Column("Custom_Domains_Properties","CUSTOM_DOMAIN_ID"),(Long)cdRow.get("CUSTOM_DOMAIN_ID"),0 ));

                Row row = null;
                while(iter.hasNext()){
                    row = (Row) iter.next();
                    String zcpropkey = (String)row.get("PROPERTY_KEY");
                    String zcpropvalue = (String)row.get("PROPERTY_VALUE");
                    customDomainProps.put(zcpropkey,zcpropvalue);
                }
            }
        }catch(Exception e){
            out.log(Level.SEVERE,"Exception",e);
        }
        return customDomainProps;
    }

    /**
     * Uses the same domain and sub-domain criteria as getCustomDomainProperties without the
     * properties join. It is true when either an exact or a "*" row exists, and false on error.
     */
    public static boolean isRegisteredCustomDomain(String domainOwner,String subDomain,String domain){
        try{
            subDomain = "".equals(subDomain) ? "@":subDomain;
            Criteria domainCt  = new Criteria(new Column("My_Domains","DOMAIN_NAME"),domain,0);
            Criteria sdCt  = new Criteria(new Column("Custom_Domains","SUB_DOMAIN"),subDomain,0);
            Criteria allSDCt  = new Criteria(new Column("Custom_Domains","SUB_DOMAIN"),"*",0);

            // My_Domains -> Custom_Domains
            SelectQuery domainQuery = new SelectQueryImpl(new Table("My_Domains"));
            domainQuery.addSelectColumn(new Column(null, "*"));
            domainQuery.addJoin(new Join("My_Domains","Custom_Domains",
                        new String[]{"MY_DOMAIN_ID"},
                        new String[]{"MY_DOMAIN_ID"},1));

            domainQuery.setCriteria(domainCt.and(sdCt.or(allSDCt)));
            DataObject domainDObj = AppCreatorUtil.getCachedPer(domainOwner).get(domainQuery);
            Row cdRow = domainDObj.getRow("Custom_Domains");
            if(cdRow == null){
                return false;
            }
        }catch(Exception e){
            out.log(Level.SEVERE,"Exception",e);
            return false;
        }
        return true;
    }

    /**
     * Matches any APPLICATION_INFO_PROPERTIES row whose PROP_VALUE equals subDomain. If several
     * match, the row getRow returns first decides the app. It returns null when nothing matches or
     * on error.
     */
    public static String getAppLinkNameForGivenSubDomain(String domainOwner,String subDomain){
        try{
            Criteria cr = new Criteria(new Column("APPLICATION_INFO_PROPERTIES","PROP_VALUE"),subDomain, 0);
            DataObject dObj = AppCreatorUtil.getPersistence(domainOwner).get("APPLICATION_INFO_PROPERTIES",cr);
            Row appInfoProp = dObj.getRow("APPLICATION_INFO_PROPERTIES");
            if(appInfoProp == null){
                return null;
            }
            Long appID = (Long)appInfoProp.get("APP_ID");
            return AppCreatorUtil.getAppLinkName(appID,domainOwner);
        }catch(Exception e){
            out.log(Level.SEVERE,"Exception",e);
        }
        return null;
    }


    /**
     * The regex needs two dots, each with at least one character on both sides, before the first
     * label is dropped. "app.example.com" becomes "example.com", "a.b.c.d" becomes "b.c.d", and
     * "example.com" is returned unchanged.
     */
    public static String getDomainFromServerName(String serverName){
        String domain = serverName;
        if(serverName.matches(".+[.].+[.].+")){
            domain = serverName.substring(serverName.indexOf(".")+1);
        }
        return domain;
    }

    /**
     * Returns the first label only when the name has more than one dot. "app.example.com" gives
     * "app", while "example.com" and "localhost" give "".
     */
    public static String getSubDomainFromDomain(String domain){
        String subDomain = "";
        int count = StringUtils.countMatches(domain, ".");
        if(count > 1){
            int index = domain.indexOf(".");
            if(index != -1){
                subDomain=domain.substring(0,index);
            }
        }
        return subDomain;
    }

    /**
     * Returns SUB_DOMAIN of the first Custom_Domains row joined to the domain, with a stored "@"
     * returned as is. It returns "" when no row exists or on error.
     */
    public static String getSubDomain(String domainName,String sharedBy){
        String subDomain = "";
        try{
            Persistence pers = AppCreatorUtil.getPersistence(sharedBy);
            SelectQuery selQuery = new SelectQueryImpl(new Table("My_Domains"));

            selQuery.addSelectColumn(new Column(null,"*"));

            Join join = new Join("My_Domains","Custom_Domains",
                    new String[]{"MY_DOMAIN_ID"},
                    new String[]{"MY_DOMAIN_ID"},2);

            Criteria crit = new Criteria(new Column("My_Domains","DOMAIN_NAME"),domainName,0);

            selQuery.addJoin(join);
            selQuery.setCriteria(crit);
            DataObject dobj = pers.get(selQuery);

            if(dobj.size("Custom_Domains") > 0){
                subDomain = (String)dobj.getRow("Custom_Domains").get("SUB_DOMAIN");
            }
        }catch(Exception ex){
            out.log(Level.SEVERE,"Exception",ex);
        }
        return subDomain;
    }

    /**
     * Loads the domain with its custom-domain and property rows, creates the My_Domains and
     * Custom_Domains rows if they are missing, then applies props. A non-empty value adds or
     * updates that key, and a null or "" value deletes it. Only the first Custom_Domains row is
     * touched, and its SUB_DOMAIN is overwritten.
     */
    public static void updateCustomDomainProperties(String domainOwner, String domain,String subDomain,HashMap props){
        try{

            // Shared By
            Persistence persis = AppCreatorUtil.getPersistence(domainOwner);
            SelectQuery domainQuery = new SelectQueryImpl(new Table("My_Domains"));
            domainQuery.addSelectColumn(new Column(null, "*"));
            domainQuery.addJoin(new Join("My_Domains","Custom_Domains",
                        new String[]{"MY_DOMAIN_ID"},
                        new String[]{"MY_DOMAIN_ID"},1));

            domainQuery.addJoin(new Join("Custom_Domains","Custom_Domains_Properties",
                        new String[]{"CUSTOM_DOMAIN_ID"},
                        new String[]{"CUSTOM_DOMAIN_ID"},1));

            Criteria ct = new Criteria(new Column("My_Domains","DOMAIN_NAME"),domain,0);
            domainQuery.setCriteria(ct);
            DataObject domainDObj  = persis.get(domainQuery);

            // Add Domain
            Row cRow  = domainDObj.getRow("My_Domains");
            if(cRow != null){
                // The query already filtered on this DOMAIN_NAME, so this only marks the existing
                // row as updated.
                cRow.set("DOMAIN_NAME",domain);
                domainDObj.updateRow(cRow);
            }else{
                cRow = new Row("My_Domains");
                cRow.set("DOMAIN_NAME",domain);
                domainDObj.addRow(cRow);
            }

            // Stores an empty sub-domain as "@", the value the lookup methods above search for.
            subDomain = "".equals(subDomain) ? "@":subDomain;

            Row cdRow = domainDObj.getRow("Custom_Domains");
            if(cdRow != null){
                cdRow.set("SUB_DOMAIN",subDomain);
                domainDObj.updateRow(cdRow);
            }else{
                cdRow = new Row("Custom_Domains");
                // Links to cRow's MY_DOMAIN_ID, so cRow must already be in this DataObject (found
                // or just added) before this row is built.
                cdRow.set("MY_DOMAIN_ID",cRow.get("MY_DOMAIN_ID"));
                cdRow.set("SUB_DOMAIN",subDomain);
                // MAPPING_URL is set only on creation; an existing row keeps its mapping.
                cdRow.set("MAPPING_URL",DataModelConstants.CREATORURL);
                domainDObj.addRow(cdRow);
            }

            Iterator itr = props.entrySet().iterator();
            while(itr.hasNext()){
                Map.Entry set = (Map.Entry)itr.next();
                String key = (String)set.getKey();
                String param = (String)set.getValue();
                // Looks the property up by key alone among all property rows loaded for this
                // domain.
                Row propRow = domainDObj.getRow("Custom_Domains_Properties",new Criteria(new Column("Custom_Domains_Properties","PROPERTY_KEY"),key,0));
                if(param != null && !"".equals(param)){
                    if(propRow == null){
                        propRow = new Row("Custom_Domains_Properties");
                        propRow.set("PROPERTY_KEY",key);
                        propRow.set("PROPERTY_VALUE",param);
                        // New properties attach to cdRow, whether it was found or created above.
                        propRow.set("CUSTOM_DOMAIN_ID",cdRow.get("CUSTOM_DOMAIN_ID"));
                        domainDObj.addRow(propRow);
                    }else{
                        propRow.set("PROPERTY_VALUE",param);
                        domainDObj.updateRow(propRow);
                    }
                }else{
                    if(propRow != null){
                        domainDObj.deleteRow(propRow);
                    }
                }
            }
            // Writes all the adds, updates and deletes in one update call. On failure the
            // exception is only logged, and the caller cannot tell.
            persis.update(domainDObj);
        }catch(Exception e){
            out.log(Level.SEVERE,"Exception",e);
        }
    }

    /**
     * A portal domain is any name that ZCProperties does not treat as a Creator domain and that
     * matches neither the app live domain nor the rebranded live server.
     */
    public static boolean isPortalDomain(String domainName){
        return !PropertiesUtil.ZCProperties.isCreatorDomain(domainName) && !domainName.equals(DataModelConstants.CREATOR_APP_LIVEDOMAIN) && !domainName.equals(BusinessUtil.getRebrandValForKey("creatorliveserver"));
    }

    /**
     * By De Morgan, true when the name equals CREATOR_APP_LIVEDOMAIN or CREATOR_NEW_PUBLIC_DOMAIN.
     * A null name throws NullPointerException.
     */
    public static boolean isCreatorAppDomain(String domainName){
        return !(!domainName.equals(DataModelConstants.CREATOR_APP_LIVEDOMAIN)  && !domainName.equals(DataModelConstants.CREATOR_NEW_PUBLIC_DOMAIN));
    }

    /**
     * True when the name equals CREATOR_APP_LIVEDOMAIN or CREATOR_NEWLIVEDOMAIN.
     */
    public static boolean isNewLiveDomain(String domainName){
        return !(!domainName.equals(DataModelConstants.CREATOR_APP_LIVEDOMAIN)  && !domainName.equals(DataModelConstants.CREATOR_NEWLIVEDOMAIN));
    }

    /**
     * True when ZCProperties treats the name as a Creator domain or isNewLiveDomain accepts it.
     */
    public static boolean isLiveDomain(String domainName){
        return !((!PropertiesUtil.ZCProperties.isCreatorDomain(domainName)) && !isNewLiveDomain(domainName));
    }

    /**
     * True when the name equals any of the three public-domain constants or the rebranded
     * deprecated public server.
     */
    public static boolean isPublicDomain(String domainName){
        return !(!domainName.equals(DataModelConstants.CREATOR_PUBLIC_DOMAIN) && !domainName.equals(DataModelConstants.CREATOR_NEWLIVE_PUBLIC_DOMAIN) && !domainName.equals(DataModelConstants.CREATOR_NEW_PUBLIC_DOMAIN) && !domainName.equals(BusinessUtil.getRebrandValForKey("deprecatedpublicserver")));
    }

    /**
     * Broader than ZCProperties.isCreatorDomain: true for any public domain or live domain as
     * defined by the two methods above.
     */
    public static boolean isCreatorDomain(String domainName){
        return !(!isPublicDomain(domainName) && !isLiveDomain(domainName));
    }
}
