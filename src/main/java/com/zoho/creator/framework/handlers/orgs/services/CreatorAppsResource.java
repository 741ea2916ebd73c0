/*
 * Lists the Creator applications of an organization as JSON resources. A standalone org gets its
 * list straight from CreatorAppsResourceUtil. Otherwise the org's "creator" app account supplies
 * departments, and each one is enriched with its filtered profiles, roles, staging stages, domain
 * restriction settings and icon details. Those details are looked up through MetaManagerBean and
 * the scoped ZohoCreatorBean. A ResourceException with error code "404" yields null, and other
 * ResourceExceptions go to ICRESTCustomException.throwGeneralError. Any other failure becomes a
 * GENERAL_ERROR with a fixed message.
 */
package com.zoho.creator.framework.handlers.orgs.services;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.authorization.util.CreatorAppsResourceUtil;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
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

public class CreatorAppsResource extends ICRESTResourceHandler {

	public static final String RESOURCE = "creatorapps";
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
	public static final String APP_ICON_TYPE = "app_icon_type";
	public static final String APP_ICON_THEME = "app_icon_theme";
	public static final String APP_ICON_NAME = "app_icon_name";
	public static final String IS_DOMAIN_RESTRICTION_ENABLED = "is_domain_restriction_enabled";
	public static final String ALLOWED_DOMAINS = "allowed_domains";
	private static Logger logger = Logger.getLogger(CreatorAppsResource.class.getName());

	@Override
	public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {

		try {
			String orgId = uri.getResourceIdentifer("orgs").toString();
			List<ResourceObject> resultObjList = new ArrayList<>();
			// orgId must be numeric; otherwise Long.valueOf throws and the request ends in the
			// general error below.
			if (SpaceUtil.isStandAloneC6(Long.valueOf(orgId))) {
				List<JSONObject> appList = CreatorAppsResourceUtil.fetchAll();
				for (JSONObject creatorappsJSON : appList) {
					ResourceObject response = new DefaultResourceObject(creatorappsJSON);
					resultObjList.add(response);
				}
			} else {
				Map<String, AppAccountBean> appAccounts =  ZohoOneAPIUtil.getAppAccounts(orgId);
				DepartmentIntegrator departmentIntegrator = DepartmentIntegrator.getInstance();
				List<DepartmentBean> departmentList = departmentIntegrator.fetchAll(orgId, appAccounts.get("creator"));

				for (DepartmentBean department : departmentList) {
					JSONObject creatorappsJSON = new JSONObject();
					creatorappsJSON.put(APP_ID, department.getDepartmentId());
					creatorappsJSON.put(APP_NAME, department.getDepartmentName());
					// When the department has profiles, the profiles key is written even if
					// filtering leaves the array empty. With a count of zero the key is absent.
					if (department.getProfilesCount() > 0) {
						JSONArray profilesArray = new JSONArray();
						for (int i = 0; i < department.getProfilesCount(); i++) {
							JSONObject profileJSON = department.getProfileJSON(i);
							String profileName = profileJSON.getString(PROFILE_NAME);
							// The match is exact and case-sensitive, so only profiles named
							// precisely "Administrator" or "Developer" are dropped.
							if (!profileName.equals("Administrator") && !profileName.equals("Developer")) {
								profilesArray.put(profileJSON);
							}
						}
						creatorappsJSON.put(PROFILES, profilesArray);
					}
					if (department.getRolesCount() > 0) {
						creatorappsJSON.put(ROLES, department.getRolesJSONArray());
					}
					// is_staging_enabled is always written. Stages appear only when staging is on
					// and an environment exists.
					creatorappsJSON.put(IS_STAGING_ENABLED, department.isStagingEnabled());
					if (department.isStagingEnabled() && department.hasEnvironment()) {
						creatorappsJSON.put(STAGES, department.getEnvironmentJSON());
					}
					String appId = department.getDepartmentId();
					MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
					ZCApplication zcApp = mmb.getApplication(Long.valueOf(appId));
					creatorappsJSON.put(IS_DOMAIN_RESTRICTION_ENABLED, zcApp.isDomainRestrictionEnabled());
					// allowed_domains is added only for apps with domain restriction on, so the
					// key is absent otherwise.
					if (zcApp.isDomainRestrictionEnabled()) {
						creatorappsJSON.put(ALLOWED_DOMAINS, ShareSettingsUtil.getAllowedDomainsForApp(zcApp.getApplicationId()));
					}
					
					// The scoped ZohoCreatorBean is looked up with the org's Creator service id,
					// not the raw org id, and it is fetched again for each department.
					String scopeId = ZohoOneAPIUtil.getCreatorServiceOrgId(orgId);
					ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", scopeId);
					Application_Properties appIconTypeProp = zohoCreatorBean.getApplicationProperty(Long.valueOf(appId), 15);
					Application_Properties appIconThemeProp = zohoCreatorBean.getApplicationProperty(Long.valueOf(appId), 17);
					Application_Properties appIconNameProp = zohoCreatorBean.getApplicationProperty(Long.valueOf(appId), 16);
					// Only the icon type property is checked. When it is present, theme and name
					// are also read from their own properties. When it is absent, the icon falls
					// back to an alphabet icon derived from the department name, that icon's
					// default colour, and type "3".
					if (appIconTypeProp != null) {
						creatorappsJSON.put(APP_ICON_TYPE, appIconTypeProp.getValue());
						creatorappsJSON.put(APP_ICON_THEME, appIconThemeProp.getValue());
						creatorappsJSON.put(APP_ICON_NAME, appIconNameProp.getValue());
					} else {
						String appIconName = DashboardUtil.AppListingUtil.getAlphabetIcon(department.getDepartmentName());
						creatorappsJSON.put(APP_ICON_NAME, appIconName);
						creatorappsJSON.put(APP_ICON_THEME, DashboardUtil.AppListingUtil.getDefaultIconColor(appIconName));
						creatorappsJSON.put(APP_ICON_TYPE, "3");
					}
					ResourceObject response = new DefaultResourceObject(creatorappsJSON);
					resultObjList.add(response);
				}
			}
			return resultObjList;
		} catch(ResourceException e) {
			// Error codes are compared as strings, so only a code of exactly "404" turns into a
			// null result.
			if (e.getErrorCode().equals(String.valueOf(404))) {
				return null;
			} else {
				ICRESTCustomException.throwGeneralError();
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception thrown- {0}", e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong");
			throw icrestException;
		}
		// Reached only when throwGeneralError returns without throwing.
		return null;
	}
}
