package com.zoho.mickey.ha;

import java.util.logging.Level;
import java.util.logging.Logger;

// Stand-in for the maker's high-availability error handler: logs the errors.
public class DefaultErrorHandler {
    private static final Logger LOGGER = Logger.getLogger(DefaultErrorHandler.class.getName());

    public void handleError(HAException e) {
        LOGGER.log(Level.SEVERE, "[HA] " + e.getErrorCode() + ": " + e.getMessage(), e);
    }

    public void handleReplicationError(int result, String dirName, String message, boolean onTakeOver) {
        LOGGER.log(Level.WARNING, "[HA] replication of {0} ended with {1}: {2}", new Object[] {dirName, result, message});
    }
}
