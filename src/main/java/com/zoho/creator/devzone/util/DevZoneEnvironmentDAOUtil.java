/*
 * Reads the App_Environment rows a user may work with, and deployment app version rows for a
 * search. Access rights come from the user's MyAppUsers profile. Publish rights come from
 * Edit_Mode_User rows plus publish criteria supplied by a shared EditModeUserHelper, which is
 * fetched once when the class loads. In both permission queries, a null or empty envIds set
 * applies no environment filter.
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
import com.zoho.creator.authz.helper.EditModeUserHelper;
import com.zoho.creator.authz.internal.helper.EditModeUserHelperImpl;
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
	 * Set once in the static block and shared by every call; only the publish query uses it.
	 */
	private static EditModeUserHelper editModeUserHelper;
	static{
		editModeUserHelper = EditModeUserHelperImpl.getInstance();
	}
	
	/**
	 * Keeps environments whose app the user holds through an Administrator or Developer profile.
	 */
	public static Iterator<Row> getAccessPermittedAppEnvironmentRowsForEnvironments(Set<Long> envIds, long userId) throws DataAccessException{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Environment"));
        selectQuery.addSelectColumn(new Column("App_Environment", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("App_Environment", "ENVIRONMENT_ID"));
        selectQuery.addSelectColumn(new Column("App_Environment", "BASE_APPLICATION_ID"));
        
        selectQuery.addJoin(
    		new Join(
    			"App_Environment",
                "MyAppUsers",
                new String[] {"APPLICATION_ID"}, 
                new String[] {"APPLICATION_ID"},
                2
    		)
        );
        
        // This join brings in Profiles so that the profile NAME filter below can be applied.
        selectQuery.addJoin(MyAppUsers.getReversedProfileIdJoin(2));
        
        Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), userId, 0)
        						.and(ZCCriteria.get( new Column("Profiles", "NAME"), new String[] {"Administrator", "Developer"}, 8));
                							
        if(envIds != null && !envIds.isEmpty()) {
        	criteria = criteria.and(ZCCriteria.get(new Column("App_Environment", "ENVIRONMENT_ID"), envIds.toArray(), 8)); 
        }
        
        selectQuery.setCriteria(criteria);
                        
        return DataAccess.get(selectQuery).getRows("App_Environment");
	}
	
	public static Iterator<Row> getPublishPermittedAppEnvironmentRowsForEnvironments(Set<Long> envIds, long userId) throws Exception{
		// Super admins and administrators skip both the Edit_Mode_User join and the user filter,
		// so they get every App_Environment row in the chosen environments.
		boolean isSuperAdminOrAdministrator = DevZoneUserUtil.isSuperAdminOrAdministrator(userId);
		SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Environment"));
        selectQuery.addSelectColumn(new Column("App_Environment", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("App_Environment", "ENVIRONMENT_ID"));
        selectQuery.addSelectColumn(new Column("App_Environment", "BASE_APPLICATION_ID"));
        
        Criteria criteria = null; 
        if(!isSuperAdminOrAdministrator) {
        	selectQuery.addJoin(
        		new Join(
        			"App_Environment",
                    "Edit_Mode_User",
                    new String[] {"APPLICATION_ID"}, 
                    new String[] {"APPLICATION_ID"},
                    2
        		)
            );
            criteria = ZCCriteria.get(new Column("Edit_Mode_User", "USER_ID"), userId, 0)
    			  		.and(editModeUserHelper.getPublishPermissionZCCriteria());
        }
        
        
        if(envIds != null && !envIds.isEmpty()) {
        	
        	Criteria appEnvCriteria = ZCCriteria.get(new Column("App_Environment", "ENVIRONMENT_ID"), envIds.toArray(), 8);
        	criteria = criteria == null ? appEnvCriteria : criteria.and(appEnvCriteria);
        }
        // For an admin with no envIds, criteria stays null and the query is left without any
        // filter, so it covers all App_Environment rows.
        selectQuery.setCriteria(criteria);
                        
        return DataAccess.get(selectQuery).getRows("App_Environment");
	}
	
	/**
	 * Filtering and paging come entirely from the search terms; isAscending only controls sorting
	 * by package creation time.
	 */
	public static Iterator<Row> getDeploymentAppVersionRows(DeploymentAppVersionSearchTerms deploymentAppVersionSearchTerms, Boolean isAscending) throws DataAccessException{
		
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "VERSION_NO"));
        
        // The Deployment_Package join supplies CREATED_DATETIME for the sort.
        selectQuery.addJoin(Deployment_App_Version.getReversedDeploymentPackageIdJoin(2));
        
        Criteria criteria = deploymentAppVersionSearchTerms.getMickeyCriteria();
        selectQuery.setCriteria(criteria);
        // A null isAscending adds no sort column, so this query does not fix the row order.
        if(Objects.nonNull(isAscending)) {
        	selectQuery.addSortColumn(new SortColumn(new Column("Deployment_Package", "CREATED_DATETIME"), isAscending));
        }
        selectQuery.setRange(deploymentAppVersionSearchTerms.getMickeyRange());
        return DataAccess.get(selectQuery).getRows("Deployment_App_Version");
	}
}
