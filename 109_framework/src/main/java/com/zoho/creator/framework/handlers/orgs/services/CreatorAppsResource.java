/*
 * Lists the Creator apps of the current org as REST resource objects, with the data source chosen
 * by org type. Orgs that are not bundle orgs get their list straight from
 * CreatorAppsResourceUtil.fetchAll. For bundle orgs, each department of the bundle org becomes one
 * app entry. Its profiles, roles, stages, domain restriction, managed flag and icon fields are
 * built here from the department bean, the application metadata and the stored application
 * properties. A ResourceException with code 404 ends in null, and other failures become a general
 * error.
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

    
    public static final String RESOURCE = "creatorapps";
    public static final String APP_ID = "app_id";
    public static final String PROFILE_ID = "profile_id";
    public static final String ROLE_ID = "role_id";
    public static final String IS_DEVELOPER = "is_developer";
    public static final String APP_ROLE_ID = "app_role_id";
    public static final String IS_ACTIVE = "is_active";
    public static final String IS_STAGING_ENABLED = "is_staging_enabled";
    public static final String STAGES = "stages";
    public static final String PROFILES = "profiles";
    public static final String ROLES = "roles";
    public static final String PROFILE_NAME = "profile_name";
    public static final String ROLE_NAME = "role_name";
    public static final String APP_NAME = "app_name";
    public static final String IS_DOMAIN_RESTRICTION_ENABLED = "is_domain_restriction_enabled";
    public static final String ALLOWED_DOMAINS = "allowed_domains";
    public static final String IS_MANAGED_APP = "is_managed_app";
    
    private static Logger logger = Logger.getLogger(CreatorAppsResource.class.getName());
    
    @Override
    public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException{//get all creator apps
        
    	try {
			List<ResourceObject> resultObjList = new ArrayList<>();
			// Any org type other than CREATOR_BUNDLE, including null, takes the util path, because
			// equals is called on the constant.
			if (!OrgConstants.CreatorOrgType.CREATOR_BUNDLE.equals(((CreatorOrg) AppScriptUtil.currentOrg.get()).getCreatorOrgType()))
			{
			List<JSONObject> appList=CreatorAppsResourceUtil.fetchAll();
			
				for(JSONObject creatorappsJSON : appList)
				{
					ResourceObject response = new DefaultResourceObject(creatorappsJSON);
					resultObjList.add(response);
				}
			}
			
			else
			{
				// Bundle orgs are addressed by their bundle org id, not the space id. The
				// "creator" entry of the app-account map scopes the department lookup, and a
				// missing entry passes null.
				String orgId=String.valueOf(((CreatorOrg) AppScriptUtil.currentOrg.get()).getBundleOrgId());
				Map<String, AppAccountBean> appAccounts = ZohoOneAPIUtil.getAppAccounts(orgId);
				DepartmentIntegrator departmentIntegrator = DepartmentIntegrator.getInstance();
				List < DepartmentBean > departmentList = departmentIntegrator.fetchAll(orgId,appAccounts.get("creator"));
				for(DepartmentBean department: departmentList)
				{
					JSONObject creatorappsJSON = new JSONObject();
					creatorappsJSON.put(APP_ID,department.getDepartmentId());
					creatorappsJSON.put(APP_NAME,department.getDepartmentName());
					// Profiles named Administrator and Developer are dropped. The profiles key is
					// still written whenever the count is positive, so a department holding only
					// those two gets an empty array. A department with no profiles gets no key at
					// all.
					if(department.getProfilesCount()>0)
					{
					    JSONArray profilesArray = new JSONArray();
					    for(int i=0;i<department.getProfilesCount();i++) {
						JSONObject profileJSON = department.getProfileJSON(i);
					        String profileName = profileJSON.getString(PROFILE_NAME);
					        if(!profileName.equals("Administrator") && !profileName.equals("Developer")) {
					            profilesArray.put(profileJSON);
					        }
						
					    }
						creatorappsJSON.put(PROFILES,profilesArray);
					}
					if(department.getRolesCount()>0)
					{
						creatorappsJSON.put(ROLES,department.getRolesJSONArray());
					}
					creatorappsJSON.put(IS_STAGING_ENABLED,department.isStagingEnabled());
					// is_staging_enabled is always written, but stages only when staging is on and
					// an environment exists.
					if(department.isStagingEnabled() && department.hasEnvironment())
					{
						creatorappsJSON.put(STAGES,department.getEnvironmentJSON());
					}
					// The department id is used as the application id. Long.valueOf throws
					// NumberFormatException for a non-numeric id, which ends in the generic catch
					// below.
					String appId=department.getDepartmentId();
					MetaManagerBean metaManagerBean = MetaManagerBeanImpl.getInstance();
					ZCApplication zcApp = metaManagerBean.getApplication(Long.valueOf(appId));
					creatorappsJSON.put(IS_MANAGED_APP,zcApp.isManagedApp());
					creatorappsJSON.put(IS_DOMAIN_RESTRICTION_ENABLED,zcApp.isDomainRestrictionEnabled());
					if(zcApp.isDomainRestrictionEnabled()) {
					    creatorappsJSON.put(ALLOWED_DOMAINS,ShareSettingsUtil.getAllowedDomainsForApp(zcApp.getApplicationId()));
					}
					String scopeId = String.valueOf(AppCreatorUtil.getZohoSpaceId());
					ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", scopeId);
					// application property ids: 15 = icon type, 17 = icon theme, 16 = icon name
					Application_Properties appIconTypeProp = zohoCreatorBean.getApplicationProperty(Long.valueOf(appId),15);
					Application_Properties appIconThemeProp = zohoCreatorBean.getApplicationProperty(Long.valueOf(appId),17);
					Application_Properties appIconNameProp = zohoCreatorBean.getApplicationProperty(Long.valueOf(appId),16);
					// With a stored icon type, a missing theme falls back to the default colour of
					// the department name's alphabet icon. The icon value is the stored name
					// formatted with the app link name.
					if(appIconTypeProp != null) {
					    creatorappsJSON.put("app_icon_type", appIconTypeProp.getValue());
					    creatorappsJSON.put("app_icon_theme", appIconThemeProp != null ? appIconThemeProp.getValue() : DashboardUtil.AppListingUtil.getDefaultIconColor(DashboardUtil.AppListingUtil.getAlphabetIcon(department.getDepartmentName())));
					    creatorappsJSON.put("app_icon_value", AppIconUtil.getFormattedAppIconValue(appIconNameProp.getValue(), zcApp.getApplicationLinkName()));
					}else {
					    String appIconValue = DashboardUtil.AppListingUtil.getAlphabetIcon(department.getDepartmentName());
					    creatorappsJSON.put("app_icon_value",appIconValue);
					    creatorappsJSON.put("app_icon_theme", DashboardUtil.AppListingUtil.getDefaultIconColor(appIconValue));
					    creatorappsJSON.put("app_icon_type", "3");
					}
					
					ResourceObject response = new DefaultResourceObject(creatorappsJSON);
					resultObjList.add(response);	
				}
			}
			return resultObjList;	

		} 
		catch(ResourceException e) {
			// The error code is compared as a string, so only "404" yields a null result. Other
			// resource errors go to throwGeneralError.
			if(e.getErrorCode().equals(String.valueOf(404))) {
				return null;
			}
			ICRESTCustomException.throwGeneralError();
		}catch(Exception e)
		 {
			// Any other failure is logged and replaced by a GENERAL_ERROR with a retry message, so
			// the caller never sees the original exception type.
			logger.log(Level.SEVERE, "Exception thrown- {0}", e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);    
			icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
			throw icrestException;
		}
      // Reached only when throwGeneralError returns instead of throwing.
      return null;
    }      

}
