/*
 * Inserts or updates the Service_Live row of a service, which holds its live app name, access type
 * and status. When a static index URL is given, it is also stored as application property 1610 for
 * appId. The property is written before the Service_Live change is persisted, so an exception from
 * the property call stops the row from being written.
 */
package com.zoho.creator.service.util;

import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;

public class CustomLayoutUtil {
	
	private CustomLayoutUtil() {
		
	}
	
	/**
	 * Adds a new row with tracking details. appId is used only when staticindexurl is non-null.
	 */
	public static void addServiceLive(final Long serviceId, final String appName, final Integer accessType, final Boolean status, final Long appId , final String staticindexurl) throws Exception {
		Row row = new Row("Service_Live");
		row.set("SERVICE_ID", serviceId);
		row.set("LIVE_APP_NAME", appName);
		row.set("ACCESS_TYPE", accessType);
		row.set("STATUS", status);
		ServiceCreatorUtils.addTrackingDetails(true, true, row);
		DataObject dobj = ZohoCreatorUtil.getPersistence().constructDataObject();
		dobj.addRow(row);
		if(staticindexurl!=null){
			ApplicationProperties.addOrUpdateAppProperty(null, appId, 1610, staticindexurl);
		}
		ZohoCreatorUtil.getPersistence().update(dobj);
	}

	/**
	 * Updates the row matched by SERVICE_ID; null arguments leave their column unchanged, and the
	 * update still runs when all of them are null.
	 */
	public static void updateServiceLive(final Long serviceId, final String appName, final Integer accessType, final Boolean status, final Long appId , final String staticindexurl) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("Service_Live");
		Criteria cri = CDACriteria.get(new Column("Service_Live", "SERVICE_ID"), serviceId, 0);
		updateQuery.setCriteria(cri);
		if (appName != null) {
			updateQuery.setUpdateColumn("LIVE_APP_NAME", appName);
		}
		if (accessType!=null) {
			updateQuery.setUpdateColumn("ACCESS_TYPE", accessType);
		}
		if(status!=null){
			updateQuery.setUpdateColumn("STATUS", status);
		}
		if(staticindexurl!=null){
			ApplicationProperties.addOrUpdateAppProperty(null, appId, 1610, staticindexurl);
		}
		ServiceCreatorUtils.addTrackingDetails(false, false, updateQuery);
		ZohoCreatorUtil.getPersistence().update(updateQuery);
	}

}
