/*
 * Loads an account's application metadata into one EntityDataSet during construction and serves
 * every lookup from that in-memory set. Getters therefore run no queries and see rows as they were
 * at construction. Construction first queries web applications with their layout, owner and group
 * joins and collects the returned application ids. It then fills a batch of follow-up queries for
 * user assignments, languages, connections, integration modules, environments and properties.
 * Getters fetch one entity by table name and key or by predicate, or iterate the rows that match a
 * predicate.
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
   * Assigned only in the constructor, and every getter reads from it.
   */
  private EntityDataSet eds;

  /**
   * Package-private, so instances are created only from this package. Any
   * EntityConstructionException raised while loading surfaces here as an unchecked
   * RuntimeException.
   */
  AccountAppsMetaImpl() {
    this.eds = this.fetchAllQueries();
  }

  private EntityDataSet fetchAllQueries() {
    EntityDataSet appsDataSet = new EntityDataSet();

    try {
      // First pass: WebApplication with layout, owner and group joins, selecting all columns,
      // newest first by CREATION_DATE.
      SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("WebApplication"));
      selectQuery.addJoin(WebApplication.getReversedLayoutIdJoin(1));
      selectQuery.addJoin(Application_Owner.getApplicationIdJoin(1));
      selectQuery.addJoin(Group_Applications.getApplicationIdJoin(1));
      selectQuery.addSelectColumn(new Column((String)null, "*"));
      // Restricts applications by the STATUS codes 2, 3 and 9 and by APP_TYPE. The same criteria
      // object is reused below, so the connection and integration module queries cover only these
      // applications.
      Criteria criteria = ZCCriteria.get(new Column("WebApplication", "STATUS"), new int[]{2, 3, 9}, 9);
      criteria = criteria.and(ZCCriteria.get(new Column("WebApplication", "APP_TYPE"), 4, 1));
      selectQuery.setCriteria(criteria);
      selectQuery.addSortColumn(new SortColumn("WebApplication", "CREATION_DATE", false));
      appsDataSet.fill(selectQuery);
      // Collects the application ids from the first pass. For example, two matched apps with ids
      // 10 and 20 give appIds [10, 20], which then scope the User_Applications query.
      Iterator<WebApplication> webIter = appsDataSet.getEntities("WebApplication");
      List<Long> appIds = new ArrayList();

      List<SelectQuery> selectQueryList = new ArrayList();
      while(webIter.hasNext()) {
        WebApplication webApp = webIter.next();
        appIds.add(webApp.getApplicationId());
      }

      // The four dependent queries run only when at least one application matched. With no
      // matches, only the environment and property queries below are filled.
      if (!appIds.isEmpty()) {
        selectQuery = new SelectQueryImpl(Table.getTable("User_Applications"));
        selectQuery.addSelectColumn(new Column("User_Applications", "*"));
        selectQuery.setCriteria(new Criteria(new Column("User_Applications", "APPLICATION_ID"), appIds.toArray(), 8));
        selectQueryList.add(selectQuery);
        selectQuery = new SelectQueryImpl(Table.getTable("Application_Languages"));
        selectQuery.addSelectColumn(new Column("Application_Languages", "*"));
        // Languages are filtered only by a true STATUS value and not by the collected ids.
        selectQuery.setCriteria(new Criteria(new Column("Application_Languages", "STATUS"), true, 0));
        selectQueryList.add(selectQuery);
        selectQuery = new SelectQueryImpl(new Table("WebApplication"));
        selectQuery.addSelectColumn(new Column("Application_Connection", "*"));
        selectQuery.addJoin(Application_Connection.getApplicationIdJoin(2));
        selectQuery.setCriteria(criteria);
        selectQueryList.add(selectQuery);
        selectQuery = new SelectQueryImpl(new Table("WebApplication"));
        selectQuery.addSelectColumn(new Column("App_Integ_Service_Module", "*"));
        selectQuery.addJoin(App_Integ_Service_Module.getApplicationIdJoin(2));
        selectQuery.setCriteria(criteria);
        selectQueryList.add(selectQuery);
      }

      // This query runs whether or not any application matched, and it has no criteria.
      // Environment rows are therefore loaded for every WebApplication the joins reach, not only
      // the filtered ones. Only the listed App_Environment and Environment columns are selected.
      selectQuery = new SelectQueryImpl(new Table("WebApplication"));
      selectQuery.addJoin(App_Environment.getApplicationIdJoin(1));
      selectQuery.addJoin(App_Environment.getReversedEnvironmentIdJoin(1));
      selectQuery.addSelectColumn(new Column("App_Environment", "APPLICATION_ID"));
      selectQuery.addSelectColumn(new Column("App_Environment", "ENVIRONMENT_ID"));
      selectQuery.addSelectColumn(new Column("App_Environment", "BASE_APPLICATION_ID"));
      selectQuery.addSelectColumn(new Column("App_Environment", "STATUS"));
      selectQuery.addSelectColumn(new Column("Environment", "ENVIRONMENT_ID"));
      selectQuery.addSelectColumn(new Column("Environment", "TYPE"));
      selectQueryList.add(selectQuery);
      selectQuery = new SelectQueryImpl(new Table("Application_Properties"));
      selectQuery.addSelectColumn(new Column("Application_Properties", "*"));
      // Properties are limited to the PROPERTY codes 15, 16, 17 and 19, not to the matched
      // applications.
      selectQuery.setCriteria(ZCCriteria.get(new Column("Application_Properties", "PROPERTY"), new int[]{15, 16, 17, 19}, 8));
      selectQueryList.add(selectQuery);
      // All queued queries are filled in one call into the same dataset that already holds the
      // first pass.
      appsDataSet.fill(selectQueryList);
      return appsDataSet;
    } catch (EntityConstructionException ex) {
      throw new RuntimeException(ex);
    }
  }

  public Iterator<WebApplication> getWebApplicationEntities(BeanPredicate beanPredicate, SortColumn sortColumn) {
    return this.eds.getEntities(beanPredicate, sortColumn);
  }

  public Iterator<WebApplication> getWebApplicationEntities(BeanPredicate beanPredicate) {
    return this.eds.getEntities(beanPredicate);
  }

  public Iterator<WebApplication> getWebApplicationEntities() {
    return this.eds.getEntities("WebApplication");
  }

  public User_Applications getUserApplicationsEntity(Long applicationId, Long userId) {
    // Builds the composite key from both ids and looks it up among the loaded User_Applications
    // rows. Only rows for applications matched at construction were loaded, so only those can be
    // found.
    return (User_Applications)this.eds.getEntity("User_Applications", new User_Applications.UserApplicationsEntityKey(applicationId, userId));
  }

  public User_Applications getUserApplicationsEntity(User_Applications.UserApplicationsEntityKey pkey) {
    return (User_Applications)this.eds.getEntity("User_Applications", pkey);
  }

  public Group_Applications getGroupApplicationsEntity(Long applicationId) {
    // Matches an application-id predicate against the Group_Applications rows that the first
    // pass's join loaded.
    return (Group_Applications)this.eds.getEntity(Group_Applications.applicationIdEqual(applicationId));
  }

  public Iterator<Group_Applications> getGroupAppsFromGroupId(Long groupId) {
    return this.eds.getEntities(Group_Applications.groupIdEqual(groupId));
  }

  public Application_Owner getApplicationOwnerEntity(Long applicationId) {
    return (Application_Owner)this.eds.getEntity(Application_Owner.applicationIdEqual(applicationId));
  }

  public Iterator<Application_Owner> getAppOwnerFromUserId(Long userId) {
    return this.eds.getEntities(Application_Owner.userIdEqual(userId));
  }

  public Iterator<Application_Languages> getApplicationLanguagesEntities() {
    return this.eds.getEntities("Application_Languages");
  }

  public Iterator<Application_Properties> getApplicationPropertiesEntities(BeanPredicate condition) {
    return this.eds.getEntities(condition);
  }

  public Iterator<Application_Connection> getApplicationConnectionEntities(BeanPredicate condition) {
    return this.eds.getEntities(condition);
  }

  public Iterator<App_Integ_Service_Module> getAppIntegrationServiceModuleEntities(BeanPredicate condition) {
    return this.eds.getEntities(condition);
  }

  public Iterator<App_Environment> getApplicationEnvironmentEntities(BeanPredicate beanPredicate) {
    return this.eds.getEntities(beanPredicate);
  }

  @Override
  public App_Environment getApplicationEnvironmentEntity(Long applicationId) {
    // The key is the application id alone.
    return (App_Environment)this.eds.getEntity("App_Environment", new App_Environment.AppEnvironmentEntityKey(applicationId));
  }
}
