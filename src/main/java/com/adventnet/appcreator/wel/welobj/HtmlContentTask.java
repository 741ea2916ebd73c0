/*
 * Holds an HTML content task's expression and two integer settings, editor type and task type.
 */
package com.adventnet.appcreator.wel.welobj;

public class HtmlContentTask extends Task
{
	
	//Stores the expresson.
	Object expression=null;
	/**
	 * Both settings default to 1, and their setters accept any int without checking it.
	 */
	int editorType=1;
	int taskType=1;
	public HtmlContentTask()
	{
	}

	
	public void setExpression(Object expression)
	{
		this.expression=expression;
	}

	public Object getExpression()
	{
		return expression;
	}
    
	public void setEditorType(int editorType)
	{
		this.editorType=editorType;
	}

	public int getEditorType()
	{
		return editorType;
	}
	
	public void setTaskType(int taskType)
	{
		this.taskType=taskType;
	}

	public int getTaskType()
	{
		return taskType;
	}
}
