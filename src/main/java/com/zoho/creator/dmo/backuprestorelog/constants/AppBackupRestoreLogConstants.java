/*
 * Fixed settings for the backup/restore log store: consistency levels, a retention TTL and a
 * per-job log cap.
 */
package com.zoho.creator.dmo.backuprestorelog.constants;

import com.site24x7.cassandra.query.Consistency;

public class AppBackupRestoreLogConstants {

    public static final Consistency DEFAULT_READ_CONSISTENCY  = Consistency.LOCAL_QUORUM;
    public static final Consistency DEFAULT_WRITE_CONSISTENCY = Consistency.LOCAL_QUORUM;

    /**
     * 6 * 30 * 24 * 3600 = 15,552,000 seconds, which is 180 days of 30 days each.
     */
    public static final int TTL_IN_SECONDS    = 6 * 30 * 24 * 3600;

    public static final int MAX_LOG_PER_JOB   = 2;

}
