/*
 * Exposes customer portals of applications as a REST resource: create, fetch, update, delete,
 * list, search and count. Each single-portal call uses the application ID as the portal
 * identifier; create returns that ID as the new identifier, and fetch, update and delete parse it
 * back with Long.valueOf. Writes turn the request fields into a JSONObject of string flags and
 * hand it to ClientPortalUtil, which performs the setup, update or domain mapping. Fetch rebuilds
 * the same field names from the stored Customer_Portals entity, so a fetched object can be edited
 * and sent back through update. Listing, searching and counting share one filter translation.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.DomainVerificationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Customer_Portals;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.home.util.DashboardUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

/**
 * Overrides the handler callbacks for the "portals" resource; every callback turns unexpected
 * exceptions into a GENERAL_ERROR with a fixed message after logging them.
 */
public class PortalsResource extends ICRESTResourceHandler
{
	private static final Logger LOGGER = Logger.getLogger(PortalsResource.class.getName());
	
	public static final String RESOURCE = "portals";
	/**
	 * Key under which fetch returns the application ID as a string, which is also the identifier
	 * that fetch, update and delete expect.
	 */
	public static final String IDENTIFIER = "portal_id";
	
	/**
	 * JSON field names shared by request bodies and fetch responses; update and create read the
	 * same keys that fetch writes.
	 */
	public static final String PORTAL_TYPE = "portalType";
	public static final String PORTAL_NAME = "portalName";
	public static final String APPLINKNAME = "appLinkName";
	public static final String CUSTOMER_COUNT = "customerCount";
	public static final String DOMAIN = "domain";
	public static final String STATUS = "status";
	public static final String PORTAL_URL = "portalUrl";
	public static final String SUBDOMAIN = "subDomain";
	public static final String IS_CUSTOM_DOMAIN = "isCustomDomain";
	public static final String IS_OLD_DEFAULT_DOMAIN = "isOldDefaultDomain";
	public static final String IS_VERIFIED_DOMAIN = "isVerifiedDomain";
	public static final String DOMAIN_VERIFICATION_CODE = "domainVerificationCode";

	/**
	 * Portal behaviour flags; in storage they are bits in the portal's hex permissions string, and
	 * over the wire they are booleans.
	 */
	public static final String SEND_APPROVAL_STATUS = "sendApprovalStatus";
	public static final String AUTO_APPROVE_ZCRM = "autoApproveZCRM";
	public static final String NOTIFY_SIGNUP = "notifySignup";
	public static final String ALLOW_EMAIL_CHANGE = "allowEmailChange";
	public static final String DEFAULT_PERMISSION = "defaultPermission";
	public static final String NOTIFY_SIGNUP_TO = "notifySignupTo";
	public static final String FROM_EMAIL = "fromEmailAddress";
	public static final String CLIENTZAID = "clientZAID";
	public static final String IS_GOOGLE_FED_ENABLED = "isGoogleFedEnabled";
	public static final String IS_FACEBOOK_FED_ENABLED = "isFacebookFedEnabled";

	/**
	 * Read-only fields computed in fetch from plan features and SAML state; update does not read
	 * them.
	 */
	public static final String SAML_FEATURE = "isSAMLAuthFeatureEnabled";
	public static final String IS_SAML_ENABLED = "isSAMLAuthEnabled";
	public static final String CUSTOM_DOMAIN_FEATURE = "isCustomDomainFeatureEnabled";

	/**
	 * Icon fields returned by fetch from application properties, with defaults derived from the
	 * app name when unset.
	 */
	public static final String APP_ICON_TYPE = "app_icon_type";
	public static final String APP_ICON_NAME = "app_icon_name";
	public static final String APP_ICON_THEME = "app_icon_theme";
    
	/**
	 * Sets up a new portal: builds a config object, sets "isOrg" on the current request and calls
	 * portalSetup, which returns "success" or an error text used as the message of error 450.
	 */
	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException
	{
		JSONObject portalConfig = new JSONObject();
    	try
		{
			// The application link name is taken from the portalName field of the request.
			String appLinkName = (String)resourceObject.get(PORTAL_NAME);
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			String sharedBy = AppCreatorUtil.getZohoSpaceId().toString();
			String sharedByDisp = SpaceUtil.getScreenNameFromZid(sharedBy);
			
			String portalType = (String)resourceObject.get(PORTAL_TYPE);
			String permissionName = (String)resourceObject.get(DEFAULT_PERMISSION);
			portalConfig.put(PORTAL_TYPE, portalType);
			portalConfig.put("permissionName", permissionName);
			
			// When both subDomain and domain are sent, subDomain wins and domain is ignored;
			// domain is forwarded under the key "customDomain".
			if(resourceObject.get(SUBDOMAIN) != null)
			{
				String subDomain = (String)resourceObject.get(SUBDOMAIN);
				portalConfig.put(SUBDOMAIN, subDomain);
			} else {
				if(resourceObject.get(DOMAIN) != null)
				{
					String domain = (String)resourceObject.get(DOMAIN);
					portalConfig.put("customDomain", domain);
				}
			}
			
			Boolean status = resourceObject.getBoolean(STATUS);
			// Missing boolean fields become the string "false", so an omitted status creates an
			// inactive portal.
			portalConfig.put("portalStatus", status != null ? status+"" : "false");
			
			Boolean sendApprovalStatus = (Boolean)resourceObject.get(SEND_APPROVAL_STATUS);
			Boolean autoApproveZCRM = (Boolean)resourceObject.get(AUTO_APPROVE_ZCRM);
			Boolean notifySignup = (Boolean)resourceObject.get(NOTIFY_SIGNUP);
			Boolean allowEmailChange = (Boolean)resourceObject.get(ALLOW_EMAIL_CHANGE);
			portalConfig.put("autoApproveForZCRM", autoApproveZCRM != null ? autoApproveZCRM+"" : "false");
			portalConfig.put("sendApprovalStatus", sendApprovalStatus != null ? sendApprovalStatus+"" : "false");
			portalConfig.put("notifySignup", notifySignup != null ? notifySignup+"" : "false");
			portalConfig.put("allowEmailChange", allowEmailChange != null ? allowEmailChange+"" : "false");
			
			String notifySignupTo = (String)resourceObject.get(NOTIFY_SIGNUP_TO);
			if(notifySignupTo != null)
			{
				// The recipient is sent as an email address and converted to a user ID before
				// being stored.
				portalConfig.put("signupNotifRecipient", AppCreatorAuthUtil.getUserID(notifySignupTo).toString());
			}
			
			HttpServletRequest request = SecurityUtil.getCurrentRequest();
			request.setAttribute("isOrg", true);

			String result = ClientPortalUtil.portalSetup(portalConfig, appLinkName, sharedBy, sharedByDisp, request);

			if(!result.equals("success")){
				ICRESTException ie = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				ie.setCustomErrorCode("450");
				ie.setCustomErrorMessage(result);
				throw ie;
			}
			WriteResourceObject wro = new WriteResourceObject(uri, app.getApplicationId());
			return wro;
		} 
		catch(ICRESTException ie)
		{
			throw ie;
		}
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE, "Exception while creating portal ", e);
			ICRESTException ie = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			ie.setCustomErrorMessage("Something went wrong");
			throw ie;
		} 
	}
    /**
     * Builds the full portal view for one application, or returns null when the application has no
     * portal entity.
     */
    @Override
	public ResourceObject fetch(ICRESTUri uri, String identifier) throws ICRESTException
	{
    	// Checked outside the try block so the 801 error reaches the caller instead of being
    	// wrapped as a general error.
    	if(!ZCPlanMeta.getInstance().isFeatureEnabled(Feature.CUSTOMERPORTAL)) {
    		ICRESTException ie = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
    		ie.setCustomErrorCode("801");
    		throw ie;
    	}
    	try 
    	{
    		JSONObject responseJson = new JSONObject();
    		boolean isCustomDomain = false;
			Long applicationId = Long.valueOf(identifier);
			
			String sharedBy = AppCreatorUtil.getZohoSpaceId().toString();
			HttpServletRequest request = SecurityUtil.getCurrentRequest();
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(applicationId);
			ZCAppResource zcresource = MetaManagerBeanImpl.getInstance().getResource(applicationId);
			
			Customer_Portals portalObj = app.getCustomerPortalEntity();
			
			if(portalObj == null)
			{
				return null;
			}
			responseJson.put(IDENTIFIER, applicationId+"");
			// The stored permissions are a hex string; for example "1a" parses to 26, and each
			// flag below is tested by masking against its ClientPortalUtil bit.
			Integer permissions = Integer.parseInt(portalObj.getPermissions(), 16);
			
			// No self registration gives Private; self registration with the approval bit set
			// gives Restricted, and without it gives Public. Update maps these three names back
			// the same way.
			String portalType = portalObj.getSelfRegistration() ? (permissions & ClientPortalUtil.PERMISSIONS_APPROVAL) == ClientPortalUtil.PERMISSIONS_APPROVAL ? "Restricted" : "Public" :"Private";
			responseJson.put(PORTAL_TYPE, portalType);
			responseJson.put(STATUS, "Active".equals(portalObj.getStatus()));
			
			String domain = "";
			// A portal with a mapped domain ID reads the domain name from My_Domains; otherwise
			// the account's client subdomain plus the default portal domain is used.
			if(portalObj.getCustomDomain() != null)
			{
				Long domainId = portalObj.getCustomDomain();
				DataObject myDomainDobj = ZohoCreatorUtil.getPersistence().get("My_Domains", ZCCriteria.get(new Column("My_Domains", "MY_DOMAIN_ID"), domainId, 0));
				Row myDomainRow = myDomainDobj.getRow("My_Domains");
				domain = (String)myDomainRow.get("DOMAIN_NAME");
				responseJson.put(DOMAIN, domain);
				// The custom domain URL has no path, and ":9000" is appended only on a development
				// setup.
				responseJson.put(PORTAL_URL,"https://" + domain + (LiveUtil.IS_DEVELOPMENT_SETUP ? ":9000" : ""));
				responseJson.put(SUBDOMAIN, ClientPortalUtil.getSubDomainFromServerName(domain));
				// Domains ending in the unique subdomain suffix are subdomains, not custom
				// domains, so isCustomDomain is false for them.
				isCustomDomain = !domain.endsWith(ClientPortalUtil.UNIQ_SUBDOMAIN_PORTAL_DOMAIN);
				responseJson.put(IS_CUSTOM_DOMAIN, isCustomDomain);
				Boolean isVerifiedDomain = false;
				ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsForZCCustomDomain(domain);
				if(zidDetails != null)
				{
					isVerifiedDomain = zidDetails.isZCCustomDomainVerified(domain);
				}
				responseJson.put(IS_VERIFIED_DOMAIN, isVerifiedDomain);
				// For an unverified domain a 7-character verification code is created once and
				// stored as application property 605, so later fetches return the same code.
				if(!isVerifiedDomain)
				{
					String domainVerificationCode = ApplicationProperties.getAppProperty(null, app.getApplicationId(), 605);
					if(domainVerificationCode == null)
					{
						domainVerificationCode = DomainVerificationUtil.getDomainVerificationCode(7);
						ApplicationProperties.addOrUpdateAppProperty(null, app.getApplicationId(), 605, domainVerificationCode);
					}
					responseJson.put(DOMAIN_VERIFICATION_CODE, domainVerificationCode);
				}
			} else {
				ZCAccount account = MetaManagerBeanImpl.getInstance().getAccount();
			    responseJson.put(SUBDOMAIN, account.getClientSubDomain());
			    domain = account.getClientSubDomain() + ClientPortalUtil.DEFAULT_PORTAL_DOMAIN;
			    responseJson.put(DOMAIN, domain);
			    responseJson.put(IS_VERIFIED_DOMAIN, true);
			    responseJson.put(IS_CUSTOM_DOMAIN, false);
			    String port = LiveUtil.IS_DEVELOPMENT_SETUP ? ":9000" : "";
			    String portalUrl = "https://"+ account.getClientSubDomain() + ClientPortalUtil.DEFAULT_PORTAL_DOMAIN + port +"/portal/"+app.getApplicationLinkName();
			    responseJson.put(PORTAL_URL, portalUrl);
			}
			
			responseJson.put(SEND_APPROVAL_STATUS, (permissions & ClientPortalUtil.PERMISSIONS_SENDAPPROVALSTATUS) == ClientPortalUtil.PERMISSIONS_SENDAPPROVALSTATUS); 
			responseJson.put(AUTO_APPROVE_ZCRM, (permissions & ClientPortalUtil.PERMISSIONS_AUTOAPPROVALFORZCRM) == ClientPortalUtil.PERMISSIONS_AUTOAPPROVALFORZCRM); 
			responseJson.put(NOTIFY_SIGNUP, (permissions & ClientPortalUtil.PERMISSIONS_NOTIFYSIGNUP) == ClientPortalUtil.PERMISSIONS_NOTIFYSIGNUP); 
			responseJson.put(ALLOW_EMAIL_CHANGE, (permissions & ClientPortalUtil.PERMISSIONS_EMAILCHANGE) == ClientPortalUtil.PERMISSIONS_EMAILCHANGE); 
			
			// True when the portal entity has no domain value, regardless of which branch above
			// supplied the domain.
			responseJson.put(IS_OLD_DEFAULT_DOMAIN, portalObj.getDomain() == null);
			
			Long profileId = portalObj.getDefaultProfileId();
			String profileName = zcresource.getProfileEntity(profileId).getName();
			responseJson.put(DEFAULT_PERMISSION, profileName);
			
			// The stored recipient is a user ID and is converted back to an email; null stays
			// null.
			responseJson.put(NOTIFY_SIGNUP_TO, portalObj.getNotifySignupTo() != null ? AppCreatorAuthUtil.getUserEmailId(portalObj.getNotifySignupTo()) : null);
			String appAdminEmail = ZCAccountUsers.getInstance().getEmailId(portalObj.getAdministrator());
			// Without a configured from address, the portal administrator's email is reported
			// instead.
			responseJson.put(FROM_EMAIL, portalObj.getFromEmail() != null ? portalObj.getFromEmail() : appAdminEmail);
			
			String clientZAID = portalObj.getIamPortalId().toString();
			responseJson.put(CLIENTZAID, clientZAID);
			responseJson.put(IS_GOOGLE_FED_ENABLED, ClientPortalUtil.isFederatedLoginEnabled(clientZAID, "google"));
			responseJson.put(IS_FACEBOOK_FED_ENABLED, ClientPortalUtil.isFederatedLoginEnabled(clientZAID, "facebook"));
			
			Boolean isSAMLFeatureAvailable = ZCPlanMeta.getInstance().isFeatureEnabled(Feature.PORTAL_SAML_AUTHENTICATION);
			responseJson.put(SAML_FEATURE, isSAMLFeatureAvailable);
			// The SAML lookup runs only when the plan feature is on, because the &&
			// short-circuits.
			responseJson.put(IS_SAML_ENABLED, isSAMLFeatureAvailable && ClientPortalUtil.isPortalSAMLAuthEnable(sharedBy, app.getApplicationLinkName()));
			
			responseJson.put(CUSTOM_DOMAIN_FEATURE, ClientPortalUtil.isCustomDomainFeatureEnabled());
			responseJson.put(CUSTOMER_COUNT, ClientPortalUtil.getUserCount(applicationId,null,"",""));
			
			responseJson.put(APPLINKNAME,app.getApplicationLinkName());
			String appIconType = ApplicationProperties.getAppProperty(null, applicationId, 15);
			String appIconName = ApplicationProperties.getAppProperty(null, applicationId, 16);
			String appIconTheme = ApplicationProperties.getAppProperty(null, applicationId, 17);
			appIconType = appIconType != null ? appIconType : "3"; //By default AppIcon is Text
			// The name is resolved before the theme because the default theme is derived from the
			// resolved icon name.
			appIconName = appIconName != null ?  appIconName : DashboardUtil.AppListingUtil.getAlphabetIcon(app.getApplicationName());
			appIconTheme = appIconTheme != null ? appIconTheme : DashboardUtil.AppListingUtil.getDefaultIconColor(appIconName);
			responseJson.put(APP_ICON_TYPE, appIconType);
			responseJson.put(APP_ICON_NAME, appIconName);
			responseJson.put(APP_ICON_THEME, appIconTheme);

			// A stored favicon is served through a download URL whose timeStamp parameter is the
			// current time, so the URL changes on every fetch.
			if(portalObj.getFavIcon() != null)
			{
				Date date = new Date();
				responseJson.put("favIconPath","https://"+BusinessUtil.getRebrandValForKey("creatorservername")+"/appbuilder/"+sharedBy+"/"+app.getApplicationLinkName()+"/downloadPortalFavIcon?filePath="+portalObj.getFavIcon()+"&timeStamp="+date.getTime());
			} else {
				// With no stored favicon, a custom domain gets no favIconPath field at all; other
				// portals get the request's default favicon path.
				if (!isCustomDomain) 
				{
					responseJson.put("favIconPath",ZohoCreatorUtil.getFavIconPath(request));
				}
			}
			ResourceObject response = new DefaultResourceObject(responseJson);
			return response;
		} 
    	catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE, "Exception while getting portal ", e);
			ICRESTException ie = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			ie.setCustomErrorMessage("Something went wrong");
			throw ie;
		} 
			
	}

	/**
	 * Either changes only the from email, when that field is present, or rewrites all portal
	 * settings and then the domain mapping; it returns the application ID and the resulting portal
	 * URL.
	 */
	public WriteResourceObject update(ICRESTUri uri, String identifier, ResourceObject resourceObject) throws ICRESTException
    {
    	try 
    	{
			Long applicationId = Long.valueOf(identifier);
			String sharedBy = AppCreatorUtil.getZohoSpaceId().toString();
			
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(applicationId);
			ZCAppResource resource = MetaManagerBeanImpl.getInstance().getResource(applicationId);
			
			// When fromEmail is sent, every other field in the request is ignored.
			if(resourceObject.get(FROM_EMAIL) != null)
			{
				String fromEmail = (String)resourceObject.get(FROM_EMAIL);
				Boolean result = ClientPortalUtil.changeFromAndReplyTo(fromEmail, "fromEmail", app.getApplicationLinkName(), SecurityUtil.getCurrentRequest());
				if(!result)
				{
					LOGGER.log(Level.SEVERE, "Exception while updating From email ");
					ICRESTException ie = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
					ie.setCustomErrorMessage("Something went wrong");
					throw ie;
				}
			} else {
				
				String portalType = (String)resourceObject.get(PORTAL_TYPE);
				Boolean status = resourceObject.getBoolean(STATUS);
				String domain = (String)resourceObject.get(DOMAIN);
				String subDomain = (String)resourceObject.get(SUBDOMAIN);
				
				Boolean sendApprovalStatus = (Boolean)resourceObject.get(SEND_APPROVAL_STATUS);
				Boolean autoApproveZCRM = (Boolean)resourceObject.get(AUTO_APPROVE_ZCRM);
				Boolean notifySignup = (Boolean)resourceObject.get(NOTIFY_SIGNUP);
				Boolean allowEmailChange = (Boolean)resourceObject.get(ALLOW_EMAIL_CHANGE);
				
				Boolean isInternal = (Boolean)resourceObject.get("isInternal");
				// isInternal is honoured only on on-premise setups; elsewhere, or when absent, it
				// is false.
				isInternal = (ZohoCreatorUtil.IS_ONPREMISE) ? (isInternal != null ? isInternal : false) : false;
				String defaultPermission = (String)resourceObject.get(DEFAULT_PERMISSION);
				// The default permission is looked up by profile name with type 2; the resulting
				// profile ID is what updatePortal receives.
				Long profileId = resource.getProfileEntity(defaultPermission, 2).getProfileId();
				
				String notifySignupTo = (String)resourceObject.get(NOTIFY_SIGNUP_TO);
						
				// Inverse of the fetch mapping: Public gives registration only, Restricted gives
				// registration and approval, and Private, any other value or null gives neither.
				Boolean registration = portalType != null && (portalType.equals("Public") || portalType.equals("Restricted") );
				Boolean approval = portalType != null && portalType.equals("Restricted");
			
				JSONObject paramObj = new JSONObject();
				paramObj.put("registration", registration != null ? registration+"" : "false");
				paramObj.put("portalStatus", status != null ? status+"" : "false");
				paramObj.put("approval", approval != null ? approval+"" : "false");
				paramObj.put("autoApproveForZCRM", autoApproveZCRM != null ? autoApproveZCRM+"" : "false");
				paramObj.put("sendApprovalStatus", sendApprovalStatus != null ? sendApprovalStatus+"" : "false");
				paramObj.put("notifySignup", notifySignup != null ? notifySignup+"" : "false");
				paramObj.put("allowEmailChange", allowEmailChange != null ? allowEmailChange+"" : "false");
				
				paramObj.put("isInternal", isInternal != null ? isInternal+"" : "false");
				paramObj.put("defaultProfile", profileId.toString());
				if(notifySignupTo != null)
				{
					paramObj.put("signupNotifRecipient", AppCreatorAuthUtil.getUserID(notifySignupTo).toString());
				}
				// Google Analytics ID is always sent empty on this path.
				paramObj.put("gAnalyticsId", "");
				ClientPortalUtil.updatePortal(paramObj, app);
			
				// The domain step runs after updatePortal, so a mapping failure here is reported
				// after the settings above have been written.
				Boolean isCustomDomain = resourceObject.get(IS_CUSTOM_DOMAIN) != null ? (Boolean)resourceObject.get(IS_CUSTOM_DOMAIN) : false;
				Boolean isOldDefaultDomain = resourceObject.get(IS_OLD_DEFAULT_DOMAIN) != null ? (Boolean)resourceObject.get(IS_OLD_DEFAULT_DOMAIN) : false;
				// Removal happens only when the client explicitly sends isCustomDomain=false
				// together with isOldDefaultDomain=true.
				if(resourceObject.get(IS_CUSTOM_DOMAIN) != null && isOldDefaultDomain && !isCustomDomain)
				{
					ClientPortalUtil.removePortalCustomDomain(app.getApplicationLinkName());
				} else if(domain != null && !domain.equals(""))
				{
					String msg = ClientPortalUtil.doPortalDomainMapping(app.getApplicationLinkName(), domain, sharedBy, true, isInternal);
					if(!"success".equals(msg)) {
						ICRESTException ie = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
						ie.setCustomErrorCode("450");
						ie.setCustomErrorMessage(msg);
						throw ie;
					}
				} else if(!isOldDefaultDomain && subDomain != null && !subDomain.equals(""))
				{
					String msg = ClientPortalUtil.doPortalDomainMapping(app.getApplicationLinkName(), subDomain+ClientPortalUtil.UNIQ_SUBDOMAIN_PORTAL_DOMAIN, sharedBy, true, isInternal);
					if(!"success".equals(msg)) {
						ICRESTException ie = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
						ie.setCustomErrorCode("450");
						ie.setCustomErrorMessage(msg);
						throw ie;
					}
				}
			}
			WriteResourceObject wro = new WriteResourceObject(uri, applicationId);
			wro.addCustomProperty(PORTAL_URL, ClientPortalUtil.getPortalURL(applicationId));
			return wro;
		}
    	catch(ICRESTException ie)
		{
			throw ie;
		} 
    	catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE, "Exception while updating portal ", e);
			ICRESTException ie = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			ie.setCustomErrorMessage("Something went wrong");
			throw ie;
		} 
	}

	/**
	 * Returns one page of portals, as already-built JSON from getAllPortals, with no search text.
	 */
	public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException
    {
    	if(!ZCPlanMeta.getInstance().isFeatureEnabled(Feature.CUSTOMERPORTAL)) 
    	{
    		ICRESTException ie = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
    		ie.setCustomErrorCode("801");
    		throw ie;
    	}
    	try 
		{
			List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();

			int perPageCnt = uri.getPerPage();
			int startIndex = uri.getStartIndex();
			
			// "true" (any case) filters Active portals, any other value filters InActive, and an
			// absent filter applies no status filter.
			Boolean status = (uri.filter("filter_status") != null) ? Boolean.valueOf(uri.filter("filter_status")) : null;
			String filterStatus = status != null ? status ? "Active" : "InActive" : null;
			String filterType = uri.filter("filter_type");
			
			// A null search value here differs from search, which passes an empty string when none
			// is given.
			List<JSONObject> portalObjs = ClientPortalUtil.getAllPortals(startIndex, perPageCnt, null, filterType, filterStatus);
			
			for(JSONObject eachPortalJson : portalObjs)
			{
				resultObjList.add(new DefaultResourceObject(eachPortalJson));
			}
			
			return resultObjList;
		} 
		catch (Exception ex) 
		{	
			LOGGER.log(Level.SEVERE, "Exception while fetching all portals.", ex);
			ICRESTException ie = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			ie.setCustomErrorMessage("Something went wrong");
			throw ie;
		}
	}

	/**
	 * Same paging and filters as fetchAll plus the URI search value; it does not check the
	 * customer portal plan feature.
	 */
	public List<ResourceObject> search(ICRESTUri uri) throws ICRESTException 
    {
		try 
		{
			List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();

			int perPageCnt = uri.getPerPage();
			int startIndex = uri.getStartIndex();
			String filterValue = uri.getSearchValue() != null ? uri.getSearchValue() : ""; //Search Filter
			
			Boolean status = (uri.filter("filter_status") != null) ? Boolean.valueOf(uri.filter("filter_status")) : null;
			String filterStatus = status != null ? status ? "Active" : "InActive" : null;
			String filterType = uri.filter("filter_type");
			
			List<JSONObject> portalObjs = ClientPortalUtil.getAllPortals(startIndex, perPageCnt, filterValue, filterType, filterStatus);
			
			for(JSONObject eachPortalJson : portalObjs)
			{
				resultObjList.add(new DefaultResourceObject(eachPortalJson));
			}
			
			return resultObjList;
		} 
		catch (Exception ex) 
		{
			LOGGER.log(Level.SEVERE, "Exception while fetching all portals.", ex);
			ICRESTException ie = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			ie.setCustomErrorMessage("Something went wrong");
			throw ie;
		}
	}

	/**
	 * Counts portals matching the same search, type and status filters by building a COUNT query
	 * over Customer_Portals joined to WebApplication on APPLICATION_ID.
	 */
	public long count(ICRESTUri uri) throws ICRESTException 
    {
    	DataSet ds = null;
		Connection con = null;
		int totalCount = 0;
		try 
		{	
			String filterValue = uri.getSearchValue() != null ? uri.getSearchValue() : ""; //Search Filter
			Boolean status = (uri.filter("filter_status") != null) ? Boolean.valueOf(uri.filter("filter_status")) : null;
			String filterStatus = status != null ? status ? "Active" : "InActive" : null;
			String filterType = uri.filter("filter_type");
			
			SelectQuery query = new SelectQueryImpl(new Table("Customer_Portals"));
			Join join = new Join("Customer_Portals", "WebApplication", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1);
			query.addJoin(join);
			query.addSelectColumn(Column.getColumn("Customer_Portals", "PORTAL_ID").count());
			// Reusing getAllPortalsCriteria keeps this count consistent with the rows search
			// returns for the same filters.
			query.setCriteria(ClientPortalUtil.getAllPortalsCriteria(filterValue, filterType, filterStatus));
			
			con = RelationalAPI.getInstance().getConnection();
			ds = RelationalAPI.getInstance().executeQuery(query, con);
			
			// With no result row the count stays 0.
			if(ds.next())
			{
				totalCount = (Integer)ds.getValue(1);
			}	
			
		} 
		catch (Exception ex) 
		{
			LOGGER.log(Level.SEVERE, "Exception while getting record count.", ex);
			ICRESTException ie = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			ie.setCustomErrorMessage("Something went wrong");
			throw ie;
		} 
		finally
		{
			// The data set is closed before its connection; a failure while closing is also
			// reported as a general error.
			try 
			{
				if(ds != null)
				{
					ds.close();
				}
				if(con != null)
				{
					con.close();
				}
			} 
			catch (Exception ex) 
			{
				LOGGER.log(Level.SEVERE, "Exception while getting record count.", ex);
				ICRESTException ie = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
				ie.setCustomErrorMessage("Something went wrong");
				throw ie;
			}
		}
		
		return totalCount;
	}

	/**
	 * Removes the portal's domain mappings and then the portal itself; it returns true on success
	 * and throws a general error on any failure.
	 */
	public boolean delete(ICRESTUri uri, String identifier) throws ICRESTException 
    {
        try 
        {
        	Long applicationId = Long.valueOf(identifier);
        	
        	String sharedBy = AppCreatorUtil.getZohoSpaceId().toString();
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(applicationId);
            
            // Domains are removed by link name first, while the application can still be resolved.
            ClientPortalUtil.deletePortalDomains(app.getApplicationLinkName());
            ClientPortalUtil.deletePortalForAppDeletion(applicationId, sharedBy);
			
			return true;
		} 
        catch (Exception ex) 
		{	
			LOGGER.log(Level.SEVERE, "Exception while deleting portal", ex);
			ICRESTException ie = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			ie.setCustomErrorMessage("Something went wrong");
			throw ie;
		}
    }
	
	/**
	 * Removes from the given list every application that has a Customer_Portals row and returns
	 * that same list, so the caller's list is changed in place.
	 */
	public static List<WebApplication> fetchAppsWithoutPortal(List<WebApplication> allAppsList) throws Exception
	{
		SelectQuery query = new SelectQueryImpl(new Table("Customer_Portals"));
		query.addSelectColumn(new Column("Customer_Portals", "PORTAL_ID"));
		query.addSelectColumn(new Column("Customer_Portals", "APPLICATION_ID"));
		DataObject dobj = AppCreatorUtil.getReadPersistence().get(query);
		// One removeIf pass per portal row; an app ID appearing in several rows is removed once
		// and later passes find nothing.
		Iterator<Row> itr = dobj.getRows("Customer_Portals");
		while(itr.hasNext())
		{
			Row portalRow = itr.next();
			Long appId = (Long)portalRow.get("APPLICATION_ID");
			// Long.equals compares the boxed IDs by value, so the match does not depend on object
			// identity.
			allAppsList.removeIf(webapp -> appId.equals(webapp.getApplicationId()));
		}
		return allAppsList;
	}
}
