/*
 * Logs cache debugging messages at SEVERE, attaching a newly created exception so each entry
 * records the caller's stack trace; both methods log the same way.
 */
package com.zoho.creator.metaobject;

import java.util.logging.Level;
import java.util.logging.Logger;

public class CacheTrackingLogger {
    private static final Logger LOGGER = Logger.getLogger(CacheTrackingLogger.class.getName());
    
    protected static void log(String msg) {
        LOGGER.log(Level.SEVERE, msg, new Exception("Cache_Debug_Exception"));
    }
    
    protected static void keyNullLog(String msg) {
        LOGGER.log(Level.SEVERE, msg, new Exception("Cache_Debug_Exception"));
    }
}
