package com.zoho.creator.edit.util;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.ClientPortalAPI;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.VOMap;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.accounts.AccountsProto;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.recordsummary.util.ContentGenerationUtil;
import com.zoho.resource.ResourceException;
import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import org.json.JSONObject;

public class ClientPortalUtil{

    private static final Logger LOGGER = Logger.getLogger(ClientPortalUtil.class.getName());
    public static final Integer PERMISSIONS_ISALWAYSSECURE = 8;
    public static final Integer TEMPLATE_RESET_PASS = 2;
    /**
     * Both domain patterns are read once from rebrand configuration when the class loads. They are
     * used as suffixes, with the subdomain placed before them.
     */
    public static final String DEFAULT_PORTAL_DOMAIN = BusinessUtil.getRebrandValForKey("customerportaldomainpattern");
    public static final String UNIQ_SUBDOMAIN_PORTAL_DOMAIN = BusinessUtil.getRebrandValForKey("portaldomainpattern");

	public static JSONObject getPortalInfoForApi(String sharedBy, String appLinkName, String subdomain)throws DataAccessException, MissingMetaObjectException,Exception{
		JSONObject portalObj = new JSONObject();
		portalObj.put("sharedBy", sharedBy);
		SelectQuery customerPortalQuery = new SelectQueryImpl(new Table("Customer_Portals"));
        customerPortalQuery.addSelectColumn(new Column(null, "*"));
        customerPortalQuery.addJoin(new Join("Customer_Portals", "WebApplication", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
        customerPortalQuery.addJoin(new Join("Customer_Portals", "My_Domains", new String[]{"CUSTOM_DOMAIN"}, new String[]{"MY_DOMAIN_ID"}, 1));
        Criteria cri = ZCCriteria.get(new Column("WebApplication", "LINK_NAME"), appLinkName, 0);
        customerPortalQuery.setCriteria(cri);
        // The first Customer_Portals row for appLinkName is used, and the app is expected to have
        // a portal.
        DataObject portalDobj = ZohoCreatorUtil.getPersistence(sharedBy).get(customerPortalQuery);
        Row portalRow = portalDobj.getRow("Customer_Portals");
        Row webAppRow = portalDobj.getRow("WebApplication",portalRow);
        portalObj.put("applicationId", webAppRow.get("APPLICATION_ID"));
        portalObj.put("appDisplayName", webAppRow.get("APPLICATION_NAME"));
        portalObj.put("appLinkName", webAppRow.get("LINK_NAME"));
        // A DOMAIN stored on the portal row overrides the subdomain passed in. The argument is
        // used only when DOMAIN is null.
        subdomain = portalRow.get("DOMAIN") != null ? ClientPortalUtil.getSubDomainFromServerName(portalRow.get("DOMAIN").toString()) : subdomain;
        portalObj.put("subdomain", subdomain);
        String portalUrl = "https://" + subdomain+DEFAULT_PORTAL_DOMAIN;
        portalObj.put("appendLinkName", true);
        if(portalRow.get("CUSTOM_DOMAIN") != null){
			Row domainRow=portalDobj.getRow("My_Domains", portalRow);
        	portalUrl=(String) domainRow.get("DOMAIN_NAME");
        	// PERMISSIONS is stored as a hexadecimal bit mask
        	Integer permissions = Integer.parseInt((String)portalRow.get("PERMISSIONS"),16);
        	// A URL on the unique-subdomain portal pattern is always https. Any other custom
        	// domain is https only when bit 8 of PERMISSIONS is set: "C" (12) gives 12 & 8 = 8, so
        	// https, while "4" gives 0, so http.
        	boolean isAlwaysSecure = portalUrl.endsWith(UNIQ_SUBDOMAIN_PORTAL_DOMAIN) ?  true : (permissions & PERMISSIONS_ISALWAYSSECURE) == PERMISSIONS_ISALWAYSSECURE;
        	if(isAlwaysSecure){
        		portalUrl="https://"+portalUrl;
        	}else{
        		portalUrl="http://"+portalUrl;
        	}
        	// A custom domain already points at this one app, so callers must not append the app
        	// link name to portalUrl.
        	portalObj.put("appendLinkName", false);
        }
        portalObj.put("portalUrl", portalUrl);
        portalObj.put("IAMPortalId", portalRow.get("IAM_PORTAL_ID"));
        portalObj.put("selfSignup", portalRow.get("SELF_REGISTRATION"));
		return portalObj;
	}

	/**
	 * Returns null when no portal has this IAM portal id. A non-numeric portalZAID throws
	 * NumberFormatException.
	 */
	public static ZCApplication getApplicationFromPortalZAID(String portalZAID) throws Exception{
		ZCApplication app = null;
		MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
		SelectQuery query = new SelectQueryImpl(new Table("Customer_Portals"));
		query.addSelectColumn(new Column(null, "*"));
		query.setCriteria(ZCCriteria.get(new Column("Customer_Portals","IAM_PORTAL_ID"),Long.parseLong(portalZAID),0));
		DataObject dobj=ZohoCreatorUtil.getCachedPer().get(query);
		Row row = dobj.getRow("Customer_Portals");
		if(row != null){
			Long appID = (Long) row.get("APPLICATION_ID");
			app = mmbi.getApplication(appID);
		}
		return app;
	}
	
	/**
	 * An unrecognised csType leaves configName empty, and the lookup still runs with it. Any
	 * failure, or a missing config, returns an empty JSONObject.
	 */
	public static JSONObject getPortalClient(int csType, String zaid){
		ClientPortalAPI clientPortal = null;
		String configName = "";
		String clientConfig = "";
		JSONObject cDetails = new JSONObject();
		try {
			clientPortal = IAMProxy.getInstance().getClientPortalAPI(CreatorIAMUtil.getCurrentZaid());
			// A null zaid is sent to IAM as an empty string.
			zaid = zaid != null ? zaid : "";
			switch (csType) {
				case 2:
					configName = "ZOHOCREATOR_REBRANDED_MOBILE_APP_CLIENTID";
					break;
				case 3:
				case 4:
					configName = "ZOHOCREATOR_SDK_CLIENTID";
					break;
				case 11:
					configName = "ZOHOCREATOR_INDIVIDUAL_APP_CLIENTID";
					break;
				default:
					break;
			}
			clientConfig = clientPortal.getClientPortalConfiguration(zaid, configName);
			if (clientConfig != null){
				cDetails = new JSONObject(clientConfig);
			}else{
				LOGGER.log(Level.SEVERE,"Portal client not generated");
			}
		}catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occured while getting ClientPortalAPI", e);
		}
		return cDetails;
	}
	
	/**
	 * An existing stored config for this configName is returned as is. Otherwise a new OAuth
	 * client is created and stored. The result is an empty JSONObject unless storing the new
	 * client succeeded.
	 */
	public static JSONObject generatePortalClient(int csType, String clientName, String zaid, String domain, String redirectUrl) {
		ClientPortalAPI clientPortal = null;
		String configName = "";
		String clientConfig = "";
		String scope = "";
		int type = 10;
		JSONObject clientDetailsJSON = new JSONObject();
		JSONObject cDetails = new JSONObject();
		try {
			clientPortal = IAMProxy.getInstance().getClientPortalAPI(CreatorIAMUtil.getCurrentZaid());
			zaid = (zaid != null) ? zaid : "";
			domain = (domain != null) ? domain : "";
			redirectUrl = (redirectUrl != null) ? redirectUrl : "";
			switch (csType) {
				case 2:
					configName = "ZOHOCREATOR_REBRANDED_MOBILE_APP_CLIENTID";
					break;
				case 3:
				case 4:
					configName = "ZOHOCREATOR_SDK_CLIENTID";
					break;
				case 11:
					configName = "ZOHOCREATOR_INDIVIDUAL_APP_CLIENTID";
					break;
				default:
					break;
			}
			scope = "ZohoCreator.meta.READ,ZohoCreator.data.READ,ZohoCreator.meta.CREATE,ZohoCreator.data.CREATE,aaaserver.profile.READ,ZohoContacts.userphoto.READ,ZohoContacts.contactapi.READ";
			clientConfig = clientPortal.getClientPortalConfiguration(zaid, configName);
			if (clientConfig == null) {
				String[] scopes = scope.split(",");
				String[] redirectUrls = redirectUrl.split(",");
				// The owning scope comes from the subdomain's first user detail, or else from the
				// custom domain's SHAREDBY. It is 0 when neither is found.
				List<String> userDetails=   ClientPortalUtil.getUserDetailsFromSubDomain(domain);
				Long scopeid = 0L;
				if(userDetails.size() > 0)	{
					scopeid = userDetails.get(0) != null ? Long.parseLong(userDetails.get(0)) : 0L;
				}
				else	{
					HashMap<String, String> domainMap = DomainUtil.getCustomDomainDetailsFromURL(domain);
					scopeid = (domainMap.size() > 0 && domainMap.get("SHAREDBY") != null) ? Long.parseLong(domainMap.get("SHAREDBY")) : 0L;
				}
				// When the scope has no admin zuid, an empty string is passed to IAM.
				String adminZuid = SpaceUtil.getAdminZuidForSpaceId(scopeid) != null ? Long.toString(SpaceUtil.getAdminZuidForSpaceId(scopeid)) : "";
				VOMap<String> clientDetails = clientPortal.addNewOAuthClient(zaid, adminZuid, clientName, domain, redirectUrls, scopes, type);
				if (clientDetails != null && clientDetails.size() > 0) {
					LOGGER.log(Level.SEVERE, "Client Detail map received, size : {0}", clientDetails.size());
					Map<String, Object> dataMap = clientDetails.getData();
					if (dataMap != null && dataMap.containsKey("DATA_MAP")) {
						String op = (String) dataMap.get("DATA_MAP");
						clientDetailsJSON = new JSONObject(op);
						// The redirect URLs are stored with the client config as the original
						// comma-separated string.
						clientDetailsJSON.put("redirect_uri", redirectUrl);
						boolean isClientIDRegistered = clientPortal.addClientPortalConfiguration(zaid, configName, clientDetailsJSON.toString());
						if (isClientIDRegistered){
							cDetails = new JSONObject(clientDetailsJSON.toString());
						}
						LOGGER.log(Level.SEVERE, "client id Added with the config name {0} ::: {1}", new Object[] { configName, isClientIDRegistered });
					}
				}
			}else{
				cDetails = new JSONObject(clientConfig);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occured while getting ClientPortalAPI", e);
		}
		return cDetails;
	}
	
	/**
	 * Returns the stored config string for the individual-app client, creating and storing a
	 * client first if none exists. If creation or storing fails it returns null, and an exception
	 * before the lookup returns "".
	 */
	public static String generatePortalClient(String zaid, String domain, String redirectUrl) {
		ClientPortalAPI clientPortal = null;
		String configName = "";
		String clientName = "";
		String clientId = "";
		String scope = "";
		int type = 10;
		try {
			clientPortal = IAMProxy.getInstance().getClientPortalAPI(CreatorIAMUtil.getCurrentZaid());
			zaid = (zaid != null) ? zaid : "";
			domain = (domain != null) ? domain : "";
			redirectUrl = (redirectUrl != null) ? redirectUrl : "";
			configName = "ZOHOCREATOR_INDIVIDUAL_APP_CLIENTID";
			clientName = "Zoho Creator Platform";
			scope = "ZohoCreator.meta.READ,ZohoCreator.data.READ,ZohoCreator.meta.CREATE,ZohoCreator.data.CREATE,aaaserver.profile.READ,ZohoContacts.userphoto.READ,ZohoContacts.contactapi.READ";
			clientId = clientPortal.getClientPortalConfiguration(zaid, configName);
			if (clientId == null) {
				String[] scopes = scope.split(",");
				String[] redirectUrls = redirectUrl.split(",");
				List<String> userDetails=   ClientPortalUtil.getUserDetailsFromSubDomain(domain);
				Long scopeid = 0L;
				if(userDetails.size() > 0)	{
					scopeid = userDetails.get(0) != null ? Long.parseLong(userDetails.get(0)) : 0L;
				}
				else	{
					HashMap<String, String> domainMap = DomainUtil.getCustomDomainDetailsFromURL(domain);
					scopeid = (domainMap.size() > 0 && domainMap.get("SHAREDBY") != null) ? Long.parseLong(domainMap.get("SHAREDBY")) : 0L;
				}
				String adminZuid = SpaceUtil.getAdminZuidForSpaceId(scopeid) != null ? Long.toString(SpaceUtil.getAdminZuidForSpaceId(scopeid)) : "";
				VOMap<String> clientDetails = clientPortal.addNewOAuthClient(zaid, adminZuid, clientName, domain, redirectUrls, scopes, type);
				if (clientDetails != null && clientDetails.size() > 0) {
					LOGGER.log(Level.SEVERE, "Client Detail map received, size : {0}", clientDetails.size());
					Map<String, Object> dataMap = clientDetails.getData();
					if (dataMap != null && dataMap.containsKey("DATA_MAP")) {
						String op = (String) dataMap.get("DATA_MAP");
						// The raw DATA_MAP string is stored unchanged, with no redirect_uri added.
						boolean isClientIDRegistered = clientPortal.addClientPortalConfiguration(zaid, configName, op);
						if (isClientIDRegistered){
							clientId = op;
						}
						LOGGER.log(Level.SEVERE, "client id Added with the config name {0} ::: {1}", new Object[] { configName, isClientIDRegistered });
					}
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occured while getting ClientPortalAPI", e);
		}
		return clientId;
	}
	
	/**
	 * Returns true only when the string is non-empty, passes the Base64 check and parses as an
	 * X.509 certificate. Any parse failure returns false.
	 */
	public static  boolean isValidCertificate(String publicKey) {
		if ( !IAMUtil.isValid(publicKey)) {return false;}
		// The key may arrive with literal backslash-n pairs, for example from JSON. These become
		// real newlines so the certificate text can be parsed.
		publicKey = publicKey.replaceAll("\\\\n", "\n");
		if (IAMUtil.checkIfBase64Encoded(publicKey)) {
			try (ByteArrayInputStream bis = new ByteArrayInputStream(publicKey.getBytes())) {
				CertificateFactory cf = CertificateFactory.getInstance("X.509");
				cf.generateCertificate(bis);
			} catch (Exception e) {
				return false;
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Returns the emails of client users known to IAM that have no local MyUsers row. Only each
	 * user's first email is taken, and users repeating a zuid collapse to one entry. A null user
	 * array gives an empty list.
	 */
	public static List<String> existingPortalUsers (Long clientZAID,String acpSecret,String[] emailIds) throws ResourceException,DataAccessException  {
    	List<String> existingEmailIdList = new ArrayList<String>();
    	AccountsProto.Account.User[] existingUsers =  CreatorIAMUtil.getClientUsers(clientZAID.toString(), acpSecret,emailIds);
    	Map<Long,String> userDetails = new HashMap<Long,String>();
		if (existingUsers != null) {
            for (AccountsProto.Account.User existingUser : existingUsers) {
    			AccountsProto.Account.User.UserEmail userEmail = existingUser.getUserEmail(0);
                String emailId = userEmail.getEmailId();
                userDetails.put(Long.parseLong(existingUser.getZuid()),emailId);
            }
            Set<Long> keys = userDetails.keySet();
            SelectQuery myUsersQry = new SelectQueryImpl(new Table("MyUsers"));
            ArrayList<Column> columnList = new ArrayList<Column>();
            columnList.add(new Column("MyUsers","USER_ID" ));
            columnList.add(new Column("MyUsers","ZUID"));
            myUsersQry.addSelectColumns(columnList);
            // The criteria matches MyUsers.ZUID against the zuids returned by IAM.
            myUsersQry.setCriteria(new Criteria(new Column("MyUsers","ZUID"), (Object[])(keys.toArray()), 8));
            DataObject myUsersdobj = ZohoCreatorUtil.getPersistence().get(myUsersQry);
            // drop the users that are already known locally; the rest are returned
            if(myUsersdobj.containsTable("MyUsers")){
                Iterator rows = myUsersdobj.getRows("MyUsers");
                while(rows.hasNext()){
                    Row currentrow = (Row) rows.next();
                    Long zuid = (Long) currentrow.get("ZUID");
                    userDetails.remove(zuid);
                }
            }
            for(Map.Entry<Long, String> userDetailsValues:userDetails.entrySet()){
                existingEmailIdList.add(userDetailsValues.getValue());
            }
    	}
    	return existingEmailIdList;
    }
	
	public static void updateAdminEmailIdInCustomerPortal(String loginUserEmail, HttpServletRequest request, String scopeId,Long zuid){
		try{
		    SelectQuery query = new SelectQueryImpl(new Table("Customer_Portals"));
		    query.addSelectColumn(new Column(null, "*"));
		    query.addJoin(new Join("Customer_Portals","WebApplication",new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},2));
		    query.addJoin(new Join("Customer_Portals","MyUsers",new String[]{"ADMINISTRATOR"},new String[]{"USER_ID"},2));
		    Criteria portalCri = AppCreatorUtil.filterBasicExcludableAppsCriteria();
		    portalCri = portalCri.and(new Criteria(new Column("MyUsers", "ZUID"),zuid, 0));
		    query.setCriteria(portalCri);
		    DataObject dataObject = ZohoCreatorUtil.getPersistence(scopeId).get(query);
		    if(dataObject.isEmpty()==false){
		    	// Every portal that this zuid administers gets its reset-password template rebuilt
		    	// and re-registered with IAM. An exception stops the loop, and the remaining
		    	// portals keep their old template.
		    	Iterator portalIterator = dataObject.getRows("Customer_Portals");
	            while(portalIterator.hasNext()){
	                Row portalRow = (Row) portalIterator.next();
	                Long webapplicationId = (Long) portalRow.get("APPLICATION_ID");
	                Long portalId = (Long) portalRow.get("IAM_PORTAL_ID");
	                Row webappRow = dataObject.getRow("WebApplication",new Criteria(new Column("WebApplication", "APPLICATION_ID"), webapplicationId, 0));
	                String appLinkName = (String) webappRow.get("LINK_NAME");
	                String serviceLangParam = getServiceLanguageParam(appLinkName,scopeId);
	                JSONObject contentJson = getEmailTemplateJson(appLinkName,TEMPLATE_RESET_PASS,request);
	                // The sender and reply-to fall back to the logged-in user's email when the
	                // portal has none set.
	                contentJson.put("sender", portalRow.get("FROM_EMAIL")!=null?(String) portalRow.get("FROM_EMAIL"):loginUserEmail);
	        		contentJson.put("replyto", portalRow.get("REPLYTO_EMAIL")!=null?(String) portalRow.get("REPLYTO_EMAIL"):loginUserEmail);
	        		String message = contentJson.getString("message");
	        		String subject = contentJson.getString("subject");
	        		// map the template placeholders to the IAM template variables
	        		subject = subject.replaceAll("\\{Portal.", "\\{rebrand.");
	        		subject = subject.replaceAll("\\{Link.", "\\{rebrand.");
	        		subject = subject.replaceAll("\\{User.", "\\{ztpl.");
	        		message = replaceLinkFieldValues(message);
	        		HashMap<String,Object> valueMap = new HashMap<>();
	        		valueMap.put("Link.RESET_PASSWORD_URL", "${rebrand.DOMAIN_NAME}/accounts/${ztpl.URI}&serviceurl=${rebrand.DOMAIN_NAME}/&_sh=false"+serviceLangParam);
	        		// Link.RESET_PASSWORD_URL must be filled in before the "{Link." rewrite below.
	        		// Once rewritten, the placeholder would read {rebrand.RESET_PASSWORD_URL} and
	        		// no longer match the valueMap key.
	        		message = ContentGenerationUtil.getInstance().getValueString(valueMap,message);
	        		message = message.replaceAll("\\{Portal.", "\\{rebrand.");
	        		message = message.replaceAll("\\{Link.", "\\{rebrand.");
	                message = message.replaceAll("\\{User.", "\\{ztpl.");
	                contentJson.put("subject", subject);
	                contentJson.put("message", message);
	                CreatorIAMUtil.addTemplate(portalId.toString(), "reset_password_mail", contentJson);
	            }
		    }
		}catch(Exception e){
			LOGGER.log(Level.SEVERE, "Error while updating email id in IAM "+e.getMessage());
		}
	}

	    /**
	     * The favicon is chosen in this order: the app-level icon, then the account's FAV_ICON
	     * served through DownloadLogo.do, then the default favicon. The default is used only on
	     * portal domains matching either portal domain pattern.
	     */
	    public static String getFaviconUrl(HttpServletRequest request, String sharedBy, String appLinkName) throws Exception {
		// The scheme follows the incoming request, so an http request yields an http logo URL.
		String serverUrl= request.getScheme()+"://"+BusinessUtil.getRebrandValForKey("creatorservername");
		String favIconSRC = ClientPortalUtil.getFavIconPath(request,sharedBy,appLinkName);
		if(favIconSRC=="") {
			DataObject userSettingsDO = BusinessUtil.getUserSettings(sharedBy);
			Row userSettingsRow = userSettingsDO.getRow("UserSettings");
			if(userSettingsRow != null) {
				String favIcon =((String)userSettingsRow.get("FAV_ICON"));
				if(favIcon != null && !"".equals(favIcon)) {
			    	favIconSRC = serverUrl + "/DownloadLogo.do?sharedBy=" + sharedBy + "&filepath=/" + (String)userSettingsRow.get("FAV_ICON");
				}
			}
			if(favIconSRC=="" && DomainUtil.isPortalDomain(request.getServerName()) && ( request.getServerName().endsWith(DEFAULT_PORTAL_DOMAIN) || request.getServerName().endsWith(UNIQ_SUBDOMAIN_PORTAL_DOMAIN) ) ) {
		    	favIconSRC = ZohoCreatorUtil.getFavIconPath(request);
			}
		}
		return favIconSRC;
	}
}
