package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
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

public class AppMenuBuilderUtil {
	
    
    public static boolean reorderComponent(Long applicationId, Integer deviceType, int componentType, Long componentId, int targetType, Long targetId, int position) throws Exception{
        Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType);
        Persistence pers=AppCreatorUtil.getPersistence();
        // componentType 1 selects a page component and 2 a system component; any other value is
        // looked up as a design component.
        SelectQuery sq = componentType == 1 ? getSectionPageComponentQuery(appDeviceConfigId, componentId) : componentType == 2 ? getSectionSystemComponentQuery(appDeviceConfigId, componentId) : getSectionDesignComponentQuery(appDeviceConfigId, componentId);
        DataObject sectionCompDO=pers.get(sq);
        Row sectionCompRow = sectionCompDO.getRow("App_Device_Section_Component");
        // No matching component row in this device config means nothing is moved and the method
        // returns false.
        if(sectionCompRow != null){
        	Long appDeviceSectionId = sectionCompRow.getLong("APP_DEVICE_SPACE_SECTION_ID");
        	int currentSeqNo = sectionCompRow.getInt("SEQUENCE_NUMBER");
        	SelectQuery selectQuery=new SelectQueryImpl(new Table("App_Device_Space_Section"));//Old Section
            selectQuery.addSelectColumn(new Column("App_Device_Space_Section", "*"));
            selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Space_Section", "APP_DEVICE_SPACE_SECTION_ID"), appDeviceSectionId, 0));
            DataObject sectionDO = pers.get(selectQuery);
            Row sectionRow = sectionDO.getRow("App_Device_Space_Section");
            int sectionType = sectionRow.getInt("TYPE");
            int sectionSeqNo = sectionRow.getInt("SEQUENCE_NUMBER");
            
            Long sectionSpaceId = sectionRow.getLong("APP_DEVICE_SPACE_ID");
            // With targetType 1, targetId is not a section id. A component whose own section has
            // TYPE 2 is reordered by moving that whole section. Otherwise a new type 2 section is
            // created at position and the component moves into it.
            if(targetType == 1){
            	if (sectionType == 2){
                	return reorderAppDeviceSection(applicationId, deviceType, appDeviceSectionId, targetId, position);
            	}
            	JSONObject responseObject = createNewAppDeviceSpaceSection(applicationId, deviceType.intValue(), targetId,"Section",2, position);
            	// From here targetId always names the section that receives the component.
            	targetId = responseObject.getLong("appDeviceSectionId");
            }
            
            // A move within the same section needs only one renumbering pass, so it is delegated.
            // The open-gap and close-gap steps below would otherwise both run on the same rows.
            if(targetId.equals(appDeviceSectionId)){
               	return reorderComponentWithinSection(applicationId, deviceType, appDeviceSectionId, currentSeqNo, position);
            }
            
            SelectQuery compQuery = getSectionComponentsDO(targetId);
        	// Descending order pairs with the increment below. The highest number moves first, so
        	// each row steps into a number already vacated.
        	compQuery.addSortColumn(new SortColumn(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), false));
            DataObject sectionComponentsDO = pers.get(compQuery);
            
            // Rows matched here are pushed up by one to free slot position in the target section
            // before the component takes it.
            Criteria criteria = ZCCriteria.get(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), position ,4);
            Iterator<Row> sectionComponentRows = sectionComponentsDO.getRows("App_Device_Section_Component", criteria);
            while(sectionComponentRows.hasNext()){
                Row sectionComponentRow = sectionComponentRows.next();
                int seqNo = sectionComponentRow.getInt("SEQUENCE_NUMBER");
                seqNo++;
                sectionComponentRow.set("SEQUENCE_NUMBER", seqNo);
                sectionComponentsDO.updateRow(sectionComponentRow);
            }
            // The gap is saved before the moved row is written with position, so the two never
            // share a number in storage.
            pers.update(sectionComponentsDO);
       		sectionCompRow.set("APP_DEVICE_SPACE_SECTION_ID", targetId);
            sectionCompRow.set("SEQUENCE_NUMBER", position);
            sectionCompDO.updateRow(sectionCompRow);
           	pers.update(sectionCompDO);
            
           	// When the old section has TYPE 2, the section row itself is deleted and later
           	// sections close up. Otherwise only the components left behind in the old section are
           	// renumbered.
           	if (sectionType == 2){
           		sectionDO.deleteRow(sectionRow);
            	pers.update(sectionDO);
            	selectQuery = getAppDeviceSpaceSectionSq(sectionSpaceId);
	    		selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"), true));
	    		DataObject appDeviceSectionDO = AppCreatorUtil.getPersistence().get(selectQuery);
	    		 
	    		// Sections matched from the deleted section's number are shifted down one, so the
	    		// space's section numbering keeps no hole.
	    		criteria = ZCCriteria.get(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"), sectionSeqNo ,4);
	    		Iterator<Row> appDeviceSectionRows = appDeviceSectionDO.getRows("App_Device_Space_Section",criteria);
	    		while(appDeviceSectionRows.hasNext()){
	    			Row appDeviceSectionRow = appDeviceSectionRows.next();
	    			int seqNo = appDeviceSectionRow.getInt("SEQUENCE_NUMBER");
	    			seqNo--;
	    			appDeviceSectionRow.set("SEQUENCE_NUMBER", seqNo);
	    			appDeviceSectionDO.updateRow(appDeviceSectionRow);
	    		}
	    		pers.update(appDeviceSectionDO);
           	}else{
           		// Ascending order pairs with the decrement, so each row steps down into a number
           		// already vacated.
           		compQuery = getSectionComponentsDO(appDeviceSectionId);
	        	compQuery.addSortColumn(new SortColumn(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), true));
	            sectionComponentsDO = pers.get(compQuery);
	            criteria = ZCCriteria.get(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), currentSeqNo ,4);
	            sectionComponentRows = sectionComponentsDO.getRows("App_Device_Section_Component", criteria);
	            while(sectionComponentRows.hasNext()){
	                Row sectionComponentRow = sectionComponentRows.next();
	                int seqNo = sectionComponentRow.getInt("SEQUENCE_NUMBER");
	                seqNo--;
	                sectionComponentRow.set("SEQUENCE_NUMBER", seqNo);
	                sectionComponentsDO.updateRow(sectionComponentRow);
	            }
	            pers.update(sectionComponentsDO);
           	}
            // IDE apps under the new sandbox also get an app-level modified time for this device's
            // menu.
            if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(applicationId)){
        		AppUpdateManager.getInstance(applicationId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType.intValue()), applicationId);
        	}
            // Both the receiving and the losing section are marked MODIFIED. deviceType 2 maps to
            // MOBILE_SECTION, 3 to TABLET_SECTION and anything else to SECTIONC5.
            if(AppUpdateManager.getInstance().getIsUpdateNeeded()){
            	PackageConstants.PackageComponentType packageComponentType = deviceType.intValue() == 2 ? PackageConstants.PackageComponentType.MOBILE_SECTION : deviceType.intValue() == 3 ? PackageConstants.PackageComponentType.TABLET_SECTION : PackageConstants.PackageComponentType.SECTIONC5;
            	AppUpdateManager.getInstance().updateModifiedTime(packageComponentType, targetId, PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(),null,null);
            	AppUpdateManager.getInstance().updateModifiedTime(packageComponentType, appDeviceSectionId, PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(),null,null);
            }
            return true;
        }
        return false;
    }
    
    /**
     * Moves one component inside a single section from currentPos to targetPos. Equal positions
     * write nothing and return false.
     */
    public static boolean reorderComponentWithinSection(Long applicationId, Integer deviceType, Long appDeviceSectionId, int currentPos, int targetPos) throws DataAccessException{
        Persistence pers=AppCreatorUtil.getPersistence();
    	SelectQuery compQuery = getSectionComponentsDO(appDeviceSectionId);
    	if(currentPos > targetPos){
        	compQuery.addSortColumn(new SortColumn(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), false));
            DataObject sectionComponentsDO = pers.get(compQuery);
            Row currentSectionComponentRow = sectionComponentsDO.getRow("App_Device_Section_Component", ZCCriteria.get(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), currentPos ,0));
            // The moving row is parked at -1 so its old number is free while the rows between the
            // two positions shift. For example, moving 5 to 2: row 5 becomes -1, the rows in
            // between move up one, then the parked row takes 2.
            currentSectionComponentRow.set("SEQUENCE_NUMBER", -1);
            sectionComponentsDO.updateRow(currentSectionComponentRow);
            // The parked value is saved before the shift so no shifted row collides with the
            // mover's old number.
            pers.update(sectionComponentsDO);
            
            Criteria criteria = ZCCriteria.get(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), targetPos ,4);
            criteria = criteria.and(ZCCriteria.get(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), currentPos ,7));
            Iterator<Row> sectionComponentRows = sectionComponentsDO.getRows("App_Device_Section_Component", criteria);
            while(sectionComponentRows.hasNext()){
                Row sectionComponentRow = sectionComponentRows.next();
                int seqNo = sectionComponentRow.getInt("SEQUENCE_NUMBER");
                seqNo++;
                sectionComponentRow.set("SEQUENCE_NUMBER", seqNo);
                sectionComponentsDO.updateRow(sectionComponentRow);
            }
            pers.update(sectionComponentsDO);
            // Only after the shift is saved does the mover take targetPos, which is now vacant.
            currentSectionComponentRow.set("SEQUENCE_NUMBER", targetPos);
            sectionComponentsDO.updateRow(currentSectionComponentRow);
            pers.update(sectionComponentsDO);
			if (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(applicationId)) {
				AppUpdateManager.getInstance(applicationId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType.intValue()), applicationId);
			}
            if (AppUpdateManager.getInstance().getIsUpdateNeeded()) {
            	PackageConstants.PackageComponentType packageComponentType = deviceType.intValue() == 2 ? PackageConstants.PackageComponentType.MOBILE_SECTION : deviceType.intValue() == 3 ? PackageConstants.PackageComponentType.TABLET_SECTION : PackageConstants.PackageComponentType.SECTIONC5;
            	AppUpdateManager.getInstance().updateModifiedTime(packageComponentType, appDeviceSectionId, PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(),null,null);
            }
            return true;
    	} 
    	else if(currentPos < targetPos){
        	// Moving later reverses the pattern. For example, moving 2 to 5: row 2 is parked at
        	// -1, the rows after it up to 5 drop by one, then the mover takes 5.
        	compQuery.addSortColumn(new SortColumn(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), true));
            DataObject sectionComponentsDO = pers.get(compQuery);
            Row currentSectionComponentRow = sectionComponentsDO.getRow("App_Device_Section_Component", ZCCriteria.get(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), currentPos ,0));
            currentSectionComponentRow.set("SEQUENCE_NUMBER", -1);
            sectionComponentsDO.updateRow(currentSectionComponentRow);
            pers.update(sectionComponentsDO);
            
            Criteria criteria = ZCCriteria.get(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), currentPos ,5);
            criteria = criteria.and(ZCCriteria.get(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), targetPos ,6));
            Iterator<Row> sectionComponentRows = sectionComponentsDO.getRows("App_Device_Section_Component", criteria);
            while(sectionComponentRows.hasNext()){
                Row sectionComponentRow = sectionComponentRows.next();
                int seqNo = sectionComponentRow.getInt("SEQUENCE_NUMBER");
                seqNo--;
                sectionComponentRow.set("SEQUENCE_NUMBER", seqNo);
                sectionComponentsDO.updateRow(sectionComponentRow);
            }
            pers.update(sectionComponentsDO);
            currentSectionComponentRow.set("SEQUENCE_NUMBER", targetPos);
            sectionComponentsDO.updateRow(currentSectionComponentRow);
            pers.update(sectionComponentsDO);
			if (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(applicationId)) {
				AppUpdateManager.getInstance(applicationId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType.intValue()), applicationId);
			}
            if(AppUpdateManager.getInstance().getIsUpdateNeeded()){
            	PackageConstants.PackageComponentType packageComponentType = deviceType.intValue() == 2 ? PackageConstants.PackageComponentType.MOBILE_SECTION : deviceType.intValue() == 3 ? PackageConstants.PackageComponentType.TABLET_SECTION : PackageConstants.PackageComponentType.SECTIONC5;
            	AppUpdateManager.getInstance().updateModifiedTime(packageComponentType, appDeviceSectionId, PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(),null,null);
            }
            return true;
    	}
    	return false;
    }
    /**
     * Design components (componentType 3) are deleted outright. Other types are not deleted but
     * moved into the inventory space's "Unused_Page_Components_Hidden_Section".
     */
    public static boolean removeComponent(Long applicationId, int deviceType, int componentType, Long componentId) throws Exception{
    	Persistence pers = AppCreatorUtil.getPersistence();
    	Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType);
    	if(componentType == 3){
    		return removeDesignComponent(applicationId,deviceType,componentId);
    	}else{
    		Row primarySpacesRow = getPrimarySpacesDO(appDeviceConfigId).getRow("App_Device_Primary_Spaces");
        	// Without a primary spaces row or the hidden section, nothing is changed and false is
        	// returned.
        	if(primarySpacesRow != null){
        		Long inventorySpaceId = primarySpacesRow.getLong("APP_DEVICE_INVENTORY_SPACE_ID");
        		SelectQuery sectionQuery = getAppDeviceSpaceSectionSq(inventorySpaceId);
        		sectionQuery.setCriteria(sectionQuery.getCriteria().and(ZCCriteria.get(new Column("App_Device_Space_Section", "LINK_NAME"),  "Unused_Page_Components_Hidden_Section", 0)));
        		
        		DataObject appDeviceSectionDO = pers.get(sectionQuery);
        		Row appDeviceSectionRow = appDeviceSectionDO.getRow("App_Device_Space_Section");
        		if(appDeviceSectionRow != null){
        			Long appDeviceSectionId = appDeviceSectionRow.getLong("APP_DEVICE_SPACE_SECTION_ID");
        			SelectQuery compQuery = getSectionComponentsDO(appDeviceSectionId);
					// Descending order makes the first row the highest sequence number in the
					// hidden section.
					compQuery.addSortColumn(new SortColumn(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), false));
        			DataObject sectionComponentsDO = pers.get(compQuery);
        			Row sectionComponentsRow = sectionComponentsDO.getRow("App_Device_Section_Component");
        			if(sectionComponentsRow != null){
        				int lastSeqNo = sectionComponentsRow.getInt("SEQUENCE_NUMBER");
        				// The component is appended after the last one; a last number of 7 places
        				// it at 8.
        				return reorderComponent(applicationId, deviceType, componentType, componentId, 2, appDeviceSectionId, ++lastSeqNo);
        			}
        			else{
        				// An empty hidden section starts numbering at 1.
        				return reorderComponent(applicationId, deviceType, componentType, componentId, 2, appDeviceSectionId, 1);
        			}
            	}
        	}
    	}
    	
    	
    	return false;
    }

    /**
     * Removes a design component from its section and returns false if it is not found in this
     * device config.
     */
    public static boolean removeDesignComponent(Long applicationId, int deviceType, Long componentId) throws Exception{
    	Persistence pers = AppCreatorUtil.getPersistence();
    	Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType);
    	SelectQuery sq = getSectionDesignComponentQuery(appDeviceConfigId, componentId);
        DataObject sectionCompDO=pers.get(sq);
        Row sectionCompRow = sectionCompDO.getRow("App_Device_Section_Component");
        if(sectionCompRow != null){
        	Long appDeviceSectionId = sectionCompRow.getLong("APP_DEVICE_SPACE_SECTION_ID");
        	SelectQuery selectQuery=new SelectQueryImpl(new Table("App_Device_Space_Section"));//Old Section
            selectQuery.addSelectColumn(new Column("App_Device_Space_Section", "*"));
            selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Space_Section", "APP_DEVICE_SPACE_SECTION_ID"), appDeviceSectionId, 0));
            DataObject sectionDO = pers.get(selectQuery);
            Row sectionRow = sectionDO.getRow("App_Device_Space_Section");
            int sectionType = sectionRow.getInt("TYPE");
            int sectionSeqNo = sectionRow.getInt("SEQUENCE_NUMBER");
            Long sectionSpaceId = sectionRow.getLong("APP_DEVICE_SPACE_ID");
            // A TYPE 2 section is removed as a whole and the following sections shift down one.
            // The component row is not deleted separately in this branch.
            if(sectionType == 2){
            	sectionDO.deleteRow(sectionRow);
            	pers.update(sectionDO);
            	selectQuery = getAppDeviceSpaceSectionSq(sectionSpaceId);
	    		selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"), true));
	    		DataObject appDeviceSectionDO = AppCreatorUtil.getPersistence().get(selectQuery);
	    		Criteria  criteria = ZCCriteria.get(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"), sectionSeqNo ,4);
	    		Iterator<Row> appDeviceSectionRows = appDeviceSectionDO.getRows("App_Device_Space_Section",criteria);
	    		while(appDeviceSectionRows.hasNext()){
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
	    		return true;
            }else{
            	// The sequence number is read before the row is deleted because the renumbering
            	// below needs it.
            	int currentSeqNo = sectionCompRow.getInt("SEQUENCE_NUMBER");
            	sectionCompDO.deleteRow(sectionCompRow);
            	pers.update(sectionCompDO);
            	selectQuery = getSectionComponentsDO(appDeviceSectionId);
	        	selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), true));
	        	DataObject sectionComponentsDO = pers.get(selectQuery);
               	// Components matched from the deleted component's number drop by one, keeping the
               	// section's numbering without a hole.
               	Criteria criteria = ZCCriteria.get(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), currentSeqNo ,4);
               	Iterator<Row> sectionComponentRows = sectionComponentsDO.getRows("App_Device_Section_Component", criteria);
               	while(sectionComponentRows.hasNext()){
               		Row sectionComponentRow = sectionComponentRows.next();
               	    int seqNo = sectionComponentRow.getInt("SEQUENCE_NUMBER");
               	    seqNo--;
               	    sectionComponentRow.set("SEQUENCE_NUMBER", seqNo);
               	    sectionComponentsDO.updateRow(sectionComponentRow);
               	}
               	pers.update(sectionComponentsDO);
               	if (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(applicationId)) {
					AppUpdateManager.getInstance(applicationId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType), applicationId);
				}
	    		return true;
            }
        }
        return false;
    }
}
