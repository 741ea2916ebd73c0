package com.adventnet.appcreator.util;
import com.adventnet.appcreator.nview.NViewUtil;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.PrimaryKeyDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.workengine.configuration.WorkFlowStructure;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.sql.Date;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Static helpers over the persistence layer. The logger is the only shared state.
 */
public class PersistenceUtil {

    private static Logger out = Logger.getLogger(PersistenceUtil.class.getName());

    /**
     * Collects the criteria expression IDs from View_To_Criteria and View_To_BaseCriteria, in that
     * order, and loads them together. It returns the merged expression data, which is empty when
     * there are no IDs.
     */
    public static DataObject getExpressionDataObject(DataObject viewDetails) throws DataAccessException {
        DataObject returnDOB = DataAccess.constructDataObject();
        int size = viewDetails.size("View_To_Criteria");
        // A size of -1 is treated as no rows, so a missing table adds nothing to the array length.
        if (size == -1) {
            size = 0;
        }
        int basesize = viewDetails.size("View_To_BaseCriteria");
        if (basesize == -1) {
            basesize = 0;
        }
        size = size + basesize;
        if (size > 0) {
            Long[] expressionIDs = new Long[size];
            int i = 0;
            Iterator viewRows = viewDetails.getRows("View_To_Criteria");
            while (viewRows.hasNext()) {
                Row viewRow = (Row) viewRows.next();
                if (viewRow != null) {
                    Long criteriaID = (Long) viewRow.get("CRITERIA_EXPRESSION_ID");
                    expressionIDs[i] = criteriaID;
                    i++;
                }
            }
            Iterator baseViewRows = viewDetails.getRows("View_To_BaseCriteria");
            while (baseViewRows.hasNext()) {
                Row viewRow = (Row) baseViewRows.next();
                if (viewRow != null) {
                    Long criteriaID = (Long) viewRow.get("CRITERIA_EXPRESSION_ID");
                    expressionIDs[i] = criteriaID;
                    i++;
                }
            }
            try {
                if (expressionIDs != null && expressionIDs.length > 0) {
                    WorkFlowStructure wfc = WorkEngineUtil.loadExpression(expressionIDs);
                    DataObject expressionDO = wfc.mergeAll();
                    returnDOB.merge(expressionDO);
                }
            } catch (Exception io) {
                out.log(Level.SEVERE, "Exception", io);
            }
        }
        return returnDOB;
    }

    /**
     * When oldSelectFcId is set, this moves a select field from one referenced form to another.
     * Missing values are copied into the new table, the relation rows are rebuilt, and the old
     * option row is removed. Otherwise a plain column is turned into a reference: base rows are
     * linked to matching or new reference rows, and COLUMN_NAME is then cleared. Nothing happens
     * unless returnDOB holds a Form_Select row.
     */
    public static void mapOldColumnData(HttpServletRequest request, DataObject returnDOB, String loginUser, Boolean isreferred, Long oldSelectFcId) throws DataAccessException,MetaDataException, MissingMetaObjectException
    {
    	Criteria dummyCrit = null;    	
    	// This is parsed before any branch, so a missing or non-numeric parameter fails the whole
    	// call, even on the path that never reads appId.
    	Long appId = Long.parseLong(request.getParameter("appid-modtime"));
    	if(returnDOB.containsTable("Form_Select"))
    	{
    		Object orgFcId = null;
    		Row orgFcRow = returnDOB.getRow("Form_Select");
    		orgFcId = orgFcRow.get("FORM_COMPONENT_ID");

    		String tName = getTableName((Long) orgFcId);
    		String colName = (String)returnDOB.getValue("Form_Component","COLUMN_NAME", new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), orgFcId, 0));
    		
    		DataObject temprelObj = AppCreatorUtil.getCachedPer().get("Form_Select_Option", new Criteria(new Column("Form_Select_Option","FORM_COMPONENT_ID"),orgFcId,0));
        	
    		TableDefinition baseTableDef = MetaDataUtil.getTableDefinitionByName(tName);
    		
	    	PrimaryKeyDefinition basePk =  baseTableDef.getPrimaryKey();
	    	List basePkColumns = basePk.getColumnList();
	    	// Only the first primary-key column is used, so the base table is expected to have a
	    	// single-column key.
	    	String baseTablePk = (String)basePkColumns.get(0);
	    	
	    	if(oldSelectFcId != null)
	    	{
	    		DataObject fdobj = AppCreatorUtil.getCachedPer().get("Form_Component", new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), oldSelectFcId, 0));
	  
	    		Long oldFid = (Long)fdobj.getRow("Form_Component").get("FORM_ID");
	    		String oldRefColName = (String)fdobj.getRow("Form_Component").get("COLUMN_NAME");
	    		
	    		fdobj =   AppCreatorUtil.getCachedPer().get("Form",new Criteria(new Column("Form", "FORM_ID"), oldFid, 0));
            	
	            String oldReftname = (String)fdobj.getRow("Form").get("TABLE_NAME");          	  
	            DataObject oldValueDob = AppCreatorUtil.getNoTransactionPersistence().get(oldReftname, dummyCrit);
	            
	            DataObject  newValueDob = null;
	            String newReftname = null;
	            Long formId = null;
	            String newRefColName = null;
	            Long newSelectFcId = null;
	            Row formRow = null;
	            
	            // isreferred is unboxed here and must not be null.
	            if(isreferred) 
	            {
	            	Criteria refCrit = new Criteria(new Column("Form_Select_Option","FORM_COMPONENT_ID"),orgFcId,0);
	            	refCrit=refCrit.and(new Criteria(new Column("Form_Select_Option","REF_FORM_COMPONENT_ID"),oldSelectFcId,1));
	            	 
	                // In the referred case the new reference component comes from the option rows
	                // the caller passed in returnDOB. The other branch reads them from the cached
	                // persistence instead.
	                newSelectFcId =  (Long)returnDOB.getRow("Form_Select_Option", refCrit).get("REF_FORM_COMPONENT_ID");
	                
	                SelectQuery query = new SelectQueryImpl(new Table("Form"));
		            query.addSelectColumn(new Column(null, "*")); 
		            query.addJoin(new Join("Form","Form_Component",new String[]{"FORM_ID"},new String[]{"FORM_ID"},2));
	             
	
		            Criteria ffCrit = new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),newSelectFcId,0);           
		         
		            query.setCriteria(ffCrit);
		            
		            DataObject refFormDob = AppCreatorUtil.getCachedPer().get(query);
		            		            
		            newRefColName = (String)refFormDob.getRow("Form_Component").get("COLUMN_NAME");
		            formRow = refFormDob.getRow("Form");
		            newReftname = (String)formRow.get("TABLE_NAME");
		            formId = (Long)formRow.get("FORM_ID");
		              
		            newValueDob = AppCreatorUtil.getCachedPer().get(newReftname, dummyCrit);	             
		            
		            DataObject newFormDob = DataAccess.constructDataObject();
		            newFormDob.addRow(formRow);
		            returnDOB.merge(newFormDob);	
	            }
	            else
	            {
	            	Criteria fcCrit = new Criteria(new Column("Form_Select_Option","FORM_COMPONENT_ID"),orgFcId,0);           	
	            	fcCrit=fcCrit.and(new Criteria(new Column("Form_Select_Option","REF_FORM_COMPONENT_ID"),oldSelectFcId,1));
	            	            	 	
	            	SelectQuery pickQuery = new SelectQueryImpl(new Table("Form"));
	            	pickQuery.addSelectColumn(new Column(null, "*"));
	            	pickQuery.addJoin(new Join("Form","Form_Component",new String[]{"FORM_ID"},new String[]{"FORM_ID"},2));           
	            	pickQuery.addJoin(new Join("Form_Component","Form_Select_Option",new String[]{"FORM_COMPONENT_ID"},new String[]{"REF_FORM_COMPONENT_ID"},2));
	         
	
	            	pickQuery.setCriteria(fcCrit);
	            	DataObject fpdobj = AppCreatorUtil.getCachedPer().get(pickQuery);
	            	newSelectFcId = (Long)fpdobj.getRow("Form_Select_Option").get("REF_FORM_COMPONENT_ID");
	            	newRefColName = (String)fpdobj.getRow("Form_Component").get("COLUMN_NAME");
	            	formRow = fpdobj.getRow("Form");
	            	newReftname = (String)formRow.get("TABLE_NAME");
	            	formId = (Long)formRow.get("FORM_ID");
	            	
	            	newValueDob = AppCreatorUtil.getCachedPer().get(newReftname, dummyCrit);
	            }
	                      
	            DataObject newDob = DataAccess.constructDataObject();
	    		Row tableRow = new Row(newReftname);  		
	    		List colNames = tableRow.getColumns();
	    		boolean setUser = colNames.contains("ADDED_USER") && colNames.contains("MODIFIED_USER") && colNames.contains("ADDED_TIME") && colNames.contains("MODIFIED_TIME");
	    		boolean isPickList= colNames.contains("SEQUENCE_NUMBER");
	    		
	    	Long userID = null;
	        if (loginUser != null) {
	            userID = AppCreatorAuthUtil.getUserID(loginUser);
	        }
	        if (userID == null) {
	            userID = AppCreatorAuthUtil.getPublicUserID();
	        }
	        	    		    	
	        	TableDefinition oldTableDef = MetaDataUtil.getTableDefinitionByName(oldReftname);
	        	ColumnDefinition oldColDef = oldTableDef.getColumnDefinitionByName(oldRefColName);
	        	
	        	String oldColType = oldColDef.getDataType();
	        	
	        	TableDefinition newTableDef = MetaDataUtil.getTableDefinitionByName(newReftname);
	        	ColumnDefinition newColDef = newTableDef.getColumnDefinitionByName(newRefColName);
	        	
	        	String newColType = newColDef.getDataType();

	        	int initialSize = newValueDob.size(newReftname);
	        	
		        Iterator valIter = oldValueDob.getRows(oldReftname);
		        while(valIter.hasNext())
		        {
		        	Row oldRow = (Row) valIter.next();
		        	Object oldVal = oldRow.get(oldRefColName);
		        	
		        	if(oldVal != null)
		        	{
		        		Object oldObjVal = oldVal;
		        		
		        		// The value is converted only when the column types differ. Equal types
		        		// are matched as they are.
		        		if(!oldColType.equals(newColType))
		        		{
		        			oldObjVal = AppCreatorUtil.convertValue(oldObjVal,newColType);
		        		}
		        		Row presentRow = newValueDob.getRow(newReftname,new Criteria(new Column(newReftname,newRefColName),oldObjVal,0));
		        		 
		        		// Values already present in the new table are skipped, and so are blank
		        		// values. Only new non-blank values are inserted.
		        		if(presentRow == null && oldObjVal != null && !oldObjVal.toString().trim().equals(""))
		        		{
			        		Row valRow = new Row(newReftname);
			        		valRow.set(newRefColName,oldObjVal);
			        		if(setUser)
			                {
			               	 valRow.set("ADDED_USER",loginUser);
			               	 valRow.set("MODIFIED_USER",loginUser); 
			               
			               	 long time = System.currentTimeMillis();
			               	 
			                   valRow.set("ADDED_TIME",Long.valueOf(time));
			                   valRow.set("MODIFIED_TIME",Long.valueOf(time));
			                   if(ZohoCreatorUtil.hasIPAddressColumns(newReftname)){
			                       HashMap<String,ZCFormField> ipFieldsMap = (ZCFormWrapper.getInstance(formId)).getFormFieldsMap(FormConstants.IP_FIELDS_LIST);
								
								valRow.set(ipFieldsMap.get("Added_User_IP_Address").getColumnName(), AppCreatorUtil.getIPAddress(request));
								valRow.set(ipFieldsMap.get("Modified_User_IP_Address").getColumnName(), AppCreatorUtil.getIPAddress(request));
			                 }
			                }
			        		else if(isPickList)
			        		{
			        			// New picklist rows are numbered after the rows already present.
			        			// With 5 existing rows, the added values get 5, 6, 7 in the order
			        			// they are met.
			        			valRow.set("SEQUENCE_NUMBER",Integer.valueOf(initialSize++));
			        		}
			        		newDob.addRow(valRow);
		        		}
		        	}
		        }
		        
		        // The written rows are merged back so that the caller's returnDOB reflects the new
		        // reference values.
		        newDob = AppCreatorUtil.getPersistence().update(newDob);
		        
		        returnDOB.merge(newDob);
		        
		            String oldRelTable = null;
		            String newRelTable = null;
		            // The two operators on newSelectFcId split the two option rows. The row read
		            // with c gives oldRelTable and the row read with c1 gives newRelTable. Any
		            // other count leaves both names null.
		            if(temprelObj.size("Form_Select_Option") == 2)
		            {
		            	Criteria c = new Criteria(new Column("Form_Select_Option","REF_FORM_COMPONENT_ID"),newSelectFcId,1); 
		            	Criteria c1 = new Criteria(new Column("Form_Select_Option","REF_FORM_COMPONENT_ID"),newSelectFcId,0); 
		            
		            	oldRelTable =(String)temprelObj.getValue("Form_Select_Option","TABLE_NAME", c);
		            	newRelTable =(String)temprelObj.getValue("Form_Select_Option","TABLE_NAME", c1);
		            	
		            }

		        WritableDataObject toUpdate = (WritableDataObject)     DataAccess.constructDataObject();	 
		        		         	        	
		    	PrimaryKeyDefinition oldPk = oldTableDef.getPrimaryKey();
		    	List oldPkColumns = oldPk.getColumnList();
		    	String pkCol = (String)oldPkColumns.get(0);
		    	
		    	PrimaryKeyDefinition newPk = newTableDef.getPrimaryKey();
		    	List newPkColumns = newPk.getColumnList();
		    	String newPkCol =  (String)newPkColumns.get(0);
		    	
		    	DataObject oldRelObj = AppCreatorUtil.getCachedPer().get(oldRelTable, dummyCrit);		    	
		        DataObject pickData = AppCreatorUtil.getCachedPer().get(newReftname, dummyCrit);
		    		        
		         Iterator oldRelDataIter = oldRelObj.getRows(oldRelTable);
		         
		         while(oldRelDataIter.hasNext())
		         {
		        	 Row oldRelDataRow = (Row) oldRelDataIter.next();
		        	 
		        	 Object pickVal = null;
		        	 Object origPkVal = oldRelDataRow.get(baseTablePk);
		        	 Row oldRefRow = oldValueDob.getRow(oldReftname,oldRelDataRow);
		        	 Object refPkVal = null;
		        	 
		        	 if(oldRefRow != null)
		        	 {
		        		 Object relVal = oldRefRow.get(oldRefColName);
		        		 refPkVal = pickData.getValue(newReftname,1,new Criteria(new Column(newReftname,newRefColName),relVal,0));
		        	 }
		        	 // Only old values that match a row in the new table get a relation row.
		        	 // Unmatched values are left without one.
		        	 if(refPkVal != null)
		        	 {
			        	 Row relRow = new Row(newRelTable);
						 // Relation rows carry the base table's key column name and the reference
						 // table's key column name.
						 relRow.set(baseTablePk,origPkVal);
						 relRow.set(newPkCol,refPkVal);

						 toUpdate.addRow(relRow);
		        	 }
		         }
		         AppCreatorUtil.getPersistence().update(toUpdate);
		         // The old option row is deleted both in storage and in returnDOB, so the two
		         // agree once the new relation rows are in place.
		         Criteria delCriteria = new Criteria(new Column("Form_Select_Option","REF_FORM_COMPONENT_ID"),oldSelectFcId, 0);
		         delCriteria=delCriteria.and(new Criteria(new Column("Form_Select_Option","FORM_COMPONENT_ID"),orgFcId, 0));
		         AppCreatorUtil.getPersistence().delete(delCriteria);
		         returnDOB.deleteRows("Form_Select_Option",delCriteria);
		         
		         Long delFmId =(Long) returnDOB.getValue("Form_Component", "FORM_ID",new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"),orgFcId,0));
		         NViewUtil.updateFormNView(delFmId, (Long)orgFcId);
		         
	    	}	
	    	else
	    	{    
			String dateFormat = AppCreatorUtil.getDateFormat(appId);
			
	    	DataObject toUpdate = DataAccess.constructDataObject();
			
	    	DataObject origDob =  AppCreatorUtil.getPersistence().get(tName, dummyCrit);
	        	
		    	String newRelTable = null;
		        	
		        if(temprelObj.containsTable("Form_Select_Option"))
		        {
		        	
		        	Criteria c1 = new Criteria(new Column("Form_Select_Option","FORM_COMPONENT_ID"),orgFcId,0); 
		        	
		        	newRelTable =(String)temprelObj.getValue("Form_Select_Option","TABLE_NAME", c1);
		        }  
		        
	            Criteria fcCrit4 = new Criteria(new Column("Form_Select_Option","FORM_COMPONENT_ID"),orgFcId,0);
	            
	            SelectQuery refQuery = new SelectQueryImpl(new Table("Form"));
	            refQuery.addSelectColumn(new Column(null, "*"));
	            refQuery.addJoin(new Join("Form","Form_Component",new String[]{"FORM_ID"},new String[]{"FORM_ID"},2));
	            refQuery.addJoin(new Join("Form_Component","Form_Select_Option",new String[]{"FORM_COMPONENT_ID"},new String[]{"REF_FORM_COMPONENT_ID"},2));

	            refQuery.setCriteria(fcCrit4);
	            
	            DataObject refSelectDob = AppCreatorUtil.getPersistence().get(refQuery);
	            
	            String refColName = (String)refSelectDob.getRow("Form_Component").get("COLUMN_NAME");
	            Row refFormRow = refSelectDob.getRow("Form");
	            String refTableName = (String)refFormRow.get("TABLE_NAME");
	            
	            DataObject refValueDob = AppCreatorUtil.getPersistence().get(refTableName, dummyCrit);
	            
	        	TableDefinition refTableDef = MetaDataUtil.getTableDefinitionByName(refTableName);
	        	PrimaryKeyDefinition refPk =  refTableDef.getPrimaryKey();
	        	List refPkColumns = refPk.getColumnList();
	        	
	        	String refTablePk = (String)refPkColumns.get(0);
	        	 
	            Iterator orgDataIter = origDob.getRows(tName);
		         while(orgDataIter.hasNext())
		         {
		        	 Row orgDataRow = (Row) orgDataIter.next();
		        	 
		        	 Object orgVal =  orgDataRow.get(colName);
		        	 Object origPkVal = orgDataRow.get(baseTablePk);
		        	 if(orgVal != null) {
		        		 if(orgVal instanceof Date){
		        			Date d = (Date)orgVal;
		        			SimpleDateFormat df = new SimpleDateFormat(dateFormat);
		        			orgVal = df.format(d);
		        		 }
		        		 // Timestamp extends java.util.Date, not java.sql.Date, so only one of
		        		 // these two formats ever applies. For example, a pattern of "dd-MM-yyyy"
		        		 // gives "dd-MM-yyyy HH:mm:ss" here.
		        		 if(orgVal instanceof Timestamp){
		        			Timestamp t = (Timestamp)orgVal;
		        			SimpleDateFormat df = new SimpleDateFormat(dateFormat+" HH:mm:ss");
		        			orgVal = df.format(t);
		        		 }
		        		 // Every non-null value becomes a String, so the number 42 becomes "42".
		        		 // The lookups below then compare text against the reference column.
		        		 orgVal = "" + orgVal;
		        	 }
		        	 Criteria cc = new Criteria(new Column(refTableName, refColName), orgVal, 0);
		        	 
		        	 Row refRow = refValueDob.getRow(refTableName, cc);
		        	 // First preference is a reference row that already exists with this value.
		        	 // Its key is linked to the base row.
		        	 if(refRow != null && orgVal != null && !orgVal.toString().trim().equals("")) {
		        		 Object refPkVal = refRow.get(refTablePk);
		        		 Row relRow = new Row(newRelTable);
		        		 relRow.set(baseTablePk,origPkVal);
		        		 relRow.set(refTablePk,refPkVal);
		        		 toUpdate.addRow(relRow);
		        		 continue;
		        	 }
		        	 // A value seen earlier in this same loop already has its reference row queued
		        	 // in toUpdate. It is reused from there, so a repeated value yields one
		        	 // reference row and several relation rows.
		        	 Row anonRefRow = toUpdate.getRow(refTableName, cc);
		        	 if(anonRefRow != null && orgVal != null && !orgVal.toString().trim().equals("")) {
		        		 Object existRefPkVal = anonRefRow.get(refTablePk);
		        		 Row toRelRow = new Row(newRelTable);
		        		 toRelRow.set(baseTablePk,origPkVal);
		        		 toRelRow.set(refTablePk,existRefPkVal);
		        		 toUpdate.addRow(toRelRow);
		        		 continue;
		        	 }
		        	 // No existing or queued reference matched, so a new reference row is created.
		        	 // Blank and null values are skipped and get no relation row.
		        	 if(orgVal != null && !orgVal.toString().trim().equals(""))
		        	 {
		        		 Row newRefRow = new Row(refTableName);
		        		 newRefRow.set(refColName, orgVal);
		        		 
		        		 Row newRelRow = new Row(newRelTable);
		        		 newRelRow.set(baseTablePk,origPkVal);
		        		 // The relation row copies the key that the fresh reference row holds
		        		 // before anything is written. Both rows go into the same toUpdate so they
		        		 // are stored together.
		        		 newRelRow.set(refTablePk,newRefRow.get(refTablePk));
		        		 toUpdate.addRow(newRefRow);
		        		 toUpdate.addRow(newRelRow);
		        	 }
		         }
		         AppCreatorUtil.getPersistence().update(toUpdate);
			        	        
	            WritableDataObject colUpdate = (WritableDataObject)   DataAccess.constructDataObject();
	            Row tempRow = returnDOB.getRow("Form_Component", new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"),orgFcId,0));
	            colUpdate.addRow(tempRow);
	            // clearOperations drops the operation that addRow recorded, so the row goes out as
	            // an update of the existing Form_Component row and not as a new one. Keep this
	            // call between addRow and updateRow.
	            colUpdate.clearOperations();
	            tempRow.set("COLUMN_NAME",null);
	            colUpdate.updateRow(tempRow);
	            AppCreatorUtil.getPersistence().update(colUpdate);
	            
            SelectQuery viewSq = new SelectQueryImpl(new Table("Sub_View"));
            Column c= new Column(null, "*");
            viewSq.addSelectColumn(c);  
            
            String[] baseTableColumns ={"VIEW_ID"};
            String[] refTableColumns ={"SUBVIEW_ID"};
            
            Join j = new Join("Sub_View","SubView_Components",baseTableColumns,refTableColumns,2);
            viewSq.addJoin(j);
            
            Criteria viewCrit= new Criteria(new Column("SubView_Components", "FORM_COMPONENT_ID"),orgFcId,0);
            viewSq.setCriteria(viewCrit);
            DataObject viewDob = AppCreatorUtil.getPersistence().get(viewSq);
            DataObject autoCritDob = DataAccess.constructDataObject();

            // Each Sub_View whose components include this field gets a View_To_AutoCriteria row
            // for it.
            Iterator autoCritIter = viewDob.getRows("Sub_View");
            while(autoCritIter.hasNext()){
            	Row autoCritRow = (Row) autoCritIter.next();
            	Long viewId = (Long) autoCritRow.get("VIEW_ID");
            	
            	 Row valRow = new Row("View_To_AutoCriteria");
                 valRow.set("VIEW_ID",viewId);
                 valRow.set("FORM_COMPONENT_ID",orgFcId);
                 autoCritDob.addRow(valRow);
            }
            // A failure here is logged and ignored, so the relation data and the column change
            // written above still stand.
            try {
            	AppCreatorUtil.getPersistence().update(autoCritDob);
            } catch (Exception e) {
            	out.log(Level.SEVERE,"Exception",e);
            }
			}
	    }
    }

}
