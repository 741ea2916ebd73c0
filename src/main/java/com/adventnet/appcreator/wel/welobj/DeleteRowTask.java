/*
 * Holds a delete-row task, made of its task and form names, a criteria expression and a source
 * line number.
 */
package com.adventnet.appcreator.wel.welobj;

public class DeleteRowTask extends Task
{
	String taskName = null;
	Object criteriaExpression = null;
	String formName = null;
	/**
	 * Stays 0 until setLineNumber is called.
	 */
	int lineNumber=0;
	public DeleteRowTask()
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
	
	public void setFormName(String formName)
	{
		this.formName = formName;
	}

	public String getFormName()
	{
		return formName;
	}

	public void setCriteria(Object expr)
	{
		this.criteriaExpression = expr;
	}

	public Object getCriteria()
	{
		return criteriaExpression;
	}
    
    public int getLineNumber()
    {
        return this.lineNumber;
    }
    
    public void setLineNumber(int lineNUmber)
    {
        this.lineNumber = lineNUmber;
    }
}
