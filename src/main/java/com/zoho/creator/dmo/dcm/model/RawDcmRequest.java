package com.zoho.creator.dmo.dcm.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Mutable POJO representing a raw DCM request.
 *
 * <p>Call {@link #addSplitJob(Long)} to register a new split-job locally;
 * call {@link #getSplitJobs()} to retrieve the collection.
 */
public class RawDcmRequest {
	
	private Long                     requestId;
	private RawDcmRequestType        type;
	/**
	 * New requests start IN_PROGRESS, so only SUCCESS or FAILED need an explicit setStage.
	 */
	private RawDcmRequestStage       stage          = RawDcmRequestStage.IN_PROGRESS;
	private String                   additionalInfo;
	private Long                     createdDatetime;
	private Long                     modifiedDatetime;
	private Long                     zcAccountId;
	/**
	 * Starts as an empty list rather than null, so addSplitJob works on a fresh request.
	 */
	private List<RawDcmSplitJob>     splitJobs      = new ArrayList<>();

	
	// -----------------------------------------------------------------------
    // Builders
    // -----------------------------------------------------------------------

    /**
     * Creates a new export request for the given account.
     *
     * @param zcAccountId account ID
     */
    public static RawDcmRequest createExportRequest(Long zcAccountId) {
        RawDcmRequest request = new RawDcmRequest();
        request.setType(RawDcmRequestType.EXPORT);
        request.setZcAccountId(zcAccountId);
        return request;
    }

    /**
     * Creates a new import request for the given account.
     *
     * @param zcAccountId account ID
     */
    public static RawDcmRequest createImportRequest(Long zcAccountId) {
        RawDcmRequest request = new RawDcmRequest();
        request.setType(RawDcmRequestType.IMPORT);
        request.setZcAccountId(zcAccountId);
        return request;
    }
    
	/**
     * Creates and adds a new SCHEDULED split-job locally.
     *
     * @return the new split-job; its {@code splitJobId} is {@code null} until assigned
     */
    public RawDcmSplitJob addSplitJob(Long taskSequenceNumber) {
        // Copies the request's current requestId into the split-job. If setRequestId has not run
        // yet, the split-job keeps a null requestId, because setRequestId does not update
        // split-jobs already added.
        RawDcmSplitJob splitJob = new RawDcmSplitJob(requestId, taskSequenceNumber);
        splitJobs.add(splitJob);
        return splitJob;
    }
    
	// -----------------------------------------------------------------------
    // Getters / Setters
    // -----------------------------------------------------------------------

    public Long getRequestId() {
        return requestId;
    }

    public void setRequestId(Long requestId) {
        this.requestId = requestId;
    }

    public RawDcmRequestType getType() {
        return type;
    }

    public void setType(RawDcmRequestType type) {
        this.type = type;
    }

    public RawDcmRequestStage getStage() {
        return stage;
    }

    public void setStage(RawDcmRequestStage stage) {
    	this.stage = stage;
    	// Stamps the modification time on every stage change. A setModifiedDatetime call made
    	// earlier is overwritten.
    	this.modifiedDatetime = System.currentTimeMillis();
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(String additionalInfo) {
    	this.additionalInfo = additionalInfo;
    	// Same stamping as setStage, so additional info counts as a modification.
    	this.modifiedDatetime = System.currentTimeMillis();
    }

    public Long getCreatedDatetime() {
        return createdDatetime;
    }

    public void setCreatedDatetime(Long createdDatetime) {
        // Neither factory method sets this, so it stays null until a caller sets it.
        this.createdDatetime = createdDatetime;
    }

    public Long getModifiedDatetime() {
        return modifiedDatetime;
    }

    public void setModifiedDatetime(Long modifiedDatetime) {
        this.modifiedDatetime = modifiedDatetime;
    }

    public Long getZcAccountId() {
		return zcAccountId;
	}

	public void setZcAccountId(Long zcAccountId) {
		this.zcAccountId = zcAccountId;
	}

	/**
     * Returns the split-jobs of this request, including those added
     * via {@link #addSplitJob(Long)}.
     */
    public List<RawDcmSplitJob> getSplitJobs() {
        // Returns the live list, not a copy. Changes made through it change this request.
        return splitJobs;
    }

    public void setSplitJobs(List<RawDcmSplitJob> splitJobs) {
        // Replaces the list outright. Passing null makes a later addSplitJob throw
        // NullPointerException.
        this.splitJobs = splitJobs;
    }

    @Override
    public String toString() {
        return "RawDcmRequest{" +
                "requestId=" + requestId +
                ", type=" + type +
                ", stage=" + stage +
                ", additionalInfo='" + additionalInfo + '\'' +
                ", createdDatetime=" + createdDatetime +
                ", modifiedDatetime=" + modifiedDatetime +
                ", zcAccountId=" + zcAccountId +
                ", splitJobs=" + splitJobs +
                '}';
    }
}
