/*
 * Holds an expression, a name for the view it targets and an application id, all null until set;
 * the id is a boxed Long, so null is allowed.
 */
package com.adventnet.appcreator.wel.welobj;

public class NViewCriteriaGenTask extends Task 
{
	Object expression;
	String nViewName;
	Long appID;		
	
	public void setExpression(Object exp)
	{
		this.expression = exp;
	}
	public Object getExpression()
	{
		return this.expression;
	}

	public void setNViewName(String name)
	{
		this.nViewName = name;
	}
	public String getNViewName()
	{
		return this.nViewName;
	}
	public void setAppID(Long appID)
	{
		this.appID = appID;
	}
	public Long getAppID()
	{
		return this.appID;
	}


}
