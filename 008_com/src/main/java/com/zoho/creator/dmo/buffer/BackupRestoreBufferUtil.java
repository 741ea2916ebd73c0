/*
 * Holds the numeric codes that tag backup and restore buffer components, and writes buffered rows
 * through BackupRestoreBufferApi in buckets of 10,000 records.
 */
package com.zoho.creator.dmo.buffer;

import com.zoho.creator.dmo.api.BackupRestoreBufferApi;
import com.zoho.creator.dmo.api.BackupRestoreBufferApiImpl;

import java.util.Map;

public class BackupRestoreBufferUtil {

	private static final Integer BUCKET_RECORD_COUNT = 10 * 1000;

	public enum ComponentType {
		OLD_VS_NEW_RECORD_IDS(1), 
		OLD_VS_NEW_FILE_NAMES(2), 
		OLD_VS_NEW_COMMENT_IDS(3),
		OLD_VS_NEW_APP_IDS(11), 
		USER_INFO_VS_USER_ID(12), 
		FIELD_DATA_MAX_LENGTH(13), 
		RANDOM_COMPOSITE_FIELDS_FORM_COMPONENTS(14);

		private final int value;

		/**
		 * Scans every constant in turn, so an unknown code such as 4 throws
		 * IllegalArgumentException rather than returning null.
		 */
		public static ComponentType getFromValue(int value) {
			for (ComponentType componentType : ComponentType.values()) {
				if (componentType.value == value) {
					return componentType;
				}
			}
			throw new IllegalArgumentException("Invalid BackupRestoreBuffer ComponentType value : " + value);
		}

		private ComponentType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	public static <Key, Value> void writeBufferRow(BackupRestoreBufferApiImpl.BufferId bufferId, Map<Key, Value> row, long writtenRecordCount) throws Exception {
		// The bucket is count / 10,000 + 1, so counts 0 to 9,999 land in bucket 1 and 25,000 lands
		// in bucket 3.
		BackupRestoreBufferApi.getInstance().writeBufferDataRow(bufferId, ((int)(writtenRecordCount / BUCKET_RECORD_COUNT)) + 1, row);
		// Empties the caller's map after the write so it can be refilled.
		row.clear();
	}

}
