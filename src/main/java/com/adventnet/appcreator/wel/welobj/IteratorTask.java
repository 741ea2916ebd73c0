/*
 * Holds the settings of a loop task: whether to run serially, an optional filter expression,
 * optional sorting and range settings, a repeat count, a loop type and the loop body entries.
 * Sorting and range settings are created on demand, and hasSorting and hasRange report only
 * whether such an object exists yet. The body map of expressions must be supplied through
 * setRulesAndTaskExpressionHash before any expression is added to it.
 */
package com.adventnet.appcreator.wel.welobj;

import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IteratorTask extends Task
{
	boolean iterateSerially = true;
	boolean isSuchthatExpPresent = false;
	Object suchthatExpression = null;
	HashMap rulesAndTaskExpressionHash = null;
	int id = 0;
	List iteratorTaskList = new ArrayList();
	boolean iterateMatchingRow = true;
	int type = 0;
	/**
	 * Stays -1 until setNoOfTimes is called.
	 */
	int noTimes = -1;
	Object expression = null;
	boolean hasIndexKeyword = false;
	Row expressionRow = null;
	SortingParams sortingParams = null;
	RangeParams rangeParams = null;

	/**
	 * Creates an empty SortingParams on the first call and returns that same instance afterwards,
	 * so callers fill it in place; calling it alone already makes hasSorting return true.
	 */
	public SortingParams getSortingConf(){
		if(sortingParams == null) {
			sortingParams = new SortingParams();
		}
		return sortingParams;
	}

	public RangeParams getRangeConf(){
		if(rangeParams == null) {
			rangeParams = new RangeParams();
		}
		return rangeParams;
	}

	public boolean hasRange() {
		return rangeParams != null;
	}

	public boolean hasSorting() {
		return sortingParams != null;
	}

	/**
	 * Replaces any range object made by getRangeConf with a new one holding both bounds.
	 */
	public void setRange(Object start, Object end) {
		rangeParams = new RangeParams(start, end);
	}

	public void setIterateSerially(boolean iterateSerially)
	{
		this.iterateSerially = iterateSerially;
	}
	public boolean getIterateSerially()
	{
		return iterateSerially;
	}

	public void setSuchthatExpPresent(boolean bool)
	{
		this.isSuchthatExpPresent = bool;
	}
	public boolean isSuchthatExpPresent()
	{
		return isSuchthatExpPresent;
	}

	public void setSuchthatExpression(Object expObj)
	{
		this.suchthatExpression = expObj;
	}
	public Object getSuchthatExpression()
	{
		return suchthatExpression;
	}

	public void setRulesAndTaskExpressionHash(HashMap hash)
	{
		this.rulesAndTaskExpressionHash = hash;
	}
	public HashMap getRulesAndTaskExpressionHash()
	{
		return rulesAndTaskExpressionHash;
	}

	/**
	 * Stores expObj under the next integer key, starting at 0, so keys follow call order: three
	 * calls give keys 0, 1 and 2. The map is null until set, so adding first throws
	 * NullPointerException.
	 */
	public void addToRulesAndTaskExpressionHash(Object expObj)
	{
		rulesAndTaskExpressionHash.put(new Integer(id), expObj);
		id++;
	}

	public void addToIteratorTaskList(String tasks)
	{
		iteratorTaskList.add(tasks);
	}

	public List getIteratorTaskList()
	{
		return iteratorTaskList;
	}

	public void setIterateMatchingRow(boolean iterateMatchingRow)
	{
		this.iterateMatchingRow = iterateMatchingRow;
	}

	public boolean getIterateMatchingRow()
	{
		return iterateMatchingRow;
	}

	public void setType(int type)
	{
		this.type = type;
	}
	public int getType()
	{
		return type;
	}

	public void setNoOfTimes(int noTimes)
	{
		this.noTimes = noTimes;
	}

	public int getNoOfTimes()
	{
		return noTimes;
	}

	public void setExpression(Object expression)
	{
		this.expression = expression;
	}
	public Object getExpression()
	{
		return expression;
	}

	public void setHasIndexKeyword(boolean bool)
	{
		this.hasIndexKeyword = bool;
	}
	public boolean hasIndexKeyword()
	{
		return hasIndexKeyword;
	}

	public Row getExpressionRow()
	{
		return this.expressionRow;
	}
	public void setExpressionRow(Row aRow)
	{
		this.expressionRow = aRow;
	}

	public static void main(String args[])
	{
	}
}
