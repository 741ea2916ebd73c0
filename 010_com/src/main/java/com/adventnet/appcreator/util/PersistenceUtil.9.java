package com.adventnet.appcreator.util;
import com.adventnet.appcreator.gensrc.GenerateForm;
import com.adventnet.appcreator.gensrc.GenerateWorkFlow;
import com.adventnet.appcreator.gensrc.util.GenerationUtil;
import com.adventnet.appcreator.nview.NViewUtil;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.PrimaryKeyDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.AlterTableQueryImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.QueryConstructor;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Static helpers that migrate column data when a form component's field type changes, and that
 * read form, page and action details.
 */
public class PersistenceUtil
{
	private static Logger out = Logger.getLogger(PersistenceUtil.class.getName());
	
	/**
	 * migrates the picklist values of a form component into the actual column on updation of field type
	 * @param tblName - the actual table name
	 * @param colName - actual column name
	 * @param nextRow - the form component row; its column name is set to the actual column name
	 * @param type - the data type of the column
	 * @param fcType - the field type of the form component
	 * @throws SQLException 
	 */
	
	private static void migratePicklistData(String tblName,String colName, Row nextRow, String type, int fcType) throws DataAccessException, SQLException, MetaDataException
	{
		Long fmId = (Long)nextRow.get("FORM_ID");
		Long fcId = (Long)nextRow.get("FORM_COMPONENT_ID");
		DataObject formComponent = getFormComponentDetailsForFormId(fmId, true);								
		Row formSelectRow = formComponent.getRow("Form_Select", nextRow);
		Row singleSelectOptionRow = formComponent.getRow("Form_Select_Option", formSelectRow);
		Long refFormComponentID = (Long) singleSelectOptionRow.get("REF_FORM_COMPONENT_ID");
		DataObject refDataObject = getFormComponent(refFormComponentID);
		String relColumnName=(String)refDataObject.getRow("Form_Component").get("COLUMN_NAME");
		String relTableName = TableGenerationUtil.getTableNameForFormComponent(refFormComponentID);
		PrimaryKeyDefinition pkd = (MetaDataUtil.getTableDefinitionByName(relTableName)).getPrimaryKey();
		String pkName = (String)pkd.getColumnList().get(0);
		String relOptionTableName = (String)singleSelectOptionRow.get("TABLE_NAME");
		PrimaryKeyDefinition origPKD = (MetaDataUtil.getTableDefinitionByName(relOptionTableName)).getPrimaryKey();
		// The option table must have at least two primary key columns; the second one joins to the
		// related table's first key column.
		String relpkName = (String)origPKD.getColumnList().get(1);		
		PrimaryKeyDefinition PKD = (MetaDataUtil.getTableDefinitionByName(tblName)).getPrimaryKey();
		String orgpkName = (String)PKD.getColumnList().get(0);		
		
		// A null criteria reads every row of the table.
		Criteria dummyCrit = null;		//all rows of the table are selected and for each row the PickList data selected and set
		DataObject tblDob = AppCreatorUtil.getNewTransactionPersistence().get(tblName,dummyCrit); 
		Iterator tblIter = tblDob.getRows(tblName);
		while(tblIter.hasNext())
		{
			Row tblRow = (Row)tblIter.next();                                    //for each row in the table
			Object refVal = tblRow.get(orgpkName);
			SelectQuery sq = new SelectQueryImpl(new Table(relOptionTableName));
			Column c = new Column(null,"*");
			sq.addSelectColumn(c);
			String[] baseTableColumns = { relpkName };
			String[] refTableColumns = { pkName };
			Join j = new Join(relOptionTableName, relTableName, baseTableColumns, refTableColumns, 2);
			sq.addJoin(j);                                                          //selecting the PickList data for the relationship
			// The option table is filtered on a column named like the owning table's first key
			// column, so both tables must use that name.
			Criteria relCrit = new Criteria(new Column(relOptionTableName,orgpkName),refVal,0);
			sq.setCriteria(relCrit);
			DataObject pickObj = CachedPersistenceWrapper.get(sq); 
			// Only one related value is taken for each record.
			Object pickVal = pickObj.getValue(relTableName,relColumnName,pickObj.getRow(relTableName));
			try
			{
				// A null picklist value leaves the record's column untouched.
				if(pickVal != null)
				{

					if(type.equalsIgnoreCase("CHAR"))
					{
						if(fcType == 4)			//correcting email data
						{
							int len = 0;
							String emailVal = pickVal.toString();
							if(emailVal != null)
							len = emailVal.length();
							if(len > 0)
							{
								int i = emailVal.indexOf("@"); // first '@'
								int ij = emailVal.indexOf(".",i);
								int k = emailVal.indexOf(","); // next ','
								int kk = emailVal.indexOf(" "); // next ' '
								int jj = emailVal.lastIndexOf(".")+1; // start of the last extension part
								if(i <=0 || ij <= i+1 || k!=-1 || kk!=-1 || ((len-jj)<2) || ((len-jj)>3))
								pickVal = "";	// not a valid emailID
							}
						}
						else
						pickVal = pickVal.toString();
					}
					else if(type.equalsIgnoreCase("BIGINT"))
					{
						 // Unlike migrateColumnData, this parses directly, so "12.0" throws and
						 // the row is logged and skipped.
						 pickVal = new Long(pickVal.toString());
					}
					else if(type.equalsIgnoreCase("INTEGER"))
					{
						 pickVal = new Integer(pickVal.toString());
					}
					else if(type.equalsIgnoreCase("FLOAT"))
					{
						 pickVal = new Float(pickVal.toString());
					}
					else if(type.equalsIgnoreCase("DOUBLE"))
					{
						 pickVal = new Double(pickVal.toString());
					}
					else if(type.equalsIgnoreCase("DATE"))
					{
						 pickVal = DateTimeUtil.getDateObject((pickVal.toString()),"dd-MMM-yyyy");
					}
					else if(type.equalsIgnoreCase("DATETIME"))
					{
						if(pickVal instanceof Timestamp){
							Timestamp d = (Timestamp)pickVal;
							// A timestamp equal to this fixed value becomes an empty string
							// instead of a formatted date.
							if(d.getTime() != -19800000L)	{
								SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
								pickVal = df.format(d);
							}
							else	{
								pickVal = "";
							}
						}
					}
					tblRow.set(colName,pickVal);            //setting the value of actual column with the picklist values
					tblDob.updateRow(tblRow);						
				}
			}
			catch(Exception e)
			{
				out.log(Level.SEVERE, "Exception",e);
			}
		}

		// All records go out in one update after the loop, so a row that failed inside the loop is
		// simply not changed.
		AppCreatorUtil.getNewTransactionPersistenceLite().update(tblDob); //actual column populated
		// The operations are cleared after addRow so the row is not written as a new insert. Only
		// the COLUMN_NAME change that follows is recorded as an update.
		WritableDataObject colNameObj = (WritableDataObject) DataAccess.constructDataObject(); //update the column name
		colNameObj.addRow(nextRow);
		colNameObj.clearOperations();
		nextRow.set("COLUMN_NAME",colName);
		colNameObj.updateRow(nextRow);
		AppCreatorUtil.getPersistence().update(colNameObj);		
		// Picklist rows are removed only after the values and column name are saved. The view is
		// refreshed last so it sees the final state.
		AppCreatorUtil.getPersistence().delete(new Criteria(new Column("Form_Select","FORM_COMPONENT_ID"), fcId,0));	//deleting Picklist related info
		AppCreatorUtil.getPersistence().delete(new Criteria(new Column("View_To_AutoCriteria","FORM_COMPONENT_ID"), fcId,0));
		NViewUtil.updateFormNView(fmId);		//updating Custom View object for the form with the latest values
		return;
	}

	/**
	 * moves the data in the actual table column to the copy column <i>copy_fcid</i> and renames it to the actual column name
	 * @param tblName actual table name
	 * @param colName actual column name
	 * @param type actual data type of column
	 * @param fcType actual field type of the form component
	 * @param fcid form component id for which the copy and rename has to happen
	 * @throws SQLException 
	 */
	private static void migrateColumnData(String tblName,String colName, String type, int fcType, Long fcid) throws DataAccessException, SQLException, QueryConstructionException
	{
		// The short form uses the fixed date pattern and the default time zone.
		String dateFormat = "dd-MMM-yyyy";
		String timeZone = DataModelConstants.DEFAULTTIMEZONE;
		migrateColumnData(tblName, colName, type, fcType, fcid, dateFormat, timeZone);
	}

	/**
	 * Passing null for dateFormat or timeZone falls back to the same defaults as the short
	 * overload.
	 */
	private static void migrateColumnData(String tblName,String colName, String type, int fcType, Long fcid, String dateFormat, String timeZone) throws DataAccessException, SQLException, QueryConstructionException
	{
		Criteria dummyCrit = null;
		if(dateFormat == null)
		dateFormat = "dd-MMM-yyyy";
		if(timeZone == null)
		timeZone = DataModelConstants.DEFAULTTIMEZONE;
		DataObject tblDob = AppCreatorUtil.getNewTransactionPersistence().get(tblName,dummyCrit); 
		Iterator tblIter = tblDob.getRows(tblName);
		while(tblIter.hasNext())
		{
			Row tblRow = (Row)tblIter.next();
			Object oldVal = tblRow.get(colName);
			try
			{
				if(oldVal != null)
				{
					if(type.equalsIgnoreCase("CHAR"))
					{
						if(oldVal instanceof Timestamp){
							Timestamp d = (Timestamp)oldVal;
							// Stored timestamps are in the default zone and are shifted into the
							// requested zone before formatting.
							d = DateTimeUtil.convertTimeZone(d, DataModelConstants.DEFAULTTIMEZONE, timeZone);
							if(d.getTime() != -19800000L)	{
								SimpleDateFormat df = new SimpleDateFormat(dateFormat+" HH:mm:ss");
								oldVal = df.format(d);
							}
							else	{
								oldVal = "";
							}
						}
						else if(oldVal instanceof Date){
							Date d = (Date)oldVal;
							if(d.getTime() != -19800000L)	{
								SimpleDateFormat df = new SimpleDateFormat(dateFormat);
								oldVal = df.format(d);
							}
							else	{
								oldVal = "";
							}
						}
						else if(fcType == 4)			//correcting email data
						{
							int len = 0;
							String emailVal = oldVal.toString();
							if(emailVal != null)
							len = emailVal.length();
							if(len > 0)
							{
								int i = emailVal.indexOf("@"); // first '@'
								int j = emailVal.indexOf(".",i);
								int k = emailVal.indexOf(","); // next ','
								int kk = emailVal.indexOf(" "); // next ' '
								int jj = emailVal.lastIndexOf(".")+1; // start of the last extension part
								if(i <=0 || j <= i+1 || k!=-1 || kk!=-1 || ((len-jj)<2) || ((len-jj)>3))
								{ // not a valid emailID
								   oldVal = "";	
								}
							}
						}
						else
						{
							oldVal = oldVal.toString();
						}
						// Unless fcType is 3, a string over 255 characters is cut to its first
						// 250; a 300-character value keeps 250.
						if(fcType != 3 && ((String)oldVal).length() > 255 )
						oldVal = ((String)oldVal).substring(0, 250);
					}
					else if(type.equalsIgnoreCase("BIGINT"))
					{
						 // Parsing goes through Double so that "12.0" or "12.7" still converts;
						 // the fraction is truncated, so "12.7" gives 12 and "-3.9" gives -3.
						 oldVal = new Double(oldVal.toString()).longValue();
					}
					else if(type.equalsIgnoreCase("INTEGER"))
					{
						 oldVal = new Double(oldVal.toString()).intValue();
					}
					else if(type.equalsIgnoreCase("FLOAT"))
					{
						 oldVal = new Float(oldVal.toString());
					}
					else if(type.equalsIgnoreCase("DOUBLE"))
					{
						oldVal = new Double(oldVal.toString());
					}
					else if(type.equalsIgnoreCase("BOOLEAN"))
					{
						oldVal = new Boolean(oldVal.toString());
					}
					else if(type.equalsIgnoreCase("DATE"))
					{
						oldVal = DateTimeUtil.getDateObject((oldVal.toString()),"dd-MMM-yyyy");
					}
					else if(type.equalsIgnoreCase("DATETIME"))	{
						// The value is always parsed with the fixed pattern, whatever dateFormat
						// was passed. The zone conversion is the reverse of the one in the CHAR
						// branch.
						oldVal = DateTimeUtil.getDateObject((oldVal.toString()),"dd-MMM-yyyy");	// convert any type of data into a timestamp
						Timestamp ts = (Timestamp)oldVal;
						oldVal = DateTimeUtil.convertTimeZone(ts, timeZone,DataModelConstants.DEFAULTTIMEZONE);					
					}
					tblRow.set("copy_"+fcid,oldVal);
					tblDob.updateRow(tblRow);	
				}					
			}
			catch(Exception e)
			{
				out.log(Level.SEVERE, "Exception",e);
			}
		}
		// Order matters: the copy values are saved first, then the old column is dropped, then the
		// copy is renamed. Dropping before saving would lose the data.
		AppCreatorUtil.getNewTransactionPersistenceLite().update(tblDob); //updates copy_<fc_id>
		AppScriptUtil.handleColumnDeletion(tblName,colName);
		// The new column takes the actual column name, so callers keep using colName afterwards.
		AlterTableQuery alQuery = new AlterTableQueryImpl(tblName,"copy_"+fcid,12); //need to rename copy_fcid to actual column name
		alQuery.setColumnName("copy_"+fcid);
		alQuery.setNewColumnName(colName);
		AppScriptUtil.handleColumnRename(alQuery); 
	}	

	/**
	 * Removes the property row with PROPERTY 1 from the view components bound to this form
	 * component.
	 */
	private static void removeSumForFormComponent(Long formCompID)throws DataAccessException {
		SelectQuery query = new SelectQueryImpl(new Table("SubView_Components"));
		query.addSelectColumn(new Column("View_Component", "*"));
		Criteria sumCrit = new Criteria(new Column("SubView_Components", "FORM_COMPONENT_ID"), formCompID, 0);
		sumCrit = sumCrit.and(new Criteria(new Column("View_Component_Properties", "PROPERTY"), Integer.valueOf(1), 0));
		query.setCriteria(sumCrit);
		query.addJoin(new Join("SubView_Components", "View_Component", new String[]{"VIEW_COMPONENT_ID"},new String[]{"VIEW_COMPONENT_ID"}, 2));
		query.addJoin(new Join("View_Component", "View_Component_Properties", new String[]{"VIEW_COMPONENT_ID"},new String[]{"VIEW_COMPONENT_ID"}, 2));
		
		DataObject viewObj = AppCreatorUtil.getPersistence().get(query);
		// Only the first matching property row is deleted.
		Row viewCompPropRow = viewObj.getRow("View_Component_Properties");
		AppCreatorUtil.getPersistence().delete(viewCompPropRow);					
		
	}

	/**
	 * Reads through the cached persistence and uses the first Sub_View row for the view.
	 */
	public static String getNviewNameFromView(Long viewID, DataObject dataObject) throws DataAccessException
	{
		SelectQuery query = new SelectQueryImpl(new Table("Sub_View"));
		query.addSelectColumn(new Column("Sub_View","*"));
		query.setCriteria(new Criteria(new Column("Sub_View","VIEW_ID"),viewID,0));
		DataObject dr = AppCreatorUtil.getCachedPer().get(query);
		Row theRow = dr.getRow("Sub_View");
		return AppCreatorUtil.getNViewName((Long)theRow.get("FORM_ID"));
	}

	/**
	 * Keys are "formId-fcId" for scripts, "formId-fcId-type" for component actions and
	 * "formId-event" for form actions. For example, form 5, component 12, type 10 gives "5-12-10".
	 */
	public static Hashtable getAllScriptsandActionsforApplication(DataObject updateResult) throws DataAccessException
	{
		Hashtable scriptHash = new Hashtable();
		Iterator<Row> scriptsList = updateResult.getRows("Form_Script_Field");
		while(scriptsList.hasNext())
		{                      //looping for scripts
			Row oldScriptRow = scriptsList.next();
			Row oldFormComponentRow = updateResult.getRow("Form_Component", oldScriptRow);
			Row oldFormRow = updateResult.getRow("Form", oldFormComponentRow);
			Row oldPageCompRow = updateResult.getRow("Page_Component", oldFormRow);
			String expString = GenerateForm.generateScriptFormCompWorkflowString(null, (Long)oldScriptRow.get("FORM_COMPONENT_ID"),(Long)oldScriptRow.get("WORKFLOW_ID"),(String)oldPageCompRow.get("COMPONENT_NAME"));
			scriptHash.put(oldFormRow.get("FORM_ID")+"-"+oldFormComponentRow.get("FORM_COMPONENT_ID"),expString);
		}
		Iterator<Row> ActionsList = updateResult.getRows("FormCompAction");
		while(ActionsList.hasNext())
		{                      //looping for component-action
			Row oldActionRow = ActionsList.next();
			Row oldFormComponentRow = updateResult.getRow("Form_Component", oldActionRow);
			Row oldFormRow = updateResult.getRow("Form", oldFormComponentRow);
			Row oldPageCompRow = updateResult.getRow("Page_Component", oldFormRow);
			try
			{
				Long wfChangeID = (Long)oldActionRow.get("WORKFLOW_ID");
				// A null TYPE fails on unboxing. It is caught below and rethrown as a
				// DataAccessException naming the component and form.
				if((Integer)oldActionRow.get("TYPE") == 10)
				{
					GenerateWorkFlow gen = new GenerateWorkFlow();
					Vector wfstring = gen.generateWorkFlow(CreatorWorkflowMapper.createFromFormCompID((Long)oldActionRow.get("FORM_COMPONENT_ID"),updateResult),false,"",wfChangeID,"appcreatorgen",null);
					StringBuffer sb = new StringBuffer();
					GenerationUtil.generateBufferFromVector(sb, wfstring, 0);
					String expString = sb.toString();
					scriptHash.put(oldFormRow.get("FORM_ID")+"-"+oldFormComponentRow.get("FORM_COMPONENT_ID")+"-"+oldActionRow.get("TYPE"),expString);
				}
				else
				{
					GenerateWorkFlow gen = new GenerateWorkFlow();
					Vector wfstring = gen.generateWorkFlow(CreatorWorkflowMapper.createFromFormCompID((Long)oldActionRow.get("FORM_COMPONENT_ID"),updateResult),false,"",wfChangeID,"appcreatorgen",null);
					StringBuffer sb = new StringBuffer();
					GenerationUtil.generateBufferFromVector(sb, wfstring, 0);
					String expString = sb.toString();
					scriptHash.put(oldFormRow.get("FORM_ID")+"-"+oldFormComponentRow.get("FORM_COMPONENT_ID")+"-"+oldActionRow.get("TYPE"),expString);
				}
			}
			catch(Exception ex)
			{
				out.log(Level.SEVERE, "Exception",ex);
				// A failure in either action loop stops the whole collection; a failure in the
				// script loop is not caught here.
				throw new DataAccessException("Exception Occured on copying on_Change scripts for Form Component "+oldFormComponentRow.get("LABEL_NAME")+" in Form "+oldPageCompRow.get("COMPONENT_NAME"));
			}
		}
		ActionsList = updateResult.getRows("FormAction");
		while(ActionsList.hasNext())
		{                      //looping for on_success/on_submit
			Row oldActionRow = ActionsList.next();
			Row oldFormRow = updateResult.getRow("Form", oldActionRow);
			Row oldPageCompRow = updateResult.getRow("Page_Component", oldFormRow);
			try
			{
				Long workflowID = (Long)oldActionRow.get("WORKFLOW_ID");
				GenerateWorkFlow gen = new GenerateWorkFlow();
				String thisForm = (String)oldPageCompRow.get("COMPONENT_NAME");
				Vector wfstring = gen.generateWorkFlow(CreatorWorkflowMapper.createFromFormCompID((Long)oldActionRow.get("FORM_ID"),updateResult),false,"",workflowID,"appcreatorgen",thisForm);
				StringBuffer sb = new StringBuffer();
				GenerationUtil.generateBufferFromVector(sb, wfstring, 0);
				String expString = sb.toString();
				scriptHash.put(oldFormRow.get("FORM_ID")+"-"+oldActionRow.get("EVENT"),expString);
			}
			catch(Exception ex)
			{
				out.log(Level.SEVERE, "Exception",ex);
				throw new DataAccessException("Exception Occured on copying on_success/on_submit scripts in Form "+oldPageCompRow.get("COMPONENT_NAME"));
			}
		}
		return scriptHash;
	}
	
	
	/**
	 * The fetched rows are merged into a newly constructed data object. isCache chooses between
	 * the cached and the direct wrapper.
	 */
	public static DataObject getActionDetailsForFormId(Long formID, boolean isCache) throws DataAccessException{
		DataObject newDetails = DataAccess.constructDataObject();
		Column formIDCol = new Column("FormAction","FORM_ID");
		Criteria formCt = new Criteria(formIDCol, formID, 0);
		DataObject formActionDetails = null;
		SelectQuery sq = new SelectQueryImpl(new Table("FormAction"));
		sq.addSelectColumn(new Column(null, "*"));
		sq.setCriteria(formCt);
		if(isCache)
		{
			formActionDetails = CachedPersistenceWrapper.get(sq);
		}
		else
		{
			formActionDetails = PersistenceWrapper.get(sq);
		}
		newDetails.merge(formActionDetails);
		return newDetails;
	}

	
	/**
	 * Always read through the cache; rows are sorted by SEQUENCE_NUMBER.
	 */
	public static DataObject getAllPageComps(Long pageID) throws DataAccessException{
		Column pageColumn = new Column("Application_Page", "PAGE_ID");
		Criteria pageCt = new Criteria(pageColumn, pageID, 0);
		DataObject pageCompDetails = null;
		SelectQuery sq = QueryConstructor.getForPersonality("Page_Pers",pageCt);
		sq.addSortColumn(new SortColumn(new Column("Page_Component", "SEQUENCE_NUMBER"),true));
		pageCompDetails = CachedPersistenceWrapper.get(sq);
		return pageCompDetails;
	}
	
	
	
}
