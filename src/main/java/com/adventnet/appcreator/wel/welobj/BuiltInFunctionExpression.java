/*
 * Stores a built-in function call as an operator string, a left-hand expression and parameters
 * keyed by an integer type.
 */
package com.adventnet.appcreator.wel.welobj;

import java.util.HashMap;
import java.util.logging.Logger;

public class BuiltInFunctionExpression extends Expression
{
	private static Logger out=Logger.getLogger(BuiltInFunctionExpression.class.getName());

	//store it as a key value pair
	HashMap parameterHashMap=new HashMap();
	String operator="";
	Object lExpression=null;

	public BuiltInFunctionExpression()
	{
		
	} 
	
	public void setLExpression(Object expr)
    	{
		this.lExpression=expr;
    	}
    
    	public Object getlExpression()
    	{
        	return this.lExpression;
    	}

	/**
	 * The int type is boxed to an Integer key, so a second value for the same type replaces the
	 * first.
	 */
	public void addToParameterHashMap(int type,Object val)
	{
		parameterHashMap.put(type,val);
	}

	public HashMap getParameterHashMap()
	{
		return parameterHashMap;
	}

    public void setOperator(String operator)
    {
        this.operator = operator;
    }
    
    public String getOperator()
    {
        return operator;
    }
}
