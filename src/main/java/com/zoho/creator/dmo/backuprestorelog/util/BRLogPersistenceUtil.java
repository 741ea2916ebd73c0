/*
 * Sends each backup or restore log to the legacy logs API first and then, converted by
 * BackupRestoreLogConverter, to the AppBackupRestoreLog handler, so both stores receive the same
 * entry. If the legacy call throws, the new-model write is not attempted. If the conversion or the
 * second write throws, the legacy record is already written.
 */
package com.zoho.creator.dmo.backuprestorelog.util;

import com.zoho.creator.dmo.api.BackupRestoreLogsApiImpl;
import com.zoho.creator.dmo.backuprestorelog.handler.AppBackupRestoreLogHandlerImpl;
import com.zoho.creator.dmo.backuprestorelog.model.AppBackupRestoreLog;
import com.zoho.creator.dmo.util.BackupRestoreLog;

public class BRLogPersistenceUtil {

	private BRLogPersistenceUtil() {}

	public static void write(BackupRestoreLog backupRestoreLog) throws Exception {
		BackupRestoreLogsApiImpl.getInstance().writeBackupRestoreLogs(backupRestoreLog);

		// Write the same log in the new model
		AppBackupRestoreLog appLog = BackupRestoreLogConverter.toAppBackupRestoreLog(backupRestoreLog);
		AppBackupRestoreLogHandlerImpl.getInstance().writeBackupRestoreLog(appLog);
	}

	public static void update(BackupRestoreLog backupRestoreLog) throws Exception {
		BackupRestoreLogsApiImpl.getInstance().updateBackupRestoreProgressLogs(backupRestoreLog);

		// Write the same log in the new model
		AppBackupRestoreLog appLog = BackupRestoreLogConverter.toAppBackupRestoreLog(backupRestoreLog);
		AppBackupRestoreLogHandlerImpl.getInstance().updateProgress(appLog);
	}
}
