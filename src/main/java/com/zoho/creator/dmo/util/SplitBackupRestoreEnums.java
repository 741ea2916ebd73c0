/*
 * Maps backup component kinds to fixed integer codes and back. fromValue scans the constants in
 * turn and throws IllegalArgumentException for an unknown code.
 */
package com.zoho.creator.dmo.util;

public class SplitBackupRestoreEnums {
	public enum BackupComponent {
		META(1),

		SYNC_DATA(11),

		FORM(101), 
		SELECTION_FIELD_CHOICE(102), 
		SELECTION_FIELD_SS_REL(103),
		SELECTION_FIELD_MS_REL(104), 
		MULTI_USER(105), 
		MULTI_LINK(106), 
		SINGLE_SELECT_REL(107),
		MULTI_SELECT_REL(108),

		COMMENT(201),
		FILE_DATA_FIELD(301),
		MODULE(401),
		SINGLE_VALUE_RELATION(402),
		SINGLE_VALUE_UNIQUE_RELATION(403),
		MULTI_VALUE_RELATION(404),
		LIST(405);

		private int value;

		private BackupComponent(Integer value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		public static BackupComponent fromValue(Integer value) {
			for (BackupComponent backupComponent : BackupComponent.values()) {
				// The argument is an Integer and is unboxed for this comparison, so a null
				// argument throws NullPointerException, not the IllegalArgumentException below.
				if (backupComponent.value == value) {
					return backupComponent;
				}
			}
			throw new IllegalArgumentException("Invalid BackupComponent : " + value);
		}
	}
}
