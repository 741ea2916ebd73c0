/*
 * Holds one audit entry for an eDiscovery request: which service, request type and subtype,
 * status, how and from where it was started, the source and target data centers and scope IDs, a
 * timestamp, an optional stack trace and a text dump of the job. The record is built either from
 * an EDiscoveryRequest or empty and then filled through setters that return the same object, so
 * calls can be chained. The time UUID is readable and settable only from this package.
 */
package com.zoho.creator.cassandra.ediscoveryaudit;

import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.accounts.ediscovery.common.EDUtil.InitiateType;
import com.zoho.accounts.ediscovery.common.EDUtil.RequestSubType;
import com.zoho.accounts.ediscovery.common.EDUtil.RequestType;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAuditConstants.RequestSource;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAuditConstants.Status;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums.Service;
import com.zoho.creator.dmo.util.BackupRestoreUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class EDiscoveryAudit
{
	private Service service;
	private RequestType requestType;
	private RequestSubType requestSubtype;
	private Status status;
	private InitiateType initiationType;
	private RequestSource requestSource;
	private String sourceDc;
	private String targetDc;
	private Long sourceScopeId;
	private Long targetScopeId;
	private Long timeInMillis;
	/**
	 * Stays null unless setStackTrace is called.
	 */
	private String stackTrace = null;
	private String jobDetail;
	/**
	 * Kept alongside timeInMillis; its accessors are package-private.
	 */
	private UUID timeUUID;

	/**
	 * Leaves every field except stackTrace unset, so callers fill the record through the chained
	 * setters.
	 */
	public EDiscoveryAudit()
	{
	}

	public EDiscoveryAudit(EDiscoveryRequest request)
	{
		this.service = Service.fromServiceName(request.getServiceName());
		this.requestType = request.getRequestType();
		this.requestSubtype = request.getRequestSubType();
		// A record built from a request always starts as INITIATED from the E_DISCOVERY_AGENT
		// source; later progress is recorded through setStatus.
		this.status = Status.INITIATED;
		this.initiationType = request.getInitiateType();
		this.requestSource = RequestSource.E_DISCOVERY_AGENT;

		// On the import side, the request's old ZID becomes the source scope and its current ZID
		// the target, with this data center as target and no source DC. Otherwise this data center
		// is the source, the target DC comes from the request's "dest_dc" extra info, and the
		// target scope stays null.
		if (requestSubtype.isImportSideRequest()) {
			this.sourceScopeId = Long.valueOf(request.getEquivalentOldZID());
			this.targetScopeId = Long.valueOf(request.getZid());
			this.targetDc = BackupRestoreUtil.getCurrentDC();
		}
		else {
			this.sourceDc = BackupRestoreUtil.getCurrentDC();
			this.targetDc = (String) request.getExtraInfo("dest_dc");
			this.sourceScopeId = Long.valueOf(request.getZid());
		}
		// Stores the request's toString text as it was at construction.
		this.jobDetail = request.toString();
	}

	public Service getService()
	{
		return service;
	}

	public RequestType getRequestType()
	{
		return requestType;
	}

	public RequestSubType getRequestSubtype()
	{
		return requestSubtype;
	}

	public Status getStatus()
	{
		return status;
	}

	public String getSourceDc()
	{
		return sourceDc;
	}

	public String getTargetDc()
	{
		return targetDc;
	}

	public Long getSourceScopeId()
	{
		return sourceScopeId;
	}

	public Long getTargetScopeId()
	{
		return targetScopeId;
	}

	public Long getTimeInMillis()
	{
		return timeInMillis;
	}

	public String getDate()
	{
		// timeInMillis must be set first; unboxing a null Long here throws NullPointerException.
		Date date = new Date(timeInMillis);
		// Created per call because SimpleDateFormat keeps mutable state; it uses the JVM's default
		// time zone.
		DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		return formatter.format(date);
	}

	public String getStackTrace()
	{
		return stackTrace;
	}

	public String getJobDetail()
	{
		return jobDetail;
	}

	public InitiateType getInitiationType()
	{
		return initiationType;
	}

	public RequestSource getRequestSource()
	{
		return requestSource;
	}

	UUID getTimeUUID()
	{
		return timeUUID;
	}

	///////////SETTERS////////////

	public EDiscoveryAudit setService(Service service)
	{
		this.service = service;
		return this;
	}

	public EDiscoveryAudit setRequestType(RequestType requestType)
	{
		this.requestType = requestType;
		return this;
	}

	public EDiscoveryAudit setRequestSubtype(RequestSubType requestSubType)
	{
		this.requestSubtype = requestSubType;
		return this;
	}

	public EDiscoveryAudit setStatus(Status status)
	{
		this.status = status;
		return this;
	}

	public EDiscoveryAudit setInitiationType(InitiateType initiateType)
	{
		this.initiationType = initiateType;
		return this;
	}

	public EDiscoveryAudit setRequestSource(RequestSource requestSource)
	{
		this.requestSource = requestSource;
		return this;
	}

	public EDiscoveryAudit setSourceDc(String sourceDc)
	{
		this.sourceDc = sourceDc;
		return this;
	}

	public EDiscoveryAudit setTargetDc(String targetDc)
	{
		this.targetDc = targetDc;
		return this;
	}

	public EDiscoveryAudit setSourceScopeId(Long scopeId)
	{
		this.sourceScopeId = scopeId;
		return this;
	}

	public EDiscoveryAudit setTargetScopeId(Long scopeId)
	{
		this.targetScopeId = scopeId;
		return this;
	}

	public EDiscoveryAudit setTimeInMillis(Long timeInMillis)
	{
		this.timeInMillis = timeInMillis;
		return this;
	}

	public EDiscoveryAudit setStackTrace(String stackTrace)
	{
		this.stackTrace = stackTrace;
		return this;
	}

	public EDiscoveryAudit setJobDetail(String jobDetail)
	{
		this.jobDetail = jobDetail;
		return this;
	}

	EDiscoveryAudit setTimeUUID(UUID timeUUID)
	{
		this.timeUUID = timeUUID;
		return this;
	}

}
