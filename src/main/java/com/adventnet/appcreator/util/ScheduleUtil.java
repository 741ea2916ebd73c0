/*
 * Supports scheduled and asynchronous work in three ways. It builds the variable maps used as task
 * inputs, and it checks whether a FormulaUpdationTask schedule refers to any component of a form.
 * It also queues a single named async task with those inputs for execution through
 * AsyncTaskExecutor.
 */
package com.adventnet.appcreator.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.asynctask.AsyncTask;
import com.zoho.creator.asynctask.AsyncTaskExecutor;
import com.zoho.creator.asynctask.AutoNumberRecordsUpdate;
import com.zoho.creator.asynctask.CheckAbuseContent;
import com.zoho.creator.asynctask.DeleteBooleanExpression;
import com.zoho.creator.asynctask.DeleteWorkflowHandler;
import com.zoho.creator.asynctask.FormTableDropAsyncTask;
import com.zoho.creator.asynctask.MailProcessorAsyncTask;
import com.zoho.creator.asynctask.ReportsIntegAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ScheduleUtil {
	private static Logger logger = Logger.getLogger(ScheduleUtil.class.getName());
	
	/**
	 * Appends one VARIABLE_NAME/TYPE/VALUE map to the caller's list and returns that same list, so
	 * calls can be chained.
	 */
	public static List getDefTaskInputList(List defTaskInputList, String variableName, Object variableType, Object variableValue ){
		
		HashMap defTaskMap = new HashMap();
		defTaskMap.put("VARIABLE_NAME",variableName);
		defTaskMap.put("VARIABLE_TYPE",variableType);
		defTaskMap.put("VARIABLE_VALUE",variableValue);
		
		defTaskInputList.add(defTaskMap);
		return defTaskInputList;
	}
	
	/**
	 * Runs two queries: first the form's components, then every FormulaUpdationTask input,
	 * matching the ids parsed from input names against the first result.
	 */
	public static boolean isScheduleInProgress(Long formID) {
	  try {
		  List fcList = new ArrayList();
		  SelectQuery query = new SelectQueryImpl(new Table("Form_Component"));
		  query.addSelectColumn(new Column("Form_Component", "*"));
		  Criteria cr = new Criteria(new Column("Form_Component","FORM_ID"),formID, 0);
		  // Keeps only this form's rows whose COMPONENT_TYPE is 15.
		  cr = cr.and(new Criteria(new Column("Form_Component","COMPONENT_TYPE"),15, 0));
		  query.setCriteria(cr);
		  DataObject dobj = AppCreatorUtil.getCachedPer().get(query);
          Iterator<Row> itr = dobj.getRows("Form_Component"); 
          while(itr.hasNext()) {
        	  Row formCompRow = itr.next();
        	  Long fcID = (Long)formCompRow.get("FORM_COMPONENT_ID");
        	  fcList.add(fcID);
          }
          // If the form has no such components, the schedule query is skipped and the result is
          // false.
          if (!fcList.isEmpty()) {
        	  SelectQuery scheduleQuery = new SelectQueryImpl(new Table("Scheduler_Def_Task_Input"));
        	  scheduleQuery.addSelectColumn(new Column("Scheduler_Def_Task_Input", "*"));
        	  // Joins on SCHEDULE_ID so the task-name filter can apply; the query is not limited
        	  // to this form.
        	  Join join = new Join("Scheduler_Def_Task_Input","Scheduler_Task_Input",new String[]{"SCHEDULE_ID"},new String[]{"SCHEDULE_ID"},2);
        	  scheduleQuery.addJoin(join);
        	  Criteria cri = new Criteria(new Column("Scheduler_Task_Input","TASK_NAME"), "FormulaUpdationTask", 0);
        	  scheduleQuery.setCriteria(cri);
        	  DataObject dob = AppCreatorUtil.getCachedPer().get(scheduleQuery);
       	      Iterator<Row> iter = dob.getRows("Scheduler_Def_Task_Input"); 
       	      while (iter.hasNext()) {
       	    	  Row scheduleRow = iter.next(); 
       	    	  String scriptStr = (String) scheduleRow.get("VARIABLE_NAME");
       	    	  // Drops the first 11 characters of the variable name and parses the trimmed rest
       	    	  // as a component id. A shorter or non-numeric name throws, and the catch below
       	    	  // turns that into false.
       	    	  Long scriptID = Long.parseLong(scriptStr.substring(11).trim());
       	    	  if (fcList.contains(scriptID)) {
       	    	    return true;
       	    	  }
       	      }
          }
		} catch(Exception e) {
			// Any failure, whether in a query or in parsing, is logged and reported as no schedule
			// in progress.
			logger.log(Level.SEVERE, "Exception", e);
		}		
       return false;	   
	}

/**
 * Task names are distinct, so at most one branch matches; an unknown name leaves the list empty,
 * and it is still passed to the executor.
 */
public static void scheduleNow(List defTaskInputList,String taskName)throws Exception{
	
	List<AsyncTask> tasks = new ArrayList<AsyncTask>();

	if("FormTableDropAsyncTask".equals(taskName)){
		FormTableDropAsyncTask formTableDropTask = FormTableDropAsyncTask.getInstance();//get the task
		formTableDropTask.populateTaskInputList(defTaskInputList);//add input parameters
		formTableDropTask.setStatus(AsyncTask.Status.INSTANTIATED);//set status to instantiated
		tasks.add(formTableDropTask);//add task to async task list
	}
	if("ReportsIntegAsyncTask".equals(taskName)){
		ReportsIntegAsyncTask reportsIntegTask = ReportsIntegAsyncTask.getInstance();//get the task
		reportsIntegTask.populateTaskInputList(defTaskInputList);//add input parameters
		reportsIntegTask.setStatus(AsyncTask.Status.INSTANTIATED);//set status to instantiated
		tasks.add(reportsIntegTask);//add task to async task list
	}
	if("DeleteWorkflowAsyncTask".equals(taskName)){
		DeleteWorkflowHandler deleteWorkflowTask = DeleteWorkflowHandler.getInstance();//get the task
		deleteWorkflowTask.populateTaskInputList(defTaskInputList);
		deleteWorkflowTask.setStatus(AsyncTask.Status.INSTANTIATED);//set status to instantiated
		tasks.add(deleteWorkflowTask);
	}
	// This task takes no inputs, so defTaskInputList is ignored for it.
	if("MailProcessorAsyncTask".equals(taskName)){
		MailProcessorAsyncTask mailProcessorAsyncTask = MailProcessorAsyncTask.getInstance(); //get the task
		mailProcessorAsyncTask.setStatus(AsyncTask.Status.INSTANTIATED);//set status to instantiated
		tasks.add(mailProcessorAsyncTask);
	}
	if("AutoNumberRecordsUpdate".equals(taskName)){
		AutoNumberRecordsUpdate autoNumberRecordUpdate = AutoNumberRecordsUpdate.getInstance(); //get the task
		autoNumberRecordUpdate.populateTaskInputList(defTaskInputList);
		autoNumberRecordUpdate.setStatus(AsyncTask.Status.INSTANTIATED);//set status to instantiated
		tasks.add(autoNumberRecordUpdate);
	}
	if("DeleteBooleanExpression".equals(taskName)){
		DeleteBooleanExpression deleteBooleanExpression = DeleteBooleanExpression.getInstance(); //get the task
		deleteBooleanExpression.populateTaskInputList(defTaskInputList);
		deleteBooleanExpression.setStatus(AsyncTask.Status.INSTANTIATED);//set status to instantiated
		tasks.add(deleteBooleanExpression);	
	}
    if("AbuseContentCheck".equals(taskName)){
      CheckAbuseContent checkAbuseContent = CheckAbuseContent.getInstance(); //get the task
      checkAbuseContent.populateTaskInputList(defTaskInputList);
      checkAbuseContent.setStatus(AsyncTask.Status.INSTANTIATED);//set status to instantiated
      tasks.add(checkAbuseContent);
    }
	// The whole list is handed over in one call once the matching task, if any, has been marked
	// INSTANTIATED.
	AsyncTaskExecutor.execute(tasks,false);//initiate execute operation.
}
}
