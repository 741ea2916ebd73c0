package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static helpers that edit an app's device menu: icon settings, separator text and the sequence
 * numbers of spaces and sections.
 */
public class AppMenuBuilderUtil {

	public static boolean updateAppDeviceIconProps(Long appId, int deviceType, int iconType, boolean isSpaceIconEnabled, boolean isSectionIconEnabled, boolean isComponentIconEnabled) throws Exception{
		
		SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_Icon_Properties"));
		selectQuery.addSelectColumn(new Column("App_Device_Icon_Properties", "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Icon_Properties", "APP_DEVICE_CONFIG_ID"), ZohoCreatorUtil.getDeviceConfigId(appId, deviceType), 0));
		
		DataObject appDeviceIconPropertiesDO = AppCreatorUtil.getPersistence().get(selectQuery);
		Row appDeviceIconPropertiesRow = appDeviceIconPropertiesDO.getRow("App_Device_Icon_Properties");
		// If no icon-properties row exists for this app and device, nothing is written, no
		// modified time is recorded and the caller gets false.
		if(appDeviceIconPropertiesRow != null){
			appDeviceIconPropertiesRow.set("ICON_TYPE", iconType);
			appDeviceIconPropertiesRow.set("IS_SPACE_ICON_ENABLED", isSpaceIconEnabled);
			appDeviceIconPropertiesRow.set("IS_SECTION_ICON_ENABLED", isSectionIconEnabled);
			appDeviceIconPropertiesRow.set("IS_COMPONENT_ICON_ENABLED", isComponentIconEnabled);
			
			appDeviceIconPropertiesDO.updateRow(appDeviceIconPropertiesRow);
			AppCreatorUtil.getPersistence().update(appDeviceIconPropertiesDO);
			
			// The ICON modified time is recorded on every successful update. The per-device
			// app-menu time is recorded only when the new sandbox is on and the app is an IDE app.
			AppUpdateManager.getInstance(appId).updateModifiedTime(Integer.valueOf(PackageConstants.PackageComponentType.ICON.getIntValue()), appId, true);
			if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(appId)) {
				AppUpdateManager.getInstance(appId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType), appId);
			}
			return true;
		}
		return false;
	}

	public static boolean renameSeparatorText(Long appId, int deviceType, Long separatorId, String separatorText) throws Exception{
		
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Design_Component_Text"));
		selectQuery.addSelectColumn(new Column("Design_Component_Text", "*"));
		// separatorId is matched against SECTION_COMPONENT_ID, so it is the id of the section
		// component that holds the text.
		selectQuery.setCriteria(ZCCriteria.get(new Column("Design_Component_Text", "SECTION_COMPONENT_ID"), separatorId, 0));
		
		DataObject designCompTextDO = AppCreatorUtil.getPersistence().get(selectQuery);
		Row designCompTextRow = designCompTextDO.getRow("Design_Component_Text");
		// Returns false with nothing changed when no text row exists for that component.
		if(designCompTextRow != null){
			designCompTextRow.set("TEXT", separatorText);
			designCompTextDO.updateRow(designCompTextRow);
			AppCreatorUtil.getPersistence().update(designCompTextDO);
			if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(appId)) {
				AppUpdateManager.getInstance(appId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType), appId);
			}
			return true;
		}
		return false;
	}

	public static boolean reorderAppDeviceSpace(Long appId, Integer deviceType, Long movingSpaceId, int newPosition) throws Exception {
		
		Persistence pers = AppCreatorUtil.getPersistence();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_Space"));
		selectQuery.addSelectColumn(new Column("App_Device_Space", "*"));
		selectQuery.addSelectColumn(new Column("App_Device_Primary_Spaces", "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Space", "APP_DEVICE_SPACE_ID"), movingSpaceId, 0));
		// The join brings the config's App_Device_Primary_Spaces rows into
		// currentAppDeviceSpaceDO, and that DataObject is what updatePrimarySpace receives.
		selectQuery.addJoin(new Join("App_Device_Space","App_Device_Primary_Spaces",new String[]{"APP_DEVICE_CONFIG_ID"},new String[]{"APP_DEVICE_CONFIG_ID"},1));

		DataObject currentAppDeviceSpaceDO = pers.get(selectQuery);
		Row currentSpaceRow = currentAppDeviceSpaceDO.getRow("App_Device_Space");
		// movingSpaceId must exist, because the row is read without a null check.
		int currentPos = currentSpaceRow.getInt("SEQUENCE_NUMBER");

		
		SelectQuery appDeviceSpaceQuery = getAppDeviceSpaceSq(ZohoCreatorUtil.getDeviceConfigId(appId, deviceType));
		appDeviceSpaceQuery.addSelectColumn(new Column("App_Device_Primary_Spaces", "*"));
		appDeviceSpaceQuery.addJoin(new Join("App_Device_Space","App_Device_Primary_Spaces",new String[]{"APP_DEVICE_CONFIG_ID"},new String[]{"APP_DEVICE_CONFIG_ID"},1));

		//Move Up
		if(currentPos > newPosition) {
			// Rows come back highest number first, so each space moved up by one takes a number
			// the row before it has already left.
			appDeviceSpaceQuery.addSortColumn(new SortColumn(new Column("App_Device_Space","SEQUENCE_NUMBER"),false));
			
			DataObject appDeviceSpaceDO = pers.get(appDeviceSpaceQuery);
			// This is the same stored row as currentSpaceRow, loaded again within the full list so
			// it can be parked with its siblings. The final position is written through
			// currentAppDeviceSpaceDO.
			Row appDeviceSpaceRow = appDeviceSpaceDO.getRow("App_Device_Space", ZCCriteria.get(new Column("App_Device_Space","SEQUENCE_NUMBER"), currentPos, 0));
			// The moving space is parked at -99 and saved first, so no shifted row is ever written
			// onto a number the moving space still holds. Its final number is written last.
			appDeviceSpaceRow.set("SEQUENCE_NUMBER", -99);
			appDeviceSpaceDO.updateRow(appDeviceSpaceRow);
			pers.update(appDeviceSpaceDO);
			
			Criteria criteria = ZCCriteria.get(new Column("App_Device_Space","SEQUENCE_NUMBER"), newPosition, 4);
			criteria = criteria.and(ZCCriteria.get(new Column("App_Device_Space","SEQUENCE_NUMBER"), currentPos, 7));
			Iterator<Row> appDeviceSpaceRows = appDeviceSpaceDO.getRows("App_Device_Space", criteria);
			while (appDeviceSpaceRows.hasNext()) {
				appDeviceSpaceRow = appDeviceSpaceRows.next();
				int seqNo = appDeviceSpaceRow.getInt("SEQUENCE_NUMBER");
				seqNo++;
				appDeviceSpaceRow.set("SEQUENCE_NUMBER", seqNo);
				appDeviceSpaceDO.updateRow(appDeviceSpaceRow);
			}
			pers.update(appDeviceSpaceDO);
			
			// A space moved up to position 1 is passed to updatePrimarySpace before its new number
			// is written.
			if(newPosition == 1) currentAppDeviceSpaceDO = updatePrimarySpace(currentSpaceRow.getLong("APP_DEVICE_CONFIG_ID"), currentSpaceRow.getLong("APP_DEVICE_SPACE_ID"), currentAppDeviceSpaceDO);
			currentSpaceRow.set("SEQUENCE_NUMBER", newPosition);
			currentAppDeviceSpaceDO.updateRow(currentSpaceRow);
			pers.update(currentAppDeviceSpaceDO);
			if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(appId)) {
				AppUpdateManager.getInstance(appId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType), appId);
			}
			return true;

		//Move down	
		} else if(currentPos < newPosition) {
			// Rows come back lowest number first, so each space moved down by one lands on a
			// number that has already been vacated.
			appDeviceSpaceQuery.addSortColumn(new SortColumn(new Column("App_Device_Space","SEQUENCE_NUMBER"),true));
			
			DataObject appDeviceSpaceDO = pers.get(appDeviceSpaceQuery);
			Row appDeviceSpaceRow = appDeviceSpaceDO.getRow("App_Device_Space", ZCCriteria.get(new Column("App_Device_Space","SEQUENCE_NUMBER"), currentPos, 0));
			appDeviceSpaceRow.set("SEQUENCE_NUMBER", -99);
			appDeviceSpaceDO.updateRow(appDeviceSpaceRow);
			pers.update(appDeviceSpaceDO);
			
			Criteria criteria = ZCCriteria.get(new Column("App_Device_Space","SEQUENCE_NUMBER"), currentPos, 5);
			criteria = criteria.and(ZCCriteria.get(new Column("App_Device_Space","SEQUENCE_NUMBER"), newPosition, 6));
			Iterator<Row> appDeviceSpaceRows = appDeviceSpaceDO.getRows("App_Device_Space", criteria);
			while (appDeviceSpaceRows.hasNext()) {
				appDeviceSpaceRow = appDeviceSpaceRows.next();
				int seqNo = appDeviceSpaceRow.getInt("SEQUENCE_NUMBER");
				seqNo--;

				// A shifted space can reach 1 only when the moving space started at position 1.
				// Only then is the new first space passed to updatePrimarySpace.
				if(seqNo == 1) currentAppDeviceSpaceDO = updatePrimarySpace(appDeviceSpaceRow.getLong("APP_DEVICE_CONFIG_ID"), appDeviceSpaceRow.getLong("APP_DEVICE_SPACE_ID"), appDeviceSpaceDO);

				appDeviceSpaceRow.set("SEQUENCE_NUMBER", seqNo);
				appDeviceSpaceDO.updateRow(appDeviceSpaceRow);
			}
			pers.update(appDeviceSpaceDO);

			currentSpaceRow.set("SEQUENCE_NUMBER", newPosition);
			currentAppDeviceSpaceDO.updateRow(currentSpaceRow);
			pers.update(currentAppDeviceSpaceDO);
			if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(appId)) {
				AppUpdateManager.getInstance(appId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType), appId);
			}
			return true;
		}
		// When the positions are equal, nothing is written and no modified time is recorded.
		return false;
	}

	//Sectionwise
	public static boolean reorderAppDeviceSection(Long appId, int deviceType, Long movingSectionId, Long toSpaceId, int newPosition) throws Exception{
		
		Persistence pers = AppCreatorUtil.getPersistence();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_Space_Section"));
		selectQuery.addSelectColumn(new Column("App_Device_Space_Section", "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Space_Section", "APP_DEVICE_SPACE_SECTION_ID"), movingSectionId, 0));
		
		DataObject appDeivceSectionDO = pers.get(selectQuery);
		Row appDeviceSectionRow = appDeivceSectionDO.getRow("App_Device_Space_Section");
		int currentPos = appDeviceSectionRow.getInt("SEQUENCE_NUMBER");
		Long currentSpaceId = appDeviceSectionRow.getLong("APP_DEVICE_SPACE_ID");
		
		// Within one space the numbers are shuffled in place. Across spaces, the target opens a
		// slot, the section moves, and then the source closes its gap.
		if(currentSpaceId.equals(toSpaceId)) {
			//sorting within same space positions
			return reorderSectionWithinSpace(appId, deviceType, currentSpaceId, currentPos, newPosition);
		}
		
		//make room in target space
		selectQuery = getAppDeviceSpaceSectionSq(toSpaceId);
		// The target is read before the section changes space, so the moving section is not among
		// the rows shifted. Reading highest first lets each +1 land on a freed number.
		selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Space_Section","SEQUENCE_NUMBER"),false));
		
		DataObject sectionDO = pers.get(selectQuery);
		Criteria criteria = ZCCriteria.get(new Column("App_Device_Space_Section","SEQUENCE_NUMBER"), newPosition, 4);
		Iterator<Row> appDeviceSectionRows = sectionDO.getRows("App_Device_Space_Section", criteria);
		while (appDeviceSectionRows.hasNext()) {
			Row appDeviceSpaceRow = appDeviceSectionRows.next();
			int seqNo = appDeviceSpaceRow.getInt("SEQUENCE_NUMBER");
			seqNo++;
			appDeviceSpaceRow.set("SEQUENCE_NUMBER", seqNo);
			sectionDO.updateRow(appDeviceSpaceRow);
		}
		pers.update(sectionDO);
		
		//move section to target space
		appDeviceSectionRow.set("APP_DEVICE_SPACE_ID", toSpaceId);
		appDeviceSectionRow.set("SEQUENCE_NUMBER", newPosition);
		appDeivceSectionDO.updateRow(appDeviceSectionRow);
		pers.update(appDeivceSectionDO);
		
		//close the gap in source space
		selectQuery = getAppDeviceSpaceSectionSq(currentSpaceId);
		// Rows are read lowest first, so each -1 lands on a number the previous row has just given
		// up.
		selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Space_Section","SEQUENCE_NUMBER"),true));

		sectionDO = pers.get(selectQuery);
		criteria = ZCCriteria.get(new Column("App_Device_Space_Section","SEQUENCE_NUMBER"), currentPos, 4);
		appDeviceSectionRows = sectionDO.getRows("App_Device_Space_Section", criteria);
		while (appDeviceSectionRows.hasNext()) {
			Row appDeviceSpaceRow = appDeviceSectionRows.next();
			int seqNo = appDeviceSpaceRow.getInt("SEQUENCE_NUMBER");
			seqNo--;
			appDeviceSpaceRow.set("SEQUENCE_NUMBER", seqNo);
			sectionDO.updateRow(appDeviceSpaceRow);
		}
		pers.update(sectionDO);
		
		if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(appId)) {
			AppUpdateManager.getInstance(appId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType), appId);
		}
		return true;
	}
	
	//Sectionwise within same space
	public static boolean reorderSectionWithinSpace(Long appId, int deviceType, Long spaceId, int currentPos, int newPosition) throws DataAccessException {
		
		Persistence pers = AppCreatorUtil.getPersistence();
		SelectQuery appDeviceSectionQuery = getAppDeviceSpaceSectionSq(spaceId);
		
		if(currentPos > newPosition) {
			appDeviceSectionQuery.addSortColumn(new SortColumn(new Column("App_Device_Space_Section","SEQUENCE_NUMBER"),false));
			
			DataObject appDeviceSectionDO = pers.get(appDeviceSectionQuery);
			Row currentAppDeviceSectionRow = appDeviceSectionDO.getRow("App_Device_Space_Section", ZCCriteria.get(new Column("App_Device_Space_Section","SEQUENCE_NUMBER"), currentPos, 0));
			// This uses the same parking as for spaces: -99 frees currentPos while the other
			// sections shift, and the row is saved again at newPosition at the end.
			currentAppDeviceSectionRow.set("SEQUENCE_NUMBER", -99);
			appDeviceSectionDO.updateRow(currentAppDeviceSectionRow);
			pers.update(appDeviceSectionDO);
			
			
			Criteria criteria = ZCCriteria.get(new Column("App_Device_Space_Section","SEQUENCE_NUMBER"), newPosition, 4);
			criteria = criteria.and(ZCCriteria.get(new Column("App_Device_Space_Section","SEQUENCE_NUMBER"), currentPos, 7));
			Iterator<Row> appDeviceSectionRows = appDeviceSectionDO.getRows("App_Device_Space_Section", criteria);
			while (appDeviceSectionRows.hasNext()) {
				Row appDeviceSectionRow = appDeviceSectionRows.next();
				int seqNo = appDeviceSectionRow.getInt("SEQUENCE_NUMBER");
				seqNo++;
				appDeviceSectionRow.set("SEQUENCE_NUMBER", seqNo);
				appDeviceSectionDO.updateRow(appDeviceSectionRow);
			}
			pers.update(appDeviceSectionDO);
			
			currentAppDeviceSectionRow.set("SEQUENCE_NUMBER", newPosition);
			appDeviceSectionDO.updateRow(currentAppDeviceSectionRow);
			pers.update(appDeviceSectionDO);
			
			// This positional overload records a SECTIONORDER change in addition to the app-menu
			// modified time.
			AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.SECTIONORDER,appId,PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(),null,null);
			if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(appId)) {
				AppUpdateManager.getInstance(appId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType), appId);
			}
			return true;
		} else if(currentPos < newPosition) {
			appDeviceSectionQuery.addSortColumn(new SortColumn(new Column("App_Device_Space_Section","SEQUENCE_NUMBER"),true));
			
			DataObject appDeviceSectionDO = pers.get(appDeviceSectionQuery);
			Row currentAppDeviceSectionRow = appDeviceSectionDO.getRow("App_Device_Space_Section", ZCCriteria.get(new Column("App_Device_Space_Section","SEQUENCE_NUMBER"), currentPos, 0));
			currentAppDeviceSectionRow.set("SEQUENCE_NUMBER", -99);
			appDeviceSectionDO.updateRow(currentAppDeviceSectionRow);
			pers.update(appDeviceSectionDO);
			
			Criteria criteria = ZCCriteria.get(new Column("App_Device_Space_Section","SEQUENCE_NUMBER"), currentPos, 5);
			criteria = criteria.and(ZCCriteria.get(new Column("App_Device_Space_Section","SEQUENCE_NUMBER"), newPosition, 6));
			Iterator<Row> appDeviceSectionRows = appDeviceSectionDO.getRows("App_Device_Space_Section", criteria);
			while (appDeviceSectionRows.hasNext()) {
				Row appDeviceSectionRow = appDeviceSectionRows.next();
				int seqNo = appDeviceSectionRow.getInt("SEQUENCE_NUMBER");
				seqNo--;
				appDeviceSectionRow.set("SEQUENCE_NUMBER", seqNo);
				appDeviceSectionDO.updateRow(appDeviceSectionRow);
			}
			pers.update(appDeviceSectionDO);
			
			currentAppDeviceSectionRow.set("SEQUENCE_NUMBER", newPosition);
			appDeviceSectionDO.updateRow(currentAppDeviceSectionRow);
			pers.update(appDeviceSectionDO);
			
			AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.SECTIONORDER,appId,PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(),null,null);
			if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(appId)) {
				AppUpdateManager.getInstance(appId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType), appId);
			}
			return true;
		}
		// When the positions are equal, it returns false without touching the database.
		return false;
	}
	
	/**
	 * Sets each listed section's number to the given sequenceNumber, matching sections by
	 * LINK_NAME within appDeviceSpaceId. No modified time is recorded.
	 */
	public static void reorderSectionWithinSpace(Long appDeviceSpaceId, JSONArray sections) throws DataAccessException {
		Persistence pers = AppCreatorUtil.getPersistence();
		SelectQuery appDeviceSectionQuery = getAppDeviceSpaceSectionSq(appDeviceSpaceId);
		DataObject appDeviceSectionDO = pers.get(appDeviceSectionQuery);
		int dummyIdCount = -1;
		Map<String, Integer> updatedSeqNumberSections = new HashMap<>();
		for (int index = 0; index < sections.length(); index++) {
			JSONObject sectionJson = sections.getJSONObject(index);
			int targetSqNo = sectionJson.getInt("sequenceNumber");
			String targetLinkName = sectionJson.getString("sectionLinkName");
			// Each sectionLinkName must belong to this space, because the row is used without a
			// null check.
			Row appDeviceSectionRow = appDeviceSectionDO.getRow("App_Device_Space_Section", ZCCriteria.get(new Column("App_Device_Space_Section","LINK_NAME"), targetLinkName, 0));
			// Sections already at their target are left untouched; an empty array, or one with no
			// changes, writes nothing.
			if (appDeviceSectionRow.getInt("SEQUENCE_NUMBER") != targetSqNo) {
				updatedSeqNumberSections.put(targetLinkName, targetSqNo);
				// Every section whose number changes is first parked on its own negative number
				// (-1, -2, ...) and saved, so no two rows share a number while targets are
				// written. Swapping A at 1 and B at 2 goes A=-1, B=-2, save, then A=2, B=1.
				appDeviceSectionRow.set("SEQUENCE_NUMBER", dummyIdCount --);
				appDeviceSectionDO.updateRow(appDeviceSectionRow);
			}
		}

		if (!updatedSeqNumberSections.isEmpty()) {
			pers.update(appDeviceSectionDO);

			// All changed rows hold negative numbers at this point, so the order in which the map
			// returns link names does not matter.
			for (String sectionLinkName : updatedSeqNumberSections.keySet()) {
				Row appDeviceSectionRow = appDeviceSectionDO.getRow("App_Device_Space_Section", ZCCriteria.get(new Column("App_Device_Space_Section","LINK_NAME"), sectionLinkName, 0));
				appDeviceSectionRow.set("SEQUENCE_NUMBER", updatedSeqNumberSections.get(sectionLinkName));
				appDeviceSectionDO.updateRow(appDeviceSectionRow);
			}
			pers.update(appDeviceSectionDO);
		}
	}
	
}
