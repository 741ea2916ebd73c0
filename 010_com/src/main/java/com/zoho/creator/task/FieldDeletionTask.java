/*
 * Deletes a form field and what depends on it, in two phases. invokeFieldDeleteAndDependencies
 * reads the field's component DataObject and records each dependency as a schedule input made of a
 * key, a type code and a value. executeTask later reads those inputs back and drops scripts,
 * caches, files, columns or the relation table, and report columns. Some work is not deferred:
 * script-file workflow rows, and report columns during an ADLM publish, are removed in the first
 * phase. The schedule inputs are the only state passed between the phases.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.appcreator.util.ScriptDraftUtil;
import com.adventnet.appcreator.wel.util.WELUtil;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.keyconstraint.KeyConstraintManager;
import com.zoho.creator.deluge.populate.FilePopulation;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.detailsholder.FieldDetails;
import com.zoho.creator.edit.form.detailsholder.FormDetails;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.bean.PivotAnalyticsApp;
import com.zoho.creator.edit.view.bean.PivotAnalyticsData;
import com.zoho.creator.edit.view.bean.PivotColumn;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.filestorage.impl.FormFieldStorageImpl;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.v2.form.FormDSHolder;
import com.zoho.creator.packages.v2.installation.schedule.ADLMScheduleTask;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;
import com.zoho.creator.scheduler.AppPublishSystemSchedule;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

public class FieldDeletionTask extends ADLMScheduleTask{
	private static Logger logger=Logger.getLogger(FieldDeletionTask.class.getName());
	/**
	 * Type codes stored in each input's TYPE field; executeTask switches on them. For a code that
	 * carries two values, such as COLUMNNAME or FK_CONSTRAINT_NAME, the KEY tells the first value
	 * from the second.
	 */
	public static final String COLUMNNAME="1";
	public static final String WORKFLOWID="2";
	public static final String REPORT_TABLE_ID="3";
	public static final String FORMCOMPID="4";
	public static final String COMPTYPE="5";
	public static final String APPLICATION_ID="6";
	public static final String DISPLAY_TYPE="7";
	public static final String FORM_ID="8";
	public static final String TABLENAME="11";
	public static final String REPORTCOLUMNNAME="31";
	public static final String REPORTID="32";
	public static final String REPORTINDEXSIZE="33";
	public static final String FK_CONSTRAINT_NAME="111";
	/**
	 * Filled one indexed entry at a time by getCurrentInstance while inputs are parsed, then
	 * consumed by handleReportDeletion; it stays null when no report inputs arrive.
	 */
	private List<ReportArgs> reportArgs;


  /**
   * Parses every input first, acting at once only on workflow and form-component ids. It then
   * chooses between a relation-table drop and a column drop, and finishes with report cleanup.
   * Failures caught inside the helper methods are only logged, so they leave the status at
   * SUCCESS. A parse error or an uncaught exception sets ERROR instead.
   */
  @Override
  public void executeTask(SystemScheduler zcSystemSchedule) {
	  // Replaced by SUCCESS only if the whole try block completes; the finally block records
	  // whichever value it holds.
	  AppPublishSystemSchedule.Status status =  AppPublishSystemSchedule.Status.IN_PROGRESS;
	try
    {
    	  logger.log(Level.SEVERE,"Executing FieldDeletionTask ");
    	  
		  String colName=null;
		  String colName1=null;
		  String tableName=null;
		  Long applicationId=null;
		  Long formId=null;
		  Long formCompId=null;
		  Integer compType=0;
		  Integer displayType=0;
		  // Set by either a COLUMNNAME or a TABLENAME input, so a table name alone also enables
		  // the drop branches below.
		  boolean isdropColumn = Boolean.FALSE;
		  boolean hasCompositeData = Boolean.FALSE;
		  String fkConstraintName=null;
		  String fkConstraintName1=null;
		  ReportArgs repArgTempVar=null;
          Iterator<Map<String, String>> defTaskInputList = zcSystemSchedule.getTaskInput();
          logger.log(Level.INFO, "Task Input List :: {0} ", defTaskInputList);
          while (defTaskInputList.hasNext()){
            Map<String,String> defTaskInputMap=defTaskInputList.next();
            String variableName=defTaskInputMap.get("KEY");
            String variableType = defTaskInputMap.get("TYPE");
            String variableValue=defTaskInputMap.get("VALUE");
            // Switch on a String type code. An input whose TYPE is null would throw
            // NullPointerException here and end the task with ERROR.
            switch(variableType){
            	case APPLICATION_ID: applicationId = Long.parseLong(variableValue.toString());
            				break;
            	case FORM_ID: formId = Long.parseLong(variableValue.toString());
            				break;
            	case COLUMNNAME: 	if(variableName.equals("ColumnName")){
            							colName = variableValue;
            						} else{
            							colName1 = variableValue;
            						}
            						isdropColumn = Boolean.TRUE;
            				break;
            	// Runs during parsing, once per WORKFLOWID input; the first phase may send up to
            	// three of them.
            	case WORKFLOWID: 	handleScriptDeletion(Long.valueOf(""+variableValue));
						break;
            	// Keys such as "ReportTableId_0" share the numeric suffix, so the three report
            	// values for one column land in the same ReportArgs.
            	case REPORT_TABLE_ID:	repArgTempVar = getCurrentInstance(variableName);
						    			repArgTempVar.reportTableId = Long.valueOf(""+variableValue);
				 		break;
            	case REPORTCOLUMNNAME:	repArgTempVar = getCurrentInstance(variableName);
						    			repArgTempVar.reportColumnName = variableValue;
						break;
            	case REPORTID:		repArgTempVar = getCurrentInstance(variableName);
						    			repArgTempVar.reportId = Long.valueOf(""+variableValue);
				 		break;
		 		// Two FORMCOMPID inputs can arrive, "FormComponentId" and "FormComponentId1". Each
		 		// one drops its cache, but formCompId keeps whichever was read last.
		 		case FORMCOMPID: 	formCompId = Long.parseLong(variableValue.toString());
 									handleCacheDrop(variableValue);
 						break;
		 		case TABLENAME: tableName = variableValue;
		 						isdropColumn = Boolean.TRUE;
		 				break; 
		 		case COMPTYPE : compType = Integer.parseInt(""+variableValue);
		 							// Codes 33 and 34 mark composite data, which must be removed
		 							// through deleteCompositeData before the column itself is
		 							// dropped.
		 							if(compType==33 || compType==34){
		 								hasCompositeData = Boolean.TRUE;
		 							}
		 				break;
		 		case DISPLAY_TYPE : displayType = Integer.parseInt(""+variableValue);
            				break;
            	case FK_CONSTRAINT_NAME: if(variableName.equals("FKConstraintName")){
            								fkConstraintName=variableValue;
            							}	
            							else{
            								fkConstraintName1=variableValue;
            							}
            				break;
            }
          }
          if(compType==42){
        	  //delete barcode image files
        	  try{
        		  new FormFieldStorageImpl(applicationId,formId,formCompId).deleteAllFilesInFormField();
        	  }
        	  catch(Exception ex){
        		  logger.log(Level.SEVERE,"Exception in deleting barcode field images for AppId-{0},FormId-{1},FieldId-{2}...",new Object[]{applicationId,formId,formCompId});
        		  logger.log(Level.SEVERE,"Exception in deleting barcode field images is-",ex);
        	  }
          }
          // Matches the multi-select system-lookup path of invokeFieldDeleteAndDependencies. That
          // path sends DisplayType 101 and the relation table name as TableName, so the whole
          // table is dropped instead of a column.
          if(compType == 30 && displayType == 101 && isdropColumn){
        	  RelTableDropTask.dropRelTable(tableName);
          }
          else{
	          // The column must still exist in the table, so a rerun after a successful drop does
	          // nothing here.
	          if(isdropColumn && colName!=null && ZCFormWrapper.isColumnPresentInTable(tableName,colName))
	          {
	        	  if(hasCompositeData){
	        		  AppScriptUtil.deleteCompositeData(tableName, colName, compType, fkConstraintName);
	        		  if(StringUtils.isNotBlank(colName1)){
	        			  AppScriptUtil.deleteCompositeData(tableName, colName1, compType, fkConstraintName1);
	        		  }
	        	  }
	        	  // With a second column, such as an annotation or paired location column, both
	        	  // are dropped in one bulk call. Otherwise the single-column path is used.
	        	  if(StringUtils.isBlank(colName1)){
	        		  handleColumnDeletion(tableName, colName);
	        	  }
	        	  else{
	        		  handleBulkColumnDeletion(tableName, new String[]{colName,colName1});
	        	  }
	          }
          }
          if(reportArgs!=null && reportArgs.size()>0){
        	  handleReportDeletion(reportArgs,applicationId);
          }
		  // Reached even when helpers such as handleColumnDeletion logged and swallowed their own
		  // exceptions.
		  status = AppPublishSystemSchedule.Status.SUCCESS;
      }
      catch(Exception e)
      {
    	status =  AppPublishSystemSchedule.Status.ERROR;
        logger.log(Level.SEVERE,"Exception while deleting Form Field using Schedule",e);
      }
      finally {
      try
      {
    	  // Runs on success and failure alike. It records the status and then post-processes the
    	  // schedule for the module returned by getCurrentModule.
    	  zcSystemSchedule.setAppScheduleStatus(status.getValue());
    	  zcSystemSchedule.scheduleTaskPostProcess(getCurrentModule());
      }
      catch (Exception e)
      {
        logger.log(Level.SEVERE, "Exception while deleting schedule_task_input", e);
      }
    }
  }
 
  /**
   * Returns the ReportArgs at the index after the first underscore, creating it when the list is
   * too short. For example, "ReportId_0" with a null list creates the list and adds entry 0, and
   * "ReportColumnName_0" then reuses that entry. A name without an underscore returns null.
   */
  private ReportArgs getCurrentInstance(String variableName) {
	  String[] variableNameParts = variableName.split("_");
	  ReportArgs currentInstance=null;
	  if(variableNameParts.length > 1){
		  int index = Integer.parseInt(variableNameParts[1]);
		  // List.add(index, …) needs index ≤ size, so the indexes must arrive in ascending order
		  // without gaps. "_2" arriving before "_1" throws IndexOutOfBoundsException.
		  if(reportArgs == null || reportArgs.size() <= index){
			  if(reportArgs == null){
				  reportArgs = new ArrayList<>();
			  }
			  reportArgs.add(index,new ReportArgs());
		  }
		  currentInstance = reportArgs.get(index);
	  }
	  return currentInstance;
	}

	/**
	 * Each entry is handled in its own try, so one failing report column is logged and the rest
	 * are still processed.
	 */
	private static void handleReportDeletion(List<ReportArgs> reportDelArgsList,Long applicationId) {
	  	ReportArgs repArgs = null;
	  	for(int i=0 ; i < reportDelArgsList.size( ) ; i++){
	  		repArgs = reportDelArgsList.get(i);
	  		try{
				// Entries with no REPORT_TABLE_ID or REPORTID input keep their default of -1.
				ReportsUtil.deleteColumnFromZohoReports(null, repArgs.reportTableId, repArgs.reportColumnName, applicationId,true);
				ReportsUtil.resetZRColumnSeqNo(repArgs.reportId);
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE,"Error in deleting reports",e);
			}
	  	}
	}

	/**
	 * Removes the workflow's script from ZFS first, then its form-component links, name, validity
	 * and thread.
	 */
	private static void handleScriptDeletion(Long workFlowId) {
		List<Long> workFlowIDList=new ArrayList<Long>();
		workFlowIDList.add(workFlowId);
		
		// Outside the try, so a failure here propagates to executeTask and marks the task ERROR. A
		// failure inside the try stops the later steps and is only logged.
		ScriptDraftUtil.deleteFromZFS(workFlowIDList,new ArrayList<Long>());
		try{
			Criteria cr=new Criteria(new Column("Workflow_FormComponents","WORKFLOW_ID"),workFlowId,0);
			AppCreatorUtil.getPersistenceLite().delete(cr);
			WELUtil.renameWorkflow(workFlowId);
			AppScriptUtil.markWorkflowAsInvalid(workFlowId);
			AppScriptUtil.deleteWorkflowThread(workFlowId);
		}catch(Exception e){
			logger.log(Level.SEVERE,"Error Occured in deletion of script",e);
		}
		
	}
	
	/**
	 * Logs a failure with the COLUMN_DELETION_ISSUE tag and the table and column names instead of
	 * rethrowing, so the task still completes.
	 */
	private static void handleColumnDeletion(String tableName, String columnName) {
	try{
		AppScriptUtil.handleColumnDeletion(tableName, columnName);
	}catch(Exception e){
		String mailMsg="\n ********************************************";
		mailMsg+="\n ColumnName = "+columnName;
		mailMsg+="\n TableName = "+tableName;
		logger.log(Level.SEVERE,CreatorExceptionTag.COLUMN_DELETION_ISSUE.toString() + " :: Error in the deletion of the column "+mailMsg, e);
	}
	}
	
	/**
	 * Same logging behaviour as handleColumnDeletion, but for several columns dropped in one call.
	 */
	private static void handleBulkColumnDeletion(String tableName, String[] columnNames) {
		try{
			AppScriptUtil.handleBulkColumnDeletion(tableName, columnNames);
		}catch(Exception e){
			String mailMsg="\n ********************************************";
			mailMsg+="\n ColumnNames = "+Arrays.toString(columnNames);
			mailMsg+="\n TableName = "+tableName;
			logger.log(Level.SEVERE,CreatorExceptionTag.COLUMN_DELETION_ISSUE.toString() + " :: Error in the deletion of the column "+mailMsg, e);
		}
		}
	
	/**
	 * Updates the modified time of the given form component id in TableUpdateManager. The value is
	 * converted through a string, so a non-numeric id throws, and that error is logged rather than
	 * rethrown.
	 */
	private static void handleCacheDrop(Object variableValue){
		try{
			TableUpdateManager.getInstance().updateModifiedTime(Long.valueOf(""+variableValue).longValue());
		}
		catch(Exception e){
			logger.log(Level.SEVERE,"Error in dropping formcomponent cache",e);
		}
	}
	
	/**
	 * Holds the values for one report column; ids default to -1 until their inputs are read.
	 */
	private class ReportArgs{
		Long reportTableId = -1l;
		Long reportId = -1l;
		String reportColumnName = null;
	}
	
	/**
	 * Records the field's dependencies as schedule inputs. When formDSHolder is null, it schedules
	 * this task to run two seconds later and returns null. Otherwise it returns the filled
	 * scheduler without calling create. Script-file workflow rows, and report columns during an
	 * ADLM publish, are deleted immediately rather than deferred.
	 */
	public static SystemScheduler invokeFieldDeleteAndDependencies(DataObject formCompDo,FieldDetails fieldDetails, FormDSHolder formDSHolder, PivotAnalyticsData pivotAnalyticsData) throws Exception {
		FormDetails formDetails=fieldDetails.getFormDetails();
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		// A timeout of -1 is set on the scheduler before any inputs are added.
		zcSystemSchedule.setTxnTimeOut(-1);
		// The three workflow sources below are queued under the same WORKFLOWID code with
		// different keys, so executeTask deletes each one.
		if(formCompDo.containsTable("FormCompAction")){
			Long workflowId=(Long)formCompDo.getFirstValue("FormCompAction","WORKFLOW_ID");
			zcSystemSchedule.addScheduleInput("WorkFlowId", WORKFLOWID , ""+workflowId);
		}
		if(formCompDo.containsTable("Form_Script_Field")){
			Long workflowId=(Long)formCompDo.getFirstValue("Form_Script_Field","WORKFLOW_ID");
			zcSystemSchedule.addScheduleInput("ScriptWorkFlowId", WORKFLOWID , ""+workflowId);
		}
		// Deleted immediately, not queued as a schedule input.
		if(formCompDo.containsTable("Form_Script_Workflow")){
			Long workflowId=(Long)formCompDo.getFirstValue("Form_Script_Workflow","FILE_ID");
			FilePopulation.deleteWorkflowRows(workflowId);
		}
		if(formCompDo.containsTable("SubFormComp_CompAction")){
			Long workflowId=(Long)formCompDo.getFirstValue("SubFormComp_CompAction","WORKFLOW_ID");
			zcSystemSchedule.addScheduleInput("SubFormWorkFlowId", WORKFLOWID , ""+workflowId);
		}
		// A user-defined single select (select type 1), single and multi lookups, subforms and
		// forms without a table name skip column cleanup entirely.
		boolean isUserDefinedSS = fieldDetails.getFieldReferenceDetails()!=null && fieldDetails.getFieldReferenceDetails().getSelectType()==1;
		if(!isUserDefinedSS && formDetails.getTableName()!=null && (fieldDetails.getFieldUISpecificComponentType() != FieldEnums.FieldUISpecificComponentType.SINGLE_SELECT_LOOKUP.getFieldUISpecificComponentType()) && fieldDetails.getFieldUISpecificComponentType() != FieldEnums.FieldUISpecificComponentType.MULTI_SELECT_LOOKUP.getFieldUISpecificComponentType() && fieldDetails.getFieldUISpecificComponentType() != FieldEnums.FieldUISpecificComponentType.SUB_FORM.getFieldUISpecificComponentType())
		{
			String colName=(String)formCompDo.getFirstValue("Form_Component","COLUMN_NAME");
			boolean isMultiSelectUserField = fieldDetails.getFieldUISpecificComponentType() == FieldEnums.FieldUISpecificComponentType.MULTI_SELECT_SYSTEM_LOOKUP.getFieldUISpecificComponentType();
			if(colName!=null){
				// Composite fields send their DB component type so that executeTask can detect
				// codes 33 and 34.
				if(FieldEnums.FieldUISpecificComponentType.isCompositeField(fieldDetails.getFieldUISpecificComponentType())){
					zcSystemSchedule.addScheduleInput("ComponentType", COMPTYPE , ""+fieldDetails.getDBFormComponentType());
					// Both sequence numbers use the modified-location name. For -8 the name is
					// built from "Added_Location", for -9 from "Modified_Location", and the FK is
					// sent only if the table defines "<name>_FK".
					if(fieldDetails.getSequenceNumber().intValue()==-8||fieldDetails.getSequenceNumber().intValue()==-9){
						String cName=fieldDetails.getSequenceNumber().intValue()==-8?PopulationUtil.getModifiedColumnOrTableName("Added_Location", fieldDetails.getFormComponentId()):PopulationUtil.getModifiedColumnOrTableName("Modified_Location", fieldDetails.getFormComponentId());
						TableDefinition td=MetaDataUtil.getTableDefinitionByName(formDetails.getTableName());
						if(td!=null && td.getForeignKeyDefinitionByName(cName+"_FK")!=null){
							zcSystemSchedule.addScheduleInput("FKConstraintName", FK_CONSTRAINT_NAME , cName+"_FK");
						}
					}
				}
				// An AR field also drops its annotation column, sent as ColumnName1 together with
				// that component's id.
				if(fieldDetails.getFieldUISpecificComponentType() == FieldEnums.FieldUISpecificComponentType.AR.getFieldUISpecificComponentType()){
					Row annotationRow=formCompDo.getFirstRow("ANNOTATION_Form_Component");
					zcSystemSchedule.addScheduleInput("ColumnName1", COLUMNNAME , (String)annotationRow.get("COLUMN_NAME"));
					zcSystemSchedule.addScheduleInput("FormComponentId1", FORMCOMPID , ""+(Long)annotationRow.get("FORM_COMPONENT_ID"));
				}
				else if(fieldDetails.getFieldUISpecificComponentType() == 42){
					// Code 42 makes executeTask delete the field's stored files, so the form id is
					// sent too. The application id is added here only when no update is needed;
					// otherwise it is added near the end from currentAppId.
					zcSystemSchedule.addScheduleInput("ComponentType", COMPTYPE , ""+42);
					zcSystemSchedule.addScheduleInput("FormId", FORM_ID , ""+formDetails.getFormId());
					if(!AppUpdateManager.getInstance().getIsUpdateNeeded()){
						zcSystemSchedule.addScheduleInput("ApplicationId", APPLICATION_ID , ""+formDetails.getAppId());
					}

				}
				// A multi-select user field has no column of its own in the form table; its
				// relation table is sent below instead.
				if(!isMultiSelectUserField){
					zcSystemSchedule.addScheduleInput("ColumnName", COLUMNNAME , colName);
					zcSystemSchedule.addScheduleInput("TableName", TABLENAME , formDetails.getTableName());
				}
				//setting modified and added field column name and formcomponentid for drop column
				if(formDSHolder==null && (fieldDetails.getSequenceNumber().intValue()==-8||fieldDetails.getSequenceNumber().intValue()==-5)){
					int modifiedFeatureSeq=fieldDetails.getSequenceNumber().intValue()==-8?-9:-6;
					Row modifiedFeatureRow=formCompDo.getRow("Form_Component",ZCCriteria.get(new Column("Form_Component","SEQUENCE_NUMBER"), modifiedFeatureSeq, 0));
					zcSystemSchedule.addScheduleInput("FormComponentId1", FORMCOMPID , ""+modifiedFeatureRow.get("FORM_COMPONENT_ID"));
					if(fieldDetails.getSequenceNumber().intValue()==-8){
						String cName=PopulationUtil.getModifiedColumnOrTableName("Modified_Location",(Long)modifiedFeatureRow.get("FORM_COMPONENT_ID"));
						if(MetaDataUtil.getTableDefinitionByName(formDetails.getTableName()).getForeignKeyDefinitionByName(cName+"_FK") != null){
							zcSystemSchedule.addScheduleInput("FKConstraintName1", FK_CONSTRAINT_NAME, cName+"_FK");
						}
					}
					// Goes through toString, so a paired row without a COLUMN_NAME would throw
					// here.
					zcSystemSchedule.addScheduleInput("ColumnName1",COLUMNNAME,(modifiedFeatureRow.get("COLUMN_NAME")).toString());
				}
			}
			// Together with COMPTYPE, DisplayType 101 and the relation table name make executeTask
			// take the relation-table drop branch.
			if(isMultiSelectUserField){
				zcSystemSchedule.addScheduleInput("ComponentType", COMPTYPE , ""+fieldDetails.getDBFormComponentType());
				zcSystemSchedule.addScheduleInput("TableName", TABLENAME , fieldDetails.getSystemLookupRelTableName());
				zcSystemSchedule.addScheduleInput("DisplayType", DISPLAY_TYPE , "101");
			}
		}
		// Each ZCComp_Vs_ReportsTable row is matched to its ZRTable_Columns rows by ZC_TABLE_ID.
		if(formCompDo.containsTable("ZCComp_Vs_ReportsTable")){
			Persistence pers = ZohoCreatorUtil.getPersistence();
			// Shared across all report rows, so the suffixes run 0, 1, 2… without gaps, as
			// getCurrentInstance requires.
			int index=0;
			for(Iterator<Row> itr= formCompDo.getRows("ZCComp_Vs_ReportsTable");itr.hasNext();){
				Row zcCompRow= itr.next();
				Long zrTableId =(Long)zcCompRow.get("ZR_TABLE_ID");
				Long reportId =(Long)zcCompRow.get("PAGE_COMPONENT_ID");
				Long zctableId=(Long)zcCompRow.get("ZC_TABLE_ID");
				Criteria zrTableColCri = new Criteria(new Column("ZRTable_Columns", "ZC_TABLE_ID"),
						zctableId, 0);
				Boolean isColumnsDeletedInPublish = false;
				for(Iterator<Row> itr1=formCompDo.getRows("ZRTable_Columns",zrTableColCri);itr1.hasNext();){
					Row zrTableColRow= itr1.next();
					String zrColumnName =(String)zrTableColRow.get("COLUMN_NAME");
					// During an ADLM publish, the column rows are deleted at once and recorded in
					// the pivot analytics data instead of being queued.
					if(AppScriptUtil.isADLMPublish.get()){
						pers.delete(zrTableColRow);
						isColumnsDeletedInPublish = true;
						PivotAnalyticsApp pivotAnalyticsApp = PivotAnalyticsData.getPivotAnalyticsApp(formDetails.getAppId(), pivotAnalyticsData);
						Row viewPageCompRow = formCompDo.getRow("Page_Component",
								ZCCriteria.get(new Column("Page_Component","PAGE_COMPONENT_ID"),
										reportId, 0));
						String viewLinkName = (String)viewPageCompRow.get("COMPONENT_NAME");
						// Creates the report entry on first use, with an empty reportBeanMap and a
						// ViewBean holding the report id and link name.
						if(pivotAnalyticsApp.getReportsMap().get(viewLinkName) == null){
							Map<String, Object> basedOnViewDetails = new HashMap<String, Object>();
							basedOnViewDetails.put("reportBeanMap", new HashMap<String, Object>());
							ViewBean viewBean = new ViewBean();
							viewBean.setViewID(reportId);
							viewBean.setViewLinkName(viewLinkName);
							basedOnViewDetails.put("viewBean", viewBean);
							pivotAnalyticsApp.getReportsMap().put(viewLinkName, basedOnViewDetails);
						}
						ReportsUtil.updateColumnsOperationMap(pivotAnalyticsApp.getReportsMap(), viewLinkName, new PivotColumn(zrColumnName), 4);
					}
					else{
						zcSystemSchedule.addScheduleInput("ReportTableId_"+index, REPORT_TABLE_ID , ""+zrTableId);
						zcSystemSchedule.addScheduleInput("ReportColumnName_"+index, REPORTCOLUMNNAME , zrColumnName);
						zcSystemSchedule.addScheduleInput("ReportId_"+index, REPORTID , ""+reportId);
						index++;
					}
				}
				// The sequence numbers are reset once per report after its columns have been
				// removed.
				if(isColumnsDeletedInPublish){
					ReportsUtil.resetZRColumnSeqNo(reportId);
				}
			}
		}
		// Always sent, so executeTask drops this component's cache even when no other input
		// applies.
		zcSystemSchedule.addScheduleInput("FormComponentId", FORMCOMPID , ""+fieldDetails.getFormComponentId());
		// Taken from the currentAppId thread-local rather than from formDetails.
		if(AppUpdateManager.getInstance().getIsUpdateNeeded()){
			zcSystemSchedule.addScheduleInput("ApplicationId", APPLICATION_ID , ""+AppScriptUtil.currentAppId.get());
		}
		// With no holder, the task is created now to run two seconds later. With a holder, the
		// caller receives the scheduler with its inputs already filled.
		if(formDSHolder==null){
			zcSystemSchedule.create("FieldDeletionTask", "com.zoho.creator.task.FieldDeletionTask", System.currentTimeMillis()+2000);
			return null;
		}
		else{
			return zcSystemSchedule;
		}
	}

	/**
	 * Copies the component ids into an array and passes it, with the form id, to
	 * KeyConstraintManager.dropIndexConstraintMeta. An empty set yields an empty array.
	 */
	public static void dropCPAIndexConstraint(Long formId, Set<Long> formCompIds) throws Exception{
		Long[] longArray = new Long[formCompIds.size()];
		longArray = formCompIds.toArray(longArray); 
		KeyConstraintManager.getInstance().dropIndexConstraintMeta(formId, longArray);
	}

	/**
	 * Tells the post-processing step in executeTask's finally block to treat this schedule as
	 * belonging to the FORM module.
	 */
	@Override
	public NewPackageModelConstants.ADLMPostProcessModules getCurrentModule() throws Exception {
		return NewPackageModelConstants.ADLMPostProcessModules.FORM;
	}
}
