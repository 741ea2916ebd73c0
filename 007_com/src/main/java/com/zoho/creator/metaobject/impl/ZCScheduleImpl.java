/*
 * Implements a schedule on top of one event id, whose entity rows (event, custom event, form
 * event, workflows, scheduler inputs, calendar, constants) come from accessors inherited from
 * ZCSchedule. Most getters here hand those rows on unchanged; a few read single columns from them.
 * getTypeString sorts the schedule into form, view, custom or invalid. The action and criteria
 * getters load script text through GenerateScript, using the current space id, the given app id
 * and a file id from the matching workflow row.
 */
package com.zoho.creator.metaobject.impl;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.entitymodel.appcreator.Custom_Event_Workflow;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Event_Workflow;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Scheduler_Calendar;
import com.zoho.creator.entitymodel.appcreator.Scheduler_Task_Input;
import com.zoho.creator.entitymodel.appcreator.ZC_Custom_Event;
import com.zoho.creator.entitymodel.appcreator.ZC_Data_Event;
import com.zoho.creator.entitymodel.appcreator.ZC_Event;
import com.zoho.creator.entitymodel.appcreator.ZC_Form_Event;
import com.zoho.creator.entitymodel.appcreator.ZC_Scheduler_CDate;
import com.zoho.creator.entitymodel.appcreator.ZC_Scheduler_Comp_Const;
import com.zoho.creator.metaobject.ZCSchedule;
import com.zoho.creator.metaobject.workflow.ScheduleMeta;

import java.text.ParseException;

public class ZCScheduleImpl extends ZCSchedule
{
	/**
	 * The constructor is private, so this factory is the way in; the id goes to the superclass,
	 * which backs every entity lookup below.
	 */
	public static ZCSchedule getInstance(Long eventId)
	{
		return new ZCScheduleImpl(eventId);
	}

	private ZCScheduleImpl(Long eventId)
	{
		super(eventId);
	}

	@Override
	public ZC_Event getScheduleEntity()
	{
		return this.getZCEventEntity();
	}

	@Override
	public Long getScheduleId()
	{
		// Gives null instead of failing when no event entity exists for the id.
		ZC_Event schedule = this.getScheduleEntity();
		if(schedule != null)
		{
			return schedule.getEventId();
		}
		return null;
	}

	@Override
	public boolean getEventActiveStatus()
	{
		ZC_Event schedule = this.getScheduleEntity();
		// Active only when the status equals exactly 1; any other value, or no entity at all,
		// gives false.
		return schedule != null ? schedule.getActiveStatus().intValue() == 1 : Boolean.FALSE.booleanValue();
	}

	@Override
	public String getEventName()
	{
		// Reads the raw EVENT_NAME column and converts it with toString.
		return this.getZCEventEntity().get("EVENT_NAME").toString();
	}

	@Override
	public boolean isViewSchedule() throws ParseException {
		// A custom event with type code 2 counts as a view schedule; getTypeString asks this only
		// after isCustomSchedule has passed.
		return getCustomEvent().getType().equals(2);
	}

	@Override
	public ScheduleMeta.Type getTypeString() throws ParseException
	{
		// Order decides the result: the form check runs first, so a schedule passing both checks
		// is FORMSCHEDULE, and view is a subcase of custom.
		if(isFormSchedule())
		{
			return ScheduleMeta.Type.FORMSCHEDULE;
		}
		if(isCustomSchedule())
		{
			if(isViewSchedule())
			{
				return ScheduleMeta.Type.VIEWSCHEDULE;
			}
			return ScheduleMeta.Type.CUSTOMSCHEDULE;
		}
		return ScheduleMeta.Type.INVALID;
	}

	@Override
	public String getScheduleTypeString() throws ParseException
	{
		return getTypeString().name();
	}

	@Override
	public Page_Component getPageComponent()
	{
		return this.getPageComponentEntity();
	}

	@Override
	public Form_Component getFormComponent(long componentId) {
		return this.getFormComponentEntity(componentId);
	}


	@Override
	public ZC_Data_Event getDataEvent()
	{
		return this.getZCDataEventEntity();
	}


	@Override
	public ZC_Scheduler_CDate getDateEntity(long dateId)
	{
		return this.getZCSchedulerCDateEntity(dateId);
	}

	@Override
	public int getRecurssiveType()
	{
		// Two-step lookup: the calendar's REPEAT_FREQUENCY becomes the first part of a composite
		// key whose second part is 0, and the CONSTANT column of the matched row is parsed as an
		// int, so non-numeric text throws NumberFormatException.
		ZC_Scheduler_Comp_Const.ZCSchedulerCompConstEntityKey key = new ZC_Scheduler_Comp_Const.ZCSchedulerCompConstEntityKey((Long)this.getZCCalendarDEventEntity().get("REPEAT_FREQUENCY"), 0);
		return Integer.parseInt(this.getZCSchedulerCompConstEntity(key).get("CONSTANT").toString());
	}

	@Override
	public String getScheduleType()
	{
		return this.getSchedulerTaskInputEntity().get("SCHEDULE_TYPE").toString();
	}

	@Override
	public Scheduler_Task_Input getSchedulerInput()
	{
		return this.getSchedulerTaskInputEntity();
	}

	@Override
	public Scheduler_Calendar getCalendarEntity()
	{
		return this.getSchedulerCalendarEntity();
	}


	@Override
	public ZC_Scheduler_Comp_Const getScheduleCompConstantEntity()
	{
		return this.getZCSchedulerCompConstEntity();
	}


	@Override
	public ZC_Custom_Event getCustomEvent()
	{
		return this.getZCCustomEventEntity();
	}


	@Override
	public ZC_Form_Event getFormEvent()
	{
		return this.getZCFormEventEntity();
	}


	@Override
	public Boolean hasCriteria() {
		// True when the form event workflow row has a criteria file id; getCriteriaString loads
		// the script from that same id.
		return this.getFormEventWorkflowEntity().get("CRITERIA_FILE_ID") != null ? true : false;
	}


	@Override
	public Form_Event_Workflow getFormEventWorkflow()
	{
		return this.getFormEventWorkflowEntity();
	}


	@Override
	public Custom_Event_Workflow getCustomEventWorkflow()
	{
		return this.getCustomEventWorkflowEntity();
	}


	@Override
	public String getActionString(String tab, Long appId)
	{
		// Loads the script of the form event workflow's file; getCustomScheduleActionString does
		// the same with the custom event workflow's file.
		return GenerateScript.getWorkflow(AppCreatorUtil.getZohoSpaceId(), appId, getFormEventWorkflow().getFileId());
	}

	@Override
	public String getCustomScheduleActionString(String tab, Long appId)
	{
		return GenerateScript.getWorkflow(AppCreatorUtil.getZohoSpaceId(), appId, getCustomEventWorkflow().getFileId());
	}

	@Override
	public String getCriteriaString(Long appId)
	{
		return GenerateScript.getWorkflow(AppCreatorUtil.getZohoSpaceId(), appId, getFormEventWorkflow().getCriteriaFileId());
	}
}
