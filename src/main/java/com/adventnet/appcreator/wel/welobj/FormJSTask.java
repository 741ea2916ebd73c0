/*
 * A Task subtype carrying only a task name, which stays null until set.
 */
package com.adventnet.appcreator.wel.welobj;

public class FormJSTask extends Task
{
	String taskName = null;
	public FormJSTask()
	{
	}

	public void setTaskName(String taskName)
	{
		this.taskName = taskName;
	}

	public String getTaskName()
	{
		return taskName;
	}
	
}
