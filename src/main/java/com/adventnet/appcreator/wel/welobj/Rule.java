/*
 * Describes one rule: its name, source line, numbered expressions, a map of task maps keyed by a
 * string index, comment lists for the if and else parts, and a per-table map from column names to
 * a PK or NONPK marker. The three IF comment setters add to a list built on first use, so repeated
 * calls accumulate. The three ELSE setters replace the stored list instead.
 */
package com.adventnet.appcreator.wel.welobj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

public class Rule
{
	private static Logger out = Logger.getLogger(Rule.class.getName());

	String name = "";
	HashMap expressionHash = new HashMap();

	HashMap rulesExpressionHash = new HashMap();
	int id = 0;
	List comments_IF_AOList = null;
	List comments_IF_AIList = null;
	List comments_IF_BIList = null;
	List comments_ELSE_AOList = null;
	List comments_ELSE_AIList = null;
	List comments_ELSE_BIList = null;

	//Maps each table name to its field names and the type of field PK/NONPK
	HashMap ruleContextHash = new HashMap();
	int lineno = 0;
	public void setLineNumber(int lineno)
	{
		this.lineno = lineno;
	}

	public int getLineNumber()
	{
		return lineno;
	}
	public void setName(String name)
	{
		this.name = name;
	}
	public String getName()
	{
		return name;
	}
	/**
	 * Increments the counter before storing, so keys start at 1 and the returned key identifies
	 * the stored expression: two calls return 1 and then 2.
	 */
	public int addToExpressionHash(Object expression)
	{
		id++;
		expressionHash.put(new Integer(id),expression);
		return id;
	}
	public HashMap getExpressionHash()
	{
		return expressionHash;
	}
	public void addToRulesExpressionHash(String index,HashMap tasksIf)
	{
		rulesExpressionHash.put(index,tasksIf);
	}

	public HashMap getRulesExpressionHash()
	{
		return rulesExpressionHash;
	}

	/**
	 * Copies the given items into this rule's own list, keeping earlier items; the argument must
	 * be non-null.
	 */
	public void setComments_IF_AOList(List comments_IF_AOList)
	{
		if(this.comments_IF_AOList==null)
		{
			this.comments_IF_AOList = new ArrayList();
		}
		this.comments_IF_AOList.addAll(comments_IF_AOList);
	}
	public List getComments_IF_AOList()
	{
		return this.comments_IF_AOList;
	}

	public void setComments_IF_AIList(List comments_IF_AIList)
	{
		if(this.comments_IF_AIList==null)
		{
			this.comments_IF_AIList = new ArrayList();
		}
		this.comments_IF_AIList.addAll(comments_IF_AIList);
	}
	public List getComments_IF_AIList()
	{
		return this.comments_IF_AIList;
	}

	public void setComments_IF_BIList(List comments_IF_BIList)
	{
		if(this.comments_IF_BIList==null)
		{
			this.comments_IF_BIList = new ArrayList();
		}
		this.comments_IF_BIList.addAll(comments_IF_BIList);
	}
	public List getComments_IF_BIList()
	{
		return this.comments_IF_BIList;
	}
	/**
	 * Stores the caller's list itself, dropping any list set before.
	 */
	public void setComments_ELSE_AOList(List comments_ELSE_AO)
	{
		this.comments_ELSE_AOList = comments_ELSE_AO;
	}
	public List getComments_ELSE_AOList()
	{
		return this.comments_ELSE_AOList;
	}

	public void setComments_ELSE_AIList(List comments_ELSE_AIList)
	{
		this.comments_ELSE_AIList = comments_ELSE_AIList;
	}
	public List getComments_ELSE_AIList()
	{
		return this.comments_ELSE_AIList;
	}
	public void setComments_ELSE_BIList(List comments_ELSE_BIList)
	{
		this.comments_ELSE_BIList = comments_ELSE_BIList;
	}
	public List getComments_ELSE_BIList()
	{
		return this.comments_ELSE_BIList;
	}
	/**
	 * Creates the table's column map on first use; a later call with the same table and column
	 * overwrites the marker, so adding (T, id, true) then (T, id, false) leaves id mapped to
	 * "NONPK".
	 */
	public void addToRuleContextHash(String tableName, String colName, boolean isPK)
	{
		Object tblObj = ruleContextHash.get(tableName);
		String pkOrNonPk = "PK";
		if(!isPK)
        {
			pkOrNonPk = "NONPK";
        }
		if(tblObj!=null)
		{
			HashMap fieldHash = (HashMap)tblObj;
			fieldHash.put(colName,pkOrNonPk);
		}
		else
		{
			HashMap fieldHash = new HashMap();
			fieldHash.put(colName,pkOrNonPk);
			ruleContextHash.put(tableName, fieldHash);
		}
	}
	public HashMap getRuleContextHash()
	{
		return ruleContextHash;
	}
	public static void main (String s[])
	{
	}
}
