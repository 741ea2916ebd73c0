/*
 * Drives data cleanup through a CqlCleanup bound to one scope. Account cleanup reads every
 * application id from the WebApplication table and cleans each application. Each application is
 * cleaned by first clearing audit data for every form it has, then its details, livedesk agents
 * and logs. Only after all applications are done are the account-level feature and backup-restore
 * records removed. Any exception that CqlCleanup does not catch itself stops the remaining steps.
 */
package com.zoho.creator.cassandra.cql;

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

public class CleanupHandler {
	
	private static final Logger LOGGER = Logger.getLogger(CleanupHandler.class.getName());
	
	private CqlCleanup cqlCleanup;
	
	/**
	 * Builds a CqlCleanup whose scope and user come from the current request context.
	 */
	private CleanupHandler() {
		cqlCleanup = CqlCleanup.getInstance();
	}
	
	/**
	 * Used for account deletion, where the scope and user are passed in instead of being read from
	 * the context.
	 */
	private CleanupHandler(Long scopeId, Long zuid) {
		cqlCleanup = CqlCleanup.getInstanceForAccountDeletion(scopeId, zuid);
	}

	public static CleanupHandler getInstance() {
		return new CleanupHandler();
	}
	
	public static CleanupHandler getInstanceForAccountDeletion(Long scopeId, Long zuid) {
		return new CleanupHandler(scopeId, zuid);
	}
	
	
	/**
	 * Applications are cleaned before the account-level tables; an exception from one application
	 * ends the loop, so later applications and both account-level deletes are skipped.
	 */
	public void doAccountCleanUpStuff() throws Exception {
		//Handle all stuff of under the account
		List<Long> appIds = getAppIds();
		for(Long appid: appIds) {
			doApplicationCleanUpStuff(appid);
		}
		
		cqlCleanup.cleanNewLiveFeatures();
		cqlCleanup.cleanBackupRestoreLogs();
	}

	/**
	 * The application metadata must still be loadable here, because its form ids come from it.
	 * Forms are cleaned before the application's own records.
	 */
	public void doApplicationCleanUpStuff(Long appId) throws Exception {
		//Handle all stuffs under the application
		MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
		ZCApplication app =  mmbi.getApplication(appId);
		for(Long formId : app.getFormIds()) {
			doFormCleanUpStuff(formId);
		}
		cqlCleanup.cleanApplicationDetails(appId);
		cqlCleanup.cleanLivedeskAgents(appId);
		cqlCleanup.cleanAppLogsAll(appId);
	}
	
	public void doFormCleanUpStuff(Long formId) throws Exception {
		//Handle all stuffs under the form
		cqlCleanup.cleanAuditInfo(formId);
	}
	
	/**
	 * Selects only the APPLICATION_ID column of the WebApplication table; if there are no rows the
	 * list is empty, and account cleanup then runs only the account-level deletes.
	 */
	private List<Long> getAppIds() throws DataAccessException {
		Persistence pers = AppCreatorUtil.getPersistence();
		Table webAppTable = new Table("WebApplication");
		SelectQueryImpl webAppSelectQuery = new SelectQueryImpl(webAppTable);
		webAppSelectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
		DataObject webAppDataObject = pers.get(webAppSelectQuery);
		Iterator appIdIterator = webAppDataObject.getRows("WebApplication");
		List<Long> appIds = new ArrayList<Long>();
		while(appIdIterator.hasNext()) {
			Row r = (Row) appIdIterator.next();
			Long appid = (Long) r.get("APPLICATION_ID");
			appIds.add(appid);
		}
		return appIds;
	}

	
}
