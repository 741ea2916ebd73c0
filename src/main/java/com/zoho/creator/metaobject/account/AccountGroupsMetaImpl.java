/*
 * Loads every row of the ZC_Groups, Google_Groups and Zoho_Groups tables into one entity dataset
 * at construction, and answers all group lookups from it. The iterators return whole tables.
 * Single lookups go by primary key for ZC_Groups and by a group-id predicate for the other two.
 */
package com.zoho.creator.metaobject.account;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityKey;
import com.zoho.creator.entitymodel.appcreator.Google_Groups;
import com.zoho.creator.entitymodel.appcreator.ZC_Groups;
import com.zoho.creator.entitymodel.appcreator.Zoho_Groups;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AccountGroupsMetaImpl implements AccountGroupsMeta{
	
	private EntityDataSet eds;
	/**
	 * Package-private, so it is built from within this package, as AccountMetaImpl.getGroupDetails
	 * does. A fill failure throws RuntimeException here.
	 */
	AccountGroupsMetaImpl(){
		eds = fetchAllQueries();
	}
	
	private EntityDataSet fetchAllQueries(){
		EntityDataSet eds = new EntityDataSet();

		List<SelectQuery> selectQueryList = new ArrayList<SelectQuery>();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("ZC_Groups"));
		// None of the three queries has criteria, so all rows of each table are loaded.
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQueryList.add(selectQuery);
		
		selectQuery = new SelectQueryImpl(new Table("Google_Groups"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQueryList.add(selectQuery);
		
		selectQuery = new SelectQueryImpl(new Table("Zoho_Groups"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQueryList.add(selectQuery);
		
		try {
			eds.fill(selectQueryList);
		} catch (EntityConstructionException e) {
			throw new RuntimeException(e);
		}
		return eds;
	}

	@Override
	public ZC_Groups getGroupsEntity(Long Group_ID){
		// A null id returns null before any lookup; otherwise the id is used as the ZC_Groups
		// entity key.
		if(Group_ID != null){
			return (ZC_Groups)eds.getEntity("ZC_Groups",new EntityKey(Group_ID));
		}
		return null;
	}
	
	@Override
	public Iterator<ZC_Groups> getGroupEntities(){
		return eds.getEntities("ZC_Groups");
	}
	
	@Override
	public Iterator<Google_Groups> getGoogleGroupsEntities(){
		return eds.getEntities("Google_Groups");
	}
	
	@Override
	public Google_Groups getGoogleGroupsEntity(Long Group_ID){
		// Unlike getGroupsEntity, this passes the id into the predicate with no null check.
		return (Google_Groups)eds.getEntity(Google_Groups.groupIdEqual(Group_ID));
	}
	
	@Override
	public Iterator<Zoho_Groups> getZohoGroupsEntities(){
		return eds.getEntities("Zoho_Groups");
	}
	
	@Override
	public Zoho_Groups getZohoGroupsEntity(Long Group_ID){
		return (Zoho_Groups)eds.getEntity(Zoho_Groups.groupIdEqual(Group_ID));
	}
	
}
