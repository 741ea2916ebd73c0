/*
 * Describes an expression that builds or fetches a data object or collection, with its names, an
 * optional where clause, sorting and range settings, list and field details, and an optional
 * aggregate operator. The sorting and range settings are created on first access, so read
 * hasSorting and hasRange before the matching getters, which would otherwise make them true. The
 * operator accepts only the names in DOAggExpression.operatorList, whose values match the
 * constants declared here.
 */
package com.adventnet.appcreator.wel.welobj;

public class CreateDOExpression extends Expression
{
	boolean isArray=false;
	String instName="";
    String name = "";
	boolean isWhereClausePresent=false;
	Object whereClauseExpression = null;
	boolean isNew=false;
	boolean isCollection=false; //returns a collection or just a DO
	SortingParams sortingParams=null;
	RangeParams rangeParams=null;
	boolean isNView=false;
    String fieldName = null;
    int type = 0;
    boolean listType = false;
    String operator = null;
    String attributeName = null;
    
    /**
     * These are the same strings as the matching constants in DOAggExpression, so either set can
     * be passed to setOperator.
     */
    public static final String COUNT = "countindo";
    public static final String NEWCOUNT = "newcountindo";
    public static final String SUM = "sumindo";
    public static final String AVERAGE = "averageindo";
    public static final String MAXIMUM = "maxindo";
    public static final String MINIMUM = "minindo";
    public static final String MEDIAN = "medianindo";
    public static final String DISTINCT = "distinctindo";
    
	public CreateDOExpression()
	{
	}
	
	/**
	 * Creates an empty SortingParams on the first call and returns that same object afterwards, so
	 * callers can fill it in place.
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
	 * Replaces any existing range settings, including ones built by getRangeConf, with a new
	 * RangeParams built from start and end.
	 */
	public void setRange(Object start, Object end)
	{
		rangeParams=new RangeParams(start,end);
	}
	
	/**
	 * Passing null clears the range and makes hasRange false again.
	 */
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
    
    public void setFieldName(String name)
	{
		this.fieldName = name;
	}

    
    public String getFieldName()
	{
		return this.fieldName;
	}
    public void setType(int type)
	{
		this.type = type;
	}

    public int getType()
	{
		return this.type;
	}
    
    public void setListType(boolean type)
	{
		this.listType = type;
	}
    
    public boolean getListType()
	{
		return listType;
	}
    public void setOperator(String operator)
    {
        // Membership uses equals, so the check is case-sensitive: countindo is stored, while
        // COUNTINDO or null is ignored and the earlier operator, null by default, stays.
        if(DOAggExpression.operatorList.contains(operator))
        {
            this.operator = operator;
        }    
    }
    
    public String getOperator()
    {
        return operator;
    }
    
    public String getAttributeName()
    {
        return attributeName;    
    }   
    
    public void setAttributeName(String attributeName)
    {
        this.attributeName = attributeName;    
    }

	public static void main(String args[])
	{
	}
}
