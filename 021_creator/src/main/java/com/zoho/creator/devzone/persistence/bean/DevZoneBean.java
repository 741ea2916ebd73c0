/*
 * Declares the developer-zone operations that callers reach through a looked-up bean. They cover
 * reading an installed app's row and application by developer app id, and reading or upserting its
 * installed developer-zone record. They also cover scheduling or removing a task that changes the
 * installed app's status.
 */
package com.zoho.creator.devzone.persistence.bean;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.devzone.constant.db.DevZoneDataModelConstants;
import com.zoho.creator.metaobject.ZCApplication;

public interface DevZoneBean {

	Row getInstalledApplicationRowByDeveloperAppId(long appId) throws DataAccessException;

	ZCApplication getZCApplicationByDeveloperAppId(long developerAppId) throws Exception;

	DataObject getInstalledDeveloperZoneAppDO(long appId) throws DataAccessException;

	void upsertInstalledDeveloperZoneAppRow(long appId, DevZoneDataModelConstants.DevZoneInstalledAppUpdateStatus status, long expiryDate) throws DataAccessException;

	/**
	 * Keyed by appId, like deleteInstalledAppChangeStatusTask below, which removes the task this
	 * schedules.
	 */
	void upsertInstalledAppChangeStatusTask(long appId, DataModelConstants.WebApplicationStatus webAppStatus, long time) throws Exception;

	void deleteInstalledAppChangeStatusTask(long appId) throws Exception;
}
