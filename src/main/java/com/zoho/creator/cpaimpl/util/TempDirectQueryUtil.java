/*
 * Runs a SQL query that lists the distinct month-year pairs present in one date column of a table.
 * It returns them as labels such as "Mar - " followed by the year.
 */
package com.zoho.creator.cpaimpl.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.QueryConstructionException;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class TempDirectQueryUtil {
	
	//This class is used to construct query to get result for the AggQueries 
	
	public static List<String> getMonthListQuery(String tblName, String colName,
			int limit) throws SQLException, QueryConstructionException {
		String sql = "SELECT MONTH("+escape(colName)+ ") AS M, YEAR(" + escape(colName) + ") AS Y FROM"
				+ escape(tblName) +  "WHERE" +escape(colName) +  "IS NOT NULL " +
				"GROUP BY Y,M";
		// A negative limit, such as -1, means no cap, while a limit of 5 appends LIMIT 0,5.
		if(limit>-1)
		{
			sql+= " LIMIT 0,"+ limit;
		}
		
		List<String> returnList = new ArrayList<String>();
		RelationalAPI relapi = RelationalAPI.getInstance();
		Connection conn = null;
		try
		{
			conn = relapi.getConnection();
			DataSet ds = relapi.executeQuery(sql, conn);
			
			String[] months ={"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};
			
			while(ds.next())
			{
				// Column 1 holds the month (1-12), so month 3 selects months[2] and yields "Mar -
				// " plus column 2, the year.
				returnList.add(months[ ((Integer) ds.getValue(1)) - 1] + " - "
			    + ds.getValue(2).toString());
			}
			ds.close();
		}
		finally
		{
			if(conn != null)
			{
				conn.close();
			}
		}
		return returnList;

	}

	/**
	 * Wraps an identifier in backticks and doubles any inner backticks, so a`b becomes `a``b`.
	 */
	private static String escape(String name) {
		return "`"+name.replace("`", "``")+"`";
	}

}
