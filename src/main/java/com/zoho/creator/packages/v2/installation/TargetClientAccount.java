/*
 * Resolves development app ids to installed app ids in a client account, keeping only installs
 * whose environment type matches the configured target environment. The one-argument getInstance
 * uses the same scope for source and target and targets PRODUCTION. Found pairs go into the shared
 * cache, which both the set lookup and the no-argument lookup return as is.
 * populateMasterDevAppIdVsTargetAppId lets callers seed that cache directly.
 */
package com.zoho.creator.packages.v2.installation;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.packages.v2.util.PackageUtil;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class TargetClientAccount extends TargetHost {

	private final Long sourceScopeId;
	protected EnvironmentUtil.EnvironmentType targetEnv;

	private TargetClientAccount(Long targetScopeId, Long sourceScopeId, EnvironmentUtil.EnvironmentType targetEnv) {
		super(targetScopeId);
		this.sourceScopeId = sourceScopeId;
		this.targetEnv = targetEnv;
	}

	public static TargetClientAccount getInstance(long targetScopeId) {
		return new TargetClientAccount(targetScopeId, targetScopeId, EnvironmentUtil.EnvironmentType.PRODUCTION);
	}

	public static TargetClientAccount getInstance(long scopeId, long sourceScopeId, EnvironmentUtil.EnvironmentType targetEnv) {
		return new TargetClientAccount(scopeId, sourceScopeId, targetEnv);
	}

	@Override
	public Long getSourceScopeId() {
		return sourceScopeId;
	}

	public EnvironmentUtil.EnvironmentType getTargetEnv() {
		return targetEnv;
	}

	@Override
	public LinkedHashMap<Long, Long> getSourceAppIdsVsTargetAppIds(Set<Long> sourceAppIds) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Application"));
		selectQuery.addSelectColumn(new Column("Installed_Application", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Installed_Application", "DEVELOPER_APPLICATION_ID"));
		// 8 = IN
		selectQuery.setCriteria(ZCCriteria.get(new Column("Installed_Application", "DEVELOPER_APPLICATION_ID"), sourceAppIds.toArray(new Long[0]), 8));

		DataObject dataObject = DataAccess.get(selectQuery);

		Iterator<Row> iaRows = dataObject.getRows("Installed_Application");
		while (iaRows.hasNext()) {
			Row iaRow = iaRows.next();
			long targetAppId = (Long) iaRow.get("APPLICATION_ID");
			long devAppId = (Long) iaRow.get("DEVELOPER_APPLICATION_ID");
			// The environment type is worked out per installed app id. A development app installed
			// in several environments keeps only a matching install, and if several match, the
			// last row read wins.
			boolean isTargetEnvMatched = targetEnv.equals(EnvironmentUtil.getEnvironmentType(targetAppId));
			if (isTargetEnvMatched) {
				master_devAppId_vs_targetAppId.put(devAppId, targetAppId);
			}
		}
		return master_devAppId_vs_targetAppId;
	}


	public void populateMasterDevAppIdVsTargetAppId(Long sourceAppId, Long targetAppId) {

		master_devAppId_vs_targetAppId.put(sourceAppId,targetAppId);

	}

	@Override
	public Map<Long, Long> getSourceAppIdsVsTargetAppIds() throws DataAccessException {
		// Runs no query: it returns only pairs already cached by earlier lookups or by seeding.
		return master_devAppId_vs_targetAppId;
	}

	@Override
	public Map<Long, String> getSourceAppIdsVsTargetAppLinkNames() throws Exception {
		return PackageUtil.getDeveloperAppIdsVsLinkNameForInstalledApps();
	}

}
