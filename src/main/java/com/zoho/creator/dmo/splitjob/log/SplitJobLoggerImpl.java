/*
 * Writes each split-job record as one java.util.logging message at SEVERE level, rendered through
 * SplitJobLog.toString. A single eagerly created instance is shared by every caller.
 */
package com.zoho.creator.dmo.splitjob.log;

import java.util.logging.Level;
import java.util.logging.Logger;

public class SplitJobLoggerImpl implements SplitJobLogger {
    private static final Logger LOGGER = Logger.getLogger(SplitJobLoggerImpl.class.getName());
    private static final SplitJobLoggerImpl INSTANCE = new SplitJobLoggerImpl();

    private SplitJobLoggerImpl() {
    }

    public static SplitJobLoggerImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public void log(SplitJobLog splitJobLog) {
        LOGGER.log(Level.SEVERE, "Logging SplitJobLog: {0}", splitJobLog);
    }
}
