package com.adventnet.appcreator.util;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logs destructive table operations (dropping or changing tables and columns) together with the
 * caller's stack trace, so that each one can be traced back.
 */
public class TrackingLogger {
    private static final Logger LOGGER = Logger.getLogger(TrackingLogger.class.getName());

    public static void log(String msg) {
        LOGGER.log(Level.INFO, msg, new Exception("Table_Operation_Trace"));
    }
}
