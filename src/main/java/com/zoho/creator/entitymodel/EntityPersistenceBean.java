/*
 * Contract for filling one EntityDataSet from a single select query or from a list of them.
 */
package com.zoho.creator.entitymodel;

import com.adventnet.ds.query.SelectQuery;

import java.util.List;

public interface EntityPersistenceBean 
{
	public void fill(EntityDataSet entityDataSet,SelectQuery selectQuery) throws EntityConstructionException;
	public void fill(EntityDataSet entityDataSet,List<SelectQuery> selectQueryList) throws EntityConstructionException;
}
