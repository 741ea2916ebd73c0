/*
 * Holds one operation on a named list: the operator text, the list name, a single expression
 * operand and the form name, all null until set.
 */
package com.adventnet.appcreator.wel.welobj;

public class ListOperatorTask extends Task
{
	String operator = null;
	String listName = null;
	Object expression = null;
	String formName = null;

	public String getOperator()
	{
		return operator;
	}
	public void setOperator(String operator)
	{
		this.operator = operator;
	}

	public String getListName()
	{
		return listName;
	}
	public void setListName(String listName)
	{
		this.listName = listName;
	}

	public Object getExpression()
	{
		return expression;
	}
	public void setExpression(Object exp)
	{
		this.expression = exp;
	}

	public String getFormName()
	{
		return this.formName;
	}
	public void setFormName(String formName)
	{
		this.formName = formName;
	}
}
