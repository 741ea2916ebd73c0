/*
 * Loads every ZC_Event row of one application into an in-memory entity data set when the object is
 * built. Listing sorted by EVENT_NAME, lookup by ID and the emptiness check are then served from
 * that set without running more queries.
 */
package com.zoho.creator.metaobject.application;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.ZC_Event;

import java.util.Iterator;

public class AppScheduleMetaImpl implements AppScheduleMeta {
	private EntityDataSet eds;
	
	static AppScheduleMetaImpl getInstance(Long applicationId) {
		return new AppScheduleMetaImpl(applicationId);
	}
	
	private AppScheduleMetaImpl(Long applicationId) {
		eds = fetchAllQueries(applicationId);
	}
	
	private EntityDataSet fetchAllQueries(Long applicationId) {
		EntityDataSet eds = new EntityDataSet();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("ZC_Event"));
		selectQuery.addSelectColumn(new Column("ZC_Event", "*"));
		selectQuery.setCriteria(new Criteria(new Column("ZC_Event", "APPLICATION_ID"), applicationId, 0));
		try {
			eds.fill(selectQuery);
		} 
		catch (EntityConstructionException e) {
			// Wrapping keeps the constructor free of checked exceptions, so a load failure
			// surfaces as a RuntimeException from getInstance.
			throw new RuntimeException(e);
		}
		return eds;
	}
	
	@Override
	public Iterator<ZC_Event> getSchedules() {
		return  eds.getEntities("ZC_Event", new SortColumn(new Column("ZC_Event", "EVENT_NAME"), true));
	}
	
	@Override
	public ZC_Event getEvent(Long eventId) {
		// A null eventId short-circuits to null without building an entity key.
		return eventId!=null ? (ZC_Event) eds.getEntity("ZC_Event", new ZC_Event.ZCEventEntityKey(eventId)) : null;
	}
	@Override
	public Boolean hasSchedules(){
		// True when at least one event row was loaded for the application.
		return eds.getEntities("ZC_Event").hasNext();
	}
}
