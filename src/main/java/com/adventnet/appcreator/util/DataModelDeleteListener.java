/*
 * Gathers deleted data into one DataObject that the constructor creates empty. onMessage merges
 * into it the data object of each OperationInfo whose operation code is 3, and ignores every other
 * message. getDeletedDataObject hands out that accumulated object.
 */
package com.adventnet.appcreator.util;

import com.adventnet.mfw.message.MessageListener;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.OperationInfo;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Message listener that merges the data objects of delete operations into one data object.
 */

public class DataModelDeleteListener implements MessageListener
{
    /**
     * Shared by every onMessage call, so it keeps growing over the listener's lifetime.
     */
    DataObject deleteDOB = null;
     private static  Logger out = Logger.getLogger(DataModelDeleteListener.class.getName());
	
    public DataModelDeleteListener()
	{
	    try
		{
			deleteDOB = DataAccess.constructDataObject();
		}catch(DataAccessException dae){
			out.log(Level.SEVERE,"Exception",dae);
		}
	}
	
	@Override
	public void onMessage(Object msg)
	{
		try
		{
			if(msg instanceof OperationInfo)
			{
				OperationInfo opInfo = (OperationInfo)msg;				
				// operation 3 is a delete
				if(opInfo.getOperation() == 3)
				{    				   
				    // A null data object is skipped, so only real deletion data is merged.
				    DataObject dob = opInfo.getDataObject();
					if(dob != null)
					{                          
					    deleteDOB.merge(dob); 					     
						
					}					
				}				
			}				
		}catch(DataAccessException dae){
			out.log(Level.SEVERE,"Exception",dae);
		}
	}

    public DataObject getDeletedDataObject()
    {
        // Returns the field itself, so a caller sees any merges made after this call.
        return deleteDOB;
    }
}
