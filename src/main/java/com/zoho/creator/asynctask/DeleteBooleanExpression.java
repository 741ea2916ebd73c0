/*
 * Deletes one boolean expression through WorkEngineUtil, taking its id as a Long from
 * VARIABLE_VALUE of the first entry in the list that populateTaskInputList sets before execute
 * runs.
 */
package com.zoho.creator.asynctask;

import com.adventnet.workengine.util.WorkEngineUtil;

import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DeleteBooleanExpression extends AsyncMethod{
	
	private static Logger logger = Logger.getLogger(DeleteBooleanExpression.class.getName());
	private List defTaskInputList;
	private DeleteBooleanExpression() {
		
	}
	public static DeleteBooleanExpression getInstance(){
		return new DeleteBooleanExpression();
	}
	public void populateTaskInputList(List defTaskInputList){
		this.defTaskInputList=defTaskInputList;
	}
	@Override
	public void execute() 
	{
		try{
			// An empty list, a missing value or a non-Long value throws, and the catch only logs
			// it.
			Long booleanExpressionId = (Long)((HashMap)defTaskInputList.get(0)).get("VARIABLE_VALUE");
			WorkEngineUtil.deleteExpression(booleanExpressionId);
		}catch(Exception e){
			logger.log(Level.SEVERE,"Exception",e);
		}
	}
	public long getTimeout() {
		return 5000L;
	}

}
