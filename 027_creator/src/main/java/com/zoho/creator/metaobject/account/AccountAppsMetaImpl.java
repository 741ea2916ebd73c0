/*
 * Loads application metadata into a single EntityDataSet when the object is built, and answers
 * every lookup from that in-memory set without querying again. A first query pulls WebApplication
 * rows filtered on status and app type, joined with owner, group and layout data. The application
 * ids it returns then gate a batch of queries for user links, languages, connections and
 * integration service modules, while the environment and property queries run regardless. Getters
 * find entities by table name, by EntityKey or by a BeanPredicate.
 */
package com.zoho.creator.metaobject.account;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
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

/**
 * The eds field initialiser calls fetchAllQueries during construction, before the empty
 * package-private constructor body runs, so a failed load makes construction itself throw and no
 * half-filled instance is returned.
 */
public class AccountAppsMetaImpl implements AccountAppsMeta {
    
    private EntityDataSet eds = fetchAllQueries();
    
    AccountAppsMetaImpl(){
    }
    
    private EntityDataSet fetchAllQueries() {
        EntityDataSet appsDataSet = new EntityDataSet();
        try {
            SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("WebApplication")); //No I18N
            selectQuery.addJoin(WebApplication.getReversedLayoutIdJoin(1));
            selectQuery.addJoin(Application_Owner.getApplicationIdJoin(1));
            selectQuery.addJoin(Group_Applications.getApplicationIdJoin(1));
            selectQuery.addSelectColumn(new Column(null, "*")); //No I18N

            // These status and type criteria stay in this variable and are reused by the
            // connection and service-module queries below, so those return rows only for the same
            // filtered applications.
            Criteria criteria = ZCCriteria.get(new Column("WebApplication", "STATUS"), new int[]{2, 3, 9}, 9);
            criteria = criteria.and(ZCCriteria.get(new Column("WebApplication","APP_TYPE"), 4, 1)); //No I18N
            selectQuery.setCriteria(criteria);
            selectQuery.addSortColumn(new SortColumn("WebApplication", "CREATION_DATE", false)); //No I18N
            appsDataSet.fill(selectQuery);

            // Ids are read back from the filled set, so only applications that passed the first
            // filter reach the id criteria on User_Applications.
            Iterator<WebApplication> webIter = appsDataSet.getEntities("WebApplication");
            List<Long> appIds = new ArrayList<>();
            while(webIter.hasNext()) {
                appIds.add(webIter.next().getApplicationId());
            }

            List<SelectQuery> selectQueryList = new ArrayList<>();
            // Skipped when no application matched, so no criteria is built from an empty id array;
            // in that case user links, languages, connections and service modules are never loaded
            // into the set.
            if(!appIds.isEmpty()) {
                selectQuery = new SelectQueryImpl(Table.getTable("User_Applications"));
                selectQuery.addSelectColumn(new Column("User_Applications", "*"));
                selectQuery.setCriteria(new Criteria(new Column("User_Applications", "APPLICATION_ID"), appIds.toArray(), 8));
                selectQueryList.add(selectQuery);

                selectQuery = new SelectQueryImpl(Table.getTable("Application_Languages"));
                selectQuery.addSelectColumn(new Column("Application_Languages", "*"));
                // Languages are filtered on STATUS only and are not narrowed to the collected
                // application ids.
                selectQuery.setCriteria(new Criteria(new Column("Application_Languages", "STATUS"), true, 0));
                selectQueryList.add(selectQuery);

                // Starts from WebApplication so the shared criteria can be applied, but selects
                // only Application_Connection columns.
                selectQuery = new SelectQueryImpl(new Table("WebApplication")); //No I18N
                selectQuery.addSelectColumn(new Column("Application_Connection", "*")); //No I18N
                selectQuery.addJoin(Application_Connection.getApplicationIdJoin(2));
                selectQuery.setCriteria(criteria);
                selectQueryList.add(selectQuery);

                selectQuery = new SelectQueryImpl(new Table("WebApplication")); //No I18N
                selectQuery.addSelectColumn(new Column("App_Integ_Service_Module", "*")); //No I18N
                selectQuery.addJoin(App_Integ_Service_Module.getApplicationIdJoin(2));
                selectQuery.setCriteria(criteria);
                selectQueryList.add(selectQuery);
            }

            // Always queued, and it carries no criteria, so environment rows are not narrowed by
            // the status and type filter used above.
            selectQuery = new SelectQueryImpl(new Table("WebApplication")); //No I18N
            selectQuery.addJoin(App_Environment.getApplicationIdJoin(1));
            selectQuery.addJoin(App_Environment.getReversedEnvironmentIdJoin(1));

            selectQuery.addSelectColumn(new Column("App_Environment", "APPLICATION_ID")); //No I18N
            selectQuery.addSelectColumn(new Column("App_Environment", "ENVIRONMENT_ID")); //No I18N
            selectQuery.addSelectColumn(new Column("App_Environment", "BASE_APPLICATION_ID")); //No I18N
            selectQuery.addSelectColumn(new Column("App_Environment", "STATUS")); //No I18N

            selectQuery.addSelectColumn(new Column("Environment", "ENVIRONMENT_ID")); //No I18N
            selectQuery.addSelectColumn(new Column("Environment", "TYPE")); //No I18N
            selectQueryList.add(selectQuery);

            selectQuery = new SelectQueryImpl(new Table("Application_Properties")); //No I18N
            selectQuery.addSelectColumn(new Column("Application_Properties", "*")); //No I18N
            // Properties are filtered by property code only, not by application.
            selectQuery.setCriteria(ZCCriteria.get(new Column("Application_Properties", "PROPERTY"), new int[] {15, 16, 17}, 8));
            selectQueryList.add(selectQuery);

            // Every queued query is filled in one call into the same set the first query filled.
            appsDataSet.fill(selectQueryList);
        }
        catch (EntityConstructionException ex) {
            // A construction failure is rethrown unchecked, which aborts creating the object.
            throw new RuntimeException(ex);
        }
        return appsDataSet;
    }
    
    /**
     * All getters read the set loaded at construction, so rows changed in the database afterwards
     * are not seen by this instance.
     */
    public Iterator<WebApplication> getWebApplicationEntities(BeanPredicate predicate, SortColumn sortColumn) {
        return eds.getEntities(predicate, sortColumn);
    }
    
    public Iterator<WebApplication> getWebApplicationEntities(BeanPredicate predicate) {
        return eds.getEntities(predicate);
    }
    
    public Iterator<WebApplication> getWebApplicationEntities() {
        return eds.<WebApplication>getEntities("WebApplication");
    }
    
    /**
     * The composite key is built as application id, then user id; that order must match the
     * table's key.
     */
    public User_Applications getUserApplicationsEntity(Long applicationId, Long userId) {
        return eds.getEntity("User_Applications", new EntityKey(new Object[] {applicationId, userId})); //No I18N
    }
    
    public User_Applications getUserApplicationsEntity(EntityKey key) {
        return eds.getEntity("User_Applications", key);
    }
    
    /**
     * Found through a predicate on application id rather than by primary key.
     */
    public Group_Applications getGroupApplicationsEntity(Long applicationId) {
        return eds.getEntity(Group_Applications.applicationIdEqual(applicationId));
    }
    
    public Iterator<Group_Applications> getGroupAppsFromGroupId(Long groupId) {
        return eds.getEntities(Group_Applications.groupIdEqual(groupId));
    }
    
    public Application_Owner getApplicationOwnerEntity(Long applicationId) {
        return eds.getEntity(Application_Owner.applicationIdEqual(applicationId));
    }
    
    public Iterator<Application_Owner> getAppOwnerFromUserId(Long userId) {
        return eds.getEntities(Application_Owner.userIdEqual(userId));
    }
    
    public Iterator<Application_Languages> getApplicationLanguagesEntities() {
        return eds.getEntities("Application_Languages");
    }
    
    public Iterator<Application_Properties> getApplicationPropertiesEntities(BeanPredicate predicate) {
        return eds.getEntities(predicate);
    }
    
    public Iterator<Application_Connection> getApplicationConnectionEntities(BeanPredicate predicate) {
        return eds.getEntities(predicate);
    }
    
    public Iterator<App_Integ_Service_Module> getAppIntegrationServiceModuleEntities(BeanPredicate predicate) {
        return eds.getEntities(predicate);
    }
    
    public Iterator<App_Environment> getApplicationEnvironmentEntities(BeanPredicate predicate) {
        return eds.getEntities(predicate);
    }
}
