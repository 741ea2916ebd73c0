/*
 * Struts interceptor that blocks actions the account's pricing plan does not cover. Instead of
 * running the action, it answers HTTP 422 with a body rendered by AccountProfile.executeFTLFile.
 * An action names a zcFeature or a zcLimit in its config params. The feature is checked first, and
 * the limit only when no feature name remains. Feature names may first be remapped from request
 * parameters: the workflow element type, or the backup type. Limits go through
 * checkPlanBasedLimit, whose empty result lets the action proceed. Exceptions are logged and
 * rethrown.
 */
package com.zoho.creator.edit.interceptor;

import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.Interceptor;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.impl.ZCAppResourceImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.tempuserdetails.TempUserDetailsUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;
import org.json.JSONObject;

public class PricingValidationInterceptor implements Interceptor {
	
	private static final long serialVersionUID = -6760887030239070641L;

	private static final Logger LOGGER = Logger.getLogger(PricingValidationInterceptor.class.getName());
	
	private static final String ZC_WORKFLOW = "ZC_WORKFLOW";
	
	private static final String BACKUP = "BACKUP";

	public void init() {

	}

	public void destroy() {

	}
	
	public String intercept(ActionInvocation invocation) throws Exception {

		try {
			// Feature and limit names come from the action config params
			String zcFeatureName = (String) invocation.getProxy().getConfig().getParams().get("zcFeature");
			String zcLimitName = (String) invocation.getProxy().getConfig().getParams().get("zcLimit");
	
			// For ZC_WORKFLOW with an eleType parameter, the feature becomes the one that element
			// type needs. That may be null, in which case control falls through to the limit
			// check.
			zcFeatureName = ZC_WORKFLOW.equals(zcFeatureName) && invocation.getInvocationContext().getParameters().containsKey("eleType") ? getFeatureInviteUserLimit(invocation) : zcFeatureName;
	
			HttpServletResponse response = ServletActionContext.getResponse();
			response.setCharacterEncoding("UTF-8");
			
			if (zcFeatureName != null) {
				zcFeatureName = configureFeatureName(zcFeatureName);
				Feature feature = Feature.valueOf(zcFeatureName);
				boolean isAllowed = ZCPlanMeta.getInstance().isFeatureEnabled(feature);
	
				// On the platform, a disabled feature never blocks the action.
				if (!isAllowed && !AuthUtil.isPlatform()) {
					JSONObject featureDetails = new JSONObject();
					featureDetails.put("featureType", "ZC_FEATURE");
					featureDetails.put("zcFeatureName", feature.name());
					featureDetails.put("zcFeatureId", feature.getFeatureId());
	
					response.setStatus(422);
					response.getWriter().write(AccountProfile.executeFTLFile(ServletActionContext.getRequest(),
						featureDetails));
	
					return null;
				}
			} else if (zcLimitName != null) {
				String responseText = checkPlanBasedLimit(zcLimitName, invocation);
	
				if (!responseText.equals("")) {
	
					response.setStatus(422);
	
					response.getWriter().write(responseText);
	
					return null;
				}
			}
			return invocation.invoke();
		} catch (Exception exep) {
			LOGGER.log(Level.SEVERE, "[PRICING_INTERCEPTOR_LOGS] Exception is ::: " + exep.getMessage(), exep);
			throw exep;
		}
	}
	
	/**
	 * Only BACKUP is remapped. With no backupType, or with OneTimeJob, it becomes manual backup,
	 * and any other backupType selects scheduled backup. Other names pass through unchanged.
	 */
	private static String configureFeatureName(String zcFeatureName) {
		
		String featureName = zcFeatureName;
		
		HttpServletRequest request = ServletActionContext.getRequest();
		
		switch (zcFeatureName) {
			case BACKUP :
				featureName = Feature.MANUAL_BACKUP.getName();
				String backupType = request.getParameter("backupType");
				if(backupType != null) {
					featureName = backupType.equals("OneTimeJob") ? featureName : Feature.SCHEDULED_APP_BACKUP.getName();
				}
				break;
		}
		return featureName;
	}

	// Maps the workflow element type to the feature it needs; null when no feature check applies
	private static String getFeatureInviteUserLimit(ActionInvocation invocation) {
		// Only the first eleType value is read. A non-numeric value throws NumberFormatException,
		// which intercept logs and rethrows.
		String[] values = invocation.getInvocationContext().getParameters().get("eleType").getMultipleValues();

		int eletype = Integer.parseInt(values[0]);

		String featureName = null;
		switch (eletype) {
			case 7 :
				featureName = Feature.PAYMENT_GATEWAY.getName();
				break;
			case 3 :
			case 4 :
				featureName = Feature.SCHEDULER_FEATURE.getName();
				break;
		}
		return featureName;
	}

	/**
	 * Returns the rendered 422 body when a USERS or ROLES limit would be exceeded, else an empty
	 * string. zcLimitId may be switched on the way to profiles, portal profiles or customers, so
	 * the message names the limit actually hit.
	 */
	private static String checkPlanBasedLimit(String zcLimitName, ActionInvocation invocation) {
		Boolean isLimitExceeded=false;

		HttpServletRequest request = ServletActionContext.getRequest();

		String sharedBy = (String) request.getAttribute("sharedBy");

		String appLinkName = request.getAttribute("appLinkName") != null ? (String) request.getAttribute("appLinkName") : null;

		String context = invocation.getProxy().getConfig().getPackageName();
		
		// The app link name comes from the request attribute if set. Otherwise it comes from the
		// ActionContext for the live and edit mode packages, and from the action config params for
		// any other package.
		if (appLinkName == null) {
			appLinkName = ("livemode_package".equals(context) || "editmode_package".equals(context)) ? (String) ActionContext.getContext().get("appLinkName") : (String) invocation.getProxy().getConfig().getParams().get("appLinkName");
		}

		String responseText = "";
		// An unknown limit name makes Limit.valueOf throw before the try, so the error reaches
		// intercept directly.
		int zcLimitId = Limit.valueOf(zcLimitName).getLimitId();
		boolean isOnPremDeveloperAddition=false;
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			switch (Limit.getLimit(zcLimitId)) {
				case USERS :
					if (request.getRequestURI().contains("updatePermissionSet")) {
						String permissionJsonString = request.getParameter("permissionJson");
						String action = request.getParameter("actionStatus");
						JSONObject permissionJson = permissionJsonString != null ? new JSONObject(permissionJsonString) : null;
						// A permission set update counts against profile limits only when the
						// action is ADD and the JSON has more than one key. userType 1 selects the
						// profile limit, and any other value selects the portal profile limit.
						if (permissionJson != null && permissionJson.length() > 1 && action.equals("ADD")) {
							int userType = Integer.parseInt(request.getParameter("userType"));
							ZCApplication zcApp = mmb.getApplication(appLinkName);
							zcLimitId = userType == 1 ? Limit.PROFILES.getLimitId() : Limit.PORTAL_PROFILES.getLimitId();
							Long appId = zcApp.getApplicationId() ;
							isLimitExceeded = OrgUtil.isProfileExeeded(appId,userType);
						}
					}
					else if(SpaceUtil.isOnPremiseDeveloperFeatureEnabled() && request.getRequestURI().endsWith("transferUsers")){
						Long profileId=Long.valueOf(request.getParameter("profileId"));
						ZCApplication app=mmb.getApplication(appLinkName);
						Long appId=app.getApplicationId();
						ZCAppResource zcAppResource=ZCAppResourceImpl.getInstance(appId);
						if(zcAppResource.isProfileDeveloper(profileId)){
							int newActiveDevelopersCount=0;
							String userIds = request.getParameter("userIds");
							List<String> userIdList = new ArrayList<>();
							String[] userIdArray = userIds.split(",");
							userIdList = new ArrayList<>(Arrays.asList(userIdArray));
							for (String userIdStr : userIdList) {
								Long userId=Long.valueOf(userIdStr);
								String emailId=ZCAccountUsers.getInstance().getEmailId(userId);
								if (!ZCAccountUsers.getInstance().isOnPremiseAccountDeveloper(userId) && ZCAccountUsers.getInstance().isUserActive(emailId)) {
									++newActiveDevelopersCount;
								} 
							}
							if(!ShareSettingsUtil.isOnPremiseDeveloperLicenseAvailable(newActiveDevelopersCount)){
								isLimitExceeded=true;
								isOnPremDeveloperAddition=true;
							}
						}
					}
					// This is skipped once a profile or developer limit is exceeded, so zcLimitId
					// keeps the limit found first.
					if(!isLimitExceeded) {
						/*to check users limit 
						when inviting new users from manage user*/
						String emails = request.getParameter("emailIds");
						if (emails != null && !emails.isEmpty()) {
							int userType = Integer.parseInt(request.getParameter("userType"));
							int planBasedUserLimit = (int) ZCPlanMeta.getInstance().getMaxLimit(Limit.USERS);
							List<String> emailsIds = new ArrayList<>();
							String[] em = emails.split(",");
							emailsIds = new ArrayList<>(Arrays.asList(em));
							// For userType 2, ClientPortalUtil checks the customer limit and
							// signals an excess by throwing LimitationException.
							if (userType == 2) {
								try {
									ClientPortalUtil.isCustomersExceeded(appLinkName, em);
								} catch (LimitationException e) {
									zcLimitId = Limit.CUSTOMERS.getLimitId();
									isLimitExceeded = true;
								}
							} else {
								int alreadyPresentUserCount=0;
								int currentActiveUserCount=TempUserDetailsUtil.getActiveUsersCount();
								int newUserCount=emailsIds.size();
								int newActiveDevelopersCount=0;
								String permissionSetName=request.getParameter("permissionSetName");
								// On-premise invites into the Developer permission set count
								// addresses that are unknown or belong to active non-developers.
								// They are checked against developer licenses instead of the user
								// limit.
								if(SpaceUtil.isOnPremiseDeveloperFeatureEnabled() && permissionSetName!=null && permissionSetName.equals("Developer")){
									for(String email: emailsIds){
										if( !ZCAccountUsers.getInstance().isUserPresent(email) || (!ZCAccountUsers.getInstance().isOnPremiseAccountDeveloper(email) && ZCAccountUsers.getInstance().isUserActive(email))){
											++newActiveDevelopersCount;
										}
									}
									if(!ShareSettingsUtil.isOnPremiseDeveloperLicenseAvailable(newActiveDevelopersCount)){
										isLimitExceeded=true;
										isOnPremDeveloperAddition=true;
									}
								}
								else{
									for(String email: emailsIds){
										if(ZCAccountUsers.getInstance().isUserActive(email)){
											++alreadyPresentUserCount;
										}
									}
									// Addresses of already active users are subtracted from the
									// invitees. For example, 5 emails with 2 active, plus 18
									// active users, gives 3 + 18 = 21, which exceeds a limit of
									// 20. A limit of -1 means unlimited.
									newUserCount=newUserCount-alreadyPresentUserCount;
									if (planBasedUserLimit != -1 && (newUserCount + currentActiveUserCount) > planBasedUserLimit) {
										isLimitExceeded = true;
									}
								}
							}
						}
					}
					break;
				case ROLES :
					ZCApplication zcApp = mmb.getApplication(appLinkName);
					if (OrgUtil.isRolesExeeded(zcApp.getApplicationId())) {
						isLimitExceeded = true;
					}
					break;
			}

			// A developer license shortage is reported as the DEVELOPERS limit. Any other excess
			// uses zcLimitId, which may differ from the configured limit.
			if (isLimitExceeded && !isOnPremDeveloperAddition) {
				zcLimitName = Limit.getLimit(zcLimitId).name();

				JSONObject featureDetails = new JSONObject();
				featureDetails.put("featureType", "ZC_LIMIT");
				featureDetails.put("zcFeatureName", zcLimitName);
				featureDetails.put("zcFeatureId", zcLimitId);

				responseText = AccountProfile.executeFTLFile(request, featureDetails);
			}
			else if(isLimitExceeded && isOnPremDeveloperAddition){
				zcLimitName = Limit.DEVELOPERS.getLimitName();
				JSONObject featureDetails = new JSONObject();
				featureDetails.put("featureType", "ZC_LIMIT");
				featureDetails.put("zcFeatureName", zcLimitName);
				featureDetails.put("zcFeatureId", Limit.DEVELOPERS.getLimitId());
				responseText = AccountProfile.executeFTLFile(request, featureDetails);
			}
		} catch (IllegalArgumentException | NullPointerException e) {
			LOGGER.log(Level.SEVERE, "[PRICING_INTERCEPTOR_LOGS] Invalid request parameters in checking Limit for the Scope ::: " + sharedBy, e);
			throw e;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[PRICING_INTERCEPTOR_LOGS] Exception in checking Limit for the Scope ::: " + sharedBy, e);
		}

		return responseText;
	}
}
