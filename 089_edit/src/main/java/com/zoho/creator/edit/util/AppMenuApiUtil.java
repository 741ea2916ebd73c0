/*
 * Builds the JSON replies for the app-menu API: the spaces an app shows on a device, its default
 * space, the full section-by-section details of one space, and the current user's favourite
 * components. Space listing and default-space lookup resolve the app by link name and pick a
 * device config. When that config has no spaces they fall back from mobile to tablet (or back) and
 * then to web, and keep only spaces holding a component the user may access, as computed by
 * AppMenuLiveUtil.computeAccessibleComponents. The ZCApplication overloads of
 * getAppDeviceSpaceDetails build one space's details, and the default-space, by-id and full-list
 * methods all funnel into them. Space replies carry code 3000 on success or an error key set to
 * NOSPACEFOUND or EXCEPTIONOCCURED, because those methods catch their exceptions. The favourite
 * methods answer with a status or code and let exceptions reach the caller.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.appmenu.bean.AppMenuBean;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.entitymodel.appcreator.App_Device_Icon_Properties;
import com.zoho.creator.entitymodel.appcreator.App_Device_Section_Component;
import com.zoho.creator.entitymodel.appcreator.App_Device_Space;
import com.zoho.creator.entitymodel.appcreator.App_Device_Space_Section;
import com.zoho.creator.entitymodel.appcreator.Section_Page_Component;
import com.zoho.creator.entitymodel.appcreator.Section_System_Component;
import com.zoho.creator.entitymodel.appcreator.System_Component;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppMenuApiUtil {

	private static final Logger LOGGER = Logger.getLogger(AppMenuApiUtil.class.getName());
	
	/**
	 * Error value put under the error key when no space passes the device and access checks, or
	 * when a space id is unknown or belongs to another device config.
	 */
	public static final String NOSPACEFOUND = "No space found";
	/**
	 * Error value put under the error key when a lookup throws; getAppDeviceSpacesList also uses
	 * it when no space survives.
	 */
	public static final String EXCEPTIONOCCURED = "Exception Occured";

	
	/**
	* Get List Of Spaces
	* @param applinkName
	* @param deviceType
	* @param isPortal
	*/	
	@SuppressWarnings("unchecked")
	public static JSONObject getAppDeviceSpaceList(String applinkName,  int deviceType,boolean isPortal) {
		
		JSONObject responseObj = new JSONObject();
		// Evaluated before the try block, so anything thrown while reading the current user
		// reaches the caller instead of becoming an EXCEPTIONOCCURED reply.
		String loginUserZuid = Long.toString(CreatorIAMUtil.getCurrentUser().getZuid());
		
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(applinkName);
			
			// Apps with the app menu enabled list their stored spaces; other apps get one
			// placeholder space built in the else branch.
			if(app.getAppLayoutDetails().isAppMenuEnabled()){
				// The config id is looked up with the caller's device type, and only then is the
				// type forced to 1 (web) when isCreator5App is false; that adjusted type drives
				// the fallback and the JSON.
				Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), deviceType);
				deviceType = ZohoCreatorUtil.isCreator5App(app) ? deviceType : 1;
				Iterator<App_Device_Space> appDeviceSpaceItr = app.getAppDeviceVisibleSpaceEntities(appDeviceConfigId);
								
				//Checking if spaces are enabled for specific device types.If not,take default web.
				int appDeviceType = deviceType;
				// Fallback when the config has no visible spaces: mobile (2) tries tablet (3) and
				// tablet tries mobile, and either then ends on web (1); for web the switch keeps
				// 1, so the same config is queried again. Example: deviceType 2 with no mobile and
				// no tablet spaces ends with appDeviceType 1 and the web config id.
				if(!appDeviceSpaceItr.hasNext()){
					switch(appDeviceType){
						case 2 : appDeviceType = 3;
							break;
						case 3 : appDeviceType = 2;
							break;
						default : break;
					}
					appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(),appDeviceType);
					appDeviceSpaceItr = app.getAppDeviceVisibleSpaceEntities(appDeviceConfigId);
					if(!appDeviceSpaceItr.hasNext()){
						appDeviceType = 1;
						appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(),appDeviceType);
						appDeviceSpaceItr = app.getAppDeviceVisibleSpaceEntities(appDeviceConfigId);
					}
				}
								
				JSONObject appMenuStructure = new JSONObject();
				JSONArray appDeviceSpaceDetails = new JSONArray();

				// Access is computed once per request; the map holds the list of accessible page
				// component ids and a map of availability flags for language, connection and
				// approval components.
				HashMap<String, Object> accessibleComponents = AppMenuLiveUtil.computeAccessibleComponents(app,3); 
				ArrayList<Long> accessiblePageComponents = (ArrayList<Long>) accessibleComponents.get("accessiblePageComponents");
				HashMap<String,Boolean> accessibleSystemComponents = (HashMap<String,Boolean>) accessibleComponents.get("accessibleSystemComponents");
				boolean isLanguageAvailable = accessibleSystemComponents.get("isLanguageAvailable");
				boolean isConnectionAvailable = accessibleSystemComponents.get("isConnectionAvailable");
				boolean isApprovalAvailable = accessibleSystemComponents.get("isApprovalAvailable");
				boolean isSharedAnalyticsEnabledApp = BusinessUtil.isSharedAnalyticsEnabled(app.getApplicationId());
				
				// A space is added as soon as any of its admitted sections holds a permitted
				// component; spaces with none are left out of the list.
				while(appDeviceSpaceItr.hasNext()){
					App_Device_Space  appDeviceSpace = appDeviceSpaceItr.next();
						
					// Both flags are reset per space, not per section, and only ever switch from
					// false to true.
					boolean isPageComponentPermissible = false;
					boolean isSystemComponentPermissible = false;
										
					Iterator<App_Device_Space_Section> appDeviceSpaceSectionItr = app.getAppDeviceSpaceSectionEntities(appDeviceSpace.getAppDeviceSpaceId());
					JSONObject appDeviceSpaceJobj = new JSONObject();
					while(appDeviceSpaceSectionItr.hasNext()) {
						App_Device_Space_Section appDeviceSpaceSection = appDeviceSpaceSectionItr.next();
						int sectionType = appDeviceSpaceSection.getType();
						// Sections of type 3 are only used for shared analytics in Creator 5 apps outside portals
						if(sectionType != 3 || (sectionType == 3 && isSharedAnalyticsEnabledApp && ZohoCreatorUtil.isCreator5App(app) && loginUserZuid != null && !isPortal)) {

							Iterator<App_Device_Section_Component> appDeviceSectionComponents = app.getAppDeviceSectionComponentEntities(appDeviceSpaceSection.getAppDeviceSpaceSectionId());
							while(appDeviceSectionComponents.hasNext()) {
								
								App_Device_Section_Component sectionComponentObj = appDeviceSectionComponents.next(); 
								Long appDeviceSectionComponentId = sectionComponentObj.getSectionComponentId();
								int componentType = sectionComponentObj.getComponentType();

								if(componentType == 1){ //page component
									Section_Page_Component appDevicePageComponentObj = app.getAppDeviceSectionPageComponentEntity(appDeviceSectionComponentId);
									Long pageComponentId = appDevicePageComponentObj.getPageComponentId();
									// A page component counts only if its id is in the accessible
									// list computed above.
									if(accessiblePageComponents.contains(pageComponentId)){
										isPageComponentPermissible = true;
									}
								} else if(componentType == 2) { //system components
									Section_System_Component sectionSystemComponentObj = app.getAppDeviceSectionSystemComponentEntity(appDeviceSectionComponentId);
									Long systemComponentId = sectionSystemComponentObj.getSystemComponentId();
									System_Component systemComponentObject = app.getAppDeviceSystemComponentEntity(systemComponentId);
									int systemCompType = systemComponentObject.getType();
									// Since && binds tighter than ||, the last clause reads (type
									// 3 or type 4) and approval available; type 1 needs language,
									// type 2 needs connection, and any other type never qualifies.
									if((systemCompType == 1 && isLanguageAvailable) || 
											(systemCompType == 2 && isConnectionAvailable) || 
											(systemCompType == 3 || systemCompType == 4) && isApprovalAvailable){
										isSystemComponentPermissible = true;
									}	
								}
							 // If at least one page component or system component is there, we trigger and space id is added to response
							if(isPageComponentPermissible || isSystemComponentPermissible){
								// The JSON is built with appDeviceType, the type after fallback,
								// not the one the caller asked for.
								appDeviceSpaceJobj = AppMenuCommonUtil.generateJsonForAppDeviceSpaceDetails(appDeviceSpace,appDeviceType,3);
								appDeviceSpaceDetails.put(appDeviceSpaceJobj);
								// Leaves the component loop; the non-empty appDeviceSpaceJobj
								// check below then leaves the section loop, so each space is put
								// at most once.
								break;
							}
							}
						}
						if(appDeviceSpaceJobj != null && appDeviceSpaceJobj.length() > 0) {
							break;
						}
					}
				}		
				
				// An app-menu app with no space passing the checks gets only the error key and no
				// code.
				if(appDeviceSpaceDetails != null && appDeviceSpaceDetails.length() > 0){
					appMenuStructure.put("spaces", appDeviceSpaceDetails);
					// Icon properties are read from the same config id the spaces came from, so a
					// fallback to web also yields the web icon settings.
					App_Device_Icon_Properties appDeviceIconPropertiesObj = app.getAppDeviceIconProperties(appDeviceConfigId);
					JSONObject configObject = AppMenuCommonUtil.generateJsonForAppDeviceIconProperties(appDeviceIconPropertiesObj);
					appMenuStructure.put("configurations", configObject);
					responseObj.put("app_menu_components", appMenuStructure);
					responseObj.put("code", 3000);
				}else{
					responseObj.put("error", NOSPACEFOUND);
				}
			}else{
				//Should returns list of icons
				Map<String, Object> iconsMap = AppMenuCommonUtil.getAppIconDetails(app); 
				
				JSONObject spaceObject = new JSONObject();
				JSONObject configObject = new JSONObject();
				configObject.put("space_icons", true);
				// Section and component icons follow isThemeUsed, which counts as false when the
				// key is absent; space icons are always on for this placeholder reply.
				boolean isIconsUsed = (iconsMap.containsKey("isThemeUsed") && (Boolean)iconsMap.get("isThemeUsed")) ? true : false;
				configObject.put("section_icons",isIconsUsed);
				configObject.put("component_icons",isIconsUsed);
				
				// deviceType here is still the caller's value, because the web coercion happens
				// only in the app-menu branch; 1 reads webIconType, 2 mobileIconType, any other
				// value tabletIconType.
				String iconTypeForDevice = "webIconType";	
				if(deviceType != 1) {
					iconTypeForDevice = deviceType == 2 ? "mobileIconType" : "tabletIconType";
				}
				
				// Apps that are not migrated use fa; migrated apps map a stored outline style,
				// also the default when the key is missing, to zc-li-outline and any other value
				// to zc-li-solid. Example: isNucleoMigrated true, deviceType 2 and no
				// mobileIconType entry gives zc-li-outline.
				String iconType = "fa";
				if((Boolean)iconsMap.get("isNucleoMigrated")) {
					String iconTypeFromIconsMap = "outline"; 
					if(iconsMap.containsKey(iconTypeForDevice)) {
						 iconTypeFromIconsMap = (String)iconsMap.get(iconTypeForDevice);
					}
					iconType = iconTypeFromIconsMap.equals("outline") ? "zc-li-outline" : "zc-li-solid" ;
				}
				configObject.put("icon_type", iconType);
				
				// One placeholder space with id -1 stands for the whole app when the app menu is
				// off.
				spaceObject.put("id","-1");
				spaceObject.put("display_name","space");
				spaceObject.put("link_name","space");
				spaceObject.put("icon_name","tech-desktop");
				
			    responseObj.put("app_menu_components",new JSONObject()
			    		 								.put("spaces", new JSONArray().put(spaceObject))
			    		 								.put("configurations", configObject));
			    responseObj.put("code", 3000);
			}
		}catch (Exception exception) {
			// A failure keeps whatever keys were already put on responseObj and adds the error
			// key.
			responseObj.put("error", EXCEPTIONOCCURED);
			LOGGER.log(Level.SEVERE, "Exception in App Device Space List :: "+exception.getMessage(),exception);
		}
		
		return responseObj;
	}
	
	/**
     * Gets Default Space Details
     * @param applinkName
     * @param deviceType
     * @param isPortal
     */
	@SuppressWarnings("unchecked")
	public static JSONObject getAppDeviceDefaultSpaceDetails(String applinkName,int deviceType,boolean isPortal) throws Exception {
		
		JSONObject responseObj = new JSONObject();
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(applinkName);
			// Here the web coercion comes before the config lookup, so apps where isCreator5App is
			// false read the web config from the start.
			deviceType = ZohoCreatorUtil.isCreator5App(app) ? deviceType : 1;
			int appDeviceType = deviceType;
			String loginUserZuid = Long.toString(CreatorIAMUtil.getCurrentUser().getZuid());
			boolean isSharedAnalyticsEnabledApp = BusinessUtil.isSharedAnalyticsEnabled(app.getApplicationId());
			
			Map<String,Object> infoParams = null;
			
			if(app.getAppLayoutDetails().isAppMenuEnabled()){
				Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(),deviceType);
				
				HashMap<String,Object> accessibleComponents = AppMenuLiveUtil.computeAccessibleComponents(app,3); 
				ArrayList<Long> accessiblePageComponents = (ArrayList<Long>) accessibleComponents.get("accessiblePageComponents");
				HashMap<String,Boolean> accessibleSystemComponents = (HashMap<String,Boolean>) accessibleComponents.get("accessibleSystemComponents");
				
				// infoParams carries the access results into getValidSpaceId so its recursive
				// calls reuse them instead of recomputing them per space.
				infoParams = new HashMap<String,Object>();
				infoParams.put("loginUserZuid", loginUserZuid);
				infoParams.put("accessiblePageComponents", accessiblePageComponents);
				infoParams.put("accessibleSystemComponents", accessibleSystemComponents);
				infoParams.put("isSharedAnalyticsEnabled",isSharedAnalyticsEnabledApp);
				infoParams.put("isPortal",isPortal);
				
				App_Device_Space appDeviceSpaceObj = app.getAppDeviceDefaultSpaceEntity(appDeviceConfigId);
				
				//Check for default space and fall back to the other device types if not exists
				if(appDeviceSpaceObj == null){
					// Same fallback order as getAppDeviceSpaceList, but triggered by a missing
					// default space instead of an empty space list.
					switch(appDeviceType){
						case 2 : appDeviceType = 3;
							break;
						case 3 : appDeviceType = 2;
							break;
						default : break;
					}
					appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(),appDeviceType);
					appDeviceSpaceObj = app.getAppDeviceDefaultSpaceEntity(appDeviceConfigId);
					if(appDeviceSpaceObj == null){
						appDeviceType = 1;
						appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(),appDeviceType);
						appDeviceSpaceObj = app.getAppDeviceDefaultSpaceEntity(appDeviceConfigId);
					}
				}
	
				// If no default space exists even for web, appDeviceSpaceObj is null here and the
				// exception raised in getValidSpaceId is caught below as EXCEPTIONOCCURED.
				Long vaildSpaceId = getValidSpaceId(app,infoParams,appDeviceSpaceObj);
				// appDeviceType after fallback is passed so the config id recomputed inside the
				// details builder matches the space's own config; a mismatch would make it answer
				// NOSPACEFOUND.
				responseObj = getAppDeviceSpaceDetails(app,appDeviceType,vaildSpaceId,isPortal);
				
			}else{
				
				infoParams = new HashMap<String,Object>();
				// Shared analytics details are requested under the same conditions that admit type
				// 3 sections in the app-menu paths.
				infoParams.put("isSharedAnalyticsDetailsRequired",(isSharedAnalyticsEnabledApp && ZohoCreatorUtil.isCreator5App(app) && loginUserZuid != null && !isPortal));
				responseObj = AppMenuBuilderUtil.generateAppMenuFromAppSections(app,deviceType,3,infoParams);
				// A non-empty generated menu gets code 3000; an empty one gets NOSPACEFOUND.
				if(responseObj != null && responseObj.length() > 0){
					responseObj.put("code", 3000);
				}else{
					responseObj.put("error", NOSPACEFOUND);
				}
			}
	
		}catch (Exception exception) {
			responseObj.put("error", EXCEPTIONOCCURED);
			LOGGER.log(Level.SEVERE, "Exception in AppDevice Default SpaceDetails :: "+exception.getMessage(),exception);
		}
		return responseObj;
	}
	

	/** 
	 * Gets valid space id for application. If the given space has no accessible component, recursively checks the space with the next sequence number
	 * @param app
	 * @param infoParams
	 * @param appDeviceSpace
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public static Long getValidSpaceId(ZCApplication app,Map<String,Object> infoParams,App_Device_Space appDeviceSpace) throws Exception {	
		
		// Every key read here must be present in infoParams, since the booleans are unboxed
		// directly; getAppDeviceDefaultSpaceDetails fills all of them.
		ArrayList<Long> accessiblePageComponents = (ArrayList<Long>) infoParams.get("accessiblePageComponents");
		HashMap<String,Boolean> accessibleSystemComponents = (HashMap<String,Boolean>) infoParams.get("accessibleSystemComponents");
		String loginUserZuid = (String) infoParams.get("loginUserZuid");
		boolean isPortal = (boolean) infoParams.get("isPortal");
		boolean isSharedAnalyticsEnabledApp = (boolean) infoParams.get("isSharedAnalyticsEnabled");
		boolean isLanguageAvailable = accessibleSystemComponents.get("isLanguageAvailable");
		boolean isConnectionAvailable = accessibleSystemComponents.get("isConnectionAvailable");
		boolean isApprovalAvailable = accessibleSystemComponents.get("isApprovalAvailable");
		
		Long appDeviceSpaceId = appDeviceSpace.getAppDeviceSpaceId();

		Iterator<App_Device_Space_Section> appDeviceSpaceSectionItr =  app.getAppDeviceSpaceSectionEntities(appDeviceSpace.getAppDeviceSpaceId());
		while(appDeviceSpaceSectionItr.hasNext()) {
			App_Device_Space_Section appDeviceSpaceSection = appDeviceSpaceSectionItr.next();
			int sectionType = appDeviceSpaceSection.getType();
			// Same section and component rules as getAppDeviceSpaceList, except that the first
			// permitted component returns this space's id at once.
			if(sectionType != 3 || (sectionType == 3 && isSharedAnalyticsEnabledApp && ZohoCreatorUtil.isCreator5App(app) && loginUserZuid != null && !isPortal)) {
				Iterator<App_Device_Section_Component> appDeviceSectionComponents = app.getAppDeviceSectionComponentEntities(appDeviceSpaceSection.getAppDeviceSpaceSectionId());
				while(appDeviceSectionComponents.hasNext()) {
					App_Device_Section_Component sectionComponentObj = appDeviceSectionComponents.next();
					Long appDeviceSectionComponentId = sectionComponentObj.getSectionComponentId();
					int componentType = sectionComponentObj.getComponentType();
					if(componentType == 1){ //page component
						Section_Page_Component appDevicePageComponentObj = app.getAppDeviceSectionPageComponentEntity(appDeviceSectionComponentId);
						Long pageComponentId = appDevicePageComponentObj.getPageComponentId();
						if(accessiblePageComponents.contains(pageComponentId)){
							return appDeviceSpaceId;
						}
					} else if(componentType == 2) { //system components
						Section_System_Component sectionSystemComponentObj = app.getAppDeviceSectionSystemComponentEntity(appDeviceSectionComponentId);
						Long systemComponentId = sectionSystemComponentObj.getSystemComponentId();
						System_Component systemComponentObject = app.getAppDeviceSystemComponentEntity(systemComponentId);
						int systemCompType = systemComponentObject.getType();
						if((systemCompType == 1 && isLanguageAvailable) || 
								(systemCompType == 2 && isConnectionAvailable) || 
								(systemCompType == 3 || systemCompType == 4) && isApprovalAvailable){
							return appDeviceSpaceId;
						}	
					}
				}
			}
		}
		
		// Otherwise the search moves to the visible space in the same config whose sequence number
		// is exactly one higher and tests it recursively. Example: default space at sequence 1
		// with nothing accessible, sequence 2 also empty, sequence 3 accessible returns the id of
		// the sequence 3 space.
		int spaceSqNumToBeReturnedForCheck = appDeviceSpace.getSequenceNumber()+1;
		//If not valid. Checks the space with the next sequence number
		Iterator<App_Device_Space> appDeviceSpaceItr = app.getAppDeviceVisibleSpaceEntities(appDeviceSpace.getAppDeviceConfigId());	
		while(appDeviceSpaceItr.hasNext()){
			App_Device_Space appDeviceSpaceObject = appDeviceSpaceItr.next();
			if((appDeviceSpaceObject.getSequenceNumber()).equals(spaceSqNumToBeReturnedForCheck)) {
				return getValidSpaceId(app,infoParams,appDeviceSpaceObject);
			}
		}
		
		// Reached when no visible space has the next sequence number, including after the last
		// space fails and when numbers skip a value; getAppDeviceDefaultSpaceDetails catches it
		// and reports EXCEPTIONOCCURED.
		throw new Exception("Error get Valid Space Id");
	}
	

	/**
	 * @param applinkName
	 * @param appDeviceSpaceId
	 * @param isPortal
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public static JSONObject getAppDeviceSpaceDetails(String applinkName,Long appDeviceSpaceId,boolean isPortal) throws Exception {
		
		JSONObject responseObj = new JSONObject();
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(applinkName);
			// The device type is derived from the space's own config instead of taken from the
			// caller, so the builder looks up the config for that same device type.
			App_Device_Space  appDeviceSpace = app.getAppDeviceSpaceEntity(appDeviceSpaceId);
			if(appDeviceSpace != null){
				Long appDeviceConfigId = appDeviceSpace.getAppDeviceConfigId();
				int deviceType = app.getAppDeviceConfigEntity(appDeviceConfigId).getDeviceType();
				responseObj = getAppDeviceSpaceDetails(app,deviceType,appDeviceSpaceId,isPortal);
			}else{
				// An unknown space id yields NOSPACEFOUND without going through the exception
				// path.
				responseObj.put("error", NOSPACEFOUND);
			}
		}catch (Exception exception) {
			responseObj.put("error", EXCEPTIONOCCURED);
			LOGGER.log(Level.SEVERE, "Exception in AppDevice SpaceDetails For Space Id :: "+exception.getMessage(),exception);
		}		
		return responseObj;		
	}
	

	/**
	 * Returns the full details of every visible space for a device, each marked with
	 * is_default_space, after the same mobile, tablet and web fallback used by
	 * getAppDeviceSpaceList. apiInfoParams must already hold isPortal, because every per-space
	 * call unboxes it.
	 */
	@SuppressWarnings("unchecked")
	public static JSONObject getAppDeviceSpacesList(String applinkName,int deviceType, HashMap<String, Object> apiInfoParams) throws Exception {
		JSONObject responseObj = new JSONObject();
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(applinkName);
			Long appDeviceConfigId = app.getAppDeviceConfigEntity(deviceType).getAppDeviceConfigId();
			deviceType = ZohoCreatorUtil.isCreator5App(app) ? deviceType : 1;
			Iterator<App_Device_Space> appDeviceSpaceItr = app.getAppDeviceVisibleSpaceEntities(appDeviceConfigId);
								
			//Checking if spaces are enabled for specific device types.If not,take default web.
			int appDeviceType = deviceType;
			if(!appDeviceSpaceItr.hasNext()){
				switch(appDeviceType){
					case 2 : appDeviceType = 3;
						break;
					case 3 : appDeviceType = 2;
						break;
					default : break;
				}
				appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(),appDeviceType);
				appDeviceSpaceItr = app.getAppDeviceVisibleSpaceEntities(appDeviceConfigId);
				if(!appDeviceSpaceItr.hasNext()){
					appDeviceType = 1;
					appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(),appDeviceType);
					appDeviceSpaceItr = app.getAppDeviceVisibleSpaceEntities(appDeviceConfigId);
				}
			}
			JSONObject spaceResponseObj = null;
			JSONObject spaceObj = null;
			JSONArray spaceArray = new JSONArray();
			
			//calculate config obj
			App_Device_Icon_Properties appDeviceIconPropertiesObj = app.getAppDeviceIconProperties(appDeviceConfigId);
			JSONObject configObject = AppMenuCommonUtil.generateJsonForAppDeviceIconProperties(appDeviceIconPropertiesObj);
			// These entries are written into the caller's own map; isMetaApi makes the builder
			// apply the isIdRequired, isCompleteMetaData and section_icons flags to section ids
			// and icons.
			apiInfoParams.put("isFavouriteDetailsRequired", true);
			apiInfoParams.put("isMetaApi", true);
			apiInfoParams.put("space_icons",configObject.get("space_icons"));
			apiInfoParams.put("section_icons",configObject.get("section_icons"));
			apiInfoParams.put("component_icons",configObject.get("component_icons"));
			
			// The first space that builds successfully becomes the default, and an empty string
			// marks that none has been seen yet. Example: spaces A, B, C where A fails the access
			// checks gives B true and C false. The comparison is by link_name, so a later space
			// sharing the default's link name is also flagged.
			String defaultSpaceLinkame = "";
			String currentSpaceLinkame = "";
			while(appDeviceSpaceItr.hasNext()){
				App_Device_Space appDeviceSpace = appDeviceSpaceItr.next();
				spaceResponseObj = getAppDeviceSpaceDetails(app,appDeviceType,appDeviceSpace.getAppDeviceSpaceId(), apiInfoParams);
				// Spaces that answer with an error, hidden ones included, are skipped without
				// logging.
				if(spaceResponseObj != null && spaceResponseObj.has("code") && spaceResponseObj.getInt("code") == 3000) {
					spaceObj = spaceResponseObj.getJSONObject("space");
					currentSpaceLinkame = (String) spaceObj.get("link_name");
					if(defaultSpaceLinkame.isEmpty()) {
						defaultSpaceLinkame = currentSpaceLinkame;
					}
					spaceObj.put("is_default_space", defaultSpaceLinkame.equals(currentSpaceLinkame));
					spaceArray.put(spaceObj);
				}
			}
			if(spaceArray != null && spaceArray.length() > 0) {
				responseObj.put("spaces", spaceArray);
				responseObj.put("code", 3000);
			}else {
				// With no space left, this method reports EXCEPTIONOCCURED rather than
				// NOSPACEFOUND.
				responseObj.put("error", EXCEPTIONOCCURED);
			}
		}catch (Exception exception) {
			responseObj.put("error", EXCEPTIONOCCURED);
			LOGGER.log(Level.SEVERE, "Exception in AppDevice SpaceDetails For Space Id :: "+exception.getMessage(),exception);
		}		
		return responseObj;
	}
	
	/**
	 * Form for callers that only have a portal flag; with no isMetaApi entry, the builder always
	 * includes each section's id and icon.
	 */
	public static JSONObject getAppDeviceSpaceDetails(ZCApplication app,int deviceType,Long appDeviceSpaceId,boolean isPortal) {
		HashMap<String, Object> apiInfoParams = new HashMap<String, Object>();
		apiInfoParams.put("isPortal", isPortal);
		return getAppDeviceSpaceDetails(app,deviceType,appDeviceSpaceId,apiInfoParams);
	}
	
	/**
	 * Gets JSON For Specific Space Details
	 * @param app
	 * @param deviceType
	 * @param appDeviceSpaceId
	 * @param apiInfoParams
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static JSONObject getAppDeviceSpaceDetails(ZCApplication app,int deviceType,Long appDeviceSpaceId, HashMap<String, Object> apiInfoParams) {
	
		JSONObject responseObj = new JSONObject();
		try{
			// This config id must equal the space's own config id; a space from another device
			// config gives NOSPACEFOUND.
			Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(),deviceType);
			App_Device_Space appDeviceSpaceDetail = app.getAppDeviceSpaceEntity(appDeviceSpaceId);
			String loginUserZuid = Long.toString(CreatorIAMUtil.getCurrentUser().getZuid());
			// A missing isPortal entry fails this unboxing, and the catch below then returns
			// EXCEPTIONOCCURED.
			boolean isPortal = (boolean) apiInfoParams.get("isPortal");
			boolean isMetaApi = (apiInfoParams.containsKey("isMetaApi")?(boolean) apiInfoParams.get("isMetaApi"):false);

			if(appDeviceConfigId.equals(appDeviceSpaceDetail.getAppDeviceConfigId())){		
				
				// The space-level JSON is built first so the filtered section list can be attached
				// to it at the end.
				JSONObject appDeviceSpaceObject = AppMenuCommonUtil.generateJsonForAppDeviceSpaceDetails(appDeviceSpaceDetail,deviceType,3, apiInfoParams);
				
				Iterator<App_Device_Space_Section> appDeviceSpaceSectionItr =  app.getAppDeviceSpaceSectionEntities(appDeviceSpaceDetail.getAppDeviceSpaceId());

				// Example: deviceType 2 and section id 42 look up Mobile_Section.42, with the
				// stored display name passed as the default value.
				String sectionsTranslationPrefix = deviceType == 1 ? "Section": deviceType == 2 ? "Mobile_Section" : "Tab_Section";
				LinkedList<Object> appDeviceSectionList = new LinkedList<Object>();
				boolean isSharedAnalyticsEnabledApp = BusinessUtil.isSharedAnalyticsEnabled(app.getApplicationId());
				HashMap<String, Object> accessibleComponents = AppMenuLiveUtil.computeAccessibleComponents(app,3);
				// State carried across sections: whether the current and the previously admitted
				// section hold a space-mapped design component, and whether any admitted section
				// had a valid page or system component.
				boolean hasSpaceMappedDesignComponentInCurrentSection = false;
				boolean hasSpaceMappedDesignComponentInLastSection = false;
				boolean hasValidComponentsInSection = false;
				boolean isSectionIconsRequired = false;
				
				// Defaults, overridden by the values passed in apiInfoParams
				boolean isCompleteMetaData = true;
				boolean isIdRequired = true;
				if(apiInfoParams != null){
					isIdRequired = apiInfoParams.containsKey("isIdRequired")?(boolean) apiInfoParams.get("isIdRequired") : isIdRequired;
					isCompleteMetaData = apiInfoParams.containsKey("isCompleteMetaData") ? (boolean) apiInfoParams.get("isCompleteMetaData") : isCompleteMetaData;
					isSectionIconsRequired = apiInfoParams.containsKey("section_icons") ? (boolean) apiInfoParams.get("section_icons") : isSectionIconsRequired;
				}
				JSONObject lastComponentInList = null;
				
				while(appDeviceSpaceSectionItr.hasNext()){
					App_Device_Space_Section appDeviceSpaceSectionObj = appDeviceSpaceSectionItr.next();
					Long appDeviceSectionId = appDeviceSpaceSectionObj.getAppDeviceSpaceSectionId();
					
					int sectionType = appDeviceSpaceSectionObj.getType();
					
					// Components are generated for every section, including those the type 3 gate
					// below then rejects.
					JSONObject responseForAppDeviceComponents = AppMenuCommonUtil.generateJsonForAppDeviceComponents(app,3,appDeviceSpaceSectionObj, accessibleComponents, apiInfoParams);	
					JSONArray appDeviceComponentArray = responseForAppDeviceComponents.getJSONArray("components");
					
					JSONObject appDeviceSectionJobject = null;
					
					if(sectionType != 3 || (sectionType == 3 && isSharedAnalyticsEnabledApp && ZohoCreatorUtil.isCreator5App(app) && loginUserZuid != null && !isPortal)) {

						boolean hasValidPageOrSytemComponent = (boolean) responseForAppDeviceComponents.get("hasValidPageOrSystemComponent");
						// Type 2 sections are kept with any components at all; other types need at
						// least one valid page or system component.
						if((hasValidPageOrSytemComponent || sectionType == 2) && appDeviceComponentArray != null && appDeviceComponentArray.length() > 0){
							
							appDeviceSectionJobject = new JSONObject();
							appDeviceSectionJobject.put("components", appDeviceComponentArray);
						
							// Updated only when the section is kept, so a rejected section leaves
							// the previous value in place for the next comparison.
							hasSpaceMappedDesignComponentInCurrentSection = (boolean) responseForAppDeviceComponents.get("hasSpaceMappedDesignComponent");
							
							// For two back-to-back type 2 sections that both hold space-mapped
							// design components, the section currently last in the list is removed
							// and the current one is added below, so only one remains.
							if(!appDeviceSectionList.isEmpty() && sectionType == 2 && hasSpaceMappedDesignComponentInLastSection && hasSpaceMappedDesignComponentInCurrentSection) {
								appDeviceSectionList.removeLast();
							}
						}
						
						// Once true it stays true; the space is shown only if some admitted
						// section set it.
						if(!hasValidComponentsInSection) {
							hasValidComponentsInSection = hasValidPageOrSytemComponent;
						}
						
						hasSpaceMappedDesignComponentInLastSection = hasSpaceMappedDesignComponentInCurrentSection;
					}
					
					// Sections rejected above leave appDeviceSectionJobject null and are not
					// added.
					if(appDeviceSectionJobject != null && appDeviceSectionJobject.has("components")) {
						// Meta API replies include the section id only while isIdRequired is on
						// (default true); other replies always include it.
						if(isMetaApi) {
							if(isIdRequired){
								appDeviceSectionJobject.put("id", Long.toString(appDeviceSectionId));
							}
						}
						else {
							appDeviceSectionJobject.put("id", Long.toString(appDeviceSectionId));
						}
						appDeviceSectionJobject.put("type", sectionType);
						// Only sections other than type 2 carry a display name, link name and
						// icon.
						if(sectionType != 2){
							String displayName = appDeviceSpaceSectionObj.getDisplayName(); 
							if(TranslationUtil.hasTranslation()){
								displayName = TranslationUtil.getRebrandValue(sectionsTranslationPrefix+"."+appDeviceSectionId, displayName);	
							}
							appDeviceSectionJobject.put("display_name", displayName);	
							appDeviceSectionJobject.put("link_name", appDeviceSpaceSectionObj.getLinkName());	
							
							// Meta API replies need both isCompleteMetaData and section_icons for
							// the icon; section_icons defaults to false, so the icon is left out
							// when the flag is absent.
							if(isMetaApi) {
								if(isCompleteMetaData && isSectionIconsRequired){
									appDeviceSectionJobject.put("icon_name", appDeviceSpaceSectionObj.getIcon());	
								}
							}
							else {
								appDeviceSectionJobject.put("icon_name", appDeviceSpaceSectionObj.getIcon());	
							}
						}else if(appDeviceSectionList.isEmpty() && ((JSONObject)((JSONArray)appDeviceSectionJobject.get("components")).get(0)).getInt("type") == 31) {
							//Hide the section if the first component is Header Bar(hb)
							continue;
						}
						appDeviceSectionList.add(appDeviceSectionJobject);
					}	
				}
				
				// The two checks are independent: type 2 sections can be kept without setting
				// hasValidComponentsInSection, so a list holding only those still hides the space.
				if (!appDeviceSectionList.isEmpty() && hasValidComponentsInSection) {
					// Despite its name, this holds the last section, and its first component
					// decides whether the section is dropped.
					lastComponentInList = (JSONObject)appDeviceSectionList.getLast();
					JSONArray appDeviceComponentList = (JSONArray) lastComponentInList.get("components");
					// Drop a trailing section of type 2 whose first component is a design component
					if (((int)lastComponentInList.get("type")) == 2) {
						int componentType = ((int) ((JSONObject)appDeviceComponentList.get(0)).get("type"));
						if(AppMenuCommonUtil.DESIGN_COMPONENTS.isValidDesignComponent(componentType)) {
							appDeviceSectionList.removeLast();
						}
					}
					// The LinkedList is handed to JSONObject.put, which wraps a collection as a
					// JSON array.
					appDeviceSpaceObject.put("sections", appDeviceSectionList);
					responseObj.put("space",appDeviceSpaceObject);
					responseObj.put("code", 3000);
				}else {
					// No valid components in the space, so the space is hidden
					responseObj.put("error",NOSPACEFOUND);
				}
			}else{
				responseObj.put("error",NOSPACEFOUND);
			}
					
		}catch(Exception exception){
			responseObj.put("error", EXCEPTIONOCCURED);
			LOGGER.log(Level.SEVERE, "Exception in AppDevice SpaceDetails For SpaceId :: "+exception.getMessage(),exception);
		}
		return responseObj;
	}
	
	
	//Favourite Components APIs
	/**
	 * Adds a component as user favourite.
	 * @param applinkName
	 * @param loginUserId
	 * @param deviceType
	 * @param componentId
	 * @param componentType
	 * @return
	 * @throws Exception 
	 */
	public static JSONObject addAppDeviceFavouriteComponent(String applinkName,Long loginUserId, int deviceType, Long componentId, int componentType) throws Exception {
		// No try block here, so lookup and bean failures reach the caller.
		JSONObject responseObj = new JSONObject();
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(applinkName);
		AppMenuBean appmenuBean = (AppMenuBean) BeanUtil.lookup("AppMenuBean");
		boolean isComponentAdded = appmenuBean.addAsUserFavouriteComponent(app.getApplicationId(), loginUserId, deviceType,componentId,componentType);
		// A failed add gives status error with no code; success gives status success and code
		// 3000.
		String response = isComponentAdded ? "success" : "error";
		responseObj.put("status", response);
		if(isComponentAdded) {
			responseObj.put("code", 3000);
		}
		return responseObj;
	}
	
	/**
	 * Remove App Device Favourite Component
	 * @param applinkName
	 * @param loginUserId
	 * @param deviceType
	 * @param componentId
	 * @param componentType
	 * @return
	 * @throws Exception
	 */
	public static JSONObject removeAppDeviceFavouriteComponent(String applinkName,Long loginUserId, int deviceType, Long componentId, int componentType) throws Exception {
		JSONObject responseObj = new JSONObject();
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(applinkName);
		AppMenuBean appmenuBean = (AppMenuBean) BeanUtil.lookup("AppMenuBean");
		// Same reply shape as the add method: status success with code 3000, or status error
		// alone.
		boolean isComponentRemoved = appmenuBean.removeFromUserFavouriteComponent(app.getApplicationId(), loginUserId, deviceType ,componentId,componentType);
		String response = isComponentRemoved ? "success" : "error";
		responseObj.put("status", response);
		if(isComponentRemoved) {
			responseObj.put("code", 3000);
		}
		return responseObj;
	}
	
	/**
	 * Gets App Device Favourite Components Details
	 * @param applinkName
	 * @param loginUserId
	 * @param deviceType
	 * @return
	 * @throws Exception
	 */
	public static JSONObject getAppDeviceFavouriteComponentsDetails(String applinkName,Long loginUserId,int deviceType) throws Exception {
		JSONObject responseObj = new JSONObject();
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(applinkName);
		// A null array gives status error and no code; an empty array still counts as success.
		JSONArray response = AppMenuLiveUtil.getUserFavouriteComponents(app.getApplicationId(),loginUserId,deviceType,3);
		if(response != null) {
			responseObj.put("code", 3000);
			responseObj.put("components", response);
		}else {
			responseObj.put("status", "error");
		}
		return responseObj;
	}
	
	/**
	 * Checks if the component is made as favourite component or not based on type. Page components (1) are looked up in Favourite_Page_Component by PAGE_COMPONENT_ID, system components (2) in Favourite_System_Component by SYSTEM_COMPONENT_ID.
	 * @param appId
	 * @param userId
	 * @param componentId
	 * @param type
	 * @return
	 * @throws DataAccessException 
	 */
	public static boolean getUserFavouriteComponents(Long appId,Long userId,Long componentId,int type) throws DataAccessException {				
		// Loads the user's favourites for the app once, then filters that DataObject's rows for
		// the component id in the table chosen by type.
		DataObject favCompsDO = AppMenuLiveUtil.getUserFavouriteComponentsDO(appId,userId,true);
		// Types other than 1 and 2 fall through to false without any lookup.
		if(type == 1) {
			Criteria criteria = ZCCriteria.get(new Column("Favourite_Page_Component","PAGE_COMPONENT_ID"),componentId,0);
			Row pageCompRow  = favCompsDO.getRow("Favourite_Page_Component",criteria);
			if(pageCompRow != null) {
				return true;	
			}
		}else if(type == 2) {
			Criteria criteria = ZCCriteria.get(new Column("Favourite_System_Component","SYSTEM_COMPONENT_ID"),componentId,0);
			Row systemCompRow  = favCompsDO.getRow("Favourite_System_Component",criteria);
			if(systemCompRow != null) {
				return true;	
			}
		}
		return false;
	}

}
