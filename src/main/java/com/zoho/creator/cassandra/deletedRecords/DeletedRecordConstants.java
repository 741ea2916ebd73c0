/*
 * Shared limits, consistency levels and time spans for deleted-record storage.
 */
package com.zoho.creator.cassandra.deletedRecords;

import com.site24x7.cassandra.query.Consistency;

public class DeletedRecordConstants {
	
	public static final int MAXIMUM_RECORD_IDS_PER_ROW = 50000;
	static final int CASSANDRA_FETCH_LIMIT = 50000;
	static final Consistency DEFAULT_READ_CONSISTENCY = Consistency.LOCAL_ONE;
	static final Consistency DEFAULT_WRITE_CONSISTENCY = Consistency.LOCAL_ONE;
	/**
	 * 518400000 ms is 6 days.
	 */
	static final long BUCKET_SIZE_IN_MILLIS = 518400000L;
	static final int TTL_IN_SECONDS = 5184000;
	/**
	 * 5184000 s is 60 days; multiplying by 1000L keeps the 5,184,000,000 result in long range,
	 * since int would overflow.
	 */
	static final long TTL_IN_MILLIS = TTL_IN_SECONDS * 1000L;
}
