/*
 * Defines shared query settings for audit records, plus two enums that map Status and
 * RequestSource to stored ints and back.
 */
package com.zoho.creator.cassandra.ediscoveryaudit;

import com.site24x7.cassandra.query.Consistency;

public class EDiscoveryAuditConstants
 {

	public static final Consistency DEFAULT_READ_CONSISTENCY = Consistency.LOCAL_ONE;
	public static final Consistency DEFAULT_WRITE_CONSISTENCY = Consistency.LOCAL_ONE;
	/**
	 * 11 * 24 * 60 * 60 * 1000 = 950,400,000 ms, so each bucket covers 11 days; the trailing L
	 * makes the last multiply long.
	 */
	public static final Long BUCKET_SIZE_IN_MILLIS = 11 * 24 * 60 * 60 * 1000L;
	public static final Long DEFAULT_REQUEST_META_FILTER = 0L;
	/**
	 * Multiplier EDiscoveryAuditPredicate uses to pack type, subtype and status into one long.
	 */
	public static final Long ENCODING_CONSTANT = 10000L;
	public static final int MAXIMUM_ALLOWED_STACKTRACE_LIMIT = 1100;
	public static final int FETCH_LIMIT = 50;

	public static enum Status
	{
		INITIATED(1), COMPLETED(2), FAILED(3);

		private final int intValue;

		private Status(int value)
		{
			intValue = value;
		}

		public int getIntValue()
		{
			return intValue;
		}

		/**
		 * Linear search by stored int; an unknown value such as 0 throws NOT_A_VALID_INPUT rather
		 * than returning null.
		 */
		public static Status getStatus(int value)
		{
			for (Status status : Status.values())
			{
				if (status.getIntValue() == value)
				{
					return status;
				}
			}
			throw new EDiscoveryAuditException(EDiscoveryAuditException.ErrorCode.NOT_A_VALID_INPUT);
		}
	}

	public static enum RequestSource
	{
		E_DISCOVERY_V1(1), E_DISCOVERY_AGENT(2), MOCK_DCM(3);

		private final int intValue;

		private RequestSource(int value)
		{
			intValue = value;
		}

		public int getIntValue()
		{
			return intValue;
		}

		/**
		 * Same lookup as Status.getStatus: 2 gives E_DISCOVERY_AGENT, and any unmatched int throws
		 * NOT_A_VALID_INPUT.
		 */
		public static RequestSource fromValue(int value)
		{
			for (RequestSource source : RequestSource.values())
			{
				if (source.getIntValue() == value)
					return source;
			}
			throw new EDiscoveryAuditException(EDiscoveryAuditException.ErrorCode.NOT_A_VALID_INPUT);
		}
	}


}
