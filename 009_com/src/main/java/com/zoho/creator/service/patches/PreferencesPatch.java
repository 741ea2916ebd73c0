/*
 * Exports and restores a service's signup preferences: page visibility, default plan, default
 * profile, the self-registration flag, and the terms and policy URLs. generate writes them as JSON
 * and names the default plan and profile rather than giving their ids. install reads that JSON,
 * turns the names back into ids in the target service, and writes them straight into the
 * Service_Setting and Customer_Portals tables. fillDependency reports the default plan and profile
 * ids as reflective dependencies of these preferences.
 */
package com.zoho.creator.service.patches;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCResource;
import com.zoho.creator.packages.v2.util.DependencyHolder;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServicePlan;
import com.zoho.creator.platform.metaobject.ZCServiceSettings;
import com.zoho.creator.platform.util.PlatformUtil;
import com.zoho.creator.service.util.ServiceConstants;
import com.zoho.creator.service.util.ServiceCreatorUtils;

import org.json.JSONObject;

public class PreferencesPatch {

	private PreferencesPatch() {

	}
	/**
	 * Leaves defaultPlan out when the service has no default plan. The default profile is always
	 * looked up and written. A null termsUrl or policyUrl leaves its key out, because
	 * JSONObject.put with a null value removes the key.
	 */
	public static String generate(Long appId, Long componentId) throws Exception {
		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appId);
		ZCResource zcresource = MetaManagerBeanImpl.getInstance().getResource(appId);
		ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
		JSONObject jsoncontent = new JSONObject();
		ZCServiceSettings zcserviceSetting = zcservice.getZCServiceSettings();
		// pageVisibility is exported as a string; install parses it as hexadecimal.
		String pageVisibility = zcserviceSetting.getPageVisibility();
		jsoncontent.put("pageVisibility", pageVisibility);
		Long defaultPlanId = zcserviceSetting.getAppSettingEntity().getDefaultPlanId();
		if(defaultPlanId!=null) {
			 jsoncontent.put("defaultPlan",zcservicePlan.getServicePlan(defaultPlanId).getName());
		}
		Long defaultProfileId = zcserviceSetting.getAppSettingEntity().getDefaultProfileId();
		jsoncontent.put("defaultProfile",zcresource.getProfileEntity(defaultProfileId).getName());
		boolean enableSelfRegistration =  zcserviceSetting.getAppSettingEntity().getSelfRegistration();
		jsoncontent.put("enableSelfRegistration",enableSelfRegistration);
		String termsUrl = zcserviceSetting.getServiceBrandingEntity().getTermsUrl();
		jsoncontent.put("termsUrl",termsUrl);
		String policyUrl = zcserviceSetting.getServiceBrandingEntity().getPolicyUrl();
		jsoncontent.put("policyUrl",policyUrl);
		return jsoncontent.toString();
	}

	/**
	 * Skipped for platform client accounts. Otherwise it updates the service's Service_Setting row
	 * and the application's Customer_Portals row from the JSON.
	 */
	public static void install(Long appid, String content) throws Exception {
		Long scopeId = AppCreatorUtil.getZohoSpaceId();
		if(!PlatformUtil.isPlatformClientAccount(scopeId)) {
			JSONObject jsoncontent = new JSONObject(content);
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appid);
			ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
			Long serviceId = MetaManagerBeanImpl.getInstance().getService(appid).getServiceId();
			// The visibility string is read in base 16, so "1f" is stored as 31.
			ServiceCreatorUtils.updateServicePageVisibility(serviceId, Integer.parseInt(jsoncontent.getString("pageVisibility"), 16));
			// defaultPlanId stays null when the JSON has no defaultPlan, and the update below then
			// writes null to DEFAULT_PLAN_ID.
			Long defaultPlanId = null;
			if(jsoncontent.has("defaultPlan")) {
				String defaultPlan = jsoncontent.getString("defaultPlan");
				defaultPlanId = zcservicePlan.getServicePlan(defaultPlan).getServicePlanId();
			}

			String defaultProfile = jsoncontent.getString("defaultProfile");
			ZCResource zcresource = MetaManagerBeanImpl.getInstance().getResource(appid);
			UpdateQuery serviceSettingQuery = new UpdateQueryImpl("Service_Setting");
			Criteria serviceSettingCriteria = CDACriteria.get(new Column("Service_Setting", "SERVICE_ID"), zcservice.getServiceId(), 0);
			serviceSettingQuery.setCriteria(serviceSettingCriteria);
			serviceSettingQuery.setUpdateColumn("DEFAULT_PLAN_ID",defaultPlanId);
			serviceSettingQuery.setUpdateColumn("DEFAULT_PROFILE_ID", zcresource.getProfileEntity(defaultProfile, 1).getProfileId());
			// SELF_REGISTRATION gets the JSON value in text form, for example "true" or "false".
			serviceSettingQuery.setUpdateColumn("SELF_REGISTRATION", jsoncontent.get("enableSelfRegistration").toString());
			// equals(true) compares against Boolean.TRUE, so only a JSON boolean true picks
			// PUBLIC. A string "true" or a false value picks PRIVATE.
			serviceSettingQuery.setUpdateColumn("SIGNUP_TYPE", jsoncontent.get("enableSelfRegistration").equals(true)?ServiceConstants.CreatorPlatformSignUpType.PUBLIC.getIntValue() : ServiceConstants.CreatorPlatformSignUpType.PRIVATE.getIntValue());
			// Tracking details are added to the Service_Setting query before it is run.
			ServiceCreatorUtils.addTrackingDetails(false, false, serviceSettingQuery);
			ZohoCreatorUtil.getPersistence().update(serviceSettingQuery);

			// Copies the same default profile and self-registration value onto the
			// Customer_Portals rows for this application id.
			UpdateQuery customerPortalQuery = new UpdateQueryImpl("Customer_Portals");
			Criteria customerPortalCriteria = CDACriteria.get(new Column("Customer_Portals", "APPLICATION_ID"), appid, 0);
			customerPortalQuery.setCriteria(customerPortalCriteria);
			customerPortalQuery.setUpdateColumn("DEFAULT_PROFILE_ID", zcresource.getProfileEntity(defaultProfile, 1).getProfileId());
			customerPortalQuery.setUpdateColumn("SELF_REGISTRATION", jsoncontent.get("enableSelfRegistration").toString());
			ZohoCreatorUtil.getPersistence().update(customerPortalQuery);
		}
	}

	/**
	 * Registers the default plan id and default profile id as reflective dependencies; the default
	 * plan id can be null when none is set.
	 */
	public static void fillDependency(DependencyHolder dependencyHolderObj) throws Exception {
		Long appId = dependencyHolderObj.getAppId();
		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appId);
		dependencyHolderObj.addReflectiveComponent(appId, PackageConstants.PackageComponentTypes.PLAN , zcservice.getZCServiceSettings().getAppSettingEntity().getDefaultPlanId());
		dependencyHolderObj.addReflectiveComponent(appId, PackageConstants.PackageComponentTypes.USER_PROFILE , zcservice.getZCServiceSettings().getAppSettingEntity().getDefaultProfileId());
	}
}
