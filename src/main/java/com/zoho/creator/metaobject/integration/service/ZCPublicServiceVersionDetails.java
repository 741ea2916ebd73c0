/*
 * Loads, in one batch, the detail rows of a single service version that the version-level query
 * leaves out: auth params and their options, proxy mapping, actions, scopes and scope groups,
 * category entities with their actions, and action-to-scope mappings. The constructor runs the
 * queries at once, so building an instance hits the database; afterwards every getter only reads
 * the held data set. Which tables are queried depends on the version's proxied, actions and scoped
 * flags, and a getter for a table that was skipped yields nothing.
 */
package com.zoho.creator.metaobject.integration.service;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.access.db.TransactionType;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Integration_Action_Scope_Mapping;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Action;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Auth_Params;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Category_Entity;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Entity_Actions;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Param_Options;
import com.zoho.creator.entitymodel.appcreator.Service_Proxy_Mapping;
import com.zoho.creator.entitymodel.appcreator.Service_Scope;
import com.zoho.creator.entitymodel.appcreator.Service_Version;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Grouped_Scopes;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Scope_Grouping;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ZCPublicServiceVersionDetails {

	private EntityDataSet entityDataSet;
	
	static ZCPublicServiceVersionDetails getInstance(Service_Version versionEntity) throws Exception{
		return new ZCPublicServiceVersionDetails(versionEntity);
	}
	
	private ZCPublicServiceVersionDetails(Service_Version versionEntity) throws Exception {
		this.entityDataSet = fetchRemainingQueriesForServiceVersion(versionEntity);
	}
	
/**
 * Every query is filtered by this version's id, through the column each table uses for it; queries
 * are only collected here and all run in the single fill call at the end.
 */
private EntityDataSet fetchRemainingQueriesForServiceVersion(Service_Version versionEntity) throws Exception{
		
		EntityDataSet eds = new EntityDataSet();
		List<SelectQuery> selectQueryList = new ArrayList<SelectQuery>();
		
		TransactionType transactionType = PublicUserMetaManagerBeanImpl.getTransactionType();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Integration_Service_Auth_Params"));
		selectQuery.addSelectColumn(new Column("Integration_Service_Auth_Params", "*")); 
		selectQuery.setCriteria(CDACriteria.get(new Column("Integration_Service_Auth_Params", "VERSION_ID"), versionEntity.getVersionId(), 0));
		selectQueryList.add(selectQuery);
		
		selectQuery = new SelectQueryImpl(new Table("Integration_Service_Auth_Params"));
		// Starts from the auth params table but selects only option columns, so this adds the
		// options belonging to this version's auth params without loading the params a second
		// time.
		selectQuery.addSelectColumn(new Column("Integration_Service_Param_Options", "*")); 
		selectQuery.addJoin(Integration_Service_Param_Options.getParamIdJoin(1));
		selectQuery.setCriteria(CDACriteria.get(new Column("Integration_Service_Auth_Params", "VERSION_ID"), versionEntity.getVersionId(), 0));
		selectQueryList.add(selectQuery);
		
		if (versionEntity.getIsProxied()) {
			// Selects both mapping and Service_Version columns, so the data set also gains the
			// Service_Version row reached through the proxy join, alongside the mapping whose
			// proxied version is this one.
			selectQuery = new SelectQueryImpl(new Table("Service_Version"));
			selectQuery.addSelectColumn(new Column("Service_Proxy_Mapping", "*"));
			selectQuery.addSelectColumn(new Column("Service_Version", "*"));
			selectQuery.addJoin(Service_Proxy_Mapping.getProxyServiceVersionIdJoin(2));
			selectQuery.setCriteria(CDACriteria.get(new Column("Service_Proxy_Mapping", "PROXIED_SERVICE_VERSION_ID"), versionEntity.getVersionId(), 0));
			selectQueryList.add(selectQuery);
		}
		if (versionEntity.getHasActions()) {
			selectQuery = new SelectQueryImpl(new Table("Integration_Service_Action"));
			selectQuery.addSelectColumn(new Column("Integration_Service_Action", "*")); 
			selectQuery.setCriteria(CDACriteria.get(new Column("Integration_Service_Action", "VERSION_ID"), versionEntity.getVersionId(), 0));
			selectQueryList.add(selectQuery);
		}
		if(versionEntity.getIsScoped()){
			selectQuery = new SelectQueryImpl(new Table("Service_Scope"));
			selectQuery.addSelectColumn(new Column("Service_Scope", "*")); 
			selectQuery.setCriteria(CDACriteria.get(new Column("Service_Scope", "VERSION_ID"), versionEntity.getVersionId(), 0));
			selectQueryList.add(selectQuery);

			// Scope groupings are joined to their grouped scopes twice, through two different join
			// paths from Service_Version_Grouped_Scopes, and every table's columns are selected.
			selectQuery = new SelectQueryImpl(new Table("Service_Version_Scope_Grouping"));
			selectQuery.addSelectColumn(new Column(null,"*"));
			selectQuery.addJoin(Service_Version_Grouped_Scopes.getGroupScopeIdJoin(1));
			selectQuery.addJoin(Service_Version_Grouped_Scopes.getReversedScopeIdJoin(1));
			selectQuery.setCriteria(CDACriteria.get(new Column("Service_Version_Scope_Grouping", "SERVICE_VERSION_ID"), versionEntity.getVersionId(), 0));
			selectQueryList.add(selectQuery);
		}
		
		// Runs regardless of flags; the criteria sit on the entity actions table, so only
		// categories with an action row for this version are loaded.
		selectQuery = new SelectQueryImpl(new Table("Integration_Service_Category_Entity"));
		selectQuery.addSelectColumn(new Column(null,"*")); 
		selectQuery.addJoin(Integration_Service_Entity_Actions.getEntityIdJoin(1));
		selectQuery.setCriteria(CDACriteria.get(new Column("Integration_Service_Entity_Actions", "VERSION_ID"), versionEntity.getVersionId(), 0));
		selectQueryList.add(selectQuery);
		
		// Needs both flags, since mappings link actions to scopes and either side is not loaded
		// otherwise.
		if (versionEntity.getHasActions() && versionEntity.getIsScoped()) {
			selectQuery = new SelectQueryImpl(new Table("Integration_Service_Action"));
			selectQuery.addSelectColumn(new Column("Integration_Action_Scope_Mapping", "*")); 
			selectQuery.addJoin(Integration_Action_Scope_Mapping.getServiceActionIdJoin(1));
			selectQuery.setCriteria(CDACriteria.get(new Column("Integration_Service_Action", "VERSION_ID"), versionEntity.getVersionId(), 0));
			selectQueryList.add(selectQuery);
		}
		
		// The second argument comes from the transaction type's position in its enum plus one,
		// e.g. ordinal 0 passes 1.
		eds.fill(selectQueryList, transactionType.ordinal()+1);
		return eds;
	}
public Iterator<Integration_Service_Auth_Params> getAuthParamsEntities() throws Exception {
	return entityDataSet.getEntities("Integration_Service_Auth_Params");
}
/**
 * The predicate alone picks the rows, with no table filter here, so callers must pass a predicate
 * over auth params for the declared element type to hold; the same holds for the other predicate
 * overloads below.
 */
public Iterator<Integration_Service_Auth_Params> getAuthParamsEntities(BeanPredicate beanPredicate) throws Exception {
	return entityDataSet.getEntities(beanPredicate);
}
public Iterator<Integration_Service_Param_Options> getParamOptionsEntities() throws Exception {
	return  entityDataSet.getEntities("Integration_Service_Param_Options");
}
/**
 * Narrows the loaded options to one auth param id; nothing is queried again.
 */
public Iterator<Integration_Service_Param_Options> getParamOptionsEntities(Long authParamId) {
	return entityDataSet.getEntities(Integration_Service_Param_Options.paramIdEqual(authParamId));
}
/**
 * Returns the first mapping or null; null also when the version is not proxied, since that query
 * was skipped.
 */
public Service_Proxy_Mapping getProxiedServiceMappingEntity() {
	Iterator<Service_Proxy_Mapping> entities = entityDataSet.getEntities("Service_Proxy_Mapping");
	if (entities.hasNext()) {
		return (Service_Proxy_Mapping) entities.next();
	}	
	return null;
}
public Iterator<Integration_Service_Action> getServiceActionEntities() {
	return entityDataSet.getEntities("Integration_Service_Action");
}
public Iterator<Integration_Service_Action> getServiceActionEntities(BeanPredicate bean) {
	return entityDataSet.getEntities(bean);
}
public Iterator<Service_Scope> getServiceScopeEntities() {
	// The only getter in this class that orders its result, by scope display name.
	return entityDataSet.getEntities("Service_Scope",new SortColumn(new Column("Service_Scope", "SCOPE_DISPLAY_NAME"), true));
}

public Iterator<Service_Scope> getServiceScopeEntities(BeanPredicate serviceScopePredicate) {
	return entityDataSet.getEntities(serviceScopePredicate);
}
public Iterator<Integration_Action_Scope_Mapping> getActionScopeMappingEntities() {
	return entityDataSet.getEntities("Integration_Action_Scope_Mapping");
}
public Iterator<Integration_Service_Category_Entity> getServiceCategoryEntities() {
	return entityDataSet.getEntities("Integration_Service_Category_Entity");
}
public Iterator<Integration_Service_Category_Entity> getServiceCategoryEntities(BeanPredicate beanPredicate) {
	return entityDataSet.getEntities(beanPredicate);
}
/**
 * Returns every loaded entity action, which the category query brought in for this version.
 */
public Iterator<Integration_Service_Entity_Actions> getServiceCategoryEntityActions(){
	return entityDataSet.getEntities("Integration_Service_Entity_Actions");
}
public Iterator<Integration_Service_Entity_Actions> getServiceEntityActions(BeanPredicate beanPredicate){
	return entityDataSet.getEntities(beanPredicate);
}
public Iterator<Service_Version_Scope_Grouping> getServiceVersionScopeGroupingEntities() {
	return entityDataSet.getEntities("Service_Version_Scope_Grouping");
}

public Iterator<Service_Version_Grouped_Scopes> getServiceVersionGroupedScopeEntities(BeanPredicate beanPredicate) {
	return entityDataSet.getEntities(beanPredicate);
}
}
