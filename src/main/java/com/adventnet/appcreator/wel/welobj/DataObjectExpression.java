/*
 * Wraps an optional DOAggExpression, which stays null until setDOAggExpression is called.
 */
package com.adventnet.appcreator.wel.welobj;

public class DataObjectExpression extends Expression
{
	DOAggExpression doAggExpr=null;
	public DataObjectExpression()
	{
	}
	
	public DOAggExpression getDOAggExpression()
	{
		return this.doAggExpr;
	}
	
	public void setDOAggExpression(DOAggExpression doAggExpr)
	{
		this.doAggExpr=doAggExpr;
	}
}
