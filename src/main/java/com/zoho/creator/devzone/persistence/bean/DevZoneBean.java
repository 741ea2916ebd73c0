/*
 * Declares Developer Zone lookups of installed applications keyed by developer app id, optionally
 * narrowed by environment kind. It also declares access to the installed-app record and an upsert
 * that takes an update status and a space id.
 */
package com.zoho.creator.devzone.persistence.bean;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.devzone.constant.db.DevZoneDataModelConstants;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;

public interface DevZoneBean {
    public Row getInstalledApplicationRowByDeveloperAppId(long developerAppId) throws DataAccessException;
    /**
     * Unlike the variant that takes only the id, this one can also throw
     * MissingMetaObjectException.
     */
    public Row getInstalledApplicationRowByDeveloperAppIdAndEnvironment(long developerAppId, String environmentKind) throws DataAccessException, MissingMetaObjectException;
    public ZCApplication getZCApplicationByDeveloperAppId(long developerAppId) throws Exception;
    public ZCApplication getZCApplicationByDeveloperAppIdAndEnvironment(long developerAppId, String environmentKind) throws Exception;
	public DataObject getInstalledDeveloperZoneAppDO(long developerAppId) throws DataAccessException;
	public void upsertInstalledDeveloperZoneAppRow(long developerAppId, DevZoneDataModelConstants.DevZoneInstalledAppUpdateStatus status, long spaceId) throws DataAccessException;
}
