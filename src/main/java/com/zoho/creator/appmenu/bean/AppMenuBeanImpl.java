/*
 * Implements the app menu bean for building and maintaining per-device menus of spaces, sections,
 * separators and components. Most methods pass straight through to AppMenuBuilderUtil, and the
 * favourite methods pass through to AppMenuLiveUtil. The migration batch methods query application
 * ids, choose which apps qualify by their environment and sandbox state, and migrate each app
 * through a bean looked up by scope. They build a `<br>`-separated text report and keep going past
 * failures. The bulk and system-section methods break one request into many single reorder, delete
 * or move calls and throw on the first call that reports false.
 */
package com.zoho.creator.appmenu.bean;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.util.AppMenuBuilderUtil;
import com.zoho.creator.edit.util.AppMenuCommonUtil;
import com.zoho.creator.edit.util.AppMenuLiveUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.packages.v2.util.MigrationUtil;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no per-instance state, so every result comes from the utility classes or from the
 * persistence layer.
 */
public class AppMenuBeanImpl implements AppMenuBean {
	/**
	 * Used only by the migration loops, to log an app's failure at SEVERE before adding a failure
	 * line to the report.
	 */
	private static final Logger LOGGER = Logger.getLogger(AppMenuBeanImpl.class.getName());

	/**
	 * Passes the call to AppMenuBuilderUtil and returns the JSON it builds for the new space
	 * unchanged.
	 */
	@Override
	public JSONObject addNewAppDeviceSpace(Long applicationId, int deviceType, String spaceName, int position)
			throws Exception {
		return AppMenuBuilderUtil.createNewAppDeviceSpace(applicationId, deviceType, spaceName, position);
	}

	@Override
	public JSONObject addNewSpaceSection(Long applicationId, int deviceType, Long appDeviceSpaceId, String sectionName,
			int sectionType, int position) throws Exception {
		return AppMenuBuilderUtil.createNewAppDeviceSpaceSection(applicationId, deviceType, appDeviceSpaceId,
				sectionName, sectionType, position);
	}

	@Override
	public JSONObject addNewSeparator(Long applicationId, int deviceType, int parentType, Long parentId,
			int separatorType, String separatorText, int position) throws Exception {
		return AppMenuBuilderUtil.addNewSeparator(applicationId, deviceType, parentType, parentId, separatorType, separatorText, position);
	}
	@Override
	public JSONObject renameAppDeviceSpace(Long applicationId, int deviceType, Long appDeviceSpaceId,
			String appDeviceSectionName) throws Exception {
		return AppMenuBuilderUtil.renameAppDeviceSpace(applicationId, deviceType, appDeviceSpaceId,
				appDeviceSectionName);
	}

	@Override
	public JSONObject renameAppDeviceSpaceSection(Long applicationId, int deviceType, Long appDeviceSectionId,
			String appDeviceSectionName) throws Exception {
		return AppMenuBuilderUtil.renameAppDeviceSpaceSection(applicationId, deviceType, appDeviceSectionId,
				appDeviceSectionName);
	}

	/**
	 * The icon and icon-property updates below return the boolean from AppMenuBuilderUtil as is,
	 * with no check or exception added here.
	 */
	@Override
	public boolean updateAppDeviceSpaceIcon(Long applicationId, int deviceType, Long appDeviceSpaceId,
			String appDeviceSpaceIcon) throws Exception {
		return AppMenuBuilderUtil.updateAppDeviceSpaceIcon(applicationId, deviceType, appDeviceSpaceId,
				appDeviceSpaceIcon);
	}

	@Override
	public boolean updateAppDeviceSectionIcon(Long applicationId, int deviceType, Long appDeviceSectionId,
			String appDeviceSectionIcon) throws Exception {
		return AppMenuBuilderUtil.updateAppDeviceSectionIcon(applicationId, deviceType, appDeviceSectionId,
				appDeviceSectionIcon);
	}

	@Override
	public boolean updateAppDeviceComponentIcon(Long applicationId, int deviceType, int componentType, Long componentId,
			String componentIcon) throws Exception {
		return AppMenuBuilderUtil.updateAppDeviceComponentIcon(applicationId, deviceType, componentType, componentId,
				componentIcon);
	}

	@Override
	public boolean updateAppDeviceIconProps(Long applicationId, int deviceType, int iconType,
			boolean isSpaceIconEnabled, boolean isSectionIconEnabled, boolean isComponentIconEnabled) throws Exception {
		return AppMenuBuilderUtil.updateAppDeviceIconProps(applicationId, deviceType, iconType, isSpaceIconEnabled,
				isSectionIconEnabled, isComponentIconEnabled);
	}

	@Override
	public boolean renameSeparatorText(Long applicationId, int deviceType, Long sectionComponentId, String separatorText) throws Exception {
		return AppMenuBuilderUtil.renameSeparatorText(applicationId, deviceType, sectionComponentId, separatorText);
	}

	@Override
	public boolean reorderAppDeviceSpace(Long applicationId, int deviceType, Long appDeviceSpaceId, int position)
			throws Exception {
		return AppMenuBuilderUtil.reorderAppDeviceSpace(applicationId, deviceType, appDeviceSpaceId, position);
	}

	@Override
	public boolean reorderAppDeviceSection(Long applicationId, int deviceType, Long appDeviceSectionId,
			Long appDeviceSpaceId, int position) throws Exception {
		return AppMenuBuilderUtil.reorderAppDeviceSection(applicationId, deviceType, appDeviceSectionId,
				appDeviceSpaceId, position);
	}

	@Override
	public boolean reorderComponent(Long applicationId, int deviceType, int componentType, Long componentId,
			int targetType, Long targetId, int position) throws Exception {
		return AppMenuBuilderUtil.reorderComponent(applicationId, deviceType, componentType, componentId, targetType,
				targetId, position);
	}

	@Override
	public boolean removeComponent(Long applicationId, int deviceType, int componentType, Long componentId) throws Exception {
		return AppMenuBuilderUtil.removeComponent(applicationId, deviceType, componentType, componentId);
	}

	/**
	 * Migrates in three passes: apps with neither environments nor sandbox, then
	 * environment-enabled production apps, then sandbox-enabled production apps. All passes append
	 * to one report string, which is returned even when some apps fail.
	 */
	@Override
	public String migrateAllAppsToAppMenu(Long scopeId) throws Exception {
		// This separator line starts the report and is appended after most entries, so that each
		// app's output reads as a separate block.
		String formatString = "================================================================================================================================<br>";
		String resultContent = formatString;
		
		SelectQuery sq = new SelectQueryImpl(new Table("WebApplication"));
		// Only APPLICATION_ID is selected, because the loop below needs nothing else from each
		// WebApplication row.
		sq.addSelectColumn(new Column("WebApplication","APPLICATION_ID"));

		sq.setCriteria(AppCreatorUtil.filterAllExcludableAppsCriteria());
		DataObject webAppDS = AppCreatorUtil.getPersistence().get(sq);
		Iterator<Row> webAppRows = webAppDS.getRows("WebApplication");
		while (webAppRows.hasNext()) {
			Row webAppRow = webAppRows.next();
			Long applicationId = webAppRow.getLong("APPLICATION_ID");
			// An app with environments or a sandbox is skipped here, because the later loops
			// migrate those apps through their production app id.
			if(!EnvironmentUtil.isEnvironmentEnabledForApp(applicationId) && !MigrationUtil.isSandboxEnabledForApp(applicationId)) {
				try {
					// The lookup sits inside the try, so a failed lookup is recorded as this app's
					// failure and the loop moves on to the next app.
					AppMenuBean appmenuBean = (AppMenuBean) BeanUtil.lookup("AppMenuBean",scopeId.toString());
					resultContent = resultContent+appmenuBean.migrateNonEnvAppToAppMenu(scopeId, applicationId) + "<br>"+formatString;
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, e.getMessage(), e);
					// After a failure the report gets a line naming the application id and a
					// separator, and the remaining apps are still processed.
					resultContent = resultContent+ "Migration failed for Application_Id :: "+applicationId+"<br>"+formatString;
				}
			}
		}
		for(Long productionAppId : MigrationUtil.getAllC6EnvEnabledProdAppIds()) {
			// Migrates only when menu is not enabled for device type 1 on both the production app
			// and its DEVELOPMENT-environment app; if either one has it, the else branch reports
			// the app as already migrated.
			if(!AppMenuCommonUtil.isMenuEnabledForApp(productionAppId, 1) && !AppMenuCommonUtil.isMenuEnabledForApp(MigrationUtil.getAppIdForGivenEnvType(productionAppId, EnvironmentUtil.EnvironmentType.DEVELOPMENT),1)) {
				try {
					AppMenuBean appmenuBean = (AppMenuBean) BeanUtil.lookup("AppMenuBean",scopeId.toString());
					// Unlike the first pass, no `<br>` or separator is appended after the returned
					// text.
					resultContent = resultContent+appmenuBean.migrateADLMAppToAppMenu(scopeId, productionAppId);
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, e.getMessage(), e);
					resultContent = resultContent+ "Migration failed for ADLM Production Application_Id :: "+productionAppId+"<br>"+formatString;
				}
			} else {
				// This already-migrated line ends with `<br>` but no separator line.
				resultContent = resultContent+"Already migrated for Application_Id :: "+productionAppId+"<br>";
			}
		}
		
		// Sandbox production apps get no already-migrated check here, so each listed id is passed
		// to migrateSandboxAppToAppMenu.
		for(Long productionAppId : MigrationUtil.getAllSandboxEnabledProdAppIds()) {
			try {
				AppMenuBean appmenuBean = (AppMenuBean) BeanUtil.lookup("AppMenuBean",scopeId.toString());
				resultContent = resultContent+appmenuBean.migrateSandboxAppToAppMenu(scopeId, productionAppId);
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, e.getMessage(), e);
				resultContent = resultContent+ "Migration failed for Sandbox Production Application_Id :: "+productionAppId+"<br>"+formatString;
			}
		}
		return resultContent;
	}
		
	/**
	 * Repeats only the first pass of migrateAllAppsToAppMenu, leaving environment and sandbox apps
	 * untouched.
	 */
	@Override
	public String migrateAllNonEnvAppsToAppMenu(Long scopeId) throws Exception {
		String formatString = "================================================================================================================================<br>";
		String resultContent = formatString;
		
		SelectQuery sq = new SelectQueryImpl(new Table("WebApplication"));
		sq.addSelectColumn(new Column("WebApplication","APPLICATION_ID"));

		sq.setCriteria(AppCreatorUtil.filterAllExcludableAppsCriteria());
		DataObject webAppDS = AppCreatorUtil.getPersistence().get(sq);
		Iterator<Row> webAppRows = webAppDS.getRows("WebApplication");
		while (webAppRows.hasNext()) {
			Row webAppRow = webAppRows.next();
			Long applicationId = webAppRow.getLong("APPLICATION_ID");
			if(!EnvironmentUtil.isEnvironmentEnabledForApp(applicationId) && !MigrationUtil.isSandboxEnabledForApp(applicationId)) {
				try {
					AppMenuBean appmenuBean = (AppMenuBean) BeanUtil.lookup("AppMenuBean",scopeId.toString());
					// Each app's result is followed by `<br>` and the separator line, the same as
					// in the combined migration.
					resultContent = resultContent+appmenuBean.migrateNonEnvAppToAppMenu(scopeId, applicationId) + "<br>"+formatString;	
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, e.getMessage(), e);
					resultContent = resultContent+ "Migration failed for Application_Id :: "+applicationId+"<br>"+formatString;
				}
			}
		}
		
		return resultContent;
	}

	/**
	 * The three per-app migrations return the report text from AppMenuBuilderUtil, which the batch
	 * methods concatenate.
	 */
	@Override
	public String migrateNonEnvAppToAppMenu(Long scopeId, Long applicationId) throws Exception {
		return AppMenuBuilderUtil.migrateNonEnvAppToAppMenu(scopeId, applicationId);
	}

	@Override
	public String migrateADLMAppToAppMenu(Long scopeId, Long applicationId) throws Exception {
		return AppMenuBuilderUtil.migrateADLMAppToAppMenu(scopeId, applicationId);
	}

	@Override
	public String migrateSandboxAppToAppMenu(Long scopeId, Long applicationId) throws Exception {
		return AppMenuBuilderUtil.migrateSandboxAppToAppMenu(scopeId, applicationId);
	}

	@Override
	public String migrateFaIcons(Long scopeId, Long applicationId) throws Exception {
		return AppMenuBuilderUtil.migrateFaIcons(scopeId, applicationId);
	}
	
	/**
	 * Unlike the deleteEmpty variants below, the bulk delete uses this method for section element
	 * types.
	 */
	@Override
	public boolean deleteAppDeviceSection(Long applicationId, int deviceType, Long appDeviceSectionId) throws Exception {
		return AppMenuBuilderUtil.deleteAppDeviceSection(applicationId, deviceType, appDeviceSectionId);
	}

	@Override
	public boolean deleteAppDeviceSpace(Long applicationId, int deviceType, Long appDeviceSpaceId) throws Exception {
		return AppMenuBuilderUtil.deleteAppDeviceSpace(applicationId, deviceType, appDeviceSpaceId);
	}

	@Override
	public boolean deleteEmptyAppDeviceSection(Long applicationId, int deviceType, Long appDeviceSectionId) throws Exception {
		return AppMenuBuilderUtil.deleteEmptyAppDeviceSection(applicationId, deviceType, appDeviceSectionId);
	}

	@Override
	public boolean deleteEmptyAppDeviceSpace(Long applicationId, int deviceType, Long appDeviceSpaceId) throws Exception {
		return AppMenuBuilderUtil.deleteEmptyAppDeviceSpace(applicationId, deviceType, appDeviceSpaceId);
	}

	/**
	 * Favourites are keyed by user as well as app, device and component, and are handled by
	 * AppMenuLiveUtil rather than the builder util.
	 */
	@Override
	public boolean addAsUserFavouriteComponent(Long appId, Long userId, int deviceType, Long componentId,
			int componentType) throws Exception {
		return AppMenuLiveUtil.addAsUserFavouriteComponent(appId, userId, deviceType, componentId, componentType);
	}

	@Override
	public boolean removeFromUserFavouriteComponent(Long appId, Long userId, int deviceType, Long componentId,
			int componentType) throws Exception {
		return AppMenuLiveUtil.removeFromUserFavouriteComponent(appId, userId, deviceType, componentId, componentType);
	}

	/**
	 * Each list entry must carry elementType, elementId and position; org.json getInt/getLong
	 * throw if a key is missing. An empty list returns false without any call.
	 */
	@Override
	public boolean bulkReorder(Long applicationId, int deviceType, int targetType, Long targetId, JSONArray reorderList)
			throws Exception {
		boolean isUpdated = false;
		for(int i=0;i<reorderList.length();i++) {
			JSONObject reorderObj = reorderList.getJSONObject(i);
			int elementType = reorderObj.getInt("elementType");
			Long elementId =reorderObj.getLong("elementId");
			int position = reorderObj.getInt("position");
			// Element types 1 to 3 are treated as sections and moved into targetId as the space
			// id, and targetType is not passed to that call.
			if (elementType == 1 || elementType == 2 || elementType == 3) {
				isUpdated = reorderAppDeviceSection(applicationId, deviceType, elementId, targetId, position);
			} else {
				// Types 11 to 13 map to component type 1 and types 21 to 24 to type 2, and any
				// other code falls back to 3. For example, elementType 22 gives
				// reorderComponent(..., 2, elementId, targetType, targetId, position).
				int componentType = 3;
				if (elementType == 11 || elementType == 12 || elementType == 13) {
					componentType = 1;
				} else if (elementType == 21 || elementType == 22 || elementType == 23 || elementType == 24) {
					componentType = 2;
				}
				isUpdated = reorderComponent(applicationId, deviceType, componentType, elementId, targetType, targetId, position);
			}
			// Stops at the first false with an exception naming the element; entries earlier in
			// the list have already been sent by then.
			if(!isUpdated) {
				throw new Exception("APP_MENU_OPERATION failure on bulk reorder while reordering elementId : "+elementId);
			}
		}
		// Reaching this line means every entry succeeded, so it returns true for a non-empty list.
		return isUpdated;
	}

	@Override
	public boolean bulkDelete(Long applicationId, int deviceType, JSONArray deleteList) throws Exception {
		boolean isUpdated = false;
		for(int i=0;i<deleteList.length();i++) {
			JSONObject reorderObj = deleteList.getJSONObject(i);
			int elementType = reorderObj.getInt("elementType");
			Long elementId =reorderObj.getLong("elementId");
			if (elementType == 1 || elementType == 2 || elementType == 3) {
				isUpdated = deleteAppDeviceSection(applicationId, deviceType, elementId);
			} else {
				int componentType = 3;
				if (elementType == 11 || elementType == 12 || elementType == 13) {
					componentType = 1;
				} else if (elementType == 21 || elementType == 22 || elementType == 23 || elementType == 24) {
					componentType = 2;
				}
				isUpdated = removeComponent(applicationId, deviceType, componentType, elementId);
			}
			// The first failed delete throws, and deletes already done for earlier entries are not
			// undone here.
			if(!isUpdated) {
				throw new Exception("APP_MENU_OPERATION failure on bulk deletion while deleting elementId : "+elementId);
			}
		}
		return isUpdated;
	}

	@Override
	public JSONObject addNewSystemSection(Long applicationId, int deviceType, Long appDeviceSpaceId, String appDeviceSectionName, Integer position, Object[] componentIds) throws Exception {
		JSONObject sectionObj = addNewSpaceSection(applicationId, deviceType, appDeviceSpaceId, appDeviceSectionName, 1, position);
		boolean isUpdated = false;
		for(int i=0;i<componentIds.length;i++) {
			// Each id is parsed from its toString form, and positions follow array order starting
			// at 1. For example, ids {"7","9"} put 7 at position 1 and 9 at position 2 in the new
			// section.
			isUpdated = reorderComponent(applicationId, deviceType, 2, Long.parseLong(componentIds[i].toString()), 2, sectionObj.getLong("appDeviceSectionId"), i+1);
			if(!isUpdated) {
				// A failed move throws after the section has been created and earlier components
				// moved, so that state remains as it is.
				throw new Exception("APP_MENU_OPERATION failure on component reorder "+componentIds[i]);
			}
		}
		// Returns the JSON from the section creation; it does not reflect the component moves made
		// afterwards.
		return sectionObj;
	}

	/**
	 * Page renames take a display name and a link name with no device type, whereas system
	 * component renames are per device.
	 */
	@Override
	public JSONObject renamePageComponent(Long applicationId, Long componentId, String displayName, String linkName) throws Exception {
		return AppMenuBuilderUtil.renamePageComponent(applicationId, componentId, displayName, linkName);
	}

	@Override
	public JSONObject renameSystemComponent(Long applicationId, int deviceType, Long componentId, String displayName) throws Exception {
		return AppMenuBuilderUtil.renameSystemComponent(applicationId, deviceType, componentId, displayName);
	}

	/**
	 * Works from an app device config id rather than an application id and returns the util's
	 * boolean unchanged.
	 */
	@Override
	public boolean mapPageCompToInventorySpaceSection(Long appDeviceConfigId, Long pageComponentId) throws Exception {
		return AppMenuBuilderUtil.mapPageCompToInventorySpaceSection(appDeviceConfigId, pageComponentId);
	}

}
