/*
 * Holds the settings of a field lookup expression: a field name, a type, a list flag, and the data
 * object or collection it reads from. That source is chosen by names, an optional where clause and
 * optional sorting and range settings. It mirrors CreateDOExpression without the operator and
 * attribute name. Its getters create the sorting and range settings lazily, so read hasSorting and
 * hasRange before calling getSortingConf or getRangeConf.
 */
package com.adventnet.appcreator.wel.welobj;

/**
 * Similar to CreateDOorCollectionTask class
 *
 */
public class FieldLookupExpression extends Expression
{
	boolean isArray=false;
	String instName="";
    String name = "";
	boolean isWhereClausePresent=false;
	Object whereClauseExpression = null;
	boolean isNew=false;
    boolean listType = false;
	boolean isCollection=false; //returns a collection or just a DO
	SortingParams sortingParams=null;
	/**
	 * Stays null until getRangeConf, setRange or setRangeConf assigns it, and hasRange only
	 * reports that.
	 */
	RangeParams rangeParams=null;
	boolean isNView=false;
    String fieldName = null;
    /**
     * 0 is only the default, and setType stores any int without checking it.
     */
    int type = 0;
	public FieldLookupExpression()
	{
	}

	/**
	 * Creates an empty SortingParams on the first call and returns the same object afterwards.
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
	 * Replaces any current range with a new RangeParams built from start and end.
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

	/**
	 * This flag and whereClauseExpression are set independently, and nothing here checks that they
	 * agree.
	 */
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

	public static void main(String args[])
	{
	}
}
