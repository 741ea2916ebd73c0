/*
 * Resolves which stage-2 application stands for each development application in one developer
 * account. It reads Installed_Packages rows whose package version joins to a
 * Deployment_App_Version row that carries the development app id. Each lookup fills the inherited
 * master_devAppId_vs_targetAppId cache, so repeat requests skip the database. The per-set lookup
 * checks the cache first, then queries only the uncached ids, then either fails or creates stage-2
 * apps for the ids still unresolved. Creating an app builds it from the base app's names and then
 * patches its WebApplication row.
 */
package com.zoho.creator.packages.v2.installation;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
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
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.home.util.DashboardApiUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.util.CreateEnvAppUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class Stage2Target extends TargetHost {

	/**
	 * Private, so instances come only from getInstance; each instance starts with an empty cache.
	 */
	private Stage2Target(Long targetScopeId) {
		super(targetScopeId);
	}
	
	
	public static Stage2Target getInstance(long targetScopeId) {
		return new Stage2Target(targetScopeId);
	}
	
	@Override
	public Long getSourceScopeId() {
		// Stage-2 apps are looked up under the same account as their development apps, so the
		// source scope is the target scope.
		return getTargetScopeId();
	}

	@Override
	public Map<Long, Long> getSourceAppIdsVsTargetAppIds() throws DataAccessException {
		
		// Loads every stage-2 install for this account, not only the ones already cached.
		DataObject dataObject = DataAccess.get(getAllStage2AppsQuery());

		Map<Long, Long> existingDevAppIdsVsStage2AppIds = new HashMap<>();
		Iterator<Row> ipRows = dataObject.getRows("Installed_Packages");
		while (ipRows.hasNext()) {
			Row ipRow = ipRows.next();
			long stage2AppId = (Long) ipRow.get("APPLICATION_ID");
			// The joined Deployment_App_Version row holds the development app id, while the
			// Installed_Packages row holds the stage-2 app id.
			Row davRow = dataObject.getRow("Deployment_App_Version", ipRow);
			long devAppId = (Long) davRow.get("APPLICATION_ID");
			existingDevAppIdsVsStage2AppIds.put(devAppId, stage2AppId);
		}
		// Merges both ways: the result gets cached pairs only for ids the database lacks, and the
		// cache gets database pairs only for ids it lacks. For example, database {10→20} and cache
		// {10→21, 11→22} give the result {10→20, 11→22}, while the cache still maps 10→21.
		master_devAppId_vs_targetAppId.forEach(existingDevAppIdsVsStage2AppIds::putIfAbsent);
		existingDevAppIdsVsStage2AppIds.forEach(master_devAppId_vs_targetAppId::putIfAbsent);
		return existingDevAppIdsVsStage2AppIds;
	}

	@Override
	public Map<Long, String> getSourceAppIdsVsTargetAppLinkNames() throws Exception {
		Map<Long, String> sourceAppIdsVsTargetLinkNames = new HashMap<>();
		// Keys are development app ids, but the link names fetched below belong to the mapped
		// stage-2 apps, which are matched by map value.
		Map<Long, Long> allDevAppIdsVsStage2AppIds = getSourceAppIdsVsTargetAppIds();
		Column appIdColumn = new Column("WebApplication","APPLICATION_ID");
		SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
		selectQuery.addSelectColumn(appIdColumn);
		selectQuery.addSelectColumn(new Column("WebApplication","LINK_NAME"));
		// 8 = IN
		selectQuery.setCriteria(ZCCriteria.get(appIdColumn, allDevAppIdsVsStage2AppIds.values().toArray(),8));
		DataObject dataObject = DataAccess.get(selectQuery);
		for (Map.Entry<Long, Long> devAppId_Vs_stage2AppId : allDevAppIdsVsStage2AppIds.entrySet()) {
			// 0 = EQUAL
			Row row = dataObject.getRow("WebApplication",ZCCriteria.get(appIdColumn, devAppId_Vs_stage2AppId.getValue(),0));
			sourceAppIdsVsTargetLinkNames.put(devAppId_Vs_stage2AppId.getKey(), (String) row.get("LINK_NAME"));
		}
		return sourceAppIdsVsTargetLinkNames;
	}
	
	/**
	 * Base query shared by both lookups; callers narrow it by AND-ing more criteria onto the
	 * DEVELOPER_ACCOUNT filter set here.
	 */
	private SelectQuery getAllStage2AppsQuery() {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Packages"));
		selectQuery.addSelectColumn(new Column("Installed_Packages","INSTALLED_PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Installed_Packages","APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Installed_Packages","PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Installed_Packages","PACKAGE_VERSION_ID"));
		selectQuery.addJoin(new Join("Installed_Packages", "Deployment_App_Version", new String[] {"PACKAGE_VERSION_ID"},new String[] {"DEPLOYMENT_APP_VERSION_ID"},1));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version","DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version","APPLICATION_ID"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Installed_Packages","DEVELOPER_ACCOUNT"),getTargetScopeId(), 0));
		return selectQuery;
	}

	@Override
	public LinkedHashMap<Long, Long> getSourceAppIdsVsTargetAppIds(Set<Long> devAppIds) throws Exception {
		// Passes false, so any development app without a stage-2 install makes the call throw
		// instead of creating one.
		return createIfNotCreated_and_getStage2AppIds(devAppIds,false);
	}


	/**
	 * The returned map lists cached ids in input order first, then ids found by the query in row
	 * order, then newly created ones.
	 */
	private  LinkedHashMap<Long, Long> createIfNotCreated_and_getStage2AppIds(Set<Long> devAppIds,boolean allowCreation) throws Exception
	{
		LinkedHashMap<Long, Long> devAppId_Vs_stage2AppId = new LinkedHashMap<>();
		Set<Long> toBeFetchedDevAppIds = new HashSet<>();
		for (Long devAppId : devAppIds) {
			if(master_devAppId_vs_targetAppId.containsKey(devAppId))
			{
				devAppId_Vs_stage2AppId.put(devAppId,master_devAppId_vs_targetAppId.get(devAppId));
				continue;
			}
			toBeFetchedDevAppIds.add(devAppId);
		}
		if(!toBeFetchedDevAppIds.isEmpty())
		{
			SelectQuery selectQuery = getAllStage2AppsQuery();
			// Keeps the account filter and adds an IN filter on the development app id, so only
			// uncached ids are queried.
			selectQuery.setCriteria(selectQuery.getCriteria().and(ZCCriteria.get(new Column("Deployment_App_Version","APPLICATION_ID"), toBeFetchedDevAppIds.toArray(),8)));
			DataObject dataObject = DataAccess.get(selectQuery);
			Iterator<Row> ipRows = dataObject.getRows("Installed_Packages");
			while (ipRows.hasNext()) {
				Row ipRow = ipRows.next();
				long stage2AppId = (Long) ipRow.get("APPLICATION_ID");
				Row davRow = dataObject.getRow("Deployment_App_Version", ipRow);
				long devAppId = (Long) davRow.get("APPLICATION_ID");
				master_devAppId_vs_targetAppId.put(devAppId, stage2AppId);
				devAppId_Vs_stage2AppId.put(devAppId,stage2AppId);
				// Removing found ids leaves in the set only those that have no stage-2 app yet.
				toBeFetchedDevAppIds.remove(devAppId);
			}
			Set<Long> devAppIdsWhichNeedStage2Creation = toBeFetchedDevAppIds;
			if(!devAppIdsWhichNeedStage2Creation.isEmpty())
			{
				// The message lists the unresolved development ids, and nothing is cached for
				// them.
				if(!allowCreation) throw new RuntimeException("Stage2 app entries missing for: "+devAppIdsWhichNeedStage2Creation);
				Map<Long, Long> stage2Apps = createStage2Apps(devAppIdsWhichNeedStage2Creation);
				stage2Apps.forEach((devAppId,stage2AppId)->{
					master_devAppId_vs_targetAppId.put(devAppId,stage2AppId);
					devAppId_Vs_stage2AppId.put(devAppId,stage2AppId);
				});
			}
		}
		return devAppId_Vs_stage2AppId;
	}

	private Map<Long, Long> createStage2Apps(Set<Long> devAppIds) throws Exception {
		Map<Long, Long> devAppId_Vs_stage2AppId = new HashMap<>();
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		for (Long devAppId : devAppIds) {
			// Names come from the base app of the development app, not from the development copy.
			ZCApplication prodApp = mmb.getApplication(EnvironmentUtil.getBaseAppID(devAppId));
			// Each new app is placed in the current space and owned by the super admin user.
			devAppId_Vs_stage2AppId.put(devAppId, createStage2App(prodApp.getApplicationLinkName(),prodApp.getApplicationDisplayName(),mmb.getZohoSpaceId(),mmb.getSuperAdminZuid()));
		}
		return devAppId_Vs_stage2AppId;
	}

	private Long createStage2App(String productionAppLinkName, String productionAppDispName, Long spaceId, Long zuid) throws Exception {
		// The link name gets a "-stage2" suffix through CreateEnvAppUtil; the remaining arguments
		// are fixed creation options.
		HashMap appCore = DashboardApiUtil.createAppCore(CreateEnvAppUtil.generateEnvAppName.apply(productionAppLinkName,"-stage2"), String.valueOf(spaceId), zuid, "scratch", null, null, null, "", false, false, false, false, true);
		Long stage2AppId = (Long) appCore.get("appId");
		// Read before the update so that the OR below keeps the app's existing feature bits.
		long featureProperty = MetaManagerBeanImpl.getInstance().getApplication(stage2AppId).getWebApplicationEntity().getFeatureProperty();
		UpdateQuery webAppUpdateQry = new UpdateQueryImpl("WebApplication");
		webAppUpdateQry.setCriteria(ZCCriteria.get(new Column("WebApplication","APPLICATION_ID"),stage2AppId,0));
		// The display name gets " - Stage 2" appended to the base app's display name, and the
		// usage bucket below marks the app as pre-production.
		webAppUpdateQry.setUpdateColumn("APPLICATION_NAME",CreateEnvAppUtil.generateEnvAppName.apply(productionAppDispName," - Stage 2"));
		webAppUpdateQry.setUpdateColumn("USAGE_BUCKET",DataModelConstants.UsageBucket.PREPRODUCTION.getIntValue());
		webAppUpdateQry.setUpdateColumn("FEATURE_PROPERTY",featureProperty|0x00000008);
		ZohoCreatorUtil.getPersistence().update(webAppUpdateQry);
		return stage2AppId;
	}

}
