/*
 * Loads every row of the Environment table into an in-memory entity set when constructed and
 * answers lookups from it, by primary key, by link name or as a full iteration. getInstance
 * creates a new object on each call, so each call runs the query again. Later table changes are
 * not seen by an existing instance.
 */
package com.zoho.creator.ipaas.metaobject.environment;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityKey;
import com.zoho.creator.entitymodel.appcreator.Environment;

import java.util.Iterator;

public class EnvironmentMetaImpl implements EnvironmentMeta
{
	private EntityDataSet eds;
	
	/**
	 * Package-private, so other code obtains instances through getInstance; the query runs here.
	 */
	EnvironmentMetaImpl() throws Exception
	{
		fetchAllQueries();
	}
	
	public static EnvironmentMeta getInstance() throws Exception
	{
		return new EnvironmentMetaImpl();
	}

	private void fetchAllQueries() throws EntityConstructionException 
	{
		EntityDataSet eds = new EntityDataSet();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Environment"));
		selectQuery.addSelectColumn(new Column("Environment", "ENVIRONMENT_ID"));
		selectQuery.addSelectColumn(new Column("Environment", "DISPLAY_NAME"));
		selectQuery.addSelectColumn(new Column("Environment", "LINK_NAME"));
		selectQuery.addSelectColumn(new Column("Environment", "TYPE"));
		selectQuery.addSelectColumn(new Column("Environment", "SEQUENCE_NUMBER"));
		// The field is assigned only after fill returns, so a failed query leaves no half-built
		// instance.
		eds.fill(selectQuery);
		this.eds = eds;
	}
	
	public Iterator<Environment> getEnvironmentEntities() 
	{
		return this.eds.getEntities("Environment");
	}

	public Environment getEnvironmentEntity(Long environmentId) 
	{
		// Looks up by a key made of the single environment ID. The cast passes through Object
		// because getEntity does not return Environment directly.
		return (Environment) (Object) (this.eds.getEntity("Environment",new EntityKey(new Object[]{environmentId})));
	}
	
	public Environment getEnvironmentEntity(String linkName) 
	{
		// Finds the entity matching the link-name criterion built by Environment.linkNameEqual.
		return (Environment) (Object) (this.eds.getEntity(Environment.linkNameEqual(linkName)));
	}
}
