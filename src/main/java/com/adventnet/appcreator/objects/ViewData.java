/*
 * Exports the rows of one view as CSV. The constructor looks up the view and builds a single
 * SELECT from its components once. writeViewDataAsCSV then runs that query in pages of maxLimit
 * rows, printing a header row before the first page. Each page's rows are read back by rebuilding,
 * per component, the same column expression used in the SELECT. getViewCompCount, the header loop,
 * the row loop and the query builder all skip the same components, so every CSV row has as many
 * cells as the header.
 */
package com.adventnet.appcreator.objects;

import com.adventnet.db.api.RelationalAPI;

import java.io.Writer;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.csv.CSVPrinter;
import org.apache.commons.csv.CSVStrategy;

public class ViewData
{
	private static Logger logger = Logger.getLogger(ViewData.class.getName());

	private WebApplication webApplication = null;
	/**
	 * Supplies the form and the ordered component list that decide the query's joins and the CSV's
	 * columns.
	 */
	private View view = null;

	/**
	 * Built once in the constructor; each page reuses it unchanged and only appends a LIMIT
	 * clause.
	 */
	private String viewSQLQuery = null;

	/**
	 * Page size: each query asks for one row more than this, so a full page can be told apart from
	 * a last page.
	 */
	private int maxLimit = 10000;
	
	/**
	 * viewID must name a View among this application's page components; the cast needs that, and
	 * getPageComponent returns null for an unknown ID. The query is built here, before any export
	 * runs.
	 */
	public ViewData(WebApplication webApplication, Long viewID, List viewDataPKList) throws Exception
	{
		this.webApplication = webApplication;

		this.view = (View) this.webApplication.getPageComponent(viewID);
		this.viewSQLQuery = getViewSQLQuery(viewDataPKList);
	}

	/**
	 * Opens one connection and statement and keeps them open across every page. It loops until a
	 * page reports that no further rows follow. Database errors are logged, not thrown. In every
	 * case the caller's writer is closed at the end, so it cannot be written to after this
	 * returns.
	 */
	public void writeViewDataAsCSV(Writer csvWriter) throws Exception
	{
		CSVPrinter csvPrinter = new CSVPrinter(csvWriter, CSVStrategy.DEFAULT_STRATEGY);//No I18N
		
		Statement stmt = null;
		RelationalAPI relApi = RelationalAPI.getInstance();
		Connection conn = null;
		
		try
		{
			conn = relApi.getConnection();

			stmt = conn.createStatement();

			// Only the first page prints the header row; it is cleared after every call.
			boolean header = true;
			int i = 0;
			boolean itrNext = true;
			while(itrNext)
			{
				// Offset of each page: i = 0 gives 0, i = 1 gives 10000, i = 2 gives 20000 with
				// the default maxLimit.
				int startLimit = (i * maxLimit);

				// A false return ends the loop. The page method also returns false after it has
				// caught and logged an error, so a failing page stops the export.
				itrNext = writeViewDataAsCSV(startLimit, stmt, csvPrinter, header);

				header = false;

				i++;
			}
		}
		catch(Exception excp)
		{
			// An error here leaves whatever rows were already printed in the output.
			logger.log(Level.SEVERE, "Exception", excp); //No I18N
		}
		finally
		{
			if (stmt != null)
			{
				try
				{
					stmt.close();
				}
				catch(SQLException sqlExcp) {}
			}

			if (conn != null)
			{
				try
				{
					conn.close();
				}
				catch(SQLException sqlExcp) {}
			}
			
			csvWriter.close();
		}
	}

	/**
	 * Writes one page of rows and returns true only when the extra probe row was fetched. Each
	 * cell is read by rebuilding the exact expression text that getViewSQLQuery put into the
	 * SELECT, so the two methods must build expressions the same way.
	 */
	private boolean writeViewDataAsCSV(int startIndex, Statement stmt, CSVPrinter csvPrinter, boolean header)
	{
		ResultSet viewDataRS = null;

		boolean moreRecords = false;

		try
		{
			// one extra row is fetched to detect whether another page follows
			String queryStr = this.viewSQLQuery+" LIMIT "+startIndex+", "+(this.maxLimit + 1); //No I18N

			// MySQL LIMIT offset, count. Page 0 runs LIMIT 0, 10001. If all 10001 rows come back,
			// the 10001st is not printed, and the next page starts with it at LIMIT 10000, 10001.
			viewDataRS = stmt.executeQuery(queryStr);

			// Sizes both the header and the data arrays, and counts the same components the loops
			// below keep.
			int viewCompCount = this.getViewCompCount();
			
			int recCount = 0;
			while(viewDataRS.next())
			{
				// The header is printed before the first row of the first page. That row then
				// still falls through and is written as data.
				if (viewDataRS.isFirst() && header)
				{
					String[] headerArr = new String[viewCompCount];
		
					int colCount = 0;
		
					Iterator viewComponentItr = this.view.viewComponents.iterator();
		
					while(viewComponentItr.hasNext())
					{
						ViewComponent viewComponent = (ViewComponent) viewComponentItr.next();

						FormComponent formComponent = viewComponent.formComponent;

						// Components reached through a mapping select component of type 13 get no
						// column anywhere. This matches getViewCompCount and the query builder.
						if (viewComponent.viewOrder != 1)
						{
							FormComponent mappingFormComponent = this.view.form.getFormComponent(viewComponent.mappingSelectComponent);

							if (mappingFormComponent.componentType == 13)
							{
								continue;
							}
						}
						headerArr[colCount] = viewComponent.displayName;
						colCount++;
					}

					csvPrinter.println(headerArr);

					header = false;
				}
				else if (viewDataRS.isLast() && (recCount >= this.maxLimit))
				{
					// Reached on the probe row: recCount already equals maxLimit, e.g. 10000 rows
					// written, so row 10001 is left for the next page.
					moreRecords = true;
					break;
				}

				String[] dataRow = new String[viewCompCount];
				
				int colCount = 0;

				Iterator viewComponentItr = this.view.viewComponents.iterator();

				while(viewComponentItr.hasNext())
				{
					String columnValue = null;

					ViewComponent viewComponent = (ViewComponent) viewComponentItr.next();

					FormComponent formComponent = viewComponent.formComponent;
					
					// Order-1 components come from the view's own form, either directly or through
					// one mapping join.
					if (viewComponent.viewOrder == 1)
					{
						if ((formComponent.componentType == 12) || (formComponent.componentType == 13))
						{
							// Rebuilds the alias exactly as the query builder did, e.g. component
							// 42 referencing table EMP gives 42_EMP. The lookup label must then
							// match.
							if (this.view.form.aliasedFormComponents.contains(formComponent.formComponentID))
							{
								formComponent.refFormTableAlias = formComponent.formComponentID+ "_" +formComponent.refFormComponent.form.tableName;
							}

							String selectColStr = formComponent.refFormTableAlias +"."+formComponent.refFormComponent.columnName; //No I18N
							// Types 10 and 22 are wrapped in DATE_FORMAT; otherwise a positive
							// decimalLength wraps the column in ROUND, e.g. ROUND(T.PRICE, 2).
							if((formComponent.refFormComponent.componentType == 10) || (formComponent.refFormComponent.componentType == 22))
							{
								selectColStr = "DATE_FORMAT("+selectColStr+", \"%d-%b-%Y\")";
							}
							else if(formComponent.refFormComponent.decimalLength > 0)
							{
								selectColStr = "ROUND("+selectColStr+", "+formComponent.refFormComponent.decimalLength+")"; //No I18N
							}
	
							if ( formComponent.componentType == 13 )
							{
								// Type 13 values are collapsed by the GROUP BY on the primary key
								// into one comma-joined string per record.
								selectColStr = "GROUP_CONCAT("+selectColStr+")";
							}

							// Looked up by column label. With no alias in the SELECT, the label is
							// the expression text itself.
							columnValue = viewDataRS.getString(selectColStr);
						}
						else
						{
							String selectColStr = formComponent.form.tableName +"."+formComponent.columnName;

							if((formComponent.componentType == 10) || (formComponent.componentType == 22))
							{
								selectColStr = "DATE_FORMAT("+selectColStr+", \"%d-%b-%Y\")";
							}
							else if(formComponent.decimalLength > 0)
							{
								selectColStr = "ROUND("+selectColStr+", "+formComponent.decimalLength+")"; //No I18N
							}

							columnValue = viewDataRS.getString(selectColStr);
						}
					}
					else
					{
						// Other components are reached through a second level of joins starting
						// from the mapping select component.
						FormComponent mappingFormComponent = this.view.form.getFormComponent(viewComponent.mappingSelectComponent);

						if (mappingFormComponent.componentType == 13)
						{
							continue;
						}

						if (this.view.form.aliasedFormComponents.contains(viewComponent.mappingSelectComponent))
						{
							mappingFormComponent.refFormTableAlias = mappingFormComponent.formComponentID+ "_" +mappingFormComponent.refFormComponent.form.tableName;
						}

						if ((formComponent.componentType == 12) || (formComponent.componentType == 13))
						{
							// Example: mapping component 42, component 57, referenced component 9
							// give tables 42_57_9 and 42_57_Vs_9.
							formComponent.refFormTableAlias = mappingFormComponent.formComponentID+ "_" +formComponent.formComponentID+ "_" +formComponent.refFormComponentID;
							formComponent.mappingTableAlias = mappingFormComponent.formComponentID+ "_" +formComponent.formComponentID+ "_Vs_" +formComponent.refFormComponentID;

							String selectColStr = formComponent.refFormTableAlias +"."+formComponent.refFormComponent.columnName; //No I18N
							if((formComponent.refFormComponent.componentType == 10) || (formComponent.refFormComponent.componentType == 22))
							{
								selectColStr = "DATE_FORMAT("+selectColStr+", \"%d-%b-%Y\")";
							}
							else if(formComponent.refFormComponent.decimalLength > 0)
							{
								selectColStr = "ROUND("+selectColStr+", "+formComponent.refFormComponent.decimalLength+")"; //No I18N
							}
							if ( formComponent.componentType == 13 )
							{
								selectColStr = "GROUP_CONCAT("+selectColStr+")";
							}
							columnValue = viewDataRS.getString(selectColStr);
						}
						else
						{
							String selectColStr = formComponent.form.tableName +"."+formComponent.columnName;

							if (this.view.form.aliasedFormComponents.contains(viewComponent.mappingSelectComponent))
							{
								// When the mapping component is aliased, the column is read from
								// the aliased joined table, e.g. 42_EMP.NAME.
								selectColStr = mappingFormComponent.formComponentID+ "_" +mappingFormComponent.refFormComponent.form.tableName +"."+formComponent.columnName;
							}

							if((formComponent.componentType == 10) || (formComponent.componentType == 22))
							{
								selectColStr = "DATE_FORMAT("+selectColStr+", \"%d-%b-%Y\")";
							}
							else if(formComponent.decimalLength > 0)
							{
								selectColStr = "ROUND("+selectColStr+", "+formComponent.decimalLength+")"; //No I18N
							}

							columnValue = viewDataRS.getString(selectColStr);
						}
					}
					// SQL NULLs are written as empty cells, so the array holds no null entries.
					if(columnValue == null)
					{
						columnValue = "";
					}
					dataRow[colCount] = columnValue;
					colCount++;
				}

				recCount++;
				csvPrinter.println(dataRow);
			}
		}
		catch(Exception ex)
		{
			logger.log(Level.SEVERE, "Exception", ex); //No I18N
		}
		finally
		{
			if (viewDataRS != null)
			{
				try
				{
					viewDataRS.close();
				}
				catch(SQLException sqlExcp) {}
			}
		}

		return moreRecords;
	}

	/**
	 * Assembles the SELECT, the LEFT JOIN chain, GROUP BY and ORDER BY. It also stores the table
	 * aliases on the shared FormComponent objects as it goes.
	 */
	private String getViewSQLQuery(List viewDataPKList) throws Exception
	{
		String viewSQLQuery = "Select "; //No I18N

		String joinTablesSQL = "";

		// The primary key and RECORD_LINK_ID are always selected first but never printed. This
		// also keeps the string long enough for the trim below.
		String selectColumnsSQL = this.view.form.tableName+"."+this.view.form.getPrimaryKey()+", "; //No I18N
		selectColumnsSQL += this.view.form.tableName+".RECORD_LINK_ID, "; //No I18N

		String viewDataPKStr = viewDataPKList.toString();
		viewDataPKStr = viewDataPKStr.substring(1, viewDataPKStr.length()-1);
		String viewCritSQL = ""; //No I18N

		// One result row per record of the base form, however many rows the joins add. Newest
		// records come first by ADDED_TIME.
		String groupBySQL = "group by "+this.view.form.tableName+"."+this.view.form.getPrimaryKey()+" "; //No I18N
		String orderBySQL = "order by "+this.view.form.tableName+".ADDED_TIME DESC"; //No I18N

		// Holds the aliases already joined, so each aliased table enters the FROM clause at most
		// once.
		List tableAliasList = new ArrayList();

		Iterator viewComponentItr = this.view.viewComponents.iterator();

		while(viewComponentItr.hasNext())
		{
			ViewComponent viewComponent = (ViewComponent) viewComponentItr.next();

			FormComponent formComponent = viewComponent.formComponent;
			
			if (viewComponent.viewOrder == 1)
			{
				if ((formComponent.componentType == 12) || (formComponent.componentType == 13))
				{
					if (this.view.form.aliasedFormComponents.contains(formComponent.formComponentID))
					{
						formComponent.refFormTableAlias = formComponent.formComponentID+ "_" +formComponent.refFormComponent.form.tableName;
					}
					// Joins the form's mapping table on the form's key, then the referenced form's
					// table under its alias.
					if (!tableAliasList.contains(formComponent.refFormTableAlias))
					{
						joinTablesSQL += "left join "+formComponent.mappingTableName+" on "+formComponent.form.tableName+"."+formComponent.form.getPrimaryKey()+" = "+formComponent.mappingTableName+"."+formComponent.form.getPrimaryKey()+" "; //No I18N
						joinTablesSQL += "left join "+formComponent.refFormComponent.form.tableName+" as "+formComponent.refFormTableAlias+" on "+formComponent.mappingTableName+"."+formComponent.refFormComponent.form.getPrimaryKey()+" = "+formComponent.refFormTableAlias+"."+formComponent.refFormComponent.form.getPrimaryKey()+" "; //No I18N

						String selectColStr = formComponent.refFormTableAlias +"."+formComponent.refFormComponent.columnName; //No I18N
						if((formComponent.refFormComponent.componentType == 10) || (formComponent.refFormComponent.componentType == 22))
						{
							selectColStr = "DATE_FORMAT("+selectColStr+", \"%d-%b-%Y\")";
						}
						else if(formComponent.refFormComponent.decimalLength > 0)
						{
							selectColStr = "ROUND("+selectColStr+", "+formComponent.refFormComponent.decimalLength+")"; //No I18N
						}

						if ( formComponent.componentType == 13 )
						{
							selectColStr = "GROUP_CONCAT("+selectColStr+")";
						}

						selectColumnsSQL += selectColStr+", ";//No I18N
						tableAliasList.add(formComponent.refFormTableAlias);
					}	
				}
				else
				{
					String selectColStr = formComponent.form.tableName +"."+formComponent.columnName; //No I18N
					if((formComponent.componentType == 10) || (formComponent.componentType == 22))
					{
						selectColStr = "DATE_FORMAT("+selectColStr+", \"%d-%b-%Y\")";
					}
					else if(formComponent.decimalLength > 0)
					{
						selectColStr = "ROUND("+selectColStr+", "+formComponent.decimalLength+")"; //No I18N
					}

					selectColumnsSQL += selectColStr +", ";
				}
			}
			else
			{
				FormComponent mappingFormComponent = this.view.form.getFormComponent(viewComponent.mappingSelectComponent);

				if (mappingFormComponent.componentType == 13)
				{
					continue;
				}

				if (this.view.form.aliasedFormComponents.contains(viewComponent.mappingSelectComponent))
				{
					mappingFormComponent.refFormTableAlias = mappingFormComponent.formComponentID+ "_" +mappingFormComponent.refFormComponent.form.tableName;
				}

				// The mapping select component's own join chain is added only once, however many
				// view components go through it.
				if (!tableAliasList.contains(mappingFormComponent.refFormTableAlias))
				{
					joinTablesSQL += "left join "+mappingFormComponent.mappingTableName+" on "+mappingFormComponent.form.tableName+"."+mappingFormComponent.form.getPrimaryKey()+" = "+mappingFormComponent.mappingTableName+"."+mappingFormComponent.form.getPrimaryKey()+" "; //No I18N
					joinTablesSQL += "left join "+mappingFormComponent.refFormComponent.form.tableName+" as "+mappingFormComponent.refFormTableAlias+" on "+mappingFormComponent.mappingTableName+"."+mappingFormComponent.refFormComponent.form.getPrimaryKey()+" = "+mappingFormComponent.refFormTableAlias+"."+mappingFormComponent.refFormComponent.form.getPrimaryKey()+" "; //No I18N
					tableAliasList.add(mappingFormComponent.refFormTableAlias);
				}

				if ((formComponent.componentType == 12) || (formComponent.componentType == 13))
				{
					formComponent.refFormTableAlias = mappingFormComponent.formComponentID+ "_" +formComponent.formComponentID+ "_" +formComponent.refFormComponentID;
					formComponent.mappingTableAlias = mappingFormComponent.formComponentID+ "_" +formComponent.formComponentID+ "_Vs_" +formComponent.refFormComponentID;

					if (!tableAliasList.contains(formComponent.refFormTableAlias))
					{
						// Chains from the mapping component's referenced table to this component's
						// mapping table and referenced table, each under its own alias.
						joinTablesSQL += "left join "+formComponent.mappingTableName+" as "+formComponent.mappingTableAlias+" on "+mappingFormComponent.refFormTableAlias+"."+formComponent.form.getPrimaryKey()+" = "+formComponent.mappingTableAlias+"."+formComponent.form.getPrimaryKey()+" "; //No I18N
						joinTablesSQL += "left join "+formComponent.refFormComponent.form.tableName+" as "+formComponent.refFormTableAlias+" on "+formComponent.mappingTableAlias+"."+formComponent.refFormComponent.form.getPrimaryKey()+" = "+formComponent.refFormTableAlias+"."+formComponent.refFormComponent.form.getPrimaryKey()+" "; //No I18N
						tableAliasList.add(formComponent.refFormTableAlias);
						String selectColStr = formComponent.refFormTableAlias +"."+formComponent.refFormComponent.columnName; //No I18N
						if((formComponent.refFormComponent.componentType == 10) || (formComponent.refFormComponent.componentType == 22))
						{
							selectColStr = "DATE_FORMAT("+selectColStr+", \"%d-%b-%Y\")";
						}
						else if(formComponent.refFormComponent.decimalLength > 0)
						{
							selectColStr = "ROUND("+selectColStr+", "+formComponent.refFormComponent.decimalLength+")"; //No I18N
						}

						if ( formComponent.componentType == 13 )
						{
							selectColStr = "GROUP_CONCAT("+selectColStr+")";
						}

						selectColumnsSQL += selectColStr+", ";//No I18N
					}
				}
				else
				{
					String selectColStr = formComponent.form.tableName +"."+formComponent.columnName;

					if (this.view.form.aliasedFormComponents.contains(viewComponent.mappingSelectComponent))
					{
						selectColStr = mappingFormComponent.formComponentID+ "_" +mappingFormComponent.refFormComponent.form.tableName +"."+formComponent.columnName;
					}

					if((formComponent.componentType == 10) || (formComponent.componentType == 22))
					{
						selectColStr = "DATE_FORMAT("+selectColStr+", \"%d-%b-%Y\")";
					}
					else if(formComponent.decimalLength > 0)
					{
						selectColStr = "ROUND("+selectColStr+", "+formComponent.decimalLength+")";//No I18N 
					}

					selectColumnsSQL += selectColStr +", ";
				}
			}
		}

		// Drops the trailing ", " left by the last column appended.
		viewSQLQuery +=selectColumnsSQL.substring(0, selectColumnsSQL.length()-2);

		viewSQLQuery +=" from "+this.view.form.tableName+" ";

		viewSQLQuery +=joinTablesSQL;

		viewSQLQuery +=viewCritSQL;

		viewSQLQuery +=groupBySQL;
		viewSQLQuery +=orderBySQL;

		return viewSQLQuery;
	}

	/**
	 * Counts the CSV columns. A component is counted unless it sits beyond order 1 and its mapping
	 * select component is of type 13.
	 */
	private int getViewCompCount() throws Exception
	{
		int viewCompCount = 0;
		Iterator viewComponentItr = this.view.viewComponents.iterator();
		while(viewComponentItr.hasNext())
		{
			ViewComponent viewComponent = (ViewComponent) viewComponentItr.next();
			FormComponent formComponent = viewComponent.formComponent;

			if (viewComponent.viewOrder == 1)
			{
				viewCompCount++;
			}
			else
			{
				FormComponent mappingFormComponent = this.view.form.getFormComponent(viewComponent.mappingSelectComponent);

				if (mappingFormComponent.componentType != 13)
				{
					viewCompCount++;
				}
			}
		}
		return viewCompCount;
	}
}
