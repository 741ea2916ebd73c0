/*
 * Carries the common settings of a scheduled event: its names, description and frequency, its
 * workflow as a parsed tree and as text, the ids of the event, an older event and the workflow,
 * and update and status flags. Only setFrequency does more than store its argument.
 */
package com.zoho.creator.edit.schedule.bean;

import org.antlr.runtime.tree.CommonTree;

public class ScheduleBean 
{
	String eventName = null;
	String linkName = null;
	String description = null;
	/**
	 * The default "NONE" pairs with isRecurring false, so a bean whose frequency is never set is
	 * non-recurring.
	 */
	String frequency = "NONE";
	CommonTree workflowTree = null;
	private String workflowString = null;
	boolean isRecurring = false;
	boolean isUpdate = false;
	Long eventid = null;
	Long oldeventid = null;
	Long workflowid = null;
	Integer status = 1;
	
	public String getEventName()
	{
		return eventName;
	}
	
	public void setEventName(String eventName)
	{
		this.eventName = eventName;
	}
	
	public String getLinkName()
	{
		return linkName;
	}
	
	public void setLinkName(String eventName)
	{
		this.linkName = eventName;
	}
	
	public Long getEventID()
	{
		return eventid;
	}
	
	public void setEventID(Long eventid)
	{
		this.eventid = eventid;
	}
	
	public Long getOldEventID()
	{
		return oldeventid;
	}
	
	public void setOldEventID(Long oldeventid)
	{
		this.oldeventid = oldeventid;
	}
	
	public Long getWorkflowID()
	{
		return workflowid;
	}
	
	public void setWorkflowID(Long workflowid)
	{
		this.workflowid = workflowid;
	}
	
	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getFrequency()
	{
		return frequency;
	}

	public void setFrequency(String frequency)
	{
		// Compared ignoring case, so "None" or "none" leave isRecurring as it was, and any other
		// value sets it true; a null frequency throws NullPointerException before anything is
		// stored. The flag is never cleared, so setting a recurring frequency and then "NONE"
		// still reports recurring.
		if(!frequency.equalsIgnoreCase("none"))
			isRecurring = true;
		this.frequency = frequency;
	}
	
	public CommonTree getWorkflowTree()
	{
		return workflowTree;
	}
	
	public void setWorkflowTree(CommonTree workflowTree)
	{
		this.workflowTree = workflowTree;
	}
	
	public boolean isRecurring()
	{
		return this.isRecurring;
	}
	
	public String getWorkflowString()
	{
		return workflowString;
	}
	
	public void setWorkflowString(String workflowString)
	{
		this.workflowString = workflowString;
	}
	
	public void setIsUpdate(boolean isUpdate)
	{
		this.isUpdate = isUpdate;
	}
	
	public boolean isUpdate()
	{
		return this.isUpdate;
	}
	
	public void setStatus(int status)
	{
		this.status = status;
	}
	
	public Integer getStatus()
	{
		return this.status;
	}

}
