/*
 * Answers two questions about an application's menu layout by walking every device type in
 * DataModelConstants.DEVICELIST. For each device it takes the device config id, and only devices
 * that have an inventory space are looked at further. One method counts the visible spaces on each
 * device. The other scans the sections of each device's first visible space for a type code of 2.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.DataModelConstants;
import com.google.common.collect.Iterators;
import com.zoho.creator.entitymodel.appcreator.App_Device_Space;
import com.zoho.creator.entitymodel.appcreator.App_Device_Space_Section;
import com.zoho.creator.metaobject.ZCApplication;

import java.util.Iterator;
import java.util.logging.Logger;

public class AppMenuSandboxUtil 
{

	private static final Logger LOGGER = Logger.getLogger(AppMenuSandboxUtil.class.getName());
	
	/**
	 * Returns true unless some device with an inventory space has more than one visible space; an
	 * empty device list or devices without inventory spaces also give true.
	 */
	public static boolean containsOnlyDefaultSpace(ZCApplication app) throws Exception
	{
		boolean isExists = true; 
		App_Device_Space appDeviceSpace;
		Iterator<App_Device_Space> appDeviceSpaceItr;
		 int size;
		for (Integer deviceType : DataModelConstants.DEVICELIST)
		{
			Long appDeviceConfigId = app.getAppDeviceConfigEntity(deviceType).getAppDeviceConfigId();
			appDeviceSpace = app.getAppDeviceInventorySpaceEntity(appDeviceConfigId);
			if(appDeviceSpace != null)
			{
				appDeviceSpaceItr = app.getAppDeviceVisibleSpaceEntities(appDeviceConfigId); 
				// Iterators.size consumes the iterator, so it cannot be read again after counting.
				size = Iterators.size(appDeviceSpaceItr);
				if(size > 1 )
				{
					// One device with two or more visible spaces settles the answer, so the loop
					// stops here.
					isExists = false;
					break;
				}
			}
		}
		return isExists;
	}
	
	public static boolean isSpaceMappedSectionPresent(ZCApplication app) throws Exception
	{
		App_Device_Space appDeviceSpace;
		Iterator<App_Device_Space> appDeviceSpaceItr;
		App_Device_Space visibleSpace;
		Iterator<App_Device_Space_Section> appDeviceSectionItr;
		App_Device_Space_Section appDeviceSpaceSection;
		for (Integer deviceType : DataModelConstants.DEVICELIST)
		{
			Long appDeviceConfigId = app.getAppDeviceConfigEntity(deviceType).getAppDeviceConfigId();
			appDeviceSpace = app.getAppDeviceInventorySpaceEntity(appDeviceConfigId);
			if(appDeviceSpace != null)
			{
				appDeviceSpaceItr = app.getAppDeviceVisibleSpaceEntities(appDeviceConfigId); 
				// Only the first visible space of each device is checked; later visible spaces are
				// never scanned.
				if(appDeviceSpaceItr.hasNext())
				{
					visibleSpace = appDeviceSpaceItr.next();
					appDeviceSectionItr = app.getAppDeviceSpaceSectionEntities(visibleSpace.getAppDeviceSpaceId());
					while(appDeviceSectionItr.hasNext())
					{
						appDeviceSpaceSection = appDeviceSectionItr.next();
						if(appDeviceSpaceSection.getType() == 2)
						{
							return true;
						}
						
					}
				}
			}
		}
		return false;
	}

}
