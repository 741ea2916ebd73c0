/*
 * Records a declaration's source line, its comment list, the table names it names in order, and
 * groups of column lists keyed by id.
 */
package com.adventnet.appcreator.wel.welobj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PathVariableDeclaration extends Declaration
{
	List commentsAOList = null;
	int lineno = 0;
	List tablesList = new ArrayList();
	HashMap tableNamesHash = new HashMap();
	public void setLineNumber(int lineno)
	{
		this.lineno = lineno;
	}

	public int getLineNumber()
	{
		return lineno;
	}

	public void addToTablesList(String tableName)
	{
		tablesList.add(tableName);
	}

	public List getTablesList()
	{
		return tablesList;
	}

	/**
	 * Groups column lists by id: the first call for an id makes a new list holding colList, and
	 * later calls append to it, so two calls with id 3 leave 3 mapped to [first, second].
	 */
	public void addToTableNamesHash(String tableName, int id, List colList)
	{
		List columnsList = null;
		if(tableNamesHash.get(id) == null)
		{
			columnsList = new ArrayList();
			columnsList.add(colList);
			tableNamesHash.put(id, columnsList);
		}
		else
		{
			columnsList = (List)tableNamesHash.get(id);
			columnsList.add(colList);
		}
	}

	public HashMap getTableNamesHash()
	{
		return tableNamesHash;
	}

	public void setCommentsAOList(List commentList)
	{
		this.commentsAOList = commentList;
	}

	public List getCommentsAOList()
	{
		return commentsAOList;
	}

	public static void main(String[] args)
	{
	}
}
