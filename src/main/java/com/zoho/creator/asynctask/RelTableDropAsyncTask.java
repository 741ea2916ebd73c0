/*
 * Drops the relation tables named in the task input, one name per input map under VARIABLE_VALUE,
 * but only when no Form_Select_Option row still names that table in TABLE_NAME.
 * populateTaskInputList must be called before execute. A table whose reference lookup fails is
 * skipped and kept. Drop failures are logged and the loop moves on to the next name.
 */
package com.zoho.creator.asynctask;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;

import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RelTableDropAsyncTask extends AsyncMethod{
	private static Logger logger = Logger.getLogger(RelTableDropAsyncTask.class.getName());
	private List defTaskInputList;
	
	private RelTableDropAsyncTask(){};

	public static RelTableDropAsyncTask getInstance()
	{
		return new RelTableDropAsyncTask();
	}

	public void populateTaskInputList(List defTaskInputList){
		this.defTaskInputList = defTaskInputList;
	}

	public void execute() {
		String relTableName = null;
		HashMap defTaskInputMap = new HashMap();
		for(int i=0;i<defTaskInputList.size();i++)
		{
			defTaskInputMap = (HashMap)defTaskInputList.get(i);
			relTableName = (String)defTaskInputMap.get("VARIABLE_VALUE");
			DataObject relObj = null;
			try {
				// Looks up Form_Select_Option rows whose TABLE_NAME is matched against this table
				// name.
				relObj = AppCreatorUtil.getPersistence().get("Form_Select_Option", new Criteria(new Column("Form_Select_Option", "TABLE_NAME"),relTableName, 0));
				// Table is still referenced by a select option, so it is kept
				if(relObj.containsTable("Form_Select_Option")){
					continue;
				}
			} catch (Exception e1) {
				// Skipping on a failed lookup means a table is dropped only after a lookup that
				// succeeded and found no rows.
				logger.log(Level.SEVERE, "Exception occurred", e1);
				continue;
			}	
			dropRelTable(relTableName);
		}
	}
	
	/**
	 * Errors are logged with the table name and swallowed, so one failed drop does not stop the
	 * remaining tables.
	 */
	public static void dropRelTable(String relTableName){
		try {
			AppCreatorUtil.getPersistenceLite().dropTable(relTableName);
		} catch (Exception e) {
			String mailMsg = "\n     ********************************************";			
			mailMsg += "\n relTableName name= "+relTableName;
			logger.log(Level.SEVERE, CreatorExceptionTag.RELTABLE_DELETION_SCHEDULE_RELTABLE_DROP_ISSUE.toString()+" :: Error while droping the relTableName from Rel Deletion Schedule "+mailMsg,e);
		}
	}

	public long getTimeout(){
		return 5000L;
	}
}
