package com.adventnet.appcreator.util;
import com.adventnet.appcreator.scheduler.utils.ScheduleIntegrationUtil;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.ExecuteWorkFlow;
import com.adventnet.db.persistence.metadata.PrimaryKeyDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.usagelimit.RecordCountUtil;
import java.sql.Date;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class FormUtil {
    private static Logger logger = Logger.getLogger(FormUtil.class.getName());
	// Duplicates the given records of a form: copies each field value, duplicates sub-form and
	// lookup relations, runs formulas and scripts on the new rows and saves them.
	public static DataObject duplicateRecord(HttpServletRequest request,
			Long appId, Long _formID, String tablename,
			List labelValueList, String[] values, List msgList,
			boolean isSubFormDuplicate) {
		logger.log(Level.SEVERE, "Method Usage Tracking Log for CompositeSubField CommonLinkName Changes in FormUtil.duplicateRecord");
		// msgList is a four-slot contract shared with the caller and with the sub-form recursion:
		// 0 success message, 1 list of per-record error value lists, 2 error message, 3 error flag
		// as a non-null Boolean. It is rebuilt in the same order before every return.
		String sucessmsg = (String) msgList.get(0);
		List errorlist = (List)msgList.get(1);
		String errmsg = (String) msgList.get(2);
		boolean error = (Boolean) msgList.get(3);
		String loginUser_Disp =(String)request.getAttribute("sharedByDisp");
		String loginUser =(String)request.getAttribute("sharedBy");
		String login_UserZUID = AppCreatorUtil.getLoginUserZuid(request); 
		String loginuser_name = AppCreatorUtil.getLoginUserName(request);//Login user Disp Name
		String ipAddress=AppCreatorUtil.getIPAddress(request);
		String frmTZone=request.getParameter("timeZone");
		if(frmTZone == null){		
			frmTZone=DataModelConstants.DEFAULTTIMEZONE;
	    }
		List workflowIDList = new ArrayList();
		List columnNamesList1 = new ArrayList();
		List labelNamesList1 = new ArrayList();
		List formComponentList = new ArrayList();
		// When the form has a script or a formula, each record's rows go into toaddScriptObj and
		// are saved inside the loop. Otherwise every record is collected in toaddObject and saved
		// once after the loop, and only if no error was flagged.
		Boolean isScript=AppCreatorUtil.isScriptPresent(_formID);
		long fileUploadSize = 0L;
		 String toTZone = DataModelConstants.DEFAULTTIMEZONE;
		 HashMap bidirecionalMap = new HashMap();//caching the result for further usage (bidirectional single select)
		 int valuecount=0;
		 if(AppCreatorUtil.isFormulaPresent(_formID))
		 {
			 isScript=true;
		 }
        DataObject formComponent = null;
		DataObject toaddObject = null, returnObj = null;
		DataObject pageComponent = null;	
		try {
			toaddObject = DataAccess.constructDataObject();
			returnObj=DataAccess.constructDataObject();
			formComponent =PersistenceUtil.getFormComponentDetailsForFormId (_formID,true);
		} 
		catch (Exception e) {
			error = true;
			logger.log(Level.SEVERE, "Exception", e);
		}
		try {
            pageComponent=PersistenceUtil.getFormDetails(_formID, false);
            String strformName = (String)pageComponent.getRow("Form").get("TABLE_NAME");  //base table name, used when running the OnCommit script
			Hashtable workflowTemplateVars=new Hashtable();
			String strPKCol = "";
			// A top-level call matches the ids in values against RECORD_LINK_ID. The sub-form
			// recursion passes sub-form primary keys, so it matches against the table's
			// "<table>_PK" column instead.
			if(isSubFormDuplicate ==false) {
				strPKCol = "RECORD_LINK_ID";
			}
			else {
				strPKCol = tablename+"_PK";
			}


			Table table1 = new Table("Form_Component");
			SelectQueryImpl selQuery = new SelectQueryImpl(table1);
			selQuery.addSelectColumn(new Column(null,"*"));
			selQuery.addSortColumn(new SortColumn("Form_Component","SEQUENCE_NUMBER", true));
			String id="ID";
			Criteria crit = new Criteria(new Column("Form_Component","FORM_ID"),_formID,0);
			crit = crit.and(new Criteria(new Column("Form_Component","LABEL_NAME"),id,1));
			selQuery.setCriteria(crit);
			DataObject dObj = AppCreatorUtil.getCachedPer().get(selQuery);
			Iterator iterForLabel =dObj.getRows("Form_Component");
			List errVec = new ArrayList();
			List errList = null;

			while(iterForLabel.hasNext())
			{
				Row rowToFindLabel =(Row) iterForLabel.next();
				String dispName =(String) rowToFindLabel.get("LABEL_NAME");
				int comptype = (Integer)rowToFindLabel.get("COMPONENT_TYPE");

				// The caller's labelValueList is appended to, not cleared. It receives display
				// names in SEQUENCE_NUMBER order, skipping the ID field and component type 14.
				if(!(dispName.equalsIgnoreCase("ID")) && comptype!= 14)
					labelValueList.add((String)rowToFindLabel.get("DISPLAY_NAME"));
			}

			Table table = new Table(tablename);
			SelectQueryImpl selectQuery = new SelectQueryImpl(table);
			selectQuery.addSelectColumn(new Column(null,"*"));
			Criteria crit1 = new Criteria(new Column(tablename,strPKCol),values,8);
	   		selectQuery.setCriteria(crit1);


			DataObject dObj1 = AppCreatorUtil.getCachedPer().get(selectQuery);
			Iterator iter1 =dObj1.getRows(tablename);
			Row oldRow = null;
			Boolean status = false;
			boolean isNewForm = isNewForm(_formID);
			Long loginUserId = AppCreatorAuthUtil.getUserID(login_UserZUID);
			if(loginUserId == null){
				loginUserId = AppCreatorAuthUtil.getPublicUserID();
			}
			while(iter1.hasNext())
			{
				valuecount++;
				oldRow=(Row)iter1.next();

				Row newRow = new Row(tablename);

				// errList collects this record's display values in component order. It reaches the
				// caller only when the OnSubmit script rejects the record.
				errList = new ArrayList();
				DataObject toaddScriptObj= DataAccess.constructDataObject();
				DataObject resultantObject = DataAccess.constructDataObject();
				for(Iterator iter= formComponent.getRows("Form_Component");iter.hasNext();)
				{
					Row formComponentRow =(Row)iter.next();
					String colName = null;
					String tempLabelName = (String)formComponentRow.get("LABEL_NAME");
					
					if(tempLabelName.equals("ID"))
						continue;
					colName = (String)formComponentRow.get("COLUMN_NAME");
					String labelName = AppCreatorUtil.replaceSpace(tempLabelName);
					Long formComponentID =(Long)formComponentRow.get("FORM_COMPONENT_ID");
					int fieldType =(Integer)formComponentRow.get("COMPONENT_TYPE");

					boolean uniq =(Boolean)formComponentRow.get("IS_UNIQUE");
					// pkNam is the first primary key column. pkVal is the source record's value in
					// it and is used to find that record's relation rows.
					PrimaryKeyDefinition pkd= MetaDataUtil.getTableDefinitionByName(tablename).getPrimaryKey();
					String pkNam =(String)pkd.getColumnList().get(0);	

					Long pkVal= (Long)oldRow.get(pkNam);
					if(AppCreatorUtil.containsRow(formComponent,"Form_External_Field","FORM_COMPONENT_ID",formComponentID))
					{
						Row formExLinkRow = formComponent.getRow("Form_External_Link_Field",new Criteria(new Column("Form_External_Link_Field","LINK_FORM_COMPONENT_ID"),formComponentID,0));
						Row formExLinkFCRow = formComponent.getRow("Form_Component",new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),formExLinkRow.get("FORM_COMPONENT_ID"),0));
						String linkColName = (String)formExLinkFCRow.get("COLUMN_NAME");
						Object value = oldRow.get(colName);
						Object valueID = oldRow.get(linkColName);
						// A unique field is left empty in the copy so it doesn't repeat a value
						// that must be unique. Non-unique lookups copy both the display column and
						// the linked id column.
						if(uniq == false)
						{
							newRow.set(colName,value);
							newRow.set(linkColName,valueID);
						}
						else
						{
							newRow.set(colName,null);
							newRow.set(colName,null);
						}
						if(value == null)
							errList.add("");
						else
						{
							errList.add(value);
							workflowTemplateVars.put(labelName,value);
						}
					}
					else if(AppCreatorUtil.containsRow(formComponent,"Form_Text_Field","FORM_COMPONENT_ID",formComponentID))
					{
            			// Only these four text subtypes are copied; other text fields are left
            			// unset in the new row.
            			if(AppCreatorUtil.containsRow(formComponent,"Form_Simple_Field","FORM_COMPONENT_ID",formComponentID)|| 
            				AppCreatorUtil.containsRow(formComponent,"Form_Password_Field","FORM_COMPONENT_ID",formComponentID)||
            				AppCreatorUtil.containsRow(formComponent,"Form_Image_Field","FORM_COMPONENT_ID",formComponentID)||
            				AppCreatorUtil.containsRow(formComponent,"Form_Url_Field","FORM_COMPONENT_ID",formComponentID)){
            				Object value = oldRow.get(colName);
            				if(uniq == false)
            				{
            					newRow.set(colName,value);
            				}
            				else
            				{
            					newRow.set(colName,null);
            				}
            				if(value == null)
            					errList.add("");
            				else
            				{
            					errList.add(value);
            					workflowTemplateVars.put(labelName,value);
            				}
            			}
					}
					else if(AppCreatorUtil.containsRow(formComponent,"Form_Phone_Field","FORM_COMPONENT_ID",formComponentID))
					{
						Object value = oldRow.get(colName);
						if(uniq == false)
						{
							newRow.set(colName,value);
						}
						else
						{
							newRow.set(colName,null);
						}
						if(value == null)
							errList.add("");
						else
						{
							errList.add(value);
							workflowTemplateVars.put(labelName,value);
						}
					}
					else if(AppCreatorUtil.containsRow(formComponent,"Form_File_Upload","FORM_COMPONENT_ID",formComponentID)) 
					{
						String pattern="[^a-zA-Z0-9_.-]{1,}";
						String oldFilePath = (String) oldRow.get(colName);
						logger.log(Level.INFO, "The filepath from dataobject is ::::::::"+oldFilePath+"and the column name is "+colName);
						if(oldFilePath != null && !oldFilePath.isEmpty())
						{
							// The new file name is the current epoch milliseconds plus the part
							// after the first underscore of the old name. Runs of characters
							// outside [a-zA-Z0-9_.-] become "_". For example, "17_my report.pdf"
							// becomes "<millis>_my_report.pdf". With no underscore, the whole old
							// name is kept.
							String newFilePath="";
							newFilePath= oldFilePath.substring(oldFilePath.indexOf("_") + 1);
							newFilePath = new java.util.Date().getTime() + "_" + newFilePath;
							newFilePath=newFilePath.replaceAll(pattern, "_");
							try{
							HashMap fileDetail = AppCreatorUtil.DuplicateFiles(oldFilePath, newFilePath, loginUser_Disp);
							if(fileDetail.size() > 0)
							{
								// The bytes copied are summed so the owner's attachment usage can
								// be raised once after the loop.
								fileUploadSize += (Long) fileDetail.get("fileSize");
							}
							}
							catch(Exception e)
							{
								error =true;
								errmsg = "Error inDuplicating the File please Try after sometime";
								errorlist.add("Error inDuplicating the File please Try after sometime     ");
								logger.log(Level.SEVERE, "Exception", e);
							}
							if(uniq == false)
							{
								newRow.set(colName,newFilePath);
							}
							else
							{
								newRow.set(colName,null);
							}
							if(newFilePath == null)
								errList.add("");
							else
							{
								errList.add(newFilePath);
								workflowTemplateVars.put(labelName,newFilePath);
							}
						}
					}
					// This starts a new if chain, so it is tested for every component, including
					// ones already handled above.
					if(AppCreatorUtil.containsRow(formComponent,"Form_Email_Field","FORM_COMPONENT_ID",formComponentID))
					{
						Object value = oldRow.get(colName);
						if(uniq == false)
						{
							newRow.set(colName,value);
						}
						else
						{
							newRow.set(colName,null);
						}
						if(value == null)
							errList.add("");
						else
						{
							errList.add(value);
							workflowTemplateVars.put(labelName,value);
						}
					}
					else if(AppCreatorUtil.containsRow(formComponent,"Form_Date_Field","FORM_COMPONENT_ID",formComponentID))
					{
						Object value = oldRow.get(colName);
						if(uniq == false)
						{
							newRow.set(colName,value);
						}
						else
						{
							newRow.set(colName,null);
						}
						
						String val="";
						if(value !=null){
							if(value instanceof Date){
								Date d = (Date)value;									
								// The template variable receives the date even when its display
								// string stays empty.
								workflowTemplateVars.put(labelName,d);
								if(d.getTime()!=-19800000L){
									SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
									val=df.format(d);
								}								
							}
							if(value instanceof Timestamp){
								Timestamp d = (Timestamp)value;
								// toTZone is always the default zone. Timestamps are shifted from
								// it into the request's timeZone before formatting and before they
								// go to the scripts.
								d = DateTimeUtil.convertTimeZone(d, toTZone,frmTZone);	
								workflowTemplateVars.put(labelName,d);
								if(d.getTime()!=-19800000L){
									SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
									val=df.format(d);
								}
							}
						}
						errList.add(val);
					}
					else if(AppCreatorUtil.containsRow(formComponent,"Form_Text_Area","FORM_COMPONENT_ID",formComponentID))
					{
						Object value = oldRow.get(colName);
						if(uniq == false)
						{
							newRow.set(colName,value);
						}
						else
						{
							newRow.set(colName,null);
						}
						if(value == null)
							errList.add("");
						else
						{
							errList.add(value);
							workflowTemplateVars.put(labelName,value);
						}
					}
					else if(AppCreatorUtil.containsRow(formComponent,"Form_Rich_Text_Field","FORM_COMPONENT_ID",formComponentID))
					{
						Object value = oldRow.get(colName);
						if(uniq == false)
						{
							newRow.set(colName,value);
						}
						else
						{
							newRow.set(colName,null);
						}
						if(value == null)
							errList.add("");
						else
						{
							errList.add(value);
							workflowTemplateVars.put(labelName,value);
						}
					}
					else if(AppCreatorUtil.containsRow(formComponent,"Form_Script_Field","FORM_COMPONENT_ID",formComponentID))
					{
						// Script fields are not copied. Their workflows are collected and run
						// after all fields are set, because the workflows read
						// workflowTemplateVars.
						Row scriptFieldRow = formComponent.getRow("Form_Script_Field",formComponentRow);
						Long workflowId = (Long)scriptFieldRow.get("WORKFLOW_ID");
						workflowIDList.add(workflowId);
						columnNamesList1.add(colName);
						labelNamesList1.add(tempLabelName);
						formComponentList.add(formComponentID);
					}
					else if(AppCreatorUtil.containsRow(formComponent,"Form_Check_Box","FORM_COMPONENT_ID",formComponentID))
					{
						Object value = oldRow.get(colName);
						if(uniq == false)
						{
							newRow.set(colName,value);
						}
						else
						{
							newRow.set(colName,null);
						}
						errList.add(value);
						// The value is unboxed as a Boolean, so a stored checkbox must be non-null
						// here.
						if(((Boolean)value).booleanValue())
							workflowTemplateVars.put(labelName,Boolean.TRUE);
						else
							workflowTemplateVars.put(labelName,Boolean.FALSE);
					}
					else if(AppCreatorUtil.containsRow(formComponent,"Form_Number_Field","FORM_COMPONENT_ID",formComponentID) )
					{
						Object value = oldRow.get(colName);
						if(uniq == false)
						{
							newRow.set(colName,value);
						}
						else
						{
							newRow.set(colName,null);
						}
						if(value == null)
							errList.add("");
						else
						{
							errList.add(value);
							workflowTemplateVars.put(labelName,value);
						}
					}
					else if(AppCreatorUtil.containsRow(formComponent,"Form_System_Select","FORM_COMPONENT_ID",formComponentID))
					{
						// The added-user and modified-user id columns get the current user's id,
						// which falls back to the public user id. All other system columns are
						// copied unchanged.
						if (colName.equals(DataModelConstants.COLUMN_ADDEDUSER_ID) || colName.equals(DataModelConstants.COLUMN_MODIFIEDUSER_ID)) {
							newRow.set(colName,loginUserId);
						}
						else
						{
							Object value = oldRow.get(colName);
							newRow.set(colName,value);
						}
					}
					else if(fieldType == 29)
					{
						Object value = oldRow.get(colName);
						newRow.set(colName,value);
						if(value == null)
							errList.add("");
						else
						{
							errList.add(value);
							workflowTemplateVars.put(labelName,value);
						}
					}
					else if(AppCreatorUtil.containsRow(formComponent,"Form_Select","FORM_COMPONENT_ID",formComponentID))
					{
						Long formCompId = (Long)formComponentRow.get("FORM_COMPONENT_ID");
						Criteria mulcri = new Criteria(new Column("Form_Multi_Select", "FORM_COMPONENT_ID"), formCompId, 0);
						Row formMulSelRow = formComponent.getRow("Form_Multi_Select", mulcri);
						boolean isSubForm = false;
						if(formMulSelRow != null) {
							int multiSelType = (Integer) (formMulSelRow.get("DISPLAY_TYPE"));
							// Multi-selects with these display types are treated as sub-forms, and
							// their linked records are duplicated too.
							if(multiSelType == 99 || multiSelType == 97){
								isSubForm =true;
							}
						}
						if (isSubForm)//multi select
						{
							Row subFormNewrow = null;
							DataObject retobj = null;
							List subFormMsgList = new ArrayList();
							
							Row formSelRow = formComponent.getRow("Form_Select_Option",new Criteria(new Column("Form_Select_Option","FORM_COMPONENT_ID"),formComponentID,0));
							Long refFormCompId = (Long)formSelRow.get("REF_FORM_COMPONENT_ID");
							String mapTableName = (String)formSelRow.get("TABLE_NAME");
							
							String subFormSuccessMsg = null;
							String subFormErrMsg = "Error occurred while duplicating records";
							request.getParameter("viewstatus");
							Long refFormID = AppCreatorUtil.getFormId(refFormCompId);
							Long refAppId=0L;
							List subFormErrorlist = new ArrayList();
							String refTableName = AppCreatorUtil.getTableNameOfForm(refFormID);
							
							List<String> subFormLabelValueList = new ArrayList<String>();
							
							boolean subFormError = false;
							// The mapping table's primary key has two columns. The first holds the
							// parent record's key and the second holds the sub-form record's key.
							PrimaryKeyDefinition pkdef = MetaDataUtil.getTableDefinitionByName(mapTableName).getPrimaryKey();
							String pk1 = (String)pkdef.getColumnList().get(0);
							String pk2 = (String)pkdef.getColumnList().get(1);
							
							SelectQuery sq = new SelectQueryImpl(new Table(mapTableName));
							sq.addSelectColumn(new Column(null,"*"));
							sq.setCriteria(new Criteria(new Column(mapTableName,pk1),pkVal,0));
							DataObject refDob = AppCreatorUtil.getPersistence().get(sq);
							int i=0;
							List subFormValList = new ArrayList();
							for(Iterator itr = refDob.getRows(mapTableName) ; itr.hasNext();) {
								Row mapRow = (Row)itr.next();
								String recPk = Long.toString((Long)mapRow.get(pk2));
								subFormValList.add(recPk);
								i++;
							}
							
							String[] subFormValues = (String[])subFormValList.toArray(new String[0]);
							Row row=null ;
							try{
								DataObject refdobj = AppCreatorUtil.getAppDetailsForCompId(refFormID);
								row = refdobj.getRow("WebApplication");
							}
							catch(Exception ee){ 
								logger.log(Level.SEVERE, "Exception", ee);
							}
							//Evaluation check
							if(row!=null){
								// refAppId stays 0 when the sub-form's application row cannot be
								// read, and then none of the status or limit checks run.
								refAppId=(Long)row.get("APPLICATION_ID");
								int evalappstatus=(Integer)row.get("EVALUATION_STATUS");
								int appstatus=(Integer)row.get("STATUS");
								if(appstatus == DataModelConstants.WebApplicationStatus.DISABLE.getIntValue()){
									subFormError = true;
									// Users in role "2" get a message saying what to change.
									// Others are told to contact the owner.
									if(request.isUserInRole("2")){
										  subFormErrMsg = "The SubForm application is disabled. You cannot duplicate any records in that.\\nPlease enable that application in the Home Page and then duplicate records." ;
									  }
									  else{
										  subFormErrMsg = "The SubForm application is disabled. Please contact the owner of this application." ;
									  }
								}
								else if(evalappstatus==2){
									subFormError = true;
									if(request.isUserInRole("2")){
										  subFormErrMsg = "The SubForm application is disabled. You cannot duplicate any records in that.\\nPlease upgrade that application and then duplicate records." ;
									  }
									  else{
										  subFormErrMsg = "The SubForm application is disabled. Please contact the owner of this application." ;
									  }
								  }
								else{
									  Hashtable recCountHash = CassandraUtil.getRecordCount();
									  long curRecVal = (Long) recCountHash.get("currentCount");
									  long recMaxVal = (Long) recCountHash.get("maximumCount");
									  // The limit is checked against the number of parent records
									  // being duplicated. For example, a current count of 98, a
									  // maximum of 100 and 3 values gives 101 > 100, so the
									  // sub-form copy is refused.
									  if((curRecVal + values.length) > recMaxVal) {
										  subFormError = true;
										  if(request.isUserInRole("2")){
											  subFormErrMsg = "Usage limit reached for the SubForm Application. Your limit is "+recMaxVal+". Your current count is "+curRecVal+".\\nYou are trying to duplicate "+values.length+" records. Please purchase Add ons or delete some records in that application." ;
										  }
										  else{
											  subFormErrMsg = "Error : Usage limit reached for the SubForm Application. Please contact the owner of this application." ;
										  }
									  }
								  }
							}
							subFormMsgList.add(subFormSuccessMsg);
							subFormMsgList.add(subFormErrorlist);
							subFormMsgList.add(subFormErrMsg);
							subFormMsgList.add(subFormError);
							if(subFormError == false && subFormValues != null ){
							// The recursion passes true, so the sub-form ids gathered above are
							// matched against the sub-form table's own primary key. Only the
							// copies it returns are linked to the new parent row.
							retobj =  duplicateRecord(request, refAppId, refFormID, refTableName, subFormLabelValueList, subFormValues, subFormMsgList, true);
							
							
							for(Iterator mapItr = retobj.getRows(refTableName); mapItr.hasNext();){
								Row nRow = (Row)mapItr.next();
								Long nRecId = (Long)nRow.get(refTableName+"_PK");
								subFormNewrow = new Row(mapTableName);
								// Each mapping row pairs the new parent row's key with one freshly
								// copied sub-form record.
								subFormNewrow.set(pk1, newRow.get(pkNam));
								subFormNewrow.set(pk2, nRecId);
								if(isScript){
									toaddScriptObj.addRow(subFormNewrow);
								}
								else{
									toaddObject.addRow(subFormNewrow);
								}
							}
							}
							else{
								// A blocked sub-form replaces the caller's messages with the
								// sub-form's and returns null. This skips the post-loop save, the
								// record count, the file quota and the report sync. Records
								// already saved inside the loop on the script path stay saved.
								msgList.clear();
								msgList.add(subFormSuccessMsg);
								msgList.add(subFormErrorlist);
								msgList.add(subFormErrMsg);
								msgList.add(subFormError);
								return null;
							}
							
						}
						else  //single select
						{
							// retrieving the mapping table name from Form_Select_Option
							formComponent.getRow("Form_Select",new Criteria(new Column("Form_Select","FORM_COMPONENT_ID"),formComponentID,0));
							Table pickTab = new Table("Form_Select_Option");
							SelectQueryImpl Query = new SelectQueryImpl(pickTab);
							Query.addSelectColumn(new Column(null,"*"));
							Criteria cri = new Criteria(new Column("Form_Select_Option","FORM_COMPONENT_ID"),formComponentID,0);
							Query.setCriteria(cri);
							DataObject dObject = AppCreatorUtil.getCachedPer().get(Query);
							Iterator iterforpick = dObject.getRows("Form_Select_Option");
							// At least one Form_Select_Option row must exist for this field, or
							// next() throws and the outer catch flags the error.
							Row rowforpick = (Row)iterforpick.next();
							String name = (String) rowforpick.get("TABLE_NAME");
							Long refId = (Long) rowforpick.get("REF_FORM_COMPONENT_ID");
							String refTableName = PersistenceUtil.getTableName(refId);


							Table tab1 = new Table("Form_Component");
							SelectQueryImpl selQuery3 = new SelectQueryImpl(tab1);
							selQuery3.addSelectColumn(new Column(null,"*"));
							Criteria crit2 =new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),refId,0);
							selQuery3.setCriteria(crit2);
							DataObject dObj4 = AppCreatorUtil.getCachedPer().get(selQuery3);
							Iterator iter2 = dObj4.getRows("Form_Component");
							Row rows1 =(Row) iter2.next();
							String refColName = (String)rows1.get("COLUMN_NAME");


							Table tabletb = new Table(name);
							SelectQueryImpl sQuery = new SelectQueryImpl(tabletb);
							sQuery.addSelectColumn(new Column(null,"*"));
							Criteria cr = new Criteria(new Column(name,pkNam),pkVal,0);
							sQuery.setCriteria(cr);
							DataObject dObject1  = AppCreatorUtil.getCachedPer().get(sQuery);
							Iterator refiter = dObject1.getRows(name);

							Row RLnewrow = null;
							Row rows = null;
							Object value = null;
							StringBuffer sb = new StringBuffer();
							List valueList = new ArrayList();
							boolean isOtherSideCompSingleSelect=false;
							
							// Only a cached true skips the lookup. A cached false, or no entry,
							// runs the query again.
							if(bidirecionalMap.get(formComponentID)!=null && (Boolean)bidirecionalMap.get(formComponentID)){
								isOtherSideCompSingleSelect = (Boolean)bidirecionalMap.get(formComponentID);
							}
							else{
								
								SelectQuery sq = new SelectQueryImpl(new Table("Form_Select_Option"));
								sq.addJoin(new Join("Form_Select_Option","Form_Component",new String[] {"FORM_COMPONENT_ID"},new String[] {"FORM_COMPONENT_ID"},2));
								sq.addSelectColumn(new Column(null, "*"));
								Criteria othereSideRowCrit = new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"),formComponentID,1);
								othereSideRowCrit = new Criteria(new Column("Form_Select_Option", "TABLE_NAME"),(String)rowforpick.get("TABLE_NAME"),0).and(othereSideRowCrit);
								sq.setCriteria(othereSideRowCrit);
								DataObject relTableDo = AppCreatorUtil.getPersistence().get(sq);
								Row otherSideComp = relTableDo.getRow("Form_Select_Option");
								if(otherSideComp!=null){
									Row otherSideLookupCompRow = relTableDo.getRow("Form_Component",otherSideComp);
									int otherSideCompType = (Integer)otherSideLookupCompRow.get("COMPONENT_TYPE");
									if(otherSideCompType == 12 || otherSideCompType == 13){
										isOtherSideCompSingleSelect=true;
									}
								}
							}
							bidirecionalMap.put(formComponentID,isOtherSideCompSingleSelect);
							// When the other side of the relation is a single select, no mapping
							// rows are copied. The field then shows an empty string in errList.
							if(!isOtherSideCompSingleSelect){
							while(refiter.hasNext())
							{
								rows =(Row) refiter.next();
								PrimaryKeyDefinition pkd1= MetaDataUtil.getTableDefinitionByName(name).getPrimaryKey();
								String firstPk =(String)pkd1.getColumnList().get(0);
								String secondPk =(String)pkd1.getColumnList().get(1);
								TableDefinition td = MetaDataUtil.getTableDefinitionByName(refTableName);
								boolean isTableContainsColumn = td.hasColumn(firstPk);
								String selName = "";
								String sel = "";
								// The referenced table's own key column is found by checking which
								// of the two mapping key columns exists in that table. The other
								// column receives the new record's key.
								if(isTableContainsColumn)
								{
									selName = firstPk;
									sel = secondPk;
								}
								else
								{
									selName = secondPk;
									sel = firstPk;
								}
								Object selVal = rows.get(selName);
								Object setpkVal = newRow.get(pkNam);
								RLnewrow = new Row(name);

								RLnewrow.set(selName,selVal);
								RLnewrow.set(sel,setpkVal);	  


								Table rr  =new Table(refTableName);
								SelectQueryImpl selQuery2 = new SelectQueryImpl(rr);
								selQuery2.addSelectColumn(new Column(null,"*"));
								Criteria ct = new Criteria(new Column(refTableName,selName),selVal,0);
								selQuery2.setCriteria(ct);

								DataObject dObj3 = AppCreatorUtil.getCachedPer().get(selQuery2);
								resultantObject.merge(dObj3);
								Iterator iter3 = dObj3.getRows(refTableName);
								Row rows2 = (Row)iter3.next();
								value = rows2.get(refColName);
								if(value != null)
									valueList.add(value);

								// Null display values are skipped, but the comma still depends
								// only on whether more mapping rows follow. For example, values a,
								// null and c give "a,,c".
								if(value != null)
									sb.append(value.toString());
								if(refiter.hasNext())
								{
									sb.append(",");
								}
								if(isScript)
									toaddScriptObj.addRow(RLnewrow);
								else
									toaddObject.addRow(RLnewrow);    
							}
							}	
							errList.add(sb.toString());
							if(AppCreatorUtil.containsRow(formComponent,"Form_Single_Select","FORM_COMPONENT_ID",formComponentID))
							{
								if(valueList.size()>0)
									workflowTemplateVars.put(labelName,valueList.get(0));
							}
							else if(AppCreatorUtil.containsRow(formComponent,"Form_Multi_Select","FORM_COMPONENT_ID",formComponentID))
							{
								workflowTemplateVars.put(labelName,valueList);
							}

						}
					}
				}

				// The copy gets new audit values. The user-name columns are written only for forms
				// where isNewForm is false.
				Timestamp addedTime=new Timestamp(System.currentTimeMillis());
				if(!isNewForm) {
					newRow.set("ADDED_USER",loginuser_name);
					newRow.set("MODIFIED_USER",loginuser_name);
				}
				newRow.set("ADDED_TIME",addedTime);
				newRow.set("MODIFIED_TIME",addedTime);
				newRow.set("RECORD_TYPE",Integer.valueOf(1));
				if(ZohoCreatorUtil.hasIPAddressColumns(tablename)) {
					HashMap<String, ZCFormField> ipAddressFieldsMap = ZCFormWrapper.getInstance(_formID).getFormFieldsMap(FormConstants.IP_FIELDS_LIST);
					newRow.set(ipAddressFieldsMap.get("Added_User_IP_Address").getColumnName(),ipAddress);
					newRow.set(ipAddressFieldsMap.get("Modified_User_IP_Address").getColumnName(),ipAddress);
				}      
				// Audit template variables are filled in only when none of these six labels were
				// set by the fields above.
				if(!workflowTemplateVars.containsKey(DataModelConstants.LABEL_ADDEDUSER) &&
						!workflowTemplateVars.containsKey(DataModelConstants.LABEL_ADDEDTIME) &&
						!workflowTemplateVars.containsKey(DataModelConstants.LABEL_MODIFIEDUSER) &&
						!workflowTemplateVars.containsKey(DataModelConstants.LABEL_MODIFIEDTIME) && 
						!workflowTemplateVars.containsKey(DataModelConstants.LABEL_ADDED_IP_ADDRESS) && 
						!workflowTemplateVars.containsKey(DataModelConstants.LABEL_MODIFIED_IP_ADDRESS))
				{
					workflowTemplateVars.put(DataModelConstants.LABEL_ADDEDUSER,loginuser_name);
					workflowTemplateVars.put(DataModelConstants.LABEL_ADDEDTIME,DateTimeUtil.convertTimeZone(addedTime, toTZone, frmTZone));
					workflowTemplateVars.put(DataModelConstants.LABEL_MODIFIEDUSER,loginuser_name);
					workflowTemplateVars.put(DataModelConstants.LABEL_MODIFIEDTIME,DateTimeUtil.convertTimeZone(addedTime, toTZone, frmTZone));
				}
				if(isScript)
					toaddScriptObj.addRow(newRow);
				else
					toaddObject.addRow(newRow);
				// The request attribute "sharedBy" must be a numeric string, or the Long
				// constructor throws and the whole copy is flagged as an error.
				ClientInterfaceImpl clientObject = new ClientInterfaceImpl(appId, _formID, new Long(loginUser), null);
                clientObject.setUserLocale(AppCreatorUtil.getLocale(request));
                String timeZone=AppScriptUtil.getUserTimeZoneFromIAM(login_UserZUID);
				clientObject.setUserTimeZone(timeZone);
				Boolean isPortal = request.getAttribute("isPortal") != null ? ((Boolean) request.getAttribute("isPortal")).booleanValue() : false;
                String loginUserEmail = null;
				// Portal users get the email from the current login. Everyone else gets it from
				// their ZUID.
				if (isPortal)
				{
					loginUserEmail = AppCreatorUtil.getLoginUserEmail();
				}
				else
				{
					loginUserEmail = AppCreatorUtil.getEmailFromUserName(login_UserZUID);
				}
				AppScriptUtil.calculateFormula(appId,newRow,workflowTemplateVars,workflowIDList,columnNamesList1,labelNamesList1,formComponentList,loginUser_Disp,AppCreatorUtil.getEmailFromUserName(loginUser),loginuser_name, loginUserEmail,ipAddress, clientObject, loginUser);
				for(int p=0;p<workflowIDList.size();p++)
				{
					Long workflowid = (Long)workflowIDList.get(p);
					String colName = (String)columnNamesList1.get(p);
					String labelName =(String) labelNamesList1.get(p);
					Long formcompId = (Long)formComponentList.get(p);
					Object value = null;
					try{
						ExecuteWorkFlow exec = new ExecuteWorkFlow();
						exec.start("appcreatorgen",workflowid,workflowTemplateVars, clientObject, true, false, new ConnectionInterfaceImpl(clientObject.getAppId()));

						WorkFlowMessage wfMessage =exec.getMessage();

						value = wfMessage.getTemplateData(com.adventnet.appcreator.wel.util.CommonUtil.getWorkflowNameWithoutNSpace(workflowid),labelName);

					}
					catch(Exception e)
					{
						error =true;
          				logger.log(Level.SEVERE, "Exception", e);
					}

				}
				java.util.Date startUpDate = new java.util.Date();
				long starttime = startUpDate.getTime();
				if(isScript)
				{
					status = false;
					List wfInstanceList = new ArrayList();
					String adminMailID = AppCreatorUtil.getEmailFromUserName(loginUser);
					String loginMailID = loginUserEmail;
					try
					{
						AppScriptUtil.setAdminAndLoginDetails(workflowTemplateVars,loginUser_Disp, adminMailID,loginuser_name, loginMailID,ipAddress);
					 	 status = AppScriptUtil.executeOnSubmit(pageComponent, workflowTemplateVars,wfInstanceList, clientObject,new Hashtable());
						request.setAttribute("status",status);
						
					}
					catch(Exception exp1)
					{
						error = true;
          				logger.log(Level.SEVERE, "Exception", exp1);
					}
					java.util.Date endUpDate = new java.util.Date();
					long endtime=endUpDate.getTime();
					
					// A rejected record is not saved. Its values are reported, and its per-record
					// toaddScriptObj is dropped when the loop moves on.
					if(status != null && (Boolean)status == false)
					{
						errorlist.add(errList);
						continue;
					}

					// In script mode each record is persisted immediately, before OnCommit runs,
					// so a later failure does not undo earlier records.
					returnObj.merge(AppCreatorUtil.getPersistence().add(toaddScriptObj));
					//creating the type 3 schedule
					ScheduleIntegrationUtil.addType3DataSchedule(_formID, pageComponent, toaddScriptObj);
					java.util.Date startUpDate1= new java.util.Date();
					starttime=startUpDate1.getTime();
					//Applying the OnCommit Script 
					try
					{
						// The row is taken from toaddScriptObj after the add so that ID is read
						// from the saved row. Formulas run again, and an update is issued only if
						// they changed a column.
						newRow = toaddScriptObj.getRow(newRow.getTableName(),newRow);
						workflowTemplateVars.put("ID",(Long)newRow.get("RECORD_LINK_ID"));
						AppScriptUtil.calculateFormula(appId,newRow,workflowTemplateVars,workflowIDList,columnNamesList1,labelNamesList1,formComponentList,loginUser_Disp,AppCreatorUtil.getEmailFromUserName(loginUser),loginuser_name, loginUserEmail,ipAddress, clientObject, loginUser);
						if (newRow.getChangedColumnIndices() != null) {
							toaddScriptObj.updateRow(newRow);
							AppCreatorUtil.getPersistence().update(toaddScriptObj);
						}
						AppScriptUtil.executeOnCommit(pageComponent,AppScriptUtil.getPkValue(toaddScriptObj.getRow(strformName)),wfInstanceList, appId,loginUser_Disp,adminMailID,loginuser_name,loginMailID,ipAddress, false,new Hashtable(),formComponent,workflowTemplateVars,toaddScriptObj,resultantObject, clientObject, loginUser);
					} 
					catch (Exception exp)
	  				{
						error = true;
					}
	  				java.util.Date endUpDate1= new java.util.Date();
					endtime=endUpDate1.getTime();
				}
			}
			if(valuecount==1){
				sucessmsg=AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.viewlive.duplicatemsg");
			}
			else{
				sucessmsg=AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.viewlive.duplicatemsg");
			}
		}
		catch(Exception e){
			error = true;
			logger.log(Level.SEVERE, "Exception", e);
		}
		try
		{
			// The non-script path writes everything in one add and only when no error was flagged.
			// The type 3 schedule is still created either way.
			if(isScript == false)
			{
				if(error == false)
				{
					returnObj = AppCreatorUtil.getPersistence().add(toaddObject);
				}
				//creating the type 3 schedule
				ScheduleIntegrationUtil.addType3DataSchedule(_formID, pageComponent, toaddObject);
			}

		}
		catch(Exception e)
		{
			error =true;
			logger.log(Level.SEVERE, "Exception", e);
		}
		try
		{
			//To update the records count of the form
			RecordCountUtil.increaseCountForForm(_formID.longValue(), valuecount);
			// The quota update uses the total bytes copied for all file-upload fields across all
			// records.
			BusinessUtil.checkAndUpdFileAttCnt((String)request.getAttribute("sharedBy"), fileUploadSize, true);
		}
		catch(Exception e)
		{
			error =true;
			logger.log(Level.SEVERE, "Exception", e);
		}
		try
		{
			List recLinkIDList = new ArrayList();
			List pkValueList = new ArrayList();
			// Only base-table rows present in returnObj are sent to Reports. With nothing saved,
			// both lists are empty.
			for(Iterator baseTableItr = returnObj.getRows("t_" + _formID); baseTableItr.hasNext();) {
				Row baseTableRow = (Row)baseTableItr.next();
				recLinkIDList.add((Long)baseTableRow.get("RECORD_LINK_ID"));
				pkValueList.add(AppScriptUtil.getPkValue(baseTableRow));
			}
			HashMap paramsMap = ReportsUtil.getParamsMapForSynching(request,_formID);
			logger.log(Level.FINE, "REPORTSINTEGTASK DEBUG :: FORMUTIL ADD RECORD ACTION");
			ReportsUtil.syncRecordsInZohoReports("ADDRECORD", paramsMap, recLinkIDList, pkValueList);
		}
		catch(Exception e)
		{
			error = true;
			logger.log(Level.SEVERE, "Exception", e);
		}
		msgList.clear();
		msgList.add(sucessmsg);
		msgList.add(errorlist);
		msgList.add(errmsg);
		msgList.add(error);
		return returnObj;
	}
  
}
