/*
 * Describes a query over audit records, made by one of two factories: time-based, with an end time
 * and no scope, or scope-based. Optional filters are set afterwards. isTimeBased only checks
 * whether the scope id is null, so that one field decides the mode. validate then checks each
 * mode's mandatory fields. The bucket methods turn timestamps into 11-day bucket ids, and the last
 * fetched UUID moves the start forward for paging.
 */
package com.zoho.creator.cassandra.ediscoveryaudit;

import static com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAuditConstants.BUCKET_SIZE_IN_MILLIS;
import static com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAuditConstants.DEFAULT_REQUEST_META_FILTER;
import static com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAuditConstants.ENCODING_CONSTANT;

import com.datastax.driver.core.utils.UUIDs;
import com.zoho.accounts.ediscovery.common.EDUtil.RequestSubType;
import com.zoho.accounts.ediscovery.common.EDUtil.RequestType;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAuditConstants.RequestSource;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAuditConstants.Status;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums.Service;

import java.util.UUID;

public class EDiscoveryAuditPredicate
{
	private Long sourceScopeId;
	private Long startTimeMillis;
	private Long endTimeMillis;
	private UUID lastFetchedUUID;
	private Service service;
	private RequestSource requestSource;
	private RequestType requestType;
	private RequestSubType requestSubtype;
	private Status status;

	private EDiscoveryAuditPredicate(RequestSource requestSource)
	{
		this.requestSource = requestSource;
	}

	/**
	 * Leaves sourceScopeId null, which is what makes isTimeBased true; a null end time passes here
	 * but fails validate.
	 */
	public static EDiscoveryAuditPredicate getTimeBasedPredicate(Long endTimeInMillis, RequestSource requestSource)
	{
		EDiscoveryAuditPredicate predicate = new EDiscoveryAuditPredicate(requestSource);
		predicate.endTimeMillis = endTimeInMillis;
		return predicate;
	}

	/**
	 * Passing a null scope id gives a predicate that isTimeBased reports as time-based.
	 */
	public static EDiscoveryAuditPredicate getScopeBasedPredicate(Long sourceOrTargetScopeId, RequestSource requestSource)
	{
		EDiscoveryAuditPredicate predicate = new EDiscoveryAuditPredicate(requestSource);
		predicate.sourceScopeId = sourceOrTargetScopeId;
		return predicate;
	}

	public void setStartTimeMillis(long startTimeMillis)
	{
		this.startTimeMillis = startTimeMillis;
	}

	public void setEndTimeMillis(long endTimeMillis)
	{
		this.endTimeMillis = endTimeMillis;
	}

	public void setRequestSource(RequestSource requestSource)
	{
		this.requestSource = requestSource;
	}

	public void setRequestType(RequestType requestType)
	{
		this.requestType = requestType;
	}

	public void setRequestSubtype(RequestSubType requestSubtype)
	{
		this.requestSubtype = requestSubtype;
	}

	public void setStatus(Status status)
	{
		this.status = status;
	}

	public void setService(Service service)
	{
		this.service = service;
	}

	/**
	 * Takes the UUID from a previous EDiscoveryAuditPage so getStartBucketId resumes from that
	 * record's time.
	 */
	public void setLastFetcedUUID(UUID lastFetchedUUID)
	{
		this.lastFetchedUUID = lastFetchedUUID;
	}

	public boolean isTimeBased()
	{
		return sourceScopeId == null;
	}

	////////////////////GETTERS//////////////////////////////////

	public Long getStartTimeMillis()
	{
		// Without a set start, each call reads the clock anew, so two calls can return different
		// values.
		return startTimeMillis != null ? startTimeMillis : System.currentTimeMillis();
	}

	// Packs request type, subtype and (for time-based queries) status into a single filter value
	Long getRequestMetaFilter()
	{
		// Example with type 2, subtype 3 and status FAILED(3) on a time-based query: 0 + 2*10000 =
		// 20000, then (20000 + 3)*10000 = 200030000, then + 3 = 200030003. With only subtype 3 the
		// result is 30000.
		long eDiscoveryAuditFilter = DEFAULT_REQUEST_META_FILTER;
		if (requestType != null)
			eDiscoveryAuditFilter = eDiscoveryAuditFilter + requestType.getType() * ENCODING_CONSTANT;
		if (requestSubtype != null)
			eDiscoveryAuditFilter = (eDiscoveryAuditFilter + requestSubtype.getType()) * ENCODING_CONSTANT;
		// Status is packed only for time-based queries; a scope-based predicate ignores it here.
		if (status != null) if (isTimeBased()) eDiscoveryAuditFilter += status.getIntValue();
		return eDiscoveryAuditFilter;
	}

	public Long getLastFetcedTime()
	{
		// Reads the millisecond timestamp carried inside the time-based UUID.
		return UUIDs.unixTimestamp(lastFetchedUUID);
	}

	public Long getEndTimeMillis()
	{
		return endTimeMillis;
	}

	public UUID getLastFetchedUUID()
	{
		return lastFetchedUUID;
	}

	public Long getSourceScopeId()
	{
		return sourceScopeId;
	}

	public Service getService()
	{
		return service;
	}

	public Status getStatus()
	{
		return status;
	}

	public RequestSource getRequestSource()
	{
		return requestSource;
	}

	public RequestType getRequestType()
	{
		return requestType;
	}

	public RequestSubType getRequestSubType()
	{
		return requestSubtype;
	}

	Long getEndBucketId()
	{
		// Integer division gives the bucket, e.g. 1,900,800,000 / 950,400,000 = 2; a null
		// endTimeMillis, as on a scope-based predicate, throws on unboxing.
		return endTimeMillis / BUCKET_SIZE_IN_MILLIS;
	}

	Long getStartBucketId()
	{
		// When paging, the start bucket comes from the last fetched record's timestamp rather than
		// the start time.
		if (lastFetchedUUID != null)
		{
			return UUIDs.unixTimestamp(lastFetchedUUID) / BUCKET_SIZE_IN_MILLIS;
		}

		return getStartTimeMillis() / BUCKET_SIZE_IN_MILLIS;
	}

	///////////////////VALIDATION//////////////////////////////

	public void validate()
	{
		// Time-based queries need an end time, a request source and a service. Scope-based ones
		// need only a request source.
		if (isTimeBased())
		{
			if (getEndTimeMillis() == null || getRequestSource() == null || getService() == null)
				throw new EDiscoveryAuditException(EDiscoveryAuditException.ErrorCode.INVALID_QUERY);
		}
		else
		{
			if (getRequestSource() == null)
				throw new EDiscoveryAuditException(EDiscoveryAuditException.ErrorCode.INVALID_QUERY);
		}
	}
}
