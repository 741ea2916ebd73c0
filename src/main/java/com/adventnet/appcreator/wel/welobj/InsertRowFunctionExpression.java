/*
 * Collects, as an expression, a function name, a form name, a source line number and an ordered
 * list of parameters added one at a time.
 */
package com.adventnet.appcreator.wel.welobj;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class InsertRowFunctionExpression extends Expression
{
	private static Logger out = Logger.getLogger(InsertRowFunctionExpression.class.getName());
	/**
	 * Parameters keep the order of addToParameterList calls, and duplicates and nulls are kept as
	 * separate entries.
	 */
	List parameterList = new ArrayList();
	String functionName = "";
	String formName = "";
	int lineno = 0;
	public List getParameterList()
	{
		return parameterList;
	}
	public void addToParameterList(Object parameterName)
	{
		parameterList.add(parameterName);
	}

	public void setLineNumber(int lineno)
	{
		this.lineno = lineno;
	}

	public int getLineNumber()
	{
		return lineno;
	}
 	/**
 	 * Stores the value passed as tableName as the function name.
 	 */
 	public void setFunctionName(String tableName)
    {
    	functionName = tableName;
    }

    public String getFunctionName()
    {
        return functionName;
    }
	public void setFormName(String formName)
	{
		this.formName = formName;
	}
	public String getFormName()
	{
		return this.formName;
	}

}
