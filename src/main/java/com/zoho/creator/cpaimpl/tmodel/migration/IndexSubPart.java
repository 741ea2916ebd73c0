package com.zoho.creator.cpaimpl.tmodel.migration;

//In MySql each index column has 3 parts.
//    1. Column name:      (e.g col1)
//    2. Index size:       (e.g (191) --> optional)
//    3. Sort order:       (e.g ASC / DESC --> optional)

public class IndexSubPart
{
	String columnName;
	/**
	 * -1 means no prefix length is set; only positive values count as a text index, so 0 also
	 * means none.
	 */
	int prefixLength = -1;

	public String getColumnName()
	{
		return columnName;
	}

	public void setColumnName(String columnName)
	{
		this.columnName = columnName;
	}

	public int getPrefixLength()
	{
		return prefixLength;
	}

	public void setPrefixLength(int prefixLength)
	{
		this.prefixLength = prefixLength;
	}

	public boolean isTextIndex()
	{
		return prefixLength > 0;
	}
}
