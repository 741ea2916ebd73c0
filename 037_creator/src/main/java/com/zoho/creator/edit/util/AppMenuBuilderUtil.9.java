package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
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
import org.json.JSONObject;

/**
 * Edits app menu layout rows: component sequence numbers within a section and section sequence
 * numbers within a space. Neighbours are renumbered after every move or delete, and changes are
 * recorded through AppUpdateManager.
 */
public class AppMenuBuilderUtil {

    /**
     * Reorders the components within a section
     */
    public static boolean reorderComponentWithinSection(Long applicationId, Integer deviceType, Long appDeviceSectionId, Long componentId, int currentPos, int targetPos) throws Exception {
        // Positions are SEQUENCE_NUMBER values within appDeviceSectionId, and a row must exist at
        // currentPos.
        Persistence pers = AppCreatorUtil.getPersistence();
        SelectQuery compQuery = AppMenuBuilderUtil.getSectionComponentsDO(appDeviceSectionId);
        if (currentPos > targetPos) {
            // Descending order means rows are raised highest first, so each one moves into a
            // number its neighbour has already left.
            compQuery.addSortColumn(new SortColumn(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), false));
            DataObject sectionComponentsDO = pers.get(compQuery);
            Row currentSectionComponentRow = sectionComponentsDO.getRow("App_Device_Section_Component", ZCCriteria.get(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), currentPos, 0));
            // The moved row is parked at -1 and saved before any neighbour shifts. With
            // non-negative positions the shift criteria cannot select it, and its old number is
            // free for the neighbour that slides into it.
            currentSectionComponentRow.set("SEQUENCE_NUMBER", -1);
            sectionComponentsDO.updateRow(currentSectionComponentRow);
            pers.update(sectionComponentsDO);
            // shift the components between the target and the current position one place down
            Criteria criteria = ZCCriteria.get(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), targetPos, 4);
            criteria = criteria.and(ZCCriteria.get(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), currentPos, 7));
            Iterator<Row> sectionComponentRows = sectionComponentsDO.getRows("App_Device_Section_Component", criteria);
            while (sectionComponentRows.hasNext()) {
                Row sectionComponentRow = sectionComponentRows.next();
                int seqNo = sectionComponentRow.getInt("SEQUENCE_NUMBER");
                seqNo++;
                sectionComponentRow.set("SEQUENCE_NUMBER", seqNo);
                sectionComponentsDO.updateRow(sectionComponentRow);
            }
            pers.update(sectionComponentsDO);
            // The moved row takes targetPos only after the shifted rows are saved. For example,
            // moving 5 to 2 leaves it at 2, with each selected row between them one higher.
            currentSectionComponentRow.set("SEQUENCE_NUMBER", targetPos);
            sectionComponentsDO.updateRow(currentSectionComponentRow);
            pers.update(sectionComponentsDO);
            // This records the app menu change against the whole application, separately from the
            // section-level record below.
            if (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(applicationId)) {
                AppUpdateManager.getInstance(applicationId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType.intValue()), applicationId);
            }
            if (AppUpdateManager.getInstance().getIsUpdateNeeded()) {
                // Device type 2 maps to the mobile section type, 3 to the tablet one, and any
                // other value to SECTIONC5.
                PackageConstants.PackageComponentType packageComponentType = deviceType == 2 ? PackageConstants.PackageComponentType.MOBILE_SECTION : deviceType == 3 ? PackageConstants.PackageComponentType.TABLET_SECTION : PackageConstants.PackageComponentType.SECTIONC5;
                AppUpdateManager.getInstance().updateModifiedTime(packageComponentType, appDeviceSectionId, PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
            }
            return true;
        } else if (currentPos < targetPos) {
            // Ascending order means rows are lowered lowest first, so each one moves into a number
            // its neighbour has already left.
            compQuery.addSortColumn(new SortColumn(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), true));
            DataObject sectionComponentsDO = pers.get(compQuery);
            Row currentSectionComponentRow = sectionComponentsDO.getRow("App_Device_Section_Component", ZCCriteria.get(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), currentPos, 0));
            currentSectionComponentRow.set("SEQUENCE_NUMBER", -1);
            sectionComponentsDO.updateRow(currentSectionComponentRow);
            pers.update(sectionComponentsDO);
            // shift the components between the current and the target position one place up
            Criteria criteria = ZCCriteria.get(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), currentPos, 5);
            criteria = criteria.and(ZCCriteria.get(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), targetPos, 6));
            Iterator<Row> sectionComponentRows = sectionComponentsDO.getRows("App_Device_Section_Component", criteria);
            while (sectionComponentRows.hasNext()) {
                Row sectionComponentRow = sectionComponentRows.next();
                int seqNo = sectionComponentRow.getInt("SEQUENCE_NUMBER");
                seqNo--;
                sectionComponentRow.set("SEQUENCE_NUMBER", seqNo);
                sectionComponentsDO.updateRow(sectionComponentRow);
            }
            pers.update(sectionComponentsDO);
            // For example, moving 2 to 5 leaves the moved row at 5, with each selected row between
            // them one lower.
            currentSectionComponentRow.set("SEQUENCE_NUMBER", targetPos);
            sectionComponentsDO.updateRow(currentSectionComponentRow);
            pers.update(sectionComponentsDO);
            if (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(applicationId)) {
                AppUpdateManager.getInstance(applicationId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType.intValue()), applicationId);
            }
            if (AppUpdateManager.getInstance().getIsUpdateNeeded()) {
                PackageConstants.PackageComponentType packageComponentType = deviceType == 2 ? PackageConstants.PackageComponentType.MOBILE_SECTION : deviceType == 3 ? PackageConstants.PackageComponentType.TABLET_SECTION : PackageConstants.PackageComponentType.SECTIONC5;
                AppUpdateManager.getInstance().updateModifiedTime(packageComponentType, appDeviceSectionId, PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
            }
            return true;
        } else {
            throw new Exception("APP_MENU_OPERATION failure on REORDER_COMPONENT_WITHIN_SECTION for componentId :: " + componentId);
        }
    }

    /**
     * Component type 3 is deleted outright. Every other type is kept but moved to the end of the
     * hidden unused-components section in the inventory space. Throws when the primary spaces row
     * or that hidden section cannot be found.
     */
    public static boolean removeComponent(Long applicationId, int deviceType, int componentType, Long componentId) throws Exception {
        Persistence pers = AppCreatorUtil.getPersistence();
        Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType);
        if (componentType == 3) {
            return removeDesignComponent(applicationId, deviceType, componentId);
        }
        Row primarySpacesRow = getPrimarySpacesDO(appDeviceConfigId).getRow("App_Device_Primary_Spaces");
        if (primarySpacesRow != null) {
            Long inventorySpaceId = primarySpacesRow.getLong("APP_DEVICE_INVENTORY_SPACE_ID");
            SelectQuery sectionQuery = getAppDeviceSpaceSectionSq(inventorySpaceId);
            sectionQuery.setCriteria(sectionQuery.getCriteria().and(ZCCriteria.get(new Column("App_Device_Space_Section", "LINK_NAME"), "Unused_Page_Components_Hidden_Section", 0)));
            DataObject appDeviceSectionDO = pers.get(sectionQuery);
            Row appDeviceSectionRow = appDeviceSectionDO.getRow("App_Device_Space_Section");
            if (appDeviceSectionRow != null) {
                Long appDeviceSectionId = appDeviceSectionRow.getLong("APP_DEVICE_SPACE_SECTION_ID");
                SelectQuery compQuery = getSectionComponentsDO(appDeviceSectionId);
                // The descending sort makes the first row the highest number. A hidden section
                // holding 1 to 4 receives the component at 5, and an empty one receives it at 1.
                compQuery.addSortColumn(new SortColumn(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), false));
                DataObject sectionComponentsDO = pers.get(compQuery);
                Row sectionComponentsRow = sectionComponentsDO.getRow("App_Device_Section_Component");
                // move the component to the end of the hidden section
                if (sectionComponentsRow != null) {
                    int lastSeqNo = sectionComponentsRow.getInt("SEQUENCE_NUMBER");
                    return reorderComponent(applicationId, deviceType, componentType, componentId, 2, appDeviceSectionId, ++lastSeqNo);
                } else {
                    return reorderComponent(applicationId, deviceType, componentType, componentId, 2, appDeviceSectionId, 1);
                }
            }
        }
        throw new Exception("APP_MENU_OPERATION failure on REMOVING_COMPONENT for componentId :: " + componentId + " and componentType :: " + componentType);
    }

    /**
     * Deletes a design component. If its section has TYPE 2, the whole section row is deleted
     * instead and the sibling sections are renumbered. Otherwise only the component row is deleted
     * and the remaining components are renumbered. Throws when the component is not found under
     * this device config.
     */
    public static boolean removeDesignComponent(Long applicationId, int deviceType, Long componentId) throws Exception {
        Persistence pers = AppCreatorUtil.getPersistence();
        Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType);
        SelectQuery sq = getSectionDesignComponentQuery(appDeviceConfigId, componentId);
        DataObject sectionCompDO = pers.get(sq);
        Row sectionCompRow = sectionCompDO.getRow("App_Device_Section_Component");
        if (sectionCompRow != null) {
            Long appDeviceSectionId = sectionCompRow.getLong("APP_DEVICE_SPACE_SECTION_ID");
            SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_Space_Section"));
            selectQuery.addSelectColumn(new Column("App_Device_Space_Section", "*"));
            selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Space_Section", "APP_DEVICE_SPACE_SECTION_ID"), appDeviceSectionId, 0));
            DataObject sectionDO = pers.get(selectQuery);
            Row sectionRow = sectionDO.getRow("App_Device_Space_Section");
            int sectionType = sectionRow.getInt("TYPE");
            // Type, number and space are read here because the row may be deleted below.
            int sectionSeqNo = sectionRow.getInt("SEQUENCE_NUMBER");
            Long sectionSpaceId = sectionRow.getLong("APP_DEVICE_SPACE_ID");
            if (sectionType == 2) {
                sectionDO.deleteRow(sectionRow);
                pers.update(sectionDO);
                selectQuery = getAppDeviceSpaceSectionSq(sectionSpaceId);
                selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"), true));
                DataObject appDeviceSectionDO = AppCreatorUtil.getPersistence().get(selectQuery);
                // Each section this criteria selects relative to the deleted number drops by one,
                // closing the gap the deleted section left.
                Criteria criteria = ZCCriteria.get(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"), sectionSeqNo, 4);
                Iterator<Row> appDeviceSectionRows = appDeviceSectionDO.getRows("App_Device_Space_Section", criteria);
                while (appDeviceSectionRows.hasNext()) {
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
                // This path returns before the component-level renumbering and never writes a
                // section-level modified record.
                return true;
            }
            // Read before deleteRow, since the renumbering below is based on the removed
            // component's number.
            int currentSeqNo = sectionCompRow.getInt("SEQUENCE_NUMBER");
            sectionCompDO.deleteRow(sectionCompRow);
            pers.update(sectionCompDO);
            selectQuery = getSectionComponentsDO(appDeviceSectionId);
            selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), true));
            DataObject sectionComponentsDO = pers.get(selectQuery);
            Criteria criteria = ZCCriteria.get(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), currentSeqNo, 4);
            Iterator<Row> sectionComponentRows = sectionComponentsDO.getRows("App_Device_Section_Component", criteria);
            while (sectionComponentRows.hasNext()) {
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
        throw new Exception("APP_MENU_OPERATION failure on REMOVING_DESIGN_COMPONENT for componentId :: " + componentId);
    }

    /**
     * Clears a section by removing each of its components through removeComponent, then deletes
     * the section row only when its TYPE is 1. TYPE 3 sections are never emptied or deleted. Other
     * types keep their now-empty row.
     */
    public static boolean deleteAppDeviceSection(Long applicationId, int deviceType, Long appDeviceSectionId) throws Exception {
        Persistence pers = AppCreatorUtil.getPersistence();
        AppUpdateManager appUpdateManager = AppUpdateManager.getInstance();
        // Read once at entry, so the deletion record below depends on the flag as it stood before
        // any component was removed.
        boolean isUpdatedNeeded = appUpdateManager.getIsUpdateNeeded();
        SelectQuery sq = getAppDeviceSectionSqUsingSectionId(appDeviceSectionId);
        DataObject dobj = pers.get(sq);
        Row row = dobj.getRow("App_Device_Space_Section");
        int sectionType = row.getInt("TYPE");
        if (sectionType == 3) {
            // this section type is moved to the end of the inventory space instead of being deleted
            Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType);
            Long appDeviceInventorySpaceId = getPrimarySpacesDO(appDeviceConfigId).getRow("App_Device_Primary_Spaces").getLong("APP_DEVICE_INVENTORY_SPACE_ID");
            // The section goes one past the current last sequence number of the inventory space. A
            // successful move is recorded as a section-order change, not as a deletion.
            boolean reorderResult = reorderAppDeviceSection(applicationId, deviceType, appDeviceSectionId, appDeviceInventorySpaceId, getLastDeviceSectionSeqNo(appDeviceInventorySpaceId) + 1);
            if (reorderResult) {
                AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.SECTIONORDER, applicationId, PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
            }
            return reorderResult;
        }
        SelectQuery selectQuery = getSectionComponentsDO(appDeviceSectionId);
        selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), true));
        DataObject sectionComponentsDO = pers.get(selectQuery);
        // The loop walks the snapshot loaded above, while each removal runs its own queries and
        // updates.
        Iterator<Row> sectionComponentRows = sectionComponentsDO.getRows("App_Device_Section_Component");
        while (sectionComponentRows.hasNext()) {
            Row sectionCompRow = sectionComponentRows.next();
            int componentType = sectionCompRow.getInt("COMPONENT_TYPE");
            Long sectionComponentId = sectionCompRow.getLong("SECTION_COMPONENT_ID");
            Long componentId = null;
            // The id passed on depends on the type. It is the page or system component id from the
            // joined rows, or the section component id itself for design components. Any other
            // type passes null.
            if (componentType == 1) {
                Criteria criteria = ZCCriteria.get(new Column("Section_Page_Component", "SECTION_COMPONENT_ID"), sectionComponentId, 0);
                Row compRow = sectionComponentsDO.getRow("Section_Page_Component", criteria);
                componentId = compRow.getLong("PAGE_COMPONENT_ID");
            } else if (componentType == 2) {
                Criteria criteria = ZCCriteria.get(new Column("Section_System_Component", "SECTION_COMPONENT_ID"), sectionComponentId, 0);
                Row compRow = sectionComponentsDO.getRow("Section_System_Component", criteria);
                componentId = compRow.getLong("SYSTEM_COMPONENT_ID");
            } else if (componentType == 3) {
                componentId = sectionComponentId;
            }
            if (!removeComponent(applicationId, deviceType, componentType, componentId)) {
                throw new Exception("APP_MENU_OPERATION failure on removing component from App Device Section for component :: " + componentId);
            }
        }
        if (sectionType == 1) {
            selectQuery = new SelectQueryImpl(new Table("App_Device_Space_Section"));
            selectQuery.addSelectColumn(new Column("App_Device_Space_Section", "*"));
            selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Space_Section", "APP_DEVICE_SPACE_SECTION_ID"), appDeviceSectionId, 0));
            DataObject sectionDO = pers.get(selectQuery);
            Row sectionRow = sectionDO.getRow("App_Device_Space_Section");
            Long sectionSpaceId = sectionRow.getLong("APP_DEVICE_SPACE_ID");
            int sectionSeqNo = sectionRow.getInt("SEQUENCE_NUMBER");
            sectionDO.deleteRow(sectionRow);
            pers.update(sectionDO);
            selectQuery = getAppDeviceSpaceSectionSq(sectionSpaceId);
            selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"), true));
            DataObject appDeviceSectionDO = AppCreatorUtil.getPersistence().get(selectQuery);
            Criteria criteria = ZCCriteria.get(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"), sectionSeqNo, 4);
            Iterator<Row> appDeviceSectionRows = appDeviceSectionDO.getRows("App_Device_Space_Section", criteria);
            while (appDeviceSectionRows.hasNext()) {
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
            if (isUpdatedNeeded) {
                JSONObject sectionDeletionInfo = new JSONObject();
                // Name and link name come from the row read before its deletion. They go into the
                // deletion record as JSON along with the device type.
                sectionDeletionInfo.put("displayName", sectionRow.getString("DISPLAY_NAME"));
                sectionDeletionInfo.put("linkName", sectionRow.getString("LINK_NAME"));
                sectionDeletionInfo.put("deviceType", deviceType);
                appUpdateManager.updateModifiedTime(deviceType == 2 ? PackageConstants.PackageComponentType.MOBILE_SECTION : deviceType == 3 ? PackageConstants.PackageComponentType.TABLET_SECTION : PackageConstants.PackageComponentType.SECTIONC5, appDeviceSectionId, PackageConstants.PackageComponentStatus.DELETED.getStringValue(), null, sectionDeletionInfo.toString());
            }
        }
        return true;
    }
}
