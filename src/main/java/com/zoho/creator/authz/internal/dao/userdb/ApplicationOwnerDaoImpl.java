/*
 * Reads and rewrites the Application_Owner table, which links an APPLICATION_ID to its owning
 * USER_ID. insert adds one link row; update, updateAppsOwnership and updateAllAppsOwnership set
 * USER_ID to a new owner for one application, for a list of them, or with no filter at all.
 * getUserOwnedAppsList returns the application ids a user owns, joining WebApplication to filter
 * on APP_TYPE. The writes go through the lite persistence handle, while the read uses
 * ZohoCreatorUtil's persistence.
 */
package com.zoho.creator.authz.internal.dao.userdb;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authz.dao.userdb.ApplicationOwnerDao;
import com.zoho.creator.edit.util.ZohoCreatorUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ApplicationOwnerDaoImpl extends ApplicationOwnerDao {


	@Override
	public void insert(long applicationId, long userId) throws DataAccessException {
		Row applicationOwnerRow = new Row("Application_Owner");
		applicationOwnerRow.set("APPLICATION_ID", applicationId);
		applicationOwnerRow.set("USER_ID", userId);
		
		DataObject dataObject = DataAccess.constructDataObject();
		dataObject.addRow(applicationOwnerRow);
		
		// The row goes through add as a new row, unlike the update methods, which rewrite rows
		// already there.
		AppCreatorUtil.getPersistenceLite().add(dataObject);
	}

	@Override
	public void update (long applicationId, long proposedAppOwnerUserId) throws DataAccessException {
		UpdateQuery updateQuery = new UpdateQueryImpl("Application_Owner");
		updateQuery.setUpdateColumn("USER_ID", proposedAppOwnerUserId);

		// Only rows for this one application id change; an application without an owner row gets
		// none from this call.
		Criteria criteria = ZCCriteria.get(Column.getColumn("Application_Owner", "APPLICATION_ID"), applicationId, 0);
		updateQuery.setCriteria(criteria);
		AppCreatorUtil.getPersistenceLite().update(updateQuery);
	}

	@Override
	public void updateAllAppsOwnership (long proposedAppOwnerUserId) throws DataAccessException {
		UpdateQuery updateQuery = new UpdateQueryImpl("Application_Owner");
		updateQuery.setUpdateColumn("USER_ID", proposedAppOwnerUserId);
		// No criteria is set here, so the new owner is not limited to any application id.
		AppCreatorUtil.getPersistenceLite().update(updateQuery);
	}
	
	@Override
	public void updateAppsOwnership (List<Long> appIdList, long proposedAppOwnerUserId) throws DataAccessException {
		UpdateQuery updateQuery = new UpdateQueryImpl("Application_Owner");
		updateQuery.setUpdateColumn("USER_ID", proposedAppOwnerUserId);
		// The list is turned into an array and matched with operator 8, so every listed
		// application gets the new owner in one update.
		Criteria criteria = ZCCriteria.get(Column.getColumn("Application_Owner", "APPLICATION_ID"), appIdList.toArray(), 8);
		updateQuery.setCriteria(criteria);
		AppCreatorUtil.getPersistenceLite().update(updateQuery);
	}

	@Override
	public List<Long> getUserOwnedAppsList (long userId) throws DataAccessException {
		List<Long> userOwnedApps = new ArrayList();

		SelectQuery selectQuery = new SelectQueryImpl(new Table("Application_Owner"));
		// All columns are selected, though only APPLICATION_ID is read back.
		selectQuery.addSelectColumn(new Column(null, "*"));
		Join appJoin = new Join("Application_Owner", "WebApplication", new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"}, 2);
		selectQuery.addJoin(appJoin);
		// Rows are kept only where APP_TYPE passes operator 1 against 6 and USER_ID matches userId
		// under operator 0.
		Criteria criteria = ZCCriteria.get(new Column("WebApplication","APP_TYPE"), Integer.valueOf(6), 1)
				.and(ZCCriteria.get(new Column("Application_Owner", "USER_ID"), userId, 0));

		selectQuery.setCriteria(criteria);
		DataObject appOwnerObj = ZohoCreatorUtil.getPersistence().get(selectQuery);
		// An empty result skips the loop and returns an empty list, never null.
		if (!appOwnerObj.isEmpty()) {
			Iterator<Row> rows = appOwnerObj.getRows("Application_Owner");
			while (rows.hasNext()) {
				Row appOwnerRow = rows.next();
				// The cast assumes APPLICATION_ID comes back as a Long.
				Long appId = (Long)appOwnerRow.get("APPLICATION_ID");
				userOwnedApps.add(appId);
			}
		}

		return userOwnedApps;
	}
}
