/*
 * Declares the app menu operations for one application and device type: spaces hold sections,
 * components are placed into a target container, and separators are added under a parent chosen by
 * parentType and parentId, each placed by a position index. Create calls and the space and section
 * renames return a JSON object describing the result, while update, reorder and delete calls
 * return a success flag. The bulk calls combine the single-item ones. Per-user favourites take an
 * extra userId, while the migration calls work at scope level or for one application.
 */
package com.zoho.creator.appmenu.bean;

import org.json.JSONArray;
import org.json.JSONObject;

public interface AppMenuBean {

	JSONObject addNewAppDeviceSpace(Long applicationId, int deviceType, String spaceName, int position)
			throws Exception;

	JSONObject addNewSpaceSection(Long applicationId, int deviceType, Long appDeviceSpaceId, String sectionName,
			int sectionType, int position) throws Exception;

	JSONObject addNewSeparator(Long applicationId, int deviceType, int parentType, Long parentId, int separatorType,
			String separatorText, int position) throws Exception;

	JSONObject renameAppDeviceSpace(Long applicationId, int deviceType, Long appDeviceSpaceId,
			String appDeviceSectionName) throws Exception;

	JSONObject renameAppDeviceSpaceSection(Long applicationId, int deviceType, Long appDeviceSectionId,
			String appDeviceSectionName) throws Exception;

	boolean updateAppDeviceSpaceIcon(Long applicationId, int deviceType, Long appDeviceSpaceId,
			String appDeviceSpaceIcon) throws Exception;

	boolean updateAppDeviceSectionIcon(Long applicationId, int deviceType, Long appDeviceSectionId,
			String appDeviceSectionIcon) throws Exception;

	boolean updateAppDeviceComponentIcon(Long applicationId, int deviceType, int componentType, Long componentId,
			String componentIcon) throws Exception;

	boolean updateAppDeviceIconProps(Long applicationId, int deviceType, int iconType, boolean isSpaceIconEnabled,
			boolean isSectionIconEnabled, boolean isComponentIconEnabled) throws Exception;

	boolean renameSeparatorText(Long applicationId, int deviceType, Long sectionComponentId, String separatorText)
			throws Exception;

	boolean reorderAppDeviceSpace(Long applicationId, int deviceType, Long appDeviceSpaceId, int position)
			throws Exception;

	/**
	 * appDeviceSpaceId is the space the section is placed in; bulkReorder passes its targetId
	 * here.
	 */
	boolean reorderAppDeviceSection(Long applicationId, int deviceType, Long appDeviceSectionId, Long appDeviceSpaceId,
			int position) throws Exception;

	/**
	 * targetType and targetId name the container the component is placed in; addNewSystemSection
	 * passes targetType 2 with a section id.
	 */
	boolean reorderComponent(Long applicationId, int deviceType, int componentType, Long componentId, int targetType,
			Long targetId, int position) throws Exception;

	boolean removeComponent(Long applicationId, int deviceType, int componentType, Long componentId) throws Exception;

	boolean deleteAppDeviceSection(Long applicationId, int deviceType, Long appDeviceSectionId) throws Exception;

	boolean deleteAppDeviceSpace(Long applicationId, int deviceType, Long appDeviceSpaceId) throws Exception;

	boolean deleteEmptyAppDeviceSection(Long applicationId, int deviceType, Long appDeviceSectionId) throws Exception;

	boolean deleteEmptyAppDeviceSpace(Long applicationId, int deviceType, Long appDeviceSpaceId) throws Exception;

	boolean addAsUserFavouriteComponent(Long appId, Long userId, int deviceType, Long componentId, int componentType)
			throws Exception;

	boolean removeFromUserFavouriteComponent(Long appId, Long userId, int deviceType, Long componentId,
			int componentType) throws Exception;

	/**
	 * Each entry of reorderList is an object with elementType, elementId and position, while
	 * bulkDelete entries need only elementType and elementId. In the shown implementation element
	 * types 1 to 3 are sections and all other types are components.
	 */
	boolean bulkReorder(Long applicationId, int deviceType, int targetType, Long targetId, JSONArray reorderList)
			throws Exception;

	boolean bulkDelete(Long applicationId, int deviceType, JSONArray deleteList) throws Exception;

	/**
	 * position is a boxed Integer although addNewSpaceSection takes int, so the shown
	 * implementation fails on null; componentIds may be any objects whose toString is a numeric
	 * id.
	 */
	JSONObject addNewSystemSection(Long applicationId, int deviceType, Long appDeviceSpaceId,
			String appDeviceSectionName, Integer position, Object[] componentIds) throws Exception;

	JSONObject renamePageComponent(Long applicationId, Long componentId, String displayName, String linkName)
			throws Exception;

	JSONObject renameSystemComponent(Long applicationId, int deviceType, Long componentId, String displayName)
			throws Exception;

	/**
	 * App menu migrations; each returns a text report of what was migrated.
	 */
	String migrateAllAppsToAppMenu(Long scopeId) throws Exception;

	String migrateAllNonEnvAppsToAppMenu(Long scopeId) throws Exception;

	String migrateNonEnvAppToAppMenu(Long scopeId, Long applicationId) throws Exception;

	String migrateADLMAppToAppMenu(Long scopeId, Long applicationId) throws Exception;

	String migrateSandboxAppToAppMenu(Long scopeId, Long applicationId) throws Exception;

	String migrateFaIcons(Long scopeId, Long applicationId) throws Exception;

	/**
	 * Takes a device config id rather than an application id, unlike every other method here.
	 */
	boolean mapPageCompToInventorySpaceSection(Long appDeviceConfigId, Long pageComponentId) throws Exception;

}
