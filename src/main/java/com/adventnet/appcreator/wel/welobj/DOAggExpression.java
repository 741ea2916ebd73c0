/*
 * Describes an aggregate over a data object, such as a count, sum or median, together with the
 * names and fetch expression it works on, a record, criteria and a flag. The static operatorList
 * holds the accepted operator names. It is the one check that both this class and
 * CreateDOExpression apply in setOperator, so any new operator must be added in the static block.
 */
package com.adventnet.appcreator.wel.welobj;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DOAggExpression extends Expression 
{
    String doName = null;
    String formName = null;
    Object doFetchExpression = null;
    String operator = null;
    String tableName = null;
    String attributeName = null;
    String aggregateRecord = null;
    String criteria = null;
    
    public static final String COUNT = "countindo";
    public static final String NEWCOUNT = "newcountindo";
    public static final String EMPTY = "emptyindo";
    public static final String EXISTS = "existsindo";
    public static final String SUM = "sumindo";
    public static final String AVERAGE = "averageindo";
    public static final String MAXIMUM = "maxindo";
    public static final String MINIMUM = "minindo";
    public static final String MEDIAN = "medianindo";
    public static final String DISTINCT = "distinctindo";
    /**
     * This value is not added to operatorList, so setOperator rejects it.
     */
    public static final String DECIMAL_EXPR = "decimal";
	
	/**
	 * At the end of the static block this is reassigned to an unmodifiable view, so any later add
	 * or remove through it throws UnsupportedOperationException.
	 */
	public static List operatorList=new ArrayList();
	static {
		operatorList.add(COUNT);
		operatorList.add(NEWCOUNT);
		operatorList.add(EMPTY);
		operatorList.add(EXISTS);
		operatorList.add(SUM);
		operatorList.add(AVERAGE);
		operatorList.add(MAXIMUM);
		operatorList.add(MINIMUM);
		operatorList.add(MEDIAN);
		operatorList.add(DISTINCT);
		operatorList=Collections.unmodifiableList(operatorList);
	}
	
    boolean isNView=false;
	public DOAggExpression()
	{
	}
	
	public String getFormName()
	{
		return formName;
	}

	public void setFormName(String formName)
	{
		this.formName = formName;
	}

    public String getDoName()
	{
		return doName;
	}

	public void setDoName(String doName)
	{
		this.doName = doName;
	}
    public Object getDoFetchExpression()
	{
		return doFetchExpression;
	}

	public void setDoFetchExpression(Object doFetchExpression)
	{
		this.doFetchExpression = doFetchExpression;
	}
	
	public String getOperator()
	{
		return operator;
	}

	public void setOperator(String operator)
	{
		// Any name outside operatorList, including null or a differently cased spelling, leaves
		// the current operator unchanged; for example, setOperator("sumindo") stores it, while
		// setOperator("SUMINDO") does nothing.
		if(operatorList.contains(operator))
		{
			this.operator = operator;
		}
	}
	
	
	public String getTableName()
	{
        return tableName;
	}

    public void setTableName(String tableName)
	{
		this.tableName = tableName;
	}
    public String getAttributeName()
	{
		return attributeName;
	}

	public void setAttributeName(String attributeName)
	{
		this.attributeName = attributeName;
	}
    
    public String getAggregateRecord()
    {
        return aggregateRecord;
    }
    
    public void setAggregateRecord(String aggregateRecord)
    {
        this.aggregateRecord = aggregateRecord;
    }
    
    public String getCriteria()
    {
        return criteria;
    }
    
    public void setCriteria(String criteria)
    {
        this.criteria = criteria;
    }
    
    public boolean getIsNView()
    {
		return isNView;
    }
	
	public void setIsNView(boolean isCollection)
	{
		this.isNView=isCollection;
	}
}
