package com.zoho.creator.service.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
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
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.profiles.ZCPermission;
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
import org.apache.struts2.action.ServletRequestAware;
import org.apache.struts2.action.ServletResponseAware;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Struts action for a service app's profiles, profile permissions, preferences and custom layout.
 * The void methods write a plain-text result to the response, and the String methods return a
 * result name and put data on the value stack for the view.
 */
public class ServiceAction extends ActionSupport implements ServletRequestAware, ServletResponseAware {
	
	protected static Logger logger = Logger.getLogger(ServiceAction.class.getName());
	protected HttpServletRequest request;
	protected HttpServletResponse response;
	private String appLinkName;
	
	public void addProfile() throws IOException {
		String appLinkName=getAppLinkName();
		String profileName=request.getParameter("profileName");
		String description=request.getParameter("description");
		String type=request.getParameter("profileType");
		PrintWriter out = null;
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_HTML_UTF8);
		response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
		out=response.getWriter();
		try {
			// 1 = user profile, 2 = customer profile
			int profileType="users".equals(type)?1:2;
			ZCApplication application=MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			Long appId=application.getApplicationId();
			ZCAppResource zcresource=application.getResource();
			List<Profiles> existingProfiles=profileType==1?zcresource.getUserProfileEntitiesList():zcresource.getCustomerProfileEntitiesList();
			// Duplicate names are matched case-insensitively and only against profiles of the same
			// type. The caller gets "exists", the new profile id, or "error".
			if(existingProfiles.stream().anyMatch(profile->profile.getName().equalsIgnoreCase(profileName))) {
				out.print("exists");
				return;
			}
			Long loginUserId=ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
			// One clock read in milliseconds is used for both the created and modified time, so
			// the two are equal.
			Long currentTimeSec=System.currentTimeMillis();
			Row row=new Row("Profiles");
			row.set("APPLICATION_ID",appId);
			row.set("NAME",profileName);
			row.set("DESCRIPTION",description);
			row.set("TYPE",profileType);
			row.set("PERMISSIONS", Integer.toHexString(ProfileConstants.CUSTOM_PROFILE));
			row.set("CREATED_BY",loginUserId);
			row.set("MODIFIED_BY",loginUserId);
			row.set("CREATED_DATETIME",currentTimeSec);
			row.set("MODIFIED_DATETIME",currentTimeSec);
			DataObject dobj = DataAccess.constructDataObject();
			dobj.addRow(row);
			ZohoCreatorUtil.getPersistence().add(dobj);
			// PROFILE_ID is read only after the add, because this row is never given one before
			// it.
			AppUpdateManager.getInstance(appId).updateModifiedTime(PackageConstants.PackageComponentType.PROFILE, (Long)row.get("PROFILE_ID"),PackageConstants.PackageComponentStatus.ADDED.getStringValue());
			out.print(row.get("PROFILE_ID"));
		} catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] ADD PROFILE - ERROR :: "+e.getMessage(), e);
			out.write("error");
		}
	}
	
	@SuppressWarnings("unchecked")
	public String editProfilePermissions() {
		try {
			MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
			ZCApplication app=mmb.getApplication(getAppLinkName());
			List<Form> forms=app.getFormEntitiesList();
			Long profileId=Long.parseLong(request.getParameter("profileId"));
			ZCAppResource res = app.getResource();
			ZCPermission profile=res.getProfilePermissions(profileId);
			Iterator<Profile_Components> comps=profile.getProfileComponentEntities();
			JSONObject formPerm = new JSONObject();
			JSONObject reportPerm = new JSONObject();
			JSONObject pagePerm = new JSONObject();
			while(comps.hasNext()) {
				Profile_Components comp=comps.next();
				JSONArray permissionArray = new JSONArray();
				// The form check comes first, so a component that is a form is never also treated
				// as a view, report or page. Components of any other kind are skipped and appear
				// in none of the three maps.
				if(app.getAppComponentsDetails().isForm(comp.getPageComponentId())) {
					if(profile.isPermitted(comp.getPageComponentId(), ProfileConstants.ADD_RECORD)) {
						permissionArray.put("create");
					}
					if(profile.isPermitted(comp.getPageComponentId(), ProfileConstants.IMPORT_RECORDS)){
						permissionArray.put("import");
					}
					if(profile.isPermitted(comp.getPageComponentId(), ProfileConstants.EXPORT_RECORDS)) {
						permissionArray.put("export");
					}
					if(profile.isPermitted(comp.getPageComponentId(), ProfileConstants.VIEW_ALL_RECORD)) {
						permissionArray.put("viewall");
					}
					if(profile.isPermitted(comp.getPageComponentId(), ProfileConstants.MODIFY_ALL_RECORD)) {
						permissionArray.put("modifyall");
					}
					// Keys in all three maps are the component ids as strings, matching the keys
					// that updateProfilePermissions parses back with Long.parseLong.
					formPerm.put(String.valueOf(comp.getPageComponentId()),permissionArray);
				}else if(app.getAppComponentsDetails().isView(comp.getPageComponentId()) || app.getAppComponentsDetails().isReport(comp.getPageComponentId())) {
					// Views and reports are only listed when the profile holds a component row for
					// them, and then possibly with an empty array.
					if(profile.isProfileComponentExist(comp.getPageComponentId())) {
						if(profile.isPermitted(comp.getPageComponentId(), ProfileConstants.ACCESS_RECORD)) {
							permissionArray.put("view");
						}
						if(profile.isPermitted(comp.getPageComponentId(), ProfileConstants.EDIT_RECORD)) {
							permissionArray.put("edit");
						}
						if(profile.isPermitted(comp.getPageComponentId(), ProfileConstants.DELETE_RECORD)) {
							permissionArray.put("delete");
						}
						reportPerm.put(String.valueOf(comp.getPageComponentId()),permissionArray);
					}
				}else if(app.getAppComponentsDetails().isHtmlPage(comp.getPageComponentId())|| app.getAppComponentsDetails().isNewHtmlView(comp.getPageComponentId()) || app.getAppComponentsDetails().isNewPage(comp.getPageComponentId())) { 
					// Pages always get "access" once they have a component row, without checking
					// any permission bit.
					pagePerm.put(String.valueOf(comp.getPageComponentId()),new JSONArray().put("access"));
				}
			}
			addToValueStack("formPermissions",formPerm);
			addToValueStack("reportPermissions",reportPerm);
			addToValueStack("pagePermissions",pagePerm);
			addToValueStack("MODULES",forms);
			addToValueStack("viewAndReports",app.getViewsAndReportsPageComps());
			addToValueStack("MODULES_HTML",app.getHtmlPageEntitiesList());
			addToValueStack("MODULES_ZCPAGE",app.getZCPageEntitiesList());
			Map<Long, Collection<Page_Component>> formIdVsReports = new HashMap<>();
			for(Form form : forms) {
				Collection<Page_Component> viewAndReports = app.getViewsAndReports(form.getFormId());
				// Forms with no views or reports are left out of the map rather than mapped to
				// null.
				if(viewAndReports != null){
					formIdVsReports.put(form.getFormId(),viewAndReports);
				}
			}
			addToValueStack("formIdVsReports",formIdVsReports);
			addToValueStack("reportsIdVsCustomAction", ServiceCreatorUtils.getCustomActionsPermissions(appLinkName, profileId));
			addToValueStack("functionList",ServiceCreatorUtils.getFunctionPermissions(appLinkName,profileId));
			return SUCCESS;
		} catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] EDIT PROFILE PERMISSIONS - ERROR :: "+e.getMessage(), e);
			return ERROR;
		}
	}
	
	public void updateProfilePermissions() {
		try {
			PrintWriter out = null;
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_HTML_UTF8);
			response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
			out=response.getWriter();
			ZCApplication app=MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			Long profileId=Long.parseLong(request.getParameter("profileId"));
			JSONObject permissionObj = new JSONObject(request.getParameter("permissionJson"));
			JSONObject formReportPagePermissionJson=permissionObj.getJSONObject("formReportPagePermissions");
			// Each key must be a numeric component id. A non-numeric key throws and aborts the
			// whole update before anything is deleted.
			Iterator<?> compIdkeys=formReportPagePermissionJson.keys();
			List<Long> compIds=new ArrayList<Long>();
			while(compIdkeys.hasNext()) {
				compIds.add(Long.parseLong((String)compIdkeys.next()));
			}
			DataObject dobj = DataAccess.constructDataObject();
			for(Long compId : compIds) {
				String key = String.valueOf(compId);
				JSONArray permArr = formReportPagePermissionJson.getJSONArray(key); 
				String permission = ServiceCreatorUtils.getPermissions(permArr);
				if(app.getAppComponentsDetails().isForm(compId)) {
					// forms always keep all fields visible
					permission = Integer.toHexString(Integer.parseInt(permission, 16) | ProfileConstants.ALL_FIELDS_VISIBILITY);
				}
				// Integer.toHexString gives lowercase hex with no leading zeros, so only a zero
				// value yields "0". A component whose permission is zero gets no new row, which
				// leaves it cleared by the delete below. For a form, a row is kept whenever
				// ALL_FIELDS_VISIBILITY is non-zero.
				if(!permission.equals("0")){
					Row componentRow = new Row("Profile_Components");
					componentRow.set("PROFILE_ID", profileId);
					componentRow.set("PAGE_COMPONENT_ID", compId);
					componentRow.set("PERMISSIONS", permission);
					dobj.addRow(componentRow);
				}
			}
			// existing rows of the given components are replaced by the new ones
			Criteria criteria = new Criteria(new Column("Profile_Components","PROFILE_ID"),profileId,0);
			criteria = criteria.and(new Criteria(new Column("Profile_Components","PAGE_COMPONENT_ID"),compIds.toArray(),8));
			ZohoCreatorUtil.getPersistence().delete(criteria);
			
			// The three sections must all be present. getJSONObject throws on a missing key.
			JSONObject customActionPermJson=permissionObj.getJSONObject("CustomActionPermissions");
			Iterator<?> customActionFunctionIdkeys=customActionPermJson.keys();
			List<Long> functionIds=new ArrayList<Long>();
			while(customActionFunctionIdkeys.hasNext()) {
				functionIds.add(Long.parseLong((String)customActionFunctionIdkeys.next()));
			}
			Criteria customActionCriteria = new Criteria(new Column("Profile_Action","PROFILE_ID"),profileId,0).and(new Criteria(new Column("Profile_Action","FUNCTION_ID"),functionIds.toArray(),8));
			ZohoCreatorUtil.getPersistence().delete(customActionCriteria);
			for(Long functionId : functionIds) {
				JSONArray permArr = customActionPermJson.getJSONArray(String.valueOf(functionId));
				// Only the first element is looked at. An empty array, or anything other than
				// "access" first, stores "0". Unlike components, a row is added even for "0".
				String permission = permArr.length() == 0 ? "0" : (permArr.get(0).toString().equals("access")) ? "1" : "0";
				Row row = new Row("Profile_Action");
				row.set("PROFILE_ID", profileId);
				row.set("FUNCTION_ID", functionId);
				row.set("PERMISSIONS", permission);
				dobj.addRow(row);
			}
			JSONObject functionPermJson=permissionObj.getJSONObject("FunctionPermissions");
			Iterator<?> functionIdkeys=functionPermJson.keys();
			List<Long> fIds=new ArrayList<Long>();
			while(functionIdkeys.hasNext()) {
				fIds.add(Long.parseLong((String)functionIdkeys.next()));
			}
			Criteria functionPermCriteria = new Criteria(new Column("Profile_Function","PROFILE_ID"),profileId,0).and(new Criteria(new Column("Profile_Function","FUNCTION_ID"),fIds.toArray(),8));
			ZohoCreatorUtil.getPersistence().delete(functionPermCriteria);
			for(Long functionId : fIds) {
				JSONArray permArr = functionPermJson.getJSONArray(String.valueOf(functionId));
				// Same rule as custom actions, but PERMISSIONS is stored here as an int, 1 or 0,
				// rather than a string.
				int permission = permArr.length() == 0 ? 0 : (permArr.get(0).toString().equals("access")) ? 1 : 0;
				Row row = new Row("Profile_Function");
				row.set("PROFILE_ID", profileId);
				row.set("FUNCTION_ID", functionId);
				row.set("PERMISSIONS", permission);
				dobj.addRow(row);
			}
			ZohoCreatorUtil.getPersistence().add(dobj);
			AppUpdateManager.getInstance(app.getApplicationId()).updateModifiedTime(PackageConstants.PackageComponentType.PROFILE, profileId,PackageConstants.PackageComponentStatus.MODIFIED.getStringValue());
			out.print(SUCCESS);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] UPDATE PROFILE PERMISSIONS - ERROR :: "+e.getMessage(), e);
		}
	}
	
	public String showPreferences() {
		try {
			ZCApplication zcapp= MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
        	ZCAppResource zcresource = zcapp.getResource();
			ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
			ZCServiceSettings zcserviceSetting = zcservice.getZCServiceSettings();
			// The plan iterator is copied into a list so the view can walk it more than once.
			addToValueStack("PLANS", IteratorUtils.toList(zcservicePlan.getServicePlans()));
			addToValueStack("PROFILES", zcresource.getUserProfileEntitiesList());
			addToValueStack("defaultProfileId", zcserviceSetting.getAppSettingEntity().getDefaultProfileId());
			addToValueStack("selfRegistration", zcserviceSetting.getAppSettingEntity().getSelfRegistration());
			addToValueStack("isZohoService", zcservice.isZohoService());
			// defaultPlanId is only put on the stack when set, and then as a string. The view must
			// cope with it being absent.
			if(zcserviceSetting.getAppSettingEntity().getDefaultPlanId() != null) {
				addToValueStack("defaultPlanId", zcserviceSetting.getAppSettingEntity().getDefaultPlanId().toString());
			}
			return SUCCESS;
		} catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] SHOW PREFERENCES - ERROR",e);
			return ERROR;
		}
	}

	public void updatePreferences() {
		PrintWriter out = null;
		try {
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_HTML_UTF8);
			response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
			out=response.getWriter();
			String appLinkName = getAppLinkName();
			// appLinkName is always in the map. The other keys are only present when their request
			// parameter was sent, so an absent parameter is not the same as an empty value.
			Map<String, Object> preferenceMap = new HashMap<>();
			preferenceMap.put("appLinkName", appLinkName);
			if(request.getParameter("pageVisibility") != null) {
				preferenceMap.put("pageVisibility", request.getParameter("pageVisibility"));
			}
			if(request.getParameter("defaultProfile") != null) {
				preferenceMap.put("defaultProfile", request.getParameter("defaultProfile"));
			}
			if(request.getParameter("defaultPlan") != null) {
				preferenceMap.put("defaultPlan", request.getParameter("defaultPlan"));
			}
			if(request.getParameter("enableSelfRegistration") != null) {
				preferenceMap.put("enableSelfRegistration", request.getParameter("enableSelfRegistration"));
			}
			ServiceCreatorUtils.updatePrefernce(preferenceMap);
			out.print(SUCCESS);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] UPDATE PREFERENCES - ERROR :: "+e.getMessage(), e);
			out.print("error");
		}
	}

	public String layoutSetting() {
		try {
			ZCApplication zcapp= MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
			// The default live app name comes from the production app, not from the one being
			// edited.
			Long productionAppId = SandboxUtil.getProductionAppId(zcapp.getApplicationId());
			ZCApplication productionApp = MetaManagerBeanImpl.getInstance().getApplication(productionAppId);
			Service_Live serviceLive = zcservice.getZCServiceLive().getServiceLiveEntity();
			String appName=productionApp.getApplicationName();
			// The first visit creates the service live record with the production app name. Later
			// visits show the stored live app name instead.
			if(serviceLive == null) {
				CustomLayoutUtil.addServiceLive(zcservice.getServiceId(), appName, 1, true, null, null);
			}else {
				appName = serviceLive.getLiveAppName();
			}
			addToValueStack("SERVICELIVEAPPNAME",appName);
			addToValueStack("STATICINDEXURL", ApplicationProperties.getAppProperty(null,zcapp.getApplicationId(),1610));
		}catch(Exception e) {
			logger.log(Level.SEVERE, "[ZCP] LAYOUT SETTING - ERROR :: "+e.getMessage(), e);
		}
		// SUCCESS is returned even after an error, so the view may render without
		// SERVICELIVEAPPNAME or STATICINDEXURL.
		return SUCCESS;
	}
	
	public void changeServiceLiveStatus() {
		PrintWriter out = null;
		try {
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_HTML_UTF8);
			response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
			out=response.getWriter();
			ZCApplication zcapp= MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
			// A missing status parameter throws and is caught below. Any value other than "active"
			// sets the status to false.
			boolean status = request.getParameter("status").equals("active") ? true : false;
			// Only the status argument is non-null here.
			CustomLayoutUtil.updateServiceLive(zcservice.getServiceId(), null, null, status, null, null);
			// The service live entity is read after the update only to get its id for the
			// modified-time record.
			Service_Live serviceLive = zcservice.getZCServiceLive().getServiceLiveEntity();
			AppUpdateManager.getInstance(zcapp.getApplicationId()).updateModifiedTime(Integer.valueOf(PackageConstants.PackageComponentType.CUSTOMLAYOUTSETTINGS.getIntValue()),serviceLive.getServiceLiveId(), true);
		}catch(Exception e) {
			logger.log(Level.SEVERE, "[ZCP] CHANGE SERVICE LIVE STATUS - ERROR :: "+e.getMessage(), e);
			out.print("error");
		}
	}
	
	public void saveCustomLayoutDetails() {
		PrintWriter out = null;
		try {
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_HTML_UTF8);
			response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
			out=response.getWriter();
			String indexstaticurl=request.getParameter("indexstaticurl");
			ZCApplication zcapp= MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
			// The live app name and index static url come straight from the request, along with
			// this app's id.
			CustomLayoutUtil.updateServiceLive(zcservice.getServiceId(),request.getParameter("liveAppName"),null,null,zcapp.getApplicationId(),indexstaticurl);
			Service_Live serviceLive = zcservice.getZCServiceLive().getServiceLiveEntity();
			AppUpdateManager.getInstance(zcapp.getApplicationId()).updateModifiedTime(Integer.valueOf(PackageConstants.PackageComponentType.CUSTOMLAYOUTSETTINGS.getIntValue()),serviceLive.getServiceLiveId(), true);
			out.print(SUCCESS);
		}catch(Exception e) {
			logger.log(Level.SEVERE, "[ZCP] SAVE CUSTOM LAYOUT DETAILS - ERROR :: "+e.getMessage(), e);
			out.print("error");
		}
	}

	public boolean isBlocked(String reviewStatus) {
		// True only when the status string is exactly "102". A null status is not blocked.
		return reviewStatus != null && reviewStatus.equals(String.valueOf(102));
	}

}
