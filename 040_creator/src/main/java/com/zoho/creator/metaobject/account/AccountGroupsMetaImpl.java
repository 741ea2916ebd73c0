/*
 * Loads every row of three group tables into one in-memory entity set when the object is built,
 * then answers all lookups and iterations from that set without further queries. The three queries
 * go to the database in a single fill call. Nothing in this class refills the set after
 * construction, so an instance reflects the tables as they were when it was created.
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
import com.zoho.creator.entitymodel.appcreator.Groups;
import com.zoho.creator.entitymodel.appcreator.Zoho_Groups;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AccountGroupsMetaImpl implements AccountGroupsMeta
{
	private EntityDataSet eds;
	
	AccountGroupsMetaImpl() 
	{
		// Runs the queries eagerly, so a failure shows up as a RuntimeException from the
		// constructor and never leaves a half-built instance.
		eds = fetchAllQueries();
	}

	
	private EntityDataSet fetchAllQueries()
	{
		EntityDataSet eds = new EntityDataSet();
		List<SelectQuery> selectQueryList = new ArrayList<SelectQuery>();

		SelectQuery selectQuery = new SelectQueryImpl(new Table("Groups"));
		// A null table name with "*" selects every column without naming the table.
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
			// Wrapped because the constructor declares no checked exception, and
			// AccountMetaImpl.getGroupDetails calls it without a throws clause.
			throw new RuntimeException(e);
		}
		
		return eds;
	}
	
	public Groups getGroupsEntity(Long groupId) 
	{
		// A null id returns null instead of building a key; otherwise the entity is found by a
		// one-value key holding the id.
		return groupId != null ? (Groups) eds.getEntity("Groups", new EntityKey(new Object[]{groupId})) : null;
	}
	public Iterator<Groups> getGroupEntities()
	{
		return eds.getEntities("Groups");
	}
	public Iterator<Google_Groups> getGoogleGroupsEntities()
	{
		return eds.getEntities("Google_Groups");
	}
	public Google_Groups getGoogleGroupsEntity(Long groupId)
	{
		// Unlike getGroupsEntity, the id goes straight into a predicate with no null check;
		// getZohoGroupsEntity below works the same way.
		return (Google_Groups) eds.getEntity(Google_Groups.groupIdEqual(groupId));
	}
	public Iterator<Zoho_Groups> getZohoGroupsEntities()
	{
		return eds.getEntities("Zoho_Groups");
	}
	public Zoho_Groups getZohoGroupsEntity(Long groupId)
	{
		return (Zoho_Groups) eds.getEntity(Zoho_Groups.groupIdEqual(groupId));
	}	
}
