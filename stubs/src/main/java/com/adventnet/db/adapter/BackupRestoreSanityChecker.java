package com.adventnet.db.adapter;

// Stand-in for the maker's hook that checks (and may extend) a database backup or restore.
public interface BackupRestoreSanityChecker {
    boolean checkBackup(BackupResult backupResult);

    boolean checkRestore(RestoreResult restoreResult);
}
