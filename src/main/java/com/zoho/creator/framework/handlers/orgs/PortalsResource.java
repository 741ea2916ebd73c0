/*
 * Serves the REST resource for customer portals, with each portal addressed by the id of the
 * application it belongs to. create and update turn request fields into a PortalContext and hand
 * it to PortalProcessorImpl, which does the saving. fetch builds one JSON view of a portal from
 * several sources: the Customer_Portals entity, the My_Domains table, the IAM client portal for
 * the account's space, and application properties. fetchAll, search and count share the same
 * status and type filters through ClientPortalUtil. delete refuses while a user import is pending,
 * and fetchAppsWithoutPortal removes apps that already have a portal from a list it is given.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DomainUtil;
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
import com.zoho.accounts.AccountsProto;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.ServiceConfigSupplier;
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
import com.zoho.creator.edit.util.ApplicationThemeUtil;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.DomainVerificationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Customer_Portals;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.home.util.DashboardUtil;
import com.zoho.creator.ipaas.processor.zeptomail.ZeptoMailProcessor;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.themes.CustomThemeUtil;
import com.zoho.creator.util.CoreUtils;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

/**
 * create returns the application id as the portal's id. fetch, update and delete parse their
 * identifier back into an application id and reach the portal through that application's customer
 * portal entity.
 */
public class PortalsResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(PortalsResource.class.getName());

	public static final String RESOURCE = "portals";
	/**
	 * Key under which fetch writes the application id that identifies the portal.
	 */
	public static final String IDENTIFIER = "portal_id";

	/**
	 * Field keys shared with the client. create and update read some of them from the incoming
	 * resource object, and fetch, fetchAll and update write some of them into their responses.
	 */
	public static final String PORTAL_TYPE="portalType";
	public static final String PORTAL_NAME="portalName";
	public static final String APPLINKNAME="appLinkName";
	public static final String CUSTOMER_COUNT="customerCount";
	public static final String DOMAIN="domain";
	/**
	 * Read as a boolean by create and update. fetch writes it as true only when the stored portal
	 * status is exactly "Active".
	 */
	public static final String STATUS_2="status";
	public static final String PORTAL_URL="portalUrl";
	public static final String SUBDOMAIN="subDomain";
	public static final String IS_CUSTOM_DOMAIN="isCustomDomain";
	public static final String IS_OLD_DEFAULT_DOMAIN = "isOldDefaultDomain";
	public static final String IS_VERIFIED_DOMAIN = "isVerifiedDomain";
	public static final String DOMAIN_VERIFICATION_CODE = "domainVerificationCode";
	public static final String SEND_APPROVAL_STATUS="sendApprovalStatus";
	public static final String AUTO_APPROVE_ZCRM="autoApproveZCRM";
	public static final String NOTIFY_SIGNUP="notifySignup";
	public static final String ALLOW_EMAIL_CHANGE="allowEmailChange";
	public static final String ALLOW_NAME_CHANGE="allowNameChange";
	public static final String DEFAULT_PERMISSION="defaultPermission";
	public static final String NOTIFY_SIGNUP_TO="notifySignupTo";
	public static final String MFA_TRUST_DAYS="mfaTrustDays";
	public static final String FROM_EMAIL="fromEmailAddress";
	public static final String ALLOWED_USER_TYPE = "allowedUserType";
	public static final String CLIENTZAID="clientZAID";
	public static final String IS_GOOGLE_FED_ENABLED = "isGoogleFedEnabled";
	public static final String IS_FACEBOOK_FED_ENABLED = "isFacebookFedEnabled";
	public static final String IS_APPLE_FED_ENABLED = "isAppleFedEnabled";
	public static final String IS_LINKEDIN_FED_ENABLED = "isLinkedInFedEnabled";
	public static final String IS_ZOHO_FED_ENABLED = "isZohoFedEnabled";
	public static final String IS_ZOHO_FED_FEAT_ENABLED = "isZohoFedFeatEnabled";
	public static final String FED_LOGIN_REDIRECT_URI = "fedLoginRedirectURI";
	public static final String APPLE_REDIRECT_URI="appleRedirectURI";
	public static final String SAML_FEATURE = "isSAMLAuthFeatureEnabled";
	public static final String IS_SAML_ENABLED = "isSAMLAuthEnabled";
	public static final String CUSTOM_DOMAIN_FEATURE="isCustomDomainFeatureEnabled";
	public static final String ACS_URL="acsUrl";
	public static final String SAML_ENTITY_ID="entityId";
	/**
	 * Private, but still written into both the fetch and update responses next to the other SAML
	 * URLs.
	 */
	private static final String SP_LOGOUT_URL = "spLogoutUrl";
	public static final String IS_MFA_ENFORCED = "isMFAEnforced";
	public static final String IS_IMPORT_PORTAL_USERS_SCHEDULED = "isImportPortalUsersScheduled";
	public static final String HAS_UNVERIFIED_PORTAL = "has_unverified_portal";
	public static final String PORTAL_LAYOUT_ID = "layoutId";
	public static final String USER_DESCRIPTION = "userPrompt";
	public static final String CAN_SHOW_UNVERIFIED_DOMAIN_BANNER = "canShowUnverifiedDomainBanner";
	public static final String IS_DEVELOPER_BLOCKED = "isDeveloperBlocked";
	/**
	 * Used by delete to find a pending user-import request for the portal before removal.
	 */
	private PortalUsersImportRequestDao importRequestDao = PortalUsersImportRequestDao.getInstance();
	/**
	 * Supplies the IAM org type that forms the prefix segment of the SAML service-provider logout
	 * URL in fetch and update.
	 */
	private static final ServiceConfigSupplier configSupplier = ServiceConfigSupplier.getInstance();
	public static final String IS_ZEPTOMAIL_CONFIGURED = "is_zeptomail_configured";
	public static final String MANAGED_BY = "managedBy";

	/**
	 * Builds a PortalContext from the request and creates the portal through PortalProcessorImpl.
	 * portalType and defaultPermission are required. The boolean flags default to false when
	 * absent. A PortalException keeps its error code in the REST error, and any other failure
	 * becomes a general error with a retry message.
	 */
	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
		try {
			// On create, the portalName field carries the application's link name, which is what
			// the lookup below uses.
			String appLinkName = (String) resourceObject.get(PORTAL_NAME);
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);

			PortalContext context = new PortalContext(app.getApplicationId());
			String portalType = (String) resourceObject.get(PORTAL_TYPE);
			// The type text is upper-cased before the enum lookup, so "public" becomes PUBLIC. A
			// missing or unknown type throws here and is reported as the general error.
			context.setType(PortalConstants.TYPE.valueOf(portalType.toUpperCase()));
			// The default profile arrives as a numeric string. Text that is not a number fails
			// Long.valueOf and ends in the general error.
			context.setDefaultProfileId(Long.valueOf((String) resourceObject.get(DEFAULT_PERMISSION)));
			Boolean isInternal = ZohoCreatorUtil.IS_ONPREMISE;
			// A subdomain in the request selects the platform's default portal domain. On-premise
			// setups reject that before anything else is applied.
			if (resourceObject.get(SUBDOMAIN) != null && isInternal) {
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
				icrestException.setCustomErrorMessage("Can't use default domain in this setup");
				throw icrestException;
			}
			// Apps that the developer has blocked for private sharing cannot get a portal, so the
			// request stops here before createPortal runs.
			if (DevZoneWebAppUtil.isInstalledPrivateShareAppBlocked(app.getApplicationId())) {
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
				icrestException.setCustomErrorMessage("Can't create portal with apps blocked by developer");
				throw icrestException;
			}

			// When both are sent, the subdomain wins and the custom domain is ignored.
			if (resourceObject.get(SUBDOMAIN) != null) {
				context.setSubDomain((String) resourceObject.get(SUBDOMAIN));
			} else if (resourceObject.get(DOMAIN) != null) {
				context.setDomain((String) resourceObject.get(DOMAIN));
			}
			// A missing status counts as false, so a portal created without one starts DISABLED.
			Boolean status = resourceObject.getBoolean(STATUS_2);
			context.setStatus(status != null && status ? PortalConstants.STATUS.ENABLED : PortalConstants.STATUS.DISABLED);

			// Each flag is true only when its key is present and true. Checking get first keeps
			// absent keys away from getBoolean.
			boolean sendApprovalStatus = resourceObject.get(SEND_APPROVAL_STATUS) != null && resourceObject.getBoolean(SEND_APPROVAL_STATUS);
			boolean autoApproveZCRM = resourceObject.get(AUTO_APPROVE_ZCRM) != null && resourceObject.getBoolean(AUTO_APPROVE_ZCRM);
			boolean notifySignup = resourceObject.get(NOTIFY_SIGNUP) != null && resourceObject.getBoolean(NOTIFY_SIGNUP);
			boolean allowEmailChange = resourceObject.get(ALLOW_EMAIL_CHANGE) != null && resourceObject.getBoolean(ALLOW_EMAIL_CHANGE);
			boolean allowNameChange = resourceObject.get(ALLOW_NAME_CHANGE) != null && resourceObject.getBoolean(ALLOW_NAME_CHANGE);
			boolean isMFAEnforced = resourceObject.get(IS_MFA_ENFORCED) != null && resourceObject.getBoolean(IS_MFA_ENFORCED);
			context.setSendApprovalMail(sendApprovalStatus);
			context.setAutoApproveForZCRM(autoApproveZCRM);
			context.setNotifySignup(notifySignup);
			context.setAllowEmailChange(allowEmailChange);
			context.setAllowNameChange(allowNameChange);
			context.setEnforceMFA(isMFAEnforced);

			// Trust days are read only when MFA is enforced. Without MFA the context keeps
			// whatever default PortalContext holds.
			if (isMFAEnforced) {
				context.setMFATrustDays(PortalConstants.MFATrustDays.getMFATrustDays((resourceObject.getInt(MFA_TRUST_DAYS))));
			}
			context.setInternal(isInternal);
			// A missing layout id stays null, while a missing user prompt becomes an empty string.
			context.setLayoutId(resourceObject.has(PORTAL_LAYOUT_ID) ? (String) resourceObject.get(PORTAL_LAYOUT_ID) : null);
			context.setUserPrompt(resourceObject.has(USER_DESCRIPTION) ? (String) resourceObject.get(USER_DESCRIPTION) : "");

			// The request names the signup notification recipient by email address, and this
			// converts it to that user's id before storing it.
			String notifySignupTo = (String) resourceObject.get(NOTIFY_SIGNUP_TO);
			if (notifySignupTo != null) {
				context.setNotifySignupToUserId(AppCreatorAuthUtil.getUserID(notifySignupTo));
			}

			// The idle session timeout is optional and only set when sent.
			if (resourceObject.get("idleSessionTimeout") != null) {
				context.setIdleSessionTimeout(resourceObject.getInt("idleSessionTimeout"));
			}
			// All saving happens inside createPortal. Every check above must pass before this
			// call, so a rejected request leaves nothing behind.
			PortalProcessorImpl.getInstance().createPortal(context);
			WriteResourceObject wro = new WriteResourceObject(uri,app.getApplicationId());
			return wro;
		} catch(PortalException e) {
			LOGGER.log(Level.SEVERE, "Exception while creating portal ", e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorCode(e.getErrorCode().getCode().toString());
			icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
			throw icrestException;
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while creating portal ", e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
			throw icrestException;
		}
	}

	@Override
	public ResourceObject fetch(ICRESTUri uri, String identifier) throws ICRESTException {

		if(!ZCPlanMeta.getInstance().isFeatureEnabled(Feature.CUSTOMERPORTAL)) {
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			icrestException.setCustomErrorCode("801");
			throw icrestException;
		}
		try{
			JSONObject responseJson = new JSONObject();
			boolean isCustomDomain = false;
			// The identifier must be a numeric application id. Anything else fails here and
			// becomes the general error.
			Long applicationId = Long.valueOf(identifier);
			String sharedBy = AppCreatorUtil.getZohoSpaceId().toString();
			HttpServletRequest request = SecurityUtil.getCurrentRequest();
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(applicationId);
			Customer_Portals portalObj = app.getCustomerPortalEntity();
			if(portalObj==null){
				return null;
			}
			// This IAM handle is keyed by the portal's IAM id and the account's space id. It is
			// used later for MFA trust days, the backward-compatibility flag, the SAML config and
			// the enabled federated login providers.
			IAMClientPortal portalApi = IAMIntegratorImpl.getInstance().getClientPortal(portalObj.getIamPortalId(), Long.parseLong(sharedBy));

			responseJson.put(IDENTIFIER, applicationId.toString());
			// permissions are stored as a hex bit mask
			Integer permissions = Integer.parseInt(portalObj.getPermissions(), 16);
			// Portal type comes from two stored values. With self registration off the portal is
			// Private. With it on, the approval bit in the mask decides between Restricted (bit
			// set) and Public (bit clear).
			String portalType = "";
			if(portalObj.getSelfRegistration()) {
				portalType = ((permissions & ClientPortalUtil.PERMISSIONS_APPROVAL) == ClientPortalUtil.PERMISSIONS_APPROVAL) ? "Restricted" : "Public";
			} else {
				portalType = "Private";
			}

			responseJson.put(PORTAL_TYPE, portalType);
			responseJson.put(PORTAL_NAME, app.getApplicationName());
			responseJson.put(STATUS_2, "Active".equals(portalObj.getStatus()));
			// toIntExact throws when the stored configuration bits do not fit in an int, which
			// surfaces as the general error.
			int portalConfigurations = Math.toIntExact(portalObj.getConfigurations());
			String domain = "";
			Boolean isVerifiedDomain = false;
			// A portal with a custom domain row gets its host name from My_Domains. A name ending
			// in the platform's unique-subdomain suffix is still reported as not custom, even
			// though it is stored through the custom domain id.
			if (portalObj.getCustomDomain()!=null) {
				Long domainId = portalObj.getCustomDomain();
				DataObject myDomainDobj = ZohoCreatorUtil.getPersistence().get("My_Domains",ZCCriteria.get(new Column("My_Domains", "MY_DOMAIN_ID"), domainId, 0));
				Row myDomainRow = myDomainDobj.getRow("My_Domains");
				domain = (String) myDomainRow.get("DOMAIN_NAME");
				responseJson.put(DOMAIN, domain);
				responseJson.put(PORTAL_URL, "https://" + domain);
				responseJson.put(SUBDOMAIN, ClientPortalUtil.getSubDomainFromServerName(domain));
				isCustomDomain = !domain.endsWith(ClientPortalUtil.UNIQ_SUBDOMAIN_PORTAL_DOMAIN);
				responseJson.put(IS_CUSTOM_DOMAIN, isCustomDomain);
				ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCustomDomain(domain);
				if (zidDetails != null) {
					// On-premise setups count a domain as verified once ZID details exist for it.
					// Without ZID details the domain stays unverified.
					isVerifiedDomain = zidDetails.isZCCustomDomainVerified(domain) || ZohoCreatorUtil.IS_ONPREMISE;
				}
				responseJson.put(IS_VERIFIED_DOMAIN, isVerifiedDomain);
				// For an unverified domain the verification code is stored as application property
				// 605. It is created on the first fetch that needs it and then reused, so repeated
				// fetches show the same code.
				if(!isVerifiedDomain) {
					String domainVerificationCode = ApplicationProperties.getAppProperty(null,app.getApplicationId(), 605);
					if(domainVerificationCode == null) {
						domainVerificationCode = DomainVerificationUtil.getDomainVerificationCode(7);
						ApplicationProperties.addOrUpdateAppProperty(null, app.getApplicationId(), 605, domainVerificationCode);
					}
					responseJson.put(DOMAIN_VERIFICATION_CODE, domainVerificationCode);
				}
			}
			else{
				ZCAccount account = MetaManagerBeanImpl.getInstance().getAccount();
				responseJson.put(SUBDOMAIN, account.getClientSubDomain());
				domain = account.getClientSubDomain() + ClientPortalUtil.DEFAULT_PORTAL_DOMAIN;
				responseJson.put(DOMAIN, domain);
				responseJson.put(IS_VERIFIED_DOMAIN, true);
				responseJson.put(IS_CUSTOM_DOMAIN, false);
				String portalUrl= "https://" + account.getClientSubDomain() + ClientPortalUtil.DEFAULT_PORTAL_DOMAIN + "/portal/" + app.getApplicationLinkName();
				responseJson.put(PORTAL_URL, portalUrl);

			}
			// Each flag below is a test of one bit against the parsed permission mask. A mask
			// parsed from "0" reports every flag as false.
			responseJson.put(SEND_APPROVAL_STATUS, ((permissions & ClientPortalUtil.PERMISSIONS_SENDAPPROVALSTATUS) == ClientPortalUtil.PERMISSIONS_SENDAPPROVALSTATUS));
			responseJson.put(AUTO_APPROVE_ZCRM, ((permissions & ClientPortalUtil.PERMISSIONS_AUTOAPPROVALFORZCRM) == ClientPortalUtil.PERMISSIONS_AUTOAPPROVALFORZCRM));
			responseJson.put(NOTIFY_SIGNUP, ((permissions & ClientPortalUtil.PERMISSIONS_NOTIFYSIGNUP) == ClientPortalUtil.PERMISSIONS_NOTIFYSIGNUP));
			responseJson.put(ALLOW_EMAIL_CHANGE, ((permissions & ClientPortalUtil.PERMISSIONS_EMAILCHANGE) == ClientPortalUtil.PERMISSIONS_EMAILCHANGE));
			// MFA enforcement is read from the configuration bits, not from the permission mask.
			boolean isMFAConfigured = (portalConfigurations & PortalConstants.Configurations.MFA.getBitValue()) == PortalConstants.Configurations.MFA.getBitValue();
			responseJson.put(IS_MFA_ENFORCED, isMFAConfigured);
			// The portal uses the old default domain exactly when its entity has no domain value.
			responseJson.put(IS_OLD_DEFAULT_DOMAIN, (portalObj.getDomain() == null));
			responseJson.put(ALLOW_NAME_CHANGE, ((permissions & ClientPortalUtil.PERMISSIONS_NAMECHANGE) == ClientPortalUtil.PERMISSIONS_NAMECHANGE));
			responseJson.put(MANAGED_BY, portalObj.getManagedBy());
			Long profileId = portalObj.getDefaultProfileId();
			// The default profile id is assumed present. A portal without one throws here and the
			// whole fetch fails with the general error.
			responseJson.put(DEFAULT_PERMISSION, profileId.toString());
			responseJson.put(NOTIFY_SIGNUP_TO, portalObj.getNotifySignupTo()!=null?AppCreatorAuthUtil.getUserEmailId(portalObj.getNotifySignupTo()):null);
			// With MFA on, the trust days come from IAM and fall back to seven days if IAM returns
			// a value that MFATrustDays does not accept. With MFA off, seven days is always shown.
			if(isMFAConfigured) {
				int mfaTrustDays = portalApi.getPortalMFATrustDays();
				mfaTrustDays = PortalConstants.MFATrustDays.isValidMFATrustDays(mfaTrustDays) ? mfaTrustDays : PortalConstants.MFATrustDays.SEVEN_DAYS.getValue();
				responseJson.put(MFA_TRUST_DAYS, mfaTrustDays);
			}
			else{
				responseJson.put(MFA_TRUST_DAYS, PortalConstants.MFATrustDays.SEVEN_DAYS.getValue());
			}
			String appAdminEmail = ZCAccountUsers.getInstance().getEmailId(portalObj.getAdministrator());
			// When no sender address has been set, the application administrator's email is shown
			// as the from address.
			responseJson.put(FROM_EMAIL , (portalObj.getFromEmail()!=null?portalObj.getFromEmail():appAdminEmail));
			String clientZAID = portalObj.getIamPortalId().toString();
			responseJson.put(CLIENTZAID,clientZAID);
			// IAM stores this setting as text, so only a case-insensitive "true" turns on the
			// older callback URL forms.
			boolean isBackwardCompatibilityEnabled = "true".equalsIgnoreCase(portalApi.getClientPortalConfiguration("IDP.url.backward.compatibility"));
			String redirectUri = String.format("%s/accounts/pfs/%s/clientidpcallback", "https://" + domain, clientZAID);
			String appleRedirectUri = redirectUri;
			// A set ZAAID_MODEL bit marks the newer model, which changes the ACS URL that
			// CoreUtils builds.
			boolean isNewModel = ((portalObj.getConfigurations() & PortalConstants.Configurations.ZAAID_MODEL.getBitValue())!=0);
			String acsUrl = CoreUtils.getInstance().getPortalACSUrl(portalObj.getIamPortalId(), "https://" + domain, isNewModel, isBackwardCompatibilityEnabled);
			if(isBackwardCompatibilityEnabled){
				redirectUri = String.format("%s/accounts/extoauth/%s/clientcallback", "https://" + domain, clientZAID);
			}
			String spLogoutUrl = String.format("%s/accounts/p/%s-%s/logout/samlsp/%s","https://" + domain,configSupplier.getIAMOrgType().getType(), clientZAID,clientZAID);
			Boolean isSAMLFeatureAvailable = ZCPlanMeta.getInstance().isFeatureEnabled(Feature.PORTAL_SAML_AUTHENTICATION);
			boolean isSAMLEnabled = isSAMLFeatureAvailable && ClientPortalUtil.isPortalSAMLAuthEnable(sharedBy, app.getApplicationLinkName());
			// In local and dev setups the entity id base is fixed to zoho.com. Other setups read
			// it from the rebrand key. Without SAML enabled, the entity id is
			// "<iamPortalId>.<base>".
			String baseEntityId = (!DataModelConstants.ZC_SETUPNAME.equals("local") && !DataModelConstants.ZC_SETUPNAME.equals("dev")) ? BusinessUtil.getRebrandValForKey("integration.domain.name"):"zoho.com";
			String entityId=portalObj.getIamPortalId()+"."+baseEntityId;
			// With SAML enabled, a non-empty issuer from the IAM SAML config replaces the entity
			// id. An empty issuer falls back to the bare base without the portal id prefix.
			if(isSAMLEnabled) {
				AccountsProto.Account.AuthDomain.Saml samlConfig = portalApi.getPortalSAMLConfig();
				if(samlConfig.getIssuer()!=null && !samlConfig.getIssuer().isEmpty()) {
					entityId = samlConfig.getIssuer();
				}
				else {
					entityId = baseEntityId;
				}
			}
			responseJson.put(SAML_ENTITY_ID, entityId);
			responseJson.put(ACS_URL, acsUrl);
			responseJson.put(SP_LOGOUT_URL, spLogoutUrl);
			responseJson.put(FED_LOGIN_REDIRECT_URI, redirectUri.toString());
			responseJson.put(APPLE_REDIRECT_URI,appleRedirectUri);
			// Each federated-login flag is true when IAM lists that provider as enabled for this
			// portal.
			List<AccountsEnum.FederatedLoginIAMType> enabledFedIDPs = portalApi.getEnabledFederatedIDPs();
			responseJson.put(IS_GOOGLE_FED_ENABLED, enabledFedIDPs.contains(AccountsEnum.FederatedLoginIAMType.GOOGLE));
			responseJson.put(IS_FACEBOOK_FED_ENABLED, enabledFedIDPs.contains(AccountsEnum.FederatedLoginIAMType.FACEBOOK));
			responseJson.put(IS_APPLE_FED_ENABLED, enabledFedIDPs.contains(AccountsEnum.FederatedLoginIAMType.APPLE));
			responseJson.put(IS_LINKEDIN_FED_ENABLED, enabledFedIDPs.contains(AccountsEnum.FederatedLoginIAMType.LINKEDIN));
			responseJson.put(IS_ZOHO_FED_ENABLED, enabledFedIDPs.contains(AccountsEnum.FederatedLoginIAMType.ZOHO));
			responseJson.put(IS_ZOHO_FED_FEAT_ENABLED, FeatureUtil.isFeatureEnabled(607));
			responseJson.put(SAML_FEATURE, isSAMLFeatureAvailable);
			responseJson.put(IS_SAML_ENABLED, isSAMLEnabled);
			responseJson.put(CUSTOM_DOMAIN_FEATURE, ClientPortalUtil.isCustomDomainFeatureEnabled());
			// The customer count is taken with no search or filter, so it covers every user of the
			// portal.
			responseJson.put(CUSTOMER_COUNT, ClientPortalUtil.getUserCount(applicationId,null,"",""));
			responseJson.put(APPLINKNAME, app.getApplicationLinkName());
			responseJson.put(IS_ZEPTOMAIL_CONFIGURED, ZeptoMailProcessor.getInstance().isZemSenderAddressRestricted());

			// Icon settings come from separate application properties. The icon value is formatted
			// before the null defaults apply. The defaults are type "3", an alphabet icon from the
			// app name, a color derived from the icon value, and "#FFF" for the foreground.
			String appIconType = ApplicationProperties.getAppProperty(null, applicationId, 15);
			String appIconValue = ApplicationProperties.getAppProperty(null, applicationId, 16);
			appIconValue = AppIconUtil.getFormattedAppIconValue(appIconValue, app.getApplicationLinkName());
			String appIconTheme = ApplicationProperties.getAppProperty(null, applicationId, 17);
			String appIconForegroundTheme = ApplicationProperties.getAppProperty(null, applicationId, 19);

			appIconType = appIconType != null ? appIconType : "3";
			appIconValue = appIconValue != null ? appIconValue : DashboardUtil.AppListingUtil.getAlphabetIcon(app.getApplicationName());

			appIconTheme = appIconTheme != null ? appIconTheme : DashboardUtil.AppListingUtil.getDefaultIconColor(appIconValue);
			appIconForegroundTheme = appIconForegroundTheme != null ? appIconForegroundTheme : "#FFF";

			responseJson.put("app_icon_type", appIconType);
			responseJson.put("app_icon_value", appIconValue);

			// The theme color helper resolves colors against this map. It needs the app and the
			// app's theme brand color, so both go in before the two icon colors are computed.
			Map<String, Object> contextMap = new HashMap<>();
			contextMap.put("zcapp", app);
			String themeBrandColor =ApplicationThemeUtil.getThemeBrandColor(contextMap);
			contextMap.put("theme", themeBrandColor);

			responseJson.put("app_icon_theme", CustomThemeUtil.getComputedThemeColor(appIconTheme, contextMap));
			responseJson.put("app_icon_foreground_theme", CustomThemeUtil.getComputedThemeColor(appIconForegroundTheme, contextMap));
			int idleSessionTimeout = CreatorIAMUtil.getIdleSessionTimeout(clientZAID);
			responseJson.put("idleSessionTimeout", Integer.toString(idleSessionTimeout));
			responseJson.put("gAnalyticsId", portalObj.getGoogleAnalyticsId() != null ? portalObj.getGoogleAnalyticsId() : "");
			responseJson.put(ALLOWED_USER_TYPE, ClientPortalUtil.getAllowedUserType(app));
			// Reported as scheduled whenever an import request id is recorded for the portal.
			responseJson.put(IS_IMPORT_PORTAL_USERS_SCHEDULED, (PortalUsersImportRequestDao.getInstance().getImportRequestIdFromPortalID(portalObj.getPortalId()) != null));
			responseJson.put(IS_DEVELOPER_BLOCKED, DevZoneWebAppUtil.isInstalledPrivateShareAppBlocked(applicationId));

			// An uploaded favicon is served through the appbuilder download path. The current-time
			// timeStamp parameter makes the URL differ on each fetch. Without an upload, the
			// platform favicon is given only for non-custom domains, so a custom domain with no
			// upload gets no favIconPath at all.
			if (portalObj.getFavIcon() != null) {
				Date date = new Date();
			    responseJson.put("favIconPath", "https://" + DomainUtil.getRebrandDomainForKey("creatorservername") + "/appbuilder/" + sharedBy + "/" +app.getApplicationLinkName()+ "/downloadPortalFavIcon?timeStamp=" + date.getTime());
			} else if (!isCustomDomain) {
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

	/**
	 * Applies one of three mutually exclusive updates, chosen by which fields the body carries: a
	 * new from address, a new allowed user type, or the full settings set. Only the full settings
	 * branch fills the verification code and the login URLs. The other two branches return empty
	 * strings and false for those, though every branch returns the portal URL.
	 */
	public WriteResourceObject update(ICRESTUri uri, String identifier, ResourceObject resourceObject) throws ICRESTException {
		try {
			Long applicationId = Long.valueOf(identifier);
			String sharedBy = AppCreatorUtil.getZohoSpaceId().toString();
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(applicationId);

			String domainVerificationCode = "";
			Boolean isVerifiedDomain = false;
			String redirectURI = "";
			String appleRedirectUri = "";
			String acsUri = "";
			String spLogoutUrl = "";

			Boolean isInternal = ZohoCreatorUtil.IS_ONPREMISE;
			// The same on-premise rule as create: a subdomain request is refused before any branch
			// runs.
			if (resourceObject.get(SUBDOMAIN) != null && isInternal) {
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
				icrestException.setCustomErrorMessage("Can't use default domain in this setup");
				throw icrestException;
			}

			// When fromEmail is sent, only the sender address changes. A false result from
			// ClientPortalUtil is turned into the general error.
			if(resourceObject.get(FROM_EMAIL) !=null){
				String fromEmail = (String)resourceObject.get(FROM_EMAIL);
				Boolean result = ClientPortalUtil.changeFromAndReplyTo(fromEmail, "fromEmail", app.getApplicationLinkName(), SecurityUtil.getCurrentRequest());
				if(!result) {
					LOGGER.log(Level.SEVERE, "Exception while updating From email ");
					ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
					icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
					throw icrestException;
				}
			}
			else if(resourceObject.get(ALLOWED_USER_TYPE)!=null){
				// allowedUserType must arrive as a JSON integer, because the cast fails for other
				// types.
				Integer userType = (Integer) resourceObject.get(ALLOWED_USER_TYPE);
				ClientPortalUtil.updateAllowedUserType(app,userType);
			}
			else {
				PortalContext portalContext = new PortalContext(app.getApplicationId());
				// In the settings branch isMFAEnforced is required, since it is read with
				// getBoolean and no presence check.
				boolean isMFAEnforced = resourceObject.getBoolean(IS_MFA_ENFORCED);

				// When MFA is enforced, a trust-days value that MFATrustDays does not accept is
				// rejected with a specific message instead of silently defaulting.
				if (isMFAEnforced) {
					PortalConstants.MFATrustDays mfaTrustDays = PortalConstants.MFATrustDays.getMFATrustDays(resourceObject.getInt(MFA_TRUST_DAYS));
					if (mfaTrustDays == null) {
						ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
						icrestException.setCustomErrorMessage("MFA Trust Days feild is mandatory");
						throw icrestException;
					}
					portalContext.setMFATrustDays(mfaTrustDays != null ? mfaTrustDays : PortalConstants.MFATrustDays.SEVEN_DAYS);
				}
				// Status is required here. fromBoolean maps the request boolean straight onto the
				// enum.
				portalContext.setStatus(PortalConstants.STATUS.fromBoolean(resourceObject.getBoolean(STATUS_2)));
				// The value goes through String.valueOf before upper-casing, so a non-string value
				// is turned into text before the enum lookup.
				portalContext.setType(PortalConstants.TYPE.valueOf(String.valueOf((Object) resourceObject.get(PORTAL_TYPE)).toUpperCase()));
				// These flags are passed through as Boolean objects, so an absent key reaches the
				// context as null rather than false.
				portalContext.setSendApprovalMail((Boolean)resourceObject.get(SEND_APPROVAL_STATUS));
				portalContext.setAutoApproveForZCRM((Boolean)resourceObject.get(AUTO_APPROVE_ZCRM));
				portalContext.setNotifySignup((Boolean)resourceObject.get(NOTIFY_SIGNUP));
				portalContext.setAllowEmailChange((Boolean)resourceObject.get(ALLOW_EMAIL_CHANGE));
				portalContext.setAllowNameChange((Boolean)resourceObject.get(ALLOW_NAME_CHANGE));
				portalContext.setInternal(isInternal);
				portalContext.setEnforceMFA(resourceObject.getBoolean(IS_MFA_ENFORCED));
				// Trust days are set again whether or not MFA is enforced. An unaccepted value
				// falls back to seven days, so a non-MFA update always carries a valid value.
				PortalConstants.MFATrustDays mfaTrustDays = PortalConstants.MFATrustDays.getMFATrustDays(resourceObject.getInt(MFA_TRUST_DAYS));
				portalContext.setMFATrustDays(mfaTrustDays != null ? mfaTrustDays : PortalConstants.MFATrustDays.SEVEN_DAYS);
				portalContext.setGoogleAnalyticsId((String) resourceObject.get("gAnalyticsId"));
				portalContext.setIdleSessionTimeout((Integer) resourceObject.get("idleSessionTimeout"));
				String notifySignupToEmailId = (String)resourceObject.get(NOTIFY_SIGNUP_TO);
				// As in create, the recipient arrives as an email address and is stored as a user
				// id.
				portalContext.setNotifySignupToUserId(ZCAccountUsers.getInstance().getUserIdFromEmailid(notifySignupToEmailId));
				portalContext.setDefaultProfileId(Long.valueOf((String) resourceObject.get(DEFAULT_PERMISSION)));
				portalContext.setDomain((String) resourceObject.get(DOMAIN));
				portalContext.setSubDomain((String) resourceObject.get(SUBDOMAIN));

				// Moving off the old default domain to a non-custom one needs three things:
				// isCustomDomain present and false, and isOldDefaultDomain true. In that case the
				// subdomain is forced to "default-subdomain". For example, {isCustomDomain:false,
				// isOldDefaultDomain:true} takes this path, while leaving isCustomDomain out skips
				// it.
				Boolean isCustomDomain = resourceObject.get(IS_CUSTOM_DOMAIN)!=null ? (Boolean) resourceObject.get(IS_CUSTOM_DOMAIN) : false;
				Boolean isOldDefaultDomain = resourceObject.get(IS_OLD_DEFAULT_DOMAIN)!=null ? (Boolean) resourceObject.get(IS_OLD_DEFAULT_DOMAIN) : false;
				if (resourceObject.get(IS_CUSTOM_DOMAIN)!=null && (isOldDefaultDomain) && !isCustomDomain) {
					portalContext.setSubDomain("default-subdomain");
				}
				// The settings are saved before the portal entity and domain are read below, so
				// the returned URLs follow the domain just saved.
				PortalProcessorImpl.getInstance().updateSettings(portalContext);
				Customer_Portals portalObj = app.getCustomerPortalEntity();
				String clientZAID = portalObj.getIamPortalId().toString();
				String portalDomain = ClientPortalUtil.getPortalDomain(applicationId);
				// Hosts under either platform domain suffix count as verified without a lookup.
				// Any other host is verified only if its ZID details say so.
				isVerifiedDomain = portalDomain.endsWith(ClientPortalUtil.UNIQ_SUBDOMAIN_PORTAL_DOMAIN) || portalDomain.endsWith(ClientPortalUtil.DEFAULT_PORTAL_DOMAIN);

				if(!isVerifiedDomain){
					ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCustomDomain(portalDomain);
					if (zidDetails != null) {
						isVerifiedDomain = zidDetails.isZCCustomDomainVerified(portalDomain);
					}
				}

				// The stored verification code is only read here, never created. It can be null if
				// fetch has not yet produced one.
				domainVerificationCode = ApplicationProperties.getAppProperty(null, app.getApplicationId(), 605);

				IAMClientPortal portalApi = IAMIntegratorImpl.getInstance().getClientPortal(portalObj.getIamPortalId(), Long.parseLong(sharedBy));
				// From here portalDomain holds the https base URL instead of the bare host. The
				// ACS, redirect and logout URLs are built on that base, in the same way as in
				// fetch.
				portalDomain = "https://" + ClientPortalUtil.getPortalDomain(applicationId);
				boolean isBackwardCompatibilityEnabled = "true".equalsIgnoreCase(portalApi.getClientPortalConfiguration("IDP.url.backward.compatibility"));
				boolean isNewModel = ((portalObj.getConfigurations() & PortalConstants.Configurations.ZAAID_MODEL.getBitValue())!=0);

				acsUri = CoreUtils.getInstance().getPortalACSUrl(portalObj.getIamPortalId(), portalDomain, isNewModel, isBackwardCompatibilityEnabled);
				redirectURI = String.format("%s/accounts/pfs/%s/clientidpcallback", portalDomain, clientZAID);
				// The Apple URI is copied before the backward-compatibility override, so it keeps
				// the pfs callback form.
				appleRedirectUri = redirectURI.toString();
				if(isBackwardCompatibilityEnabled){
					redirectURI = String.format("%s/accounts/extoauth/%s/clientcallback", portalDomain, clientZAID);
				}
				spLogoutUrl = String.format("%s/accounts/p/%s-%s/logout/samlsp/%s", portalDomain, configSupplier.getIAMOrgType().getType(), clientZAID, clientZAID);
			}

			// The portal URL is recomputed for every branch. The other properties keep their
			// initial empty or false values unless the settings branch set them.
			WriteResourceObject wro = new WriteResourceObject(uri, applicationId);
			wro.addCustomProperty(PORTAL_URL, ClientPortalUtil.getPortalURL(applicationId));
			wro.addCustomProperty(DOMAIN_VERIFICATION_CODE, domainVerificationCode);
			wro.addCustomProperty(IS_VERIFIED_DOMAIN, isVerifiedDomain);
			wro.addCustomProperty(FED_LOGIN_REDIRECT_URI, redirectURI);
			wro.addCustomProperty(APPLE_REDIRECT_URI, appleRedirectUri);
			wro.addCustomProperty(ACS_URL, acsUri);
			wro.addCustomProperty(SP_LOGOUT_URL, spLogoutUrl);

			return wro;

		} catch(ICRESTException ie){
			throw ie;
		} catch(PortalException e) {
			LOGGER.log(Level.SEVERE, "Exception while creating portal ", e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			icrestException.setCustomErrorCode(e.getErrorCode().getCode().toString());
			icrestException.setCustomErrorMessage(e.getErrorMessage());
			throw icrestException;
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while updating portal ", e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
			throw icrestException;
		}
	}

	/**
	 * Returns one page of portals and marks each one with whether to show the unverified-domain
	 * banner. Like fetch, it first checks the CUSTOMERPORTAL plan feature outside the try.
	 */
	public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
		if(!ZCPlanMeta.getInstance().isFeatureEnabled(Feature.CUSTOMERPORTAL)) {
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			icrestException.setCustomErrorCode("801");
			throw icrestException;
		}

		try {
			List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
			int perPageCnt = uri.getPerPage();
			int startIndex = uri.getStartIndex();
			// The status filter becomes "Active" for a case-insensitive "true" and "InActive" for
			// any other given text. Without the filter, status is not restricted.
			Boolean status = uri.filter("filter_status") != null ? Boolean.valueOf(uri.filter("filter_status")) : null;
			String filterStatus = status != null ? (status ? "Active" : "InActive") : null ;
			String filterType = uri.filter("filter_type");
			// Passing null as the search value lists portals without a name filter, whereas search
			// passes an empty string.
			List<JSONObject> portalObjs = ClientPortalUtil.getAllPortals(startIndex, perPageCnt, null, filterType, filterStatus );
			for(JSONObject eachPortalJson : portalObjs) {
				// The banner flag starts from the verified flag in the listing JSON. For portals
				// with a custom domain row it is then recomputed: a missing row gives an empty
				// domain, and the flag is true only when ZID details exist and report the domain
				// unverified.
				boolean isUnVerifiedDomain = !eachPortalJson.getBoolean(IS_VERIFIED_DOMAIN);
				ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication((String)eachPortalJson.get(APPLINKNAME));
				Customer_Portals portalObj = app.getCustomerPortalEntity();
				if(Objects.nonNull(portalObj)) {
					if (portalObj.getCustomDomain() != null) {
						Long domainId = portalObj.getCustomDomain();
						DataObject myDomainDobj = ZohoCreatorUtil.getPersistence().get("My_Domains",ZCCriteria.get(new Column("My_Domains", "MY_DOMAIN_ID"), domainId, 0));
						Row myDomainRow = myDomainDobj.getRow("My_Domains");
						String domain = Objects.nonNull(myDomainRow) ? (String) myDomainRow.get("DOMAIN_NAME") : "";
						ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCustomDomain(domain);
						isUnVerifiedDomain = Objects.nonNull(zidDetails) && !zidDetails.isZCCustomDomainVerified(domain);
					}
				}
				eachPortalJson.put(CAN_SHOW_UNVERIFIED_DOMAIN_BANNER, isUnVerifiedDomain);
				resultObjList.add(new DefaultResourceObject(eachPortalJson));

			}
			// This flag comes from a separate check across portals, independent of the page being
			// returned.
			uri.getRESTRepresentation().addCustomProperty(HAS_UNVERIFIED_PORTAL, ClientPortalUtil.isAnyPortalDomainUnverified());
			return resultObjList;

		} catch(Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception while fetching all portals." , ex);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
			throw icrestException;
		}
	}

	/**
	 * Same paging and status or type filters as fetchAll, plus the search text, but without the
	 * plan feature check or the per-portal banner flag.
	 */
	public List<ResourceObject> search(ICRESTUri uri) throws ICRESTException {
		try {
			List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
			int perPageCnt = uri.getPerPage();
			int startIndex = uri.getStartIndex();
			String filterValue = uri.getSearchValue()!=null ? uri.getSearchValue() :"";
			Boolean status = uri.filter("filter_status") != null ? Boolean.valueOf(uri.filter("filter_status")) : null;
			String filterStatus = status != null ? (status ? "Active" : "InActive") : null ;
			String filterType = uri.filter("filter_type");

			List<JSONObject> portalObjs = ClientPortalUtil.getAllPortals(startIndex, perPageCnt, filterValue, filterType, filterStatus );
			for(JSONObject eachPortalJson : portalObjs) {
				resultObjList.add(new DefaultResourceObject(eachPortalJson));
			}
			return resultObjList;

		} catch(Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception while fetching all portals." , ex);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
			throw icrestException;
		}
	}

	/**
	 * Counts the portals matching the same search, status and type filters that getAllPortals
	 * uses. When applyAppFilterIfAppAdmin applies its restriction, the count matches what the
	 * listings return.
	 */
	public long count(ICRESTUri uri) throws ICRESTException {

		DataSet ds = null;
		Connection con = null;
		int totalCount = 0;
		try {
			String filterValue = uri.getSearchValue()!=null ? uri.getSearchValue() :"";
			Boolean status = uri.filter("filter_status") != null ? Boolean.valueOf(uri.filter("filter_status")) : null;
			String filterStatus = status != null ? (status ? "Active" : "InActive") : null ;
			String filterType = uri.filter("filter_type");

			SelectQuery query = new SelectQueryImpl(new Table("Customer_Portals"));
			// The join to WebApplication on APPLICATION_ID lets the shared criteria and the
			// app-admin filter refer to application columns.
			Join join = new Join("Customer_Portals", "WebApplication", new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 1);
			query.addJoin(join);
			query.addSelectColumn(Column.getColumn("Customer_Portals", "PORTAL_ID").count());
			query.setCriteria(ClientPortalUtil.getAllPortalsCriteria(filterValue, filterType, filterStatus));
			query = AppCreatorUtil.applyAppFilterIfAppAdmin(query);
			con = RelationalAPI.getInstance().getConnection();
			ds = RelationalAPI.getInstance().executeQuery(query, con);
			// The count query returns a single row. If no row comes back the total stays 0.
			if (ds.next()) {
				totalCount = (Integer) ds.getValue(1);
			}

		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception while getting record count." , ex);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
			throw icrestException;
		} finally {
			// The nested finally closes the connection even when closing the data set throws. A
			// failure in either close is reported as the general error.
			try {
				try {
					if (ds != null) {
						ds.close();
					}
				} finally {
					if (con != null) {
						con.close();
					}
				}
			}
			catch(Exception ex) {
				LOGGER.log(Level.SEVERE, "Exception while getting record count."  , ex);
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
				icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
				throw icrestException;
			}
		}
		return totalCount;
	}

	/**
	 * Removes the application's portal through PortalProcessorImpl and returns true, but only when
	 * no user import is recorded for the portal. A pending import raises a UserException, which
	 * the catch reports as the general error.
	 */
	public boolean delete(ICRESTUri uri, String identifier) throws ICRESTException {
		try {
			Long applicationId = Long.valueOf(identifier);
			AppCreatorUtil.getZohoSpaceId().toString();
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(applicationId);
			
			if (importRequestDao.getImportRequestIdFromPortalID(app.getCustomerPortalEntity().getPortalId()) != null) {
				throw new UserException("Import Operation in progress. Cannot delete the portal");
			}
			PortalProcessorImpl.getInstance().deletePortal(app.getApplicationId());
			return true;

		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception while deleting portal", ex);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
			throw icrestException;
		}
	}
	
	/**
	 * Works on the list it is given: any app whose id appears in a Customer_Portals row is removed
	 * in place, and the same list is returned. Only the two id columns are selected, because
	 * nothing else is needed for the match.
	 */
	public static List<WebApplication> fetchAppsWithoutPortal(List<WebApplication> allAppsList) throws Exception{
		SelectQuery query = new SelectQueryImpl(new Table("Customer_Portals"));
		query.addSelectColumn(new Column("Customer_Portals", "PORTAL_ID"));
		query.addSelectColumn(new Column("Customer_Portals", "APPLICATION_ID"));
		DataObject dobj  = AppCreatorUtil.getReadPersistence().get(query);
		Iterator<Row> itr = dobj.getRows("Customer_Portals");
		while (itr.hasNext()) {
			Row portalRow = (Row) itr.next();
			Long appId = (Long) portalRow.get("APPLICATION_ID");
			allAppsList.removeIf(webapp -> appId.equals(webapp.getApplicationId()));
		}
		return allAppsList;
	}
}
