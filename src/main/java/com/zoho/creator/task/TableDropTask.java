/*
 * Drops database tables named in the task input: rows of TYPE 1 carry comma-separated main form
 * table names and rows of TYPE 2 relation table names. Names are gathered into sets to remove
 * duplicates, relation tables are dropped before main form tables, each drop fails independently,
 * and the input is deleted in finally.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TableDropTask extends ZCSystemTask{

	private static Logger logger = Logger.getLogger(TableDropTask.class.getName());
	
	private static final int MAIN_FORM_TABLE=1;
	private static final int REL_TABLE = 2;


	@Override
	public void execute(SystemScheduler zcSystemSchedule)
	{
		try
		{

			Set<String> relTableSet = new HashSet<String>();
			Set<String> mainFormTableSet = new HashSet<String>();
			try{
				Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
				
				while(taskInputIt.hasNext())
				{
					Map<String, String> inputRow = taskInputIt.next();
					// A missing or non-numeric TYPE throws NumberFormatException, which this inner
					// catch does not handle, so nothing is dropped; unknown types are ignored.
					int type= Integer.parseInt(inputRow.get("TYPE"));
					switch(type){
					case MAIN_FORM_TABLE:
						// "T1,T2" adds T1 and T2; spaces are not trimmed, so " T2" and "T2" count
						// as different names.
						mainFormTableSet.addAll(Arrays.asList(inputRow.get("VALUE").split(",")));
					break;
					case REL_TABLE:
						relTableSet.addAll(Arrays.asList(inputRow.get("VALUE").split(",")));
					break;
					}
				}
				}
			catch(DataAccessException e )
			{
				logger.log(Level.SEVERE,"Exception while processing scheduler inputs",e);
			}

			dropTables(relTableSet);
			dropTables(mainFormTableSet);		
			
		}
		catch(Exception ex)
		{
			logger.log(Level.SEVERE,"Exception while processing TableDropTask",ex);
		}
		finally
		{
			try{
				zcSystemSchedule.deleteTaskInput();
			}  
			catch(Exception  ex)
			{
				logger.log(Level.SEVERE,"Exception while deleting from scheduler table",ex);
			}
		}
		
	}
	
	private void dropTables(Set<String> tableSet)
	{
		for(String tableName : tableSet){
			try {
				// Each drop has its own try, so one failing table does not stop the rest of the
				// set.
				AppCreatorUtil.getPersistenceLite().dropTable(tableName);
				}
				catch (Exception relEx) {
					logger.log(Level.SEVERE,"Exception while dropping Table-{0} with exception-{1}",new Object[]{tableName,relEx});
				}
		}
	}
	
}
