package com.zoho.creator.edit.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMProxy;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.migration.C5PreviewDAO;
import com.zoho.creator.entitymodel.appcreator.Customer_Portals;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;

public class ClientPortalUtil {
  
  private static final Logger LOGGER = Logger.getLogger(ClientPortalUtil.class.getName());
  /**
   * Bit tested against the hex PERMISSIONS column of Customer_Portals to choose https over http.
   */
  public static final Integer PERMISSIONS_ISALWAYSSECURE = 0x0008;

  public static int getUserCount(Long applicationId,String status,String profileName,String filter) throws SQLException {

    DataSet ds=null;Connection con= null;
    int userCount=0;
    try
    {
      SelectQuery select =new SelectQueryImpl(new Table("MyAppUsers"));
      select.addSelectColumn(Column.getColumn("MyAppUsers", "USER_ID").count());
      select.addJoin(new Join("MyAppUsers","MyUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"},2));
      // Only users with ROLE "6" for this application are counted. getUserList and
      // getUserListPreviewC5 build the same criteria, so changes here must be mirrored there or
      // page counts will disagree with the lists.
      Criteria cri = ZCCriteria.get(new Column("MyAppUsers","APPLICATION_ID"),applicationId,0)
                .and(ZCCriteria.get(new Column("MyUsers", "ROLE"), "6", 0));
      // "INVITED" is checked against CONFIRMATION_STATUS, and every other status against STATUS. A
      // null or empty status adds no condition.
      if(status!=null&&!"".equals(status))
      {
        if(status.equals("INVITED"))
        {
         cri = cri.and(ZCCriteria.get(new Column("MyUsers","CONFIRMATION_STATUS"),status,0));
        }
        else
        {
         cri = cri.and(ZCCriteria.get(new Column("MyUsers","STATUS"),status,0));
        }
      }
      ZCAppResource resource = MetaManagerBeanImpl.getInstance().getResource(applicationId);
      Profiles profile = resource.getProfileEntity(profileName);
      // An unknown profileName adds no profile condition, so all profiles are counted.
      if (profile != null) {
             cri = cri.and(ZCCriteria.get(new Column("MyAppUsers", "PROFILE_ID"), profile.getProfileId(), 0));
      }
      if (filter != null && !"".equals(filter))
      {
        // match user name or email starting with the filter
        Criteria filterCri = ZCCriteria.get(new Column("MyUsers", "USER_NAME"), filter, 10);
        filterCri = filterCri.or(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), filter, 10));
        cri = cri.and(filterCri);
      }
      select.setCriteria(cri);
      con = RelationalAPI.getInstance().getConnection();
      ds = RelationalAPI.getInstance().executeQuery(select, con);
      if(ds.next())
      {
        userCount=(Integer)ds.getValue(1);
      }
    }
    catch (Exception ex) {
      LOGGER.log(Level.SEVERE,"Problem with getting count from DB ",ex);
      // The finally block still runs after this return, so the data set and connection are closed
      // on failure too. A failure reports 0 users.
      return userCount;
    }
    finally
    {
      // The data set is closed before the connection it was read through.
      if (ds != null) {
        ds.close();
      }
      if (con != null) {
        con.close();
      }
    }
    return userCount;
  }

  /**
   * The criteria match getUserCount. start and racNo set the page passed to Range.
   */
  public static List<Map<String,String>> getUserList(Long appId,String status,String profileName,String filter,Integer start,Integer racNo) throws DataAccessException {

    List<Map<String, String>> userList = new ArrayList<Map<String, String>>();
    try
    {
      SelectQuery select =new SelectQueryImpl(new Table("MyAppUsers"));
      select.addSelectColumn(new Column("MyAppUsers","MYAPPUSER_ID"));
      select.addSelectColumn(new Column("MyAppUsers","USER_ID"));
      select.addSelectColumn(new Column("MyUsers","USER_ID"));
      select.addSelectColumn(new Column("MyUsers","ZUID"));
      select.addSelectColumn(new Column("MyUsers","USER_NAME"));
      select.addSelectColumn(new Column("MyUsers","EMAIL_ID"));
      select.addSelectColumn(new Column("MyUsers","STATUS"));
      select.addJoin(new Join("MyAppUsers","MyUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"},2));
      Criteria cri = ZCCriteria.get(new Column("MyAppUsers","APPLICATION_ID"),appId,0)
                .and(ZCCriteria.get(new Column("MyUsers", "ROLE"), "6", 0));
      if(status!=null&&!"".equals(status))
      {
        if(status.equals("INVITED"))
        {
         cri = cri.and(ZCCriteria.get(new Column("MyUsers","CONFIRMATION_STATUS"),status,0));
        }
        else
        {
         cri = cri.and(ZCCriteria.get(new Column("MyUsers","STATUS"),status,0));
        }
      }
      ZCAppResource resource = MetaManagerBeanImpl.getInstance().getResource(appId);
      Profiles profile = resource.getProfileEntity(profileName);
      if (profile != null) {
             cri = cri.and(ZCCriteria.get(new Column("MyAppUsers", "PROFILE_ID"), profile.getProfileId(), 0));
      }
      if (filter != null && !"".equals(filter)) 
      {
        Criteria filterCri = ZCCriteria.get(new Column("MyUsers", "USER_NAME"), filter, 10);
        filterCri = filterCri.or(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), filter, 10));
        cri = cri.and(filterCri);
      }
      select.setRange(new Range(start, racNo));
      select.setCriteria(cri);
      DataObject userListDobj = AppCreatorUtil.getPersistenceLite().get(select);
      if(!userListDobj.isEmpty())
      {
        // Rows come from MyUsers. Any null column makes toString throw, and the users collected
        // before that row are returned.
        Iterator<Row> rows = userListDobj.getRows("MyUsers");
        while(rows.hasNext())
        {
        Row row = rows.next();
        Map<String, String> userMap = new HashMap<String, String>();
        userMap.put("userId", row.get("USER_ID").toString());
        userMap.put("zuid", row.get("ZUID").toString());
        userMap.put("name", row.get("USER_NAME").toString());
        userMap.put("email", row.get("EMAIL_ID").toString());
        // The profile name is resolved per user through the application resource, not from the
        // query.
        String profileNameObj= resource.getProfileName(Long.parseLong(row.get("USER_ID").toString()));
        userMap.put("profileName", profileNameObj);
        userMap.put("status", row.get("STATUS").toString());
        userList.add(userMap);
        }
      }
 }
    catch (Exception ex) {
      // Errors are logged and never rethrown, so the declared DataAccessException does not reach
      // callers from this body.
      LOGGER.log(Level.SEVERE, "Error in getting Customer list",ex);
      }
    return userList;
  }

    /**
     * Same query and paging as getUserList. Only the profile name lookup differs, going through
     * C5PreviewDAO.
     */
    public static List<Map<String,String>> getUserListPreviewC5(Long appId,String status,String profileName,String filter,Integer start,Integer racNo) throws DataAccessException {

    List<Map<String, String>> userList = new ArrayList<Map<String, String>>();
    try
    {
      SelectQuery select =new SelectQueryImpl(new Table("MyAppUsers"));
      select.addSelectColumn(new Column("MyAppUsers","MYAPPUSER_ID"));
      select.addSelectColumn(new Column("MyAppUsers","USER_ID"));
      select.addSelectColumn(new Column("MyUsers","USER_ID"));
      select.addSelectColumn(new Column("MyUsers","ZUID"));
      select.addSelectColumn(new Column("MyUsers","USER_NAME"));
      select.addSelectColumn(new Column("MyUsers","EMAIL_ID"));
      select.addSelectColumn(new Column("MyUsers","STATUS"));
      select.addJoin(new Join("MyAppUsers","MyUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"},2));
      Criteria cri = ZCCriteria.get(new Column("MyAppUsers","APPLICATION_ID"),appId,0)
                .and(ZCCriteria.get(new Column("MyUsers", "ROLE"), "6", 0));
      if(status!=null&&!"".equals(status))
      {
        if(status.equals("INVITED"))
        {
         cri = cri.and(ZCCriteria.get(new Column("MyUsers","CONFIRMATION_STATUS"),status,0));
        }
        else
        {
         cri = cri.and(ZCCriteria.get(new Column("MyUsers","STATUS"),status,0));
        }
      }
      ZCAppResource resource = MetaManagerBeanImpl.getInstance().getResource(appId);
      Profiles profile = resource.getProfileEntity(profileName);
      if (profile != null) {
             cri = cri.and(ZCCriteria.get(new Column("MyAppUsers", "PROFILE_ID"), profile.getProfileId(), 0));
      }
      if (filter != null && !"".equals(filter)) 
      {
        Criteria filterCri = ZCCriteria.get(new Column("MyUsers", "USER_NAME"), filter, 10);
        filterCri = filterCri.or(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), filter, 10));
        cri = cri.and(filterCri);
      }
      select.setRange(new Range(start, racNo));
      select.setCriteria(cri);
      DataObject userListDobj = AppCreatorUtil.getPersistenceLite().get(select);
      if(!userListDobj.isEmpty())
      {
        Iterator<Row> rows = userListDobj.getRows("MyUsers");
        while(rows.hasNext())
        {
        Row row = rows.next();
        Map<String, String> userMap = new HashMap<String, String>();
        userMap.put("userId", row.get("USER_ID").toString());
        userMap.put("zuid", row.get("ZUID").toString());
        userMap.put("name", row.get("USER_NAME").toString());
        userMap.put("email", row.get("EMAIL_ID").toString());
        String profileNameObj= C5PreviewDAO.getProfileName(Long.parseLong(row.get("USER_ID").toString()));
        userMap.put("profileName", profileNameObj);
        userMap.put("status", row.get("STATUS").toString());
        userList.add(userMap);
        }
      }

      
    }
    catch (Exception ex) {
      LOGGER.log(Level.SEVERE, "Error in getting Customer list",ex);
    }
    return userList;
  }

    /**
     * Finds the language in which the portal app is to be accessed.
     * @param request the current request
     * @return language code as string
     */
    public static String getAppAccessLanguage(HttpServletRequest request) {
        // The browser locale is the fallback. It is used when there is no portalName attribute,
        // when no application matches, or when lookup throws before a language is read.
        String language = request.getLocale().getLanguage();
        try {
            ZCApplication app = null;
            if (request.getAttribute("portalName") != null) {
                MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
                app = mmb.getApplication(request.getAttribute("portalName").toString());

                if (app != null) {
                    
                    language = app.getLangaugeWithLogin();
                    // These settings defer to the visitor's browser, so the locale language is
                    // used instead of the stored value.
                    if ("browser".equals(language) || "user".equals(language) || "userchoice".equals(language)) {
                    language = request.getLocale().getLanguage();
                }
            }
        }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        }
        return language;
    }
    
    public static String getTranslatedValue(String key,HttpServletRequest request, String defaultKey){
			
			// The default message is always looked up first and returned whenever the request's
			// "language" attribute is absent, unknown to TranslationUtil, or lacks this key.
			String defaultValue = AppCreatorUtil.getMessage(request,defaultKey);
			String language = request.getAttribute("language") != null?(String)request.getAttribute("language") : null ;
			if(language != null && TranslationUtil.getLanguageMap().containsKey(language))
			{
				Map<String, String> cassandraMap = Translations.getInstance().getLanguageMap(language);
				if(cassandraMap.containsKey(key))
				{
					return cassandraMap.get(key);
				}
			}
			
			return defaultValue;
	}
    
    public static String getTranslatedValue(String key,HttpServletRequest request, String defaultKey,String[] messageFormatParams){
        String message=getTranslatedValue(key, request, defaultKey);
        try
    	{
        for (int i = 0; i < messageFormatParams.length; i++) {
    		
			if(messageFormatParams[i]!=null){
                                // This is plain text replacement, not MessageFormat, so quotes and
                                // format types are not processed. "Page {0}" with ["5"] gives
                                // "Page 5". A null entry leaves its placeholder in place. A null
                                // array is caught and the unformatted message is returned.
                                message = message.replace("{" + i + "}", messageFormatParams[i]);
			}
		}
        }
        catch (Exception ex)
    	{
            LOGGER.log(Level.SEVERE, "Error in formating the message", ex);    		
    	}
    	return message;
    
    }
    
    
    /**
     * Only the exact string "true" in property 603 enables SAML. A null appLinkName, a missing
     * value or any exception yields false.
     */
    public static boolean isPortalSAMLAuthEnable(String shardBy,String appLinkName)
    {
    	ZCApplication app;
    	ZohoCreatorBean zohoCreatorBean;
    	boolean isSamlAuthEnabled = false;
    	try{
			if(appLinkName!=null)
			{
				zohoCreatorBean= (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", shardBy);
	  			app = zohoCreatorBean.getApplication(appLinkName);
	  			// 603: portal SAML auth enabled property
	  			String samlpro = app.getApplicationPropertyValue(603);
	  			isSamlAuthEnabled =  "true".equals(samlpro);
			}			
  		}
  		catch(Exception e)
  		{
  			LOGGER.log(Level.SEVERE,e.getMessage(),e);
  		}
    	return isSamlAuthEnabled;
    }

	public static String setupPortalSAML(String appLinkName, String samlLoginUrl, String samlLogoutUrl, String certificate,
			String samlType, String action, File certFile){
  	   try{
			// The plan check runs before any certificate work or IAM call, so portals without the
			// feature get "error" and nothing changes.
			if(!ZCPlanMeta.getInstance().isFeatureEnabled(Feature.PORTAL_SAML_AUTHENTICATION))
			{
				return "error";
			}	
			// A valid certificate string wins. The file is read only when the string fails, and
			// its content replaces the string entirely. Each line is kept with a trailing "\n".
			if(!ClientPortalUtil.isValidCertificate(certificate))
			{
				if(certFile!=null)
				{
					try (BufferedReader reader = new BufferedReader(new FileReader(certFile)))
					{
						String line;
						certificate = "";
						while ((line = reader.readLine()) != null)
						{
							certificate = certificate+line+"\n";
						}
					}         
				}
				if(!ClientPortalUtil.isValidCertificate(certificate))
				{
					return "INVALID_CERTIFICATE";
				}
			}
		   ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
	  	   Customer_Portals portalObj = app.getCustomerPortalEntity();
			// A missing portal entity or IAM portal id throws here. The catch below turns that
			// into "error".
			String clientZaid = (portalObj.getIamPortalId()).toString();
			if("add".equals(action)){
				// Property 603 stores whether the add succeeded, and isPortalSAMLAuthEnable reads
				// it. A failed add is recorded as "false" rather than skipped.
				boolean isAdded=IAMProxy.getInstance().getClientPortalAPI(clientZaid).addClientSAMLAuth(clientZaid, samlLoginUrl, samlLogoutUrl, samlLoginUrl, certificate, samlType);
				ApplicationProperties.addOrUpdateAppProperty(null, app.getApplicationId(), 603, String.valueOf(isAdded));
			}
			else {
				// Any action other than "add" updates the existing configuration and leaves
				// property 603 untouched.
				IAMProxy.getInstance().getClientPortalAPI(clientZaid).updateClientSAMLAuth(clientZaid, samlLoginUrl, samlLogoutUrl, samlLoginUrl, certificate, samlType);
			}
		   return "success";
	   }
	   catch(Exception e)
	   {
	       LOGGER.log(Level.SEVERE, "Error while configuring portal SAML configuration", e);
		   return "error";
	   }
    }

	/**
	 * Unlike setupPortalSAML, failures propagate to the caller. An application without a portal
	 * entity is left alone but still reports "success".
	 */
	public static String deletePortalSAML(String appLinkName) throws Exception {
    	ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		Customer_Portals portalObj = app.getCustomerPortalEntity();
        if (portalObj != null) {
           	String clientZaid = (portalObj.getIamPortalId()).toString();
			IAMProxy.getInstance().getClientPortalAPI(clientZaid).deleteClientSAMLAuth(clientZaid);
			// Property 603 is removed only after the IAM delete returns, so a failed IAM call
			// leaves the flag in place.
			ApplicationProperties.deleteAppPropertyRow(null,app.getApplicationId(),Arrays.asList(new Integer[]
                {603}));
		}
        return "success";
    }
	
	public static String getCustomDomainUrlFromDefaultDomain(String defaultDomain,String sharedBy) {
    	try {
			SelectQuery query = new SelectQueryImpl(new Table("Customer_Portals"));
			query.addSelectColumn(new Column("Customer_Portals", "PORTAL_ID"));
			query.addSelectColumn(new Column("Customer_Portals", "CUSTOM_DOMAIN"));
			query.addSelectColumn(new Column("Customer_Portals", "PERMISSIONS"));
			
			query.setCriteria(new Criteria(new Column("Customer_Portals", "DOMAIN"), defaultDomain, 0));
			
			// getRow takes the first matching Customer_Portals row, so a domain shared by several
			// rows resolves to one of them.
			DataObject dobj = ZohoCreatorUtil.getPersistence(sharedBy).get(query);
			Row row = dobj.getRow("Customer_Portals");
			
			Long customDomainId =  (Long) row.get("CUSTOM_DOMAIN");
			// PERMISSIONS is a hex string of permission bits
			Boolean isAlwaysSecure=(((Integer.parseInt((String) row.get("PERMISSIONS"), 16) & ClientPortalUtil.PERMISSIONS_ISALWAYSSECURE)==ClientPortalUtil.PERMISSIONS_ISALWAYSSECURE)) ;
			
			DataObject dataObject = ZohoCreatorUtil.getPersistence(sharedBy).get("My_Domains", new Criteria(new Column("My_Domains", "MY_DOMAIN_ID"), customDomainId, 0)); 
			Row domainRow = dataObject.getRow("My_Domains");
			String customDomainUrl = (String) domainRow.get("DOMAIN_NAME");
			customDomainUrl = (isAlwaysSecure?"https://":"http://")+customDomainUrl;
			return customDomainUrl;
    	} catch (Exception e) {
    		LOGGER.log(Level.SEVERE, "Error in getting custom domain from default domain",e);
    	        return "";
    	}
    }

	public static String getPortalProfileCount(String scopeId) {
		try {
			
            Persistence profilePers = AppCreatorUtil.getPersistence(String.valueOf(scopeId));
			SelectQuery zcUsagePropQuery = new SelectQueryImpl(new Table("ZCUsage_Properties"));
			zcUsagePropQuery.addSelectColumn(new Column(null, "*"));
			zcUsagePropQuery.setCriteria(new Criteria(new Column("ZCUsage_Properties", "USAGE_KEY"), "MAX_CX_PORTAL_PROFILE_COUNT", 0));
			DataObject dobj = profilePers.get(zcUsagePropQuery);
			// A MAX_CX_PORTAL_PROFILE_COUNT usage row takes priority over counting profiles. Its
			// MAX_LIMIT is returned as is, so a null limit comes back as the text "null".
			if(dobj != null && dobj.containsTable("ZCUsage_Properties") && dobj.getFirstRow("ZCUsage_Properties") != null)
            {
                LOGGER.log(Level.SEVERE, "ClientPortalUtil :: getPortalProfileCount (from ZCUsage_Properties) :: scopeId - "+String.valueOf(scopeId) + " :: PortalProfileCount - "+String.valueOf(dobj.getFirstRow("ZCUsage_Properties").get("MAX_LIMIT")));
                return String.valueOf(dobj.getFirstRow("ZCUsage_Properties").get("MAX_LIMIT"));
            }
			SelectQuery query = new SelectQueryImpl(new Table("Profiles"));
			Criteria criteria= new Criteria(new Column("Profiles", "TYPE"), 2, 0);
			query.setCriteria(criteria);
			query.addSelectColumn(new Column(null, "*"));
			dobj = profilePers.get(query);
			if (dobj.containsTable("Profiles")) {
				Iterator<Row> iterator = dobj.getRows("Profiles");
                List<Long> appIdList = new ArrayList<Long>();
				while (iterator.hasNext()) {
					Row profileRow = iterator.next();
                    appIdList.add((Long)profileRow.get("APPLICATION_ID"));
				}
                // highest number of portal profiles held by a single application
                int max = 0, curr = 0;
                Long currKey = 0L;
                Set<Long> unique = new HashSet<Long>(appIdList);
               for (Long key : unique) {
                   curr=Collections.frequency(appIdList, key);
                      if( max < curr){
                         max = curr;
                         currKey = key;
                       }
                  }
                LOGGER.log(Level.SEVERE, "ClientPortalUtil :: getPortalProfileCount (from DB) :: scopeId - "+String.valueOf(scopeId) + " :: PortalProfileCount - "+max);
				return String.valueOf(max);
			}
			// No profile rows of TYPE 2 yields "1", the same value returned on any exception, so
			// callers cannot tell these cases apart.
			LOGGER.log(Level.SEVERE, "ClientPortalUtil :: getPortalProfileCount (from DB) :: scopeId - "+String.valueOf(scopeId) + " (No Cx Portal Profiles available.) :: PortalProfileCount returned as 1");
			return "1";
		} catch(Exception e){
			LOGGER.log(Level.SEVERE, "Exception while getting PortalProfileCount :: "+e.getMessage(), e);
			return "1";
		}
	}
}
