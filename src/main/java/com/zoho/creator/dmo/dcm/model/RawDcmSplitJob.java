/*
 * Holds one split-job of a raw DCM request: the parent request ID, a sequence number within that
 * request, an assigned split-job ID, a stage and a message. RawDcmRequest.addSplitJob builds one
 * through the two-argument constructor with the request's current ID. It leaves splitJobId null
 * and the stage SCHEDULED until they are set later.
 */
package com.zoho.creator.dmo.dcm.model;

/**
 * Mutable POJO representing a split-job of a raw DCM request.
 *
 * <p>A split-job is identified by its {@code requestId} and its
 * {@code sequenceNumber} within the parent request.
 */
public class RawDcmSplitJob {
    
	private Long                   requestId;
    private Long                   sequenceNumber;
    private Long                   splitJobId;
    /**
     * Starts at SCHEDULED under both constructors, since field initializers run for each; setStage
     * does not check moves between stages.
     */
    private RawDcmSplitJobStage    stage          = RawDcmSplitJobStage.SCHEDULED;
    private String                 message;


    public RawDcmSplitJob() {
    	
    }

    /**
     * The requestId copied here is not refreshed if the parent request's ID is set afterwards, so
     * a job added before setRequestId keeps null.
     */
    public RawDcmSplitJob(Long requestId, Long seq) {
    	this();
        this.requestId      = requestId;
        this.sequenceNumber = seq;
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

    public Long getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(Long sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public Long getSplitJobId() {
        return splitJobId;
    }

    public void setSplitJobId(Long timeUUID) {
    	this.splitJobId = timeUUID;
    }

    public RawDcmSplitJobStage getStage() {
        return stage;
    }

    public void setStage(RawDcmSplitJobStage stage) {
        this.stage = stage;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "RawDcmSplitJob{" +
                "requestId="      + requestId +
                ", sequenceNumber=" + sequenceNumber +
                ", splitJobId="   + splitJobId +
                ", stage="        + stage +
                ", message='"     + message + '\'' +
                '}';
    }
}
