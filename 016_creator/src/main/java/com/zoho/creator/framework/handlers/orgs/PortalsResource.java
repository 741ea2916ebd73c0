/*
 * Serves customer portals as a REST resource in which each portal is reached through its
 * application's id. create and update turn request fields into a PortalContext for the portal
 * processor, which does the saving. fetch builds one portal's settings from three sources: the
 * stored portal entity, its My_Domains record and the identity-side client portal. fetchAll,
 * search and count page and filter the portal list. Failures inside the handlers are logged and
 * raised as ICRESTException, mostly with a generic retry message. A static helper trims an
 * application list down to apps that have no portal yet.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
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
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.dao.userdb.portal.PortalUsersImportRequestDao;
import com.zoho.creator.authz.exception.PortalException;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.iam.IAMClientPortal;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContext;
import com.zoho.creator.authz.internal.integrator.iam.IAMIntegratorImpl;
import com.zoho.creator.authz.internal.integrator.iam.constants.AccountsEnum;
import com.zoho.creator.authz.internal.processor.portal.PortalProcessorImpl;
import com.zoho.creator.authz.portal.PortalConstants;
import com.zoho.creator.devzone.util.DevZoneWebAppUtil;
import com.zoho.creator.edit.util.AppIconUtil;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.DomainVerificationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Customer_Portals;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.home.util.DashboardUtil;
import com.zoho.creator.ipaas.processor.zeptomail.ZeptoMailProcessor;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.util.FeatureUtil;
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
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

/**
 * The application id is the portal's address throughout. fetch, update and delete parse the
 * identifier as a Long application id, and create returns the application id of the app that now
 * owns the portal.
 */
public class PortalsResource extends ICRESTResourceHandler {
	
	private static final Logger LOGGER = Logger.getLogger(PortalsResource.class.getName());
	public static final String RESOURCE = "portals";
	/**
	 * Although the key is named portal_id, fetch fills it with the application id, which is the
	 * same identifier the other handlers parse.
	 */
	public static final String IDENTIFIER = "portal_id";
	
	/**
	 * These are the request and response JSON keys. create, update and fetch read and write the
	 * same names, so renaming one changes the wire format of all three handlers.
	 */
	public static final String PORTAL_TYPE = "portalType";
	public static final String PORTAL_NAME = "portalName";
	public static final String APPLINKNAME = "appLinkName";
	public static final String CUSTOMER_COUNT = "customerCount";
	public static final String DOMAIN = "domain";
	public static final String STATUS_2 = "status";
	public static final String PORTAL_URL = "portalUrl";
	public static final String SUBDOMAIN = "subDomain";
	public static final String IS_CUSTOM_DOMAIN = "isCustomDomain";
	public static final String IS_OLD_DEFAULT_DOMAIN = "isOldDefaultDomain";
	public static final String IS_VERIFIED_DOMAIN = "isVerifiedDomain";
	public static final String DOMAIN_VERIFICATION_CODE = "domainVerificationCode";
	public static final String  SEND_APPROVAL_STATUS= "sendApprovalStatus";
	public static final String AUTO_APPROVE_ZCRM = "autoApproveZCRM";
	public static final String NOTIFY_SIGNUP = "notifySignup";
	public static final String ALLOW_EMAIL_CHANGE = "allowEmailChange";
	public static final String ALLOW_NAME_CHANGE = "allowNameChange";
	public static final String DEFAULT_PERMISSION = "defaultPermission";
	public static final String NOTIFY_SIGNUP_TO = "notifySignupTo";
	public static final String FROM_EMAIL = "fromEmailAddress";
	public static final String ALLOWED_USER_TYPE = "allowedUserType";
	public static final String CLIENTZAID = "clientZAID";
	public static final String IS_GOOGLE_FED_ENABLED= "isGoogleFedEnabled";
	public static final String IS_FACEBOOK_FED_ENABLED = "isFacebookFedEnabled";
	public static final String IS_APPLE_FED_ENABLED = "isAppleFedEnabled";
	public static final String IS_LINKEDIN_FED_ENABLED = "isLinkedInFedEnabled";
	public static final String IS_ZOHO_FED_ENABLED = "isZohoFedEnabled";
	public static final String IS_ZOHO_FED_FEAT_ENABLED = "isZohoFedFeatEnabled";
	public static final String FED_LOGIN_REDIRECT_URI = "fedLoginRedirectURI";
	public static final String APPLE_REDIRECT_URI = "appleRedirectURI";
	public static final String SAML_FEATURE = "isSAMLAuthFeatureEnabled";
	public static final String IS_SAML_ENABLED = "isSAMLAuthEnabled";
	public static final String CUSTOM_DOMAIN_FEATURE = "isCustomDomainFeatureEnabled";
	public static final String ACS_URL = "acsUrl";
	public static final String IS_MFA_ENFORCED = "isMFAEnforced";
	public static final String APP_ICON_TYPE = "app_icon_type";
	public static final String APP_ICON_NAME = "app_icon_name";
	public static final String APP_ICON_THEME =  "app_icon_theme";
	public static final String IS_IMPORT_PORTAL_USERS_SCHEDULED =  "isImportPortalUsersScheduled";
	public static final String HAS_UNVERIFIED_PORTAL =  "has_unverified_portal";
	public static final String PORTAL_LAYOUT_ID = "layoutId";
	public static final String USER_DESCRIPTION = "userPrompt";
	public static final String CAN_SHOW_UNVERIFIED_DOMAIN_BANNER = "canShowUnverifiedDomainBanner";
	public static final String IS_DEVELOPER_BLOCKED = "isDeveloperBlocked";
	
	/**
	 * delete uses this DAO to refuse removal while a portal user import is pending. fetch reaches
	 * the same DAO through getInstance to report whether an import is scheduled.
	 */
	private PortalUsersImportRequestDao importRequestDao = PortalUsersImportRequestDao.getInstance();
	private PublicUserMetaManagerBean publicBean = PublicUserMetaManagerBeanImpl.getInstance();
	
	/**
	 * fetch sets this key from the mail processor's sender-address restriction check.
	 */
	public static final String IS_ZEPTOMAIL_CONFIGURED = "is_zeptomail_configured";
	
	@Override
	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
		// Builds a PortalContext from the request body and passes it to the portal processor. The
		// returned resource carries the owning application's id.
		try {
			// The portalName field is read as an application link name and resolved to the
			// application that will own the portal.
			String appLinkName = (String) resourceObject.get(PORTAL_NAME);
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			
			PortalContext context = new PortalContext(app.getApplicationId());
			
			String portalType = (String) resourceObject.get(PORTAL_TYPE);
			// The type is matched against the enum constant names after upper-casing, so
			// "restricted" is looked up as RESTRICTED. A missing or unknown type throws and ends
			// in the generic catch.
			context.setType(PortalConstants.TYPE.valueOf(portalType.toUpperCase()));
			
			// defaultPermission arrives as a string that holds the profile id. Long.valueOf
			// rejects text that is not numeric.
			context.setDefaultProfileId(Long.valueOf((String) resourceObject.get(DEFAULT_PERMISSION)));

			// On-premise setups cannot use the default portal domain. A subDomain in the request
			// is refused there before anything is created.
			Boolean isInternal = ZohoCreatorUtil.IS_ONPREMISE;
			if(resourceObject.get(SUBDOMAIN) != null && isInternal) {
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
				icrestException.setCustomErrorMessage("Can't use default domain in this setup");
				throw icrestException;
			}
			// Apps blocked by their developer are refused at this point, before the processor is
			// called, so no portal state is written.
			if (DevZoneWebAppUtil.isInstalledPrivateShareAppBlocked(app.getApplicationId())) {
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
				icrestException.setCustomErrorMessage("Can't create portal with apps blocked by developer");
				throw icrestException;
			}
			
			// subDomain takes precedence when both keys are sent. domain is used only when
			// subDomain is absent, and with neither key the context gets no domain set.
			if (resourceObject.get(SUBDOMAIN) != null) {
				context.setSubDomain((String)resourceObject.get(SUBDOMAIN));
			} else if (resourceObject.get(DOMAIN) != null) {
				context.setDomain((String)resourceObject.get(DOMAIN));
			}

			// A missing status counts as disabled, because both null and false map to DISABLED.
			Boolean status = resourceObject.getBoolean(STATUS_2);
			context.setStatus((status!=null && status) ? PortalConstants.STATUS.ENABLED : PortalConstants.STATUS.DISABLED);

			// Each flag is true only when its key is present and true. The null check runs first,
			// so getBoolean is never unboxed for a missing key, and an absent flag becomes false.
			boolean sendApprovalStatus = resourceObject.get(SEND_APPROVAL_STATUS) != null && (boolean) resourceObject.getBoolean(SEND_APPROVAL_STATUS);
			boolean autoApproveZCRM = resourceObject.get(AUTO_APPROVE_ZCRM) != null && (boolean) resourceObject.getBoolean(AUTO_APPROVE_ZCRM);
			boolean notifySignup = resourceObject.get(NOTIFY_SIGNUP) != null && (boolean) resourceObject.getBoolean(NOTIFY_SIGNUP);
			boolean allowEmailChange = resourceObject.get(ALLOW_EMAIL_CHANGE) != null && (boolean) resourceObject.getBoolean(ALLOW_EMAIL_CHANGE);
			boolean allowNameChange = resourceObject.get(ALLOW_NAME_CHANGE) != null && (boolean) resourceObject.getBoolean(ALLOW_NAME_CHANGE);
			boolean isMFAEnforced = resourceObject.get(IS_MFA_ENFORCED) != null && (boolean) resourceObject.getBoolean(IS_MFA_ENFORCED);
			
			context.setSendApprovalMail(sendApprovalStatus);
			context.setAutoApproveForZCRM(autoApproveZCRM);
			context.setNotifySignup(notifySignup);
			context.setAllowEmailChange(allowEmailChange);
			context.setAllowNameChange(allowNameChange);
			context.setEnforceMFA(isMFAEnforced);
			context.setInternal(isInternal); 
			// An absent layout id stays null, while an absent user prompt falls back to an empty
			// string.
			context.setLayoutId(resourceObject.has(PORTAL_LAYOUT_ID) ? (String) resourceObject.get(PORTAL_LAYOUT_ID) : null);
			context.setUserPrompt(resourceObject.has(USER_DESCRIPTION) ? (String) resourceObject.get(USER_DESCRIPTION) : "");
			
			// The signup recipient is sent as a login and converted to a user id. When the key is
			// absent, no recipient is set.
			String notifySignupTo = (String) resourceObject.get(NOTIFY_SIGNUP_TO); 
			if (notifySignupTo != null) {
				context.setNotifySignupToUserId(AppCreatorAuthUtil.getUserID(notifySignupTo));
			}
			// The idle session timeout is set only when supplied, otherwise the context keeps its
			// own value.
			if(resourceObject.get("idleSessionTimeout") != null)
			{
				context.setIdleSessionTimeout(resourceObject.getInt("idleSessionTimeout"));
			}
			// Storage and identity-side setup happen in the processor. If it throws a
			// PortalException, that exception's error code is forwarded by the first catch.
			PortalProcessorImpl.getInstance().createPortal(context);
			
			WriteResourceObject wro = new WriteResourceObject(uri, app.getApplicationId());
			return wro;
			
		} catch (PortalException e) {
			// The processor's error code reaches the client as the custom error code, while the
			// message stays generic.
			LOGGER.log(Level.SEVERE,"Exception while creating portal ",e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorCode(e.getErrorCode().getCode().toString());
			icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
			throw icrestException;
		}  catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception while creating portal ",e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
			throw icrestException;
		}
	}

	@Override
	public ResourceObject fetch(ICRESTUri uri,String identifier) throws ICRESTException {
		// The plan feature check runs outside the try, so its 801 error reaches the client
		// unchanged instead of being turned into the generic error.
		if (!ZCPlanMeta.getInstance().isFeatureEnabled(Feature.CUSTOMERPORTAL)) {
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			icrestException.setCustomErrorCode("801");
			throw icrestException;
		}
		try {
			JSONObject responseJson = new JSONObject();
			boolean isCustomDomain = false;
			// The identifier is the application id. A value that is not numeric fails here and
			// ends as the generic error.
			Long applicationId = Long.valueOf(identifier);
			// The space id serves two uses: it is the owner id in the identity-side client portal
			// lookup, and it appears in the favicon download path.
			String sharedBy = AppCreatorUtil.getZohoSpaceId().toString();
			HttpServletRequest request = SecurityUtil.getCurrentRequest();
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(applicationId);
			Customer_Portals portalObj = (Customer_Portals) app.getCustomerPortalEntity();
			// An application without a portal entity yields null rather than an error.
			if (portalObj == null) {
				return null;
			}
			// This is the identity-side view of the portal. It is used below for the IDP
			// backward-compatibility setting and for the list of enabled federated providers.
			IAMClientPortal portalApi = IAMIntegratorImpl.getInstance().getClientPortal(portalObj.getIamPortalId(), Long.parseLong(sharedBy));
			
			responseJson.put(IDENTIFIER, applicationId.toString());
			
			// Permissions are stored as a hex string, so "1A" parses to 26. Each flag below is
			// true only when every bit of its mask is present in that value.
			Integer permissions = Integer.parseInt(portalObj.getPermissions(),16);
			boolean selfRegistration = portalObj.getSelfRegistration();
			// The type is derived in two steps. Without self-registration the portal is Private.
			// With self-registration, the approval bit makes it Restricted, and otherwise it is
			// Public.
			String portalType = selfRegistration ? ((permissions.intValue() & ClientPortalUtil.PERMISSIONS_APPROVAL.intValue()) == ClientPortalUtil.PERMISSIONS_APPROVAL.intValue() ? "Restricted" : "Public") : "Private";
			responseJson.put(PORTAL_TYPE, portalType);

			String status = portalObj.getStatus();

			// Only the exact stored status Active reports true. Any other value, including null,
			// reports false.
			responseJson.put(STATUS_2, "Active".equals(status));

			// toIntExact throws if the stored configuration bitmask is outside the int range, and
			// that failure ends as the generic error.
			int portalConfigurations = Math.toIntExact(portalObj.getConfigurations());
			String domain = "";
			Boolean isVerifiedDomain = false;
			// When a custom domain id is stored, it points to a My_Domains row whose DOMAIN_NAME
			// supplies the domain, the URL and the subdomain. Without one, the account's client
			// subdomain under the default portal domain is used.
			if(portalObj.getCustomDomain() != null) {
				Long domainId = portalObj.getCustomDomain();
				DataObject myDomainDobj = ZohoCreatorUtil.getPersistence().get("My_Domains",ZCCriteria.get(new Column("My_Domains", "MY_DOMAIN_ID"), domainId, 0));
				Row myDomainRow = myDomainDobj.getRow("My_Domains");
				domain = (String) myDomainRow.get("DOMAIN_NAME");
				responseJson.put(DOMAIN, domain);			
				responseJson.put(PORTAL_URL, "https://"+domain);
				responseJson.put(SUBDOMAIN, ClientPortalUtil.getSubDomainFromServerName(domain));
				// Domains ending in the unique-subdomain portal suffix are reported as not custom,
				// even though they are read from My_Domains.
				isCustomDomain = !domain.endsWith(ClientPortalUtil.UNIQ_SUBDOMAIN_PORTAL_DOMAIN);
				responseJson.put(IS_CUSTOM_DOMAIN, isCustomDomain);
				ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCustomDomain(domain);
				// When there are no identity details for the domain, it stays unverified, even
				// on-premise. When details exist, an on-premise setup is always reported as
				// verified.
				if (zidDetails != null)	{
					isVerifiedDomain = zidDetails.isZCCustomDomainVerified(domain) || ZohoCreatorUtil.IS_ONPREMISE;
				}
				responseJson.put(IS_VERIFIED_DOMAIN, isVerifiedDomain);
				// The verification code is generated only when application property 605 is empty,
				// and it is then stored there. Repeated fetches of an unverified domain therefore
				// return the same code.
				if (!isVerifiedDomain) {
					String domainVerificationCode = ApplicationProperties.getAppProperty(null, app.getApplicationId(), 605);
					if(domainVerificationCode == null) {
						domainVerificationCode = DomainVerificationUtil.getDomainVerificationCode(7);
						ApplicationProperties.addOrUpdateAppProperty(null, app.getApplicationId(), 605, domainVerificationCode);
					}
					responseJson.put(DOMAIN_VERIFICATION_CODE, domainVerificationCode);
				}
			}
			else {
				
				// Default-domain portals are always reported as verified and not custom. Their URL
				// appends /portal/ and the app link name, whereas a custom-domain URL is the bare
				// domain.
				ZCAccount account = MetaManagerBeanImpl.getInstance().getAccount();
				responseJson.put(SUBDOMAIN, account.getClientSubDomain());
				domain = account.getClientSubDomain()+ClientPortalUtil.DEFAULT_PORTAL_DOMAIN;
				responseJson.put(DOMAIN, domain);
				responseJson.put(IS_VERIFIED_DOMAIN, true);
				responseJson.put(IS_CUSTOM_DOMAIN, false);
				String portalUrl = "https://"+account.getClientSubDomain()+ClientPortalUtil.DEFAULT_PORTAL_DOMAIN+"/portal/"+app.getApplicationLinkName();
				responseJson.put(PORTAL_URL, portalUrl);
			}
			
			responseJson.put(SEND_APPROVAL_STATUS,
					(permissions.intValue() & ClientPortalUtil.PERMISSIONS_SENDAPPROVALSTATUS.intValue()) == ClientPortalUtil.PERMISSIONS_SENDAPPROVALSTATUS.intValue());
			responseJson.put(AUTO_APPROVE_ZCRM, (permissions.intValue() & ClientPortalUtil.PERMISSIONS_AUTOAPPROVALFORZCRM.intValue()) == ClientPortalUtil.PERMISSIONS_AUTOAPPROVALFORZCRM.intValue());
			responseJson.put(NOTIFY_SIGNUP, (permissions.intValue() & ClientPortalUtil.PERMISSIONS_NOTIFYSIGNUP.intValue())== ClientPortalUtil.PERMISSIONS_NOTIFYSIGNUP.intValue());
			responseJson.put(ALLOW_EMAIL_CHANGE,(permissions.intValue() & ClientPortalUtil.PERMISSIONS_EMAILCHANGE.intValue()) == ClientPortalUtil.PERMISSIONS_EMAILCHANGE.intValue());
			// The MFA flag comes from the configuration bitmask, not from the permission string.
			responseJson.put(IS_MFA_ENFORCED, (portalConfigurations & PortalConstants.Configurations.MFA.getBitValue()) == PortalConstants.Configurations.MFA.getBitValue() );
			// This is true when the portal entity has no domain stored.
			responseJson.put(IS_OLD_DEFAULT_DOMAIN, portalObj.getDomain() == null);						
			responseJson.put(ALLOW_NAME_CHANGE, (permissions.intValue() & ClientPortalUtil.PERMISSIONS_NAMECHANGE.intValue()) == ClientPortalUtil.PERMISSIONS_NAMECHANGE.intValue());


			responseJson.put(IS_OLD_DEFAULT_DOMAIN, (portalObj.getDomain() == null));

			// A null default profile id makes toString throw, and that failure becomes the generic
			// error.
			Long profileId = portalObj.getDefaultProfileId();
			responseJson.put(DEFAULT_PERMISSION, profileId.toString());
			// The stored recipient is a user id and is returned as that user's email, the reverse
			// of the conversion done in create.
			responseJson.put(NOTIFY_SIGNUP_TO,	portalObj.getNotifySignupTo() != null ? AppCreatorAuthUtil.getUserEmailId(portalObj.getNotifySignupTo()) : null);

			String appAdminEmail = ZCAccountUsers.getInstance().getEmailId(portalObj.getAdministrator());
			// When no from address is stored, the portal administrator's email is returned
			// instead.
			responseJson.put(FROM_EMAIL, portalObj.getFromEmail() != null ? portalObj.getFromEmail() : appAdminEmail);

			// The identity-side portal id becomes clientZAID, which is used in every URL built
			// below.
			String clientZAID = portalObj.getIamPortalId().toString();
			responseJson.put(CLIENTZAID,clientZAID);

			// The ACS URL defaults to the csamlresponse form. When the ZAAID_MODEL configuration
			// bit is set, it switches to the samlsp form, so id 42 gives a path ending
			// /accounts/p/42/signin/samlsp/42.
			String acsUrl = String.format("%s/accounts/csamlresponse/%s", ("https://"+domain+DataModelConstants.IAM_PORTAL_CONTEXT), clientZAID);
			if(((portalObj.getConfigurations().intValue() & PortalConstants.Configurations.ZAAID_MODEL.getBitValue())) != Integer.valueOf(0)) {
				acsUrl = String.format("%s/accounts/p/%s/signin/samlsp/%s", ("https://"+domain+DataModelConstants.IAM_PORTAL_CONTEXT),clientZAID,clientZAID);
			}
			responseJson.put(ACS_URL, acsUrl);

			// Only the text true, in any letter case, enables backward compatibility. Any other
			// value, or none, keeps the pfs callback form.
			boolean isBackwardCompatibilityEnabled = "true".equalsIgnoreCase(portalApi.getClientPortalConfiguration("IDP.url.backward.compatibility"));
			String redirectUri = String.format("%s/accounts/pfs/%s/clientidpcallback", ("https://"+domain), clientZAID);
			// The Apple redirect URI is captured before the switch, so it always uses the pfs form
			// whatever the backward-compatibility setting is.
			String appleRedirectUri = redirectUri;
			if(isBackwardCompatibilityEnabled) {
				redirectUri = String.format("%s/accounts/extoauth/%s/clientcallback", ("https://"+domain), clientZAID);
			}
			responseJson.put(FED_LOGIN_REDIRECT_URI, redirectUri.toString());
			responseJson.put(APPLE_REDIRECT_URI, appleRedirectUri);
			
			// Each provider flag below is a membership test against the identity service's list of
			// enabled providers.
			List<AccountsEnum.FederatedLoginIAMType> enabledFedIDPs = portalApi.getEnabledFederatedIDPs();
			responseJson.put(IS_GOOGLE_FED_ENABLED, enabledFedIDPs.contains(AccountsEnum.FederatedLoginIAMType.GOOGLE));
			responseJson.put(IS_FACEBOOK_FED_ENABLED, enabledFedIDPs.contains(AccountsEnum.FederatedLoginIAMType.FACEBOOK));
			responseJson.put(IS_APPLE_FED_ENABLED, enabledFedIDPs.contains(AccountsEnum.FederatedLoginIAMType.APPLE));
			responseJson.put(IS_LINKEDIN_FED_ENABLED, enabledFedIDPs.contains(AccountsEnum.FederatedLoginIAMType.LINKEDIN));
			responseJson.put(IS_ZOHO_FED_ENABLED, enabledFedIDPs.contains(AccountsEnum.FederatedLoginIAMType.ZOHO));
			// Feature flag 607 is checked through FeatureUtil, separately from the plan-meta
			// features used elsewhere in this method.
			responseJson.put(IS_ZOHO_FED_FEAT_ENABLED, FeatureUtil.isFeatureEnabled(607));
			
			// SAML is reported as enabled only when the plan allows it and the portal-level
			// setting is on. The && skips the portal lookup when the plan does not allow it.
			Boolean isSAMLFeatureAvailable = ZCPlanMeta.getInstance().isFeatureEnabled(Feature.PORTAL_SAML_AUTHENTICATION);
			responseJson.put(SAML_FEATURE, isSAMLFeatureAvailable);
			responseJson.put(IS_SAML_ENABLED, isSAMLFeatureAvailable && ClientPortalUtil.isPortalSAMLAuthEnable(sharedBy, app.getApplicationLinkName()));
			responseJson.put(CUSTOM_DOMAIN_FEATURE, ClientPortalUtil.isCustomDomainFeatureEnabled());

			//customerCount
			responseJson.put(CUSTOMER_COUNT, ClientPortalUtil.getUserCount(applicationId, null, "", ""));
			responseJson.put(APPLINKNAME, app.getApplicationLinkName());
			responseJson.put(IS_ZEPTOMAIL_CONFIGURED, ZeptoMailProcessor.getInstance().isZemSenderAddressRestricted());
			
			String appIconType = ApplicationProperties.getAppProperty(null, applicationId, 15); // 15 for keeping the icontype;
			String appIconValue = ApplicationProperties.getAppProperty(null, applicationId, 16);// 16 for keeping the iconvalue
			// Formatting runs before the null fallback below, so a generated alphabet icon never
			// passes through this formatter.
			appIconValue = AppIconUtil.getFormattedAppIconValue(appIconValue, app.getApplicationLinkName());
			String appIconTheme = ApplicationProperties.getAppProperty(null, applicationId, 17); // 17 for keeping the icontheme
			// The defaults apply in order. The type falls back to 3, the value falls back to the
			// app name's alphabet icon, and the theme falls back to a colour derived from the
			// resolved value, so the theme default depends on the value chosen just above.
			appIconType = appIconType != null ? appIconType : "3";
			appIconValue = appIconValue != null ? appIconValue : DashboardUtil.AppListingUtil.getAlphabetIcon(app.getApplicationName());
			appIconTheme = appIconTheme != null ? appIconTheme : DashboardUtil.AppListingUtil.getDefaultIconColor(appIconValue);
			
			responseJson.put(APP_ICON_TYPE, appIconType);
			responseJson.put("app_icon_value", appIconValue);
			responseJson.put(APP_ICON_THEME, appIconTheme);						
			
			// The idle session timeout is read from the identity side by portal id and returned as
			// a string, whereas update reads this key as an Integer.
			int idleSessionTimeout = CreatorIAMUtil.getIdleSessionTimeout(clientZAID);
			responseJson.put("idleSessionTimeout", Integer.toString(idleSessionTimeout));
			
			responseJson.put("gAnalyticsId", portalObj.getGoogleAnalyticsId() != null ? portalObj.getGoogleAnalyticsId() : "");
			responseJson.put(ALLOWED_USER_TYPE, ClientPortalUtil.getAllowedUserType(app));
			// This is true while an import request exists for the portal, which is the same
			// condition under which delete refuses to run.
			responseJson.put(IS_IMPORT_PORTAL_USERS_SCHEDULED, PortalUsersImportRequestDao.getInstance().getImportRequestIdFromPortalID(portalObj.getPortalId()) != null);
			responseJson.put(IS_DEVELOPER_BLOCKED, DevZoneWebAppUtil.isInstalledPrivateShareAppBlocked(applicationId));
			
			// A stored favicon is served from the app builder download path with the current time
			// appended, so each response carries a different URL. Without a stored favicon,
			// default-domain portals get the platform favicon and custom domains get no
			// favIconPath key at all.
			if(portalObj.getFavIcon() != null){
				Date date = new Date();
				responseJson.put("favIconPath", ("https://"+BusinessUtil.getRebrandValForKey("creatorservername")+"/appbuilder/"+sharedBy+"/"+app.getApplicationLinkName()+"/downloadPortalFavIcon?timeStamp="+date.getTime()));
			}
			else if(!isCustomDomain){
				responseJson.put("favIconPath", ZohoCreatorUtil.getFavIconPath(request));
			}
			
			ResourceObject response = new DefaultResourceObject(responseJson);
			return response;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while getting portal ", e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
			throw icrestException;
		}

	}

	@Override
	public WriteResourceObject update(ICRESTUri uri, String identifier, ResourceObject resourceObject) throws ICRESTException{
		// Runs one of three exclusive modes, chosen by which keys are present: fromEmailAddress
		// first, then allowedUserType, then a full settings update. Only the full update fills the
		// verification and login URL properties; the other two modes return the defaults set
		// below.
		try {
			Long applicationId = Long.valueOf(identifier);
			String sharedBy = AppCreatorUtil.getZohoSpaceId().toString();
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(applicationId);
			// The from-email and user-type modes return these defaults unchanged.
			String domainVerificationCode = "";
			Boolean isVerifiedDomain = false;
			String redirectURI = "";
			String appleRedirectUri = "";
			String acsUri = "";
			Boolean isInternal = ZohoCreatorUtil.IS_ONPREMISE;
			
			// This is the same on-premise subDomain rule as in create. The ICRESTException catch
			// below lets this message reach the client unchanged.
			if(resourceObject.get(SUBDOMAIN) != null && isInternal){
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
				icrestException.setCustomErrorMessage("Can't use default domain in this setup");
				throw icrestException;
			}
			
			// When a from address is sent, nothing else in the body is applied.
			if(resourceObject.get(FROM_EMAIL) != null){
				String fromEmail = (String) resourceObject.get(FROM_EMAIL);
				Boolean result = ClientPortalUtil.changeFromAndReplyTo(fromEmail, "fromEmail", app.getApplicationLinkName(), SecurityUtil.getCurrentRequest());

				// A false result becomes the generic error, and no detail from the utility is
				// passed on.
				if(result == false) {
					LOGGER.log(Level.SEVERE, "Exception while updating From email ");
					ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
					icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
					throw icrestException;
				}
			}
			else if(resourceObject.get(ALLOWED_USER_TYPE) != null){
				// The user type must arrive as a JSON integer. Any other type fails the cast and
				// becomes the generic error.
				Integer userType = (Integer) resourceObject.get(ALLOWED_USER_TYPE);
				ClientPortalUtil.updateAllowedUserType(app, userType);
			}
			else {
				// In the full update, each setting is taken from the body as sent. The booleans
				// are cast directly, without create's default of false for missing keys.
				PortalContext portalContext = new PortalContext(app.getApplicationId());
				
				portalContext.setStatus(PortalConstants.STATUS.fromBoolean(resourceObject.getBoolean(PortalsResource.STATUS_2)));
				portalContext.setType(PortalConstants.TYPE.valueOf(String.valueOf(resourceObject.get(PortalsResource.PORTAL_TYPE)).toUpperCase()));
				portalContext.setSendApprovalMail((Boolean) resourceObject.get(PortalsResource.SEND_APPROVAL_STATUS));
				portalContext.setAutoApproveForZCRM((Boolean) resourceObject.get(PortalsResource.AUTO_APPROVE_ZCRM));
				portalContext.setNotifySignup((Boolean) resourceObject.get(PortalsResource.NOTIFY_SIGNUP));
				portalContext.setAllowEmailChange((Boolean) resourceObject.get(PortalsResource.ALLOW_EMAIL_CHANGE));
				portalContext.setAllowNameChange((Boolean) resourceObject.get(PortalsResource.ALLOW_NAME_CHANGE));
				portalContext.setInternal(isInternal);
				portalContext.setEnforceMFA(resourceObject.getBoolean(PortalsResource.IS_MFA_ENFORCED));
				portalContext.setGoogleAnalyticsId((String) resourceObject.get("gAnalyticsId"));
				portalContext.setIdleSessionTimeout((Integer) resourceObject.get("idleSessionTimeout"));
				String notifySignupToEmailId = (String) resourceObject.get(PortalsResource.NOTIFY_SIGNUP_TO);
				// The signup recipient arrives as an email and is mapped to a user id through the
				// account users list.
				portalContext.setNotifySignupToUserId(ZCAccountUsers.getInstance().getUserIdFromEmailid(notifySignupToEmailId));
				
				// Both domain and subDomain are copied from the body, whichever of them was sent.
				portalContext.setDefaultProfileId(Long.valueOf((String) resourceObject.get(PortalsResource.DEFAULT_PERMISSION)));
				portalContext.setDomain((String)resourceObject.get(PortalsResource.DOMAIN));
				portalContext.setSubDomain((String)resourceObject.get(PortalsResource.SUBDOMAIN));

				// The cast binds to get before the null check, so each flag is the Boolean that
				// was sent, or false when the key is absent.
				Boolean isCustomDomain = (Boolean) resourceObject .get(PortalsResource.IS_CUSTOM_DOMAIN) != null ? ((Boolean) resourceObject .get(PortalsResource.IS_CUSTOM_DOMAIN)).booleanValue(): false;
				Boolean isOldDefaultDomain = (Boolean) resourceObject .get(PortalsResource.IS_OLD_DEFAULT_DOMAIN) != null ? ((Boolean) resourceObject .get(PortalsResource.IS_OLD_DEFAULT_DOMAIN)).booleanValue() : false;
				
				// This applies only when isCustomDomain was actually sent. If an old
				// default-domain portal moves to a domain that is not custom, the requested
				// subdomain is replaced with the fixed value default-subdomain.
				if(resourceObject.get(PortalsResource.IS_CUSTOM_DOMAIN) != null && isOldDefaultDomain && !isCustomDomain)	{
					portalContext.setSubDomain("default-subdomain");
				}
				// Settings are saved before the portal domain is looked up below, so the returned
				// URLs are built from the domain read after the update.
				PortalProcessorImpl.getInstance().updateSettings(portalContext);
				
				Customer_Portals portalObj = (Customer_Portals) app.getCustomerPortalEntity();
				String clientZAID = portalObj.getIamPortalId().toString();
				String portalDomain = ClientPortalUtil.getPortalDomain(applicationId);
				
				// Domains ending in the unique-subdomain or default portal suffix count as
				// verified without any lookup. Other domains need identity details that mark them
				// verified, and unlike fetch there is no on-premise exception here.
				isVerifiedDomain = portalDomain.endsWith(ClientPortalUtil.UNIQ_SUBDOMAIN_PORTAL_DOMAIN) || portalDomain.endsWith(ClientPortalUtil.DEFAULT_PORTAL_DOMAIN);
				if(!isVerifiedDomain) {
					ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCustomDomain(portalDomain);
					if(zidDetails != null) {
					isVerifiedDomain = zidDetails.isZCCustomDomainVerified(portalDomain);
					}
				}
				
				// The code is only read here, never generated, so it is whatever fetch stored
				// earlier, or null if nothing was stored.
				domainVerificationCode = ApplicationProperties.getAppProperty(null, app.getApplicationId(), 605);
				
				IAMClientPortal portalApi = IAMIntegratorImpl.getInstance().getClientPortal(portalObj.getIamPortalId(), Long.parseLong(sharedBy));
				// portalDomain is rebuilt with the https prefix for the URLs, and the pfs,
				// extoauth and ACS rules match those in fetch.
				portalDomain = "https://" + ClientPortalUtil.getPortalDomain(applicationId);
				boolean isBackwardCompatibilityEnabled = "true".equalsIgnoreCase(portalApi.getClientPortalConfiguration("IDP.url.backward.compatibility"));
				
				redirectURI = String.format("%s/accounts/pfs/%s/clientidpcallback", portalDomain, clientZAID);
				appleRedirectUri = redirectURI.toString();
				if(isBackwardCompatibilityEnabled) {
					redirectURI = String.format("%s/accounts/extoauth/%s/clientcallback", portalDomain, clientZAID);
				}
				acsUri = String.format("%s/accounts/csamlresponse/%s", (portalDomain+DataModelConstants.IAM_PORTAL_CONTEXT), clientZAID);
				if(((portalObj.getConfigurations().intValue() & PortalConstants.Configurations.ZAAID_MODEL.getBitValue())) != Integer.valueOf(0)) {
					acsUri = String.format("%s/accounts/p/%s/signin/samlsp/%s", (portalDomain+DataModelConstants.IAM_PORTAL_CONTEXT),clientZAID,clientZAID);
				}
			}
			// portalUrl is computed again after whichever mode ran.
			WriteResourceObject wro = new WriteResourceObject(uri, applicationId);
			wro.addCustomProperty("portalUrl", ClientPortalUtil.getPortalURL(applicationId));			
			wro.addCustomProperty(DOMAIN_VERIFICATION_CODE, domainVerificationCode);
			wro.addCustomProperty(IS_VERIFIED_DOMAIN, isVerifiedDomain);
			wro.addCustomProperty(FED_LOGIN_REDIRECT_URI, redirectURI);
			wro.addCustomProperty(APPLE_REDIRECT_URI, appleRedirectUri);
			wro.addCustomProperty(ACS_URL, acsUri);
			return wro;
		} catch (ICRESTException ie){
			// Errors raised in the handler above keep their own code and message instead of being
			// wrapped.
			throw ie;
		} catch (PortalException e) {
			// Unlike create, a processor error is reported as an unsupported operation, carrying
			// the exception's own code and message.
			LOGGER.log(Level.SEVERE,"Exception while creating portal ",e);
			ICRESTException icrestException = new ICRESTException( ICRESTErrorCode.UNSUPPORTED_OPERATION);
			icrestException.setCustomErrorCode(e.getErrorCode().getCode().toString());
			icrestException.setCustomErrorMessage(e.getErrorMessage());
			throw icrestException;
		}catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception while updating portal ",e);
			ICRESTException icrestException = new ICRESTException( ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
			throw icrestException;
		}
		
	}
	
	@Override
	public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
		// This is the same plan gate as in fetch, raised outside the try so its error code
		// survives.
		if (!ZCPlanMeta.getInstance().isFeatureEnabled(Feature.CUSTOMERPORTAL)) {
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			icrestException.setCustomErrorCode("801");
			throw icrestException;
		}
		try{
			List<ResourceObject> resultObjList = new ArrayList<>();

			// Paging comes from the URI. The search value is passed as null, which is what
			// separates this listing from search.
			int perPageCnt = uri.getPerPage();
			int startIndex = uri.getStartIndex();
			// filter_status maps to a stored status. The text "true" gives Active, any other text
			// such as "yes" gives InActive through Boolean.valueOf, and an absent filter leaves
			// the value null.
			Boolean status = uri.filter("filter_status") != null ? Boolean.valueOf(uri.filter("filter_status")) : null;
			String filterStatus = status != null ? (status ? "Active" : "InActive") : null;
			String filterType = (String) uri.filter("filter_type");

			List<JSONObject> portalObjs = ClientPortalUtil.getAllPortals(startIndex, perPageCnt, null, filterType, filterStatus);
			for (JSONObject eachPortalJson: portalObjs) {
				// The banner flag starts from the verified value already present in the listing's
				// JSON.
				boolean isUnVerifiedDomain = !eachPortalJson.getBoolean(IS_VERIFIED_DOMAIN);
				ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication((String)eachPortalJson.get(APPLINKNAME));
				Customer_Portals portalObj = (Customer_Portals) app.getCustomerPortalEntity();
				// For custom-domain portals the flag is recomputed. It is true only when identity
				// details exist for the domain and say it is unverified, so a domain without
				// details shows no banner. A missing domain row is looked up as an empty name.
				if(Objects.nonNull(portalObj) && portalObj.getCustomDomain() != null) {
					Long domainId = portalObj.getCustomDomain();
					DataObject myDomainDobj = ZohoCreatorUtil.getPersistence().get("My_Domains",ZCCriteria.get(new Column("My_Domains", "MY_DOMAIN_ID"), domainId, 0));
					Row myDomainRow = myDomainDobj.getRow("My_Domains");
					String domain = Objects.nonNull(myDomainRow) ? (String) myDomainRow.get("DOMAIN_NAME") : "";
					ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCustomDomain(domain);
					isUnVerifiedDomain = Objects.nonNull(zidDetails) && !zidDetails.isZCCustomDomainVerified(domain);
				}
				eachPortalJson.put(CAN_SHOW_UNVERIFIED_DOMAIN_BANNER, isUnVerifiedDomain);
				resultObjList.add(new DefaultResourceObject(eachPortalJson));
			}

			// This property comes from a call that takes no page bounds, so it can be true even
			// when no portal on this page shows a banner.
			uri.getRESTRepresentation().addCustomProperty(HAS_UNVERIFIED_PORTAL, ClientPortalUtil.isAnyPortalDomainUnverified());
			return resultObjList;
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception while fetching all portals.", ex);
			ICRESTException icrestException = new ICRESTException( ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
			throw icrestException;
		}
	}
	
	public List<ResourceObject> search(ICRESTUri uri) throws ICRESTException {
		// A searched listing uses the same paging and filters as fetchAll plus the URI's search
		// value, which defaults to an empty string. It has no plan gate and adds no banner flag.
		try{
		List<ResourceObject> resultObjList = new ArrayList<>();

		int perPageCnt = uri.getPerPage();
		int startIndex = uri.getStartIndex();
		String filterValue = uri.getSearchValue() != null ? uri.getSearchValue() : "";
		Boolean status = uri.filter("filter_status") != null ? Boolean.valueOf(uri.filter("filter_status")) : null;
		String filterStatus = status != null ? (status ? "Active" : "InActive") : null;
		String filterType = (String) uri.filter("filter_type");

		List<JSONObject> portalObjs = ClientPortalUtil.getAllPortals(startIndex, perPageCnt, filterValue, filterType, filterStatus);
		for (JSONObject eachPortalJson: portalObjs) {
			resultObjList.add(new DefaultResourceObject(eachPortalJson));
		}
		return resultObjList;
		} 
		catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception while fetching all portals.", ex);
			ICRESTException icrestException = new ICRESTException( ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
			throw icrestException;
		}
	}
	public long count(ICRESTUri uri) throws ICRESTException {
			// The count stays 0 when the query returns no row.
			int totalCount=0;
			DataSet ds = null;
			Connection con =null;
			try {
			String filterValue = uri.getSearchValue() != null ? uri.getSearchValue() : "";
			Boolean status = uri.filter("filter_status") != null ? Boolean.valueOf(uri.filter("filter_status")) : null;
			String filterStatus = status != null ? (status ? "Active" : "InActive") : null;
			String filterType = (String) uri.filter("filter_type");
			
			// Counts portals with a COUNT over PORTAL_ID on Customer_Portals joined to
			// WebApplication on APPLICATION_ID.
			SelectQuery query = new SelectQueryImpl(new Table("Customer_Portals"));
			Join join = new Join("Customer_Portals", "WebApplication", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1);
			query.addJoin(join);
			query.addSelectColumn(Column.getColumn("Customer_Portals","PORTAL_ID").count());
			// The criteria are built from the search value and filters, which are derived exactly
			// as in search.
			query.setCriteria(ClientPortalUtil.getAllPortalsCriteria(filterValue,filterType,filterStatus));
			con = RelationalAPI.getInstance().getConnection();
			ds = RelationalAPI.getInstance().executeQuery(query, con);
			
				if(ds.next()) {
					// Only the first column of the first row is read, which holds the COUNT value.
					totalCount = (int) ds.getValue(1);
				}
			} 
			catch (Exception ex) {
				LOGGER.log(Level.SEVERE, "Exception while getting record count.", ex);
				ICRESTException icrestException = new ICRESTException( ICRESTErrorCode.GENERAL_ERROR);
				icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
				throw icrestException;
			}
		finally {
			// The nested finally closes the connection even if closing the data set throws. A
			// failure while closing is logged and raised as the generic error.
			try{
				try{
					if(ds != null) {
						ds.close();
					}
				} finally {
					if(con != null) {
						con.close();
					}
				}
			}catch (Exception ex) {
				LOGGER.log(Level.SEVERE, "Exception while getting record count.", ex);
				ICRESTException icrestException = new ICRESTException( ICRESTErrorCode.GENERAL_ERROR);
				icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
				throw icrestException;
			}
		}
	return totalCount;
	}
	
	@Override
	public boolean delete(ICRESTUri uri, String identifier) throws ICRESTException {
		// Deletion is refused while a user import is pending for the portal. The UserException is
		// turned into the generic error, like any other failure.
		try {
			Long applicationId = Long.valueOf(identifier);
			AppCreatorUtil.getZohoSpaceId().toString();
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(applicationId);
			if (importRequestDao.getImportRequestIdFromPortalID(app.getCustomerPortalEntity().getPortalId()) != null) {
				throw new UserException("Import Operation in progress. Cannot delete the portal");
			}
			
			// The removal itself is delegated to the processor, keyed by application id.
			PortalProcessorImpl.getInstance().deletePortal(app.getApplicationId());
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception while deleting portal", ex);
			ICRESTException icrestException = new ICRESTException( ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
			throw icrestException;
		}	
		// Reaching this line means deletePortal returned without throwing.
		return true;
	}	
	
	// Removes the apps that already have a portal from the given list.
		public static List<WebApplication> fetchAppsWithoutPortal(List<WebApplication> allAppsList) throws Exception {
			// Every portal row is read, with no criteria, and each app whose id matches a row's
			// APPLICATION_ID is removed. The caller's list is changed in place and then returned.
			SelectQuery query = new SelectQueryImpl(new Table("Customer_Portals"));
			query.addSelectColumn(new Column("Customer_Portals","PORTAL_ID"));
			query.addSelectColumn(new Column("Customer_Portals","APPLICATION_ID"));
			DataObject dobj = AppCreatorUtil.getReadPersistence().get((SelectQuery)query);
			Iterator<Row> itr = dobj.getRows("Customer_Portals");
			while(itr.hasNext()) {
				Row portalRow = itr.next();
				Long appId = (Long) portalRow.get("APPLICATION_ID");				
				// removeIf drops every matching entry, including duplicates of the same app. Each
				// portal row scans the whole list, so the cost grows with portals times apps.
				allAppsList.removeIf(webapp -> appId.equals(webapp.getApplicationId()));
			}
			return allAppsList;
		}
}
