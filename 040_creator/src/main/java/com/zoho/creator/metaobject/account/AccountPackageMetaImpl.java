/*
 * Loads every Packages row once, when the object is built, and returns them as an iterator. Unlike
 * the other loaders, it does not wrap EntityConstructionException; the constructor declares
 * Exception, and AccountMetaImpl.getAccountPackages passes that exception on.
 */
package com.zoho.creator.metaobject.account;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Packages;

import java.util.Iterator;

public class AccountPackageMetaImpl implements AccountPackageMeta
{

	private EntityDataSet eds;
	AccountPackageMetaImpl() throws Exception 
	{
		eds = fetchAllQueries();
		
	}
	
	private EntityDataSet fetchAllQueries() throws EntityConstructionException
	{
		EntityDataSet eds = new EntityDataSet();
		

		SelectQuery selectQuery = new SelectQueryImpl(new Table("Packages"));
		selectQuery.addSelectColumn(new Column("Packages", "*"));
		// Uses the single-query form of fill, since only one table is needed.
		eds.fill(selectQuery);
		
		return eds;
	}
	
	@Override
	public Iterator<Packages> getPackagesEntities() {
		return eds.getEntities("Packages");
	}
}
