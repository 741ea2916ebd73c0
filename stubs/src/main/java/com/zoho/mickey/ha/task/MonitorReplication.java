package com.zoho.mickey.ha.task;

import java.util.logging.Logger;

// Stand-in for the maker's replication monitor task. A single node has nothing to monitor; enabling it is recorded only.
public final class MonitorReplication {
    private static final Logger LOGGER = Logger.getLogger(MonitorReplication.class.getName());
    private static volatile boolean enabled;

    private MonitorReplication() {
    }

    public static void enableTask() throws Exception {
        enabled = true;
        LOGGER.info("[HA] replication monitor enabled (single node: no peer to monitor)");
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
