/*
 * Loads a snapshot of account application metadata into one EntityDataSet when the object is
 * constructed, and answers each lookup from that set. fetchAllQueries first reads WebApplication
 * rows together with their owner and group links, limited by status and app type and sorted on
 * creation date. It then uses their ids and the same criterion to batch-load user links,
 * languages, connections and integration modules, alongside environments and selected application
 * properties. The getters only delegate to the shared set, so what they see is fixed at
 * construction.
 */
package com.zoho.creator.metaobject.account;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityKey;
import com.zoho.creator.entitymodel.appcreator.App_Environment;
import com.zoho.creator.entitymodel.appcreator.App_Integ_Service_Module;
import com.zoho.creator.entitymodel.appcreator.Application_Connection;
import com.zoho.creator.entitymodel.appcreator.Application_Languages;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.entitymodel.appcreator.Application_Properties;
import com.zoho.creator.entitymodel.appcreator.Group_Applications;
import com.zoho.creator.entitymodel.appcreator.User_Applications;
import com.zoho.creator.entitymodel.appcreator.WebApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AccountAppsMetaImpl implements AccountAppsMeta {

	/**
	 * Holds everything fetched at construction; every getter reads from it, and only the
	 * constructor assigns it.
	 */
	private EntityDataSet eds;

	/**
	 * Package-private, so instances are created from within this package. All queries run here,
	 * and a load failure surfaces as a RuntimeException.
	 */
	AccountAppsMetaImpl() {
		eds = fetchAllQueries();
	}

	private EntityDataSet fetchAllQueries() {
		EntityDataSet appsDataSet = new EntityDataSet();
		try {
			SelectQuery query = new SelectQueryImpl(Table.getTable("WebApplication"));
			// The owner and group joins plus the star column let this one fill also supply the
			// Application_Owner and Group_Applications rows used by the owner and group getters.
			query.addJoin(WebApplication.getReversedLayoutIdJoin(1));
			query.addJoin(Application_Owner.getApplicationIdJoin(1));
			query.addJoin(Group_Applications.getApplicationIdJoin(1));
			query.addSelectColumn(new Column(null, "*"));
			// Kept in a variable because the connection and integration-module queries below reuse
			// it, which limits those rows to the same set of applications.
			Criteria standardAppTypeCriteria = CDACriteria.get(new Column("WebApplication", "STATUS"),
					new int[] { 2, 3, 9 }, 9);

			standardAppTypeCriteria = standardAppTypeCriteria.and(CDACriteria.get(new Column("WebApplication", "APP_TYPE"), 4, 1));

			query.setCriteria(standardAppTypeCriteria);
			query.addSortColumn(new SortColumn("WebApplication", "CREATION_DATE", false));
			appsDataSet.fill(query);
			Iterator<WebApplication> webIter = appsDataSet.getEntities("WebApplication");
			// Ids of the applications just loaded; they restrict the User_Applications query
			// below.
			List<Long> appIds = new ArrayList<>();
			while (webIter.hasNext()) {
				appIds.add(webIter.next().getApplicationId());
			}
			List<SelectQuery> selectQueryList = new ArrayList<>();
			// When no application matched, the user-link, language, connection and
			// integration-module queries are skipped, so those getters find no rows. This also
			// avoids building a criterion from an empty id array.
			if (!appIds.isEmpty()) {
				query = new SelectQueryImpl(Table.getTable("User_Applications"));
				query.addSelectColumn(new Column("User_Applications", "*"));
				query.setCriteria(new Criteria(new Column("User_Applications", "APPLICATION_ID"), appIds.toArray(), 8));
				selectQueryList.add(query);

				query = new SelectQueryImpl(Table.getTable("Application_Languages"));
				query.addSelectColumn(new Column("Application_Languages", "*"));
				// Languages are filtered only by their STATUS flag and not by the collected ids,
				// yet they are still loaded only inside this non-empty branch.
				query.setCriteria(new Criteria(new Column("Application_Languages", "STATUS"), Boolean.TRUE, 0));
				selectQueryList.add(query);

				// The query starts from WebApplication but selects only Application_Connection
				// columns, so the join and the shared criterion act purely as a filter.
				query = new SelectQueryImpl(new Table("WebApplication"));
				query.addSelectColumn(new Column("Application_Connection", "*"));
				query.addJoin(Application_Connection.getApplicationIdJoin(2));
				query.setCriteria(standardAppTypeCriteria);
				selectQueryList.add(query);

				query = new SelectQueryImpl(new Table("WebApplication"));
				query.addSelectColumn(new Column("App_Integ_Service_Module", "*"));
				query.addJoin(App_Integ_Service_Module.getApplicationIdJoin(2));
				query.setCriteria(standardAppTypeCriteria);
				selectQueryList.add(query);

			}
			// Environment rows are loaded whatever the application count. The query has no
			// criterion and selects only the listed App_Environment and Environment columns.
			query = new SelectQueryImpl(new Table("WebApplication"));
			query.addJoin(App_Environment.getApplicationIdJoin(1));
			query.addJoin(App_Environment.getReversedEnvironmentIdJoin(1));
			query.addSelectColumn(new Column("App_Environment", "APPLICATION_ID"));
			query.addSelectColumn(new Column("App_Environment", "ENVIRONMENT_ID"));
			query.addSelectColumn(new Column("App_Environment", "BASE_APPLICATION_ID"));
			query.addSelectColumn(new Column("App_Environment", "STATUS"));
			query.addSelectColumn(new Column("Environment", "ENVIRONMENT_ID"));
			query.addSelectColumn(new Column("Environment", "TYPE"));
			selectQueryList.add(query);

			// Properties are not tied to the loaded applications; only the listed PROPERTY values
			// restrict them.
			query = new SelectQueryImpl(new Table("Application_Properties"));
			query.addSelectColumn(new Column("Application_Properties", "*"));
			query.setCriteria(CDACriteria.get(new Column("Application_Properties", "PROPERTY"),
					new int[] { 15, 16, 17 },
					8));
			selectQueryList.add(query);
			// Runs the whole batch into the same set, which already holds the rows from the first
			// fill.
			appsDataSet.fill(selectQueryList);
			return appsDataSet;
		} catch (EntityConstructionException ex) {
			// Wrapping the checked exception lets the constructor declare no throws clause.
			throw new RuntimeException(ex);
		}
	}

	@Override
	public Iterator<WebApplication> getWebApplicationEntities(BeanPredicate entityPredicate, SortColumn sortColumn) {
		// The data set applies the predicate and sort to the rows loaded at construction.
		return eds.getEntities(entityPredicate, sortColumn);
	}

	@Override
	public Iterator<WebApplication> getWebApplicationEntities(BeanPredicate entityPredicate) {
		return eds.getEntities(entityPredicate);
	}

	@Override
	public Iterator<WebApplication> getWebApplicationEntities() {
		return eds.getEntities("WebApplication");
	}

	@Override
	public User_Applications getUserApplicationsEntity(Long applicationId, Long userId) {
		// The key is built as application id then user id; swapping the arguments looks up a
		// different row.
		return (User_Applications) eds.getEntity("User_Applications", new EntityKey(new Object[] { applicationId, userId }));
	}

	@Override
	public User_Applications getUserApplicationsEntity(EntityKey prKey) {
		return (User_Applications) eds.getEntity("User_Applications", prKey);
	}

	@Override
	public Group_Applications getGroupApplicationsEntity(Long applicationId) {
		return (Group_Applications) eds.getEntity(Group_Applications.applicationIdEqual(applicationId));
	}

	@Override
	public Iterator<Group_Applications> getGroupAppsFromGroupId(Long groupId) {
		return eds.getEntities(Group_Applications.groupIdEqual(groupId));
	}

	@Override
	public Application_Owner getApplicationOwnerEntity(Long applicationId) {
		return (Application_Owner) eds.getEntity(Application_Owner.applicationIdEqual(applicationId));
	}

	@Override
	public Iterator<Application_Owner> getAppOwnerFromUserId(Long userId) {
		return eds.getEntities(Application_Owner.userIdEqual(userId));
	}

	@Override
	public Iterator<Application_Languages> getApplicationLanguagesEntities() {
		return eds.getEntities("Application_Languages");
	}

	@Override
	public Iterator<Application_Properties> getApplicationPropertiesEntities(BeanPredicate entityPredicate) {
		// Only the properties loaded at construction can match, so a predicate on any other
		// PROPERTY value finds nothing.
		return eds.getEntities(entityPredicate);
	}

	@Override
	public Iterator<Application_Connection> getApplicationConnectionEntities(BeanPredicate entityPredicate) {
		return eds.getEntities(entityPredicate);
	}

	@Override
	public Iterator<App_Integ_Service_Module> getAppIntegrationServiceModuleEntities(BeanPredicate entityPredicate) {
		return eds.getEntities(entityPredicate);
	}

	@Override
	public Iterator<App_Environment> getApplicationEnvironmentEntities(BeanPredicate entityPredicate) {
		// Environment rows carry only the six columns selected at load time.
		return eds.getEntities(entityPredicate);
	}

}
