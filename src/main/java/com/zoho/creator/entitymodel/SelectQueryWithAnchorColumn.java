package com.zoho.creator.entitymodel;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;

/**
 * A query paired with the column whose value splits its rows into separate EntityDataSets (see
 * EntityDataSetMap). The column is named by the table alias used in the query.
 */
public class SelectQueryWithAnchorColumn
{
	private final SelectQuery selectQuery;
	private final Column anchorColumn;

	public SelectQueryWithAnchorColumn(SelectQuery selectQuery, String tableAlias, String anchorColumnName)
	{
		this(selectQuery, new Column(tableAlias, anchorColumnName));
	}

	public SelectQueryWithAnchorColumn(SelectQuery selectQuery, Column anchorColumn)
	{
		this.selectQuery = selectQuery;
		this.anchorColumn = anchorColumn;
	}

	public SelectQuery getSelectQuery()
	{
		return selectQuery;
	}

	public Column getAnchorColumn()
	{
		return anchorColumn;
	}
}
