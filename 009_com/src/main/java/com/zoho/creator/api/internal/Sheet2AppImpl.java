/*
 * Builds the JSON responses of the sheet-service behavioural API: the apps in the user's space,
 * and the page components of one app. Each method returns a JSON object whose result is success
 * with a response array, or failure with an errorcode and errormessage. Any exception inside the
 * try block is logged and turned into the generic 2930 failure instead of being propagated. The
 * zuid and login user ID come from the ServiceAPIUtil constructor, which has already rejected
 * inactive users. BehaviouralAPI.getInstance creates instances for SHEET2APP.
 */
package com.zoho.creator.api.internal;

import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.home.dashboard.Dashboard;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCResource;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class Sheet2AppImpl extends ServiceAPIUtil {
	/**
	 * String form of the sheet service type. Each app's appServiceType is compared against it to
	 * set createdinsheetapp.
	 */
	private static final String SERVICE_TYPE = ServiceUtil.SERVICE_TYPE_ZOHOSHEET.toString();
	private static final Logger LOGGER = Logger.getLogger(Sheet2AppImpl.class.getName());

	Sheet2AppImpl(long loginuserzuid) throws Exception {
		super(loginuserzuid);
	}

	@Override
	public JSONObject getApps() throws Exception {
		JSONArray appListJSON = new JSONArray();
		JSONObject responseJSON = new JSONObject();
		try {
			ZCAccountUsers users = ZCAccountUsers.getInstance();
			String emailID = users.getEmailFromZuid(getZuid());
			// Listing is gated on app-creation permission, checked for the email resolved from the
			// zuid. Without it the response carries errorcode 8004 and no app list at all.
			if (users.isCreateAppPermitted(emailID)) {
				Iterator<Map<String, Object>> allApps = new Dashboard().getAllapps(getZuid(),
						getMetaBean().getZohoSpaceId()).iterator();
				while (allApps.hasNext()) {
					JSONObject appJSON = new JSONObject();
					Map<String, Object> appInfo = allApps.next();
					appJSON.put("applicationlinkname", appInfo.get("appLinkName"));
					appJSON.put("applicationdisplayname", appInfo.get("appDisplayName"));
					// equals on the constant string returns false for a null or non-String value,
					// so such apps get createdinsheetapp false.
					if (SERVICE_TYPE.equals(appInfo.get("appServiceType"))) {
						appJSON.put("createdinsheetapp", Boolean.TRUE);
					} else {
						appJSON.put("createdinsheetapp", Boolean.FALSE);
					}
					// Copied straight from the dashboard map, not recomputed through
					// ServiceAPIUtil.isAppAccessible.
					appJSON.put("isappaccessible", appInfo.get("isAppAccessible"));
					appListJSON.put(appJSON);
				}
				responseJSON.put("response", appListJSON);
				responseJSON.put("result", "success");
			} else {
				responseJSON.put("result", "failure");
				responseJSON.put("errorcode", 8004);
				responseJSON.put("errormessage", "The user does not have permission to create app.");
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			responseJSON.put("result", "failure");
			responseJSON.put("errorcode", 2930);
			responseJSON.put("errormessage", "Error Occurred. We are sorry for the inconvenience.");
		}
		return responseJSON;
	}

	@Override
	public JSONObject getAppComponents(String appLinkName) throws Exception {
		JSONObject responseJSON = new JSONObject();
		JSONArray componentsJSON = new JSONArray();
		try {
			// Unlike getApps, this requires administrator or developer rights on the named app. If
			// getApplication or getResource throws, the catch below reports errorcode 2930 rather
			// than 8003.
			ZCApplication zcApp = getMetaBean().getApplication(appLinkName);
			ZCResource resource = MetaManagerBeanImpl.getInstance().getResource(zcApp.getApplicationId());
			if (resource.isAdministratorOrDeveloper(getLoginUserID())) {
				Iterator<Long> pageComponents = zcApp.getPageComponentIds().iterator();
				while (pageComponents.hasNext()) {
					Long componentID = pageComponents.next();
					JSONObject componentJSON = new JSONObject();
					Page_Component pageComponent = zcApp.getPageComponentEntity(componentID);
					componentJSON.put("componentlinkname", pageComponent.getComponentName());
					componentJSON.put("componentdisplayname", pageComponent.getDisplayName());
					// getApiType maps the meta type to 1, 2 or 3. A meta type outside
					// APIComponentType throws IllegalStateException, which aborts the whole
					// listing with 2930 instead of skipping that component.
					componentJSON.put("componenttype",
							APIComponentType.getApiType(zcApp.getPageComponentType(componentID)));
					componentsJSON.put(componentJSON);
				}
				responseJSON.put("result", "success");
				responseJSON.put("response", componentsJSON);
			} else {
				responseJSON.put("result", "failure");
				responseJSON.put("errorcode", 8003);
				responseJSON.put("errormessage",
						"The user is in neither app's Administrator nor in Developer profile.");
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			responseJSON.put("result", "failure");
			responseJSON.put("errorcode", 2930);
			responseJSON.put("errormessage", "Error Occurred. We are sorry for the inconvenience.");
		}
		return responseJSON;
	}
}
