/*
 * Declares read accessors over the entities of a scheduled event. These cover the base event, its
 * custom or form variant with their workflows, and the page and form components. They also cover
 * the data and calendar events, the scheduler dates, the task input, the calendar and the
 * component constants. The nested Type enum names four schedule kinds, one of them INVALID, and
 * two boolean queries test for the form and custom kinds.
 */
package com.zoho.creator.metaobject.workflow;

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

import java.util.Iterator;

public interface ScheduleMeta {
	
	public enum Type { FORMSCHEDULE, CUSTOMSCHEDULE, VIEWSCHEDULE, INVALID}
	
	public ZC_Event getZCEventEntity();
	
	public ZC_Custom_Event getZCCustomEventEntity();
	
	public ZC_Form_Event getZCFormEventEntity();
	
	public Form_Event_Workflow getFormEventWorkflowEntity();
	
	public Custom_Event_Workflow getCustomEventWorkflowEntity();
	
	public boolean isFormSchedule();
	
	public boolean isCustomSchedule();
	
	public Page_Component getPageComponentEntity();
	
	/**
	 * formId is a primitive long, so passing a null Long unboxes it and throws
	 * NullPointerException before the call.
	 */
	public Form_Component getFormComponentEntity(long formId);
	
	public ZC_Data_Event getZCDataEventEntity();
	
	/**
	 * Takes a primitive long like getFormComponentEntity, so the same unboxing rule applies.
	 */
	public ZC_Scheduler_CDate getZCSchedulerCDateEntity(long formId);
	
	public ZC_Calendar_DEvent getZCCalendarDEventEntity();
	
	public Iterator<ZC_Scheduler_CDate> getZCSchedulerCDateEntities();
	
	public Scheduler_Task_Input getSchedulerTaskInputEntity();
	
	public Scheduler_Calendar getSchedulerCalendarEntity();
	
	public ZC_Scheduler_Comp_Const getZCSchedulerCompConstEntity();
	
	/**
	 * Takes an EntityKey for the lookup, unlike the no-argument overload above.
	 */
	public ZC_Scheduler_Comp_Const getZCSchedulerCompConstEntity(EntityKey key);
	
}
