package com.zoho.creator.dmo.backuprestorelog.constants;

import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupLogStatus;

/**
 * Stage of a backup or restore run as stored in the app backup/restore log. The codes are the
 * status codes BackupLogStatus carries: 1 started, 2 completed, 3 failed, 4 in progress.
 */
public enum Stage {

	INITIATED(1),
	COMPLETED(2),
	FAILED(3),
	IN_PROGRESS(4);

	private final int code;

	Stage(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	public static Stage fromCode(Integer code) {
		for (Stage stage : values()) {
			if (code != null && stage.code == code) {
				return stage;
			}
		}
		throw new IllegalArgumentException("Invalid stage code: " + code);
	}

	public static Stage fromStatus(BackupLogStatus status) {
		return fromCode(status.getStatusCode());
	}
}
