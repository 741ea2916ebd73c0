/*
 * Loads, in one pass, every database row tied to a single ZC_Event and serves it through typed
 * getters. The constructor runs fetchAllQueries, which fills one EntityDataSet first from a wide
 * joined query and then from a second query for workflow rows. The getters only read that set and
 * never query again. Single-row getters take the first entity of a table, while keyed getters pick
 * a specific row where the joins can bring back several.
 */
package com.zoho.creator.metaobject.workflow;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityKey;
import com.zoho.creator.entitymodel.appcreator.Custom_Event_Workflow;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Event_Workflow;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Scheduler_Calendar;
import com.zoho.creator.entitymodel.appcreator.Scheduler_Task_Input;
import com.zoho.creator.entitymodel.appcreator.ZC_Calendar_DEvent;
import com.zoho.creator.entitymodel.appcreator.ZC_Custom_Event;
import com.zoho.creator.entitymodel.appcreator.ZC_Data_Event;
import com.zoho.creator.entitymodel.appcreator.ZC_Event;
import com.zoho.creator.entitymodel.appcreator.ZC_Form_Event;
import com.zoho.creator.entitymodel.appcreator.ZC_Scheduler_CDate;
import com.zoho.creator.entitymodel.appcreator.ZC_Scheduler_Comp_Const;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.collections.Transformer;

public class ScheduleMetaImpl implements ScheduleMeta {

	/**
	 * Filled once by the constructor and read by every getter; nothing else assigns it, so the
	 * data reflects the database at construction time.
	 */
	private EntityDataSet eds;
	
	/**
	 * Database work happens here, not lazily, and a failed fill surfaces as a RuntimeException
	 * thrown from this constructor.
	 */
	protected ScheduleMetaImpl(Long scheduleId) {
		EntityDataSet eds = fetchAllQueries(scheduleId);
		this.eds = eds;
	}

	private EntityDataSet fetchAllQueries(Long scheduleId) {
		EntityDataSet eds = new EntityDataSet();

		Table table = new Table("ZC_Event");
		SelectQuery selQuery = new SelectQueryImpl(table);

		Column selectColumn = new Column(null, "*");

		// Aliases let one table appear in more than one role: ZC_SCHEDULER_CDATE_TEMP is a second
		// copy of ZC_Scheduler_CDate, and FORM_COMPONENT_TEMP and FORM_COMP are extra copies of
		// Form_Component.
		Table table1 = new Table("ZC_Scheduler_CDate", "ZC_SCHEDULER_CDATE_TEMP");
		Table table2 = new Table("ZC_Data_Event");
		Table table3 = new Table("Form_Component", "FORM_COMPONENT_TEMP");
		Table table4= new Table("Form_Component", "FORM_COMP");
		
		Table table5 = new Table("ZC_Scheduler_CDate");
		Table table6 = new Table("ZC_DEvent_ExecParams1");
		Table table7 = new Table("Scheduler_Calendar", "SCHEDULER_CALENDAR_TEMP");
		
		Join join0 = new Join("ZC_Event", "ZC_Form_Event", new
				  String[] { "EVENT_ID" }, new String[] { "EVENT_ID" },
				  1);

		Join join1 = new Join("ZC_Form_Event", "Form", new
				  String[] { "FORM_ID" }, new String[] { "FORM_ID" },
				  1);

		Join join2 = new Join("Form", "Page_Component", new
				  String[] { "FORM_ID" }, new String[] { "PAGE_COMPONENT_ID" },
				  1);

		Join join3 = new Join("ZC_Form_Event", "ZC_Data_Event", new
				  String[] { "DEVENT_ID" }, new String[] { "DEVENT_ID" },
				  1);

		Join join4 = new Join("ZC_Data_Event", "ZC_Calendar_DEvent", new
				  String[] { "DEVENT_ID" }, new String[] { "DEVENT_ID" },
				  1);

		Join join5 = new Join("ZC_Data_Event", "ZC_Periodic_DEvent", new
				  String[] { "DEVENT_ID" }, new String[] { "DEVENT_ID" },
				  1);

		Join join6 = new Join("ZC_Event", "ZC_Custom_Event", new
				  String[] { "EVENT_ID" }, new String[] { "EVENT_ID" },
				  1);
		Join join7 = new Join("ZC_Custom_Event", "Scheduler_Task_Input", new
				  String[] { "SCHEDULE_ID" }, new String[] { "SCHEDULE_ID" },
				  1);
		Join join8 = new Join("Scheduler_Task_Input", "Scheduler_Calendar", new
				  String[] { "SCHEDULE_ID" }, new String[] { "SCHEDULE_ID" },
				  1);

		// A data event's START_DATE and END_DATE both point at ZC_Scheduler_CDate.COMPONENT_ID, so
		// the END_DATE join targets the aliased table1 to keep the two date rows apart.
		Join join9 = new Join("ZC_Data_Event", "ZC_Scheduler_CDate", new
				  String[] { "START_DATE" }, new String[] { "COMPONENT_ID" },
				  1);
		Join join10 = new Join(table2, table1, new
				  String[] { "END_DATE" }, new String[] { "COMPONENT_ID" },
				  1);
		
		// Form_Component is reached three ways: through the start date's DATE, through the start
		// date's LAPSE_TIME_FIELD as FORM_COMPONENT_TEMP, and through the end-date alias's DATE as
		// FORM_COMP.
		Join join11 = new Join("ZC_Scheduler_CDate", "Form_Component", new
				  String[] { "DATE" }, new String[] { "FORM_COMPONENT_ID" },
				  1);
		Join join12 = new Join(table5, table3, new
				  String[] { "LAPSE_TIME_FIELD" }, new String[] { "FORM_COMPONENT_ID" },
				  1);
		Join join13 = new Join(table1, table4, new
				  String[] { "DATE" }, new String[] { "FORM_COMPONENT_ID" },
				  1);
		Join join14 = new Join("ZC_Calendar_DEvent", "ZC_Scheduler_Comp_Const", new String[]{"REPEAT_FREQUENCY"}, new String[]{"COMPONENT_ID"}, 1);


		Join join15 = new Join("ZC_Event", "Form_Event_Workflow", new String[]{"EVENT_ID"}, new String[]{"EVENT_ID"}, 1);

		Join join16 = new Join("ZC_Form_Event", "ZC_DEvent_ExecParams1", new
				  String[] { "DEVENT_ID" }, new String[] { "DEVENT_ID" },
				  1);
		Join join17= new Join(table6, table7, new
				  String[] { "SCHEDULE_ID" }, new String[] { "SCHEDULE_ID" },
				  1);

		// Each join's left table is ZC_Event or a table brought in by an earlier join, for example
		// join14 starts from ZC_Calendar_DEvent added by join4; keep that chain when adding joins.
		selQuery.addJoin(join0);
		selQuery.addJoin(join1);
		selQuery.addJoin(join2);
		selQuery.addJoin(join3);
		selQuery.addJoin(join4);
		selQuery.addJoin(join5);
		selQuery.addJoin(join6);
		selQuery.addJoin(join7);
		selQuery.addJoin(join8);
		selQuery.addJoin(join9);
		selQuery.addJoin(join10);
		selQuery.addJoin(join11);
		selQuery.addJoin(join12);
		selQuery.addJoin(join13);
		selQuery.addJoin(join14);
		selQuery.addJoin(join15);
		selQuery.addJoin(join16);
		selQuery.addJoin(join17);
		
		// The scheduleId argument is matched against ZC_Event.EVENT_ID, so the whole result hangs
		// off that one event row.
		selQuery.setCriteria(CDACriteria.get(new Column("ZC_Event", "EVENT_ID"), scheduleId, 0));
		
		selQuery.addSelectColumn(selectColumn);
		try {
			eds.fill(selQuery);
		} catch (EntityConstructionException e) {
			throw new RuntimeException(e);
		}
		// The transformed iterator below consumes this iterator, which is fine because the getters
		// ask the data set for a fresh iterator each time.
		Iterator<ZC_Event> zcEvents = eds.getEntities("ZC_Event");
		// With no event found, the second query is skipped and no Custom_Event_Workflow rows are
		// loaded.
		if(zcEvents.hasNext()){
			// load the custom event workflows of the fetched events into the same data set
			List<Long> eventIds = new ArrayList<Long>();
			CollectionUtils.addAll(eventIds,IteratorUtils.transformedIterator(zcEvents, new Transformer(){
				@Override
				public Object transform(Object obj) {
					return ((ZC_Event)obj).getEventId();
				}}));
			// Same ZC_Event root, now joined to Custom_Event_Workflow and filtered on that table's
			// EVENT_ID against the collected ids, with columns and criteria set through
			// setSQProperties.
			SelectQuery customEventQuery = new SelectQueryImpl(new Table("ZC_Event"));
			Join[] joins = new Join[]{Custom_Event_Workflow.getEventIdJoin(1)};
			setSQProperties(customEventQuery, joins, new Criteria(new Column("Custom_Event_Workflow", "EVENT_ID"), eventIds.toArray(), 8));
			try {
				eds.fill(customEventQuery);
			} catch (EntityConstructionException e) {
				throw new RuntimeException(e);
			}
		}
		return eds;
	}
	/**
	 * Adds a select-all column, appends the joins in array order and then sets the given criteria
	 * on the query.
	 */
	private static void setSQProperties(SelectQuery query, Join[] joins, Criteria criteria) {
        query.addSelectColumn(new Column(null, "*"));
        for(Join join:joins){
        	query.addJoin(join);
        }
        query.setCriteria(criteria);
	}
	/**
	 * Getters that call next() directly assume the table has a row; on an empty set the Iterator
	 * contract throws NoSuchElementException, so check isFormSchedule or isCustomSchedule first
	 * where a row may be absent.
	 */
	@Override
	public ZC_Event getZCEventEntity() {
		return (ZC_Event) eds.getEntities("ZC_Event").next();
	}
	@Override
	public ZC_Custom_Event getZCCustomEventEntity() {
		return (ZC_Custom_Event) eds.getEntities("ZC_Custom_Event").next();
	}

	@Override
	public ZC_Form_Event getZCFormEventEntity() {
		return (ZC_Form_Event) eds.getEntities("ZC_Form_Event").next();
	}

	@Override
	public Form_Event_Workflow getFormEventWorkflowEntity() {
		return (Form_Event_Workflow) eds.getEntities("Form_Event_Workflow").next();
	}

	@Override
	public Custom_Event_Workflow getCustomEventWorkflowEntity() {
		return (Custom_Event_Workflow) eds.getEntities("Custom_Event_Workflow").next();
	}

	/**
	 * True when the joined query found a ZC_Form_Event row; the form-event, data-event and
	 * page-component getters depend on such rows being present.
	 */
	@Override
	public boolean isFormSchedule() {
		return eds.getEntities("ZC_Form_Event").hasNext();
	}

	/**
	 * True when a ZC_Custom_Event row was loaded, which getZCCustomEventEntity needs to return
	 * without throwing.
	 */
	@Override
	public boolean isCustomSchedule() {
		return eds.getEntities("ZC_Custom_Event").hasNext();
	}
	@Override
	public Page_Component getPageComponentEntity() {
		return (Page_Component) eds.getEntities("Page_Component").next();
	}
	/**
	 * Picks one row by primary key because the joins can load several Form_Component rows, from
	 * the start date, the lapse time field and the end date.
	 */
	@Override
	public Form_Component getFormComponentEntity(long componentId){
		return (Form_Component) eds.getEntity("Form_Component", new EntityKey(new Object[]{Long.valueOf(componentId)}));
	}
	@Override
	public ZC_Data_Event getZCDataEventEntity() {
		return (ZC_Data_Event) eds.getEntities("ZC_Data_Event").next();
	}
	/**
	 * The key pairs dateId with Integer 0 as its second part, so only the row stored under that
	 * exact pair is returned.
	 */
	@Override
	public ZC_Scheduler_CDate getZCSchedulerCDateEntity(long dateId) {
		return (ZC_Scheduler_CDate) eds.getEntity("ZC_Scheduler_CDate", new EntityKey(new Object[]{Long.valueOf(dateId), Integer.valueOf(0)}));
	}
	@Override
	public ZC_Calendar_DEvent getZCCalendarDEventEntity() {
		return (ZC_Calendar_DEvent) eds.getEntities("ZC_Calendar_DEvent").next();
	}
	/**
	 * Returns every ZC_Scheduler_CDate row in the data set, for callers that need more than the
	 * keyed lookup.
	 */
	@Override
	public Iterator<ZC_Scheduler_CDate> getZCSchedulerCDateEntities() {
		return eds.getEntities("ZC_Scheduler_CDate");
	}
	/**
	 * Unlike the getters above that call next() directly, this one and the two after it return
	 * null when no row was loaded.
	 */
	@Override
	public Scheduler_Task_Input getSchedulerTaskInputEntity() {
		Iterator<Scheduler_Task_Input> itr = eds.getEntities("Scheduler_Task_Input");
		if(itr.hasNext()){
			return itr.next();
		}
		return null;
	}
	@Override
	public Scheduler_Calendar getSchedulerCalendarEntity() {
		Iterator<Scheduler_Calendar> itr = eds.getEntities("Scheduler_Calendar");
		if(itr.hasNext()){
			return itr.next();
		}
		return null;
	}
	@Override
	public ZC_Scheduler_Comp_Const getZCSchedulerCompConstEntity(){
		Iterator<ZC_Scheduler_Comp_Const> itr = eds.getEntities("ZC_Scheduler_Comp_Const");
		if(itr.hasNext()){
			return itr.next();
		}
		return null;
	}
	/**
	 * Keyed variant for when several component constants may be present; the caller builds the
	 * EntityKey.
	 */
	@Override
	public ZC_Scheduler_Comp_Const getZCSchedulerCompConstEntity(EntityKey key){
		return (ZC_Scheduler_Comp_Const) eds.getEntity("ZC_Scheduler_Comp_Const",key);
	}

}
