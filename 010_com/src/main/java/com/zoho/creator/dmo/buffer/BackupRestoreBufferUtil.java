/*
 * Writes backup and restore buffer rows through the BackupRestoreBufferApi singleton, grouping
 * rows into buckets of fixed size by the running count of records written. ComponentType gives
 * each kind of buffered mapping a stable int code used to store and read it back.
 */
package com.zoho.creator.dmo.buffer;

import com.zoho.creator.dmo.api.BackupRestoreBufferApi;
import com.zoho.creator.dmo.api.BackupRestoreBufferApiImpl;

import java.util.Map;
import java.util.Set;

public class BackupRestoreBufferUtil {
	
	/**
	 * Records per bucket; the bucket number is derived from this and the caller's written count.
	 */
	private static final Integer BUCKET_RECORD_COUNT = 10000;
	
	/**
	 * Codes are not contiguous: 7 to 10 have no constant, so looking them up fails.
	 */
	public enum ComponentType {
		OLD_VS_NEW_RECORD_IDS(1),
		OLD_VS_NEW_FILE_NAMES(2),
		OLD_VS_NEW_COMMENT_IDS(3),
		OLD_VS_NEW_FILE_IDS(4),
		
		
		// delta restore
		DELTA_INSERTED_RECORDS(5),
		DELTA_UPDATED_RECORDS(6),

		OLD_VS_NEW_APP_IDS(11),
		
		USER_INFO_VS_USER_ID(12),
		
		FIELD_DATA_MAX_LENGTH(13),
		
		RANDOM_COMPOSITE_FIELDS_FORM_COMPONENTS(14);
		
	    private final int value;
	    
	    /**
	     * Linear scan over all constants; an unknown code throws instead of returning null, so a
	     * stored value with no matching constant stops the read.
	     */
	    public static ComponentType getFromValue(int value) {
	        for (ComponentType componentType : ComponentType.values()) {
	            if (componentType.value == value) {
	                return componentType;
	            }
	        }
	        
	        throw new IllegalArgumentException("Invalid BackupRestoreBuffer ComponentType value : " + value);
	    }

	    ComponentType(int value) {
	        this.value = value;
	    }

	    public int getValue() {
	        return value;
	    }
	}
	
	/**
	 * Bucket is written count divided by 10000, plus one, so buckets start at 1: a count of 0 to
	 * 9999 goes to bucket 1, and 25000 gives 25000/10000 = 2, plus 1 = 3.
	 */
	public static <Key, Value> void  writeBufferRow(BackupRestoreBufferApiImpl.BufferId bufferId, Map<Key, Value> row, long writtenRecordCount) throws Exception {
		BackupRestoreBufferApi.getInstance().writeBufferDataRow(bufferId, (int)(writtenRecordCount/BUCKET_RECORD_COUNT)+1,row);
		// Cleared only after the write returns, so the caller can refill the same map for the next
		// batch; if the write throws, the rows stay in the map.
		row.clear();
		
	}
	
	/**
	 * Same bucketing as the Map overload, for rows that hold values without keys.
	 */
	public static <Value> void  writeBufferRow(BackupRestoreBufferApiImpl.BufferId bufferId, Set<Value> row, long writtenRecordCount) throws Exception {
		BackupRestoreBufferApi.getInstance().writeBufferDataRow(bufferId, (int)(writtenRecordCount/BUCKET_RECORD_COUNT)+1,row);
		row.clear();
		
	}
}
