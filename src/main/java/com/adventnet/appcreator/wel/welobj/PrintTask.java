/*
 * Holds a print statement's text, its expressions in insertion order, a type that starts as
 * "print", and a flag for generating a script task.
 */
package com.adventnet.appcreator.wel.welobj;

import java.util.HashMap;

/** This class contains all the information
 * for printing the expression
 */
public class PrintTask extends Task
{
	HashMap expressionHash = new HashMap();
	int j = 0;
	String printStmt = "";
	String type = "print";
	boolean isGenerateJsTask = false;

	/**
	 * Stores the expression under the current counter and then increments it, so keys run 0, 1, 2
	 * in call order and can be read back by index up to size minus one.
	 */
	public void addToExpressionHash(Object expression)
	{
		expressionHash.put(new Integer(j), expression);
		j++;
	}

	public HashMap getExpressionHash()
	{
		return expressionHash;
	}

	public void setPrintStatement(String printStmt)
	{
		this.printStmt = printStmt;
	}

	public String getPrintStatement()
	{
		return printStmt;
	}
	public void setType(String type)
	{
		this.type = type;
	}
	public String getType()
	{
		return this.type;
	}

	public boolean getIsGenerateJsTask()
	{
		return this.isGenerateJsTask;
	}
	public void setIsGenerateJsTask(boolean isGenerateJsTask)
	{
		this.isGenerateJsTask = isGenerateJsTask;
	}

	public static void main(String args[])
	{
	}
}
