/*
 * Runs cleanup from the top down through one shared CqlCleanup: the account, then every
 * application, then each application's forms. Application cleanup handles its forms before the
 * application's details, livedesk agents and logs. Account cleanup handles all applications before
 * the two account-wide deletes. Application ids come from the WebApplication table, and form ids
 * come from the application metadata.
 */
package com.zoho.creator.dmo.cassandra;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

public class CassandraCleanupHandler {

	private static final Logger LOGGER = Logger.getLogger(CassandraCleanupHandler.class.getName());

	private CqlCleanup cqlCleanup;
	
	/**
	 * Private; takes scope and user from the current context through CqlCleanup's no-argument
	 * constructor.
	 */
	private CassandraCleanupHandler() {
		this.cqlCleanup = new CqlCleanup();
	}
	
	public CassandraCleanupHandler(Long scopeId, Long zuid) {
		this.cqlCleanup = new CqlCleanup(scopeId, zuid);
	}
	
	/**
	 * Any exception thrown out of an application's cleanup ends the call before the account-wide
	 * deletes run.
	 */
	public void doAccountCleanUpStuff() throws Exception {
		List<Long> appIds = getAppIds();
		for (Long appid : appIds) {
			doApplicationCleanUpStuff(appid);
		}
		// all not related to applications
		cqlCleanup.cleanNewLiveFeatures();
		cqlCleanup.cleanBackupRestoreLogs();
	}
	
	/**
	 * Form ids here come from MetaManagerBean application metadata, not from a layout join query.
	 */
	public void doApplicationCleanUpStuff(Long appId) throws Exception {
		MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmbi.getApplication(appId);
		List<Long> formIds = app.getFormIds();
		for (Long formId : formIds) {
			doFormCleanUpStuff(formId);
		}
		cqlCleanup.cleanApplicationDetails(appId);
		cqlCleanup.cleanLivedeskAgents(appId);
		cqlCleanup.cleanAppLogsAll(appId);
	}
	
	public void doFormCleanUpStuff(Long formId) throws Exception {
		cqlCleanup.cleanAuditInfo(formId);
	}

	/**
	 * Reads APPLICATION_ID from WebApplication with no criteria, so it returns every id the
	 * persistence layer yields for that table, in row order.
	 */
	private List<Long> getAppIds() throws DataAccessException {
		Persistence pers = AppCreatorUtil.getPersistence();
		Table webAppTable = new Table("WebApplication");
		SelectQueryImpl webAppSelectQuery = new SelectQueryImpl(webAppTable);
		webAppSelectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
		DataObject webAppDataObject = pers.get(webAppSelectQuery);
		Iterator appIdIterator = webAppDataObject.getRows("WebApplication");
		Row r;
		Long appid;
		List<Long> appIds = new ArrayList<Long>();
		while (appIdIterator.hasNext()) {
			r = (Row) appIdIterator.next();
			appid = (Long) r.get("APPLICATION_ID");
			appIds.add(appid);
		}
		return appIds;
	}
}
