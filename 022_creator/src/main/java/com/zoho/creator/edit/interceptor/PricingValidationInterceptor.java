/*
 * Stops a Struts2 action with HTTP 422 and a rendered template body when the account plan does not
 * allow the feature or has reached the limit named by the action's "zcFeature" or "zcLimit" config
 * parameter. Otherwise it calls invoke to continue the chain. Before the check, the feature name
 * can be remapped from request parameters: the workflow element type or the backup type. The
 * feature check wins: the limit is checked only when the feature name is null. Exceptions are
 * logged and rethrown.
 */
package com.zoho.creator.edit.interceptor;

import com.adventnet.appcreator.util.OrgUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.Interceptor;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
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
import org.json.JSONException;
import org.json.JSONObject;

public class PricingValidationInterceptor implements Interceptor {
	
	private static final long serialVersionUID = -6760887030239070641L;

	private static final Logger LOGGER = Logger.getLogger(PricingValidationInterceptor.class.getName());

	private static final String ZC_WORKFLOW = "ZC_WORKFLOW";
	
	private static final String BACKUP = "BACKUP";

	@Override
	public String intercept(ActionInvocation invocationArg) throws Exception {
		try {
			// Both names come from the action's static config params, not from the request, so
			// each action mapping decides which check applies.
			String zcFeatureName = (String)invocationArg.getProxy().getConfig().getParams().get("zcFeature");
			String zcLimitName = (String)invocationArg.getProxy().getConfig().getParams().get("zcLimit");
            if (zcFeatureName != null && zcFeatureName.equals(ZC_WORKFLOW)) {
                String condition = null;
                if (invocationArg.getInvocationContext().getParameters().containsKey("eleType")) {
                    String[] values = invocationArg.getInvocationContext().getParameters().get("eleType").getMultipleValues();
                    // Only the first eleType value counts. A non-numeric value throws
                    // NumberFormatException, which the catch below logs and rethrows. Example:
                    // eleType=4 maps to the scheduler feature, and eleType=1 gives null, so there
                    // is no feature check and the zcLimit branch runs if that param is set.
                    int wfType = Integer.parseInt(values[0]);
                    // Workflow types: 3 and 4 are schedules, 7 is a payment task
                    switch (wfType) {
                        case 3:
                        case 4:
                            condition = Feature.SCHEDULER_FEATURE.getName();
                            break;
                        case 7:
                            condition = Feature.PAYMENT_GATEWAY.getName();
                            break;
                        default:
                            condition = null;
                    }
                    // When eleType is absent, the name stays ZC_WORKFLOW and is passed unchanged
                    // to configureFeatureName and valueOf.
                    zcFeatureName = condition;
                }
            }
			HttpServletResponse response = ServletActionContext.getResponse();
			// Set before getWriter is called below, so the error body is written as UTF-8.
			response.setCharacterEncoding("UTF-8");
			Feature zcFeature = null;
			if (zcFeatureName != null) {
				zcFeatureName = configureFeatureName(zcFeatureName);
				zcFeature = Feature.valueOf(zcFeatureName);
				// Blocks only when the plan has the feature disabled and AuthUtil does not report
				// a platform caller.
				if (!ZCPlanMeta.getInstance().isFeatureEnabled(zcFeature) && !AuthUtil.isPlatform()) {
					JSONObject jsonObjectArg = new JSONObject();
					jsonObjectArg.put("featureType", "ZC_FEATURE");
					jsonObjectArg.put("zcFeatureName", zcFeature.name());
					jsonObjectArg.put("zcFeatureId", zcFeature.getFeatureId());
					// Returning null without invoking ends the chain, so the body written here is
					// the whole response.
					response.setStatus(422);
					response.getWriter().write(AccountProfile.executeFTLFile(ServletActionContext.getRequest(), jsonObjectArg));
					return null;
				}
			} else if (zcLimitName != null) {
				String responseText = checkPlanBasedLimit(zcLimitName, invocationArg);
				// An empty string from checkPlanBasedLimit means no limit was hit.
				if( !responseText.equals("") ){
					response.setStatus(422);
					response.getWriter().write( responseText );
					return null;
				}
			}
			return invocationArg.invoke();
		} catch (Exception exep) {
			LOGGER.log(Level.SEVERE, "[PRICING_INTERCEPTOR_LOGS] Exception is ::: "+exep.getMessage(), exep);
			throw exep;
		}
	}

	@Override
	public void destroy() {
	}

	@Override
	public void init() {
	}
	
	/**
	 * Only BACKUP is remapped, and every other name is returned as given. Without backupType,
	 * BACKUP becomes the manual-backup feature, and so does backupType=OneTimeJob. Any other
	 * backupType value, such as Daily, selects the scheduled-backup feature.
	 */
	private static String configureFeatureName(String zcFeatureNameArg) {
		String featureName = zcFeatureNameArg;
		HttpServletRequest request = ServletActionContext.getRequest();
		switch (zcFeatureNameArg) {
			case BACKUP:
				featureName = Feature.MANUAL_BACKUP.getName();
				String backupType = request.getParameter("backupType");
				if (backupType != null) {
					featureName = backupType.equals("OneTimeJob") ? featureName : Feature.SCHEDULED_APP_BACKUP.getName();
				}
				break;
		}
		return featureName;
	}
	
	/**
	 * Returns the rendered 422 body when a limit is exceeded, else "". zcLimitId can be switched
	 * to a narrower limit (profiles, portal profiles, customers) so the body names the limit
	 * actually hit. Bad numeric or JSON parameters become IllegalArgumentException. Other
	 * exceptions are only logged, and the method then returns "", which lets the action run.
	 */
	private static String checkPlanBasedLimit(String zcLimitNameArg, ActionInvocation invocationArg){
		Boolean isLimitExceeded = false;
		HttpServletRequest request = ServletActionContext.getRequest();
		String sharedBy = (String) request.getAttribute("sharedBy");
		String appLinkName = request.getAttribute("appLinkName") != null ? (String)request.getAttribute("appLinkName") : null;
		String context = invocationArg.getProxy().getConfig().getPackageName();
		// When no request attribute is set, live and edit mode packages take the app link name
		// from the ActionContext, and other packages take it from the action config params.
		if( appLinkName == null ){
			appLinkName = ("livemode_package".equals(context) || "editmode_package".equals(context)) ? (String) ActionContext.getContext().get("appLinkName") : (String)invocationArg.getProxy().getConfig().getParams().get("appLinkName");
		}
		String responseText = "";
		int zcLimitId = Limit.valueOf(zcLimitNameArg).getLimitId();
		try{
			MetaManagerBean MMB = MetaManagerBeanImpl.getInstance();
			switch(Limit.getLimit(zcLimitId)){
				case USERS:
					String requestURI = request.getRequestURI();
					if( requestURI.contains("updatePermissionSet") ){
						String permissionJsonString = request.getParameter("permissionJson");
						String action = request.getParameter("actionStatus");
						JSONObject permissionJson = permissionJsonString != null ? new JSONObject(permissionJsonString) : null;
						// The profile check applies only to an ADD on a permission set whose JSON
						// has more than one key. userType 1 counts as PROFILES, and any other type
						// counts as PORTAL_PROFILES.
						if( permissionJson != null && permissionJson.length() > 1 && action.equals("ADD") ){
							int userType = Integer.parseInt(request.getParameter("userType"));
							ZCApplication zcApp = MMB.getApplication(appLinkName);
							zcLimitId = userType == 1 ? Limit.PROFILES.getLimitId() : Limit.PORTAL_PROFILES.getLimitId();
							Long appId = zcApp.getApplicationId();
							isLimitExceeded = OrgUtil.isProfileExeeded(appId, userType);
						}
					}
					// The invite check runs only when the profile check has not already set the
					// flag.
					if( !isLimitExceeded ){
						String emails = request.getParameter("emailIds");
						if( emails != null && !emails.isEmpty() ){
							int userType = Integer.parseInt(request.getParameter("userType"));
							// A plan limit of -1 means no cap, which the test further down skips.
							int planBasedUserLimit = (int) ZCPlanMeta.getInstance().getMaxLimit(Limit.USERS);
							List<String> emailsIds = new ArrayList();
							String[] emailArray = emails.split(",");
							emailsIds = new ArrayList(Arrays.asList(emailArray));
							// For userType 2 (portal customers), ClientPortalUtil signals an
							// overflow by throwing LimitationException instead of returning a
							// value.
							if( userType == 2 ){
								try{
									ClientPortalUtil.isCustomersExceeded(appLinkName, emailArray);
								}
								catch( LimitationException limiExep ){
									zcLimitId = Limit.CUSTOMERS.getLimitId();
									isLimitExceeded = true;
								}
							}
							else {
								// Invited addresses that already belong to active users are not
								// counted again. Example: limit 10 and 8 active users. Inviting
								// "a,b,c" with one of them active gives 2+8=10, which is allowed.
								// With none active it gives 3+8=11, which exceeds the limit.
								int alreadyPresentUserCount = 0;
								int currentActiveUserCount = TempUserDetailsUtil.getActiveUsersCount();
								int newUserCount = (int)emailsIds.size();
								for( String email : emailsIds ){
									if( ZCAccountUsers.getInstance().isUserActive(email) ){
										alreadyPresentUserCount++;
									}
								}
								newUserCount = newUserCount - alreadyPresentUserCount;
								if( planBasedUserLimit != -1 && (newUserCount + currentActiveUserCount) > planBasedUserLimit ){
									isLimitExceeded = true;
								}
							}
						}
					}
					break;
				case ROLES:
					// Resolves the application from appLinkName and asks OrgUtil whether its role
					// count is over the plan.
					ZCApplication zcApp = MMB.getApplication(appLinkName);
					if( OrgUtil.isRolesExeeded(zcApp.getApplicationId()) ){
						isLimitExceeded = true;
					}
					break;
				default:
					break;
			}
			if( isLimitExceeded ){
				// The name is read back from zcLimitId so that the body reports the switched
				// limit, not the configured one.
				zcLimitNameArg = Limit.getLimit(zcLimitId).name();
				JSONObject jsonObjectArg = new JSONObject();
				jsonObjectArg.put("featureType", "ZC_LIMIT");
				jsonObjectArg.put("zcFeatureName", zcLimitNameArg);
				jsonObjectArg.put("zcFeatureId", zcLimitId);
				responseText = AccountProfile.executeFTLFile(request, jsonObjectArg);
			}
		}
		catch(NumberFormatException | JSONException ex){
			LOGGER.log(Level.SEVERE, "[PRICING_INTERCEPTOR_LOGS] Invalid request parameters in checking Limit for the Scope ::: "+sharedBy, ex);
			throw new IllegalArgumentException(ex.getMessage(), ex);
		}
		catch(Exception ex){
			LOGGER.log(Level.SEVERE, "[PRICING_INTERCEPTOR_LOGS] Exception in checking Limit for the Scope ::: "+sharedBy, ex);
		}
		return responseText;
	}

}
