/*
 * Singleton provider whose instance is created by reflection from a fixed implementation class
 * name when this class first loads.
 */
package com.zoho.creator.async.provider;

import com.zoho.creator.async.batchjob.executor.BatchExecutable;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class AsyncObjectProvider {
    private static final Logger LOGGER = Logger.getLogger(AsyncObjectProvider.class.getName());
    private static AsyncObjectProvider instance;

    static {
        try {
            instance = (AsyncObjectProvider)Class.forName("com.zoho.creator.async.provider.AsyncObjectProviderImpl").newInstance();
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "Failure during static initialization", exception);
            throw new RuntimeException(exception);
        }
    }

    public static AsyncObjectProvider getInstance() {
        return instance;
    }

    public abstract BatchExecutable getBatchExecutableInstance();
}
