/*
 * Keeps two running totals per instance, a modified count and a persisted count, adjusted by
 * signed amounts, and logs a SEVERE line tagged with DEBUG_STRING when they disagree.
 */
package com.adventnet.appcreator.util;

import java.util.logging.Level;
import java.util.logging.Logger;

public class RecordCountDebugger{
    
    private static final Logger LOGGER = Logger.getLogger(RecordCountDebugger.class.getName());
    
    public static final String DEBUG_STRING = "RECORDCOUNTVARIATIONDEBUGLOG :: ";
    
    /**
     * Both totals start at zero as long; the int overloads widen their argument before adding.
     */
    private long modifiedCount = 0L;
    private long persistedCount = 0L;
    
    public void updateModifiedCount(int variation){
        this.modifiedCount += variation;
    }
    
    public void updatePersistedCount(int variation){
        this.persistedCount += variation;
    }
    
    public void updateModifiedCount(long variation){
        this.modifiedCount += variation;
    }
    
    public void updatePersistedCount(long variation){
        this.persistedCount += variation;
    }
    
    /**
     * Logs only on mismatch: modified 5 and persisted 3 logs arg with both values, while equal
     * totals log nothing.
     */
    public void logIfVaier(String arg)
    {
        if(this.modifiedCount != this.persistedCount)
        {
            LOGGER.log(Level.SEVERE,DEBUG_STRING+arg +" :: MODIFIED_COUNT = "+this.modifiedCount +",  PERSISTED_CONT = "+this.persistedCount);
        }
    }
}
