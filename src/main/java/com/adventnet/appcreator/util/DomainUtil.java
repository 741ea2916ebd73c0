/*
 * Resolves, verifies and classifies the domains the app platform serves. Verification fetches a
 * page over HTTP from the claimed domain and looks for a code built from the screen name, but only
 * after checking every address the host resolves to. Lookup methods read domain, user and
 * custom-domain rows through the meta-manager singletons and persistence. Most of them catch and
 * log their own exceptions and return an empty map, an empty or null string, or false.
 * Classification methods compare names with domain values built from rebrand keys when the class
 * loads, and getRebrandDomainForKey may swap three of those values for the account's enabled
 * custom domain.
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
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCDomain;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.account.AccountDomain;
import com.zoho.creator.metaobject.domain.CreatorDomain;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.util.CoreUtils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.URI;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

/**
 * All members are static; besides the logger, the fields hold domain values read from rebrand and
 * property keys when the class is initialised.
 */
public class DomainUtil
{
	private static Logger out = Logger.getLogger(DomainUtil.class.getName());

	/**
	 * Path appended to the domain when the verification page is fetched; it is read once at class
	 * load.
	 */
	public static String DOMAIN_HOST_HTML_PATH = BusinessUtil.getRebrandValForKey("domainhosthtmlpath");

	public static int CNAME_VERIFICATION_METHOD = 1;
	public static int HTML_VERIFICATION_METHOD = 2;

	/**
	 * These values are either returned by getRebrandDomainForKey or passed through
	 * replaceWithCustomDomainIfApplicable, and each is computed once at class load.
	 */
	public static final String CREATORAPPSERVERVALUE=PropertiesUtil.ZCProperties.getQualifiedDomainName("creatorappdomainprefix");
	public static final String CREATORSERVERVALUE= BusinessUtil.getRebrandValForKey("creatorservername");
        /**
         * The three public domain values join a key-specific prefix to one shared suffix, so they
         * differ only in the prefix key.
         */
        public static final String CREATORPUBLICDOMAINVALUE= BusinessUtil.getRebrandValForKey("creatorpublicserverprefix") + BusinessUtil.getRebrandValForKey("creatorpublicserversuffix");   //Creator public domain
        public static final String CREATORNEWPUBLICDOMAINVALUE = BusinessUtil.getRebrandValForKey("creatorlivepublicserverprefix") + BusinessUtil.getRebrandValForKey("creatorpublicserversuffix");  //Creator public domain
        public static final String CREATORNEWLIVEPUBLICDOMAINVALUE = BusinessUtil.getRebrandValForKey("creatornewlivepublicserverprefix") + BusinessUtil.getRebrandValForKey("creatorpublicserversuffix"); //Creator public domain
	public static final String CREATORAPPDOMAINPREFIXVALUE= BusinessUtil.getRebrandValForKey("creatorappdomainprefix");
	public static final String CREATORLIVESERVERVALUE= BusinessUtil.getRebrandValForKey("creatorliveserver"); 

	public static boolean validateDomainByHTML(String domainName, String screenName) {
      		HttpClientResponse httpResp = null ;
		try {
      			String verCode = getVerificationCode(screenName);
      			String url = "http://"+domainName+"/"+DOMAIN_HOST_HTML_PATH;
			// The host is checked before any request, so nothing is sent when it resolves to a
			// loopback, link-local, site-local, wildcard or multicast address; getHost leaves out
			// any port given in domainName.
			String host = new URI(url).getHost();
			if (host == null || !isPublicHost(host)) {
				return false;
			}
			HttpClientFactory httpClient = HttpClientFactory.getInstance(url, HttpClientFactory.HttpMethod.GET);
			// Both timeouts are 60000 ms, so a stalled host can hold the caller for about a minute
			// per phase.
			httpClient.setConnectionTimeOut(60000);
			httpClient.setSocketTimeout(60000);
			httpResp = httpClient.execute();
      			InputStream is = httpResp.getResponseStream();
      			StringBuffer fileCont = new StringBuffer();

      			// The body is rebuilt line by line in the platform default charset and then
      			// searched as plain text, so the code may appear anywhere in the page. For screen
      			// name john_doe, a page containing zcjohndoe passes.
      			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
      			String line = null;
      			while ((line = reader.readLine()) != null) {
       				fileCont.append(line + "\n");
         		}
      			if (!fileCont.toString().contains(verCode)){
	                	return false;
         		}
              		return true;
		}
		catch (HttpClientException hce) {
         		out.log(Level.SEVERE,hce.getMessage(), hce);
         		return false;
                 }
                 catch(Exception e){
         		out.log(Level.SEVERE,  "Exception", e);
         		return false;
                }
		finally {
			HttpClientFactory.closeResource(new Closeable[]{httpResp});
		}
	}

	private static boolean isPublicHost(String host) throws UnknownHostException {
		for (InetAddress addr : InetAddress.getAllByName(host)) {
			if (addr.isAnyLocalAddress() || addr.isLoopbackAddress() || addr.isLinkLocalAddress()
					|| addr.isSiteLocalAddress() || addr.isMulticastAddress()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Prefixes the screen name with zc and strips underscores and dots, so john_doe.dev gives
	 * zcjohndoedev. A null screen name gives zcnull, because string concatenation prints null.
	 */
	public static String getVerificationCode(String screenName){
   		String verCode = "zc"+screenName;
   		return verCode.replace("_","").replace(".","");
	}

	/**
	 * Returns an empty string for a null zuid, an unknown space, a user without a domain name, or
	 * any exception, which is logged at INFO. Since the body catches everything, the declared
	 * DataAccessException is not thrown from here.
	 */
	public static String getDomainNameFromZuid(Long zuid) throws DataAccessException
	{
		String domainName = "";
		if(zuid != null)
		{
			try{
				ZCUsers zcUser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(zuid);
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
	 * Looks up the organisation that owns domainName and reports whether it uses SAML. A domain
	 * with no OrgDomain gives false, while IAM failures propagate as IAMException.
	 */
	public static boolean isSamlAuthenticated(String domainName) throws IAMException
	{
		IAMProxy IamProxy = IAMProxy.getInstance();
		OrgAPI orgApi = IamProxy.getOrgAPI();
		OrgDomain orgDomain = orgApi.getOrgDomain(domainName);
		if(orgDomain != null)
		{
			long zoid = orgDomain.getZOID();
			Org org = orgApi.getOrg(zoid);
			return org.isUsingSAMLAuthentication();
		}
		return false;
	}

	/**
	 * Derives the email from the zuid when none is given, takes that email's domain, and loads the
	 * domain's details without catching exceptions from these helpers. IS_ADMIN is added only when
	 * a ZUID was found, and it is true when that ZUID equals zuid as a string: zuid 123 against a
	 * stored "123" gives true. If no domain row exists, the map stays empty and has no IS_ADMIN
	 * key.
	 */
	public static HashMap getDomainDetails(Long zuid,String emailid) throws DataAccessException{
		emailid = emailid == null ? AppCreatorUtil.getEmailFromUserName(""+zuid) : emailid ;
		String domainName = ShareUtil.getDomainName(emailid);
		HashMap adminMap = getDomainDetails(domainName);
		if(adminMap.get("ZUID")!= null){
			String adminZuid =(String)adminMap.get("ZUID");
			if(adminZuid.equals(String.valueOf(zuid)) ){
				adminMap.put("IS_ADMIN",true); 
			}
			else{
				adminMap.put("IS_ADMIN",false); 
			}
		}
		return adminMap;
	}	

	/**
	 * Fills ZUID, DOMAIN_TYPE, DOMAIN_NAME, STATUS and SCREEN_NAME only when the domain has a
	 * space id and that space has a user. Otherwise, or after a logged exception, the map is
	 * empty, so the presence of ZUID tells callers whether any details were found.
	 */
	public static HashMap getDomainDetails(String domainName)
	{
		HashMap adminMap = new HashMap();
		try{
			ZCDomain zcDomain = PublicUserMetaManagerBeanImpl.getInstance().getZCDomain(domainName);
			if(zcDomain != null && zcDomain.getSpaceId() != null){
				ZCUsers zcUser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(zcDomain.getSpaceId());
                		if(zcUser != null)
                		{
					// ZUID holds the domain's space id as a string, which is why
					// getDomainDetails(Long, String) compares it with String.valueOf(zuid).
					adminMap.put("ZUID",String.valueOf(zcDomain.getSpaceId()));
					adminMap.put("DOMAIN_TYPE",zcUser.getDomainType());
					adminMap.put("DOMAIN_NAME",zcUser.getDomainName());
					adminMap.put("STATUS",zcUser.getStatus());
					adminMap.put("SCREEN_NAME",zcUser.getScreenName());
				}
			}
		}
		catch(Exception e){
			out.log(Level.SEVERE,  "Exception", e);
        	}
		return adminMap;
	}

	/**
	 * Keyed by the full request host, and every value is a string: SHAREDBY is the numeric zid and
	 * IS_VERIFIED is "true" or "false". An unknown host or an exception leaves the map empty.
	 */
	public static HashMap<String, String> getCustomDomainDetailsFromURL(String reqServerName){
		HashMap<String, String> domainMap = new HashMap<String, String>();

		try{
			ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCustomDomain(reqServerName);
			if(zidDetails != null){
				domainMap.put("SHAREDBY",String.valueOf(zidDetails.getZid()));
				domainMap.put("DOMAIN_NAME",reqServerName);
				domainMap.put("SCREEN_NAME",zidDetails.getScreenName());
				domainMap.put("IS_VERIFIED",String.valueOf(zidDetails.isZCCustomDomainVerified(reqServerName)));
			}
		}
		catch(Exception e){
			out.log(Level.SEVERE, "Exception", e);
       		}
		return domainMap;
	}

	public static HashMap getDomainDetailsFromURL(String reqServerName)
	{
		HashMap adminMap = new HashMap();
		try{
			ZCDomain zcDomain = PublicUserMetaManagerBeanImpl.getInstance().getZCDomain(reqServerName);
			// When the record found for the full host has no space id, the lookup is retried on
			// the parent domain, so app.example.com is retried as example.com. A null record from
			// the first lookup gets no retry.
			if(zcDomain != null && zcDomain.getSpaceId() == null)
			{
				zcDomain = PublicUserMetaManagerBeanImpl.getInstance().getZCDomain(getDomainFromServerName(reqServerName));
			}
			if(zcDomain != null && zcDomain.getSpaceId() != null){
				ZCUsers zcUser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(zcDomain.getSpaceId());
                		if(zcUser != null)
                		{
					adminMap.put("ZUID",String.valueOf(zcDomain.getSpaceId()));
					adminMap.put("DOMAIN_TYPE",zcUser.getDomainType());
					adminMap.put("DOMAIN_NAME",zcUser.getDomainName());
					adminMap.put("STATUS",zcUser.getStatus());
					adminMap.put("SCREEN_NAME",zcUser.getScreenName());
				}
			}
		}
		catch(Exception e){
			out.log(Level.SEVERE,  "Exception", e);
        	}
		return adminMap;
	}

	/**
	 * Returns the key/value properties of the custom-domain mapping for subDomain under domain,
	 * read through the owner's cached persistence. An empty subDomain means the bare domain and is
	 * stored as @. Missing rows or exceptions give an empty map.
	 */
	public static HashMap<String,String> getCustomDomainProperties(String domainOwner , String subDomain , String domain){
		HashMap<String,String> customDomainProps = new HashMap<String,String>();
		try{
			subDomain = "".equals(subDomain) ? "@" : subDomain;
			Criteria domainCt = new Criteria(new Column("My_Domains", "DOMAIN_NAME"), domain, 0);
			Criteria sdCt =  new Criteria(new Column("Custom_Domains", "SUB_DOMAIN"), subDomain, 0);
			Criteria allSDCt =  new Criteria(new Column("Custom_Domains", "SUB_DOMAIN"), "*", 0);
			SelectQuery domainQuery = new SelectQueryImpl(new Table("My_Domains"));
			domainQuery.addSelectColumn(new Column(null, "*"));
			domainQuery.addJoin(new Join("My_Domains", "Custom_Domains", new String[]{"MY_DOMAIN_ID"}, new String[]{"MY_DOMAIN_ID"}, 1));
			domainQuery.addJoin(new Join("Custom_Domains", "Custom_Domains_Properties", new String[]{"CUSTOM_DOMAIN_ID"}, new String[]{"CUSTOM_DOMAIN_ID"}, 1));
 			// The criteria keep only the named domain and only Custom_Domains rows whose
 			// sub-domain is either the exact one or *. Both candidates therefore arrive in one
 			// fetch, and the fallback below needs no second query.
 			domainQuery.setCriteria(domainCt.and(sdCt.or(allSDCt)));
			DataObject domainDObj = AppCreatorUtil.getCachedPer(domainOwner).get(domainQuery);
			Row cdRow = domainDObj.getRow("Custom_Domains", sdCt);
			if(cdRow == null)
			{
				cdRow = domainDObj.getRow("Custom_Domains");
			}
			if(cdRow != null)
			{
				// Only properties of the exact sub-domain row are returned, or of the "*" row
				// when no exact row exists.
				Iterator iter = domainDObj.getRows("Custom_Domains_Properties", new Criteria(new Column("Custom_Domains_Properties", "CUSTOM_DOMAIN_ID"),(Long)cdRow.get("CUSTOM_DOMAIN_ID") ,0 ));
				Row row = null;
				while(iter.hasNext())
				{
					row = (Row)iter.next();
					String zcpropkey = (String)row.get("PROPERTY_KEY");
					String zcpropvalue = (String)row.get("PROPERTY_VALUE");
					// If a PROPERTY_KEY repeats, the last value returned by the iterator wins.
					customDomainProps.put(zcpropkey,zcpropvalue);
				}
			}
		}
		catch(Exception e){
			out.log(Level.SEVERE, "Exception", e);
		}
		return customDomainProps;
	}


	/**
	 * Runs the same query as getCustomDomainProperties without the properties join. It returns
	 * true when the domain has either an exact sub-domain row or a * row, so blog.example.com
	 * counts as registered when only * is mapped. Exceptions are logged and give false.
	 */
	public static boolean isRegisteredCustomDomain(String domainOwner , String subDomain , String domain){
		try{
			subDomain = "".equals(subDomain) ? "@" : subDomain;
			Criteria domainCt = new Criteria(new Column("My_Domains", "DOMAIN_NAME"), domain, 0);
			Criteria sdCt =  new Criteria(new Column("Custom_Domains", "SUB_DOMAIN"), subDomain, 0);
			Criteria allSDCt =  new Criteria(new Column("Custom_Domains", "SUB_DOMAIN"), "*", 0);
			SelectQuery domainQuery = new SelectQueryImpl(new Table("My_Domains"));
			domainQuery.addSelectColumn(new Column(null, "*"));
			domainQuery.addJoin(new Join("My_Domains", "Custom_Domains", new String[]{"MY_DOMAIN_ID"}, new String[]{"MY_DOMAIN_ID"}, 1));
 			domainQuery.setCriteria(domainCt.and(sdCt.or(allSDCt)));
			DataObject domainDObj = AppCreatorUtil.getCachedPer(domainOwner).get(domainQuery);
			Row cdRow = domainDObj.getRow("Custom_Domains");
			if(cdRow == null) {
				return false;
			}
			return true;
		}
		catch(Exception e){
			out.log(Level.SEVERE, "Exception", e);
		}
		return false;
	}

	/**
	 * Finds the first APPLICATION_INFO_PROPERTIES row whose PROP_VALUE equals subDomain, with no
	 * filter on the property key, and returns the link name of that row's application. No match or
	 * an exception gives null.
	 */
	public static String getAppLinkNameForGivenSubDomain(String domainOwner , String subDomain){
		try{
			Criteria cr = new Criteria(new Column("APPLICATION_INFO_PROPERTIES","PROP_VALUE"), subDomain ,0 );
			Row appInfoProp = AppCreatorUtil.getPersistence(domainOwner).get("APPLICATION_INFO_PROPERTIES", cr).getRow("APPLICATION_INFO_PROPERTIES");
			if(appInfoProp == null){
				return null;
			}
			Long appID = (Long)appInfoProp.get("APP_ID");
			return AppCreatorUtil.getAppLinkName(appID,domainOwner);
		}
		catch(Exception e){
			out.log(Level.SEVERE, "Exception", e);
		}
		return null;
	}

	/**
	 * Drops the first label only when the name has two dots with text around each. app.example.com
	 * becomes example.com, while example.com is returned unchanged. Only one label is removed, so
	 * x.app.example.com becomes app.example.com. A null name throws NullPointerException.
	 */
	public static String getDomainFromServerName(String serverName){
		String domain = serverName;
		if(serverName.matches(".+[.].+[.].+")){
			domain = serverName.substring(serverName.indexOf(".")+1);
		}
		return domain;
	}

	/**
	 * Returns the first label only when the name has more than one dot: shop.example.com gives
	 * shop, and example.com gives an empty string. StringUtils.countMatches counts zero matches in
	 * null, so null also yields an empty string.
	 */
	public static String getSubDomainFromDomain(String domain){
		String subDomain = "";
		int count = StringUtils.countMatches(domain, ".");
		if(count > 1){
			int index = domain.indexOf(".");
			if(index != -1){
				subDomain = domain.substring(0, index);	
			}
		}
		return subDomain;
	}

	/**
	 * Returns the SUB_DOMAIN of the first Custom_Domains row joined to domainName in sharedBy's
	 * persistence, returning a stored @ as is. If no row exists or the query throws, it returns an
	 * empty string.
	 */
	public static String getSubDomain(String domainName , String sharedBy)
	{
		String subDomain = "";
		try
		{
			Persistence pers = AppCreatorUtil.getPersistence( sharedBy );
			SelectQuery selQuery = new SelectQueryImpl(new Table( "My_Domains" ));
			selQuery.addSelectColumn( new Column( null , "*"));
			Join join = new  Join("My_Domains","Custom_Domains",new String[]{"MY_DOMAIN_ID"},new String[]{"MY_DOMAIN_ID"},2);
			Criteria crit = new Criteria( new Column( "My_Domains" , "DOMAIN_NAME" ), domainName, 0);
			selQuery.addJoin(join);
			selQuery.setCriteria(crit);
			DataObject dobj = pers.get( selQuery );
			if(dobj.size("Custom_Domains") > 0 )
			{
				subDomain = (String)(dobj.getRow("Custom_Domains").get("SUB_DOMAIN"));
			}
		}
		catch(Exception ex)
		{
			out.log(Level.SEVERE,"Exception",ex);
		}
		return subDomain;	
	}

	/**
	 * Adds or updates the domain, its custom-domain row and its properties inside one DataObject,
	 * then writes them all with a single persis.update. Exceptions, including a ClassCastException
	 * from a non-String key or value, are logged and swallowed, so the caller gets no sign of
	 * failure.
	 */
	public static void updateCustomDomainProperties(String domainOwner , String domain , String subDomain , HashMap props){
		try{
			Persistence persis = AppCreatorUtil.getPersistence(domainOwner);
			SelectQuery domainQuery = new SelectQueryImpl(new Table("My_Domains"));
			domainQuery.addSelectColumn(new Column(null, "*"));
			domainQuery.addJoin(new Join("My_Domains", "Custom_Domains", new String[]{"MY_DOMAIN_ID"}, new String[]{"MY_DOMAIN_ID"}, 1));
			domainQuery.addJoin(new Join("Custom_Domains", "Custom_Domains_Properties", new String[]{"CUSTOM_DOMAIN_ID"}, new String[]{"CUSTOM_DOMAIN_ID"}, 1));
			Criteria ct = new Criteria(new Column("My_Domains", "DOMAIN_NAME"), domain, 0);
			domainQuery.setCriteria(ct);
			DataObject domainDObj = persis.get(domainQuery);
			// An existing My_Domains row is rewritten with the same name; otherwise a new row is
			// added.
			Row cRow = domainDObj.getRow("My_Domains");
			if(cRow != null){
				cRow.set("DOMAIN_NAME",domain);
				domainDObj.updateRow(cRow);
			}
			else{
				cRow = new Row("My_Domains");
				cRow.set("DOMAIN_NAME",domain);
				domainDObj.addRow(cRow);
			}

			subDomain = "".equals(subDomain) ? "@" : subDomain;

			// The first Custom_Domains row of the domain is reused and its SUB_DOMAIN overwritten,
			// so calling with a different sub-domain replaces the mapping instead of adding a
			// second one. A new row copies the domain id from cRow and takes the https base URL of
			// the creatorservername value as MAPPING_URL.
			Row cdRow = domainDObj.getRow("Custom_Domains");
			if(cdRow != null){
				cdRow.set("SUB_DOMAIN",subDomain);
				domainDObj.updateRow(cdRow);
			}
			else{
				cdRow = new Row("Custom_Domains");
				cdRow.set("MY_DOMAIN_ID",cRow.get("MY_DOMAIN_ID"));
				cdRow.set("SUB_DOMAIN",subDomain);
				cdRow.set("MAPPING_URL",getRebrandBaseUrlForKey("creatorservername")); 
				domainDObj.addRow(cdRow);
			}
			Iterator itr = props.entrySet().iterator();
			while(itr.hasNext()){
				Map.Entry set = (Map.Entry)itr.next();
				String key = (String) set.getKey();  
				String param = (String) set.getValue();

				// Property rows are matched by key among the rows fetched for this domain. A
				// non-empty value adds or updates the row, while a null or empty value deletes any
				// existing row, so passing theme with "" removes theme.
				Row propRow = domainDObj.getRow("Custom_Domains_Properties",new Criteria(new Column("Custom_Domains_Properties","PROPERTY_KEY"), key	,0));
				if(param!=null && !"".equals(param)){
					if(propRow == null){
						propRow = new Row("Custom_Domains_Properties");
						propRow.set("PROPERTY_KEY",key );
						propRow.set("PROPERTY_VALUE",param);
						propRow.set("CUSTOM_DOMAIN_ID",cdRow.get("CUSTOM_DOMAIN_ID") );
						domainDObj.addRow(propRow);
					}
					else{
						propRow.set("PROPERTY_VALUE",param);
						domainDObj.updateRow(propRow);
					}
				}
				else if(propRow != null){
					domainDObj.deleteRow(propRow);
				}
			}
			persis.update(domainDObj);
		}
		catch(Exception e){
			out.log(Level.SEVERE,   "Exception",  e);
		}
	}

	public static boolean isPortalDomain(String domainName) {
		return CoreUtils.getInstance().isPortalDomain(domainName);
	}
	
	/**
	 * A portal domain counts as custom only when it ends with neither of the two built-in portal
	 * suffixes.
	 */
	public static boolean isCustomDomainPortalUrl(String domainName) {
		return isPortalDomain(domainName) && !domainName.endsWith(ClientPortalUtil.DEFAULT_PORTAL_DOMAIN) && !domainName.endsWith(ClientPortalUtil.UNIQ_SUBDOMAIN_PORTAL_DOMAIN);
	}

	/**
	 * Compares against default values, which getDefaultDomainForKey never swaps for the account's
	 * custom domain; the Boolean constants unbox to the primitive result.
	 */
	public static boolean isCreatorAppDomain(String domainName){
		if(domainName.equals(getDefaultDomainForKey("creatorappservername"))	|| domainName.equals(getDefaultDomainForKey("creatornewpublicdomain")))
			return Boolean.TRUE;
		return Boolean.FALSE;
	}

	public static boolean isNewLiveDomain(String domainName){
		if(domainName.equals(getDefaultDomainForKey("creatorappservername")) || domainName.equals(getDefaultDomainForKey("creatorliveserver")))
			return Boolean.TRUE;
		return Boolean.FALSE;
	}

	/**
	 * True for names PropertiesUtil recognises as Creator domains, or names that isNewLiveDomain
	 * accepts.
	 */
	public static boolean isLiveDomain(String domainName){
		if(PropertiesUtil.ZCProperties.isCreatorDomain(domainName) || isNewLiveDomain(domainName))
			return Boolean.TRUE;
		return Boolean.FALSE;
	}

        /**
         * Accepts the three public domain constants and the deprecated public server name. A null
         * domainName throws NullPointerException on the first equals.
         */
        public static boolean isPublicDomain(String domainName){
                if(domainName.equals(getDefaultDomainForKey("creatorpublicdomain")) || domainName.equals(getDefaultDomainForKey("creatornewlivepublicdomain")) ||
                     domainName.equals(getDefaultDomainForKey("creatornewpublicdomain")) || domainName.equals(BusinessUtil.getRebrandValForKey("deprecatedpublicserver")))
                       return Boolean.TRUE;
                return Boolean.FALSE;
        }

        /**
         * Returns the union of isPublicDomain and isLiveDomain, checked in that order.
         */
        public static boolean isCreatorDomain(String domainName){
                if(isPublicDomain(domainName) || isLiveDomain(domainName))
                       return Boolean.TRUE;
                return Boolean.FALSE;
        }
        
        /**
         * Only creatorappservername, creatorliveserver and dashboardservername can be replaced by
         * the account's custom domain, and an unknown key returns an empty string.
         * dashboardservername starts from the same value as creatorservername, so the two differ
         * only when the replacement applies. A null key throws NullPointerException in the string
         * switch.
         */
        public static String getRebrandDomainForKey(String domainKey, Boolean useDefaultDomain)
        {
                String domainValue = "";
		switch(domainKey)
		{
			case "creatorappservername": domainValue = replaceWithCustomDomainIfApplicable(CREATORAPPSERVERVALUE, useDefaultDomain); break;
			case "creatorservername": domainValue = CREATORSERVERVALUE; break;
			case "creatorappdomainprefix": domainValue = CREATORAPPDOMAINPREFIXVALUE; break;
			case "creatorliveserver": domainValue = replaceWithCustomDomainIfApplicable(CREATORLIVESERVERVALUE, useDefaultDomain); break;
			case "dashboardservername": domainValue = replaceWithCustomDomainIfApplicable(CREATORSERVERVALUE, useDefaultDomain); break;
                        case "creatorpublicdomain": domainValue = CREATORPUBLICDOMAINVALUE; break;
                        case "creatornewpublicdomain": domainValue = CREATORNEWPUBLICDOMAINVALUE; break;
			case "creatornewlivepublicdomain": domainValue = CREATORNEWLIVEPUBLICDOMAINVALUE; break;
		}
                return domainValue;
        }

	public static String getRebrandDomainForKey(String domainKey)
	{
		return getRebrandDomainForKey(domainKey, Boolean.FALSE);
	}

        public static String getDefaultDomainForKey(String domainKey)
        {
                return getRebrandDomainForKey(domainKey, Boolean.TRUE);                
        }

	/**
	 * Returns the account's domain name in place of domainValue only when useDefaultDomain is
	 * false, feature 657 is enabled, and the account domain exists with ENABLED status; otherwise
	 * domainValue comes back unchanged. A null useDefaultDomain throws NullPointerException on
	 * unboxing.
	 */
	public static String replaceWithCustomDomainIfApplicable(String domainValue, Boolean useDefaultDomain)
	{
                if (!useDefaultDomain && FeatureUtil.isFeatureEnabled(657))
                {
                        AccountDomain accountDomain = MetaManagerBeanImpl.getInstance().getAccount().getAccountDomain();
                        if (accountDomain != null && accountDomain.getStatus().getIntValue() == DataModelConstants.DomainStatus.ENABLED.getValue())
                        {
                                domainValue = accountDomain.getDomainName();
                        }
                }
                return domainValue;
	}

	public static String getRebrandBaseUrlForKey(String domainKey)
	{
		String domainValue = DomainUtil.getRebrandDomainForKey(domainKey);
                return "https://" + domainValue;
	}        

	/**
	 * True for Creator domains, the default app server name, the live server rebrand value, or the
	 * payroll portal name built from the customer portal pattern. It is also true for any
	 * domainName that the integration API URL ends with; that check runs in this direction, so
	 * trailing pieces of the URL also match.
	 */
	public static Boolean isCreatorOrIntegrationDomain(String domainName)
	{
		return PropertiesUtil.ZCProperties.isCreatorDomain(domainName) || 
				domainName.equals(DomainUtil.getDefaultDomainForKey("creatorappservername")) || 
				domainName.equals(BusinessUtil.getRebrandValForKey("creatorliveserver")) ||
				DataModelConstants.IntegrationUrls.INTEGRTATIONZOHOAPIURL.endsWith(domainName) ||
				domainName.equals("payroll" + BusinessUtil.getRebrandValForKey("customerportaldomainpattern")); 
	}
	
	/**
	 * Parsed as (default portal suffix or a creator user found for the custom domain) ? true :
	 * isValidCustomDomain(...), so the CUSTOMER_PORTAL check runs only when both earlier tests
	 * fail. Any exception is logged and leaves false.
	 */
	public static Boolean isValidPortalDomain(String domainName) {
		Boolean isValid = false;
		try {
			isValid = domainName.endsWith(ClientPortalUtil.DEFAULT_PORTAL_DOMAIN) || PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByCustomDomain(domainName) != null ? true : DomainUtil.isValidCustomDomain(domainName, DataModelConstants.DomainConfiguredFor.CUSTOMER_PORTAL, true);
		} catch(Exception ex) {
			out.log(Level.SEVERE, "Exception while validating portal domain", ex);
		}
		return isValid;
	}

	/**
	 * Checks whether the domain is valid and is configured to use in the passed domainConfiguredFor
	 * @param domainName Domain name to check
	 * @param domainConfiguredFor Domain configured for, or null to accept any configuration
	 * @param bypassZohoDomainCheck whether to skip rejecting Creator and integration domains
	 * @return true if the domain exists, has a Creator space and matches the configuration
	 */
	public static Boolean isValidCustomDomain(String domainName, DataModelConstants.DomainConfiguredFor domainConfiguredFor, boolean bypassZohoDomainCheck) {
		// Unless bypassed, Creator and integration domains are rejected before any lookup.
		if (!bypassZohoDomainCheck && DomainUtil.isCreatorOrIntegrationDomain(domainName)) {
			return false;
		}
		Boolean isValid = false;
		try {
			// Names under the in-house portal suffixes or the platform live URL are looked up by
			// the sub-domain part of the server name, and any other name as a full custom domain.
			// Both branches require an existing record with a space id and compare configuredFor
			// by integer value unless domainConfiguredFor is null; an exception leaves false.
			if (domainName.endsWith(ClientPortalUtil.UNIQ_SUBDOMAIN_PORTAL_DOMAIN) || domainName.endsWith(ClientPortalUtil.DEFAULT_PORTAL_DOMAIN) || domainName.endsWith(BusinessUtil.getRebrandValForKey("platformliveurl"))) {
				CreatorDomain subDomain = PublicUserMetaManagerBeanImpl.getInstance().getCreatorInhouseDomainBySubdomain(ClientPortalUtil.getSubDomainFromServerName(domainName));
				isValid = subDomain.doesExist() && subDomain.getCreatorSpaceId() != null && (domainConfiguredFor == null || subDomain.getConfiguredFor().getValue() == domainConfiguredFor.getValue());
			}
			else {
				CreatorDomain domain = PublicUserMetaManagerBeanImpl.getInstance().getCreatorCustomDomainByDomainName(domainName);
				isValid = domain.doesExist() && domain.getCreatorSpaceId() != null && (domainConfiguredFor == null || domain.getConfiguredFor().getValue() == domainConfiguredFor.getValue());
			}
		} catch(Exception ex) {
			out.log(Level.SEVERE, "Exception while validating domain", ex);
		}
		return isValid;
	}
}
