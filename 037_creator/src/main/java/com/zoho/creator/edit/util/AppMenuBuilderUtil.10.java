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
import java.util.Iterator;
import org.json.JSONObject;

/**
 * Static helpers that add and delete app menu spaces, sections and section components. Most
 * deletes here shift later sequence numbers down by one to close the gap.
 */
public class AppMenuBuilderUtil 
{

	/**
	 * Only a section whose TYPE is 1 is deleted; any other type changes nothing and returns false.
	 * A TYPE 1 section that still has components throws. Sibling sequence numbers are left as they
	 * are.
	 */
	public static boolean deleteAppDeviceSectionForSandbox(Long applicationId, int deviceType, Long appDeviceSectionId) throws Exception
	{
		boolean reorderResult = false;
		
		Persistence pers = AppCreatorUtil.getPersistence();
		SelectQuery sq = getAppDeviceSectionSqUsingSectionId(appDeviceSectionId);
		DataObject dobj = pers.get(sq);
		Row row = dobj.getRow("App_Device_Space_Section");
		int sectionType = row.getInt("TYPE");
		if (sectionType == 1)
		{
			SelectQuery selectQuery = getSectionComponentsDO(appDeviceSectionId);
			selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), true));
			DataObject sectionComponentsDO = pers.get(selectQuery);
			Iterator<Row> sectionComponentRows = sectionComponentsDO.getRows("App_Device_Section_Component");
			if (sectionComponentRows.hasNext())
			{
				throw new Exception("Unable to delete section as it contains components mapped to it.");
			}
			
			selectQuery = new SelectQueryImpl(new Table("App_Device_Space_Section"));
			selectQuery.addSelectColumn(new Column("App_Device_Space_Section", "*"));
			selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Space_Section", "APP_DEVICE_SPACE_SECTION_ID"), appDeviceSectionId, 0));
			DataObject sectionDO = pers.get(selectQuery);
			Row sectionRow = sectionDO.getRow("App_Device_Space_Section");
			sectionDO.deleteRow(sectionRow);
			pers.update(sectionDO);
			
			reorderResult = true;
		}
		
		return reorderResult;
	}

	/**
	 * Deletes a space together with all its sections, moves the default space if needed and shifts
	 * later spaces down by one.
	 */
	public static boolean deleteAppDeviceSpace(Long applicationId, int deviceType, Long appDeviceSpaceId) throws Exception
	{
		Persistence pers = AppCreatorUtil.getPersistence();
		SelectQuery selectQuery = getAppDeviceSpaceSectionSq(appDeviceSpaceId);
		selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"), true));
		selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Space", "SEQUENCE_NUMBER"), true));
		DataObject appDeviceSectionDO = pers.get(selectQuery);
		Iterator<Row> appDeviceSectionRows = appDeviceSectionDO.getRows("App_Device_Space_Section");
		while(appDeviceSectionRows.hasNext())
		{
			Row appDeviceSectionRow = appDeviceSectionRows.next();
			Long appDeviceSectionId = appDeviceSectionRow.getLong("APP_DEVICE_SPACE_SECTION_ID");
			// Every section of the space is removed first. A false result throws before the space
			// row is touched.
			if(!AppMenuBuilderUtil.deleteAppDeviceSection(applicationId, deviceType, appDeviceSectionId))
			{
				throw new Exception("APP_MENU_OPERATION failure on removing section from App Device Space for sectionId :: "+appDeviceSectionId);
			}
		}
		
		selectQuery = new SelectQueryImpl(new Table("App_Device_Space"));
		selectQuery.addSelectColumn(new Column("App_Device_Space", "*"));
		selectQuery.addSelectColumn(new Column("App_Device_Primary_Spaces", "*"));
		selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Space", "SEQUENCE_NUMBER"), true));
		selectQuery.addJoin(new Join("App_Device_Space", "App_Device_Primary_Spaces", new String[] {"APP_DEVICE_CONFIG_ID"} , new String[] {"APP_DEVICE_CONFIG_ID"}, 1));
		selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Space", "APP_DEVICE_SPACE_ID"), appDeviceSpaceId, 0));
		DataObject appDeviceSpaceDO = pers.get(selectQuery);
		Row appDeviceSpaceRow = appDeviceSpaceDO.getRow("App_Device_Space");
		Long appDeviceConfigId = appDeviceSpaceRow.getLong("APP_DEVICE_CONFIG_ID");
		int appDeviceSpaceSeqNo = appDeviceSpaceRow.getInt("SEQUENCE_NUMBER");
		
		Long nextSpaceId = null;
		
		DataObject appDeviceSpacesDO = pers.get(getAppDeviceSpaceSelectQuery(appDeviceConfigId));
		Iterator<Row> appDeviceSpaceRows = appDeviceSpacesDO.getRows("App_Device_Space");
		// nextSpaceId is the first space of the same config, in query order, whose id differs from
		// the one being deleted.
		while(appDeviceSpaceRows.hasNext())
		{
			Row spaceRow = appDeviceSpaceRows.next();
			Long spaceID = spaceRow.getLong("APP_DEVICE_SPACE_ID");
			if (!spaceID.equals(appDeviceSpaceId)){
				nextSpaceId = spaceID;
				break;
			}
		}
		
		// This row is found only when the space being deleted is the APP_DEVICE_DEFAULT_SPACE_ID
		// of the primary spaces row.
		Row primarySpaceRow = appDeviceSpaceDO.getRow("App_Device_Primary_Spaces", ZCCriteria.get(new Column("App_Device_Primary_Spaces", "APP_DEVICE_DEFAULT_SPACE_ID"), appDeviceSpaceId, 0));
		if(primarySpaceRow != null)
		{
			// If the deleted space is the config's default space, the default moves to nextSpaceId
			// before the row is deleted. nextSpaceId is null when the config has no other space.
			// The returned DataObject replaces appDeviceSpaceDO, so the delete below goes into
			// that same object.
			appDeviceSpaceDO = updatePrimarySpace(appDeviceConfigId, nextSpaceId, appDeviceSpaceDO);
		}
		appDeviceSpaceDO.deleteRow(appDeviceSpaceRow);
		pers.update(appDeviceSpaceDO);
		
		selectQuery = getAppDeviceSpaceSq(appDeviceConfigId);
		selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Space", "SEQUENCE_NUMBER"), true));
		appDeviceSpaceDO = AppCreatorUtil.getPersistence().get(selectQuery);
		// The spaces picked by this sequence-number criteria each drop by one to close the gap.
		// For example, spaces 1, 2, 3, 4 with 2 deleted become 1, 2, 3.
		Criteria criteria = ZCCriteria.get(new Column("App_Device_Space", "SEQUENCE_NUMBER"), appDeviceSpaceSeqNo, 4);
		appDeviceSectionRows = appDeviceSpaceDO.getRows("App_Device_Space", criteria);
		while(appDeviceSectionRows.hasNext())
		{
			appDeviceSpaceRow = appDeviceSectionRows.next();
			int seqNo = appDeviceSpaceRow.getInt("SEQUENCE_NUMBER");
			seqNo--;
			// The space that lands on sequence 1 after the shift also becomes the default via
			// updatePrimarySpace. For example, deleting the space at 1 moves the one at 2 down to
			// 1 and makes it the default.
			if(seqNo == 1)
			{
				appDeviceSpaceDO = updatePrimarySpace(appDeviceSpaceRow.getLong("APP_DEVICE_CONFIG_ID"), appDeviceSpaceRow.getLong("APP_DEVICE_SPACE_ID"), appDeviceSpaceDO);
			}
			appDeviceSpaceRow.set("SEQUENCE_NUMBER", seqNo);
			appDeviceSpaceDO.updateRow(appDeviceSpaceRow);
		}
		pers.update(appDeviceSpaceDO);
		
        // The app-menu modified time is recorded only for IDE apps while the new sandbox feature
        // is on.
        if (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(applicationId)) {
            AppUpdateManager.getInstance(applicationId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType), applicationId);
        }
		
		return true;
	}

	/**
	 * Deletes a section with no components and shifts the later sections of its space down by one.
	 * Throws if any component is still mapped.
	 */
	public static boolean deleteEmptyAppDeviceSection(Long applicationId, int deviceType, Long appDeviceSectionId) throws Exception
	{
		Persistence pers = AppCreatorUtil.getPersistence();
		SelectQuery selectQuery = getSectionComponentsDO(appDeviceSectionId);
		DataObject sectionComponentsDO = pers.get(selectQuery);
		Iterator<Row> sectionComponentRows = sectionComponentsDO.getRows("App_Device_Section_Component");
		if (sectionComponentRows.hasNext())
		{
			throw new Exception("APP_MENU_OPERATION failure on removing empty section for sectionId :: "+appDeviceSectionId);
		}
		
		selectQuery = new SelectQueryImpl(new Table("App_Device_Space_Section"));
		selectQuery.addSelectColumn(new Column("App_Device_Space_Section", "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Space_Section", "APP_DEVICE_SPACE_SECTION_ID"), appDeviceSectionId, 0));
		DataObject sectionDO = pers.get(selectQuery);
		Row sectionRow = sectionDO.getRow("App_Device_Space_Section");
		// The space id and sequence number are taken before the delete because the renumbering
		// below needs them.
		Long sectionSpaceId = sectionRow.getLong("APP_DEVICE_SPACE_ID");
		int sectionSeqNo = sectionRow.getInt("SEQUENCE_NUMBER");
		sectionDO.deleteRow(sectionRow);
		pers.update(sectionDO);
		
		selectQuery = getAppDeviceSpaceSectionSq(sectionSpaceId);
		selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"), true));
		DataObject appDeviceSectionDO = AppCreatorUtil.getPersistence().get(selectQuery);
		// Each section picked by this criteria drops by one. For example, sections 1 to 4 with 2
		// deleted become 1 to 3.
		Criteria criteria = ZCCriteria.get(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"), sectionSeqNo, 4);
		Iterator<Row> appDeviceSectionRows = appDeviceSectionDO.getRows("App_Device_Space_Section", criteria);
		while(appDeviceSectionRows.hasNext())
		{
			Row appDeviceSectionRow = appDeviceSectionRows.next();
			int seqNo = appDeviceSectionRow.getInt("SEQUENCE_NUMBER");
			seqNo--;
			appDeviceSectionRow.set("SEQUENCE_NUMBER", seqNo);
			appDeviceSectionDO.updateRow(appDeviceSectionRow);
		}
		pers.update(appDeviceSectionDO);
		
        if (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(applicationId)) {
            AppUpdateManager.getInstance(applicationId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType), applicationId);
        }
        // This record is written independently of the sandbox check above, so both can run. It
        // marks the section DELETED and keeps its display name, link name and device type, read
        // from sectionRow after the row was deleted.
        AppUpdateManager appUpdateManager = AppUpdateManager.getInstance();
    	if(appUpdateManager.getIsUpdateNeeded() ) {
    		JSONObject sectionDeletionInfo = new JSONObject();
    		sectionDeletionInfo.put("displayName", sectionRow.getString("DISPLAY_NAME"));
    		sectionDeletionInfo.put("linkName", sectionRow.getString("LINK_NAME"));
    		sectionDeletionInfo.put("deviceType", deviceType);
    		// deviceType 2 maps to MOBILE_SECTION, 3 to TABLET_SECTION, and any other value to
    		// SECTIONC5.
    		PackageConstants.PackageComponentType packageComponentType = 
    				(deviceType == 2) ? PackageConstants.PackageComponentType.MOBILE_SECTION :
    					(deviceType == 3) ? PackageConstants.PackageComponentType.TABLET_SECTION :
    						PackageConstants.PackageComponentType.SECTIONC5;
    		appUpdateManager.updateModifiedTime(
    				packageComponentType, 
    				appDeviceSectionId, 
    				PackageConstants.PackageComponentStatus.DELETED.getStringValue(), 
    				null, 
    				sectionDeletionInfo.toString()
    				);
    	}
		return true;
	}
	
	/**
	 * Deletes a space that has no sections and shifts later spaces down by one. Throws if any
	 * section remains. Unlike deleteAppDeviceSpace, this leaves App_Device_Primary_Spaces
	 * untouched.
	 */
	public static boolean deleteEmptyAppDeviceSpace(Long applicationId, int deviceType, Long appDeviceSpaceId) throws Exception
	{
		Persistence pers = AppCreatorUtil.getPersistence();
		SelectQuery selectQuery = getAppDeviceSpaceSectionSq(appDeviceSpaceId);
		DataObject appDeviceSectionDO = pers.get(selectQuery);
		Iterator<Row> appDeviceSectionRows = appDeviceSectionDO.getRows("App_Device_Space_Section");
		if (appDeviceSectionRows.hasNext())
		{
			throw new Exception("APP_MENU_OPERATION failure on removing empty App_Device_Space :: "+appDeviceSpaceId);
		}
		
		selectQuery = new SelectQueryImpl(new Table("App_Device_Space"));
		selectQuery.addSelectColumn(new Column("App_Device_Space", "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Space", "APP_DEVICE_SPACE_ID"), appDeviceSpaceId, 0));
		DataObject appDeviceSpaceDO = pers.get(selectQuery);
		Row appDeviceSpaceRow = appDeviceSpaceDO.getRow("App_Device_Space");
		Long appDeviceConfigId = appDeviceSpaceRow.getLong("APP_DEVICE_CONFIG_ID");
		int appDeviceSpaceSeqNo = appDeviceSpaceRow.getInt("SEQUENCE_NUMBER");
		appDeviceSpaceDO.deleteRow(appDeviceSpaceRow);
		pers.update(appDeviceSpaceDO);
		
		selectQuery = getAppDeviceSpaceSq(appDeviceConfigId);
		selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Space", "SEQUENCE_NUMBER"), true));
		appDeviceSpaceDO = AppCreatorUtil.getPersistence().get(selectQuery);
		// The spaces picked by this criteria drop by one. For example, spaces 1, 2, 3 with 1
		// deleted become 1, 2.
		Criteria criteria = ZCCriteria.get(new Column("App_Device_Space", "SEQUENCE_NUMBER"), appDeviceSpaceSeqNo, 4);
		appDeviceSectionRows = appDeviceSpaceDO.getRows("App_Device_Space", criteria);
		while(appDeviceSectionRows.hasNext())
		{
			appDeviceSpaceRow = appDeviceSectionRows.next();
			int seqNo = appDeviceSpaceRow.getInt("SEQUENCE_NUMBER");
			seqNo--;
			appDeviceSpaceRow.set("SEQUENCE_NUMBER", seqNo);
			appDeviceSpaceDO.updateRow(appDeviceSpaceRow);
		}
		pers.update(appDeviceSpaceDO);
		
        if (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(applicationId)) {
            AppUpdateManager.getInstance(applicationId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType), applicationId);
        }
        
		return true;
	}

	public static Row getAppDeviceSpaceRow(Long appDeviceSpaceId) throws DataAccessException
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_Space"));
		selectQuery.addSelectColumn(new Column("App_Device_Space", "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Space", "APP_DEVICE_SPACE_ID"), appDeviceSpaceId, 0));
		DataObject dobj = AppCreatorUtil.getPersistence().get(selectQuery);
		Row row = dobj.getRow("App_Device_Space");
		
		return row;
	}


	/**
	 * Adds the page component to the hidden section for unused page components in the inventory space,
	 * after the section's last component.
	 * @return true if the component was mapped, false otherwise
	 * @throws DataAccessException
	 */
	public static boolean mapPageCompToInventorySpaceSection(Long appDeviceConfigId, Long pageComponentId)throws DataAccessException
	{
		Persistence pers = AppCreatorUtil.getPersistence();
		Row primarySpacesRow = getPrimarySpacesDO(appDeviceConfigId).getRow("App_Device_Primary_Spaces");
		if (primarySpacesRow != null)
		{
			// A null or -1 page component id maps nothing and returns false.
			if(pageComponentId != null && !pageComponentId.equals(-1L))
			{
				Long inventorySpaceId = primarySpacesRow.getLong("APP_DEVICE_INVENTORY_SPACE_ID");
				SelectQuery sectionQuery = getAppDeviceSpaceSectionSq(inventorySpaceId);
				// Narrows the inventory space's sections to the one with this link name. If it is
				// absent, nothing is added and false is returned.
				sectionQuery.setCriteria(sectionQuery.getCriteria().and(ZCCriteria.get(new Column("App_Device_Space_Section", "LINK_NAME"), "Unused_Page_Components_Hidden_Section", 0)));
				DataObject appDeviceSectionDO = pers.get(sectionQuery);
				Row appDeviceSectionRow = appDeviceSectionDO.getRow("App_Device_Space_Section");
				if (appDeviceSectionRow != null)
				{
					Long appDeviceSectionId = appDeviceSectionRow.getLong("APP_DEVICE_SPACE_SECTION_ID");
					SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_Space_Section"));
					selectQuery.addSelectColumn(new Column("App_Device_Space_Section", "*"));
					selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Space_Section", "APP_DEVICE_SPACE_SECTION_ID"), appDeviceSectionId, 0));
					appDeviceSectionDO = pers.get(selectQuery);
					Row appDeviceSectionCompRow = new Row("App_Device_Section_Component");
					appDeviceSectionCompRow.set("APP_DEVICE_SPACE_SECTION_ID", appDeviceSectionId);
					// The new component goes after the section's last one. For example, a last
					// sequence of 5 gives 6.
					int seqNo = getLastDeviceSectionComponentSeqNo(appDeviceSectionId);
					seqNo++;
					appDeviceSectionCompRow.set("SEQUENCE_NUMBER", seqNo);
					appDeviceSectionCompRow.set("COMPONENT_TYPE", 1);
					appDeviceSectionDO.addRow(appDeviceSectionCompRow);
					Row sectionPageCompsRow = new Row("Section_Page_Component");
					// SECTION_COMPONENT_ID is copied from the component row just added, so both
					// rows are linked and saved in one update.
					sectionPageCompsRow.set("SECTION_COMPONENT_ID", appDeviceSectionCompRow.get("SECTION_COMPONENT_ID"));
					sectionPageCompsRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);
					sectionPageCompsRow.set("PAGE_COMPONENT_ID", pageComponentId);
					appDeviceSectionDO.addRow(sectionPageCompsRow);
					pers.update(appDeviceSectionDO);
					return true;
				}
			}
		}
		else
		{
			return false;
		}
		return false;
	}
	/**
	 * Appends the page component to the given section and returns the new section component row.
	 * Returns null and changes nothing when either id is null or -1.
	 */
	public static Row mapPageCompToAppDeviceSection(Long appId, int deviceType, Long appDeviceSpaceSectionId, Long pageComponentId, String componentIcon) throws DataAccessException{
		if (appDeviceSpaceSectionId != null && !appDeviceSpaceSectionId.equals(-1L)){
			if (pageComponentId != null && !pageComponentId.equals(-1L)) 
			{
				SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_Space_Section"));
				selectQuery.addSelectColumn(new Column("App_Device_Space_Section", "*"));
				selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Space_Section", "APP_DEVICE_SPACE_SECTION_ID"), appDeviceSpaceSectionId, 0));
				DataObject appDeviceSectionDO = AppCreatorUtil.getPersistence().get(selectQuery);
				Row appDeviceSectionCompRow = new Row("App_Device_Section_Component");
				appDeviceSectionCompRow.set("APP_DEVICE_SPACE_SECTION_ID", appDeviceSpaceSectionId);
				// Placed after the last component. For example, a last sequence of 3 gives 4.
				int seqNo = getLastDeviceSectionComponentSeqNo(appDeviceSpaceSectionId);
				seqNo++;
				appDeviceSectionCompRow.set("SEQUENCE_NUMBER", seqNo);
				appDeviceSectionCompRow.set("COMPONENT_TYPE", 1);
				appDeviceSectionDO.addRow(appDeviceSectionCompRow);
				Row sectionPageCompsRow = new Row("Section_Page_Component");
				sectionPageCompsRow.set("SECTION_COMPONENT_ID", appDeviceSectionCompRow.get("SECTION_COMPONENT_ID"));
				sectionPageCompsRow.set("APP_DEVICE_CONFIG_ID", ZohoCreatorUtil.getDeviceConfigId(appId, deviceType));
				sectionPageCompsRow.set("PAGE_COMPONENT_ID", pageComponentId);
				// The icon is stored only when non-empty; otherwise the column stays unset.
				if (componentIcon != null && !componentIcon.isEmpty() && !componentIcon.equals(""))	
				{
					sectionPageCompsRow.set("PAGE_COMPONENT_ICON", componentIcon);
				}
				appDeviceSectionDO.addRow(sectionPageCompsRow);
				AppCreatorUtil.getPersistence().update(appDeviceSectionDO);
				
				 // Only one modified-time record is written. IDE apps under the new sandbox get
				 // the app-menu entry. Otherwise, when updates are needed, a MODIFIED section
				 // entry is written, typed by deviceType as in deleteEmptyAppDeviceSection.
				 if (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(appId)) {
					    AppUpdateManager.getInstance(appId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType), appId);
				} else if(AppUpdateManager.getInstance().getIsUpdateNeeded() ){
					PackageConstants.PackageComponentType packageComponentType = 
							(deviceType == 2) ? PackageConstants.PackageComponentType.MOBILE_SECTION :
								(deviceType == 3) ? PackageConstants.PackageComponentType.TABLET_SECTION :
									PackageConstants.PackageComponentType.SECTIONC5;
					AppUpdateManager.getInstance(appId).updateModifiedTime(
							packageComponentType, 
							appDeviceSpaceSectionId, 
							PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), 
							null, 
							null
							);
				}
				return appDeviceSectionCompRow;
			}
			else 
			{
				return null;
			}
		}
		else 
		{
			return null;
		}
	}

}
