/*
 * Loads every ZC_Event row of one application into an EntityDataSet when the instance is built,
 * then answers schedule lookups from that set without running further queries. An
 * EntityConstructionException during the fill is rethrown as a RuntimeException, so construction
 * declares no checked exception.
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
		this.eds = fetchAllQueries(applicationId);
	}
	
	private EntityDataSet fetchAllQueries(Long applicationId) {
		EntityDataSet eds = new EntityDataSet();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("ZC_Event"));
		selectQuery.addSelectColumn(new Column("ZC_Event", "*"));
		selectQuery.setCriteria(new Criteria(new Column("ZC_Event", "APPLICATION_ID"), applicationId, 0));
		try {
			eds.fill(selectQuery);
			return eds;
		}
		catch (EntityConstructionException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public Iterator<ZC_Event> getSchedules() {
		// Lists all loaded events, sorted on EVENT_NAME.
		return eds.getEntities("ZC_Event",new SortColumn(new Column("ZC_Event", "EVENT_NAME"),true));
	}

	@Override
	public ZC_Event getEvent(Long eventId) {
		return (ZC_Event) eds.getEntity(ZC_Event.eventIdEqual(eventId));
	}
	
	@Override
	public Boolean hasSchedules() {
		// True when at least one event row was loaded; the iterator is used only for this check.
		return eds.getEntities("ZC_Event").hasNext();
	}

}
