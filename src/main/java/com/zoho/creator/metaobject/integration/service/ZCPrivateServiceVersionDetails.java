/*
 * Loads one private service version's authentication parameters, their options and, for scoped
 * versions, its scopes into one EntityDataSet when constructed. Every query is filtered by the
 * version's VERSION_ID. The accessors then return those entities whole, or filtered by a
 * BeanPredicate or by a parameter id, without running further queries.
 */
package com.zoho.creator.metaobject.integration.service;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Private_Service_Auth_Params;
import com.zoho.creator.entitymodel.appcreator.Private_Service_Param_Options;
import com.zoho.creator.entitymodel.appcreator.Private_Service_Scope;
import com.zoho.creator.entitymodel.appcreator.Private_Service_Version;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ZCPrivateServiceVersionDetails {

	/**
	 * Set once by the constructor from fetchRemainingQueriesForServiceVersion.
	 */
	private EntityDataSet entityDataSet;
	
	static ZCPrivateServiceVersionDetails getInstance(Private_Service_Version versionEntity) throws Exception{
		return new ZCPrivateServiceVersionDetails(versionEntity);
	}
	private ZCPrivateServiceVersionDetails(Private_Service_Version versionEntity) throws Exception{
		entityDataSet = fetchRemainingQueriesForServiceVersion(versionEntity);
	}

	private EntityDataSet fetchRemainingQueriesForServiceVersion(Private_Service_Version versionEntity) throws Exception{
		EntityDataSet eds = new EntityDataSet();
		List<SelectQuery> selectQueryList = new ArrayList<SelectQuery>();
		
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Private_Service_Auth_Params"));
		// Selecting only this table's columns keeps this query to auth-param rows.
		selectQuery.addSelectColumn(new Column("Private_Service_Auth_Params", "*"));
		selectQuery.setCriteria(CDACriteria.get(new Column("Private_Service_Auth_Params", "VERSION_ID"), versionEntity.getVersionId(), 0));
		selectQueryList.add(selectQuery);
		
		// Starts from the auth params again so the version filter reaches the options through the
		// param-id join; only option columns are selected, so only option entities come back.
		selectQuery = new SelectQueryImpl(new Table("Private_Service_Auth_Params"));
		selectQuery.addSelectColumn(new Column("Private_Service_Param_Options", "*"));
		selectQuery.addJoin(Private_Service_Param_Options.getParamIdJoin(1));
		selectQuery.setCriteria(CDACriteria.get(new Column("Private_Service_Auth_Params", "VERSION_ID"), versionEntity.getVersionId(), 0));
		selectQueryList.add(selectQuery);
		// Scope rows are fetched only when the version is marked scoped; otherwise the set holds
		// no Private_Service_Scope entities.
		if(versionEntity.getIsScoped()){
			selectQuery = new SelectQueryImpl(new Table("Private_Service_Scope"));
			selectQuery.addSelectColumn(new Column("Private_Service_Scope", "*"));
			selectQuery.setCriteria(CDACriteria.get(new Column("Private_Service_Scope", "VERSION_ID"), versionEntity.getVersionId(), 0));
			selectQueryList.add(selectQuery);
		}
		// All two or three queued queries are filled in one call.
		eds.fill(selectQueryList);
		return eds;
	}
	public Iterator<Private_Service_Auth_Params> getAuthParamsEntities() throws Exception{
		return entityDataSet.getEntities("Private_Service_Auth_Params");
	}
	public Iterator<Private_Service_Auth_Params> getAuthParamsEntities(BeanPredicate predicate) throws Exception{
		// The predicate alone decides which loaded entities come back.
		return entityDataSet.getEntities(predicate);
	}
	public Iterator<Private_Service_Param_Options> getParamOptionsEntities() throws Exception{
		return entityDataSet.getEntities("Private_Service_Param_Options");
	}
	public Iterator<Private_Service_Param_Options> getParamOptionsEntities(Long paramId){
		// Filters option rows by parameter id, giving the options of one auth param.
		return entityDataSet.getEntities(Private_Service_Param_Options.paramIdEqual(paramId));
	}
	public Iterator<Private_Service_Scope> getServiceScopeEntities(){
		return entityDataSet.getEntities("Private_Service_Scope");
	}
	public Iterator<Private_Service_Scope> getServiceScopeEntities(BeanPredicate predicate){
		return entityDataSet.getEntities(predicate);
	}
}
