package com.zoho.creator.edit.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.TemplateMessageProto;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.entitymodel.appcreator.Customer_Portals;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.authorization.CreatorOrg;
import com.zoho.creator.metaobject.authorization.OrgConstants;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.recordsummary.util.ContentGenerationUtil;
import com.zoho.creator.service.util.PlatformUtil;
import com.zoho.creator.staticresource.util.StaticResourceUtil;
import com.zoho.zohoone.ZohoOneAPIUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;
import org.apache.commons.text.StringSubstitutor;
import org.json.JSONObject;

public class ClientPortalUtil {
	public static final Integer SIGNUP_TYPE_EMAIL_ONLY = 1;

	/**
	 * Bit flag inside the hex PERMISSIONS column of Customer_Portals.
	 */
	public static final Integer PERMISSIONS_ISALWAYSSECURE = 0x00000008;

	/**
	 * Both patterns are read once, when the class loads, and are appended directly after a
	 * subdomain.
	 */
	public static final String DEFAULT_PORTAL_DOMAIN = BusinessUtil.getRebrandValForKey("customerportaldomainpattern");
	public static final String UNIQ_SUBDOMAIN_PORTAL_DOMAIN = BusinessUtil.getRebrandValForKey("portaldomainpattern");

	/**
	 * Returns a host name with no scheme, or an empty string when the application has no portal.
	 */
	public static String getPortalDomain(Long applicationId) throws Exception {
		String portalDomain = "";

		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(applicationId);
		Customer_Portals portalObj = app.getCustomerPortalEntity();
		if (portalObj != null) {
			String domain = "";
			if (portalObj.getCustomDomain() != null) {
				Long domainId = portalObj.getCustomDomain();
				DataObject myDomainDobj = ZohoCreatorUtil.getPersistence().get("My_Domains", ZCCriteria.get(new Column("My_Domains", "MY_DOMAIN_ID"), domainId, 0));
				Row myDomainRow = myDomainDobj.getRow("My_Domains");
				domain = (String) myDomainRow.get("DOMAIN_NAME");
				portalDomain = domain;
			}
			else {
				ZCAccount account = MetaManagerBeanImpl.getInstance().getAccount();
				portalDomain = account.getClientSubDomain() + DEFAULT_PORTAL_DOMAIN;
			}
		}
		return portalDomain;
	}

	/**
	 * Creates the My_Domains row when domainId is null and renames it otherwise. It then links the
	 * application's portal to that domain and adds a verified custom-domain URL row in the public
	 * store. The domain row has to exist first, because its id is written into Customer_Portals.
	 */
	public static void updateDefaultPortalDomain(Long workspaceId, Long applicationId, Long domainId, String portalDomain) throws DataAccessException {
		if (Objects.isNull(domainId)) {
			DataObject dataObject = DataAccess.constructDataObject();
			Row myDomainsRow = new Row("My_Domains");
			myDomainsRow.set("DOMAIN_NAME", portalDomain);
			dataObject.addRow(myDomainsRow);
			AppCreatorUtil.getPersistence().add(dataObject);
			// The new row's generated MY_DOMAIN_ID is read back after the insert. Customer_Portals
			// below is then pointed at it.
			domainId = (Long) myDomainsRow.get("MY_DOMAIN_ID");
		}
		else {
			UpdateQuery updateQuery = new UpdateQueryImpl("My_Domains");
			updateQuery.setUpdateColumn("DOMAIN_NAME", portalDomain);
			updateQuery.setCriteria(ZCCriteria.get(new Column("My_Domains", "MY_DOMAIN_ID"), domainId, 0));
			AppCreatorUtil.getPersistence().update(updateQuery);
		}

		UpdateQuery updateQuery = new UpdateQueryImpl("Customer_Portals");
		updateQuery.setUpdateColumn("DOMAIN", portalDomain);
		updateQuery.setUpdateColumn("CUSTOM_DOMAIN", domainId);
		updateQuery.setCriteria(ZCCriteria.get(new Column("Customer_Portals", "APPLICATION_ID"), applicationId, 0));
		AppCreatorUtil.getPersistence().update(updateQuery);

		PublicUserMetaManagerBean publicUserMetaManagerBean = PublicUserMetaManagerBeanImpl.getInstance();
		Long spaceIdCreatorUserId = publicUserMetaManagerBean.getCreatorUserIdByZid(workspaceId);
		DataObject dataObject = DataAccess.constructDataObject();
		Row zcCustomDomainUrlsRow = new Row("ZCCustomDomain_Urls");
		zcCustomDomainUrlsRow.set("SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId);
		zcCustomDomainUrlsRow.set("CUSTOMDOMAIN_URL", portalDomain);
		zcCustomDomainUrlsRow.set("IS_VERIFIED", true);
		zcCustomDomainUrlsRow.set("ZC_ACCOUNT_ID", publicUserMetaManagerBean.getZCAccountID());
		dataObject.addRow(zcCustomDomainUrlsRow);
		PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().add(dataObject);
	}

	public static String getPortalURL(Long applicationId) throws Exception {
		String portalUrl = "";

		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(applicationId);
		Customer_Portals portalObj = app.getCustomerPortalEntity();
		if (portalObj != null) {
			String domain = "";
			if (portalObj.getCustomDomain() != null) {
				Long domainId = portalObj.getCustomDomain();
				DataObject myDomainDobj = ZohoCreatorUtil.getPersistence().get("My_Domains", ZCCriteria.get(new Column("My_Domains", "MY_DOMAIN_ID"), domainId, 0));
				Row myDomainRow = myDomainDobj.getRow("My_Domains");
				domain = (String) myDomainRow.get("DOMAIN_NAME");
				portalUrl = "https://" + domain;
			}
			else {
				ZCAccount account = MetaManagerBeanImpl.getInstance().getAccount();
				portalUrl = "https://" + account.getClientSubDomain() + DEFAULT_PORTAL_DOMAIN + "/portal/" + app.getApplicationLinkName();
			}
		}
		return portalUrl;
	}

	/**
	 * True for the home page editor path, or when isCustomerPortal is "true" in any letter case.
	 */
	public static boolean isPageCustomisationEditRequest(HttpServletRequest request) throws Exception {
		return request.getRequestURI().contains("customerportal/editHomePage") || (request.getParameter("isCustomerPortal") != null && Boolean.parseBoolean(request.getParameter("isCustomerPortal")));
	}

	/**
	 * Builds one URL per portal row of the given applications. The order follows the query result,
	 * not applicationIds.
	 */
	public static List<String> getSpacePortalUrls(Long[] applicationIds) throws Exception {
		List<String> portalUrls = new ArrayList<String>();
		ZCAccount account = MetaManagerBeanImpl.getInstance().getAccount();
		String subdomain = account.getClientSubDomain();
		SelectQuery customerPortalQuery = new SelectQueryImpl(new Table("Customer_Portals"));
		customerPortalQuery.addSelectColumn(new Column(null, "*"));
		customerPortalQuery.addJoin(new Join("Customer_Portals", "My_Domains", new String[] {
																							"CUSTOM_DOMAIN" },
																							new String[] {
																										"MY_DOMAIN_ID" },
																							1));
		customerPortalQuery.setCriteria(ZCCriteria.get(new Column("Customer_Portals", "APPLICATION_ID"), applicationIds, 8));
		DataObject portalDobj = ZohoCreatorUtil.getPersistence().get(customerPortalQuery);
		Iterator<Row> portalRowItr = portalDobj.getRows("Customer_Portals");
		while (portalRowItr.hasNext()) {
			Row portalRow = portalRowItr.next();
			subdomain = portalRow.get("DOMAIN") != null ? getSubDomainFromServerName(portalRow.get("DOMAIN").toString()) : subdomain;
			// Without a custom domain the URL has no "/portal/<link name>" path, unlike
			// getPortalURL.
			String portalUrl = "https://" + subdomain + DEFAULT_PORTAL_DOMAIN;
			if (portalRow.get("CUSTOM_DOMAIN") != null) {
				Row domainRow = portalDobj.getRow("My_Domains", portalRow);
				portalUrl = (String) domainRow.get("DOMAIN_NAME");
				// PERMISSIONS is stored as hex text. A portal with a custom domain must have a
				// value here, because parseInt throws on null or non-hex text.
				Integer permissions = Integer.parseInt((String) portalRow.get("PERMISSIONS"), 16);

				// A domain ending in the unique-subdomain pattern is always served over https,
				// whatever the flag says. Otherwise bit 0x8 of the hex PERMISSIONS decides. For
				// example, "18" is 24, so the bit is set and the URL gets https; "10" is 16, so it
				// gets http.
				boolean isAlwaysSecure = portalUrl.endsWith(UNIQ_SUBDOMAIN_PORTAL_DOMAIN) ? true : (permissions & PERMISSIONS_ISALWAYSSECURE) == PERMISSIONS_ISALWAYSSECURE;
				if (isAlwaysSecure) {
					portalUrl = "https://" + portalUrl;
				}
				else {
					portalUrl = "http://" + portalUrl;
				}
			}
			portalUrls.add(portalUrl);
		}
		return portalUrls;
	}

	/**
	 * Builds the placeholder values for portal templates. Dates are formatted in the application's
	 * time zone, and currenttime appends 24-hour time to the application's date format.
	 */
	public static Map<String, Object> getZohoVariables(HttpServletRequest request, String sharedBy, String appLinkName) throws Exception {
		Map<String, Object> contextMap = new HashMap<String, Object>();
		ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
		ZCApplication app = zcBean.getApplication(appLinkName);
		SimpleDateFormat DateFormat = new SimpleDateFormat(app.getDateFormat());
		DateFormat.setTimeZone(TimeZone.getTimeZone(app.getTimeZone()));
		SimpleDateFormat TimeFormat = new SimpleDateFormat(app.getDateFormat() + " HH:mm:ss");
		TimeFormat.setTimeZone(TimeZone.getTimeZone(app.getTimeZone()));
		String sharedByDisp = SpaceUtil.getScreenNameFromZid(sharedBy);
		// For example, owner "acme" and link name "crm" give "/acme/crm/".
		String appUri = '/' + sharedByDisp + '/' + appLinkName + '/';
		contextMap.put("adminuserid", MangoBean.newBiter(sharedBy).bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingSupplier) ZCAccountUsers.getInstance()::getSuperAdminEmail)));
		contextMap.put("adminuser", sharedByDisp);
		contextMap.put("ipaddress", request.getRemoteAddr());
		contextMap.put("appname", app.getApplicationName());
		contextMap.put("appuri", appUri);
		contextMap.put("currentdate", DateFormat.format(new Date()));
		contextMap.put("currenttime", TimeFormat.format(new Date()));
		return contextMap;
	}

	/**
	 * Writes the status both as text and as its integer form so the two columns stay in step.
	 * MODIFIED_DATETIME is epoch milliseconds.
	 */
	public static void updateConfirmationStatus(long zuid, String sharedBy, String status) throws Exception {
		UpdateQuery query = new UpdateQueryImpl("MyUsers");
		query.setCriteria(new Criteria(new Column("MyUsers", "ZUID"), zuid, 0));
		query.setUpdateColumn("CONFIRMATION_STATUS", status);
		query.setUpdateColumn("USER_CONFIRMATION_STATUS", User.InvitationStatus.fromStringValue(status).getIntStatus());
		query.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		AppCreatorUtil.getPersistence(sharedBy).update(query);
	}

	public static void sendPortalInvite(String domainName, String administrator, Long clientZAID, String[] userIds, int templateType, HttpServletRequest request, ZCApplication app) throws Exception {
		JSONObject mailParams = ClientPortalUtil.getEmailTemplateJson(app.getApplicationLinkName(), templateType, request);
		StringBuilder templatemessage = ClientPortalUtil.replaceLinkFieldValues(new StringBuilder(mailParams.get("message").toString()));
		// Keep the unsubstituted subject, since mailParams is overwritten for each user
		String templateSubject = mailParams.get("subject").toString();
		for (String userId : userIds) {
			// Each id must parse as a Long. A bad id throws and stops the loop, but invites
			// already sent to earlier ids stay sent.
			MyUsers user = ZCAccountUsers.getInstance().getMyUserEntity(Long.valueOf(userId));
			String emailId = user.getEmailId();
			String zuid = user.getZuid().toString();
			String userName = user.getName();
			Map<String, Object> valuesMap = getFieldValueMap(clientZAID, domainName, app.getApplicationLinkName(), app.getApplicationName(), administrator, emailId, userName);
			String subject = ContentGenerationUtil.getInstance().getValueString(valuesMap, templateSubject);
			// StringSubstitutor.replace returns a new string and leaves the builder unaltered, so
			// the same template is reused for every user.
			String message = getValueStr(valuesMap, templatemessage);
			mailParams.put("subject", subject);
			mailParams.put("message", message);
			String portalUrl = getPortalURL(app.getApplicationId());

			CreatorIAMUtil.sendPortalInvite(clientZAID.toString(), zuid, emailId, mailParams, templateType, portalUrl);
		}
	}

	/**
	 * On the platform, a Zoho Bookings service gets its own template, and templateType is ignored
	 * there. Otherwise the stored template is filled in for a single recipient.
	 */
	public static TemplateMessageProto.TemplateMessage getEmailTemplate(String domainName, String appLinkName, String applicationName, String administrator, Long clientZAID, String emailId, String userName, int templateType, HttpServletRequest request) throws Exception {
		if (AuthUtil.isPlatform()) {
			String sharedBy = AuthUtil.getDeveloperScopeId().toString();
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
			ZCApplication developerApp = zohoCreatorBean.getApplication(appLinkName);
			ZCService zcservice = zohoCreatorBean.getService(developerApp.getApplicationId());
			if (zcservice.isZohoBookings()) {
				TemplateMessageProto.TemplateMessage tm = PlatformUtil.getEmailTemplateForBookings(zcservice, sharedBy, domainName, appLinkName, applicationName, administrator, clientZAID, emailId, userName, request);
				return tm;
			}
		}
		JSONObject mailParams = ClientPortalUtil.getEmailTemplateJson(appLinkName, templateType, request);
		StringBuilder templateMessage = ClientPortalUtil.replaceLinkFieldValues(new StringBuilder(mailParams.get("message").toString()));
		Map<String, Object> valuesMap = getFieldValueMap(clientZAID, domainName, appLinkName, applicationName, administrator, emailId, userName);
		String subject = ContentGenerationUtil.getInstance().getValueString(valuesMap, mailParams.get("subject").toString());
		String message = getValueStr(valuesMap, templateMessage);
		MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
		ZCApplication zcApplication = mmbi.getApplication(appLinkName);
		String portalUrl = getPortalURL(zcApplication.getApplicationId());

		// getString throws if the template JSON has no "sender" or "replyto".
		return TemplateMessageProto.TemplateMessage.newBuilder().setFrom(mailParams.getString("sender")).setReplyto(mailParams.getString("replyto")).setSubject(subject).setMessage(message).setServiceurl(portalUrl).build();
	}

	/**
	 * The bundle defaults to bundleId with the SMS org service name. A Zoho One bundle org
	 * replaces both with the Zoho One org. bundleId is still parsed first, so it must be numeric
	 * even then.
	 */
	public static String getPBPayLoad(String scopeId, String bundleId) throws Exception {
		JSONObject payLoad = new JSONObject();
		Long bundleOrgId = Long.valueOf(bundleId);
		String bundleServiceName = AccountsConstants.OrgType.ZBSMSORG.getServiceName();
		CreatorOrg currentOrg = SpaceUtil.getCurrentOrgFromCache(Long.valueOf(scopeId));

		if (currentOrg.getCreatorOrgType().equals(OrgConstants.CreatorOrgType.ZOHOONE_BUNDLE)) {
			ZohoOneOrg zoOrg = ZohoOneAPIUtil.getZohoOneOrg(AccountsConstants.ServiceOrgType.CREATOR.getType(), Long.parseLong(scopeId));
			bundleOrgId = zoOrg.getOrgId();
			bundleServiceName = AccountsConstants.OrgType.ONE.getServiceName();
		}

		// A dev setup uses the relative "/creator" prefix; otherwise the CSS path is absolute on
		// the CSS server.
		String cssServerPrefix = PropertiesUtil.StaticResource.getIsDevSetup() ? "/creator" : ("https://" + PropertiesUtil.StaticResource.getCssServer()) + "/creator";
		String pbIframeCssPath = StaticResourceUtil.getResolvedFilePath("common/css/zcp_phonebridge.css", cssServerPrefix);
		String pbIframePopupCssPath = StaticResourceUtil.getResolvedFilePath("common/css/zcp_phonebridgepopup.css", cssServerPrefix);

		payLoad.put("serviceName", "ZohoCreator");
		payLoad.put("serviceId", scopeId);
		payLoad.put("bundleService", bundleServiceName);
		payLoad.put("bundleOrgId", bundleOrgId.toString());
		payLoad.put("smsDomain", LiveUtil.IS_DEVELOPMENT_SETUP ? "https://sms.dev.example" : ("https://" + com.zoho.conf.Configuration.getString("phonebridge.internal.domain")));
		payLoad.put("setupPageCssUrl", new String[] {
														pbIframeCssPath });
		payLoad.put("sdkCssUrl", new String[] {
												pbIframePopupCssPath });

		return payLoad.toString();
	}

	public static Boolean isMobileOTPFeatureEnabled() {
		return FeatureUtil.isFeatureEnabled(557);
	}

	public static String getMobileNumber(Long zuid) throws DataAccessException {
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		MyUsers user = zcAccountUsers.getMyUserEntity(zcAccountUsers.getUserIdFromZuid(zuid));
		return user.getMobileNumber();
	}

	/**
	 * A user counts as a mobile user whenever a mobile number is stored, even if an email exists
	 * too.
	 */
	public static Boolean isMobilePortalUser(Long zuid) throws DataAccessException {
		return getMobileNumber(zuid) != null;
	}

	/**
	 * Returns 0 when both email and mobile are valid and 2 when only the mobile is valid. In every
	 * other case, including when neither is valid, it returns 1.
	 */
	public static Integer getAvailablePII(CreatorUser user) {
		String emailId = user.getPrimaryEmail();
		String mobileNumber = user.getMobileNumber();
		if (CreatorIAMUtil.isValidEmail(emailId) && CreatorIAMUtil.isValidMobileNumber(mobileNumber)) {
			return 0;
		}
		else if (CreatorIAMUtil.isValidMobileNumber(mobileNumber)) {
			return 2;
		}
		return 1;
	}

	/**
	 * A value that is a valid mobile number is matched against MOBILE_NUMBER; anything else is
	 * matched as an email. Only users with ROLE "6" in the given application count. Returns the
	 * first match's USER_ID, or null when there is none.
	 */
	public static Long getPortalUserId(Long appId, String emailIdOrMobile) throws DataAccessException {
		Boolean isMobile = CreatorIAMUtil.isValidMobileNumber(emailIdOrMobile);

		SelectQuery selectQuery = new SelectQueryImpl(new Table("MyAppUsers"));
		selectQuery.addJoin(new Join("MyAppUsers", "MyUsers", new String[] {
																			"USER_ID" },
																			new String[] {
																						"USER_ID" },
																			2));
		selectQuery.addSelectColumn(new Column("MyAppUsers", "MYAPPUSER_ID"));
		selectQuery.addSelectColumn(new Column("MyAppUsers", "USER_ID"));
		selectQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));

		Column loginIdColumn = isMobile ? new Column("MyUsers", "MOBILE_NUMBER") : new Column("MyUsers", "EMAIL_ID");
		Criteria criteria = ZCCriteria.get(loginIdColumn, emailIdOrMobile, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "ROLE"), "6", 0));
		criteria = criteria.and(ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0));

		selectQuery.setCriteria(criteria);

		DataObject dobj = AppCreatorUtil.getPersistence().get(selectQuery);
		if (dobj != null && !dobj.isEmpty()) {
			return dobj.getFirstRow("MyUsers").getLong("USER_ID");
		}
		return null;
	}

	/**
	 * With a null country code the region is empty. The number must then start with "+" and its
	 * country code, or parse throws NumberParseException.
	 */
	public static Phonenumber.PhoneNumber getPhoneNumber(String mobileNumber, Integer defaultCountryCode) throws NumberParseException {
		PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
		String regionCode = defaultCountryCode != null ? phoneUtil.getRegionCodeForCountryCode(defaultCountryCode) : "";
		return phoneUtil.parse(mobileNumber, regionCode);
	}

	/**
	 * For an unknown country code the library returns "ZZ".
	 */
	public static final String getRegionCode(Integer countryCode) {
		PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
		return phoneUtil.getRegionCodeForCountryCode(countryCode).toUpperCase();
	}

	/**
	 * A null region means the input must carry a leading "+". For example, "+91 98765 43210"
	 * becomes "+91 9876543210".
	 */
	public static final String formatMobileNumber(String mobileNumber) throws NumberParseException {
		PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
		Phonenumber.PhoneNumber phoneNumber = phoneNumberUtil.parse(mobileNumber, null);

		return "+" + phoneNumber.getCountryCode() + " " + phoneNumber.getNationalNumber();
	}

	/**
	 * Replaces ${key} placeholders from valuesMap. A key missing from the map is left in the text
	 * unchanged.
	 */
	public static String getValueStr(Map<String, Object> valuesMap, StringBuilder templateString) {
		StringSubstitutor sub = new StringSubstitutor(valuesMap);
		return sub.replace(templateString);
	}

	/**
	 * An application without a portal falls back to email-only signup.
	 */
	public static Integer getAllowedUserType(ZCApplication app) throws Exception {
		Customer_Portals portalObj = app.getCustomerPortalEntity();
		if (portalObj != null) {
			return portalObj.getAllowedSignupTypes();
		}
		return SIGNUP_TYPE_EMAIL_ONLY;
	}

}
