package com.zoho.creator.ipaas.creatorutil;

import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.ipaas.util.builtin.connector.ServiceInitialization;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ConnectorDevSetupUtil {
    private static final Logger LOGGER = Logger.getLogger(ConnectorDevSetupUtil.class.getName());

    // Track if initialization is already in progress to avoid duplicate runs
    private static final AtomicBoolean IS_INITIALIZATION_IN_PROGRESS = new AtomicBoolean(false);

    /**
     * Starts the connector initialization process in a background thread. This method will only run if
     * called from a development environment.
     */
    public static void initiateConnectorInitialization() {
        // Runs only in development setup; elsewhere the call only logs.
        if (!DataModelConstants.IS_DEV_SETUP) {
            LOGGER.log(Level.INFO, "Not in development setup mode. Skipping connector initialization.");
            return;
        }

        // Only one initialization at a time. A concurrent caller returns immediately, and the flag
        // is cleared on completion so a later call can run again.
        if (!IS_INITIALIZATION_IN_PROGRESS.compareAndSet(false, true)) {
            LOGGER.log(Level.INFO, "Connector initialization is already in progress. Skipping duplicate invocation.");
            return;
        }
        // Create a named single-thread executor for clarity and debugging.
        ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, "ConnectorDevSetupThread");
            // Daemon, so a running sync does not keep the JVM from exiting.
            thread.setDaemon(true);
            return thread;
        });

        CompletableFuture.runAsync(ConnectorDevSetupUtil::initializeConnectors, executor).whenComplete((result, throwable) -> {
            // whenComplete runs on success and on failure alike, so the flag is always released.
            IS_INITIALIZATION_IN_PROGRESS.set(false);
            // Shut down the single-thread executor to prevent a resource leak.
            executor.shutdown();
            if (throwable != null) {
                LOGGER.log(Level.SEVERE, "Connector initialization process failed : " + throwable.getMessage(), throwable);
            } else {
                LOGGER.log(Level.INFO, "Connector initialization processed successfully.");
            }
        });
    }

    private static void initializeConnectors() {
        try {
            long initialTime = System.nanoTime();
            // Client ids are populated only after the services sync succeeds.
            ServiceInitialization.syncServices();
            long endTime = System.nanoTime();
            // Nanoseconds to seconds, for example 2,500,000,000 ns logs 2.5.
            LOGGER.log(Level.INFO, "Time taken to populate connectors: {0} seconds", (endTime - initialTime) / 1_000_000_000.0);
            SystemIntegrationUtil.populateCSEZClientIds();
        } catch (Exception e) {
            // Wrapped because Runnable cannot throw checked exceptions. The failure reaches the
            // whenComplete handler.
            throw new RuntimeException(e);
        }
    }
}
