/*
 * Serves widget lookups from one EntityDataSet that the private constructor fills with the
 * application's Application_Widgets rows. Every getter just filters that in-memory set with the
 * caller's predicate. A failure while filling is rethrown as a RuntimeException.
 */
package com.zoho.creator.metaobject.application;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Application_Widgets;

import java.util.Iterator;

public class AppWidgetsMetaImpl implements AppWidgetsMeta {

	private EntityDataSet eds;
	
	/**
	 * Returns the interface type, so callers see only the lookups declared there.
	 */
	static AppWidgetsMeta getInstance(Long appId) {
		return new AppWidgetsMetaImpl(appId);
	}
	
	private AppWidgetsMetaImpl(Long appId) {
		this.eds = fetchAllQueries(appId);
	}
	
	private EntityDataSet fetchAllQueries(Long applicationId) {
		EntityDataSet eds = new EntityDataSet();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Application_Widgets"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.setCriteria(new Criteria(new Column("Application_Widgets", "APPLICATION_ID"), applicationId, 0));
		try {
			eds.fill(selectQuery);
			return eds;
		}
		catch(EntityConstructionException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public Iterator<Application_Widgets> getWidgetsEntities() {
		return eds.getEntities("Application_Widgets");
	}

	@Override
	public Application_Widgets getWidgetEntity(BeanPredicate predicate) {
		// The predicate is applied only to the loaded widget rows; it never runs a new query.
		return (Application_Widgets) eds.getEntity(predicate);
	}

	@Override
	public Iterator<Application_Widgets> getWidgetsEntities(BeanPredicate predicate) {
		return eds.getEntities(predicate);
	}

}
