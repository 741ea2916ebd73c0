/*
 * Declares read-only lookups over account application metadata. Callers get iterators of
 * application rows, optionally filtered by a BeanPredicate and sorted, and single rows of the
 * user, group and owner link tables by id. The interface exposes only entities, never queries, so
 * the implementation decides how and when the rows are loaded.
 */
package com.zoho.creator.metaobject.account;

import com.adventnet.ds.query.SortColumn;
import com.zoho.creator.entitymodel.BeanPredicate;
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

import java.util.Iterator;

public interface AccountAppsMeta {

	/**
	 * Returns the WebApplication rows matching the predicate, ordered by the given sort column.
	 */
	public Iterator<WebApplication> getWebApplicationEntities(BeanPredicate entityPredicate, SortColumn sortColumn);
	
	public Iterator<WebApplication> getWebApplicationEntities(BeanPredicate entityPredicate);
	
	public Iterator<WebApplication> getWebApplicationEntities();
	
	/**
	 * The argument order matters: the implementation builds its composite key as application id
	 * first, then user id.
	 */
	public User_Applications getUserApplicationsEntity(Long applicationId, Long userId);
	
	public User_Applications getUserApplicationsEntity(EntityKey prKey);
	
	/**
	 * Returns a single group link for one application, unlike getGroupAppsFromGroupId, which
	 * returns every link of one group.
	 */
	public Group_Applications getGroupApplicationsEntity(Long applicationId);
	
	public Iterator<Group_Applications> getGroupAppsFromGroupId(Long groupId);
	
	public Application_Owner getApplicationOwnerEntity(Long applicationId);
	
	public Iterator<Application_Owner> getAppOwnerFromUserId(Long userId);
	
	public Iterator<Application_Languages> getApplicationLanguagesEntities();

	/**
	 * Only the predicate chooses the rows; no table name is passed.
	 */
	public Iterator<Application_Properties> getApplicationPropertiesEntities(BeanPredicate entityPredicate);
	
	public Iterator<Application_Connection> getApplicationConnectionEntities(BeanPredicate entityPredicate);

	public Iterator<App_Integ_Service_Module> getAppIntegrationServiceModuleEntities(BeanPredicate entityPredicate);
	
	public Iterator<App_Environment> getApplicationEnvironmentEntities(BeanPredicate entityPredicate);

}
