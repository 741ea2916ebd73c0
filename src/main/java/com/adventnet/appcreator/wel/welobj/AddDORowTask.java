/*
 * Holds the settings of one add-row statement: the target personality instance, table and column
 * names, an optional table index and the expression that supplies the data values. Because the
 * index is optional, a flag records whether setTableIndex was ever called.
 */
package com.adventnet.appcreator.wel.welobj;

public class AddDORowTask extends Task
{
    String personalityInstName=""; 
	String tableName="";
	String columnName="";
	/**
	 * -1 is only the default, so test isIndexGiven rather than this value to learn whether an
	 * index was supplied.
	 */
	int tableIndex=-1;
	boolean tableIndexGiven=false;
	
	//Store the expression that gets the datavalues of this
	//AddDoRow Statement.
	
	Object expression=null;
	
	
	public void setPersonalityInstName(String name)
    {
		this.personalityInstName=name;       
    }
    
    public String getPersonalityInstName()
    {
        return this.personalityInstName;
    }
	
	public void setTableName(String name)
	{
		this.tableName=name;
	}
	
	public String getTableName()
	{
		return this.tableName;
	}
	
	public void setColumnName(String name)
	{
		this.columnName=name;
	}
	
	public String getColumnName()
	{
		return this.columnName;
	}
	
	public int getTableIndex()
	{
		return this.tableIndex;
	}
	
	public void setTableIndex(int ind)
	{
		this.tableIndex=ind;
		this.tableIndexGiven=true;
	}
	
	public void setExpression(Object exp)
	{
		this.expression=exp;
	}
	
	public boolean isIndexGiven()
	{
		return this.tableIndexGiven;
	}
	
	public Object getExpression()
	{
		return this.expression;
	}

    public static void main(String[] args)
    {
    }
}
