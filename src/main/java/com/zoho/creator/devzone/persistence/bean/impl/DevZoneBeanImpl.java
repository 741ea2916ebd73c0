/*
 * Resolves installed-application rows and their applications from a developer app id, optionally
 * narrowed to one environment, and creates or updates the installed developer-zone app record for
 * an app. The two ZCApplication methods build on the matching row methods: they read
 * APPLICATION_ID from the row and load the application through MetaManagerBeanImpl. The upsert
 * reads the app's data object, adds or modifies its single row, and then writes the whole object
 * back in one persistence update.
 */
package com.zoho.creator.devzone.persistence.bean.impl;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.devzone.constant.db.DevZoneDataModelConstants;
import com.zoho.creator.devzone.persistence.DevZonePersistenceUtil;
import com.zoho.creator.devzone.persistence.bean.DevZoneBean;
import com.zoho.creator.devzone.util.DevZoneDAOUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.util.PackageUtil;

public class DevZoneBeanImpl implements DevZoneBean{

	@Override
	public Row getInstalledApplicationRowByDeveloperAppId(long developerAppId) throws DataAccessException {
		
		Row installedAppRow = PackageUtil.getInstalledApplicationRowByDeveloperAppId(developerAppId);
		
		return installedAppRow;
	}

	@Override
	public Row getInstalledApplicationRowByDeveloperAppIdAndEnvironment(long developerAppId, String environmentLinkName) throws DataAccessException, MissingMetaObjectException {
		
		// The environment link name is first turned into an environment id through the environment
		// list held by MetaManagerBeanImpl. The installed row is then looked up by both the
		// developer app id and that environment id.
		Row installedAppRow = PackageUtil.getInstalledApplicationRow(developerAppId, MetaManagerBeanImpl.getInstance().getEnvironments().getEnvironmentwithEnvironmentLinkName(environmentLinkName).getEnvironmnetID());
		
		return installedAppRow;
	}

	@Override
	public ZCApplication getZCApplicationByDeveloperAppIdAndEnvironment(long developerAppId, String environmentLinkName) throws Exception {
		
		Row installedAppRow = getInstalledApplicationRowByDeveloperAppIdAndEnvironment(developerAppId, environmentLinkName);
		
		// If the lookup returned null, calling getLong here throws a NullPointerException before
		// any application is loaded.
		long applicationId = installedAppRow.getLong("APPLICATION_ID");
		
		return MetaManagerBeanImpl.getInstance().getApplication(applicationId);
	}

	@Override
	public ZCApplication getZCApplicationByDeveloperAppId(long developerAppId) throws Exception {
		
		Row installedAppRow = getInstalledApplicationRowByDeveloperAppId(developerAppId);
		
		long applicationId = installedAppRow.getLong("APPLICATION_ID");
		
		return MetaManagerBeanImpl.getInstance().getApplication(applicationId);
	}

	@Override
	public DataObject getInstalledDeveloperZoneAppDO(long appId) throws DataAccessException {
		
		return DevZoneDAOUtil.getInstalledDeveloperZoneAppDO(appId);
	}

	@Override
	public void upsertInstalledDeveloperZoneAppRow(long appId, DevZoneDataModelConstants.DevZoneInstalledAppUpdateStatus updateStatus, long expireDateTime) throws DataAccessException {
		
		DataObject installedDeveloperZoneAppDO = DevZoneDAOUtil.getInstalledDeveloperZoneAppDO(appId);
		
		Row row = installedDeveloperZoneAppDO.getRow("Installed_Developer_Zone_App");
		
		// A null row means no record exists yet for appId, so a new row is added to the same data
		// object instead of being modified.
		if(row == null) {
			DevZoneDAOUtil.addInstalledDeveloperZoneAppRow(installedDeveloperZoneAppDO, appId, updateStatus.getValue(), expireDateTime);
		} else {
			
			row.set("UPDATE_STATUS", updateStatus.getValue());
			
			row.set("EXPIRY_DATE", expireDateTime);
			
			// The modified row has to go back into the data object so that the update call below
			// writes it.
			installedDeveloperZoneAppDO.updateRow(row);
		}
		
		// This one call persists either the newly added row or the modified one, because both
		// branches changed the same data object.
		DevZonePersistenceUtil.getPersistence().update(installedDeveloperZoneAppDO);
	}

}
