package com.zoho.zos.commons.jobs;

import java.util.logging.Logger;

// Stand-in for the object store server's maintenance job that would purge expired objects. The object store
// server is not part of this build, so the job only logs that it has nothing to act on.
public class PurgeExpiredObjectsImpl {

    private static final Logger LOGGER = Logger.getLogger(PurgeExpiredObjectsImpl.class.getName());

    public void doPurgeObjects() {
        LOGGER.warning("Object store server is not part of this build; doPurgeObjects skipped");
    }
}
