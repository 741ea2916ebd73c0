/*
 * Inspects each device type's menu layout and returns a code for the first condition it meets, or
 * -1 if none. A device is examined only when it has an inventory space. Its visible spaces are
 * counted first, then the sections of its single visible space are walked in order, each section's
 * components checked unless the section is type 2.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.DataModelConstants;
import com.google.common.collect.Iterators;
import com.zoho.creator.entitymodel.appcreator.App_Device_Section_Component;
import com.zoho.creator.entitymodel.appcreator.App_Device_Space;
import com.zoho.creator.entitymodel.appcreator.App_Device_Space_Section;
import com.zoho.creator.metaobject.ZCApplication;

import java.util.Iterator;
import java.util.logging.Logger;

public class AppMenuSandboxUtil {

    private static final Logger LOGGER = Logger.getLogger(AppMenuSandboxUtil.class.getName());
    
    /**
     * Return codes of isSandboxCreationAllowed, ordered by which check fires first within a
     * device.
     */
    public static final int CONTAINS_MULTIPLE_SPACES = 1;
    public static final int CONTAINS_SPACE_MAPPED_COMPONENTS = 2;
    public static final int CONTAINS_DESIGN_COMPONENTS = 3;

    /**
     * Devices are checked in DEVICELIST order, and the first code found wins, so a later device is
     * never inspected once one matches.
     */
    public static int isSandboxCreationAllowed(ZCApplication app) throws Exception {

        for(Integer deviceType : DataModelConstants.DEVICELIST) {
            Long appDeviceConfigId = app.getAppDeviceConfigEntity(deviceType).getAppDeviceConfigId();
            App_Device_Space appDeviceSpace = app.getAppDeviceInventorySpaceEntity(appDeviceConfigId);

            if(appDeviceSpace != null) {
                Iterator<App_Device_Space> appDeviceSpaceItr = app.getAppDeviceVisibleSpaceEntities(appDeviceConfigId);
                // Iterators.size drains the iterator to count it.
                int size = Iterators.size(appDeviceSpaceItr);

                if(size > 1) {
                    return CONTAINS_MULTIPLE_SPACES;
                }

                // The drained iterator is fetched again so the single visible space can be read.
                appDeviceSpaceItr = app.getAppDeviceVisibleSpaceEntities(appDeviceConfigId);

                // Size is at most one here, so this examines the only visible space, if any.
                if(appDeviceSpaceItr.hasNext()) {

                    App_Device_Space visibleSpace = appDeviceSpaceItr.next();
                    Iterator<App_Device_Space_Section> appDeviceSectionItr = app.getAppDeviceSpaceSectionEntities(visibleSpace.getAppDeviceSpaceId());

                    while(appDeviceSectionItr.hasNext()) {

                        App_Device_Space_Section appDeviceSpaceSection = appDeviceSectionItr.next();

                        // A type 2 section returns at once, so components of later sections are
                        // not scanned.
                        if(appDeviceSpaceSection.getType() == 2) {
                            return CONTAINS_SPACE_MAPPED_COMPONENTS;
                        }

                        else {

                            Iterator<App_Device_Section_Component> appDeviceSectionComponentsItr = app.getAppDeviceSectionComponentEntities(appDeviceSpaceSection.getAppDeviceSpaceSectionId());

                            while(appDeviceSectionComponentsItr.hasNext()) {

                                App_Device_Section_Component sectionComponent = appDeviceSectionComponentsItr.next();

                                if(sectionComponent.getComponentType() == 3) {
                                    return CONTAINS_DESIGN_COMPONENTS;
                                }
                            }
                        }
                    }
                }
            }		
        }
        // Also reached when no device has an inventory space.
        return -1;
    }

}
