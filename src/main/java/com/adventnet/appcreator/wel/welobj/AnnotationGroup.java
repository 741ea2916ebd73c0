/*
 * Collects what annotations attach to one data object statement. This covers boolean switches such
 * as fetch, matching, ensure-new, add-to-context and assume-unique, which stay false until set,
 * plus a table name, a list of variable names and a variable-to-column map.
 */
package com.adventnet.appcreator.wel.welobj;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/*
This group is used by the Data Object Statements to group
their corresponding annotations.
*/

public class AnnotationGroup
{
	boolean isFetch=false;
	boolean ensureNew=false;
	boolean isMatching=false;
	boolean addToContext=false;
	boolean assumeUnique=false;
	boolean hasAnnotations=false;
	String tableName="";
	/**
	 * Keeps insertion order and duplicates, and getVariableList hands out this same list, so
	 * changes made by callers show up here.
	 */
	List variableList=new ArrayList();
	/**
	 * Filled separately from variableList, so a name may be in one and not the other; as a
	 * Hashtable it throws NullPointerException for a null name or column.
	 */
	Hashtable variableColHash=new Hashtable();

	public void setFetch(boolean fetch)
	{
		this.isFetch=fetch;
	}

	public boolean isFetch()
	{
		return this.isFetch;
	}

	public void setMatching(boolean matching)
	{
		this.isMatching=matching;
	}

	public boolean isMatching()
	{
		return this.isMatching;
	}

	public void addToContext(boolean context)
	{
		this.addToContext=context;
	}

	public boolean addToContext()
	{
		return this.addToContext;
	}

	public void setAssumedUnique(boolean unique)
	{
		this.assumeUnique=unique;
	}

	public boolean assumeUnique()
	{
		return this.assumeUnique;
	}
	
	public boolean isEnsureNew()
	{
		return this.ensureNew;
	}
	
	public void setEnsureNew(boolean flag)
	{
		this.ensureNew=flag;
	}

	public void setHasAnnotations(boolean flag)
	{
		this.hasAnnotations=flag;
	}

	public boolean hasAnnotations()
	{
		return this.hasAnnotations;
	}
	
	public String getTableName()
	{
		return this.tableName;
	}

	public void setTableName(String name)
	{
		this.tableName=name;
	}

	public List getVariableList()
	{
		return this.variableList;
	}
	
	public void addToVariableList(String varName)
	{
		this.variableList.add(varName);
	}

	public void addToVariableColHash(String varName,String colName)
	{
		this.variableColHash.put(varName,colName);
	}
	
	public String getColName(String varName)
	{
		return (String)this.variableColHash.get(varName);
	}
}
