/*
 * Lists the current organisation's applications as REST resource objects, picking a source by the
 * type of the org that AppScriptUtil.currentOrg holds. Non-bundle orgs get entries built wholly by
 * CreatorAppsResourceUtil.fetchAll. Bundle orgs get one entry per department fetched for the
 * bundle org id and its "creator" app account, with the department id serving as the application
 * id. Each bundle entry is filled with profiles, roles, staging, managed and domain flags from
 * application metadata, and icon fields from application properties. A ResourceException with code
 * "404" yields null; other failures become a general REST error.
 */
package com.zoho.creator.framework.handlers.orgs.services;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.authorization.util.CreatorAppsResourceUtil;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.edit.util.AppIconUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Properties;
import com.zoho.creator.framework.ICRESTCustomException;
import com.zoho.creator.home.util.DashboardUtil;
import com.zoho.creator.iengine.dto.directory.AppAccountBean;
import com.zoho.creator.iengine.dto.directory.DepartmentBean;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.integrator.directory.DepartmentIntegrator;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.authorization.CreatorOrg;
import com.zoho.creator.metaobject.authorization.OrgConstants;
import com.zoho.creator.zohooneapi.ZohoOneAPIUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreatorAppsResource extends ICRESTResourceHandler{

	public static final String RESOURCE =  "creatorapps";
	
	
	/**
	 * Key names for the per-app JSON entries; the bundle branch of fetchAll writes several of them
	 * directly.
	 */
	public static final String APP_ID = "app_id";
	
	public static final String PROFILE_ID = "profile_id";
	
	public static final String ROLE_ID = "role_id";
	
	public static final String IS_DEVELOPER = "is_developer";
	
	public static final String IS_ACTIVE = "is_active";
	
	public static final String IS_STAGING_ENABLED = "is_staging_enabled";
	
	public static final String STAGES = "stages";
	
	public static final String PROFILES = "profiles";
	
	public static final String ROLES = "roles";
	
	public static final String PROFILE_NAME = "profile_name";
	
	public static final String ROLE_NAME = "role_name";
	
	public static final String APP_NAME = "app_name";
	
	public static final String IS_DOMAIN_RESTRICTION_ENABLED = "is_domain_restriction_enabled";
	
	public static final String  ALLOWED_DOMAINS = "allowed_domains";
	
	public static final String  IS_MANAGED_APP = "is_managed_app";
	
	private static Logger logger = Logger.getLogger(CreatorAppsResource.class.getName());
	
	@Override
	public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
		try {
			List<ResourceObject> resultObjList = new ArrayList<>();
			// Any org type other than CREATOR_BUNDLE takes the util path; the cast assumes the
			// holder returns a CreatorOrg.
			if(!OrgConstants.CreatorOrgType.CREATOR_BUNDLE.equals(((CreatorOrg)AppScriptUtil.currentOrg.get()).getCreatorOrgType())) {
				List<JSONObject> appList = CreatorAppsResourceUtil.fetchAll();
				for (JSONObject creatorappsJSON : appList) {
					ResourceObject response = new DefaultResourceObject(creatorappsJSON);
					resultObjList.add(response);
				}
			}
			else {
				// The bundle org id is turned into a string once and used both for the app account
				// lookup and the department fetch.
				String orgId = String.valueOf(((CreatorOrg)AppScriptUtil.currentOrg.get()).getBundleOrgId());
				Map<String, AppAccountBean> appAccounts = ZohoOneAPIUtil.getAppAccounts(orgId);
				DepartmentIntegrator departmentIntegrator = DepartmentIntegrator.getInstance();
				List<DepartmentBean> departmentList = departmentIntegrator.fetchAll(orgId, appAccounts.get("creator"));
				for (DepartmentBean department : departmentList) {
					JSONObject creatorappsJSON = new JSONObject();
					creatorappsJSON.put(APP_ID, department.getDepartmentId());
					creatorappsJSON.put(APP_NAME, department.getDepartmentName());
					// With zero profiles the entry gets no "profiles" key at all, not an empty
					// array.
					if(department.getProfilesCount() > 0) {
						JSONArray profilesArray = new JSONArray();
						for(int i = 0; i < department.getProfilesCount(); i++) {
							JSONObject profileJSON = department.getProfileJSON(i);
							String profileName = profileJSON.getString("profile_name");
							// Administrator and Developer profiles are dropped, so department
							// profiles [Administrator, Sales, Developer] produce "profiles":
							// [Sales].
							if(!profileName.equals("Administrator") && !profileName.equals("Developer")) {
								profilesArray.put(profileJSON);
							}
						}
						creatorappsJSON.put(PROFILES, profilesArray);
					}
					// Like profiles, "roles" is present only when at least one role exists.
					if(department.getRolesCount() > 0)
					{
						creatorappsJSON.put(ROLES, department.getRolesJSONArray());
					}
					// The staging flag is always written, but "stages" appears only when staging
					// is on and the department also has an environment.
					creatorappsJSON.put(IS_STAGING_ENABLED, department.isStagingEnabled());
					if(department.isStagingEnabled() && department.hasEnvironment())
					{
						creatorappsJSON.put(STAGES, department.getEnvironmentJSON());
					}
					String appId = department.getDepartmentId();
					MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
					// The department id must parse as a long; a non-numeric id throws
					// NumberFormatException, which the generic catch turns into a general error.
					ZCApplication zcApp = mmb.getApplication(Long.valueOf(appId));
					creatorappsJSON.put(IS_MANAGED_APP, zcApp.isManagedApp());
					
					creatorappsJSON.put(IS_DOMAIN_RESTRICTION_ENABLED, zcApp.isDomainRestrictionEnabled());
					// Allowed domains are looked up only when restriction is on, so a disabled app
					// carries the flag but no "allowed_domains" key.
					if(zcApp.isDomainRestrictionEnabled()){
						creatorappsJSON.put(ALLOWED_DOMAINS, ShareSettingsUtil.getAllowedDomainsForApp(zcApp.getApplicationId()));
					}
					String scopeId = String.valueOf(AppCreatorUtil.getZohoSpaceId()); 
					// The bean is looked up per department, scoped by the current space id.
					ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",scopeId);
					// Application property ids: 15 = icon type, 17 = icon theme, 16 = icon name
					Application_Properties appIconTypeProp = zohoCreatorBean.getApplicationProperty(Long.valueOf(appId), 15);
					Application_Properties appIconThemeProp = zohoCreatorBean.getApplicationProperty(Long.valueOf(appId), 17);
					Application_Properties appIconNameProp = zohoCreatorBean.getApplicationProperty(Long.valueOf(appId), 16);
	
					// A stored icon type means the app has a saved icon; its theme falls back to
					// the default colour of the department name's alphabet icon when no theme
					// property exists, and the name property is formatted with the app link name.
					if(appIconTypeProp != null)
					{
						creatorappsJSON.put("app_icon_type", appIconTypeProp.getValue());
						creatorappsJSON.put("app_icon_theme", appIconThemeProp != null ? appIconThemeProp.getValue() : DashboardUtil.AppListingUtil.getDefaultIconColor(DashboardUtil.AppListingUtil.getAlphabetIcon(department.getDepartmentName())) );
						creatorappsJSON.put("app_icon_value", AppIconUtil.getFormattedAppIconValue(appIconNameProp.getValue(),zcApp.getApplicationLinkName()));
					}
					else
					{
						// Without a stored icon type, the alphabet icon of the department name
						// supplies the value, its default colour supplies the theme, and the type
						// is set to "3".
						String appIconValue = DashboardUtil.AppListingUtil.getAlphabetIcon(department.getDepartmentName());
						creatorappsJSON.put("app_icon_value", appIconValue);
						creatorappsJSON.put("app_icon_theme", DashboardUtil.AppListingUtil.getDefaultIconColor(appIconValue) );
						creatorappsJSON.put("app_icon_type", "3");
					}
					ResourceObject response = new DefaultResourceObject(creatorappsJSON);
					resultObjList.add(response);
				}
			}
			return resultObjList;
		} 
		catch(ResourceException e)
		{
			// The error code is compared as the string "404", so a not-found answer gives a null
			// list instead of an error; any other code goes to throwGeneralError.
			if(e.getErrorCode().equals(String.valueOf(404)))
			{
				return null;
			}
			else
			{
				ICRESTCustomException.throwGeneralError();
			}
		}
		catch(Exception e)
		{
			// Anything else is logged at SEVERE and replaced by a GENERAL_ERROR carrying a retry
			// message, so the cause is not sent to the client.
			logger.log(Level.SEVERE, "Exception thrown- {0}", e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
			throw icrestException;
		}
		// Java needs a return here because throwGeneralError is a plain method call; this line
		// runs only if that call returns normally.
		return null;
	}
}
