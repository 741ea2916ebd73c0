package com.zoho.creator.scheduler.workflow;

import com.zoho.creator.bean.workflow.ScheduleWorkflowBean;
import com.zoho.creator.metaobject.ZCWorkflows;

/**
 * Operations on a scheduled workflow, by schedule kind: a form schedule (workflow type 3, timed by
 * a form date field) or a custom schedule (workflow type 4, a fixed event instant). Types follow
 * the editor, which gives a new "form" event schedule type 3 and any other type 4.
 */
public abstract class ScheduleWF {

	public static final int FORM_SCHEDULE_TYPE = 3;
	public static final int CUSTOM_SCHEDULE_TYPE = 4;

	/** The handler for the workflow type; IllegalArgumentException for a non-schedule type. */
	public static ScheduleWF getInstance(int workflowType) {
		switch (workflowType) {
			case FORM_SCHEDULE_TYPE:
				return new FormSchedule();
			case CUSTOM_SCHEDULE_TYPE:
				return new CustomSchedule();
			default:
				throw new IllegalArgumentException("Not a schedule workflow type: " + workflowType);
		}
	}

	/** Creates the schedule and returns its workflow. */
	public abstract ZCWorkflows create(ScheduleWorkflowBean scheduleBean) throws Exception;

	public abstract void update(ScheduleWorkflowBean scheduleBean) throws Exception;

	public abstract void delete(ScheduleWorkflowBean scheduleBean) throws Exception;

	public abstract void changeStatus(ScheduleWorkflowBean scheduleBean) throws Exception;
}
