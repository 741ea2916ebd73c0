package com.zoho.creator.edit.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.migration.oldsharemigration.ShareMigrationUtil;
import com.zoho.creator.authz.iam.IAMClientPortal;
import com.zoho.creator.authz.integrator.IAMIntegrator;
import com.zoho.creator.authz.internal.integrator.iam.IAMIntegratorImpl;
import com.zoho.creator.authz.portal.PortalConstants;
import com.zoho.creator.authz.portal.helper.PortalSettingsHelper;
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
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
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

/**
 * Static helpers for client portal users, portal language and translation, portal SAML setup,
 * custom domains and portal profile limits.
 */
public class ClientPortalUtil {
	
	private static final Logger LOGGER = Logger.getLogger(ClientPortalUtil.class.getName());
	
	/**
	 * Bit mask tested against the hex-parsed PERMISSIONS value of a Customer_Portals row.
	 */
	public static final Integer PERMISSIONS_ISALWAYSSECURE = 8;

    public static List<Map<String, String>> getUserList(Long applicationId,String status, String permission,String filterCriteria,Integer startFrom,Integer numberOfRecords) throws DataAccessException{

        List<Map<String,String>> userList = new ArrayList<Map<String,String>>();
        try{
        SelectQuery select = new SelectQueryImpl(new Table("MyAppUsers"));
        select.addSelectColumn(new Column("MyAppUsers", "MYAPPUSER_ID"));
        select.addSelectColumn(new Column("MyAppUsers", "USER_ID"));

        select.addSelectColumn(new Column("MyUsers", "USER_ID"));
        select.addSelectColumn(new Column("MyUsers", "ZUID"));
        select.addSelectColumn(new Column("MyUsers", "USER_NAME"));
        select.addSelectColumn(new Column("MyUsers", "NAME"));
        select.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
        select.addSelectColumn(new Column("MyUsers", "MOBILE_NUMBER"));
        select.addSelectColumn(new Column("MyUsers","STATUS"));

        select.addJoin(new Join("MyAppUsers","MyUsers", new String[] {"USER_ID"}, new String[] {"USER_ID"}, 2));

        Criteria cri = (ZCCriteria.get(new Column("MyAppUsers","APPLICATION_ID"),applicationId,0).and(ZCCriteria.get(new Column("MyUsers","ROLE"), "6", 0)).and(ZCCriteria.get(new Column("MyUsers", "STATUS"), "Deleted", 1)));  //No I18N
        if(status != null && !"".equals(status)) {
        	// INVITED is matched against the confirmation status. Every other value is matched
        	// against the account status.
        	if(status.equals("INVITED")) {
        		cri = cri.and(ZCCriteria.get(new Column("MyUsers", "CONFIRMATION_STATUS"), status, 0));
        	}
        	else {
        		cri = cri.and(ZCCriteria.get(new Column("MyUsers", "STATUS"), status, 0));
        	}
        }
        ZCAppResource resource = MetaManagerBeanImpl.getInstance().getApplication(applicationId).getResource();
        Profiles profile = resource.getProfileEntity(permission);
        // An unknown permission name gives no profile, so users of every profile are listed.
        if(profile != null) {
        	cri = cri.and(ZCCriteria.get(new Column("MyAppUsers", "PROFILE_ID"), profile.getProfileId(), 0));
        }
        if(filterCriteria != null && !"".equals(filterCriteria)) {
        	Criteria filterCri = ZCCriteria.get(new Column("MyUsers", "USER_NAME"), filterCriteria, 10);
        	filterCri = filterCri.or(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), filterCriteria, 10));
        	filterCri = filterCri.or(ZCCriteria.get(new Column("MyUsers", "NAME"), filterCriteria, 10));
        	// Mobile numbers are searched only while the mobile OTP feature is on.
        	if(isMobileOTPFeatureEnabled()) {
        		filterCri = filterCri.or(ZCCriteria.get(new Column("MyUsers", "MOBILE_NUMBER"), filterCriteria, 12));
        	}
        	cri = cri.and(filterCri);
        }
        
        select.setRange(new Range(startFrom, numberOfRecords));
        // A fixed sort order keeps successive ranges from overlapping or skipping users.
        select.addSortColumn(new SortColumn(new Column("MyAppUsers", "MYAPPUSER_ID"), true));
        select.setCriteria(cri);
        DataObject userListDobj = AppCreatorUtil.getPersistenceLite().get(select);
        if(!userListDobj.isEmpty()){
            Iterator<Row> rows = (Iterator<Row>)userListDobj.getRows("MyUsers");
            while(rows.hasNext()){
                Row row = rows.next();
                Map<String,String> userMap = new HashMap<String,String>();
                // A null in USER_ID, ZUID, USER_NAME, EMAIL_ID or STATUS throws here. That ends
                // the loop, and only the users gathered so far are returned.
                userMap.put("userId", row.get("USER_ID").toString());
                userMap.put("zuid", row.get("ZUID").toString());
                userMap.put("name",row.get("USER_NAME").toString());
                // The user name stands in when no display name is set.
                String clientName = (row.get("NAME")!=null) ? (String) row.get("NAME") : (String) row.get("USER_NAME");
                userMap.put("clientName", clientName);
                userMap.put("email", row.get("EMAIL_ID").toString());
                userMap.put("mobileNumber", row.getString("MOBILE_NUMBER"));
                String profileName = resource.getProfileName(Long.parseLong(row.get("USER_ID").toString()));
                userMap.put("profileName", profileName);
                userMap.put("status", row.get("STATUS").toString());
                userList.add(userMap);
            }
        }
	}
        catch(Exception e){
            LOGGER.log(Level.SEVERE,"Error in getting Customer list",e);
        }

		return userList;
	}
	
    /**
     * Same query as getUserList, with two differences: profile names come from the intermediate
     * mapping, and mobile numbers are never searched.
     */
    public static List<Map<String, String>> getUserListPreviewC5(Long applicationId,String status, String permission,String filterCriteria,Integer startFrom,Integer numberOfRecords) throws DataAccessException{

        List<Map<String,String>> userList = new ArrayList<Map<String,String>>();
        try{
        SelectQuery select = new SelectQueryImpl(new Table("MyAppUsers"));
        select.addSelectColumn(new Column("MyAppUsers", "MYAPPUSER_ID"));
        select.addSelectColumn(new Column("MyAppUsers", "USER_ID"));

        select.addSelectColumn(new Column("MyUsers", "USER_ID"));
        select.addSelectColumn(new Column("MyUsers", "ZUID"));
        select.addSelectColumn(new Column("MyUsers", "USER_NAME"));
        select.addSelectColumn(new Column("MyUsers", "NAME"));
        select.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
        select.addSelectColumn(new Column("MyUsers", "MOBILE_NUMBER"));
        select.addSelectColumn(new Column("MyUsers","STATUS"));

        select.addJoin(new Join("MyAppUsers","MyUsers", new String[] {"USER_ID"}, new String[] {"USER_ID"}, 2));

        Criteria cri = (ZCCriteria.get(new Column("MyAppUsers","APPLICATION_ID"),applicationId,0).and(ZCCriteria.get(new Column("MyUsers","ROLE"), "6", 0)).and(ZCCriteria.get(new Column("MyUsers", "STATUS"), "Deleted", 1)));  //No I18N
        if(status != null && !"".equals(status)) {
        	if(status.equals("INVITED")) {
        		cri = cri.and(ZCCriteria.get(new Column("MyUsers", "CONFIRMATION_STATUS"), status, 0));
        	}
        	else {
        		cri = cri.and(ZCCriteria.get(new Column("MyUsers", "STATUS"), status, 0));
        	}
        }
        ZCAppResource resource = MetaManagerBeanImpl.getInstance().getApplication(applicationId).getResource();
        Profiles profile = resource.getProfileEntity(permission);
        if(profile != null) {
        	cri = cri.and(ZCCriteria.get(new Column("MyAppUsers", "PROFILE_ID"), profile.getProfileId(), 0));
        }
        if(filterCriteria != null && !"".equals(filterCriteria)) {
        	Criteria filterCri = ZCCriteria.get(new Column("MyUsers", "USER_NAME"), filterCriteria, 10);
        	filterCri = filterCri.or(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), filterCriteria, 10));
        	filterCri = filterCri.or(ZCCriteria.get(new Column("MyUsers", "NAME"), filterCriteria, 10));
        	cri = cri.and(filterCri);
        }
        
        select.setRange(new Range(startFrom, numberOfRecords));
        select.addSortColumn(new SortColumn(new Column("MyAppUsers", "MYAPPUSER_ID"), true));
        select.setCriteria(cri);
        DataObject userListDobj = AppCreatorUtil.getPersistenceLite().get(select);
        if(!userListDobj.isEmpty()){
            Iterator<Row> rows = (Iterator<Row>)userListDobj.getRows("MyUsers");
            while(rows.hasNext()){
                Row row = rows.next();
                Map<String,String> userMap = new HashMap<String,String>();
                userMap.put("userId", row.get("USER_ID").toString());
                userMap.put("zuid", row.get("ZUID").toString());
                userMap.put("name",row.get("USER_NAME").toString());
                String clientName = (row.get("NAME")!=null) ? (String) row.get("NAME") : (String) row.get("USER_NAME");
                userMap.put("clientName", clientName);
                userMap.put("email", row.get("EMAIL_ID").toString());
                userMap.put("mobileNumber", row.getString("MOBILE_NUMBER"));
                
                // Profile name is taken from the intermediate profile mapping
                String profileName = ShareMigrationUtil.getIntermediateProfileName(Long.parseLong(row.get("USER_ID").toString()));
                userMap.put("profileName", profileName);
                userMap.put("status", row.get("STATUS").toString());
                userList.add(userMap);
            }
        }
	}
        catch(Exception e){
            LOGGER.log(Level.SEVERE,"Error in getting Customer list",e);
        }

		return userList;
	}
    
   	public static String getAppAccessLanguage(HttpServletRequest request) {
		String language = request.getLocale().getLanguage();
		try {
			ZCApplication zcApplication = null;
			if(request.getAttribute("portalName")!= null) {
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				zcApplication = mmb.getApplication(request.getAttribute("portalName").toString());
				if(zcApplication != null){
					language = zcApplication.getLangaugeWithLogin();
					// These settings leave the choice to the client, so the browser locale is
					// used. The browser locale is also the result when there is no portalName
					// attribute, the app is missing, or an error occurs.
					if("browser".equals(language) || "user".equals(language) || "userchoice".equals(language)) {
						language = request.getLocale().getLanguage();
					}
				}
			}
		}
		catch(Exception ex) {
			LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
		}
		return language;
	}
	
	  public static String getTranslatedValue(String uniqueName, HttpServletRequest request, String defaultKey){
	        String generalLabel = AppCreatorUtil.getMessage(request, defaultKey);
	        String language = (request.getAttribute("language") != null) ? (String)request.getAttribute("language") : null;
	        // The general label is the fallback. A translation is used only when the request
	        // carries a known language and that language holds an entry for uniqueName.
	        if(language != null && TranslationUtil.getLanguageMap().containsKey(language)) {
	    		Map<String, String> cassandraMap = Translations.getInstance().getLanguageMap(language);
	    		if(cassandraMap.containsKey(uniqueName)) {
	    			return cassandraMap.get(uniqueName);
	    		}
	        }
	        return generalLabel;
	  }
	  
	  public static String getTranslatedValue(String uniqueName, HttpServletRequest request, String defaultKey, String[] replacingValues) {
		  String message = getTranslatedValue(uniqueName, request, defaultKey);
		  try {
			// Placeholders are {0}, {1} and so on, matching the array index. For example, "Hi {0}"
			// with ["x"] becomes "Hi x". A null entry leaves its placeholder untouched. Because
			// values are substituted in order, a value that contains a later placeholder such as
			// "{1}" has it replaced as well. A null array is caught, and the message is returned
			// unformatted.
			for(int param=0; param<replacingValues.length; param++) {
				if(replacingValues[param] != null)
					message = message.replace("{" + param + "}", replacingValues[param]);
			}
		  }
		  catch(Exception ex) {
			  LOGGER.log(Level.SEVERE, "Error in formating the message", ex);
		  }
		  return message;
	  }

	public static boolean isPortalSAMLAuthEnable(String cuid, String appLinkName) {
		boolean isSamlAuthEnabled = false;
		try {
			if (appLinkName != null) {
				ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", cuid);
				ZCApplication zcApp = zohoCreatorBean.getApplication(appLinkName);
				String samlpro = zcApp.getApplicationPropertyValue(603);
				// Only the exact string "true" counts as enabled. A null app link name or any
				// exception gives false.
				isSamlAuthEnabled = "true".equals(samlpro);
			}
		}
		catch (Exception ex) {
			LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
		}
		return isSamlAuthEnabled;
	}
	
	/**
	 * Returns "success", "error", "MFA is Configured" or "INVALID_CERTIFICATE". Every exception is
	 * logged and reported as "error".
	 */
	public static String setupPortalSAML(String applicationLinkName, String samlLoginDomainName, String samlLogoutDomainName, String samlEntityID, String certificate, String algorithm, String samlActionValue, File certificateFileInput) {

		try {
			if(!ZCPlanMeta.getInstance().isFeatureEnabled(Feature.PORTAL_SAML_AUTHENTICATION)) {
				return "error";
			}
			
			ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication(applicationLinkName);
			
			Customer_Portals portalObj = application.getCustomerPortalEntity();
			
			int portalConfigurations = Math.toIntExact(portalObj.getConfigurations().intValue());
			// The check passes whenever the MFA bit is set, whatever other configuration bits are
			// present. SAML setup stops before any certificate or IAM work.
			boolean isMFAEnforced = ((portalConfigurations & PortalConstants.Configurations.MFA.getBitValue()) == PortalConstants.Configurations.MFA.getBitValue());
			
			if (isMFAEnforced)
			{
				return "MFA is Configured";
			}
			
			// Certificate text passed in directly wins. The file is read only when that text is
			// not a valid certificate.
			Boolean isCertificate = isValidCertificate(certificate);
			if(!isCertificate) {
				if(certificateFileInput != null) {
					try (BufferedReader bufferedReader = new BufferedReader(new FileReader(certificateFileInput));) {
						String line = "";
						certificate = "";
						while((line = bufferedReader.readLine()) != null) {
							// Every line, including the last, is joined with a trailing newline.
							certificate = certificate + line + "\n";
						}
					}
		
				}
				if(!isValidCertificate(certificate)) {
					return "INVALID_CERTIFICATE";
				}
			}
			
			
			Long iamPortalId = portalObj.getIamPortalId();
			
			// This lookup runs before the add/update branch, so if it fails the result is "error"
			// even for an add.
			IAMClientPortal iamClientPortal = IAMIntegratorImpl.getInstance().getClientPortal(iamPortalId, AppCreatorUtil.getZohoSpaceId());
			
			// Only the exact value "add" creates the SAML setup. Any other value, including null,
			// updates the existing IAM portal settings.
			if("add".equals(samlActionValue)) {
				PortalSettingsHelper.getInstance().enablePortalSAML(portalObj.getPortalId(),application.getApplicationId(), iamPortalId.toString(), samlLoginDomainName, samlLogoutDomainName, samlEntityID, certificate, algorithm);
			} else {
				iamClientPortal.updatePortalSAML(samlLoginDomainName, samlLogoutDomainName, samlEntityID, certificate, algorithm);
			}
			return "success";
		}
		catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Error while configuring portal SAML configuration" , ex);
		}
		return "error";
	}
	
	public static String deletePortalSAML(String appLinkName) throws Exception{
		ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		Customer_Portals portalObj = application.getCustomerPortalEntity();
		
		// With no customer portal, nothing is deleted and "success" is still returned.
		if(portalObj != null) {
			Long portalZid = portalObj.getIamPortalId();
			
			IAMClientPortal iamPortal = IAMIntegrator.getInstance().getClientPortal(portalZid, AppCreatorUtil.getZohoSpaceId());
			// The IAM setting is deleted before the application property row. If the IAM call
			// throws, property 603 stays in place and the exception reaches the caller.
			iamPortal.deletePortalSAML();
			ApplicationProperties.deleteAppPropertyRow(null, application.getApplicationId(), List.of(Integer.valueOf(603)));
		}
		return "success";
	}
	
	public static String getCustomDomainUrlFromDefaultDomain(String portalDomain, String cuid) {
		
		String customDomainUrl = "";
		try {
			
			SelectQuery query = new SelectQueryImpl(new Table("Customer_Portals"));
			query.addSelectColumn(new Column("Customer_Portals","PORTAL_ID"));
			query.addSelectColumn(new Column("Customer_Portals","CUSTOM_DOMAIN"));
			query.addSelectColumn(new Column("Customer_Portals","PERMISSIONS"));
			query.setCriteria(new Criteria(new Column("Customer_Portals","DOMAIN"),portalDomain,0));
			DataObject dobj = ZohoCreatorUtil.getPersistence(cuid).get(query);
			
			Row row = dobj.getRow("Customer_Portals");
			Long customDomainId = (Long) row.get("CUSTOM_DOMAIN");
			// PERMISSIONS is stored as a hex string, so it is parsed in base 16 before the
			// always-secure bit is tested. For example, "C" is 12, and 12 & 8 = 8, which gives
			// https; "4" is 4, and 4 & 8 = 0, which gives http.
			Boolean isAlwaysSecure = (Integer.parseInt((String) row.get("PERMISSIONS") , 16) & PERMISSIONS_ISALWAYSSECURE) == PERMISSIONS_ISALWAYSSECURE;

			dobj = ZohoCreatorUtil.getPersistence(cuid).get("My_Domains", new Criteria(new Column("My_Domains", "MY_DOMAIN_ID"),customDomainId,0));
			row = dobj.getRow("My_Domains");
			customDomainUrl = (String) row.get("DOMAIN_NAME");
			customDomainUrl = (isAlwaysSecure ? "https://" : "http://") + customDomainUrl;
		}catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error in getting custom domain from default domain", e);
		}
		// An empty string comes back on any failure, including a missing portal row for the domain
		// or no custom domain id.
		return customDomainUrl;
	}
	
	public static String getPortalProfileCount(String scopeId) {
		
		try {
			Persistence profilePers = AppCreatorUtil.getPersistence(scopeId);
			SelectQuery zcUsagePropQuery = new SelectQueryImpl(new Table("ZCUsage_Properties"));
			zcUsagePropQuery.addSelectColumn(new Column(null, "*"));
			// A stored usage limit takes precedence over counting the profiles in the database.
			zcUsagePropQuery.setCriteria(new Criteria(new Column("ZCUsage_Properties", "USAGE_KEY"),(Object)("MAX_CX_PORTAL_PROFILE_COUNT"),0));
			DataObject dobj = profilePers.get(zcUsagePropQuery);
			
			if (dobj!=null && dobj.containsTable("ZCUsage_Properties") && dobj.getFirstRow("ZCUsage_Properties") != null) 
			{
				LOGGER.log(Level.SEVERE, "ClientPortalUtil :: getPortalProfileCount (from ZCUsage_Properties) :: scopeId - " + scopeId + " :: PortalProfileCount - " + dobj.getFirstRow("ZCUsage_Properties").get("MAX_LIMIT"));
				return String.valueOf(dobj.getFirstRow("ZCUsage_Properties").get("MAX_LIMIT"));
			}
			else {
				SelectQuery query = new SelectQueryImpl(new Table("Profiles"));
				Criteria criteria = new Criteria(new Column("Profiles", "TYPE"),(Object)2, 0);
				query.setCriteria(criteria);
				query.addSelectColumn(new Column(null, "*"));
				dobj = profilePers.get(query);
				if(dobj.containsTable("Profiles")) {
					Iterator<Row> iterator = dobj.getRows("Profiles");
					List<Long> appIdList = new ArrayList<Long>();
					while (iterator.hasNext()) {
						Row profileRow = iterator.next();
						appIdList.add((Long) profileRow.get("APPLICATION_ID"));
					}
					// Highest number of portal profiles held by a single application
					int max = 0;
					int curr = 0;
					Long currKey = 0L;
					Set<Long> unique = new HashSet<Long>(appIdList);
					// Example: APPLICATION_IDs [10, 10, 20] give frequencies 2 and 1, so "2" is
					// returned.
					for (Long key : unique) {
						curr = Collections.frequency(appIdList, key);
						if (max < curr) {
							max = curr;
							currKey = key;
						}
					}
					LOGGER.log(Level.SEVERE, "ClientPortalUtil :: getPortalProfileCount (from DB) :: scopeId - " + scopeId + " :: PortalProfileCount - " + max);
					return String.valueOf(max);
				}else {
					// "1" is the floor returned when no profile of this type exists, and also when
					// any exception occurs.
					LOGGER.log(Level.SEVERE, "ClientPortalUtil :: getPortalProfileCount (from DB) :: scopeId - " + scopeId + " (No Cx Portal Profiles available.) :: PortalProfileCount returned as 1");
					return "1";
				}
			}
			
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while getting PortalProfileCount :: " + e.getMessage(), e);
			return "1";
		}
	}
	
	public static String getURIParamValFromURL(String url, String parameterName) throws URISyntaxException {
		URI urlObject = new URI(url);
		// getQuery returns the decoded query, so an encoded & or = inside a value is split like a
		// literal one.
		String queryString = urlObject.getQuery();
		if (queryString != null && queryString.contains(parameterName)) {
			String[] args = queryString.split("&");
			for (String arg : args) {
				String[] params = arg.split("=");
				// The contains check above is only a substring test, so the exact name is compared
				// here. For example, in "ab=2&a=1", a search for "a" skips "ab" and returns "1".
				if (parameterName.equals(params[0])) {
					// Only the text up to the next "=" is returned, so "t=x=y" yields "x". A
					// parameter with no "=" yields "".
					return params.length > 1 ? params[1] : "";
				}
			}
		} else {
			LOGGER.log(Level.SEVERE, "Param {0} is not found in the QueryString", parameterName);
		}
		// A name that is present only as a substring, such as "a" in "ab=2", reaches here with no
		// log entry.
		return "";
	}
}
