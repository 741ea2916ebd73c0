/*
 * Builds read queries over environment and deployment tables. Two queries return the
 * App_Environment rows a user may work on, each with its app id, environment id and base app id.
 * One grants access through the user's Administrator or Developer profile in MyAppUsers; the other
 * uses the publish permission in Edit_Mode_User, which super admins and administrators skip. A
 * third lists deployment app versions filtered, ranged and optionally ordered using the search
 * terms and the package creation time. An absent or empty environment set adds no environment
 * filter.
 */
package com.zoho.creator.devzone.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.EditModePermissionUtil;
import com.zoho.creator.devzone.pojo.search.DeploymentAppVersionSearchTerms;
import com.zoho.creator.entitymodel.appcreator.Deployment_App_Version;
import com.zoho.creator.entitymodel.appcreator.MyAppUsers;

import java.util.Iterator;
import java.util.Objects;
import java.util.Set;

public class DevZoneEnvironmentDAOUtil {

	private DevZoneEnvironmentDAOUtil() {
	}
	
	/**
	 * Returns the App_Environment rows of the apps in which the user is an Administrator or Developer in MyAppUsers,
	 * limited to the given environments when any are passed
	 * @param envIds
	 * @param userId
	 * @return App_Environment rows
	 * @throws DataAccessException
	 */
	public static Iterator<Row> getAccessPermittedAppEnvironmentRowsForEnvironments(Set<Long> envIds, long userId) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Environment"));
		selectQuery.addSelectColumn(new Column("App_Environment", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("App_Environment","ENVIRONMENT_ID"));
		selectQuery.addSelectColumn(new Column("App_Environment","BASE_APPLICATION_ID"));
		// The inner joins drop apps in which the user has no MyAppUsers entry, and entries whose
		// profile can't be joined.
		selectQuery.addJoin(new Join("App_Environment", "MyAppUsers", new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"}, Join.INNER_JOIN));
		selectQuery.addJoin(MyAppUsers.getReversedProfileIdJoin(Join.INNER_JOIN));
		// Both criteria apply to the same joined row, so the user's own profile in that app must
		// be one of the two named ones.
		Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), userId, 0)
				.and(ZCCriteria.get(new Column("Profiles","NAME"), new String[] {"Administrator", "Developer"}, 8));
		
		// Null or empty envIds adds no environment filter, so matching apps in every environment
		// are returned.
		if (envIds != null && !envIds.isEmpty()) {
			criteria = criteria.and(ZCCriteria.get(new Column("App_Environment", "ENVIRONMENT_ID"), envIds.toArray(), 8));
		}
		selectQuery.setCriteria(criteria);
		return DataAccess.get(selectQuery).getRows("App_Environment");
	}
	
	/**
	 * Returns the App_Environment rows of the apps on which the user has Publish permission (all apps for a super admin or administrator),
	 * limited to the given environments when any are passed
	 * @param envIds
	 * @param userId
	 * @return App_Environment rows
	 * @throws Exception
	 */
	public static Iterator<Row> getPublishPermittedAppEnvironmentRowsForEnvironments(Set<Long> envIds, long userId) throws Exception {
		
		// Checked first because it changes the query shape: admins get no Edit_Mode_User join and
		// no user criterion.
		boolean isSuperAdminOrAdministrator = DevZoneUserUtil.isSuperAdminOrAdministrator(userId);
		SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Environment"));
		selectQuery.addSelectColumn(new Column("App_Environment", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("App_Environment","ENVIRONMENT_ID"));
		selectQuery.addSelectColumn(new Column("App_Environment","BASE_APPLICATION_ID"));
		Criteria criteria = null;
		if(!isSuperAdminOrAdministrator) {
			selectQuery.addJoin(new Join("App_Environment", "Edit_Mode_User", new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"}, Join.INNER_JOIN));
			criteria = ZCCriteria.get(new Column("Edit_Mode_User", "USER_ID"), userId, 0)
					.and(ZCCriteria.get(new Column("Edit_Mode_User", "PERMISSIONS"), EditModePermissionUtil.PUBLISH_PERMISSION, 0));
		}
		if (envIds != null && !envIds.isEmpty()) {
			Criteria appEnvCriteria = ZCCriteria.get(new Column("App_Environment", "ENVIRONMENT_ID"), envIds.toArray(), 8);
			// The environment filter stands alone for admins and is and-ed onto the permission
			// criteria for everyone else.
			criteria = (criteria == null ) ? appEnvCriteria : criteria.and(appEnvCriteria);
		}
		// For an admin with no envIds the criteria is still null here, so the query carries no
		// criteria of its own.
		selectQuery.setCriteria(criteria);
		return DataAccess.get(selectQuery).getRows("App_Environment");
	}
	
	public static Iterator<Row> getDeploymentAppVersionRows(DeploymentAppVersionSearchTerms deploymentAppVersionSearchTerms, Boolean isAscending) throws DataAccessException {
		SelectQuery searchQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
		searchQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		searchQuery.addSelectColumn(new Column("Deployment_App_Version", "VERSION_NO"));
		// The join to Deployment_Package supplies CREATED_DATETIME for sorting; versions without a
		// package row are left out.
		searchQuery.addJoin(Deployment_App_Version.getReversedDeploymentPackageIdJoin(Join.INNER_JOIN));
		Criteria criteria = deploymentAppVersionSearchTerms.getMickeyCriteria();
		searchQuery.setCriteria(criteria);
		// A null isAscending adds no sort column; true or false sorts by package creation time in
		// that direction.
		if(Objects.nonNull(isAscending)) {
			searchQuery.addSortColumn(new SortColumn(new Column("Deployment_Package", "CREATED_DATETIME"), isAscending));
		}
		// Both the criteria and the range come from the search terms, so the caller sets filtering
		// and paging.
		searchQuery.setRange(deploymentAppVersionSearchTerms.getMickeyRange());
		return DataAccess.get(searchQuery).getRows("Deployment_App_Version");
	}
}
