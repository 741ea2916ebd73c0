/*
 * Implements DevZoneBean mostly by handing each call to package, DAO and scheduling utilities.
 * Only the application lookup and the installed-app upsert add logic of their own. The upsert
 * reads the app's data object, then either adds a new row or edits the existing one, and writes
 * the whole object back through the default persistence.
 */
package com.zoho.creator.devzone.persistence.bean.impl;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.devzone.constant.db.DevZoneDataModelConstants;
import com.zoho.creator.devzone.persistence.DevZonePersistenceUtil;
import com.zoho.creator.devzone.persistence.bean.DevZoneBean;
import com.zoho.creator.devzone.util.DevZoneDAOUtil;
import com.zoho.creator.devzone.util.DevZoneScheduleUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.util.PackageUtil;

public class DevZoneBeanImpl implements DevZoneBean {

	@Override
	public Row getInstalledApplicationRowByDeveloperAppId(long developerAppId) throws DataAccessException {
		return PackageUtil.getInstalledApplicationRowByDeveloperAppId(developerAppId);
	}

	@Override
	public ZCApplication getZCApplicationByDeveloperAppId(long developerAppId) throws Exception {
		// Reuses this class's own row lookup; if it yields null, the getLong call on the next line
		// throws NullPointerException.
		Row insAppRow = getInstalledApplicationRowByDeveloperAppId(developerAppId);
		long applicationId = insAppRow.getLong("APPLICATION_ID");
		// The installed row's APPLICATION_ID, not the developer app id, is what the metadata
		// manager is asked for.
		return MetaManagerBeanImpl.getInstance().getApplication(applicationId);
	}

	@Override
	public DataObject getInstalledDeveloperZoneAppDO(long appId) throws DataAccessException {
		return DevZoneDAOUtil.getInstalledDeveloperZoneAppDO(appId);
	}

	@Override
	public void upsertInstalledDeveloperZoneAppRow(long appId, DevZoneDataModelConstants.DevZoneInstalledAppUpdateStatus updateStatus, long expiryTime) throws DataAccessException {
		DataObject dataObject = DevZoneDAOUtil.getInstalledDeveloperZoneAppDO(appId);
		Row row = dataObject.getRow("Installed_Developer_Zone_App");
		// No row in the fetched object means the app has no record yet, so a new row is added to
		// that same data object.
		if(row == null){
			DevZoneDAOUtil.addInstalledDeveloperZoneAppRow(dataObject, appId, updateStatus.getValue(), expiryTime);
		}
		else {
			row.set("UPDATE_STATUS", updateStatus.getValue());
			row.set("EXPIRY_DATE", expiryTime);
			// Marking the edited row as updated lets the single persistence call below write the
			// change.
			dataObject.updateRow(row);
		}
		// One update call persists either the added or the modified row, through the default
		// rather than a space-specific persistence.
		DevZonePersistenceUtil.getPersistence().update(dataObject);
	}

	@Override
	public void upsertInstalledAppChangeStatusTask(long appId, DataModelConstants.WebApplicationStatus webAppStatus, long time) throws Exception {
		DevZoneScheduleUtil.upsertInstalledAppChangeStatusTask(appId, webAppStatus, time);
	}

	@Override
	public void deleteInstalledAppChangeStatusTask(long appId) throws Exception {
		DevZoneScheduleUtil.deleteInstalledAppChangeStatusTask(appId);
	}
}
