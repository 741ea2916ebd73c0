/*
 * Deletes each workflow listed in the task input list through
 * WorkFlowStructureImpl.deleteWorkflow, one per entry, once populateTaskInputList has set the
 * list.
 */
package com.zoho.creator.asynctask;

import com.adventnet.appcreator.wel.gensrc.WorkFlowStructureImpl;

import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DeleteWorkflowHandler extends AsyncMethod {
	private static Logger out = Logger.getLogger(DeleteWorkflowHandler.class.getName());
	
	private DeleteWorkflowHandler()
	{
	}
	
	private List defTaskInputList;
	
	public static DeleteWorkflowHandler getInstance()
	{
		return new DeleteWorkflowHandler();
	}	
	public void populateTaskInputList(List defTaskInputList)	{
		this.defTaskInputList=defTaskInputList;
	}

	public void execute()	{
		try
		{
			HashMap defTaskInputMap = new HashMap();
			for(int i=0;i<defTaskInputList.size();i++)
			{
				defTaskInputMap= (HashMap)defTaskInputList.get(i);
				// The id is read from VARIABLE_NAME, not VARIABLE_VALUE, as a decimal string. A
				// value that does not parse throws, and because the try wraps the whole loop, the
				// remaining entries are then skipped.
				String workflowID = (String)defTaskInputMap.get("VARIABLE_NAME");
				WorkFlowStructureImpl.deleteWorkflow(new Long(workflowID));
			}
		}
		catch(Exception e)
		{
			out.log(Level.SEVERE,"Exception", e);
		}
	}

	public long getTimeout() {
		return (5000);
	}
}
