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

/**
 * Schedule backed by a ZC_Event identified by its event id. Most accessors hand back the entity
 * getters of ZCSchedule unchanged.
 */
public class ZCScheduleImpl extends ZCSchedule {
  /**
   * Assigns the EventId to the Static ZCSchedule instance object, This method
   * is used for creating objects for existing schedule.
   * @param eventId
   * @return gives the existing ZCSchedule object
   */
	public static ZCSchedule getInstance(Long eventId)
  {
    // Each call builds a new object. Nothing is cached or shared between calls.
    return new ZCScheduleImpl(eventId);
  }
  /**
   * Assigning the eventId to the super class.
   * @param eventId
   */
  private ZCScheduleImpl(Long eventId)
  {
    super(eventId);
  }
  /**
   * gets the linked ZC_Event entity
   * @return {@link ZC_Event} entity
   */
	@Override
	public ZC_Event getScheduleEntity() 
	{
		return getZCEventEntity();
	}
  /**
   * Returns the SCHEDULE ID of the schedule.
   * @return the event id, or null if there is no linked event
   */
	@Override
	public Long getScheduleId()
	{    
		ZC_Event schedule = getScheduleEntity();
		if(schedule != null)
    {
      return schedule.getEventId();
    }
    return null;
	}
  /**
   * Returns whether the schedule is activated or not
   * @return true if the linked event is active, else false
   */
	@Override
	public boolean getEventActiveStatus()
	{
		ZC_Event schedule = getScheduleEntity();
    // Only an active status of 1 counts as active. With no linked event the result is false, but a
    // linked event with a null status throws on intValue().
    return schedule != null ? schedule.getActiveStatus().intValue() == 1 : Boolean.FALSE;
	}
  /**
   * gets the name field value of the linked ZC_Event entity
   * @return String containing the event name
   */
	@Override
	public String getEventName()
	{
		// Unlike getScheduleId, there is no null check here. It needs a linked event with a
		// non-null EVENT_NAME, otherwise it throws.
		return getZCEventEntity().get("EVENT_NAME").toString();
	}
  /**
   * gets whether the associated custom event is view schedule or not
   * @return true if the associated schedule is view schedule,else false
   */
	@Override
	public boolean isViewSchedule() throws ParseException {
		// Only a custom event type equal to Integer 2 counts as a view schedule. getCustomEvent()
		// must not return null.
		return getCustomEvent().getType().equals(2);
	}
  /**
   * gets the schedule type
   * @see ScheduleMeta.Type
   */
	@Override
	public ScheduleMeta.Type getTypeString() throws ParseException
	{
		// Form is checked first, so a schedule that passes both checks reports FORMSCHEDULE.
		// INVALID is returned only when neither check passes.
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
      else 
      {
        return ScheduleMeta.Type.CUSTOMSCHEDULE;
      }
    }
    return ScheduleMeta.Type.INVALID;
	}
  /**
   * gets the schedule type as the string
   * @return {@link ScheduleMeta.Type#name()}
   */
	@Override
	public String getScheduleTypeString() throws ParseException{
		// Gives the enum constant name, for example "VIEWSCHEDULE". This differs from
		// getScheduleType, which returns the raw SCHEDULE_TYPE column.
		return getTypeString().name();
	}
	@Override
	public Page_Component getPageComponent() 
	{
		return getPageComponentEntity();
	}

	@Override
	public Form_Component getFormComponent(long componentId)
	{
		return getFormComponentEntity(componentId);
	}

	@Override
	public ZC_Data_Event getDataEvent() 
	{		
		return getZCDataEventEntity();
	}

	@Override
	public ZC_Scheduler_CDate getDateEntity(long dateId) 
	{ 		
		return getZCSchedulerCDateEntity(dateId);
	}

	@Override
	public int getRecurssiveType() 
	{   
	  // The constant row is keyed by the calendar's REPEAT_FREQUENCY plus a fixed second key part
	  // of 0. REPEAT_FREQUENCY must be stored as a Long and CONSTANT must hold an integer string,
	  // or the cast or the parse throws.
	  com.zoho.creator.entitymodel.EntityKey key = new com.zoho.creator.entitymodel.EntityKey(new Object[] { (Long)getZCCalendarDEventEntity().get("REPEAT_FREQUENCY"), 0 });
	  return Integer.parseInt(getZCSchedulerCompConstEntity(key).get("CONSTANT").toString());
	}

	@Override
	public String getScheduleType() 
	{
	  return getSchedulerTaskInputEntity().get("SCHEDULE_TYPE").toString();
	}
  @Override
  public Scheduler_Task_Input getSchedulerInput()
  {
    return getSchedulerTaskInputEntity();
  }

  @Override
  public Scheduler_Calendar getCalendarEntity()
  {
    return getSchedulerCalendarEntity();
  }
  @Override
  public ZC_Scheduler_Comp_Const getScheduleCompConstantEntity()
  {
    return getZCSchedulerCompConstEntity();
  }
	@Override
	public ZC_Custom_Event getCustomEvent() 
	{
		return getZCCustomEventEntity();
	}

	@Override
	public ZC_Form_Event getFormEvent() 
	{
		return getZCFormEventEntity();
	}
	@Override
	public Boolean hasCriteria() 
	{
		// A form schedule has criteria only when its workflow row has a CRITERIA_FILE_ID.
		return getFormEventWorkflowEntity().get("CRITERIA_FILE_ID") != null;
	}

	@Override
	public Form_Event_Workflow getFormEventWorkflow()
	{
		return getFormEventWorkflowEntity();
	}

	@Override
	public Custom_Event_Workflow getCustomEventWorkflow() {
		return getCustomEventWorkflowEntity();
	}

  @Override
  public String getActionString(String tab, Long appId)
  {
    // The action script is loaded by the form workflow's file id in the current Zoho space. The
    // tab argument is passed through unchanged.
    return GenerateScript.getWorkflow(AppCreatorUtil.getZohoSpaceId(), appId, getFormEventWorkflow().getFileId(), tab);
  }
  @Override
  public String getCustomScheduleActionString(String tab, Long appId)
  {
    return GenerateScript.getWorkflow(AppCreatorUtil.getZohoSpaceId(), appId, getCustomEventWorkflow().getFileId(), tab);
  }
  @Override
  public String getCriteriaString(Long appId) {
    // Loads the criteria file with an empty tab argument.
    return GenerateScript.getWorkflow(AppCreatorUtil.getZohoSpaceId(), appId, getFormEventWorkflow().getCriteriaFileId(), "");
  }
}
