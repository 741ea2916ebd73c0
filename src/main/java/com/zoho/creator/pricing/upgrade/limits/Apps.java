/*
 * Moves web applications between enabled, locked and disabled states as the APPS plan limit
 * changes, by rewriting the STATUS column of WebApplication rows. Each method loads the rows it
 * may touch into one DataObject through the Creator persistence, marks each changed row with
 * updateRow, and writes them back with an update call. The enable paths bring back apps held by a
 * user disable or a system disable. The disable paths act only when checkDisableValidity agrees
 * and compare against the inherited maxLimit, where -1 skips the count check. Apps with a sandbox
 * or an environment counterpart are restored as LOCKED instead of ENABLE.
 */
package com.zoho.creator.pricing.upgrade.limits;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants.WebApplicationStatus;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.environment.metaobject.AppEnvironmentsMeta;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.upgrade.LimitHandler;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Apps extends LimitHandler
{
	private static Logger logger = Logger.getLogger(Apps.class.getName());

	/**
	 * Passes Limit.APPS to the inherited setLimits; the methods below read the inherited maxLimit,
	 * currentLimit and zid.
	 */
	public Apps() throws Exception
	{
		setLimits(Limit.APPS);
	}

	/**
	 * Re-enables every WebApplication row whose status matches DISABLE and saves them all in one
	 * update, with no check against maxLimit. Always returns true; when no app is disabled, the
	 * update receives an empty DataObject.
	 */
	@Override
	public boolean enable() throws Exception
	{
		logger.log(Level.SEVERE,"ENABLE APPS : ZID :: {0}", new Object[]{zid});
		SelectQuery sq = new SelectQueryImpl(new Table("WebApplication"));
		sq.addSelectColumn(new Column("WebApplication", "*"));
		sq.addSortColumn(new SortColumn(new Column("WebApplication", "MODIFICATION_DATE"), true));
		Criteria webAppCrit = CDACriteria.get(new Column("WebApplication", "STATUS"),WebApplicationStatus.DISABLE.getIntValue(),0);
		sq.setCriteria(webAppCrit);
		
		DataObject appDobj = ZohoCreatorUtil.getPersistence().get(sq);
		Row webAppRow = null;
		for (Iterator itr = appDobj.getRows("WebApplication"); itr.hasNext();) 
		{
			webAppRow = (Row) itr.next();
			// Only the in-memory row changes here; nothing reaches the database until the update
			// after the loop.
			webAppRow.set("STATUS",WebApplicationStatus.ENABLE.getIntValue());
			appDobj.updateRow(webAppRow);
		}
		
		ZohoCreatorUtil.getPersistence().update(appDobj);
		return true;
	}

	/**
	 * Disables apps when checkDisableValidity allows it, in two separate passes over one
	 * DataObject of apps fetched by the statuses ENABLE, LOCKED, ENVIRONMENT_SETUP_REQUIRED and
	 * maintenance mode. On a free plan, each fetched app with at least one Form_Component of type
	 * 23 is set to DISABLE. Then, if the total app count exceeds maxLimit, every fetched app is
	 * set to DISABLE. Always returns true, also when checkDisableValidity refuses.
	 */
	@Override
	public boolean disable() throws Exception
	{
		logger.log(Level.SEVERE,"DISABLE APPS : ZID :: {0}", new Object[]{zid});
		if(checkDisableValidity())
		{
			Criteria enableAppCrit = CDACriteria.get(new Column("WebApplication", "STATUS"), new Integer[] { WebApplicationStatus.ENABLE.getIntValue(), WebApplicationStatus.LOCKED.getIntValue(), WebApplicationStatus.ENVIRONMENT_SETUP_REQUIRED.getIntValue(), WebApplicationStatus.APP_STATUS_MAINTENANCE_MODE.getIntValue() }, 8);
			DataObject appDobj = ZohoCreatorUtil.getPersistence().get("WebApplication", enableAppCrit);
			boolean changeStatus = true;
			// getAllForms with both arguments null is used here only for its WebApplication row
			// count, which is compared with maxLimit below.
			DataObject allformsObj = AppCreatorUtil.getAllForms(null,null);
			Boolean isAppDisable = false;
			// A maxLimit of -1 skips the count check. Example: with maxLimit 3 and 5 apps,
			// isAppDisable is set and the second pass disables every fetched app. With exactly 3
			// apps, 3 > 3 is false and no bulk disable happens.
			if(maxLimit != -1L && allformsObj.size("WebApplication") > maxLimit)
			{
				isAppDisable = true;
			}
			int planNo = ZCPlanMeta.getInstance().getCurrentPlanNo();
	
			if(!isAppDisable)
			{
				changeStatus = false;
			}
			// The free-plan pass runs whatever the count check found, and it saves its own changes
			// before the bulk pass.
			if(ZCPlanMeta.getInstance().isFreePlan(planNo)){	
				for (Iterator itr = appDobj.getRows("WebApplication"); itr.hasNext();) 
				{
					Row webRowObj = (Row) itr.next();
					DataObject appsFormsObj = AppCreatorUtil.getAllForms((String) webRowObj.get("LINK_NAME"),null);
					String tableName = "Form_Component";
					Criteria fieldsCt = new Criteria(new Column(tableName,"COMPONENT_TYPE"),Integer.valueOf(23), 0);
					Iterator formCompItr = appsFormsObj.getRows(tableName,fieldsCt);
					// One matching component is enough; the app is disabled without looking at its
					// other components.
					if (formCompItr.hasNext())
					{
						webRowObj.set("STATUS",WebApplicationStatus.DISABLE.getIntValue());
						appDobj.updateRow(webRowObj);				
					}
				}
				ZohoCreatorUtil.getPersistence().update(appDobj);
			}
			// Rows already disabled by the free-plan pass are still in appDobj and are set again
			// here, so this update writes the whole fetched set.
			if(changeStatus)
			{
				Row webAppRow = null;
				for (Iterator itr = appDobj.getRows("WebApplication"); itr.hasNext();) 
				{
					webAppRow = (Row) itr.next();
					webAppRow.set("STATUS",WebApplicationStatus.DISABLE.getIntValue());
					appDobj.updateRow(webAppRow);
				}
				ZohoCreatorUtil.getPersistence().update(appDobj);
			}
		}
		return true;

	}
	
	/**
	 * Restores SYSTEM_DISABLE apps one at a time in MODIFICATION_DATE order. A running count goes
	 * to checkEnableValidity to decide whether each app may come back, and refused apps get
	 * DISABLE. FeatureStatusUtil.isNewSandboxEnabled picks the branch: the first links apps to
	 * App_Environment rows, the other to Sandbox rows selected by status. Always returns true.
	 */
	@Override
	public boolean systemEnable() throws Exception {
		logger.log(Level.SEVERE,"SYSTEM_ENABLE APPS : ZID :: {0}", new Object[]{zid});
		
		int count = 0;
		if(FeatureStatusUtil.isNewSandboxEnabled()) {
			SelectQuery sq = new SelectQueryImpl(new Table("WebApplication"));
			sq.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
			sq.addSelectColumn(new Column("WebApplication", "APP_TYPE"));
			sq.addSelectColumn(new Column("WebApplication", "STATUS"));
			sq.addSelectColumn(new Column("WebApplication", "MODIFICATION_DATE"));

			sq.addSelectColumn(new Column("App_Environment", "APPLICATION_ID"));
			sq.addSelectColumn(new Column("App_Environment", "BASE_APPLICATION_ID"));
			sq.addSelectColumn(new Column("App_Environment", "STATUS"));
			sq.addSortColumn(new SortColumn(new Column("WebApplication", "MODIFICATION_DATE"), true));
			// The join brings each app's App_Environment row into the same DataObject, so getRow
			// below can look it up from the app row. A null result means the app has no
			// environment row.
			sq.addJoin(new Join("WebApplication", "App_Environment", new String[] {"APPLICATION_ID"}, new String[] {"APPLICATION_ID"}, 1));
			
			Criteria webAppCrit = CDACriteria.get(new Column("WebApplication", "STATUS"),WebApplicationStatus.SYSTEM_DISABLE.getIntValue(), 0);
			sq.setCriteria(webAppCrit);
			
			Persistence pers = ZohoCreatorUtil.getPersistence();
			DataObject appDobj = pers.get(sq);
			
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			// Only rows passing the APP_TYPE criteria are walked. count rises once per walked app
			// and only after the check, so checkEnableValidity sees 0 for the first app, 1 for the
			// second, and so on.
			for (Iterator itr = appDobj.getRows("WebApplication", CDACriteria.get(new Column("WebApplication", "APP_TYPE"), Integer.valueOf(6), 1)); itr.hasNext();) {
				Row webAppRow = (Row) itr.next();

				Row appEnvRow = appDobj.getRow("App_Environment", webAppRow);

				if(checkEnableValidity(count)) {
					// An allowed app with an environment row is locked, its
					// development-environment app is enabled and its deployable-environment app is
					// locked. Their ids come from the AppEnvironmentsMeta keyed by the environment
					// row's APPLICATION_ID.
					if(appEnvRow != null) {
						webAppRow.set("STATUS", WebApplicationStatus.LOCKED.getIntValue());

						AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta((Long)appEnvRow.get("APPLICATION_ID"));
						Row devAppRow = appDobj.getRow("WebApplication", CDACriteria.get(new Column("WebApplication", "APPLICATION_ID"), appEnvMeta.getAppIdForEnvironment(mmb.getEnvironments().getDevelopmentEnvironment()), 0));
						devAppRow.set("STATUS", WebApplicationStatus.ENABLE.getIntValue());

						Row stageAppRow = appDobj.getRow("WebApplication", CDACriteria.get(new Column("WebApplication", "APPLICATION_ID"), appEnvMeta.getAppIdForEnvironment(mmb.getEnvironments().getDeployableEnvironment()), 0));
						stageAppRow.set("STATUS", WebApplicationStatus.LOCKED.getIntValue());

						appDobj.updateRow(devAppRow);
						appDobj.updateRow(stageAppRow);
					}
					else {
						webAppRow.set("STATUS", WebApplicationStatus.ENABLE.getIntValue());
					}
				}
				else {
					// Over the limit, the app goes to DISABLE. When it has an environment row, its
					// development and deployable apps also go to DISABLE.
					webAppRow.set("STATUS", WebApplicationStatus.DISABLE.getIntValue());

					if(appEnvRow != null) {
						AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta((Long)appEnvRow.get("APPLICATION_ID"));
						Row devAppRow = appDobj.getRow("WebApplication", CDACriteria.get(new Column("WebApplication", "APPLICATION_ID"), appEnvMeta.getAppIdForEnvironment(mmb.getEnvironments().getDevelopmentEnvironment()), 0));
						devAppRow.set("STATUS", WebApplicationStatus.DISABLE.getIntValue());

						Row stageAppRow = appDobj.getRow("WebApplication", CDACriteria.get(new Column("WebApplication", "APPLICATION_ID"), appEnvMeta.getAppIdForEnvironment(mmb.getEnvironments().getDeployableEnvironment()), 0));
						stageAppRow.set("STATUS", WebApplicationStatus.DISABLE.getIntValue());

						appDobj.updateRow(devAppRow);
						appDobj.updateRow(stageAppRow);
					}
				}

				appDobj.updateRow(webAppRow);
				count++;
			}

			// One update writes every row marked in the loop, including development and deployable
			// rows that were changed through another app.
			pers.update(appDobj);
		}
		else {
			SelectQuery sq = new SelectQueryImpl(new Table("WebApplication"));
			sq.addSelectColumn(new Column("WebApplication", "*"));
			sq.addSortColumn(new SortColumn(new Column("WebApplication", "MODIFICATION_DATE"), true));
			Criteria webAppCrit = CDACriteria.get(new Column("WebApplication", "STATUS"),WebApplicationStatus.SYSTEM_DISABLE.getIntValue(), 0);
			sq.setCriteria(webAppCrit);

			DataObject appDobj = ZohoCreatorUtil.getPersistence().get(sq);

			// Sandbox rows pair a production APPLICATION_ID with a SANDBOX_APPLICATION_ID. They
			// are read with DataAccess.get, apart from the app query.
			SelectQuery sandboxQ = new SelectQueryImpl(new Table("Sandbox"));
			sandboxQ.addSelectColumn(new Column("Sandbox", "SANDBOX_ID"));
			sandboxQ.addSelectColumn(new Column("Sandbox", "APPLICATION_ID"));
			sandboxQ.addSelectColumn(new Column("Sandbox", "SANDBOX_APPLICATION_ID"));
			sandboxQ.setCriteria(CDACriteria.get(new Column("Sandbox", "STATUS"), new String[] {"Active", "Creating"}, 8));

			DataObject sandboxDO = DataAccess.get(sandboxQ);
			
			Row webAppRow = null;
			for (Iterator itr = appDobj.getRows("WebApplication"); itr.hasNext();) {
				webAppRow = (Row) itr.next();

				Long currAppId = (Long)webAppRow.get("APPLICATION_ID");

				// Only production apps and standalone apps raise count, and here count rises
				// before the check. A sandbox app is not counted but still passes the current
				// count to checkEnableValidity. Example with apps A (has a sandbox), S (A's
				// sandbox) and B in that order: count is 1 for A, still 1 for S and 2 for B.
				boolean isProdAppHavingSandboxApp;
				if(sandboxDO.getRow("Sandbox", CDACriteria.get(new Column("Sandbox", "APPLICATION_ID"), currAppId, 0)) != null) {
					isProdAppHavingSandboxApp = true;
					count++;
				}
				else if(sandboxDO.getRow("Sandbox", CDACriteria.get(new Column("Sandbox", "SANDBOX_APPLICATION_ID"), currAppId, 0)) != null) {
					isProdAppHavingSandboxApp = false;
				}
				else {
					isProdAppHavingSandboxApp = false;
					count++;
				}

				if(checkEnableValidity(count)) {
					// An allowed production app that has a sandbox is LOCKED rather than ENABLE.
					if(isProdAppHavingSandboxApp) {
						webAppRow.set("STATUS", WebApplicationStatus.LOCKED.getIntValue());
					}
					else {
						webAppRow.set("STATUS", WebApplicationStatus.ENABLE.getIntValue());
					}
				}
				else {
					webAppRow.set("STATUS", WebApplicationStatus.DISABLE.getIntValue());
				}

				appDobj.updateRow(webAppRow);
			}
			ZohoCreatorUtil.getPersistence().update(appDobj);
		}

		return true;
	}

	/**
	 * Runs the same two passes as disable, but sets SYSTEM_DISABLE, the status that systemEnable
	 * fetches when it restores apps. The free-plan check, the maxLimit comparison with -1 skipped,
	 * and the always-true return match disable.
	 */
	@Override
	public boolean systemDisable() throws Exception {
		logger.log(Level.SEVERE,"SYSTEM_DISABLE APPS : ZID :: {0}", new Object[]{zid});
		
		if(checkDisableValidity())
		{
			Criteria enableAppCrit = CDACriteria.get(new Column("WebApplication", "STATUS"), new Integer[] { WebApplicationStatus.ENABLE.getIntValue(), WebApplicationStatus.LOCKED.getIntValue(), WebApplicationStatus.ENVIRONMENT_SETUP_REQUIRED.getIntValue(), WebApplicationStatus.APP_STATUS_MAINTENANCE_MODE.getIntValue() }, 8);
			DataObject appDobj = ZohoCreatorUtil.getPersistence().get("WebApplication", enableAppCrit);
			boolean changeStatus = true;
			DataObject allformsObj = AppCreatorUtil.getAllForms(null,null);
			Boolean isAppDisable = false;
			if(maxLimit != -1L && allformsObj.size("WebApplication") > maxLimit)
			{
				isAppDisable = true;
			}
			int planNo = ZCPlanMeta.getInstance().getCurrentPlanNo();
	
			if(!isAppDisable)
			{
				changeStatus = false;
			}
			if(ZCPlanMeta.getInstance().isFreePlan(planNo)){	
				for (Iterator itr = appDobj.getRows("WebApplication"); itr.hasNext();) 
				{
					Boolean isDisableCurApp = false; 
					Row webRowObj = (Row) itr.next();
					DataObject appsFormsObj = AppCreatorUtil.getAllForms((String) webRowObj.get("LINK_NAME"),null);
					String tableName = "Form_Component";
					Criteria fieldsCt = new Criteria(new Column(tableName,"COMPONENT_TYPE"),Integer.valueOf(23), 0);
					// The loop body runs at most once: it records that a type 23 component exists,
					// then breaks.
					for (Iterator formCompItr = appsFormsObj.getRows(tableName,fieldsCt); formCompItr.hasNext();)
					{
						isDisableCurApp = true;
						break;
					}
					if(isDisableCurApp)
					{
						webRowObj.set("STATUS",WebApplicationStatus.SYSTEM_DISABLE.getIntValue());
						appDobj.updateRow(webRowObj);	
					}
				}
				ZohoCreatorUtil.getPersistence().update(appDobj);
			}
			if(changeStatus)
			{
				Row webAppRow = null;
				for (Iterator itr = appDobj.getRows("WebApplication"); itr.hasNext();) 
				{
					webAppRow = (Row) itr.next();
					webAppRow.set("STATUS",WebApplicationStatus.SYSTEM_DISABLE.getIntValue());
					appDobj.updateRow(webAppRow);
				}
				ZohoCreatorUtil.getPersistence().update(appDobj);
			}
		}
		return true;

	}
}
