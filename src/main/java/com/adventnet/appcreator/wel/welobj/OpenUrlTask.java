/*
 * Holds a task name, a form name and an ordered list of argument expressions appended one at a
 * time.
 */
package com.adventnet.appcreator.wel.welobj;

import java.util.ArrayList;
import java.util.List;

public class OpenUrlTask extends Task 
{

	String taskName=null;
   	String formName = null;
	List expressionList = new ArrayList();

	public OpenUrlTask() {}
	/**
	 * Stores the value passed as tableName as the task name.
	 */
	public void setTaskName(String tableName)
	{
		this.taskName = tableName;
	}

	public String getTaskName()
	{
		return taskName;
	}
	public void addExpression(Object expression)
	{
		expressionList.add(expression);
	}

	public int getExpressionLength()
	{
		return expressionList.size();
	}

	public List getExpressionList()
	{
		return expressionList;
	}
	public String getFormName()
	{
		return this.formName;
	}
	public void setFormName(String formName)
	{
		this.formName = formName;
	}
	/**
	 * Returns the same count as getExpressionLength, the number of expressions added.
	 */
	public int argumentLength(){
		return (this.expressionList.size());
	}
}
