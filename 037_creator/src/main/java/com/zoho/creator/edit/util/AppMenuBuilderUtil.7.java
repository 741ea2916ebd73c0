package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import java.util.Iterator;

/**
 * Edits app-menu ordering and display settings stored per device configuration. It persists each
 * step and marks the affected package components as modified.
 */
public class AppMenuBuilderUtil {

	/**
	 * Updates the icon settings of the single icon-properties row for this app and device. It
	 * returns true or throws if that row is missing; it never returns false.
	 */
	public static boolean updateAppDeviceIconProps(Long applicationId, int deviceType, int iconType,
							   boolean isSpaceIconEnabled, boolean isSectionIconEnabled, boolean isComponentIconEnabled) throws Exception{
		SelectQuery sq = new SelectQueryImpl(new Table("App_Device_Icon_Properties"));
		sq.addSelectColumn(new Column("App_Device_Icon_Properties", "*"));
		sq.setCriteria(ZCCriteria.get(new Column("App_Device_Icon_Properties", "APP_DEVICE_CONFIG_ID"),ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType), QueryConstants.EQUAL));
		DataObject appDeviceIconPropertiesDO = AppCreatorUtil.getPersistence().get(sq);

		Row appDeviceIconPropertiesRow = appDeviceIconPropertiesDO.getRow("App_Device_Icon_Properties");
		if(appDeviceIconPropertiesRow != null){
			appDeviceIconPropertiesRow.set("ICON_TYPE", iconType);
			appDeviceIconPropertiesRow.set("IS_SPACE_ICON_ENABLED", isSpaceIconEnabled);
			appDeviceIconPropertiesRow.set("IS_SECTION_ICON_ENABLED", isSectionIconEnabled);
			appDeviceIconPropertiesRow.set("IS_COMPONENT_ICON_ENABLED", isComponentIconEnabled);
			appDeviceIconPropertiesDO.updateRow(appDeviceIconPropertiesRow);
			AppCreatorUtil.getPersistence().update(appDeviceIconPropertiesDO);
			// Always mark the icon component as modified
			AppUpdateManager.getInstance(applicationId).updateModifiedTime(PackageConstants.PackageComponentType.ICON.getIntValue(), applicationId, true);			
            // In the new sandbox, IDE apps also track the per-device app menu component, so it is
            // marked modified too.
            if (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(applicationId)) {
                AppUpdateManager.getInstance(applicationId)
                        .updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType),
                                applicationId);
            }
			return true;
		}

		throw new Exception("APP_MENU_OPERATION failure on UPDATING_ICON_PROPERTIES for deviceType :: "+deviceType);
	}

	/**
	 * Sets the separator text and registers it for translation. deviceType is used only to mark
	 * the sandbox menu component.
	 */
	public static boolean renameSeparatorText(Long applicationId, int deviceType, Long sectionComponentId, String separatorText) throws Exception{
		SelectQuery sq = new SelectQueryImpl(new Table("Design_Component_Text"));
		sq.addSelectColumn(new Column("Design_Component_Text", "*"));
		sq.setCriteria(ZCCriteria.get(new Column("Design_Component_Text", "SECTION_COMPONENT_ID"),sectionComponentId, QueryConstants.EQUAL));
		DataObject designCompTextDO = AppCreatorUtil.getPersistence().get(sq);

		Row designCompTextRow = designCompTextDO.getRow("Design_Component_Text");
		if(designCompTextRow != null){
			designCompTextRow.set("TEXT", separatorText);
			designCompTextDO.updateRow(designCompTextRow);
			AppCreatorUtil.getPersistence().update(designCompTextDO);

            // The translation key is derived from the component id: id 42 gives
            // "DesignComponent.42".
            TranslationUtil
					.doTranslation(applicationId, new String[]{separatorText},
                            new String[]{"DesignComponent." + sectionComponentId}, null, null);

            if (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(applicationId)) {
                AppUpdateManager.getInstance(applicationId)
                        .updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType),
                                applicationId);
            }
			return true;
		}

		throw new Exception("APP_MENU_OPERATION failure on RENAMING_SEPARATOR for sectionComponentId :: "+sectionComponentId);
	}

	/**
	 * Moves a space from its current sequence number to targetPos within the app's device
	 * configuration and keeps the numbers contiguous. It returns true or throws.
	 */
	public static boolean reorderAppDeviceSpace(Long applicationId, Integer deviceType, Long appDeviceSpaceId, int targetPos) throws Exception{
		Persistence pers = AppCreatorUtil.getPersistence();
		SelectQuery sq = new SelectQueryImpl(new Table("App_Device_Space"));
		sq.addSelectColumn(new Column("App_Device_Space", "*"));
		sq.addSelectColumn(new Column("App_Device_Primary_Spaces", "*"));
		sq.setCriteria(ZCCriteria.get(new Column("App_Device_Space", "APP_DEVICE_SPACE_ID"),appDeviceSpaceId, QueryConstants.EQUAL));
		// Primary-space rows are fetched in the same DataObject so updatePrimarySpace can change
		// them alongside the sequence numbers.
		sq.addJoin(new Join("App_Device_Space", "App_Device_Primary_Spaces",new String[] { "APP_DEVICE_CONFIG_ID" },new String[] { "APP_DEVICE_CONFIG_ID" }, 1));
		DataObject currentAppDeviceSpaceDO = pers.get(sq);

		Row currentSpaceRow = currentAppDeviceSpaceDO.getRow("App_Device_Space");
		// The space id must exist; this row is not null-checked.
		int currentPos = currentSpaceRow.getInt("SEQUENCE_NUMBER");

		// All spaces of this app's device configuration. Sequence numbers are unique only within
		// this set.
		SelectQuery appDeviceSpaceQuery = AppMenuBuilderUtil.getAppDeviceSpaceSq(ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType));
		appDeviceSpaceQuery.addSelectColumn(new Column("App_Device_Primary_Spaces", "*"));
		appDeviceSpaceQuery.addJoin(new Join("App_Device_Space", "App_Device_Primary_Spaces",new String[] { "APP_DEVICE_CONFIG_ID" },new String[] { "APP_DEVICE_CONFIG_ID" }, 1));

		if(currentPos > targetPos){
			// Descending order when moving a space up, so each row shifts into the slot just
			// freed. Moving 5 to 2: 5 is parked, then 4→5, 3→4, 2→3, and the moved row takes 2.
			appDeviceSpaceQuery.addSortColumn(new SortColumn(new Column("App_Device_Space", "SEQUENCE_NUMBER"), false));
			DataObject appDeviceSpaceDO = pers.get(appDeviceSpaceQuery);
			Row appDeviceSpaceRow = appDeviceSpaceDO.getRow("App_Device_Space",ZCCriteria.get(new Column("App_Device_Space", "SEQUENCE_NUMBER"),currentPos, QueryConstants.EQUAL));
			// Park the moved row at -99 and persist that first, so the slot it leaves is free
			// before any neighbour shifts into it and no two rows share a number mid-update. -99
			// also falls outside the shift range below, so the moved row is never shifted itself.
			appDeviceSpaceRow.set("SEQUENCE_NUMBER", -99);
			appDeviceSpaceDO.updateRow(appDeviceSpaceRow);
			pers.update(appDeviceSpaceDO);

			// Rows in [targetPos, currentPos) move up by one to open targetPos.
			Criteria criteria = ZCCriteria.get(new Column("App_Device_Space", "SEQUENCE_NUMBER"), targetPos, QueryConstants.GREATER_EQUAL);
			criteria = criteria.and(ZCCriteria.get(new Column("App_Device_Space", "SEQUENCE_NUMBER"), currentPos, QueryConstants.LESS_THAN));
			Iterator<Row> appDeviceSpaceRows = appDeviceSpaceDO.getRows("App_Device_Space", criteria);

			while (appDeviceSpaceRows.hasNext()) {
				appDeviceSpaceRow = appDeviceSpaceRows.next();
				int seqNo = appDeviceSpaceRow.getInt("SEQUENCE_NUMBER");
				seqNo = seqNo+ 1;
				appDeviceSpaceRow.set("SEQUENCE_NUMBER", seqNo);
				appDeviceSpaceDO.updateRow(appDeviceSpaceRow);
			}
			pers.update(appDeviceSpaceDO);

			/** Primary Row - for changing the sequence number to 1 */
			if (targetPos == 1) {
				// Moving a space to position 1 makes it the primary space.
				currentAppDeviceSpaceDO = updatePrimarySpace(currentSpaceRow.getLong("APP_DEVICE_CONFIG_ID"),
						currentSpaceRow.getLong("APP_DEVICE_SPACE_ID"),currentAppDeviceSpaceDO);
			}

			currentSpaceRow.set("SEQUENCE_NUMBER", targetPos);
			currentAppDeviceSpaceDO.updateRow(currentSpaceRow);
			pers.update(currentAppDeviceSpaceDO);
            if (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(applicationId)) {
                AppUpdateManager.getInstance(applicationId)
                        .updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType), applicationId);
            }
			return true;

		}else if(currentPos < targetPos){
			// Ascending order when moving a space down, so each row shifts into the slot just
			// freed. Moving 2 to 5: 2 is parked, then 3→2, 4→3, 5→4, and the moved row takes 5.
			appDeviceSpaceQuery.addSortColumn(new SortColumn(new Column("App_Device_Space", "SEQUENCE_NUMBER"), true));
			DataObject appDeviceSpaceDO = pers.get(appDeviceSpaceQuery);
			Row appDeviceSpaceRow = appDeviceSpaceDO.getRow("App_Device_Space",ZCCriteria.get(new Column("App_Device_Space", "SEQUENCE_NUMBER"),currentPos, QueryConstants.EQUAL));
			appDeviceSpaceRow.set("SEQUENCE_NUMBER", -99);
			appDeviceSpaceDO.updateRow(appDeviceSpaceRow);
			pers.update(appDeviceSpaceDO);

			// Rows in (currentPos, targetPos] move down by one to close the gap at currentPos.
			Criteria criteria = ZCCriteria.get(new Column("App_Device_Space", "SEQUENCE_NUMBER"), currentPos, QueryConstants.GREATER_THAN);
			criteria = criteria.and(ZCCriteria.get(new Column("App_Device_Space", "SEQUENCE_NUMBER"), targetPos, QueryConstants.LESS_EQUAL));
			Iterator<Row> appDeviceSpaceRows = appDeviceSpaceDO.getRows("App_Device_Space", criteria);

			while (appDeviceSpaceRows.hasNext()) {
				appDeviceSpaceRow = appDeviceSpaceRows.next();
				int seqNo = appDeviceSpaceRow.getInt("SEQUENCE_NUMBER");

				// The row that lands on sequence 1 becomes the primary space. When moving down
				// from 1, this is the row that was at 2.
				if(--seqNo == 1){
					currentAppDeviceSpaceDO = updatePrimarySpace(appDeviceSpaceRow.getLong("APP_DEVICE_CONFIG_ID"),
							appDeviceSpaceRow.getLong("APP_DEVICE_SPACE_ID"),appDeviceSpaceDO);
				}
				appDeviceSpaceRow.set("SEQUENCE_NUMBER", seqNo);
				appDeviceSpaceDO.updateRow(appDeviceSpaceRow);
			}
			pers.update(appDeviceSpaceDO);

			currentSpaceRow.set("SEQUENCE_NUMBER", targetPos);
			currentAppDeviceSpaceDO.updateRow(currentSpaceRow);
			pers.update(currentAppDeviceSpaceDO);
			if (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(applicationId)) {
				AppUpdateManager.getInstance(applicationId)
						.updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType),
								applicationId);
			}
			return true;
		}

		// Equal current and target positions are treated as a failure, not a no-op.
		throw new Exception("APP_MENU_OPERATION failure on REORDER_SPACE for appDeviceSpaceId :: "+appDeviceSpaceId);
	}

	/**
	 * Moves a section to a position in targetSpaceId, which may be its own space or another space
	 * of the same app.
	 */
	public static boolean reorderAppDeviceSection(Long applicationId, int deviceType, Long appDeviceSectionId, Long targetSpaceId, int position) throws Exception{
		Persistence pers = AppCreatorUtil.getPersistence();
		SelectQuery sq = new SelectQueryImpl(new Table("App_Device_Space_Section"));
		sq.addSelectColumn(new Column("App_Device_Space_Section", "*"));
		sq.setCriteria(ZCCriteria.get(new Column("App_Device_Space_Section", "APP_DEVICE_SPACE_SECTION_ID"),appDeviceSectionId, QueryConstants.EQUAL));
		DataObject appDeviceSectionDO = pers.get(sq);

		Row appDeviceSectionRow = appDeviceSectionDO.getRow("App_Device_Space_Section");
		int currentPos = appDeviceSectionRow.getInt("SEQUENCE_NUMBER");
		Long currentSpaceId = appDeviceSectionRow.getLong("APP_DEVICE_SPACE_ID");

		// A move within the same space uses the park-and-shift reorder. A move across spaces opens
		// a slot in the target space and closes the gap in the old one.
		if (currentSpaceId.equals(targetSpaceId)) {
			return AppMenuBuilderUtil.reorderSectionWithinSpace(applicationId, deviceType, currentSpaceId, appDeviceSectionId, currentPos,position);
		} else {

			// going to target space
			SelectQuery sectionQuery = AppMenuBuilderUtil.getAppDeviceSpaceSectionSq(targetSpaceId);
			// Descending order, so each target-space row shifts up into a freed slot. Inserting at
			// 2 where 2 and 3 exist: 3→4, then 2→3.
			sectionQuery.addSortColumn(new SortColumn(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"), false));
			DataObject dataObject = pers.get(sectionQuery);

			// The moved row is not in the target space yet, so it needs no parking here.
			Criteria criteria = ZCCriteria.get(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"), position, QueryConstants.GREATER_EQUAL);
			Iterator<Row> rows = dataObject.getRows("App_Device_Space_Section", criteria);

			while (rows.hasNext()) {
				Row r = rows.next();
				int seqNo = r.getInt("SEQUENCE_NUMBER");
				r.set("SEQUENCE_NUMBER", seqNo + 1);
				dataObject.updateRow(r);
			}
			pers.update(dataObject);

			appDeviceSectionRow.set("APP_DEVICE_SPACE_ID", targetSpaceId);
			appDeviceSectionRow.set("SEQUENCE_NUMBER", position);
			appDeviceSectionDO.updateRow(appDeviceSectionRow);
			pers.update(appDeviceSectionDO);

			// coming from actual(old)space
			sectionQuery = AppMenuBuilderUtil.getAppDeviceSpaceSectionSq(currentSpaceId);
			sectionQuery.addSortColumn(new SortColumn(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"), true));
			dataObject = pers.get(sectionQuery);

			// This runs after the row has been reassigned, so it is no longer in the old space.
			// Rows after its old slot move down by one: leaving 3 turns 4,5 into 3,4.
			criteria = ZCCriteria.get(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"), currentPos, QueryConstants.GREATER_EQUAL);
			rows = dataObject.getRows("App_Device_Space_Section", criteria);

			while (rows.hasNext()) {
				Row r = rows.next();
				int seqNo = r.getInt("SEQUENCE_NUMBER");
				r.set("SEQUENCE_NUMBER", seqNo - 1);
				dataObject.updateRow(r);
			}
			pers.update(dataObject);
			if (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(applicationId)) {
				AppUpdateManager.getInstance(applicationId)
						.updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType),
								applicationId);
			}
			// On a cross-space move, SECTIONORDER is marked only for TYPE 3 sections and only when
			// an update is needed. Within a space it is always marked.
			if (appDeviceSectionRow.getInt("TYPE") == 3 && AppUpdateManager.getInstance().getIsUpdateNeeded()) {
			    AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.SECTIONORDER, applicationId,
					    PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
	        }
			return true;
		}
	}

	/**
	 * Reorders a section inside one space. currentPos must be the section's stored sequence
	 * number, because the row is found by that number rather than by id.
	 */
	public static boolean reorderSectionWithinSpace(Long applicationId, int deviceType, Long appDeviceSpaceId, Long appDeviceSectionId, int currentPos, int targetPos) throws Exception{
		Persistence pers = AppCreatorUtil.getPersistence();

		SelectQuery appDeviceSectionQuery = AppMenuBuilderUtil.getAppDeviceSpaceSectionSq(appDeviceSpaceId);

		if(currentPos > targetPos){
			appDeviceSectionQuery.addSortColumn(new SortColumn(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"), false));
			DataObject appDeviceSectionDO = pers.get(appDeviceSectionQuery);
			Row currentAppDeviceSectionRow = appDeviceSectionDO.getRow("App_Device_Space_Section",ZCCriteria.get(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"),currentPos, QueryConstants.EQUAL));
			// Park the moved section at -99 before shifting, for the same reason as for spaces:
			// its old slot is free and it stays out of the shift range.
			currentAppDeviceSectionRow.set("SEQUENCE_NUMBER", -99);
			appDeviceSectionDO.updateRow(currentAppDeviceSectionRow);
			pers.update(appDeviceSectionDO);

			Criteria criteria = ZCCriteria.get(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"), targetPos, QueryConstants.GREATER_EQUAL);
			criteria = criteria.and(ZCCriteria.get(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"), currentPos, QueryConstants.LESS_THAN));
			Iterator<Row> appDeviceSectionRows = appDeviceSectionDO.getRows("App_Device_Space_Section", criteria);

			while (appDeviceSectionRows.hasNext()) {
				Row apDeviceSectionRow = appDeviceSectionRows.next();
				int seqNo = apDeviceSectionRow.getInt("SEQUENCE_NUMBER");
				seqNo = seqNo+ 1;
				apDeviceSectionRow.set("SEQUENCE_NUMBER", seqNo);
				appDeviceSectionDO.updateRow(apDeviceSectionRow);
			}
			pers.update(appDeviceSectionDO);

			currentAppDeviceSectionRow.set("SEQUENCE_NUMBER", targetPos);
			appDeviceSectionDO.updateRow(currentAppDeviceSectionRow);
			pers.update(appDeviceSectionDO);
            // A same-space reorder always marks SECTIONORDER as modified, whatever the section
            // type.
            AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.SECTIONORDER, applicationId,
                    PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
			if (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(applicationId)) {
				AppUpdateManager.getInstance(applicationId)
						.updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType),
								applicationId);
			}
			return true;

		}else if(currentPos < targetPos){
			appDeviceSectionQuery.addSortColumn(new SortColumn(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"), true));
			DataObject appDeviceSectionDO = pers.get(appDeviceSectionQuery);
			Row currentAppDeviceSectionRow = appDeviceSectionDO.getRow("App_Device_Space_Section",ZCCriteria.get(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"),currentPos, QueryConstants.EQUAL));
			currentAppDeviceSectionRow.set("SEQUENCE_NUMBER", -99);
			appDeviceSectionDO.updateRow(currentAppDeviceSectionRow);
			pers.update(appDeviceSectionDO);

			Criteria criteria = ZCCriteria.get(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"), currentPos, QueryConstants.GREATER_THAN);
			criteria = criteria.and(ZCCriteria.get(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"), targetPos, QueryConstants.LESS_EQUAL));
			Iterator<Row> appDeviceSectionRows = appDeviceSectionDO.getRows("App_Device_Space_Section", criteria);

			while (appDeviceSectionRows.hasNext()) {
				Row appDeviceSectionRow = appDeviceSectionRows.next();

				int seqNo = appDeviceSectionRow.getInt("SEQUENCE_NUMBER");
				appDeviceSectionRow.set("SEQUENCE_NUMBER", seqNo - 1);
				appDeviceSectionDO.updateRow(appDeviceSectionRow);
			}
			pers.update(appDeviceSectionDO);

			currentAppDeviceSectionRow.set("SEQUENCE_NUMBER", targetPos);
			appDeviceSectionDO.updateRow(currentAppDeviceSectionRow);
			pers.update(appDeviceSectionDO);
            AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.SECTIONORDER, applicationId,
                    PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
			if (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(applicationId)) {
				AppUpdateManager.getInstance(applicationId)
						.updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType),
								applicationId);
			}
			return true;
		}

		// Equal positions throw here as well; this method never returns false.
		throw new Exception("APP_MENU_OPERATION failure on REODER_SECTION for sectionId :: "+appDeviceSectionId);
	}

}
