/*
 * Serves two JSON requests for the application bound to the current request: a listing of its
 * sections with their page components and icons, and the details of one page component looked up
 * by link name. For the listing, getDeviceType first picks which layout to read. getIconConfig
 * then reads the app theme once into a shared map, and fillIconDetails consults that map for every
 * section and component. The application ID comes from the per-thread Variables held by AuthUtil.
 * Both requests build a JSON object with a status field and send it through writeResponse in both
 * the success and the error path.
 */
package com.zoho.creator.zcapi.v2;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Themes;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ua.UAApplication;
import com.zoho.creator.themes.CustomThemeBean;
import com.zoho.creator.themes.CustomThemeUtil;
import com.zoho.creator.zcapi.v2.actions.ApiActionBean;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handling application API
 */
public class ApplicationAPI extends ApiActionBean {

	private static final long serialVersionUID = 3828730035512256979L;

	private static final Logger LOGGER = Logger.getLogger(ApplicationAPI.class.getName());
	
	/**
	 * To get App section and its components
	 * @throws Exception
	 */
	public void getAppSectionComponents() throws Exception {
		
		JSONObject responseJSON = new JSONObject();
		// Declared outside the try block so that the error response still carries the sections
		// completed before a failure.
		JSONArray responseArray = new JSONArray();
		
		try {
			long applicationID = (((Variables) AuthUtil.variables.get()).getApplication().getAppId());
			UAApplication uaApp = UAApplication.getInstance(applicationID);
			ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(applicationID);
			// The device type is resolved first because both the sections fetched and the icon
			// keys read from the theme depend on it.
			int deviceType = getDeviceType(zcApp);

			// fetching and preparing custom icon related information to apply in components
			Map<String, Object> iconConfig = getIconConfig(deviceType, zcApp);
			
			Iterator<Application_Section> applicationSections  = uaApp.getApplicationSections(deviceType);
			while (applicationSections.hasNext()) {
				JSONObject sectionJSON = new JSONObject();
				JSONArray sectionComponentArray = new JSONArray();
				Application_Section applicationSection = applicationSections.next();
				Iterator<Page_Component> pageComponents = uaApp.getPageComponents(applicationSection);
				sectionJSON.put("sectionlinkname", applicationSection.getSectionName());
				sectionJSON.put("sectiondisplayname", applicationSection.getSectionName());
				
				// fetching and setting icon details for App section
				fillIconDetails(sectionJSON, iconConfig, applicationSection.getSectionId(), Boolean.TRUE, zcApp);

				// Components are read in the order the iterator gives for this section, and each
				// component's type is looked up in the app metadata by its ID.
				while (pageComponents.hasNext()) {
					JSONObject sectionComponentJSON = new JSONObject();
					Page_Component pageComponent = pageComponents.next();
					long componentID = pageComponent.getPageComponentId();
					int componentType = zcApp.getPageComponentType(componentID);
					sectionComponentJSON.put("componenttype", componentType);
					sectionComponentJSON.put("componentlinkname", pageComponent.getComponentName());
					sectionComponentJSON.put("componentdisplayname", pageComponent.getDisplayName());

					// fetching and setting icon details for page components(report, form, dashboard, etc.,)
					fillIconDetails(sectionComponentJSON, iconConfig, componentID, Boolean.FALSE, zcApp);
					sectionComponentArray.put(sectionComponentJSON);
				}
				sectionJSON.put("sectioncomponents", sectionComponentArray);
				responseArray.put(sectionJSON);
			}
			responseJSON.put("status", "success");
			responseJSON.put("response", responseArray);
		} catch (Exception ex) {
			// On any failure, including a non-numeric device_type, the status becomes error and
			// the response keeps the partly built array. A fixed message is added and the
			// exception is logged rather than rethrown.
			responseJSON.put("status", "error");
			responseJSON.put("response", responseArray);
			responseJSON.put("message",
					"Error Occurred. We are sorry for the inconvenience.");
			LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
		}
		writeResponse(responseJSON);
	}

	/**
	 * To get the type of a page component
	 * @throws Exception
	 */
	public void getPageComponentType() throws Exception {
		JSONObject responseJSON = new JSONObject();
		try {
			JSONObject componentJSON = new JSONObject();
			// If the link name is missing or matches no component and the lookup returns null, the
			// next line throws and the catch block produces the error response.
			String componentLinkName = (String) request.getAttribute("componentLinkName");
			long applicationID = (((Variables) AuthUtil.variables.get()).getApplication().getAppId());
			ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(applicationID);
			Page_Component pageComponent = zcApp.getPageComponentEntity(componentLinkName);
			long componentID = pageComponent.getPageComponentId();
			
			componentJSON.put("componenttype", zcApp.getPageComponentType(componentID));
			componentJSON.put("componentlinkname", pageComponent.getComponentName());
			componentJSON.put("componentdisplayname", pageComponent.getDisplayName());
			responseJSON.put("status", "success");
			responseJSON.put("response", componentJSON);			
		} catch (Exception e) {
			// Unlike the section listing, the error text is put under "response" itself and no
			// "message" key is added.
			responseJSON.put("status", "error");
			responseJSON.put("response", "Error Occurred. We are sorry for the inconvenience.");			
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		writeResponse(responseJSON);
	}

	/**
	 * To get and prepare device type based on mobile device presents in App and reqested
	 * (1 - desktop, 2 - mobile, 3 - tablet)
	 * @param zcApp {@link ZCApplication}
	 * @return deviceType
	 * @throws DataAccessException
	 */
	private int getDeviceType(ZCApplication zcApp) throws DataAccessException {
		// Defaults to 1 when the request has no device_type. A non-numeric value makes parseInt
		// throw, and the exception propagates to the caller's catch block.
		int deviceType = 1;
		if(request.getAttribute("device_type") != null){
			String device_type = (String)request.getAttribute("device_type");
			deviceType = Integer.parseInt(device_type);
		}
		// Apps for which isCreator5App is false always use layout 1, whatever the request asked
		// for.
		if (ZohoCreatorUtil.isCreator5App(zcApp)==false) {
			deviceType = 1;
		}else{
			// When the requested layout has no section entity, mobile and tablet are swapped, and
			// anything else falls to 1. For example, a request for 2 with no mobile sections
			// becomes 3, and becomes 1 if 3 is also missing.
			if (zcApp.getApplicationSectionEntity(deviceType) == null) {
				switch (deviceType) {
				case 2:
					deviceType = 3;
					break;
				case 3:
					deviceType = 2;
					break;

				default:
					deviceType = 1;
					break;
				}
				if (zcApp.getApplicationSectionEntity(deviceType) == null) {
					deviceType = 1;
				}
			}
		}
		return deviceType;
	}

	/**
	 * To get configured icon details from custom theme
	 * @return iconConfig
	 * @throws JSONException
	 * @throws DataAccessException
	 */
	private Map<String, Object> getIconConfig(int deviceType, ZCApplication zcApp) throws JSONException, DataAccessException {
		
		// Stays false when the app has no theme in use or the theme config has no ICONS array. In
		// that case only this key is stored, and fillIconDetails adds nothing.
		boolean hasIconConfig = Boolean.FALSE;
		App_Themes appCustomTheam = zcApp.getUsedThemeEntity();
		Map<String, Object> iconConfigMap = new HashMap<>();
		
		if (appCustomTheam != null) {
			CustomThemeBean bean = CustomThemeBean.getInstance(((Variables) AuthUtil.variables.get()).getScope().getScopeId(), 0l, appCustomTheam);
			// The theme's stored config takes precedence. The bean's config is used only when the
			// stored config is null.
			JSONObject sectionIcon = (appCustomTheam.getConfig() != null) ? new JSONObject(appCustomTheam.getConfig()) : bean.getJsonConfig();
			
			if(sectionIcon.has("ICONS")) {
				String device = "icon";
				String iconType = "iconType";
				Map<Long, Object> iconMap = new HashMap<>();
				// Absent means false, which selects the older format where each map value is a
				// plain icon name.
				boolean isNucleoMigrated = sectionIcon.has("isNucleoMigrated") ? sectionIcon.getBoolean("isNucleoMigrated") : Boolean.FALSE;
				
				// Key names depend on the layout: 2 reads mobileIcon/mobileIconType, 3 reads
				// tabletIcon/tabletIconType, and everything else, including apps where
				// isCreator5App is false, reads icon/iconType.
				if(ZohoCreatorUtil.isCreator5App(zcApp)) {
					if(deviceType == 2) {
						device = "mobileIcon";
						iconType = "mobileIconType";
					} else if(deviceType == 3) {
						device = "tabletIcon";
						iconType = "tabletIconType";
					}
				}
				
				JSONArray iconArray = sectionIcon.getJSONArray("ICONS");
				// One lowercased file type applies to every icon in the array. It falls back to
				// the generic iconType key, and get throws JSONException if neither key exists.
				String fileType = sectionIcon.has(iconType) ? sectionIcon.get(iconType).toString().toLowerCase() : sectionIcon.get("iconType").toString().toLowerCase();
				
				for (int i = 0; i < iconArray.length(); i++) {
					JSONObject iconJSON = iconArray.getJSONObject(i);
					
					int type = iconJSON.has("type") ? iconJSON.getInt("type") : -1;
					long componentID = iconJSON.has("id") ? iconJSON.getLong("id") : 0;
					String sectionID = iconJSON.has("sectionid") ? String.valueOf(iconJSON.get("sectionid")) : "";
					String iconName = iconJSON.has(device) ? String.valueOf(iconJSON.get(device)) : (iconJSON.has("icon") ? String.valueOf(iconJSON.get("icon")) : "");
					
					// Section entries (type 0) are keyed by their section ID, so sections and
					// components share one map keyed by ID. For example,
					// {"type":0,"sectionid":"42"} is stored under 42.
					if (type == 0 && !sectionID.equals("")) {
						componentID = Long.parseLong(sectionID);
					}
					
					// For migrated configs every entry is stored, even with ID 0 or an empty name,
					// as an object holding name and file type. Otherwise only entries with a
					// non-zero ID and a non-empty name are stored, as plain strings. A repeated ID
					// overwrites the earlier entry.
					if (isNucleoMigrated) {
						JSONObject iconConfig = new JSONObject();
						iconConfig.put("iconName", iconName);
						iconConfig.put("fileType", fileType);
						iconMap.put(componentID, iconConfig);
					} else if (componentID != 0 && !iconName.equals("")) {
						iconMap.put(componentID, iconName);
					}
				}
				// True only when at least one entry was stored, which lets fillIconDetails read
				// the map without an emptiness check.
				hasIconConfig = iconMap.size() > 0 ? true : false;
				
				iconConfigMap.put("iconMap", iconMap);
				iconConfigMap.put("isNucleoMigrated", isNucleoMigrated);
			}
		}
		iconConfigMap.put("hasIconConfig", hasIconConfig);
		
		return iconConfigMap;
	}
	
	/**
	 * To fillup icon details in the respective section and component
	 * @param appComponent
	 * @param iconConfig
	 * @param componentID
	 * @param isAppSection
	 * @throws JSONException
	 */
	private void fillIconDetails(JSONObject appComponent, Map<String, Object> iconConfig, Long componentID, boolean isAppSection, ZCApplication zcApp) throws JSONException {
		// Expects a map built by getIconConfig, which always sets this key.
		boolean hasIconConfig = (boolean) iconConfig.get("hasIconConfig");
		
		if (hasIconConfig) {
			boolean isNucleoMigrated = (boolean) iconConfig.get("isNucleoMigrated");
			Map<Long, Object> iconMap = (Map<Long, Object>) iconConfig.get("iconMap");
			
			// There are three cases: an explicitly configured icon, a migrated default, or a
			// legacy FontAwesome default.
			if (iconMap.get(componentID) != null) {
				if (isNucleoMigrated) {
					JSONObject iconDetails = (JSONObject) iconMap.get(componentID);
					String iconName = String.valueOf(iconDetails.get("iconName"));
					String fileType = String.valueOf(iconDetails.get("fileType"));
					
					// Names starting with "social-" are treated as solid. Solid maps to icontype
					// "2" and anything else to "3"; for example, "zc-li-outline" with "social-x"
					// gives "2".
					if(iconName.startsWith("social-")) {
						fileType = "zc-li-solid";
					}
					fileType = ("zc-li-solid").equals(fileType) ? "2" : "3";
					appComponent.put("icontype", fileType);
					appComponent.put("icon", CustomThemeUtil.getIconContentForApi(fileType, iconName));
				} else {
					String iconName = (String) iconMap.get(componentID);
					// check if FontAwesome icon class name is available in map, then it is prepared and set to app section/page component
					iconName = (CustomThemeUtil.getfaiconcontentmap().containsKey(iconName)) ? (String) CustomThemeUtil.getfaiconcontentmap().get(iconName) : "f022";
					appComponent.put("icon", iconName);
				}
			} else if (isNucleoMigrated) {
				String defaultIcon = "";
				// The map is non-empty here because hasIconConfig is true. Every entry carries the
				// same file type, so the first entry gives the app-wide style.
				Map.Entry<Long, Object> entry = iconMap.entrySet().iterator().next();
				JSONObject iconDetails = (JSONObject) entry.getValue();
				String fileType = String.valueOf(iconDetails.get("fileType"));
				boolean isSolid = ("zc-li-solid").equals(fileType);
				fileType = isSolid ? "2" : "3";
				
				if(isAppSection) {
					// Default icon for app section(outline and solid)
					defaultIcon = isSolid ? "e914" : "eeb2";
				} else {
					// get default icon class name and prepare the icon content
					String defaultClassName = CustomThemeUtil.getDefaultComponentIcon(zcApp, componentID, Boolean.FALSE);
					// An empty default class name leaves the component's icon as the empty string.
					defaultIcon = !defaultClassName.equals("") ? CustomThemeUtil.getIconContentForApi(fileType, defaultClassName) : defaultIcon;
				} 
				appComponent.put("icon", defaultIcon);
				appComponent.put("icontype", fileType);
			} else {
				// get default icon class name from FontAwesome and sets to app section/page component
				String defaultClassName = CustomThemeUtil.getDefaultComponentIcon(zcApp, componentID, Boolean.TRUE);
				if(defaultClassName.equals("")) {
					appComponent.put("icon", "f022");
				} else {
					//FontAwesome icon
					appComponent.put("icon", CustomThemeUtil.getIconContentForApi("1", defaultClassName));
				}
			}
		}
	}

	/**
	 * To print response
	 * @param responseJSON
	 * @throws IOException
	 */
	private void writeResponse(JSONObject responseJSON) throws IOException {
		// The encoding is set before getWriter because the writer's charset is fixed when it is
		// obtained, so the later content type cannot change it.
		response.setCharacterEncoding("UTF-8");
		PrintWriter out = response.getWriter();
		response.setContentType("text/json");
		out.print(responseJSON);
	}
}
