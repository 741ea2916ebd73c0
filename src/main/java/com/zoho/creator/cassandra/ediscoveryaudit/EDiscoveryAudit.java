/*
 * Holds one audit entry for an e-discovery job. The entry records the service, request type and
 * subtype, and status. It also records how and from where the job was initiated, the source and
 * target data centers and scope ids, and the time, stack trace and job detail. An entry is either
 * built from an EDiscoveryRequest, which fills every field except the time, stack trace and time
 * UUID, or assembled through chained setters that each return the same object. The time UUID
 * getter and setter are package-private.
 */
package com.zoho.creator.cassandra.ediscoveryaudit;

import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.accounts.ediscovery.common.EDUtil.InitiateType;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAuditConstants.RequestSource;
import com.zoho.creator.dmo.dcm.util.DCMUtil;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;

import java.util.Date;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

public class EDiscoveryAudit {

    private static final Logger LOGGER = Logger.getLogger(EDiscoveryAudit.class.getName());

    private AccountBackupRestoreEnums.Service service;
    private EDiscoveryAuditConstants.RequestType requestType;
    private EDiscoveryAuditConstants.RequestSubType requestSubtype;
    private EDiscoveryAuditConstants.Status status;
    private InitiateType initiationType;
    private RequestSource requestSource;

    private String sourceDc;
    private String targetDc;
    private Long sourceScopeId;
    private Long targetScopeId;

    private Long timeInMillis;
    private String stackTrace = null;
    private String jobDetail;

    private UUID timeUUID;

    /**
     * Leaves every field null, for building the entry through setters.
     */
    public EDiscoveryAudit() {

    }

    public EDiscoveryAudit(EDiscoveryRequest request) {

        // The subtype lookup runs outside the try block, so an unknown subtype code throws
        // EDiscoveryAuditException out of the constructor. The subtype must be set before the
        // import checks below read it.
        this.service = AccountBackupRestoreEnums.Service.fromServiceName(request.getServiceName());
        this.requestSubtype = EDiscoveryAuditConstants.RequestSubType.getRequestSubType(request.getRequestSubType().getType());

        try {

            // RAW_DCM is chosen when raw DCM is enabled for the request's zid, or when an
            // import-side subtype comes through the raw DCM flow; otherwise the request's own type
            // code is mapped.
            if (DCMUtil.isRawDCMEnabled(Long.valueOf(request.getZid())) || (requestSubtype.isImportRequest() && DCMUtil.isRawDCMFlow(request))) {
                this.requestType = EDiscoveryAuditConstants.RequestType.RAW_DCM;
            } else {
                this.requestType = EDiscoveryAuditConstants.RequestType.getRequestType(request.getRequestType().getType());
            }
        } catch (Exception e) {
            // Any failure above, such as a zid that does not parse or an unknown type code, falls
            // back to DCM so the entry can still be built.
            this.requestType = EDiscoveryAuditConstants.RequestType.DCM;
            LOGGER.log(Level.SEVERE, "Exception while setting requestType", e);
        }

        // A new entry from a request always starts as INITIATED with source E_DISCOVERY_AGENT;
        // later changes go through the setters.
        this.status = EDiscoveryAuditConstants.Status.INITIATED;
        this.initiationType = request.getInitiateType();
        this.requestSource = RequestSource.E_DISCOVERY_AGENT;

        // Import-side subtypes take the old zid as the source scope, the current zid as the target
        // scope and this data center as the target, and leave sourceDc null. The export side takes
        // the target data center from the request's dest_dc extra info and leaves targetScopeId
        // null.
        if (requestSubtype.isImportRequest()) {
            this.sourceScopeId = Long.valueOf(request.getEquivalentOldZID());
            this.targetScopeId = Long.valueOf(request.getZid());
            this.targetDc = BackupRestoreUtil.getCurrentDC();
        } else {
            this.sourceDc = BackupRestoreUtil.getCurrentDC();
            this.targetDc = (String) request.getExtraInfo("dest_dc");
            this.sourceScopeId = Long.valueOf(request.getZid());
        }
        // The request's full string form is kept as the job detail.
        this.jobDetail = request.toString();
    }

    public AccountBackupRestoreEnums.Service getService() {
        return this.service;
    }

    public EDiscoveryAuditConstants.RequestType getRequestType() {
        return this.requestType;
    }

    public EDiscoveryAuditConstants.RequestSubType getRequestSubtype() {
        return this.requestSubtype;
    }

    public EDiscoveryAuditConstants.Status getStatus() {
        return this.status;
    }

    public String getSourceDc() {
        return this.sourceDc;
    }

    public String getTargetDc() {
        return this.targetDc;
    }

    public Long getSourceScopeId() {
        return this.sourceScopeId;
    }

    public Long getTargetScopeId() {
        return this.targetScopeId;
    }

    public Long getTimeInMillis() {
        return this.timeInMillis;
    }

    public Date getDate() {
        // Needs timeInMillis to be set; a null value throws NullPointerException when it is
        // unboxed.
        return new Date(this.timeInMillis);
    }

    public String getStackTrace() {
        return this.stackTrace;
    }

    public String getJobDetail() {
        return this.jobDetail;
    }

    public InitiateType getInitiationType() {
        return this.initiationType;
    }

    public RequestSource getRequestSource() {
        return this.requestSource;
    }

    UUID getTimeUUID() {
        return this.timeUUID;
    }

    /**
     * Each setter returns this, so calls chain, for example new
     * EDiscoveryAudit().setStatus(s).setTimeInMillis(t).
     */
    public EDiscoveryAudit setService(AccountBackupRestoreEnums.Service service) {
        this.service = service;
        return this;
    }

    public EDiscoveryAudit setRequestType(EDiscoveryAuditConstants.RequestType requestType) {
        this.requestType = requestType;
        return this;
    }

    public EDiscoveryAudit setRequestSubtype(EDiscoveryAuditConstants.RequestSubType requestSubtype) {
        this.requestSubtype = requestSubtype;
        return this;
    }

    public EDiscoveryAudit setStatus(EDiscoveryAuditConstants.Status status) {
        this.status = status;
        return this;
    }

    public EDiscoveryAudit setInitiationType(InitiateType initiationType) {
        this.initiationType = initiationType;
        return this;
    }

    public EDiscoveryAudit setRequestSource(RequestSource requestSource) {
        this.requestSource = requestSource;
        return this;
    }

    public EDiscoveryAudit setSourceDc(String sourceDc) {
        this.sourceDc = sourceDc;
        return this;
    }

    public EDiscoveryAudit setTargetDc(String targetDc) {
        this.targetDc = targetDc;
        return this;
    }

    public EDiscoveryAudit setSourceScopeId(Long sourceScopeId) {
        this.sourceScopeId = sourceScopeId;
        return this;
    }

    public EDiscoveryAudit setTargetScopeId(Long targetScopeId) {
        this.targetScopeId = targetScopeId;
        return this;
    }

    public EDiscoveryAudit setTimeInMillis(Long timeInMillis) {
        this.timeInMillis = timeInMillis;
        return this;
    }

    public EDiscoveryAudit setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
        return this;
    }

    public EDiscoveryAudit setJobDetail(String jobDetail) {
        this.jobDetail = jobDetail;
        return this;
    }

    EDiscoveryAudit setTimeUUID(UUID timeUUID) {
        this.timeUUID = timeUUID;
        return this;
    }
}
