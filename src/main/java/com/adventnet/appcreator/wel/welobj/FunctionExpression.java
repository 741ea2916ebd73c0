/*
 * Holds a function call: its name, a map flag, a source line number, and two lists of parameters
 * and values.
 */
package com.adventnet.appcreator.wel.welobj;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class FunctionExpression extends Expression
{
	private static Logger out=Logger.getLogger(FunctionExpression.class.getName());
	private boolean isMap=false;
	
	//store it as a key value pair
	List parameterList=new ArrayList();
	/**
	 * Filled by its own add method, apart from parameterList, so nothing here keeps the two lists
	 * the same length; both getters return the live lists.
	 */
	List valueList=new ArrayList();
	String functionName = "";
	/**
	 * Stays 0 until setLineNumber is called.
	 */
	int lineno=0;

	public FunctionExpression()
	{
		
	} 
	
	public void  setIsMap(boolean flag)
	{
		this.isMap=flag;
	}

	public boolean getIsMap()
	{
		return this.isMap;
	}

	public List getParameterList()
	{
		return parameterList;
	}

	public void addToParameterList(Object obj)
	{
		parameterList.add(obj);
	}
	
	public List getValueList()
	{
		return valueList;
	}

	public void addToValueList(Object val)
	{
		valueList.add(val);
	}
	
	public void setLineNumber(int lineno)
	{
		this.lineno=lineno;
	}
	public int getLineNumber()
	{
		return this.lineno;
	}
	
	public void setFunctionName(String functionName)
	{
		this.functionName=functionName;
	}
	
	public String getFunctionName()
	{
		return this.functionName;
	}
    
	public String toString()
	{
		return "KKKKKKKK";
	}
}
