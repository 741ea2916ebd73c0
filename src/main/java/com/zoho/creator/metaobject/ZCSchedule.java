package com.zoho.creator.metaobject;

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
import com.zoho.creator.metaobject.workflow.ScheduleMeta;
import com.zoho.creator.metaobject.workflow.ScheduleMetaImpl;

import java.text.ParseException;

/**
  * This Class is Used for Storing and reterving Schedule Info.
 **/
public abstract class ZCSchedule extends ScheduleMetaImpl
{
   /**
    * Only subclasses can create a schedule, since the constructor is protected and the class is
    * abstract. Every accessor below is abstract and deprecated, so its behaviour comes entirely
    * from the concrete subclass.
    */
   protected ZCSchedule(Long scheduleId)
   {
       // The schedule id is handed up to ScheduleMetaImpl. This class keeps no state of its own.
       super(scheduleId);
   }

    /**
     * This function will return schedule entity object
     * @return
     */
    @Deprecated
    public abstract ZC_Event getScheduleEntity();

    /**
     * This function will return schedule id
     * @return
     */
    @Deprecated
    public abstract Long getScheduleId();

    /**
     * This function is used to get page component for EntityName
     * @return Page_Component entity
     * return null when event linked to approval/null.
     */
    @Deprecated
    public abstract Page_Component getPageComponent();

    /**
     * This function is used to get Form component for EntityName
     * @param formId is form id
     * @return Form_Component entity
     * return null when event linked to approval/null.
     */
    @Deprecated
    public abstract Form_Component getFormComponent(long formId);

    /**
     * This function returns the status of schedule event (active/inactive)
     * @return
     */
    @Deprecated
    public abstract boolean getEventActiveStatus();

    /**
     * This function is used to get Schedule name
     * @return EventName
     */
    @Deprecated
    public abstract String getEventName();

    /**
     * This function is used to check whether the schedule type is View Schedule
     * @return
     */
    @Deprecated
    public abstract boolean isViewSchedule() throws ParseException;

    /**
     * This function is used to get type String of schedule event.
     * @return ScheduleMeta.Type
     */
    @Deprecated
    public abstract ScheduleMeta.Type getTypeString() throws ParseException;

    /**
     * This function is used to get type String of schedule event.
     * @return String
     */
    @Deprecated
    public abstract String getScheduleTypeString() throws ParseException;
    /**
     * This function is used to get Data Event Entity.
     * @return Data Event Entity
     */
    @Deprecated
    public abstract ZC_Data_Event getDataEvent();

    /**
     * This function is used to get scheduler CD date entity for the given id.
     * @param schedulerCID
     * @return
     */
    @Deprecated
    public abstract ZC_Scheduler_CDate getDateEntity(long schedulerCID);

    /**
     * This function is used to get the recurssive type of the schedule.
     * @return integer value of reccurence type.
     */
    @Deprecated
    public abstract int getRecurssiveType();

    /**
     * This function is used to get the schedule type.
     * @return schedule type.
     */
    @Deprecated
    public abstract String getScheduleType();

    /**
     * This function is used to get the Task Schedule Input.
     * @return
     */
    @Deprecated
    public abstract Scheduler_Task_Input getSchedulerInput();

    /**
     *This function is used to get the Calendar Schedule Input.
     * @return
     */
    @Deprecated
    public abstract Scheduler_Calendar getCalendarEntity();
    /**
     * This function is used to get the constant table details for the schedule component event.
     * @return
     */
    @Deprecated
    public abstract ZC_Scheduler_Comp_Const getScheduleCompConstantEntity();

    /**
     * This function is used to get Custom Event for Approval Schedule.
     * @return Custom Event
     */
    @Deprecated
    public abstract ZC_Custom_Event getCustomEvent() throws ParseException;

    /**
     * This function is used to get the Form Event of the schedule.
     * @return Form Event
     */
    @Deprecated
    public abstract ZC_Form_Event getFormEvent() throws ParseException;

    /**
     * This funciton is used to check whether the schedule has criteria or not.
     * @return true  if criteria is there else false.
     */
    @Deprecated
    public abstract Boolean hasCriteria();

    /**
     * This function is used to get Form Event workflow for the schedule.
     * @return
     */
    @Deprecated
    public abstract Form_Event_Workflow getFormEventWorkflow();

    /**
     * This function is used to get the custom function workflow of for this schedule.
     * @return
     */
    @Deprecated
    public abstract Custom_Event_Workflow getCustomEventWorkflow();

    /**
     * This function is used to get action string details for schedule event workflow with actionId as an argument.
     * @param action_name
     * @param actionId
     * @return
     */
    @Deprecated
    public abstract String getActionString(String action_name, Long actionId);

    /**
     * This function is used to get schedule event
     * @param action_name
     * @param componentId
     * @return
     */
    @Deprecated
    public abstract String getCustomScheduleActionString(String action_name, Long componentId);

    /**
     * This function is used to get the criteria string for the schedule event.
     * @param criteriaId
     * @return
     */
    @Deprecated
    public abstract String getCriteriaString(Long criteriaId);
}
