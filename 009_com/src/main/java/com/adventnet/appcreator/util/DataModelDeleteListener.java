/*
 * Collects the rows removed by delete operations into one data object. The constructor asks the
 * persistence layer for an empty data object. onMessage merges into it the data object of each
 * DELETE OperationInfo message, ignoring other messages and null data objects.
 * getDeletedDataObject hands back the accumulated result, and failures are logged rather than
 * thrown.
 */
package com.adventnet.appcreator.util;

import com.adventnet.mfw.message.MessageListener;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.OperationInfo;

import java.util.logging.Level;
import java.util.logging.Logger;

public class DataModelDeleteListener implements MessageListener {
    /**
     * Shared accumulator: merged deletions stay here across messages, and it stays null if the
     * constructor's data object creation failed.
     */
    DataObject deleteDOB = null;
    private static Logger out = Logger.getLogger(DataModelDeleteListener.class.getName());

    public DataModelDeleteListener() {
    	try{
		deleteDOB = AppCreatorUtil.getPersistence().constructDataObject();
    	}catch(DataAccessException dae){
    		out.log(Level.SEVERE,"Exception",dae);
    	}
    }

    public void onMessage(Object msg) {
    	try {
	    if (msg instanceof OperationInfo) {
                
    		OperationInfo opInfo = (OperationInfo) msg;
	        if (opInfo.getOperation() == OperationInfo.DELETE) {
    		 DataObject dob = opInfo.getDataObject();
                 if(dob!=null){
        		deleteDOB.merge(dob);
                 }   
		}
		}
    	}
    	catch(DataAccessException dae){
    		out.log(Level.SEVERE,"Exception",dae);
    	}
    }

    public DataObject getDeletedDataObject() {        
        return deleteDOB;
    }
}
