/*
 * Holds one report definition: display and component names, a type code defaulting to -1, and a
 * basedOn reference with its own line number. It also keeps database and table IDs, which stay
 * null until set, and the line of the report itself. Every member is a plain accessor without
 * validation.
 */
package com.adventnet.appcreator.components;

public class Report
{
	String displayName = "";
	String compName = "";
	int type = -1;
	String basedOn = "";
	Long databaseID = null;
	Long tableID = null;
	int lineNo = 0;
	int baseLineNo = 0;

	public void setDisplayName( String displayName )
	{
		this.displayName = displayName;
	}
	
	public String getDisplayName()
	{
		return this.displayName;
	}
	
	public void setComponentName( String compName )
	{
		this.compName = compName;
	}
	
	public String getComponentName()
	{
		return this.compName;
	}
	
	public void setReportType( int type )
	{
		this.type = type;
	}
	
	public int getReportType()
	{
		return this.type;
	}
	
	public void setBasedOn( String basedOn )
	{
		this.basedOn = basedOn;
	}
	
	public String getBasedOn()
	{
		return this.basedOn;
	}
	
	/**
	 * The line of the basedOn value, kept apart from the report's own lineNo.
	 */
	public void setBasedOnLineNo( int baseLineNo )
	{
		this.baseLineNo = baseLineNo;
	}

	public int getBasedOnLineNo()
	{
		return this.baseLineNo;
	}
	
	public void setDataBaseID( Long databaseID )
	{
		this.databaseID = databaseID;
	}
	
	public Long getDataBaseID()
	{
		return databaseID;
	}
	
	public void setReportTableID( Long tableID )
	{
		this.tableID = tableID;
	}
	
	public Long getReportTableID()
	{
		return tableID;
	}
	
	public void setLineNo( int lineNo )
	{
		this.lineNo = lineNo;
	}

	public int getLineNo()
	{
		return this.lineNo;
	}
}
