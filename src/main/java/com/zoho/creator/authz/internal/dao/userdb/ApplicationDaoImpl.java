/*
 * Runs three read-only user-database queries that each collect ids. The first returns the IAM
 * portal ids of customer portals whose application has property 1208 set to "true". The second
 * returns the ids of production-type web applications. The third returns the ids of applications
 * with a stage or production environment. Each method builds a SelectQuery, reads the ZCDataSet
 * row by row inside try-with-resources, and gathers the results into a list or set. The first
 * method lets ZCLSQLException propagate, while the other two wrap it in a RuntimeException.
 */
package com.zoho.creator.authz.internal.dao.userdb;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.dao.userdb.ApplicationDao;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.appcreator.App_Environment;
import com.zoho.creator.metaobject.account.AccountMeta;
import com.zoho.creator.metaobject.apps.DashboardAppsMeta;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ApplicationDaoImpl extends ApplicationDao {
	
	@Override
	public List<String> getPortalIdsWithZohoFedLogin()  throws ZCLSQLException{
		List<String> portalIds = new ArrayList<String>();
		SelectQuery query = new SelectQueryImpl(Table.getTable("Customer_Portals"));
		query.addSelectColumn(Column.getColumn("Customer_Portals", "IAM_PORTAL_ID"));
		// The chain runs from the portal to its WebApplication and then to that application's
		// Application_Properties, so the criteria below can filter portals by a property of their
		// application.
		query.addJoin(new Join("Customer_Portals", "WebApplication", new String[] {"APPLICATION_ID"},new String[] {"APPLICATION_ID"},2));
		query.addJoin(new Join("WebApplication", "Application_Properties", new String[] {"APPLICATION_ID"},new String[] {"APPLICATION_ID"},2));
		
		// property 1208: Zoho federated login enabled
		query.setCriteria((ZCCriteria.get(Column.getColumn("Application_Properties", "PROPERTY"), 1208 , 0))
				.and(ZCCriteria.get(Column.getColumn("Application_Properties", "VALUE"),Boolean.TRUE.toString(),0)));
		
		// Try-with-resources closes the data set even when next or the String cast throws.
		try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(query)){
			while(dataSet.next()) {
				// A List rather than a Set, so a portal the join yields more than once is returned
				// more than once.
				portalIds.add((String)dataSet.getValue("IAM_PORTAL_ID"));
			}
		}
		return portalIds;
	}

	@Override
	public Set<Long> getUserCreatedApplications() {
		final SelectQuery query = new SelectQueryImpl(Table.getTable("WebApplication"));
        query.addSelectColumn(Column.getColumn("WebApplication", "APPLICATION_ID"));
        // The filter is built from a one-element array holding only the PRODUCTION_APP type value.
        final Criteria criteria = ZCCriteria.get(Column.getColumn("WebApplication", "APP_TYPE"), new Integer[]{DashboardAppsMeta.WebApplicationType.PRODUCTION_APP.getIntValue()}, 9);
        query.setCriteria(criteria);

        Set<Long> applicationIds = new HashSet<Long>();
        try {
            try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(query)) {
                while (dataSet.next()) {
                    // Reads by position instead of by name, which relies on APPLICATION_ID being
                    // the only selected column; the Set drops repeats.
                    applicationIds.add((Long) dataSet.getValue(1));
                }
            }
        }
        catch (ZCLSQLException e) {
            // The overridden signature declares no checked exceptions, so the SQL failure is
            // rethrown unchecked with the original as its cause.
            throw new RuntimeException(e);
        }
        return applicationIds;
	}

	@Override
	public Set<Long> getPublishableEnvironmentApps() {
		final SelectQuery query = new SelectQueryImpl(Table.getTable("App_Environment"));
        query.addSelectColumn(new Column("App_Environment", "APPLICATION_ID"));
        // Brings in the Environment table so its TYPE column is available to the criteria.
        query.addJoin(App_Environment.getReversedEnvironmentIdJoin(2));
        final Criteria criteria = ZCCriteria.get(new Column("Environment", "TYPE"), new Integer[]{AccountMeta.EnvironmentType.STAGE.getIntValue(), AccountMeta.EnvironmentType.PRODUCTION.getIntValue()}, 8);
        query.setCriteria(criteria);

        Set<Long> stageOrProductionEnvironmentApps = new HashSet<Long>();
        try {
            try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(query)) {
                while (dataSet.next()) {
                	// An application with both a stage and a production environment is added only
                	// once because the collection is a Set.
                	stageOrProductionEnvironmentApps.add((Long) dataSet.getValue(1));
                }
            }
        }
        catch (ZCLSQLException e) {
            throw new RuntimeException(e);
        }
        return stageOrProductionEnvironmentApps;
	}
}
