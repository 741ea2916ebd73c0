package com.zoho.creator.edit.action;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.DomainVerificationUtil;
import com.zoho.creator.edit.util.ShareUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCResource;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;

public class ApplicationSettings extends ApplicationEditBean {
	private static final Logger LOGGER = Logger.getLogger(ApplicationSettings.class.getName());

	/**
	 * Fills the value stack for the customer portal settings page and returns "success",
	 * "restrictShare" or "error". Despite being a view, it can write data: it may create the
	 * portal, remove its custom domain mapping, and store a domain verification code.
	 */
	public String showCustomerPortal(){
		String name = "success";
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			Long appId = app.getApplicationId();
			String type = "customerportal";
			// Restricted sharing shows the restriction page instead and skips every portal
			// setting.
			if (ShareUtil.isShareToBeRestricted(appId)) {
				addToValueStack("sharedBy",getSharedByDisp());
				addToValueStack("appLinkName",app.getApplicationLinkName());
				addToValueStack("url",type );
				fillValueStack(type);
				name = "restrictShare";
			}
			else{
				ZCAccount account = mmb.getAccount();
				Boolean isCustomerPortalEnabled = ZCPlanMeta.getInstance().isFeatureEnabled(Feature.CUSTOMERPORTAL);
				addToValueStack("ZCAPP", app);
				addToValueStack("ISCUSTOMERPORTALENABLED", isCustomerPortalEnabled);
				addToValueStack("isC6Account",SpaceUtil.isC6Account());
				// profileId is stored as a string so that every map value is a String.
				List<HashMap<String, String>> profilesList =new ArrayList<HashMap<String, String>>();
				ZCResource resource = mmb.getResource(app.getApplicationId());
				for(Profiles profile:resource.getCustomerProfileEntitiesList()) {
					HashMap<String, String> profileMap = new HashMap<String, String>();
					profileMap.put("profileName", profile.getName());
					profileMap.put("profileId", profile.getProfileId().toString());
					profilesList.add(profileMap);
				}
				addToValueStack("profilesList", profilesList);
				if (SpaceUtil.isC6Account()) {
					String returnString = new ApplicationSettings().showProfilesList(getAppLinkName(), "customerPortal", request);
					if (returnString == "userprofile") {
						return "success";				
					}
					
				}
				if (!isCustomerPortalEnabled) {
					Boolean isCustomerPortalInEvaluation = account.isCustomerPortalInEvaluation();
					addToValueStack("ISCUSTOMERPORTALINEVALUATION", isCustomerPortalInEvaluation);
					if (!isCustomerPortalInEvaluation) {
						Boolean isCustomerPortalDisabled = !ZCPlanMeta.getInstance().
								isFeatureEnabled(Feature.CUSTOMERPORTAL);
						addToValueStack("ISCUSTOMERPORTALDISABLED", isCustomerPortalDisabled);
						return "success";
					} else {
						Integer daysRemaining = account.getCustomerPortalEvaluationRemainingDays();
						addToValueStack("DAYSREMAINING", daysRemaining);
					}
				}
				DataObject dobj = ClientPortalUtil.getCustomerPortalDobj(app.getApplicationId(),null);
				// For an unconfirmed owner account the page still renders. It stops here only when
				// no portal exists yet; otherwise the full settings are filled.
				if (!AuthUtil.isAccountConfirmed(AppCreatorUtil.getOwnerZuid())) {
					addToValueStack("UNCONFIRMEDACCOUNT", true);
					addToValueStack("isWorkspaceOwner", AppCreatorUtil.getLoginUserZuid().equals(AppCreatorUtil.getOwnerZuid().toString()));
					if (dobj.isEmpty()) {
						addToValueStack("ISCLIENTACCOUNTCONFIGURED", false);
						return "success";
					}
				}
				boolean isUniqueSubdomainEnabled = FeatureUtil.isFeatureEnabled(228);
				boolean isClientAccountConfigured = account.getIsClientAccountConfigured();
				boolean isCustomDomainFeatureEnabled = ClientPortalUtil.isCustomDomainFeatureEnabled();
				addToValueStack("isCustomDomainFeatureEnabled",isCustomDomainFeatureEnabled);
				String domainName = null;
				Row portalRow = dobj.getRow("Customer_Portals");
				String portalDomainPattern = ClientPortalUtil.UNIQ_SUBDOMAIN_PORTAL_DOMAIN;
				addToValueStack("PORTAL_DOMAIN_PATTERN", portalDomainPattern);
				// portalRow is null when dobj is empty, so this must return before any row access
				// below.
				if (isUniqueSubdomainEnabled && dobj.isEmpty()) {
					addToValueStack("ISCLIENTACCOUNTCONFIGURED", false);
					addToValueStack("SUGGESTEDSUBDOMAIN", CreatorIAMUtil.suggestUniqueSubDomain(getSharedBy(), getSharedByDisp()));
					return "success";
				}
				else {
					boolean hasCustomDomain = false, isVerifiedDomain = false;
					addToValueStack("IS_DEVELOPMENT_SETUP", LiveUtil.IS_DEVELOPMENT_SETUP);
					// A portal row with DOMAIN set takes the unique-subdomain branch. Otherwise
					// the default domain pattern replaces the one pushed above.
					if (portalRow != null && portalRow.get("DOMAIN") != null) {
						addToValueStack("ISCLIENTACCOUNTCONFIGURED", true);
						addToValueStack("isUniqueSubdomainEnabled", true);
						String subdomain = ClientPortalUtil.getSubDomainFromServerName((String)portalRow.get("DOMAIN"));
						addToValueStack("SUBDOMAIN",subdomain);
						Long domainId = (Long) portalRow.get("CUSTOM_DOMAIN");
						DataObject myDomainDobj= ZohoCreatorUtil.getPersistence().get("My_Domains",new Criteria(new Column("My_Domains","MY_DOMAIN_ID"), domainId, 0));
						Row myDomainRow = myDomainDobj.getRow("My_Domains");
						domainName = (String) myDomainRow.get("DOMAIN_NAME");
						ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsForZCCustomDomain(domainName);
						if (zidDetails != null){
							isVerifiedDomain = zidDetails.isZCCustomDomainVerified(domainName);
						}
						addToValueStack("isVerifiedDomain",isVerifiedDomain);
						// A domain that ends with the portal pattern is the generated portal
						// domain. Any other domain counts as custom, and CUSTOMDOMAINFORPORTAL is
						// left empty for generated ones.
						hasCustomDomain = !domainName.endsWith(portalDomainPattern);
						addToValueStack("isCustomDomain",hasCustomDomain);
						addToValueStack("CUSTOMDOMAINFORPORTAL", domainName.endsWith(portalDomainPattern) ? "" : domainName);
						// Development setups serve the portal on port 9000.
						addToValueStack("PORTAL_URL", "https://" + domainName + (LiveUtil.IS_DEVELOPMENT_SETUP ? ":9000" : ""));
						// Drops the first label, so "portal.example.com" gives "example.com". A
						// name with no dot gives indexOf -1 plus 1, which is 0, so the whole name
						// is kept.
						addToValueStack("DOMAIN", !domainName.endsWith(portalDomainPattern) ? domainName.substring(domainName.indexOf(".")+1) : "");
					}
					else {
						portalDomainPattern = ClientPortalUtil.DEFAULT_PORTAL_DOMAIN;
						addToValueStack("PORTAL_DOMAIN_PATTERN", portalDomainPattern);
						addToValueStack("ISCLIENTACCOUNTCONFIGURED", isClientAccountConfigured);
						if (!isClientAccountConfigured) {
							addToValueStack("SUGGESTEDSUBDOMAIN", CreatorIAMUtil.suggestSubDomain(getSharedBy(), getSharedByDisp()));
							return "success";
						}
						// The client account is configured but no portal row exists yet, so the
						// portal is created on first view. portalRow must be re-read from the new
						// object before the rebrand keys and email template use it.
						if (dobj.isEmpty()) {
							dobj = ClientPortalUtil.createPortal(request, app);
							portalRow = dobj.getRow("Customer_Portals");
							ClientPortalUtil.updateRebrandKeys((Long)portalRow.get("IAM_PORTAL_ID"), account.getClientSubDomain() + portalDomainPattern, (String) request.getAttribute("sharedByDisp"), getAppLinkName());
							JSONObject templateJSON = ClientPortalUtil.getDefaultEmailTemplateJson(2, request);
							ClientPortalUtil.updatePortalEmailNotifications(getAppLinkName(), 2, templateJSON.get("subject").toString(), templateJSON.get("message").toString(), getSharedBy(), (String) request.getAttribute("loginUser"));
						}
						if (!LiveUtil.IS_DEVELOPMENT_SETUP) {
							// The URL is built from the account's client subdomain plus the
							// default pattern, then /portal/ and the application link name.
							domainName = "https://" + account.getClientSubDomain() + portalDomainPattern + "/portal/" + getAppLinkName();
						}
						else {
							domainName = "https://" + account.getClientSubDomain() + portalDomainPattern + ":9000" + "/portal/" + getAppLinkName();
						}
						addToValueStack("PORTAL_URL", domainName);
						addToValueStack("HASCUSTOMDOMAINFORPORTAL", false);
						Long domainId = (Long) portalRow.get("CUSTOM_DOMAIN");
						if(domainId!=null){
							DataObject dataObject=ZohoCreatorUtil.getPersistence().get("My_Domains",new Criteria(new Column("My_Domains","MY_DOMAIN_ID"), domainId, 0));
							Row domainRow = dataObject.getRow("My_Domains");
							String customDomainName = (String) domainRow.get("DOMAIN_NAME");
							hasCustomDomain = true;
							addToValueStack("HASCUSTOMDOMAINFORPORTAL", true);
							addToValueStack("CUSTOMDOMAINFORPORTAL",customDomainName);
							addToValueStack("DOMAIN",customDomainName.substring(customDomainName.indexOf(".")+1));
							ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsForZCCustomDomain(customDomainName);
							if (zidDetails != null){
								isVerifiedDomain = zidDetails.isZCCustomDomainVerified(customDomainName);
							}
							addToValueStack("isVerifiedDomain",isVerifiedDomain);
						}
					}
					// When the plan lacks the custom domain feature and the domain is unverified,
					// the stored mapping is removed on every view. Only the custom domain keys are
					// reset, so SUBDOMAIN, DOMAIN and PORTAL_URL keep the values set above.
					if (hasCustomDomain && !isCustomDomainFeatureEnabled && !isVerifiedDomain) {
						ClientPortalUtil.removePortalCustomDomain(getAppLinkName());
						LOGGER.log(Level.SEVERE, "Custom domain mapping removed for appLinkName :: "+getAppLinkName());
						addToValueStack("CUSTOMDOMAINFORPORTAL", "");
						addToValueStack("HASCUSTOMDOMAINFORPORTAL", false);
						addToValueStack("isCustomDomain", false);
					}
				
					// PERMISSIONS is stored as a hex string, so "1A" parses to 26. Each flag below
					// is true only when every bit of its mask is set. A null or non-hex value
					// throws here and the method returns "error".
					Integer permissions = Integer.parseInt((String)portalRow.get("PERMISSIONS"), 16);
					addToValueStack("APPROVAL", ((permissions & ClientPortalUtil.PERMISSIONS_APPROVAL) == ClientPortalUtil.PERMISSIONS_APPROVAL));
					addToValueStack("AUTOAPPROVALFORZCRM", ((permissions & ClientPortalUtil.PERMISSIONS_AUTOAPPROVALFORZCRM) == ClientPortalUtil.PERMISSIONS_AUTOAPPROVALFORZCRM));
					addToValueStack("SENDAPPROVALSTATUS", ((permissions & ClientPortalUtil.PERMISSIONS_SENDAPPROVALSTATUS) == ClientPortalUtil.PERMISSIONS_SENDAPPROVALSTATUS));
					addToValueStack("ISALWAYSSECURE", ((permissions & ClientPortalUtil.PERMISSIONS_ISALWAYSSECURE) == ClientPortalUtil.PERMISSIONS_ISALWAYSSECURE));
					addToValueStack("LINKNAME", getAppLinkName());
					addToValueStack("STATUS", (String)portalRow.get("STATUS"));
					addToValueStack("REGISTRATION", (Boolean)portalRow.get("SELF_REGISTRATION"));
					addToValueStack("NOTIFYSIGNUP", ((permissions & ClientPortalUtil.PERMISSIONS_NOTIFYSIGNUP) == ClientPortalUtil.PERMISSIONS_NOTIFYSIGNUP));
					addToValueStack("ALLOWEMAILCHANGE", ((permissions & ClientPortalUtil.PERMISSIONS_EMAILCHANGE) == ClientPortalUtil.PERMISSIONS_EMAILCHANGE));
					String adminEmailId = AppCreatorAuthUtil.getUserEmailId((Long)portalRow.get("ADMINISTRATOR"));
					addToValueStack("ADMINID", adminEmailId);	
					String loginuserEmailId = (String)request.getAttribute("loginUserEmail");
					// isAppadmin is set only on a match, so it is absent from the value stack
					// otherwise.
					if (adminEmailId.equals(loginuserEmailId)) {
						addToValueStack("isAppadmin", true);
					}
					List<Map<String, String>> adminsAndDevelopers = getAdministratorsAndDevelopers(app.getApplicationId());
					addToValueStack("AdminsAndDevelopers", adminsAndDevelopers);					
					// A null NOTIFY_SIGNUP_TO becomes the string "null", not null.
					String signupNotifRecipient=String.valueOf((Long)portalRow.get("NOTIFY_SIGNUP_TO"));
					addToValueStack("SignupNotifRecipient", signupNotifRecipient);
					// A missing isOrg attribute is treated as false.
					boolean isOrg = (Boolean)request.getAttribute("isOrg") == null ? false : (Boolean)request.getAttribute("isOrg");
					if (isOrg) {
						Long defaultProfileId = null;
						// With no default profile stored, the application's "Customer" profile is
						// used.
						if(portalRow.get("DEFAULT_PROFILE_ID")==null){
							defaultProfileId = OrgUtil.getProfileId("Customer",app.getApplicationId());
						}else{
							defaultProfileId = (Long)portalRow.get("DEFAULT_PROFILE_ID");
						}
						SelectQuery selectQuery = new SelectQueryImpl(new Table("Profiles"));
						selectQuery.addSelectColumn(new Column(null,"*"));
						selectQuery.setCriteria(new Criteria(new Column("Profiles","PROFILE_ID"),defaultProfileId,0));
						DataObject profileDobj = AppCreatorUtil.getPersistence().get(selectQuery);
						Row defaultProfile = profileDobj.getRow("Profiles");
						String defaultProfileName = (String)defaultProfile.get("NAME");
						addToValueStack("DEFAULT_PROFILE",defaultProfileName);
					}
					if (portalRow.get("GOOGLE_ANALYTICS_ID") != null) {
						addToValueStack("googleAnalyticsID", (String)portalRow.get("GOOGLE_ANALYTICS_ID"));
						addToValueStack("isGoogleAnalyticsIDAvailable", true);
					}
					else {
						addToValueStack("isGoogleAnalyticsIDAvailable", false);
					}
					// The code is generated once and persisted, so it stays the same across page
					// views.
					String domainVerificationCode = ApplicationProperties.getAppProperty(null,app.getApplicationId(),605);
					if (domainVerificationCode == null) {
						domainVerificationCode = DomainVerificationUtil.getDomainVerificationCode(7);
						ApplicationProperties.addOrUpdateAppProperty(null, app.getApplicationId(), 605, domainVerificationCode);
					}
					addToValueStack("DOMAIN_VERIFICATION_CODE", domainVerificationCode);
					addToValueStack("isSAMLAuthEnabled",ClientPortalUtil.isPortalSAMLAuthEnable(getSharedBy(), getAppLinkName()));
					addToValueStack("isSAMLAuthFeatureEnabled",ZCPlanMeta.getInstance().isFeatureEnabled(Feature.PORTAL_SAML_AUTHENTICATION));
					addToValueStack("totalUserCount", ClientPortalUtil.getUserCount(appId, null, "", ""));
				}
			}
		}
		catch (Exception e) {
			// Keys pushed before the failure stay on the value stack.
			logger.log(Level.SEVERE,e.getMessage(),e);
			name = "error";
		}
		return name;
	}
}
