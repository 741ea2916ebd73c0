/*
 * Declares read-only lookups over an account's applications and their related rows: user and group
 * assignments, owners, languages, properties, connections, integration modules and environments.
 * Most methods return iterators filtered by a BeanPredicate. A few return one entity for an
 * application id or a key.
 */
package com.zoho.creator.metaobject.account;

import com.adventnet.ds.query.SortColumn;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.App_Environment;
import com.zoho.creator.entitymodel.appcreator.App_Integ_Service_Module;
import com.zoho.creator.entitymodel.appcreator.Application_Connection;
import com.zoho.creator.entitymodel.appcreator.Application_Languages;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.entitymodel.appcreator.Application_Properties;
import com.zoho.creator.entitymodel.appcreator.Group_Applications;
import com.zoho.creator.entitymodel.appcreator.User_Applications;
import com.zoho.creator.entitymodel.appcreator.WebApplication;

import java.util.Iterator;

public interface AccountAppsMeta {
  /**
   * Three overloads over WebApplication rows: with a predicate and a sort order, with a predicate
   * only, or with neither to get every loaded application.
   */
  Iterator<WebApplication> getWebApplicationEntities(BeanPredicate predicate, SortColumn sortColumn);

  Iterator<WebApplication> getWebApplicationEntities(BeanPredicate predicate);

  Iterator<WebApplication> getWebApplicationEntities();

  /**
   * Two ways to reach the same User_Applications row: by the application and user id pair, or by a
   * prebuilt composite key.
   */
  User_Applications getUserApplicationsEntity(Long applicationId, Long userId);

  User_Applications getUserApplicationsEntity(User_Applications.UserApplicationsEntityKey entityKey);

  Group_Applications getGroupApplicationsEntity(Long applicationId);

  Iterator<Group_Applications> getGroupAppsFromGroupId(Long groupId);

  Application_Owner getApplicationOwnerEntity(Long applicationId);

  Iterator<Application_Owner> getAppOwnerFromUserId(Long userId);

  Iterator<Application_Languages> getApplicationLanguagesEntities();

  /**
   * These take a predicate built by the caller, and that predicate alone decides which rows come
   * back.
   */
  Iterator<Application_Properties> getApplicationPropertiesEntities(BeanPredicate predicate);

  Iterator<Application_Connection> getApplicationConnectionEntities(BeanPredicate predicate);

  Iterator<App_Integ_Service_Module> getAppIntegrationServiceModuleEntities(BeanPredicate predicate);

  Iterator<App_Environment> getApplicationEnvironmentEntities(BeanPredicate predicate);

  App_Environment getApplicationEnvironmentEntity(Long applicationId);
}
