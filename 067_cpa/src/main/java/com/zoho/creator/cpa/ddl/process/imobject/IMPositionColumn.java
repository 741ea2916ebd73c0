/*
 * Immutable pair of a base column name and a nullable flag, used as the position column of
 * relation tables.
 */
package com.zoho.creator.cpa.ddl.process.imobject;

public class IMPositionColumn {
	private String baseColumnName;
	private boolean isNullable;
	public IMPositionColumn(String baseColumnName,boolean isNullable)
	{
		this.baseColumnName=baseColumnName;
		this.isNullable=isNullable;
	}
	
	public String getBaseColumnName()
	{
		return baseColumnName;
	}
	public boolean isNullable()
	{
		return isNullable;
	}
}
