/*
 * Exposes a scheduled event's stored records through the ZCSchedule contract, mostly by returning
 * entity rows from inherited getters keyed on the event id given at construction. A few methods
 * derive values instead: the active flag, the schedule kind (form, view, custom or invalid), a
 * repeat constant looked up through the calendar's repeat frequency, and Deluge script text
 * generated from workflow file ids. Since the constructor is private, other classes obtain
 * instances only through getInstance.
 */
package com.zoho.creator.metaobject.impl;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.entitymodel.EntityKey;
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

public class ZCScheduleImpl extends ZCSchedule {

	public static ZCSchedule getInstance(Long eventId) {
		return new ZCScheduleImpl(eventId);
	}

	private ZCScheduleImpl(Long eventId) {
		super(eventId);
	}

	@Override
	public ZC_Event getScheduleEntity() {
		return getZCEventEntity();
	}

	@Override
	public Long getScheduleId() {
		ZC_Event schedule = getScheduleEntity();
		if (schedule != null) {
			return schedule.getEventId();
		}
		return null;
	}

	@Override
	public boolean getEventActiveStatus() {
		ZC_Event schedule = getScheduleEntity();
		// With no event row this returns false; otherwise only an active status of exactly 1
		// counts as active, so 0 or any other value reads as inactive.
		return schedule != null ? schedule.getActiveStatus().intValue() == 1 : Boolean.FALSE.booleanValue();
	}

	@Override
	public String getEventName() {
		return getZCEventEntity().get("EVENT_NAME").toString();
	}

	@Override
	public boolean isViewSchedule() throws ParseException {
		// The literal 2 is boxed to an Integer, so this holds only when the custom event's type is
		// an Integer equal to 2.
		return getCustomEvent().getType().equals(2);
	}

	@Override
	public ScheduleMeta.Type getTypeString() throws ParseException {
		// Form schedules are tested first, so an event that passes both the form and custom checks
		// reports FORMSCHEDULE. The view versus custom split is reached only for custom schedules.
		if (isFormSchedule()) {
			return ScheduleMeta.Type.FORMSCHEDULE;
		} else if (isCustomSchedule()) {
			if (isViewSchedule()) {
				return ScheduleMeta.Type.VIEWSCHEDULE;
			} else {
				return ScheduleMeta.Type.CUSTOMSCHEDULE;
			}
		} else {
			return ScheduleMeta.Type.INVALID;
		}
	}

	@Override
	public String getScheduleTypeString() throws ParseException {
		// Returns the enum constant's name, for example "VIEWSCHEDULE" for a custom event whose
		// type is 2.
		return getTypeString().name();
	}

	@Override
	public Page_Component getPageComponent() {
		return getPageComponentEntity();
	}

	@Override
	public Form_Component getFormComponent(long componentId) {
		return getFormComponentEntity(componentId);
	}

	@Override
	public ZC_Data_Event getDataEvent() {
		return getZCDataEventEntity();
	}

	@Override
	public ZC_Scheduler_CDate getDateEntity(long dateId) {
		return getZCSchedulerCDateEntity(dateId);
	}

	@Override
	public int getRecurssiveType() {
		// Builds a two-part key from the calendar's REPEAT_FREQUENCY and 0, then reads that
		// component-constant row's CONSTANT column as an int. For example, a row holding "3"
		// yields 3. A non-numeric CONSTANT makes Integer.parseInt throw NumberFormatException.
		EntityKey key = new EntityKey(new Object[] { getZCCalendarDEventEntity().get("REPEAT_FREQUENCY"), 0 });
		return Integer.parseInt(getZCSchedulerCompConstEntity(key).get("CONSTANT").toString());
	}

	@Override
	public String getScheduleType() {
		return getSchedulerTaskInputEntity().get("SCHEDULE_TYPE").toString();
	}

	@Override
	public Scheduler_Task_Input getSchedulerInput() {
		return getSchedulerTaskInputEntity();
	}

	@Override
	public Scheduler_Calendar getCalendarEntity() {
		return getSchedulerCalendarEntity();
	}

	@Override
	public ZC_Scheduler_Comp_Const getScheduleCompConstantEntity() {
		return getZCSchedulerCompConstEntity();
	}

	@Override
	public ZC_Custom_Event getCustomEvent() {
		return getZCCustomEventEntity();
	}

	@Override
	public ZC_Form_Event getFormEvent() {
		return getZCFormEventEntity();
	}

	@Override
	public Boolean hasCriteria() {
		// True when the form event workflow row carries a criteria file id, whatever that file
		// contains.
		return getFormEventWorkflowEntity().get("CRITERIA_FILE_ID") != null;
	}

	@Override
	public Form_Event_Workflow getFormEventWorkflow() {
		return getFormEventWorkflowEntity();
	}

	@Override
	public Custom_Event_Workflow getCustomEventWorkflow() {
		return getCustomEventWorkflowEntity();
	}

	@Override
	public String getActionString(String tab, Long appId) {
		// Generates script text for the form event workflow's action file in the current space.
		// The tab argument is passed through unchanged to GenerateScript.
		return GenerateScript.getWorkflow(AppCreatorUtil.getZohoSpaceId(), appId, getFormEventWorkflow().getFileId(),
				tab);
	}

	@Override
	public String getCustomScheduleActionString(String tab, Long appId) {
		// Same generation as getActionString, but it reads the file id from the custom event
		// workflow instead of the form event workflow.
		return GenerateScript.getWorkflow(AppCreatorUtil.getZohoSpaceId(), appId, getCustomEventWorkflow().getFileId(),
				tab);
	}

	@Override
	public String getCriteriaString(Long appId) {
		// Generates the criteria script from the form event workflow's criteria file and passes an
		// empty tab string.
		return GenerateScript.getWorkflow(AppCreatorUtil.getZohoSpaceId(), appId,
				getFormEventWorkflow().getCriteriaFileId(), "");
	}
}
