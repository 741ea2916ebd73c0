package com.zoho.zos.commons.jobs;

import java.util.logging.Logger;

// Stand-in for the object store server's maintenance job that would trash expired objects. The object store
// server is not part of this build, so the job only logs that it has nothing to act on.
public class SoftDeleteExpiredObjectsImpl {

    private static final Logger LOGGER = Logger.getLogger(SoftDeleteExpiredObjectsImpl.class.getName());

    public void doTrashObjects() {
        LOGGER.warning("Object store server is not part of this build; doTrashObjects skipped");
    }
}
