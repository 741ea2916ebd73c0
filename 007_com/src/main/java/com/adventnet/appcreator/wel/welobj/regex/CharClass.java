/*
 * Holds three boolean flags for a regex character class: whether it is negated, whether a brace
 * should be generated, and whether it is a parent class. Each flag has a getter and a setter and
 * starts out false.
 */
package com.adventnet.appcreator.wel.welobj.regex;

@SuppressWarnings("all")
public class CharClass
{
	boolean isNegated = false;
	boolean generateBrace = false;
	boolean isParentClass = false;
	public boolean isNegated()
	{
		return isNegated;
	}
	public void setNegated(boolean isNegated)
	{
		this.isNegated = isNegated;
	}
	public boolean generateBrace()
	{
		return generateBrace;
	}
	public void setGenerateBrace(boolean generateBrace)
	{
		this.generateBrace = generateBrace;
	}
	public boolean isParentClass()
	{
		return isParentClass;
	}
	public void setParentClass(boolean isParentClass)
	{
		this.isParentClass = isParentClass;
	}
	public static void main(String[] args)
	{
	}

}
