/*
 * Stores a link name and an action type that each concrete action page fixes when it is
 * constructed and never changes.
 */
package com.zoho.creator.taskqueue.util;

import com.zoho.creator.metaobject.taskqueue.TaskQueueMeta;

public abstract class TQActionPage {

	private final String linkName;
	private final TaskQueueMeta.ActionType actionType;

	/**
	 * Package-private, so only subclasses in this package can call it.
	 */
	TQActionPage(String linkName, TaskQueueMeta.ActionType actionType){
		this.linkName = linkName;
		this.actionType = actionType;
	}

	public String getLinkName(){
		return linkName;
	}

	public TaskQueueMeta.ActionType getActionType(){
		return actionType;
	}
}
