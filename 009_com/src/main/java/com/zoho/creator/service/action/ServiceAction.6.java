package com.zoho.creator.service.action;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.opensymphony.xwork2.ActionSupport;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Profile_Components;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.Service_Live;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCResource;
import com.zoho.creator.metaobject.profiles.ZCProfilePermissions;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServicePlan;
import com.zoho.creator.platform.metaobject.ZCServiceSettings;
import com.zoho.creator.service.util.CustomLayoutUtil;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.IteratorUtils;
import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Struts action behind the service-creator settings screens. The void methods write a plain-text
 * result straight to the response, and the String methods return a result name after putting data
 * on the value stack.
 */
public class ServiceAction extends ActionSupport implements ServletRequestAware, ServletResponseAware {
	
	protected static Logger logger = Logger.getLogger(ServiceAction.class.getName());
	protected HttpServletRequest request;
	protected HttpServletResponse response;
	private String appLinkName;
	
	/**
	 * Creates a profile and writes back "exists" on a duplicate name, the new PROFILE_ID on
	 * success, or "error".
	 */
	public void addProfile() throws IOException{
		String appLinkName = getAppLinkName();
		String profileName = request.getParameter("profileName");
		String description = request.getParameter("description");
		String type = request.getParameter("profileType");
		PrintWriter out = null;
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_HTML_UTF8);
		response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
		out = response.getWriter();
		try{
			// 1 = user profile, 2 = customer profile
			int profileType = ("users".equals(type)) ? 1 : 2;
			Long appId = MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId();
			ZCResource zcresource = MetaManagerBeanImpl.getInstance().getResource(appId);
			List<Profiles> existingProfiles = profileType == 1 ? zcresource.getUserProfileEntitiesList() : zcresource.getCustomerProfileEntitiesList();
			// Names are compared without regard to case, and only against profiles of the same
			// type.
			if(existingProfiles.stream().anyMatch(profile -> profile.getName().equalsIgnoreCase(profileName))){
				out.print("exists");
				return;
			}
			Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
			Long currentTimeSec = System.currentTimeMillis();
			Row row = new Row("Profiles");
			row.set("APPLICATION_ID", appId);
			row.set("NAME", profileName);
			row.set("DESCRIPTION", description);
			row.set("TYPE", profileType);
			// PERMISSIONS is stored as the hex string of the constant, not as a number.
			row.set("PERMISSIONS", Integer.toHexString(ProfileConstants.CUSTOM_PROFILE));
			row.set("CREATED_BY", loginUserId);
			row.set("MODIFIED_BY", loginUserId);
			row.set("CREATED_DATETIME", currentTimeSec);
			row.set("MODIFIED_DATETIME", currentTimeSec);
			DataObject dobj = ZohoCreatorUtil.getPersistence().constructDataObject();
			dobj.addRow(row);
			ZohoCreatorUtil.getPersistence().add(dobj);
			// PROFILE_ID is read from the row only after the add, since it is not set before that.
			AppUpdateManager.getInstance(appId).updateModifiedTime(PackageConstants.PackageComponentType.PROFILE, (Long) row.get("PROFILE_ID"), PackageConstants.PackageComponentStatus.ADDED.getStringValue());
			out.print(row.get("PROFILE_ID"));
		}catch(Exception e){
			logger.log(Level.SEVERE, "[ZCP] ADD PROFILE - ERROR :: "+e.getMessage(), e);
			out.write("error");
		}
	}
	
	/**
	 * Builds the permission maps for the edit screen. Each map is keyed by page component id as a
	 * string, and each value is a JSON array of permission names.
	 */
	public String editProfilePermissions(){
		try{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			List<Form> forms = app.getFormEntitiesList();
			Long profileId = Long.parseLong(request.getParameter("profileId"));
			ZCResource res = mmb.getResource(app.getApplicationId());
			ZCProfilePermissions profile = res.getProfilePermissions(profileId);
			Iterator<Profile_Components> comps = profile.getProfileComponentEntities();
			JSONObject formPerm = new JSONObject();
			JSONObject reportPerm = new JSONObject();
			JSONObject pagePerm = new JSONObject();
			while(comps.hasNext()){
				Profile_Components comp = comps.next();
				JSONArray permissionArray = new JSONArray();
				if(app.getAppComponentsDetails().isForm(comp.getPageComponentId())){
					if(profile.isPermitted(comp.getPageComponentId(), ProfileConstants.ADD_RECORD))
						permissionArray.put("create");
					if(profile.isPermitted(comp.getPageComponentId(), ProfileConstants.IMPORT_RECORDS))
						permissionArray.put("import");
					if(profile.isPermitted(comp.getPageComponentId(), ProfileConstants.EXPORT_RECORDS))
						permissionArray.put("export");
					if(profile.isPermitted(comp.getPageComponentId(), ProfileConstants.VIEW_ALL_RECORD))
						permissionArray.put("viewall");
					if(profile.isPermitted(comp.getPageComponentId(), ProfileConstants.MODIFY_ALL_RECORD))
						permissionArray.put("modifyall");
					formPerm.put(String.valueOf(comp.getPageComponentId()) ,permissionArray);
				} else if(app.getAppComponentsDetails().isView(comp.getPageComponentId()) || app.getAppComponentsDetails().isReport(comp.getPageComponentId())){
					// A view or report is listed only when the profile has a component entry for
					// it. Otherwise the key is left out of reportPermissions.
					if(profile.isProfileComponentExist(comp.getPageComponentId())){
						if(profile.isPermitted(comp.getPageComponentId(), ProfileConstants.ACCESS_RECORD))
							permissionArray.put("view");
						if(profile.isPermitted(comp.getPageComponentId(), ProfileConstants.EDIT_RECORD))
							permissionArray.put("edit");
						if(profile.isPermitted(comp.getPageComponentId(), ProfileConstants.DELETE_RECORD))
							permissionArray.put("delete");
						reportPerm.put(String.valueOf(comp.getPageComponentId()) ,permissionArray);
					} 
				} else if (app.getAppComponentsDetails().isHtmlPage(comp.getPageComponentId()) || app.getAppComponentsDetails().isNewHtmlView(comp.getPageComponentId()) || app.getAppComponentsDetails().isNewPage(comp.getPageComponentId())) {
					pagePerm.put(String.valueOf(comp.getPageComponentId()) ,new JSONArray().put("access"));
				}
			}
			addToValueStack("formPermissions", formPerm);
			addToValueStack("reportPermissions", reportPerm);
			addToValueStack("pagePermissions", pagePerm);
			addToValueStack("MODULES", forms);
			addToValueStack("viewAndReports", app.getViewsAndReportsPageComps());
			addToValueStack("MODULES_HTML",app.getHtmlPageEntitiesList());
			addToValueStack("MODULES_ZCPAGE",app.getZCPageEntitiesList());
			Map<Long, Collection<Page_Component>> formIdVsReports = new HashMap<Long, Collection<Page_Component>>();
			for(Form form : forms){
				Collection<Page_Component> viewAndReports = app.getViewsAndReports(form.getFormId());
				// Forms that have no views or reports are left out of the map rather than mapped
				// to null.
				if(viewAndReports != null){
					formIdVsReports.put(form.getFormId(), viewAndReports);
				}
			}
			addToValueStack("formIdVsReports", formIdVsReports);
			addToValueStack("reportsIdVsCustomAction", ServiceCreatorUtils.getCustomActionsPermissions(appLinkName, profileId));
			addToValueStack("functionList", ServiceCreatorUtils.getFunctionPermissions(appLinkName, profileId));
			return "success";
			}catch(Exception e){
				logger.log(Level.SEVERE, "[ZCP] EDIT PROFILE PERMISSIONS - ERROR :: "+e.getMessage(), e);
				return "error";
		}
	}
	
	/**
	 * Saves a profile's permissions from the permissionJson payload, whose keys are component or
	 * function ids held as strings. Rows for all three tables are gathered in one DataObject, and
	 * the old rows are deleted before that single add, so new rows replace old ones rather than
	 * sit beside them.
	 */
	public void updateProfilePermissions(){
		try{
			PrintWriter out = null;
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_HTML_UTF8);
			response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
			out = response.getWriter();
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			Long profileId = Long.parseLong(request.getParameter("profileId"));
			JSONObject permissionObj = new JSONObject(request.getParameter("permissionJson"));	
			JSONObject formReportPagePermissionJson = permissionObj.getJSONObject("formReportPagePermissions");
			Iterator<?> compIdkeys = formReportPagePermissionJson.keys();
			List<Long> compIds = new ArrayList<>();
			while(compIdkeys.hasNext()){
				compIds.add(Long.parseLong((String) compIdkeys.next()));
			}
			DataObject dobj = ZohoCreatorUtil.getPersistence().constructDataObject();
			for(Long compId : compIds){
				String key = String.valueOf(compId);
				JSONArray permArr = formReportPagePermissionJson.getJSONArray(key);
				String permission = ServiceCreatorUtils.getPermissions(permArr);
				if(app.getAppComponentsDetails().isForm(compId)){
					// For forms, the ALL_FIELDS_VISIBILITY flag is ORed into the hex string that
					// getPermissions returns. A saved form row therefore always carries that flag
					// along with whatever the user ticked.
					permission =Integer.toHexString(Integer.parseInt(permission, 16) | ProfileConstants.ALL_FIELDS_VISIBILITY);
				}
				// A component whose permission string is "0" gets no row. Its old row is still
				// deleted below, so clearing every box for a component removes its access
				// entirely.
				if(!permission.equals("0")){
					Row componentRow = new Row("Profile_Components");
					componentRow.set("PROFILE_ID", profileId);
					componentRow.set("PAGE_COMPONENT_ID", compId);
					componentRow.set("PERMISSIONS", permission);
					dobj.addRow(componentRow);
				}
			}
			// This delete is built from this profile id and only the component ids in the payload.
			// Components missing from the payload keep their stored rows.
			Criteria criteria = new Criteria(new Column("Profile_Components", "PROFILE_ID"), profileId, 0);
			criteria = criteria.and(new Criteria(new Column("Profile_Components", "PAGE_COMPONENT_ID"), compIds.toArray(), 8));
			ZohoCreatorUtil.getPersistence().delete(criteria);
			JSONObject customActionPermJson = permissionObj.getJSONObject("CustomActionPermissions");
			Iterator<?> customActionFunctionIdkeys = customActionPermJson.keys();
			List<Long> functionIds = new ArrayList<Long>();
			while(customActionFunctionIdkeys.hasNext()) {
				functionIds.add(Long.parseLong((String) customActionFunctionIdkeys.next()));
			}
			Criteria customActionCriteria = new Criteria(new Column("Profile_Action", "PROFILE_ID"), profileId, 0).and(new Criteria(new Column("Profile_Action", "FUNCTION_ID"), functionIds.toArray(), 8));
			ZohoCreatorUtil.getPersistence().delete(customActionCriteria);
			for(Long functionId : functionIds) {
				JSONArray permArr = customActionPermJson.getJSONArray(String.valueOf(functionId));
				// Only the first array element is checked. Custom action rows are written even
				// when denied, stored as the string "0" or "1".
				String permission = (permArr.length() != 0) && permArr.get(0).toString().equals("access") ? "1" : "0";
				Row row = new Row("Profile_Action");
				row.set("PROFILE_ID", profileId);
				row.set("FUNCTION_ID", functionId);
				row.set("PERMISSIONS", permission);
				dobj.addRow(row);
			}
			JSONObject functionPermJson = permissionObj.getJSONObject("FunctionPermissions");
			Iterator<?> functionIdkeys = functionPermJson.keys();
			List<Long> fIds = new ArrayList<Long>();
			while(functionIdkeys.hasNext()) {
				fIds.add(Long.parseLong((String) functionIdkeys.next()));
			}
			Criteria functionPermCriteria = new Criteria(new Column("Profile_Function", "PROFILE_ID"), profileId, 0).and(new Criteria(new Column("Profile_Function", "FUNCTION_ID"), fIds.toArray(), 8));
			ZohoCreatorUtil.getPersistence().delete(functionPermCriteria);
			for(Long functionId : fIds) {
				JSONArray permArr = functionPermJson.getJSONArray(String.valueOf(functionId));
				// Function rows are also written when denied, but PERMISSIONS is set as an int
				// here, unlike the string used for Profile_Action.
				int permission = (permArr.length() != 0) && permArr.get(0).toString().equals("access") ? 1 : 0;
				Row row = new Row("Profile_Function");
				row.set("PROFILE_ID", profileId);
				row.set("FUNCTION_ID", functionId);
				row.set("PERMISSIONS", permission);
				dobj.addRow(row);
			}
			ZohoCreatorUtil.getPersistence().add(dobj);
			AppUpdateManager.getInstance(app.getApplicationId()).updateModifiedTime(PackageConstants.PackageComponentType.PROFILE, profileId, PackageConstants.PackageComponentStatus.MODIFIED.getStringValue());
			out.print("success");
		}catch(Exception e){
			logger.log(Level.SEVERE, "[ZCP] UPDATE PROFILE PERMISSIONS - ERROR :: "+e.getMessage(), e);
		}
	}
	
	public String showPreferences(){
		try{
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
			ZCResource zcresource = MetaManagerBeanImpl.getInstance().getResource(zcapp.getApplicationId());
			ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
			ZCServiceSettings zcserviceSetting = zcservice.getZCServiceSettings();
			addToValueStack("PLANS", IteratorUtils.toList(zcservicePlan.getServicePlans()));
			addToValueStack("PROFILES",zcresource.getUserProfileEntitiesList());
			addToValueStack("defaultProfileId",zcserviceSetting.getAppSettingEntity().getDefaultProfileId());
			addToValueStack("selfRegistration",zcserviceSetting.getAppSettingEntity().getSelfRegistration());
			addToValueStack("isZohoService", zcservice.isZohoService());
			// defaultPlanId is put on the stack only when a default plan is set, as its string
			// form.
			if(zcserviceSetting.getAppSettingEntity().getDefaultPlanId() != null){
				addToValueStack("defaultPlanId",zcserviceSetting.getAppSettingEntity().getDefaultPlanId().toString());
			}
			return "success";
		}catch(Exception e){
			logger.log(Level.SEVERE, "[ZCP] SHOW PREFERENCES - ERROR",e);
			return "error";
		}
	}
	
	/**
	 * Only the request parameters that are present are put in the map, and appLinkName is always
	 * included.
	 */
	public void updatePreferences(){
		PrintWriter out = null;
		try {
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_HTML_UTF8);
			response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
			out = response.getWriter();
			String appLinkName = getAppLinkName();
			Map<String,Object> preferenceMap = new HashMap<String,Object>();
			preferenceMap.put("appLinkName",appLinkName);
			if(request.getParameter("pageVisibility") != null){
				preferenceMap.put("pageVisibility", request.getParameter("pageVisibility"));
			}
			if(request.getParameter("defaultProfile") != null){
				preferenceMap.put("defaultProfile", request.getParameter("defaultProfile"));
			}
			if(request.getParameter("defaultPlan") != null){
				preferenceMap.put("defaultPlan", request.getParameter("defaultPlan"));
			}
			if(request.getParameter("enableSelfRegistration") != null){
				preferenceMap.put("enableSelfRegistration", request.getParameter("enableSelfRegistration"));
			}
			ServiceCreatorUtils.updatePrefernce(preferenceMap);
			out.print("success");
		}
		catch (Exception e) {
			logger.log(Level.SEVERE,"[ZCP] UPDATE PREFERENCES - ERROR :: "+e.getMessage(),e);
			out.print("error");
		}
	}

	/**
	 * The sandbox app is resolved to its production app so that the first Service_Live row uses
	 * the production app name. Once that row exists, its stored live name is shown instead. The
	 * result is "success" even when an error was logged.
	 */
	public String layoutSetting() {
		try {
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
			// Service_Live is created on the first visit to this screen.
			Long productionAppId = SandboxUtil.getProductionAppId(zcapp.getApplicationId());
			ZCApplication productionApp = MetaManagerBeanImpl.getInstance().getApplication(productionAppId);
			Service_Live serviceLive = zcservice.getZCServiceLive().getServiceLiveEntity();
			String appName = productionApp.getApplicationName();
			if(serviceLive==null) {
				CustomLayoutUtil.addServiceLive(zcservice.getServiceId(), appName, 1, true, null, null);
			} else {
				appName = serviceLive.getLiveAppName();
			}
			addToValueStack("SERVICELIVEAPPNAME",appName);
			addToValueStack("STATICINDEXURL",ApplicationProperties.getAppProperty(null, zcapp.getApplicationId(), 1610));
		}
		catch(Exception e) {
			logger.log(Level.SEVERE,"[ZCP] LAYOUT SETTING - ERROR :: "+e.getMessage(),e);
		}
		return "success";
	}
	
	public void changeServiceLiveStatus() {
		PrintWriter out = null;
		try {
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_HTML_UTF8);
			response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
			out = response.getWriter();
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
			// Only the exact value "active" turns the service live on. A missing status parameter
			// throws and is reported as "error".
			boolean status = request.getParameter("status").equals("active");
			CustomLayoutUtil.updateServiceLive(zcservice.getServiceId(), null, null, status, null, null);
			// The live entity is read after the update to get the id passed to the package update.
			Service_Live serviceLive = zcservice.getZCServiceLive().getServiceLiveEntity();
			AppUpdateManager.getInstance(zcapp.getApplicationId()).updateModifiedTime(Integer.valueOf(PackageConstants.PackageComponentType.CUSTOMLAYOUTSETTINGS.getIntValue()), serviceLive.getServiceLiveId(), true);
		} catch (Exception e) {
			logger.log(Level.SEVERE,"[ZCP] CHANGE SERVICE LIVE STATUS - ERROR :: "+e.getMessage(),e);
			out.print("error");
		}
	}
	
	public void saveCustomLayoutDetails() {
		PrintWriter out = null;
		try {
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_HTML_UTF8);
			response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
			out = response.getWriter();
			String indexstaticurl = request.getParameter("indexstaticurl");
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
			// Only the live app name, app id and static index URL are passed here, and the status
			// arguments are null.
			CustomLayoutUtil.updateServiceLive(zcservice.getServiceId(), request.getParameter("liveAppName"), null, null,zcapp.getApplicationId(), indexstaticurl);
			Service_Live serviceLive = zcservice.getZCServiceLive().getServiceLiveEntity();
			AppUpdateManager.getInstance(zcapp.getApplicationId()).updateModifiedTime(Integer.valueOf(PackageConstants.PackageComponentType.CUSTOMLAYOUTSETTINGS.getIntValue()), serviceLive.getServiceLiveId(), true);
			out.print("success");
		} catch (Exception e) {
			logger.log(Level.SEVERE,"[ZCP] SAVE CUSTOM LAYOUT DETAILS - ERROR :: "+e.getMessage(),e);
			out.print("error");
		}
	}
	
	/**
	 * Returns true only when the status equals the string "102", and false for null.
	 */
	public boolean isBlocked(String reviewStatus) {
		return ((reviewStatus != null) && reviewStatus.equals(String.valueOf(102)));
	}
}
