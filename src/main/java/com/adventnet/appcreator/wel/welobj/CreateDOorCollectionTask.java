/*
 * Holds the settings of a task that creates or fetches a data object or collection: its names, the
 * array, new and collection flags, an optional where clause, and lazily created sorting and range
 * settings. hasSorting and hasRange only test whether those settings exist, and the getters create
 * them, so call the has methods first.
 */
package com.adventnet.appcreator.wel.welobj;

public class CreateDOorCollectionTask extends Task
{
	boolean isArray=false;
	String instName="";
    String name = "";
	/**
	 * This flag is set independently of whereClauseExpression, and nothing here ties it to the
	 * expression being non-null.
	 */
	boolean isWhereClausePresent=false;
	Object whereClauseExpression = null;
	boolean isNew=false;
	boolean isCollection=false; //returns a collection or just a DO
	SortingParams sortingParams=null;
	RangeParams rangeParams=null;
	boolean isNView=false;
	public CreateDOorCollectionTask()
	{
	}
	
	/**
	 * Once created, the same SortingParams comes back on each call; a later setSortingConf
	 * replaces it, and setSortingConf(null) makes hasSorting false.
	 */
	public SortingParams getSortingConf()
	{
		if(sortingParams==null)
		{
			sortingParams=new SortingParams();
		}
		return this.sortingParams;
	}
	
	public RangeParams getRangeConf()
	{
		if(rangeParams==null)
		{
			rangeParams=new RangeParams();
		}
		return this.rangeParams;
	}
	
	public boolean hasRange()
	{
		return rangeParams!=null;
	}
	
	public boolean hasSorting()
	{
		return sortingParams!=null;
	}
	
	/**
	 * Always builds a new RangeParams and discards whatever getRangeConf or setRangeConf left in
	 * place.
	 */
	public void setRange(Object start, Object end)
	{
		rangeParams=new RangeParams(start,end);
	}
	
	public void setRangeConf(RangeParams conf)
	{
		rangeParams=conf;
	}
	
	public void setSortingConf(SortingParams conf)
	{
		sortingParams=conf;
	}
	
	public boolean getIsCollection()
	{
		return isCollection;
	}
	
	public void setIsCollection(boolean isCollection)
	{
		this.isCollection=isCollection;
	}
	
	public boolean getIsNView()
	{
		return isNView;
	}
	
	public void setIsNView(boolean isCollection)
	{
		this.isNView=isCollection;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}

    public String getName()
	{
		return this.name;
	}

	public void setInstName(String instName)
	{
		this.instName = instName;
	}

    public String getInstName()
	{
		return this.instName;
	}

	public void setIsArray(boolean flag)
	{
		this.isArray = flag;
	}

	public boolean isArray()
	{
		return isArray;
	}

	public void setWhereClausePresent(boolean flag)
	{
		isWhereClausePresent = flag;
	}

	public boolean isWhereClausePresent()
	{
		return isWhereClausePresent;
	}

	public void setWhereClauseExpression(Object expr)
	{
		this.whereClauseExpression = expr;
	}

	public Object getWhereClauseExpression()
	{
		return whereClauseExpression;
	}
	
	public void setIsNew(boolean isNew)
	{
		this.isNew=isNew;
	}

	public boolean isNew()
	{
		return this.isNew;
	}

	public static void main(String args[])
	{
	}
}
