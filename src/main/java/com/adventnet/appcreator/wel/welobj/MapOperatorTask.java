/*
 * Holds one operation on a named map: the operator text, the map name, the form name and an
 * ordered list of expression operands added one by one.
 */
package com.adventnet.appcreator.wel.welobj;

import java.util.ArrayList;
import java.util.List;

public class MapOperatorTask extends Task
{
	String operator = null;
	String mapName = null;
	String formName = null;
	List expressionList = new ArrayList();

	public String getOperator()
	{
		return operator;
	}
	public void setOperator(String operator)
	{
		this.operator = operator;
	}

	public String getMapName()
	{
		return mapName;
	}
	public void setMapName(String mapName)
	{
		this.mapName = mapName;
	}

	public void addExpression(Object expression)
	{
		expressionList.add(expression);
	}

	/**
	 * Returns the number of operands added so far, which is 0 before any addExpression call.
	 */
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
}
