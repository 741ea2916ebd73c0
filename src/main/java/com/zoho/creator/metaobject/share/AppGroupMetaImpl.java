/*
 * Loads the Groups rows linked to one application, reaching them through MyAppGroup, and serves
 * them from memory.
 */
package com.zoho.creator.metaobject.share;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Groups;
import com.zoho.creator.entitymodel.appcreator.MyAppGroup;

import java.util.Iterator;

public class AppGroupMetaImpl implements AppGroupMeta {

	private EntityDataSet eds;
	
	/**
	 * Queries at construction and lets EntityConstructionException propagate as a checked
	 * exception, unlike the other meta classes here.
	 */
	protected AppGroupMetaImpl(Long applicationId) throws EntityConstructionException {
		eds = fetchAllQueries(applicationId);
	}
	
	private EntityDataSet fetchAllQueries(Long applicationId) throws EntityConstructionException {
		EntityDataSet eds = new EntityDataSet();
		// The base table is MyAppGroup but only Groups columns are selected, so the filled set
		// holds Groups entities, which getGroupEntities reads by table name.
		SelectQuery groupsSelectQuery = new SelectQueryImpl(new Table("MyAppGroup"));
		groupsSelectQuery.addSelectColumn(new Column("Groups","*"));
		groupsSelectQuery.addJoin(MyAppGroup.getReversedGroupIdJoin(1));
		groupsSelectQuery.setCriteria(new Criteria(new Column("MyAppGroup", "APPLICATION_ID"), applicationId, 0));
		eds.fill(groupsSelectQuery);
		return eds;
	}
	
	@Override
	public Iterator<Groups> getGroupEntities() {
		return eds.getEntities("Groups");
	}

}
