/*
 * Builds a select query over a form's base table from view and form metadata, then runs such a
 * query and copies its values into a string grid. getViewQuery produces the SelectQuery that
 * getViewData takes, and both look up the base table from the same Form row by formID. getViewData
 * first sizes its grid with getViewDataCount, which opens and closes its own connection before the
 * main query opens another. Diagnostics from every method go to LOGGER at SEVERE level.
 */
package com.adventnet.appcreator.views;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.sql.Connection;
import java.util.Arrays;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ViewManagerNew {

	private static final Logger LOGGER = Logger.getLogger(ViewManagerNew.class.getName());
	/**
	 * Starts the query with RECORD_LINK_ID, then walks this view's View_Component rows, following
	 * each to its SubView_Components, Form_Component and Sub_View rows to decide whether the
	 * component's column is selected.
	 */
	public static SelectQuery getViewQuery(DataObject viewDetailsDO, DataObject formDetailsDO, Long viewID, Long formID) throws Exception{
		Row baseFormRow = formDetailsDO.getRow("Form",new Criteria(new Column("Form","FORM_ID"),formID, 0));
		String baseTableName = (String) baseFormRow.get("TABLE_NAME");
		String baseTablePKName = MetaDataUtil.getTableDefinitionByName(baseTableName).getPrimaryKey().getColumnList().get(0).toString();
		SelectQuery viewQuery = new SelectQueryImpl(new Table(baseTableName));		
		// RECORD_LINK_ID is always the first select column, which is why the loop below skips a
		// component mapped to that same column.
		viewQuery.addSelectColumn(new Column(baseTableName,"RECORD_LINK_ID"));
		Iterator viewCompItr = null;
		Row viewCompRow = null;
		Row subViewCompRow = null;
		Row formCompRow = null;
		Row subViewRow = null;
		
		Criteria viewCompCri = new Criteria(new Column("View_Component","VIEW_ID"),viewID,0);
			viewCompItr = viewDetailsDO.getRows("View_Component",viewCompCri);
			while(viewCompItr.hasNext()){
				viewCompRow = (Row) viewCompItr.next();
				// Each lookup passes the previous row, so the three rows are reached as a chain
				// from the View_Component row.
				subViewCompRow = viewDetailsDO.getRow("SubView_Components",viewCompRow);
				formCompRow = formDetailsDO.getRow("Form_Component",subViewCompRow);
				subViewRow = viewDetailsDO.getRow("Sub_View",subViewCompRow);
				int viewOrder = (Integer) subViewRow.get("VIEW_ORDER");
				int formCompType = (Integer)formCompRow.get("COMPONENT_TYPE");
				Long viewIDInSubView = (Long)subViewRow.get("VIEW_ID");
				Long formCompID = (Long)subViewCompRow.get("FORM_COMPONENT_ID");
				Long subViewCompID = (Long)subViewCompRow.get("SUBVIEW_COMPONENT_ID");
				// A component is added only when its sub view has VIEW_ORDER 1, belongs to this
				// same viewID, and its type is neither 12 nor 13; for example, VIEW_ORDER 2 or
				// type 12 adds no column.
				if(viewOrder == 1 && viewIDInSubView.longValue() == viewID.longValue() && ( formCompType != 12 && formCompType != 13 )){
					String columnName = (String)formCompRow.get("COLUMN_NAME");
					if(!"RECORD_LINK_ID".equals(columnName)){
						viewQuery.addSelectColumn(new Column(baseTableName,columnName));
					}
				}
			}
		return viewQuery;
	}
	/**
	 * Runs viewQuery over JDBC and stores each value as a string in a grid of counted rows by
	 * components plus one.
	 */
	public static void getViewData(SelectQuery viewQuery, DataObject viewDetailsDO, DataObject formDetailsDO, Long viewID, Long formID) throws Exception{
		Row baseFormRow = formDetailsDO.getRow("Form",new Criteria(new Column("Form","FORM_ID"),formID, 0));
		String baseTableName = (String) baseFormRow.get("TABLE_NAME");
		String baseTablePKName = MetaDataUtil.getTableDefinitionByName(baseTableName).getPrimaryKey().getColumnList().get(0).toString();
		
		Criteria viewCompCri = new Criteria(new Column("View_Component","VIEW_ID"),viewID,0);
		// size counts every View_Component row held in viewDetailsDO, not only those for viewID;
		// the extra slot is for RECORD_LINK_ID.
		int viewCompCount = viewDetailsDO.size("View_Component");
		int viewDataCount = ViewManagerNew.getViewDataCount(baseTableName,baseTablePKName);
		
		LOGGER.severe("\n [viewDataCount][viewCompCount] : "+viewDataCount+" \n \t "+viewCompCount);
		
		// With 3 counted records and 4 components, the grid starts as 3 rows of 5 cells.
		String[][] dataArray = new String[viewDataCount][viewCompCount+1];

		// This fetches the query through the cached persistence only to log the result, apart from
		// the JDBC run below.
		LOGGER.severe("\n Data fetched using persistence : "+AppCreatorUtil.getCachedPer().get(viewQuery));
		
		RelationalAPI relAPI = RelationalAPI.getInstance();
		String viewQuerySQL = relAPI.getSelectSQL((SelectQuery)viewQuery);
	
		LOGGER.severe("\n viewQuerySQL : "+viewQuerySQL);

		Connection dbConn = null;
		DataSet dataSet = null;
		
		try{
			dbConn = relAPI.getConnection();
        	dataSet = relAPI.executeQuery(viewQuery, dbConn);
        	
        	int rowCount = 0;
    		int colCount = dataSet.getColumnCount();
    		
    		LOGGER.severe("\n colCount  : "+colCount);
    	
    		while (dataSet.next()) {
    			// Rows added after the count query get a new array row.
    			if(rowCount == dataArray.length){
    				// copyOf grows the outer array by one and leaves the new slot null, so it
    				// needs its own row; for example, a 4th result row on a length-3 grid makes
    				// length 4 and allocates row 3.
    				dataArray = Arrays.copyOf(dataArray, rowCount+1);
    				dataArray[rowCount] = new String[viewCompCount+1];
    			}
    			// DataSet columns are 1-based, so column count lands in cell count-1; the result
    			// must have at most viewCompCount+1 columns to fit.
    			for(int count = 1 ; count <= colCount ; count++){
    				Object colVal = dataSet.getValue(count);	
    				
    				LOGGER.severe("\n "+count+". "+colVal);
    				
    				// A null value leaves its cell null rather than storing a string.
    				if( colVal != null ){
    					dataArray[rowCount][count-1] =  colVal.toString() ;
    					
    					LOGGER.severe("\n dataArray["+rowCount+"]"+"["+(count-1)+"] \t=\t"+dataArray[rowCount][count-1]);
    				}
    			}
    			rowCount++;
    		}        	
        }finally{
            // Each close has its own try, so a failure closing the data set still lets the
            // connection close.
            try{
            	dataSet.close(); 
            }catch(Exception cl){
            	LOGGER.log(Level.SEVERE, "Exception", cl);
            }
            try{
            	dbConn.close();
            }catch(Exception c2){
            	LOGGER.log(Level.SEVERE, "Exception", c2);
            }
        }
		
		LOGGER.severe("\n dataArray : "+dataArray);
		
	}
	
	/**
	 * Counts distinct primary key values of the base table with a COUNT(DISTINCT) column aliased
	 * totalRecords; returns 0 when the query yields no row.
	 */
	private static int getViewDataCount(String baseTableName, String baseTablePKName) throws Exception{
		int totalRecords = 0;
		Column countCol = new Column(baseTableName,baseTablePKName);
		countCol = countCol.distinct();
		countCol = countCol.count();		
		countCol.setColumnAlias("totalRecords");
		SelectQuery viewQuery = new SelectQueryImpl(new Table(baseTableName));		
		viewQuery.addSelectColumn(countCol);
		
		RelationalAPI relAPI = RelationalAPI.getInstance();
		String viewQuerySQL = relAPI.getSelectSQL((SelectQuery)viewQuery);
	
		LOGGER.severe("\n viewQuerySQL : "+viewQuerySQL);

		Connection dbConn = null;
		DataSet dataSet = null;
		
		try{
			dbConn = relAPI.getConnection();
        	dataSet = relAPI.executeQuery(viewQuery, dbConn);        	
        	while (dataSet.next()) {
				// The loop keeps the last row's value; the cast expects the driver to return the
				// count as an Integer.
				Integer totRec = (Integer)dataSet.getValue("totalRecords");
				totalRecords = totRec.intValue();
				LOGGER.severe("\n View data records count : "+totalRecords);
    		}        	
        }finally{
            try{
            	dataSet.close(); 
            }catch(Exception cl){
            	LOGGER.log(Level.SEVERE, "Exception", cl);
            }
            try{
            	dbConn.close();
            }catch(Exception c2){
            	LOGGER.log(Level.SEVERE, "Exception", c2);
            }
        }
		return totalRecords;
	}
}
