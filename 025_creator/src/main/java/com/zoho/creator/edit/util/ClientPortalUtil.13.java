package com.zoho.creator.edit.util;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.appcreator.util.UsageLimitNotificationUtil;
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
import com.zoho.accounts.AccountsConstants;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.ServiceConfigSupplier;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.functionbean.util.FnBeanEnums;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import org.json.JSONObject;

public class ClientPortalUtil 
{
	private static final Logger LOGGER = Logger
			.getLogger(ClientPortalUtil.class.getName());
	/**
	 * Rejects a request that would push the account's portal users past the plan limit, and mails
	 * a usage notice when the request crosses 90% or 95% or reaches 100%.
	 */
	public static void checkPortalUserLimit(long requestedEmailCount) throws Exception{
		ZCAccount account = MetaManagerBeanImpl.getInstance().getAccount();
		ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(account.getZohoSpaceId());
		// Creator Platform client accounts are never limited or notified here.
		if(zcuser != null && zcuser.isServiceCreatorClientAccount()) {
			LOGGER.log(Level.INFO, "Creator Platform client account - skipping portal user limit check.");
			return;
		}
		if(AccountProfile.isPortalUserLimitEnabled(ZCPlanMeta.getInstance().getCurrentPlanNo())){
			long maxUserLimit = getMaxUserLimit();
			// -1 means the plan has no portal user limit
			if(maxUserLimit == -1L){
				return;
			}
			long totalUserCount = getTotalUserCount();
			// Seats still free. With a limit of 100 and 85 users, 15 more emails pass and 16
			// throw.
			long maxExpectedEmailCount = maxUserLimit - totalUserCount;
			double beforeUsagePercent = (totalUserCount*100.0)/maxUserLimit;
			double aftersageInPercent = ((totalUserCount + requestedEmailCount) * 100.0) / maxUserLimit;
			// The throw comes before the notice, so a rejected request sends no mail, and any
			// request that passes leaves usage at 100% or below.
			if(requestedEmailCount > maxExpectedEmailCount){
				String errorMessage = "You have reached maximum limit for portal users. You can add upto "+maxUserLimit+" users.";
				LOGGER.log(Level.SEVERE, errorMessage);
				throw new LimitationException(errorMessage);
			}
			// One call sends at most one mail even if it crosses both marks. From 85 to 95 of 100
			// the before/after figures are 85.0 and 95.0, so a single "95%" notice goes out. Once
			// at 100%, every passing call notifies again.
			if((beforeUsagePercent < 90 && aftersageInPercent >= 90) || (beforeUsagePercent < 95 && aftersageInPercent >= 95) || aftersageInPercent >= 100){
				UsageLimitNotificationUtil.notifyUsageLimitMail(Math.round(aftersageInPercent) + "%", "Customer Portal User", FnBeanEnums.UsageBucket.ACCOUNT.getBucketName());
			}
		}
	}
	/**
	 * Bit mask tested against the PERMISSIONS column after it is parsed as hex.
	 */
	public static final Integer PERMISSIONS_ISALWAYSSECURE = 8;
	public static final Integer TEMPLATE_RESET_PASS = 9;
	/**
	 * Read once at class load; later changes to the rebrand value are not seen.
	 */
	public static final String DEFAULT_PORTAL_DOMAIN = BusinessUtil.getRebrandValForKey("customerportaldomainpattern");
	public static final String UNIQ_SUBDOMAIN_PORTAL_DOMAIN = BusinessUtil.getRebrandValForKey("portaldomainpattern");
	
	private static final ServiceConfigSupplier SERVICE_CONFIG_SUPPLIER =ServiceConfigSupplier.getInstance();

    /**
     * Builds the portal details of the current account's app with the given link name. A portal
     * row must exist for that app, or the first read of portalRow fails.
     */
    public static JSONObject getPortalInfo(String sharedBy, String appLinkName) throws DataAccessException, MissingMetaObjectException, Exception{
    	MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
        ZCAccount account = mmbi.getAccount();
    	String subdomain = account.getClientSubDomain();
    	JSONObject portalObj = new JSONObject();
    	portalObj.put("sharedBy", sharedBy);
    	SelectQuery customerPortalQuery = new SelectQueryImpl(new Table("Customer_Portals"));
    	customerPortalQuery.addSelectColumn(new Column(null, "*"));
		customerPortalQuery.addJoin(new Join("Customer_Portals", "WebApplication", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
    	customerPortalQuery.addJoin(new Join("Customer_Portals", "My_Domains", new String[]{"CUSTOM_DOMAIN"}, new String[]{"MY_DOMAIN_ID"}, 1));
    	Criteria cri = new Criteria(new Column("WebApplication","LINK_NAME"),appLinkName,0);                  
        customerPortalQuery.setCriteria(cri);
        DataObject portalDobj = ZohoCreatorUtil.getPersistence().get(customerPortalQuery);
        Row portalRow = portalDobj.getRow("Customer_Portals");
        Row webAppRow = portalDobj.getRow("WebApplication",portalRow);
        portalObj.put("applicationId", webAppRow.get("APPLICATION_ID"));
        portalObj.put("appDisplayName", webAppRow.get("APPLICATION_NAME"));
        portalObj.put("appLinkName", webAppRow.get("LINK_NAME"));
        // A DOMAIN stored on the portal row takes precedence over the account's client subdomain.
        subdomain = portalRow.get("DOMAIN") != null ? getSubDomainFromServerName(portalRow.get("DOMAIN").toString()) : subdomain;
        portalObj.put("subdomain", subdomain);
        String portalUrl = "https://"+subdomain+DEFAULT_PORTAL_DOMAIN;
        portalObj.put("appendLinkName", true);
        // A custom domain replaces the default portal URL, and the app link name is not appended
        // to it.
        if(portalRow.get("CUSTOM_DOMAIN") != null){
        	Row domainRow = portalDobj.getRow("My_Domains",portalRow);
            portalUrl = (String)domainRow.get("DOMAIN_NAME");
            // PERMISSIONS is stored as a hex string. For example, "C" parses to 12, and 12 & 8 = 8
            // gives https, while "4" gives http.
            Integer permissions = Integer.parseInt((String)portalRow.get("PERMISSIONS"),16);
            // Domains under the unique-subdomain pattern always use https, whatever the permission
            // bit says.
            boolean isAlwaysSecure = portalUrl.endsWith(UNIQ_SUBDOMAIN_PORTAL_DOMAIN) ? true : (permissions & PERMISSIONS_ISALWAYSSECURE) == PERMISSIONS_ISALWAYSSECURE;
            if (isAlwaysSecure) {
            	portalUrl = "https://"+portalUrl;
            }
            else {
            	portalUrl = "http://"+portalUrl;            	
            }
            portalObj.put("appendLinkName", false);
        }
        portalObj.put("portalUrl", portalUrl);
        portalObj.put("IAMPortalId", portalRow.get("IAM_PORTAL_ID"));
        portalObj.put("selfSignup", portalRow.get("SELF_REGISTRATION"));
    	return portalObj;
    }
    
    /**
     * Same lookup as getPortalInfo, but it reads through the sharedBy user's persistence, falls
     * back to the caller's subdomain, and also returns the raw hex PERMISSIONS.
     */
    public static JSONObject getPortalInfoForApi(String sharedBy, String appLinkName, String subdomain) throws DataAccessException, MissingMetaObjectException, Exception{
    	JSONObject portalObj = new JSONObject();
    	portalObj.put("sharedBy", sharedBy);
    	SelectQuery customerPortalQuery = new SelectQueryImpl(new Table("Customer_Portals"));
    	customerPortalQuery.addSelectColumn(new Column(null, "*"));
		customerPortalQuery.addJoin(new Join("Customer_Portals", "WebApplication", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
    	customerPortalQuery.addJoin(new Join("Customer_Portals", "My_Domains", new String[]{"CUSTOM_DOMAIN"}, new String[]{"MY_DOMAIN_ID"}, 1));
    	Criteria cri = ZCCriteria.get(new Column("WebApplication","LINK_NAME"),appLinkName,0);
        customerPortalQuery.setCriteria(cri);
        DataObject portalDobj = ZohoCreatorUtil.getPersistence(sharedBy).get(customerPortalQuery);
        Row portalRow = portalDobj.getRow("Customer_Portals");
        Row webAppRow = portalDobj.getRow("WebApplication",portalRow);
        portalObj.put("applicationId", webAppRow.get("APPLICATION_ID"));
        portalObj.put("appDisplayName", webAppRow.get("APPLICATION_NAME"));
        portalObj.put("appLinkName", webAppRow.get("LINK_NAME"));
        portalObj.put("permissions", portalRow.get("PERMISSIONS"));
        subdomain = portalRow.get("DOMAIN") != null ? getSubDomainFromServerName(portalRow.get("DOMAIN").toString()) : subdomain;
        portalObj.put("subdomain", subdomain);
        String portalUrl = "https://"+subdomain+DEFAULT_PORTAL_DOMAIN;
        portalObj.put("appendLinkName", true);
        if(portalRow.get("CUSTOM_DOMAIN") != null){
        	Row domainRow = portalDobj.getRow("My_Domains",portalRow);
            portalUrl = (String)domainRow.get("DOMAIN_NAME");
            Integer permissions = Integer.parseInt((String)portalRow.get("PERMISSIONS"),16);
            boolean isAlwaysSecure = portalUrl.endsWith(UNIQ_SUBDOMAIN_PORTAL_DOMAIN) ? true : (permissions & PERMISSIONS_ISALWAYSSECURE) == PERMISSIONS_ISALWAYSSECURE;
            if (isAlwaysSecure) {
            	portalUrl = "https://"+portalUrl;
            }
            else {
            	portalUrl = "http://"+portalUrl;            	
            }
            portalObj.put("appendLinkName", false);
        }
        portalObj.put("portalUrl", portalUrl);
        portalObj.put("IAMPortalId", portalRow.get("IAM_PORTAL_ID"));
        portalObj.put("selfSignup", portalRow.get("SELF_REGISTRATION"));
        // True only when BASE_TEMPLATE_NUMBER holds an Integer, so a null column gives false.
        portalObj.put("isNewPortalBuilder", portalRow.get("BASE_TEMPLATE_NUMBER") instanceof Integer ? true : false);
    	return portalObj;
    }

    /**
     * Returns null when no portal has this IAM id. A non-numeric id throws NumberFormatException.
     */
    public static ZCApplication getApplicationFromPortalZAID(String portalZAID) throws Exception {
		ZCApplication app = null;
		MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
		SelectQuery query = new SelectQueryImpl(new Table("Customer_Portals"));
		query.addSelectColumn(new Column(null, "*"));
		query.setCriteria(ZCCriteria.get(new Column("Customer_Portals", "IAM_PORTAL_ID"), Long.parseLong(portalZAID),
				0));

		DataObject dobj = ZohoCreatorUtil.getCachedPer().get(query);
		Row row = dobj.getRow("Customer_Portals");
		if(row != null){
			Long appID = (Long) row.get("APPLICATION_ID");
			app = mmbi.getApplication(appID);
		}
		return app;
	}

    /**
	 * returns id, secret, redirect uri, scope of the given portal.
	 * 
	 * @param csType
	 * @param zaid
	 * @return
	 */
    public static JSONObject getPortalClient(int csType, String zaid) {
        ClientPortalAPI clientPortal = null;
		String configName = "",clientConfig="";
        JSONObject cDetails =new JSONObject();

		try {
			clientPortal = IAMProxy.getInstance().getClientPortalAPI(zaid);
			// Only the config lookup sees the "" substitute; the API above was fetched with the
			// value as passed.
			zaid=zaid != null ? zaid: "";
			// csType 2 reads the rebranded mobile client and 3 or 4 read the SDK client. Any other
			// value leaves configName empty.
			switch (csType) {
			case 2:
				configName = "ZOHOCREATOR_REBRANDED_MOBILE_APP_CLIENTID";
				break;
			case 3:
			case 4:
				configName = "ZOHOCREATOR_SDK_CLIENTID";
				break;
			default:
				break;
			}
			clientConfig = clientPortal.getClientPortalConfiguration(zaid, configName);
			if (clientConfig != null) {
				cDetails = new JSONObject(clientConfig);
			} else {
				LOGGER.log(Level.SEVERE,"Portal client not generated");
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occured while getting ClientPortalAPI", e);
		}
		return cDetails;
    }
    
	/**
	 * add new client with the given scopes and return client id, secret, redirect uri and scope of the given portal.
	 * @param csType
	 * @param clientName
	 * @param zaid
	 * @param domain
	 * @param redirectUrl
	 */
    public static JSONObject generatePortalClient(int csType,String clientName,String zaid, String domain,String redirectUrl) {
        ClientPortalAPI clientPortal = null;
		String configName = "",clientConfig = "",scope="";
		int type = 10;
        JSONObject clientDetailsJSON = new JSONObject();
        JSONObject cDetails =new JSONObject();
		try {
			clientPortal = IAMProxy.getInstance().getClientPortalAPI(zaid);
			// The domain is passed without its http or https scheme.
			domain = domain.replaceFirst("^https?://", "");
			switch (csType) {
			case 2:
				configName = "ZOHOCREATOR_REBRANDED_MOBILE_APP_CLIENTID";
				break;
			case 3:
			case 4:
				configName = "ZOHOCREATOR_SDK_CLIENTID";
				break;
			default:
				break;

			}
			scope="ZohoCreator.meta.READ,ZohoCreator.data.READ,ZohoCreator.meta.CREATE,ZohoCreator.data.CREATE,aaaserver.profile.READ,ZohoContacts.contactapi.READ,zohoprofile.userphoto.READ";
			clientConfig = clientPortal.getClientPortalConfiguration(zaid, configName);
			if (clientConfig == null) {

				String[] scopes = scope.split(",");
				// Several redirect URLs may be given comma-separated; the stored redirect_uri
				// keeps the whole comma-joined string.
				String[] redirectUrls = redirectUrl.split(",");
				String adminZuid = String.valueOf(ZCAccountUsers.getInstance().getSuperAdminZuid());

				VOMap<String> clientDetails = clientPortal.addNewOAuthClient(SERVICE_CONFIG_SUPPLIER.getIAMOrgType().getType() , zaid, adminZuid,
						clientName, domain, null, redirectUrls, scopes, null, type, false,false);
				if (clientDetails != null && !clientDetails.isEmpty()) {
					LOGGER.log(Level.SEVERE,"Client details received for config name {0}",configName);
					Map<String,Object> dataMap=clientDetails.getData();
					if (dataMap != null && dataMap.containsKey("DATA_MAP")) {
						String op = (String) dataMap.get("DATA_MAP");
						clientDetailsJSON = new JSONObject(op);
						clientDetailsJSON.put("redirect_uri",redirectUrl);
						boolean isClientIDRegistered = clientPortal.addClientPortalConfiguration(SERVICE_CONFIG_SUPPLIER.getIAMOrgType().getType() , zaid, configName,
								clientDetailsJSON.toString());
						// If registration of the config fails, the created client is still not
						// returned and the result stays empty.
						if(isClientIDRegistered){
							cDetails = new JSONObject(clientDetailsJSON.toString());
						}
						LOGGER.log(Level.SEVERE,"client id Added with the config name {0} ::: {1}",new Object[]{configName, isClientIDRegistered});
					}
				}
			} else {
				cDetails = new JSONObject(clientConfig);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occured while getting ClientPortalAPI", e);
		}
		return cDetails;
    }
    
    /**
     * True only when the text parses as an X.509 certificate; any parse error gives false.
     */
    public static boolean isValidCertificate(String publicKey) {
		if(IAMUtil.isValid(publicKey)) {
			// Turns literal backslash-n sequences into real newlines so that escaped PEM text
			// parses.
			publicKey = publicKey.replaceAll("\\\\n", "\n");
			if(IAMUtil.checkIfBase64Encoded(publicKey)) {
				try(ByteArrayInputStream bis = new ByteArrayInputStream(publicKey.getBytes());) {
			        CertificateFactory cf = CertificateFactory.getInstance("X.509");
			        cf.generateCertificate(bis);
			        return true;
			    }
			    catch(Exception e) {
			    	return false;
			    }
			}
		}
		return false;
	}

     /**
     * Update the sender and reply-to email ids in the reset password templates of the portals administered by the given user.
     * @param loginUserEmail
     * @param request
     * @param scopeId
     * @param zuid
     */
    public static void updateAdminEmailIdInCustomerPortal(String loginUserEmail,HttpServletRequest request ,String scopeId,Long zuid) {
        try {
            SelectQuery query = new SelectQueryImpl(new Table("Customer_Portals"));
            query.addSelectColumn(new Column(null, "*"));
            query.addJoin(new Join("Customer_Portals", "WebApplication", new String[] { "APPLICATION_ID" },
                    new String[] { "APPLICATION_ID" }, 2));
            query.addJoin(new Join("Customer_Portals", "MyUsers", new String[] { "ADMINISTRATOR" },
                    new String[] { "USER_ID" }, 2));
            Criteria portalCri = AppCreatorUtil.filterBasicExcludableAppsCriteria();;
            portalCri = portalCri.and(new Criteria(new Column("MyUsers","ZUID"), zuid, 0));
            query.setCriteria(portalCri);
            DataObject dataObject = ZohoCreatorUtil.getPersistence(scopeId).get(query);

            if (!dataObject.isEmpty()) {
                Iterator portalIterator = dataObject.getRows("Customer_Portals");
                while (portalIterator.hasNext()) {
                    Row portalRow = (Row) portalIterator.next();
                    Long webapplicationId = (Long) portalRow.get("APPLICATION_ID");
                    Long portalId = (Long) portalRow.get("IAM_PORTAL_ID");
                    Row webappRow = dataObject.getRow("WebApplication", new Criteria(new Column("WebApplication","APPLICATION_ID"), webapplicationId, 0));

                    String appLinkName = (String) webappRow.get("LINK_NAME");
                    JSONObject contentJson = getEmailTemplateJson(appLinkName, TEMPLATE_RESET_PASS, request);

                    // Falls back to the login user's email when the portal has no sender of its
                    // own. Reply-to below does the same.
                    String fromEmail = portalRow.get("FROM_EMAIL") != null ? (String) portalRow.get("FROM_EMAIL") : loginUserEmail;
                    
					boolean isFromEmail = true;
					fromEmail = resolvePortalSenderMail(fromEmail, isFromEmail);
					contentJson.put("sender", fromEmail);

                    String replyToEmail = portalRow.get("REPLYTO_EMAIL") != null ? (String) portalRow.get("REPLYTO_EMAIL") : loginUserEmail;
                    isFromEmail = false;
					replyToEmail = resolvePortalSenderMail(replyToEmail, isFromEmail);
					contentJson.put("replyto", replyToEmail);
                    
                    String subject = contentJson.getString("subject");
                    // {User.FULL_NAME} must be mapped before the generic {User. rewrite, or it
                    // would become {ztpl.FULL_NAME} instead of {ztpl.DISPLAY_NAME}.
                    subject = subject.replaceAll("\\{User.FULL_NAME}", "\\{ztpl.DISPLAY_NAME}");
                    subject = subject.replaceAll("\\{Portal.", "\\{rebrand.");
                    subject = subject.replaceAll("\\{Link.", "\\{rebrand.");
                    subject = subject.replaceAll("\\{User.", "\\{ztpl.");
                    subject = subject.replaceAll("\\{OTP.", "\\{ztpl.");

                    String resetPasswordUrl = "${rebrand.PORTAL_URL}/reset?digest=${ztpl.DIGEST}";
                    // The reset-link value is filled in while its key still carries the Link.
                    // prefix, so this must run before {Link. is rewritten below. The subject gets
                    // no such fill-in.
                    StringBuilder messageBuilder = replaceLinkFieldValues(new StringBuilder(contentJson.getString("message")));
                    HashMap<String,Object> valueMap = new HashMap<String,Object>();
                    valueMap.put("Link.RESET_PASSWORD_URL",resetPasswordUrl);
                    String message = getValueStr(valueMap,messageBuilder);
                    message = message.replaceAll("\\{User.FULL_NAME}", "\\{ztpl.DISPLAY_NAME}");
                    message = message.replaceAll("\\{Portal.", "\\{rebrand.");
                    message = message.replaceAll("\\{Link.", "\\{rebrand.");
                    message = message.replaceAll("\\{User.", "\\{ztpl.");
                    message = message.replaceAll("\\{OTP.", "\\{ztpl.");
                    contentJson.put("subject",subject);
                    contentJson.put("message",message);
                    CreatorIAMUtil.addEmailTemplate(portalId, AccountsConstants.ClientPortalTemplate.RESET_PASSWORD_MAIL, contentJson, Long.valueOf(scopeId));
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error while updating email id in IAM "+e.getMessage());
        }

    }
  /**
     * 
     * @param request
     * @param sharedBy
     * @param appLinkName
     * @return fav icon source
     * @throws Exception 
     */
    public static String getFaviconUrl(HttpServletRequest request,String sharedBy, String appLinkName)throws Exception
    {
    	String serverUrl = request.getScheme()+"://"+DomainUtil.getRebrandDomainForKey("creatorservername");
    	String favIconSRC = getFavIconPath(request,sharedBy,appLinkName);
        if(favIconSRC == "")
        {
            DataObject userSettingsDO = BusinessUtil.getUserSettings(sharedBy);
            Row userSettingsRow = userSettingsDO.getRow("UserSettings");
            if(userSettingsRow != null) {
                String favIcon = (String) userSettingsRow.get("FAV_ICON");
                if(favIcon != null && !"".equals(favIcon)){
                    favIconSRC = serverUrl +"/userhome/" + sharedBy + "/setup/companydetails/downloadLogo?filepath=/" + userSettingsRow.get("FAV_ICON");
                }
            }
            if(favIconSRC == "" && (DomainUtil.isPortalDomain(request.getServerName())) && (request.getServerName().endsWith(ClientPortalUtil.DEFAULT_PORTAL_DOMAIN) || request.getServerName().endsWith(ClientPortalUtil.UNIQ_SUBDOMAIN_PORTAL_DOMAIN))) {
            	favIconSRC = ZohoCreatorUtil.getFavIconPath(request);
            }
        }
        return favIconSRC;
    }
}
