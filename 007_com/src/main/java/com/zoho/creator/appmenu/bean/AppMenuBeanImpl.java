/*
 * Implements the app menu operations by passing each call straight to AppMenuBuilderUtil, or to
 * AppMenuLiveUtil for per-user favourites, and returning its result unchanged. The bulk methods
 * and addNewSystemSection are the only ones with their own logic: they loop over their input, call
 * the single-item methods of this class, and throw at the first step that reports false. Nothing
 * here undoes steps already applied, so a failure partway leaves the earlier items changed. The
 * class keeps no per-instance state, so its calls can be made in any order.
 */
package com.zoho.creator.appmenu.bean;

import com.zoho.creator.edit.util.AppMenuBuilderUtil;
import com.zoho.creator.edit.util.AppMenuLiveUtil;

import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppMenuBeanImpl implements AppMenuBean {
	private static final Logger LOGGER = Logger.getLogger(AppMenuBeanImpl.class.getName());

	@Override
	public JSONObject addNewAppDeviceSpace(Long applicationId, int deviceType, String spaceName, int position) throws Exception {
		return AppMenuBuilderUtil.createNewAppDeviceSpace(applicationId, deviceType, spaceName, position);
	}

	@Override
	public JSONObject addNewSpaceSection(Long applicationId, int deviceType, Long appDeviceSpaceId, String sectionName, int sectionType, int position) throws Exception {
		return AppMenuBuilderUtil.createNewAppDeviceSpaceSection(applicationId, deviceType, appDeviceSpaceId, sectionName, sectionType, position);
	}

	@Override
	public JSONObject addNewSeparator(Long applicationId, int deviceType, int parentType, Long parentId, int separatorType, String separatorText, int position) throws Exception {
		return AppMenuBuilderUtil.addNewSeparator(applicationId, deviceType, parentType, parentId, separatorType, separatorText, position);
	}

	@Override
	public JSONObject renameAppDeviceSpace(Long applicationId, int deviceType, Long appDeviceSpaceId, String appDeviceSectionName) throws Exception {
		return AppMenuBuilderUtil.renameAppDeviceSpace(applicationId, deviceType, appDeviceSpaceId, appDeviceSectionName);
	}

	@Override
	public JSONObject renameAppDeviceSpaceSection(Long applicationId, int deviceType, Long appDeviceSectionId, String appDeviceSectionName) throws Exception {
		return AppMenuBuilderUtil.renameAppDeviceSpaceSection(applicationId, deviceType, appDeviceSectionId, appDeviceSectionName);
	}

	@Override
	public boolean updateAppDeviceSpaceIcon(Long applicationId, int deviceType, Long appDeviceSpaceId, String appDeviceSpaceIcon) throws Exception {
		return AppMenuBuilderUtil.updateAppDeviceSpaceIcon(applicationId, deviceType, appDeviceSpaceId, appDeviceSpaceIcon);
	}

	@Override
	public boolean updateAppDeviceSectionIcon(Long applicationId, int deviceType, Long appDeviceSectionId, String appDeviceSectionIcon) throws Exception {
		return AppMenuBuilderUtil.updateAppDeviceSectionIcon(applicationId, deviceType, appDeviceSectionId, appDeviceSectionIcon);
	}

	@Override
	public boolean updateAppDeviceComponentIcon(Long applicationId, int deviceType, int componentType, Long componentId, String componentIcon) throws Exception {
		return AppMenuBuilderUtil.updateAppDeviceComponentIcon(applicationId, deviceType, componentType, componentId, componentIcon);
	}

	@Override
	public boolean updateAppDeviceIconProps(Long applicationId, int deviceType, int iconType, boolean isSpaceIconEnabled, boolean isSectionIconEnabled, boolean isComponentIconEnabled) throws Exception {
		return AppMenuBuilderUtil.updateAppDeviceIconProps(applicationId, deviceType, iconType, isSpaceIconEnabled, isSectionIconEnabled, isComponentIconEnabled);
	}

	@Override
	public boolean renameSeparatorText(Long applicationId, int deviceType, Long sectionComponentId, String separatorText) throws Exception {
		return AppMenuBuilderUtil.renameSeparatorText(applicationId, deviceType, sectionComponentId, separatorText);
	}

	@Override
	public boolean reorderAppDeviceSpace(Long applicationId, int deviceType, Long appDeviceSpaceId, int position) throws Exception {
		return AppMenuBuilderUtil.reorderAppDeviceSpace(applicationId, deviceType, appDeviceSpaceId, position);
	}

	@Override
	public boolean reorderAppDeviceSection(Long applicationId, int deviceType, Long appDeviceSectionId, Long appDeviceSpaceId, int position) throws Exception {
		return AppMenuBuilderUtil.reorderAppDeviceSection(applicationId, deviceType, appDeviceSectionId, appDeviceSpaceId, position);
	}

	@Override
	public boolean reorderComponent(Long applicationId, int deviceType, int componentType, Long componentId, int targetType, Long targetId, int position) throws Exception {
		return AppMenuBuilderUtil.reorderComponent(applicationId, deviceType, componentType, componentId, targetType, targetId, position);
	}

	@Override
	public boolean removeComponent(Long applicationId, int deviceType, int componentType, Long componentId) throws Exception {
		return AppMenuBuilderUtil.removeComponent(applicationId, deviceType, componentType, componentId);
	}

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
	 * Favourites are per user, so unlike the builder edits these take a userId and go to
	 * AppMenuLiveUtil rather than the builder utility.
	 */
	@Override
	public boolean addAsUserFavouriteComponent(Long appId, Long userId, int deviceType, Long componentId, int componentType) throws Exception {
		return AppMenuLiveUtil.addAsUserFavouriteComponent(appId, userId, deviceType, componentId, componentType);
	}

	@Override
	public boolean removeFromUserFavouriteComponent(Long appId, Long userId, int deviceType, Long componentId, int componentType) throws Exception {
		return AppMenuLiveUtil.removeFromUserFavouriteComponent(appId, userId, deviceType, componentId, componentType);
	}

	/**
	 * Reorders each entry of reorderList in list order, reading elementType, elementId and
	 * position from it; a missing key makes the JSON getter throw. Returns false only for an empty
	 * list, because any false from a step throws instead. targetType is passed on only for
	 * components, while section entries use targetId as the space they are placed in.
	 */
	@Override
	public boolean bulkReorder(Long applicationId, int deviceType, int targetType, Long targetId, JSONArray reorderList) throws Exception {
		boolean isUpdated = false;
		for (int i = 0; i < reorderList.length(); i++) {
			JSONObject reorderObj = reorderList.getJSONObject(i);
			int elementType = reorderObj.getInt("elementType");
			Long elementId = reorderObj.getLong("elementId");
			int position = reorderObj.getInt("position");
			// Element types 1 to 3 are sections; for example elementType 2 with position 4 puts
			// that section at position 4 within the space targetId.
			if (elementType == 1 || elementType == 2 || elementType == 3) {
				isUpdated = reorderAppDeviceSection(applicationId, deviceType, elementId, targetId, position);
			}
			else {
				// Component types: 11 to 14 map to 1, 21 to 24 map to 2, and every other value,
				// such as 5 or 30, falls back to 3; so elementType 22 reorders a componentType 2
				// item.
				int componentType = 3;
				if (elementType == 11 || elementType == 12 || elementType == 13 || elementType == 14) {
					componentType = 1;
				}
				else if (elementType == 21 || elementType == 22 || elementType == 23 || elementType == 24) {
					componentType = 2;
				}
				isUpdated = reorderComponent(applicationId, deviceType, componentType, elementId, targetType, targetId, position);
			}
			// Stops the batch at the first failed step; items before it stay reordered.
			if (isUpdated == false) {
				String errorMessage = "APP_MENU_OPERATION failure on bulk reorder while reordering elementId : " + elementId;
				throw new Exception(errorMessage);
			}
		}
		return isUpdated;
	}

	/**
	 * Deletes each entry of deleteList using the same elementType mapping as bulkReorder; only
	 * elementType and elementId are read. Sections go through deleteAppDeviceSection rather than
	 * the empty-only variant. An empty list returns false without touching anything.
	 */
	@Override
	public boolean bulkDelete(Long applicationId, int deviceType, JSONArray deleteList) throws Exception {
		boolean isUpdated = false;
		for (int i = 0; i < deleteList.length(); i++) {
			JSONObject reorderObj = deleteList.getJSONObject(i);
			int elementType = reorderObj.getInt("elementType");
			Long elementId = reorderObj.getLong("elementId");
			if (elementType == 1 || elementType == 2 || elementType == 3) {
				isUpdated = deleteAppDeviceSection(applicationId, deviceType, elementId);
			}
			else {
				int componentType = 3;
				if (elementType == 11 || elementType == 12 || elementType == 13 || elementType == 14) {
					componentType = 1;
				}
				else if (elementType == 21 || elementType == 22 || elementType == 23 || elementType == 24) {
					componentType = 2;
				}
				isUpdated = removeComponent(applicationId, deviceType, componentType, elementId);
			}
			// A false result throws with the failing elementId, leaving earlier deletions in
			// place.
			if (isUpdated == false) {
				String errorMessage = "APP_MENU_OPERATION failure on bulk deletion while deleting elementId : " + elementId;
				throw new Exception(errorMessage);
			}
		}
		return isUpdated;
	}

	/**
	 * Creates a section of type 1 in the given space, then moves each listed component into it as
	 * componentType 2 with targetType 2, at positions 1, 2, 3 in array order. For componentIds
	 * {"501", "502"}, 501 lands at position 1 and 502 at position 2. Each id is parsed from its
	 * toString form, so a non-numeric entry throws NumberFormatException. A null position throws
	 * when it is unboxed to int. An empty array returns the new, empty section.
	 */
	@Override
	public JSONObject addNewSystemSection(Long applicationId, int deviceType, Long appDeviceSpaceId, String appDeviceSectionName, Integer position, Object[] componentIds) throws Exception {
		JSONObject sectionObj = addNewSpaceSection(applicationId, deviceType, appDeviceSpaceId, appDeviceSectionName, 1, position);
		boolean isUpdated = false;
		for (int i = 0; i < componentIds.length; i++) {
			// The new section's id is read from the key appDeviceSectionId of the object returned
			// by the create call.
			isUpdated = reorderComponent(applicationId, deviceType, 2, Long.parseLong(componentIds[i].toString()), 2, sectionObj.getLong("appDeviceSectionId"), i+1);
			// If a move fails, the section already exists and earlier moves stand; only the
			// exception reports the failing id.
			if (isUpdated == false) {
				String errorMessage = "APP_MENU_OPERATION failure on component reorder " + componentIds[i];
				throw new Exception(errorMessage);
			}
		}
		return sectionObj;
	}

	@Override
	public JSONObject renamePageComponent(Long applicationId, Long componentId, String displayName, String linkName) throws Exception {
		return AppMenuBuilderUtil.renamePageComponent(applicationId, componentId, displayName, linkName);
	}

	@Override
	public JSONObject renameSystemComponent(Long applicationId, int deviceType, Long componentId, String displayName) throws Exception {
		return AppMenuBuilderUtil.renameSystemComponent(applicationId, deviceType, componentId, displayName);
	}

}
