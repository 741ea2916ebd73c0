/*
 * Exports and applies the service-wide sign-up preferences of an application. generate writes page
 * visibility, the default plan and profile by name, the self-registration flag, and the branding
 * terms and policy URLs. install resolves the plan and profile names in the target app and writes
 * them, with the self-registration flag, to the service's Service_Setting row and the
 * application's Customer_Portals row. fillDependency reports the default plan and profile ids so
 * that they travel with these preferences.
 */
package com.zoho.creator.service.patches;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.packages.v2.util.DependencyHolder;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServicePlan;
import com.zoho.creator.platform.metaobject.ZCServiceSettings;
import com.zoho.creator.service.util.PlatformUtil;
import com.zoho.creator.service.util.ServiceConstants;
import com.zoho.creator.service.util.ServiceCreatorUtils;

import org.json.JSONObject;

public class PreferencesPatch {

    private PreferencesPatch() {

    }

    /**
     * Settings are read from the app's service, one set per service, not from the given component.
     */
    public static String generate(Long appId, Long componentId) throws Exception {
        ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appId);
        ZCAppResource zcresource = MetaManagerBeanImpl.getInstance().getApplication(appId).getResource();
        ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
        JSONObject jsoncontent = new JSONObject();
        ZCServiceSettings zcserviceSetting =  zcservice.getZCServiceSettings();
        String pageVisibility = zcserviceSetting.getPageVisibility();
        jsoncontent.put("pageVisibility", pageVisibility);
        Long defaultPlanId = zcserviceSetting.getAppSettingEntity().getDefaultPlanId();
        // defaultPlan is written, as the plan's name, only when a default plan id is set.
        if(defaultPlanId!=null){
            jsoncontent.put("defaultPlan",zcservicePlan.getServicePlan(defaultPlanId).getName());
        }
        Long defaultProfileId = zcserviceSetting.getAppSettingEntity().getDefaultProfileId();
        // The default profile is exported by name. Unlike the plan, no null check guards this
        // lookup.
        jsoncontent.put("defaultProfile", zcresource.getProfileEntity(defaultProfileId).getName());
        boolean enableSelfRegistration = zcserviceSetting.getAppSettingEntity().getSelfRegistration();
        jsoncontent.put("enableSelfRegistration", enableSelfRegistration);
        String termsUrl = zcserviceSetting.getServiceBrandingEntity().getTermsUrl();
        jsoncontent.put("termsUrl",termsUrl);
        String policyUrl = zcserviceSetting.getServiceBrandingEntity().getPolicyUrl();
        jsoncontent.put("policyUrl",policyUrl);
        return jsoncontent.toString();
    }

    /**
     * Skipped for platform client accounts, as in the plan and sign-up handler installs.
     */
    public static void install(Long appid, String content)throws Exception{
        Long scopeId = AppCreatorUtil.getZohoSpaceId();
        if (!PlatformUtil.isPlatformClientAccount(scopeId)) {
            JSONObject jsoncontent = new JSONObject(content);
            ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appid);
            ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
            Long serviceId = MetaManagerBeanImpl.getInstance().getService(appid).getServiceId();
            // pageVisibility is parsed as a hexadecimal integer, so the string must hold a base-16
            // value. For example, "1f" becomes 31.
            ServiceCreatorUtils.updateServicePageVisibility(serviceId, Integer.parseInt(jsoncontent.getString("pageVisibility"), 16));

            // Without a defaultPlan key, DEFAULT_PLAN_ID is written as null, which clears any
            // existing default plan.
            Long defaultPlanId = null;
            if(jsoncontent.has("defaultPlan")){
                String defaultPlan = jsoncontent.getString("defaultPlan");
                defaultPlanId = zcservicePlan.getServicePlan(defaultPlan).getServicePlanId();
            }
            String defaultProfile = jsoncontent.getString("defaultProfile");
            ZCAppResource zcresource = MetaManagerBeanImpl.getInstance().getApplication(appid).getResource();

            UpdateQuery serviceSettingQuery = new UpdateQueryImpl("Service_Setting");
            Criteria serviceSettingCriteria = ZCCriteria.get(new Column("Service_Setting","SERVICE_ID"),zcservice.getServiceId(),0);
            serviceSettingQuery.setCriteria(serviceSettingCriteria);
            serviceSettingQuery.setUpdateColumn("DEFAULT_PLAN_ID", defaultPlanId);
            // The profile is looked up by name with a second argument of 1, and the same lookup is
            // repeated for the portal update.
            serviceSettingQuery.setUpdateColumn("DEFAULT_PROFILE_ID", zcresource.getProfileEntity(defaultProfile, 1).getProfileId());
            // SELF_REGISTRATION stores the text form of the value, such as "true". SIGNUP_TYPE is
            // PUBLIC only when the parsed value equals Boolean true, and PRIVATE otherwise,
            // including for the string "true".
            serviceSettingQuery.setUpdateColumn("SELF_REGISTRATION", jsoncontent.get("enableSelfRegistration").toString());
            serviceSettingQuery.setUpdateColumn("SIGNUP_TYPE", jsoncontent.get("enableSelfRegistration").equals(true)?ServiceConstants.CreatorPlatformSignUpType.PUBLIC.getIntValue():ServiceConstants.CreatorPlatformSignUpType.PRIVATE.getIntValue());
            // Tracking details are added only to the Service_Setting update, not to the portal
            // update that follows.
            ServiceCreatorUtils.addTrackingDetails(false,false, serviceSettingQuery);
            ZohoCreatorUtil.getPersistence().update(serviceSettingQuery);

            // The application's customer portal gets the same default profile and
            // self-registration value, which keeps it in step with Service_Setting.
            UpdateQuery customerPortalQuery = new UpdateQueryImpl("Customer_Portals");
            Criteria customerPortalCriteria = ZCCriteria.get(new Column("Customer_Portals","APPLICATION_ID"),appid,0);
            customerPortalQuery.setCriteria(customerPortalCriteria);
            customerPortalQuery.setUpdateColumn("DEFAULT_PROFILE_ID", zcresource.getProfileEntity(defaultProfile, 1).getProfileId());
            customerPortalQuery.setUpdateColumn("SELF_REGISTRATION", jsoncontent.get("enableSelfRegistration").toString());
            ZohoCreatorUtil.getPersistence().update(customerPortalQuery);
        }

    }

	/**
	 * Adds the default plan id and default profile id as reflective PLAN and USER_PROFILE
	 * components. The plan id is passed as read, even when no default plan is set.
	 */
	public static void fillDependency(DependencyHolder dependencyHolderObj) throws Exception {
		Long appId = dependencyHolderObj.getAppId();
		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appId);
		dependencyHolderObj.addReflectiveComponent(appId, PackageConstants.CreatorComponentType.PLAN, zcservice.getZCServiceSettings().getAppSettingEntity().getDefaultPlanId());
		dependencyHolderObj.addReflectiveComponent(appId, PackageConstants.CreatorComponentType.USER_PROFILE, zcservice.getZCServiceSettings().getAppSettingEntity().getDefaultProfileId());
	}

}
