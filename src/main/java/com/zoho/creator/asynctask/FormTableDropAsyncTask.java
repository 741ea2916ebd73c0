/*
 * Drops the database tables left behind by deleted forms: relation tables, option form tables and
 * main form tables, sorted from the task input list by VARIABLE_TYPE. Before any drop, execute
 * looks up each main form table in the Form table. It stops without dropping anything if a form
 * still uses one or if the lookup fails. Otherwise relation tables go through RelTableDropTask,
 * and dropFormTable drops the main form tables followed by the other form tables. The
 * mainFormTable field carries the main tables from execute to dropFormTable.
 */
package com.zoho.creator.asynctask;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.zoho.creator.task.RelTableDropTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FormTableDropAsyncTask extends AsyncMethod{
	private static Logger logger=Logger.getLogger(FormTableDropAsyncTask.class.getName());
	private List defTaskInputList;
	private static final int FORMTABLE = 1;
	private static final int REL_TABLE = 2;
	private static final int MAIN_FORM_TABLE = 3;

	
	private FormTableDropAsyncTask(){
	}
	
	public static FormTableDropAsyncTask getInstance(){
		return new FormTableDropAsyncTask();
	}

	public long getTimeout() {
		return 5000L;
	}

	public void populateTaskInputList(List defTaskInputList) {
		this.defTaskInputList=defTaskInputList;
	}

	/**
	 * Filled by execute and read by dropFormTable. It is not cleared, so a second execute on one
	 * instance adds to the names already there.
	 */
	List<String> mainFormTable = new ArrayList<String>();

	public void execute(){
		
		String table_Type_Name = null;
		int table_type = -1;
		String tableName = null;
		List<String> relTableList = new ArrayList<String>();
		List<String> formTableList = new ArrayList<String>();
		HashMap defTaskInputMap = new HashMap();
		for (int i = 0; i < defTaskInputList.size(); i++) {
			defTaskInputMap = (HashMap) defTaskInputList.get(i);
			table_Type_Name = (String) defTaskInputMap
					.get("VARIABLE_NAME");
			// No try surrounds this loop, so a missing or non-numeric type throws out of execute.
			// Types other than FORMTABLE, REL_TABLE and MAIN_FORM_TABLE are ignored.
			table_type = Integer
					.parseInt(String.valueOf(defTaskInputMap.get("VARIABLE_TYPE")));
			tableName = (String) defTaskInputMap
					.get("VARIABLE_VALUE");

			switch (table_type) {
			case FORMTABLE:
				formTableList.add(tableName);
				break;
			case REL_TABLE:
				relTableList.add(tableName);
				break;
			case MAIN_FORM_TABLE:
				mainFormTable.add(tableName);
				break;

			}
		}
		
		// Abort if any main form table is still referenced by a form
		for (int index = 0; index <mainFormTable.size(); index++) {

			try {
				DataObject formDO = AppCreatorUtil
						.getPersistence().get(
								"Form",
								new Criteria(new Column("Form",
										"TABLE_NAME"), mainFormTable.get(index),
										0));

				// containsTable reports whether any Form row matched. A match returns at once,
				// leaving every table in place.
				if (!formDO.containsTable("Form")) {

					continue;
				} else {
					return;
				}
			} catch (Exception e) {
				String mailMsg ="\n     ********************************************";
				mailMsg+="\n form table name= "+mainFormTable.get(index);
				logger.log(Level.SEVERE, CreatorExceptionTag.FORM_DELETION_SCHEDULE_FORM_TABLE_DROP_ISSUE.toString()+" :: Error while droping the form table from Form Deletion Schedule"+mailMsg, e);
				// A failed lookup also returns before any table is dropped.
				return;
			}
		}

			for (int i = 0; i < relTableList.size(); i++) {
			RelTableDropTask.dropRelTable(relTableList.get(i));
		}
			dropFormTable(formTableList);
	}
	


	
	
	/**
	 * Drops the main form tables first, then the given list. One try wraps both loops, so the
	 * first failed drop skips every table after it, and the log names the failing table and both
	 * lists.
	 */
	public void dropFormTable(List<String> formTableList){
		String tableName =null;
		try {
		
			for(int i =0 ; i < mainFormTable.size();i++){
				tableName = mainFormTable.get(i); 
				AppCreatorUtil.getPersistenceLite().dropTable(tableName);
			}
			for(int i=0 ; i < formTableList.size();i++){
				tableName = formTableList.get(i); 
			AppCreatorUtil.getPersistenceLite().dropTable(tableName);
			}
		} catch (Exception ex) {
			
			String mailMsg ="\n     ********************************************";
			mailMsg+="\n form table name= "+tableName;
			mailMsg+="\n The mainFormTable List :"+this.mainFormTable;
			mailMsg+="\n The Option form  tables list:"+ formTableList;
			logger.log(Level.SEVERE, CreatorExceptionTag.FORM_DELETION_SCHEDULE_FORM_TABLE_DROP_ISSUE.toString()+" :: Error while droping the form table from Form Deletion Schedule "+mailMsg, ex);
		}
	}




}
