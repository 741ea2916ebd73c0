/*
 * Names the kinds of buffered backup and restore data by numeric code, and writes buffer rows into
 * buckets of 10000 records each, chosen from the count of records already written.
 */
package com.zoho.creator.dmo.buffer;

import com.zoho.creator.dmo.api.BackupRestoreBufferApi;
import com.zoho.creator.dmo.api.BackupRestoreBufferApiImpl;

import java.util.Map;
import java.util.Set;

public class BackupRestoreBufferUtil
{
	private static final Integer BUCKET_RECORD_COUNT = 10000;
	
	/**
	 * The codes do not follow declaration order: 11 to 14 come after 15 and 16 in the list.
	 * Lookups therefore go by value and never by ordinal.
	 */
	public static enum ComponentType
	{
		OLD_VS_NEW_RECORD_IDS (1),
		OLD_VS_NEW_FILE_NAMES (2),
		OLD_VS_NEW_COMMENT_IDS (3),
		OLD_VS_NEW_FILE_IDS (4),
		
		DELTA_INSERTED_RECORDS (5),
		DELTA_UPDATED_RECORDS (6),
		DELTA_DELETED_REL_BASE_IDS (7),
		DELTA_DELETED_REL_REF_IDS (8),
		DELTA_MODIFIED_RECORD_IDS (9),
		DELTA_PRECLEANUP_BASE_IDS (10),
		DELTA_PRECLEANUP_REF_IDS (15),
		DELTA_MODIFIED_FORM_IDS (16),
		
		OLD_VS_NEW_APP_IDS (11),
		
		USER_INFO_VS_USER_ID (12),
		
		FIELD_DATA_MAX_LENGTH (13),
		RANDOM_COMPOSITE_FIELDS_FORM_COMPONENTS (14);
		
		
		private final int value;
		
		/**
		 * Scans all constants one by one and throws IllegalArgumentException for a code that
		 * matches none.
		 */
		public static ComponentType getFromValue(int value)
		{
			for(ComponentType componentType : ComponentType.values())
			{
				if(componentType.value == value)
				{
					return componentType;
				}
			}
			throw new IllegalArgumentException("Invalid BackupRestoreBuffer ComponentType value : " + value);
		}
		
		private ComponentType(int value)
		{
			this.value = value;
		}

		
		public int getValue()
		{
			return value;
		}
	}
	
	/**
	 * Bucket = written / 10000 + 1, so counts 0 to 9999 go to bucket 1, 10000 to bucket 2 and
	 * 25000 to bucket 3. The row is cleared after the write so the caller can refill the same map.
	 */
	public static <Key, Value> void writeBufferRow(BackupRestoreBufferApiImpl.BufferId bufferId, Map<Key, Value> row, long writtenRecordCount) throws Exception
	{
		BackupRestoreBufferApi.getInstance().writeBufferDataRow(bufferId, (int)(writtenRecordCount / BUCKET_RECORD_COUNT) + 1, row);
		row.clear();
	}
	
	/**
	 * Same bucket rule as the map form. The set is emptied after the write.
	 */
	public static <Value> void writeBufferRow(BackupRestoreBufferApiImpl.BufferId bufferId, Set<Value> row, long writtenRecordCount) throws Exception
	{
		BackupRestoreBufferApi.getInstance().writeBufferDataRow(bufferId, (int)(writtenRecordCount / BUCKET_RECORD_COUNT) + 1, row);
		row.clear();
	}
}
