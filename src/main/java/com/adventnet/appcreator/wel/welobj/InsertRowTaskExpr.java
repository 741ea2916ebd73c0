/*
 * Carries the same insert data as the task form but as an expression: a task name, a form name and
 * column assignments with their source lines.
 */
package com.adventnet.appcreator.wel.welobj;

import java.util.ArrayList;
import java.util.HashMap;

public class InsertRowTaskExpr extends Expression
{
	private String taskName = null;
	private String formName = null;
	private ArrayList columnList = new ArrayList();
	private ArrayList columnLineNo = new ArrayList();
	private boolean addedUser = false;

	int lineNumber = -1;
	public InsertRowTaskExpr()
	{

	}
	public void setTaskName(String tableName)
	{
		taskName=tableName;
	}
	public String getTaskName()
	{
		return taskName;
	}

	public void setFormName(String formName)
	{
		this.formName=formName;
	}
	public String getFormName()
	{
		return formName;
	}
	/**
	 * Appending to both lists in one call keeps them parallel, e.g. after columns A then B,
	 * getColumn(1) is {B: exp} and getColumnLineNoList().get(1) is B's line; a name exactly equal
	 * to "Added_User" sets the flag, which then stays set.
	 */
	public void addColumn(String columnName, Object expObj, int lineno)
	{
		if(columnName.equals("Added_User"))
		{
			addedUser = true;
		}
		HashMap setColumn = new HashMap();
		setColumn.put(columnName, expObj);
		columnList.add(setColumn);
		columnLineNo.add(Integer.valueOf(lineno));
	}

	public boolean isAddedUser()
	{
		return addedUser;
	}

	public ArrayList getColumnLineNoList()
	{
		return columnLineNo;
	}
	public HashMap getColumn(int index)
	{
		return (HashMap)columnList.get(index);
	}

	public ArrayList getColumnList()
	{
		return columnList;
	}

	public int getLineNumber()
	{
		return lineNumber;
	}
	public void setLineNumber(int lineno)
	{
		this.lineNumber = lineno;
	}

}
