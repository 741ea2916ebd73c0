/*
 * Both job checks throw UnsupportedOperationException at once instead of returning a boolean.
 */
package com.zoho.creator.dmo.dcm.util;

public class BRICUtil 
{

    public static boolean checkIfJobExists(String threadPool, Long jobId) throws Exception {
    	throw new UnsupportedOperationException("Unsupported operation in on-premise");
    }
    
    public static boolean checkIfRepetitionExists(String threadPool, String repetitionName) throws Exception {
    	throw new UnsupportedOperationException("Unsupported operation in on-premise");
    }
}
