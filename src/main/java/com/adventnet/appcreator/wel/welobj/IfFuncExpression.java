/*
 * Holds the three parts of a conditional expression (the condition, the value used when it holds
 * and the value used otherwise), each as an untyped object that stays null until set.
 */
package com.adventnet.appcreator.wel.welobj;

public class IfFuncExpression extends Expression
{
	Object booleanExp = null;
	Object trueExp = null;
	Object falseExp = null;
	public void setBooleanExp(Object booleanExp)
	{
		this.booleanExp = booleanExp;
	}
	public Object getBooleanExp()
	{
		return this.booleanExp;
	}
	public void setTrueExp (Object trueExp)
	{
		this.trueExp = trueExp;
	}
	public Object getTrueExp ()
	{
		return this.trueExp;
	}
	public void setFalseExp(Object falseExp)
	{
		this.falseExp = falseExp;
	}
	public Object getFalseExp()
	{
		return this.falseExp;
	}
}
