package com.zoho.creator.edit.util;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.wel.execute.ServiceDetailsImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.ServiceConfigSupplier;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authz.integrator.IAMIntegrator;
import com.zoho.creator.authz.portal.PortalConstants;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.themes.CustomThemeUtil;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import org.json.JSONObject;

public class ClientPortalUtil
{
	private static final Logger LOGGER = Logger.getLogger(ClientPortalUtil.class.getName());

	public static final Integer SIGNUP_TYPE_EMAIL_ONLY=1;

	private static final ServiceConfigSupplier SERVICE_CONFIG_SUPPLIER = ServiceConfigSupplier.getInstance();
        
	public static void updateAllowedUserType(ZCApplication app, Integer userType) throws Exception{
		
		// The database row is updated before the IAM call, so an IAM failure leaves the new signup
		// type saved.
		UpdateQuery query=new UpdateQueryImpl("Customer_Portals");
		query.setCriteria(ZCCriteria.get(new Column("Customer_Portals", "APPLICATION_ID"), app.getApplicationId(), 0));
		query.setUpdateColumn("ALLOWED_SIGNUP_TYPES",userType);
		AppCreatorUtil.getPersistence().update(query);
		// Any type other than SIGNUP_TYPE_EMAIL_ONLY turns on unconfirmed primary sign-in in IAM.
		// Email-only turns it off.
		if(userType!=ClientPortalUtil.SIGNUP_TYPE_EMAIL_ONLY){
			String zaid=app.getCustomerPortalEntity().getIamPortalId().toString();
			IAMProxy.getInstance().getClientPortalAPI(zaid).addClientPortalConfiguration(
					SERVICE_CONFIG_SUPPLIER.getIAMOrgType().getType(), zaid, "allow.unconfirmed.primary.signin.mode", "true");
		}else{
			String zaid=app.getCustomerPortalEntity().getIamPortalId().toString();
			IAMProxy.getInstance().getClientPortalAPI(zaid).addClientPortalConfiguration(
					SERVICE_CONFIG_SUPPLIER.getIAMOrgType().getType(), zaid, "allow.unconfirmed.primary.signin.mode", "false");
		}
		
	}


	public static boolean checkIfPortalSubDomainIsTaken(String subDomain,String sharedBy) throws ZCLSQLException, DataAccessException {

		// "public" is reported as taken in any letter case, without querying.
		if (subDomain.equalsIgnoreCase("public")) {
			return true;
		}
		Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
		Column creatorUserIdColumn = new Column("Creator_Zids", "CREATOR_USER_ID");
		SelectQuery screenNameSelQuery = new SelectQueryImpl(new Table("Creator_Zids"));
		screenNameSelQuery.addSelectColumn(creatorUserIdColumn.count());
		Join creatorScreenNameJoin = new Join("Creator_Zids", "Creator_ScreenNames", new String[] {"SCREEN_NAME_ID"}, new String []{"SCREEN_NAME_ID"}, Join.INNER_JOIN);
		screenNameSelQuery.addJoin(creatorScreenNameJoin);
		// First check: the subdomain matches a screen name of this account, with the sharedBy ZID
		// condition on the joined Creator_Zids row.
		Criteria screenNameCriteria=ZCCriteria.get(new Column("Creator_ScreenNames", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0)
				.and(ZCCriteria.get(new Column("Creator_ScreenNames", "SCREEN_NAME"), subDomain, 0));
		screenNameCriteria=screenNameCriteria.and(ZCCriteria.get(new Column("Creator_Zids", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0)
				.and(ZCCriteria.get(new Column("Creator_Zids", "ZID"), sharedBy, 1)));
		screenNameSelQuery.setCriteria(screenNameCriteria);
		// A positive count returns at once, and the Account_Properties check is skipped.
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(screenNameSelQuery)) {
			if (dataSet.next()) {
				// COUNT is read as an Integer from the first column.
				Integer rowCount = (Integer)dataSet.getValue(1);
				if (rowCount > 0) {
					return true;
				}
			}

		}
		
		// Second check: the subdomain matches Account_Properties.SUBDOMAIN, joined through
		// SPACE_ID_CREATOR_USER_ID.
		SelectQuery accountPropSelQuery = new SelectQueryImpl(new Table("Creator_Zids"));
		accountPropSelQuery.addSelectColumn(creatorUserIdColumn.count());
		Join accountPropJoin = new Join("Creator_Zids", "Account_Properties", new String[] {"CREATOR_USER_ID"}, new String []{"SPACE_ID_CREATOR_USER_ID"}, Join.INNER_JOIN);
		accountPropSelQuery.addJoin(accountPropJoin);
		Criteria accountPropCriteria=ZCCriteria.get(new Column("Account_Properties", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0)
										.and(ZCCriteria.get(new Column("Account_Properties", "SUBDOMAIN"), subDomain, 0));
		accountPropCriteria=accountPropCriteria.and(ZCCriteria.get(new Column("Creator_Zids", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0)
								.and(ZCCriteria.get(new Column("Creator_Zids", "ZID"), sharedBy, 1)));
		accountPropSelQuery.setCriteria(accountPropCriteria);
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(accountPropSelQuery)) {
			if (dataSet.next()) {
				Integer rowCount = (Integer)dataSet.getValue(1);
				if (rowCount > 0) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * The first present parameter gets "?" and later ones "&", in this fixed order. For example,
	 * hideSignUp=true and login_id=a@b give "?hideSignUp=true&login_id=a%40b". With none present
	 * the result is an empty string.
	 */
	public static String getQueryParams(HttpServletRequest request) throws Exception{
		String oAuthParams = "";
		if(request.getParameter("iframeUrl") != null) {
			oAuthParams += "?iframeUrl=" + IAMEncoder.encodeURL(request.getParameter("iframeUrl"));
		}
		if(request.getParameter("hideSignUp") != null) {
			String seperator = "".equals(oAuthParams) ? "?" : "&";
			oAuthParams += seperator + "hideSignUp=" + IAMEncoder.encodeURL(request.getParameter("hideSignUp"));
		}
		if(request.getParameter("serviceurl") != null) {
			String seperator = "".equals(oAuthParams) ? "?" : "&";
			oAuthParams += seperator + "serviceurl=" + IAMEncoder.encodeURL(request.getParameter("serviceurl"));
		}
		if(request.getParameter("login_id") != null) {
			String seperator = "".equals(oAuthParams) ? "?" : "&";
			oAuthParams += seperator + "login_id=" + IAMEncoder.encodeURL(request.getParameter("login_id"));
		}
		
		return oAuthParams;
	}
	
	/**
	 * Removes throttle rules tied to the portal or its users, then deletes resources that no
	 * remaining throttle key references.
	 */
	public static void portalThrottlingRulesCleanUp(Long iamPortalId) {
		try {
			LOGGER.log(Level.SEVERE, "#THROTTLING :: RULES DELETION FOR IAM_PORTAL_ID : {0}", new Object[] {iamPortalId});
			Persistence persistence = PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence();
			
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Throttle"));
			selectQuery.addSelectColumn(new Column(null, "*"));
		
			// LEFT joins let a throttle match through either the portal link or a portal-user
			// link. The INNER joins skip throttles that have no key or resource.
			selectQuery.addJoin(new Join("Throttle", "Portal_Throttle", new String[] {"THROTTLE_ID"}, new String[] {"THROTTLE_ID"}, Join.LEFT_JOIN));
			selectQuery.addJoin(new Join("Throttle", "Portal_User_Throttle", new String[] {"THROTTLE_ID"}, new String[] {"THROTTLE_ID"}, Join.LEFT_JOIN));
			selectQuery.addJoin(new Join("Throttle", "Throttle_Key", new String[] {"THROTTLE_ID"}, new String[] {"THROTTLE_ID"}, Join.INNER_JOIN));
			selectQuery.addJoin(new Join("Throttle_Key", "Resource", new String[] {"RESOURCE_ID"}, new String[] {"RESOURCE_ID"}, Join.INNER_JOIN));
			selectQuery.setCriteria(ZCCriteria.get(new Column("Portal_Throttle", "IAM_PORTAL_ID"), iamPortalId, 0) //No I18N
									.or(ZCCriteria.get(new Column("Portal_User_Throttle", "IAM_PORTAL_ID"), iamPortalId, 0))); //No I18N
			DataObject throttleDataObject = persistence.get(selectQuery);
			
			// No matching throttle means nothing is deleted.
			if (throttleDataObject == null || throttleDataObject.isEmpty()) {
				return ;
			}
			Iterator<Row> throttleIter = throttleDataObject.getRows("Throttle");
			List<Long> throttleIds = new ArrayList<>();
			while (throttleIter.hasNext()) {
				throttleIds.add((Long) throttleIter.next().get("THROTTLE_ID")); //No I18N
			}
			
			Criteria throttleCriteria = new Criteria(new Column("Throttle", "THROTTLE_ID"), throttleIds.toArray(), //No I18N
					Criteria.IN);
			// Throttles are deleted before Throttle_Key is read. Only keys still present
			// afterwards keep a resource alive.
			persistence.delete(throttleCriteria);

			Iterator<Row> resourceIter = throttleDataObject.getRows("Resource");
			List<Long> resourceIds = new ArrayList<>();
			while (resourceIter.hasNext()) {
				resourceIds.add((Long) resourceIter.next().get("RESOURCE_ID")); //No I18N
			}
			
			SelectQuery query = new SelectQueryImpl(new Table("Throttle_Key"));
			query.addSelectColumn(new Column(null, "*"));
			query.setCriteria(new Criteria(new Column("Throttle_Key", "RESOURCE_ID"), resourceIds.toArray(), //No I18N
					Criteria.IN));
			DataObject throttleKeyDataObject = persistence.get(query);
			
			// No remaining key points at any collected resource, so all of them are deleted in one
			// statement.
			if (throttleKeyDataObject.isEmpty()) {
				Criteria resourceCriteria = new Criteria(new Column("Resource", "RESOURCE_ID"), resourceIds.toArray(), //No I18N
						Criteria.IN);
				persistence.delete(resourceCriteria);
			}
			else {
				// Keys were fetched once above. getRow filters that DataObject in memory, so the
				// loop issues no further queries.
				List<Long> resourcesToBeDeleted = new ArrayList<>();
				for (Long resourceId: resourceIds) {
					Criteria resourceCriteria = new Criteria(new Column("Throttle_Key", "RESOURCE_ID"), resourceId, //No I18N
							Criteria.EQUAL);
					Row throttleKeyRow = throttleKeyDataObject.getRow("Throttle_Key", resourceCriteria);
					if (Objects.isNull(throttleKeyRow)) {
						resourcesToBeDeleted.add(resourceId);	
					}
				}
				
				Criteria resourcesToBeDeletedCriteria = new Criteria(new Column("Resource", "RESOURCE_ID"), //No I18N
						resourcesToBeDeleted.toArray(), Criteria.IN);
				persistence.delete(resourcesToBeDeletedCriteria);
			}
			LOGGER.log(Level.SEVERE, "#THROTTLING :: RULES DELETION COMPLETE FOR PORTAL ID : {0}", new Object[] {iamPortalId});
        } catch (Exception exception) {
                LOGGER.log(Level.SEVERE, "[ACCOUNT DELETION EXCEPTION] - portalThrottlingRulesCleanUp :: {0}", exception); //No I18N
        }
}
	
	public static JSONObject getAppLogoDetails(ZCApplication app)  throws Exception{
		JSONObject applicationJSON = new JSONObject();
		applicationJSON.put("APPLINKNAME", app.getApplicationLinkName());
		applicationJSON.put("APPDISPLAYNAME", app.getApplicationName());
		JSONObject layoutAndColor = CustomThemeUtil.getLayoutAndColorDataForDevice(app.getApplicationId(), 1);
		if (layoutAndColor.length() != 0) {
			applicationJSON.put("APPTHEME", layoutAndColor.get("layoutType"));
			// colorType 2 sends customColors. Any other value sends presetColor, which is 0 when
			// absent.
			if (layoutAndColor.getInt("colorType") == 2) {
				applicationJSON.put("CUSTOMCOLORS", layoutAndColor.get("customColors"));
			} else {
				applicationJSON.put("APPTHEMECOLOR", layoutAndColor.optInt("presetColor"));
			}
		}
		applicationJSON.put("CUSTOMFONTNAME", CustomThemeUtil.getCustomFonts(app, 1));
		JSONObject logoData = CustomThemeUtil.getAppLogoDetails(app, 1);
		if(logoData.length() != 0) {
			applicationJSON.put("LOGOPREFERENCE", logoData.get("logoPreference"));
			applicationJSON.put("LOGOPLACEMENT", logoData.get("logoPlacement"));
		}
		// True whenever the application has a used theme entity, regardless of the layout data
		// above.
		applicationJSON.put("CUSTOMTHEME", app.getUsedThemeEntity() != null);
		return applicationJSON;
	}
	
	

	
	public static void configureEmailDomainSelector(Long clientZAID, String emailId, Long spaceId) throws DataAccessException, IAMException, IllegalAccessException {	
		String emailDomain = AuthUtil.getDomainName(emailId);
		JSONObject dkimDetails = ServiceDetailsImpl.getInstance().getPublishedDKIMSelector(emailDomain);
		// Without a published DKIM record nothing is configured, and no error is raised.
		if (!dkimDetails.optBoolean("isDKIMRecordPublished")) {
			return;
		}
		// One entry per domain, for example "domain_selector_example.com" holding the selector.
		String configName = Strings.lenientFormat("domain_selector_%s", emailDomain); //No I18N
		String configValue = dkimDetails.optString("selector");
		IAMIntegrator.getInstance().getClientPortal(clientZAID, spaceId).addClientPortalConfiguration(configName, configValue);
	}
	
	public static void constructIframeURLsForSignInPage(HttpServletRequest request, String scopeId, String appLinkName) throws Exception {	
		// On-premise, sign-in and forgot-password both use the IAM portal context. Otherwise
		// mobile sign-in goes to the accounts server and web sign-in to the Creator server.
		String iamUrl = ZohoCreatorUtil.IS_ONPREMISE ? DataModelConstants.IAM_PORTAL_CONTEXT + '/' : IAMProxy.getClientServerURL() + "/";
		String accountServerName = IAMProxy.getIAMServerURL();
		
		String creatorServerName = AppCreatorUtil.getServerPrefix(request, false);
		String signinServerName = LiveUtil.isPortalMobileRequest(request) ? accountServerName : "https://"+ creatorServerName;
		
		String signInDomain = ZohoCreatorUtil.IS_ONPREMISE ? iamUrl : signinServerName + '/';
		// String.valueOf turns a missing attribute into the text "null".
		String clientZAID = String.valueOf(request.getAttribute("clientZAID"));
		String signInPath = "accounts/p/" +clientZAID+ "/signin";
		String language = (String) request.getAttribute("language");
		
		String forgotPasswordDomain = ZohoCreatorUtil.IS_ONPREMISE ? iamUrl : "https://"+ creatorServerName + "/";
		String forgotPassPath = "accounts/p/" +clientZAID+ "/password";
		
		String serviceURL = request.getParameter("serviceurl") != null ? String.valueOf(request.getParameter("serviceurl")) : null;
		String redirectServiceUrl = String.valueOf(request.getAttribute("redirectUrl"));
		
		// Custom CSS gets an absolute host only on dev setups that are not on-premise. Elsewhere
		// the path stays relative.
		String portalCssUrlDomain = PropertiesUtil.StaticResource.getIsDevSetup().booleanValue() && !ZohoCreatorUtil.IS_ONPREMISE ? "https://"+request.getServerName() : "";
		String zcp_clientsignincss =  portalCssUrlDomain + "/" +scopeId+ "/" +appLinkName+ "/downloadPortalCustomCss" + "/login";
		String zcp_clientfpcss =  portalCssUrlDomain + "/" +scopeId+ "/" +appLinkName+ "/downloadPortalCustomCss" + "/reset";
		
		String oAuthParams = getQueryParams(request);
		int orgType = SERVICE_CONFIG_SUPPLIER.getIAMOrgType().getType();
		String signinFrameUrl = signInDomain + signInPath + "?dcc=true&orgtype=" + orgType + "&hide_fp=true&service_language="+ language + "&css_url=" + zcp_clientsignincss;
		// The explicit serviceurl parameter wins. Otherwise redirectUrl plus the getQueryParams
		// string is encoded as one serviceurl value.
		String forgotPassUrl = forgotPasswordDomain + forgotPassPath + "?dcc=true&orgtype=" + orgType + "&serviceurl="+(serviceURL != null ? java.net.URLEncoder.encode(serviceURL) : java.net.URLEncoder.encode(redirectServiceUrl + oAuthParams))+ "&service_language="+ language + "&css_url=" + zcp_clientfpcss;
		String login_id = request.getParameter("login_id") != null ? String.valueOf(request.getParameter("login_id")) : null;
		String idpParam = request.getParameter("idp") != null ? String.valueOf(request.getParameter("idp")) : null;
		String digestParam = request.getParameter("digest") != null ? String.valueOf(request.getParameter("digest")) : null;
		if(login_id != null) {
			signinFrameUrl += "&LOGIN_ID=" + java.net.URLEncoder.encode(login_id);
			forgotPassUrl += "&LOGIN_ID=" + java.net.URLEncoder.encode(login_id);
		}
		if(serviceURL != null) {
			signinFrameUrl += "&serviceurl="+ java.net.URLEncoder.encode(serviceURL);
		}
		if(idpParam != null) {
			signinFrameUrl += "&idp="+ java.net.URLEncoder.encode(idpParam);
		}
		
		if(digestParam != null) {
			forgotPassUrl += "&digest="+ java.net.URLEncoder.encode(digestParam);
		}
		
		if (LiveUtil.isPortalMobileRequestFromAndroid(request)) {
			signinFrameUrl += "&scopes=ZohoCreator/creatorapi,ZohoContacts/photoapi&appname=ZohoCreator Android&hide_signup=true";
		}
		else if (LiveUtil.isPortalMobileRequestFromIOS(request)) {
			signinFrameUrl += "&scopes=ZohoCreator/creatorapi,ZohoContacts/photoapi&hidegooglesignin=true&appname=ZohoCreatorPortal-iOS&hide_signup=true";
		}
		
		// A recognised iframeUrl replaces the whole sign-in URL built above, dropping the
		// LOGIN_ID, serviceurl, idp and mobile scope parameters. Only LOGIN_ID is added back
		// below. Values are appended with "&", so the accepted frame URL must already carry a
		// query string.
		if (request.getParameter("iframeUrl") != null) {
			String frameURL = (String) request.getParameter("iframeUrl");
			String userAgent = ((String) request.getHeader("User-Agent")).toUpperCase(); // No I18N
			if (isAcceptablePortalIframeUrl(frameURL, request)) {
				signinFrameUrl = frameURL;
				signinFrameUrl = signinFrameUrl + "&hide_fp=true&css_url=" + zcp_clientsignincss;
				if (getURIParamValFromURL(signinFrameUrl, "servicename").isEmpty()) {
					signinFrameUrl += "&servicename="+SERVICE_CONFIG_SUPPLIER.getIAMOrgType().getServiceName();
				}
				String accountsPortalDomain = new URL(IAMProxy.getClientServerURL()).getHost();						
				String frameUrlDomain = new URL(signinFrameUrl).getHost();						
				// When the frame points at the accounts portal host, its first occurrence is
				// swapped for this request's server name.
				if (accountsPortalDomain.equalsIgnoreCase(frameUrlDomain)) {//  No I18N
					signinFrameUrl = signinFrameUrl.replaceFirst(accountsPortalDomain, request.getServerName());
				}
				// Non-Firefox Android browsers get load_iframe=true, added only if absent. Firefox
				// has the exact "&load_iframe=true" text removed.
				if (userAgent.contains("ANDROID") && !userAgent.contains("FIREFOX")){
					if (getURIParamValFromURL(signinFrameUrl, "load_iframe").isEmpty()) {
						signinFrameUrl = signinFrameUrl + "&load_iframe=true";
					}
				}
				if (userAgent.contains("FIREFOX") && !getURIParamValFromURL(signinFrameUrl, "load_iframe").isEmpty()) { //No I18N
					signinFrameUrl = signinFrameUrl.replace("&load_iframe=true", "");
				}
				if (login_id != null) {
					signinFrameUrl += "&LOGIN_ID=" + java.net.URLEncoder.encode(login_id);
				}
			}
		}
		// Both URLs are stored HTML-attribute encoded, so the page must not encode them again.
		request.setAttribute("signinFrameUrl", IAMEncoder.encodeHTMLAttribute(signinFrameUrl));
		request.setAttribute("forgotPassUrl", IAMEncoder.encodeHTMLAttribute(forgotPassUrl));
	}
	
	public static Long getPortalUserZuid(Long appId, String emailId) throws DataAccessException {
		SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
		query.addJoin(new Join("MyUsers", "MyAppUsers", new String[]{"USER_ID"}, new String[] { "USER_ID" }, Join.INNER_JOIN));
		query.addSelectColumn(new Column("MyUsers", "USER_ID"));
		query.addSelectColumn(new Column("MyUsers", "ZUID"));
		Criteria ct = 
			ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), emailId, 0).
			and(ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0)).
			and(ZCCriteria.get(new Column("MyUsers", "ROLE"), PortalConstants.ROLE_PORTAL_USERS, 0));
		query.setCriteria(ct);
		// Reads through the cached persistence. Only portal-user role rows of this application
		// count. Returns the first row's ZUID, or null when none matches.
		DataObject dobj = ZohoCreatorUtil.getCachedPer().get(query);
		if(dobj.containsTable("MyUsers")) {
			Row firstRow = dobj.getFirstRow("MyUsers");
			return (Long)firstRow.getLong("ZUID");
		}
		return null;
	}
	public static boolean isUniqueSubdomainEnabled() {
		return(FeatureUtil.isFeatureEnabled(228));
	}
	
	public static String resolvePortalSenderMail(String email, boolean isFromEmail) {
		 // Null or blank input throws IllegalArgumentException.
		 Preconditions.checkArgument(email != null && !email.isBlank(), "Email Address is invalid");
		 if(isFromEmail) {
		 	return email.equals("Default") ?  BusinessUtil.getRebrandValForKey("defaultPortalSenderEmailProperties").split(":")[0] : email;
		 }
		 else {
			 return email.equals("Default") ? "" : email;
		 }
	}
	
	public static boolean isPortalDomainTestingAccount() {
		// Dev setups and the "local" setup count as testing accounts regardless of the feature
		// flag.
		boolean isLocal = PropertiesUtil.StaticResource.getIsDevSetup() || DataModelConstants.ZC_SETUPNAME.equals("local");  //No I18N
		return isLocal || FeatureUtil.isFeatureEnabled(677);
	}
}
